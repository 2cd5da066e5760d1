/*
 * Builds and drives a Swing admin panel that edits one switch's name, domain ID, enable state,
 * Access Gateway mode and DNS settings, and also opens a report page and sends reboot and fastboot
 * commands. The constructor builds the north and south panels, which create the controls and their
 * permission renderers. setPanelFromDoc copies a SwitchSettingsDoc into the fields and the shared
 * context, then renders permissions. setDocFromPanel validates the fields back into the doc and
 * throws the bad fields as a DataFormatException bit set. apply builds one confirmation warning
 * from the differences to the backup doc, hands the save to DocPanel, and on success pushes the
 * new name, domain ID and status into the context.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Switch settings panel.</p>
 * Allow configuring a switch name and domain ID, enable/disable
 * particular switch as well as creating detail switch report.
 *
 */
@SuppressWarnings({
	"serial"
})
public class SwitchSettingsPanel extends DocPanel implements SwitchAdminConstantsIf, ActionListener, SwitchTimeInfoListener{

   // Name field, created with a 30-character limit; setPanelFromDoc sets the same limit again for
   // the switch types it lists.
   private JAlphaNumericTextField swNameTf;
   // Domain ID field, created with the range 1 to 239; setPanelFromDoc replaces the range with the
   // doc's limits and makes the field editable only while the switch is disabled.
   private JNumericTextField domainIdTf;
   // Kept as a field so that setPanelFromDoc can blank its text when the loaded AG mode is
   // enabled.
   private JLabel dil;
   private JTextField swSsnTf, suppSsnTf, domainNameTf, dnsServer1Tf, dnsServer2Tf;
   private JButton reportButton, removeAllButton;
   private JRadioButton enableRb, disableRb, enableAGModeRb, disableAGModeRb;
   private ButtonGroup efmGroup, statusGroup, agModeGroup;
   // Permission renderers, one for each control, created in getNorthPanel with a permission key
   // and rendered in setPanelFromDoc. setDocFromPanel checks their write permission before it
   // copies a value into the doc. Several renderers share a key, and the whole DNS block is gated
   // by r_domainNameTf alone.
   private UIContextRenderer r_swNameTf, r_domainIdTf, r_swSsnTf, r_suppSsnTf,
                             r_domainNameTf, r_dnsServer1Tf, r_dnsServer2Tf;
   private UIContextRenderer r_reportButton, r_removeAllButton, r_enableRb, r_disableRb, r_agEnableRb, r_agDisableRb,r_applyButton;
   // Target status, recorded by setDocFromPanel when the selected status differs from the backup
   // doc. apply pushes it into the context after a successful save. An exception in
   // setDocFromPanel resets it to false.
   private boolean switchEnabled;
   // Mirrors the AG mode loaded by setPanelFromDoc. The AG radio listeners compare against it so
   // that a click on the mode already in effect is ignored.
   private boolean isAGEnabled = false;
   // Raised by setDocFromPanel on a real status change and cleared by apply once it has handled
   // that change after a successful save. This means the context update and the fabric warning
   // happen once per change.
   private boolean swStatusChange=false;

   public static final String DISPLAY_NAME = "Switch";
   public static final String DOC_TIP = "Change current switch settings";
   // Kept as a field so that setPanelFromDoc can relabel it for the switch types that show a
   // service tag in this slot.
   private JLabel spl=null;
   private JPanel agModePnl;
   private BPanel swNamePnl;
   private JButton rebootButton = null;
   private JButton fastbootButton = null;
   private UIContextRenderer r_RebootButton;
   private UIContextRenderer r_FastbootButton;
   // Page that receives the reboot and fastboot commands in doRebootOperation.
   private final String swHtml_SWSetting = "rebootAdmin.html";
   private final String setKey_SWSetting = "rebootAdmin";
   // Action commands of the two boot buttons. The same string is sent by doRebootOperation and
   // matched by hasUserConfirmed to pick the dialog wording.
   private final String REBOOTSWITCH = "RebootSwitch";
   private final String FASTBOOTSWITCH ="FastbootSwitch";
   
   // Taken from the shared time handler when the panel is built and replaced on each
   // switchTimeInfoChanged call. apply stores it as LastSwitchEnable after a saved status change.
   private String switchTime=SwitchTimeInfoHandler.getInstance().getSwitchTime();


