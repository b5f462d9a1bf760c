/*
 * Lets the user change the trade login password. A tap first runs checkPwd, which tests the inputs
 * in a fixed order and toasts only the first failure. If all checks pass, an AsyncTask shows a
 * loading dialog and sends the account id with the old and new passwords through changePwd on a
 * worker thread. It stores the returned result string in pwdResult, and back on the main thread
 * showChangePwdResult picks a message. Success logs out, finishes this screen and opens the trade
 * login screen.
 */
package com.fennoto.trade.broker.cic.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.model.CIC_BaseModel;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */
public class CIC_ChangePwdActivity extends CIC_TradeBaseActivity implements View.OnClickListener{
	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;
	
	private CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();
	/**
	 * Written by doInBackground and read in showChangePwdResult after onPostExecute; this class
	 * sets only its result field, never errMsg.
	 */
	private CIC_BaseModel pwdResult = new CIC_BaseModel();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cic_change_pwd_activity);
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(R.id.ib_back == viewId){//返回
			this.finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		}else if(R.id.bt_change_pwd == viewId){//修改密码
			execChangePwd();
		}
	}

	private void setViews(){
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mBtChangePwd = (Button) findViewById(R.id.bt_change_pwd);
		mTvPwdRule = (TextView) findViewById(R.id.tv_pwd_rule);
	}
	
	private void setListeners(){
		mIbBack.setOnClickListener(this);
		mBtChangePwd.setOnClickListener(this);
	}
	
	private void initData(){
		mTvPwdRule.setText(getResources().getString(R.string.cic_pwd_rule_text));
	}
	
	/**
	 * 提交修改密码
	 */
	private void execChangePwd(){
		//验证输入的密码是否通过
		if(!checkPwd()){
			return;
		}
		// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
		// the loading dialog is shown and dismissed on the UI thread.
		new AsyncTask<Void, Void, Void>() {
			TradeLoadingDialog loadingDialog;
			
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(CIC_ChangePwdActivity.this);
				loadingDialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				String oldPwd = mEtOldPwd.getText().toString();
				String newPwd = mEtNewPwd.getText().toString();
				Map<String, Object> requestParam = new HashMap<String, Object>();
				requestParam.put("AID", CIC_TradeGlobal.tradeLoginId);
				requestParam.put("OLPW", oldPwd);
				requestParam.put("NLPW", newPwd);
				requestParam.put("OTPW", "");
				requestParam.put("NTPW", "");
				Map<String, Object> resultMap = CIC_TradeDataService.getInstance().changePwd(requestParam);
				// String.valueOf turns a missing "result" entry into the text "null", which
				// matches neither "1" nor "-61" and falls through to the later branches.
				pwdResult.result = String.valueOf(resultMap.get("result"));
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				loadingDialog.dismiss();
				showChangePwdResult();
			}
		}.execute();
	}
	
	/**
	 * 输入密码验证
	 * @return
	 */
	private boolean checkPwd(){
		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();
		boolean result = true;
		if(oldPwd.equals("")){
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(!oldPwd.equals(CIC_TradeGlobal.tradeLoginPwd)){
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(newPwd.length()<6 || newPwd.length()>10){
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(!newPwd.matches("^[a-zA-Z0-9]{6,10}+$")){//正则表达式验证是否只包含字母和数字
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(!newPwd.equals(confirmPwd)){
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(newPwd.equals(oldPwd)){
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			result = false;
		}else if (hasChinese(newPwd)) {//不能包含中文
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	/**
     * 判断String是否包含中文
     */
    private boolean hasChinese(String source) {
        // The pattern can match an empty string at each position, so find() also returns
        // zero-length matches. Only a non-empty run in U+4E00–U+9FA5 sets the flag; for example,
        // "ab中c" yields "", "", then "中", giving true.
        String reg_charset = "([\\u4E00-\\u9FA5]*+)";
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(source);
        boolean flag = false;
        while (m.find()) {
            if (!"".equals(m.group(1))) {
                flag = true;
            }
        }
        return flag;
    }
	
	
	/**
	 * 显示修改密码结果
	 */
	private void showChangePwdResult(){
		if(pwdResult == null){
			Toast.makeText(this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
		}else if(pwdResult.result.equals("1")){//修改密码成功
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_change_success), Toast.LENGTH_SHORT).show();
			//注销登陆   并跳到登陆页面
			mDataService.logout(null);
			this.finish();
			Intent intent = new Intent(this,CIC_TradeLoginActivity.class);
			startActivity(intent);
		}else if(pwdResult.result.equals("-61")){//清算出错
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
		}else if(pwdResult.errMsg != null && !pwdResult.errMsg.equals("")){
			Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, getResources().getString(R.string.cic_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key behaves like the top-bar back button, using the same slide-out animation, and
		// returning true stops the default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK){//点击了返回键
			this.finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
