/*
 * Draws rows for the canine editor trees. Nodes other than PedigreeNode and OffspringNode go
 * through the inherited icon renderer and only get a text colour picked from the animal's status
 * in the application's current year. Pedigree and offspring nodes instead get a panel built on
 * each call, holding the animal's name beside the node icon and the birth-year letter in
 * parentheses.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.canine.OffspringNode;
import com.renriRo.ranchManager.ui.canine.PedigreeNode;
import com.renriRo.ranchManager.ui.canine.breedingPlanner.AnimalLeafNode;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

public class CanineNodeTreeCellRenderer extends IconNodeTreeCellRenderer {
	/**
	 * Background used for selected pedigree and offspring panels.
	 */
	public static final Color COLOR_SELECTION_COLOR = new Color(192, 208, 255);

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (!(value instanceof PedigreeNode) && !(value instanceof OffspringNode)) {
			Component component = null;
			component = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
			if (value instanceof AnimalLeafNode) {
				// The checks run in order and the first match wins, so an animal that is both a
				// heifer and a yearling for the current year gets the heifer colour; animals born
				// this year share the yearling colour.
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
				CanineAnimal canine = (CanineAnimal)((AnimalLeafNode)value).getUserObject();
				if (canine.isHeiferForYear(currentYear))
					component.setForeground(new Color(56,152, 56));
				else if (canine.isYearlingForYear(currentYear))	
					component.setForeground(new Color(56, 56, 196));
				else if (canine.isBornInYear(currentYear))
					component.setForeground(new Color(56, 56, 196));
				else
					component.setForeground(Color.black);
			} else
				component.setForeground(Color.black);
			return component;
		} else {
			// Only PedigreeNode or OffspringNode reach here, and they are cast to IconTreeNode,
			// with their user object expected to be a CanineAnimal.
			IconTreeNode node = (IconTreeNode)value;
			CanineAnimal animal = (CanineAnimal)node.getUserObject();
			
			// A new panel and new labels are made on every call, so no component is shared between
			// rows.
			JPanel component = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			
			JLabel title = new JLabel(animal.getDisplayName(), node.getIcon(), JLabel.LEFT);
			// The letter depends only on the birth year, so every animal born in the same year
			// shows the same letter.
			JLabel letterYear = new JLabel("(" + RanchCalculator.getCanineLetterForYear(animal.getBirthDate().getYear()) + ")", JLabel.LEFT);
			letterYear.setForeground(Color.blue);
			
			gc.gridx = 0;
			component.add(title, gc);
			gc.gridx = 1;
			gc.insets = new RMInsets(0, 2, 0, 0);
			component.add(letterYear, gc);
			
			// When selected, the panel and both labels are made opaque so the label backgrounds
			// match the panel; otherwise only the panel is opaque and the transparent labels show
			// its white.
			if (isSelected) {
				component.setOpaque(true);
				title.setOpaque(true);
				letterYear.setOpaque(true);
				component.setBackground(COLOR_SELECTION_COLOR);
				title.setBackground(COLOR_SELECTION_COLOR);
				letterYear.setBackground(COLOR_SELECTION_COLOR);
			}
			else{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
			return component;
		}
	}
}
