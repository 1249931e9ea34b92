package com.ti.dvt.control.engine.types.properties.util;

import java.util.ArrayList;

/**
 * Result class of PropertiesCompare
 * Contains info of differences between two PropertiesProxies
 * - name
 * - value
 * - added
 * - removed
 * Additional nested children of difference list is available if found
 * 
 *
 */
public class PropertyDifference  {
	protected String name;
	protected Object srcValue;
	protected Object refValue;
	/**
	 * When both flags are false, the entry records a value change or a node holding changed
	 * children.
	 */
	protected boolean added = false;
	protected boolean removed = false;
	protected ArrayList<PropertyDifference> children=new ArrayList<PropertyDifference>();
	
	/**
	 * Get the name of the PropertyProxy which represents this object
	 * @return name of the property
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name of the PropertyProxy which represents this object
	 * @param s name of the property
	 */
	public void setName(String s) {
		name = s;
	}

	/**
	 * Do srcValue and refValue compare to be the same?
	 * Invoke equals of srcValue and refValue
	 * 
	 * @return true if both values are the same
	 */
	public boolean isValueSame() {
		// Two nulls are the same; a null source against a non-null reference is not.
		if (srcValue == refValue)
			return true;
		
		if (srcValue != null)
			return srcValue.equals(refValue);
		
		return false;
	}
	
	public boolean getAdded() {
		return added;
	}
	
	public void setAdded(boolean add) {
		this.added = add;
	}
	
	public boolean getRemoved() {
		return removed;
	}
	
	public void setRemoved(boolean remove) {
		this.removed = remove;
	}
	
	public Object getSrcValue() {
		return srcValue;
	}
	
	public void setSrcValue(Object val) {
		srcValue = val;
	}
	
	public Object getRefValue() {
		return refValue;
	}
	
	public void setRefValue(Object val) {
		refValue = val;
	}
	
	/**
	 * Returns the live list, so changes to it affect this object.
	 */
	public ArrayList<PropertyDifference> getChildDifferences() {
		return children;
	}
	
	/**
	 * Null clears the current list, so children is never null. A non-null list is stored as given,
	 * not copied.
	 */
	public void setChildDifferences(ArrayList<PropertyDifference> list) {
		if (list == null)
			children.clear();
		else
			children = list;
	}
	
	/**
	 * Null is ignored, so populateDiff results for null nodes drop out.
	 */
	public void addChildDifference(PropertyDifference diff) {
		if (diff == null)
			return;
		children.add(diff);
	}
}
