/*
 * Draws a pie chart of three slices that setPieValue builds from decimal strings. setPieValue
 * turns each value into start and end angles in degrees, stores the slices in mPies and
 * invalidates the view. onMeasure sizes the view and sets pieRect, the square every slice is drawn
 * into, so pieRect only holds a usable area after a measure pass. onDraw walks mPies in order,
 * fills each wedge and outlines it with a divider line. Wedges of at least 30 degrees also get
 * their percentage written near the middle of the wedge. The paints and pieRect are created once
 * in initData and reused on every draw.
 */
package com.fennoto.trade.comm.view;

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

public class TradePieView extends View {
	private Paint textPaint;
	private ArrayList<Pie> mPies = new ArrayList<Pie>();
	/**
	 * Fallback size in pixels, used when the parent gives no bound or a bound larger than this.
	 */
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;
	private static final double PI = 3.1415;
	/**
	 * Factor that getRadians applies to the degree angles stored in Pie before they are passed to
	 * Math.sin and Math.cos, which take radians.
	 */
	private static final double RA = 0.01745;

	private int width;
	private int height;

	private Paint paint;
	private RectF pieRect;

	/**
	 * Colour and stroke width of the outline drawn around every slice; initData sets them to white
	 * and 2 pixels.
	 */
	private int divideColor;
	private float divideWidth;

