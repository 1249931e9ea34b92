package com.ti.dvt.control.engine.types.properties;

import com.ti.dvt.control.engine.types.properties.util.Pair;

import java.util.ArrayList;

/**
 * Property Proxy representing an integer value
 * 
 *
 */
public interface ILongPropertyProxy extends IGenericsPropertyProxy<Long> {

	/**
	 * Gets the integer value
	 * 
	 * @return the integer value of the property
	 */
	public long getValue();
	
	/**
	 * Sets the value of the integer from the typed in value
	 * @param longValue
	 */
	public void setValue(long longValue);
	
	/**
	 * Gets a list of all the supported integer values
	 * @return array of longs
	 */
	public long[] getAllowedValues();
	
	/**
	 * Gets a list of pairs of low and high values which determine a range
	 * of allowed values.
	 * 
	 * @return list of pairs of allowed ranges
	 */
	public ArrayList<Pair<Long, Long>> getAllowedRange();
}
