package com.renriRo.ranchManager.ui.goat.editor;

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
 * Compact cell showing an owner's small tag icon, then either the brand or the owner's initials,
 * centred between two fillers. Colour and opacity changes are pushed to every child so that it
 * works as a renderer.
 */
public class OwnerRendererPanel extends JPanel
{
    public OwnerRendererPanel(Owner owner)
    {
        // m_components must be created before initializeUI runs, and the setOpaque/setBackground
        // overrides may run earlier than that from the superclass constructor.
        setLayout(new RanchManagerGridBagLayout());

        // Create the collection set.
        m_components = new Vector(4, 1);

        m_owner = owner;
        initializeUI();
    }

    /**
     * Rebuilds all children on every call, so reusing one instance for many rows costs a full
     * relayout each time.
     */
    public void setOwner(Owner owner)
    {
        m_owner = owner;
        initializeUI();
    }

    /**
     * Children added here are also recorded in m_components, which is the list the colour and
     * opacity overrides walk.
     */
    public void initializeUI()
    {
        // Empty the panel and the components vector.
        removeAll();
        m_components.removeAllElements();

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;

        // If there is no owner, the panel is empty.
        if(m_owner == null)
        {
            // A null owner still gets a child, so colour and opacity changes have something to
            // reach.
            JLabel emptyLabel = new JLabel("");
            add(emptyLabel, gc);
            m_components.add(emptyLabel);
        }

        // Else populate the panel.
        else
        {
            // Reuse the general constraints object.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;

            // Add an empty filler.
            JPanel filler1 = new JPanel();
            // The left filler in column 0 and the right filler in the last column share the weight
            // of 1.0, which centres the icons between them.
            add(filler1, gc);
            m_components.add(filler1);

            // Create the tag and brand icon.
            JLabel tagIcon = new JLabel(new SmallTagIcon(new Color(m_owner.getColor())));
            // The brand label is built even when it is not added below. A missing brand would
            // therefore throw here.
            JLabel brandIcon = new JLabel(new SmallBrandIcon(m_owner.getBrand().getBrand()));

            gc.insets = new RMInsets(0, 0, 0, 2);
            gc.fill = GridBagConstraints.NONE;
            gc.weightx = 0.0;

            // Add ths tag and brand icons first. If there is a shape defined then place it up against the tag.
            // If the shape is not defined simply place the initials by it.
            gc.gridx++;
            add(tagIcon, gc);
            m_components.add(tagIcon);
            // A brand with no shapes would draw nothing, so the owner's initials are shown in its
            // place.
            if(m_owner.getBrand().getBrand().getShapes().size() > 0)
            {
                gc.gridx++;
                add(brandIcon, gc);
                m_components.add(brandIcon);
            }
            else
            {
                gc.gridx++;
                JLabel initialsLabel =
                    new JLabel(RanchCalculator.generateInitials(m_owner.getDisplayName()),
                        SwingConstants.CENTER);
                add(initialsLabel, gc);
                m_components.add(initialsLabel);
            }

            // Finally add the last filler.
            gc.gridx++;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            JPanel filler2 = new JPanel();
            add(filler2, gc);
            m_components.add(filler2);
        }
    }

    /**
     * m_components is null while the JPanel constructor runs, because the superclass can call
     * these overrides before the field is initialised. The null check guards that case.
     */
    public void setOpaque(boolean opacity)
    {
        // Set the opacity for this panel.
        super.setOpaque(opacity);

        // If the components list has not been initiated then just return.
        if(m_components == null)
            return;

        // Set the opacity for all the components in the panel.
        for(int idx = 0; idx < m_components.size(); idx++)
            ((JComponent)m_components.get(idx)).setOpaque(opacity);
    }

    public void setBackground(Color color)
    {
        // Set the background for this panel.
        super.setBackground(color);

        // If the components list has not been initiated then just return.
        if(m_components == null)
            return;

        // Set all the components in the panel.
        for(int idx = 0; idx < m_components.size(); idx++)
            ((JComponent)m_components.get(idx)).setBackground(color);
    }

    public void setForeground(Color color)
    {
        // Set the forground for this panel.
        super.setForeground(color);

        // If the components list has not been initiated then just return.
        if(m_components == null)
            return;

        // Set all the components in the panel.
        for(int idx = 0; idx < m_components.size(); idx++)
            ((JComponent)m_components.get(idx)).setForeground(color);
    }

    // The owner being rendered.
    private Owner m_owner = null;

    // The list of components in the panel.
    private Vector m_components = null;
}
