/*
 * Shows a five-level order book as ten rows, five sell levels and five buy levels, each with a
 * price and a volume, all inflated from one layout into this LinearLayout. A caller passes a Que
 * and a reference string zs to setData, which stores both and runs update. update reads Que.getB()
 * and Que.getS() level by level, sending index 0 of each level to setText2 as the price and index
 * 1 to setText3 as the volume. setText2 colours each price through GCUtil by comparing it with zs,
 * and setText3 formats volumes one of two ways depending on currentType. Both constructors bind
 * the views and create the GCUtil before any setData call can reach them.
 */
package com.velverio.iqdii.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.Que;
import com.velverio.iqdii.util.GCUtil;

import java.util.ArrayList;

/**
 * 五档列表显示
 */
public class Price10View extends LinearLayout {
    
    /**
     * Last quote passed to setData; update reads its buy and sell sides from here.
     */
    private Que mQue;
    private TextView mTvSell1Price;// 卖出价格
    private TextView mTvSell2Price;
    private TextView mTvSell3Price;
    private TextView mTvSell4Price;
    private TextView mTvSell5Price;
    
    private TextView mTvBuy1Price; // 买入价格
    private TextView mTvBuy2Price;
    private TextView mTvBuy3Price;
    private TextView mTvBuy4Price;
    private TextView mTvBuy5Price;
    
    private TextView mTvSell1Volume;// 卖出挂单量
    private TextView mTvSell2Volume;
    private TextView mTvSell3Volume;
    private TextView mTvSell4Volume;
    private TextView mTvSell5Volume;
    
    private TextView mTvBuy1Volume; // 买入挂单量
    private TextView mTvBuy2Volume;
    private TextView mTvBuy3Volume;
    private TextView mTvBuy4Volume;
    private TextView mTvBuy5Volume;
    
    /**
     * Created once in initData; setText2 and setText3 call through it, so it must exist before the
     * first setData.
     */
    private GCUtil mGcUtil;
    private String zs; //昨收，用于上涨颜色的判断
    
    private RelativeLayout mTrSell1;
    private RelativeLayout mTrSell2;
    private RelativeLayout mTrSell3;
    private RelativeLayout mTrSell4;
    private RelativeLayout mTrSell5;
    
    private RelativeLayout mTrBuy1;
    private RelativeLayout mTrBuy2;
    private RelativeLayout mTrBuy3;
    private RelativeLayout mTrBuy4;
    private RelativeLayout mTrBuy5;
    
    /**
     * Chooses the volume formatting in setText3; only the two-argument constructor sets it, so a
     * view built from XML keeps 0 and its volumes go through setText and GCUtil.handleText4.
     */
    private int currentType;
    
    /**
     * Used when the view is declared in a layout file: inflates the rows, binds them, then creates
     * the GCUtil, leaving currentType at 0.
     */
    public Price10View( Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.market_view_price10, this);
        
