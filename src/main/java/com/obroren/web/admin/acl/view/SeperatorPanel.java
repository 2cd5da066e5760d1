/*
 * Wraps a content component in a grey line border, with a titled separator above it, and keeps the
 * title string for getTitle.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BTitledSeparator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SeperatorPanel extends JPanel {
    public final Color TITLE_FOREGROUND =
	UIManager.getColor("textHighlightText");

    private JLabel titleLabel;

    private String title;

    public SeperatorPanel(JComponent content, String title) {
	super(new BorderLayout());
	this.title = title;
	add(BorderLayout.NORTH, new BTitledSeparator(title));
	setContent(content);
	setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    public void setContent(JComponent content) {
	add(BorderLayout.CENTER, content);
    }


    /**
     * Only the stored title and, when present, titleLabel are updated; the separator built in the
     * constructor keeps its original text.
     */
    public void setTitle(String title) {
	if (titleLabel != null) {
	    titleLabel.setText(title);
	}
	this.title = title;
    }

    public String getTitle() {
	return title;
    }

}
