package com.fennoto.smxtradechartview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCColorScheme;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.enume.STCFloorType;
import com.fennoto.smxtradechartview.enume.STCGridType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.enume.STCScaleType;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.ui.STCChartBarAttr;
import com.fennoto.smxtradechartview.ui.STCChartCandleAttr;
import com.fennoto.smxtradechartview.ui.STCChartOLAttr;
import com.fennoto.smxtradechartview.ui.STCIndEMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndKDJAttr;
import com.fennoto.smxtradechartview.ui.STCIndMACDAttr;
import com.fennoto.smxtradechartview.ui.STCIndRSIAttr;
import com.fennoto.smxtradechartview.ui.STCIndSMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.ui.UIFont;
import java.util.ArrayList;

/**
 * Custom chart view. Sizing constants, theme colors and default chart choices are static, so every
 * instance shares them and the last view to initialize sets them for all.
 */
public class SMXTradeChartView extends View {
	public static int kSTCMAINFONTSIZE = 32;
	public static int kSTCCANDLEMINWIDTH = 7;
	public static int kSTCMAXHZGAP = 35;

	public static int kSTCICONWIDTH = 30;
	public static int kSTCICONHEIGHT = 30;
	public static int kSTCSTATUSOFFSETX = 3;

	public static STCTTMktDepthState g_stcMktDepthState = STCTTMktDepthState.kSTCTTMktDepthNormal;
	public static STCChartType g_stcChartType = STCChartType.kSTCChartCandleSigSARV;
	public static STCIndicatorType g_stcPriceIndicatorType = STCIndicatorType.kSTCIndSMA;
	public static STCIndicatorType g_stcIndicatorType = STCIndicatorType.kSTCIndVol;

	private static int BKGCOLOR = Color.WHITE;
	private static int FGCOLOR = Color.BLACK;

	public static float mDensity = 1.0f;

	// *** public members *********************************************
	// display information:
	public boolean viewFrameVisible;
	private String viewStockCode;
	public String viewStockDesc;
	public int viewPeriod;

	public String viewShowInfo;

	public boolean viewIsPad;

	// scaling:
	public STCScaleType viewScaleType;
	public STCScaleDisplayType viewScaleDisplayType;

	// data:
	private final ItemOL viewOLData;

	/**
	 * The returned object stays the same instance for the life of the view. setData refreshes its
	 * content in place instead of replacing it.
	 */
	public final ItemOL getViewOLData() {
		return viewOLData;
	}

	/**
	 * A null value leaves the current data unchanged. Otherwise the content goes into the held
	 * object through copy().
	 */
	private void setViewOLData(ItemOL value) {
		if (value != null) {
			viewOLData.copy(value);
		}
	}

	private final ItemDaily viewDailyData;

	public final ItemDaily getViewDailyData() {
		return viewDailyData;
	}

	private void setViewDailyData(ItemDaily value) {
		if (value != null) {
			viewDailyData.copy(value);
		}
	}

	private final ItemReport viewQuoteData;

	public final ItemReport getViewQuoteData() {
		return viewQuoteData;
	}

	private void setViewQuoteData(ItemReport value) {
		if (value != null) {
			viewQuoteData.copy(value);
		}
	}

	public short viewNumData;

	// style:
	public STCLangType viewLangType;
	public STCColorScheme viewColorScheme;
	public STCDisplayStyle viewDisplayStyle;
	public UIFont viewMainFont; // main font

	// main view:
	public STCChartType viewChartType; // viewChartType
	public STCIndicatorType viewPriceIndicatorType; // viewPriceIndicatorType
	public STCGridType viewGridType; // viewGridType
	public final STCChartOLAttr viewChartOLAttr;
	public final STCChartBarAttr viewChartBarAttr;
	public final STCChartCandleAttr viewChartCandleAttr;

	public STCIndicatorType viewIndicatorType;

	public final STCIndVolAttr viewIndVolAttr;
	public final STCIndSMAAttr viewIndSMAAttr;
	public final STCIndEMAAttr viewIndEMAAttr;
	public final STCIndRSIAttr viewIndRSIAttr;
	public final STCIndMACDAttr viewIndMACDAttr;
	public final STCIndKDJAttr viewIndKDJAttr;