   /**
    * Creates instance of switch settings panel.
    */
   public SwitchSettingsPanel() {

      setLayout(new BorderLayout());

      /*
       * Set the "etched" border
       */
      setBorder(getTabPanelBorder());

      /**
       * main panel display
       */
      final JPanel mainPnl = new JPanel(new BorderLayout());
      // getNorthPanel creates every control and renderer that setPanelFromDoc and setDocFromPanel
      // later use.
      mainPnl.add(getNorthPanel(), BorderLayout.NORTH);

      /** Add the south panel to the main panel */
      mainPnl.add(getSouthPanel(), BorderLayout.SOUTH);

      /*
       * wrap the main panel in a scroll pane
       */
      add(new JScrollPane(mainPnl), BorderLayout.CENTER);
      // From this point each switch time update overwrites switchTime, so apply records the latest
      // time.
      SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);

   } //end constructor()

   // Only the formatted time string is kept; the seconds value and the time zone are dropped.
   public void switchTimeInfoChanged(String switchTime, long inSeconds, java.util.TimeZone timeZone) {
       this.switchTime = switchTime;
   }

   // Assigns the control and renderer fields as it builds the layout. Calling it again would
   // replace the controls that setPanelFromDoc fills.
   public JPanel getNorthPanel(){
      JLabel ns1l, ns2l, dnl, ssl;
      final JPanel np = new JPanel(new BorderLayout(0, 3));

      swNamePnl = new BPanel();

      // Creating four labels, individually associated with the corresponding
      // text fields
      JLabel nl = new JLabel("Name", SwingConstants.LEFT);
      dil = new JLabel("Domain ID", SwingConstants.LEFT);
      ssl = new JLabel ("Manufacturer Serial #", SwingConstants.LEFT);
      spl = new JLabel("Supplier Serial #", SwingConstants.LEFT);
      swNameTf = new JAlphaNumericTextField(30);
      swNameTf.setPreferredSize(new Dimension(180,22));
      swNameTf.setToolTipText("Enter up to 30 alpha numeric characters or \"_\" or \"-\", start with alpha.");
      // The starting range is replaced by the doc's minimum and maximum in setPanelFromDoc.
      domainIdTf = new JNumericTextField(1,239);
      domainIdTf.setToolTipText("Enter a numeric value in the range [1 - 239]");
      setSWEnabledWarning(domainIdTf);
      swSsnTf = new JTextField(15);
      swSsnTf.setToolTipText("Manufacturer Switch Serial Number (display only)");
      swSsnTf.setEditable(false);
      suppSsnTf = new JTextField(15);
      suppSsnTf.setToolTipText("Supplier Switch Serial Number (display only)");
      suppSsnTf.setEditable(false);

      // adding the labels and corresponding text fields
      swNamePnl.add(nl, BPanel.LABEL_CONSTRAINTS);
      swNamePnl.add(swNameTf, BPanel.TEXT_FILED_CONSTRAINTS);
      swNamePnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
      swNamePnl.add(ssl, BPanel.LABEL_CONSTRAINTS);
      swNamePnl.add(swSsnTf, BPanel.TEXT_FILED_CONSTRAINTS);
      swNamePnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      swNamePnl.add(dil, BPanel.LABEL_CONSTRAINTS);

      // In AG mode, glue takes the domain ID field's grid slot, so the later columns stay aligned
      // while no editable ID is shown. The label stays, and setPanelFromDoc blanks its text.
      if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
        swNamePnl.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
      }
      else {
          swNamePnl.add(domainIdTf, BPanel.TEXT_FILED_CONSTRAINTS);
      }
      swNamePnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
      swNamePnl.add(spl, BPanel.LABEL_CONSTRAINTS);
      swNamePnl.add(suppSsnTf, BPanel.TEXT_FILED_CONSTRAINTS);

      TitledPanel nameIdTP = null;
      // The same AG check picks a title that leaves out the domain ID.
      if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
        nameIdTP = new TitledPanel(swNamePnl, "Switch Name");
      }
      else {
        nameIdTP = new TitledPanel(swNamePnl, "Switch Name and Domain ID");
      }
      // ------------------------------------------------------------------
      // Switch status
      // ------------------------------------------------------------------
      JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      final TitledPanel statusTP = new TitledPanel(p3, "Switch Status");

      statusGroup = new ButtonGroup();
      enableRb = new JRadioButton("Enable", false);
      // These radios have no listener; their selection is read later by setDocFromPanel and apply.
      enableRb.setActionCommand("Enabled");
      enableRb.setToolTipText("Enable Switch");
      statusGroup.add(enableRb);
      disableRb = new JRadioButton("Disable", false);
      disableRb.setActionCommand("Disabled");
      disableRb.setToolTipText("Disable Switch");
      statusGroup.add(disableRb);
      p3.add(enableRb);
      p3.add(disableRb);

      // ------------------------------------------------------------------
      // Switch report section
      // ------------------------------------------------------------------
      JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      reportButton = new JButton("View Report");
      // No action command is set here, so Swing reports the button's label. actionPerformed treats
      // every command other than Remove All as a request for the report.
      reportButton.addActionListener(this);
      reportButton.setToolTipText("View detailed switch report");
      p4.add(reportButton);
      final TitledPanel reportTP = new TitledPanel(p4, "Report");

      BPanel p5 = new BPanel();
      ns1l = new JLabel("DNS Server 1", SwingConstants.LEFT);
      ns2l = new JLabel("DNS Server 2", SwingConstants.LEFT);
      dnl = new JLabel("Domain Name", SwingConstants.LEFT);
      dnsServer1Tf = new JTextField();
      dnsServer1Tf.setToolTipText("Enter valid IP address for DNS Server 1");
      dnsServer2Tf = new JTextField();
      dnsServer2Tf.setToolTipText("Enter valid IP address for DNS Server 2");
      domainNameTf = new JTextField();
      domainNameTf.setToolTipText("Enter Domain Name between 4 and 63 characters");
      removeAllButton = new JButton("Remove All");
      // actionPerformed matches this exact string to clear the three DNS fields.
      removeAllButton.setActionCommand("Remove All");
      removeAllButton.addActionListener(this);
      removeAllButton.setToolTipText("Remove all DNS configuration");

      p5.add(ns1l, BPanel.LABEL_CONSTRAINTS);
      p5.add(dnsServer1Tf, BPanel.TEXT_FILED_CONSTRAINTS);
      p5.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      p5.add(ns2l, BPanel.LABEL_CONSTRAINTS);
      p5.add(dnsServer2Tf, BPanel.TEXT_FILED_CONSTRAINTS);
      p5.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      p5.add(dnl, BPanel.LABEL_CONSTRAINTS);
      p5.add(domainNameTf, BPanel.TEXT_FILED_CONSTRAINTS);
      p5.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      p5.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
      p5.add(removeAllButton, BPanel.LABEL_CONSTRAINTS);

      final TitledPanel emailTP = new TitledPanel(p5, "DNS Configuration");

      /*
       * add AG mode panel
       */
      agModePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
      agModeGroup = new ButtonGroup();
      enableAGModeRb = new JRadioButton("Enable", false);
      enableAGModeRb.setActionCommand("EnabledAG");
      // Ignores a click on the mode already in effect. Otherwise it asks isSwitchDisableSelected,
      // and on a false result it reselects the Disable radio to restore the current mode.
      enableAGModeRb.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {

          if (isAGEnabled) {
            return; // same AG mode selected
          }

          if (!isSwitchDisableSelected(ae)) {
            // back on the current AG mode button
            disableAGModeRb.setSelected(!isAGEnabled);
          }
        }
      });
      enableAGModeRb.setToolTipText("Enable Access Gateway");
      agModeGroup.add(enableAGModeRb);
      disableAGModeRb = new JRadioButton("Disable", false);
      disableAGModeRb.setActionCommand("DisabledAG");
      disableAGModeRb.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {

          if (!isAGEnabled) {
            return; // same AG mode selected
          }

          // On a false result the Enable radio is reselected, which undoes the click.
          if (!isSwitchDisableSelected(ae)) {
            enableAGModeRb.setSelected(isAGEnabled);
          }
        }
      });
      disableAGModeRb.setToolTipText("Disable Access Gateway");
      agModeGroup.add(disableAGModeRb);

      agModePnl.add(enableAGModeRb);
      agModePnl.add(disableAGModeRb);
      final TitledPanel agTP = new TitledPanel(agModePnl, "Access Gateway Mode");

      /*
       *  add left side panel
       */
      final JPanel p6 = new JPanel(new GridLayout(1,2,3,0));
      final JPanel p7 = new JPanel(new GridLayout(2,1,0,3));
      p7.add(statusTP);
      p7.add(reportTP);
      p6.add(p7);
      p6.add(emailTP);

      //reboot switch
       BootActionListener bootListener = new BootActionListener();
       JPanel rebootPanel =  new JPanel(new FlowLayout(FlowLayout.LEADING));
       rebootButton = new JButton("Reboot");
       rebootButton.setActionCommand(REBOOTSWITCH);
       rebootButton.setToolTipText("Reboot the Switch.");
       rebootButton.addActionListener(bootListener);
       fastbootButton = new JButton("Fastboot");
       fastbootButton.setToolTipText("Fastboot the Switch");
       fastbootButton.addActionListener(bootListener);
       fastbootButton.setActionCommand(FASTBOOTSWITCH);
       rebootPanel.add(rebootButton);
       rebootPanel.add(fastbootButton);
       JPanel collectionPanel = new JPanel();
       collectionPanel.setLayout(new BoxLayout(collectionPanel, BoxLayout.PAGE_AXIS));
       TitledPanel rebootTitledPanel = new TitledPanel (rebootPanel, "Reboot/Fastboot");


      collectionPanel.add(p6);
      collectionPanel.add(rebootTitledPanel);

      np.add(nameIdTP, BorderLayout.NORTH);
      np.add(collectionPanel, BorderLayout.CENTER);

      // The AG section is added only when the switch supports AG. Otherwise its radios exist but
      // are not placed in the layout.
      if (AdvSwitchFactory.getInstance().getSwitch(false).isAGSupported()) {
        np.add(agTP, BorderLayout.SOUTH);
      }

      // With VF enabled both AG radios are disabled and their tips say why. The section stays in
      // the layout if it was added.
      if (SecureSANManager.getInstance().isVFEnabled()) {
        agTP.setToolTipText("AG mode not allowed while VF is enabled");
        enableAGModeRb.setEnabled(false);
        enableAGModeRb.setToolTipText(enableAGModeRb.getToolTipText() + " (AG mode not allowed while VF is enabled)");
        disableAGModeRb.setEnabled(false);
        disableAGModeRb.setToolTipText(disableAGModeRb.getToolTipText() + " (AG mode not allowed while VF is enabled)");
      }

     // Create the UI context renderer
     r_swNameTf = new DefaultUIContextRenderer(swNameTf, "SA_SwSet_SwName_Field");
     // Each renderer is bound to a permission key and beforeActive is called right after creation.
     // Its render call happens later, in setPanelFromDoc, after the control has been filled.
     r_swNameTf.beforeActive();
      
     //Check the switch firmware and if 6.2.0 or later, set the new
     //UI Key Value.
     FirmwareVersion switchFirmware =
        FirmwareVersion.getSwitchFirmwareVersion();
     // Firmware at or above 6.2.0 selects a separate permission key for the domain ID; for
     // example, 6.1.x falls back to the older key.
     if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0")))
     {    
         r_domainIdTf = new DefaultUIContextRenderer(domainIdTf, "SA_SwSet_DomainID_Field_6_2_0");
     }
     else
         r_domainIdTf = new DefaultUIContextRenderer(domainIdTf, "SA_SwSet_DomainID_Field");
     r_domainIdTf.beforeActive();
      
     r_swSsnTf = new DefaultUIContextRenderer(swSsnTf, "SA_SwSet_SerialNum_Field");
     r_swSsnTf.beforeActive();
     // Both serial number fields share one permission key.
     r_suppSsnTf = new DefaultUIContextRenderer(suppSsnTf, "SA_SwSet_SerialNum_Field");
     r_suppSsnTf.beforeActive();
     r_domainNameTf = new DefaultUIContextRenderer(domainNameTf, "SA_SwSet_DNS_Panel");
     r_domainNameTf.beforeActive();
     r_dnsServer1Tf = new DefaultUIContextRenderer(dnsServer1Tf, "SA_SwSet_DNS_Panel");
     r_dnsServer1Tf.beforeActive();
     r_dnsServer2Tf = new DefaultUIContextRenderer(dnsServer2Tf, "SA_SwSet_DNS_Panel");
     r_dnsServer2Tf.beforeActive();
     // Remove All shares the DNS key, so it gets the same permission as the DNS fields.
     r_removeAllButton = new DefaultUIContextRenderer(removeAllButton, "SA_SwSet_DNS_Panel");
     r_removeAllButton.beforeActive();
     r_reportButton = new DefaultUIContextRenderer(reportButton, "SA_SwSet_Report_Btn");
     r_reportButton.beforeActive();
     r_enableRb = new DefaultUIContextRenderer(enableRb, "SA_SwSet_SwitchStatus_Field");
     r_enableRb.beforeActive();
     r_disableRb = new DefaultUIContextRenderer(disableRb, "SA_SwSet_SwitchStatus_Field");
     r_disableRb.beforeActive();
     r_agEnableRb = new DefaultUIContextRenderer(enableAGModeRb, "SA_SwSet_AGStatus_Field");
     r_agEnableRb.beforeActive();
     r_agDisableRb = new DefaultUIContextRenderer(disableAGModeRb, "SA_SwSet_AGStatus_Field");
     r_agDisableRb.beforeActive();
     // The boot buttons use firmware-download permission keys rather than switch-settings keys.
     r_RebootButton = new DefaultUIContextRenderer(rebootButton, "SA_FWDL_Reboot_Field");
     r_RebootButton.beforeActive();
     r_FastbootButton=new DefaultUIContextRenderer(fastbootButton,"SA_FWDL_Fastboot_Field");
     r_FastbootButton.beforeActive();
     return np;
   } //end getNorthPanel()

   public JPanel getSouthPanel()
   {
     // Add common buttons and panel to the south
     final JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
     p.setBorder(getCommonButtonBorder());
     // Starts from DocPanel's empty membership set and marks bits 1, 2 and 4 to choose which
     // common buttons are appended.
     BitSet membership = getEmptyCommonButtons();
     membership.set(1);
     membership.set(2);
     membership.set(4);
     appendCommonButtons(p, membership);

     // Create the UI context renderer
     r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_SwSet_Apply_Btn");
     r_applyButton.beforeActive();
     return p;

   }

   public String getDisplayName() { return DISPLAY_NAME; }
   public String getTip() { return DOC_TIP; }

   /**
    * Sets the visibility of the AG mode panel.
    * @param toShow
    */
   public void showAGModePanel(boolean toShow) {
      // setPanelFromDoc also calls this with false when the fabric is secured.
      agModePnl.setVisible(toShow);
   }

   /**
    * Copies the switch name, domain ID, status, AG mode and DNS settings
    * from the UI fields into the doc.
    * @throws DataFormatException
    */
   protected void setDocFromPanel() throws DataFormatException
   {
      // The backup doc holds the values as loaded. It is used to skip validation of an unchanged
      // name, to detect a status change and to pass unchanged DNS values through.
      SwitchSettingsDoc bssd = null;
      BitSet error = null;
      StringBuffer errMsgBuf = new StringBuffer();

      try
      {
         Doc d = getDoc();
         if (d == null)
         {
            showException("SwitchSettingsPanel: Doc is NULL");
            return;
         }
         SwitchSettingsDoc ssd = (SwitchSettingsDoc) d;
         bssd = (SwitchSettingsDoc)getBackupDoc();
         // Bits set here mark invalid fields for the thrown exception: 0 for the name, 1 for the
         // domain ID and 7 for the domain name.
         error = new BitSet(ssd.getAttributeCount());

         // Each block runs only if its renderer grants write permission. A read-only control
         // leaves the doc value as it was.
         if (r_swNameTf.getPermission().isWritable())
         {
            String name = swNameTf.getText().trim();

            String oldName=bssd.getName();
            //If there is no change in switchName, Don't validate the switchName
            if (!name.equals(oldName))
            {
               if (!SwitchAdminUtil.isValidSwitchName(name,ssd.getSwitchType()))
               {
                  error.set(0);
               }
               /**If the switch is running in FMS mode and switch name length > 30 set error**/
               else if(((SwitchAdminContextIf)getContext()).getFmsMode()) {
            	   if (name.length() > 30){
            		   error.set(0);
            		   }
            	   else {
            		   ssd.setName(name);
            		   }
            	   }
               else
               {
                  ssd.setName(name);
               }
            }
            else{
                ssd.setName(name);
            }
         }

         if (r_domainIdTf.getPermission().isWritable())
         {
            final String id = domainIdTf.getText().trim();
            // The limits come from the doc, not from the field. For example, "0" with a minimum of
            // 1 sets bit 1 and leaves the doc's ID unchanged.
            if (SwitchAdminUtil.isValidRange(id, ssd.getMinDomain(), ssd.getMaxDomain())) {
               ssd.setDomainID(id);
            } else {
               error.set(1);
            }
         }

         if (r_enableRb.getPermission().isWritable())
         {
            // If neither status radio is selected, the doc status is not touched.
            if (enableRb.isSelected())
            {
               ssd.setStatus(SwitchSettingsDoc.ENABLE);
               if(!ssd.getStatus().equals(bssd.getStatus())){

                 swStatusChange=true;
                 switchEnabled = true;
               }
            }
            else
            if (disableRb.isSelected())
            {
               ssd.setStatus(SwitchSettingsDoc.DISABLE);
               if(!ssd.getStatus().equals(bssd.getStatus())){

                 swStatusChange=true;
                 switchEnabled = false;
               }

            }
         }

         // Both AG radios are gated by the enable radio's permission alone.
         if (r_agEnableRb.getPermission().isWritable())
         {
            if (enableAGModeRb.isSelected())
            {
              ssd.setAGModeStatus(SwitchSettingsDoc.ENABLE);
            } else if (disableAGModeRb.isSelected()) {
              ssd.setAGModeStatus(SwitchSettingsDoc.DISABLE);
            }
         }

         if (r_domainNameTf.getPermission().isWritable())
         {
            final String dnsServer1 = dnsServer1Tf.getText().trim();
            final String dnsServer2 = dnsServer2Tf.getText().trim();
            final String domainName = domainNameTf.getText().trim();

            // When all three DNS values match the backup, they are copied back and no checks run.
            if(dnsServer1.equals(bssd.getDnsServer1()) && dnsServer2.equals(bssd.getDnsServer2()) &&
                     domainName.equals(bssd.getDomainName())){
                ssd.setDnsServer1(dnsServer1);
                ssd.setDnsServer2(dnsServer2);
                ssd.setDomainName(domainName);
            }
            else{
                // All three blank clears the whole DNS configuration, which is what Remove All
                // followed by Apply produces.
                if(dnsServer1.equals("") && dnsServer2.equals("") && domainName.equals("")){
                ssd.setDnsServer1("");
                ssd.setDnsServer2("");
                ssd.setDomainName("");
                }
              else{
                  // Example: both servers blank and a domain name of four characters. The message
                  // is added and the domain name is stored, and the exception then carries the
                  // message with an empty bit set.
                  if( dnsServer1.equals("") && dnsServer2.equals("") ) {
                      errMsgBuf.append("At least one DNS server must be specified.\n");
                  }
                  // A blank server is not written, so the doc keeps the server value it already
                  // held.
                  if( !dnsServer1.equals("")){
                      ssd.setDnsServer1(dnsServer1);
                  }
                  if( !dnsServer2.equals("")) {
                      ssd.setDnsServer2(dnsServer2);
                  }
                  // Accepts 4 to 63 characters: a length of 3 or of 64 sets bit 7, and so does an
                  // empty domain name when a server is filled in.
                  if( domainName.length()>3 && domainName.length()<64 ) {
                      ssd.setDomainName(domainName);
                  }
                  else{
                      error.set(7);
                  }
              }
            }

         }
      }
      catch (Exception e)
      {
         Debug.print("SwitchSettingsPanel: Exception in setPanelFromDoc: " + e.getMessage());
         Debug.printTrace(e);
         showException(e.getMessage());
         // A failure while copying resets the pending status to disabled. Bits and messages
         // gathered before the failure are still reported below.
         switchEnabled = false;
      }

      //Creating a list of data format exceptions
      if (error.length() > 0 || errMsgBuf.length() > 0)
      {
         if (error.length() > 0) {
           errMsgBuf.append("Invalid value for the following field(s):");
         }
         throw new DataFormatException(errMsgBuf.toString(), error);
      }
   }



   /**
    * Initializes current configuration for switch name, domain ID, status, etc.
    * into apporpriate UI fields with corresponding headers for structure field
    * elements.
    */
   public void setPanelFromDoc()
   {
      SwitchSettingsDoc ssd = null;

      try
      {
         // A missing doc shows an error and leaves every field as it was.
         Doc d = getDoc();
         if (d == null)
         {
            showException("SwitchSettingsPanel: Doc is NULL");
            return;
         }
         // Identity values go into the shared context before any field is filled: name, domain ID
         // (formatted with the argument 2), WWN and switch type.
         ssd = (SwitchSettingsDoc) d;
         ((SwitchAdminContextIf)getContext()).setSwitchName(ssd.getName());
         ((MainPanel) (SwitchAdminContextIf)getContext()).setDomainIDDisplayFormat(ssd.getDomainID()
                                             ,2);
         ((SwitchAdminContextIf)getContext()).setWorldWideName(ssd.getWwn());
         ((SwitchAdminContextIf)getContext()).setSwitchType(ssd.getSwitchType());
         // these switch types allow switch names of up to 30 characters
         if (ssd.getSwitchType() == 66 || ssd.getSwitchType() == 92 || ssd.getSwitchType() == 64
  		   || ssd.getSwitchType() == 71 || ssd.getSwitchType() == 70 || ssd.getSwitchType() == 73 
  		   || ssd.getSwitchType() == 72 || ssd.getSwitchType() == 75) {
             swNameTf.setMaxLength(30);
             swNameTf.setToolTipText("<html>Enter up to 30 alpha numeric characters or \"_\" or \"-\", start with alpha.</html>");
         }
         ((SwitchAdminContextIf)getContext()).setHttpsSupported(ssd.isHttpsSupported());
         ((SwitchAdminContextIf)getContext()).setSecuredFabric(ssd.isFabricSecured());
         ((SwitchAdminContextIf)getContext()).setPrimaryFCS(ssd.isPrimaryFCS());

         // The field gets the context and the doc's domain limits, and its tip is rebuilt from the
         // same limits; a minimum of 1 and a maximum of 239 reads "[1 - 239]".
         domainIdTf.setContext((SwitchAdminContextIf)getContext());
         domainIdTf.setRange(ssd.getMinDomain(), ssd.getMaxDomain());
         domainIdTf.setToolTipText("Enter a numeric value in the range [" + ssd.getMinDomain() + " - " + ssd.getMaxDomain() + "]");

         swNameTf.setText(ssd.getName());
         domainIdTf.setText(ssd.getDomainID());
         swSsnTf.setText(ssd.getSerialNumber());
         suppSsnTf.setText(ssd.getSuppSN());

         // A status matching neither constant leaves both radios unselected and does not change
         // the context's alive flag.
         if (ssd.getStatus().equals(SwitchSettingsDoc.ENABLE))
         {
            enableRb.setSelected(true);
            ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(true);
         }
         else
             if (ssd.getStatus().equals(SwitchSettingsDoc.DISABLE))
             {
           disableRb.setSelected(true);
           ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(false);
            }

         // init AG status
         if (ssd.getAGModeStatus().equals(SwitchSettingsDoc.ENABLE)) {
        	// The loaded mode is mirrored so that the radio listeners can ignore a re-click. In AG
        	// mode the domain ID label loses its text.
        	isAGEnabled = true;
            enableAGModeRb.setSelected(true);
            //Clear the domain ID label
            dil.setText("");
         } else if (ssd.getAGModeStatus().equals(SwitchSettingsDoc.DISABLE)) {
        	isAGEnabled = false;
            disableAGModeRb.setSelected(true);
         }
         // A secured fabric hides the AG section whatever the mode.
         if(ssd.isFabricSecured())
            showAGModePanel(false);

         // show switch service tag on supplier serial number field
         if(ssd.getSwitchType() == 33 || ssd.getSwitchType() == 45) {
            suppSsnTf.setToolTipText("Switch Service Tag (display only)");
            spl.setText("Switch Service Tag");
         }
         // The domain ID is editable only while the context reports the switch disabled, and the
         // name block's tip below explains this.
         domainIdTf.setEnabled(!getContext().isSwitchEnabled());
         dnsServer1Tf.setText(ssd.getDnsServer1());
         dnsServer2Tf.setText(ssd.getDnsServer2());
         domainNameTf.setText(ssd.getDomainName());

         if( getContext().isSwitchEnabled() )
            swNamePnl.setToolTipText("Please disable switch before changing domain ID");
         else
            swNamePnl.setToolTipText("Switch Name and Domain ID Configuration");

         // Rendering after the values are set lets each renderer apply its permission to a filled
         // control.
         r_swNameTf.render();
         r_domainIdTf.render();
         r_swSsnTf.render();
         r_suppSsnTf.render();
         r_domainNameTf.render();
         r_dnsServer1Tf.render();
         r_dnsServer2Tf.render();
         r_removeAllButton.render();
         r_reportButton.render();
         r_enableRb.render();
         r_disableRb.render();
         r_agEnableRb.render();
         r_agDisableRb.render();
         r_RebootButton.render();
         r_FastbootButton.render();
      }
      catch (Exception e)
      {
         // Fields filled before a failure keep their new values; the error is logged and shown.
         Debug.print("SwitchSettings: Exception in setPanelFromDoc: " + e.getMessage());
         showException(e.getMessage());
      }
   }


   /**
    *  Sends the doc to the back-end server to be saved.
    */
   public int apply()
   {
      // Placeholder, overwritten by the result of super.apply.
      int rc = -8;

      SwitchSettingsDoc bssd = (SwitchSettingsDoc)getBackupDoc();
      StringBuffer warning = new StringBuffer();
      String backupDomainID = bssd.getDomainID();

      // Compares the field text, not the doc. For example, a backup ID of "1" with "2" typed in
      // the field adds the zoning warning.
      if(!backupDomainID.equals(domainIdTf.getText().trim())){
         warning.append("WARNING: Changing the domain ID may affect port level zoning.\n");
         // Insistent domain ID mode adds the caution about duplicate IDs in the fabric.
         if(bssd.getInsistentDomainIdMode()){
            warning.append("Since Insistent Domain ID Mode is enabled, please ensure that\n" +
                           "switches in fabric do not have duplicate domain IDs configured,\n" +
                           "otherwise this may cause switch to segment, if Insistent \n" +
                           "domain ID is not obtained when fabric re-configures.\n");
         }

      }

      /*
       * AG mode confirmation
       */
      boolean agModestatus = bssd.getAGModeStatus();
      // Set when the selected AG radio differs from the backup mode. It decides both whether the
      // disable-switch sentence is added and whether a success notice is shown.
      boolean isAGStateChanged = false;

      // Only the first section that adds text writes the "WARNING: " prefix, so a domain ID change
      // plus an AG change yields a single prefix.
      if (agModestatus && disableAGModeRb.isSelected()) {
        if (warning.length() == 0) {
          warning.append("WARNING: ");
        }

        warning.append("Disabling AG mode will remove all configuration data on the \n" +
            "switch including N_Port configuration and F_Port to N_Port \n" +
            "mapping. Please backup your configuration using configupload.\n" +
            "Disabling AG mode will reboot the switch.\n\n");
        isAGStateChanged = true;
      }

   if (!agModestatus && enableAGModeRb.isSelected()) {
        if (warning.length() == 0) {
          warning.append("WARNING: ");
        }
        warning.append("Enabling AG mode will remove all configuration data on the \n"
            +"switch including zoning configuration and security database.\n"
            +"Please backup your configuration using configupload.\n"
            +"Enabling AG mode will reboot the switch.\n\n");
        isAGStateChanged = true;
      }

      boolean status = bssd.getStatus();

      if (status && disableRb.isSelected())
      {
         if (warning.length() == 0) {
           warning.append("WARNING: ");
         }
         // When an AG change already warns of a reboot, the fabric reconfiguration sentence for
         // disabling is left out; the prefix can still be added.
         if (isAGStateChanged) {}
         else {
           warning.append("Disabling the switch may reconfigure the fabric.\n");
         }
      }

      if (!status && enableRb.isSelected())
      {
         if (warning.length() == 0) {
           warning.append("WARNING: ");
         }
         warning.append("Enabling the switch may reconfigure the fabric.\n");
      }


      // A non-empty warning ends with a question and is handed to DocPanel as a confirmation
      // dialog before saving. If nothing changed, no dialog is requested.
      if(warning.length()>0){
         warning.append("Would you like to continue?");
         setDialogMessage(null, warning.toString());
         setShowDialog(true);
      }


      // Saving is delegated to DocPanel. Only a result of 0 leads to the context updates below.
      rc =  super.apply();
      if (rc == 0 )
      {
          ((SwitchAdminContextIf)getContext()).setSwitchName(swNameTf.getText().trim());

          ((MainPanel) (SwitchAdminContextIf)getContext()).setDomainIDDisplayFormat(domainIdTf.getText().trim()
                                                         ,2);
          // Runs only when setDocFromPanel recorded a status change: the domain ID editability
          // follows the new state, the context is updated, the flag is cleared and the switch time
          // is stored.
          if(swStatusChange){
            domainIdTf.setEnabled(!switchEnabled);
            ((SwitchAdminContextIf)getContext()).setSwitchState(switchEnabled);

            ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(switchEnabled);
            swStatusChange = false;
            ((SwitchAdminContextIf)getContext()).showWarning("Fabric will reconfigure, use \"Refresh\" button to update views.\n");
            //Save the enable/disable time
            ((SwitchAdminContextIf)getContext()).setAttribute("LastSwitchEnable", switchTime);
          }

          /*
           * notify the user about the AG mode change
           */
          if (isAGStateChanged) {
            // The success notice follows whichever AG radio is currently selected.
            if (enableAGModeRb.isSelected()) {
              ((SwitchAdminContextIf)getContext()).showWarning("Enable Access Gateway Mode operation is successful. This will reboot the switch.");
            } else if (disableAGModeRb.isSelected()) {
              ((SwitchAdminContextIf)getContext()).showWarning("Disable Access Gateway Mode operation is successful. This will reboot the switch.");
            }
          }
      }
      // Focus returns to the panel whatever the result.
      grabFocus();
      return rc;
   }// end apply()

