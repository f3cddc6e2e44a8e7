/*
 * Lays label/component pairs into a panel's grid with two pairs per row, so each row spans four
 * columns starting at the given origin. Labels keep their natural width, and components stretch
 * horizontally to take the extra space.
 */
package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.ui.widgets.RMInsets;

import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelledComponentHelper {
    public LabelledComponentHelper(JLabel i_label, JComponent i_component) {
        label = i_label;
        component = i_component;
    }
	public JLabel label = null;
	public JComponent component = null;
	
	/**
	 * Each element of the vector must be a LabelledComponentHelper, or the cast throws
	 * ClassCastException; an empty vector adds nothing.
	 */
	static public void layoutComponent(JPanel i_panel, Vector i_labelledComponents, int i_startX, int i_startY) {
		GridBagConstraints labelGC = new GridBagConstraints();
		labelGC.gridx = i_startX;
		labelGC.gridy = i_startY;
		labelGC.weightx = 0.0;
		labelGC.weighty = 0.0;
		labelGC.anchor = GridBagConstraints.WEST;
		labelGC.insets = new RMInsets(2, 2, 2, 2);

		GridBagConstraints componentGC = new GridBagConstraints();
		componentGC.gridx = i_startX + 1;
		componentGC.gridy = i_startY;
		componentGC.weightx = 1.0;
		componentGC.weighty = 0.0;
		componentGC.fill = GridBagConstraints.HORIZONTAL;
		componentGC.anchor = GridBagConstraints.WEST;
		componentGC.insets = new RMInsets(2, 2, 2, 2);
		
		for(int idx=0; idx<i_labelledComponents.size(); idx++) {
			LabelledComponentHelper currentHolder = (LabelledComponentHelper)(i_labelledComponents.get(idx));
		   
			i_panel.add(currentHolder.label, labelGC);
			i_panel.add(currentHolder.component, componentGC);
		   
			// Example with origin (0,0): pair 0 goes to columns 0–1 of row 0, then x moves by 2;
			// pair 1 goes to columns 2–3, then x resets and y becomes 1.
			if((idx + 1) % 2 == 0) {
		    		//
		    		// The new object is on a new line.
		    		//
		    		labelGC.gridx = i_startX;
		    		labelGC.gridy++;

		    		componentGC.gridx = i_startX + 1;
		    		componentGC.gridy++;
		    }
		    else {
		    		//
		    		// This the second object on this line
		    		//
		    		labelGC.gridx += 2;
		    		componentGC.gridx += 2;
		    }
		}
	}
}
