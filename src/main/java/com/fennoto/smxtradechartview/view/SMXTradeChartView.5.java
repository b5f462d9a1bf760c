package com.fennoto.smxtradechartview.view;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.smxtradechartview.enume.STCColorScheme;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.enume.STCFloorType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCTTBnoState;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;
import com.fennoto.smxtradechartview.ui.STCChartBarAttr;
import com.fennoto.smxtradechartview.ui.STCChartCandleAttr;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCChartOLAttr;
import com.fennoto.smxtradechartview.ui.STCIndEMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndKDJAttr;
import com.fennoto.smxtradechartview.ui.STCIndMACDAttr;
import com.fennoto.smxtradechartview.ui.STCIndRSIAttr;
import com.fennoto.smxtradechartview.ui.STCIndSMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.ui.STCTeleTextAttr;

public class SMXTradeChartView extends View {

	private static int BKGCOLOR = Color.WHITE;
	private static int FGCOLOR = Color.BLACK;

	public boolean viewClear;

	private String viewStockCode;	
	public String viewPrevStockCode;
	private int M_COLOR_GREEN;
	
	private SharePreferenceUtil mSharePreferenceUtil;

	public String viewStockDesc;
	public boolean viewHasShares;
	public boolean viewHasTurnover;
	public boolean viewIsHSI;
	public boolean viewHideQuote;
	public boolean viewPrevHideQuote;
	public boolean viewHKDelay;
	public boolean viewUSStock;
	public boolean viewUseHiLoOnOLChart;
	public int viewPrevPeriod;
	public int viewPeriod;
	public boolean isRealTime;
	
	public STCLangType	viewLangType;
	public STCStockType	viewStockType;
	
	public STCColorScheme viewColorScheme;
	public STCDisplayStyle viewDisplayStyle;
	public STCIndicatorType viewIndicatorType;
	public STCQuotePos viewQuotePos;

	/**
	 * Volatile so a write from one thread is seen by reads on another.
	 */
	public volatile boolean viewScrollChartOn;
	public volatile short viewScrollChartStartIx;
	public volatile boolean viewViewPriceOn;
	public short viewHighPriceIx;
	public short viewLowPriceIx;
	
	/**
	 * Final and updated in place, so holders of this reference see new boundaries.
	 */
	public final RectF viewBoundaries;
	public final STCChartColor viewChartColor;
	public final STCChartOLAttr viewChartOLAttr;
	public final STCChartBarAttr viewChartBarAttr;
	public final STCIndVolAttr viewIndVolAttr;
	public final STCIndSMAAttr viewIndSMAAttr;
	public final STCIndEMAAttr viewIndEMAAttr;
	public final STCIndRSIAttr viewIndRSIAttr;
	public final STCIndMACDAttr viewIndMACDAttr;
	public final STCIndKDJAttr viewIndKDJAttr;

	public void setDispStatus(boolean showStatus, boolean dispScaleX, boolean dispScaleY) {
		// Simple mode forces the status line off. This is checked only here, so setShowSimpChart
		// must be called before this to take effect.
		viewShowStatus = viewSimp ? false : showStatus;
		viewShowScaleX = dispScaleX;
		viewShowScaleY = dispScaleY;
	}

	/**
	 * Keeps the current language, clear flag, boundaries and floor type. A null description is
	 * stored as an empty string.
	 */
	public void setStockCode(final String stockcode, final String stockDesc, final int period) {
		setStockCode(stockcode, (stockDesc == null ? "" : stockDesc), period, viewLangType,
			viewClear, viewBoundaries, viewFloorType);
	}

