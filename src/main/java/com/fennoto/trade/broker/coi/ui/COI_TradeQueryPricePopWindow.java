/*
 * Shows a bottom popup with a grid of buy and sell quote levels and lets the user pick one. The
 * constructor inflates the view, wires the listeners and binds QueryPriceAdapter to the lists
 * mBuyDatas and mSellDatas, which refresh later refills in place. Quote updates start outside this
 * class: the refresh button, or a Timer started by setMarketCode, calls OnFreshListener, and new
 * data reaches the grid only through refresh. Picking a grid item dismisses the popup, stopping
 * any timer, and then reports the position and item to OnClickOkListener.
 */
package com.fennoto.trade.broker.coi.ui;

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

public class COI_TradeQueryPricePopWindow implements View.OnClickListener {

    private Context mContext;

    private View mParent;

    private LayoutInflater mInflater;

    private PopupWindow mPopWindow;

    private ImageButton mIbCancel;

    private ImageButton mIbRefresh;

    private GridView mGvPrice;

    private TextView mTvPriceName;

    private LinearLayout refreshLayout;

    private RotateAnimation anim_2;

    private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();

    private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();

    private QueryPriceAdapter adapter;

    private OnClickOkListener listener;

    private OnFreshListener freshListener;

    private Timer timer;

    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * The three setup steps must run in this order, because setListeners and initData use the
     * views that setViews finds.
     */
    public COI_TradeQueryPricePopWindow(Context context, View parent) {
        this.mContext = context;
        this.mParent = parent;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSharePreferenceUtil = new SharePreferenceUtil(context);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_cancel) {
            dismiss();
        } else if (id == R.id.ib_refresh) {
            // freshListener is called with no null check, so setOnFreshListener must be called
            // before the refresh button can be tapped.
            freshListener.onFresh();
        }
    }

    // 点击其中一个item的回调
    public interface OnClickOkListener {
        void onClickOk(int index, PriceItem priceItem);
    }

    // 刷新回调
    public interface OnFreshListener {
        void onFresh();
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.listener = listener;
    }

    public void setOnFreshListener(OnFreshListener l) {
        this.freshListener = l;
    }

    public void show() {
        mPopWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only this method cancels the timer. The close button and an item tap dismiss the window
     * through it, so the timer stops with them.
     */
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        mPopWindow.dismiss();
    }

    public boolean isShow() {
        return mPopWindow.isShowing();
    }

    public void startRefreshAnimation() {
        mIbRefresh.startAnimation(anim_2);

    }

    public void endRefreshAnimation() {

        anim_2.cancel();
    }

    private void setViews() {
        View popupView = mInflater.inflate(
                R.layout.comm_order_query_price_popview, null);
        mPopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, with the transparent background set below, lets a
        // touch outside the popup close it.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

        mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
        mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
        mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
        mTvPriceName = (TextView) popupView.findViewById(R.id.tv_price_name);
        refreshLayout = (LinearLayout) popupView
                .findViewById(R.id.query_price_refresh_layout);

    }

    private void setListeners() {

        mIbCancel.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        // dismiss runs before the callback, so the popup and any refresh timer are gone before the
        // listener acts on the chosen price; the listener itself is optional here.
        mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onClickOk(position, adapter.getItem(position));
                }
            }
        });
    }

    private void initData() {
        // The loaded animation is cast to RotateAnimation, so the trade_comm_loading_anim resource
        // must define a rotation.
        anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.trade_comm_loading_anim);
        // The adapter gets these exact list objects; refresh clears and refills them rather than
        // replacing them.
        adapter = new QueryPriceAdapter(mContext, mBuyDatas, mSellDatas);
        mGvPrice.setAdapter(adapter);

    }

    public void setMarketCode(String market) {

        // The manual refresh row is hidden only when marketType is 2, and then only HKG gets a
        // timer, so other markets have neither the button nor a timer; other market types change
        // nothing.
        if (MarketUserManager.marketType == 2) {
            // 不显示刷新按钮, 港股改为定时刷新
            refreshLayout.setVisibility(View.GONE);
            if (market.equals("HKG")) {
                refershTimer();
            }
        }
    }

    private void refershTimer() {
        // The previous timer is cancelled first, because a cancelled Timer cannot be scheduled
        // again and an uncancelled one would keep firing alongside the new one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        String type = Utils.getNetType(mContext);
        // Rates are multiplied by 1000 into milliseconds. On wifi, rate 3 gives a first run after
        // 3000 ms and then one every 3000 ms; otherwise, rate 3 gives a first run after 3000 ms
        // and then one every 6000 ms. A rate of 0 schedules nothing and leaves an idle Timer.
        if ("wifi".equals(type)) {
            if (mSharePreferenceUtil.getWifiRefreshRate() != 0) {
                timer.schedule(new MyTask(),
                        mSharePreferenceUtil.getWifiRefreshRate() * 1000,
                        mSharePreferenceUtil.getWifiRefreshRate() * 1000);
            }
        } else {
            if (mSharePreferenceUtil.getRefreshRate() != 0) {
                timer.schedule(new MyTask(),
                        mSharePreferenceUtil.getRefreshRate() * 1000,
                        mSharePreferenceUtil.getRefreshRate() * 2000);
            }
        }

    }

    class MyTask extends TimerTask {

        @Override
        public void run() {

            // This runs on the Timer's own thread, so onFresh is called off the UI thread. The
            // network type and rate are read again on each run, so a rate later set to 0 stops the
            // refreshes without cancelling the task.
            String type = Utils.getNetType(mContext);
            if ("wifi".equals(type)) {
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

    public void setPopWindowTitle(boolean isAutoRefresh) {

        if (isAutoRefresh) {
            mTvPriceName.setText("点击报价");
        } else {
            mTvPriceName.setText("报价");
        }

    }

    public void refresh(StockPriceTen stockPriceTen) {

        // A null snapshot leaves the grid as it is. Otherwise both lists are emptied, refilled in
        // order from the snapshot's buy and sell lists, and then passed to the adapter.
        if (stockPriceTen != null) {

            mBuyDatas.clear();
            mSellDatas.clear();
            int i = 0;
            for (i = 0; i < stockPriceTen.stockPriceTenListBuy.size(); i++) {
                mBuyDatas.add(stockPriceTen.stockPriceTenListBuy.get(i));
            }
            for (i = 0; i < stockPriceTen.stockPriceTenListSell.size(); i++) {
                mSellDatas.add(stockPriceTen.stockPriceTenListSell.get(i));
            }
            adapter.updateData(mBuyDatas, mSellDatas);
        } else {
            return;
        }
    }
}
