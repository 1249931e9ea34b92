/*
 * Base for activities defined by a control file on disk: binding an existing file runs init and
 * create, which read the activity's name, description, icon and priority from its properties. The
 * lifecycle hooks first defer to Activity and then invoke the abstract callMethod, whose result
 * decides the boolean outcomes. setProperty remembers each property's earlier value, so setting
 * null restores it. save writes the activity as properties.xml through an XMLEncoder set up with
 * the nested persistence delegates, then runs any savehelper file found in the parent provider's
 * first path. runScript runs a script through the Rhino shell from the script's own directory.
 */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.activities.IActivityProvider;
import com.ti.dvt.control.engine.clone.ClassUtilities;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.ConfigMessage;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.util.install.Install;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.tools.shell.Main;

@SuppressWarnings("unchecked")
public abstract class ControlFileActivity extends Activity implements Serializable {

    private static final long serialVersionUID = 8255483065660658453L;
    
    /**
     * Writes a ControlFileActivity as a constructor call taking a ControlFile, followed by
     * setProperty statements for the kept properties; save registers it for the concrete class
     * through getClass().
     */
    protected static class ControlFileActivityPersistenceDelegate extends DefaultPersistenceDelegate {
        public ControlFileActivityPersistenceDelegate() {
            super(new String[] { "file" });
        }
        
        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {            
            ControlFileActivity activity = (ControlFileActivity) oldInstance;
            
            // The file name comes from the save name, e.g. save name "myAct" gives
            // "myAct.control.xml". The file also carries the activity's priority, so setFile
            // restores it on decoding.
            ControlFile file = new ControlFile(activity.getProperty("dvt.save.activity.name") + ".control.xml");
            file.setPriority(activity.getPriority());
            
            return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[] {file});
        }
        
