package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.owner.BrandIcon;
import com.renriRo.ranchManager.ui.owner.TagIcon;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;

/**
  * OwnerPanel class.
  * 
  * This panel presents an auto-complete field where the user can determine the animal's owner.
  */
public class OwnerPanel extends TitleBorderPanel implements ActionListener, KeyListener, EntityChangeListener
{
    //********************************************************************
    // PUBLIC INTERFACE
    //********************************************************************   
    /**
    * OwnerPanel constructor.
    */    
    public OwnerPanel(CharacteristicsPanel characteristicsPanel)
    {
        // The constructor reads the owner whose ID is "0" from the data model and shows it as the
        // initial owner; the panel registers itself with the data model, so cleanUI must be called
        // to drop that registration.
        super(UIConstants.loadString("S_OWNER_TITLE"));

        m_characteristicsPanel = characteristicsPanel;

        // Set the layout.
        setLayout(new RanchManagerGridBagLayout());

        // Initialize the owner field and icons with the default owner.
        m_ownerValue    = new AutoCompleteTextField(1, new OwnerTableModel(), true);
        // Owner "0" is loaded without a null check, so if it is missing, getDisplayName below
        // throws and the panel cannot be built.
        Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_ownerValue.setText(owner.getDisplayName());
        m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));
        m_ownerValue.addActionListener(this);
        m_ownerValue.addKeyListener(this);
        // Both icons are given a fixed 19 by 19 preferred size so that the text field row keeps
        // the same height whatever brand or tag is drawn.
        m_brandIcon = new JLabel(new BrandIcon(owner.getBrand().getBrand()));
        m_brandIcon.setPreferredSize(new Dimension(19, 19));
        m_tagIcon = new JLabel(new TagIcon(new Color(owner.getColor())));
        m_tagIcon.setPreferredSize(new Dimension(19, 19));

        // Install the Value components.
        GridBagConstraints gc = new GridBagConstraints();
        // The row layout is text field in column 0, taking all extra width, then the tag icon and
        // the brand icon in columns 1 and 2 at their natural size.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new RMInsets(0, 10, 0, 5);
        add(m_ownerValue, gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(m_tagIcon, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 0, 10);
        add(m_brandIcon, gc);

        // Add a spacer to fill the empty space.
        WhitePanel topFiller = new WhitePanel();
        WhitePanel bottomFiller = new WhitePanel();
        // The fillers above and below span all three columns and share the extra height, which
        // keeps the field row vertically centred.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 3;
        add(topFiller, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 3;
        add(bottomFiller, gc);

        // Listen to entity change events.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // Create the listeners vector.
        m_listeners = new Vector(5, 3);

        // Turn on the contextual help hot key and associate items with topic IDs.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "camelid.editor.csh.panel.owner", null);
        CSH.setHelpIDString(this, "camelid.editor.csh.panel.owner");
    }


    /**
     * Clean the UI.
     */
    public void cleanUI()
    {
        // Listeners are removed before the field is cleared, so clearing the field fires no action
        // or key events back into this panel.
        m_ownerValue.removeActionListener(this);
        m_ownerValue.removeKeyListener(this);
        // Without this removal the data model keeps a reference to the panel, and entity events
        // keep reaching a panel that has been torn down.
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        m_ownerValue.clear();
        removeAll();
    }
    
    
    /**
    * Update the owner model.
    */
    public void updateOwnerModel(String ownerName)
    {
        // Rebuilding the model resets the field, so the text is set again afterwards to keep the
        // given name on screen.
        m_ownerValue.setModel(new OwnerTableModel());
        m_ownerValue.setText(ownerName);
    }


    /**
    * Capture events resulting when a user selects another owner.    
    *    
    * @param event The action event.
    */
    public void actionPerformed(ActionEvent event)
    {
        // "-1" is the ID returned for no selection; in that case the characteristics panel becomes
        // unmanageable, and otherwise it follows the selected owner's managed flag.
        try
        {
            // Get the current owner.
            String ownerId = getOwner();
            
            // If the owner is the unknown owner...
            if(ownerId.equals("-1"))
                // Set the characteristics panel to be unmanageable.
                m_characteristicsPanel.setStatusManagable(false);
            else
            {
                // Set the characteristics panel's can be managed state to the ownerships 
                // offspring can be managed state.
                m_characteristicsPanel.setStatusManagable(((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId)).isManaged());
            }
            
            // Notify listeners that the editor has changed.
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            // Any failure, including a failed owner lookup, is logged and shown in a dialog
            // instead of being passed back to the event thread.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
    * Update the name in the value component with the name in the owner entity.
    *
    * @param entity The Owner entity storing the owner of this animal.
    */
    public void setOwner(Owner entity)
    {
        // A null owner shows the "unknown" text, a white tag and no brand, and it marks the
        // characteristics panel as unmanageable.
        if(entity == null)
        {
            m_ownerValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            m_characteristicsPanel.setStatusManagable(false);
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }
        else
        {
            m_ownerValue.setText(entity.getDisplayName());
            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand())); 
            m_characteristicsPanel.setStatusManagable(entity.isManaged());
        }
    }


    // ***********************************************************
    // Editable states.
    // ***********************************************************
    /**
    * Enable the Ownership edit subpanel.
    */
    public void enableEdit()
    {
        m_ownerValue.setEnabled(true);
    }

    
    /**
    * Disable the Ownership edit subpanel.
    */
    public void disableEdit()
    {
        m_ownerValue.setEnabled(false);
    }


    /**
    * Return the currently selected owner's ID.
    *
    * @return The currently selected owner's ID, or "-1" if none is selected.
    */
    public String getOwner()
    {
        // The owner comes from the row chosen in the auto-complete list, not from the typed text,
        // so typed text that matches no row gives "-1".
        if(m_ownerValue.getCurrentlySelectedRow() == null)
            return("-1");
        else
            return(((EntityItem)(m_ownerValue.getCurrentlySelectedRow())).entityId);
    }
    
    
    /**
     * Get the name displayed in the owner field.
     *
     * @return A String containing the name in the owner field.
     */
    public String getOwnerName()
    {
        return(m_ownerValue.getText());
    }
    
    
    //********************************************************************
    // KEY EVENT LISTENER IMPLEMENTATION
    //********************************************************************   
    /**
    * Capture key pressed events.
    *
    * @param event The key event.
    */
    public void keyPressed(KeyEvent event)
    {

    }


    /**
    * Capture key released events and notify listeners the text has changed.    
    *
    * @param event The key event.
    */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey rejects do not trigger change notification.
        if(RanchCalculator.filterKey(event))
            return;
        
        try
        {
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
    * Ignore key typed events.    
    *
    * @param event The key event.
    */
    public void keyTyped(KeyEvent event)
    {

    }


    //********************************************************************
    // ENTITY CHANGE LISTENER IMPLEMENTATION
    //********************************************************************   
    /**
    * The entity was updated.
    */
    public void entityUpdated(EntityChangeEvent event)
    {
        try
        {
            // The handling is the same for update, delete and create: only Owner events matter.
            // The model is rebuilt so the list matches the data.
            if(event.getEntity() instanceof Owner)
            {
                // Get the currently displayed owner.
                String owner = getOwner();
                // The text is saved first because setModel resets the field. With no selection,
                // the typed text is put back afterwards.
                String ownerText = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
            
                // If an owner has been selected...
                if (!owner.equals("-1"))
                {
                    // Obtain the entity to display.
                    Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
            
                    // Show the owner.
                    setOwner(ownerEntity);
                }
                else
                    m_ownerValue.setText(ownerText);
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
    * The entity was physically deleted from the data model.    
    */
    public void entityDeleted(EntityChangeEvent event)
    {
        try
        {
            if(event.getEntity() instanceof Owner)
            {
                // Get the currently displayed owner.
                String owner = getOwner();
                // The selection is read before the model is replaced, so the previous owner ID is
                // the one used to reload it.
                String ownerText = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
            
                // If an owner has been selected...
                if (!owner.equals("-1"))
                {
                    // Obtain the entity to display.
                    Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
            
                    // Show the owner.
                    setOwner(ownerEntity);
                }
                else
                    m_ownerValue.setText(ownerText);
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
    * A new entity is created.
    */
    public void entityCreated(EntityChangeEvent event)
    {
        try
        {
            if(event.getEntity() instanceof Owner)
            {
                // Get the currently displayed owner.
                String owner = getOwner();
                // A newly created owner only refreshes the choices; the current selection or typed
                // text is kept.
                String ownerText = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
            
                // If an owner has been selected...
                if (!owner.equals("-1"))
                {
                    // Obtain the entity to display.
                    Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
            
                    // Show the owner.
                    setOwner(ownerEntity);
                }
                else
                    m_ownerValue.setText(ownerText);
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
    * Add an editor change listener.
    *
    * @param listener The editor change listener to add.
    */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }
    
    
    /**
    * Remove an editor change listener.
    *
    * @param listener The editor change listener to remove.
    */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }
    
    
    /**
    * Notify the listeners that the editor has changed.
    */
    protected void fireEditorChangedEvent()
    {
        // The icons are refreshed from the selected owner before listeners are notified, so
        // listeners see the panel already updated.
        if(!getOwner().equals("-1"))
        {
            Owner entity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(getOwner());

            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand()));
        }
        else
        {
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }
        
        EditorChangeEvent event = new EditorChangeEvent(this);

        // Listeners are called in the order they were added, on the calling thread, and an
        // exception from one stops the rest.
        for(int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
    }


    //**********************************************************************
    // Instance Variables
    //**********************************************************************
    private AutoCompleteTextField m_ownerValue            = null;
    private CharacteristicsPanel m_characteristicsPanel   = null;
    private Vector m_listeners                            = null;
    private JLabel m_tagIcon                              = null;
    private JLabel m_brandIcon                            = null;
}
