/*
 * Ant task that resets data processors whatever kind of reference is given: a single processor
 * takes precedence, then a list, and with neither every processor of the data model is reset.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.IDataProcessor;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;

public class SolutionReset extends DataprocessorStatement {

   public void execute() throws BuildException {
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
   }
}
