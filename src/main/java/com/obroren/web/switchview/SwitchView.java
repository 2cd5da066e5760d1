/*
 * Draws a switch as a panel with no layout manager. build() picks a DrawModel for the switch type.
 * It listens to each blade model the parser returns and places a PortComponent and a speed LED for
 * every port. On a switch that is not a chassis they go straight on this panel; on a chassis they
 * go inside one sub-panel per configured slot. modelChanged rebuilds everything when a blade's
 * port count no longer matches the count recorded in attach, and otherwise only repaints. The
 * blades and portCounts vectors stay index-aligned because attach fills both and detach clears
 * both.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;
import com.obroren.web.switchview.actions.PortSettingAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The picture of the switch: its ports (with their speed LEDs) where its DrawModel puts them, and
 * for a chassis its blades, each blade's active CP LED and the chassis' active CP indicator; the
 * power supplies where the draw model has places for them. A port's menu enables or disables it;
 * a double click opens its port information, one on the switch its switch information. The picture is drawn from the first poll of the
 * switch parser and repainted with each poll.
 */
public class SwitchView extends JPanel implements ModelChangeListener {

    /**
     * Fill behind a port whose state is "Online", ignoring case; FAULTY below is the fill for any
     * other non-empty state that does not start with "No_".
     */
    private static final Color ONLINE = new Color(0, 150, 0);
    private static final Color FAULTY = new Color(220, 140, 0);

    /** The port images, in the order of PortSFPImageModel's constants. */
    private static final String[] SFP_IMAGE_NAMES = {
        "port_none.gif", "port_f.gif", "port_e.gif", "port_l.gif", "port_u.gif", "port_g.gif",
        "port_ex.gif", "port_el.gif", "port_fl.gif", "port_fl2.gif", "port_gige.gif",
        "sfp_none.gif", "sfp_f.gif", "sfp_e.gif", "sfp_l.gif", "sfp_u.gif", "sfp_g.gif",
        "sfp_ex.gif", "sfp_el.gif", "sfp_fl.gif", "sfp_fl2.gif", "sfp_gige.gif",
        "port_n.gif", "sfp_n.gif", "sfp_loopback.gif", "icl.gif", "usb.gif", "usb_pizzabox.gif",
        "icl_h.gif"};

    private final MainUpfrontPanel owner;
    private final SwitchParser parser;
    private final HardwareCapWrapper wrapper;
    private final URL codeBase;
    private final PortLedImageModel ledImageModel = new PortLedImageModel();
    private final PortSFPImageModel sfpImageModel;
    /**
     * Blades this view is registered with, kept at the same indexes as portCounts so modelChanged
     * can pair a blade with its recorded count.
     */
    private final Vector blades = new Vector();
    /**
     * Integer port count of each blade, taken when it was attached.
     */
    private final Vector portCounts = new Vector();
    private PowerIconModel powerIconModel;
    private DrawModel drawModel;
    /**
     * Background image; null when the draw model names none, and then only the background colour
     * shows behind the children.
     */
    private Image picture;

