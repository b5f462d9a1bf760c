/*
 * Draws a three-slice pie chart with white dividing outlines and centered percent labels.
 * setPieValue turns three numeric strings into cumulative start and end angles in degrees,
 * replaces the slice list and requests a redraw. onMeasure sizes the view and fits the square
 * pieRect inside it. onDraw paints each slice from that rect, so layout must run before drawing
 * gives a visible pie.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class COI_TradePieView extends View {

    /**
     * Fallback size in pixels, used for UNSPECIFIED specs and as the cap for AT_MOST.
     */
    private static final int desireHeight = 200;
    private static final int desiredWidth = 200;

    private static final double PI = 3.1415;
    private static final double RA = 0.01745;

    private int width;
    private int height;

    private Paint paint;
    private Paint textPaint;
    private RectF pieRect;
    /**
     * Replaced as a whole list by setPieValue rather than edited in place; empty means nothing is
     * drawn.
     */
    private ArrayList<Pie> mPies = new ArrayList<>();

    /**
     * Outline colour and stroke width drawn over each slice, so neighbouring slices look
     * separated.
     */
    private int divideColor;
    private float divideWidth;

    public COI_TradePieView(Context context) {

        super(context);
        initData();
    }

    public COI_TradePieView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode;
        int size;
        mode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        size = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(size, desiredWidth);
                break;
            case MeasureSpec.EXACTLY:
                width = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                width = desiredWidth;
                break;
        }

        mode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
        size = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(size, desireHeight);
                break;
            case MeasureSpec.EXACTLY:
                height = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                height = desireHeight;
                break;
        }
        setMeasuredDimension(width, height);

        // The pie is a square with the shorter side, centered along the longer side; e.g. 300x200
        // gives length 200, center 150, rect (50,0,250,200).
        int length = width > height ? height : width;
        if (width > height) {
            int center = width / 2;
            pieRect.set(center - length / 2, 0, center + length / 2, length);
        } else {
            int center = height / 2;
            pieRect.set(0, center - length / 2, length, center + length / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        for (Pie pie : mPies) {
            drawPie(canvas, pie);
        }
    }

    /**
     * Fills the wedge, strokes the same wedge as a divider, then labels it only if it is wide
     * enough.
     */
    private void drawPie(Canvas canvas, Pie pie) {

        paint.setColor(pie.color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);

        paint.setColor(divideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(divideWidth);

        paint.setColor(divideColor);
        canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);

        // Wedges under 30 degrees get no label, since text would not fit.
        if (pie.endAngle - pie.startAngle < 30) {
            return;
        }

        float[] centerPoint = caculateCenterPosition(pie.startAngle, pie.endAngle);
        String percentValue = caculatePercent(pie.startAngle, pie.endAngle);
        Double percentValueDouble = caculatePercent_double(pie.startAngle, pie.endAngle);
        paint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(1);// 设置线宽
        textPaint.setAntiAlias(true);// 设置画笔的锯齿效果，true是去除
        textPaint.setFakeBoldText(false);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 0.1 of the circle is 36 degrees, so only wedges wider than that are labelled.
        if (percentValueDouble > 0.1) {
            // ascent minus descent is negative, so adding it lifts the label by one text height
            // and subtracting lowers it.
            if(pie.startAngle > 180){
                canvas.drawText(percentValue, centerPoint[0], centerPoint[1] + (paint.ascent() - paint.descent()), textPaint);
            }else{
                canvas.drawText(percentValue, centerPoint[0], centerPoint[1] - (paint.ascent() - paint.descent()), textPaint);
            }
        }
    }
    
    private Double caculatePercent_double(float startAngle, float endAngle) {
        
        float angle = (endAngle - startAngle);
        double percent = angle / 360.0;

        return percent;
        
    }

    private String caculatePercent(float startAngle, float endAngle) {

        float angle = (endAngle - startAngle);
        double percent = angle / 360.0;

        // The percent pattern multiplies by 100, so 0.25 formats as "25.00%".
        DecimalFormat df = new DecimalFormat("###,###.00%");

        return df.format(percent);
    }

    /**
     * Places the label at the wedge's mid-angle, a quarter of the rect width from the view center;
     * for 0 to 90 with width 200 the mid-angle is 45 and x and y are each about +35.4, down and
     * right because canvas y grows downward.
     */
    private float[] caculateCenterPosition(float startAngle, float endAngle) {

        float x;
        float y;
        double totalAngle = (endAngle + startAngle) / 2;
        totalAngle = getRadians((float)totalAngle);
        y = (float)(Math.sin(totalAngle) * pieRect.width() / 4);
        x = (float)(Math.cos(totalAngle) * pieRect.width() / 4);

        float[] centerXY = {getWidth() / 2 + x, getHeight() / 2 + y
        };
        return centerXY;
    }

    /**
     * Null, blank or negative inputs count as zero; a zero total clears the chart. With
     * "1","1","2" the total is 4 and the slices run 0-90, 90-180, 180-360.
     */
    public void setPieValue(int color1, String value1, int color2, String value2, int color3, String value3) {

        if (value1 == null || value1.trim().equals("") || value1.startsWith("-")) {
            value1 = "0";
        }
        if (value2 == null || value2.trim().equals("") || value2.startsWith("-")) {
            value2 = "0";
        }
        if (value3 == null || value3.trim().equals("") || value3.startsWith("-")) {
            value3 = "0";
        }
        // The sum stays a string so the StringHelper arithmetic does the adding before a single
        // parse.
        String totalValue = StringHelper.add(value1, value2);
        totalValue = StringHelper.add(totalValue, value3);

        double total = 0;
        try {
            total = Double.parseDouble(totalValue);
        } catch (Exception e) {
        }
        // Also reached when the total fails to parse, since total then stays 0.
        if (total <= 0) {
            mPies = new ArrayList<Pie>();
            invalidate();
            return;
        }

        double startAngle = 0;
        double endAngle = 0;

        ArrayList<Pie> pies = new ArrayList<Pie>();

        endAngle += getSweepAngle(totalValue, value1);
        pies.add(new Pie(color1, "", startAngle, endAngle));

        startAngle = endAngle;
        endAngle += getSweepAngle(totalValue, value2);
        pies.add(new Pie(color2, "", startAngle, endAngle));

        startAngle = endAngle;
        // The last slice always closes at 360, absorbing any rounding left by the first two
        // sweeps.
        endAngle = 360;
        pies.add(new Pie(color3, "", startAngle, endAngle));

        mPies = pies;
        invalidate();
    }

    /**
     * Sweep is value over total at scale 4, times 360; an unparsable result gives 0 degrees.
     */
    private double getSweepAngle(String totalValue, String value) {
        
        String sweep = StringHelper.divide(value, totalValue, 4);
        sweep = StringHelper.multiply(sweep, "360");
        double angle = 0.00;
        try {
            angle = Double.parseDouble(sweep);
        } catch (Exception e) {
        }

        return angle;
    }

    /**
     * Called from both constructors so the paints and rect exist before the first measure or draw.
     */
    private void initData() {

        paint = new Paint();
        // 去锯齿
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(1);// 设置线宽
        textPaint.setAntiAlias(true);// 设置画笔的锯齿效果，true是去除
        textPaint.setFakeBoldText(false);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        pieRect = new RectF();
        divideColor = Color.WHITE;
        divideWidth = 2;

    }

    /** 角度计算为弧度 */
    private float getRadians(float angle) {

        // RA times degrees; 90 gives about 1.5705.
        return (float)(RA * angle);
    }

    /**
     * One wedge in degrees; info is always set to "" by setPieValue.
     */
    class Pie {

        public int color;
        public String info;
        public float startAngle;
        public float endAngle;

        public Pie(int color, String info, double startAngle, double endAngle){
            this.color = color;
            this.info = info;
            this.startAngle = (float)startAngle;
            this.endAngle = (float)endAngle;
        }
    }
}
