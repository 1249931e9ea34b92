/*
 * A console host that runs each command-line argument as one command against the engine's
 * ActivityManager. main registers the console dialogs, splits each command into a verb, an
 * activity name and the rest, and hands the three parts to run. run dispatches on the verb, and
 * find and lookup resolve names with session activities ahead of templates. The print overloads
 * walk activities, actions and submenus recursively. They print action paths in the same
 * slash-joined form that the action command accepts.
 */
package example;

import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.activities.IActivityProvider;
import com.ti.dvt.control.engine.activities.IActivityProviderList;
import com.ti.dvt.control.engine.activities.Output;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.IAction;
import console.ConsoleDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A short example host: it hands the engine an empty provider list, so the engine's own control
 * file providers read the library folders, then runs each argument as one command:
 * list | add ACTIVITY | action ACTIVITY ACTION_PATH | call ACTIVITY METHOD [ARG] | import ZIP
 */
public class ExampleHost {

	public static void main(String[] args) throws Exception {
		ControlEngine.setActivityProviderList(new IActivityProviderList() {
			public ArrayList<IActivityProvider> getActivityProviders() {
				return new ArrayList<IActivityProvider>();
			}
		});
		// Widgets, menus and views are then answered by the console dialog instead of the engine's
		// no-dialog fallbacks.
		ConsoleDialog.register();
		for (String command : args) {
			System.out.println("> " + command);
			// an activity's name may hold spaces: it is the longest run of words after the command
			// that names one, and the rest of the command follows it
			String[] words = command.trim().split("\\s+");
			// This shrinks the name from the right until lookup finds an activity. For "add My
			// Activity extra", "My Activity extra" fails, then "My Activity" matches, leaving
			// "extra" as the rest. The test end > 2 keeps at least one word as the name, so an
			// unknown name still reaches find and is reported. A bare "list" never enters the
			// loop, and both of its other parts are empty.
			int end = words.length;
			while (end > 2 && lookup(String.join(" ", Arrays.copyOfRange(words, 1, end))) == null)
				end--;
			run(new String[] {words[0], String.join(" ", Arrays.copyOfRange(words, 1, end)),
					String.join(" ", Arrays.copyOfRange(words, end, words.length))});
		}
		// exit ends the JVM even if threads started by the engine are still running.
		System.exit(0);
	}

	private static void run(String[] words) throws Exception {
		ActivityManager manager = ActivityManager.get();
		if (words[0].equals("list")) {
			System.out.println("Activities:");
			// Templates are printed first, then the activities of the current session.
			for (IActivity activity : manager.getActivities())
				print(activity, "  ");
			System.out.println("Session:");
			for (IActivity activity : manager.getSessionActivities())
				print(activity, "  ");
		} else if (words[0].equals("add")) {
			IActivity activity = find(words[1]);
			if (activity == null)
				return;
			IActivity added = manager.addActivityToSession(activity);
			// addActivityToSession may return null, and that case is printed as "nothing".
			System.out.println("added: " + (added != null ? added.getName() : "nothing"));
		} else if (words[0].equals("action")) {
			IActivity activity = find(words[1]);
			if (activity == null)
				return;
			// the path walks the activity's own menus and their submenus, as list prints them
			IAction action = null;
			// The first of the activity's menus whose tree holds the path wins. Later menus are
			// skipped once an action is found.
			for (IAction menu : activity.getActions())
				if (action == null)
					action = manager.findAction(menu, words[2]);
			// If none of the activity's own menus holds the path, the engine-wide search is tried.
			if (action == null)
				action = manager.findAction(words[2]);
			if (action == null) {
				System.out.println("no action named: " + words[2]);
				return;
			}
			manager.addActionToSession(activity, action);
			System.out.println("ran action: " + words[2]);
		} else if (words[0].equals("call")) {
			// The limit of 2 keeps the argument whole, spaces included. For example, "setFile my
			// data.bin" gives the method "setFile" and the argument "my data.bin".
			String[] call = words[2].split("\\s+", 2);
			IActivity activity = find(words[1]);
			if (activity == null)
				return;
			Object result = null;
			for (Method method : activity.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				// A method matches on name and arity only: no argument selects a zero-parameter
				// method, one argument a one-parameter method. The first match in getMethods order
				// is used.
				if (method.getName().equals(call[0]) && types.length == call.length - 1) {
					Object[] values = types.length == 0 ? new Object[0]
							: new Object[] {types[0] == File.class ? new File(call[1]) : call[1]};
					result = method.invoke(activity, values);
					break;
				}
			}
			// null is printed both for a void method and when no method matched.
			System.out.println(call[0] + " returned: " + result);
		} else if (words[0].equals("import")) {
			Activity.importSave(new File(words[1]));
			System.out.println("imported: " + words[1]);
		} else {
			System.out.println("unknown command: " + words[0]);
		}
	}

	/**
	 * An activity of the current session, else a template; else it says there is none.
	 */
	private static IActivity find(String name) {
		IActivity found = lookup(name);
		if (found == null)
			System.out.println("no activity named: " + name);
		return found;
	}

	/**
	 * Unlike find, this prints nothing, because main calls it repeatedly while trying candidate
	 * names. Each session activity is searched in turn, and the first hit is returned.
	 */
	private static IActivity lookup(String name) {
		for (IActivity activity : ActivityManager.get().getSessionActivities()) {
			IActivity found = ActivityManager.get().findActivity(activity, name);
			if (found != null)
				return found;
		}
		return ActivityManager.get().findActivity(name);
	}

	private static void print(IActivity activity, String indent) {
		System.out.println(indent + activity.getName()
				+ (activity instanceof Output ? " [output " + ((Output) activity).getOutputID() + "]" : ""));
		for (IAction action : activity.getActions())
			print(action, indent + "    action: ");
		for (Configure status : activity.getStatuses())
			System.out.println(indent + "    status: " + texts(status.getWidgets()));
		for (Configure configure : activity.getConfigures())
			System.out.println(indent + "    configure: " + texts(configure.getWidgets()));
		for (IActivity child : activity.getChildren())
			print(child, indent + "  ");
	}

	private static void print(IAction action, String indent) {
		System.out.println(indent + action.getText());
		for (IAction subMenu : action.getSubMenus())
			print(subMenu, indent + action.getText() + "/");
	}

	/**
	 * Joins the widget texts in list form, for example "[Rate, Mode]".
	 */
	private static String texts(ArrayList<ConfigWidget> widgets) {
		ArrayList<String> texts = new ArrayList<String>();
		for (ConfigWidget widget : widgets)
			texts.add(widget.getText());
		return texts.toString();
	}
}
