/*
 * Loading placeholder built from its own stock layout. It inflates a panel that fills its parent
 * and starts the spinner's frame animation during construction. Three setters switch between
 * spinner only, failure panel only, and neither. Unlike the general loading layout, no click
 * listener can be attached to the failure panel. The inflated layout must contain the spinner
 * image and both panel ids, or the setters throw NullPointerException.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;

public class DTLogdingLinearLayoutStock extends LinearLayout{
    private RelativeLayout mRelativeLayoutWraping;
    private RelativeLayout mRelativeLayoutLoading;
    private RelativeLayout mRelativeLayoutFail;
    private ImageView mImageViewLoading;
    private LayoutInflater mLayoutInflater;

    public DTLogdingLinearLayoutStock(Context context) {
        super(context);
        init(context);
    }

    public DTLogdingLinearLayoutStock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);

        // The null root means the root's XML layout attributes are ignored; the explicit params
        // below replace them.
        mRelativeLayoutWraping = (RelativeLayout) mLayoutInflater.inflate(R.layout.ly_comm_loading_stock,null);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        mImageViewLoading = (ImageView) mRelativeLayoutWraping.findViewById(R.id.iv_loading);
        mRelativeLayoutLoading = (RelativeLayout) mRelativeLayoutWraping.findViewById(R.id.rl_loading_rotate);
        mRelativeLayoutFail = (RelativeLayout) mRelativeLayoutWraping.findViewById(R.id.rl_loading_faill);

        // The cast succeeds only when the animation resource is a frame-animation list; the
        // animation starts once, here.
        mImageViewLoading.setBackgroundResource(R.anim.loading_rotate);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageViewLoading.getBackground();
        mAnimationDrawable.start();
        addView(mRelativeLayoutWraping,mLayoutParams);
    }

    /**
     * Spinner visible, failure hidden.
     */
    public void setLoading(){
        mRelativeLayoutLoading.setVisibility(View.VISIBLE);
        mRelativeLayoutFail.setVisibility(View.GONE);
    }
    /**
     * Failure visible, spinner hidden.
     */
    public void setLoadFail(){
        mRelativeLayoutLoading.setVisibility(View.GONE);
        mRelativeLayoutFail.setVisibility(View.VISIBLE);
    }

    /**
     * Both hidden, leaving the panel without either indicator.
     */
    public void setLoadSuceess(){
        mRelativeLayoutLoading.setVisibility(View.GONE);
        mRelativeLayoutFail.setVisibility(View.GONE);
    }
}
