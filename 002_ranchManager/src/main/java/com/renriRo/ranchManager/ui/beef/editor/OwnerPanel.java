/*
 * Lets the user choose a beef animal's owner in an auto-complete field backed by an
 * OwnerTableModel, and shows that owner's color tag and brand as icons to its right. Typing
 * (keyReleased) and committing a choice (actionPerformed) both end in fireEditorChangedEvent,
 * which reloads the selected owner, refreshes the icons and then notifies each registered
 * EditorChangeListener. actionPerformed and setOwner also tell the CharacteristicsPanel whether
 * the chosen owner is managed. The panel listens to the data model, so creating, updating or
 * deleting any Owner rebuilds the field's model and restores the current choice. The string "-1"
 * from getOwner means no row is selected, and cleanUI removes the registrations made in the
 * constructor.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.owner.BrandIcon;
import com.renriRo.ranchManager.ui.owner.TagIcon;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;

/**
 *  Purpose: OwnerPanel class lets the user pick the owner of a beef animal and
 *			 shows the owner's color tag and brand next to the name.
 *
 *		Methods:
 *				public void cleanUI ()
 *				public void enableEdit ()
 *			    public void disableEdit ()
 *				public String getOwner ()
 *				public String getOwnerName ()
 *				public void entityUpdated (EntityChangeEvent event)
 *				public void entityCreated (EntityChangeEvent event)
 *				public void entityDeleted (EntityChangeEvent event)
 *
 *	Listeners: OwnerPanel implements the following listeners
 *
 *			   EntityChangeListener		-- listens for changes to the Owner entities
 *										   so that editor owner table can be updated
 *	 Events: OwnerPanel fires the following events:
 *
 *			   EditorChangeEvent	-- when the owner changes; fired by keyReleased
 *								       and actionPerformed methods
*/

