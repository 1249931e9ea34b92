/*
 * Builds an AnalysisTable over the Tasks activity tree and an AnalysisFeatureTable row by hand,
 * then reads each cell's label, mode, value and action widgets and runs cell actions, as a view
 * would. The first test relies on the widgets target of the Tasks control file to supply the
 * status, sample count and configuration button cells. The second checks that ticking the feature
 * enables the view and core widgets, that choosing a core changes the stored core list, and that
 * clone gives rows of their own.
 */
package com.ti.dvt.control.engine.tasks;

import static org.junit.Assert.*;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.types.AnalysisFeatureTable;
import com.ti.dvt.control.engine.types.AnalysisFeatureTable.AnalysisChecks;
import com.ti.dvt.control.engine.types.AnalysisFeatureTable.AnalysisFeatureRow;
import com.ti.dvt.control.engine.types.AnalysisTable;
import com.ti.dvt.control.engine.types.AnalysisTable.AnalysisRow;
import com.ti.dvt.control.engine.types.ConfigCombo;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.TableCellInfo;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tables of activities and analysis features, as a host's views show them.
 */
public class TablesTest {

	@BeforeClass
	public static void startHost() throws Exception {
		// Only the started host is needed here; the returned library path is not used.
		TestHost.start();
	}

	@Test
	public void showsAnActivityTreeWithItsCells() throws Exception {
		// Running the widgets target first gives the activity its status and configuration
		// widgets, which fill the Status and Configuration cells.
		IActivity tasks = ActivityManager.get().addActivityToSession(ActivityManager.get().findActivity("Tasks"));
		tasks.callMethod("widgets");
		AnalysisTable table = new AnalysisTable();
		table.setItems(new String[] {"Activity", "Status", "Configuration", "Sample Count"});
		AnalysisRow root = new AnalysisRow();
		// The root row holds the parent of Tasks, so the Tasks row is reached with findAnalysisRow
		// as a child rather than added directly.
		root.setActivity(tasks.getParent());
		table.addRow(root);

		AnalysisRow row = table.findAnalysisRow(tasks);
		assertEquals("Tasks", row.getActivity());
		// The Activity column's label is the column name, while the activity's own name comes from
		// getActivity.
		assertEquals("Activity", row.getInfo("Activity").getLabel());
		assertEquals("Busy", row.getInfo("Status").getLabel());
		assertEquals("42", row.getInfo("Sample Count").getLabel());
		assertEquals("42", row.getValue("Sample Count"));
		TableCellInfo configuration = row.getInfo("Configuration");
		assertEquals(TableCellInfo.Mode.BUTTON, configuration.getMode());
		// The loop polls button.ran up to 50 times 100 ms, five seconds in all, in case the action
		// finishes after run returns.
		row.run(configuration);
		for (int i = 0; i < 50 && tasks.getProperty("button.ran") == null; i++)
			Thread.sleep(100);
		assertEquals("yes", tasks.getProperty("button.ran"));
	}

	@Test
	public void showsAnalysisFeatureChecksAndCores() {
		// The extra column Notes follows the three fixed feature columns.
		AnalysisFeatureTable table = new AnalysisFeatureTable("Features", new String[] {"Notes"});
		assertEquals(Arrays.asList("Analysis Feature", "Which Cores", "Which Views to Open", "Notes"), Arrays.asList(table.getItems()));
		AnalysisFeatureRow row = new AnalysisFeatureRow();
		AnalysisChecks features = new AnalysisChecks();
		// The feature starts unticked, so the view widget and the core combo start disabled.
		features.put("Statistics", false);
		AnalysisChecks views = new AnalysisChecks();
		views.put("histogram", true);
		views.put("summary", false);
		row.setValue(AnalysisFeatureTable.ANALYSIS_FEATURE, features);
		row.setValue(AnalysisFeatureTable.OPEN_VIEW, views);
		// The list holds C2 twice; the combo built from it shows C2 at selection 1.
		row.setValue(AnalysisFeatureTable.WHICH_CORES, new Vector<String>(Arrays.asList("C2", "C1", "C2")));
		table.addRow(row);

		TableCellInfo viewCell = row.getInfo(AnalysisFeatureTable.OPEN_VIEW);
		assertEquals(TableCellInfo.Mode.CHECKBOX, viewCell.getMode());
		// Action widget 0 of the view cell is the histogram check and widget 1 is the one that
		// must stay disabled while the feature is off.
		ConfigWidget viewDialog = viewCell.getActionWidgets().get(1);
		assertEquals("histogram", viewCell.getActionWidgets().get(0).getText());
		assertFalse(viewDialog.getEnabled());
		TableCellInfo coreCell = row.getInfo(AnalysisFeatureTable.WHICH_CORES);
		ConfigCombo cores = (ConfigCombo) coreCell.getActionWidgets().get(0);
		assertEquals("C2", cores.getText());
		assertEquals(1, cores.getSelection());
		assertFalse(cores.getEnabled());

		TableCellInfo featureCell = row.getInfo(AnalysisFeatureTable.ANALYSIS_FEATURE);
		// Running the feature cell flips Statistics to true; the cells are fetched again to see
		// the view widget and core combo enabled.
		row.run(featureCell);
		assertEquals(true, features.get("Statistics"));
		assertTrue(row.getInfo(AnalysisFeatureTable.OPEN_VIEW).getActionWidgets().get(1).getEnabled());
		assertTrue(row.getInfo(AnalysisFeatureTable.WHICH_CORES).getActionWidgets().get(0).getEnabled());
		ConfigWidget c1 = new ConfigCombo();
		c1.setText("C1");
		// Choosing C1 through the core action puts C1 first in the stored core list.
		row.runCoreAction(c1, coreCell);
		assertEquals("C1", ((Vector<?>) row.getValue(AnalysisFeatureTable.WHICH_CORES)).get(0));

		row.setValue("Notes", "original");
		// clone must copy rows, not share them: changing Notes on the copy leaves the original's
		// value.
		AnalysisFeatureTable copy = (AnalysisFeatureTable) table.clone();
		assertNotSame(row, copy.getRows().get(0));
		copy.getRows().get(0).setValue("Notes", "changed");
		assertEquals("original", row.getValue("Notes"));
	}
}
