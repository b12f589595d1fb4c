package com.privavik.eclipse.dashboard.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IOConsole;

/**
 * Utility methods for creating consoles
 */
public class ConsoleUtility {
	/**
	 * get an IO console
	 * 
	 * @param theName name to set the console
	 * @return the IOConsole
	 */
	public static IOConsole getIOConsole(String theName) {
		final IConsoleManager consoleManager = ConsolePlugin.getDefault()
				.getConsoleManager();

		// see if there is already a console of that name
		final IConsole[] existingConsoles = consoleManager.getConsoles();
		// Stays null until a same-named IOConsole is found; otherwise it is filled by
		// createIOConsole.
		IOConsole theConsole = null;
		for (IConsole console : existingConsoles) {
			// The first matching IOConsole wins. A same-named console of another type is skipped,
			// so a new one is created beside it.
			if (console.getName().equals(theName)) {

				// only an IO console can be reused
				if (console instanceof IOConsole) {
					theConsole = (IOConsole) console;
					// A reused console is cleared, so callers always start with empty output.
					theConsole.clearConsole();
					break;
				}
			}
		}

		// make it if not found
		if (theConsole == null) {
			theConsole = createIOConsole(theName);
		}

		return theConsole;
	}

	/**
	 * creates an IOConsole
	 * 
	 * @param theName name to assign the console
	 * @return the newly created IOConsole already added to the console manager
	 */
	public static IOConsole createIOConsole(String theName) {
		final IConsoleManager consoleManager = ConsolePlugin.getDefault()
				.getConsoleManager();
		final IOConsole consoleWindow = new IOConsole(theName, null);
		consoleManager.addConsoles(new IConsole[] { consoleWindow });
		return consoleWindow;
	}

	/**
	 * removes all consoles with the given name
	 * 
	 * @param theName name of the consoles to remove
	 */
	public static void removeConsoles(String theName) {
		final IConsoleManager consoleManager = ConsolePlugin.getDefault()
				.getConsoleManager();
		final List<IConsole> resultList = new ArrayList<IConsole>();
		for (IConsole console : consoleManager.getConsoles()) {
			// theName must not be null. Consoles of any type are removed, and an empty array is
			// passed when none match.
			if (theName.equals(console.getName())) {
				resultList.add(console);
			}
		}
		consoleManager.removeConsoles(resultList.toArray(new IConsole[resultList
				.size()]));
	}

	/**
	 * Zero or a negative length gives an empty string; 3 gives "---".
	 */
	public static String makeHypenString(int length) {
		final StringBuffer hypens = new StringBuffer();
		for (int i = 0; i < length; i++)
			hypens.append('-');

		return hypens.toString();
	}
}
