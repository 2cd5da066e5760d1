package com.obroren.web.newperf;

import java.util.EventObject;

/**
 * Class for model change events
 * 
 */
public class ModelChangeEvent extends EventObject
{
  /**
   * Constructor.
   * @param source the generator of this model change event.
   */
  public ModelChangeEvent(Object source) {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
  }
}
