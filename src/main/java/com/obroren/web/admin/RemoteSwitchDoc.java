package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Class to RemoteSwitch Doc.
 *
 *
 */
public final class RemoteSwitchDoc extends Doc implements ChangeLoggableIf
{
	/**
	 * index key of remote switchStatus.
	 */
	public static final int FIELD_SWITCHSTATUS = 0;
	/**
	 * how many field this Doc class is responsible to take care.
	 */
	protected static final int MAX_FIELD = 0;

    /**
     * field labels.
     */
	private final String[] fieldName = { "Remote Switch"};

	/**
	 * remote switch position.
	 */
	private boolean switchStatus;

	public boolean getEnable() { return switchStatus; }

	public void setEnable(boolean status) { this.switchStatus = status; }

	/**
	 * get attribute count.
	 *
	 * @return attribute count.
	 */
	public final int getAttributeCount()
	{
		// MAX_FIELD is the highest field index, not a count, so the count is MAX_FIELD + 1, which
		// is one field.
		return MAX_FIELD + 1;
	}
	/**
	 * get attributes of the doc object.
	 *
	 * @return attributes of the doc object, ArrayList.
	 */
	public ArrayList getAttributes()
	{
		ArrayList al = new ArrayList();
		// The position must equal FIELD_SWITCHSTATUS, the only field.
		al.add(FIELD_SWITCHSTATUS, new Boolean(switchStatus));

		return al;
	}
	/**
	 * set attributes to the doc object.
	 */
	public void setAttributes(ArrayList a){}

	/**
	 * validates attributes of the object.
	 */
	public void validate() {}

	/**
	 * get attribute labels.
	 *
	 * @param field enumeration constant indicating the attribute
		This value is one of the FIELD_XXXXXX constant of this class.
	 * @return label for the input field.
	 */
	public final String getAttributeLabel(int field)
	{
		// Only field 0 has a label; any other index throws ArrayIndexOutOfBoundsException.
		return fieldName[field];
	}
}
