/*
 * Shows a swipeable detail view for one stock out of a list passed in through the Intent, keeping
 * the header (name, code, HGT tag, market notice, watch-list icon) in sync with the selected page.
 * Page changes and market-status callbacks from the fragment adapter both go through updatePage,
 * which reads the current page index held in pagePosition. Header buttons open popups anchored
 * above the tapped button: a "more" menu leading to a delegate-phone list or to the order screen,
 * and a watch-list menu leading to price notices. The popups share the single mPopupwindowCenter
 * field, so each one replaces the last.
 */
package com.velverio.iqdii.market;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.DelegateIphoneBean;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MarketStatus;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.market.adapter.StockFragmentAdapter;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.me.DelegatePhoneSettingActivity;
import com.velverio.iqdii.trade.DownOrderActivity;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;

/**
 * 股票详情(自选和行情)
 */
public class StockDetails1Activity extends BaseActivity implements OnClickListener {

	/**
	 * Pager with one fragment per entry of mData's list; its selected page is mirrored in
	 * pagePosition.
	 */
	private ViewPager mVpPager;
	private StockFragmentAdapter mAdapter;

	/* 顶部btn */
	private Button mBtBack;
	private TextView mTvStockName;
	private TextView mTvHGTLog;
	private TextView mTvNotic;
	private Button mBtMyStockOper;
	private Button mBtShare;
	private Button mBtOtherAction;
	private Button mBtSearch;

	private DTRefreshLogding mDtrRefresh;

	/**
	 * Holds whichever popup was created last; every popup listener dismisses through this field,
	 * so it refers to the popup on screen only until the next show method reassigns it.
	 */
	private PopupWindow mPopupwindowCenter;

	/**
	 * Stock list and starting index read from the "parames" extra; pagePosition indexes into its
	 * list.
	 */
	private IntentStockDetail mData;

	/**
	 * Codes already in the watch list, read once from MyStockManager's cache in initData; used
	 * only to choose the header icon.
	 */
	private ArrayList<String> myStockCodes;
	private MyStockManager myStockManager;

	/**
	 * Index of the page shown now, written by initData and onPageSelected and read by every
	 * handler that needs the current stock.
	 */
	private int pagePosition;

	private static final int BTMORE1 = 1;
	private static final int BTMORE2 = 2;
	private static final int BTMORE3 = 3;

	/**
	 * Views are bound before listeners are attached, and both come before initData, because
	 * initData calls updatePage, which writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_stockdetails);
		setViews();
		setListeners();
		initData();
	}

	/**
	 * 加载界面控件
	 */
	private void setViews() {
		mVpPager = (ViewPager) findViewById(R.id.vp_pager);
		mBtBack = (Button) findViewById(R.id.bt_back);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvHGTLog = (TextView) findViewById(R.id.tv_hgt_log);
		mTvNotic = (TextView) findViewById(R.id.tv_notic);
		mBtSearch = (Button) findViewById(R.id.bt_search);

		mDtrRefresh = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
		mBtShare = (Button) findViewById(R.id.bt_share);
		mBtOtherAction = (Button) findViewById(R.id.bt_onther_action);
		mBtMyStockOper = (Button) findViewById(R.id.bt_more);
	}

