package com.ti.dvt.control.engine.types;

/**
 * This class defines label that the user can read.<br/>
 * The default Dialog and Perspective implementation of this class will result in a static text field.<br/>
 * A JSON or XML implementation of this class will be returned and the user can parse any messages sent.
 */
public class ConfigLabel extends ConfigWidget
{
    /**
     * Constructor that creates an instance of a label box for the controller.
     */
    public ConfigLabel()
    {
        super();
    }

    /**
     * Constructor that creates an instance of a label for the controller.
     * 
     * @param text The text associated with this label box.
     */
    public ConfigLabel(String text)
    {
        super(text);
    }
}
