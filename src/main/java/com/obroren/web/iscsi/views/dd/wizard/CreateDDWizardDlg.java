/*
 * Dialog that runs the three-step wizard for creating a new iSCSI discovery domain or editing an
 * existing one, and then saves the result. The constructor picks create or edit mode by whether a
 * selected object is given, makes the DDWizardModel that all steps share, and launches a worker
 * that builds the steps behind a progress window. When that worker finishes, the dialog either
 * reports a step-building failure and closes, or sizes, centres and shows itself. onFinish turns
 * the model into a DDImpl and creates or updates it through DDDaoImpl, treating a warning from the
 * data layer as success.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CreateDDWizardDlg extends WizardDlg implements ActionListener,
        CreateDDWizardConstant {

    private Frame _parent;

    DDWizardModel _ddWizardModel;

    Object _selectedObject;

    /**
     * Written in createWizardStep inside the worker's construct and read in finished. Because it
     * is volatile, a write from the worker's thread is visible to whichever thread runs finished.
     */
    private volatile Exception _stepError;

    /**
     * A null selectedObject means create mode. Any other value is the DD to edit, and it is passed
     * to the first two steps.
     */
    public CreateDDWizardDlg(Frame parent, Object selectedObject) {
        super(parent, "");
        this._parent = parent;
        this._selectedObject = selectedObject;
        if (_selectedObject == null)
            super.setTitle("Create DD");
        else
            super.setTitle("Edit DD");
        _ddWizardModel = new DDWizardModel();
        enableCancelButtonInLastStep(true);
        launch();
    }

    private void launch() {
        WizardDlg.SwingWorker worker = new WizardDlg.SwingWorker() {
            // construct returns the progress window so that finished can get it back through get()
            // and stop it.
            public Object construct() {
                String message = "Please Wait";
                String module = "DD";
                BProgressWindow window = new BProgressWindow(message, module,
                        _parent);
                window.start(8);
                getContentPane().setLayout(new BorderLayout());
                createWizardStep(window);

                setWizardDimension();
                window.setActivity("Completed");
                window.increaseProgress();
                return window;
            }

            public void finished() {
                BProgressWindow window = (BProgressWindow) get();
                window.stop();
                // A failure in any step constructor leaves the wizard incomplete, so the error is
                // shown and the dialog is disposed without ever being displayed.
                if (_stepError != null) {
                    JOptionPane.showMessageDialog(_parent, "\nReason: "
                            + ErrorInfo.getGUIFriendlyString(_stepError.getMessage(), 40), "Failed",
                            JOptionPane.ERROR_MESSAGE);
                    dispose();
                    return;
                }
                showDialog();
            }
        };
        worker.start();

    }

    public DDWizardModel getWizardModel() {
        return _ddWizardModel;
    }

    /**
     * Requests a fixed, non-resizable default size of 620 by 500. showDialog uses this size unless
     * m_useOptimalSize selects the steps' preferred size instead.
     */
    public void setWizardDimension() {
        this.setResizable(false);
        Dimension dim = new Dimension(620, 500);
        setDefaultDlgSize(dim);
        setRoadMapType(0);
        setRoadMapRatio(.28);
    }

    public void showDialog() {
        super.setTitle(this.getTitle());
        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);

        Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        // A null size means the dialog is sized by pack instead.
        m_isAutoSize = dim == null;
        if (m_isAutoSize)
            pack();
        else
            setSize((int) dim.getWidth(), (int) dim.getHeight());
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // Centres the dialog on the screen. With a 1920 by 1080 screen and the 620 by 500 default,
        // the origin is 960 - 310 = 650 and 540 - 250 = 290.
        setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
        this.runWizard();
        super.setVisible(true);


    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

    }

    public void nextButtonTextChange() {
        m_btnNext.setText("Finish");
    }

    public void finishButtonTextChange() {
        m_btnFinish.setText("Close");
    }

    protected void onPrev() throws ValidationError {
        super.onPrev();
    }

    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
        // Hands each step that becomes active the info of the step it is replacing.
        activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    }

    private void createWizardStep(BProgressWindow window) {
        // Steps are added in this order: configure DD, add to DD sets, confirmation. An exception
        // from any constructor is stored in _stepError and the remaining steps are skipped, while
        // steps already added stay in the dialog.
        try {
            window.setActivity("Processing First Step");
            window.increaseProgress();
            SelectInitiatorTargetStep step1 = new SelectInitiatorTargetStep(this, "Configure DD", _selectedObject, window);
            window.setActivity("Processing First Step Completed");
            window.increaseProgress();
            super.addStep(step1);

            window.setActivity("Processing Second Step");
            window.increaseProgress();
            AddDDToDDSetStep step2 = new AddDDToDDSetStep(this, "Add DD to DDSet(s)", _selectedObject);
            super.addStep(step2);
            window.setActivity("Processing Second Step Completed");
            window.increaseProgress();

            window.setActivity("Processing Third Step");
            window.increaseProgress();
            DDConfirmationStep step3 = new DDConfirmationStep(this, "Confirmation");
            super.addStep(step3);
        } catch (Exception e) {
            e.printStackTrace();
            _stepError = e;
        }
    }

    private void setDDObject(DDImpl dd) {
        // The member count comes from the same collection as the members list, so the two always
        // agree. Arrays.asList wraps the selection array as a fixed-size list.
        dd.setAssociatedDDSets(Arrays.asList(_ddWizardModel.getSelectedDDSets()));
        dd.setMemberCount(_ddWizardModel.getSelectedDDMembers().size());
        dd.setDDMembers(new Vector(_ddWizardModel.getSelectedDDMembers()));

    }

    protected void onFinish() throws ValidationError {
        // Shows the wait cursor during the save; the finally block restores the default cursor on
        // every exit path.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            DDDaoImpl ddDaoImpl = new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(
                    SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            DDImpl ddImpl = null;

            // Create a new DD
            if (_selectedObject == null) {
                ddImpl = new DDImpl(_ddWizardModel.getDDName());
                setDDObject(ddImpl);
                ddDaoImpl.createDomainObject(ddImpl);
                this.dispose();
            } else {// clone and update the dd object
                // Edit mode works on a clone of the selected DD, so setDDObject writes the new
                // values to the clone rather than to _selectedObject itself.
                ddImpl = (DDImpl) _selectedObject;
                ddImpl = (DDImpl) ddImpl.clone();
                setDDObject(ddImpl);
                ddDaoImpl.updateDomainObject(ddImpl);
                this.dispose();
            }
            super.onFinish();
        } catch (Exception e) {
            DaoException de;
            e.printStackTrace();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (e instanceof DaoException) {
                de = (DaoException) e;
                // A warning is treated as a completed save: it is shown in a warning dialog and
                // super.onFinish still runs, though the dialog is not disposed on this path.
                if (de.isWarning()) {
                    StringBuffer userMessage = new StringBuffer();
                    String errorDialogTitle;
                    errorDialogTitle = "Succeeded with Warnings";
                    userMessage.append("\nReason: ");
                    userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, userMessage.toString(), errorDialogTitle,
                            JOptionPane.WARNING_MESSAGE);
                    super.onFinish();
                    return;
                }
            }

            // Any other failure shows an error dialog and skips super.onFinish, leaving the dialog
            // undisposed.
            String errorDialogTitle = "Failed";
            StringBuffer userMessage = new StringBuffer("");
            userMessage.append("\nReason: ");
            userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
            JOptionPane.showMessageDialog(this, userMessage.toString(), errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Standalone launcher: binds and authenticates a session with the switch at args[0]
     * (address[:port]), then opens the wizard in create mode.
     */
    public static void main(String[] args) {
        System.out.println("Start --- Configure GigE Port WIzad. ");

        // Builds the frame and the wizard on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BrcdJFrame fr = new BrcdJFrame();
                URL url = null;
                Debug.setDebug("DA", true);
                try {

                    url = new URL("http://" + args[0]);

                    SecureSANManager.bindPeerName(url.toString());
                    SecureSANManager mangaer = SecureSANManager.getInstance();
                    mangaer.verifyAuthen(new String[]{"USERNAME", "PASSWORD"});
                    SessionInfo.setSessionUrl(url.toString());
                } catch (Exception e) {
                    // A failed bind or login is only printed, and the wizard still opens below.
                    System.out.println("main class " + e);
                }
                new CreateDDWizardDlg(fr, null);
            }
        });

    }

}
