/*
 * Sets price alerts for one watchlist stock: an upper target price, a lower target price, a
 * change-percent value, and two further on/off switches. On create it takes the MyStock passed in
 * the intent and starts two background requests: one fetches the latest price and change, the
 * other fetches the saved alert settings to fill the fields and switches. One listener instance
 * serves all three input fields, so onFocusChange records the active field in
 * currentFocus/currentNotice/currentPercentNotice and afterTextChanged acts on that field. Hints
 * come from checkValue and calculatePercent, both relative to myStock.getXj(). Commit runs
 * doSubmitValidation, which either stops with a toast, asks for confirmation, or calls doSubmit to
 * send the settings and close the screen.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.MyNoticeReqData;
import com.velverio.iqdii.datamanager.bean.MyNoticeReqPrice;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyNotice;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqSetMyNotice;
import com.velverio.iqdii.datamanager.bean.ResGetMyNotice;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockMarket;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 自选股个股提醒
 * 
 * - 存储提醒设置
 * 
 */
public class MyStockNoticeActivity extends BaseActivity implements View.OnClickListener, TextWatcher,View.OnFocusChangeListener,CompoundButton.OnCheckedChangeListener{

	/**接口访问失败*/
	private final static int handlerWhat_getDataErrorCode=101;
	/**
	 * Sent to mHandler when the submit request returns a result other than 1; the handler only
	 * shows a toast and the screen stays open.
	 */
	private final static int handlerWhat_setDataErrorCode=201;

	private TextView mTextViewStockName,mTextViewNowPriceValue,mTextViewUpOrDownValue;
	private TextView mTextViewUpNotice,mTextViewDownNotice,mTextViewUpOrDownNotice;
	private TextView mTextViewUpPercentNotice,mTextViewDownPercentNotice,mTextViewUpOrDownPercentNotice;
	private Handler mHandler;
	private Button mButtonFinish,mButtonCommit;
	/**
	 * Point at the notice views of whichever field last gained focus. They are null until the
	 * first focus gain, because findViews presets only currentFocus.
	 */
	private TextView currentNotice, currentPercentNotice, noticWarning;
	private EditText mEditTextUp, mEditTextDown,mEditTextUpOrDownValue,currentFocus;
	private CheckBox mCheckBoxUpSwitch,mCheckBoxDownSwitch,mCheckBoxUpOrDownSwitch,mCheckBoxGGSwitch,mCheckBoxWXSwitch;
	/**
	 * Starts as the intent extra and is replaced by the first entry of the market response. Its
	 * getXj() string is parsed as the latest price on every check, so it must hold a plain number.
	 */
	private MyStock myStock;//自选股列表项
	private AlertDialog mDialogError;
	
	//输入值判定信息
	class ValueInfo{
		/**
		 * checkValue returns one of these strings, and callers compare the result with equals.
		 * Each text also serves as the message for its case.
		 */
		public static final String UP_LOW="上涨目标价低于当前价";
		public static final String UP_TOO_HIGH="上涨目标价远离最新价";
		public static final String UP_INVALID="上涨目标价输入无效";
		public static final String DOWN_HIGH="下跌目标价高于当前价";
		public static final String DOWN_TOO_HIGH="下跌目标价远离最新价";
		public static final String DOWN_INVALID="下跌目标价输入无效";
		public static final String OK="OK";
	}
	
	private RelativeLayout myStockPriceNoticTopBar;//顶部bar
	
