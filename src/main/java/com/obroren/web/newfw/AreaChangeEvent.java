/*
 * Carries a class id with the area ids before and after a change, all fixed at construction and
 * read through getters.
 */
package com.obroren.web.newfw;

import java.util.EventObject;

/**
 * describe change in class/area.
 */
public class AreaChangeEvent extends EventObject {

  private int oldAreaId;
  private int newAreaId;
  private int curClassId;

  public AreaChangeEvent(Object source, int curClassId, int oldAreaId, int newAreaId) {
    super(source);
    this.curClassId = curClassId;
    this.oldAreaId = oldAreaId;
    this.newAreaId = newAreaId;
  }

  public int getClassId() {
    return this.curClassId;
  }

  public int getOldAreaId() {
    return this.oldAreaId;
  }
  public int getNewAreaId() {
    return this.newAreaId;
  }


}