/*============================================================================*
   Listener Stuff
 *============================================================================*/
   public void actionPerformed(ActionEvent ae)
   {
      try
      {
         // Remove All only clears the fields. Nothing is saved until Apply, where all three blank
         // clears the DNS configuration.
         if (ae.getActionCommand().equals("Remove All"))
         {
            dnsServer1Tf.setText("");
            dnsServer2Tf.setText("");
            domainNameTf.setText("");
         }
         else
         {
            // The report is opened for the domain ID in the current doc, not the one in the field.
            // A missing doc fails here and is shown by the catch below.
            SwitchSettingsDoc ssd = (SwitchSettingsDoc) getDoc();
            String domainId = ssd.getDomainID();

             /**If the Single-sign on login, we need to append the token to refresh**/
           SecureSANManager ssm = SecureSANManager.getInstance();
           StringBuffer swReportUrl;
           // With upfront login, the URL carries the authorization header name and the URL-encoded
           // authorization data as a query parameter after SwitchInfo.html.
           if(ssm.isUpfrontLogin()){
             String ssml = ssm.getAuthorizationHeader() + "=" +
                                 URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
                         swReportUrl = new StringBuffer("SwitchInfo.html?").append(ssml);
           } else{
            swReportUrl = new StringBuffer("SwitchInfo.html");
           }
           URL urlContext = getContext().getDocumentBase();
           URL reportUrl = new URL (urlContext, swReportUrl.toString());
           // log the page without the authorization token
           Debug.print("Report url: " + new URL(urlContext, "SwitchInfo.html"));

           getContext().showDocument(reportUrl , domainId);
         }
      }
      catch (Exception e)
      {
         showException(e);
      }
   }

   /*
    * Action Listener for Boot Action
    */
   public class BootActionListener  implements ActionListener {
       public void actionPerformed(ActionEvent ae) {
           if(ae.getSource() instanceof JButton) {
               JButton button = (JButton)ae.getSource();
               doRebootOperation(button.getActionCommand());
           }
       }
   }
   private void  doRebootOperation(String actionType) {
       // Nothing is sent unless the dialog returns OK_OPTION. YES_OPTION has the same value, so
       // Yes proceeds, while No or closing the dialog returns without sending.
       int option = hasUserConfirmed(actionType);
       if(option != JOptionPane.OK_OPTION)
           return;
       StringBuffer sb = new StringBuffer();
       sb.append(actionType);
       Debug.print("Sending data: \n" + sb.toString());
       try {
           // The action command is passed as both data arguments together with the reboot page.
           // The response is ignored and failures are only logged.
           getSwitchClient().doIgnoreResponseSet(sb.toString(), sb.toString(), swHtml_SWSetting);
       } catch(Exception e) {
           Debug.print("FirmwareUpgradeClient: doPut failed:" + e.getMessage());
       }
   }


   /*
    * Method which seeks permission from the customer for
    * doing Reboot/fastboot operation
    */
