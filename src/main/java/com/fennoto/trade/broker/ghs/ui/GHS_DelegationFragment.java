/*
 * Shows the logged-in account's orders for today in two lists: unfinished orders in a swipe-menu
 * list whose single swipe action starts a cancellation, and finished orders in a plain list. Every
 * fetch runs on a new background thread through the shared trade data service, then posts back
 * through mHandler, where the rows are split by is_withdraw and dcl_flag and handed to the two
 * adapters. A cancellation goes from the confirm dialog to the password dialog to
 * execCancelOrderImpl and then postOrderResult, which shows the outcome and fetches again.
 * onAttach must run before the other callbacks, because nearly every path uses mParentActivity.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.util.MultiScreenHelper;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_PlaceOrder;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_DelegationAdapter2;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_DelegationFinishedAdapter;
import com.fennoto.trade.broker.ghs.ui.view.GHS_CancelOrderConfirmDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_InputTradePwdDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_OrderResultDialog;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.DelegationHeadView;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.swipemenulistview.SwipeMenu;
import com.fennoto.trade.comm.view.swipemenulistview.SwipeMenuCreator;
import com.fennoto.trade.comm.view.swipemenulistview.SwipeMenuItem;
import com.fennoto.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GHS_DelegationFragment extends GHS_BaseFragment {

	public static final String TAG = GHS_DelegationFragment.class.getName();
	
	private SwipeMenuListView mLvUnfinished;
	private ListView mLvFinished;
	
	/**
	 * Set in onAttach by a cast, so a host activity that is not a GHS_TradeActivity fails there
	 * with ClassCastException.
	 */
	private GHS_TradeActivity mParentActivity;
	private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
	
	private GHS_DelegationAdapter2 mDelegationAdapter;
	private GHS_DelegationFinishedAdapter mDelegationFinishedAdapter;
	/**
	 * Passed to the adapters once at construction; later refreshes hand the adapters new lists
	 * through updateData instead of changing these fields.
	 */
	private ArrayList<GHS_TodayOrder_Item> mUnfinishedDelegations;
	private ArrayList<GHS_TodayOrder_Item> mFinishedDelegations;
	
	private GHS_InputTradePwdDialog mPwdDialog;
	
	/**
	 * Created when the fragment is constructed, so posted runnables run on that thread's looper;
	 * the background threads below rely on this to touch views.
	 */
	private Handler mHandler = new Handler();
	
	private DelegationHeadView mUnfinishedDelegationHeadView;

	private TradeLoadingDialog mLoadingDialog;

	/**
	 * Read from resources in initData and shared by both adapters and the cancel confirm dialog.
	 */
	private String ORDER_TYPE_BUY;

	private String ORDER_TYPE_SELL;
	
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * Holds the last successful fetch; the fragment instance can outlive its view, so initData
	 * redraws from it when a new view is built.
	 */
	private GHS_TodayOrder mTodayOrder = new GHS_TodayOrder();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ghs_fragment_delegation, container, false);
		// setViews must come first, because setListener and initData both use the views and
		// dialogs it creates.
		setViews(view);
		setListener();
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (GHS_TradeActivity) activity;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show/hide transactions do not resume the fragment, so this fetches again when it becomes
		// visible while already resumed.
		if (!hidden && isResumed()) {
			execGetTodayOrder();
		}
	}
	
	@Override
	public void onRefresh() {
		execGetTodayOrder();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the tab that is currently shown fetches on resume, so hidden fragments do not start
		// requests.
		if (mParentActivity.getCurrentFragment() instanceof GHS_DelegationFragment) {
			execGetTodayOrder();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Stops the parent's animation in case a fetch is still in flight; that fetch's own
		// callback skips ending it once the fragment is detached.
		mParentActivity.endLoadingAnimation();
	}

	public void cancelOrder(int position, final GHS_TodayOrder_Item item) {
		// The dialog shows the item with the current account name; confirming hands the item to
		// the password dialog, whose callback (set in setViews) runs execCancelOrderImpl with the
		// password entered. Choosing cancel does nothing.
		item.user_name = mParentActivity.getAccount();
		new GHS_CancelOrderConfirmDialog(
				mParentActivity, 
				item, 
				ORDER_TYPE_BUY, 
				ORDER_TYPE_SELL,
				new GHS_CancelOrderConfirmDialog.OrderActionListener() {
					@Override
					public void onClickOrder() {
						mPwdDialog.cancelOrder(item);
					}

					@Override
					public void onClickCancel() {
						
					}
				})
			.show();
	}
	
	private void setViews(View view) {
		mLvUnfinished = (SwipeMenuListView) view.findViewById(R.id.lv_order_unfinished);
		mLvFinished = (ListView) view.findViewById(R.id.lv_order_finished);
		mUnfinishedDelegationHeadView = (DelegationHeadView) view.findViewById(R.id.v_delegation_title);

		mLoadingDialog = new TradeLoadingDialog(getActivity());
		mPwdDialog = new GHS_InputTradePwdDialog(getActivity(), new GHS_InputTradePwdDialog.onFinishListener() {
			@Override
			public void cancelOrder(GHS_TodayOrder_Item item, String pwd) {
				execCancelOrderImpl(item, pwd);
			}
		});
	}
	
	private void setListener() {
		// Sorting is done by the adapter; analytics events are sent only when the running package
		// matches a fixed name, and only for columns 1 and 2, while other columns sort without an
		// event.
		mUnfinishedDelegationHeadView.setSortListner(new SortListener() {
			@Override
			public void sort(int sortColumn, int sortType) {
				mDelegationAdapter.sort(sortColumn, sortType);
				
				if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					switch (sortColumn) {
					case 1://委托价
						MobclickAgent.onEventValue(mParentActivity, "clickTradeGHOrder_weituojiaSort", 
								map, 0);
						break;
					case 2://状态
						MobclickAgent.onEventValue(mParentActivity, "clickTradeGHOrder_statusSort", 
								map, 0);
						break;
					}
				}
			}
		});
		
		mLvUnfinished.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Each row's menu has exactly one item, so index is ignored and the tapped row's
				// order is always cancelled.
				cancelOrder(position, mDelegationAdapter.getItem(position));
				return false;
			}
		});
	}
	
	private void initData() {
		ORDER_TYPE_BUY = getResources().getString(R.string.ghs_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.ghs_trade_order_type_sell);
		// The state map is used only by the finished-orders adapter.
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.ghs_trade_delegation_state);

		mUnfinishedDelegations = new ArrayList<GHS_TodayOrder_Item>();
		mFinishedDelegations = new ArrayList<GHS_TodayOrder_Item>();
		
		mDelegationAdapter = new GHS_DelegationAdapter2(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvUnfinished.setAdapter(mDelegationAdapter);
		
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // The width is given in dp and converted to pixels for the current screen density.
                deleteItem.setWidth(MultiScreenHelper.dp2px(getActivity(), 68));
                deleteItem.setIcon(R.drawable.ghs_delegation_delete_src);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mLvUnfinished.setMenuCreator(creator);
		
		
		mDelegationFinishedAdapter = new GHS_DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);
		mLvFinished.setAdapter(mDelegationFinishedAdapter);
		
		// Redraws the cached result when the view is rebuilt, without waiting for a new fetch.
		if(mTodayOrder != null && "0".equals(mTodayOrder.result)) {
			execRefreshOrderList(mTodayOrder);
		}
	}
	
	private void execGetTodayOrder() {
		// Started before the thread; it is ended in the posted callback, or by onDetach when the
		// fragment has already detached.
		mParentActivity.startLoadingAnimation();
		
		new Thread(){
			public void run() {
				// This is a blocking service call, so it runs off the main thread; it reads
				// GHS_Context.userInfo, which must already be filled in.
				final GHS_TodayOrder todayOrder = mDataService.getTodayOrder(
						GHS_Context.userInfo.user_id_cls, 
						GHS_Context.userInfo.user_id, 
						GHS_Context.userInfo.company_id);
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isDetached()) {
							mParentActivity.endLoadingAnimation();
							
							// Result "0" means success and replaces the cache; any other result
							// shows a toast only when content is not blank, so a blank failure
							// shows nothing.
							if("0".equals(todayOrder.result)) {
								mTodayOrder = todayOrder;
								execRefreshOrderList(todayOrder);
							}else if (todayOrder.content != null && !"".equals(todayOrder.content.trim())) {
								Toast.makeText(mParentActivity, todayOrder.content, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			};
		}.start();
		
	}

	private void execRefreshOrderList(GHS_TodayOrder todayOrder) {
		// Rendering stops when the parent's handleNoClientInfoResult returns true for the result
		// code.
		if (isDetached() || mParentActivity.handleNoClientInfoResult(todayOrder.result)) {
			return;
		}
		
		ArrayList<GHS_TodayOrder_Item> unfinishedList = new ArrayList<GHS_TodayOrder_Item>();
		ArrayList<GHS_TodayOrder_Item> finishedList = new ArrayList<GHS_TodayOrder_Item>();
		
		// Resets the header's sort state, since the lists built below arrive in server order.
		mUnfinishedDelegationHeadView.refreshState(-1, 2);
		
		for (GHS_TodayOrder_Item orderItem : todayOrder.rows) {
			// Rows with is_withdraw "1" appear in neither list. For example, dcl_flag "5" puts a
			// row in the finished list, and "2" puts it in the unfinished list.
			if(!"1".equals(orderItem.is_withdraw)) {
				if (orderItem.dcl_flag.equals("3") ||
						orderItem.dcl_flag.equals("4") ||
						orderItem.dcl_flag.equals("5") ||
						orderItem.dcl_flag.equals("6") ||
						orderItem.dcl_flag.equals("7") ||
						orderItem.dcl_flag.equals("8")) {//合同已成交或者已委托完毕
					finishedList.add(orderItem);
				}else {
					unfinishedList.add(orderItem);
				}
			}
		}

		mDelegationAdapter.updateData(unfinishedList);
		mDelegationFinishedAdapter.updateData(finishedList);
	}
	
	private void execCancelOrderImpl(final GHS_TodayOrder_Item item, final String pwd) {
		// Shown on the main thread before the request starts and dismissed in postOrderResult.
		mLoadingDialog.show();
		new Thread(){
			@Override
			public void run() {
				// The request names the order by the row's market, trd_id and order_id, and sends
				// the password entered in the dialog.
				final GHS_PlaceOrder cancelOrder = mDataService.cancelOrder(
						GHS_Context.userInfo.user_id_cls, 
						GHS_Context.userInfo.user_id, 
						GHS_Context.userInfo.company_id, 
						item.market, 
						item.trd_id, 
						item.order_id, 
						pwd);
				
				postOrderResult(cancelOrder);
			}
		}.start();
	}

	private void postOrderResult(final GHS_PlaceOrder cancelOrder) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog.dismiss();

				String orderResult = "";
				String orderDesc = "";
				// On result "0" the dialog shows the order_id from the response and calls
				// updateSetting on the password dialog; otherwise it shows the server's content
				// text.
				if("0".equals(cancelOrder.result)){
					orderResult = "委托成功";
					orderDesc = "委托已提交, 合同号：" + cancelOrder.order_id;
					mPwdDialog.updateSetting();
					
				}else{
					orderResult = "委托失败";
					orderDesc = "委托失败:" + cancelOrder.content;
				}

				// Fetches again after either outcome so the lists show the order's new state.
				execGetTodayOrder();
				// The fragment may have detached while the request ran; in that case no result
				// dialog is shown.
				if (getActivity() != null) {
					new GHS_OrderResultDialog(getActivity(), orderResult, orderDesc).show();
				}
			}
		});
	}

	public static GHS_DelegationFragment newInstance(){	
		return new GHS_DelegationFragment();
	}
}
