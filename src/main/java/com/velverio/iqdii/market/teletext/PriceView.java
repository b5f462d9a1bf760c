/*
 * Draws a teletext-style quote panel on top of a TextView. The panel has a header with the stock
 * code and a trade-records label, and up to a fixed number of recent trades. For stock quotes it
 * adds the best bid and ask boxes, a buy/sell ratio bar and the broker queue for each side.
 * Callers supply a StockPrice and a Trade through the setters or postInvalidate(Trade), and onDraw
 * reads both, plus the flags in TeletextGlobal, on every pass. Layout follows one shared Point
 * cursor: onDraw advances it row by row and then passes it to drawBidAskView, which keeps moving
 * it.
 */
package com.velverio.iqdii.market.teletext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * 报价图形化
 */
public class PriceView extends TextView{
	/**
	 * The child's type decides the layout: IndexPriceChildren switches to index trade limits and
	 * price rounding, and StockPriceChildren enables the bid/ask section.
	 */
	private StockPrice stockPrice;// 买卖报价对象
	/**
	 * This is the TextView's own paint from getPaint(), so colour and fake-bold settings made
	 * while drawing stay on it for the next frame and for super.onDraw.
	 */
	private Paint paint;// 画笔
	/**
	 * Copy taken at initialization and used only for the enlarged best bid and ask prices, so
	 * their text size never reaches the main paint.
	 */
	private Paint highlightPaint;// 高亮画笔
	/**
	 * Taken from the measured size on the first draw where it is non-zero, and not refreshed
	 * afterwards.
	 */
	private int width;
	private int height;
	private int priceRedContrastColor; // 报价背景时的红色对比色
	private int priceGreenContrastColor; // 报价背景时的绿色对比色
	/**
	 * limitRecords takes one of these three values. onDraw reserves that many rows after the
	 * header whether or not trades fill them, so the bid/ask block keeps a fixed position.
	 */
	public static final int MAX_NORMAL_HISTORY_TRADE_RECORDS = 3;// 能显示的最大近期报价数量
	public static final int MAX_INDEX_HISTORY_TRADE_RECORDS = 10;// 指数--能显示的最大近期报价数量																				
	public static final int MAX_INDEX_DELAY_HISTORY_TRADE_RECORDS = 4;// 指数--延迟服务--能显示的最大近期报价数量
	private Resources res;
	/**
	 * Created once and reset to the origin at the start of each onDraw. drawBidAskView receives it
	 * and advances it further.
	 */
	private Point point;// 临时画笔在画布上的位置
	private int teletext_price_unchanged_color;
	private float priceDimen;// 价格字体大小
	/**
	 * When null, onDraw draws only a header built from the stock price and no trade rows.
	 */
	private Trade trade;
	private int tradeRecordsBgColor;
	private int tradeRecordsFgColor;
	private String tradeRecordsLabel;
	private String delayTip1;
	private String delayTip2;
	private int delayTipFgColor;
	private String buyLabel;
	private String sellLabel;
	private int teletext_price_redbg_fg_color;
	private int teletext_price_greenbg_fg_color;
	private int commissionRatioFgColor;
	private int buyCommissionRatioBgColor;
	private int sellCommissionRatioBgColor;
	private int buyBrokersFg;
	private int sellBrokersFg;
	/**
	 * When true the broker queue is capped at five levels, and under the delayed service the queue
	 * is replaced by the two delay tips.
	 */
	public boolean isDisplay5BidAsk = false;

	/**
	 * Each constructor calls initialize after the TextView is built, so getPaint and getResources
	 * are available there.
	 */
	public PriceView(Context context) {
		super(context);
        
		initialize();
	}

