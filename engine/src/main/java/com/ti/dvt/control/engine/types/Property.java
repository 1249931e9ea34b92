package com.ti.dvt.control.engine.types;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.datamodel.core.DVTProperties;
import com.ti.dvt.datamodel.core.IDataProcessor;

import java.util.ArrayList;

/**
 * Sets or reads a data processor property by display name, or hands a view property to the view
 * property dialog.
 */
public class Property extends DataprocessorStatement implements IViewProperty {
    private String m_name;
    private String m_value;
    private String m_viewName;
    private String datacontext;
    
    public String getDatacontext() {
        return datacontext;
    }
    
    public void setDatacontext(String datacontext) {
        this.datacontext = datacontext;
    }
    
    public void setName(String name) {
        m_name = name;
    }
    
    @Override
    public String getName() {
        return m_name;
    }
    
    public void setValue(String value) {
        m_value = value;
    }
    
    @Override
    public String getValue() {
        return m_value;
    }
    
    public void setView(String viewName) {
        m_viewName = viewName;
    }
    
    @Override
    public String getView() {
        return m_viewName;
    }
    
    protected void execute(IDataProcessor dp) {
        // A read stores its result in m_value, so the next execute on this object writes that
        // value back.
        if (m_value != null) { // if value is set use it to set the property
            new DVTProperties(dp).setPropertyValueByDisplay(getName(), m_value);
        } else { // if value is null get value from property
            processValue(new DVTProperties(dp).getPropertyValueByDisplay(getName()));
        }
    }
    
    @Override
    public void processValue(Object value) {
        // A null value read back throws NullPointerException here.
        m_value = value.toString();
    }
    
    @Override
    public void execute() throws Exception {
        if (m_viewName == null) {
            // With an analysis feature and a data context, only the data context changes and no
            // property is touched.
            AnalysisFeature analysisFeature = hasAnalysisFeatureRef() ? getAnalysisFeature() : null;
            if (analysisFeature != null && datacontext != null) { // set the data context
                                                                  // of the analysis feature
                AnalysisPlugin.getDefault().setDataContext(analysisFeature, datacontext);
            } else if (analysisFeature != null) { // data processor of the analysis feature
                IDataProcessor dp = analysisFeature.getDataProcessor(getDataprocessor());
                execute(dp);
            } else { // named data processor or all processors of the given class
                // Both lookups always run. An unknown processor name throws even when a class name
                // is set, and class matches take precedence over the named processor.
                IDataProcessor dp = getDP();
                ArrayList<IDataProcessor> dps = getDPs();
                if (dps != null) {
                    // A read starts again on each processor, so none is written with another's value.
                    String value = m_value;
                    for (IDataProcessor processor : dps) {
                        m_value = value;
                        execute(processor);
                    }
                } else if (dp != null) {
                    execute(dp);
                }
            }
        } else { // property of a view, handled by the view property dialog
            // Uses the existing view property dialog rather than requesting a new one.
            ControlEngine.execute(
                    ControlEngine.get().getConfigDialog(IViewProperty.class.getName()),
                    IViewProperty.class, this);
        }
    }
}
