/*
 * Reports a switch failure with its severity fixed at ERROR.
 */
package com.obroren.web.newfw;

public class SwitchException extends SwitchClientException 
{
   public SwitchException(String description) 
   {
     super(description, ERROR);
   }
}
