/*
 * Holds the CTS_ExchangeRate list, which starts empty, and returns it from getChildList for code
 * working on CTS_MutiStructureModel.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_ExchangeRateMain extends CTS_MutiStructureModel {

    public List<CTS_ExchangeRate> rateList = new ArrayList<CTS_ExchangeRate>();

    @Override
    public List getChildList() {
        return rateList;
    }

}
