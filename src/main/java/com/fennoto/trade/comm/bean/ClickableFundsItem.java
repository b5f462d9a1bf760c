/*
 * A FundsItem whose title and value are empty strings; it carries an icon resource id and a click
 * listener instead.
 */
package com.fennoto.trade.comm.bean;

import android.view.View;

/**
 * Description: 详情行内容块
 */

public class ClickableFundsItem extends FundsItem {
    public View.OnClickListener listener;
    public int iconId;

    public ClickableFundsItem(int iconId, View.OnClickListener listener) {
        super("", "");
        this.listener = listener;
        this.iconId = iconId;
    }
}
