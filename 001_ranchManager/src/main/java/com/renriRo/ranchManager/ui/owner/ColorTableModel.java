package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The tag colors an owner can choose. The id of each item is the packed RGB
 * value of the color (Color.getRGB()), which is what the owner stores and what
 * UIConstants.loadColorString names.
 */
public class ColorTableModel extends EnumTableModel
{
    public ColorTableModel()
    {
        m_data = new SortedVector();

        for (int idx = 0; idx < COLOR_VALUES.length; idx++)
        {
            // Each id carries the alpha byte: -1 is 0xFFFFFFFF, opaque white, and -16777216 is
            // 0xFF000000, opaque black. A color stored without full alpha matches no item.
            m_data.addSortedElement(new EnumItem(COLOR_VALUES[idx], UIConstants.loadColorString(COLOR_VALUES[idx])));
        }

        m_title = UIConstants.loadString("S_COLOR_LABEL");
    }

    /** The packed RGB values of the colors, the same values UIConstants.loadColorString names. */
    private static final int[] COLOR_VALUES =
    {
        -1,         // white
        -16777216,  // black
        -256,       // yellow
        -16735744,  // green
        -6160384,   // red
        -30327,     // pink
        -1871064,   // orange
        -6793472,   // brown
        -16776961,  // blue
        -8650612    // purple
    };
}
