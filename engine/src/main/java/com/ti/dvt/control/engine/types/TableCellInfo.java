/*
 * Holds the display settings for one table cell: an edit mode, label, icons, description,
 * alignment, colours, width, read-only flag and an action name with its action widgets. Each
 * instance is tied to the row that owns it. TreeTable.TableElement.getInfo either gets one from a
 * get<Name>Info method or builds a plain one. Setters store the given references as they are, so
 * arrays, colours and lists are shared with the caller.
 */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;

public class TableCellInfo
{

	public static enum Mode {NULL , TEXTBOX, CHECKBOX, COMBOBOX, LISTBOX, BUTTON, FILESELECTOR};
	public static enum Alignment {LEFT , CENTRE, RIGHT};
	
	/**
	 * Plain colour triple; the values are stored without any range check, so nothing here limits
	 * them to 0 to 255.
	 */
	public static class RGB
	{
		public int m_red = 0;
		public int m_green = 0;
		public int m_blue = 0;
		
		public RGB(int red, int green, int blue)
		{
			m_red = red;
			m_green = green;
			m_blue = blue;
		}
	}
	
	
	/**
	 * Row that owns this cell; when TableElement.getInfo builds a default info it passes the
	 * element itself here.
	 */
	private TreeTable.TableElement m_parentRow = null;
	private Mode mode;
	private String[] combo = null;
	private String label = null;
	
	private String icon = null;
	private boolean bCanHaveIcon = false;

	
	private String buttonIcon = null;
	private String headerIcon = null;
	
	private String description = null;
	
	private Alignment alignment = Alignment.LEFT ;
	
	private RGB backgroundColor = null;
	
	RGB foregroundColor = null;
	
	private int width = 80;
	private boolean readOnly = false;
	private String action = null;
	
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	public TableCellInfo(TreeTable.TableElement parentRow)
	{
		m_parentRow = parentRow;
		this.setMode(Mode.NULL);
	}	
	
	
	/**
	 * AnalysisRow is stored in a TableElement field, so it must be a TreeTable.TableElement
	 * subtype; unlike the other constructor, the mode is given by the caller rather than set to
	 * NULL.
	 */
	public TableCellInfo(AnalysisTable.AnalysisRow parentRow, Mode mode)
	{
		m_parentRow = parentRow;
		this.setMode(mode);
	}

	public TreeTable.TableElement getParentRow()
	{
		return m_parentRow;
	}
	
	public Mode getMode()
	{
		return mode;
	}
	public void setMode(Mode mode)
	{
		this.mode = mode;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public String getLabel()
	{
		return label;
	}
	
	public void setCombo(String[] combo)
	{
		this.combo = combo;
	}
	
	public String[] getCombo()
	{
		return combo;
	}
	
	public void setIcon(String icon)
	{
		this.icon = icon;
	}
	public String getIcon()
	{
		return icon;
	}
	
	public void setCanHaveIcon(boolean bCanHaveIcon)
	{
		this.bCanHaveIcon = bCanHaveIcon;
	}
	public boolean getCanHaveIcon()
	{
		return bCanHaveIcon;
	}
	
	public void setButtonIcon(String buttonIcon)
	{
		this.buttonIcon = buttonIcon;
	}
	
	public String getButtonIcon()
	{
		return buttonIcon;
	}
	
	
	public void setHeaderIcon(String headerIcon)
	{
		this.headerIcon = headerIcon;
	}
	
	public String getHeaderIcon()
	{
		return headerIcon;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setAlignment(Alignment a)
	{
		alignment = a;
	}
	
	public Alignment getAlignment()
	{
		return alignment;
	}

	public void setBackgroundColor(RGB color)
	{
		backgroundColor = color;
	}

	public RGB getBackgroundColor()
	{
		return backgroundColor;
	}
	
	public void setForegroundColor(RGB color)
	{
		foregroundColor = color;
	}

	public RGB getForegroundColor()
	{
		return foregroundColor;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	public int getWidth()
	{
		return width;
	}

	/**
	 * Widgets linked to this cell's action; TableElement.run(TableCellInfo) uses only the first
	 * one, together with the action name, so that call needs at least one entry here.
	 */
	private ArrayList<ConfigWidget> actionWidgets = new ArrayList<ConfigWidget>();
	public String getAction()
	{
		return action;
	}
	public void setAction(String action)
	{
		this.action = action;
	}
 
	public ArrayList<ConfigWidget> getActionWidgets()
	{
		return actionWidgets;
	}
	
	public void addActionWidget(ConfigWidget actionWidget)
	{
		actionWidgets.add(actionWidget);
	}

}
