/*
 * Builds a plain-text report of one port from three models: the PortStatusModel it is given, and a
 * statistics model and SFP model it creates for the same slot and port. Parsers set through
 * setParser are optional, and a refresh skips any that are unset. Each refresh fetches on a new
 * thread, then queues the redraw on the event dispatch thread. deactivate only stops the timer, so
 * activate can be called again later to resume polling.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The information of one port in the port window: its status, its SFP and its statistics. While
 * the view is active it reads the SFP, statistics and loopback state from the switch, at once and
 * then every ParserContext.LONG_DELAY milliseconds. The Loopback box gives the loopback command
 * to the PortLoopCmdListeners.
 */
public class PortView extends JPanel {

    private final PortStatusModel model;
    private final PortStatisticModel statisticModel;
    private final PortGbicModel gbicModel;
    private PortStatisticParser statisticParser;
    private PortGbicParser gbicParser;
    private PortLoopParser loopParser;
    /**
     * Starts empty, so the Loopback line is blank until the first loop read; it is written by the
     * refresh thread and read by showValues on the event dispatch thread.
     */
    private String loopState = "";
    /**
     * A Vector, so add and toArray are synchronized against each other.
     */
    private final Vector loopCmdListeners = new Vector();
    private final JTextArea text = new JTextArea();
    private final JCheckBox loopback = new JCheckBox("Loopback");
    private final Timer timer;

    public PortView(PortStatusModel model) {
        super(new BorderLayout());
        this.model = model;
        // Both models take the port's numbers once, here; later changes to the status model's
        // numbers do not move them.
        statisticModel = new PortStatisticModel(model.getBladeNumber(), model.getPortNumber());
        gbicModel = new PortGbicModel(model.getBladeNumber(), model.getPortNumber());
        text.setEditable(false);
        text.setFont(new Font("Monospaced", Font.PLAIN, 11));
        add(new JScrollPane(text), BorderLayout.CENTER);
        add(loopback, BorderLayout.SOUTH);
        loopback.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Copying to an array first means a listener that registers another listener
                // cannot disturb this loop.
                Object[] ls = loopCmdListeners.toArray();
                for (int i = 0; i < ls.length; i++) {
                    ((PortLoopCmdListener) ls[i]).portLoopCmd(PortView.this.model, loopback.isSelected());
                }
            }
        });
        // A Swing timer's first tick comes only after the full delay, which is why activate calls
        // refresh itself before starting it.
        timer = new Timer(ParserContext.LONG_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        // Fills the text once at construction, so the status fields are visible before any fetch
        // completes.
        showValues();
    }

    public void setParser(PortStatisticParser parser) { statisticParser = parser; }
    public void setParser(PortGbicParser parser) { gbicParser = parser; }
    public void setParser(PortLoopParser parser) { loopParser = parser; }

    public void addPortLoopCmdListener(PortLoopCmdListener l) {
        // Null is ignored, but duplicates are not, so a listener added twice is called twice per
        // click.
        if (l != null) {
            loopCmdListeners.add(l);
        }
    }

    public void activate() {
        refresh();
        timer.start();
    }

    public void deactivate() {
        // A refresh thread already running still finishes and redraws after this.
        timer.stop();
    }

    /**
     * Reads the port's data off the event dispatch thread, then shows it.
     */
    private void refresh() {
        // The thread name carries slot and port, e.g. "Port view 2/15" for slot 2, port 15.
        new Thread("Port view " + model.getBladeNumber() + "/" + model.getPortNumber()) {
            public void run() {
                // The three reads run one after another on this thread, and the redraw is queued
                // only after all of them.
                if (statisticParser != null) statisticParser.parseHtmlData(statisticModel);
                if (gbicParser != null) gbicParser.parseHtmlData(gbicModel);
                if (loopParser != null) loopState = loopParser.parseHtmlData(model);
                // showValues changes Swing components, so it must run on the event dispatch thread
                // rather than here.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showValues();
                    }
                });
            }
        }.start();
    }

    private void showValues() {
        StringBuffer sb = new StringBuffer();
        // Status values are read from the model as it stands at redraw time, so a newer poll's
        // data shows here too.
        line(sb, "Port", "" + model.getPortNumber());
        line(sb, "Slot", "" + model.getBladeNumber());
        line(sb, "Type", model.getPortType());
        line(sb, "State", model.getPortState());
        line(sb, "Status", model.getStatus());
        // The speed is a parsed int, so a missing or non-numeric speed shows as "0 G".
        line(sb, "Speed", model.getPortSpeed() + " G");
        line(sb, "Loopback", loopState);
        sb.append("\nSFP\n");
        line(sb, "Vendor", gbicModel.getVendorName());
        line(sb, "Part number", gbicModel.getVendorPN());
        line(sb, "Serial number", gbicModel.getSerialNo());
        line(sb, "Speed", gbicModel.getGbicSpeed());
        line(sb, "Distance", gbicModel.getGbicDistance());
        line(sb, "Wavelength", gbicModel.getWaveLength());
        line(sb, "Temperature", gbicModel.getTemperature());
        line(sb, "Tx power", gbicModel.getTxPower());
        line(sb, "Rx power", gbicModel.getRxPower());
        sb.append("\nStatistics\n");
        line(sb, "Words received", statisticModel.getStatWrx());
        line(sb, "Words sent", statisticModel.getStatWtx());
        line(sb, "Frames received", statisticModel.getStatFrx());
        line(sb, "Frames sent", statisticModel.getStatFtx());
        line(sb, "CRC errors", statisticModel.getErrCrc());
        line(sb, "Encoding errors", statisticModel.getErrEncIn());
        line(sb, "Link failures", statisticModel.getSwLinkFailure());
        line(sb, "Loss of sync", statisticModel.getSwLossOfSync());
        line(sb, "Loss of signal", statisticModel.getSwLossOfSig());
        text.setText(sb.toString());
        // Moving the caret to 0 keeps the view scrolled to the top after the text is replaced.
        text.setCaretPosition(0);
    }

    private static void line(StringBuffer sb, String name, String value) {
        sb.append(' ').append(name);
        // Pads each name to 18 characters so the values line up; "Port" (4) gets 14 spaces, "Words
        // received" (14) gets 4, and a name of 18 or more gets none.
        for (int i = name.length(); i < 18; i++) {
            sb.append(' ');
        }
        sb.append(value).append('\n');
    }
}
