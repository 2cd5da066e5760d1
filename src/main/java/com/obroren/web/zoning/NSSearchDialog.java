/*
 * Non-modal find dialog over a name server table panel, kept as one shared instance. Enter in the
 * text field and the Next button both run doSearch. On a new query it asks the panel for matching
 * row indexes; on a repeated query it steps to the next index, then selects that row through the
 * panel. Exit and window closing dispose the dialog and clear the instance, so the next
 * getInstance builds a new one.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NSSearchDialog extends ZoningDialog implements KeyListener
{
    protected JButton [] buttons = new JButton[BUTTONS];
    private NameServerMainPanel nsTablePage = null;
    /**
     * Row indexes from the panel's search; current indexes into this array.
     */
    private int[] result = null;
    /**
     * Together with the two match flags, records the last query so that a repeat can be told apart
     * from a new search.
     */
    private String toSearch = null;
    private boolean toMatchCase = false;
    private boolean toMatchWholeWord = false;
    private int current = 0;
    private JTextField textField = new JTextField();
    private JCheckBox jcbMatchCase = new JCheckBox("Match Case");
    private JCheckBox jcbWholeWord =
        new JCheckBox("Match Whole Word");
    private JCheckBox jcbWrapAround =
        new JCheckBox("Wrap Around");

    private static NSSearchDialog inst = null;

    protected static final int BUTTONS = 2;
    protected static final int NEXT = 0;
    protected static final int EXIT = 1;

    /**
     * An existing instance is returned unchanged, still bound to the panel it was first built
     * with.
     */
    public static NSSearchDialog getInstance(NameServerMainPanel nsPanel)
    {
        if (inst != null)
            return inst;
        return inst = new NSSearchDialog(nsPanel);
    }

    private NSSearchDialog(NameServerMainPanel nsPanel)
    {
        super(nsPanel.getTopMostFrame(), "Name Server Search");
        nsTablePage = nsPanel;
        buttons[NEXT] = new Next();
        buttons[EXIT] = new Exit();
        // add the key listener
        buttons[NEXT].addKeyListener(this);
        buttons[EXIT].addKeyListener(this);
        String fieldTitle = "NS search prompt";
        addComponent(new ZLabel(fieldTitle), 10, 11, 4, 40, 4);

        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                doSearch();
            }
        });
        textField.setBackground(Color.white);

        addComponent(textField, 14, 11, 6, 40, 4);
        addComponent(buttons[NEXT], 14, 56, 6, 20, 4);
        addComponent(buttons[EXIT], 22, 56, 6, 20, 4);
        addComponent(jcbMatchCase, 22, 11, 6, 40, 4);
        addComponent(jcbWholeWord, 27, 11, 6, 40, 4);
        addComponent(jcbWrapAround, 32, 11, 6, 40, 4);
        setModal(false);
    }

    private void doSearch()
    {
        String input = textField.getText();
        if (input == null || input.equals(""))
            return;
        // Same text and the same case and whole-word options mean stepping instead of searching
        // again; the wrap-around box is not part of this test.
        if (input.equals(toSearch) &&
            ((jcbMatchCase.isSelected() == toMatchCase) &&
            (jcbWholeWord.isSelected() == toMatchWholeWord)))
        {
            try
            {
                // With wrap on, 3 results step 0,1,2,0; with wrap off, current stops at the last
                // index. A null or empty earlier result makes this throw, which is ignored, and
                // the check below reports not found.
                if (jcbWrapAround.isSelected())
                    current = (current + 1) % result.length;
                else
                {
                    if (current < result.length - 1)
                    {
                        current++;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            result = nsTablePage.search(input, jcbMatchCase.isSelected(),
                jcbWholeWord.isSelected());
            toSearch = input;
            toMatchCase = jcbMatchCase.isSelected();
            toMatchWholeWord = jcbWholeWord.isSelected();
            current = 0;
        }
        if (result == null || result.length == 0)
        {
            // result not found
            JOptionPane.showMessageDialog(this, "item not found");
            return;
        }

        setSelection();
        // Appears on every selection of the last result without wrap, including repeated Next
        // presses there and a single-result search.
        if (!jcbWrapAround.isSelected() && current == result.length - 1)
        {
            // reached the last result without wrap around
            JOptionPane.showMessageDialog(this, "Search to end");
        }
    }

    private void setSelection()
    {
        try
        {
            // An index the panel rejects is ignored.
            nsTablePage.setSelection(result[current]);
        }
        catch (Exception e)
        {
        }
    }

    class Next extends ActionButton
    {
        public Next()
        {
            super("NEXT", null, null, 'n');
        }

        public void actionPerformed(ActionEvent eve)
        {
            doSearch();
        }
    }

    class Exit extends ActionButton
    {
        public Exit()
        {
            super("EXIT", null, null, 'e');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // Clearing the shared instance lets getInstance build a fresh dialog.
            inst.setVisible(false);
            inst.dispose();
            inst = null;
        }
    }

    public void keyPressed(KeyEvent kevt)
    {
        try
        {
            // Alt+N, or Enter while Next has focus, clicks Next; Escape, Alt+E, or Enter while
            // Exit has focus, clicks Exit.
            char key = kevt.getKeyChar();
            Component fo = getFocusOwner();
            kevt.getSource();
            //consume the key events before calling doClick() functions for these keys
            //otherwise these key events will be again propagated to a parent and again causes calling for doClick().
            if ((kevt.isAltDown() && (key == 'n' || key == 'N'))
                || (key == '\n' && fo == buttons[NEXT]))
            {
            	kevt.consume();
            	buttons[NEXT].doClick(); // generate Next button click
            }
            else if (key == KeyEvent.VK_ESCAPE
                || (kevt.isAltDown() && (key == 'E' || key == 'e'))
                || (key == '\n' && fo == buttons[EXIT]))
            {
            	kevt.consume();
            	buttons[EXIT].doClick(); // generate Exit button click
            }
        }
        catch (Exception e)
        {
        }
    }

    public void keyReleased(KeyEvent kevt){}
    public void keyTyped(KeyEvent kevt){}
    void dialogClosing(WindowEvent event)
    {
        // Same cleanup as the Exit button, so closing the window also resets the shared instance.
        inst.setVisible(false);
        inst.dispose();
        inst = null;
    }
}
