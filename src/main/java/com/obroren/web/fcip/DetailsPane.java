/*
 * Builds a dialog in the style of JOptionPane with three rows: the icon and HTML message, the
 * option buttons beside a Details toggle, and a scroll pane of detail that starts out hidden. The
 * static show methods check their arguments and then construct an instance. Its actionPerformed
 * handles every button: the toggle shows or hides the details and resizes the window, and any
 * other button stores its code and disposes the dialog. getLineWidth, getCompWidth and
 * showInCenter are static helpers the constructor uses to measure text and to place the window.
 */
package com.obroren.web.fcip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Builds a modal dialog and shows it from inside the constructor, which returns only after the
 * dialog closes. returnValue is 0 for OK or Yes, 1 for No and 2 for Cancel. It is
 * JOptionPane.CLOSED_OPTION when the window is closed by its frame, and also when construction fails.
 */
public class DetailsPane implements ActionListener
{
  /**
   * The modal window the constructor builds and shows; actionPerformed resizes it and disposes it.
   */
  JDialog dlgChild;
  JOptionPane pane;
  /**
   * top holds the icon and the message, and middle holds left, with the option buttons, and right,
   * with the Details toggle.
   */
  JPanel top,middle,right,left;
  JScrollPane js;
  ImageIcon ic;
  JLabel detLabel;
  JLabel icLabel,mesgLabel;
  JButton ok,yes,no,cancel;
  String mesgStr;
  JButton det;
  final static String OK = "OK";
  final static String YES = "Yes";
  final static String NO = "No";
  final static String CANCEL = "Cancel";
  /**
   * Serves both as the toggle's fixed action command and as its label while the details are
   * hidden.
   */
  final static String DET_SHOW_STR="Details >>";
  final static String DET_HIDE_STR="<< Details";
  /**
   * At most one of these three is set, depending on the parent's type.
   */
  Frame parFrame;
  Dialog parDialog;
  JDialog parJDialog;
  final static String ILLEGAL_ARG="parent component should be Dialog or Frame";
  /**
   * MESG_DLG gives a single OK button; for any other dialogType the buttons come from optionType.
   */
  final static int MESG_DLG=1;
  final static int CONF_DLG=2;
  private int returnValue=JOptionPane.CLOSED_OPTION;
  private int labelMaxChars=0;
  /**
   * Static, so every instance shares it and each call to getLineWidth overwrites it.
   */
  private static int labelNoOfLines=0;

