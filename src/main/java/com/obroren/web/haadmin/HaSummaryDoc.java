package com.obroren.web.haadmin;

import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 *
 * <p>Title: HaSummaryDoc</p>
 *
 * <p>Description: Contain the data for HaSummaryPanel to display.
 * </p>
 */
public class HaSummaryDoc
    extends Doc
{
  /**
   * getAttributeCount is built from this value.
   */
  private final int MAX_FIELD = 3;
  private String chassisName;
  private int    summaryStatus;
  private String lastFailoverTime;
  /**
   * Set by HaSummaryClient.getDoc: true when the status or the failover time differs from the
   * previous backup.
   */
  private boolean needRefresh;

  public HaSummaryDoc()
  {
  }

  /**
   * getter: get the value for property 'chassisName'
   *
   * @return String
   */
  public String getChassisName(){return chassisName;}

  /**
   * setter: set the value for property 'chassisName'
   *
   * @param name String
   */
  public void setChassisName(String name){chassisName = name;}

  /**
   * getter: get the value for property 'summaryStatus'
   *
   * @return int
   */
  public int getSummaryStatus(){return summaryStatus;}

  /**
   * setter: set the value for property 'summaryStatus'
   *
   * @param i int
   */
  public void setSummaryStatus(int i){summaryStatus = i;}

  /**
   * getter: get the values for property 'lastFailoverTime'
   *
   * @return String
   */
  public String getLastFailoverTime(){return lastFailoverTime;}

  /**
   * setter: set the value for property 'lastFailoverTime'
   *
   * @param time String
   */
  public void setLastFailoverTime(String time){lastFailoverTime = time;}

  /**
   * getter: get the value for property 'needRefresh'
   *
   * @return boolean
   */
  public boolean getNeedRefresh(){return needRefresh;}

  /**
   * setter: set the value for property 'needRefresh'
   *
   * @param b boolean
   */
  public void setNeedRefresh(boolean b){needRefresh = b;}

  /**
   * getter: get the value for property 'attributeCount'
   *
   * @return int
   */
  public final int getAttributeCount()
  {
    // Here this gives 4.
    return (MAX_FIELD + 1);
  }

  /**
   * getter: get the value for property 'attributes'
   *
   * @return ArrayList
   */
  public ArrayList getAttributes()
  {
    // The count is only the starting capacity; the list is filled in the fixed order name, status,
    // failover time.
    ArrayList result = new ArrayList(getAttributeCount());
    result.add(chassisName);
    // The status is boxed so it can go into the list.
    result.add(new Integer(summaryStatus));
    result.add(lastFailoverTime);
    return result;
  }

  /**
   * setter: set the value for property 'attributes'
   *
   * @param a ArrayList
   */
  public void setAttributes(ArrayList a)
  {

  }

  /**
   * Does nothing.
   */
  public void validate()
  {

  }
}