	public PriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public PriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	/**
	 * 组件初始化
	 */
	private void initialize(){
		paint = getPaint();
		res = getResources();
		// Runs before the string resources below are read.
		TeletextUtil.setLocale(res);
		teletext_price_unchanged_color = res.getColor(R.color.teletext_price_unchanged);
		tradeRecordsBgColor =  res.getColor(R.color.teletext_label_trade_records_bg);
		tradeRecordsFgColor = res.getColor(R.color.teletext_label_trade_records_fg);
		priceRedContrastColor = res.getColor(R.color.teletext_price_red_contrast_bg);
		priceGreenContrastColor =  res.getColor(R.color.teletext_price_green_contrast_bg);
		teletext_price_redbg_fg_color = res.getColor(R.color.teletext_price_redbg_fg);
		teletext_price_greenbg_fg_color =  res.getColor(R.color.teletext_price_greenbg_fg);
		commissionRatioFgColor = Color.WHITE;
		buyCommissionRatioBgColor = res.getColor(R.color.teletext_buy_commissionratio_bg);
		sellCommissionRatioBgColor = res.getColor(R.color.teletext_sell_commissionratio_bg);
		delayTipFgColor = res.getColor(R.color.teletext_delay_tip_fg);
		// Under the delayed service both broker columns are drawn in white; otherwise both use the
		// brokers-name colour, because sellBrokersFg always copies buyBrokersFg.
		if(TeletextGlobal.isDelayedService){
			buyBrokersFg = Color.WHITE;
		}else{
			buyBrokersFg = res.getColor(R.color.teletext_brokers_name_fg);
		}
		sellBrokersFg = buyBrokersFg;
		priceDimen = res.getDimension(R.dimen.teletext_sp16);
		tradeRecordsLabel = res.getString(R.string.teletext_trade_recordes);
		buyLabel = res.getString(R.string.teletext_buy_label);
		sellLabel = res.getString(R.string.teletext_sale_label);
		delayTip1 = res.getString(R.string.teletext_price_delay_tip1);
		delayTip2 = res.getString(R.string.teletext_price_delay_tip2);
		point = new Point(0,0);
		// Copied after paint is obtained, so it starts with the TextView's typeface; onDraw later
		// sets its size from priceDimen.
		highlightPaint = new Paint(paint);
	}
	public Trade getTrade() {
		return trade;
	}
	/**
	 * Only stores the reference; no redraw is requested, unlike postInvalidate(Trade).
	 */
	public void setTrade(Trade trade) {
		this.trade = trade;
	}
	public StockPrice getStockPrice() {
		return stockPrice;
	}

	/**
	 * Only stores the reference; the view is not invalidated here, so a redraw must be requested
	 * separately.
	 */
	public void setStockPrice(StockPrice stockPrice) {
		this.stockPrice = stockPrice;
	}
	
