/*
 * Renders wildlife tree nodes. Pedigree and offspring nodes get a new panel on each call, holding
 * the animal's name with the node icon and a blue bracketed letter derived from the birth year,
 * with a light-blue background when selected. All other nodes go through the inherited icon
 * renderer. Animal leaf nodes are then coloured by their status in the application's current year,
 * and everything else is drawn black.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.OffspringNode;
import com.renriRo.ranchManager.ui.wildlife.PedigreeNode;
import com.renriRo.ranchManager.ui.wildlife.breedingPlanner.AnimalLeafNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

public class WildlifeNodeTreeCellRenderer extends IconNodeTreeCellRenderer
{
	/**
	 * Background used only for selected pedigree and offspring rows.
	 */
	public final static Color COLOR_SELECTION_COLOR = new Color(192,208,255);
	
	public WildlifeNodeTreeCellRenderer() {}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if ((value instanceof PedigreeNode) || 
			(value instanceof OffspringNode)
		   )
		{	
			IconTreeNode node = (IconTreeNode)value;
			// The node's user object must be a WildlifeAnimal, or this cast throws.
			WildlifeAnimal animal = (WildlifeAnimal)node.getUserObject();
			Component component = null;
			JPanel pedigreePanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			
			JLabel title = new JLabel(animal.getDisplayName(), node.getIcon(), JLabel.LEFT);
            // RanchCalculator maps the birth year to the letter shown, for example "(X)" beside
            // the name.
            JLabel letterYear = new JLabel("(" + RanchCalculator.getWildlifeLetterForYear(animal.getBirthDate().getYear()) + ")", JLabel.LEFT);
            letterYear.setForeground(Color.blue);

			gc.gridx = 0;
			pedigreePanel.add(title, gc);
            
            gc.gridx = 1;
            gc.insets = new RMInsets(0,2,0,0);
            pedigreePanel.add(letterYear, gc);            


			// When a row is selected, the panel and both labels are made opaque with the selection
			// colour. Otherwise only the panel is painted white and the labels show through it.
			if (isSelected)
			{
				pedigreePanel.setOpaque(true);
				title.setOpaque(true);
                letterYear.setOpaque(true);
                
				pedigreePanel.setBackground(COLOR_SELECTION_COLOR);
				title.setBackground(COLOR_SELECTION_COLOR);
                letterYear.setBackground(COLOR_SELECTION_COLOR);
			}
            else
            {
				pedigreePanel.setOpaque(true);
				pedigreePanel.setBackground(Color.white);
            }
			component = pedigreePanel;
			return component;
		}
		else
		{
			Component component = null;
			// Every branch below sets a foreground, so a reused component cannot keep a colour
			// from the node drawn before it.
			component = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

			if (value instanceof AnimalLeafNode)
			{
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
				WildlifeAnimal wildlife = (WildlifeAnimal)((AnimalLeafNode)value).getUserObject();

				// The order of checks decides overlaps: an animal that is both heifer and yearling
				// this year is drawn green, not blue. A yearling and an animal born this year
				// share the same blue.
				if (wildlife.isHeiferForYear(currentYear)) 
					component.setForeground(new Color(56,152,56));
				else if (wildlife.isYearlingForYear(currentYear))
					component.setForeground(new Color(56,56,196));
				else if (wildlife.isBornInYear(currentYear))
					component.setForeground(new Color(56,56,196));
				else
					component.setForeground(Color.black);
			}
			else
				component.setForeground(Color.black);

			return component;
		}
	} // getTreeCellRendererComponent

} // class WildlifeNodeTreeCellRenderer
