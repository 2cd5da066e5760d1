/*
 * Shows switch properties in two side-by-side columns, each made of a label text area next to a
 * value text area. The values come from the SwitchModel set through setModel and are rebuilt each
 * time the model notifies this view, and each value line must line up with the label line beside
 * it.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SwitchInfoView extends JPanel implements SwitchListener{

    /**
     * Set through setModel; updateViewData dereferences it, so a model must be set before any
     * update.
     */
    private SwitchModel model;

    GridLayout gridLayout1 = new GridLayout();
    JTextArea jtaLeftText = new JTextArea();
    JTextArea jtaRightText = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JPanel jpnlRight = new JPanel();
    JPanel jpnlLeft = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextArea jtaLeftInfo = new JTextArea();
    JTextArea jtaRightInfo = new JTextArea();
    GridLayout gridLayout2 = new GridLayout();


    /**
     * If building the layout fails, the exception is printed and the panel may be only partly
     * built.
     */
    public SwitchInfoView() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


  /**
   * Gives every text area the same small, read-only look on the control background colour.
   */
  private void initTextArea(JTextArea jta,String text) {
    jta.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jta.setBackground(SystemColor.control);
    jta.setEditable(false);
    jta.setText(text);
  }



    /**
     * Each column puts the labels to the WEST and the values in the CENTER of a BorderLayout, and
     * a two-column grid places the columns side by side; the value areas stay empty until the
     * first update.
     */
    private void jbInit() throws Exception {
       initTextArea(jtaLeftInfo, "");
       initTextArea(jtaRightInfo, "");
       String tlText = " WWN:\n Domain ID:\n Role:\n State:\n Firmware:\n Manufacturer Serial #:\n Supplier Serial #:";
       String trText = "Ether IP:\nEther NM:\nFC IP:\nFC NM:\nGateway:\nLicenseID: \nSwitch Type: ";
       initTextArea(jtaLeftText,tlText);
       initTextArea(jtaRightText,trText);
        this.jpnlLeft.setLayout(borderLayout2);
        this.jpnlLeft.add(jtaLeftText, BorderLayout.WEST);
        this.jpnlLeft.add(jtaLeftInfo, BorderLayout.CENTER);
        this.jpnlLeft.setBackground(SystemColor.control);

        this.jpnlRight.setLayout(borderLayout1);
        this.jpnlRight.add(jtaRightText, BorderLayout.WEST);
        this.jpnlRight.add(jtaRightInfo, BorderLayout.CENTER);
        this.jpnlRight.setBackground(SystemColor.control);

        gridLayout2.setColumns(2);
        this.jPanel3.setLayout(gridLayout2);
        this.jPanel3.add(jpnlLeft, null);
        this.jPanel3.add(jpnlRight, null);
        this.jPanel3.setBackground(SystemColor.control);

        this.setLayout(gridLayout1);
        this.add(jPanel3, null);
        this.setBackground(SystemColor.control);
    }


    public void modelChanged(SwitchEvent e) {
        updateViewData();
    }

    /**
     * Builds two newline-separated value lists whose line order matches the label text in each
     * column.
     */
    public void updateViewData() {
        StringBuffer sb = new StringBuffer();
        StringBuffer sb1 = new StringBuffer();
        // Fetch all the data and fill displays
        sb.append( model.getMorphedWorldName() );
        sb.append( "\n" + model.getDomainName() );
        sb.append( "\n" + model.getRole() );
        sb.append( "\n" + model.getState() );
        sb.append( "\n" + model.getFirmware() );
        sb.append( "\n" + model.getSerialNo() );
        sb.append( "\n" + model.getSuppSN());

        sb1.append( model.getEtherIp() );
        sb1.append( "\n" + model.getEtherNetmask() );
        sb1.append( "\n" + model.getFcIp() );
        sb1.append( "\n" + model.getFcNetmask() );
        sb1.append( "\n" + model.getEtherGatewayIp() );
        sb1.append( "\n" + model.getLicenseId() );
        // The type is shown as major.minor; for example, type 34 with minor 1 gives "34.1".
        sb1.append( "\n" + model.getSwitchType() + "." + model.getSwitchMinorType() );

        String bId = "\n" + model.getBayId();
        String tlText = " WWN:\n Domain ID:\n Role:\n State:\n Firmware:\n Manufacturer Serial #:\n Switch Service Tag:\n Bay ID:";
        // Unless the bay id equals "NOT_AVAILABLE" (ignoring case), the left labels are replaced
        // with the eight-line set and the bay id becomes the eighth value.
        if (model.getBayId().equalsIgnoreCase("NOT_AVAILABLE") == false) {
            initTextArea(jtaLeftText,tlText);
            sb.append(bId);
        }
        String tServiceTag = "\n" + model.getChassisServiceTag();
        String trText = "Ether IP:\nEther NM:\nFC IP:\nFC NM:\nGateway:\nLicenseID: \nSwitch Type: \nChassis Service Tag: ";
        // The right column follows the same rule for the chassis service tag.
        if (model.getChassisServiceTag().equalsIgnoreCase("NOT_AVAILABLE") == false) {
            initTextArea(jtaRightText,trText);
            sb1.append(tServiceTag);
        }
        this.jtaLeftInfo.setText(sb.toString());
        this.jtaRightInfo.setText(sb1.toString());

    }

    /**
     * Moves the listener registration from the old model to the new one; passing null only
     * unregisters.
     */
    public void setModel(SwitchModel newModel) {
    if (model != null)
        model.removeSwitchListener(this);

    if(newModel != null)
    newModel.addSwitchListener(this);
    this.model = newModel;

    }

    public SwitchModel getModel() {
        return this.model;
    }

}