  public DetailsPane(Component parent,Object mesg,String title,
                                  Object detailMesg,int messageType,int dialogType,int optionType)
  {try{
     // A null mesg throws here and the catch at the end swallows it, so no dialog appears.
     if(mesg instanceof String)
       mesgStr=(String)mesg;
     else
       mesgStr=mesg.toString();

     // JDialog is tested before Dialog because JDialog is a subclass of Dialog and would otherwise
     // take the Dialog branch.
     if(parent instanceof JDialog)
     {
        parJDialog=(JDialog) parent;
     }
     else if(parent instanceof Dialog)
     {
       parDialog=(Dialog) parent;
     }
     else if(parent instanceof Frame)
     {
       parFrame=(Frame) parent;
     }
     else
     {
       // For a null parent or any other type all three stay null, so the dialog gets a null Frame
       // owner and is centred on the screen.
       parJDialog=null;
       parDialog=null;
       parFrame=null;
      }

      // APPEND MESSAGE DIALOG
      mesgStr=mesgStr.replaceAll("\r\n", "<br>");
      // Runs after the CRLF replacement so that a CRLF pair becomes one <br> and leaves no stray
      // carriage return.
      mesgStr=mesgStr.replaceAll("\n", "<br>");
      // Measured after the <br> conversion but before the HTML wrapper is added, so the offsets
      // count only message text and breaks.
      labelMaxChars=getLineWidth(mesgStr);
      mesgStr="<html><body>"+mesgStr+"</body></html>";
      icLabel=new JLabel();
      // Any other messageType, PLAIN_MESSAGE included, gets the information icon.
      switch(messageType){
        case JOptionPane.ERROR_MESSAGE:
             icLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
             break;
        case JOptionPane.WARNING_MESSAGE:
             icLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
             break;
        case JOptionPane.QUESTION_MESSAGE:
             icLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
             break;
        default:
             icLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
             break;
      }

      top=new JPanel(new GridBagLayout());
      middle=new JPanel(new BorderLayout());
      right=new JPanel();
      left=new JPanel();

      if(dialogType==MESG_DLG)
      {
        // ADD OK BUTTON ONLY (MESSAGE DIALOG)
        ok=new JButton("OK");
        ok.setActionCommand(OK);
        ok.addActionListener(this);
        left.add(ok);
      }
      else if(optionType==0 || optionType==1)
      {
        // ADD YES,NO,CANCEL BUTTON
        yes=new JButton("Yes");
        yes.setActionCommand(YES);
        yes.addActionListener(this);
        left.add(yes);
        no=new JButton("No");
        no.setActionCommand(NO);
        no.addActionListener(this);
        left.add(no);
        if(optionType==1)
        {
          cancel=new JButton("Cancel");
          cancel.setActionCommand(CANCEL);
          cancel.addActionListener(this);
          left.add(cancel);
        }
      }
      else if(optionType==2)
      {
        // ADD OK,CANCEL BUTTONS
        ok=new JButton("OK");
        ok.setActionCommand(OK);
        ok.addActionListener(this);
        left.add(ok);
        cancel=new JButton("Cancel");
        cancel.setActionCommand(CANCEL);
        cancel.addActionListener(this);
        left.add(cancel);
      }


      // ADD ICON AND MESSAGE TO TOP PANEL
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill=GridBagConstraints.BOTH;
      gc.gridy=0;
      gc.weighty=1.0;
      gc.gridwidth=1;
      gc.gridheight=1;
      // ADD ICON LABEL
      gc.anchor=GridBagConstraints.NORTHWEST;
      gc.gridx=0;
      // Weights of 0.01 and 0.99 give nearly all spare width to the message column.
      gc.weightx=0.01;
      gc.insets=new Insets(10,10,25,15);
      top.add(icLabel,gc);
      // ADD MESSAGE LABEL
      mesgLabel=new JLabel(mesgStr);
      int charWidth=getCompWidth(mesgLabel);
      System.out.println("LABEL LENGTH:"+(charWidth*labelMaxChars));
      System.out.println("LABEL H:"+(labelMaxChars*labelNoOfLines));

      gc.gridx=1;
      gc.weightx=0.99;
      gc.anchor=GridBagConstraints.SOUTHWEST;
      gc.insets=new Insets(10,15,25,0);
      top.add(mesgLabel,gc);

      // ADD SCROLL PANE TO HOLD THE DETAILED MESSAGES
      js=new JScrollPane();
      // Text detail gets the same <br> and HTML treatment as the message; a detail that is neither
      // a String nor a Component fails the cast at 709 and the catch swallows it.
      if(detailMesg instanceof String)
      {
        String str=(String)detailMesg;
        str=str.replaceAll("\r\n", "<br>");
        str=str.replaceAll("\n", "<br>");
        str="<html><body>"+str+"</body></html>";
        detLabel=new JLabel(str);
        js=new JScrollPane(detLabel);
      }
      else if(detailMesg instanceof JTable)
      {
        System.out.println("TABLE ADDED");
        JTable ta=(JTable)detailMesg;
        js=new JScrollPane(ta);
      }
      else
      {
        System.out.println("COMP. ADDED");
        Component c=(Component)detailMesg;
        js=new JScrollPane(c);
      }
      js.setAutoscrolls(true);
      // An unbounded width with a fixed 80 height lets the grid stretch the pane across the dialog
      // while keeping its height limited.
      js.setPreferredSize(new Dimension(Integer.MAX_VALUE,80));
      js.setMaximumSize(new Dimension(Integer.MAX_VALUE,80));
      js.setVisible(false);
      det=new JButton(DET_SHOW_STR);
      det.setActionCommand(DET_SHOW_STR);
      det.addActionListener(this);
      right.add(det);
      middle.add(left,BorderLayout.CENTER);
      middle.add(right,BorderLayout.EAST);
      if(parent instanceof JDialog)
        dlgChild=new JDialog(parJDialog,title,true);
      else if(parent instanceof Dialog)
        dlgChild=new JDialog(parDialog,title,true);
      else
        dlgChild=new JDialog(parFrame,title,true);
      
      // The rows get weighty values of 0.01, 0.09 and 0.9, so most extra height goes to the
      // details row once it is visible.
      dlgChild.getContentPane().setLayout(new GridBagLayout());
      gc = new GridBagConstraints();
      gc.fill=GridBagConstraints.BOTH;
      gc.gridx=0;
      gc.weightx=1.0;
      gc.gridwidth=1;
      gc.gridheight=1;
      gc.gridy=0;
      gc.weighty=0.01;
      dlgChild.getContentPane().add(top,gc);
      gc.gridy=1;
      gc.weighty=0.090;
      gc.anchor=GridBagConstraints.SOUTH;
      dlgChild.getContentPane().add(middle,gc);
      gc.gridy=2;
      gc.weighty=0.900;
      dlgChild.getContentPane().add(js,gc);
      
      // Closing through the window frame disposes the dialog without calling actionPerformed, so
      // this value stays.
      returnValue=JOptionPane.CLOSED_OPTION;
      dlgChild.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dlgChild.setModal(true);
      dlgChild.setSize(430,210);
      // showInCenter shows the modal dialog, so the constructor blocks here until the dialog is
      // hidden.
      if(parent instanceof JDialog)
        showInCenter(parJDialog,dlgChild,false,true);
      else if(parent instanceof Dialog || parent instanceof JDialog)
        showInCenter(parDialog,dlgChild,false,true);
      else
        showInCenter(parFrame,dlgChild,false,true);
      }
      catch(Throwable t)
      {
        // The constructor still returns normally, so callers read returnValue CLOSED_OPTION.
        t.printStackTrace();
      }
  }

