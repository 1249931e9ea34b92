package com.ti.dvt.control.engine.types;

/**
 * This class defines a text field that the user can edit.<br/>
 * The default Dialog and Perspective implementation of this class will result in a text field.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive.
 */
public class ConfigEdit extends ConfigWidgetRun
{
    /**
     * Constructor that creates an instance of a text edit box for the controller.
     */
    public ConfigEdit()
    {
        // Both constructors make the text an empty string rather than null, so an edit box always
        // starts blank.
        super("");
    }

    /**
     * Constructor that creates an instance of a text edit box for the controller.
     * 
     * @param text The text label associated with this edit box.
     */
    public ConfigEdit(String text)
    {
        super(text != null ? text : "");
    }
}
