/*
 * First page of the virtual-target wizard. It collects the target's IQN name and its LUN mappings,
 * and shows a CHAP checkbox when the target already has a name. setWizardModel must run before
 * init, because init takes the target from the shared VtWizardModel and decides between create and
 * edit by whether that target already has an IQN name. The Add and Remove buttons go through
 * actionPerformed to doLunAddition and doLunRemoval, which check the name first and then change
 * the LUNs on the target; table selection events go to valueChanged, which toggles Remove. On
 * Next, preNextStep runs validateInput, and getCurrentStepInfo hands the model, with the target
 * written back, to the next step.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VtConfigureParameterStep extends AbstractWizardStep implements ActionListener, ListSelectionListener {

    /**
     * Shared wizard model; it must be supplied through setWizardModel or setPreviousStepInfo
     * before init, which dereferences it.
     */
    VtWizardModel myObject;
    JButton addLunMapping = null;
    JButton removeLunMapping = null;
    JTextField vtNameTxt = null;
    /**
     * Target being built or edited, read from the model in init; LUN removals and the CHAP auth
     * mode are applied to this object.
     */
    VirtualTarget vt = null;
    LunMappingTablePanel lunTablePanel = null;
    /**
     * Created only when the target already has an IQN name, so validateInput writes the auth mode
     * only in edit mode.
     */
    JCheckBox enableChapChkBox = null;
    //whatever Luns are saved by invoking edit operation
    Vector savedLuns = null;
    /**
     * Owner dialog handed to LunAdditionDlg when LUNs are added.
     */
    WizardDlg vtWizardDlg = null;

    public VtConfigureParameterStep( WizardDlg wizDlg, String stepTitle, String name ) {
        super( wizDlg, stepTitle, name );
        this.setSize( 700, 510 );
        setPreferredSize( new Dimension( 150, 150 ) );

        m_cancelButtonEnabled = true;
        vtWizardDlg = wizDlg;
    }

    public void init() {
        this.setLayout( new BorderLayout() );
        BrcdJPanel panelN = new BrcdJPanel( new FlowLayout( FlowLayout.LEFT ) );
        // getVT creates an empty target when the model has none, so a new-target wizard still has
        // an object to fill.
        vt = myObject.getVT();
        JLabel vtNameLbl = new JLabel( "iSCSI VT Name" );
        // Must come after vt is read, because the edit-or-new decision looks at vt's IQN name.
        initializeVtNameTxt();
        panelN.add( vtNameLbl );
        panelN.add( vtNameTxt );

        BrcdJPanel panelC = new BrcdJPanel( new FlowLayout( FlowLayout.LEFT ) );
        addLunMapping = new JButton( "Add LUN(s)..." );
        addLunMapping.setMnemonic( 'A' );
        removeLunMapping = new JButton( "Remove LUN(s)" );
        removeLunMapping.setMnemonic( 'M' );
        addLunMapping.addActionListener( this );
        removeLunMapping.addActionListener( this );
        if ( vt == null ) {
            addLunMapping.setEnabled( false );
        }

        // Remove starts disabled until valueChanged sees a selected row.
        removeLunMapping.setEnabled( false );

        panelC.add( addLunMapping );
        panelC.add( removeLunMapping );

        BrcdJPanel panelNorth = new BrcdJPanel( new BorderLayout() );
        panelNorth.add( panelN, BorderLayout.NORTH );
        panelNorth.add( panelC, BorderLayout.CENTER );

        this.add( panelNorth, BorderLayout.NORTH );
        // The existing LUNs are snapshotted before the table panel is built from the same target.
        loadAlreadyMappedLuns();
        lunTablePanel = new LunMappingTablePanel( vt );
        // Selection changes call valueChanged, which enables or disables Remove.
        lunTablePanel.addTableSelectionListener( this );

        this.add( lunTablePanel, BorderLayout.CENTER );

        if ( ( vt != null ) && ( vt.getIqnName() != null ) ) {
            enableChapChkBox = new JCheckBox( "Enable CHAP" );
            // The match ignores case, so any casing of CHAP stored on the target ticks the box.
            boolean chapEnabled = "CHAP".equalsIgnoreCase( vt.getAuthMode() );
            enableChapChkBox.setSelected( chapEnabled );
            this.add( enableChapChkBox, BorderLayout.SOUTH );
        }

    }

    private void initializeVtNameTxt() {
        // The guard keeps an existing field if init runs again.
        if ( vtNameTxt == null ) {
        	// A target that already has an IQN name is being edited. Its name is shown read-only,
        	// and the model is flagged as an edit, which later selects editVT over createVT and
        	// the "Modifying" wording in the confirmation text.
        	if ( ( vt != null ) && ( vt.getIqnName() != null ) ) {
                vtNameTxt = new JTextField( vt.getIqnName() );
                vtNameTxt.setEditable(false);
                myObject.setEditOperation(true);
            } else {
                // New targets get their editable field from IscsiMainPanel.
                vtNameTxt = IscsiMainPanel.getIQNTextField();
            }
        	vtNameTxt.setPreferredSize( new Dimension( 250, 20 ) );
        }
    }

    /**
	 * Perform the changes to the model that are necessary before going to the
	 * next step. Note that WizardModel may have had changes in the last step,
	 * but they have not been applied to the model yet.
	 */
    public void preNextStep() throws ValidationError {
        if ( myObject == null )
            myObject = new VtWizardModel();
        validateInput();
    }

    /**
     * Checks run in this order: duplicate name (only while the name is editable), name length, at
     * least one LUN, then the checkbox is copied into the target's auth mode. The first failure
     * throws ValidationError and skips the rest, so the auth mode is written only after every
     * check has passed.
     */
    public void validateInput() throws ValidationError {
        // The lookup uses the trimmed text. A read-only name belongs to the target being edited,
        // so it is skipped and can't match itself.
        if ( vtNameTxt.isEditable() && VTFactory.getInstance().getVirtualTarget( vtNameTxt.getText().trim(), false ) != null ) {
            throw new ValidationError( "Virtual Target with this name already exists.", this, vtNameTxt );
        }
        isVTNameValid();
        isVTNotBlank();
        if ( enableChapChkBox != null ) {
            if ( enableChapChkBox.isSelected() ) {
            	vt.setAuthMode( "CHAP" );
            } else {
            	vt.setAuthMode( "None" );
            }
        }
    }
    
    private void isVTNotBlank() throws ValidationError {
        // The table's row count stands for the number of mapped LUNs; Add is re-enabled so the
        // user can correct the problem.
        if ( lunTablePanel.getRowCount() == 0 ) {
            addLunMapping.setEnabled( true );
            ValidationError ve = new ValidationError( " VT without single LUN mapped cannot be created." , this, null );
            throw ve;
        }
    }

    /**
     * Returns true or throws; the false branch always ends in a throw. A read-only name needs no
     * check.
     */
    private boolean isVTNameValid() throws ValidationError {
        if ( !vtNameTxt.isEditable() ) {
            return true;
        }
        boolean isVTNameValid = true;
        String vtName = vtNameTxt.getText().trim();

        // The minimum length fits the shown format: "iqn.2006-01.d" is 13 characters and passes,
        // while "iqn.2006-01." is 12 and fails. Only length is checked here;
        // removeSpaceAndValidate checks the characters.
        if ( vtName.length() < 13 ) {
            isVTNameValid = false;
            throw new ValidationError("Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \n" +
                                "Example: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", this, vtNameTxt );
        }
        // Side effect: each successful check writes the trimmed name to the model's target,
        // including on every Add or Remove click.
        myObject.getVT().setIqnName( vtName );

        return isVTNameValid;

    }

    /**
	 * Return the current step information. This information may be given to the
	 * next step if necessary.
	 */
    public Object getCurrentStepInfo() {
        if ( myObject == null )
            myObject = new VtWizardModel();
        // Pushes the step's target back into the model before the model is passed on, so the next
        // step sees the object the LUN edits went to.
        myObject.setVT( vt );
        return myObject;
    }

    /**
	 * This method is called by the previous step to set its info. Use this
	 * information to populate your wizard step.
	 * 
	 * @param previousInfo -
	 *        is returned by the previous wizard step's getCurrentStepInfo()
	 *        method.
	 */
    public void setPreviousStepInfo( Object previousInfo ) {
        // Replaces the model without re-running init, so vt still points at the target read
        // earlier.
        myObject = ( VtWizardModel ) previousInfo;
    }

    public void setWizardModel( VtWizardModel vtWizardModel ) {
        myObject = vtWizardModel;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed( ActionEvent ae ) {
        // Dispatch matches the button labels set in init, so renaming a button means changing
        // these strings too.
        if ( ae.getActionCommand().equalsIgnoreCase( "Add LUN(s)..." ) ) {
            doLunAddition();
        }
        if ( ae.getActionCommand().equalsIgnoreCase( "Remove LUN(s)" ) ) {
            doLunRemoval();
        }

    }

    private void doLunRemoval() {
        try {
            // The name is checked before anything is removed; an invalid name stops the removal
            // and shows the ValidationError's message.
            if ( isVTNameValid() ) {
                if ( lunTablePanel.isRowSelected() ) {
                    Lun[] selectedLuns = lunTablePanel.getSelectedLuns();
                    for ( int i = 0; i < selectedLuns.length; i++ ) {
                        Lun lun = selectedLuns[i];
                        vt.removeLun( lun );
                    }
                    // The table is rebuilt from the target once all selected LUNs are gone, then
                    // redrawn.
                    lunTablePanel.setTableModel( vt );
                    lunTablePanel.fireTableModelChanged();

                }
            }
        } catch ( ValidationError ve ) {
            JOptionPane.showMessageDialog( this, ve.getErrMsg(), "Invalid VT IQN name", JOptionPane.WARNING_MESSAGE );
            vtNameTxt.grabFocus();
            return;
        } catch ( Exception e ) {
            JOptionPane.showMessageDialog( this, "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \n" +
                                "Example: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", "Invalid VT IQN name", JOptionPane.WARNING_MESSAGE );
            vtNameTxt.grabFocus();
            return;
        } finally {
            // Runs on every path, errors included, so Remove's state matches the table afterwards.
            // valueChanged never reads its event, so null is accepted.
            this.valueChanged( null );
        }

    }
    /**
     * Shows an error dialog and returns false on a bad character; returns true when the name is
     * read-only or passes.
     */
    private boolean removeSpaceAndValidate()
    {
        boolean isValid = true;
        if ( vtNameTxt.isEditable() ) {
            String iqnName = vtNameTxt.getText().trim();
     
          //remove space from user entered value
            StringBuffer sb = new StringBuffer( );
            // Spaces are stripped only when present, and the cleaned name goes to both the field
            // and the model's target, e.g. "iqn.2006-01.my dev" becomes "iqn.2006-01.mydev".
            if ( iqnName.indexOf( ' ' ) != -1 ) {              
                for ( int i = 0; i < iqnName.length(); i++ ) {
                    char c = iqnName.charAt( i );
                    if ( c != ' ' ) {
                        sb.append( c );
                    }
                }            
                vtNameTxt.setText( sb.toString() );
                myObject.getVT().setIqnName( sb.toString() );
            }
            
            // Allowed characters are letters, digits, plus, colon, dot and hyphen. Empty text
            // matches, but doLunAddition runs the length check before this.
            String reg_ex = "([a-zA-Z0-9+:+.+-])*";
            Pattern p = Pattern.compile( reg_ex );
            Matcher userNameMatcher = p.matcher( vtNameTxt.getText().trim() );
            if ( !userNameMatcher.matches() ) {
                JOptionPane.showMessageDialog( GUIServices.getInstance().getTopLevelParent(), "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \n" +
                    "Example: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", "Error", JOptionPane.ERROR_MESSAGE );
                vtNameTxt.grabFocus();
                isValid = false;
            }
        }    
        return isValid;
    }
    /**
     * Three checks gate the LUN dialog in order: length, then character set after spaces are
     * removed, then that no other target has the name. LunAdditionDlg opens only when all three
     * pass, and receives the owner dialog, the model and the table panel.
     */
    private void doLunAddition() {
        try {
            if( isVTNameValid() ) {
            if( removeSpaceAndValidate() ) {
                
            // The duplicate lookup uses the text after spaces were removed; a read-only name in
            // edit mode skips it.
            if ( ( !vtNameTxt.isEditable() ) || ( VTFactory.getInstance().getVirtualTarget( vtNameTxt.getText().trim(), false ) == null ) ) {         
                new LunAdditionDlg( vtWizardDlg, myObject, lunTablePanel );
            } else {                
                JOptionPane.showMessageDialog( this, "Virtual Target with this name already exists.", "Invalid VT IQN name", JOptionPane.WARNING_MESSAGE );
                vtNameTxt.grabFocus();
                return;
            }      
        }           
            }
        } catch ( ValidationError ve ) {
            JOptionPane.showMessageDialog( this, ve.getErrMsg(), "Invalid VT IQN name", JOptionPane.WARNING_MESSAGE );
            vtNameTxt.grabFocus();
            return;
        } catch ( Exception e ) {
            JOptionPane.showMessageDialog( this, "Unable to add LUN(s): " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
            vtNameTxt.grabFocus();
            return;
        }  

    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
    public void valueChanged( ListSelectionEvent e ) {
        // An empty table disables Remove whatever the selection.
        if ( lunTablePanel.getRowCount() == 0 ) {
            removeLunMapping.setEnabled( false );
            return;
        }
        if ( lunTablePanel.isRowSelected() ) {
            removeLunMapping.setEnabled( true );
        } else {
            removeLunMapping.setEnabled( false );
        }

    }

    private void loadAlreadyMappedLuns() {
        if ( vt != null ) {
            // Copies the values of the target's LUN map into savedLuns; the map's keys are
            // dropped.
            Map lunsCollection = vt.getAssociatedLuns( false );
            if ( lunsCollection != null ) {
                savedLuns = new Vector();
                Iterator iterator = lunsCollection.values().iterator();
                while ( iterator.hasNext() ) {
                    savedLuns.add( ( iterator.next() ) );
                }

            }
        }
        // Runs even with no target or map, and then stores whatever savedLuns holds, which starts
        // as null.
        myObject.setLunsSaved( savedLuns );
    }

    /**
     * Tests membership in the snapshot; returns false when no snapshot was taken.
     */
    private boolean isSavedLun( Lun lun ) {
        boolean isSavedLun = false;
        if ( savedLuns != null ) {
            isSavedLun = savedLuns.contains( lun );
        }
        return isSavedLun;
    }

}
