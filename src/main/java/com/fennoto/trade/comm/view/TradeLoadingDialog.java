/*
 * Provides a title-less dialog on a transparent window that spins an image beside an optional
 * message and detaches the animation when dismissed. show and dismiss catch and ignore any
 * exception, so callers get no error if the dialog cannot be attached or removed.
 */
package com.fennoto.trade.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoto.trade.R;

public class TradeLoadingDialog extends Dialog {

	private ImageView mIvLoading;
	private TextView mTvMsg;

	RotateAnimation anim_2;
	
	public TradeLoadingDialog(Context context) {
		super(context);
		// The title feature has to be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    setContentView(R.layout.comm_view_loading_dialog);
	    setCanceledOnTouchOutside(false);
	    setViews();
	    initData();
	}
	
	/** 
	 *  初始化视图
	 *  入参：无
	 *  返回值：无
	 * */  
	private void setViews(){
		mIvLoading = (ImageView)findViewById(R.id.iv_loading);
		mTvMsg = (TextView)findViewById(R.id.tv_msg);
	}
	/** 
	 *  初始化数据
	 *  入参：无
	 *  返回值：无
	 * */  
	private void initData(){
		// The cast requires the animation resource to load as a RotateAnimation; any other root
		// type throws ClassCastException during construction.
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getContext(),R.anim.trade_comm_loading_anim);
	}
	
	@Override
	public void show() {
		try {
			mIvLoading.startAnimation(anim_2);
			super.show();
		} catch (Exception e) {
		}
	}
	/** 
	 *  设置提示信息
	 *  入参：msg 提示信息
	 *  返回值：无
	 * */ 
	public void setMessage(String msg){
		mTvMsg.setText(msg);
	}
	
	public void show(boolean cancelble) {
		try {
			setCancelable(cancelble);
			show();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Clearing the animation after dismissing drops the view's reference to it; the next
			// show starts it again.
			mIvLoading.setAnimation(null);
		} catch (Exception e) {
		}
	}
}
