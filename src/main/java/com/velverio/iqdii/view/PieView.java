/*
 * Draws a square, donut-style pie chart of four capital-flow shares, with a callout box for each
 * nonzero slice and a title in the middle. Callers pass raw amounts to setCapitalFlow, which turns
 * them into integer percentages that sum toward 100 and requests a redraw. onMeasure sizes the
 * square view and the pie rectangle. onDraw then lays down the slices, covers their centre with
 * concentric discs and rings, and writes the title. The slice helpers share the running startAngle
 * and one Paint, so each helper resets the colour and style it needs, and onDraw resets startAngle
 * to 0 before drawing them.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View{
	/**fillColors：填充颜色，strokeColor：边界颜色，textColor：文字颜色，strokeWidth：边界宽度*/
	private int[] fillColors;//{0xFFCA3700, 0xFF4AA014, 0xFF961F03, 0xFF2F6C0D}
	/**
	 * startAngle holds the running slice boundary in whole degrees, and each slice helper adds its
	 * sweep to it. Because the field is an int, the compound addition drops fractions: a 33% slice
	 * sweeps 118.8 degrees but advances startAngle only to 118.
	 */
	private int startAngle,strokeColor,textColor,strokeWidth;
	private float pieLength;//pie的大小（直径）
	/**
	 * PI bounds the quadrant tests in drawTipRect, whose angles have already been converted to
	 * radians by getRadians.
	 */
	private final static double PI=3.1415;
	/**
	 * RA is the radians-per-degree factor applied in getRadians, so 90 degrees becomes 1.5705.
	 */
	private final static double RA=0.01745;
	/**下面这四个int是显示的数值（百分比）*/
	private int mainIn,mainOut,retailIn,retailOut;
	/**
	 * pieRect is reused across measures and positioned by setPieRectF. Every slice, ring and
	 * callout anchor takes its centre from it.
	 */
	private RectF pieRect;
	/**
	 * One Paint is shared by every drawing step, so colour, style, stroke width, text size,
	 * alignment and typeface carry over from one call to the next unless they are reset.
	 */
	private Paint paint;
	private String pieName;

	private int width, height;
	/**
	 * tipsColor keeps the int default of 0, a fully transparent colour, until setTipsColor is
	 * called, so callout category labels stay invisible before then.
	 */
	private int tipsColor;

	//仅在java代码中会用到，xml中写了不会调用
	//----------------------------------------------
	public PieView(Context context){
		super(context);
		init();
		initStyle();
	}
	//----------------------------------------------

	/**在xml中使用时调用此构造*/
	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initStyle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	//获取宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The height from the spec is stored but plays no part in sizing; the width alone drives
		// both dimensions and the pie.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, width);//强制设置为正方形
		
		pieLength=width/2;//pie的直径为宽度的一半
		setPieRectF();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Reset here because each slice helper advances startAngle; without this, a second draw
		// would start where the previous one stopped.
		startAngle=0;//默认从0°开始
		float cx = pieRect.centerX();
		float cy = pieRect.centerY();
		float radius = pieRect.width()/2;//半径
		
		// Before the first measure, pieLength is 0 and pieRect is empty, so no slices are drawn;
		// the discs and title below still run, at zero size.
		if(pieLength>0){//pie的大小不能小于0

			// Slices are drawn in the order retailOut, mainOut, mainIn, retailIn, so retailIn
			// comes last and takes whatever angle remains, absorbing the truncation from the int
			// startAngle.
			if(mainIn > 0 || mainOut > 0 ||retailIn > 0 || retailOut > 0){
				// Only the two built-in titles are swapped between the no-data wording and the
				// flow wording; a name set through setPieName that matches neither is left as it
				// is.
				if("暂无数据".equals(pieName)) pieName = "资金流向";
				drawRetailOut(canvas);
				drawMainOut(canvas);
				drawMainIn(canvas);
				drawRetailIn(canvas);
			} else{
				//画最外层的圆
				if("资金流向".equals(pieName)) pieName = "暂无数据";
				drawEmptyCapital(canvas);
			}
		}


		//--------------------------------------------
		paint.setColor(0xFF2F353E);//圆的颜色
		paint.setStyle(Paint.Style.FILL);
		// Filling this disc at ten fifteenths of the radius covers the inner part of the slices
		// and turns the pie into a ring. The edge stroke and the smaller disc at six fifteenths
		// then add a second band.
		canvas.drawCircle(cx, cy,radius*10/15, paint);

		paint.setColor(0xFF0A0A0C);//圆的颜色
		paint.setStrokeWidth(3.2f);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, cy,radius*10/15, paint);

		paint.setColor(0xFF1D2227);//圆的颜色
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx,cy,radius*6/15,paint);
		
		// 最内层的边框
		paint.setColor(0xFF0A0A0C);//圆的颜色
		paint.setStrokeWidth(2.5f);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx,cy,radius*6/15,paint);
		
		// 输出饼图中间的文字
		paint.setColor(0xFFD2D4D4);
		// Text size scales with the radius, so a 100 px radius gives 14.3 px text. The DEFAULT
		// typeface set next undoes the bold that drawTipRect leaves on the paint.
		paint.setTextSize(radius/7);
		paint.setTypeface(Typeface.DEFAULT);//字体
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		float bgY = paint.descent() + 3;
		canvas.drawText(pieName, 
				cx, 
				cy - (paint.ascent() + paint.descent())/2, //让文字竖直居中
				paint);
		
		// 画最外面一环
		 paint.setColor(0xFF2D3031);
		 paint.setStyle(Paint.Style.STROKE);
		 // The outer band is stroked centred on the pie rim, so half its width, radius/32, lies
		 // outside the rim; the thin dark circle at radius + radius/32 traces that outer edge.
		 paint.setStrokeWidth(radius/16 );
		 canvas.drawCircle(cx, cy,radius, paint);
		 
		 paint.setColor(0xFF0A0A0C);
		 paint.setStrokeWidth(2);
		 canvas.drawCircle(cx, cy,radius + radius/32, paint);
		 //--------------------------------------------
	}

	//需要在倾向饼图前设置。
	public void setTipsColor(int color){
		this.tipsColor = color;
	}

	/**需要由外界调用的方法，控制显示数值（注意是数值不是百分比），四个float分别是主力流入 主力流出 散户流入 散户流出*/
	public void setCapitalFlow(float mainIn,float mainOut,float retailIn,float retailOut){
		//乘以100是为了得到(整数的)百分比
		float everyPie = mainIn+mainOut+retailIn+retailOut;
		// When the total is zero or negative, nothing is stored and no redraw is requested, so the
		// previous percentages keep showing.
		if(everyPie > 0){
			//将mainIn等都变成百分比
			this.mainIn = Math.round(mainIn * 100 / everyPie);	//Math.round(11.5)的结果为12，Math.round(-11.5)的结果为-11.
			this.mainOut = Math.round(mainOut * 100 / everyPie);
			this.retailIn = Math.round(retailIn * 100 / everyPie);
			this.retailOut = Math.round(retailOut * 100 / everyPie);

			//很有可能四舍五入之后不等于100%
			int diff = this.mainIn + this.mainOut + this.retailIn + this.retailOut - 100;
			// Each field is nudged at most once, in the order mainIn, mainOut, retailIn,
			// retailOut, and only if it is above 2, so small slices are never trimmed. Example:
			// inputs 1, 1, 0, 6 (total 8) round to 13, 13, 0, 75, which sum to 101; diff is 1,
			// mainIn drops to 12, and the sum becomes 100.
			if(diff > 0){//比100大  往小里面减
				if(this.mainIn > 2 && diff > 0){
					this.mainIn -= 1;
					diff -= 1;
				}
				if(this.mainOut > 2 && diff > 0){
					this.mainOut -= 1;
					diff -= 1;
				}
				if(this.retailIn > 2 && diff > 0){
					this.retailIn -= 1;
					diff -= 1;
				}
				if(this.retailOut > 2 && diff > 0){
					this.retailOut -= 1;
					diff -= 1;
				}
			}
			// Adding works the same way: each field gets at most one step, and only if it passes
			// the test on its line, which keeps zero slices empty. Example: inputs 1, 1, 1, 0
			// round to 33 each for a sum of 99; diff is -1, and mainIn becomes 34.
			if(diff < 0){//比100小  往里面加
				if(this.mainIn > 0 && diff < 0){
					this.mainIn += 1;
					diff += 1;
				}
				if(this.mainOut > 0 && diff < 0){
					this.mainOut += 1;
					diff += 1;
				}
				if(this.retailIn > 2 && diff < 0){
					this.retailIn += 1;
					diff += 1;
				}
				if(this.retailOut > 0 && diff < 0){
					this.retailOut += 1;
					diff += 1;
				}
			}
			// invalidate must be called on the UI thread.
			invalidate();//view重画方法，进入onDraw方法
		}
	}
	
	/**需要由外界调用的方法，设置pie中间文字*/
	public void setPieName(String pieName){
		this.pieName = pieName;
	}

	/**初始化数据*/
	private void init(){
		mainIn = mainOut = retailOut = retailIn = startAngle = 0;
		paint = new Paint();
		paint.setAntiAlias(true);
		pieRect = new RectF();
		pieLength = 0;
		// The view starts with the no-data title, which onDraw swaps for the flow title once any
		// share is positive.
		pieName = "暂无数据";
	}
	/**初始化（自定义xml控件）样式*/
	private void initStyle(){
		strokeColor = 0xFF280800;//边界颜色
		// The colour index order is 0 mainIn, 1 mainOut, 2 retailIn, 3 retailOut, matching the
		// slice helpers; each slice and its callout box use the same colour.
		fillColors = new int[]{0xFFCA3700, 0xFF4AA014, 0xFF961F03, 0xFF2F6C0D};//填充颜色
		textColor = 0xFFD2D4D4;//文字颜色
		strokeWidth = 2;//边界宽度
		setPadding(10,10,10,10);
	}
	
	/**设置pie所在的矩形，居中放置，边长为pieLength*/
	private void setPieRectF(){
		// The square has a margin of pieLength/2 on each side, which centres it in a view twice as
		// wide. Example: width 400 gives pieLength 200, a rectangle spanning 100 to 300 on both
		// axes, and a centre at 200.
		pieRect.set(pieLength/2, pieLength/2, pieLength/2+pieLength, pieLength/2+pieLength);
	}
	
	//主力流入
	private void drawMainIn(Canvas canvas)
	{
		// At 0% the whole helper is skipped, so no zero-width slice or callout is drawn and
		// startAngle does not move.
		if(mainIn > 0){
			// 计算角度
			float sweepAngle = mainIn *360/100.0f;
			// 画主力流入
			paint.setColor(fillColors[0]);
			paint.setStyle(Paint.Style.FILL);
			// The same arc is drawn twice, filled and then stroked with strokeColor. Because
			// useCenter is true, each wedge gets a border along its curved edge and both radii.
			canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
			// 画边界
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
			// 提示框的颜色
			paint.setColor(fillColors[0]);
			paint.setStyle(Paint.Style.FILL);
			// 中心点以及半径
			float cx = pieRect.centerX();
			float cy = pieRect.centerY();
			// Callouts anchor 30 px beyond the pie's radius; with pieLength 200, that is 130 px
			// from the centre.
			float tipR = pieLength / 2 + 30;//主力流入、主力流出、散户流入、散户流出用到的参数
			// The slice's middle angle is converted to radians for cos and sin. Android angles run
			// clockwise from the positive x axis with y pointing down, so a 45-degree midpoint
			// puts the anchor to the lower right.
			float hudu = getRadians(startAngle + sweepAngle / 2);
	        float tipX =  cx+ (float) Math.cos(hudu) * tipR;
            float tipY =  cy+ (float) Math.sin(hudu) * tipR;
            drawTipRect(canvas, hudu, tipX, tipY, mainIn, "主力流入");
			startAngle += sweepAngle;//赋值后角度增长
		}
	}
	
	//主力流出
	private void drawMainOut(Canvas canvas)
	{
		if(mainOut > 0){
			// 计算角度
			float sweepAngle = mainOut * 360 / 100.0f;
			// 画主力流出
			paint.setColor(fillColors[1]);//主力流出：绿色
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
			// 画边界
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
			// 提示框的颜色
			paint.setColor(fillColors[1]);
			paint.setStyle(Paint.Style.FILL);
			// 中心点以及半径
			float cx = pieRect.centerX();
			float cy = pieRect.centerY();
			//主力流入、主力流出、散户流入、散户流出用到的参数
			float tipR = pieLength / 2 + 30;
			float hudu = getRadians(startAngle + sweepAngle / 2);
			float tipX = cx + (float) Math.cos(hudu) * tipR;
			float tipY = cy + (float) Math.sin(hudu) * tipR;
			drawTipRect(canvas, hudu, tipX, tipY, mainOut, "主力流出");
			startAngle += sweepAngle;
		}
	}
	
	//散户流入    占满剩余角度，用360-startAngle
	private void drawRetailIn(Canvas canvas)
	{
		// Unlike the other slices, this one sweeps 360 - startAngle and closes the circle whatever
		// its percentage. For example, after three 25% slices startAngle is 270, so this slice
		// takes the last 90 degrees.
		if(retailIn > 0){
			// 计算角度
			float sweepAngle = 360 - startAngle;
			// 画散户流入
			paint.setColor(fillColors[2]);//散户流入：红色
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(pieRect, startAngle,sweepAngle, true, paint);
			// 画边界
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawArc(pieRect,startAngle, sweepAngle, true, paint);
			// 提示框的颜色
			paint.setColor(fillColors[2]);
			paint.setStyle(Paint.Style.FILL);
			// 中心点以及半径
			float cx = pieRect.centerX();
			float cy = pieRect.centerY();
			//主力流入、主力流出、散户流入、散户流出用到的参数
			float tipR = pieLength / 2 + 30;
			float hudu = getRadians(startAngle + sweepAngle / 2);
			float tipX = cx + (float) Math.cos(hudu) * tipR;
			float tipY = cy + (float) Math.sin(hudu) * tipR;
			drawTipRect(canvas, hudu, tipX, tipY, retailIn, "散户流入");
			startAngle += sweepAngle;
		}
	}
	
	//散户流出     从0开始画
	private void drawRetailOut(Canvas canvas)
	{
		// This helper runs first, right after onDraw resets startAngle, so the retailOut slice
		// begins at the 3 o'clock position.
		if(retailOut > 0){
			// 计算角度
			float sweepAngle = retailOut * 360 / 100.0f;
			// 画散户流出
			paint.setColor(fillColors[3]);//散户流出：深绿色
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
			// 画边界
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawArc(pieRect, startAngle, sweepAngle, true, paint);
			// 提示框的颜色
			paint.setColor(fillColors[3]);
			paint.setStyle(Paint.Style.FILL);
			// 中心点以及半径
			float cx = pieRect.centerX();
			float cy = pieRect.centerY();
			//主力流入、主力流出、散户流入、散户流出用到的参数
			float tipR = pieLength / 2 + 30;
			float hudu = getRadians(startAngle + sweepAngle / 2);
			float tipX = cx + (float) Math.cos(hudu) * tipR;
			float tipY = cy + (float) Math.sin(hudu) * tipR;
			drawTipRect(canvas, hudu, tipX, tipY, retailOut, "散户流出");
			startAngle += sweepAngle;
		}
	}
	
	/**
	 * A grey disc at the pie's full radius, shown when every share is 0; the rings and title in
	 * onDraw are still drawn over it.
	 */
	private void drawEmptyCapital(Canvas canvas) {
		//没数据的灰色背景
		paint.setColor(0xFF666666);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), pieLength / 2,
				paint);
	}

	private void drawTipRect(Canvas canvas, float startAngle, float tipX, float tipY, int number, String info){
        // The box size follows the view width: width 400 gives a 40 by 20 box, 13 px number text
        // (from int division) and label text of about 11.4 px. The gap values offset the box from
        // the anchor.
        int rectWidth = width / 10;
        int rectHeight = rectWidth / 2;
        int gapX1 = 20;
        int gapX2 = 15;
        int gapY1 = 20;
        float txtSizeNumber = rectWidth / 3;
        float txtSizeInfo = rectWidth / 3.5f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);//设置粗体
        // The parameter carries radians despite its name. The branches choose the box's side by
        // quadrant, with y pointing down: below PI/2 goes lower right, below PI lower left, below
        // 3PI/2 upper left, and anything else upper right. A 45-degree midpoint (0.785) takes the
        // first branch.
        if(startAngle < PI/2){
        	//右下方
        	Path maskPath = new Path();
        	// The path runs from the anchor diagonally to the box's near corner, then around the
        	// box and back, so the pointer and box fill as one shape; the repeated lineTo to the
        	// same point adds no length.
        	maskPath.moveTo(tipX, tipY);
        	maskPath.lineTo(tipX+gapY1, tipY+gapX1);//直角三角形那么点儿的斜边
        	maskPath.lineTo(tipX+gapY1, tipY+gapX1);
			maskPath.lineTo(tipX+gapY1, tipY+gapX1+rectHeight);
			maskPath.lineTo(tipX+gapY1+rectWidth, tipY+gapX1+rectHeight);
			maskPath.lineTo(tipX+gapY1+rectWidth, tipY+gapX1);
			maskPath.lineTo(tipX+gapY1+gapX2, tipY+gapX1);
			maskPath.close();
			//大矩形
			canvas.drawPath(maskPath, paint);
			//写百分比
			paint.setTextSize(txtSizeNumber);
			paint.setColor(textColor);
			float perX1 = tipX+gapY1+rectWidth/2;
			float perY1 = tipY+gapX1 + rectHeight/2 - (paint.descent()+paint.ascent())/2;
			canvas.drawText(String.valueOf(number)+"%", perX1, perY1, paint);
			//写类目
			paint.setTextSize(txtSizeInfo);
			paint.setColor(tipsColor);
			float infoX1 = tipX+gapY1+rectWidth/2;
			// The label sits below the box: its baseline is 1.8 box heights under the box's top
			// edge, which is 0.8 heights below its bottom.
			float infoY1 = tipY+gapX1+rectHeight*2*0.90f;
			canvas.drawText(info, infoX1, infoY1, paint);

        } else if (startAngle < PI){
        	//左下方
        	Path maskPath = new Path();
			maskPath.moveTo(tipX, tipY);
			maskPath.lineTo(tipX-gapY1, tipY+gapX1);//直角三角形那么点儿的斜边
			maskPath.lineTo(tipX-gapY1, tipY+gapX1);
			maskPath.lineTo(tipX-gapY1, tipY+gapX1+rectHeight);
			maskPath.lineTo(tipX-gapY1-rectWidth, tipY+gapX1+rectHeight);
			maskPath.lineTo(tipX-gapY1-rectWidth, tipY+gapX1);
			maskPath.lineTo(tipX-gapY1-gapX2, tipY+gapX1);
			maskPath.close();
			//大矩形
			canvas.drawPath(maskPath, paint);
			//写百分比
			paint.setTextSize(txtSizeNumber);
			paint.setColor(textColor);
			float perX2 = tipX-gapY1-rectWidth+rectWidth/2;
			float perY2 = tipY+gapX1 + rectHeight/2 - (paint.descent()+paint.ascent())/2;//让文字竖直居中
			canvas.drawText(String.valueOf(number)+"%", perX2, perY2, paint);
			//写类目
			paint.setTextSize(txtSizeInfo);
			paint.setColor(tipsColor);
			float infoX2 = tipX-gapY1-rectWidth+rectWidth/2;
			float infoY2 = tipY+gapX1+rectHeight*2*0.9f;
			canvas.drawText(info, infoX2, infoY2, paint);

		} else if (startAngle < PI*3/2){
			//左上方
			Path maskPath = new Path();
			// In the upper quadrants the box is mirrored above the anchor, so the vertical offsets
			// are subtracted instead of added.
			maskPath.moveTo(tipX, tipY);
			maskPath.lineTo(tipX-gapY1, tipY-gapX1);//直角三角形那么点儿的斜边
			maskPath.lineTo(tipX-gapY1, tipY-gapX1);
			maskPath.lineTo(tipX-gapY1, tipY-gapX1-rectHeight);
			maskPath.lineTo(tipX-gapY1-rectWidth, tipY-gapX1-rectHeight);
			maskPath.lineTo(tipX-gapY1-rectWidth, tipY-gapX1);
			maskPath.lineTo(tipX-gapY1-gapX2, tipY-gapX1);
			maskPath.lineTo(tipX, tipY);
			maskPath.close();
			//大矩形
			canvas.drawPath(maskPath, paint);
			//写百分比
			paint.setTextSize(txtSizeNumber);
			paint.setColor(textColor);
			float perX3 = tipX-gapY1-rectWidth+rectWidth/2;
			float perY3 = tipY-gapX1-rectHeight+rectHeight/2 - (paint.descent()+paint.ascent())/2;
			canvas.drawText(String.valueOf(number)+"%", perX3, perY3, paint);
			//写类目
			paint.setTextSize(txtSizeInfo);
			paint.setColor(tipsColor);
			float infoX3 = tipX-gapY1-rectWidth+rectWidth/2;
			// Subtracting ascent and descent moves the baseline down by the ascent minus the
			// descent, which still leaves the label just above the box's top edge instead of
			// overlapping it.
			float infoY3 = tipY-gapX1-rectHeight*2*0.90f - paint.ascent() - paint.descent();
			canvas.drawText(info, infoX3, infoY3, paint);

		} else {
			//右上方
			Path maskPath= new Path();
			maskPath.moveTo(tipX, tipY);
			maskPath.lineTo(tipX+gapY1, tipY-gapX1);//直角三角形那么点儿的斜边
			maskPath.lineTo(tipX+gapY1, tipY-gapX1);
			maskPath.lineTo(tipX+gapY1, tipY-gapX1-rectHeight);
			maskPath.lineTo(tipX+gapY1+rectWidth, tipY-gapX1-rectHeight);
			maskPath.lineTo(tipX+gapY1+rectWidth, tipY-gapX1);
			maskPath.lineTo(tipX+gapY1+gapX2, tipY-gapX1);
			maskPath.lineTo(tipX, tipY);
			maskPath.close();
			//大矩形
			canvas.drawPath(maskPath, paint);
			//写百分比
			paint.setTextSize(txtSizeNumber);
			paint.setColor(textColor);
			float perX4 = tipX+gapY1+rectWidth/2;
			float perY4 = tipY-gapX1-rectHeight+rectHeight/2 - (paint.descent()+paint.ascent())/2;//为了文字居中
			canvas.drawText(String.valueOf(number)+"%", perX4, perY4, paint);
			//写类目
			paint.setTextSize(txtSizeInfo);
			paint.setColor(tipsColor);
			float infoX4 = tipX+gapY1+rectWidth/2;
			float infoY4 = tipY-gapX1-rectHeight*2*0.90f-paint.ascent()-paint.descent();
			canvas.drawText(info, infoX4, infoY4, paint);

		}

    }
    
	// 角度转弧度
	private float getRadians(float dstAngle) {
		// For example, 180 degrees gives 3.141.
		return (float)(RA * dstAngle);
	}
}
