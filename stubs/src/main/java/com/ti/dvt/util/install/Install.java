/*
 * Stand-in for the host's install locations (the host framework is not to be had). Each directory
 * comes from a system property and ends with the file separator; unset, a folder under the temp
 * folder is used: dvt.install.dir, dvt.base.dir, dvt.user.dir, dvt.workspace.dir.
 */
package com.ti.dvt.util.install;

import java.io.File;

public class Install {

    private static String getDirectory(String key, String defaultFolder) {
        String dir = System.getProperty(key);
        if (dir == null || dir.trim().length() == 0) {
            dir = System.getProperty("java.io.tmpdir") + File.separator + "dvt" + File.separator + defaultFolder;
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    public static String getInstallDirectory() {
        return getDirectory("dvt.install.dir", "install");
    }

    public static String getBaseDirectory() {
        return getDirectory("dvt.base.dir", "base");
    }

    public static String getUserDirectory() {
        return getDirectory("dvt.user.dir", "user");
    }

    public static String getWorkspaceDVTDirectory() {
        return getDirectory("dvt.workspace.dir", "workspace");
    }
}
