/*
 * Shows the user's bound brokers in two swipeable lists, BindInfo records on the A-share tab and
 * BrokerInfo records on the H-share tab, both built on static lists held by MarketUserManager.
 * onCreate builds both pager views, wires the listeners, then attaches the adapters and shows the
 * A list. onResume reapplies the back-button visibility from the current intent and starts a
 * background query that posts an adapter refresh when it finishes. Tapping a row navigates onward,
 * and swiping a row offers a delete item: the A delete unbinds remotely after a password dialog,
 * while the H delete only edits memory. Worker threads reach the UI only by posting to mHandler.
 */
package com.velverio.iqdii.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.adapter.MyBrokerA_Adapter;
import com.velverio.iqdii.trade.adapter.MyBrokerH_Adapter;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.trade.bean.BrokerInfo;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld2;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.MultiScreenHelper;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.InputPwdDialog;
import com.velverio.iqdii.view.swipmenulistview.SwipeMenu;
import com.velverio.iqdii.view.swipmenulistview.SwipeMenuCreator;
import com.velverio.iqdii.view.swipmenulistview.SwipeMenuItem;
import com.velverio.iqdii.view.swipmenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 我的证券商Activity
 */
public class MyBrokerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent 中 "what" 的取值
	 */
	public static final int WHAT_TO_HIDE_BACK = 1;
	/**
	 * Any 'what' other than WHAT_TO_HIDE_BACK leaves the back button visible in updatePage;
	 * switchBroker and the add-broker click both send this value.
	 */
	public static final int WHAT_TO_SHOW_BACK = 2;

	private Button mBtBack;
	private TextView mTvAddBroker;
	private RadioGroup mRgTab;
	private LinearLayout mLlBrokerList;
	private SharePreferenceUtil mPreferenceUtil;
	private RelativeLayout mRlTopBar; // 整个顶部栏部分

	// Adapter
	private MyBrokerA_Adapter mBrokerA_Adapter;
	private MyBrokerH_Adapter mBrokerH_Adapter;

	// H股列表项
	private ArrayList<BrokerInfo> mBrokerHDatas;
	// A股列表项
	private ArrayList<BindInfo> mBrokerADatas;
	// Pager的list
	private ArrayList<View> mPagers;

	// 两个pager
	private View viewBrokerA;
	private View viewBrokerH;
	private SwipeMenuListView mLvBrokerH;// H股列表
	private SwipeMenuListView mLvBrokerA;// A股列表

	/**
	 * Created while the activity is constructed on the main thread, so the runnables that worker
	 * threads post here run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 券商更多页的切换券商：回到我的券商
	 */
	public static void switchBroker(Activity from) {
		Intent intent = new Intent(from, MyBrokerActivity.class);
		// CLEAR_TOP removes the activities stacked above an existing MyBrokerActivity in the task,
		// so the user returns to the broker list instead of piling another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("what", WHAT_TO_SHOW_BACK);
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtrade_my_broker_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// updatePage, run from onResume after this, reads 'what' from getIntent(); without
		// replacing it the back button would keep the visibility from the first launch.
		this.setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The back button is set at once, while the A list is refreshed later from a worker
		// thread.
		updatePage();
		execRefreshBrokerA();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int iD = v.getId();

		if (R.id.bt_back == iD) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.push_right_out);
		} else if (R.id.tv_add_broker == iD) {
			Intent intent = new Intent(this, TradeLoginActivityOld2.class);
			intent.putExtra("what", WHAT_TO_SHOW_BACK);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		}
	}

	// ================================= private method ==================

	/**
	 * 初始化页面控件的对象
	 */
	private void setViews() {
		mBtBack = (Button) findViewById(R.id.bt_back);
		mTvAddBroker = (TextView) findViewById(R.id.tv_add_broker);
		mLlBrokerList = (LinearLayout) findViewById(R.id.ll_brokerlist);
		mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_nav);
		mPagers = new ArrayList<View>();

		// 获取A股/H股的视图
		viewBrokerA = getLayoutInflater().inflate(R.layout.jtrade_my_broker_pager_item, null);
		// Both tabs inflate the same layout, so each view holds its own lv_brokerlist and the two
		// lists are looked up separately below.
		viewBrokerH = getLayoutInflater().inflate(R.layout.jtrade_my_broker_pager_item, null);

		mLvBrokerA = (SwipeMenuListView) viewBrokerA.findViewById(R.id.lv_brokerlist);
		mLvBrokerH = (SwipeMenuListView) viewBrokerH.findViewById(R.id.lv_brokerlist);

		mPagers.add(viewBrokerA);
		mPagers.add(viewBrokerH);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		mBtBack.setOnClickListener(this);
		mTvAddBroker.setOnClickListener(this);
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 如果选中国A股
				if (checkedId == R.id.rb_broker_a) {
					// Clearing first keeps a single pager in the container; adding a view that
					// still has a parent would throw.
					mLlBrokerList.removeAllViews();
					mLlBrokerList.addView(viewBrokerA);
				}
				// 如果选中的是H股
				else if (checkedId == R.id.rb_broker_h) {
					mLlBrokerList.removeAllViews();
					mLlBrokerList.addView(viewBrokerH);
				}
			}
		});
		// 点击A股--点击进入展示详情activity
		mLvBrokerA.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BindInfo bindInfo = mBrokerA_Adapter.getItem(position);
				Intent intent = new Intent(MyBrokerActivity.this, MainTabActivity2.class);
				// Sends the company id, the logged-in uid and the login code as arg1 to arg3 under
				// 'what' 3 for MainTabActivity2 to act on.
				intent.putExtra("what", 3);
				intent.putExtra("arg1", bindInfo.company_id);
				intent.putExtra("arg2", MarketUserManager.loginInfo.uid);
				intent.putExtra("arg3", bindInfo.login_code);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			}
		});

		// 点击H股-- 点击进入展示详情activity
		mLvBrokerH.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BrokerInfo brokerInfo = mBrokerH_Adapter.getItem(position);

				try {
					// If the broker's trade session is alive, the user goes straight to
					// MainTabActivity2 with 'what' 8 and this screen finishes. Otherwise the
					// broker's H-share login activity opens, looked up by the lower-cased broker
					// code.
					Trade_Agent agent = Trade_Agent.getTradeAgent(brokerInfo.brokerCode);
					if (agent.isTradeAlive()) {
						Intent intent = new Intent(MyBrokerActivity.this, MainTabActivity2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("what", 8);
						intent.putExtra("arg1", brokerInfo.brokerCode);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(MyBrokerActivity.this, Trade_Agent.getLoginActivityOfH(brokerInfo.brokerCode
								.toLowerCase()));
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					}

				} catch (Exception e) {
					// Any exception from the lookups or the launch is only printed, and the tap
					// then has no visible effect.
					e.printStackTrace();
				}
			}
		});

		mLvBrokerA.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Final so the dialog callback, which runs later, can still read the selected
				// binding.
				final BindInfo bindInfo = mBrokerA_Adapter.getItem(position);

				InputPwdDialog dialog = new InputPwdDialog(MyBrokerActivity.this);

				dialog.getPwd(new InputPwdDialog.onFinishListener() {

					@Override
					public void onGetPwd(String password) {
						super.onGetPwd(password);
						// The entered password goes to the remote unbind together with the
						// binding's company_id.
						execDeleteBrokerA(password, bindInfo.company_id);
					}
				});
				return false;
			}
		});

		mLvBrokerH.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				BrokerInfo brokerInfo = mBrokerH_Adapter.getItem(position);
				// H brokers are removed only from the in-memory list; no remote call is made.
				execDeleteBrokerH(brokerInfo.brokerCode);
				return false;
			}
		});
	}

	/**
	 * 初始化数据， 加载数据到显示pager， 并设置点击事件
	 */
	private void initData() {
		// Created lazily; changeTheme reads this field to pick the top bar colour.
		if (mPreferenceUtil == null) mPreferenceUtil = new SharePreferenceUtil(this);
		// The adapters are built on the list objects MarketUserManager holds, not on copies made
		// here.
		mBrokerADatas = MarketUserManager.mBindInfos;
		mBrokerHDatas = MarketUserManager.mBrokerInfos;
		// pager数据源
		mBrokerA_Adapter = new MyBrokerA_Adapter(this, mBrokerADatas);
		mBrokerH_Adapter = new MyBrokerH_Adapter(this, mBrokerHDatas);
		mLvBrokerA.setAdapter(mBrokerA_Adapter);
		mLvBrokerH.setAdapter(mBrokerH_Adapter);

		// One creator is shared by both lists, and each row gets a single delete item 90dp wide on
		// a red-orange background.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
				        0x3F, 0x25)));
				deleteItem.setWidth(MultiScreenHelper.dp2px(MyBrokerActivity.this, 90 ));
				deleteItem.setIcon(R.drawable.jtrade_delete_broker);
				menu.addMenuItem(deleteItem);
			}
		};
		mLvBrokerA.setMenuCreator(creator);
		mLvBrokerH.setMenuCreator(creator);

		mLlBrokerList.removeAllViews();
		// The A tab's pager is the one shown initially.
		mLlBrokerList.addView(viewBrokerA);
	}

	private void execDeleteBrokerA(final String pwd, final String brokerCode) {
		new Thread() {
			public void run() {
				try {
					// A-share unbinding and querying always go through the agent looked up as
					// "ghs".
					Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");
					// An unbind result of 1 triggers a re-query of the bindings. A non-empty list
					// refreshes the view and shows a toast, an empty list sends the user to the
					// default trade tab, and a failed query or a failed unbind only shows a toast.
					Msg unbindMsg = agent.unbindSign("D", MarketUserManager.loginInfo.uid, brokerCode, pwd);
					if (unbindMsg.getResult() == 1) {
						// 解除签约成功
						Msg<ArrayList<BindInfo>> bindInfos = agent.queryBindInfo("D", MarketUserManager.loginInfo.uid, "");
						if (bindInfos.getResult() == 1) {
							// 查询成功，有数据，则刷新列表
							if (bindInfos.getT() != null && bindInfos.getT().size() > 0) {
								// postRefreshMyBrokerA reads MarketUserManager.mBindInfos, not
								// bindInfos.getT(), so the view shows the new bindings only if the
								// query stored them there.
								postRefreshMyBrokerA();

								postToast("解除签约成功:" + bindInfos.getMsg());
							}
							// 没数据，则回到默认交易页
							else {
								// With no bindings left there is nothing to list, so the user is
								// sent to MainTabActivity2 with 'what' 11.
								postToDefaultTradeTab();
							}
						}
						// 查询失败，只提示
						else {

							postToast("解除签约成功, 获取最新绑定券商列表失败");
						}
					} else {
						// 失败需要提示
						postToast("解除签约失败:" + unbindMsg.getMsg());
					}
				} catch (Exception e) {
					// Exceptions are only printed, and the user sees no toast in that case.
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void postToast(final String msg) {
		// Posting moves the toast onto the UI thread, because callers run on worker threads.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Utils.showTostCenter(MyBrokerActivity.this, msg);
			}
		});
	}

	private void postToDefaultTradeTab() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(MyBrokerActivity.this, MainTabActivity2.class);
				intent.putExtra("what", 11);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			}
		});
	}

	private void postRefreshMyBrokerA() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The static list is read again when the runnable runs, so a list object replaced
				// during the query is picked up.
				mBrokerADatas = MarketUserManager.mBindInfos;
				mBrokerA_Adapter.updateData(mBrokerADatas);
			}
		});
	}

	// 执行查询绑定券商,此处不做成功或失败的判断
	private void execRefreshBrokerA() {
		new Thread() {
			public void run() {
				try {
					Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");
					agent.queryBindInfo("D", MarketUserManager.loginInfo.uid, "");

					// The refresh shows whatever MarketUserManager.mBindInfos holds once the query
					// returns or fails.
					postRefreshMyBrokerA();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void updatePage() {
		// Only the local fields are rebound here; the adapters keep the lists they were given in
		// initData.
		mBrokerADatas = MarketUserManager.mBindInfos;
		mBrokerHDatas = MarketUserManager.mBrokerInfos;

		// Without extras, for example after a plain launch intent, the back button keeps its
		// current visibility.
		if (getIntent().getExtras() != null) {
			// A missing 'what' reads as 0, which is not WHAT_TO_HIDE_BACK, so the button is shown.
			int what = getIntent().getExtras().getInt("what");
			if (WHAT_TO_HIDE_BACK == what) {
				mBtBack.setVisibility(View.INVISIBLE);
			} else {
				mBtBack.setVisibility(View.VISIBLE);
			}
		}
	}

	private void execDeleteBrokerH(final String brokerCode) {
		// 先删除全局管理数据
		for (int i = 0; i < mBrokerHDatas.size(); i++) {
			if (mBrokerHDatas.get(i).brokerCode.equals(brokerCode)) {
				mBrokerHDatas.remove(i);
				break;
			}
		}
		// Writing back makes the static list refer to the edited list, which later updatePage and
		// initData calls read.
		MarketUserManager.mBrokerInfos = mBrokerHDatas;
		// 然后刷新界面
		mBrokerH_Adapter.updateData(mBrokerHDatas);
	}

	/**
	 * 根据当前主题设置顶部栏背景色
	 */
	@Override
	public void changeTheme() {
		// Themes 0 and 1 pick different top bar colours; any other value leaves the bar unchanged.
		switch (mPreferenceUtil.getCurrentTheme()) {
		case 0:
			mRlTopBar.setBackgroundColor(getResources().getColor(com.velverio.iqdii.R.color.comm_top_tab_backgroud_blank_style3));
			break;
		case 1:
			mRlTopBar.setBackgroundColor(getResources().getColor(com.velverio.iqdii.R.color.black_comm_top_tab_backgroud_blank_style));
			break;
		default:
			break;
		}
	}
}
