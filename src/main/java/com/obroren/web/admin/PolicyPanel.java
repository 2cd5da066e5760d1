package com.obroren.web.admin;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * One link-style button per policy panel sits on the left, and a CardLayout on the right shows the
 * chosen panel. A panel's display name is the single key shared by its button text, action
 * command, card name and both maps.
 */
public class PolicyPanel extends DocPanel implements ActionListener, SwitchAdminConstantsIf
{

    private final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    private static final Color BUTTON_FOREGROUND = new Color(22, 56, 124);
    private static final String BLANK_PAGE = "Blank_Panel";

    private JSplitPane splitPane;
    private JPanel buttonPanel;
    private JPanel rightComponent;
    private String currentVisiblePnlName;

    private CardLayout layout;
    private HashMap<String,DocPanel> panelMap;
    private HashMap<String,UIContextRenderer> rendererMap;   //renderer of each panel's button, keyed by panel name.
    private ArrayList<BButton> btnList;

    /**
     * On the first refresh() the first enabled panel is picked and shown; after that only the
     * panel already shown is refreshed.
     */
    private boolean isFirstTimeLaunched = true;


    /** Creates new form PolicyPanel */
    public PolicyPanel()
    {
        panelMap = new HashMap<String,DocPanel>();
        rendererMap = new HashMap<String,UIContextRenderer>();
        btnList = new ArrayList<BButton>();

        initComponents();
    }

    /**
     * Add the panel to panelMap and create a Button with same
     * name as that of the panel.Then it is added to respective
     * lists and panels.
     *
     * @param panel  DocPanel having security Policies.
     */
    public void addPolicyPanel(DocPanel panel)
    {
        // The display name keys the card, the button and both maps, so a second panel with an
        // already used name is ignored rather than replacing the first. A null panel is ignored
        // too.
        if(panel != null && panelMap.get(panel.getDisplayName()) == null)
        {
            panelMap.put(panel.getDisplayName(), panel);
            layout.addLayoutComponent(panel,panel.getDisplayName());
            rightComponent.add(panel,panel.getDisplayName());

            BButton btn = new BButton(panel.getDisplayName());
            btnList.add(btn);

            addRow(btn,buttonPanel);
            btn.addActionListener(this);
            // actionPerformed looks the panel up by this command, so it must equal the card and
            // map key.
            btn.setActionCommand(panel.getDisplayName());
            btn.setToolTipText(panel.getTip());
            prepareButton(btn);

            // panel.getType() is used as an index into SwitchAdminDocFactory.DocEntityIDs, so it
            // must lie within that array.
            UIContextRenderer r = new AbstractUIContextRenderer( btn,
                                                                SwitchAdminDocFactory.DocEntityIDs[panel.getType()])
            {

                // The listener hooks and the filter view are left empty; only the access level
                // changes the button.
                public void addStateChangeListener()
                {
                }

                public void removeStateChangeListener()
                {
                }

                public void renderReadOnlyView()
                {
                    renderView(PermissionType.ReadOnly);
                }

                public void renderNoAccessView()
                {
                    renderView(PermissionType.NoAccess);
                }

                public void renderFullAccessView()
                {
                    renderView(PermissionType.FullAccess);
                }

                public void renderFilterNeededView()
                {
                }

                // NoAccess disables and deselects the button so its panel cannot be chosen from
                // it. ReadOnly keeps it clickable and only adds a note to the tooltip. FullAccess
                // leaves it unchanged.
                private void renderView(PermissionType type)
                {
                    if ( type == PermissionType.NoAccess )
                    {
                        ( ( BButton ) getComponent() ).setEnabled( false );
                        ( ( BButton ) getComponent() ).setSelected( false );
                        DefaultUIContextRenderer.attachPermissionInToolTip((BButton)getComponent(), DefaultUIContextRenderer.NoAccess_Tip);
                    }
                    if ( type == PermissionType.ReadOnly )
                    {
                        DefaultUIContextRenderer.attachPermissionInToolTip((BButton)getComponent(), DefaultUIContextRenderer.ReadOnly_Tip);
                    }

                }
            };

            // The renderer is kept so finalize can call afterDeactive on it; beforeActive and
            // render apply the current permission to the button straight away.
            rendererMap.put(panel.getDisplayName(), r);
            r.beforeActive();
            r.render();
            layout.invalidateLayout(rightComponent);
            rightComponent.invalidate();
        }
    }

