/*
 * Lets the user pick one of ten preset avatars, each a tappable tile with a mark image that is
 * shown for the selected choice. On open, the icon name stored in loginInfo.userIcon is kept as
 * ordHeadIcon and its tile is marked. A tap hides every mark, marks the tapped tile and at once
 * sends the old and new names on a worker thread. The worker reports back through mHandler with
 * message 0 for success or 1 for failure. Success writes the new name into loginInfo and closes
 * the screen, while failure restores the mark on the original icon and shows the server's message.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqHeadhIcon;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

@SuppressLint("HandlerLeak")
public class HeadIconActivity extends BaseActivity implements View.OnClickListener {

	private Button mButtonBack;
	private ImageView miImageView1;
	private ImageView miImageView2;
	private ImageView miImageView3;
	private ImageView miImageView4;
	private ImageView miImageView5;
	private ImageView miImageView6;
	private ImageView miImageView7;
	private ImageView miImageView8;
	private ImageView miImageView9;
	private ImageView miImageView10;

	private RelativeLayout mRelativeLayoutImag1;
	private RelativeLayout mRelativeLayoutImag2;
	private RelativeLayout mRelativeLayoutImag3;
	private RelativeLayout mRelativeLayoutImag4;
	private RelativeLayout mRelativeLayoutImag5;
	private RelativeLayout mRelativeLayoutImag6;
	private RelativeLayout mRelativeLayoutImag7;
	private RelativeLayout mRelativeLayoutImag8;
	private RelativeLayout mRelativeLayoutImag9;
	private RelativeLayout mRelativeLayoutImag10;
	
	/**
	 * Server text for a failed update, written by the worker thread and appended to the failure
	 * toast by the handler.
	 */
	private String msgDesp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_head);
		// findViews has to run first: init marks a tile and setListners attaches to the tiles,
		// both through the fields it fills.
		findViews();
		init();
		setListners();
	}
	
	private void init() { 
		initHeadIncon();
	}
	
	private void initHeadIncon() {
		// Captured once when the screen opens and not changed afterwards here, so it stays the
		// "old" value in every request and the tile restored after a failed update.
		ordHeadIcon = loginInfo.userIcon;
		//-- 设置当前的选择
		setHeadIconSelect(ordHeadIcon);
	}
	
	/**
	 * Only ever turns one mark on and never hides the others, so callers clear all marks with
	 * setAllDisable first, unless the screen has just been laid out. Matching uses contains rather
	 * than equals, so a stored value such as "head_icon7" still marks tile 7. A null or unmatched
	 * name leaves every mark as it was.
	 */
	private void setHeadIconSelect(String incon) {
		if(incon != null) {
			// "icon10" also contains "icon1", so it is checked first
			if(incon.contains("icon10")) {
				miImageView10.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon1")) {
				miImageView1.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon2")) {
				miImageView2.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon3")) {
				miImageView3.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon4")) {
				miImageView4.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon5")) {
				miImageView5.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon6")) {
				miImageView6.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon7")) {
				miImageView7.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon8")) {
				miImageView8.setVisibility(View.VISIBLE);
			} else if(incon.contains("icon9")) {
				miImageView9.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViews() {

		mRelativeLayoutImag1 = (RelativeLayout) findViewById(R.id.rl_img_1);
		mRelativeLayoutImag2 = (RelativeLayout) findViewById(R.id.rl_img_2);
		mRelativeLayoutImag3 = (RelativeLayout) findViewById(R.id.rl_img_3);
		mRelativeLayoutImag4 = (RelativeLayout) findViewById(R.id.rl_img_4);
		mRelativeLayoutImag5 = (RelativeLayout) findViewById(R.id.rl_img_5);
		mRelativeLayoutImag6 = (RelativeLayout) findViewById(R.id.rl_img_6);
		mRelativeLayoutImag7 = (RelativeLayout) findViewById(R.id.rl_img_7);
		mRelativeLayoutImag8 = (RelativeLayout) findViewById(R.id.rl_img_8);
		mRelativeLayoutImag9 = (RelativeLayout) findViewById(R.id.rl_img_9);
		mRelativeLayoutImag10 = (RelativeLayout) findViewById(R.id.rl_img_10);

		miImageView1 = (ImageView) findViewById(R.id.iv_1);
		miImageView2 = (ImageView) findViewById(R.id.iv_2);
		miImageView3 = (ImageView) findViewById(R.id.iv_3);
		miImageView4 = (ImageView) findViewById(R.id.iv_4);
		miImageView5 = (ImageView) findViewById(R.id.iv_5);

		miImageView6 = (ImageView) findViewById(R.id.iv_6);
		miImageView7 = (ImageView) findViewById(R.id.iv_7);
		miImageView8 = (ImageView) findViewById(R.id.iv_8);
		miImageView9 = (ImageView) findViewById(R.id.iv_9);
		miImageView10 = (ImageView) findViewById(R.id.iv_10);

		mButtonBack = (Button) findViewById(R.id.bt_back);

	}

	/**
	 * Hides all ten marks but keeps their space in the layout (INVISIBLE, not GONE), so the grid
	 * does not shift when the selection changes.
	 */
	private void setAllDisable() {

		miImageView1.setVisibility(View.INVISIBLE);
		miImageView2.setVisibility(View.INVISIBLE);
		miImageView3.setVisibility(View.INVISIBLE);
		miImageView4.setVisibility(View.INVISIBLE);
		miImageView5.setVisibility(View.INVISIBLE);

		miImageView6.setVisibility(View.INVISIBLE);
		miImageView7.setVisibility(View.INVISIBLE);
		miImageView8.setVisibility(View.INVISIBLE);
		miImageView9.setVisibility(View.INVISIBLE);
		miImageView10.setVisibility(View.INVISIBLE);

	}

	private void setListners() {

		mRelativeLayoutImag1.setOnClickListener(this);
		mRelativeLayoutImag2.setOnClickListener(this);
		mRelativeLayoutImag3.setOnClickListener(this);
		mRelativeLayoutImag4.setOnClickListener(this);
		mRelativeLayoutImag5.setOnClickListener(this);
		mRelativeLayoutImag6.setOnClickListener(this);
		mRelativeLayoutImag7.setOnClickListener(this);
		mRelativeLayoutImag8.setOnClickListener(this);
		mRelativeLayoutImag9.setOnClickListener(this);
		mRelativeLayoutImag10.setOnClickListener(this);

		mButtonBack.setOnClickListener(this);

	}

	/**
	 * Name of the tile tapped last; set in onClick before the request is built, and read again by
	 * the handler on success.
	 */
	private String newHeadIcon;
	private String ordHeadIcon;

	@Override
	public void onClick(View v) {

		// Every tile case follows the same order: record the name, clear the marks, mark the new
		// tile, then send. The UI changes before the server answers, and the handler reverts it if
		// the update fails.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.rl_img_1:
			newHeadIcon = "icon1";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_2:
			newHeadIcon = "icon2";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_3:
			newHeadIcon = "icon3";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_4:
			newHeadIcon = "icon4";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_5:
			newHeadIcon = "icon5";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_6:
			newHeadIcon = "icon6";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_7:
			newHeadIcon = "icon7";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_8:
			newHeadIcon = "icon8";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_9:
			newHeadIcon = "icon9";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		case R.id.rl_img_10:
			newHeadIcon = "icon10";
			setAllDisable();
			setHeadIconSelect(newHeadIcon);
			updateHeadInco();
			break;
		}

	}

	private void updateHeadInco() {
		// The loading dialog opened here is closed by mHandler in both the success and the failure
		// branch.
		showDialogLoading();
		
		// Built on the main thread and declared final so the worker's Runnable can capture it; it
		// carries the new name, the name shown at open time and the user id.
		final ReqHeadhIcon mReqHeadhIcon = new ReqHeadhIcon();
		mReqHeadhIcon.set_new(newHeadIcon);
		mReqHeadhIcon.setOld(ordHeadIcon);
		mReqHeadhIcon.setUid(loginInfo.uid);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking call made on a plain background Thread; the outcome goes back through
				// mHandler because views, dialogs and toasts must be touched on the main thread.
				Msg msg = mDataManager.updateHeadIcon(mReqHeadhIcon,
						new ReqParams(getParams_2()));
				// Only result 1 counts as success; every other value is treated as failure.
				if (1 == msg.getResult()) {
					mHandler.sendEmptyMessage(0);
				} else {
					// Assigned before sendEmptyMessage(1), so the text is already in place when
					// the handler reads it.
					msgDesp = msg.getMsg();
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Created during activity construction with the no-argument constructor, so it is bound to the
	 * main thread's looper and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeDialogLoading();
				Utils.showTostCenter(HeadIconActivity.this, "设置头像成功");
				//-- 设置成功后，同步数据
				loginInfo.userIcon = newHeadIcon;
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
				break;
			case 1:
				closeDialogLoading();
				//-- 首先还原头像ui
				setAllDisable();
				setHeadIconSelect(ordHeadIcon);
				Utils.showTostCenter(HeadIconActivity.this, "设置头头像失败" + msgDesp);
				break;
			default:
				break;
			}
		}
	};
	
}
