/*
 * Stand-in analysis session of the host: a named session.
 */
package com.ti.dvt.analysis.framework;

public class AnalysisSession {

    private final String m_fullName;

    AnalysisSession(String fullName) {
        m_fullName = fullName;
    }

    public String getFullName() {
        return m_fullName;
    }

    @Override
    public String toString() {
        return m_fullName;
    }
}
