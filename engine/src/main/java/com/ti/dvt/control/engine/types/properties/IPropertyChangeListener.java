package com.ti.dvt.control.engine.types.properties;

/**
 * Objects wishing to be notified of a changing property value will upon registering
 * with the source node be called.
 * 
 *
 */
public interface IPropertyChangeListener {
	
	/**
	 * Property is changing but has not yet changed; the value you may get
	 * from opaque PropertyProxy is the pre-change value
	 * @param property - the Property that is changing
	 */
	public void propertyChanging(Object source, Object property);
	
	/**
	 * Property has changed; the value you get from opaque PropertyProxy
	 * is the post-change value
	 * @param property - the Property that has changed
	 */
	public void propertyChanged(Object source, Object property);
}
