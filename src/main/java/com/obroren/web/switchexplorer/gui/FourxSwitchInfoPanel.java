/*
 * Shows the details of one switch in a panel with three stacked parts: a gradient header naming
 * the switch, a two-column grid of header and value labels, and a bottom area holding the
 * effective zone config and a color legend. init builds every component, fills the values from the
 * model, and then registers for switch-time callbacks. Model changes reach setValuesFromModel,
 * time changes reach updateSwitchTimeDisplay, and both post their label updates with
 * SwingUtilities.invokeLater. The switchTime field is shared between those two paths and feeds the
 * "Polled at" value.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.fabric.ColorSquare;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This panel displays and updates the information for the selected switch.
 */
public class FourxSwitchInfoPanel extends SwitchInfoPanel implements SwitchModelListener
{
        /**
         * Only the legend swatches use HEALTHY, MARGINAL, DOWN and UNMONITORED. The header
         * background comes from SwitchNode.getStatusColor, so editing these constants does not
         * recolor the header.
         */
        private static final Color UNKNOWN        = new Color(153, 204, 204);
        private static final Color HEALTHY        = new Color(102, 153, 102);
        private static final Color MARGINAL       = new Color(255, 204, 102);
        private static final Color DOWN           = new Color(255, 102, 102);
        private static final Color UNMONITORED    = Color.lightGray;

        /**
         * Seeded from the handler when the panel is created, then overwritten by each time
         * callback and by every model refresh.
         */
        private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        
        /**
         * Four-space prefix that indents values from their headers. The plain setters do not add
         * it, so callers such as setValuesFromModel and setCurrentZone prepend it themselves.
         */
        String valueOffset = "    ";

        //Information labels
        JLabel polledAt = new JLabel(valueOffset + "Uninitialized");        
        JLabel switchName = new JLabel(valueOffset + "Uninitialized");
        /**
         * Starts from state code 4, the same code init uses for the header color, so the status
         * text and the header color agree until the first model refresh.
         */
        JLabel switchStatus = new JLabel(valueOffset + SwitchModel.getSwitchStateDesc(4));
        JLabel fabricOsVersion = new JLabel(valueOffset + "Uninitialized");
        JLabel domainId = new JLabel(valueOffset + "Uninitialized");
        JLabel ethernetIP = new JLabel(valueOffset + "Uninitialized");
        JLabel ethernetIPv6 = new JLabel(valueOffset + "Uninitialized");
        JLabel ethernetgwIPv6 = new JLabel(valueOffset + "Uninitialized");
        JLabel ethernetMask = new JLabel(valueOffset + "Uninitialized");        
        JLabel fcnetIP = new JLabel(valueOffset + "Uninitialized");    
        JLabel fcnetMask = new JLabel(valueOffset + "Uninitialized");
        JLabel gatewayIP = new JLabel(valueOffset + "Uninitialized");
        JLabel wwn = new JLabel(valueOffset + "Uninitialized");
        /**
         * Displayed in the bottom area built by getStatusLegendPanel, not in the detail grid.
         */
        JLabel currentConfigValue = new JLabel(valueOffset + "Uninitialized");
        /**
         * Both are created in init before anything reads them; setSwitchName's posted task
         * dereferences switchNameLabel.
         */
        JLabel switchNameLabel = null;
        GradientPanel switchNamePanel = null;

        //Information headers
        JLabel lblPolledAt = new JLabel("Polled at:");
        JLabel lblSwitchName = new JLabel("Name:");
        JLabel lblStatus = new JLabel("Status:");
        JLabel lblFabricOsVersion = new JLabel("Fabric OS version:");
        JLabel lblDomainId = new JLabel("Domain ID:");
        JLabel lblEthernetIP = new JLabel("Ethernet IPv4:");
        JLabel lblEthernetIPv6 = new JLabel("Ethernet IPv6:");
        JLabel lblEthernetgwIPv6 = new JLabel("Gateway IPv6:");
        JLabel lblEthernetMask =  new JLabel("Ethernet Mask:");
        JLabel lblFcnetIP =  new JLabel("FC IP:");
        JLabel lblFcnetMask =  new JLabel("FC NM:");
        JLabel lblGatewayIP = new JLabel("Gateway IP:");
        JLabel lblWWN = new JLabel("WWN:");
        SwitchModel model = null;
        /**
         * Holds the zone name with valueOffset already prepended.
         */
        String currentZone = " ";

