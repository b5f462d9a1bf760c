/*
 * Settings screen for one friend: it reads the FriendParams extra, shows the note name, opens
 * FriendNoteActivity to edit it, toggles two block flags and deletes the friend after a
 * confirmation dialog. Each exit returns that FriendParams, carrying the latest note name, with
 * RESULT_OK. Block changes are sent only on back, and a delete closes the screen once its result
 * reaches mHandler.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqDeleteFriend;
import com.velverio.iqdii.datamanager.bean.ReqFriendBlock;

/**
 * 好友设置界面
 */
public class FriendSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code for the note screen; onActivityResult accepts a new note name only when it
	 * comes back with this code.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Codes handed to CommUserAction so its results come back to mHandler as msg.what; only the
	 * delete code is acted on there.
	 */
	public static final int set_block_handler_code = 2;
	public static final int delete_friend_handler_code = 3;
	//删除好友Action
	private ActionStatus deleteActionStatus;
	private RelativeLayout mRelativeSetNote;
	private TextView mTextViewNote;
	private CheckBox mCheckboxBlockHim;
	private CheckBox mCheckboxBlockMe;
	private Button mButtonDelete;
	private Button mButtonBack;
	
	private FriendParams friendParams;
	
	private String touid;
	private String nnm;
	
	private CommUserAction action;
	
	private ActionStatus actionStatus;
	/**
	 * Block values are "1" for checked and "0" for unchecked, and each stays null until its own
	 * checkbox is toggled.
	 */
	private String blockHim;
	private String blockMe;
	
	/**
	 * Set by any toggle, even one that restores a box, so the block request is skipped on back
	 * only if neither box was touched.
	 */
	private boolean blockChanged = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case delete_friend_handler_code:
					// When the delete status reads 1 the returned params mark the friend as "0";
					// otherwise only the note name is written back.
					switch (deleteActionStatus.getStauts()) {
						case 1:
							friendParams.setFriend("0");
							break;
					}
					Intent resultIntent = new Intent();
					friendParams.setNnm(nnm);
					resultIntent.putExtra("friendParams", friendParams);
					FriendSettingActivity.this.setResult(RESULT_OK, resultIntent);
					finish();
					overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
					break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.ly_me_friend_setting);
	    // Views are looked up first because listeners attach to them and initDatas writes the note
	    // name into mTextViewNote.
	    setViews();
	    setListeners();
	    initDatas();
	}
	
	private void setViews(){
		mRelativeSetNote = (RelativeLayout) findViewById(R.id.rl_friend_setting_note);
		mCheckboxBlockHim = (CheckBox) findViewById(R.id.cb_friend_setting_block_him);
		mCheckboxBlockMe = (CheckBox) findViewById(R.id.cb_friend_setting_block_me);
		mButtonDelete = (Button) findViewById(R.id.bt_friend_delete);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mTextViewNote = (TextView) findViewById(R.id.tv_friend_note);
	}
	
	private void setListeners(){
		mRelativeSetNote.setOnClickListener(this);
		mButtonDelete.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mCheckboxBlockHim.setOnCheckedChangeListener(this);
		mCheckboxBlockMe.setOnCheckedChangeListener(this);
	}
	
	private void initDatas(){
		Intent intent = getIntent();
		// The caller must supply a FriendParams extra; its uid is the target of the block and
		// delete requests.
		friendParams = (FriendParams) intent.getExtras().get("friendParams");
		
		touid = friendParams.getUid();
		nnm = friendParams.getNnm();
		
		//设置备注名称显示
		mTextViewNote.setText(nnm);
		
		action = new CommUserActionImpl();
		actionStatus = new ActionStatus(4);
		deleteActionStatus = new ActionStatus(4);
	}
	
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch(v.getId()){
		//设置备注名称
		case R.id.rl_friend_setting_note:
			Intent intent = new Intent(FriendSettingActivity.this, FriendNoteActivity.class);
			intent.putExtra("touid", touid);
			intent.putExtra("nnm", nnm);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		//返回
		case R.id.bt_back:
			// The block request is started and the screen finishes at once, without waiting for
			// its reply.
			if(blockChanged){
				action.setFriendBlock(FriendSettingActivity.this, mDataManager, new ReqFriendBlock(loginInfo.uid, touid, blockHim, blockMe), mHandler, set_block_handler_code, actionStatus);
			}
			Intent resultIntent = new Intent();
			friendParams.setNnm(nnm);
			resultIntent.putExtra("friendParams", friendParams);
			FriendSettingActivity.this.setResult(RESULT_OK, resultIntent);
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		//删除好友
		case R.id.bt_friend_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(FriendSettingActivity.this);
			// Not cancelable, so the dialog closes only through its buttons, and cancel sends
			// nothing.
			builder.setTitle("删除好友").setMessage("确认删除该好友吗？").setCancelable(false).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The screen stays open until the result arrives in mHandler under
					// delete_friend_handler_code, which then returns the result and finishes.
					action.deleteFriend(FriendSettingActivity.this, mDataManager, new ReqDeleteFriend(loginInfo.uid, friendParams.getUid()), mHandler, delete_friend_handler_code, deleteActionStatus);
					dialog.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		}
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		blockChanged = true;
		switch (buttonView.getId()) {
			case R.id.cb_friend_setting_block_him:
				blockHim = "0";
				if(isChecked){
					blockHim = "1";
				}
				break;
			case R.id.cb_friend_setting_block_me:
				blockMe = "0";
				if(isChecked){
					blockMe = "1";
				}
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE:
				if(resultCode == RESULT_OK){
					// The returned intent must carry an nnm extra; the new name is shown now and
					// sent back to the caller on exit.
					nnm = data.getExtras().getString("nnm");
					mTextViewNote.setText(nnm);
				}
				break;
		}
	}
}
