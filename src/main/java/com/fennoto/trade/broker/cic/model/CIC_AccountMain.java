/*
 * Response model that wraps a list of CIC_AccountInfo records and hands that list out through the
 * raw getChildList.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_AccountMain extends CIC_MutiStructureModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public List<CIC_AccountInfo> accountList = new ArrayList<CIC_AccountInfo>();
    
    @Override
    public List getChildList()
    {
        // Returns the field itself rather than a copy, so any entries a caller adds or removes
        // change this model.
        return accountList;
    }
}
