/*
 * Edits the note name the signed-in user keeps for another user, whose uid and current note arrive
 * as the extras "touid" and "nnm". Save sends the field text through CommUserAction with
 * actionStatus and mHandler. On success, the handler returns that text as "nnm" with RESULT_OK and
 * closes; otherwise it shows a failure toast and stays open. Back also returns RESULT_OK with nnm.
 */
package com.velverio.iqdii.me.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqFriendNote;
import com.velverio.iqdii.util.Utils;

/** 设置好友备注名 */
public class FriendNoteActivity extends BaseActivity implements View.OnClickListener {

    /* views */
    private Button mButtonBack;
    private Button mButtonSave;
    private EditText mEditTextNote;

    /* handler 常量 */
    public static final int set_note_handler_code = 1;

    private String touid;
    /**
     * Holds the starting note and is replaced with the field text only after a successful save, so
     * back returns the last stored note, not unsaved edits.
     */
    private String nnm;

    private ActionStatus actionStatus;
    CommUserAction action;

    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case set_note_handler_code:
                    // Status 1 is success; any other status shows the failure toast and leaves the
                    // screen open so the user can retry.
                    if (actionStatus.getStauts() == 1) {
                        nnm = mEditTextNote.getText().toString();
                        Utils.showTostCenter(FriendNoteActivity.this, "设置成功");
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("nnm", nnm);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                    } else {
                        Utils.showTostCenter(FriendNoteActivity.this, "设置失败");
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_friend_note);
        setViews();
        setListeners();
        initData();
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_back) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("nnm", nnm);
            setResult(RESULT_OK, resultIntent);
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (viewId == R.id.bt_save) {
            // Connectivity is checked first, so no request is made while offline; the user gets a
            // toast instead.
            if (Utils.checkConnectibity(this)) {
                action.setFriendNote(this, mDataManager,
                        new ReqFriendNote(loginInfo.uid, touid, mEditTextNote.getText().toString()),
                        mHandler, set_note_handler_code, actionStatus);
            } else {
                Utils.showTostCenter(this, "当前网络不可用");
            }
        }

    }

    private void setViews() {
        this.mButtonBack = (Button) findViewById(R.id.bt_back);
        this.mButtonSave = (Button) findViewById(R.id.bt_save);
        this.mEditTextNote = (EditText) findViewById(R.id.et_friend_note);
    }

    private void setListeners() {
        this.mButtonBack.setOnClickListener(this);
        this.mButtonSave.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are read from the intent; "nnm" also fills the field, so editing starts from
        // the current note.
        this.touid = intent.getExtras().getString("touid");
        this.nnm = intent.getExtras().getString("nnm");
        this.mEditTextNote.setText(nnm);

        this.actionStatus = new ActionStatus(4);
        this.action = new CommUserActionImpl();
    }
}