	/**
	 * findViews must run before setListners and init, because both use the view fields. init calls
	 * initStockInfo, which sets myStock, before initNoticeInfo reads myStock.getCode().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_mystock_price_notic2);
		findViews();
		setListners();
		init();
		
		setLongClickShareView(myStockPriceNoticTopBar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;

		case R.id.bt_commit:
			v.requestFocus();   //将焦点还给button，以触发焦点丢失时的输入验证
			doSubmitValidation();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text that is not a plain number ("", "." or ".5"; "12." does match) resets the active
		// field to black and hides its hints without parsing.
		String ss = s.toString();
		if(!ss.matches("\\d+\\.?\\d*")){
			currentFocus.setTextColor(Color.BLACK);
			currentNotice.setVisibility(View.INVISIBLE);
			currentPercentNotice.setVisibility(View.INVISIBLE);
			return;
		}
		double value = Double.parseDouble(ss);
		// The branch is chosen by the focused field, not by the Editable. The result is only right
		// when the edited field is the one that last gained focus.
		switch(currentFocus.getId()){
		case R.id.et_stock_up_value:
			
			// With a latest price of 10, typing 12 shows "提示： 较最新价涨20%" in grey: (12-10)/10*100 is
			// 20, and "#.##" drops the zeros.
			if(checkValue(mEditTextUp).equals(ValueInfo.OK)){
				
				mEditTextUp.setTextColor(Color.BLACK);
				mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
				mTextViewUpNotice.setTextColor(getResources().getColor(R.color.grey));
				mTextViewUpNotice.setText("提示： 较最新价涨"+calculatePercent(value));
				mTextViewUpNotice.setVisibility(View.VISIBLE);	
				
			}else if(checkValue(mEditTextUp).equals(ValueInfo.UP_TOO_HIGH)){
				
				mEditTextUp.setTextColor(Color.BLACK);
				mTextViewUpPercentNotice.setTextColor(Color.RED);
				mTextViewUpNotice.setTextColor(getResources().getColor(R.color.grey));
				mTextViewUpNotice.setText("提示： 较最新价涨");
				mTextViewUpPercentNotice.setText(calculatePercent(value));
				mTextViewUpNotice.setVisibility(View.VISIBLE);
				mTextViewUpPercentNotice.setVisibility(View.VISIBLE);	
				
			}else{
				mEditTextUp.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
				mTextViewUpNotice.setVisibility(View.INVISIBLE);
				mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
			}
			break;
			
		case R.id.et_stock_down_value:
			if(checkValue(mEditTextDown).equals(ValueInfo.OK)){
					
				mEditTextDown.setTextColor(Color.BLACK);
				mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
				mTextViewDownNotice.setTextColor(getResources().getColor(R.color.grey));
				mTextViewDownNotice.setText("提示："+"较最新价跌"+calculatePercent(value));
				mTextViewDownNotice.setVisibility(View.VISIBLE);
				
			}else if(checkValue(mEditTextDown).equals(ValueInfo.DOWN_TOO_HIGH)){
				
				mEditTextDown.setTextColor(Color.BLACK);
				mTextViewDownPercentNotice.setTextColor(Color.RED);
				mTextViewDownNotice.setTextColor(getResources().getColor(R.color.grey));
				mTextViewDownNotice.setText("提示： 较最新价跌");
				mTextViewDownPercentNotice.setText(calculatePercent(value));
				mTextViewDownNotice.setVisibility(View.VISIBLE);
				mTextViewDownPercentNotice.setVisibility(View.VISIBLE);	
				
			}else{
				mEditTextDown.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
				mTextViewDownNotice.setVisibility(View.INVISIBLE);
				mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
			}
			break;
			
		// The percent field gets no live check or hint.
		case R.id.et_stock_upordownper_value:
			
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus makes this field the target of the shared text watcher and checks its
		// switch. If the switch was off, onCheckedChanged runs and itself requests focus back on
		// this field.
		if(hasFocus){
			switch(v.getId()){
			case R.id.et_stock_up_value:
				String s = mEditTextUp.getText().toString();
				currentFocus = mEditTextUp;
				currentNotice = mTextViewUpNotice;
				currentPercentNotice = mTextViewUpPercentNotice;
				mCheckBoxUpSwitch.setChecked(true);
				// The number check guards the parse: checkValue returns OK for empty or non-numeric
				// text, such as a lone decimal point, and parsing it would throw.
				if(s.matches("\\d+\\.?\\d*") && checkValue(mEditTextUp).equals(ValueInfo.OK)){
					
					mEditTextUp.setTextColor(Color.BLACK);
					
					mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
					mTextViewUpNotice.setText("提示： 较最新价涨"+calculatePercent(Double.parseDouble(s)));
					mTextViewUpNotice.setTextColor(getResources().getColor(R.color.grey));
					mTextViewUpNotice.setVisibility(View.VISIBLE);
					
				}else if(!s.equals("") && checkValue(mEditTextUp).equals(ValueInfo.UP_TOO_HIGH)){
					
					mEditTextUp.setTextColor(Color.BLACK);
					mTextViewUpNotice.setText("提示： 较最新价涨");
					mTextViewUpPercentNotice.setText(calculatePercent(Double.parseDouble(s)));
					mTextViewUpNotice.setTextColor(getResources().getColor(R.color.grey));
					mTextViewUpPercentNotice.setTextColor(Color.RED);
					mTextViewUpNotice.setVisibility(View.VISIBLE);	
					mTextViewUpPercentNotice.setVisibility(View.VISIBLE);
					
				}else if(!s.equals("")){
					mEditTextUp.setTextColor(Color.RED);
					mTextViewUpNotice.setVisibility(View.INVISIBLE);
					mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
				}else{
					mTextViewUpNotice.setVisibility(View.INVISIBLE);
					mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
				}		
				break;
			
			case R.id.et_stock_down_value:
				String s2 = mEditTextDown.getText().toString();
				currentFocus = mEditTextDown;
				currentNotice = mTextViewDownNotice;
				currentPercentNotice = mTextViewDownPercentNotice;
				mCheckBoxDownSwitch.setChecked(true);
				if(s2.matches("\\d+\\.?\\d*") && checkValue(mEditTextDown).equals(ValueInfo.OK)){	
					
					mEditTextDown.setTextColor(Color.BLACK);
					mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
					mTextViewDownNotice.setText("提示："+"较最新价跌"+calculatePercent(Double.parseDouble(s2)));
					mTextViewDownNotice.setTextColor(getResources().getColor(R.color.grey));
					mTextViewDownNotice.setVisibility(View.VISIBLE);
					
				}else if(!s2.equals("") && checkValue(mEditTextDown).equals(ValueInfo.DOWN_TOO_HIGH)){
					
					mEditTextDown.setTextColor(Color.BLACK);
					mTextViewDownNotice.setText("提示： 较最新价跌");
					mTextViewDownPercentNotice.setText(calculatePercent(Double.parseDouble(s2)));
					mTextViewDownNotice.setTextColor(getResources().getColor(R.color.grey));
					mTextViewDownPercentNotice.setTextColor(Color.RED);
					mTextViewDownNotice.setVisibility(View.VISIBLE);	
					mTextViewDownPercentNotice.setVisibility(View.VISIBLE);
					
				}else if(!s2.equals("")){
					mEditTextDown.setTextColor(Color.RED);
					mTextViewDownNotice.setVisibility(View.INVISIBLE);
					mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
				}else{
					mTextViewDownNotice.setVisibility(View.INVISIBLE);
					mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
				}
				break;
			
			// The percent field only takes focus and turns its switch on; no value check is made.
			case R.id.et_stock_upordownper_value:
				mEditTextUpOrDownValue.setTextColor(Color.BLACK);
				currentFocus = mEditTextUpOrDownValue;
				currentNotice = mTextViewUpOrDownNotice;
				currentPercentNotice = mTextViewUpOrDownPercentNotice;
				mCheckBoxUpOrDownSwitch.setChecked(true);
				break;
			}
		}else{
			// On losing focus, an empty field or an unchecked switch turns the switch off.
			// Otherwise only the errors that block submission are kept on screen, and OK or
			// too-far values hide both hints.
			switch(v.getId()){
			case R.id.et_stock_up_value:
				if(mEditTextUp.getText().toString().equals("") || !mCheckBoxUpSwitch.isChecked()){		
					mCheckBoxUpSwitch.setChecked(false);	
					mTextViewUpNotice.setVisibility(View.INVISIBLE);
					mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
				}else{
					String result = checkValue(mEditTextUp);
					if(result.equals(ValueInfo.UP_INVALID)){
						mTextViewUpNotice.setVisibility(View.VISIBLE);
						mTextViewUpNotice.setText("上涨目标价输入无效");
						mTextViewUpNotice.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
						mTextViewUpNotice.setVisibility(View.VISIBLE);
						mEditTextUp.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
					}else if(result.equals(ValueInfo.UP_LOW)){
						mTextViewUpNotice.setText("上涨目标价低于当前价");
						mTextViewUpNotice.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
						mTextViewUpNotice.setVisibility(View.VISIBLE);
						mEditTextUp.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
					}else{
						mTextViewUpNotice.setVisibility(View.INVISIBLE);
						mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case R.id.et_stock_down_value:
				if(mEditTextDown.getText().toString().equals("") || !mCheckBoxDownSwitch.isChecked()){		
					mCheckBoxDownSwitch.setChecked(false);	
					mTextViewDownNotice.setVisibility(View.INVISIBLE);
					mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
				}else{
					String result = checkValue(mEditTextDown);
					if(result.equals(ValueInfo.DOWN_INVALID)){
						mTextViewDownNotice.setText("下跌目标价输入无效");
						mTextViewDownNotice.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
						mTextViewDownNotice.setVisibility(View.VISIBLE);
						mEditTextDown.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
					}else if(result.equals(ValueInfo.DOWN_HIGH)){
						mTextViewDownNotice.setText("下跌目标价高于当前价");
						mTextViewDownNotice.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
						mTextViewDownNotice.setVisibility(View.VISIBLE);
						mEditTextDown.setTextColor(getResources().getColor(R.color.mystock_notice_invalid));
					}else{
						mTextViewDownNotice.setVisibility(View.INVISIBLE);
						mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case R.id.et_stock_upordownper_value:
				// Leaving the percent field empty turns its switch off, so doSubmit omits the
				// value.
				if (mEditTextUpOrDownValue.getText().toString().equals("")) {
					mCheckBoxUpOrDownSwitch.setChecked(false);
				}
				break;
			}
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning a switch on makes the checkbox focusable and requests focus on it, then on its
		// field. This passes focus through the field, so onFocusChange runs the gaining branch.
		// Turning it off greys the text but keeps it; doSubmit reads isChecked and skips that
		// value.
		switch(buttonView.getId()){
		case R.id.sb_up_switch:
			if(isChecked){
				mEditTextUp.setTextColor(Color.BLACK);
				mCheckBoxUpSwitch.setFocusable(true);
				mCheckBoxUpSwitch.requestFocus();
				mEditTextUp.requestFocus();
			}else{
				mEditTextUp.setTextColor(Color.GRAY);
				mTextViewUpNotice.setVisibility(View.INVISIBLE);
				mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
			}
			break;
		
		case R.id.sb_down_switch:
			if(isChecked){
				mEditTextDown.setTextColor(Color.BLACK);
				mCheckBoxDownSwitch.setFocusable(true);
				mCheckBoxDownSwitch.requestFocus();
				mEditTextDown.requestFocus();
			}else{
				mEditTextDown.setTextColor(Color.GRAY);
				mTextViewDownNotice.setVisibility(View.INVISIBLE);
				mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
			}
			break;	
			
		case R.id.sb_upOrDown_switch:
			if(isChecked){
				mEditTextUpOrDownValue.setTextColor(Color.BLACK);
				mCheckBoxUpOrDownSwitch.setFocusable(true);
				mCheckBoxUpOrDownSwitch.requestFocus();
				mEditTextUpOrDownValue.requestFocus();
			}else{
				mEditTextUpOrDownValue.setTextColor(Color.GRAY);	
			}
			break;
		}
	}

	/**设置监听*/
	private void setListners() {
		
		// The activity is the only listener for every button, field and switch. This is why the
		// field handlers depend on the currentFocus set in onFocusChange.
		mButtonFinish.setOnClickListener(this);
		
		mButtonCommit.setOnClickListener(this);
		
		mEditTextUp.setOnFocusChangeListener(this);
		mEditTextDown.setOnFocusChangeListener(this);
		mEditTextUpOrDownValue.setOnFocusChangeListener(this);
		
		mEditTextUp.addTextChangedListener(this);
		mEditTextDown.addTextChangedListener(this);
		mEditTextUpOrDownValue.addTextChangedListener(this);
		
		mCheckBoxUpSwitch.setOnCheckedChangeListener(this);
		mCheckBoxDownSwitch.setOnCheckedChangeListener(this);
		mCheckBoxUpOrDownSwitch.setOnCheckedChangeListener(this);
		
	}

