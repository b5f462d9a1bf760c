/*
 * Draws a buy or sell broker queue as a grid of text cells on a TextView. The constructor picks
 * the background and code colors by side, and the postInvalidate overloads swap the display style
 * or the BrokerList and then request a redraw. onDraw takes one string per non-empty slot from
 * getCellTexts, lays the strings out in 2, 1 or 4 columns by style, and paints the code and name
 * parts of each cell in different colors.
 */
package com.velverio.iqdii.market.teletext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪买盘或卖盘的排队列表
 */
public class BrokersView extends TextView {

	public enum BrokerType {
		BUY, SELL
	}

	/**
	 * DISPLAY_NORMAL: 编号及简称, 两列; DISPLAY_ALL_DATA: 展开, 编号及全称(无全称时用简称), 一列;
	 * DISPLAY_CODE_ONLY: 只显示编号, 四列
	 */
	public enum BrokersDisplayStyle {
		DISPLAY_NORMAL, DISPLAY_ALL_DATA, DISPLAY_CODE_ONLY
	}

	private BrokersDisplayStyle displayStyle = BrokersDisplayStyle.DISPLAY_NORMAL;
	/**
	 * Null until the first list arrives; until then getCellTexts returns an empty list and onDraw
	 * paints no cells.
	 */
	private BrokerList brokerList;
	private Paint paint;
	private int codeColor;
	private int nameColor;

	public BrokersView(Context context, BrokerType brokerType) {
		super(context);
		Resources res = getResources();
		// Reuses the TextView's own paint, so the text size and typeface come from the view's
		// settings.
		paint = getPaint();
		setBackgroundColor(res.getColor(brokerType == BrokerType.BUY ? R.color.teletext_buy_brokersview_bg
				: R.color.teletext_sell_brokersview_bg));
		codeColor = res.getColor(brokerType == BrokerType.BUY ? R.color.teletext_buy : R.color.teletext_sell);
		nameColor = res.getColor(R.color.teletext_brokers_name_fg);
	}

	public BrokersDisplayStyle getDisplayStyle() {
		return displayStyle;
	}

	/**
	 * 可在非UI线程调用
	 */
	public void postInvalidate(BrokersDisplayStyle displayStyle) {
		this.displayStyle = displayStyle;
		postInvalidate();
	}

	public void postInvalidate(BrokerList brokerList) {
		this.brokerList = brokerList;
		postInvalidate();
	}

	/**
	 * 按当前显示方式得到每个格子的文字; 编号不大于0的位置为空位, 不显示
	 */
	List<String> getCellTexts() {
		List<String> texts = new ArrayList<String>();
		if (brokerList == null) {
			return texts;
		}
		BrokersMap brokersMap = BrokersMap.getInstance();
		for (int code : brokerList.getBrokerCodes()) {
			if (code <= 0) {
				continue;
			}
			// Example: code 1234 with simple name X becomes "1234 X" in normal style; in all-data
			// style a missing full name falls back to the simple name, and with no name at all the
			// cell is just "1234".
			String text = String.valueOf(code);
			if (displayStyle != BrokersDisplayStyle.DISPLAY_CODE_ONLY) {
				String name = null;
				if (displayStyle == BrokersDisplayStyle.DISPLAY_ALL_DATA) {
					name = brokersMap.getFullName(code);
				}
				if (name == null) {
					name = brokersMap.getSimpleName(code);
				}
				if (name != null) {
					text += " " + name;
				}
			}
			texts.add(text);
		}
		return texts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Row height from top to descent, rounded up; the baseline of each row sits at (row + 1)
		// times this height.
		int fontHeight = (int) Math.ceil(fm.descent - fm.top);
		int columns = 2;
		if (displayStyle == BrokersDisplayStyle.DISPLAY_ALL_DATA) {
			columns = 1;
		} else if (displayStyle == BrokersDisplayStyle.DISPLAY_CODE_ONLY) {
			columns = 4;
		}
		// Integer division, e.g. a width of 301 split into 4 columns gives 75-pixel cells.
		int columnWidth = width / columns;
		List<String> texts = getCellTexts();
		for (int i = 0; i < texts.size(); i++) {
			// The row is i / columns, so with 2 columns cell 5 lands in the third row with its
			// baseline at 3 * fontHeight; once a baseline passes the view height, the remaining
			// cells are dropped rather than wrapped.
			int y = (i / columns + 1) * fontHeight;
			if (y > height) {
				break;
			}
			String text = texts.get(i);
			int x = (i % columns) * columnWidth;
			// The first space splits the code from the name; every cell text starts with a
			// non-empty code, so a space at index 0 cannot occur.
			int space = text.indexOf(' ');
			String code = space < 0 ? text : text.substring(0, space);
			paint.setColor(codeColor);
			canvas.drawText(code, x, y, paint);
			if (space > 0) {
				paint.setColor(nameColor);
				// The name part keeps its leading space and is drawn right after the measured
				// width of the code.
				canvas.drawText(text.substring(space), x + paint.measureText(code), y, paint);
			}
		}
	}
}
