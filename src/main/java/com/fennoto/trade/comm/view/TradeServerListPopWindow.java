/*
 * A popup at the bottom of the screen that lists server names and reports which one the user
 * picked. The constructor builds the PopupWindow and finds its views, then wires the cancel button
 * and list taps, then fills the list from serverInfos; each step uses fields set by the step
 * before. A tap on a row dismisses the popup and passes the row position. That position equals the
 * index in serverInfos because initData adds the names in the same order.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

public class TradeServerListPopWindow implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    private View parent;
	private PopupWindow popWindow;
	private ImageButton mIbCancel;
	private ListView mLvServerList;

    private OnClickOkListener listener;
    /**
     * Read only once, in initData; servers added to it later are not shown, because the adapter
     * holds its own list of names.
     */
    private ArrayList<ServerInfo> serverInfos;

    public TradeServerListPopWindow(Context context, View parent, ArrayList<ServerInfo> serverInfos) {
        this.context = context;
        this.parent = parent;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.serverInfos = serverInfos;

        setViews();
        setListeners();
        initData();
    }

	@Override
	public void onClick(View v) {
	    int id = v.getId();
        if (id == R.id.ib_cancel) {
            popWindow.dismiss();

        }
	}

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.listener = listener;
    }

	public void show() {
		// Shown along the bottom of the window that holds parent, with no offset.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.comm_login_server_list_popview, null);
		// The popup takes focus and is closed by touches outside it, and its background is fully
		// transparent (colour 0).
		popWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// 使其聚集
		popWindow.setFocusable(true);
		// 设置允许在外点击消失
		popWindow.setOutsideTouchable(true);

		// 设置可触摸
		popWindow.setTouchable(true);

		// 设置外部背景
		popWindow.setBackgroundDrawable(new PaintDrawable(0));

		// 设置弹出窗体动画效果
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = popupView.findViewById(R.id.ib_cancel);

		mLvServerList = popupView.findViewById(R.id.lv_server_list);

	}

	private void setListeners() {
	    mIbCancel.setOnClickListener(this);
	    mLvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying; with a null listener, a pick only closes the popup.
                popWindow.dismiss();
                if (listener != null) {
                    listener.onClickOk(position);
                }
            }
        });
    }

    private void initData() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < serverInfos.size(); i++) {
            names.add(serverInfos.get(i).name);
        }
        mLvServerList.setAdapter(new ArrayAdapter(context, R.layout.comm_login_server_item, R.id.text1, names));
    }

    public interface OnClickOkListener {
        void onClickOk(int i);
    }
}
