/*
 * Draws a pie chart of up to three sectors with percentage labels. setPieValue replaces null,
 * blank or negative inputs with "0", adds the decimal strings through StringHelper, turns each
 * share into a start and end angle, stores the Pie list and redraws. onMeasure sizes the view,
 * with 200 px as the fallback, and fits a square pieRect centred in it. onDraw then paints each
 * stored Pie as a filled wedge with a white 2 px outline and a label placed halfway out along its
 * middle angle. pieRect is created in initData, and onMeasure must set it before any drawing.
 */
package com.fennoto.trade.broker.gcs.ui;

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

public class GCS_TradePieView extends View {
	private static final double PI = 3.1415;
	/**
	 * Factor applied by getRadians to turn a sector's middle angle from degrees into radians for
	 * sin and cos.
	 */
	private static final double RA = 0.01745;
	
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;

	private int width;
	private int height;
	private ArrayList<Pie> mPies = new ArrayList<Pie>();

	private Paint paint;
	private Paint textPaint;
	private RectF pieRect;

	// divide color & thickness
	private int divideColor;
	private float divideWidth;
	

	public GCS_TradePieView(Context context) {
		super(context);
		initData();
	}

	

	public GCS_TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// AT_MOST caps the size at 200 px, EXACTLY takes the given size, and UNSPECIFIED uses 200
		// px; height follows the same rule below.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			width = Math.min(widthSize, desiredWidth);
			break;
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			width = desiredWidth;
			break;
		}
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, desireHeight);
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			height = desireHeight;
			break;
		}
		
		setMeasuredDimension(width, height);

		// The pie is a square as large as the shorter side, centred on the longer one; for
		// example, width 300 and height 200 give pieSize 200, startX 150 and the rect (50, 0, 250,
		// 200).
		int pieSize = width > height ? height : width;
		if (width > height) {
			int startX = width / 2;
			pieRect.set(startX - pieSize / 2, 0, startX + pieSize / 2, pieSize);
		} else {
			int startY = height / 2;
			pieRect.set(0, startY - pieSize / 2, pieSize, startY + pieSize / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (Pie pie : mPies) {
			drawPie(canvas, pie);
		}
	}

	private void drawPie(Canvas canvas, Pie pie) {
		paint.setColor(pie.color);
		paint.setStyle(Paint.Style.FILL);
		// With useCenter true the arc is closed to the centre as a wedge; the sweep is endAngle
		// minus startAngle in degrees, measured clockwise from the 3 o'clock direction.
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
		paint.setColor(divideColor);
		// A second pass over the same arc in stroke style draws the white dividing lines between
		// wedges.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(divideWidth);
		
		paint.setColor(divideColor);
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
		
		// 当扇形角度太小时，不要描绘百分比
		if(!(pie.endAngle - pie.startAngle < 10)){
			float centerPointCoor[] = caculateCenterPosition(pie.startAngle, pie.endAngle);
			String percentValue = StringHelper.decimalFormatNoGrouping(pie.percent * 100, 2) + "%";
			// The sweep is at least 10 degrees here, but the 0.05 threshold below raises the
			// cut-off so that labels appear only for sweeps above 18 degrees (0.05 × 360).
			Double percentValueDouble = caculatePercent_double(pie.startAngle, pie.endAngle);
			paint.setTextAlign(Paint.Align.CENTER);
			
			// Text size is 11 scaled by the screen density; for example, density 2 gives 22 px.
			textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
			textPaint.setColor(Color.WHITE);
			textPaint.setStrokeWidth(1);
			textPaint.setAntiAlias(true);
			textPaint.setFakeBoldText(false);
			textPaint.setTypeface(Typeface.MONOSPACE);
			textPaint.setTextAlign(Paint.Align.CENTER);

			if(percentValueDouble > 0.05){
				if (pie.startAngle > 180){
					canvas.drawText(percentValue, centerPointCoor[0], centerPointCoor[1] + paint.descent() + 5, textPaint);
				}else{
					canvas.drawText(percentValue, centerPointCoor[0], centerPointCoor[1] + paint.descent() + 5, textPaint);
				}
			} 
			
		}
		
	}

	// 计算该扇形所占的百分数
	private Double caculatePercent_double(float startAngle, float endAngle) {
		float angle = (endAngle - startAngle);
		double percent = angle/360.0;
		return percent;
	}

	//　计算百分数
	private String caculatePercent(float startAngle, float endAngle){
		// Formats the sector's share of 360 degrees as a percentage with two decimals and
		// grouping, so a 90-degree sweep gives "25.00%".
		float angle = (endAngle - startAngle);
		double percent = angle/360.0;
		DecimalFormat df = new DecimalFormat("###,###.00%");
		return df.format(percent);
	}
	
	/**
	 * Places the label at a quarter of the rect width from the view centre, which is half the
	 * radius, along the sector's middle angle. For example, 0 to 90 degrees at width 200 gives 45
	 * degrees and an offset of about (35.4, 35.4), below and to the right of the centre.
	 */
	private float[] caculateCenterPosition(float startAngle, float endAngle) {
		float[] centerXY = new float[2];
		double centerRadians = getRadians((endAngle + startAngle) / 2);
		float y = (float) (Math.sin(centerRadians) * pieRect.width() / 4.0);
		float x = (float) (Math.cos(centerRadians) * pieRect.width() / 4.0);
		centerXY[0] = x + (getWidth() / 2);
        centerXY[1] = y + (getHeight() / 2);
        
		return centerXY;
	}

	private float getRadians(float angel) {
		return (float) (RA * angel);
	}

	
	public void setPieValue(int color1, String value1, int color2, String value2, int color3, String value3) {
		// A null or blank value, or one starting with "-", counts as zero, so negative amounts
		// never produce a backward wedge.
		if(value1 == null || value1.trim().equals("") || value1.startsWith("-")){
			value1 = "0";
		}
		if(value2 == null || value2.trim().equals("") || value2.startsWith("-")){
			value2 = "0";
		}
		if(value3 == null || value3.trim().equals("") || value3.startsWith("-")){
			value3 = "0";
		}
		
		
		String totalValue =  StringHelper.add(value1, value2);
		totalValue = StringHelper.add(totalValue, value3);
		// If the total is zero or less, the stored sectors are cleared and the view redraws with
		// nothing.
		if (StringHelper.getDouble(totalValue, 0) <= 0) {
			mPies = new ArrayList<Pie>();
			invalidate();
			return;
		}
		
		
		double startAngle = 0;
		double endAngle = 0;
		
		ArrayList<Pie> pies = new ArrayList<GCS_TradePieView.Pie>();
		// calculate angles
		endAngle = endAngle + getSweepAngle(totalValue, value1);
		pies.add(new Pie(color1,"",startAngle, endAngle, getPercent(totalValue, value1)));
		startAngle = endAngle;
		
		endAngle = endAngle + getSweepAngle(totalValue, value2);
		pies.add(new Pie(color2,"",startAngle, endAngle, getPercent(totalValue, value2)));
		startAngle = endAngle;
		
		
		
		// The last sector always ends at 360 degrees, so rounding in the 4-place division cannot
		// leave a gap or overlap at the end of the circle.
		endAngle = 360;
		pies.add(new Pie(color3,"",startAngle, endAngle, getPercent(totalValue, value3)));
		
		mPies = pies;
		invalidate();

	}
	
	private double getSweepAngle(String totalValue, String value){
		// Divides to 4 decimal places before multiplying by 360; a result that fails to parse
		// gives 0, which makes that sector empty.
		String result = StringHelper.multiply(StringHelper.divide(value, totalValue, 4), "360");
		
		double des = 0d;
		try {
			des = Double.parseDouble(result);
		} catch (Exception e) {
			
		}
		return des;
	}
	
	private double getPercent(String totalValue, String value){
		// Returns the share as a fraction at 4 decimal places; drawPie multiplies it by 100 and
		// formats it with 2 decimals.
		String result = StringHelper.divide(value, totalValue, 4);
		double des = 0d;
		try {
			des = Double.parseDouble(result);
		} catch (Exception e) {
			
		}
		return des;
	}

	/**
	 * Angles are in degrees and percent is a fraction from 0 to 1; setPieValue always passes an
	 * empty info string, and drawing never reads info.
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
	
	
	/**
	 * Called by both constructors, because onMeasure calls pieRect.set and drawPie uses both
	 * paints.
	 */
	private void initData(){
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
}
