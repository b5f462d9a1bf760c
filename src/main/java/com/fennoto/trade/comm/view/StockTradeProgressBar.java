/*
 * Draws a horizontal progress bar for one stock order, filled by the share of the order already
 * traded. It overlays two labels in white monospace text: the buy or sell label at the left, and
 * the ordered share count with the 股 suffix at the right. Callers pick the direction with
 * setOrderStyle, which also swaps the progress drawable. They pass the traded and ordered
 * quantities as strings to setTradeProgress. The maximum is fixed at 100 during construction, so
 * progress is a whole percentage, and onDraw paints the labels over what the superclass has drawn.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.StringHelper;

public class StockTradeProgressBar extends ProgressBar {
    /**
     * 买卖方向
     *
     * */
    public enum OrderStyle{
        ORDER_BUY_STYLE ,ORDER_SELL_STYLE;
    }



    private Paint mStockNumberPaint ;
    private Rect  bounds = new Rect();
    private OrderStyle style = OrderStyle.ORDER_BUY_STYLE;
    private String orderTypeName = "买入";
    private String mTradeNumber ;//成交数量
    private String mDelegationNumber;//委托数量

    public StockTradeProgressBar(Context context)
    {
        super(context);

        initData();
    }

    public StockTradeProgressBar(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initData();


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getDrawingRect(bounds);
        //绘制买入卖出方向
        mStockNumberPaint.setTextAlign(Paint.Align.LEFT);
        // Both labels sit 3 density-scaled pixels inside the drawing rect's edges, left-aligned
        // here and right-aligned below, so they stay clear of the bar ends.
        float px = bounds.left+3*DeviceInfoHelper.screenDensity ;
        // Subtracting half of ascent plus descent from the rect's vertical centre puts the text's
        // visual middle on the bar's centre line; with ascent -10 and descent 3 the baseline lands
        // 3.5 pixels below centerY.
        float py = bounds.centerY() - (mStockNumberPaint.ascent() + mStockNumberPaint.descent()) / 2;

        canvas.drawText(orderTypeName, px, py, mStockNumberPaint);

        //绘制委托股数
        mStockNumberPaint.setTextAlign(Paint.Align.RIGHT);
        float mx = bounds.right -3*DeviceInfoHelper.screenDensity;
        float my =bounds.centerY() - (mStockNumberPaint.ascent() + mStockNumberPaint.descent()) / 2;
        // The ordered count is formatted with zero decimal places; the traded quantity is never
        // drawn as text and shows only through the fill.
        canvas.drawText(StringHelper.decimalFormat(mDelegationNumber,0)+"股",mx,my,mStockNumberPaint);

    }

    /**
     * 初始化参数
     *
     * */
    private void initData(){
        //绘制当前进度提示文字的paint
        mStockNumberPaint = new Paint();
        // Text size is 10 units multiplied by the screen density from DeviceInfoHelper, so the
        // labels scale with the display.
        mStockNumberPaint.setTextSize(10f * DeviceInfoHelper.screenDensity);
        mStockNumberPaint.setColor(Color.WHITE);
        mStockNumberPaint.setStrokeWidth(1);
        mStockNumberPaint.setAntiAlias(true);
        mStockNumberPaint.setFakeBoldText(false);
        mStockNumberPaint.setTypeface(Typeface.MONOSPACE);
        mStockNumberPaint.setTextAlign(Paint.Align.LEFT);

        //将进度改为0~100
        setMax(100);
    }
    /**
     * 设置委托方向
     *
     * @param style 委托方向枚举类
     *              ORDER_BUY_STYLE 买入
     *              ORDER_SELL_STYLE 卖出
     *
     * */
    public void setOrderStyle(OrderStyle style){

        this.style = style ;

        // The style is stored before the switch, so a null argument is kept and then throws
        // NullPointerException when switched on; each case also replaces the progress drawable so
        // the bar's look follows the direction.
        switch (style){
            case ORDER_BUY_STYLE:
                this.orderTypeName = "买入";
                setProgressDrawable(getResources().getDrawable(R.drawable.trade_delegation_progress_drawable_buy));
                break;
            case ORDER_SELL_STYLE:
                this.orderTypeName = "卖出";
                setProgressDrawable(getResources().getDrawable(R.drawable.trade_delegation_progress_drawable_sell));

                break;
        }
    }

    /**
     * 设置成交数量与委托数量，并据此更新进度
     * */
    public void setTradeProgress(String tradeNumber,String delegationNumber){
        mTradeNumber = tradeNumber ;
        mDelegationNumber = delegationNumber ;

        // The traded quantity is divided by the ordered quantity at two decimal places and then
        // scaled by getMax(), so 300 traded of 1000 ordered gives 0.30 and then 30.
        String value = StringHelper.divide(mTradeNumber, mDelegationNumber, 2);
        String value_progress = StringHelper.multiply(value, String.valueOf(getMax()));
        try{
            // The int cast drops any fraction, e.g. 33.50 becomes 33; any exception from parsing
            // the product, such as a null or non-numeric string, resets the bar to 0.
            setProgress((int)Double.parseDouble(value_progress));

        }catch(Exception e){
            setProgress(0);
        }

    }

}
