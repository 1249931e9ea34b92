/*
 * Ant task that resets data processors. With a solution reference, a single processor takes
 * precedence, then a list, and otherwise every processor of the data model is reset. With an
 * analysis feature reference, the whole feature is reset through the analysis plugin.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.IDataProcessor;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;

public class Reset extends DataprocessorStatement {

   public void execute() throws BuildException {
       if(hasSolutionRef()) {
           IDataProcessor dp = getDP();
           ArrayList<IDataProcessor> dps = getDPs();
           if(dp != null) {
               dp.reset();
           } else if(dps != null) {
               for(IDataProcessor it: dps) {
                   it.reset();
               }
           } else {
               DataModel model = getDataModel();
               model.resetAllProcessors();
           }
       } else if(hasAnalysisFeatureRef()){
           // Nothing is reset when there is no refid.
           AnalysisFeature container = (getRefid() != null? getAnalysisFeature() : null);
           if(container != null) {
               AnalysisPlugin.getDefault().resetAnalysisFeature(container);
           }
       }
   }
}