	/**
	 * Applies a stock and its display settings. The market code is taken from the code's first
	 * character before checkStockCode runs. The caller's RectF is copied into viewBoundaries with
	 * set(), so later changes to the caller's rect do not reach the view.
	 */
	public void setStockCode(final String stockcode, final String stockDesc, final int period,
			final STCLangType dispLanguage, final boolean clearDisplay,
			final RectF dispBoundaries, final STCFloorType dispFloor) {
		viewStockCode = stockcode;
		viewStockDesc = stockDesc;
		viewPeriod = period;
		viewStockType = STCStockType.kSTCStockNone;
		String mktcode = getStockMarketCode(viewStockCode);
		// Delayed HK quotes apply only to HK codes while isRealTime is false. A null market code
		// (null, empty or unknown prefix) clears all three flags.
		viewHKDelay = (mktcode == null) ? false: (mktcode.equals("HK") && (! isRealTime));
		viewUSStock = (mktcode == null) ? false: mktcode.equals("US");
		// High/low is used on the OL chart for every known market except SH and SZ.
		viewUseHiLoOnOLChart = (mktcode == null) ? false: (!mktcode.equals("SH") && !mktcode.equals("SZ"));
		// Must run after viewStockCode is assigned, since it reads that field.
		checkStockCode();
		viewLangType = dispLanguage;
		viewClear  = clearDisplay;
		viewBoundaries.set(dispBoundaries);
		viewFloorType = dispFloor;
		
		// The reset runs only when a previous code is recorded and differs from the new one. A
		// null on either side leaves scroll and broker state as they are.
		if (viewStockCode != null && viewPrevStockCode != null && !viewStockCode.equals(viewPrevStockCode)) {
			viewScrollChartOn = false;
			viewScrollChartStartIx = 0;
			viewPrevStockCode = null;
			viewPrevStockCode = new String(viewStockCode);
    		// Leaving the all-broker-names view on a stock change puts bnoState back to the value
    		// saved in prevBnoState.
    		if (viewShowTeleText && viewShowAllBrokerNames) {
    			viewShowAllBrokerNames = false;
    			viewTeleTextAttr.bnoState = viewTeleTextAttr.prevBnoState;
    		}
		}

		// A period change drops all scroll and view-price state. The price indices go to -1,
		// meaning none selected.
		if (viewPeriod != viewPrevPeriod) {
			if (viewViewPriceOn) {
				if (viewHideQuote != viewPrevHideQuote) {
					// If view-price was on and the hide flag changed, the earlier value is
					// restored. With no quote position, the quote stays hidden.
					viewHideQuote = !viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone) ? viewPrevHideQuote : true;
				}
				viewViewPriceOn = false;
			}
			
			viewPrevHideQuote = false;
			viewScrollChartOn = false;
			viewViewPriceOn = false;
			viewScrollChartStartIx = 0;
			viewVPTouchPt.set(0.0f, 0.0f);
			viewLowPriceIx = -1;
			viewHighPriceIx = -1;
			viewVPCurrentIx = -1;
			viewPrevPeriod = viewPeriod;
		}
	}

	/**
	 * Maps the first character of a stock code to a market code. Null, empty or an unmapped first
	 * character returns null.
	 */
	public String getStockMarketCode(final String stockcode) {
		String marketCode = null;
		if (stockcode != null && stockcode.length() != 0) {
			switch (stockcode.charAt(0)) {
				case 'A': // Shenzhen
					marketCode = "SZ";
					break;
				case 'B': // Shanghai
					marketCode = "SH";
					break;
				case 'E': // HK
					marketCode = "HK";
					break;
				case 'N': // US
					marketCode = "US";
					break;
				default:
					break;
			}
		}
		return marketCode;
	}
	
	/**
	 * The listed codes get turnover but no share count, and only "EHSI" sets viewIsHSI. Any other
	 * non-null code gets both, and null gets neither.
	 */
	public void checkStockCode() {
		viewIsHSI = false;
		if (viewStockCode != null) {
			if (viewStockCode.equals("EHSI")) {
				viewHasShares = false;
				viewIsHSI = true;
				viewHasTurnover = true;
			} else if (viewStockCode.equals("B1A0001")) {
				viewHasShares = false;
				viewHasTurnover = true;
			} else if (viewStockCode.equals("A399001")) {
				viewHasShares = false;
				viewHasTurnover = true;
			} else if (viewStockCode.equals("A399300")) {
				viewHasShares = false;
				viewHasTurnover = true;
			} else {
				viewHasTurnover = true;
				viewHasShares = true;
			}
		} else {
			viewHasTurnover = false;
			viewHasShares = false;
		}
	}
	
	public void setShowStockCode(final boolean stockcode) {
		viewShowStockCode = stockcode;
	}

	/**
	 * A negative value selects cyan for both the chart and teletext stock code. Any colour with
	 * alpha 0x80 or more is a negative int, e.g. 0xFF3a7ecd or Color.BLACK, and takes this branch.
	 */
	public void setStockCodeColor(final int stockcodeColor) {
		if (stockcodeColor < 0) {
			viewChartColor.stockCode = viewTeleTextAttr.colorCode = Color.argb(255, 0, 255, 255); //cyan
		} else {
			viewChartColor.stockCode = viewTeleTextAttr.colorCode = stockcodeColor;
		}
	}

	/**
	 * Turning simple mode on forces the volume indicator and a close-line width of 3. Turning it
	 * off restores neither.
	 */
	public void setShowSimpChart(final boolean showSimpleChart) {
		viewSimp = showSimpleChart;
		if (viewSimp) {
			viewIndicatorType = STCIndicatorType.kSTCIndVol;
			viewChartOLAttr.lineWidthClose = 3;
		}
	}

	public void setDispStyle(final STCDisplayStyle dispStyle) {
		// Defaults to the basic black scheme.
		setDispStyle(dispStyle, STCColorScheme.kSTCColorSchemeBasicBlack);
	}

		/**
		 * Resets every chart, indicator and teletext colour for the given style. Theme 0 uses the
		 * blue palette, and any other theme uses the bright palette. Both branches set the same
		 * fields, so a field added to one must be added to the other.
		 */
		public void setDispStyle (final STCDisplayStyle dispStyle, 
			final STCColorScheme colorScheme) {
		if(mSharePreferenceUtil.getCurrentTheme() == 0){
			viewDisplayStyle = dispStyle;
			viewColorScheme = colorScheme;
			viewChartColor.backGround = BKGCOLOR;
			viewChartColor.foreGround = FGCOLOR;
			viewChartColor.data = Color.parseColor("#3a7ecd");
			viewChartColor.stockCode = 0xFF3a7ecd;
			viewChartColor.stockCodeBg = Color.BLUE;
			viewChartColor.scaleTime = Color.WHITE;
			viewChartColor.scaleX = Color.WHITE;
			viewChartColor.scaleY = Color.WHITE;
			viewChartColor.vGrid = Color.GRAY;
			viewChartColor.vSubGrid = Color.RED;
			viewChartColor.hGrid = Color.GRAY;
			viewChartColor.priceFlat = Color.LTGRAY;
			// HK style shows rises in green and falls in red, and every other style uses the
			// reverse. The same rule is repeated for candles, MACD histogram and teletext.
			viewChartColor.priceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartColor.priceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewChartColor.indicatorName = Color.parseColor("#3a7ecd");
			viewChartColor.vViewPrice = 0xFF3a7ecd;
			viewChartColor.hViewPrice = 0xFF3a7ecd;
			viewChartColor.hViewPriceAlpha = viewChartColor.vViewPriceAlpha = 1.0f;
			viewChartColor.hGridAlpha = viewChartColor.vSubGridAlpha = viewChartColor.vGridAlpha = 0.25f;
			viewChartOLAttr.colorClose = 0xFF3a7ecd;
			viewChartOLAttr.colorAvg = Color.parseColor("#e8611b");
			viewChartOLAttr.colorShade = Color.argb(255, 255, 128, 0);
			viewChartBarAttr.colorHiLo = 0xFF3a7ecd;
			viewChartBarAttr.colorOpen = 0xFF3a7ecd;
			viewChartBarAttr.colorClose = 0xFF3a7ecd;
			viewChartCandleAttr.colorBodyUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorBodyDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewChartCandleAttr.colorFillUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorFillDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewIndVolAttr.colorVol = M_COLOR_GREEN;
			viewIndVolAttr.colorAvg = Color.GREEN;
			// Colour lists are cleared before refilling so repeated calls do not append
			// duplicates. Volume keeps 2 SMA colours, SMA and EMA keep 5 each.
			viewIndVolAttr.colorsSMA.clear();
			viewIndVolAttr.colorsSMA.add(0xFFFF9C00);
			viewIndVolAttr.colorsSMA.add(0xFFE928EA);
			viewIndSMAAttr.colorsSMA.clear();
			viewIndSMAAttr.colorsSMA.add(0xFFFF9C00);
			viewIndSMAAttr.colorsSMA.add(0xFFE928EA);
			viewIndSMAAttr.colorsSMA.add(0xFF3a7ecd);
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.WHITE));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.LTGRAY));
			viewIndEMAAttr.colorsEMA.clear();
			viewIndEMAAttr.colorsEMA.add(0xFFFF9C00);
			viewIndEMAAttr.colorsEMA.add(0xFFE928EA);
			viewIndEMAAttr.colorsEMA.add(0xFF3a7ecd);
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.WHITE));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.LTGRAY));
			viewIndRSIAttr.colorsRSI.clear();
			viewIndRSIAttr.colorsRSI.add(Color.parseColor("#e920e9"));
			viewIndRSIAttr.colorsRSIEMA.clear();
			viewIndRSIAttr.colorsRSIEMA.add(Color.parseColor("#2e1acb"));
			viewIndRSIAttr.colorHGrid20n80 = Color.LTGRAY;
			viewIndRSIAttr.colorHGrid50 = Color.GREEN;
			viewIndMACDAttr.colorCurve1 = Color.parseColor("#e92019");
			viewIndMACDAttr.colorCurve2 = Color.parseColor("#2e1acd");
			viewIndMACDAttr.colorHistoPos = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewIndMACDAttr.colorHistoNeg = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;            
			viewIndMACDAttr.color0LineCurves = Color.GRAY;
			viewIndMACDAttr.color0LineHisto = Color.BLUE;
			viewIndKDJAttr.colorK = Color.parseColor("#a9abac");
			viewIndKDJAttr.colorD = Color.parseColor("#2e1acb");
			viewIndKDJAttr.colorJ = Color.parseColor("#e920e9");
			viewTeleTextAttr.colorBg = Color.BLACK;
			viewTeleTextAttr.colorTitle = Color.WHITE;
			viewTeleTextAttr.colorData = 0xFFFF9C00;
			// Copies the chart price colours, so these lines must stay after priceFlat, priceUp
			// and priceDown are set.
			viewTeleTextAttr.colorPriceFlat = viewChartColor.priceFlat;
			viewTeleTextAttr.colorPriceUp = viewChartColor.priceUp;
			viewTeleTextAttr.colorPriceDown = viewChartColor.priceDown;
			viewTeleTextAttr.colorFgPriceFlat = Color.BLACK;
			// Text colour is chosen to contrast with the up or down fill it sits on.
			viewTeleTextAttr.colorFgPriceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.BLACK : Color.WHITE;
			viewTeleTextAttr.colorFgPriceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.WHITE : Color.BLACK;
			viewTeleTextAttr.colorBidQ = 0xFF3a7ecd;
			viewTeleTextAttr.colorAskQ = 0xFFFF00FF;
			viewTTColorBidQ = Color.argb(255, 153, 255, 255);
			viewTTColorAskQ = Color.argb(255, 255, 153, 153);
			viewTeleTextAttr.colorBidBQ = Color.BLUE;
			viewTeleTextAttr.colorAskBQ = Color.RED;
			// Both current and saved broker states are reset to the shared default. setStockCode
			// later restores bnoState from prevBnoState.
			viewTeleTextAttr.bnoState =
			viewTeleTextAttr.prevBnoState = g_stcBnoState;
			viewTeleTextAttr.mktDepthState = g_stcMktDepthState;
		}else{
			viewDisplayStyle = dispStyle;
			viewColorScheme = colorScheme;
			viewChartColor.backGround = BKGCOLOR;
			viewChartColor.foreGround = FGCOLOR;
			viewChartColor.data = Color.YELLOW;
			viewChartColor.stockCode = Color.CYAN;
			viewChartColor.stockCodeBg = Color.BLUE;
			viewChartColor.scaleTime = Color.WHITE;
			viewChartColor.scaleX = Color.WHITE;
			viewChartColor.scaleY = Color.WHITE;
			viewChartColor.vGrid = Color.GRAY;
			viewChartColor.vSubGrid = Color.RED;
			viewChartColor.hGrid = Color.GRAY;
			viewChartColor.priceFlat = Color.LTGRAY;
			viewChartColor.priceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.GREEN : Color.RED;
			viewChartColor.priceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : Color.GREEN;
			viewChartColor.indicatorName = Color.CYAN;
			viewChartColor.vViewPrice = Color.WHITE;
			viewChartColor.hViewPrice = Color.WHITE;
			viewChartColor.hViewPriceAlpha = viewChartColor.vViewPriceAlpha = 1.0f;
			viewChartColor.hGridAlpha = viewChartColor.vSubGridAlpha = viewChartColor.vGridAlpha = 0.25f;
			viewChartOLAttr.colorClose = Color.WHITE;
			viewChartOLAttr.colorAvg = Color.YELLOW;
			viewChartOLAttr.colorShade = Color.argb(255, 255, 128, 0);
			viewChartBarAttr.colorHiLo = Color.CYAN;
			viewChartBarAttr.colorOpen = Color.CYAN;
			viewChartBarAttr.colorClose = Color.CYAN;
			viewChartCandleAttr.colorBodyUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorBodyDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewChartCandleAttr.colorFillUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorFillDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewIndVolAttr.colorVol = Color.GREEN;
			viewIndVolAttr.colorAvg = Color.GREEN;
			viewIndVolAttr.colorsSMA.clear();
			viewIndVolAttr.colorsSMA.add(new Integer(Color.YELLOW));
			viewIndVolAttr.colorsSMA.add(new Integer(Color.MAGENTA));
			viewIndSMAAttr.colorsSMA.clear();
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.YELLOW));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.MAGENTA));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.CYAN));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.WHITE));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.LTGRAY));
			viewIndEMAAttr.colorsEMA.clear();
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.YELLOW));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.MAGENTA));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.CYAN));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.WHITE));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.LTGRAY));
			viewIndRSIAttr.colorsRSI.clear();
			viewIndRSIAttr.colorsRSI.add(new Integer(Color.CYAN));
			viewIndRSIAttr.colorsRSIEMA.clear();
			viewIndRSIAttr.colorsRSIEMA.add(new Integer(Color.YELLOW));
			viewIndRSIAttr.colorHGrid20n80 = Color.LTGRAY;
			viewIndRSIAttr.colorHGrid50 = Color.GREEN;
			viewIndMACDAttr.colorCurve1 = Color.CYAN;
			viewIndMACDAttr.colorCurve2 = Color.YELLOW;
			viewIndMACDAttr.colorHistoPos = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.GREEN : Color.RED;
			viewIndMACDAttr.colorHistoNeg = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : Color.GREEN;
			viewIndMACDAttr.color0LineCurves = Color.GRAY;
			viewIndMACDAttr.color0LineHisto = Color.BLUE;
			viewIndKDJAttr.colorK = Color.WHITE;
			viewIndKDJAttr.colorD = Color.YELLOW;
			viewIndKDJAttr.colorJ = Color.MAGENTA;
			viewTeleTextAttr.colorBg = Color.BLACK;
			viewTeleTextAttr.colorTitle = Color.WHITE;
			viewTeleTextAttr.colorData = Color.YELLOW;
			viewTeleTextAttr.colorPriceFlat = viewChartColor.priceFlat;
			viewTeleTextAttr.colorPriceUp = viewChartColor.priceUp;
			viewTeleTextAttr.colorPriceDown = viewChartColor.priceDown;
			viewTeleTextAttr.colorFgPriceFlat = Color.BLACK;
			viewTeleTextAttr.colorFgPriceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.BLACK : Color.WHITE;
			viewTeleTextAttr.colorFgPriceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.WHITE : Color.BLACK;
			viewTeleTextAttr.colorBidQ = Color.CYAN;
			viewTeleTextAttr.colorAskQ = Color.MAGENTA;
			viewTTColorBidQ = Color.argb(255, 153, 255, 255);
			viewTTColorAskQ = Color.argb(255, 255, 153, 153);
			viewTeleTextAttr.colorBidBQ = Color.BLUE;
			viewTeleTextAttr.colorAskBQ = Color.RED;
			viewTeleTextAttr.bnoState =
			viewTeleTextAttr.prevBnoState = g_stcBnoState;
			viewTeleTextAttr.mktDepthState = g_stcMktDepthState;
		}
	}
	
	public void setShowTeleText(final boolean showTeleText) {
		viewShowTeleText = showTeleText;
	}
	
	public boolean viewShowStatus;
	public boolean viewShowScaleX;
	public boolean viewShowScaleY;
	
	public boolean viewShowStockCode;
	public boolean viewSimp;
	public boolean viewShowTeleText;

	public STCFloorType viewFloorType;
	
	public boolean viewShowAllBrokerNames;
	public final STCTeleTextAttr viewTeleTextAttr;
	
	/**
	 * Static, so shared by all chart views. A change reaches a view only on its next setDispStyle
	 * call.
	 */
	public static STCTTBnoState g_stcBnoState = STCTTBnoState.kSTCTTBnoNumbersNames;	
	public static STCTTMktDepthState g_stcMktDepthState = STCTTMktDepthState.kSTCTTMktDepthNormal;
	
	public final PointF viewVPTouchPt;
	public volatile short viewVPCurrentIx;

	public final STCChartCandleAttr viewChartCandleAttr;

	public int viewTTColorBidQ;
	public int viewTTColorAskQ;
}
