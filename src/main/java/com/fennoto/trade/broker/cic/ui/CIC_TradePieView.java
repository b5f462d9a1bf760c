/*
 * Draws a three-slice pie chart from three numeric strings and labels the larger slices with their
 * real percentages. setPieValue sums the inputs and raises any nonzero share below ten percent to
 * one fixed small share. It takes that extra out of the largest share, turns the shares into sweep
 * angles and stores the slices in mPies before invalidating. onMeasure fits a square pieRect
 * centered in the view, and onDraw walks mPies, filling each arc, outlining it in white and
 * placing its label. Labels are computed from originalData, the unadjusted inputs, so a widened
 * slice still shows its true share.
 */
package com.fennoto.trade.broker.cic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CIC_TradePieView extends View {

	/**
	 * Last measured size; onMeasure writes these and then derives pieRect from them.
	 */
	private int width = 0;
	private int height = 0;
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;
	/**
	 * Degrees-to-radians factor used by getRadians, an approximation of pi/180.
	 */
	private static final double RA = 0.01745;
	private static final double PI = 3.1415;
	private Paint paint;;
	private Paint textPaint;
	/**
	 * Slices in drawing order; setPieValue replaces the whole list, and it stays empty until a
	 * positive total is set.
	 */
	private ArrayList<Pie> mPies = new ArrayList<Pie>();
	private RectF pieRect;
	private int divideColor;
	private float divideWidth;
	/**
	 * Sanitized inputs of the last setPieValue call with a positive total; slot i belongs to the
	 * slice with index i+1 and feeds the label percentages.
	 */
	private String[] originalData = new String[3];
	/**
	 * One wedge: angles are in degrees, clockwise from the 3 o'clock direction as Canvas.drawArc
	 * measures them, and index is 1-based into originalData.
	 */
	class Pie {
		public double value;
		public int color;
		public float startAngle;
		public float endAngle;
		public double totalValue;
		public int index;
		public String info;

		public Pie(int color, String info, double startAngle, double endAngle,
				int index) {
			super();
			this.color = color;
			this.info = info;
			this.startAngle = (float) startAngle;
			this.endAngle = (float) endAngle;
			this.index = index;
			
		}
	}

	public CIC_TradePieView(Context context) {
		super(context);
		initData();
	}

	public CIC_TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		switch (wSpecMode) {
		// An unconstrained or wrap-content width falls back to the 200-pixel default, capped by
		// the parent's limit under AT_MOST.
		case MeasureSpec.UNSPECIFIED: {
			width = desiredWidth;
			break;
		}
		case MeasureSpec.AT_MOST: {
			width = Math.min(wSpecSize, desiredWidth);
			break;
		}
		case MeasureSpec.EXACTLY: {
			width = wSpecSize;
			break;
		}
		}

		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		switch (hSpecMode) {
		case MeasureSpec.UNSPECIFIED: {
			height = desireHeight;
			break;
		}
		case MeasureSpec.AT_MOST: {
			height = Math.min(hSpecSize, desireHeight);
			break;
		}
		case MeasureSpec.EXACTLY: {
			height = hSpecSize;
			break;
		}
		}
		this.setMeasuredDimension(width, height);

		// The pie is a square whose side is the shorter dimension, centered along the longer one;
		// for 300x200 the side is 200 and pieRect is (50,0,250,200).
		int side = width > height ? height : width;

		if (width > height) {
			int center = width / 2;
			pieRect.set(center - side / 2, 0, center + side / 2, side);
		} else {
			int center = height / 2;
			pieRect.set(0, center - side / 2, side, center + side / 2);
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
		paint.setStyle(Style.FILL);
		// Filled wedge; useCenter true closes the arc through the center point.
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle,
				true, paint);

		// The same wedge is stroked over the fill in divideColor, so neighbouring slices are split
		// by a white line divideWidth pixels wide.
		paint.setColor(divideColor);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(divideWidth);
		paint.setColor(divideColor);
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle,
				true, paint);

		canvas.save();
		// Slices narrower than 10 degrees get no label.
		if ((pie.endAngle - pie.startAngle) < 10)
			return;
		float[] xy = caculateCenterPosition(pie.startAngle, pie.endAngle);
		// The label text comes from the raw inputs while the wedge size comes from the adjusted
		// angles, so the two can differ.
		String percentString = caculatePercentAccordingValue(pie.index);
		Double percent = caculatePercent_double(pie.startAngle, pie.endAngle);
		paint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextAlign(Align.CENTER);
		 // A slice of at most 36 degrees (share 0.1 or less) gets its label rotated about the
		 // anchor to startAngle, moved 17 px along the rotated x axis and drawn at a fixed 20 px
		 // size.
		 if(percent <= 0.1){
			 canvas.rotate(pie.startAngle,xy[0],xy[1]);
			 xy[0] += 17;
			 textPaint.setTextSize(20);
		 }
		//百分比值很小的不显示比例 要不显示不过来
		if(percent > 0.06){
			// Both branches place the baseline the same way: descent plus 5 px below the anchor.
			if(pie.startAngle > 180)
				canvas.drawText(percentString, xy[0], xy[1]
							+ paint.descent() + 5, textPaint);
			else
				canvas.drawText(percentString, xy[0], xy[1] + paint.descent()+5, textPaint);
		}
		// Undoes the rotation used for narrow slices so the next wedge is drawn unrotated.
		canvas.restore();
	}

	/**
	 * Share of the full circle from the angle span; 90 degrees gives 0.25.
	 */
	private Double caculatePercent_double(float startAngle, float endAngle) {
		float value = endAngle - startAngle;
		double percent = (double) value / 360;
		return percent;
	}
	
	private String caculatePercent(float startAngle, float endAngle) {
		float value = endAngle - startAngle;
		double percent = (double) value / 360;
		return new DecimalFormat("###,###.00%").format(percent);
	}

	/**
	 * Share of slice index (1 to 3) over the sum of the three stored inputs, divided to 4 decimals
	 * and formatted as a percent with one to three fractional digits; 5 of 100 gives "5.0%".
	 */
	private String caculatePercentAccordingValue(int index) {
		// 先求出总值
		String total_value = StringHelper.add(originalData[0], originalData[1]);
		total_value = StringHelper.add(total_value, originalData[2]);
		double percent = NumberUtil.getDouble(StringHelper.divide(originalData[index - 1], total_value, 4), 0);
		return new DecimalFormat("###,##0.0##%").format(percent);
	}

	/**
	 * The label anchor lies on the slice bisector, a quarter of the pie width from the view
	 * center, halfway out along the radius; the view center matches pieRect's center as set in
	 * onMeasure.
	 */
	private float[] caculateCenterPosition(float startAngle, float endAngle) {
		double angle = this.getRadians((endAngle + startAngle) / 2.0f);
		float mCentrelY = (float) (Math.sin(angle) * pieRect.width() / 4);
		float mCentrelX = (float) (Math.cos(angle) * pieRect.width() / 4);
		float[] xy = { this.getWidth() / 2 + mCentrelX,
				this.getHeight() / 2 + mCentrelY };
		return xy;
	}

	public void setPieValue(int color1, String v1, int color2, String v2,
			int color3, String v3) {
		
		// Null, blank and negative inputs count as zero, so a negative value never produces a
		// slice.
		if (v1 == null || v1.trim().equals("") || v1.startsWith("-"))
			v1 = "0";
		if (v2 == null || v2.trim().equals("") || v2.startsWith("-"))
			v2 = "0";
		if (v3 == null || v3.trim().equals("") || v3.startsWith("-"))
			v3 = "0";

		//先求和
		String total_value = StringHelper.add(v1, v2);
		total_value = StringHelper.add(total_value, v3);
		// When all three are zero the slices are cleared and nothing is drawn; originalData keeps
		// the previous inputs.
		if (NumberUtil.getDouble(total_value, 0) <= 0) {
			mPies = new ArrayList<Pie>();
			invalidate();
			return;
		}
		
		originalData[0] = v1;
		originalData[1] = v2;
		originalData[2] = v3;
		
		//先求比例
		double p1 = NumberUtil.getDouble(NumberUtil.decimalFormat((NumberUtil.getDouble(v1, 0) / NumberUtil.getDouble(total_value, 0)), 4), 0);
		double p2 = NumberUtil.getDouble(NumberUtil.decimalFormat((NumberUtil.getDouble(v2, 0) / NumberUtil.getDouble(total_value, 0)), 4), 0);
		double p3 = NumberUtil.getDouble(NumberUtil.decimalFormat((NumberUtil.getDouble(v3, 0) / NumberUtil.getDouble(total_value, 0)), 4), 0);;
		double[] temp = {p1,p2,p3};
		double[] result = getPercents(temp);
		p1 = result[0];
		p2 = result[1];
		p3 = result[2];
		//把比例转换成实际值
		String p1_value = p1 * NumberUtil.getDouble(total_value, 0) + "";
		String p2_value = p2 * NumberUtil.getDouble(total_value, 0) + "";
		String p3_value = p3 * NumberUtil.getDouble(total_value, 0) + "";
		
		double current_angle = 0.0;
		ArrayList<Pie> pie_list = new ArrayList<CIC_TradePieView.Pie>();
		// The start argument is evaluated before current_angle += runs, so each slice starts where
		// the previous one ended.
		double sweep_angle1 = getSweepAngle(total_value, (p1_value));
		pie_list.add(new Pie(color1, "", current_angle,
				current_angle += sweep_angle1, 1));
		double sweep_angle2 = getSweepAngle(total_value, (p2_value));
		pie_list.add(new Pie(color2, "", current_angle,
				current_angle += sweep_angle2, 2));
		// 最后一块补足到360度
		pie_list.add(new Pie(color3, "", current_angle,
				current_angle = 360, 3));
		mPies = pie_list;
		invalidate();
	}

	/**
	 * 计算扇形角度
	 * 
	 * @param totalValue
	 * @param currentValue
	 * @return
	 */
	private double getSweepAngle(String totalValue, String currentValue) {
		 // Sweep is current over total, divided to 4 decimals, times 360; a result that does not
		 // parse yields a 0-degree slice.
		 String result = 	StringHelper.multiply(StringHelper.divide(currentValue, totalValue, 4), "360");
		double value = 0;
		try{
			value = Double.parseDouble(result);
		}catch(Exception e){
			
		}
		return value;
	}

	/**
	 * Both constructors run this, and it must happen before onMeasure, which writes into pieRect.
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
		textPaint.setTextAlign(Align.CENTER);
		pieRect = new RectF();
		divideColor = Color.WHITE;
		divideWidth = 2;
	}

	private float getRadians(float angle) {
		return (float) (RA * angle);
	}
	/**
	 * 求最大值的下标
	 * @param values
	 * @return
	 */
	private int getMaxPercentIndex(double[] values){
		// Comparisons are strict, so ties go to the later index: {0.5,0.5,0} gives 1 and
		// {0.3,0.3,0.3} gives 2.
		int index = 0;
		if(values == null){
			index =  -1;
		}else{
			if(values[0] > values[1]){
				if(values[0] > values[2]){
					index =  0;
				}else{
					index =  2;
				}
			}else{
				if(values[1] > values[2]){
					index =  1;
				}else{
					index =  2;
				}
			}
		}
		return index;
	}
	/**
	 * 算出比例 小于10%得 修改为固定比例 为了显示美观
	 * @param percent
	 * @return
	 */
	private double[] getPercents(double[] percent){
		//小于零得设为零
		if(percent[0] <= 0)
			percent[0] = 0;
		else{
		   if(percent[0] < 0.1)//小于10%得
		       percent[0] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4)); 
		}
		if(percent[1] <= 0)
			percent[1] = 0;
		else{
		   if(percent[1] < 0.1)//小于10%得
		       percent[1] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4)); 
		}
		if(percent[2] <= 0)
			percent[2] = 0;
		else{
		   if(percent[2] < 0.1)//小于10%得
		       percent[2] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4)); 
		}
		//求最大的值  赋值为真实比例
		int index = getMaxPercentIndex(percent);
		// The largest share becomes 1 minus the other two, so the three sum to 1 and the largest
		// absorbs whatever raising the small shares added.
		percent[index] = 1;
		//其余得减
		for (int i = 0; i < percent.length; i++) {
			if(i != index)
				percent[index] -= percent[i];
		}
		return percent;
	}
}
