/*
 * Menu action that, each time it fires, builds a project export into a new RMXMLFile. The file is
 * closed on both success and failure, and failures are reported through the application's error
 * dialog.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.synchronization.RMProjectExport;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class fires a UI action.
 * 
 */
public class RMProjectExportAction extends AbstractAction
    {
    /** Constructor */
    public RMProjectExportAction()
        {
        super( UIMainConstants.loadString("S_EXPORT") );
        putValue( Action.MNEMONIC_KEY, new Integer('e') );
        }

    /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed( ActionEvent event )
        {
        
        RMProjectExport export = new RMProjectExport();
        RMXMLFile file = new RMXMLFile();
             
        try
            {
            // The export writes into the file, and the file is closed right after inside the same
            // try.
            export.CreateProjectExport(file);
            file.close();
            }
        catch( Throwable exc )
            {
            // The file is closed before the dialog is shown, so it is closed even when the export
            // fails partway.
            file.close();
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
            }
        
        }
    }
