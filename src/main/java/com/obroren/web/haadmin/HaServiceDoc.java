/*
 * Holds the switch's HA services grouped under each active service, plus the failover and sync
 * request flags. These are exposed through the indexed attribute list Doc works with, and labelled
 * for change logging. The FIELD_ constants serve both as list positions and as label indexes.
 * setSvcData builds the grouping from a flat list of service entries.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HaServiceDoc extends Doc implements ChangeLoggableIf {
  /**
   * These indexes fix the order of getAttributes and setAttributes and pick labels in
   * getAttributeLabel.
   */
  public static final int FIELD_SVCDATA       = 0;
  public static final int FIELD_FORCEFAILOVER = 1;
  public static final int FIELD_SYNCSERVICES = 2;
  protected static final int MAX_FIELD = 2;
  protected static final int MAX_CP_NUMBER = 2;
  private ArrayList attributes = null;
  /**
   * The array is sized MAX_FIELD + 1, giving one label per field index 0 to 2.
   */
  private static final String[] labelName = new String[MAX_FIELD + 1];

  static {
    labelName[FIELD_SVCDATA]="Service Data";
    labelName[FIELD_FORCEFAILOVER]="Plan Failover";
    labelName[FIELD_SYNCSERVICES]="Synchronize Services";
  }
  

  private HashMap svcData = null;
  private Boolean isForceFailover = Boolean.FALSE; 
  private Boolean isSyncServices = Boolean.FALSE; 

  public Boolean getForceFailover() {
    return isForceFailover;
  }
  public void setForceFailover(Boolean forceFailover) {
    isForceFailover = forceFailover;
  }
  public Boolean getSyncServices() {
    return isSyncServices;
  }
  public void setSyncServices(Boolean syncServices) {
    isSyncServices = syncServices;
  }

  public HashMap getSvcData() {
    return svcData;
  }
  /**
   * Groups a flat list into a map from active service name to that active entry followed by its
   * standbys; sorted [A active count 2, A1, A2, B active count 0] gives {A: [A, A1, A2], B: [B]}.
   */
  public void setSvcData(ArrayList svcList) {
    int size = svcList.size();
    int i = 0;
    int j = 0;
    int svcStandbyCount = 0;
    ArrayList svcGroup = null;
    // The caller's list is sorted in place, so its entries must be mutually comparable; the
    // grouping relies on that order putting each active entry directly before its standbys.
    Collections.sort(svcList);
    svcData = new HashMap();
    size = svcList.size();
    while (i < size) {
      HaSingleSvcData data = (HaSingleSvcData)(svcList.get(i++));
      //reset svcStandbyCount for new group
      svcStandbyCount = 0;
      // Null entries and non-active entries not consumed as standbys are dropped.
      if (data == null || !data.getSvcRole().equalsIgnoreCase("Active")) {
	 continue;
      }
      /* At this point, we are guaranteed that data is active. */
      svcGroup = new ArrayList(1);
      svcStandbyCount = data.getSvcStandbyCount();
      svcGroup.add(data);
      //appending service standby count to active service data
      for(j = 0; j < svcStandbyCount && i < size; j++){
        HaSingleSvcData standbySvcData = (HaSingleSvcData)(svcList.get(i++));
        if(data != null){
          svcGroup.add(standbySvcData);
	}
      }
      // A later active entry with the same name replaces the earlier group.
      svcData.put(data.getSvcName(), svcGroup);
    }
  }
  
  
  public final int getAttributeCount() {
    return MAX_FIELD + 1;
  }

  public ArrayList getAttributes() {
    // The first call builds the list in field order; later calls overwrite those positions and
    // return the same list object.
    if (attributes == null) {
      attributes = new ArrayList(getAttributeCount());
      attributes.add(getSvcData());
      attributes.add(getForceFailover());
      attributes.add(getSyncServices());
    } else {
      try {
        attributes.set(FIELD_SVCDATA, getSvcData());
        attributes.set(FIELD_FORCEFAILOVER, getForceFailover());
        attributes.set(FIELD_SYNCSERVICES, getSyncServices());
      } catch (IndexOutOfBoundsException iobe) {
        throw new IndexOutOfBoundsException();
      }
    }
    return attributes;
  }
  /**
   * attrs must hold at least three entries in field order, otherwise get throws
   * IndexOutOfBoundsException.
   */
  public void setAttributes(ArrayList attrs) {
    if (attrs == null) {
      throw new IllegalArgumentException("Empty attribtue list");
    }
    svcData = (HashMap) (attrs.get(FIELD_SVCDATA));
    setForceFailover((Boolean)(attrs.get(FIELD_FORCEFAILOVER)));
    setSyncServices((Boolean)(attrs.get(FIELD_SYNCSERVICES)));
  }

  public void validate() {
  }
  
  public final String getAttributeLabel(int index) {
    // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    return labelName[index];
  }
}
