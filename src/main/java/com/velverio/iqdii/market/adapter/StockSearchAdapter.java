/*
 * Renders stock search results as list rows, each with a market badge, name, formatted code and an
 * add control whose state comes from two code lists: myStocks, loaded from MyStockManager's cache,
 * and addingStocks, codes with a pending add. Tapping add marks the code pending, then calls
 * MyStockManager's online edit when uid is non-empty or its anonymous edit otherwise. On
 * completion the code moves into myStocks or is dropped, and the list redraws each time. setData
 * swaps in new results and reloads the cached portfolio for the given uid.
 */
package com.velverio.iqdii.market.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.ResEditMyStock;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;

import java.util.ArrayList;

public class StockSearchAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<StockSearch> datas;
	private LayoutInflater inflater;
	private MyStockManager myStockManager;
	/**
	 * Codes already in the portfolio; getAddState checks it before addingStocks, so a code in both
	 * shows as added.
	 */
	private ArrayList<String> myStocks;
	/**
	 * Codes whose add request is still in flight; each row redraws from this list after every
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> addingStocks;
	private View view;
	private String uid;
	private GCUtil mGcUtil;
	/**
	 * Row states in the order getAddState tests them: ADDED, then ADDING, otherwise TOADD.
	 */
	private enum ADD_STATE{
		ADDED,ADDING,TOADD
	}
	public StockSearchAdapter(Context context,ArrayList<StockSearch> datas,String uid){
		this.datas=datas;
		this.myStockManager = MyStockManager.getInstance(context,uid);
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.uid=uid;
		this.addingStocks = new ArrayList<String>();
		this.mGcUtil = new GCUtil(context);
		// If the cache read throws, an empty list is used so getAddState and the 200-stock limit
		// check still have a list to read.
		try {
			this.myStocks = myStockManager.getMyStockFromCache(uid);
		} catch (Exception e) {
			e.printStackTrace();
			this.myStocks = new ArrayList<String>();
		}
	}
	public void setData(String uid,ArrayList<StockSearch> datas){
		this.datas = datas;
		// On failure the previous myStocks is kept, so rows show the old portfolio state.
		try {
			myStocks = myStockManager.getMyStockFromCache(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are recycled: the holder is built once per inflated view and reused through the
		// view tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = inflater.inflate(R.layout.ly_market_stocksearch_item,null);
			viewHolder.mImageViewMarket = (ImageView) convertView.findViewById(R.id.iv_search_markt);
			viewHolder.stockAdd = (ImageView) convertView.findViewById(R.id.iv_search_stock_add);
			viewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_search_stockname);
			viewHolder.mTextViewCode = (TextView) convertView.findViewById(R.id.tv_search_stockcode);
			viewHolder.stockAdded = (TextView) convertView.findViewById(R.id.tv_search_stock_added);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final StockSearch item = (StockSearch) getItem(position);
		// The code's first letter picks the market badge drawable: E, B, A and N each map to their
		// own badge.
		if(item.getCode().startsWith("E")){
			viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_hk);
		}else if(item.getCode().startsWith("B")){
			viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_sh);
		}else if(item.getCode().startsWith("A")){
			viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_sz);
		}else if(item.getCode().startsWith("N")){
			viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_us);
		}
		viewHolder.mTextViewName.setText(item.getName());
		viewHolder.mTextViewCode.setText(mGcUtil.handleStokcCodePre(item.getCode()));
		
		// Each bind re-derives the state, so a recycled row always reflects the current lists.
		ADD_STATE addState = getAddState(item.getCode());
		switch (addState){
		case ADDED:
			viewHolder.stockAdded.setText("已添加");
			viewHolder.stockAdded.setVisibility(View.VISIBLE);
			viewHolder.stockAdd.setVisibility(View.GONE);
			break;
		case ADDING:
			viewHolder.stockAdded.setText("正在添加");
			viewHolder.stockAdded.setVisibility(View.VISIBLE);
			viewHolder.stockAdd.setVisibility(View.GONE);
			break;
		case TOADD:
			viewHolder.stockAdd.setVisibility(View.VISIBLE);
			viewHolder.stockAdded.setVisibility(View.GONE);
			break;
		}
		((View) viewHolder.stockAdd.getParent()).setVisibility(viewHolder.stockAdd.getVisibility());
		// A new listener is set on every bind because the view may be recycled for another item;
		// it captures this row's item.
		viewHolder.stockAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The limit counts only confirmed codes in myStocks; pending codes in addingStocks
				// are not counted.
				if(myStocks.size()>=200){
					new AlertDialog.Builder(context).setTitle("组合内自选股数已达上限").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog!=null){
								dialog.dismiss();
							}
						}
					}).show();
				}else{
					final String code = item.getCode();
					// Marked pending before the request so the final refresh shows "正在添加" while
					// the online call runs.
					addingStocks.add(code);
					// A non-null, non-empty uid selects the online edit; otherwise the anonymous
					// edit is used.
					if(uid!=null&&!"".equals(uid))
						myStockManager.editMyStock(uid,new String[] { code }, null, null, new MyStockManager.CallBack<Msg<ResEditMyStock>>() {//在线添加

							@Override
							public void onSuccess(Msg<ResEditMyStock> t) {
								// Success moves the code from pending to the portfolio, so the row
								// switches to "已添加".
								addingStocks.remove(code);
								myStocks.add(code);
								notifyDataSetChanged();
							}

							@Override
							public void onFail(Msg<ResEditMyStock> t) {
								// Failure only clears the pending mark, so the row returns to
								// showing the add button.
								addingStocks.remove(code);
								notifyDataSetChanged();
							}

							@Override
							public void onException(String msg) {
								addingStocks.remove(code);
								notifyDataSetChanged();
							}
						});
					else{
						// The anonymous edit is called with an empty uid and no callback, and is
						// counted as added at once.
						myStockManager.editMyStockAnonymous("", new String[] { code }, null, null);//离线添加
						addingStocks.remove(code);
						myStocks.add(code);
						notifyDataSetChanged();
					}
					// Refreshes after either branch; for the online branch this is what first
					// shows the pending state.
					notifyDataSetChanged();
				}	
			}
		});
		return convertView;
	}
	class ViewHolder {
		ImageView mImageViewMarket;
		ImageView stockAdd;
		TextView mTextViewName;
		TextView mTextViewCode;
		TextView stockAdded;
	}
	
	private ADD_STATE getAddState(String code){
		return 	myStocks.contains(code)?ADD_STATE.ADDED:addingStocks.contains(code)?ADD_STATE.ADDING:ADD_STATE.TOADD;
	}

}
