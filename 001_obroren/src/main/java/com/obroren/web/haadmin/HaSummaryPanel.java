/*
 * Top-bar panel showing the chassis name and the overall HA summary status, with a Swing timer
 * calling showContent every 30 seconds. setPanelFromDoc reads the HaSummaryDoc and maps its status
 * code to coloured text. It also enables or disables all buttons through the HaAdminContextIf
 * context, and asks that context to refresh every panel when the doc's needRefresh flag is set.
 * Nothing flows back from the panel to the doc; setDocFromPanel is empty.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * HaSummaryPanel class is derived from DocPanel, which is abstract class.
 */
public class HaSummaryPanel extends DocPanel implements ActionListener
{
    private static final String DISPLAY_NAME = "HA Summary";
    private static final String TIP_TEXT = "Display ha summary status.";

    /**
     * 30 * 1000 = 30000, because Swing Timer delays are in milliseconds.
     */
    private static final int POLL_INTERVAL = 30 * 1000; //30 sec.

    private HaDocFactory df;

    private JLabel chassisId;

    private JLabel chassisLabel;

    private JLabel summaryStatus = new JLabel();
    private JLabel summaryLabel = new JLabel();


    public HaSummaryPanel()
    {
        setPreferredSize(new Dimension(600, 40));
        setLayout(new GridLayout(1, 2,0,0));

        add(newChassisPanel());
        add(newSummaryPanel());

        df = (HaDocFactory)HaDocFactory.getInstance(getContext());

        //start timer
        Timer t1 = new Timer(POLL_INTERVAL, this);
        // A Swing Timer repeats by default and fires on the event dispatch thread, so
        // actionPerformed may update the labels directly.
        t1.start();
    }

    private JPanel newChassisPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setPreferredSize(new Dimension(250,30));

        chassisLabel = new JLabel();
        chassisId = new JLabel();

        chassisLabel.setText("Chassis:");
        // Initial text shown until setPanelFromDoc fills in the real chassis name.
        chassisId.setText("chassisId");

        panel.add(chassisLabel);
        panel.add(chassisId);
        return panel;
    }

    private JPanel newSummaryPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setPreferredSize(new Dimension(250,30));

        summaryLabel.setText("HA Summary:");
        summaryStatus.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        summaryStatus.setForeground(Color.white);
        summaryStatus.setOpaque(true);
        summaryStatus.setHorizontalAlignment(JLabel.CENTER);
        summaryStatus.setHorizontalTextPosition(JLabel.CENTER);
        summaryStatus.setText("Non-disruptive failover ready");

        panel.add(summaryLabel);
        panel.add(summaryStatus);

        return panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        showContent();
    }

    /**
     * Not necessary for this panel. Not applicable.
     */
    protected void setDocFromPanel()
    throws DataFormatException
    {
    }

    /**
     * Update GUI widget according to the stuff in the data doc.
     */
    public void setPanelFromDoc()
    {
        HaSummaryDoc doc = (HaSummaryDoc) getDoc();

        chassisId.setText(doc.getChassisName());

        // Code 3 gives white on red "Non-Redundant" and disables all buttons. Code 2 gives black
        // on yellow "Disruptive Failover Ready". Any other value, such as 0 or 1, keeps the
        // white-on-green defaults below. Both of those other branches enable the buttons.
        int iStatus = doc.getSummaryStatus();

        Color color1 = Color.white;
        Color color2 = HaAdminConstantsIf.COLOR_STATUS_GREEN;
        String str = "Non-Disruptive Failover Ready";

        //3: non-redundant
        if (iStatus == 3)
        {
            color1 = Color.white;
            color2 = HaAdminConstantsIf.COLOR_STATUS_RED;
            str = "Non-Redundant";
            ((HaAdminContextIf) getContext()).setAllButtons(false);
            Debug.print("HaAdminConstantsIf.NON_REDUNDANT, set false");
        }
        //2: disruptive failover ready
        else if(iStatus == 2)
        {
            color1 = Color.black;
            color2 = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
            str = "Disruptive Failover Ready";
            ((HaAdminContextIf) getContext()).setAllButtons(true);
        }
        else
        {
            //non-disruptive failover ready
            ((HaAdminContextIf) getContext()).setAllButtons(true);
        }

        summaryStatus.setForeground(color1);
        summaryStatus.setBackground(color2);
        summaryStatus.setText(str);

        // The full refresh happens only when the client saw a change, so repeated polls with the
        // same status do not rebuild the other panels every 30 seconds.
        if(doc.getNeedRefresh())
        {
            ((HaAdminContextIf) getContext()).refreshAllPanel();
        }
    }


    /*------------------- abstract methods ------------------------------*/
    /**
     * @return the display name of this panel
     */
    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }


    /**
     * @return the string to put into ToolTipText
     */
    public String getTip()
    {
        return TIP_TEXT;
    }
}
