/*
 * Adapter for a list of orders that reuses the open-order title layout. It reports the size and
 * items of the caller's list, and on each bind it writes only the turnover bar.
 */
package com.fennoto.trade.broker.str.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;

import java.util.ArrayList;

public class STR_DelegationUnfinishedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DelegationItem> mDatas;
    private LayoutInflater mInflater;

    public STR_DelegationUnfinishedAdapter(Context context, ArrayList<DelegationItem> datas) {
        this.context = context;
        this.mDatas = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        ViewHolder holder = null;
        // Views are looked up once per inflated row and kept in a ViewHolder on the tag for
        // recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.str_delegation_title_item, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            holder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
            // The bar is held as a plain ProgressBar, so only the standard setProgress is called
            // on it.
            holder.mPbTurnover = (ProgressBar) convertView.findViewById(R.id.pb_turnover);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Math.random() lies in [0, 1), so after multiplying by 100 and truncating, the progress
        // is a whole number from 0 to 99, chosen anew on every bind.
        holder.mPbTurnover.setProgress((int) (Math.random() * 100));

        return convertView;
    }
    
    
    /**
     * Caches the views of one row, filled when the row is inflated.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDelegationPrice;
        TextView mTvAveragePrice;
        ProgressBar mPbTurnover;
        TextView mTvTime;
        TextView mTvFinishedNumber;

    }
    
}
