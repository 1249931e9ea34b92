/*
 * Provides a base activity that sits in a tree of activities, holds a copy-on-write property map
 * with dependent-property expressions, and joins or leaves an analysis session. create() turns a
 * slash-separated activity name into a chain of wrapper parents, and addChild, removeChild and
 * setParent keep parent links and the ordered child sets in step while reporting changes to
 * ActivityManager. addToSession copies the activity and its ancestors, and setSession pushes the
 * session down the tree, registers instance names, checks resources through enable and, on
 * removal, prunes parents left without children. setProperty re-evaluates ${...} expressions
 * registered by addPropertyMap, and PropertyIterator hides system, engine and scripting entries
 * from getProperties. The save, export and import methods drive dialogs and manage saved
 * configuration folders.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.sessions.SessionManager;
import com.ti.dvt.control.engine.types.ConfigEdit;
import com.ti.dvt.control.engine.types.ConfigFile;
import com.ti.dvt.control.engine.types.ConfigLabel;
import com.ti.dvt.control.engine.types.ConfigMessage;
import com.ti.dvt.control.engine.types.ConfigProgress;
import com.ti.dvt.control.engine.types.ConfigWizard;
import com.ti.dvt.control.engine.types.ConfigWizardPage;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.control.engine.types.IRun;
import com.ti.dvt.control.engine.types.Status;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.util.install.Install;
import com.ti.util.File.ZipFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Convenience base class to simplify implementing an activity.
 * Activities don't have to extend this class to be an activity.  It keeps
 * name, description, icon and properties.
 */
