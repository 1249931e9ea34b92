/*
 * Stand-in for the host's analysis registry: the library folders come from the system properties
 * dvt.dataprovider.dirs and dvt.analysisfeature.dirs (path-separator lists); unset, a folder under
 * the base directory.
 */
package com.ti.dvt.analysis.framework;

import com.ti.dvt.util.install.Install;

import java.io.File;

public class AnalysisRegistry {

    private static String getDirs(String key, String defaultFolder) {
        String dirs = System.getProperty(key);
        return (dirs != null && dirs.trim().length() > 0) ? dirs : Install.getBaseDirectory() + defaultFolder;
    }

    public static String getDataProviderLibraryDirs() {
        return getDirs("dvt.dataprovider.dirs", "dataproviders");
    }

    public static String getAnalysisFeatureLibraryDirs() {
        return getDirs("dvt.analysisfeature.dirs", "analysisfeatures");
    }

    /**
     * Finds the file named fileName anywhere below the library folders, or null.
     */
    static File findLibraryFile(String fileName) {
        String dirs = getDataProviderLibraryDirs() + File.pathSeparator + getAnalysisFeatureLibraryDirs();
        for (String dir : dirs.split(File.pathSeparator)) {
            File file = findFile(new File(dir.trim()), fileName);
            if (file != null)
                return file;
        }
        return null;
    }

    private static File findFile(File dir, String fileName) {
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        for (File file : files) {
            File found = file.isDirectory() ? findFile(file, fileName)
                    : (file.getName().equals(fileName) ? file : null);
            if (found != null)
                return found;
        }
        return null;
    }
}
