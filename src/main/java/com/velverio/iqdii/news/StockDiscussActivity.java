/*
 * Runs a live discussion room for one stock code (or another sub_type) and shows its messages in a
 * pull-to-refresh list. It reads the code, name and room kind from the launching Intent, binds
 * DataService, and joins the room through reqLogin, which retries until the join reply arrives.
 * Server JSON reaches ChatResponse.receiveJson and is routed by msg_type into handlers that pass
 * results to mHandler as Message codes, so list and view updates happen there. ResDiscussReceiver
 * reacts to connection broadcasts by re-registering the listener and joining again. Outgoing text
 * is shown at once by submitComment and queued in chatSender, while mHandler's SEND case does the
 * actual post.
 */
package com.velverio.iqdii.news;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.DataService;
import com.velverio.iqdii.comm.DataService.LocalBinder;
import com.velverio.iqdii.comm.DataService.ServiceResponse;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.market.StockDetailsActivity;
import com.velverio.iqdii.market.StockSearch2Activity;
import com.velverio.iqdii.news.discuss.ChatAdapter;
import com.velverio.iqdii.news.discuss.ChatSender;
import com.velverio.iqdii.news.discuss.FaceAdapter;
import com.velverio.iqdii.news.discuss.FacePageAdeapter;
import com.velverio.iqdii.news.discuss.FacePageInfo;
import com.velverio.iqdii.socket.bean.PostResponse;
import com.velverio.iqdii.socket.bean.ReqDiscussJoin;
import com.velverio.iqdii.socket.bean.ReqDiscussMsg;
import com.velverio.iqdii.socket.bean.ReqDiscussPost;
import com.velverio.iqdii.socket.bean.ReqDiscussQuit;
import com.velverio.iqdii.socket.bean.StockDiscussMessage;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.CirclePageIndicator;
import com.velverio.iqdii.view.pulltorefresh.ILoadingLayout;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股讨论主页面
 */
public class StockDiscussActivity extends BaseActivity implements OnClickListener, IWeiboHandler.Response
{

	/**
	 * Read from the "currentType" extra and passed only as the stock type when opening
	 * StockDetailsActivity.
	 */
	private int					type;
	/**
	 * Read from the "from" extra; a value of 0 hides the detail button in initData.
	 */
	private int					from;
	private Button				mButtonBack;
	private Button				mButtonDetail;
	private ImageButton			mButtonStockInput;
	private ImageButton			mButtonFaceInput;
	private EditText			mEditTextInput;
	private Button				mButtonSend;

	private Button				mButtonShare;

	private RelativeLayout		mTopBarBg;

	private ViewPager			mFaceViewPager;
	/**
	 * Combined with the grid position to index the face map: count = mCurrentPage * 20 + position.
	 */
	private int					mCurrentPage	= 0;					// 当前表情页
	private boolean				mIsFaceShow		= false;				// 是否显示表情
	private LinearLayout		mFaceRoot;

	private TextView			mTextViewTitle;

	private ListView			mListViewMsg;
	/**
	 * Maps each inserted "$name" token to its stock code; filled by onAddStockName and read by
	 * submitComment to add the code after the token before sending.
	 */
	private HashMap<String, String>		stock;
	private ChatAdapter			chatAdapter;
	/**
	 * Face map keys copied in keySet order; the same index selects a text token here and a
	 * drawable from values().toArray(), so both depend on one iteration order of the map.
	 */
	private List<String>		mFaceMapKeys;

	private String				code;
	private String				name;

	private PullToRefreshListView mPTRList;
	/**
	 * Holds the live messages plus every older page prepended by receiveGet; query_response copies
	 * it into datas, so it must stay equal to datas plus the new history.
	 */
	private ArrayList<StockDiscussMessage> datasTemp;

	private DataService			mService;

	private ResDiscussReceiver	receiver;
	private ChatSender			chatSender;
	/**
	 * The one listener handed to DataService on bind, on reconnect and on restart, so all server
	 * replies for this room arrive here.
	 */
	private ChatResponse		response		= new ChatResponse();
	/**
	 * Copied from the server's "more" field; 1 lets a pull-down request an older page, and any
	 * other value just ends the refresh. It starts at 1 so the first pull works.
	 */
	private int					more			= 1;

	private TextView			mTextViewUserNum;
	private TextView			mTextViewNetwork;
	private RelativeLayout		mRelativeLayoutLoading;
	private LinearLayout		mLinearLayoutConnected;
	private ImageView			mImageViewLoading;

	public static final int		REQUEST_CODE	= 1;

