/*
 * Shows the movement records for one stock in a sortable list. The records come from the shared
 * static CTS_GlobalUtilTrade.reportedStockMovement and are not requested here. onCreate binds the
 * views and listeners, then starts an AsyncTask. On a worker thread the task calls
 * dataService.getStockName on that shared object, and back on the UI thread it points datas at the
 * object's child list and refreshes the adapter. The header view's sort callback reorders that
 * same list through the adapter. The refresh button reruns the task, and the back button finishes
 * the activity.
 */
package com.fennoto.trade.broker.cts.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStock;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStockMain;
import com.fennoto.trade.broker.cts.service.CTS_GlobalUtilTrade;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 个股流水
 * 
 * 
 */
public class CTS_StocksWaterActivity extends CTS_TradeBaseActivity implements
		View.OnClickListener {

	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;

	private ImageButton bt_return; // 返回按钮
	private ImageButton bt_refresh; // 刷新按钮
	private ListView lv_stocksInfo; // 个股流水的列表
	private StocksWaterAdapter mAdapter;
	/**
	 * Starts empty, so getCount returns 0 before the first query finishes. onPostExecute replaces
	 * this reference, and sort reorders whatever list it holds in place.
	 */
	private List<CTS_HistoryStock> datas = new ArrayList<CTS_HistoryStock>();
	private CTS_StocksMoveHeadView stocksMoveHeadView;

	/**
	 * Each query run assigns a new animation here, and the same run cancels it in onPostExecute.
	 */
	private RotateAnimation anim_2; // 加载动画

	private QueryDataMgr mQueryDataMgr;

	// 交易数据服务类
	private CTS_TradeDataService dataService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cts_comm_trade_stocks_water); // 个股流水 布局

		// findViews must run before setListener, because setListener attaches to the buttons and
		// header view it looks up. The query runs last, so that mAdapter exists when results
		// arrive.
		findViews();
		setListener();

		// 执行查询
		execStocksMovementQuery();

	}

	private void findViews() {

		bt_return = (ImageButton) findViewById(R.id.ib_back_stocks_water);
		lv_stocksInfo = (ListView) findViewById(R.id.lv_stocks_water);
		bt_refresh = (ImageButton) findViewById(R.id.ib_stocks_water_refresh);

		stocksMoveHeadView = (CTS_StocksMoveHeadView) findViewById(R.id.v_stocks_move_head);
		mAdapter = new StocksWaterAdapter();
		lv_stocksInfo.setAdapter(mAdapter);
		dataService = CTS_TradeDataService.getInstance();
		mQueryDataMgr = new QueryDataMgr();

	}

	private void setListener() {
		bt_return.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		/** 排序监听 */
		stocksMoveHeadView.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {
				// Delegates to the adapter, which sorts datas in place and redraws. The header
				// view supplies the column index and sort state.
				mAdapter.sort(column, sortState);
			}
		});

	}

	/**
	 * 个股流水查询
	 */
	private void execStocksMovementQuery() {

		// onPreExecute and onPostExecute run on the UI thread. Only doInBackground runs off it,
		// which keeps the getStockName call away from the UI.
		new AsyncTask<Void, Void, CTS_HistoryStockMain>() {

			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				// Each task instance keeps its own dialog, so the run that shows a dialog also
				// dismisses it.
				loadingDialog = new TradeLoadingDialog(
						CTS_StocksWaterActivity.this);
				loadingDialog.show();

				// 开启刷新按钮动画
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.trade_comm_loading_anim);
				bt_refresh.startAnimation(anim_2);

			}

			@Override
			protected CTS_HistoryStockMain doInBackground(Void... params) {

				CTS_HistoryStockMain stocksData = null;

				// When no shared movement data exists, the task returns null and onPostExecute
				// leaves the current list unchanged.
				if (CTS_GlobalUtilTrade.reportedStockMovement != null) {

					dataService.getStockName(
							CTS_GlobalUtilTrade.reportedStockMovement,
							mQueryDataMgr);
					stocksData = CTS_GlobalUtilTrade.reportedStockMovement;
				}

				return stocksData;
			}

			@Override
			protected void onPostExecute(CTS_HistoryStockMain result) {

				loadingDialog.dismiss();

				// 取消刷新按钮动画
				anim_2.cancel();

				// 没有流水数据时保留当前列表
				if (result != null) {
					datas = result.getChildList();
					mAdapter.notifyDataSetChanged();
				}

			}

		}.execute();
	}

	/**
	 * Reads the outer datas field on every call. After datas is reassigned, notifyDataSetChanged
	 * alone is enough to show the new records.
	 */
	class StocksWaterAdapter extends BaseAdapter {

		class ViewHolder {
			TextView tv_trade_stockName;
			TextView tv_trade_stockCode;
			TextView tv_trade_date;
			TextView tv_succeed_date;
			TextView tv_change_number;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public CTS_HistoryStock getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;

			// Inflates a row and caches its five TextViews in a ViewHolder only for a fresh row. A
			// recycled row reuses the holder stored in its tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(CTS_StocksWaterActivity.this)
						.inflate(R.layout.cts_comm_trade_stocks_water_listitem,
								null);
				viewholder = new ViewHolder();
				viewholder.tv_trade_stockName = (TextView) convertView
						.findViewById(R.id.tv_trade_stocks_water_stockName_item);
				viewholder.tv_trade_stockCode = (TextView) convertView
						.findViewById(R.id.tv_trade_stocks_water_stockCode_item);
				viewholder.tv_trade_date = (TextView) convertView
						.findViewById(R.id.tv_trade_date_stocks_water_item);
				viewholder.tv_succeed_date = (TextView) convertView
						.findViewById(R.id.tv_succeed_date_stocks_water_item);
				viewholder.tv_change_number = (TextView) convertView
						.findViewById(R.id.tv_change_date_stocks_water_item);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			CTS_HistoryStock data = getItem(position);

			// If anything here throws, for example formatDate on a value it cannot parse, the
			// catch writes the raw trade and value dates instead. Fields set before the throw keep
			// their new text.
			try {

				viewholder.tv_trade_stockName.setText(data.stock_name);
				viewholder.tv_trade_stockCode.setText(data.stock_code);

				viewholder.tv_trade_date.setText(TraderHelpUtil
						.formatDate(data.trade_date));
				viewholder.tv_succeed_date.setText(TraderHelpUtil
						.formatDate(data.value_date));
				viewholder.tv_change_number.setText(data.qty);

			} catch (Exception e) {
				viewholder.tv_trade_date.setText(data.trade_date);
				viewholder.tv_succeed_date.setText(data.value_date);
			}

			return convertView;
		}

		/**
		 * Column 0 compares trade_date, 1 compares value_date and 2 compares qty, each parsed with
		 * StringHelper.getDouble using 0 as the default. Any other column leaves result at 0, so
		 * every pair compares equal and the stable Collections.sort keeps the current order.
		 */
		public void sort(final int column, final int sortState) {
			Collections.sort(datas, new Comparator<CTS_HistoryStock>() {

				@Override
				public int compare(CTS_HistoryStock lhs, CTS_HistoryStock rhs) {
					int flag = 0;
					double result = 0;

					switch (column) {
					case 0:
						result = StringHelper.getDouble(lhs.trade_date, 0)
								- StringHelper.getDouble(rhs.trade_date, 0);
						break;
					case 1:
						result = StringHelper.getDouble(lhs.value_date, 0)
								- StringHelper.getDouble(rhs.value_date, 0);
						break;
					case 2:
						result = StringHelper.getDouble(lhs.qty, 0)
								- StringHelper.getDouble(rhs.qty, 0);
						break;
					}

					// Maps the sign of the difference to 1 or -1 rather than casting it, so a
					// difference like 0.5 is not truncated to 0. For qty "300" against "100",
					// result is 200: with sortState 1 this returns 1, giving ascending order, and
					// with any other state it returns -1, giving descending order.
					if (result == 0) {
						flag = 0;
					} else {
						if (sortState == 1) {
							flag = (result > 0) ? 1 : -1;
						} else {
							flag = (result < 0) ? 1 : -1;
						}
					}
					return flag;
				}
			});

			notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back_stocks_water) {
			finish();
		} else if (id == R.id.ib_stocks_water_refresh) {
			execStocksMovementQuery();
		}

	}
}
