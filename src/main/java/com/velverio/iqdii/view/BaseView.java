/*
 * Base class for custom-drawn views. It keeps the context, a GCUtil and a SharePreferenceUtil, all
 * set up in every constructor. Its helpers measure text with Paint.getTextBounds. drawTopTxt
 * paints a four-column quote header, colouring the price by direction under the market-style
 * preference. drawLineTxt paints one row of three label/value pairs. Both return the y coordinate
 * just below what they drew, so a subclass can chain them down the canvas. Dimensions and a
 * measuring Rect are static, so they are shared by every instance.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.DisplayUtil;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;

public class BaseView extends View {
    /**
     * Static: every BaseView instance shares these, and the most recent initWidthAndHeight call
     * sets them.
     */
    protected static int HEIGHT;
    protected static int WIDTH;
    GCUtil mGcUtil;
    /**
     * Created in init; drawTopTxt reads the market style from it, so it must exist before drawing.
     */
    protected SharePreferenceUtil mSharePreferenceUtil;
    protected Context mContext;

    public BaseView(Context context) {
        super(context);
        this.mContext = context;
        initGCUtil(context);
        // init runs after mContext is assigned, because SharePreferenceUtil is built from it.
        init();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initGCUtil(context);
        init();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initGCUtil(context);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void initGCUtil(Context mContext) {
        mGcUtil = new GCUtil(mContext);
    }

    private void init() {
        if(mSharePreferenceUtil == null){
            mSharePreferenceUtil = new SharePreferenceUtil(mContext);
        }
    }

    /**
     * getWidth and getHeight are 0 until the view has been laid out, so this must run after
     * layout, e.g. during onDraw.
     */
    protected void initWidthAndHeight() {
        WIDTH = getWidth();
        HEIGHT = getHeight();

    }

    protected Paint getNewPaint() {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        return mPaint;
    }

    /**
     * 复用的成员变量
     **/
    private static Rect mRect;

    // 根据paint获取文字宽
    protected int getTextWidth(String text, Paint paint) {
        // Created once and reused. Each getTextBounds call overwrites it, so the result must be
        // read before the next measurement.
        if (mRect == null) {
            mRect = new Rect();
        }
        // A null string is measured as empty, giving width 0.
        if (text == null) {
            text = "";
        }
        // getTextBounds gives the tight ink box of the glyphs, not the advance width.
        paint.getTextBounds(text, 0, text.length(), mRect);
        return mRect.width();
    }

    // 根据paint获取文字高
    protected int getTextHeight(String text, Paint paint) {
        // Unlike getTextWidth, this replaces the shared Rect with a new one on every call.
        mRect = new Rect();
        if (text == null) {
            text = "";
        }
        paint.getTextBounds(text, 0, text.length(), mRect);
        return mRect.height();
    }

    /**
     * 绘制顶部四列文字信息
     */
    protected int drawTopTxt(Canvas canvas, int allW, String curStock_Price, String curStock_Change, String curStock_PercentChange,
                             String label1, String label2, String value1, String value2,
                             String label3, String label4, String value3, String value4, String upOrDown) {

        // 四个列的宽度
        int avgW = allW / 4;

        Paint priceP = getNewPaint(); // 最新价
        Paint small_price = getNewPaint(); // 涨跌 && 涨跌幅度
        Paint small_str = getNewPaint(); // 标签
        Paint small_str_big = getNewPaint(); // 数值

        // Sizes are given in sp and converted to pixels. Price is 40, change and labels 14, values
        // 12.
        float priceTextSize = DisplayUtil.sp2px(mContext, 40);
        float mediumTextSize = DisplayUtil.sp2px(mContext, 14);
        float smallTextSize = DisplayUtil.sp2px(mContext, 14);
        float small_str_bigsize = DisplayUtil.sp2px(mContext, 12);

        Typeface priceFontType = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        Typeface mediumFontType = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        getResources().getDimension(R.dimen.comm_txt_size_margintop);

        float margin_top = DisplayUtil.sp2px(mContext, 15);

        priceP.setColor(Color.WHITE);
        priceP.setStyle(Paint.Style.FILL);
        priceP.setTypeface(priceFontType);
        priceP.setTextSize(priceTextSize);

        small_price.setColor(Color.WHITE);
        small_price.setStyle(Paint.Style.FILL);
        small_price.setTypeface(mediumFontType);
        small_price.setTextSize(mediumTextSize);

        small_str.setColor(getResources().getColor(R.color.stock_grey));
        small_str.setStyle(Paint.Style.FILL);
        small_str.setTypeface(mediumFontType);
        small_str.setTextSize(smallTextSize);

        small_str_big.setColor(Color.WHITE);
        small_str_big.setStyle(Paint.Style.FILL);
        small_str_big.setTypeface(mediumFontType);
        small_str_big.setTextSize(small_str_bigsize);
        // Style 1 shows a rise in red and a fall in green; style 0 reverses that. Any other style,
        // or a direction value other than 1, -1 or 0, leaves the paints white.
        int curr_day_Index = mSharePreferenceUtil.getCurrentMarketStyle();

        // upOrDown only decides whether to colour at all. The direction itself comes from the
        // percent change, and null or "--" keeps the price white.
        if (upOrDown == null || upOrDown.equals("--")) {

        } else if (curr_day_Index == 1) {
            switch (GCUtil.upOrDown(curStock_PercentChange)) {
                case 1:
                    priceP.setColor(getResources().getColor(R.color.red));
                    small_price.setColor(getResources().getColor(R.color.red));
                    break;
                case -1:
                    priceP.setColor(getResources().getColor(R.color.green));
                    small_price.setColor(getResources().getColor(R.color.green));
                    break;
                case 0:
                    priceP.setColor(getResources().getColor(R.color.white));
                    small_price.setColor(getResources().getColor(R.color.white));
                    break;
            }

        } else if (curr_day_Index == 0) {
            switch (GCUtil.upOrDown(curStock_PercentChange)) {
                case 1:
                    priceP.setColor(getResources().getColor(R.color.green));
                    small_price.setColor(getResources().getColor(R.color.green));
                    break;
                case -1:
                    priceP.setColor(getResources().getColor(R.color.red));
                    small_price.setColor(getResources().getColor(R.color.red));
                    break;
                case 0:
                    priceP.setColor(getResources().getColor(R.color.white));
                    small_price.setColor(getResources().getColor(R.color.white));
                    break;
            }
        }

        // Every row height is measured on this one fixed character rather than on the row's own
        // text, so a row's height does not change with its content.
        String color_big_str = "\u9ad8";
        // 计算高度，根据文字计算显示宽度
        int P_Price_Top = getTextHeight(color_big_str, priceP);
        // Widths are measured before the null placeholders below are substituted, so a null price
        // measures 0 wide and "- -" is drawn starting at the centre point.
        int P_Price_Top_W = getTextWidth(curStock_Price, priceP);
        int P_Price_Top2 = getTextHeight(color_big_str, small_price);
        int P_Price_Top_W2 = getTextWidth(curStock_Change, small_price);
        int P_Price_Top3 = getTextHeight(color_big_str, small_price);
        int P_Price_Top_W3 = getTextWidth(curStock_PercentChange, small_price);
        int P_Price_Top4 = getTextHeight(color_big_str, small_str);
        getTextWidth(label1, small_str);
        int P_Price_Top5 = getTextHeight(color_big_str, small_str);
        getTextWidth(label2, small_str);
        int P_Price_Top6 = getTextHeight(color_big_str, small_str_big);
        getTextWidth(value1, small_str_big);
        int P_Price_Top7 = getTextHeight(color_big_str, small_str_big);
        getTextWidth(value2, small_str_big);
        int P_Price_Top8 = getTextHeight(color_big_str, small_str);
        getTextWidth(label3, small_str);
        int P_Price_Top9 = getTextHeight(color_big_str, small_str);
        getTextWidth(label4, small_str);
        int P_Price_Top10 = getTextHeight(color_big_str, small_str_big);
        getTextWidth(value3, small_str_big);
        int P_Price_Top11 = getTextHeight(color_big_str, small_str_big);
        getTextWidth(value4, small_str_big);

        if (curStock_Price == null) {
            curStock_Price = "- -";
        }
        if (curStock_Change == null) {
            curStock_Change = "- -";
        }
        if (curStock_PercentChange == null) {
            curStock_PercentChange = "- -";
        }
        if (value1 == null) {
            value1 = "- -";
        }
        if (value2 == null) {
            value2 = "- -";
        }
        if (value3 == null) {
            value3 = "- -";
        }
        if (value4 == null) {
            value4 = "- -";
        }

        /**
         * 最新价*
         */
        canvas.drawText(curStock_Price, avgW - P_Price_Top_W / 2, P_Price_Top + margin_top, priceP);

        /**
         * 涨跌*
         */
        canvas.drawText(curStock_Change, avgW / 2 - P_Price_Top_W2 / 2, P_Price_Top2 + P_Price_Top + 2 * margin_top, small_price);

        /**
         * 涨跌幅度*
         */
        canvas.drawText(curStock_PercentChange, (int) (avgW * 1.5) + 1 - P_Price_Top_W3 / 2, P_Price_Top3 + P_Price_Top + 2 * margin_top, small_price);

        // 第三、四列第一行
        canvas.drawText(label1, avgW * 2, P_Price_Top4 * 1 + margin_top, small_str);
        // Columns are quarter-widths. With allW 1000, avgW is 250: the price is centred on x 250,
        // the change on 125, the percent change on 376, and the labels and values start at 500 and
        // 750.
        canvas.drawText(label2, avgW * 3, P_Price_Top5 * 1 + margin_top, small_str);

        // 第二行
        canvas.drawText(value1, avgW * 2, P_Price_Top6 + P_Price_Top4 + (int) (margin_top * 1.5), small_str_big);
        // Rows stack by adding the heights of the rows above plus 1, 1.5, 2 and 2.5 times
        // margin_top. Columns three and four measure the same character with the same paint, so
        // their baselines match.
        canvas.drawText(value2, avgW * 3, P_Price_Top7 + P_Price_Top5 + (int) (margin_top * 1.5), small_str_big);

        // 第三行
        canvas.drawText(label3, avgW * 2, P_Price_Top8 + P_Price_Top4 + P_Price_Top6 + 2 * margin_top, small_str);
        canvas.drawText(label4, avgW * 3, P_Price_Top9 + P_Price_Top5 + P_Price_Top7 + 2 * margin_top, small_str);

        // 第四行
        canvas.drawText(value3, avgW * 2, P_Price_Top10 + P_Price_Top8 + P_Price_Top4 + P_Price_Top6 + (int) (margin_top * 2.5), small_str_big);
        canvas.drawText(value4, avgW * 3, P_Price_Top11 + P_Price_Top9 + P_Price_Top5 + P_Price_Top7 + (int) (margin_top * 2.5), small_str_big);
        // Returns the fourth-row baseline plus one margin plus 1. With label height 20, value
        // height 17 and margin_top 30 that is 17+20+20+17+75+30+1 = 180.
        return (int) (P_Price_Top11 + P_Price_Top9 + P_Price_Top5 + P_Price_Top7 + (int) (margin_top * 2.5) + margin_top + 1);

    }

    /**
     * 绘制多行数据
     */
    protected int drawLineTxt(Canvas canvas, int allW, String str1, String str1_right, String str2_left, String str2_right, String str3_left, String str3_right,
                              // 起始y坐标
                              int Y) {
        // Six slots of allW/6. Each label starts a margin inside its slot pair, and each value is
        // right-aligned to the pair's end. With allW 600 the values end at 200, 400, and 600 minus
        // the margin.
        int avgW = allW / 6;

        // Only the right-hand values get placeholders; str3_left must be non-null because its
        // length is read below.
        if (str1_right == null) {
            str1_right = "- -";

        }
        if (str2_right == null) {
            str2_right = "- -";
        }
        if (str3_right == null) {
            str3_right = "- -";
        }

        Paint str1_left_P = getNewPaint();
        Paint str1_right_P = getNewPaint();

        float txtsize = DisplayUtil.sp2px(mContext, 14);
        float margin = DisplayUtil.sp2px(mContext, 10);
        float margin_top = DisplayUtil.sp2px(mContext, 5);

        Typeface subFontType = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        str1_left_P.setColor(getResources().getColor(R.color.stock_grey));
        str1_left_P.setStyle(Paint.Style.FILL);
        str1_left_P.setTypeface(subFontType);
        str1_left_P.setTextSize(txtsize);

        str1_right_P.setColor(Color.WHITE);
        str1_right_P.setStyle(Paint.Style.FILL);
        str1_right_P.setTypeface(subFontType);
        str1_right_P.setTextSize(txtsize);

        // 计算高度
        int P_Price_Top = getTextHeight(str1, str1_left_P);
        // 根据文字计算显示宽度
        getTextWidth(str1, str1_left_P);
        int P_Price_Top_W = getTextWidth(str1_right, str1_right_P);

        getTextWidth(str2_left, str1_left_P);
        int P_Price_Top_W2 = getTextWidth(str2_right, str1_right_P);

        canvas.drawText(str1, avgW * 0 + margin, Y + P_Price_Top + margin_top, str1_left_P);
        canvas.drawText(str1_right, avgW * 2 - P_Price_Top_W, Y + P_Price_Top + margin_top, str1_right_P);

        canvas.drawText(str2_left, avgW * 2 + margin, Y + P_Price_Top + margin_top, str1_left_P);
        canvas.drawText(str2_right, avgW * 4 - P_Price_Top_W2, Y + P_Price_Top + margin_top, str1_right_P);

        // 文字过长时缩小字号
        if ((str3_left.length() + str3_right.length()) > 6) {
            str1_left_P.setTextSize(DisplayUtil.sp2px(mContext, 11));
            str1_right_P.setTextSize(DisplayUtil.sp2px(mContext, 11));
        }
        // 文字过长时缩小字号
        if ((str3_left.length() + str3_right.length()) > 7) {
            str1_left_P.setTextSize(DisplayUtil.sp2px(mContext, 10));
            str1_right_P.setTextSize(DisplayUtil.sp2px(mContext, 10));
        }
        getTextWidth(str3_left, str1_left_P);
        int P_Price_Top_W3 = getTextWidth(str3_right, str1_right_P);
        canvas.drawText(str3_left, avgW * 4 + margin, Y + P_Price_Top + margin_top, str1_left_P);
        canvas.drawText(str3_right, avgW * 6 - P_Price_Top_W3 - margin, Y + P_Price_Top + margin_top, str1_right_P);
        // The next row's start y: with Y 100, height 30 and margin_top 10 it returns 141.
        int s = Y + P_Price_Top + (int) margin_top;
        return s + 1;
    }

    protected String getStringByRes(int id) {
        String text = getResources().getString(id);
        return text;
    }


}
