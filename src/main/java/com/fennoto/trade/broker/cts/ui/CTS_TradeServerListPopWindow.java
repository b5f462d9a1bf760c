/*
 * Shows a full-width bottom popup listing the names of the ServerInfo entries and reports the
 * chosen row index to an OnClickOkListener. The cancel button closes it and the refresh button
 * calls OnFreshListener. The owner then passes a new list to refresh, which rebuilds the adapter,
 * and can spin the refresh button with startFreshAnimation until endFreshAnimation clears it.
 * Positions refer to the list most recently passed to the constructor or to refresh.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class CTS_TradeServerListPopWindow implements View.OnClickListener{
    private PopupWindow popWindow;
    private ImageButton mIbCancel, mIbReFresh;
    private ListView mLvServerList;

    private OnClickOkListener listener;

	private ArrayAdapter<String> adapter;
    private LayoutInflater inflater;

    private View parent;
    private Context context;
    private OnFreshListener freshListener;

	private ArrayList<ServerInfo> serverInfos;
	
    public interface OnClickOkListener{
        void onClickOk(int position);
    }
    public interface OnFreshListener{
        void onFresh();
    }
    /**
     * serverInfos must be non-null because initData reads it right away, and setViews must run
     * before setListeners and initData.
     */
    public CTS_TradeServerListPopWindow(Context context, View parent, ArrayList<ServerInfo> serverInfos){
    	
    	this.context=context;
        this.parent = parent;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.serverInfos=serverInfos;
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_cancel) {
            popWindow.dismiss();
        }
        if (id == R.id.ib_refresh) {
            // freshListener must be set through setOnFreshListener before the refresh button is
            // tapped.
            freshListener.onFresh();
        }
    }
    public void setOnClickOkListener(OnClickOkListener listener){
        this.listener = listener;
    }
    public void show(){
        // Anchored at the bottom of parent's window, with the height wrapping the list.
        popWindow.showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    private void setViews(){
        View popupView = inflater.inflate(R.layout.cts_login_server_list_popview, null);
        popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Focus, outside touch and a background drawable together let a tap outside close the
        // popup.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

        mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
        mIbReFresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
        mLvServerList = (ListView) popupView.findViewById(R.id.lv_server_list);
        
    }
    private void setListeners(){
        mIbCancel.setOnClickListener(this);
        mIbReFresh.setOnClickListener(this);
        mLvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes first and then the row index is passed on; the click listener
				// is optional.
				popWindow.dismiss();
                if(listener != null){
                    listener.onClickOk(position);
                }
			}
		});
    }

    public void setOnFreshListener(OnFreshListener frshListener){
        this.freshListener = frshListener;
    }


    private void initData(){
        ArrayList<String> serverList=new ArrayList<String>();
        // Only each entry's name is shown, and input order is kept, so a position maps back to
        // serverInfos.get(position).
        for(int i=0;i<serverInfos.size();i++){
        	serverList.add(serverInfos.get(i).name);
        }
    	adapter=new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, serverList);
    	mLvServerList.setAdapter(adapter);
    	
    }
    public void refresh(ArrayList<ServerInfo> serverList){
    	ArrayList<String> serverNameList=new ArrayList<String>();
    	for(int i=0;i<serverList.size();i++){
    		serverNameList.add(serverList.get(i).name);
    		System.out.println(serverList.get(i).name);
    	}
    	// A new adapter is built instead of updating the old one, so the list shows exactly
    	// serverNameList and earlier rows are dropped.
    	adapter=new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, serverNameList);
    	mLvServerList.setAdapter(adapter);
    }
    public void startFreshAnimation(){
    	// The animation is loaded again on each call; endFreshAnimation removes it from the
    	// button.
    	Animation anim=AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
    	mIbReFresh.startAnimation(anim);
    }
    public void endFreshAnimation(){
    	mIbReFresh.clearAnimation();
    }

}
