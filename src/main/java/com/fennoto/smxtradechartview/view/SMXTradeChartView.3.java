package com.fennoto.smxtradechartview.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCFloorType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLeftScaleFiguresType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.UIFont;
import java.util.ArrayList;

/**
 * Chart view that splits its bounds into floors (price, indicator and quote areas), each with its
 * own status row, scale areas and chart rectangle, and keeps them in viewFloors for drawing.
 */
public class SMXTradeChartView extends View {

	private static int[] $SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCFloorType;
	private static int[] $SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCScaleDisplayType;

	private final ItemReport viewQuoteData;

	public final RectF viewBoundaries;
	private final Paint paint;
	public final ArrayList<STCFloors> viewFloors;

	public float topHeight;

	public UIFont viewMainFont;

	public boolean viewFrameVisible;

	public boolean viewSimp;
	public boolean viewUSStock;
	public boolean viewShowStatus;
	public boolean viewShowScaleX;
	public boolean viewShowScaleY;
	public boolean viewHideQuote;
	public boolean viewShowTeleText;
	public boolean viewShowPercOnOLChart;
	public boolean viewShowIndicatorTabs;

	public STCFloorType viewFloorType;

	public STCChartType viewChartType;

	public STCIndicatorType viewIndicatorType;

	public STCIndicatorType viewPriceIndicatorType;

	public STCQuotePos viewQuotePos;

	public STCScaleDisplayType viewScaleDisplayType;

	public STCLeftScaleFiguresType viewLeftScaleFiguresType;

	public final STCChartColor viewChartColor;

	public final RectF viewHideQuoteIconRect;

	/**
	 * kSTCSTATUSOFFSETX is the left inset of status text in pixels; kSTCICONWIDTH is the width
	 * kept free for the toggle icon.
	 */
	public static int kSTCSTATUSOFFSETX = 3;
	public static int kSTCICONWIDTH = 30;

