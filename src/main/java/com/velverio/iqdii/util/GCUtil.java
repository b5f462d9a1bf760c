/*
 * Formats raw stock-quote strings for display and styles Android TextViews and ImageViews by price
 * direction, market code and theme. Each instance caches a Context, its Resources and a
 * SharePreferenceUtil built in the constructor, and the colouring methods read the market style
 * and the theme from that preference object on every call. The setTextStock* wrappers fix a
 * zero-handling type and a colour flag, then call one of the setTextStockByType variants. Those
 * variants first colour the text and optionally attach an arrow, then pass the value through a
 * handleZeroForType* method before setText. Static helpers map one-letter code prefixes (E, N, A,
 * B) to market numbers and suffixes, and the handle* methods turn numeric strings into
 * placeholders, signed percentages or values scaled to 万/亿 or K/M/B.
 */
package com.velverio.iqdii.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.socket.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 公共控件处理
 */
public class GCUtil {

	/**
	 * Used for getResources in setTextStock2 and as the ACache key holder in getMyCheckCode.
	 */
	private Context mContext;
	private Resources mResources; 
	/**
	 * Read on each call rather than cached, so a changed market style or theme takes effect on the
	 * next call without building a new GCUtil.
	 */
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * These four values select the branch of the final switch in each setTextStockByType variant:
	 * percent, zero and line map zero-like strings to "0.00%", "0.00" and "- -", and default shows
	 * the value as is.
	 */
	private static final int TYPE_PERCENT = 0;
	private static final int TYPE_ZERO = 1;
	private static final int TYPE_LINE = 2;
	private static final int TYPE_DEFAULT = 3;
	/**
	 * ZERO1 is the bare integer zero that many methods compare against. LINE contains a space, so
	 * "--" without a space is a different string and is checked separately where needed.
	 */
	private static final String ZERO = "0.00";
	private static final String PERCENT_ZERO = "0.00%";
	private static final String ZERO1 = "0";
	private static final String LINE = "- -";
	
	/**
	 * Resources are fetched once here and reused by every colour and drawable lookup, except
	 * setTextStock2, which also calls getResources again on the context.
	 */
	public GCUtil(Context context){
		mContext = context;
		mResources = mContext.getResources(); 
		mSharePreferenceUtil = new SharePreferenceUtil(context);
	}
	
	/**
	 * 给股票编码添加"股"字
	*/
	public String addGU(String f) {
		// Null and "- -" both map to "- -". Any other string gets the 股 suffix, so "1000" becomes
		// "1000股", and even an empty string becomes "股".
		if (f != null) {
			// Both comparisons test the same text, because LINE is "- -".
			if (f.equals(LINE) || f.equals("- -")) {
				return "- -";
			} else {
				return f + "股";
			}
		} else {
			return "- -";
		}
	}

	/**
	 * The format type is fixed by each of these wrappers.
	 */
	public void setTextStock3(TextView mTextview, String value,boolean isNeedArrows,int isup_down){
		// Goes through setTextStockByType with isdarkGreen false. In style 0, a falling value then
		// uses R.color.red instead of red2 when the theme is not 1.
		setTextStockByType(mTextview, value, isNeedArrows, isup_down, TYPE_DEFAULT,false);
	}
	
	public void setTextStock4(TextView mTextview, String value,boolean isNeedArrows,int isup_down){
		// Uses setTextStockByType3 with isdarkGreen false. In style 0, a rising value is coloured
		// green2 whatever the theme.
		setTextStockByType3(mTextview, value, isNeedArrows, isup_down, TYPE_DEFAULT,false);
	}
	public void setTextStock(TextView mTextview, String value,boolean isNeedArrows,int isup_down){
		// Same path as setTextStock4 but with isdarkGreen true. In style 0, a rising value then
		// uses Color.GREEN on theme 1 and R.color.green otherwise.
		setTextStockByType3(mTextview, value, isNeedArrows, isup_down, TYPE_DEFAULT,true);
	}
	@SuppressLint("ResourceAsColor") public void setTextStockForTypeLine(TextView mTextview, String value,boolean isNeedArrows,int isup_down){
		// With TYPE_LINE, null or zero-like values such as "0.000" are shown as "- -".
		setTextStockByType(mTextview, value, isNeedArrows, isup_down, TYPE_LINE,true);
	}
	
	public void setTextStockForTypeZero(TextView mTextview, String value, boolean isNeedArrows, int isup_down) {
		// With TYPE_ZERO, null and zero-like values are shown as "0.00". The darkGreen flag is
		// true here and false in setTextStockForTypeZero2 below.
		setTextStockByType(mTextview, value, isNeedArrows, isup_down, TYPE_ZERO,true);
	}
	
	public void setTextStockForTypeZero2(TextView mTextview, String value, boolean isNeedArrows, int isup_down) {
		setTextStockByType(mTextview, value, isNeedArrows, isup_down, TYPE_ZERO, false);
	}
	
	public void setTextJYE(TextView mTextview, String value,String code) {
		// Goes through the five-argument setTextStockByType2, which applies R.color.red without
		// reading the market style or direction. Zero-like values become "0.00".
		setTextStockByType2(mTextview, value, false, 0, TYPE_ZERO);
	}
	
	
	public void setTextStockForTypePercent(TextView mTextview, String value,boolean isNeedArrows,int isup_down){
		// With TYPE_PERCENT, null and zero-like values are shown as "0.00%".
		setTextStockByType(mTextview, value, isNeedArrows, isup_down, TYPE_PERCENT,true);
	}

	/**
	 * Only these five exact strings become "N/A". "0.000", "00" or "-0" are returned unchanged,
	 * because the tests are plain string equality.
	 */
	public String handleStr2(String s){
		if(s==null){
			return "N/A";
		}else if(s.equals("")){
			return "N/A";
		}else if(s.equals("0")){
			return "N/A";
		}else if(s.equals("0.0")){
			return "N/A";
		}else if(s.equals("0.00")){
			return "N/A";
		}
		return s;
	}
	
	
	/**
	 * Only the first character decides the result: E→1, A→2, B→3, N→4. Null or any other prefix
	 * gives 0, which setMarketImage treats as "leave the background alone".
	 */
	public static int getMaketTypeForStock(String code){
		int type = 0;
		if(code!=null){
			if(code.startsWith("E")){//港股
				type = 1;
			}else if(code.startsWith("N")){//美股
				type = 4;
			}else if(code.startsWith("A")){//深A
				type = 2;
			}else if(code.startsWith("B")){//沪A
				type = 3;
			}
		}
		return type;
	}
	/**
	 *  根据涨跌状况和需求设置文本框的底色
	 */
	public void setTextStockRect2(TextView mTextview,String value){
		// Only styles 0 and 1 are handled. Any other style value leaves both the background and
		// the text untouched.
		switch (mSharePreferenceUtil.getCurrentMarketStyle()) {
			case 0:
				// upOrDown returns -1 for any string starting with "-". So "- -" is first classed
				// as falling here, and the check after setText replaces that choice.
				if (upOrDown(value) == -1) {
					mTextview.setBackgroundResource(R.drawable.rect_red);
				} else if (upOrDown(value) == 0) {
					mTextview.setBackgroundResource(R.drawable.rect_gray);
				} else {
					mTextview.setBackgroundResource(R.drawable.rect_green);
				}
				// The text is set before the gray override, so the override changes only the
				// background, never the shown text.
				mTextview.setText(value);
				// A null value, or one that starts and ends with "-" such as "- -" or "--", always
				// ends gray. This replaces the red or green that upOrDown's leading-minus rule
				// picked. A real negative number like "-1.2" does not end with "-" and keeps its
				// colour.
				if( value==null ||( value.startsWith("-") && value.endsWith("-") ) ){
					mTextview.setBackgroundResource(R.drawable.rect_gray);
				}
				break;
			case 1:
				// Style 1 swaps the colours: a leading minus gives the green rectangle and any
				// non-zero, non-negative value gives red.
				if (upOrDown(value) == -1) {
					mTextview.setBackgroundResource(R.drawable.rect_green);
				} else if (upOrDown(value) == 0) {
					mTextview.setBackgroundResource(R.drawable.rect_gray);
				} else {
					mTextview.setBackgroundResource(R.drawable.rect_red);
				}
				mTextview.setText(value);
				if( value==null ||( value.startsWith("-") && value.endsWith("-") ) ){
					mTextview.setBackgroundResource(R.drawable.rect_gray);
				}
				break;
		} 
	}
	
