/*
 * A dialog that shows the disclaimer layout with accept and reject buttons and an agree checkbox.
 * Checking the box marks the accept button selected and clickable, and unchecking undoes both. The
 * views are looked up in onCreate, so they exist only once the dialog has been created.
 */
package com.velverio.iqdii.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velverio.iqdii.R;

public class DisclaimerDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	
	private Button mButtonAccept;
	private Button mButtonReject;
	private CheckBox mCheckBoxAngree;
	
	
	public DisclaimerDialog(Context context) {
		super(context);
	}

	public DisclaimerDialog(Context context, int theme){
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_disclaimer);
		init();
	}
	
	private void init(){
		initViews();
		setListeners();
	}
	
	private void initViews(){
		mButtonAccept = (Button)findViewById(R.id.bt_accpet);
		mButtonReject = (Button)findViewById(R.id.bt_reject);
		mCheckBoxAngree = (CheckBox)findViewById(R.id.cb_agree);
	}
	
	private void setListeners(){
		mButtonAccept.setOnClickListener(this);
		mButtonReject.setOnClickListener(this);
		mCheckBoxAngree.setOnClickListener(this);
		mCheckBoxAngree.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.bt_accpet ||id == R.id.bt_reject){
		}else if (id == R.id.cb_agree) {
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The accept button starts in whatever state the layout gives it. Only a change of the
		// checkbox updates it, and both selection and clickability follow the checked state.
		if(isChecked){
			mButtonAccept.setSelected(true);
			mButtonAccept.setClickable(true);
		}else {
			mButtonAccept.setSelected(false);
			mButtonAccept.setClickable(false);
		}
	}

}
