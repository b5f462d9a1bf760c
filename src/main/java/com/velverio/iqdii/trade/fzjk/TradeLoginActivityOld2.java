/*
 * Shows brokers for two markets, "A" and "HK", in two ListViews, filters both from one search box,
 * and sends a tapped broker on to binding, login, trading or an external app. On each resume it
 * clears the search and starts one AsyncTask per market. A good reply is parsed into BrokerInfo
 * objects, cached through ACache behind a preference flag, and swapped into the matching adapter.
 * A failed request or parse falls back to the cached lists through mHandler. maBrokerInfos and
 * mhkBrokerInfos hold the full lists that handleBrokerSearch filters, and initData must run first
 * because it creates them and the adapters.
 */
package com.velverio.iqdii.trade.fzjk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.me.openaccount.OpenAccountActivity;
import com.velverio.iqdii.me.openaccount.bean.BrokerInfo;
import com.velverio.iqdii.me.openaccount.bean.ReqOpenBean;
import com.velverio.iqdii.me.openaccount.bean.ResOpenList;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mHandler is an anonymous inner Handler that holds this activity; the annotation only silences
 * the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class TradeLoginActivityOld2 extends BaseActivity implements OnClickListener {
	//券商提交数据错误
	private static final int FILL_IN_THE_DATA_ERROR = 1;
	/**
	 * Value of the "what" extra in the launching intent that makes hideOrShowBack show the back
	 * button; any other value, or no extras at all, hides it.
	 */
	public static final int WHAT_TO_SHOW_BACK = 2;
	private ImageButton mIbBack;
	private RelativeLayout mRlTopBar;
	private ListView mLvA;
	private ListView mLvHK;
	private AItemAdapter aItemAdapter;
	private HkItemAdapter hkItemAdapter;
	private ArrayList<BrokerInfo> maBrokerInfos;
	private ArrayList<BrokerInfo> mhkBrokerInfos;
	private EditText mEditText;
	private RelativeLayout mRlhkBrokerTitle;
	private RelativeLayout mRlaBrokerTitle;
	private TextView mTxHKNum;
	private TextView mTxANum;
	private SharePreferenceUtil mPreferenceUtil;
	private Button mBtLoginGHS;
	/**
	 * Codes 3 to 6 only toggle the HK and A section titles; the ZERO variants hide a title when a
	 * search matches no broker in that market.
	 */
	private static final int SEARCH_FOR_HK = 3;
	private static final int SEARCH_ZERO_FOR_HK =4;
	private static final int SEARCH_FOR_A = 5;
	private static final int SEARCH_ZERO_FOR_A = 6;
	private TextView mTvOpenAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_broker_list);
		setViews();
		setListeners();
		initData();
	}

	/**
	 * Created while the activity is constructed, so its messages and posted runnables run on that
	 * thread's looper; background work uses it to reach the views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILL_IN_THE_DATA_ERROR:
				// A failed request or JSON parse ends here, so the lists show whatever was cached
				// earlier instead of keeping stale or empty data.
				checkCache();
				break;
			case SEARCH_ZERO_FOR_HK:
				mRlhkBrokerTitle.setVisibility(View.GONE);
				break;
			case SEARCH_FOR_HK:
				mRlhkBrokerTitle.setVisibility(View.VISIBLE);
			   break;	
			case SEARCH_ZERO_FOR_A:
				mRlaBrokerTitle.setVisibility(View.GONE);
				break;
			case SEARCH_FOR_A:
				mRlaBrokerTitle.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets hideOrShowBack in onResume read the new extras; without
		// it getIntent keeps returning the first intent.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideOrShowBack();
		changeTheme();
		// Clearing the text already fires the TextWatcher; the explicit call below repeats the
		// reset so both lists, titles and counts show the full data again.
		mEditText.setText("");
		handleBrokerSearch(mEditText.getText().toString());
		// The two requests run as separate tasks and finish in any order; each one updates only
		// its own market's list.
		requestListData(0,"A");
		requestListData(0,"HK");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_to_GHS:
			// Users of type "anonymity" are sent to WXEntryActivity with no extras; anyone else
			// gets a binding check against the "ghs" code.
			if(!MarketUserManager.loginInfo.userType.equals("anonymity")){
				execQueryBindInfo("ghs");
			}else{
				Intent intent = new Intent(this, WXEntryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_open_account:
			// The analytics event is sent only when the running package name matches this exact
			// id.
			String applicationId=BaseApplaction.curentPKGName;
			if("com.velverio.iqdii".equals(applicationId)){
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickTrade_openAccount", map, 0);
			}
			Intent mIntent=new Intent();
	        mIntent.setClass(this,OpenAccountActivity.class);
	        startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
		
		// Handled outside the switch. The soft keyboard is hidden before finish so it does not
		// stay open over the previous screen.
		if(R.id.ib_back == v.getId()){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			finish();
            overridePendingTransition(R.anim.left_in, R.anim.push_right_out);
		}
	}
	
	private void setViews() {
		mBtLoginGHS = (Button) findViewById(R.id.bt_to_GHS);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvOpenAccount = (TextView) findViewById(R.id.tv_open_account);
		mLvA = (ListView) findViewById(R.id.lv_a);
		mLvHK = (ListView) findViewById(R.id.lv_hk);
		mEditText = (EditText) findViewById(R.id.et_broker_search);
		mRlhkBrokerTitle = (RelativeLayout) findViewById(R.id.rl_h_broker_title);
		mRlaBrokerTitle = (RelativeLayout) findViewById(R.id.rl_a_broker_title);
		mTxANum = (TextView) findViewById(R.id.tv_a_number);
		mTxHKNum = (TextView) findViewById(R.id.tv_h_number);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
	}
	
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtLoginGHS.setOnClickListener(this);
		mTvOpenAccount.setOnClickListener(this);
		// A-market tap: logged-in users go through the binding check for this broker's bo code;
		// anonymous users go to WXEntryActivity with what 6 and the bo code.
		mLvA.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BrokerInfo brokerInfo = aItemAdapter.getItem(position);
				String applicationId=BaseApplaction.curentPKGName;
				if("com.velverio.iqdii".equals(applicationId)){
					Map<String, String> map = new HashMap<String, String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					map.put("券商机构号", brokerInfo.getBo());
					MobclickAgent.onEventValue(TradeLoginActivityOld2.this, "clickTrade_actualTrade", map, 0);
				}
				
				if(!MarketUserManager.loginInfo.userType.equals("anonymity")){					
					execQueryBindInfo(brokerInfo.getBo());
				}else{
					Intent intent = new Intent(TradeLoginActivityOld2.this,WXEntryActivity.class);
					intent.putExtra("what", 6);
					intent.putExtra("arg1", brokerInfo.getBo());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				}
			}
			
		});
		mLvHK.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BrokerInfo brokerInfo = hkItemAdapter.getItem(position);
				String applicationId=BaseApplaction.curentPKGName;
				if("com.velverio.iqdii".equals(applicationId)){
					Map<String, String> map = new HashMap<String, String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					map.put("券商机构号", brokerInfo.getBo());
					MobclickAgent.onEventValue(TradeLoginActivityOld2.this, "clickTrade_actualTrade", map, 0);
				}
				
				// HK-market tap: anonymous users go to WXEntryActivity with what 5. Others split
				// on iu. With "1", the broker's Trade_Agent decides: a live trade session opens
				// MainTabActivity2 with what 8, otherwise the broker's H login activity opens. Any
				// other iu launches the app named by pn if it is installed, or else opens the ul
				// URL in a viewer.
				if(MarketUserManager.loginInfo.userType.equals("anonymity")){
					Intent intent = new Intent(TradeLoginActivityOld2.this,WXEntryActivity.class);
					intent.putExtra("what", 5);
					intent.putExtra("arg1", brokerInfo.getBo());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				}else{
					if(brokerInfo.getIu().equals("1")){
						try {
							Trade_Agent agent = Trade_Agent.getTradeAgent(brokerInfo.getBo());
							if(agent.isTradeAlive()){
								Intent intent = new Intent(TradeLoginActivityOld2.this, MainTabActivity2.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("what", 8);
								intent.putExtra("arg1", brokerInfo.getBo());
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(TradeLoginActivityOld2.this, Trade_Agent.getLoginActivityOfH(brokerInfo.getBo()));
								startActivity(intent);
								overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
							}
						} catch (Exception e) {							
							e.printStackTrace();
						}
					}else{
						String packageName = brokerInfo.getPn();
						String downUrl = brokerInfo.getUl();
						if (isPackageExisted(packageName)) {
							 Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
							 startActivity(intent);
						}else{
							 Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downUrl));
							 startActivity(intent);
						}
					}					
				}
			}
		});
		
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				handleBrokerSearch(s.toString());
			}
		});
	}
	
	/**
	 * A blank or whitespace-only query restores both full lists. Otherwise the lowercased query is
	 * matched as a substring of each broker's hl value, which is compared as stored. For example,
	 * "Ab" becomes "ab" and matches hl "abc" and "xab" but not "ABC". Only the emptiness check
	 * trims, so "  ab" keeps its spaces. The full-list fields are never changed; the adapters get
	 * new filtered lists.
	 */
	public void handleBrokerSearch(String s){
		if(!s.trim().equals("")){
			int i = 0;
			String key = s.toLowerCase();
			ArrayList<BrokerInfo> hkbrokerInfos = new ArrayList<BrokerInfo>();
			for(i = 0;i<mhkBrokerInfos.size();i++){
				String abbr = mhkBrokerInfos.get(i).getHl();
				if(abbr.contains(key)||abbr.equals(key)){
					hkbrokerInfos.add(mhkBrokerInfos.get(i));
				}
			}
			// A title is hidden when its market has no match, and its count text shows the number
			// of matches, so zero matches shows "0".
			if (hkbrokerInfos.size()==0) {
				mHandler.sendEmptyMessage(SEARCH_ZERO_FOR_HK);
			}else{
				mHandler.sendEmptyMessage(SEARCH_FOR_HK);
			}
			hkItemAdapter.updateData(hkbrokerInfos);
			mTxHKNum.setText(String.valueOf(hkbrokerInfos.size()));
			
			ArrayList<BrokerInfo> abrokerInfos = new ArrayList<BrokerInfo>();
			for(i = 0;i<maBrokerInfos.size();i++){
				String abbr = maBrokerInfos.get(i).getHl();
				if(abbr.contains(key)||abbr.equals(key)){
					abrokerInfos.add(maBrokerInfos.get(i));
				}
			}
			if (abrokerInfos.size()==0) {
				mHandler.sendEmptyMessage(SEARCH_ZERO_FOR_A);
			}else{
				mHandler.sendEmptyMessage(SEARCH_FOR_A);
			}
			aItemAdapter.updateData(abrokerInfos);
			mTxANum.setText(String.valueOf(abrokerInfos.size()));
		}else{
			hkItemAdapter.updateData(mhkBrokerInfos);
			aItemAdapter.updateData(maBrokerInfos);
			mHandler.sendEmptyMessage(SEARCH_FOR_HK);
			mHandler.sendEmptyMessage(SEARCH_FOR_A);
			mTxHKNum.setText(String.valueOf(mhkBrokerInfos.size()));
			mTxANum.setText(String.valueOf(maBrokerInfos.size()));
		}
	}
	
	 /** 
	 * 判断该包名所对应的应用是否安装
	 * @param targetPackage 应用的包名
	 * @return
	 */
	public boolean isPackageExisted(String targetPackage){
	    // Returns true when PackageManager finds the package; a NameNotFoundException means false.
	    // The returned info is unused, since only the lookup's success matters.
	    PackageManager pm =getPackageManager();
	    try {
	        @SuppressWarnings("unused")
			PackageInfo info = pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
	    } catch (NameNotFoundException e) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * The adapters start on empty lists that later loads replace; checkCache then shows any cached
	 * lists before the network replies arrive.
	 */
	private void initData() {
		if(mPreferenceUtil==null) mPreferenceUtil = new SharePreferenceUtil(this);
		maBrokerInfos = new ArrayList<BrokerInfo>();
		aItemAdapter = new AItemAdapter(this, maBrokerInfos);
		mLvA.setAdapter(aItemAdapter);
		// A cache colour hint of 0 makes the cache hint transparent, so the list background is not
		// painted over while scrolling.
		mLvA.setCacheColorHint(0);
		
		mhkBrokerInfos = new ArrayList<BrokerInfo>();
		hkItemAdapter = new HkItemAdapter(this, mhkBrokerInfos);
		mLvHK.setAdapter(hkItemAdapter);
		mLvHK.setCacheColorHint(0);
		
		checkCache();
	}

	/**
	 * Always queries through the "ghs" agent, whatever brokerCode is, and runs the call on a new
	 * thread. The result is posted back to mHandler so the toast or navigation happens on the
	 * looper thread. A result other than 1 only shows the returned message. If getTradeAgent
	 * throws, the exception is printed and no thread starts.
	 */
	private void execQueryBindInfo(final String brokerCode) {
		try {
			final Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");

			new Thread() {
				@Override
				public void run() {

					final Msg<ArrayList<BindInfo>> msg = agent.queryBindInfo("D",MarketUserManager.loginInfo.uid, brokerCode);
					final ArrayList<BindInfo> bindInfos = msg.getData();

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							if(msg.getResult()!=1){
								Utils.showTostCenter(TradeLoginActivityOld2.this, msg.getMsg());
							}else{
								handleBindInfoResult(brokerCode, bindInfos);
							}
						}
					});
				}
			}.start();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * The first binding whose company_id equals brokerCode opens MainTabActivity2 with what 3, the
	 * code and the uid. With no match, a null or empty list opens the duty activity, and a
	 * non-empty list opens the sign activity. For example, bindings for "x" with brokerCode "y"
	 * lead to the sign activity.
	 */
	private void handleBindInfoResult(String brokerCode, ArrayList<BindInfo> bindInfos) {
		if(bindInfos!=null) for(BindInfo bindInfo : bindInfos){
			if(bindInfo.company_id.equals(brokerCode)){
				
				Intent intent;
				intent = new Intent(this, MainTabActivity2.class);
				intent.putExtra("what", 3);
				intent.putExtra("arg1", brokerCode);
				intent.putExtra("arg2", MarketUserManager.loginInfo.uid);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				
				return;
			}
		}

		if(bindInfos==null||bindInfos.size()==0){
			try {
				Intent intent = new Intent(this, Trade_Agent.getDutyActivityOfA());
				intent.putExtra("brokerCode", brokerCode);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			try {
				Intent intent = new Intent(this, Trade_Agent.getSignActivityOfA());
				intent.putExtra("brokerCode", brokerCode);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}	
		}
	}

	/**
	 * getInt returns 0 for a missing "what", so only an explicit 2 shows the button. The parent
	 * view takes the same visibility so the whole container collapses with it.
	 */
	private void hideOrShowBack() {
		Intent intent = getIntent();
		if(intent.getExtras()!=null&& intent.getExtras().getInt("what") == WHAT_TO_SHOW_BACK){
			mIbBack.setVisibility(View.VISIBLE);
		}else{
			mIbBack.setVisibility(View.GONE);
		}
		((View) mIbBack.getParent()).setVisibility(mIbBack.getVisibility());
	}

	/**
	 * The market selects the code passed in ReqOpenBean: "a" for A and "E" for HK. Any other
	 * market value sends no request and returns null. requestType is not used in the request; it
	 * is only handed to updateListData.
	 */
	private void requestListData(final int requestType, final String market) {
		//使用异步请求数据
		AsyncTask<Void, Void, ResOpenList> mAsyncTask = new AsyncTask<Void, Void, ResOpenList>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected ResOpenList doInBackground(Void... params) {
				ReqOpenBean mReqOpenBean;
				ResOpenList mResOpenList = null;
				if (market.equals("A")) {
					mReqOpenBean = new ReqOpenBean(getParams_2().getUid(),
							"all", "a", "android", "1", "50");
					mResOpenList = mDataManager.requestOpenAccountList(mReqOpenBean,
							new ReqParams(getParams_2()));
				} else if (market.equals("HK")) {
					mReqOpenBean = new ReqOpenBean(getParams_2().getUid(),
							"all", "E", "android", "1", "50");
					mResOpenList = mDataManager.requestOpenAccountList(mReqOpenBean,
							new ReqParams(getParams_2()));
				}
				
				return mResOpenList;
			}

			// A result of "1" parses the data; anything else shows the returned message and falls
			// back to the cache.
			@Override
			protected void onPostExecute(ResOpenList mResOpenList) {

				if (mResOpenList.getResult().equals("1")) {
					updateListData(mResOpenList.getData(), requestType, market);
				} else {
					Utils.showTostCenter(TradeLoginActivityOld2.this, mResOpenList.getMsg());
					mHandler.sendEmptyMessage(FILL_IN_THE_DATA_ERROR);
				}
			}
		};
		// 执行异步线程，无请求参数
		mAsyncTask.execute();
	}
	
	/**
	 * Reads count as a string, then builds that many BrokerInfo objects from the first count
	 * entries of "list". getString throws on any missing key, so one bad field aborts the whole
	 * list, and the catch shows a toast and falls back to the cache. A non-empty list is cached
	 * under its market's key and flag. An empty list is not cached but still replaces the list
	 * shown. For example, count "2" with two entries gives two brokers, a cache write and a count
	 * of 2.
	 */
	private void updateListData(String info, int requestType, String market) {
		try {
			JSONObject json = new JSONObject(info);
			int num = Integer.parseInt(json.getString("count"));
			JSONArray json2 = json.getJSONArray("list");
			ArrayList<BrokerInfo> exBrokerInfos = new ArrayList<BrokerInfo>();
			for (int i = 0; i < num; i++) {
				BrokerInfo mBrokerInfo = new BrokerInfo();
				mBrokerInfo.setCn(json2.getJSONObject(i).getString("cn"));
				mBrokerInfo.setCc(json2.getJSONObject(i).getString("cc"));
				mBrokerInfo.setMp(json2.getJSONObject(i).getString("mp"));
				mBrokerInfo.setCt(json2.getJSONObject(i).getString("ct"));
				mBrokerInfo.setIu(json2.getJSONObject(i).getString("iu"));
				mBrokerInfo.setTel(json2.getJSONObject(i).getString("tel"));
				mBrokerInfo.setUl(json2.getJSONObject(i).getString("ul"));
				mBrokerInfo.setSv(json2.getJSONObject(i).getString("sv"));
				mBrokerInfo.setCd(json2.getJSONObject(i).getString("cd"));
				mBrokerInfo.setRi(json2.getJSONObject(i).getString("ri"));
				mBrokerInfo.setBd(json2.getJSONObject(i).getString("bd"));
				mBrokerInfo.setBp(json2.getJSONObject(i).getString("bp"));
				mBrokerInfo.setPn(json2.getJSONObject(i).getString("pn"));
				mBrokerInfo.setBo(json2.getJSONObject(i).getString("bo"));
				mBrokerInfo.setHl(json2.getJSONObject(i).getString("hl"));
				exBrokerInfos.add(mBrokerInfo);
			}
			if(exBrokerInfos.size()!=0){
				if(market.equals("HK")){
					mSharePreferenceUtil.setBoolean("haveHKBrokerListForAll",
							true);
					ACache.get(this).put("HKBrokerListForAll",
							exBrokerInfos, 30000000);
				}else if(market.equals("A")){
					mSharePreferenceUtil.setBoolean("haveABrokerListForAll",
							true);
					ACache.get(this).put("ABrokerListForAll",
							exBrokerInfos, 30000000);
				}
			}
				
			useListDataToChangeList(exBrokerInfos,market);
		} catch (Exception e) {
			Utils.showTostCenter(this, "JSON解析失败");
			mHandler.sendEmptyMessage(FILL_IN_THE_DATA_ERROR);
		}
	}
	
	/**
	 * Replaces the full-list field, so later searches filter the new data; the current search text
	 * is not applied again. The count is set through mHandler. A market other than "HK" or "A" is
	 * ignored.
	 */
	private void useListDataToChangeList(ArrayList<BrokerInfo> mBrokerInfos, String market){
		if(market.equals("HK")){
			mhkBrokerInfos = mBrokerInfos;
			hkItemAdapter.updateData(mhkBrokerInfos);
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					mTxHKNum.setText(String.valueOf(mhkBrokerInfos.size()));
				}
			});
		}else if (market.equals("A")){
			maBrokerInfos = mBrokerInfos;
			aItemAdapter.updateData(maBrokerInfos);
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					mTxANum.setText(String.valueOf(maBrokerInfos.size()));
				}
			});
			
		}
	}
	
	/**
	 * Reads a list from the cache only when its flag is set. If the flag is set but the cache
	 * returns null, the flag is cleared so later calls skip that lookup until updateListData
	 * caches a new list.
	 */
	@SuppressWarnings("unchecked")
	private void checkCache(){
		// 从缓存读取港股券商列表
		if (mSharePreferenceUtil.getBoolean(
				"haveHKBrokerListForAll", false)) {
			Object mObject = ACache.get(this)
					.getAsObject("HKBrokerListForAll");
			if (mObject != null) {
				useListDataToChangeList((ArrayList<BrokerInfo>)mObject, "HK");
			} else {
				mSharePreferenceUtil.setBoolean(
						"haveHKBrokerListForAll", false);
			}
		}
		
		// 从缓存读取A股券商列表
		if (mSharePreferenceUtil.getBoolean(
				"haveABrokerListForAll", false)) {
			Object mObject = ACache.get(this)
					.getAsObject("ABrokerListForAll");
			if (mObject != null) {
				useListDataToChangeList((ArrayList<BrokerInfo>)mObject, "A");
			} else {
				mSharePreferenceUtil.setBoolean(
						"haveABrokerListForAll", false);
			}
		}
	}
	
	/**
	 * Only themes 0 and 1 colour the top bar; any other value leaves its colour unchanged.
	 */
	@Override
	public void changeTheme() {
		switch (mPreferenceUtil.getCurrentTheme()) {
		case 0:
			mRlTopBar.setBackgroundColor(getResources()
					.getColor(R.color.comm_top_tab_backgroud_blank_style3));
			break;
		case 1:
			mRlTopBar.setBackgroundColor(getResources().getColor(
					R.color.black_comm_top_tab_backgroud_blank_style));
			break;
		}
	}
}
