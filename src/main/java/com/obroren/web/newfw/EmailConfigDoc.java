/*
 * Holds one class's email alert settings: a recipient string, an enabled flag, and a transient
 * one-shot test mail option that EmailConfigClient.putDoc reads. The recipient and flag are also
 * exposed as a two-entry attribute list whose positions follow the FIELD_ indices, with
 * FIELD_NAMES supplying the labels.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;

/**
 * Email Configuration document.
 *
 */
public class EmailConfigDoc extends Doc 
	implements FabricWatchConstants, ChangeLoggableIf {

    /**
     * putDoc treats ONLYSEND_OPTION specially and handles every other value as a normal settings
     * post.
     */
    public static final int NOSEND_OPTION 		= 0;
    public static final int ONLYSEND_OPTION 	= 1;
    public static final int APPLYSEND_OPTION	= 2;

    // field indices
    public static final int FIELD_RECIPIENT 	= 0;
    public static final int FIELD_EMAILSTATUS	= 1;
    public static final int MAX_FIELD 			= 2;

    // field names
    public static final String[] FIELD_NAMES 	= {"Recipient Email Address", "Email Alert Status"};

    // email recipient string
    private String recipient;
    // enable email alerts or not
    private boolean mailEnabled;
    // send test mail option
    private transient int testEmail;

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setEmailEnabled(boolean mailEnabled) {
        this.mailEnabled = mailEnabled;
    }

    public boolean isEmailEnabled() {
        return mailEnabled;
    }

    /**
     * Stores one of the option values; clearTestEmail sets it back to 0 (NOSEND_OPTION). Because
     * the field is transient, it is not serialized and reads 0 after deserialization.
     */
    public void sendTestEmail(int test) {
        testEmail = test;
    }

    public int getTestEmail() {
        return testEmail;
    }

    public void clearTestEmail() {
        testEmail = 0;
    }

    // implementing ChangeLoggable methods
    public final int getAttributeCount() {
        return MAX_FIELD;
    }

    public final ArrayList getAttributes() {
        ArrayList attrs = new ArrayList(getAttributeCount());

        // Adding in index order keeps position 0 for the recipient and position 1 for the boxed
        // flag.
        attrs.add(FIELD_RECIPIENT, getRecipient());
        attrs.add(FIELD_EMAILSTATUS, new Boolean(isEmailEnabled()));

        return attrs;
    }

    public final void setAttributes(ArrayList attrs) {
        // Exactly two entries are required, and a wrong type at either position fails with
        // ClassCastException.
        if(attrs.size() != getAttributeCount()) {
            throw new IllegalArgumentException("Attributes do not match object");
        }

        setRecipient((String)attrs.get(FIELD_RECIPIENT));
        setEmailEnabled(((Boolean)attrs.get(FIELD_EMAILSTATUS)).booleanValue());
    }

    public final String getAttributeLabel(int index) {
        // Indexes outside 0..1 throw ArrayIndexOutOfBoundsException.
        return FIELD_NAMES[index];
    }
}
