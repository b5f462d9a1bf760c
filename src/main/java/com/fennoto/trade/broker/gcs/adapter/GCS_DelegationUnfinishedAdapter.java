/*
 * Binds unfinished orders into the same title layout used by the expandable list, reusing inflated
 * rows through ViewHolder. Only the turnover progress bar is set on each bind. The text views are
 * looked up but never filled, so they keep whatever the layout or a previous use left in them.
 */
package com.fennoto.trade.broker.gcs.adapter;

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

public class GCS_DelegationUnfinishedAdapter extends BaseAdapter {

    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDelegationPrice;
        TextView mTvAveragePrice;
        ProgressBar mPbTurnover;
        TextView mTvTime;
        TextView mTvFinishedNumber;
    }
    
    private Context context;

    private LayoutInflater mInflater;

    private ArrayList<DelegationItem> mDatas;

    /**
     * Holds the passed list by reference; getCount and getItem read it directly.
     */
    public GCS_DelegationUnfinishedAdapter(Context context, ArrayList<DelegationItem> data) {
    	this.context = context;
        this.mDatas = data;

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
        // The position doubles as the item id, so ids follow row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cic_delegation_title_item, null);
            vh = new ViewHolder();
            vh.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            vh.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            vh.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            vh.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
            vh.mPbTurnover = (ProgressBar) convertView.findViewById(R.id.pb_turnover);
            vh.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
            convertView.setTag(vh);
        }
        else
            vh = (ViewHolder) convertView.getTag();

        // Math.random returns a value in [0, 1), so the progress is a random whole number from 0
        // to 99. It has no link to the row's item and changes on every rebind.
        vh.mPbTurnover.setProgress((int) (Math.random() * 100));

        return convertView;
    }

}
