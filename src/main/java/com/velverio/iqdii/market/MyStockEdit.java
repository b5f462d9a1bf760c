/*
 * Lets the user reorder, check, delete and pin the stocks in a watch list passed in through the
 * launching intent, then save the final order. The MyStock list arrives as an intent extra and
 * backs the drag-sort list's adapter. Every edit (drag, pin to top, sort by market, delete)
 * changes that one list in place, and coverCodes is rebuilt from it. Per-row check state lives on
 * each MyStock. The finish button's label doubles as a mode flag: "完成" (done) means submit and
 * "取消" (cancel) means clear all checks. On submit, anonymous users' data goes to MyStockManager's
 * local store, signed-in users' codes go through editMyStock with a callback, and every outcome
 * closes the screen.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.ResEditMyStock;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.comparator.MyStockeComparator;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.dslv.DragSortListView;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The handlers share three pieces of state: myStocks (display order and check flags), coverCodes
 * (the codes in that order) and the text of mButtonFinish, which onClick reads to choose between
 * submitting and clearing checks.
 */
public class MyStockEdit extends BaseActivity implements View.OnClickListener {

    private DragSortListView mDragSortListView;
    private MyStockEditAdapter myStockEditAdapter;
    private Button mButtonFinish;//完成按钮
    private Button mButtonSortByMakert;//按市场排序按钮
    private TextView mTextViewDelete;//删除选中按钮
    private TextView mTextViewCheckAll;//全选按钮
    private RelativeLayout rl_edit_topbar;//导航条

    /**
     * Replaced in getMyStocks by the list from the intent, and the adapter is built on that
     * replacement, so this initial empty list never reaches the screen.
     */
    private ArrayList<MyStock> myStocks = new ArrayList<MyStock>();//从上个页面获取的自选股数据

    /**
     * Rebuilt from myStocks after each drag, pin and market sort, and again when done is pressed,
     * so when it is sent it matches the list as shown.
     */
    private ArrayList<String> coverCodes = new ArrayList<String>();//将myStocks的Codes取出，用于覆盖服务器的数量

    private ArrayList<MyStock> deleteStock = new ArrayList<MyStock>();//被删除的MyStock;
    private ArrayList<String> deleteCodes = new ArrayList<String>();//被删除MyStock的codes

    private LayoutInflater mLayoutInflater;
    /**
     * Fetched for the current user id in init and used both for anonymous local saves and for
     * signed-in edit requests.
     */
    private MyStockManager mStockManager;

