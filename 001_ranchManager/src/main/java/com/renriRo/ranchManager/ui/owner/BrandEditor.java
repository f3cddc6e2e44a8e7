package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.ui.owner.event.BrandChangeListener;
import com.renriRo.ranchManager.ui.widgets.RadioRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

/**
 * BrandEditor lets the user draw a brand with a palette and a tool bar.
 */
public class BrandEditor extends JPanel
{
    /**
     * Constructor
     */
    public BrandEditor ()
    {
        // Create the main panel an add the view to it
        this.setLayout (new BorderLayout ());
        // The one-pixel black border marks the drawing area off from the surrounding panel.
        setBorder (new LineBorder (Color.black, 1));
        m_palette = new BrandEditorPalette (); 
        // Preferred and minimum sizes are both scaled from 150 by 150, so the layout never shrinks
        // the palette below the scaled size.
        m_palette.setPreferredSize (UIHelper.getScaledDimension(new Dimension (150, 150)));
        m_palette.setMinimumSize (UIHelper.getScaledDimension(new Dimension (150, 150)));
        this.add (m_palette, BorderLayout.CENTER);
        
        JToolBar toolBar = new JToolBar (JToolBar.VERTICAL);
        toolBar.setFloatable (false);

        // Add the drawing tools as mutually exclusive buttons
        RadioRolloverToolBarButton pencilButton = new RadioRolloverToolBarButton (m_palette.getPencilAction ());
        RadioRolloverToolBarButton lineButton = new RadioRolloverToolBarButton (m_palette.getLineAction ());
        RadioRolloverToolBarButton selectButton = new RadioRolloverToolBarButton (m_palette.getSelectAction ());
        
        // Each button links to the other two, so pressing any one of them releases the others; a
        // new tool would need linking in both directions with every existing tool.
        pencilButton.linkButton (lineButton);
        pencilButton.linkButton (selectButton);
        lineButton.linkButton (pencilButton);
        lineButton.linkButton (selectButton);
        selectButton.linkButton (lineButton);
        selectButton.linkButton (pencilButton);
        // Pencil is pressed here so that one tool is always active when the editor first opens.
        pencilButton.press ();
        toolBar.add (pencilButton);
        toolBar.add (lineButton);
        toolBar.add (selectButton);
        
        // Clear is a plain button and is not linked, so using it leaves the current drawing tool
        // selected.
        RolloverToolBarButton clearButton = new RolloverToolBarButton (m_palette.getClearAction ());
        toolBar.add (clearButton);
        this.add (toolBar, BorderLayout.WEST);
    }
    
    /**
     * cleanUI releases the palette and removes all components
     */
    public void cleanUI ()
    {
        // The palette is released before the components are removed; after this call the editor is
        // not meant to be reused.
        m_palette.cleanUI ();
        removeAll ();
    }

    /**
     * setEntity sets the brand shown in the editor.
     * @param entity 
     */
    public void setEntity (RHShapeCollection entity)
    {
        m_palette.setEntity (entity);
    }

    /**
     * getBrand returns the brand rep attached to this Brand Editor. 
     * @return RHShapeCollection
     */
    public RHShapeCollection getBrand ()
    {
        return m_palette.getBrand ();
    }

    
    /**
     * Add a BrandChangeListener to this component
     * @param listener 
     */
    public void addBrandChangeListener (BrandChangeListener listener) 
    {
        m_palette.addBrandChangeListener (listener);
    }
    
    /**
     * remove a BrandChangeListener from this component
     * @param listener 
     */
    public void removeBrandChangeListener (BrandChangeListener listener) 
    {
        m_palette.removeBrandChangeListener (listener);
    }
    

    /**
     * This method is called to finish up any edits that may be in progress
     */
    public void commitChanges ()
    {
        m_palette.commitChanges ();
    }

    // BEGIN: private members
    
    /**
     * manages the pencil, line, select and clear editing
     */
    private BrandEditorPalette m_palette = null;
    // END: private members
    
}
