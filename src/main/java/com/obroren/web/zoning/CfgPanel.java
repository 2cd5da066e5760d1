package com.obroren.web.zoning;

import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class CfgPanel extends TabPage
{
    private JLabel currentCfg = new ZLabel();
    private UIContextRenderer r_panel;
	public CfgPanel(String title)
	{
		super(title, false);

		commonButtons[0] = new CreateCfg();
		addButtonComponent(commonButtons[0], 0, 17);

		addSeparatorInButtonPanel();

		commonButtons[1] = new DeleteCfg();
		addButtonComponent(commonButtons[1], 0, 22);

		commonButtons[2] = new RenameCfg();
		addButtonComponent(commonButtons[2], 0, 27);

		setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
		remove(rightViewLabel);
		setRightViewTitle(res.getString("CFG_MEMBERS"));

        commonButtons[5] = new AddMember();
        addWideButtonComponent(commonButtons[5], 10, 13);

        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4], 13, 13);

        addSeparatorInButtonPanel();

        commonButtons[9] = new CopyCfg();
        addButtonComponent(commonButtons[9], 3, 17);
        commonButtons[6] = new AnalyzeConfig();
        addButtonComponent(commonButtons[6], 3, 22);
        commonButtons[8] = new ViewDeviceAccessibiltyMatrix();
        addButtonComponent(commonButtons[8], 3, 27);
        
        r_panel = new DefaultUIContextRenderer(
    	  	this, "ZA_Config_Panel");
    	r_panel.beforeActive();
	}

	public void refresh()
	{
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getCfgMemberSelectionModel();
		nameBoxModel = fabric.getCfgComboBoxModel();
		setCurrentCfgLabel();
		super.refresh();

        // Render panel
	  	r_panel.render();
        updateLabel();		
	}

    private void setCurrentCfgLabel()
    {
        String text = res.getString("CURRENT_ENABLED_CFG") +
                       fabric.getCurrentEnabledCFG();
        currentCfg.setText(text);
    }

	protected boolean isValidAddition(Object addtion)
	{
		try
		{
			ConfigurationMember m = (ConfigurationMember)addtion;
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

    protected void updateButtons()
    {
        super.updateButtons();
        boolean enable = true;
		Configuration cfg =
		  (Configuration) nameBox.getSelectedItem();
		if (cfg == null)
			enable = false;

		// Creating configurations is not allowed in McDATA Open Fabric mode.
		if (AccessController.getContext().getModeContext()
				.isModeOn(EMMode.Type.McDATAOpenFabric))
		{
			commonButtons[0].setEnabled(false);
			commonButtons[0].setToolTipText(
					"Operation not allowed in McDATA Open Fabric mode.");
		}
    }

    protected void updateRemoveButtons()
    {
        boolean enable = true;
        try
        {
            TreePath[] paths = rightView.getSelectionPaths();
            enable = paths.length > 0;
        }
        catch(Exception e) { enable = false; }
        commonButtons[4].setEnabled(enable);
    }

    protected void setToolTips()
    {
        nameBox.setToolTipText(nameBox.getSelectedItem() != null?
                               nameBox.getSelectedItem().toString() :
                               "List of all available Configurations");
        rightView.setToolTipText("Member list of the selected Configuration");
        leftView.setToolTipText("List of zones you can add to a Configuration");
    }

	class CreateCfg extends ActionButton
	{
		public CreateCfg()
		{
			super("CREATE_CFG", null,
			      "CREATE_CFG_TOOLTIP",
			      'o');
		}

		public void actionPerformed(ActionEvent eve)
		{
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg =
				new StringInputDialog(parent,
							  		  res.getString("CREATE_NEW_CFG"),
							  		  res.getString("CFG_NAME"),
							  		  		CfgPanel.this);
			if (dlg.showDialog()) {
				String name = dlg.getInputString();
				boolean tryagain = false;
			    do
				{
					try
					{
						tryagain = false;
						Configuration newCfg = fabric.createConfig(name);
						nameBox.addItem(newCfg);
						nameBox.setSelectedItem(newCfg);
						currentComboItem = newCfg;
			    		refreshRightTree();
					}
					catch(PendingZoneTransactionException e)
					{
						tryagain = TransactionAbortHandler.getInstance().
						          handle(ZoneAdministration.getInstance().getTopMostFrame(), e);
					}
					catch(StaleZoneTransactionException e)
					{
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
					}
					catch(Exception e)
					{
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
					}
			    } while (tryagain);

			    updateButtons();
					updateLabel();

			    ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();
			}
		}
	}

    class CopyCfg extends ActionButton
    {
        public CopyCfg()
        {
               super("COPY", null, "COPY_ZONECFG_TOOLTIP" , 'c');
        }

        public void actionPerformed(ActionEvent eve)
        {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            String dialogTitle = ProgramResource.getBundle().getString("COPY_ZONECFG_TOOLTIP");
            try
            {
                CopyZoneInfoDialog copyDialog = new CopyZoneInfoDialog(parent,
                                                                       dialogTitle,
                                                                       '\u0001',
                                                                       currentComboItem.toString()
                                                                       );
                if (copyDialog.isOkPressed())
                {
                    boolean tryagain = false;
                    do
                    {
                        try
                        {
                            tryagain = false;
                            copyZoneConfig(currentComboItem.toString(), copyDialog.getCopyName());
                            refreshRightTree();
                            updateButtons();
                    		updateLabel();
                        }
                        catch(PendingZoneTransactionException e)
                        {
                            tryagain = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), e);
                        }
                        catch(StaleZoneTransactionException e)
                        {
                            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                        }
                        catch(Exception e)
                        {
                            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                        }
                    } while (tryagain);
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

	class DeleteCfg extends ActionButton
	{
		public DeleteCfg()
		{
			super("DELETE_CFG", null,
			      "DELETE_CFG_TOOLTIP",
			      'd');
		}

		public void actionPerformed(ActionEvent eve)
		{
			if (currentComboItem == null) return;

			boolean isLiveDatabase = ZoneAdministration.isWebToolsUser() ||
			                          fabric.getZoneDbAttributes().isLive();
			if (!isLiveDatabase ||
          fabric.getCurrentEnabledCFG() != (Configuration)currentComboItem) {
      	String title = "Confirm Deleting Config";
      	String msg = "You are about to delete Config \"" +
      			(Configuration)currentComboItem + "\".\n" +
      			"Do you want to proceed?";
      	if (ZoneAdministration.showConfirmDialog(CfgPanel.this, msg, title)) {
					boolean tryagain = false;
			     do
					{
						try
						{
						    tryagain = false;
						    fabric.removeConfig((Configuration)currentComboItem);
						    nameBox.removeItem(currentComboItem);
						    currentComboItem = (Configuration)
				    			    		nameBox.getSelectedItem();
				    		refreshRightTree();
						}
						catch(PendingZoneTransactionException e)
						{
							tryagain = TransactionAbortHandler.getInstance().
							           handle(ZoneAdministration.getInstance().getTopMostFrame(), e);
						}
						catch(StaleZoneTransactionException e)
						{
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
						}
						catch(Exception e)
						{
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
						}
					} while (tryagain);

				    updateButtons();
						updateLabel();

				    ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();
				}
		    }
			else
            {
                JOptionPane.showMessageDialog(
                                        CfgPanel.this,
                                        res.getString("DELETE_ENABLED_CFG_NOT_ALLOWED"),
                                        "Error", JOptionPane.ERROR_MESSAGE);
            }
		}
	}

	class RenameCfg extends ActionButton
	{
		public RenameCfg()
		{
			super("RENAME_CFG", null,
			      "RENAME_CFG_TOOLTIP",
			      'n');
		}

		public void actionPerformed(ActionEvent eve)
		{
			if (currentComboItem == null) return;

			boolean isLiveDatabase = ZoneAdministration.isWebToolsUser() ||
			                          fabric.getZoneDbAttributes().isLive();

			if (!isLiveDatabase ||
          fabric.getCurrentEnabledCFG() != (Configuration)currentComboItem) {
				Frame parent =
			  		  		  ZoneAdministration.getInstance().getTopMostFrame();
		    	StringInputDialog dlg =
		    		new StringInputDialog(
		    		parent,
		    		res.getString("RENAME_CFG_TITLE"),
		    		res.getString("NEW_CFG_NAME"),
		    		currentComboItem.toString(),
		    		CfgPanel.this);
		    	if (dlg.showDialog()) {
						String name = dlg.getInputString();
						boolean tryagain = false;
				    do
						{
							try
							{
						    tryagain = false;
						    fabric.renameConfig((Configuration)currentComboItem, name);
						    nameBox.updateUI();
						 	  refreshComboBox();
							}
							catch(PendingZoneTransactionException e)
							{
								tryagain = TransactionAbortHandler.getInstance().
								           handle(ZoneAdministration.getInstance().getTopMostFrame(), e);
							}
							catch(StaleZoneTransactionException e)
							{
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
							}
							catch(Exception e)
							{
							    ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
							}
						} while (tryagain);
					}
        }
        else
        {
            JOptionPane.showMessageDialog(
                                    CfgPanel.this,
                                    res.getString("RENAME_ENABLED_CFG_NOT_ALLOWED"),
                                    "Error", JOptionPane.ERROR_MESSAGE);
        }
		}
	}

    protected void updateLabel()
    {
    	int count = rightView.getRowCount();
    	count = count > 0? count : 0;
    	if(count > 0)
    	{
            itemCountLabel.setText(
                    count + " Zone" +
                    (count > 1? "s." : ".") );
        }
    	else
    	{
            itemCountLabel.setText("");
        }
    }

	class AnalyzeConfig extends ActionButton
	{
		public AnalyzeConfig()
		{
			super("ANALYZE_CFG", null,
			      "ANALYZE_CFG_TOOLTIP",
			      'z');
		}

		public void actionPerformed(ActionEvent eve)
		{
			Configuration cfg =
				(Configuration)nameBox.getSelectedItem();
	        Frame parent =
				ZoneAdministration.getInstance().getTopMostFrame();
			if(cfg == null) {
                JOptionPane.showMessageDialog(parent, "No Configuration to analyze.");
			} else {
				int ret = JOptionPane.showConfirmDialog(parent,
						res.getString("REFRESH_FABRIC_BEFORE_CFG_ANALYSIS"),
						"Refresh Fabric", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (ret == JOptionPane.YES_OPTION) {
					try
					{
						ZoneAdministration.getInstance().refreshFabric();
					}
					catch(Exception e)
					{
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
					}
				} else if (ret == JOptionPane.CANCEL_OPTION) {
					return;
				}
				ZoneAnalysisDialog dlg = new ZoneAnalysisDialog(
						parent, cfg.toString() + " Analysis", cfg);
				dlg.show();
			}
		}
	}

    class AddMember extends ActionButton
    {
        public AddMember()
        {
                super("ADD_MEMBER", null,
                      "ADD_CFG_MEMBER_TOOLTIP",
                      'm');
        }

        public void actionPerformed(ActionEvent eve)
        {
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton
    {
        public RemoveMember()
        {
            super("REMOVE_MEMBER", null,
                  "REMOVE_CFG_MEMBER_TOOLTIP",
                  'r');
        }

        public void actionPerformed(ActionEvent eve)
        {
                removeMembers();
                updateLabel();
        }
    }

	class ViewDeviceAccessibiltyMatrix extends ActionButton
	{
		public ViewDeviceAccessibiltyMatrix()
		{
			super("VIEW_ACCESSIBILITY", null,
			      "VIEW_ACCESSIBILITY_MATRIX_TOOLTIP",
			      's');
		}

		public void actionPerformed(ActionEvent eve)
		{
			Configuration cfg =
				(Configuration)nameBox.getSelectedItem();
	        Frame parent =
				ZoneAdministration.getInstance().getTopMostFrame();
			if (cfg == null) {
				JOptionPane.showMessageDialog(parent,
						"No Configuration to draw the Initiator/Target " +
						"Accessibility Matrix.");
				return;
			}
			String title =
				"Initiator/Target Accessibility Matrix for Config: " +
				cfg.toString();
			Object obj[] = fabric.getWWNArray();
	   	if (obj == null || obj.length == 0) {
				InitiatorTargetMatrixDialog matrixDlg =
					new InitiatorTargetMatrixDialog(parent, title, cfg,
					            					  			new Vector());
				matrixDlg.show();
	   		return;
	   	}
			WWNSelectionDlg wwnDlg =
				new WWNSelectionDlg(parent, title + " - Devices Selection");
			if (wwnDlg.showDialog()) {
				obj = wwnDlg.getSelectedWWNs();
				Vector vec = new Vector();
				for (int i = 0; i < obj.length; i++)
					vec.add(obj[i]);
				InitiatorTargetMatrixDialog matrixDlg =
					new InitiatorTargetMatrixDialog(parent, title, cfg, vec);
				matrixDlg.show();
			}
		}
	}
}
