/*
 * Stand-in for the host's property access. A data processor's properties are those the stand-in
 * processor keeps by display name; an activity's are its own properties. The activity type lives in
 * the engine, which depends on this module, so it is reached through its getProperty and
 * setProperty methods.
 */
package com.ti.dvt.datamodel.core;

import java.lang.reflect.Method;

public class DVTProperties {

    private final Object m_owner;

    public DVTProperties(IDataProcessor processor) {
        m_owner = processor;
    }

    public DVTProperties(Object activity) {
        m_owner = activity;
    }

    public Object getPropertyValue(String name) {
        try {
            if (m_owner instanceof DataProcessor)
                return ((DataProcessor) m_owner).getProperties().get(name);
            return m_owner.getClass().getMethod("getProperty", String.class).invoke(m_owner, name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void setPropertyValue(String name, Object value) {
        try {
            if (m_owner instanceof DataProcessor)
                ((DataProcessor) m_owner).getProperties().put(name, value);
            else
                m_owner.getClass().getMethod("setProperty", String.class, Object.class).invoke(m_owner, name, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public Object getPropertyValueByDisplay(String displayName) {
        return getPropertyValue(displayName);
    }

    public void setPropertyValueByDisplay(String displayName, Object value) {
        setPropertyValue(displayName, value);
    }

    /**
     * Calls the owner's public method of that name and arity, the String values converted to its
     * parameter types.
     */
    public Object execute(String methodName, Object[] values) {
        for (Method method : m_owner.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(methodName) || types.length != values.length)
                continue;
            Object[] args = new Object[values.length];
            for (int i = 0; i < values.length; i++)
                args[i] = convert(values[i], types[i]);
            try {
                return method.invoke(m_owner, args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("No method " + methodName + " with " + values.length + " parameters.");
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof String) || type == String.class || type == Object.class)
            return value;
        String text = ((String) value).trim();
        if (type == int.class || type == Integer.class)
            return Integer.decode(text);
        if (type == long.class || type == Long.class)
            return Long.decode(text);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(text);
        if (type == double.class || type == Double.class)
            return Double.valueOf(text);
        return value;
    }
}
