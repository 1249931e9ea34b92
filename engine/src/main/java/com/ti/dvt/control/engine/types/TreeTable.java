/*
 * Defines a table whose rows form a tree, plus the row base class whose named cell values are read
 * and written by reflection. A table keeps a default and a current set of column names, a list of
 * top-level rows and one separate single row. Each row placed through addRow, setRows or setRow
 * gets the table as its parent table, and TreeRow passes it on to its children. TableElement's
 * value, info and run methods look up public methods by built names such as get<Name>, fall back
 * to a per-row map, and log failures through ErrorLogger instead of throwing.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.errors.ErrorLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class TreeTable
{
	/**
	 * Name that is never looked up by reflection: for it, the value and info methods go straight
	 * to the map or the default info.
	 */
	private static final String SEPARATOR = "Separator";
	private String label;
	private String[] m_defaultItems;
	private String[] m_items;
	private ArrayList<TreeRow> rows = new ArrayList<TreeRow>();

	/**
	 * The current columns start as the very same array as the defaults, so changing an element of
	 * one changes the other until setItems replaces the current array.
	 */
	public TreeTable (String label, String[] defaultColumns)
	{
		this.label = label;
		m_defaultItems = defaultColumns;
		m_items = m_defaultItems;
	}

	public String getLabel()
	{
		return label;
	}
	
	public String[] getDefaultItems()
	{
		return m_defaultItems;
	}

	public void setItems(String[] items)
	{
		m_items = items;
	}
	
	public String[] getItems()
	{
		return m_items;
	}
	
	public void clearRows()
	{
		rows.clear();
	}
	
	public void addRow(TreeRow row)
	{
		this.addRow(row, -1);
	}

	// Inserts the row after position i, or appends it when i is -1 or at/after the end
	public void addRow(TreeRow row, int i)
	{
		row.setParentTable(this);
		if (rows == null)
		{
			rows = new ArrayList<TreeRow>();
		}
		// Worked example: with three rows, i = 0 puts the new row at index 1, just after the first
		// row; i = 2 or any larger value appends it as the fourth row.
		if (i == -1 || i >= rows.size())
		{
			rows.add(row);
		}
		else
		{
			rows.add(i + 1, row);
		}
	}

	public void removeRow(TreeRow row)
	{
		rows.remove(row);
	}

	
	public ArrayList<TreeRow> getRows()
	{
		return rows;
	}

	/**
	 * The list itself is kept, not copied, so later changes by the caller show up in the table,
	 * and rows added to it afterwards do not get their parent table set.
	 */
	public void setRows(ArrayList<TreeRow> rows)
	{
		for (TreeRow row : rows)
		{
			row.setParentTable(this);
		}
		this.rows = rows;
}

	private TreeRow row;
	
	public TreeRow getRow()
	{
		return row;
	}
	
	public void setRow(TreeRow row)
	{
		row.setParentTable(this);
		this.row = row;
	}
	
	public static abstract class TableElement
	{
		private HashMap<String, Object> m_values = new HashMap<String, Object>();

		public void writeError(String error)
		{
			ErrorLogger.get().writeError(error);
		}

		public void writeWarning(String warning)
		{
			ErrorLogger.get().writeWarning(warning);
		}

		public void writeInfo(String info)
		{
			ErrorLogger.get().writeInfo(info);
		}
		
		public void writeAlert(String alert)
		{
			ErrorLogger.get().writeAlert(alert);
		}

		/**
		 * Base rows report no columns and no actions; TreeRow overrides getItems to return its
		 * table's current columns.
		 */
		public String[] getItems()
		{
			return null;
		}

		public String[] getActions()
		{
			return null;
		}

		/**
		 * Public methods of the runtime class, including inherited ones, fetched once by methods()
		 * and reused by every lookup; clearMethods forces a fresh fetch on the next use.
		 */
		Method[] methods = null;
		private Method[] methods()
		{
			if( methods != null )
			{
				return methods;
			}
			methods = this.getClass().getMethods();
			return methods;
		}

		
		
		protected void clearMethods()
		{
			methods = null;
		}

		public HashMap<String, Object> getValues()
		{
			return m_values;
		}

		public void setValues(HashMap<String, Object> values)
		{
			m_values = values;
		}

		/**
		 * Returns the result of the first public method named get plus name that runs without
		 * error, e.g. name Count looks for getCount, and a getter returning null yields null. If
		 * no getter matches or every match fails, with each failure logged, the map value is
		 * returned, and an absent key gives an empty string.
		 */
		public Object getValue(String name)
		{
			for (int i = 0; i < methods().length; i++)
			{
				if (!name.equals(TreeTable.SEPARATOR))
				{
					if ((methods[i].getName().equals("get" + name)))
					{
						Method getter = methods[i];
						try
						{
							return getter.invoke(this, (Object[]) null);
						}
						catch (IllegalArgumentException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (InvocationTargetException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (Exception e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
					}
				}
			}
			Object value = m_values.get(name);
			return value == null ? "" : value;
		}

		/**
		 * Tries public methods named set plus name with the value as the single argument and
		 * returns what that method returns, which is null for a void setter. Without a match, a
		 * null value removes the key from the map and any other value is stored; either way the
		 * previous map value is returned.
		 */
		public Object setValue(String name, Object value)
		{
			for (int i = 0; i < methods().length; i++)
			{
				if (!name.equals(TreeTable.SEPARATOR))
				{
					if ((methods[i].getName().equals("set" + name)))
					{
						Method setter = methods[i];
						try
						{
							return setter.invoke(this, value);
						}
						catch (IllegalArgumentException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (InvocationTargetException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (Exception e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
					}
				}
			}
			if (value == null)
			{
				return m_values.remove(name);
			}
			return m_values.put(name, value);
		}

		/**
		 * Works like setValue but looks for set plus name plus Index, e.g. Mode gives
		 * setModeIndex; its fallback stores the value even when it is null instead of removing the
		 * key.
		 */
		public Object setIndexValue(String name, Object value)
		{
			for (int i = 0; i < methods().length; i++)
			{
				if (!name.equals(TreeTable.SEPARATOR))
				{
					if ((methods[i].getName().equals("set" + name + "Index")))
					{
						Method setter = methods[i];
						try
						{
							return setter.invoke(this, value);
						}
						catch (IllegalArgumentException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (InvocationTargetException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (Exception e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
					}
				}
			}
			return m_values.put(name, value);
		}

		/**
		 * Spaces are removed only for the method name, so Clock Rate looks for getClockRateInfo.
		 * The fallback still reads the value and sets the description using Clock Rate with its
		 * space. The fallback info has mode NULL, and its label is the value's text, or empty when
		 * the value is null.
		 */
		public TableCellInfo getInfo(String name)
		{
			String methodName = name.replaceAll(" ", "");
			for (int i = 0; i < methods().length; i++)
			{
				if (!methodName.equals(TreeTable.SEPARATOR))
				{
					if ((methods[i].getName().equals("get" + methodName + "Info")))
					{
						Method info = methods[i];
						try
						{
							return (TableCellInfo) info.invoke(this, (Object[]) null);
						}
						catch (IllegalArgumentException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (InvocationTargetException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (Exception e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
					}
				}
			}
			TableCellInfo p = new TableCellInfo(this);
			Object object = getValue(name);
			p.setLabel(object != null ? object.toString() : "");
			p.setDescription(name);
			return p;
		}

		/**
		 * The info must hold at least one action widget, since only the first is used, together
		 * with the info's action name, which may be null.
		 */
		public void run(TableCellInfo info)
		{
			ConfigWidget actionWidget = info.getActionWidgets().get(0);
			run(actionWidget, info.getAction(), info);
		}

		/**
		 * With no name given, the method name is the lower-cased simple class name of the widget's
		 * parent, e.g. a parent of class ActionGroup gives actiongroup. Every public method whose
		 * name matches, ignoring case, is invoked with the widget and the info. Matches with other
		 * parameters fail with a logged IllegalArgumentException, while all fitting ones run.
		 */
		public void run(ConfigWidget actionWidget, String name, TableCellInfo info)
		{
			if (name == null)
			{
				name = actionWidget.getParent().getClass().getSimpleName().toLowerCase();
			}
			for (int i = 0; i < methods().length; i++)
			{
				if (!name.equals(TreeTable.SEPARATOR))
				{
					if ((methods[i].getName().equalsIgnoreCase(name)))
					{
						try
						{
							methods[i].invoke(this, new Object[] { actionWidget, info });
						}
						catch (IllegalArgumentException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (InvocationTargetException e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
						catch (Exception e)
						{
							writeError(e.getCause() != null ? e.getCause().toString() : e.toString());
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public static class TreeRow extends TableElement
	{

		protected TreeTable m_parentTable = null;
		protected TreeRow parent = null;
		protected ArrayList<TreeRow> children = null;

		public void setParentTable(TreeTable parentTable)
		{
			this.m_parentTable = parentTable;
			// getChildrenArray() creates no list, so a row with no children keeps hasChildren() false.
			for (TreeRow row : this.getChildrenArray())
			{
				row.setParentTable(parentTable);
			}
		}

		public TreeTable getParentTable()
		{
			return m_parentTable;
		}

		public void setParent(TreeRow parent)
		{
			this.parent = parent;
		}

		public TreeRow getParent()
		{
			return parent;
		}

		/**
		 * The child takes this row's current parent table, which is null until this row is placed
		 * in a table; setParentTable later passes the table down to children added earlier.
		 */
		public void addChild(TreeRow child)
		{
			if (children == null)
			{
				children = new ArrayList<TreeRow>();
			}
			child.setParentTable(m_parentTable);
			child.setParent(this);
			children.add(child);
		}

		/**
		 * Because the list is created here, hasChildren reports true after this call even when no
		 * child was ever added.
		 */
		public ArrayList<TreeRow> getChildren()
		{
			if (children == null)
			{
				children = new ArrayList<TreeRow>();
			}
			return children;
		}

		public void setChildren(ArrayList<TreeRow> children)
		{
			for (TreeRow child : children)
			{
				child.setParentTable(m_parentTable);
				child.setParent(this);
			}
			this.children = children;
		}

		public TreeRow[] getChildrenArray()
		{
			if (this.children == null)
			{
				return new TreeRow[0];
			}
			return children.toArray(new TreeRow[children.size()]);
		}

		/**
		 * Checks only that the list exists, not that it holds any rows.
		 */
		public boolean hasChildren()
		{
			if (this.children != null)
			{
				return true;
			}
			return false;
		}

		/**
		 * Both column lookups go through the parent table, so the row must already be in a table
		 * or these calls throw NullPointerException.
		 */
		public String[] getDefaultItems()
		{
			return m_parentTable.getDefaultItems();
		}

		@Override
		public String[] getItems()
		{
			return m_parentTable.getItems();
		}
	}

}