	@SuppressLint("NewApi") public void setMarketImage(TextView view,String code){
		// Relies on getMaketTypeForStock. A null or unrecognised code gives type 0, which sets
		// nothing, so any earlier background stays.
		int type = getMaketTypeForStock(code);
		switch (type) {
			case 0:
				break;
			case 1:
				view.setBackgroundResource(R.drawable.comm_market_type_hk); 
				break;
			case 2:
				view.setBackgroundResource(R.drawable.comm_market_type_sz); 
				break;
			case 3:
				view.setBackgroundResource(R.drawable.comm_market_type_sh); 
				break;
			case 4:
				view.setBackgroundResource(R.drawable.comm_market_type_us); 
				break;
			default:
				break;
		}
	}
	
	/**
	 * The result starts at 1, so a non-null code with an unknown prefix gets the same value as an
	 * ordinary HK stock, while null gives 0. The type letter refines the prefix. For example,
	 * "B123" with type "I" gives 5 and with a null type gives 3, and "E123" with "W" or "N" gives
	 * 8.
	 */
	public static int getMaketCode(String code,String type){
		int maertCode = 1;
		if(code==null){
			maertCode = 0;
		}else if(code.startsWith("E")){
			
			if(type!=null && type.equals("I")){//港股指数
				maertCode = 6;
			}else if(type!=null && (type.equals("W") || type.equals("N"))){//港股权证
				maertCode = 8;
			}else{
				maertCode = 1;
			}
		}else if(code.startsWith("N")){//美股
			if(type!=null && type.equals("I")){//美股指数
				maertCode = 7;
			}else{
				maertCode = 4;
			}
		}else if(code.startsWith("A")){//A股
			if(type!=null && type.equals("I")){//A股指数
				maertCode = 5;
			}else{
				maertCode = 2;
			}
			
		}else if(code.startsWith("B")){//A股
			if(type!=null && type.equals("I")){//A股指数
				maertCode = 5;
			}else{
				maertCode = 3;
			}
		}
		return maertCode;
	}
	
	/**
	 * The code must not be null, since startsWith is called on it directly. The prefix letter is
	 * dropped and a suffix appended, so "E00700" becomes "00700.HK". Codes with any other prefix
	 * come back unchanged. getCodeWithPrefix reverses this.
	 */
	public String getCodeWithSuffix(String code){
		if(code.startsWith("E")){
			code = code.substring(1)+".HK";
		}else if(code.startsWith("A")){
			code = code.substring(1)+".SZ";
		}else if(code.startsWith("B")){
			code = code.substring(1)+".SH";
		}else if(code.startsWith("N")){
			code = code.substring(1)+".US";
		}
		
		return code;
	}
	
	//指数取市场取值规则
	public static int getMaketTypeForIndex(String code){
		// For index codes, both A and B prefixes give 5, matching getMaketCode when the type is
		// "I". E gives 6, N gives 7, and null or other prefixes give 0.
		int type = 0;
		if(code!=null){
			if(code.startsWith("E")){//港股指数
				type = 6;
			}else if(code.startsWith("N")){//美股指数
				type = 7;
			}else if(code.startsWith("A")){//深A指数
				type = 5;
			}else if(code.startsWith("B")){//沪A指数
				type = 5;
			}
		}
		return type;
	}
	
