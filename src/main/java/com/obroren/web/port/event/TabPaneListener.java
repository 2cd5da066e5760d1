/*
 * Reacts to tab changes in the main tabbed pane: while the selected tab is handled, wait cursors
 * show on the pane and, when GUIServices has a top-level parent, on that window too. For the six
 * listed view types it builds the view through getComponent and stores the tab in PortSplitPane's
 * shared instance.
 */
package com.obroren.web.port.event;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPQosTcpStatsVA;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.port.view.StatisticsVAImpl;

import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPaneListener implements ChangeListener {

    /**
     * Shows a wait cursor while the selected tab's view is built. The finally block always leaves
     * the tab pane with the default cursor, whatever it had before.
     */
    public void stateChanged(ChangeEvent e) {
        // The cast is made before the try, so a source that is not a MainTabbedPane throws to the
        // caller and skips the cursor reset.
        MainTabbedPane tabbedPane = (MainTabbedPane)e.getSource();        
        try {
            Cursor prevCursor = tabbedPane.getCursor();
			if(GUIServices.getInstance().getTopLevelParent() !=null) {
				GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}			
            tabbedPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));			
            // -1 means no tab is selected.
            int k=tabbedPane.getSelectedIndex();
            if(k!=-1){
                Object obj=tabbedPane.getComponent(k);

                // Tabs of other types are neither built nor recorded, but they still get the
                // cursor reset in the finally block.
                if ((obj instanceof GeneralVAImpl)||(obj instanceof SFPVAImpl)||(obj instanceof StatisticsVAImpl)||(obj instanceof FCIPStatisticsVAImpl)||(obj instanceof FCIPTunnelVAImpl)||(obj instanceof FCIPQosTcpStatsVA)) {
                    ((ViewAdapter)obj).getComponent();
                    // The tab is remembered by its toString value.
                    PortSplitPane.getInstance().setPrevSelectedTab(obj.toString());
					// This restore lasts only until the finally block sets the default cursor.
					tabbedPane.setCursor(prevCursor);
					if(GUIServices.getInstance().getTopLevelParent() !=null) {
                    	GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
					}						
                }
            }
        } catch (Exception ex) {
            // Errors from building a view are only printed, and the cursors are still reset.
            ex.printStackTrace();
        } finally {
            tabbedPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if(GUIServices.getInstance().getTopLevelParent() !=null) {
				GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
        }
    }
}