	/**
	 * Message.what codes handled by mHandler; SEND, SUCCESS and FAIL are also handed to
	 * chatSender.
	 */
	public static final int		query_response	= 2;
	public static final int		subscribe_response = 3;
	public static final int		unsubscribe_response = 4;
	public static final int		post_notify		= 6;
	public static final int		user_num_notify	= 7;
	public static final int		SEND			= 10;
	public static final int		SUCCESS			= 11;
	public static final int		FAIL			= 12;
	public static final int		quit_refresh	= 13;

	/**
	 * The list shown by chatAdapter; the adapter keeps this same instance, so it is cleared and
	 * refilled, never replaced.
	 */
	private ArrayList<StockDiscussMessage> datas;

	/**
	 * Set after the first successful join so later joins (after a reconnect) do not request the
	 * newest page of history again.
	 */
	private boolean				isReconected	= false;
	/**
	 * True from onServiceConnected until onServiceDisconnected or onDestroy; it gates quit and
	 * post requests and keeps reqLogin's polling loop alive.
	 */
	private boolean				mBound			= false;

	/**
	 * Room kind sent in every join, history, post and quit request; defaults to "stock" when the
	 * extra is missing.
	 */
	private String				sub_type;
	/**
	 * Set true by receiveLogin on result 1 and false by onSocketError and at the start of each
	 * reqLogin attempt; it is written off the main thread and read by the polling loop and the
	 * SEND case.
	 */
	private boolean				isLogined		= false;

	/**
	 * Online user count from join and user-count replies; only values above 0 are displayed.
	 */
	private int online;

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread,
	 * which is where the list and views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler				mHandler		= new Handler()
												{

													@Override
													public void handleMessage(final Message msg)
													{
														switch (msg.what)
														{
														case 1:
															mPTRList.onRefreshComplete();
															break;

														case query_response:

															// Number of newly prepended messages minus one,
															// taken before datas is refilled. With 20 shown and
															// 40 in datasTemp it is 19, so the selection lands
															// on the last of the 20 older messages and the
															// reader keeps their place.
															int position = datasTemp.size() - StockDiscussActivity.this.datas.size() - 1;
															// If receiveGet cleared datasTemp after a parse
															// error, this empties the shown list too.
															StockDiscussActivity.this.datas.clear();
															StockDiscussActivity.this.datas.addAll(datasTemp);
															chatAdapter.notifyDataSetChanged();
															mPTRList.onRefreshComplete();
															((ListView) mPTRList.getRefreshableView()).setSelection(position);
															break;
														// Join reply: hides the connecting indicator, and
														// only on the first join asks for the newest 20
														// messages (empty bid and mid mean no anchor).
														case subscribe_response:
															// 隐藏正在登录
															refreshLogin(true);
															if (!isReconected)
															{
																mService.send(new ReqDiscussMsg(mService.getFromId(), sub_type, code, "", "", 20));
															}
															isReconected = true;

															if (StockDiscussActivity.this.online > 0)
																mTextViewUserNum.setText("当前在线人数：" + StockDiscussActivity.this.online);
															break;
														case post_notify:
															onReceiveMessage((StockDiscussMessage) msg.obj);
															break;
														case user_num_notify:
															if (StockDiscussActivity.this.online > 0)
																mTextViewUserNum.setText("当前在线人数：" + StockDiscussActivity.this.online);
															break;

														// msg.obj is the text to post. Without a bound
														// service and a confirmed join it asks the service
														// to connect and resets chatSender instead of
														// posting.
														case SEND:

															String chatmsg = (String) msg.obj;

															if (mBound && isLogined)
															{
																mService.send(new ReqDiscussPost(mService.getFromId(), getUid(), getUnm(), code, chatmsg, sub_type));
															}
															else
															{
																IQDIILog.i("StockDiscussActivity#Send", "消息发送失败:正在连接");
																mService.connect();
																chatSender.reset();
															}
															break;
														// msg.obj is the PostResponse; results -54 to -57
														// show toasts for a message that is too long,
														// blocked, a user muted by an admin, or posting too
														// often. Every result then refreshes the list and
														// scrolls to its end.
														case SUCCESS:
															PostResponse response = (PostResponse) msg.obj;
															if (response.getResult() == -54)
															{
																Utils.showTostCenter(StockDiscussActivity.this, "该条消息太长了");
															}
															else if (response.getResult() == -55)
															{
																Utils.showTostCenter(StockDiscussActivity.this, "该条消息已屏蔽,请文明聊天");
															}
															else if (response.getResult() == -56)
															{
																Utils.showTostCenter(StockDiscussActivity.this, "您已被管理员禁言");
															}
															else if (response.getResult() == -57)
															{
																Utils.showTostCenter(StockDiscussActivity.this, "您发言太频繁,请稍后再发");
															}
															chatAdapter.notifyDataSetChanged();
															mListViewMsg.setSelection(chatAdapter.getCount());
															break;
														// A failed post only refreshes the list and scrolls
														// to the end.
														case FAIL:
															int resultCode = msg.arg1;
															chatAdapter.notifyDataSetChanged();
															mListViewMsg.setSelection(chatAdapter.getCount());
															break;
														case quit_refresh:
															mPTRList.onRefreshComplete();
															break;
														default:
															break;
														}
													}

												};
	IWeiboShareAPI		weiboAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Views must be found before listeners and data are set up, and initData must create datas
		// and chatSender before the receiver or service callbacks can use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_news_stock_discuss);
		setViews();

