package com.ti.dvt.control.engine.clone;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Reflection helpers. Members are made accessible where the module system allows it; the flag
 * bStatic adds the static members to the instance ones of the class and its superclasses.
 */
public class ClassUtilities
{
  public static Field[] getFields(Class<?> type, boolean bStatic)
  {
    ArrayList<Field> fields = new ArrayList<Field>();
    for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass())
      for (Field field : clazz.getDeclaredFields())
        if (bStatic || !Modifier.isStatic(field.getModifiers()))
        {
          field.trySetAccessible();
          fields.add(field);
        }
    return fields.toArray(new Field[0]);
  }

  public static Field[] getFields(Object object, boolean bStatic)
  {
    return getFields(object.getClass(), bStatic);
  }

  public static Method[] getMethods(Class<?> type, boolean bStatic)
  {
    ArrayList<Method> methods = new ArrayList<Method>();
    for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass())
      for (Method method : clazz.getDeclaredMethods())
        if (bStatic || !Modifier.isStatic(method.getModifiers()))
        {
          method.trySetAccessible();
          methods.add(method);
        }
    return methods.toArray(new Method[0]);
  }

  /**
   * The class and its superclasses, then, with bInterfaces, every interface they implement.
   */
  public static ArrayList<Class<?>> getClassHierarchy(Class<?> type, boolean bInterfaces)
  {
    ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
    for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass())
      classes.add(clazz);
    if (bInterfaces)
      for (int i = 0; i < classes.size(); i++)
        for (Class<?> face : classes.get(i).getInterfaces())
          if (!classes.contains(face))
            classes.add(face);
    return classes;
  }

  /**
   * The method declared in the class or a superclass, or null.
   */
  public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes)
  {
    for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass())
    {
      try
      {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.trySetAccessible();
        return method;
      }
      catch (NoSuchMethodException e)
      {
        // look further up
      }
    }
    return null;
  }

  /**
   * The value of the named field of object, or null when it has none or it cannot be read.
   */
  public static Object internalValue(Object object, String fieldName)
  {
    for (Field field : getFields(object, true))
    {
      if (field.getName().equals(fieldName))
      {
        try
        {
          return field.get(object);
        }
        catch (IllegalAccessException e)
        {
          return null;
        }
      }
    }
    return null;
  }
}
