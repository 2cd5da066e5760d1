/*
 * Holds two tab sets of feature panels from DocFactory, threshold features and FRU features, and a
 * CardLayout shows one set at a time depending on the selected class. prePanel is the panel made
 * visible and newPanel the one selected; every visibility change passes from the first to the
 * second. A tab switch is undone when the current panel's allowUpdate returns false. classChanged
 * points the selected panel's doc at the new class and its first area. On the first switch into a
 * set, it also refills that set's report panel with the set's other panels.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThresholdConfigPanel extends JPanel
    implements IndexedPanelBase, FabricWatchConstants,
               ClassChangeListener {
    private FabricWatchContext context;
    private JTabbedPane threshTab = new JTabbedPane();
    private JTabbedPane fruTab = new JTabbedPane();
    private JPanel threshP;
    private CardLayout threshCard = new CardLayout();
    private DocFactory df;
    /**
     * The two differ only between a new selection and the visibility handover that follows it.
     */
    private IndexedPanelBase prePanel;
    private IndexedPanelBase newPanel;
    private static final String THRESH_TAB = "Thresh Tab";
    private static final String FRU_TAB = "FRU Tab";
    /**
     * Tab set whose report panel was filled last; it starts empty, so the first classChanged fills
     * a report panel.
     */
    private String preTab = "";
    /**
     * The panel starts hidden, so tab changes before the first setContentVisible(true) only update
     * newPanel.
     */
    private transient boolean visible = false;

    public ThresholdConfigPanel(FabricWatchContext context) {
        this.context = context;
        // The DocFactory is shared through the context; the first panel to need it creates and
        // stores it.
        df = (DocFactory) context.getAttribute("DocFactory");

        if (df == null) {
            df = DocFactory.getInstance(context);
            context.setAttribute("DocFactory", df);
        }

        initComponents();
        // getThresholdFeatures must return at least one panel, or selecting index 0 throws.
        threshTab.setSelectedIndex(0);
        fruTab.setSelectedIndex(0);
        threshCard.show(threshP, THRESH_TAB);
        newPanel = prePanel =
                    (IndexedPanelBase) threshTab.getComponentAt(0);
    }

    private void initComponents() {
        JPanel areaList = new JPanel();
        areaList.setLayout(new FlowLayout(FlowLayout.LEADING));
        // The area combo box is a shared context component; adding it here moves it out of any
        // earlier parent container.
        areaList.add( (JComboBox) getContext().
                     getAttribute("ThreshmAreaList"));

        TitledPanel areaP = new TitledPanel(areaList,
                                            "Area Selection");

        ArrayList docList = df.getThresholdFeatures();
        Iterator it = docList.iterator();
        IndexedPanelBase p;
        while (it.hasNext()) {
            p = (IndexedPanelBase) it.next();
            Debug.print("Adding threshold tab [" + p.getDisplayName() + "]: ");
            // Every feature panel must be an AreaChangeListener and a JPanel, or these casts fail.
            getContext().addAreaChangeListener( (AreaChangeListener) p);
            threshTab.addTab(p.getDisplayName(), null, (JPanel) p, p.getTip());
        }

        // The listener is added after the tabs, so the first tab's automatic selection by addTab
        // does not trigger the handover.
        threshTab.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    threshTab_stateChanged(e);
                }
            });

        docList = df.getFruFeatures();
        it = docList.iterator();
        while (it.hasNext()) {
            p = (IndexedPanelBase) it.next();
            Debug.print("Adding fru tab [" + p.getDisplayName() + "]: ");
            getContext().addAreaChangeListener( (AreaChangeListener) p);
            fruTab.addTab(p.getDisplayName(), null, (JPanel) p, p.getTip());
        }

        fruTab.addChangeListener(new ChangeListener() {
                                         public void stateChanged(ChangeEvent e) {
                                             fruTab_stateChanged(e);
                                         }
                                     });

        threshP = new JPanel(threshCard);
        threshP.add(threshTab, THRESH_TAB);
        threshP.add(fruTab, FRU_TAB);

        setLayout(new BorderLayout());
        add(areaP, BorderLayout.NORTH);
        add(threshP, BorderLayout.CENTER);
    }

    /**
     * Hands over only when visible and the selection really changed. If prePanel refuses, its tab
     * is selected again; that re-enters this handler with newPanel equal to prePanel, so nothing
     * more happens.
     */
    private void threshTab_stateChanged(ChangeEvent e) {
        Debug.traceTask("Thresh tab state changed " + e);
        int tabIdx = threshTab.getSelectedIndex();
        newPanel = (IndexedPanelBase) threshTab.getComponentAt(tabIdx);

        if (visible && newPanel != prePanel) {
            if (prePanel.allowUpdate()) {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
            else {
                getContext().setQuickHelp("Cancel tab selection");
                threshTab.setSelectedComponent( (JPanel) prePanel);
            }
        }
    }

    /**
     * Same handover and refusal as threshTab_stateChanged, for the FRU tab set.
     */
    private void fruTab_stateChanged(ChangeEvent e) {
        Debug.print("Fru tab state changed " + e);
        int tabIdx = fruTab.getSelectedIndex();
        newPanel = (IndexedPanelBase) fruTab.getComponentAt(tabIdx);

        if (visible && newPanel != prePanel) {
            if (prePanel.allowUpdate()) {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
            else {
                getContext().setQuickHelp("Cancel tab selection");
                fruTab.setSelectedComponent( (JPanel) prePanel);
            }
        }
    }

    /**
     * On show, a selection made while hidden is carried out now; on hide, only the shown panel is
     * hidden.
     */
    public void setContentVisible(boolean visible) {
        Debug.print(getDisplayName() + " set visible " + visible);

        if (this.visible == visible) {
            return;
        }

        this.visible = visible;

        if (visible) {
            if (prePanel == newPanel) {
                prePanel.setContentVisible(true);
            }
            else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        }
        else {
            prePanel.setContentVisible(false);
        }
    }

    public boolean allowUpdate() {
        return true;
    }

    public void classChanged(ClassChangeEvent ce) {
        Debug.traceTask(getDisplayName() + " class changed " + ce);
        int selectedClassID = ce.getNewClassId();
        // Thresholds are indexed by class id, and the class's first area item is used, so an empty
        // area array throws.
        Object[] areaObjs = context.getThresholds()[selectedClassID];
        int selectedAreaID = ( (AreaItem) areaObjs[0]).areaId;
        // in case of tab with report panel, change doc panel in it.

        if (ce.getNewClassId() == 13) {
            threshCard.show(threshP, FRU_TAB);
            int newIdx = fruTab.getSelectedIndex();
            newPanel = (IndexedPanelBase) fruTab.getComponentAt(newIdx);

            if (newPanel instanceof DocPanel) {
                ( (DocPanel) newPanel).getDoc().setClassId(selectedClassID);
                ( (DocPanel) newPanel).getDoc().setAreaId(selectedAreaID);
            }

            // Runs only when the card moves to the other set; later class changes within the same
            // set update only the selected panel's doc.
            if (! (FRU_TAB.equals(preTab))) {
                int atc = fruTab.getTabCount();
                DocPanel p;
                // Every tab must be a DocPanel for these casts; only a ConfigReportPanel in the
                // last tab is refilled.
                DocPanel lastPanel = (DocPanel) fruTab.getComponentAt(atc - 1);

                if (lastPanel instanceof ConfigReportPanel) {
                    ConfigReportPanel report = (ConfigReportPanel) lastPanel;
                    report.removeAllDocPanels();

                    // Each other tab's doc gets the new class and first area and is added to the
                    // report in tab order.
                    for (int i = 0; i < (atc - 1); i++) {
                        p = (DocPanel) fruTab.getComponentAt(i);

                        p.getDoc().setClassId(selectedClassID);
                        p.getDoc().setAreaId(selectedAreaID);
                        report.addDocPanel( p);
                    }
                }

                preTab = FRU_TAB;
            }
        }
        else {
            threshCard.show(threshP, THRESH_TAB);

            int newIdx = threshTab.getSelectedIndex();
            newPanel = (IndexedPanelBase) threshTab.getComponentAt(newIdx);

            if (newPanel instanceof DocPanel) {
                ( (DocPanel) newPanel).getDoc().setClassId(selectedClassID);
                ( (DocPanel) newPanel).getDoc().setAreaId(selectedAreaID);
            }

            if (! (THRESH_TAB.equals(preTab))) {
                int atc = threshTab.getTabCount();
                DocPanel p;
                DocPanel lastPanel = (DocPanel) threshTab.getComponentAt(atc -
                    1);

                if (lastPanel instanceof ConfigReportPanel) {
                    ConfigReportPanel report = (ConfigReportPanel) lastPanel;
                    report.removeAllDocPanels();

                    for (int i = 0; i < (atc - 1); i++) {

                        p = (DocPanel) threshTab.getComponentAt(i);

                        p.getDoc().setClassId(selectedClassID);
                        p.getDoc().setAreaId(selectedAreaID);
                        report.addDocPanel( p);
                    }
                }

                preTab = THRESH_TAB;
            }
        }

        // Same handover as setContentVisible, so the selected panel is shown with its new ids.
        if (visible) {
            if (prePanel == newPanel) {
                prePanel.setContentVisible(true);
            }
            else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        }
    }

    /**
     * The selected panel, which is not yet visible while this container is hidden.
     */
    public IndexedPanelBase getActivePanel() {
        return newPanel;
    }

    private FabricWatchContext getContext() {
        return context;
    }

    public String getDisplayName() {
        return "Threshold Configuration";
    }

    public String getTip() {
        return "Configure thresholds";
    }
}
