/*
 * Clones arbitrary objects by reflection. deepClone returns immutable values and shared engine
 * objects unchanged and copies arrays element by element. Any other object gets an empty instance
 * from instantiate, and each field is filled by CloneUtilities.deepCloneReflectionInternal. The
 * cache records original to copy, so repeated and cyclic references map to a single clone.
 * shallowClone builds the instance the same way and copies field references through copy.
 * instantiate uses ReflectionFactory's serialization constructor, so the class's own constructors
 * never run.
 */
package com.ti.dvt.control.engine.clone;

import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDECPU;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import sun.reflect.ReflectionFactory;

/**
 * This is for standard Object Cloning (Not Map & Collection Clones).
 */
public class ObjectCloner implements Cloner
{
  /**
   * Chooses how copy moves state: FIELDS matches fields by name and type, and METHODS calls each
   * getter on the source and the matching setter on the target.
   */
  public static enum CopyMode
  {
    FIELDS, METHODS
  };

  /**
  * Deep Clone
  *
  * @param original
  * the object being cloned.
  *
  * @return clone
  * @throws Exception
  */
  public Object deepClone(Object original, Map<Object, Object> cache) throws Exception
  {
    // Values of these types are returned as they are. AtomicInteger and AtomicLong are Numbers but
    // mutable, so they fall through and are copied like ordinary objects.
    if (original instanceof Number)
    {
      if (!(original instanceof AtomicInteger) && !(original instanceof AtomicLong))
        return original;
    } else if (original instanceof String)
      return original;
    else if (original instanceof Character)
      return original;
    else if (original instanceof Class)
      return original;
    else if (original instanceof Boolean)
      return original;
    else if (original instanceof Void)
      return original;
    else if (original instanceof URI)
      return original;
    else if (original instanceof URL)
      return original;
    else if (original instanceof UUID)
      return original;
    else if (original instanceof Pattern)
      return original;
    // Sessions and script engine objects are shared, not cloned
    else if (original instanceof AnalysisSession)
      return original;
    else if (original.getClass().getName()
        .equals("com.sun.script.javascript.RhinoTopLevel"))
      return original;
    else if (original.getClass().getName()
        .equals("sun.org.mozilla.javascript.internal.JavaMembers"))
      return original;
    else if (original.getClass().getName().
        equals("sun.org.mozilla.javascript.internal.InterpretedFunction"))
      return original;
    else if (original.getClass().getName().startsWith("org.apache"))
      return original;
    else if (original instanceof IDECPU)
      return original;
    else if (original instanceof IDE)
      return original;
    else if (original.getClass().getName().startsWith("com.ti.debug.engine"))
      return original;
      // Config objects are not cloned
    else if (original.getClass().getName().startsWith("com.ti.dvt.control.engine.types.Config"))
	  return null;

    Class<?> type = original.getClass();

    // An array gets a new array of the same component type and length. With a null cache the
    // elements are copied by reference; otherwise each is deep cloned, so an Object[2] holding two
    // lists yields a new Object[2] holding two new lists.
    if (type.isArray())
    {
      int length = Array.getLength(original);
      Object newInstance = Array.newInstance(type.getComponentType(), length);
      if (cache != null)
        cache.put(original, newInstance);

      for (int i = 0; i < length; i++)
      {
        Object v = Array.get(original, i);
        v = cache != null ? CloneUtilities.deepCloneReflectionInternal(v, cache) : v;
        Array.set(newInstance, i, v);
      }
      return newInstance;
    }

    Field[] fields = ClassUtilities.getFields(type, false);
    try
    {
      // The copy is cached before its fields are cloned, so a field that points back to original
      // resolves to copy instead of recursing without end.
      Object copy = instantiate(original);
      cache.put(original, copy);

      for (Field f : fields)
      {
        Object v = f.get(original);
        v = CloneUtilities.deepCloneReflectionInternal(v, cache);
        f.set(copy, v);
      }
      return copy;
    } 
    catch (Throwable t)
    {
	  // Fall back to the original object and report on stderr
      System.err.println("Exception during clone (returning original): " + t.getMessage());
    }
    // Reached when any Throwable stops the copy; the original is returned instead of a partial
    // copy.
    return original;
  }

