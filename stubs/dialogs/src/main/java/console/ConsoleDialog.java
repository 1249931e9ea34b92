/*
 * Stand-in for the host's dialogs, menus and views, whose windows are not to be had: one console
 * dialog that prints what it is asked and answers as a user taking the defaults (the first button;
 * wizard, file and property dialogs finished; a progress's work run to its end; a shell's class
 * method called). The engine calls it by reflection, through the names register() gives it.
 */
package console;

import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.ConfigCombo;
import com.ti.dvt.control.engine.types.ConfigDebugServerProperty;
import com.ti.dvt.control.engine.types.ConfigFile;
import com.ti.dvt.control.engine.types.ConfigMessage;
import com.ti.dvt.control.engine.types.ConfigProgress;
import com.ti.dvt.control.engine.types.ConfigShell;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.ConfigWidgetContainer;
import com.ti.dvt.control.engine.types.ConfigWizard;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.control.engine.types.IView;
import com.ti.dvt.control.engine.types.IViewProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ConsoleDialog {

	/** The view property values set so far, by view and name. */
	private static final HashMap<String, Object> s_viewProperties = new HashMap<String, Object>();

	public static void register() {
		for (Class<?> type : new Class<?>[] {IView.class, IAction.class, IViewProperty.class, ConfigMessage.class,
				ConfigWizard.class, ConfigFile.class, ConfigProgress.class, ConfigShell.class,
				ConfigDebugServerProperty.class})
			ControlEngine.get().addConfigDialogClass(type.getName(), ConsoleDialog.class);
	}

	private static void print(String text) {
		System.out.println("[dialog] " + text);
	}

	public void execute(IView view) {
		print("view " + view.getView() + " show=" + view.getShow());
	}

	public void execute(IAction action) {
		print("menu " + action.getText() + " on " + (action.getActivity() != null ? action.getActivity().getName() : null));
	}

	public void dispose(IAction action) {
		print("menu " + action.getText() + " disposed");
	}

	public void execute(IViewProperty property) {
		String key = property.getView() + "/" + property.getName();
		print("view property " + key + " = " + property.getValue());
		if (property.getValue() != null)
			s_viewProperties.put(key, property.getValue());
		else
			property.processValue(s_viewProperties.containsKey(key) ? s_viewProperties.get(key) : "");
	}

	public void execute(ConfigMessage message) {
		print("message '" + message.getTitle() + "': " + message.getText() + " "
				+ Arrays.toString(message.getButtons()));
		message.setResult(0);
	}

	public void execute(ConfigWizard wizard) {
		print("wizard " + wizard.getText());
		for (Object page : wizard.getPages()) {
			ArrayList<String> widgets = new ArrayList<String>();
			for (ConfigWidget widget : ((ConfigWidgetContainer) page).getWidgets()) {
				// the user keeps each combo's selection, and finishing applies it
				if (widget instanceof ConfigCombo) {
					ConfigCombo combo = (ConfigCombo) widget;
					combo.getItems();
					combo.setSelection(combo.getSelection());
				}
				widgets.add(widget.getText());
			}
			print("  page " + ((ConfigWidget) page).getText() + " " + widgets);
		}
		wizard.setFinished(true);
	}

	public void setCanFinish(boolean bCanFinish) {
		print("wizard can finish: " + bCanFinish);
	}

	public void cancel() {
		print("wizard cancelled");
	}

	public void refresh() {
		print("wizard refreshed");
	}

	public void execute(ConfigFile file) {
		print("file " + file.getFile() + " in " + file.getPath() + " (" + file.getExtensions() + ")");
		file.setFinished(true);
	}

	public void execute(ConfigProgress progress) {
		print("progress " + progress.getText());
		progress.syncRun();
	}

	public void execute(ConfigShell shell) throws Exception {
		print("shell " + shell.getText() + ": " + shell.getClassName() + "." + shell.getMethod() + "()");
		Object result = Class.forName(shell.getClassName()).getMethod(shell.getMethod()).invoke(null);
		shell.setResult(String.valueOf(result));
	}

	public void execute(ConfigDebugServerProperty property) {
		print("debug server property " + property.getText());
		property.setFinished(true);
	}
}
