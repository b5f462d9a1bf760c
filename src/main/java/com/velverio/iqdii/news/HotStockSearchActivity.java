/*
 * Shows a list of hot stocks and, as the user types a query on a custom stock keyboard, swaps it
 * for server search results. Tapping a row, or finishing on the keyboard, opens the stock's
 * discussion screen for logged-in users and offers a login dialog to anonymous ones. The adapter
 * always renders the shared datas field. changeDataAndType points datas at either hotDatas or
 * searchDatas and sets the pull mode to match. onCreate must run initViews before initDatas,
 * because initDatas sets the adapter on the list view that initViews looks up.
 */
package com.velverio.iqdii.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ReqGetHotStock;
import com.velverio.iqdii.datamanager.bean.ReqSearchHotStock;
import com.velverio.iqdii.datamanager.bean.ResGetHotStock;
import com.velverio.iqdii.datamanager.bean.ResSearchHotStock;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.KeyboardUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.OnKeyFinishListener;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @ClassName:HotStockSearchActivity
 * @Description:热点股搜索
 */
public class HotStockSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Button mButtonBack;
    private EditText mEditTextInput;
    private PullToRefreshListView mPTRList;
    /**
     * Created in initViews but attached to the list only in initDatas, once datas exists, since
     * getCount reads datas on every call.
     */
    private HotStockSearchAdatper adapter;

    /**
     * Only ever set to 1, so every hot-stock request asks for the first page of 20 entries.
     */
    private int currentPageNum;
    /**
     * The list the adapter draws. It aliases hotDatas or searchDatas after changeDataAndType, or
     * is briefly a fresh empty list while a search starts.
     */
    private ArrayList<StockSearch> datas;
    private ArrayList<StockSearch> hotDatas;// 热点
    private ArrayList<StockSearch> searchDatas;// 搜索结果

    /**
     * Type codes accepted by changeDataAndType; any other value leaves datas as it is.
     */
    public static final int SEARCH_DATA = 0;// 搜索结果
    public static final int HOT_DATA = 1;// 热点

    private KeyboardUtil mKeyboardUtil;

    /**
     * Search tasks still running. searchData cancels and clears them before adding one, so it
     * holds at most one task after each call.
     */
    private ArrayList<ResearchAsyncTask> tasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_news_hot_stock_search);
        initViews();
        initListeners();
        initDatas();
        initStockKeyBoard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_hot_stock_search_back:
            HotStockSearchActivity.this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is URL-encoded before the empty check, so an empty field stays "" and goes to
        // onEmptyText. If encoding throws, the raw text is used. Encoding leaves a code such as
        // "600" unchanged and percent-escapes non-ASCII names.
        String key = s.toString();
        try {
            key = URLEncoder.encode(key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (key == null || key.equals("")) {
            // 处理空文本

            this.onEmptyText();
        } else {
            // 文本
            this.onText(key);
        }

    }

    private void initViews() {
        mButtonBack = (Button) findViewById(R.id.bt_hot_stock_search_back);
        mEditTextInput = (EditText) findViewById(R.id.et_hot_stock_search_input);
        mPTRList = (PullToRefreshListView) findViewById(R.id.ptr_hot_stock_search_list);
        mPTRList.setOnPullEventListener(new MyOnPullEventListener(this));
        adapter = new HotStockSearchAdatper();
    }

    private void initListeners() {
        mButtonBack.setOnClickListener(this);
        mEditTextInput.addTextChangedListener(this);
        // Pull-down reloads the hot list. Pull-up does nothing, and the pull gesture is enabled
        // only in HOT_DATA mode.
        mPTRList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                new AsyncTask<Void, Void, Msg<ResGetHotStock>>() {
                    @Override
                    protected Msg<ResGetHotStock> doInBackground(Void... params) {
                        // Reset on the background thread before the request is built, so the page
                        // sent is always "1".
                        currentPageNum = 1;
                        Msg<ResGetHotStock> msg = mDataManager.getHotStock(new ReqGetHotStock(getParams_2(),currentPageNum + "","20"));
                        return msg;
                    }
                    protected void onPostExecute(Msg<ResGetHotStock> result) {
                        // Success needs result code 1 plus a non-null body and list. Otherwise a
                        // toast is shown and the current hot list is kept unchanged.
                        if (result.getResult() == 1 && result.getT() != null && result.getT().getList() != null) {
                        	// Clearing and refilling keeps the same list object, so a datas field
                        	// that already aliases hotDatas stays valid.
                        	hotDatas.clear();
                        	hotDatas.addAll(result.getT().getList());
                            changeDataAndType(HOT_DATA);
                        } else {
                            ToastUtils.show(HotStockSearchActivity.this, "没有更多的数据");
                        }
                        // Stops the refresh indicator whether the request succeeded or failed.
                        mPTRList.onRefreshComplete();
                    }
                }.execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    private void initDatas() {
        currentPageNum = 1;
        datas = new ArrayList<StockSearch>();
        hotDatas = new ArrayList<StockSearch>();
        searchDatas = new ArrayList<StockSearch>();
        // Set here, after datas is created, because the adapter dereferences datas as soon as the
        // list asks for a count.
        mPTRList.setAdapter(adapter);
        tasks = new ArrayList<ResearchAsyncTask>();
        // Initial hot-list load, the same request as pull-down. When it succeeds,
        // changeDataAndType(HOT_DATA) switches the list to hot data and clears searchDatas.
        new AsyncTask<Void, Void, Msg<ResGetHotStock>>() {
            @Override
            protected Msg<ResGetHotStock> doInBackground(Void... params) {
                currentPageNum = 1;
                Msg<ResGetHotStock> msg = mDataManager.getHotStock(new ReqGetHotStock(getParams_2(),currentPageNum + "","20"));
                return msg;
            }

            protected void onPostExecute(Msg<ResGetHotStock> result) {
                if (result.getResult() == 1 && result.getT() != null&&result.getT().getList() != null) {
                	hotDatas.clear();
                	hotDatas.addAll(result.getT().getList());
                    changeDataAndType(HOT_DATA);
                } else {
                    ToastUtils.show(HotStockSearchActivity.this, "没有更多的数据");
                }

            }

        }.execute();
    }

    private void initStockKeyBoard() {
        // Attaches the custom keyboard to the input field. The finish callback opens the first
        // search result, if there is one.
        mKeyboardUtil = new KeyboardUtil(this,this,mEditTextInput,new OnKeyFinishListener() {
			
			@Override
			public void onKeyFinish() {
				// Acts only when search results exist. changeDataAndType(HOT_DATA) empties
				// searchDatas, so this does nothing while the hot list is shown.
				if(searchDatas.size()>0){
					StockSearch data=searchDatas.get(0);

                    // Logged-in users go straight to the discussion screen, passing the name,
                    // code, a market code from GCUtil.getMaketCode and a from value of 2.
                    if(!loginInfo.userType.equals("anonymity")){
                    	Intent intent = new Intent(HotStockSearchActivity.this, StockDiscussActivity.class);
                        intent.putExtra("name", data.getName());
                        intent.putExtra("code", data.getCode());
                        intent.putExtra("currentType", GCUtil.getMaketCode(data.getCode(),data.getType()));
                        intent.putExtra("from", 2);
                        HotStockSearchActivity.this.startActivity(intent);
                        HotStockSearchActivity.this.overridePendingTransition(R.anim.right_in, R.anim.noamin);
                    }else{
                    	// 游客先弹出登录对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(HotStockSearchActivity.this);
                        builder.setTitle("提醒");
                        // The dialog cannot be dismissed by back or outside taps. The positive
                        // button, labelled with the cancel string, only closes it. The negative
                        // button, labelled confirm, opens a login screen.
                        builder.setMessage("你需要登录后才能进入讨论室！").setCancelable(false).setPositiveButton(HotStockSearchActivity.this.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(dialog!=null)
                                    dialog.dismiss();
                            }
                        }).setNegativeButton(HotStockSearchActivity.this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // In the app whose package name matches, login goes to
                                // WXEntryActivity. Otherwise the login class is resolved from the
                                // name held in TraderHelpUtil.tradeLoginFreeActivity.
                                if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(HotStockSearchActivity.this, WXEntryActivity.class);
                                    startActivity(mIntent);
                                    HotStockSearchActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.noamin);
                                }else{
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(HotStockSearchActivity.this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
                                    startActivity(mIntent);
                                    HotStockSearchActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.noamin);
                                }
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
				}
			}
		});
        mEditTextInput.setCursorVisible(true);
        mEditTextInput.setSingleLine(false);
        // Returning true consumes every touch, so the EditText's own touch handling is skipped and
        // the custom keyboard is shown instead.
        mEditTextInput.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboardUtil.showKeyboard();
                return true;
            }
        });
        // Opens the keyboard as soon as the screen is created, before any touch.
        mKeyboardUtil.showKeyboard();
    }

    private void onText(String key) {
        this.searchData(key);
    }

    private void onEmptyText() {
        // Cancelling with AsyncTask.cancel means a pending search's onPostExecute is not invoked,
        // so a late result cannot replace the hot list shown below.
        for (ResearchAsyncTask t : this.tasks) {
            t.cancel(true);
        }
        this.tasks.clear();
        changeDataAndType(HOT_DATA);// 空字符串变成热点
    }

    /**
     * Ends any refresh and disables pulling first. SEARCH_DATA then keeps pulling disabled and
     * shows searchDatas. HOT_DATA re-enables pull-from-start, empties searchDatas and shows
     * hotDatas. For example, changeDataAndType(1) leaves the list on hotDatas and searchDatas with
     * size 0.
     */
    private void changeDataAndType(int type) {
        mPTRList.onRefreshComplete();
        mPTRList.setMode(PullToRefreshBase.Mode.DISABLED);
        if (type == SEARCH_DATA) {
            datas = searchDatas;
        } else if (type == HOT_DATA) {
            mPTRList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Clearing here, not reassigning, empties the same list object that datas may have
            // been aliasing.
            searchDatas.clear();
            datas = hotDatas;
        }
        adapter.notifyDataSetChanged();

    }

    private void searchData(String key) {
        // Each keystroke cancels the previous search, so only the newest task's onPostExecute
        // updates the list.
        for (ResearchAsyncTask t : this.tasks) {
            t.cancel(true);
        }
        this.tasks.clear();
        ResearchAsyncTask task = new ResearchAsyncTask();
        tasks.add(task);
        task.execute(key);
    }

    private String getUid() {
        return loginInfo.uid;
    }

    class ResearchAsyncTask extends AsyncTask<String, Void, Msg<ResSearchHotStock>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 执行搜索请求，先清空数据
            datas=new ArrayList<StockSearch>();
            adapter.notifyDataSetChanged();
            // Replaced, not cleared, because searchDatas may be the list object taken from an
            // earlier server response.
            searchDatas = new ArrayList<StockSearch>();
            changeDataAndType(SEARCH_DATA);
        }

        @Override
        protected Msg<ResSearchHotStock> doInBackground(String... params) {
            Msg<ResSearchHotStock> msg = mDataManager
                    .searchHotStock(new ReqSearchHotStock(getParams_2(), params[0], "20"));
            return msg;
        }

        protected void onPostExecute(Msg<ResSearchHotStock> result) {
            super.onPostExecute(result);
            // On success searchDatas becomes the response's own list object. On any failure it
            // becomes an empty list. Both paths show SEARCH_DATA, so a failed search shows an
            // empty list with no toast.
            if (result.getResult() == 1 && result.getT() != null && result.getT().getList() != null) {
                searchDatas = result.getT().getList();
                changeDataAndType(SEARCH_DATA);
            } else {
                searchDatas = new ArrayList<StockSearch>();
                changeDataAndType(SEARCH_DATA);
            }
        };

    }

    /**
     * Renders whatever datas points to at the time of each call, so reassigning datas and calling
     * notifyDataSetChanged switches the whole list.
     */
    class HotStockSearchAdatper extends BaseAdapter {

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
            // The row position doubles as the item id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = HotStockSearchActivity.this.getLayoutInflater().inflate(
                        R.layout.ly_market_stocksearch_item_03, null);
                holder = new ViewHolder();
                holder.stockMarket = (ImageView) convertView.findViewById(R.id.iv_hot_stock_search_item_markt);
                holder.stockName = (TextView) convertView.findViewById(R.id.tv_hot_stock_search_item_stockname);
                holder.stockCode = (TextView) convertView.findViewById(R.id.tv_hot_stock_search_item_stockcode);
                holder.commentNumber = (TextView) convertView.findViewById(R.id.tv_hot_stock_search_item_number);
                holder.commentTime = (TextView) convertView.findViewById(R.id.tv_hot_stock_search_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StockSearch item = (StockSearch) getItem(position);
            // 设置当前交易所
            if (item.getCode().startsWith("E")) {
                holder.stockMarket.setImageResource(R.drawable.comm_market_type_hk);
            }else if (item.getCode().startsWith("B")) {
                holder.stockMarket.setImageResource(R.drawable.comm_market_type_sh);
            }else if (item.getCode().startsWith("A")) {
                holder.stockMarket.setImageResource(R.drawable.comm_market_type_sz);
            }else if (item.getCode().startsWith("N")) {
                holder.stockMarket.setImageResource(R.drawable.comm_market_type_us);
            }
            holder.stockName.setText(item.getName());
            holder.stockCode.setText(mGcUtil.handleStokcCodePre(item.getCode()));
            holder.commentNumber.setText(item.getReviews());
            holder.commentTime.setText(item.getTime());
            // A new listener is set on every bind so that it captures this position's item. It
            // follows the same login branching as the keyboard's finish callback.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!loginInfo.userType.equals("anonymity")){
                        Intent intent = new Intent(HotStockSearchActivity.this, StockDiscussActivity.class);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("code", item.getCode());
                        intent.putExtra("currentType", GCUtil.getMaketCode(item.getCode(),item.getType()));
                        intent.putExtra("from", 2);
                        HotStockSearchActivity.this.startActivity(intent);
                        HotStockSearchActivity.this.overridePendingTransition(R.anim.right_in, R.anim.noamin);
                    }else{
                    	// 游客先弹出登录对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(HotStockSearchActivity.this);
                        builder.setTitle("提醒");
                        builder.setMessage("你需要登录后才能进入讨论室！").setCancelable(false).setPositiveButton(HotStockSearchActivity.this.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(dialog!=null)
                                    dialog.dismiss();
                            }
                        }).setNegativeButton(HotStockSearchActivity.this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(HotStockSearchActivity.this, WXEntryActivity.class);
                                    startActivity(mIntent);
                                    HotStockSearchActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.noamin);
                                }else{
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(HotStockSearchActivity.this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
                                    startActivity(mIntent);
                                    HotStockSearchActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.noamin);
                                }
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView stockMarket;// 交易所
            TextView stockName;// 股票名字
            TextView stockCode;// 股票代码
            TextView commentNumber;// 评论数
            TextView commentTime;// 评论时间
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press hides the custom keyboard if it is showing and consumes the key.
        // Otherwise the activity finishes with a slide-out animation, and the event still falls
        // through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mKeyboardUtil.isKeyboardVisible()){
                mKeyboardUtil.hideKeyboard();
                return true;
            }
            HotStockSearchActivity.this.finish();
            overridePendingTransition(R.anim.noamin, R.anim.slide_out_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

}
