/*
 * Base for the response models that carry a list of rows; each subclass returns its own typed list
 * through the raw getChildList.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.List;

public abstract class CIC_MutiStructureModel extends CIC_BaseModel
{
    private static final long serialVersionUID = 1L;
    
    public abstract List getChildList();
}
