/*
 * Shows a one-row settings list whose only entry opens PwdActivity, plus a back button that
 * returns to whichever trade screen opened this one. getData builds the row data as maps of
 * resource ids, and MyListViewAdapter reads the "text" and "image" keys back out in getView. The
 * back button reuses the intent that launched this screen and picks its target activity from the
 * "name" extra, so the caller must put that extra in.
 */
package com.velverio.iqdii.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeSetting extends TradeBaseActivity{
	
	private ListView mListView;
	private MyListViewAdapter mMyAdapter;
	private Button	btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ly_trade_settting);
		// The list is built before the adapter because the adapter keeps this exact list as its
		// data and only reads it.
		List<Map<String,Object>> list = getData();
		
		mListView = (ListView)findViewById(R.id.lv_password);
		mMyAdapter = new MyListViewAdapter(this, list);
		
		mListView.setAdapter(mMyAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				
				// getData yields a single row, so position 0 is the password entry; any other
				// position is ignored.
				if ( postion == 0) {
					Intent intent = new Intent();
					intent.setClass(TradeSetting.this, PwdActivity.class);
					startActivity(intent);
				}
			}
		});
		
		btn_back = (Button)findViewById(R.id.btn_back_holding);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent is reused, so all of its extras go along to the returned
				// screen; for example, "today_order" sends it to TodayOrder.
				Intent intent = TradeSetting.this.getIntent();
				String name = intent.getExtras().getString("name");
				if (name.equals("holding")) {
					intent.setClass(TradeSetting.this, HoldingActivity.class);
				}else if (name.equals("down_order")) {
					intent.setClass(TradeSetting.this, DownOrderActivity.class);
				}else if(name.equals("today_order")){
					intent.setClass(TradeSetting.this, TodayOrder.class);
				}else if(name.equals("today_trade")){
					intent.setClass(TradeSetting.this, TodayTrade.class);
				}else if(name.equals("history_order")){
					intent.setClass(TradeSetting.this, HistoryOrder.class);
				}else if(name.equals("history_trade")){
					intent.setClass(TradeSetting.this, HistoryTrade.class);
				}
				
				// A name matching none of the branches leaves the intent's component as it was
				// when the intent arrived.
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Each map stores "text" as a string resource id and "image" as a drawable resource id, both
	 * boxed Integers that getView casts back.
	 */
	public List<Map<String,Object>> getData(){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("text", R.string.change_login_pwd);
		map.put("image",R.drawable.setting_right_inco);
		list.add(map);
		
		return list;
	}
	
	public class MyListViewAdapter extends BaseAdapter{
		private List<Map<String,Object>> data;
		LayoutInflater mInflater;
		
		public MyListViewAdapter(Context context,List<Map<String,Object>> data){
			this.mInflater = LayoutInflater.from(context);
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		//在此方法中完成对textView的赋值
		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			Wegdet wegdet = null;
			
			
			// A new row is inflated once and its two TextViews are cached in a Wegdet tag; a
			// recycled row only reads that tag.
			if ( convertView == null) {
				synchronized (TradeSetting.this) {
					convertView = this.mInflater.inflate(R.layout.ly_trade_settting_item, null);
					
					wegdet = new Wegdet();
					wegdet.tv_change_pwd = (TextView)convertView.findViewById(R.id.tv_change_pwd);
					wegdet.tv_image = (TextView)convertView.findViewById(R.id.tv_image);
					convertView.setTag(wegdet);
				}
			}else {
				wegdet = (Wegdet) convertView.getTag();
			}
			
			// Casting to Integer selects the setText overload that takes a string resource id, not
			// a CharSequence.
			wegdet.tv_change_pwd.setText((Integer) data.get(position).get("text"));
			wegdet.tv_image.setBackgroundResource((Integer) data.get(position).get("image"));
			
			return convertView;
		}
		
		class Wegdet{
			TextView tv_change_pwd;
			TextView tv_image;
		}
	}
}
