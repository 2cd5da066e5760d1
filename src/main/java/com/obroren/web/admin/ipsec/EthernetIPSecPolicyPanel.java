/*
 * Builds a Swing panel that lists the Ethernet IPSec configuration in six read-only tables and
 * lets the user add, edit, delete or flush entries. Selectors, transforms, SA proposals and SAs
 * sit on nested sub-tabs, while IKE policies and manual SADB entries have outer tabs of their own.
 * Each table has a fixed slot from 0 to 5, shared by the allTables and allActionPanels arrays, the
 * ActionButtonsPanel type and the digit that ends each button's action command. Button clicks
 * reach EthernetIPSecActionHandler, which decodes that digit to find the table, while selection
 * changes reach EthernetIPSecTableSelectionListener, which enables Edit and Delete. Rows are
 * loaded from the EthernetIPSecConfig singleton into per-table ArrayList models on the event
 * thread, and errors go both to a dialog and to the parent admin panel.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecConfig;
import com.obroren.dm.ip.ipsec.EthernetIPSecSA;
import com.obroren.dm.ip.ipsec.EthernetIPSecSADB;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPsecTransform;
import com.obroren.web.admin.EthernetIPSecAdminPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class is the main panel which displays the IPSec policies (
 * IPSec selectors, IPSec transforms, IPSec sa-proposals, IPSec sa ,IKE policies)
 * and actions on them (Add , Edit, Delete).
 * This is the parent panel for all the IPSec configuration operations
 */

public class EthernetIPSecPolicyPanel extends JPanel {

  /**
   * Outer pane with the IPSec, IKE and SA(Manual) tabs at indexes 0, 1 and 2; getTabPane builds it
   * once and then reuses it.
   */
  private JTabbedPane     policyTabPane;
  private JPanel          ikePolicyPanel;
  private JPanel          saManualPanel;
  private IPSecTab        ipsecTab;
  /**
   * The IKE and manual-SA tables sit directly on outer tabs in slots 4 and 5; the other four
   * tables belong to ipsecTab.
   */
  private BSortedTable    ikePolicyTable;
  private BSortedTable    saManualTable;
  /**
   * Declared as the TableModel interface, so the update and clear paths cast back to IKETableModel
   * or SAManualTableModel to reach updateTableModel and clearTableData.
   */
  private TableModel      ikePolicyTableModel;
  private TableModel      saManualTableModel;

  /**
   * Owner frame for the add/edit dialogs and the delete confirmation; it is null when the
   * two-argument constructor is used.
   */
  private Frame           parent;
  /**
   * Receives error text from handleError and the success message from the delete worker, through
   * showErrorMsg and showLogMsg.
   */
  private EthernetIPSecAdminPanel    parentPnl;
  /**
   * Tab shown when the pane is first built; TabChangeListener rewrites it on every switch, sub-tab
   * switches of the IPSec tab included.
   */
  private int             selectedTabIndex = 0;
  /**
   * One instance is shared by all six ActionButtonsPanels; it must exist before the tab pane is
   * built, because each panel keeps the reference it is handed.
   */
  private EthernetIPSecActionHandler actionButtonHandler;
  private EthernetIPSecTableSelectionListener tableSelectionListener;

  /**
   * Indexed by panel type: 0 selectors, 1 transforms, 2 SA proposals, 3 SAs, 4 IKE policies, 5
   * manual SADB entries. The action handler and selection listener look tables and button panels
   * up here by that index, so a new table needs a free slot and a longer array.
   */
  private BSortedTable allTables[];
  private BPanel       allActionPanels[];


  // Constructors

  /**
   * Constructor taking the parent frame, which is used as the owner of the
   * sub dialogs.
   */
  public EthernetIPSecPolicyPanel( Frame frm , EthernetIPSecAdminPanel pnl , String selectedTab ) {

    // Both arrays hold the six tables, and the panel builders called from initialize() fill every
    // slot.
    allTables = new BSortedTable[6];
    allActionPanels = new BPanel[6];

    parent = frm;
    parentPnl = pnl;
    // Maps the requested tab name to an outer tab index; for example "IKE" gives 1. Any other
    // string leaves the default 0, and for null the constant-first equals calls return false
    // instead of throwing.
    if ("IPSec".equals(selectedTab)) {
      selectedTabIndex = 0;
    }else if("IKE".equals(selectedTab)) {
      selectedTabIndex = 1;
    }else if ("SA".equals(selectedTab)) {
      selectedTabIndex = 2;
    }

    // Runs after parent and selectedTabIndex are set, because getTabPane reads selectedTabIndex to
    // choose the first visible tab.
    initialize();
  }

  /**
   * Delegates with a null frame, so dialogs opened from this panel get no owner frame.
   */
  public EthernetIPSecPolicyPanel( EthernetIPSecAdminPanel pnl , String selectedTab ){
    this(null , pnl , selectedTab);
  }


  /**
   * Reads the global enable flag from EthernetIPSecConfig on the calling thread; if the read
   * throws, the error is shown and false is returned.
   */
  public boolean isEthernetIPSecEnabled(){
    boolean isIPSecEnabled = false;
    try{
      isIPSecEnabled = EthernetIPSecConfig.getInstance().isEthernetIPSecEnabled();
    }catch(Exception e){
      handleError(e);
    }
    return isIPSecEnabled;
  }

