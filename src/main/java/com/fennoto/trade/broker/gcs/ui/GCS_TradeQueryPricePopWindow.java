/*
 * Shows a bottom-anchored popup with a grid of buy and sell price levels from a StockPriceTen
 * quote, and hands the tapped level back to the caller. The constructor inflates the layout, wires
 * the listeners and builds the adapter over two lists that this class owns and refills on each
 * refresh call. Refreshing is pulled, not pushed: the refresh button and, for market type 2 with
 * provider HKG, a Timer both only call OnFreshListener, and the new quote comes back in through
 * refresh. The rotate animation can be started and stopped around that fetch, and dismiss also
 * stops the timer.
 */
package com.fennoto.trade.broker.gcs.ui;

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

public class GCS_TradeQueryPricePopWindow implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private View parent;
    private RotateAnimation anim_2;
    private ImageButton mIbCancel;
    private ImageButton mIbRefresh;
    private TextView click_price;
    private GridView mGvPrice;
    private PopupWindow popWindow;
    private OnClickOkListener listener;
    private OnFreshListener freshListener;
    private QueryPriceAdapter adapter;
    private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
    private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
    private LinearLayout query_price_refresh_layout;
    private Timer timer;
    private SharePreferenceUtil mSharePreferenceUtil;
    private LinearLayout refreshLayout;

    /**
     * Order matters: setViews creates the views that setListeners and initData then use, so these
     * three calls cannot be reordered.
     */
    public GCS_TradeQueryPricePopWindow(Context argContext, View argParent) {
        this.context = argContext;
        this.parent = argParent;
        inflater = (LayoutInflater) argContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSharePreferenceUtil = new SharePreferenceUtil(argContext);
        setViews();
        setListeners();
        initData();
    }

    /**
     * freshListener is called without a null check, so setOnFreshListener must run before the
     * refresh button can be tapped.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_cancel) {
            dismiss();
        } else if (id == R.id.ib_refresh) {
            freshListener.onFresh();
        }
    }

    public void setOnClickOkListener(OnClickOkListener argListener) {
        this.listener = argListener;
    }

    /**
     * Receives the tapped grid position together with the adapter's PriceItem at that position; it
     * fires after the popup has already closed.
     */
    public interface OnClickOkListener {
        public void onClickOk(int position, PriceItem priceItem);
    }

    public void setOnFreshListener(OnFreshListener argListener) {
        this.freshListener = argListener;
    }

    public interface OnFreshListener {
        public void onFresh();
    }

    /**
     * Anchored at the bottom of the parent's window with no offset; setViews sized the popup to
     * full width and content height.
     */
    public void show() {
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Cancels the refresh timer and closes the popup. The cancel button and a grid tap close
     * through this method too.
     */
    public void dismiss() {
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
        anim_2.cancel();
    }

    private void setViews() {
        View popupView = inflater.inflate(
                R.layout.str_order_query_price_popview, null);

        // A fully transparent background drawable (color 0) is set alongside focusable and
        // outside-touchable, so a touch outside the popup or the back key can close it.
        popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
        mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
        mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
        click_price = (TextView) popupView.findViewById(R.id.tv_price_name);
        mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
        refreshLayout = (LinearLayout) popupView.findViewById(R.id.query_price_refresh_layout);
    }

    private void setListeners() {
        mIbCancel.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);

        // dismiss runs first, which also cancels any refresh timer, and only then does the
        // listener receive the item; with no listener set, a tap just closes the popup.
        mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onClickOk(position,
                            adapter.getItem(position));
                }
            }
        });
    }

    private void initData() {
        anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.trade_comm_loading_anim);
        adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
        mGvPrice.setAdapter(adapter);
    }

    /**
     * Only market type 2 changes anything: the refresh row is hidden and, when providerCode is
     * exactly HKG, periodic refresh starts. Other market types keep the manual refresh button and
     * get no timer. providerCode must be non-null in that branch because equals is called on it.
     */
    public void setMarketCode(String providerCode) {
        if (MarketUserManager.marketType == 2) {
            refreshLayout.setVisibility(View.GONE);
            if (providerCode.equals("HKG")) {
                refershTimer();
            }
		}
	}
	
	/**
	 * Any earlier timer is cancelled first, so repeated calls never leave two timers firing. Rates
	 * are read in seconds and turned into milliseconds, and a rate of 0 schedules nothing, leaving
	 * an idle Timer. On wifi the delay and period are equal: rate 3 gives a first call at 3000 ms,
	 * then one every 3000 ms. On other networks the period is twice the delay: rate 5 gives 5000
	 * ms, then every 10000 ms.
	 */
	private void refershTimer(){
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer();
		String netType = Utils.getNetType(context);
		if("wifi".equals(netType)){
			if(mSharePreferenceUtil.getWifiRefreshRate()!=0){
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate()*1000,mSharePreferenceUtil.getWifiRefreshRate()*1000);
			}
		}else{
			if(mSharePreferenceUtil.getRefreshRate()!=0){
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate()*1000,mSharePreferenceUtil.getRefreshRate()*2000);
			}
		}
	}
	
    
    /**
     * Switches the title text between two fixed labels according to the flag.
     */
    public void setPopWindowTitle(boolean argIsFillPrice) {

        if (argIsFillPrice) {
            click_price.setText("点击报价");
        } else {
            click_price.setText("报价");
        }
    }

    /**
     * A null quote leaves the current grid untouched. Otherwise both lists are cleared and
     * refilled element by element from the quote's buy and sell lists, so the adapter keeps
     * working on lists this class owns rather than on the quote's. The adapter is then handed
     * those lists again.
     */
    public void refresh(StockPriceTen mStockPriceTen) {
        if (mStockPriceTen == null) {
            return;
        }
        mBuyDatas.clear();
        mSellDatas.clear();
        for (int i = 0; i < mStockPriceTen.stockPriceTenListBuy.size(); i++) {
            mBuyDatas.add(mStockPriceTen.stockPriceTenListBuy.get(i));
        }
        for (int i = 0; i < mStockPriceTen.stockPriceTenListSell.size(); i++) {
            mSellDatas.add(mStockPriceTen.stockPriceTenListSell.get(i));
        }
        adapter.updateData(mBuyDatas, mSellDatas);
    }
	/**
	 * Runs on the Timer's own background thread, so onFresh is called off the UI thread and must
	 * move to it before touching views. The network type and rate are read again on each run, so a
	 * switch to a network whose rate is 0 silences the calls while the timer keeps going.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			String netType = Utils.getNetType(context);
			if("wifi".equals(netType)){
				if(mSharePreferenceUtil.getWifiRefreshRate()!=0){
					freshListener.onFresh();
				}
			}else{
				if(mSharePreferenceUtil.getRefreshRate()!=0){
					freshListener.onFresh();
				}
			}
		}
	}
}
