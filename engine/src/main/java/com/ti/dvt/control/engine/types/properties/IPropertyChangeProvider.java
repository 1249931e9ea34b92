package com.ti.dvt.control.engine.types.properties;

/**
 * An object that has this interface exposes and allows the ability to notify
 * impact objects that a change has transpired.
 * 
 *
 */
public interface IPropertyChangeProvider {
	
	/**
	 * Assign the listener to this collection or node
	 * @param listener - listener requesting to be called 
	 */
	public void setPropertyChangeListener(IPropertyChangeListener listener);
}
