package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.solution.Solution;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.Reference;

/**
 * Connect data processors together to form a data model.
 * This encapsulates a connector to connect an output of one data processor (the source)
 * to an input of another data processor (the destination). A channel number can also be specified 
 * to allow the appropriate input/output channel to be specified
 * <p>
 * For example<br>
 * <pre>
 *     &lt;connect source="input2" destination="sort"/&gt;
 *     &lt;connect source="sort" sourceChannel="1" destination="commandLineSink" destinationChannel="1"/&gt;
 * </pre>
 */
public class Connect extends DataprocessorStatement { 
	/**
	 * Channels default to 0, the first input and output.
	 */
	private String 		m_source;
	private Reference 	m_sourceref;
	private Object 		m_sourceRefObj;
	private int			m_sourceChannel=0;	
	private String 		m_destination;
	private Reference 	m_destinationref;
	private Object 		m_destinationRefObj;
	private int			m_destinationChannel=0;
	
	public void setSource(String source) {
		m_source = source;
	}
	protected String getSource() {
		return m_source;
	}
	public void setSource(Reference ref) {
		m_sourceref = ref;
		// Ant hands the attribute to this setter, not to setSource(String): the name is the same text.
		m_source = ref.getRefId();
	}
	protected Reference getSourceref() {
		return m_sourceref;
	}
	/**
	 * Resolved once and cached. Falls back to the statement's own reference when the source
	 * reference resolves to nothing.
	 */
	protected Object getSourceRefObj()
	{
		if (m_sourceRefObj == null)
		{
			m_sourceRefObj = getRefObj(m_sourceref);
			if (m_sourceRefObj == null)
				m_sourceRefObj = getRefObj();
		}
		return m_sourceRefObj;
	}
	public void setDestination(String destination) {
		m_destination = destination;
	}
	protected String getDestination() {
		return m_destination;
	}
	public void setDestination(Reference ref) {
		m_destinationref = ref;
		m_destination = ref.getRefId();
	}
	protected Reference getDestinationref() {
		return m_destinationref;
	}
	/**
	 * Same caching and fallback as the source reference.
	 */
	protected Object getDestinationRefObj()
	{
		if (m_destinationRefObj == null)
		{
			m_destinationRefObj = getRefObj(m_destinationref);
			if (m_destinationRefObj == null)
				m_destinationRefObj = getRefObj();
		}
		return m_destinationRefObj;
	}
	
    
	public void setSourceChannel(int index) {
		m_sourceChannel = index;
	}
	public void setDestinationChannel(int index) {
		m_destinationChannel = index;
	}
	
	
	/**
	 * Does nothing without a solution reference. A source or destination that cannot be found
	 * makes it return silently, with no connection made.
	 */
	public void execute() throws BuildException {
    	if (hasSolutionRef()) {
    		Solution solution = getSolution();
    		IDataProcessor source = getDP(m_source);
    		if (source == null)
    			return;

			IDataProcessor destination = getDP(m_destination);
    		if (destination == null)
    			return;

    		// The model is reconfigured after every connect, so each connection takes effect
    		// straight away.
    		solution.getDataModel().connectOutput(source.getOutput(m_sourceChannel), destination.getInput(m_destinationChannel));
    		solution.getDataModel().configureProcessor(null);
    	}
	}

}
