/*
 * Shows the signed-in user's profile screen: nickname, UID, avatar, a user name picked from
 * several fallbacks, and an icon marking Weibo or Facebook logins, all reloaded from the shared
 * login info each time the screen resumes. Rows open the avatar and nickname editors, while the
 * exit button leads through a confirmation dialog to a background logout request. On a successful
 * logout the code resets the login info, broadcasts a quit action, closes trade sessions and opens
 * a login screen chosen by the running package name. A preference flag set after registration
 * controls a registration notice and a guide popup.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvIcon;

    private TextView mTvNick;
    private TextView mTvUID;
    private RelativeLayout mRlSetIcon, mRlSetUserName, mRlSetNick;

    private RelativeLayout mRlSetPwd, mRlBindAccount;
    private Button mBtBack, mBtExit;
    /**
     * Made visible only while the afteRegistration preference is true; otherwise it is INVISIBLE,
     * so it still keeps its layout space.
     */
    private RelativeLayout mRelativeLayoutZhuce;// 注册显示
    private TextView mTvUserName;// 新加显示
    /**
     * Shown only for the wb or fb login types; its parent row copies its visibility, and tapping
     * it shows a toast naming the account kind.
     */
    private ImageView mIvUserName;// 微博登陆的图标标识

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_personalimfro);

        findViews();
        setListners();

        initData();

        // The guide popup is posted 500 ms later instead of being shown here, because a popup
        // cannot be shown before the activity window is attached; it only appears while the
        // afteRegistration flag is set.
        if (mSharePreferenceUtil.getBoolean("afteRegistration", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuid();
                }
            }, 500);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile so edits made in the avatar or nickname screens show on return; on
        // first launch this runs right after the call in onCreate.
        initData();
    }

    private void findViews() {
        mRlSetIcon = (RelativeLayout) findViewById(R.id.rl_personal);
        mRlSetUserName = (RelativeLayout) findViewById(R.id.rl_username);
        mRlSetNick = (RelativeLayout) findViewById(R.id.rl_nick);
        mBtBack = (Button) findViewById(R.id.bt_back);
        mIvIcon = (ImageView) findViewById(R.id.iv_head);
        mTvNick = (TextView) findViewById(R.id.tv_nick_name);
        mTvUID = (TextView) findViewById(R.id.tv_uid);
        mRlBindAccount = (RelativeLayout) findViewById(R.id.rl_acount_and_safe);
        mRlSetPwd = (RelativeLayout) findViewById(R.id.rl_xiugaimima);
        mBtExit = (Button) findViewById(R.id.bt_exit);

        // Outside the main package these two rows are hidden here; the lines below then hide them
        // in every package, along with the user name row.
        if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
            mRlBindAccount.setVisibility(View.GONE);
            mRlSetPwd.setVisibility(View.GONE);
        }

        mRelativeLayoutZhuce = (RelativeLayout) findViewById(R.id.rl_zhuce);

        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mIvUserName = (ImageView) findViewById(R.id.iv_loginsource);
        mRlBindAccount.setVisibility(View.GONE);
        mRlSetPwd.setVisibility(View.GONE);
        mRlSetUserName.setVisibility(View.GONE);
    }

    private void setListners() {
        mRlSetIcon.setOnClickListener(this);
        mBtBack.setOnClickListener(this);
        mRlSetUserName.setOnClickListener(this);
        mRlSetNick.setOnClickListener(this);
        mBtExit.setOnClickListener(this);
        mIvUserName.setOnClickListener(this);
    }

    private void initData() {

        mTvNick.setText(loginInfo.unn);
        mTvUID.setText(loginInfo.uid);

        String iconUrl = loginInfo.userIcon;

        if (iconUrl != null && iconUrl.startsWith("i")) {// 以 i 开头时使用本地自带头像
            mIvIcon.setImageDrawable(getHeadIconDrawable());
        } else {
            // Any other value, including null, is passed to the image loader as a URL with the
            // shared display options.
            imageLoader.displayImage(loginInfo.userIcon, mIvIcon, options);
        }

        if (mSharePreferenceUtil.getBoolean("afteRegistration", false)) {
            mRelativeLayoutZhuce.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutZhuce.setVisibility(View.INVISIBLE);
        }

        // 显示用户名，没有则依次以 ph、微博 uid、facebook uid 代替

        if (loginInfo.un != null && !"".equals(loginInfo.un.trim())) {
            mTvUserName.setText(loginInfo.un);
        } else if (loginInfo.ph != null && !"".equals(loginInfo.ph.trim())) {
            // A blank or whitespace-only name falls through to the phone number; if neither exists
            // and the login type is neither wb nor fb, the view keeps whatever text it already
            // had.
            mTvUserName.setText(loginInfo.ph);
        } else if ("wb".equals(loginInfo.loginType)) {
            mTvUserName.setText(loginInfo.weibo_uid); // 微博登陆暂无名称，以uid代替
        } else if ("fb".equals(loginInfo.loginType)) {
            mTvUserName.setText(loginInfo.fb_uid); // facebook登陆暂无名称，以uid代替
        }

        if (!"wb".equals(loginInfo.loginType) && !"fb".equals(loginInfo.loginType)) {// 微博上一个图标区别其他登陆账户
            // GONE here, then copied to the parent, removes the whole row for ordinary accounts;
            // with loginType "wb", both the icon and its row are shown.
            mIvUserName.setVisibility(View.GONE);
        } else {
            mIvUserName.setVisibility(View.VISIBLE);
        }
        ((View) mIvUserName.getParent()).setVisibility(mIvUserName.getVisibility());
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with a slide-right animation; the avatar and nickname rows open
        // their editors with a slide-left transition.
        switch (v.getId()) {
        case R.id.bt_back:
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            break;
        case R.id.rl_personal:
            Intent it1 = new Intent();
            it1.setClass(this, HeadIconActivity.class);
            startActivity(it1);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
            break;
        case R.id.rl_nick:
            Intent it2 = new Intent();
            it2.setClass(this, NickActivity.class);
            startActivity(it2);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
            break;
        case R.id.rl_acount_and_safe:
            mSharePreferenceUtil.setBoolean("afteRegistration", false);
            Intent itc = new Intent();
            itc.setClass(this, AcoutAndSafeActivity.class);
            startActivity(itc);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);

            break;
        case R.id.rl_xiugaimima:
            Intent intentForChangeThePasswordActivity = new Intent();
            intentForChangeThePasswordActivity.setClass(this,
                    ChangeThePasswordActivity.class);
            startActivity(intentForChangeThePasswordActivity);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
            break;

        case R.id.bt_exit:
            // The flag is cleared before the dialog appears, so it stays false even if the user
            // then cancels.
            mSharePreferenceUtil.setBoolean("afteRegistration", false);

            execExit();

            break;
        case R.id.iv_loginsource:
            // Checks the same wb/fb types that make this icon visible in initData.
            if ("wb".equals(loginInfo.loginType)) {
                // 提示微博登陆
                Utils.showTostCenter(PersonalInfoActivity.this, "微博账户");
            } else if ("fb".equals(loginInfo.loginType)) {
                // 提示facebook登陆
                Utils.showTostCenter(PersonalInfoActivity.this, "facebook账户");

            }
            break;
        }
    }

    /**
     * 确认后请求服务器退出登录
     */
    private void execExit() {
        // The dialog cannot be dismissed with Back; the positive button carries the cancel label
        // and only closes it, while the negative button carries the confirm label and starts
        // logout().
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_exit)
                .setCancelable(false)
                .setPositiveButton(R.string.cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                )
                .setNegativeButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void logout() {

        // Runs the logout request on a worker thread between showing and dismissing a loading
        // dialog; the dialog is created together with the task, on the calling UI thread.
        new AsyncTask<Void, Void, Msg>() {

            LoadingDialog dialog = new LoadingDialog(PersonalInfoActivity.this);

            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected Msg doInBackground(Void... params) {
                // The returned Msg is passed to onPostExecute, which runs on the UI thread.
                Msg msg = mDataManager.loginOut(new ReqParams(getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg msg) {

                dialog.dismiss();

                // A result of 1 means success, and teardown runs in this order: clear the login
                // info, broadcast the quit action, close trade sessions, then navigate. Any other
                // result leaves the session as it is and shows the server's message.
                if (msg.getResult() == 1) {
                    loginInfo.init();
                    stopSocket();
                    exitTrade();
                    Intent intent = new Intent();
                    // In the main package the login entry screen is reopened with what=1, and
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of
                    // it in the task; other packages open the trade login activity looked up by
                    // class name.
                    if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                        intent.setClass(PersonalInfoActivity.this, WXEntryActivity.class);// 重新加载 返回
                        intent.putExtra("what", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent.setClass(PersonalInfoActivity.this,
                                TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);


                } else {
                    Utils.showTostCenter(PersonalInfoActivity.this, msg.getMsg());
                }
            }
        }.execute();
    }


    /**
     * 退出交易
     */
    private void exitTrade() {
        // Other packages close a single trade agent keyed by the broker_key string; the main
        // package checks two per-user preferences instead.
        if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
            try {
                Trade_Agent sta = Trade_Agent.getTradeAgent(getResources().getString(R.string.broker_key));
                if (sta.isTradeAlive())
                    sta.exit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Both preferences are read under the current uid, and an empty value means no session
            // of that kind, so the exit is skipped. Each agent has its own try block, so a failure
            // while closing one does not stop the other from closing.
            String currentTradeH = mSharePreferenceUtil.getString("current_trade_h", MarketUserManager.loginInfo.uid, "");
            if (!currentTradeH.equals("")) {
                try {
                    Trade_Agent sta = Trade_Agent.getTradeAgent(currentTradeH);
                    if (sta.isTradeAlive())
                        sta.exit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String currentTradeA = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
            if (!currentTradeA.equals("")) {
                try {
                    // Unlike the branch above, the agent key here is the fixed "ghs" string; the
                    // stored value only decides whether to look the agent up.
                    Trade_Agent sta = Trade_Agent.getTradeAgent("ghs");
                    if (sta.isTradeAlive())
                        sta.exit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 停止socket
     */
    private void stopSocket() {

        // Only receivers registered for this action react, and nothing here waits for them.
        Intent it = new Intent();
        it.setAction("com.velverio.iqqdii.user.quit");
        sendBroadcast(it);
    }

    @SuppressLint("InflateParams")
    private void showGuid() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.ly_comm_phoneguide, null);

        final PopupWindow pw = new PopupWindow(view,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // A zero colour gives a transparent background; on older Android versions PopupWindow
        // needs a background drawable before a touch outside it will dismiss it.
        pw.setBackgroundDrawable(new PaintDrawable(0));

        // Anchored below the bind-account row, shifted 10 px right and 50 px up.
        pw.showAsDropDown(mRlBindAccount, 10, -50);


        // Any touch on the popup content dismisses it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (pw != null) {
                    pw.dismiss();
                }
                return false;
            }
        });

    }


}
