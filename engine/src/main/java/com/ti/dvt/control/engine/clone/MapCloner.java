package com.ti.dvt.control.engine.clone;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;

/**
 * This is for Map Cloning (Not including ArrayList, Vector, etc.)
 */
public class MapCloner implements Cloner
{
  /**
   * Deep Clone for Map (Not LinkedList, ArrayList, etc.)
   * The steps used here match the steps used in deepCloneReflectionInternal().
   *
   * @param original the object being cloned.
   * @return clone
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  public Object deepClone(Object original, Map<Object, Object> cache) throws Exception
  {
    // a sorted map keeps its comparator
    Comparator comparator = original instanceof SortedMap ? ((SortedMap) original).comparator() : null;
    Map clone = comparator != null
        ? (Map) original.getClass().getConstructor(Comparator.class).newInstance(comparator)
        : (Map) original.getClass().newInstance();
    // cached before its entries, so an entry that leads back here gets this clone
    cache.put(original, clone);

    for (Object entry : ((Map) original).entrySet())
    {
      clone.put(CloneUtilities.deepCloneReflectionInternal(((Map.Entry<?, ?>) entry).getKey(), cache),
          CloneUtilities.deepCloneReflectionInternal(((Map.Entry<?, ?>) entry).getValue(), cache));
    }
    return clone;
  }

  /**
   * Shallow Clone for Map (Not ArrayList, LinkedList, etc.).
   * The steps used here match the shallowClone().
   *
   * @param original
   * object being cloned.
   * @return clone
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  public Object shallowClone(Object original) throws Exception
  {
    Map clone = (Map) ObjectCloner.instantiate(original);

    for (Object entry : ((Map) original).entrySet())
    {
      clone.put(((Map.Entry<?, ?>) entry).getKey(), ((Map.Entry<?, ?>) entry).getValue());
    }
    return clone;
  }
}
