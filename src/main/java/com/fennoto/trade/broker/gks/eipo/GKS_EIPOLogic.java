/*
 * Wraps GKS_TradeDataService calls for new-stock subscription behind a single shared instance.
 * Each exec method starts its own AsyncTask that reads its inputs from the EIPORequestParams
 * string map, makes one blocking data-service call in doInBackground, and wraps the returned model
 * in a ReponseResult. onPostExecute hands it to handleResult on the main thread, which calls
 * exactly one of the Requester callbacks. Callers must provide whatever map keys the method reads;
 * execRequestNewStockList and execRequestUsableMoney ignore the map.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.os.AsyncTask;

import com.fennoto.trade.broker.gks.model.GKS_BaseModel;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;

import java.util.HashMap;
import java.util.Map;

/**
 * 新股申购请求
 *
 */
public class GKS_EIPOLogic {
	private GKS_TradeDataService dataService;
	/**
	 * Created eagerly when the class loads, so every caller shares one instance and one
	 * data-service reference.
	 */
	private static GKS_EIPOLogic gks_EIPOLogic=new  GKS_EIPOLogic();
	
	public static GKS_EIPOLogic getEipoLogic() {
		return gks_EIPOLogic;
	}

	private GKS_EIPOLogic() {
		super();
		dataService = GKS_TradeDataService.getInstance();
	}
	
	/**
	 * 请求
	 *
	 */
	public interface Requester{
    /**
     * succeed fires only when the model's result is "1"; faild gets a message in every other case.
     */
    void succeed(ReponseResult result);
    void faild(String msg);
}
	/**
	 * A plain key-to-string bag; each exec method reads its own fixed key names, and a missing key
	 * is passed on as null.
	 */
	public class EIPORequestParams {
		public Map<String, String> map = new HashMap<String, String>();
	}
	
	/**
	 * 返回
	 *
	 */
	public class ReponseResult{
		/**
		 * Holds whichever GKS_BaseModel subclass the data service returned; callers cast it to the
		 * concrete type they expect.
		 */
		GKS_BaseModel baseModel;
	}
	
	/**
	 * 获得新股列表
	 * @param requestParams
	 * @param requester
	 */
	public void execRequestNewStockList(final EIPORequestParams requestParams, final Requester requester) {
		// A new task object per call, because an AsyncTask instance can be executed only once.
		new AsyncTask<Void, Void, GKS_EIPOLogic.ReponseResult>() {
			@Override
			protected ReponseResult doInBackground(Void... params) {
				ReponseResult result = new ReponseResult();
				result.baseModel = dataService
				.getEIPONewStockList();
			
				return result;
			}

			@Override
			protected void onPostExecute(ReponseResult result) {
				handleResult(result, requester);
			}
		}.execute();
	}
	
	/**
	 * 获得我的申购
	 * @param requestParams
	 * @param requester
	 */
	public void execRequestMyStockList(final EIPORequestParams requestParams, final Requester requester) {
		new AsyncTask<Void, Void, GKS_EIPOLogic.ReponseResult>() {
			@Override
			protected ReponseResult doInBackground(Void... params) {

				ReponseResult result = new ReponseResult();
				// Only stock_code is forwarded; the subscription list screen sends an empty
				// string.
				result.baseModel = dataService
				.getEipoMyApplyStockList(requestParams.map.get("stock_code"));
			
				
				return result;
			}

			@Override
			protected void onPostExecute(ReponseResult result) {

				handleResult(result, requester);
			}
		}.execute();
	}
	
	/**
	 * 获得杠杆比倍和金额
	 * @param requestParams
	 * @param requester
	 */
	public void execRequestGearAndMoney(final EIPORequestParams requestParams, final Requester requester) {
		new AsyncTask<Void, Void, GKS_EIPOLogic.ReponseResult>() {
			@Override
			protected ReponseResult doInBackground(Void... params) {

				// Reads stock_code and shared_applied from the map and passes both to
				// getGearAndMoney.
				String stock_code=requestParams.map.get("stock_code");
				String shared_applied=requestParams.map.get("shared_applied");	
				
				ReponseResult result = new ReponseResult();			
				result.baseModel = dataService
						.getGearAndMoney(stock_code, shared_applied);
				return result;
			}

			@Override
			protected void onPostExecute(ReponseResult result) {

				handleResult(result, requester);
			}
		}.execute();
	}
	
	/**
	 * 获得可用资金
	 * @param requestParams
	 * @param requester
	 */
	public void execRequestUsableMoney(final EIPORequestParams requestParams, final Requester requester) {
		new AsyncTask<Void, Void, GKS_EIPOLogic.ReponseResult>() {
			@Override
			protected ReponseResult doInBackground(Void... params) {

			
				ReponseResult result = new ReponseResult();			
				result.baseModel = dataService
						.getUsableMoney();
				return result;
			}

			@Override
			protected void onPostExecute(ReponseResult result) {

				handleResult(result, requester);
			}
		}.execute();
	}
	
	/**
	 * 获得融资比倍
	 * @param requestParams
	 * @param requester
	 */
	public void execRequestFinancingRate(final EIPORequestParams requestParams, final Requester requester) {
		new AsyncTask<Void, Void, GKS_EIPOLogic.ReponseResult>() {
			@Override
			protected ReponseResult doInBackground(Void... params) {

				String stock_code=requestParams.map.get("stock_code");
				// Reads stock_code and financing_amount from the map for getFinancingRate.
				String financing_amount=requestParams.map.get("financing_amount");	
				
				ReponseResult result = new ReponseResult();			
				result.baseModel = dataService
						.getFinancingRate(stock_code, financing_amount);
				return result;
			}

			@Override
			protected void onPostExecute(ReponseResult result) {

				handleResult(result, requester);
			}
		}.execute();
	}
	
	/**
	 * 发送申请
	 * 
	 * @param requestParams
	 * @param requester
	 */
	public void execRequestApplyNewStock(final EIPORequestParams requestParams, final Requester requester) {
		new AsyncTask<Void, Void, GKS_EIPOLogic.ReponseResult>() {
			@Override
			protected ReponseResult doInBackground(Void... params) {
				
				// Reads all seven subscription fields; GKS_EIPOConfirmActivity puts every one of
				// these keys before calling.
				String stock_code=requestParams.map.get("stock_code");
				String sub_amount=requestParams.map.get("sub_amount");
				String apply_amount=requestParams.map.get("apply_amount");
				String deposit_rate=requestParams.map.get("deposit_rate");
				String deposit_amount=requestParams.map.get("deposit_amount");
				String apply_type=requestParams.map.get("apply_type");
				String action_type=requestParams.map.get("action_type");

				ReponseResult result = new ReponseResult();
				result.baseModel = dataService.sendSubscribeRequest(stock_code,
						sub_amount, apply_amount,deposit_rate,deposit_amount,apply_type,action_type);
				return result;
			}
			
			@Override
			protected void onPostExecute(ReponseResult result) {
				handleResult(result, requester);
			}
		}.execute();
	}
		
	/**
	 * Example: a result of "1" calls succeed; a result of "0" with errMsg "x" calls faild("x"); a
	 * result of "0" with a null or empty errMsg calls faild with the fixed 请求失败 text.
	 */
	private void handleResult(ReponseResult result, Requester requester){
		if ("1".equals(result.baseModel.result)) {
			requester.succeed(result);
		} else {
			if (result.baseModel.errMsg != null && !result.baseModel.errMsg.equals("")) {
				requester.faild(result.baseModel.errMsg);
			} else {
				requester.faild("请求失败");
			}
		}
	}
}
