package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.DelegateIphoneBean;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ResEditMyStock;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.me.DelegatePhoneSettingActivity;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Stock detail screen: shows one stock from a list passed in mIntentStockDetail, and offers popups
 * for price notices, watch-list removal, selling and calling a broker.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler{


	private IntentStockDetail mIntentStockDetail;
	private int currentIndex;
	private String currentCode;
	private String currentName;
	private String msgDes;

	private Button mButtonMore;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private LayoutInflater mLayoutInflater;
	private PopupWindow mPopupwindowCenter;

	private RelativeLayout mRelativeLayoutMsgNoticFromSetting;
	private TextView mTextViewMessageNoticFromSetting;
	private RelativeLayout mRelativeLayoutMsgNoticFromGG;
	private TextView mTextViewMessageNoticFromGG;



	private MyStockManager mStockManager;

	private ArrayList<String > myStockCodes  = new ArrayList<String>();

	/**
	 * A connectivity change restarts the refresh timer, so updates resume once the network
	 * returns.
	 */
	private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				refershTimer();
			}
		}
	};
	private Timer timer;
	private StockMessage mStockMessagePTS;
	private StockMessage mStockMessageNotice;
	private NoticeMessageReceiver nmReceiver;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
		// mReceiver is unregistered unconditionally, so every instance that reaches onDestroy must
		// have registered it; nmReceiver is checked because it exists only after registReceiver
		// ran.
		unregisterReceiver(mReceiver);
		if(nmReceiver!=null) unregisterReceiver(nmReceiver);
		if(timer!=null){
			timer .cancel();
		}
	}


	/**
	 * Reloads the notice banners whenever a broadcast with the action set in registReceiver
	 * arrives.
	 */
	class NoticeMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getStockNoticMessage();
		}

	}

	private void showPopupWindow(View parent){
		LayoutInflater layoutInflater= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view= layoutInflater.inflate(R.layout.ly_comm_popwindow_stock_noticr, null);

		RelativeLayout mRelativeLayout1=(RelativeLayout)view.findViewById(R.id.rl_1);
		RelativeLayout mRelativeLayout2=(RelativeLayout)view.findViewById(R.id.rl_2);

		TextView mTextView1=(TextView)view.findViewById(R.id.tv_add_notice);
		// The first row reads "edit" when the current code already has a notice and "add"
		// otherwise.
		if(mArrayListMyStockNotic.contains(currentCode)){
			mTextView1.setText(getResources().getString(R.string.editnotice));
		}
		else{
			mTextView1.setText(getResources().getString(R.string.addnotice));
		}

		mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(StockDetailsActivity.this,R.style.MyDialog);
				mPopupwindowCenter.dismiss();
				// Anonymous users get a login prompt instead of the notice screen.
				if("anonymity".endsWith(loginInfo.userType)){
					AlertDialog.Builder builder = new AlertDialog.Builder(StockDetailsActivity.this);
					builder.setTitle(getResources().getString(R.string.notice29))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.cancle),
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog!=null)
								dialog.dismiss();
						}
					}).setNegativeButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog.dismiss();				
							mPopupwindowCenter.dismiss();
							// The main package logs in through WXEntryActivity with what=4; other
							// packages open the login activity class named by TraderHelpUtil.
							if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
								Intent mIntent=new Intent();
								mIntent.setClass(StockDetailsActivity.this, WXEntryActivity.class);
								AnimCommon.set(R.anim.slide_in_from_bottom,
										R.anim.noamin);
								mIntent.putExtra("what", 4);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
							}else{
								Intent mIntent = new Intent();
								mIntent.setClass(StockDetailsActivity.this,TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
								AnimCommon.set(R.anim.slide_in_from_bottom,R.anim.noamin);
								startActivity(mIntent);
							}
						}
					});
					builder.create().show();
				}else{
					Intent mIntent=new Intent();
					mIntent.setClass(StockDetailsActivity.this, MyStockNoticeActivity.class);			
					MyStock myStock=new MyStock();
					myStock.setName(currentName);
					myStock.setCode(currentCode);
					// Price fields are passed as they stand and are empty strings until filled in.
					myStock.setZdf(currentZDF);
					myStock.setXj(currentXJ);
					mIntent.putExtra("myStock", myStock);
					startActivity(mIntent);

					mDialog.dismiss();
				}
			}
		});

		mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(StockDetailsActivity.this);
				builder.setTitle(getResources().getString(R.string.title_notic)).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.cancle),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialog!=null)
							dialog.dismiss();
					}
				}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {	

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<String > deleteCodes=new ArrayList<String>();
						deleteCodes.add(currentCode);
						// A null add list skips the 200-stock limit check in editMyStock and ends
						// in message 20.
						editMyStock(null, deleteCodes);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// UNSPECIFIED specs let the content report its natural width, which then fixes the popup
		// width.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width=view.getMeasuredWidth();
		mPopupwindowCenter = new PopupWindow(view,width,ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindowCenter.getContentView().measure(0, 0);

		// The popup is not laid out yet, so its height comes from measuring the content directly.
		int height = mPopupwindowCenter.getContentView().getMeasuredHeight();
		// Focus lets the popup take the back key and its own clicks.
		mPopupwindowCenter.setFocusable(true); // 这个很重要
		mPopupwindowCenter.setOutsideTouchable(true);
		// A background drawable is needed for outside touches and the back key to dismiss the
		// popup.
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// Returning false leaves every touch to the popup's normal handling.
		mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		int[] location = new int[2];
		parent.getLocationOnScreen(location);

		// Gravity 0 uses absolute screen coordinates; the popup sits directly above the anchor
		// with its left edge aligned. An anchor at y=900 and a popup 200 tall put the popup's top
		// at y=700.
		mPopupwindowCenter.showAtLocation(parent, 0, location[0],location[1]-height);

	}

    private void showPopupWindowOtherAction(final View parent){
	    LayoutInflater layoutInflater= (LayoutInflater)getSystemService (LAYOUT_INFLATER_SERVICE);
	    View view= layoutInflater.inflate(R.layout.ly_comm_popwindow_stock_other_action, null);

	    RelativeLayout mRelativeLayout1=(RelativeLayout)view.findViewById(R.id.rl_1);
	    RelativeLayout mRelativeLayout2=(RelativeLayout)view.findViewById(R.id.rl_2);


	    mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    mPopupwindowCenter.dismiss();
			    showPopupWindowCall(parent);
		    }
	    });
	    mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // "s" opens the sell flow.
			    buyOrShell("s");
		    }
	    });

	    int w = View.MeasureSpec.makeMeasureSpec(0,
			    View.MeasureSpec.UNSPECIFIED);
	    int h = View.MeasureSpec.makeMeasureSpec(0,
			    View.MeasureSpec.UNSPECIFIED);
	    view.measure(w, h);
	    int width=view.getMeasuredWidth();
	    mPopupwindowCenter = new PopupWindow(view,width,ViewGroup.LayoutParams.WRAP_CONTENT);
	    mPopupwindowCenter.getContentView().measure(0, 0);

	    int height = mPopupwindowCenter.getContentView().getMeasuredHeight();
	    mPopupwindowCenter.setFocusable(true); // 这个很重要
	    mPopupwindowCenter.setOutsideTouchable(true);
	    mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
	    mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    @Override
		    public void onDismiss() {
		    }
	    });
	    mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    return false;

		    }
	    });
	    int[] location = new int[2];
	    parent.getLocationOnScreen(location);

	    // The popup is centred horizontally on the anchor's left edge. At x=600 with a width of
	    // 300, the popup starts at x=450.
	    mPopupwindowCenter.showAtLocation(parent, 0, location[0]-width/2,location[1]-height);

    }


    private void showPopupWindowCall(View parent){

	    View view= mLayoutInflater.inflate(R.layout.ly_comm_popwindow_delegate_phone, null);
	    RelativeLayout mRelativeLayout1;
	    LinearLayout mLinearLayoutContainer;
	    RelativeLayout mRelativeLayout3;
	    RelativeLayout mRelativeLayout4;

		mRelativeLayout1=(RelativeLayout)view.findViewById(R.id.rl_1);
		mLinearLayoutContainer=(LinearLayout)view.findViewById(R.id.ll_container);
		mRelativeLayout3=(RelativeLayout)view.findViewById(R.id.rl_3);
	    mRelativeLayout4=(RelativeLayout)view.findViewById(R.id.rl_4);

	    ACache mACache=ACache.get(this);
		// Broker phone numbers are cached per broker under the lower-cased broker key plus
		// "_delegateIphones"; with no cache entry only the fixed rows appear.
		Object mObject=mACache.getAsObject(TraderHelpUtil.currBrokerKey.toLowerCase()+"_delegateIphones");

		if(mObject != null){
			ArrayList<DelegateIphoneBean> mArrayListDelegateIphoneBeans=(ArrayList<DelegateIphoneBean>) mObject;

			for (final DelegateIphoneBean mDelegateIphoneBean : mArrayListDelegateIphoneBeans) {
				//动态添加
				View mViewItem=mLayoutInflater.inflate(R.layout.ly_comm_popwindow_delegate_phone_item, null);
				TextView mTextViewName=(TextView) mViewItem.findViewById(R.id.tv_name);
				TextView mTextViewPhone=(TextView) mViewItem.findViewById(R.id.tv_phone);

				String name=mDelegateIphoneBean.getName();
				final String phone=mDelegateIphoneBean.getIphoneNumber();

				// A null name or number leaves the item layout's default text.
				if(name!=null){
					mTextViewName.setText(name);
				}
				if(phone!=null){
					mTextViewPhone.setText(phone);
				}


				mViewItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						call(phone);
					}
				});
				mLinearLayoutContainer.addView(mViewItem);
			}

		}

	    // Full width, because this popup is anchored to the bottom of the main layout rather than
	    // to the button.
	    mPopupwindowCenter = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	    mPopupwindowCenter.getContentView().measure(0, 0);
	    mPopupwindowCenter.setFocusable(true); // 这个很重要
	    mPopupwindowCenter.setOutsideTouchable(true);
	    mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
	    mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    @Override
		    public void onDismiss() {
		    }
	    });
	    mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    return false;

		    }
	    });
	    mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				call("55501234");
		    }
	    });

	    mRelativeLayout3.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    mPopupwindowCenter.dismiss();
			    Intent mIntent=new Intent();
			    mIntent.setClass(StockDetailsActivity.this, DelegatePhoneSettingActivity.class);
			    startActivity(mIntent);
		    }
	    });

	    mRelativeLayout4.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    mPopupwindowCenter.dismiss();
		    }
	    });
	    // Anchored bottom-centre on ll_main with a 10-pixel offset on each axis.
	    mPopupwindowCenter.showAtLocation(findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10);
    }

	private void call(String phoneNum) {
		// ACTION_CALL dials straight away instead of opening the dialer, so it needs the
		// CALL_PHONE permission.
		Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(mIntent);
	}

	@Override
	public void onClickRefresh() {
		mDtRefreshLogdingTopRight.setLoading();
		// Refresh reloads the stock at currentIndex, which must be a valid index into the passed
		// list.
		IntentStock mIntentStock=mIntentStockDetail.getList().get(currentIndex);
		getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
	}

	/**
	 * 转去交易tab
	 */
	private void goToTrade(){
		// This writes directly to MainTabActivity's static views, so that activity must already
		// have created them.
		MainTabActivity.mTabHost.setCurrentTabByTag("trade_tab");
		MainTabActivity.mRelativeLayoutMyStock.setSelected(false);
		MainTabActivity.mRelativeLayoutMarkets.setSelected(false);
		MainTabActivity.mRelativeLayoutNews.setSelected(false);
		MainTabActivity.mRelativeLayoutTrade.setSelected(true);
		MainTabActivity.mRelativeLayoutMe.setSelected(false);
		MainTabActivity.mImageViewMyStock.setSelected(false);
		MainTabActivity.mImageViewMarket.setSelected(false);
		MainTabActivity.mImageViewNews.setSelected(false);
		MainTabActivity.mImageViewTrade.setSelected(true);
		MainTabActivity.mImageViewMe.setSelected(false);
		MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
		MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));

		Intent mIntent=new     Intent();
		mIntent.setClass(StockDetailsActivity.this, MainTabActivity2.class);
		startActivity(mIntent);
	}

	private String currentZDF="";
	private String currentXJ="";

	/**
	 * 获取自选股编辑接口
	 * @param addCodes  添加操作
	 * @param deleteCodes  取消操作
	 */
	private void editMyStock(final String[] addCodes , final ArrayList<String> deleteCodes) {
		// The loading dialog and the disabled button are undone in the limit dialog below. On the
		// other paths this happens after messages 18, 19 or 20.
		showDialogLoading();
		mButtonMore.setEnabled(false);
		//先判断个股是否已经超过200支，超过直接不让添加
		if (null !=addCodes&&mStockManager.getMyStockFromCache(loginInfo.uid).size() >=200) {
			new AlertDialog.Builder(this).setTitle("组合内自选股数已达上限")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog!=null){
								mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_add_bg), null);
								closeDialogLoading();
								mButtonMore.setEnabled(true);
								dialog.dismiss();
							}
						}
					}).show();
			return;
		}

		if ("anonymity".equals(loginInfo.userType)) {
			// Anonymous edits are applied locally under an empty uid and reported at once, with no
			// server round trip.
			mStockManager.editMyStockAnonymous("", addCodes, deleteCodes, null);
			myStockCodes = mStockManager.getMyStockFromCache("");

			// If both lists are given, only the add result (19) is sent.
			if (addCodes != null) {
				mHandler.sendEmptyMessage(19);
			} else if (deleteCodes != null) {
				mHandler.sendEmptyMessage(20);
			}
		} else {
			mStockManager.editMyStock(loginInfo.uid,  addCodes,deleteCodes, null,
					new MyStockManager.CallBack<Msg<ResEditMyStock>>(){
				@Override
				public void onSuccess(Msg<ResEditMyStock> t) {
					myStockCodes = mStockManager.getMyStockFromCache(loginInfo.uid);

					if (addCodes != null) {
						//添加自选股成功
						mHandler.sendEmptyMessage(19);
					} else if (deleteCodes != null) {
						//删除自选股成功
						mHandler.sendEmptyMessage(20);
					}

				}

				@Override
				public void onFail(Msg<ResEditMyStock> t) {
					//失败
					mHandler.sendEmptyMessage(18);
					// The failure message is queued before msgDes is set, so whatever handles
					// message 18 sees the text only if it runs after this callback returns.
					msgDes =t.getMsg();
				}

				@Override
				public void onException(String e) {
					//异常
					mHandler.sendEmptyMessage(18);
					msgDes =e;
				}
			});
		}


	}


	private void registReceiver(){

		nmReceiver = new NoticeMessageReceiver();
		IntentFilter filter=new IntentFilter();
		// Senders must use exactly this action string, or the banners will not refresh.
		filter.addAction("com.velverio.iqqdii.notice");
		registerReceiver(nmReceiver, filter);
	}

	private void getStockNoticMessage(){

		//显示设置里面的提示消息
		mStockMessagePTS=MessageManager.getInstance(this).getRecentMsgObj(currentCode, "pts");
		// Banners are only ever made visible here; a missing message leaves the earlier visibility
		// unchanged.
		if(mStockMessagePTS!=null){

			if(mRelativeLayoutMsgNoticFromSetting!=null){
				mRelativeLayoutMsgNoticFromSetting.setVisibility(View.VISIBLE);
			}
			if(mTextViewMessageNoticFromSetting!=null){
				mTextViewMessageNoticFromSetting.setText(""+mStockMessagePTS.getMsg());
			}
		}

		//显示公告类型的提示消息
		mStockMessageNotice=MessageManager.getInstance(this).getRecentMsgObj(currentCode, "notice");
		if(mStockMessageNotice!=null){

			if(mRelativeLayoutMsgNoticFromGG!=null){
				mRelativeLayoutMsgNoticFromGG.setVisibility(View.VISIBLE);
			}
			if(mTextViewMessageNoticFromGG!=null){
				mTextViewMessageNoticFromGG.setText(""+mStockMessageNotice.getMsg());
				// The listener reads mStockMessageNotice when clicked, so a later reload changes
				// which notice opens. The nid is used as the attachment URL and is always opened
				// as a PDF.
				mTextViewMessageNoticFromGG.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StockNews mStockNews =new StockNews();
						mStockNews.setTitle(mStockMessageNotice.getMsg());
						mStockNews.setAtta_url(mStockMessageNotice.getNid());
						mStockNews.setTime(mStockMessageNotice.getTime());
						mStockNews.setAtta("pdf");
						Intent mIntent=new Intent();
						mIntent.putExtra("stock", mStockNews);
						mIntent.setClass(StockDetailsActivity.this, PDFActivity.class);
						startActivity(mIntent);
					}
				});
			}

		}
	}
	


}
