/*
 * Holds a list of ResSection objects and one MarketStatus; each can be reached through its public
 * field or through a plain getter and setter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes both fields, so their types must be Serializable.
 */
public class ResSections implements Serializable {

  public ArrayList<ResSection> sections;

  public ArrayList<ResSection> getSections() {
    return sections;
  }

  public void setSections(ArrayList<ResSection> sections) {
    this.sections = sections;
  }

  public MarketStatus getMkt_sta() {
    return mkt_sta;
  }

  public void setMkt_sta(MarketStatus mkt_sta) {
    this.mkt_sta = mkt_sta;
  }

  public MarketStatus mkt_sta;

}
