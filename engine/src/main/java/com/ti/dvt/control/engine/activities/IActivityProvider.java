/*
 * Supplies a sorted set of activities, a separate sorted set from getUseCaseActivities, and a list
 * of actions.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.control.engine.types.IAction;

import java.util.ArrayList;
import java.util.TreeSet;

public interface IActivityProvider
{
	public abstract TreeSet<IActivity> getActivities();

	public abstract TreeSet<IActivity> getUseCaseActivities();

	public abstract ArrayList<IAction> getActions();
}
