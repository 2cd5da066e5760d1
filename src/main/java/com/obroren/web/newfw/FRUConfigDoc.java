/*
 * Holds one FRU area's configuration as two bitmaps, alarm states in bits 0 to 4 and alarm actions
 * in bits 0 to 5, and converts them to and from the integers the switch exchanges. The attribute
 * methods expose the same two bitmaps as a two-entry list indexed by the FIELD_ constants, and
 * getReport renders them as text.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;
import java.util.BitSet;

public final class FRUConfigDoc extends Doc implements FabricWatchConstants, ChangeLoggableIf {
  public static final int FIELD_FRUSTATE   = 0;
  public static final int FIELD_FRUACTION  = FIELD_FRUSTATE + 1;
  public static final int MAX_FIELD        = FIELD_FRUACTION;

  public static final String[] FIELD_NAMES = { "FRU Alarm State", "FRU Alarm Action" };

  private BitSet fruStates  = new BitSet(5);
  private BitSet fruActions = new BitSet(5);

  public FRUConfigDoc() {
  }

  /**
   * Copies bits 0 to 4 of the integer and ignores higher bits, so 37 (binary 100101) keeps only
   * states 0 and 2.
   */
  public void setStates(int states) {
    for (int i = 0; i <= 4; i++) {
      if ((1 & (states >>> i)) == 1)
        fruStates.set(i);
      else
        fruStates.clear(i);
    }
  }

  /**
   * Stores the caller's BitSet itself, so later changes to it also change this document.
   */
  public void setStates(BitSet states) {
    fruStates = states;
  }

  public BitSet getStates() {
    return fruStates;
  }

  /**
   * Walks from bit 4 down, OR-ing each set bit into the low end and shifting left after every bit
   * but bit 0; states {0, 2} give 5.
   */
  public int getStatesInt() {
    int states = 0;
    for (int i = 4; i >= 0; i--) {
      if (fruStates.get(i))
        states |= 1;
      if (i > 0)
        states <<= 1;
    }
    return states;
  }

  public void setActions(int actions) {
    for (int i = 0; i <= 5; i++) {
      if ((1 & (actions >>> i)) == 1)
        fruActions.set(i);
      else
        fruActions.clear(i);
    }
  }

  public void setActions(BitSet actions) {
    fruActions = actions;
  }

  public BitSet getActions() {
    return fruActions;
  }

  public int getActionsInt() {
    int actions = 0;
    for (int i = 5; i >= 0; i--) {
      if (fruActions.get(i))
        actions |= 1;
      if (i > 0)
        actions <<= 1;
    }
    return actions;
  }

  public final int getAttributeCount() {
    return 2;
  }

  /**
   * Entries are added at their FIELD_ index in ascending order, which keeps list positions equal
   * to the FIELD_ constants.
   */
  public ArrayList getAttributes() {
    ArrayList attrs = new ArrayList(getAttributeCount());
    attrs.add(FIELD_FRUSTATE, getStates());
    attrs.add(FIELD_FRUACTION, getActions());
    return attrs;
  }

  /**
   * Needs exactly two entries, both BitSets, in FIELD_ order; any other size throws
   * IllegalArgumentException.
   */
  public final void setAttributes(ArrayList attrs) {
    if (attrs.size() != getAttributeCount()) {
      throw new IllegalArgumentException("Attributes do not match object");
    }

    setStates((BitSet) attrs.get(FIELD_FRUSTATE));
    setActions((BitSet) attrs.get(FIELD_FRUACTION));
  }

  public final String getAttributeLabel(int index) {
    return FIELD_NAMES[index];
  }

  public String getReport() {
    StringBuffer sb = new StringBuffer();
    sb.append("Configuration for Class FRU\n");
    String areaStr = FabricWatchUtil.getClassAreaName(13, getAreaId());
    sb.append("Begin " + areaStr + "\n");
    String preSpace = "     ";
    BitSet states = getStates();
    sb.append(preSpace + "Alarm States:\n");
    for (int k = 0; k < FRUSTATE_NAMES.length; k++) {
      addTextWithFormat(sb, FRUSTATE_NAMES[k], String.valueOf(states.get(k)), preSpace);
    }

    BitSet actions = getActions();
    sb.append(preSpace + "Alarm Actions:\n");
    // Only actions 0 and 4 are reported, the same two action boxes the panel places on screen.
    addTextWithFormat(sb, EVENTLOG_NAMES[0], String.valueOf(actions.get(0)), preSpace);
    addTextWithFormat(sb, EVENTLOG_NAMES[4], String.valueOf(actions.get(4)), preSpace);
    sb.append("End " + areaStr + "\n\n");
    return sb.toString();
  }

}
