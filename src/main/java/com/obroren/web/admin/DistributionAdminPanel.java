/*
 * Builds an admin tab that shows a DistributionTabPanel in the center and a right-aligned row of
 * common buttons below it, then adjusts the apply button for secured fabrics and access rules.
 * Apply, refresh and the unapplied-changes check are all handed to the inner tab panel, while
 * setDocFromPanel and setPanelFromDoc do nothing. Message methods cast the context to
 * SwitchAdminContextIf.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.admin.acl.view.DistributionTabPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DistributionAdminPanel extends DocPanel {
	// Settings - visual components
	DistributionTabPanel basPanel = null;
    private UIContextRenderer r_applyBtn;
	
	/**
	 * Constructor.
	 */
	DistributionAdminPanel() {
		super();
		setLayout( new BorderLayout() );
        setBorder(getTabPanelBorder());
		basPanel = new DistributionTabPanel(this);
		add(basPanel, BorderLayout.CENTER);
		add( getSouthPanel(), BorderLayout.SOUTH );
		// These two calls come after the button row is added, and both act on the button returned
		// by getApplyButton.
		setSecurityStatus();
        applyRBAC();
        setType(17);
	}

	/**
	 * Method to build panel to display the buttons on south portion of
	 * the FWCP panel.
	 *
	 *@return constructed south panel.
	 */
	 public JPanel getSouthPanel() {
		JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);

        // Each set bit picks one common button for appendCommonButtons to add to this row.
        BitSet membership = getEmptyCommonButtons();

        // indexes of the common buttons shown on this panel
        membership.set(1);
        membership.set(2);
        membership.set(4);

    	appendCommonButtons(result, membership);
	    return result;
	}

	private void setSecurityStatus() {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        // The button is disabled only for a secured fabric; otherwise its state is left as it was.
        if (sw.isSecuredFabric()) {
            getApplyButton().setEnabled(false);
            getApplyButton().setToolTipText("Cannot modify FWCP parameters when security is enabled");
        }
	}

    private void applyRBAC() {
        // The renderer is keyed by "SA_DIST_Apply_Btn"; beforeActive here is paired with
        // afterDeactive in finalize.
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_DIST_Apply_Btn");
        r_applyBtn.beforeActive();
    }

    protected void finalize() throws Throwable {
        r_applyBtn.afterDeactive();
        super.finalize();
    }

	protected void setDocFromPanel() throws DataFormatException {
	}

	public void setPanelFromDoc() {

	}
	
	public String getDisplayName() {
		return "FWCP";
	}

	public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
        // When the inner panel reports pending changes, the exception carries the display name
        // "FWCP" as its title.
        if(basPanel.applyChangeRequired()){
            ChangesNotAppliedException cnae = new ChangesNotAppliedException();
            cnae.setTitle(getDisplayName());
            throw cnae;
        }
	}
	
	public String getTip() {
		return "Configure Fabric Wide Consistency Policy";
	}
	
    protected int apply() {
        basPanel.apply();
        // Returns 0 whatever the inner apply did.
        return 0;
    }
    
    protected void refresh() {
        // Reloads the inner panel first, then refreshes switch information on the shared context.
        basPanel.loadData(true);
        super.getContext().setSwitchInfo();
    }

	/**
	 * Show warning Message.
	 */
	public void showWarningMsg(String msg) {
		((SwitchAdminContextIf)getContext()).showWarning(msg);
   	}

	/**
	 * Show log Message.
	 */
	public void showLogMsg(String msg) {
		((SwitchAdminContextIf)getContext()).showLog(msg);
   	}

	/**
	 * Show error Message.
	 */
	public void showErrorMsg(String msg) {
		((SwitchAdminContextIf)getContext()).showError(msg);
   	}
 
}
