/*
 * Static helpers for the trading screens: formatting calendars, converting stock codes between
 * prefixed and display forms, fitting text to an area, comparing arrays, checking connectivity,
 * converting and scaling bitmaps, deep copying through serialization, and adding to the shared
 * stock history. Most methods keep no state. The exceptions are the two static dialog fields,
 * which the cancel methods dismiss and null, and the flag and history list held in GlobalUtil.
 * Several helpers swallow exceptions and return null or the input unchanged, so callers must check
 * for that.
 */
package com.fennoto.trade.broker.ind.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IND_Tools {
    public final static String LOG_TAG = IND_Tools.class.getSimpleName();
    /**
     * cancelNetErrDialog dismisses this dialog and resets it to null, so a second call finds
     * nothing to dismiss.
     */
    private static AlertDialog netErrDialog;
    private static AlertDialog netSettingDialog;

    /**
     * 将calendar转换成字符串
     *
     * @param calendar
     * @param style    SimpleDateFormat 格式
     * @return 指定格式的字符串
     */
    public static String calendarToString(Calendar calendar,
            String style) {
        // Stays null when calendar is null or the pattern is invalid, because the catch below
        // swallows the exception.
        String dateSrtring = null;
        Date date;
        try {
            date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat(style);
            dateSrtring = format.format(date);
        } catch (Exception e) {
        }
        return dateSrtring;
    }

    // 得到字体高度
    public static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Measures from the top of the tallest glyphs down to the descent, rounded up;
        // getAdapterTextSize measures from the ascent, which can give a slightly smaller height
        // for the same size.
        return (int) Math.ceil(fm.descent - fm.top);
    }

    /**
     * The first letter selects the market suffix, so "E00700" becomes "00700.HK" and "A000001"
     * becomes "000001.SZ". Any other first letter returns the input unchanged, and null or empty
     * input returns null.
     */
    public static String getStockCodeDisplayString(String _stock_code) {
        if (_stock_code != null && _stock_code.length() > 0) {
            char code_type = _stock_code.charAt(0);
            String code_number = _stock_code.substring(1);
            if (code_type == 'E')
                code_number = code_number + ".HK";
            else if (code_type == 'A')
                code_number = code_number + ".SZ";
            else if (code_type == 'B')
                code_number = code_number + ".SH";
            else if (code_type == 'C')
                code_number = code_number + ".SB";
            else if (code_type == 'N')
                code_number = code_number + ".US";
            else
                return _stock_code;
            return code_number;
        } else
            return null;
    }

    /**
     * Expects a non-null code. Unless the code is already six characters long, it is left-padded
     * with zeros to five characters and then given the "E" prefix, so "700" becomes "E00700". A
     * code longer than six characters gets no padding, because sum is negative, and only gains the
     * prefix.
     */
    public static String getHKStyleStockCode(String stockCode) {

        String stockCode_HK = stockCode;
        if (stockCode_HK.length() != 6) {
            int sum = 5 - stockCode_HK.length();
            for (int i = 0; i < sum; i++) {
                stockCode_HK = "0" + stockCode_HK;
            }
            stockCode_HK = "E" + stockCode_HK;
        }

        return stockCode_HK;
    }

    /**
     * 根据文本所在的宽度，返回此文本所适应的字体大小
     *
     * @param areaWith
     * @param areaHeight
     * @param text
     * @return
     */
    public static int getAdapterTextSize(float areaWith, float areaHeight,
            String text) {
        int textSize = 0;
        // Returns 0 only when the height bound is 0 and either the width bound is 0 or the text is
        // empty. Otherwise at least one bound can stop the loop below.
        if ((areaWith == 0 || text.length() == 0) && areaHeight == 0)
            return textSize;
        double localWith = 0;
        double localHeight = 0;
        // Tries sizes 1, 2, 3 and so on, with a new Paint for each step, until the text is taller
        // or wider than a non-zero bound, then backs off one size. For example, if size 14 is the
        // first to exceed the width, the result is 13. A bound of 0 is skipped in its own check.
        while (true) {
            textSize++;
            Paint paint = new Paint();

            paint.setTextSize(textSize);
            localWith = paint.measureText(text, 0, text.length());
            Paint.FontMetrics fm = paint.getFontMetrics();
            localHeight = Math.ceil(fm.descent - fm.ascent);
            localWith = paint.measureText(text, 0, text.length());
            if (areaHeight != 0 && areaHeight < localHeight) {
                textSize -= 1;
                break;
            }
            if (areaWith != 0 && areaWith < localWith) {
                textSize -= 1;
                break;
            }
        }

        return textSize;
    }

    /**
     * Identical references, including two nulls, count as equal. A single null array or a length
     * mismatch counts as unequal. Non-null elements are compared with equals, so {"a", null}
     * equals {"a", null}.
     */
    public static boolean compareArray(Object[] a1, Object[] a2) {
        if (a1 == a2) {
            return true;
        } else if (a1 == null || a2 == null) {
            return false;
        } else if (a1.length != a2.length) {
            return false;
        } else {
            for (int i = 0; i < a2.length; i++) {
                if (a1[i] == a2[i])
                    continue;
                else if (a1[i] == null || a2[i] == null) {
                    return false;
                } else if (!a1[i].equals(a2[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Strips a leading "E", then left-pads the code with zeros to five characters when it starts
     * with a digit: "E700" gives "00700", while "ABC" is returned as is. Null input returns null,
     * and any exception from charAt is swallowed, returning the value reached so far.
     */
    public static String fillStockCodeByZero(String iStockCodes) {
        String stockCode = null;
        if (iStockCodes == null) {
            stockCode = null;
        } else {
            stockCode = iStockCodes;
            try {
                if (iStockCodes.startsWith("E"))
                    stockCode = iStockCodes.substring(1);

                char startWord = stockCode.charAt(0);
                if (startWord >= '0' && startWord <= '9') {
                    while (stockCode.length() < 5) {
                        stockCode = "0" + stockCode;
                    }
                }
            } catch (Exception e) {
            }
        }
        return stockCode;
    }

    /**
     * 判断网络状况
     */
    public static boolean checkNetWorkStatus(Context context) {
        boolean netStatus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check is what
        // reports the device as offline.
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            netStatus = true;
        } else {
            netStatus = false;
        }
        return netStatus;
    }

    /**
     * 取消弹出的对话框
     */
    public static void cancelNetErrDialog() {
        if (netErrDialog != null) {
            netErrDialog.dismiss();
            netErrDialog = null;
        }
        // The shared flag is cleared even when no dialog was stored, so the shown state is reset
        // on every call.
        GlobalUtil.isNetErrDialogShow = false;
    }

    /**
     * 获取当前屏幕方向 ，如当前是横屏则返回2，如果是竖屏则返回1，正方怎返回3
     *
     * @param activity
     * @return
     */
    public static int getScreenOrientation(Activity activity) {
        // Compares the default display's width and height: 3 when they are equal, 1 when it is
        // taller than wide, 2 when wider than tall. The initial 0 is never returned.
        int Orientation = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 横竖屏判断
        if ((display.getWidth()) == display.getHeight()) {
            Orientation = 3;// 方形
        } else if (display.getWidth() < display.getHeight()) {
            Orientation = 1;// 竖屏
        } else {
            Orientation = 2;// 横屏
        }

        return Orientation;
    }

    /**
     * 
     * @param res
     *            资源
     * @param resID
     *            资源图像ID
     * @return 返回灰度化后的图像
     */
    public static Bitmap ConvertGrayImg(Resources res, int resID) {
        // The cast requires the resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) res.getDrawable(resID);
        Bitmap img1 = bd.getBitmap();
        int width = img1.getWidth();
        int height = img1.getHeight();

        int[] pix = new int[width * height];
        img1.getPixels(pix, 0, width, 0, 0, width, height);

        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pix[width * i + j];
                // 分离三原色
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // 转化成灰度像素
                grey = (red + green + blue) / 3;
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pix[width * i + j] = grey;
            }
        }
        // RGB_565 stores no alpha and only 16 bits of colour, so the result is opaque and its grey
        // levels are coarser than the 8-bit value computed above.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        result.setPixels(pix, 0, width, 0, 0, width, height);
        return result;
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * 把Drawable对象转换为Bitmap对象
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own backing bitmap, not a copy, so changes to it also show in
            // the drawable.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // 取 drawable 的长宽
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // 取 drawable 的颜色格式
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            // 建立对应 bitmap
            bitmap = Bitmap.createBitmap(w, h, config);
            // 建立对应 bitmap 的画布
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            // 把 drawable 内容画到画布中
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Copies the object by writing it to a byte array and reading it back, so obj and everything
     * it references must be Serializable. On any failure the stack trace is printed and null is
     * returned.
     */
    public static Object deepClone(Object obj) {
        Object dc = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.close();

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream bis = new ObjectInputStream(bais);
            dc = bis.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dc;
    }

    /**
     * 通用比例缩放图片方法
     *
     * @param soucreIcon
     * @param scaleWidth  defin  if equals 0 use scaleHeight
     * @param scaleHeight defin    if equals 0 use scaleWidth
     * @return
     */
    public static Bitmap execScaleXY(Bitmap soucreIcon, float scaleWidth, float scaleHeight) {
        // Uses one factor for both axes so the aspect ratio is kept; null is returned when both
        // targets are 0. With one target at 0, the other sets the factor: a height of 50 on a
        // 200-pixel-tall image gives 0.25. With both set, the smaller factor wins so the result
        // fits inside the box: 100x100 on a 200x400 image gives min(0.5, 0.25) = 0.25, which
        // yields 50x100.
        Bitmap retBitmap = null;
        if (scaleWidth == 0 && scaleHeight == 0) {
            return retBitmap;
        }
        int initBitmapWidth = soucreIcon.getWidth();
        int initBitmapHeight = soucreIcon.getHeight();
        float scanXY = 0;

        if (scaleWidth == 0) {
            scanXY = scaleHeight / initBitmapHeight;
        } else if (scaleHeight == 0) {
            scanXY = scaleWidth / initBitmapWidth;
        } else {
            float scaleHeightXY = (float) scaleHeight / initBitmapHeight;
            float scaleWidthXY = (float) scaleWidth / initBitmapWidth;
            scanXY = (scaleHeightXY > scaleWidthXY) ? scaleWidthXY : scaleHeightXY;
        }

        Matrix matrix = new Matrix(); // Matrix对象用于描述图像几何变换
        matrix.postScale(scanXY, scanXY); // 指定x轴y轴的资源比例
        // The matrix holds only the uniform scale; passing true applies filtering, which smooths
        // the scaled pixels.
        retBitmap = Bitmap.createBitmap(soucreIcon, 0,
                0, initBitmapWidth,
                initBitmapHeight, matrix, true); // 计算产生新的图像

        if (!soucreIcon.isRecycled()) {
        }
        return retBitmap;
    }

    public static void cancelNetSettingDialog() {

        if (netSettingDialog != null) {

            netSettingDialog.dismiss();

            netSettingDialog = null;

        }

    }
    
    
    private static void startActivity(Intent intent) {
    }

    
    /**
     * Blank or null text is ignored. Otherwise the text is appended to GlobalUtil.stockHistory
     * only if no equal entry exists, and the loop leaves i equal to the list size exactly when
     * nothing matched. Blankness is tested on the trimmed text, but the untrimmed text is stored,
     * so " 700" and "700" count as different entries.
     */
    public static void addHistory(final String iText) {
        if (iText == null || "".equals(iText.trim()))
            return;
        int i = 0;
        for (; i < GlobalUtil.stockHistory.size(); i++) {
            String hText = GlobalUtil.stockHistory.get(i);
            if (iText.equals(hText))
                break;
        }
        if (i == GlobalUtil.stockHistory.size()) {
            GlobalUtil.stockHistory.add(iText);
        }
    }
}
