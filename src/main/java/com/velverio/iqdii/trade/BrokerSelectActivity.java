/*
 * Broker selection screen: it lists brokers from the brokers and names string arrays, restores the
 * saved choice from the broker_index file, and on a tap saves the new index, sets the current
 * broker key and prefix in TraderHelpUtil, then fetches server info on a worker thread. A Handler
 * on the main thread writes the first server's name and ip:port to files and closes the screen.
 * The back key is blocked, so the screen ends only through the back-login button or a successful
 * server save.
 */
package com.velverio.iqdii.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.FileReadAndWrite;

/**
 * 券商选择界面
 */
public class BrokerSelectActivity extends TradeBaseActivity {
	
	private Button back_login,  submit, broker_update;//返回、提交、更新按钮
	private ListView lv_broker;//券商列表
	private CharSequence[] brokerKeys = null;//券商值 ： 用于获取券商名称
	private IconAdapter brokerAdapter;//List 适配器
	private String index = "";
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_broker);
		findView();
		initBrokerList();
		setDataBroker();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void findView() {
		back_login = (Button) findViewById(R.id.btn_back_login);
		submit = (Button) findViewById(R.id.btn_submit);
		broker_update = (Button) findViewById(R.id.trade_broker_update);
		lv_broker = (ListView) findViewById(R.id.lv_broker);
		
		back_login.setOnClickListener(this);
		submit.setOnClickListener(this);
		broker_update.setOnClickListener(this);
	}

	private void initBrokerList() {
		// brokerKeys and names are read by the same index, so brokerKeys must be at least as long
		// as names for getIcon and the saved index to work.
		brokerKeys = res.getTextArray(TraderHelpUtil.getResourcesID(res, "brokers", "array"));//券商值
		CharSequence[] names = res.getTextArray(TraderHelpUtil.getResourcesID(res, "names", "array"));//券商名称
		
		brokerAdapter = new IconAdapter(this, IconAdapter.getIconList(names, getIcon(names.length)));//封装数据为List
		brokerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		index = FileReadAndWrite.readFiles(this, "broker_index");//读取本地保存的券商序号
		// A saved value that is not a number, or is past the end of brokerKeys, throws here.
		brokerAdapter.setSelectedIndex(Integer.parseInt(index.equals("") ?"0":index));//index为空时默认0
		// The broker is set before any tap, so the static key and prefix match the highlighted row
		// from the start.
		getClassName(brokerKeys[Integer.parseInt(index.equals("") ?"0":index)]
				.toString());
	}

	private void setDataBroker(){
		lv_broker.setAdapter(brokerAdapter);
		lv_broker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				FileReadAndWrite.writeFiles(BrokerSelectActivity.this,
						String.valueOf(position), "broker_index");
				index = FileReadAndWrite.readFiles(BrokerSelectActivity.this, "broker_index");
				getClassName(brokerKeys[Integer.parseInt(index.equals("") ?
						"0":index)].toString());//更改券商
				brokerAdapter.setSelectedIndex(position);
				brokerAdapter.notifyDataSetInvalidated();
				writeServerNameToFile();
			}

		});
	}

	/*
	 * 获取券商图标
	 */
	private int[] getIcon(int len) {
		int[] icons = new int[len];
		String localBrokerKey = "";
		for (int i = 0; i < len; i++) {
			localBrokerKey = brokerKeys[i] + "";
			// An empty key falls back to TSCI, lowercased to tsci for the drawable lookup, the
			// same default getClassName applies.
			if(localBrokerKey.trim().equals("")){
				localBrokerKey = "TSCI";
			}
			localBrokerKey = localBrokerKey.toLowerCase();
			icons[i] = TraderHelpUtil.getResourcesID(res, localBrokerKey,"drawable");
		}
		return icons;
	}

	// 设置并保存当前券商key和前缀
	private String getClassName(String brokerKey) {
		
		if (brokerKey.equals("")) {
			TraderHelpUtil.currBrokerKey = "TSCI";
			TraderHelpUtil.currBrokerPrefix = "tsci_";
		} else {
			TraderHelpUtil.currBrokerKey = brokerKey;
			// For key GFS the prefix becomes gfs_; key and prefix are saved to files as well as
			// kept in the static fields.
			TraderHelpUtil.currBrokerPrefix = brokerKey.toLowerCase() + "_";
		}
		FileReadAndWrite.writeFiles(this, TraderHelpUtil.currBrokerKey,
				TraderHelpUtil.REAL_BROKER_KEY);
		FileReadAndWrite.writeFiles(this, TraderHelpUtil.currBrokerPrefix,
				TraderHelpUtil.REAL_BROKER_PREFIX);
		return TraderHelpUtil.currBrokerPrefix;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back_login://返回登录界面
			finish();
			break;
			
		case R.id.btn_submit://提交
			writeServerNameToFile();
			break;
		case R.id.trade_broker_update://更新券商选择列表
			// The list is rebuilt on the main thread between showing and dismissing the loading
			// dialog.
			showLoadingDialog();
			initBrokerList();
			setDataBroker();
			brokerAdapter.notifyDataSetInvalidated();
			dismissLoadingDialog();
			break;
		
		default:
			break;
		}

	}
	
	/*
	 * 获取服务器信息，并保存服务器名称和地址
	 */
	private void writeServerNameToFile(){
		showLoadingDialog();
		new Thread(new Runnable() {
			public void run() {
				// The shared list is cleared first so the handler's get(0) sees only servers from
				// this lookup.
				TraderHelpUtil.tradeServerList.clear();
				TraderHelpUtil.getServerInfo(res,BrokerSelectActivity.this);
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Created by the default constructor during field setup on the main thread, it uses that
	 * thread's looper, so the file writes and finish run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Only the first server is saved. If the list is empty, get(0) throws, the
					// exception is caught, the loading dialog is closed, and this screen stays open.
					FileReadAndWrite.writeFiles(BrokerSelectActivity.this, TraderHelpUtil.tradeServerList.get(0).serverName, "server_name");
					String ipPlusPort = TraderHelpUtil.tradeServerList.get(0).serverIp + ":" + TraderHelpUtil.tradeServerList.get(0).serverPort;
					FileReadAndWrite.writeFiles(BrokerSelectActivity.this, ipPlusPort, TraderHelpUtil.IP_PORT);
					dismissLoadingDialog();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Toast.makeText(BrokerSelectActivity.this, "阁下还未选择券商！", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returns true for every key, not only back, so all key presses are consumed here.
		return true;
	}
}