	public boolean viewShowHiLoPrices;
	public boolean enableViewPriceOn;
	public volatile boolean viewViewPriceOn;
	public boolean viewPrevHideQuote;
	public boolean viewShowAllBrokerNames;
	public volatile boolean viewScrollChartOn;
	public volatile short viewScrollChartStartIx;
	public boolean viewPricesOnChartDimmed;
	public float viewPinchStartDist;
	public short viewLowPriceIx;
	public short viewHighPriceIx;
	public float viewUserSetHzGap;

	public final RectF mFrameRect; // rect of this view

	public boolean isRealTime;
	public boolean forHD;

	private final Paint paint;

	public volatile short viewVPCurrentIx;

	public String viewPrevStockCode;
	public int viewPrevPeriod;

	public final ArrayList<STCChartType> viewPriceChartList;
	public final ArrayList<STCIndicatorType> viewPriceIndicatorList;
	public final ArrayList<STCIndicatorType> viewIndicatorList;

	private byte[] lock;

	/**
	 * All three updates and the redraw request happen while holding lock. Any argument may be
	 * null, and that part keeps its old data.
	 */
	public void setData(ItemOL olData, ItemDaily dailyData, ItemReport quoteData) {
		synchronized (lock) {
			setViewOLData(olData);
			setViewDailyData(dailyData);
			setViewQuoteData(quoteData);

			redisplay();
		}
	}

	public String getViewShowInfo() {
		return viewShowInfo;
	}

	public void setViewShowInfo(String viewShowInfo) {
		this.viewShowInfo = viewShowInfo;
	}

	public void redisplay() {
		invalidate();
	}

	private SharePreferenceUtil mSharePreferenceUtil;

	/**
	 * Order matters. change() needs mSharePreferenceUtil, and calcAutoFitParams must run before
	 * initWithFrame, which builds viewMainFont from kSTCMAINFONTSIZE.
	 */
	private void initialize(Context context) {
		mSharePreferenceUtil = new SharePreferenceUtil(context);
		change();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.density;
		calcAutoFitParams(dm.widthPixels, dm.heightPixels);

		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setDither(true);

		// Before layout, getWidth() and getHeight() return 0.
		mFrameRect.set(0, 0, getWidth(), getHeight());

		// A separate RectF is passed, so initWithFrame gets its own object rather than mFrameRect
		// itself.
		initWithFrame(new RectF(mFrameRect.left, mFrameRect.top, mFrameRect.right, mFrameRect.bottom));

		viewLangType = STCLangType.kSTCLangChs;
		setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
		viewIsPad = isPad(dm);
	}

	private void change() {
		// Theme 0 gives a white background with black foreground. Any other value swaps them.
		// These are static, so the change reaches every instance.
		if (0 == mSharePreferenceUtil.getCurrentTheme()) {
			BKGCOLOR = Color.WHITE;
			FGCOLOR = Color.BLACK;
		} else {
			BKGCOLOR = Color.BLACK;
			FGCOLOR = Color.WHITE;
		}

	}

