/*
 * Holds the layout and vertical-scale state for one chart floor. It keeps rectangles for the plot,
 * the left and right Y scales, the X scale and the status area, plus the scale range, step,
 * density and display flags. A new instance runs init, which passes empty rectangles and zeros
 * through initWithFloorBounds and then allocates the tab list. Callers can call
 * initWithFloorBounds again later to apply real bounds. All fields are public and are read and
 * written directly.
 */
package com.fennoto.smxtradechartview.floor;

import android.graphics.RectF;

import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;

import java.io.Serializable;
import java.util.ArrayList;

public class STCFloors implements Serializable {
	private static final long serialVersionUID = 2153352207259589490L;

	public STCChartType chartType;

	public boolean showIndicator;
	public STCIndicatorType indicatorType;
	public boolean showIndicatorTabs;
	
	public ArrayList<RectF> indicatorTabRects;
	public RectF floorBounds;
	public RectF chartBounds;
	public RectF yScaleLeftBounds;
	public RectF yScaleRightBounds;
	public RectF xScaleBounds;
	public RectF statusBounds;
	public short numStatusLine;
	public float statusLastY;
	public float statusLastX;
	public float statusOffsetY;
	public double scaleMax;
	public double scaleMin;
	public double scaleIntv;
	public double scaleDens;
	public float hzGap;
	public boolean makeScale;
	public boolean showStockCode;
	public boolean showQuote;
	public boolean showStatus;
	public short scaleFac;
	public double actualMin;
	public double actualMax;
	public boolean showPriceChart;
	
	public STCFloors() {
		init();
	}

	private STCFloors init() {
		initWithFloorBounds(new RectF(0, 0, 0, 0), new RectF(0, 0, 0, 0), new RectF(0, 0, 0, 0),
				new RectF(0, 0, 0, 0), new RectF(0, 0, 0, 0), new RectF(0, 0, 0, 0),
				0, 0, 0, 0, 0, false);
		// Allocated after initWithFloorBounds because that method never touches the tab list; 10
		// is only the starting capacity, and the list grows as needed.
		this.indicatorTabRects = new ArrayList<RectF>(10);
		return this;
	}
	
	/**
	 * Stores the given RectF objects themselves, not copies, so later changes by the caller show
	 * up here. The scaleInc argument lands in scaleIntv and scaleDen in scaleDens. Fields it does
	 * not set, such as chartType and the show flags, keep their values. Returns this so calls can
	 * be chained.
	 */
	public STCFloors initWithFloorBounds(RectF floorBounds,
			RectF chartBounds, RectF yScaleLeftBounds, RectF yScaleRightBounds,
			RectF xScaleBounds, RectF statusBounds, double scaleMax, double scaleMin,
			double scaleInc, double scaleDen, float hzGap,
			boolean makeScale) {
		this.floorBounds = floorBounds;
		this.chartBounds = chartBounds;
		this.yScaleLeftBounds = yScaleLeftBounds;
		this.yScaleRightBounds = yScaleRightBounds;
		this.xScaleBounds = xScaleBounds;
		this.statusBounds = statusBounds;
		this.scaleMax = scaleMax;
		this.scaleMin = scaleMin;
		this.scaleIntv = scaleInc;
		this.scaleDens = scaleDen;
		this.hzGap = hzGap;
		this.makeScale = makeScale;
		
		return this;
	}
}
