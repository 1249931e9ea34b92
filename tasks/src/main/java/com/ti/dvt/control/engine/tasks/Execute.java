package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.control.engine.types.IExecute;
import com.ti.dvt.datamodel.core.DVTProperties;
import com.ti.dvt.datamodel.core.IDataProcessor;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.Parameter;

/**
 * Execute a method on a data processor, passing the nested parameters as string values.
 * <p>
 * For example<br>
 * <pre>
 * &lt;DataModel&gt;
 * 
 * 		&lt;execute dataprocessor=&quot;widget.input.shared&quot; name=&quot;enable&quot;&gt;
 *      	&lt;param value=&quot;1&quot;/&gt;
 *      &lt;/execute&gt;
 * &lt;/DataModel&gt;
 * </pre>
 */
public class Execute extends DataprocessorStatement implements IExecute {


	private ArrayList<Parameter> m_params = new ArrayList<Parameter>();
	private String m_viewName;

	public Execute() {
		super();
	}
	

	public void setView(String viewName) {
		m_viewName = viewName;
	}
	public String getView() {
		return m_viewName;
	}

	/**
	 * Add a parameter to the call
	 * 
	 * @param param
	 *            to be added
	 */
	public void addParam(Parameter param) {
		m_params.add(param);
	}
	
	/**
	 * The method name comes from getName(). Values are passed as given.
	 */
	protected void execute(IDataProcessor dp, Object[] values)
	{
		DVTProperties dvtProperties = new DVTProperties(dp);
		dvtProperties.execute(getName(), values);
	}

	public void execute() throws BuildException {
// Iterate through the set of parameters and add as strings
		String[] values = new String[m_params.size()];
		int ct = 0;
		for (Parameter param : m_params) {
			values[ct++] = param.getValue();
		}
		// Only runs when no view is named.
		if (m_viewName == null)
		{
			// A referenced analysis feature wins: only its named data processor is called.
			AnalysisFeature analysisFeature = (hasAnalysisFeatureRef())?getAnalysisFeature():null;
			if (analysisFeature != null)
			{
				IDataProcessor dp = analysisFeature.getDataProcessor(this.getDataprocessor());
				execute(dp, values);
				return;
			}
			
			IDataProcessor dataProcessor = getDP();  
			ArrayList<IDataProcessor> dps = getDPs();  
			// A non-null list takes precedence over the single data processor, even when it is
			// empty.
			if (dps != null) {
				for (IDataProcessor dp : dps) {
					execute(dp, values);
				}
				
			}
			else if (dataProcessor != null) {
				execute(dataProcessor, values);
			}
			
		}
	}
}
