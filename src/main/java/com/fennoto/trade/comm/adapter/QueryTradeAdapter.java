/*
 * Binds trade records to list rows, showing the name, and the code with an exchange icon. The
 * trade price is formatted with a market-dependent number of decimals and colored by side,
 * followed by the quantity and a date and time cut from one datetime string. updateData swaps in a
 * new list reference and refreshes. sort reorders that same list in place by price, quantity or
 * time and refreshes. Rows are recycled through a ViewHolder kept in each row's tag.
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
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class QueryTradeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TradeItem> mDatas;
	private LayoutInflater mInflater;
	
	/**
	 * Compared with item.mOrderType in getView; any value that does not equal it gets the sell
	 * color and the sell label.
	 */
	private String ORDER_TYPE_BUY;// 买入
  private String ORDER_TYPE_SELL;// 卖出
  private int buyColor = -1;
  private int sellColor = -1;

	public QueryTradeAdapter(Context context, ArrayList<TradeItem> datas,
	    String orders_buy, String orders_sell) {
		this.context = context;
		this.mDatas = datas;
		ORDER_TYPE_BUY = orders_buy;
    ORDER_TYPE_SELL = orders_sell;
    buyColor = context.getResources().getColor(R.color.c0015);
    sellColor = context.getResources().getColor(R.color.c0010);

		mInflater = (LayoutInflater) (context)
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 刷新数据
	 * @param datas
	 */
	public void updateData(ArrayList<TradeItem> datas) {
	  // Keeps the caller's list reference, so a later sort reorders the caller's list as well.
	  this.mDatas = datas;
	  notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public TradeItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and wired; a recycled convertView reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comm_query_trade_item,
			    null);

			ViewHolder holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView
			    .findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView
			    .findViewById(R.id.tv_stock_code_and_market);
			holder.mTvTradePrice = (TextView) convertView
			    .findViewById(R.id.tv_trade_price);
			holder.mTvOrderType = (TextView) convertView
			    .findViewById(R.id.tv_order_type);
			holder.mTvTradeNumber = (TextView) convertView
			    .findViewById(R.id.tv_trade_number);
			holder.mTvTradeDate = (TextView) convertView
			    .findViewById(R.id.tv_trade_date);
			holder.mTvTradeTime = (TextView) convertView
			    .findViewById(R.id.tv_trade_time);

			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		final TradeItem item = getItem(position);
		holder.mTvStockName.setText(item.mStockName);
		holder.mTvStockCodeAndMarket.setText(item.mStockCode);
		// 顶部显示对应的交易所logo
		Drawable d = null;
		// The market code picks the exchange icon; an unknown or null market leaves d null, and
		// passing null below clears any icon left on a recycled row.
		if ("HK".equals(item.mMarketType)
		    || "HKG".equals(item.mMarketType)) {
			// 香港
			d = context.getResources().getDrawable(
			    R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(item.mMarketType)
		    || "SHA".equals(item.mMarketType)
		    || "SHB".equals(item.mMarketType)
		    || "CNY".equals(item.mMarketType)
		    || "CHY".equals(item.mMarketType)) {
			// 上海
			d = context.getResources().getDrawable(
			    R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(item.mMarketType)
		    || "SZA".equals(item.mMarketType)
		    || "SZB".equals(item.mMarketType)) {
			// 深圳
			d = context.getResources().getDrawable(
			    R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(item.mMarketType)
		    || "USA".equals(item.mMarketType)) {
      // 美国
      d = context.getResources().getDrawable(
          R.drawable.trade_account_market_type_us);
		}

		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(d,
		    null, null, null);

		// Three decimals by default; only the exact code "USA" changes this, to 2 when the parsed
		// price is at least 1 (e.g. "12.3") and to 4 below 1 (e.g. "0.5"). A market of "US" keeps
		// 3.
		int count = 3;
		if ("USA".equals(item.mMarketType)) {// 美股
			double price = NumberUtil.getDouble(item.mTradePrice, 0);
			if (price >= 1) {// 如果股票价格大于等于1，小数点保留2位。反之，保留4位小数
				count = 2;
			} else {
				count = 4;
			}
		}
		holder.mTvTradePrice.setText(StringHelper.cutDecimal(item.mTradePrice,
		    count));
		// Both branches set color and label so a recycled row never keeps the previous item's
		// side.
		if (ORDER_TYPE_BUY.equals(item.mOrderType)) {
			holder.mTvTradePrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		} else {
			holder.mTvTradePrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}
		holder.mTvTradeNumber.setText(StringHelper.decimalFormat(
		    item.mTradeNumber, 0));
		
		// Expects a string laid out like "yyyy-MM-dd HH:mm:ss", with the date in the first ten
		// characters; a null or shorter string throws, and the date is left blank.
		try {
		  holder.mTvTradeDate.setText(item.mTradeDateTime.substring(0, 10));
    } catch (Exception e) {
      holder.mTvTradeDate.setText("");
    }
		
		// The time is taken from index 11 on, past the separator at index 10. A string shorter
		// than 11 characters throws, and the whole raw string is shown instead, while one of
		// exactly 11 characters gives an empty time.
		try {
      holder.mTvTradeTime.setText(item.mTradeDateTime.substring(11));
    } catch (Exception e) {
      holder.mTvTradeTime.setText(item.mTradeDateTime);
    }

		return convertView;
	}

	/**
	 * 排序
	 * 
	 * @param column 按哪一列来排序
	 * @param sortState 升序还是降序
	 */
	public void sort(final int column, final int sortState) {
    Collections.sort(mDatas, new Comparator<TradeItem>() {

      @Override
      public int compare(TradeItem lhs, TradeItem rhs) {

        // Column 3 uses the sign of DateHelper.compareOrderListTime2, and any exception there
        // makes the pair equal; column 0 and any unknown column always give 0, so the stable sort
        // keeps their order.
        double a = 0, b;
        switch (column) {
          case 0: // 名称
            a = 0;
            break;
          case 1: // 成交价格排序
            a = StringHelper.getDouble(lhs.mTradePrice, 0);
            b = StringHelper.getDouble(rhs.mTradePrice, 0);
            a = a - b;
            break;
          case 2: // 成交数量排序
            a = StringHelper.getDouble(lhs.mTradeNumber, 0);
            b = StringHelper.getDouble(rhs.mTradeNumber, 0);
            a = a - b;
            break;
          case 3: // 交易时间
            try {
              a = DateHelper.compareOrderListTime2(lhs.mTradeDateTime, rhs.mTradeDateTime);
            } catch (Exception e) {
              a = 0;
              e.printStackTrace();
            }
            break;
        }

        if (a == 0) {
          return 0;
        } else {
          // sortState 1 sorts ascending: a positive a puts lhs after rhs. Any other value sorts
          // descending by flipping that sign.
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

    // The list was reordered in place, so the view must redraw.
    notifyDataSetChanged();
  }

	/**
	 * Cached view references for one row, built once per inflated view and stored as its tag.
	 */
	static class ViewHolder {
		TextView mTvStockName;// 股票名称
		TextView mTvStockCodeAndMarket;// 股票代码
		TextView mTvTradePrice;// 成交价格
		TextView mTvOrderType;// 买卖类型
		TextView mTvTradeNumber;// 成交数量
		TextView mTvTradeDate; // 成交日期
		TextView mTvTradeTime; // 成交时间
	}
}
