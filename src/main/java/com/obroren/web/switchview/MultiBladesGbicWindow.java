/*
 * Shows port details for a switch with several blades: an outer tab for each configured slot, each
 * holding an inner tab for each port's PortView. Only the PortView on screen is kept active;
 * jtpBlade_stateChanged moves activation when either tab level changes, using lastSelectedBlade
 * and lastSelectedPort as the record of what was active. modelChanged reacts to BladeModel changes
 * by enabling, disabling or filling slot tabs, and setSelectedIndex lets callers jump to a port.
 * Tab indexes are positions in getConfiguredSlots, while blade numbers and bladeModels indexes
 * follow physical slot numbers.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiBladesGbicWindow extends GbicWindow implements ModelChangeListener {
            /**
             * Both start at 0 to match the first tabs that JTabbedPane selects, so the first
             * change event deactivates the right view.
             */
            private int    lastSelectedPort  = 0;
            private int    lastSelectedBlade = 0;
			private int    switchPosition    =  0;
              private int  maxPorts          =  0;
               private URL urlCodeBase       = null;
			private String switchName        = null;
			  BladeModel[] bladeModels       = null;
    private HardwareCapWrapper wrapper       = null;
            BorderLayout borderLayout1       = new BorderLayout();
            BorderLayout borderLayout2       = new BorderLayout();
            JTabbedPane jTabbedPane1         = new JTabbedPane();
          JTabbedPane[] jtpBlades            = null;
                JPanel  mainPanel            = new JPanel();


	/**Construct the frame*/
	public MultiBladesGbicWindow(
										int  switchPosition, 
										  String switchName,
									  	   URL urlCodeBase,
		  PortLoopCmdListener loopCmdListener,
			  BladeModel[] bladeModels, 
HardwareCapWrapper wrapper) {

		// Any exception while storing fields or building components is only printed, which leaves
		// the window partly built.
		try {
			this.switchPosition = switchPosition;
			this.switchName     = switchName;
			this.urlCodeBase    = urlCodeBase;
			this.loopCmdListener= loopCmdListener;
			this.bladeModels    = bladeModels;
			this.wrapper        = wrapper;
			jtpBlades           = new JTabbedPane[wrapper.getNumSlots()];
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**Component initialization*/
	private void jbInit() throws Exception {
		this.addWindowListener(
			new WindowAdapter() {
				// The flag is set on closing and cleared on the next activation, so a plain focus
				// change reactivates nothing.
				boolean closed = false;
				public void windowClosing(WindowEvent e) {
					this_windowClosing(e);
					closed = true;
				}
				// Closing stops every port view; reopening starts the selected one again.
				public void windowActivated(WindowEvent e) {
					JTabbedPane portPane = (JTabbedPane) jTabbedPane1.getSelectedComponent();
					if (closed && portPane != null && portPane.getSelectedComponent() != null) {
						((PortView) portPane.getSelectedComponent()).activate();
					}
					closed = false;
				}
			}
		);

        getContentPane().setLayout( borderLayout1 );      	
        getContentPane().setBackground(SystemColor.control);        
        this.setResizable(false);
        getContentPane().add(new JPanel(), BorderLayout.WEST);
        getContentPane().add(new JPanel(), BorderLayout.EAST);
        getContentPane().add( mainPanel, BorderLayout.CENTER );
        
        mainPanel.setPreferredSize( new Dimension(600, 450));
        mainPanel.setLayout(borderLayout2);
        mainPanel.add(jTabbedPane1, BorderLayout.CENTER);
                
		 /***************************************************
		  * Need port status information and gbic information
		  * and initialize blade views
		  ***************************************************/
		
		portStatParser   = new PortStatisticParser(urlCodeBase);
		portGbicParser   = new PortGbicParser(urlCodeBase);
		portLoopParser   = new PortLoopParser(urlCodeBase);
		
		
             // configuredSlots[i] is the physical slot shown at tab i. Slots are 1-based, hence
             // the phySlot - 1 index below. For example, configuredSlots {1, 3} gives tabs 'Slot
             // 1' and 'Slot 3', backed by bladeModels[0] and bladeModels[2].
             int[] configuredSlots = wrapper.getConfiguredSlots();

         for(int i = 0; i < wrapper.getNumSlots(); i++) {
			jtpBlades[i]             = new JTabbedPane();
			int phySlot              = configuredSlots[i];
			jTabbedPane1.add(jtpBlades[i], "Slot " + phySlot);
                        
			
			// A slot without a model keeps an empty, disabled tab.
			if ( bladeModels[phySlot - 1] != null ) {
				 
				PortStatusModel[] portStatusModels = bladeModels[phySlot - 1].getPortStatusModels();
				for(int j = 0; j<bladeModels[phySlot - 1].getPortCount(); j++) {
					PortView portView      = new PortView(portStatusModels[j]);
					
				 
					portView.setParser(portStatParser);
					portView.setParser(portGbicParser);
					portView.setParser(portLoopParser);
					portView.addPortLoopCmdListener(loopCmdListener);
					// Port tabs are titled by their 0-based index j, which is also the port index
					// that setSelectedIndex takes.
					jtpBlades[i].add(portView, ""+j);
                    
				}

				// The window listens to every blade that has a model, so modelChanged can later
				// enable or fill its tab. A blade whose state is not 2 starts disabled.
				bladeModels[phySlot - 1].addModelChangeListener(this);
				if( bladeModels[phySlot - 1].getBladeState()           != 2    ) {
					jTabbedPane1.setEnabledAt(i, false);
				}

			}else {
				jTabbedPane1.setEnabledAt(i, false);
			}          
			jtpBlades[i].addChangeListener(
				new javax.swing.event.ChangeListener() {
					public void stateChanged(javax.swing.event.ChangeEvent e) {
						jtpBlade_stateChanged(e);
					}
				}
			);
        }

        // Outer and inner changes share one handler, which tells them apart by comparing the outer
        // selection with lastSelectedBlade.
        jTabbedPane1.addChangeListener(
                new javax.swing.event.ChangeListener() {
                    public void stateChanged(javax.swing.event.ChangeEvent e) {
                        jtpBlade_stateChanged(e);
                    }
                }
            );		

		/** Activate the visible tab **/
		JTabbedPane portPane    = (JTabbedPane) jTabbedPane1.getSelectedComponent();
        // The change listeners were attached after the tabs were added, so the default first
        // selection fired no event and the visible view has to be activated by hand.
        if (portPane != null) {
            PortView portView       = (PortView)    portPane.getSelectedComponent();
            if ( portView != null) {
                portView.activate();
            }
        }
		
		this.setTitle(switchName + " - Port Information");
		pack();
	}

	public void modelChanged(ModelChangeEvent e) {
		Object src = e.getSource();
		if(src != null) {
			if(src instanceof BladeModel) {
				// invokeLater defers the tab updates so they run on the Swing event-dispatch
				// thread, whichever thread delivered the model event.
				SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							int[] configuredSlots = wrapper.getConfiguredSlots();
							int tabID             = 0;
							BladeModel bladeModel = (BladeModel) src;
							int        bladeID    = bladeModel.getBladeNum();
							
							for(int i = 0; i < wrapper.getNumSlots(); i++) {
								// This finds the tab whose physical slot equals the blade number.
								// A blade that is not among the configured slots changes no tab.
								if(bladeID == configuredSlots[i]) {
								   tabID = i;
								   if( bladeModel.getBladeState()           != 2    ) {
										jTabbedPane1.setEnabledAt(tabID, false);
								   }else {
										JTabbedPane portPane    = (JTabbedPane) jTabbedPane1.getComponentAt(tabID);
										PortView    portView    = (PortView)    portPane.getSelectedComponent();									
										if(portView == null) {
											// blade has no port views yet: build them now
											PortStatusModel[] portStatusModels = bladeModel.getPortStatusModels();
											for(int j = 0; j<bladeModel.getPortCount(); j++) {
												portView             = new PortView(portStatusModels[j]);
												portView.setParser(portStatParser);
												portView.setParser(portGbicParser);
												portView.setParser(portLoopParser);
												portView.addPortLoopCmdListener(loopCmdListener);
												jtpBlades[tabID].add(portView, ""+j);
											}
									   }
									   jTabbedPane1.setEnabledAt(tabID, true);	
								   }
		                           break;
							   }
						    }
							// If the shown tab was just disabled, the selection moves to the first
							// enabled tab. If none is left, the window is hidden.
							if(!jTabbedPane1.isEnabledAt(jTabbedPane1.getSelectedIndex())) {
                                boolean noValidBlade = true;
								for(int i = 0; i < jTabbedPane1.getTabCount(); i++) {
									if(jTabbedPane1.isEnabledAt(i)) {
										jTabbedPane1.setSelectedIndex(i);
										noValidBlade = false;					
										break;
									}
								}
								if(noValidBlade) {
									setVisible(false);
								}
							}
						}
					}
				);
           }
		}
    }

	/**
	 * When the outer selection equals lastSelectedBlade, the event came from a port tab inside the
	 * same blade: the view at lastSelectedPort is deactivated and the newly selected one is
	 * activated. Otherwise the blade changed, and the old blade's shown view is swapped for the
	 * new blade's. Example: at blade 0 port 2, choosing blade 1 while it shows port 0 deactivates
	 * blade 0's port 2 and sets lastSelectedBlade 1 and lastSelectedPort 0.
	 */
	void jtpBlade_stateChanged(ChangeEvent e) {
		if(jTabbedPane1.getSelectedIndex() == lastSelectedBlade) {
			JTabbedPane portPane    = (JTabbedPane) jTabbedPane1.getSelectedComponent();
			PortView    portView    = (PortView)    portPane.getComponentAt(lastSelectedPort);
			portView.deactivate();
		    lastSelectedPort = portPane.getSelectedIndex();
			portView    = (PortView)    portPane.getSelectedComponent();
			portView.activate();
		}else {
			JTabbedPane portPane    = (JTabbedPane) jTabbedPane1.getComponentAt(lastSelectedBlade);
			PortView    portView    = (PortView)    portPane.getSelectedComponent();
			if(portView != null) {
				portView.deactivate();
			}
			lastSelectedBlade = jTabbedPane1.getSelectedIndex();
			portPane    = (JTabbedPane) jTabbedPane1.getSelectedComponent();
		    lastSelectedPort = portPane.getSelectedIndex();
			portView    = (PortView)    portPane.getSelectedComponent();
			if(portView != null) {
				portView.activate();
			}
		}
    }

	
	/**
	 * bladeId is a physical slot number, mapped to a tab position through configuredSlots.
	 * Negative arguments or a slot that is not configured do nothing. With configuredSlots {1, 3},
	 * setSelectedIndex(3, 5) selects outer tab 1 and its port tab 5, and the resulting change
	 * events move activation.
	 */
	public void setSelectedIndex(int bladeId, int portIndex) {
		if(bladeId < 0 || portIndex < 0) {
			return;
		}
        
        int  bladeIndex = -1;

        int[] configuredSlots = wrapper.getConfiguredSlots();
            
        // The loop has no break, so if a slot appears more than once the last position wins.
        for(int i = 0; i < wrapper.getNumSlots(); i++) { 
			if( configuredSlots[i] == bladeId ) {
                bladeIndex = i;
            }
		}

        if( bladeIndex < 0 )
            return;

		if (jTabbedPane1 != null) {
		    jTabbedPane1.setSelectedIndex(bladeIndex);
		}
	
		if (jtpBlades[ bladeIndex ] != null) {
				jtpBlades[bladeIndex].setSelectedIndex( portIndex );
		}

	}

	public void setSwitchName(String name) {
		// The frame is retitled only on a real change, using the 'Port Information for' form, and
		// switchName must be non-null.
		if(switchName.equals(name)) {
			return;
		}
		switchName = name;
		setTitle("Port Information for " + switchName);
	}
}
