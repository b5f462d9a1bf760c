/*
 * Entry menu for new-stock subscription. One row opens the list of stocks open for subscription,
 * another opens the user's own subscriptions, and back closes the screen.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * 新股申购主界面
 */
public class GKS_EIPOMainActivity extends GKS_EIPOBaseActivity implements View.OnClickListener{
    
	private RelativeLayout rlAddNewStock,rlMyNewStock;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_main_activity);		
		initView();
		setListener();
	}
	
	private void initView(){
		ibBack = (ImageButton)findViewById(R.id.ib_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("新股申购");
		rlAddNewStock = (RelativeLayout)findViewById(R.id.rl_gks_eipo_main_add_newstock_ly);
		rlMyNewStock = (RelativeLayout)findViewById(R.id.rl_gks_eipo_main_my_newstock_ly);
	}
	
	private void setListener(){
		ibBack.setOnClickListener(this);
		rlAddNewStock.setOnClickListener(this);
		rlMyNewStock.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_back == id){
			finish();
			
		}else if(R.id.rl_gks_eipo_main_add_newstock_ly == id){
			// Opens GKS_EIPOApplyNewStockActivity without finishing this screen, so back returns
			// to the menu.
			Intent intent = new Intent(this, GKS_EIPOApplyNewStockActivity.class);
			this.startActivity(intent);
			
		}else if(R.id.rl_gks_eipo_main_my_newstock_ly == id){
			// Opens GKS_EIPOMySubscribeActivity, which reloads its list every time it resumes.
			Intent intent = new Intent(this, GKS_EIPOMySubscribeActivity.class);
			this.startActivity(intent);
		}
	}
}
