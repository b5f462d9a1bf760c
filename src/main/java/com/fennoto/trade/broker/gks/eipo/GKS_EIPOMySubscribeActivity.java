/*
 * Lists the user's own subscriptions. onCreate binds the views and creates the adapter. Each
 * onResume queries GKS_EIPOLogic.execRequestMyStockList and, on success, replaces the held model
 * and hands its list to the adapter. Tapping a row passes the entry at that position to
 * GKS_EIPOMySubscribeDetailInfoActivity.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPOMySubscribeEntrust;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

/**
 * 我的申购列表
 */
public class GKS_EIPOMySubscribeActivity extends GKS_EIPOBaseActivity implements View.OnClickListener{
	private ListView lvMyStocks;
	/**
	 * Placeholder model whose list is given to the adapter in initData; the first successful query
	 * replaces it.
	 */
	private GKS_EIPOMySubscribeEntrust MySubscribe=new  GKS_EIPOMySubscribeEntrust();
	private GKS_EIPOMySubscribeListAdapter MySubscribeAdapter;
	private GKS_EIPOLogic eipoLogic;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_my_subscribe);
		
		initView();
		initData();
		setListener();
	}

	private void setListener() {
		  ibBack.setOnClickListener(this);
		  lvMyStocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GKS_EIPOMySubscribeActivity.this, GKS_EIPOMySubscribeDetailInfoActivity.class);
			 	// position indexes the current MySubscribe list. succeed swaps that list and the
			 	// adapter data together, so the row tapped matches the entry sent.
			 	intent.putExtra("stockInfo", MySubscribe.MyEntrustList.get(position));
				startActivity(intent);
			}
		}); 
	}

	private void initData(){
	     // initData must run before the first onResume, because execQueryMySubscribeList uses
	     // eipoLogic.
	     eipoLogic = GKS_EIPOLogic.getEipoLogic();
	     MySubscribeAdapter = new GKS_EIPOMySubscribeListAdapter(this, MySubscribe.MyEntrustList);
		 lvMyStocks.setAdapter(this.MySubscribeAdapter);
	}

	private void initView() {
		ibBack = (ImageButton)findViewById(R.id.ib_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("我的申购");
		lvMyStocks = (ListView)findViewById(R.id.lv_eipo_my_subscribe);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying in onResume refreshes the list on first display and again after returning from
		// the detail screen.
		execQueryMySubscribeList();
	}
	private void execQueryMySubscribeList(){
	    eipoRequestParams = eipoLogic.new EIPORequestParams();
		// An empty stock_code is sent to request the whole list rather than one stock.
		eipoRequestParams.map.put("stock_code","");
		
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		eipoLogic.execRequestMyStockList(eipoRequestParams,new GKS_EIPOLogic.Requester() {
			
			@Override
			public void succeed(GKS_EIPOLogic.ReponseResult result) {
				loadingDialog.dismiss();
				// The cast assumes the data service returns a GKS_EIPOMySubscribeEntrust for this
				// request.
				MySubscribe = (GKS_EIPOMySubscribeEntrust)result.baseModel;				
				MySubscribeAdapter.setData(MySubscribe.MyEntrustList);
				MySubscribeAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void faild(String msg) {
				loadingDialog.dismiss();
				Toast.makeText(GKS_EIPOMySubscribeActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the back button is registered here; row taps are handled by the item listener
		// above.
		if(R.id.ib_back == id){
			finish();
		}
	}

}
