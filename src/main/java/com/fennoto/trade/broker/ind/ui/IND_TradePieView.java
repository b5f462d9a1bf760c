/*
 * Draws a three-slice pie chart from string amounts and labels each large enough slice with its
 * percentage. setPieValue turns the amounts into Pie records with start and end angles in degrees
 * and a fraction, stores them in mPies and invalidates the view; onDraw then fills and outlines
 * each slice and adds its label. onMeasure must run before drawing, because it sizes the shared
 * pieRect, the square every arc is drawn into. Slices are laid end to end, so each slice's end
 * angle is the next one's start.
 */
package com.fennoto.trade.broker.ind.ui;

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

public class IND_TradePieView extends View {

	/**
	 * Size used when the parent gives no size, and the cap when it gives only a maximum.
	 */
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;
	private static final double PI = 3.1415;
	private static final double RA = 0.01745;
	
	private int width;
	private int height;
	private Paint paint;
	private Paint textPaint;
	private ArrayList<Pie> mPies = new ArrayList<Pie>();
	private RectF pieRect;
	private int divideColor;
	private float divideWidth;
	
	public IND_TradePieView(Context context) {
		super(context);
		initData();
	}
	
	public IND_TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}
	
	/**
	 * Each axis takes the exact size, the smaller of the maximum and 200, or 200 when unspecified.
	 * pieRect is then the largest square that fits, centered on the longer axis: for a 300 by 200
	 * view, length is 200, centerX is 150 and the square spans 50 to 250 across and 0 to 200 down.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			width = Math.min(widthSize, desiredWidth); break;
		case MeasureSpec.UNSPECIFIED:
			width = desiredWidth; break;
		case MeasureSpec.EXACTLY:
			width = widthSize; break;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, desireHeight); break;
		case MeasureSpec.UNSPECIFIED:
			height = desireHeight; break;
		case MeasureSpec.EXACTLY:
			height = heightSize; break;
		}
		
		this.setMeasuredDimension(width, height);
		
		int length;
		if (this.width > this.height) {
			length = this.height;
		} else {
			length = this.width;
		}
		if (this.width > this.height) {
			int centerX = this.width/2;
			pieRect.set(centerX-length/2, 0, centerX+length/2, length);
		} else {
			int centerY = this.height/2;
			pieRect.set(0, centerY-length/2, length, centerY+length/2);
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
	 * The same wedge is filled and then stroked in divideColor at divideWidth, so neighbouring
	 * slices are parted by a 2 pixel white line; labels are drawn only for sweeps of at least 30
	 * degrees.
	 */
	private void drawPie(Canvas canvas, Pie pie) {
		//绘制扇形
		paint.setColor(pie.color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
		//分割线
		paint.setColor(divideColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(divideWidth);
		paint.setColor(divideColor);
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
		//绘制标注
		if (pie.endAngle - pie.startAngle < 30) {
			//过小的区域不绘制标注
		} else {
			float[] centerPoint = caculateCenterPosition(pie.startAngle, pie.endAngle);
			// pie.percent is a fraction, so 0.25 is scaled to 25 before formatting with two
			// decimals.
			String percentValue = StringHelper.decimalFormat(pie.percent*100, 2)+"%";
			Double percentValueDouble = caculatePercent_double(pie.startAngle, pie.endAngle);
			paint.setTextAlign(Paint.Align.CENTER);
			
			textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
	        textPaint.setColor(Color.WHITE);
	        textPaint.setStrokeWidth(1);
	        textPaint.setAntiAlias(true);
	        textPaint.setFakeBoldText(false);
	        textPaint.setTypeface(Typeface.MONOSPACE);
	        textPaint.setTextAlign(Paint.Align.CENTER);
	        // The text sits one text height from the slice midpoint: moved up when the slice
	        // starts past 180 degrees and down otherwise, since ascent minus descent is negative.
	        if (percentValueDouble>0.05) {
	        	if (pie.startAngle>180) {
	        		canvas.drawText(percentValue, centerPoint[0], centerPoint[1] + (paint.ascent() - paint.descent()), textPaint);
	        	} else {
	        		canvas.drawText(percentValue, centerPoint[0], centerPoint[1] - (paint.ascent() - paint.descent()), textPaint);
	        	}
	        }
		}
		
	}
	
	/**
	 * Returns the sweep as a fraction of a full turn, e.g. 90 degrees gives 0.25.
	 */
	private Double caculatePercent_double(float startAngle, float endAngle) {
		float angle = endAngle - startAngle;
		double percent = angle / (360.0d);
		return percent;
	}
	
	private String caculatePercent(float startAngle, float endAngle) {
		float angle = endAngle - startAngle;
		double percent = angle / (360.0d);
		DecimalFormat format = new DecimalFormat("###,###.00%");
		return format.format(percent);
	}
	
	/**
	 * Puts the label point on the slice's bisector, a quarter of the square's width from the view
	 * center, which is half the radius. With a 200 wide square in a 200 by 200 view and a bisector
	 * at 90 degrees, sine is about 1 and cosine about 0, giving about (100, 150), straight below
	 * the center, as drawArc angles grow clockwise from the right.
	 */
	private float[] caculateCenterPosition(float startAngle, float endAngle) {
		double centerRadians = getRadians((endAngle + startAngle) / 2);
		float y = (float) (Math.sin(centerRadians) * pieRect.width() / 4);
		float x = (float) (Math.cos(centerRadians) * pieRect.width() / 4);
		float[] centerXY = new float[2];
		centerXY[0] = x + getWidth() / 2;
		centerXY[1] = y + getHeight() / 2;
		return centerXY;
	}
	
	/**
	 * Null, blank or negative values count as 0. Slices are laid end to end from 0 degrees. This
	 * invalidates the view, so the new slices are drawn.
	 */
	public void setPieValue(int color1, String value1, int color2, String value2, int color3, String value3) {
		if (value1 == null || value1.trim().equals("") || value1.startsWith("-")) { value1 = "0"; }
		if (value2 == null || value2.trim().equals("") || value2.startsWith("-")) { value2 = "0"; }
		if (value3 == null || value3.trim().equals("") || value3.startsWith("-")) { value3 = "0"; }
		
		String totalValue = value1;	totalValue = StringHelper.add(totalValue, value2);totalValue = StringHelper.add(totalValue, value3);
		// A zero total leaves no slices, so the view redraws empty instead of dividing by zero.
		if (StringHelper.getDouble(totalValue, 0) <= 0) {
			mPies = new ArrayList<Pie>();
			invalidate();
			return;
		}
		// Example: values 1, 1 and 2 give a total of 4; the first slice spans 0 to 90, the second
		// 90 to 180 and the third 180 to 360 with percent 0.5.
		double startAngle = 0.0d;
		double endAngle = 0.0d;
		ArrayList<Pie> pies = new ArrayList<IND_TradePieView.Pie>();
		//第一个扇形
		endAngle += getSweepAngle(totalValue, value1);
		Pie pie1 = new Pie(color1, "", startAngle, endAngle, getPercent(totalValue, value1));
		pies.add(pie1);
		//第二个扇形
		startAngle = endAngle;
		endAngle += getSweepAngle(totalValue, value2);
		pies.add(new Pie(color2, "", startAngle, endAngle, getPercent(totalValue, value2)));
		//第三个扇形
		startAngle = endAngle;
		// The last slice runs to 360 instead of adding its own sweep, so the three slices always
		// close the circle.
		endAngle = 360.0d;
		pies.add(new Pie(color3, "", startAngle, endAngle, getPercent(totalValue, value3)));
		
		// The finished list is swapped in whole, so onDraw never sees a half-built set.
		mPies = pies;
		invalidate();
	}
	
	/**
	 * Sweep is value divided by total, times 360; any parse failure, a null result included,
	 * yields 0, giving an empty slice rather than an exception.
	 */
	private double getSweepAngle(String totalValue, String value) {
		String sweep = StringHelper.multiply(StringHelper.divide(value, totalValue, 4), "360");
		double d = 0d;
		try {
			d = Double.parseDouble(sweep);
		} catch (Exception e) {}
		return d;
	}
	
	private double getPercent(String totalValue, String value) {
		String divide = StringHelper.divide(value, totalValue, 4);
		double d = 0d;
		try {
			d = Double.parseDouble(divide);
		} catch (Exception e) {}
		return d;
	}
	
	/**
	 * Called from both constructors so the paints and pieRect exist before onMeasure and onDraw
	 * use them.
	 */
	private void initData() {
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new Paint();
		
		textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(false);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
		pieRect = new RectF();
		
		divideColor = Color.WHITE;
		divideWidth = 2f;
	}
	
	/**
	 * Turns the degree angles used by drawArc into the radians Math.sin and Math.cos expect, by
	 * multiplying by RA.
	 */
	private float getRadians(float angle) {
		return (float) (angle * RA);
	}
	
	/**
	 * One slice: angles in degrees on the canvas's clockwise scale and percent as a fraction of
	 * the total; setPieValue always sets info to an empty string.
	 */
	class Pie {		
		public int color;
		public String info;
		public float startAngle;
		public float endAngle;
		public float percent;
		
		public Pie(int color, String info, double startAngle, double endAngle, double percent) {
			this.color = color;
			this.info = info;
			this.startAngle = (float) startAngle;
			this.endAngle = (float) endAngle;
			this.percent = (float) percent;
		}
	}
	
}
