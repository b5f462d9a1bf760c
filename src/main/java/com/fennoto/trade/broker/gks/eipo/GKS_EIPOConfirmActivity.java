/*
 * Shows a summary of one new-stock subscription and submits it. Amounts and the rate arrive as
 * Intent extras, and stock details come from the inherited eipoStockInfo. initData copies these
 * into labels. On confirm, onClick rebuilds request parameters from those labels and fields and
 * hands them to GKS_EIPOLogic.execRequestApplyNewStock. Success opens a dialog whose OK button is
 * routed back through the same onClick to close it.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.ui.GKS_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

/**
 * 申购确认
 */
public class GKS_EIPOConfirmActivity extends GKS_EIPOBaseActivity implements View.OnClickListener {
/**
 * Summary labels are bound in initView and filled once in initData; later reads of their text feed
 * the request.
 */
private TextView tvAccountId,tvStockCode,tvStockName,tvApplyAmount,tvApplyMoney,tvFinancingOrCash, tvFinancingRate, tvNeedCash, tvHandFee, tvTotalFee, tvInterest;
 private Button btConfirm;
 private Dialog dialog;
 //传过来的值
 private String number, money,roat,cash,allmoney,ismodify;
 /**
  * Shared singleton from GKS_EIPOLogic.getEipoLogic(); it is assigned in initData and used only
  * when submit is clicked.
  */
 private GKS_EIPOLogic eipoLogic;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.gks_eipo_confirm_layout);
  
  // initView must run first, because setListener and initData both dereference the views it looks
  // up.
  initView();
  setListener();
  initData();
 }
 
 private void initData(){
  // Extras are read as Serializable and cast to String; without a Bundle every passed-in field
  // stays null.
  Bundle bundle = getIntent().getExtras(); 
  if (bundle != null) { 
   number = (String) bundle.getSerializable("number"); 
   money = (String) bundle.getSerializable("money"); 
   roat = (String) bundle.getSerializable("roat"); 
   cash = (String) bundle.getSerializable("cash");   
   allmoney=(String) bundle.getSerializable("allmoney"); 
   ismodify=(String) bundle.getSerializable("ismodify"); 
  }
  
  eipoLogic = GKS_EIPOLogic.getEipoLogic();
  tvAccountId.setText(GKS_TradeGlobal.tradeUserInfo.defaultAccount);
  tvStockCode.setText(eipoStockInfo.stockCode);
  tvStockName.setText(eipoStockInfo.stockName);
  tvApplyAmount.setText(number);
  tvApplyMoney.setText(money);
  // Any rate text other than "0%" counts as financing. For example, "50%" shows 是 and "50%", while
  // "0%" shows 否 and "0.00%".
  if(!roat.equals("0%")&&roat!="0%"){
	  tvFinancingOrCash.setText("是");
	  tvFinancingRate.setText(roat);
  }
  else{
	  tvFinancingOrCash.setText("否");
	  tvFinancingRate.setText("0.00%");
  }

  tvNeedCash.setText(cash);
  // A handling charge of exactly "0" is shown as "0.00"; any other string is shown unchanged.
  if(eipoStockInfo.handlingCharge.equals("0")){
	  tvHandFee.setText("0.00");
  }else{
	  tvHandFee.setText(eipoStockInfo.handlingCharge);
  }
  tvTotalFee.setText(allmoney);
  // Interest is always displayed as 0.00 on this screen.
  tvInterest.setText("0.00");
 }
 
 private void initView(){
  ibBack = (ImageButton)findViewById(R.id.ib_back);
  tvTitle = (TextView)findViewById(R.id.tv_title);
  tvTitle.setText("确认申购");
  tvAccountId = (TextView)findViewById(R.id.tv_eipo_confirm_account_id);
  tvStockCode = (TextView)findViewById(R.id.tv_eipo_confirm_stock_code);
  tvStockName = (TextView)findViewById(R.id.tv_eipo_confirm_stock_name);
  tvApplyAmount = (TextView)findViewById(R.id.tv_eipo_confirm_apply_amount);
  tvApplyMoney = (TextView)findViewById(R.id.tv_eipo_confirm_apply_money);
  tvFinancingOrCash = (TextView)findViewById(R.id.tv_eipo_confirm_financing_or_cash);
  tvFinancingRate = (TextView)findViewById(R.id.tv_eipo_confirm_financing_rate);
  tvNeedCash = (TextView)findViewById(R.id.tv_eipo_confirm_need_cash);
  tvHandFee = (TextView)findViewById(R.id.tv_eipo_confirm_hand_fee);
  tvTotalFee = (TextView)findViewById(R.id.tv_eipo_confirm_total_fee);
  tvInterest = (TextView)findViewById(R.id.tv_eipo_confirm_interest);
  btConfirm = (Button)findViewById(R.id.bt_eipo_confirm_submit);
  
 }
 
 private void setListener(){
  ibBack.setOnClickListener(this);
  btConfirm.setOnClickListener(this);
 }
 
 @Override
 public void onClick(View v) {
  int id = v.getId();
  if(R.id.bt_eipo_confirm_submit == id){
    	 // A fresh parameter object is created on every submit and stored in the inherited
    	 // eipoRequestParams field.
    	 eipoRequestParams = eipoLogic.new EIPORequestParams();
         eipoRequestParams.map.put("stock_code", tvStockCode.getText().toString());
         eipoRequestParams.map.put("sub_amount", number);
         eipoRequestParams.map.put("apply_amount", allmoney);
         // deposit_amount is read back from the label that initData filled with the money extra.
         eipoRequestParams.map.put("deposit_amount", tvApplyMoney.getText().toString());
         // Financing is decided from the label text set in initData. The sent deposit_rate comes
         // from eipoStockInfo, not from the roat extra.
         if (tvFinancingOrCash.getText().equals("是")||tvFinancingOrCash.getText()=="是") {
        	 eipoRequestParams.map.put("deposit_rate", eipoStockInfo.deposit_rate);
        	 eipoRequestParams.map.put("apply_type", "1");
         }else{
        	 eipoRequestParams.map.put("deposit_rate", "0");
        	 eipoRequestParams.map.put("apply_type", "0");
         }
         // Any non-null ismodify extra, whatever its value, sends action_type "1"; without it the
         // request is "0".
         if (ismodify!=null) {
        	 eipoRequestParams.map.put("action_type", "1");
		}else
         	eipoRequestParams.map.put("action_type", "0");
         
      // The loading dialog stays up until one of the callbacks below dismisses it.
      final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
      loadingDialog.show();
      // Both callbacks run from onPostExecute on the main thread, so they can touch dialogs and
      // Toasts directly.
      eipoLogic.execRequestApplyNewStock(eipoRequestParams, new GKS_EIPOLogic.Requester() {
       
       @Override
       public void succeed(GKS_EIPOLogic.ReponseResult result) {
        loadingDialog.dismiss();
        showSucceedDialog();
       }
       
       @Override
       public void faild(String msg) {
        loadingDialog.dismiss();
        Toast.makeText(GKS_EIPOConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
       }
      });
  }else if(R.id.tv_eipo_confirm_succeed_ok == id){
     dialog.dismiss();
  }else if(R.id.ib_back == id){
    	finish();
  }
 }
 
 private void showSucceedDialog(){
  // A new dialog is built on each successful submit and replaces the field's previous reference.
  dialog = new Dialog(this, R.style.My_Theme_dialog);
  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  dialog.setContentView(R.layout.gks_eipo_apply_succeed_dialog);
  dialog.show();
  
  // The OK view can only be found after setContentView; registering this activity sends its click
  // into onClick.
  TextView tvOk = (TextView)dialog.findViewById(R.id.tv_eipo_confirm_succeed_ok);
  tvOk.setOnClickListener(this);
 }
}