        private SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yy hh:mm a");

        public FourxSwitchInfoPanel(SwitchModel model)
        {
            this.model = model;
            init();
            // Runs after init, so the size is set once the components exist.
            setSize(150, 300);
        }
        
        private void init()
        {
            setLayout(new GridBagLayout());

            lblStatus.setFont(new Font("Dialog", Font.BOLD, 11));
            switchStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
            
            lblPolledAt.setFont(new Font("Dialog", Font.BOLD, 11));
            polledAt.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblSwitchName.setFont(new Font("Dialog", Font.BOLD, 11));
            switchName.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblFabricOsVersion.setFont(new Font("Dialog", Font.BOLD, 11));
            fabricOsVersion.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblDomainId.setFont(new Font("Dialog", Font.BOLD, 11));
            domainId.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblEthernetIP.setFont(new Font("Dialog", Font.BOLD, 11));
            ethernetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblEthernetIPv6.setFont(new Font("Dialog", Font.BOLD, 11));
            ethernetIPv6.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblEthernetgwIPv6.setFont(new Font("Dialog", Font.BOLD, 11));
            ethernetgwIPv6.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblEthernetMask.setFont(new Font("Dialog", Font.BOLD, 11));
            ethernetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblFcnetIP.setFont(new Font("Dialog", Font.BOLD, 11));
            fcnetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblFcnetMask.setFont(new Font("Dialog", Font.BOLD, 11));
            fcnetMask.setFont(new Font("Dialog", Font.PLAIN, 11));
            
            lblGatewayIP.setFont(new Font("Dialog", Font.BOLD, 11));
            gatewayIP.setFont(new Font("Dialog", Font.PLAIN, 11));

            lblWWN.setFont(new Font("Dialog", Font.BOLD, 11));
            wwn.setFont(new Font("Dialog", Font.PLAIN, 11));
            switchNamePanel = new GradientPanel(new GridBagLayout());

            // State code 4 matches the initial status text of switchStatus.
            switchNamePanel.setBackground(SwitchNode.getStatusColor(4));

            GridBagConstraints gc = new GridBagConstraints();
            //Add a little panel to display "Switch Information for "
            //This is done so that we have a gradient looking behind the label
            gc.gridx = 0;
            gc.gridy = 0;
            // Weights of 100 with fill BOTH make the label fill the gradient panel, so the
            // gradient shows across the whole header row.
            gc.weightx = 100;
            gc.weighty = 100;
            gc.insets = new Insets(0,5, 0, 0);
            gc.fill = GridBagConstraints.BOTH;

            switchNameLabel = new JLabel();
            // Posts a task that sets the header to "Switch Information for " until the model
            // refresh supplies a name.
            setSwitchName("");
            switchNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            switchNamePanel.add(switchNameLabel, gc);
            
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 100;
            gc.weighty = 0;
            // The same gc object is reused for every later add in init, so this NORTHEAST anchor
            // and gridx 0 carry over to all of them unless they are reset.
            gc.anchor = GridBagConstraints.NORTHEAST;
            gc.insets = new Insets(0,0,0,0);
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(switchNamePanel, gc);
             
            //This helps center the information panel and legend panel vertically
            JPanel internalPanel = new JPanel();
            internalPanel.setLayout(new GridBagLayout());
            gc.gridx = 0;
            gc.gridy = 1;
            gc.weightx = 100;
            // internalPanel is the only child with weighty 100, so it takes all spare height. The
            // header and the legend area keep their preferred heights.
            gc.weighty = 100;
            gc.insets = new Insets(0, 5, 0, 0);
            gc.fill = GridBagConstraints.BOTH;
            add(internalPanel, gc);


            //This is the panel that contains the actual switch specific information
            JPanel switchInfoDetailPanel = new JPanel();
            // With the row count fixed, GridLayout derives the columns from the component count.
            // The 26 components added below give (26+21)/22 = 2 columns, so each header sits
            // beside its value. Adding or removing pairs changes this.
            switchInfoDetailPanel.setLayout(new GridLayout(22, 1));
            
            gc.gridy = 0;
            gc.weightx = 100;
            gc.weighty = 0;
            gc.insets = new Insets(0,0,0,0);
            gc.fill = GridBagConstraints.HORIZONTAL;
            internalPanel.add(switchInfoDetailPanel, gc);

            JPanel filler = new JPanel();
            gc.gridy = 1;
            gc.weightx = 100;
            // The filler takes the leftover height inside internalPanel, which keeps the detail
            // grid at the top at its preferred height.
            gc.weighty = 100;
            gc.fill = GridBagConstraints.BOTH;
            internalPanel.add(filler, gc);


            // Also sets the font of currentConfigValue, because that label is placed in the bottom
            // area built here.
            JPanel statusLegendPanel = getStatusLegendPanel();
            gc.gridy = 2;
            gc.weightx = 100;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(statusLegendPanel, gc);
            
            // GridLayout fills row by row, so the add order sets the display order regardless of
            // field order. The 13 header/value pairs fill 13 of the 22 equal-height rows and leave
            // 9 empty rows below.
            switchInfoDetailPanel.add(lblStatus);
            switchInfoDetailPanel.add(switchStatus);

            switchInfoDetailPanel.add(lblPolledAt);
            switchInfoDetailPanel.add(polledAt);

            switchInfoDetailPanel.add(lblSwitchName);
            switchInfoDetailPanel.add(switchName);

            switchInfoDetailPanel.add(lblFabricOsVersion);
            switchInfoDetailPanel.add(fabricOsVersion);

            switchInfoDetailPanel.add(lblDomainId);
            switchInfoDetailPanel.add(domainId);

            switchInfoDetailPanel.add(lblEthernetIP);
            switchInfoDetailPanel.add(ethernetIP);
           
            switchInfoDetailPanel.add(lblEthernetMask);
            switchInfoDetailPanel.add(ethernetMask);

            switchInfoDetailPanel.add(lblFcnetIP);
            switchInfoDetailPanel.add(fcnetIP);
            
            switchInfoDetailPanel.add(lblFcnetMask);
            switchInfoDetailPanel.add(fcnetMask);

            switchInfoDetailPanel.add(lblGatewayIP);
            switchInfoDetailPanel.add(gatewayIP);

            switchInfoDetailPanel.add(lblEthernetIPv6);
            switchInfoDetailPanel.add(ethernetIPv6);

            switchInfoDetailPanel.add(lblEthernetgwIPv6);
            switchInfoDetailPanel.add(ethernetgwIPv6);

            switchInfoDetailPanel.add(lblWWN);
            switchInfoDetailPanel.add(wwn);

            // The values appear only after the posted task runs, after the constructor has
            // returned. A null model fails inside that task on the event thread, not in the
            // constructor.
            setValuesFromModel(model);
            // Registration comes last, so a time callback never finds labels that have not been
            // built yet.
            SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        
        }

