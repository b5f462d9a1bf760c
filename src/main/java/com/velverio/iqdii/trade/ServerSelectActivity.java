/*
 * Lists the trade servers and saves the one the user picks. onResume saves the stored ip:port and
 * reads a stored "broker_index", shows a loading dialog and reloads the list. A reload detaches
 * the list view and clears the shared TraderHelpUtil.tradeServerList. A worker thread then refills
 * that list, resets index to 0 and posts message 0, and on that message the main thread builds the
 * adapter and hides the dialog. Tapping a row writes its name and ip:port to files and closes the
 * screen, while the back-to-login button first writes back the ip:port saved on resume.
 */
package com.velverio.iqdii.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.FileReadAndWrite;

public class ServerSelectActivity extends TradeBaseActivity {
	private ArrayAdapter<ServerInfo> serverAdapter;
	int index = 0;
	private String first_ip_port;
	private Button back_login,server_update;
	private Button submit;
	private ListView lv_server;
	/**
	 * Created while the activity is built, so message 0 from runGetDataThread is handled on the
	 * main thread, where the list view may be touched.
	 */
	private Handler mHandler = new Handler() {

		@Override
		// 接收消息
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				initServerList();
				dismissLoadingDialog();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_server);
		
		back_login = (Button) findViewById(R.id.btn_back_login);
		server_update = (Button) findViewById(R.id.trade_server_update);
		submit = (Button) findViewById(R.id.btn_submit);
		
		lv_server = (ListView) findViewById(R.id.lv_server);
		
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The row position indexes tradeServerList directly, so the adapter set in
				// initServerList must be backed by that same list.
				FileReadAndWrite.writeFiles(ServerSelectActivity.this, TraderHelpUtil.tradeServerList.get(position).serverName, "server_name");
				String url = TraderHelpUtil.tradeServerList.get(position).serverIp+ ":"
						+ TraderHelpUtil.tradeServerList.get(position).serverPort;
				FileReadAndWrite.writeFiles(ServerSelectActivity.this, url,TraderHelpUtil.IP_PORT);
				// 只遍历当前可见的子视图
				for (int i = 0; i < adapter.getChildCount(); i++) {
					if (adapter.getChildAt(i) == view) {
						view.setBackgroundColor(res.getColor(TraderHelpUtil.getResourcesID(res,"bg_blue", "color")));
					} else {
						adapter.getChildAt(i).setBackgroundColor(res.getColor(TraderHelpUtil.getResourcesID(res,"white", "color")));
					}
				}
				finish();
			}

		};
		lv_server.setOnItemClickListener(listener);
		back_login.setOnClickListener(this);
		submit.setOnClickListener(this);
		server_update.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		first_ip_port = FileReadAndWrite.readFiles(this, TraderHelpUtil.IP_PORT);
		String i = FileReadAndWrite.readFiles(this, "broker_index");
		// An empty read leaves index as it was. A value that is not a number makes
		// Integer.parseInt throw NumberFormatException.
		if(!i.equals("")){
			index = Integer.parseInt(i);
		}
		showLoadingDialog();
		updateServerList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.btn_back_login) {
			// Restores the ip:port read in onResume, undoing any value written while this screen
			// was open.
			FileReadAndWrite.writeFiles(this,first_ip_port, TraderHelpUtil.IP_PORT);
			finish();
		} else if (id == R.id.btn_submit) {
			finish();
		} else if (id == R.id.trade_server_update) {

			showLoadingDialog();
			updateServerList();
			
		}
	}
	private void updateServerList(){
		// The adapter is detached before the shared list is cleared, so the list view does not
		// show the list while the worker empties and refills it.
		lv_server.setAdapter(null);
		TraderHelpUtil.tradeServerList.clear();
		runGetDataThread();
	}
	
	private void runGetDataThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {		
					TraderHelpUtil.getServerInfo(res, ServerSelectActivity.this);
					// Resetting to 0 before posting makes initServerList start from the first
					// server, overriding the broker_index read in onResume.
					index = 0;
					mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void initServerList() {
		// Clamp index to the last position, e.g. size 3 and index 5 gives 2. An empty list gives
		// -1, for which no url is built below.
		index = index > TraderHelpUtil.tradeServerList.size() - 1 ? TraderHelpUtil.tradeServerList
		.size() - 1
			: index;
		serverAdapter = new ArrayAdapter<ServerInfo>(this,
				R.layout.ly_trade_server_item,
				R.id.server_item, TraderHelpUtil.tradeServerList);
		// 添加下拉样式，不添加使用默认样式，也可自己写一个xml文件
        serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String url = index < 0 ? "" : TraderHelpUtil.tradeServerList.get(index).serverIp
				+ ":" + TraderHelpUtil.tradeServerList.get(index).serverPort;
		lv_server.setAdapter(serverAdapter);
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Every key press is consumed because the method always returns true. Back only shows a
		 // toast, so the screen closes only through the buttons or a row tap.
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_BACK:
			 Toast.makeText(this, "阁下还未选择券服务器！", Toast.LENGTH_SHORT).show();
		 break;
		
		default:
			break;
		}
		 return true;
		}
}
