/*
 * Builds the pages of a tabbed stock brief table. The type string given to the constructor picks a
 * label set: three tabs for "A", five for "HK", three for "IA", two for "US", and the "A" set for
 * anything else. getContentView creates a fresh vertical LinearLayout for a tab position, stores
 * it in a section field and fills it from whatever data is already cached. Data arrives later
 * through the public setters, which cache it, rebuild the rows of the matching container and
 * request a new layout, so a setter works only after its container has been built. The three
 * index-list fills share the code1 to code3 column keys, and tapping one of their rows opens
 * StockDetails1Activity.
 */
package com.velverio.iqdii.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.datamanager.bean.StockContentDetails;
import com.velverio.iqdii.datamanager.bean.StockContentDetailsList;
import com.velverio.iqdii.datamanager.bean.StockFinance;
import com.velverio.iqdii.datamanager.bean.ZJ;
import com.velverio.iqdii.market.StockDetails1Activity;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.view.PieView;

import java.util.ArrayList;

public class TableBriefAdapter extends TableAdapter {

    /** 简况 **/
    private LinearLayout mLlStockJK;
    /**
     * Each container field is replaced by a new LinearLayout every time getContentView is asked
     * for its tab, so it points at the most recently built page and the setters refresh only that
     * one. The JK and CW pages appear in the "A", "HK" and "US" sets at different positions. GD is
     * built only at position 2 of the "A" set.
     */
    private LinearLayout mLlStockCW;
    private LinearLayout mLlStockGD;

    /**
     * Cached section data, kept so that a page rebuilt by getContentView can be filled again at
     * once. A field stays null until its setter runs. Every fill method returns without touching
     * its container while its data is null, so a freshly built page stays empty until data
     * arrives.
     */
    private ArrayList<MyStock> hslList;
    private ArrayList<MyStock> zfbList;
    private ArrayList<MyStock> dfbList;
    private ArrayList<MyStock> wlList;
    private ArrayList<MyStock> nxList;
    private ArrayList<StockContentDetails> jkList;
    private ArrayList<StockFinance> cwList;
    private ArrayList<StockFinance> gdList;
    /**
     * The index-list responses are kept alongside their list fields because the fills also read
     * the column descriptors from getCols, not only the rows. The list fields hold whatever list
     * reference the response carried when its setter ran.
     */
    private ResGetStockList hslResGetStockList;
    private ResGetStockList dfbResGetStockList;
    private ResGetStockList zfbResGetStockList;

    /**
     * Response for the ZJ page, which is position 0 of the "HK" set. setZJContent reads only its
     * getZjlx part.
     */
    private ResGetStockZJ mResGetStockZJ;
    
    /** 港股简况 **/
    private LinearLayout mLlStockWL;
    /**
     * Containers that only the "HK" set builds: WL at position 3, NX at position 4 and ZJ at
     * position 0.
     */
    private LinearLayout mLlStockNX;
    private LinearLayout mLlStockZJ;
    
    /** 指数简况 **/
    private LinearLayout mLlStockDFB;
    /**
     * Containers of the "IA" set: ZFB at position 0, DFB at 1 and HSL at 2, matching the order of
     * labelsIA.
     */
    private LinearLayout mLlStockZFB;
    private LinearLayout mLlStockHSL;


    /** 上下文 **/
    private Context ctx;

    /**
     * Helper built from the inherited context in the constructor. The fill methods pass displayed
     * values through it for formatting, and it also sets the market icons.
     */
    private GCUtil mGcUtil;
    /**
     * Resources from the same context, used for label strings and for the header text colour of
     * the WL and NX pages.
     */
    private Resources mResources;

    /**
     * Selects the tab set. getCount, getHeadLabel and getContentView each call equals on it, so it
     * must be non-null. For an unknown value such as "X", getCount and getHeadLabel fall back to
     * the "A" labels (3 tabs, first caption "简况"), but getContentView matches no branch and
     * returns null for every position.
     */
    private String type;
    
    /**
     * Keys compared against type with equals, which is exact and case-sensitive, so "hk" falls
     * through to the "A" label set.
     */
    private final String TYPE_A = "A";
    private final String TYPE_HK = "HK";
    private final String TYPE_IA = "IA";
    private final String TYPE_US = "US";

    /**
     * Tab captions for each set. Each array's order must stay in step with the switch cases in
     * getContentView. For example, labelsHK[0] "资金" is shown over the page built by case 0 of the
     * HK branch, which is the pie built from mResGetStockZJ.
     */
    private String[] labels = {"简况","财务","股东"}, labelsHK={ "资金","简况", "财务","涡轮", "牛熊" }, labelsIA={ "涨幅榜", "跌幅榜", "换手率"}, labelsUS={ "简况","财务"};
    
    /**
     * Column keys of the index list being filled, taken from the response's cols by the ZFB, DFB
     * and HSL fills. All three fills share them, so each fill derives them again before building
     * rows. A response with a single col leaves code2 and code3 from the previous fill in place,
     * and a response with no cols keeps all three old values.
     */
    private String code1,code2,code3;// 指数板块找，保存  code

    /**
     * Keeps the raw context in ctx as well as passing it to the superclass. The index-row click
     * handlers cast ctx to Activity, so the context given here must be an Activity for those
     * clicks to complete without a ClassCastException.
     */
    public TableBriefAdapter(Context context,String type) {
    	super(context);
        this.ctx = context;
        init();
        mGcUtil = new GCUtil(mContext);
        mResources = mContext.getResources();
        
        // type must be set before any of getCount, getHeadLabel or getContentView runs, since each
        // of them dereferences it.
        this.type = type;
    }

    private void init() {
        
    }
    
    /**
     * Caches the data, rebuilds the JK rows and asks the container to lay out again. mLlStockJK is
     * dereferenced here, so this may only be called after getContentView has built the JK page for
     * the current type.
     */
    public void setJK(ArrayList<StockContentDetails> jkList){
    	this.jkList = jkList;
    	setJKContent();
    	mLlStockJK.requestLayout();
    }
    
    /**
     * Same sequence for the CW page: cache, rebuild, relayout. Passing an empty list leaves the
     * previous rows on screen, because setCWContent clears the container only when the list has
     * entries.
     */
    public void setCW(ArrayList<StockFinance> cwList){
    	this.cwList = cwList;
    	setCWContent();
    	mLlStockCW.requestLayout();
    }
    
    /**
     * Feeds the GD page. Only position 2 of the "A" set creates mLlStockGD, so that page must have
     * been built before this runs.
     */
    public void setGD(ArrayList<StockFinance> gdList){
    	this.gdList = gdList;
    	setGDContent();
    	mLlStockGD.requestLayout();
    }
    
