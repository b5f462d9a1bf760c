/*
 * One title and value row; the value is a CharSequence, so styled spans can be kept.
 */
package com.fennoto.trade.comm.bean;

/**
 * Description: 详情行内容块
 */

public class FundsItem {
    public String title;
    public CharSequence styledValue;

    public FundsItem(String title, CharSequence styledValue) {
        this.title = title;
        this.styledValue = styledValue;
    }
}
