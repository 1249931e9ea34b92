/*
 * Control-file provider for data providers: it registers only the default .control.xml suffix,
 * scans the directories that AnalysisRegistry names, and reports no use case activities.
 */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.analysis.framework.AnalysisRegistry;
import com.ti.dvt.control.engine.activities.IActivity;

import java.util.TreeSet;

public class DataProviderActivityProvider extends ControlXMLActivityProvider
{
    public DataProviderActivityProvider()
    {
        // Must come before setPath, whose immediate scan reads the suffix map.
        setSearchSuffix(null);

        setPath(AnalysisRegistry.getDataProviderLibraryDirs());
    }

    @Override
    public TreeSet<IActivity> getUseCaseActivities() {
        //DataProviders do not contain use case activities
        return null;
    }
}
