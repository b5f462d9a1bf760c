package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.view.DTRefreshLogding;
import java.util.ArrayList;
import java.util.List;

/**
 * Trading screen with two modes kept in the static currentTab: 0 places new buy or sell orders, 1
 * changes or cancels existing ones. The same two action buttons serve both modes. Because the
 * field is static, every instance of this activity shares the mode.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})
public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick
{
    /** 0: 买卖, 1: 改单/撤单 */
    private static int currentTab;

    /** 委托对象集合 */
    private List<Order> mOrderList = new ArrayList<Order>();

    private List<Holding> mHoldingList = new ArrayList<Holding>();

    private Context context;
    private DTRefreshLogding mDtRefreshLogdingTopRight;//刷新控件
    private QueryTodayOrderRes mQueryOrder;//获取委托需要的对象
	// Sent as orderSide for both change and cancel. orderType then tells them apart: "2" is
	// change, "3" is cancel.
	private String UPDATE = "UPDATE";

    private boolean isFreshing = false;

    InputMethodManager imm;

    private Button amount_add;
    private Button amount_contract;
    private Button buy_in;
    private TextView buy_one;
    private TextView buy_sale;
    private TextView can_buy;
    private Button clear;
    private TextView close_price;
    private Button mButtonDownOrder;
    private Button mButtonHolding;
    private Button mButtonQuery;
    private Button mSetting;
    private Button marketName;
    private String market_code;
    private TextView max_high;
    private TextView max_low;
    private Button mbackHolding;
    private TextView normal;
    private TextView open;
    private String orderSide;
    private String orderType;
    private PopMenu popMenu;
    private Button price_add;
    private Button price_contract;
    private TextView sale_one;
    private Button sale_out;
    private EditText stockCode;
    private EditText stockPrice;
    private TextView update_or_cancel;

    View quoteView = null;// 报价表
    View holdView = null;// 持仓表
	
	View orderView = null;// 当日委托
	View cartView = null;// 委托列表
    ViewPager viewPager;// viewpager
    ArrayList<View> viewList;// viewList

	TextView[] textViews;// radioButton

	// Starts at 100, outside the handled flags 0 to 2, so the first resume under TSCI always picks
	// a market. After that the market is re-picked only when the account flag changes. Other flag
	// values leave market_code and the label as they are.
	int AcountFlag = 100;

    private TextView viewPageTitle;

    // Replacing the stored intent makes getIntent() in runGetDataThread read the extras of the
    // latest launch, not the first one.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
	@SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Any exception in this block is treated as a lost trade session. The user is logged out
        // and sent back to the main tabs.
        try {
            if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
                mSetting.setVisibility(View.GONE);
                mbackHolding.setVisibility(View.VISIBLE);
            } else {
                mSetting.setVisibility(View.VISIBLE);
                mbackHolding.setVisibility(View.GONE);
            }
            // Only TSCI derives the market from the account flag. Flag 0 maps to CN, 1 to HK, 2 to
            // US.
            if(AcountFlag != TraderHelpUtil.AccountFlag && TraderHelpUtil.currBrokerKey.equals("TSCI")){
				AcountFlag = TraderHelpUtil.AccountFlag;
				switch (TraderHelpUtil.AccountFlag) {
				case 0:
					market_code = "CN";
					marketName.setText(res.getString(R.string.market_a));
					break;
				case 1:
					market_code = "HK";
					marketName.setText(res.getString(R.string.market_hk));
					break;
				case 2:
					market_code = "US";
					marketName.setText(res.getString(R.string.market_us));
					break;
				}
            }
            // Theme 1 uses the black drawables. This is the same styling as the bt_down_order
            // branch in onClick, so keep the two in step.
            if (mSharePreferenceUtil.getCurrentTheme() == 1) {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
            } else {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked);
            }
            mButtonHolding.setTextColor(android.graphics.Color.WHITE);
            mButtonQuery.setTextColor(android.graphics.Color.WHITE);
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.trade_selected_color);
            mButtonDownOrder.setTextColor(csl);
            mButtonDownOrder.setOnClickListener(this);
            mButtonHolding.setOnClickListener(this);
            mButtonQuery.setOnClickListener(this);
            marketName.setOnClickListener(this);
            price_contract.setOnClickListener(this);
            price_add.setOnClickListener(this);
            amount_contract.setOnClickListener(this);
            amount_add.setOnClickListener(this);
            buy_in.setOnClickListener(this);
            sale_out.setOnClickListener(this);
            clear.setOnClickListener(this);
            buy_one.setOnClickListener(this);
            sale_one.setOnClickListener(this);
            max_high.setOnClickListener(this);
            max_low.setOnClickListener(this);
            close_price.setOnClickListener(this);
            open.setOnClickListener(this);
            normal.setOnClickListener(this);
            mSetting.setOnTouchListener(this);
            mbackHolding.setOnTouchListener(this);

            //重新注册监听
            mDtRefreshLogdingTopRight.setOnClickListener(this);
            mDtRefreshLogdingTopRight.setRefreshListener(this);

            stockCode.setOnFocusChangeListener(this);
            stockPrice.setOnFocusChangeListener(this);

            if (isShowNumberKeyBroad())
                stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            else
                stockCode.setInputType(InputType.TYPE_CLASS_TEXT);

            //设置PopupWindow
            popMenu = new PopMenu(context);
            // The menu entries differ by broker: TFS has one, GTJ has three, the rest have four.
            // An item's position therefore does not mean the same entry for every broker.
            if (TraderHelpUtil.currBrokerKey.equals("TFS")) { // 当选择TFS时只显示所有委托按钮
                popMenu.addItems(new String[] {res.getString(R.string.order_status_all)});
            } else if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
                popMenu.addItems(new String[] {res.getString(R.string.today_order), res.getString(R.string.history_order),res.getString(R.string.history_trade)});
            } else {
               popMenu.addItems(new String[] { res.getString(R.string.today_order),res.getString(R.string.today_trade), res.getString(R.string.history_order),res.getString(R.string.history_trade) });
            }
            // popMenu中item监听事件
            popMenu.setOnItemClickListener(popmenuItemClickListener);

            // Nested so that a failure to load holdings is only logged and does not trigger the
            // logout in the outer catch.
            try {
                // 获取持仓数据
                getHoldingData();
            } catch (Exception e) {
                e.printStackTrace();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(DownOrderActivity.this, "系统已退出", Toast.LENGTH_LONG).show();
            // -1 together with isLogout marks the trade session as ended before leaving.
            TraderHelpUtil.tradeLoginState = -1;
            TraderHelpUtil.isLogout = true;
            startActivity(new Intent(DownOrderActivity.this, MainTabActivity2.class));
            mBaseApplaction.exitTrade();
        }

    }

    private void setChangeStatus() {
        buy_sale.setBackgroundResource(R.drawable.select_yes);
        update_or_cancel.setBackgroundResource(R.drawable.select_no);
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            buy_in.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            clear.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            buy_in.setTextColor(res.getColor(R.color.black));
            sale_out.setTextColor(res.getColor(R.color.black));
        }else{
            buy_in.setBackgroundResource(R.drawable.bg_buy_in);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out);
            clear.setBackgroundResource(R.drawable.bg_clear);
            buy_in.setTextColor(res.getColor(R.color.white));
            sale_out.setTextColor(res.getColor(R.color.white));
        }
        // Resets the mode to buy or sell before the tab listeners are attached.
        currentTab = 0;
        buy_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuySale();
            }
        });

        update_or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateOrCancel();
            }
        });
    }

    protected void showUpdateOrCancel() {
        currentTab = 1;
        // Clears the inputs first so nothing typed in buy or sell mode carries over into a change
        // or cancel.
        clearData();
        // Stock code and market are locked in change or cancel mode.
        stockCode.setEnabled(false);
        marketName.setEnabled(false);
        buy_in.setText(res.getString(R.string.change_order));
        sale_out.setText(res.getString(R.string.cancel_order));
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            buy_in.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            buy_in.setTextColor(res.getColor(R.color.black));
            sale_out.setTextColor(res.getColor(R.color.black));
        }else{
            buy_in.setBackgroundResource(R.drawable.bg_sale_out);
            sale_out.setBackgroundResource(R.drawable.bg_buy_in);
            buy_in.setTextColor(res.getColor(R.color.white));
            sale_out.setTextColor(res.getColor(R.color.white));
        }
        buy_sale.setBackgroundResource(R.drawable.select_no);
        update_or_cancel.setBackgroundResource(R.drawable.select_yes);
        // Page 3 is orderView, the day's orders, given the order set in setViewPage.
        viewPager.setCurrentItem(3);
        textViews[3].setBackgroundResource(R.drawable.radio_sel);
    }

    protected void showBuySale() {
        currentTab = 0;
        clearData();
        stockCode.setEnabled(true);
        marketName.setEnabled(true);
        buy_in.setText(res.getString(R.string.buy_in));
        sale_out.setText(res.getString(R.string.sale_out));
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            buy_in.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            buy_in.setTextColor(res.getColor(R.color.black));
            sale_out.setTextColor(res.getColor(R.color.black));
        }else{
            buy_in.setBackgroundResource(R.drawable.bg_buy_in);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out);
            buy_in.setTextColor(res.getColor(R.color.white));
            sale_out.setTextColor(res.getColor(R.color.white));
        }
        buy_sale.setBackgroundResource(R.drawable.select_yes);
        update_or_cancel.setBackgroundResource(R.drawable.select_no);
        // Page 0 is quoteView, the price quote page.
        viewPager.setCurrentItem(0);
        textViews[0].setBackgroundResource(R.drawable.radio_sel);
    }


    private void runGetDataThread() {
        mDtRefreshLogdingTopRight.setLoading();
        // The "holding" extra, when present, fills the list straight away. The background query
        // below replaces it once the query returns.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mHoldingList = (List<Holding>) bundle.getSerializable("holding");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a worker thread. A failure here is only logged, and the order query
                    // still runs.
                    mHoldingList = mQueryDataMgr.queryHolding().getHoldingList();
                    // Reset only when the holding query succeeds.
                    isFreshing = false;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    mQueryOrder = mQueryDataMgr.queryTodayOrder();
                    mOrderList = mQueryOrder.getOrderList();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally so the handler is always told the load has ended, even if
                    // both queries threw.
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
    
    /**
	 * 对点击事件进行监听的回调函数
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.bt_holding) {
			Intent intent = new Intent();
			intent.setClass(DownOrderActivity.this, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.bt_down_order) {
            // Only restyles the three tab buttons, since this screen is already the order screen.
            if (mSharePreferenceUtil.getCurrentTheme() == 1) {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
            } else {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked);
            }
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.trade_selected_color);
            mButtonDownOrder.setTextColor(csl);
            mButtonQuery.setTextColor(android.graphics.Color.WHITE);
            mButtonHolding.setTextColor(android.graphics.Color.WHITE);
		} else if (id == R.id.bt_query) {
            if (mSharePreferenceUtil.getCurrentTheme() == 1) {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_black);
            } else {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_checked);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect);
            }
            mButtonDownOrder.setTextColor(android.graphics.Color.WHITE);
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.trade_selected_color);
            mButtonQuery.setTextColor(csl);
            mButtonHolding.setTextColor(android.graphics.Color.WHITE);
			// Besides restyling, this opens the order query menu built in onResume under the
			// tapped button.
			popMenu.showAsDropDown(v);
		} else if (id == R.id.btn_clear) {
			clearData();
		} else if (id == R.id.amount_add) {
			// Quantity steps are ignored while the stock code is empty or "00000".
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals(""))
				stockAmountAdd();
		} else if (id == R.id.amount_subtract) {
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals(""))
				stockAmountContract();
		} else if (id == R.id.price_add) {
			// A price change alters how much can be bought, so the maximum is recomputed after
			// each step.
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals("")) {
				priceAdd();
				can_buy.setText(getMaxNumber());
			}
		} else if (id == R.id.price_subtract) {
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals("")) {
				priceContract();
				can_buy.setText(getMaxNumber());
			}
		} else if (id == R.id.market_name) {
            try {
                // getCurrentFocus() can be null when nothing has focus. The catch keeps that from
                // stopping the market popup.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
			showPopupWindow(marketName);
		} else if (id == R.id.buy_in) {
			// Buy button: in mode 0 it places a buy order (side "B", type "1"). In mode 1 it
			// changes an order.
			if(currentTab == 0){
				orderSide = "B";
				orderType = "1";
				confirmAndBuyOrSale(R.string.buy_commission,res.getString(R.string.is_ordering));
			}else{
				orderSide = UPDATE;
				orderType = "2";
				confirmAndBuyOrSale(R.string.change_commission,res.getString(R.string.is_changing));
			}
		} else if (id == R.id.sale_out) {
			// Sell button: in mode 0 it places a sell order (side "S", type "1"). In mode 1 it
			// cancels an order.
			if(currentTab == 0){
				orderSide = "S";
				orderType = "1";
				confirmAndBuyOrSale(R.string.sale_commission,res.getString(R.string.is_ordering));
			}else{
				orderSide = UPDATE;
				orderType = "3";
				confirmAndBuyOrSale(R.string.cancel_commission,res.getString(R.string.is_canceling));
			}
		} else if (id == R.id.tv_buy_one) {
			// Tapping a quote figure passes its displayed text on as the price to use.
			changeRelativeData(buy_one.getText().toString());
		} else if (id == R.id.tv_sale_one) {
			changeRelativeData(sale_one.getText().toString());
		} else if (id == R.id.tv_max_high) {
			changeRelativeData(max_high.getText().toString());
		} else if (id == R.id.tv_max_low) {
			changeRelativeData(max_low.getText().toString());
		} else if (id == R.id.tv_close_price) {
			changeRelativeData(close_price.getText().toString());
		} else if (id == R.id.tv_open_price) {
			changeRelativeData(open.getText().toString());
		} else if (id == R.id.tv_normal_price) {
			changeRelativeData(normal.getText().toString());
		}
	}
	
	/**
	 * 设置界面按钮的触屏事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Fires for every touch event on these buttons, not only taps. REORDER_TO_FRONT brings an
		// existing instance forward instead of stacking a new one.
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.btn_back_setting) {
			intent.putExtra("name", "down_order");
			intent.setClass(DownOrderActivity.this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.btn_back_holding) {
			intent.setClass(DownOrderActivity.this, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		// Always consumes the event.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//根据输入法出现与否隐藏输入法
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// Touching the empty area takes focus away from the stock code field and stops it from
			// regaining focus by touch.
			stockCode.setFocusableInTouchMode(false);
			stockCode.clearFocus();
			// Hides the keyboard only when a focused view with a window token exists.
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 初始化ViewPage
	 */
	private void setViewPage() {
        // 得到界面布局实例
		LayoutInflater mLi = LayoutInflater.from(context);
        // 各个页卡
		quoteView = mLi.inflate(R.layout.ly_downorder_quote_price, null);
		holdView = mLi.inflate(R.layout.ly_downorder_holding, null);
		orderView = mLi.inflate(R.layout.ly_downorder_today_order, null);
		cartView = mLi.inflate(R.layout.ly_downorder_carts, null);
		// Page order is quote 0, cart 1, holding 2, today's orders 3. showBuySale and
		// showUpdateOrCancel jump to pages 0 and 3 by index, so reordering these adds breaks them.
		viewList = new ArrayList<View>();
		viewList.add(quoteView);
		viewList.add(cartView);
		viewList.add(holdView);
		viewList.add(orderView);
		// 分别创建页卡指示器
		textViews = new TextView[viewList.size()];
		// 得到外层指示器容器
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		for (int i = 0; i < viewList.size(); i++) {
			// 创建
			TextView textView = new TextView(context);
            // 设置布局
			textView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			// Each indicator is 30 by 30 pixels with 2 pixels of right padding.
			textView.setPadding(0, 0, 2, 0);
			textViews[i] = textView;
			// Only the first indicator starts selected, to match the first page shown.
			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
            // 将创建好的指示器加入到容器中
			group.addView(textViews[i]);
		}
		// 设置默认显示第一页的标题
		viewPageTitle.setText(res.getString(R.string.quote_price));
		viewPager.setAdapter(new MyAdapter());
		
		viewPager.setOnPageChangeListener(new MyListener());
	}
}
