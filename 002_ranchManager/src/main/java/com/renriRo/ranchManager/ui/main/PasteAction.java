package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Provides a PASTE action
 */
public class PasteAction extends AbstractAction{
    /**
     * Constructor.
     *
     */
    public PasteAction()
    {
        //call our super
        super(UIMainConstants.loadString("S_PASTE"), UIMainConstants.loadImage("I_PASTE"));
        //load the attributes for it
        putValue(MNEMONIC_KEY, new Integer(112));
    }
    /**
     * Does nothing yet.
     */
    public void actionPerformed (ActionEvent event)
    {
        //TODO: not implemented yet
    }
}
