/*
 * A picker at the bottom of the screen that lists the given strings and returns the chosen
 * position and string. The constructor builds the PopupWindow, then hooks the cancel button and
 * list taps, then fills the list; each step uses views or data set before it. A tap on a row
 * dismisses the popup and then calls the OnClickOkListener. The cancel button only dismisses.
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

import java.util.ArrayList;

public class TradeValidTimePopWindow implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    private View parent;
	private PopupWindow popWindow;
	private ImageButton mIbCancel;
	private ListView mLvPriceTypeList;

    private OnClickOkListener listener;
    /**
     * Kept for click handling: the string passed to the listener is read from this list at the
     * tapped position.
     */
    private ArrayList<String> mPriceTypes;

    public TradeValidTimePopWindow(Context context, View parent, ArrayList<String> mPriceTypes, OnClickOkListener listener) {
        this.context = context;
        this.parent = parent;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPriceTypes = mPriceTypes;
        this.listener = listener;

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
		// Shown at the bottom of the window that holds parent, with no offset.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
	    if (popWindow != null) {
	        popWindow.dismiss();
        }
    }

	private void setViews() {
		View popupView = inflater.inflate(R.layout.comm_order_price_type_popview, null);
		// Takes focus and closes on outside touches, with a fully transparent background and the
		// shared popup animation.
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

		mLvPriceTypeList = popupView.findViewById(R.id.lv_price_type_list);

	}

	private void setListeners() {
	    mIbCancel.setOnClickListener(this);
	    mLvPriceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                if (listener != null) {
                    // initData built the rows in the same order as mPriceTypes, so tapping row 2
                    // reports 2 together with mPriceTypes.get(2).
                    listener.onClickOk(position, mPriceTypes.get(position));
                }
            }
        });
    }

    private void initData() {
        ArrayList<String> priceTypeNames = new ArrayList<>();
        // Copies the strings into a new list for the adapter, so later changes to mPriceTypes do
        // not change what is shown.
        for (int i = 0; i < mPriceTypes.size(); i++) {
            priceTypeNames.add(mPriceTypes.get(i));
        }
        mLvPriceTypeList.setAdapter(new ArrayAdapter(context, R.layout.comm_order_price_type_popview_item, R.id.text1, priceTypeNames));
    }

    public interface OnClickOkListener {
        void onClickOk(int position, String priceType);
    }
}
