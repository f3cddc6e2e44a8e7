package com.renriRo.ranchManager.ui.lookAndFeel;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The earlier version of the program's look and feel, kept for the borders of MetalBorders: Metal,
 * whose control colours come from the current Metal theme.
 */
public class RanchManagerLookAndFeel_old extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    /**
     * getName, getID and getDescription replace the Metal values, so this look and feel is listed
     * under its own name and id, while Metal still draws every component.
     */
    public String getName() {
        return "RanchManager (old)";
    }

    public String getID() {
        return "RanchManager_old";
    }

    public String getDescription() {
        return "The earlier look and feel of Ranch Manager, based on Metal";
    }
}
