/*
 * Stops data flow for the processors a statement selects: the one named by the dataprocessor
 * attribute, else every processor of the given class, else all sources in the data model.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.IFlowControl;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;

/**
 * Task class that corresponds to the solution stop element.
 * 
 */
public class SolutionStop extends DataprocessorStatement
{
    /**
     * <solution.stop/>
     */
    public void execute() throws BuildException
    {
        // getDP throws a BuildException when a name is given but no processor matches it.
        IDataProcessor dataProcessor = getDP();
        ArrayList<IDataProcessor> dps = getDPs();

        if (dataProcessor != null)
        {
            ((IFlowControl) dataProcessor).setFlow(false);
        }
        else if (dps != null)
        {
            for (IDataProcessor dp : dps)
                ((IFlowControl) dp).setFlow(false);
        }
        else
        {
            DataModel dataModel = getDataModel();
            dataModel.stopAllSources();
        }
    }
}
