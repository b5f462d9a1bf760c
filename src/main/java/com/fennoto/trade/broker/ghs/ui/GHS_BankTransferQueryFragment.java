/*
 * Shows the history of bank transfers in a list. The query runs again on every onResume, on a
 * worker thread. Its result is posted to the handler's thread, where rows with biz_code "1003" are
 * removed in place and the adapter is refreshed. If the worker throws, only the spinner is
 * dismissed, and the list keeps its earlier rows.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_QueryBankTransfer;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_BankTransferQueryAdapter;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

public class GHS_BankTransferQueryFragment extends Fragment implements
		View.OnClickListener {

	private TradeLoadingDialog mLoadingDialog;
	private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();

	/**
	 * Static, so it is shared by all instances and bound to the looper of the thread that first
	 * initializes the class.
	 */
	private static Handler mHandler = new Handler();

	private GHS_BankTransferActivity mParentActivity;
	private ListView mLvBankTransfer;
	private GHS_BankTransferQueryAdapter mAdapter;
	/**
	 * Holds the last query result; its rows list is filtered in place before it goes to the
	 * adapter.
	 */
	private GHS_QueryBankTransfer mDatas;
	
	public GHS_BankTransferQueryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (GHS_BankTransferActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ghs_fragment_bank_transfer_query,
				container, false);

		setViews(view);
		setListeners();
		initData();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Querying on each resume refreshes the list, for example when the user returns from
		// another screen.
		execQueryBankTransfer();
	}

	private void execQueryBankTransfer() {
		mLoadingDialog.show();
		new Thread(){
			@Override
			public void run() {
				try {
					final GHS_QueryBankTransfer bankTranser = mDataService.queryBankTransfer(
							GHS_Context.userInfo.user_id_cls,
							GHS_Context.userInfo.user_id,
							GHS_Context.userInfo.company_id, "0");
					postData(bankTranser);
				} catch (Exception e) {
					// On failure no data is posted, so the adapter keeps whatever it showed
					// before.
					postDismissDialog();
				}
			}
		}.start();
	}

	private void postDismissDialog() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mLoadingDialog.dismiss();
			}
		});
	}

	private void postData(final GHS_QueryBankTransfer bankTranser) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Dismissed before the isAdded check so the spinner never stays up.
				mLoadingDialog.dismiss();
				if (isAdded()) {
					// Results that the activity has already handled stop here, before mDatas is
					// replaced.
					if (mParentActivity.handleNoClientInfoResult(bankTranser.result)) {
						return;
					}
					mDatas = bankTranser;
					// Drop rows with biz_code "1003"; the index only advances when nothing was removed
					if (mDatas.rows != null) {
						// For example, biz_codes ["1003","1003","2001"] remove index 0 twice, then
						// i reaches 1 and ends, leaving ["2001"].
						for (int i = 0; i < mDatas.rows.size();) {
							if ("1003".equals(mDatas.rows.get(i).biz_code)) {
								mDatas.rows.remove(i);
							} else {
								i++;
							}
						}
					}
					// A null rows list is passed to the adapter as is.
					mAdapter.updateData(mDatas.rows);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	private void setViews(View view) {
		mLvBankTransfer= (ListView) view.findViewById(R.id.lv_bank_transfer);
		mLoadingDialog = new TradeLoadingDialog(getActivity());
	}

	private void setListeners() {
	}

	private void initData() {
		mDatas = new GHS_QueryBankTransfer();
		// The adapter starts with the rows of an empty result object, until the first query result
		// arrives.
		mAdapter = new GHS_BankTransferQueryAdapter(getActivity(), mDatas.rows);
		mLvBankTransfer.setAdapter(mAdapter);
	}

	public static GHS_BankTransferQueryFragment newInstance() {
		return new GHS_BankTransferQueryFragment();
	}
}
