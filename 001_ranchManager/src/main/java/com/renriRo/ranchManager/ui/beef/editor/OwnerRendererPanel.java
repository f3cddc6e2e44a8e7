/*
 * Draws an owner compactly, for example in a table cell. It shows a small tag icon in the owner's
 * colour, followed by the small brand icon, or by the owner's initials when the brand has no
 * shapes. Both sit centred between two stretching fillers. Each setOwner rebuilds the children,
 * and every child is also kept in m_components so that opacity and colours set on the panel reach
 * it too.
 */
package com.renriRo.ranchManager.ui.beef.editor;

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
* OwnerRendererPanel extends JPanel for rendering the owner in the table
*/
public class OwnerRendererPanel extends JPanel {
    /**
     * The layout and m_components must exist before initializeUI runs, because it clears and fills
     * both.
     */
    public OwnerRendererPanel(Owner owner) {
        setLayout(new RanchManagerGridBagLayout());
        m_components = new Vector(4, 1);

        m_owner = owner;

        initializeUI();
    }

    public void setOwner(Owner owner) {
        m_owner = owner;
        initializeUI();
    }

    /**
     * Clears old children from both the panel and m_components first, so repeated calls do not
     * stack components. A null owner ends with a single empty label. Otherwise column 0 and the
     * last column are fillers with weightx 1.0, which split free width evenly and keep the icons
     * in the middle.
     */
    public void initializeUI() {
        JLabel emptyLabel;
        JPanel filler;

        removeAll();
        m_components.removeAllElements();

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;

        if (m_owner == null) {
            emptyLabel = new JLabel("");
            add(emptyLabel, gc);
            m_components.add(emptyLabel);
            return;
        }

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;

        filler = new JPanel();
        add(filler, gc);
        m_components.add(filler);

        // Create the tag and brand components.
        JLabel tagIcon = new JLabel(
                new SmallTagIcon(new Color(m_owner.getColor())));
        JLabel brandIcon = new JLabel(
                new SmallBrandIcon(m_owner.getBrand().getBrand()));

        gc.insets = new RMInsets(0, 0, 0, 2);
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.gridx++;
        add(tagIcon, gc);
        m_components.add(tagIcon);

        // When the brand has no shapes, a centred label with initials made from the display name
        // takes the brand icon's column instead.
        if (m_owner.getBrand().getBrand().getShapes().size() > 0) {
            gc.gridx++;
            add(brandIcon, gc);
            m_components.add(brandIcon);
        } else {
            gc.gridx++;
            JLabel label = new JLabel(
                    RanchCalculator
                    .generateInitials(m_owner.getDisplayName()),
                    SwingConstants.CENTER);
            add(label, gc);
            m_components.add(label);
        }

        filler = new JPanel();
        gc.gridx += 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        add(filler, gc);
        m_components.add(filler);
    }

    /**
     * JPanel's constructor can call these overridden setters before the field initialisers assign
     * m_components, hence the null check; after construction each call is copied to every child.
     */
    @Override
    public void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
        if (m_components == null)
            return;

        for (int i = 0, size = m_components.size(); i < size; i++)
            ((JComponent)m_components.get(i)).setOpaque(isOpaque);
    }

    /**
     * Copies the background to every child, so the fillers and labels match the colour set on the
     * panel.
     */
    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        if (m_components == null)
            return;

        for (int i = 0, size = m_components.size(); i < size; i++)
            ((JComponent)m_components.get(i)).setBackground(background);
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (m_components == null)
            return;

        for (int i = 0, size = m_components.size(); i < size; i++)
            ((JComponent)m_components.get(i)).setForeground(foreground);
    }

    /**
     * initializeUI keeps this list in step with the panel's children.
     */
    private Owner  m_owner      = null;
    private Vector m_components = null;
}
