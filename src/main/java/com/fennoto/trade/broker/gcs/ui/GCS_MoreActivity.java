/*
 * Shows the trading "more" menu, with an entry to change the password and, only when the running
 * app's package matches a fixed name, an entry to switch broker; the exit entry is hidden. The
 * back button and the hardware back key both finish the activity with the same slide-out animation
 * pair, while the other screens open with the opposite slide-in pair.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

/**
 * 更多页面.
 */
public class GCS_MoreActivity extends GCS_TradeBaseActivity implements View.OnClickListener
{
    private TextView mTvEditPwd;
    private TextView mTvExit;
    private TextView mTvSwitchBroker;
    private ImageButton mIbBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcs_more_activity);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        //返回
        if (R.id.ib_back == id)
        {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        }
        else if (R.id.tv_edit_pwd == id)
        {
            Intent intent = new Intent(this, GCS_ChangePwdActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        }
        else if (R.id.tv_switch_broker == id) // 切换券商
        {
            Intent intent = new Intent(this, MyBrokerActivity.class);
            // CLEAR_TOP reuses an existing MyBrokerActivity in the task and finishes the
            // activities above it rather than stacking a new one; the intent also carries 2 under
            // the "what" key.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("what", 2);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
        }
        else if (R.id.tv_exit == id)
        {
            comfirmExit();
        }
    }

    private void setViews()
    {
        mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        // GONE takes the exit row out of the layout, so the click listener attached to it later
        // never fires.
        mTvExit.setVisibility(View.GONE); //隐藏此按钮
        mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
        if (!isJYB()) // 不是交易宝
        {
            // INVISIBLE hides the row but keeps its space in the layout, unlike the GONE used for
            // the exit row.
            mTvSwitchBroker.setVisibility(View.INVISIBLE);
        }
        else
        {
            mTvSwitchBroker.setVisibility(View.VISIBLE);
        }
    }

    private boolean isJYB()
    {
        // equals is called on the literal, so a null package name gives false instead of throwing.
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private void setListeners()
    {
        mTvEditPwd.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvSwitchBroker.setOnClickListener(this);
    }

    /** 初始化数据 */
    private void initData()
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 按返回键退出
        boolean consume = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
                consume = true;
                break;
        }
        // Only the back key is consumed here; every other key goes to the superclass.
        return consume ? consume : super.onKeyDown(keyCode, event);
    }
}
