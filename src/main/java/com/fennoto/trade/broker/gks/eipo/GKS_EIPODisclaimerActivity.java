/*
 * Shows a disclaimer screen. Confirming opens GKS_EIPOMainActivity and back closes the screen.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;

public class GKS_EIPODisclaimerActivity extends GKS_EIPOBaseActivity implements View.OnClickListener{
    private Button btConfirm;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_disclaimer_layout);
		
		initView();
		setListener();
	}
	
	private void initView(){
		ibBack = (ImageButton)findViewById(R.id.ib_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("免责声明");
		btConfirm = (Button)findViewById(R.id.bt_eipo_disclaimer_confirm);
	}
	
	private void setListener(){
		ibBack.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_back == id){
			finish();
		}else if(R.id.bt_eipo_disclaimer_confirm == id){
			
			// The disclaimer is not finished here, so pressing back from the main screen returns
			// to it.
			Intent intent = new Intent(this, GKS_EIPOMainActivity.class);
			this.startActivity(intent);
		}
	}
}