	public TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public TradePieView(Context context) {
		super(context);
		initData();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case MeasureSpec.AT_MOST:
			width = Math.min(widthSize, desiredWidth);
			break;
		case MeasureSpec.UNSPECIFIED:
			width = desiredWidth;
			break;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, desireHeight);
			break;
		case MeasureSpec.UNSPECIFIED:
			height = desireHeight;
			break;
		}

		setMeasuredDimension(width, height);

		// The smaller dimension becomes the side of the square pie area, so the circle fits the
		// shorter axis.
		int radius;
		if (width > height) {
			radius = height;
		} else {
			radius = width;
		}

		// The square is centred along the longer axis and pinned to the start of the shorter one.
		// Example: width 300 and height 200 give side 200 and pieRect from (50,0) to (250,200).
		if (width > height) {
			int centerWidth = width / 2;
			pieRect.set(centerWidth - radius / 2, 0, centerWidth + radius / 2,
					radius);
		} else if (width <= height) {
			int centerHeight = height / 2;
			pieRect.set(0, centerHeight - radius / 2, radius,
					centerHeight + radius / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// An empty mPies, as set for a zero total, draws nothing.
		for (Pie p : mPies) {
			drawPie(canvas, p);
		}
	}

	private void drawPie(Canvas canvas, Pie pie) {
		paint.setColor(pie.color);
		paint.setStyle(Paint.Style.FILL);
		// With useCenter true, drawArc draws a wedge through the centre. The sweep is endAngle
		// minus startAngle, with 0 degrees at the right of the circle and angles growing
		// clockwise.
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle,
				true, paint);
		// The same wedge is stroked again in the divider colour, so neighbouring slices are
		// separated by a line.
		paint.setColor(divideColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(divideWidth);
		paint.setColor(divideColor);

		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle,
				true, paint);

		// Wedges under 30 degrees get no label, which keeps text out of slices too narrow to hold
		// it.
		if ((pie.endAngle - pie.startAngle) < 30)
			return;
		float[] materiaX_Y = caculateCenterPosition(pie.startAngle, pie.endAngle);
		String percentValue = caculatePercent(pie.startAngle, pie.endAngle);
		Double percentValueDouble = caculatePercent_double(pie.startAngle,
				pie.endAngle);

		paint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);// 设置画笔抗锯齿
		textPaint.setFakeBoldText(false);// false为不加粗，true为粗体
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		// ascent() minus descent() is negative. A slice that starts past 180 degrees, in the upper
		// half, has its label moved up by one text height; any other slice has it moved down.
		if (percentValueDouble > 0.05) {
			if (pie.startAngle > 180.0f) {
				canvas.drawText(percentValue, materiaX_Y[0], materiaX_Y[1]
						+ (paint.ascent() - paint.descent()), textPaint);
			} else {
				canvas.drawText(percentValue, materiaX_Y[0], materiaX_Y[1]
						- (paint.ascent() - paint.descent()), textPaint);
			}
		}
	}

	private Double caculatePercent_double(float startAngle, float endAngle) {
		float angle = endAngle - startAngle;
		double materialAngle = angle / 360.0;
		return materialAngle;
	}

	private String caculatePercent(float startAngle, float endAngle) {
		float angle = endAngle - startAngle;
		double materialAngle = angle / 360.0;
		// DecimalFormat multiplies by 100 for the percent sign and keeps two decimals, so a 90
		// degree sweep gives 0.25 and prints 25.00%.
		DecimalFormat df = new DecimalFormat("###,###.00%");
		String result = df.format(materialAngle);
		return result;
	}

	/**
	 * Returns the point halfway between the view centre and the rim, on the line that bisects the
	 * slice. Example: angles 0 and 90 give a 45 degree bisector and an offset of a quarter of
	 * pieRect's width along it.
	 */
	private float[] caculateCenterPosition(float startAngle, float endAngle) {
		float arcAngle = (endAngle + startAngle) / 2.0f;
		double radius = getRadians(arcAngle);
		float materialY = (float) (Math.sin(radius) * pieRect.width() / 4);
		float materialX = (float) (Math.cos(radius) * pieRect.width() / 4);

		float[] mtX_Y = new float[2];
		mtX_Y[0] = (float) (materialX + getWidth() / 2);
		mtX_Y[1] = (float) (materialY + getHeight() / 2);
		return mtX_Y;
	}

	/**
	 * Builds three slices in the order buy, total, sell, each sized by its share of the sum of all
	 * three. Null, blank or values starting with "-" count as "0". Example: 1, 1 and 2 sum to 4
	 * and give 0-90, 90-180 and 180-360. The sell slice ends at 360 whatever the first two sweeps
	 * come to. A zero sum gives no slices. The view is invalidated, so the new slices are drawn.
	 */
	public void setPieValue(int buyNumberColor, String buyNumberValue,
			int totalNumberColor, String totalNumberValue, int sellNumberColer,
			String sellNumberValue) {

		if (buyNumberValue == null || buyNumberValue.trim().equals("")
				|| buyNumberValue.startsWith("-")) {
			buyNumberValue = "0";
		}
		if (totalNumberValue == null || totalNumberValue.trim().equals("")
				|| totalNumberValue.startsWith("-")) {
			totalNumberValue = "0";
		}
		if (sellNumberValue == null || sellNumberValue.trim().equals("")
				|| sellNumberValue.startsWith("-")) {
			sellNumberValue = "0";
		}

		String totalNumber = StringHelper.add(buyNumberValue,
				totalNumberValue);
		totalNumber = StringHelper.add(totalNumber, sellNumberValue);
		// A total that is zero, or that fails to parse and is read as 0, clears the chart instead
		// of dividing by zero.
		if (StringHelper.getDouble(totalNumber, 0) <= 0) {
			mPies = new ArrayList<Pie>();
			invalidate();
			return;
		}

		double startAngle = 0;
		double sweep = 0;

		ArrayList<Pie> pies = new ArrayList<Pie>();
		sweep = getSweepAngle(totalNumber, buyNumberValue);
		pies.add(new Pie(buyNumberColor, "", startAngle, startAngle + sweep));
		startAngle = startAngle + sweep;
		sweep = getSweepAngle(totalNumber, totalNumberValue);
		pies.add(new Pie(totalNumberColor, "", startAngle, startAngle + sweep));
		startAngle = startAngle + sweep;
		// the last slice always closes the circle
		pies.add(new Pie(sellNumberColer, "", startAngle, 360.00));
		mPies = pies;
		invalidate();
	}

	/**
	 * Divides value by total to 4 decimal places, then scales by 360. Example: 1 of 4 gives 0.2500
	 * and so 90 degrees. If the product fails to parse, the result is 0.
	 */
	private double getSweepAngle(String total, String value) {
		String temp = StringHelper.divide(value, total, 4);
		temp = StringHelper.multiply(temp, "360");
		double result = 0;
		try {
			result = Double.parseDouble(temp);
		} catch (Exception e) {

		}
		return result;
	}

	private void initData() {
		paint = new Paint();
		paint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);// 设置画笔抗锯齿
		textPaint.setFakeBoldText(false);// false为不加粗，true为粗体
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		pieRect = new RectF();
		divideColor = Color.WHITE;
		divideWidth = 2.0f;
	}

	private float getRadians(float angle) {
		return (float) (RA * angle);
	}

	/**
	 * One wedge of the chart: its fill colour and its start and end angles in degrees; setPieValue
	 * always leaves info empty.
	 */
	class Pie {
		public int color;
		public String info;
		public float startAngle;
		public float endAngle;

		public Pie(int color, String info, double startAngle2, double endAngle2) {
			this.color = color;
			this.info = info;
			this.startAngle = (float) startAngle2;
			this.endAngle = (float) endAngle2;
		}
	}
}
