package com.ti.dvt.control.engine.clone;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deep cloning through the cloner registered for a class ('Strategy Pattern').
 * A clone is looked up by the class itself, then its superclasses, then its interfaces,
 * and the Object cloner is the fallback.
 */
public class CloneUtilities
{
  private static final Map<Class<?>, Cloner> s_cloners = new ConcurrentHashMap<Class<?>, Cloner>();

  static
  {
    registerCloner(ArrayList.class, new ArrayCloner());
    registerCloner(Vector.class, new VectorCloner());
    registerCloner(Map.class, new MapCloner());
    registerCloner(Object.class, new ObjectCloner());
  }

  public static void registerCloner(Class<?> type, Cloner cloner)
  {
    s_cloners.put(type, cloner);
  }

  public static Cloner getCloner(Class<?> type)
  {
    for (Class<?> clazz = type; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass())
    {
      Cloner cloner = s_cloners.get(clazz);
      if (cloner != null)
        return cloner;
    }
    for (Class<?> clazz : ClassUtilities.getClassHierarchy(type, true))
    {
      Cloner cloner = s_cloners.get(clazz);
      if (clazz.isInterface() && cloner != null)
        return cloner;
    }
    return s_cloners.get(Object.class);
  }

  /**
   * Clones original and everything it reaches; shared and cyclic parts stay shared and cyclic.
   */
  public static Object deepClone(Object original) throws Exception
  {
    return deepCloneReflectionInternal(original, new IdentityHashMap<Object, Object>());
  }

  public static Object deepCloneReflectionInternal(Object original, Map<Object, Object> cache) throws Exception
  {
    if (original == null)
      return null;
    if (cache.containsKey(original))
      return cache.get(original);
    // What the cloner returns wins over what it cached: a copy it could not fill falls back to
    // the original.
    Object clone = getCloner(original.getClass()).deepClone(original, cache);
    cache.put(original, clone);
    return clone;
  }
}