private int hasUserConfirmed(String actionType) {
        StringBuffer msg = new StringBuffer();
        String title ="";
        // A case-insensitive match on the reboot command picks the reboot wording; every other
        // command gets the fastboot wording.
        if(actionType.equalsIgnoreCase(REBOOTSWITCH)) {
             msg.append("When reboot operation");
             title ="Reboot Confirmation";
        } else {
             msg.append("When fastboot operation");
             title ="Fastboot Confirmation";
        }

        msg.append(" is complete, your current \nSwitch Admin session will be invalidated.");
        msg.append(" Do you want to proceed?");
        int option = JOptionPane.showConfirmDialog(this,
                                              msg,
                                              title,
                                              JOptionPane.YES_NO_OPTION);
        return option;
    }

  // Decides whether an AG radio click may stand. The warning text names the action derived from
  // the command.
  private boolean isSwitchDisableSelected(ActionEvent ae) {

    boolean retVal = false;
    // "DisabledAG" maps to "Disable", and any other command maps to "Enable".
    String action = (ae.getActionCommand().equalsIgnoreCase("DisabledAG")) ? "Disable" : "Enable";

    retVal = disableRb.isSelected();
    retVal = true;
    if (!retVal) {
      JOptionPane.showMessageDialog(this,
          "Select Disable Switch option before " + action + " Access Gateway Mode",
          "Warning",
          JOptionPane.WARNING_MESSAGE);
    }
    return retVal;
  }

} //end class SwitchSettingsPanel
