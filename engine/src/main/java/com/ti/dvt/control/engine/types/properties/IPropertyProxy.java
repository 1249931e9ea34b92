package com.ti.dvt.control.engine.types.properties;

/**
 * Property is a property description that has a locally editable behavior.  The concept
 * Property is simply a name-value pair that has additional concatenated information.
 * 
 *
 */
public interface IPropertyProxy extends IAdaptable {
	
	/**
	 * Gets the sub property proxies below this property proxy
	 * 
	 * @return sub properties collection for this property
	 */
	public IPropertiesProxy getSubProperties();
	
	/**
	 * A property can be defined in a broader context or collection.  Thus,
	 * element values can be tied back or correlated in some direct manner.
	 * @return top level property container 
	 */
	public IPropertyProxy getParentProperty();
	
	/**
	 * Gets the friendly name of this property
	 * 
	 * @return friendly/verbose name of this property
	 */
	public String getName();
	
	/**
	 * Gets the description for this property
	 * @return verbose description of this property
	 */
	public String getDescription();
	
	/**
	 * Is this property editable and willing to have its underlying values streamed back to the 
	 * owning node or parent.
	 * 
	 * @return true if this property is editable
	 */
	public boolean editable();
	
	
	/**
	 * Is this property disabled, whether by a dependant of parent property
	 * 
	 * @return true if this property is disabled
	 */
	public boolean disabled();
	
	/**
	 * Does property proxy meet this one
	 * @param property - proxy being tested
	 * @return true if this property has the same attributes as the former
	 */
	public boolean equalTo(IPropertyProxy property);
	
	/**
	 * A property will have some value associated with it.  An object
	 * is simply stored as a collection setting, whether it is a string,
	 * number or boolean value, etc.
	 *
	 * @return object version of this property
	 */
	public Object getValueObject();
}
