package com.ti.dvt.control.engine.tasks;

import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Echo;

/**
 * Task to set the message level of the project's build loggers.
 */
public class Setloglevel extends Task {

   /**
    * Messaging level to set when executed
    */
   private int m_logLevel = -1;

   public void execute() {
      // -1 means no level was set; EchoLevel levels are never negative.
      if (m_logLevel < 0) {
         throw new BuildException("You must specify a log level");
      }

      // go through each build listener, and change the log level if appropriate
      Iterator<BuildListener> i = getProject().getBuildListeners().iterator();
      while (i.hasNext()) {
         Object o = i.next();
         // Only BuildLogger listeners carry an output level; other listeners are left unchanged.
         if (o instanceof BuildLogger) {
            BuildLogger bl = (BuildLogger) o;
            bl.setMessageOutputLevel(m_logLevel);
         }
      }
   }

   /**
    * @param logLevel level to set
    */
   public void setLevel(Echo.EchoLevel logLevel) {
      // The stored level is the Project.MSG_* level of the chosen value ("debug" is MSG_DEBUG).
      this.m_logLevel = logLevel.getLevel();
   }

}
