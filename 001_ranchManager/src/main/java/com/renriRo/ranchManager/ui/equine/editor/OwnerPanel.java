/*
 * Shows and edits the owner of an animal record: an auto-completing owner field, with a colour tag
 * icon and a brand icon beside it. Pressing enter or releasing an unfiltered key in the field runs
 * fireEditorChangedEvent. That reloads the selected owner to refresh both icons and then notifies
 * every registered EditorChangeListener. The enter path also first pushes the owner's managed flag
 * to the characteristics panel. The panel listens to the data model too, rebuilding the owner list
 * whenever an Owner is created, updated or deleted, and cleanUI removes those registrations again.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
 * The OwnerPanel is a subpanel of the equine animal characteristics panel which allows
 * editing for the owner of the animal record.
 */
public class OwnerPanel extends TitleBorderPanel
						implements ActionListener,
								   KeyListener,
								   EntityChangeListener
{
    /**
     * Create the layout for the Owner panel.
     */
	public OwnerPanel(CharacteristicsPanel characteristicsPanel)
	{
        super(UIConstants.loadString("S_OWNER_TITLE"));

		m_characteristicsPanel = characteristicsPanel;

		setLayout (new RanchManagerGridBagLayout());
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
		// The field and both icons start out filled from the owner loaded with id "0" from
		// OwnerCategory.
		Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_ownerValue.setText(owner.getDisplayName());
		m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));
		m_ownerValue.addActionListener(this);
		m_ownerValue.addKeyListener(this);

		// Both icon labels get a fixed 19 by 19 preferred size, so swapping an icon later, or
		// clearing the brand icon to null, does not change the size the layout asks for.
		m_brandIcon = new JLabel(new BrandIcon(owner.getBrand().getBrand()));
		m_brandIcon.setPreferredSize(new Dimension(19,19));
		m_tagIcon = new JLabel(new TagIcon(new Color(owner.getColor())));
		m_tagIcon.setPreferredSize(new Dimension(19,19));
		
		// Row 1 holds the field, which takes all spare width, then the tag icon and the brand icon
		// in columns 1 and 2 with no stretching.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new RMInsets (0,10,0,5);
		add (m_ownerValue, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.insets = new RMInsets (0,0,0,5);
		add (m_tagIcon, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets (0,0,0,10);
		add (m_brandIcon, gc);

		// The fillers in rows 0 and 2 span all three columns with weighty 1.0, so they split any
		// spare height and keep row 1 vertically centred.
		WhitePanel topFiller = new WhitePanel();
		WhitePanel bottomFiller = new WhitePanel();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridx = 0;
		gc.gridy = 0;
        gc.gridwidth = 3;
		add (topFiller, gc);
		gc.gridx = 0;
		gc.gridy = 2;
        gc.gridwidth = 3;
		add (bottomFiller, gc);

		// Now handle any events that may affect the owner list.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		// Allocate a listeners vector
		m_listeners = new Vector<EditorChangeListener>(5,3);
		
        // The same help id is given to the help broker and to CSH, so the help key and
        // context-sensitive help both lead to the owner panel topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.editor.csh.panel.owner", null);
		CSH.setHelpIDString(this,"equine.editor.csh.panel.owner");
	}

	/**
	 * Removes the constructor's registrations, so the panel stops getting field events and
	 * data-model events. It then clears the field and drops all child components.
	 */
	public void cleanUI()
	{
		m_ownerValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_ownerValue.clear();
		removeAll();
	}
	
	/**
	 * The text is set after the model swap, so the given owner string is what the field shows over
	 * the freshly built list.
	 */
	public void updateOwnerModel(String owner)
	{
		m_ownerValue.setModel(new OwnerTableModel());
		m_ownerValue.setText(owner);
	}
	
    /**
     * Respond to owner change events.  This probably only happens when
     * the user presses enter in the field.
     */
	public void actionPerformed(ActionEvent evt)
    {
        try
        {
            // An id of "-1" means no row is selected, which marks the animal as not manageable.
            // Otherwise the managed flag comes from the owner reloaded by that id.
            String ownerId = getOwner();
            if(ownerId.equals("-1"))
                m_characteristicsPanel.setStatusManagable(false);
            else
            {
                Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
                m_characteristicsPanel.setStatusManagable(owner.isManaged());
            }

            // Listeners are notified only after setStatusManagable has run. This call also
            // refreshes the tag and brand icons.
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            // Any Throwable, whether from loading the owner or from a listener, is logged and
            // shown in an error dialog instead of propagating.
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
        }
    }
	
	/**
	 * Set the given owner in the text field.
	 */
	public void setOwner(Owner entity)
	{
		// With no owner, the field shows the unknown text, the tag turns white, the brand icon is
		// removed and the animal is marked not manageable.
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
	
	/**
	 * Enable editing of the owner field.
	 */
	public void enableEdit()
	{
		m_ownerValue.setEnabled(true);
	}

	/**
	 * Disable editing of the owner field.
	 */
	public void disableEdit()
	{
		m_ownerValue.setEnabled(false);
	}
	
	/**
	 * Get the id of the currently selected owner, or "-1" if none is selected.
	 */
	public String getOwner()
	{
        // The selected row is cast to EntityItem and its entityId is returned. "-1" is the
        // no-selection value that every caller in this class tests for.
        if (m_ownerValue.getCurrentlySelectedRow() == null)
            return "-1";
		return ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
	}
	
	/**
	 * Get the currently selected owner name.
	 */
	public String getOwnerName()
	{
		// Returns the raw field text, which can be typed text with no matching row, while getOwner
		// returns "-1".
		return m_ownerValue.getText();
	}

    /**
     * Key presses are ignored.
     */
	public void keyPressed (KeyEvent evt)
	{
    }	

    /**
     * Handle key releases that come from this panel's subcomponents.  Filter those
     * that don't correspond to a character.
     */
	public void keyReleased (KeyEvent evt)
	{
		// Keys that filterKey rejects are dropped. Every other release fires a change, which
		// reloads the owner and notifies all listeners on each keystroke.
		if (RanchCalculator.filterKey(evt))
			return;

        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
        }
    }	

    /**
     * Key typing is ignored.
     */
	public void keyTyped (KeyEvent evt)
	{
    }	
	
    /**
     * This is called when owners are modified.  The owner list is rebuilt
     * and the current selection is restored.
     */
	public void entityUpdated(EntityChangeEvent evt)
	{
	    try
	    {
		    if (evt.getEntity() instanceof Owner)
		    {
		        // The id and text are read before setModel, so they reflect the old list.
		        // Afterwards a selected owner is reloaded by id and shown through setOwner (text,
		        // icons and managed flag), while unmatched text is put back as typed.
		        String owner = getOwner();
				String ownerText = m_ownerValue.getText();
				m_ownerValue.setModel (new OwnerTableModel());
		        if (!owner.equals("-1"))
		        {
	                Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
		            setOwner (ownerEntity);
		        }
		        else
		            m_ownerValue.setText (ownerText);
		    }
		}
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
        }
	}
	
    /**
     * This is called when owners are deleted.  A new set of owners
     * needs to be shown for the editor.
     */
	public void entityDeleted(EntityChangeEvent evt)
	{
        try
	    {
		    // Uses the same capture, rebuild and restore steps as entityUpdated.
		    if (evt.getEntity() instanceof Owner)
		    {
		        String owner = getOwner();
				String ownerText = m_ownerValue.getText();
				m_ownerValue.setModel (new OwnerTableModel());
		        if (!owner.equals("-1"))
		        {
		            Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
		            setOwner (ownerEntity);
		        }
		        else
		            m_ownerValue.setText (ownerText);
		    }
		}
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
        }
	}
	
	public void entityCreated(EntityChangeEvent evt)
	{
        try
	    {
		    // Uses the same capture, rebuild and restore steps as entityUpdated, so a newly
		    // created owner appears in the list.
		    if (evt.getEntity() instanceof Owner)
		    {
		        String owner = getOwner();
				String ownerText = m_ownerValue.getText();
				m_ownerValue.setModel (new OwnerTableModel());
		        if (!owner.equals("-1"))
		        {
		            Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
		            setOwner (ownerEntity);
		        }
		        else
		            m_ownerValue.setText (ownerText);
		    }
		}
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
        }
	}
		
	/**
	 * Add the given listener to the list of editor change listeners.
	 */
	public void addEditorChangeListener (EditorChangeListener listener)
	{
		// Vector.add keeps duplicates, so a listener added twice is called twice per event.
		m_listeners.add (listener);
	}
	
	/**
	 * Remove the given listener from the list of listeners.
	 */
	public void removeEditorChangeListener (EditorChangeListener listener)
	{
		// Vector.remove takes out only the first matching entry.
		m_listeners.remove (listener);
	}
	
	/**
	 * Fire an equine animal editor change event.
	 */
	protected void fireEditorChangedEvent()
	{
        // The icons are refreshed from the owner reloaded by the current id, or reset to a white
        // tag and no brand when nothing is selected. Then one shared event goes to the listeners
        // in the order they were added.
        if(!getOwner().equals("-1"))
        {
            Owner entity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(this.getOwner());
            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand()));
        }
        else
        {
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }

        EditorChangeEvent evt = new EditorChangeEvent(this);
		for(int idx=0; idx<m_listeners.size(); idx++)
		{
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(evt);
		}
	}
		
	private AutoCompleteTextField 	m_ownerValue = null;
	/**
	 * Receives the manageable status worked out from the selected owner.
	 */
	private CharacteristicsPanel 	m_characteristicsPanel = null;
	/**
	 * Holds EditorChangeListener objects in an untyped Vector. The constructor creates it with
	 * capacity 5, growing by 3, and elements are cast back when the event is fired.
	 */
	private Vector					m_listeners = null;
    private JLabel                  m_tagIcon = null;
    private JLabel                  m_brandIcon = null;
}