	/**
	 * Matches the screen to the nearer of two reference aspect ratios, 0.75 ('N', short side 540)
	 * or 0.5625 ('M', short side 480), and scales sizes by short side / reference short side.
	 * Example: 1080x1920 gives ratio 0.5625, so 'M' with scale 2.25: font floor(31.5)=31, candle
	 * min width floor(15.6)=15, max gap floor(28.5)=28, icon floor(40.5)=40, status offset
	 * floor(4.25)=4.
	 */
	private static void calcAutoFitParams(int w, int h) {
		short i;
		final int SKIN_COUNT = 2;
		Point[] pScreenSize = new Point[SKIN_COUNT];
		float[] fScreenRatio = new float[SKIN_COUNT];
		float[] fTinyestDiff = new float[SKIN_COUNT];
		for (i = 0; i < SKIN_COUNT; i++) {
			pScreenSize[i] = new Point();
			fScreenRatio[i] = 0;
			fTinyestDiff[i] = 0;
		}
		pScreenSize[0].set(540, 960);
		pScreenSize[1].set(480, 854);
		fScreenRatio[0] = 3.0f / 4.0f;// @3/4=0.75
		fScreenRatio[1] = 9.0f / 16.0f;// @9/16=0.5625
		int iLongSide;
		float fRatio = 0;
		if (w > h) {
			iLongSide = w;
			fRatio = 1.0f * h / iLongSide;
		} else {
			iLongSide = h;
			fRatio = 1.0f * w / iLongSide;
		}

		// Either check breaks with i at the matched index; with no match the loop ends at
		// SKIN_COUNT and the default branch picks the nearer ratio.
		for (i = 0; i < fScreenRatio.length; i++) {
			if (isZero(fRatio - fScreenRatio[i]))
				break;
			if (Math.abs(fRatio - fScreenRatio[i]) < 0.001f) // eq
				break;
		}
		char chFlag = 0;
		switch (i) {
		case 0:
			chFlag = 'N'; // 75
			break;
		case 1:
			chFlag = 'M'; // 56
			break;

		default:
			for (i = 0; i < SKIN_COUNT; i++)
				fTinyestDiff[i] = fRatio - fScreenRatio[i];
			// Above 0.75 always gives 'N' and below 0.5625 always gives 'M'. Between them the
			// closer ratio wins, and an exact tie goes to 'N'.
			if (fTinyestDiff[0] > 0) {
				chFlag = 'N';
			} else {
				if (fTinyestDiff[1] < 0)
					chFlag = 'M';
				else if (fTinyestDiff[0] < 0 && fTinyestDiff[1] > 0) {
					if ((Math.abs(fTinyestDiff[0]) - fTinyestDiff[1]) > 0)
						chFlag = 'M';
					else
						chFlag = 'N';
				}
			}
			break;
		}

		float fScale = 0; // 理论分辨率的倍率, 以短边计算
		// If neither flag is set the sizes keep their previous values. This happens when both
		// sides are 0, because the ratio is then NaN and every comparison is false.
		if (chFlag == 'N') {
			if (w > h) {
				// pScreenSize[].x holds the short side of the reference size, so it is compared
				// against the short side here.
				fScale = 1.0f * h / pScreenSize[0].x;
			} else {
				fScale = 1.0f * w / pScreenSize[0].x;
			}

			kSTCMAINFONTSIZE = (int) Math.floor(13F * fScale);
			kSTCCANDLEMINWIDTH = (int) Math.floor(3 + 5.6D * fScale);
			kSTCMAXHZGAP = (int) Math.floor(15F + 7F * fScale);
			kSTCICONWIDTH = (int) Math.floor(15F * fScale);
			kSTCICONHEIGHT = (int) Math.floor(15 * fScale);
			kSTCSTATUSOFFSETX = (int) Math.floor(2F + fScale);
		} else if (chFlag == 'M') {
			if (w > h) {
				fScale = 1.0f * h / pScreenSize[1].x;
			} else {
				fScale = 1.0f * w / pScreenSize[1].x;
			}

			kSTCMAINFONTSIZE = (int) Math.floor(14F * fScale);
			kSTCCANDLEMINWIDTH = (int) Math.floor(3 + 5.6D * fScale);
			kSTCMAXHZGAP = (int) Math.floor(15F + 6F * fScale);
			kSTCICONWIDTH = (int) Math.floor(18F * fScale);
			kSTCICONHEIGHT = (int) Math.floor(18 * fScale);
			kSTCSTATUSOFFSETX = (int) Math.floor(2F + fScale);
		}
	}

	private void initTestData() {
		viewOLData.init();

		viewOLData.arrTradeSession.add(new TradeSession(93000, 160000));

		viewOLData.prvClose = 1992.37f;

		viewOLData.date = 20140822;
		viewOLData.time = 161956;

		viewDailyData.init();
		viewQuoteData.init();
	}