        // 初始化views
        setViews();
        // 初始化数据
        initData();
    }
    
    /**
     * Same steps as the XML constructor plus storing currentType; values 1, 6 and 8 make setText3
     * format volumes with GCUtil.handleHKL.
     */
    public Price10View( Context context, int currentType) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.market_view_price10, this);
        this.currentType = currentType;
        
        // 初始化views
        setViews();
        // 初始化数据
        initData();
    }
    
    private void setViews() {
        
        // tr1 through tr5 map to sell levels 5 down to 1, while tr6 through tr10 map to buy levels
        // 1 up to 5.
        mTrSell5 = (RelativeLayout) findViewById(R.id.tr1);
        mTrSell4 = (RelativeLayout) findViewById(R.id.tr2);
        mTrSell3 = (RelativeLayout) findViewById(R.id.tr3);
        mTrSell2 = (RelativeLayout) findViewById(R.id.tr4);
        mTrSell1 = (RelativeLayout) findViewById(R.id.tr5);
        
        mTrBuy1 = (RelativeLayout) findViewById(R.id.tr6);
        mTrBuy2 = (RelativeLayout) findViewById(R.id.tr7);
        mTrBuy3 = (RelativeLayout) findViewById(R.id.tr8);
        mTrBuy4 = (RelativeLayout) findViewById(R.id.tr9);
        mTrBuy5 = (RelativeLayout) findViewById(R.id.tr10);
        
        // findViewById returns null for an id the layout lacks; setText and setText3 skip a null
        // TextView instead of writing to it.
        mTvSell1Price = (TextView) findViewById(R.id.tv_sell_1_price);
        mTvSell2Price = (TextView) findViewById(R.id.tv_sell_2_price);
        mTvSell3Price = (TextView) findViewById(R.id.tv_sell_3_price);
        mTvSell4Price = (TextView) findViewById(R.id.tv_sell_4_price);
        mTvSell5Price = (TextView) findViewById(R.id.tv_sell_5_price);
        
        mTvBuy1Price = (TextView) findViewById(R.id.tv_buy_1_price);
        mTvBuy2Price = (TextView) findViewById(R.id.tv_buy_2_price);
        mTvBuy3Price = (TextView) findViewById(R.id.tv_buy_3_price);
        mTvBuy4Price = (TextView) findViewById(R.id.tv_buy_4_price);
        mTvBuy5Price = (TextView) findViewById(R.id.tv_buy_5_price);
        
        mTvSell1Volume = (TextView) findViewById(R.id.tv_sell_1_volume);
        mTvSell2Volume = (TextView) findViewById(R.id.tv_sell_2_volume);
        mTvSell3Volume = (TextView) findViewById(R.id.tv_sell_3_volume);
        mTvSell4Volume = (TextView) findViewById(R.id.tv_sell_4_volume);
        mTvSell5Volume = (TextView) findViewById(R.id.tv_sell_5_volume);
        
        mTvBuy1Volume = (TextView) findViewById(R.id.tv_buy_1_volume);
        mTvBuy2Volume = (TextView) findViewById(R.id.tv_buy_2_volume);
        mTvBuy3Volume = (TextView) findViewById(R.id.tv_buy_3_volume);
        mTvBuy4Volume = (TextView) findViewById(R.id.tv_buy_4_volume);
        mTvBuy5Volume = (TextView) findViewById(R.id.tv_buy_5_volume);
        
    }
    
    private void initListeners() {
        
    }
    
    private void initData() {
        mGcUtil = new GCUtil(getContext());
    }
    
    /**
     * A null zs becomes "" so GCUtil.upOrDown2 gets a string. The view redraws at once, and rows
     * the new quote does not reach keep their earlier text, because update only writes levels it
     * finds.
     */
    public void setData(Que mQue, String zs) {
        this.mQue = mQue;
        this.zs = zs;
        if (zs == null) {
            this.zs = "";
        }
        update();
    }
    
    /**
     * 填充数据
     */
    private void update() {
        // With no quote nothing is written and every row keeps its current text.
        if (mQue != null) {
            ArrayList<ArrayList<String>> buys = mQue.getB();
            ArrayList<ArrayList<String>> sells = mQue.getS();
            
            // Both sides null also leaves the rows untouched; a single null side is handled per
            // level by level().
            if (buys != null || sells != null) {
                // The loop length comes from the longer side, and a side that is null or shorter
                // yields a null level for that index.
                int size = Math.max(buys != null ? buys.size() : 0, sells != null ? sells.size() : 0);
                
                // Example: buys has 3 levels and sells has 5, so size is 5; at i = 3 and i = 4
                // level(buys, i) returns null, the buy 4 and buy 5 rows are skipped and only the
                // sell rows are filled.
                for (int i = 0; i < size; i++) {
                    
                    // Index 0 is the first level and fills the Buy1 and Sell1 fields; each later
                    // case moves one row further.
                    switch (i) {
                    case 0:
                        ArrayList<String> buysArray = level(buys, i);
                        ArrayList<String> sellsArray = level(sells, i);
                        
                        // Each level list must hold a price at index 0 and a volume at index 1,
                        // neither null, since the setters call length() on them; a list with fewer
                        // than two entries throws from get(1).
                        if (buysArray != null) {
                            setText2(mTvBuy1Price, buysArray.get(0));
                            setText3(mTvBuy1Volume, buysArray.get(1));
                        }
                        
                        if (sellsArray != null) {
                            setText2(mTvSell1Price, sellsArray.get(0));
                            setText3(mTvSell1Volume, sellsArray.get(1));
                        }
                        
                        break;
                    case 1:
                        ArrayList<String> buysArray1 = level(buys, i);
                        ArrayList<String> sellsArray1 = level(sells, i);
                        
                        if (buysArray1 != null) {
                            setText2(mTvBuy2Price, buysArray1.get(0));
                            setText3(mTvBuy2Volume, buysArray1.get(1));
                        }
                        
                        if (sellsArray1 != null) {
                            setText2(mTvSell2Price, sellsArray1.get(0));
                            setText3(mTvSell2Volume, sellsArray1.get(1));
                        }
                        
                        break;
                    case 2:
                        ArrayList<String> buysArray2 = level(buys, i);
                        ArrayList<String> sellsArray2 = level(sells, i);
                        
                        if (buysArray2 != null) {
                            setText2(mTvBuy3Price, buysArray2.get(0));
                            setText3(mTvBuy3Volume, buysArray2.get(1));
                        }
                        
                        if (sellsArray2 != null) {
                            setText2(mTvSell3Price, sellsArray2.get(0));
                            setText3(mTvSell3Volume, sellsArray2.get(1));
                        }
                        break;
                        
                    case 3:
                        ArrayList<String> buysArray3 = level(buys, i);
                        ArrayList<String> sellsArray3 = level(sells, i);
                        
                        if (buysArray3 != null) {
                            setText2(mTvBuy4Price, buysArray3.get(0));
                            setText3(mTvBuy4Volume, buysArray3.get(1));
                        }
                        
                        if (sellsArray3 != null) {
                            setText2(mTvSell4Price, sellsArray3.get(0));
                            setText3(mTvSell4Volume, sellsArray3.get(1));
                        }
                        
                        break;
                    case 4:
                        
                        ArrayList<String> buysArray4 = level(buys, i);
                        ArrayList<String> sellsArray4 = level(sells, i);
                        
                        if (buysArray4 != null) {
                            setText2(mTvBuy5Price, buysArray4.get(0));
                            setText3(mTvBuy5Volume, buysArray4.get(1));
                        }
                        
                        if (sellsArray4 != null) {
                            setText2(mTvSell5Price, sellsArray4.get(0));
                            setText3(mTvSell5Volume, sellsArray4.get(1));
                        }
                        
                        break;
                    // Levels past the fifth have no row and are skipped.
                    default:
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Returns the i-th level of one side, or null when that side is null or has no entry at i, so
     * one side can be filled without the other.
     */
    private static ArrayList<String> level(ArrayList<ArrayList<String>> side, int i) {
        return side != null && i < side.size() ? side.get(i) : null;
    }
    
    /**
     * Shows GCUtil.handleText4 of the value but picks the font size from the raw value: more than
     * five characters gives 8, otherwise 10, so "12345" stays at 10 and "123456" drops to 8.
     */
    private void setText(TextView mTextView, String val) {
        
        if (mTextView != null) {
            mTextView.setText(GCUtil.handleText4(val));
            if (val.length() > 5) {
                mTextView.setTextSize(8f);
            } else {
                mTextView.setTextSize(10f);
            }
        }
    }
    
    /**
     * Volumes for currentType 1, 6 or 8 are formatted by mGcUtil.handleHKL, all others by setText;
     * the size rule then runs again, so both branches end with the same 8 or 10 choice.
     */
    private void setText3(TextView mTextView, String val) {
        
        if (mTextView != null) {
            if(this.currentType == 1 || this.currentType == 8 || this.currentType == 6){
                mTextView.setText(mGcUtil.handleHKL(val));
            } else {
                setText(mTextView, val);
            }
            if (val.length() > 5) {
                mTextView.setTextSize(8f);
            } else {
                mTextView.setTextSize(10f);
            }
        }
    }
    
    /**
     * Colour comes from GCUtil.upOrDown2 comparing the price with zs, and the text is
     * GCUtil.handleText3 of the price; sizing uses the raw string, so "10.50" keeps 10 and
     * "100.50" gets 8.
     */
    private void setText2(TextView mTextView, String val) {
        mGcUtil.setTextStock(mTextView, GCUtil.handleText3(val), false, GCUtil.upOrDown2(val, zs));
        
        if (val.length() > 5) {
            mTextView.setTextSize(8f);
        } else {
            mTextView.setTextSize(10f);
        }
    }
}
