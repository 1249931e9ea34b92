package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

import java.io.File;

/**
 * This class defines a file selection that the user can execute. The default Dialog and Perspective implementation of this class will result
 * in a file dialog. A JSON or XML implementation of this class will result in a message that the user can parse and receive.
 */
public class ConfigFile extends
        ConfigWidgetRun implements IExecute
{
    /**
     * File and path start as empty-path File objects, not null. The extension filter defaults to
     * "*.*".
     */
    private File m_file = new File("");
    private File m_path = new File("");
    private String m_extensions = "*.*";

    private boolean m_bFinished = false;
    private boolean m_bSave = false;
    private boolean m_bDirectory = false;

    /**
     * Constructor that creates an instance of a dialog to browse for files from the current list of available files.
     */
    public ConfigFile()
    {
        super();
    }

    /**
     * Constructor that creates an instance of a file selection dialog for the controller. This method is equivalent to calling: ConfigFile
     * configFile = new ConfigFile(); configFile.setFile(file);
     * 
     * @param file The file to initialize this ConfigFile to.
     */
    public ConfigFile(String file)
    {
        // The widget text starts empty. The argument sets the file, not the label.
        super("");
        setFile(file);
    }

    /**
     * Method that checks if the parent folder exists. If the folder exists then make this the m_path directory. In all cases, after this
     * method has completed the getPath() method should return the folder that this file exists in.
     */
    protected void resolveFile()
    {
        // A file with a parent directory moves the path to that parent. A bare file name is joined
        // onto the current path instead. For example, path "/tmp" and file "a.out" give
        // "/tmp/a.out". An empty file name, or an empty path, leaves the file as is.
        if (m_file.getParentFile() != null)
        {
            File path = m_file.getParentFile();

            if (path != null)
            {
                m_path = path;
            }
        }
        else if (m_path != null
            && m_path.getPath().length() > 0
            && m_file != null
            && m_file.getPath().length() > 0)
        {
            // Construct a full path again
            m_file = new File(m_path.getPath() + File.separator
                + m_file.getName());
        }
    }

    /**
     * Method to set the initial path where the dialog will open to.
     * 
     * @param file The string representation of the file to save as.
     */
    public void setFile(String file)
    {
        // file must not be null, because java.io.File rejects a null path string.
        setFile(new File(file));
    }

    /**
     * Method to set the initial path where the dialog will open to.
     * 
     * @param file File representation of the file as an argument.
     */
    public void setFile(File file)
    {
        // file must not be null, because resolveFile calls getParentFile on it straight away.
        m_file = file;
        resolveFile();
    }

    /**
     * Method to get the absolute path selected by the user.
     * 
     * @return The path to the file.
     */
    public File getFile()
    {
        return m_file;
    }

    /**
     * Method to set the initial path where the dialog will open to.
     * 
     * @param file The string representation of the path as an argument.
     */
    public void setPath(String file)
    {
        setPath(new File(file));
    }

    /**
     * Method to set the initial path where the dialog will open to.
     * 
     * @param path File representation of the path as an argument.
     */
    public void setPath(File path)
    {
        // Order matters. If the current file already has a parent, resolveFile sets the path back
        // to that parent. For example, after setFile("/a/b.out"), setPath("/c") leaves the path as
        // "/a". A bare file name is joined onto the new path instead.
        m_path = path;

        resolveFile();
    }

    /**
     * Method to get the folder of the current file.
     * 
     * @return The path to the last file selected through the dialog.
     */
    public File getPath()
    {
        return m_path;
    }

    /**
     * Method to set the file extension names. An example would be -- *.out.<br/>
     * Default value is *.*
     * 
     * @param ext A string of extensions divided by a pipe character.
     */
    public void setExtensions(String ext)
    {
        m_extensions = ext;
    }

    /**
     * Method to get the file extension string.
     * 
     * @return An extension in the format *.extension <br/>
     * Default value is *.*
     */
    public String getExtensions()
    {
        return m_extensions;
    }

    /**
     * Method to set whether this is a save or open dialog.
     * 
     * @param bSave If this is set to true than a save dialog style is used. If it is false, then an open dialog is used.
     */
    public void setSave(boolean bSave)
    {
        m_bSave = bSave;
    }

    /**
     * Method to get whether this is a save or open dialog.
     * 
     * @return True if a Save dialog is used, else false.
     */
    public boolean getSave()
    {
        return m_bSave;
    }

    /**
     * Method to set whether this is a directory dialog.
     * 
     * @param bDirectory If this is set to true than a dialog that allows picking directories.
     */
    public void setDirectory(boolean bDirectory)
    {
        m_bDirectory = bDirectory;
    }

    /**
     * Method to get whether to allow picking directories.
     * 
     * @return True if the directory dialog is used, else false.
     */
    public boolean getDirectory()
    {
        return m_bDirectory;
    }

    /**
     * Method to set the finished status of this class. This method is called internally by a view or USER's plugin to indicate whether the
     * method execute() should be called. The contents of this method can be called by any custom extension plug-in provider is any of their
     * own classes.
     * 
     * @param bFinished A flag indicating whether a new call to execute() should be made.
     */
    public void setFinished(boolean bFinished)
    {
        m_bFinished = bFinished;
    }

    /**
     * Method to get whether the current file processing is finished.
     */
    public boolean getFinished()
    {
        return m_bFinished;
    }

    /* (non-Javadoc)
     * @see com.ti.dvt.control.engine.types.IExecute#execute()
     */
    @Override
    public void execute() throws Exception
    {
        // Unlike ConfigMessage, the dialog is looked up again on every execute.
        Object m_configFile = ControlEngine.get().getConfigDialog(
                ConfigFile.class.getName());
        // A false return marks processing finished.
        if (!ControlEngine.execute(m_configFile, this))
        {
            m_bFinished = true;
        }
    }
}