		setListeners();

		initData();

		setLongClickShareView(mTopBarBg);

		initFacePage();

		// 通知监听
		receiver = new ResDiscussReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velverio.iqqdii.res.exception");
		filter.addAction("com.velverio.iqqdii.socket.connected");
		filter.addAction("com.velverio.iqqdii.socket.connectting");
		filter.addAction("com.velverio.iqqdii.user.online");
		filter.addAction("com.velverio.iqqdii.ml.restart");
		filter.addAction("com.velverio.iqqdii.connect.timeout");
		filter.addAction("com.velverio.iqqdii.verify.error");
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered before binding so a connect broadcast sent while the bind completes is not
		// missed; unregistered in onDestroy.
		registerReceiver(receiver, filter);

		// 绑定服务
		Intent intent = new Intent(this, DataService.class);
		// Binding triggers onServiceConnected, which registers the response listener and starts
		// the join.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The stock picker returns a StockSearch whose name becomes a "$name" token in the input
		// field.
		super.onActivityResult(requestCode, resultCode, data);
		// 选择个股返回
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			StockSearch result = (StockSearch) data.getExtras().getSerializable("StockSearch");
			onAddStockName(result.getName(), result.getCode());
		}
	}

	@Override
	protected void onDestroy()
	{
		// The quit request is sent while the service is still bound, because after unbindService
		// mService is no longer used.
		super.onDestroy();

		if (mBound)
		{
			mService.send(new ReqDiscussQuit(mService.getFromId(), getUid(), code, sub_type));
		}

		// 解绑定
		unregisterReceiver(receiver);
		if (mBound)
		{
			unbindService(mConnection);
			mBound = false;
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// 表情选择
		if (id == R.id.bt_stock_discuss_face)
		{
			// Opening the panel hides the soft keyboard first, then pauses the main thread 80 ms
			// before showing the panel and switching the icon to a keyboard.
			if (!mIsFaceShow)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditTextInput.getWindowToken(), 0);

				try
				{
					Thread.sleep(80);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				mFaceRoot.setVisibility(View.VISIBLE);
				mButtonFaceInput.setImageResource(R.drawable.selector_aio_keyboard);
				mIsFaceShow = true;
			}
			else
			{
				mFaceRoot.setVisibility(View.GONE);
				mButtonFaceInput.setImageResource(R.drawable.qzone_edit_face_drawable);
				mIsFaceShow = false;
			}
		}
		// 发送
		else if (id == R.id.bt_stock_discuss_send)
		{
			submitComment(mEditTextInput.getText().toString());
		}
		else if (id == R.id.bt_stock_discuss_add)
		{
			// Opens the stock picker; its result comes back through onActivityResult with
			// REQUEST_CODE.
			Intent intent = new Intent(this, StockSearch2Activity.class);
			intent.putExtra("search_from", 0);
			startActivityForResult(intent, REQUEST_CODE);
		}
		// 返回
		else if (id == R.id.bt_stock_discuss_back)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditTextInput.getWindowToken(), 0);
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
		// 详情
		else if (id == R.id.bt_stock_detail)
		{
			// Opens StockDetailsActivity with a one-entry list holding this room's code, name and
			// type at index 0.
			Intent mintent = new Intent(StockDiscussActivity.this, StockDetailsActivity.class);
			IntentStockDetail mIntentStockDetail = new IntentStockDetail();
			mIntentStockDetail.setCurrentIndex(0);
			mIntentStockDetail.setComFrom(1002);
			ArrayList<IntentStock> list = new ArrayList<IntentStock>();
			IntentStock mIntentStock = new IntentStock();
			mIntentStock.setCode(code);
			mIntentStock.setName(name);
			mIntentStock.setType(type);
			list.add(mIntentStock);
			mIntentStockDetail.setList(list);
			mintent.putExtra("parames", mIntentStockDetail);

			if (mIntentStockDetail.getList() == null || mIntentStockDetail.getList().size() <= 0)
			{
				return;
			}
			startActivity(mintent);
			overridePendingTransition(R.anim.right_in, R.anim.noamin);
		}
		else if (id == R.id.et_stock_discuss_input_1)
		{
			mFaceRoot.setVisibility(View.GONE);
			mButtonFaceInput.setImageResource(R.drawable.qzone_edit_face_drawable);
			mIsFaceShow = false;
		}
		else if (id == R.id.bt_stock_share)
		{
			shareAll();
		}
	}

	private void setListeners()
	{
		mButtonFaceInput.setOnClickListener(this);
		mButtonSend.setOnClickListener(this);
		mButtonStockInput.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mButtonShare.setOnClickListener(this);
		mButtonDetail.setOnClickListener(this);

		mEditTextInput.setOnClickListener(this);

		// 下拉加载
		mPTRList.setOnRefreshListener(new OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// An older page is requested only while the server reports more history; otherwise
				// quit_refresh just stops the refresh indicator.
				if (more == 1)
				{

					if (mBound)
					{
						// The oldest shown message's bid and mid anchor the request for the page
						// before it; with nothing shown the newest page is asked for.
						if (datas.size() > 0)
						{
							StockDiscussMessage msg = datas.get(0);
							mService.send(new ReqDiscussMsg(mService.getFromId(), sub_type, code, msg.getBid(), msg.getMid(), 20));
						}
						else
						{
							mService.send(new ReqDiscussMsg(mService.getFromId(), sub_type, code, "", "", 20));
						}
					}

				}
				else
				{
					mHandler.sendEmptyMessage(quit_refresh);
				}
			}
		});

		mListViewMsg.setOnScrollListener(new OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Any change in scroll state hides the keyboard and closes the face panel, so the
				// list is read without the input area covering it.
				InputMethodManager imm = (InputMethodManager) (StockDiscussActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(StockDiscussActivity.this.mEditTextInput.getWindowToken(), 0);

				if (mIsFaceShow)
				{
					mFaceRoot.setVisibility(View.GONE);
					mButtonFaceInput.setImageResource(R.drawable.qzone_edit_face_drawable);
					mIsFaceShow = false;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});

	}

	private void initData()
	{
		Intent intent = getIntent();
		code = intent.getExtras().getString("code");
		name = intent.getExtras().getString("name");
		type = intent.getExtras().getInt("currentType");
		from = intent.getExtras().getInt("from");

		// A missing sub_type means a stock room.
		sub_type = intent.getExtras().getString("sub_type");
		if (sub_type == null)
		{
			sub_type = "stock";
		}

		mTextViewTitle.setText(name + "的讨论");

		// The detail button only makes sense for a stock room opened from somewhere other than
		// origin 0.
		if (from == 0 || !sub_type.equals("stock"))
		{
			mButtonDetail.setVisibility(View.INVISIBLE);
		}

		datas = new ArrayList<StockDiscussMessage>();
		datasTemp = new ArrayList<StockDiscussMessage>();

		// The keys are copied once into a list so a grid index can be turned into a face token.
		Set<String> keySet = FacePageInfo.getInstance().getFaceMap().keySet();
		mFaceMapKeys = new ArrayList<String>();
		mFaceMapKeys.addAll(keySet);

		stock = new HashMap<String, String>();

		chatAdapter = new ChatAdapter(this, datas);
		mListViewMsg.setAdapter(chatAdapter);

		// chatSender gets mHandler and the codes this activity handles as SEND, SUCCESS and FAIL,
		// and is started once here.
		chatSender = new ChatSender(mHandler, SEND, SUCCESS, FAIL, 13);
		chatSender.start();
	}

	private void setViews()
	{
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_stock_discuss_top);
		mButtonBack = (Button) findViewById(R.id.bt_stock_discuss_back);
		mButtonDetail = (Button) findViewById(R.id.bt_stock_detail);
		mButtonStockInput = (ImageButton) findViewById(R.id.bt_stock_discuss_add);
		mButtonFaceInput = (ImageButton) findViewById(R.id.bt_stock_discuss_face);
		mEditTextInput = (EditText) findViewById(R.id.et_stock_discuss_input_1);
		mButtonSend = (Button) findViewById(R.id.bt_stock_discuss_send);
		mButtonShare = (Button) findViewById(R.id.bt_stock_share);

		mPTRList = (PullToRefreshListView) findViewById(R.id.lv_stock_discuss_msglist);
		// Labels apply only to the pull-from-top end, the one used to load older messages.
		final ILoadingLayout vRefresh = mPTRList.getLoadingLayoutProxy(true, false);
		vRefresh.setPullLabel("下拉加载更多...");
		vRefresh.setRefreshingLabel("加载中...");
		vRefresh.setReleaseLabel("释放加载...");
		// mListViewMsg is the inner ListView of mPTRList, so selection changes on either act on
		// the same list.
		mListViewMsg = mPTRList.getRefreshableView();

		mFaceRoot = (LinearLayout) findViewById(R.id.ll_stock_discuss_face_ll);
		mFaceViewPager = (ViewPager) findViewById(R.id.vp_stock_discuss_face_pager);

		mTextViewTitle = (TextView) findViewById(R.id.tv_stock_discuss_stock_title);

		mTextViewUserNum = (TextView) findViewById(R.id.tv_user_num);
		mTextViewNetwork = (TextView) findViewById(R.id.tv_network_notic);
		mTextViewNetwork.setVisibility(View.GONE);
		// Sets the no-network banner once at start; later changes come from the connectivity
		// broadcast.
		if (!Utils.checkConnectibity(this))
		{
			mTextViewNetwork.setVisibility(View.VISIBLE);
		}
		else
		{
			mTextViewNetwork.setVisibility(View.GONE);
		}
		
		mRelativeLayoutLoading = (RelativeLayout) findViewById(R.id.rl_connecting);
		mLinearLayoutConnected = (LinearLayout) findViewById(R.id.ly_connected);
		mImageViewLoading = (ImageView) findViewById(R.id.iv_loading);
		
	}

	/**
	 * True shows the connected bar and share button and stops the spinner; false shows the
	 * connecting layout and starts it. The loading image's background must be an AnimationDrawable
	 * for the cast to work.
	 */
	public void refreshLogin(boolean isLogined)
	{
		AnimationDrawable anim =(AnimationDrawable) mImageViewLoading.getBackground();  
		if (isLogined)
		{
			mLinearLayoutConnected.setVisibility(View.VISIBLE);
			mRelativeLayoutLoading.setVisibility(View.GONE);
			mButtonShare.setVisibility(View.VISIBLE);
			anim.stop();
		}
		else
		{
			mLinearLayoutConnected.setVisibility(View.GONE);
			mRelativeLayoutLoading.setVisibility(View.VISIBLE);
			mButtonShare.setVisibility(View.GONE);
			anim.start();
		}
	}
	private void initFacePage()
	{
		// 设置Pager 列表
		List<View> lv = new ArrayList<View>();
		// Two grid pages, each filled by a FaceAdapter for page index 0 or 1.
		GridView gv1 = getGridView(0);
		lv.add(gv1);
		GridView gv2 = getGridView(1);
		lv.add(gv2);

		FacePageAdeapter adapter = new FacePageAdeapter(lv);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(StockDiscussActivity.this.mFaceViewPager);
		adapter.notifyDataSetChanged();
		mFaceRoot.setVisibility(View.GONE);

		// The listener is set on the indicator, which now owns the pager's page events, so
		// mCurrentPage follows the visible page.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				mCurrentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	private GridView getGridView(int i)
	{
		GridView gv = new GridView(this);
		// Seven columns per page; each page holds 20 faces plus the delete key at position 20.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		// Move events are consumed so a drag never scrolls the grid itself.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 20)/* 删除键的位置 */
				{
					int selection = mEditTextInput.getSelectionStart();
					String text = mEditTextInput.getText().toString();
					// Deletes a whole face token when the cursor follows ']'. For "ab[x]" with the
					// cursor at 5, the '[' is found at 2 and characters 2 to 5 are removed;
					// otherwise one character before the cursor is deleted.
					if (selection > 0)
					{
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2))
						{
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							if (start >= 0)
							{
								mEditTextInput.getText().delete(start, end);
								return;
							}
						}
						mEditTextInput.getText().delete(selection - 1, selection);
					}
				}
				else
				{
					// Page 1, position 3 gives count 23, since each earlier page adds 20 faces;
					// the same index picks the drawable and the text token.
					int count = mCurrentPage * 20 + position;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							(Integer) FacePageInfo.getInstance().getFaceMap().values().toArray()[count]);
					if (null != bitmap)
					{
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getHeight();
						int newHeight = 40;
						int newWidth = 40;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(heightScale, widthScale);
						// 对图片进行缩放
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(StockDiscussActivity.this, newBitmap);
						String emojiStr = mFaceMapKeys.get(count);
						SpannableString spannableString = new SpannableString(emojiStr);
						spannableString.setSpan(imageSpan, emojiStr.indexOf('['), emojiStr.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mEditTextInput.append(spannableString);
					}
					else
					{
						// If the drawable cannot be decoded, the plain token is inserted at the
						// cursor and the cursor is moved just past it.
						String ori = mEditTextInput.getText().toString();
						int index = mEditTextInput.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mFaceMapKeys.get(count));
						mEditTextInput.setText(stringBuilder.toString());
						mEditTextInput.setSelection(index + mFaceMapKeys.get(count).length());
					}
				}
			}
		});
		return gv;
	}

	// 防止乱pageview乱滚动
	private OnTouchListener forbidenScroll()
	{
		return new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					return true;
				}
				return false;

			}
		};
	}

	private void submitComment(String content)
	{
		// Empty text sends nothing, but the field is still cleared below.
		if (content != null && !content.equals(""))
		{
			// 在已选个股名后追加带后缀的代码
			Iterator<String> ite = stock.keySet().iterator();
			while (ite.hasNext())
			{
				String key = ite.next();
				String code = stock.get(key);
				if (content.contains(key))
					content = content.replace(key, key + "(" + mGcUtil.getCodeWithSuffix(code) + ")" + " ");
			}

			StockDiscussMessage sdm = new StockDiscussMessage();
			sdm.setUid(getUid());
			sdm.setDstr(content);
			sdm.setTime(Utils.getCurrentFormatTime());
			// VALUE_RIGHT_TEXT marks the current user's own messages, the same as the uid checks on
			// received messages. Other users' messages get VALUE_LEFT_TEXT.
			sdm.setType(ChatAdapter.VALUE_RIGHT_TEXT);
			// The message is shown at once in the sending state, before chatSender gets it.
			sdm.setState(StockDiscussMessage.SENDING_STATE);
			onReceiveMessage(sdm);

			chatSender.add(sdm);
		}

		mEditTextInput.setText("");
	}

	private void onReceiveMessage(StockDiscussMessage message)
	{
		// Both lists get the message so that datasTemp stays equal to datas plus history, which
		// the query_response position arithmetic depends on.
		datasTemp.add(message);
		message.getTime();
		datas.add(message);
		chatAdapter.notifyDataSetChanged();
		// Selecting the adapter count scrolls the list to the newest message.
		mListViewMsg.setSelection(chatAdapter.getCount());
	}

	public void onHeadIconClicked(final String nickName)
	{
		// The trailing space is left outside the span so text typed after the mention does not
		// take its style.
		SpannableString spanString = new SpannableString("@" + nickName + " ");
		ClickableSpan clickSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(0xFF3D76B8);
				ds.linkColor = 0xFF3D76B8;
			}
		};
		spanString.setSpan(clickSpan, 0, spanString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mEditTextInput.append(spanString);
	}

	private void onAddStockName(String stockName, final String stockCode)
	{
		SpannableString spanString = new SpannableString("$" + stockName);
		// Registers the token so submitComment can append the code when sending; picking the same
		// name again overwrites its code.
		stock.put("$" + stockName, stockCode);
		ClickableSpan clickSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(0xFF3D76B8);
				ds.linkColor = 0xFF3D76B8;
			}
		};
		// Unlike the mention, the span covers the whole token with no trailing space.
		spanString.setSpan(clickSpan, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mEditTextInput.append(spanString);
	}

	/**
	 * Runs on the main thread, so it may call refreshLogin and show toasts directly.
	 */
	class ResDiscussReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("com.velverio.iqqdii.socket.connected".equals(action))
			{
				// After the socket reconnects, the listener is set again, the view shows
				// connecting, queued sends are reset and the room is joined again; this is skipped
				// until the service is bound.
				if (mService != null)
				{
					mService.setResponseListener(response);
					refreshLogin(false);
					chatSender.reset();
					reqLogin();
				}
			}
			else if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
			{
				if (!Utils.checkConnectibity(StockDiscussActivity.this))
				{
					mTextViewNetwork.setVisibility(View.VISIBLE);
				}
				else
				{
					mTextViewNetwork.setVisibility(View.GONE);
				}

			}
			else if (intent.getAction().equals("com.velverio.iqqdii.socket.connectting"))
			{
				refreshLogin(false);
			}
			else if ("com.velverio.iqqdii.ml.restart".equals(action))
			{
				if (mService != null)
				{
					mService.setResponseListener(response);
					refreshLogin(false);
					chatSender.reset();
					reqLogin();
				}
			}
			else if ("com.velverio.iqqdii.connect.timeout".equals(action))
			{
				Utils.showTostCenter(StockDiscussActivity.this, "登录服务器超时");
			}
			else if ("com.velverio.iqqdii.verify.error".equals(action))
			{
				Utils.showTostCenter(StockDiscussActivity.this, "认证失败");
			}
		}
	}

	/**
	 * Receives server replies from DataService; each branch passes results to mHandler rather than
	 * touching the views.
	 */
	class ChatResponse implements ServiceResponse
	{

		@Override
		public void onSocketError()
		{
			// A socket error marks the room as left, so the next SEND reconnects instead of
			// posting.
			isLogined = false;
			chatSender.reset();
		}

		@Override
		public void receiveJson(String json)
		{
			JSONObject jsonObj;
			try
			{
				jsonObj = new JSONObject(json);
				String msgType = jsonObj.getString("msg_type");
				// Types must match exactly, including the hyphens in "post-notify" and
				// "user-num-notify"; unknown types are ignored and a missing msg_type ends in the
				// JSONException catch.
				if ("query_response".equals(msgType))
					receiveGet(jsonObj);
				else if ("subscribe_response".equals(msgType))
					receiveLogin(jsonObj);
				else if ("unsubscribe_response".equals(msgType))
					receiveQuit(jsonObj);
				else if ("post_response".equals(msgType))
					receivePost(json);
				else if ("post-notify".equals(msgType))
					receiveChat(jsonObj);
				else if ("user-num-notify".equals(msgType))
					receiveUser(jsonObj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void dataCleared()
		{

		}

		private void receivePost(String jsonObj)
		{
			// Post replies are passed to chatSender as raw JSON text.
			chatSender.onReceive(jsonObj);
		}

		private void receiveGet(JSONObject jsonObj)
		{
			try
			{
				if (1 == jsonObj.getInt("result"))
				{
					JSONObject dataObj = jsonObj.getJSONObject("data");
					// A reply for another room's code returns before query_response is sent, so
					// the list keeps its current contents.
					if (!code.equals(dataObj.getString("code")))
					{
						return;
					}
					more = dataObj.getInt("more");

					JSONArray jsonArr = dataObj.getJSONArray("list");
					ArrayList<StockDiscussMessage> sdms = new ArrayList<StockDiscussMessage>();
					for (int i = 0; i < jsonArr.length(); i++)
					{

						JSONObject jo = jsonArr.getJSONObject(i);

						StockDiscussMessage sdm = new StockDiscussMessage(jo.getString("uid"), jo.getString("time"), jo.getString("bid"), jo.getString("mid"), jo.getString("dstr"));
						// Messages from the current uid go on the right and all others on the
						// left, the same rule receiveChat uses.
						if (jo.getString("uid").equals(getUid()))
						{
							sdm.setType(ChatAdapter.VALUE_RIGHT_TEXT);
						}
						else
						{
							sdm.setType(ChatAdapter.VALUE_LEFT_TEXT);
						}
						sdm.setUnm(jo.getString("unm"));

						sdms.add(sdm);
					}
					// Sorts by comparing time strings lexically, which gives chronological order
					// only when every time has the same fixed-width format.
					Collections.sort(sdms, new Comparator<StockDiscussMessage>()
					{

						@Override
						public int compare(StockDiscussMessage lhs, StockDiscussMessage rhs)
						{
							return lhs.getTime().compareTo(rhs.getTime());
						}

					});

					// The older page is inserted ahead of everything already held.
					datasTemp.addAll(0, sdms);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// On a parse error, paging stops and the held messages are dropped.
				more = 0;
				datasTemp.clear();
			}
			// Sent when result is not 1 and after a parse error, so the refresh indicator still
			// stops.
			Message.obtain(mHandler, query_response).sendToTarget();
		}

		private void receiveLogin(JSONObject jsonObj)
		{
			try
			{
				int result = jsonObj.getInt("result");
				// Result 1 sets isLogined, which ends reqLogin's polling loop, and stores the
				// online count for the handler. The other logged codes mean an empty code (-11),
				// an empty user name (-15) and an invalid uid (-51), and the wait simply
				// continues.
				if (1 == result)
				{
					IQDIILog.i("StockDiscussActivity#receiveLogin", "进入聊天室成功");

					isLogined = true;
					StockDiscussActivity.this.online = jsonObj.getInt("online");
					Message.obtain(mHandler, subscribe_response).sendToTarget();
				}
				else if (-11 == result)
				{
					IQDIILog.i("StockDiscussActivity#receiveLogin", "进入聊天室失败，Code为空");
				}
				else if (-15 == result)
				{
					IQDIILog.i("StockDiscussActivity#receiveLogin", "进入聊天室失败，用户名为空");
				}
				else if (-51 == result)
				{

					IQDIILog.i("StockDiscussActivity#receiveLogin", "进入聊天室失败，无效uid");
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				IQDIILog.i("StockDiscussActivity#receiveLogin", "进入聊天室失败");
			}
		}

		private void receiveQuit(JSONObject jsonObj)
		{

		}

		private void receiveUser(JSONObject jsonObj)
		{
			try
			{
				// The count is stored only for this room's code, but the notify is sent either
				// way, so the handler shows the stored value.
				if (code.equals(jsonObj.getString("code")))
				{
					StockDiscussActivity.this.online = jsonObj.getInt("online");
				}
				Message.obtain(mHandler, user_num_notify).sendToTarget();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		private void receiveChat(JSONObject jsonObj)
		{
			try
			{
				JSONObject dataObj = jsonObj.getJSONObject("data");
				StockDiscussMessage m = new StockDiscussMessage();
				m.setUid(dataObj.getString("uid"));
				m.setUnm(dataObj.getString("unm"));
				m.setTime(dataObj.getString("time"));
				m.setMid(dataObj.getString("mid"));
				m.setDstr(dataObj.getString("dstr"));
				if (m.getUid().equals(getUid()))
				{
					m.setType(ChatAdapter.VALUE_RIGHT_TEXT);
				}
				else
				{
					m.setType(ChatAdapter.VALUE_LEFT_TEXT);
				}

				// The message is handed to mHandler in the Message itself, so datas and the adapter
				// are only changed on the thread that owns mHandler.
				Message.obtain(mHandler, post_notify, m).sendToTarget();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

	}

	private String getUid()
	{
		// The uid decides which messages are shown as the user's own and is sent in join, post and
		// quit requests.
		return loginInfo.uid;
	}

	private String getUnm()
	{
		return loginInfo.unn;
	}

	private ServiceConnection	mConnection	= new ServiceConnection()
											{

												@Override
												public void onServiceConnected(ComponentName className, IBinder service)
												{
													// The binder is cast to LocalBinder, so the service
													// runs in this process and its object is used
													// directly.
													LocalBinder binder = (LocalBinder) service;
													mService = binder.getService();
													mBound = true;

													// The listener is set before the join is sent so
													// that the join reply reaches response.
													mService.setResponseListener(response);
													refreshLogin(false);

													reqLogin();

												}

												@Override
												public void onServiceDisconnected(ComponentName className)
												{
													// Clearing mBound stops reqLogin's polling loop and
													// blocks posts; mService keeps its reference.
													mBound = false;
												}
											};

	@Override
	public void onResponse(BaseResponse baseResponse)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		// Back closes an open face panel and consumes the key; only when the panel is closed does
		// it leave the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsFaceShow)
		{
			mFaceRoot.setVisibility(View.GONE);
			mButtonFaceInput.setImageResource(R.drawable.qzone_edit_face_drawable);
			mIsFaceShow = false;
			b = true;
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	// 加入讨论室, 超过40秒未登录成功则重试
	private void reqLogin(){
		// Joins the room on a worker thread and polls isLogined every 500 ms while the service stays
		// bound. Once more than 40000
		// ms have passed (the 81st poll, about 40.5 s), it calls itself again, which resends the
		// join on a new thread and ends this one. Nothing is sent while there is no connectivity,
		// and a retry is skipped if connectivity is gone by then.
		if (Utils.checkConnectibity(StockDiscussActivity.this))
		{
			new Thread()
			{
				public void run()
				{
					// Connects first if needed, so the join is not sent on a closed socket.
					if (!mService.isConnected())
					{
						mService.connect();
					}
					int waittime= 0;
					// Reset before sending the join so a login flag from an earlier session cannot
					// end this wait early.
					isLogined = false;
					mService.send(new ReqDiscussJoin(mService.getFromId(), getUid(), StockDiscussActivity.this.code, sub_type));
					while(!isLogined && mBound){
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						
						waittime += 500;
						if(waittime > 40000){
							reqLogin();
							return;
						}
					}
				}
			}.start();
		}
	}
}
