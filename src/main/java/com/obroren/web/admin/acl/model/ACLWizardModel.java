/*
 * Holds the state of an ACL editing wizard in one shared instance. For each of the SCC, FCS and
 * DCC policy kinds it keeps the policy as loaded, a working copy that the wizard edits, and
 * checked and locked-down flags. Loading a policy through setSCCPolicy, setFCSPolicy or
 * setDCCPolicySet also copies it into the working slot and clears that kind's locked-down flag.
 * Later, getSCCModifiedStatus and getFCSModifiedStatus compare loaded against working, and
 * findModifiedDCCPolicies diffs the two DCC lists into the removed, added and updated lists.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSPolicyImpl;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ACLWizardModel
{
	/**
	 * DCC policies as loaded; compared against workingDccContainer when diffing.
	 */
	private ArrayList dccContainer=null;
	private ArrayList workingDccContainer=null;
	static private ACLWizardModel instance=null;
	/**
	 * These three lists stay null until findModifiedDCCPolicies runs past the null checks in
	 * updateCachedMapFromNewMap, which then replaces each one with a new list.
	 */
	private ArrayList removedObjects = null;
	private ArrayList updatedObjects = null;
	ArrayList addedObjects = null;
	
	private SCCPolicy sccPolicy = null;
	private FCSPolicy fcsPolicy ;
	
	private SCCPolicy workingSCCPolicy = null;
	private FCSPolicy workingFCSPolicy ;
	private boolean sccChecked = false;
	private boolean dccChecked = false;
	
	private boolean fcsChecked ;
	
	private boolean sccLockedDown = false;
	
	private boolean fcsLockedDown ;
	private boolean dccLockedDown = false;
	
	private ACLWizardModel()
	{}

	/**
	 * Creates the shared model on the first call and returns that same object on every later call.
	 */
	static public ACLWizardModel getInstance()
	{

		if(instance==null)
		{
			instance = new ACLWizardModel();

		}

		return instance;
	}
	
	/**
	 * Replaces the shared model with an empty one, so all policies, working copies and flags held
	 * by the previous instance are no longer reached through getInstance.
	 */
	static public ACLWizardModel getNewInstance()
	{
		instance = new ACLWizardModel();
		return instance;
	}

	
	/**
	 * A null collection throws from the ArrayList constructor, outside the try. ArrayList.clone is
	 * shallow, so the working list can be reordered or resized independently but holds the same
	 * policy objects as the loaded list.
	 */
	public void setDCCPolicySet(Collection dccContainer)
	{
		this.dccContainer  = new ArrayList(dccContainer);
		try
		{
			this.workingDccContainer = (ArrayList)this.dccContainer.clone();
			dccLockedDown = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	public ArrayList getDCCPolicySet()
	{
		return this.dccContainer;
		
	}
	public ArrayList getWorkingDCCPolicySet()
	{
		return this.workingDccContainer;
		
	}
	
	public ArrayList getRemovedList()
	{
		return this.removedObjects;
	}
	
	public ArrayList getUpdatedList()
	{
		return this.updatedObjects;
	}
	
	public ArrayList getAddedList()
	{
		return this.addedObjects;
	}
	
	
	/**
	 * A null policy, or a clone that throws, leaves the previous working SCC policy in place. A
	 * policy that is not an SCCPolicyImpl fails the cast, which the catch swallows.
	 */
	public void setSCCPolicy(SCCPolicy sccPolicy)
	{

		this.sccPolicy=sccPolicy;
		sccLockedDown = false;
		if(sccPolicy != null)
        {
        	try
        	{
        		workingSCCPolicy = (SCCPolicy) ((SCCPolicyImpl) sccPolicy).clone();
        	}
        	catch(Exception e)
        	{
        		//don't do anything 
        	}
        }
	}
	
	/**
	 * Same pattern as setSCCPolicy: on null input or a failed clone, the earlier working FCS
	 * policy is kept.
	 */
	public void setFCSPolicy(FCSPolicy fcsPolicy)
	{
		this.fcsPolicy=fcsPolicy;
		fcsLockedDown = false;
		if(fcsPolicy != null)
        {
        	try
        	{
        		workingFCSPolicy = (FCSPolicy) ((FCSPolicyImpl) fcsPolicy).clone();
        	}
        	catch(Exception e)
        	{
        		//don't do anything 
        	}
        }
	}
	
	public FCSPolicy getFCSPolicy()
	{
		return fcsPolicy;
	}
	
	public SCCPolicy getSCCPolicy()
	{
		return sccPolicy;
	}
	
	public void setWorkingSCCPolicy(SCCPolicy workingSCCPolicy)
	{

		this.workingSCCPolicy = workingSCCPolicy;
	}
	
	public void setWorkingFCSPolicy(FCSPolicy workingFCSPolicy)
	{
		this.workingFCSPolicy = workingFCSPolicy;
	}
	
	public SCCPolicy getWorkingSCCPolicy()
	{
		return workingSCCPolicy;
	}
	
	public FCSPolicy getWorkingFCSPolicy()
	{
		return workingFCSPolicy;
	}
	
	/**
	 * Reads both lists through getInstance, so it diffs the current shared instance. The result
	 * lands in the removed, added and updated lists, and the returned map is discarded.
	 */
	public void findModifiedDCCPolicies()
	{
		ACLWizardModel instance = ACLWizardModel.getInstance();
		ArrayList orig = instance.getDCCPolicySet();
		ArrayList working = instance.getWorkingDCCPolicySet();

		HashMap origMap = DomainObject.convertCollectionOfDomainObjectsToMap(orig);
		HashMap workingMap = DomainObject.convertCollectionOfDomainObjectsToMap(working);
		
		updateCachedMapFromNewMap(origMap,workingMap);

	}
	
	 /**
	  * Diffs two id-to-object maps and edits cachedCollection in place to match newCollection.
	  * Example: cached keys {A,B} and new keys {B,C} give removed [A] and added [C]; B is checked
	  * for an update. When cachedCollection is null the method returns before touching the three
	  * result lists, so they keep their earlier contents.
	  */
	 private HashMap updateCachedMapFromNewMap(Map  cachedCollection,Map newCollection )
	    {

		if(cachedCollection == null && newCollection == null)
		{
			cachedCollection =  new HashMap();
			return (HashMap)cachedCollection;
		}

		else if(cachedCollection == null && newCollection != null)
		{
			cachedCollection = newCollection;
			return (HashMap)cachedCollection;
		}

		else if(newCollection == null)
		{
			newCollection = new HashMap();
		}

		Iterator cachedCollectionIdIt = cachedCollection.keySet().iterator();

		Set newCollectionIds = newCollection.keySet() ;

		Object removedObjectId = null;
		Object removedObject = null;
		String objectClassName = null;

		// Ids are gathered first and removed in a second pass because removing from the map while
		// iterating its key set would break the iterator.
		ArrayList removedObjectsIndex = new ArrayList();
		removedObjects =  new ArrayList();


		while(cachedCollectionIdIt.hasNext())
		{
			Object oldObjectId = cachedCollectionIdIt.next();

			if(!newCollectionIds.contains( oldObjectId ))
			{
				removedObjectsIndex.add(oldObjectId);
			}

		}

		if(removedObjectsIndex.size() != 0)
		{

			Iterator removedObjectsIdIt = removedObjectsIndex.iterator();

			while (removedObjectsIdIt.hasNext())
			{
				removedObjectId = removedObjectsIdIt.next();
				removedObject = cachedCollection.remove(removedObjectId);

				if (objectClassName == null)
						objectClassName = removedObject.getClass().getName();

				removedObjects.add(removedObject);
			}
		}

		Object newObjectId = null;
		DomainObjectI newObject = null;
		DomainObjectI oldObject = null;

		ArrayList addedObjectsIndex = new ArrayList();
		ArrayList updatedObjectsIndex = new ArrayList();

		addedObjects =  new ArrayList();
		updatedObjects = new ArrayList();

		Iterator newCollectionIdIt = newCollectionIds.iterator();

		while (newCollectionIdIt.hasNext())
		{

			newObjectId = newCollectionIdIt.next();


			newObject =(DomainObjectI) newCollection.get(newObjectId);

			oldObject = (DomainObjectI)cachedCollection.get(newObjectId);


			if(objectClassName == null)
				objectClassName = newObject.getClass().getName();


			// An id present only in the new map is put into the cached map and counted as added.
			if(oldObject == null)
			{

				cachedCollection.put(newObjectId,newObject);
				addedObjectsIndex.add(newObjectId);
				addedObjects.add(newObject);
			}
			else
			{
				// Unequal objects count as updated only if they are DCC policies whose member diff
				// is non-empty. Unequal objects of any other type end up in none of the lists.
				if(!newObject.equals(oldObject))
				{
					if(newObject instanceof DCCPolicy)
			               {
			                   DCCPolicy newDCC = (DCCPolicy)newObject;
			                   DCCPolicy oldDCC = (DCCPolicy)oldObject;

			                   // Fills the new policy's added, updated and removed member sets by
			                   // comparing against the old policy's devices and switches.
			                   newDCC.computeModifiedMembers(oldDCC.getDevices(),oldDCC.getSwitches());
			                   if((newDCC.getAddedDevices().size()>0)||
			                		   (newDCC.getAddedSwitches().size()>0)||
			                		   (newDCC.getUpdatedSwitches().size()>0)||
			                		   (newDCC.getRemovedDevices().size()>0)||
			                		   (newDCC.getRemovedSwitches().size()>0))
			                   {
			                	   updatedObjectsIndex.add(newObjectId);
			                       updatedObjects.add(newObject);
			                   }
					}

				}

			}

		}
		
		return (HashMap)cachedCollection;

	    }

	 
	 /**
	  * The three conditions exclude each other, so at most one assignment runs. Both policies null
	  * gives 0. Two non-null policies that are equal also give 0, because the result rests on
	  * SCCPolicy.equals.
	  */
	 public int getSCCModifiedStatus()
	 {
		 //0 -> no change
		 //1 -> SCC added
		 //2 -> SCC deleted
		 //3 -> SCC modified

		 int type = 0;
		 if(sccPolicy == null && workingSCCPolicy != null)
		 {
			 type = 1;
		 }
		 if(sccPolicy != null && workingSCCPolicy == null)
		 {
			 type = 2;
		 }
		 if((sccPolicy != null && workingSCCPolicy != null) && (!sccPolicy.equals(workingSCCPolicy)))
		 {
			 type = 3;
		 }
		 
		return type;
	 }
	 
	 /**
	  * Same decision as getSCCModifiedStatus. For example, a null loaded policy with a non-null
	  * working policy yields 1.
	  */
	 public int getFCSModifiedStatus()
	 {
		 //0 -> no change
		 //1 -> FCS added
		 //2 -> FCS deleted
		 //3 -> FCS modified

		 int type = 0;
		 if(fcsPolicy == null && workingFCSPolicy != null)
		 {
			 type = 1;
		 }
		 if(fcsPolicy != null && workingFCSPolicy == null)
		 {
			 type = 2;
		 }
		 if((fcsPolicy != null && workingFCSPolicy!= null) && (!fcsPolicy.equals(workingFCSPolicy)))
		 {
			 type = 3;
		 }

		return type;
	 }


	public void setSccChecked(boolean sccChecked) {
		this.sccChecked = sccChecked;
	}


	public boolean isSccChecked() {
		return sccChecked;
	}


	public void setDccChecked(boolean dccChecked) {
		this.dccChecked = dccChecked;
	}


	public boolean isDccChecked() {
		return dccChecked;
	}


	public void setSccLockedDown(boolean sccLockedDown) {
		this.sccLockedDown = sccLockedDown;
	}


	public boolean isSccLockedDown() {
		return sccLockedDown;
	}


	public void setDccLockedDown(boolean dccLockedDown) {
		this.dccLockedDown = dccLockedDown;
	}


	public boolean isDccLockedDown() {
		return dccLockedDown;
	}

	public boolean isFcsChecked() {
		return fcsChecked;
	}

	public void setFcsChecked(boolean fcsChecked) {
		this.fcsChecked = fcsChecked;
	}

	public boolean isFcsLockedDown() {
		return fcsLockedDown;
	}

	public void setFcsLockedDown(boolean fcsLockedDown) {
		this.fcsLockedDown = fcsLockedDown;
	}

	
}