        @Override
        public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
            // Storing the time here lets the next model refresh fall back on it, although
            // setValuesFromModel replaces it with the handler's latest time.
            this.switchTime = switchTime;
            updateSwitchTimeDisplay(switchTime);
        }
        
        public void updateSwitchTimeDisplay(String time) {
            String sTime = time;            
            Runnable t = new Runnable() {
                public void run() {
                    // Adds the valueOffset prefix here; setPolledAt does not add it.
                    polledAt.setText(valueOffset+sTime);
                }
            };
            // Posting to the event queue lets the time handler call this from any thread.
            SwingUtilities.invokeLater(t);
        }

        public void setPolledAt(String time)
        {
            // Sets the text directly with no prefix and no invokeLater. setValuesFromModel calls
            // it from inside a task that is already running on the event thread.
            polledAt.setText(time);
        }
        
       	/**
       	 * The header gets the trimmed name, while the value label keeps the name as passed. For
       	 * example, "    sw1" from setValuesFromModel gives the header "Switch Information for sw1"
       	 * and the value "    sw1".
       	 */
       	public void setSwitchName(final String name)
        {
            final String switchN = name;            
	    Runnable t = new Runnable() {
                public void run() {
                    switchNameLabel.setText("Switch Information for " + switchN.trim());
                    switchName.setText(switchN);
                }
            };
            // Called from inside setValuesFromModel's task, this posts a second task, so the name
            // labels update just after the other fields of the same refresh.
            SwingUtilities.invokeLater(t);
        }

        public void setSwitchStatus(String switchStatusText)
        {
            switchStatus.setText(switchStatusText);
        }

        public void setFabricOsVersion(String osVersion)
        {
            fabricOsVersion.setText(osVersion);
        }

        public void setDomainId(String domainId)
        {
            this.domainId.setText(domainId);
        }

        public void setEthernetId(String ethernetId)
        {
            ethernetIP.setText(ethernetId);
        }

        public void setEthernetIdv6(String ethernetIdv6)
        {
            ethernetIPv6.setText(ethernetIdv6);
        }

        public void setEthernetGwIdv6(String ethernetgwIdv6)
        {
            ethernetgwIPv6.setText(ethernetgwIdv6);
        }

        public void setEthernetMask(String ethernetMask)
        {
            this.ethernetMask.setText(ethernetMask);
        }


        public void setFcIP(String fcIP)
        {
            fcnetIP.setText(fcIP);
        }

        public void setFcMask(String fcMask)
        {
            fcnetMask.setText(fcMask);
        }

        public void setGetewayIP(String gatewayIP)
        {
            this.gatewayIP.setText(gatewayIP);
        }

        public void setWWN(String wwn)
        {
            this.wwn.setText(wwn);
        }

        @Override
        public void setCurrentZone(String currentZone)
        {
            // Concatenating onto the prefix turns a null argument into "    null" rather than
            // throwing. For example, "cfg1" is stored and shown as "    cfg1".
            this.currentZone = valueOffset + currentZone;
            if (this.currentZone.trim() == null)  {
                this.currentZone = valueOffset;
            }
            currentConfigValue.setText( this.currentZone );
        }

        private String getCurrentZoneConfig()
        {
            // Returns the zone name including the valueOffset prefix.
            return currentZone;
        }

        @Override
        protected void setValuesFromModel(SwitchModel sm)
        {
           // Captured in a local variable so the anonymous Runnable can read it.
           final SwitchModel sm1 = sm;            
           Runnable t = new Runnable() {
                public void run() {
                    // Each refresh rereads the handler's latest time, so "Polled at" shows that
                    // value rather than any time passed earlier to switchTimeInfoChanged.
                    switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();                    
                    // Converts the model's state code into the header background color.
                    switchNamePanel.setBackground(SwitchNode.getStatusColor(sm1.getSwitchState()));
                    setSwitchName(valueOffset+sm1.getSwitchName());
                    setSwitchStatus(valueOffset+SwitchModel.getSwitchStateDesc(sm1.getSwitchState()));
                    setFabricOsVersion(valueOffset+sm1.getFWVersion());
                    setDomainId(valueOffset+sm1.getDomainId());
                    setEthernetId(valueOffset+sm1.getEthernetIP());
                    setEthernetIdv6(valueOffset+sm1.getEthernetIPv6());
                    setEthernetGwIdv6(valueOffset + sm1.getEthernetGwIPv6());
                    setEthernetMask(valueOffset+sm1.getEthernetMask());
                    setFcIP(valueOffset+sm1.getFcIP());
                    setFcMask(valueOffset+sm1.getFcMask());
                    setGetewayIP(valueOffset+sm1.getGatewayIP());
                    setWWN(valueOffset+sm1.getWorldName());
                    setPolledAt(valueOffset+switchTime);
                }
            };
            // All reads from the model and all label writes happen later, on the event thread, so
            // this method returns right away from any thread.
            SwingUtilities.invokeLater(t);
        }

        @Override
        public void switchModelChanged(final SwitchModel newModel)
        {
            // Every model change rebuilds all values from the model passed in.
            setValuesFromModel(newModel);
        }

        /**
         * Column 0 holds the zone config label in row 0, its value in row 1, and the legend in row
         * 3. A filler at column 2 with weightx 100 absorbs the extra width, so column 0 keeps its
         * natural width at the left.
         */
        public JPanel getStatusLegendPanel()
        {
            JPanel statusLegendPanel = new JPanel();
            JLabel currentConfigLabel = new JLabel("Effective Zone Config :");
            JPanel legendPanel = getLegendPanel();
            GridBagConstraints gc = new GridBagConstraints();

            statusLegendPanel.setLayout(new GridBagLayout());

            currentConfigLabel.setFont(new Font("Dialog", Font.BOLD, 11));
            currentConfigValue.setFont(new Font("Dialog", Font.PLAIN, 11));

            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new Insets(0, 5, 0, 5);
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            statusLegendPanel.add(currentConfigLabel, gc);
            
            gc.gridy = 1;
            statusLegendPanel.add(currentConfigValue, gc);

            gc.gridx = 0;
            // The filler lands at gridx 2, gridy 1, because gridy is still 1 from the value label
            // above.
            gc.gridx = 2;
            gc.weightx = 100;
            gc.fill = GridBagConstraints.HORIZONTAL;
            //add another empty panel so that the status legend is pushed as far right as possible
            JPanel filler = new JPanel();
            statusLegendPanel.add(filler, gc);

            gc.gridx = 0;
            gc.gridy = 3;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(5, 5, 10, 5);
            statusLegendPanel.add(legendPanel, gc);
            // Copies the legend's background so the bottom area shows one uniform color.
            statusLegendPanel.setBackground(legendPanel.getBackground());

            return statusLegendPanel;
        }

        /**
         * Builds a two-column grid: the title spans both columns in row 0, and rows 1 to 4 each
         * pair a color swatch in column 0 with its text in column 1. DOWN is labeled "Critical".
         */
        private JPanel getLegendPanel()
        {
            JPanel legendPanel = new JPanel();
            JLabel statusLegendLabel = new JLabel("Status Legend :");
            GridBagConstraints gc = new GridBagConstraints();

            statusLegendLabel.setFont(new Font("Dialog", Font.BOLD, 11));

            legendPanel.setLayout(new GridBagLayout());

            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = 2;
            gc.weightx = 0;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(0,2,0,2);
            legendPanel.add(statusLegendLabel, gc);

            gc.gridx = 0;
            gc.gridy = 1;
            // Resetting gridwidth to 1 matters, because a width of 2 left over from the title
            // would stretch each swatch across the label column.
            gc.gridwidth = 1;
            legendPanel.add(new ColorSquare(HEALTHY), gc);
            
            JLabel healthyLabel = new JLabel("Healthy");
            healthyLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
            gc.gridx = 1;
            legendPanel.add(healthyLabel, gc);
            
            gc.gridx = 0;
            gc.gridy = 2;
            legendPanel.add(new ColorSquare(MARGINAL), gc);

            JLabel marginalLabel = new JLabel("Marginal");
            marginalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
            gc.gridx = 1;
            legendPanel.add(marginalLabel, gc);

            gc.gridx = 0;
            gc.gridy = 3;
            legendPanel.add(new ColorSquare(DOWN), gc);

            JLabel criticalLabel = new JLabel("Critical");
            criticalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
            gc.gridx = 1;
            legendPanel.add(criticalLabel, gc);

            gc.gridx = 0;
            gc.gridy = 4;
            legendPanel.add(new ColorSquare(UNMONITORED), gc);

            JLabel unmonitoredLabel = new JLabel("Unmonitored");
            unmonitoredLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
            gc.gridx = 1;
            legendPanel.add(unmonitoredLabel, gc);

            return legendPanel;
        }
        
}
