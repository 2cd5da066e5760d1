/*
 * Builds and runs a performance-monitoring window for one switch: it loads switch data through a
 * document factory, builds the applet's menu bar, and opens each graph as its own internal frame
 * on the applet's desktop. Menu actions open entry dialogs whose listeners call loadGraph, which
 * prepares the panel on a background thread and then calls addPanel to register, place and show
 * its frame. The m_panels list and the m_zoomFrames map are kept together: addPanel fills both,
 * and each graph frame's close listener empties both. Batch loading uses graphLoadingCount,
 * guarded by the frame's monitor, to limit how many graphs load at once. Load failures and
 * connection loss go through shared handlers that show dialogs or close the applet.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class PerfFrame extends JInternalFrame implements PerfConstants, PerfContext {
    /**
     * Step, in pixels, between the top-left corners of successive graph frames when they are
     * placed by addPanel or cascadeAllGraphs.
     */
    private static final int xOffset = 30, yOffset = 42; // offset of each window
    
    /**
     * Open graph panels in the order they were added; tiling, printing and canvas saving all
     * follow this order.
     */
    private ArrayList m_panels = new ArrayList(8);
    /**
     * Maps each open PerfPanel to the JInternalFrame that holds it; addPanel adds the entry and
     * the frame's close listener removes it.
     */
    private HashMap m_zoomFrames = new HashMap();
    
    private static final String MNU_SAVE = "Save Current Canvas Configuration";
    private static final String MNU_LIST = "Display Canvas Configurations...";
    private static final String MNU_ACTIVE = "Display Resource Usage...";
    private static final String MNU_PRINTALL = "Print All Graphs";
    
    private static final String MSG_NO_ALPA_CRC_ERROR_COUNTER = 
    "This switch does not support CRC Error counter for ALPA.";
    /**
     * Shown whenever a graph is requested while 8 panels are already open; the load methods check
     * the literal 8, not maxPanelLimit.
     */
    private static final String MSG_MAXPANEL = "You can only display a maximum of 8 performance \n"
                                                + "graphs simultaneously. In order to add a new one,\n"
                                                + "please close an existing graph.";
    
    private PerfMonitorApplet m_app;
    private SwitchData m_data;
    private DocFactory m_df;
    private JFrame m_canvasList;
    
    /**
     * Window menu; per-graph items are appended after its fixed entries and looked up through
     * menuMap.
     */
    private JMenu m_menuWindow = null;
    /**
     * Maps a panel's menu key to its Window menu item, so the item can be removed when the graph
     * frame closes.
     */
    private HashMap menuMap = new HashMap();
    /**
     * Grows by one for each loaded graph, under the frame's monitor, so every panel gets a
     * distinct menu key.
     */
    private int menuKeyCounter;

    private ResourceUsageFrame m_activeFrame;
    private CanvasListFrame m_canvasFrame;
    
    private PerfDataEntryDlg dlgDataEntry = null;
    /**
     * Set once handleConnectionLost has shown its dialog and closed the applet; later calls then
     * return at once.
     */
    private boolean isDestroyRequestSent = false;
    
    /**
     * Set true while an entry dialog is open and cleared when a graph is chosen or a load fails;
     * it is exposed to other classes through the PerfContext getter.
     */
    private boolean supressCheckSwitchStatusDlg = false;
    
    /**
     * Administrative-domain id that updateAPMMenu treats as the physical fabric, which always
     * enables advanced graphs.
     */
    private final static int PHYSICAL_FABRIC = 255;

    /**
     * Refers to the shared DEFAULT_POLLING_RATES array itself, not a copy, so setPerfRefRate
     * writes into that constant array for every instance.
     */
    private int[] perfRefRates = PerfFrame.DEFAULT_POLLING_RATES;    

	private int maxCanvasLimit = 20;
	private int maxPanelLimit = 8;
	
	private boolean m_isSimulation = false;
    
    private SaveDialog sFr = null;
    private boolean m_showCanvasList = false;
    
    //new context attributes
    private UIContextRenderer r_menuGraphBas;
    /**
     * Access-context renderers for the guarded menus; constructMenus creates and activates them,
     * and dispose deactivates them.
     */
    private UIContextRenderer r_menuGraphAdv;
    private UIContextRenderer r_menuCanvasSave;
    private UIContextRenderer r_menuCanvasDisplay;
    // to store graph data
    private Map graphDataMap = new HashMap();
    
    /**
     * Progress window given to the second constructor; the first constructor leaves it null.
     */
    private BProgressWindow window ;
    /**
     * Written by updateAPMMenu and read by the runnable it queues on the event thread.
     */
    private String toolTipText = "";
    private JMenu menuGraphAdv = null;
    private static final String NO_ACCESS_TOOLTIP = "[No-Access] ";
    
    /**
     * The switch data document (id 18) gets its client, with this frame as context, before
     * setFabInfo runs, because init reads the switch name and type from it.
     */
    public PerfFrame(PerfMonitorApplet app) throws Exception {
        super("Performance Monitor", false, false);
        m_app = app;
        m_df = DocFactory.getInstance(this, true);
        
 
        m_data = (SwitchData)m_df.getDoc(18);
        
        SwitchDataClient sdClient = (SwitchDataClient)m_df.getDocClient(18);
        sdClient.setContext(this);
        m_data.setClient(sdClient);
        
        
        m_data.setFabInfo();
        init();
        
    }
    /**
     * Same set-up as the other constructor, but it reports progress. The window must not be null,
     * because increaseProgress and setProgress are called on it directly, and setActivity also
     * bumps progress, so the bar moves three times before it is set to 80.
     */
    public PerfFrame(PerfMonitorApplet app, BProgressWindow progressWindow)throws Exception {
        super("Performance Monitor", false, false);
        this.window = progressWindow;
        
        m_app = app;
        m_df = DocFactory.getInstance(this, true);
        
 
        m_data = (SwitchData)m_df.getDoc(18);
        
        SwitchDataClient sdClient = (SwitchDataClient)m_df.getDocClient(18);
        sdClient.setContext(this);
        m_data.setClient(sdClient);
        
        setActivity("Loading switch data...",window);
        
        m_data.setFabInfo();
        this.window.increaseProgress();
        
        setActivity("Loading default graph...",window);
        
        this.window.setProgress(80);
        init();
    }
    
    
    
    /**
     * Enables or disables the Advanced Monitoring menu from the session's administrative domain.
     * Trace: AD 0 and not a switch member gives disabled; AD 255 gives enabled; any other non-zero
     * AD follows switch membership; the final else is reached only for AD 0 with membership, which
     * is enabled. The menu must exist, so call this after init.
     */
    public void updateAPMMenu(Map sessionInfo) {
    	try {
    		// Its Vector result is not used here; a null list makes Arrays.sort throw, and the
    		// catch below takes that.
    		getUserEffectiveADVector(
    				(String[]) sessionInfo.get("userEffectiveADList"));
       		
    		AccessContext context = AccessController.getContext();
    		boolean isSwitchMember = context.getSessionContext().isSwitchMember();
    		ADContext adContext = context.getADContext();
    		int adID = adContext.getADId();
    		
    		if (adID == 0 && !isSwitchMember) {
    			menuGraphAdv.setEnabled(false);
    			toolTipText = NO_ACCESS_TOOLTIP;
    		}
    		else if (adID == PHYSICAL_FABRIC){
    			menuGraphAdv.setEnabled(true);
    			toolTipText = "Advanced Monitoring Graphs";
    		}
    		else if (adID != 0){
    			//user within AD scope
    			if(!isSwitchMember) {
    				// Non-zero, non-fabric domain and the user is not a switch member.
    				menuGraphAdv.setEnabled(false);
    				toolTipText = NO_ACCESS_TOOLTIP;
    			}else {
    				menuGraphAdv.setEnabled(true);
    				toolTipText = "Advanced Monitoring Graphs";
    			}
    		}
    		else{
    			//user from AD 0
    			menuGraphAdv.setEnabled(true);
    			// Reached only when adID is 0 and the session is a switch member.
    			toolTipText = "Advanced Monitoring Graphs";
    		}
    		
    	} catch (Exception e) {
    		// On failure the menu keeps its state and the queued runnable applies whatever tooltip
    		// text was already set.
    		e.printStackTrace();
    	}
    	
    	// The Thread is used only as a Runnable: invokeLater runs its run method on the event
    	// thread and never starts it as a thread.
    	SwingUtilities.invokeLater(new Thread() {

            public void run() {
                menuGraphAdv.repaint();
                menuGraphAdv.setToolTipText(toolTipText);
            }
        });
    }
    
    /**
     * Sorts the given array in place, then copies it into a Vector in that sorted order, logging
     * it before and after.
     */
    private Vector getUserEffectiveADVector(String[] userEffectiveADArray) {
    	
    	WTLogger.getLogger(WTModule.WebStart).debug("In effective AD array=" + ArrayUtil.toString(userEffectiveADArray));

    	Arrays.sort(userEffectiveADArray);
 
        Vector v = new Vector (userEffectiveADArray.length);

    	for ( int j=0; j<userEffectiveADArray.length; j++ ) {
    		 v.add(userEffectiveADArray[j]);
    	}
        
    	WTLogger.getLogger(WTModule.WebStart).debug("Out effective AD vector=" + v);
		return v;
    } 
    
    /**
     * Null-tolerant: with no progress window this does nothing, so both constructors can share it.
     */
    private void setActivity(String msg,BProgressWindow progressWindow){
        if(progressWindow != null){
            progressWindow.setActivity(msg);
            progressWindow.increaseProgress();
        }
    }
    @Override
    public PerfMonitorApplet getApplet() {
        return m_app;
    }

    
    
    /**
     * Each polling rate falls back to its current value when its property is absent and is then
     * clamped by setPerfRefRate. The frame is sized only for its menu area and kept hidden,
     * because graphs open as separate frames on the applet desktop. Graph id 2 opens as the
     * default graph.
     */
    public void init() {
        
        System.out.println(" Setting default polling rate");
        for (int i = 0; i < PerfFrame.DEFAULT_POLLING_RATES.length; i++) {
        	
        	setPerfRefRate (i, WTProperties.getPropInt (POLLING_PROPERTY_NAMES  [i],getPerfRefRate(i)));
        }
                
        setMaxCanvasLimit (WTProperties.getPropInt ("PerfMonitor.General.MaxCanvasLimit",getMaxCanvasLimit()));
        
    	setMaxPanelLimit (WTProperties.getPropInt ("PerfMonitor.General.MaxGraphPanelLimit",getMaxPanelLimit()));

        setTitle("Performance Monitor " + m_data.getSwitchName());

        constructMenus();
        
        setSize(760, 42);	// width, height
        setVisible(false);
        
        loadGraph(new PerfGraphData(2));
    }
    
    /**
     * Tiles all graph frames over the applet area minus 43 pixels of height. With fewer than 4
     * graphs they stack in one full-width column; e.g. 3 graphs in 600 px are 200 px high at y 0,
     * 200 and 400. With 4 or more, the left column gets panelCnt/2 graphs and the right the rest;
     * e.g. 5 graphs give 2 left at frameHeight/2 and 3 right at frameHeight/3, each half width.
     * With no graphs no loop runs, so there is no division by zero.
     */
    public void tileAllGraphs() {
        int panelCnt = m_panels.size();
        int[] offsetXs = new int[panelCnt], offsetYs = new int[panelCnt];
        int[] widths = new int[panelCnt], heights = new int[panelCnt];
        int frameWidth = m_app.getWidth(), frameHeight = m_app.getHeight() - 43;
        
        if (panelCnt < 4) {
            for (int i = 0; i < panelCnt; i ++) {
                offsetXs[i] = 0;
                widths[i] = frameWidth;
                heights[i] = frameHeight / panelCnt;
                if (i == 0) {
                    offsetYs[i] = 0;
                } else {
                    offsetYs[i] = offsetYs[i - 1] + heights[i - 1];
                }
            }
        } else {
            int leftColPanelCnt = panelCnt / 2;
            int rightColPanelCnt = panelCnt - panelCnt / 2;
            for (int i = 0; i < panelCnt; i ++) {
                offsetXs[i] = i < leftColPanelCnt ? 0 : frameWidth / 2;
                widths[i] = frameWidth / 2;
                heights[i] = i < leftColPanelCnt ? frameHeight / leftColPanelCnt : frameHeight / rightColPanelCnt;
                // Each column restarts at y 0: index 0 starts the left column and index
                // leftColPanelCnt starts the right.
                if (i != 0 && i != leftColPanelCnt) {
                    offsetYs[i] = offsetYs[i - 1] + heights[i - 1];
                } else {
                    offsetYs[i] = 0;
                }
            }
        }
        
        for (int i = 0; i < panelCnt; i ++) {
            PerfPanel p = (PerfPanel) m_panels.get(i);
            JInternalFrame f = (JInternalFrame) m_zoomFrames.get(p);
            // Icons and maximized frames are restored first so the computed bounds apply; a vetoed
            // change is ignored.
            if (f.isIcon()) {
                try {
                    f.setIcon(false);
                } catch (Exception ex) { }
            }
            if (f.isMaximum()) {
                try {
                    f.setMaximum(false);
                } catch (Exception ex) { }
            }
            f.setLocation(offsetXs[i], offsetYs[i]);
            f.setSize(widths[i], heights[i]);
        }
       
        validate();
        repaint();
    }
    
    /**
     * Cascades every desktop frame except PerfFrame instances to 630x400, stepping 30 px right and
     * 42 px down each time. A vetoed icon, maximize or select change skips the rest of that
     * frame's steps, including the offset advance.
     */
    public void cascadeAllGraphs() {
        JDesktopPane desktopPane = m_app.getDesktopPane();
        JInternalFrame[] frames = desktopPane.getAllFrames();
        int x = 0, y = 0, width = 630, height = 400;
        for(int i = 0; i < frames.length; i++){
            try {
                if ( !(frames[i] instanceof PerfFrame) ) {
                        frames[i].setIcon(false);
                        frames[i].setMaximum(false);
                        frames[i].reshape(x, y, width, height);
                        x += xOffset;
                        y += yOffset;
                        frames[i].setSelected(true);
                }
                
            } catch (PropertyVetoException e) {
            }
        }
    }
    
    
    /**
     * Each pass takes a fresh iterator, so the loop ends only once m_panels is empty. That relies
     * on f.dispose() firing the internal-frame-closed listener from addPanel, which removes the
     * panel from m_panels and m_zoomFrames. The clear calls afterwards are a final reset.
     */
    public void closeAllGraphs() {
        int panelCnt = m_panels.size();
        for (Iterator it = m_panels.iterator(); it.hasNext(); it = m_panels.iterator()) {
            PerfPanel p = (PerfPanel) it.next();
            p.exit();
            JInternalFrame f = (JInternalFrame) m_zoomFrames.get(p);
            if (f != null) {
                f.dispose();
            }
        }
        m_panels.clear();
        m_zoomFrames.clear();
    }
    
    /**
     * Deactivates the menu context renderers, closes every graph, and disposes the resource-usage
     * and canvas-list windows before the frame itself. It assumes constructMenus has already
     * created the renderers.
     */
    @Override
    public void dispose(){
        
        //remove context listeners
        r_menuGraphBas.afterDeactive();
        r_menuGraphAdv.afterDeactive();
        r_menuCanvasDisplay.afterDeactive();
        r_menuCanvasSave.afterDeactive();
        
        Debug.print("start perf frame dispose");
        closeAllGraphs();
        if (m_activeFrame != null){
            Debug.print("disposing active frame");
            m_activeFrame.setVisible(false);
            m_activeFrame.dispose();
            m_activeFrame = null;
        }
        
        if (m_canvasFrame != null){
            m_canvasFrame.setVisible(false);
            m_canvasFrame.dispose();
            m_canvasFrame = null;
        }

        super.dispose();
    }
    
    
    
    /**
     * Builds the menu bar and installs it on the applet, not on this frame. The Advanced
     * Monitoring menu is added only with a performance license, and its items are enabled by that
     * flag. Advanced graphs are offered only when the hardware type is 2 and the switch is not
     * REDHEAD. Context renderers are bound to the guarded menus, and the advanced menu is disabled
     * when the switch reports AG mode.
     */
    private void constructMenus() {
        boolean license = m_data.getPerfLicense();
        
        JMenuBar menuBar = new JMenuBar();
        m_app.setJMenuBar(menuBar);
        JMenu menuFile = new JMenu("File");
        menuFile.setMnemonic('F');
        menuBar.add(menuFile);
        
        JMenuItem menuCanvasDisplay = addMenuItem(menuFile, MNU_LIST, 'L', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ignores repeated clicks while a canvas list load is running; showCanvasList
                // clears the flag in its finally block.
                if(!m_showCanvasList){
                    m_showCanvasList = true;
                    showCanvasList();
                }
                
            }
        });
        
        JMenuItem menuCanvasSave = addMenuItem(menuFile, MNU_SAVE, 'S', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSaveCanvas();
            }
        });
        addMenuItem(menuFile, MNU_ACTIVE, 'R', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showResourceUsage();
            }
        });
        
        menuFile.addSeparator();
        addMenuItem(menuFile, MNU_PRINTALL, 'P', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int panelCnt = m_panels.size();
                if (panelCnt == 0) {
                    String msg = "There is no graph to print.";
                    showResponse (PerfFrame.this,"Message", msg);
                } else {
                    doPrintAll();
                }
            }
        });
        menuFile.addSeparator();
        addMenuItem(menuFile, "Close", 'C', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Tears down this frame's graphs and windows before closing the applet.
                dispose();
                m_app.close();
            }
        });


        JMenu menuGraph = new JMenu("Performance Graphs");
        menuGraph.setMnemonic('G');
        menuBar.add(menuGraph);

        JMenu menuGraphBas = new JMenu("Basic Monitoring");
        menuGraphBas.setMnemonic('B');
        menuGraphAdv = new JMenu("Advanced Monitoring");
        menuGraphAdv.setMnemonic('A');
        
        menuGraph.add(menuGraphBas);
        if(license){
            menuGraph.add(menuGraphAdv);
        }
        // Basic graphs 0 and 4 need a port chosen through an entry dialog, while 1, 2, 5 and 8
        // load with only the graph id.
        addMenuItem(menuGraphBas, REPORT_TITLE[0], 'P', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	            loadGraphWithBasicDlg(0);
            }
        });
        
       // REDHEAD switches do not get graph 1.
       if ( m_data.getType() != SwType.REDHEAD.getType() ) {
        addMenuItem(menuGraphBas, REPORT_TITLE[1], 'A', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadGraph(new PerfGraphData(1));
            }
        });
       }
        
        // only chassis based switches
        if(isSwitchChassisBased()) {
        	// Blade aggregate graph (15) is added only when the switch reports chassis-based.
        	addMenuItem(menuGraphBas, REPORT_TITLE[15], 'B', true, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	loadBladeAggregateGraph();
                }
             });        	
        }
        
        addMenuItem(menuGraphBas, REPORT_TITLE[2], 'O', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	loadGraph(new PerfGraphData(2));
            }
        });
        
        addMenuItem(menuGraphBas, REPORT_TITLE[4], 'E', true, new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		loadGraphWithBasicDlg(4);
        	}
        });
        
        addMenuItem(menuGraphBas, REPORT_TITLE[5], 'U', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		loadGraph(new PerfGraphData(5));
            }
        });
        
        addMenuItem(menuGraphBas, REPORT_TITLE[8],'N', true, new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		loadGraph(new PerfGraphData(8));
        	}
        });
         

        // Advanced graphs need hardware type 2 and a switch that is not REDHEAD; without them the
        // licensed Advanced menu stays empty.
        if(m_data.getHardwareType() == 2 && m_data.getType() != SwType.REDHEAD.getType()) {

        	addMenuItem(menuGraphAdv, REPORT_TITLE[3], 'S', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadSidDidGraph();
        		}
        	});
        	
        	JMenu menuGraphScsi = new JMenu("SCSI Commands");
        	menuGraphScsi.setMnemonic('C');
        	menuGraphAdv.add(menuGraphScsi);
         
        	addMenuItem(menuGraphScsi, REPORT_TITLE[6], 'C', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadScsiLun(6);
        		}
        	});
        	
        	addMenuItem(menuGraphScsi, REPORT_TITLE[10], 'R', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadScsiLun(10);
        		}
        	});
        	
        	addMenuItem(menuGraphScsi, REPORT_TITLE[11], 'W', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadScsiLun(11);
        		}
        	});
        	
        	addMenuItem(menuGraphScsi, REPORT_TITLE[12], 'S', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadGraphWithBasicDlg(12);
        		}
        	});
      
        	addMenuItem(menuGraphScsi, REPORT_TITLE[13], 'D', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadGraphWithBasicDlg(13);
        		}
        	});
       
        	addMenuItem(menuGraphScsi, REPORT_TITLE[14], 'I', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadGraphWithBasicDlg(14);
        		}
        	});
        	
        	addMenuItem(menuGraphAdv, REPORT_TITLE[7], 'I', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadGraphWithPortsConfigDlg(7);
        		}
        	});
        	
        	addMenuItem(menuGraphAdv, REPORT_TITLE[9], 'L', license, new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			loadAlpaErrorGraph();
        		}
        	});
        }
        
        m_menuWindow = new JMenu("Window");
        m_menuWindow.setMnemonic('W');
        menuBar.add(m_menuWindow);
        addMenuItem(m_menuWindow, "Close All", 'S', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeAllGraphs();
                
            }
        });
        addMenuItem(m_menuWindow, "Cascade", 'C', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cascadeAllGraphs();
                
            }
        });
        addMenuItem(m_menuWindow, "Tile", 'T', true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tileAllGraphs();
                
            }
        });
        m_menuWindow.addSeparator();
        
        // add context listeners from factory
        r_menuGraphBas = new DefaultUIContextRenderer(menuGraphBas,"PM_BasicPerf_Menu");
        r_menuGraphBas.beforeActive();
        r_menuGraphAdv = new DefaultUIContextRenderer(menuGraphAdv,"PM_AdvancedPerf_Menu");
        r_menuGraphAdv.beforeActive();
        r_menuCanvasSave = new DefaultUIContextRenderer(menuCanvasSave,"PM_SaveCanvas_Menu");
        r_menuCanvasSave.beforeActive();
        r_menuCanvasDisplay = new DefaultUIContextRenderer(menuCanvasDisplay,"PM_DisplayCanvas_Menu");
        r_menuCanvasDisplay.beforeActive();

        // Applied after the renderers are activated, so an AG-enabled switch ends with the
        // advanced menu disabled, though a later updateAPMMenu call sets its state again.
        if ( AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() )
        	menuGraphAdv.setEnabled(false);
        WTLogger.addLogTrigger(menuBar);
    }

    /**
     * The boolean named license only sets the item's enabled state; the item is added to the menu
     * either way.
     */
    private JMenuItem addMenuItem(JMenu pop, String menuStr, char mnem, 
            boolean license, ActionListener listener) {
        JMenuItem menuItem = new JMenuItem(menuStr);
        menuItem.setMnemonic(mnem);
        menuItem.addActionListener(listener);
        pop.add(menuItem);
        menuItem.setEnabled(license);
        return menuItem;
    }
    
    /**
     * Number of graphs in a loadAllGraphs batch that have not yet finished loading; each load
     * thread lowers it in its finally block.
     */
    private int graphLoadingCount = 0;
    private void setGraphLoadingCount(int cnt) {
        graphLoadingCount = cnt;
    }
    
    /**
     * Never goes below zero, and it always calls notifyAll so that loadAllGraphs, waiting on this
     * monitor, can check its condition again.
     */
    private synchronized void decreaseGraphLoadingCount() {
        if (graphLoadingCount > 0) {
            graphLoadingCount --;
        }
        notifyAll();
    }
    
    public int getGraphLoadingCount() {
        return graphLoadingCount;
    }
    
    /**
     * Presets the EE monitor ref of a SID/DID graph from the
     * EE monitor list read from the switch.
     */
    private void setPreSetEERef(final PerfGraphData p) {
        // On a lookup failure the graph keeps whatever reference it had. Otherwise the first
        // monitor whose SID and DID both equal the graph's supplies the reference, and any later
        // matches are ignored.
        EEMonitorRefClient refClient = new EEMonitorRefClient(this);
        ArrayList monList = new ArrayList();
        try {
	        monList = refClient.getEEMonitors(p.getPort());
	    } catch (Exception e) {
	      e.printStackTrace();
	      return;
	    }
        for (Iterator it = monList.iterator(); it.hasNext(); ) {
        	EEMonitor mon = (EEMonitor) it.next();
        	if (mon.getSid().equals(p.getSid()) && mon.getDid().equals(p.getDid())) {
        		p.setRef(mon.getRef());
        		return;
        	}
        }
    }
    
    /**
     * Replaces all open graphs with a saved set. More than 8 graphs are refused silently. Graph i
     * is not started until i earlier graphs have finished, so at most two load at once. Trace with
     * 3 graphs: count 3; after graph 0 no wait (3+0 > 3 is false); after graph 1 it waits until
     * count is 2 or less; after graph 2 until it is 1 or less. The last graph may still be loading
     * on return.
     */
    public void loadAllGraphs(ArrayList graphV, final ConfigPanel cfgPanel) {
    	if (graphV.size() > 8)
    		return;
    	
        closeAllGraphs();
        setGraphLoadingCount(graphV.size());
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        for (int i = 0, size = graphV.size(); i < size; i++) {
            synchronized (this) {
                final PerfGraphData p = (PerfGraphData) graphV.get(i);
                //Set the EE Ref for Sid Did Graph
                if (p.getGraphId() == 3) {
                	// SID/DID graphs (id 3) take their monitor reference from the switch's current
                	// list before loading.
                	setPreSetEERef(p);
                }
                
                loadGraph(p, cfgPanel);
                // wait() releases this monitor, which the load threads need in order to add their
                // panel and lower the count.
                while (getGraphLoadingCount() + i > graphV.size()) {
                    try { wait(); } catch (InterruptedException iex) { }
                }
            }
        }
        
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Creates a panel for the graph id, records the data as the latest for that id, and runs the
     * panel's myInit on a new thread so the caller does not block. Once it succeeds, the panel
     * gets the next menu key and addPanel runs under the frame's monitor. Success or failure, the
     * cursor is reset and the batch counter lowered. At 8 open panels nothing is created.
     */
    public void loadGraph(final PerfGraphData pgd) {// standard graph
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
        System.out.println(" pgd.getGraphId() " + pgd.getGraphId());
        final PerfPanel pPanel = (PerfPanel) m_df.getDocPanel(pgd.getGraphId());
        pPanel.setGraphData(pgd);
        // One entry per graph id; a later load of the same id replaces it, which is what
        // getPerfPanel reads back.
        graphDataMap.put(new Integer(pgd.getGraphId()),pgd);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        new Thread(new Runnable() {
            public void run() {
                try {
                    pPanel.myInit();
                    synchronized (PerfFrame.this) {
                        menuKeyCounter ++;
                        pPanel.setMenuKey(new Integer(menuKeyCounter));
                        addPanel(pPanel);
                    }
                }	catch (Exception e) {
                    e.printStackTrace();
                    handleExceptionFromLoadGraphData(e,pgd.getGraphTitle());
                }	finally {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    decreaseGraphLoadingCount();
                }
                
            }
        }).start();
    }
    
    /**
     * Create a performance panel for a specific type of graph
     * @param graphId
     * @return PerfPanel
     */
    public PerfPanel getPerfPanel(int graphId){
        // Returns a fresh panel from the document factory; if a graph with this id was loaded
        // before, it carries the most recent data loaded for that id.
        PerfPanel pPanel = (PerfPanel) m_df.getDocPanel(graphId);
        if(graphDataMap.containsKey(new Integer(graphId))){
        	PerfGraphData pgd = (PerfGraphData)graphDataMap.get(new Integer(graphId));
        	pPanel.setGraphData(pgd);
        }
        return pPanel;
    }
    
    /**
     * Same as the single-argument loadGraph, but load errors are reported against the given config
     * panel instead of this frame.
     */
    public void loadGraph(final PerfGraphData pgd,final ConfigPanel cfgPanel) {
       
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }

        final PerfPanel pPanel = (PerfPanel) m_df.getDocPanel(pgd.getGraphId());
        pPanel.setGraphData(pgd);
        graphDataMap.put(new Integer(pgd.getGraphId()),pgd);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        new Thread(new Runnable() {
            public void run() {
                try {
                    pPanel.myInit();
                    synchronized (PerfFrame.this) {
                        menuKeyCounter ++;
                        pPanel.setMenuKey(new Integer(menuKeyCounter));
                        addPanel(pPanel);
                    }
                    
                }	catch (Exception e) {
                    e.printStackTrace();
                    handleExceptionFromLoadGraphData(e,pgd.getGraphTitle(),cfgPanel);
                }	finally {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    decreaseGraphLoadingCount();
                }
                
            }
        }).start();
    }
    
    
    /**
     * Closes any pending entry dialog, then chooses a response by status. An IllegalStateException
     * with SWITCH_STATUS_UNKNOWN asks SwitchHAMonitor: 0 shows a failure, 1 treats the connection
     * as lost, other values show nothing. GOOD shows a failure, BAD treats the connection as lost,
     * and any other status message shows nothing. Other exceptions show their message. The
     * suppress flag and cursor are always reset at the end.
     */
    protected void handleExceptionFromLoadGraphData(Exception excpt, String graphTitle, ConfigPanel panel) {
        if (dlgDataEntry != null) {
            dlgDataEntry.setVisible(false);
            dlgDataEntry.dispose();
            dlgDataEntry = null;
        }
        
        
        String errMsg = excpt.getMessage();
        
        if (excpt instanceof IllegalStateException) {
            if (errMsg.equals("SWITCH_STATUS_UNKNOWN")) {
                int retStatus = SwitchHAMonitor.checkSwitchStatus();
                switch (retStatus) {
                    case 0:
                        showException(panel, "Failed to load " + graphTitle + " Graph.");
                        break;
                    case 1:
                        handleConnectionLost();
                        break;
                    default: 
                        break;
                }
                
            } else if (errMsg.equals("SWITCH_STATUS_GOOD")) {
                showException(panel, "Failed to load " + graphTitle + " Graph.");
            } else if (errMsg.equals("SWITCH_STATUS_BAD")) {
                handleConnectionLost();
            }
            
        } else {
            showException(panel, "Failed to load " + graphTitle + " Graph:\n" + errMsg);
        }
        setSupressCheckSwitchStatusDlg(false);
        setCursor(Cursor.getDefaultCursor());
    }
    /**
     * Same decision table as the overload above, with the dialogs parented to this frame.
     */
    private void handleExceptionFromLoadGraphData(Exception excpt, String graphTitle) {
        if (dlgDataEntry != null) {
            dlgDataEntry.setVisible(false);
            dlgDataEntry.dispose();
            dlgDataEntry = null;
        }

        String errMsg = excpt.getMessage();
        
        if (excpt instanceof IllegalStateException) {
            if (errMsg.equals("SWITCH_STATUS_UNKNOWN")) {
                int retStatus = SwitchHAMonitor.checkSwitchStatus();
                switch (retStatus) {
                    case 0:
                        showException(this, "Failed to load " + graphTitle + " Graph.");
                        break;
                    case 1:
                        handleConnectionLost();
                        break;
                    default: 
                        break;
                }
                
            } else if (errMsg.equals("SWITCH_STATUS_GOOD")) {
                showException(this, "Failed to load " + graphTitle + " Graph.");
            } else if (errMsg.equals("SWITCH_STATUS_BAD")) {
                handleConnectionLost();
            }
            
        } else {
            showException(this, "Failed to load " + graphTitle + " Graph:\n" + errMsg);
        }
        setSupressCheckSwitchStatusDlg(false);
        setCursor(Cursor.getDefaultCursor());
    }
    
    
    
    /**
     * Opens a port entry dialog for graph id and loads the chosen graph when the dialog's listener
     * reports a validated entry. The listener reads the dlgDataEntry field, so it acts on
     * whichever dialog the field holds when it fires. The suppress flag stays set until a valid
     * choice is made or a load fails.
     */
    private void loadGraphWithBasicDlg (final int id) {
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
        
        try {
            setSupressCheckSwitchStatusDlg(true);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            dlgDataEntry = new PerfDataEntryDlg(getParentFrame(), this, id, false);
            dlgDataEntry.setPerfListener(new PerfListener() {
                public void perfActionPerformed() {
                    if (dlgDataEntry.getValidated()) {
                        Debug.print("slot = " + dlgDataEntry.getSlot());
                        Debug.print("port = " + dlgDataEntry.getPort());
                        Debug.print("Gige port = " + dlgDataEntry.getGigePort());
                        System.out.println("***** 1 " + dlgDataEntry.getGraphType());
                        // Graph types 19 and 20 are built from the GigE port; every other type
                        // uses the FC port.
                        if(dlgDataEntry.getGraphType()==19 || dlgDataEntry.getGraphType()==20)
                        	loadGraph(new PerfGraphData(dlgDataEntry.getGraphType(),dlgDataEntry.getGigePort()));
                        else
                        	loadGraph(new PerfGraphData(dlgDataEntry.getGraphType(),dlgDataEntry.getPort()));

                        setSupressCheckSwitchStatusDlg(false);
                    }
                }
            });
            dlgDataEntry.setVisible(true);
            setCursor(Cursor.getDefaultCursor());
            
            
        } catch (Exception e) {
        	e.printStackTrace();
            handleExceptionFromLoadGraphData(e,REPORT_TITLE[id]);
        }
       
    }
    /**
     * Blade aggregate graph: a slot dialog picks the blade and the graph is built as id 15 with
     * that slot and port -1.
     */
    private void loadBladeAggregateGraph () {
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
        
        try {
        	setSupressCheckSwitchStatusDlg(true);
        	setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            dlgDataEntry = new SlotDlg (getParentFrame(), this, false);
            dlgDataEntry.setPerfListener(new PerfListener() {
                public void perfActionPerformed() {
                    if (dlgDataEntry.getValidated()) {
                        Debug.print("slot = " + dlgDataEntry.getSlot().getSlotNumber());
                        loadGraph(new PerfGraphData(15,dlgDataEntry.getSlot(),-1));

                        setSupressCheckSwitchStatusDlg(false);
                        
                    }
                }
            });
            dlgDataEntry.setVisible(true);
            setCursor(Cursor.getDefaultCursor());
            
            
        } catch (Exception e) {
            handleExceptionFromLoadGraphData(e,REPORT_TITLE[15]);
        }
       
    }
    
    /**
     * Checks ALPA CRC counter support before opening a dialog; graph 9 is built from the chosen
     * slot, port number and ALPA, with the other fields null.
     */
    private void loadAlpaErrorGraph() {
      if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
      
      if (!m_data.isAlpaCrcErrCntSupported()) {
          showException(this,MSG_NO_ALPA_CRC_ERROR_COUNTER);
          return;
      }

      try {
          setSupressCheckSwitchStatusDlg(true);
          setCursor(new Cursor(Cursor.WAIT_CURSOR));

          dlgDataEntry = new AlpaDlg(getParentFrame(), this, false);
          dlgDataEntry.setPerfListener(new PerfListener() {
              public void perfActionPerformed() {
                  if (dlgDataEntry.getValidated()) {
                      Debug.print("slot = " + dlgDataEntry.getSlot());
                      Debug.print("port = " + dlgDataEntry.getPort());
                      loadGraph(new PerfGraphData(9,
                          dlgDataEntry.getSlot(), dlgDataEntry.getPort().getPortNumber(), 
                          null, null, ((AlpaDlg)dlgDataEntry).getAlpa(),null,null));

                      setSupressCheckSwitchStatusDlg(false);
                  }
              }
          });
          dlgDataEntry.setVisible(true);
          setCursor(Cursor.getDefaultCursor());
          } catch (Exception e) {
              handleExceptionFromLoadGraphData(e,REPORT_TITLE[9]);
          }
      
    }
    
    
    /**
     * Graph id built from a list of ports. This dialog lives in a local variable, not
     * dlgDataEntry, so the failure handler does not close it.
     */
    private void loadGraphWithPortsConfigDlg(final int id) {
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
        
        try {
            setSupressCheckSwitchStatusDlg(true);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            final PortsSelectionDlg dlgPortsConfig = new PortsSelectionDlg(getParentFrame(), this, id,false);
            
            dlgPortsConfig.setPerfListener(new PerfListener() {
                public void perfActionPerformed() {
                    if (dlgPortsConfig.getValidated()) {
                      
                        loadGraph(new PerfGraphData(id, dlgPortsConfig.getPortList()));
                        
                        setSupressCheckSwitchStatusDlg(false);
                    }
                }
            });
            dlgPortsConfig.setVisible(true);
            
            setCursor(Cursor.getDefaultCursor());
            
        } catch (Exception e) {
        	e.printStackTrace();
            handleExceptionFromLoadGraphData(e,REPORT_TITLE[id]);
        }
    }
    
    
     /**
      * Loads one SID/DID graph (id 3) for each selected pair. The SID, DID and reference arrays
      * are read by the same index, so the latter two must be at least as long as the SID array.
      * Each loadGraph call checks the 8-panel limit against m_panels at the moment it is called.
      */
     private void loadSidDidGraph () {
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
        try {
            setSupressCheckSwitchStatusDlg(true);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            dlgDataEntry = new SidDidDlg(getParentFrame(), this, false,false);
            
            dlgDataEntry.setPerfListener(new PerfListener() {
                public void perfActionPerformed() {
                    if (dlgDataEntry.getValidated()) {
                        Debug.print("slot = " + dlgDataEntry.getSlot().getSlotNumber());
                        Debug.print("port = " + dlgDataEntry.getPort().getPortNumber());
                        
                        String[] sids = ((SidDidDlg) dlgDataEntry).getSidStrings();
                        String[] dids = ((SidDidDlg) dlgDataEntry).getDidStrings();
                        String[] refs = ((SidDidDlg) dlgDataEntry).getSidDidRefs();
                      
                        for (int i = 0; i < sids.length; i++) {
                        	loadGraph(new PerfGraphData(3, 
                                    dlgDataEntry.getSlot(), dlgDataEntry.getPort().getPortNumber(),
                                    sids[i], dids[i], null, null, refs[i]));
                        }

                        setSupressCheckSwitchStatusDlg(false);
                    }
                }
            });
            dlgDataEntry.setVisible(true);
            
            setCursor(Cursor.getDefaultCursor());
            
        } catch (Exception e) {
        	e.printStackTrace();
            handleExceptionFromLoadGraphData(e,REPORT_TITLE[3]);
        }
    }
     
     /**
      * SCSI graph id built from slot, port and LUN string, with empty strings in the SID, DID,
      * ALPA and reference slots.
      */
     private void loadScsiLun (final int id) {
        if (m_panels.size() == 8) {
            showException(this,MSG_MAXPANEL);
            return;
        }
        
        try {
            setSupressCheckSwitchStatusDlg(true);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            dlgDataEntry = new ScsiLunDlg(getParentFrame(), this, id,false);
            
            dlgDataEntry.setPerfListener(new PerfListener() {
                public void perfActionPerformed() {
                    if (dlgDataEntry.getValidated()) {
                        Debug.print("slot = " + dlgDataEntry.getSlot().getSlotNumber());
                        Debug.print("port = " + dlgDataEntry.getPort().getPortNumber());
                        loadGraph(new PerfGraphData(id, 
                        	dlgDataEntry.getSlot(),
                        	dlgDataEntry.getPort().getPortNumber(),
                        	"", "", "", 
                        	((ScsiLunDlg) dlgDataEntry).getLunString(),""));
                        
                        setSupressCheckSwitchStatusDlg(false);
                        
                    }
                }
            });
            dlgDataEntry.setVisible(true);
            
            setCursor(Cursor.getDefaultCursor());
            
        } catch (Exception e) {
            handleExceptionFromLoadGraphData(e,REPORT_TITLE[id]);
        }
    }
    
    
     /**
      * Walks up from the applet's parent to the first enclosing AWT Frame, which owns the entry
      * dialogs; returns null if there is none.
      */
     public Frame getParentFrame() {
         Component parent = m_app.getParent();
        while (parent != null && !(parent instanceof Frame)) {
            parent = parent.getParent();
            
        }
        
        Frame frame = null;
        if (parent != null) {
            frame = (Frame)parent;
        } 
        
    	return frame;
    }
    
    
    /**
     * Wraps the panel in a resizable, closable, maximizable and iconifiable internal frame titled
     * by its graph type, then adds it to the desktop and to both tracking collections. It is
     * placed diagonally by open count, shown and selected on the event thread, and listed in the
     * Window menu. The panel must already have its menu key.
     */
    public void addPanel(final PerfPanel pPanel) {

        final JInternalFrame f = new JInternalFrame(
        REPORT_TITLE[pPanel.getType()], true, true, true, true);
        
        final JDesktopPane desktopPane = m_app.getDesktopPane();
        final JScrollPane scrollPane = m_app.getDeskScrollPane();

        f.addInternalFrameListener(new InternalFrameAdapter(){
            // Closing is the single place where a graph leaves m_panels, m_zoomFrames and the
            // Window menu; closeAllGraphs and removePanel depend on it.
            public void internalFrameClosed(InternalFrameEvent e) {
                m_panels.remove(pPanel);
                m_zoomFrames.remove(pPanel);
                updateWindowListMenu(pPanel, false);
            }
            public void internalFrameClosing(InternalFrameEvent e){
                pPanel.exit();
            }
            public void internalFrameActivated(InternalFrameEvent e) {
                // Grows the desktop's preferred size to this frame's bottom-right corner so the
                // scroll pane can reach it; e.g. a 630x435 frame at (60,84) gives 690x519.
                Rectangle r = f.getBounds();
                Dimension d = new Dimension(r.x+r.width, r.y+r.height);
                desktopPane.setPreferredSize(d);
                scrollPane.invalidate();
                scrollPane.validate();
            }
        });
        
        f.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                Rectangle r = f.getBounds();
                Dimension d = new Dimension(r.x+r.width, r.y+r.height);
                desktopPane.setPreferredSize(d);
                scrollPane.invalidate();
                scrollPane.validate();
            }
            public void componentResized(ComponentEvent e) {
                Rectangle r = f.getBounds();
                Dimension d = new Dimension(r.x+r.width, r.y+r.height);
                desktopPane.setPreferredSize(d);
                scrollPane.invalidate();
                scrollPane.validate();
            }
            
        });
        
        pPanel.setReducedSize(false);
        JScrollPane sp = new JScrollPane(pPanel);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        f.getContentPane().add(sp);
        
        f.setSize(630, 435);	// width, height
        JDesktopPane desk = m_app.getDesktopPane();
        desk.add(f);
        
        m_panels.add(pPanel);
        m_zoomFrames.put(pPanel, f);
        
        
        // Counted after the put, so it is at least 1; the n-th open frame sits at (30(n-1),
        // 42(n-1)), e.g. the third at (60,84).
        int openFrameCount = m_zoomFrames.size();
        f.setLocation(xOffset * (openFrameCount > 0 ? (openFrameCount-1) : 0), yOffset * (openFrameCount > 0 ? (openFrameCount-1) : 0));

		try {
            // show and select the frame on the event dispatch thread
            Runnable runSetVisible = new Runnable() {
            	public void run() {
        		    try {
            	        f.setVisible(true);
            	        f.setSelected(true);
            		} 
                    catch (PropertyVetoException e1) { }
                }
            };
            
            // Load threads call addPanel off the event thread, so showing and selecting are
            // deferred to it; on the event thread they run at once, and a veto there is caught by
            // the outer try.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(runSetVisible);
            } 
            else {
                f.setVisible(true);
        	    f.setSelected(true);
            }
    		  		
		} catch (PropertyVetoException e) { }
        
        
        
        // Runs after the m_zoomFrames put, because the new menu item looks up its frame there.
        updateWindowListMenu(pPanel, true);
    }
    
    /**
     * Adds or removes the Window menu item for a panel, keyed by its menu key. An added item
     * restores its frame from an icon if needed and activates it through the desktop manager.
     */
    private void updateWindowListMenu(PerfPanel thePanel, boolean add) {
        Integer key = thePanel.getMenuKey();
        if (add) {
            String windowTitle = thePanel.getPanelTitle();
            JMenuItem window = new JMenuItem(windowTitle);
            m_menuWindow.add(window);
            menuMap.put(key, window);
            final JInternalFrame panelFrame = (JInternalFrame) m_zoomFrames.get(thePanel);
            window.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent aevt) {
                    if (panelFrame.isIcon()) {
                        try {
                            panelFrame.setIcon(false);
                        } catch (Exception ex) { }
                    }
                    panelFrame.getDesktopPane().getDesktopManager().activateFrame(panelFrame);
                }
            });
        } else {
            JMenuItem window = (JMenuItem) menuMap.remove(key);
            m_menuWindow.remove(window);
        }
    }
    
    /**
     * Only disposes the panel's frame; its closed listener then removes the panel from the
     * collections and the Window menu. Unknown panels are ignored.
     */
    public void removePanel(PerfPanel pPanel) {
        int index;
        
        
        index = m_panels.indexOf(pPanel);
        if (index >= 0) {
            Debug.print("remove panel, index = " + index);
            JInternalFrame f = (JInternalFrame) m_zoomFrames.get(pPanel);
            if (f != null) {
                f.dispose();
            }
        }
    }
    /**
     * Returns the frame only for a panel still in m_panels, otherwise null.
     */
    public JInternalFrame getWindowForPanel(PerfPanel pPanel) {
        JInternalFrame f;
        int index;
        
        index = m_panels.indexOf(pPanel);
        if (index >= 0) {
            f = (JInternalFrame) m_zoomFrames.get(pPanel);
            if (f != null) {
                return f;
            }
        }
	return null;
    }
    
    /**
     * On a background thread, refreshes the resource usage window if it is showing, or else
     * creates it, loads its content and shows it. Its close handler clears m_activeFrame so the
     * next call builds a new one. On creation failure with status GOOD or UNKNOWN the reference is
     * dropped silently, while BAD treats the connection as lost.
     */
    private void showResourceUsage() {
        Thread t = new Thread() {
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                if (m_activeFrame != null && m_activeFrame.isVisible()) {
                    Debug.print("active frame is visible");
                    try {
                        m_activeFrame.show();
	                m_activeFrame.showContentSync();
                    } catch (IllegalStateException ise) {
                        if (ise.getMessage().equals("SWITCH_STATUS_BAD")) {
                            handleConnectionLost();
                        }
                    } catch (Exception ex) {
                    	showError(m_activeFrame, "Error", ex.getMessage());
                    }
                } else {
                    try {
                        m_activeFrame = new ResourceUsageFrame(PerfFrame.this);
                        m_activeFrame.addWindowListener(new WindowAdapter() {            
                           public void windowClosing(WindowEvent e) {
                                       m_activeFrame.setVisible(false);
                                       m_activeFrame.dispose();
                                    m_activeFrame = null;

                           }
                        });

                        m_activeFrame.showContentSync();
                        m_activeFrame.setVisible(true);
                        
                    } catch (IllegalStateException ise) {
                        String errMsg = ise.getMessage();
                        if (errMsg.equals("SWITCH_STATUS_GOOD") || errMsg.equals("SWITCH_STATUS_UNKNOWN")) {
                            m_activeFrame = null;
                        } else if (errMsg.equals("SWITCH_STATUS_BAD")) {
                            handleConnectionLost();
                        }
                    } catch (Exception ex) {
                        showError(PerfFrame.this,"Error", ex.getMessage());
                        m_activeFrame = null;
                    }
                }
                setCursor(Cursor.getDefaultCursor());
            }
        };
        t.start();
    }
    
    /**
     * Same pattern as showResourceUsage for the saved canvas list, plus an empty check: when the
     * switch has no saved canvases, the window is dropped and a message is shown instead. The
     * finally block clears m_showCanvasList on every path, including the early returns.
     */
    private void showCanvasList() {
        Thread t = new Thread() {
            public void run() {
                try {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    if (m_canvasFrame != null && m_canvasFrame.isVisible()) {
                        
                        
                        try {
                            m_canvasFrame.showContentSync();
                            if(m_canvasFrame.getCanvasCount()==0){
                                m_canvasFrame.setVisible(false);
                                m_canvasFrame.dispose();
                                m_canvasFrame = null;
                                
                                JOptionPane.showMessageDialog(PerfFrame.this, "No Canvas configuration to display.", "Message", JOptionPane.INFORMATION_MESSAGE);
                                setCursor(Cursor.getDefaultCursor());
                                return;
                            }
                            m_canvasFrame.show();
                        } catch (IllegalStateException ise) {
                            if (ise.getMessage().equals("SWITCH_STATUS_BAD")) {
                                handleConnectionLost();
                            }
                        } catch (Exception ex) {
                            String exception = "An unexpected exception occured while trying to display" +
                            " the saved canvas graphs. ";
                            String str = ex.getMessage();
                            // The reason is appended only when the exception has a non-empty
                            // message.
                            if (str != null && !(str.equals(""))) {
                                exception += " \nReason: " + str;
                            }
                            showError(PerfFrame.this,"Error",exception);
                        }
                        
                    } else {
                        
                        try {
                            m_canvasFrame = new CanvasListFrame(PerfFrame.this);
                            m_canvasFrame.addWindowListener(new WindowAdapter() {            
                               public void windowClosing(WindowEvent e) {
                                   m_canvasFrame.setVisible(false);
                                   m_canvasFrame.dispose();

                                    m_canvasFrame = null;

                               }
                            });

                            m_canvasFrame.showContentSync();
                            
                            if(m_canvasFrame.getCanvasCount()==0){
                                
                                JOptionPane.showMessageDialog(PerfFrame.this, "No Canvas configuration to display.", "Message", JOptionPane.INFORMATION_MESSAGE);
                                setCursor(Cursor.getDefaultCursor());
                                m_canvasFrame = null;
                                return;
                            }
                            m_canvasFrame.setVisible(true);
                            
                        } catch (IllegalStateException ise) {
                            String errMsg = ise.getMessage();
                            if (errMsg.equals("SWITCH_STATUS_GOOD") || errMsg.equals("SWITCH_STATUS_UNKNOWN")) {
                                m_canvasFrame = null;
                            } else if (errMsg.equals("SWITCH_STATUS_BAD")) {
                                handleConnectionLost();
                            }
                        } catch (Exception ex) {
                            String exception = "An unexpected exception occured while trying to display" +
                            " the saved canvas graphs. ";
                            String str = ex.getMessage();
                            if (str != null && !(str.equals(""))) {
                                exception += " \nReason: " + str;
                            }
                            showError(PerfFrame.this,"Error",exception);
                            m_canvasFrame = null;
                        }
                    }
                    setCursor(Cursor.getDefaultCursor());
                } finally {
                    m_showCanvasList = false;
                }
            }
        };
        t.start();
    }
    
    private static final String ERR_MSG_SAVE_CANVAS = "Failed to save the canvas data to the switch.";
    
    /**
     * Saves the open graphs to the switch as a named canvas. The configuration document (id 16) is
     * fetched first so the existing canvases are kept, then the save dialog gives a name and
     * description. A canvas with the same name is removed and the new one appended, so re-saving
     * moves it to the end. The list window, if showing, is refreshed and the canvas selected.
     */
    private void doSaveCanvas() {
        Debug.print("in save canvas");
        if(m_panels.size()==0){
            String msg = "There is no Graph to save.\nPlease add a Graph to the canvas using\n"
            +"the Performance Graphs option before saving.";
            showResponse(this,"Message", msg );
            return;
        }
        
        final ConfigClient cfgC = (ConfigClient) m_df.getDocClient(16);
        final ConfigDoc cfgD = (ConfigDoc) m_df.getDoc(16); 
         cfgC.setDocInstance(cfgD);
        new Thread(new Runnable() {			
            public void run() {
                try {
                    
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    try {
                        // A load failure goes to the catch blocks below, so no dialog opens.
                        cfgC.getDoc();
                        
                    }	catch(Exception e) {
                        throw e;
                    }	
                    // Locks the anonymous Runnable, not the frame; an existing visible SaveDialog
                    // is reused, and its validated state is read below.
                    synchronized (this) {
                        if ( sFr == null || !sFr.isVisible() ) {
                            sFr = new SaveDialog(cfgD, 2, "", PerfFrame.this);
                            sFr.setVisible(true);
                        }
                    }
                    if (sFr.getValidated()) {
                            String name = sFr.getName();
                            PerfCanvasData pcdn = new PerfCanvasData(name, sFr.getDesc());
                            ArrayList al = new ArrayList();
                            int size = m_panels.size();
                            for (int i = 0; i < size; i ++) {
                                PerfPanel p = (PerfPanel) m_panels.get(i);
                                al.add(p.getGraphData());
                            }
                            pcdn.setGraphData(al);
                            
                            
                            ArrayList cfgA = cfgD.getAttributes(); 
                            // A non-negative index means a canvas with this name already exists.
                            int ind = cfgD.isInProfile(name);
                            Debug.print("remove index = " + ind);
                            if (ind >= 0) {
                                cfgA.remove(ind);
                            }
                            
                            cfgA.add(pcdn);
                            
                            HashMap result = (HashMap) cfgC.putDoc(cfgD);
                            String retVal = (String) result.get("ErrorCode");
                            
                            // The switch answers with an ErrorCode entry, and "0" means the save
                            // succeeded.
                            if (retVal.equals("0")) {
                                
                                PerfFrame.this.showResponse(PerfFrame.this,"Message", "Canvas data successfully saved to the switch.");
                                
                                if (m_canvasFrame != null && m_canvasFrame.isVisible()) {
                                    Debug.print("refresh cotent of canvas list");
                                    Debug.print("size = " + cfgD.getAttributes().size());
                                    cfgD.setConfigData(cfgD.getAttributes());
                                    m_canvasFrame.update(cfgD);
                                    m_canvasFrame.show();
                                    m_canvasFrame.selectCanvas(name);
                                }
                            } 
                            
                            else {
                                PerfFrame.this.showError(PerfFrame.this,"Error", ERR_MSG_SAVE_CANVAS);
                            }
                    }
                    
                }	catch (IllegalStateException ise) {
                    // BAD status treats the connection as lost; any other IllegalStateException
                    // ends the save with no message.
                    if (ise.getMessage().equals("SWITCH_STATUS_BAD")) {
                        handleConnectionLost();
                    }
                    return;
              }
                catch(Exception e)
                {
                    Debug.print("put doc exception");
                    e.printStackTrace();
                    showError(PerfFrame.this, "Error", ERR_MSG_SAVE_CANVAS);
                }
                finally
                {	
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        }).start();
    }
    
    /**
     * Prints every open graph in landscape after one print dialog, as a separate print call per
     * panel. Each panel is white while printing and set back to BEIGE in the finally block; a
     * failure on one panel is ignored so the rest still print. Cancelling the dialog prints
     * nothing.
     */
    private void doPrintAll() {
        Thread t = new Thread() {
            public void run() {
                PrinterJob printJob = PrinterJob.getPrinterJob();
                PageFormat pf = new PageFormat();
                pf.setOrientation(PageFormat.LANDSCAPE);
                if (printJob.printDialog()) {
                    for (int i = 0; i < m_panels.size(); i++) {
                        PerfPanel pp = (PerfPanel) m_panels.get(i);
                        try {
                            printJob.setPrintable(pp, pf);
                            pp.setBackground(Color.white);
                            printJob.print();
                        } catch (Exception ex) {
                        } finally {
                            pp.setBackground(BEIGE);
                        }
                    }
                }
            }
        };
        t.start();
    }
    
    @Override
    public void showLog(String message){
    }
    
    @Override
    public void showWarning(String message){
    }
    
    @Override
    public void showResponse(Component parent,final String title,final String msg){
        
        JOptionPane.showMessageDialog(parent,msg,title,JOptionPane.INFORMATION_MESSAGE);
    }
    
    @Override
    public void showError(Component parent, final String title,final String msg){
        
        JOptionPane.showMessageDialog(parent,msg,title,JOptionPane.ERROR_MESSAGE);
    }
    
    @Override
    public void showError(Component parent, final String title,final Object msg){
        JOptionPane.showMessageDialog(parent,msg,title,JOptionPane.ERROR_MESSAGE);
    }
    
    @Override
    public void showException(final Component parent, final Object e) {
        
        // Picks title and severity by the argument's type. The specific exceptions must be tested
        // before Throwable, because they would match it too. Severity 0, 1 and 2 map to
        // information, warning and error; any other severity leaves type 0, which is
        // JOptionPane.ERROR_MESSAGE.
        Object msg = null;
        String title = null;
        byte severity = 0;
        int type = 0;
        if (e instanceof PerformanceException) {
            msg = ((Exception) e).getMessage();
            title = "Performance Exception";
            severity = 2;
        } else if (e instanceof ChangesNotAppliedException) {
            msg = ((Exception) e).getMessage();
            title = "Changes Not Applied";
            severity = ((ChangesNotAppliedException) e).getSeverity();
        }else if (e instanceof PerformanceClientException) {
            msg = ((Exception) e).getMessage();
            title = "Performance Client Exception";
            severity = ((PerformanceClientException) e).getSeverity();
            
        } else if (e instanceof Throwable) {
            ((Throwable) e).printStackTrace();
            msg = e.toString();
            title = "Malfunction";
            severity = 2;
        } 
        else if (e instanceof String) {
            msg = e;
            title = "Message";
            severity = 0;
        }
        else {
            // Reached for null or for objects that are neither Throwable nor String.
            msg = (e != null) ? e.toString() : "Fatal: Null Pointer Exception";
            title = "Malfunction";
            severity = 2;
            Debug.printTrace((Exception)e);
        }
        
        // severity: 0 = message, 1 = warning, 2 = error
        switch (severity) {
            case 0 : type = JOptionPane.INFORMATION_MESSAGE; break;
            case 1 : type = JOptionPane.WARNING_MESSAGE; break;
            case 2 : type = JOptionPane.ERROR_MESSAGE; break;
        }
        
        // show the dialog on the event dispatch thread
        
        if(SwingUtilities.isEventDispatchThread())
            JOptionPane.showMessageDialog(parent, msg, title, type);
        else{
            // Off the event thread the dialog is queued with invokeLater, so this returns before
            // the user sees it.
            final Object f_msg = msg;
            final String f_title = title;
            final int f_type = type;
            try{
                SwingUtilities.invokeLater(
                new Runnable(){
                    public void run(){
                        JOptionPane.showMessageDialog(parent,f_msg, f_title, f_type);
                    }
                });
            }catch(Exception ee){ee.printStackTrace();}
        }
        
    }
    
    /**
     * Shows the license-lost dialog and then closes the applet, but only when that dialog is not
     * already visible.
     */
    @Override
    public void handleWebLicenseLost(){
        JDialog dlg = WebLicenseDlg.getInstance(this);
        
        if (!dlg.isVisible()) {
            
            dlg.show();
            m_app.close();

        }

    }
    /**
     * Synchronized, with isDestroyRequestSent, so the connection-lost dialog and applet close
     * happen once however many threads report the loss. If the dialog is already visible nothing
     * happens and the flag stays false.
     */
    @Override
    public synchronized void handleConnectionLost() {
        if (isDestroyRequestSent) {
            return;
        }
        JDialog dlg = ConnectionDlg.getInstance(this);
        
        if (!dlg.isVisible()) {
            
            dlg.show();
            m_app.close();
            isDestroyRequestSent = true;
        }
    }
    
    /**
     * In simulation mode returns a fixed localhost URL, otherwise the applet's code base; a
     * failure leaves null.
     */
    @Override
    public URL getDocumentBase(){
        URL u = null;
        try{
            
            if(Debug.simulate){
                u = new URL("http://localhost/");
            }
            else
                u = getCodeBase();
        }catch(Exception e){
        }
        return u;
    }
    @Override
    public String getOSName(){
        return System.getProperty("os.name");
    }
    @Override
    public java.net.URL getCodeBase(){
        return m_app.getCodeBase();
    }
    
    @Override
    public void setSwitchData(SwitchData data){
        this.m_data = data;
    }
    @Override
    public SwitchData getSwitchData(){
        return m_data;
    }
    
    @Override
    public void addRefToInUseSet(String refUrl){
    	getApplet().addRefToInUseSet(refUrl);
    }
    @Override
    public void removeRefFromInUseSet(String refUrl) {
    	getApplet().removeRefFromInUseSet(refUrl);
    }
    /**
     * Attributes are not stored: setAttribute does nothing and getAttribute always returns null.
     */
    @Override
    public void setAttribute(Object key, Object value){
    }
    @Override
    public Object getAttribute(Object key){
        return null;
    }
    @Override
    public JInternalFrame getFrame() {
        return this;
    }
    
    @Override
    public boolean isSwitchChassisBased() {
        return m_data.isSwitchChassisBased();
    }

    @Override
    public boolean getSupressCheckSwitchStatusDlg() {
        return this.supressCheckSwitchStatusDlg;
    }

    @Override
    public void setSupressCheckSwitchStatusDlg(boolean toSupress) {
        this.supressCheckSwitchStatusDlg = toSupress;
    }
    

    
    @Override
    public int getPerfRefRate(int report_type) {
    	// report_type indexes the rate array directly, so it must be within 0 and
    	// DEFAULT_POLLING_RATES.length - 1.
    	return perfRefRates[report_type]; 
    }

	/**
	 * Rates below 5 are raised to 5; e.g. a property value of 3 is stored as 5, and 10 is kept.
	 */
	public void setPerfRefRate (int report_type,int rate) {
		// Ensure that the polling rates are atleast 5 else set it to 5.
		if (rate < 5)
			rate = 5;
        
		perfRefRates[report_type] = rate;
	}

	public int getMaxCanvasLimit() {
		return maxCanvasLimit;     
	}
	public void setMaxCanvasLimit(int limit) {
		this.maxCanvasLimit = limit ;
	}

	public int getMaxPanelLimit() {
		return this.maxPanelLimit ;
	}
	
	public void setMaxPanelLimit(int limit) {
		this.maxPanelLimit = limit ;
	}

    /**
     * Part of PerfContext; closing is done through dispose and the applet's close.
     */
    @Override
    public void close() {
        
    }
    public int getOpenGraphSize() {
        return m_panels.size();
    }
    public boolean isSimulation(){
    	// True only when the applet parameter "simulation" equals "true", ignoring case; the
    	// m_isSimulation field is not consulted.
    	return "true".equalsIgnoreCase(m_app.getParameter("simulation"));
    }
}
