/*
 * Shows a beef animal's identification data in a two-column Swing form and writes the edits back
 * to the animal. setEntity fills the fields from a BeefAnimal, and saveEntity copies them into
 * that same object, resolving or quick-adding the breeder Owner on the way. Key releases and
 * auto-complete actions are passed on as EditorChangeEvents to the listeners in m_listeners. The
 * panel also reacts to OwnerPanel editor changes by adding tag-location shorthand to three labels.
 * It reacts to Owner create, update and delete events from the data model singleton by rebuilding
 * the breeder list. The constructor registers with that model and the registration lasts until
 * cleanUI removes it.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/** The user interface for the identification information for a beef animal
 **/

public class IdentificationPanel extends TitleBorderPanel implements KeyListener, ActionListener, EditorChangeListener, EntityChangeListener
{
    /**
     * Lays out the labels in column 0 and then the inputs in column 1, loads a blank animal, and
     * attaches help IDs and the data-model listener.
     */
    public IdentificationPanel()
    {
        super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));

        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc=new GridBagConstraints();

        // Labels are added top to bottom by incrementing gridy, and the inputs later restart at
        // gridy 0, so a new row must be inserted at the same position in both sequences or labels
        // and fields will no longer line up.
        gc.gridx=0;
        gc.gridy=0;

        gc.anchor=GridBagConstraints.NORTHWEST;
        // Only the first row gets a top inset of 5; every later row uses 0 at the top so rows sit
        // closer together.
        gc.insets=new Insets(5, 2, 5, 2);
        JLabel lbl=new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"), SwingConstants.LEFT);
        // Display ID is styled as a required field, while country further down gets the
        // conditionally-required colour; both are bold.
        lbl.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(lbl, Font.BOLD, true);
        add(lbl, gc);

        gc.gridy++;
        gc.insets=new Insets(0, 2, 5, 2);
        lbl=new JLabel(UIConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
        add(lbl, gc);

        gc.gridy++;
        // The plastic tag, metal tag and tattoo labels are kept in fields because setEntity and
        // editorChanged rewrite their text afterward.
        m_plasticTagLabel=new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), SwingConstants.LEFT);
        add(m_plasticTagLabel, gc);

        gc.gridy++;
        m_metalTagLabel=new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"), SwingConstants.LEFT);
        add(m_metalTagLabel, gc);

        gc.gridy++;
        lbl=new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
        add(lbl, gc);

        gc.gridy++;
        m_tattooLabel=new JLabel(UIConstants.loadString("S_TATTOO_LABEL"), SwingConstants.LEFT);
        add(m_tattooLabel, gc);

        gc.gridy++;
        lbl=new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT);
        add(lbl, gc);

        gc.gridy++;
        lbl=new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
        add(lbl, gc);

        gc.gridy++;
        lbl=new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
        lbl.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        UIHelper.updateFont(lbl, Font.BOLD, true);
        add(lbl, gc);

        gc.gridy++;
        lbl=new JLabel(UIConstants.loadString("S_BREEDER_LABEL"), SwingConstants.LEFT);
        add(lbl, gc);

        // Switches to the input column; weightx 1.0 with fill BOTH lets every input stretch with
        // the panel width.
        gc.gridx=1;
        gc.weightx=1.0;
        gc.weighty=0.0;
        gc.gridy=0;
        gc.fill=GridBagConstraints.BOTH;
        gc.anchor=GridBagConstraints.WEST;
        gc.insets=new Insets(5, 2, 5, 2);

        m_displayIdValue=new SelectAllTextField();
        // Fixing both the minimum and preferred width of the first input at 250 sets the column's
        // width, and the other inputs fill to it.
        m_displayIdValue.setMinimumSize(new Dimension(250, m_displayIdValue.getMinimumSize().height));
        m_displayIdValue.setPreferredSize(new Dimension(250, m_displayIdValue.getPreferredSize().height));
        m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));
        m_displayIdValue.addKeyListener(this);
        add(m_displayIdValue, gc);

        gc.gridy++;
        gc.insets=new Insets(0, 2, 5, 2);
        m_nameValue=new SelectAllTextField();
        m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));
        m_nameValue.addKeyListener(this);
        add(m_nameValue, gc);

        gc.gridy++;
        m_plasticTagValue=new SelectAllTextField();
        m_plasticTagValue.addKeyListener(this);
        add(m_plasticTagValue, gc);

        gc.gridy++;
        m_metalTagValue=new SelectAllTextField();
        m_metalTagValue.addKeyListener(this);
        add(m_metalTagValue, gc);

        gc.gridy++;
        m_brisketTagValue=new SelectAllTextField();
        m_brisketTagValue.addKeyListener(this);
        add(m_brisketTagValue, gc);

        gc.gridy++;
        m_tattooValue=new SelectAllTextField();
        m_tattooValue.addKeyListener(this);
        add(m_tattooValue, gc);

        gc.gridy++;
        m_registrationNumberValue=new SelectAllTextField();
        m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
        m_registrationNumberValue.addKeyListener(this);
        add(m_registrationNumberValue, gc);

        gc.gridy++;
        // The tracking ID input gets the same key listener as the plain text fields, but setEntity
        // locks it whenever the animal already has an ID record.
        m_trackingIDValue=new RFIDWandTextField();
        m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
        m_trackingIDValue.addKeyListener(this);
        add(m_trackingIDValue, gc);

        gc.gridy++;
        // Country and breeder are auto-complete fields backed by table models; the action listener
        // makes a picked entry fire an editor change just as typing does.
        m_countryValue=new AutoCompleteTextField(1, new CountryTableModel(), true);
        m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
        m_countryValue.addKeyListener(this);
        m_countryValue.addActionListener(this);
        add(m_countryValue, gc);

        gc.gridy++;
        m_breederValue=new AutoCompleteTextField(1, new OwnerTableModel(), true);
        m_breederValue.addActionListener(this);
        m_breederValue.addKeyListener(this);
        add(m_breederValue, gc);

        // Raw Vector of EditorChangeListener objects (initial capacity 5, growth 3);
        // fireEditorChangedEvent casts each element back.
        m_listeners=new Vector(5, 3);

        // Starting from a new BeefAnimal means m_entity is set and the fields show its defaults
        // before any caller supplies a real animal.
        setEntity(new BeefAnimal());

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.editor.csh.panel.identification", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.identification");

        CSH.setHelpIDString(m_brisketTagValue, "beef.editor.csh.field.brisketTag");
        CSH.setHelpIDString(m_countryValue, "beef.editor.csh.field.country");
        CSH.setHelpIDString(m_displayIdValue, "beef.editor.csh.field.displayName");
        CSH.setHelpIDString(m_metalTagValue, "beef.editor.csh.field.metalTag");
        CSH.setHelpIDString(m_nameValue, "beef.editor.csh.field.name");
        CSH.setHelpIDString(m_plasticTagValue, "beef.editor.csh.field.plasticTag");
        CSH.setHelpIDString(m_registrationNumberValue, "beef.editor.csh.field.registrationNumber");
        CSH.setHelpIDString(m_tattooValue, "beef.editor.csh.field.tattoo");
        CSH.setHelpIDString(m_trackingIDValue, "beef.editor.csh.field.trackingNumber");
        CSH.setHelpIDString(m_breederValue, "beef.editor.csh.field.breeder");

        // From here on the three entity* callbacks run for data-model changes; cleanUI is the only
        // place that undoes this.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * Detaches this panel from every field and from the data model, blanks most text fields, and
     * removes all child components. The tracking ID and country fields have their listeners
     * removed but keep their text.
     */
    public void cleanUI()
    {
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

        m_brisketTagValue.clear();
        m_displayIdValue.clear();
        m_metalTagValue.clear();
        m_nameValue.clear();
        m_plasticTagValue.clear();
        m_registrationNumberValue.clear();
        m_tattooValue.clear();
        m_breederValue.clear();

        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        this.removeAll();
    }

    /**
     * Puts keyboard focus on the display ID field, the first and required input.
     */
    public void reset()
    {
        m_displayIdValue.requestFocus();
        m_displayIdValue.setRequestFocusEnabled(true);
    }

    /**
     * Replaces the edited animal and refreshes every field from it. The object is kept by
     * reference, so saveEntity later writes into this same instance.
     */
    public void setEntity(BeefAnimal entity)
    {
        m_entity=entity;

        m_displayIdValue.setText(m_entity.getDisplayName());
        m_nameValue.setText(m_entity.getName());
        m_plasticTagValue.setText(m_entity.getPlasticEarTag());
        m_metalTagValue.setText(m_entity.getMetalEarTag());
        m_brisketTagValue.setText(m_entity.getBrisketTag());
        m_tattooValue.setText(m_entity.getTattoo());
        // Requires getPurebredData() to return a non-null object, since the registration number is
        // read from it directly.
        m_registrationNumberValue.setText(m_entity.getPurebredData().getRegistrationNumber());

        Owner breeder=m_entity.getBreeder();

        // With no breeder the field shows the localized "unknown" text; saveEntity recognizes that
        // exact text and will not offer to create an owner named after it.
        if ( breeder != null)
        {
            m_breederValue.setText(m_entity.getBreeder().getDisplayName());
        }

        else
        {
            m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        }

        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Resets the three labels to their plain text, dropping any location suffix editorChanged
        // added for a previous owner.
        m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
        m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
        m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));

        // An existing latest ID record makes tracking ID and country read-only and disabled;
        // without one both are cleared and editable, so a new ID can be entered and read back
        // through getTrackingID and getTrackingCountry.
        AnimalIDRecord idRecord=m_entity.getLatestAnimalIDRecord();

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

    /**
     * Swaps in a fresh OwnerTableModel so newly added owners appear, saving the breeder text
     * before the swap and writing it back after.
     */
    public void updateOwnerModel(String ownerName)
    {
        String value=m_breederValue.getText();

        m_breederValue.setModel(new OwnerTableModel());
        m_breederValue.setText(value);
    }

    /**
     * Returns whatever is currently in the tracking ID field, including text loaded from an
     * existing ID record.
     */
    public String getTrackingID()
    {
        return m_trackingIDValue.getText();
    }

    public String getTrackingCountry()
    {
        return m_countryValue.getText();
    }

    /**
     * Copies the form into m_entity and resolves the breeder, returning false when the user
     * declines a quick-add or adding the owner fails. The text fields are copied before any
     * breeder check, so a false result still leaves those edits applied to the animal.
     */
    public boolean saveEntity()
    {
        m_entity.setDisplayName(m_displayIdValue.getText());
        m_entity.setName(m_nameValue.getText());
        m_entity.setPlasticEarTag(m_plasticTagValue.getText());
        m_entity.setMetalEarTag(m_metalTagValue.getText());
        m_entity.setBrisketTag(m_brisketTagValue.getText());
        m_entity.setTattoo(m_tattooValue.getText());

        // The registration number is written, and pushPurebredDataChange(true) called, only when
        // the text differs; e.g. stored "A12" and field "A12" leaves the purebred data untouched.
        if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText()))
        {
            m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
            m_entity.pushPurebredDataChange(true);
        }

        // "-1" is the id meaning no breeder; it is what setBreeder receives when the field is
        // empty or shows the unknown placeholder.
        String breederId="-1";
        Owner breeder=null;
        boolean addNewBreeder=false;
        // Trimming first means the selected-row check, the name lookup and any new owner's name
        // all use the text without outer spaces.
        m_breederValue.setText(m_breederValue.getText().trim());

        // A row chosen from the auto-complete list carries its owner id directly, so no lookup by
        // name is needed.
        if (m_breederValue.getCurrentlySelectedRow() != null)
        {
            breederId=((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
        }

        else
        {
            // Typed text with no selected row is resolved by building a probe Owner with that name
            // and asking the owner category for a matching id, where "-1" means no match.
            String newOwner=m_breederValue.getText();
            Owner lookupOwner=new Owner();

            lookupOwner.setName(newOwner);
            lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));

            if (!lookupOwner.getUniqueId().equals("-1"))
            {
                breeder=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
                breederId=breeder.getUniqueId();
            }

            else
            {
                // should this owner be added??
                if ((newOwner != null) && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                {
                    // Example: trimmed text "North Pasture" with no match opens the quick-add
                    // prompt; any answer other than YES ends the save with false before the
                    // breeder is set.
                    int choice=RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));

                    if (choice != JOptionPane.YES_OPTION)
                    {
                        return (false);
                    }

                    breeder=new Owner();

                    breeder.setName(newOwner);

                    // The new owner takes the category's next sequence number as its id right
                    // away, but it is only stored by addEntity inside the try below.
                    String nextID=RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();

                    breederId=nextID;
                    breeder.setUniqueId(nextID);
                    addNewBreeder=true;
                }
            }
        }

        // they want to add a new breeder so the model needs to be updated
        try
        {
            // breeder is non-null only for a name match or an accepted quick-add; after a list
            // selection it stays null and the field text is left as it is.
            if (breeder != null)
            {
                if (addNewBreeder)
                {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);

                    // Rebuilding the model after addEntity makes the new owner selectable in the
                    // breeder list; the field text is then set to the stored display name.
                    m_breederValue.setModel(new OwnerTableModel());
                }

                m_breederValue.setText(breeder.getDisplayName());
            }
        }

        catch (Throwable exc)
        {
            // A failure adding or displaying the owner is logged and shown, and returning false
            // here skips setBreeder, so the animal keeps its previous breeder.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));

            return (false);
        }

        // Stores only the breeder id string; e.g. a blank field, or the unknown placeholder,
        // leaves breederId at "-1".
        m_entity.setBreeder(breederId);

        return (true);
    }

    /**
     * Country or breeder selections notify the editor listeners; any exception is shown in the
     * error dialog instead of reaching the Swing event thread.
     */
    public void actionPerformed(ActionEvent event)
    {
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
     * Empty because only key releases count as edits.
     */
    public void keyPressed(KeyEvent event)
    {
    }

    public void keyReleased(KeyEvent event)
    {
        // Keys for which RanchCalculator.filterKey returns true are ignored and produce no change
        // event.
        if (RanchCalculator.filterKey(event))
        {
            return;
        }

        try
        {
            fireEditorChangedEvent();
        }

        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Acts only on events whose source is an OwnerPanel, reading its owner id, where "-1" means no
     * owner, and labelling the plastic tag, metal tag and tattoo rows with that owner's tag
     * locations.
     */
    public void editorChanged(EditorChangeEvent event)
    {
        try
        {
            if (event.getSource() instanceof OwnerPanel)
            {
                String ownerId=((OwnerPanel)event.getSource()).getOwner();
                Owner owner=null;

                if (!ownerId.equals("-1"))
                {
                    owner=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
                }

                if (owner != null)
                {
                    // Each location shorthand is appended after a single space, e.g. the plastic
                    // tag label plus " " plus the short string for the owner's plastic tag
                    // location.
                    String idLocation=" "+UIConstants.loadIdentificationShortString(owner.getPlasticTagLocation());

                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL")+idLocation);

                    idLocation=" "+UIConstants.loadIdentificationShortString(owner.getMetalTagLocation());
                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL")+idLocation);

                    idLocation=" "+UIConstants.loadIdentificationShortString(owner.getTattooLocation());
                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL")+idLocation);

                    idLocation=" "+UIConstants.loadIdentificationShortString(owner.getUpcLocation());
                }

                else
                {
                    // With no owner the labels go back to the plain text that setEntity also uses.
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
     * On any Owner change the breeder list is rebuilt. The selected owner's id is read from the
     * old model first, so its display name can be reloaded and shown in the new list. With no row
     * selected the field is cleared, which also discards any typed name.
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        try
        {
            if (event.getEntity() instanceof Owner)
            {
                String breeder="-1";

                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breeder=((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }

                // update the model, ok even if it's a delete
                m_breederValue.setModel(new OwnerTableModel());

                if (!breeder.equals("-1"))
                {
                    Owner breederEntity=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);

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
     * Same handling as entityUpdated: the old selection's id is read, the owner model is rebuilt,
     * and the field is refilled from the data model or cleared.
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        try
        {
            if (event.getEntity() instanceof Owner)
            {
                String breeder="-1";

                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breeder=((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }

                // update the model, ok even if it's a delete
                m_breederValue.setModel(new OwnerTableModel());

                if (!breeder.equals("-1"))
                {
                    Owner breederEntity=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);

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
     * Same handling as entityUpdated, so a newly created owner becomes selectable while the
     * current selection's text is kept.
     */
    public void entityCreated(EntityChangeEvent event)
    {
        try
        {
            if (event.getEntity() instanceof Owner)
            {
                String breeder="-1";

                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breeder=((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }

                // update the model, ok even if it's a delete
                m_breederValue.setModel(new OwnerTableModel());

                if (!breeder.equals("-1"))
                {
                    Owner breederEntity=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);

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
     * Listeners are kept in registration order; duplicates are not checked, so adding one twice
     * gets each event twice.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Builds one event with this panel as its source and hands it to each listener in order; the
     * list size is read once before the loop.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event=new EditorChangeEvent(this);

        int sizeValue=m_listeners.size();

        for (int idx=0; idx < sizeValue; idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * Plain text inputs whose contents saveEntity copies straight into the matching BeefAnimal
     * setters.
     */
    private SelectAllTextField m_displayIdValue=null;
    private SelectAllTextField m_nameValue=null;
    private SelectAllTextField m_plasticTagValue=null;
    private SelectAllTextField m_metalTagValue=null;
    private SelectAllTextField m_brisketTagValue=null;
    private SelectAllTextField m_tattooValue=null;
    private SelectAllTextField m_registrationNumberValue=null;

    /**
     * Shows the latest ID record's values; saveEntity does not write these two fields back, and
     * callers read them through the getters instead.
     */
    private RFIDWandTextField m_trackingIDValue=null;
    private AutoCompleteTextField m_countryValue=null;

    /**
     * Auto-complete breeder field whose selected row, if any, holds the breeder's EntityItem id.
     */
    private AutoCompleteTextField m_breederValue=null;

    /**
     * Labels whose text changes with the owner picked in an OwnerPanel.
     */
    private JLabel m_plasticTagLabel=null;
    private JLabel m_metalTagLabel=null;
    private JLabel m_tattooLabel=null;

    private Vector m_listeners=null;
    /**
     * The animal being edited; setEntity replaces it and saveEntity changes it in place.
     */
    private BeefAnimal m_entity=null;
}
