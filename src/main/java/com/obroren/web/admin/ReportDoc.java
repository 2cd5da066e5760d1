package com.obroren.web.admin;

import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**  
 * Contains a URL and the content from the url in String format.
 */
public final class ReportDoc extends Doc {

  public static final int FIELD_URL  = 0;
  public static final int FIELD_TEXT = 1;

  // Index of the last field.
  protected static final int MAX_FIELD = 1;

  /* Texts longer than this are kept as a char array. */
  private static final int MAX_STRING_SIZE = 65535;
  
  private String url;       // URL for info purpose
  private String text;      // text contents
  private char[] textCharArray;  // text contents



/**
 * Sets the specified <code>String</code> to be this object's URL.
 */ 
  public void setUrl(String u) {
    url = u;
  }

/**
 * Gets this object's {@link #url url}.
 */ 
  public String getUrl() {
    return url;
  }

/**
 * Sets the specified <code>String</code> to be this object's text.
 */ 
  public void setText(String s) {
    // Texts over 65535 chars go to the char array and text becomes null; shorter or null texts
    // clear the array, so at most one of the two fields is set.
    if (s != null && s.length() > MAX_STRING_SIZE) {
      textCharArray = s.toCharArray();
      this.text = null;
    } else {
      this.text = s;
      this.textCharArray = null;
    }
  }

/**
 * Gets this object's {@link #text text}.
 */ 
  public String getText() {
    if (textCharArray != null) {
      // For long texts this builds a new String on every call.
      return String.valueOf(textCharArray);
    } else {
      return this.text;
    }
  }


///////////////////////////////////////////////////////////////////////////////
// Doc subclass routines
///////////////////////////////////////////////////////////////////////////////

  /**** @see Doc ****/
  public void validate() {
  }

  public final int getAttributeCount() {
    // Yields 2, one per FIELD_ index (URL 0, text 1).
    return MAX_FIELD + 1;
  } 

  /**** @see Doc ****/
  public ArrayList getAttributes() {
    ArrayList result = new ArrayList(getAttributeCount());
    // The add order must match FIELD_URL and FIELD_TEXT, since setAttributes reads by those
    // indices.
    result.add(getUrl());
    result.add(getText());
    return result;
  } 

  /**** @see Doc ****/
  public void setAttributes(ArrayList a) {
    setUrl((String)a.get(FIELD_URL));
    setText((String)a.get(FIELD_TEXT));
  } 

}
