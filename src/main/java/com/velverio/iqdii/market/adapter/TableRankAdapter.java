/*
 * Holds the rank-list table adapter, whose TableAdapter overrides report zero pages, with a null
 * label and a null view. The only filled-in step, setZFBView, copies the codes of the first three
 * columns of a stock list response into code1 to code3. The other view setters have empty bodies.
 */
package com.velverio.iqdii.market.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;

import java.util.ArrayList;

public class TableRankAdapter extends TableAdapter
{
	private LinearLayout mLlStockZFB;
	
	private LinearLayout mLlStockDFB;
	
	private LinearLayout mLlStockHSL;
	
	private LinearLayout mLlStockCJE;
	
	private ResGetStockList mZFBData;
	
	private ResGetStockList mDFBData;
	
	private ResGetStockList mHSLData;
	
	private ResGetStockList mCJEData;
	
	public final static String TYPE_INDEX_HK = "IHK";
	
	public final static String TYPE_INDEX_US = "IUS";
	
	public final static String TYPE_INDEX_A = "IA";
	
	private String code1;
	
	private String code2;
	
	private String code3;
	
	/**
	 * 涨幅榜
	 */
	public final static int LISTT_TYPE_ZFB = 1;
	
	/**
	 * 跌幅榜
	 */
	public final static int LISTT_TYPE_DFB = 2;
	
	/**
	 * 市场活跃度
	 */
	public final static int LISTT_TYPE_HSL = 3;
	
	/**
	 * 市场成交金额
	 */
	public final static int LISTT_TYPE_CJE = 4;

	
	public TableRankAdapter(Context context, String indexType)
	{
		super(context);
	}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public String getHeadLabel(int position)
	{
		return null;
	}

	@Override
	public View getContentView(int position)
	{
		return null;
	}
	
	/**
	 * Walks the response's columns in order and keeps their codes by position; columns after the
	 * third are read but not stored.
	 */
	public void setZFBView(ResGetStockList body)
	{
		body.getList();
		ArrayList<Cols> cols = body.getCols();
		int size = cols.size();
		for(int i=0;i<size;i++)
		{
			Cols mCols = cols.get(i);
			String code = mCols.getCode();
			// Case 1 has no break, so it also writes code3; with exactly two columns, code3 ends
			// up holding the second column's code, while with three or more the third column
			// overwrites it.
			switch(i)
			{
				case 0:
					code1 = code;
					break;
				case 1:
					code2 = code;
				case 2:
					code3 = code;
			}
		}
		
	}
	
	
	
	public void setDFBView()
	{
		
	}
	
	public void setHSLView()
	{
		
	}
	
	public void setCJEView()
	{
		
	}
	
	

}