    /**
     * 拖动排序后重新记录顺序
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop at its own position changes nothing, so nothing is reordered or rebuilt.
            // Otherwise the item is taken out and reinserted at the target. The adapter was built
            // on myStocks, so this reorders that same list, which the loop then copies into
            // coverCodes. Example: [A, B, C] dragged from 0 to 2 becomes [B, C, A], and coverCodes
            // becomes the codes of B, C, A.
            if (from != to) {
                DragSortListView list = mDragSortListView;
                MyStock item = myStockEditAdapter.getItem(from);
                myStockEditAdapter.remove(item);
                myStockEditAdapter.insert(item, to);
                list.moveCheckState(from, to);
                coverCodes.clear();
                for (MyStock myStock : myStocks) {
                    coverCodes.add(myStock.getCode());
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_market_mystockedit);
        // init must run before findViews. It replaces myStocks with the intent's list, and
        // findViews builds the adapter on whatever myStocks holds at that moment, so the reverse
        // order would bind the adapter to the empty list. setListners comes after both because it
        // uses the views that findViews looks up.
        init();
        findViews();
        setListners();
        setLongClickShareView(rl_edit_topbar);
    }

    /**
     * The four controls all route to this activity's onClick, which tells them apart by view id;
     * the drop listener handles drag reordering.
     */
    private void setListners() {
        mButtonFinish.setOnClickListener(this);
        mTextViewCheckAll.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);
        mButtonSortByMakert.setOnClickListener(this);
        mDragSortListView.setDropListener(onDrop);
    }

    private void findViews() {
        mButtonFinish = (Button) findViewById(R.id.bt_finish);
        mButtonSortByMakert = (Button) findViewById(R.id.bt_sort_market);
        mTextViewDelete = (TextView) findViewById(R.id.tv_delete);
        mTextViewCheckAll = (TextView) findViewById(R.id.tv_allcheck);
        mDragSortListView = (DragSortListView) findViewById(R.id.dslv_mystock);
        mDragSortListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.ly_market_mystockedit_top_title, null));
        // ArrayAdapter keeps the given list itself, so later changes to myStocks appear once
        // notifyDataSetChanged is called.
        myStockEditAdapter = new MyStockEditAdapter(MyStockEdit.this, R.layout.ly_mystockedit_item, myStocks);
        mDragSortListView.setAdapter(myStockEditAdapter);
        rl_edit_topbar = (RelativeLayout) findViewById(R.id.rl_edit_topbar);
    }

    private void init() {
        mStockManager = MyStockManager.getInstance(this, loginInfo.uid);
        mLayoutInflater = LayoutInflater.from(this);
        getMyStocks();
    }

    /**
     * 获取myStocks
     */
    private void getMyStocks() {
        // Precondition: the launching intent must carry extras holding an ArrayList of MyStock
        // under "myStocks". getExtras() returns null when there are no extras, and then this line
        // throws.
        Intent mIntent = this.getIntent();
        myStocks = (ArrayList<MyStock>) mIntent.getExtras().get("myStocks");
    }


    /**
     * 显示 删除（1）
     */
    private void setDelteText() {
        // Counts checked stocks across the whole list, not only the visible rows, and shows the
        // count on the delete label in white. With none checked the label reverts to plain "删除"
        // (delete) in the blue-blank colour. Example: two of five checked gives "删除(2)".
        int checkItemSize = 0;
        for (MyStock myStock : myStocks) {
            if (myStock.isCheck()) {
                checkItemSize++;
            }
        }
        if (checkItemSize > 0) {
            mTextViewDelete.setTextColor(getResources().getColor(R.color.white));
            mTextViewDelete.setText("删除(" + checkItemSize + ")");
        } else {
            mTextViewDelete.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
            mTextViewDelete.setText("删除");
        }
    }

    /**
     * 对个股的解析
     */
    private class MyStockEditAdapter extends ArrayAdapter<MyStock> {

        public MyStockEditAdapter(Context context, int resource,
                                  List<MyStock> objects) {
            super(context, resource, objects);
        }

        /**
         * Binds each row from myStocks at the same position and wires three per-row listeners: the
         * alert icon, the pin-to-top icon and the check button. Each listener captures this row's
         * MyStock, so it acts on that object even after the list is reordered. Calling
         * setDelteText during binding keeps the delete label in step after any
         * notifyDataSetChanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyStock myStock = myStocks.get(position);
            final Button mButtonCheck;
            TextView mTextViewStockName;
            TextView mTextViewStockCode;
            final ImageView mImageViewNotic;
            final ImageView mImageViewUp;
            ImageView mImageView;
            RelativeLayout rl_ms_item_bg;
            View mView = mLayoutInflater.inflate(R.layout.ly_mystockedit_item, null);
            mButtonCheck = (Button) mView.findViewById(R.id.bt_check);
            rl_ms_item_bg = (RelativeLayout) mView.findViewById(R.id.rl_ms_item_bg);
            mTextViewStockName = (TextView) mView.findViewById(R.id.tv_stockname);
            mTextViewStockCode = (TextView) mView.findViewById(R.id.tv_stockcode);
            mImageViewNotic = (ImageView) mView.findViewById(R.id.iv_notice);
            mImageViewUp = (ImageView) mView.findViewById(R.id.iv_up);
            mImageView = (ImageView) mView.findViewById(R.id.iv_markt);

            // The alert icon gets its selected drawable only when this stock's code is in
            // mArrayListMyStockNotic; otherwise the layout's default image stays.
            if (mArrayListMyStockNotic.contains(myStock.getCode())) {
                mImageViewNotic.setBackgroundResource(R.drawable.comm_mystocks_portfolioedit_alert_selected);
            }

            // A theme value of 1 picks the black item background with white name text. Any other
            // value uses the default selector with the "blank" colour.
            if (1 == mSharePreferenceUtil.getCurrentTheme()) {
                rl_ms_item_bg.setBackgroundResource(R.drawable.black_selector_stock_item);
                mTextViewStockName.setTextColor(getResources().getColor(R.color.white));
            } else {
                rl_ms_item_bg.setBackgroundResource(R.drawable.selector_stock_item);
                mTextViewStockName.setTextColor(getResources().getColor(R.color.blank));
            }
            // Prefixing "" turns a null name into the text "null" instead of passing null to
            // setText.
            mTextViewStockName.setText("" + myStock.getName());
            mGcUtil.textViewWidthAdpater(mTextViewStockName, myStock.getName());

            mTextViewStockCode.setText(Utils.handleStokcCodePre(myStock.getCode()));
            mGcUtil.handleMaketCode(mImageView, myStock.getCode());

            mImageViewNotic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anonymous users get a login prompt instead of the alert screen.
                    // setCancelable(false) blocks back and outside taps. The positive button
                    // carries the cancel label and only dismisses; the negative button carries the
                    // confirm label and starts login.
                    if (loginInfo.userType.equals("anonymity")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MyStockEdit.this);
                        builder.setTitle("提醒服务需要登录后方可使用,请登录!").setCancelable(
                                false).setPositiveButton(
                                getResources().getString(R.string.cancle),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }

                                }).setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The login screen depends on the running package. When
                                        // curentPKGName is "com.velverio.iqdii", WXEntryActivity
                                        // opens with extra "what" = 4 and FLAG_ACTIVITY_CLEAR_TOP.
                                        // Otherwise the class named by
                                        // TraderHelpUtil.tradeLoginFreeActivity opens.
                                        // AnimCommon.set runs before each startActivity with the
                                        // same animation pair.
                                        if ("com.velverio.iqdii"
                                                .equals(BaseApplaction.curentPKGName)) {
                                            Intent mIntent = new Intent();
                                            mIntent.setClass(MyStockEdit.this,
                                                    WXEntryActivity.class);
                                            mIntent.putExtra("what", 4);
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
                                            startActivity(mIntent);
                                        } else {
                                            Intent mIntent = new Intent();
                                            mIntent.setClass(
                                                    MyStockEdit.this,
                                                    TraderHelpUtil
                                                            .StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
                                            AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
                                            startActivity(mIntent);
                                        }
                                    }

                                });
                        builder.create().show();
                    } else {
                        // Signed-in users go straight to MyStockNoticeActivity with this stock as
                        // the "myStock" extra, so MyStock must be a type that putExtra accepts.
                        Intent mIntent = new Intent();
                        mIntent.setClass(MyStockEdit.this,
                                MyStockNoticeActivity.class);
                        mIntent.putExtra("myStock", myStock);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.noamin);
                    }
                }

            });

            mImageViewUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pinning removes the stock and reinserts it at index 0, so nothing is
                    // duplicated. Example: pinning C in [A, B, C] gives [C, A, B], and coverCodes
                    // is then rebuilt in that order.
                    myStocks.remove(myStock);
                    myStocks.add(0, myStock);
                    myStockEditAdapter.notifyDataSetChanged();
                    // 置顶时重新覆盖顺序
                    coverCodes.clear();
                    for (MyStock myStock : myStocks) {
                        coverCodes.add(myStock.getCode());
                    }
                    Utils.showTostCenter(MyStockEdit.this, "   " + myStock.getName() + "   置顶成功!");
                }
            });

            // The selected state is restored from the model each time the row is bound, so the
            // checkmark follows MyStock and not any earlier view.
            if (myStock.isCheck()) {
                mButtonCheck.setSelected(true);
            } else {
                mButtonCheck.setSelected(false);
            }
            setDelteText();
            mButtonCheck.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {
                    // The button's selected state is flipped and the same value is written to
                    // MyStock, so a later rebind after notifyDataSetChanged shows the same state.
                    if (!mButtonCheck.isSelected()) {
                        myStock.setCheck(true);
                        mButtonCheck.setSelected(true);
                    } else {
                        mButtonCheck.setSelected(false);
                        myStock.setCheck(false);
                    }
                    // 监听是否全选
                    boolean flag = true;
                    // flag stays true only if every stock is checked. Then the check-all control
                    // turns selected, and the finish button switches to "取消" (cancel) so that
                    // pressing it clears all checks. Otherwise it returns to "完成" (done). Example:
                    // with three stocks and two checked, checking the third sets flag and shows
                    // cancel.
                    for (MyStock myStock : myStocks) {
                        if (!myStock.isCheck()) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        mTextViewCheckAll.setSelected(true);
                        //左边多选框的切换
                        setTextViewCheckAllLeftDrable(mTextViewCheckAll);
                        mButtonFinish.setText("取消");
                    } else {
                        mTextViewCheckAll.setSelected(false);
                        //左边多选框的切换
                        setTextViewCheckAllLeftDrable(mTextViewCheckAll);
                        mButtonFinish.setText("完成");
                    }
                    setDelteText();
                }
            });

            return mView;
        }
    }

    /**
     * 设置左边多选框的切换样式
     */
    private void setTextViewCheckAllLeftDrable(TextView mTextView) {
        // setCompoundDrawables draws each drawable within its own bounds, so bounds are first set
        // from its minimum size; with empty bounds nothing would show. Selected shows the checked
        // box; unselected shows the empty box.
        if (mTextView.isSelected()) {
            Drawable start_1 = getResources().getDrawable(R.drawable.comm_mystocks_portfolioedit_checkbtn_selected);
            start_1.setBounds(0, 0, start_1.getMinimumWidth(), start_1.getMinimumHeight());
            mTextView.setCompoundDrawables(start_1, null, null, null);
        } else {
            Drawable start_1 = getResources().getDrawable(R.drawable.comm_mystocks_portfolioedit_checkbtn_background);
            start_1.setBounds(0, 0, start_1.getMinimumWidth(), start_1.getMinimumHeight());
            mTextView.setCompoundDrawables(start_1, null, null, null);
        }
    }

    /**
     * 初始化自选股数据
     */
    private Msg<ResGetMyStockMarket> initMyStock() {
        ReqGetMyStockMarket mReqGetMyStockMarkt = new ReqGetMyStockMarket(getParams_2());
        mReqGetMyStockMarkt.setUid(this.loginInfo.uid);
        mReqGetMyStockMarkt.setFromCache(false);
        return mDataManager.getMyStockMarket(mReqGetMyStockMarkt);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bt_finish://完成按钮

                // 如果是取消操作
                if (!mButtonFinish.getText().toString().equals("完成")) {
                    for (MyStock myStock : myStocks) {
                        myStock.setCheck(false);
                        myStockEditAdapter.notifyDataSetChanged();
                    }
                    mButtonFinish.setText("完成");
                } else {
                    // 完成操作
                    coverCodes.clear();
                    for (MyStock myStock : myStocks) {
                        coverCodes.add(myStock.getCode());
                    }

                    //至少保留一个自选股
                    if (coverCodes.size() == 0) {
                        Utils.showTostCenter(MyStockEdit.this, "必须保留一只自选股");
                        return;
                    }
                    showDialogLoading();// 显示loading
                    // 用户为非登录，提交到本地
                    if (loginInfo.userType.equals("anonymity")) {
                        mStockManager.editMyStockAnonymous("", null, null,
                                coverCodes);

                        //本地自选股保存之前排序后的自选股
                        mStockManager.saveMyStockMarketToCacheAnnoymous(myStocks);
                        Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股成功");
                        MyStockEdit.this.finish();
                        MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);

                    } else {
                        // For signed-in users, coverCodes is the fourth argument of editMyStock
                        // and the other two lists are null. Success, failure and exception each
                        // show a toast and close the screen, so the user leaves even when saving
                        // failed. The toast then carries the server message or the exception text.
                        mStockManager.editMyStock(loginInfo.uid, null, null, coverCodes, new MyStockManager.CallBack<Msg<ResEditMyStock>>() {
                            @Override
                            public void onSuccess(Msg<ResEditMyStock> t) {
                                Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股成功");
                                MyStockEdit.this.finish();
                                MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                            }

                            @Override
                            public void onFail(Msg<ResEditMyStock> t) {
                                Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股失败," + t.getMsg());
                                MyStockEdit.this.finish();
                                MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                            }

                            @Override
                            public void onException(String e) {
                                Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股失败," + e);
                                MyStockEdit.this.finish();
                                MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                            }
                        });
                    }
                }
                break;

            case R.id.bt_sort_market://按市场排序
                // The comparator is built with arguments 1 and 2. Sorting myStocks in place also
                // reorders the adapter's data, and coverCodes is rebuilt in the new order while
                // each name is logged.
                Collections.sort(myStocks, new MyStockeComparator(1, 2));
                myStockEditAdapter.notifyDataSetChanged();
                coverCodes.clear();
                for (MyStock myStock : myStocks) {
                    IQDIILog.e("按照市场排序后<<<<<<<<<------", myStock.getName());
                    coverCodes.add(myStock.getCode());
                }
                Utils.showTostCenter(MyStockEdit.this, "已按市场排序!");
                break;

            case R.id.tv_allcheck://全选

                //变化 全选按钮
                if (!v.isSelected()) {
                    v.setSelected(true);
                    mButtonFinish.setText("取消");

                    //左边多选框的切换
                    setTextViewCheckAllLeftDrable((TextView) v);
                    for (MyStock myStock : myStocks) {
                        myStock.setCheck(true);
                        myStockEditAdapter.notifyDataSetChanged();
                    }

                } else {
                    v.setSelected(false);
                    mButtonFinish.setText("完成");
                    Drawable start_1 = getResources().getDrawable(R.drawable.comm_mystocks_portfolioedit_checkbtn_background);
                    start_1.setBounds(0, 0, start_1.getMinimumWidth(), start_1.getMinimumHeight());
                    ((TextView) v).setCompoundDrawables(start_1, null, null, null);
                    for (MyStock myStock : myStocks) {
                        myStock.setCheck(false);
                        myStockEditAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.tv_delete://  删除
                // 是否有被选中的自选股
                boolean canRemove = false;
                // The delete dialog opens only if at least one stock is checked; with none checked
                // the tap does nothing.
                for (MyStock myStock : myStocks) {
                    if (myStock.isCheck()) {
                        canRemove = true;
                    }
                }

                if (canRemove) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyStockEdit.this);
                    // As in the login prompt, the positive button carries the cancel label and
                    // only dismisses, while the negative button carries confirm and performs the
                    // deletion.
                    builder.setTitle(getResources().getString(R.string.title_notic)).setCancelable(false).
                            setPositiveButton(getResources().getString(R.string.cancle),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }

                                    }).setNegativeButton(getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 用于存储即将删除的对象
                                    ArrayList<MyStock> stocksToRemove = new ArrayList<MyStock>();
                                    // Checked stocks go into a separate list first, because
                                    // removing from myStocks while this for-each loop walks it
                                    // would throw ConcurrentModificationException. Each one is
                                    // also appended to deleteStock.
                                    for (MyStock myStock : myStocks) {
                                        if (myStock.isCheck()) {
                                            stocksToRemove.add(myStock);
                                            deleteStock.add(myStock);
                                        }
                                    }

                                    //不能删除全部自选股,提示保留一个自选股
                                    if ((myStocks.size() - stocksToRemove.size() == 0)) {
                                        dialog.dismiss();
                                        showCanNotDeleteLastOne();
                                    } else {
                                        myStocks.removeAll(stocksToRemove);
                                        if (myStocks.size() == 0) {
                                            mButtonFinish.setText("完成");
                                        }
                                        myStockEditAdapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            });
                    builder.create().show();
                }
                break;
        }
    }

    //执行删除操作
    private void deleteMyStocks() {
        deleteCodes.clear();
        for (MyStock myStock : deleteStock) {
            deleteCodes.add(myStock.getCode());
        }
        //如果没有任何更新,则不进入更新操作
        if (deleteCodes.size() == 0) {
            coverMyStocks();
        } else {
            // 同步删除后的自选股到服务器
            for (int i = 0; i < deleteCodes.size(); ++i) {
                final int j = i;
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(deleteCodes.get(i));

                mStockManager.editMyStock(loginInfo.uid, null, temp, null, new MyStockManager.CallBack<Msg<ResEditMyStock>>() {
                    @Override
                    public void onSuccess(Msg<ResEditMyStock> t) {
                        if (j == deleteCodes.size() - 1) {
                            coverMyStocks();
                        }
                    }

                    @Override
                    public void onFail(Msg<ResEditMyStock> t) {
                        Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股失败," + t.getMsg());
                        MyStockEdit.this.finish();
                        MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                    }

                    @Override
                    public void onException(String e) {
                        Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股失败," + e);
                        MyStockEdit.this.finish();
                        MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                    }
                });
            }

        }
    }

    private void coverMyStocks() {
        //没有可覆盖的自选股时传null
        if (coverCodes.size() == 0) {
            coverCodes = null;
        }

        mStockManager.editMyStock(loginInfo.uid, null, null, coverCodes, new MyStockManager.CallBack<Msg<ResEditMyStock>>() {
            @Override
            public void onSuccess(Msg<ResEditMyStock> t) {
                Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股成功");
                MyStockEdit.this.finish();
                MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            }

            @Override
            public void onFail(Msg<ResEditMyStock> t) {
                Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股失败," + t.getMsg());
                MyStockEdit.this.finish();
                MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            }

            @Override
            public void onException(String e) {
                Utils.showTostCenter(MyStockEdit.this, "编辑我的自选股失败," + e);
                MyStockEdit.this.finish();
                MyStockEdit.this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            }
        });
    }

    /**
     * 提示不能删除最后一个自选股
     */
    private void showCanNotDeleteLastOne() {
        // Non-cancelable notice with a single button that only dismisses it; it changes no data.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyStockEdit.this);
        builder.setTitle("请保留一个自选股").setCancelable(false).
                setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                        });
        builder.create().show();
    }
}