        @Override
        protected void initialize(Class<?> type, Object oldInstance,
                Object newInstance, Encoder out) {
            ControlFileActivity activity = (ControlFileActivity) oldInstance;
            ControlFileActivity newActivity = (ControlFileActivity) newInstance;
            
            newActivity.setFile(activity.getFile());
            
            // Only keys starting with "p." are written, and String or activity values among them
            // are skipped, so p.count=3 is saved while p.label="x" is not; the base initialize is
            // not called, so no other property is copied.
            for (Map.Entry<String, Object> property : activity.getProperties()) {
                String key = property.getKey();
                Object value = property.getValue();
                
                if (!(key.startsWith("p.")) || value instanceof String || key.equals("dvt.import.executing")
                        || IActivity.class.isAssignableFrom(value.getClass())) {
                    continue;
                }
                
                // A property the encoder cannot write is reported and skipped, and the remaining
                // properties are still written.
                try {
                    out.writeStatement(new Statement(oldInstance, "setProperty", new Object[] {property.getKey(), property.getValue()}));
                } catch (Exception e) {
                    ControlEngine.handleException("Error saving activity.", e);
                }
            }
        }
    }
    
    protected static class ConfigWidgetPersistenceDelegate extends DefaultPersistenceDelegate {
        
        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            return new Expression(oldInstance, null, null, null);
        }

    }

    /**
     * Writes a ControlFile as a constructor call with its path followed by setPriority, so a
     * decoded file keeps its priority.
     */
    protected static class ControlFilePersistenceDelegate extends DefaultPersistenceDelegate {
                
        public ControlFilePersistenceDelegate() {
            super(new String[] {"pathname"});
        }
                
        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            ControlFile file = (ControlFile) oldInstance;
            return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[] {file.getPath()});
        }
        
        @Override
        protected void initialize(Class<?> type, Object oldInstance,
                Object newInstance, Encoder out) {
            ControlFile file = (ControlFile) oldInstance;
            out.writeStatement(new Statement(oldInstance, "setPriority", new Object[] {file.getPriority()}));
        }
    }
    
    
    /**
     * Writes a CPU as a getCPUByName lookup by its toString name on the IDE. That IDE is itself
     * written as IDEAdapterManager.getCurrentIDE(), so decoding resolves the CPU in whatever IDE
     * is current at that point.
     */
    protected static class IDECPUPersistenceDelegate extends DefaultPersistenceDelegate {
        
        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            IDECPU cpu = (IDECPU) oldInstance;
            return new Expression(oldInstance, IDEAdapterManager.getCurrentIDE(), "getCPUByName", new Object[] {cpu.toString()});
        }
        
    }
    

    protected static class IDEPersistenceDelegate extends DefaultPersistenceDelegate {
        
        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            return new Expression(oldInstance, IDEAdapterManager.class, "getCurrentIDE", null);
        }
        
    }
    
    /**
     * Directory of the activity file with a trailing separator, worked out once by init and
     * published as dvt.filepath.
     */
    protected String m_filePath;
    
    /**
     * Maps a property name to the value it had before its first non-null set, or to the activity
     * itself for dvt.activity; setProperty falls back to it when given null.
     */
    protected HashMap<String, Object> m_defaultProperties;
    
    private File m_file;
        
    /**
     * A File whose path may be prefixed by a one-shot static directory and which carries an
     * optional priority; save's delegates write both.
     */
    public static class ControlFile extends File {
        private static final long serialVersionUID = -3194990882569056318L;
        /**
         * Null until setPriority is called; setFile copies it to dvt.activity.priority only when
         * it has been set.
         */
        private Integer m_priority;
        /**
         * Read by the next constructor call, which then resets it to null, so one setPath call
         * affects exactly one ControlFile.
         */
        private static String m_filePath = null;
        
        public synchronized static void setPath(String path) {
            m_filePath = path;
        }
                
        /**
         * Example: after setPath("/lib"), new ControlFile("a.control.xml") has the path /lib, a
         * separator, then a.control.xml; a second new ControlFile("a.control.xml") is just
         * a.control.xml.
         */
        public ControlFile(String file) {
            super(ControlFile.m_filePath != null ? ControlFile.m_filePath + File.separatorChar + file 
                    : file);
            setPath(null);
        }
        
        public void setPriority(int priority) {
            m_priority = priority;
        }
        
        public Integer getPriority() {
            return m_priority;
        }
        
    }
    
    /**
     * A delegate stays with the encoder it is set on, so each encoder that writes an activity
     * gets them (save does).
     */
    protected static void setPersistenceDelegates(XMLEncoder encoder) {
        encoder.setPersistenceDelegate(ControlFile.class, new ControlFilePersistenceDelegate());
        encoder.setPersistenceDelegate(ConfigWidget.class, new ConfigWidgetPersistenceDelegate());
        encoder.setPersistenceDelegate(IDE.class, new IDEPersistenceDelegate());
        encoder.setPersistenceDelegate(IDECPU.class, new IDECPUPersistenceDelegate());
    }
        
    public ControlFileActivity() {
        super();
        m_defaultProperties = new HashMap<String, Object>();
    }
    
    /**
     * Unlike the no-argument constructor, this one binds the file at once, which initializes and
     * creates the activity when the file exists.
     */
    public ControlFileActivity(File file) {
        m_defaultProperties = new HashMap<String, Object>();
        setFile(file);
    }
    
    /**
     * A file that does not exist is only stored. For an existing one, init runs first so the
     * properties are in place. A ControlFile's priority, if set, then overrides
     * dvt.activity.priority before create reads it.
     */
    public void setFile(File file) {
        m_file = file;
        
        if (m_file.exists()) {
            init();
            
            if (file instanceof ControlFile) {
                Integer priority = ((ControlFile) file).getPriority();
                
                if (priority != null) {
                    setProperty("dvt.activity.priority", priority.intValue());
                }
            }
            
            create();
        }
    }
    
    /**
     * Derives m_filePath from the file's parent on first use, e.g. /x/acts/a.control.xml gives
     * /x/acts/ with the separator. With neither a path nor a file, it returns before setting
     * dvt.filepath.
     */
    protected void init() {
        super.init();
        
        if (m_filePath == null) {
            if (m_file == null) {
                return;
            }
            
            m_filePath = m_file.getParent() + File.separatorChar;
        }
        
        setProperty("dvt.filepath", m_filePath);
    }
    
    /**
     * Copies the name, description, icon and priority properties into fields before
     * Activity.create runs; a missing name is reported, but creation still goes on.
     */
    protected void create() {
        dvt_activity_name = (String) getProperty("dvt.activity.name");
        
        if (dvt_activity_name == null) {
            ControlEngine.handleException("Error in: " + getFile().getAbsolutePath(), 
                    new ControlEngine.ControlEngineException("No Activity Name"));
        }
        
        dvt_activity_description = (String) getProperty("dvt.activity.description");
        dvt_activity_icon = (String) getProperty("dvt.activity.icon");
        
        // Priority may be a Number or a numeric string: "7" becomes 7, while an unparsable string
        // such as "high" stays a String, so the field keeps its previous value.
        Object priority = getProperty("dvt.activity.priority");
        if (priority != null) {
            if (priority instanceof String) {
                try {
                    priority = Integer.parseInt((String) priority);
                } catch (NumberFormatException nfe) {
                    // just ignore
                }
            }
            
            if (priority instanceof Number) {
                dvt_activity_priority = ((Number) priority).intValue();
            }
        }
        
        super.create();
    }
        
    /**
     * The default map is copied into a new HashMap, so later setProperty calls on one activity
     * don't change the other's defaults, though the stored values are shared.
     */
    @Override
    public Object clone() {
        ControlFileActivity activity = (ControlFileActivity) super.clone();
        activity.m_defaultProperties = (HashMap<String, Object>) m_defaultProperties.clone();
        return activity;
    }
    
    public File getFile() {
        return m_file;
    }

    @Override
    protected String addInstanceName() {
        // Without a bound file, the name is returned as is and removeInstanceName does nothing, so
        // file-less activities skip the inherited naming step.
        if (m_file == null) {
            return getName();
        }
        
        return super.addInstanceName();
    }
    
    @Override
    protected void removeInstanceName() {
        if (m_file == null) {
            return;
        }
        
        super.removeInstanceName();
    }
    
    @Override
    public void setProperty(String name, Object value) {
        // Only the first non-null set of a name records a default, namely the value getProperty
        // gave just before it. Example: with priority 5, setProperty(p, 10) records 5, and a later
        // setProperty(p, null) sets 5 again. A null for a name never set non-null passes through
        // as null.
        if (value != null && !m_defaultProperties.containsKey(name)) {
            m_defaultProperties.put(name, name.equals("dvt.activity") ? this : getProperty(name));
        } else if (value == null && m_defaultProperties.containsKey(name)) {
            value = m_defaultProperties.get(name);
        }
        
        super.setProperty(name, value);
    }
    
    public void include(String filePath) {
        File file = new File(filePath);
        include(file);
    }
    
    public abstract void include(File file);
    
    protected abstract Object callMethod();
    protected abstract Object callMethod(Object initValue);
    
    @Override
    public boolean validate() {
        // Activity's check runs first, and a false from it skips the script. The script result
        // fails validation only when it is Boolean false; null or any non-Boolean value counts as
        // valid.
        if (!super.validate()) {
            return false;
        }
        
        Object bValidate = callMethod();
        
        return bValidate == null || !(bValidate instanceof Boolean) ? true 
                : ((Boolean) bValidate).booleanValue();
    }
    
    @Override
    public boolean enable() {
        if (!super.enable()) {
            return false;
        }
        
        // Same rule as validate, but the outcome is also stored in dvt_enable.
        Object bEnable = callMethod();
        
        return (dvt_enable = bEnable == null || !(bEnable instanceof Boolean) ? true
                : ((Boolean) bEnable).booleanValue());
    }
    
    @Override
    public void run() {
        // Passes true as the initial value; ControlXMLActivity's runner exposes it to the run
        // target as the string "true".
        callMethod(true);
        super.run();
    }
    
    @Override
    public void stop() {
        // Like disable, configure and reset, this invokes the script before the inherited
        // behaviour and ignores its result.
        callMethod();
        super.stop();
    }
    
    @Override
    public void disable() {
        callMethod();
        super.disable();
    }
    
    @Override
    public void configure() {
        callMethod();
        super.configure();
    }
    
    @Override
    public void reset() {
        callMethod();
        super.reset();
    }
 
    /**
     * Gives callMethod a caller named savehelper, so the savehelper target of the included file is
     * run.
     */
    protected void savehelper() {
        callMethod();
    }
    
    /**
     * Does the inherited save, then, unless the scripting system property is "true", writes
     * properties.xml and runs a savehelper. An empty name saves under the factory name to the
     * workspace DVT directory. A given name is a custom save to the user directory: it is written
     * under "~" plus the name and then moved to the final folder.
     */
    @Override
    public void save(String saveName) {
        super.save(saveName);
                
        boolean scripting = Boolean.valueOf(System.getProperty("scripting")).booleanValue();
       
        if (scripting) {
            return;
        }
        
        // The source is the first entry of the parent provider's path list split on the path
        // separator. It is where the savehelper file is looked for.
        String sourcePath = null;        
        IActivityProvider parentActivityProvider = getParentActivityProvider();
        if (parentActivityProvider != null && parentActivityProvider instanceof ControlXMLActivityProvider) {
            String path = ((ControlXMLActivityProvider)parentActivityProvider).getPath();

            if (path != null) {
                String[] paths = path.split(File.pathSeparator);

                if (paths != null && paths.length > 0) {
                    // specific support for providers containing multiple paths.
                    if (sourcePath == null) {
                        sourcePath = paths[0];   // Take first path.
                    }
                }
            }
        }

        String destPath = null;

        int priority = dvt_activity_priority; 
        
        boolean bCustomSave = false;
        
        // No Activity name provided.  Save to the workspace DVT directory.
        if (saveName == null || saveName.length() == 0) {
            saveName = getFactoryName();
            destPath = Install.getWorkspaceDVTDirectory();
        }
        // Use the activity name provided.  Prepend the ~ to indicate 
        // a User defined activity.  Save to user dir.
        else {            
            bCustomSave = true;      // This is a Custom Save.

            // A custom save first removes any save of the same name from the workspace DVT
            // directory.
            String deletePath = getSavePath(Install.getWorkspaceDVTDirectory(), saveName);
                        
            deleteSave(deletePath);
            
            destPath = Install.getUserDirectory();
            
            // Custom saves add DVT_CUSTOM_SAVE_START to the priority once. The original stays in
            // priority and is restored after the save, whether it succeeds or fails.
            if (dvt_activity_priority < DVT_CUSTOM_SAVE_START) {
                dvt_activity_priority += DVT_CUSTOM_SAVE_START;
            }
        }
        
        boolean bSaveFailed = false;
        
        Exception saveException = null;
        
        // A missing source path sends save straight to the failure branch. That happens when there
        // is no parent provider, the parent is not a ControlXMLActivityProvider, or it has no
        // path.
        if (sourcePath != null && destPath != null && saveName != null) {
            try {                    
                // The "~" prefix only shapes the destination folder, e.g. name "run1" writes to
                // the folder for "~run1". The name is then stripped back, so the saved properties
                // carry "run1".
                if (bCustomSave) {
                    saveName = "~" + saveName;
                }
                
                destPath = getSavePath(destPath, saveName);
                
                if (bCustomSave) {
                    saveName = saveName.substring(1);
                }
                
                File destPathFile = new File(destPath);
                
                if (!destPathFile.exists()) {
                    destPathFile.mkdirs();
                }
                
                // The base dir is set before the save target runs and again after it, so whatever
                // that target leaves in dvt.save.basedir is overwritten with the real destination.
                setProperty("dvt.save.basedir", destPath);
                
                callMethod();
                                                       
                setProperty("dvt.save.basedir", destPath);
                
                setProperty("dvt.activity.priority", dvt_activity_priority);
                setProperty("dvt.save.activity.name", saveName);
                
                // Keeps the part of the activity name before its last slash, e.g. "a/b/c" gives
                // "a/b". A name without a slash makes substring throw, and the catch turns that
                // into a failed save.
                String saveActivityPath = dvt_activity_name.substring(0, dvt_activity_name.lastIndexOf("/"));

                setProperty("dvt.save.activity.path", saveActivityPath);
                
                Object bEnabled = getProperty("dvt.enable");
                
                // The saved copy is written disabled and with the raised priority. Both are put
                // back from bEnabled and priority once encoding ends, or fails.
                setProperty("dvt.enable", false);
                
                try {
                    XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(
                        new FileOutputStream(destPath + File.separatorChar + 
                                "properties.xml")));
                    setPersistenceDelegates(encoder);
                    encoder.setPersistenceDelegate(getClass(), new ControlFileActivityPersistenceDelegate());
                    
                    // Encoding errors are only printed here; they don't reach the catch below and
                    // don't mark the save as failed.
                    encoder.setExceptionListener(new ExceptionListener() {
                    @Override
                        public void exceptionThrown(Exception e) {
                            e.printStackTrace();
                        }
                    });                
                    encoder.writeObject(this);
                                    
                    encoder.flush();
                    encoder.close();                
                } finally {
                    setProperty("dvt.activity.priority", priority);
                    setProperty("dvt.enable", bEnabled);
                }
                                                   
                File saveHelper = new File(sourcePath);
               
                // If sourcePath is not a readable directory, listFiles gives null, the loop
                // throws, and the save fails.
                for (File file : saveHelper.listFiles()) {
                    if (file.getName().startsWith("savehelper")) {
                        saveHelper = file;
                        break;
                    }
                }
                
                // Without a savehelper file saveHelper is still the folder, which is no file to include.
                if (saveHelper.isFile()) {           
                    
                    File file = getFile();
                    
                    Object factoryFile = getProperty("dvt.factory.activity");
                    
                    // The factory file defaults to this activity's file. It is stored relative to
                    // the install base directory behind the ${dvt.basepath} token, e.g. base
                    // /base/ and file /base/lib/a.control.xml give
                    // ${dvt.basepath}lib/a.control.xml.
                    if (factoryFile != null) {
                        file = new File(factoryFile.toString());
                    }
                    
                    URI relativeFactoryPath = new File(Install.getBaseDirectory())
                        .toURI().relativize(file.toURI());
                    
                    // Reset the factory file to reference the base install path token.
                    setProperty("dvt.factory.activity",
                                "${dvt.basepath}" + relativeFactoryPath);
                    
                    // Include the savehelper file.
                    include(saveHelper);
                    
                    // Run the savehelper target of the included file.
                    savehelper();
                }
                
                // After the savehelper runs, the final custom folder is cleared through
                // deleteCustomSave, and the "~" folder, if present, is renamed to the path it
                // returns.
                if (bCustomSave) {
                    String savePath = deleteCustomSave(saveName);
                    
                    File saveFile = new File(savePath);
                    File moveFile = new File(saveFile.getParent() + 
                            File.separatorChar + "~" + saveName);
                    
                    if (moveFile.exists()) {
                        moveFile.renameTo(saveFile);
                    }
                }
                
                dvt_activity_priority = priority;
            } catch (Exception e) {
                saveException = e;
                bSaveFailed = true;
            }
        } else {
            bSaveFailed = true;
        }
        
        if (bSaveFailed) {
            // Errors raised while reporting the failure are swallowed, so reporting cannot throw
            // out of save.
            try {                
                // Removes the partly written "~" copy of a failed custom save.
                if (bCustomSave) {
                    deleteCustomSave("~" + saveName);
                }
                
                dvt_activity_priority = priority;
                
                String errorMessage = "Save failed";
                
                // E.g. an exception with message "denied" gives "Save failed: denied", while a
                // missing source path gives "Save failed.".
                errorMessage += saveException != null ? ": " + saveException.getMessage() : ".";
                
                ConfigMessage configMessage = new ConfigMessage(errorMessage);
                configMessage.setIcon("ERROR");
                configMessage.execute();
                
                if (saveException != null) {
                    ControlEngine.handleException(errorMessage, saveException);
                }
                else {
                    ControlEngine.handleError(errorMessage);
                }
            } catch (Exception e) {
                // Nothing to do here.
            }
        }
    }
    
    @Override
    public boolean restore() {
        if (!(super.restore())) {
            return false;
        }
        
        // After a successful inherited restore, a null script result counts as restored and a
        // non-null one only if it is Boolean true; unlike validate and enable, other values fail.
        Object bRestore = callMethod();
        
        return bRestore == null ? true : (bRestore == null || !(bRestore instanceof Boolean) ? 
                false : ((Boolean) bRestore).booleanValue());
    }
    
    public void runScript(String script) {
        
        // A relative script is resolved against the activity file's folder, e.g. file
        // /w/act/a.control.xml with "init.js" runs /w/act/init.js; an absolute path is kept.
        File parentFile = getFile().getParentFile();
                                
        File scriptFile = new File(script);        
        if (parentFile != null) {
            script = scriptFile.isAbsolute() ? scriptFile.getAbsolutePath() : 
                parentFile.getAbsolutePath() + File.separatorChar + script;
        }
        
        scriptFile = new File(script);
        
        File userDir = new File(System.getProperty("user.dir"));
        // "user.dir" and the IDE's current directory are pointed at the script's directory while
        // the Rhino shell runs it, and set back to userDir after.
        System.setProperty("user.dir", scriptFile.getParent());
        
        IDEAdapterManager.getCurrentIDE().setCurrentDirectory(new File(".").getAbsolutePath());
                
        // The shell keeps every file it was given in a static list and runs the whole list on
        // each call, so the list is emptied first and the call runs this script alone.
        ((List<?>) ClassUtilities.internalValue(new Main(), "fileList")).clear();
        Main.exec(new String[] {script});
        
        IDEAdapterManager.getCurrentIDE().setCurrentDirectory(userDir.getAbsolutePath());
        System.setProperty("user.dir", userDir.getAbsolutePath()); 
    }
}
