/*
 * Shows buy and sell price levels interleaved in one list: even positions are buy levels and odd
 * positions are the sell level at the same depth. validateAndHandleData labels up to ten levels
 * per side and pads the shorter side with empty PriceItems. The padding gives both lists equal
 * length, which the position / 2 indexing in getItem needs. It runs in the constructor and in
 * updateData, and it changes the caller's lists in place.
 */
package com.fennoto.trade.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.PriceItem;

import java.util.ArrayList;

public class QueryPriceAdapter extends BaseAdapter {

  private ArrayList<PriceItem> mBuyDatas;
  private ArrayList<PriceItem> mSellDatas;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Ten labels per side; levels past the tenth keep whatever title they already had.
   */
  final String[] buyDigitalLabel = new String[] {"买①", "买②", "买③", "买④", "买⑤", "买⑥", "买⑦", "买⑧", "买⑨", "买⑩"};
  final String[] sellDigitalLabel = new String[] {"卖①", "卖②", "卖③", "卖④", "卖⑤", "卖⑥", "卖⑦", "卖⑧", "卖⑨", "卖⑩"};

  public QueryPriceAdapter(Context context, ArrayList<PriceItem> buy, ArrayList<PriceItem> sell) {
    this.context = context;
    mBuyDatas = buy;
    mSellDatas = sell;
    validateAndHandleData();
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * 刷新数据
   * @param buy
   * @param sell
   */
  public void updateData(ArrayList<PriceItem> buy, ArrayList<PriceItem> sell) {
    mBuyDatas = buy;
    mSellDatas = sell;
    validateAndHandleData();
    notifyDataSetChanged();
  }

  /**
   * 校验并处理数据
   */
  public void validateAndHandleData() {
    // 买的标签设置
    for (int i = 0; i < mBuyDatas.size() && i < buyDigitalLabel.length; i++) {
      mBuyDatas.get(i).title = buyDigitalLabel[i];
    }
    // 卖的标签设置
    for (int i = 0; i < mSellDatas.size() && i < sellDigitalLabel.length; i++) {
      mSellDatas.get(i).title = sellDigitalLabel[i];
    }

    // With 5 buy and 3 sell levels, count is 5, two blank PriceItems are appended to the sell
    // list, and getCount returns 10.
    int count = mBuyDatas.size() > mSellDatas.size() ? mBuyDatas.size() : mSellDatas.size();

    // 统一买卖的list数量
    while (mBuyDatas.size() < count) {
      mBuyDatas.add(new PriceItem());
    }
    while (mSellDatas.size() < count) {
      mSellDatas.add(new PriceItem());
    }
  }

  @Override
  public int getCount() {
    return mBuyDatas.size() + mSellDatas.size();
  }

  @Override
  public PriceItem getItem(int position) {

    // Position 4 maps to buy index 2 and position 5 to sell index 2; position 7 in the 5-and-3
    // case hits a padded blank sell item.
    if (position % 2 == 0) {
      return mBuyDatas.get(position / 2);
    } else {
      return mSellDatas.get(position / 2);
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on every call with no recycling, so the disabled state set below
    // cannot carry over to another position.
    convertView = inflater.inflate(R.layout.comm_order_query_price_popview_item, null);
    TextView mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
    TextView mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
    TextView mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);

    if (position % 2 == 0) {
      mTvPrice.setTextColor(context.getResources().getColorStateList(
          R.drawable.trade_order_query_price_item_text_price_buy));
    } else {
      mTvPrice.setTextColor(context.getResources().getColorStateList(
          R.drawable.trade_order_query_price_item_text_price_sell));
    }

    PriceItem mItem = getItem(position);

    mTvTitle.setText(mItem.title);
    mTvPrice.setText(mItem.price);
    mTvNumber.setText(mItem.number);
    
    // 当价格为空的时候，就禁止点击
    if("".equals(mItem.price)) {
      convertView.setEnabled(false);
    }

    return convertView;
  }

}
