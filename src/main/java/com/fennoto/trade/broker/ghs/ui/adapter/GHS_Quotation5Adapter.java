/*
 * Drives an 11-row five-level quote list: sell levels 5 down to 1 on top, a divider row in the
 * middle, then buy levels 1 to 5. The constructor and updateData both store the two level lists
 * and the previous close, then call validateAndHandleData, which pads each list to five entries
 * and sets their titles so getItem can index positions 0 to 4. getView builds each row afresh and
 * colours the price against the previous close.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.PriceItem;

import java.util.ArrayList;

/******************************************************************************
 * 功 能: 该类主要用于 交易 界面 报价5档（布局）数据填充
 ******************************************************************************/
public class GHS_Quotation5Adapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Item returned for the middle divider row at position 5.
     */
    private PriceItem mDivide = new PriceItem();

    /**
     * Previous close as text; each row's price is compared with it to choose the price colour.
     */
    private String preClose;

    private ArrayList<PriceItem> mBuyDatas;

    private ArrayList<PriceItem> mSellDatas;

    /**
     * Titles written into buy entries 0 to 4, so entry 0 is level 1.
     */
    final String[] buyDigitalLabel = { "买1", "买2", "买3", "买4", "买5" };

    final String[] sellDigitalLabel = { "卖1", "卖2", "卖3", "卖4", "卖5" };

    public GHS_Quotation5Adapter(Context context, ArrayList<PriceItem> buyDatas, ArrayList<PriceItem> sellDatas, String preClose) {

        this.context = context;
        this.mBuyDatas = buyDatas;
        this.mSellDatas = sellDatas;
        this.preClose = preClose;
        validateAndHandleData();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateData(ArrayList<PriceItem> buyDatas, ArrayList<PriceItem> sellDatas, String preClose) {
        this.mBuyDatas = buyDatas;
        this.mSellDatas = sellDatas;
        this.preClose = preClose;
        validateAndHandleData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Fixed count: five sell rows, one divider, five buy rows; validateAndHandleData makes
        // sure each list has the five entries this needs.
        return 11;
    }

    @Override
    public PriceItem getItem(int position) {
        // Positions 0 to 4 read sell entries in reverse, so position 0 shows entry 4 and position
        // 4 shows entry 0; positions 6 to 10 map to buy entries 0 to 4.
        if (position < 5) {
            return mSellDatas.get(4 - position);
        } else if (position == 5) {
            return mDivide;
        } else if (position > 5) {
            return mBuyDatas.get(position - 5 - 1);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so the disabled state
        // set below never carries over to another row.
        View view = inflater.inflate(R.layout.ghs_order_query_price_item, null);

        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView mTvNumber = (TextView) view.findViewById(R.id.tv_number);
        TextView mDivide = (TextView) view.findViewById(R.id.divide);
        mTvPrice.setTextColor(context.getResources().getColorStateList(R.drawable.trade_order_query_price_item_text_price_buy));

        PriceItem item = getItem(position);

        mTvTitle.setText(item.title);
        mTvPrice.setText(item.price);
        mTvNumber.setText(item.number);
        mTvPrice.setTextColor(context.getResources().getColorStateList(R.drawable.trade_order_query_price_item_text_price_buy));

        // 根据与昨收价的比较设置价格文本颜色
        try {
            // Below the previous close uses the sell colour list, above uses buy, equal uses
            // black; if either string fails to parse, the buy colour set just before stays.
            if (Double.parseDouble(item.price) - Double.parseDouble(preClose) < 0) {
                mTvPrice.setTextColor(context.getResources().getColorStateList(R.drawable.trade_order_query_price_item_text_price_sell));
            } else if (Double.parseDouble(item.price) - Double.parseDouble(preClose) > 0) {
                mTvPrice.setTextColor(context.getResources().getColorStateList(R.drawable.trade_order_query_price_item_text_price_buy));
            } else {
                mTvPrice.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
        }

        // Only the divider row shows the divide view and gets the content background colour.
        if (position == 5) { // divide

            mDivide.setVisibility(View.VISIBLE);
            view.setBackgroundColor(context.getResources().getColor(R.color.trade_comm_content_bg));
        } else {
            mDivide.setVisibility(View.GONE);
        }

        // Rows with an empty price, and the divider, are disabled and not clickable.
        if ("".equals(item.price) || position == 5) {

            view.setEnabled(false);
            view.setClickable(false);
        }

        return view;
    }

    /**
     * 填充 但数据不全的 buy and sell数据
     */
    public void validateAndHandleData() {

        // Pads the lists passed in, so the caller's lists also grow; lists longer than five keep
        // their extra entries, which getItem never reaches.
        while (mBuyDatas.size() < 5) {
            mBuyDatas.add(new PriceItem());
        }
        while (mSellDatas.size() < 5) {
            mSellDatas.add(new PriceItem());
        }

        // Titles are overwritten on every call, so each padded or received entry shows its fixed
        // level label.
        for (int i = 0; i < 5; i++) {
            mBuyDatas.get(i).title = buyDigitalLabel[i];
            mSellDatas.get(i).title = sellDigitalLabel[i];
        }
    }
}