    /**
     * Removes the panels of the given type together with their buttons.
     *
     * @param    docType   type of the panel to be removed.
     */
    public void removePolicyPanel(int docType)
    {
        // Removal goes through the iterator so entries can be dropped while looping. Every panel
        // of this type is removed, not only the first.
        Iterator itr = panelMap.values().iterator();
        while(itr.hasNext())
        {
            DocPanel pnl = (DocPanel)itr.next();
            if(docType ==  pnl.getType())
            {
                rightComponent.remove(pnl);
                layout.removeLayoutComponent(pnl);
                itr.remove();
                // The button is found by matching its text to the panel's display name, ignoring
                // case.
                BButton btnToRemove = getButton(pnl.getDisplayName());
                btnList.remove(btnToRemove);
                buttonPanel.remove(btnToRemove);
            }
        }

    }

    /**
     * Shows the panel for which the command name matches.
     *
     * @param ae ActionEvent of the button.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String actionCommand = ae.getActionCommand();
        // verify may return the name of the panel already shown instead of the requested one, for
        // example when the user keeps unapplied changes; the card then stays where it was.
        currentVisiblePnlName = verify(actionCommand);

        setCursor(WAIT_CURSOR);
        layout.show(rightComponent,currentVisiblePnlName);
        refreshPanel(panelMap.get(currentVisiblePnlName));
        rightComponent.invalidate();
        setCursor(DEFAULT_CURSOR);
    }

    /**
     * Refreshes the panel which is currently visible.
     *
     */
    public void refresh()
    {
        if(isFirstTimeLaunched)
        {
            // No panel is shown yet on the first call, so one is chosen here rather than
            // refreshed.
            setPanelFromDoc();
            isFirstTimeLaunched = false;
        }
        else
            refreshPanel(panelMap.get(currentVisiblePnlName));

    }

    /**
     * The tab has no doc of its own: showing it shows its first panel the first time and refreshes
     * the shown one after, as refresh() does.
     */
    public void showContent()
    {
        refresh();
    }

    /**
     * Displays the panel of the first enabled button.
     */
    public void setPanelFromDoc()
    {

        // Buttons are in the order their panels were added, so the first added panel the user may
        // open is shown. If no button is enabled, nothing changes and currentVisiblePnlName keeps
        // its value.
        for(int i=0; i<btnList.size(); i++)
        {
            if(btnList.get(i).isEnabled())
            {
                String btnName = btnList.get(i).getText();
                layout.show(rightComponent,btnName);
                currentVisiblePnlName = btnName;
                DocPanel pnl = panelMap.get(currentVisiblePnlName);
                refreshPanel(pnl);
                break;
            }

        }
    }

    /**
     * It returns the tooltip of the panel.
     *
     * @return String giving the tooltip info.
     */
    public String getTip()
    {
        return "Security Policies Panel";
    }


    /**
     * It returns the name of the panel.
     *
     * @return String giving the name of the panel.
     */
    public String getDisplayName()
    {
        return "Security Policies";
    }

    /**
     *  Returns the panel of the specified docType.
     */
    public DocPanel getPanel(int docType)
    {
        // HashMap iteration order is not insertion order, so when several panels share a type,
        // which one comes back is not fixed. Returns null when no panel has the type.
        DocPanel panel = null;
        Iterator itr = panelMap.values().iterator();
        while(itr.hasNext())
        {
            DocPanel pnl = (DocPanel)itr.next();
            if(docType ==  pnl.getType())
            {
                panel = pnl;
                break;
            }
        }

        return panel;

    }

    /**
     * Shows up the passed panelName.
     *
     * @param panelName   Name of the panel to be shown.
     */
    public void showPanel(String panelName)
    {
        // Clicking the button goes through actionPerformed, so the unapplied-changes check runs as
        // it would for a user click. The name must match a button's text, ignoring case.
        if(panelName != null && panelName.length()>0)
            (getButton(panelName)).doClick();
    }

    /**
     * This method verifies that the Changes of the current
     * displayed panel have been applied or not.
     *
     * @throws ChangesNotAppliedException   If the changes are not applied
     * @throws DataFormatException If the data entered by the user is not
     *                             in proper format.
     */
    public void verifyApplied()
        throws ChangesNotAppliedException, DataFormatException
    {
        // Only the visible panel is checked; before any panel is shown there is nothing to check.
        if(currentVisiblePnlName != null && panelMap.get(currentVisiblePnlName) != null)
            panelMap.get(currentVisiblePnlName).verifyApplied();
    }

