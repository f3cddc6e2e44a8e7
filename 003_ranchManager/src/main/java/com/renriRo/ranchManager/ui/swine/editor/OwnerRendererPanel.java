/*
 * Lays out a compact owner cell: a colored tag icon, then either a brand icon or the owner's
 * initials, centered between two stretching filler panels. Each child it adds is also kept in
 * m_components, so setOpaque, setBackground and setForeground can pass the same setting down to
 * all of them. With a null owner the panel holds a single empty label.
 */
package com.renriRo.ranchManager.ui.swine.editor;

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

public class OwnerRendererPanel extends JPanel
{
    public OwnerRendererPanel(Owner owner)
    {
        super();
        setLayout(new RanchManagerGridBagLayout());
        // Holds the children added by initializeUI; it is created before initializeUI runs, and
        // initializeUI clears and refills it.
        m_components = new Vector(4,1);
        m_owner = owner;
        initializeUI();
    }

    public void initializeUI()
    {
        // Clearing both the panel and the list first lets initializeUI be called again without
        // leaving stale children behind.
        removeAll();
        m_components.removeAllElements();
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        
        // A null owner still yields one child, so the color and opacity setters have something to
        // update.
        if(m_owner == null)
        {
            JLabel emptyLabel = new JLabel("");
            add(emptyLabel, gc);
            m_components.add(emptyLabel);
            return;
        }
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        // With weightx 1.0 on this filler and on the one added last, spare width is split between
        // the two, which keeps the icons centered.
        JPanel glue1 = new JPanel();
        add (glue1, gc);
        m_components.add(glue1);
       
        JLabel tagLabel = new JLabel(new SmallTagIcon(new Color(m_owner.getColor())));
        JLabel brandLabel = new JLabel(new SmallBrandIcon(m_owner.getBrand().getBrand()));

        // These insets stay on gc for this child and every later one, giving each a 2-pixel right
        // gap.
        gc.insets = new RMInsets (0,0,0,2);
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.gridx++;
        add (tagLabel, gc);
        m_components.add(tagLabel);
        
        // The brand icon is used only when the brand has at least one shape.
        if(m_owner.getBrand().getBrand().getShapes().size() > 0)
        {
            gc.gridx++;
            add (brandLabel, gc);
            m_components.add(brandLabel);
        }
        else
        {
            // Without a brand shape, the owner's initials are shown instead
            gc.gridx++;
            JLabel label = new JLabel(RanchCalculator.generateInitials(m_owner.getDisplayName()), SwingConstants.CENTER);
            add (label, gc);
            m_components.add(label);
        }
        
        gc.gridx++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        JPanel glue2 = new JPanel();
        add (glue2, gc);
        m_components.add(glue2);
    }

    public void setOpaque(boolean opaque)
    {
        super.setOpaque(opaque);

        // Calls that arrive while the JPanel superclass is still being constructed find
        // m_components null and stop after updating the panel itself.
        if(m_components == null)
            return;
            
        for(int idx=0; idx<m_components.size(); idx++)
        {
            ((JComponent)m_components.get(idx)).setOpaque(opaque);
        }
    }

    public void setBackground(Color color)
    {
        super.setBackground(color);
        if(m_components == null)
            return;
            
        for(int idx=0; idx<m_components.size(); idx++)
        {
            ((JComponent)m_components.get(idx)).setBackground(color);
        }
    }

    public void setForeground(Color color)
    {
        super.setForeground(color);
        if(m_components == null)
            return;
            
        for(int idx=0; idx<m_components.size(); idx++)
        {
            ((JComponent)m_components.get(idx)).setForeground(color);
        }
    }
    
    
    private Owner m_owner = null;
    private Vector m_components = null;
}
