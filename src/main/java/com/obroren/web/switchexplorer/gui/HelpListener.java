package com.obroren.web.switchexplorer.gui;

/**
 * Receives the help requests of the fabric tree.
 */
public interface HelpListener {
}
