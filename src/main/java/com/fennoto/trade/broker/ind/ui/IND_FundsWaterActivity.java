/*
 * Shows a sortable list of historical fund-movement records (IND_HistoryMoney). onCreate binds the
 * views, wires the back and refresh buttons and the header's sort callback, then starts the query
 * task. The refresh button reruns that task. The task shows a loading dialog and spins the refresh
 * icon while it runs. When its result is non-null, it swaps the shared datas list for the result's
 * child list and refreshes the adapter, which reads datas directly, so reloads and in-place sorts
 * both reach the ListView.
 */
package com.fennoto.trade.broker.ind.ui;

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
import com.fennoto.trade.broker.ind.model.IND_HistoryMoney;
import com.fennoto.trade.broker.ind.model.IND_HistoryMoneyMain;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史流水
 */
public class IND_FundsWaterActivity extends IND_TradeBaseActivity implements View.OnClickListener {
	public static final int TEXT_COLOR_NORMAL = 0XFF676767;
	public static final int TEXT_COLOR_SROT = 0XFF62A0EE;
	
	private ImageButton bt_return;
	private ImageButton bt_refresh;

	private ListView lv_fundsInfo;
	private FundsWaterAdapter mAdapter;
	/**
	 * Starts empty, so getCount is 0 before the first result. Each successful load replaces this
	 * list rather than filling it, and the adapter always reads this field instead of keeping its
	 * own copy.
	 */
	private List<IND_HistoryMoney> datas=new ArrayList<IND_HistoryMoney>();

	private IND_FundsMoveHeadView fundsMoveHeadView;
	/**
	 * Loaded for each run in onPreExecute and cancelled in onPostExecute to stop the refresh icon
	 * spinning.
	 */
	private RotateAnimation anim_2;


	private IND_TradeDataService dataService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ind_comm_trade_funds_water);
		
		// findViews must run first: setListener uses the buttons and mAdapter it creates, and the
		// query task needs bt_refresh.
		findViews();
		setListener();
		execFundsMovementQuery();
	}

	private void findViews() {
		bt_return = (ImageButton) findViewById(R.id.ib_back_funds_water);
		lv_fundsInfo = (ListView) findViewById(R.id.lv_funds_water);
		bt_refresh = (ImageButton) findViewById(R.id.ib_funds_water_refresh);
	

		fundsMoveHeadView = (IND_FundsMoveHeadView) findViewById(R.id.v_funds_move_head);
		mAdapter = new FundsWaterAdapter();
		lv_fundsInfo.setAdapter(mAdapter);

		dataService = IND_TradeDataService.getInstance();

	}

	private void setListener() {
		bt_return.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		
		// Header taps arrive as a column index (0 trade date, 1 value date, 2 amount) and a sort
		// type, handled by FundsWaterAdapter.sort.
		fundsMoveHeadView.setSortListner(new SortListener(){
			@Override
			public void sort(int column, int sortType) {
				mAdapter.sort(column, sortType);
			}
		});
	}

	//exec funds movement query
	private void execFundsMovementQuery() {
		new AsyncTask<Void, Void, IND_HistoryMoneyMain>() {
			// Each run keeps its own dialog here, so onPostExecute dismisses the one that run
			// showed.
			TradeLoadingDialog loadingDialog;
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(IND_FundsWaterActivity.this);
				loadingDialog.show();
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
						R.anim.trade_comm_loading_anim);
				bt_refresh.startAnimation(anim_2);
			}
			@Override
			protected IND_HistoryMoneyMain doInBackground(Void... params) {
				Map<String, Object> data=new HashMap<String, Object>();
				return null;
				
			}
			@Override
			protected void onPostExecute(IND_HistoryMoneyMain result1) {
				loadingDialog.dismiss();
				anim_2.cancel();
				
				// A null result leaves the current rows unchanged; the dialog and spinner are
				// still stopped above.
				if (result1 != null) {
					datas=result1.getChildList();
					mAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	//点击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back_funds_water) {
			finish();
		} else if (id == R.id.ib_funds_water_refresh) {
			execFundsMovementQuery();
		} else if (id == R.id.rl_funds_move_title0 || id == R.id.rl_funds_move_title1
				|| id == R.id.rl_funds_move_title2) {
		
		}
	}

//流水记录适配器
	class FundsWaterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public IND_HistoryMoney getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(IND_FundsWaterActivity.this).inflate(
						R.layout.comm_trade_funds_water_listitem, null);
				viewholder = new ViewHolder();
				viewholder.tv_trade_date = (TextView) convertView
						.findViewById(R.id.tv_trade_date_funds_water_item);
				viewholder.tv_succeed_date = (TextView) convertView
						.findViewById(R.id.tv_succeed_date_funds_water_item);
				viewholder.tv_change_cash = (TextView) convertView
						.findViewById(R.id.tv_change_date_funds_water_item);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			IND_HistoryMoney data = getItem(position);
			viewholder.tv_change_cash.setText(data.amount);
			// If date formatting throws, the raw value_date string is shown in both date cells
			// instead.
			try {
				viewholder.tv_trade_date.setText(TraderHelpUtil.formatDate(data.trade_date));
				viewholder.tv_succeed_date.setText(TraderHelpUtil.formatDate(data.value_date));
			} catch (Exception e) {
				
				viewholder.tv_trade_date.setText(data.value_date);
				viewholder.tv_succeed_date.setText(data.value_date);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_trade_date;
			TextView tv_succeed_date;
			TextView tv_change_cash;
		}

		/**
		 * Sorts datas in place by the chosen column, parsing each field as a double with 0.0
		 * passed as the default. sortState 1 gives ascending order, any other value descending.
		 * For amounts 12.5 and 3 the difference is 9.5: with sortState 1 compare returns 1 and 3
		 * comes first; otherwise it returns -1 and 12.5 comes first.
		 */
		public void sort(final int column, final int sortState) {
			Collections.sort(datas, new Comparator<IND_HistoryMoney>(){
				@Override
				public int compare(IND_HistoryMoney lhs, IND_HistoryMoney rhs) {
					double compareValue = 0.0;
					switch(column){
					case 0: // trade date
						compareValue = StringHelper.getDouble(lhs.trade_date, 0.0) - StringHelper.getDouble(rhs.trade_date, 0.0);
						break;
					case 1: // value date
						compareValue = StringHelper.getDouble(lhs.value_date, 0.0) - StringHelper.getDouble(rhs.value_date, 0.0);
						break;
					case 2: // amount
						compareValue = StringHelper.getDouble(lhs.amount, 0.0) - StringHelper.getDouble(rhs.amount, 0.0);
						break;
					}
					// Equal values, and any column outside 0 to 2 (compareValue stays 0), return
					// 0; Collections.sort is stable, so those rows keep their order.
					if(compareValue == 0){
						return 0;
					}
					return sortState == 1 ? (compareValue > 0 ? 1 : -1) : (compareValue < 0 ? 1 : -1);
				}
			});
			// The list was changed in place, so the ListView must be told to redraw.
			notifyDataSetChanged();
		}
	}
}
