/*
 * A Swing panel that shows and edits a goat's identification data: display ID, name, ear tags,
 * microchip, brisket tag, tattoo, registration number, tracking ID with its country, and breeder.
 * setEntity copies values from a GoatAnimal into the fields, and saveEntity writes them back into
 * the same object, possibly creating a new Owner once the user confirms a quick-add dialog. Key
 * releases and autocomplete actions on the fields call fireEditorChangedEvent, which notifies the
 * registered EditorChangeListeners. The panel also listens to OwnerPanel edits, appending the
 * owner's tag locations to some labels. It listens as well to Owner changes in the shared data
 * model, rebuilding the breeder list each time. The constructor registers the panel with the data
 * model singleton and only cleanUI unregisters it, so cleanUI must run before the panel is
 * dropped.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The panel is the key, action, editor-change and entity-change listener for all of its own
 * fields, so a single set of handlers serves every field.
 */
public class IdentificationPanel extends TitleBorderPanel
                                 implements KeyListener,
                                            ActionListener,
                                            EditorChangeListener,
                                            EntityChangeListener
{
    /**
     * Builds a two-column grid with labels in column 0 and editors in column 1, both using rows 0
     * to 10 so each label lines up with its editor, then loads a blank GoatAnimal and registers
     * with the data model.
     */
    public IdentificationPanel()
    {
        super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));

        setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;

        gc.anchor = GridBagConstraints.NORTHWEST;
        // Only row 0 gets a top inset of 5; the following rows use 0 so the stacked labels sit
        // closer together.
        gc.insets = new RMInsets(5, 2, 5, 2);

        JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"), JLabel.LEFT);
        // The display ID label uses the required-field colour in bold, while the country label
        // further down uses the conditional-required colour.
        displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(displayIdLabel, Font.BOLD, true);
        add(displayIdLabel, gc);

        gc.gridy = 1;
        gc.insets = new RMInsets(0, 2, 5, 2);

        JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), JLabel.LEFT);
        add(nameLabel, gc);

        gc.gridy = 2;

        m_plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), JLabel.LEFT);
        add(m_plasticTagLabel, gc);

        gc.gridy = 3;

        m_metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"), JLabel.LEFT);
        add(m_metalTagLabel, gc);

        gc.gridy = 4;

        JLabel microchipLabel = new JLabel(UIConstants.loadString("S_MICROCHIP"), JLabel.LEFT);
        add(microchipLabel, gc);

        gc.gridy = 5;

        JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), JLabel.LEFT);
        add(brisketTagLabel, gc);

        gc.gridy = 6;

        m_tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"), JLabel.LEFT);
        add(m_tattooLabel, gc);

        gc.gridy = 7;

        JLabel registrationNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), JLabel.LEFT);
        add(registrationNumberLabel, gc);

        gc.gridy = 8;

        JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
        add(trackingIDLabel, gc);

        gc.gridy = 9;

        JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), JLabel.LEFT);
        countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        UIHelper.updateFont(countryLabel, Font.BOLD, true);
        add(countryLabel, gc);

        gc.gridy = 10;

        JLabel breederLabel = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"), JLabel.LEFT);
        add(breederLabel, gc);

        // Switches to column 1 and restarts at row 0; weightx 1 with fill BOTH lets the editors
        // take all extra width while the labels keep their natural size.
        gc.gridy = 0;
        gc.gridx = 1;

        gc.weightx = 1;
        gc.weighty = 0;

        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 2, 5, 2);

        m_displayIdValue = new SelectAllTextField();
        // Both minimum and preferred widths are pinned at 250 while the field keeps its own
        // height; because all editors share column 1, this sets the width of the whole editor
        // column.
        m_displayIdValue.setMinimumSize(new Dimension(250,
                                                   m_displayIdValue.getMinimumSize().height));
        m_displayIdValue.setPreferredSize(new Dimension(250,
                                                     m_displayIdValue.getPreferredSize().height));

        m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));

        m_displayIdValue.addKeyListener(this);
        add(m_displayIdValue, gc);

        gc.gridy = 1;

        gc.insets = new RMInsets(0, 2, 5, 2);

        m_nameValue = new SelectAllTextField();

        m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));

        m_nameValue.addKeyListener(this);
        add(m_nameValue, gc);

        gc.gridy = 2;

        m_plasticTagValue = new SelectAllTextField();
        m_plasticTagValue.addKeyListener(this);
        add(m_plasticTagValue, gc);

        gc.gridy = 3;

        m_metalTagValue = new SelectAllTextField();
        m_metalTagValue.addKeyListener(this);
        add(m_metalTagValue, gc);

        gc.gridy = 4;

        m_microchipValue = new SelectAllTextField();
        m_microchipValue.addKeyListener(this);
        add(m_microchipValue, gc);

        gc.gridy = 5;

        m_brisketTagValue = new SelectAllTextField();
        m_brisketTagValue.addKeyListener(this);
        add(m_brisketTagValue, gc);

        gc.gridy = 6;

        m_tattooValue = new SelectAllTextField();
        m_tattooValue.addKeyListener(this);
        add(m_tattooValue, gc);

        gc.gridy = 7;

        m_registrationNumberValue = new SelectAllTextField();

        m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));

        m_registrationNumberValue.addKeyListener(this);
        add(m_registrationNumberValue, gc);

        gc.gridy = 8;

        // The tracking ID uses RFIDWandTextField in place of a SelectAllTextField; setEntity later
        // locks it when the goat already has an ID record.
        m_trackingIDValue = new RFIDWandTextField();
        m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
        m_trackingIDValue.addKeyListener(this);
        add(m_trackingIDValue, gc);

        gc.gridy = 9;

        m_countryValue = new AutoCompleteTextField(1,
                                                   new CountryTableModel(),
                                                   true);

        m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
        m_countryValue.addKeyListener(this);
        // The country field gets an action listener besides the key listener, so an action from
        // the autocomplete also fires an editor change, not only typing.
        m_countryValue.addActionListener(this);

        add(m_countryValue, gc);

        gc.gridy = 10;

        m_breederValue = new AutoCompleteTextField(1,
                                                   new OwnerTableModel(),
                                                   true);
        // The breeder autocomplete is backed by an OwnerTableModel, which is replaced with a new
        // one whenever owners change (see updateOwnerModel and the entity listener methods).
        m_breederValue.addActionListener(this);
        m_breederValue.addKeyListener(this);
        add(m_breederValue, gc);

        // Holds EditorChangeListeners; initial capacity 5, growing by 3 as needed.
        m_listeners = new Vector(5, 3);

        // Must come after every field is created, because setEntity writes into all of them
        // without null checks.
        setEntity(new GoatAnimal());

        // The data model singleton keeps a reference to this panel from here until cleanUI removes
        // it.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * Detaches the panel from its fields, their listeners and the data model, clears most text
     * fields, and removes every child component; the panel shows nothing after this call.
     */
    public void cleanUI()
    {
        // let go of all of the listeners so that
        // we don't end up having memory leaks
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
        m_breederValue.removeActionListener(this);
        m_breederValue.removeKeyListener(this);
        m_microchipValue.removeKeyListener(this);

        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        m_brisketTagValue.clear();
        m_displayIdValue.clear();
        m_metalTagValue.clear();
        m_nameValue.clear();
        m_plasticTagValue.clear();
        m_registrationNumberValue.clear();
        m_tattooValue.clear();
        m_breederValue.clear();
        m_microchipValue.clear();

        removeAll();
    }

    /*
     * methods for cleaning up and reinitializing the editor
     */
    public void reset()
    {
        // Puts keyboard focus on the display ID field, the first required field.
        m_displayIdValue.requestFocus();
        m_displayIdValue.setRequestFocusEnabled(true);
    }

    public void setEntity(GoatAnimal entity)
    {
        // Keeps a reference to the caller's GoatAnimal; saveEntity later writes straight into this
        // object.
        m_entity = entity;

        m_displayIdValue.setText(m_entity.getDisplayName());

        m_nameValue.setText(m_entity.getName());
        m_plasticTagValue.setText(m_entity.getPlasticEarTag());
        m_metalTagValue.setText(m_entity.getMetalEarTag());
        m_microchipValue.setText(m_entity.getMicrochip());
        m_brisketTagValue.setText(m_entity.getBrisketTag());
        m_tattooValue.setText(m_entity.getTattoo());
        // getPurebredData() is dereferenced without a check, so the entity must always carry
        // purebred data.
        m_registrationNumberValue.setText(m_entity.getPurebredData().getRegistrationNumber());

        Owner breeder = m_entity.getBreeder();

        if (breeder != null)
        {
            m_breederValue.setText(m_entity.getBreeder().getDisplayName());
        }
        else
        {
            // With no breeder the field shows the localized "unknown" text; saveEntity treats that
            // exact text, after trimming, as no breeder.
            m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        }

        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Resets the three labels to their plain text, removing any location suffix added by
        // editorChanged for the previous animal.
        m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
        m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
        m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));

        // When the latest ID record exists, its tracking ID and country are shown but disabled, so
        // they cannot be changed here; without one, both fields are emptied and made editable.
        AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();

        if (idRecord != null)
        {
            m_trackingIDValue.setText(idRecord.getID());
            m_countryValue.setText(idRecord.getCountry());

            m_trackingIDValue.setOpaque(false);

            m_trackingIDValue.setEditable(false);
            m_trackingIDValue.setEnabled(false);
            m_countryValue.setEnabled(false);

            m_trackingIDValue.setForeground(Color.black);
        }
        else
        {
            m_trackingIDValue.setText("");
            m_countryValue.setText("");

            m_trackingIDValue.setEditable(true);
            m_trackingIDValue.setOpaque(true);

            m_trackingIDValue.setEnabled(true);
            m_countryValue.setEnabled(true);
        }
    }

    public void updateOwnerModel(String ownerName)
    {
        // Keeps the current text and restores it after the model is replaced, so the user's entry
        // survives the owner list reloading.
        String value = m_breederValue.getText();

        m_breederValue.setModel(new OwnerTableModel());
        m_breederValue.setText(value);
    }

    public String getTrackingID()
    {
        // Returns the field text as shown, including a value loaded read-only from an existing ID
        // record.
        return m_trackingIDValue.getText();
    }

    public String getTrackingCountry()
    {
        return m_countryValue.getText();
    }

    /**
     * Returns false when the user cancels the quick-add or adding the new owner fails; in both
     * cases the text fields above have already been written to the entity, and only the breeder is
     * left unchanged.
     */
    public boolean saveEntity()
    {
        m_entity.setDisplayName(m_displayIdValue.getText());
        m_entity.setName(m_nameValue.getText());
        m_entity.setPlasticEarTag(m_plasticTagValue.getText());
        m_entity.setMetalEarTag(m_metalTagValue.getText());
        m_entity.setMicrochip(m_microchipValue.getText());
        m_entity.setBrisketTag(m_brisketTagValue.getText());
        m_entity.setTattoo(m_tattooValue.getText());

        // The registration number is pushed as a purebred-data change only when it differs from
        // the stored value; a null stored number would throw here.
        if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText()))
        {
            m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
            m_entity.pushPurebredDataChange(true);
        }

        // "-1" marks "no breeder", the same sentinel the editor and entity listeners compare
        // against.
        String breederId = "-1";

        // Trims the breeder text in the field itself, so the user sees the trimmed value as well.
        m_breederValue.setText(m_breederValue.getText().trim());

        Owner breeder = null;

        // A selected autocomplete row means an existing owner, whose id is taken directly from its
        // EntityItem.
        if (m_breederValue.getCurrentlySelectedRow() != null)
        {
           breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
        }
        else
        {
            String newOwner = m_breederValue.getText();

            // Unmatched text that is neither blank nor the "unknown" placeholder counts as a new
            // owner name: for example, "Hill Farm" with no selected row opens the quick-add
            // dialog, while blank text leaves breederId at "-1".
            if ((newOwner != null) &&
                (!newOwner.trim().equals("")) &&
                (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
            {
                if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != JOptionPane.OK_OPTION)
                {
                    return false;
                }
                else
                {
                    breeder = new Owner();
                    breeder.setName(newOwner);
                    // The new owner's id is the owner category's next sequence number; it is taken
                    // before the owner is added, so breederId and the owner's unique id match.
                    String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();

                    breederId = nextID;
                    breeder.setUniqueId(nextID);
                }
            }
        }

        try
        {
            // Adds the owner only when one was created above, then rebuilds the breeder model so
            // it lists the new owner and shows that owner's display name.
            if (breeder != null)
            {
                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
                m_breederValue.setModel(new OwnerTableModel());
                m_breederValue.setText(breeder.getDisplayName());
            }
        }
        catch (Throwable exc)
        {
            // The error is logged and shown, and the breeder is not set, since the owner may not
            // have been stored.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }

        // Stores only the id string; "-1" when the field was blank or held the placeholder.
        m_entity.setBreeder(breederId);

        return true;
    }

    /*
     * this sub-section relates to the ActionListener
     */
    public void actionPerformed(ActionEvent event)
    {
        // Actions come only from the country and breeder autocompletes; any exception thrown by a
        // listener is caught and shown in an error dialog instead of reaching the event thread.
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /*
     * this sub-section relates to the KeyListener
     */
    /**
     * Invoked when a key has been pressed.
     */
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Invoked when a key has been released.
     */
    public void keyReleased(KeyEvent event)
    {
        // When RanchCalculator.filterKey returns true the release is ignored; every other release
        // notifies the listeners, so they run once per keystroke in any field.
        if (RanchCalculator.filterKey(event)) return;

        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Invoked when a key has been typed.
     */
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Reacts only to edits from an OwnerPanel: it loads that owner and appends the short location
     * of each tag kind to the plastic tag, metal tag and tattoo labels.
     */
    @Override public void editorChanged(EditorChangeEvent event)
    {
        try
        {
            if (event.getSource() instanceof OwnerPanel)
            {
                String ownerId = ((OwnerPanel)event.getSource()).getOwner();
                Owner owner = null;

                // An owner id of "-1" means none is chosen; owner stays null and the labels go
                // back to plain text.
                if (!ownerId.equals("-1"))
                {
                    owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
                }

                if (owner != null)
                {
                    // The label text becomes the base label, a space, then the short location
                    // string for the owner's plastic tag location; the metal tag and tattoo labels
                    // follow the same pattern below.
                    String idLocation = " " + UIConstants.loadIdentificationShortString(owner.getPlasticTagLocation());

                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL") + idLocation);

                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getMetalTagLocation());

                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL") + idLocation);

                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getTattooLocation());

                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL") + idLocation);

                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getUpcLocation());
                }
                else
                {
                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));
                }
            }
        }
        catch (Throwable exc)
        {
            m_nameValue.setEnabled(true);
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Any Owner update rebuilds the breeder model; the selected id is read before setModel so the
     * selection can be restored by name.
     */
    @Override public void entityUpdated(EntityChangeEvent event)
    {
        try
        {
            if (event.getEntity() instanceof Owner)
            {
                String breeder = "-1";

                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breeder = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }

                m_breederValue.setModel(new OwnerTableModel());

                if (!breeder.equals("-1"))
                {
                    Owner breederEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
                    // Shows the reloaded owner's current display name, so a renamed breeder
                    // appears with its new name.
                    m_breederValue.setText(breederEntity.getDisplayName());
                }
                else
                {
                    // With no selected row the field is emptied, dropping any typed name or the
                    // "unknown" placeholder.
                    m_breederValue.setText("");
                }
            }

        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Same steps as entityUpdated, run when an owner is deleted.
     */
    @Override public void entityDeleted(EntityChangeEvent event)
    {
        try
        {
            if (event.getEntity() instanceof Owner)
            {
                String breeder = "-1";

                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breeder = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }

                m_breederValue.setModel(new OwnerTableModel());

                if (!breeder.equals("-1"))
                {
                    Owner breederEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
                    m_breederValue.setText(breederEntity.getDisplayName());
                }
                else
                {
                    m_breederValue.setText("");
                }
            }

        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Same steps as entityUpdated, run when an owner is created, so a new owner becomes selectable
     * in the breeder field.
     */
    @Override public void entityCreated(EntityChangeEvent event)
    {
        try
        {
            if (event.getEntity() instanceof Owner)
            {
                String breeder = "-1";

                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breeder = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }

                m_breederValue.setModel(new OwnerTableModel());

                if (!breeder.equals("-1"))
                {
                    Owner breederEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
                    m_breederValue.setText(breederEntity.getDisplayName());
                }
                else
                {
                    m_breederValue.setText("");
                }
            }

        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

     /*
     * Add the EditorChangeListener
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Vector.add allows duplicates, so a listener added twice is notified twice per change.
        m_listeners.add(listener);
    }

    /*
     * Remove the EditorChangeListener
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        // Removes only the first matching entry, so a listener added twice is removed one
        // registration at a time.
        m_listeners.remove(listener);
    }

     /*
      * Protected Events
      */

    protected void fireEditorChangedEvent()
    {
        // One event, with this panel as its source, is shared by all listeners and delivered in
        // registration order; if a listener throws, the rest are skipped and the exception goes to
        // the calling handler's catch.
        EditorChangeEvent event = new EditorChangeEvent(this);

        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /*
     * members
     */
    private SelectAllTextField       m_displayIdValue           = null;

    private SelectAllTextField       m_nameValue                = null;
    private SelectAllTextField       m_plasticTagValue          = null;
    private SelectAllTextField       m_metalTagValue            = null;
    private SelectAllTextField       m_brisketTagValue          = null;
    private SelectAllTextField       m_tattooValue              = null;
    private SelectAllTextField       m_registrationNumberValue  = null;
    /**
     * Read-only and disabled while the entity has an ID record; editable otherwise.
     */
    private RFIDWandTextField        m_trackingIDValue          = null;

    private AutoCompleteTextField    m_countryValue             = null;

    /**
     * Its selected row, when there is one, is an EntityItem whose entityId is the breeder's owner
     * id.
     */
    private AutoCompleteTextField    m_breederValue             = null;
    private SelectAllTextField       m_microchipValue           = null;

    /**
     * Kept as fields because editorChanged and setEntity rewrite their text.
     */
    private JLabel                   m_plasticTagLabel          = null;
    private JLabel                   m_metalTagLabel            = null;
    private JLabel                   m_tattooLabel              = null;

    /**
     * Untyped Vector holding EditorChangeListener instances; elements are cast back when fired.
     */
    private Vector                   m_listeners                = null;

    /**
     * The goat being edited; replaced by setEntity and written to by saveEntity.
     */
    private GoatAnimal                m_entity                   = null;
}
