/*
 * Base for the new-share screens: title bar views, request params, and a static current-stock
 * record that every screen shares and that must be set before use.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockInfo;
import com.fennoto.trade.broker.gks.ui.GKS_TradeBaseActivity;

public class GKS_EIPOBaseActivity extends GKS_TradeBaseActivity {

	/** 共用按钮之一：返回按钮 */
	public ImageButton ibBack;
	/** 共用按钮之一：标题栏文字按钮 */
	public TextView tvTitle;
	/**
	 * 新股新信息
	 */
	public static GKS_EIPONewStockInfo eipoStockInfo;

	public GKS_EIPOLogic.EIPORequestParams eipoRequestParams;
}
