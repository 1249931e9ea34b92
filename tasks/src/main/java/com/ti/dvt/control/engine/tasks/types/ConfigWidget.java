/*
 * Base Ant data type for configuration-form widgets: each subclass supplies a model widget through
 * getWidget, and the text and display properties here read and write that model directly instead
 * of keeping their own copy. An id can seed the widget's text from a project property, and a refid
 * lets one element point at another widget object, resolved lazily and cached.
 */
package com.ti.dvt.control.engine.tasks.types;

import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * Base data type class for config widgets.
 * 
 */
public abstract class ConfigWidget extends DataType
{
    private String  m_id;
    /**
     * Cache for the object the refid points to, filled by the first getRefObj call that resolves
     * to something.
     */
    private Object  m_refObj;

    public abstract com.ti.dvt.control.engine.types.ConfigWidget getWidget();

    public void setId(String id)                                                    
    {
        // The project must already be set, since the property lookup below dereferences it.
        m_id = id; 
        String text = getProject().getProperty(m_id);

        // The property fills only text that is still unset: with property rate=100 and id rate,
        // the text becomes 100 unless a text attribute was applied earlier; a text set after the
        // id replaces it.
        if((text != null) && (getWidget().getText() == null))
        {
            getWidget().setText(text);
        }
    }
    public String getId()                                               {return (m_id);}

    public Object getRefObj()
    {
        // A null result is not cached, so the reference is resolved again on later calls until one
        // yields an object.
        if(m_refObj == null)
            m_refObj = getRefObj(getRefid());
        
        return m_refObj;
    }
    /**
     * Returns null when no reference is given instead of failing.
     */
    public Object getRefObj(Reference ref)
    {
        Object obj = null;
        if(ref != null)
        {
            obj = ref.getReferencedObject();
        }

        return obj;        
    }

    /**
     * Sets the text.
     *
     * @param text the text
     */
    public void setText(String text)                                                {getWidget().setText(text);}
    /**
     * Gets the text.
     *
     * @return the text
     */
    public String getText()                                             {return (getWidget().getText());}
    public void setIcon(String icon)                                    {getWidget().setIcon(icon);}
    public String getIcon()                                             {return (getWidget().getIcon());}
    public void setVisible(boolean bVisible)                                        {getWidget().setVisible(bVisible);}
    public boolean getVisible()                                         {return (getWidget().getVisible());}
    public void setEnabled(boolean bEnabled)                                        {getWidget().setEnabled(bEnabled);}
    public boolean getEnabled()                                         {return (getWidget().getEnabled());}
    public void setRemoved(boolean bRemoved)                                        {getWidget().setRemoved(bRemoved);}
    public boolean getRemoved()                                         {return (getWidget().getRemoved());}
    public void setSpanAllColumns(boolean bSpanAllColumns)                          {getWidget().setSpanAllColumns(bSpanAllColumns);}
    public boolean getSpanAllColumns()                                  {return (getWidget().getSpanAllColumns());}
    public void setSpanColumns(int nSpanColumns)                                    {getWidget().setSpanColumns(nSpanColumns);}
    public int getSpanColumns()                                         {return (getWidget().getSpanColumns());}
    public void setCheck(boolean bSelection)                                        {getWidget().setCheck(bSelection);}
    public boolean getCheck()                                           {return (getWidget().getCheck());}
    public void setToolTipText(String toolTipText)                                  {getWidget().setToolTipText(toolTipText);}
    public String getToolTipText()                                      {return (getWidget().getToolTipText());}
    public void setHighlight(boolean bHighlight)                                    {getWidget().setHighlight(bHighlight);}
    public boolean getHighlight()                                       {return (getWidget().getHighlight());}
}
