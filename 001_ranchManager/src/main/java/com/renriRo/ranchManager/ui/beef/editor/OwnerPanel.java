/*
 * Shows and edits an animal's owner in the editor. It pairs a type-ahead text field over the owner
 * list with a tag icon in the owner's colour and a brand icon. Picking or typing an owner passes
 * that owner's managed flag to the CharacteristicsPanel given at construction, refreshes the icons
 * and notifies registered EditorChangeListeners. The panel also listens to the data model, so any
 * created, updated or deleted Owner rebuilds the field's list and restores the current choice;
 * cleanUI removes these subscriptions. Owner ids are strings, and "-1" means the field has no
 * selected row.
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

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
* OwnerPanel provides the owner part of the animal editor
*/
public class OwnerPanel extends TitleBorderPanel
                           implements ActionListener, KeyListener,
                                      EntityChangeListener {
    /**
     * Starts by showing the owner whose id is "0" in OwnerCategory, loaded here to fill the field
     * text, the tag colour and the brand icon.
     */
    public OwnerPanel(CharacteristicsPanel charPanel) {
        super(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsPanel = charPanel;

        setLayout(new RanchManagerGridBagLayout());

        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
        Owner owner = (Owner)RanchManagerDataModel.getInstance().
                               retrieveDataCategory("OwnerCategory").
                               loadEntity("0");
        m_ownerValue.setText(owner.getDisplayName());
        m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));
        m_ownerValue.addActionListener(this);
        m_ownerValue.addKeyListener(this);

        m_brandIcon = new JLabel(new BrandIcon(owner.getBrand().getBrand()));
        m_brandIcon.setPreferredSize(
                UIHelper.getScaledDimension(new Dimension(19, 19)));
        m_brandIcon.setMinimumSize(
                UIHelper.getScaledDimension(new Dimension(19, 19)));

        m_tagIcon = new JLabel(new TagIcon(new Color(owner.getColor())));
        m_tagIcon.setPreferredSize(
                UIHelper.getScaledDimension(new Dimension(19, 19)));
        m_tagIcon.setSize(UIHelper.getScaledDimension(new Dimension(19, 19)));
        m_tagIcon.setMinimumSize(
                UIHelper.getScaledDimension(new Dimension(19, 19)));

        // Row 1 holds the field, which takes all horizontal slack through weightx 1.0, followed by
        // the tag and brand icons at their fixed scaled 19 by 19 size.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0,10,0,5);
        add(m_ownerValue, gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(0,0,0,5);
        add(m_tagIcon, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0,0,0,10);
        add(m_brandIcon, gc);

        // These empty panels allow the owner to be centered.
        WhitePanel topFiller = new WhitePanel();
        WhitePanel bottomFiller = new WhitePanel();

        // The fillers in rows 0 and 2 get weighty 1.0 while row 1 keeps weighty 0, so spare height
        // is split evenly above and below the owner row; gridwidth 3 lets each filler span the
        // field and both icons.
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

        // To update the list of owners if one is added, changed or removed, we
        // will need to listen in the data model.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // Holds EditorChangeListeners in registration order, with room for 5 at first and growth
        // by 3.
        m_listeners = new Vector(5, 3);

        // The following registers a listener to the help system on the F1 key.
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
                .enableHelpKey(this, "beef.editor.csh.panel.owner", null);

        // The following sets this panel to the map id associated with this
        // screen.
        CSH.setHelpIDString(this, "beef.editor.csh.panel.owner");

    }

    /**
     * Undoes the constructor's subscriptions, including the data model listener, so neither the
     * field nor the model calls back into this panel. It then clears the field and drops all
     * children, and nothing rebuilds them afterwards.
     */
    public void cleanUI() {
        m_ownerValue.removeActionListener(this);
        m_ownerValue.removeKeyListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        m_ownerValue.clear();

        removeAll();
    }

    /**
     * Swaps in a fresh OwnerTableModel so the list reflects the current owners, then puts
     * displayName back as the field text.
     */
    public void updateOwnerModel(String displayName) {
        m_ownerValue.setModel(new OwnerTableModel());
        m_ownerValue.setText(displayName);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Runs when the field fires an action. With no selected row ("-1") the characteristics
        // panel is marked not manageable; otherwise the selected owner is loaded and its isManaged
        // flag is passed on. Any Throwable, including one from a listener, is logged and shown in
        // an error dialog instead of propagating.
        try {
            // Update the characteristics Panel.
            String ownerId = getOwner();
            if (ownerId.equals("-1"))
                m_characteristicsPanel.setStatusManagable(false);
            else {
                Owner owner = (Owner)RanchManagerDataModel.getInstance().
                              retrieveDataCategory("OwnerCategory").
                              loadEntity(ownerId);
                m_characteristicsPanel.setStatusManagable(owner.isManaged());
            }

            // Fire an editor changed event.
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Fills the text and both icons from an owner and forwards its managed flag. A null owner
     * shows the localized unknown text, a white tag, no brand icon and a not-manageable status.
     */
    public void setOwner(Owner owner) {
        if (owner == null) {
            m_ownerValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            m_characteristicsPanel.setStatusManagable(false);
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        } else {
            m_ownerValue.setText(owner.getDisplayName());
            m_tagIcon.setIcon(new TagIcon(new Color(owner.getColor())));
            m_brandIcon.setIcon(new BrandIcon(owner.getBrand().getBrand()));
            m_characteristicsPanel.setStatusManagable(owner.isManaged());
        }
    }

    public void enableEdit() {
        m_ownerValue.setEnabled(true);
    }

    public void disableEdit() {
        m_ownerValue.setEnabled(false);
    }

    /**
     * Returns the entityId of the field's selected EntityItem row, or "-1" when
     * getCurrentlySelectedRow gives null.
     */
    public String getOwner() {
        if (m_ownerValue.getCurrentlySelectedRow() == null)
            return "-1";
        return ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
    }

    /**
     * Returns the field text as typed or set, which getOwner does not consult.
     */
    public String getOwnerName() {
        return m_ownerValue.getText();
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
    }

    /**
     * Each key release that RanchCalculator.filterKey does not reject fires an editor change, so
     * the icons and listeners follow the text as it is typed; errors go to the error dialog.
     */
    @Override
    public void keyReleased(KeyEvent keyEvent) {
        // If we have a key that is no good. Kick out.
        if (RanchCalculator.filterKey(keyEvent))
            return;

        try {
            // fire an editor changed event.
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public void entityUpdated(EntityChangeEvent evt) {
        try {
            // Only Owner changes matter here. The selected id and the text are read before the
            // model is replaced so they can be restored: a selected owner is reloaded and
            // reapplied through setOwner, which picks up a new name, colour, brand or managed
            // flag, while unselected text is put back as it was.
            if (evt.getEntity() instanceof Owner) {
                String selectedOwner = getOwner();
                String text = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
                if (!selectedOwner.equals("-1")) {
                    Owner owner = (Owner)RanchManagerDataModel.getInstance().
                                  retrieveDataCategory("OwnerCategory").
                                  loadEntity(selectedOwner);

                    setOwner(owner);
                } else {
                    // This is a new owner
                    m_ownerValue.setText(text);
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    @Override
    public void entityDeleted(EntityChangeEvent evt) {
        try {
            // Runs the same rebuild and restore as entityUpdated, here after an entity is removed.
            if (evt.getEntity() instanceof Owner) {
                String selectedOwner = getOwner();
                String text = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
                if (!selectedOwner.equals("-1")) {
                    Owner owner = (Owner)RanchManagerDataModel.getInstance().
                                  retrieveDataCategory("OwnerCategory").
                                  loadEntity(selectedOwner);

                    setOwner(owner);
                } else {
                    // This is a new owner
                    m_ownerValue.setText(text);
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    @Override
    public void entityCreated(EntityChangeEvent evt) {
        try {
            // Runs the same rebuild and restore as entityUpdated, so a newly created owner appears
            // in the field's list.
            if (evt.getEntity() instanceof Owner) {
                String selectedOwner = getOwner();
                String text = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
                if (!selectedOwner.equals("-1")) {
                    Owner owner = (Owner)RanchManagerDataModel.getInstance().
                                  retrieveDataCategory("OwnerCategory").
                                  loadEntity(selectedOwner);

                    setOwner(owner);
                } else {
                    // This is a new owner
                    m_ownerValue.setText(text);
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Does no duplicate check, so adding the same listener twice makes it notified twice per
     * change.
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Updates the icons from the current selection before notifying anyone; with "-1" the tag
     * turns white and the brand icon is cleared. Listeners then run in registration order, with
     * the list size read once before the loop.
     */
    protected void fireEditorChangedEvent() {
        if (!getOwner().equals("-1")) {
            Owner owner = (Owner)RanchManagerDataModel.getInstance().
                          retrieveDataCategory("OwnerCategory").
                          loadEntity(getOwner());

            m_tagIcon.setIcon(new TagIcon(new Color(owner.getColor())));
            m_brandIcon.setIcon(new BrandIcon(owner.getBrand().getBrand()));
        } else {
            m_tagIcon.setIcon(new TagIcon(Color.white));
            m_brandIcon.setIcon(null);
        }

        EditorChangeEvent evt = new EditorChangeEvent(this);
        for (int idx = 0, size = m_listeners.size();
                idx < size; idx++) {
            ((EditorChangeListener)m_listeners.elementAt(idx)).
                    editorChanged(evt);
        }
    }

    /**
     * Autocompletes over OwnerTableModel rows; its selected row, not its text, decides what
     * getOwner returns.
     */
    private AutoCompleteTextField   m_ownerValue         = null;
    /**
     * Receives the chosen owner's managed status through setStatusManagable.
     */
    private CharacteristicsPanel    m_characteristicsPanel = null;
    private Vector                  m_listeners          = null;
    private JLabel                  m_tagIcon            = null;
    private JLabel                  m_brandIcon          = null;
}
