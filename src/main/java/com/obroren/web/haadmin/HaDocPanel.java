/*
 * Builds the high-availability admin screen: a summary strip on top, a tab pane with a service
 * panel and a CP panel, and a button row with Synchronize Services, Initiate Failover and the
 * shared reset and audit buttons. A button click sets a transient flag, asks for confirmation
 * through applyNoResp, then clears the flag in both the panel and the HaDoc, so each request goes
 * out once. When a changed HaDoc arrives, setPanelFromDoc pushes it into the summary and every tab
 * and recomputes which buttons are enabled. The access renderers re-render both action buttons on
 * every setPanelFromDoc call.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class HaDocPanel extends DocPanel implements ActionListener, HaAdminConstantsIf {
	
	/**
	 * Each tab is cast to HaPanel in refreshAllPanel, so only HaPanel components may be added
	 * here.
	 */
	private JTabbedPane tabPane;
	private int oldIndex;
        private final String dateFormat ="EEE MMM d yyyy, h:mm a zzz";
        /**
         * Besides showing status, the summary decides through getFailoverAllowed whether the
         * failover button may be enabled.
         */
        private HaSummaryPanel summary;
	private JButton forceFailoverButton;
	private JButton syncImagesButton;
        /**
         * Each renderer ties one action button to an access key: beforeActive at construction,
         * render on every setPanelFromDoc, afterDeactive in finalize.
         */
        private UIContextRenderer r_forceFailoverButton;
        private UIContextRenderer r_syncImagesButton;

	/**
	 * Request flags are true only between a button click and clearTransient; setDocFromPanel
	 * copies them into the HaDoc.
	 */
	private boolean isForceFailover = false;
	private boolean isSyncServices = false;
        private final String FORCEFAILOVER="Initiate Failover";
        private final String SYNCSERVICES="Synchronize Services";
        private final String DISPLAY_NAME = "HA Admin";
        private final String TIP_TEXT="High Availability";
	
    
    public HaDocPanel() {
	    setLayout(new BorderLayout());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
        showInitialContent();
	}
        
        private JPanel getNorthPanel() {
            JPanel np = new JPanel(new BorderLayout());
	    np.setBorder(new EtchedBorder());
            summary = new HaSummaryPanel();
	    np.add(summary);
	    return np;
        }
        
        private JPanel getCenterPanel() {
            JPanel tp = new JPanel(new GridLayout());
	    HaServicePanel hsp = new HaServicePanel();
	    HaCpPanel hcp = new HaCpPanel();
	    tabPane = new JTabbedPane();
	    tabPane.addTab(hsp.getDisplayName(),null,hsp,hsp.getTip());
	    tabPane.addTab(hcp.getDisplayName(),null,hcp,hcp.getTip());
	    tabPane.setSelectedIndex(0);
            tp.add(tabPane);
            return tp;
        }
        
        private JPanel getSouthPanel() {
            JPanel sp = new JPanel (new FlowLayout(FlowLayout.RIGHT));
            sp.setBorder(new EmptyBorder(new Insets(10,0,10,0)));

	    syncImagesButton = new JButton(SYNCSERVICES);
	    syncImagesButton.setToolTipText("Synchronize standby services");
	    syncImagesButton.setActionCommand(SYNCSERVICES);
	    syncImagesButton.addActionListener(this);
	    sp.add(syncImagesButton);

	    forceFailoverButton = new JButton(FORCEFAILOVER);
	    forceFailoverButton.setToolTipText("Failover to the standby CP and services");
	    forceFailoverButton.setActionCommand(FORCEFAILOVER);
	    forceFailoverButton.addActionListener(this);
	    sp.add(forceFailoverButton);

	    BitSet membership = getEmptyCommonButtons();
	    membership.set(2);//resetButton
	    membership.set(4);//auditButton
	    appendCommonButtons(sp, membership);
	    // Both action buttons start disabled; only refreshAllPanel enables them, once a doc
	    // reports summary status 1 or 2.
	    setAllButtons(false);
	    // UI restriction begin
	    r_forceFailoverButton = new DefaultUIContextRenderer(forceFailoverButton, "HA_InitiateFailover_Btn");
	    r_forceFailoverButton.beforeActive();
	    r_syncImagesButton = new DefaultUIContextRenderer(syncImagesButton, "HA_SyncService_Btn");
	    r_syncImagesButton.beforeActive();
            return sp;
        }
        
        private void showInitialContent() {
        }
        
        public String getModuleName() {
            return DISPLAY_NAME;
        }

       protected void clearTransient() {
	  isForceFailover = false;
	  isSyncServices = false;
       }

      public void setActionPanel(boolean active) {
       }

      protected void refresh() {
	  HaDoc doc = (HaDoc)getDoc();
	  // The doc is marked for a forced refresh before the inherited refresh runs, so that refresh
	  // sees the flag.
	  doc.setForceRefresh();
	  super.refresh();
       }

      protected void setDocFromPanel() throws DataFormatException {
	  HaDoc doc = (HaDoc)getDoc();
	  doc.setForceFailover(new Boolean(isForceFailover));
	  doc.setSyncServices(new Boolean(isSyncServices));
	  Debug.print("setDocFromPanel: doc.getForceFailover = " + doc.getForceFailover());
	  Debug.print("setDocFromPanel: doc.getSyncServices = " + doc.getSyncServices());
       }
    
     public void setPanelFromDoc() {
	  HaDoc hd = (HaDoc)getDoc();
	  // Panels are rebuilt only when the doc reports a change, but access rendering below runs
	  // every time, so restrictions are reapplied after refreshAllPanel may have re-enabled a
	  // button.
	  if(hd.isDocChanged()){
	     refreshAllPanel(hd);
	  }
	  r_forceFailoverButton.render();
	  r_syncImagesButton.render();
       }

        public void actionPerformed(ActionEvent ae) {
	   // -8 is not JOptionPane.OK_OPTION, so if the command matches neither button the buttons
	   // keep their state.
	   int rc = -8;
	   ((HaAdminContextIf)getContext()).stopTimer();
	   if(ae.getActionCommand().equals(FORCEFAILOVER)) {
	     Debug.print("actionPerformed: FORCEFAILOVER"); 
	     // The flag is set before applyNoResp so that any setDocFromPanel call made while applying
	     // copies true into the doc.
	     isForceFailover = true;
	     rc = applyNoResp("Warning",
		 "WARNING: Initiate Failover will change the active CP.\n" +
	         "The current session will be invalidated.\n" + 
		 "Do you want to proceed?", true);
	   } else if(ae.getActionCommand().equals(SYNCSERVICES)) {
	     Debug.print("actionPerformed: SYNCSERVICES");
	     isSyncServices = true;
	     rc = applyNoResp("Warning", 
	      	         "WARNING: All standby services will be synchronized\n" +
			 "with their active services.", true);
	   }
	  HaDoc doc = (HaDoc)getDoc();
	  // After the apply, both flags return to false in panel and doc; the backup is then
	  // deep-copied from this reset doc, so the backup also holds false flags.
	  clearTransient();
	  //ActionEvent switches the transient state of doc to false
	  doc.setForceFailover(new Boolean(isForceFailover));
	  doc.setSyncServices(new Boolean(isSyncServices));
	  try {
		  // A failed deep copy is only shown to the user; the method carries on and restarts the
		  // timer.
		  this.setBackupDoc((Doc)Doc.deepCopy(doc)); 
	  } catch (Exception e) {
		  showException(e);
	  }
	  // Only a confirmed action disables both buttons; they stay off until the next
	  // refreshAllPanel re-enables them.
	  if (rc == JOptionPane.OK_OPTION) {
	  setAllButtons(false);
	  }
	  ((HaAdminContextIf)getContext()).startTimer();
         Debug.print("actionPerformed: After taking ACTION, reset");
         Debug.print("actionPerformed: doc.getForceFailover = " + doc.getForceFailover());
         Debug.print("actionPerformed: doc.getSyncServices = " + doc.getSyncServices());
        }
        
        public String getDisplayName() {
            return DISPLAY_NAME;
        }
        
        public String getTip() {
            return TIP_TEXT;
        }

	public void refreshAllPanel(HaDoc doc) {
          refreshSummaryPanel(doc);
	  // Summary status 1 or 2 enables both buttons, any other value such as 0 or 3 disables both.
	  setAllButtons(doc.getSummaryStatus() == 1 ||
	  	doc.getSummaryStatus() == 2);
          // This must follow setAllButtons: it overrides the failover button alone with the
          // summary's verdict, while the sync button keeps the status-based state.
          setFailOverButton(summary.getFailoverAllowed());
	  if(tabPane != null){
		for(int i=0; i<(tabPane.getTabCount()); i++){
			// Every tab receives the same doc, so each HaPanel picks out its own part of it.
			HaPanel hp = (HaPanel) tabPane.getComponentAt(i);
			hp.updatePanel(doc);
		}
	    }
	}


	public void refreshSummaryPanel(HaDoc doc) {
	  if(summary != null){
	    summary.updatePanel(doc);
	  }
	}


	public void setAllButtons(boolean enabled){
		forceFailoverButton.setEnabled(enabled);
		syncImagesButton.setEnabled(enabled);
	}

	public void setFailOverButton(boolean enabled){
		forceFailoverButton.setEnabled(enabled);
	}

	/**
	 * Logs only the label for the given attribute index and ignores the values and acceptance; the
	 * doc must implement ChangeLoggableIf or the cast throws ClassCastException.
	 */
	protected String logChange(int index, Object current, Object changed, boolean acceptance) {
	StringBuffer sb = new StringBuffer();
		sb.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index) + "\n");
		return sb.toString();
	}

	protected void finalize() throws Throwable {
		// UI restriction begin
		r_forceFailoverButton.afterDeactive();
		r_syncImagesButton.afterDeactive();
		super.finalize();
	}
}