    /**
     * Deactivates the button renderers.
     */
    protected void finalize() throws Throwable
    {
        if ( rendererMap != null )
        {
            Iterator itr = rendererMap.keySet().iterator();
            while( itr.hasNext() )
            {
                rendererMap.get(itr.next().toString()).afterDeactive();
            }
        }
        super.finalize();
    }

    /**
     * No action needed here.
     *
     * @throws DataFormatException If data is not valid.
     */
    protected void setDocFromPanel()
    throws DataFormatException
    {

    }

    /**
     * Applies the changes of the displayed DocPanel.
     * @return  int result of the apply operation, 0 on success.
     */
    protected int apply()
    {
        // Stays 0 when the visible panel is neither a DistributionAdminPanel nor an
        // AuthPolicyPanel, so those panels report success without applying anything.
        int response = 0;
        try{
            getContext().setWaitCursor();
            // The action panel is turned off during the apply; it is turned back on, and the
            // cursor reset, in finally even when the apply throws.
            setActionPanel( false );
            if(getApplyButton() != null)
                getApplyButton().grabFocus();

            DocPanel currentPnl = panelMap.get(currentVisiblePnlName);

            if(currentPnl instanceof DistributionAdminPanel)
                response = ((DistributionAdminPanel)currentPnl).apply();
            else if(currentPnl instanceof AuthPolicyPanel)
                response = ((AuthPolicyPanel)currentPnl).apply();
        }
        catch (Exception e)
        {
            // After an error is shown, the response held at that point is returned, which is 0 if
            // the apply call itself threw.
            e.printStackTrace();
            BCloseOptionPane.showCloseOptionDialog(this,  e.getMessage(), "Error", JOptionPane.OK_OPTION);
            return response;
        }
        finally
        {
            getContext().setNormalCursor();
            setActionPanel( true );
        }
        return response;
    }

    /**
     * Verifies the constraints before leaving the panel.
     *
     * @param newPanelName  Name of the Panel to be shown.
     * @return String       Name of the Panel which is to be shown now.
     *                      If changes of the panel which is currently visible
     *                      are not acknowledged to be Applied or Discarded then
     *                      same panel is shown back again.
     */
    private String verify(String newPanelName)
    {
        String panelName = newPanelName;
        // Choosing the panel already shown skips the check; the comparison ignores case, as
        // getButton does.
        if(currentVisiblePnlName != null && currentVisiblePnlName.equalsIgnoreCase(newPanelName))
            return currentVisiblePnlName;

        int retOfDialog;
        DocPanel currentPnl = panelMap.get(currentVisiblePnlName);
        DocPanel newPnl = panelMap.get(newPanelName);

        try
        {
            // With no panel currently shown there is nothing to verify, so the switch goes ahead.
            if(currentPnl == null)
                return newPanelName;

            currentPnl.verifyApplied();
        }
        catch(ChangesNotAppliedException cnae)
        {
            retOfDialog = showDialog(currentPnl.getDisplayName() + ": Changes Not Applied", null);

            // 0: apply, 1: discard, otherwise stay on the current panel
            if(retOfDialog == 0)
            {
                // A non-zero apply result keeps the current panel. For panel types other than
                // these two, choosing apply applies nothing and the switch goes ahead.
                if(currentPnl instanceof DistributionAdminPanel)
                {
                    if( ((DistributionAdminPanel)currentPnl).apply() == 0)
                    {
                        refreshPanel(newPnl);
                        getContext().setQuickHelp(newPnl.getTip());
                    }
                    else
                    {
                        panelName = currentVisiblePnlName;
                        getContext().setQuickHelp(currentPnl.getTip());
                    }
                }
                else if(currentPnl instanceof AuthPolicyPanel)
                {
                    if( ((AuthPolicyPanel)currentPnl).apply() == 0)
                    {
                        refreshPanel(newPnl);
                        getContext().setQuickHelp(newPnl.getTip());
                    }
                    else
                    {
                        panelName = currentVisiblePnlName;
                        getContext().setQuickHelp(currentPnl.getTip());
                    }
                }
            }

            else if(retOfDialog == 1)
            {
                refreshPanel(newPnl);
                getContext().setQuickHelp(newPnl.getTip());
            }
            else
            {
                panelName = currentVisiblePnlName;
                getContext().setQuickHelp(currentPnl.getTip());
            }
        }
        catch (DataFormatException dfe)
        {
            // A format error is reported, and the requested name is still returned, so the switch
            // goes ahead.
            dfe.printStackTrace();
            BCloseOptionPane.showCloseOptionDialog(this,  dfe.getMessage(), "Error", JOptionPane.OK_OPTION);
        }

        return panelName;
    }