    /**
     * Feeds the WL page at HK position 3. A non-empty list replaces the page with a header and one
     * row per stock.
     */
    public void setWL(ArrayList<MyStock> wlList){
    	this.wlList = wlList;
    	setWLContent();
    	mLlStockWL.requestLayout();
    }
    
    /**
     * Feeds the NX page at HK position 4. It uses the same header, row layout and formatting as
     * the WL page.
     */
    public void setNX(ArrayList<MyStock> nxList){
    	this.nxList = nxList;
    	setNXContent();
    	mLlStockNX.requestLayout();
    }
    
    /**
     * Caches the whole response. setZJContent then replaces the page content with a newly built
     * pie on every call.
     */
    public void setZJ(ResGetStockZJ data){
    	mResGetStockZJ = data;
    	setZJContent();
    	mLlStockZJ.requestLayout();
    }
    
    
    /**
     * Keeps the response for its cols and takes its list field as the rows. data must be non-null
     * because its list field is read directly. If the response's list is null, setZFBContent
     * returns without touching the page.
     */
    public void setZFB(ResGetStockList data){
    	this.zfbResGetStockList = data;
    	this.zfbList = zfbResGetStockList.list;
    	setZFBContent();
    	mLlStockZFB.requestLayout();
    }
    
    /**
     * Same flow for the DFB page at IA position 1. Because code1 to code3 are shared, this call
     * also overwrites the column keys left by the last ZFB or HSL fill.
     */
    public void setDFB(ResGetStockList data){
    	this.dfbResGetStockList = data;
    	this.dfbList = dfbResGetStockList.list;
    	setDFBContent();
    	mLlStockDFB.requestLayout();
    }
    
    /**
     * Same flow for the HSL page at IA position 2. It needs both the response and the built
     * container, as the other two index setters do.
     */
    public void setHSL(ResGetStockList data){
    	this.hslResGetStockList = data;
    	this.hslList = hslResGetStockList.list;
    	setHSLContent();
    	mLlStockHSL.requestLayout();
    }

	@Override
	public int getCount() {
		// Picks the label array length by type through a chain of ternaries. The final fallback
		// repeats the "A" set, so any type other than the four keys reports 3 tabs.
		return type.equals(TYPE_A) ? labels.length : type.equals(TYPE_HK) ? labelsHK.length : type.equals(TYPE_IA) ? labelsIA.length : type.equals(TYPE_US) ?  labelsUS.length : labels.length;
	}

	@Override
	public String getHeadLabel(int position) {
		// Uses the same ternary chain as getCount, so position must be below that count. For
		// example, with "HK" position 4 gives "牛熊", while position 5 throws
		// ArrayIndexOutOfBoundsException.
		return type.equals(TYPE_A) ? labels[position] : type.equals(TYPE_HK) ? labelsHK[position] : type.equals(TYPE_IA) ? labelsIA[position] : type.equals(TYPE_US) ?  labelsUS[position] : labels[position];
	}

	@Override
	public View getContentView(int position) {
		// Stays null when no type branch or switch case matches, so an unknown type or an
		// out-of-range position makes the method return null.
		View layout1 = null;
        // Each case builds a brand-new container on every call and overwrites the section field.
        // The container is filled from cached data before it is returned, so a page built after
        // its data arrived shows it at once. Because the field is overwritten, asking for the same
        // page twice means later setter calls update only the second container.
        if(type.equals(TYPE_A)){
    		switch(position){
    			case 0:
    			    mLlStockJK = new LinearLayout(mContext);
    			    mLlStockJK.setOrientation(LinearLayout.VERTICAL);
    			    // Full width and content height let the vertical page grow with however many
    			    // rows the fill adds.
    			    mLlStockJK.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				// Fill before returning. With no cached jkList this does nothing, and the page
    				// stays empty until setJK runs.
    				setJKContent();
    				layout1 = mLlStockJK;
    				break;
    			case 1:
    			    mLlStockCW = new LinearLayout(mContext);
    			    mLlStockCW.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockCW.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setCWContent();
    				layout1 = mLlStockCW;
    				break;
    			case 2:
    			    mLlStockGD = new LinearLayout(mContext);
    			    mLlStockGD.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockGD.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setGDContent();
    				layout1 = mLlStockGD;
    				break;
	    	}
		} else if(type.equals(TYPE_HK)){
    		// The HK set puts the ZJ pie first and reuses the JK and CW pages at positions 1 and
    		// 2. Position numbers therefore do not map to the same section across sets: JK is
    		// position 0 for "A" and "US" but position 1 here.
    		switch(position){
    			case 0:
    			    // Built first in the HK set. Its fill draws a pie only once a ZJ response has
    			    // been cached through setZJ.
    			    mLlStockZJ = new LinearLayout(mContext);
    			    mLlStockZJ.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockZJ.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setZJContent();
    				layout1 = mLlStockZJ;
    				break;
    			case 1:
    				mLlStockJK = new LinearLayout(mContext);
    				mLlStockJK.setOrientation(LinearLayout.VERTICAL);
    				mLlStockJK.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setJKContent();
    				layout1 = mLlStockJK;
    				break;
    			case 2:
    		    	mLlStockCW = new LinearLayout(mContext);
    		    	mLlStockCW.setOrientation(LinearLayout.VERTICAL);
    		    	mLlStockCW.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setCWContent();
    				layout1 = mLlStockCW;
    				break;
    			case 3:
    			    mLlStockWL = new LinearLayout(mContext);
    			    mLlStockWL.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockWL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setWLContent();
    				layout1 = mLlStockWL;
    				break;
    			case 4:
    			    mLlStockNX = new LinearLayout(mContext);
    			    mLlStockNX.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockNX.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setNXContent();
    				layout1 = mLlStockNX;
    				break;
	    	}
	    	
	    	
    	}else if(type.equals(TYPE_IA)){
    		// Index pages. Their fills share code1 to code3, but each fill derives the keys from
    		// its own response just before making rows, so the order in which these pages are
    		// built does not matter when every response has at least three cols.
    		switch(position){
    			case 0:
    			    mLlStockZFB = new LinearLayout(mContext);
    			    mLlStockZFB.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockZFB.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setZFBContent();
    				layout1 = mLlStockZFB;
    				break;
    			case 1:
    			    mLlStockDFB = new LinearLayout(mContext);
    			    mLlStockDFB.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockDFB.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setDFBContent();
    				layout1 = mLlStockDFB;
    				break;
    			case 2:
    			    mLlStockHSL = new LinearLayout(mContext);
    			    mLlStockHSL.setOrientation(LinearLayout.VERTICAL);
    			    mLlStockHSL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				setHSLContent();
    				layout1 = mLlStockHSL;
    				break;
    		}
    	} else if(type.equals(TYPE_US)){
    		// The US set has only JK and CW, at positions 0 and 1, and uses the same fills as the
    		// A set.
    		switch(position){
	    		case 0:
	    			mLlStockJK = new LinearLayout(mContext);
	    			mLlStockJK.setOrientation(LinearLayout.VERTICAL);
	    			mLlStockJK.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    			setJKContent();
	    			layout1 = mLlStockJK;
	    			break;
	    		case 1:
	    			mLlStockCW = new LinearLayout(mContext);
	    			mLlStockCW.setOrientation(LinearLayout.VERTICAL);
	    			mLlStockCW.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    			setCWContent();
	    			layout1 = mLlStockCW;
	    			break;
    		} 	
    	}
		// Callers receive null for any combination the branches above do not cover, and must
		// handle it.
		return layout1;
	}
	

