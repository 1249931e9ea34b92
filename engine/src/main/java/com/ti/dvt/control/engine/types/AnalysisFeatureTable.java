/*
 * Describes analysis features as table rows with three default columns, the feature checks, the
 * core choice and the views to open, plus any extra columns given. Each row turns its stored
 * values into TableCellInfo cells: check maps become checkbox cells, core vectors become combo
 * boxes, and plain strings become labels. User actions on those cells return through
 * runCheckAction and runCoreAction, which write the new choice into the row's values. Cloning
 * copies the template row and every row, so a copy can be edited on its own.
 */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AnalysisFeatureTable extends AnalysisTable
				implements Cloneable {
	
	public AnalysisFeatureTable(String strName, String[] astrColumns) {
		super(strName, m_saDefaultItems);
		create(astrColumns);
	}
		
	public AnalysisFeatureTable() {
		super("", m_saDefaultItems);
		create(null);
	}	
		
	//data
	
	public static final String ALL = "ALL";
	public static final String EXECUTE = "execute";
	public static final String ANALYSIS_FEATURE = "Analysis Feature";
	public static final String WHICH_CORES = "Which Cores";
	public static final String OPEN_VIEW = "Which Views to Open";
	
	private static final String[] m_saDefaultItems = 
									new String[] {
										ANALYSIS_FEATURE, 
										WHICH_CORES,
										OPEN_VIEW };
	
	//methods
	protected void create(String[] astrColumnNotes) {
		// Items are those from getDefaultItems followed by the extra notes in order; the template
		// row then stores every item name as its own value.
		ArrayList<String> saItems = new ArrayList<String>();
		saItems.addAll(Arrays.asList(getDefaultItems()));
		
		if (astrColumnNotes != null && astrColumnNotes.length > 0)
			saItems.addAll(Arrays.asList(astrColumnNotes));
		
		setItems(saItems.toArray(new String[0]));
		
		AnalysisFeatureTable.AnalysisFeatureRow afTR = 
			new AnalysisFeatureTable.AnalysisFeatureRow();
		
		setRow(afTR);
		
		for (String strItem : afTR.getItems()) {
			afTR.setValue(strItem, strItem);
			afTR.clearMethods();
		}
	}	
	
	/**
	 * Overridden clone method for this class, also cloning the template row and all rows
	 */
	@Override
	public Object clone() {
		try
		{
			// Rows are read before super.clone because the shallow copy shares the row list; the
			// copy then gets a fresh list of cloned rows and a cloned template row.
			ArrayList<TreeTable.TreeRow> rows = super.getRows();
			AnalysisFeatureTable afTable = (AnalysisFeatureTable)super.clone();
			afTable.setRow((AnalysisFeatureRow)((AnalysisFeatureRow)getRow()).clone());
			afTable.setRows(new ArrayList<>());
			for (TreeTable.TreeRow row : rows)
				afTable.addRow((AnalysisFeatureRow)((AnalysisFeatureRow)row).clone());
			return afTable;
		}
		catch (CloneNotSupportedException ce)
		{
			throw new InternalError();
		}
	}
	
	static public class AnalysisChecks extends HashMap<String, Boolean> {
		private static final long serialVersionUID = 1L;
	}
	
	static public class AnalysisFeatureRow extends AnalysisRow
				implements Cloneable {	
				
		//methods
		
		/**
		 * Overridden clone method for this class
		 */
		public Object clone() {
			try
			{
				AnalysisFeatureRow afTR = (AnalysisFeatureRow)super.clone();
				// HashMap.clone is shallow, so the clone has its own map but shares stored values
				// such as AnalysisChecks; only the copy loses its EXECUTE entry.
				afTR.setValues( (HashMap<String, Object>) afTR.getValues().clone());
				afTR.setValue(AnalysisFeatureTable.EXECUTE, null);
				return afTR;
			}
			catch (CloneNotSupportedException ce)
			{
				throw new InternalError(); // This should never be possible, we always implement cloneable
			}
		}	
		
		/**
		 * A button labelled "..." that opens a one-page wizard of the row's view checks and, if
		 * the wizard finishes, writes their states into the AnalysisChecks stored under m_line.
		 */
		protected class ViewDialog extends ConfigButton {
			
			//data
			private ConfigWizard m_wizard;
			private ArrayList<ConfigCheck> m_widgets = new ArrayList<ConfigCheck>();
			private String m_line;
			
			//methods
			public ViewDialog() {
				super("..."); //$NON-NLS-1$
			}
			
			public void setLine(String line) {
				m_line = line;
			}
			
			public void addWidget(ConfigCheck widget) {
				m_widgets.add(widget);
			}
			
			//keeps at least one view checked
			protected class CheckRun implements IRun {
				
				//data
				private ConfigCheck m_check = null;
				
				//methods
				public CheckRun(ConfigCheck check) {
					m_check = check;
				}

				@Override
				public void run() {
					// Attached to each check in the wizard; when it runs with every check off, it
					// turns its own check back on and refreshes the wizard.
					for (ConfigCheck widget : m_widgets)
						if (widget.getCheck())
							return;
					m_check.setCheck(true);
					try {
						m_wizard.refresh();
					} catch (Exception e) {}
				}
				
			}

			@Override
			public void run() {
				m_wizard = new ConfigWizard ("Default view selection:");
				ConfigWizardPage page = new ConfigWizardPage("Select view to automatically open." , 
						"Views can also be open later from the tool bar of any view belonging to the Analysis " ) ;
				m_wizard.setApplyText("OK") ;
				m_wizard.addPage(page);
				page.setNumColumns(1);
				for (ConfigCheck widget : m_widgets) {
					widget.addRun(new CheckRun(widget));
					page.addWidget(widget);
				}
				try {
					m_wizard.execute();
				} catch (Exception ex) {}
				
				if (m_wizard.getFinished()) {
					AnalysisChecks checks = 
						(AnalysisChecks)AnalysisFeatureRow.this.getValue(m_line);
					for (ConfigWidget widget : m_widgets)
						checks.put(widget.getText(), widget.getCheck());
				}
			}
			
		}
		
		/**
		 * bFirst picks the feature column layout, where every check is an enabled action widget.
		 * Otherwise checks are enabled only if some feature check is on, and only checked names
		 * show, as comma-joined labels: views A on, B off, C on give "A," and "C" in map order.
		 * Either column gets a ViewDialog button when the map has several entries, but only the
		 * other column fills it with checks.
		 */
		protected TableCellInfo getCheckInfo(String strLine, boolean bFirst) {
			ConfigWidgetContainer parent = getConfigRow();
			TableCellInfo p = new TableCellInfo(this);
			p.setDescription(strLine);
			Object value = getValue(strLine);
			if (value != null && value instanceof AnalysisChecks &&
					((AnalysisChecks)value).size() > 0) {
				p.setMode(TableCellInfo.Mode.CHECKBOX);
				p.setAction("runCheckAction");
				// With several entries and a config row, a ConfigRowItem takes this column's slot
				// and collects the checks.
				if (parent != null && 
						((AnalysisChecks)value).size() > 1) {
					ConfigRow.ConfigRowItem item = new ConfigRow.ConfigRowItem();
					((ConfigRow)parent).setWidget(strLine, item);
					parent = item;
				}
				ViewDialog viewDialog = null;
				if (((AnalysisChecks)value).size() > 1) {
					viewDialog = new ViewDialog();
					viewDialog.setLine(strLine);
				}
				boolean bSecond = !bFirst;
				boolean bEnabled = bFirst;
				ConfigWidget comma = null;
				
				for (Map.Entry<String, Boolean> entry : 
						((AnalysisChecks)value).entrySet()) {
					ConfigCheck check = new ConfigCheck();
					check.setText(entry.getKey());
					check.setCheck(entry.getValue());
					// Once enabled, it stays enabled; the feature checks are read again only while
					// it is not.
					if (!bEnabled) {
						Object checks = getValue(AnalysisFeatureTable.ANALYSIS_FEATURE);
						if (checks != null && checks instanceof AnalysisChecks) {
							for (boolean checkBox : ((AnalysisChecks)checks).values())
								if (checkBox)
									bEnabled = true;
						}
					}
					check.setEnabled(bEnabled);
					if (parent != null) {
						if (parent instanceof ConfigRow)
							((ConfigRow)parent).setWidget(strLine, 
															check);
						else
							parent.addWidget(check);
					}
					if (bSecond) {
						if (viewDialog != null) {
							viewDialog.setEnabled(bEnabled);
							viewDialog.addWidget(check);
						}
						if (check.getCheck()) {
							if (comma != null)
								comma.setText(comma.getText() + ",");
							comma = new ConfigLabel(check.getText());
							p.addActionWidget(comma);
						}
					}
					else
						p.addActionWidget(check);
				}
				if (viewDialog != null) {
					p.addActionWidget(viewDialog);
				}
			}
			else if (value != null && value instanceof String){
				String strAnalyticFeature = value.toString();
				p.setLabel(strAnalyticFeature);
			}
			else
				p.setLabel("");
			return p;
		}
		
		public TableCellInfo getAnalysisFeatureInfo() {
			return getCheckInfo(ANALYSIS_FEATURE, true);
		}
		
		/**
		 * A Vector holds the current selection first and the choices after it: C2, C1, C2, C3
		 * gives text C2, choices C1, C2, C3 and selection index 1, while a current value missing
		 * from the choices leaves index 0.
		 */
		public TableCellInfo getWhichCoresInfo() {
			TableCellInfo p = new TableCellInfo(this);
			p.setDescription(WHICH_CORES);
			Object value = getValue(WHICH_CORES);
			if (value != null && value instanceof Vector) {
				p.setMode(TableCellInfo.Mode.COMBOBOX);
				p.setAction("runCoreAction");
				ConfigCombo combo = new ConfigCombo();
				String sFirst = null;
				int nIndex = 0;
				//the first entry is the current selection, the rest are the choices
				for (Object item : (Vector<Object>)value) {
					if (item instanceof String) {
						String strCore = (String)item;
						if (sFirst == null)
							sFirst = strCore;
						else {
							if (sFirst.equals(item))
								nIndex = combo.getItems().size();
							
							ConfigCombo.ConfigComboItem cTextItem = new ConfigCombo.ConfigComboItem();
							cTextItem.setText(strCore);
							combo.add(cTextItem);
						}
					}
				}
				combo.setText(sFirst);
				combo.setSelection(nIndex);
				boolean bEnabled = false;
				int nItems = combo.getItems().size();
				// Enabled only if some feature check is on and the choices are not a single entry
				// other than ALL; zero choices count as not single.
				if (nItems != 1 || (nItems == 1 && 
						combo.getItems().get(0).getText().equals(
								ALL))) {
					Object value2 = getValue(ANALYSIS_FEATURE);
					if (value2 != null && value2 instanceof AnalysisChecks) {
						for (boolean checkBox : ((AnalysisChecks)value2).values())
							if (checkBox)
								bEnabled = true;
					}
				}
				combo.setEnabled(bEnabled);
				ConfigRow parent = getConfigRow();
				if (parent != null)
					parent.setWidget(WHICH_CORES, combo);
				p.addActionWidget(combo);
			}
			else if (value != null && value instanceof String) {
				String strCore = value.toString();
				p.setLabel(strCore);
			}
			else
				p.setLabel("");
			return p;
		}
		
		public TableCellInfo getWhichViewstoOpenInfo() {
			return getCheckInfo(OPEN_VIEW, false);
		}
		
		/*********************************************************
		 * CheckAction cell methods
		 *********************************************************/
		public void runCheckAction(ConfigWidget actionWidget, TableCellInfo row) {
			// A button opens its dialog; any other widget has its check flipped and stores the new
			// state under its text in the check map of the column named by the cell description.
			if (actionWidget instanceof ConfigButton)
				((ConfigButton)actionWidget).run();
			else {
				actionWidget.setCheck(!actionWidget.getCheck());
				AnalysisChecks checks = 
				(AnalysisChecks)getValue(row.getDescription());
				checks.put(actionWidget.getText(), actionWidget.getCheck());
			}
		}
		
		/*********************************************************
		 * CoreAction cell methods
		 *********************************************************/
		public void runCoreAction(ConfigWidget actionWidget, TableCellInfo row) {
			// A non-empty Vector gets the chosen text appended if it appears nowhere in it, and
			// then the text replaces slot 0 when that slot holds a String; an empty Vector is left
			// alone, and any other value is replaced by the text.
			Object value = getValue(row.getDescription());
			if (value instanceof Vector) {
				Vector<String> sValue = (Vector<String>)value;
				if (sValue.size() > 0) {
					if (!sValue.contains(actionWidget.getText()))
						sValue.add(actionWidget.getText());
					value = sValue.get(0);
					if (value instanceof String)
						sValue.set(0, actionWidget.getText());
				}
			}
			else
				setValue(row.getDescription(), actionWidget.getText());
		}
	}	
}
