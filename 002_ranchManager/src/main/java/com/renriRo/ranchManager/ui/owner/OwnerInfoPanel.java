/*
 * Builds and runs a Swing form for editing one Owner: the constructor lays out labels, plain text
 * fields, four autocomplete identification-location fields and a managed checkbox, and registers
 * the panel as their key, action and change listener. setEntity keeps a reference to an Owner and
 * copies its values into the widgets, and saveEntity writes the widget contents back into that
 * same object, so setEntity must run first. Key releases that pass the filter, autocomplete
 * actions and real checkbox toggles all go through fireEditorChangedEvent to the listeners held in
 * m_listeners. cleanUI detaches those listeners, clears most fields and removes every child
 * component.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own key, change and action listener, so every widget event is handled by the methods
 * below rather than by separate listener objects.
 */
public class OwnerInfoPanel extends TitleBorderPanel implements KeyListener, ChangeListener, ActionListener
{
   /**
    * Grid layout: column 0 holds the labels, columns 1 and 3 hold the location and premise values,
    * and column 2 holds their labels. Rows 0 to 7 put one field across columns 1 to 3. Row 3 has
    * no label, so the second address line sits under the address label of row 2.
    */
   public OwnerInfoPanel()
   {
      super(UIConstants.loadString("S_OWNER_INFO_TITLE"));
      setLayout(new RanchManagerGridBagLayout());

      JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), JLabel.LEFT);
      // The name label is coloured as a required field and made bold, while the business name
      // label gets the conditional-required colour; the other labels keep default styling.
      nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(nameLabel, Font.BOLD, true);
      JLabel businessNameLabel = new JLabel(UIConstants.loadString("S_BUSINESS_NAME_LABEL"), JLabel.LEFT);
      businessNameLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
      JLabel addressLabel = new JLabel(UIConstants.loadString("S_ADDRESS_LABEL"), JLabel.LEFT);
      JLabel phoneLabel = new JLabel(UIConstants.loadString("S_PHONE_LABEL"), JLabel.LEFT);
      JLabel faxLabel = new JLabel(UIConstants.loadString("S_FAX_LABEL"), JLabel.LEFT);
      JLabel emailLabel = new JLabel(UIConstants.loadString("S_EMAIL_LABEL"), JLabel.LEFT);
      JLabel federalPremiseLabel = new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"), JLabel.LEFT);
      JLabel localPremiseLabel = new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"), JLabel.LEFT);
      JLabel websiteLabel = new JLabel(UIConstants.loadString("S_WEBSITE_LABEL"), JLabel.LEFT);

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

      // Seeded from the checkbox's starting state (unselected) so that stateChanged has a baseline
      // to compare against on the first toggle.
      m_oldManagedValue = m_managedValue.isSelected();
      m_websiteValue = new SelectAllTextField();
      m_websiteValue.addKeyListener(this);

      // One constraints object is reused for every add, so a setting stays until it is
      // overwritten. For example, the insets (0, 2, 5, 2) set for row 1 also apply to the labels
      // in rows 2 to 7.
      GridBagConstraints gc = new GridBagConstraints();
      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(2, 2, 2, 2);
      gc.anchor = GridBagConstraints.WEST;
      add(nameLabel, gc);
      gc.gridy = 1;
      gc.insets = new Insets(0, 2, 5, 2);
      add(businessNameLabel, gc);
      gc.gridy = 2;
      add(addressLabel, gc);
      gc.gridy = 4;
      add(phoneLabel, gc);
      gc.gridy = 5;
      add(faxLabel, gc);
      gc.gridy = 6;
      add(emailLabel, gc);
      gc.gridy = 7;
      add(websiteLabel, gc);
      // Rows 8 to 10 form a two-pair grid: column 0/1 for plastic tag, metal tag and federal
      // premise, and column 2/3 for tattoo, UPC and local premise.
      JLabel plasticTagLocationLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LOCATION"), JLabel.LEFT);
      gc.gridy = 8;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 2, 5, 0);
      add(plasticTagLocationLabel, gc);

      JLabel metalTagLocationLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LOCATION"), JLabel.LEFT);
      gc.gridy = 9;
      gc.gridx = 0;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 2, 5, 0);
      add(metalTagLocationLabel, gc);

      gc.gridy = 10;
      add(federalPremiseLabel, gc);
     // The checkbox occupies row 11, column 0, which the two filler panels added at the end of the
     // constructor also use.
     gc.gridy = 11;
      add(m_managedValue, gc);

      JLabel tattooLocationLabel = new JLabel(UIConstants.loadString("S_TATTOO_LOCATION"), JLabel.LEFT);
      gc.insets = new Insets(0, 2, 5, 2);
      gc.gridx = 2;
      gc.gridy = 8;
      add(tattooLocationLabel, gc);
      JLabel upcLocationLabel = new JLabel(UIConstants.loadString("S_UPC_LOCATION"), JLabel.LEFT);
      gc.gridy = 9;
      add(upcLocationLabel, gc);
      gc.gridy = 10;
      add(localPremiseLabel, gc);

      // Each location field gets its own IdentificationLocationTableModel instance. Its action
      // events, not key events, trigger change notification.
      m_plasticTagLocationValue = new AutoCompleteTextField(1, new IdentificationLocationTableModel());
      m_plasticTagLocationValue.addActionListener(this);
      gc.gridx = 1;
      gc.gridy = 8;
      // A weight of 0.5 on columns 1 and 3 splits extra width evenly between the two value
      // columns. The column 3 fields inherit this weight and the horizontal fill.
      gc.weightx = 0.5;
      gc.fill = GridBagConstraints.HORIZONTAL;
      add(m_plasticTagLocationValue, gc);
      m_metalTagLocationValue = new AutoCompleteTextField(1, new IdentificationLocationTableModel());
      m_metalTagLocationValue.addActionListener(this);
      gc.gridy = 9;
      add(m_metalTagLocationValue, gc);
      
      // The premise ID fields get their key listeners here, after creation, and cleanUI removes
      // them like the others.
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

      // The single-field rows span three columns with weight 1.0, so they stretch across the whole
      // width to the right of the labels.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.gridwidth = 3;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.insets = new Insets(5, 2, 5, 2);
      add(m_nameValue, gc);
      gc.gridy = 1;
      gc.insets = new Insets(0, 2, 5, 2);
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
      gc.gridy = 11;
      add(new JPanel(), gc);
      gc.gridy = 11;
      gc.gridx = 0;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      // Only this last panel has vertical weight, so extra height goes to row 11 and the fields
      // stay packed at the top.
      gc.weighty = 1.0;
      add(new WhitePanel(), gc);

      // The listener list starts with capacity 5 and grows by 3 when full.
      m_listeners = new Vector(5, 3);
   }

   /**
    * Undoes every listener registration made in the constructor, empties the text of the listed
    * fields and then removes all children. Nothing here adds them back, so the panel shows nothing
    * afterwards.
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
    * Only moves keyboard focus to the name field; it does not clear any values.
    */
   public void reset()
   {
      m_nameValue.requestFocus();
   }

   /**
    * Stores the caller's Owner itself, not a copy, so saveEntity later changes that same object.
    * Setting the checkbox selection can fire stateChanged; if the loaded value differs from the
    * last seen state, listeners get an editor-changed event while loading. setText fires no key
    * events, so loading text does not notify anyone.
    */
   public void setEntity(Owner entity)
   {
      m_entity = entity;

      // Enable the editor.
      m_nameValue.setEditable(true);
      m_nameValue.setForeground(Color.black);
      m_nameValue.setOpaque(true);

      m_businessNameValue.setEditable(true);
      m_businessNameValue.setForeground(Color.black);
      m_businessNameValue.setOpaque(true);

      m_managedValue.setEnabled(true);

      // Show the entity data.
      m_address1Value.setText(m_entity.getAddress1());
      m_address2Value.setText(m_entity.getAddress2());
      m_businessNameValue.setText(m_entity.getBusinessName());
      m_emailValue.setText(m_entity.getEmail());
      m_faxValue.setText(m_entity.getFax());
      m_nameValue.setText(m_entity.getName());
      m_phoneValue.setText(m_entity.getPhone());
      m_websiteValue.setText(m_entity.getWebsite());

      // Stored location codes are turned into display strings before being shown in the
      // autocomplete fields.
      m_plasticTagLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getPlasticTagLocation()));
      m_metalTagLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getMetalTagLocation()));
      m_tattooLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getTattooLocation()));
      m_upcLocationValue.setText(UIConstants.loadIdentificationLocationString(m_entity.getUpcLocation()));

      m_managedValue.setSelected(m_entity.isManaged());
      m_federalPremiseIDValue.setText(m_entity.getFederalPremiseID());
      m_localPremiseIDValue.setText(m_entity.getLocalPremiseID());
   }

   /**
    * Requires a prior setEntity, because m_entity starts null and is dereferenced here. Text
    * fields are copied as typed, except the premise IDs, which are trimmed.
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

      // For each location, only the autocomplete's selected row counts, not the visible text. The
      // row is cast to EnumItem and its enumValue stored; with no selected row, -1 is stored
      // instead.
      if (m_plasticTagLocationValue.getCurrentlySelectedRow() != null)
      {
         m_entity.setPlasticTagLocation(((EnumItem)m_plasticTagLocationValue.getCurrentlySelectedRow()).enumValue);
      }
      else
      {
         m_entity.setPlasticTagLocation(-1);
      }
      if (m_metalTagLocationValue.getCurrentlySelectedRow() != null)
      {
         m_entity.setMetalTagLocation(((EnumItem)m_metalTagLocationValue.getCurrentlySelectedRow()).enumValue);
      }
      else
      {
         m_entity.setMetalTagLocation(-1);
      }
      if (m_tattooLocationValue.getCurrentlySelectedRow() != null)
      {
         m_entity.setTattooLocation(((EnumItem)m_tattooLocationValue.getCurrentlySelectedRow()).enumValue);
      }
      else
      {
         m_entity.setTattooLocation(-1);
      }
      if (m_upcLocationValue.getCurrentlySelectedRow() != null)
      {
         m_entity.setUpcLocation(((EnumItem)m_upcLocationValue.getCurrentlySelectedRow()).enumValue);
      }
      else
      {
         m_entity.setUpcLocation(-1);
      }

      m_entity.setManaged(m_managedValue.isSelected());
      // Surrounding spaces are removed, so " 123 " is saved as "123".
      m_entity.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
      m_entity.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
   }

   /**
    * Raised by the four autocomplete fields. Any Throwable from a listener is logged and shown in
    * an error dialog instead of propagating into Swing's event handling.
    */
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         fireEditorChangedEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   public void keyPressed(KeyEvent event)
   {
   }

   /**
    * Keys that RanchCalculator.filterKey accepts return early without notifying listeners. Every
    * other release on a registered text field fires a change event, even if the text did not
    * actually change.
    */
   public void keyReleased(KeyEvent event)
   {
      if (RanchCalculator.filterKey(event))
      {
         return;
      }
      
      try
      {
         fireEditorChangedEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   public void keyTyped(KeyEvent event)
   {
   }

   /**
    * A JCheckBox sends ChangeEvents for rollover, press and arm as well as selection. Comparing
    * with m_oldManagedValue passes on only real selection flips, and updating it before firing
    * means each flip notifies once.
    */
   public void stateChanged(ChangeEvent event)
   {
      try
      {
         // Only fire when the selection differs from the last seen state.
         if (m_managedValue.isSelected() != m_oldManagedValue)
         {
            m_oldManagedValue = m_managedValue.isSelected();
            fireEditorChangedEvent();
         }
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * No duplicate check: a listener added twice is called twice for each change.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.add(listener);
   }

   /**
    * Vector.remove drops only the first matching entry.
    */
   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
   }

   /**
    * Builds one event with this panel as the source and hands it to each listener in order. The
    * loop reads the live Vector by index, so a listener that removes itself during dispatch shifts
    * the rest and the next one is skipped.
    */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent event = new EditorChangeEvent(this);
      for (int idx = 0; idx < m_listeners.size(); idx++)
      {
         ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
      }
   }

   private SelectAllTextField m_nameValue = null;
   private SelectAllTextField m_businessNameValue = null;
   private SelectAllTextField m_address1Value = null;
   private SelectAllTextField m_address2Value = null;
   private SelectAllTextField m_phoneValue = null;
   private SelectAllTextField m_faxValue = null;
   private SelectAllTextField m_emailValue = null;
   private SelectAllTextField m_federalPremiseIDValue = null;
   private SelectAllTextField m_localPremiseIDValue = null;
   private AutoCompleteTextField m_plasticTagLocationValue = null;
   private AutoCompleteTextField m_metalTagLocationValue = null;
   private AutoCompleteTextField m_tattooLocationValue = null;
   private AutoCompleteTextField m_upcLocationValue = null;
   private SelectAllTextField m_websiteValue = null;
   private JCheckBox m_managedValue = null;
   /**
    * The checkbox state from the most recent notified toggle (or construction). It is kept
    * separate from the widget so that non-selection change events can be ignored.
    */
   private boolean m_oldManagedValue = false;
   private Vector m_listeners = null;
   /**
    * Null until setEntity is called; saveEntity writes into whatever object this refers to.
    */
   private Owner m_entity = null;
}
