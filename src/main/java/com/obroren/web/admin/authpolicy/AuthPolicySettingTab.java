/*
 * Shows a switch's authentication policy and lets the user edit it: authentication type, DH group,
 * hash type, and switch and device policy modes. A read-only property table shows the loaded
 * values, and combo boxes hold the edits. refreshTab loads an AuthPolicy from AuthPolicyConfig and
 * the local-accept flag from PolicyDistributionController, fills the table and resets the combos.
 * applyChangeRequired and getConfirmationMessage compare each combo selection with the display
 * string that the private getters derive from the loaded policy. saveAuthPolicySettings clones
 * that policy, sets only the fields that differ and submits it. refreshTab must have loaded a
 * policy before the compare and save methods are used, because they read authPolicy. The action
 * bar toggles local acceptance of distributions and opens a distribution dialog through a
 * SwingWorker.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.authpolicy.AuthPolicy;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.web.admin.AuthPolicyPanel;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AuthPolicySettingTab extends JPanel {

    /**
     * Owning panel, used for error reporting, the progress bar, quick help and the parent frame of
     * the distribution dialog.
     */
    private AuthPolicyPanel parentPnl;

    private BFoldableActionBar policyButtonPnl;
    private JButton fddcfgButton;
    private JButton distributeBtn;

    private BPropertyTable propertyPnl;
    /**
     * Six label/value rows backing the property table, rewritten by loadPolicyConfig in a fixed
     * order.
     */
    private Object[][] propVals;
    private JComboBox protocolType, groupType, swMode, devMode, hashType;
    /**
     * Combo items for authentication type. Index 0 stands for both protocols and is saved as
     * "All"; the others are saved lowercased, e.g. "fcap".
     */
    private String[] protocols = {"FCAP, DHCHAP", "FCAP", "DHCHAP"};
    /**
     * DH group choices. Index 0 means all groups and is saved as "*". Entry num+1 is the digit
     * num, e.g. groups[3] is "2", which lets a group number index this array directly.
     */
    private String[] groups = {"0,1,2,3,4", "0", "1", "2", "3", "4"};
    /**
     * Key-size suffixes parallel to groups, joined with them to form combo items such as "2 (1280
     * bit key)". Index 0 is empty, so its item trims to just "0,1,2,3,4".
     */
    private String[] dhGroupDef = {"", "(DH Null option)", "(1024 bit key)",
                                 "(1280 bit key)", "(1536 bit key)",
                                 "(2048 bit key)"
    };

    /**
     * Switch mode items; a changed selection is passed to the policy as the same string.
     */
    private String[] swModes = {"Passive", "Active", "On", "Off"};
    private String[] devModes = {"On", "Off", "Passive"};
    /**
     * Hash type items; index 0 is saved as "All", and the others are saved lowercased.
     */
    private String[] hashModes = {"SHA1, MD5", "SHA1", "MD5"};
    /**
     * Mirrors the controller's local-accept flag after each load. The fddcfg button offers the
     * opposite action.
     */
    private boolean isAcceptDistribution = true;

    /**
     * Baseline policy from the last successful load. It stays null until one succeeds, and the
     * compare methods report nothing while it is null.
     */
    private AuthPolicy authPolicy;

    /**
     * Each renderer is bound to one control and a context key. createGUI calls beforeActive and
     * render on each, and finalize calls afterDeactive.
     */
    private UIContextRenderer r_authType;
    private UIContextRenderer r_dhgroupType;
    private UIContextRenderer r_switchMode;
    private UIContextRenderer r_deviceMode;
    private UIContextRenderer r_acceptDist;
    private UIContextRenderer r_distribute;
    private UIContextRenderer r_hashType;

    /**
     * Builds the controls only; no policy data appears until refreshTab is called.
     */
    public AuthPolicySettingTab(AuthPolicyPanel pnl) {
      parentPnl = pnl;
      createGUI();
    }

    /**
     * Reloads the data, then moves every combo to the loaded value, which clears pending edits. If
     * no policy is loaded, the combos keep their selections. The button label is refreshed in
     * either case because the accept flag may have changed.
     */
    public void refreshTab() {
      loadPolicyConfig();
      if (authPolicy != null) {
        protocolType.setSelectedItem(getAuthentionType());
        groupType.setSelectedItem(getDHGroupType());
        swMode.setSelectedItem(getSwitchPolicyMode());
        devMode.setSelectedItem(getDevicePolicyMode());
        hashType.setSelectedItem(getHashMode());
      }
      setfddCfgButtonText();
    }

    /**
     * Works on a clone, so authPolicy stays the unchanged baseline that each selection is compared
     * with. Only fields whose selection differs from the baseline display string are set on the
     * copy.
     */
    public void saveAuthPolicySettings() throws SwitchException {
      AuthPolicy policy = null;
      try {
        policy = (AuthPolicy) authPolicy.clone();
      } catch (CloneNotSupportedException e) {
        parentPnl.getAppletMainPanel().handleError(e);
      }

      String authType = "", dhgroup = "", hashTypeValue = "";

      String optionSelected = protocolType.getSelectedItem().toString();
      if (!optionSelected.equalsIgnoreCase(getAuthentionType())) {
        // Example: "FCAP, DHCHAP" is saved as "All", "DHCHAP" as "dhchap".
        if (protocols[0].equalsIgnoreCase(optionSelected)) {
          authType = "All";
        } else if (protocols[1].equalsIgnoreCase(optionSelected)) {
          authType = protocols[1].toLowerCase();
        } else if (protocols[2].equalsIgnoreCase(optionSelected)) {
          authType = protocols[2].toLowerCase();
        }
        policy.setAuthenticationType(authType, true);
      }

      // Trimmed to match the form produced by getDHGroupType. Items look like "0,1,2,3,4" or "3
      // (1536 bit key)".
      optionSelected = groupType.getSelectedItem().toString().trim();
      if (!optionSelected.equalsIgnoreCase(getDHGroupType())) {
        if (groups[0].equalsIgnoreCase(optionSelected)) {
          dhgroup = "*";
        } else {
          // the leading digit of the selected item is the group number
          int num = Integer.parseInt(optionSelected.substring(0, 1));
          // Example: "3 (1536 bit key)" gives num 3, and groups[4] is "3", so the bare group
          // number is saved.
          dhgroup = groups[num + 1];
        }
        policy.setDHGroupType(dhgroup, true);
      }

      // Same mapping as the authentication type: "SHA1, MD5" becomes "All", "MD5" becomes "md5".
      optionSelected = hashType.getSelectedItem().toString();
      if (!optionSelected.equalsIgnoreCase(getHashMode())) {
        if (hashModes[0].equalsIgnoreCase(optionSelected)) {
          hashTypeValue = "All";
        } else if (hashModes[1].equalsIgnoreCase(optionSelected)) {
          hashTypeValue = hashModes[1].toLowerCase();
        } else if (hashModes[2].equalsIgnoreCase(optionSelected)) {
          hashTypeValue = hashModes[2].toLowerCase();
        }
        policy.setHashType(hashTypeValue, true);
      }

      optionSelected = swMode.getSelectedItem().toString();
      if (!optionSelected.equalsIgnoreCase(getSwitchPolicyMode())) {
        policy.setSwitchPolicyMode(optionSelected, true);
      }

      optionSelected = devMode.getSelectedItem().toString();
      if (!optionSelected.equalsIgnoreCase(getDevicePolicyMode())) {
        policy.setDevicePolicyMode(optionSelected, true);
      }

      // A failed update is reported through the main panel and then rethrown as SwitchException
      // with the same message, so the caller can see the save did not complete.
      try {
        AuthPolicyConfig.getInstance().updateAuthPolicy(policy);
      } catch (Exception e) {
        parentPnl.getAppletMainPanel().handleError(e);
        throw new SwitchException(e.getMessage());
      }
    }

    /**
     * Builds one line per changed field, e.g. "Change Hash Type From SHA1 To MD5". afterCommit
     * switches the verb to "Changed". Switch and device mode changes add a warning paragraph. The
     * result is empty when nothing differs or no policy is loaded. Fields are listed in a
     * different order than they are saved.
     */
    public String getConfirmationMessage(boolean afterCommit) {
      StringBuffer sb = new StringBuffer();
      if (authPolicy != null) {

        if (!protocolType.getSelectedItem().toString().equalsIgnoreCase(getAuthentionType())) {
          sb.append(afterCommit ? "Changed" : "Change").append(' ');
          sb.append("Authentication Type").append(' ');
          sb.append("From").append(' ');
          sb.append(getAuthentionType()).append(' ');
          sb.append("To").append(' ');
          sb.append(protocolType.getSelectedItem().toString()).append('\n');
        }

        if (!groupType.getSelectedItem().toString().trim().equalsIgnoreCase(getDHGroupType())) {
          sb.append(afterCommit ? "Changed" : "Change").append(' ');
          sb.append("DH-Group Type").append(' ');
          sb.append("From").append(' ');
          sb.append(getDHGroupType()).append(' ');
          sb.append("To").append(' ');
          sb.append(groupType.getSelectedItem().toString()).append('\n');
        }

        if (!swMode.getSelectedItem().toString().equalsIgnoreCase(getSwitchPolicyMode())) {
          sb.append(afterCommit ? "Changed" : "Change").append(' ');
          sb.append("Switch Authentication Policy Mode").append(' ');
          sb.append("From").append(' ');
          sb.append(getSwitchPolicyMode()).append(' ');
          sb.append("To").append(' ');
          sb.append(swMode.getSelectedItem().toString()).append('\n');
          sb.append("\nWarning: Activating the authentication policy requires either DH-CHAP secrets or PKI certificates" +
                    "\ndepending on the protocol selected. Otherwise, ISLs will be segmented during next E-port bring-up.\n\n");
        }

        if (!devMode.getSelectedItem().toString().equalsIgnoreCase(getDevicePolicyMode())) {
          sb.append(afterCommit ? "Changed" : "Change").append(' ');
          sb.append("Device Authentication Policy Mode").append(' ');
          sb.append("From").append(' ');
          sb.append(getDevicePolicyMode()).append(' ');
          sb.append("To").append(' ');
          sb.append(devMode.getSelectedItem().toString()).append('\n');
          sb.append("\nWarning: Activating the authentication policy requires DH-CHAP secrets on both switch and device." +
                    "\nOtherwise, the F-port will be disabled during next F-port bring-up.\n\n");
        }

        if (!hashType.getSelectedItem().toString().equalsIgnoreCase(getHashMode())) {
          sb.append(afterCommit ? "Changed" : "Change").append(' ');
          sb.append("Hash Type").append(' ');
          sb.append("From").append(' ');
          sb.append(getHashMode()).append(' ');
          sb.append("To").append(' ');
          sb.append(hashType.getSelectedItem().toString()).append('\n');
        }
      }
      return sb.toString();
    }

    /**
     * Uses the same comparisons as getConfirmationMessage and returns true if any one differs. The
     * item-count guards skip an empty combo, whose getSelectedItem would return null.
     */
    public boolean applyChangeRequired() {
      boolean isChanged = false;
      if (authPolicy != null) {
        if (protocolType.getItemCount() > 0) {
          if (!protocolType.getSelectedItem().toString().equalsIgnoreCase(getAuthentionType())) {
            isChanged = true;
          }
        }

        if (groupType.getItemCount() > 0) {
          if (!groupType.getSelectedItem().toString().trim().equalsIgnoreCase(getDHGroupType())) {
            isChanged = true;
          }
        }

        if (swMode.getItemCount() > 0) {
          if (!swMode.getSelectedItem().toString().equalsIgnoreCase(getSwitchPolicyMode())) {
            isChanged = true;
          }
        }

        if (devMode.getItemCount() > 0) {
          if (!devMode.getSelectedItem().toString().equalsIgnoreCase(getDevicePolicyMode())) {
            isChanged = true;
          }
        }

        if (hashType.getItemCount() > 0) {
          if (!hashType.getSelectedItem().toString().equalsIgnoreCase(getHashMode())) {
            isChanged = true;
          }
        }
        
      }
      return isChanged;
    }

    /**
     * Releases all seven renderers when the object is garbage collected. Java gives no guarantee
     * of when, or whether, that happens.
     */
    protected void finalize() throws Throwable {
      r_authType.afterDeactive();
      r_dhgroupType.afterDeactive();
      r_switchMode.afterDeactive();
      r_deviceMode.afterDeactive();
      r_hashType.afterDeactive();
      r_acceptDist.afterDeactive();
      r_distribute.afterDeactive();
      super.finalize();
    }

    private void createGUI() {
      setLayout(new BorderLayout());

      BPanel authPolicyPanel = new BPanel();
      GridBagConstraints gbc = new GridBagConstraints();

      // Six rows to match loadPolicyConfig. The cells stay null until the first load.
      propVals = new Object[6][2];
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      // The table takes 85% of the extra vertical space; the settings panel below (gridy 1) takes
      // the remaining 15%.
      gbc.weighty = 0.85;

      propertyPnl = new BPropertyTable("Authentication Policy Settings", propVals, true);
      authPolicyPanel.add(propertyPnl, gbc);


      gbc.gridy = 1;
      gbc.weighty = 0.15;
      BPanel settingPnl = new BPanel();
      JLabel protocolLbl = new JLabel("Authentication Type");
      protocolType = new JComboBox(protocols);
      protocolType.setToolTipText("Configure Authentication Type");
      settingPnl.add(protocolLbl, BPanel.LABEL_CONSTRAINTS);
      settingPnl.add(protocolType, BPanel.TEXT_FILED_CONSTRAINTS);
      settingPnl.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
      protocolType.setSelectedIndex(0);

      JLabel groupLbl = new JLabel("DH-Group Type");
      groupType = new JComboBox();
      groupType.setToolTipText("Configure DH-Group Type");
      // Builds DH items from the two parallel arrays. Trimming drops the trailing space of item 0,
      // "0,1,2,3,4 ", so every item matches getDHGroupType output exactly.
      for (int i = 0; i < groups.length; i++) {
        String grpVal = groups[i] + ' ' + dhGroupDef[i];
        groupType.addItem(grpVal.trim());
      }

      settingPnl.add(groupLbl, BPanel.LABEL_CONSTRAINTS);
      settingPnl.add(groupType, BPanel.TEXT_FILED_CONSTRAINTS);
      settingPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      groupType.setSelectedIndex(0);


      JLabel swPolicyModeLbl = new JLabel("Switch Authentication Policy Mode");
      swMode = new JComboBox(swModes);
      swMode.setToolTipText("Configure Switch Authentication Policy");
      settingPnl.add(swPolicyModeLbl, BPanel.LABEL_CONSTRAINTS);
      settingPnl.add(swMode, BPanel.TEXT_FILED_CONSTRAINTS);
      settingPnl.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
      swMode.setSelectedIndex(0);

      JLabel devPolicyModeLbl = new JLabel("Device Authentication Policy Mode");
      devMode = new JComboBox(devModes);
      devMode.setToolTipText("Configure Device Authentication Policy");
      settingPnl.add(devPolicyModeLbl, BPanel.LABEL_CONSTRAINTS);
      settingPnl.add(devMode, BPanel.TEXT_FILED_CONSTRAINTS);
      settingPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      devMode.setSelectedIndex(0);


      JLabel hashTypeLbl = new JLabel("Hash Type");
      hashType = new JComboBox(hashModes);
      hashType.setToolTipText("Configure Hash Authentication Policy");
      settingPnl.add(hashTypeLbl, BPanel.LABEL_CONSTRAINTS);
      settingPnl.add(hashType, BPanel.TEXT_FILED_CONSTRAINTS);
      settingPnl.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
      hashType.setSelectedIndex(0);

      authPolicyPanel.add(new CollapsiblePanel(settingPnl, "Configure Authentication Policy"), gbc);

      // The action bar must be built here, before the renderers below, because it creates
      // fddcfgButton and distributeBtn; otherwise those renderers would receive null.
      add(getPolicySettingActionPanel(), BorderLayout.NORTH);
      add(authPolicyPanel, BorderLayout.CENTER);

      r_authType = new DefaultUIContextRenderer(protocolType, "SA_AUTH_AuthType_Option");
      r_authType.beforeActive();
      r_dhgroupType = new DefaultUIContextRenderer(groupType, "SA_AUTH_GroupType_Option");
      r_dhgroupType.beforeActive();
      r_switchMode = new DefaultUIContextRenderer(swMode, "SA_AUTH_SwitchMode_Option");
      r_switchMode.beforeActive();
      r_deviceMode = new DefaultUIContextRenderer(devMode, "SA_AUTH_DeviceMode_Option");
      r_deviceMode.beforeActive();
      r_hashType = new DefaultUIContextRenderer(hashType, "SA_AUTH_HashType_Option");
      r_hashType.beforeActive();
      r_acceptDist = new DefaultUIContextRenderer(fddcfgButton, "SA_AUTH_Accept_Distribution_Btn");
      r_acceptDist.beforeActive();
      r_distribute = new DefaultUIContextRenderer(distributeBtn, "SA_AUTH_Distribute_Btn");
      r_distribute.beforeActive();

      r_authType.render();
      r_dhgroupType.render();
      r_switchMode.render();
      r_deviceMode.render();
      r_hashType.render();
      r_acceptDist.render();
      r_distribute.render();

    }

    /**
     * The third string of each button, "fddcfg" or "Distribute", is the command that
     * ButtonActionHandler matches, ignoring case. Both buttons share one handler.
     */
    private BFoldableActionBar getPolicySettingActionPanel() {
      ButtonActionHandler actionHandler = new ButtonActionHandler();
      policyButtonPnl = new BFoldableActionBar();
      fddcfgButton = policyButtonPnl.addActionButton("Accept Distribution", "", "fddcfg", 'D', actionHandler);
      distributeBtn = policyButtonPnl.addActionButton("Distribute Policy ...", "Distribute Authentication Policy",
          "Distribute", 'T', actionHandler);
      // isAcceptDistribution starts true, so the button first reads "Reject Distribution" until a
      // load says otherwise.
      setfddCfgButtonText();
      return policyButtonPnl;
    }

    /**
     * The label names the action a click will take: while distributions are accepted it offers
     * Reject, otherwise Accept.
     */
    private void setfddCfgButtonText() {
      if (isAcceptDistribution) {
        fddcfgButton.setText("Reject Distribution");
        fddcfgButton.setToolTipText("Reject Distribution");

      } else {
        fddcfgButton.setText("Accept Distribution");
        fddcfgButton.setToolTipText("Accept Distribution");
      }
    }

    /**
     * If either fetch throws, the error is reported and the earlier values of authPolicy and
     * isAcceptDistribution remain. The table is then refilled from whatever policy is held, if
     * any.
     */
    private void loadPolicyConfig() {
      try {
        authPolicy = AuthPolicyConfig.getInstance().getAuthPolicy(true);
        parentPnl.getAppletMainPanel().scanErrorsInDataModel(authPolicy);
        isAcceptDistribution = PolicyDistributionController.getInstance().getAuthLocalAccept(true);
      } catch (Exception e) {
        parentPnl.getAppletMainPanel().handleError(e);
      }
      if (authPolicy == null) {
        return;
      }

      // Guards calls made before createGUI has allocated the rows; the same applies to propertyPnl
      // below.
      if (propVals == null) {
        propVals = new Object[6][2];
      }
      propVals[0] = new Object[] {"Authentication Type", getAuthentionType()};
      propVals[1] = new Object[] {"Hash Type", getHashMode()};
      propVals[2] = new Object[] {"DH-Group Type", getDHGroupType()};
      propVals[3] = new Object[] {"Switch Authentication Policy Mode", getSwitchPolicyMode()};
      propVals[4] = new Object[] {"Device Authentication Policy Mode", getDevicePolicyMode()};
      propVals[5] = new Object[] {"Accept Distribution", isAcceptDistribution ? "Yes" : "No"};

      if (propertyPnl != null) {
        propertyPnl.updateData(propVals);
      }
    }

    /**
     * Turns the stored group value into combo item text. "2" becomes "2 (1280 bit key)". A value
     * with a comma yields "0,1,2,3,4", the default either way. A non-numeric value or a number
     * outside 0 to 4 throws inside the try; the error is reported and the result stays groups[0].
     */
    private String getDHGroupType() {
      int num;

      String group = groups[0];
      String val = authPolicy.getDHGroupType();

      if (val.indexOf(',') == -1) {
        try {
          num = Integer.parseInt(val);
          group = groups[num + 1] + ' ' + dhGroupDef[num + 1];
        } catch (Exception e) {
          parentPnl.getAppletMainPanel().handleError(e);
        }
      } else {
        if (groups[0].equalsIgnoreCase(val)) {
          group = groups[0];
        }
      }
      return group;
    }

    /**
     * Any value other than FCAP or DHCHAP, ignoring case, shows as the combined item "FCAP,
     * DHCHAP".
     */
    private String getAuthentionType() {
      String protocol = protocols[0];
      String val = authPolicy.getAuthenticationType();
      if ("FCAP".equalsIgnoreCase(val)) {
        protocol = protocols[1];
      } else if ("DHCHAP".equalsIgnoreCase(val)) {
        protocol = protocols[2];
      } else {
        protocol = protocols[0];
      }
      return protocol;
    }

    /**
     * Any value other than SHA1 or MD5, ignoring case, shows as the combined item "SHA1, MD5".
     */
    private String getHashMode() {
      String hashMode = hashModes[0];
      String val = authPolicy.getHashType();
      if ("SHA1".equalsIgnoreCase(val)) {
        hashMode = hashModes[1];
      } else if ("MD5".equalsIgnoreCase(val)) {
        hashMode = hashModes[2];
      } else {
        hashMode = hashModes[0];
      }

      return hashMode;
    }

    /**
     * Matches the stored mode to a swModes entry, ignoring case. An unrecognised value falls back
     * to "Passive".
     */
    private String getSwitchPolicyMode() {
      String mode = swModes[0];
      if ("Off".equalsIgnoreCase(authPolicy.getSwitchPolicyMode())) {
        mode = swModes[3];
      } else if ("On".equalsIgnoreCase(authPolicy.getSwitchPolicyMode())) {
        mode = swModes[2];
      } else if ("Active".equalsIgnoreCase(authPolicy.getSwitchPolicyMode())) {
        mode = swModes[1];
      } else if ("Passive".equalsIgnoreCase(authPolicy.getSwitchPolicyMode())) {
        mode = swModes[0];
      }
      return mode;
    }

    /**
     * Matches the stored mode to a devModes entry, ignoring case. An unrecognised value falls back
     * to "On".
     */
    private String getDevicePolicyMode() {
      String mode = devModes[0];
      if ("On".equalsIgnoreCase(authPolicy.getDevicePolicyMode())) {
        mode = devModes[0];
      } else if ("Off".equalsIgnoreCase(authPolicy.getDevicePolicyMode())) {
        mode = devModes[1];
      } else if ("Passive".equalsIgnoreCase(authPolicy.getDevicePolicyMode())) {
        mode = devModes[2];
      }
      return mode;
    }

    private class ButtonActionHandler implements ActionListener {

      /**
       * Holds the most recently built distribution dialog.
       */
      private DistributionDialog dpd;

      public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        // Asks before toggling, e.g. "Do you want to set Distribution to Local Reject?" while
        // accepting.
        if ("fddcfg".equalsIgnoreCase(command)) {
          StringBuffer sb = new StringBuffer("Do you want to set Distribution to Local");
          sb.append(' ');
          sb = AuthPolicySettingTab.this.isAcceptDistribution ? sb.append("Reject") : sb.append("Accept");
          sb.append('?');
          int rsp = JOptionPane.showConfirmDialog(AuthPolicySettingTab.this, sb.toString(), "Confirmation",
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

          if (rsp == JOptionPane.YES_OPTION) {
            try {
              // Requests the opposite of the current flag. The flag itself is then reloaded from
              // the controller rather than flipped here, so the label reflects what the controller
              // reports even if the request failed.
              PolicyDistributionController.getInstance().setAuthLocalAccept(!AuthPolicySettingTab.this.isAcceptDistribution);
            } catch (Exception e) {
              parentPnl.getAppletMainPanel().handleError(e);
            }
            loadPolicyConfig();
            setfddCfgButtonText();
          }

        } else if ("Distribute".equalsIgnoreCase(command)) {
          loadDialog();
        }

      }

      /**
       * Builds and initializes the distribution dialog inside the worker's construct step while
       * the progress bar and quick-help text are shown. finished clears both and reports any
       * failure recorded during construct.
       */
      private void loadDialog() {
        SwingWorker worker = new SwingWorker() {
          // Carries an exception from construct to finished, since construct returns only null.
          private Exception loadError;

          public Object construct() {
            parentPnl.getAppletMainPanel().setQuickHelp("Loading Fabric Information...");
            parentPnl.getAppletMainPanel().showProgressBar(true);
            try {
              dpd = new DistributionDialog(parentPnl.getParentFrame(), parentPnl, "Authentication");
              dpd.initialize();
            } catch (Exception e) {
              e.printStackTrace();
              loadError = e;
            }
            return null;
          }

          public void finished() {
            parentPnl.getAppletMainPanel().showProgressBar(false);
            parentPnl.getAppletMainPanel().setQuickHelp("");
            if (loadError != null) {
              parentPnl.getAppletMainPanel().handleError(loadError);
            }
          }
        };
        // The click handler returns once the worker is started; the loading and its reporting
        // happen in the worker's steps.
        worker.start();
      }
    }

}
