package com.ti.dvt.control.engine.types;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This class defines a combo box that the user can execute.<br/>
 * The default Dialog and Perspective implementation of this class will result in a combo box.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive if the combo item is selected.
 */
public class ConfigCombo extends ConfigWidgetRun
{
    /**
     * m_items holds the realized entries. m_itemLists holds delimited lists waiting to be split
     * into m_items by getItems.
     */
    private ArrayList<ConfigWidget> m_items = new ArrayList<ConfigWidget>();
    private ArrayList<ConfigComboItemList> m_itemLists = new ArrayList<ConfigComboItemList>();
    /**
     * Index into m_items. It starts at 0 even before any item exists.
     */
    private int m_selection = 0;
    private boolean m_bEdit = false;

    /**
     * Constructor that creates an instance of a combo box for the controller.
     */
    public ConfigCombo()
    {
        super();
    }

    /**
     * Constructor that creates an instance of a combo box for the controller.
     * 
     * @param text The text associated with this combo.
     */
    public ConfigCombo(String text)
    {
        super(text);
    }

    /**
     * Method to return the values of the initialized combo box.
     */
    public ArrayList<ConfigWidget> getItems()
    {
        for (ConfigComboItemList list : m_itemLists)
        {
            // Empty pieces are dropped. For example, "a,,b," split on ',' yields the items "a" and
            // "b". The delimiter is taken literally, so '|' or '.' split as well.
            for (String item : list.getText().split(Pattern.quote(Character.valueOf(list.getDelimiter()).toString())))
            {
                if (item != null && item.length() != 0)
                {
                    ConfigComboItem comboItem = new ConfigComboItem();
                    comboItem.setText(item);
                    m_items.add(comboItem);
                }
            }
        }
        // Clearing the pending lists stops a later getItems call from adding the same items again.
        m_itemLists.clear();

        // At most one duplicate of the current text is removed per call: the second match, so
        // the selection at the first keeps its index.
        ConfigWidget selectedItem = null;
        // remove a duplicate of the selected item
        for (ConfigWidget item : m_items)
        {
            if (item.getText().equals(this.getText()))
            {
                if (null == selectedItem)
                {
                    selectedItem = item;
                }
                else
                {
                    m_items.remove(item);
                    // The break is required right after the remove. Continuing the for-each loop
                    // over a modified list would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        return m_items;
    }

    /**
     * Method to select the item with the given text, adding it to the list if it is not present yet.
     * 
     * @param text The text of the item to select.
     */
    @Override
    public void setText(String text)
    {
        // indexOf goes through getItems, so pending lists are expanded before the lookup.
        int index = indexOf(text);
        if (index >= 0)
        setSelection(index); // select Item in list.       
        else
        {
        	// add this item and select it
        	add(new ConfigComboItem(text));
        	// The index is looked up again instead of assumed, because getItems may have expanded
        	// lists or dropped a duplicate.
        	index = indexOf(text);
        	setSelection(index);
        }           
		
    }

	/**
     * Method to set the currently selected combo item.
     * 
     * @param selection The 0-based index of the item to select.
     */
    public void setSelection(int selection)
    {
        m_selection = selection;

        // A negative index or an empty list clears the text to null. An index at or past the item
        // count throws IndexOutOfBoundsException.
        if (m_items.size() > 0 && m_selection >= 0)
        {
            // Uses super.setText, so the lookup-and-add path of this class's setText is not
            // re-entered.
            super.setText(m_items.get(m_selection).getText());
        }
        else
        {
            super.setText(null);
        }
    }

    /**
     * Method to get the currently selected combo item.
     * 
     * @return The 0-based index of the selected item.
     */
    public int getSelection()
    {
        return m_selection;
    }

    /**
     * Method to make this combo item editable.
     * 
     * @param bEdit True if this widget is editable, else read only
     */
    public void setEdit(boolean bEdit)
    {
        m_bEdit = bEdit;
    }

    /**
     * Method to get whether this combo item is editable or not.
     * 
     * @return True if this widget is editable, else read only
     */
    public boolean getEdit()
    {
        return m_bEdit;
    }

    /**
     * Method to quickly add text into the combo item list.
     * 
     * @param text A unique label to add to the combo box that the user will see.
     */
    public void add(String text)
    {
        // No duplicate check. The same text can be added more than once.
        m_items.add(new ConfigComboItem(text));
    }

    /**
     * Method to quickly add a combo item into the list.
     * 
     * @param item The combo item to add to the list.
     */
    public void add(ConfigComboItem item)
    {
        m_items.add(item);
    }

    /**
     * Method to add a list of combo items to the combo box.<br/>
     * The list is split into separate items the next time the items are requested.
     */
    public void add(ConfigComboItemList item)
    {
        // Set the list's delimiter before items are requested.
        m_itemLists.add(item);
    }

    /**
     * Method to remove everything from the combo box.
     */
    public void removeAll()
    {
        m_items.clear();
        m_itemLists.clear();
    }

    public int indexOf(String item)
    {
        // getItems runs on every iteration of this loop.
        for (int index = 0; index < getItems().size(); index++)
        {
            if (m_items.get(index).getText().equals(item)) return index;
        }
        return -1;
    }

    //	**********************************************************************

    public static class ConfigComboItem extends ConfigWidget
    {
        public ConfigComboItem()
        {
            super();
        }

        public ConfigComboItem(String text)
        {
            super(text);
        }
    }

    /**
     * This class contains a list of items that are separated by a delimiter
     */
    public static class ConfigComboItemList extends ConfigWidget
    {
        private char m_cDelimiter;

        /**
         * Constructor to create an empty list of combo items.
         */
        public ConfigComboItemList()
        {
            super();
        }

        /**
         * Constructor to create a list of combo items.
         * 
         * @param text A list of strings separated by the delimiter character set by the caller.
         */
        public ConfigComboItemList(String text)
        {
            super(text);
        }

        public void setDelimiter(char cDelimiter)
        {
            m_cDelimiter = cDelimiter;
        }

        protected char getDelimiter()
        {
            return m_cDelimiter;
        }
    }
}
