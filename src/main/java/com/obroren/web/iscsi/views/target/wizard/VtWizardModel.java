/*
 * Carries the virtual target and the wizard flags between steps. The parameter step sets the
 * target, the edit flag and the saved LUN list. The confirmation step sets the open-DD flag and
 * renders confirmation(), and the dialog reads the edit flag to choose between editing and
 * creating.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;

import java.util.Vector;

/**
 *
 * VtWizardModel class is Vt wizard model used to maintain state of VT between steps
 * 
 */

public class VtWizardModel {
	private VirtualTarget virtualTarget = null;
	private Vector lunsSaved = null;
	private boolean isEditOperation = false;
    private boolean isOpenDD = false;
	
	public VtWizardModel( VirtualTarget vt ) {
		this.virtualTarget = vt;
	}
	
	public VtWizardModel( ) {
		//virtual Target obj is created lazily by getVT()
		
	}
	
	/**
	 * Lazily creates an empty target, so getVT never returns null and later calls return the same
	 * object.
	 */
	public VirtualTarget getVT() {
		if ( virtualTarget == null ) {
			virtualTarget = new VirtualTargetImpl( null );
		}
		return this.virtualTarget;
	}
	
	public void setVT( VirtualTarget vt ){
		this.virtualTarget = vt;		
	}
	
	public void setEditOperation( boolean operasion ) {
		this.isEditOperation = operasion;
	}
	
	public boolean isEditOperation() {
		return this.isEditOperation;
		
	}
    /**
     * @param openDD The openDD to set.
     */
    public void setOpenDD( boolean openDD ) {
        this.isOpenDD = openDD;
    }

    /**
     * @return Returns the openDD.
     */
    public boolean isOpenDD() {
        return isOpenDD;
    }
	
	/**
	 * Reads the field directly rather than through getVT, so a target must already be set or
	 * created. Builds an HTML table with a "Creating VT" or "Modifying VT" row holding the IQN
	 * name, plus a CHAP row for edits only.
	 */
	public String confirmation() {
		StringBuffer sb = new StringBuffer();
		String vtName = virtualTarget.getIqnName();
		String operation = "Creating";
		if ( isEditOperation ) {
			operation = "Modifying";	
		}
		sb.append( "<HTML><BODY>" );
		sb.append( "<TABLE border=0 width=100%>" );
		sb.append( "<TR valign =Top halign =Right ><TD ><B>" + operation + " VT :</B></TD><TD>" + vtName + "</TD></TR>" );
		if ( isEditOperation ) {
			String chapSet = "Disabled";
			// The comparison ignores case, so the "CHAP" value the parameter step writes shows as
			// Enabled.
			if ( "Chap".equalsIgnoreCase( virtualTarget.getAuthMode() )) {
				chapSet = "Enabled";
			}
			sb.append( "<TR valign =Top halign =Right ><TD ><B>" + "CHAP Status :" + "</B></TD><TD>" + chapSet + "</TD></TR>" );
		}
		sb.append( "</TABLE>" );
		sb.append( "</BODY></HTML>" );
		return sb.toString();
	}

	public void setLunsSaved( Vector savedLuns ) {
		this.lunsSaved = savedLuns;
	}
	
	public Vector getLunsSaved() {
		return this.lunsSaved;
	}
	
	
}
