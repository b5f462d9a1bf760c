/*
 * Shows the current account's funds movement history as a sortable list. onCreate binds the views,
 * wires the listeners and starts a query. The query runs on a background thread and asks
 * CIC_TradeDataService for the records of CIC_TradeGlobal.currentAccountInfo.account_code,
 * converting the returned map into a CIC_HistoryMoneyMain. Back on the UI thread it swaps that
 * model's child list into the shared datas field. The inner adapter always reads that field, so
 * swapping it and notifying the adapter refreshes the rows, and the header view's sort callback
 * reorders the same list in place.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.model.CIC_HistoryMoney;
import com.fennoto.trade.broker.cic.model.CIC_HistoryMoneyMain;
import com.fennoto.trade.broker.cic.service.CIC_DataConverter;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CIC_FundsWaterActivity extends CIC_TradeBaseActivity implements View.OnClickListener{

	public static final int TEXT_COLOR_SROT = 0xff62a0ee;
	public static final int TEXT_COLOR_NORMAL = 0xff676767;
	private ImageButton bt_return;
	private ListView lv_fundsInfo;
	/**
	 * Starts as an empty list so the adapter reports zero rows until the first query returns.
	 */
	private List<CIC_HistoryMoney> datas = new ArrayList<CIC_HistoryMoney>();
	private ImageButton bt_refresh;
	private CIC_FundsMoveHeadView fundsMoveHeadView;
	/**
	 * Shared by every query run, so onPostExecute cancels whichever animation the latest
	 * onPreExecute stored here.
	 */
	private RotateAnimation anim_2;
	private FundsWaterAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comm_trade_funds_water);
		// Must run before setListener and the query: it assigns the views, the adapter and
		// dataService, which both of those then use.
		findViews();
		setListener();
		execFundsMovementQuery();
	}

	private void findViews() {
		bt_return = (ImageButton) findViewById(R.id.ib_back_funds_water);
		lv_fundsInfo = (ListView) findViewById(R.id.lv_funds_water);
		bt_refresh = (ImageButton) findViewById(R.id.ib_funds_water_refresh);
		fundsMoveHeadView = (CIC_FundsMoveHeadView) findViewById(R.id.v_funds_move_head);
		mAdapter = new FundsWaterAdapter();
		lv_fundsInfo.setAdapter(mAdapter);
		dataService = CIC_TradeDataService.getInstance();
	}

	private void setListener() {
		bt_return.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		// Column and direction come from the header view; the adapter reorders datas and redraws.
		fundsMoveHeadView.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}
	/**
	 * Set in findViews; doInBackground reads it, so the query must not start before findViews.
	 */
	private CIC_TradeDataService dataService;
	/**
	 * Each call, from onCreate or from every refresh click, starts a new task with its own loading
	 * dialog and restarts the refresh button's spin.
	 */
	private void execFundsMovementQuery(){
		new AsyncTask<Void, Void, CIC_HistoryMoneyMain>(){
			TradeLoadingDialog loadingDialog;
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(CIC_FundsWaterActivity.this);
				loadingDialog.show();
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),R.anim.trade_comm_loading_anim);
				bt_refresh.startAnimation(anim_2);
			}
			@Override
			protected CIC_HistoryMoneyMain doInBackground(Void... params) {
				Map<String, Object> requestParameters = new HashMap<String, Object>();
				// The only request parameter is the current account's code, read on the background
				// thread.
				requestParameters.put("accountid", CIC_TradeGlobal.currentAccountInfo.account_code);
				Map<String, Object> map = dataService.queryFundsWater(requestParameters);
				CIC_HistoryMoneyMain fundsData = CIC_DataConverter.getDataModel(map, CIC_HistoryMoneyMain.class);
				return fundsData;
			}
			@Override
			protected void onPostExecute(CIC_HistoryMoneyMain result) {
				loadingDialog.dismiss();
				anim_2.cancel();
				// Replaces the list reference rather than copying into it; the adapter reads the
				// field on each call, so it sees the new list.
				datas = result.getChildList();
				mAdapter.notifyDataSetChanged();
			}
		}.execute();
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back_funds_water) {
			finish();
		} else if (id == R.id.ib_funds_water_refresh) {
			execFundsMovementQuery();
		}
	}
	
	/**
	 * Inner class, so getCount, getItem and sort operate directly on the activity's current datas
	 * list.
	 */
	class FundsWaterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public CIC_HistoryMoney getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			TextView tv_trade_date; 
			TextView tv_succeed_date; 
			TextView tv_change_cash; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its three text views in a tag only when no recycled view
			// is supplied; recycled rows reuse the cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(CIC_FundsWaterActivity.this).inflate(R.layout.comm_trade_funds_water_listitem,null);
				holder = new ViewHolder();
				holder.tv_trade_date = (TextView) convertView.findViewById(R.id.tv_trade_date_funds_water_item);
				holder.tv_succeed_date = (TextView) convertView.findViewById(R.id.tv_succeed_date_funds_water_item);
				holder.tv_change_cash = (TextView) convertView.findViewById(R.id.tv_change_date_funds_water_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CIC_HistoryMoney data = getItem(position);
			try {
				holder.tv_trade_date.setText(TraderHelpUtil.formatDate(data.trade_date));
				holder.tv_succeed_date.setText(TraderHelpUtil.formatDate(data.value_date));
			} catch (Exception e) {
				holder.tv_trade_date.setText(data.value_date);
				holder.tv_succeed_date.setText(data.value_date);
			}
			// Rows whose type is neither Deposit nor Withdraw show no cash text and use the
			// normal text colour.
			if("Deposit".equals(data.type)){
				holder.tv_change_cash.setText("转入:"+data.amount+"("+data.currency+")");
				holder.tv_trade_date.setTextColor(getResources().getColor(R.color.c0015));
				holder.tv_succeed_date.setTextColor(getResources().getColor(R.color.c0015));
				holder.tv_change_cash.setTextColor(getResources().getColor(R.color.c0015));
			}else if("Withdraw".equals(data.type)){
				holder.tv_change_cash.setText("转出:"+data.amount+"("+data.currency+")");
				holder.tv_trade_date.setTextColor(getResources().getColor(R.color.c0008));
				holder.tv_succeed_date.setTextColor(getResources().getColor(R.color.c0008));
				holder.tv_change_cash.setTextColor(getResources().getColor(R.color.c0008));
			}else{
				holder.tv_change_cash.setText("");
				holder.tv_trade_date.setTextColor(TEXT_COLOR_NORMAL);
				holder.tv_succeed_date.setTextColor(TEXT_COLOR_NORMAL);
				holder.tv_change_cash.setTextColor(TEXT_COLOR_NORMAL);
			}
			return convertView;
		}

		public void sort(final int column, final int sortState) {
			// Compares fields as numbers, not strings. For column 2 with amounts "100" and "250.5"
			// the difference is -150.5: with sortState 1 the result is -1 and 100 comes first,
			// otherwise it is 1 and 250.5 comes first.
			Collections.sort(datas, new Comparator<CIC_HistoryMoney>() {
				@Override
				public int compare(CIC_HistoryMoney lhs, CIC_HistoryMoney rhs) {
					double compareValue = 0d;
					// getDouble is given 0d as its default for each side. A column other than 0, 1
					// or 2 leaves the difference at 0, so every pair compares equal and the stable
					// sort keeps the current order.
					switch (column) {
					case 0:
						compareValue = StringHelper.getDouble(lhs.trade_date,0d)-StringHelper.getDouble(rhs.trade_date,0d);
						break;
					case 1:
						compareValue = StringHelper.getDouble(lhs.value_date,0d)-StringHelper.getDouble(rhs.value_date,0d);
						break;
					case 2:
						compareValue = StringHelper.getDouble(lhs.amount,0d)-StringHelper.getDouble(rhs.amount,0d);
						break;
					}
					int ret = 0;
					if(compareValue==0){
						ret = 0;
					}else{
						// sortState 1 is ascending, anything else descending
						if(sortState==1){
							ret = compareValue>0?1:-1;
						}else{
							ret = compareValue<0?1:-1;
						}
					}
					return ret;
				}
			});
			// Redraws the list after the in-place sort, because the adapter has no separate copy
			// of the rows.
			notifyDataSetChanged();
		}

	}
}
