/*
 * Builds a combo-box model for a configuration form: attributes set selection and edit mode on the
 * wrapped model combo, and each nested item or list element is created as an inner wrapper whose
 * model is appended to that combo at once, so the combo's entries follow document order.
 */
package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigCombo.
 * 
 */
public class ConfigCombo extends ConfigWidget
{
    /**
     * Non-static inner classes, so each instance needs an enclosing combo; createItem and
     * createList supply it.
     */
    public class ConfigComboItem extends ConfigWidget
    {
        private com.ti.dvt.control.engine.types.ConfigCombo.ConfigComboItem m_comboItem = new com.ti.dvt.control.engine.types.ConfigCombo.ConfigComboItem();

        
        public com.ti.dvt.control.engine.types.ConfigCombo.ConfigComboItem getWidget()  {return m_comboItem;}        
    }
    
    public class ConfigComboItemList extends ConfigWidget
    {
        private com.ti.dvt.control.engine.types.ConfigCombo.ConfigComboItemList m_comboItemList = 
                new com.ti.dvt.control.engine.types.ConfigCombo.ConfigComboItemList();

        
        public com.ti.dvt.control.engine.types.ConfigCombo.ConfigComboItemList getWidget() 
                                                                                        {return m_comboItemList;}
        
        public void setDelimiter(char delimiter)
        {
            m_comboItemList.setDelimiter(delimiter);
        }
    }

    private com.ti.dvt.control.engine.types.ConfigCombo     m_combo = new com.ti.dvt.control.engine.types.ConfigCombo();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                 {return m_combo;}
    public void setSelection(int selection)                 {m_combo.setSelection(selection);}
    public int getSelection()                               {return m_combo.getSelection();}
    public void setEdit(boolean bEdit)                      {m_combo.setEdit(bEdit);}

    /**
     * Create an item.
     *
     * @return the item
     */
    public ConfigComboItem createItem()
    {
        ConfigComboItem item = new ConfigComboItem();
        // The project is set before the item is returned so that inherited setters such as setId,
        // which reads a project property, can run when Ant applies the element's attributes.
        item.setProject(getProject());
        m_combo.add(item.getWidget());
        
        return item;
    }
    
    /**
     * Create an list.
     *
     * @return the list
     */
    public ConfigComboItemList createList()
    {
        ConfigComboItemList itemList = new ConfigComboItemList();
        itemList.setProject(getProject());
        m_combo.add(itemList.getWidget());
        
        return itemList;
    }
}
