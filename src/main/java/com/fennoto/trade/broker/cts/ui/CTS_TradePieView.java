/*
 * Draws a three-slice pie chart from three numeric strings and labels each large enough slice with
 * its real percentage. setPieValue cleans the inputs, keeps them in originalData, turns them into
 * adjusted shares with getPercents, converts those into sweep angles, then swaps in a new mPies
 * list and invalidates. onDraw then paints every Pie through drawPie. Slice sizes come from the
 * adjusted shares, where small parts are raised to a floor and the largest part takes up the
 * difference. Labels are recomputed from the unadjusted originalData, so a label can show a
 * different share than its slice's visible size. onMeasure must run before drawing so that pieRect
 * holds the square the arcs fill.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 自制 饼状图表显示控件
 */
public class CTS_TradePieView extends View {

    /**
     * Fallback size in pixels when the parent leaves a dimension unspecified, and the upper bound
     * under AT_MOST.
     */
    private static final int desiredWidth = 200;
    private static final int desireHeight = 200;

    private static final double PI = 3.1415;
    /**
     * Degrees-to-radians factor, close to pi/180, used by getRadians.
     */
    private static final double RA = 0.01745;


    private Paint paint;
    private Paint textPaint;//文字的画笔
    /**
     * Square bounds of the pie, recomputed on every measure pass and shared by all slices and the
     * label positions.
     */
    private RectF pieRect;


    private int width;
    private int height;

    /**
     * Replaced as a whole by setPieValue rather than edited in place; an empty list draws nothing.
     */
    private ArrayList<Pie> mPies = new ArrayList<Pie>();
    private int divideColor;
    private float divideWidth;

    /**
     * Holds the inputs after cleaning, with index 0-2 matching Pie.index 1-3; labels read them so
     * they show the real share rather than the adjusted one.
     */
    private String[] originalData = new String[3];//保存三个要显示数的数值,随后根据这些数和显示的种类就能算出 对应的 比例部分

    public CTS_TradePieView(Context context) {
        super(context);
        initData();
    }

