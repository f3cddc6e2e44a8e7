/*
 * Menu action that opens a fixed support web page in the system's default browser through
 * java.awt.Desktop.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class fires a UI action.
 * 
 */
public class RMCommunityAction extends AbstractAction
    {
    /** Constructor */
    public RMCommunityAction()
        {
        super( "Go To Bluestem Herd Software Support..." );
        putValue( Action.MNEMONIC_KEY, new Integer('c') );
        }

    /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed( ActionEvent event )
        {
        try
            {
            // Desktop.getDesktop throws where desktop browsing is unsupported; that failure and
            // any URI or I/O failure fall into the catch.
            Desktop.getDesktop().browse( new URI("https://www.bluestemherd.example/support/") );
            }
        catch( Throwable exc )
            {
            // Failures are only printed to standard error; no error dialog is shown.
            exc.printStackTrace();
            }
        }
    }
