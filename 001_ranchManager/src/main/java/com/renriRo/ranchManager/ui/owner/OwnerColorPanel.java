package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.IconComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.CSH;

/**
 * The OwnerColorPanel displays the owner's color as a text field
 * together with a tag icon in that color.
 */
public class OwnerColorPanel extends TitleBorderPanel implements ActionListener
{
    /** constructor */
    public OwnerColorPanel ()
    {
        super (UIConstants.loadString ("S_OWNER_COLOR_TITLE"));

        setLayout (new RanchManagerGridBagLayout ());
         
        // The color field starts with the white text, matching the white tag icon created below.
        m_colorValue = new AutoCompleteTextField (1, 
                                                  new ColorTableModel (),
                                                  UIConstants.loadString ("S_WHITE"));
        m_colorValue.addActionListener (this);

        m_iconComponent = new IconComponent (new TagIcon (Color.white));
        
         // Now begin the layout process
        GridBagConstraints gc = new GridBagConstraints ();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new RMInsets (5, 2, 5, 5);
        add (m_colorValue, gc);
        
        gc.gridx = 1;
        gc.fill = GridBagConstraints.NONE;
        // The icon keeps its natural size with no horizontal weight, so the text field takes all
        // the extra width.
        gc.weightx = 0;
        gc.insets = new RMInsets (5, 0, 5, 2);
        add (m_iconComponent, gc);
        
        // The vector starts with room for 5 listeners and grows by 3 each time it fills.
        m_listeners = new Vector (5, 3);
          
        CSH.setHelpIDString (this, "owner.main.csh.panel.color");
    }

    /**
     * cleanUI removes the listener and clears the color field
     */
    public void cleanUI ()
    {
        removeAll ();
        
        m_colorValue.removeActionListener (this);
        m_colorValue.clear ();
        
        removeAll ();
    }
    
    /**
     * Set the entity into the subcomponents
     */
    public void setEntity (Owner entity)
    {
        m_entity = entity;
        // The stored color is both the key for the display string and a packed RGB int for the
        // icon's Color.
        m_colorValue.setText (UIConstants.loadColorString (m_entity.getColor ()));
        
        TagIcon tag = new TagIcon (new Color (m_entity.getColor ()));
        m_iconComponent.setIcon (tag);
    }
    
    /**
     * This method is called to save the entity values in the UI controls back
     * into the entity
     */
    public void saveEntity ()
    {
        // Only a selected row gives a color value; otherwise -1 is stored.
        if (m_colorValue.getCurrentlySelectedRow () != null)
        {
            m_entity.setColor (((EnumItem) m_colorValue.getCurrentlySelectedRow ()).enumValue);
        }
        else
        {
            // *** we need some sort of NA for Owners ...
            m_entity.setColor (-1);
        }
     }


    /**
     * This method is called when the user selects a new color
     * @param event 
     */
    public void actionPerformed (ActionEvent event) 
    {
        try
        {
            // No color selected: leave the icon unchanged and just notify listeners
            if (m_colorValue.getCurrentlySelectedRow () == null)
            {
                fireEditorChangedEvent ();
                return;
            }
            
            // enumValue for colors is used as an RGB int; the alpha byte is ignored and the color
            // is opaque.
            int rgb = ((EnumItem) m_colorValue.getCurrentlySelectedRow ()).enumValue;
            TagIcon tag = new TagIcon (new Color (rgb));
            m_iconComponent.setIcon (tag);
            fireEditorChangedEvent ();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }
    }
    
    /**
     * Add an EditorChangeListener to this component
     * @param listener 
     */
    public void addEditorChangeListener (EditorChangeListener listener) 
    {
        m_listeners.add (listener);
    }

    /**
     * remove an EditorChangeListener from this component
     * @param listener 
     */
    public void removeEditorChangeListener (EditorChangeListener listener) 
    {
        m_listeners.remove (listener);
    }
    
    /**
     * This method fires an editor changed event
     */
    protected void fireEditorChangedEvent ()
    {
        EditorChangeEvent event = new EditorChangeEvent (this);
        // Listeners are notified by index in the order they were added; the loop reads the size
        // again on each pass.
        for (int idx = 0; idx < m_listeners.size (); idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt (idx)).editorChanged (event);
        }
    }

    
    // Begin: private members
    /**
     * The color name
     */
     private AutoCompleteTextField m_colorValue = null;

    /**
     * The color is represented by a tag icon beside the text field
     */
    private IconComponent m_iconComponent = null;

    /**
     * This is the list of EditorChangeListeners registered with this component
     */
    private Vector m_listeners = null;
         
    /**
     * this is the entity that that this view is viewing
     */
    private Owner m_entity = null;
    // End: private members
}
