package com.ti.dvt.control.engine.types;

/**
 * This class defines a check box that the user can execute.<br/>
 * The default Dialog and Perspective implementation of this class will result in a check box.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive if the check box is clicked.
 */
public class ConfigCheck extends ConfigWidgetRun
{
    /**
     * Constructor that creates an instance of a check box for the controller.
     */
    public ConfigCheck()
    {
        // Adds no state or behaviour to ConfigWidgetRun. It exists as a distinct type for
        // renderers to match on.
        super();
    }

    /**
     * Constructor that creates an instance of a check box for the controller.
     * 
     * @param text The text associated with this check box.
     */
    public ConfigCheck(String text)
    {
        super(text);
    }
}
