/*
 * A drop-down under a search EditText that shows stock search results and reports the picked item.
 * Callers push results through updateData and open the window with show. The StockSearchAdapter
 * receives this popup, so a tap on a row comes back through onItemClick, which dismisses the
 * window and then calls the OnSelectedStockListener. The window, list and adapter are all set up
 * in the constructor, so the adapter exists before updateData can be called.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.adapter.StockSearchAdapter;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.util.DeviceInfoHelper;

import java.util.ArrayList;

public class TradeStockSearchPopWindow {
    private Context context;
    private EditText anchor;
    private LayoutInflater inflater;

    private PopupWindow popWindow;
    private ListView mLvStock;

    private OnSelectedStockListener listener;

    /**
     * Starts empty so the adapter has a list before the first results arrive; updateData replaces
     * this reference.
     */
    private ArrayList<StockSearchItem> mDatas = new ArrayList<>();
    private StockSearchAdapter adapter;

    public TradeStockSearchPopWindow(Context context, EditText anchor, OnSelectedStockListener listener) {
        this.context = context;
        this.anchor = anchor;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;

        setViews();
        setListeners();
        initData();
    }
    public TradeStockSearchPopWindow(Context context, EditText anchor) {
        this(context, anchor, null);
    }

    public void setOnSelectedStockListener(OnSelectedStockListener listener) {
        this.listener = listener;
    }
    public void updateData(ArrayList<StockSearchItem> mDatas) {
        this.mDatas = mDatas;
        adapter.updateData(mDatas);
    }

    public void show() {
        // Width follows the anchor, and height is 125 multiplied by the screen density, for
        // example 250 pixels at a density of 2.0.
        popWindow.setWidth(anchor.getWidth());
        popWindow.setHeight((int) (125.0f * DeviceInfoHelper.screenDensity));
        popWindow.showAsDropDown(anchor);
    }
    /**
     * Same sizing as show(), but anchored to the given view instead of the stored EditText.
     */
    public void show(View anchor) {
        popWindow.setWidth(anchor.getWidth());
        popWindow.setHeight((int) (125.0f * DeviceInfoHelper.screenDensity));
        popWindow.showAsDropDown(anchor);
    }
    public void hide() {
        popWindow.dismiss();
    }
    public boolean isShowing() {
        return popWindow.isShowing();
    }

    private void setViews() {
        View popupView = inflater.inflate(R.layout.comm_order_stock_serach_popview, null);
        popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 不允许在外点击消失
        popWindow.setOutsideTouchable(false);
        // 设置可触摸
        popWindow.setTouchable(true);
        //0x00000000--前两位为透明度，后六位为颜色。
        popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));

        mLvStock = popupView.findViewById(R.id.lv_stock);
    }

    public void onItemClick(StockSearchItem item){
        popWindow.dismiss();
        // The listener is null when the two-argument constructor was used and none was set later;
        // the popup still closes.
        if (listener != null) {
            listener.selectStock(item);
        }
    }

    private void setListeners() {

    }

    private void initData() {
        adapter = new StockSearchAdapter(context, this, mDatas);
        mLvStock.setAdapter(adapter);
    }

    public interface OnSelectedStockListener {
        void selectStock(StockSearchItem item);
    }
}
