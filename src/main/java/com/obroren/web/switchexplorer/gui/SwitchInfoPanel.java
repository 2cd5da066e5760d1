package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchview.SwitchEvent;
import com.obroren.web.switchview.SwitchListener;

import javax.swing.JPanel;

/**
 * Base of the panels that show the information of the switch: it follows the switch model and
 * the switch time, and shows the effective zone configuration.
 */
public abstract class SwitchInfoPanel extends JPanel implements SwitchTimeInfoListener, SwitchListener {

    public abstract void setCurrentZone(String currentZone);

    protected abstract void setValuesFromModel(SwitchModel sm);

    public void modelChanged(SwitchEvent e) {
        setValuesFromModel((SwitchModel) e.getSource());
    }

    /**
     * Stops following the switch time.
     */
    public void destroy() {
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
    }
}
