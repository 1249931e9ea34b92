package com.ti.dvt.control.engine.clone;

import java.util.Map;

/**
 *  This is the 'Strategy Pattern'. 
 *  This interface defines which methods will be used to perform the clones.
 *
 */
public interface Cloner
{
  public Object shallowClone(Object original) throws Exception;

  public Object deepClone(Object original, Map<Object, Object> cache) throws Exception;
}
