package com.ti.dvt.control.engine.types.properties;

/**
 * Property Proxy representing a boolean value
 * 
 *
 */
public interface IBooleanPropertyProxy extends IGenericsPropertyProxy<Boolean> {

	/**
	 * Gets the boolean value
	 * 
	 * @return True/False whatever maps to the value of the boolean property
	 */
	public boolean getValue();

	/**
	 * Sets the boolean value
	 * 
	 * @param newValue - either true or false as the value of the boolean property
	 */
	public void setValue(boolean newValue);
}
