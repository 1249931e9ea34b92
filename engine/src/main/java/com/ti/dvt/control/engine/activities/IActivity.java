/*
 * Declares the activity contract: a name, a string-keyed property map, a tree of child activities
 * plus output children, session membership, a lifecycle of validate, enable, disable, configure,
 * run, stop and reset, and saving and restoring state. The DVT_* string constants are property
 * keys for getProperty and setProperty. For example, DVT_VIEWS holds the comma-separated view list
 * that AnalysisFeatureActivity reads, and DVT_ACTIVITY is where that class stores its clone. Being
 * Comparable lets children sit in TreeSets ordered by compareTo.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.control.engine.types.Status;
import com.ti.dvt.util.install.Install;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

public interface IActivity extends Cloneable, Comparable<IActivity>
{
	//////////////////////
	// Fields
	//////////////////////
	public static final String DVT_SESSION = "dvt.session"; 
	public static final String DVT_ACTIVITY = "dvt.activity";
	public static final String DVT_ACTIVITY_NAME = "dvt.activity.name";
	public static final String DVT_ACTIVITY_DESCRIPTION = "dvt.activity.description";
	public static final String DVT_ACTIVITY_ICON = "dvt.activity.icon";
	public static final String DVT_ACTIVITY_DISABLED = "dvt.activity.disabled";
	public static final String DVT_ACTIVITY_COMMENT = "dvt.activity.comment";
	public static final String DVT_ENABLE = "dvt.enable";
	public static final String DVT_RUN = "dvt.run";
	public static final String DVT_AUTO_RUN = "dvt.auto.run";
	public static final String DVT_VIEWS = "dvt.views";
	public static final String DVT_VIEWS_SHOW = "dvt.views.show";
	public static final String DVT_ANALYSIS_SHOW = "dvt.analysis.show";
	public static final String DVT_DATA_TYPE = "dvt.data.type";
	public static final String DVT_ACTIVITY_PRIORITY = "dvt.activity.priority";
	public static final String DVT_ACTIVITY_INSTANCE = "dvt.activity.instance";
	public static final String DVT_ACTIVITY_INSTANCES = "dvt.activity.instances";
	public static final String DVT_ACTIVITY_NAMES = "dvt.activity.names";
	public static final String DVT_ACTIVITY_RESOURCES = "dvt.activity.resources";
	public static final String DVT_CPU_NAMES = "dvt.cpu.names";
	public static final String DVT_INSTALLPATH = "dvt.installpath";
	public static final String DVT_BASEPATH = "dvt.basepath";	
	public static final String DVT_FILEPATH = "dvt.filepath";

	// CCS Analysis Save Location
	public static final String ANALYSIS_FOLDER = "CCSAnalysis";
	/**
	 * Computed once when the interface is initialized, by plain concatenation, so it ends in a
	 * separator and a file or folder name can be appended directly.
	 */
	public static final String SAVED_ANALYSIS_PATH =  Install.getUserDirectory()+ ANALYSIS_FOLDER + File.separatorChar;

	public static final String DVT_SAVE_BASEDIR = "dvt.save.basedir";
	public static final String DVT_SAVE_SUBPATH = "dvt.save.subpath";
	public static final String DVT_SAVE_ACTIVITY_NAME = "dvt.save.activity.name";
	public static final String DVT_SAVE_ACTIVITY_PATH = "dvt.save.activity.path";
	
	public static final String DVT_RESET = "dvt.reset";

	public static final int    DVT_CUSTOM_SAVE_START = 1000;
	public static final String DVT_SAVE = "p.";

	public static final String DVT_IMPORT_EXECUTING = "dvt.import.executing";

	public static final String DVT_NAME_SEPARATER = "/";

	public abstract Object clone();

	public abstract IActivity copy();

	public abstract String getName();
	public abstract void setName(String name);

	public abstract String getDescription();

	public abstract int getPriority();

	public abstract String getIcon();
	
	//Property getters and setters
	public abstract Iterable<Map.Entry<String, Object>> getProperties();
	public abstract Object getProperty(String key);
	public abstract void setProperty(String key, Object property);
	public abstract void addPropertyMap(String name);

	// Search for activity by name
	public abstract IActivity findActivity(String name);
	
	//////////////////////
	// Methods
	//////////////////////
	
	public abstract AnalysisSession getSession();

	public abstract IActivity addToCurrentSession();

	public abstract IActivity addToSession(AnalysisSession newSession);

	/**
	 * AnalysisFeatureActivity calls this on its clone when hookup fails; DataProviderActivity
	 * calls it from the close button.
	 */
	public abstract void removeFromSession();
	
	public abstract IActivityProvider getParentActivityProvider();
	
	/**
	 * DataProviderActivity treats a null parent or an EmptyActivity parent as top level.
	 */
	public abstract IActivity getParent();

	public abstract void setParent(IActivity activity);

	public abstract TreeSet<IActivity> getChildren();

	public abstract TreeSet<IActivity> getActivityChildren();

	public abstract void addChild(IActivity activity);

	public abstract void addChildren(Collection<IActivity> activities);

	public abstract boolean removeChild(IActivity activity);
	
	/**
	 * Output returns null here, so callers that may hold an Output must handle null.
	 */
	public abstract ArrayList<Output> getOutputChildren();
	
	public abstract void addOutputChild(Output view);
	
	public abstract void addOutputChildren(Collection<Output> views);
	
	/**
	 * Both feature activities call this right after creating a feature, to attach that feature's
	 * outputs.
	 */
	public abstract void addOutputChildren(AnalysisFeature analysisFeature);

	public abstract Object callMethod(String methodName);

	public abstract Object callMethod(String methodName, Object argument);

	public abstract boolean validate();

	/**
	 * The implementations shown return their dvt_enable flag, which is false when any enabling
	 * step threw.
	 */
	public abstract boolean enable();

	public abstract void disable();

	public abstract void configure();

	public abstract ArrayList<Configure> getConfigures();

	public abstract void addConfigure(Configure configure);

	public abstract ArrayList<Status> getStatuses();

	public abstract void addStatus(Status status);

	public abstract ArrayList<IAction> getActions();

	public abstract void addAction(IAction action);

	public abstract void run();

	public abstract void stop();

	public abstract void reset();

    public abstract void save();
    
    public abstract void saveAs();

    public abstract void save(String name);

	public abstract boolean restore();

	public abstract void restoreDefault();

    public abstract void deleteSave();

	public abstract void exportSave();

	public abstract void exportSave(File file);
}
