package com.ti.dvt.control.engine.clone;

import java.util.ArrayList;
import java.util.Map;

/**
 * This is for ArrayList cloning.
 */
public class ArrayCloner implements Cloner
{

  /**
   * Deep clone for ArrayList (not Arrays or Map).
   * The steps used here match the steps used in deepCloneReflectionInternal().
   *
   * @param original
   * @return clone
   * @throws Exception
   */
  public Object deepClone(Object original, Map<Object, Object> cache) throws Exception
  {
    @SuppressWarnings("unchecked")
    ArrayList<Object> clone = (ArrayList<Object>) original.getClass()
        .newInstance();
    // cached before its entries, so an entry that leads back here gets this clone
    cache.put(original, clone);

    for (Object entry : (ArrayList<?>) original)
    {
      clone.add(CloneUtilities.deepCloneReflectionInternal(entry, cache));
    }
    return clone;
  }

  /**
   * Shallow Clone for ArrayList (not Arrays or Map).
   * The steps used here match the steps used in shallowClone().
   *
   * @param original
   * object being cloned.
   * @return clone
   * @throws Exception
   */
  public Object shallowClone(Object original) throws Exception
  {
    @SuppressWarnings("unchecked")
    ArrayList<Object> clone = (ArrayList<Object>) ObjectCloner
        .instantiate(original);

    for (Object entry : (ArrayList<?>) original)
    {
      clone.add(entry);
    }
    return clone;
  }
}
