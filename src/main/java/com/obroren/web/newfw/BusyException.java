/*
 * Signals a busy condition as a SwitchException carrying a description.
 */
package com.obroren.web.newfw;

public class BusyException extends SwitchException
{
  public BusyException(String description) {
    super(description);
  }
}
