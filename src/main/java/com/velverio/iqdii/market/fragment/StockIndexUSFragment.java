/*
 * Shows one stock page: it inflates a layout, finds an info view, a K-line view and two table
 * views, then loads quote data on a background task and the first tab's list through MarketManager
 * callbacks. newInstance puts the stock into the arguments, and onCreateView then runs setViews,
 * setListeners and initData in that order, since the later steps use the views found first.
 * initData also reads the stock and DataManager that the tab callbacks use later. Tabs 0 and 1 of
 * the XGT table fetch only when their cached response field is null, and the callbacks check the
 * table's checked position before they switch its page.
 */
package com.velverio.iqdii.market.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.market.adapter.TableBriefAdapter;
import com.velverio.iqdii.market.adapter.TableXGTAdapter;
import com.velverio.iqdii.market.logic.MarketManager;
import com.velverio.iqdii.market.view.KLineView;
import com.velverio.iqdii.market.view.StockINDEXUSInfoView;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

public class StockIndexUSFragment extends BaseStockFragment {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View contentView = inflater.inflate( R.layout.market_stock_index_us_fragment , container , false );

        // The views must be found before setListeners and initData run, because both dereference
        // mTvXGT.
        setViews( contentView );

        setListeners();

        initData();

        return contentView;
    }

    /**
     * Receives only the qt part of the quote response in getQtData.
     */
    private StockINDEXUSInfoView mSivA;
    private KLineView mTvGraph;
    /**
     * Tabbed table: position 0 shows the news list and position 1 shows the ResGetStockTl list,
     * both through mAdapter.
     */
    private TableView mTvXGT;
    private TableView mTvBrief;

    /**
     * Read in initData; its code is the key for every request this fragment makes.
     */
    private IntentStock mIntentStock;

    /* Resps */
    private ResGetStockBjAndFs mBjAndFsData;
    /**
     * Null means tab 0 has not fetched yet; it is set only in the tab-selection callback, not in
     * initData's first load.
     */
    private ResGetStockNewsList mXWData;
    private ResGetStockFinance mCWData;
    private ResGetStockNoticList mGGData;
    private ResGetStockFinance mGDData;
    private ResGetStockList mDFBData;
    private ResGetStockList mZFBData;
    private ResGetStockList mHSLData;
    private ResGetStockTl mTLData;
    private ResGetStockContent mJKData;

    /**
     * Built in initData with the "IUS" tag; one instance serves both tabs, so each tab pushes its
     * list into it before showing its page.
     */
    private TableXGTAdapter mAdapter;
    private DataManager mDataManager;
    private TableBriefAdapter mBriefAdapter;

    /**
     * Only "stock" is read back in this class, in initData; "num" is stored but not read here.
     */
    public static StockIndexUSFragment newInstance( int num , IntentStock stock ) {

        StockIndexUSFragment f = new StockIndexUSFragment();

        Bundle args = new Bundle();

        args.putInt( "num" , num );

        args.putSerializable( "stock" , stock );

        f.setArguments( args );

        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setViews( View contentView ) {

        mSivA = (StockINDEXUSInfoView) contentView.findViewById( R.id.siv_a );

        mTvGraph = (KLineView) contentView.findViewById( R.id.kline_graph );

        mTvXGT = (TableView) contentView.findViewById( R.id.mtv_xgt );

        mTvBrief = (TableView) contentView.findViewById( R.id.mtv_brief );
    }

    private void setListeners() {
        mTvXGT.setOnItemSelectedListener( new TableView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( View view , int position ) {
                // Positions other than 0 and 1 fall through the switch and change nothing.
                switch ( position ) {
                    case 0:
                        // A missing cache starts a fetch, and onPre puts up the loading page while
                        // it runs.
                        if ( mXWData == null ) {
                            MarketManager.getXWData( getActivity() , mDataManager , new MarketManager.CallBack<ResGetStockNewsList>() {
                                @Override
                                public void onPre() {
                                    mTvXGT.showLoadingPage();
                                }

                                @Override
                                public void onSuccess( ResGetStockNewsList data ) {
                                    // A null response calls showEmptyPage(1), while an empty list
                                    // below calls showEmptyPage(0).
                                    if ( data == null ) {
                                        mTvXGT.showEmptyPage( 1 );
                                    }
                                    else {

                                        mXWData = data;

                                        mAdapter.setXW( data.getList() );

                                        // The response arrives asynchronously, so the page changes
                                        // only if the user is still on tab 0.
                                        if ( mTvXGT.getCheckedPosition() == 0 ) {
                                            if ( data.list != null && data.list.size() > 0 ) {
                                                mTvXGT.showView( 0 );
                                            }
                                            else {
                                                mTvXGT.showEmptyPage( 0 );
                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if ( mTvXGT.getCheckedPosition() == 0 ) {

                                        mTvXGT.showEmptyPage( 1 );
                                    }

                                }
                            } , mIntentStock.getCode() );

                        }
                        else {

                            // A cached response is rendered from memory with no new request, and
                            // an empty cached list still shows the empty page.
                            if ( mXWData.list == null || mXWData.list.size() == 0 ) {
                                mTvXGT.showEmptyPage( 0 );
                            }
                            else {
                                mAdapter.setXW( mXWData.list );

                                mTvXGT.showView( 0 );
                            }

                        }
                        break;

                    case 1:
                        if ( mTLData == null ) {
                            MarketManager.getTLData( getActivity() , mDataManager , new MarketManager.CallBack<ResGetStockTl>() {
                                @Override
                                public void onPre() {

                                    mTvXGT.showLoadingPage();

                                }

                                @Override
                                public void onSuccess( ResGetStockTl data ) {

                                    // Unlike tab 0, a null response here changes the page only if
                                    // tab 1 is still checked.
                                    if ( data == null ) {

                                        if ( mTvXGT.getCheckedPosition() == 1 ) {
                                            mTvXGT.showEmptyPage( 1 );
                                        }

                                    }
                                    else {

                                        mTLData = data;

                                        // setLT gets both the list and the whole response object.
                                        mAdapter.setLT( data.getList() , mTLData );

                                        if ( mTvXGT.getCheckedPosition() == 1 ) {
                                            mTvXGT.showView( 1 );
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {

                                    if ( mTvXGT.getCheckedPosition() == 1 ) {

                                        mTvXGT.showEmptyPage( 1 );
                                    }
                                }
                            } , mIntentStock.getCode() );

                        }
                        else {
                            // The cached path shows view 1 directly, with no empty-list check like
                            // the one tab 0 makes.
                            mAdapter.setLT( mTLData.list , mTLData );

                            mTvXGT.showView( 1 );
                        }
                        break;

                }

            }
        } );
    }

    private void initData() {

        // getArguments is expected to hold "stock", which newInstance guarantees; creating the
        // fragment another way leaves it null.
        mIntentStock = (IntentStock) getArguments().getSerializable( "stock" );

        // The host activity must be a BaseActivity, or this cast throws a ClassCastException.
        mDataManager = ( (BaseActivity) getActivity() ).mDataManager;

        mAdapter = new TableXGTAdapter( getActivity() , "IUS" );

        // The adapter is attached before any fetch starts, so every callback can fill it.
        mTvXGT.setAdapter( mAdapter );

        // The quote task runs alongside the news request below; neither waits for the other.
        getQtData();

        MarketManager.getXWData( getActivity() , mDataManager , new MarketManager.CallBack<ResGetStockNewsList>() {
            @Override
            public void onPre() {

                mTvXGT.showLoadingPage();

            }

            @Override
            public void onSuccess( ResGetStockNewsList data ) {

                if ( data == null ) {

                    mTvXGT.showEmptyPage( 1 );
                }
                else {

                    // This first load fills the adapter without storing the response in mXWData,
                    // and it shows view 0 without checking for an empty list.
                    mAdapter.setXW( data.getList() );

                    if ( mTvXGT.getCheckedPosition() == 0 ) {
                        mTvXGT.showView( 0 );
                    }
                }

            }

            @Override
            public void onFail() {

                // A failure changes the page only while tab 0 is still checked.
                if ( mTvXGT.getCheckedPosition() == 0 ) {

                    mTvXGT.showEmptyPage( 1 );
                }
            }
        } , mIntentStock.getCode() );
    }

    private void getQtData() {
        // doInBackground runs the blocking request on a worker thread, and onPostExecute then
        // updates the views on the UI thread.
        new AsyncTask<Void , Void , Msg<ResGetStockBjAndFs>>() {
            @Override
            protected Msg<ResGetStockBjAndFs> doInBackground( Void... params ) {

                // The request combines the shared parameters from Utils.getCommonParams with the
                // stock code.
                Msg<ResGetStockBjAndFs> res = mDataManager.getStockBjAndFs( new ReqGetStockBjAndFs( Utils.getCommonParams( getActivity() ) , mIntentStock.getCode() ) );

                return res;
            }

            @Override
            protected void onPostExecute( Msg<ResGetStockBjAndFs> res ) {
                // Only a result of 1 counts as success; any other result leaves mSivA unchanged,
                // with no error page.
                if ( res.getResult() == 1 ) {
                    mBjAndFsData = res.getData();

                    // The quote also stays in mBjAndFsData, while the info view gets only its qt
                    // field.
                    mSivA.setData( res.getData().qt );

                }
            }
        }.execute();
    }
}
