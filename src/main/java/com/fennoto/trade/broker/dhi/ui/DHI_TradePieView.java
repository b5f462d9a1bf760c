/*
 * Draws a three-slice pie chart and labels each slice with its real share of the sum. setPieValue
 * cleans the three input strings and saves them in originalData. It then widens small shares,
 * turns the adjusted shares into angles and swaps in a new list of Pie slices. onMeasure sizes the
 * view and fits a centred square pieRect. onDraw then paints each slice through drawPie, which
 * reads that rectangle and the saved strings. Drawing uses the pieRect computed in the most recent
 * onMeasure.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DHI_TradePieView extends View {

	// view size
	private int width; 
	private int height;
	
	// view default size
	private static final int desiredWidth = 200; 
	private static final int desireHeight = 200; 
	
	private static final double PI = 3.1415;
	/**
	 * getRadians multiplies by this factor to turn the degree angles that drawArc uses into
	 * radians for Math.sin and Math.cos.
	 */
	private static final double RA = 0.01745;
	
	private Paint paint;
	private Paint textPaint;
	
	// data
	private ArrayList<Pie> mPies = new ArrayList<DHI_TradePieView.Pie>();  // pie信息
	private RectF pieRect; // pie大小
	private int divideColor; // 分隔线颜色
	private float divideWidth; // 分隔线宽度
	
	/**
	 * Cleaned input strings in slice order (total, global, domestic). Labels read them by
	 * Pie.index - 1, so they show the true shares rather than the widened sweeps.
	 */
	private String[] originalData = new String[3];
	 
	/**
	 * One slice. Its angles are in degrees, measured clockwise from the 3 o'clock axis as drawArc
	 * takes them, and index is 1-based.
	 */
	class Pie {
		public int color;// 颜色
		public String info;// 信息
		public float startAngle; // 起始角度
		public float endAngle; // 结束角度
		public int index; // 第几块

		public Pie(int color, String info, double startAngle, double endAngle,int index) {
			this.color = color;
			this.info = info;
			this.startAngle = (float) startAngle;
			this.endAngle = (float) endAngle;
			this.index = index;
		}

		public double value;
		public double totalValue;
		
	}
	
	public DHI_TradePieView(Context context) {
		super(context);
		// init data
		initData();
	}
	
	public DHI_TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// init data
		initData();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// WIDTH
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		switch(wSpecMode){
		case MeasureSpec.AT_MOST:
			width = Math.min(wSpecSize, desiredWidth);
			break;
		case MeasureSpec.UNSPECIFIED:
			width = desiredWidth;
			break;
		case MeasureSpec.EXACTLY:
			width = wSpecSize;
			break;
		}
		
		// Height
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		switch(hSpecMode){
		case MeasureSpec.AT_MOST:
			height = Math.min(hSpecSize, desireHeight);
			break;
		case MeasureSpec.UNSPECIFIED:
			height = desireHeight;
			break;
		case MeasureSpec.EXACTLY:
			height = hSpecSize;
			break;
		}
		setMeasuredDimension(width, height);
		
		
		// calculate pie rect
		int length;
		if (width > height) {
			length = height;
		} else {
			length = width;
		}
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
	
	private void drawPie(Canvas canvas, Pie pie) {
		
		// draw inner color
		paint.setColor(pie.color);
		paint.setStyle(Paint.Style.FILL);
		// Because useCenter is true, the arc is filled as a wedge to the centre.
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
		
		// draw divide line
		paint.setColor(divideColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(divideWidth);
		paint.setColor(divideColor);
		// The same wedge is stroked in divideColor, which draws the separating lines between
		// neighbouring slices.
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);

		canvas.save();
		
		
		// Slices under 10 degrees get no label.
		if(pie.endAngle - pie.startAngle < 10){
			return;
		}
		// draw text inner pie
		float[] position = caculateCenterPosition(pie.startAngle, pie.endAngle);
		String text = caculatePercentAccordingValue(pie.index);
		Double percent =  caculatePercent_double(pie.startAngle, pie.endAngle);
		paint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(DeviceInfoHelper.screenDensity * 11.0f);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1f);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE); 
		textPaint.setTextAlign(Align.CENTER);
		
		// For shares up to 0.1 (36 degrees), the canvas turns by the start angle around the label
		// point and the text is shifted right by 17 with a 20px size, so it fits along the narrow
		// wedge.
		if(percent <= 0.1){
			canvas.rotate(pie.startAngle, position[0], position[1]);
			 
			position[0] = position[0] + 17;
			textPaint.setTextSize(20f);
			
		 
		}
				
		
		// Text is drawn only above 0.06 (21.6 degrees), so slices between 10 and 21.6 degrees stay
		// unlabelled.
		if(percent > 0.06){
			
			if(pie.startAngle > 180){
				canvas.drawText(text, position[0], position[1] + paint.descent() + 5, textPaint);				
			}else{
				
				canvas.drawText(text, position[0], position[1] + paint.descent() + 5, textPaint);
			}
			
		}
		
		canvas.restore();
		 
	}
	
	private Double caculatePercent_double(float startAngle, float endAngle){
		float V = endAngle - startAngle;
		double percent =(double) (V / 360d);
		
		 
		return percent;
	}
	
	private String caculatePercent(float startAngle, float endAngle) {
		float V = endAngle - startAngle;
		double percent =(double)(V / 360d);
		
		return new DecimalFormat("###,###.00%").format(percent);
	}
	
	//计算百分比
	private String caculatePercentAccordingValue(int index){
		String total = StringHelper.add(originalData[0], originalData[1]);
		total = StringHelper.add(total, originalData[2]);
		double percent = NumberUtil.getDouble(StringHelper.divide(originalData[index-1], total, 4),0.0);
		return new DecimalFormat("###,##0.0##%").format(percent);
	}
	
	// 计算文字中心坐标
	private float[] caculateCenterPosition(float startAngle, float endAngle) {
		// The label point lies on the mid angle at a quarter of the rect width, which is half the
		// radius, measured from the view centre. That centre matches the pie centre because
		// onMeasure centres pieRect.
		float averageAngle = (startAngle + endAngle) / 2;
		double radians = getRadians(averageAngle);
		float deltaY = (float) (Math.sin(radians) * pieRect.width() / 4);
		float deltaX = (float) (Math.cos(radians) * pieRect.width() / 4);
		float[] position = { getWidth() / 2 + deltaX, getHeight() / 2 + deltaY };
		return position;
	}
	
	
	/**
	 * Returns value/total (4 digits) times 360. It gives 0 when the product string fails to parse.
	 */
	private double getSweepAngle(String total, String value){
		
		String d = StringHelper.divide(value, total, 4);
		String s = StringHelper.multiply(d, "360");
		
		 
		 double dd = 0;
		 try{
			 dd = Double.parseDouble(s);
		 }catch(Exception ex){
			 
		 }
		 return dd;
	}
	
	public void setPieValue(int totalColor, String totalValue, int globalColor, String globalValue, int domesticColor, String domesticValue){
			
		// Null, blank or negative-looking inputs count as "0".
		if(totalValue == null || totalValue.trim().equals("") || totalValue.startsWith("-")) totalValue = "0";
		if(globalValue == null || globalValue.trim().equals("") || globalValue.startsWith("-")) globalValue = "0";
		if(domesticValue == null || domesticValue.trim().equals("") || domesticValue.startsWith("-")) domesticValue = "0";
		double sweepAngle_total = 0;
		double sweepAngle_global = 0;
		
		String total = StringHelper.add(totalValue, globalValue);
		total = StringHelper.add(total, domesticValue);
		
		originalData[0] = totalValue;
		originalData[1] = globalValue;
		originalData[2] = domesticValue;
		// When the sum is not positive, the chart is cleared and nothing is drawn.
		if (NumberUtil.getDouble(total, 0) <= 0) {
			mPies = new ArrayList<Pie>();
			invalidate();
			return;
		}
		

		
		// Each share is value/sum rounded to 7 decimals.
		double percent_total = NumberUtil.getDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(totalValue, 0) / NumberUtil.getDouble(total, 0), 7), 0);
		double percent_global = NumberUtil.getDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(globalValue, 0) / NumberUtil.getDouble(total, 0), 7), 0);
		double percent_dodmestic = NumberUtil.getDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(domesticValue, 0) / NumberUtil.getDouble(total, 0), 7), 0);
		
		double[] percents = {percent_total,percent_global,percent_dodmestic};
		percents = getPercents(percents); //调整份额
		
		// Each value is rebuilt from the adjusted shares, so the sweep angles follow the widened
		// sizes.
		totalValue = "" + NumberUtil.getDouble(total, 0) * percents[0];
		globalValue = "" + NumberUtil.getDouble(total, 0) * percents[1];
		domesticValue = "" + NumberUtil.getDouble(total, 0) * percents[2];
		
		// percent 保持显示原来的值

		 
		
		 
		sweepAngle_total = getSweepAngle(total, totalValue);
		sweepAngle_global = getSweepAngle(total, globalValue);
		
		
		
		double startAngle = 0;
		double endAngle = sweepAngle_total;
		ArrayList<Pie> pies = new ArrayList<Pie>();
		
		// Slices are laid end to end from 0 degrees. The third one always closes at 360, which
		// takes up any rounding left by the first two.
		pies.add(new Pie(totalColor, "", startAngle, endAngle,1));
		startAngle = endAngle;
		endAngle += sweepAngle_global;
		pies.add(new Pie(globalColor, "", startAngle, endAngle,2));
		startAngle = endAngle;
		endAngle = 360;
		pies.add(new Pie(domesticColor, "", startAngle, endAngle,3));
		
		mPies = pies;
		invalidate();
		 
	}
	
	/**
	 * Both paints are built once here. drawPie only changes their colour, style and text settings
	 * per slice.
	 */
	private void initData() {
		
		paint = new Paint();
		paint.setAntiAlias(true);
	
		  
		textPaint = new Paint();
		textPaint.setTextSize(DeviceInfoHelper.screenDensity * 11.0f);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1f);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE); //设置字体
		textPaint.setTextAlign(Align.CENTER);
		 
		pieRect = new RectF();
		divideColor = Color.WHITE;
		divideWidth = 2f;
		 
	}
	
	private float getRadians(float ang){
		float radians = (float) (RA * ang);
		return radians; 
	}
	
	/**
	 * Ties go to the later index because each comparison uses strict >. For example, {0.5, 0.5,
	 * 0.2} gives 1. A null array gives -1.
	 */
	private int getMaxPercentIndex(double[] percent){
		int index = -1;
		if(percent == null){
			index = -1;
		}else{
			
			if(percent[0] > percent[1]){ // 第1个和第2个比
				
				// 第1和第3个比较
				if(percent[0] > percent[2]){
					index = 0;
				}else{
					index = 2;
				}
				
			}else{
				
				// 第2和第3个比较
				if(percent[1] > percent[2]){
					index = 1;
				}else{
					index = 2;
				}
				
			}
		}
		return index;
	}
	
	/**
	 * Non-positive shares become 0, and positive shares under 0.1 are raised to 25/360 rounded to
	 * 4 digits (0.0694). The largest share then becomes 1 minus the others, so the total stays 1.
	 * For example, {0.05, 0.45, 0.5} becomes {0.0694, 0.45, 0.4806}.
	 */
	private double[] getPercents(double[] percents){
		
		if(percents[0] <= 0){
			percents[0] = 0;
		}
		else if(percents[0] < 0.1){
			percents[0] = Double.parseDouble(NumberUtil.decimalFormat(25/(double)360, 4));
		}
		
		if(percents[1] <= 0){
			percents[1] = 0;
		}
		else if(percents[1] < 0.1){
			percents[1] = Double.parseDouble(NumberUtil.decimalFormat(25/(double)360, 4));
		}
		
		if(percents[2] <= 0){
			percents[2] = 0;
		}
		else if(percents[2] < 0.1){
			percents[2] = Double.parseDouble(NumberUtil.decimalFormat(25/(double)360, 4));
		}
		
		int index = getMaxPercentIndex(percents);
		percents[index] = 1;
		for(int i = 0; i < percents.length; i++){
			if(i != index){
				percents[index] -= percents[i];
			}
		}
		
		return percents;
		
	}
}
