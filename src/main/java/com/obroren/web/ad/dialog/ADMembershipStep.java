/*
 * Wizard step in which the admin domain's members are picked in a fabric tree panel supplied by
 * the caller. setPreviousStepInfo adapts the panel for domain ID 0, validateInput requires at
 * least one member for every other ID, and preNextStep replaces the domain's members with the
 * panel's list.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

public class ADMembershipStep extends AdminDomainWizardStep {
    private FabricTreePanel fabricPanel;

    private static final String TITLE = ResourceManager.getString("ADMembershipStep.Membership_Text");

    public ADMembershipStep(WizardDlg dlg, FabricTreePanel fabricTree) {
        super(dlg, TITLE);
        setLayout(new BorderLayout());
        this.fabricPanel = fabricTree;
        // Clears any member selection the given panel already holds before the step shows it.
        this.fabricPanel.clearMemberTree();
        this.fabricPanel.setAddSwitch(true);
        this.fabricPanel.setOwner(dlg);
        add(BorderLayout.CENTER, fabricPanel);
    }

    @Override
    public void setPreviousStepInfo(Object info){
        super.setPreviousStepInfo(info);
        // ID 0 gets the extra make-fixed button and the alternative member panel text; any other
        // ID, or no domain yet, gets the default panel.
        if(adminDomain != null && adminDomain.getId() == 0) {
            fabricPanel.showMakeFixedButton(true);
            fabricPanel.changeMemberPanelText(true);
        } else { 
            fabricPanel.showMakeFixedButton(false);
            fabricPanel.changeMemberPanelText(false);
        }
    }
    
    @Override
    public void preNextStep() throws ValidationError {
        super.preNextStep();

        validateInput();
        try {
            // Members are cleared first so that pressing Next again after going back does not add
            // them twice. An exception is only printed and leaves whatever members were copied up
            // to that point.
            adminDomain.clearMembers();
            List memberList = fabricPanel.getMemberList();
            for (Iterator iter = memberList.iterator(); iter.hasNext();) {
                BaseADMember member = (BaseADMember) iter.next();
                
                // Members added to AD 0 are not implicit anymore
                if (adminDomain.getId() == 0)
                    member.setImplicit(false);
                
                adminDomain.addMember(member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void validateInput() throws ValidationError {
        super.validateInput();

        List memberList = fabricPanel.getMemberList();
        // An empty member list is accepted only for ID 0.
        if (adminDomain.getId() != 0 && (memberList == null || memberList.isEmpty())) {
            throw new ValidationError("Admin Domain member list cannot be empty.", this, null);
        }
    }
}
