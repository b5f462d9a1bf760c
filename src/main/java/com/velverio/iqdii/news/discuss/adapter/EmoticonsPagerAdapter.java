/*
 * Splits a flat list of emoticon resource ids into pages of 20 and builds one grid per page, each
 * backed by its own EmoticonsGridAdapter that shares a single click listener. Every page gets a
 * fresh sublist, so the delete key that the grid adapter appends lands in that sublist and never
 * in the shared id list. A full page therefore shows 21 cells.
 */
package com.velverio.iqdii.news.discuss.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.velverio.iqdii.R;

import java.util.ArrayList;

public class EmoticonsPagerAdapter extends PagerAdapter {

    private ArrayList<Integer> emotionIds;
    private Context mContext;
    private EmoticonsGridAdapter.KeyClickListener mListener;

    private static final int NO_OF_EMOTICONS_PER_PAGE = 20;

    public EmoticonsPagerAdapter(Context mContext, ArrayList<Integer> emotionIds, EmoticonsGridAdapter.KeyClickListener mListener) {
        this.emotionIds = emotionIds;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts: 45 ids give ceil(2.25) = 3 pages, and an
        // empty list gives 0.
        return (int) Math.ceil(emotionIds.size() / (double) NO_OF_EMOTICONS_PER_PAGE);
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        int initialPosition;
        ArrayList<Integer> emoticonsInAPage = new ArrayList<Integer>();

        View layout1 = LayoutInflater.from(mContext).inflate(R.layout.emoticons_grid, null);

        initialPosition = position * NO_OF_EMOTICONS_PER_PAGE;
        // For page 2 of 45 ids this copies indices 40 to 44; the size check stops the copy early
        // on a short last page.
        for (int i = initialPosition; i < (initialPosition + NO_OF_EMOTICONS_PER_PAGE) && i < emotionIds.size(); i++) {
            emoticonsInAPage.add(emotionIds.get(i));
        }

        GridView grid = (GridView) layout1.findViewById(R.id.emoticons_grid);
        EmoticonsGridAdapter adapter = new EmoticonsGridAdapter(this.mContext, emoticonsInAPage, position, mListener);
        grid.setAdapter(adapter);

        ((ViewPager) collection).addView(layout1);

        return layout1;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
