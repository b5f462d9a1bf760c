/*
 * Backs a list of phone contacts (pageType 0) or Weibo contacts (pageType 1). Each row shows an
 * avatar and a name, a section header on the first row of its section, and an action widget chosen
 * by the friend's status. Network work goes through AdapterUserActionImpl. Its callbacks write
 * results back into the data list, the per-row request flags or the wbImageUrl map, then call
 * notifyDataSetChanged so getView redraws. The per-row flags make each name or avatar lookup start
 * once per data set, and update resets them when the rows change.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for the add-friend page. Rows with a non-empty uid form section 0 and get add or
 * accept actions. Rows without one form section 1 and get an invite button. getSectionForIndex
 * returns these sections as USED and UNUSED.
 */
public class AddFriendAdapter extends BaseAdapter {
    /**
     * Section ids returned by getSectionForIndex; getView compares against them to pick the header
     * text and whether a row gets status actions or an invite button.
     */
    public static final int USED = 0;
    public static final int UNUSED = 1;
    private BaseActivity context;
    private AdapterUserActionImpl action;
    private LayoutInflater inflater;
    /**
     * Rows of the list; getView casts each element to FriendPhone when pageType is 0 and to
     * FriendThrid when it is 1, so the list must hold that subtype.
     */
    private ArrayList<? extends Friend> data;
    /**
     * One flag per row, index-aligned with data, set once a Weibo row's name lookup has been
     * started so later redraws do not start it again.
     */
    private ArrayList<Boolean> requestName;
    /**
     * Same kind of per-row flag, for the Weibo avatar lookup of UNUSED rows on Weibo pages.
     */
    private ArrayList<Boolean> requestUrl;

    private IWeiboShareAPI weiboAPI;
    private DataManager mDataManager;
    private DisplayImageOptions options;
    /**
     * Maps a Weibo user id (get_3rd_uid) to an avatar URL; update seeds each id with an empty
     * string and the lookup callback replaces it with the returned URL.
     */
    private HashMap<String, String> wbImageUrl;
    /**
     * The current user's id, sent as the requesting side in name lookups and in add and accept
     * requests.
     */
    private String uid;
    private String accessToken;
    /**
     * 0 means phone contacts and 1 means Weibo contacts; it decides the row cast, the source tag
     * and the invite path.
     */
    private int pageType;

    /**
     * Source tag sent in add-friend requests: "ph" for pageType 0 and "wb" for pageType 1.
     */
    private String from;

