/*
 * Lists new stocks open for subscription and opens a detail screen for the one that is tapped. The
 * adapter is bound at creation to the list of a newly built model. Each onResume shows a loading
 * dialog and asks the shared GKS_EIPOLogic for a fresh list. On success the model is replaced and
 * its list goes to the adapter, and on failure the error is shown as a toast.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockList;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

/**
 * 新股申购列表页面
 */
public class GKS_EIPOApplyNewStockActivity extends GKS_EIPOBaseActivity implements OnClickListener {

	private ListView lvNewStocks;
	private GKS_EIPONewStockList newStockList = new GKS_EIPONewStockList();
	private GKS_EIPONewStockListAdapter newStockListAdapter;
	private GKS_EIPOLogic eipoLogic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_add_new_stock);
		initView();
		initData();
		setListener();
	}

	private void initView(){
		// ibBack and tvTitle are fields inherited from the base activity.
		ibBack = (ImageButton)findViewById(R.id.ib_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("立即申购");
		lvNewStocks = (ListView)findViewById(R.id.lv_eipo_new_stock_list);

	}

	private void initData(){
		eipoLogic = GKS_EIPOLogic.getEipoLogic();

		newStockListAdapter = new GKS_EIPONewStockListAdapter(this,newStockList.eipoList);
		lvNewStocks.setAdapter(newStockListAdapter);

	}
	private void setListener(){
		ibBack.setOnClickListener(this);
		lvNewStocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GKS_EIPOApplyNewStockActivity.this,GKS_EIPOStockInfoActivity.class);
				// The row is read from newStockList, which the latest successful query replaced,
				// so positions match the list last given to the adapter. The stock is also stored
				// in the inherited eipoStockInfo field.
				intent.putExtra("stockInfo",newStockList.eipoList.get(position));
				eipoStockInfo = newStockList.eipoList.get(position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_back){
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on every resume, including the first one after onCreate and
		// each return from the detail screen.
		execQueryNewStockList();
	}

	private void execQueryNewStockList(){
		// A new parameters object is made for each request. Because it is an inner class, it is
		// created through the eipoLogic instance.
		eipoRequestParams = eipoLogic.new EIPORequestParams();
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(GKS_EIPOApplyNewStockActivity.this);
		loadingDialog.show();
		eipoLogic.execRequestNewStockList(eipoRequestParams, new GKS_EIPOLogic.Requester() {
			@Override
			public void succeed(GKS_EIPOLogic.ReponseResult result) {
				// Both callbacks dismiss the loading dialog before doing anything else.
				loadingDialog.dismiss();
				// The cast expects this request to return a GKS_EIPONewStockList in baseModel.
				newStockList = (GKS_EIPONewStockList)result.baseModel;
				newStockListAdapter.setData(newStockList.eipoList);
				newStockListAdapter.notifyDataSetChanged();
			}

			@Override
			public void faild(String error) {
				loadingDialog.dismiss();
				Toast.makeText(GKS_EIPOApplyNewStockActivity.this,error,Toast.LENGTH_SHORT).show();
			}
		});
	}
}
