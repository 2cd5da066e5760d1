/*
 * Swing admin tab for the trace dump FTP settings: host, remote directory, user, password and
 * auto-FTP on/off, plus per-CP dump availability and upload status. setPanelFromDoc copies a
 * TraceDoc into the widgets and works out which CP is active. setDocFromPanel validates the
 * widgets and writes them back, throwing one DataFormatException that lists every missing or
 * invalid field. The Upload Trace button opens a modal DumpTraceDialog that picks the source CP
 * and file name, then calls the inherited apply while isTransferNow is set; setDocFromPanel turns
 * that flag into the dump-now attribute. Three permission renderers, plus one for the apply
 * button, enable, clear or add tips to the widgets according to the user's access level.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class TracePanel extends DocPanel
                      implements  SwitchAdminConstantsIf, ActionListener {
    private final String DISPLAY_NAME = "Trace";
    private final String TOOL_TIP_NAME = "Retrieve trace information and configure trace host target";

    private JLabel JLabelPswd;
    private JLabel JLabelRemoteDir;
    private JLabel JLabelHostIP;
    private JLabel JLabelFileName;
    private JLabel JLabelUserName;
    private JLabel JLabelAutoFTP;
    private JLabel JLabelDumpTrace;

    private JPasswordField pswdTextField;

    private JTextField hostipTextField;
    private JTextField userTextField;
    private JTextField  remoteDirField;

    private JCheckBox JCBAutoFTP;
    private JButton JBTransferNow;
    private JButton JBRemoveTrace;
    /**
     * True only between an upload request in actionPerformed and the end of that request;
     * setDocFromPanel reads it to set dump-now and to make the host fields required.
     */
    private boolean isTransferNow = false;
    /**
     * File name chosen in the dialog. OK appends ".dmp", the upload handler strips the extension
     * again afterwards, and setPanelFromDoc resets it to "".
     */
    private String defaultDumpFileName;

    /**
     * Stays -1 until the dialog on a two-CP system stores the physical index of the chosen CP; the
     * shown code never resets it afterwards.
     */
    private int selectedCPIndex = -1;

    private UIContextRenderer r_ftpPanel;
    private UIContextRenderer r_infoPanel;
    private UIContextRenderer r_autoFtpPanel;
    private UIContextRenderer r_applyBtn;

    private final String dateFormat = "EEE MMM d yyyy, hh:mm:ss a";
    private String [] lastDumpTraceTimeFormatted = {"", ""};
    private String traceStr = " Trace dump generation time: ";
    private String traceStr1 = " Trace dump is not available";
    /**
     * Display slot 0 is the active CP and slot 1 the standby CP; the slots match the two columns
     * of the info grid.
     */
    private JLabel[] traceIsAvailable = {new JLabel(traceStr1), new JLabel(traceStr1)};

    private JRadioButton enableAutoFTPRb;
    private JRadioButton disableAutoFTPRb;

    private DumpTraceDialog dumpTraceDialog;

    private JLabel localCP = new JLabel(" Active CP");
    private JLabel remoteCP = new JLabel(" Standby CP");

    private JCheckBox[] ftpUploadedCPStatus = {new JCheckBox(), new JCheckBox()};
    private JLabel[] ftped = {new JLabel("Trace Auto FTP Uploaded:"), new JLabel("Trace Auto FTP Uploaded:")};
    /**
     * Indexed by display slot; decides whether Upload Trace is enabled and which source-CP radio
     * buttons the dialog enables.
     */
    boolean [] hasTrace = {false, false};

    private ButtonGroup autoFTPGroup;

    /**
     * Maps a display slot to a physical CP number: {0,1} when the doc says CP 0 is active, {1,0}
     * otherwise.
     */
    private int [] cpIndex = {0, 1};
    private static String CP0_INDEX = "0";

    /**
     * Per display slot, the doc's dump file names with everything from the first '.' removed, e.g.
     * "trace.dmp" becomes "trace".
     */
    private String [] dumpFileName = {"", ""};

    /**
     * Each builder call below also creates its permission renderer as a side effect, so
     * construction must finish before setPanelFromDoc calls render on them.
     */
    public TracePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), BorderLayout.CENTER);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.add(getSouthLeftPanel());
        p.add(getSouthPanel());
        add(p, BorderLayout.SOUTH);
    }

    /**
     * Host details and availability share a two-row grid with a 5 px gap; the auto-FTP row sits
     * below both.
     */
    private JPanel getNorthPanel() {
        JPanel jp = new JPanel(new GridLayout(2,1,0,5));
        jp.add(new TitledPanel(getHostDetailsPanel(), "Trace FTP Host"));
        jp.add(new TitledPanel(getTraceInfoPanel(),"Trace Dump Availability"));
        JPanel p = new JPanel(new BorderLayout(0,5));
        p.add(jp, BorderLayout.CENTER);
        p.add(new TitledPanel(getAutoFTPTracePanel(), "Auto FTP Upload"),
                BorderLayout.SOUTH);
        return p;
    }

    /**
     * The 3x2 grid fills row by row: CP headings, then availability texts, then the uploaded check
     * boxes, with column 0 for the active CP and column 1 for the standby CP. The headings and the
     * second column stay hidden until setPanelFromDoc finds a standby CP.
     */
    private JPanel getTraceInfoPanel() {
        JPanel jp = new JPanel(new GridLayout(3,2,0,0));
    
        jp.add(localCP);
        jp.add(remoteCP);

        jp.add(traceIsAvailable[0]);
        jp.add(traceIsAvailable[1]);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(ftped[0]);
        p.add(ftpUploadedCPStatus[0]);
        ftpUploadedCPStatus[0].setEnabled(false);
        ftpUploadedCPStatus[0].setSelected(false);

        jp.add(p);
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p1.add(ftped[1]);
        p1.add(ftpUploadedCPStatus[1]);

        ftpUploadedCPStatus[1].setEnabled(false);
        ftpUploadedCPStatus[1].setSelected(false);
        jp.add(p1);

        localCP.setVisible(false);
        remoteCP.setVisible(false);
        traceIsAvailable[1].setVisible(false);
        ftpUploadedCPStatus[1].setVisible(false);
        ftped[1].setVisible(false);

        // Only NoAccess changes contents: it blanks both availability texts and unticks both check
        // boxes. Every level attaches its tip to the four widgets and to the panel; a level
        // matching none of the three leaves the tip "".
        r_infoPanel = new AbstractUIContextRenderer(jp, "SA_Trace_Info_Panel"){
            public void addStateChangeListener() {
            }
            public void removeStateChangeListener() {
            }
            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }
            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }
            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);       
            }
            public void renderFilterNeededView(){
            }
            private void renderView(PermissionType type){
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess){
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                }
                else if (type == PermissionType.NoAccess){
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                }
                else if (type == PermissionType.ReadOnly){
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                if(type == PermissionType.NoAccess){
                    traceIsAvailable[0].setText("");
                    traceIsAvailable[1].setText("");
                    ftpUploadedCPStatus[0].setSelected(false);
                    ftpUploadedCPStatus[1].setSelected(false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip(traceIsAvailable[0], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(traceIsAvailable[1], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(ftpUploadedCPStatus[0], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(ftpUploadedCPStatus[1], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), tip);
                
            }
        };
        // Called at build time; setPanelFromDoc calls render on this renderer after filling the
        // widgets.
        r_infoPanel.beforeActive();
        return jp;
    }

    private JPanel getAutoFTPTracePanel() {
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // The group makes the two choices exclusive. Both start unselected, so neither shows as
        // chosen until setPanelFromDoc selects one from the doc.
        autoFTPGroup = new ButtonGroup();
        enableAutoFTPRb = new JRadioButton("Enable", false);
        enableAutoFTPRb.setActionCommand("Enabled");
        enableAutoFTPRb.setToolTipText("Enable Auto FTP upload");
        autoFTPGroup.add(enableAutoFTPRb);

        disableAutoFTPRb = new JRadioButton("Disable", false);
        disableAutoFTPRb.setActionCommand("Disabled");
        disableAutoFTPRb.setToolTipText("Disable Auto FTP upload");
        autoFTPGroup.add(disableAutoFTPRb);

        p3.add(enableAutoFTPRb);
        p3.add(disableAutoFTPRb);

        r_autoFtpPanel = new AbstractUIContextRenderer(p3, "SA_Trace_AutoFTP_Option"){
            public void addStateChangeListener() {
            }
            public void removeStateChangeListener() {
            }
            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }
            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }
            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);       
            }
            public void renderFilterNeededView(){
            }
            
            private void renderView(PermissionType type){
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess){
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                }
                else if (type == PermissionType.NoAccess){
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                }
                else if (type == PermissionType.ReadOnly){
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                // ReadOnly and NoAccess disable both buttons, while FullAccess leaves their
                // enabled state as it already is instead of setting it to true.
                if (type != PermissionType.FullAccess){                
                    enableAutoFTPRb.setEnabled(enable);
                    disableAutoFTPRb.setEnabled(enable);
                }
                if(type == PermissionType.NoAccess){
                    enableAutoFTPRb.setSelected(false);
                    disableAutoFTPRb.setSelected(false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip(enableAutoFTPRb, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(disableAutoFTPRb, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), tip);
            }
        };
        r_autoFtpPanel.beforeActive();
        return p3;
    }

    /**
     * The BPanel holds two rows, host IP with remote directory and user name with password, with a
     * 20 px strut between each pair. Its renderer puts the permission tip only on the enclosing
     * panel, not on the individual fields.
     */
    private JPanel getHostDetailsPanel() {
        JPanel hdp = new JPanel(new BorderLayout());

        JLabelHostIP =          new JLabel("Host IP", SwingConstants.LEFT);
        JLabelUserName =        new JLabel("User Name", SwingConstants.LEFT);
        JLabelRemoteDir =       new JLabel("Remote Directory", SwingConstants.LEFT);
        JLabelPswd =            new JLabel("Password", SwingConstants.LEFT);

        hostipTextField =       new JTextField();
        hostipTextField.setToolTipText("Enter Host IP Address or Server Name");
        userTextField =         new JTextField(15);
        userTextField.setToolTipText("Enter the User Name");
        pswdTextField =         new JPasswordField();
        pswdTextField.setColumns(15);
        pswdTextField.setToolTipText("Enter the Password");

        remoteDirField =           new JTextField();
        remoteDirField.setToolTipText("Enter remote directory");


        BPanel p2 = new BPanel();

        p2.add(JLabelHostIP, BPanel.LABEL_CONSTRAINTS);
        p2.add(hostipTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        p2.add(Box.createHorizontalStrut(20),BPanel.LABEL_CONSTRAINTS);
        p2.add(JLabelRemoteDir, BPanel.LABEL_CONSTRAINTS);
        p2.add(remoteDirField, BPanel.TEXT_FILED_CONSTRAINTS);
        p2.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);


        p2.add(JLabelUserName, BPanel.LABEL_CONSTRAINTS);
        p2.add(userTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        p2.add(Box.createHorizontalStrut(20),BPanel.LABEL_CONSTRAINTS);
        p2.add(JLabelPswd, BPanel.LABEL_CONSTRAINTS);
        p2.add(pswdTextField, BPanel.TEXT_FILED_CONSTRAINTS);

        hdp.add(p2, BorderLayout.CENTER);

        r_ftpPanel = new AbstractUIContextRenderer(hdp, "SA_Trace_FTP_Panel"){
            public void addStateChangeListener() {
            }
            public void removeStateChangeListener() {
            }
            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }
            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }
            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);       
            }
            public void renderFilterNeededView(){
            }
            private void renderView(PermissionType type){
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess){
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                }
                else if (type == PermissionType.NoAccess){
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                }
                else if (type == PermissionType.ReadOnly){
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                // For anything below full access, all four fields become both disabled and
                // non-editable; full access leaves them untouched.
                if (type != PermissionType.FullAccess){
                    hostipTextField.setEnabled(enable);
                    hostipTextField.setEditable(enable);
                    userTextField.setEnabled(enable);
                    userTextField.setEditable(enable);
                    pswdTextField.setEnabled(enable);
                    pswdTextField.setEditable(enable);
                    remoteDirField.setEnabled(enable);
                    remoteDirField.setEditable(enable);
                }
                // NoAccess also blanks the fields, password included, so values that
                // setPanelFromDoc filled in are not shown.
                if(type == PermissionType.NoAccess){
                    hostipTextField.setText("");
                    userTextField.setText("");
                    pswdTextField.setText("");
                    remoteDirField.setText("");
                }
                
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), tip);
            }
        };
        r_ftpPanel.beforeActive();
        return hdp;
    }


    /**
     * Upload Trace starts hidden and disabled; setPanelFromDoc enables it once either CP has a
     * dump. Both buttons route their commands to this panel's actionPerformed.
     */
    private JPanel getSouthLeftPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(new EmptyBorder(new Insets(17,0,0,0)));

        JBTransferNow = new JButton("Upload Trace");
        JBTransferNow.setVisible(false);
        JBTransferNow.setToolTipText("Upload trace information to host now");
        JBTransferNow.setActionCommand("TransferNow");
        JBTransferNow.setEnabled(false);
        JBTransferNow.addActionListener(this);
        p.add(JBTransferNow);

        JBRemoveTrace = new JButton("Remove Trace");
        JBRemoveTrace.setToolTipText("Remove existing trace information");
        JBRemoveTrace.setActionCommand("RemoveTrace");
        JBRemoveTrace.setEnabled(false);
        JBRemoveTrace.addActionListener(this);
        return p;
    }

    /**
     * Bits 1, 2 and 4 pick which inherited common buttons appendCommonButtons adds to the row. The
     * button returned by getApplyButton then gets its own permission renderer.
     */
    private JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);
        
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_Trace_Apply_Btn");
        r_applyBtn.beforeActive();

        return p;
    }

    /**
     * Formatting is done by the context, which must implement SwitchAdminContextIf or this cast
     * fails.
     */
    private String getDateTime(String format) {
        return ((SwitchAdminContextIf)getContext()).getDateTime(format);
    }


    /**
     * Does nothing unless both the FTP panel and the auto-FTP option are writable for the user.
     * Field errors are collected in two BitSets indexed by doc attribute (0 host, 1 user, 2
     * password, 3 remote directory, 4 file name). One exception then names every field through
     * getLabelList.
     */
    public final void setDocFromPanel()
                            throws DataFormatException {

        final char SPACE = ' ';
        TraceDoc d = null;
        String host = null;
        String file = null;
        String user = null;
        String passwd = null;
        String dir = null;
        // Becomes true when an upload is pending or any of the four host fields has text; blank
        // host, directory or user then count as missing. When all four are empty, the blanks are
        // written through so the settings can be cleared.
        boolean requireAll = false;
        Debug.print("setDocFromPanel, defaultDumpFileName="+defaultDumpFileName);
        d = (TraceDoc) getDoc();
        // A null doc is reported and the method returns normally, so the caller sees no format
        // error.
        if (d == null) {
            showException("TracePanel: Doc is NULL");
            return;
        }
        if(r_ftpPanel.getPermission().isWritable() && r_autoFtpPanel.getPermission().isWritable()){
            if(enableAutoFTPRb.isSelected()){
                d.setAutoFTP(ENABLE);
            }
            else{
                d.setAutoFTP(DISABLE);
            }
            // an upload request asks the backend to dump now and needs all host details
            if(isTransferNow){
               d.setDumpNow(ENABLE);
               requireAll = true;
            }
            else{
               d.setDumpNow(DISABLE);
            }
            // Written only after the dialog chose a CP; otherwise the doc keeps its own selected
            // index.
            if(selectedCPIndex != -1){
               d.setSelectedCPIndex(selectedCPIndex);
            }

            // Both sets are sized by attribute count; later, length() > 0 simply means at least
            // one bit is set.
            BitSet invalid = new BitSet(d.getAttributeCount());
            BitSet empty = new BitSet(d.getAttributeCount());

            // host details
            host = hostipTextField.getText();
            dir = remoteDirField.getText();	
            user = userTextField.getText();
            passwd = new String(pswdTextField.getPassword());
            // This test uses the untrimmed text, so whitespace counts as entered. For example,
            // host " " with everything else empty sets requireAll, and the trimmed host is then
            // empty, so host is reported missing.
            if((host.length()>0) ||(dir.length()>0)||  (user.length()>0)||(passwd.length()>0)){
                    requireAll = true;
            }

            // A non-blank host is stored trimmed. A blank host is missing when requireAll is set
            // and otherwise written as "".
            if (host!= null && !host.trim().equals("")) {
                if (!host.trim().equals("")) {
                    d.setHostIP(host.trim());
                }
                else if(requireAll)
                {
                    empty.set(0);
                }
            }
            else if(requireAll)
            {
                empty.set(0);
            }
            else{
                d.setHostIP(host.trim());
            }
            // remote directory
            if(dir != null && !dir.trim().equals("")){
                // Spaces are tested on the trimmed text, so only inner spaces are invalid: "my
                // dir" is rejected, while " logs " is stored as "logs".
                if (dir.trim().indexOf(SPACE) != -1) {
                        invalid.set(3);
                    }
                    else
                    {
                        d.setRemoteDir(dir.trim());
                    }
            }
            else if(requireAll){
                    empty.set(3);
            }
            else{
                d.setRemoteDir(dir.trim());
            }

            // The file name comes from the dialog, not from a panel field, and carries ".dmp"
            // during an upload. It is null until setPanelFromDoc or the dialog assigns it, and is
            // skipped while null.
            if(defaultDumpFileName != null){
                if (defaultDumpFileName.trim().indexOf(SPACE) != -1) {
                    invalid.set(4);
                } else {
                    d.setFileName(defaultDumpFileName.trim());
                }
            }
            // User name
            if(user!= null && !user.trim().equals("")){
                if (user.trim().indexOf(SPACE) != -1) {
                    // contains white space
                    invalid.set(1);
                } else {
                    d.setUserName(user.trim());
                }
            }
            else if(requireAll){
               empty.set(1);
            }
            else{
                d.setUserName(user.trim());
            }
            // password
            if(passwd != null && !passwd.trim().equals("")){
                if (passwd.indexOf(SPACE) != -1) {
                    // contains white space
                    invalid.set(2);
                } else {
                    d.setPassword(passwd);
                }
            }
            else if (passwd!= null && passwd.trim().equals("")){
                d.setPassword(passwd);
            }


            // Both groups go into one message. Doc fields set earlier in this method stay set even
            // though the exception is thrown.
            if (empty.length() > 0 || invalid.length() > 0) {
                StringBuffer sb = new StringBuffer();
                if (empty.length() > 0) {
                    sb.append("Missing the following required field(s):");
                    sb.append(d.getLabelList(empty));
                    sb.append('\n');
                }
                if (invalid.length() > 0) {
                    sb.append("Invalid value for the following field(s):");
                    sb.append(d.getLabelList(invalid));
                }
                throw new DataFormatException(sb.toString());
            }
        }
    }

    /**
     * Fills the widgets from the doc, derives cpIndex and the per-slot dump data, and enables
     * Upload Trace if any slot has a dump. The three renderers run last so that permission rules
     * override the filled values; NoAccess, for instance, blanks what was just set.
     */
    public final void setPanelFromDoc() {
        TraceDoc d = null;
        try {
            d = (TraceDoc) getDoc();
            if (d == null) {
                showException("TracePanel: Doc is NULL");
                return;
            }
        } catch (Exception e) {
            showException("TracePanel: " + e.getMessage());
            Debug.printTrace(e);
        }

        Debug.print("Has CP= "+((SwitchAdminContextIf)getContext()).hasCP());
        // The standby column and the CP headings show only when the context reports a CP;
        // otherwise the panel looks like a single-CP system.
        if(((SwitchAdminContextIf)getContext()).hasCP() ){
            localCP.setVisible(true);
            remoteCP.setVisible(true);
            traceIsAvailable[1].setVisible(true);
            ftpUploadedCPStatus[1].setVisible(true);
            ftped[1].setVisible(true);
        }	
        else{
            localCP.setVisible(false);
            remoteCP.setVisible(false);
            traceIsAvailable[1].setVisible(false);
            ftpUploadedCPStatus[1].setVisible(false);
            ftped[1].setVisible(false);
        }

        userTextField.setText(d.getUserName());
        hostipTextField.setText(d.getHostIP());
        pswdTextField.setText(d.getPassword());
        remoteDirField.setText(d.getRemoteDir());
        int j = 0;
        // Example: active index "1" gives "Active CP 1", "Standby CP 0" and cpIndex {1,0}; "0"
        // gives the reverse.
        localCP.setText(" Active CP "+ d.getActiveCPIndex());
        if(d.getActiveCPIndex().equalsIgnoreCase(CP0_INDEX)){			
            remoteCP.setText(" Standby CP "+ 1);
        }
        else{
            remoteCP.setText(" Standby CP "+ 0);
        }
        if(!d.getActiveCPIndex().equals(CP0_INDEX)){
            cpIndex[0] = 1;
            cpIndex[1] = 0;
        }
        else{
            cpIndex[0] = 0;
            cpIndex[1] = 1;
        }
        // strip the extension from the dump file names
        defaultDumpFileName = "";
        int dem = 0;
        for(j = 0; j < 2; j++){

            // Only a dot after the first character cuts the name, so "trace.dmp" becomes "trace",
            // while ".dmp" or a name with no dot is kept whole.
            dem = d.getDumpFileName(cpIndex[j]).indexOf('.');
            if(dem > 0){
             dumpFileName[j] = d.getDumpFileName(cpIndex[j]).substring(0,dem);
            }
            else{
            dumpFileName[j] = d.getDumpFileName(cpIndex[j]);
            }

            // A status of 1 ticks the box; any other value unticks it.
            if(d.getFTPDumpStatus(j) == 1){
                ftpUploadedCPStatus[cpIndex[j]].setSelected(true);
            }
            else{
                ftpUploadedCPStatus[cpIndex[j]].setSelected(false);
            }
            String time = d.getDumpTime(cpIndex[j]);
            // A time that is null, empty or "0" means no dump for that CP; otherwise the label
            // shows the generation time text followed by the doc's time string.
            if (time == null || time.length() == 0 || time.equals("0")) {
                traceIsAvailable[j].setText(traceStr1);
                hasTrace[j] = false;
            } else{
                traceIsAvailable[j].setText(traceStr + d.getDumpTime(cpIndex[j]));
                hasTrace[j] = true;
            }
        }

        // The upload button is enabled if either slot has a dump.
        if(!hasTrace[0] && !hasTrace[1]){
            JBTransferNow.setEnabled(false);
        }
        else{
            JBTransferNow.setEnabled(true);
        }
        // Only a value equal to ENABLE selects Enable; any other value selects Disable, so exactly
        // one of the two is selected after this.
        if (d.isAutoFTP().equals(ENABLE)) {
            enableAutoFTPRb.setSelected(true);
            disableAutoFTPRb.setSelected(false);
        } else {
            enableAutoFTPRb.setSelected(false);
            disableAutoFTPRb.setSelected(true);
        }
        r_ftpPanel.render();
        r_autoFtpPanel.render();
        r_infoPanel.render();
    }

    public void showContent() {
        super.showContent();
    }

    /**
     * Ignores any exception thrown by the superclass verification.
     */
    public void verifyApplied() {
        try {
            super.verifyApplied();
        } catch (Exception e) {
            // ignore
        }
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TOOL_TIP_NAME;
    }

    /**
     * Only "TransferNow" is acted on; any other command, such as RemoveTrace, falls through and
     * does nothing.
     */
    public void actionPerformed(ActionEvent ae) {
        // rc starts at -8, so a cancelled upload, which skips apply, takes the "has not been
        // uploaded" path.
        int rc = -8;
        try{
            // Host, remote directory and user must be non-empty (untrimmed) before the dialog
            // opens; the password is not required here.
            if (ae.getActionCommand().equals("TransferNow")) {
                // host, remote directory and user name are required for an upload
                if(hostipTextField.getText().length() > 0 &&
                  remoteDirField.getText().length() > 0 &&
                  userTextField.getText().length() > 0){
                  isTransferNow = true;
                  dumpTraceDialog = new DumpTraceDialog();
                  // The dialog is taller with a standby CP to fit the source-CP row.
                  if(((SwitchAdminContextIf)getContext()).hasCP() ){
                     dumpTraceDialog.setSize(new Dimension(370,180));
                  }
                  else{
                     dumpTraceDialog.setSize(new Dimension(370,140));
                  }
                  dumpTraceDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
                  // The dialog is modal, so setVisible(true) blocks here until OK with a non-blank
                  // name or Cancel hides it. Only then do the following lines run.
                  if (!dumpTraceDialog.isVisible()) {
                     dumpTraceDialog.setVisible(true);
                  }

		  StringBuffer warning = new StringBuffer();
                  warning.append("Upload trace dump file ");
                  warning.append(defaultDumpFileName);
                  warning.append(" to the FTP server.\nDo you want to continue?");

                  // The confirmation text and the show-dialog flag are handed to the inherited
                  // dialog settings before apply is called.
                  setDialogMessage(null, warning.toString());
                  setShowDialog(true);
                // Cancel cleared isTransferNow, so apply runs only after OK. A return code of 0
                // counts as success and refreshes the content.
                if(isTransferNow)
                    rc = super.apply();
                String str;
                if(rc == 0){
                    showContent();
                    str= "Trace dump file " + defaultDumpFileName +
                            " has been uploaded to the FTP server successfully.";
                }
                else{
                    str="Trace dump file " + defaultDumpFileName +
                                 " has not been uploaded to the FTP server ";
                }
                getContext().showLog(str);
                // truncate file extension 
                int dem = defaultDumpFileName.indexOf('.');
                if(dem > 0){
                    defaultDumpFileName = defaultDumpFileName.substring(0, dem);
                }
                // The flag is cleared and the dialog disposed on both the success and failure
                // paths; a new dialog is built on the next click.
                isTransferNow = false;
                dumpTraceDialog.dispose();
                }
                else{
                 // This branch never opens the dialog; it just explains which fields are needed
                 // and clears the flag.
                 String warningStr = "Please make sure you have entered Host IP, Remote Directory\n"+
                  "and User Name before uploading the trace dump file.";
                  showMessage("Switch Admin: Upload Trace", warningStr);
                  isTransferNow = false;
                }
            }
        } catch (Exception e) {
            showException(e);
        }
    }


    /**
     * Modal dialog owned by the applet's parent frame. It reads the outer hasTrace, dumpFileName
     * and cpIndex, so setPanelFromDoc must have run first, and it writes defaultDumpFileName,
     * isTransferNow and selectedCPIndex back to the panel.
     */
    private final class DumpTraceDialog extends JDialog implements ActionListener {
        JTextField JTFFileName = new JTextField(30);
        JLabel JLFileName = new JLabel(" ", SwingConstants.LEFT);
        private JButton ok;
        private JButton cancel;
        private String ACTION_CANCEL_STR = "ACTION_CANCEL";
        private String ACTION_OK_STR = "ACTION_Ok";
        private JRadioButton activeCPRb;
        private JRadioButton standbyCPRb;
        private ButtonGroup CPSelectionGroup;


        public DumpTraceDialog() {
            super(getContext().getAppletParentFrame(),"Switch Admin: Upload Trace",true);
            // With a standby CP, the north row chooses the source; without one, slot 0's name is
            // prefilled and becomes the default.
            if(((SwitchAdminContextIf)getContext()).hasCP()){
                getContentPane().add(getDialogNorthPanel(), BorderLayout.NORTH);
            }
            else{
                JTFFileName.setText(dumpFileName[0]);
                defaultDumpFileName = dumpFileName[0];
            }
            getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);
            pack();
        }

        private JPanel getDialogNorthPanel() {
            JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            CPSelectionGroup = new ButtonGroup();
            activeCPRb = new JRadioButton("Active CP", true);
            activeCPRb.setActionCommand("ActiveCP");
            activeCPRb.setToolTipText("Upload trace dump file from Active CP");
            CPSelectionGroup.add(activeCPRb);
			
            standbyCPRb = new JRadioButton("Standby CP", false);
            standbyCPRb.setActionCommand("StandbyCP");
            standbyCPRb.setToolTipText("Upload trace dump file from Standay CP");
            CPSelectionGroup.add(standbyCPRb);
	    
            // Standby is checked before active, so when both have dumps the active CP ends up
            // selected with its name. When only the standby has a dump, standby is selected.
            if(hasTrace[1]){
                standbyCPRb.setEnabled(true);
                standbyCPRb.setSelected(true);
                JTFFileName.setText(dumpFileName[1]);
                defaultDumpFileName = dumpFileName[1];
            }
            else{
                standbyCPRb.setEnabled(false);
            }

            if(hasTrace[0]){
                activeCPRb.setEnabled(true);
                activeCPRb.setSelected(true);
                JTFFileName.setText(dumpFileName[0]);
                defaultDumpFileName = dumpFileName[0];
            }
            else{
                activeCPRb.setEnabled(false);
            }

            // Keeps the text field and defaultDumpFileName in step with the chosen CP whenever
            // either radio button is clicked.
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if(activeCPRb.isSelected()){
                        defaultDumpFileName = dumpFileName[0];
                        JTFFileName.setText(dumpFileName[0]);
                    }
                    else{
                        defaultDumpFileName = dumpFileName[1];
                        JTFFileName.setText(dumpFileName[1]);
                    }
                }
            };
            activeCPRb.addActionListener(al);
            standbyCPRb.addActionListener(al);
            p3.add(new JLabel("  Source CP:  ", SwingConstants.LEFT));
            p3.add(activeCPRb);
            p3.add(standbyCPRb);

            return p3;
        }

        /**
         * The user types a bare name; the fixed ".dmp" label on the right shows the extension that
         * OK appends.
         */
        private JPanel getDialogCenterPanel() {
            JPanel p = new JPanel(new GridLayout(1,1));
            JPanel p1 = new JPanel(new BorderLayout());
            JLabel JTFileExt = new JLabel(".dmp");

            p1.setBorder(new EmptyBorder(new Insets(5,10,5,10)));


            p1.add(new JLabel("Trace Dump File Name: ",SwingConstants.LEFT), BorderLayout.WEST);
            p1.add(JTFFileName, BorderLayout.CENTER);
            p1.add(JTFileExt,BorderLayout.EAST);

            JTFFileName.requestFocus();
            p.add(p1);
            p.add(p1, BorderLayout.CENTER);
            return p;
        }

        /**
         * OK is the root pane's default button, so Enter in the name field confirms.
         */
        public JPanel getDialogSouthPanel( ) {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
            ok = new JButton("OK");
            cancel = new JButton("Cancel");
            p.add(ok);
            p.add(cancel);
            ok.setActionCommand(ACTION_OK_STR);
            getRootPane().setDefaultButton(ok);
            ok.setFocusPainted(true);
            cancel.setActionCommand(ACTION_CANCEL_STR);
            ok.addActionListener(this);
            cancel.addActionListener(this);
            return p;
        }

	/**
	 * Cancel hides the dialog and clears isTransferNow, so the outer handler skips apply. OK with
	 * a blank name shows a message and leaves the modal dialog open. Otherwise it appends ".dmp"
	 * (e.g. "trace" becomes "trace.dmp") and hides the dialog. With a standby CP, the chosen
	 * button maps through cpIndex to a physical index.
	 */
	public void actionPerformed(ActionEvent ae) {
            Debug.print("call actionPerformed for dialog...");
            String cmd = "";
            cmd = ae.getActionCommand();
            if(cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
                showDumpTraceDialog(false);
                isTransferNow = false;
                return;
            } else {
                defaultDumpFileName = new String(JTFFileName.getText());
                if(defaultDumpFileName.trim().length() == 0){
                    showMessage("Switch Admin: Transfer Trace",
                               "Please enter required file name.");
                    JTFFileName.requestFocus();
                } else {
                    defaultDumpFileName = defaultDumpFileName +".dmp";
                    showDumpTraceDialog(false);
                }
                if(((SwitchAdminContextIf)getContext()).hasCP() ){
                    selectedCPIndex = (activeCPRb.isSelected())?cpIndex[0]:cpIndex[1];
                    Debug.print("selectedCPIndex="+selectedCPIndex);
                }
            }
           
        }

        /**
         * Acts through the outer dumpTraceDialog field, which holds this dialog while an upload is
         * in progress. Hiding clears the name field and quick help and returns focus to the panel.
         * Showing focuses the name field and restores OK as the default button.
         */
        public void showDumpTraceDialog(boolean show) {
            if(TracePanel.this.dumpTraceDialog != null){
               TracePanel.this.dumpTraceDialog.setVisible(show);
               if (!show) {
                  JTFFileName.setText("");
                  TracePanel.this.getContext().setQuickHelp("");
                  TracePanel.this.requestFocus();
              } else {
                  JTFFileName.requestFocus();
                  getRootPane().setDefaultButton(ok);
                  ok.setFocusPainted(true);
              }
            }
        }
    }

    /**
     * Attribute 2, the password index also used for invalid-field bits, returns a fixed log line
     * without the old or new value. All other attributes use the inherited logging.
     */
    protected String logChange(int index, Object oldValue, Object newValue, boolean afterCommit) {
        if (index == 2) {
            return "Modified password for user\n";
        } else {
            return super.logChange(index, oldValue, newValue, afterCommit);
        }
    }
}
