/*
 * Stand-in for the host IDE. Its CPUs come from the system property dvt.cpus,
 * "name:family:subfamily,..." (numbers in decimal or 0x hex).
 */
package com.ti.dvt.ideadapter;

public class IDE {

    private String m_currentDirectory;

    public IDECPU getCPUByName(String name) {
        String cpus = System.getProperty("dvt.cpus", "");
        for (String cpu : cpus.split(",")) {
            String[] fields = cpu.trim().split(":");
            if (fields.length == 3 && fields[0].equals(name.trim())) {
                return new IDECPU(fields[0], Integer.decode(fields[1]), Integer.decode(fields[2]));
            }
        }
        return null;
    }

    public void setCurrentDirectory(String currentDirectory) {
        m_currentDirectory = currentDirectory;
    }

    @Override
    public String toString() {
        return "IDE[current directory " + m_currentDirectory + "]";
    }
}
