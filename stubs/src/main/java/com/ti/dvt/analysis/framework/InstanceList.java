/*
 * Stand-in for the host's list of instance names: each name in use once; a taken name gets a
 * unique variant "name (2)", "name (3)"...
 */
package com.ti.dvt.analysis.framework;

import java.util.HashSet;

public class InstanceList {

    private final HashSet<String> m_names = new HashSet<String>();

    public synchronized String addInstanceName(String name) {
        if (name == null)
            return null;
        String instanceName = name;
        for (int i = 2; m_names.contains(instanceName); i++)
            instanceName = name + " (" + i + ")";
        m_names.add(instanceName);
        return instanceName;
    }

    public synchronized void removeInstanceName(String name) {
        m_names.remove(name);
    }
}
