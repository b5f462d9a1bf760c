/*
 * Binds a list of order records to list rows. Each row shows the stock name, the code with an
 * exchange icon picked from the market code, and the price and side colored by buy or sell. It
 * also shows the quantities, a state and a price type turned into display text through
 * caller-supplied maps, and the time. Data arrives through the constructor or updateData, which
 * swap in the list reference and refresh, while sort reorders that same list in place and
 * refreshes. Rows are recycled, and a ViewHolder kept in each row's tag avoids repeated view
 * lookups.
 */
package com.fennoto.trade.comm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class QueryDelegationAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private ArrayList<DelegationItem> mDatas;
  private Context context;
  
  /**
   * Compared with item.orderType in getView; any value that does not equal it, whatever it is,
   * gets the sell color and the sell label.
   */
  private String ORDER_TYPE_BUY;// 买入
  private String ORDER_TYPE_SELL;// 卖出
  private int buyColor = -1;
  private int sellColor = -1;
  
  /**
   * Both maps turn a raw code into display text; a code with no entry is shown as the raw code
   * itself.
   */
  private HashMap<String, String> mPriceTypeMap;
  private HashMap<String, String> mDelegationStateMap;

  /**
   * @param orders_buy 买的标志
   * @param orders_sell 卖的标志
   */
  public QueryDelegationAdapter(Context context, ArrayList<DelegationItem> datas,
      String orders_buy, String orders_sell, HashMap<String, String> mPriceTypeMap,
      HashMap<String, String> mDelegationStateMap) {
    inflater =
        (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mDatas = datas;
    this.context = context;
    ORDER_TYPE_BUY = orders_buy;
    ORDER_TYPE_SELL = orders_sell;
    buyColor = context.getResources().getColor(R.color.c0015);
    sellColor = context.getResources().getColor(R.color.c0010);
    
    this.mPriceTypeMap = mPriceTypeMap;
    this.mDelegationStateMap = mDelegationStateMap;
  }
  
  /**
   * Keeps the caller's list reference rather than a copy, so a later sort reorders the caller's
   * list too.
   */
  public void updateData(ArrayList<DelegationItem> datas) {
    mDatas = datas;
    notifyDataSetChanged();
  }

  /**
   * Built once per inflated row and stored as the row's tag, so a recycled row reuses these
   * references instead of calling findViewById again.
   */
  static class ViewHolder {
    TextView mTvStockName;// 股票名称
    TextView mTvStockCodeAndMarket;// 股票代码
    TextView mTvDateTime;// 委托时间
    TextView mTvDelegationPrice;// 委托价格
    TextView mTvOrderType;// 买卖类型
    TextView mTvDelegationNumber;// 委托数量
    TextView mTvTradeNumber; // 成交数量
    TextView mTvDelegationState; // 委托状态
    TextView mTvPriceType;// 交易制度
  }

  @Override
  public int getCount() {
    return mDatas.size();
  }

  @Override
  public DelegationItem getItem(int position) {
    return mDatas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Only a new row is inflated and wired; a recycled convertView already carries its holder in
    // the tag read below.
    if (convertView == null) {
      convertView =
          inflater.inflate(R.layout.comm_query_delegation_item, null);

      ViewHolder holder = new ViewHolder();
      holder.mTvStockName =
          (TextView) convertView.findViewById(R.id.tv_stock_name);
      holder.mTvStockCodeAndMarket =
          (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
      holder.mTvDateTime =
          (TextView) convertView.findViewById(R.id.tv_datetime);
      holder.mTvDelegationPrice =
          (TextView) convertView.findViewById(R.id.tv_delegation_price);
      holder.mTvOrderType =
          (TextView) convertView.findViewById(R.id.tv_order_type);
      holder.mTvDelegationNumber =
          (TextView) convertView.findViewById(R.id.tv_delegation_number);
      holder.mTvTradeNumber =
          (TextView) convertView.findViewById(R.id.tv_trade_number);
      holder.mTvDelegationState =
          (TextView) convertView.findViewById(R.id.tv_delegation_state);
      holder.mTvPriceType = (TextView) convertView.findViewById(R.id.tv_price_type);

      convertView.setTag(holder);
    }
    ViewHolder holder = (ViewHolder) convertView.getTag();

    final DelegationItem item = getItem(position);
    holder.mTvStockName.setText(item.stockName);
    holder.mTvStockCodeAndMarket.setText(item.stockCode);
    
    // 顶部显示对应的交易所logo
    Drawable d = null;
    // The market code picks the exchange icon; an unknown or null market leaves d null, since
    // "HK".equals(null) and the like are false.
    if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
      // 香港
      d = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
    }else if("SH".equals(item.stockMarket)
        || "SHA".equals(item.stockMarket)
        || "SHB".equals(item.stockMarket)
        || "CNY".equals(item.stockMarket)
        || "CHY".equals(item.stockMarket)) {
      // 上海
      d = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
    }else if("SZ".equals(item.stockMarket)
        || "SZA".equals(item.stockMarket)
        || "SZB".equals(item.stockMarket)) {
      // 深圳
      d = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
    }else if("US".equals(item.stockMarket)
        || "USA".equals(item.stockMarket)){
      // 美国
      d = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
    }
    
    // Set on every bind, even with a null d, so a recycled row does not keep the icon of the item
    // it showed before.
    holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

    holder.mTvDelegationPrice.setText(item.delegationPrice);
    // Each branch sets both colors and the label, because a recycled row would otherwise keep the
    // previous item's buy or sell styling.
    if (ORDER_TYPE_BUY.equals(item.orderType)) {
      holder.mTvDelegationPrice.setTextColor(buyColor);
      holder.mTvOrderType.setTextColor(buyColor);
      holder.mTvOrderType.setText("买入");
    } else {
      holder.mTvDelegationPrice.setTextColor(sellColor);
      holder.mTvOrderType.setTextColor(sellColor);
      holder.mTvOrderType.setText("卖出");
    }
    holder.mTvDelegationNumber.setText(StringHelper.cutInteger(item.mDelegationNumber));
    holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.mTradeNumber));
    // A null lookup result means the code has no entry in the map, so the raw code is shown
    // instead, e.g. an unmapped code "X" is displayed as "X".
    String mDelegationState = mDelegationStateMap.get(item.mDelegationState);
    holder.mTvDelegationState.setText(mDelegationState != null ? mDelegationState : item.mDelegationState);
    String mPriceTypeName = mPriceTypeMap.get(item.priceType);
    holder.mTvPriceType.setText(mPriceTypeName != null ? mPriceTypeName : item.priceType);
    try {
      holder.mTvDateTime.setText(item.mDateTime);
    } catch (Exception e) {
      holder.mTvDateTime.setText(item.mDateTime);
    }

    return convertView;
  }
  
  /**
   * 排序
   * 
   * @param column
   *          按哪一列来排序
   * @param sortState
   *          升序还是降序
   */
  public void sort(final int column, final int sortState) {
    // 升序还是降序
    Collections.sort(mDatas, new Comparator<DelegationItem>() {
      @Override
      public int compare(DelegationItem o1, DelegationItem o2) {

        // The comparator turns a difference into a sign; columns 0 and 3, and any other column
        // number, leave a at 0, so every pair compares equal and Collections.sort, being stable,
        // keeps the current order. For column 1 with prices "10.5" and "9", a = 1.5.
        double a = 0, b;
        switch (column) {
          case 0: // 名称
            a = 0;
            break;
          case 1: // 委托价格排序
            a = StringHelper.getDouble(o1.delegationPrice, 0);
            b = StringHelper.getDouble(o2.delegationPrice, 0);
            a = a - b;
            break;
          case 2: // 委托数量排序
            a = StringHelper.getDouble(o1.mDelegationNumber, 0);
            b = StringHelper.getDouble(o2.mDelegationNumber, 0);
            a = a - b;
            break;
          case 3: // 交易时间，现在先不排序
            a = 0;
            break;
        }

        if (a == 0) {
          return 0;
        } else {
          // With a = 1.5, sortState 1 returns 1, putting the higher price later (ascending); any
          // other sortState returns -1 and puts it first (descending).
          if (sortState == 1) {
            // 升序
            return a > 0 ? 1 : -1;
          } else {
            // 降序
            return a < 0 ? 1 : -1;
          }
        }
      }
    });

    // The list was reordered in place, so the view must be told to redraw.
    notifyDataSetChanged();
  }
}
