/*
 * Draws the cells of camelid trees in two ways. Pedigree and offspring nodes get a new panel built
 * for each call, holding the node's icon and name plus a blue letter computed from the birth year.
 * Every other node is drawn by the parent renderer, after which its text color is set. Animal
 * leaves take an age-group color for the application frame's current year; all other nodes are set
 * to black.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.OffspringNode;
import com.renriRo.ranchManager.ui.camelid.PedigreeNode;
import com.renriRo.ranchManager.ui.camelid.breedingPlanner.AnimalLeafNode;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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
import javax.swing.SwingConstants;

// Pedigree and offspring nodes show the name followed by the birth year letter; animal leaves are colored by age group
public class CamelidNodeTreeCellRenderer extends IconNodeTreeCellRenderer
{
	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		Component treeCellRendererComponent = null;
		
		if ( (value instanceof PedigreeNode) || (value instanceof OffspringNode) )
		{
			IconTreeNode iconTreeNode  = (IconTreeNode) value;
			// The node's user object must be a CamelidAnimal with a birth date; a null birth date
			// makes the year lookup below throw.
			CamelidAnimal camelid = (CamelidAnimal) iconTreeNode.getUserObject();

			JPanel ivjPanel = new JPanel( new RanchManagerGridBagLayout() );
			GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

			JLabel nameLabel   = new JLabel(camelid.getDisplayName(), iconTreeNode.getIcon(), SwingConstants.LEFT);
			JLabel letterYearLabel = new JLabel("(" + RanchCalculator.getCamelidLetterForYear(camelid.getBirthDate().getYear()) + ")", SwingConstants.LEFT);
			letterYearLabel.setForeground(Color.blue);

			gridBagConstraints.gridx = 0;  ivjPanel.add( nameLabel, gridBagConstraints );
			// GridBagLayout copies the constraints when a component is added, so this 2-pixel left
			// inset applies only to the letter label and not to the name.
			gridBagConstraints.gridx = 1; gridBagConstraints.insets = new RMInsets( 0, 2, 0, 0 ); ivjPanel.add( letterYearLabel, gridBagConstraints );

			if ( selected )
			{
				// JLabels are not opaque by default, so each label must be made opaque before its
				// selection background is painted; when not selected, the labels stay transparent
				// over the white panel.
				ivjPanel.setOpaque( true );		nameLabel.setOpaque( true ); letterYearLabel.setOpaque( true );
				ivjPanel.setBackground( COLOR_SELECTION_COLOR ); nameLabel.setBackground( COLOR_SELECTION_COLOR ); letterYearLabel.setBackground( COLOR_SELECTION_COLOR );
			} else
			{
				ivjPanel.setOpaque( true );
				ivjPanel.setBackground( Color.white );
			}

			// Returning here skips the age-group coloring below, which only the parent's component
			// receives.
			return ivjPanel;
		}
		else // By default, let the super do the rendering.
			treeCellRendererComponent = super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );

		if ( value instanceof AnimalLeafNode )
		{
			// The year comes from the application frame, so colors follow the year chosen in the
			// application rather than today's date.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			CamelidAnimal camelid = (CamelidAnimal) ((AnimalLeafNode) value).getUserObject();

			// Maiden / Bachelor
			if ( camelid.isHeiferForYear( currentYear ) )
				treeCellRendererComponent.setForeground( new Color( 56, 152, 56) );
			else if ( camelid.isYearlingForYear( currentYear ) )
				treeCellRendererComponent.setForeground( new Color( 56, 56, 196) );
			
			// Foals of the year
			else if ( camelid.isBornInYear( currentYear ) )
				treeCellRendererComponent.setForeground( new Color( 56, 56, 196) );

			else treeCellRendererComponent.setForeground( Color.black );
		}	else treeCellRendererComponent.setForeground( Color.black );

		return treeCellRendererComponent;
	}

	public static final Color COLOR_SELECTION_COLOR = new Color( 192, 208, 255 );
}
