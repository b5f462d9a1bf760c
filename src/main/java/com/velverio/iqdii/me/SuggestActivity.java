/*
 * Sends a free-text suggestion to the server. Tapping send takes the text, hides the send button
 * behind a loading view, and submits the uid and text through the data manager on a worker thread.
 * mHandler then restores the button and shows a toast, clearing the box only on success.
 * MTextWatcher trims the box whenever its text runs past 200 characters.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqCommitAppSuggest;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;

public class SuggestActivity extends BaseActivity implements View.OnClickListener{

	
	private Button mButtonBack;
	private EditText mEditTextCommpent;
	private Button mButtonSend;
	private DTRefreshLogding mDtRefreshLogding;
	
	private String comment = "";
	private String msgDes = "";
	
	/**
	 * Message codes here are 0 for success and 1 for failure, the opposite of
	 * StandPassWordActivity. The failure toast uses fixed text rather than the server message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://发送成功
				// Only success clears the box, so after a failure the user can resend the same
				// text.
				mEditTextCommpent.setText("");
				mDtRefreshLogding.setVisibility(View.GONE);
				mButtonSend.setVisibility(View.VISIBLE);
				
				Utils.showTostCenter(SuggestActivity.this, "发送成功");
				
				break;
			case 1://发送失败
				mDtRefreshLogding.setVisibility(View.GONE);
				mButtonSend.setVisibility(View.VISIBLE);
				
				Utils.showTostCenter(SuggestActivity.this, "发送失败，请检查是否登录行情");
				
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_suggest);
		
		findViews();
		
		setListners();
	}

	private void findViews() {
		mButtonBack = (Button)findViewById(R.id.bt_back);
		mEditTextCommpent = (EditText)findViewById(R.id.et_comment_send);
		mButtonSend = (Button)findViewById(R.id.bt_send);
		mDtRefreshLogding = (DTRefreshLogding)findViewById(R.id.dtr_refresh);
	}

	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mEditTextCommpent.addTextChangedListener(new MTextWatcher());
		mButtonSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			
			SuggestActivity.this.finish();
			
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out); 
			
			break;
		case R.id.bt_send:
			//文本内容
			comment = mEditTextCommpent.getText().toString();
			//发送
			if(comment!=null && comment.length()>0){
				// Swapping the button for the loading view stops a second tap from starting
				// another request until the handler swaps them back.
				mButtonSend.setVisibility(View.GONE);
				mDtRefreshLogding.setVisibility(View.VISIBLE);
				mDtRefreshLogding.setLoading();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						ReqCommitAppSuggest mReqCommitAppSuggest  = new ReqCommitAppSuggest();
						mReqCommitAppSuggest.setUid(loginInfo.uid);
						mReqCommitAppSuggest.setText(comment);
						Msg msg = mDataManager.commitAPPSuggest(mReqCommitAppSuggest,new ReqParams(getParams_2()));
						// Result 1 is success; any other result goes to message 1.
						if(msg.getResult()==1){
							mHandler.sendEmptyMessage(0);
						}else {
							msgDes = msg.getMsg();
							mHandler.sendEmptyMessage(1);
						}
						
					}
				}).start();
			}else {
				
				Utils.showTostCenter(this, "字数不能为空");
			}
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 对输入框，加字数的控制 
	 */
	private class MTextWatcher implements TextWatcher{  
		
		private CharSequence temp;//监听前的文本   
		private int selectionStart;  
		private int selectionEnd;  

		@Override  
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,  
				int arg3) {
			temp = s;   
		}   

		@Override  
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {   

		}   

		@Override  
		public void afterTextChanged(Editable s) {   
			selectionStart =mEditTextCommpent.getSelectionStart();
			selectionEnd = mEditTextCommpent.getSelectionEnd();

			// 超过200字时删除光标前的一个字符
			if (temp.length() > 200) {
				// With a collapsed cursor at 201, the range is 200 to 201, so one character is
				// removed. setText then writes the shortened text back, and setSelection restores
				// the saved cursor index.
				s.delete(selectionStart-1, selectionEnd);
				int tempSelection = selectionStart;
				mEditTextCommpent.setText(s);
				mEditTextCommpent.setSelection(tempSelection);
			}   
		}   
	} 

}
