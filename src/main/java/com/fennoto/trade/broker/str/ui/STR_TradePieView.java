/*
 * Draws a three-slice pie chart from three numeric strings and labels each slice with its share of
 * the original values. setPieValue cleans the inputs, keeps them in originalData for the labels,
 * stretches small shares through getPercents, turns the result into a list of Pie slices and
 * invalidates. onMeasure fits a square pieRect into the view, and onDraw walks the slices: it
 * fills each wedge, outlines it in the divider colour and places a percentage label halfway out
 * along its middle angle. Angles follow the Canvas convention of degrees clockwise from the
 * positive x axis.
 */
package com.fennoto.trade.broker.str.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class STR_TradePieView extends View {

	/**
	 * Replaced by a new list on each setPieValue call, and left empty when the total is zero, in
	 * which case onDraw draws nothing.
	 */
	private ArrayList<Pie> mPies = new ArrayList<Pie>();
	private int width, height;
	private Paint paint, textPaint;
	private RectF pieRect;

	private int divideColor;
	private float divideWidth;
	/**
	 * Holds the three cleaned input values before any rescaling; labels are computed from these,
	 * so a stretched slice still shows its true share.
	 */
	private String[] originalData = new String[3];
	/**
	 * Default side in pixels when the parent gives no size, and the cap when it gives an AT_MOST
	 * limit.
	 */
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;
	// π
	private static final double PI = 3.1415;
	// 計算弧度時需要乘的系數
	private static final double RA = 0.01745;

	public STR_TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public STR_TradePieView(Context context) {
		super(context);
		initData();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			width = Math.min(widthSize, desiredWidth);
			break;
		case MeasureSpec.UNSPECIFIED:
			width = desiredWidth;
			break;
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;

		default:
			break;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, desireHeight);
			break;
		case MeasureSpec.UNSPECIFIED:
			height = desireHeight;
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;

		default:
			break;
		}

		setMeasuredDimension(width, height);

		// Example: a 300 by 200 view gets diameter 200 and, being wider than tall, pieRect (50, 0,
		// 250, 200). A taller view is centred vertically instead, so in both cases the circle
		// centre matches the view centre that caculateCenterPosition assumes.
		int diameter;
		// View的寬高很重要，需要在這裏確定最大繪製範圍，如果寬高確定不了，會導致繪製不在中間
		if (width > height) {
			diameter = height;
		} else {
			diameter = width;
		}

		if (width > height) {
			int centerX = width / 2;
			pieRect.set(centerX - diameter / 2, 0, centerX + diameter / 2, diameter);
		} else {
			int centerY = height / 2;
			pieRect.set(0, centerY - diameter / 2, diameter, centerY + diameter / 2);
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

		// Fills the wedge first, then strokes the same wedge in the divider colour, so a white
		// outline separates neighbouring slices.
		paint.setColor(pie.color);
		paint.setStyle(Style.FILL);

		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle,
				true, paint);

		paint.setColor(divideColor);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(divideWidth);
		paint.setColor(divideColor);

		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle,
				true, paint);

		canvas.save();

		// Slices narrower than 10 degrees get no label. With shares from getPercents only an empty
		// slice is that narrow, since a non-zero share is at least about 25 degrees.
		if (pie.endAngle - pie.startAngle < 10) {
			// save&restore是為了記住原canvas且不影響其他fill rect，
			// 此功能運用在旋轉文字在弧線的中心-位置
			return;
		}

		float[] xy = caculateCenterPosition(pie.startAngle, pie.endAngle);
		// Label text comes from the original values, while percentValue is the slice's angle as a
		// fraction of 360.
		String strPercent = caculatePercentAccordingValue(pie.index);
		Double percentValue = caculatePercent_double(pie.startAngle,pie.endAngle);
		paint.setTextAlign(Paint.Align.CENTER);

		// Reset on every slice because the small-slice branch below changes the size to 20, so
		// each label starts again from the density-scaled 11.
		textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		// Slices of at most a tenth of the circle (36 degrees) get their label rotated by the
		// start angle around the label point, moved 17 px along the rotated x axis and set at a
		// fixed 20 px. A label is drawn only above 6 percent, so a 25-degree slice (about 6.9
		// percent) still shows one.
		if (percentValue <= 0.10) {
			canvas.rotate(pie.startAngle, xy[0], xy[1]);
			xy[0] = xy[0] + 17;
			textPaint.setTextSize(20);
		}

		if (percentValue > 0.06) {
			if (pie.startAngle > 180) {
				canvas.drawText((strPercent), xy[0], xy[1] + paint.descent()
						+ 5, textPaint);
			} else {
				canvas.drawText( (strPercent), xy[0], xy[1] + paint.descent()
						+ 5, textPaint);
			}
		}

		// Undoes the rotation so the next slice draws unrotated.
		canvas.restore();

	}

	private Double caculatePercent_double(float startAngle, float endAngle) {
		float section = endAngle - startAngle;
		double precentd = section / (double) 360;
		return precentd;
	}

	private String caculatePercent(float startAngle, float endAngle) {
		float section = endAngle - startAngle;
		double precentd = section / (double) 360;
		DecimalFormat df = new DecimalFormat("###,###.00%");
		String percent = df.format(precentd);
		return percent;
	}

	/**
	 * Index 1 to 3 picks which original value to divide by the sum of all three; any other index
	 * returns null. The pattern multiplies by 100 and keeps one to three decimals, e.g. 0.1234
	 * gives "12.34%" and 0.25 gives "25.0%".
	 */
	private String caculatePercentAccordingValue(int i){
		String data1 = originalData[0];
		String data2 = originalData[1];
		String data3 = originalData[2];
		String totalValue = StringHelper.add(data1, data2);
		totalValue = StringHelper.add(totalValue, data3);

		switch(i){
		case 1:
			Double prec = NumberUtil.getDouble(StringHelper.divide(data1, totalValue, 4), 0);
			DecimalFormat df = new DecimalFormat("###,##0.0##%");
			return df.format(prec);

		case 2:
			prec = NumberUtil.getDouble(StringHelper.divide(data2, totalValue, 4), 0);
			df = new DecimalFormat("###,##0.0##%");
			return df.format(prec);
		case 3:
			prec = NumberUtil.getDouble(StringHelper.divide(data3, totalValue, 4), 0);
			df = new DecimalFormat("###,##0.0##%");
			return df.format(prec);
		}

		return null;
	}

	/**
	 * 根據起始角度和結束角度計算文字繪製的中心位置
	 * 
	 * @param startAngle
	 *            開始角度
	 * @param endAngle
	 *            結束角度
	 * @return 中心點位置的座標
	 */
	private float[] caculateCenterPosition(float startAngle, float endAngle) {

		// 從startAngle到endAngle中間的角度
		double centerAngel = getRadians((startAngle + endAngle) / 2);
		// 半徑的一半就是文字中間的位置
		float y = (float) (Math.sin(centerAngel) * pieRect.width() / 4);
		// Example: start 0 and end 90 give a middle of 45 degrees, about 0.785 rad. With a 200 px
		// pieRect both offsets are about 35.4 px, putting the label right of and below the centre,
		// since y grows downward.
		float x = (float) (Math.cos(centerAngel) * pieRect.width() / 4);
		float[] xy = new float[2];
		// 座標以View中心為原點計算，因此需要加上寬高的一半
		xy[0] = getWidth() / 2 + x;
		xy[1] = getHeight() / 2 + y;
		return xy;
	}

	public void setPieValue(int color1, String percent1,
			int color2, String percent2,
			int color3, String percent3 ) {

		String data1 = percent1;
		String data2 = percent2;
		String data3 = percent3;

		// Null, blank or minus-prefixed inputs become "0", so a negative value counts as an empty
		// slice.
		if(data1 == null || data1.trim().equals("") || data1.startsWith("-")){
			data1 = "0";
		}

		if(data2 == null || data2.trim().equals("") || data2.startsWith("-")){
			data2 = "0";
		}

		if(data3 == null || data3.trim().equals("") || data3.startsWith("-")){
			data3 = "0";
		}

		String totalValue = StringHelper.add(data1, data2);
		totalValue = StringHelper.add(totalValue, data3);

		originalData[0] = data1;
		originalData[1] = data2;
		originalData[2] = data3;
		// A zero total clears the slices, but originalData has already been updated.
		if (NumberUtil.getDouble(totalValue, 0) == 0) {
			mPies = new ArrayList<Pie>();
			invalidate();
			return;
		}

		double valueA = NumberUtil.getDouble(data1, 0);
		double valueB = NumberUtil.getDouble(data2, 0);
		double valueC = NumberUtil.getDouble(data3, 0);
		double total = NumberUtil.getDouble(totalValue, 0);

		// Each share is its value over the total, passed through NumberUtil.decimalFormat with 7
		// and parsed back.
		double percentA = NumberUtil.getDouble(NumberUtil.decimalFormat(valueA/(double)total, 7),0.0);
		double percentB = NumberUtil.getDouble(NumberUtil.decimalFormat(valueB/(double)total, 7),0.0);
		double percentC = NumberUtil.getDouble(NumberUtil.decimalFormat(valueC/(double)total, 7),0.0);

		double[] prencents = new double[] { percentA, percentB, percentC };

		// Example: inputs 80, 15 and 5 give shares 0.8, 0.15 and 0.05. getPercents lifts 0.05 to
		// about 0.0694 and sets the largest to 1 − 0.15 − 0.0694 = 0.7806. The data strings are
		// rebuilt as share × total, so getSweepAngle yields share × 360: about 281 and 54 degrees,
		// and the third slice takes the last 25. Labels still read 80.0%, 15.0% and 5.0%.
		prencents = getPercents(prencents);
		data1 = prencents[0] * NumberUtil.getDouble(totalValue, 0)+ "";
		data2 = prencents[1] * NumberUtil.getDouble(totalValue, 0)+ "";
		data3 = prencents[2] * NumberUtil.getDouble(totalValue, 0)+ "";

		// Each slice starts where the previous one ended.
		double startAngle = 0;
		double endAngle = 0;
		ArrayList<Pie> piess= new ArrayList<Pie>();
		double turnValue = getSweepAngle(totalValue,data1);
		endAngle = endAngle + turnValue;
		startAngle = 0;
		piess.add(new Pie(color1, "", startAngle, endAngle,1));
		startAngle = endAngle;
		turnValue = getSweepAngle(totalValue, data2);
		endAngle = endAngle + turnValue;
		piess.add(new Pie(color2, "", startAngle, endAngle,2));
		startAngle = endAngle;
		// 最後一塊補滿到360度
		turnValue = 360;
		// The last end is fixed at 360 rather than computed, so rounding in the first two sweeps
		// leaves no gap or overlap.
		endAngle = turnValue;
		piess.add(new Pie(color3, "", startAngle, endAngle,3));

		mPies = piess;
		invalidate();
	}

	private double getSweepAngle(String pecentTotal,String value){
		// Sweep is value / total (StringHelper.divide with scale argument 4) times 360; if the
		// product can't be parsed as a double, the sweep is 0.
		String angle = StringHelper.divide(value, pecentTotal, 4);
		angle = StringHelper.multiply(angle, "360");
		double turnValue = 0;
		try{
			turnValue = Double.parseDouble(angle);
		}catch(Exception e){

		}
		return turnValue;
	}

	/**
	 * Called by both constructors; pieRect has to exist before onMeasure calls set on it.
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
		divideWidth = 2;
	}

	private float getRadians(float angle) {
		// RA is roughly π/180, so this converts degrees to radians, e.g. 45 gives about 0.785.
		return (float) (RA * angle);
	}

	class Pie {
		public int color;
		public String info;
		public float startAngle = 0;
		public float endAngle = 0;
		public double value = 0;
		public double totalValue = 0;
		/**
		 * 1-based, matching the switch in caculatePercentAccordingValue that picks the
		 * originalData entry for the label.
		 */
		public int index = 0;


		public Pie(int color, String info, double startAngle, double endAngle,int index) {
			this.color = color;
			this.info = info;
			this.startAngle = (float) startAngle;
			this.endAngle = (float) endAngle;
			this.index = index;
		}

	}

	/**
	 * Reads the first three entries; on ties the later index wins, e.g. {0.4, 0.4, 0.2} returns 1.
	 */
	private int getMaxPercentIndex(double[] values){
		if(values == null){
			return -1;
		}
		int index = 0;
		if(values[0] > values[1]){
			if(values[0] > values[2]){
				index = 0;
			}else{
				index = 2;
			}
		}else{
			if(values[1] > values[2]){
				index =1;
			}else{
				index =2;
			}
		}
		return index;
	}

	// 小於10%的比例統一放大，最大的一塊補足剩餘部分
	private double[] getPercents(double[] values){

		// Works in place on the passed array and returns it. Non-positive shares become 0, and
		// positive shares under 0.1 become 0.06944…, which is 25 degrees of a circle, so tiny
		// slices stay visible.
		if(values[0] <= 0){
			values[0] = 0;
		}else if(values[0]<0.1){
			values[0] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4));
		}


		if(values[1] <= 0){
			values[1] = 0;
		}else if(values[1]<0.1){
			values[1] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4));
		}

		if(values[2] <= 0){
			values[2] = 0;
		}else if(values[2]<0.1){
			values[2] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4));
		}

		// The largest share is then recomputed as 1 minus the others, so the three still sum to 1
		// and the enlargement comes out of the biggest slice.
		int maxIndex = getMaxPercentIndex(values);
		values[maxIndex] = 1;
		for(int i=0;i<values.length;i++){
			if(i != maxIndex){
				values[maxIndex] = values[maxIndex] - values[i];
			}
		}
		return values;
	}
}