	/**
	 * Reads the static g_stc* defaults at this moment. Changing them later does not affect a view
	 * that is already set up.
	 */
	public void initWithFrame(RectF rect) {
		setFrameVisible(true);

		setStockCode(viewStockCode, viewStockDesc, viewPeriod, STCLangType.kSTCLangNone, true, rect,
				STCFloorType.kSTCFloorTwoUnequal);
		setShowSimpChart(false);
		setShowStockCode(true);

		viewMainFont = new UIFont(null, kSTCMAINFONTSIZE, Typeface.BOLD);
		viewScaleType = STCScaleType.kSTCScaleNormal;
		viewScaleDisplayType = STCScaleDisplayType.kSTCScaleDisplayOnLeft;

		// main view:
		viewChartType = g_stcChartType.equals(STCChartType.kSTCChartNone) ? STCChartType.kSTCChartCandleSigSARV
				: g_stcChartType; // viewChartType
		viewPriceIndicatorType = g_stcPriceIndicatorType; // viewPriceIndicatorType
		// A global of None falls back to the volume indicator.
		viewIndicatorType = g_stcIndicatorType.equals(STCIndicatorType.kSTCIndNone) ? STCIndicatorType.kSTCIndVol
				: g_stcIndicatorType;
		viewGridType = STCGridType.kSTCGridThinSolid;
		viewChartOLAttr.lineStyleClose = viewChartOLAttr.lineStyleAvg = STCLineStyle.kSTCLineSolid;
		viewChartOLAttr.shaded = true;
		viewChartOLAttr.lineWidthClose = 3;
		viewChartOLAttr.lineWidthAvg = 2;

		viewChartBarAttr.lineWidthHiLo = viewChartBarAttr.lineWidthOpen = viewChartBarAttr.lineWidthClose = 1;

		viewChartCandleAttr.lineWidthBodyDown = viewChartCandleAttr.lineWidthBodyUp = 1;

		// indicator:
		// volume&SMA:
		viewIndVolAttr.priceType = STCPriceType.kSTCPriceShares;
		viewIndVolAttr.displaySMA[0] = viewIndVolAttr.displaySMA[1] = viewIndVolAttr.displayAvg = true;
		viewIndVolAttr.useCurvesVol = false;
		viewIndVolAttr.useCurvesSMA[0] = viewIndVolAttr.useCurvesSMA[1] = true;
		viewIndVolAttr.lineStyleAvg = viewIndVolAttr.lineStyleVol = viewIndVolAttr.lineStylesSMA[0] = viewIndVolAttr.lineStylesSMA[1] = STCLineStyle.kSTCLineSolid;
		viewIndVolAttr.lineWidthVol = viewIndVolAttr.lineWidthAvg = viewIndVolAttr.lineWidthsSMA[0] = viewIndVolAttr.lineWidthsSMA[1] = 1;
		viewIndVolAttr.paramSMA[0] = 5;
		viewIndVolAttr.paramSMA[1] = 10;

		// SMA:
		viewIndSMAAttr.priceType = STCPriceType.kSTCPriceClose;
		// Only the first three SMA lines are shown, and only their periods are set here.
		viewIndSMAAttr.displaySMA[0] = viewIndSMAAttr.displaySMA[1] = viewIndSMAAttr.displaySMA[2] = true;
		viewIndSMAAttr.displaySMA[3] = viewIndSMAAttr.displaySMA[4] = false;
		for (short j = 0; j < 5; ++j) {
			viewIndSMAAttr.lineStylesSMA[j] = STCLineStyle.kSTCLineSolid;
			viewIndSMAAttr.lineWidthsSMA[j] = 1;
		}
		viewIndSMAAttr.paramSMA[0] = 5;
		viewIndSMAAttr.paramSMA[1] = 10;
		viewIndSMAAttr.paramSMA[2] = 20;

		// EMA:
		viewIndEMAAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndEMAAttr.displayEMA[0] = viewIndEMAAttr.displayEMA[1] = viewIndEMAAttr.displayEMA[2] = true;
		viewIndEMAAttr.displayEMA[3] = viewIndEMAAttr.displayEMA[4] = false;
		for (short j = 0; j < 5; ++j) {
			viewIndEMAAttr.lineStylesEMA[j] = STCLineStyle.kSTCLineSolid;
			viewIndEMAAttr.lineWidthsEMA[j] = 1;
		}
		viewIndEMAAttr.paramEMA[0] = 9;
		viewIndEMAAttr.paramEMA[1] = 14;
		viewIndEMAAttr.paramEMA[2] = 28;

		// RSI:
		viewIndRSIAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndRSIAttr.displayRSI[0] = viewIndRSIAttr.displayRSIEMA[0] = true;
		// The loop bound of 1 means only the first RSI and RSI-EMA line is styled.
		for (short j = 0; j < 1; ++j) {
			viewIndRSIAttr.lineStylesRSI[j] = viewIndRSIAttr.lineStylesRSIEMA[j] = STCLineStyle.kSTCLineSolid;
			viewIndRSIAttr.lineWidthsRSI[j] = viewIndRSIAttr.lineWidthsRSIEMA[j] = 1;
		}
		viewIndRSIAttr.paramRSI[0] = 9;
		viewIndRSIAttr.paramRSIEMA[0] = 9;

		// MACD:
		viewIndMACDAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndMACDAttr.lineStyleZeroLine = viewIndMACDAttr.lineStyleCurve2 = viewIndMACDAttr.lineStyleCurve1 = STCLineStyle.kSTCLineSolid;
		viewIndMACDAttr.lineWidthHisto = viewIndMACDAttr.lineWidthCurve2 = viewIndMACDAttr.lineWidthCurve1 = 1;
		viewIndMACDAttr.paramMACD[0] = 12;
		viewIndMACDAttr.paramMACD[1] = 26;
		viewIndMACDAttr.paramMACD[2] = 9;

		// KDJ:
		viewIndKDJAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndKDJAttr.lineStyleJ = viewIndKDJAttr.lineStyleD = viewIndKDJAttr.lineStyleK = STCLineStyle.kSTCLineSolid;
		viewIndKDJAttr.lineWidthJ = viewIndKDJAttr.lineWidthD = viewIndKDJAttr.lineWidthK = 1;
		viewIndKDJAttr.paramKDJ[0] = 9;
		viewIndKDJAttr.paramKDJ[1] = 3;
		viewIndKDJAttr.paramKDJ[2] = 3;

		setDispStyle(STCDisplayStyle.kSTCDispStyleHK, STCColorScheme.kSTCColorSchemeBasicBlack);

		setShowTeleText(false);

		// Extended depth shows 10 levels; every other state shows 5.
		setMktDepthLevels((short) (g_stcMktDepthState.equals(STCTTMktDepthState.kSTCTTMktDepthExtended) ? 10 : 5));
		setDispQuote(STCQuotePos.kSTCQuotePosNone, false);
		setDispIndicatorTabs(false);

		viewShowHiLoPrices = true;
		enableViewPriceOn = true;
		viewShowAllBrokerNames = false;
		viewScrollChartOn = false;
		viewViewPriceOn = false;
		viewPrevHideQuote = false;
		viewPricesOnChartDimmed = false;
		viewPinchStartDist = 0;
		viewUserSetHzGap = 0;
		viewNumData = 0;
		viewScrollChartStartIx = 0;
		// -1 is outside any valid data index, so no low, high or cursor position is selected yet.
		viewLowPriceIx = viewHighPriceIx = viewVPCurrentIx = -1;

		viewPrevStockCode = "";
		viewPrevPeriod = 0;

		// price chart types
		STCChartType str1 = STCChartType.kSTCChartBar;
		STCChartType str2 = STCChartType.kSTCChartCandle;
		STCChartType str3 = STCChartType.kSTCChartCandleSigSARV;
		// Each list is cleared before it is filled, so calling this again does not duplicate
		// entries. The order of adds sets the order of the choices.
		viewPriceChartList.clear();
		viewPriceChartList.add(str1);
		viewPriceChartList.add(str2);
		viewPriceChartList.add(str3);

		// price indicator types
		STCIndicatorType strP1 = STCIndicatorType.kSTCIndNone;
		STCIndicatorType strP2 = STCIndicatorType.kSTCIndSMA;
		STCIndicatorType strP3 = STCIndicatorType.kSTCIndEMA;

		viewPriceIndicatorList.clear();
		viewPriceIndicatorList.add(strP1);
		viewPriceIndicatorList.add(strP2);
		viewPriceIndicatorList.add(strP3);

		// indicator types
		STCIndicatorType strI1 = STCIndicatorType.kSTCIndVol;
		STCIndicatorType strI2 = STCIndicatorType.kSTCIndRSI;
		STCIndicatorType strI3 = STCIndicatorType.kSTCIndMACD;
		STCIndicatorType strI4 = STCIndicatorType.kSTCIndKDJ;

		viewIndicatorList.clear();
		viewIndicatorList.add(strI1);
		viewIndicatorList.add(strI2);
		viewIndicatorList.add(strI3);
		viewIndicatorList.add(strI4);

		isRealTime = false;
		forHD = true;
	}

	public void setFrameVisible(boolean vis) {
		viewFrameVisible = vis;
	}

	/**
	 * The color is static and shared by all instances. Re-applying the current style and scheme
	 * lets it take effect.
	 */
	public void setChartBkgColor(int backgroundColor) {
		BKGCOLOR = backgroundColor;
		setDispStyle(viewDisplayStyle, viewColorScheme);
	}

	/**
	 * Same as the background setter: the static color is shared, and re-applying the style makes
	 * it take effect.
	 */
	public void setChartFgColor(int foregroundColor) {
		FGCOLOR = foregroundColor;
		setDispStyle(viewDisplayStyle, viewColorScheme);
	}

}
