/*
 * Shows a full-width bottom popup with a grid of buy and sell price levels, from which the user
 * can pick one or ask for a refresh. The owner registers OnClickOkListener, which gets the tapped
 * position and adapter item after the popup closes. It also registers OnFreshListener, which is
 * called for the refresh button and on timer ticks. The owner then passes a new StockPriceTen to
 * refresh, which copies its levels into mBuyDatas and mSellDatas and hands them to the adapter.
 * setMarketCode may start a repeating Timer whose task runs on the timer's own thread, and the
 * dismiss listener cancels it whenever the popup closes.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.adapter.QueryPriceAdapter;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.StockPriceTen;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CTS_TradeQueryPricePopWindow implements View.OnClickListener {
    private PopupWindow popWindow;
    private ImageButton mIbCancel, mIbRefresh;
    private TextView click_price;
    private GridView mGvPrice;

    private OnClickOkListener listener;
    private OnFreshListener freshListener;

    public interface OnClickOkListener {
        void onClickOk(int position, PriceItem item);
    }

    public interface OnFreshListener {
        void onFresh();
    }

    private QueryPriceAdapter adapter;

    private Context context;
    private View parent;
    private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
    private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();

    private LayoutInflater inflater;

    private RotateAnimation anim_2;


    /**
     * The order matters: setViews creates the views, setListeners wires them, and initData needs
     * mGvPrice to attach the adapter.
     */
    public CTS_TradeQueryPricePopWindow(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSharePreferenceUtil = new SharePreferenceUtil(context);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Refresh is handed to the owner, so setOnFreshListener is expected to have been called
        // before this button is used.
        if (id == R.id.ib_cancel) {
            popWindow.dismiss();
        } else if (id == R.id.ib_refresh) {
            //刷新数据
            freshListener.onFresh();
        }
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.listener = listener;
    }

    public void setOnFreshListener(OnFreshListener freshListener) {
        this.freshListener = freshListener;
    }

    public void show() {
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // The polling timer is also cancelled by the dismiss listener, so the cancel button, item
        // taps and outside touches stop it too.
        if (timer != null) {
            timer.cancel();
        }
        popWindow.dismiss();
    }

    public boolean isShow() {
        return popWindow.isShowing();
    }

    public void startRefreshAnimation() {
        mIbRefresh.startAnimation(anim_2);
    }

    public void endRefreshAnimation() {
        // Stops the rotation that startRefreshAnimation started on the refresh button.
        anim_2.cancel();
    }

    private void setViews() {
        View popupView = inflater.inflate(R.layout.cts_order_query_price_popview, null);
        popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let a tap outside close the
        // popup, which also runs the dismiss listener below.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling here covers every way the popup can close, not only a call to
                // dismiss().
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        mIbCancel = (ImageButton)popupView.findViewById(R.id.ib_cancel);
        mIbRefresh = (ImageButton)popupView.findViewById(R.id.ib_refresh);
        click_price = (TextView)popupView.findViewById(R.id.tv_price_name);

        mGvPrice = (GridView)popupView.findViewById(R.id.gv_price);
        refreshLayout = (LinearLayout) popupView.findViewById(R.id.query_price_refresh_layout);

    }

    private void setListeners() {
        mIbCancel.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback, and the item is read from the adapter at
                // the tapped position.
                popWindow.dismiss();
                if (listener != null) {
                    listener.onClickOk(position, adapter.getItem(position));
                }
            }
        });

    }

    private LinearLayout refreshLayout;
     private SharePreferenceUtil mSharePreferenceUtil;


    private void initData() {

        anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.trade_comm_loading_anim);

        // The adapter gets the same list objects that refresh later clears and refills.
        adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
        mGvPrice.setAdapter(adapter);


    }

    public void setMarketCode(String httpCode) {
        // Only for market type 2 is the refresh row hidden, and only "HKG" starts automatic
        // polling; httpCode must be non-null here.
        if (MarketUserManager.marketType == 2) {
            refreshLayout.setVisibility(View.GONE);
            if (httpCode.equals("HKG")) {
                refershTimer();
            }

        }
    }

    private Timer timer = null;
    private void refershTimer() {
        // A cancelled Timer cannot be scheduled again, so any earlier one is cancelled and a new
        // one is created on each call.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        String netType = Utils.getNetType(context);
        // Rates are read once here to set the schedule. On wifi the first run and the period are
        // both rate × 1000 ms. Otherwise the first run comes after rate × 1000 ms and then every
        // rate × 2000 ms, so a rate of 3 gives 3000 ms and then every 6000 ms. A rate of 0
        // schedules nothing.
        if ("wifi".equals(netType)) {
            if (mSharePreferenceUtil.getWifiRefreshRate() != 0) {
                timer.schedule(new MyTask(),(mSharePreferenceUtil.getWifiRefreshRate() * 1000), (mSharePreferenceUtil.getWifiRefreshRate() * 1000));
            }
        }else {
            if (mSharePreferenceUtil.getRefreshRate() != 0) {
                timer.schedule(new MyTask(),(mSharePreferenceUtil.getRefreshRate() * 1000), (mSharePreferenceUtil.getRefreshRate() * 2000));
            }
        }
    }
    public void setPopWindowTitle(boolean isOpen){
        if (isOpen) {
            click_price.setText("点击报价");
        } else {
            click_price.setText("报价");
        }
    }


    public void refresh(StockPriceTen stockPriceTen) {
    	// A null snapshot is ignored and the grid keeps its current rows.
    	if(stockPriceTen != null){

    	}else{
    		return;
    	}
        // The lists are cleared and refilled rather than replaced, so the references the adapter
        // was built with stay valid.
        mBuyDatas.clear();
        mSellDatas.clear();
        for (int i = 0; i < stockPriceTen.stockPriceTenListBuy.size(); i++) {
            mBuyDatas.add(stockPriceTen.stockPriceTenListBuy.get(i));
        }
        for (int i = 0; i < stockPriceTen.stockPriceTenListSell.size(); i++) {
            mSellDatas.add(stockPriceTen.stockPriceTenListSell.get(i));
        }
        adapter.updateData(mBuyDatas, mSellDatas);
    }

    /**
     * Runs on the Timer's thread, so onFresh is called off the main thread. Network type and rate
     * are checked again on every tick, so a rate changed to 0 later stops the callbacks while the
     * timer keeps running.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {

            String netType = Utils.getNetType(context);
            if ("wifi".equals(netType)) {
                if (mSharePreferenceUtil.getWifiRefreshRate() != 0) {
                    freshListener.onFresh();
                }
            } else {
                if (mSharePreferenceUtil.getRefreshRate() != 0) {
                    freshListener.onFresh();
                }

            }
        }

    }
}
