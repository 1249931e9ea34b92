/*
 * Control-file activity backed by a ControlEngineRunner bound to the activity file: the runner's
 * properties and references hold the activity's state, and each lifecycle hook runs the runner
 * target named after the calling method. String values are stored as runner properties and all
 * others as references, and reads check properties before references. Cloning goes through
 * CloneUtilities, where a registered cloner gives the copy its own runner and deep-clones every
 * property into it.
 */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.clone.CloneUtilities;
import com.ti.dvt.control.engine.clone.Cloner;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.core.ControlEngineRunner;
import com.ti.dvt.control.engine.types.IRun;

import java.beans.XMLEncoder;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ControlXMLActivity extends ControlFileActivity
{
    private static final long serialVersionUID = 6478573221768169024L;
       
    /**
     * Deep-clones IRun values with the generic Object cloner; its shallowClone returns null.
     */
    protected static class IRunCloner implements Cloner {
        public Object deepClone(Object original, Map<Object, Object> cache) throws Exception {
            return CloneUtilities.getCloner(Object.class).
                deepClone(original, cache);
        }
        
        public Object shallowClone(Object original) throws Exception {
            return null;
        }
    }
    
    protected static class ControlXMLActivityCloner implements Cloner {

        /**
         * Puts the copy in the cache before cloning properties, so a property that refers back to
         * the original activity is cloned as the copy itself. If the copy carries a runner, it
         * gets a fresh one on the same file and every property is deep-cloned into it. A property
         * that fails to clone is reported and set uncloned, and init then runs as for a new
         * activity.
         */
        public Object deepClone(Object original, Map<Object, Object> cache) throws Exception {
            ControlXMLActivity activity = (ControlXMLActivity) ((ControlXMLActivity) original).internalClone();
            
            cache.put(original, activity);  
            
            if (activity.m_runner != null) {
                activity.m_runner = new ControlEngineRunner();
                activity.m_runner.setBuildFileLocation(activity.getFile());
                
                for (Map.Entry<String, Object> property : ((IActivity) original).getProperties()) {

                    Object value = property.getValue();
                    
                    try {
                         value = CloneUtilities.deepCloneReflectionInternal(value, cache);
                    } catch (Exception e) {
                        ControlEngine.handleException("Error cloning activity.", e);
                    }
                    
                    activity.setProperty(property.getKey(), value);
                    
                }
            }
            
            activity.init();
            
            return activity;
        }

        public Object shallowClone(Object original) throws Exception {
            return null;
        }
        
    }
        
    static {
        // Runs when the class is loaded, before any clone() call, so CloneUtilities dispatches to
        // these cloners.
        CloneUtilities.registerCloner(ControlXMLActivity.class, new ControlXMLActivityCloner());
        CloneUtilities.registerCloner(IRun.class, new IRunCloner());
        
        XMLEncoder encoder = new XMLEncoder(System.out);
        encoder.setPersistenceDelegate(ControlXMLActivity.class, new ControlFileActivityPersistenceDelegate());
    }
    
    /**
     * Created once by init, or anew by the cloner; while it is null, callMethod returns null.
     */
    private ControlEngineRunner m_runner;
    
    public ControlXMLActivity(File file) {
        super(file);
    }
    
    @Override
    protected void init() {
        if (getFile() == null) {
            return;
        }
        
        // The runner must exist before super.init, because setting dvt.filepath there writes into
        // it. If the control file sets no dvt.activity.name, the ant.project.name property stands
        // in for it, and create then reads that.
        if (m_runner == null) {
            m_runner = new ControlEngineRunner();
            m_runner.setBuildFileLocation(getFile());
        }
                
        super.init();

        if (getProperty("dvt.activity.name") == null) {
            setProperty("dvt.activity.name", getProperty("ant.project.name"));
        }
    }
    
    @Override
    public Object clone() {
        ControlXMLActivity activity = null;
        
        try {
             // Reports the error and returns null if deep cloning throws.
             activity = (ControlXMLActivity) CloneUtilities.deepClone(this);
        } catch (Exception e) {
            ControlEngine.handleException("Error cloning activity :" + e.getMessage(), e);
        }
         
        return activity;
    }
    
    /**
     * Gives the cloner the copy made by ControlFileActivity.clone, bypassing this class's
     * deep-cloning clone.
     */
    protected Object internalClone() {
        return super.clone();
    }

    @Override
    public Iterable<Map.Entry<String, Object>> getProperties() {
        try {
            // Merges runner properties and references into one iterable; on any error it reports
            // and returns null.
            Set<Map.Entry<String, Object>> properties = m_runner.getProperties();
            Set<Map.Entry<String, Object>> references = m_runner.getReferences();

            HashSet<Map.Entry<String, Object>> result = new HashSet<Map.Entry<String, Object>>();
            result.addAll(properties);
            result.addAll(references);
            
            return Activity.PropertyIterator.get(result);
        } catch (Exception e) {
            ControlEngine.handleException("Error getting properties.", e);
        }
        
        return null;
    }

    @Override
    public Object getProperty(String name) {
        try {
            // A string property hides a reference of the same name; setProperty clears both slots,
            // so normally only one holds a value.
            Object value = m_runner.getProperty(name);
            
            if (value == null) {
                value = m_runner.getReference(name);
            }
            
            return value;
            
        } catch (Exception e) {
            ControlEngine.handleException("Error getting property: " + name, e);
        }
        
        return null;
    }

    @Override
    public void setProperty(String name, Object value) {
        // The inherited call records defaults, and null is then replaced by the recorded default.
        // Except for dvt.activity, the name's property and reference are both cleared, and the
        // value goes in by type, e.g. "/x/" as a property and Boolean false as a reference. A null
        // for a name with no default leaves the runner untouched.
        super.setProperty(name, value);

        if (value == null) {
            value = m_defaultProperties.get(name);
        }
        
        try {
            if (value != null || m_defaultProperties.containsKey(name)) {
                
                if (!name.equals("dvt.activity")) {
                    m_runner.setProperty(name, null);
                    m_runner.addReference(name, null);
                }
                
                if (value instanceof String) {
                    m_runner.setProperty(name, (String) value);
                } else if (value != null) {
                    m_runner.addReference(name, value);
                }
            }
        } catch (Exception e) {
            ControlEngine.handleException("Error setting property: " + name, e);
        }
    }
    
    public void setProject(Object project) {
        try {
            m_runner.setProject(project);
        } catch (Exception e) {
            ControlEngine.handleException("Error setting project.", e);
        }
    }
    
    @Override
    public void include(File file) {
        try {
            m_runner.include(file);
        } catch (Exception e) {
            ControlEngine.handleException("Error including file: " + file.getAbsolutePath(), e);
        }
    }
    
    /**
     * Runs the target only if the runner lists it; otherwise it returns null. The argument goes in
     * dvt.<method> as a string, and after the run that property is read back and cleared. "true"
     * and "false" become Boolean, and anything else is returned as it is. Example: run() passes
     * true, so the run target sees dvt.run = "true".
     */
    public Object callMethod(String methodName, Object initValue) {
        
        if (m_runner != null) {
            Object result = null;
            
            try {
                boolean bFound = false;
                
                for (String target : m_runner.getTargets()) {
                    if (target.equals(methodName)) {
                        bFound = true;
                        break;
                    }
                }
                
                if (!(bFound)) {
                    return result;
                }                             
            
                m_runner.setProperty("dvt." + methodName, initValue != null ? initValue.toString() : null);
                m_runner.setExecutionTargets(new String[] {methodName});
                m_runner.run();          
                
                result = getProperty("dvt." + methodName);
                
                m_runner.setProperty("dvt." + methodName, null);
                
                if (result != null && result instanceof String) {
                    
                    if (result .equals(Boolean.TRUE.toString())) {
                        return true;
                    } else if (result.equals(Boolean.FALSE.toString())) {
                        return false;
                    }
                }
                
                return result;
                
            } catch (Exception e) {
                ControlEngine.handleException("Error calling target: " + methodName, e);
            }
            
            return result;
        }
            
        return null;
    }
    
    @Override
    protected Object callMethod() {
        return callMethod((Object) null);
    }
    
    @Override
    protected Object callMethod(Object initValue) {
        // Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the caller. Frames
        // named callMethod are skipped, e.g. validate() calling callMethod(), which calls this,
        // resolves to "validate".
        int i = 2;
        
        // The target name is the name of the first caller outside callMethod.
        String methodName = Thread.currentThread().getStackTrace()[i].getMethodName();
        while (methodName.equals("callMethod")) {
            ++i;
            methodName = Thread.currentThread().getStackTrace()[i].getMethodName();
        }
        
        return callMethod(methodName, initValue);
    }    
    @Override
    public void setSession(AnalysisSession session) {
        // The custom path is taken only when the session and the enabled flag agree: attaching to
        // an enabled activity or detaching from a disabled one. Other cases go to Activity, and an
        // unchanged session does nothing. When attaching, the name is cleared before the session
        // is stored and set back afterwards.
        if (!(((session != null) && dvt_enable) ||
                ((session == null) && !dvt_enable))) {
            super.setSession(session);
            return;
        }
        
        if (m_session == session) {
            return;
        }
        
        String name = null;
        
        if (session != null) {
            name = getName();
            setName(null, false);
        }
        
        m_session = session;
        
        if (session != null) {
            setName(name, false);
        }
    }
}