    public SwitchView(MainUpfrontPanel owner, SwitchParser parser, HardwareCapWrapper wrapper, URL codeBase) {
        // A null layout means every child gets explicit bounds through setBounds and is never
        // moved by a layout manager.
        super(null);
        this.owner = owner;
        this.parser = parser;
        this.wrapper = wrapper;
        this.codeBase = codeBase;
        setBackground(Color.darkGray);
        // Image model with the fixed name table above and no mask rectangles, shared by every
        // PortComponent of this view.
        sfpImageModel = new PortSFPImageModel() {
            public String[] getSFPImageNames() {
                return SFP_IMAGE_NAMES;
            }

            public Rectangle[] getSFPMaskBounds() {
                return new Rectangle[0];
            }
        };
        sfpImageModel.loadImages(codeBase);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Reacts only to a click count of 2, so a single click on the panel does nothing.
                if (e.getClickCount() == 2) {
                    SwitchView.this.owner.showSwitchInfo();
                }
            }
        });
        // Runs last because build reads wrapper, parser and codeBase, which are assigned above.
        build();
    }

    /**
     * Draws the power supplies of the model where the draw model has places for them.
     */
    public void setPowerIconModel(PowerIconModel model) {
        powerIconModel = model;
        if (model != null) {
            // Power model events also reach modelChanged; their source is not in blades, so
            // indexOf gives -1 and the view only repaints.
            model.addModelChangeListener(this);
        }
    }

    /**
     * Lays the picture out from the blades and ports the parser read last.
     */
    void build() {
        // Both steps come before attach: removeAll drops the old children, and detach unregisters
        // from the old blades. Without detach, a rebuild would add this view a second time as
        // listener to the same blade and leave stale counts in portCounts.
        removeAll();
        detach();
        boolean chassis = wrapper.isChassisBased();
        drawModel = DrawModelFactory.createDrawModelForSwitch(wrapper.getSwType(), chassis, wrapper.getMaxPort());
        // Falling back to DrawModelAdapter keeps drawModel non-null for the bounds calls below and
        // in paintComponent.
        if (drawModel == null) {
            drawModel = new DrawModelAdapter();
        }
        picture = drawModel.getImageName() == null ? null : ImageDownLoader.getSingleImage(codeBase, drawModel.getImageName());
        // Union of everything placed. It starts as an empty rectangle at 0,0, so the union always
        // reaches back to the origin.
        Rectangle all = new Rectangle();
        if (!chassis) {
            // Only blade 0 is read when the switch is not a chassis; with no blade nothing is
            // attached and "all" stays empty.
            BladeModel blade = parser.getBladeModel(0);
            if (blade != null) {
                attach(blade);
                all = addPorts(this, blade, drawModel);
            }
        } else {
            int[] slots = wrapper.getConfiguredSlots();
            for (int i = 0; i < slots.length; i++) {
                BladeModel blade = parser.getBladeModel(slots[i]);
                // Slots the parser has no blade for are skipped without a listener or a sub-panel.
                if (blade == null) {
                    continue;
                }
                attach(blade);
                Rectangle bounds = drawModel.getSlotBounds(slots[i]);
                if (bounds == null) {
                    // The fallback stacks blades 50 pixels apart by loop index, not by slot
                    // number, so a skipped slot still leaves its gap; for example, i = 2 gives
                    // (10, 110, 400, 44).
                    bounds = new Rectangle(10, 10 + i * 50, 400, 44);
                }
                all.add(bounds);
                add(createBlade(blade, bounds));
            }
            Rectangle cp = drawModel.getActiveCpBounds();
            // The chassis indicator is added only when the draw model gives it bounds.
            if (cp != null) {
                ActiveCpIndView indicator = new ActiveCpIndView(new ActiveCpIndImageModel());
                indicator.setSwitchModel(parser.getSwitchModel());
                indicator.setBounds(cp);
                add(indicator);
            }
        }
        Dimension size = drawModel.getSize();
        // A size from the draw model wins; otherwise the union plus a 10-pixel margin is used.
        // Example: three fallback blades give a union of (0, 0, 410, 154) and a preferred size of
        // 420 x 164.
        setPreferredSize(size != null ? size : new Dimension(all.x + all.width + 10, all.y + all.height + 10));
        // Revalidate and repaint are needed so the enclosing scroll pane or layout sees the new
        // preferred size and the rebuilt children are drawn.
        revalidate();
        repaint();
    }

    private void attach(BladeModel blade) {
        blades.add(blade);
        // The port count is recorded now so modelChanged can tell later whether this blade's
        // layout has changed.
        portCounts.add(new Integer(blade.getPortCount()));
        blade.addModelChangeListener(this);
    }

    private void detach() {
        for (int i = 0; i < blades.size(); i++) {
            ((BladeModel) blades.get(i)).removeModelChangeListener(this);
        }
        blades.clear();
        portCounts.clear();
    }

    /**
     * A blade of a chassis: its picture, its ports and its active CP LED.
     */
    private JComponent createBlade(final BladeModel blade, Rectangle bounds) {
        // Blade layouts are looked up by blade id, while the tooltip and port windows use the
        // blade number.
        DrawModel bladeDrawModel = DrawModelFactory.createDrawModelForBlade(blade.getBladeId());
        if (bladeDrawModel == null) {
            bladeDrawModel = new DrawModelAdapter();
        }
        final Image image = BladeImageModel.getImage(codeBase, "blade_" + blade.getBladeId() + ".gif");
        JPanel panel = new JPanel(null) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The blade image is stretched to the sub-panel's size, over its background
                // colour.
                if (image != null) {
                    g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        // Gray for an enabled blade, dark gray otherwise; the colour shows wherever the image is
        // missing or transparent.
        panel.setBackground(blade.getBladeState() == BladeModel.STATE_ENABLED ? Color.gray : Color.darkGray);
        panel.setBounds(bounds);
        panel.setToolTipText("Slot " + blade.getBladeNum());
        // Port and LED bounds from the blade draw model are relative to this sub-panel, not to the
        // switch view, and the union returned by addPorts is not used here.
        addPorts(panel, blade, bladeDrawModel);
        Rectangle led = bladeDrawModel.getActiveCpBounds();
        if (led != null) {
            ActiveCPLedView cpLed = new ActiveCPLedView(ledImageModel);
            cpLed.setBladeModel(blade);
            cpLed.setBounds(led);
            panel.add(cpLed);
        }
        return panel;
    }

    /**
     * @return the bounds of the ports and LEDs added
     */
    private Rectangle addPorts(JComponent parent, BladeModel blade, DrawModel model) {
        // Port i takes its bounds from getPortBounds(i) and its LED from getLedBounds(i). The
        // returned rectangle is the union of both for every port.
        Rectangle all = new Rectangle();
        PortStatusModel[] ports = blade.getPortStatusModels();
        for (int i = 0; i < ports.length; i++) {
            // The blade number and the port's array index are the values later passed to
            // owner.showPortWindow.
            PortComponent port = new PortComponent(blade.getBladeNum(), i, ports[i]);
            port.setBounds(model.getPortBounds(i));
            parent.add(port);
            PortSpeedLedView led = new PortSpeedLedView(ledImageModel, blade.getBladeId());
            led.setPortStatusModel(ports[i]);
            led.setBounds(model.getLedBounds(i));
            parent.add(led);
            all.add(port.getBounds());
            all.add(led.getBounds());
        }
        return all;
    }

    /**
     * A blade changed: a blade with another number of ports is laid out anew, else repainted.
     */
    public void modelChanged(ModelChangeEvent e) {
        // Example: a blade attached with 16 ports that now reports 32 triggers a full rebuild; the
        // same count, or a source that is not a blade, only repaints.
        int at = blades.indexOf(e.getSource());
        if (at >= 0 && ((Integer) portCounts.get(at)).intValue() != ((BladeModel) blades.get(at)).getPortCount()) {
            build();
        } else {
            repaint();
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (picture != null) {
            // The background image is drawn at its natural size from the top-left corner, not
            // scaled.
            g.drawImage(picture, 0, 0, this);
        }
        // Each row is read as a Vector whose element 1 is the supply's state text.
        Vector rows = powerIconModel == null ? null : powerIconModel.getDetailedStates();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // Supplies are numbered from 1 in the draw model, so row 0 is drawn in
            // getPowerBounds(1); a row without bounds or an image is skipped.
            Rectangle bounds = drawModel.getPowerBounds(i + 1);
            String state = (String) ((Vector) rows.get(i)).get(1);
            // Only "OK", ignoring case, selects power_ok.gif; any other state shows power_bad.gif.
            Image image = PowerImageModel.getImage(codeBase, "OK".equalsIgnoreCase(state) ? "power_ok.gif" : "power_bad.gif");
            if (bounds != null && image != null) {
                g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, this);
            }
        }
    }

    /**
     * A port of the picture: its state colour under its port image.
     */
    class PortComponent extends JComponent {

        private final int slot;
        private final int index;
        private final PortStatusModel port;

        PortComponent(int slot, int index, PortStatusModel port) {
            this.slot = slot;
            this.index = index;
            this.port = port;
            // A non-null tooltip registers the component with the ToolTipManager, so the
            // getToolTipText(MouseEvent) override below supplies the text shown.
            setToolTipText("");
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // The popup is checked on both press and release because platforms differ in
                    // which event is the popup trigger.
                    popup(e);
                }

                public void mouseReleased(MouseEvent e) {
                    popup(e);
                }

                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        owner.showPortWindow(PortComponent.this.slot, PortComponent.this.index);
                    }
                }
            });
        }

        public String getToolTipText(MouseEvent e) {
            // The text is built each time the tooltip is shown, so it follows the latest poll of
            // the port model.
            return "Port " + port.getPortNumber() + ": " + port.getPortState();
        }

        private void popup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                createPopupMenu().show(this, e.getX(), e.getY());
            }
        }

        JPopupMenu createPopupMenu() {
            // A new menu is built for every popup, and its actions are handed the port model as it
            // is at that time.
            JPopupMenu menu = new JPopupMenu();
            Component parent = SwitchView.this;
            // Enable and disable post state=1 and state=0 for this port, with the switch view as
            // their context component.
            menu.add(new PortSettingAction(codeBase, port, parent, "Enable Port", "state=1"));
            menu.add(new PortSettingAction(codeBase, port, parent, "Disable Port", "state=0"));
            menu.addSeparator();
            // The same window a double click on the port opens.
            menu.add(new AbstractAction("Port Information") {
                public void actionPerformed(ActionEvent e) {
                    SwitchView.this.owner.showPortWindow(slot, index);
                }
            });
            return menu;
        }

        protected void paintComponent(Graphics g) {
            String state = port.getPortState();
            // Example: "online" gives green; "" or any state starting with "No_" gives black;
            // "Offline" gives amber.
            g.setColor("Online".equalsIgnoreCase(state) ? ONLINE
                : state.length() == 0 || state.startsWith("No_") ? Color.black : FAULTY);
            g.fillRect(0, 0, getWidth(), getHeight());
            // An empty GBIC type is passed as "--"; the port image is stretched over the state
            // colour, so only its transparent parts show that colour.
            Image image = sfpImageModel.getPortImage(port.getPortType(), port.getGbicType().length() == 0 ? "--" : port.getGbicType());
            if (image != null) {
                g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
            }
        }
    }
}
