/*
 * Stand-in for a host CPU description: a name, a family and a subfamily.
 */
package com.ti.dvt.ideadapter;

public class IDECPU {

    private final String m_name;
    private final int m_family;
    private final int m_subFamily;

    public IDECPU(String name, int family, int subFamily) {
        m_name = name;
        m_family = family;
        m_subFamily = subFamily;
    }

    public int getCPUFamily() {
        return m_family;
    }

    public int getCPUSubFamily() {
        return m_subFamily;
    }

    @Override
    public String toString() {
        return m_name;
    }
}
