package com.ti.dvt.control.engine.types;

/**
 * This class defines a section that is a container for other widgets that can be grouped together.
 */
public class ConfigSection extends ConfigWidgetContainer
{
    /**
     * By default a section has a fixed height and starts expanded.
     */
    private boolean m_bExpanding = false;
    private boolean m_bExpanded = true;

    /**
     * Constructor that creates an instance of a section for the controller.
     */
    public ConfigSection()
    {
        super();
    }

    /**
     * Constructor that creates an instance of a section for the controller.
     * 
     * @param text The text associated with this section.
     */
    public ConfigSection(String text)
    {
        super(text);
    }

    /**
     * Constructor that creates an instance of a section for the controller.
     * 
     * @param text The text associated with this section.
     * @param bExpanding Whether this section will expand vertically to fill the space vs be a fixed height
     */
    public ConfigSection(String text, boolean bExpanding )
    {
        super(text);

        // Only the expanding flag is set here. The section still starts expanded.
        m_bExpanding = bExpanding;
    }

    /**
     * Method to set whether this section should expand vertically within the free space of the tab folder, default is false (non-set)
     * @param bExpanding True if the section is expanding within the free space of the tab folder else false for a fixed height.
     */
    public void setExpanding( boolean bExpanding )
    {
    	m_bExpanding = bExpanding;
    }
    /**
     * Method to get whether this section should expand vertically within the free space of the tab folder, default is false (non-set)
     * @return True if the section is expanding within the free space of the tab folder else false for a fixed height.
     */
    public boolean getExpanding()
    {
    	return m_bExpanding;
    }
    
    /**
     * Method to set the bExpanded state of this ConfigSection.
     * @param bExpanded True if this section is expanded, else false for collapsed.
     */
    public void setExpanded( boolean bExpanded )
    {
    	m_bExpanded = bExpanded;
    }
    /**
     * Method to get whether this ConfigSection is collapsed or not.
     * @return True if this section is expanded, else false for collapsed.
     */
    public boolean getExpanded( )
    {
    	return m_bExpanded;
    }
}