    public CTS_TradePieView(Context context, AttributeSet s) {
        super(context, s);
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each dimension follows its spec mode, for example AT_MOST 500 gives 200 and EXACTLY 300
        // gives 300.
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (specModeWidth) {
        case MeasureSpec.UNSPECIFIED:
            width = desiredWidth;
            break;
        case MeasureSpec.AT_MOST:
            width = Math.min(specSizeWidth, desiredWidth);
            break;
        case MeasureSpec.EXACTLY:
            width = specSizeWidth;
            break;
        }
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        switch (specModeHeight) {
        case MeasureSpec.UNSPECIFIED:
            height = desireHeight;
            break;
        case MeasureSpec.AT_MOST:
            height = Math.min(specSizeHeight, desireHeight);
            break;
        case MeasureSpec.EXACTLY:
            height = specSizeHeight;
            break;
        }
        setMeasuredDimension(width, height);
        // 得到圆的直径
        int r = (width > height) ? height : width;
        // 以 最短 的 边  为 自身 的 边长
        if (width > height) {
            pieRect.set(width / 2 - r / 2, 0, width / 2 + r / 2, r);
        } else {
            pieRect.set(0, height / 2 - r / 2, r, height / 2 + r / 2);

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slices are drawn in list order, so each later slice's divider stroke overlays the shared
        // edge of the one before.
        for (Pie pie : mPies) {
            drawPie(canvas, pie);
        }

    }

    /**
     * 画一扇饼图
     * @param canvas
     * @param pie
     */
    private void drawPie(Canvas canvas, Pie pie) {
        // Fill pass for the wedge; useCenter true closes it through the centre.
        paint.setColor(pie.color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(pieRect, pie.startAngle, (pie.endAngle - pie.startAngle), true, paint);
        // Second pass strokes the same wedge outline in divideColor at divideWidth, which draws
        // the separating lines between slices.
        paint.setColor(divideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(divideWidth);
        paint.setColor(divideColor);
        canvas.drawArc(pieRect, pie.startAngle, (pie.endAngle - pie.startAngle), true, paint);
        canvas.save();

        //扇形夹角度数
        float abs = pie.endAngle - pie.startAngle;
        //如果饼图的角度 小于10度 就算了 不画了
        if (!(abs < 10)) {
            //X轴 Y轴找准文字的中心位置
            float[] xy = caculateCenterPosition(pie.startAngle, pie.endAngle);
            // Label text comes from originalData through pie.index, not from the angle, so a slice
            // enlarged by getPercents still shows its real share.
            String centerXY = caculatePercentAccordingValue(pie.index);
            // Share of the circle actually drawn, for example a 36 degree slice gives 0.1; it only
            // decides whether and how the label is drawn.
            Double percentValueDouble = caculatePercent_double(pie.startAngle, pie.endAngle);

            //绘制文字
            paint.setTextAlign(Paint.Align.CENTER);
            // The text paint is reset for every label because the small-slice branch below changes
            // its size to 17, and that size must not carry over to the next slice.
            textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
            textPaint.setColor(Color.WHITE);
            textPaint.setStrokeWidth(1);
            textPaint.setAntiAlias(true);//抗锯齿
            textPaint.setFakeBoldText(false);//字体变粗效果
            textPaint.setTypeface(Typeface.MONOSPACE);//复写默认西文字体
            textPaint.setTextAlign(Paint.Align.CENTER);//居中绘制

            //非合法文字数字长度的比例数值传入时 改变字体大小 绘制位置只是为了加点特殊处理
            if (percentValueDouble <= 0.1) {
                canvas.rotate(0, xy[0], xy[1]);
                // A 30 degree slice (about 0.083) takes this branch; its label moves 6 px right
                // and uses a fixed 17 px size rather than the density-scaled one.
                xy[0] = xy[0] + 6;
                textPaint.setTextSize(17);//字体大小 测试用
            }
            //只有比例大于0.06时才绘制文字
            if (percentValueDouble > 0.06) {
                if ((pie.startAngle > 180)) {
                    // The baseline sits below the computed centre by the descent plus 5 px, so the
                    // text lands roughly centred on that point.
                    canvas.drawText(centerXY, xy[0], xy[1] + paint.descent() + 5, textPaint);
                }
                else {
                    canvas.drawText(centerXY, xy[0], xy[1] + paint.descent() + 5, textPaint);
                }
            }
            //饼图画完之后放回以前位置
            canvas.restore();
        }
    }

    /**
     * 传入第二个角度 和 第一个角度 算出该区域占整个圆的比例
     * @param startAngle 扇形的起始角度
     * @param endAngle 扇形的终结角度角度
     * @return
     */
    private Double caculatePercent_double(float startAngle, float endAngle) {
        // Example: a slice from 90 to 180 degrees gives 90 / 360 = 0.25.
        float abs = endAngle - startAngle;
        double divide = abs / 360.0;
        return divide;
    }

    /**
     * 传入第二个角度 和 第一个角度 算出该区域占整个圆的比例 因为初始化的差异性,为了方便直接设置了该方法未启用
     * @param startAngle 扇形的起始角度
     * @param endAngle 扇形的终结角度角度
     * @return
     */
    private String caculatePercent(float startAngle, float endAngle){
        float abs = endAngle - startAngle ;
        double divide = abs / 360.0 ;
        DecimalFormat decimalFormat=new DecimalFormat("###,###.00%");
        String p = decimalFormat.format(divide);
        return p;
    }

    /**
     * 通过传进来的部分序号来判断返回哪一个比例值[这个地方需要特殊写出来]
     * @param fieldCode [1-3]
     * @return
     */
    private String caculatePercentAccordingValue(int fieldCode) {
        String total = StringHelper.add(originalData[0], originalData[1]);
        total = StringHelper.add(total, originalData[2]);
        // fieldCode 1-3 picks originalData[0-2], and the share is taken against the sum of all
        // three stored values.
        double d = NumberUtil.getDouble(StringHelper.divide(originalData[fieldCode - 1], total, 7), 0);
        // The pattern keeps one to three decimals, so a share of 0.1 prints as "10.0%" and 0.12345
        // as "12.345%".
        String p = new DecimalFormat("###,##0.0##%").format(d);
        return p;
    }

    private float[] caculateCenterPosition(float startAngle, float endAngle) {
        // Uses the slice's bisecting angle, and the offset is width / 4, which is half the pie
        // radius. Example: a 200 px pie with a 0-90 slice has its midpoint at 45 degrees and an
        // offset of about 35.4 px on each axis. Angles follow drawArc, with 0 at three o'clock and
        // growing clockwise because y points down.
        double v = getRadians((endAngle + startAngle) / 2);
        float y = (float)(pieRect.width() * Math.sin(v) / 2 / 2);
        float x = (float)(pieRect.width() * Math.cos(v) / 2 / 2);
        float[] xys = new float[2];
        // Centred on the view size, which matches pieRect's centre because onMeasure centres the
        // square in the measured area.
        xys[0] = x + getWidth() / 2;
        xys[1] = y + getHeight() / 2;
        return xys;
    }

    /**
     * 对数控件的各部分的颜色和值进行设置
     * @param color1 第一部分颜色
     * @param value1 第一部分的值
     * @param color2 第二部分颜色
     * @param value2 第二部分的值
     * @param color3 第三部分颜色
     * @param value3 第三部分的值
     */
    public void setPieValue(int color1, String value1, int color2, String value2, int color3, String value3) {

        //全局变量赋值 为了最后的详细计算准备
        String total = "0";
        // Null, blank or negative-looking values count as zero, so no slice can get a negative
        // angle.
        if (value1 == null || value1.trim().equals("") || value1.startsWith("-")) {
            value1 = "0";
        }
        if (value2 == null || value2.trim().equals("") || value2.startsWith("-")) {
            value2 = "0";
        }
        if (value3 == null || value3.trim().equals("") || value3.startsWith("-")) {
            value3 = "0";
        }
        total = StringHelper.add(value1, value2);
        total = StringHelper.add(total, value3);
        originalData[0] = value1;
        originalData[1] = value2;
        originalData[2] = value3;
        // All-zero input clears the chart, which also keeps the divisions below from running
        // against a zero total.
        if (NumberUtil.getDouble(total, 0) == 0) {
            mPies = new ArrayList<Pie>();
            invalidate();
            return;
        }

        //使用double型数进行比较
        double value1_double = NumberUtil.getDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(value1, 0) / NumberUtil.getDouble(total, 0), 7), 0);
        double value2_double = NumberUtil.getDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(value2, 0) / NumberUtil.getDouble(total, 0), 7), 0);
        double value3_double = NumberUtil.getDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(value3, 0) / NumberUtil.getDouble(total, 0), 7), 0);

        double[] currentDatas = new double[]{value1_double, value2_double, value3_double};
        // getPercents changes the array in place and also returns it.
        currentDatas = getPercents(currentDatas);

        double d0 = currentDatas[0];
        double d1 = currentDatas[1];
        double d2 = currentDatas[2];

        //将要绘制的值与对应比例
        value1 = new StringBuilder().append((NumberUtil.getDouble(total, 0) * d0)).toString();
        value2 = new StringBuilder().append((NumberUtil.getDouble(total, 0) * d1)).toString();
        value3 = new StringBuilder().append((NumberUtil.getDouble(total, 0) * d2)).toString();


        double currentSweep = 0;

        ArrayList<Pie> pies = new ArrayList<Pie>();

        // Slices run one after another from 0 degrees: slice 1 covers [0, a1] and slice 2 covers
        // [a1, a1 + a2].
        currentSweep += getSweepAngle(total, value1);
        pies.add(new Pie(color1, "", 0, currentSweep, 1));
        double startSweep = currentSweep;
        currentSweep += getSweepAngle(total, value2);
        pies.add(new Pie(color2, "", startSweep, currentSweep, 2));
        startSweep = currentSweep;
        // The third slice ends at exactly 360 rather than at its own computed angle, so rounding
        // in the first two never leaves a gap. Example: shares 0.5, 0.3 and 0.2 give 0-180,
        // 180-288 and 288-360.
        currentSweep = 360;
        pies.add(new Pie(color3, "", startSweep, currentSweep, 3));
        mPies = pies;
        invalidate();
    }

    /**
     * 计算扇形的角度
     * @param total 总共的比例
     * @param value 要显示部分的比例值
     * @return
     */
    private double getSweepAngle(String total, String value) {

        // The share is rounded to four places before it is scaled to degrees, so 30 of 100 gives
        // 0.3 × 360 = 108; if the text cannot be parsed, the angle falls back to 0.
        String money_rate = StringHelper.divide(value, total, 4);
        money_rate = StringHelper.multiply(money_rate, "360");
        double money_rate_double = 0;
        try {
            money_rate_double = Double.parseDouble(money_rate);
        } catch (Exception e) {}

        return money_rate_double;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both constructors call this, so the paints and pieRect exist before the first measure or
        // draw; the divider defaults to white at 2 px.
        this.paint = new Paint(); // 创建画笔
        paint.setAntiAlias(true);
        this.textPaint = new Paint(); // 创建画笔
        textPaint.setTextSize(11 * DeviceInfoHelper.screenDensity);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setFakeBoldText(false);//字体变粗效果
        textPaint.setTypeface(Typeface.MONOSPACE);//复写默认西文字体
        textPaint.setTextAlign(Paint.Align.CENTER);//居中绘制

        this.pieRect = new RectF();
        divideColor = Color.WHITE;
        divideWidth = 2;
    }

    /**
     * 角度转弧度
     * @param angle
     * @return
     */
    private float getRadians(float angle) {
        // Example: 45 degrees gives about 0.785 radians.
        double radians = RA * angle;
        return (float)(radians);
    }

    /**
     * 得到最大比例的下标
     * @param currentDatas
     * @return
     */
    private int getMaxPercentIndex(double[] currentDatas) {
        // On ties the later index wins, so {0.5, 0.5, 0} returns 1 and three equal values return
        // 2; at least three elements are expected.
        if (currentDatas == null) {
            return -1;
        }
        else {
            //如果第一个参数为比例中最大值
            if (currentDatas[0] > currentDatas[1]) {
                if (currentDatas[0] > currentDatas[2]) {
                    return 0;
                }
                else {
                    return 2;
                }
            }
            else {
                if (currentDatas[1] > currentDatas[2]) {
                    return 1;
                }
                else {
                    return 2;
                }

            }
        }
    }

    /**
     * double型数进行比较
     * @param currentDatas
     */
    private double[] getPercents(double[] currentDatas) {

        // A share at or below zero becomes exactly 0, and a positive share below 0.1 is raised to
        // the fixed floor so a thin slice stays visible.
        if (currentDatas[0] <= 0) {
            currentDatas[0] = 0.0;
        }
        else if (currentDatas[0] < 0.1) {
            //这里如果比例小于0.1的话直接用0.06944444444444445(约25度)代替 这样绘制的比例不至于太小
            currentDatas[0] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4));
        }
        if (currentDatas[1] <= 0) {
            currentDatas[1] = 0.0;
        }
        else if (currentDatas[1] < 0.1) {
            currentDatas[1] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4));
        }
        if (currentDatas[2] <= 0) {
            currentDatas[2] = 0.0;
        }
        else if (currentDatas[2] < 0.1) {
            currentDatas[2] = Double.parseDouble(NumberUtil.decimalFormat(0.06944444444444445, 4));
        }

        //最大比例的部分用1减去其余部分重新赋值 保证各部分之和为1
        int maxPercentIndex = getMaxPercentIndex(currentDatas);
        currentDatas[maxPercentIndex] = 1;
        for (int i = 0; i < currentDatas.length; i++) {
            if (i != maxPercentIndex) {
                currentDatas[maxPercentIndex] = currentDatas[maxPercentIndex] - currentDatas[i];
            }
        }
        return currentDatas;
    }

    /**
     * One wedge with its colour, start and end angles in degrees, and the 1-3 index of its input;
     * setPieValue fills only the colour, the angles and the index.
     */
    class Pie {
        public int color;
        public String info;
        public float startAngle;
        public float endAngle;
        public double totalValue;
        public double value;
        // 控制显示第几部分
        public int index;

        public Pie(int color, String info, double startAngle, double endAngle, int index) {
            this.color = color;
            this.info = info;
            this.startAngle = (float)startAngle;
            this.endAngle = (float)endAngle;
            this.index = index;
        }
    }

}
