/*
 * Displays one broker's contact details as titled sections of rows, first from a local XML copy
 * and then from a fresh fetch. init reads the file named by the "key" extra, parses it into
 * mBroker through mDataManager and draws it. onResume and the refresh control then start update,
 * whose background thread replaces mBroker and signals mHandler to redraw on the main thread.
 * mBroker is shared between that thread, the drawing code and the row listeners. Tapping a row
 * whose visit type is "tel" ends the activity with result code 200, the row title as "tlete" and
 * the broker's name text as "name".
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.Broker;
import com.velverio.iqdii.datamanager.bean.Row;
import com.velverio.iqdii.datamanager.bean.Section;
import com.velverio.iqdii.datamanager.bean.Title;
import com.velverio.iqdii.util.FileOperate;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("SdCardPath")
public class DelegatePhoneDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private Button mButtonBack;
    /**
     * 加载动画
     */
    private DTRefreshLogding mDtRefreshLogdingTopRight;
    /** 布局装载器 */
    private LayoutInflater mLayoutInflater;
    /** 线性布局-包含所有的子view */
    private LinearLayout mLinearLayoutContainer;
    /** 经纪人Top文本 */
    private TextView mTextViewTopCenter;
    // 本地数据文件的key
    private String key;
    // 经纪商名字
    private String name;

    /** 委托经纪人 */
    private Broker mBroker;
    /** 更新时的错误信息描述 */
    private String msgDes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_delegate_phone_detail);
        init();
    }

    /**
     * The order matters. Views must be found before initIntent writes the title and before
     * listeners are set, the inflater must exist before drawing, and key must be read before the
     * file is opened. If the local file cannot be read, mBroker stays null and nothing is drawn
     * until update succeeds.
     */
    private void init() {
        initViews();
        initIntent();
        setListeners();
        initLayoutInflater();
        initDelegateContactSections(key);
        drawDelegateContactsections(mBroker);
    }

    @Override
    protected void onResume() {
        // onResume follows onCreate, so a fetch starts right after the local draw and again each
        // time the screen comes back to the foreground.
        super.onResume();
        update();
    }

    /**
     * 初始化Intent的数据
     */
    private void initIntent() {
        key = getIntent().getStringExtra("key");
        name = getIntent().getStringExtra("name");
        mTextViewTopCenter.setText("" + name);

    }

    /**
     * 从本地xml文件初始化数据
     */
    private void initDelegateContactSections(String key) {
        FileOperate mFileOperate = new FileOperate(this);
        File file;
        try {

            // getFileStreamPath gives the File for key in the app's private files directory, and
            // appending ".xml" builds the path string, so key "abc" reads abc.xml there. An
            // IOException is only printed, which leaves mBroker as it was.
            file = this.getFileStreamPath(key);
            String xmlString = mFileOperate.read(file + ".xml");
            mBroker = mDataManager.xmlTobeans(xmlString);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制布局
     */
    private void drawDelegateContactsections(Broker broker) {

        // A null broker leaves the container untouched. Otherwise every child is removed first, so
        // a redraw after update replaces the old rows instead of appending to them. Each section
        // then adds one title view followed by one view per row.
        if (broker != null) {
            // 先移除所有view
            mLinearLayoutContainer.removeAllViews();
            // 得到委托经纪人下的所有Section
            ArrayList<Section> mArrayListSections = broker.getSections();
            if (mArrayListSections != null) {
                for (Section mSection : mArrayListSections) {
                    // 得到Section的标头,作为一个Section的区分标志
                    Title mTitle = mSection.getTitle();
                    // 创建标头的布局
                    View tView = mLayoutInflater.inflate(R.layout.com_deletgate_serverci_item_detail_title, null);
                    TextView mTextViewTitle = (TextView) tView.findViewById(R.id.tv_title);
                    mTextViewTitle.setText(mTitle.getChs());
                    mLinearLayoutContainer.addView(tView);
                    // 设置Row的数据
                    ArrayList<Row> mArrayListRows = mSection.getRows();
                    // Unlike the section list, the row list is used without a null check, so every
                    // section must carry one.
                    for (Row mRow : mArrayListRows) {
                        // 创建布局
                        View view = mLayoutInflater.inflate(R.layout.com_deletgate_serverci_item_detail, null);
                        // Each row view is added and then bound to its own RowOnclickListener
                        // holding that Row.
                        TextView mTextViewtlet = (TextView) view.findViewById(R.id.tv_tlete);
                        TextView mTextViewCH = (TextView) view.findViewById(R.id.tv_ch);
                        mTextViewtlet.setText("" + mRow.getTitle());
                        mTextViewCH.setText(mRow.getDetail());
                        mLinearLayoutContainer.addView(view);
                        // 设置布局监听
                        view.setOnClickListener(new RowOnclickListener(mRow));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.bt_back) {
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (mId == R.id.bt_add_or_cancle_channel) {

        }
    }

    /**
     * 初始化LayoutInflater
     */
    private void initLayoutInflater() {
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_top_right_refresh);
        mLinearLayoutContainer = (LinearLayout) findViewById(R.id.ll_container);
        mTextViewTopCenter = (TextView) findViewById(R.id.tv_top_center);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        mButtonBack.setOnClickListener(this);
        mDtRefreshLogdingTopRight.setRefreshListener(new MyTopRightOnclick());
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message mMessage) {
            // Every branch stops the loading indicator with setLoaded. Message 2 redraws from the
            // mBroker the worker thread just set and confirms success. Message 3 reports failure
            // and keeps the previous layout.
            switch (mMessage.what) {
            case 1:

                Utils.showTostCenter(DelegatePhoneDetailActivity.this, "" + msgDes);
                mDtRefreshLogdingTopRight.setLoaded();
                break;
            case 2:
                // 更新界面
                mDtRefreshLogdingTopRight.setLoaded();
                drawDelegateContactsections(mBroker);
                Utils.showTostCenter(DelegatePhoneDetailActivity.this, "更新成功");
                break;
            case 3:
                mDtRefreshLogdingTopRight.setLoaded();
                Utils.showTostCenter(DelegatePhoneDetailActivity.this, "更新失败");
            default:
                break;
            }
        }
    };

    private void update() {
        // The broker's file is fetched again off the main thread. mHandler gets 2 to redraw from
        // the new mBroker, or 3 when the fetch failed.
        mDtRefreshLogdingTopRight.setLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Msg<Broker> msg = mDataManager.getDelegateDetial(key);
                // Only a result of exactly 1 counts as success. mBroker is assigned before the
                // message is posted, so the redraw on the main thread sees the new broker.
                if (msg.getResult() == 1) {
                    mBroker = msg.getT();
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * A manual refresh runs the same update as onResume, so both paths show the loading indicator
     * and end in the same handler messages.
     */
    private class MyTopRightOnclick implements DTRefreshLogding.OnClick {

        @Override
        public void onClickRefresh() {
            update();

        }

    }

    private class RowOnclickListener implements View.OnClickListener {
        private Row mRow;

        public RowOnclickListener(Row row) {
            this.mRow = row;
        }

        @Override
        public void onClick(View v) {
            // "tel" is compared from the constant side, so a null visit value falls through to the
            // toast branch. A tel row returns its title as the phone number, together with the
            // broker's name.
            if ("tel".equals(mRow.getVisit())) {
                Intent mIntent = new Intent();
                mIntent.putExtra("tlete", mRow.getTitle());
                mIntent.putExtra("name", mBroker.getName().getChs());
                setResult(200, mIntent);
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            } else {
                ToastUtils.showTostCenter(DelegatePhoneDetailActivity.this, "只支持设置电话");
            }

        }

    }
}
