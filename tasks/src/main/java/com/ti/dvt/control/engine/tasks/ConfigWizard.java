/*
 * Ant task that builds a multi-page configuration wizard from nested pages and, when the wizard
 * finishes, copies each page widget's value into project properties. createPage keeps each page in
 * m_pages and its underlying widget in m_wizardPages. execute removes the task's property, creates
 * the wizard, hands it the page widgets and the can-finish flag, and runs it. applyProperties then
 * walks every page's widgets, descending into sections.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.ConfigCheck;
import com.ti.dvt.control.engine.tasks.types.ConfigCombo;
import com.ti.dvt.control.engine.tasks.types.ConfigLabel;
import com.ti.dvt.control.engine.tasks.types.ConfigSection;
import com.ti.dvt.control.engine.tasks.types.ConfigStatement;
import com.ti.dvt.control.engine.tasks.types.ConfigWizardPage;
import com.ti.dvt.control.engine.types.ConfigWidget;

import java.util.ArrayList;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

public class ConfigWizard extends ConfigStatement {


private com.ti.dvt.control.engine.types.ConfigWizard 		m_wizard;
private ArrayList<Object>				m_wizardPages = new ArrayList<Object>();	
private ArrayList<ConfigWizardPage>		m_pages = new ArrayList<ConfigWizardPage>();	
/**
 * Defaults to true, so the wizard can finish unless the attribute sets it to false.
 */
private boolean							m_bCanFinish = true;
/**
 * Constructor
 */
public ConfigWizard() {
	super();
	}

public void setCanFinish(boolean bCanFinish) {
	m_bCanFinish = bCanFinish;
}

/**
 * Get the underlying widget
 * @return the underlying wizard widget
 */
public ConfigWidget getWidget() {
	return m_wizard;
}


public ConfigWizardPage createPage() {
	ConfigWizardPage page = new ConfigWizardPage();
	m_pages.add(page);
	// Both lists are filled in the same call, so their page orders match.
	m_wizardPages.add(page.getWidget());
	return page;
}

public void execute() throws BuildException {

	ControlTaskRunner.removeProperty(getProject(), getId());

	m_wizard = new com.ti.dvt.control.engine.types.ConfigWizard();
		
	super.execute();
		
	// The wizard object exists only from the line above, so the page widgets gathered by
	// createPage are handed over here, all at once.
	m_wizard.addPages(m_wizardPages);
	try {m_wizard.setCanFinish(m_bCanFinish);
		m_wizard.execute();
	}
	
	catch (Exception e) {
		ControlTaskRunner.handleException(this, e);
	}

	applyProperties();
}

protected void applyProperties(Project project, ArrayList<com.ti.dvt.control.engine.tasks.types.ConfigWidget> widgets) {
	for (com.ti.dvt.control.engine.tasks.types.ConfigWidget item : widgets) {
		if (item instanceof com.ti.dvt.control.engine.tasks.types.ConfigWidget) {
			// Widgets without an id set no property, but a section without an id is still walked
			// below.
			if (item.getId() != null) {
				ControlTaskRunner.removeProperty(getProject(), item.getId());
				if (item instanceof ConfigLabel)
					continue;
				else if (item instanceof ConfigCheck) {
					project.setProperty(item.getId(), Boolean.toString(((ConfigCheck)item).getCheck()));
				}
				else if (item instanceof ConfigCombo) {
					// A combo gives two properties: the id holds the selection index and id.text
					// the displayed text, for example mode and mode.text.
					ControlTaskRunner.removeProperty(getProject(), item.getId()+".text");
					project.setProperty(item.getId(), Integer.toString(((ConfigCombo)item).getSelection()));
					project.setProperty(item.getId()+".text", item.getText());
				}
				else if (item instanceof com.ti.dvt.control.engine.tasks.types.ConfigFile ) {
					project.setProperty(item.getId(), ((com.ti.dvt.control.engine.tasks.types.ConfigFile)item).getFile().getAbsolutePath());
				}
				else {
				    project.setProperty(item.getId(), item.getText());
				}
			}
			// The recursion lets sections nested to any depth contribute their widgets'
			// properties.
			if (item instanceof ConfigSection) {
				applyProperties(project, ((ConfigSection)item).getWidgets());
			}
		}
	}
}
protected void applyProperties() {
	// When not finished, only the task id property has been removed; the item properties keep any
	// earlier values.
	if (m_wizard.getFinished()) {
		Project project = getProject();
        project.setProperty(getId(), Boolean.toString(true));
		for (ConfigWizardPage page : m_pages) {
			applyProperties(project, page.getWidgets());
		}	
	}
}

}
