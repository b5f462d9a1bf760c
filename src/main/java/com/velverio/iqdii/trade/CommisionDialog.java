/*
 * Order confirmation dialog: shows account, stock, price, amount and total, plus a password row
 * for brokers that need one. On submit it copies the password into the activity's tradePWD, checks
 * it when required, closes itself, shows the shared progress dialog and runs the DownOrderActivity
 * as a Runnable on a new thread. The password-row test appears in onCreate, onStart and onClick;
 * onStart runs after onCreate and adds the CJS case, so its result is what the user sees, and
 * onClick must match it.
 */
package com.velverio.iqdii.trade;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.trader.TraderUtil;

import java.util.Locale;

/**
 * 委托对话框
 */
public class CommisionDialog extends Dialog implements View.OnClickListener {
	private String accountId;//帐号
	private String stockCode;//股票代码

	private String stockName;//股票名称
	private String orderPrice;//委托价格
	private String orderAmount;//委托数量
	private String totalAmount;//委托总额
	private ProgressDialog progressDialog;//加载进度条
	private TextView title, account_id, stock_name, order_price, order_amount,
			total_amount, cancel, submit;//标题、账号、代码、名称、价格、数量、
										//总额、取消、提交按钮
	int w;
	int h;
	private DownOrderActivity activity;
	private Context context;
	private Resources res;
	LayoutInflater layoutInflater = null;
	View view = null;
	private int titleId;
	private String info_tips;
	private EditText PassWord;
	private TableRow tbPWD;
	private View LinePWD;
	/**
	 * 构造函数
	 * @param activity 下单界面
	 * @param context 应用程序上下文
	 * @param titleId 买卖标志
	 * @param accountId 帐户号
	 * @param stockCode 股票代码
	 * @param stockName 股票名称
	 * @param orderPrice 委托价格
	 * @param orderAmount 委托数量
	 * @param totalAmount 委托总额
	 * @param progressDialog 等待菊花，进度条
	 * @param w 对话框长度，80%屏幕宽度
	 * @param h 对话框高度，60%屏幕高度
	 * @param info_tips 提交过程中显示的信息
	 */
	public CommisionDialog(DownOrderActivity activity,Context context, int titleId, String accountId,
			String stockCode, String stockName, String orderPrice,
			String orderAmount, String totalAmount,
			ProgressDialog progressDialog, int w, int h, String info_tips) {
		super(activity, R.style.tradeDownOrderDialog);
		this.activity = activity;
		this.context = context;
		this.titleId = titleId;
		this.accountId = accountId;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.orderPrice = orderPrice;
		this.orderAmount = orderAmount;
		this.totalAmount = totalAmount;
		this.progressDialog = progressDialog;
		this.info_tips = info_tips;
		this.w = w;
		this.h = h;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = activity.getResources();
		// Locale is forced before inflating so the layout and strings load in simplified Chinese;
		// the change is made on the activity's own Resources object.
		setLocale(res);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.ly_downorder_commision_dialog,null);
		// w and h are full screen sizes scaled here; for 1080 by 1920 the content is 864 by 1152
		// pixels.
		setContentView(view, new ViewGroup.LayoutParams((int) (w * 0.8), (int) (h * 0.6)));

		title = (TextView) view.findViewById(R.id.tv_title);//标题
		account_id = (TextView) view.findViewById(R.id.tv_user_id);//帐号ID
		stock_name = (TextView) view.findViewById(R.id.tv_stock_name);//股票名称
		order_price = (TextView) view.findViewById(R.id.tv_order_price);//委托价格
		order_amount = (TextView) view.findViewById(R.id.tv_order_amount);//委托数量
		total_amount = (TextView) view.findViewById(R.id.tv_totalAmount);//总额
		cancel = (TextView) view.findViewById(R.id.tv_cancel);//取消
		submit = (TextView) view.findViewById(R.id.tv_submit);//提交
		PassWord = (EditText) view.findViewById(R.id.et_trade_password);//密码
		
		LinePWD = view.findViewById(R.id.vline_password);//密码分割线
		tbPWD = (TableRow) view.findViewById(R.id.tb_password);//密码框
		
