/*
 * Shows one user's profile and lets the signed-in user add, delete or accept that user as a
 * friend, depending on the friend state carried in a FriendParams extra. initData reads the extra
 * and draws the page from it at once through refreshPage, then asks for the server detail and
 * redraws through refreshDetail when it arrives. Button clicks pass each request to CommUserAction
 * together with mHandler, a message code and the shared actionStatus. The handler later reads that
 * status, updates friendParams and redraws. The more button opens FriendSettingActivity for a
 * result, and a FriendParams it returns replaces the current one.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqDeleteFriend;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 好友详情
 * 1、从搜索到的列表进入详情，显示所有内容，还有添加好友功能
 * 2、已添加的好友，显示所有内容，还有删除好友功能
 * 3、已收到的好友请求列表进入详情，显示所有内容，有接受好友请求功能
 */
public class FriendDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when starting FriendSettingActivity; onActivityResult only accepts results
     * tagged with it.
     */
    public static final int request_code = 1;

    /* views */
    private Button mButtonBack;
    /**
     * One button serves as delete, add or accept; refreshPage sets its label and background from
     * the friend state.
     */
    private Button mButtonAddOrDelete;
    /**
     * Shown only for an existing friend; refreshPage hides it at the start of every redraw.
     */
    private Button mButtonMore;
    private TextView mTextViewName;
    private TextView mTextViewUid;
    private TextView mTextViewNoteName;
    private ImageView mImageViewIcon;
    /**
     * Set invisible on each redraw and made visible again only for states "0" and "-1".
     */
    private RelativeLayout mRelativeLayoutRight;

    /**
     * Friend state for this page, taken from the intent extra or from FriendSettingActivity's
     * result. Its friend field is "1" for a friend, "0" for a stranger and "-1" for a received
     * request, and the handler rewrites it after a successful delete or accept.
     */
    private FriendParams friendParams;
    /** 详情对象 */
    private FriendDetail friendDetail;
    /** 操作 */
    private CommUserAction action;
    /**
     * Shared by the add, delete and accept requests: the request writes its progress here, and the
     * handler reads it when the matching message arrives.
     */
    private ActionStatus actionStatus;
    /** 获取详情状态 */
    private ActionStatus getDetailStatus;

    /* handler 常量 */
    public static final int add_or_delete_handler_code = 0;
    public static final int friend_detail_handler_code = 1;
    /**
     * Accept results get their own code because success here sets the friend state to "1" instead
     * of going through the add/delete logic.
     */
    public static final int accept_friend_handler_code = 2;

    /* 动作 */
    /** 添加好友 */
    public static final int ACTION_TO_ADD = 1;
    /** 接受好友请求 */
    public static final int ACTION_TO_ACCEPT = 2;
    /** 删除好友 */
    public static final int ACTION_TO_DELETE = 3;

    /* DisPlayImage */
    private DisplayImageOptions options;

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * building the activity; the view updates below therefore run on that thread after each
     * request reports back.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case add_or_delete_handler_code:
                    // Status 1 applies the result. Status 3 (failed) re-enables the button and
                    // redraws. Status 2 (under way) leaves the page as it is.
                    if (actionStatus.getStauts() == 1) {
                        // When the result arrives, friend "1" can only mean a delete just
                        // succeeded, so the page falls back to the stranger layout. Any other
                        // state means an add request went out, which needs only a toast.
                        if (friendParams.getFriend().equals("1")) {
                            // 删除好友
                            friendParams.setFriend("0");
                            refreshPage();
                        } else {
                            // 请求结果通知
                            Utils.showTostCenter(FriendDetailActivity.this, "添加请求已经发送!");
                        }
                    } else if (actionStatus.getStauts() == 3) {
                        // onClick disabled the button and set grey "已发送" text before sending the
                        // add. Re-enabling it and redrawing restores the add layout, so the user
                        // can try again.
                        mButtonAddOrDelete.setEnabled(true);
                        refreshPage();
                    }
                    break;

                case friend_detail_handler_code:
                    // The status is read but no view changes here; the detail result is drawn by
                    // the callback passed in initData.
                    getDetailStatus.getStauts();
                    break;

                case accept_friend_handler_code:
                    // Only success is handled; any other status leaves the accept button as it is.
                    if (actionStatus.getStauts() == 1) {
                        // Marking the user as a friend makes refreshPage switch the button to
                        // delete and show the more button.
                        friendParams.setFriend("1");
                        refreshPage();
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_friend_detail);
        // Views must be looked up and listeners set before initData, because initData calls
        // refreshPage, which writes to those views.
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_friend_add_or_delete) {
            // 删除好友
            if (friendParams.getFriend().equals("1")) {
                // A delete needs confirmation first. The request is sent only from the positive
                // button, and cancel closes the dialog without doing anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("删除好友").setMessage("确认删除该好友吗？").setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                action.deleteFriend(FriendDetailActivity.this, mDataManager,
                                        new ReqDeleteFriend(loginInfo.uid, friendParams.getUid()),
                                        mHandler, add_or_delete_handler_code, actionStatus);
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
            // 添加好友
            else if (friendParams.getFriend().equals("0")) {
                // The request carries the signed-in uid, the target uid, the source stored in
                // friendParams (FriendSearchActivity passes "jyb") and an empty string as its last
                // argument. The button is disabled right after the call, so another tap cannot
                // send a second request.
                action.addFriend(
                        this,
                        mDataManager,
                        new ReqAddFriend(loginInfo.uid, friendParams.getUid(), friendParams.getFrom(), ""),
                        mHandler, add_or_delete_handler_code, actionStatus);

                // 按钮置为已发送状态
                mButtonAddOrDelete.setEnabled(false);
                mButtonAddOrDelete.setBackgroundResource(R.color.grey);
                mButtonAddOrDelete.setText("已发送");

            } else if (friendParams.getFriend().equals("-1")) {
                // 接受好友请求
                action.acceptFriend(this, mDataManager,
                        new ReqAcceptFriend(loginInfo.uid, friendParams.getMid(), friendParams.getUid()),
                        mHandler, accept_friend_handler_code, actionStatus);
            }
        } else if (viewId == R.id.bt_back) {
            // Closes with the same slide-out animation as the other friend screens.
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (viewId == R.id.bt_more) {
            // friendParams goes to FriendSettingActivity, and a changed copy may come back through
            // onActivityResult.
            Intent intent = new Intent(FriendDetailActivity.this, FriendSettingActivity.class);
            intent.putExtra("friendParams", friendParams);
            startActivityForResult(intent, request_code);
            overridePendingTransition(R.anim.right_in, R.anim.noamin);
        }
    }

    private void setViews() {
        this.mButtonBack = (Button) findViewById(R.id.bt_back);
        this.mButtonMore = (Button) findViewById(R.id.bt_more);
        this.mTextViewName = (TextView) findViewById(R.id.tv_friend_detail_name);
        this.mTextViewUid = (TextView) findViewById(R.id.tv_friend_detail_id);
        this.mTextViewNoteName = (TextView) findViewById(R.id.tv_friend_detail_alias);
        this.mButtonAddOrDelete = (Button) findViewById(R.id.bt_friend_add_or_delete);
        this.mImageViewIcon = (ImageView) findViewById(R.id.iv_friend_detail_icon);
        this.mRelativeLayoutRight = (RelativeLayout) findViewById(R.id.rl_friend_detail_right);
    }

    private void setListeners() {
        this.mButtonBack.setOnClickListener(this);
        this.mButtonAddOrDelete.setOnClickListener(this);
        this.mButtonMore.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
	private void initData() {
        Intent intent = getIntent();
        // Expects the launching intent to hold a FriendParams under "friendParams";
        // FriendSearchActivity supplies one.
        this.friendParams = (FriendParams) intent.getExtras().get("friendParams");
        this.action = new CommUserActionImpl();
        this.actionStatus = new ActionStatus(4);
        this.getDetailStatus = new ActionStatus(4);

        // The same placeholder is used while loading, for an empty URL and on failure, and images
        // are cached in memory and on disc so repeated redraws can reuse them.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user2x)
                .showImageForEmptyUri(R.drawable.user2x).showImageOnFail(R.drawable.user2x).cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The page is drawn from the passed parameters before the detail request, so the names and
        // button appear without waiting for the network.
        refreshPage();

        // 获取好友详情，不管是不是好友
        action.getFriendDetail(this, mDataManager, loginInfo.uid, friendParams.getUid(),
                new FriendCallBack.GetFriendDetailHandler() {

                    @Override
                    public void handle(Msg<FriendDetail> msg) {
                        // Only a result of 1 with a non-null body is applied; otherwise the page
                        // keeps what refreshPage drew.
                        if (msg.getResult() == 1 && (msg.getT() != null)) {
                            FriendDetailActivity.this.friendDetail = msg.getT();
                            FriendDetailActivity.this.refreshDetail();
                        }
                    }
                });

    }

    /** 根据 detail 刷新界面，好友备注显示处理 */
    private void refreshDetail() {
        if (friendDetail.getNnm() != null && !friendDetail.getNnm().equals("")) {
            mTextViewName.setText(friendParams.getNnm());
            mTextViewUid.setText("通行证：" + friendParams.getUid());
            mTextViewNoteName.setText("昵称：" + friendParams.getUnm());
        } else {
            mTextViewName.setText(friendParams.getUnm());
            mTextViewUid.setText("通行证：" + friendParams.getUid());
            mTextViewNoteName.setText("");
        }

        // The avatar URL is built from URL035 with an 80 by 80 size and the friend's uid, the same
        // request that refreshPage makes.
        DisPlayImage mDisPlayImage = new DisPlayImage(getParams_2());
        mDisPlayImage.setH("80");
        mDisPlayImage.setW("80");
        mDisPlayImage.setUid(friendParams.getUid());
        ImageLoader.getInstance().displayImage(
                HttpUtil.toUrl(Constants.URL035, mDisPlayImage), mImageViewIcon, options);
    }

    @SuppressWarnings("deprecation")
	private void refreshPage() {
        // Every redraw starts with the more button hidden, and only the friend state "1" turns it
        // back on.
        mButtonMore.setVisibility(View.GONE);
        if (friendParams != null) {
            // With a note name set, it becomes the title and the registered name moves below it.
            // For example, note "Al" and name "alice" show "Al" above "昵称：alice". Without a note
            // name, the registered name is the title and that line is cleared.
            if (friendParams.getNnm() != null && !friendParams.getNnm().equals("")) {
                mTextViewName.setText(friendParams.getNnm());
                mTextViewUid.setText("通行证：" + friendParams.getUid());
                mTextViewNoteName.setText("昵称：" + friendParams.getUnm());
            } else {
                mTextViewName.setText(friendParams.getUnm());
                mTextViewUid.setText("通行证：" + friendParams.getUid());
                mTextViewNoteName.setText("");
            }
            // Hidden here and made visible again below for states "0" and "-1", so for a friend it
            // stays hidden.
            mRelativeLayoutRight.setVisibility(View.INVISIBLE);

            DisPlayImage mDisPlayImage = new DisPlayImage(getParams_2());
            mDisPlayImage.setH("80");
            mDisPlayImage.setW("80");
            mDisPlayImage.setUid(friendParams.getUid());
            ImageLoader.getInstance().displayImage(
                    HttpUtil.toUrl(Constants.URL035, mDisPlayImage), mImageViewIcon, options);

            // 已经是自己好友
            if (friendParams.getFriend().equals("1")) {
                mButtonMore.setVisibility(View.VISIBLE);
                mButtonAddOrDelete.setBackgroundResource(R.drawable.selector_comm_delete);
                mButtonAddOrDelete.setText(R.string.delete_friend);
                // 不是自己好友
            } else if (friendParams.getFriend().equals("0")) {
                mButtonAddOrDelete.setBackgroundResource(R.drawable.selector_comm_add);
                mButtonAddOrDelete.setText(R.string.add_friend);
                mRelativeLayoutRight.setVisibility(View.VISIBLE);
                // 收到的好友请求
            } else if (friendParams.getFriend().equals("-1")) {
                mButtonAddOrDelete.setBackgroundResource(R.drawable.selector_comm_add);
                mButtonAddOrDelete.setText(R.string.accept_friend);
                mRelativeLayoutRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the settings screen replaces friendParams; any other result keeps
        // the current state.
        if (requestCode == request_code) {
            if (resultCode == RESULT_OK) {
                friendParams = (FriendParams) data.getExtras().get("friendParams");
                refreshPage();
            }
        }

    }
}
