/*
 * Holds the DD name, the selected and original members and DDSets, and the edit flag shared by the
 * wizard steps; getters return the stored references unchanged. Null originals make the
 * confirmation step list plain names, while non-null ones make it show per-item add, unchanged or
 * delete states.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import java.util.Collection;

public class DDWizardModel {
	Object[] _ddSets;
	Collection _ddMembers;
	Collection _originalDDMembers;
	String _setDDName;
	Object[] _originalDDSets;
	boolean _isEdit=false;

	public void setSelectedDDSets(Object[] ddSets) {
		_ddSets = ddSets;
	}

	public Object[] getSelectedDDSets() {
		return _ddSets;
	}

	public void setSelectedDDMembers(Collection ddMembers) {
		_ddMembers = ddMembers;
	}

	public Collection getSelectedDDMembers() {
		return _ddMembers;
	}

	public void setDDName(String setDDName) {
		_setDDName = setDDName;
	}

	public String getDDName() {
		return _setDDName;
	}
	
	public void setOriginalDDMembers(Collection ddMembers) {
		_originalDDMembers= ddMembers;
	}
	
	public Collection getOriginalDDMembers() {
		return _originalDDMembers;
	}
	
	public void setOriginalDDSets(Object [] ddSets) {
		_originalDDSets= ddSets;
	}
	
	public Object [] getOriginalDDSets() {
		return _originalDDSets;
	}
	
	public void setEdit(boolean edit) {
		_isEdit=edit;
	}
	
	public boolean isEdit() {
		return _isEdit;
	}
}
