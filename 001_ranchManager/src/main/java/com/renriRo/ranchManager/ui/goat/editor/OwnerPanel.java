package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * Titled panel holding the owner auto-complete field plus the owner's tag and brand icons. It
 * mirrors the selected owner's managed flag into the characteristics panel and forwards editor
 * change events to its own listeners.
 */
public class OwnerPanel extends TitleBorderPanel
    implements ActionListener, KeyListener, EntityChangeListener
{
    public OwnerPanel(CharacteristicsPanel characteristicsPanel)
    {
        // The border title and the owner table model both load the same "S_OWNER_TITLE" string.
        super(UIConstants.loadString("S_OWNER_TITLE"));

        m_characteristicsPanel = characteristicsPanel;

        // Initialize the layout for this panel.
        setLayout(new RanchManagerGridBagLayout());

        // Create the owner field, preset to the default owner "0".
        m_ownerValue =
            new AutoCompleteTextField(
                1,
                new OwnerTableModel(), true);
        // The default owner "0" is loaded at construction so that the icons below have an owner to
        // draw from. This assumes entity "0" exists and has a brand; otherwise the constructor
        // fails before the panel is registered anywhere.
        Owner owner =
            (Owner)RanchManagerDataModel.getInstance().
                retrieveDataCategory("OwnerCategory").
                    loadEntity("0");
        // Only the text is set here, so getOwner() still returns "-1" until the user picks a row
        // from the field.
        m_ownerValue.setText(owner.getDisplayName());
        m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));
        // Enter or a selection in the field lands in actionPerformed, which refreshes the managed
        // flag and fires the change event.
        m_ownerValue.addActionListener(this);
        m_ownerValue.addKeyListener(this);

        // Create the owner icon.
        m_brandIcon = new JLabel(new BrandIcon(owner.getBrand().getBrand()));
        // Both icon labels are fixed at 19 by 19 so that row 1 keeps a steady height whichever
        // icon is shown.
        m_brandIcon.setPreferredSize(new Dimension(19, 19));

        // Setup the icon.
        m_tagIcon = new JLabel(new TagIcon(new Color(owner.getColor())));
        m_tagIcon.setPreferredSize(new Dimension(19, 19));

        // Add the edit field and icons to the main panel.
        GridBagConstraints gc = new GridBagConstraints();
        // Row 1 holds the field and its two icons. Rows 0 and 2 are the fillers added below, which
        // take the spare height.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Only the text field takes extra width; the icons keep their preferred size.
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0, 10, 0, 5);
        add(m_ownerValue, gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(m_tagIcon, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 0, 10);
        add(m_brandIcon, gc);

        // Add in a white filler at the top and bottom - this is to fill in the extra space at top and bottom if a component is taller than the rest.
        WhitePanel topFiller = new WhitePanel();
        WhitePanel bottomFiller = new WhitePanel();
        // The constraints object is reused, so every field the fillers rely on is reset here. The
        // filler weighty of 1.0 splits vertical slack evenly between rows 0 and 2, keeping row 1
        // centred.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridx = 0;
        gc.gridy = 0;
        // A gridwidth of 3 spans the field and both icon columns.
        gc.gridwidth = 3;
        add(topFiller, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 3;
        add(bottomFiller, gc);

        // Register for entity change events.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // Create the listener vector - this is need as the events are forwarded.
        m_listeners = new Vector(5, 3);

        // Add the context sensitive help stuff.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.editor.csh.panel.owner", null);
        // The same help id must be passed to both the help broker and CSH for F1 and context help
        // to agree.
        CSH.setHelpIDString(this, "goat.editor.csh.panel.owner");
    }

    /**
     * Detaches every listener this panel registered, including the data model singleton's hold on
     * it. Call this before discarding the panel, or the model keeps firing entity events into a
     * dead UI.
     */
    public void cleanUI()
    {
        m_ownerValue.removeActionListener(this);
        m_ownerValue.removeKeyListener(this);

        // Remove entity change listeners.
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        // Remove all UI attached to this panel.
        m_ownerValue.clear();
        // Editor change listeners in m_listeners are not cleared here; their owners must remove
        // themselves.
        this.removeAll();
    }

    /**
     * Replaces the model so owners added since construction appear. The text is set after the
     * model swap, because swapping the model can disturb the text.
     */
    public void updateOwnerModel(String selectedOwner)
    {
        m_ownerValue.setModel(new OwnerTableModel());
        m_ownerValue.setText(selectedOwner);
    }

    /**
     * An unknown owner ("-1") is never status-manageable. A known owner's own isManaged flag
     * decides. Any failure is logged and shown in the error dialog rather than thrown to Swing.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // get the ID of the selected owner
            String ownerID = getOwner();
            if(ownerID.equals("-1") == true)
                // If the owner is unknown then the status is not managable.
                m_characteristicsPanel.setStatusManagable(false);

            else
            {
                Owner owner =
                    (Owner)RanchManagerDataModel.getInstance().
                        retrieveDataCategory("OwnerCategory").
                            loadEntity(ownerID);
                m_characteristicsPanel.setStatusManagable(owner.isManaged());
            }

            // Fire the editor changed event.
            fireEditorChangedEvent();
        }

        catch(Throwable exc)
        {
             // Errors are caught as Throwable so a bad owner lookup never escapes into the event
             // dispatch thread.
             RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * A null entity shows the localized "unknown" text, a white tag and no brand, and makes status
     * unmanageable. This matches what fireEditorChangedEvent shows for "-1".
     */
    public void setOwner(Owner entity)
    {
        if(entity == null)
        {
            // Default the owner to unknown.
            m_ownerValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            m_characteristicsPanel.setStatusManagable(false);

            // Set the tag and brand icons.
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }

        else
        {
            // Show the owner's display name.
            m_ownerValue.setText(entity.getDisplayName());

            // Set the tag and brand icons.
            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            // A non-null owner must have a brand, since getBrand().getBrand() is dereferenced.
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand()));

            // Set the status.
            m_characteristicsPanel.setStatusManagable(entity.isManaged());
        }
    }

    public void enableEdit()
    {
        m_ownerValue.setEnabled(true);
    }

    public void disableEdit()
    {
        m_ownerValue.setEnabled(false);
    }

    /**
     * Returns the id of the selected row, or "-1" when nothing is selected. Typed text that
     * matches no row therefore counts as the unknown owner.
     */
    public String getOwner()
    {
        if(m_ownerValue.getCurrentlySelectedRow() == null)
            return("-1");
        // This assumes the model's rows are EntityItem objects.
        return(((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId);
    }

    /**
     * This is the raw text in the field, which may not match any owner.
     */
    public String getOwnerName()
    {
        return(m_ownerValue.getText());
    }

    /***********************************************************
    Implementation of the KeyListener interface
    ***********************************************************/
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Every released key that RanchCalculator.filterKey lets through fires a change event, so
     * listeners see edits as they are typed, not only on Enter.
     */
    public void keyReleased(KeyEvent event)
    {
        // Ignore keys that are filtered out.
        if(RanchCalculator.filterKey(event) == true)
            return;

        try
        {
            // Fire the editor changed event.
            fireEditorChangedEvent();
        }

        catch(Throwable exc)
        {
             RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * On any owner update the model is rebuilt so names and icons stay current. A known selection
     * is reloaded through setOwner. With no selection, the typed text is saved first and put back,
     * because the model swap would otherwise lose it.
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        try
        {
            // Make sure this is an owner event.
            if((event.getEntity() instanceof Owner) == true)
            {
                // Get the currently selected owner.
                String currentOwner = getOwner();

                // Get the name of the current owner.
                String name = m_ownerValue.getText();

                // Reset the model.
                m_ownerValue.setModel(new OwnerTableModel());

                // If the selected owner is known then reselect the owner.
                if(currentOwner.equals("-1") == false)
                {
                    // If the selected owner was the one changed, this picks up its new name,
                    // colour and brand.
                    Owner owner =
                        (Owner)RanchManagerDataModel.getInstance().
                            retrieveDataCategory("OwnerCategory").
                                loadEntity(currentOwner);
                    setOwner(owner);
                }

                // Else make sure the name is reset.
                else
                    m_ownerValue.setText(name);
            }
        }

        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Same refresh as entityUpdated. If the deleted owner was the selected one, loadEntity may
     * fail, and that failure goes to the error dialog.
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        try
        {
            // Make sure this is an owner event.
            if((event.getEntity() instanceof Owner) == true)
            {
                // Get the currently selected owner.
                String currentOwner = getOwner();

                // Get the name of the current owner.
                String name = m_ownerValue.getText();

                // Reset the model.
                m_ownerValue.setModel(new OwnerTableModel());

                // If the selected owner is known then reselect the owner.
                if(currentOwner.equals("-1") == false)
                {
                    Owner owner =
                        (Owner)RanchManagerDataModel.getInstance().
                            retrieveDataCategory("OwnerCategory").
                                loadEntity(currentOwner);
                    setOwner(owner);
                }

                // Else make sure the name is reset.
                else
                    m_ownerValue.setText(name);
            }
        }

        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Same refresh as entityUpdated, so a newly created owner becomes selectable without reopening
     * the editor.
     */
    public void entityCreated(EntityChangeEvent event)
    {
        try
        {
            // Make sure this is an owner event.
            if((event.getEntity() instanceof Owner) == true)
            {
                // Get the currently selected owner.
                String currentOwner = getOwner();

                // Get the name of the current owner.
                String name = m_ownerValue.getText();

                // Reset the model.
                m_ownerValue.setModel(new OwnerTableModel());

                // If the selected owner is known then reselect the owner.
                if(currentOwner.equals("-1") == false)
                {
                    Owner owner =
                        (Owner)RanchManagerDataModel.getInstance().
                            retrieveDataCategory("OwnerCategory").
                                loadEntity(currentOwner);
                    setOwner(owner);
                }

                // Else make sure the name is reset.
                else
                    m_ownerValue.setText(name);
            }
        }

        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /***********************************************************
    Implementation of the Editor Change event forwarding methods
    ***********************************************************/
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // m_listeners is a Vector, so adding the same listener twice makes it receive each event
        // twice.
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Refreshes the icons from the current selection before notifying listeners, so listeners that
     * read this panel see matching icons. Listeners are called in the order they were added.
     */
    protected void fireEditorChangedEvent()
    {
        // Update the tag and brand icons.
        if(getOwner().equals("-1") == false)
        {
            // getOwner() is called a second time here; the selection is assumed unchanged between
            // the check and the load.
            Owner entity =
                (Owner)RanchManagerDataModel.getInstance().
                    retrieveDataCategory("OwnerCategory").
                        loadEntity(getOwner());
            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand()));
        }
        else
        {
            // Set the tag and brand icons.
            m_tagIcon.setIcon(new TagIcon(Color.white));
            // A null brand icon leaves the label blank while its fixed size keeps the layout
            // stable.
            m_brandIcon.setIcon(null);
        }

        // A single event instance is shared by all listeners.
        EditorChangeEvent event = new EditorChangeEvent(this);
        for(int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
    }

    // The owner entry field.
    private AutoCompleteTextField m_ownerValue = null;

    // The parent characteristics panel.
    private CharacteristicsPanel m_characteristicsPanel = null;

    // Listener support vector.
    private Vector m_listeners = null;

    // Labels used to contain the brand and tag icons.
    private JLabel m_tagIcon = null;
    private JLabel m_brandIcon = null;
}
