package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "ResourceAsColor" })
public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick { // 下单

    private Context context;
    private List<Order> mOrderList = new ArrayList<Order>();
    private String order_id = "";
    private RelativeLayout oHead;
    private boolean orderItemClick = false;
    private int index;
    TextView[] textViews;
    private TextView viewPageTitle;

    public class MyListViewOrderAdapter extends BaseAdapter {
        public List<ViewHolder> mViewOrderList = new ArrayList<ViewHolder>();
        LayoutInflater mInflater;
        int selectedPosition;

        public MyListViewOrderAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            if (mOrderList == null)
                return 0;
            else
                return mOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            if (mOrderList.get(position) != null)
                return mOrderList.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change whenever the list contents shift.
            return position;
        }

        // 设置选中的position,对highlight作相应的更改
        public void setSelectedPosition(int selectedPosition) {
            // Only affects drawing while orderItemClick is true. It takes effect the next time
            // getView binds the rows.
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                synchronized (context) { // 加同步锁
                    convertView = mInflater.inflate(R.layout.ly_order_item, null);
                    holder = new ViewHolder();
                    MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
                    holder.scrollView = scrollView1;
                    holder.stock_name = (TextView) convertView.findViewById(R.id.tv_stock_name);// 股票名称
                    holder.currency_code = (TextView) convertView.findViewById(R.id.tv_currency_code);// 交易币种
                    holder.stock_code = (TextView) convertView.findViewById(R.id.tv_stock_code);// 股票代码
                    holder.order_price = (MyTextView) convertView.findViewById(R.id.tv_order_price);// 委托价格
                    holder.order_amount = (MyTextView) convertView.findViewById(R.id.tv_order_amount);// 委托数量
                    holder.trade_amount = (MyTextView) convertView.findViewById(R.id.tv_trade_amount);// 成交数量
                    holder.order_side = (MyTextView) convertView.findViewById(R.id.tv_order_side);// 交易方向
                    holder.price_type = (MyTextView) convertView.findViewById(R.id.tv_price_type);// 委托价格类型
                    holder.order_status = (MyTextView) convertView.findViewById(R.id.tv_order_status);// 委托状态
                    holder.order_id = (MyTextView) convertView.findViewById(R.id.tv_order_id);// 委托编号
                    holder.order_date = (MyTextView) convertView.findViewById(R.id.tv_order_date);// 委托日期
                    holder.order_time = (MyTextView) convertView.findViewById(R.id.tv_order_time);// 委托时间
                    // Broker-specific columns are hidden in both the row and the header (oHead),
                    // so header and row cells stay aligned. This only runs for newly inflated
                    // rows, so recycled rows keep the visibility set when they were created. For
                    // GTJ only the date column is hidden. Any other broker key leaves the layout
                    // defaults.
                    if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS")) {
                        holder.order_date.setVisibility(View.GONE);
                        holder.order_time.setVisibility(View.GONE);
                        oHead.findViewById(R.id.tv_order_date).setVisibility(View.GONE);
                        oHead.findViewById(R.id.tv_order_time).setVisibility(View.GONE);
                    } else if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        holder.order_date.setVisibility(View.VISIBLE);
                        holder.order_time.setVisibility(View.VISIBLE);
                        oHead.findViewById(R.id.tv_order_date).setVisibility(View.VISIBLE);
                        oHead.findViewById(R.id.tv_order_time).setVisibility(View.VISIBLE);
                    } else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        holder.order_date.setVisibility(View.GONE);
                        oHead.findViewById(R.id.tv_order_date).setVisibility(View.GONE);
                    }

                    MyHScrollView headSrcrollView = (MyHScrollView) oHead.findViewById(R.id.horizontalScrollView1);
                    // Each inflated row registers its own listener on the shared header scroll
                    // view. When the header scrolls horizontally, every registered row scroll view
                    // smooth-scrolls to the same offset.
                    headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                    convertView.setTag(holder);
                    // The holder list grows by one per inflated view and is never trimmed here.
                    mViewOrderList.add(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mOrderList != null) {

                String Stockname = mOrderList.get(position).getItem_name();

                // Falls back to the item code when the name is null, empty, or contains "NULL".
                if (Stockname == null || Stockname.contains("NULL") || Stockname.equals("")) {
                    holder.stock_name.setText(mOrderList.get(position).getItem_code() + "");
                } else {
                    holder.stock_name.setText(Stockname + "");
                }

                holder.currency_code.setText(TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()) + "");// 市场类型--
                // 货币类型
                holder.stock_code.setText(mOrderList.get(position).getItem_code() + "");// 证券代码
                holder.order_price.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mOrderList.get(position).getOrder_price(), 0.0),
                        3) + "");// 委托价格

                // Drops everything from the first "." onward, for example "1000.00" becomes
                // "1000". A value without "." is shown unchanged.
                if (mOrderList.get(position).getOrder_qty().contains(".")) {
                    holder.order_amount.setText(mOrderList.get(position).getOrder_qty()
                            .subSequence(0, mOrderList.get(position).getOrder_qty().indexOf(".")) + "");// 委托数量
                } else {
                    holder.order_amount.setText(mOrderList.get(position).getOrder_qty() + "");
                }

                if (mOrderList.get(position).getFilled_qty().contains(".")) {
                    holder.trade_amount.setText(mOrderList.get(position).getFilled_qty()
                            .subSequence(0, mOrderList.get(position).getFilled_qty().indexOf(".")) + "");// 成交数量
                } else {
                    holder.trade_amount.setText(mOrderList.get(position).getFilled_qty() + "");// 成交数量
                }

                holder.order_side.setText(TraderHelpUtil.showCNName(mOrderList.get(position).getOrder_side()) + "");// 买卖方向
                holder.price_type
                        .setText(TraderHelpUtil.getOfferTypeNameByCode(res, mOrderList.get(position).getOrder_pricetype(), "增强限价盘") + "");// 委托类型
                holder.order_status.setText(TraderHelpUtil.getOrderStatusNameByCode(res, mOrderList.get(position).getOrder_status(), mOrderList.get(position).getOrder_status()) + "");// 委托状态
                holder.order_id.setText(mOrderList.get(position).getOrder_id() + "");// 委托编号
                holder.order_date.setText(TraderHelpUtil.formatDate(mOrderList.get(position).getOrder_date()) + "");
                holder.order_time.setText(TraderHelpUtil.formatTime(mOrderList.get(position).getOrder_time()) + "");
                // Without a click selection, every row gets its market colour and zebra striping:
                // odd positions are white and even positions use holding_back.
                if (!orderItemClick) {
                    if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("HK")) {
                        holder.currency_code.setBackgroundResource(R.color.bg_yellow);
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("US")) {
                        holder.currency_code.setBackgroundResource(R.color.bg_blue);
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("UKG")) {
                        holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SH")) {
                        holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SZ")) {
                        holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
                    } else {
                        holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
                    }
                    if (position % 2 == 1) {
                        convertView.setBackgroundResource(R.color.white);
                    } else {
                        convertView.setBackgroundResource(R.color.holding_back);
                    }
                }
                // With a click selection, the selected row gets the highlight. Every other row has
                // its market colour and stripe reapplied, because a recycled view may still carry
                // the highlight from an earlier position.
                if (selectedPosition == position && orderItemClick) {
                    convertView.setBackgroundResource(R.color.order_item_select);
                }
                if (orderItemClick) {
                    if (selectedPosition != position) {
                        if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("HK")) {
                            holder.currency_code.setBackgroundResource(R.color.bg_yellow);
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("US")) {
                            holder.currency_code.setBackgroundResource(R.color.bg_blue);
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("UKG")) {
                            holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SH")) {
                            holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SZ")) {
                            holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
                        } else {
                            holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
                        }
                        if (position % 2 == 1) {
                            convertView.setBackgroundColor(res.getColor(R.color.white));
                        } else {
                            convertView.setBackgroundColor(res.getColor(R.color.holding_back));
                        }
                    }
                }
                // Applied on every bind, so recycled rows always show the code in gray.
                holder.stock_code.setTextColor(Color.GRAY);
            }
            return convertView;
        }

        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Mirrors both the horizontal and vertical offset of the header onto this row's
                // scroll view.
                mScrollViewArg.smoothScrollTo(l, t);
            }

        }

        class ViewHolder {
            HorizontalScrollView scrollView;
            TextView stock_name;
            TextView currency_code;
            TextView stock_code;
            MyTextView order_price;
            MyTextView order_amount;
            MyTextView trade_amount;
            MyTextView order_side;
            MyTextView price_type;
            MyTextView order_status;
            MyTextView order_id;
            MyTextView order_date;
            MyTextView order_time;
        }
    }

    // HeadView监听用来被ListView中的每个HorizontalScrollView监听来达到同步
    class OrderListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        /**
         * Forwards each row touch to the header scroll view so the header, and through its
         * listeners every row, scrolls together. Returning false lets the touched view still
         * handle the event itself.
         */
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) oHead.findViewById(R.id.horizontalScrollView1);
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }

    }

    // ViewPager页面切换监听
    class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected indicator is set on each pass, and every other indicator is reset.
            // After the loop, only textViews[position] shows radio_sel. Position must be below
            // textViews.length.
            for (int i = 0; i < textViews.length; i++) {
                textViews[position].setBackgroundResource(R.drawable.radio_sel);
                if (position != i) {
                    textViews[i].setBackgroundResource(R.drawable.radio);
                }
            }
            // Pages 0 to 3 each have a title. Any other position leaves the current title
            // unchanged.
            switch (position) {
                case 0:
                    viewPageTitle.setText(res.getString(R.string.quote_price));
                    break;
                case 1:
                    viewPageTitle.setText(res.getString(R.string.carts));
                    break;

                case 2:
                    viewPageTitle.setText(res.getString(R.string.hold_stocks));
                    break;

                case 3:
                    viewPageTitle.setText(res.getString(R.string.today_order));
                    break;
                default:
                    break;
            }
        }

    }

    private class SpeedAdapter extends AbstractWheelTextAdapter {

        private String[] objects;

        /**
         * Constructor
         */
        protected SpeedAdapter(Context context, String[] objects) {
            super(context);
            this.objects = objects;
        }

        @Override
        public int getItemsCount() {
            // Requires objects to be non-null, unlike getItemText.
            return objects.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns null for a null array or an out-of-range index instead of throwing.
            return objects != null && index >= 0 && index < objects.length ? String.valueOf(objects[index]) : null;
        }
    }

}
