package com.ti.dvt.control.engine.clone;

import java.util.Map;
import java.util.Vector;

/**
 * This is for Vector Cloning
 */
public class VectorCloner implements Cloner
{
  /**
   * Deep Clone for Vector (not including ArrayList)
   * The steps used here match the steps used in deepCloneReflectionInternal().
   *
   * @param original the object being cloned.
   * @return clone
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  public Object deepClone(Object original, Map<Object, Object> cache) throws Exception
  {
    Vector clone = (Vector) original.getClass().newInstance();
    // cached before its entries, so an entry that leads back here gets this clone
    cache.put(original, clone);

    for (Object entry : (Vector<Object>) original)
    {
      clone.add(CloneUtilities.deepCloneReflectionInternal(entry, cache));
    }
    return clone;
  }

  /**
   * Shallow Clone for Vector (Not Array, ArrayList, LinkedList, etc.).
   * The steps used here match the steps used in shallowClone().
   *
   * @param original
   * object being cloned.
   * @return clone
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  public Object shallowClone(Object original) throws Exception
  {
    Vector clone = (Vector) ObjectCloner.instantiate(original);

    for (Object entry : (Vector<Object>) original)
    {
      clone.add(entry);
    }
    return clone;
  }
}