  /**
   * Looks the switch up through AdvSwitchFactory and passes its WWN with the new flag. The wait
   * cursor is restored in finally, so it is reset even when the lookup or the call fails and the
   * error dialog appears.
   */
  public void setEthernetIPSecEnabled( boolean enable ){
    try{
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
      EthernetIPSecConfig.getInstance().setEthernetIPSecEnabled( enable , sw.getWwn() );
    }catch(Exception e ){
      handleError(e);
    }finally{
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Clears the manual SA entries on the switch named by its WWN. No table is reloaded here; the
   * SA(Manual) list changes on screen only when updateSAManualTab or refreshAction runs.
   */
  public void flushSADBEntries(){
    try{
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
      EthernetIPSecConfig.getInstance().flushManualSAEntries( sw.getWwn() );
    }catch( Exception e ){
      handleError( e );
    }finally{
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * This method will refresh all the tabs in the IPSec Panel
   */
  public void refreshAction(){
    // Each update call only queues work on the event thread, so this returns before any table is
    // reloaded; the six reloads then run in queue order.
    updateIPSecTab();
    updateIKEPolicyTab();
    updateSAManualTab();
  }

  /**
   * This method will call the actions on the tables present in the IPSec tab
   */
  public void updateIPSecTab(){
    // Reloads the four sub-tab tables in sub-tab order; each call queues its own event-thread
    // task.
    ipsecTab.updateSelectorTable();
    ipsecTab.updateTransformTable();
    ipsecTab.updateSAProposalTable();
    ipsecTab.updateSATable();
  }

  /**
   * This method updates the IKE Policy Tab with updated IKE Policies
   */
  public void updateIKEPolicyTab(){
    // Reload and repaint are queued on the event thread, where Swing models must be changed; a
    // failed fetch is reported through handleError and does not reach the caller.
    SwingUtilities.invokeLater( new Runnable(){
      public void run(){
        try{
          ((IKETableModel)ikePolicyTableModel).updateTableModel();
          // updateUI re-installs the table's look-and-feel delegate, so the table is redrawn with
          // the reloaded rows.
          ikePolicyTable.updateUI();
        }catch(Exception e){
          handleError(e);
        }
      }
    });
  }

  /**
   * This method updates the SA Manual Tab with updated SAs
   */
  public void updateSAManualTab(){
    SwingUtilities.invokeLater( new Runnable(){
      public void run(){
        try{
          ((SAManualTableModel)saManualTableModel).updateTableModel();
          saManualTable.updateUI();
          // Flush on slot 5 is enabled only while the reloaded table has at least one row, so 0
          // rows disables it. It runs after the reload in the same task, so the row count is
          // current.
          if( saManualTable.getRowCount() > 0 ){
            ((ActionButtonsPanel)allActionPanels[5]).setButtonEnabled( ActionButtonsPanel.FLUSH_BUTTON_NAME , true );
          }else{
            ((ActionButtonsPanel)allActionPanels[5]).setButtonEnabled( ActionButtonsPanel.FLUSH_BUTTON_NAME , false );
          }
        }catch(Exception e ){
          handleError(e );
        }
      }
    });
  }

  /**
   * Clears the data of all the tables in this panel.
   */
  public void clearAllTables(){
    // The IKE and SA(Manual) models are emptied in this task; the four IPSec sub-tab tables are
    // emptied by a separate task that clearIPSecTabTables queues right after.
    SwingUtilities.invokeLater( new Runnable(){
      public void run(){
        try{
         ((IKETableModel)ikePolicyTableModel).clearTableData();
         ikePolicyTable.updateUI();
         ((SAManualTableModel)saManualTableModel).clearTableData();
         saManualTable.updateUI();
        }catch(Exception e ){
          handleError( e );
        }
      }
    });
    ipsecTab.clearIPSecTabTables();
  }




// ***************************** PRIVATE METHODS ******************************

  /**
   * Initializes the UI components.This will build the entire UI for Policies
   * Management screen.
   *
   */
  private void initialize(){
    // The handler and selection listener are created before getTabPane, because the table builders
    // pass them to every button panel and selection model they create.
    setLayout( new BorderLayout() );
    actionButtonHandler = new EthernetIPSecActionHandler();
    tableSelectionListener = new EthernetIPSecTableSelectionListener();
    add( getTabPane() , BorderLayout.CENTER );
  }

  /**
   * Dynamically builds the tab pane which shows all the Policies listed
   * separated with tabs.
   * @return  JTabbedPane
   */
  private JTabbedPane getTabPane(){
    // The pane is built only on the first call; later calls return the same pane.
    if(policyTabPane == null ){
      policyTabPane = new JTabbedPane();

      policyTabPane.setTabPlacement( JTabbedPane.BOTTOM );
      // Registered before any tab is added, so the selection caused by the first addTab and the
      // later setSelectedIndex both go through TabChangeListener and update selectedTabIndex.
      policyTabPane.addChangeListener( new TabChangeListener() );

      // build IPSec Tab
      ipsecTab = new IPSecTab();

      // IPSecTab is built before the IKE and SA panels: its constructor fills slots 0 to 3 of
      // allTables and allActionPanels, and the next two builders fill slots 4 and 5.
      TitledPanel ipsecTP = new TitledPanel( ipsecTab , "IPSec Policies" );

      // build IKE policy tab
      TitledPanel ikeTP = new TitledPanel( getIKEPolicyPanel() , "IKE Policies" );

      // build SA manual tab
      TitledPanel saTP = new TitledPanel( getSAManualPanel() , "SA Policies" );


      // The tab order must match the index mapping in the constructor: IPSec 0, IKE 1, SA(Manual)
      // 2.
      policyTabPane.addTab( "IPSec" , null , ipsecTP , "View IPSec Policies"  );
      policyTabPane.addTab( "IKE" , null , ikeTP , "View IKE Policies"  );
      policyTabPane.addTab( "SA(Manual)" , null , saTP , "View SA Policies"  );

      // Opens the tab requested at construction, which is 0 unless "IKE" or "SA" was given.
      policyTabPane.setSelectedIndex( selectedTabIndex );
    }
    return policyTabPane;
  }

  /**
   * Generates the pannel which displays the IKE Policies.
   * @return JPanel
   */
  private JPanel  getIKEPolicyPanel(){
    // Each call creates a new panel, model and table and overwrites the fields; getTabPane calls
    // it only once.
    ikePolicyPanel = new JPanel( new BorderLayout() );
    ikePolicyTableModel  = new IKETableModel();
    ikePolicyTable = new BSortedTable( ikePolicyTableModel );
    ikePolicyTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );;
    JScrollPane jsp = new JScrollPane( ikePolicyTable );
    ikePolicyPanel.add( jsp , BorderLayout.CENTER );

    // Type 4 gives this panel the IKE tooltips and commands ending in _4, which the action handler
    // maps back to allTables[4].
    BPanel pnl= new ActionButtonsPanel( 4 , actionButtonHandler );
    ikePolicyPanel.add( pnl , BorderLayout.EAST );

    allTables[4] = ikePolicyTable;
    allActionPanels[4] = pnl  ;

    // The shared selection listener turns this table's selection into the Edit and Delete state of
    // allActionPanels[4].
    addTableSelectionListener( ikePolicyTable );
    return ikePolicyPanel;
  }

  /**
   * Generates the panel which displays the SA Manual Entries
   * @return JPanel
   */
  private JPanel getSAManualPanel(){
    // Same pattern as the IKE panel, in slot 5; its button panel shows Flush in place of Edit.
    saManualPanel = new JPanel( new BorderLayout() );
    saManualTableModel = new SAManualTableModel();
    saManualTable = new BSortedTable( saManualTableModel );
    saManualTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );;
    JScrollPane jsp = new JScrollPane( saManualTable );
    saManualPanel.add( jsp , BorderLayout.CENTER );

    BPanel pnl = new ActionButtonsPanel( 5 , actionButtonHandler );
    saManualPanel.add( pnl , BorderLayout.EAST );

    allTables[5] = saManualTable;
    allActionPanels[5] = pnl;

    addTableSelectionListener( saManualTable );
    return saManualPanel;
  }


  /**
   * Shows the error in a message dialog and in the parent panel.
   */
  private void handleError( Exception e ){
    // The message is the exception text after a leading space, so a null message becomes " null".
    // The same text goes to a modal dialog owned by this panel and to the parent admin panel.
    String errorDialogTitle = "Error";
    StringBuffer userMessage = new StringBuffer(" ");
    userMessage.append( e.getMessage() );
    JOptionPane.showMessageDialog(this, userMessage.toString(), errorDialogTitle,
          JOptionPane.ERROR_MESSAGE);
    parentPnl.showErrorMsg( userMessage.toString() );
  }

  private void addTableSelectionListener( BSortedTable table ){
    // Listens on the selection model rather than on the table; the listener later finds the table
    // again among the model's own listeners.
    table.getSelectionModel().addListSelectionListener( tableSelectionListener );
  }


  // Change listener for tab.
  private class TabChangeListener implements  ChangeListener{
        public void stateChanged( ChangeEvent evt )
        {
            // The source is whichever pane fired, the outer pane or the IPSec sub-tab pane, and
            // that pane's index is stored.
            JTabbedPane pane= ( JTabbedPane )evt.getSource();
            selectedTabIndex = pane.getSelectedIndex();
        }
    }


// ***************************** INNER CLASSES ********************************

  /**
   * This inner class is used to construct the panel which will show all the tabs
   * for IPSec policies
   */
  private class IPSecTab extends JPanel{

    private JTabbedPane  tabPane;
    private JPanel       selectorPanel;
    private JPanel       transformPanel;
    private JPanel       saProposalPanel;
    private JPanel       saPanel;

    private BSortedTable selectorTable;
    private BSortedTable transformTable;
    private BSortedTable saProposalTable;
    private BSortedTable saTable;
    
    private TableModel selectorTableModel;
    private TableModel transformTableModel;
    private TableModel saProposalTableModel;
    private TableModel saTableModel;
    

    /**
     * Each builder below fills one slot of the outer allTables and allActionPanels: selectors 0,
     * transforms 1, SA proposals 2, SAs 3.
     */
    public IPSecTab(){
      setLayout( new BorderLayout() );
      tabPane = new JTabbedPane();
      // Reuses the outer TabChangeListener, so choosing a sub-tab also sets the outer
      // selectedTabIndex to the sub-tab index, 0 to 3.
      tabPane.addChangeListener( new TabChangeListener() );

      // Build Selectors
      TitledPanel selectorTP= new TitledPanel( getSelectorPanel() , "IPSec Selectors" );
      // Build Transforms
      TitledPanel transformTP = new TitledPanel( getTransformPanel() , "Transforms" );
      // Build SA Proposal
      TitledPanel saProposalTP = new TitledPanel( getSAProposalPanel() , "SA Proposals" );
      // Build SA
      TitledPanel saTP = new TitledPanel( getSAPanel() , "SA" );

      // Sub-tabs are added in slot order, so each sub-tab index matches the slot of its table.
      tabPane.addTab( "Selectors" , null , selectorTP , "View IPSec Selectors"  );
      tabPane.addTab( "Transforms" , null , transformTP , "View Transforms"  );
      tabPane.addTab( "SA Proposals" , null , saProposalTP , "View SA Proposals"  );
      tabPane.addTab( "SA" , null , saTP , "View SAs"  );


      add( tabPane , BorderLayout.CENTER );
    }


    /**
     * Same queued reload as updateIKEPolicyTab, for the selector table; errors go through the
     * outer handleError.
     */
    public void updateSelectorTable(){
      SwingUtilities.invokeLater( new Runnable(){
        public void run(){
          try{
            ((SelectorTableModel)selectorTableModel).updateTableModel();
            selectorTable.updateUI();
          }catch(Exception e){
            EthernetIPSecPolicyPanel.this.handleError(e);
          }
        }
      });
    }

    public void updateTransformTable(){
      SwingUtilities.invokeLater( new Runnable(){
        public void run(){
          try{
            ((TransformsTableModel)transformTableModel).updateTableModel();
            transformTable.updateUI();
          }catch(Exception e){
            EthernetIPSecPolicyPanel.this.handleError(e);
          }
        }
      });
    }

    public void updateSAProposalTable(){
      SwingUtilities.invokeLater( new Runnable(){
        public void run(){
          try{
            ((SAProposalTableModel)saProposalTableModel).updateTableModel();
            saProposalTable.updateUI();
          }catch(Exception e){
            EthernetIPSecPolicyPanel.this.handleError(e);
          }
        }
      });
    }

    public void updateSATable(){
      SwingUtilities.invokeLater( new Runnable(){
        public void run(){
          try{
            ((SATableModel)saTableModel).updateTableModel();
            saTable.updateUI();
          }catch(Exception e){
            EthernetIPSecPolicyPanel.this.handleError(e);
          }
        }
      });
    }

    /**
     * Empties all four sub-tab models in one event-thread task; if one step throws, the tables
     * after it in the task keep their rows and the error is shown.
     */
    private void clearIPSecTabTables(){
      SwingUtilities.invokeLater( new Runnable(){
        public void run(){
          try{
            ((SelectorTableModel)selectorTableModel).clearTableData();
            selectorTable.updateUI();
            ((TransformsTableModel)transformTableModel).clearTableData();
            transformTable.updateUI();
            ((SAProposalTableModel)saProposalTableModel).clearTableData();
            saProposalTable.updateUI();
            ((SATableModel)saTableModel).clearTableData();
            saTable.updateUI();
          }catch(Exception e ){
            handleError(e );
          }
        }
      });
    }

    /**
     * This method generates the Panel which displays the selectors.
     * This panel shows the selectors in a table
     * @return JPanel
     */
    private JPanel getSelectorPanel(){
      // Builds the selector table with a type-0 button panel on its right, whose commands end in
      // _0.
      selectorPanel= new JPanel( new BorderLayout() );
      selectorTableModel  = new SelectorTableModel();
      selectorTable = new BSortedTable( selectorTableModel );
      selectorTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );;
      JScrollPane jsp = new JScrollPane( selectorTable );
      selectorPanel.add( jsp , BorderLayout.CENTER );

      BPanel pnl = new ActionButtonsPanel( 0 , actionButtonHandler );
      selectorPanel.add( pnl ,BorderLayout.EAST );

      allTables[0] = selectorTable;
      allActionPanels[0] = pnl;

      addTableSelectionListener( selectorTable );
      return selectorPanel;
    }

    /**
     * This method generates the Panel which displays the Transforms
     * This panel shows the transforms in a table
     * @return JPanel
     */
    private JPanel getTransformPanel(){
      // Transforms use slot 1, with the same layout as the selector panel.
      transformPanel = new JPanel( new BorderLayout() );
      transformTableModel = new TransformsTableModel();
      transformTable = new BSortedTable( transformTableModel );
      transformTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );;
      JScrollPane jsp = new JScrollPane( transformTable );
      transformPanel.add( jsp ,  BorderLayout.CENTER );

      BPanel pnl =  new ActionButtonsPanel( 1 , actionButtonHandler );
      transformPanel.add( pnl , BorderLayout.EAST );

      allTables[1] = transformTable;
      allActionPanels[1] = pnl;

      addTableSelectionListener( transformTable );
      return transformPanel;
    }

    /**
     * This method generates the Panel which displays the SA Proposals
     * This panel shows the SA Proposals in a table
     * @return JPanel
     */
    private JPanel getSAProposalPanel(){
      // SA proposals use slot 2, with the same layout as the selector panel.
      saProposalPanel = new JPanel( new BorderLayout() );
      saProposalTableModel = new SAProposalTableModel();
      saProposalTable = new BSortedTable( saProposalTableModel );
      saProposalTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );;
      JScrollPane jsp = new JScrollPane( saProposalTable );
      saProposalPanel.add( jsp , BorderLayout.CENTER );

      BPanel pnl = new ActionButtonsPanel( 2 , actionButtonHandler );
      saProposalPanel.add( pnl , BorderLayout.EAST );

      allTables[2] = saProposalTable;
      allActionPanels[2] =  pnl;

      addTableSelectionListener( saProposalTable );
      return saProposalPanel;
    }

