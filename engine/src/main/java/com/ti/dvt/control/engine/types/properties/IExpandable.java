package com.ti.dvt.control.engine.types.properties;

/**
 * This interface is intended to be implemented by PropertiesProxies.
 * This isolates the concern of expanding a PropertiesProxy in a PropertyView 
 * (from inside a PropertyEditor) from that of the subject 
 * provider or subject external of that PropertyView.
 */
public interface IExpandable {
	/**
	 * Sets the expansion mode of the hosting PropertiesProxy
	 * @param expand - if true, allows the hosting PropertiesProxy to expand
	 */
	public void setExpanded(boolean expand);
}
