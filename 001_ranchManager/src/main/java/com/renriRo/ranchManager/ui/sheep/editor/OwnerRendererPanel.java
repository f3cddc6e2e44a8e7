package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.owner.SmallBrandIcon;
import com.renriRo.ranchManager.ui.owner.SmallTagIcon;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel with the correct layout to render the owner cell.  Several components are created and
 * affect how the panel draws itself: a spacer JPanel, a tag icon, a brand icon or an initials
 * label, and a trailing spacer JPanel.  If the owner's brand has shapes, it is used instead of
 * the initials label.
 */
public class OwnerRendererPanel
        extends    JPanel
{
    /**
     * A null owner is allowed and renders as one empty label.
     */
    public OwnerRendererPanel(Owner owner)
    {
        setLayout(new RanchManagerGridBagLayout());
        // m_components lists the child components so the colour and opacity overrides can pass
        // their settings on to them.
        m_components = new Vector(4, 1);
        m_owner      = owner;

        initializeUI();
    }

    /*-----------------------------------------------------------------*
     | Class functions
     *-----------------------------------------------------------------*/
    /**
     * Set the owner that is displayed.  Note, this will force the UI to be reinitialized.
     *
     * @param owner - the new owner.
     */
    public void setOwner(Owner owner)
    {
        m_owner = owner;
        initializeUI();
    }

    /**
     * Go through the process of initializing the UI for the panel.
     */
    public void initializeUI()
    {
        // The children and the list are both cleared, so calling setOwner again replaces the
        // components instead of stacking them. The list must always match the children.
        removeAll();
        m_components.removeAllElements();

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill  = GridBagConstraints.BOTH;
        gc.weightx  = 1.0;

        if (m_owner == null) {
            JLabel  owner = new JLabel("");

            add(owner, gc);
            m_components.add(owner);
            return;
        }
        {
            // Add a spacer to the panel.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill  = GridBagConstraints.BOTH;
            gc.weightx  = 1.0;

            JPanel   spacer = new JPanel();
            add(spacer, gc);
            m_components.add(spacer);
        }
        {
            // The brand icon is built even when the initials label is used in its place.
            JLabel  tagIcon   = new JLabel(new SmallTagIcon(new Color(m_owner.getColor())));
            JLabel  brandIcon = new JLabel(new SmallBrandIcon(m_owner.getBrand().getBrand()));

            gc.insets = new RMInsets(0, 0, 0, 2);
            gc.fill   = GridBagConstraints.NONE;
            gc.weightx = 0.0;

            // Add the tag icon.
            gc.gridx++;
            add(tagIcon, gc);
            m_components.add(tagIcon);

            // Add the brand icon or the initials label
            if (m_owner.getBrand().getBrand().getShapes().size() > 0) {
                gc.gridx++;
                add(brandIcon, gc);
                m_components.add(brandIcon);
            }
            else {
                gc.gridx++;

                JLabel initialsLabel = new JLabel(RanchCalculator.generateInitials(m_owner.getDisplayName()), SwingConstants.CENTER);
                add(initialsLabel, gc);
                m_components.add(initialsLabel);
            }

            // Add a trailing spacer
            gc.gridx++;
            // The leading and trailing spacers both have weight 1.0, so the tag and brand stay
            // centred in the cell.
            gc.fill    = GridBagConstraints.BOTH;
            gc.weightx = 1.0;

            JPanel   ownerLabel = new JPanel();
            add(ownerLabel, gc);
            m_components.add(ownerLabel);
        }
    }

    /**
     * This passes opacity on to every child so the whole cell paints as one.
     */
    public void setOpaque(boolean value)
    {
        super.setOpaque(value);
        // The superclass constructor can call these overrides before m_components is assigned, so
        // null must return early instead of iterating.
        if (m_components == null) {
            return;
        }
        // Set opaque on any components.
        for (int loop=0; loop < m_components.size(); loop++) {
            ((JComponent)m_components.get(loop)).setOpaque(value);
        }
    }

    /**
     * This passes the background on to the children, for example a selection highlight.
     */
    public void setBackground(Color color)
    {
        super.setBackground(color);
        if (m_components == null) {
            return;
        }
        // Set the background on any components.
        for (int loop=0; loop < m_components.size(); loop++) {
            ((JComponent)m_components.get(loop)).setBackground(color);
        }
    }

    /**
     * This passes the foreground on to the children, which colours the initials text.
     */
    public void setForeground(Color color)
    {
        super.setForeground(color);
        if (m_components == null) {
            return;
        }
        // Set the foreground on any components.
        for (int loop=0; loop < m_components.size(); loop++) {
            ((JComponent)m_components.get(loop)).setForeground(color);
        }
    }

    /*---------------------------------------------------------------------------*
     | instance variables.
     *---------------------------------------------------------------------------*/
    private Owner    m_owner      = null;
    private Vector   m_components = null;
}
