/*
 * Holds the choices and working objects of the usability wizard between its steps. It stores the
 * selected and original DD sets and members, an edit flag, prefix, mode and mapping-rule strings,
 * and maps of DD, DDSet and cloned domain objects keyed by getKey(). The maps are created lazily.
 * Adding a DD or DDSet whose key is already present copies its fields onto the stored object
 * instead of replacing it. The report reads the cloned map, so ports must be added with
 * addtoClonedMap before a report is built.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;

import java.util.Collection;
import java.util.HashMap;

public class UsabilityWizardModel {

	/**
	 * Selected DD sets as an untyped array; the setter keeps the reference it is given.
	 */
	private Object[] ddSets ;
	
	private Collection ddMembers ;
	
	/**
	 * Kept apart from ddMembers; the setter and getter only store and return the reference.
	 */
	private Collection originalDDMembers ;
	
	/**
	 * Backing field of setDDName and getDDName despite its name.
	 */
	private String setDDName ;
	
	private Object[] originalDDSets;
	
	private boolean isEdit = false ;
	
	private String prefix="";
	
	private String prefixValue="";
	
	private String mode="";
	
	private String mappingRule = "";
	
	/**
	 * DD objects keyed by DD.getKey(); stays null until the first add, remove or getDDsCollection
	 * call.
	 */
	private HashMap ddsCollection;

	private HashMap ddSetCollection;

    private DDSetContainer originalDDSetCollection; 
	
	private UsabilityWizardDlg wizardDlg;
	
	private int fixedValue = 0;
	
	private DDSet ddSet = null;
	
	/**
	 * Stays null until addtoClonedMap or cleanClonedMap runs, so getClonedMap can return null
	 * before then.
	 */
	private HashMap 	clonedMap;
	
	private boolean forwardFlag ;
	
	public void setSelectedDDSets(Object[] ddSet){
		this.ddSets = ddSet;
	}
	
	public Object[] getSelectedDDSets(){
		return this.ddSets;
	}
	
	public void setSelectedDDMembers(Collection ddMembers){
		this.ddMembers = ddMembers;
	}
	
	public Collection getSelectedDDMembers(){
		return this.ddMembers;
	}
	
	public void setDDName(String name){
		this.setDDName = name;
	}
	
	/**
	 * An element whose key is already present replaces the earlier one.
	 */
	public void addtoClonedMap(DomainObjectI clonedElement){
		if(clonedMap == null){
			clonedMap = new HashMap();
		}

		clonedMap.put(clonedElement.getKey(), clonedElement);
	}
	
	/**
	 * Afterwards the map always exists and is empty, so getClonedMap no longer returns null.
	 */
	public void cleanClonedMap(){
		if(clonedMap == null){
			clonedMap = new HashMap();
		}else{
			clonedMap.clear();
		}
	}
	
	public HashMap getClonedMap(){
		return clonedMap;
	}
	
	public String getDDName(){
		return this.setDDName;
	}
	
	public void setOriginalDDMembers(Collection ddSet){
		this.originalDDMembers = ddSet;
	}
	
	public Collection getOriginalDDMembers(){
		return this.originalDDMembers;
	}
	
	public void setOriginalDDSets(Object[] ddSet){
		this.originalDDSets = ddSet;
	}
	
	public Object[] getOriginalDDSets(){
		return this.originalDDSets;
	}
		
	/**
	 * This sets whether the Wizard is in edit mode or launched as new
	 * @param isEdit boolean
	 */
	public void setEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	/**
	 * This determines the Wizard is in edit mode or launched as new
	 * @return boolean
	 */
	public boolean isEdit(){
		return this.isEdit;
	}
	
	/**
	 * This sets the selected prefix type
	 * @param prefix String
	 */
	public void setPrefixType(String prefix){
		this.prefix = prefix;
	}
	/**
	 * This gives the selected prefix Type
	 * @return String
	 */
	public String getPrefixType(){
		return this.prefix;
	}
	
	/**
	 * This sets the selected prefix Value
	 * @param prefix String
	 */
	public void setPrefixTypeValue(String prefix){
		this.prefixValue = prefix;
	}
	/**
	 * This gives the selected prefix Value
	 * @return String
	 */
	public String getPrefixTypeValue(){
		return this.prefixValue;
	}
	
	/**
	 * This sets the selected mode (Create/Config Change)
	 * @param mode String
	 */
	public void setCreationMode(String mode){
		this.mode = mode;
	}
	/**
	 * This gives the selected mode (Create/Config Change)
	 * @return String
	 */
	public String getCreationMode(){
		return this.mode;
	}
	
	/**
	 * sets the mapping rule selected
	 * @param mrule 
	 */
	public void setMappingRule(String mrule){
		this.mappingRule = mrule;
	}
	/**
	 * gives the mapping rule selected
	 * @return String
	 */
	public String getMappingRule(){
		return this.mappingRule;
	}
	
	/**
	 * On a duplicate key the first stored instance stays in the map and takes the new values, so
	 * other holders of that instance see the change.
	 */
	public void addToDDCollection(DD ddObj){
		if(ddsCollection == null){
			ddsCollection = new HashMap();
		}
		if(!ddsCollection.containsKey(ddObj.getKey())){
			ddsCollection.put(ddObj.getKey(), ddObj);	
		}else{
			updateDDObject(ddObj);
		}
			
	}
	
	/**
	 * Reached only after containsKey succeeded, so the lookup finds an object. Member count is
	 * derived from the new member list's size; if that list is null, the old members and count
	 * stay and only the object state is copied.
	 */
	private void updateDDObject(DD ddObj){
		if(ddsCollection!= null){
			DD oldDDObj = (DD)ddsCollection.get(ddObj.getKey());
			if(ddObj.getMembers()!=null){
				oldDDObj.setMemberCount(ddObj.getMembers().size());
				oldDDObj.setDDMembers(ddObj.getMembers());
			}
			oldDDObj.setObjectState(ddObj.getObjectState());
		}
	}
	
	/**
	 * Creates the map if absent, so a later getDDsCollection returns an empty map rather than a
	 * new one.
	 */
	public void reomveFromDDCollection(DD ddObj){
		if(ddsCollection == null){
			ddsCollection = new HashMap();
		}
		if(ddsCollection.containsKey(ddObj.getKey()))
			ddsCollection.remove(ddObj.getKey());
	}
	
	public void clearDDCollection(){
		if(ddsCollection != null)
			ddsCollection.clear();
	}
	
	/**
	 * Same keyed insert-or-merge as addToDDCollection, for DD sets.
	 */
	public void addToDDSetCollection(DDSet ddObj){
		if(ddSetCollection == null){
			ddSetCollection = new HashMap();
		}
		if(!ddSetCollection.containsKey(ddObj.getKey())){
			ddSetCollection.put(ddObj.getKey(), ddObj);
		}
		else{
			updateDDSetObject(ddObj);
		}
			
			
	}
	
	/**
	 * Unlike the DD case, member count is copied as given rather than derived from associated DDs;
	 * associated DDs are copied only when present, while state and enabled status are always
	 * copied.
	 */
	private void updateDDSetObject(DDSet ddSetObj){
		if(ddSetCollection != null){
			DDSet oldDDObj = (DDSet)ddSetCollection.get(ddSetObj.getKey());
			oldDDObj.setMemberCount(ddSetObj.getMemberCount());
			oldDDObj.setObjectState(ddSetObj.getObjectState());
			if(ddSetObj.getAssociatedDDs()!=null)
				oldDDObj.setAssociatedDDs(ddSetObj.getAssociatedDDs().values());
			oldDDObj.setStatus(ddSetObj.isEnabled());
		}
		
	}
	
	public void reomveFromDDSetCollection(DDSet ddObj){
		if(ddSetCollection == null){
			ddSetCollection = new HashMap();
		}
		if(ddSetCollection.containsKey(ddObj.getKey()))
			ddSetCollection.remove(ddObj.getKey());
	}
	
	public void clearDDSetCollection(){
		if(ddSetCollection!= null)
			ddSetCollection.clear();
	}

	public void setOriginalEnabledDDSet(DDSet ddSet){
		this.ddSet = ddSet;
	}
	
	public DDSet getOriginalEnabledDDSet(){
		return this.ddSet;
	}
	
	/**
	 * Returns the live map, so callers' changes alter the model directly.
	 */
	public HashMap getDDsCollection(){
		if(ddsCollection == null)
			ddsCollection = new HashMap();
		return ddsCollection;
	}
	
	public HashMap getDDSetCollection(){
		if(ddSetCollection == null)
			ddSetCollection = new HashMap();
		return ddSetCollection;
	}
	
	public void setUsabilityWizardDlg(UsabilityWizardDlg wizardDialog){
		this.wizardDlg = wizardDialog;
	}
	
	public UsabilityWizardDlg getUsabilityWizardDlg(){
		return this.wizardDlg;
	}
	
	public void setFixedValue(int value){
		this.fixedValue = value;
	}
	
	public int getFixedValue(){
		return this.fixedValue;
	}
	
	public void setForwardFlag(boolean forwardFlag){
		this.forwardFlag = forwardFlag;
	}
	
	public boolean getForwardFlag(){
		return this.forwardFlag;
	}
}
