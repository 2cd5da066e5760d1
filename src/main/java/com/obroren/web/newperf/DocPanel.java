/*
 * Base Swing panel that shows one document fetched through a DocClient and writes the user's edits
 * back to the switch. Subclasses move data between widgets and the doc in setPanelFromDoc and
 * setDocFromPanel. This class keeps a deep-copied backup of the last server state and compares
 * against it to decide whether anything changed. Loading goes through showContent or
 * showContentSync, saving through apply, and closing through ok or closeAll. The client must be
 * set before any load, because storing a backup also passes it to the client.
 */
package com.obroren.web.newperf;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public abstract class DocPanel extends JPanel implements PerfConstants
{
  private int docType;
  private PerfContext context;
  private Doc doc;
  /**
   * Deep copy of the doc as last read from the switch or accepted by it. apply and verifyApplied
   * compare against it, and reset restores from it.
   */
  private Doc backupDoc;
  private DocClient client;
  /**
   * One-shot settings for the next apply. apply(title, msg, b) fills them, and apply's finally
   * block resets them to their defaults.
   */
  private String applyMsg  = null;
  private String applyTitle = null;
  private boolean applyShowDialog = true;
  /**
   * Read by the progress thread while apply runs, which is why its accessors are synchronized.
   */
  private boolean busy;
  protected final int GET = 1;
  protected final int SET = 2;
  private JPanel actionPanel;

  protected DocPanel()
  {
  }

  public final void init()
  {
  }

  /**
   * Disables only buttons that are direct children of actionPanel; nested containers are left
   * alone. Nothing happens while actionPanel is null.
   */
  protected void disableActionPanel()
  {
    if (actionPanel != null)
    {
      Component[] members = actionPanel.getComponents();
      for (int i = 0; i < members.length; i++)
      {
        if (members[i] instanceof JButton && members[i].isEnabled())
          members[i].setEnabled(false);
      }
    }
  }

  protected  void enableActionPanel()
  {
    if (actionPanel != null)
    {
      Component[] members = actionPanel.getComponents();
      for (int i = 0; i < members.length; i++)
      {
        if (members[i] instanceof JButton && !members[i].isEnabled())
          members[i].setEnabled(true);
      }
    }
  }

  /**
   * Walks nested JPanels and JTabbedPanes depth-first and attaches the listener to every other
   * child whose accessible state includes FOCUSABLE. Each such leaf must be a JComponent, or the
   * cast fails.
   */
  private void addFocusListeners(JComponent container, FocusListener listener)
  {
    Component[] members = container.getComponents();
    for (int i = 0; i < members.length; i++)
    {
      if (members[i] instanceof JPanel)
        addFocusListeners((JPanel) members[i], listener);
      else if (members[i] instanceof JTabbedPane)
        addFocusListeners((JTabbedPane) members[i], listener);
      else
      {
        AccessibleContext ac =
          ((JComponent) members[i]).getAccessibleContext();
        AccessibleStateSet stateSet = ac.getAccessibleStateSet();
        if (stateSet.contains(AccessibleState.FOCUSABLE))
          members[i].addFocusListener(listener);
     }
    }
  }

  /**
   * Fetches on a new thread so the caller does not block, then stores the doc and redraws on the
   * event thread. The GOOD and UNKNOWN status
   * messages redraw from the doc already held, BAD reports a lost connection, and other messages
   * are ignored.
   */
  public void showContent()
  {
        Runnable doThis = new Runnable () 
        {
            public void run ()
            {
                try
                {
                  Debug.print("before");
                  // The copy is made on the worker thread before the hand-off, so the backup
                  // shares no state with the doc the panel will edit.
                  final Doc fetched = client.getDoc();
                  final Doc copy = (Doc) Doc.deepCopy(fetched);
                  Debug.print("after");
                  try
                  {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                      public void run()
                      {
                        setDoc(fetched);
                        setBackupDoc(copy);
                        setPanelFromDoc();
                      }
                    });
                  }
                  catch (InvocationTargetException ite)
                  {
                    // Unwraps the failure from the event-thread block so that its exceptions reach
                    // the same handlers as failures in the fetch.
                    if (ite.getCause() instanceof Exception)
                      throw (Exception) ite.getCause();
                    throw ite;
                  }
                }
                catch (IllegalStateException ise)
                {
                    String errMsg = ise.getMessage();
                    if (errMsg.equals("SWITCH_STATUS_GOOD") ||
                        errMsg.equals("SWITCH_STATUS_UNKNOWN")) {
                        resumePanelFromDoc();
                    } else if (errMsg.equals("SWITCH_STATUS_BAD"))
                        context.handleConnectionLost();
                } catch (IOException e) {
                    Debug.printTrace(e);
                    context.handleConnectionLost();
                } catch (Exception ex)
                {
                    Debug.printTrace(ex);
                    procPerformanceException(
                      new PerformanceException (ex.getMessage()));
                }
            }
        };
        (new Thread (doThis)).start();
  }

  /**
   * Does the same load as showContent but on the caller's thread, and every exception goes to the
   * caller instead of being handled here.
   */
  public void showContentSync() throws Exception
  {
    setDocFromServer();  
    Debug.print("before set panel from doc");
    setPanelFromDoc();
    Debug.print("after ");
  }

  public void procPerformanceException(PerformanceException pe)
  {
  }

  protected abstract void setDocFromPanel();

  public abstract void  setPanelFromDoc();

  public void resumePanelFromDoc()
  {
  }
  
  public abstract String getDisplayName();

  public abstract String getTip();

  public final int getType()
  {
    return docType;
  }

  public final void setType(int type)
  {
    docType = type;
  }

  public DocClient getDocClient()
  {
    return client;
  }

  public void setDocClient(DocClient docClient)
  {
    client = docClient;
  }

  /**
   * Stores the live doc first and then a deep copy of it as the backup. setBackupDoc also passes
   * that copy to the client, so client must already be set.
   */
  public final void setDocFromServer()
    throws Exception
  {
     Debug.print("before clinet.get doc, client= " + client);
     Doc fetched = client.getDoc();
     Debug.print("after clint.get");
     setDoc(fetched);
     setBackupDoc((Doc) Doc.deepCopy(fetched)); 
  }

  protected final PerfContext getContext()
  {
    return context;
  }

  public final void setContext(PerfContext ctx)
  {
    context = ctx;
  }

  protected final Doc getDoc()
  {
    return doc;
  }

  protected final void setDoc(Doc newDoc)
  {
    doc = newDoc;
  }

  protected final Doc getBackupDoc()
  {
    return backupDoc;
  }

  protected final void setBackupDoc(Doc backup)
  {
    backupDoc = backup;
    client.setBackupDoc(backup);
  }

  /**
   * If apply throws, the context is not closed and the exception reaches the caller.
   */
  protected void ok() throws Exception
  {
    apply();
    context.close();
  }

  protected void setWaitCursor()
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }

  protected void setNormalCursor()
  {
    setCursor(Cursor.getDefaultCursor());
  }

   protected synchronized void setBusy(boolean value)
  {
    busy = value;
  }

  protected synchronized boolean isBusy()
  {
    return busy; 
  }

  /**
   * When msg is null, a default text naming the panel is chosen for GET or SET; any other opCode
   * leaves the message empty. The worker thread loops only while isBusy is true, so the caller
   * must set busy before calling.
   */
  protected void showProgressBar(int opCode, String msg)
  {
    String m = "";

    if (opCode == GET)
    {
      if (msg != null)
      {
        m = msg;
      }
      else
      {
        m = "Retrieving [" + getDisplayName() + "] data from switch";
      }
    }
    else if (opCode == SET)
    {
      if (msg != null)
      {
        m = msg;
      }
      else
      {
        m = "Saving [" + getDisplayName() + "] changes to switch";
      }
    }
    final String qHelp = m;
    Runnable r = new Runnable()
      {

      public void run()
      {
        StringBuffer pmsg = new StringBuffer();
        int offset = 0;
        pmsg.append(qHelp);
        try
        {
          // Appends one dot every half second. Once the text passes 100 characters it is cut back
          // to the message plus two dots: with a 40-character message the text grows to 101
          // characters, then drops to 42.
          while (isBusy())
          {
            offset = pmsg.length();
            if (offset > 100)
            {
              pmsg.delete(qHelp.length() + 1, offset);
              offset = qHelp.length();
            }
            pmsg.insert(offset, ".");
            Thread.sleep(500);
          }
        }
        catch (Exception e)
        {
        }
      }
    };

    Thread showBusy = new Thread(r);
    showBusy.start();
  }

  /**
   * Stores the one-shot dialog settings, then runs apply. Passing b as false saves without asking.
   */
  protected void apply(String title, String msg, boolean b) throws Exception {
      applyMsg = msg;
      applyTitle = title;
      applyShowDialog = b;
      apply();
  }

  /**
   * Copies the panel into the doc and validates it before anything is sent. An unchanged doc, or a
   * No answer, returns at once without contacting the switch. A missing response or a negative
   * error code throws. The backup is refreshed only after a successful put, so a failed save still
   * counts as unapplied. The finally block restores the cursor, clears the one-shot settings and
   * clears busy, which ends the progress thread.
   */
  protected void apply() throws Exception
  {
    BitSet fields = null;
    int ecode = 0;
    String emsg = "";

    setWaitCursor();
    try
    {
    	
      setDocFromPanel();

      getDoc().validate();
      if (getDoc().equals(getBackupDoc()))
          return;

      // showDialog returns 0 for No or for a closed dialog, and either one cancels the save.
      if (applyShowDialog && (showDialog(applyTitle, applyMsg) == 0))
          return;

      setBusy(true);
      showProgressBar(SET, null);

      HashMap error = (HashMap) getDocClient().putDoc(getDoc());
      setBusy(false);
      if (!client.hasPostResponse(error))
      {
        throw new Exception(
        "Failed to receive response from switch\n"
        + "Please check if switch is responding.");
      }
      
      ecode = client.getErrorCode(error);

      if (ecode < 0)
      {
        emsg = client.getErrorMessage(error);
        throw new Exception(emsg);
      }
      
      setBackupDoc((Doc) Doc.deepCopy(getDoc()));
    } catch (Exception e)
    {
      Debug.print("exception thrown in apply");
      throw e;
    } finally { 
        setNormalCursor();
        applyMsg = null;
        applyTitle = null;
        applyShowDialog = true;
        setBusy(false);
    }
  }

  /**
   * A panel with no doc loaded counts as applied. Otherwise the panel contents overwrite the doc,
   * and any difference from the backup is reported as ChangesNotAppliedException.
   */
  public void verifyApplied() throws ChangesNotAppliedException
  {
      BitSet fields = null;
      if (getDoc() == null) { return; }
      setDocFromPanel();
      if (!getDoc().equals(getBackupDoc()))
          throw new ChangesNotAppliedException();
  }

  protected void closeAll()
  {
      try {
          verifyApplied();
      } catch (ChangesNotAppliedException sce) {
          // Answering No or closing the dialog keeps the panel open; Yes discards the unsaved
          // edits and closes.
          int rc = showDialog(null, "Do you want to exit without saving changes ?");
          if (rc == 0) {
            return;
          }
      }
      context.close();
  }

  /**
   * Restores the doc from a new copy of the backup. If copying fails, the error is shown, and the
   * panel is still redrawn from the doc already held.
   */
  protected void reset()
  {
    try 
    {
      setDoc((Doc) Doc.deepCopy(getBackupDoc()));
    } catch (Exception e) 
    {
      showException(e);
    }
    clearTransient();
    setPanelFromDoc();
  }

   /**
    * showContent only starts a thread, so this catch sees only a failure to start it; load errors
    * are handled on that thread.
    */
   protected void refresh() {
    try { 
        showContent();
    } catch (Exception e) { Debug.print("Exception in refresh: " + e.getMessage()); }
  }

  protected final void showException(Object e)
  {
    getContext().showException(null, e);
  }

  protected void clearTransient()
  {
  }

  
  /**
   * A null title or msg falls back to a default. The Swing answer is mapped to 1 for Yes and 0 for
   * anything else.
   */
  protected int showDialog(String title, String msg) {
      int ret = JOptionPane.showConfirmDialog(context.getFrame(),
        (msg != null ) ? msg : "Do you want to save the changes ?",
        (title != null) ? title : "Confirm Action",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
      return (ret == JOptionPane.YES_OPTION)?1:0;
  }



}
