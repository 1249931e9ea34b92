package com.ti.dvt.control.engine.types.properties;

/**
 * A collection of PropertyProxy's.
 * 
 *
 */
public interface IPropertiesProxy extends IAdaptable {
	
	/**
	 * Gets the total number of PropertyProxy's within the collection of PropertiesProxy
	 * @return - total number of PropertyProxy's
	 */
	public int getCount();
	
	/**
	 * Gets a specific PropertyProxy on a particular index
	 * @param index - index of the PropertyProxy that we're looking for
	 * @return PropertyProxy on this index
	 */
	public IPropertyProxy getItem(int index);
	
	/**
	 * Due to complex timing mechanisms after a certain operation completes or a change event, 
	 * there is a need to allow the UI to commit any changing values to their origin immediately.
	 * This sustains the listing of properties and their respective values, and supports 
	 * host based syncing.
	 */
	public void explicitCommit();
}
