package com.renriRo.ranchManager.ui.main;

import java.awt.Desktop;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.lang.reflect.Method;

/**
 * Connects the Mac OS X application menu to the frame: the Quit item of the
 * application menu (and Cmd-Q) calls a method of the frame, which decides
 * whether the quit may go on.
 */
public class OSXAdapter
{
	/**
	 * Register the method to be called when the user asks the application to
	 * quit. The method takes no arguments; if it returns Boolean.FALSE the quit
	 * is cancelled, otherwise it goes on.
	 *
	 * @param target the object the method is called on
	 * @param quitHandler the method to call
	 */
	public static void setQuitHandler(final Object target, final Method quitHandler)
	{
		// Without desktop support or quit handler support nothing is registered, and the
		// platform's default quit handling stays in place.
		if (!Desktop.isDesktopSupported())
			return;

		Desktop desktop = Desktop.getDesktop();
		if (!desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
			return;

		desktop.setQuitHandler(new QuitHandler()
		{
			public void handleQuitRequestWith(QuitEvent evt, QuitResponse response)
			{
				// Quit starts as true, so a handler that throws or returns no Boolean still lets
				// the application quit instead of making it impossible to close.
				boolean quit = true;
				try
				{
					Object result = quitHandler.invoke(target, (Object[])null);
					if (result instanceof Boolean)
						quit = ((Boolean)result).booleanValue();
				}
				catch (Throwable exc)
				{
					System.err.println("OSXAdapter could not call the quit handler " + quitHandler.getName());
					exc.printStackTrace();
				}

				// Each request is answered exactly once, with either performQuit or cancelQuit.
				if (quit)
					response.performQuit();
				else
					response.cancelQuit();
			}
		});
	}
}
