package com.obroren.web.fabric;

import javax.swing.JLabel;

/** 
 *  The purpose of this class is to listen to a switch icons
 *  JLabel. It allows way of communication between the SWITCH SUMMARY PANEL
 *  and the SWITCHICON. It wraps an JLabel.
 */
public class JLabelAdapter extends JLabel
{

    private JLabel m_impl = null;

    public JLabelAdapter(JLabel impl)
    {
        m_impl = impl;

        // priming the pump...
        setName(m_impl.getName());
        setText(m_impl.getText());
    }

    public void setText(String s)
    {
        super.setText(s);
        // The null check is needed because JLabel's constructor calls setText before m_impl is
        // assigned. Until then only this label changes.
        if (m_impl != null)
            m_impl.setText(s);
    }

    public void setName(String s)
    {
        super.setName(s);
        if (m_impl != null)
            m_impl.setName(s);
    }
}
