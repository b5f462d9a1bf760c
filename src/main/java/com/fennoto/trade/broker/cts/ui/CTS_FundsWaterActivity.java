/*
 * Lists funds movements with a trade date, a value date and a deposit or withdraw amount, sorted
 * by a column chosen in the header view. Loading reads the
 * CTS_GlobalUtilTrade.reportedCashMovement field on a background thread while a loading dialog
 * shows and the refresh button spins. It then swaps the adapter's list on the main thread. The
 * header's SortListener forwards the column and state to the adapter, which sorts the shared datas
 * list in place and redraws.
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
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.model.CTS_HistoryMoney;
import com.fennoto.trade.broker.cts.model.CTS_HistoryMoneyMain;
import com.fennoto.trade.broker.cts.service.CTS_GlobalUtilTrade;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CTS_FundsWaterActivity extends CTS_TradeBaseActivity implements View.OnClickListener{
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	private CTS_FundsMoveHeadView fundsMoveHeadView;
	private ListView lv_fundsInfo;
	private ImageButton bt_return, bt_refresh;
	private RotateAnimation anim_2;
	private FundsWaterAdapter mAdapter;
	/**
	 * Shared by the adapter and the loader; the loader replaces it with the loaded child list.
	 */
	private List<CTS_HistoryMoney> datas = new ArrayList<>();
	
	private CTS_TradeDataService dataService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cts_comm_trade_funds_water);
		
		findViews();
		setListener();

		// Runs once on create; the refresh button runs it again.
		execFundsMovementQuery();
	}
	
	private void findViews() {  
		bt_return = (ImageButton) findViewById(R.id.ib_back_funds_water);
		lv_fundsInfo = (ListView) findViewById(R.id.lv_funds_water);
		bt_refresh = (ImageButton) findViewById(R.id.ib_funds_water_refresh);
		fundsMoveHeadView= (CTS_FundsMoveHeadView) findViewById(R.id.v_funds_move_head);
		
		mAdapter = new FundsWaterAdapter();
		lv_fundsInfo.setAdapter(mAdapter);
		
		dataService = CTS_TradeDataService.getInstance();
	}

	private void setListener() {
		bt_return.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		fundsMoveHeadView.setSortListner(new SortListener(){
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort( column, sortState );
			}
		});
	}
	
	private void execFundsMovementQuery() {
		new AsyncTask<Void,Void,CTS_HistoryMoneyMain>(){
			TradeLoadingDialog loadingDialog;
			
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(CTS_FundsWaterActivity.this);
				loadingDialog.show();
				//启动旋转动画效果
				anim_2 = (RotateAnimation)AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
				bt_refresh.startAnimation(anim_2);
			}
			@Override
			protected CTS_HistoryMoneyMain doInBackground(Void... params) {
				// No request is made here; the task only hands back the value already held in that
				// static field, which may be null.
				return CTS_GlobalUtilTrade.reportedCashMovement;
			}
			@Override
			protected void onPostExecute(CTS_HistoryMoneyMain result) {
				loadingDialog.dismiss();
				anim_2.cancel();
				// A null result keeps the previous list in place.
				if( result != null ) {
					datas = result.getChildList();
				}
				
				mAdapter.notifyDataSetChanged();
			}
		}.execute();
	}
	
	
	@Override
	public void onClick( View v ) {
		// Header title clicks are handled by the header view itself and reach the adapter through
		// its SortListener, so the title branches here do nothing.
		int id = v.getId();
		if ( R.id.ib_back_funds_water == id ) {
			finish();
		} else if ( R.id.ib_funds_water_refresh == id ) {
			execFundsMovementQuery();
		}else if( R.id.rl_funds_move_title0 == id ){
			
		}else if( R.id.rl_funds_move_title1 == id ){
			
		}else if( R.id.rl_funds_move_title2 == id ){
			
		}
	}
	
	class FundsWaterAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return datas.size();
		}
		
		@Override
		public CTS_HistoryMoney getItem( int index ) {
			return datas.get( index);
		}
		
		@Override
		public long getItemId( int index ) {
			return index;
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			final ViewHolder viewholder; 
			// Rows are recycled, and the ViewHolder tag saves repeating findViewById for each row.
			if(convertView==null){
				convertView = LayoutInflater.from( CTS_FundsWaterActivity.this ).inflate( R.layout.cts_comm_trade_funds_water_listitem , null );
			
				viewholder = new ViewHolder( );
				viewholder.tv_trade_date = (TextView) convertView.findViewById( R.id.tv_trade_date_funds_water_item );
				viewholder.tv_succeed_date = (TextView) convertView.findViewById( R.id.tv_succeed_date_funds_water_item );
				viewholder.tv_change_cash = (TextView) convertView.findViewById( R.id.tv_change_date_funds_water_item );
				convertView.setTag(viewholder);
				
			}else{
				viewholder = (ViewHolder)convertView.getTag();
			}
			final CTS_HistoryMoney data = getItem( position );
			// If formatDate throws, the raw date strings are shown instead.
			try {
				viewholder.tv_trade_date.setText( TraderHelpUtil.formatDate( data.trade_date ) );
				viewholder.tv_succeed_date.setText( TraderHelpUtil.formatDate(data.value_date) );

			} catch (Exception e) {
				viewholder.tv_trade_date.setText( data.trade_date );
				viewholder.tv_succeed_date.setText( data.value_date );

			}

			if ("Deposit".equals(data.type)) {
				//转入
				viewholder.tv_change_cash.setText( "转入: "+ data.amount + "(" + data.currency + ")" );
			} else if ("Withdraw".equals(data.type)) {
				//转出
				viewholder.tv_change_cash.setText( "转出: "+ data.amount + "(" + data.currency + ")" );
			} else {
				// Cleared because a recycled row may still hold the previous row's text.
				viewholder.tv_change_cash.setText( "" );
			}
			
			return convertView;
		}

		
		
		
		// 排序
    	public void sort( final int column, final int sortState ){
    		// Sorts datas in place by parsing the chosen field as a number, with 0.0 as the
    		// fallback given to StringHelper.getDouble.
    		Collections.sort( datas , new Comparator<CTS_HistoryMoney>(){
				@Override
				public int compare( CTS_HistoryMoney lhs, CTS_HistoryMoney rhs ) {
					double compareValue = 0;
					// A column outside 0 to 2 leaves the difference at 0, so all items compare
					// equal, and the stable Collections.sort keeps their order.
					switch( column ){
					case 0:{
						compareValue= StringHelper.getDouble(lhs.trade_date , 0.0) - StringHelper.getDouble(rhs.trade_date ,0.0);

					};break;
					case 1:{
						compareValue= StringHelper.getDouble(lhs.value_date , 0.0) - StringHelper.getDouble(rhs.value_date ,0.0); 
					};break;
					case 2:{
						compareValue= StringHelper.getDouble(lhs.amount , 0.0) - StringHelper.getDouble(rhs.amount ,0.0); 
					};break;
					}

					int result;
					// Uses the sign of the difference instead of casting it, so a gap like 0.4
					// isn't truncated to 0. State 1 sorts ascending and any other state
					// descending: amounts 500 and 1200 give -700, which returns -1 in state 1 and
					// 1 in state 0.
					if( compareValue == 0)result = 0;
					else if( sortState == 1){
						result = compareValue > 0 ? 1 : -1;
					}else{
						result = compareValue < 0 ? 1 : -1;

					}
					return result;
				}});
    		// Redraws the list in its new order.
    		notifyDataSetChanged();
    	}
		class ViewHolder {
			TextView tv_trade_date, tv_succeed_date, tv_change_cash;
		}
	} 

	
	
}
