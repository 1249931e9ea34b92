/*
 * Keeps the provider's activity set in step with control files found under one or more
 * directories. setPath canonicalizes a list of paths joined by the path separator and calls
 * refreshActivities. refreshActivities walks each root with scanPath, which recurses into
 * subdirectories. scanPath passes each file whose name ends with a registered suffix to
 * addControlFileActivity, but only when the file's modification time differs from the one recorded
 * in m_pathFileMap. addControlFileActivity builds the activity either by decoding a sibling
 * properties.xml with XMLDecoder or through the suffix class's File constructor. After the walk,
 * cleanUpActivities drops activities whose files are gone. setSearchSuffix must run before
 * setPath, because the scan reads m_searchSuffix.
 */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.ActivityProvider;
import com.ti.dvt.control.engine.activities.IActivity;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public abstract class ControlXMLActivityProvider extends ActivityProvider {
    /**
     * Minimum gap between scans in milliseconds; refreshActivities ignores calls that come sooner,
     * so a scan that ends at 10000 blocks further scans until the current time exceeds 11000.
     */
    private static final long REFRESH_TIME = 1000; // 1 sec

    // xml file extension
    protected static final String CONTROL_PRE_SUFFIX = ".control.";
    private static final String CONTROL_XML_SUFFIX   = ".control.xml";
    private String             m_path                = "";
    /**
     * Maps an absolute file path to the lastModified value seen when its activity was last built;
     * a missing or different value makes scanPath rebuild the activity, and cleanUpActivity
     * removes the entry once the file disappears.
     */
    private HashMap<String, Long>           m_pathFileMap         = new HashMap<String, Long>();
    /**
     * Stays set for the whole scan. scanPath reaches getActivities through findActivityByFilePath,
     * and cleanUpActivities calls getActivities too, so without this flag the re-entrant call on
     * the same thread, which synchronized allows, would start a nested scan.
     */
    private boolean            m_bRefreshing         = false;
    /**
     * Maps a file-name ending to the activity class whose File constructor builds it; both the
     * file filter in scanPath and addControlFileActivity test every entry.
     */
    private HashMap<String/* suffix */, Class<?> /* activity class */> m_searchSuffix = new HashMap<String, Class<?>>();

    /**
     * Static, so every provider instance shares them; the XMLDecoder listener sets them during a
     * properties.xml restore, and addControlFileActivity reads bRestoreFailed right after
     * decoding.
     */
    protected static boolean bRestoreFailed = false;
    protected static Exception restoreException = null;

    /**
     * Time in milliseconds when the last scan finished; the initial zero lets the first call scan
     * at once.
     */
    private long 			   m_nRefreshTime		= 0;

    public ControlXMLActivityProvider() {
    }

    public String getPath() {
        return m_path;
    }

    protected void setPath(String path) {
        m_path = ""; //$NON-NLS-1$ 
        // Entries are split on the platform path separator and rejoined in canonical form, so on
        // Linux "a:./b" becomes two absolute paths resolved against the working directory; an
        // entry whose getCanonicalPath throws IOException adds no path text.
        String[] paths = path.split(File.pathSeparator);
        for (String pathString : paths) {
            if (m_path.length() > 0)
                m_path += File.pathSeparatorChar;
            try {
                m_path += (new File(pathString)).getCanonicalPath();
            } catch (IOException e) {
            }
        }
        // Scans at once, unless a scan finished less than REFRESH_TIME ago, in which case this
        // call does nothing.
        refreshActivities();
    }

    @Override
    public TreeSet<IActivity> getActivities() {
        // Every read goes through refreshActivities first, so callers see added, changed or
        // deleted files at most one cooldown late.
        refreshActivities();
        return super.getActivities();
    }

    protected void setSearchSuffix(HashMap<String, Class<?>> searchSuffix) {
        // The .control.xml mapping is always present; caller entries are added after it, so a
        // caller map that uses the same key replaces its class.
        m_searchSuffix.put(CONTROL_XML_SUFFIX, ControlXMLActivity.class);
        if (searchSuffix != null)
            m_searchSuffix.putAll(searchSuffix);
    }



    /**
     * Depth-first walk: the files of a directory are handled before its subdirectories are visited
     * recursively.
     */
    protected void scanPath(File abstractPath) {
    	if (!abstractPath.exists()) {
    		// nonexistent parts of the tree are skipped entirely
    		return;
    	}

        // scan all sub-directories
        File[] directories = abstractPath.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return true;
                } else
                    return false;
            }
        }); //end directories

        // scan current dir
        File[] files = abstractPath.listFiles(new FilenameFilter() {
            // Accepts a name that ends with any registered suffix; with an empty suffix map, no
            // name is accepted.
            public boolean accept(File dir, String name) {
                for (Map.Entry<String, Class<?>> searchSuffix : m_searchSuffix.entrySet()) {
                    if (name.endsWith(searchSuffix.getKey()))
                        return true;
                }
                ; //end suffix loop
                return false;
            }
        }); //end files

        // not a readable directory
        if (directories == null || files == null) {
            return;
        }

        // On a 64-bit Linux JVM, as reported by os.name and sun.arch.data.model, files whose
        // lower-cased names contain any of the three listed markers are skipped before the
        // timestamp check, so they never get an activity.
        String os = System.getProperty("os.name");
        String model = System.getProperty("sun.arch.data.model");
        boolean is_linux64 = (os.toLowerCase().contains("linux") && model.equals("64"));

        // process all files discovered during scan of current
        for (File file : files) {
        	
        	/* Skip unsupported DPs */
        	if (is_linux64) {
        		String lowercase_file_name = file.getName().toLowerCase();
        		if (lowercase_file_name.contains("codecoverage") ||
        			lowercase_file_name.contains("open_binary_file") || 
        			lowercase_file_name.contains("open_csv_file")) {
        			continue;
        		}
        	}
        	
        	// A directory whose name ends with a suffix also passes the filter; this check keeps
        	// it out of activity creation.
        	if (file.isFile()) {
        		// check mapppings of previous control file importers
        		Long lastModified = m_pathFileMap.get(file.getAbsolutePath());

        		// did we find a new control file
        		if ((null == lastModified) || (!lastModified.equals(file.lastModified()))) {
    				// find previous activity for this file and remove it
                    IActivity existingActivity = findActivityByFilePath(file.getAbsolutePath());
                    if (existingActivity != null) {
                        removeActivity(existingActivity);
                    }
                    // create new ControlFileActivity (and its properties file cache if appropriate).
        			addControlFileActivity(file);
        			// The entry is stored even when addControlFileActivity created nothing, so
        			// that file is tried again only after its timestamp changes.
        			m_pathFileMap.put(file.getAbsolutePath(), file.lastModified());        			
        		} 
        	}
        }// end file loop

        // recursively process directories
        for (File directory : directories) {
            scanPath(directory);
        }
        ; // end path loop
    }

    /**
     * Tries each suffix entry the file name ends with. If a properties.xml sits in the same
     * directory, that file is decoded instead of using the suffix class; otherwise the class's
     * public File constructor is invoked. A failure in one attempt is printed, and that entry is
     * skipped with continue.
     */
    protected void addControlFileActivity(File file) {
        // create a new file Activity
        for (Map.Entry<String, Class<?>> searchSuffix : m_searchSuffix.entrySet()) {
            if (file.getName().endsWith(searchSuffix.getKey())) {
                //Check to see if we have a properties.xml
                Object activity = null;
                File propertiesFile = new File(file.getParent() + File.separatorChar + "properties.xml");
                if(propertiesFile.exists())
                {
                    // Reset before each decode, because these static flags may still hold an
                    // earlier file's outcome.
                    bRestoreFailed = false;
                    restoreException = null;
                    try
                    {
                        // The file's directory goes to ControlFileActivity.ControlFile before
                        // decoding begins.
                        ControlFileActivity.ControlFile.setPath(file.getParent());

                        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
                                        new FileInputStream(propertiesFile)));

                        // XMLDecoder reports recoverable problems to this listener instead of
                        // throwing, so the flag is the only sign that the restored object may be
                        // incomplete.
                        decoder.setExceptionListener(
                                new ExceptionListener(){
                                    public void exceptionThrown(Exception e) {
                                        e.printStackTrace();
                                        bRestoreFailed = true;
                                        restoreException = e;

                                    }});

                        try
                        {
                            activity = decoder.readObject();
                        }
                        finally
                        {
                            // Closed in finally so the stream is released even when readObject
                            // throws.
                            decoder.close();
                        }

                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                        continue;
                    }

                    // The decoded object is kept only if it is an IActivity and the listener saw
                    // no error; its description is then cleared.
                    if((activity instanceof IActivity) && (!bRestoreFailed))
                    {
                        ((Activity)activity).setDescription("");
                    } else
                    {
                        continue;
                    }
                }
                /* For control.xml */
                else
                {
                    try {
                        // create activity using its File constructor
                        activity = searchSuffix.getValue()
                                .getConstructor(File.class)
                                .newInstance(file);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        continue;
                    }
                }
                // activity was created successfully use it
                if (activity instanceof IActivity) {
                    // When several suffixes match the same file name, one activity is added for
                    // each match.
                    addActivity((IActivity) activity);
                }
            }
        }; //end suffix for loop
    }


    /**
     * Finds the ControlFileActivity tied to the given file path.
     * @param filePath Path of file that is supposedly tied to an IActivity
     * @return found IActivity, null otherwise.
     */
    protected IActivity findActivityByFilePath(String filePath) {
        // getActivities calls refreshActivities, which returns at once during a scan because
        // m_bRefreshing is set.
        for (IActivity activity : this.getActivities()) {
            IActivity foundActivity = findActivityByFilePath(filePath, activity);
            if (foundActivity != null) {
                return foundActivity;
            }
        }
        return null;
    }

    /**
     * Depth-first: children are searched before the node itself, and only ControlFileActivity
     * nodes are compared, by the absolute path of their file.
     */
    protected IActivity findActivityByFilePath(String filePath, IActivity activity) {
        // search the children first
        for (IActivity childActivity : activity.getChildren()) {
            if (childActivity != null) {
                IActivity foundActivity = findActivityByFilePath(filePath, childActivity);
                if (foundActivity != null) {
                    return foundActivity;
                }
            }
        }

        if (activity instanceof ControlFileActivity) {
            File file = ((ControlFileActivity) activity).getFile();

            if(file == null)
                return null;
            else if (filePath.equals(file.getAbsolutePath())) {
                return activity;
            }
            return null;

        }
        return null;
    }

    /**
     * Synchronized so two threads cannot scan at once; the second thread waits and then usually
     * finds the cooldown still running.
     */
    public synchronized void refreshActivities() {
    	
    	// refresh cooldown allows this method to be called aggressively without scanning more often than the value REFRESH_TIME
    	long time = System.currentTimeMillis();
    	
        if (!m_bRefreshing && time > m_nRefreshTime + REFRESH_TIME) {
            m_bRefreshing = true;
            String[] paths = m_path.split(File.pathSeparator);
            for (String path : paths) {
                path = path.trim(); // strip whitespace around each path entry
                File abstractPath = new File(path);
                scanPath(abstractPath);
            }
            // Runs after every root has been scanned, so deletions anywhere are caught in the same
            // pass.
            cleanUpActivities();
            m_nRefreshTime = System.currentTimeMillis();	// post time of scan end so the value is not affected by throughput or speed relative to REFRESH_TIME value.
            m_bRefreshing = false;
        }                
    }

    protected void cleanUpActivities() {
        for (IActivity activity : getActivities()) {
            cleanUpActivity(activity);
        }
    }

    /**
     * Children are visited first, so nested file activities are checked even when their parent is
     * removed.
     */
    protected void cleanUpActivity(IActivity activity) {
        for (IActivity childActivity : activity.getChildren()) {
            cleanUpActivity(childActivity);
        }

        if (activity instanceof ControlFileActivity) {
            File file = ((ControlFileActivity) activity).getFile();
            if(file == null)
                return;

            if (!file.exists()) {
                removeActivity(activity);
                // Dropping the timestamp means a file recreated at the same path is treated as
                // new.
                m_pathFileMap.remove(file.getAbsolutePath());
            }
        }
    }
}
