/*
 * Gives access to a list of activity providers.
 */
package com.ti.dvt.control.engine.activities;

import java.util.ArrayList;

public interface IActivityProviderList
{
	public abstract ArrayList<IActivityProvider> getActivityProviders(); 
}
