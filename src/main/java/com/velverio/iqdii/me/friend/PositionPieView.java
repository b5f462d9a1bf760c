/*
 * Draws a three-row legend: a colored square, a market label and a percentage for each row, in the
 * order N, A, E from top to bottom. onMeasure sets the height to two fifths of the given width.
 * Every coordinate in drawInfoRect is a multiple of height/16, so the layout scales with the view.
 * setPosition replaces the three percentages and invalidates the view so it redraws; before that
 * call they are 30, 30 and 40.
 */
package com.velverio.iqdii.me.friend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PositionPieView extends View {
	private Paint paint;
	private int width,height;
	private int stockA = 30,stockN = 30,stockE = 40;
	private int AColor,NColor,EColor; 
	public PositionPieView(Context context) {
		super(context);
		init();
	}

	public PositionPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division runs before the multiply: width 500 gives 100 * 2 = 200, while width 7
		// gives 1 * 2 = 2.
		height = width / 5 * 2;
		setMeasuredDimension(width , height);
		
		initRect();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawInfoRect(canvas);
		drawPieRect(canvas);
	}
	private void init(){
		paint = new Paint();
		paint.setAntiAlias(true);
		NColor = 0xffc00f0f;
		AColor = 0xff4aa014;
		EColor = 0xffdc5e0a;
	}
	private void initRect(){
		
	}
	private void drawInfoRect(Canvas canvas){
		// With height 160 the unit is 10, so the first square spans x 20 to 50 and y 30 to 50.
		float unit = height / 16f;
		
		RectF rect = new RectF();
		rect.set(2 * unit, 3 * unit, 5 * unit, 5 * unit);
		paint.setColor(NColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint);
		
		rect.set(2 * unit, 7 * unit, 5 * unit, 9 * unit);
		paint.setColor(AColor);
		canvas.drawRect(rect, paint);
		
		rect.set(2 * unit, 11 * unit, 5 * unit, 13 * unit);
		paint.setColor(EColor);
		canvas.drawRect(rect, paint);
		
		paint.setColor(Color.BLACK);
		paint.setTextSize(unit * 1.6f);
		paint.setTextAlign(Paint.Align.LEFT);
		// ascent is negative and descent positive, so subtracting half their sum puts the text's
		// visual center on y = 4 units, the center of the first square.
		float fontHeight = 4 * unit - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText("美股", 6 * unit, fontHeight, paint);
		fontHeight = 8 * unit - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText("A股", 6 * unit, fontHeight, paint);
		fontHeight = 12 * unit - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText("港股", 6 * unit, fontHeight, paint);
		
		
		paint.setColor(NColor);
		fontHeight = 4 * unit - (paint.ascent() + paint.descent()) / 2;
		// The percentages use the same row centers as the labels, start at x = 10 units and take
		// each square's color.
		canvas.drawText(stockN + "%", 10 * unit, fontHeight, paint);
		
		paint.setColor(AColor);
		fontHeight = 8 * unit - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(stockA + "%", 10 * unit, fontHeight, paint);
		
		paint.setColor(EColor);
		fontHeight = 12 * unit - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(stockE + "%", 10 * unit, fontHeight, paint);
	}
	private void drawPieRect(Canvas canvas){
	}
	
	/**
	 * The argument order N, A, E matches the top, middle and bottom rows.
	 */
	public void setPosition(int NStock,int AStock,int EStock){
		this.stockN = NStock;
		this.stockA = AStock;
		this.stockE = EStock;
		this.invalidate();
	}
}
