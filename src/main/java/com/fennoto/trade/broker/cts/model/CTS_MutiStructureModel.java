/*
 * Abstract base that lets callers reach any subclass's list of entries through getChildList.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.List;

public  abstract  class CTS_MutiStructureModel extends CTS_BaseModel
{
    private static final long serialVersionUID = 1L;

    public abstract List getChildList();
    
}