		//根据用户帐户信息，决定是否显示密码框
		if(TraderHelpUtil.currBrokerKey.equals("TFS")
				|| (TraderHelpUtil.currBrokerKey.equals("GFS") && "BOTH".equals(TraderUtil.gfs_tradeUserInfo.passwordType))){//需要输入密码
			tbPWD.setVisibility(View.VISIBLE);
			LinePWD.setVisibility(View.VISIBLE);
		}else{
			tbPWD.setVisibility(View.GONE);
			LinePWD.setVisibility(View.GONE);
		}

		title.setText(titleId);
		account_id.setText(accountId);
		stock_name.setText(stockCode + "-" + stockName);
		order_price.setText(orderPrice);
		order_amount.setText(orderAmount);
		total_amount.setText(totalAmount);

		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		// Runs after onCreate each time the dialog is shown and decides the password row again,
		// adding CJS when tradePwdType is 0.
		super.onStart();
		//根据券商和密码类型决定是否显示密码框
		if((TraderHelpUtil.currBrokerKey.equals("CJS") && TraderUtil.tradePwdType == 0)//tradePwdType为0时需要密码
				|| (TraderHelpUtil.currBrokerKey.equals("TFS"))
				|| (TraderHelpUtil.currBrokerKey.equals("GFS") && "BOTH".equals(TraderUtil.gfs_tradeUserInfo.passwordType))
				){
			tbPWD.setVisibility(View.VISIBLE);
			LinePWD.setVisibility(View.VISIBLE);
		}else {
			tbPWD.setVisibility(View.GONE);
			LinePWD.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:// 取消
			try {
				cancel();
				// Cancel closes this dialog and, if it is up, the progress dialog; no order thread
				// is started.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_submit:// 提交
			try {
				activity.tradePWD = "";
				// Set on every submit, even when the password row is hidden.
				activity.tradePWD = PassWord.getText().toString().trim();
				// Same test as onStart; "BOTH".equals treats a null passwordType as no password,
				// and short-circuiting means gfs_tradeUserInfo is only read for GFS.
				if((TraderHelpUtil.currBrokerKey.equals("CJS") && TraderUtil.tradePwdType == 0)//tradePwdType为0时需要密码
						|| (TraderHelpUtil.currBrokerKey.equals("TFS"))
						|| (TraderHelpUtil.currBrokerKey.equals("GFS") 
						&& "BOTH".equals(TraderUtil.gfs_tradeUserInfo.passwordType))){
					// A required password left blank only shows a toast, and the dialog stays open
					// for another try.
					if(activity.tradePWD.equals("")){
						Toast.makeText(activity, res.getString(R.string.down_dialog_nopwd), Toast.LENGTH_SHORT).show();
					}	
					else{
						cancel();
						// The progress dialog is shown only if not already up, and the order
						// thread starts in either case.
						if (!progressDialog.isShowing()) {
							//显示进度条
							reloadDialog(info_tips);
						}
						//线程启动
						new Thread(activity).start();
					}
				}else{
					cancel();
					if (!progressDialog.isShowing()) {
						//显示进度条
						reloadDialog(info_tips);
					}
					//线程启动
					new Thread(activity).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * 设置对话框中文、简体
	 * @param res 资源对象
	 */
	public void setLocale(Resources res) {
		Locale l = Locale.getDefault();
		l = Locale.SIMPLIFIED_CHINESE;
		Configuration config = res.getConfiguration();
		config.locale = l;
		// Passing null metrics leaves the current display metrics unchanged.
		res.updateConfiguration(config, null);
	}
	/**
	 * 重新加载进度条对话框
	 * @param tips 提示语句
	 */
	private void reloadDialog(String tips) {
		progressDialog.setProgressStyle(3);
		progressDialog.setMessage(tips);
		// Not cancelable, so back would not close it by default; the key listener below dismisses
		// it instead.
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back dismisses the progress dialog but returns false, so the key still goes on
				// to normal handling; the order thread keeps running.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					progressDialog.dismiss();
				}
				return false;
			}

		});
	}
}
