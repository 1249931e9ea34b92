package com.ti.dvt.control.engine.types;

/**
 * This class defines a button that the user can execute.<br/>
 * The default Dialog and Perspective implementation of this class will result in a button.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive.
 */
public class ConfigButton extends ConfigWidgetRun
{
    /**
     * Constructor that creates an instance of a button for the controller.
     */
    public ConfigButton()
    {
        // Adds no state to ConfigWidgetRun. A button is told apart only by its type; AnalysisTable
        // switches a cell to BUTTON mode only for ConfigButton.
        super();
    }

    /**
     * Constructor that creates an instance of a button for the controller.
     * 
     * @param text The text associated with this button.
     */
    public ConfigButton(String text)
    {
        super(text);
    }

    /**
     * Constructor that creates an instance of a button for the controller.
     * 
     * @param text The text label associated with this button.
     * @param icon The optional icon associated with the button.
     */
    public ConfigButton(String text,
                        String icon)
    {
        super(text, icon);
    }
}