	// Lays out the chart floors (status, scales, chart and quote areas) and draws the frame, the hide-quote icon and the US market status.
	protected void drawFloors(Canvas canvas) {

		StringBuffer dispStr = new StringBuffer(20);
		PointF fontSize;
		RectF strRect;
		float tempWidth, tempHeight;
		STCFloors mainFloor, subFloor, quoteFloor;
		UIFont iconFont;
		float statusHeight, defaultStatusHeight, quoteRightFloorHeight, quoteRightFloorWidth, quoteBottomFloorHeight, mainFloorHeight, yScaleWidth;
		// The toggle icon font is 1.4 times the main font size, rounded down.
		iconFont = new UIFont(null, (int) Math.floor(1.4 * this.viewMainFont.fontSize));

		fontSize = getStringSize(viewMainFont.fontSize, "\u6046");
		strRect = new RectF(0, 0, 0, 0);
		// The status row is 1.5 font heights tall unless topHeight overrides it.
		statusHeight = fontSize.y * 1.5f;
		// the indicator floor keeps the font-based status height even when topHeight is set
		defaultStatusHeight = statusHeight;
		// The width of this sample label sets the y-scale column width and the thresholds below.
		yScaleWidth = getStringSize(viewMainFont.fontSize, "88999.99\u842c").x;

		// topHeight replaces the font-based status height only when it exceeds about 0.0001; zero
		// or negative means "use the font size".
		if ((SMXTradeChartView.isZero(topHeight - 0.0001f) || topHeight - 0.0001f <= 0)) {

		} else {
			statusHeight = topHeight;
		}

		// Floors are rebuilt on every call; clearing first keeps layouts from earlier sizes or
		// settings out of the list.
		viewFloors.clear();

		// In teletext mode no floors are laid out and nothing is drawn here.
		if (viewShowTeleText == false) {

			mainFloor = new STCFloors();
			subFloor = new STCFloors();
			quoteFloor = new STCFloors();

			mainFloor.xScaleBounds = new RectF(0, 0, 0, 0);
			mainFloor.yScaleLeftBounds = new RectF(0, 0, 0, 0);

			// Cases 2 and 4 add no floor, leaving viewFloors empty and the frame as the only thing
			// drawn.
			switch ($SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCFloorType()[viewFloorType.ordinal()]) {
			case 1:

				mainFloor.floorBounds = viewBoundaries;
				if (viewShowStatus) {
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left + mainFloor.floorBounds.width(), mainFloor.floorBounds.top + statusHeight);
					mainFloor.statusLastX = mainFloor.statusBounds.left + SMXTradeChartView.kSTCSTATUSOFFSETX;
					// Two status lines are used only when 3 px padding plus two font heights fit.
					// With a font height of 12 the default row is 18 px, below the 27 px needed,
					// so it shows one line unless topHeight is at least 27.
					if (3 + fontSize.y * 2 <= statusHeight) {
						mainFloor.numStatusLine = 2;
						mainFloor.statusOffsetY = 3 + fontSize.y;
					} else {
						mainFloor.numStatusLine = 1;
						mainFloor.statusOffsetY = 3;
					}

					mainFloor.statusLastY = mainFloor.statusBounds.top + mainFloor.statusOffsetY;

					mainFloor.showStatus = true;
					mainFloor.showStockCode = true;

				} else {
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left, mainFloor.floorBounds.top);
					mainFloor.numStatusLine = 0;
					mainFloor.statusOffsetY = 0;
					mainFloor.statusLastY = 0;
					mainFloor.statusLastX = 0;
					mainFloor.showStatus = false;
					mainFloor.showStockCode = false;
				}

				switch ($SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCScaleDisplayType()[viewScaleDisplayType.ordinal()]) {
				// Display types 2 and 3 skip scale layout entirely. xScaleBounds and
				// yScaleLeftBounds keep the zero rects set above.
				case 2:

				case 3:
					break;
				default:
					mainFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
					if (viewShowScaleY == true) {
						// A y-scale label wider than 40% of the floor drops the scale column to
						// width 0. Below half the floor width it shows fewer figures; above half
						// it shows none. Example: on a 200 px floor, a 90 px label gives fewer
						// figures. Percentages on the chart are allowed only below a quarter of
						// the width.
						if (yScaleWidth > mainFloor.floorBounds.width() / 2.5f) {
							if (yScaleWidth > mainFloor.floorBounds.width() / 2.0f) {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
							} else {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleLessFigures;
							}
							// With width 0, the chart and x scale start at the floor's left edge.
							yScaleWidth = 0.0f;
							viewShowPercOnOLChart = false;
						} else {
							viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures;

							if (yScaleWidth < mainFloor.floorBounds.width() / 4.0f) {
								viewShowPercOnOLChart = true;
							} else {
								viewShowPercOnOLChart = false;
							}
						}

						// The y-scale column runs from below the status row to the floor bottom,
						// minus one font height reserved for the x scale when it is shown.
						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left + yScaleWidth, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						if (viewSimp == true) {
							// In simplified mode the chart starts at the floor's left edge and
							// covers the y-scale column, so the scale labels sit over the chart.
							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left, mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						} else {

							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						}
					} else {
						viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
						viewShowPercOnOLChart = false;
						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.floorBounds.height() - mainFloor.statusBounds.height() - (viewShowScaleX ? fontSize.y : 0));
					}

					if (viewSimp == true) {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left, mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					} else {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width() + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					}
					break;
				}

				mainFloor.showPriceChart = true;
				mainFloor.chartType = viewChartType;
				mainFloor.showIndicator = true;
				mainFloor.indicatorType = viewPriceIndicatorType;
				mainFloor.showQuote = false;
				mainFloor.showIndicatorTabs = false;

				viewFloors.add(mainFloor);

				break;
			case 2:
			case 4:
				break;
			default:

				quoteRightFloorWidth = 0;
				quoteRightFloorHeight = 0;
				quoteBottomFloorHeight = 0;

