package com.renriRo.ranchManager.ui.lookAndFeel;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The program's look and feel: Metal, under its own name. The control colours that the painting
 * classes of this package (MetalBumps) ask for come from the current Metal theme.
 */
public class RanchManagerLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    public String getName() {
        return "RanchManager";
    }

    public String getID() {
        // The same string as getName; UIManager reports it as the ID of the installed look and
        // feel.
        return "RanchManager";
    }

    public String getDescription() {
        return "The look and feel of Ranch Manager, based on Metal";
    }
}
