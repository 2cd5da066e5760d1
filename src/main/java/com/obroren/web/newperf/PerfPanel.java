/*
 * Base class for performance graph panels: subclasses draw through drawGraph, while this class
 * handles refresh timing, a right-click menu with Print, printing across pages and error
 * reporting. myInit sets up the panel, loads content and reads the refresh rate from the context.
 * setPanelFromDoc then arms a Swing timer whose tick calls showContent and stops it, so each
 * further refresh needs another setPanelFromDoc or resumePanelFromDoc. exit stops that timer and
 * releases the PerfClient reference.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;
import javax.swing.Timer;

public abstract class PerfPanel extends DocPanel 
	implements PerfConstants, Printable, ActionListener {

	/**
	 * Delay in seconds, read only when the timer is first created; later changes do not alter an
	 * existing timer.
	 */
	protected int m_refrate = 30;
	protected String m_title;
	protected PerfGraphData m_graphdata = null;
	private Timer m_timer;
	protected JPopupMenu m_popup;
	protected int m_pages = 1;
        protected boolean reducedSize = true;
        private Integer menuKey = null;
        
	protected void myInit() throws Exception {
            	setBackground(BEIGE);
     		setDoubleBuffered(true);
     		showContentSync();
            	buildPopup();
     		addMouseListener(new PopupListener());
                // The rate read here only reaches a timer created after this line; one already
                // running keeps the 30-second default.
                setRefRate( this.getContext().getPerfRefRate( getType()));
	}

	protected void buildPopup() {
		m_popup = new JPopupMenu();
		addMenuItem("Print");
	}
	
	public String getPanelTitle() {
		return m_title;
	}

        public Integer getMenuKey() {
            return menuKey;
        }

        public void setMenuKey(Integer menuKey) {
            this.menuKey = menuKey;
        }
        
	/**
	 * Every item reports to actionPerformed, which dispatches on the item text, so only an item
	 * labelled "Print" starts printing.
	 */
	protected JMenuItem addMenuItem(String menuStr) {
		JMenuItem item = new JMenuItem(menuStr);
		item.addActionListener(this);
		m_popup.add(item);
		return item;
	}

	private void doRightClick(int x, int y) {
                Debug.print("right click"); 
		m_popup.show(this, x, y);
	}

	// this draws the graph depending on its type
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
                // Height is passed before width, matching the abstract signature.
                drawGraph( g, 0, 0, this.getHeight(), this.getWidth());
	}

	public abstract void drawGraph( Graphics g, int x, int y, int height, int width);           
	public abstract void drawGraph( Graphics g, int x, int y, int height, int width, int whichPage);

	protected void setRefRate(int rate) {
		m_refrate = rate;
    	}

	public void setReducedSize( boolean red) {
		reducedSize = red;
		setGraphSize();
	}

	public void setGraphData(PerfGraphData pgd) {
		m_graphdata = pgd;
	}
	
	public PerfGraphData getGraphData() {
		// Created lazily from getType, so this getter never returns null, though code reading
		// m_graphdata directly can see null.
		if ( m_graphdata == null )
			m_graphdata = new PerfGraphData(getType());
		return m_graphdata;
	}

	public void setDocFromPanel() { }

	public void setPanelFromDoc() { 
		if (m_timer == null) {
			// Swing timers repeat, but actionPerformed stops this one on its first tick, so each
			// arm gives one delayed refresh.
			m_timer = new Timer(m_refrate * 1000, this);
			m_timer.start();
		} else {
			m_timer.restart();
		}
	}

	public void resumePanelFromDoc() {
		setPanelFromDoc();
	}

    /**
     * The message is read as text, one separator character, '#', then port details: "Failed to
     * read #1/3 1/4" gives dialog text "Failed to read" and port text "1/3 1/4". A non-null
     * message without '#' at position 1 or later makes substring throw. An empty port part gives
     * an HTML label, a non-blank one adds a scrolling text area, and the panel is removed after
     * showError returns.
     */
    public void procPerformanceException(PerformanceException e) {
      PerfFrame pf = (PerfFrame) getContext().getFrame();
      String message = e.getMessage();
      String portMsg = null;
      String dialogMsg = null;

      if (message != null)
      {
          int index = message.indexOf('#');
          dialogMsg = message.substring(0, index - 1);
          portMsg   = message.substring(index + 1);
      }
                
      String msg = null;
      if ((portMsg != null) && (portMsg.length() == 0))
      {
          msg = "<html>" + dialogMsg + "<br> " + m_graphdata.getGraphTitle() +" graph will be closed.</html>";
      }
      else
      {
          msg = dialogMsg + "\n " + " " + m_graphdata.getGraphTitle() + " graph will be closed.";
      }

      JPanel messagePanel = new JPanel(new BorderLayout());
      JLabel label = new JLabel(msg);
      messagePanel.add(label, BorderLayout.NORTH);

      if ((portMsg != null) && (!portMsg.trim().equals("")) && (portMsg.length() != 0))
      {
          JPanel portsMessagePanel = new JPanel();
          JTextArea textArea = new JTextArea(3, 30);
          textArea.setText(portMsg);
          JScrollPane scrollPane = new JScrollPane(textArea);
          scrollPane.setPreferredSize(new Dimension(500, 80));
          portsMessagePanel.add(scrollPane, BorderLayout.CENTER);
          messagePanel.add(portsMessagePanel, BorderLayout.CENTER);
      }

      getContext().showError(pf, "Error", messagePanel);

      // Just take this panel out of the frame.
      pf.removePanel(this);
    }
        
	class PopupListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
                        Debug.print("mouse clicked");
			if ( ( e.getModifiers() == InputEvent.BUTTON1_MASK ) && ( e.getClickCount() == 2 ) ) {
			}
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		
		/**
		 * Checked on both press and release because platforms differ on which event is the popup
		 * trigger.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if ( e.isPopupTrigger() ) {
				doRightClick(e.getX(), e.getY());
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {
        Debug.print("action performed for refresh");
        if ( e.getSource() == m_timer ) {
                showContent();
                m_timer.stop();
                return;
        }

        Debug.print("action cmd = " + e.getActionCommand());
        if (e.getActionCommand().equals("Print")) {
            // Printing runs on its own thread; when the dialog is accepted the background is white
            // during the job and reset to BEIGE in finally, whether printing succeeds or fails.
            Thread t = new Thread() {
                public void run() {
                    PrinterJob printJob = PrinterJob.getPrinterJob();
                    PageFormat pf = new PageFormat();
                    pf.setOrientation(PageFormat.LANDSCAPE);
                    if (printJob.printDialog()) {
				try {
					printJob.setPrintable(PerfPanel.this, pf);
					setBackground(Color.white);
					printJob.print();
				} catch (Exception printException) {
					printException.printStackTrace();
				} finally {
					setBackground(BEIGE);
				}
			}
			}
            };
            t.start();
        }
    }

    /**
     * Scales the panel to the page width and slices its height: an 800x1200 panel on a 600x700
     * imageable area scales by 0.75 to 900 high, giving ceil(900/700) = 2 pages, with page 1
     * shifted up by 700. Double buffering is off during paint and turned back on in both branches.
     */
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
        int response = NO_SUCH_PAGE;

        Graphics2D g2 = (Graphics2D) g;

        disableDoubleBuffering(this);
        Dimension d = this.getSize();

        double panelWidth = d.width;
        double panelHeight = d.height;
        double pageHeight = pf.getImageableHeight();
        double pageWidth = pf.getImageableWidth();
        double scale = pageWidth / panelWidth;
        int totalNumPages = (int) Math.ceil(scale * panelHeight / pageHeight);
        // Make sure not print empty pages
        if (pi >= totalNumPages) {
            enableDoubleBuffering(this);
            response = NO_SUCH_PAGE;
        } else {
            // Shift Graphic to line up with beginning of print-imageable region
            g2.translate(pf.getImageableX(), pf.getImageableY());
            // Shift Graphic to line up with beginning of next page to print
            g2.translate(0f, -pi * pageHeight);
            // Scale the page so the width fits...
            g2.scale(scale, scale);
            this.paint(g2);
            enableDoubleBuffering(this);
            response = Printable.PAGE_EXISTS;
        }

        return response;
    }

    public static void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    public static void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }

    /**
     * m_timer exists only after setPanelFromDoc, so that must have run first; a removeReference
     * failure is printed and not rethrown.
     */
    public void exit() {
        m_timer.stop();
        
            PerfClient pc = ( PerfClient) this.getDocClient();
            try {
                pc.removeReference();
            } catch (Exception e) { 
                e.printStackTrace();
                System.out.println("failed to remove references");
            }
    }
    
    // default implementations; subclasses may override
    public String getDisplayName() {
    	return ""; 
    }
    /**
     * Hook run by setReducedSize after the flag changes; empty here.
     */
    protected void setGraphSize() { }
    
}
