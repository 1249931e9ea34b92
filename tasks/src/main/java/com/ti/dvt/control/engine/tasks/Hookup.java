/*
 * Ant task that connects an analysis feature or data provider to the output of a menu context. The
 * source reference resolves to a MenuContext, either directly or through an AnalysisfeatureAdd
 * task that refers to one, and supplies the output ID. The destination reference resolves to an
 * AnalysisfeatureAdd or DataproviderAdd task, which supplies the feature. Each resolved object is
 * cached after its first successful lookup. execute() passes the feature, destination channel,
 * output ID, buffer bypass flag and selected fields to the analysis plugin, and removes the
 * activity from its session when the hookup fails.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.Reference;

public class Hookup extends DataprocessorStatement {

    private String m_source = null;
    private Reference m_sourceref = null;
    private String m_destination = null;
    private Reference m_destinationref = null;
    /**
     * Channel of the destination feature to hook into; stays 0 unless setDestinationChannel is
     * called.
     */
    private int m_destinationChannel = 0;
    /**
     * Cache for the resolved source object; it stays null until a lookup finds something, so a
     * failed lookup is retried on the next call.
     */
    private Object m_sourceRefObj = null;
    private Object m_destinationRefObj = null;
	/**
	 * Passed unchanged to the plugin's hookUpAnalysisFeature call.
	 */
	private boolean bufferbypass = false;
	/**
	 * Field names passed to the hookup; null when no selection was given or when setSelectedFields
	 * cleared it.
	 */
	private String selectedFields[];
	
	public void setBufferbypass(boolean bb) {
		this.bufferbypass=bb;
	}

	public void setSelectedFields(String sfs) {
		// A value starting with "$", such as "${fields}", clears the selection to null; any other
		// value is split on commas, so "a,b" gives ["a","b"].
		if (sfs.startsWith("$"))
			selectedFields=null;
		else
			selectedFields=sfs.split(",");
	}

    /**
     * @param name of the datamodel source for the analysis feature output
     */
    public void setSource(String source) {
        m_source = source;
    }

    /**
     * @return the datamodel source name
     */
    protected String getSource() {
        return m_source;
    }
    
    /**
     * @param reference to the source menu context
     */
    public void setSource(Reference ref) {
        m_sourceref = ref;
    }

    /**
     *
     * @return the reference to the source menu context
     */
    protected Reference getSourceref() {
        return m_sourceref;
    }

    /**
     * Resolves the explicit source reference once and caches the result; when that reference
     * yields nothing, it falls back to the statement's own reference through the no-argument
     * getRefObj.
     */
    protected Object getSourceRefObj() {
        if(m_sourceRefObj == null){
            m_sourceRefObj = getRefObj(m_sourceref);
            if(m_sourceRefObj == null) {
                m_sourceRefObj = getRefObj();
            }
        }
        
        return m_sourceRefObj;
    }
    
    
    /**
     * @param name of the destination datamodel
     */
    public void setDestination(String destination) {
        m_destination = destination;
    }

    /**
     * @return the destination datamodel
     */
    protected String getDestination() {
        return m_destination;
    }
    
    /**
     * @param reference to the destination analysis feature 
     */
    public void setDestination(Reference ref) {
        m_destinationref = ref;
    }

    /**
     *
     * @return the reference to the analysis feature or data provider  
     */
    protected Reference getDestinationref() {
        return m_destinationref;
    }

    /**
     * Same lazy resolution and fallback as getSourceRefObj, applied to the destination reference.
     */
    protected Object getDestinationRefObj() {
        if(m_destinationRefObj == null){
            m_destinationRefObj = getRefObj(m_destinationref);
            if(m_destinationRefObj == null) {
                m_destinationRefObj = getRefObj();
            }
        }
        
        return m_destinationRefObj;
    }
    
    /**
     * @param channel to hook into
     */
    public void setDestinationChannel(int destinationChannel) {
        m_destinationChannel = destinationChannel;
    }
    
    /**
     * True when the source resolves to a MenuContext; an AnalysisfeatureAdd source is first
     * unwrapped one level through its own getRefObj, so a feature task that points at a menu
     * context also counts.
     */
    protected boolean hasMenuContextRef() {
        Object refObj = getSourceRefObj(); 
        if(refObj != null) {
            if(refObj instanceof com.ti.dvt.control.engine.tasks.AnalysisfeatureAdd) {
                AnalysisfeatureAdd addFeatureTask = (AnalysisfeatureAdd)refObj;
                refObj = addFeatureTask.getRefObj();
            }
        } 

        if((refObj != null) && (refObj instanceof com.ti.dvt.control.engine.tasks.MenuContext)) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @return output ID of the source menu context
     * @throws BuildException
     */
    protected String getOutputID() 
    throws BuildException {
        if(!hasMenuContextRef()) {
            throw new BuildException("Menu Context reference not specified.", getLocation());    
        }
        
        // Same one-level unwrapping as hasMenuContextRef, which has already guaranteed that the
        // cast below succeeds.
        Object refObj = getSourceRefObj(); 
        if(refObj != null) {
            if(refObj instanceof com.ti.dvt.control.engine.tasks.AnalysisfeatureAdd) {
                AnalysisfeatureAdd addFeatureTask = (AnalysisfeatureAdd)refObj;
                refObj = addFeatureTask.getRefObj();
            }
        } 
        MenuContext task = (MenuContext) refObj;
        String outID = task.getOutputID();    
        // A menu context whose output ID was never set makes the task fail here.
        if(outID == null) {
            throw new BuildException("Menu Context reference: " + getSourceref().getRefId() + " not found.");    
        }
        return outID;    
    }
    
    /**
     * True only for a DataproviderAdd destination; hasAnalysisFeatureRef also accepts this kind.
     */
    public boolean hasDataProviderRef() {
        Object refObj = getDestinationRefObj(); 
        if(refObj != null) {
            if(refObj instanceof com.ti.dvt.control.engine.tasks.DataproviderAdd) {
                return true;
            }
        } 
        return false;
    }
    
    /**
     * 
     * @return true if this  
     * has an analysis feature or data provider ref object 
     */
    public boolean hasAnalysisFeatureRef() {
        Object refObj = getDestinationRefObj(); 
        if(refObj != null) {
            // Both destination kinds count, because getAnalysisFeature can obtain a feature from
            // either one.
            if((refObj instanceof com.ti.dvt.control.engine.tasks.AnalysisfeatureAdd) ||
               (refObj instanceof com.ti.dvt.control.engine.tasks.DataproviderAdd)) {
                return true;
            }
        } 
        return false;
    }

    /**
     * 
     * @return Analysis Feature or Data Provider represented by 
     * this task 
     * @throws BuildException
     */
    public AnalysisFeature getAnalysisFeature() 
    throws BuildException {
        if(!hasAnalysisFeatureRef()) {
            throw new BuildException("Analysis Feature reference not specified.", getLocation());    
        }
        AnalysisFeature analysisFeature = null;
        Object refObj = getDestinationRefObj();

        // The data provider check comes first; any other accepted destination must be an
        // AnalysisfeatureAdd.
        if(hasDataProviderRef()) {
            DataproviderAdd task = (DataproviderAdd) refObj;
            analysisFeature = task.getDataProvider();
        } else {
            AnalysisfeatureAdd task = (AnalysisfeatureAdd) refObj;
            analysisFeature = task.getAnalysisFeature();
        }
        
        if(analysisFeature == null) {
            throw new BuildException("Analysis Feature reference: " + getDestinationref().getRefId() + " not found.");    
        }
        return analysisFeature;    
    }
    
	public void execute() throws BuildException {
		// Without a feature or provider destination the task does nothing and reports no error.
		if (hasAnalysisFeatureRef()) {
			AnalysisFeature feature = getAnalysisFeature();
			AnalysisSession session = feature.getAnalysisSolution()
					.getAnalysisSession();

			String outputID = null;
			// When the source is not a menu context, outputID stays null and the task fails with
			// the output message below instead of getOutputID's message.
			if (hasMenuContextRef()) {
				outputID = getOutputID();
			}

			if (outputID == null) {
				throw new BuildException("Analysis Feature output not found.",
						getLocation());
			}

			// The session comes from the feature's analysis solution, fetched before the output ID
			// was checked.
			if (session == null) {
				throw new BuildException("Session not found.", getLocation());
			}

			// The plugin reports a failed hookup through its return value rather than by throwing.
			boolean success = AnalysisPlugin.getDefault()
					.hookUpAnalysisFeature(feature, m_destinationChannel,
							outputID, bufferbypass, selectedFields);

			if (!success) {
				// The activity is taken out of its session before the failure is raised.
				getActivity().removeFromSession();
				throw new BuildException(
						"Analysis Feature could not hook up.", getLocation());
			}
		}

	}
}
