/*
 * Fans error, warning, info and alert messages out to every registered IErrorListener through one
 * instance created lazily on the first get() call.
 */
package com.ti.dvt.control.engine.errors;

import java.util.ArrayList;

public class ErrorLogger {

	//data
	private ArrayList<IErrorListener> m_errorListeners = new ArrayList<IErrorListener>();

	public static ErrorLogger get() { 
		return Nested.m_errorLogger; 
	}
	
	private static class Nested {
		static final ErrorLogger m_errorLogger = new ErrorLogger();
	}

	/////////////////////////////////////
	// other methods
	
	public void addErrorListener(IErrorListener errorListener) {
		// Duplicates are kept, so a listener added twice gets each message twice; removal drops
		// one occurrence.
		m_errorListeners.add(errorListener);
	}
	
	public void removeErrorListener(IErrorListener errorListener) {
		m_errorListeners.remove(errorListener);
	}
	
	public void writeError(String strError) {
		// Listeners are called in the order they were added, on the caller's thread.
		for (IErrorListener errorListener : m_errorListeners)
			errorListener.writeError(strError);
	}
	
	public void writeWarning(String strWarning) {
		for (IErrorListener errorListener : m_errorListeners)
			errorListener.writeWarning(strWarning);
	}
	
	public void writeInfo(String strInfo) {
		for (IErrorListener errorListener : m_errorListeners)
			errorListener.writeInfo(strInfo);
	}
	
	public void writeAlert(String strAlert) {
		for (IErrorListener errorListener : m_errorListeners)
			errorListener.writeAlert(strAlert);
	}
	
}