	/**初始化*/
	@SuppressLint("HandlerLeak")
	private void init() {
		
		// The handler only turns the two error codes into toasts; other message codes are ignored.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case handlerWhat_getDataErrorCode:
					ToastUtils.show(MyStockNoticeActivity.this, "获取提醒设置失败");
					break;
					
				case handlerWhat_setDataErrorCode:
					ToastUtils.show(MyStockNoticeActivity.this, "提交提醒设置失败");
					break;

				default:
					break;
				}
			}
		};
		
		//获取最新价、涨跌并显示股票名称
		initStockInfo();
		
		//显示价格提醒信息
		initNoticeInfo(myStock.getCode());

		noticWarning.setText(res.getString(R.string.app_name) + "提醒为您提供实时股价提醒服务，该服务依赖于网络，建议您保持网络通畅。");

	}
	
	/**查找控件*/
	private void findViews() {
		myStockPriceNoticTopBar = (RelativeLayout) findViewById(R.id.rl_mystock_price_notic_topbar);
		mButtonFinish = (Button)findViewById(R.id.bt_back);
		mButtonCommit = (Button)findViewById(R.id.bt_commit);
		mTextViewStockName = (TextView)findViewById(R.id.tv_stockname);
		mTextViewNowPriceValue = (TextView)findViewById(R.id.tv_nowprice_value);
		mTextViewUpOrDownValue = (TextView)findViewById(R.id.tv_upordown_value);
		mTextViewUpNotice = (TextView)findViewById(R.id.tv_up_notic);
		mTextViewDownNotice = (TextView)findViewById(R.id.tv_down_notic);
		mTextViewUpOrDownNotice = (TextView)findViewById(R.id.tv_upOrdown_notic);
		mTextViewUpPercentNotice = (TextView)findViewById(R.id.tv_up_percent_notic);
		mTextViewDownPercentNotice = (TextView)findViewById(R.id.tv_down_percent_notic);
		mTextViewUpOrDownPercentNotice = (TextView)findViewById(R.id.tv_upOrdown_percent_notic);
		noticWarning = (TextView) findViewById(R.id.notic_warning);
		
		// All hints start hidden; only the focus, text and switch handlers show them.
		mTextViewUpNotice.setVisibility(View.INVISIBLE);
		mTextViewDownNotice.setVisibility(View.INVISIBLE);
		mTextViewUpOrDownNotice.setVisibility(View.INVISIBLE);
		
		mTextViewUpPercentNotice.setVisibility(View.INVISIBLE);
		mTextViewDownPercentNotice.setVisibility(View.INVISIBLE);
		mTextViewUpOrDownPercentNotice.setVisibility(View.INVISIBLE);
		
		mEditTextUp = (EditText)findViewById(R.id.et_stock_up_value);
		mEditTextDown = (EditText)findViewById(R.id.et_stock_down_value);
		mEditTextUpOrDownValue = (EditText)findViewById(R.id.et_stock_upordownper_value);
		
		// Gives the text watcher's switch a field to test before any focus change has occurred.
		currentFocus = mEditTextUp;
		
		mCheckBoxUpSwitch = (CheckBox)findViewById(R.id.sb_up_switch);
		mCheckBoxDownSwitch = (CheckBox)findViewById(R.id.sb_down_switch);
		mCheckBoxUpOrDownSwitch = (CheckBox)findViewById(R.id.sb_upOrDown_switch);
		
		// These two switches have no listener. initNoticeInfo sets them from the server values,
		// and doSubmit sends them as 0 or 1.
		mCheckBoxGGSwitch = (CheckBox)findViewById(R.id.sb_gonggao_switch);
		mCheckBoxWXSwitch = (CheckBox)findViewById(R.id.sb_weixin_switch);
		
		
	}
	
	/**从服务端获取最新价、涨跌*/
	private void initStockInfo() {
		// Assigned on the calling thread before the task starts, so init can read
		// myStock.getCode() right after this method returns. A missing extra would throw at
		// getCode.
		myStock = (MyStock)getIntent().getSerializableExtra("myStock");
		String code = myStock.getCode();
		final ArrayList<String> codes = new ArrayList<String>();
		codes.add(code);
		AsyncTask<Void, Void, ArrayList<MyStock>> mAsyncTask = new AsyncTask<Void, Void, ArrayList<MyStock>>() {
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute(){
				// Builds the progress dialog with the holo dark theme when SDK_INT is above 11,
				// and with the default theme otherwise.
				if(Build.VERSION.SDK_INT>11){
					dialog = new ProgressDialog(MyStockNoticeActivity.this,ProgressDialog.THEME_HOLO_DARK);
				}else{
					dialog = new ProgressDialog(MyStockNoticeActivity.this);
				}
				dialog.setMessage("正在获取最新数据...");
				// Cancelling closes only the dialog; no cancel listener is set, so the request
				// keeps running and onPostExecute still updates the views.
				dialog.setCancelable(true);
				dialog.show();
			}
			@Override
			protected ArrayList<MyStock> doInBackground(Void... params) {
				IQDIILog.i("MyStockNotice", "从服务端获取最新价和涨跌");
				ReqGetMyStockMarket mReqGetMyStockMarkt = new ReqGetMyStockMarket(getParams_2());
				mReqGetMyStockMarkt.setFromCache(false);
                ArrayList<String> list = new ArrayList<String>();
                list.add(myStock.getCode());
                mReqGetMyStockMarkt.setList(list);
                Msg<ResGetMyStockMarket> msg = mDataManager.getMyStockMarket(mReqGetMyStockMarkt);
				// Returns the list only when the result is 1 and both data and list are present.
				// Any other outcome returns null, which shows the error toast.
				if(msg.getResult()==1 && msg.getData()!=null && msg.getData().list!=null){
					return msg.getData().list;
				}
				return null;
			}
			 
			@Override
			protected void onPostExecute(ArrayList<MyStock> result) {
				dialog.dismiss();
				if(result!=null){
					// An empty list leaves the screen as it is, with no toast.
					if(result.size()>0){
						// Logs the price and change from the intent's copy, before it is replaced.
						IQDIILog.i("MyStockNotice", "已获取最新价和涨跌:" +myStock.getXj()+","+myStock.getZdf());
						// From here on, checks and percents compare against the freshly fetched
						// price.
						myStock = result.get(0);
						mTextViewStockName.setText(myStock.getName());
						mTextViewNowPriceValue.setText(myStock.getXj());
						mTextViewUpOrDownValue.setText(mGcUtil.addHeadAndend(myStock.getZdf()));
					}
				}else{
					IQDIILog.i("MyStockNotice", "获取最新价和涨跌异常");
					Utils.showTostCenter(MyStockNoticeActivity.this, "数据请求异常");
				}
			}			
		};
		mAsyncTask.execute();
	}
	
	/**显示价格提醒信息*/
	private void initNoticeInfo(String code) {
		// The try only covers building and starting the task; anything thrown later in
		// doInBackground or onPostExecute happens on other calls and is not caught here.
		try {
			new AsyncTask<String, Void, Msg<ResGetMyNotice>>() {
				
				@Override
				protected Msg<ResGetMyNotice> doInBackground(String... params) {
					Msg<ResGetMyNotice> msg = mDataManager.getMyNotice(new ReqGetMyNotice(getParams_2(), params[0]));
					return msg;
				}
				
				@Override
				protected void onPostExecute(Msg<ResGetMyNotice> result) {
					// A failed or empty response leaves every field blank and every switch as it
					// was, with no message.
					if(result.getResult()!=1 || result.getT() == null){
						return;
					}
					ResGetMyNotice notice = result.getT();
					if(notice==null || notice.getPrice()==null){
						return;
					}
					ResGetMyNotice.Price price = notice.getPrice();
					String stockUp = price.getHi();
					String stockDown = price.getLo();
					String stockUpOrDown = price.getZdf();
					int stockGG = notice.getNotice();
					int stockWX = notice.getWeixin();
					// An empty string or "0" counts as no alert. Setting text fires the shared
					// text watcher, and setChecked(true) runs onCheckedChanged, which moves focus
					// to that field.
					if (!stockUp.equals("") && !stockUp.equals("0")) {
						mEditTextUp.setText(stockUp);
						mCheckBoxUpSwitch.setChecked(true);
					}
					if (!stockDown.equals("") && !stockDown.equals("0")) {
						mEditTextDown.setText(stockDown);
						mCheckBoxDownSwitch.setChecked(true);
					}
					if (!stockUpOrDown.equals("") && !stockUpOrDown.equals("0")) {
						mEditTextUpOrDownValue.setText(stockUpOrDown);
						mCheckBoxUpOrDownSwitch.setChecked(true);
					}
					// Only the value 1 turns these switches on; other values leave them unchanged
					// rather than off.
					if (stockGG == 1) {
						mCheckBoxGGSwitch.setChecked(true);
					}
					if (stockWX == 1) {
						mCheckBoxWXSwitch.setChecked(true);
					}
				}
			}.execute(code);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(handlerWhat_getDataErrorCode);
		}
	}
	
	/**获取登录用户id*/
	private String getUID() {
		// Reads the login info inherited from BaseActivity; doSubmit puts it in the request.
		return loginInfo.uid;
	}
	
	/**输入信息验证，上涨目标价>0，
	 * 下跌目标价>0,
	 * 上涨目标价>=当前价,
	 * 下跌目标价<=当前价*/
	private void doSubmitValidation() {
		// Hard errors are checked first, up field before down, and each one stops with a toast and
		// focuses the field. With a latest price of 10, an up target of 9 stops here even if the
		// down target is also wrong.
		boolean hiSwitch = mCheckBoxUpSwitch.isChecked();
		boolean loSwitch = mCheckBoxDownSwitch.isChecked();

		// A checked field with non-numeric text passes every check here; doSubmit then leaves that
		// value out.
		if(hiSwitch && mEditTextUp.getText().toString().matches("\\d+\\.?\\d*")){
			if(checkValue(mEditTextUp).equals(ValueInfo.UP_INVALID)){
				Utils.showTostCenter(this, "上涨目标价输入无效");
				mEditTextUp.requestFocus();
				return;
			}else if(checkValue(mEditTextUp).equals(ValueInfo.UP_LOW)){
				Utils.showTostCenter(this, "上涨目标价低于最新价");
				mEditTextUp.requestFocus();				
				return;
			}
		}
		
		if(loSwitch && mEditTextDown.getText().toString().matches("\\d+\\.?\\d*")){
			if(checkValue(mEditTextDown).equals(ValueInfo.DOWN_INVALID)){
				Utils.showTostCenter(this, "下跌目标价输入无效");
				mEditTextDown.requestFocus();				
				return;
			}else if(checkValue(mEditTextDown).equals(ValueInfo.DOWN_HIGH)){
				Utils.showTostCenter(this, "下跌目标价高于最新价");
				mEditTextDown.requestFocus();				
				return;
			}
		}
				
		//目标价远离最新价时，提醒是否继续
		if(hiSwitch && mEditTextUp.getText().toString().matches("\\d+\\.?\\d*")&& checkValue(mEditTextUp).equals(ValueInfo.UP_TOO_HIGH)){
			showInfoDialog("上涨目标价远离最新价，继续？");
			return;
		}
		
		if(loSwitch && mEditTextDown.getText().toString().matches("\\d+\\.?\\d*")&& checkValue(mEditTextDown).equals(ValueInfo.DOWN_TOO_HIGH)){
			showInfoDialog("下跌目标价远离最新价，继续？");
			return;
		}				
		
		//若都满足，则生成提交数据
		doSubmit();
	}
	
	/**提交提醒设置*/
	private void doSubmit() {
		// Reads the switches at call time, so this also reflects any change made while a
		// confirmation dialog was open.
		boolean hiSwitch = mCheckBoxUpSwitch.isChecked();
		boolean loSwitch = mCheckBoxDownSwitch.isChecked();
		boolean zdfSwitch = mCheckBoxUpOrDownSwitch.isChecked();
		boolean ggSwitch = mCheckBoxGGSwitch.isChecked();
		boolean wxSwitch = mCheckBoxWXSwitch.isChecked();
		
		// Sets a value only for a checked field whose text is a plain number; any other value is
		// left as MyNoticeReqPrice sets it by default.
		MyNoticeReqPrice price = new MyNoticeReqPrice();
		if(hiSwitch && mEditTextUp.getText().toString().matches("\\d+\\.?\\d*"))
			price.setHi(Double.parseDouble(mEditTextUp.getText().toString()));
		if(loSwitch && mEditTextDown.getText().toString().matches("\\d+\\.?\\d*"))
			price.setLo(Double.parseDouble(mEditTextDown.getText().toString()));
		// The percent value goes through without a range check; any plain number is accepted.
		if(zdfSwitch){
			String s = mEditTextUpOrDownValue.getText().toString();
			if(s.matches("\\d+\\.?\\d*")){
				double zdf = Double.parseDouble(s);
				price.setZdf(zdf);
			}			
		}	

		int gg = 0,wx = 0;
		if(ggSwitch)
			gg = 1;
		if(wxSwitch)
			wx = 1;
		MyNoticeReqData data = new MyNoticeReqData(myStock.getCode(), price, gg, wx);
		ReqSetMyNotice reqSetMyNotice = new ReqSetMyNotice(getUID(), data);
		// Shown before the task starts and dismissed in onPostExecute, whatever the result.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.setMessage("正在提交中...");
		dialog.show();
		AsyncTask<ReqSetMyNotice, Void, Msg> asyncTask = new AsyncTask<ReqSetMyNotice, Void, Msg>() {
			@Override
			protected Msg doInBackground(ReqSetMyNotice... params) {
				Msg msg = mDataManager.setMyNotice(params[0], new ReqParams(getParams_2()));
				return msg;
			}
			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				// On success the code is added to the inherited mArrayListMyStockNotic and the
				// screen closes. On failure the screen stays open so the user can retry.
				if(result.getResult() == 1){
					ToastUtils.show(MyStockNoticeActivity.this, "设置成功");
					mArrayListMyStockNotic.add(myStock.getCode());
					finish();
				}else{
					mHandler.sendEmptyMessage(handlerWhat_setDataErrorCode);
				}
			}		
		};
		asyncTask.execute(reqSetMyNotice);
		
	}
	
	/**验证输入值<br>
	 * 上涨目标价>0,<br>
	 * 上涨目标价>=当前价,<br>
	 * 上涨目标价>当前价*4-->上涨目标价远离最新价，继续？<br>
	 * 下跌目标价>0,<br>
	 * 下跌目标价<=当前价*0.2-->下跌目标价远离最新价，继续？*/
	private String checkValue(EditText et){
		// Example with a latest price of 10: an up target from 10 to 40 is OK, 9 is UP_LOW, 0 is
		// UP_INVALID and 45 is UP_TOO_HIGH. A down target from 2 to 10 is OK, 11 is DOWN_HIGH and
		// 1.5 is DOWN_TOO_HIGH. Exactly 2 is still OK because that test comes first. The field
		// text is parsed only when it is a plain number; the latest price is parsed on every such
		// call, so it must be numeric. Empty or non-numeric text returns OK.
		if(et.getText().toString().matches("\\d+\\.?\\d*")){
			String s = et.getText().toString();
			double value = Double.parseDouble(s);
			double currentPrice = Double.parseDouble(myStock.getXj());
			// Any other field, such as the percent field, leaves the switch by break and gets OK.
			switch(et.getId()){
			case R.id.et_stock_up_value:
				if(value>=currentPrice && value <=(currentPrice * 4)){  //目标价大于等于当前价
					return ValueInfo.OK;
				}else if(value<currentPrice &&  value>0){
					return ValueInfo.UP_LOW;
				}else if(value<=0){
					return ValueInfo.UP_INVALID;
				}else if(value > currentPrice * 4){
					return ValueInfo.UP_TOO_HIGH;
				}
				break;
			case R.id.et_stock_down_value:
				// value > 0 is redundant next to value >= currentPrice*0.2 when the price is
				// positive; a zero price makes 0 fail here and return DOWN_INVALID.
				if(value<=currentPrice && value >0 && value>=currentPrice*0.2){
					return ValueInfo.OK;
				}else if(value>currentPrice){
					return ValueInfo.DOWN_HIGH;
				}else if(value<=0){
					return ValueInfo.DOWN_INVALID;
				}else if(value<=currentPrice*0.2){
					return ValueInfo.DOWN_TOO_HIGH;
				}
				break;
			}
		}
		return ValueInfo.OK;
	}
	
	/**计算与最新价的涨跌百分比*/
	private String calculatePercent(double value){
		// "#.##" keeps at most two decimals and drops trailing zeros. With a price of 10, 12.345
		// gives "23.45%", 12 gives "20%" and 8 gives "20%".
		DecimalFormat df = new DecimalFormat("#.##");   
		double price = Double.parseDouble(myStock.getXj());
		String reault;
		// Only the size of the move is returned; the rise or fall wording comes from the hint text
		// the caller adds.
		if(value > price){
			reault =  String.valueOf(df.format((value-price)/price*100)) + "%";  //最多保留2位小数
		}else if(value == price){
			// An equal value returns the literal "0.00%", not the "0%" that df would produce.
			reault = "0.00%";
		}else{
			reault =  String.valueOf(df.format((price-value)/price*100)) + "%";  //最多保留2位小数
		}
		return reault;
	}
	
	/**弹出提示对话框*/
	private void showInfoDialog(String info) {
		// The dialog cannot be dismissed by back or outside taps, so one of the two buttons must
		// be pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(info)
		.setCancelable(false)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Confirming submits right away and skips the remaining checks in
				// doSubmitValidation.
				doSubmit();

			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Keeps the last built dialog; each call builds and shows a new one.
		mDialogError = builder.create();
		mDialogError.show();
	}

}
