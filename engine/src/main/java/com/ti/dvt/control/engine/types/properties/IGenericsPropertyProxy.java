package com.ti.dvt.control.engine.types.properties;

/**
 * A Generic type of Proxy that provides the ability for the PropertyEditor to 
 * set/get a specific type of object for the underlying datatype
 * 
 *
 * @param <T>
 */
public interface IGenericsPropertyProxy<T> extends IPropertyProxy {
	
	/**
	 * Gets the value as an Object
	 */
	@Override
	public T getValueObject();
	
	/**
	 * Sets the value as an Object
	 * @throws IllegalArgumentException - for reasons of incompatible conversion
	 */
	public void setValueObject(T value) throws IllegalArgumentException;
}
