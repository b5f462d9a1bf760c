/*
 * Drives an expandable order list. Each collapsed title row summarises one DelegationItem, and
 * expanding it shows edit and cancel buttons that report back through OnChangeOrderListener. The
 * adapter works directly on the list it was given, so updateData swaps the reference and sort
 * reorders the caller's list in place before refreshing. Buy or sell is decided by comparing
 * orderType with the buy string passed in; any other value is treated as sell.
 */
package com.fennoto.trade.broker.gcs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.StockTradeProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GCS_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {

  private OnChangeOrderListener mListener;

  /**
   * Implemented by the screen hosting the list. It receives the row position and that row's item
   * when the edit or cancel button is tapped.
   */
  public interface OnChangeOrderListener {
      public void editOrder(int position, DelegationItem data);

      public void cancelOrder(int position, DelegationItem data);
  }

  class TitleViewHolder {
      TextView mTvStockName;
      TextView mTvStockCodeAndMarket;
      TextView mTvDelegationPrice;
      TextView mTvAveragePrice;
      StockTradeProgressBar mPbTurnover;
      TextView mTvTime;
      TextView mTvFinishedNumber;
  }

  class ContentViewHolder {
      ImageButton mIbEditOrder;
      ImageButton mIbCancelOrder;
  }

  private LayoutInflater inflater;
  private Context context;

  private int buyColor;
  private int sellColor;

  private String ORDER_TYPE_BUY;
  private String ORDER_TYPE_SELL;

  private ArrayList<DelegationItem> mDatas;

  /**
   * buy and sell are the orderType values this list uses for each side. The two colors are read
   * once here, so binding a row does not read resources for them.
   */
  public GCS_DelegationAdapter(Context context, ArrayList<DelegationItem> data, String buy, String sell,
          OnChangeOrderListener listener) {
      super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);

      this.context = context;
      inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      ORDER_TYPE_BUY = buy;
      ORDER_TYPE_SELL = sell;

      buyColor = context.getResources().getColor(R.color.c0015);
      sellColor = context.getResources().getColor(R.color.c0010);

      this.mDatas = data;
      this.mListener = listener;

      // Tells ExpandableListItemAdapter to keep at most one row expanded at a time.
      setLimit(1);
  }

  /**
   * Keeps the given list itself, not a copy, so later changes to it or a sort act on the caller's
   * list.
   */
  public void updateData(ArrayList<DelegationItem> data) {
      this.mDatas = data;
      notifyDataSetChanged();
  }

  @Override
  public int getCount() {
      return mDatas.size();
  }

  @Override
  public DelegationItem getItem(int location) {
      return mDatas.get(location);
  }

  @Override
  public long getItemId(int location) {
      return super.getItemId(location);
  }

  @Override
  public View getTitleView(final int position, View convertView, ViewGroup parent) {
      TitleViewHolder holder;
      if (convertView == null) {
          convertView = inflater.inflate(R.layout.cic_delegation_title_item, null);
          holder = new TitleViewHolder();
          holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
          holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
          holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
          holder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
          holder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
          holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
          holder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
          convertView.setTag(holder);
      }
      else
          holder = (TitleViewHolder) convertView.getTag();

      DelegationItem dataItem = mDatas.get(position);

      holder.mTvStockName.setText(dataItem.stockName);
      holder.mTvStockCodeAndMarket.setText(dataItem.stockCode);
      // Starts as null so that a recycled row whose market matches none of the codes has its old
      // icon cleared by the call below.
      Drawable marketIcon = null;
      if ("HK".equals(dataItem.stockMarket) || "HKG".equals(dataItem.stockMarket)) {
          marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
      } else if ("SH".equals(dataItem.stockMarket) || "SHA".equals(dataItem.stockMarket)|| "SHB".equals(dataItem.stockMarket)|| "CNY".equals(dataItem.stockMarket)|| "CHY".equals(dataItem.stockMarket)) {
          marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
      } else if ("SZ".equals(dataItem.stockMarket) || "SZA".equals(dataItem.stockMarket) || "SZB".equals(dataItem.stockMarket) ) {
          marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
      } else if ("US".equals(dataItem.stockMarket) || "USA".equals(dataItem.stockMarket)) {
          marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
      }
      holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(marketIcon, null, null, null);

      int priceColor;
      if (ORDER_TYPE_BUY.equals(dataItem.orderType)) {
          priceColor = buyColor;
      } else {
          priceColor = sellColor;
      }
      holder.mTvDelegationPrice.setTextColor(priceColor);
      // Price precision is 3 decimals by default. Only the exact code "USA" changes it: 2 decimals
      // for prices of at least 1 and 4 below that. For example, "0.5" gives 4, and an unparsable
      // price reads as 0 and also gives 4.
      int cutNumber = 3;
      if (dataItem.stockMarket.equals("USA")) {
          if (NumberUtil.getDouble(dataItem.delegationPrice,0)>=1) {
              cutNumber = 2;
          } else {
              cutNumber = 4;
          }
      }
      holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(dataItem.delegationPrice, cutNumber));

      // The average price uses the precision worked out from the delegation price, not from its
      // own value.
      holder.mTvAveragePrice.setText(StringHelper.cutDecimal(dataItem.averagePrice, cutNumber));

      // Progress is traded quantity over delegated quantity, both passed through
      // StringHelper.cutInteger.
      holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(dataItem.mTradeNumber),
              StringHelper.cutInteger(dataItem.mDelegationNumber));
      holder.mPbTurnover
              .setOrderStyle(dataItem.orderType.equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
      holder.mTvTime.setText(dataItem.mDateTime);
      holder.mTvFinishedNumber.setText("已成交" + StringHelper.cutInteger(dataItem.mTradeNumber) + "股");
      return convertView;
  }

  @Override
  public View getContentView(final int position, View convertView, ViewGroup parent) {
      ContentViewHolder holder;
      if (convertView == null) {
          convertView = inflater.inflate(R.layout.comm_delegation_content_item, null);
          holder = new ContentViewHolder();
          holder.mIbEditOrder = (ImageButton) convertView.findViewById(R.id.ib_edit_order);
          holder.mIbCancelOrder = (ImageButton) convertView.findViewById(R.id.ib_cancel_order);
          convertView.setTag(holder);
      } else {
          holder = (ContentViewHolder) convertView.getTag();
      }

      // A new listener is built on every bind and set on both buttons. This way a recycled content
      // view always acts on the position it now shows, not the one it was first created for.
      View.OnClickListener listener = new View.OnClickListener() {

          public void onClick(View v) {
              int id = v.getId();
              if (id == R.id.ib_edit_order) {
            	  // Editing is refused with a toast when the item's market equals
            	  // GCS_TradeGlobal.MARKET_CNY; cancel has no such check.
            	  if(GCS_TradeGlobal.MARKET_CNY.equals(mDatas.get(position).stockMarket)){//沪股通
                  Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();}
            	  else{
            	  mListener.editOrder(position, getItem(position));
            	  }
              } else if (id == R.id.ib_cancel_order) {
                  mListener.cancelOrder(position, getItem(position));
              }
          }
      };

      holder.mIbEditOrder.setOnClickListener(listener);
      holder.mIbCancelOrder.setOnClickListener(listener);

      return convertView;
  }

  /**
   * Column 1 sorts by delegation price and column 2 by traded quantity. Column 0, or any other
   * value, makes every pair equal, and because Collections.sort is stable the order stays
   * unchanged. sortState 1 sorts ascending; any other value sorts descending.
   */
  public void sort(final int column, final int sortState) {
      Collections.sort(mDatas, new Comparator<DelegationItem>() {

          @Override
          public int compare(DelegationItem lhs, DelegationItem rhs) {
              double result = 0;
              switch (column) {
              case 0:
                  result = 0;
                  break;
              case 1:
                  result = StringHelper.getDouble(lhs.delegationPrice, 0) - StringHelper.getDouble(rhs.delegationPrice, 0);
                  break;

              case 2:
                  result = StringHelper.getDouble(lhs.mTradeNumber, 0) - StringHelper.getDouble(rhs.mTradeNumber, 0);
                  break;
              default:
                  break;
              }

              // The sign of the double difference is used instead of casting it to int. A cast
              // would turn a gap such as 10.2 minus 10.1 into 0 and treat the two prices as equal.
              // Values that StringHelper.getDouble cannot parse count as 0.
              if (result == 0)
                  return 0;

              if (sortState == 1) {
                  return result > 0 ? 1 : -1;
              } else {
                  return result < 0 ? 1 : -1;
              }
          }
      });

      notifyDataSetChanged();
  }
}
