package com.renriRo.ranchManager.ui.camelid.editor;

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
  * OwnerRendererPanel class.
  *
  * This panel displays an icon that shows an owner's brand.  It also displays
  * a colored rectangle that shows the owner's tag color.
  */
public class OwnerRendererPanel extends JPanel
{
    //********************************************************************
    // PUBLIC INTERFACE
    //********************************************************************   
    /**
    * OwnerRendererPanel constructor
    *
    * @param owner The owner the panel is to show.
    */
    public OwnerRendererPanel(Owner owner)
    {
        // Each renderer shows a single owner; setOwner rebuilds the contents for the new owner.
        super();
        
        // Set the layout.
        setLayout(new RanchManagerGridBagLayout());

        // Create the components vector.
        m_components = new Vector(4, 1);
        
        // Create the UI panel.
        m_owner = owner;
        initializeUI();
    }
    
    
    /**
     * Set the owner.
     */
    public void setOwner(Owner owner)
    {
        m_owner = owner;
        initializeUI();
    }
    
        
    /**
    * Create the UI pane.
    */
    public void initializeUI()
    {
        // Remove all components.
        removeAll();
        // m_components records every child so that the appearance setters can pass opacity and
        // colours on to them.
        m_components.removeAllElements();
        
        // If no owner has been set, display an empty text label.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        
        // With no owner, the panel holds a single empty label, so the appearance setters still
        // have a component to pass values to.
        if(m_owner == null)
        {
            JLabel label = new JLabel("");
            add(label, gc);
            m_components.add(label);
            return;
        }
        
        // Add a component to take up any excess horizontal space.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        JPanel panel1 = new JPanel();
        add(panel1, gc);
        m_components.add(panel1);
        
        // Create the owner icons displayed by the renderer.
        JLabel tagIcon = new JLabel(new SmallTagIcon(new Color(m_owner.getColor())));
        JLabel brandIcon = new JLabel(new SmallBrandIcon(m_owner.getBrand().getBrand()));
        
        // Add the labels to the panel.
        gc.insets = new RMInsets(0, 0, 0, 2);
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.gridx++;
        add(tagIcon, gc);
        m_components.add(tagIcon);

        // Show the brand icon if there is a brand defined.
        if(m_owner.getBrand().getBrand().getShapes().size() > 0)
        {
            gc.gridx++;
            add(brandIcon, gc);
            m_components.add(brandIcon);
        }
        else
        {
            // Otherwise, show the owner's initials.
            gc.gridx++;
            JLabel label = new JLabel(RanchCalculator.generateInitials(m_owner.getDisplayName()), JLabel.CENTER);
            add(label, gc);
            m_components.add(label);
        }
        
        // Add a component to take up any excess horizontal space.
        gc.gridx++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        JPanel panel2 = new JPanel();
        add(panel2, gc);
        m_components.add(panel2);
    }


    //********************************************************************
    // APPEARANCE PROPAGATION
    //********************************************************************
    /**
    * Set the renderer opaque.
    *
    * @param value The opaque value to propagate to sub-components.
    */
    public void setOpaque(boolean value)
    {
        super.setOpaque(value);
        
        // Swing can call these setters from the JPanel constructor, which runs before m_components
        // is assigned, so null must be handled.
        if(m_components == null)
            return;
            
        for(int idx = 0; idx < m_components.size(); idx++)
        {
            JComponent component = (JComponent)m_components.get(idx);
            component.setOpaque(value);
        }
    }


    /**
    * Set the renderer background.
    *
    * @param value The background value to propagate to sub-components.
    */
    public void setBackground(Color value)
    {
        super.setBackground(value);
        
        if(m_components == null)
            return;
        
        for(int idx = 0; idx < m_components.size(); idx++)
        {
            JComponent component = (JComponent)m_components.get(idx);
            component.setBackground(value);
        }
    }


    /**
    * Set the renderer foreground.
    *
    * @param value The foreground value to propagate to sub-components.
    */
    public void setForeground(Color value)
    {
        super.setForeground(value);
        
        if(m_components == null)
            return;
        
        for(int idx = 0; idx < m_components.size(); idx++)
        {
            JComponent component = (JComponent)m_components.get(idx);
            component.setForeground(value);
        }
    }

    //**********************************************************************
    // INSTANCE VARIABLES SECTION
    //**********************************************************************
    private Vector m_components           = null;
    private Owner m_owner                 = null;
}
