package com.ti.dvt.control.engine.tasks.types;

import java.io.File;

import org.apache.tools.ant.Project;

/**
 * Data type class corresponding to the model class ConfigFile.
 * 
 */
public class ConfigFile extends ConfigWidget
{
    private com.ti.dvt.control.engine.types.ConfigFile  m_configFile    = new com.ti.dvt.control.engine.types.ConfigFile();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                 {return m_configFile;}

    /**
     * Ant sets the project before attributes, so the path defaults to the project base directory
     * until a path attribute overrides it.
     */
    public void setProject(Project project)
    {
        super.setProject(project);
        // resolveFile(".") yields the project base directory.
        setPath(project.resolveFile("."));
    }
    
    /**
     * A relative name is resolved against the project base directory. A null name throws
     * NullPointerException.
     */
    public void setFile(String file)                                    {m_configFile.setFile(getProject().resolveFile(file));}
    public File getFile()                                               {return (m_configFile.getFile());}
    public void setPath(File path)                                      {m_configFile.setPath(path);}
    public void setExtensions(String extensions)                        {m_configFile.setExtensions(extensions);}
}
