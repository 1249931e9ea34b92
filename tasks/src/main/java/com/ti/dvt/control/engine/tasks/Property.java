/*
 * Ant task that sets, reads or removes one named configuration property on data processors or an
 * activity, loads nested properties text into the project, or passes view properties to a
 * configuration dialog. execute() picks the path: nested text comes first; without a view, the
 * task targets a data provider or analysis feature container, or else the statement's data
 * processors and activity; with a view, it goes through ControlTaskRunner. On each target, a value
 * writes the property, and an id without a value reads the property into project properties
 * through processValue.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.control.engine.types.IViewProperty;
import com.ti.dvt.datamodel.core.DVTProperties;
import com.ti.dvt.datamodel.core.IDataProcessor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;

/**
 * Set a single configuration option on a specific config element
 */
public class Property extends DataprocessorStatement implements IViewProperty {

    private String m_id;
    private String m_value;
    private String m_viewName;
    private String datacontext = null;
    private String m_text;

    public String getDatacontext() {
		return datacontext;
	}
	public void setDatacontext(String datacontext) {
		this.datacontext = datacontext;
	}
	/**
     * @param property id
     */
    public void setId(String id) {
        m_id = id;
        // Clears any project reference already registered under the new id.
        ControlTaskRunner.removeReference(getProject(), m_id);
    }

    /**
     * @return property id
     */
    public String getId() {
        return m_id;
    }

    /**
     * @param property value
     */
    public void setValue(String value) {
        m_value = value;
    }

    /**
     * @return property value
     */
    public String getValue() {
        return m_value;
    }

    /**
     * @param property view
     */
    public void setView(String viewName) {
        m_viewName = viewName;
    }

    /**
     * @return property view
     */
    public String getView() {
        return m_viewName;
    }

    public void addText(String text) {
        m_text = text;
    }

    protected void execute(IActivity activity) {
        // A value wins over an id: the value is written to the activity's property, and only
        // without a value is the property read and exported under the id.
        if(m_value != null) {
            DVTProperties prop = new DVTProperties(activity);
            prop.setPropertyValue(getName(), m_value);
        } else if(m_id != null) {
            DVTProperties prop = new DVTProperties(activity);
            Object propValue = prop.getPropertyValue(getName());
            processValue(propValue);
        } else {
            // With neither a value nor an id, the project property named by this task is removed
            // instead.
            ControlTaskRunner.removeProperty(getProject(), getName());
        }
    }

    protected void execute(IDataProcessor dp) {
        // Processors are addressed by display name; with neither a value nor an id nothing happens
        // here.
        if(m_value != null) {
            DVTProperties prop = new DVTProperties(dp);
            prop.setPropertyValueByDisplay(getName(), m_value);
        } else if(m_id != null) {
            DVTProperties prop = new DVTProperties(dp);
            Object propValue = prop.getPropertyValueByDisplay(getName());
            
            processValue(propValue);
        }
    }
    
    public void processValue(Object propValue) {
        // Removed first so the new value replaces any earlier one under the same id.
        ControlTaskRunner.removeProperty(getProject(), m_id);
        getProject().setProperty(m_id, propValue.toString());
        // A list is also exported item by item: id "cpus" with items a and b sets "cpus" to the
        // list's text, "cpus:0" to a and "cpus:1" to b.
        if(propValue instanceof List) {
            int n = 0;
            for(Object item: (List) propValue) {
                String itemID = m_id + ":" + n++;
                ControlTaskRunner.removeProperty(getProject(), itemID);
                getProject().setProperty(itemID, item.toString());
            }
        } 
            
    }

    /**
     * Entry point for ant task.
     */
    public void execute() throws BuildException {
        // Nested text is parsed in properties-file format, so a line "a=1" adds project property a
        // with value 1; the view and target settings are then ignored.
        if(m_text != null) {
            StringReader input = new StringReader(m_text);
            Properties props = new Properties();
            try {
                props.load(input);
                // The project must be set before execute, so that addProperties has a project to
                // write into.
                DVTProperty prop = new DVTProperty(props);
                prop.setProject(getProject());
                prop.execute();
            } catch (IOException ioEx) {
                throw new BuildException(ioEx, getLocation());
            }
        } else if(m_viewName == null) {
            // A data provider reference takes precedence over an analysis feature reference.
            AnalysisFeature container = (hasDataProviderRef() ? getDataProvider() : null);
            container = container != null ? container : (hasAnalysisFeatureRef()? getAnalysisFeature() : null);
            // With a data context, only the container's data context is set and no property is
            // written.
            if(container != null && (datacontext != null)) {
                AnalysisPlugin.getDefault().setDataContext(container, datacontext);
            } else if(container != null) {
                // The processor is looked up inside the container by the statement's data
                // processor setting.
                IDataProcessor dp = container.getDataProcessor(getDataprocessor());
                execute(dp);
            } else {            
    
    
                IDataProcessor dp = getDP();
                ArrayList<IDataProcessor> dps = getDPs();
                // A list of processors takes precedence over the single processor.
                if(dps != null) {
                    for(IDataProcessor it: dps) {
                        execute(it);
                    }
                } else if(dp!= null) {
                    execute(dp);
                } 
            
                // Runs in every case of this branch, so the activity is updated, read or cleared
                // even when processors were also handled.
                execute(getActivity());
            }
        } else {
            ControlTaskRunner.execute(this, ControlEngine.get().getConfigDialog(IViewProperty.class.getName()), IViewProperty.class, this);
        }
    }
    
    /**
     * Ant's standard property task, reused to add the already parsed entries to the project.
     */
    public class DVTProperty extends org.apache.tools.ant.taskdefs.Property {
        
        private Properties m_properties;
        
        public DVTProperty(Properties props) {
            m_properties = props;
        }
        
        public void execute() {
            addProperties(m_properties);
        }

        
    }
    
  
}
