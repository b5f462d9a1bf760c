package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "ResourceAsColor" })
public class DownOrderActivity extends TradeBaseActivity implements
		View.OnTouchListener, View.OnFocusChangeListener, Runnable,
		DTRefreshLogding.OnClick {

		private List<Holding> mHoldingList = new ArrayList<Holding>();
		private String qty_total = "";
		private Context context;
		private boolean holdingItemClick = false;
		// Must be set before MyAdapter is used; getCount reads its size.
		ArrayList<View> viewList;
		private RelativeLayout mHead;
		View mCurrentView;

		// headview touch and listview touch slide
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		/**
		 * Forwards the same event to the header's scroll view so the header scrolls with the
		 * touched view; returning false leaves the event for the touched view too.
		 */
		public boolean onTouch(View arg0, MotionEvent arg1) {
			HorizontalScrollView headSrcrollView =  (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(arg1);
			return false;
		}
	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, so identity decides the match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {

			super.finishUpdate(container);

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {

			super.setPrimaryItem(container, position, object);
			// Tracks the page the pager currently treats as primary.
			mCurrentView = (View) object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			// Returns the view as its own key, which isViewFromObject relies on.
			return viewList.get(position);
		}

		@Override
		public Object instantiateItem(View arg0, int position) {

			if (position < 3) {
				((ViewPager) arg0).addView(viewList.get(position % 3), 0);
			}

			return viewList.get(position % 3);
		}
	}

	// List adapter over mHoldingList; each row scrolls horizontally in step with the header in
	// mHead.
	public class MyListViewHoldingAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		public List<ViewHolder> mViewHoldingList = new ArrayList<ViewHolder>();
		int selectedPosition;

		public MyListViewHoldingAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null holding list yields no rows.
			return mHoldingList == null ? 0 : mHoldingList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHoldingList.get(position) == null ? null : mHoldingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Only stores the index; the row changes when getView next runs with holdingItemClick
		 * true.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parentView) {
			final ViewHolder holder;
			if (convertView == null) {
				
				synchronized (context)	
				{
					convertView = mInflater.inflate(R.layout.ly_downorder_holding_item, null);
					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
					holder.scrollView = scrollView1;
					holder.stock_name = ((TextView) convertView.findViewById(R.id.tv_stock_name));
					holder.currency_code = ((TextView) convertView.findViewById(R.id.tv_currency_code));
					holder.stock_code = ((TextView) convertView.findViewById(R.id.tv_stock_code));
					holder.qty_available = ((Button) convertView.findViewById(R.id.tv_qty_available));
					holder.avg_price = ((MyTextView) convertView.findViewById(R.id.tv_avg_price));
					holder.price = ((MyTextView) convertView.findViewById(R.id.tv_price));
					holder.market_value = ((MyTextView) convertView.findViewById(R.id.tv_market_value));
					holder.qty_total = ((MyTextView) convertView.findViewById(R.id.tv_qty_total));
					holder.margin_rate =  ((MyTextView) convertView.findViewById(R.id.tv_margin_rate));
					holder.acceptable_value = ((MyTextView) convertView.findViewById(R.id.tv_acceptable_value));
					
					TraderHelpUtil.currBrokerKey.equals("GTJ");
							
					MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);
					// keep the row scrolled together with the header
					headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
					convertView.setTag(holder);
					
					// Collects one holder per inflated row; nothing here removes them.
					mViewHoldingList.add(holder);	
				}
			} else {
				// A recycled row still shows its previous holding, so every field and colour below
				// must be set again.
				holder = (ViewHolder) convertView.getTag();
			}

			if(mHoldingList != null)	
			{
				
				String Stockname = mHoldingList.get(position).getItem_name();
				// Falls back to the item code when the name is null, empty or contains "NULL".
				if(Stockname == null || Stockname.contains("NULL") || Stockname.equals("")){
					holder.stock_name.setText(""+mHoldingList.get(position).getItem_code());
				}else{
					holder.stock_name.setText(""+ Stockname);
				}
				
				holder.currency_code.setText("" + TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()));
				holder.stock_code.setText("" + mHoldingList.get(position).getItem_code());
				holder.qty_available.setText("" + TraderHelpUtil.getInt(TraderHelpUtil.backPoint(mHoldingList.get(position).getQty_available()), 0, 10));
				holder.avg_price.setText(""+ TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getAvg_price(), 0d), 3));
				holder.price.setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getPrice(), 0d),3));
				// Market value is available quantity times price as a float, e.g. 200 × 12.5 =
				// 2500.0, shown to three decimals. A float keeps about seven significant digits
				// before formatting.
				holder.market_value.setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(String.valueOf(TraderHelpUtil.getFloat(mHoldingList.get(position).getQty_available(), 0) * TraderHelpUtil.getFloat(mHoldingList.get(position).getPrice(), 0)),0), 3));
				holder.qty_total.setText("" + TraderHelpUtil.getInt(TraderHelpUtil.backPoint(mHoldingList.get(position).getQty_total()), 0, 10));
				// getMargin_rate() must not return null, or equals throws; an empty string is
				// shown as 0.000.
				holder.margin_rate.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getMargin_rate().equals("") ? "0.0" : mHoldingList.get(position).getMargin_rate(),0), 3) + "");
				// Same rule as margin rate: null throws, empty is shown as 0.000.
				holder.acceptable_value.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getAcceptable_value().equals("") ? "0.0" : mHoldingList.get(position).getAcceptable_value(),0), 3) + "");
				
				if(selectedPosition == position  && holdingItemClick == true)
				{
					convertView.setBackgroundColor(res.getColor(R.color.order_item_select));
					holder.currency_code.setBackgroundColor(Color.TRANSPARENT);
				}
				
				// Badge colour comes from the formatted market code; any code not named here also
				// gets fuchsia.
				if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("HK"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_yellow));
				}
				else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("US"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_blue));
				}
				else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SH"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
				}
				else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZ"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
				}
				else if(TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("UKG") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("AUS") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("OTH") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SSE") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZE") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("CAN") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SIN") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("TWN"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
				}
				else
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
				}
				
				// Alternating stripes: odd positions white, even ones holding_back.
				if (position%2 == 1)
				{
					convertView.setBackgroundColor(res.getColor(R.color.white));
				}
				else
				{
					convertView.setBackgroundColor(res.getColor(R.color.holding_back));
				}
				
				// text colour from current price against average price
				int textColor = getCurrentStyle(TraderHelpUtil.getFloat(mHoldingList.get(position).getPrice(), 0),
						TraderHelpUtil.getFloat(mHoldingList.get(position).getAvg_price(), 0));
				
				holder.qty_total.setTextColor(textColor);
				holder.avg_price.setTextColor(textColor);
				// Available quantity keeps one text colour whatever the price direction; TSCI
				// below switches it to black on its own button background.
				holder.qty_available.setTextColor(res.getColor(R.color.white_text));
				holder.price.setTextColor(textColor);
				holder.market_value.setTextColor(textColor);
				
				if (TraderHelpUtil.currBrokerKey.equals("TSCI"))
		        {
		        	holder.qty_available.setBackgroundResource(R.drawable.cancel_bg_tsci);
		        	holder.qty_available.setTextColor(res.getColor(R.color.black));
		        }
				
				holder.stock_code.setTextColor(Color.GRAY);
			}

			return convertView;
		}

		/**
		 * Links one row's scroll view to the header's scroll events.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			/**
			 * Moves the row to the header's new offset, so every registered row follows the
			 * header.
			 */
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

		/**
		 * Holds a row's child views so findViewById runs once per inflated row.
		 */
		class ViewHolder {
			TextView stock_name;
			TextView currency_code;
			TextView stock_code;
			Button qty_available;
			MyTextView avg_price;
			MyTextView price;
			MyTextView market_value;
			MyTextView qty_total;
			MyTextView margin_rate;
			MyTextView acceptable_value;
			HorizontalScrollView scrollView;
		}
	}
}
