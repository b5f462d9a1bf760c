/*
 * Shows a bottom-anchored popup listing server names taken from a list of ServerInfo, and reports
 * which row the user tapped. The constructor inflates the view, wires the cancel, refresh and row
 * listeners, then builds an ArrayAdapter of names. refresh rebuilds that adapter from a new list.
 * The refresh button only calls OnFreshListener, and the start and end animation methods spin the
 * refresh icon while the owner reloads.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

public class GCS_TradeServerListPopWindow implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private PopupWindow popWindow;
    private OnClickOkListener listener;
    private OnFreshListener freshListener;
    private ImageButton mIbCancel;
    private ImageButton mIbReFresh;
    private ListView mLvServerList;
    private ArrayAdapter<String> adapter;
    private View parent;
    private ArrayList<ServerInfo> serverInfos;

    /**
     * serverInfos must be assigned before initData runs, since initData reads it to build the row
     * labels.
     */
    public GCS_TradeServerListPopWindow(Context argContext, View argParent, ArrayList<ServerInfo> serverInfos) {
        this.context = argContext;
        this.parent = argParent;
        inflater = (LayoutInflater) argContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.serverInfos = serverInfos;
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        // These are two separate checks rather than else-if, but the ids differ, so at most one
        // branch runs. freshListener has no null check, so it must be set before refresh is
        // tapped.
        if (v.getId() == R.id.ib_cancel) {
            popWindow.dismiss();
        }
        if (v.getId() == R.id.ib_refresh) {
            freshListener.onFresh();
        }
    }

    public void setOnClickOkListener(OnClickOkListener argListener) {
        this.listener = argListener;
    }

    /**
     * Receives only the row index: row i shows serverInfos.get(i).name, so the caller maps the
     * index back into the list it supplied, either in the constructor or in the latest refresh.
     */
    public interface OnClickOkListener {
        public void onClickOk(int position);
    }

    public void show() {
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void setViews() {
        View popupView = inflater.inflate(R.layout.gcs_login_server_list_popview, null);
        // FILL_PARENT is the older name for the same value as MATCH_PARENT, giving a full-width
        // popup of content height.
        popWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
        mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
        mIbReFresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
        mLvServerList = (ListView) popupView.findViewById(R.id.lv_server_list);
    }

    private void setListeners() {
        mIbCancel.setOnClickListener(this);
        mIbReFresh.setOnClickListener(this);
        mLvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs; with no listener set, a tap just
                // closes it.
                popWindow.dismiss();
                if (listener != null) {
                    listener.onClickOk(position);
                }
            }
        });
    }

    public void setOnFreshListener(OnFreshListener argListener) {
        this.freshListener = argListener;
    }

    private void initData() {
        ArrayList<String> serverList = new ArrayList<String>();
        for (int i = 0; i < serverInfos.size(); i++) {
            serverList.add(serverInfos.get(i).name);
        }
        adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, serverList);
        mLvServerList.setAdapter(adapter);
    }

    public interface OnFreshListener {
        public void onFresh();
    }

    /**
     * A new adapter replaces the old one rather than updating it. The serverInfos field stays as
     * given to the constructor, so row positions match the list passed here. Each name is also
     * printed to standard output.
     */
    public void refresh(ArrayList<ServerInfo> serverInfos) {
        ArrayList<String> serverList = new ArrayList<String>();
        for (int i = 0; i < serverInfos.size(); i++) {
            serverList.add(serverInfos.get(i).name);
            System.out.println(serverInfos.get(i).name);
        }
        adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, serverList);
        mLvServerList.setAdapter(adapter);
    }

    /**
     * Loads a fresh animation instance on each call; endFreshAnimation clears whatever animation
     * is on the button.
     */
    public void startFreshAnimation() {
        Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        mIbReFresh.startAnimation(anim1);

    }

    public void endFreshAnimation() {
        mIbReFresh.clearAnimation();
    }
}
