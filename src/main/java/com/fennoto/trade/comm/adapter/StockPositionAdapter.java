/*
 * Binds a list of StockPositionItem rows to a list view. getView inflates a row layout only when
 * no recycled view is given, caches its TextViews in a ViewHolder stored as the view's tag, then
 * fills in the name, the code with a market badge, the formatted value, two data pairs and a
 * profit line whose style and color depend on its sign. The adapter and its callers share one list
 * reference: updateData replaces it, sort reorders it in place, and both call notifyDataSetChanged
 * so the rows redraw. The list must be non-null before getCount runs.
 */
package com.fennoto.trade.comm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockPositionAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so sort also reorders the caller's list.
     */
    private ArrayList<StockPositionItem> mDatas = null;

    private Context context;
    private LayoutInflater inflater;

    public StockPositionAdapter(Context context, ArrayList<StockPositionItem> data) {
        mDatas = data;
        this.context = context;
        // Fetched once from the context and reused for every newly inflated row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateData(ArrayList<StockPositionItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public StockPositionItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after a sort or updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a new row is inflated; recycled rows reuse the holder from
        // their tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.comm_account_stock_position_item, null);

            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            holder.mTvStockValue = (TextView) convertView.findViewById(R.id.tv_stock_value);

            holder.mTvMainData1 = (TextView) convertView.findViewById(R.id.tv_main_data1);
            holder.mTvSubData1 = (TextView) convertView.findViewById(R.id.tv_sub_data1);

            holder.mTvMainData2 = (TextView) convertView.findViewById(R.id.tv_main_data_2);
            holder.mTvSubData2 = (TextView) convertView.findViewById(R.id.tv_sub_data_2);

            holder.mTvProfit = (TextView) convertView.findViewById(R.id.tv_profit_value);
            holder.mTvProfitPercent = (TextView) convertView.findViewById(R.id.tv_profit_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockPositionItem item = getItem(position);
        holder.mTvStockName.setText(item.stockName);
        // Only the code is shown as text; the market appears as a left-hand compound drawable.
        holder.mTvStockCodeAndMarket.setText(item.stockCode);
        
        // Stays null for any market code not matched below, and passing null at the next
        // setCompoundDrawables call clears a badge left over from a recycled row.
        Drawable drawable = null;
        if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } else if ("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket)
                || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } else if ("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        } else if ("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        
        // The value gets comma grouping first, then two text styles are applied to the formatted
        // string.
        String stockValueStr = TextStyledHelper.formatFundsWithComma(item.stockValue);
        SpannableString stockValue = TextStyledHelper.formatFundsWithCustomStyle(context, stockValueStr, R.style.trade_220006_text_style, R.style.trade_140006_text_style);
        holder.mTvStockValue.setText(stockValue);
        holder.mTvMainData1.setText(item.stockMainData1);
        holder.mTvSubData1.setText(item.stockSubData1);
        holder.mTvMainData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockMainData2));
        holder.mTvSubData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockSubData2));

        // Three cases follow: negative (starts with "-" and has more after it), non-negative, and
        // a lone "-", which falls to the last branch and is shown as raw text.
        String profit = TextStyledHelper.formatFundsWithComma(item.stockProfit);
        if (profit.startsWith("-") && profit.length() > 1) {
            // 负金额
            profit = TextStyledHelper.formatFundsWithComma(profit);
            // The style is chosen by the raw stockProfit length, not the formatted one:
            // "-1234567.890" has 12 characters, so it takes trade_240017, while "-12.50" takes
            // trade_280017.
            int styleId = item.stockProfit.length() > 11 ? R.style.trade_240017_text_style
                    : R.style.trade_280017_text_style;
            SpannableString styledValue = TextStyledHelper.formatFundsWithCustomStyle(context, profit, styleId,
                    R.style.trade_220006_text_style);
            holder.mTvProfit.setText(styledValue);

            holder.mTvProfitPercent.setTextColor(context.getResources().getColor(R.color.c0017));
            holder.mTvProfitPercent.setText(item.stockProfitPercent + "%");
        } else if (!profit.startsWith("-")) {
            // Any formatted text beginning with "0.0" takes this branch and is replaced by 0.00
            // preceded by two ideographic spaces (U+3000), shown in the neutral color c0006.
            if (profit.startsWith("0.0")) {
                profit = "\u3000\u30000.00";
                profit = TextStyledHelper.formatFundsWithComma(profit);
                SpannableString styledValue = TextStyledHelper.formatFundsWithCustomStyle(context, profit,
                        R.style.trade_280006_text_style, R.style.trade_220006_text_style);
                holder.mTvProfit.setText(styledValue);
                holder.mTvProfitPercent.setTextColor(context.getResources().getColor(R.color.c0006));
                holder.mTvProfitPercent.setText(item.stockProfitPercent + "%");
            } else {
                // Positive profits get an explicit "+" before formatting, and the percent gets one
                // too, with color c0015; the same 11-character rule picks the style.
                profit = "+" + profit;
                profit = TextStyledHelper.formatFundsWithComma(profit);
                int styleId = item.stockProfit.length() > 11 ? R.style.trade_240015_text_style
                        : R.style.trade_280015_text_style;
                SpannableString styledValue = TextStyledHelper.formatFundsWithCustomStyle(context, profit, styleId,
                        R.style.trade_220006_text_style);
                holder.mTvProfit.setText(styledValue);

                holder.mTvProfitPercent.setTextColor(context.getResources().getColor(R.color.c0015));
                holder.mTvProfitPercent.setText("+" + item.stockProfitPercent + "%");
            }
        } else {
            // For a lone "-", the raw profit and percent text are shown in the neutral color.
            holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
            holder.mTvProfit.setText(item.stockProfit);

            holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
            holder.mTvProfitPercent.setText(item.stockProfitPercent);
        }

        return convertView;
    }

    /**
     * Caches one row's TextViews; one instance is attached to each inflated row through setTag.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvStockValue;

        TextView mTvMainData1;
        TextView mTvSubData1;

        TextView mTvMainData2;
        TextView mTvSubData2;

        TextView mTvProfit;
        TextView mTvProfitPercent;
    }
    
    /**
     * 按欄位排序
     * 
     * @param column 排序的欄位index
     * @param sortState 欄位排序狀態 0：降序，1：升序
     * 
     */
    public void sort(final int column, final int sortState) {
        // Columns 0 to 3 compare stockValue, stockMainData1, stockMainData2 and stockProfit,
        // parsed as doubles with a fallback of 0. Any other column leaves the difference at 0, so
        // every pair compares equal and the order is kept, because Collections.sort is stable.
        Collections.sort(mDatas, new Comparator<StockPositionItem>() {
            @Override
            public int compare(StockPositionItem lhs, StockPositionItem rhs) {
                double dTempValue = 0;
                switch (column) {
                case 0:
                    dTempValue = StringHelper.getDouble(lhs.stockValue, 0d) - StringHelper.getDouble(rhs.stockValue, 0d);
                    break;
                case 1:
                    dTempValue = StringHelper.getDouble(lhs.stockMainData1, 0d) - StringHelper.getDouble(rhs.stockMainData1, 0d);
                    break;
                case 2:
                    dTempValue = StringHelper.getDouble(lhs.stockMainData2, 0d) - StringHelper.getDouble(rhs.stockMainData2, 0d);
                    break;
                case 3:
                    dTempValue = StringHelper.getDouble(lhs.stockProfit, 0d) - StringHelper.getDouble(rhs.stockProfit, 0d);
                    break;
                
                default:
                    break;
                }

                // 相等时返回0，保持比较器的对称性
                if (dTempValue == 0) {
                    return 0;
                }
                // sortState 1 sorts ascending; any other value sorts descending. Example: lhs 5,
                // rhs 3 gives a difference of 2, so ascending returns 1 (lhs goes after rhs) and
                // descending returns -1 (lhs goes first).
                if (sortState == 1) {
                    return dTempValue > 0 ? 1 : -1;
                } else {
                    return dTempValue < 0 ? 1 : -1;
                }
            }

        });

        // The list is sorted in place, so the view needs this call to redraw in the new order.
        notifyDataSetChanged();
    }
}
