/*
 * Shows a pull-to-refresh list of broker entries for one market, read from the "type" argument.
 * onCreateView inflates the layout. initData then wires the adapter, a list header and the refresh
 * listener, and starts the first request. requestListData fetches through the hosting
 * BaseActivity's data manager on a background thread, and onPostExecute sorts the reply by its
 * result code. A successful reply's data string goes to updateListData, which parses it into
 * BrokerInfo objects and hands the finished list to useListDataToChangeList to swap into the
 * adapter. Several outcomes end the refresh animation by sending message 1 to mHandler.
 */
package com.velverio.iqdii.me.openaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.openaccount.bean.BrokerInfo;
import com.velverio.iqdii.me.openaccount.bean.ReqOpenBean;
import com.velverio.iqdii.me.openaccount.bean.ResOpenList;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockFragment extends Fragment
{
    private View view;
    /**
     * Holds the list last handed to the adapter; useListDataToChangeList replaces it with each
     * newly parsed list rather than appending to it.
     */
    private ArrayList<BrokerInfo> mBrokerInfos;
    private ItemAdapter mItemAdapter;
    private PullToRefreshListView brokeListView;
    private View mViewHead;
    /**
     * Handles message 1 only, which ends the pull-to-refresh animation. Every request outcome
     * except a null result and a detached fragment sends it.
     */
    private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 结束下拉刷新
				brokeListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
    	
    };
    /**
     * Market code, "A" or "HK" when set through the constructor; read from the arguments in
     * onCreateView and passed to every request.
     */
    private String type;
    /**
     * Only "A" and "HK" send a request. Any other value leaves the result null, which
     * onPostExecute treats like a destroyed activity. The type is kept in the arguments, so a
     * fragment the system restores through the no-argument constructor has it too.
     */
    public StockFragment(String type)
    {
    	Bundle args = new Bundle();
    	args.putString("type", type);
    	setArguments(args);
    }
    public StockFragment()
    {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments are set only by the one-argument constructor or by a caller, so the
        // fragment needs them before its view is created.
        type = getArguments().getString("type");
        view = inflater.inflate(R.layout.ly_me_fragment, container, false);
        findViews();
        initData();
        return view;
    }
    
    private void findViews()
    {
        brokeListView = (PullToRefreshListView) this.view.findViewById(R.id.lv_stock_openacount);
    }
    
    private void initData()
    {
        mBrokerInfos = new ArrayList<BrokerInfo>();
        mItemAdapter = new ItemAdapter(getActivity(), mBrokerInfos);
        brokeListView.setAdapter(mItemAdapter);
        mViewHead = LayoutInflater.from(getActivity()).inflate(R.layout.me_open_fragment_listhead, null);
        brokeListView.getRefreshableView().addHeaderView(mViewHead);
        // The hosting activity must be a BaseActivity; the requests and toasts below make the same
        // cast.
        brokeListView.setOnPullEventListener(new MyOnPullEventListener((BaseActivity) getActivity()));
        brokeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh uses requestType 1, which shows no loading dialog and reports
				// errors with a toast plus the end of the refresh animation.
				requestListData(1,type);
			}} );
        // The first load uses requestType 0; for market "A" it is the only kind of request that
        // shows the loading dialog.
        requestListData(0,type);
    }
    
    /**
     * 请求网络获取数据列表
     */
    private void requestListData(final int requestType,final String market)
    {
        // Each request gets its own dialog, which only that request's onPostExecute dismisses.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        new AsyncTask<Void, Void, ResOpenList>()
        {
            @Override
            protected void onPreExecute()
            {
            	if(requestType==0&&market.equals("A"))dialog.show();
            }
            
            @Override
            protected ResOpenList doInBackground(Void... arg0)
            {
            	ResOpenList mResOpenList=null;
            	// Checked on the background thread: if the fragment has left its activity, no
            	// request is made and the null result reaches the first branch of onPostExecute.
            	if( StockFragment.this.getActivity() != null )
            	{
            	if(market.equals("A")){
            		 mResOpenList = ((BaseActivity) StockFragment.this.getActivity()).mDataManager.requestOpenAccountList(new ReqOpenBean(((BaseActivity) StockFragment.this.getActivity()).getParams_2().getUid(), "isun", "A", "android", "1", "50"), new ReqParams(((BaseActivity) StockFragment.this.getActivity()).getParams_2()));
            	}else if(market.equals("HK")) {
            		  // HK is requested with market code "E"; the other request fields are the
            		  // same fixed values as for A.
            		  mResOpenList = ((BaseActivity) StockFragment.this.getActivity()).mDataManager.requestOpenAccountList(new ReqOpenBean(((BaseActivity) StockFragment.this.getActivity()).getParams_2().getUid(), "isun", "E", "android", "1", "50"), new ReqParams(((BaseActivity) StockFragment.this.getActivity()).getParams_2()));
            	}
            	}
               
                return mResOpenList;
            }
                
            @Override
            protected void onPostExecute(ResOpenList mResOpenList)
            {
                // A null result also comes from a type other than A or HK, or from a data manager
                // that returned null, although the printed message names only the
                // destroyed-activity case.
                if( mResOpenList == null )
                {
                    System.out.println("请求时Activity被销毁，取消请求直接返回");
                    dialog.dismiss();
                } else if( StockFragment.this.getActivity() == null )
                {
                    System.out.println( "请求成功，但依赖的Activity已被销毁，直接返回" );
                    dialog.dismiss();
                }else if(mResOpenList.getResult().equals(String.valueOf(-1000))){
					Utils.showTostCenter(((BaseActivity) StockFragment.this.getActivity()), "session失效");
					mHandler.sendEmptyMessage(1);
					dialog.dismiss();
                }else if(mResOpenList.getResult().equals("1")){
                	// For a refresh the dialog was never shown, so only the list is replaced;
                	// updateListData ends the refresh animation on both its success and
                	// parse-failure paths.
                	if(requestType==1){
                		mBrokerInfos = new ArrayList<BrokerInfo>();
                		updateListData(mResOpenList.getData());
                		
                	}else{
                		// updateListData catches its own parse errors, so the dismiss below runs
                		// even when the data cannot be read.
                		updateListData(mResOpenList.getData());
                		dialog.dismiss();
                	}
                } else
                {
                    if(requestType==1){
                    	Utils.showTostCenter(((BaseActivity) StockFragment.this.getActivity()), mResOpenList.getMsg());
                    	mHandler.sendEmptyMessage(1);
                    	dialog.dismiss();
                    }else{
                    	Utils.showTostCenter(((BaseActivity) StockFragment.this.getActivity()), mResOpenList.getMsg());
                    	dialog.dismiss();
                    }
                }
            }
        }.execute();
    }
    
    /**
     * 处理数据
     */
    private void updateListData(String info)
    {
        try
        {
            JSONObject json = new JSONObject(info);
            // count arrives as a string and is parsed; a non-numeric value throws
            // NumberFormatException, which the catch below handles like any JSON error.
            int num = Integer.parseInt( json.getString("count") );
            JSONArray json2 = json.getJSONArray("list");
            ArrayList<BrokerInfo> exmhkBrokerInfos = new ArrayList<BrokerInfo>();
            
            // The loop trusts count, not the array length. With count "3" and a list of two
            // entries, getJSONObject(2) throws, the catch shows the parse-failure toast, and the
            // adapter keeps its old list because the new one is applied only after the loop. A
            // count smaller than the list skips the extra entries.
            for( int i = 0; i < num; i++ )
            {
                BrokerInfo mBrokerInfo = new BrokerInfo();
                // getString throws for a missing key, so one entry lacking any of these fields
                // discards the whole reply.
                mBrokerInfo.setCn(json2.getJSONObject(i).getString("cn"));
                mBrokerInfo.setCc(json2.getJSONObject(i).getString("cc"));
                mBrokerInfo.setMp(json2.getJSONObject(i).getString("mp"));
                mBrokerInfo.setCt(json2.getJSONObject(i).getString("ct"));
                mBrokerInfo.setIu(json2.getJSONObject(i).getString("iu"));
                mBrokerInfo.setTel(json2.getJSONObject(i).getString("tel"));
                mBrokerInfo.setUl(json2.getJSONObject(i).getString("ul"));
                mBrokerInfo.setSv(json2.getJSONObject(i).getString("sv"));
                mBrokerInfo.setCd(json2.getJSONObject(i).getString("cd"));
                mBrokerInfo.setRi(json2.getJSONObject(i).getString("ri"));
                mBrokerInfo.setBd(json2.getJSONObject(i).getString("bd"));
                mBrokerInfo.setBp(json2.getJSONObject(i).getString("bp"));
                mBrokerInfo.setPn(json2.getJSONObject(i).getString("pn"));
                mBrokerInfo.setBo(json2.getJSONObject(i).getString("bo"));
                mBrokerInfo.setHl(json2.getJSONObject(i).getString("hl"));
                exmhkBrokerInfos.add(mBrokerInfo);
            }
            useListDataToChangeList(exmhkBrokerInfos);
        } catch( Exception e )
        {
            Utils.showTostCenter( (BaseActivity) getActivity(), "JSON解析失败" );
            mHandler.sendEmptyMessage(1);
        }
    }
    
    /**
     * 通过adapter控制类的更新方法，刷新列表
     */
    private void useListDataToChangeList(ArrayList<BrokerInfo> mBrokerInfos)
    {
        // The field and the adapter receive the same list object, so the field matches what the
        // adapter was last given.
        this.mBrokerInfos = mBrokerInfos;
        mItemAdapter.updateData( mBrokerInfos );
        mHandler.sendEmptyMessage(1);
    }
}