    /**
     * This method generates the Panel which displays the SAs
     * This panel shows the SAs in a table
     * @return JPanel
     */
    private JPanel  getSAPanel(){
      // SAs use slot 3, with the same layout as the selector panel.
      saPanel= new JPanel( new BorderLayout() );
      saTableModel = new SATableModel();
      saTable = new BSortedTable( saTableModel );
      saTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );;
      JScrollPane jsp = new JScrollPane( saTable );
      saPanel.add( jsp , BorderLayout.CENTER );

      BPanel pnl = new ActionButtonsPanel( 3 , actionButtonHandler );
      saPanel.add( pnl , BorderLayout.EAST );

      allTables[3] = saTable;
      allActionPanels[3] = pnl;

      addTableSelectionListener( saTable );
      return saPanel;
    }

  }

  /**
   * This inner class handles the IPSec selector table model
   */
  private class SelectorTableModel  extends AbstractTableModel{

      /**
       * Row i of the table model is element i of this list, which updateTableModel replaces as a
       * whole.
       */
      private ArrayList<EthernetIPSecSelector> model ;
      private String colNames[];


      private SelectorTableModel(){
        super();
        model = new ArrayList<EthernetIPSecSelector>();
        // Six visible columns; getValueAt maps columns 0 to 5 to getters.
        colNames = new String[]{ "Name" , "Local" , "Remote" , "Direction" , "Protocol" , "Transform"};
      }

      public int getColumnCount(){
        return colNames.length;
      }

      public int getRowCount(){
        return model.size();
      }

      /**
       * Any column index outside 0 to 5 falls to default and returns the selector object itself.
       * The action handlers ask for column getColumnCount(), here 6, to get the domain object
       * behind a row. A row index outside the list throws IndexOutOfBoundsException.
       */
      public Object getValueAt( int rowIndex , int columnIndex ){
        Object val = null;
        EthernetIPSecSelector selector = model.get( rowIndex );
        switch( columnIndex ) {
          case 0:
            val = selector.getName();
            break;
          case 1:
            val = selector.getLocal();
            break;
          case 2:
            val = selector.getRemote();
            break;
          case 3:
            val = selector.getDirection();
            break;
          case 4:
            val = selector.getProtocol();
            break;
          case 5:
            val = selector.getTransformName();
            break;
          default:
            val = selector;
            break;
        }
        return val;
      }

      /**
       * Column numbers past the names, such as the object column 6, get an empty header.
       */
      public String getColumnName( int col ){
        if( col < colNames.length ){
          return colNames[ col ];
        }else{
          return "";
        }
      }

      /**
       * All cells are read-only; changes go through the add/edit dialogs and the delete path.
       */
      public boolean isCellEditable(int row , int col){
        return false;
      }


      /**
       * Clears, loads every selector from EthernetIPSecConfig and fires one change event. If the
       * fetch throws, the list is already empty, no event is fired and the exception goes to the
       * caller's handleError.
       */
      public void updateTableModel()throws Exception{
        model.clear();
        model.addAll( EthernetIPSecConfig.getInstance().getAllEthernetIPSecSelectors( true ) );
        fireTableDataChanged();
      }

      /**
       * Empties the rows without contacting the configuration.
       */
      public void clearTableData(){
        model.clear();
        fireTableDataChanged();
      }
  }

  /**
   * This inner class handles the IPSec Transform table model
   */
  private class TransformsTableModel extends AbstractTableModel{

    private ArrayList<EthernetIPsecTransform> model;
    private String colNames[];

    private TransformsTableModel(){
      super();
      model = new ArrayList<EthernetIPsecTransform>();
      // Seven columns, so the object column the handlers request is index 7.
      colNames = new String[]{ "Name" , "Action" , "Mode" , "Local" , "Remote" , "SA Proposal" , "IKE Policy"};
    }

    public int getColumnCount(){
      return colNames.length;
    }

    public int getRowCount(){
      return model.size();
    }

    /**
     * Same column-to-getter dispatch as the selector model; the default branch returns the
     * transform itself for the handlers.
     */
    public Object getValueAt( int rowIndex , int columnIndex ){
      Object val = null;
      EthernetIPsecTransform transform = model.get( rowIndex );
      switch( columnIndex ) {
        case 0:
          val = transform.getName();
          break;
        case 1:
          val = transform.getAction();
          break;
        case 2:
          val = transform.getMode();
          break;
        case 3:
          val = transform.getLocal();
          break;
        case 4:
          val = transform.getRemote();
          break;
        case 5:
          val = transform.getSaProposalName();
          break;
        case 6:
          val = transform.getIkeName();
          break;
        default:
          val = transform;
          break;
      }
      return val;
    }

    public String getColumnName( int col ){
      if( col < colNames.length ){
        return colNames[ col ];
      }else{
        return "";
      }
    }

    public boolean isCellEditable(int row , int col){
      return false;
    }

    /**
     * Full reload from getAllTransfoms, with the same clear, fetch, notify order and failure
     * behavior as the selector model.
     */
    public void updateTableModel()throws Exception{
      model.clear();
      model.addAll( EthernetIPSecConfig.getInstance().getAllTransfoms( true ) );
      fireTableDataChanged();
    }

    public void clearTableData(){
      model.clear();
      fireTableDataChanged();
    }
  }


  /**
   * This inner class handles the IPSec SA Proposal table model
   */
  private class SAProposalTableModel extends AbstractTableModel{

    private ArrayList<EthernetIPSecSAProposal> model;
    private String colNames[];

    private SAProposalTableModel(){
      super();
      model = new ArrayList<EthernetIPSecSAProposal>();
      // Four columns, so column 4 returns the proposal object.
      colNames = new String[]{ "Name" , "SAs Used" , "Lifetime (sec)" , "Lifetime (bytes)" };
    }

    public int getColumnCount(){
      return colNames.length;
    }

    public int getRowCount(){
      return model.size();
    }

    public Object getValueAt( int rowIndex , int columnIndex ){
      Object val = null;
      EthernetIPSecSAProposal saProposal = model.get( rowIndex );
      switch( columnIndex ) {
        case 0:
          val = saProposal.getName();
          break;
        case 1:
          val = saProposal.getSaName();
          break;
        case 2:
          val = saProposal.getLifeTimeInSec();
          break;
        case 3:
          val = saProposal.getLifeTimeInBytes();
          break;
        default:
          val = saProposal;
          break;
      }
      return val;
    }

    public String getColumnName( int col ){
      if( col < colNames.length ){
        return colNames[ col ];
      }else{
        return "";
      }
    }

    public boolean isCellEditable(int row , int col){
      return false;
    }

    /**
     * Reloads from getAllSAProposal in the same clear, fetch, notify order.
     */
    public void updateTableModel()throws Exception{
      model.clear();
      model.addAll( EthernetIPSecConfig.getInstance().getAllSAProposal( true ) );
      fireTableDataChanged();
    }

    public void clearTableData(){
      model.clear();
      fireTableDataChanged();
    }

  }


  /**
   * This inner class handles the IPSec SA table model
   */
  private class SATableModel extends AbstractTableModel{

    private ArrayList<EthernetIPSecSA> model;
    private String colNames[];

    private SATableModel(){
      super();
      model = new ArrayList<EthernetIPSecSA>();
      // Four columns; index 4 reaches the default branch and returns the EthernetIPSecSA.
      colNames = new String[]{ "Name" , "IPSec Protocol" , "Encryption Algo" , "Authentication Algo" };
    }

    public int getColumnCount(){
      return colNames.length;
    }

    public int getRowCount(){
      return model.size();
    }

    public Object getValueAt( int rowIndex , int columnIndex ){
      Object val = null;
      EthernetIPSecSA sa = model.get( rowIndex );
      switch( columnIndex ) {
        case 0:
          val = sa.getName();
          break;
        case 1:
          val = sa.getProtocol();
          break;
        case 2:
          val = sa.getEncAlgo();
          break;
        case 3:
          val = sa.getAuthAlgo();
          break;
        default:
          val = sa;
          break;
      }
      return val;
    }

    public String getColumnName( int col ){
      if( col < colNames.length ){
        return colNames[ col ];
      }else{
        return "";
      }
    }

    public boolean isCellEditable(int row , int col){
      return false;
    }

    /**
     * Reloads from getAllSAs in the same clear, fetch, notify order.
     */
    public void updateTableModel()throws Exception{
      model.clear();
      model.addAll( EthernetIPSecConfig.getInstance().getAllSAs( true ) );
      fireTableDataChanged();
    }

    public void clearTableData(){
      model.clear();
      fireTableDataChanged();
    }

  }


  /**
   * This inner class handles the IKE Policy table model
   */
  private class IKETableModel extends AbstractTableModel{

    private ArrayList<EthernetIKEPolicy> model;
    private String colNames[];

    private IKETableModel(){
      super();
      model = new ArrayList<EthernetIKEPolicy>();
      // Eleven columns, so the object column used by the handlers is index 11.
      colNames = new String[]{ "Name" , "Remote" , "Local Id" , "Remote Id" , "Encryption Algo" ,
              "Hash Algo", "Prf Algo" , "DH Group" , "Authentication Algo" , "Pre Shared Key"
              , "Version"};
    }

    public int getColumnCount(){
      return colNames.length;
    }

    public int getRowCount(){
      return model.size();
    }

    public Object getValueAt( int rowIndex , int columnIndex ){
      Object val = null;
      EthernetIKEPolicy ike = model.get( rowIndex );
      switch( columnIndex ) {
        case 0:
          val = ike.getName();
          break;
        case 1:
          val = ike.getRemote();
          break;
        case 2:
          val = ike.getLocalId();
          break;
        case 3:
          val = ike.getRemoteId();
          break;
        case 4:
          val = ike.getEncAlgo();
          break;
        case 5:
          val = ike.getHashAlgo();
          break;
        case 6:
          val = ike.getPrfAlgo();
          break;
        case 7:
          // The DH group is stored as a string; it is parsed to an int and turned into a display
          // name by EthernetIPSecAddEditDialog.getDHGroupName. A null or non-numeric value throws
          // NumberFormatException whenever column 7 is read.
          val = EthernetIPSecAddEditDialog.getDHGroupName( Integer.parseInt( ike.getDhGroup() ) );
          break;
        case 8:
          val = ike.getAuthAlgo();
          break;
        case 9:
          val = ike.getPreSharedKey();
          break;
        case 10:
          val= ike.getIkeVersion();
          break;
        default:
          val = ike;
          break;
      }
      return val;
    }

    public String getColumnName( int col ){
      if( col < colNames.length ){
        return colNames[ col ];
      }else{
        return "";
      }
    }

    public boolean isCellEditable(int row , int col){
      return false;
    }

    /**
     * Reloads from getAllEthernetIKEPolicies in the same clear, fetch, notify order as the other
     * models.
     */
    public void updateTableModel()throws Exception{
      model.clear();
      model.addAll( EthernetIPSecConfig.getInstance().getAllEthernetIKEPolicies( true ) );
      fireTableDataChanged();
    }

    public void clearTableData(){
      model.clear();
      fireTableDataChanged();
    }

  }

  /**
   * This inner class handles th SA Manual table model
   */
  private class SAManualTableModel extends AbstractTableModel{

    private ArrayList<EthernetIPSecSADB> model;
    private String colNames[];

    private SAManualTableModel(){
      super();
      model = new ArrayList<EthernetIPSecSADB>();
      // Seven columns with the SPI first; column 7 returns the EthernetIPSecSADB entry for the
      // delete handler.
      colNames = new String[]{ "SPI" , "Local" , "Remote" , "Protocol" , "Mode" , "Encryption Algo"
              , "Authentication Algo"};
    }

    public int getColumnCount(){
      return colNames.length;
    }

    public int getRowCount(){
      return model.size();
    }

    public Object getValueAt( int rowIndex , int columnIndex ){
      Object val = null;
      EthernetIPSecSADB sadb = model.get( rowIndex );
      switch( columnIndex ) {
        case 0:
          val = sadb.getSpi();
          break;
        case 1:
          val = sadb.getLocal();
          break;
        case 2:
          val = sadb.getRemote();
          break;
        case 3:
          val = sadb.getProtocol();
          break;
        case 4:
          val = sadb.getMode();
          break;
        case 5:
          val = sadb.getEncAlgo();
          break;
        case 6:
          val = sadb.getAuthAlgo();
          break;
        default:
          val = sadb;
          break;
      }
      return val;
    }

    public String getColumnName( int col ){
      if( col < colNames.length ){
        return colNames[ col ];
      }else{
        return "";
      }
    }

    public boolean isCellEditable(int row , int col){
      return false;
    }

    /**
     * Reloads SADB entries from getAllSADB; updateSAManualTab then uses the new row count to
     * enable or disable Flush.
     */
    public void updateTableModel()throws Exception{
      model.clear();
      model.addAll( EthernetIPSecConfig.getInstance().getAllSADB( true ) );
      fireTableDataChanged();
    }

    public void clearTableData(){
      model.clear();
      fireTableDataChanged();
    }
  }


  /**
   * This class handles the various buttons present in the IPSec panel
   */
  private class ActionButtonsPanel extends BPanel{

    /**
     * The button names also serve as action-command prefixes: the handler tests command.startsWith
     * against them, and setButtonEnabled finds buttons by them.
     */
    public static final String ADD_BUTTON_NAME    = "Add...";
    public static final String EDIT_BUTTON_NAME   = "Edit...";
    public static final String DELETE_BUTTON_NAME = "Delete";
    public static final String FLUSH_BUTTON_NAME  = "Flush";

    /**
     * Slot index 0..5 matching allTables; it picks the tooltips and the digit that ends each
     * command.
     */
    private int                   panelType;
    private ActionListener        actionHandler;
    private BFoldableActionBar    buttonBar;
    private JButton               addBtn;
    private JButton               deleteBtn;
    private JButton               editBtn;
    private UIContextRenderer     r_addBtn;
    private UIContextRenderer     r_editBtn;
    private UIContextRenderer     r_deleteBtn;
    private String                addTooltip;
    private String                editTooltip;
    private String                deleteTooltip;
    private String                addCommand;
    private String                editCommand;
    private String                deleteCommand;


    /**
     * Builds a vertical column of Add, Edit (Flush for type 5) and Delete buttons in a GridBag
     * layout, each wired to the shared handler.
     */
    public ActionButtonsPanel( int type , ActionListener handler ){
      panelType      = type;
      actionHandler  = handler;
      buttonBar = new BFoldableActionBar();

      // Each command is the button name, "_" and the type digit, for example "Delete_4" for the
      // IKE panel. The handler reads only the last character, so types must stay single digits. A
      // type outside 0..5 leaves tooltips and commands null.
      switch( panelType ){
        case 0:
          addTooltip    = "Add a IPSec Selector";
          addCommand    = "Add..._0";
          editTooltip   = "Edit a IPSec Selector";
          editCommand   = "Edit..._0";
          deleteTooltip = "Delete IPSec Selector(s)";
          deleteCommand = "Delete_0";
          break;
        case 1:
          addTooltip    = "Add a IPSec Transform";
          addCommand    = "Add..._1";
          editTooltip   = "Edit a IPSec Transform";
          editCommand   = "Edit..._1";
          deleteTooltip = "Delete IPSec Transform(s)";
          deleteCommand = "Delete_1";
          break;
        case 2:
          addTooltip    = "Add a IPSec SA Proposal";
          addCommand    = "Add..._2";
          editTooltip   = "Edit a IPSec SA Proposal";
          editCommand   = "Edit..._2";
          deleteTooltip = "Delete IPSec SA Proposal(s)";
          deleteCommand = "Delete_2";
          break;
        case 3:
          addTooltip    = "Add a IPSec SA";
          addCommand    = "Add..._3";
          editTooltip   = "Edit a IPSec SA";
          editCommand   = "Edit..._3";
          deleteTooltip = "Delete IPSec SA(s)";
          deleteCommand = "Delete_3";
          break;
        case 4:
          addTooltip    = "Add a IKE Policy";
          addCommand    = "Add..._4";
          editTooltip   = "Edit a IKE Policy";
          editCommand   = "Edit..._4";
          deleteTooltip = "Delete IKE Policy(s)";
          deleteCommand = "Delete_4";
          break;
        case 5:
          addTooltip    = "Add a SADB entry";
          addCommand    = "Add..._5";
          // For type 5 the second button's tooltip describes flushing, while its command keeps the
          // Edit prefix, which routes it through the handler's Edit branch.
          editTooltip   = "Flush SADB entries";
          editCommand   = "Edit..._5";
          deleteTooltip = "Delete SADB entry(s)";
          deleteCommand = "Delete_5";
          break;
        default:
          break;
      }

      // The buttons are created through buttonBar, so later enable and disable calls by name reach
      // them, and are then placed in this panel's grid.
      addBtn = buttonBar.addActionButton(ADD_BUTTON_NAME, addTooltip, addCommand , 'A' , actionHandler);
      if( type != 5 ){
        
        editBtn = buttonBar.addActionButton( EDIT_BUTTON_NAME ,
                                              editTooltip,
                                              editCommand,
                                              'E',
                                              actionHandler );
        
      }else{
        editBtn = buttonBar.addActionButton( FLUSH_BUTTON_NAME ,
                editTooltip,
                editCommand,
                'F',
                actionHandler );
      }
      deleteBtn = buttonBar.addActionButton(DELETE_BUTTON_NAME, deleteTooltip, deleteCommand , 'D' , actionHandler);

      GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Insets and ipadx add a margin and extra width to each button; NORTH anchoring with
        // HORIZONTAL fill stacks them at the top at equal width.
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.ipadx = 20;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // The buttons take rows 0, 1 and 2 of column 0.
        int row = 0;
        gbc.gridx = 0;
        gbc.gridy = row;
        add(addBtn, gbc);
        r_addBtn = new DefaultUIContextRenderer( addBtn , "SA_EthernetIPSec_Add_Btn" );
        r_addBtn.beforeActive();
        row++;
        gbc.gridy = row;
        add(editBtn, gbc);
        // The second button starts disabled: Edit waits for a one-row selection, and Flush waits
        // for updateSAManualTab to find at least one row.
        if( type != 5 ){
          buttonBar.setButtonEnabled( EDIT_BUTTON_NAME , false );
          r_editBtn = new DefaultUIContextRenderer( editBtn , "SA_EthernetIPSec_Edit_Btn" );
          r_editBtn.beforeActive();
        }else{
          buttonBar.setButtonEnabled( FLUSH_BUTTON_NAME , false );
          r_editBtn = new DefaultUIContextRenderer( editBtn , "SA_EthernetIPSec_Delete_Btn" );
          r_editBtn.beforeActive();
        }
        row++;
        gbc.gridy = row;
        add(deleteBtn, gbc);

        // The glue in row 3 takes all spare space with weights of 1, which keeps the buttons
        // pinned to the top.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        row++;
        gbc.gridy = row;
        add(Box.createGlue(), gbc);

        // Delete starts disabled until the selection listener sees at least one selected row; Add
        // stays enabled.
        buttonBar.setButtonEnabled( DELETE_BUTTON_NAME , false );
        r_deleteBtn = new DefaultUIContextRenderer( deleteBtn , "SA_EthernetIPSec_Delete_Btn" );
        r_deleteBtn.beforeActive();
    }


    /**
     * This method will enable the button depending upon the flags set
     */
    public void setButtonEnabled( String buttonName, boolean enable){
        // Delegates to buttonBar by label, so the name must be one of the four button name
        // constants.
        buttonBar.setButtonEnabled(buttonName, enable);
    }
    
  }


  /**
   * This class handles the actions done on the tables present in the IPSec Panel
   */
  private class EthernetIPSecActionHandler implements ActionListener{

    /**
     * Handles every button of the six panels: it decodes the panel type, picks a dialog size and
     * label, then runs the Add, Edit/Flush or Delete branch whose name starts the command.
     */
    public void actionPerformed( ActionEvent ae ){
      String command = ae.getActionCommand();

      try{
        // The last character of the command is the panel type; for "Edit..._4" it is 4, which
        // gives width 420, height 520 and the label " IKE Policy". A command that does not end in
        // a digit throws NumberFormatException, which is caught below and shown.
        int width  = 0;
        int height = 0;

        //find the type
        int type = Integer.parseInt( command.substring( command.length() - 1 ) );
        String policyName = "";

        // Labels begin with a space so they can be appended straight to "Add", "Edit" and the
        // delete messages.
        switch( type ){
          case 0:
            width = 400;
            height = 280;
            policyName = " Selector";
            break;
          case 1:
            width = 400;
            height = 300;
            policyName = " Transform";
            break;
          case 2:
            width = 400;
            height= 300;
            policyName = " SA-Proposal";
            break;
          case 3:
            width = 400;
            height = 260;
            policyName = " SA";
            break;
          case 4:
            width = 420;
            height = 520;
            policyName = " IKE Policy";
            break;
          case 5:
            width = 400;
            height= 500;  
            policyName = " Manual-SA";
            break;
          // An unknown type gets a zero-sized dialog and an empty label.
          default:
            width = 0;
            height = 0;
            break;
        }

        // Add ...
        if( command.startsWith( ActionButtonsPanel.ADD_BUTTON_NAME) ){
          // Add opens a new dialog for the type with no object to edit; create() builds it before
          // showDialog() shows it.
          EthernetIPSecAddEditDialog dialog = new EthernetIPSecAddEditDialog(parent, width, height,
                  "Add" + policyName, parentPnl , type , 11 );
            dialog.create();
            dialog.showDialog();
        }
        // Edit ....
        if( command.startsWith( ActionButtonsPanel.EDIT_BUTTON_NAME) ){
          // Edit takes the table from allTables by type and fetches the row's domain object by
          // asking for column getColumnCount(), which every model answers from its default branch
          // with the whole object.
          if( type != 5 ){
            // The IKE edit dialog is shorter than the IKE add dialog: 320 instead of 520.
            if( type == 4 ){
              height = 320;
            }

            BSortedTable table = allTables[type];
            Object selectedObj = table.getTableSorter().getTableModel().getValueAt(table.getSelectedRow(),
                                           table.getTableSorter().getTableModel().getColumnCount());
            EthernetIPSecAddEditDialog dialog = new EthernetIPSecAddEditDialog(parent, width, height,
                        "Edit" + policyName, parentPnl ,  type ,  10 );
            // The selected object is handed to the dialog before create() builds it.
            dialog.setObjectForEditing( (DomainObject)selectedObj );
            dialog.create();
            dialog.showDialog();
          }else{
            //the SA manual panel carries the edit command on its Flush button,
            //so the entries are flushed from the SADB.
            flushSADBEntries();
          }
        }

        // Delete ....
        if( command.startsWith( ActionButtonsPanel.DELETE_BUTTON_NAME) ){
          // Selected rows are turned into domain objects on the event thread before the
          // confirmation, so the list matches the selection at click time.
          ArrayList<DomainObjectI> selectedObjects = new ArrayList<DomainObjectI>();

          BSortedTable table = allTables[type];
          int selectedRows[] = table.getSelectedRows();
          for( int i = 0 ; i < selectedRows.length ; i++ ){
              selectedObjects.add(( DomainObjectI ) table.getTableSorter().getTableModel().
                              getValueAt( selectedRows[i] , table.getTableSorter().getTableModel().getColumnCount() ));
          }

          // The count is the number of selected rows; for example, 3 rows on the IKE tab give
          // "delete 3 IKE Policy entry(s)".
          int res = JOptionPane.showConfirmDialog( parent ,
                                            "Are you sure you want to delete " + selectedRows.length + policyName + " entry(s)" ,
                                            "Confirmation" ,
                                             JOptionPane.YES_NO_OPTION );
          if( res == JOptionPane.YES_OPTION ){
            // The label is copied into a final local so the worker's inner classes can read it.
            final String name = policyName;
            // Saving runs on a separate thread so the event thread stays free; each Swing call
            // from the worker is queued back with invokeLater.
            Thread workerThread = new Thread(new Runnable(){
               public void run(){
                for( DomainObjectI dObj : selectedObjects ){
                  // Every selected object is given state 3 before the save call, which then
                  // receives the whole list at once.
                  dObj.setObjectState( 3 );
                }
                StringBuffer sb = new StringBuffer("Failed deletion of entires ");
                boolean isError = false;
                String errMsg = "";

                try{
                  SwingUtilities.invokeLater( new Runnable(){
                    public void run(){
                      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                  });
                  // One saveObjects call handles all marked objects; failures are then read back
                  // object by object.
                  EthernetIPSecConfig.getInstance().saveObjects( selectedObjects );
                  //check if any object has error...
                 for( DomainObjectI obj : selectedObjects ){
                    // Keys of all failed objects are collected in sb, but errMsg keeps only the
                    // message of the last one that failed.
                    if( obj.hasError() ){
                      isError = true;
                      errMsg  = obj.getSelfError().getError().getMessage();
                      sb.append( obj.getKey() + " " );
                    }
                  }

                  // The affected table is reloaded whether or not some deletions failed, so
                  // removed rows disappear even when others remain.
                  switch( type ){
                    case 0:
                      ipsecTab.updateSelectorTable();
                      break;
                    case 1:
                      ipsecTab.updateTransformTable();
                      break;
                    case 2:
                      ipsecTab.updateSAProposalTable();
                      break;
                    case 3:
                      ipsecTab.updateSATable();
                      break;
                    case 4:
                      updateIKEPolicyTab();
                      break;
                    case 5:
                      updateSAManualTab();
                      break;
                    default:
                      break;
                  }

                  // Failures are thrown into the catch below so they reach handleError on the
                  // event thread; on success the logged count is the number of selected objects.
                  if( isError ){
                    throw new Exception( errMsg + "\n " + sb.toString() );
                  }else{
                    final String logMsg = selectedObjects.size() + name + " entry(s) deleted successfully";
                    SwingUtilities.invokeLater( new Runnable(){
                      public void run(){
                        parentPnl.showLogMsg( logMsg );
                      }
                    });
                  }
                }catch( final Exception e ){
                  SwingUtilities.invokeLater( new Runnable(){
                    public void run(){
                      handleError( e );
                    }
                  });
                }finally{
                  // The cursor reset is queued after the wait-cursor task, so the panel ends with
                  // the default cursor.
                  SwingUtilities.invokeLater( new Runnable(){
                    public void run(){
                      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                  });
                }
              }
            });
            workerThread.start();
          }
        }
      }catch( Exception e ){
        // Catches failures from the event-thread part, such as a command that does not end in a
        // digit or a failed cast of the selected object; the worker thread handles its own errors.
        handleError( e );
      }
    }
  }

  /**
   * This class enables or disables the buttons present in the IPSec Panel
   * based on the selection in the table.
   */
  private class EthernetIPSecTableSelectionListener implements ListSelectionListener{

     /**
      * Enables Edit only for exactly one selected row and Delete for one or more, on the button
      * panel of whichever table fired.
      */
     public void valueChanged(ListSelectionEvent event){
        Object source = event.getSource();
        BSortedTable sourceTable = null;
        // The event comes from the selection model, not the table; JTable registers itself as a
        // listener on its own selection model, so the table is found by scanning the model's
        // listeners for a BSortedTable.
        if( source instanceof DefaultListSelectionModel ){
          Object listeners[] =((DefaultListSelectionModel)source).getListSelectionListeners();
          for( int k = 0 ; k < listeners.length ; k++ ){
            if( listeners[k] instanceof BSortedTable ){
              sourceTable = ( BSortedTable )listeners[k];
              break;
            }
          }
        }

       if( sourceTable != null ){
        // If the table is not in allTables, idx stays 0 and the selector panel's buttons are the
        // ones updated.
        int idx = 0;
        for( int i = 0 ; i < allTables.length ; i++ ){
          if( sourceTable == allTables[i] ){
            idx = i;
            break;
          }
        }
        
        int selectedRows[] = sourceTable.getSelectedRows();
        BPanel actionPnl = allActionPanels[idx];
        ((ActionButtonsPanel)actionPnl).setButtonEnabled( ActionButtonsPanel.EDIT_BUTTON_NAME , false );
        ((ActionButtonsPanel)actionPnl).setButtonEnabled( ActionButtonsPanel.DELETE_BUTTON_NAME , false );
        // Both buttons are disabled first and then re-enabled by count: 1 row enables Edit and
        // Delete, 3 rows enable only Delete, and 0 rows leave both off.
        if( selectedRows.length == 1 ){
          ((ActionButtonsPanel)actionPnl).setButtonEnabled( ActionButtonsPanel.EDIT_BUTTON_NAME , true );
        }
        if( selectedRows.length > 0 ){
          ((ActionButtonsPanel)actionPnl).setButtonEnabled( ActionButtonsPanel.DELETE_BUTTON_NAME , true );
        }
       }
     }

  }

}
