/*
 * Renders one page of emoticons as image cells in a grid. Each cell shows the drawable whose
 * resource id sits at its position, and tapping it reports that id to a KeyClickListener. The
 * constructor appends the delete-key drawable to the list it is given. So the grid shows one more
 * cell than the ids passed in, and that last cell reports the delete drawable's id like any other
 * cell.
 */
package com.velverio.iqdii.news.discuss.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velverio.iqdii.R;

import java.util.ArrayList;

public class EmoticonsGridAdapter extends BaseAdapter {

    /**
     * Resource ids shown in grid order; this is the caller's own list, which the constructor
     * extends with the delete key.
     */
    private ArrayList<Integer> drawableIds;

    Context mContext;
    KeyClickListener mListener;
    private int pageNumber;

    public EmoticonsGridAdapter(Context mContext, ArrayList<Integer> drawableIds, int pageNumber, KeyClickListener keyClickListener) {
        this.mContext = mContext;
        this.drawableIds = drawableIds;
        this.pageNumber = pageNumber;
        this.mListener = keyClickListener;
        // every page ends with the delete key
        drawableIds.add(R.drawable.emotion_del_normal);
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.emoticons_item, null);
        }
        ImageView image = (ImageView) v.findViewById(R.id.item);
        image.setImageDrawable(getImage(drawableIds.get(position)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get the clicked key from the position
                mListener.keyClickedIndex(drawableIds.get(position));
            }
        });
        return v;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    private Drawable getImage(int rscId) {
        return mContext.getResources().getDrawable(rscId);
    }

    // a callback will be used to provide the clicked keys to the users of the grid.
    public interface KeyClickListener {
        public abstract void keyClickedIndex(int rscId);
    }
}
