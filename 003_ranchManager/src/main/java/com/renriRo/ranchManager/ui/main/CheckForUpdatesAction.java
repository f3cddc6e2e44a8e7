/*
 * Swing menu action that, each time it fires, starts an external updater program at a fixed
 * Windows path as a separate process; any failure to start it is logged and shown in the
 * application's error dialog.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.guides.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CheckForUpdatesAction extends AbstractAction
    {
    /** CONSTANT: The UPDATER_LOCATION */
    public static final String UPDATER_LOCATION = "C:/ProgramData/Microsoft/Windows/Start Menu/Programs/RanchManager/RanchManagerUpdate";

    /** Constructor */
    public CheckForUpdatesAction()
        {
        super( UIConstants.loadString("S_CHECK_FOR_UPDATES_LABEL") );
        putValue( Action.MNEMONIC_KEY, new Integer('u') );
        }

    /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed( ActionEvent event )
        {
        try
            {
            // Joined with File.separator, so on Windows the parts form a backslash path under the
            // Start Menu programs folder on drive C:.
            String location = "C:" + File.separator + "ProgramData" + File.separator + "Microsoft" + File.separator + "Windows"
                            + File.separator + "Start Menu" + File.separator + "Programs" + File.separator + "RanchManager" + File.separator
                            + "RanchManagerUpdate";

            Runtime rt = Runtime.getRuntime();
            // Passing a one-element array makes the whole path, spaces included, the program to
            // run; the exec(String) overload would instead split it at the space in Start Menu.
            rt.exec( new String[] { location } );
            }
        catch( Throwable exc )
            {
            // The logged error goes to the error dialog, and the stack trace is also printed.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
            exc.printStackTrace();
            }
        }
    }
