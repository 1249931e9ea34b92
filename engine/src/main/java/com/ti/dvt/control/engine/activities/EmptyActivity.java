/*
 * Activity with only a name and a settable priority; as a parent it still counts as top level.
 */
package com.ti.dvt.control.engine.activities;

public class EmptyActivity extends Activity
{
	public EmptyActivity(){
		
	}
	
	public EmptyActivity(String parentName)
	{
		setName(parentName);
	}

	public void setPriority(int priority)
	{
		dvt_activity_priority = priority;
	}
}