    /**********************************        XXX简况 数据封装           ******************************************************/
    
    private void setJKContent(){
    	// Does nothing while jkList is null. Only entries whose type is "gsjj" produce output: a
    	// title row followed by one row per inner item. Entries of any other type are skipped.
    	if(jkList != null){
    		// An empty list clears nothing, so rows from the previous data stay. A non-empty list
    		// starts from an empty container, so repeated calls do not duplicate rows.
    		if(jkList.size() > 0){
    			mLlStockJK.removeAllViews();
    		}
    		
    		for (StockContentDetails mStockContentDetails : jkList) {
    			if ("gsjj".equals(mStockContentDetails.getType())) {
    				// Inflated with a null root and attached later with addView, so the XML root's
    				// layout_ attributes are not applied and the container's defaults are used
    				// instead.
    				LinearLayout mViewTitle = (LinearLayout) inflater.inflate(R.layout.ly_comm_stock_jj_title, null);
    				TextView mTextViewTitle = (TextView) mViewTitle.findViewById(R.id.tv_title_name);
    				mTextViewTitle.setText(mResources.getString(R.string.gsjj));
    				
    				mLlStockJK.addView(mViewTitle);
    				
    				// Several "gsjj" entries each add their own title and rows, in list order.
    				ArrayList<StockContentDetailsList> listInner = mStockContentDetails.getList();
    				for (StockContentDetailsList mStockContentDetailsList : listInner) {
    					LinearLayout mViewItem = (LinearLayout) inflater.inflate(R.layout.ly_comm_stock_jj_item, null);
    					TextView mTextViewName = (TextView) mViewItem.findViewById(R.id.tv_name);
    					TextView mTextViewValue = (TextView) mViewItem.findViewById(R.id.tv_value);
    					
    					// Each check overwrites both text views, so the row shows the last
    					// non-null field in the order mc, dz, clr, ssr, fxj, fxl, hy, yw, ms. For
    					// example, an item with both mc and hy set shows the gshy label with the
    					// hy value.
    					if (mStockContentDetailsList.getMc() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsmc));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getMc()));
    					}
    					if (mStockContentDetailsList.getDz() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsdz));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getDz()));
    					}
    					if (mStockContentDetailsList.getClr() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsclr));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getClr()));
    					}
    					if (mStockContentDetailsList.getSsr() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsssr));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getSsr()));
    					}
    					if (mStockContentDetailsList.getFxj() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsfxj));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getFxj()));
    					}
    					if (mStockContentDetailsList.getFxl() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsfxl));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getFxl()));
    					}
    					if (mStockContentDetailsList.getHy() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gshy));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getHy()));
    					}
    					if (mStockContentDetailsList.getYw() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gsyw));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getYw())); 
    					}
    					if(mStockContentDetailsList.getMs()!=null){
    						mTextViewName.setText(mResources.getString(R.string.ms));
    						mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getMs()));
    					}
    					// Added whether or not any field matched, so an item with every field null
    					// still produces a row that shows the layout's default texts.
    					mLlStockJK.addView(mViewItem);
    				}
    			}
    		}
    	}
    }
    
    /**********************************        XXX财务 数据封装           ******************************************************/
    
    private void setCWContent(){
    	// Does nothing while cwList is null. Each StockFinance becomes a title row followed by its
    	// detail lines, in list order, with no filtering by type.
    	if(cwList != null){
    		// An empty list keeps the previous page. Only a non-empty list clears the container
    		// before rebuilding.
    		if(cwList.size() > 0){
    			mLlStockCW.removeAllViews();
    		}
    		
    		// The title is inflated and added for every entry, even when its type matches none of
    		// the ten keys below. In that case the name view keeps its layout default, while the
    		// date text is still set.
    		for (StockFinance mStockFinance : cwList) {
    			View mViewTile = inflater.inflate(R.layout.ly_comm_stock_cw_line_title, null);
    			TextView mTextViewTitleName = (TextView) mViewTile.findViewById(R.id.tv_title_name);
    			TextView mTextViewTitleValue = (TextView) mViewTile.findViewById(R.id.tv_title_value);
    			
    			// The type checks are independent ifs rather than else-ifs. A type string can
    			// equal at most one key, so at most one of them sets the name.
    			if ("yjbb".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.yjbb));
    			}
    			if ("ylnl".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.ylnl));
    			}
    			if ("yynl".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.yynl));
    			}
    			if ("cznl".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.cznl));
    			}
    			if ("czgnl".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.czgnl));
    			}
    			if ("lrb".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.lrb));
    			}
    			if ("xjllb".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.xjllb));
    			}
    			if ("xjll".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.xjll));
    			}
    			if ("cwbl".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.cwbl));
    			}
    			if ("zcfz".equals(mStockFinance.getType())) {
    				mTextViewTitleName.setText(mResources.getString(R.string.zcfzb));
    			}
    			
    			// The "截止日期" prefix is added outside the helper call, so handleStr2 formats only
    			// the date part.
    			mTextViewTitleValue.setText("截止日期"+mGcUtil.handleStr2(mStockFinance.getDate()));
    			
    			mLlStockCW.addView(mViewTile);
    			
    			// Each section's inner items produce the detail lines under its title: one line per
    			// item, added once, and the last non-null field in this order is the one shown.
    			ArrayList<StockContentDetailsList> mStockContentList = mStockFinance.getList();
    			// An item whose fields are all null never reaches addView, so, unlike on the JK
    			// page, it adds no line and the inflated view is dropped.
    			for (StockContentDetailsList mStockContentDetailsList : mStockContentList) {
    				View mViewLine = inflater.inflate(R.layout.ly_comm_stock_cw_line2, null);
    				TextView mTextViewName = (TextView) mViewLine.findViewById(R.id.tv_name);
    				TextView mTextViewValue = (TextView) mViewLine.findViewById(R.id.tv_value);
    				
    				// Worked example of the getParent guard: for an item with mgsy and srtb set,
    				// the mgsy branch attaches the line. The sr check is skipped, and the srtb
    				// branch finds the line already parented and only replaces both texts, so
    				// exactly one line ends up labelled srtb.
    				if (mStockContentDetailsList.getMgsy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgsy));
    					mTextViewValue.setText(mGcUtil.handleStr(mStockContentDetailsList.getMgsy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sr));
    					// The sr value is set as received, without any GCUtil helper, unlike the
    					// fields around it.
    					mTextViewValue.setText(mStockContentDetailsList.getSr());
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSrtb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.srtb));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getSrtb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSrhb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.srhb));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getSrhb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				// Fields in this run go through handleStr and then NA. Nearby fields such as
    				// lrhb, lrtb and mll use handleStr2 alone, so the wrapper chosen per field
    				// decides its formatting.
    				if (mStockContentDetailsList.getLdfz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ldfz));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getLdfz())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getFldfz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.fldfz));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getFldfz())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZfz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zfz));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getZfz())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getGdqt() != null) {
    					mTextViewName.setText(mResources.getString(R.string.gdqt));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getGdqt())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getFldqy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.fldqy));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getFldqy())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJlr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jlr));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getJlr())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLrhb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.lrhb));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getLrhb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLrtb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.lrtb));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getLrtb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMgjz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgjz));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getMgjz())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMll() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mll));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getMll()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZsr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zsr));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getZsr())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLdblp() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ldblp));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getLdblp()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSdblp() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sdblp));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getSdblp()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMllp() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mllp));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getMllp()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSqjjsy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sqjjsy));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getSqjjsy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getShjjsy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.shjjsy));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getShjjsy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJzsy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jzsy));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getJzsy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMgxj() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgxj));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getMgxj())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJll() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jll));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getJll()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMgsr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgsr));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getMgsr())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				// From yszzl onward a long run of fields is passed to NA directly, with no
    				// handleStr step first.
    				if (mStockContentDetailsList.getYszzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.yszzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getYszzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getYszzt() != null) {
    					mTextViewName.setText(mResources.getString(R.string.yszzt));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getYszzt()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getChzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.chzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getChzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getChzzt() != null) {
    					mTextViewName.setText(mResources.getString(R.string.chzzt));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getChzzt()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLdzzt() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ldzzt));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getLdzzt()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLdzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ldzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getLdzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLdbl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ldbl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getLdbl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSdbl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sdbl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getSdbl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getXjbl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.xjbl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getXjbl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLxzf() != null) {
    					mTextViewName.setText(mResources.getString(R.string.lxzf));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getLxzf()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getQybl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.qybl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getQybl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZcfz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zcfz));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getZcfz()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSrzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.srzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getSrzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLrzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.lrzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getLrzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJzzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jzzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getJzzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZzzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zzzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getZzzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMgzzl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgzzl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getMgzzl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getXjbz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.xjbz));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getXjbz()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getXjhb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.xjhb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getXjhb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getXjlrb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.xjlrb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getXjlrb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getXjfzb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.xjfzb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getXjfzb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getYye() != null) {
    					mTextViewName.setText(mResources.getString(R.string.yye));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getYye()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJyyl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jyyl));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getJyyl())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSqyl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sqyl));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getSqyl())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSxng() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sxng));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getSxng())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSsqy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ssqy));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getSsqy())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getGdyl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.gdyl));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getGdyl())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZlr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zlr));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getZlr())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getYysr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.yysr));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getYysr())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getLdzc() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ldzc));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getLdzc())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getFldzc() != null) {
    					mTextViewName.setText(mResources.getString(R.string.fldzc));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getFldzc())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZzc() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zzc));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getZzc())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getGdqy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.gdqy));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getGdqy())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJzc() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jzc));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getJzc())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				// gb goes to NA without handleStr, while the fields around it, from jyyl to
    				// nmxj, go through both.
    				if (mStockContentDetailsList.getGb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.gb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getGb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getCb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.cb));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getCb())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getCh() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ch));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getCh())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJyxj() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jyxj));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getJyxj())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getTzxj() != null) {
    					mTextViewName.setText(mResources.getString(R.string.tzxj));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getTzxj())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getRzxj() != null) {
    					mTextViewName.setText(mResources.getString(R.string.rzxj));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getRzxj())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getDtzj() != null) {
    					mTextViewName.setText(mResources.getString(R.string.dtzj));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getDtzj())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getNcdt() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ncdt));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getNcdt())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getWhqt() != null) {
    					mTextViewName.setText(mResources.getString(R.string.whqt));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getWhqt())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getNmxj() != null) {
    					mTextViewName.setText(mResources.getString(R.string.nmxj));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getNmxj())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getPxbl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.pxbl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getPxbl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				// chzz, zbhb and qyhb use handleStr2 alone, while the fields between and after
    				// them use NA directly.
    				if (mStockContentDetailsList.getChzz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.chzz));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getChzz()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZfzqy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zfzqy));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getZfzqy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZbhb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zbhb));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getZbhb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getZchb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.zchb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getZchb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getQyhb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.qyhb));
    					mTextViewValue.setText(mGcUtil.handleStr2(mStockContentDetailsList.getQyhb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJylr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jylr));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getJylr()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ml));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getMl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getSqlr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.sqlr));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getSqlr()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getBjlr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.bjlr));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getBjlr()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getJlsr() != null) {
    					mTextViewName.setText(mResources.getString(R.string.jlsr));
    					mTextViewValue.setText(mGcUtil.NA(mGcUtil.handleStr(mStockContentDetailsList.getJlsr())));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getDhzb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.dhzb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getDhzb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getDk() != null) {
    					mTextViewName.setText(mResources.getString(R.string.dk));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getDk()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getXjdq() != null) {
    					mTextViewName.setText(mResources.getString(R.string.xjdq));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getXjdq()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getCk() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ck));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getCk()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMgyl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgyl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getMgyl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getMgpx() != null) {
    					mTextViewName.setText(mResources.getString(R.string.mgpx));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getMgpx()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getDkck() != null) {
    					mTextViewName.setText(mResources.getString(R.string.dkck));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getDkck()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getCzbl() != null) {
    					mTextViewName.setText(mResources.getString(R.string.czbl));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getCzbl()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getHxcz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.hxcz));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getHxcz()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getDkqy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.dkqy));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getDkqy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getDkzz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.dkzz));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getDkzz()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getCkqy() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ckqy));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getCkqy()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				if (mStockContentDetailsList.getCkzz() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ckzz));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getCkzz()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    				// ckhb is the last check, so when it is non-null it decides the line's text
    				// whatever else the item holds.
    				if (mStockContentDetailsList.getCkhb() != null) {
    					mTextViewName.setText(mResources.getString(R.string.ckhb));
    					mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getCkhb()));
    					
    					if (mViewLine.getParent() == null) mLlStockCW.addView(mViewLine);
    				}
    			}
    		}
    	}
    }
    
    /**********************************        XXX股东简况 数据封装           ******************************************************/
    
    private void setGDContent(){
    	
    	// Does nothing while gdList is null. Only entries typed "gdjk" and "lt10" produce output,
    	// each as a blue title followed by its rows, in list order. A list holding both types
    	// yields both sections, and a repeated type repeats its section.
    	if(gdList != null){
    		if(gdList.size() > 0){
    			mLlStockGD.removeAllViews();
    		}
    		
    		for (StockFinance mStockFinance : gdList) {
    			// 股东简况
    			if ("gdjk".equals(mStockFinance.getType())) {
    				// Uses the blue title layout. Its value view is set to an empty string, so the
    				// section shows the fixed name alone.
    				View mViewTitel = inflater.inflate(R.layout.ly_comm_stock_blue_title, null);
    				TextView mTextViewTileName = (TextView) mViewTitel.findViewById(R.id.tv_name);
    				TextView mTextViewTileValue = (TextView) mViewTitel.findViewById(R.id.tv_value);
    				
    				mTextViewTileName.setText("股东简况");
    				mTextViewTileValue.setText("");
    				
    				mLlStockGD.addView(mViewTitel);
    				
    				ArrayList<StockContentDetailsList> jkList2 = mStockFinance.getList();
    				for (StockContentDetailsList mStockContentDetailsList : jkList2) {
    					View mViewGDJK = inflater.inflate(R.layout.ly_comm_stock_cw_line, null);
    					TextView mTextViewName = (TextView) mViewGDJK.findViewById(R.id.tv_name);
    					TextView mTextViewValue = (TextView) mViewGDJK.findViewById(R.id.tv_value);
    					
    					// As on the JK page, later checks overwrite earlier ones, and the row is
    					// added even if no field is set. zgb, gdrs and rjcg get a unit suffix
    					// appended after NA, ltag gets none, and gdbd goes through addEnd.
    					if (mStockContentDetailsList.getZgb() != null) {
    						mTextViewName.setText(mResources.getString(R.string.zgb));
    						mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getZgb()) + "股");
    					}
    					if (mStockContentDetailsList.getLtag() != null) {
    						mTextViewName.setText(mResources.getString(R.string.ltag));
    						mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getLtag()));
    					}
    					if (mStockContentDetailsList.getGdrs() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gdrs));
    						mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getGdrs())+"户");
    					}
    					if (mStockContentDetailsList.getGdbd() != null) {
    						mTextViewName.setText(mResources.getString(R.string.gdbd));
    						mTextViewValue.setText(mGcUtil.addEnd(mStockContentDetailsList.getGdbd()));
    					}
    					if (mStockContentDetailsList.getRjcg() != null) {
    						mTextViewName.setText(mResources.getString(R.string.rjcg));
    						mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList.getRjcg())+"股");
    					}
    					
    					mLlStockGD.addView(mViewGDJK);
    				}
    			}
    			// 前10大股东
    			if ("lt10".equals(mStockFinance.getType())) {
    				View mViewTitel = inflater.inflate(R.layout.ly_comm_stock_blue_title, null);
    				TextView mTextViewTileName = (TextView) mViewTitel.findViewById(R.id.tv_name);
    				TextView mTextViewTileValue = (TextView) mViewTitel.findViewById(R.id.tv_value);
    				
    				mTextViewTileName.setText(mResources.getString(R.string.lt10));
    				// handleStr is applied here to the whole string, prefix included, whereas the
    				// CW title applies handleStr2 to the date alone and adds the prefix outside
    				// it.
    				mTextViewTileValue.setText(mGcUtil.handleStr("截止日期"+mStockFinance.getDate()));
    				
    				mLlStockGD.addView(mViewTitel);
    				
    				ArrayList<StockContentDetailsList> mStockFinances = mStockFinance.getList();
    				
    				// The column header row reuses the lt10 row layout, with captions from
    				// resources, and is added only when there is at least one item. An empty list
    				// shows the title with nothing beneath it.
    				if(mStockFinances.size() > 0){
    					View mViewLT10 = inflater.inflate(R.layout.ly_comm_stock_lt10, null);
        				TextView mTextView1 = (TextView) mViewLT10.findViewById(R.id.tv_1);
        				TextView mTextView2 = (TextView) mViewLT10.findViewById(R.id.tv_2);
        				TextView mTextView3 = (TextView) mViewLT10.findViewById(R.id.tv_3);
        				
        				mTextView1.setText(mResources.getString(R.string.gd_txt));
        				mTextView2.setText(mResources.getString(R.string.zb_txt));
        				mTextView3.setText(mResources.getString(R.string.bd_txt));
        				
        				mLlStockGD.addView(mViewLT10);
    				}
    				
    				// One row per item, in list order, with no limit on the count. Columns are
    				// getName through handleStr, getBl through addEnd, and getBd through
    				// handleStr.
    				for (StockContentDetailsList mStockContentDetailsList : mStockFinances) {
    					View mViewLT10 = inflater.inflate(R.layout.ly_comm_stock_lt10, null);
        				TextView mTextView1 = (TextView) mViewLT10.findViewById(R.id.tv_1);
        				TextView mTextView2 = (TextView) mViewLT10.findViewById(R.id.tv_2);
        				TextView mTextView3 = (TextView) mViewLT10.findViewById(R.id.tv_3);
        				
        				mTextView1.setText(mGcUtil.handleStr(mStockContentDetailsList.getName()));
        				mTextView2.setText(mGcUtil.addEnd(mStockContentDetailsList.getBl()));
        				mTextView3.setText(mGcUtil.handleStr(mStockContentDetailsList.getBd()));
        				
        				mLlStockGD.addView(mViewLT10);
    				}
    			}
    		}
    	}
    }
    
    /**********************************        XXX涡轮 数据封装           ******************************************************/
    
    private void setWLContent(){
    	
    	// Does nothing while wlList is null. An empty list leaves the previous rows in place,
    	// because both the clearing and the header depend on the list having entries.
    	if(wlList != null){
    		if(wlList.size() > 0){
    			mLlStockWL.removeAllViews();
    		}
    		
    		// The header is added only for a non-empty list, so a cleared page always starts with
    		// it.
    		if (wlList.size() > 0) {
                
    			// The header row takes three captions from resources and recolours all three text
    			// views with the same colour resource, so its look does not depend on the layout's
    			// own colours.
    			View mView2 = inflater.inflate(R.layout.ly_comm_stock_hk_wl, null);
    			TextView mTextView1 = (TextView) mView2.findViewById(R.id.tv_1);
    			TextView mTextView2 = (TextView) mView2.findViewById(R.id.tv_2);
    			TextView mTextView3 = (TextView) mView2.findViewById(R.id.tv_3);
    			
    			mTextView1.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style2));
    			mTextView2.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style2));
    			mTextView3.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style2));
    			
    			mTextView1.setText(mResources.getString(R.string.name));
    			mTextView2.setText(mResources.getString(R.string.xj));
    			mTextView3.setText(mResources.getString(R.string.ze));
    			
    			mLlStockWL.addView(mView2);
    		}
    		
			// Each MyStock becomes one row: the name through handleText, the code through
			// handleStokcCodePre, getXj through handleStr, getZe through unitConversion2, and the
			// market icon chosen from the code.
			int size11 = wlList.size();
			ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
			for (int i = 0; i < size11; i++) {
			    MyStock mMyStock = wlList.get(i);
		        View mView2 = inflater.inflate(R.layout.ly_market_stock_item, null);
		        ImageView mImageView = (ImageView) mView2.findViewById(R.id.iv_markt);
		        TextView mTextViewStockName = (TextView) mView2.findViewById(R.id.tv_stockname);
		        TextView mTextViewStockCode = (TextView) mView2.findViewById(R.id.tv_stockcode);
		        TextView mTextViewStockNowprice = (TextView) mView2.findViewById(R.id.tv_nowprice);
		        TextView mTextViewStockSort = (TextView) mView2.findViewById(R.id.tv_sort);
		        mTextViewStockName.setText(mGcUtil.handleText(mMyStock.getName()));
		        mTextViewStockCode.setText(mGcUtil.handleStokcCodePre(mMyStock.getCode()));
		        mTextViewStockNowprice.setText(mGcUtil.handleStr(mMyStock.getXj()));
		        mTextViewStockSort.setText(mGcUtil.unitConversion2(mMyStock.getZe()));
		        mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
		        
				IntentStock mIntentStock = new IntentStock();
	            mIntentStock.setCode(mMyStock.code);
	            mIntentStock.setName(mMyStock.name);
	            // The IntentStock gets its market type from GCUtil.getMaketCode using the code and
	            // the raw type. A type of "N" or "W" then replaces that result with 8.
	            mIntentStock.setType(GCUtil.getMaketCode(mMyStock.code,mMyStock.type));
	            if("N".equals(mMyStock.type) || "W".equals(mMyStock.type)){
	                mIntentStock.setType(8);
	            }
	            listIntent.add(mIntentStock);
	
		        // Rows are appended in list order, directly after the header.
		        mLlStockWL.addView(mView2);
				mView2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
    		}
    	}
    }
    
    /**********************************        XXX牛熊 数据封装           ******************************************************/
    
    private void setNXContent(){
    	// Same structure as setWLContent, applied to nxList and mLlStockNX: a header only for a
    	// non-empty list, one row per stock, and the same rule that sets type 8 for "N" and "W".
    	if(nxList != null){
    		if(nxList.size() > 0){
    			mLlStockNX.removeAllViews();
    		}
    		
    		if (nxList.size() > 0) {
                
    			View mView2 = inflater.inflate(R.layout.ly_comm_stock_hk_wl, null);
    			TextView mTextView1 = (TextView) mView2.findViewById(R.id.tv_1);
    			TextView mTextView2 = (TextView) mView2.findViewById(R.id.tv_2);
    			TextView mTextView3 = (TextView) mView2.findViewById(R.id.tv_3);
    			
    			mTextView1.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style2));
    			mTextView2.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style2));
    			mTextView3.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style2));
    			
    			mTextView1.setText(mResources.getString(R.string.name));
    			mTextView2.setText(mResources.getString(R.string.xj));
    			mTextView3.setText(mResources.getString(R.string.ze));
    			
    			mLlStockNX.addView(mView2);
    		}
			// Iterates by index over nxList. Its rows use the same formatting helpers as the WL
			// rows.
			int size = nxList.size();
			ArrayList<IntentStock> listIntent16 = new ArrayList<IntentStock>();
			for (int i = 0; i < size; i++) {
                MyStock mMyStock = nxList.get(i);
                View mView2 = inflater.inflate(R.layout.ly_market_stock_item, null);
                ImageView mImageView = (ImageView) mView2.findViewById(R.id.iv_markt);
                TextView mTextViewStockName = (TextView) mView2.findViewById(R.id.tv_stockname);
                TextView mTextViewStockCode = (TextView) mView2.findViewById(R.id.tv_stockcode);
                TextView mTextViewStockNowprice = (TextView) mView2.findViewById(R.id.tv_nowprice);
                TextView mTextViewStockSort = (TextView) mView2.findViewById(R.id.tv_sort);
                mTextViewStockName.setText(mGcUtil.handleText(mMyStock.getName()));
                mTextViewStockCode.setText(mGcUtil.handleStokcCodePre(mMyStock.getCode()));
                mTextViewStockNowprice.setText(mGcUtil.handleStr(mMyStock.getXj()));
                mTextViewStockSort.setText(mGcUtil.unitConversion2(mMyStock.getZe()));
                mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
                
				IntentStock mIntentStock = new IntentStock();
            	mIntentStock.setCode(mMyStock.code);
            	mIntentStock.setName(mMyStock.name);
            	mIntentStock.setType(GCUtil.getMaketCode(mMyStock.code,mMyStock.type));
            	if("N".equals(mMyStock.type) || "W".equals(mMyStock.type)){
            	    mIntentStock.setType(8);
            	}
            	listIntent16.add(mIntentStock);
                
                mLlStockNX.addView(mView2);
				mView2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
            }
    		 
    	}
    }
    
    /**********************************        XXX资金流向 数据封装           ******************************************************/
    
    private void setZJContent(){
    	
    	// Does nothing until a response has been cached, so the ZJ page stays empty until setZJ
    	// runs.
    	if(mResGetStockZJ != null){
    		// mZJ is dereferenced for all four values, so the response must carry a getZjlx part
    		// for the pie to be drawn.
    		ZJ mZJ = mResGetStockZJ.getZjlx();
    		// A new PieView is created on every fill instead of updating the one already shown.
    		PieView mPieView = new PieView(ctx);
    		// Each of the four flow values arrives as a string and is scaled by 100 before it
    		// reaches the pie. For example, "0.35" becomes 35.0 and "0.125" becomes 12.5. A missing
    		// or non-numeric value counts as 0.
    		mPieView.setCapitalFlow(
    				(float) NumberUtil.getDouble(mZJ.getZllr(), 0) * 100,
		    		(float) NumberUtil.getDouble(mZJ.getZllc(), 0) * 100,
		    		(float) NumberUtil.getDouble(mZJ.getShlr(), 0) * 100,
		    		(float) NumberUtil.getDouble(mZJ.getShlc(), 0) * 100
    		);
    		
    		// Clearing here is unconditional, unlike on the list pages, so each fill leaves
    		// exactly one pie in the container.
    		mLlStockZJ.removeAllViews();
    		mLlStockZJ.addView(mPieView);
    	}
    }
    
    
    
    /**********************************        指数简况           ******************************************************/
    
    private void setZFBContent(){
    	// Does nothing while zfbList is null. Otherwise the container is always cleared, so an
    	// empty list does empty this page, unlike the JK, CW, GD, WL and NX fills.
    	if(zfbList != null){
    		
    		if(zfbList != null){
    			mLlStockZFB.removeAllViews();
    		}
    		
    		// cols must be non-null. Its codes decide which field each of the first three display
    		// columns shows.
    		ArrayList<Cols> cols = zfbResGetStockList.getCols();
    		zfbResGetStockList.getList();
    		
    		final int size = cols.size();
    		// Derives code1 to code3 by position. Case 1 has no break and falls into case 2, so it
    		// also sets code3. With cols "name","xj","zdf", the loop sets code1 to "name" and
    		// code2 to "xj", and code3 becomes "xj" and then "zdf". With only "name","xj", code3
    		// stays "xj", matches none of zdf, ze or hs, and the fourth view keeps its default
    		// text. Cols past the third are ignored.
    		for (int i = 0; i < size; i++) {
    			String alasName = cols.get(i).getCode();
    			switch (i) {
    			case 0:
    				code1 = alasName;
    				break;
    			case 1:
    				code2 = alasName;
    			case 2:
    				code3 = alasName;
    			}
    		}
    		
    		// One row per stock, in list order. Each text view is filled only when its column key
    		// matches, so a mismatched key leaves that view at the layout default.
    		for (MyStock mMyStock : zfbList) {
    			View mView9 = inflater.inflate(R.layout.ly_market_list_mystock_item, null);
    			ImageView mImageView = (ImageView) mView9.findViewById(R.id.iv_markt);//市场图标
    			TextView mTextView1 = (TextView) mView9.findViewById(R.id.tv_1);//名称
    			TextView mTextView2 = (TextView) mView9.findViewById(R.id.tv_2);//代码
    			TextView mTextView3 = (TextView) mView9.findViewById(R.id.tv_3);//现价
    			TextView mTextView4 = (TextView) mView9.findViewById(R.id.tv_4);//涨跌幅(金额)、换手率
    			
    			// The market icon is made visible on every row and chosen from the stock code.
    			mImageView.setVisibility(View.VISIBLE);
    			mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
    			
    			// 名称、代码
    			if("name".equals(code1)){
    				// The empty-string concatenation turns a null name into the text "null"
    				// instead of throwing.
    				mTextView1.setText(""+mMyStock.getName());
    				mGcUtil.textViewWidthAdpater(mTextView1, mMyStock.getName());
    				mTextView2.setText(""+mGcUtil.handleStokcCodePre(mMyStock.getCode()));
    			}
    			
    			//现价
    			if("xj".equals(code2)){
    				mTextView3.setText(""+mMyStock.getXj());
    			}
    			
    			//涨跌幅(金额)、换手率
    			if("zdf".equals(code3)){
    				// The displayed text comes from addHeadAndend, while the direction passed to
    				// setTextStock2 is worked out by upOrDown from the unformatted value.
    				String zdf = mMyStock.getZdf();
    				String zdfCopy = mGcUtil.addHeadAndend(zdf);
    				mGcUtil.setTextStock2(mTextView4, zdfCopy, false, GCUtil.upOrDown(zdf));
    			}
    			// code3 holds one key, so at most one of the zdf, ze and hs branches runs for a
    			// row.
    			if("ze".equals(code3)){
    				String ze = mMyStock.getZe();
    				mTextView4.setText(mGcUtil.unitConversion2(ze));
    			}
    			if("hs".equals(code3)){
    				String hs = mMyStock.getHs();
    				mTextView4.setText(mGcUtil.handleHS(hs));
    			}
    			
    			// A one-element list is built for each row and captured by its listener. The
    			// detail screen therefore receives only the tapped stock, at index 0, with its
    			// market type from getMaketTypeForStock.
    			final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
    			IntentStock mIntentStock = new IntentStock();
    			mIntentStock.setCode(mMyStock.getCode());
    			mIntentStock.setName(mMyStock.getName());
    			mIntentStock.setType(GCUtil.getMaketTypeForStock(mMyStock.getCode()));
    			listIntent.add(mIntentStock);
    			
    			mView9.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// Starts StockDetails1Activity with the IntentStockDetail under the extra
    					// key "parames", so the receiving screen must read that key. The start is
    					// guarded by a non-empty check, which the one-element list always passes.
    					// The transition override that follows casts ctx to Activity.
    					Intent mIntent = new Intent(ctx, StockDetails1Activity.class);
    					IntentStockDetail mIntentStockDetail = new IntentStockDetail();
    					mIntentStockDetail.setCurrentIndex(0);
    					mIntentStockDetail.setList(listIntent);
    					mIntent.putExtra("parames", mIntentStockDetail);
    					if(listIntent!=null && listIntent.size()>0){
    						ctx.startActivity(mIntent);
    					}
    					((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
    				}
    			});
    			// Rows are appended after the container was cleared above, so the page shows only
    			// the current list.
    			mLlStockZFB.addView(mView9);
    		}
    	}
    	
    }
    
    /**
     * Mirror of setZFBContent for dfbList, dfbResGetStockList and mLlStockDFB. The null handling,
     * the column-key derivation and the click target are the same in all three index fills.
     */
    private void setDFBContent(){
    	if(dfbList != null){
    		
    		if(dfbList != null){
    			mLlStockDFB.removeAllViews();
    		}
    		
    		ArrayList<Cols> cols = dfbResGetStockList.getCols();
    		dfbResGetStockList.getList();
    		
    		// Derives the shared code1 to code3 again from the DFB response's cols, with the same
    		// fall-through, replacing whatever the ZFB or HSL fill left.
    		final int size = cols.size();
    		for (int i = 0; i < size; i++) {
    			String alasName = cols.get(i).getCode();
    			switch (i) {
    			case 0:
    				code1 = alasName;
    				break;
    			case 1:
    				code2 = alasName;
    			case 2:
    				code3 = alasName;
    			}
    		}
    		
    		// Row building matches the ZFB page: the keys select which views are filled, and each
    		// row captures its own one-element stock list.
    		for (MyStock mMyStock : dfbList) {
    			View mView9 = inflater.inflate(R.layout.ly_market_list_mystock_item, null);
    			ImageView mImageView = (ImageView) mView9.findViewById(R.id.iv_markt);//市场图标
    			TextView mTextView1 = (TextView) mView9.findViewById(R.id.tv_1);//名称
    			TextView mTextView2 = (TextView) mView9.findViewById(R.id.tv_2);//代码
    			TextView mTextView3 = (TextView) mView9.findViewById(R.id.tv_3);//现价
    			TextView mTextView4 = (TextView) mView9.findViewById(R.id.tv_4);//涨跌幅(金额)、换手率
    			
    			mImageView.setVisibility(View.VISIBLE);
    			mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
    			
    			// 名称、代码
    			if("name".equals(code1)){
    				mTextView1.setText(""+mMyStock.getName());
    				mGcUtil.textViewWidthAdpater(mTextView1, mMyStock.getName());
    				mTextView2.setText(""+mGcUtil.handleStokcCodePre(mMyStock.getCode()));
    			}
    			
    			//现价
    			if("xj".equals(code2)){
    				mTextView3.setText(""+mMyStock.getXj());
    			}
    			
    			//涨跌幅(金额)、换手率
    			if("zdf".equals(code3)){
    				String zdf = mMyStock.getZdf();
    				String zdfCopy = mGcUtil.addHeadAndend(zdf);
    				mGcUtil.setTextStock2(mTextView4, zdfCopy, false, GCUtil.upOrDown(zdf));
    			}
    			if("ze".equals(code3)){
    				String ze = mMyStock.getZe();
    				mTextView4.setText(mGcUtil.unitConversion2(ze));
    			}
    			if("hs".equals(code3)){
    				String hs = mMyStock.getHs();
    				mTextView4.setText(mGcUtil.handleHS(hs));
    			}
    			
    			// Each tap opens the detail screen for this row's stock alone, at index 0.
    			final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
    			IntentStock mIntentStock = new IntentStock();
    			mIntentStock.setCode(mMyStock.getCode());
    			mIntentStock.setName(mMyStock.getName());
    			mIntentStock.setType(GCUtil.getMaketTypeForStock(mMyStock.getCode()));
    			listIntent.add(mIntentStock);
    			
    			mView9.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent mIntent = new Intent(ctx, StockDetails1Activity.class);
    					IntentStockDetail mIntentStockDetail = new IntentStockDetail();
    					mIntentStockDetail.setCurrentIndex(0);
    					mIntentStockDetail.setList(listIntent);
    					mIntent.putExtra("parames", mIntentStockDetail);
    					if(listIntent!=null && listIntent.size()>0){
    						ctx.startActivity(mIntent);
    					}
    					((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
    				}
    			});
    			mLlStockDFB.addView(mView9);
    		}
    	}
    	
    }
    
    /**
     * Mirror of setZFBContent for hslList and mLlStockHSL. The fourth column is decided by code3,
     * so this page shows handleHS output only when the response's third col code is "hs".
     */
    private void setHSLContent(){
        if(hslList != null){
    		
    		if(hslList != null){
    			mLlStockHSL.removeAllViews();
    		}
    		
    		ArrayList<Cols> cols = hslResGetStockList.getCols();
    		hslResGetStockList.getList();
    		
    		// Same derivation of the shared keys as in the other two index fills. A response with
    		// one or no cols keeps keys left by the previous fill.
    		final int size = cols.size();
    		for (int i = 0; i < size; i++) {
    			String alasName = cols.get(i).getCode();
    			switch (i) {
    			case 0:
    				code1 = alasName;
    				break;
    			case 1:
    				code2 = alasName;
    			case 2:
    				code3 = alasName;
    			}
    		}
    		
    		// Worked example for one stock: with code3 "zdf", the fourth view gets the
    		// addHeadAndend text and a direction from upOrDown. With "ze", it gets unitConversion2
    		// of getZe instead, and with "hs", handleHS of getHs.
    		for (MyStock mMyStock : hslList) {
    			View mView9 = inflater.inflate(R.layout.ly_market_list_mystock_item, null);
    			ImageView mImageView = (ImageView) mView9.findViewById(R.id.iv_markt);//市场图标
    			TextView mTextView1 = (TextView) mView9.findViewById(R.id.tv_1);//名称
    			TextView mTextView2 = (TextView) mView9.findViewById(R.id.tv_2);//代码
    			TextView mTextView3 = (TextView) mView9.findViewById(R.id.tv_3);//现价
    			TextView mTextView4 = (TextView) mView9.findViewById(R.id.tv_4);//涨跌幅(金额)、换手率
    			
    			mImageView.setVisibility(View.VISIBLE);
    			mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
    			
    			// 名称、代码
    			if("name".equals(code1)){
    				mTextView1.setText(""+mMyStock.getName());
    				mGcUtil.textViewWidthAdpater(mTextView1, mMyStock.getName());
    				mTextView2.setText(""+mGcUtil.handleStokcCodePre(mMyStock.getCode()));
    			}
    			
    			//现价
    			if("xj".equals(code2)){
    				mTextView3.setText(""+mMyStock.getXj());
    			}
    			
    			//涨跌幅(金额)、换手率
    			if("zdf".equals(code3)){
    				String zdf = mMyStock.getZdf();
    				String zdfCopy = mGcUtil.addHeadAndend(zdf);
    				mGcUtil.setTextStock2(mTextView4, zdfCopy, false, GCUtil.upOrDown(zdf));
    			}
    			if("ze".equals(code3)){
    				String ze = mMyStock.getZe();
    				mTextView4.setText(mGcUtil.unitConversion2(ze));
    			}
    			if("hs".equals(code3)){
    				String hs = mMyStock.getHs();
    				mTextView4.setText(mGcUtil.handleHS(hs));
    			}
    			
    			// Captured by the listener below, so a tap starts the detail screen for this stock
    			// only.
    			final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
    			IntentStock mIntentStock = new IntentStock();
    			mIntentStock.setCode(mMyStock.getCode());
    			mIntentStock.setName(mMyStock.getName());
    			mIntentStock.setType(GCUtil.getMaketTypeForStock(mMyStock.getCode()));
    			listIntent.add(mIntentStock);
    			
    			mView9.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent mIntent = new Intent(ctx, StockDetails1Activity.class);
    					IntentStockDetail mIntentStockDetail = new IntentStockDetail();
    					mIntentStockDetail.setCurrentIndex(0);
    					mIntentStockDetail.setList(listIntent);
    					mIntent.putExtra("parames", mIntentStockDetail);
    					if(listIntent!=null && listIntent.size()>0){
    						ctx.startActivity(mIntent);
    					}
    					((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
    				}
    			});
    			// Added after its listener is set. Rows follow list order in the freshly cleared
    			// container.
    			mLlStockHSL.addView(mView9);
    		}
    	}
    }
}