public abstract class Activity implements IActivity
{
  /**
   * Filtering view over property entries, used by getProperties: it skips entries whose key is a
   * system property or matches engine prefixes, and entries whose value class is a scripting or
   * configuration type. It is its own Iterable, so a for-each loop over it works once; a second
   * loop over the same object continues from where the first stopped.
   */
  public static class PropertyIterator implements Iterator<Entry<String,Object>>,
                                                  Iterable<Entry<String,Object>>
  {
    /**
     * Key set of the JVM system properties, taken when the class loads; any entry whose key is in
     * it is hidden.
     */
    private static final Set<Object> m_systemProperties = System.getProperties().keySet();
    private Iterator<Entry<String,Object>> m_iterator;
    private Entry<String,Object> m_next;
    private Iterable<Entry<String,Object>> m_properties;

    public static Iterable<Entry<String,Object>> get(Iterable<Entry<String,Object>> properties)
    {
      return new PropertyIterator(properties);
    }

    public PropertyIterator(Iterable<Entry<String,Object>> properties)
    {
      m_properties = properties;
      m_iterator = m_properties.iterator();
    }

    /**
     * Looks ahead to the next entry that passes every filter and caches it in m_next, so repeated
     * hasNext calls do not advance; next() clears the cache. Values read from getProperties are
     * never null, because setProperty removes a key rather than storing null, and the class-name
     * checks below rely on that.
     */
    protected Map.Entry<String, Object> getNext()
    {
      if (m_next == null)
      {
        while (m_iterator.hasNext())
        {
          m_next = m_iterator.next();
          if (m_next == null || m_systemProperties.contains(m_next.getKey()))
          {
            m_next = null;
            continue;
          }
          String key = m_next.getKey();
          Object value = m_next.getValue();
          // Script wrapper objects are unwrapped by calling their unwrap method reflectively, so
          // the class-name checks below see the wrapped Java object. Reflection failures are only
          // printed and the wrapped value is checked as is. The returned entry still holds its
          // original value.
          if (value.getClass().getName().endsWith("NativeJavaObject"))
          {
            try
            {
              Method unwrap = value.getClass().getMethod("unwrap");
              value = unwrap.invoke(value);
            }
            catch (IllegalArgumentException e) { e.printStackTrace(); }
            catch (IllegalAccessException e) { e.printStackTrace(); }
            catch (InvocationTargetException e) { e.printStackTrace(); }
            catch (SecurityException e) { e.printStackTrace(); }
            catch (NoSuchMethodException e) { e.printStackTrace(); }
          }
          // Hidden entries: platform and framework keys such as "java.version", keys ending in
          // ".engine", the session and activity self-references that init and setSession store,
          // and values that are script objects, script functions or configuration widgets.
          if (key.startsWith("ant.") || key.startsWith("osgi.") ||
            key.startsWith("org.") || key.startsWith("java.") ||
            key.startsWith("sun.") || key.startsWith("eclipse.") ||
            key.endsWith(".engine") || key.equals("dvt.session") ||
            key.equals("dvt.activity") ||
            value.getClass().getName().startsWith("javax.script") ||
            value.getClass().getName().startsWith("org.apache") ||
            value.getClass().getName().endsWith("NativeJavaClass") ||
            value.getClass().getName().endsWith("NativeObject") ||
            value.getClass().getName().endsWith("Function") ||
            value.getClass().getName().endsWith("Undefined") ||
            value.getClass().getName().startsWith("com.ti.dvt.control.engine.types.Config") ||
            value.getClass().getName().startsWith("com.ti.dvt.control.engine.tasks.Config") ||
            value.getClass().getName().startsWith("com.ti.dvt.control.engine.tasks.types.Config")
           )
          {
            m_next = null;
            continue;
          }
          // The entry passed every filter; it stays cached in m_next until next() hands it out.
          break;
        }
      }
      return m_next;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
      if (getNext() != null)
        return true;
      return false;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Entry<String,Object> next()
    {
      // Returns the cached entry and clears the cache so the following call looks further ahead;
      // once the source is exhausted this returns null rather than throwing.
      Entry<String,Object> current = getNext();
      m_next = null;
      return current;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove()
    {
    }

    /* (non-Javadoc)
     * @see java.lang.Iterable#iterator()
     */
    public Iterator<Entry<String,Object>> iterator()
    {
      return this;
    }
  }

  // available properties list:
  protected static final String DVT_SAVEHELPER = "savehelper";
  protected static final String DVT_FACTORY_ACTIVITY = "dvt.factory.activity";

  // activity properties used to create tree of activities:
  protected boolean dvt_enable = false;
  protected String dvt_activity_name;   /* full tree category path hierarchy (e.g. Analysis/Benchmark/test/debug/hello).
                                           name must be relative not absolute (do not do the following: /Analysis/hello). */
  protected String dvt_activity_description;
  protected String dvt_activity_icon;
  /**
   * Sort key for sibling order: compareTo puts lower numbers first. Values below
   * DVT_CUSTOM_SAVE_START mark factory activities in saveAs.
   */
  protected int dvt_activity_priority = 5;
  // fields:
  private String m_factoryName;
  private String m_name;
  private String m_description;
  private String m_icon;
  /**
   * Replaced whole on every change by setProperty, so a caller already iterating an older map is
   * not disturbed.
   */
  private HashMap<String,Object> m_properties = new HashMap<String,Object>();
  /**
   * Maps a variable name to the properties that depend on it, each with the ${...} expression that
   * computes it; filled by addPropertyMap and read by setProperty.
   */
  private HashMap<String,HashMap<String,String>> m_propertyMap = new HashMap<String,HashMap<String,String>>();
  private IActivityProvider m_parentActivityProvider;
  private IActivity m_parent;
  /**
   * Ordered by compareTo (priority, then name, then identity), so lookups in it depend on name and
   * priority staying unchanged while an activity is a member; every write replaces the set rather
   * than changing it.
   */
  private TreeSet<IActivity> m_children = new TreeSet<IActivity>();
  private ArrayList<Output> m_outputChildren = new ArrayList<Output>();
  /**
   * Null while the activity is outside a session; set and cleared only through setSession.
   */
  protected AnalysisSession m_session;
  /**
   * These three lists follow the same copy-on-write rule as m_properties: adds build a new list,
   * so a list returned by a getter never changes afterwards.
   */
  private ArrayList<Configure> m_configures = new ArrayList<Configure>();
  private ArrayList<Status> m_statuses = new ArrayList<Status>();
  private ArrayList<IAction> m_actions = new ArrayList<IAction>();

  public Activity()
  {
    init();
  }

  /**
   * Initializes the activity and it's properties.
   * This is called implicitly in the constructor.
   */
  protected void init()
  {
    // Runs from the constructor, so an override of init executes before the subclass's own field
    // initializers; all of Activity's own fields are already set at this point, which setProperty
    // needs.
    setProperty("dvt.activity", this);
    // global paths:
    setProperty("dvt.installpath", Install.getInstallDirectory());
    setProperty("dvt.basepath", Install.getBaseDirectory());

    // Boolean.valueOf of the system property yields false when "scripting" is unset or is anything
    // other than "true" in any case.
    setProperty("scripting", Boolean.valueOf(System.getProperty("scripting")));

  }

  /**
   * Creates the activity.
   */
  protected void create()
  {
    // Builds the wrapper chain for dvt_activity_name: the last path segment becomes this
    // activity's name, and every earlier segment becomes an EmptyActivity parent. Does nothing
    // when the name is null.
    String[] nameHierarachy = null;
    if (dvt_activity_name != null)
    {
      // Example: "Analysis/Benchmark/hello" gives three segments; this activity is named "hello",
      // under a wrapper "Benchmark", under a wrapper "Analysis". A leading slash would produce an
      // empty first segment and so a wrapper with an empty name, which is why the name must be
      // relative.
      nameHierarachy = dvt_activity_name.split("/");
      if (nameHierarachy != null && nameHierarachy.length > 0)
      {
        String name;
        IActivity currentActivity = this,
                  prevParent = null;

        int index = nameHierarachy.length-1;
        name = nameHierarachy[index].trim();
        setName(name);
        setDescription(dvt_activity_description);
        setIcon(dvt_activity_icon);

        EmptyActivity parent;
        // Walks from the segment just above the leaf toward the root, each time wrapping the
        // activity built so far. The outermost wrapper is not stored in a field here.
        for (index--; index >= 0; index--)
        {
          name = nameHierarachy[index].trim();
          parent = new EmptyActivity(name);

          parent.setPriority(currentActivity.getPriority());  // set priority to child activitie's priority.
          parent.addChild(currentActivity);
          prevParent = parent;
          currentActivity = prevParent;
        }
      }
    }
  }
  
  @Override
  public Object clone()
  {
    try
    {
      // Object.clone is shallow, so the result shares every collection field with the original;
      // copy() replaces the ones that must differ. The checked exception is turned into an
      // unchecked InternalError so callers need no handler.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
  }

  /**
   * Gives a freshly cloned activity its own child set holding clones of the children it shared
   * with the original, recursing down the whole subtree.
   */
  protected void copyChildren(Activity activity)
  {
    TreeSet<IActivity> children = activity.m_children;
    // The clone still points at the original's child set; it is read first and then replaced, so
    // the loop below fills only the copy.
    activity.m_children = new TreeSet<IActivity>();
    for (IActivity child : children)
    {
      // setParent on the clone links it under the copy and, through addChild, adds it to the
      // copy's new child set; the recursive call then clones that child's own subtree.
      Activity childClone = (Activity)child.clone();
      childClone.setParent(activity);
      copyChildren(childClone);
    }
  }
  
  /**
   * Copies current activity (and its children).
   */
  public Activity copy()
  {
    // Copies this activity with its subtree and its whole ancestor chain. The copy gets its own
    // configures, statuses and properties, but shares the property map, the output children and
    // the actions list with the original; since those are replaced on each add, later adds to one
    // do not show in the other.
    Activity activity = (Activity)clone();
    copyChildren(activity);
    activity.m_configures = new ArrayList<Configure>();
    activity.m_statuses = new ArrayList<Status>();
    activity.m_properties = new HashMap<String,Object>(m_properties);
    activity.m_propertyMap = m_propertyMap;
    Activity child = activity, parent = (Activity)child.getParent();
    // Rebuilds the ancestor chain: each ancestor is cloned with an empty child set and receives
    // only the copied child on the path, so the new chain holds none of the original siblings.
    while (parent != null)
    {
      parent = (Activity)parent.clone();
      parent.m_children = new TreeSet<IActivity>();
      // aparently I need to do this to force children list to be updated properly:
      child.m_parent = null;
      // Clearing m_parent first makes setParent see no old parent, so it only adds the child to
      // the cloned parent and never calls removeChild on the original ancestor, which would detach
      // the original activity from its tree.
      child.setParent(parent);
      
      child = parent;
      parent = (Activity)child.getParent();
    }
    return activity;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(IActivity activity)
  {
    // Orders by priority first, so with priorities 3 and 5 the result is -2 and the 3 sorts first;
    // equal priorities fall back to the name, and equal names to identity hash codes so that two
    // distinct activities can both live in one TreeSet.
    if (activity == this)
      return 0; // the same
    // calculate priority compare:
    int priorityCompare = getPriority() - activity.getPriority();
    if (priorityCompare == 0)
    {
      // otherwise, compare by name:
      int nameCompare = getName().compareTo(activity.getName());
      if (nameCompare == 0)
        // same priority and name, but a different activity: ordered by identity, so both ways of
        // asking agree
        return System.identityHashCode(this) < System.identityHashCode(activity) ? -1 : 1;
      return nameCompare;
    }
    return priorityCompare;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#callMethod(java.lang.String)
   */
  public Object callMethod(String methodName)
  {
    return callMethod(methodName, null);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#callMethod(java.lang.String, java.lang.Object)
   */
  public Object callMethod(String methodName, Object initValue)
  {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#validate()
   */
  public boolean validate() { return true; }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#enable()
   */
  public boolean enable()
  {
    // A root activity (no activity name) is always enabled. Any other activity lists its resources
    // as a comma-separated "dvt.activity.resources" property; for each one already held by another
    // activity the user chooses between closing that holder and cancelling.
    if (dvt_activity_name == null)
    {
      // root activity - enabled automatically:
      dvt_enable = true;
      return true;
    }
    else
    {
      // check if any necessary resources are unavailable:
      Object resources = getProperty("dvt.activity.resources");
      if (resources != null && resources instanceof String && ((String)resources).length() > 0)
      {
        // Resource names are used exactly as split, without trimming, so "a, b" checks "a" and "
        // b".
        for (String resource : ((String)resources).split(","))
        {
          IActivity inUse = ActivityManager.get().getResources().get(resource);
          if (inUse != null)
          {
            // resource is in use
            ConfigMessage configMessage = new ConfigMessage();
            configMessage.setTitle("Resource already in use!");
            configMessage.setIcon("ERROR");
            String msg = resource + " is already in use. ";
            msg += "If intention is to run another analysis feature, " +
                   "this can be done by selecting the feature from the " +
                   "'Analysis' toolbar button in the log view.\n";
            msg += "Do you still want to close " + inUse.getName() +
                   " to launch " + getName() + "? ";
            configMessage.setText(msg);
            configMessage.setButtons(new String[] { "Close " + inUse.getName(), "Cancel" });
            try { configMessage.execute(); } catch(Exception e) { }
            // Cancel vetoes enabling, and setSession then keeps this activity out of the session;
            // otherwise the holder leaves its session, which releases its resources through
            // disable, and the loop goes on to the next resource.
            if (configMessage.getResult().equals("Cancel"))
              return false;
            inUse.removeFromSession();  // remove resource
          }
        }
        return true;
      }
    }
    return true;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#disable()
   */
  public void disable()
  {
    // Releases every resource that run() registered for this activity, so enable on other
    // activities no longer finds a conflict.
    ActivityManager.get().removeResource(this);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#configure()
   */
  public void configure()
  {
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#run()
   */
  public void run()
  {
    // Claims each listed resource for this activity in ActivityManager; enable() of later
    // activities checks these claims, and disable() releases them.
    Object resources = getProperty("dvt.activity.resources");
    if (resources != null && resources instanceof String)
    {
      for (String resource : ((String)resources).split(","))
        ActivityManager.get().addResource(resource, this);
    }
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#stop()
   */
  public void stop()
  {
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#reset()
   */
  public void reset()
  {
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#save()
   */
  public void save()
  {
    // Runs save(null) through IRun.Run.syncRun; the base save(String) does nothing, so the effect
    // comes from overrides.
    IRun.Run.syncRun(new IRun()
    {
      public void run()
      {
        save(null);
      }
    });
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#saveAs()
   */
  public void saveAs()
  {
    final ConfigWizard saveDialog = new ConfigWizard("Save configuration");
    saveDialog.setApplyText("Save");

    // create pages and widgets:
    ConfigWizardPage savePage = new ConfigWizardPage("Save Configuration");
    savePage.setDescription("Saved configurations are available from the menu " +
        "under Hardware Trace Analysis->User Configurations");
    saveDialog.addPage(savePage);

    ConfigLabel analysisName = new ConfigLabel("Configuration Name:");
    final ConfigEdit saveText = new ConfigEdit();
    // Factory activities get "My " in front of their factory name as a suggestion so the default
    // does not collide with the factory name rejected below; custom saves suggest their own name
    // for overwriting.
    if (dvt_activity_priority < DVT_CUSTOM_SAVE_START)
      saveText.setText("My " + getFactoryName());
    else
      saveText.setText(getFactoryName());
    savePage.addWidget(analysisName);
    savePage.addWidget(saveText);

    try
    {
      saveDialog.execute();
      if (!saveDialog.getFinished())
        return; // canceled

      final String saveName = saveText.getText();
      ConfigMessage message = null;

      // The checks run in order and stop at the first problem: empty name is an error, an existing
      // saved folder asks for overwrite, and a name equal to any factory activity under the
      // provider's activities is an error.
      if (saveName == null || saveName.length() == 0)
      {
        message = new ConfigMessage("Analysis not saved.\n" +
              "Analysis name needs to be specified.");
        message.setIcon("ERROR");
      }

      if (message == null)
      {
        // check if custom name exists:
        File savePath = new File(SAVED_ANALYSIS_PATH + saveName);
        if (savePath.exists())
        {
          message = new ConfigMessage("Analysis with this name already exists.\n" +
          "Do you want to overwrite?");
          message.setIcon("WARNING");
          message.setButtons(new String[] { "OK", "Cancel" });
        }
      }

      if (message == null)
      {
        // check if factory name exists:
        for (IActivity activity : getParentActivityProvider().getActivities())
        {
          for (IActivity plugin : activity.getActivityChildren())
            if (plugin.getPriority() < DVT_CUSTOM_SAVE_START &&
                plugin.getName().equals(saveName))
            {
              message = new ConfigMessage("Analysis not saved.\n" +
                   "Factory analysis with this name already exists.");
              message.setIcon("ERROR");
              break;
            }
          if (message != null)
            break;
        }
      }

      if (message != null)
      {
        message.setTitle("Error saving analysis.");
        message.execute();
        // An error message always aborts after being shown; the overwrite warning continues only
        // when the user pressed OK.
        if (message.getIcon() == "ERROR" ||
           !message.getResult().equals("OK"))
          return;
      }

      final ConfigProgress saveProgress = new ConfigProgress("Saving...");
      saveProgress.setProgress(10);
      saveProgress.addRun(new IRun()
      {
        public void run()
        {
          saveProgress.setProgress(5);
          save(saveName);
          saveProgress.setProgress(0);
        }
      });
      saveProgress.execute();
    }
    catch (Exception e)
    {
      // error saving.
      ControlEngine.handleException("Error saving.", e);
    }
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#save(java.lang.String)
   */
  public void save(String saveName)
  {
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#restore()
   */
  public boolean restore()
  {
    // if user doesn't want to restore, then set returnvalue=false.
    return true;
  }

  public void setSaveAndRestoreDir(String dir)
  {
    // optional override method that can be called before save and restore.
    // optional method can be called with dir argument of null.
  }

  public String getSavePath(String path, String name)
  {
    // Builds path + "CCSAnalysis" + separator + name, then optional CPU and sub-path segments. The
    // path argument must already end with a separator. Example with '/' separators: path "/ws/",
    // name "Foo", CPU family 12 and sub-family 100, sub-path "x" give
    // "/ws/CCSAnalysis/Foo/1264/x", family in decimal and sub-family in hex.
    String savePath = path +
      "CCSAnalysis" +
      File.separatorChar + name;
    Object cpuNames = getProperty("dvt.cpu.names");
    if (cpuNames != null && cpuNames instanceof String)
    {
      // Only the first name of the comma-separated "dvt.cpu.names" list is used; if the IDE does
      // not know that CPU the CPU segment is left out.
      String cpuName = cpuNames.toString().split(",")[0];
      // check if valid and then use:
      if (cpuName != null && cpuName.trim().length() > 0)
      {
        IDECPU cpu = IDEAdapterManager.getCurrentIDE().getCPUByName(cpuName);
        if (cpu != null)
          savePath += File.separatorChar +
            Integer.toString(cpu.getCPUFamily()) +
            Integer.toHexString(cpu.getCPUSubFamily());
      }
    }
    Object subPathObject = getProperty("dvt.save.subpath");
    String subPath = ((subPathObject != null) ? subPathObject.toString() : null);
    savePath += ((subPath != null)
        ? File.separatorChar + subPath.toString()
            : "");
    return savePath;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#restoreDefault()
   */
  public void restoreDefault()
  {
    // Deletes this activity's workspace save folder and then runs the reset callback stored in
    // "dvt.reset", if it is an IRun.
    String savePath = getSavePath(Install.getWorkspaceDVTDirectory(),
        getFactoryName());
    deleteSave(savePath);

    // If directory is not completely removed, then reset property:
    File save = new File(savePath);
    // If the folder still has contents the delete did not finish, so the reset property is dropped
    // and the callback below is not run.
    if (save.isDirectory() && save.list().length > 0)
      setProperty("dvt.reset", null);
    Object reset = getProperty("dvt.reset");
    if (reset instanceof IRun)
      IRun.Run.run((IRun)reset);
  }

  /**
   * Deletes a directory tree depth first, then the directory itself. The path is expected to be a
   * directory, since its listing is iterated directly.
   */
  protected static void deleteFile(File path)
  {
    if (path.exists())
    {
      File[] files = path.listFiles();
      for (File file : files)
      {
        if (file.isDirectory())
          deleteFile(file);
        else
        {
          System.gc();
          file.delete();
        }
      }
      try {
        // brief pause after deleting the contents:
        Thread.sleep(50);
      } catch (InterruptedException e) { }

      // After a successful delete, empty ancestors are removed too, climbing as long as each
      // parent is left empty; deleting /ws/CCSAnalysis/Foo/1264 can thus also remove Foo and
      // CCSAnalysis. If the directory itself cannot be deleted the climb stops.
      File parent = path.getParentFile();
      System.gc();
      if (!path.delete())
        return;

      try {
        // brief pause after deleting the directory:
        Thread.sleep(50);
      } catch (InterruptedException e) { }

      // try deleting parent if empty:
      if (parent != null && parent.exists() && parent.listFiles().length == 0)
        deleteFile(parent);
    }
  }

  protected static void deleteSave(String savePath)
  {
    deleteFile(new File(savePath));
  }

  protected static String deleteCustomSave(String name)
  {
    // this is for custom user settings
    String savePath = SAVED_ANALYSIS_PATH + name;
    deleteSave(savePath);
    return savePath;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#deleteSave()
   */
  public void deleteSave()
  {
    // Dropping the reset property first means restoreDefault only deletes files and never runs the
    // reset callback here; the custom save under the factory name is deleted afterwards.
    setProperty("dvt.reset", null);
    restoreDefault();
    // delete custom saved:
    deleteCustomSave(getFactoryName());
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#exportSave()
   */
  public void exportSave()
  {
    final ConfigFile exportDialog = new ConfigFile();
    exportDialog.setText("Export...");
    exportDialog.setPath(System.getProperty("user.home"));
    exportDialog.setFile(getName());
    exportDialog.setExtensions("*.zip");
    exportDialog.setSave(true);

    try
    {
      exportDialog.execute();
      if (!exportDialog.getFinished())
        return; // canceled

      final ConfigProgress exportProgress = new ConfigProgress("Exporting...");
      exportProgress.setProgress(10);
      exportProgress.addRun(new IRun()
      {
        public void run()
        {
          exportProgress.setProgress(5);
          exportSave(exportDialog.getFile());
          exportProgress.setProgress(0);
        }
      });
      exportProgress.execute();
    }
    catch (Exception e)
    {
      // error exporting.
      ControlEngine.handleException("Error exporting.", e);
    }
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#exportSave(java.io.File)
   */
  public void exportSave(File exportFile)
  {
    try
    {
      // Zips the custom save folder named after the factory name, the same folder that saveAs and
      // importSave use under SAVED_ANALYSIS_PATH.
      String exportPath = SAVED_ANALYSIS_PATH + getFactoryName();
      ZipFile.zip(exportPath, exportFile);
    }
    catch (FileNotFoundException e)
    {
      ControlEngine.handleException("Error exporting.", e);
    }
    catch (IOException e)
    {
      ControlEngine.handleException("Error exporting.", e);
    }
  }

  /**
   * Imports saved configurations.
   * The current activity doesn't matter.
   */
  public static void importSave()  // ask user to locate file
  {
    final ConfigFile importDialog = new ConfigFile();
    importDialog.setText("Import...");
    importDialog.setPath(System.getProperty("user.home"));
    importDialog.setExtensions("*.zip");

    try
    {
      importDialog.execute();
      if (!importDialog.getFinished())
        return; // canceled

      final ConfigProgress importProgress = new ConfigProgress("Importing...");
      importProgress.setProgress(10);
      importProgress.addRun(new IRun()
      {
        public void run()
        {
          importProgress.setProgress(5);
          importSave(importDialog.getFile());
          importProgress.setProgress(0);
        }
      });
      importProgress.execute();
    }
    catch (Exception e)
    {
      // error importing.
      ControlEngine.handleException("Error importing.", e);
    }
  }

  public static void importSave(File importFile)  // import without asking user for filename
  {
    String importSave = null;
    try
    {
      // check if file is a valid DVT zip file:
      String zipFolder = ZipFile.getZipFolder(importFile);
      // The zip's folder name becomes the saved configuration name, and it must resolve to a
      // direct or deeper entry inside SAVED_ANALYSIS_PATH before anything is written.
      if (zipFolder == null || !isSavedAnalysisFolder(zipFolder))
      {
        ControlEngine.handleError("Error importing.");
        return;
      }
      importSave = zipFolder;

      // check if exists:
      File importPath = new File(SAVED_ANALYSIS_PATH + importSave);
      // On overwrite the old folder is deleted before unzipping so no stale files remain; if
      // unzipping fails the catch block deletes the folder again so a partial import never appears
      // as a user configuration.
      if (importPath.exists())
      {
        ConfigMessage message = new ConfigMessage("Analysis with this name already exists.\n" +
            "Do you want to overwrite?");
        message.setTitle("Error importing analysis.");
        message.setIcon("WARNING");
        message.setButtons(new String[] { "OK", "Cancel" });
        message.execute();
        if (!message.getResult().equals("OK"))
          return;
      }

      // remove if already exists:
      deleteCustomSave(importSave);
      // import files:
      ZipFile.unzip(SAVED_ANALYSIS_PATH, importFile);
    }
    catch (Exception e)
    {
      // error importing.
      ControlEngine.handleException("Error importing.", e);

      // make sure to remove so that it doesn't show up as a user config:
      if (importSave != null)
        deleteCustomSave(importSave);
    }
  }

  private static boolean isSavedAnalysisFolder(String name) throws IOException
  {
    // Compares canonical paths so ".." and links are resolved before the check. The prefix carries
    // a trailing separator, so a name like "../savedX" next to a base ".../saved" is rejected, and
    // "." is rejected because it resolves to the base itself, no longer than the prefix.
    String base = new File(SAVED_ANALYSIS_PATH).getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    String path = new File(SAVED_ANALYSIS_PATH + name).getCanonicalPath();
    return path.startsWith(prefix) && path.length() > prefix.length();
  }

  /**
   * The first name ever given to setName; later renames and instance names do not change it, so
   * save, export and default paths stay stable.
   */
  protected String getFactoryName()
  {
    return m_factoryName;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getName()
   */
  public String getName()
  {
    return m_name;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#setName(java.lang.String)
   */
  public void setName(String name)
  {
    setName(name, true);
  }
  
  public void setName(String name, boolean bRefresh)
  {
    // Outputs never take part in instance naming. The old name is released only when the name
    // reference actually changes, as the existing comment explains.
    String oldName = m_name;
    // setName(getName()) registers the name an activity enters its session with: nothing of its
    // own is freed then, and freeing would release the name another instance holds.
    if (!(this instanceof Output) && m_session != null && name != m_name)
      removeInstanceName();
    m_name = name;
    if (m_factoryName == null)
      m_factoryName = m_name;
    // Inside a session the stored name is whatever the instance list returns for the requested
    // one, so it can differ from the argument.
    if (!(this instanceof Output) && m_session != null)
      m_name = addInstanceName();

    // Update view:
    if (bRefresh && !m_name.equals(oldName))
    {
      IActivity parent = getParent();
      if (parent != null)
      {
        // The parent's child set is ordered by name, so the old name is restored briefly to let
        // removeChild find this activity at its old position, and it is re-added under the new
        // name at the right position.
        name = m_name;
        m_name = oldName;

        parent.removeChild(this); // shows that name is changed
        m_name = name;
        parent.addChild(this);    // shows that name is changed
      }
    }
  }

  protected String addInstanceName()
  {
    // Root activities (no activity name) are not registered in the instance list and keep their
    // name as is; removeInstanceName skips them for the same reason.
    if (dvt_activity_name == null)
      // root analysis:
      return getName();
    else
      return ActivityManager.get().getActivityInstanceList().addInstanceName(m_name);
  }

  protected void removeInstanceName()
  {
    if (dvt_activity_name == null)
      // root analysis:
      return;
    else
      ActivityManager.get().getActivityInstanceList().removeInstanceName(m_name);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getDescription()
   */
  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(String description)
  {
    m_description = description;
  }

  public int getPriority()
  {     // property: dvt_activity_priority
    return dvt_activity_priority;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getIcon()
   */
  public String getIcon()
  {
    return m_icon;
  }

  public void setIcon(String icon)
  {
    m_icon = icon;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getProperties()
   */
  public Iterable<Entry<String,Object>> getProperties()
  {
    return PropertyIterator.get(m_properties.entrySet());
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getProperty(java.lang.String)
   */
  public Object getProperty(String name)
  {
    return m_properties.get(name);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#setProperty(java.lang.String, java.lang.Object)
   */
  public void setProperty(String name, Object value)
  {
    // Setting a null value removes the key, which is why stored values are never null. After
    // storing, every property whose expression uses this name is recomputed and set, which can
    // cascade further through setProperty.
    HashMap<String,Object> properties = new HashMap<String, Object>(m_properties);
    if (value == null)
      properties.remove(name);
    else
      properties.put(name, value);
    m_properties = properties;  // copy-on-write

    // update property map:
    HashMap<String,HashMap<String,String>> propertyMap =
      (HashMap<String,HashMap<String,String>>)getProperty("dvt.propertymap");
    // A property map stored as the "dvt.propertymap" property takes precedence over the field, so
    // maps installed by addPropertyMap and copies sharing that property stay in step.
    if (propertyMap != null)
      m_propertyMap = propertyMap;
    // now assign name to property map:
    HashMap<String,String> expressions = m_propertyMap.get(name);
    if (expressions != null)
      for (Map.Entry<String,String> expression : expressions.entrySet())
      {
        String evaluate = expression.getValue();
        String assign = expression.getKey();
        // A property whose own expression names itself is skipped so setting it does not recurse
        // into itself.
        if (assign.equals(name)) // ignore
          continue;
        // Example: with "b" mapped to "${a}/sub", setProperty("a", "x") calls setProperty("b",
        // "x/sub"). An expression without any ${...} evaluates to null, which removes the
        // dependent property.
        setProperty(assign, eval(name, value, evaluate));
      }
  }
  
  protected Object eval(String name, Object value, String evaluate)
  {
    // substitutes each ${variable} in turn:
    Object result = null;
    int index, endIndex;
    // Substitutes ${variable} occurrences one at a time, restarting from the start of the partly
    // substituted text. The changed variable takes the passed value; any other variable is read
    // with getProperty. Text before and after is trimmed.
    index = evaluate.indexOf("${") + 2;   // (ignore ${)
    endIndex = evaluate.indexOf("}");
    while (index >= 2 && endIndex > 0)
    {
      Object variable = evaluate.substring(index, endIndex);
      variable = (variable.equals(name) ?
          value :
            getProperty(variable.toString()));
      String pre = evaluate.substring(0, index-2).trim();   // exclude ${
      String post = evaluate.substring(endIndex+1).trim();  // exclude }
      // When the expression is exactly one ${variable}, the value object itself is returned, not
      // its string form, so non-string types pass through unchanged.
      if (pre.length() <= 0 && post.length() <= 0)
      {
        // exit loop when not pre and post to avoid ${${${b}}}
        result = variable;
        index = endIndex = -1;
      }
      else
      {
        // Trace for "${a}/sub" with a = "x": index 2, endIndex 3, pre "", post "/sub", result
        // "x/sub"; the next search finds no "${", index becomes 1 and the loop ends.
        result = pre + variable.toString() + post;
        evaluate = result.toString();
        index = result.toString().indexOf("${") + 2;  // (ignore ${)
        endIndex = result.toString().indexOf("}");
      }
    }
    return result;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addPropertyMap(java.lang.String)
   */
  public void addPropertyMap(String text)
  {
    // update property map:
    int index, endIndex;
    HashMap<String,HashMap<String,String>> propertyMap =
      (HashMap<String,HashMap<String,String>>)getProperty("dvt.propertymap");
    if (propertyMap != null)
      m_propertyMap = propertyMap;

    // check if file, otherwise do by string
    File file = new File(text);
    // The argument is either a file of key=expression lines or the same lines inline; an existing
    // file that cannot be read leaves the map unchanged.
    if (file != null && file.exists())
    {
      // a file holds the same lines as the string form
      try
      {
        text = new String(Files.readAllBytes(file.toPath()));
      }
      catch (IOException e)
      { /* ignore */
        return;
      }
    }
    {
      // Commas become line breaks so "b=${a}/sub,c=${a}" parses as two properties; a comma inside
      // an expression therefore also splits it.
      text = text.replaceAll(",", "\n");
      ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
      Properties properties = new Properties();
      try
      {
        properties.load(stream);
      }
      catch (IOException e)
      {
        /* ignore */
      }
      for (Map.Entry<Object,Object> entry : properties.entrySet())
      {
        String expression = entry.getValue().toString();
        // Each ${variable} in an expression registers the property under that variable, so a
        // change to any of them recomputes it. The loop cuts the text after each closing brace, so
        // each variable is stored with the expression as it stands when that variable is reached.
        for (
              index = expression.indexOf("${") + 2,
              endIndex = expression.indexOf("}");
              index >= 2 && endIndex > 0;
              index = expression.indexOf("${") + 2,
              endIndex = expression.indexOf("}")
            )
        {
          String variable = expression.substring(index, endIndex);
          HashMap<String,String> expressions = m_propertyMap.get(variable);
          if (expressions == null)
            expressions = new HashMap<String,String>();
          expressions.put(entry.getKey().toString(), expression);
          m_propertyMap.put(variable, expressions);
          expression = expression.substring(endIndex + 1);
        }
      }

      // update property:
      setProperty("dvt.propertymap", m_propertyMap);
    }
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#findActivity(java.lang.String)
   */
  public IActivity findActivity(String name)
  {
    // The base version matches only this activity's own name; addChild uses it to merge an
    // incoming activity with the same name as this one into this one.
    if (getName().equals(name))
      return this;
    return null;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getParentActivityProvider()
   */
  public IActivityProvider getParentActivityProvider()
  {
    return m_parentActivityProvider;
  }

  protected void setParentActivityProvider(IActivityProvider activityProvider)
  {
    m_parentActivityProvider = activityProvider;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getParent()
   */
  public IActivity getParent()
  {
    return m_parent;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#setParent(com.ti.dvt.control.engine.activities.IActivity)
   */
  public void setParent(IActivity parent)
  {
    // When the parent changes, m_parent is updated before the old parent's removeChild runs, so
    // removeChild sees a new parent and does not report the move as a removal. The final addChild
    // is a no-op when this activity is already a member.
    if (m_parent != parent)
    {
      IActivity oldParent = m_parent;
      if (oldParent != null)
      {
        m_parent = parent;
        // Outputs are kept in the separate output list and are linked through addOutputChild,
        // which itself calls setParent; routing them through addChild here would call
        // addOutputChild again without end.
        if (!(this instanceof Output))
          oldParent.removeChild(this);
      }
      else
        m_parent = parent;
    }
    if (m_parent != null)
      if (!(this instanceof Output))
        m_parent.addChild(this);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getChildren()
   */
  public TreeSet<IActivity> getChildren()
  {
    // A new merged set of activity and output children, built on each call.
    TreeSet<IActivity> children = new TreeSet<IActivity>();
    children.addAll(m_children);
    children.addAll(m_outputChildren);
    return children;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getActivityChildren()
   */
  public TreeSet<IActivity> getActivityChildren()
  {
    // Returns the live field, but every add and remove replaces it, so the returned set is a
    // snapshot.
    return m_children;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addChild(com.ti.dvt.control.engine.activities.IActivity)
   */
  synchronized public void addChild(IActivity activity)
  {
    if (activity instanceof Output)
      addOutputChild((Output)activity);
    else if (!m_children.contains(activity))
    {
      // An incoming activity with the same name as this one is not added itself; its children are
      // merged into this one instead, which joins wrapper chains that share a path segment.
      IActivity parentActivity = findActivity(activity.getName());
      if (parentActivity != null)
      {
        parentActivity.addChildren(activity.getChildren());
      }
      else
      {
        TreeSet<IActivity> children = new TreeSet<IActivity>(getActivityChildren()); // copy-on-write
        children.add(activity);
        m_children = children;
        // The previous parent is read before setParent to tell a new activity from one that moved,
        // which is also reported as changed. The child must be an Activity, since it is cast to
        // set its session, and it takes this activity's session, which may be null.
        IActivity parent = activity.getParent();
        activity.setParent(this);
        ((Activity)activity).setSession(m_session);
        // setSession may give the child a unique name; the set is sorted again under it. A list is
        // used because a TreeSet built from a SortedSet keeps the old order.
        m_children = new TreeSet<IActivity>(new ArrayList<IActivity>(m_children));

        if (parent == null)
          ActivityManager.get().onActivityAdded(activity);
        else
        {
          ActivityManager.get().onActivityAdded(activity);
          ActivityManager.get().onActivityChanged(activity);
        }
      }
    }
  }
  
  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addChildren(java.util.Collection)
   */
  public void addChildren(Collection<IActivity> activities)
  {
    for (IActivity activity : activities)
      addChild(activity);
  }
  
  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#removeChild(com.ti.dvt.control.engine.activities.IActivity)
   */
  synchronized public boolean removeChild(IActivity activity)
  {
    // Removes a direct child first, then an output child, and otherwise searches the subtree depth
    // first, stopping at the first successful removal. Removal is reported only when the removed
    // activity still points at this parent or at none, so a move started by setParent is not
    // reported.
    if (m_children.contains(activity))
    {
      TreeSet<IActivity> children = new TreeSet<IActivity>(getActivityChildren());
      boolean result = children.remove(activity);
      if (result)
      {
        m_children = children;
        IActivity parent = activity.getParent();
        if (parent == this || parent == null)
          ActivityManager.get().onActivityRemoved(activity);
      }
      return result;
    }
    if (activity instanceof Output && removeOutputChild((Output)activity))
      return true;

    // not found yet, try to remove from children:
    for (IActivity child : m_children)
    {
      // An activity is never asked to remove itself from its own child set.
      if (child != activity && child.removeChild(activity))
        return true;
    }
    for (IActivity outputChild : m_outputChildren)
    {
      if (outputChild.removeChild(activity))
        return true;
    }
    return false;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getOutputChildren()
   */
  public ArrayList<Output> getOutputChildren()
  {
    return m_outputChildren;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addOutputChild(com.ti.dvt.control.engine.activities.Output)
   */
  synchronized public void addOutputChild(Output output)
  {
    // Copy-on-write append; setParent on the output does not come back through addChild, as
    // setParent skips that for outputs.
    ArrayList<Output> children = new ArrayList<Output>(getOutputChildren());
    children.add(output);
    m_outputChildren = children;
    output.setParent(this);
    if (m_outputChildren.size() > 0)
      ActivityManager.get().onActivityAdded(output);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addOutputChildren(java.util.Collection)
   */
  public void addOutputChildren(Collection<Output> outputs)
  {
    ArrayList<Output> children = new ArrayList<Output>(getOutputChildren());
    for (Output output : outputs)
    {
      output.setParent(this);
      children.add(output);
    }
    m_outputChildren = children;
    // One onActivityAdded notification is sent for the whole batch, naming the first output in the
    // resulting list.
    if (m_outputChildren.size() > 0)
      ActivityManager.get().onActivityAdded(children.get(0));
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addOutputChildren(com.ti.dvt.analysis.framework.AnalysisFeature)
   */
  public void addOutputChildren(AnalysisFeature analysisFeature)
  {
    ArrayList<Output> outputChildren = new ArrayList<Output>();
    
    // add views if any:
    int i = 0;
    Output output;
    String[] outputNames;
    // Views are preferred; without view ids the buffer names serve as both id and display name.
    // getViewNames must return at least as many entries as getViewIds, since names are taken by
    // the same index.
    String[] outputIDList = analysisFeature.getViewIds();
    if (outputIDList != null && outputIDList.length > 0)
    {
      outputNames = analysisFeature.getViewNames();
    }
    else
    {
      // if no views were found for output, then try to get from buffer names:
      outputIDList = analysisFeature.getBufferNames();
      outputNames = outputIDList;
    }

    for (String outputViewId : outputIDList)
    {
      output = new Output(getSession(), outputViewId);
      output.setName(outputNames[i++]);
      outputChildren.add(output);
    }
    if (outputChildren.size() > 0)
      addOutputChildren(outputChildren);
  }

  synchronized protected boolean removeOutputChild(Output output)
  {
    // Only direct output children are searched; removeChild handles deeper ones.
    if (m_outputChildren.contains(output))
    {
      ArrayList<Output> children = new ArrayList<Output>(getOutputChildren());
      boolean result = children.remove(output);
      if (result)
      {
        m_outputChildren = children;
        ActivityManager.get().onActivityRemoved(output);
      }
      return result;
    }
    return false;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getSession()
   */
  public AnalysisSession getSession()
  {
    return m_session;
  }

  /**
   * Sets session for current activity and its children.
   */
  protected void setSession(AnalysisSession session)
  {
    // A non-null session enters the tree from the top: if the parent has no session yet, the
    // parent takes it and passes it down through its children, reaching this activity again. Entry
    // then registers the instance name, runs enable and, on success, registers with
    // ActivityManager and recurses into the children.
    if (session != null)
    {
      Activity parent = (Activity)getParent();
      if (parent != null && parent.getSession() == null)
      {
        parent.setSession(session);
        return;
      }
      // Returning here keeps a repeated call from enabling and registering the activity twice.
      if (m_session == session)   // currently set session is the same as ours?
        return;
      m_session = session;
      // Re-setting the current name now that a session exists registers the unique instance name.
      setProperty("dvt.session", getSession());
      // create instance name:
      setName(getName());
      // add or remove this activity?
      if (enable())
      {
        // enabling succeeded, update activity manager:
        ActivityManager.get().addActivity(session, this);

        // add children to session:
        for (IActivity child : m_children)
          ((Activity)child).setSession(session);
        return;
      }
      else
      {
        // enabling failed, so don't add this to session or children.
        m_session = null;
        // If enabling is vetoed, the children leave the session and this activity falls through to
        // the detaching steps below, just as on removal.
        for (IActivity child : m_children)
          ((Activity)child).removeFromSession();
        for (IActivity child : m_outputChildren)
          ((Activity)child).removeFromSession();
        setProperty("dvt.session", getSession());
      }
    }
    else
    {
      // remove if we are in a session:
      if (m_session == null)
        return;
      // remove from list of activities:
      ActivityManager.get().removeActivity(getSession(), this);
      // remove session:
      m_session = null;
      // remove children from session:
      for (IActivity child : m_children)
        ((Activity)child).removeFromSession();
      for (IActivity child : m_outputChildren)
        ((Activity)child).removeFromSession();
      // disable:
      disable();
      setProperty("dvt.session", getSession());
    }
    // must be done at the end:
    removeInstanceName();
    // Detaching comes last, after children and resources are released. A parent left with no
    // activity children is then removed from its session too, so removing "hello" from
    // Analysis/Benchmark/hello also removes Benchmark and then Analysis; output children do not
    // keep a parent alive.
    Activity parent = (Activity)getParent();
    setParent(null);
    if (parent != null &&
      !(parent instanceof Output) &&
        parent.getSession() != null &&
         parent.m_children.size() == 0)
      parent.removeFromSession();
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addToCurrentSession()
   */
  public IActivity addToCurrentSession()
  {
    // With no current session, a system session is created and made current first.
    AnalysisSession session = SessionManager.get().getCurrent();
    if (session == null)
    {
      session = SessionManager.get().createSystemSession();
      SessionManager.get().setCurrentSession(session);
    }
    return addToSession(session);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addToSession(com.ti.dvt.analysis.framework.AnalysisSession)
   */
  public IActivity addToSession(AnalysisSession session)
  {
    if (session == null)
      return addToCurrentSession();
    // The session receives a copy, with its own ancestor chain, while this activity stays outside
    // the session; callers must use the returned activity.
    Activity activity = copy();
    activity.setSession(session);
    return activity;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#removeFromSession()
   */
  public void removeFromSession()
  {
    setSession(null);
  }

  public void removeFromSessionThread()
  {
    ActivityManager.get().removeActivityFromSession(this);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getConfigures()
   */
  public ArrayList<Configure> getConfigures()
  {
    return m_configures;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addConfigure(com.ti.dvt.control.engine.types.Configure)
   */
  synchronized public void addConfigure(Configure configure)
  {
    // Configures and statuses notify ActivityManager that the activity changed; actions are added
    // without a notification.
    ArrayList<Configure> configures = new ArrayList<Configure>(m_configures);   // copy-on-write
    configures.add(configure);
    m_configures = configures;
    ActivityManager.get().onActivityChanged(this);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getStatuses()
   */
  public ArrayList<Status> getStatuses()
  {
    return m_statuses;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addStatus(com.ti.dvt.control.engine.types.Status)
   */
  synchronized public void addStatus(Status status)
  {
    ArrayList<Status> statuses = new ArrayList<Status>(m_statuses); // copy-on-write
    statuses.add(status);
    m_statuses = statuses;
    ActivityManager.get().onActivityChanged(this);
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#getActions()
   */
  public ArrayList<IAction> getActions()
  {
    return m_actions;
  }

  /* (non-Javadoc)
   * @see com.ti.dvt.control.engine.activities.IActivity#addAction(com.ti.dvt.control.engine.types.IAction)
   */
  synchronized public void addAction(IAction action)
  {
    ArrayList<IAction> actions = new ArrayList<IAction>(m_actions);   // copy-on-write
    actions.add(action);
    m_actions = actions;
  }
}
