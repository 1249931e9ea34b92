package com.ti.dvt.control.engine.tasks;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.util.ScriptRunnerHelper;

/**
 * Embed a script within the build file
 * 
 * Embedded script is run
 */
public class Script extends Task {

   ScriptRunnerHelper runner = new ScriptRunnerHelper();
   private String language;
   private File src;
   private String text;

   public Script() {
   }

   /**
    * The runner is bound to this task once Ant supplies the project, so the binding is in place
    * before execute().
    */
   public void setProject(Project project) {
      super.setProject(project);
      runner.setProjectComponent(this);
   }

   public void execute() throws BuildException {
      if (language != null) {
         runner.setLanguage(language);
      }
      if (src != null) {
         runner.setSrc(src);
      }
      if(text != null) {
          // Inline text is added to the runner together with any src file.
          runner.addText(text);
      }
      
      // Project properties and references are not exposed to the script as beans.
      runner.setSetBeans(false);
      
      runner.getScriptRunner().executeScript("ANT");
   }

   /**
    * Specify the scripting language to be run
    */
   public void setLanguage(String language) {
      this.language = language;
   }

   /**
    * Specify the name of a file to be run
    */
   public void setSrc(String name) {
      src = new File(name);
   }

   /**
    * add some text
    */
   public void addText(String text) {
      this.text = text;
   }
}
