/*
 * A Swing panel for the identification fields of one camelid animal. Labels sit in column 0 and
 * input fields in column 1. setEntity copies an animal's values into the fields, and saveEntity
 * writes them back. saveEntity can also create a new breeder Owner after the user confirms in a
 * quick-add dialog. Key releases and autocomplete actions in the fields are re-broadcast as
 * EditorChangeEvents to registered listeners. The panel also reacts to OwnerPanel edits by adding
 * tag locations to labels, and to Owner changes in the shared data model by rebuilding the breeder
 * list. The constructor registers with the data model and cleanUI unregisters, so every panel
 * built should later have cleanUI called.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Plays four listener roles: key and action events come from its own fields, editor changes come
 * from other editor panels, and entity changes come from the singleton data model.
 */
public class IdentificationPanel extends TitleBorderPanel implements KeyListener, ActionListener, EditorChangeListener, EntityChangeListener {

    /**
     * Builds an eleven-row grid in which row N of column 0 labels row N of column 1, so a new
     * field needs a label and a field added in the same row order. It ends by loading a blank
     * CamelidAnimal, so m_entity is set before any save.
     */
    public IdentificationPanel() {
        super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));

        setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        // Only the first row gets a top inset of 5; later rows use 0 on top and 5 below, which
        // keeps a 5-pixel gap between rows.
        gc.insets = new RMInsets(5, 2, 5, 2);

        JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"), JLabel.LEFT);
        // The display ID label is drawn bold in the required-field colour, and the country label
        // further down uses the conditionally-required colour.
        displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(displayIdLabel, Font.BOLD, true);

        add(displayIdLabel, gc);
        gc.gridy++;
        gc.insets = new RMInsets(0, 2, 5, 2);
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), JLabel.LEFT);
        add(nameLabel, gc);

        gc.gridy++;
        m_plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), JLabel.LEFT);
        add(m_plasticTagLabel, gc);

        gc.gridy++;
        m_metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"), JLabel.LEFT);
        add(m_metalTagLabel, gc);

        gc.gridy++;
        JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), JLabel.LEFT);
        add(brisketTagLabel, gc);

        gc.gridy++;
        m_tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"), JLabel.LEFT);
        add(m_tattooLabel, gc);

        gc.gridy++;
        JLabel registrationNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), JLabel.LEFT);
        add(registrationNumberLabel, gc);

        gc.gridy++;
        JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
        add(trackingIDLabel, gc);

        gc.gridy++;
        JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), JLabel.LEFT);
        countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        UIHelper.updateFont(countryLabel, Font.BOLD, true);
        add(countryLabel, gc);

        gc.gridy++;
        JLabel genotypeLabel = new JLabel(UIConstants.loadString("S_SCRAPIE_GENOTYPE_LABEL"), JLabel.LEFT);
        add(genotypeLabel, gc);

        gc.gridy++;
        JLabel breederLabel = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"), JLabel.LEFT);
        add(breederLabel, gc);

        // Switches to column 1 and returns to row 0. weightx 1 with fill BOTH lets the fields take
        // any extra width, while the labels in column 0 (weightx 0) keep their natural size.
        gc.gridy = 0;
        gc.gridx++;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 2, 5, 2);

        m_displayIdValue = new SelectAllTextField();
        // Width is pinned at 250 for both minimum and preferred size, with the height taken from
        // the field's own default. Because the other fields share this column and fill it, this
        // also sets their width.
        m_displayIdValue.setMinimumSize(new Dimension(250, m_displayIdValue.getMinimumSize().height));
        m_displayIdValue.setPreferredSize(new Dimension(250, m_displayIdValue.getPreferredSize().height));
        m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));
        // Every field reports key releases to keyReleased, which turns them into editor-change
        // events for this panel's listeners.
        m_displayIdValue.addKeyListener(this);
        add(m_displayIdValue, gc);

        gc.gridy++;
        gc.insets = new RMInsets(0, 2, 5, 2);
        m_nameValue = new SelectAllTextField();
        m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));
        m_nameValue.addKeyListener(this);
        add(m_nameValue, gc);

        gc.gridy++;
        m_plasticTagValue = new SelectAllTextField();
        m_plasticTagValue.addKeyListener(this);
        add(m_plasticTagValue, gc);

        gc.gridy++;
        m_metalTagValue = new SelectAllTextField();
        m_metalTagValue.addKeyListener(this);
        add(m_metalTagValue, gc);

        gc.gridy++;
        m_brisketTagValue = new SelectAllTextField();
        m_brisketTagValue.addKeyListener(this);
        add(m_brisketTagValue, gc);

        gc.gridy++;
        m_tattooValue = new SelectAllTextField();
        m_tattooValue.addKeyListener(this);
        add(m_tattooValue, gc);

        gc.gridy++;
        m_registrationNumberValue = new SelectAllTextField();
        m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
        m_registrationNumberValue.addKeyListener(this);
        add(m_registrationNumberValue, gc);

        gc.gridy++;
        m_trackingIDValue = new RFIDWandTextField();
        m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
        m_trackingIDValue.addKeyListener(this);
        add(m_trackingIDValue, gc);

        gc.gridy++;
        // Country and breeder are autocomplete fields backed by table models. Besides key events
        // they send action events, which actionPerformed also turns into editor-change events.
        m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
        m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
        m_countryValue.addKeyListener(this);
        m_countryValue.addActionListener(this);
        add(m_countryValue, gc);

        gc.gridy++;
        m_genotypeValue = new SelectAllTextField();
        m_genotypeValue.addKeyListener(this);
        add(m_genotypeValue, gc);

        gc.gridy++;
        m_breederValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
        m_breederValue.addActionListener(this);
        m_breederValue.addKeyListener(this);
        add(m_breederValue, gc);

        // Holds the EditorChangeListeners fired by fireEditorChangedEvent. It starts with capacity
        // 5 and grows by 3.
        m_listeners = new Vector(5, 3);

        // Must run after every field and label above exists, because setEntity writes to all of
        // them.
        setEntity(new CamelidAnimal());

        // Sets a panel-wide help ID and one per field, so context help can open the topic for the
        // component in question.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "camelid.editor.csh.panel.identification", null);

        CSH.setHelpIDString(this, "camelid.editor.csh.panel.identification");
        CSH.setHelpIDString(m_brisketTagValue, "camelid.editor.csh.field.brisketTag");
        CSH.setHelpIDString(m_countryValue, "camelid.editor.csh.field.country");
        CSH.setHelpIDString(m_displayIdValue, "camelid.editor.csh.field.displayName");
        CSH.setHelpIDString(m_metalTagValue, "camelid.editor.csh.field.metalTag");
        CSH.setHelpIDString(m_nameValue, "camelid.editor.csh.field.name");
        CSH.setHelpIDString(m_plasticTagValue, "camelid.editor.csh.field.plasticTag");
        CSH.setHelpIDString(m_registrationNumberValue, "camelid.editor.csh.field.registrationNumber");
        CSH.setHelpIDString(m_tattooValue, "camelid.editor.csh.field.tattoo");
        CSH.setHelpIDString(m_trackingIDValue, "camelid.editor.csh.field.trackingNumber");
        CSH.setHelpIDString(m_breederValue, "camelid.editor.csh.field.breeder");

        // Paired with the removal in cleanUI; until that runs, the data model keeps a reference to
        // this panel and keeps calling the entity* methods.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * Tears the panel down: detaches its key and action listeners, clears most text fields, stops
     * data-model notifications and removes all child components. After this the panel shows
     * nothing and cannot be used again without rebuilding its contents.
     */
    public void cleanUI() {
        m_displayIdValue.removeKeyListener(this);
        m_nameValue.removeKeyListener(this);
        m_plasticTagValue.removeKeyListener(this);
        m_metalTagValue.removeKeyListener(this);
        m_brisketTagValue.removeKeyListener(this);
        m_tattooValue.removeKeyListener(this);
        m_registrationNumberValue.removeKeyListener(this);
        m_trackingIDValue.removeKeyListener(this);
        m_countryValue.removeKeyListener(this);
        m_countryValue.removeActionListener(this);
        m_genotypeValue.removeKeyListener(this);
        m_breederValue.removeActionListener(this);
        m_breederValue.removeKeyListener(this);

        m_brisketTagValue.clear();
        m_displayIdValue.clear();
        m_metalTagValue.clear();
        m_nameValue.clear();
        m_plasticTagValue.clear();
        m_registrationNumberValue.clear();
        m_tattooValue.clear();
        m_genotypeValue.clear();
        m_breederValue.clear();

        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        removeAll();

    }

    /**
     * Puts keyboard focus on the display ID field, the first and required field.
     */
    public void reset() {
        m_displayIdValue.requestFocus();
        m_displayIdValue.setRequestFocusEnabled(true);
    }

    /**
     * Replaces the animal being edited and copies each property into its field. A missing breeder
     * is shown as the localized unknown text, which saveEntity later treats the same as blank.
     */
    public void setEntity(CamelidAnimal entity) {
        m_entity = entity;
        m_displayIdValue.setText(m_entity.getDisplayName());
        m_nameValue.setText(m_entity.getName());
        m_plasticTagValue.setText(m_entity.getPlasticEarTag());
        m_metalTagValue.setText(m_entity.getMetalEarTag());
        m_brisketTagValue.setText(m_entity.getBrisketTag());
        m_tattooValue.setText(m_entity.getTattoo());
        m_registrationNumberValue.setText(m_entity.getPurebredData().getRegistrationNumber());
        m_genotypeValue.setText(m_entity.getScrapieGenotype());
        Owner breeder = m_entity.getBreeder();
        if (breeder != null) {
            m_breederValue.setText(m_entity.getBreeder().getDisplayName());
        } else {
            m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        }
        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Restores the plain label text, dropping any location suffix that editorChanged added for
        // a previously chosen owner.
        m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
        m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
        m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));

        // If the animal already has an ID record, the tracking ID and country show it and both
        // fields are disabled, so existing IDs are shown but not edited here. Otherwise both
        // fields are emptied and enabled for new input.
        AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
        if (idRecord != null) {
            m_trackingIDValue.setText(idRecord.getID());
            m_countryValue.setText(idRecord.getCountry());
            m_trackingIDValue.setOpaque(false);
            m_trackingIDValue.setEditable(false);
            m_trackingIDValue.setEnabled(false);
            m_countryValue.setEnabled(false);
            m_trackingIDValue.setForeground(Color.black);
        } else {
            m_trackingIDValue.setText("");
            m_countryValue.setText("");
            m_trackingIDValue.setEditable(true);
            m_trackingIDValue.setOpaque(true);
            m_trackingIDValue.setEnabled(true);
            m_countryValue.setEnabled(true);
        }
    }

    /**
     * Returns the raw field text: the latest record's ID when setEntity locked the field, or
     * whatever the user typed. saveEntity does not store it, so the caller must read it here.
     */
    public String getTrackingID() {
        return m_trackingIDValue.getText();
    }

    /**
     * Same as getTrackingID but for the country field, which is also not written by saveEntity.
     */
    public String getTrackingCountry() {
        return m_countryValue.getText();
    }

    /**
     * Writes the fields back into m_entity and returns false if the user declines to create a new
     * breeder or adding that breeder fails. The plain text properties are already set on the
     * entity before either failure can happen.
     */
    public boolean saveEntity() {
        m_entity.setDisplayName(m_displayIdValue.getText());
        m_entity.setName(m_nameValue.getText());
        m_entity.setPlasticEarTag(m_plasticTagValue.getText());
        m_entity.setMetalEarTag(m_metalTagValue.getText());
        m_entity.setBrisketTag(m_brisketTagValue.getText());
        m_entity.setTattoo(m_tattooValue.getText());
        m_entity.setScrapieGenotype(m_genotypeValue.getText());

        // The registration number is written and the change pushed only when the text differs, so
        // saving an unchanged form does not push purebred data.
        if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText())) {
            m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
            m_entity.pushPurebredDataChange(true);
        }

        // "-1" means no breeder. It is kept when the field is blank or shows the unknown text.
        String breederId = "-1";
        Owner breeder = null;

        // The trimmed text is written back into the field, so what is shown matches what is
        // compared and saved.
        m_breederValue.setText(m_breederValue.getText().trim());

        // A selected autocomplete row means an existing owner, and its entityId is used as it is.
        if (m_breederValue.getCurrentlySelectedRow() != null) {
            breederId = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
        } else {
            // give the option to create a new breeder
            String newOwner = m_breederValue.getText();
            // For example, typed text "Smith Farm" with no selected row opens the quick-add
            // dialog, while "   " or the unknown text skips the dialog and leaves breederId at
            // "-1".
            if ((newOwner != null) && (!newOwner.trim().equals("")) && (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))) {
                int rc = RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));

                // Any answer other than Yes aborts the whole save.
                if (rc != JOptionPane.YES_OPTION) {
                    return false;
                }
                breeder = new Owner();
                breeder.setName(newOwner);
                // The owner category's next sequence number serves both as the new owner's unique
                // ID and as the breeder ID stored on the animal.
                String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();

                breederId = nextID;
                breeder.setUniqueId(nextID);
            }
        }

        // Adding the owner is the only step here that can throw. On success the breeder model is
        // rebuilt so the new owner appears in the list, and the field shows the owner's display
        // name.
        try {
            if (breeder != null) {
                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
                m_breederValue.setModel(new OwnerTableModel());
                m_breederValue.setText(breeder.getDisplayName());
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }

        // Runs after any new owner was added, so the ID passed here refers to a stored owner, or
        // is "-1" for none.
        m_entity.setBreeder(breederId);

        return true;
    }

    /**
     * Fires an editor-change event for any action from the country or breeder field. Listener
     * exceptions are logged and shown in a dialog rather than passed back to the event thread.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Not used; the panel reacts only to key releases.
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Keys accepted by RanchCalculator.filterKey are ignored. Any other release may have changed
     * text, so listeners are told the editor changed.
     */
    public void keyReleased(KeyEvent event) {
        if (RanchCalculator.filterKey(event)) {
            return;
        }

        try {
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Not used; required by KeyListener.
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Reacts only to OwnerPanel events. It loads the chosen owner ("-1" means none) and appends a
     * space plus a short location string from that owner to the plastic tag, metal tag and tattoo
     * labels. With no owner, the labels go back to their plain text.
     */
    public void editorChanged(EditorChangeEvent event) {
        try {
            if (event.getSource() instanceof OwnerPanel) {
                String ownerId = ((OwnerPanel) event.getSource()).getOwner();
                Owner owner = null;

                if (!ownerId.equals("-1")) {
                    owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
                }

                if (owner != null) {
                    String idLocation = " " + UIConstants.loadIdentificationShortString(owner.getPlasticTagLocation());
                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL") + idLocation);

                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getMetalTagLocation());
                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL") + idLocation);

                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getPlasticTagLocation());
                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL") + idLocation);

                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getUpcLocation());
                } else {
                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));
                }
            }
        } catch (Throwable exc) {
            // The name field is re-enabled before the error dialog appears.
            m_nameValue.setEnabled(true);
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Any Owner update rebuilds the breeder model. The selected owner ID is read before setModel
     * replaces the model, and then the field is refilled with that owner's freshly loaded display
     * name. Typed text that was not a selected row is cleared.
     */
    public void entityUpdated(EntityChangeEvent event) {
        try {
            if (event.getEntity() instanceof Owner) {
                String breeder = "-1";
                if (m_breederValue.getCurrentlySelectedRow() != null) {
                    breeder = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
                }
                m_breederValue.setModel(new OwnerTableModel());
                if (!breeder.equals("-1")) {
                    Owner breederEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
                    m_breederValue.setText(breederEntity.getDisplayName());
                } else {
                    m_breederValue.setText("");
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Same refresh as entityUpdated, run when an Owner is deleted.
     */
    public void entityDeleted(EntityChangeEvent event) {
        try {
            if (event.getEntity() instanceof Owner) {
                String breeder = "-1";
                if (m_breederValue.getCurrentlySelectedRow() != null) {
                    breeder = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
                }
                m_breederValue.setModel(new OwnerTableModel());
                if (!breeder.equals("-1")) {
                    Owner breederEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
                    m_breederValue.setText(breederEntity.getDisplayName());
                } else {
                    m_breederValue.setText("");
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Same refresh as entityUpdated, run when an Owner is created, including one added by
     * saveEntity.
     */
    public void entityCreated(EntityChangeEvent event) {
        try {
            if (event.getEntity() instanceof Owner) {
                String breeder = "-1";
                if (m_breederValue.getCurrentlySelectedRow() != null) {
                    breeder = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
                }
                m_breederValue.setModel(new OwnerTableModel());
                if (!breeder.equals("-1")) {
                    Owner breederEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
                    m_breederValue.setText(breederEntity.getDisplayName());
                } else {
                    m_breederValue.setText("");
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Rebuilds the breeder list but keeps the field's current text as it is, whether or not it
     * matches a row, unlike the entity* handlers, which rebuild from the selected owner.
     */
    public void updateOwnerModel() {
        String value = m_breederValue.getText();
        m_breederValue.setModel(new OwnerTableModel());
        m_breederValue.setText(value);
    }

    /**
     * The Vector does not check for duplicates, so a listener added twice is notified twice.
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_listeners.add(listener);
    }

    /**
     * Removes only the first occurrence of the listener.
     */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Sends one event, with this panel as its source, to each listener in the order they were
     * added. An exception from one listener stops the later ones and reaches the caller's catch.
     */
    protected void fireEditorChangedEvent() {
        EditorChangeEvent event = new EditorChangeEvent(this);

        for (int idx = 0; idx < m_listeners.size(); idx++) {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * Input fields kept as members because setEntity, saveEntity and cleanUI all read or write
     * them.
     */
    private SelectAllTextField m_displayIdValue = null;
    private SelectAllTextField m_nameValue = null;
    private SelectAllTextField m_plasticTagValue = null;
    private SelectAllTextField m_metalTagValue = null;
    private SelectAllTextField m_brisketTagValue = null;
    private SelectAllTextField m_tattooValue = null;
    private SelectAllTextField m_registrationNumberValue = null;
    private RFIDWandTextField m_trackingIDValue = null;
    private AutoCompleteTextField m_countryValue = null;
    private SelectAllTextField m_genotypeValue = null;
    private AutoCompleteTextField m_breederValue = null;
    /**
     * Labels kept as members because setEntity and editorChanged rewrite their text.
     */
    private JLabel m_plasticTagLabel = null;
    private JLabel m_metalTagLabel = null;
    private JLabel m_tattooLabel = null;
    private Vector m_listeners = null;
    /**
     * The animal being edited. It is replaced only by setEntity and changed only by saveEntity.
     */
    private CamelidAnimal m_entity = null;
}
