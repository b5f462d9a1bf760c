/*
 * Lets the user keep up to ten name and phone rows for the current broker, stored in ACache under
 * a key built from TraderHelpUtil.currBrokerKey. onCreate reads the cached list and inflates one
 * editable row per entry. The add button opens a bottom popup whose choices open ContactsActivity,
 * open DelegateServerciListActivity, or add an empty row. Rows picked in other screens come back
 * through onActivityResult as "name" and "tlete" extras and go through insertNewLine, which
 * enforces the ten-row cap. Edits live only in the row views, so savaData rebuilds the list by
 * walking them and writes it back both on the back button and in onDestroy.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.DelegateIphoneBean;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.SharePreferenceUtil;

import java.util.ArrayList;

/**
 * 类名：DelegatePhoneSettingActivity
 * 功能：委托电话设置
 */
public class DelegatePhoneSettingActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater mLayoutInflater;
	/**
	 * Filled from the cache only for the first drawing and refilled by savaData; between those
	 * points edits exist only in the row views.
	 */
	private ArrayList<DelegateIphoneBean> mArrayListDelegateIphoneBeans = new ArrayList();
	private LinearLayout mLinearLayoutDelegatePhoneContainer;
	private ACache mACache;
	private SharePreferenceUtil mSharePreferenceUtil;
	private Button mButtonBack;
	/**
	 * Kept so insertNewLine can dismiss the add popup once a row arrives; it is null until the add
	 * button is first pressed.
	 */
	private PopupWindow mPopupwindowCenter;
	private Button mButtonAdd;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Message 0, posted by the popup's third choice, appends an empty row after the click
		// handling has returned.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					insertNewLine(null, null);
					break;
				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_delegate_phone_setting);
		findViews();
		initLayoutInflater();
		initACache();
		initSharePreferenceUtil();
		setListners();
		// Must run after initACache and before drawDelegatePhoneViews, which draws whatever list
		// this leaves; with nothing cached the empty list stays and no rows are drawn.
		initDelegateIphones(loginInfo.uid);
		drawDelegatePhoneViews();
	}

	/**
	 * 初始化LayoutInflater
	 * <p>方法名：initLayoutInflater</p>
	 * <p>返回类型：void</p>
	 */
	private void initLayoutInflater() {
		mLayoutInflater = getLayoutInflater();
	}

	/**
	 * 初始化ACache
	 * <p>方法名：initACache</p>
	 * <p>返回类型：void</p>
	 */
	private void initACache() {
		mACache = ACache.get(this);
	}

	private void initSharePreferenceUtil() {
		mSharePreferenceUtil = new SharePreferenceUtil(this);
	}

	/**
	 * 初始化委托电话信息
	 * <p>方法名：initDelegateIphones</p>
	 * <p>返回类型：void</p>
	 */
	@SuppressWarnings("unchecked")
	private void initDelegateIphones(String uid) {
		// Same key that savaData writes, so each broker keeps its own list; for currBrokerKey
		// "ABC" the key is "abc_delegateIphones".
		Object mObject = mACache.getAsObject(TraderHelpUtil.currBrokerKey.toLowerCase() + "_" + "delegateIphones");
		if (mObject != null) {
			mArrayListDelegateIphoneBeans = (ArrayList<DelegateIphoneBean>) mObject;
		}
	}

	/**
	 * 查找id
	 * <p>方法名：findViews</p>
	 * <p>返回类型：void</p>
	 */
	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mButtonAdd = (Button) findViewById(R.id.bt_add);
		mLinearLayoutDelegatePhoneContainer = (LinearLayout) findViewById(R.id.lv_delegate_iphone);
	}

	/**
	 * 设置监听器
	 * <p>方法名：setListeners</p>
	 * <p>返回类型：void</p>
	 */
	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mButtonAdd.setOnClickListener(this);
	}

	/**
	 * 插入新的一行
	 * <p>方法名：insertNewLine</p>
	 * <p>返回类型：void</p>
	 */
	private void insertNewLine(String name, String phone) {
		// The cap counts rows on screen, so deleting a row frees a slot; at ten nothing is added
		// and the popup is left open.
		if (mLinearLayoutDelegatePhoneContainer.getChildCount() >= 10) {
			Toast.makeText(this, "最多可保存10个电话", Toast.LENGTH_SHORT).show();
		} else {
			View mView = mLayoutInflater.inflate(R.layout.ly_comm_me_delegate_phone_item, null);
			EditText mEditTextName = (EditText) mView.findViewById(R.id.et_name);
			EditText mEditTextPhoneNum = (EditText) mView.findViewById(R.id.et_iphone_num);
			Button mButtondelete = (Button) mView.findViewById(R.id.bt_delete);
			// Each row gets its own listener that holds the container it will be removed from.
			mButtondelete.setOnClickListener(new OnDeleteButtonClickListener(mLinearLayoutDelegatePhoneContainer));
			mLinearLayoutDelegatePhoneContainer.addView(mView);
			// Null or empty values leave the field blank, which is how the popup's empty-row
			// choice arrives here.
			if (name != null && !name.equals(""))
				mEditTextName.setText(name);
			if (phone != null && !phone.equals("")) {
				mEditTextPhoneNum.setText(phone);
			}
			// Closes the add popup after every successful insert, including rows returned from
			// other screens.
			if (mPopupwindowCenter != null) {
				mPopupwindowCenter.dismiss();
			}
		}
	}

	/**
	 * 绘制委托电话信息
	 * <p>方法名：drawDelegatePhoneViews</p>
	 * <p>返回类型：void</p>
	 */
	private void drawDelegatePhoneViews() {
		// Rows drawn from the cache are not checked against the ten-row cap; only insertNewLine
		// checks it.
		int size = mArrayListDelegateIphoneBeans.size();
		for (int i = 0; i < size; i++) {
			DelegateIphoneBean mDelegateIphoneBean = mArrayListDelegateIphoneBeans.get(i);
			View mView = mLayoutInflater.inflate(R.layout.ly_comm_me_delegate_phone_item, null);
			EditText mEditTextName = (EditText) mView.findViewById(R.id.et_name);
			EditText mEditTextPhoneNum = (EditText) mView.findViewById(R.id.et_iphone_num);
			mEditTextName.setText(mDelegateIphoneBean.getName());
			mEditTextPhoneNum.setText(mDelegateIphoneBean.getIphoneNumber());
			mLinearLayoutDelegatePhoneContainer.addView(mView);
			Button mButtondelete = (Button) mView.findViewById(R.id.bt_delete);
			mButtondelete.setOnClickListener(new OnDeleteButtonClickListener(mLinearLayoutDelegatePhoneContainer));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				// Saves before finishing; onDestroy then saves the same rows a second time.
				savaData();
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
				break;
			case R.id.bt_add:
				closeKeyboard();
				showPopupWindow();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Covers ways of leaving that do not go through the back button.
		savaData();
		super.onDestroy();
	}

	/**
	 * 保存数据
	 * <p>方法名：savaData</p>
	 * <p>返回类型：void</p>
	 */
	private void savaData() {
		// The list is rebuilt from scratch, so the saved order is the on-screen order and deleted
		// rows drop out.
		mArrayListDelegateIphoneBeans.clear();
		int count = mLinearLayoutDelegatePhoneContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			// Expects row root, then a child ViewGroup, then a nested ViewGroup holding EditTexts;
			// the first EditText found becomes the name and the second the number, and a row
			// without them still saves an empty bean.
			ViewGroup mViewGroup = (ViewGroup) mLinearLayoutDelegatePhoneContainer.getChildAt(i);
			DelegateIphoneBean mDelegateIphoneBean = new DelegateIphoneBean();
			int sunCount = mViewGroup.getChildCount();
			for (int j = 0; j < sunCount; j++) {
				View mView = mViewGroup.getChildAt(j);
				if (mView instanceof ViewGroup) {
					ViewGroup mGroup = (ViewGroup) mView;
					// flag restarts for each direct child of the row, so both fields must sit
					// under the same child group to be read as name then number.
					int flag = 0;
					for (int k = 0; k < sunCount; k++) {
						View mView2 = mGroup.getChildAt(k);
						if (mView2 instanceof ViewGroup) {
							ViewGroup mViewGroup2 = (ViewGroup) mView2;
							for (int h = 0; h < mViewGroup2.getChildCount(); h++) {
								View mView3 = mViewGroup2.getChildAt(h);
								if (mView3 instanceof EditText) {
									EditText mEditText = (EditText) mView3;
									if (flag == 0) {
										mDelegateIphoneBean.setName(mEditText.getText().toString());
									}
									if (flag == 1) {
										mDelegateIphoneBean.setIphoneNumber(mEditText.getText().toString());
									}
									flag++;
								}
							}
						}
					}
				}
			}
			mArrayListDelegateIphoneBeans.add(mDelegateIphoneBean);
		}
		//保存到本地
		mACache.put(TraderHelpUtil.currBrokerKey.toLowerCase() + "_" + "delegateIphones",
				mArrayListDelegateIphoneBeans);
	}

	/**
	 * 显示popupWindow
	 * <p>方法名：showPopupWindow</p>
	 * <p>返回类型：void</p>
	 */
	private void showPopupWindow() {
		View view = mLayoutInflater.inflate(R.layout.ly_comm_popwindow_delegate_phone_setting, null);
		RelativeLayout mRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		RelativeLayout mRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		RelativeLayout mRelativeLayout3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		RelativeLayout mRelativeLayout4 = (RelativeLayout) view.findViewById(R.id.rl_4);
		mRelativeLayout1.setOnClickListener(new MyOnClickListener());
		mRelativeLayout2.setOnClickListener(new MyOnClickListener());
		mRelativeLayout3.setOnClickListener(new MyOnClickListener());
		mRelativeLayout4.setOnClickListener(new MyOnClickListener());
		// Full width and wrapped height; showAtLocation below anchors it at the bottom centre of
		// ll_main, offset by 10 on each axis.
		mPopupwindowCenter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindowCenter.getContentView().measure(0, 0);
		//使其聚集
		mPopupwindowCenter.setFocusable(true);
		//设置允许在外点击消失
		mPopupwindowCenter.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to the popup's normal handling.
				return false;
			}
		});
		mPopupwindowCenter.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10);
	}

	/**
	 * 执行监听方法
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				// This choice leaves the popup open; insertNewLine closes it when the result
				// arrives.
				case R.id.rl_1:
					Intent mIntent = new Intent();
					mIntent.setClass(DelegatePhoneSettingActivity.this, ContactsActivity.class);
					startActivityForResult(mIntent, 200);
					break;
				case R.id.rl_2:
					Intent mIntent2 = new Intent();
					// The service list forwards the detail screen's name and number with result
					// 200, which onActivityResult below turns into a row.
					mIntent2.setClass(DelegatePhoneSettingActivity.this, DelegateServerciListActivity.class);
					startActivityForResult(mIntent2, 200);
					mPopupwindowCenter.dismiss();
					break;
				case R.id.rl_3:
					// Goes through mHandler so the empty row is added after this click returns;
					// insertNewLine then dismisses the popup.
					mHandler.sendEmptyMessage(0);
					break;
				case R.id.rl_4:
					mPopupwindowCenter.dismiss();
					break;
			}

		}

	}

	/**
	 * 点击删除按钮的监听器
	 */
	private class OnDeleteButtonClickListener implements View.OnClickListener {
		private LinearLayout mLinearLayoutDelegatePhoneContainer2;

		public OnDeleteButtonClickListener(LinearLayout mLinearLayoutDelegatePhoneContainer) {
			mLinearLayoutDelegatePhoneContainer2 = mLinearLayoutDelegatePhoneContainer;
		}

		@Override
		public void onClick(View v) {
			// The row root added by insertNewLine or drawDelegatePhoneViews must be the button's
			// great-grandparent, so this depends on the nesting in ly_comm_me_delegate_phone_item.
			ViewParent mViewParent = v.getParent().getParent().getParent();
			mLinearLayoutDelegatePhoneContainer2.removeView((View) mViewParent);
		}

	}

	/**
	 * 关闭键盘事件
	 */
	private void closeKeyboard() {
		// peekDecorView gives null when the window has no decor yet, and then there is nothing to
		// hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 200 is used by both popup choices that open another screen; the result code
		// is not checked, and a null Intent adds nothing.
		if (requestCode == 200 && data != null) {
			// tlete is passed as the phone number and name as the label of the new row.
			String tlete = data.getStringExtra("tlete");
			String name = data.getStringExtra("name");
			insertNewLine(name, tlete);
		}

	}
}
