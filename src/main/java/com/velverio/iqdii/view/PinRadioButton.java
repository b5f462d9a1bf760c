/*
 * A radio button that can overlay a small red dot near its top; showPin and hidePin toggle the dot
 * and request a redraw.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 实现带大头针的RadioButton
 */
public class PinRadioButton extends RadioButton {
    private Paint mPinPaint;
    private Rect mDrawRect;
    private Rect mTopRect;
    private boolean showPin = false;

    public PinRadioButton(Context context) {
        super(context);
        initData();
    }

    public PinRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public PinRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData()
    {
        mPinPaint=new Paint();
        mPinPaint.setColor(Color.RED);
        mPinPaint.setAntiAlias(true);
        mDrawRect=new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPin)
        {
            getDrawingRect(mDrawRect);
            // Index 1 of getCompoundDrawables is the top drawable, so one must be set while the
            // pin is shown. The dot's x is the drawing rect's centre plus the centre x of that
            // drawable's bounds, and its centre sits 10 px below the top with a 10 px radius.
            mTopRect=getCompoundDrawables()[1].getBounds();
            float centerX=mDrawRect.centerX()+mTopRect.centerX();
            float centerY=mDrawRect.top+10;
            canvas.drawCircle(centerX,centerY,10,mPinPaint);
        }

    }

    public void showPin()
    {
        showPin=true;
        invalidate();
    }

    public void hidePin()
    {
        showPin=false;
        invalidate();
    }
}