  /**
   * Show demo Confirm Dialog
   *
   *
   */
  public static int showConfirmDialog(
            Component parentComponent, Object message,Object detailMesg ) throws HeadlessException {
      // With YES_NO_OPTION the result is 0 for Yes, 1 for No, or CLOSED_OPTION.
      DetailsPane dialog = new DetailsPane(parentComponent,
                message, "Select an Option", detailMesg, JOptionPane.WARNING_MESSAGE,
                        CONF_DLG, JOptionPane.YES_NO_OPTION);
       return dialog.returnValue;
  }

  /*
   * Show demo Confirm Dialog
   *
   * JOptionPane.WARNING_MESSAGE;
   * JOptionPane.YES_NO_OPTION
   *
   */
  public static int showConfirmDialog(
            Component parentComponent, Object message, Object detailMesg , String title,
                int optionType, int messageType) throws HeadlessException {
       // Any other optionType falls back to Yes and No, so the constructor always gets a value it
       // builds buttons for.
       if(!(optionType==JOptionPane.YES_NO_CANCEL_OPTION ||
                                         optionType==JOptionPane.YES_NO_OPTION ||
                                         optionType==JOptionPane.OK_CANCEL_OPTION))
              optionType =JOptionPane.YES_NO_OPTION;
        DetailsPane dialog = new DetailsPane(parentComponent,
                message, title, detailMesg, messageType,
                        CONF_DLG, optionType);
       return dialog.returnValue;

  }

  /**
   * Show demo Message Dialog
   *
   *
   */
  public static void showMessageDialog(
            Component parentComponent, Object message, Object detailMesg ) throws HeadlessException {
      // MESG_DLG ignores optionType, so this dialog has only an OK button and no result is
      // returned.
      new DetailsPane(parentComponent,
                message, "Message", detailMesg, JOptionPane.INFORMATION_MESSAGE,
                        MESG_DLG, JOptionPane.YES_NO_OPTION);
  }

  /**
   * Show Message Dialog
   *
   *
   */
  public static void showMessageDialog(
            Component parentComponent, Object message, Object detailMesg, String title, int messageType)
                        throws HeadlessException {
     // An unknown messageType falls back to INFORMATION_MESSAGE and so shows the information icon.
     if(!(messageType==JOptionPane.ERROR_MESSAGE ||
                                        messageType==JOptionPane.WARNING_MESSAGE ||
                                        messageType==JOptionPane.QUESTION_MESSAGE ||
                                        messageType==JOptionPane.INFORMATION_MESSAGE ))
           messageType=JOptionPane.INFORMATION_MESSAGE;
      new DetailsPane(parentComponent,
                message, title, detailMesg, messageType,
                        MESG_DLG, JOptionPane.YES_NO_OPTION);
  }