    public AddFriendAdapter(BaseActivity context, ArrayList<? extends Friend> data, int pageType) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.data = data;
        this.pageType = pageType;
        this.action = new AdapterUserActionImpl();
        switch (pageType) {
            case 0:
                from = "ph";
                break;
            case 1:
                from = "wb";
                break;
        }
        // One placeholder drawable covers loading, an empty URI and a failed load, so a row never
        // shows a blank avatar; images are cached in memory and on disc.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user2x)
                .showImageForEmptyUri(R.drawable.user2x)
                .showImageOnFail(R.drawable.user2x).cacheInMemory(true)
                .cacheOnDisc(true).build();
        this.requestName = new ArrayList<Boolean>();
        this.requestUrl = new ArrayList<Boolean>();
        this.wbImageUrl = new HashMap<String, String>();
        // Starts one false flag per initial row. Unlike update, the constructor does not seed
        // wbImageUrl, so lookups on it return null until update runs or a callback stores a URL.
        for (int i = 0; i < data.size(); ++i) {
            requestName.add(false);
            requestUrl.add(false);
        }
    }

    /**
     * Supplies the data manager, the current uid, the Weibo share API and the access token that
     * getView passes to the network calls; until this runs, those fields are null.
     */
    public void setAction(DataManager mDataManager, String uid,
                          IWeiboShareAPI weiboAPI, String accessToken) {
        this.mDataManager = mDataManager;
        this.uid = uid;
        this.weiboAPI = weiboAPI;
        this.accessToken = accessToken;
    }

    /**
     * Replaces the rows and rebuilds all per-row state, so the flag lists stay index-aligned with
     * the new list and every lookup can run again. On Weibo pages each third-party id starts
     * mapped to an empty URL.
     */
    public void update(ArrayList<? extends Friend> data) {
        this.data = data;
        wbImageUrl.clear();
        requestName.clear();
        requestUrl.clear();
        for (int i = 0; i < data.size(); ++i) {
            requestName.add(false);
            requestUrl.add(false);
            if (pageType == 1) {
                wbImageUrl.put(((FriendThrid) data.get(i)).get_3rd_uid(), "");
            }
        }
        this.notifyDataSetChanged();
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
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once per inflated row and reused through the row's
        // tag.
        ViewHolder holder;
        // Only new rows are inflated; recycled rows keep whatever the previous row set, so every
        // widget below is reset or set on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ly_me_add_friend_item,
                    null);
            holder.mTextViewIndex = (TextView) convertView
                    .findViewById(R.id.tv_add_friend_index);
            holder.mImageViewHead = (ImageView) convertView
                    .findViewById(R.id.iv_head_icon);
            holder.mTextViewName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.mTextViewInfo = (TextView) convertView
                    .findViewById(R.id.tv_info);
            holder.mImageViewAdd = (ImageView) convertView
                    .findViewById(R.id.iv_add_friend);
            holder.mTextViewDone = (TextView) convertView
                    .findViewById(R.id.tv_result);
            holder.mProgressBarLoading = (ProgressBar) convertView
                    .findViewById(R.id.pb_loading);
            holder.mButtonInvite = (Button) convertView
                    .findViewById(R.id.bt_invite_friend);
            holder.mButtonAccept = (Button) convertView
                    .findViewById(R.id.bt_accept_friend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Phone rows show a single centered line with the contact name and hide the info line.
        if (pageType == 0) {
            holder.mTextViewInfo.setVisibility(View.GONE);
            holder.mTextViewName.setGravity(Gravity.CENTER_VERTICAL);
            holder.mTextViewName.setText(((FriendPhone) data.get(position))
                    .get_3rd_unm());
        } else if (pageType == 1) {
            holder.mTextViewInfo.setText("微博联系人："
                    + ((FriendThrid) data.get(position)).get_3rd_unm());
            holder.mTextViewName.setTag(position);

            // A Weibo row prefers the app user name; while that is empty it shows the Weibo name
            // and starts a lookup for the app name.
            if (data.get(position).getUnm() != null
                    && !data.get(position).getUnm().equals("")) {
                holder.mTextViewName.setText(data.get(position).getUnm());
            } else {
                holder.mTextViewName.setText(((FriendThrid) data.get(position))
                        .get_3rd_unm());
                // The flag is set right after the request starts, not in the callback, so redraws
                // before the reply do not start another request; a failed reply leaves it true, so
                // there is no retry until update.
                if (!requestName.get(position)) {
                    action.getFriendBase(context, mDataManager, uid,
                            data.get(position).getUid(),
                            new FriendCallBack.GetFriendBaseHandler() {
                                @Override
                                public void handle(Msg<FriendBase> msg,
                                                   int position) {
                                    // Only a result of 1 with a body counts; the first entry's
                                    // user name is written into the row at the callback's
                                    // position, and the redraw then takes the branch that shows
                                    // it.
                                    if (msg.getResult() == 1
                                            && msg.getT() != null) {
                                        data.get(position)
                                                .setUnm(msg.getT().getList().get(0)
                                                        .getUnm());
                                        notifyDataSetChanged();
                                    }
                                }
                            }, position);
                    requestName.set(position, true);
                }
            }
        }

        // The header shows only on the first row of its section. For example, with uids "a", "",
        // "b", "" the sections are 0, 1, 0, 1, getIndexForSection gives 0 for USED and 1 for
        // UNUSED, so only rows 0 and 1 show headers.
        holder.mTextViewIndex.setVisibility(View.GONE);
        if (position == getIndexForSection(getSectionForIndex(position))) {
            if (getSectionForIndex(position) == USED) {
                holder.mTextViewIndex.setText("已使用交易宝的好友");
                holder.mTextViewIndex.setVisibility(View.VISIBLE);
            } else {
                holder.mTextViewIndex.setText("未使用交易宝的好友");
                holder.mTextViewIndex.setVisibility(View.VISIBLE);
            }
        }

        // Builds an 80 by 80 avatar URL from the activity's parameters and the row uid; for UNUSED
        // rows that uid is null or empty.
        DisPlayImage mDisPlayImage = new DisPlayImage(context.getParams_2());
        mDisPlayImage.uid = data.get(position).getUid();
        mDisPlayImage.w = "80";
        mDisPlayImage.h = "80";
        ImageLoader.getInstance().displayImage(
                HttpUtil.toUrl(Constants.URL035, mDisPlayImage),
                holder.mImageViewHead, options);
        holder.mImageViewHead.setClickable(true);
        // Opens FriendDetailActivity with the row's fields packed into FriendParams, tagged "txl",
        // with both mid and uid set to the row uid.
        holder.mImageViewHead.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FriendParams mFriendParams = new FriendParams();
                mFriendParams.setFriend(data.get(position).getFriend());
                mFriendParams.setFrom("txl");
                mFriendParams.setMid(data.get(position).getUid());
                mFriendParams.setNnm(data.get(position).getNnm());
                mFriendParams.setUid(data.get(position).getUid());
                mFriendParams.setUnm(data.get(position).getUnm());
                Intent it = new Intent(context, FriendDetailActivity.class);
                it.putExtra("friendParams", mFriendParams);
                context.startActivity(it);
            }
        });
        // All action widgets start hidden because the view may be recycled; just before returning,
        // the add icon's parent is set to the icon's final visibility, so that container hides
        // whenever the icon does.
        holder.mImageViewAdd.setVisibility(View.GONE);
        holder.mTextViewDone.setVisibility(View.GONE);
        holder.mProgressBarLoading.setVisibility(View.GONE);
        holder.mButtonInvite.setVisibility(View.GONE);
        holder.mButtonAccept.setVisibility(View.GONE);
        if (getSectionForIndex(position) == USED) {
            // The status string picks at most one widget: an accept button, an add icon, or a
            // fixed result text. Any other status leaves all of them hidden.
            String status = data.get(position).getStatus();
            if (FriendNews.STATUS_TOACCEPT.equals(status)) {
                holder.mButtonAccept.setVisibility(View.VISIBLE);
                holder.mButtonAccept.setText("接受");
                // The reply changes this holder's views directly instead of redrawing the whole
                // list.
                final ViewHolder itemHolder = holder;
                holder.mButtonAccept
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The accept request carries the current uid followed by the row
                                // uid twice.
                                action.acceptFriend(context,
                                        mDataManager, new ReqAcceptFriend(uid,
                                                data.get(position).getUid(), data.get(
                                                position).getUid()),
                                        new FriendCallBack.AcceptFriendHandler() {

                                            @Override
                                            public void handle(
                                                    Msg<ResAcceptFriend> msg,
                                                    int p) {
                                                // On success the button gives way to the accepted
                                                // text, the row is marked as a friend with "1", and
                                                // FriendNewsUtil records STATUS_ACCEPTED for the row
                                                // uid and the current uid; on any other result a
                                                // centered toast appears.
                                                if (msg.getResult() == 1) {
                                                    itemHolder.mButtonAccept
                                                            .setVisibility(View.GONE);
                                                    itemHolder.mTextViewDone
                                                            .setText(R.string.friend_news_accepted);
                                                    itemHolder.mTextViewDone
                                                            .setVisibility(View.VISIBLE);
                                                    data.get(position).setFriend(
                                                            "1");
                                                    FriendNewsUtil
                                                            .update(context,
                                                                    data.get(position).getUid(),
                                                                    uid,
                                                                    FriendNews.STATUS_ACCEPTED);
                                                } else {
                                                    Utils.showTostCenter(context, "接受好友失败!");
                                                }
                                            }
                                        }, position);
                            }
                        });
            } else if (FriendNews.STATUS_TOADD.equals(status)
                    || FriendNews.STATUS_UNKNOWN.equals(status)) {
                holder.mImageViewAdd.setVisibility(View.VISIBLE);
                final ViewHolder itemHolder = holder;
                holder.mImageViewAdd.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The add request carries the current uid, the row uid, the page's source
                        // tag and an empty last argument.
                        action.addFriend(context,mDataManager, new ReqAddFriend(uid,data.get(position).getUid(), from, ""), new FriendCallBack.AddFriendHandler() {

                            @Override
                            public void handle(Msg<ResAddFriend> msg,
                                               int position) {
                                // On success both the icon and its container hide and the row
                                // shows the adding text, while FriendNewsUtil records
                                // STATUS_ADDED; any other result shows a centered toast.
                                if (msg.getResult() == 1) {
                                    itemHolder.mImageViewAdd
                                            .setVisibility(View.GONE);
                                    ((View) itemHolder.mImageViewAdd.getParent()).setVisibility(View.GONE);
                                    itemHolder.mTextViewDone
                                            .setText(R.string.friend_news_adding);
                                    itemHolder.mTextViewDone
                                            .setVisibility(View.VISIBLE);
                                    FriendNewsUtil.update(context, data.get(position).getUid(), uid, FriendNews.STATUS_ADDED);
                                } else {
                                    Utils.showTostCenter(context, "添加好友失败!");
                                }
                            }
                        }, position);
                    }
                });
            } else if (FriendNews.STATUS_ADDED.equals(status)) {
                // These statuses need no action, so the row only shows the matching result text.
                holder.mTextViewDone.setVisibility(View.VISIBLE);
                holder.mTextViewDone.setText(R.string.friend_news_added);
            } else if (FriendNews.STATUS_ACCEPTED.equals(status)) {
                holder.mTextViewDone.setVisibility(View.VISIBLE);
                holder.mTextViewDone.setText(R.string.friend_news_accepted);
            } else if (FriendNews.STATUS_ADDING.equals(status)) {
                holder.mTextViewDone.setVisibility(View.VISIBLE);
                holder.mTextViewDone.setText(R.string.friend_news_adding);
            }
        } else {
            // Runs at most once per UNUSED Weibo row per data set. It first displays whatever
            // wbImageUrl holds for the row's third-party id, then starts the lookup. The callback
            // stores the returned URL under that id and redraws.
            if (pageType == 1 && !requestUrl.get(position)) {
                ImageLoader.getInstance().displayImage(
                        wbImageUrl.get(((FriendThrid) data.get(position))
                                .get_3rd_uid()), holder.mImageViewHead, options);
                action.getWBImageUrl(context, mDataManager,
                        ((FriendThrid) data.get(position)).get_3rd_uid(),
                        accessToken, new FriendCallBack.GetWBImageUrlHandler() {

                            @Override
                            public void handle(String url, int position) {
                                wbImageUrl.put(
                                        ((FriendThrid) data.get(position))
                                                .get_3rd_uid(), url);
                                notifyDataSetChanged();
                            }
                        }, position);
                requestUrl.set(position, true);
            }
            // This must come after the setOnClickListener call above, which makes the view
            // clickable again. It turns off the detail page for UNUSED rows, and the earlier
            // setClickable(true) turns it back on when the view is recycled for a USED row.
            holder.mImageViewHead.setClickable(false);
            holder.mButtonInvite.setText("邀请");
            holder.mButtonInvite.setVisibility(View.VISIBLE);
            holder.mButtonInvite.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Phone invites open the SMS composer addressed to the row's number with a
                    // preset body.
                    if (pageType == 0) {
                        Intent it_pl = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("sms:"
                                        + ((FriendPhone) data.get(position))
                                        .getPh()));
                        it_pl.putExtra("sms_body", "快来加入吧");
                        context.startActivity(it_pl);
                    } else if (pageType == 1) {

                        if (weiboAPI != null) {
                            String text = "我已经加入了#交易宝#，作为好友，我邀请你也加入到这个平台来。神马实时行情、分析神器、深度数据，统统免费！我们在这里聊聊股票、追追热点、玩玩仿真、还能分享私密内容哦。表玩的太疯！表陷的太深！。@"
                                    +((FriendThrid) data.get(position)).get_3rd_unm()
                                    + " 快来吧！http://app.example/download/";
                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
                            TextObject textObject = new TextObject();
                            textObject.text = text;
                            weiboMessage.textObject = textObject;
                            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                            // 用transaction唯一标识一个请求
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.multiMessage = weiboMessage;
                        }
                    }
                }
            });
        }
        ((View) holder.mImageViewAdd.getParent()).setVisibility(holder.mImageViewAdd.getVisibility());
        return convertView;
    }

    /**
     * View references of one row, cached in the row view's tag by getView.
     */
    class ViewHolder {
        TextView mTextViewIndex;
        ImageView mImageViewHead;
        TextView mTextViewName;
        TextView mTextViewInfo;
        ImageView mImageViewAdd;
        TextView mTextViewDone;
        ProgressBar mProgressBarLoading;
        Button mButtonInvite;
        Button mButtonAccept;
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                IQDIILog.i("RequestListener", response);
                // 调用 User#parse 将JSON串解析成User对象
                User user = User.parse(response);
                if (user != null) {
                    String image_url = user.profile_image_url;
                    String uid = user.id;
                    wbImageUrl.put(uid, image_url);
                    AddFriendAdapter.this.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            IQDIILog.i("RequestListener", e.getMessage());
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(context, info.toString(), Toast.LENGTH_LONG).show();
        }

    };

    /**
     * Returns no section labels; section headers come from the index text view that getView fills
     * in.
     */
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the section of a row: UNUSED (1) when the uid is null or empty, otherwise USED (0).
     */
    public int getSectionForIndex(int position) {
        return data.get(position).getUid() == null
                || data.get(position).getUid().equals("") ? UNUSED : USED;
    }

    /**
     * Linear scan that returns the first row in the given section, or -1 when no row is in it.
     * getView calls it on each row, so drawing a row costs time in proportion to the list size.
     * For example, with uids "", "x" the result for USED is 1 and for UNUSED is 0.
     */
    public int getIndexForSection(int section) {
        for (int i = 0; i < data.size(); ++i) {
            if (getSectionForIndex(i) == section) {
                return i;
            }
        }
        return -1;
    }

}
