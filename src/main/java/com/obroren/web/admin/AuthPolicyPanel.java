/*
 * Shows the authentication policy settings and the secret keys as two tabs, with Apply, Close and
 * Refresh buttons under them. Both tabs are built with this panel. Apply asks the settings tab
 * whether anything changed, has the user confirm, saves through that tab, logs the change and then
 * reloads both tabs and the switch info. verifyApplied throws while settings changes are still
 * unsaved. The document hooks are empty because each tab loads and saves its own data.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.authpolicy.AuthPolicySettingTab;
import com.obroren.web.admin.authpolicy.SecretKeysTab;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.BitSet;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Authentication panel of the Security Policies tab: the authentication policy settings and
 * the DH-CHAP secret keys, each on its own tab. Loading, change tracking and saving are handed to
 * the two tabs of web.admin.authpolicy.
 */
public class AuthPolicyPanel extends DocPanel {
    private MainPanel mainPanel;
    private JTabbedPane tabPane = new JTabbedPane();
    private AuthPolicySettingTab settingTab;
    private SecretKeysTab secretKeysTab;

    public AuthPolicyPanel(MainPanel panel, String selectedTab) {
        mainPanel = panel;
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        settingTab = new AuthPolicySettingTab(this);
        secretKeysTab = new SecretKeysTab(this);
        tabPane.addTab("Auth Policy Settings", settingTab);
        tabPane.addTab("Secret Keys", secretKeysTab);
        // A title that matches no tab gives -1, and the first tab stays selected.
        int idx = tabPane.indexOfTab(selectedTab);
        if (idx >= 0) {
            tabPane.setSelectedIndex(idx);
        }
        add(tabPane, BorderLayout.CENTER);

        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.setBorder(getCommonButtonBorder());
        BitSet membership = getEmptyCommonButtons();
        membership.set(BUTTON_APPLY);
        membership.set(BUTTON_CLOSE);
        membership.set(BUTTON_REFRESH);
        appendCommonButtons(south, membership);
        add(south, BorderLayout.SOUTH);
        setType(SwitchAdminDocFactory.DOC_AUTH);
    }

    public MainPanel getAppletMainPanel() {
        return mainPanel;
    }

    public Frame getParentFrame() {
        return mainPanel.getAppletParentFrame();
    }

    /**
     * Saves the changed policy settings after the user confirms the listed changes; 0 when saved
     * or nothing changed, -7 when declined, -1 when the switch refused.
     */
    protected int apply() {
        if (!settingTab.applyChangeRequired()) {
            getContext().setQuickHelp("No changes sent to Switch.");
            return 0;
        }
        if (showDialog(getDisplayName() + ": Confirm Action",
                settingTab.getConfirmationMessage(false) + "\nDo you want to save the changes ?",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return -7;
        }
        // The log text is built before the save and the refresh, so it describes the changes that
        // were confirmed rather than whatever is reloaded afterwards.
        String log = settingTab.getConfirmationMessage(true);
        try {
            settingTab.saveAuthPolicySettings();
        } catch (SwitchException e) {
            // On a switch error the method returns before refresh, so the tabs are not reloaded
            // and keep the user's edits.
            showException(e);
            return -1;
        }
        getContext().addLog(log);
        // Runs only after a successful save, so both tabs show the values now held by the switch.
        refresh();
        return 0;
    }

    protected void refresh() {
        // Both tabs are reloaded, even though apply saves only the settings tab.
        settingTab.refreshTab();
        secretKeysTab.refreshTab();
        getContext().setSwitchInfo();
    }

    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
        // Only the settings tab is checked, so secret key edits never count as unapplied here.
        if (settingTab.applyChangeRequired()) {
            ChangesNotAppliedException cnae = new ChangesNotAppliedException();
            cnae.setTitle(getDisplayName());
            throw cnae;
        }
    }

    /**
     * Empty because the two tabs read and write their own data, so this panel has no shared
     * document to fill.
     */
    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
    }

    public String getDisplayName() {
        return "Authentication";
    }

    public String getTip() {
        return "Configure Authentication Policy settings and Shared Secret keys settings";
    }
}