    private void initComponents()
    {

        setLayout(new BorderLayout());

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        splitPane.setDividerSize(8);
        splitPane.setOneTouchExpandable( true );
        splitPane.setDividerLocation(0.3);
        add(splitPane ,BorderLayout.CENTER);

        layout = new CardLayout();
        rightComponent = new JPanel(layout);
        rightComponent.setBorder(BorderFactory.createEtchedBorder());
        rightComponent.setMinimumSize( new Dimension( 100, 100 ) );

        JPanel blankPnl = new JPanel();
        // The blank card is added first, so CardLayout shows it until a policy panel is chosen.
        layout.addLayoutComponent(blankPnl,BLANK_PAGE);
        rightComponent.add(blankPnl,BLANK_PAGE);

        JScrollPane btnPnl = getWestPanel();
        btnPnl.setMinimumSize( new Dimension( 130, 100 ) );
        splitPane.setLeftComponent(btnPnl);
        splitPane.setRightComponent(rightComponent);

    }

    /**
     * Creates a collapsible panel holding the button panel.
     * @return JScrollPane as component.
     */
    private JScrollPane getWestPanel()
    {
        CollapsiblePanelContainer container = new CollapsiblePanelContainer(5);
        buttonPanel = new BPanel();
        buttonPanel.setBackground(new Color(255,255,255));
        CollapsiblePanel policyCollapsiblePanel = new CollapsiblePanel(buttonPanel, "Security Policies");

        container.add(policyCollapsiblePanel);
        container.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        return new JScrollPane(container);
    }

    /**
     * Sets the Font and foreground for the button.
     *
     * @param button    AbstractButton panel that has to be prepared.
     */
    private void prepareButton(AbstractButton button)
    {
        if (button != null)
        {
            button.setRolloverEnabled(true);

            if(button instanceof BButton)
            {
                BButton bButton = (BButton)button;
                bButton.makeLinkable(true);
                bButton.setForeground(BUTTON_FOREGROUND);
                bButton.setFont(button.getFont().deriveFont(Font.BOLD));
                bButton.setHorizontalAlignment(bButton.LEFT);
            }

        }
    }

    /**
     * Add the component in the panel, using the horizontal filler
     * constraints of BPanel.
     *
     * @param c     Component to be added.
     * @param p     panel in which the component is to be added.
     */
    private void addRow( JComponent c, JPanel p )
    {
        // The shared BPanel constraints are cloned so setting the insets does not change them for
        // other users.
        GridBagConstraints gbc = ( GridBagConstraints )
                                 BPanel.H_FILLER_CONSTRAINTS.clone();
        gbc.insets = new Insets( 2, 5, 2, 5 );
        p.add(c ,gbc );
        p.invalidate();
    }

    /**
     * Returns the button for the passed panelName.
     *
     * @param  btnName  name of the button to be returned.
     * @return BButton  button object corresponding to the btnName.
     */
    private BButton getButton(String btnName)
    {
        BButton btn = null;

        for(int i=0; i<btnList.size(); i++)
        {
            // Matching ignores case; null is returned when no button has this text.
            if(btnName.equalsIgnoreCase((btnList.get(i)).getText()))
            {
                btn = btnList.get(i);
                break;
            }
        }
        return btn;
    }

    /**
     * Refreshes the panel by calling its refresh method.
     * @param panel The panel which is to be refreshed.
     */
    private void refreshPanel(DocPanel panel)
    {
        // Each panel type is reloaded through its own method, EthernetIPSecAdminPanel through
        // setPanelFromDoc. A null panel or one of another type is left untouched.
        if(panel instanceof DistributionAdminPanel)
            ((DistributionAdminPanel)panel).refresh();
        else if(panel instanceof ACLAdminPanel)
            ((ACLAdminPanel)panel).refresh();
        else if(panel instanceof IPFilterAdminPanel)
            ((IPFilterAdminPanel)panel).refresh();
        else if(panel instanceof IPSecPolicyAdminPanel)
            ((IPSecPolicyAdminPanel)panel).refresh();
        else if(panel instanceof AuthPolicyPanel)
            ((AuthPolicyPanel)panel).refresh();
        else if(panel instanceof EthernetIPSecAdminPanel)
            ((EthernetIPSecAdminPanel)panel).setPanelFromDoc();
    }

}
