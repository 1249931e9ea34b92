package com.ti.dvt.control.engine.types.properties;

/** 
 * The <b>IAdaptable</b> is an interface that allows to do interface specific casting on objects.
 * 
 *
 */
public interface IAdaptable {

	/**
	 * Gets the adapter.
	 *
	 * @param clazz the clazz
	 * @return the adapter
	 */
	public Object getAdapter(Class<?> clazz);
}
