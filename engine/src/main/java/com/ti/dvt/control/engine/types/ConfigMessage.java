package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

/**
 * This class defines a message that the user can execute.<br/>
 * The default Dialog and Perspective implementation of this class will result in a message box.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive.
 */
public class ConfigMessage extends ConfigWidget implements IExecute
{
    /**
     * Icon names are passed as plain strings to setIcon.
     */
    public static final String NONE = "NONE";
    public static final String ERROR = "ERROR";
    public static final String INFORMATION = "INFORMATION";
    public static final String QUESTION = "QUESTION";
    public static final String WARNING = "WARNING";

    private Object m_configMessage;
    private String m_title;
    private String[] m_buttons;
    /**
     * Defaults to 0, so getResult returns the first button before any result is set.
     */
    private int m_result;

    /**
     * Constructor that creates an instance of a message box for the controller.
     */
    public ConfigMessage()
    {
        super();
        // The default icon is INFORMATION, with a single OK button that index 0 maps to.
        setIcon(INFORMATION);
        setButtons(new String[] {"OK"});
    }

    /**
     * Constructor that creates an instance of a message box for the controller.
     * 
     * @param text The text associated with this message box.
     */
    public ConfigMessage(String text)
    {
        super(text);
        setIcon(INFORMATION);
        setButtons(new String[] {"OK"});
    }

    /**
     * Constructor that creates an instance of a message box for the controller.
     * 
     * @param title The title that this message has.
     * @param icon The icon associated with this message box.
     * @param text The text associated with this message.
     * @param buttons The association of button names that this message displays.
     */
    public ConfigMessage(String title,
                         String icon,
                         String text,
                         String[] buttons)
    {
        super(text, icon);

        setTitle(title);
        // Buttons are kept exactly as given. A null array makes getResult throw
        // NullPointerException when it reads the length.
        setButtons(buttons);
    }

    /**
     * Method to set the title for this message box.
     * 
     * @param title The title to use for this message box.
     */
    public void setTitle(String title)
    {
        m_title = title;
    }

    /**
     * Method to get the title for this message box.
     * 
     * @return The text label for this message box.
     */
    public String getTitle()
    {
        return m_title;
    }

    /**
     * Method to set the list of buttons.<br/>
     * Note that default value is a new String [] {"OK"}. If the buttons are explicitly not set, then the default implementation will show the
     * OK button.
     * 
     * @param buttons The list of buttons to display.
     */
    public void setButtons(String[] buttons)
    {
        m_buttons = buttons;
    }

    /**
     * Method to get the buttons for this message box.
     * 
     * @return The list of button names for this message box.
     */
    public String[] getButtons()
    {
        return m_buttons;
    }

    /**
     * Internal method to set the button value received from a remote call.
     * 
     * @param result The button index that was clicked on.
     */
    public void setResult(int result)
    {
        m_result = result;
    }

    /**
     * Method to get the result of a message dialog.
     * 
     * @return The button name that was clicked on, or NULL if the index is out of bounds.
     */
    public String getResult()
    {
        // The result is a 0-based index into the m_buttons property.
        if (m_result >= 0 && m_result < m_buttons.length)
        {
            // For buttons {"Yes", "No"}, a result of 1 returns "No" and a result of 2 returns
            // null.
            return m_buttons[m_result];
        }
        else
        {
            return null;
        }
    }

    //	*********************************************************************
    /**
     * Method for internal use to execute a action.
     * 
     * @throws Exception
     */
    @Override
    public void execute() throws Exception
    {
        // Dialog handle looked up once and reused on later execute calls.
        if (m_configMessage == null)
        {
            m_configMessage = ControlEngine.get().getConfigDialog(
                    ConfigMessage.class.getName());
        }
        if (!ControlEngine.execute(m_configMessage, this))
        {
            // When the engine declines, the result becomes 0 and reads as the first button.
            m_result = 0;
        }
    }
}
