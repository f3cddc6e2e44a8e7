package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.owner.BrandIcon;
import com.renriRo.ranchManager.ui.owner.TagIcon;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
 * The panel containing the owner information.
 */
public class OwnerPanel
        extends    TitleBorderPanel
        implements ActionListener,
                   KeyListener,
                   EntityChangeListener
{
    /**
     * Constructor.
     *
     * @param charPanel - the panel containing other animal information.
     */
    public OwnerPanel(CharacteristicsPanel charPanel)
    {
        // The title comes from the resource bundle under S_OWNER_TITLE.
        super(UIConstants.loadString("S_OWNER_TITLE"));
        Owner        defaultOwner = null;
        GridBagConstraints gc = null;

        m_characteristicsPanel = charPanel;

        // Build the screen
        setLayout(new RanchManagerGridBagLayout());
        // The field completes against the rows of an OwnerTableModel, which is replaced whenever
        // owner data changes.
        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);

        // Owner "0" supplies the initial text, tag color and brand. The constructor reads its
        // name, brand and color with no null check, so that owner must exist when the panel is
        // built.
        defaultOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_ownerValue.setText(defaultOwner.getDisplayName());
        m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));
        m_ownerValue.addActionListener(this);
        m_ownerValue.addKeyListener(this);
        // Add the brand icon
        m_brandIcon = new JLabel(new BrandIcon(defaultOwner.getBrand().getBrand()));
        // Both icons are fixed at 19x19 so the row height does not change when an owner has no
        // brand and the brand icon is cleared.
        m_brandIcon.setPreferredSize(new Dimension(19, 19));
        m_tagIcon = new JLabel(new TagIcon(new Color(defaultOwner.getColor())));
        m_tagIcon.setPreferredSize(new Dimension(19, 19));

        // Row 1 holds the field, which takes all spare width, then the tag icon, then the brand
        // icon.
        gc = new GridBagConstraints();
        gc.gridx  = 0;
        gc.gridy  = 1;
        gc.fill   = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0, 10, 0, 5);
        add(m_ownerValue, gc);
        gc.gridx  = 1;
        gc.gridy  = 1;
        gc.fill   = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(m_tagIcon, gc);
        gc.gridx  = 2;
        gc.insets = new RMInsets(0, 0, 0, 10);
        add(m_brandIcon, gc);

        {
            WhitePanel filler_1 = new WhitePanel();
            WhitePanel filler_2 = new WhitePanel();
            // Blank panels above and below row 1 take all spare height, which keeps the field row
            // centred vertically.
            gc.fill    = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.gridx   = 0;
            gc.gridy   = 0;
            gc.gridwidth = 3;
            add(filler_1, gc);
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 3;
            add(filler_2, gc);
        }

        // Add the change listener to make sure that our list is up to date with
        // changes in the model.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // Create the set of listeners that are informed of editor changes.
        m_listeners = new Vector(5, 3);

        // The panel registers for help so the help key and context help both open the owner editor
        // topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.editor.csh.panel.owner", null);
        CSH.setHelpIDString(this, "sheep.editor.csh.panel.owner");
    }

    /**
     * Remove all of the listeners to this and any sub-component in the panel.  This
     * is called to release all listeners before removing the panel.
     */
    public void cleanUI()
    {
        // This undoes the registrations made in the constructor. If the data model listener stays
        // registered, the model keeps this panel and keeps calling the entity callbacks after it
        // is discarded.
        m_ownerValue.removeActionListener(this);
        m_ownerValue.removeKeyListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        m_ownerValue.clear();
        removeAll();
    }

    /**
     * Replace the table model for the owner field with a new model containing the most up to date
     * information.  This should be called by any other panel that changes information in the
     * owner table.
     *
     * @param ownerName - the owners name.
     */
    public void updateOwnerModel(String ownerName)
    {
        // A new model is built rather than the old one being edited. The text is set afterwards so
        // it is matched against the new rows.
        m_ownerValue.setModel(new OwnerTableModel());
        m_ownerValue.setText(ownerName);
    }

    /*---------------------------------------------------------------------------*
     | ActionListener functions
     *---------------------------------------------------------------------------*/
    /**
     * The action listener for the owner field.
     */
    public void actionPerformed(ActionEvent evt)
    {
        try {
            // "-1" is what getOwner returns when no row is selected, for example when typed text
            // matches no owner.
            String ownerSelected = getOwner();

            // An owner that cannot be resolved is treated as not managed.
            if (ownerSelected.equals("-1")) {
                m_characteristicsPanel.setStatusManagable(false);
            }
            else {
                m_characteristicsPanel.setStatusManagable(((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerSelected)).isManaged());
            }

            // Fire the update event.
            fireEditorChangedEvent();
        }
        catch (Throwable exc) {
            // Any failure, including a failed lookup or cast, is logged and shown to the user
            // instead of reaching the event thread.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /*---------------------------------------------------------------------------*
     | Class functions
     *---------------------------------------------------------------------------*/
    /**
     * Set the owner based upon the passed in entity.
     *
     * @param ownerEntity - the owner to set.
     */
    public void setOwner(Owner ownerEntity)
    {
        // A null owner gets the same look that fireEditorChangedEvent gives for "-1": the unknown
        // text, a white tag and no brand.
        if (ownerEntity == null) {
            m_ownerValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            m_characteristicsPanel.setStatusManagable(false);
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }
        else {
            m_ownerValue.setText(ownerEntity.getDisplayName());
            // Set the tag icon
            m_tagIcon.setIcon(new TagIcon(new Color(ownerEntity.getColor())));
            // Set the brand.
            m_brandIcon.setIcon(new BrandIcon(ownerEntity.getBrand().getBrand()));
            // Update the status
            m_characteristicsPanel.setStatusManagable(ownerEntity.isManaged());
        }
    }

    /**
     * Allow the user to edit the owner information.
     */
    public void enableEdit()
    {
        m_ownerValue.setEnabled(true);
    }

    /**
     * Prevent the usder from editing the owner information.
     */
    public void disableEdit()
    {
        m_ownerValue.setEnabled(false);
    }

    /**
     * Retirve the id of the current owner.
     */
    public String getOwner()
    {
        // With no selected row this returns the "-1" sentinel, never null, so callers can safely
        // call equals on the result.
        if (m_ownerValue.getCurrentlySelectedRow() == null) {
            return "-1";
        }
        else {
            return ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
        }
    }

    /**
     * Retrive the name of the current owner (either the one selected or the text
     * that the user has typed in so far).
     */
    public String getOwnerName()
    {
        // This can differ from the selected owner's name while the user is still typing.
        return m_ownerValue.getText();
    }

    /*-----------------------------------------------------------------*
     | KeyListener interface methods
     *-----------------------------------------------------------------*/
    /**
     * Fired when the user is typing into the text field
     */
    public void keyPressed(KeyEvent evt)
    {}

    /*-----------------------------------------------------------------*
     | KeyListener interface methods
     *-----------------------------------------------------------------*/
    /**
     * Fired when the user is typing into the text field
     */
    public void keyReleased(KeyEvent evt)
    {
        // Keys accepted by filterKey return early, so they never refresh the icons or notify
        // listeners.
        if (RanchCalculator.filterKey(evt)) {
            return;
        }
        try {
            // Fire the update event.
            fireEditorChangedEvent();
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /*-----------------------------------------------------------------*
     | KeyListener interface methods
     *-----------------------------------------------------------------*/
    /**
     * Fired when the user is typing into the text field
     */
    public void keyTyped(KeyEvent evt)
    {}

    /*---------------------------------------------------------------------------*
     | EntityChangeListener interface methods.
     *---------------------------------------------------------------------------*/
    /**
     * Called when an object of the specified category has been updated.
     */
    public void entityUpdated(EntityChangeEvent evt)
    {
        try {
            if (evt.getEntity() instanceof Owner) {
                // The key and the text are read before the model is replaced, because a new model
                // may drop the current selection and text.
                String ownerKey  = getOwner();
                String ownerName = getOwnerName();

                // A new model is built so the list includes the changed owner.
                m_ownerValue.setModel(new OwnerTableModel());
                // When no owner was selected, only the typed text is put back. Otherwise the owner
                // is reloaded so a changed name, color or brand is shown.
                if (ownerKey.equals("-1")) {
                    m_ownerValue.setText(ownerName);
                }
                else {
                    setOwner((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerKey));
                }
            }
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Called when an object of the specified category has been deleted.
     */
    public void entityDeleted(EntityChangeEvent evt)
    {
        try {
            if (evt.getEntity() instanceof Owner) {
                // The key and the text are captured before the model is replaced, as in
                // entityUpdated.
                String ownerKey  = getOwner();
                String ownerName = getOwnerName();

                // The model is rebuilt so the deleted owner is no longer offered.
                m_ownerValue.setModel(new OwnerTableModel());
                if (!ownerKey.equals("-1")) {
                    setOwner((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerKey));
                }
                else {
                    m_ownerValue.setText(ownerName);
                }
            }
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Called when a new object of the specified category has been created.
     */
    public void entityCreated(EntityChangeEvent evt)
    {
        try {
            if (evt.getEntity() instanceof Owner) {
                // The key and the text are captured before the new model can clear the selection.
                String ownerKey  = getOwner();
                String ownerName = getOwnerName();

                // The model is rebuilt so the newly created owner can be completed.
                m_ownerValue.setModel(new OwnerTableModel());
                if (ownerKey.equals("-1")) {
                    m_ownerValue.setText(ownerName);
                }
                else {
                    setOwner((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerKey));
                }
            }
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /*-----------------------------------------------------------------*
     | EditorChangeListener functions
     *-----------------------------------------------------------------*/
    /**
     * Add an editor change listener.  This listener will be informed if any values within the
     * editor change.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // The Vector accepts duplicates, so a listener added twice is notified twice. Remove takes
        // out only the first occurrence.
        m_listeners.add(listener);
    }

    /**
     * Remove an editor change listener.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /*---------------------------------------------------------------------------*
     | Internal class functions.
     *---------------------------------------------------------------------------*/
    /**
     * Called to fire an editor changed event.
     */
    protected void fireEditorChangedEvent()
    {
        // The icons are refreshed before listeners are told, so listeners see the panel in its new
        // state. getOwner is called twice here and both calls must give the same id.
        if (!getOwner().equals("-1")) {
            Owner ownerObj = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(getOwner());

            m_tagIcon.setIcon(new TagIcon(new Color(ownerObj.getColor())));
            m_brandIcon.setIcon(new BrandIcon(ownerObj.getBrand().getBrand()));
        }
        else {
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }

        // Create the change event.
        EditorChangeEvent  evt = new EditorChangeEvent(this);

        // The size is read on every pass, so a listener that adds or removes listeners during the
        // callback changes which listeners are visited.
        for (int loop=0; loop < m_listeners.size(); loop++) {
            ((EditorChangeListener)m_listeners.elementAt(loop)).editorChanged(evt);
        }
    }

    /*---------------------------------------------------------------------------*
     | instance variables.
     *---------------------------------------------------------------------------*/
    private AutoCompleteTextField  m_ownerValue               = null;
    private CharacteristicsPanel   m_characteristicsPanel     = null;
    /**
     * The Vector starts with room for 5 entries and grows by 3.
     */
    private Vector                 m_listeners                = null;
    private JLabel                 m_tagIcon                  = null;
    private JLabel                 m_brandIcon                = null;
}