  // OVERRIDE ACTIONPERFORMED
  public void actionPerformed(ActionEvent e)
  {
    String cmd=e.getActionCommand();
    if(cmd==null)
      return;
    if(cmd.equals(DetailsPane.DET_SHOW_STR))
    {
      // The action command never changes, so the button's current text decides whether to expand
      // or collapse.
      if(det.getText().equals(DetailsPane.DET_SHOW_STR))
      {
        det.setText(DetailsPane.DET_HIDE_STR);
        js.setVisible(true);
        js.updateUI();
        js.repaint();
        js.validate();
        // The expanded size gives the 80-pixel details row room beneath the buttons.
        dlgChild.setSize(450,350);
      }
      else
      {
        det.setText(DetailsPane.DET_SHOW_STR);
        js.setVisible(false);
        js.updateUI();
        js.repaint();
        js.validate();
        dlgChild.setSize(430,210);
      }
      dlgChild.repaint();
      dlgChild.validate();
    }
    else
    {
      // The literals match the OK, CANCEL, YES and NO constants, and the codes match
      // JOptionPane's: 0 for OK or Yes, 1 for No, 2 for Cancel.
      if(cmd.equals("OK"))
          returnValue= 0;
      else if(cmd.equals("Cancel"))
          returnValue= 2;
      else if(cmd.equals("Yes"))
          returnValue= 0;
      else if(cmd.equals("No"))
          returnValue= 1;
      // Hiding the dialog ends its modal show, which lets the blocked constructor return.
      dlgChild.setVisible(false);
      dlgChild.dispose();
    }
  }

  /** METHOD TO RETRIEVE LENGTH OF THE LARGEST LINE IN THE MESSAGE LABEL **/
  public static int getLineWidth(String str)
  {
    labelNoOfLines=0;
    int len=0;
    int ind=str.indexOf("<br>");;
    int oldInd=0;
    // A <br> at index 0 stops the loop at once and gives 0. Each distance is measured from the
    // start of the previous <br>, and text after the last one is never measured: "ab<br>cdef<br>g"
    // gives 2 and then 8, so it returns 8 and sets labelNoOfLines to 2.
    while(ind>0)
    {
      labelNoOfLines++;
      if((ind-oldInd)>len)
        len=ind-oldInd;
      oldInd=ind;
      ind=str.indexOf("<br>",oldInd+1);
    }
    return len;
  }

  /** METHOD RETURN WIDTH OF THE CHARACTER 'A' FOR THIS COMPONENT **/
  public static int getCompWidth(Component c)
  {
    int len=0;
    FontMetrics metrics = c.getFontMetrics(c.getFont());
    // The width of 'A' in the component's own font stands in for the width of any character.
    len=metrics.charWidth('A');
    return len;
  }
  public final static void showInCenter(Window parent,Window child,boolean pack,boolean show)
	{
		if (pack)
			child.pack();
                Rectangle r;
		// With no parent, a temporary Frame supplies the screen size and is disposed straight
		// away.
		if (parent!=null) {
			r = parent.getBounds();
		} else { //create a Frame to get the dimensions of the user's screen
			Frame f = new Frame();
      r = new Rectangle(f.getToolkit().getScreenSize());
			f.dispose();
      f=null;
		}

		Dimension d = child.getSize();
		int x = r.x+(r.width-d.width)/2;
		// The top offset is divided by 3 to raise the window: parent bounds (100, 90, 800x600) and
		// a 430x210 child give x=285 and y=30+195=225.
		int y = r.y/3+(r.height-d.height)/2; //shift up
		// Negative coordinates, from a child bigger than the reference area, are clamped to 0 so
		// the top-left corner stays on screen.
		child.setLocation((x<0)? 0:x,(y<0)? 0:y);
		if (show)
      child.show();
	}

}
