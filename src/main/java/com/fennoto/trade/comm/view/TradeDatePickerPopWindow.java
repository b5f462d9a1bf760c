/*
 * Builds a popup holding a DatePicker preset to today's date and shows it anchored to the bottom
 * of the parent's window. The constructor inflates the layout and initializes the picker. show
 * then fixes the height at 280 density-scaled pixels before displaying, so the popup is full width
 * with a set height rather than wrapping its content. A listener taking an int can be registered
 * through setOnClickOkListener.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.util.DeviceInfoHelper;

import java.util.Calendar;

/**
 *
 * 交易所用日期选择器
 */

public class TradeDatePickerPopWindow implements OnClickListener{

	private Context context;
	private View    parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;

    private DatePicker mDpDate;
	private OnClickOkListener listener;


    /**
	 * 构造函数
	 */
	public TradeDatePickerPopWindow(Context context, View parent) {
		this.context = context;
		this.parent  = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Only a click on the view with the ib_cancel id closes the popup; clicks on any other id
		// are ignored.
		if (id == R.id.ib_cancel) {
			popWindow.dismiss();
		}
	}
	/**
	 * 确认选择监听接口类
	 */
	public interface OnClickOkListener
	{
		public void onClickOk(int marketIndex);
	}
	
	/**
	 * 确认选择监听的设置函数
	 */
	public void setOnClickOkListener(OnClickOkListener l)
	{
		listener = l;
	}	
	
	
	/**
	 * 显示日期选择器
	 */
	public void show() {
		// The height is set on every show, overriding the WRAP_CONTENT given at construction; at a
		// density of 2.0 it comes to 560 pixels.
		popWindow.setHeight((int)(280*DeviceInfoHelper.screenDensity));
		//显示列表
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 初始化视图
	 */
	private void setViews() {
		View popupWindow_view = inflater.inflate(R.layout.comm_query_date_picker_popview, null);
		// No animation style is set here, unlike the list popups, so the window opens and closes
		// with the platform's default popup animation.
		popWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);                                 //设置pw可获得焦点  
		popWindow.setOutsideTouchable(true);                          //设置pw可触摸窗口外面  
		popWindow.setTouchable(true);                                 //设置pw窗口可点击  
		popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));//设置透明背景

        mDpDate = (DatePicker)popupWindow_view.findViewById(R.id.datePicker);

        Calendar c=Calendar.getInstance();
        // Calendar.MONTH is zero-based, as is DatePicker's month argument, so the value passes
        // through unchanged and today's date is selected.
        mDpDate.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });

    }
    /**
	 * 初始化控件监听器
	 */
	private void setListeners() {

	}
	/**
	 * 初始化数据项
	 */
	private void initData() {

	}

}
