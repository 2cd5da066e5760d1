/*
 * Provides a modal dialog that finds rows in a device tree by port WWN, by domain and index, or by
 * vendor, and selects every match. Three grouped radio buttons decide which text fields are
 * editable, and any edit to a field re-checks whether OK is enabled. The constructor reads all FC
 * targets and groups their port WWNs by decoded vendor name. The OK handler turns the active
 * fields into a search string, or into a vendor's WWNs, and passes it to a tree search that walks
 * every row and also probes collapsed rows. On a hit the matching paths are selected and the
 * dialog closes; otherwise an error is shown and focus returns to the input.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FCTargetImpl;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class SearchDialog extends BOkCancelDialog implements ActionListener, ItemListener, DocumentListener {
   
	private BPanel jContentPane = null;
	private BWWNTextField nodeWWNTxtFld = null;
	private BTextField domainTxtFld = null;
	private BTextField areadIdTxtFld = null;
	private BTextField vendorTxtFld = null;
	private JLabel commaLabel = null;  
	private JRadioButton nodeWwnRadioBtn = null;
	private JRadioButton domainAreaIdRadioBtn = null;
	private JRadioButton vendorRadioBtn = null;
	private ButtonGroup btnGroup = null;
	/**
	 * Tree that is both searched and given the resulting selection.
	 */
	BTree fcTree = null;
	/**
	 * Snapshot of the FC targets taken once in the constructor; it is read only to build
	 * vendorMap.
	 */
	Vector fcDeviceVector = null;
	/**
	 * Maps an uppercased vendor name to a Vector of port WWN strings, filled once by
	 * loadVendorDetails.
	 */
	HashMap vendorMap = null;
	  /**
	   * Built around fcTree before initialize runs.
	   */
	  TreeSearchActionAllNodes findAction = null;
	  
    /**
     * Builds the UI with OK disabled, then loads the targets and the vendor map. Any exception,
     * including one from the target lookup, is reported through the applet's main panel instead of
     * being thrown to the caller.
     */
    public SearchDialog(JDialog owner, BTree searchTree) {
        
        super(owner,true,"Search Dialog",false);
        
        try {
           fcTree = searchTree;
           findAction = new TreeSearchActionAllNodes(fcTree);
           
           initialize();
           setSize(400,200);
           // OK starts disabled because no radio button is selected yet; setButtonState enables it
           // later.
           this.okButton.setEnabled(false);
           
           fcDeviceVector = new Vector();
           // Copies the current target list so that vendor decoding works on a fixed set.
           fcDeviceVector.addAll(FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets());
           vendorMap = new HashMap();
           // Must run after both fcDeviceVector and vendorMap exist.
           loadVendorDetails();
        }
        catch (Exception e) { ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e); }
    }

    /**
     * Groups every target's port WWN under its decoded vendor name. It only runs while the map is
     * empty, so a second call adds nothing. WWNs whose vendor decodes to null are left out. For
     * example, two ports that decode to the same vendor end up in one Vector of two WWNs.
     */
    private void loadVendorDetails() {
    	if(vendorMap.size() == 0) {
    		if(fcDeviceVector != null && fcDeviceVector.size() > 0) {
    			int size = fcDeviceVector.size();
    			for(int i=0;i<size;i++) {
    				String wwn = ((FCTargetImpl )fcDeviceVector.get(i)).getPortWWN();
    				String vendorName = VendorDecoding.getVendorFromWWNString(wwn);
    				if(vendorName != null) {
    					// Keys are uppercased so they can be compared with the uppercased input.
    					// Each vendor keeps the WWNs of all its ports.
    					Vector wwns = (Vector )vendorMap.get(vendorName.toUpperCase());
    					if(wwns == null) {
    						wwns = new Vector();
    						vendorMap.put(vendorName.toUpperCase(), wwns);
    					}
    					wwns.add(wwn);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Builds the panel once and returns the cached one on later calls. The GridBag has three rows.
     * Row 0 holds the Port WWN radio and the WWN field spanning columns 2 to 4. Row 1 holds the
     * Domain, Index radio with the domain field, comma label and index field in columns 2, 3 and
     * 4. Row 2 holds the Vendor radio and the vendor field spanning columns 2 to 4.
     */
    protected BPanel createMainPanel() throws Exception {
        
	   
    	if (jContentPane == null) {        	
    		
    		GridBagConstraints domainAreaIdRadioConstraints = new GridBagConstraints();
    		domainAreaIdRadioConstraints.gridx = 0;
    		domainAreaIdRadioConstraints.anchor = GridBagConstraints.WEST;
    		domainAreaIdRadioConstraints.gridy = 1;
    		
    		GridBagConstraints nodeWwnRadioConstraints = new GridBagConstraints();
    		nodeWwnRadioConstraints.gridx = 0;
    		nodeWwnRadioConstraints.anchor = GridBagConstraints.WEST;
    		nodeWwnRadioConstraints.insets = new Insets(5, 0, 0, 0);
    		nodeWwnRadioConstraints.gridy = 0;       	
    		
    		GridBagConstraints commaConstraints = new GridBagConstraints();
    		commaConstraints.insets = new Insets(6, 2, 8, 0);
    		commaConstraints.gridy = 1;
    		commaConstraints.gridx = 3;
    		
    		GridBagConstraints areaIdConstraints = new GridBagConstraints();
    		areaIdConstraints.fill = GridBagConstraints.HORIZONTAL;
    		areaIdConstraints.gridx = 4;
    		areaIdConstraints.gridy = 1;
    		areaIdConstraints.weightx = 1.0;
    		areaIdConstraints.insets = new Insets(5, 5, 5, 20);
    		
    		GridBagConstraints domainConstraints = new GridBagConstraints();
    		domainConstraints.fill =  GridBagConstraints.HORIZONTAL;
    		domainConstraints.gridx = 2;
    		domainConstraints.gridy = 1;
    		domainConstraints.weightx = 1.0;
    		domainConstraints.insets = new Insets(5, 10, 5, 5);      
    		
    		GridBagConstraints nodeWwnConstraints = new GridBagConstraints();
    		nodeWwnConstraints.fill =  GridBagConstraints.HORIZONTAL;
    		nodeWwnConstraints.gridwidth = 3;
    		nodeWwnConstraints.gridx = 2;
    		nodeWwnConstraints.gridy = 0;
    		nodeWwnConstraints.weightx = 1.0;
    		nodeWwnConstraints.insets = new Insets(5, 10, 5, 20);             
    		
    		commaLabel = new JLabel(",");
    		commaLabel.setHorizontalAlignment(SwingConstants.CENTER);
    		            
    		if(this.nodeWWNTxtFld == null) {
    			
    			this.nodeWWNTxtFld = new BWWNTextField();
    			this.nodeWWNTxtFld.setPreferredSize(new Dimension(75, 25));	
    			// All fields start read-only; itemStateChanged makes the fields of the selected
    			// mode editable.
    			this.nodeWWNTxtFld.setEditable(false);
    			this.nodeWWNTxtFld.setHelpText("Enter hexadecimal digits \nseperated by colons.");
    			Document nodeWWNTxtFldDoc = nodeWWNTxtFld.getDocument();
    			// Each edit re-evaluates the OK button through the DocumentListener methods at the
    			// end of the class.
    			nodeWWNTxtFldDoc.addDocumentListener(this);    			
    			
    		}
    		if(this.domainTxtFld == null) {
    			
    			this.domainTxtFld = VtWizardStepFactory.getThreeDigitTextField();
    			this.domainTxtFld.setPreferredSize(new Dimension(75, 25));	
    			this.domainTxtFld.setEditable(false);
    			Document domainTxtFldDoc = domainTxtFld.getDocument();
    			domainTxtFldDoc.addDocumentListener(this);    			
    			
    		}
    		if(this.areadIdTxtFld == null) {
    			
    			this.areadIdTxtFld = VtWizardStepFactory.getThreeDigitTextField();
    			this.areadIdTxtFld.setPreferredSize(new Dimension(75, 25));	
    			this.areadIdTxtFld.setEditable(false);
    			
    			Document areadIdTxtFldDoc = areadIdTxtFld.getDocument();
    			areadIdTxtFldDoc.addDocumentListener(this);    			
    			
    		}
    		
    		if(this.nodeWwnRadioBtn == null) {
    			
    			this.nodeWwnRadioBtn = new JRadioButton("Port WWN");
    			
    			// The item listener switches which fields are editable.
    			this.nodeWwnRadioBtn.addItemListener(this);
    			
    		}
    		
    		if(this.domainAreaIdRadioBtn == null) {
    			 
    			this.domainAreaIdRadioBtn = new JRadioButton("Domain, Index");
    			
    			this.domainAreaIdRadioBtn.addItemListener(this);
    			
    		}

    		if(this.vendorRadioBtn == null) {
   			 
    			this.vendorRadioBtn = new JRadioButton("Vendor");
    			
    			this.vendorRadioBtn.addItemListener(this);
    			
    		}
    		
    		if(this.vendorTxtFld == null) {
   			
    			this.vendorTxtFld = new BTextField();
    			this.vendorTxtFld.setPreferredSize(new Dimension(75, 25));	
    			this.vendorTxtFld.setEditable(false);
    			
    			Document vendorTxtFldDoc = vendorTxtFld.getDocument();
    			vendorTxtFldDoc.addDocumentListener(this);    			
    			
    		}
    		
    		// Grouping makes the three modes mutually exclusive; none of them is selected at
    		// first.
    		if(this.btnGroup == null) {
    			
    			this.btnGroup = new ButtonGroup();
    			this.btnGroup.add(this.nodeWwnRadioBtn);
    			this.btnGroup.add(this.domainAreaIdRadioBtn);
    			this.btnGroup.add(this.vendorRadioBtn);
    		}
    		
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());     
            
            jContentPane.add(this.nodeWWNTxtFld, nodeWwnConstraints);
            jContentPane.add(this.domainTxtFld, domainConstraints); 
            jContentPane.add(this.areadIdTxtFld, areaIdConstraints);
            jContentPane.add(this.commaLabel, commaConstraints);
            jContentPane.add(this.nodeWwnRadioBtn, nodeWwnRadioConstraints);
            jContentPane.add(this.domainAreaIdRadioBtn, domainAreaIdRadioConstraints);
                       
    		GridBagConstraints constraints = new GridBagConstraints();
    		constraints.gridx = 0;
    		constraints.anchor = GridBagConstraints.WEST;
    		constraints.insets = new Insets(5, 5, 0, 0);
    		constraints.gridy = 2;
    		
            jContentPane.add(this.vendorRadioBtn, constraints);

    		constraints = new GridBagConstraints();
    		constraints.fill =  GridBagConstraints.HORIZONTAL;
    		constraints.gridwidth = 3;
    		constraints.gridx = 2;
    		constraints.gridy = 2;
    		constraints.weightx = 1.0;
    		constraints.insets = new Insets(5, 10, 5, 20);             
    		
            jContentPane.add(this.vendorTxtFld, constraints);
            
            
        }
        
        return jContentPane;
    }
        
    protected void cancelButtonHandler() throws Exception {
    	// Cancel closes the dialog without touching the tree selection.
    	this.dispose();
    }
    
    /**
     * The action command defaults to the button label, so the string tests below must match the
     * labels set in createMainPanel exactly. The event's selected or deselected state is not
     * checked, so a deselection also applies its own button's settings. The final state relies on
     * Swing's ButtonGroup firing the deselection before the new selection.
     */
    public void itemStateChanged(ItemEvent event) {
    	       	  
       String cmd = ((JRadioButton )event.getItemSelectable()).getActionCommand();
       
       // Reads only selection and text, so running it before the editable changes gives the same
       // result.
       setButtonState();
            
       if(cmd.equals("Port WWN")) {
      		 
    	   this.nodeWWNTxtFld.setEditable(true);
    	   this.domainTxtFld.setEditable(false);
    	   this.areadIdTxtFld.setEditable(false);
    	   this.vendorTxtFld.setEditable(false);
    		
       }
       if(cmd.equals("Domain, Index")) {
      		
    	   this.domainTxtFld.setEditable(true);
    	   this.areadIdTxtFld.setEditable(true);
    	   this.nodeWWNTxtFld.setEditable(false);
    	   this.vendorTxtFld.setEditable(false);
    		
       }
       if(cmd.equals("Vendor")) {
    	   this.domainTxtFld.setEditable(false);
      		this.areadIdTxtFld.setEditable(false);
      		this.nodeWWNTxtFld.setEditable(false);
      		this.vendorTxtFld.setEditable(true);
       }
    }
    
    /**
     * Builds one search string from the selected mode and selects every tree row it matches. For
     * Domain, Index, domain 1 and index 5 give "1,5", domain only gives "1,", and index only gives
     * ",5". In Vendor mode the typed text is uppercased. If some decoded vendor name contains it,
     * the text is replaced by that vendor's first WWN; otherwise the uppercased text itself is
     * searched.
     */
    protected void okButtonHandler() throws Exception {
    	String searchCriteriaInput="";
    	Vector vendorWWNs = null;
    	if(this.nodeWwnRadioBtn.isSelected()) {
    		searchCriteriaInput = this.nodeWWNTxtFld.getText();		
    	}
    	else if(this.domainAreaIdRadioBtn.isSelected()) {
    		if( this.domainTxtFld.getText().length() > 0) {
    			searchCriteriaInput = this.domainTxtFld.getText();
    			searchCriteriaInput += ",";
    		}
    		if(areadIdTxtFld.getText().length() > 0) {
    			// Adds the separator only when the domain branch did not, so the result holds a
    			// single comma.
    			if(searchCriteriaInput.indexOf(",") == -1) {
        			searchCriteriaInput += ",";
    			}
    			searchCriteriaInput += areadIdTxtFld.getText();
    		}
    	}
    	else if(this.vendorRadioBtn.isSelected()) {
    		String vendorKeyTxt = this.vendorTxtFld.getText().toUpperCase();
    		searchCriteriaInput = vendorKeyTxt;
    		// With an empty map, the uppercased typed text is searched as it is.
    		if(vendorMap.size()>0) {
    			// search by the port WWNs of the first vendor whose name contains the typed text
    			Iterator iterator = vendorMap.keySet().iterator();
    			while(iterator.hasNext()) {
    				String vendorName = (String )iterator.next();
    				// Both sides are uppercase, so this is a case-insensitive substring test.
    				// HashMap iteration order is unspecified, so when several vendor names contain
    				// the text, which vendor's WWNs get searched is arbitrary.
    				if(vendorName.indexOf(vendorKeyTxt) != -1) {
    					vendorWWNs = (Vector )vendorMap.get(vendorName);
    					// Each Vector in the map received a WWN when it was created, so element 0
    					// exists.
    					searchCriteriaInput = (String )vendorWWNs.get(0);
    					break;
    				}
    			}
    		}
    	}
    	
    	// An empty string reaches here when no mode is selected or the fields are empty; nothing
    	// happens then and the dialog stays open.
    	if((searchCriteriaInput!=null) && (!searchCriteriaInput.equals("")) ) {    		
    	        	   
    	   // The walk starts at row 0 going forward. On a tree with zero rows, getAllMatch throws
    	   // IllegalArgumentException, which propagates out of this handler.
    	   TreePath[] searchMatchTreePathCollection = findAction.getAllMatch(fcTree, searchCriteriaInput, 0, Position.Bias.Forward);
    	   // A vendor search adds the matches of the vendor's other port WWNs.
    	   Vector matches = new Vector(Arrays.asList(searchMatchTreePathCollection));
    	   // Starts at index 1 because element 0 was already searched above. vendorWWNs stays null
    	   // outside Vendor mode, so the loop then does nothing. A path matched by several WWNs is
    	   // added once per match.
    	   for(int i = 1; vendorWWNs != null && i < vendorWWNs.size(); i++) {
    		   matches.addAll(Arrays.asList(findAction.getAllMatch(fcTree, (String )vendorWWNs.get(i), 0, Position.Bias.Forward)));
    	   }
    	   searchMatchTreePathCollection = (TreePath[] )matches.toArray(new TreePath[0]);
   
    	   int size = searchMatchTreePathCollection.length;
    	   if (size > 0){
    	    
    		  // The new selection replaces any previous tree selection.
    		  fcTree.setSelectionPaths(searchMatchTreePathCollection);
    		  this.dispose();
    		 
    	   }
    	   // if no match found
    	   else { 
    		   
           BrcdJOptionPane.showMessageDialog(this, "The Search criteria did not fetch any results", "Search Failed", JOptionPane.ERROR_MESSAGE);
    		   
    		   // Focus returns to the field of the active mode. In Domain, Index mode that is the
    		   // domain field if it has text, otherwise the index field.
    		   if(this.nodeWwnRadioBtn.isSelected()) {
    			   this.nodeWWNTxtFld.grabFocus();
    		   } else if(this.vendorRadioBtn.isSelected()) { 
    			   this.vendorTxtFld.grabFocus();
    		   }
    		   else {
    			   if( this.domainTxtFld.getText().length() > 0) {
    				   this.domainTxtFld.grabFocus();
    			   }	
    			   else {
    				   this.areadIdTxtFld.grabFocus();
    			   }
    		   }
    	   }
    	}
    }
    
    /**
     * Enables OK only when the selected mode has input. Port WWN and Vendor need non-empty text,
     * and Domain, Index needs either of its fields non-empty. With no radio selected, OK is
     * disabled.
     */
    private void setButtonState() {
    	boolean okButtonState = false;
    	if(this.nodeWwnRadioBtn.isSelected()) {
    		okButtonState = this.nodeWWNTxtFld.getText().length() > 0;
    	}
    	else if(this.domainAreaIdRadioBtn.isSelected()) {
    		okButtonState = this.domainTxtFld.getText().length() > 0;    		
    		if(!okButtonState) {
    			okButtonState = this.areadIdTxtFld.getText().length() > 0;
    		}
    	}
    	else if(this.vendorRadioBtn.isSelected()) {
    		okButtonState = this.vendorTxtFld.getText().length() > 0;    		
    	}
    	this.okButton.setEnabled(okButtonState);
    }
    
    /**
     * TreeSearchAction variant that collects every matching row instead of stopping at one.
     */
    private class TreeSearchActionAllNodes extends TreeSearchAction {
    	
    	public TreeSearchActionAllNodes(JComponent component) {
    		super(component);
    		
    	 }
      
    	/**
    	 * Visits each visible row once, beginning at startingRow. It returns the paths whose
    	 * displayed text fully matches the pattern that the inherited getRegExPattern builds from
    	 * prefix. For a collapsed row, the inherited searchTreeNodes may add one more path. A null
    	 * prefix, or a startingRow outside 0 to rowCount-1, raises IllegalArgumentException, and
    	 * so does every call on an empty tree.
    	 */
    	public TreePath[] getAllMatch(JTree tree, String prefix, int startingRow, Position.Bias bias) {
    			    	    
    		    Vector treePathCollection = new Vector();  
    		    
    	        int max = tree.getRowCount();      


    	        if (prefix == null) {

    	            throw new IllegalArgumentException();

    	        }

    	        if (startingRow < 0 || startingRow >= max) {

    	            throw new IllegalArgumentException();

    	        }


    	        // When the inherited ignoreCase flag is set, both the pattern source and each
    	        // row's text are uppercased so that they compare alike.
    	        if (ignoreCase) {

    	            prefix = prefix.toUpperCase();

    	        }

    	        prefix = getRegExPattern(prefix);


    	        // walk every row once, starting at startingRow, in the direction given by the bias

    	        int increment = (bias == null || bias == Position.Bias.Forward) ? 1 : -1;


    	        int row = startingRow;

    	        do {

    	            TreePath path = tree.getPathForRow(row);

    	            TreeCellRenderer renderer = tree.getCellRenderer();

    	            // The text to match is the renderer label's text when the renderer returns a
    	            // JLabel; otherwise it falls back to convertValueToText.
    	            Component c = renderer.getTreeCellRendererComponent(tree, path.getLastPathComponent(), tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

    	            String text = null;

    	            if (c instanceof JLabel) {

    	                JLabel label = (JLabel) c;

    	                text = label.getText();

    	            } else {

    	                text = tree.convertValueToText(path.getLastPathComponent(), tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

    	            }

    	            if (ignoreCase) {

    	                text = text.toUpperCase();

    	            }

    	            // Pattern.matches requires the whole text to match, not only its beginning.
    	            boolean matches = Pattern.matches(prefix, text);
    	            
    	            if (matches) {
    	            	
    	            	treePathCollection.add(path);

    	            }

    	            
    	            
    	            // Nodes under a collapsed row have no row index of their own, so they are
    	            // searched through the row's path instead. This adds at most one path per
    	            // collapsed row.
    	            if(tree.isCollapsed(row)){
    	            	
    	            	TreePath collapsedPath = searchTreeNodes(tree, path, prefix);
    	                if (collapsedPath != null) {
    	                	
    	                	treePathCollection.add(collapsedPath);
    	                           	                    
    	                }
    	            	
    	            }
    	            
    	            // Wraps around both ends. With 5 rows, forward from row 4 goes to 0, and
    	            // backward from row 0 gives (0-1+5)%5 = 4. The loop ends on returning to
    	            // startingRow, so each row is tested once.
    	            row = (row + increment + max) % max;

    	        } while (row != startingRow);     	

    	        int matchSize = treePathCollection.size();
    	        
    	        // Copies the matches into an array in the order they were visited.
    	        TreePath[] treePathArray = new TreePath[matchSize];

    	        for (int k=0; k < matchSize; k++) {
    	        
    	         TreePath treePath = (TreePath) treePathCollection.get(k);
    	        
    	         treePathArray[k] = treePath; 
    	         
    	        }
    	         
    	        return treePathArray;
    	    }
    	}

	/**
	 * Every kind of document change re-checks the OK button, so its state follows typing and
	 * deletion in any field.
	 */
	public void insertUpdate(DocumentEvent e) {
		setButtonState();
	}

	public void changedUpdate(DocumentEvent e) {
		setButtonState();
		
	}

	public void removeUpdate(DocumentEvent e) {
		setButtonState();
		
	}
}
