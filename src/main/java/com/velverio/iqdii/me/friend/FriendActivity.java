/*
 * Shows the signed-in user's friends in a pull-to-refresh list with a letter index, a search box
 * and a badge for unread friend items. Each onResume and each pull refresh fetches the list
 * through CommUserAction. Every friend is tagged with the upper-case first letter of its spelling,
 * the list is cached per uid, and SectionedFriendAdapter receives it. allFriends holds the last
 * fetched list, and typing in the search box filters it into searchFriends without changing it.
 * The unread count arrives separately through mHandler as a message whose what is
 * unread_count_handler_code.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.ResGetMyFriend;
import com.velverio.iqdii.util.CharacterParser;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.ClearEditText;
import com.velverio.iqdii.view.LetterIndexView;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class FriendActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private PullToRefreshListView mPTRFriendList;

    private ListView mListViewContact;
    private ClearEditText mEditTextSearch;
    private TextView mTextViewToast;
    private TextView mTextViewCount;
    private RelativeLayout mRelativeLayoutNewFriend;
    private LetterIndexView mLetterIndexView;
    private Button mButtonBack, mButtonAdd;

    /**
     * Built once in initData over the then-empty allFriends list. Later lists reach it only
     * through update, because allFriends is reassigned rather than refilled.
     */
    private SectionedFriendAdapter adapter;

    /**
     * Replaced whole by each successful fetch. An empty list is used when the response has no body
     * or no list, so it is not null once initData has run.
     */
    private ArrayList<Friend> allFriends;
    /**
     * Reused buffer for search results, cleared before each filter pass.
     */
    private ArrayList<Friend> searchFriends;

    private CommUserAction commAction;

    /**
     * Values of Message.what that mHandler handles; unread_count_handler_code is the one passed to
     * getUnreadCount in this class.
     */
    public static final int unread_count_handler_code = 0;
    public static final int get_friend_list_handler_code = 1;
    public static final int refresh_friend_list_handler_code = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case unread_count_handler_code:
                    // msg.obj must be an Integer here. A count of 3 shows "3" and stores 3 in
                    // preferences; zero or a negative count hides the badge and stores 0.
                    if ((Integer) msg.obj > 0) {
                        mTextViewCount.setText((Integer) msg.obj + "");
                        mTextViewCount.setVisibility(View.VISIBLE);
                        mSharePreferenceUtil.setFriendUnreadCount((Integer) msg.obj);
                    } else {
                        mTextViewCount.setVisibility(View.INVISIBLE);
                        mSharePreferenceUtil.setFriendUnreadCount(0);
                    }
                    break;
                case get_friend_list_handler_code:
                    adapter.update(allFriends);
                    break;
                // Same adapter update as above, but it also toasts success and stops the
                // pull-to-refresh spinner.
                case refresh_friend_list_handler_code:

                    adapter.update(allFriends);
                    Utils.showTostCenter(FriendActivity.this, "刷新好友成功!");
                    mPTRFriendList.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_friend);
        // Order matters: initData sets the adapter on mListViewContact, which setView has to look
        // up first. The listeners only touch adapter when they fire.
        setView();
        setListener();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden until a fresh count comes back through mHandler.
        mTextViewCount.setVisibility(View.INVISIBLE);
        commAction.getFriendList(FriendActivity.this, mDataManager, getUid(), new FriendCallBack.GetFriendListHandler() {
            @SuppressLint("DefaultLocale")
            @Override
            public void handle(Msg<ResGetMyFriend> msg) {
                // Any result other than 1 leaves allFriends and the adapter as they were.
                if (msg.getResult() == 1) {
                    if (msg.getT() != null && msg.getT().getList() != null) {
                        for (Friend friend : msg.getT().getList()) {
                            friend.setFriend("1");
                            // An empty getSelling(unm) gives the index "#". toUpperCase uses the
                            // default locale, hence the DefaultLocale suppression.
                            String selling = CharacterParser.getInstance().getSelling(friend.getUnm());
                            friend.setIndex(selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#");
                        }
                        allFriends = msg.getT().getList();
                        // The list is cached under the current uid whether the response held
                        // friends or not, so an empty result overwrites the earlier cache too.
                        CommUserActionImpl.saveFriendToCache(FriendActivity.this, getUid(), allFriends);
                    } else {
                        allFriends = new ArrayList<Friend>();
                        CommUserActionImpl.saveFriendToCache(FriendActivity.this, getUid(), allFriends);
                    }
                    adapter.update(allFriends);
                }
            }
        });
        // Runs without waiting for the friend list, and its answer reaches mHandler independently.
        commAction.getUnreadCount(this, mDataManager, loginInfo.uid, mHandler, unread_count_handler_code);
    }

    private void setView() {
        mTextViewToast = (TextView) findViewById(R.id.tv_index_toast);
        mTextViewCount = (TextView) findViewById(R.id.tv_friend_promote);
        mTextViewCount.setVisibility(View.INVISIBLE);
        mLetterIndexView = (LetterIndexView) findViewById(R.id.liv_index);
        mLetterIndexView.setTextView(mTextViewToast);
        mEditTextSearch = (ClearEditText) findViewById(R.id.et_friend_search);
        mRelativeLayoutNewFriend = (RelativeLayout) findViewById(R.id.rl_new_friend);
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mButtonAdd = (Button) findViewById(R.id.bt_add_friend);

        mPTRFriendList = (PullToRefreshListView) findViewById(R.id.pull_lv_contact_list);
        // The inner ListView receives the adapter, the scroll listener and selection calls, while
        // the wrapper only handles pulling.
        mListViewContact = mPTRFriendList.getRefreshableView();
    }

    private void setListener() {
        mEditTextSearch.addTextChangedListener(this);
        mRelativeLayoutNewFriend.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonAdd.setOnClickListener(this);
        mListViewContact.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, hides the keyboard
                // opened for the search box.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0); //强制隐藏键盘
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mLetterIndexView.setOnTouchLetterChangedListener(new LetterIndexView.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String pressedChar) {
                // The letter's char code is passed as an int. A result of -1 is skipped, so
                // touching a letter with no matching section leaves the list where it is.
                int position = adapter.getSectionForPosition(pressedChar.charAt(0));
                if (position != -1) {
                    mListViewContact.setSelection(position);
                }

            }
        });


        mPTRFriendList.setOnPullEventListener(new MyOnPullEventListener(this));
        mPTRFriendList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same fetch, tagging and caching as onResume, plus a success toast.
                commAction.getFriendList(FriendActivity.this, mDataManager, loginInfo.uid, new FriendCallBack.GetFriendListHandler() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void handle(Msg<ResGetMyFriend> msg) {
                        if (msg.getResult() == 1) {
                            if (msg.getT() != null && msg.getT().getList() != null) {
                                for (Friend friend : msg.getT().getList()) {
                                    friend.setFriend("1");
                                    String selling = CharacterParser.getInstance().getSelling(friend.getUnm());
                                    friend.setIndex(selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#");
                                }
                                allFriends = msg.getT().getList();
                                CommUserActionImpl.saveFriendToCache(FriendActivity.this, getUid(), allFriends);
                            } else {
                                allFriends = new ArrayList<Friend>();
                                CommUserActionImpl.saveFriendToCache(FriendActivity.this, getUid(), allFriends);
                            }
                            adapter.update(allFriends);
                            Utils.showTostCenter(FriendActivity.this, "刷新好友成功!");
                        }
                        // Called whatever the result, so the spinner also stops when the fetch
                        // does not return 1.
                        mPTRFriendList.onRefreshComplete();

                    }
                });
            }
        });

    }

    private void initData() {
        commAction = new CommUserActionImpl();
        allFriends = new ArrayList<Friend>();
        searchFriends = new ArrayList<Friend>();
        // The adapter starts around the empty list, so the list shows nothing until the first
        // fetch in onResume returns.
        adapter = new SectionedFriendAdapter(allFriends, this);
        mListViewContact.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_new_friend) {
            Intent mIntent = new Intent(FriendActivity.this, NewFriendActivity.class);
            startActivity(mIntent);
            overridePendingTransition(R.anim.right_in, R.anim.noamin);
        } else if (id == R.id.bt_back) {
            // The keyboard is hidden before finish and the slide-out transition.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0); //强制隐藏键盘
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (id == R.id.bt_add_friend) {
            Intent mIntent1 = new Intent(FriendActivity.this, AddFriendActivity.class);
            startActivity(mIntent1);
            overridePendingTransition(R.anim.right_in, R.anim.noamin);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // A friend matches when its unm contains the typed text, or its nnm does when present.
        // This is a plain, case-sensitive substring test: "li" matches "Emily" but not "LI". An
        // empty query matches every friend, because every string contains the empty string.
        if (s != null && !s.equals("")) {
            searchFriends.clear();
            for (int i = 0; i < allFriends.size(); i++) {
                if (allFriends.get(i).getUnm().contains(content) || (allFriends.get(i).getNnm() != null && allFriends.get(i).getNnm().contains(content))) {
                    searchFriends.add(allFriends.get(i));
                }
            }
            adapter.update(searchFriends);
        } else {
            adapter.update(allFriends);
        }
    }

    private String getUid() {
        return loginInfo.uid;
    }

    /**
     * Search operations that receive the adapter and both friend lists as arguments instead of
     * reading the activity's fields.
     */
    public interface UserAction {
        void search(String searhCondition, SectionedFriendAdapter adapter, ArrayList<Friend> allFriends, ArrayList<Friend> searchFriends);

        void quitSearch(SectionedFriendAdapter adapter, ArrayList<Friend> allFriends);
    }
}
