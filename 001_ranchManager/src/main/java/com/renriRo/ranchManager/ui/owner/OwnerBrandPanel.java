package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Brand;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.owner.event.BrandChangeEvent;
import com.renriRo.ranchManager.ui.owner.event.BrandChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;

/**
 * The OwnerBrandPanel displays the owner's brand.  This composite component 
 * is made up of three subcomponents: the location of the brand, the brand name
 * and a visual representation of the brand.
 */
public class OwnerBrandPanel extends TitleBorderPanel 
                              implements BrandChangeListener, KeyListener, ActionListener
{
    /**
     * constructor
     */
    public OwnerBrandPanel ()
    {
        super (UIConstants.loadString ("S_OWNER_BRAND_TITLE"));
        
        setLayout (new RanchManagerGridBagLayout ());
        
        m_brandEditor = new BrandEditor ();
        // The location field starts with the right hip text until setEntity replaces it.
        m_brandLocationValue = new AutoCompleteTextField (1, 
                                                          new BrandLocationTableModel (),
                                                          UIConstants.loadString ("S_RIGHT_HIP"));
        m_brandLocationValue.addActionListener (this);
        m_nameValue = new SelectAllTextField ();

        m_nameValue.addKeyListener (this);
        JLabel brandLocationLabel = new JLabel (UIConstants.loadString ("S_BRAND_LOCATION_LABEL"), JLabel.LEFT);
        JLabel brandNameLabel = new JLabel (UIConstants.loadString ("S_BRAND_NAME_LABEL"), JLabel.LEFT);
        
        // Now begin the layout process
        GridBagConstraints gc = new GridBagConstraints ();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets (5, 2, 5, 2);
        add (m_brandEditor, gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets (0, 2, 5, 2);
        add (brandLocationLabel, gc);
        
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets (0, 0, 5, 2);
        add (m_brandLocationValue, gc);
        
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets (0, 2, 5, 2);
        add (brandNameLabel, gc);

        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets (0, 0, 5, 2);
        add (m_nameValue, gc);
        
        // The panel registers for brand changes only after the layout is built, and cleanUI
        // removes this same registration.
        m_brandEditor.addBrandChangeListener (this);
        
        // The listener vector is created after the brand editor is wired, but events fire only
        // from user actions, so it exists before any fireEditorChangedEvent runs.
        m_listeners = new Vector ();
        
        CSH.setHelpIDString (this, "owner.main.csh.panel.brand");
    }

    /**
     * cleanUI removes the listeners and clears the subcomponents
     */
    public void cleanUI ()
    {
        // removeAll runs both before and after the subcomponents are cleared, so the panel holds
        // no children once this returns.
        removeAll ();
        
        m_brandLocationValue.removeActionListener (this);
        m_nameValue.removeKeyListener (this);
        m_brandEditor.removeBrandChangeListener (this);
        
        m_brandEditor.cleanUI ();
        m_brandLocationValue.clear ();
        m_nameValue.clear ();

        removeAll ();
    }
    
    /**
     * Set the entity into the subcomponents
     */
    public void setEntity (Brand entity)
    {
        m_entity = entity;
        
        // setEntity needs a non-null entity, and it must be called before saveEntity, which writes
        // into m_entity.
        m_brandLocationValue.setText (UIConstants.loadBrandLocationString (m_entity.getLocation ()));
        
        m_brandEditor.setEntity (m_entity.getBrand ());

        m_nameValue.setText (m_entity.getName ());
    }
    
    /**
     * This method is called to save the entity values in the UI controls back
     * into the entity
     */
    public void saveEntity ()
    {
        // Any edit still in progress in the brand editor is committed first so that getBrand
        // returns the finished shape.
        m_brandEditor.commitChanges ();
        
        m_entity.setName (m_nameValue.getText ());

        m_entity.setBrand (m_brandEditor.getBrand ());
        
        // The location comes only from a selected table row; typed text that matches no row falls
        // through to 5.
        if (m_brandLocationValue.getCurrentlySelectedRow () != null)
        {
            m_entity.setLocation (((EnumItem) m_brandLocationValue.getCurrentlySelectedRow ()).enumValue);
        }
        else
        {
            // no location selected
            m_entity.setLocation (5);
        }
    }
    
    /**
     * Add a BrandChangeListener to this component
     * @param listener 
     */
    public void addBrandChangeListener (BrandChangeListener listener) 
    {
        m_brandEditor.addBrandChangeListener (listener);
    }
    
    /**
     * remove a BrandChangeListener from this component
     * @param listener 
     */
    public void removeBrandChangeListener (BrandChangeListener listener) 
    {
        m_brandEditor.removeBrandChangeListener (listener);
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
    
    // Begin: implementation of BrandChangeListener
    
    /**
     * This method is called when the Brand Editor part of the UI has changed, 
     * we notify the editor change listeners.
     * @param event
     */
    public void brandChanged (BrandChangeEvent event)
    {
        // Listener failures are caught and shown in the error dialog instead of propagating into
        // the Swing event dispatch.
        try
        {
            fireEditorChangedEvent ();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }
    }
    
    // End: implementation of BrandChangeListener
    
    
    // BEGIN: ActionListener implementation
    
    /**
     * This method is called when the brand location selection changes.  We
     * notify the editor change listeners.
     * @param event 
     */
     public void actionPerformed (ActionEvent event) 
     {
        try
        {
            fireEditorChangedEvent ();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }
    }
     
     // END: ActionListener implementation

    // BEGIN: KeyListener Interface
    
    /**
     * This method is called when the user enters a key into the field
     * @param event 
     */
    public void keyPressed (KeyEvent event) 
    {
    }

    /**
     * This method is called when the user released the key into the field
     * @param event 
     */
    public void keyReleased (KeyEvent event) 
    {
        // Keys accepted by filterKey return early and fire no change event; every other key
        // release counts as an edit.
        if (RanchCalculator.filterKey (event))
        {
            return;
        }
        
        try
        {
            // When the user enters a key, we notify the editor change listeners
            fireEditorChangedEvent ();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }
    }

    /**
     * This method is called when the user types a key into the field
     * @param event 
     */
    public void keyTyped (KeyEvent event) 
    {
    }

    // END: KeyListener Interface
    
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
     * We show the brand visually in this component
     */
    private BrandEditor m_brandEditor = null;

    /**
     * This component is used to get the name of the brand
     */
    private SelectAllTextField m_nameValue = null;
    
    /**
     * The brandLocation value displays and allows the user to override
     * the brand location type. 
     */
     private AutoCompleteTextField m_brandLocationValue = null;

     /**
      * This is the list of EditorChangeListeners registered with this component
      */
     private Vector m_listeners = null;
          
    /**
     * this is the entity that that this view is viewing
     */
    private Brand m_entity = null;
    // End: private members
}
