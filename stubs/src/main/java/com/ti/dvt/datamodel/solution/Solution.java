/*
 * Stand-in solution: a plain text file, one data processor a line, "name" or
 * "name=fully.qualified.Class" (a DataProcessor subclass with a (String name) constructor); blank
 * lines and # comments are skipped. The default class is the stand-in DataProcessor.
 */
package com.ti.dvt.datamodel.solution;

import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.DataProcessor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Solution {

    private final File m_file;
    private final DataModel m_dataModel = new DataModel();
    private final AnalysisSession m_session;
    private boolean m_bClosed = false;

    public Solution(File file, AnalysisSession session) throws IOException {
        m_file = file;
        m_session = session;
        for (String line : Files.readAllLines(file.toPath())) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            int index = line.indexOf('=');
            String name = index < 0 ? line : line.substring(0, index).trim();
            try {
                Class<?> type = index < 0 ? DataProcessor.class : Class.forName(line.substring(index + 1).trim());
                m_dataModel.addProcessor((DataProcessor) type.getConstructor(String.class).newInstance(name));
            } catch (ReflectiveOperationException e) {
                throw new IOException("Bad data processor in " + file + ": " + line, e);
            }
        }
    }

    /**
     * The solution's name: its file name without folder and extension.
     */
    public String getName() {
        String name = m_file.getName();
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public File getFile() {
        return m_file;
    }

    public DataModel getDataModel() {
        return m_dataModel;
    }

    public AnalysisSession getAnalysisSession() {
        return m_session;
    }

    public boolean isClosed() {
        return m_bClosed;
    }

    public void close() {
        m_bClosed = true;
        SolutionManager.getDefault().remove(this);
    }

    @Override
    public String toString() {
        return getName() + (m_bClosed ? " (closed)" : "") + " " + m_dataModel;
    }
}
