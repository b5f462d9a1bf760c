/*
 * Backs a list of DelegationItem records with rows of the cic_delegation_title_item layout. The
 * constructor keeps the list by reference and gets the inflater. getView inflates a row or reuses
 * a recycled one through a ViewHolder kept as the view's tag. On each bind only the progress bar
 * is set; the text views keep whatever the layout or the recycled row already holds.
 */
package com.fennoto.trade.broker.cic.adapter;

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

public class CIC_DelegationUnfinishedAdapter extends BaseAdapter {
    
    /**
     * Holds a row's child views, looked up once when the row is inflated, so rebinding a recycled
     * row costs no lookups.
     */
    class ViewHolder {
        TextView mTvStockName; // 名称
        TextView mTvStockCodeAndMarket;    // 代码|市场
        TextView mTvDelegationPrice; // 委托价
        TextView mTvAveragePrice; // 均价
        ProgressBar mPbTurnover; // 成交度
        TextView mTvTime; // 时间
        TextView mTvFinishedNumber; // 已成交
    }    
    
    public CIC_DelegationUnfinishedAdapter(Context context, ArrayList<DelegationItem> list) {
        this.context = context;
        this.mDatas = list;
        
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    private LayoutInflater mInflater;
    
    private Context context;
    private ArrayList<DelegationItem> mDatas;

    
    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read here.
        return mDatas.size();
    }

    @Override
    public DelegationItem getItem(int position){
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflate and cache views only when there is no view to reuse; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cic_delegation_title_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.mTvStockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
            viewHolder.mTvStockCodeAndMarket = (TextView)convertView.findViewById(R.id.tv_stock_code_and_market);
            viewHolder.mTvDelegationPrice = (TextView)convertView.findViewById(R.id.tv_delegation_price);
            viewHolder.mTvAveragePrice = (TextView)convertView.findViewById(R.id.tv_average_price);
            viewHolder.mPbTurnover = (ProgressBar)convertView.findViewById(R.id.pb_turnover);
            viewHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.mTvFinishedNumber = (TextView)convertView.findViewById(R.id.tv_finished);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // Math.random returns a value in [0, 1), so the product is below 100 and the cast
        // truncates it to 0 to 99; for example 0.987 becomes 98.7, which becomes 98.
        double progress = Math.random() * 100.0;
        viewHolder.mPbTurnover.setProgress((int)progress);
        
        return convertView;
    }
    
}
