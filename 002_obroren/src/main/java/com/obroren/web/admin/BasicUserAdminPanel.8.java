package com.obroren.web.admin;

import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class BasicUserAdminPanel
  extends JPanel {

  private SetPasswdRuleDialog setPasswdRuleDialog;

  /**
   * Holds fourteen rule values in the order of label: ages 0–1, history 2, length 3, uppercase to
   * punctuation 4–7, repeat 8, sequence 9, lockout threshold 10, duration 11, warning 12, and
   * lockout admin 13 (1 for enabled).
   */
  private int[] pwdRuleValue;

  private SwitchAdminContextIf pContext;

  private Frame pFrame;

  private Vector definedADList;

 private UserTableModel accountmodel;

/**
 * Editor for the fourteen password rules. OK validates them and copies them into pwdRuleValue;
 * Cancel leaves pwdRuleValue unchanged.
 */
private final class SetPasswdRuleDialog
  extends BOkCancelApplyDialog {

  private static final String ACTION_OK_STR = "OK";
  private static final String ACTION_CANCEL_STR = "CANCEL";
  private static final String ACTION_HELP_STR = "Help...";

  private String[] label = {
    "Minimum Password Age",
    "Maximum Password Age",
    "Password History",
    "Minimum Password Length",
    "Required Uppercase",
    "Required Lowercase",
    "Required Digits",
    "Required Punctuation",
    "Max Repeat",
    "Max Sequence",
    "Lockout Threshold",
    "Lockout Duration",
    "Warning Period",
    "Lockout Admin"
  };
  private String[] tooltipsLabel = {
    "You cannot change password for at least the specified number of days",
    "Password expires after the specified number of days",
    "You cannot reuse the most recent specified number of passwords",
    "Password must contain at least the specified number of characters",
    "Password must contain at least the specified number of uppercase characters",
    "Password must contain at least the specified number of lowercase characters",
    "Password must contain at least the specified number of digits",
    "Password must contain at least the specified number of punctuation characters",
    "Password must contain less than the max number of repeast characters",
    "Password must contain less than the max number of sequence characters",
    "Account will be locked after the specified number of failed login attempts",
    "The amount of time an account will remain locked",
    "Warn user for the specified number of days before password expires",
    "Allow lockout to admin role user account"
  };
  private String[] unit = {
    "Days",
    "Characters",
    "Digits",
    "Minutes",
    "Previous Passwords",
    "Times"
  };

  /**
   * These index unit, yet INDEX_MIN and INDEX_DAY also serve as row numbers below. Row 3 is
   * Minimum Password Length and INDEX_DAY + 12 is the warning row, so changing these constants
   * moves rows too.
   */
  private static final int INDEX_DAY = 0;
  private static final int INDEX_CHAR = 1;
  private static final int INDEX_DIGIT = 2;
  private static final int INDEX_MIN = 3;
  private static final int INDEX_PREVIOUS = 4;
  private static final int INDEX_TIMES = 5;
  
  /**
   * Must match the lengths of label and tooltipsLabel. The last row is the lockout admin radio
   * pair, so loops treat MAX_PWD_RULE-1 apart from the text fields.
   */
  private static final int MAX_PWD_RULE = 14;

  private JButton ok;
  private JButton cancel;
  private JButton help;

  JLabel[] JTFLabel = new JLabel[MAX_PWD_RULE];
  JNumericTextField[] JTF = new JNumericTextField[MAX_PWD_RULE];

  private ButtonGroup lockoutadminBG;
  private JRadioButton enableLockoutAdmin, disableLockoutAdmin;
  private JPanel lockoutadminPanel;

  public SetPasswdRuleDialog(String title, int width, int height, int[] pwdValues) {
    super(BasicUserAdminPanel.this.pFrame, true, title, width, height, false);
    try {
      initialize();
      setPreferredSize(new Dimension(700, 600));
      setSize(new Dimension(420, 490));

    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(BasicUserAdminPanel.this.pFrame, e.getMessage(),
                                    "Error", JOptionPane.ERROR_MESSAGE);
    }
    // The Apply button serves as Help, which is why applyButtonHandler shows the password
    // guideline.
    this.setApplyButtonText("Help...");

    // Assumes JTF and both radio buttons already exist and that pwdValues has at least
    // MAX_PWD_RULE entries. The last entry selects Enabled only when it is 1; any other value
    // selects Disabled.
    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (i < MAX_PWD_RULE-1) {
        JTF[i].setText(String.valueOf(pwdValues[i]));
      }
      else if (i == MAX_PWD_RULE-1) {
        if (pwdValues[i] == 1) {
          enableLockoutAdmin.setSelected(true);
          disableLockoutAdmin.setSelected(false);
        }
        else {
          enableLockoutAdmin.setSelected(false);
          disableLockoutAdmin.setSelected(true);
        }
      }
    }
  }

  @Override
  protected BPanel createMainPanel() {

    BPanel pnl = new BPanel();

    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (JTFLabel[i] == null) {
        if (label[i] != null) {
          JTFLabel[i] = new JLabel(label[i]);
        }
        else {
          JTFLabel[i] = new JLabel("Label");
        }
        JTFLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
      }

      // Rows 3 to 9 get the bounds that are validated later (length 8–40, repeat and sequence
      // 1–40, counts 0–40). The remaining text rows get 0–999.
      if (i == INDEX_MIN) {
        JTF[i] = new JNumericTextField(8, 40);
      }
      else if ( (i == 8) || (i == 9)) {
        JTF[i] = new JNumericTextField(1, 40);
      }
      else if ( (i < 8) && (i > INDEX_MIN)) {
        JTF[i] = new JNumericTextField(0, 40);
      }
      else if (i != MAX_PWD_RULE-1) {
        JTF[i] = new JNumericTextField(0, 999);
      }
      else {
        /*Create the radio buttons.*/
        lockoutadminBG = new ButtonGroup();
        enableLockoutAdmin = new JRadioButton("Enabled", false);
        enableLockoutAdmin.setActionCommand("ENABLED_LockoutAdmin");
        enableLockoutAdmin.setToolTipText("Enable the lockout admin");
        lockoutadminBG.add(enableLockoutAdmin);
        disableLockoutAdmin = new JRadioButton("Disabled", false);
        disableLockoutAdmin.setActionCommand("DISABLED_LockoutAdmin");
        disableLockoutAdmin.setToolTipText("Disable the lockout admin");
        lockoutadminBG.add(disableLockoutAdmin);
        lockoutadminPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lockoutadminPanel.add(enableLockoutAdmin);
        lockoutadminPanel.add(disableLockoutAdmin);

      }

      if (i < MAX_PWD_RULE-1) {
        JTF[i].setToolTipText(tooltipsLabel[i]);
      }

      pnl.add(JTFLabel[i], BPanel.LABEL_CONSTRAINTS);
      if (i < MAX_PWD_RULE-1) {
        pnl.add(JTF[i], BPanel.TEXT_FILED_CONSTRAINTS);
      }
      else {
        pnl.add(lockoutadminPanel, BPanel.TEXT_FILED_CONSTRAINTS);
      }
      // Unit labels: rows 0, 1 and 12 get Days; 2 gets Previous Passwords; 10 gets Times; 3–5 and
      // 7–9 get Characters; 6 gets Digits; 11 gets Minutes. Row 13 gets none.
      if ( (i == 0) || (i == 1) || (i == 12)) {
        pnl.add(new JLabel(unit[INDEX_DAY]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == 2) {
        pnl.add(new JLabel(unit[INDEX_PREVIOUS]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == 10) {
        pnl.add(new JLabel(unit[INDEX_TIMES]), BPanel.LABEL_CONSTRAINTS);
      }
      else if ( (i == INDEX_MIN) || (i == INDEX_CHAR + 3) || (i == INDEX_CHAR + 4) ||
          (i == INDEX_CHAR + 6) || (i == INDEX_CHAR + 7) || (i == INDEX_CHAR + 8)) {
        pnl.add(new JLabel(unit[INDEX_CHAR]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == INDEX_CHAR + 5) {
        pnl.add(new JLabel(unit[INDEX_DIGIT]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == INDEX_MIN + 8) {
        pnl.add(new JLabel(unit[INDEX_MIN]), BPanel.LABEL_CONSTRAINTS);
      }

      // Glue closes every row, including row 13, which has no unit label.
      pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }
    TitledPanel up = new TitledPanel(pnl,"Switch User Account Password Rules");

    return up;
  }

  @Override
  protected void okButtonHandler() {
    // Emptiness is checked first because the parseInt calls in validateFieldsPasswdRule and below
    // would throw on an empty field.
    if (!checkPwdValue())
      return;
    if (!validateFieldsPasswdRule()) {
      return;
    }
    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (i < MAX_PWD_RULE-1) {
        // Values are written into the array given to setPasswordRuleValue, so whoever holds that
        // array sees the new rules without another call.
        pwdRuleValue[i] = Integer.parseInt(JTF[i].getText().trim());
      }
      else if (enableLockoutAdmin.isSelected()) {
          pwdRuleValue[i] = 1;
      }
      else {
        pwdRuleValue[i] = 0;
      }
    }
    // The dialog closes through cancelButtonHandler only after pwdRuleValue is filled, so OK and
    // Cancel share the dispose and focus handling.
    this.cancelButtonHandler();
  }

  @Override
  protected void cancelButtonHandler() {
    dispose();
    // Hands focus back to the outer panel once the dialog is gone.
    BasicUserAdminPanel.this.requestFocus();
  }

  @Override
  protected void applyButtonHandler() {
    // The help text reads the stored pwdRuleValue, not the fields, so edits not yet confirmed with
    // OK are not shown.
    StringBuffer pwd_msg = new StringBuffer("Password must follow these rules: \n");
    pwd_msg.append("1. Require at least " + pwdRuleValue[3] +
                   " characters.\n");
    pwd_msg.append("2. Require at least " + pwdRuleValue[4] +
                   " uppercase characters.\n");
    pwd_msg.append("3. Require at least " + pwdRuleValue[5] +
                   " lowercase characters.\n");
    pwd_msg.append("4. Require at least " + pwdRuleValue[6] +
                   " digits.\n");
    pwd_msg.append("5. Require at least " + pwdRuleValue[7] +
                   " punctuation characters.\n");
    pwd_msg.append("6. Require less than " + pwdRuleValue[8] + " repeat characters.\n");
    pwd_msg.append("7. Require less than " + pwdRuleValue[9] + " sequence characters.\n");
    pwd_msg.append("8. Password cannot contain [:] character.\n");

    JOptionPane.showMessageDialog(BasicUserAdminPanel.this.pContext.getAppletParentFrame(),
                                pwd_msg.toString(),
                                "Help for password guideline",
                                JOptionPane.WARNING_MESSAGE);
  }

  private JPanel getDialogCenterPanel() {
    BPanel pnl = new BPanel();
    JPanel westPanel = new JPanel(new GridLayout(MAX_PWD_RULE-3,1 ,10,10));
    JPanel centerPanel = new JPanel(new GridLayout(MAX_PWD_RULE-3,1 ,10,10));
    JPanel eastPanel = new JPanel(new GridLayout(MAX_PWD_RULE-3,1 ,10,10));

    westPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
    centerPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
    eastPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));

    JPanel borderPanel =new JPanel(new BorderLayout());
    borderPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

    for (int i = 0; i < MAX_PWD_RULE; i++) {
      Debug.print("JTFLabel[i]=" + JTFLabel[i]);
      Debug.print("label[i]=" + label[i]);

      if (JTFLabel[i] == null) {
        if (label[i] != null) {
          JTFLabel[i] = new JLabel(label[i]);
        }
        else {
          JTFLabel[i] = new JLabel("Label");
        }
        Debug.print(JTFLabel[i]);
        JTFLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
      }
      else {
        Debug.print("JTFLabel is null");
      }

      if (i == INDEX_MIN) {
        JTF[i] = new JNumericTextField(8, 40);
      }
      else if ( (i == 8) || (i == 9)) {
        JTF[i] = new JNumericTextField(1, 40);
      }
      else if ( (i < 8) && (i > INDEX_MIN)) {
        JTF[i] = new JNumericTextField(0, 40);
      }
      else if (i == MAX_PWD_RULE-1) {
        if (i == 2) {
          JTF[i] = new JNumericTextField(1, 24);

        }
        else if (i == 8) {
          JTF[i] = new JNumericTextField(0, 999);
        }
        else if (i == 9) {
          JTF[i] = new JNumericTextField(0, 99999);
          JTF[i] = new JNumericTextField(0, 999);
        }
        else {
          /*Create the radio buttons.*/
          lockoutadminBG = new ButtonGroup();
          enableLockoutAdmin = new JRadioButton("EnabledLockoutAdmin", false);
          enableLockoutAdmin.setActionCommand("ENABLED_LockoutAdmin");
          enableLockoutAdmin.setToolTipText("Enable the lockout admin");
          lockoutadminBG.add(enableLockoutAdmin);
          disableLockoutAdmin = new JRadioButton("DisabledLockoutAdmin", false);
          disableLockoutAdmin.setActionCommand("DISABLED_LockoutAdmin");
          disableLockoutAdmin.setToolTipText("Disable the lockout admin");
          lockoutadminBG.add(disableLockoutAdmin);
          lockoutadminPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
          lockoutadminPanel.add(enableLockoutAdmin);
          lockoutadminPanel.add(disableLockoutAdmin);
        }
      }

      if (i < MAX_PWD_RULE-1) {
        JTF[i].setToolTipText(tooltipsLabel[i]);
      }

      pnl.add(JTFLabel[i], BPanel.LABEL_CONSTRAINTS);
      if (i < MAX_PWD_RULE-1) {
        pnl.add(JTF[i], BPanel.TEXT_FILED_CONSTRAINTS);
      }
      else {
        pnl.add(lockoutadminPanel, BPanel.TEXT_FILED_CONSTRAINTS);
      }
      if ( (i == 0) || (i == 1) || (i == 12)) {
        eastPanel.add(new JLabel(unit[INDEX_DAY]));
      }
      else if (i == 2) {
        eastPanel.add(new JLabel(unit[INDEX_PREVIOUS]));
      }
      else if (i == 10) {
        eastPanel.add(new JLabel(unit[INDEX_TIMES]));
      }
      else if ( (i == INDEX_MIN) || (i == INDEX_CHAR + 3) || (i == INDEX_CHAR + 4) ||
          (i == INDEX_CHAR + 6) || (i == INDEX_CHAR + 7) || (i == INDEX_CHAR + 8)) {
        eastPanel.add(new JLabel(unit[INDEX_CHAR]));
      }
      else if (i == INDEX_CHAR + 5) {
        eastPanel.add(new JLabel(unit[INDEX_DIGIT]));
      }
      else if (i == INDEX_MIN + 8) {
        eastPanel.add(new JLabel(unit[INDEX_MIN]));
      }
    }

    borderPanel.add(westPanel,BorderLayout.WEST);
    borderPanel.add(centerPanel,BorderLayout.CENTER);
    borderPanel.add(eastPanel,BorderLayout.EAST);
   
    TitledPanel up = new TitledPanel(borderPanel,"Switch User Account Password Rules");
    

    return up;
  }

  public JPanel getDialogSouthPanel() {

    JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
    p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
    ok = new JButton(ACTION_OK_STR);
    cancel = new JButton("Cancel");
    help = new JButton(ACTION_HELP_STR);
    p.add(ok);
    p.add(cancel);
    p.add(help);
    return p;

  }

  /**
   * Passing false only hands focus back to the outer panel; it does not close the dialog.
   */
  public void showPasswdRuleDialog(boolean b) {
    if (b) {
      showModal();
    }
    if (!b) {
      BasicUserAdminPanel.this.requestFocus();
    }
  }

  /**
   * Every numeric field must hold an integer here, and checkPwdValue runs first to reject empty
   * ones. Ranges: ages and warning 0–999, history 1–24, length 8–40, character counts 0–40, repeat
   * and sequence 1–40, threshold 0–999, duration 0–99999.
   */
  public boolean validateFieldsPasswdRule() {

    Debug.print("Call validate Fields Password Rule");
    StringBuffer buf = new StringBuffer();
    int upper = Integer.parseInt(JTF[4].getText().trim());
    int lower = Integer.parseInt(JTF[5].getText().trim());
    int digit = Integer.parseInt(JTF[6].getText().trim());
    int punc = Integer.parseInt(JTF[7].getText().trim());
    int minlen = Integer.parseInt(JTF[INDEX_MIN].getText().trim());
    int minage = Integer.parseInt(JTF[INDEX_DAY].getText().trim());
    int maxage = Integer.parseInt(JTF[INDEX_DAY + 1].getText().trim());
    int warning = Integer.parseInt(JTF[INDEX_DAY + 12].getText().trim());
    int history = Integer.parseInt(JTF[2].getText().trim());
    int threshhold = Integer.parseInt(JTF[10].getText().trim());
    int duration = Integer.parseInt(JTF[11].getText().trim());
    int repeat = Integer.parseInt(JTF[8].getText().trim());
    int sequence = Integer.parseInt(JTF[9].getText().trim());

    if ( (minage < 0) || (minage > 999)) {
      buf.append("The " + label[0] + " must be between 0 and 999.\n");
    }
    if ( (maxage < 0) || (maxage > 999)) {
      buf.append("The " + label[1] + " must be between 0 and 999.\n");
    }
    if ( (history < 1) || (history > 24)) {
      buf.append("The " + label[2] + " must be between 1 and 24.\n");
    }
    if ( (minlen < 8) || (minlen > 40)) {
      buf.append("The " + label[3] + " must be between 8 and 40.\n");
    }
    if ( (upper < 0) || (upper > 40)) {
      buf.append("The " + label[4] + " must be between 0 and 40.\n");
    }
    if ( (lower < 0) || (lower > 40)) {
      buf.append("The " + label[5] + " must be between 0 and 40.\n");
    }
    if ( (digit < 0) || (digit > 40)) {
      buf.append("The " + label[6] + " must be between 0 and 40.\n");
    }
    if ( (punc < 0) || (punc > 40)) {
      buf.append("The " + label[7] + " must be between 0 and 40.\n");
    }

    if ( (threshhold < 0) || (threshhold > 999)) {
      buf.append("The " + label[10] + " must be between 0 and 999.\n");
    }
    if ( (duration < 0) || (duration > 99999)) {
      buf.append("The " + label[11] + " must be between 0 and 99999.\n");
    }
    if ( (warning < 0) || (warning > 999)) {
      buf.append("The " + label[12] + " must be between 0 and 999.\n");
    }

    // A maximum age of 0 skips this check, so minimum age and warning are not compared against it
    // then.
    if ( (maxage != 0) && ( (minage > maxage) || (warning > maxage))) {
      buf.append(
          "The " + label[0] + " or Warning" +
          " value must be less than or equal to " + label[1] + ".\n");
    }
    if (upper > minlen) {
      buf.append(
          "The Uppercase" +
          " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (lower > minlen) {
      buf.append(
          "The Lowercase" +
          " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (digit > minlen) {
      buf.append(
          "The Digits" + " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (punc > minlen) {
      buf.append(
          "The Punctuation" +
          " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (repeat > 40 || repeat < 1) {
      buf.append("The repeat value specified must be between 1 - 40 characters.\n");
    }
    if (sequence > 40 || sequence < 1) {
      buf.append("The sequence value specified must be between 1 - 40 characters.\n");
    }

    // Example: a minimum length of 8 with 3 uppercase, 3 lowercase, 2 digits and 1 punctuation
    // totals 9 and is rejected, even though each count alone is within 8.
    int specTotal = upper + lower + digit + punc;
    if (specTotal > minlen) {
      buf.append(
          "The total of Lowercase, Uppercase, Digits, Punctuation" +
          " must be less than or equal to " + label[3] +
          ".\n");
    }

    // All problems are gathered into one message. They block OK only when pContext is set; with a
    // null pContext this returns true regardless.
    if ( (buf.length() > 0) && (BasicUserAdminPanel.this.pContext != null)) {
      BasicUserAdminPanel.this.pContext.showException(buf.toString());
      Debug.print(buf.toString());
      return false;
    }

    return true;
  }

  public void updatePwdValue(int[] pwdValues) {
    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (i < MAX_PWD_RULE-1) {
        JTF[i].setText(String.valueOf(pwdValues[i]));
      }
      else {
        if (pwdValues[i] == 1) {
          enableLockoutAdmin.setSelected(true);
          disableLockoutAdmin.setSelected(false);
        }
        else {
          enableLockoutAdmin.setSelected(false);
          disableLockoutAdmin.setSelected(true);
        }
      }
    }
  }
  
  public boolean checkPwdValue() {

	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < MAX_PWD_RULE-1; i++) {
	    	// Only empty text is caught here. The lockout admin row is skipped because it has no
	    	// text field.
	    	if (JTF[i].getText().length()==0) {
	    		buf.append("Please enter the correct value to " + label[i] + " field.\n");
	    	}
	    }

	    if ( (buf.length() > 0) && (BasicUserAdminPanel.this.pContext != null)) {
	      BasicUserAdminPanel.this.pContext.showException(buf.toString());
	      Debug.print(buf.toString());
	      return false;
	    }

	    return true;
	  }


}

/**
 * Returns false when newPasswd holds a run of repeat identical characters, so the longest allowed
 * run is repeat-1. Example with repeat 3: "aab" passes, and "aaab" fails at the window "aaa" with
 * two equal neighbour pairs. A repeat of 1 always passes; a null password fails for any other
 * repeat.
 */
public boolean passCheckPasswordRepeat(String newPasswd, int repeat) {
	int hits = 0;
	if (repeat == 1) {
		return true;
	}
	if (newPasswd != null) {
	    int size = newPasswd.length();
	    // Each window spans repeat characters and compares repeat-1 neighbour pairs, so hits equal
	    // to repeat-1 means every pair matched.
	    for (int index_id = 0; index_id <= size - repeat; index_id++) {
	      hits = 0; 
	      for (int count = index_id+1; count <= index_id + repeat -1 ; count++) {
	    	   if (newPasswd.charAt(count-1) == newPasswd.charAt(count)) {
	    	   		hits++;
	    	   }
		    }
	      if (hits == repeat-1) {
		     return false;
	      }
      }
	    return true;
	}
	return false;
}

/**
 * Returns false when sequence consecutive characters step by exactly one char code in a single
 * direction. Example with sequence 3: "abc" and "cba" fail, and "aba" passes because the direction
 * flips. A sequence of 1 always passes. newPasswd must not be null, since its length is read
 * without a check.
 */
public boolean passCheckPasswordSequence(String newPasswd, int sequence) {
	int old_direction = 0;// -1 for increasing char code, 1 for decreasing char code
	int cur_direction = 0;
	int hits = 0;
	if (sequence == 1) {
		return true;
	}
	int size = newPasswd.length();
    for (int index_id = 0; index_id <= size - sequence; index_id++) {
      hits = 0;
      cur_direction = 0;
      old_direction = 0;
      for (int count = index_id+1; count <= index_id + sequence -1 ; count++) {    
    	  cur_direction = newPasswd.charAt(count-1) - newPasswd.charAt(count);
    	  if ( (cur_direction == 1) || (cur_direction == -1)) {
    		  // A step against the direction already seen ends this window. Steps other than ±1
    		  // are not counted, so such a window cannot reach sequence-1 hits.
    		  if ( (old_direction!= 0)&&(old_direction!=cur_direction) ) {
    			  break;
    		  }
    		  hits++;
    		  old_direction = cur_direction;
    		} 
     }
      if (hits == sequence -1) {
    	  return false;
      }
    }
    
	return true;
}

/**
 * Keeps the caller's array itself, which okButtonHandler later writes into, and refreshes the
 * dialog when one exists.
 */
public void setPasswordRuleValue (int[] values) {
  
  pwdRuleValue = values;
  if (setPasswdRuleDialog != null) {
    setPasswdRuleDialog.updatePwdValue(values);
  }
}

public int[] getPasswordRuleValue () {
      
  return pwdRuleValue;
}

public Vector getDefinedADList() {
  Debug.print("definedADList=" + definedADList);
  return  definedADList;
}

public void setDefinedADList(Vector v) {
  if (definedADList == null) {
    definedADList = new Vector();
  }
  definedADList = v;
}

/**
 * This overload sets definedADList, not the password rule values.
 */
public void setPasswordRuleValue (Vector list) {
  if (definedADList == null) {
    definedADList = new Vector();
  }
  definedADList = list;
}

/**
 * True only for an account whose name equals name exactly and whose pfAdmin value is 1; a null
 * account list gives false. Neither name nor accountmodel may be null.
 */
public boolean isUserPFAdmin(String name) {
  if (accountmodel.getAccountList() != null) {
    for (int i = 0; i < accountmodel.getAccountList().size(); i++) {
      UserAdminDoc.AccountInfo ai = (UserAdminDoc.AccountInfo) accountmodel.getAccountList().get(i);
      if (name.equals(ai.getName())&&(ai.getPfAdmin() == 1)) {
        return true;
      }
    }
  }
  return false;
}

}
