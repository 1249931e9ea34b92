/*
 * Serves as a shared registry and reflection helper for the control engine. get() hands out one
 * lazily created instance, and setActivityProviderList fills its activity provider lists once.
 * addConfigDialogClass maps names to classes, which getConfigDialog turns into cached instances
 * through their public no-argument constructors. The static execute overloads all end in one that
 * finds a public method by name and parameter types and invokes it reflectively.
 * ControlEngineInitialize either hands itself to a registered dialog or waits until
 * ActivityManager reports no activities being added, and handleException logs errors with the
 * first useful message from the cause chain.
 */
package com.ti.dvt.control.engine.core;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivityProvider;
import com.ti.dvt.control.engine.activities.IActivityProviderList;
import com.ti.dvt.control.engine.activities.controlxml.AnalysisFeatureActivityProvider;
import com.ti.dvt.control.engine.activities.controlxml.DataProviderActivityProvider;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.IExecute;
import com.ti.dvt.control.engine.types.IRun;
import com.ti.dvt.datamodel.ui.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ControlEngine {
	
	//data
	private static class Nested {
		/**
		 * Created when Nested is first loaded, which happens on the first get() call, so every
		 * call returns this same object.
		 */
		static final ControlEngine m_controlEngine = new ControlEngine();
	}

	//////////////////////////////////////////////////////////////////////////////////
	// Initialization block
	
	public static ControlEngine get() { 
		return Nested.m_controlEngine; 
	}
	
	//data
	public ArrayList<IActivityProvider> m_activityProviders = 
									new ArrayList<IActivityProvider>();
	public ArrayList<Class<?>> m_activityProviderClasses = 
								new ArrayList<Class<?>>();
	public ArrayList<String> m_taskClasses = 
								new ArrayList<String>();
	
	//methods
	public ControlEngine() {
	}
	
	/**
	 * Each list is filled only while empty, so once providers are registered, later provider lists
	 * are ignored and the two built-in provider classes are added only once.
	 */
	public static void setActivityProviderList(IActivityProviderList 
									activityProviderList) {
		if (get().m_activityProviders.size() == 0)
			for (IActivityProvider activityProvider : 
						activityProviderList.getActivityProviders())
				get().m_activityProviders.add(activityProvider);
		if (get().m_activityProviderClasses.size() == 0) {
			get().m_activityProviderClasses.add(DataProviderActivityProvider.class); 
			get().m_activityProviderClasses.add(AnalysisFeatureActivityProvider.class); 
		}
	}
	
	public void addConfigDialogClass(String strName,
									Class<?> configDialogClass) {
		// A later call with the same name replaces the class, but a dialog already cached by
		// getConfigDialog under that name is kept.
		m_configDialogClasses.put(strName, configDialogClass);
	}
	
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	// get/execute block
	
	/**
	 * Exception raised by the control engine
	 */
	public static class ControlEngineException extends Exception
	{
		private static final long serialVersionUID = -3719458921244696142L;

		public ControlEngineException(final String message) {
	        super(message);
	    }

	    public ControlEngineException(final String message, final Throwable cause) {
	        super(message, cause);
	    }
	}
	
	private HashMap<String, Class<?>> m_configDialogClasses = 
			new HashMap<String, Class<?>>();
	private HashMap<String, Object> m_configDialogs = new HashMap<String, Object>();
	
	/**
	 * Returns null when objClass is null or when any caught construction failure occurs; such
	 * failures are only logged.
	 */
	protected Object getObject(Class<?> objClass) {
		Object object = null;
		if (objClass != null) {
			try {
				Constructor<?> constructor = objClass.getConstructor();
				object = constructor.newInstance();
			} catch (SecurityException e) {
				Logger.error("Error in product class path: ", e);
			} catch (NoSuchMethodException e) {
				Logger.error("Error in product class path: ", e);
			} catch (IllegalArgumentException e) {
				Logger.error("Error in product class path: ", e);
			} catch (InstantiationException e) {
				Logger.error("Error in product class path: ", e);
			} catch (IllegalAccessException e) {
				Logger.error("Error in product class path: ", e);
			} catch (InvocationTargetException e) {
				Logger.error("Error in product class path: ", e);
			}
		}
		
		return object;
	}
	
	/**
	 * Creates the dialog on first request and reuses it afterwards; a null result is stored as
	 * well, and because the map then returns null again, the next call retries creation.
	 */
	public Object getConfigDialog(String strName) {
		Object configDialog = m_configDialogs.get(strName);
		
		if (configDialog == null) {
			configDialog = getNewConfigDialog(strName);
			
			m_configDialogs.put(strName, configDialog);
		}
		
		return configDialog;
	}
	
	public Object getNewConfigDialog(String strName) {
		return getObject(m_configDialogClasses.get(strName));
	}
	
	/**
	 * With a null parameter both arrays become null, which getMethod and invoke treat as no
	 * parameters, so a no-argument execute method is called instead.
	 */
	public static boolean execute(Object objExecute, 
			Class<?> objExecuteClass, Object objExecuteParam) throws Exception {
		return execute(objExecute, 
						(objExecuteParam != null) ? 
							new Class<?>[]{objExecuteClass} : null,
						(objExecuteParam != null) ? 
							new Object[]{objExecuteParam} : null);
	}
	
	public static boolean execute(Object objExecute, 
			Class<?>[] objExecuteClasses, Object[] objExecuteParams) throws Exception {
		return execute("execute", objExecute, 
				objExecuteClasses, objExecuteParams);
	}
	
	public static boolean execute(String strMethod, 
			Object objExecute, 
			Class<?> objExecuteClass, Object objExecuteParam) throws Exception {
		return execute(strMethod, objExecute, 
				(objExecuteParam != null) ? 
						new Class<?>[]{objExecuteClass} : null,
				(objExecuteParam != null) ? 
						new Object[]{objExecuteParam} : null);
	}
	
	public static boolean execute(String strMethod, 
					Object objExecute) throws Exception {
		boolean bExecuted = false;
		if (objExecute != null) {
			Method executeMethod;
			executeMethod = objExecute.getClass().getMethod(strMethod);
			executeMethod.invoke(objExecute);
			bExecuted = true;
		}
		return bExecuted;
	}
	
	/**
	 * The parameter type is the runtime class of objExecuteParam, so the target needs a public
	 * execute method declared with exactly that class, not a supertype or IExecute.
	 */
	public static boolean execute(Object objExecute, 
					IExecute objExecuteParam) throws Exception {
		return execute("execute", objExecute, 
				(objExecuteParam != null) ? 
					new Class<?>[]{objExecuteParam.getClass()} : null,
				(objExecuteParam != null) ? 
					new Object[]{objExecuteParam} : null);
	}
	
	/**
	 * Returns false only for a null target; lookup failures and exceptions raised inside the
	 * invoked method propagate, the latter wrapped in InvocationTargetException.
	 */
	public static boolean execute(String strMethod, 
					Object objExecute, 
					Class<?>[] objExecuteClasses, Object[] objExecuteParams) throws Exception {
		boolean bExecuted = false;
		if (objExecute != null) {
			Method executeMethod;
			executeMethod = objExecute.getClass().getMethod(strMethod, objExecuteClasses);
			executeMethod.invoke(objExecute, objExecuteParams);
			bExecuted = true;
		}
		return bExecuted;
	}

	/////////////////////////////
	//Initialization block
	
	//waits until no activities are being added any more
	protected static class ControlEngineInitializationThread implements IRun {
		
		//methods
		
		@Override
		public void run() {
			// Polls every 2.5 seconds; an interrupt is printed and the wait continues, so the loop
			// ends only when the count reaches zero.
			while (ActivityManager.get().numActivitiesAdding() > 0) {
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	public static class ControlEngineInitialize extends ConfigWidget 
											implements IExecute {

		//data 
		private Object m_controlEngineInitialize = null;
		
		//methods
		@Override
		public void execute() throws Exception {
			// The dialog registered under this class's name is kept once found; while none is
			// registered, the lookup repeats on every call.
			if (m_controlEngineInitialize == null)
				m_controlEngineInitialize = ControlEngine.get().getConfigDialog
									(ControlEngineInitialize.class.getName());
			if (m_controlEngineInitialize != null)
				ControlEngine.execute(m_controlEngineInitialize, this);
			else
				IRun.Run.syncRun(new ControlEngineInitializationThread());
		}
	}

	/////////////////////////////
	//Error block
	
	public static void handleError(String strMessage) {
		Logger.error(strMessage);
	}
	
	/**
	 * For example, a wrapper with no message around a cause reading disk full logs the prefix plus
	 * ": disk full", and a chain with no non-blank message logs the prefix plus ".". The logger
	 * receives the original exception, not the cause whose message was used.
	 */
	public static void handleException(String strPrefix, Throwable ex) {
		String strSuffix = null;
		Throwable excep = ex;
		
		strSuffix = excep.getMessage();

		//use the first non-empty message found along the cause chain
		while (strSuffix == null || 
			strSuffix.trim().length() == 0) {
			excep = excep.getCause();
			if (excep != null)
				strSuffix = excep.getMessage();
			else
				break;
		}
		
		if (strSuffix != null && strSuffix.trim().length() > 0)
			strSuffix = ": " + strSuffix;
		else
			strSuffix = ".";
		
		Logger.error(strPrefix + strSuffix, ex);
	}

}