	/**
	 * Works in two phases. Colour and arrow come from the market style and direction, then the
	 * text comes from the type. A null TextView makes the whole call a no-op. isup_down -1 means
	 * falling, 0 means flat, and every other value, including 2, is treated as rising. A style
	 * other than 0 or 1 skips phase one but still sets the text.
	 */
	public void setTextStockByType(TextView mTextview, String value,
			boolean isNeedArrows, int isup_down, int type,boolean isdarkGreen) {
		if (mTextview != null) {
			//先看用哪个市场的涨跌风格
			switch(mSharePreferenceUtil.getCurrentMarketStyle()){
				//绿涨红跌
				case 0:
					// Declared in case 0 but scoped to the whole switch. This is why case 1
					// assigns it without a declaration.
					Drawable drawable = null;
					if (isup_down == -1) {
						// On theme 1 both flag values give Color.RED. Otherwise isdarkGreen
						// selects R.color.red2 instead of R.color.red.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red));
							}
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_red_down);
					} else if (isup_down == 0) {						
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.black));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.black));
							}
							
						}
					} else {
						// In this method both isdarkGreen branches produce the same green,
						// Color.GREEN on theme 1 and R.color.green otherwise.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}
						} else {
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}
							
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_green_up);
					}
					// setCompoundDrawables draws a drawable using its own bounds. Without
					// setBounds to the minimum size, the arrow would have empty bounds and not
					// appear. The arrow goes on the left side.
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					break;
					
				//红涨绿跌
				case 1:
					// Must be assigned here. Jumping to case 1 skips case 0's initialiser, and
					// without this the variable would not be definitely assigned when the flat
					// branch reaches the arrow check.
					drawable = null;
					// Style 1 reverses the meaning of the colours: falling is green with a green
					// down-arrow, and rising is red with a red up-arrow.
					if (isup_down == -1) {
						if ( isdarkGreen ) { // 绿色改变颜色
							if ( mSharePreferenceUtil.getCurrentTheme()==1) {								
								mTextview.setTextColor(Color.GREEN);
							} else {
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}
						} else {
							if ( mSharePreferenceUtil.getCurrentTheme()==1) {								
								mTextview.setTextColor(Color.GREEN);
							} else {
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}
							
						}

						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_green_down);

					} else if (isup_down == 0) {
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								// Style 1 uses the resource R.color.blank for a flat value on
								// non-1 themes, whereas style 0 above uses R.color.black.
								mTextview.setTextColor(mResources.getColor(R.color.blank));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.blank));
							}
							
						}
					} else {
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red));
							}
							
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_red_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					break;
			}
			

			// Runs after colouring in every case. TYPE_DEFAULT with a null value skips setText, so
			// the previous text stays, and an unknown type also leaves the text as it was.
			switch (type) {
			case TYPE_PERCENT:
				mTextview.setText(handleZeroForTypePercent(value));
				break;

			case TYPE_ZERO:
				mTextview.setText(handleZeroForTypeZero(value));
				break;
			case TYPE_LINE:
				mTextview.setText(handleZeroForTypeLine(value));
				break;
			case TYPE_DEFAULT:
				if (value != null) {
					mTextview.setText(value);
				}
				break;
			default:
				break;
			}

		}
		
	}
	

	/**
	 * Same two-phase layout as setTextStockByType but with a different colour table. isdarkGreen
	 * forces red2 or green2 regardless of theme in some branches, rising uses green2 rather than
	 * green, and the flat non-dark branch inverts the theme mapping.
	 */
	public void setTextStockByType2(TextView mTextview, String value,
			boolean isNeedArrows, int isup_down, int type,boolean isdarkGreen) {
		if (mTextview != null) {
			//先看用哪个市场的涨跌风格
			switch(mSharePreferenceUtil.getCurrentMarketStyle()){
				//绿涨红跌
				case 0:
					Drawable drawable = null;
					if (isup_down == -1) {
						// With isdarkGreen set, a fall in style 0 is always R.color.red2, even on
						// theme 1.
						if ( isdarkGreen ) { // 绿色改变颜色
							mTextview.setTextColor(mResources.getColor(R.color.red2));
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_red_down);
					} else if (isup_down == 0) {						
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.black));
							}
						} else {
							// For a flat value without isdarkGreen, theme 1 gets R.color.blank and
							// other themes get white, the reverse of the isdarkGreen branch above.
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.blank));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}
							
						}
					} else {
						// In both flag branches, non-1 themes use R.color.green2 for a rise, not
						// R.color.green.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green2));
							}
						} else {
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green2));
							}
							
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_green_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					break;
					
				//红涨绿跌
				case 1:
					drawable = null;
					if (isup_down == -1) {
						if ( isdarkGreen ) { // 绿色改变颜色
							// With isdarkGreen set, a fall in style 1 is always R.color.green2,
							// whatever the theme.
							mTextview.setTextColor(mResources.getColor(R.color.green2));
						} else {
							if (mSharePreferenceUtil.getCurrentTheme() == 1) {								
								mTextview.setTextColor(Color.GREEN);
							} else {
								mTextview.setTextColor(mResources.getColor(R.color.green2));
							}
							
						}

						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_green_down);

					} else if (isup_down == 0) {
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.blank));
							}
						} else {
							// Flat without isdarkGreen: theme 1 gets R.color.black and other
							// themes get white, again the opposite of the isdarkGreen branch.
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.black));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}
							
						}
					} else {
						if ( isdarkGreen ) { // 绿色改变颜色
							// With isdarkGreen set, a rise in style 1 is always R.color.red2.
							mTextview.setTextColor(mResources.getColor(R.color.red2));
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
							
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_red_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					break;
			}
			

			// The same type-to-text mapping as in setTextStockByType.
			switch (type) {
			case TYPE_PERCENT:
				mTextview.setText(handleZeroForTypePercent(value));
				break;

			case TYPE_ZERO:
				mTextview.setText(handleZeroForTypeZero(value));
				break;
			case TYPE_LINE:
				mTextview.setText(handleZeroForTypeLine(value));
				break;
			case TYPE_DEFAULT:
				if (value != null) {
					mTextview.setText(value);
				}
				break;
			default:
				break;
			}

		}
		
	}
	
	
	/**
	 * A third colour table on the same two-phase structure. It differs mainly in the flat colours
	 * and in using green2 where the other variants use green or Color.GREEN. setTextStock and
	 * setTextStock4 both route here.
	 */
	public void setTextStockByType3(TextView mTextview, String value,
			boolean isNeedArrows, int isup_down, int type,boolean isdarkGreen) {
		if (mTextview != null) {
			//先看用哪个市场的涨跌风格
			switch(mSharePreferenceUtil.getCurrentMarketStyle()){
				//绿涨红跌
				case 0:
					Drawable drawable = null;
					if (isup_down == -1) {
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
							
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_red_down);
					} else if (isup_down == 0) {						
						// With isdarkGreen set, a flat value in style 0 is white on every theme.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.black));
							}
							
						}
					} else {
						// A rise with isdarkGreen follows the theme (Color.GREEN or
						// R.color.green). Without the flag it is always R.color.green2, even on
						// theme 1.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}
						} else {
							mTextview.setTextColor(mResources.getColor(R.color.green2));
						}
						
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_green_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					break;
					
				//红涨绿跌
				case 1:
					drawable = null;
					if (isup_down == -1) {
						// A fall in style 1 uses Color.GREEN on theme 1. On other themes the flag
						// picks R.color.green (set) or R.color.green2 (unset).
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}							
						} else {
							if (mSharePreferenceUtil.getCurrentTheme() == 1) {								
								mTextview.setTextColor(Color.GREEN);
							} else {
								mTextview.setTextColor(mResources.getColor(R.color.green2));
							}
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_green_down);
					} else if (isup_down == 0) {
						// Flat in style 1: with isdarkGreen, non-1 themes get R.color.blank.
						// Without it, the text is white on every theme.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.blank));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.white));
							}
							
						}
					} else {
						// A rise in style 1 is Color.RED on theme 1 and R.color.red2 otherwise,
						// whichever way isdarkGreen is set.
						if ( isdarkGreen ) { // 绿色改变颜色
							if(1 == mSharePreferenceUtil.getCurrentTheme()){								
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
						} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red2));
							}
						}
						drawable = mResources.getDrawable(R.drawable.comm_market_arrow_red_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					break;
			}
			

			// The same type-to-text mapping as the other variants, so only the colouring differs
			// between them.
			switch (type) {
			case TYPE_PERCENT:
				mTextview.setText(handleZeroForTypePercent(value));
				break;

			case TYPE_ZERO:
				mTextview.setText(handleZeroForTypeZero(value));
				break;
			case TYPE_LINE:
				mTextview.setText(handleZeroForTypeLine(value));
				break;
			case TYPE_DEFAULT:
				if (value != null) {
					mTextview.setText(value);
				}
				break;
			default:
				break;
			}

		}
		
	}
	
	/**
	 * This overload has no isdarkGreen parameter and neither reads the preferences nor draws an
	 * arrow. isNeedArrows and isup_down do not affect the result, and the colour is always
	 * R.color.red before the text switch.
	 */
	public void setTextStockByType2(TextView mTextview, String value,
			boolean isNeedArrows, int isup_down, int type) {
		if (mTextview != null) {
			
					mTextview.setTextColor(mResources.getColor(R.color.red));
			

			switch (type) {
			case TYPE_PERCENT:
				mTextview.setText(handleZeroForTypePercent(value));
				break;

			case TYPE_ZERO:
				mTextview.setText(handleZeroForTypeZero(value));
				break;
			case TYPE_LINE:
				mTextview.setText(handleZeroForTypeLine(value));
				break;
			case TYPE_DEFAULT:
				if (value != null) {
					mTextview.setText(value);
				}
				break;
			default:
				break;
			}

		}
		
	}
	
	/**
	 * Null becomes "- -". Every other string, including "" and "0", passes through.
	 */
	public String handleText(String value) {
		return  value == null ? LINE : value;
		
	}

	/**
	 * Only null is replaced, with "0".
	 */
	public String handleText2(String s) {
		return s == null ? "0" : s;
	}

	/**
	 * Null and exactly "0" give an empty string. Anything else is parsed and formatted to two
	 * decimals with at least one integer digit, so "7" gives "7.00", ".5" gives "0.50" and "0.0"
	 * gives "0.00". Non-numeric input throws NumberFormatException from Double.valueOf.
	 */
	public static String handleText3(String s) {
		DecimalFormat df;
		if (s == null) {
			return "";
		} else if (s.equals(ZERO1)) {
			return "";
		} else {
			df = new DecimalFormat("#0.00");
			return df.format(Double.valueOf(s));
		}
	}

	/**
	 * Only exact "0" is blanked, so "0.0" and "0.00" are returned unchanged.
	 */
	public static String handleText6(String s) {
		if (s == null) {
			return "";
		} else if (s.equals(ZERO1)) {
			return "";
		}
		return s;
	}

	/**
	 * Floors the value, then formats it with no decimals. "12.9" floors to 12.0, which becomes
	 * "12", and "-1.5" floors to -2.0, giving "-2".
	 */
	public static String handleText4(String s) {
		DecimalFormat df;
		if (s == null) {
			return "";
		} else if (s.equals(ZERO1)) {
			return "";
		} else {
			String result = "";
			try {
                // Concatenating a double yields text like "12.0", or "1.0E7" for ten million.
                // Double.valueOf reads both forms back, so the "#" format then prints "10000000".
                result += Math.floor(Double.valueOf(s));
                df = new DecimalFormat("#");
                result = df.format(Double.valueOf(result));
            } catch (Exception e) {
                // Any parse failure, such as "abc", yields "" instead of an exception.
                return "";
            }
			
			return result;
		}
	}
	
	public static String handleText5(String s) {
		return s == null ? "" : s;
	}
		

	public static String handleStokcCodePre(String s) {
		// Drops the one-character market prefix, so "E00700" gives "00700". Null, empty and
		// one-character strings all give "".
		return s == null ? "" : s.length() > 1 ? s.substring(1, s.length()) : "";
	}

	/**
	 * Removes trailing zeros one per recursive call while a dot exists and at least one character
	 * follows it. The dot itself is never removed. For example, "1.500" becomes "1.50", then
	 * "1.5", and stops because it ends in 5. "100" has no dot and is left whole.
	 */
	public String handlePoint(String s) {
		if (s == null) {
			return "";
		} else if (s != null && s.indexOf(".") >= 0 && s.length() - s.indexOf(".") + 1 > 2 && s.endsWith("0")) {
			s = s.substring(0, s.length() - 1);
			s = handlePoint(s);
		}
		return s;
	}
	

	/**
	 * 使用java正则表达式去掉多余的.与0
	 */
	public static String subZeroAndDot(String s) {
		// The dot guard requires the dot past index 0, so integers like "100" keep their zeros.
		// The first regex strips every trailing zero, because the lazy match must still reach the
		// end anchor, and the second strips a dangling dot. For example, "12.500" gives "12.5" and
		// "3.00" gives "3".
		if (s == null) {
			return "";
		}
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		// Applied after stripping, so "0.00" reduces to "0" and then to an empty string, as does a
		// plain "0".
		if (s.equals(ZERO1)) {
			return "";
		}
		return s;
	}

	/**
	 * Only this fixed list of spellings counts as zero. "0.000000", "-0.00" or "0.0%" pass through
	 * unchanged. The three methods below reuse the same list with a different placeholder.
	 */
	public String handleZeroForTypeLine(String value) {
		if (value == null) {
			value= LINE;
		}else if(value.equals(ZERO1)){
			value= LINE;
		}else if(value.equals("0.0")){
			value= LINE;
		}else if(value.equals("0.00")){
			value= LINE;
		}else if(value.equals("0.000")){
			value= LINE;
		}else if(value.equals("0.0000")){
			value= LINE;
		}else if(value.equals("0.00000")){
			value= LINE;
		}else if(value.equals("0.00%")){
			value= LINE;
		}
		return value;
	}
	
	public String handleZeroForTypeZero(String value) {
		if (value == null) {
			value= ZERO;
		}else if(value.equals(ZERO1)){
			value= ZERO;
		}else if(value.equals("0.0")){
			value= ZERO;
		}else if(value.equals("0.00")){
			value= ZERO;
		}else if(value.equals("0.000")){
			value= ZERO;
		}else if(value.equals("0.0000")){
			value= ZERO;
		}else if(value.equals("0.00000")){
			value= ZERO;
		}else if(value.equals("0.00%")){
			value= ZERO;
		}
		return value;
	}
	
	public String handleZeroForTypePercent(String value) {
		if (value == null) {
			value= PERCENT_ZERO;
		}else if(value.equals(ZERO1)){
			value= PERCENT_ZERO;
		}else if(value.equals("0.0")){
			value= PERCENT_ZERO;
		}else if(value.equals("0.00")){
			value= PERCENT_ZERO;
		}else if(value.equals("0.000")){
			value= PERCENT_ZERO;
		}else if(value.equals("0.0000")){
			value= PERCENT_ZERO;
		}else if(value.equals("0.00000")){
			value= PERCENT_ZERO;
		}else if(value.equals("0.00%")){
			value= PERCENT_ZERO;
		}
		return value;
	}

	/**
	 * Maps the zero-like list to "0", so "0.0000" is shown as "0".
	 */
	public String handleZJPJDJ(String value) {
		if (value == null) {
			value= ZERO1;
		}else if(value.equals(ZERO1)){
			value= ZERO1;
		}else if(value.equals("0.0")){
			value= ZERO1;
		}else if(value.equals("0.00")){
			value= ZERO1;
		}else if(value.equals("0.000")){
			value= ZERO1;
		}else if(value.equals("0.0000")){
			value= ZERO1;
		}else if(value.equals("0.00000")){
			value= ZERO1;
		}else if(value.equals("0.00%")){
			value= ZERO1;
		}
		return value;
	}

	/**
	 * Relies on upOrDown. Zero literals give "0.00", falling values pass unchanged, and everything
	 * else gets "+", so "1.23" becomes "+1.23". "- -" starts with a minus and is returned as is.
	 */
	public String handleZD(String value) {
		if(value==null){
			return ZERO;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return ZERO;
			}else if(1 == isFalg){
				return "+"+value ;
			}else{
				return value ;
			}
		}
	}

	/**
	 * Empty, "--", "- -" and null give "0.00". These equals calls run on the literals, so a null f
	 * is safe until the explicit check. Any other non-numeric text makes Double.valueOf throw.
	 */
	public String handleZL(String f) {
		String s = "";
		double rf = 0.00;
		float B = 100000000;
		float K = 10000;
		if ("".equals(f)) {
			return ZERO;
		}else if("--".equals(f)){
			return ZERO;
		}else if("- -".equals(f)){
			return ZERO;
		}else if(f==null){
			return ZERO;
		}
		boolean negative = false;
		// The sign is removed here and re-added as a leading "-" at the end, so scaling works on
		// the magnitude only. For example, "-56789" comes out as "-6万".
		rf = Double.valueOf(f);
		if (rf < 0) {
			rf = -rf;
			negative = true;
		}
		DecimalFormat df1 = new DecimalFormat("##########");
		DecimalFormat df2 = new DecimalFormat("###.00");
		DecimalFormat df3 = new DecimalFormat("#####");
		
		// The divisors are 1亿 (10^8) and 1万 (10^4), and both comparisons are strict. 123456789
		// gives 1.23456789 and formats as "1.23亿". Above 100亿 the integer pattern is used, so
		// 12345678901 gives "123亿". Exactly 100000000 divides to 1, fails the first test, and
		// becomes "10000万".
		if(rf / B>1){
			if(rf / B>100){//整数
				s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿";
			}else{//两位小数
				s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿";
			}
			
		}else if(rf / K>1){
			if(Math.abs(rf / K)>100){//整数
				s = negative ? "-" + df3.format(rf / K) + "万" : df3.format(rf / K) + "万"; 
			}else{
				s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万";
			}
		}else{
			// Values up to 10000 use Java's double-to-text conversion, so "5000" comes back as
			// "5000.0".
			s = negative ? "-"  + rf : ""  +rf;
		}

		return s ;
	}

	/**
	 * Same flow as handleZL but with letter units: divisors 10^8 for B, 10^6 for M and 10^3 for K.
	 * Each result is formatted to two decimals and then trimmed by subZeroAndDot. For example,
	 * 250000000 gives "2.5B", 3500000 gives "3.5M" and 2000 gives "2K".
	 */
	public String handleHKL(String value) {
		String s = "";
		double rf = 0.00;
		float B = 100000000;
		float K = 1000;
		float M = 1000000;
		if ("".equals(value)) {
			return ZERO;
		}else if("--".equals(value)){
			return ZERO;
		}else if("- -".equals(value)){
			return ZERO;
		}else if(value==null){
			return ZERO;
		}
		boolean negative = false;
		rf = Double.valueOf(value);
		if (rf < 0) {
			rf = -rf;
			negative = true;
		}
		DecimalFormat df1 = new DecimalFormat("##########");
		DecimalFormat df2 = new DecimalFormat("###.00");
		DecimalFormat df3 = new DecimalFormat("#####");
		
		if(rf / B>1){
			if(rf / B>100){
				s = negative ? "-" + subZeroAndDot(df2.format(rf / B)) + "B" : subZeroAndDot(df2.format(rf / B)) + "B";
			}else{
				s = negative ? "-" + subZeroAndDot(df2.format(rf / B)) + "B" : subZeroAndDot(df2.format(rf / B)) + "B";
			}
			
		}else if(rf / M>1){
			if(Math.abs(rf / M)>100){
				s = negative ? "-" + subZeroAndDot(df2.format(rf / M))  + "M" :  subZeroAndDot(df2.format(rf / M)) + "M" ; 
			}else{
				s = negative ? "-" + subZeroAndDot(df2.format(rf / M))  +"M"  : subZeroAndDot(df2.format(rf / M))  +  "M";
			}
		}else if(rf / K>1){
			if(Math.abs(rf / K)>100){
				s = negative ? "-" + subZeroAndDot(df2.format(rf / K))  + "K" :  subZeroAndDot(df2.format(rf / K)) + "K" ; 
			}else{
				s = negative ? "-" + subZeroAndDot(df2.format(rf / K))  + "K" : subZeroAndDot(df2.format(rf / K)) + "K";
			}
		}else{
			// Small values go through subZeroAndDot too, so 800 becomes "800.0" and then "800". An
			// input of "0" becomes "0.0", which subZeroAndDot reduces to an empty string.
			s = negative ? "-"  +  subZeroAndDot(rf+"") : ""  + subZeroAndDot(rf+"");
		}

		return s ;
	}
	
	
	/**
	 * Signed percentage: "2" gives "+2%", "-0.5" gives "-0.5%", and the zero literals known to
	 * upOrDown give "0.00%".
	 */
	public String handleZDF(String value) {
		if(value==null){
			return PERCENT_ZERO;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return PERCENT_ZERO;
			}else if(1 == isFalg){
				return "+"+value+"%";
			}else{
				return value+"%";
			}
		}
		
	}
	
	/**
	 * Produces exactly the same mapping as handleZDF.
	 */
	public String handleBJ(String value) {
		if(value==null){
			return PERCENT_ZERO;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return PERCENT_ZERO;
			}else if(1 == isFalg){
				return "+"+value+"%";
			}else{
				return value+"%";
			}
		}
	}
	
	public static String initMarketStatuesDes(String s) {
		// Takes everything from index 2 onward, so "abcd" gives "cd". Strings of two characters or
		// fewer give "". initMarketStatues takes index 0, and index 1 is read by neither.
		return s != null ? (s.length() > 2 ? s.substring(2, s.length()) : "") : "";
	}
	
	public static String initMarketStatues(String s) {
		// Only the first character is returned. Null or empty input gives "".
		return s != null ? (s.length() > 0 ? s.substring(0, 1) : "") : "";
	}
	
	public static String forMartTime(String s){
		// Accepts only exactly six characters and keeps the first four as "xx:yy", so "093015"
		// gives "09:30". The %2s padding has no effect, since each part is already two characters.
		if (s != null && s.length() == 6) {
			return String.format("%2s:%2s", s.substring(0, 2),s.substring(2, 4));
		}
		return "";
	}
	
	public static String forMartDate(String s){
		// Accepts only exactly eight characters and keeps characters 4–5 and 6–7, so "12345678"
		// gives "56-78".
		if (s != null && s.length() == 8) {
			return String.format("%2s-%2s", s.substring(4, 6),s.substring(6, 8));
		}
		return "";
	}
	

	/**
	 * Unlike handleZDF, rising values get no "+". Both non-zero branches just append "%".
	 */
	public String handlePRI(String value) {
		if(value==null){
			return PERCENT_ZERO;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return PERCENT_ZERO;
			}else if(1 == isFalg){
				return value+"%";
			}else{
				return value+"%";
			}
		}
	}
		
	/**
	 * The zero list, including an input already equal to "0.00%", gives "0.00%". Any other
	 * non-null string simply gets "%" appended.
	 */
	public String handleZF(String f) {
		if(f==null){
			return PERCENT_ZERO;
		}else if(f.equals(ZERO1)){
			return PERCENT_ZERO;
		}else if(f.equals("0.0")){
			return PERCENT_ZERO;
		}else if(f.equals("0.00")){
			return PERCENT_ZERO;
		}else if(f.equals("0.000")){
			return PERCENT_ZERO;
		}else if(f.equals("0.0000")){
			return PERCENT_ZERO;
		}else if(f.equals("0.00000")){
			return PERCENT_ZERO;
		}else if(f.equals("0.00%")){
			return PERCENT_ZERO;
		}
		return f+"%";

	}

	public String handleHS(String value) {
		// There is no zero handling, so "0" becomes "0%". Only null is replaced. handleZX behaves
		// identically.
		return value == null ? PERCENT_ZERO : (value + "%");
	}

	public String handleZX(String value) {
		return value == null ? PERCENT_ZERO : (value + "%");
	}

    /**
     * Placeholders and zero literals give "N/A". Because every equals is called on a literal, a
     * null f reaches the final check safely.
     */
    public String handleZGB(String f){
    	String s = "N/A";
    	 if("".equals(f)){
    		 return s;
    	 }else if("0".equals(f)){
    		 return s;
    	 }else if("0.0".equals(f)){
    		 return s;
    	 }else if("0.00".equals(f)){
    		 return s;
    	 }else if("- -".equals(f)){
    		 return s;
    	 }else if("--".equals(f)){
    		 return s;
    	 }else if(f==null){
    		 return s;
    	 }
    	 try {
    		 // The value is divided by 10000 in float, then formatted with thousands separators
    		 // and no decimals. "123456789" is stored as the float 123456792, divides to about
    		 // 12345.68, and prints "12,346". Unparseable text falls to "N/A".
    		 float h = Float.valueOf(f) /10000;
    		 s = formatTosepara2(h);
 		} catch (Exception e) {
 			s = "N/A";
 		}
    	 
    	return s;
	}
    
    /**
     * Null, empty and the three zero spellings become "- -". Everything else is unchanged.
     */
    public String handleStr(String s){
		if(s==null){
			s = "- -";
		}else if(s.equals("")){
			s = "- -";
		}else if(s.equals(ZERO1)){
			s = "- -";
		}else if(s.equals("0.0")){
			s = "- -";
		}else if(s.equals("0.00")){
			s = "- -";
		}
		return s;
	}
    
	public static String handleStr3(String s){
		return s == null ? "" : s;
	}
	
	/**
	 * Length 8 only shrinks the text to two thirds. Length 9 drops the last character. Lengths
	 * 10–15 keep the first 9 characters at two thirds. Longer strings keep 9 characters at half
	 * size. For example, a 12-character value at 30px shows 9 characters at 20px. The size is read
	 * from the view each time, so a second call shrinks it again.
	 */
	public void textViewWidthAdpater(TextView txt, String value) {
		if (value != null && txt != null) {
			float txtsize = txt.getTextSize();
			int lenght = value.length();
			if (lenght > 8 && lenght <= 15) {
				if(lenght<10){
					value = value.substring(0, lenght - 1);
				}else{
					value = value.substring(0, 9);
				}
				// The size from getTextSize is in pixels, so it is written back with
				// COMPLEX_UNIT_PX to avoid rescaling by density.
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			} else if (lenght >15) {
				value = value.substring(0, 9);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 1.5f);
			}else if(lenght==8){
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			}
			txt.setText(value);
		}
	}
	
	public void textViewWidthAdpaterUSA(TextView txt, String value) {
		if (value != null && txt != null) {
			float txtsize = txt.getTextSize();
			int lenght = value.length();
			if (lenght > 8 && lenght <= 15) {
				if(lenght<10){
					value = value.substring(0, lenght - 1);
				}else{
					value = value.substring(0, 9);
				}
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			} else if (lenght >15) {
				// The USA variant keeps the whole string above 15 characters and only halves the
				// size. The other length rules match textViewWidthAdpater.
				value = value.substring(0, lenght);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 1.5f);
			}else if(lenght==8){
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			}
			txt.setText(value);
		}
	}

	public static void textViewWidthAdpater2(TextView txt, String value) {
		if (value != null && txt != null) {
			float txtsize = txt.getTextSize();
			int lenght = value.length();
			// Here the first band starts at 8. An 8-character value therefore loses its last
			// character as well as shrinking, and there is no separate length-8 branch.
			if (lenght >= 8 && lenght <= 15) {
				if(lenght<10){
					value = value.substring(0, lenght - 1);
				}else{
					value = value.substring(0, 9);
				}
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			} else if (lenght > 15) {
				value = value.substring(0, 9);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 1.5f);
			}
			txt.setText(value);
		}
	}
	
	//用來計算整數的時候進行的計算
	public static void textViewWidthAdpater3(TextView txt, String value) {
		// Only resizes and never sets the text. Lengths 6–14 shrink to two thirds, and over 15 to
		// half. A length of exactly 15 matches neither branch.
		if (value != null && txt != null) {
			float txtsize = txt.getTextSize();
			int lenght = value.length();
			if (lenght >= 6 && lenght < 15) {
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			} else if (lenght > 15) {
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 1.5f);
			}
		}
	}
	
	public static void textViewWidthAdpater4(TextView txt, String value) {
		if (value != null && txt != null) {
			float txtsize = txt.getTextSize();
			int lenght = value.length();
			// Lengths 6–15 shrink to two thirds, and 11–15 are also cut to 9 characters. Longer
			// values keep 14 characters at half size.
			if (lenght >= 6 && lenght <= 15) {
				if(lenght>10){
					value = value.substring(0, 9);
				}
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 2);
			} else if (lenght > 15) {
				value = value.substring(0, 14);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize / 3 * 1.5f);
			}
			txt.setText(value);
		}
	}

	/** 保留两位小数划分千分位  */
	public static String formatTosepara(float f) {
		// Always two decimals with grouping, so 1234.5f gives "1,234.50".
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(f);
	}
	public static String formatTosepara2(float f) {
		// No decimals, using half-even rounding, so 1234.5f gives "1,234" and 1235.5f gives
		// "1,236".
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(f);
	}
	
	
	//判断字符串是否为N/A
	public String NA(String f) {
		// Placeholder and zero strings give "N/A". Anything else is parsed as a float and shown
		// with grouping and two decimals, so "1234.5" gives "1,234.50". Parse failures also give
		// "N/A".
		String s = "N/A";
		 if("".equals(f)){
			 return s;
		 }else if("0".equals(f)){
    		 return s;
    	 }else if("0.0".equals(f)){
    		 return s;
    	 }else if("0.00".equals(f)){
    		 return s;
    	 }else if("- -".equals(f)){
    		 return s;
    	 }else if("--".equals(f)){
    		 return s;
    	 }else if(f==null){
    		 return s;
    	 }
    	 
    	 try {
     		Float ff = Float.valueOf(f);
     		 s = formatTosepara(ff);
     	} catch (Exception e) {
     		s = "N/A";
     	}
    	 
    	return s;
	}
	
	/**
	 * Zero and placeholder strings give "- -". Otherwise it scales like handleZL, except that the
	 * whole 万 range uses the integer pattern, for example 56789 gives "6万". Parse failures are not
	 * caught.
	 */
	public String unitConversion(String f) {
		String s = "- -";
		 if("".equals(f)){
    		 return s;
    	 }else if("0".equals(f)){
    		 return s;
    	 }else if("0.0".equals(f)){
    		 return s;
    	 }else if("0.00".equals(f)){
    		 return s;
    	 }else if("- -".equals(f)){
    		 return s;
    	 }else if("--".equals(f)){
    		 return s;
    	 }else if(f==null){
    		 return s;
    	 }
		 double rf = 0.00;
		 float B = 100000000;
		 float K = 10000;
		 boolean negative = false;
		 rf = Double.valueOf(f);
		 if (rf < 0) {
				rf = -rf;
				negative = true;
		 }
		 DecimalFormat df1 = new DecimalFormat("##########");
		 DecimalFormat df2 = new DecimalFormat("###.00");
		 if(rf /B>1){
		 	if(rf/B>100){//整數
		 		s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿";
		 	}else{//两位小数
		 		s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿";
		 	}
		 }else if(rf/K>1){
		 	s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万";
		 }else{
			s = negative ? "-"  + rf : ""  +rf;
		 }
		
		return s;
	}
	
	/**
	 * Static twin of handleZL with placeholder "0". A literal "0" is not intercepted, so it parses
	 * to 0.0 and returns "0.0".
	 */
	public static String unitConversion2(String f) {
		String s = "0";
		 if("".equals(f)){
    		 return s;
    	 }else if("--".equals(f)){
    		 return s;
    	 }else if("- -".equals(f)){
    		 return s;
    	 }else if(f==null){
    		 return s;
    	 }
		 double rf = 0.00;
		 float B = 100000000;
		 float K = 10000;
		 boolean negative = false;
		 rf = Double.valueOf(f);
		 if (rf < 0) {
				rf = -rf;
				negative = true;
		 }
		 DecimalFormat df1 = new DecimalFormat("##########");
		 DecimalFormat df2 = new DecimalFormat("###.00");
		 DecimalFormat df3 = new DecimalFormat("#####");
		 
		 
		 if(rf /B>1){
		 	if(rf/B>100){//整數
		 		s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿";
		 	}else{//两位小数
		 		s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿";
		 	}
		 }else if(rf/K>1){
			if(Math.abs(rf / K)>100){//整数
				  s = negative ? "-" + df3.format(rf / K) + "万" : df3.format(rf / K) + "万"; 
			}else{
				  s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万";
			}
		 }else{
			s = negative ? "-"  + rf : ""  +rf;
		 }
		
		return s;
	}
	
    /**
     * 返回当前用户自选股代码列表的md5编码
     */
	public String getMyCheckCode(){
		StringBuilder codesBuffer = new StringBuilder();
		
		// Reads the uid from MarketUserManager's static loginInfo, then loads the cached stock
		// list stored under that uid. The hash therefore reflects whichever user is logged in at
		// the time of the call.
		String UID = MarketUserManager.loginInfo.uid;
		ArrayList<MyStock> myStocks = (ArrayList<MyStock>) ACache.get(mContext).getAsObject(UID);
		
		if(myStocks != null){
			  // Codes are joined in list order, so the same set stored in a different order
			  // produces a different hash.
			  for(MyStock myStock:myStocks){
				  codesBuffer.append(myStock.getCode()).append(",");
			  }
		 }
        
		String codes = codesBuffer.toString();
		// Drops the trailing comma. With no list or an empty list the string stays empty, and an
		// empty string is what gets hashed.
		if(codes.length()>1){
			codes = codes.substring(0, codes.length()-1);
		}

		return MD5.getMD5(codes);
	}
	
	
	/**
	 *  输入带后缀代码获得带前缀代码
	 * @param code
	 * @return
	 */
	public String getCodeWithPrefix(String code){
		// The code must not be null. The suffix check accepts only all-lower or all-upper forms,
		// so "00700.hk" gives "E00700" while ".Hk" is left unchanged. The last three characters
		// are cut, which assumes a dot plus two letters.
		if(code.endsWith(".hk") || code.endsWith(".HK")){
			code = "E" +code.substring(0,code.length()-3);
		}else if(code.endsWith(".sz") || code.endsWith(".SZ")){
			code = "A" +code.substring(0,code.length()-3);
		}else if(code.endsWith(".sh") || code.endsWith(".SH")){
			code = "B" +code.substring(0,code.length()-3);
		}else if(code.endsWith(".us") || code.endsWith(".US")){
			code = "N" +code.substring(0,code.length()-3);
		}
		return code;
	}
	
	
	/**
	 * Has no TextView null check and no isdarkGreen choice, and it calls setText even when the
	 * value is null. A style other than 0 or 1 changes nothing, including the text.
	 */
	@SuppressLint("ResourceAsColor")
	public void setTextStock2(TextView mTextview, String value,boolean isNeedArrows,int isup_down){
		//先看用哪个市场的涨跌风格
			switch(mSharePreferenceUtil.getCurrentMarketStyle()){
				//绿涨红跌
				case 0:
					// Scoped to the whole switch, as in setTextStockByType. This is why case 1
					// reassigns it to null instead of declaring it.
					Drawable drawable = null;
					if (isup_down == -1) {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red));
							}
						drawable = mContext.getResources().getDrawable(R.drawable.comm_market_arrow_red_down);
					} else if (isup_down == 0) {
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								// Flat values use white on theme 1 and R.color.blank otherwise, in
								// both market styles.
								mTextview.setTextColor(mContext.getResources().getColor(R.color.white));
							}else{
								mTextview.setTextColor(mContext.getResources().getColor(R.color.blank));
							}
					} else {
							if(mSharePreferenceUtil.getCurrentTheme() == 1){
								mTextview.setTextColor(Color.GREEN);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.green));
							}
							
						
						drawable = mContext.getResources().getDrawable(R.drawable.comm_market_arrow_green_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					mTextview.setText(value);
					break;
					
				//红涨绿跌
				case 1:
					drawable = null;
					if (isup_down == -1) {
						if(mSharePreferenceUtil.getCurrentTheme() == 1){
							mTextview.setTextColor(Color.GREEN);
						}else{
							mTextview.setTextColor(mResources.getColor(R.color.green));
						}
							
						

						drawable = mContext.getResources().getDrawable(R.drawable.comm_market_arrow_green_down);

					} else if (isup_down == 0) {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(mContext.getResources().getColor(R.color.white));
							}else{
								mTextview.setTextColor(mContext.getResources().getColor(R.color.blank));
							}
					} else {
							if(1 == mSharePreferenceUtil.getCurrentTheme()){
								mTextview.setTextColor(Color.RED);
							}else{
								mTextview.setTextColor(mResources.getColor(R.color.red));
							}
							
						
						drawable = mContext.getResources().getDrawable(R.drawable.comm_market_arrow_red_up);
					}
					if (isNeedArrows && (drawable != null)) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextview.setCompoundDrawables(drawable, null, null, null);
					}
					mTextview.setText(value);
					break;
			}
			
	}

	/**
	 *  为正数添加“+”号，不管是正数0负数都再后面加上%
	 */
	public String addHeadAndend2(String value){
		// The -1 branch and the final else give the same text, so any non-zero, non-rising value
		// just gets "%" appended. The results match handleZDF.
		if(value==null){
			return PERCENT_ZERO;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return PERCENT_ZERO;
			}else if(1 == isFalg){
				return "+"+value+"%";
			}else if(-1 == isFalg){
				return value+"%";
			}else{
				return value+"%";
			}
		}
	}
	public String addEnd(String value){
		// Only null is replaced, with "- -". There is no zero handling.
		if(value==null){
			return "- -";
		}else{
			return value + "%";
		}
	}
	
	/**
	 * Zero literals give "0", rising values get a leading "+", and falling ones are unchanged, so
	 * "3.2" gives "+3.2".
	 */
	public String addHead2(String value){
		if(value==null){
			return ZERO1;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return ZERO1;
			}else if(1 == isFalg){
				return "+"+value;
			}else{
				return value;
			}
		}
	}
	
	/**
	 * Placeholders, blanks and every listed zero spelling give "- -". Null is tested first, so the
	 * later f.equals calls cannot throw. Other values are then scaled exactly as in handleZL.
	 */
	public String handleSZ(String f) {
		String s = "- -";
		if (f == null) {
			return s;
		} else if (f.equals(ZERO1)) {
			return s;
		} else if (f.equals("0.0")) {
			return s;
		} else if (f.equals("0.00")) {
			return s;
		} else if (f.equals("0.000")) {
			return s;
		} else if (f.equals("0.0000")) {
			return s;
		} else if (f.equals("0.00000")) {
			return s;
		} else if (f.equals("0.00%")) {
			return s;
		} else if ("".equals(f)) {
			return s;
		} else if ("--".equals(f)) {
			return s;
		} else if ("- -".equals(f)) {
			return s;
		} else if (f == null) {
			return s;
		}
		 double rf = 0.00;
		 float B = 100000000;
		 float K = 10000;
		 boolean negative = false;
		 rf = Double.valueOf(f);
		 if (rf < 0) {
			 rf = -rf;
			 negative = true;
		 }
		 DecimalFormat df1 = new DecimalFormat("##########");
		 DecimalFormat df2 = new DecimalFormat("###.00");
		 DecimalFormat df3 = new DecimalFormat("#####");
		 
		 
		 if(rf /B>1){
		 	if(rf/B>100){//整數
		 		s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿" ;
		 	}else{//两位小数
		 		s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿" ;
		 	}
		 }else if(rf/K>1){
		 	if(Math.abs(rf / K)>100){//整数
		 		s = negative ? "-" + df3.format(rf / K) + "万" : df3.format(rf / K) + "万" ; 
		 	}else{
		 		s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万" ;
		 	}
		 }else{
		 	s = negative ? "-"  + rf : ""  +rf;
		 }
		
		return s;
	}
	
	/**
	 * Placeholder "0.00" covers only blanks, dashes and null. A literal "0" parses to 0.0 and
	 * returns "0.0". The scaling matches handleZL, and handleNWP below is identical.
	 */
	public String handleZE(String f) {
		String s = "0.00";
		 if("".equals(f)){
    		 return s;
    	 }else if("--".equals(f)){
    		 return s;
    	 }else if("- -".equals(f)){
    		 return s;
    	 }else if(f==null){
    		 return s;
    	 }
		 double rf = 0.00;
		 float B = 100000000;
		 float K = 10000;
		 boolean negative = false;
		 rf = Double.valueOf(f);
		 if (rf < 0) {
				rf = -rf;
				negative = true;
		 }
		 DecimalFormat df1 = new DecimalFormat("##########");
		 DecimalFormat df2 = new DecimalFormat("###.00");
		 DecimalFormat df3 = new DecimalFormat("#####");
		 
		 
		 if(rf /B>1){
		 	if(rf/B>100){//整數
		 		s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿";
		 	}else{//两位小数
		 		s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿";
		 	}
		 }else if(rf/K>1){
		 	if(Math.abs(rf / K)>100){//整数
		 		s = negative ? "-" + df3.format(rf / K) + "万" : df3.format(rf / K) + "万"; 
		 	}else{
		 		s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万";
		 	}
		 }else{
			s = negative ? "-"  + rf : ""  +rf;
		 }
		
		return s;
	}
	
	public String handleNWP(String f) {
		String s = "0.00";
		 if("".equals(f)){
    		 return s;
    	 }else if("--".equals(f)){
    		 return s;
    	 }else if("- -".equals(f)){
    		 return s;
    	 }else if(f==null){
    		 return s;
    	 }
		 double rf = 0.00;
		 float B = 100000000;
		 float K = 10000;
		 boolean negative = false;
		 rf = Double.valueOf(f);
		 if (rf < 0) {
				rf = -rf;
				negative = true;
		 }
		 DecimalFormat df1 = new DecimalFormat("##########");
		 DecimalFormat df2 = new DecimalFormat("###.00");
		 DecimalFormat df3 = new DecimalFormat("#####");
		 
		 
		 if(rf /B>1){
		 	if(rf/B>100){//整數
		 		s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿";
		 	}else{//两位小数
		 		s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿";
		 	}
		 }else if(rf/K>1){
		 	if(Math.abs(rf / K)>100){//整数
		 		s = negative ? "-" + df3.format(rf / K) + "万" : df3.format(rf / K) + "万"; 
		 	}else{
		 		s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万";
		 	}
		 }else{
			s = negative ? "-"  + rf : ""  +rf;
		 }
		
		return s;
	}
	
	/**
	 * Same checks and scaling as handleSZ: zero spellings give "- -", and 123456789 gives "1.23亿".
	 */
	public String handleLT(String f) {
		String s = "- -";
		if (f == null) {
			return s;
		} else if (f.equals(ZERO1)) {
			return s;
		} else if (f.equals("0.0")) {
			return s;
		} else if (f.equals("0.00")) {
			return s;
		} else if (f.equals("0.000")) {
			return s;
		} else if (f.equals("0.0000")) {
			return s;
		} else if (f.equals("0.00000")) {
			return s;
		} else if (f.equals("0.00%")) {
			return s;
		} else if ("".equals(f)) {
			return s;
		} else if ("--".equals(f)) {
			return s;
		} else if ("- -".equals(f)) {
			return s;
		} else if (f == null) {
			return s;
		}
		 double rf = 0.00;
		 float B = 100000000;
		 float K = 10000;
		 boolean negative = false;
		 rf = Double.valueOf(f);
		 if (rf < 0) {
			 rf = -rf;
			 negative = true;
		 }
		 DecimalFormat df1 = new DecimalFormat("##########");
		 DecimalFormat df2 = new DecimalFormat("###.00");
		 DecimalFormat df3 = new DecimalFormat("#####");
		 if(rf /B>1){
		 	if(rf/B>100){//整數
		 		s = negative ? "-" + df1.format(rf / B) + "亿" : df1.format(rf / B) + "亿" ;
		 	}else{//两位小数
		 		s = negative ? "-" + df2.format(rf / B) + "亿" : df2.format(rf / B) + "亿" ;
		 	}
		 }else if(rf/K>1){
		 	if(Math.abs(rf / K)>100){//整数
		 		s = negative ? "-" + df3.format(rf / K) + "万" : df3.format(rf / K) + "万" ; 
		 	}else{
		 		s = negative ? "-" + df1.format(rf / K) + "万" : df1.format(rf / K) + "万";
		 	}
		 }else{
			s = negative ? "-"  + rf : ""  +rf;
		 }
		return s;
	}
	
	/**
	 *  为正数添加“+”
	 */
	public String addHeadAndend(String value){
		// Differs from addHeadAndend2 only for null, which gives "- -" here instead of "0.00%".
		if(value==null){
			return LINE;
		}else{
			int isFalg = upOrDown(value);
			if(0 == isFalg){
				return PERCENT_ZERO;
			}else if(1 == isFalg){
				return "+"+value+"%";
			}else{
				return value+"%";
			}
		}
	}
	
	
	 /** 根据市场代码设置相应的底图 */
    public void handleMaketCode(ImageView mImageView,String code){
    	// Theme 1 picks the _black variants. Only E and N prefixes set a background. A and B
    	// prefixes and null change nothing, on either theme.
    	if(1 == mSharePreferenceUtil.getCurrentTheme()){
			if(code != null){
    			if(code.startsWith("E")){
    				mImageView.setBackgroundResource(R.drawable.comm_market_type_hk_black);
    			}else if(code.startsWith("N")){
    				mImageView.setBackgroundResource(R.drawable.comm_market_type_us_black); 
    			}else if(code.startsWith("A")){
    			}else if(code.startsWith("B")){
    			}
    		}
		}else{
			if(code != null){
	    			if(code.startsWith("E")){
	    				mImageView.setBackgroundResource(R.drawable.comm_market_type_hk);
	    			}else if(code.startsWith("N")){
	    				mImageView.setBackgroundResource(R.drawable.comm_market_type_us); 
	    			}else if(code.startsWith("A")){
	    			}else if(code.startsWith("B")){
	    			}
	    		}
		}
		
    }
    
    /** 根据市场代码设置相应的底图 */
    public void handleMaketCodeGKS(ImageView mImageView,String code){
    	if( null != code ){
	    		// Only the exact string "HKG" sets a background. Every other branch leaves the
	    		// image unchanged.
	    		if(code.equals("HKG")){
	    			mImageView.setBackgroundResource(R.drawable.comm_market_type_hk);
	    		}else if(code.equals("N")){
	    		}else if(code.startsWith("A")){
	    		}else if(code.startsWith("B")){
	    		}
    		
    	}
		
    }
    
    /** 根据市场代码设置相应的底图 个股*/
    public void handleMaketCode2(ImageView mImageView,String code){
    	// Covers all four prefixes and ignores the theme, unlike handleMaketCode.
    	if(code != null){
    			if(code.startsWith("E")){
    				mImageView.setBackgroundResource(R.drawable.comm_market_type_hk);
    			}else if(code.startsWith("N")){
    				mImageView.setBackgroundResource(R.drawable.comm_market_type_us); 
    			}else if(code.startsWith("A")){
    				mImageView.setBackgroundResource(R.drawable.comm_market_type_sz);
    			}else if(code.startsWith("B")){
    				mImageView.setBackgroundResource(R.drawable.comm_market_type_sh);
    			}
    		}
    }
    
    /**
	 * 如果value内容为0或者为不用添加任何符号则设置箭头
	 * 注意：低卖 高买类型不适用
	 */
	public static int upOrDown(String str){
		// The direction comes from text alone. Any leading "-" gives -1, so "-0.00" and "- -"
		// count as falling. Only the six listed zero spellings give 0. "0.00000" and the empty
		// string give 1, which differs from the zero list used by handleZeroForType*. Null gives
		// 0.
		if (str != null) {
			if (str.startsWith("-")) {
				return -1;
			} else if (!str.equals("0")&& !str.equals("0.0") && !str.equals("0.00")
					&& !str.equals("0.000")&& !str.equals("0.0000") && !str.equals("0.00%")) {
				return 1;
			} else {
				return 0;
			}
		}
		return 0;
	}
	
	
	/**
	 * 比较两个数值的大小，返回涨跌标志（-1、0、1）
	 */
	public static int upOrDown2(String price,String zs){
		// Compares the two parsed values: "10.5" against "10.2" gives 1 and against "10.8" gives
		// -1. Equal values, or a null for either argument, give 0.
		if( price != null && zs != null ){
			double price1 = NumberUtil.getDouble(price,0);
			double zs1 = NumberUtil.getDouble(zs,0);
			if(price1-zs1==0){
				
			}else if(price1-zs1<0){
				return -1;
			}else if(price1-zs1!=0){
				return 1;
			}
		}
		return 0;
	}

	
}
