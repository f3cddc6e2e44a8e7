package com.renriRo.ranchManager.ui.canine.editor;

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

/**
 * This class provides the owner panel used in the table.
 *
 */

public class OwnerRendererPanel extends JPanel
{

    /**
     * Allocates an OwnerRendererPanel instance.
     */
    public OwnerRendererPanel(Owner owner)
    {

        super();

        // The component vector is created before initializeUI() fills it; setOpaque, setBackground
        // and setForeground can run from the superclass constructor while it is still null.
        setLayout(new RanchManagerGridBagLayout());

        m_components = new Vector(4, 1);

        m_owner = owner;

        // Initialize the user interface
        initializeUI();
    }

    /**
     * This method sets the owner in the renderer.
     *
     * @param owner a Owner instance
     */
    public void setOwner(Owner owner)
    {

        m_owner = owner;
        initializeUI();
    }

    /**
     * This method initializes the renderer.
     */
    public void initializeUI()
    {

        // Rebuilding from scratch clears both the panel and m_components so the colour setters
        // reach only the current children.
        removeAll();
        m_components.removeAllElements();

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        // With a null owner a single empty label fills the cell.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;

        if (m_owner == null) {
            JLabel emptyLabel = new JLabel("");
            add(emptyLabel, gc);
            m_components.add(emptyLabel);
        }
        else {

            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;

            // The fillers on each side take all spare width, keeping the tag and brand or initials
            // centred.
            JPanel filler1 = new JPanel();
            add(filler1, gc);
            m_components.add(filler1);

            JLabel tagIcon = new JLabel(new SmallTagIcon(new Color(m_owner.getColor())));
            JLabel brandIcon = new JLabel(new SmallBrandIcon(m_owner.getBrand().getBrand()));

            gc.insets = new RMInsets(0, 0, 0, 2);
            gc.fill = GridBagConstraints.NONE;
            gc.weightx = 0.0;
            gc.gridx += 1;
            add(tagIcon, gc);
            m_components.add(tagIcon);

            // Show the brand if it has shapes, otherwise the owner's initials
            if (m_owner.getBrand().getBrand().getShapes().size() > 0) {
                gc.gridx += 1;
                add(brandIcon, gc);
                m_components.add(brandIcon);
            }
            else {
                gc.gridx += 1;

                // A brand with no shapes would draw nothing, so the owner's initials stand in for
                // it.
                JLabel initialsLabel = new JLabel(RanchCalculator.generateInitials(m_owner.getDisplayName()),
                                                  JLabel.CENTER);
                add(initialsLabel, gc);
                m_components.add(initialsLabel);
            }

            gc.gridx += 1;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;

            JPanel filler2 = new JPanel();
            add(filler2, gc);
            m_components.add(filler2);
        }
    }

    /**
     * This method sets the opacity of the component and it's subcomponents.
     */
    public void setOpaque(boolean value)
    {

        super.setOpaque(value);

        if (m_components == null) {
            return;
        }

        // Children follow the panel's opacity and colours so the renderer blends with the table
        // row, for example when it is selected.
        for (int idx = 0; idx < m_components.size(); idx++) {
            ((JComponent) m_components.get(idx)).setOpaque(value);
        }
    }

    /**
     * This method sets the background color of the component and it's subcomponents.
     */
    public void setBackground(Color value)
    {

        super.setBackground(value);

        if (m_components == null) {
            return;
        }

        for (int idx = 0; idx < m_components.size(); idx++) {
            ((JComponent) m_components.get(idx)).setBackground(value);
        }
    }

    /**
     * This method sets the foreground color of the component and it's subcomponents.
     */
    public void setForeground(Color value)
    {

        super.setForeground(value);

        if (m_components == null) {
            return;
        }

        for (int idx = 0; idx < m_components.size(); idx++) {
            ((JComponent) m_components.get(idx)).setForeground(value);
        }
    }

    private Owner m_owner = null;		// The owner shown
    private Vector m_components = null;	// The list of components that have backgrounds
}
