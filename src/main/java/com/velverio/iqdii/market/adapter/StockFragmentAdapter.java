/*
 * Supplies one details page per IntentStock to a FragmentPagerAdapter, choosing the fragment class
 * from each stock's type field and passing the page position and stock to its factory. The page
 * count is read once from the list size at construction, so later additions to or removals from
 * the same list don't change getCount. The activity's Agent is passed to every fragment except the
 * US and US index ones.
 */
package com.velverio.iqdii.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.market.StockDetails1Activity;
import com.velverio.iqdii.market.fragment.BaseStockFragment;
import com.velverio.iqdii.market.fragment.StockAFragment;
import com.velverio.iqdii.market.fragment.StockHKFragment;
import com.velverio.iqdii.market.fragment.StockIndexAFragment;
import com.velverio.iqdii.market.fragment.StockIndexHKFragment;
import com.velverio.iqdii.market.fragment.StockIndexUSFragment;
import com.velverio.iqdii.market.fragment.StockUSFragment;

import java.util.ArrayList;

public class StockFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at construction; each position below count must still exist in mStocks when getItem
     * runs.
     */
    private int count; //数量
    private ArrayList<IntentStock> mStocks;
    private StockDetails1Activity.Agent mAgent;

    public StockFragmentAdapter(FragmentManager fm, ArrayList<IntentStock> stocks, StockDetails1Activity.Agent agent) {
        super(fm);
        this.mStocks = stocks;
        count = stocks.size();
        mAgent = agent;
    }

    /**
     * Called by the pager only when it has no fragment for a position yet, so the type is read
     * once per page.
     */
    @Override
    public Fragment getItem(int position) {
        // 初始化fragment
        BaseStockFragment fragement = null;
        // Types 1, 2/3, 4, 5, 6 and 7 pick the HK, A, US, index A, index HK and index US fragments,
        // as the details screen picks its pages; any other type returns null.
        switch (mStocks.get(position).type) {
            case 1:
                fragement = StockHKFragment.newInstance(position, mStocks.get(position), mAgent);
                break;
            case 2:
            case 3:
                fragement = StockAFragment.newInstance(position, mStocks.get(position), mAgent);
                break;
            case 4:
                // The US stock factory takes no agent, unlike the HK and A-share factories.
                fragement = StockUSFragment.newInstance(position, mStocks.get(position));
                break;
            case 5:
                fragement = StockIndexAFragment.newInstance(position, mStocks.get(position), mAgent);
                break;
            case 6:
                fragement = StockIndexHKFragment.newInstance(position, mStocks.get(position), mAgent);
                break;
            case 7:
                // The US index page is built without the agent, like the US stock page.
                fragement = StockIndexUSFragment.newInstance(position, mStocks.get(position));
                break;
        }
        // Null is returned as-is to the pager for unmatched types.
        return fragement;

    }

    @Override
    public int getCount() {
        return count;
    }
}