				// Height split. With the quote hidden, the indicator floor gets ceil(1/3) of the
				// height. With a bottom quote, three rows of (font height + 6) are reserved first
				// and the floor gets ceil(1/3) of the rest. Otherwise it gets ceil(40%). Example:
				// height 600 and font height 12 give a 54 px quote strip and ceil(546/3) = 182 for
				// the floor.
				if (viewHideQuote) {
					quoteBottomFloorHeight = 0;
					mainFloorHeight = (float) Math.ceil(viewBoundaries.height() / 3.f);
				} else if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom) == true) {

					quoteBottomFloorHeight = 3 * (fontSize.y + 6);

					mainFloorHeight = (float) Math.ceil((viewBoundaries.height() - quoteBottomFloorHeight) / 3.f);
				} else {
					quoteBottomFloorHeight = 0;
					mainFloorHeight = (float) Math.ceil(viewBoundaries.height() / 2.5f);

					if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) == true) {

						quoteRightFloorHeight = viewBoundaries.height();
						// The right quote column spans the full view height and is eight
						// sample-glyph widths wide; both the price and indicator floors shrink by
						// this width.
						quoteRightFloorWidth = 8 * fontSize.x;
					}
				}

				mainFloor.floorBounds = new RectF(viewBoundaries.left, viewBoundaries.top + viewBoundaries.height() - mainFloorHeight - quoteBottomFloorHeight, viewBoundaries.left + viewBoundaries.width() - quoteRightFloorWidth, viewBoundaries.top + viewBoundaries.height() - quoteBottomFloorHeight);
				if (viewShowStatus) {
					// This floor always uses the font-based status height, so a larger topHeight
					// enlarges only the price floor's status row.
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left + mainFloor.floorBounds.width(), mainFloor.floorBounds.top + defaultStatusHeight);
					mainFloor.statusLastX = mainFloor.statusBounds.left + SMXTradeChartView.kSTCSTATUSOFFSETX;
					if (3 + fontSize.y * 2 <= defaultStatusHeight) {
						mainFloor.numStatusLine = 2;
						mainFloor.statusOffsetY = 3 + fontSize.y;
					} else {
						mainFloor.numStatusLine = 1;
						mainFloor.statusOffsetY = 3;
					}

					mainFloor.statusLastY = mainFloor.statusBounds.top + mainFloor.statusOffsetY;

					mainFloor.showStatus = true;

				} else {
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left, mainFloor.floorBounds.top);
					mainFloor.numStatusLine = 0;
					mainFloor.statusOffsetY = 0;
					mainFloor.statusLastY = 0;
					mainFloor.statusLastX = 0;
					mainFloor.showStatus = false;
				}

				mainFloor.showStockCode = false;

				switch ($SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCScaleDisplayType()[viewScaleDisplayType.ordinal()]) {
				case 2:

				case 3:
					break;
				default:
					mainFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
					if (viewShowScaleY == true) {
						// The indicator floor tolerates a narrower label than the price floor: the
						// cut-off is one third of the width rather than 40%.
						if (yScaleWidth > mainFloor.floorBounds.width() / 3.0f) {
							if (yScaleWidth > mainFloor.floorBounds.width() / 2.0f) {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
							} else {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleLessFigures;
							}
							yScaleWidth = 0.0f;
							viewShowPercOnOLChart = false;
						} else {
							viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures;

							if (yScaleWidth < mainFloor.floorBounds.width() / 4.0f) {
								viewShowPercOnOLChart = true;
							} else {
								viewShowPercOnOLChart = false;
							}
						}

						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left + yScaleWidth, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						if (viewSimp == true) {
							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left, mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						} else {

							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						}
					} else {
						viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
						viewShowPercOnOLChart = false;
						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.floorBounds.height() - mainFloor.statusBounds.height() - (viewShowScaleX ? fontSize.y : 0));
					}

					if (viewSimp == true) {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left, mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					} else {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width() + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					}
					break;
				}

				mainFloor.showPriceChart = false;
				mainFloor.showIndicator = true;
				mainFloor.indicatorType = viewIndicatorType;
				mainFloor.showQuote = false;
				// Indicator tabs need the status row to draw into, so they are off whenever the
				// status row is off.
				mainFloor.showIndicatorTabs = viewShowIndicatorTabs && mainFloor.showStatus;

				viewFloors.add(mainFloor);

				subFloor.floorBounds = new RectF(viewBoundaries.left, viewBoundaries.top, viewBoundaries.left + viewBoundaries.width() - quoteRightFloorWidth, viewBoundaries.top + viewBoundaries.height() - mainFloor.floorBounds.height() - quoteBottomFloorHeight);
				if (viewShowStatus) {
					// With the quote on the right, the status row stops kSTCICONWIDTH short so it
					// does not run under the toggle icon drawn at the floor's right edge.
					subFloor.statusBounds = new RectF(subFloor.floorBounds.left, subFloor.floorBounds.top, subFloor.floorBounds.left + subFloor.floorBounds.width() - (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) ? (float) SMXTradeChartView.kSTCICONWIDTH : 0), subFloor.floorBounds.top + statusHeight);
					subFloor.statusLastX = subFloor.statusBounds.left + SMXTradeChartView.kSTCSTATUSOFFSETX;
					if (3 + fontSize.y * 2 <= statusHeight) {
						subFloor.numStatusLine = 2;
						subFloor.statusOffsetY = 3 + fontSize.y;
					} else {
						subFloor.numStatusLine = 1;
						subFloor.statusOffsetY = 3;
					}

					subFloor.statusLastY = subFloor.statusBounds.top + subFloor.statusOffsetY;

					subFloor.showStatus = true;
					subFloor.showStockCode = true;

				} else {
					subFloor.statusBounds = new RectF(subFloor.floorBounds.left, subFloor.floorBounds.top, subFloor.floorBounds.left, subFloor.floorBounds.top);
					subFloor.numStatusLine = 0;
					subFloor.statusOffsetY = 0;
					subFloor.statusLastY = 0;
					subFloor.statusLastX = 0;
					subFloor.showStatus = false;
					subFloor.showStockCode = false;
				}

				switch ($SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCScaleDisplayType()[viewScaleDisplayType.ordinal()]) {
				case 2:

				case 3:
					break;
				default:
					subFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);

					subFloor.xScaleBounds = new RectF(0, 0, 0, 0);
					if (viewShowScaleY == true) {
						// The price floor has no x scale, so its y-scale column reaches the floor
						// bottom.
						subFloor.yScaleLeftBounds = new RectF(subFloor.floorBounds.left, subFloor.statusBounds.top + subFloor.statusBounds.height(), subFloor.floorBounds.left + yScaleWidth, subFloor.statusBounds.top + subFloor.floorBounds.height());

						if (viewSimp == true) {
							subFloor.chartBounds = new RectF(subFloor.yScaleLeftBounds.left, subFloor.yScaleLeftBounds.top, subFloor.yScaleLeftBounds.left + subFloor.floorBounds.width() - subFloor.yScaleRightBounds.width(), subFloor.yScaleLeftBounds.top + subFloor.yScaleLeftBounds.height());
						} else {
							subFloor.chartBounds = new RectF(subFloor.yScaleLeftBounds.left + subFloor.yScaleLeftBounds.width(), subFloor.yScaleLeftBounds.top, subFloor.yScaleLeftBounds.left + subFloor.floorBounds.width() - subFloor.yScaleRightBounds.width(), subFloor.yScaleLeftBounds.top + subFloor.yScaleLeftBounds.height());
						}

					} else {
						subFloor.yScaleLeftBounds = new RectF(subFloor.floorBounds.left, subFloor.statusBounds.top + subFloor.statusBounds.height(), subFloor.floorBounds.left, subFloor.statusBounds.top + subFloor.floorBounds.height());
						subFloor.chartBounds = new RectF(subFloor.yScaleLeftBounds.left + subFloor.yScaleLeftBounds.width(), subFloor.yScaleLeftBounds.top, subFloor.floorBounds.width() - subFloor.yScaleLeftBounds.width() - subFloor.yScaleRightBounds.width(), subFloor.floorBounds.height() - subFloor.statusBounds.height());
					}
					break;
				}

				subFloor.showPriceChart = true;
				subFloor.chartType = viewChartType;
				subFloor.showIndicator = true;
				subFloor.indicatorType = viewPriceIndicatorType;
				subFloor.showQuote = false;
				subFloor.showIndicatorTabs = false;

				viewFloors.add(subFloor);

				if (viewHideQuote == false) {
					if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom) == true) {
						quoteFloor.floorBounds = new RectF(viewBoundaries.left, mainFloor.floorBounds.top + mainFloor.floorBounds.height(), viewBoundaries.left + viewBoundaries.width(), mainFloor.floorBounds.top + mainFloor.floorBounds.height() + quoteBottomFloorHeight);
						quoteFloor.statusBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
						quoteFloor.xScaleBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleLeftBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.showIndicatorTabs = false;
						quoteFloor.showIndicator = false;
						quoteFloor.showPriceChart = false;
						quoteFloor.showQuote = true;
						quoteFloor.showStatus = false;
						viewFloors.add(quoteFloor);
					} else if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) == true) {
						// The right quote column starts at the main floor's right edge and runs
						// from the top of the price floor for the full view height.
						quoteFloor.floorBounds = new RectF(mainFloor.floorBounds.left + mainFloor.floorBounds.width(), subFloor.floorBounds.top, mainFloor.floorBounds.left + mainFloor.floorBounds.width() + quoteRightFloorWidth, subFloor.floorBounds.top + quoteRightFloorHeight);
						quoteFloor.statusBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
						quoteFloor.xScaleBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleLeftBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.showIndicatorTabs = false;
						quoteFloor.showIndicator = false;
						quoteFloor.showPriceChart = false;
						quoteFloor.showQuote = true;
						quoteFloor.showStatus = false;
						viewFloors.add(quoteFloor);
					}
				}

				// The toggle icon is drawn whether or not the quote is hidden, so the same icon
				// can bring it back. Only the quote position decides where the icon goes.
				if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom) == true) {
					fontSize = getStringSize(iconFont.fontSize, "↕");
					strRect.left = mainFloor.floorBounds.left + 1;
					strRect.top = mainFloor.floorBounds.bottom - fontSize.y;
					strRect.right = mainFloor.floorBounds.left + 1 + fontSize.x;
					strRect.bottom = mainFloor.floorBounds.bottom;

					strRect.set(mainFloor.floorBounds.left + 1, mainFloor.floorBounds.bottom - fontSize.y, mainFloor.floorBounds.left + 1 + fontSize.x, mainFloor.floorBounds.bottom);

					paint.setStyle(Paint.Style.FILL);
					// The icon is a 60% opaque foreground box with the glyph in the background
					// colour.
					paint.setColor(SMXTradeChartView.colorWithAlphaComponent(viewChartColor.foreGround, 0.6f));

					canvas.drawRect(strRect, paint);

					paint.setColor(viewChartColor.backGround);
					paint.setTextSize(iconFont.fontSize);
					paint.setTextAlign(Paint.Align.CENTER);

					canvas.drawText("↕", strRect.centerX(), SMXTradeChartView.getBaseline(paint, strRect), paint);

					// The tap area for the toggle is three icon widths wide and three icon heights
					// tall. It starts one icon height above the drawn icon, so it reaches one
					// height below the floor bottom. With a 20x20 icon at (1,180)-(21,200), the
					// tap area is (1,160)-(61,220).
					tempWidth = strRect.width();
					tempHeight = strRect.height();
					strRect.top -= tempHeight;
					strRect.right = strRect.left + 3 * tempWidth;
					strRect.bottom = strRect.top + 3 * tempHeight;

					viewHideQuoteIconRect.set(strRect);
				} else if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) == true) {
					fontSize = getStringSize(iconFont.fontSize, "↔");
					strRect.set(subFloor.floorBounds.right - fontSize.x, subFloor.statusBounds.top + 1, subFloor.floorBounds.right, subFloor.statusBounds.top + 1 + fontSize.y);

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(SMXTradeChartView.colorWithAlphaComponent(viewChartColor.foreGround, 0.6f));

					canvas.drawRect(strRect, paint);

					paint.setColor(viewChartColor.backGround);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTextSize(iconFont.fontSize);

					canvas.drawText("↔", strRect.centerX(), SMXTradeChartView.getBaseline(paint, strRect), paint);

					// The tap area is three icon sizes on each side, with the drawn icon in its
					// middle cell. An icon at (180,50)-(200,70) gives (160,30)-(220,90).
					strRect.left -= strRect.width();
					strRect.top -= strRect.height();
					strRect.right = strRect.left + fontSize.x * 3;
					strRect.bottom = strRect.top + fontSize.y * 3;

					viewHideQuoteIconRect.set(strRect);
				} else {
					// With no quote position, no toggle area is kept, so an earlier tap rectangle
					// cannot stay active.
					viewHideQuoteIconRect.setEmpty();
				}

				break;
			}

			paint.setStyle(Paint.Style.STROKE);

			// In simplified mode the frame uses the grid colour at 40% opacity.
			paint.setColor(viewSimp ? SMXTradeChartView.colorWithAlphaComponent(viewChartColor.hGrid, 0.4f) : viewChartColor.hGrid);

			paint.setStrokeWidth(1);

			if (viewFrameVisible) {
				canvas.drawRect(viewBoundaries, paint);
			}

			// Only quote floors get a border, and only while a quote is visible.
			if (viewHideQuote == false && viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone) == false) {
				for (short j = 0; j < viewFloors.size(); j++) {
					STCFloors tempFloor;

					tempFloor = viewFloors.get(j);
					if (tempFloor.showQuote) {
						canvas.drawRect(tempFloor.floorBounds, paint);
					}
				}
			}

			// The US market label is drawn only for a positive buyVolume[4] and only when the main
			// floor has a non-empty x-scale row and y-scale column, because the label sits in
			// their corner: its right edge is 2 px left of the x-scale row and its top is 1 px
			// below that row's top. When no main floor is laid out, or the scale display type
			// skips layout, both stay zero rects and the label is skipped.
			if (viewUSStock && isZero(viewQuoteData.buyVolume[4]) == false && viewQuoteData.buyVolume[4] > 0 && isZero(mainFloor.xScaleBounds.height()) == false && mainFloor.xScaleBounds.height() > 0 && isZero(mainFloor.yScaleLeftBounds.width()) == false && mainFloor.yScaleLeftBounds.width() > 0) {
				STCTitleType usTitleType;

				// Half-open ranges: [80000, 93000) gives pre-open, [93000, 160000) gives trading,
				// and every other positive value gives closed.
				if (viewQuoteData.buyVolume[4] >= 80000 && viewQuoteData.buyVolume[4] < 93000) {
					usTitleType = STCTitleType.kSTCTitleUSStatusPreopen;
				} else if (viewQuoteData.buyVolume[4] >= 93000 && viewQuoteData.buyVolume[4] < 160000) {
					usTitleType = STCTitleType.kSTCTitleUSStatusTrade;
				} else {
					usTitleType = STCTitleType.kSTCTitleUSStatusClose;
				}

				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(usTitleType));

				fontSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
				strRect.set(mainFloor.xScaleBounds.left - fontSize.x - 2, mainFloor.xScaleBounds.top + 1, mainFloor.xScaleBounds.left - 2, mainFloor.xScaleBounds.top + 1 + fontSize.y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.stockCode);
				paint.setTextSize(viewMainFont.fontSize);
				paint.setTextAlign(Paint.Align.CENTER);

				canvas.drawText(dispStr.toString(), strRect.centerX(), SMXTradeChartView.getBaseline(paint, strRect), paint);
			}
		}
	}

}
