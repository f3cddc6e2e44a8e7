/*
 * Draws an owner as one compact row: a stretching filler, the small tag icon, then either the
 * small brand icon or, when the brand has no shapes, the owner's initials, and a second stretching
 * filler that keeps the middle centered. Each child added is also recorded in m_components, so
 * setOpaque, setBackground and setForeground pass the same value on to every child. setOwner
 * rebuilds the row from scratch through initializeUI.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.owner.SmallBrandIcon;
import com.renriRo.ranchManager.ui.owner.SmallTagIcon;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Purpose: OwnerRendererPanel class is used to display an owner consisting
 *			 of the owner's color tag and brand (or the owner's initials when
 *			 no brand has been entered) so the user can distinguish beef
 *			 animals from one another.
 *
*/

public class OwnerRendererPanel extends JPanel
{


	public OwnerRendererPanel (Owner owner)
	{
			super ();

			setLayout (new RanchManagerGridBagLayout());

			// Created before initializeUI fills it; the overridden setters check for null because
			// Swing can call them during JPanel construction, before this field is assigned.
			m_components = new Vector (4,1);

			m_owner = owner;

			initializeUI();

	}

	public void setOwner (Owner owner)
	{
			m_owner = owner;

			initializeUI();

	}

	/**
	 * Children and m_components are cleared together so that the list always matches the
	 * components shown; a null owner yields a single empty label.
	 */
	public void initializeUI()
	{
			removeAll ();
			m_components.removeAllElements();

			GridBagConstraints gc = new GridBagConstraints ();

			gc.gridx = 0; gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;

			if (m_owner == null)
			{
					JLabel emptyLabel = new JLabel ("");
					add (emptyLabel, gc);
					m_components.add (emptyLabel);
					return;
			}

			gc.gridx = 0; gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;

			JPanel filler1 = new JPanel ();
			add (filler1, gc);
			m_components.add (filler1);

			JLabel tagIcon = new JLabel (new SmallTagIcon (new Color (m_owner.getColor())));
			JLabel brandIcon = new JLabel (new SmallBrandIcon (m_owner.getBrand().getBrand()));


			gc.insets = new Insets (0,0,0,2);
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0.0;
			gc.gridx++;
			add (tagIcon,gc);
			m_components.add (tagIcon);

			// Columns are 0 filler, 1 tag, 2 brand or initials, 3 filler; a brand with at least
			// one shape is drawn, otherwise the initials generated from the display name take its
			// place.
			if (m_owner.getBrand().getBrand().getShapes().size() > 0) // can assume a brand exists
			{
					gc.gridx++;
					add (brandIcon, gc);
					m_components.add (brandIcon);
			}
			else
			{	// user has not entered a brand, so use the owner's initials
				gc.gridx++;
				JLabel initialsLabel = new JLabel (RanchCalculator.generateInitials(m_owner.getDisplayName()), JLabel.CENTER);
				add (initialsLabel,gc);
				m_components.add (initialsLabel);
			}

			// This filler has the same weight as the first, so extra width is split evenly and the
			// tag and brand stay centered.
			gc.gridx++;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;

			JPanel filler2 = new JPanel ();
			add (filler2,gc);
			m_components.add (filler2);




	}

	/**
	 * Applies the value to every recorded child so that the children take on the panel's look.
	 */
	public void setOpaque (boolean isOpaque)
	{
			super.setOpaque (isOpaque);

			if (m_components == null) return;

			int sizeValue = m_components.size();

			for (int idx = 0; idx < sizeValue; idx++)
				((JComponent)m_components.get(idx)).setOpaque(isOpaque);
	}

	public void setBackground (Color background)
	{
			super.setBackground (background);

			if (m_components == null) return;

			int sizeValue = m_components.size();

			for (int idx = 0; idx < sizeValue; idx++)
				((JComponent)m_components.get(idx)).setBackground(background);

	}

	public void setForeground (Color foreground)
	{
			super.setForeground (foreground);

			if (m_components == null) return;

			int sizeValue = m_components.size();

			for (int idx = 0; idx < sizeValue; idx++)
				((JComponent)m_components.get(idx)).setForeground(foreground);

	}

	private Owner m_owner = null;

	private Vector m_components = null;

}
