/*
 * Shows one Owner in a form of labelled text fields, four auto-complete identification location
 * fields and a managed checkbox, and lets the user edit it. The constructor lays the widgets out
 * on a grid and registers this panel as a key, action or change listener on each one. setEntity
 * copies the owner's values into the widgets and must come before saveEntity, which copies them
 * back, because m_entity starts out null. Edits reach registered EditorChangeListeners through
 * fireEditorChangedEvent: released keys that RanchCalculator.filterKey lets through, actions on a
 * location field, and real toggles of the managed box. cleanUI detaches those listeners and
 * removes every child, so the panel shows nothing afterwards.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main widget for the owner information panel.
 */
public class OwnerInfoPanel
    extends TitleBorderPanel
    implements KeyListener, ChangeListener, ActionListener
{

    public OwnerInfoPanel()
    {
        super(UIConstants.loadString("S_OWNER_INFO_TITLE"));
        setLayout(new RanchManagerGridBagLayout());
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
        // The name label alone is drawn in the required-field colour and in bold.
        nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(nameLabel, Font.BOLD, true);

        JLabel businessNameLabel = new JLabel(UIConstants.loadString("S_BUSINESS_NAME_LABEL"), SwingConstants.LEFT);
        // The business name gets the separate conditional-required colour, while the other labels
        // keep the default look.
        businessNameLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        JLabel addressLabel = new JLabel(UIConstants.loadString("S_ADDRESS_LABEL"), SwingConstants.LEFT);
        JLabel phoneLabel = new JLabel(UIConstants.loadString("S_PHONE_LABEL"), SwingConstants.LEFT);
        JLabel faxLabel = new JLabel(UIConstants.loadString("S_FAX_LABEL"), SwingConstants.LEFT);
        JLabel emailLabel = new JLabel(UIConstants.loadString("S_EMAIL_LABEL"), SwingConstants.LEFT);
        JLabel federalPremiseLabel = new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
        JLabel localPremiseLabel = new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
        JLabel websiteLabel = new JLabel(UIConstants.loadString("S_WEBSITE_LABEL"), SwingConstants.LEFT);
        m_nameValue = new SelectAllTextField();
        m_nameValue.addKeyListener(this);
        m_businessNameValue = new SelectAllTextField();
        m_businessNameValue.addKeyListener(this);
        m_address1Value = new SelectAllTextField();
        m_address1Value.addKeyListener(this);
        m_address2Value = new SelectAllTextField();
        m_address2Value.addKeyListener(this);
        m_phoneValue = new SelectAllTextField();
        m_phoneValue.addKeyListener(this);
        m_faxValue = new SelectAllTextField();
        m_faxValue.addKeyListener(this);
        m_emailValue = new SelectAllTextField();
        m_emailValue.addKeyListener(this);
        m_managedValue = new JCheckBox(UIConstants.loadString("S_MANAGED_LABEL"), false);
        m_managedValue.addChangeListener(this);
        m_federalPremiseIDValue = new SelectAllTextField();
        m_localPremiseIDValue = new SelectAllTextField();
        // Seeds the cached checkbox state with the box's initial false value, so stateChanged
        // reacts only when the selection actually flips.
        m_oldManagedValue = m_managedValue.isSelected();
        m_websiteValue = new SelectAllTextField();
        m_websiteValue.addKeyListener(this);

        // One constraints object is reused for every add, so each setting stays in force until it
        // is overwritten; the insets set for row 1, for example, also apply to the address, phone,
        // fax, email and website labels.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.WEST;
        add(nameLabel, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 2, 5, 2);
        add(businessNameLabel, gc);
        gc.gridy = 2;
        add(addressLabel, gc);
        // Row 3 has no label because it holds the second address line under the first one.
        gc.gridy = 4;
        add(phoneLabel, gc);
        gc.gridy = 5;
        add(faxLabel, gc);
        gc.gridy = 6;
        add(emailLabel, gc);
        gc.gridy = 7;
        add(websiteLabel, gc);

        // Rows 8 to 10 form a four-column block, with labels in columns 0 and 2 and their fields
        // in columns 1 and 3.
        JLabel plasticTagLocationLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LOCATION"), SwingConstants.LEFT);
        gc.gridy = 8;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(0, 2, 5, 0);
        add(plasticTagLocationLabel, gc);
        JLabel metalTagLocationLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LOCATION"), SwingConstants.LEFT);
        gc.gridy = 9;
        gc.gridx = 0;
        // weightx is forced back to zero so the label columns do not take extra width.
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(0, 2, 5, 0);
        add(metalTagLocationLabel, gc);
        gc.gridy = 10;
        add(federalPremiseLabel, gc);
        gc.gridy = 11;
        add(m_managedValue, gc);

        JLabel tattooLocationLabel = new JLabel(UIConstants.loadString("S_TATTOO_LOCATION"), SwingConstants.LEFT);
        gc.insets = new RMInsets(0, 2, 5, 2);
        gc.gridx = 2;
        gc.gridy = 8;
        add(tattooLocationLabel, gc);
        JLabel upcLocationLabel = new JLabel(UIConstants.loadString("S_UPC_LOCATION"), SwingConstants.LEFT);
        gc.gridy = 9;
        add(upcLocationLabel, gc);
        gc.gridy = 10;
        add(localPremiseLabel, gc);

        // Each location field gets its own IdentificationLocationTableModel, and actions on it
        // count as edits.
        m_plasticTagLocationValue = new AutoCompleteTextField(1, new IdentificationLocationTableModel());
        m_plasticTagLocationValue.addActionListener(this);
        gc.gridx = 1;
        gc.gridy = 8;
        // Columns 1 and 3 both get weight 0.5, because this value is still in force for the fields
        // added at column 3, so the two field columns share spare width equally.
        gc.weightx = 0.5;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(m_plasticTagLocationValue, gc);
        m_metalTagLocationValue = new AutoCompleteTextField(1, new IdentificationLocationTableModel());
        m_metalTagLocationValue.addActionListener(this);
        gc.gridy = 9;
        add(m_metalTagLocationValue, gc);
        // The key listeners for the premise ID fields are attached here, after the fields were
        // built earlier without one.
        m_federalPremiseIDValue.addKeyListener(this);
        gc.gridy = 10;
        add(m_federalPremiseIDValue, gc);

        m_tattooLocationValue = new AutoCompleteTextField(1, new IdentificationLocationTableModel());
        m_tattooLocationValue.addActionListener(this);
        gc.gridx = 3;
        gc.gridy = 8;
        add(m_tattooLocationValue, gc);
        m_upcLocationValue = new AutoCompleteTextField(1, new IdentificationLocationTableModel());
        m_upcLocationValue.addActionListener(this);
        gc.gridy = 9;
        add(m_upcLocationValue, gc);
        m_localPremiseIDValue.addKeyListener(this);
        gc.gridy = 10;
        add(m_localPremiseIDValue, gc);

        // The upper fields span columns 1 to 3 with full horizontal weight, so they run across the
        // whole width of the location block below.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(m_nameValue, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 2, 5, 2);
        add(m_businessNameValue, gc);
        gc.gridy = 2;
        add(m_address1Value, gc);
        gc.gridy = 3;
        add(m_address2Value, gc);
        gc.gridy = 4;
        add(m_phoneValue, gc);
        gc.gridy = 5;
        add(m_faxValue, gc);
        gc.gridy = 6;
        add(m_emailValue, gc);
        gc.gridy = 7;
        add(m_websiteValue, gc);
        // An empty JPanel fills columns 1 to 3 of row 11 next to the managed box; the WhitePanel
        // added after it sits in its own row below.
        gc.gridy = 11;
        add(new JPanel(), gc);

        // The WhitePanel spans all four columns and takes every spare pixel of height, which keeps
        // the rows above packed at the top.
        gc.gridy = 12;
        gc.gridx = 0;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        add(new WhitePanel(), gc);
        // Holds EditorChangeListener objects, starting with room for five and growing by three.
        m_listeners = new Vector(5, 3);
    }

    /**
     * Removes every listener this panel registered in the constructor (eight key listeners on the
     * upper fields, two on the premise ID fields, one change listener and four action listeners),
     * then clears the text fields and drops all child components.
     */
    public void cleanUI()
    {
        m_nameValue.removeKeyListener(this);
        m_websiteValue.removeKeyListener(this);
        m_businessNameValue.removeKeyListener(this);
        m_address1Value.removeKeyListener(this);
        m_address2Value.removeKeyListener(this);
        m_phoneValue.removeKeyListener(this);
        m_faxValue.removeKeyListener(this);
        m_emailValue.removeKeyListener(this);
        m_managedValue.removeChangeListener(this);
        m_plasticTagLocationValue.removeActionListener(this);
        m_tattooLocationValue.removeActionListener(this);
        m_metalTagLocationValue.removeActionListener(this);
        m_upcLocationValue.removeActionListener(this);
        m_federalPremiseIDValue.removeKeyListener(this);
        m_localPremiseIDValue.removeKeyListener(this);

        m_address1Value.clear();
        m_address2Value.clear();
        m_businessNameValue.clear();
        m_emailValue.clear();
        m_faxValue.clear();
        m_metalTagLocationValue.clear();
        m_nameValue.clear();
        m_phoneValue.clear();
        m_plasticTagLocationValue.clear();
        m_tattooLocationValue.clear();
        m_upcLocationValue.clear();
        m_websiteValue.clear();
        removeAll();
    }

    /**
     * Moves the focus to the name field.
     */
    public void reset()
    {
        m_nameValue.requestFocus();
    }

    /**
     * Sets the entity to be displayed in this panel.
     */
    public void setEntity(Owner entity)
    {
        // The entity must be non-null, because its getters are called right away.
        m_entity = entity;
        // Name and business name are made editable, opaque and black each time an owner is loaded.
        m_nameValue.setEditable(true);
        m_nameValue.setForeground(Color.black);
        m_nameValue.setOpaque(true);
        m_businessNameValue.setEditable(true);
        m_businessNameValue.setForeground(Color.black);
        m_businessNameValue.setOpaque(true);
        m_managedValue.setEnabled(true);
        m_address1Value.setText(m_entity.getAddress1());
        m_address2Value.setText(m_entity.getAddress2());
        m_businessNameValue.setText(m_entity.getBusinessName());
        m_emailValue.setText(m_entity.getEmail());
        m_faxValue.setText(m_entity.getFax());
        m_nameValue.setText(m_entity.getName());
        m_phoneValue.setText(m_entity.getPhone());
        m_websiteValue.setText(m_entity.getWebsite());
        // Each stored location number is turned into its display string by UIConstants before it
        // is shown.
        m_plasticTagLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getPlasticTagLocation()));
        m_metalTagLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getMetalTagLocation()));
        m_tattooLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getTattooLocation()));
        m_upcLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getUpcLocation()));
        // If this differs from the box's current state, Swing fires a ChangeEvent, so loading an
        // owner can itself notify editor change listeners through stateChanged.
        m_managedValue.setSelected(m_entity.isManaged());
        m_federalPremiseIDValue.setText(m_entity.getFederalPremiseID());
        m_localPremiseIDValue.setText(m_entity.getLocalPremiseID());
    }

    /**
     * Writes every widget value back into the owner passed to setEntity and fails if none was set.
     */
    public void saveEntity()
    {
        m_entity.setAddress1(m_address1Value.getText());
        m_entity.setAddress2(m_address2Value.getText());
        m_entity.setBusinessName(m_businessNameValue.getText());
        m_entity.setEmail(m_emailValue.getText());
        m_entity.setFax(m_faxValue.getText());
        m_entity.setName(m_nameValue.getText());
        m_entity.setPhone(m_phoneValue.getText());
        m_entity.setWebsite(m_websiteValue.getText());
        // A location is taken from the enumValue of the selected EnumItem row; when no row is
        // selected, -1 is stored.
        if (m_plasticTagLocationValue.getCurrentlySelectedRow() != null)
            m_entity.setPlasticTagLocation(((EnumItem)m_plasticTagLocationValue.getCurrentlySelectedRow()).enumValue);
        else
            m_entity.setPlasticTagLocation(-1);
        if (m_metalTagLocationValue.getCurrentlySelectedRow() != null)
            m_entity.setMetalTagLocation(((EnumItem)m_metalTagLocationValue.getCurrentlySelectedRow()).enumValue);
        else
            m_entity.setMetalTagLocation(-1);
        if (m_tattooLocationValue.getCurrentlySelectedRow() != null)
            m_entity.setTattooLocation(((EnumItem)m_tattooLocationValue.getCurrentlySelectedRow()).enumValue);
        else
            m_entity.setTattooLocation(-1);
        if (m_upcLocationValue.getCurrentlySelectedRow() != null)
            m_entity.setUpcLocation(((EnumItem)m_upcLocationValue.getCurrentlySelectedRow()).enumValue);
        else
            m_entity.setUpcLocation(-1);
        m_entity.setManaged(m_managedValue.isSelected());
        // Only the two premise IDs are trimmed, and the other text fields are stored exactly as
        // typed.
        m_entity.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
        m_entity.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
    }

    /**
     * Fired by any of the four location fields. A Throwable from a listener is logged and shown in
     * an error dialog, so it does not escape into the Swing event thread.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            // TODO: Internationalize this
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Left empty, because only key releases count as edits.
     */
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Runs after the field's text has changed. When RanchCalculator.filterKey returns true the key
     * is ignored and no listener hears about it.
     */
    public void keyReleased(KeyEvent event)
    {
        if (RanchCalculator.filterKey(event))
            return;
        try
        {
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            // TODO: Internationalize this
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Left empty for the same reason as keyPressed.
     */
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * JCheckBox sends ChangeEvents for things like rollover and press as well as selection.
     * Comparing with the cached value means, for example, that a rollover with the box still false
     * does nothing, while a click that turns it true updates the cache and notifies once.
     */
    public void stateChanged(ChangeEvent event)
    {
        try
        {
            if (m_managedValue.isSelected() != m_oldManagedValue)
            {
                // The cache is updated before listeners run, so a nested stateChanged call caused
                // by a listener sees the new value and does not notify a second time.
                m_oldManagedValue = m_managedValue.isSelected();
                fireEditorChangedEvent();
            }
        } catch (Throwable exc) {
            // TODO: Internationalize this
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Vector.add keeps duplicates, so a listener added twice is called twice for each edit.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        // Removes only the first matching entry, so a listener added twice needs two calls to go
        // away.
        m_listeners.remove(listener);
    }

    /**
     * All listeners receive the same event, whose source is this panel, and they are called in the
     * order they were added.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    // Private data
    private SelectAllTextField m_nameValue = null;
    /**
     * The upper fields from here to m_emailValue, with m_websiteValue, are copied to and from the
     * owner untrimmed.
     */
    private SelectAllTextField m_businessNameValue = null;
    private SelectAllTextField m_address1Value = null;
    private SelectAllTextField m_address2Value = null;
    private SelectAllTextField m_phoneValue = null;
    private SelectAllTextField m_faxValue = null;
    private SelectAllTextField m_emailValue = null;
    /**
     * These two premise ID fields are the only ones trimmed on save.
     */
    private SelectAllTextField m_federalPremiseIDValue = null;
    private SelectAllTextField m_localPremiseIDValue = null;
    /**
     * Each of these four location fields holds an EnumItem row whose enumValue is saved, or -1
     * when no row is selected.
     */
    private AutoCompleteTextField m_plasticTagLocationValue = null;
    private AutoCompleteTextField m_metalTagLocationValue = null;
    private AutoCompleteTextField m_tattooLocationValue = null;
    private AutoCompleteTextField m_upcLocationValue = null;
    private SelectAllTextField m_websiteValue = null;
    private JCheckBox m_managedValue = null;
    /**
     * The last checkbox state seen by stateChanged; setEntity does not set it directly.
     */
    private boolean m_oldManagedValue = false;
    /**
     * A raw Vector of EditorChangeListener, cast back when events are fired.
     */
    private Vector m_listeners = null;

    /**
     * The owner being edited, null until setEntity is called and changed in place by saveEntity.
     */
    private Owner m_entity = null;
}
