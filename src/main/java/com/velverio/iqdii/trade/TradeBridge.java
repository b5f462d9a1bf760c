/*
 * Keeps one process-wide bridge that each newInstane call replaces and getInstance returns, null
 * before the first call, carrying a broker code and a listener for exit, buy and sell events.
 */
package com.velverio.iqdii.trade;

import android.content.Context;

public class TradeBridge {

    public String brokerCode;
    private TradeBridgeListener listener;

    private TradeBridge(String brokerCode, TradeBridgeListener listener) {
        this.brokerCode = brokerCode;
        this.listener = listener;
    }

    private static TradeBridge tradeBride;

    public static TradeBridge getInstance() {
        return tradeBride;
    }

    public void exit() {
        // Without a listener, exit does nothing.
        if (listener != null)
            listener.exit();
    }

    public static TradeBridge newInstane(String brokerCode, TradeBridgeListener listener) {
        tradeBride = new TradeBridge(brokerCode, listener);
        return tradeBride;
    }

    /**
     * 交易界面的事件回传接口
     */
    public interface TradeBridgeListener {
        void exit();

        void buy(Context context);

        void sell(Context context);
    }
}
