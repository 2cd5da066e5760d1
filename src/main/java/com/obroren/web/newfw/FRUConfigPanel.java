/*
 * Swing editor for an FRUConfigDoc, where checkbox i of each array mirrors bit i of the document's
 * state or action bitmap. setPanelFromDoc copies the document's bitmaps into the boxes and then
 * applies the user's permission. setDocFromPanel copies the boxes back as new BitSets, and
 * verifyChanges names which of the two fields differ. An anonymous renderer keyed "FW_FRU_Panel"
 * enables, disables or clears the boxes by permission, and a second renderer guards the apply
 * button. Both renderers are activated in the constructor and deactivated in finalize.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FRUConfigPanel extends DocPanel implements FabricWatchConstants {
  private static final String DISPLAY_NAME = "FRU Configuration";
  private static final String DOC_TIP = "Configure for field replaceable units";

  /**
   * Index i of each array stands for bit i of the matching document bitmap.
   */
  private JCheckBox[] statesChkb;
  private JCheckBox[] actionsChkb;

  // rule renderer
  private UIContextRenderer r_fruPanel;
  private UIContextRenderer r_applyBtn;

  public FRUConfigPanel() {
    initComponents();
  }

  private void initComponents() {
    // states checkboxes
    setLayout(new GridBagLayout());
    statesChkb = new JCheckBox[5];
    JPanel statesPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    for (int i = 0; i <= 4; i++) {
      statesChkb[i] = new JCheckBox(FRUSTATE_NAMES[i], false);
      statesChkb[i].setToolTipText("Register " + FRUSTATE_TIPS[i]);
      statesPanel.add(statesChkb[i]);
    }
    TitledPanel statesTitledPanel = new TitledPanel(statesPanel, "Alarm States");

    // action checkboxes
    actionsChkb = new JCheckBox[6];
    for (int i = 0; i <= 5; i++) {
      actionsChkb[i] = new JCheckBox(EVENTLOG_NAMES[i], false);
      actionsChkb[i].setToolTipText(EVENTLOG_TIPS[i]);
    }
    // Only action boxes 0 and 4 are placed on screen, but all six exist, so action bits 1, 2, 3
    // and 5 still pass unchanged through a load and save.
    JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    actionsPanel.add(actionsChkb[0]);
    actionsPanel.add(actionsChkb[4]);
    TitledPanel actionsTitledPanel = new TitledPanel(actionsPanel, "Alarm Actions");

    // main panel
    JPanel mp = new JPanel(new GridBagLayout());
    mp.add(statesTitledPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 0.0,
        1, 1, new Insets(1, 0, 1, 0), true,
        false));
    mp.add(actionsTitledPanel, AwtUtil.getGBConstraints(0, 1, 1.0, 0.0,
        1, 1, new Insets(1, 0, 1, 0), true,
        false));
    mp.add(new JLabel(""), AwtUtil.getGBConstraints(0, 2, 1.0, 1.0, 1,
        1, new Insets(2, 2, 2, 2), true, true));

    // bottom panel
    JPanel bp = new JPanel();
    // Bits 0 and 1 choose which shared buttons appendCommonButtons adds to the bottom panel.
    BitSet membership = getEmptyCommonButtons();
    membership.set(0);
    membership.set(1);
    appendCommonButtons(bp, membership);

    // --- lay out the main and bottom panels
    setLayout(new BorderLayout());
    // The BorderLayout set just above supersedes the GridBagLayout set at the start, putting the
    // main panel in the centre and the buttons below.
    add(mp, BorderLayout.CENTER);
    add(bp, BorderLayout.SOUTH);

    // --- attach different permission to the field
    r_fruPanel = new AbstractUIContextRenderer(this, "FW_FRU_Panel") {
      public void addStateChangeListener() {
      }

      public void removeStateChangeListener() {
      }

      public void renderReadOnlyView() {
        renderView(PermissionType.ReadOnly);
      }

      public void renderNoAccessView() {
        renderView(PermissionType.NoAccess);
      }

      public void renderFullAccessView() {
        renderView(PermissionType.FullAccess);
      }

      public void renderFilterNeededView() {
      }

      // Full access enables every box. No access disables every box and also unselects it so no
      // values show, while read-only disables the boxes but keeps their selections visible. Each
      // case adds its permission tip to the tooltips, and any other permission type leaves the
      // boxes as they are.
      private void renderView(PermissionType type) {
        String tip = "";
        if (type == PermissionType.FullAccess) {
          tip = DefaultUIContextRenderer.FullAccess_Tip;
          for (int i = 0; i < statesChkb.length; i++) {
            statesChkb[i].setEnabled(true);
            DefaultUIContextRenderer.attachPermissionInToolTip(statesChkb[i], tip);
          }
          for (int i = 0; i < actionsChkb.length; i++) {
            actionsChkb[i].setEnabled(true);
            DefaultUIContextRenderer.attachPermissionInToolTip(actionsChkb[i], tip);
          }
        } else if (type == PermissionType.NoAccess) {
          tip = DefaultUIContextRenderer.NoAccess_Tip;
          for (int i = 0; i < statesChkb.length; i++) {
            statesChkb[i].setEnabled(false);
            statesChkb[i].setSelected(false);
            DefaultUIContextRenderer.attachPermissionInToolTip(statesChkb[i], tip);
          }
          for (int i = 0; i < actionsChkb.length; i++) {
            actionsChkb[i].setEnabled(false);
            actionsChkb[i].setSelected(false);
            DefaultUIContextRenderer.attachPermissionInToolTip(actionsChkb[i], tip);
          }
        } else if (type == PermissionType.ReadOnly) {
          tip = DefaultUIContextRenderer.ReadOnly_Tip;
          for (int i = 0; i < statesChkb.length; i++) {
            statesChkb[i].setEnabled(false);
            DefaultUIContextRenderer.attachPermissionInToolTip(statesChkb[i], tip);
          }
          for (int i = 0; i < actionsChkb.length; i++) {
            actionsChkb[i].setEnabled(false);
            DefaultUIContextRenderer.attachPermissionInToolTip(actionsChkb[i], tip);
          }
        }
      }

    };
    // Paired with the afterDeactive call in finalize.
    r_fruPanel.beforeActive();

    // apply button
    JButton applyBtn = getApplyButton();
    // The apply-button renderer is created only when the base panel supplies an apply button.
    if (applyBtn != null) {
      r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
      r_applyBtn.beforeActive();
    }
  }

  // ------------------------------------------------------------------
  // auxiliary functions

  private final void setStates(BitSet states) {
    for (int i = 0; i <= 4; i++)
      statesChkb[i].setSelected(states.get(i));
  }

  private final void clearStates() {
    for (int i = 0; i <= 4; i++)
      statesChkb[i].setSelected(false);
  }

  /**
   * Builds a new BitSet on each call, so the document never shares a bitmap object with the
   * checkboxes.
   */
  private BitSet getStates() {
    BitSet states = new BitSet(5);
    for (int i = 0; i <= 4; i++) {
      if (statesChkb[i].isSelected())
        states.set(i);
    }
    return states;
  }

  private final void setActions(BitSet actions) {
    for (int i = 0; i <= 5; i++)
      actionsChkb[i].setSelected(actions.get(i));
  }

  private final void clearActions() {
    for (int i = 0; i <= 5; i++)
      actionsChkb[i].setSelected(false);
  }

  private final BitSet getActions() {
    BitSet actions = new BitSet(6);
    for (int i = 0; i <= 5; i++) {
      if (actionsChkb[i].isSelected())
        actions.set(i);
    }
    return actions;
  }

  private final void clearAllFields() {
    clearStates();
    clearActions();
  }

  // ---------------------------------------------------------------------
  // override methods

  public String verifyChanges() {
    // Returns null when nothing differs, and otherwise the changed field labels one per line with
    // the trailing newline trimmed, such as "FRU Alarm State". BitSet.equals compares only which
    // bits are set, so the different initial sizes of panel and document bitmaps do not matter.
    StringBuffer sb = new StringBuffer();
    FRUConfigDoc doc = (FRUConfigDoc) getDoc();

    if (!getStates().equals(doc.getStates()))
      sb.append("FRU Alarm State\n");

    if (!getActions().equals(doc.getActions()))
      sb.append("FRU Alarm Action\n");

    if (sb.length() == 0) {
      return null;
    } else {
      return sb.toString().trim();
    }
  }

  /**
   * Throws when no document is attached, and any failure is logged and rethrown to the caller.
   */
  protected void setDocFromPanel() throws Exception {
    try {
      FRUConfigDoc doc = (FRUConfigDoc) getDoc();
      if (doc == null)
        throw new SwitchException("FRU configuration has no data.");

      BitSet states = getStates();
      BitSet actions = getActions();

      // load data
      doc.setStates(states);
      doc.setActions(actions);

      return;

    } catch (Exception e) {
      Debug.printTrace(e);
      throw e;
    }
  }

  public void setPanelFromDoc() {
    try {
      FRUConfigDoc doc = (FRUConfigDoc) getDoc();
      if (doc == null)
        throw new SwitchException("Alarm configuration has no data.");

      BitSet states = doc.getStates();
      BitSet actions = doc.getActions();

      setStates(states);
      setActions(actions);

      // Permissions are applied after the boxes are filled, so a no-access render clears the
      // values just loaded.
      enableActionPanel();
      r_fruPanel.render();

    } catch (Exception e) {
      // On failure the error is shown, the boxes are cleared and the action panel is disabled, so
      // no stale values stay editable.
      Debug.printTrace(e);
      showException(e);
      clearAllFields();
      disableActionPanel();

    } finally {
      // Runs on both the normal path and the failure path, so the layout is refreshed after the
      // boxes change.
      validate();
    }

  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  public String getTip() {
    return DOC_TIP;
  }

  /**
   * Ends both renderers that initComponents started.
   */
  protected void finalize() throws Throwable {
    r_fruPanel.afterDeactive();
    r_applyBtn.afterDeactive();

    super.finalize();
  }

}
