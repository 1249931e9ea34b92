package com.ti.dvt.control.engine.types.properties;

/**
 * Property Proxy representing a string value
 * 
 *
 */
public interface IStringPropertyProxy extends IGenericsPropertyProxy<String> {

	/**
	 * Gets the string value of the property
	 * @return string value
	 */
	public String getValue();

	/**
	 * Sets the string value of the property to something specific
	 * @param newValue - new string value of the property
	 */
	public void setValue(String newValue);
	
	/**
	 * Gets a list of all the sample values for this string property.
	 * This is useful for a set enumeration type list of strings where
	 * a modifiable combo like control would work nicely together.
	 *
	 * @return list of predetermined values representing the sample values
	 */
	public String[] getAllowedValues();
}