public class OwnerPanel extends TitleBorderPanel
						implements ActionListener,
								   KeyListener,
								   EntityChangeListener
{

	/**
	 * The field starts out showing the owner loaded with id "0", and its icons are built from that
	 * same owner; the no-argument OwnerTableModel passes false for including the unknown entry.
	 */
	public 	OwnerPanel(CharacteristicsPanel characteristicsPanel)
	{

			super (UIConstants.loadString ("S_OWNER_TITLE"));

			m_characteristicsPanel = characteristicsPanel;

			setLayout (new RanchManagerGridBagLayout ());


			m_ownerValue = new AutoCompleteTextField (1, new OwnerTableModel(), true);
			Owner owner = (Owner) RanchManagerDataModel.getInstance().
										retrieveDataCategory ("OwnerCategory").
										loadEntity ("0");
			m_ownerValue.setText (owner.getDisplayName ());

			m_ownerValue.setToolTipText(UIConstants.loadString ("S_OWNER_TIP"));

            m_ownerValue.addActionListener (this);
            m_ownerValue.addKeyListener (this);

			m_brandIcon = new JLabel (new BrandIcon (owner.getBrand().getBrand()));
			m_brandIcon.setPreferredSize(new Dimension (19,19));

			m_tagIcon = new JLabel (new TagIcon (new Color (owner.getColor())));
			m_tagIcon.setPreferredSize(new Dimension (19,19));


			// Row 1 holds the field, which takes all extra width (weightx 1), then the fixed-size
			// tag and brand icons; rows 0 and 2 get filler panels with weighty 1 that absorb the
			// extra height and keep row 1 vertically centered.
			GridBagConstraints gc = new GridBagConstraints ();

			gc.gridx = 0; gc.gridy = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new Insets (0,10,0,5);
			add (m_ownerValue,gc);

			gc.gridx = 1; gc.gridy = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0;
			gc.insets = new Insets (0,0,0,5);
			add(m_tagIcon,gc);


			gc.gridx = 2;
			gc.insets = new Insets (0,0,0,10);
			add(m_brandIcon,gc);

			WhitePanel topFiller = new WhitePanel ();
			WhitePanel bottomFiller = new WhitePanel ();
			// gc still carries values from the icon cells, so fill, weights and gridwidth 3 are
			// reset here so each filler spans all three columns.
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;
			gc.weighty = 1;
			gc.gridx = 0; gc.gridy = 0;
			gc.gridwidth = 3;
			add(topFiller,gc);
			gc.gridx = 0; gc.gridy = 2;
			gc.gridwidth = 3;
			add(bottomFiller,gc);



			// Makes the entityCreated, entityUpdated and entityDeleted handlers below run on model
			// changes; cleanUI removes this registration.
			RanchManagerDataModel.getInstance().addEntityChangeListener (this);

			// Holds EditorChangeListener objects in registration order; capacity starts at 5 and
			// grows by 3.
			m_listeners = new Vector (5,3);

			// set up on-line help
			RanchManagerApplication.getApplicationFrame().getHelpBroker().
				enableHelpKey (this, "beef.editor.csh.panel.owner", null);
			CSH.setHelpIDString(this, "beef.editor.csh.panel.owner");




	}

	/**
	 * The listeners are detached before the field is cleared and the children removed, so the
	 * clear cannot trigger actionPerformed or keyReleased on this panel, and later owner changes
	 * no longer reach it.
	 */
	public void cleanUI ()
	{
			m_ownerValue.removeActionListener (this);
            m_ownerValue.removeKeyListener (this);

			RanchManagerDataModel.getInstance().removeEntityChangeListener (this);

			m_ownerValue.clear();
			removeAll ();
	}

	/**
	 * A fresh OwnerTableModel picks up the current owner list; only the text is set afterwards, so
	 * the icons and managed status are left as they were.
	 */
	public void updateOwnerModel (String ownerName)
	{
			m_ownerValue.setModel (new OwnerTableModel());
			m_ownerValue.setText (ownerName);
	}


    /**
     * Runs when the field commits a choice: with no selected row ("-1") the animal is marked not
     * manageable, otherwise the selected owner is loaded and its isManaged value is passed on
     * before listeners are notified.
     */
    public void actionPerformed (ActionEvent event)
    {
            try
			{
				String ownerId = getOwner();
				if (ownerId.equals("-1"))
					 m_characteristicsPanel.setStatusManagable(false);
				else
				{
					Owner owner = (Owner) RanchManagerDataModel.getInstance().
										retrieveDataCategory ("OwnerCategory").
										loadEntity (ownerId);
					m_characteristicsPanel.setStatusManagable(owner.isManaged());
				}

				fireEditorChangedEvent();// fire EditorChangeEvent

			}
            catch (Throwable exc)
			{
                  RanchManagerErrorDialog.displayError (
                            LogService.error(this, exc, exc.getMessage()));
			}
    }

	/**
	 * A null owner shows the unknown text, a white tag, no brand and a non-manageable status; this
	 * method does not fire an EditorChangeEvent.
	 */
	public void setOwner (Owner owner)
	{

			if (owner == null)
			{
				m_ownerValue.setText(UIMainConstants.loadString ("S_UNKNOWN"));
				m_characteristicsPanel.setStatusManagable(false);
				m_tagIcon.setIcon(new TagIcon (Color.white));
				m_brandIcon.setIcon(null);
			}
			else
			{
				m_ownerValue.setText (owner.getDisplayName());
				m_tagIcon.setIcon(new TagIcon (new Color (owner.getColor())));
				m_brandIcon.setIcon(new BrandIcon (owner.getBrand().getBrand()));
				m_characteristicsPanel.setStatusManagable(owner.isManaged());
			}
	}


	public void enableEdit ()
	{
			m_ownerValue.setEnabled (true);
	}

	public void disableEdit ()
	{
			m_ownerValue.setEnabled (false);
	}

	/**
	 * Returns the entityId of the selected EntityItem, or the sentinel "-1" when no row is
	 * selected, for example while the typed text matches no owner.
	 */
	public String getOwner ()
	{
			if (m_ownerValue.getCurrentlySelectedRow() == null)
			{
				return ("-1");
			}
			else
			{
				return (((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId);
			}
	}

	/**
	 * Returns the raw typed text, which need not match any owner.
	 */
	public String getOwnerName()
	{
			return (m_ownerValue.getText());

	}

    public void keyReleased (KeyEvent event)
    {
			// Keys for which RanchCalculator.filterKey returns true fire no event.
			if (RanchCalculator.filterKey(event)) return;
            try
            {
                  fireEditorChangedEvent();	// fire EditorChangeEvent
            }
            catch (Throwable exc)
            {
                  RanchManagerErrorDialog.displayError (
                            LogService.error(this, exc, exc.getMessage()));
            }

	}

    /**
     * Empty bodies that the KeyListener interface requires; only key releases matter here.
     */
    public void keyTyped (KeyEvent event) { }
    public void keyPressed (KeyEvent event) { }

	/**
	 *	Processes the EntityUpdatedEvent.  If the updated entity is an Owner,
	 *	 the owner model is refreshed and the current selection is restored:
	 *	 a known owner is reloaded and shown again, otherwise the typed text
	 *	 is put back into the field.
	 *
	 *	@param	event	the EntityChangeEvent instance which will tell us the Owner object
	 *					that has been updated.
	 *
	*/
    public void entityUpdated (EntityChangeEvent event)
    {
            try
            {
                  if (event.getEntity () instanceof Owner)
                  {
                        // The selection and the typed text are read before the model is replaced
                        // so that they can be put back afterwards.
                        String owner = getOwner ();
                        String ownerText = m_ownerValue.getText ();

                        m_ownerValue.setModel (new OwnerTableModel());

                        // A selected owner is reloaded and passed to setOwner, which updates the
                        // text, both icons and the managed status; with no selection only the
                        // typed text is restored.
                        if (!owner.equals("-1"))
                        {
                        	Owner ownerEntity =  (Owner)RanchManagerDataModel.getInstance().
                            		retrieveDataCategory ("OwnerCategory").
                            		loadEntity (owner);
                            setOwner (ownerEntity);
                        }
                        else
                        	m_ownerValue.setText (ownerText);
                    }
            }
            catch (Throwable exc)
            {
                  RanchManagerErrorDialog.displayError (
                            LogService.error(this, exc, exc.getMessage()));
            }
    }

	/**
	 *	Handles the deleted event.  If the deleted entity is an Owner,
	 *	 the owner model is refreshed and the current selection is restored.
	 *
	 *	@param	event	the EntityChangeEvent that was thrown;
	 *
	*/
    public void entityDeleted (EntityChangeEvent event)
    {
            try
            {
                if (event.getEntity () instanceof Owner)
                {
                    // If the deleted entity is the selected owner, what loadEntity returns decides
                    // the result; a null result makes setOwner show the unknown state.
                    String owner = getOwner ();
                    String ownerText = m_ownerValue.getText ();

                    m_ownerValue.setModel (new OwnerTableModel());

                    if (!owner.equals("-1"))
                    {
                      	Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().
                      		retrieveDataCategory ("OwnerCategory").
                      		loadEntity (owner);
                      	 setOwner (ownerEntity);
                    }
                    else
                      	 m_ownerValue.setText (ownerText);

                }
            }
            catch (Throwable exc)
            {
                  RanchManagerErrorDialog.displayError (
                            LogService.error(this, exc, exc.getMessage()));
            }
    }
	/**
    *	Handles the created event.  If the created entity is an Owner,
    *	 the owner model is refreshed and the current selection is restored.
    *
    *	@param	event	the EntityChangeEvent that was thrown
    *
   */
    public void entityCreated (EntityChangeEvent event)
    {
            try
            {
                  if (event.getEntity() instanceof Owner)
                  {
                      String owner = getOwner ();
                      String ownerText = m_ownerValue.getText ();

                      m_ownerValue.setModel (new OwnerTableModel());

                      if (!owner.equals("-1"))
                      {
                        Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().
                        		retrieveDataCategory ("OwnerCategory").
                        		loadEntity (owner);
                        setOwner (ownerEntity);
                      }
                      else
                        m_ownerValue.setText (ownerText);

                  }
            }
            catch (Throwable exc)
            {
                  RanchManagerErrorDialog.displayError (
                            LogService.error(this, exc, exc.getMessage()));
            }
    }


    /**
     * Listeners are called in the order they were added; adding one twice makes it receive each
     * event twice.
     */
    public void addEditorChangeListener (EditorChangeListener cl)
    {
              m_listeners.add (cl);
    }

    public void removeEditorChangeListener (EditorChangeListener cl)
    {
              m_listeners.remove (cl);
    }

    /**
     * Reloads the selected owner to redraw its tag and brand, or shows a white tag and no brand
     * when getOwner returns "-1", then sends one EditorChangeEvent to each listener.
     */
    protected void fireEditorChangedEvent ()
    {

		if (!getOwner().equals("-1"))
		{
				Owner owner = (Owner)RanchManagerDataModel.getInstance().
                           retrieveDataCategory ("OwnerCategory").
                           loadEntity (getOwner());
				m_tagIcon.setIcon(new TagIcon (new Color (owner.getColor())));
				m_brandIcon.setIcon(new BrandIcon (owner.getBrand().getBrand()));

		}
		else
		{
			m_tagIcon.setIcon(new TagIcon (Color.white));
			m_brandIcon.setIcon(null);
		}

        EditorChangeEvent event = new EditorChangeEvent (this);

        // The size is read once, so a listener added during dispatch is not called for this event.
        int sizeValue = m_listeners.size();

        for (int idx = 0; idx < sizeValue; idx++)
              ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged (event);
    }


    /**
     * The auto-complete owner field; its selected row gives the owner id.
     */
    private AutoCompleteTextField m_ownerValue = null;

	/**
	 * Receives the managed status of the chosen owner.
	 */
	private CharacteristicsPanel m_characteristicsPanel = null;

    private Vector m_listeners = null;

    /**
     * These labels show the selected owner's tag color and brand.
     */
    private JLabel m_tagIcon = null;
    private JLabel m_brandIcon = null;

}
