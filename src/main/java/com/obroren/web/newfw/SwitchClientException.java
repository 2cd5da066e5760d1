/*
 * Base for switch client errors that carry a severity of INFO, WARNING or ERROR along with the
 * message; subclasses choose the level through the protected constructor.
 */
package com.obroren.web.newfw;

public abstract class SwitchClientException extends Exception {
  
  public static final byte INFO = 0;
  public static final byte WARNING = 1;
  public static final byte ERROR = 2;
    
  private byte severity;
  
  protected SwitchClientException(String description, byte severity) {
    super(description);
    this.severity = severity;
  }
  
  public byte getSeverity() {
    return severity;
  }

}