	/**
	 * 部分控件的监听器
	 */
	private void setListeners() {
		mBtBack.setOnClickListener(this);
		mBtShare.setOnClickListener(this);
		mBtOtherAction.setOnClickListener(this);
		mBtMyStockOper.setOnClickListener(this);
		mBtSearch.setOnClickListener(this);

		// Only page selection matters here: it records the index and redraws the header for the
		// newly shown stock.
		mVpPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pagePosition = position;
				updatePage();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Rebuilds the header for mData.getList().get(pagePosition). Any exception, such as an index
	 * outside the list or a null code, is caught, and the header keeps whatever fields were
	 * already set before the throw.
	 */
	private void updatePage() {
		try {
			IntentStock intentStock = mData.getList().get(pagePosition);
			// A code found in the cached watch list shows the "more" drawable, otherwise the "add"
			// drawable; both are theme attributes resolved by getDrawableByAttr.
			if (myStockCodes.contains(intentStock.getCode())) {
				mBtMyStockOper.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_more_bg), null);
			} else {
				mBtMyStockOper.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_add_bg), null);
			}
			// The first character of the code is dropped for display, e.g. name "Foo" with code
			// "A123" gives "Foo(123)".
			mTvStockName.setText(intentStock.getName() + "(" + intentStock.getCode().substring(1) + ")");
			if (mSharePreferenceUtil.isHGTCode(intentStock.getCode())) {
				mTvHGTLog.setVisibility(View.VISIBLE);
			} else {
				mTvHGTLog.setVisibility(View.GONE);
			}
			// The notice text comes from the market status stored for this code, which
			// setMarketStatusImpl refreshes when the adapter reports a new status.
			mTvNotic.setText(getMarketStaues(intentStock.getCode()).getDes());
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_share:// 分享
			break;
		case R.id.bt_onther_action:// 更多弹窗
			showPopupWindowOtherAction(v);
			break;
		case R.id.bt_more:// 自选操作
			// This checks mArrayListMyStock, not myStockCodes; when the current code is not in it,
			// the tap does nothing here.
			if (mArrayListMyStock.contains(mData.getList().get(pagePosition).getCode())) {
				showPopupWindow(mBtMyStockOper);
			}
			break;
		case R.id.bt_search:
			Intent mIntentToSearch=new Intent(this,StockSearch3Activity.class);
			startActivity(mIntentToSearch);
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The Intent must carry extras with an IntentStockDetail under "parames"; without extras
		// getExtras() returns null and this line throws.
		mData = (IntentStockDetail) getIntent().getExtras().getSerializable("parames");
		// 获取内存中的自选数据
		myStockManager = MyStockManager.getInstance(this, loginInfo.uid); // 初始化自选操作类
		// Cache lookup keyed by the logged-in uid; the list is not reloaded later in this
		// activity.
		myStockCodes = myStockManager.getMyStockFromCache(loginInfo.uid);// 已加入自选的code
		// The adapter gets the Agent callback so fragments can push a MarketStatus back; it lands
		// in setMarketStatusImpl.
		mAdapter = new StockFragmentAdapter(getSupportFragmentManager(), mData.list, new Agent() {
			
			@Override
			public void setMarketStatus(MarketStatus marketStatus) {
				setMarketStatusImpl(marketStatus);
			}
		});
		mVpPager.setAdapter(mAdapter);
		// pagePosition is set and updatePage called explicitly because onPageSelected does not
		// fire when the requested item is already current, e.g. index 0.
		mVpPager.setCurrentItem(mData.getCurrentIndex());
		pagePosition = mData.getCurrentIndex();
		updatePage();
	}

	/**
	 * 点击更多时候弹出popwindow
	 */
	private void showPopupWindowOtherAction(final View parent) {
		// Builds the "more" popup with two rows: the first swaps this popup for the delegate-phone
		// popup, the second goes to the order flow.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.ly_comm_popwindow_stock_other_action, null);

		/** 获取控件 */
		RelativeLayout mRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		RelativeLayout mRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.rl_2);

		/** 监听器 */
		// 1
		mRelativeLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss must run before showPopupWindowCall, which reassigns mPopupwindowCenter;
				// after that the field no longer points at this popup.
				mPopupwindowCenter.dismiss();
				showPopupWindowCall(parent);
			}
		});

		// 2
		mRelativeLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order flow for the stock on the current page; this popup is not dismissed on
				// this path.
				buyOrShell("s");
			}
		});

		/** 测量 */
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs gives the content's natural width, which sizes the
		// popup and centres it over the anchor.
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		// 参数：1.view 3.宽 4.高
		mPopupwindowCenter = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);

		// 让contentView重新测量
		mPopupwindowCenter.getContentView().measure(0, 0);
		// measure(0, 0) passes size 0 with mode UNSPECIFIED, so this is the natural height, used
		// to lift the popup above the anchor.
		int height = mPopupwindowCenter.getContentView().getMeasuredHeight();

		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(true);
		// A non-null background, together with focusable and outside-touchable, lets taps outside
		// and the Back key close the popup.
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());

		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		// Returning false leaves every touch to the popup's normal handling.
		mPopupwindowCenter.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Places the popup centred horizontally on the anchor's left edge and directly above it,
		// e.g. anchor at (600, 100) with a 200×80 popup gives (500, 20).
		mPopupwindowCenter.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - width / 2, location[1] - height);

	}

	/**
	 * 弹出委托电话popwindow
	 */
	private void showPopupWindowCall(final View parent) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ly_comm_popwindow_delegate_phone, null);

		/** 获取控件 */
		RelativeLayout mRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		LinearLayout mLinearLayoutContainer = (LinearLayout) view.findViewById(R.id.ll_container);
		RelativeLayout mRelativeLayout3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		RelativeLayout mRelativeLayout4 = (RelativeLayout) view.findViewById(R.id.rl_4);

		// Phone entries are cached per user under uid + "_delegateIphones"; with no entry only the
		// fixed rows appear.
		ACache mACache = ACache.get(this);
		Object mObject = mACache.getAsObject(loginInfo.uid + "_delegateIphones");
		if (mObject != null) {
			// Unchecked cast: the cached object is assumed to be an ArrayList of
			// DelegateIphoneBean, and anything else throws ClassCastException.
			ArrayList<DelegateIphoneBean> mArrayListDelegateIphoneBeans = (ArrayList<DelegateIphoneBean>) mObject;

			for (DelegateIphoneBean mDelegateIphoneBean : mArrayListDelegateIphoneBeans) {
				View mViewItem = inflater.inflate(R.layout.ly_comm_popwindow_delegate_phone_item, null);
				TextView mTextViewName = (TextView) mViewItem.findViewById(R.id.tv_name);
				TextView mTextViewPhone = (TextView) mViewItem.findViewById(R.id.tv_phone);
				final String name = mDelegateIphoneBean.getName();
				final String phone = mDelegateIphoneBean.getIphoneNumber();

				// A null name or number leaves the item layout's own text in place.
				if (name != null) {
					mTextViewName.setText(name);
				}
				if (phone != null) {
					mTextViewPhone.setText(phone);
				}

				mViewItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each row dials its own number, captured when the row was built.
						call(phone);
					}
				});
				mLinearLayoutContainer.addView(mViewItem);
			}

		}

		// 参数：1.view 3.宽 4.高
		mPopupwindowCenter = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 让contentView重新测量
		mPopupwindowCenter.getContentView().measure(0, 0);

		// Same dismissal setup as the other popups; this one spans the screen width.
		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(true);
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());

		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		mPopupwindowCenter.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		/** 监听器 */
		mRelativeLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				call("12345678");
			}
		});

		mRelativeLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				Intent mIntent = new Intent();
				mIntent.setClass(StockDetails1Activity.this, DelegatePhoneSettingActivity.class);
				startActivity(mIntent);
			}
		});

		mRelativeLayout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
			}
		});
		// Anchored to the bottom centre of the window with a 10-pixel offset on each axis.
		mPopupwindowCenter.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10);
	}

	private void buyOrShell(String str) {

		Log.i("info", "111111111111");
		// The order screen opens only when not marked logged out and tradeLoginState is 0; any
		// other state shows a login prompt instead.
		if (!TraderHelpUtil.isLogout && TraderHelpUtil.tradeLoginState == 0) {

			// In this package the app's own DownOrderActivity is used; otherwise the trade screen
			// class is resolved from the name in TraderHelpUtil.tradeMainActivity. Both receive
			// "name"="stockDetails" and a Holding carrying only the current code.
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {

				Intent mIntent = new Intent();
				mIntent.setClass(this, DownOrderActivity.class);
				mIntent.putExtra("name", "stockDetails");
				Bundle mBundle = new Bundle();
				Holding mHolding = new Holding();
				mHolding.setItem_code(mData.getList().get(pagePosition).getCode());
				mBundle.putSerializable("holding_item", mHolding);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);

			} else {

				Intent mIntent = new Intent();
				mIntent.setClass(this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeMainActivity));
				mIntent.putExtra("name", "stockDetails");
				Bundle mBundle = new Bundle();
				Holding mHolding = new Holding();
				mHolding.setItem_code(mData.getList().get(pagePosition).getCode());
				mBundle.putSerializable("holding_item", mHolding);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);

			}

		} else {

			Log.i("info", "未登陆");
			final Dialog mDialog = new Dialog(this, R.style.MyDialog);

			Builder builder = new Builder(this);
			// Non-cancelable prompt: the positive button (cancel label) only closes it, and the
			// negative button (login label) switches to the trade tab via goToTrade.
			builder.setTitle(getResources().getString(R.string.notice31)).setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {if (dialog != null) {
							dialog.dismiss();
						}
						}
					}).setNegativeButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							mDialog.dismiss();
							goToTrade();
						}
					});
			builder.create().show();
		}
	}

	private void call(String phoneNum) {
		// ACTION_CALL places the call directly without the dialer confirm step and needs the
		// CALL_PHONE permission at run time.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
		startActivity(intent);
	}

	/**
	 * 进入交易界面
	 */
	private void goToTrade() {

		// Writes straight into MainTabActivity's static tab views to mark the trade tab selected
		// and the other four unselected, so those statics must already be set up or this throws.
		MainTabActivity.mTabHost.setCurrentTabByTag("trade_tab");
		MainTabActivity.mRelativeLayoutMyStock.setSelected(false);
		MainTabActivity.mRelativeLayoutMarkets.setSelected(false);
		MainTabActivity.mRelativeLayoutNews.setSelected(false);
		MainTabActivity.mRelativeLayoutTrade.setSelected(true);
		MainTabActivity.mRelativeLayoutMe.setSelected(false);
		MainTabActivity.mImageViewMyStock.setSelected(false);
		MainTabActivity.mImageViewMarket.setSelected(false);
		MainTabActivity.mImageViewNews.setSelected(false);
		MainTabActivity.mImageViewTrade.setSelected(true);
		MainTabActivity.mImageViewMe.setSelected(false);

		MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
		MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		// After the tab state is changed, MainTabActivity2 is started to show it.
		Intent mIntent = new Intent();
		mIntent.setClass(this, MainTabActivity2.class);
		startActivity(mIntent);
	}

	/**
	 * Resolves a theme attribute to a Drawable for the current theme; returns null if the theme
	 * does not define the attribute.
	 */
	private Drawable getDrawableByAttr(int attrId) {
		int attrs[] = new int[] { attrId };
		TypedArray ta = obtainStyledAttributes(attrs);
		Drawable drawbleFromTheme = ta.getDrawable(0);
		// The TypedArray is recycled right after the single read; the Drawable stays usable.
		ta.recycle();
		return drawbleFromTheme;
	}
	
	
	/**
	 * 点击自选时候弹出popwindow
	 */
	private void showPopupWindow(final View parent) {
		// Watch-list popup: the first row adds or edits a price notice, the second opens a
		// confirmation dialog. It is sized and placed like the "more" popup.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.ly_comm_popwindow_stock_noticr, null);

		/** 获取控件 */
		RelativeLayout mRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		RelativeLayout mRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		TextView mTextView1 = (TextView) view.findViewById(R.id.tv_add_notice);

		// The label becomes "edit notice" when the code already has a notice in
		// mArrayListMyStockNotic, otherwise "add notice".
		if (mArrayListMyStockNotic.contains(mData.getList().get(pagePosition).getCode())) {
			mTextView1.setText(getResources().getString(R.string.editnotice));
		} else {
			mTextView1.setText(getResources().getString(R.string.addnotice));
		}

		/** 监听器 */
		// 1
		mRelativeLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(StockDetails1Activity.this, R.style.MyDialog);
				mPopupwindowCenter.dismiss();
				// When loginInfo.userType matches the end of "anonymity", a login prompt replaces
				// the notice screen.
				if ("anonymity".endsWith(loginInfo.userType)) {
					Builder builder = new Builder(
							StockDetails1Activity.this);

					builder.setTitle(getResources().getString(R.string.notice29)).setCancelable(false)
							.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {if (dialog != null) {
									dialog.dismiss();
								}
								}
							}).setNegativeButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									mDialog.dismiss();
									mPopupwindowCenter.dismiss();
									
									// The login screen is chosen by package, as in buyOrShell;
									// AnimCommon.set is called before startActivity so the
									// slide-in animation applies to this launch.
									if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
										Intent mIntent = new Intent();
										mIntent.setClass(StockDetails1Activity.this, WXEntryActivity.class);
										AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
										startActivity(mIntent);

									} else {
										Intent mIntent = new Intent();
										mIntent.setClass(StockDetails1Activity.this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
										AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
										startActivity(mIntent);

									}
								}
							});
					builder.create().show();
				} else {
					// Passes a MyStock built from the current page's name, code and current price
					// to MyStockNoticeActivity under "myStock".
					Intent mIntent = new Intent();
					mIntent.setClass(StockDetails1Activity.this, MyStockNoticeActivity.class);
					MyStock myStock = new MyStock();
					
					
					myStock.setName(mData.getList().get(pagePosition).getName());
					myStock.setCode(mData.getList().get(pagePosition).getCode());
					
					
					QT quoteDetail = new QT();
					myStock.setZdf(quoteDetail.getZdf());
					myStock.setXj(mData.getList().get(pagePosition).getXj());

					mIntent.putExtra("myStock", myStock);
					startActivity(mIntent);
					mDialog.dismiss();
				}

			}
		});

		// 2
		mRelativeLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				Builder builder = new Builder(
						StockDetails1Activity.this);

				// Both buttons of this dialog only close it.
				builder.setTitle(getResources().getString(R.string.title_notic)).setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {if (dialog != null) {
								dialog.dismiss();
							}
							}
						}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		/** 测量 */
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		// 参数：1.view 3.宽 4.高
		mPopupwindowCenter = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);

		// 让contentView重新测量
		mPopupwindowCenter.getContentView().measure(0, 0);
		int height = mPopupwindowCenter.getContentView().getMeasuredHeight();

		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(true);
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());

		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		mPopupwindowCenter.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Same above-the-anchor placement as the "more" popup.
		mPopupwindowCenter.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - width / 2, location[1] - height);

	}
	
	
	/**
	 * Stores the status first, then redraws, because updatePage reads the stored status for the
	 * notice text.
	 */
	private void setMarketStatusImpl(MarketStatus marketStatus){
		setMarketStaues(marketStatus);
		updatePage();
	}
	
	/**
	 * Callback handed to StockFragmentAdapter so pages can report a market status back to this
	 * activity.
	 */
	public interface Agent{
		
		public void setMarketStatus(MarketStatus marketStatus);
	}
}
