/*
 * Subtype of SwitchException with the same ERROR severity, so callers can catch it separately.
 */
package com.obroren.web.newfw;

public class SwitchInterruptedException extends SwitchException
{
  public SwitchInterruptedException(String description) 
   {
     super(description);
   }
}