	/**
	 * Stores the trade and schedules a redraw through View.postInvalidate, which Android allows
	 * from a non-UI thread. The stock price is left unchanged.
	 */
	public void postInvalidate(Trade trade){
		this.trade = trade;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero measured size leaves the field at zero, so it is retried on the next draw. Once
		// set, it stays the same even if the view is resized.
		if (width == 0) {// 为view初始化宽度
			width = getMeasuredWidth();
		}
		if (height == 0) {// 为view初始化高度
			height = getMeasuredHeight();
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Line height runs from top to descent, rounded up: with top -20 and descent 5 it is 25,
		// and a quarter of it (>>2) is 6. The same value is diffY, the step between rows.
		int fontHeight = (int) Math.ceil(fm.descent - fm.top);// 单行字体高度
		int diffY = fontHeight;
		point.set(0, 0);
		boolean isIndexPrice = false;// 判断报价是否指数
		if (stockPrice != null) {
			if (stockPrice.child != null) {
				if (stockPrice.child instanceof IndexPriceChildren) {
					isIndexPrice = true;
				} else {
					isIndexPrice = false;
				}
			}
		}
		boolean isFuturesPrice = false; // 判断是否为期货
		if (stockPrice != null) {
			String[] futuresCodes = TeletextGlobal.HK_FUTURES_CODES;
			for (int i = 0, len = futuresCodes.length; i < len; i++) {
				// Exact, case-sensitive match of the request code against each futures code. A
				// null reqCode never matches, because equals is called on the list entry.
				if (futuresCodes[i].equals(stockPrice.reqCode)) {
					isFuturesPrice = true;
					break;
				}
			}
		}
		// The first baseline sits one line down so the header text is not clipped at the top.
		point.y = fontHeight;

		int tradeRecordsCount = 0;
		// Ordinary quotes use 3 rows; index quotes use 4 under the delayed service and 10
		// otherwise.
		int limitRecords = MAX_NORMAL_HISTORY_TRADE_RECORDS;// 近期报价推送条数
		if (stockPrice != null) {
			if (stockPrice.child instanceof IndexPriceChildren) {
				if (TeletextGlobal.isDelayedService) {
					limitRecords = MAX_INDEX_DELAY_HISTORY_TRADE_RECORDS;
				} else {
					limitRecords = MAX_INDEX_HISTORY_TRADE_RECORDS;
				}
			}
		}
		if (trade != null) {
			String stockCode = trade.reqKey;
			stockCode = TeletextUtil.getStockCodeDisplayString(stockCode);
			int stockCodeWidth = (int) Math.ceil(paint.measureText(stockCode));
			paint.setColor(tradeRecordsBgColor);
			// The background runs from a quarter line below (baseline minus fontHeight) to a
			// quarter line below the baseline. With fontHeight 25 and baseline 25 that is 6 to 31,
			// covering the descenders.
			canvas.drawRect(point.x, point.y - fontHeight + (fontHeight >> 2), point.x + stockCodeWidth, point.y
					+ (fontHeight >> 2), paint);
			paint.setColor(tradeRecordsFgColor);
			canvas.drawText(stockCode, point.x, point.y, paint);
			String lblTradeRecords = tradeRecordsLabel;
			if (stockPrice != null) {
				// Only stock quotes append the tick count to the label, e.g. the label followed by
				// "(128)".
				if (stockPrice.child instanceof StockPriceChildren) {
					StockPriceChildren child = (StockPriceChildren) stockPrice.child;
					tradeRecordsCount = child.tickCount;
					lblTradeRecords += ("(" + tradeRecordsCount + ")");
				}
			}
			paint.setColor(Color.WHITE);
			paint.setFakeBoldText(false);
			canvas.drawText(lblTradeRecords, point.x + stockCodeWidth + 10, point.y, paint);

			point.y += diffY;// 第二行
			paint.setFakeBoldText(true);
			// Trade rows advance tempY, so point.y stays on the second row and the reserved block
			// is measured from there.
			int tempY = point.y;
			int loopSize = 0;
			// loopSize is the smaller of the list size and limitRecords, so an empty list draws no
			// rows.
			if (trade.subList.size() > limitRecords) {
				loopSize = limitRecords;
			} else {
				loopSize = trade.subList.size();
			}
			
			for (int i = 0; i < loopSize; i++) {
				TradeChildren tradeChild = trade.subList.get(i);
				paint.setColor(Color.WHITE);
				String tradeTime = formatTime(tradeChild.time);
				// The left column shows the formatted time followed by the type value cast to a
				// char.
				canvas.drawText(tradeTime + " " + (char) (tradeChild.type), point.x, tempY, paint);

				paint.setColor(Color.YELLOW);
				String tradeCount = TeletextUtil.volumeFormat(tradeChild.share, TeletextGlobal.language, true);
				tradeCount = TeletextUtil.backPointZero(tradeCount);
				int secColWidth = (int) Math.ceil(paint.measureText(tradeCount));
				// The volume is centred across the full width: width 300 and text 40 give x 130.
				point.x = (width-secColWidth)/2;
				canvas.drawText(tradeCount, point.x, tempY, paint);

				// Falls back to the raw double's string when there is no stockPrice or no child.
				String price = tradeChild.price + ""; // 买入或卖出价
				if (stockPrice != null) {
					if (stockPrice.child != null) {
						if (stockPrice.child instanceof IndexPriceChildren) {
							// Index quotes with reqKey "EHSI" show a rounded whole number and
							// other index quotes show one decimal. Stock quotes use the child's
							// accuracy.
							if ("EHSI".equals(trade.reqKey)) {
								price = Math.round(tradeChild.price) + "";
							} else {
								price = TeletextUtil.decimalFormat(tradeChild.price, 1);
							}
						} else {
							price = TeletextUtil.decimalFormat(tradeChild.price, ((BasePriceModel) stockPrice.child).accuracy);
						}
					}
				}
				
				// 显示上下买卖盘的箭头
                String upDownSymbol = "";
                // direction 1 gets a down arrow; any other value, including 0, gets an up arrow.
                if (tradeChild.direction == 1) {
                    upDownSymbol += " "+"\u2193";
                }else{
                    upDownSymbol += " "+"\u2191";
                }
                
                int priceWidth = (int) Math.ceil(paint.measureText(price));
                int upDownWidth = (int) Math.ceil(paint.measureText(upDownSymbol));
				// Price and arrow are right-aligned together: width 300, price 50 and arrow 20 put
				// the price at 230 and the arrow at 280.
				point.x = width - (priceWidth+upDownWidth);
				// The price colour is relative to the trade's previous close, not the stock
				// price's.
				paint.setColor(getColor(tradeChild.price, trade.prvClosePrice));
				canvas.drawText(price, point.x, tempY, paint);
		        int stockColor = Color.WHITE;
		        if (tradeChild.direction == 1) {
		            // The arrow colour uses index 1 for direction 1 and index 0 otherwise, the
		            // same indexes getColor uses for prices below and above the close.
		            stockColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1);
		        } else {
		            stockColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0);
		        }
		        paint.setColor(stockColor);
				canvas.drawText(upDownSymbol, point.x+priceWidth, tempY, paint);
				
				// Resetting x lets the next row's left column start at 0.
				point.x = 0;// 恢复原位
				tempY += diffY;
				// Stops once the next baseline would fall below the view. The reserved rows are
				// still added afterwards.
				if (tempY > height) {// 超出的行不显示
					break;
				}
			}
		} else {
			paint.setColor(Color.WHITE);
			// Without a trade, the code comes from stockPrice.reqCode, or an empty string when
			// there is none.
			String stockCode = "";// 股票代码
			if (stockPrice != null) {
				if (stockPrice.reqCode != null) {
					stockCode = stockPrice.reqCode;
				}
			}
			stockCode = TeletextUtil.getStockCodeDisplayString(stockCode);
			int stockCodeWidth = 0;
			if (stockCode != null) {
				stockCodeWidth = (int) Math.ceil(paint.measureText(stockCode));
				canvas.drawText(stockCode, point.x, point.y, paint);
			}
			String lblTradeRecords = tradeRecordsLabel;
			if (stockPrice != null) {
				if (stockPrice.child instanceof StockPriceChildren) {
					// tradeRecordsCount is set only in the trade branch, so here the label shows
					// "(0)".
					lblTradeRecords += ("(" + tradeRecordsCount + ")");
				}
			}
			canvas.drawText(lblTradeRecords, point.x + stockCodeWidth + 10, point.y, paint);
			// Moves to the second row so the reserved trade block starts at the same y as in the
			// trade branch.
			point.y += fontHeight;
		}
		// 预留近期成交记录的行数
		point.y += (limitRecords * diffY);
		// 盘口买卖价
		if (stockPrice != null) {
			if (stockPrice.child instanceof StockPriceChildren) {
				StockPriceChildren child = (StockPriceChildren) stockPrice.child;
				highlightPaint.setTextSize(priceDimen);
				highlightPaint.setFakeBoldText(true);
				int buyPriceOneWidth = (int) Math.ceil(highlightPaint.measureText(child.buyPrice + ""));
				// The bid price is centred in the left half: width 400 and text 60 give (200-60)/2
				// = 70.
				point.x = (width / 2 - buyPriceOneWidth) / 2;
				int tempBuyPriceBgColor = getColor(child.buyPrice, child.prvClosePrice);
				// The left box is filled with the contrast shade of the bid's up/down colour. The
				// text colour is then chosen from the original colour, not from the contrast
				// shade.
				int buyPriceBgColor = getContrastColor(tempBuyPriceBgColor);
				highlightPaint.setColor(buyPriceBgColor);
				// The box reaches half a line below the baseline, deeper than the header
				// background's quarter line.
				canvas.drawRect(0, point.y - fontHeight + (fontHeight >> 2), width / 2, point.y + (fontHeight >> 1),
						highlightPaint);
				int buyPriceFgColor = getFgColorByBgColor(tempBuyPriceBgColor);
				highlightPaint.setColor(buyPriceFgColor);
				
				
				// The baseline is a quarter line below point.y so the larger text sits inside the
				// box.
				canvas.drawText(TeletextUtil.decimalFormat(child.buyPrice, child.accuracy) + "", point.x, point.y + (fontHeight >> 2), highlightPaint);

				int sellPriceOneWidth = (int) Math.ceil(highlightPaint.measureText(child.sellPrice + ""));
				// The ask price is centred in the right half: width 400 and text 60 give 200 + 70
				// = 270.
				point.x = width / 2 + (width / 2 - sellPriceOneWidth) / 2;
				// Unlike the bid box, the ask box is filled with the up/down colour itself.
				int sellPriceBgColor = getColor(child.sellPrice, child.prvClosePrice);
				highlightPaint.setColor(sellPriceBgColor);
				canvas.drawRect(width / 2, point.y - fontHeight + (fontHeight >> 2), width, point.y
						+ (fontHeight >> 1), highlightPaint);
				int sellPriceFgColor = getFgColorByBgColor(sellPriceBgColor);
				highlightPaint.setColor(sellPriceFgColor);
				canvas.drawText(TeletextUtil.decimalFormat(child.sellPrice, child.accuracy) + "", point.x, point.y
						+ (fontHeight >> 2), highlightPaint);

				// The cursor moves to the boxes' bottom edge, where the ratio bar begins.
				point.y += (fontHeight >> 1);
				paint.setFakeBoldText(true);

				if (!TeletextGlobal.isDelayedService) {// 非延迟服务，显示买卖比例
					String strBuyCommissionRatio = null;
					String strSellCommissionRatio = null;
					// The ratio bar appears only in live service. A negative ratio leaves both
					// strings null and skips the bar.
					double buyCommissionRatio = BizCalculator.getCommissionRatio_10(child, true);
					if (buyCommissionRatio >= 0d) {
						// A ratio of 0.625 gives "62.5%" for buyers and "37.5%" for sellers, each
						// passed through subNumber with 8.
						strBuyCommissionRatio = TeletextUtil.decimalFormat(100 * buyCommissionRatio, 1) + "%";
						strBuyCommissionRatio = TeletextUtil.subNumber(strBuyCommissionRatio, 8);
						strSellCommissionRatio = TeletextUtil.decimalFormat(
								(100 - (100 * buyCommissionRatio)), 1)
								+ "%";
						strSellCommissionRatio = TeletextUtil.subNumber(strSellCommissionRatio, 8);
					}
					if (strBuyCommissionRatio != null && strSellCommissionRatio != null) {
						// The bar split is rounded up: width 400 and 0.625 give 250, with the buy
						// colour from 0 to 250 and the sell colour from 250 to 400.
						int buyRatioRectWidth = (int) Math.ceil((width) * buyCommissionRatio);
						paint.setColor(buyCommissionRatioBgColor);
						canvas.drawRect(0, point.y, buyRatioRectWidth, point.y + fontHeight, paint);
						paint.setColor(sellCommissionRatioBgColor);
						canvas.drawRect(buyRatioRectWidth, point.y, width, point.y + fontHeight, paint);
						paint.setColor(commissionRatioFgColor);
						// The text baseline sits three quarters of a line into the bar. Buy text
						// is left-aligned and sell text is right-aligned.
						point.y += ((fontHeight >> 1) + (fontHeight >> 2));
						float sellRatioTextWidth = paint.measureText(strSellCommissionRatio);
						canvas.drawText(strBuyCommissionRatio, 0, point.y, paint);
						canvas.drawText(strSellCommissionRatio, width - sellRatioTextWidth, point.y, paint);
					}
				}
				// 画分割线
				point.y += diffY;
				float lineMargin = 1.0f;
				// The divider sits one row lower, at that row's text top. point.y is then placed
				// on the line, so drawBidAskView's first step of diffY puts the labels one row
				// under it.
				float startRectY = point.y - fontHeight + (fontHeight >> 2);
				paint.setColor(Color.BLACK);
				canvas.drawLine(0,
						startRectY,
						width, startRectY + lineMargin, paint);
				point.y = (int) (startRectY + lineMargin);
				// 画买卖盘口
				if(isDisplay5BidAsk||TeletextGlobal.isDelayedService||isFuturesPrice||isIndexPrice){
					// drawBidAskView chooses the layout itself, from isDisplay5BidAsk, the delayed
					// flag and the request code.
					drawBidAskView(canvas,stockPrice,isDisplay5BidAsk,point,diffY);
				}else{
					drawBidAskView(canvas,stockPrice,isDisplay5BidAsk,point,diffY);
				}
			}
		}
		requestLayout();
	}
	
	/**
	 * 画买卖盘口View
	 * @param canvas
	 * @param stockPrice
	 * @param isDisplay5BidAsk
	 * @param startPoint
	 * @param diffY
	 */
    private void drawBidAskView(Canvas canvas,StockPrice stockPrice,boolean isDisplay5BidAsk,Point startPoint,int diffY){
        if(isDisplay5BidAsk&&TeletextGlobal.isDelayedService){ // 延迟服务
        }
        // 买卖经纪
        startPoint.y += diffY;// 第2行
        // The label row shows the buy label at x 0 and the sell label at the middle.
        paint.setFakeBoldText(false);
        paint.setColor(buyBrokersFg);
        canvas.drawText(buyLabel, 0, startPoint.y, paint);
        paint.setColor(sellBrokersFg);
        canvas.drawText(sellLabel, width / 2f, startPoint.y, paint);

        if (stockPrice != null && stockPrice.child instanceof StockPriceChildren) {
            StockPriceChildren child = (StockPriceChildren)stockPrice.child;
            
            // True unless both isDisplay5BidAsk and the delayed service are on; only that
            // combination draws the delay tips instead of the queue.
            if((isDisplay5BidAsk&&!TeletextGlobal.isDelayedService)||!isDisplay5BidAsk){ // 非延迟服务
                paint.setFakeBoldText(true);

                String buyVolume1 = "";
                String buyVolume2 = "";
                String buyVolume3 = "";
                String buyVolume4 = "";
                String buyVolume5 = "";
                String buyVolume6 = "";
                String buyVolume7 = "";
                String buyVolume8 = "";
                String buyVolume9 = "";
                String buyVolume10 = "";

                // A zero volume stays an empty string, so that level reads "( " followed by the
                // brokers and ")".
                if(child.buyVolume!=0){
                    buyVolume1 = TeletextUtil.volumeFormat(child.buyVolume, TeletextGlobal.language, true);
                    buyVolume1 = TeletextUtil.backPointZero(buyVolume1);
                }

                if(child.buyVolume2!=0){
                    buyVolume2 = TeletextUtil.volumeFormat(child.buyVolume2,TeletextGlobal.language,true);
                    buyVolume2 = TeletextUtil.backPointZero(buyVolume2);
                }

                if(child.buyVolume3!=0){
                    buyVolume3 = TeletextUtil.volumeFormat(child.buyVolume3,TeletextGlobal.language,true);
                    buyVolume3 = TeletextUtil.backPointZero(buyVolume3);
                }

                if(child.buyVolume4!=0){
                    buyVolume4 = TeletextUtil.volumeFormat(child.buyVolume4,TeletextGlobal.language,true);
                    buyVolume4 = TeletextUtil.backPointZero(buyVolume4);
                }
                if(child.buyVolume5!=0){
                    buyVolume5 = TeletextUtil.volumeFormat(child.buyVolume5,TeletextGlobal.language,true);
                    buyVolume5 = TeletextUtil.backPointZero(buyVolume5);
                }

                if(child.buyVolume6!=0){
                    buyVolume6 = TeletextUtil.volumeFormat(child.buyVolume6,TeletextGlobal.language,true);
                    buyVolume6 = TeletextUtil.backPointZero(buyVolume6);
                }

                if(child.buyVolume7!=0){
                    buyVolume7 = TeletextUtil.volumeFormat(child.buyVolume7,TeletextGlobal.language,true);
                    buyVolume7 = TeletextUtil.backPointZero(buyVolume7);
                }

                if(child.buyVolume8!=0){
                    buyVolume8 = TeletextUtil.volumeFormat(child.buyVolume8,TeletextGlobal.language,true);
                    buyVolume8 = TeletextUtil.backPointZero(buyVolume8);
                }
                if(child.buyVolume9!=0){
                    buyVolume9 = TeletextUtil.volumeFormat(child.buyVolume9,TeletextGlobal.language,true);
                    buyVolume9 = TeletextUtil.backPointZero(buyVolume9);
                }
                if(child.buyVolume10!=0){
                    buyVolume10 = TeletextUtil.volumeFormat(child.buyVolume10,TeletextGlobal.language,true);
                    buyVolume10 = TeletextUtil.backPointZero(buyVolume10);
                }
                // Each level is the volume followed by the broker value in brackets. The value is
                // concatenated as is, so a null prints "null".
                String buyText1 = buyVolume1+"( "+child.buyBrokers+")";
                String buyText2 = buyVolume2+"( "+child.buyBrokers2+")";
                String buyText3 = buyVolume3+"( "+child.buyBrokers3+")";
                String buyText4 = buyVolume4+"( "+child.buyBrokers4+")";
                String buyText5 = buyVolume5+"( "+child.buyBrokers5+")";
                String buyText6 = buyVolume6+"( "+child.buyBrokers6+")";
                String buyText7 = buyVolume7+"( "+child.buyBrokers7+")";
                String buyText8 = buyVolume8+"( "+child.buyBrokers8+")";
                String buyText9 = buyVolume9+"( "+child.buyBrokers9+")";
                String buyText10 = buyVolume10+"( "+child.buyBrokers10+")";

                float buyVolume1TextWidth = paint.measureText(buyText1);
                float buyVolume2TextWidth = paint.measureText(buyText2);
                float buyVolume3TextWidth = paint.measureText(buyText3);
                float buyVolume4TextWidth = paint.measureText(buyText4);
                float buyVolume5TextWidth = paint.measureText(buyText5);
                float buyVolume6TextWidth = paint.measureText(buyText6);
                float buyVolume7TextWidth = paint.measureText(buyText7);
                float buyVolume8TextWidth = paint.measureText(buyText8);
                float buyVolume9TextWidth = paint.measureText(buyText9);
                float buyVolume10TextWidth = paint.measureText(buyText10);

                // Buy rows advance tempY, a local copy, so startPoint.y still marks the label row
                // when the sell column starts.
                int tempY = startPoint.y;

                paint.setColor(buyBrokersFg);
                // The buy column is right-aligned 5 pixels left of the middle.
                canvas.drawText(buyText1, width / 2f - buyVolume1TextWidth - 5, tempY, paint);
                // reqCode must be non-null and non-empty here. Codes starting with 'N' show only
                // the first level; others show levels 1 to 5, plus levels 6 to 10 when reqCode
                // starts with 'E' and isDisplay5BidAsk is false.
                if('N'!=stockPrice.reqCode.charAt(0)){
                    tempY += diffY;// 第三行
                    canvas.drawText(buyText2, width / 2f - buyVolume2TextWidth - 5, tempY, paint);

                    tempY += diffY;// 第四行
                    canvas.drawText(buyText3, width / 2f - buyVolume3TextWidth - 5, tempY, paint);

                    tempY += diffY;// 第五行
                    canvas.drawText(buyText4, width / 2f - buyVolume4TextWidth - 5, tempY, paint);

                    tempY += diffY;// 第六行
                    canvas.drawText(buyText5, width / 2f - buyVolume5TextWidth - 5, tempY, paint);
                    if(!isDisplay5BidAsk && 'E'==stockPrice.reqCode.charAt(0)){
                        tempY += diffY;// 第七行
                        canvas.drawText(buyText6, width / 2f - buyVolume6TextWidth - 5, tempY, paint);

                        tempY += diffY;// 第八行
                        canvas.drawText(buyText7, width / 2f - buyVolume7TextWidth - 5, tempY, paint);

                        tempY += diffY;// 第九行
                        canvas.drawText(buyText8, width / 2f - buyVolume8TextWidth - 5, tempY, paint);

                        tempY += diffY;// 第十行
                        canvas.drawText(buyText9, width / 2f - buyVolume9TextWidth - 5, tempY, paint);

                        tempY += diffY;// 第十一行
                        canvas.drawText(buyText10, width / 2f - buyVolume10TextWidth - 5, tempY, paint);
                    }
                }


                String sellVolume1 = "";
                String sellVolume2 = "";
                String sellVolume3 = "";
                String sellVolume4 = "";
                String sellVolume5 = "";
                String sellVolume6 = "";
                String sellVolume7 = "";
                String sellVolume8 = "";
                String sellVolume9 = "";
                String sellVolume10 = "";

                if(child.sellVolume!=0){
                    sellVolume1 = TeletextUtil.volumeFormat(child.sellVolume, TeletextGlobal.language, true);
                    sellVolume1 = TeletextUtil.backPointZero(sellVolume1);
                }

                if(child.sellVolume2!=0){
                    sellVolume2 = TeletextUtil.volumeFormat(child.sellVolume2,TeletextGlobal.language,true);
                    sellVolume2 = TeletextUtil.backPointZero(sellVolume2);
                }

                if(child.sellVolume3!=0){
                    sellVolume3 = TeletextUtil.volumeFormat(child.sellVolume3,TeletextGlobal.language,true);
                    sellVolume3 = TeletextUtil.backPointZero(sellVolume3);
                }

                if(child.sellVolume4!=0){
                    sellVolume4 = TeletextUtil.volumeFormat(child.sellVolume4,TeletextGlobal.language,true);
                    sellVolume4 = TeletextUtil.backPointZero(sellVolume4);
                }
                if(child.sellVolume5!=0){
                    sellVolume5 = TeletextUtil.volumeFormat(child.sellVolume5,TeletextGlobal.language,true);
                    sellVolume5 = TeletextUtil.backPointZero(sellVolume5);
                }

                if(child.sellVolume6!=0){
                    sellVolume6 = TeletextUtil.volumeFormat(child.sellVolume6,TeletextGlobal.language,true);
                    sellVolume6 = TeletextUtil.backPointZero(sellVolume6);
                }

                if(child.sellVolume7!=0){
                    sellVolume7 = TeletextUtil.volumeFormat(child.sellVolume7,TeletextGlobal.language,true);
                    sellVolume7 = TeletextUtil.backPointZero(sellVolume7);
                }

                if(child.sellVolume8!=0){
                    sellVolume8 = TeletextUtil.volumeFormat(child.sellVolume8,TeletextGlobal.language,true);
                    sellVolume8 = TeletextUtil.backPointZero(sellVolume8);
                }
                if(child.sellVolume9!=0){
                    sellVolume9 = TeletextUtil.volumeFormat(child.sellVolume9,TeletextGlobal.language,true);
                    sellVolume9 = TeletextUtil.backPointZero(sellVolume9);
                }
                if(child.sellVolume10!=0){
                    sellVolume10 = TeletextUtil.volumeFormat(child.sellVolume10,TeletextGlobal.language,true);
                    sellVolume10 = TeletextUtil.backPointZero(sellVolume10);
                }
                String sellText1 = sellVolume1+"( "+child.sellBrokers+")";
                String sellText2 = sellVolume2+"( "+child.sellBrokers2+")";
                String sellText3 = sellVolume3+"( "+child.sellBrokers3+")";
                String sellText4 = sellVolume4+"( "+child.sellBrokers4+")";
                String sellText5 = sellVolume5+"( "+child.sellBrokers5+")";
                String sellText6 = sellVolume6+"( "+child.sellBrokers6+")";
                String sellText7 = sellVolume7+"( "+child.sellBrokers7+")";
                String sellText8 = sellVolume8+"( "+child.sellBrokers8+")";
                String sellText9 = sellVolume9+"( "+child.sellBrokers9+")";
                String sellText10 = sellVolume10+"( "+child.sellBrokers10+")";
                float sellVolume1TextWidth = paint.measureText(sellText1);
                float sellVolume2TextWidth = paint.measureText(sellText2);
                float sellVolume3TextWidth = paint.measureText(sellText3);
                float sellVolume4TextWidth = paint.measureText(sellText4);
                float sellVolume5TextWidth = paint.measureText(sellText5);
                float sellVolume6TextWidth = paint.measureText(sellText6);
                float sellVolume7TextWidth = paint.measureText(sellText7);
                float sellVolume8TextWidth = paint.measureText(sellText8);
                float sellVolume9TextWidth = paint.measureText(sellText9);
                float sellVolume10TextWidth = paint.measureText(sellText10);

                paint.setColor(sellBrokersFg);
                // The sell column is right-aligned to the right edge, on the same rows as the buy
                // column.
                canvas.drawText(sellText1, width - sellVolume1TextWidth, startPoint.y, paint);
                if('N'!=stockPrice.reqCode.charAt(0)){
                    // Sell rows advance startPoint itself, so the caller's Point ends on the last
                    // sell row drawn.
                    startPoint.y += diffY;// 第三行
                    canvas.drawText(sellText2, width - sellVolume2TextWidth, startPoint.y, paint);

                    startPoint.y += diffY;// 第四行
                    canvas.drawText(sellText3, width - sellVolume3TextWidth, startPoint.y, paint);

                    startPoint.y += diffY;// 第五行
                    canvas.drawText(sellText4, width - sellVolume4TextWidth, startPoint.y, paint);

                    startPoint.y += diffY;// 第六行
                    canvas.drawText(sellText5, width - sellVolume5TextWidth, startPoint.y, paint);

                    if(!isDisplay5BidAsk && 'E'==stockPrice.reqCode.charAt(0)){
                        startPoint.y += diffY;// 第七行
                        canvas.drawText(sellText6, width - sellVolume6TextWidth, startPoint.y, paint);

                        startPoint.y += diffY;// 第八行
                        canvas.drawText(sellText7, width - sellVolume7TextWidth, startPoint.y, paint);

                        startPoint.y += diffY;// 第九行
                        canvas.drawText(sellText8, width - sellVolume8TextWidth, startPoint.y, paint);

                        startPoint.y += diffY;// 第十行
                        canvas.drawText(sellText9, width - sellVolume9TextWidth, startPoint.y, paint);

                        startPoint.y += diffY;// 第十一行
                        canvas.drawText(sellText10, width - sellVolume10TextWidth, startPoint.y, paint);
                    }
                }
            }else{
                // Drops two rows below the labels and centres each tip line: width 400 and a tip
                // 120 wide give x 140.
                startPoint.y += (diffY*2);
                paint.setFakeBoldText(false);
                paint.setColor(delayTipFgColor);
                float delayTipWidth1 = paint.measureText(delayTip1);
                float delayTipWidth2 = paint.measureText(delayTip2);
                canvas.drawText(delayTip1, (width-delayTipWidth1)/2f, startPoint.y, paint);
                startPoint.y += diffY;// 第二行 
                canvas.drawText(delayTip2, (width-delayTipWidth2)/2f, startPoint.y, paint);
            }
        }
    	
    }
 
	/**
	 * 依据价格背景颜色获取其前景颜色（即买卖价的颜色）
	 * @param bgColor
	 * @return
	 */
	public int getFgColorByBgColor(int bgColor){		
		// Green or unchanged backgrounds get the green-background text colour and red gets the red
		// one. Any other colour, such as a contrast shade, falls back to white.
		int fgColor = Color.WHITE;
		if (bgColor == res.getColor(R.color.teletext_green) || bgColor == teletext_price_unchanged_color) {
			fgColor = teletext_price_greenbg_fg_color;
		} else if (bgColor ==  res.getColor(R.color.teletext_red)) {
			fgColor = teletext_price_redbg_fg_color;
		}		
		return fgColor;
	}
	
	/**
	 * 根据股价的颜色，取得他的对比色
	 * 
	 * @param stockColor
	 *            股颜色
	 * @return Color 红色股票，返回红色对比色，绿色股票，返回绿色对比色，其余返回不变色
	 */
	public int getContrastColor(int stockColor) {
		// Only exact matches with the green or red resource colours are mapped. Anything else,
		// including the unchanged colour, returns the unchanged colour.
		int contrastColor = teletext_price_unchanged_color;
		if (stockColor == res.getColor(R.color.teletext_green)) {
			contrastColor = priceGreenContrastColor;
		} else if (stockColor == res.getColor(R.color.teletext_red)) {
			contrastColor = priceRedContrastColor;
		}
		return contrastColor;
	}

	public int getColor(double bid, double closingPrice) {
		int stockColor = teletext_price_unchanged_color;
		// A price above the close uses index 0 of getStockColor and one below uses index 1; an
		// equal price keeps the unchanged colour.
		if (bid > closingPrice) {
			stockColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0);
		} else if (bid < closingPrice) {
			stockColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1);
		}
		return stockColor;
	}

	/**
	 * 格式化交易时间显示格式(成交明细)
	 * @param time
	 * @return
	 */
	private String formatTime(int time) {
		// The time is read as decimal digits: 143005 gives "14" and "30", so "14:30". When the
		// first two digits are 24 or more, the value is read as a one-digit hour: 93005 gives
		// "93", so the hours become "09" and the minutes "30". Values need at least four digits,
		// or three in the one-digit case, or substring throws.
		String strHours = new StringBuilder(time + "").toString().substring(0, 2);
		String strMinutes;
		if (Integer.parseInt(strHours) >= 24) {
			strHours = "0" + new StringBuilder(time + "").toString().substring(0, 1);
			strMinutes = new StringBuilder(time + "").toString().substring(1, 3);
		} else {
			strMinutes = new StringBuilder(time + "").toString().substring(2, 4);
		}
		return strHours + ":" + strMinutes;
	}

}