  /**
   * Shallow Clone
   *
   * @param original
   * the object being cloned.
   *
   * @return clone
   * @throws Exception
   */
  public Object shallowClone(Object original) throws InstantiationException,
      IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    // Only Numbers other than the two atomics, Strings and Characters are returned as they are
    // here. Every other object goes through instantiate and a field copy, so the copy shares each
    // field's referenced object with the original.
    if (original instanceof Number)
    {
      if (!(original instanceof AtomicInteger) && !(original instanceof AtomicLong))
        return original;
    } else if (original instanceof String)
      return original;
    else if (original instanceof Character)
      return original;

    Object copy = instantiate(original);
    copy(original, copy, ObjectCloner.CopyMode.FIELDS);
    return copy;
  }

  public static final void copy(Object source,
      Object target,
      ObjectCloner.CopyMode type) throws IllegalArgumentException, IllegalAccessException,
      InvocationTargetException
  {
    if (type == ObjectCloner.CopyMode.FIELDS)
    {
      Field[] sourceFields = ClassUtilities.getFields(source, false);
      Field[] targetFields = ClassUtilities.getFields(target, false);

      for (Field sf : sourceFields)
      {
        // Fields pair up only when name and declared type are both equal: a source int count fills
        // a target int count but not a target long count. Unmatched target fields keep the value
        // left by instantiate.
        Field tf = matchField(sf, targetFields);
        if (tf != null)
        {
          tf.set(target, sf.get(source));
        }
      }
    } else if (type == ObjectCloner.CopyMode.METHODS)
    {
      Method[] sourceMethods = ClassUtilities.getMethods(source.getClass(), false);
      Method[] targetMethods = ClassUtilities.getMethods(target.getClass(), false);

      for (Method sm : sourceMethods)
      {
        if (ObjectCloner.isGetter(sm))
        {
          Method tm = ObjectCloner.getSetterForGetter(sm, targetMethods);
          if (tm != null)
          {
            // Each getter's result is passed to the target setter, so getName() on the source
            // feeds setName(String) on the target.
            tm.invoke(target, sm.invoke(source));
          }
        }
      }
    }
  }

  public static final Field matchField(Field field, Field[] fields)
  {
    for (Field f : fields)
    {
      if (f.getName().equals(field.getName()) && (f.getType() == field.getType()))
      {
        return f;
      }
    }
    return null;
  }

  public static final boolean isGetter(Method method)
  {
    // A getter here is any method named get plus at least one more character that takes no
    // arguments and returns a value.
    return method.getName().startsWith("get") && (method.getName().length() > 3)
        && (method.getParameterTypes().length == 0)
        && (method.getReturnType() != void.class);
  }

  public static final Method getSetterForGetter(Method getter, Method[] methods)
  {
    // Replaces the leading g, so getValue becomes setValue; the setter must take exactly one
    // parameter of the getter's return type.
    String methodName = "s" + getter.getName().substring(1);
    for (Method m : methods)
    {
      if ((m.getName().equals(methodName)) && (m.getParameterTypes().length == 1)
          && (m.getParameterTypes()[0] == getter.getReturnType()))
        return m;
    }
    return null;
  }

  public static final Object instantiate(Object original) throws InstantiationException,
      IllegalAccessException,
      IllegalArgumentException,
      InvocationTargetException
  {
    // A new serialization constructor is built on every call.
    return new SunReflectionFactoryInstantiator(original.getClass()).newInstance();
  }

  public static class SunReflectionFactoryInstantiator
  {
    private final Constructor mungedConstructor;

    public SunReflectionFactoryInstantiator(Class type)
    {
      ReflectionFactory reflectionFactory = ReflectionFactory.getReflectionFactory();
      Constructor javaLangObjectConstructor = null;
      try
      {
        javaLangObjectConstructor = Object.class.getConstructor(new Class[0]);
      } catch (NoSuchMethodException e)
      {
        // Object always has a public no-argument constructor, so this branch is not expected to
        // run.
        throw new Error("Cannot find constructor for java.lang.Object!");
      }
      // The serialization constructor allocates an instance of type but runs only Object's
      // no-argument constructor. Fields therefore keep default values until copied, and classes
      // without a no-argument constructor can still be instantiated.
      mungedConstructor = reflectionFactory.newConstructorForSerialization(
          type, javaLangObjectConstructor);
      mungedConstructor.setAccessible(true);
    }

    public Object newInstance() throws IllegalArgumentException, InstantiationException,
        IllegalAccessException, InvocationTargetException
    {
      return mungedConstructor.newInstance(new Object[0]);
    }
  }
}
