/*
 * Stand-in for the host's solution manager: the open solutions and the active one.
 */
package com.ti.dvt.datamodel.solution;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SolutionManager {

    private static final SolutionManager s_default = new SolutionManager();

    private final ArrayList<Solution> m_solutions = new ArrayList<Solution>();
    private int m_activeIndex = -1;

    public static SolutionManager getDefault() {
        return s_default;
    }

    public boolean canOpenMultiSolution() {
        return true;
    }

    /**
     * Opens the solution file and makes it active; null when the file is missing or unreadable.
     */
    public synchronized Solution openSolution(String path) {
        File file = new File(path);
        if (!file.isFile())
            return null;
        try {
            Solution solution = new Solution(file, null);
            m_solutions.add(solution);
            m_activeIndex = m_solutions.size() - 1;
            return solution;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The index of the open solution of that name (without folder and extension), or -1.
     */
    public synchronized int findSolution(String name) {
        for (int i = 0; i < m_solutions.size(); i++)
            if (m_solutions.get(i).getName().equals(name))
                return i;
        return -1;
    }

    public synchronized void setActiveSolIndex(int index) {
        m_activeIndex = index;
    }

    public synchronized Solution getActiveSolution() {
        return m_activeIndex >= 0 && m_activeIndex < m_solutions.size() ? m_solutions.get(m_activeIndex) : null;
    }

    synchronized void remove(Solution solution) {
        Solution active = getActiveSolution();
        m_solutions.remove(solution);
        m_activeIndex = m_solutions.indexOf(active);
    }
}
