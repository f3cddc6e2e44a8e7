package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
 * This class provides the owner panel used in the editor. It contains:
 *
 * <ul>
 * <li>the name of the owner with autocomplete enabled
 * </ul>
 *
 */

public class OwnerPanel extends TitleBorderPanel implements ActionListener, KeyListener, EntityChangeListener
{

    /**
     * Creates a OwnerPanel instance.
     */
    public OwnerPanel(CharacteristicsPanel characteristicsPanel)
    {
        super(UIConstants.loadString("S_OWNER_TITLE"));

        m_characteristicsPanel = characteristicsPanel;

        // The grid has three rows: an empty filler in row 0, the text field and icons in row 1,
        // and another filler in row 2, so the field stays vertically centred.
        setLayout(new RanchManagerGridBagLayout());
        
        // Load the table model
        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);

        // The owner with id "0" supplies the initial text, tag colour and brand, so it must exist
        // in the owner category when the panel is built.
        Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance()
                                                         .retrieveDataCategory("OwnerCategory")
                                                         .loadEntity("0");

        m_ownerValue.setText(ownerEntity.getDisplayName());

        // Set the tooltip
        m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));

        // Add the listeners
        m_ownerValue.addActionListener(this);
        m_ownerValue.addKeyListener(this);
        
        m_brandIcon = new JLabel(new BrandIcon(ownerEntity.getBrand().getBrand()));
        m_brandIcon.setPreferredSize(new Dimension(19,19));
        
        m_tagIcon = new JLabel(new TagIcon(new Color(ownerEntity.getColor())));
        m_tagIcon.setPreferredSize(new Dimension(19,19));
        
        // Add the components
        GridBagConstraints gc = new GridBagConstraints();

        // The text field takes all spare width (weightx 1.0); the tag and brand icons keep their
        // 19x19 preferred size.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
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

        // Add a couple of white panels to fill the gaps
        WhitePanel topFiller = new WhitePanel();
        WhitePanel bottomFiller = new WhitePanel();

        // Both fillers span all three columns and share the vertical slack equally, since each has
        // weighty 1.0.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 3;

        add(topFiller, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 3;

        add(bottomFiller, gc);

        // Registration with the data model singleton lasts until cleanUI() removes it, so
        // cleanUI() must run when the panel is discarded.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // The listener vector is created after the entity listener is registered, so an entity
        // event arriving in between would find m_listeners null.
        m_listeners = new Vector(5, 3);

        // Register the cshelp object
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
                                                                                    "canine.editor.csh.panel.owner",
                                                                                    null);

        CSH.setHelpIDString(this, "canine.editor.csh.panel.owner");
    }

    /**
     * This method removes all the listeners from it's subcomponents.
     */
    public void cleanUI()
    {

        // Remove listeners
        m_ownerValue.removeActionListener(this);
        // Listeners are removed before clear(), so clearing the field cannot fire actionPerformed
        // or keyReleased on a panel being torn down.
        m_ownerValue.removeKeyListener(this);

        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        m_ownerValue.clear();
        removeAll();
    }

    /**
     * This method sets the model in the AutoCompleteTextField.
     *
     * @param ownerName the name of the owner
     */
    public void updateOwnerModel(String ownerName)
    {

        // A fresh OwnerTableModel re-reads the owner list; the text is set afterwards because
        // replacing the model may alter the field's text.
        m_ownerValue.setModel(new OwnerTableModel());
        m_ownerValue.setText(ownerName);
    }

    /**
     * The ActionListener on the owner value text field.
     *
     * @param event An action event encapsulating the event that occurred
     */
    public void actionPerformed(ActionEvent event)
    {

        try {

            // "-1" is the sentinel for no row selected in the autocomplete list, for example free
            // text that matches no owner.
            String ownerId = getOwner();

            // If the owner is unknown, then the status cannot be managable
            if (ownerId.equals("-1")) {
                // An unknown owner always disables the managable status, without looking up any
                // entity.
                m_characteristicsPanel.setStatusManagable(false);
            }
            else {
                m_characteristicsPanel.setStatusManagable(((Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId)).isManaged());
            }

            fireEditorChangedEvent();

            return;
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * This method shows the given owner's name, tag and brand, and updates the managable status.
     *
     * @param entity a Owner instance
     */
    public void setOwner(Owner entity)
    {

        // A null owner shows the unknown label, a white tag and no brand icon, matching the "-1"
        // branch of fireEditorChangedEvent().
        if (entity == null) {
            m_ownerValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            m_characteristicsPanel.setStatusManagable(false);
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }
        else {
            m_ownerValue.setText(entity.getDisplayName());
            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand()));
            m_characteristicsPanel.setStatusManagable(entity.isManaged());
        }
    }

    /**
     * Enables edit for the panel.
     */
    public void enableEdit()
    {
        m_ownerValue.setEnabled(true);
    }

    /**
     * Disables edit for the panel.
     */
    public void disableEdit()
    {
        m_ownerValue.setEnabled(false);
    }

    /**
     * Retrieves the id of the current owner.
     *
     * @return current owner id, or "-1" if none is selected
     */
    public String getOwner()
    {

        // A typed name counts as an owner only when a row of the model is selected; text alone
        // always yields "-1".
        if (m_ownerValue.getCurrentlySelectedRow() == null) {
            return "-1";
        }

        return ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
    }

    /**
     * Retrieves the current owner name.
     *
     * @return current owner name
     */
    public String getOwnerName()
    {
        return m_ownerValue.getText();
    }

    /**
     * This method does nothing.
     *
     * @param event A key event encapsulating the event that occurred
     */
    public void keyPressed(KeyEvent event)
    {
        ;
    }

    /**
     * This method notifies the listeners unless the key is filtered.
     *
     * @param event a KeyEvent instance
     */
    public void keyReleased(KeyEvent event)
    {

        // Keys accepted by RanchCalculator.filterKey() do not mark the editor as changed.
        if (RanchCalculator.filterKey(event) == true) {
            return;
        }

        try {
            fireEditorChangedEvent();

            return;
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * This method does nothing.
     *
     * @param event A key event encapsulating the event that occurred
     */
    public void keyTyped(KeyEvent event)
    {
        ;
    }

    /**
     * Reloads the table after an owner is updated.
     *
     * @param event An EntityChangeEvent instance
     */
    public void entityUpdated(EntityChangeEvent event)
    {

        try {

            if (event.getEntity() instanceof Owner) {
                // The selected id is read before the model is replaced, because the new model no
                // longer holds the old selection.
                String owner = getOwner();

                // Load the table model
                m_ownerValue.setModel(new OwnerTableModel());

                if (!owner.equals("-1")) {
                    // setOwner() redraws the icons and re-applies the managable status from the
                    // reloaded entity.
                    Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
                    setOwner(ownerEntity);
                }
                else {
                    // With no owner selected, an update clears the typed text, whereas the delete
                    // and create handlers restore it.
                    m_ownerValue.setText("");
                }
            }

            return;
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Reloads the table after an owner is deleted.
     *
     * @param event An EntityChangeEvent instance
     */
    public void entityDeleted(EntityChangeEvent event)
    {

        try {

            if (event.getEntity() instanceof Owner) {
                String owner = getOwner();
                // The typed text is saved before the model swap so an unmatched name survives the
                // reload.
                String ownerText = m_ownerValue.getText();

                // Load the table model
                m_ownerValue.setModel(new OwnerTableModel());

                if (!owner.equals("-1")) {
                    Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
                    setOwner(ownerEntity);
                }
                else {
                    m_ownerValue.setText(ownerText);
                }
            }

            return;
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Reloads the table after an entity is created.
     *
     * @param event the event received
     */
    public void entityCreated(EntityChangeEvent event)
    {

        try {

            if (event.getEntity() instanceof Owner) {
                String owner = getOwner();
                String ownerText = m_ownerValue.getText();

                // Load the table model
                m_ownerValue.setModel(new OwnerTableModel());

                if (!owner.equals("-1")) {
                    Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(owner);
                    setOwner(ownerEntity);
                }
                else {
                    m_ownerValue.setText(ownerText);
                }
            }

            return;
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * This method adds an EditorChangeListener.
     *
     * @param listener an EditorChangeListener instance
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    /**
     * This method removes an EditorChangeListener.
     *
     * @param listener an EditorChangeListener instance
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * This method updates the icons and notifies the EditorChangeListeners.
     */
    protected void fireEditorChangedEvent()
    {

        // The icons are refreshed before listeners are told, so any listener reading the panel
        // sees icons that match the selected owner.
        if (!getOwner().equals("-1")) {
            Owner entity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(getOwner());
            m_tagIcon.setIcon(new TagIcon(new Color(entity.getColor())));
            m_brandIcon.setIcon(new BrandIcon(entity.getBrand().getBrand()));
        }
        else {
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }

        EditorChangeEvent event = new EditorChangeEvent(this);

        // Listeners run in the order they were added; a listener added twice is called twice.
        for (int idx = 0; idx < m_listeners.size(); idx++) {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    private AutoCompleteTextField m_ownerValue = null;			// The name of the owner
    private CharacteristicsPanel m_characteristicsPanel = null;	// The characteristics panel
    private Vector m_listeners = null;							// The list of listeners
    private JLabel m_tagIcon = null;
    private JLabel m_brandIcon = null;
}
