package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyAction extends AbstractAction {

    public CopyAction() {
        // Mnemonic key code 99 for the Copy menu item.
        super(UIMainConstants.loadString("S_COPY"),UIMainConstants.loadImage("I_COPY"));
        putValue(MNEMONIC_KEY,new Integer(99));
    }

    /**
     * Invoked when an action occurs. Copying is not implemented.
     */
    public void actionPerformed(ActionEvent e) {
    }

}
