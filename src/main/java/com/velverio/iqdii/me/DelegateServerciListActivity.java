/*
 * Shows a list of service entries, each with a name and an icon loaded from the price server, and
 * relays a choice made further on back to the caller. onCreate shows the entries saved in FinalDb
 * at once. Every onResume and every tap on the top-right refresh control fetches the list on a
 * worker thread, and mHandler stores it, refreshes the adapter and stops the loading indicators.
 * addBrokers filters the displayed list after each load. Tapping an entry opens
 * DelegatePhoneDetailActivity; when that returns result 200 its name and tlete extras are passed
 * up with the same result and this screen finishes.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServiceBean;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * 类名：DelegateServerciListActivity
 * 功能：委托服务器列表展示页
 */
public class DelegateServerciListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LayoutInflater mLayoutInflater;
	/**
	 * Backs the adapter; it is replaced by the database read in initDelegateServercie and later
	 * refilled in place by mHandler.
	 */
	private List<ServiceBean> mListServiceBeans = new ArrayList<ServiceBean>();
	/**
	 * Written by the worker thread with the fetched list and read by mHandler's case 0.
	 */
	private List<ServiceBean> mListServiceBeansTmp = new ArrayList<ServiceBean>();
	private DelegateServerciAdapter mDelegateServerciAdapter;
	private PullToRefreshListView mPullToRefreshListViewDelegateService;
	private DTRefreshLogding mDtRefreshLogdingTopRight;

	private MyOnPullEventListener mMyOnPullEventListener;
	private Button mButtonBack;
	private FinalBitmap mFinalBitmap;
	private FinalDb mFinalDb;
	/**
	 * Failure text set by the worker thread and shown by mHandler's case 1.
	 */
	private String msgDes = "";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The table is wiped and rewritten with the fetched entries, so the database
					// keeps the unfiltered list and addBrokers filters only the displayed copy.
					mFinalDb.deleteAll(ServiceBean.class);
					for (ServiceBean mServiceBean : mListServiceBeansTmp) {
						mFinalDb.save(mServiceBean);
					}
					mListServiceBeans.clear();
					mListServiceBeans.addAll(mListServiceBeansTmp);
					addBrokers();
					mDelegateServerciAdapter.notifyDataSetChanged();
					// Both indicators are cleared on success and on failure so neither stays in
					// its loading state.
					mPullToRefreshListViewDelegateService.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					Utils.showTostCenter(DelegateServerciListActivity.this, "更新成功");
					break;
				case 1:
					Utils.showTostCenter(DelegateServerciListActivity.this, "" + msgDes);
					mPullToRefreshListViewDelegateService.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_delegate_service);
		initPullEventListener();
		findViews();
		setListeners();
		initFinalBitmap();
		initLayoutInflater();
		initFinalDB();
		initDelegateServercie();
		// The adapter is created after the database read, so its first layout already shows stored
		// entries.
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, right after onCreate shows the stored list, so each visit
		// refreshes from the server.
		getDelegateServerci();
	}

	/**
	 * 初始化listview的滑动事件监听器
	 * <p>方法名：initPullEventListener</p>
	 * <p>返回类型：void</p>
	 */
	private void initPullEventListener() {
		mMyOnPullEventListener = new MyOnPullEventListener(this);
	}

	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_top_right_refresh);
		mPullToRefreshListViewDelegateService = (PullToRefreshListView) findViewById(R.id.pull_lv_news_list);
		// 屏蔽下拉刷新
		mPullToRefreshListViewDelegateService.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void initFinalBitmap() {
		mFinalBitmap = FinalBitmap.create(this);
		mFinalBitmap.configLoadingImage(R.drawable.list_default_image);
	}

	/**
	 * 初始化listview
	 * <p>方法名：initListView</p>
	 * <p>返回类型：void</p>
	 */
	private void initListView() {
		mDelegateServerciAdapter = new DelegateServerciAdapter();
		mPullToRefreshListViewDelegateService.setAdapter(mDelegateServerciAdapter);
		mPullToRefreshListViewDelegateService.setOnPullEventListener(mMyOnPullEventListener);

	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		// With pull disabled in findViews, refreshes come from onResume and the top-right control,
		// though this listener stays registered.
		mPullToRefreshListViewDelegateService.setOnRefreshListener(new MyOnRefreshListener());
		mPullToRefreshListViewDelegateService.setOnItemClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(new MyTopRightOnclick());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
				break;
			case R.id.bt_add_or_cancle_channel:
				break;
		}

	}

	private void initLayoutInflater() {
		mLayoutInflater = LayoutInflater.from(this);
	}

	/**
	 * 初始化FinalDB
	 * <p>方法名：initFinalDB</p>
	 * <p>返回类型：void</p>
	 */
	private void initFinalDB() {
		mFinalDb = FinalDb.create(getApplicationContext());
	}

	/**
	 * 初始化委托设备数据
	 * <p>方法名：initDelegateServercie</p>
	 * <p>返回类型：void</p>
	 */
	private void initDelegateServercie() {
		// Rows from the last successful fetch, shown before any network reply arrives.
		mListServiceBeans = mFinalDb.findAll(ServiceBean.class);
		addBrokers();
	}

	private void getDelegateServerci() {
		// The list is fetched off the main thread. mHandler gets 0 with the entries in
		// mListServiceBeansTmp, or 1 with the failure text in msgDes.
		mDtRefreshLogdingTopRight.setLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Result 1 marks success; any other value is handled as a failure.
				Msg<List<ServiceBean>> msg = mDataManager.getDelegateServerci();
				if (msg.getResult() == 1) {
					mListServiceBeansTmp = msg.getT();
					mHandler.sendEmptyMessage(0);
				} else {
					msgDes = msg.getMsg();
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * listview的item点击监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, DelegatePhoneDetailActivity.class);
		// 列表带有头部视图，位置需减1
		mIntent.putExtra("key", mListServiceBeans.get(position - 1).getKey());
		mIntent.putExtra("name", mListServiceBeans.get(position - 1).getChs());
		// Request code 100 is not checked; onActivityResult reacts to the result code alone.
		startActivityForResult(mIntent, 100);
		overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
	}

	/**
	 * 执行下拉刷新的监听器
	 */
	private class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getDelegateServerci();
		}

	}

	/**
	 * 标题右边的刷新按钮的点击监听器
	 */
	private class MyTopRightOnclick implements DTRefreshLogding.OnClick {

		@Override
		public void onClickRefresh() {
			getDelegateServerci();
		}

	}

	/**
	 * 委托服务器列表的Adapter
	 */
	private class DelegateServerciAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against a null list, so the adapter reports zero rows instead of failing.
			return mListServiceBeans == null ? 0 : mListServiceBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mListServiceBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServiceBean mServiceBean = (ServiceBean) getItem(position);
			View view = mLayoutInflater.inflate(R.layout.com_deletgate_serverci_item, null);
			TextView mTextViewName = (TextView) view.findViewById(R.id.tv_name);
			ImageView mImageViewIcon = (ImageView) view.findViewById(R.id.iv_icon);
			mTextViewName.setText(mServiceBean.getChs());
			// The icon sits beside the list on the quote server: for key "ABC" the URL ends in
			// "/png/ABC.png".
			mFinalBitmap.display(mImageViewIcon,
					new StringBuilder(Constants.PRICE_SERVER).append("/smx/mobile/service/png/").append(mServiceBean.getKey()).append(".png")
							.toString());
			return view;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 200 from the detail screen is forwarded with the same extras, so
		// DelegatePhoneSettingActivity receives them under its own request code 200.
		if (resultCode == 200) {
			String tlete = data.getStringExtra("tlete");
			String name = data.getStringExtra("name");
			Intent mIntent = new Intent();
			mIntent.putExtra("tlete", tlete);
			mIntent.putExtra("name", name);
			setResult(200, mIntent);
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * In the com.velverio.iqdii package, only the first entry keyed "TSCI" is removed; breaking
	 * right away avoids skipping an element after the removal shifts the indices. In any other
	 * package, only entries whose key equals currBrokerKey are kept, which can leave the list
	 * empty.
	 */
	private void addBrokers() {
		int size = mListServiceBeans.size();
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			for (int i = 0; i < size; i++) {
				if ("TSCI".equals(mListServiceBeans.get(i).getKey())) {
					mListServiceBeans.remove(i);
					break;
				}
			}
		} else {
			// Collects the entries to drop: with keys [A, B, C] and currBrokerKey "B", this gets A
			// and C, and removeAll below leaves [B].
			List<ServiceBean> mListServiceBeansTemp = new ArrayList<ServiceBean>();
			for (int i = 0; i < size; i++) {
				if (!TraderHelpUtil.currBrokerKey.equals(mListServiceBeans.get(i).getKey())) {
					mListServiceBeansTemp.add(mListServiceBeans.get(i));
				}
			}
			// removeAll works on the list in place, so the adapter's list field keeps pointing to
			// the filtered data.
			mListServiceBeans.removeAll(mListServiceBeansTemp);
		}
	}
}
