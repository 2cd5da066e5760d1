/*
 * A thin JList subclass whose constructors pass an array, a Vector or a model straight to JList.
 */
package com.obroren.gui.common;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class BrcdJList
    extends JList {
    public BrcdJList() {
    }

    public BrcdJList(Object [] listData) {
        super(listData);
    }

    public BrcdJList(Vector listData) {
        super(listData);
    }

    public BrcdJList(ListModel dataModel) {
        super(dataModel);
    }

}
