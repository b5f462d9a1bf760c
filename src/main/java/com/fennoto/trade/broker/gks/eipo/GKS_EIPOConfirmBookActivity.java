/*
 * Shows the subscription confirmation terms with four radio buttons that all have to be checked
 * before the user can continue to GKS_EIPOApplyStockFillActivity. A "select all" label checks
 * every button at once.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;

public class GKS_EIPOConfirmBookActivity extends GKS_EIPOBaseActivity implements View.OnClickListener{
	private RadioButton rb1, rb2, rb3, rb4;
	private Button bt_next;
	private TextView tv_allChose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_new_stock_confirm_book);
		initView();
		setListener();
	}

	private void initView(){
		ibBack = (ImageButton)findViewById(R.id.ib_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		bt_next=(Button)findViewById(R.id.bt_eipo_next);
		tv_allChose=(TextView)findViewById(R.id.tv_allchose);
		// The select-all label is hidden by default in the layout and is revealed only on this
		// screen.
		tv_allChose.setVisibility(View.VISIBLE);
		TextView tvEipoNe= (TextView) findViewById(R.id.rb_eipo_ne);
		// A scrolling movement method lets long statement text scroll inside its own TextView.
		tvEipoNe.setMovementMethod(ScrollingMovementMethod.getInstance());  
		TextView tvEipoNew= (TextView) findViewById(R.id.rb_eipo_new);
		tvEipoNew.setMovementMethod(ScrollingMovementMethod.getInstance());  
		rb1 = (RadioButton) findViewById(R.id.rb_eipo_new_stock_confirm_rb1);
		rb2 = (RadioButton) findViewById(R.id.rb_eipo_new_stock_confirm_rb2);
		rb3 = (RadioButton) findViewById(R.id.rb_eipo_new_stock_confirm_rb3);
		rb4 = (RadioButton) findViewById(R.id.rb_eipo_new_stock_confirm_rb4);		
		tvTitle.setText("申购确认书");
	}

	private void setListener(){ 
		ibBack.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_allChose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_back == id){
			finish();
		}else if(R.id.bt_eipo_next == id){//下一步
			// Moving on requires all four buttons checked; if any one is unchecked, a "please
			// select all" Toast appears instead.
			if(rb1.isChecked()&&rb2.isChecked()&&rb3.isChecked()&&rb4.isChecked()){
				Intent intent = new Intent(this, GKS_EIPOApplyStockFillActivity.class);
				this.startActivity(intent);
			}else{
				Toast.makeText(this, "请全选", Toast.LENGTH_SHORT).show();
			}
		}else if(R.id.tv_allchose == id){//全选
			// Select-all only checks the buttons; it never unchecks them, so clicking it again
			// changes nothing.
			rb1.setChecked(true);
			rb2.setChecked(true);
			rb3.setChecked(true);
			rb4.setChecked(true);
		}
	}
}
