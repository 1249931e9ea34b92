/*
 * Tracks the current analysis session and notifies registered listeners when sessions are created,
 * removed or made current. The session list itself belongs to AnalysisPlugin's default instance,
 * where this class creates and closes sessions before or after firing the matching events.
 * Listener lists are swapped for new copies rather than edited, so a notification loop keeps the
 * list it started with.
 */
package com.ti.dvt.control.engine.sessions;

import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;

import java.util.ArrayList;

public class SessionManager {

	
	/**
	 * setCurrent treats an id equal to this empty string as a request to set the current session
	 * to null.
	 */
	public static final String ALL_SESSIONS=""; //$NON-NLS-1$

	private static class Nested {
		static final SessionManager m_sessionManager = new SessionManager();
	}

	public static SessionManager get() {
		return Nested.m_sessionManager;
	}

	
	public int m_nextSessionID = 1;

	public static final String DEFAULT_SESSION_NAME = "Analysis Session"; //$NON-NLS-1$

	private AnalysisSession m_currentSession = null;

	public void dispose() {
		// Removes sessions from a copy of the list, so the loop is unaffected if closing a session
		// changes the plugin's list.
		ArrayList<AnalysisSession> oSessions = (ArrayList<AnalysisSession>) getAnalysisSessions()
				.clone();

		for (AnalysisSession oSession : oSessions) {
			removeSession(oSession);
		}
	}

	public AnalysisSession getCurrent() {
		return m_currentSession;
	}

	public interface ISessionEventListener {
		void onCurrentSessionChanged(AnalysisSession session);

		void onSessionCreated(AnalysisSession session);

		void onSessionRemoved(AnalysisSession session);
	}

	public void setCurrentSession(AnalysisSession session) {
		m_currentSession = session;
		onCurrentSessionChanged(m_currentSession);
	}

	/**
	 * Matches each session's full name; an unknown id changes nothing and fires no event.
	 */
	public void setCurrent(String sessionId) {
		if (sessionId.equals(ALL_SESSIONS)) {
			setCurrentSession(null);
			return;
		}
		for (AnalysisSession session : getAnalysisSessions()) {
			if (session.getFullName().equals(sessionId)) {
				setCurrentSession(session);
				return;
			}
		}
	}

	
	
	public ArrayList<AnalysisSession> getAnalysisSessions() {
		return AnalysisPlugin.getDefault().getAnalysisSessions();
	}
	
	public AnalysisSession createSystemSession() {
		return createSystemSession(DEFAULT_SESSION_NAME);
	}

	public AnalysisSession createSystemSession(String sessionName) {
		AnalysisSession session;

		// The default name becomes System Analysis Session, since every name gets System and a
		// space in front.
		session = AnalysisPlugin.getDefault().newSystemAnalysisSession(
				"System" + ' ' + sessionName); //$NON-NLS-1$

		onSessionCreated(session);

		return session;
	}

	public AnalysisSession createCPUSession(String sessionName) {
		AnalysisSession session = null;

		return (session);
	}

	public void removeSession(AnalysisSession session) {
		if (session == null)
			return;

		// Listeners hear of the removal before the session is closed; afterwards, only if it was
		// current, the current session becomes null and a change event with null fires.
		onSessionRemoved(session);

		// Remove Session from Analysis Controller
		AnalysisPlugin.getDefault().closeAnalysisSession(session);

		if (getCurrent() == session)
			setCurrentSession(null);
	}

	private ArrayList<ISessionEventListener> m_sessionEventListeners = new ArrayList<ISessionEventListener>();

	/**
	 * Copies, adds and swaps in the copy under the lock; the notify methods read the field without
	 * locking, so a listener added during a notification is first called by the next one.
	 */
	public synchronized void addSessionEventListener(
			ISessionEventListener listener) {
		ArrayList<ISessionEventListener> listeners = new ArrayList<ISessionEventListener>(
				m_sessionEventListeners);
		listeners.add(listener);
		m_sessionEventListeners = listeners;
	}

	public synchronized void removeSessionEventListener(
			ISessionEventListener listener) {
		ArrayList<ISessionEventListener> listeners = new ArrayList<ISessionEventListener>(
				m_sessionEventListeners);
		listeners.remove(listener);
		m_sessionEventListeners = listeners;
	}

	public void onCurrentSessionChanged(AnalysisSession session) {
		for (ISessionEventListener listener : m_sessionEventListeners) {
			listener.onCurrentSessionChanged(session);
		}
	}

	public void onSessionCreated(AnalysisSession session) {
		for (ISessionEventListener listener : m_sessionEventListeners) {
			listener.onSessionCreated(session);
		}
	}

	public void onSessionRemoved(AnalysisSession session) {
		for (ISessionEventListener listener : m_sessionEventListeners) {
			listener.onSessionRemoved(session);
		}
	}

}
