/*
 * Builds a two-column grid form for an animal's identifying fields: display ID, titles, name,
 * brisket tag, tattoo, registration number, an RFID tracking ID, and auto-complete fields for
 * country and breeder. setEntity copies a CanineAnimal into the fields and keeps it, and
 * saveEntity writes them back. While saving, the breeder text is resolved to a selected owner, an
 * existing owner with that name, a new owner the user agrees to add, or the "-1" sentinel for no
 * breeder. Key releases and auto-complete actions are passed on as EditorChangeEvents.
 * editorChanged reacts to OwnerPanel by relabelling the tattoo field, and owner events from the
 * data model rebuild the breeder choices.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
import javax.swing.SwingConstants;

public class IdentificationPanel
      extends TitleBorderPanel
      implements KeyListener, ActionListener, EditorChangeListener, EntityChangeListener
{

   public IdentificationPanel()
   {
      super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));
      setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();

      // Labels sit in column 0 with a NORTHWEST anchor. The fields go in column 1 with weightx 1,
      // so only the field column takes up extra width.
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.NORTHWEST;
      // Only the first row gets a top inset of 5; from the next row on it is 0, so there is no
      // doubled gap between rows.
      gc.insets = new RMInsets(5, 2, 5, 2);
      JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"), SwingConstants.LEFT);
      // The display ID label is coloured as a required field; the country label further down uses
      // the conditionally-required colour.
      displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(displayIdLabel, Font.BOLD, true);
      add(displayIdLabel, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 2, 5, 2);
      JLabel preTitlesLabel = new JLabel(UIConstants.loadString("S_PRE_TITLES_LABEL"), SwingConstants.LEFT);
      add(preTitlesLabel, gc);

      gc.gridy = 2;
      JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
      add(nameLabel, gc);

      gc.gridy = 3;
      JLabel postTitlesLabel = new JLabel(UIConstants.loadString("S_POST_TITLES_LABEL"), SwingConstants.LEFT);
      add(postTitlesLabel, gc);

      gc.gridy = 4;
      JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
      add(brisketTagLabel, gc);

      gc.gridy = 5;
      // Kept as a field because both setEntity and editorChanged rewrite its text.
      m_tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"), SwingConstants.LEFT);
      add(m_tattooLabel, gc);

      gc.gridy = 6;
      JLabel registrationNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT);
      add(registrationNumberLabel, gc);

      gc.gridy = 7;
      JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
      add(trackingIDLabel, gc);

      gc.gridy = 8;
      JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
      countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
      UIHelper.updateFont(countryLabel, Font.BOLD, true);
      add(countryLabel, gc);

      gc.gridy = 9;
      JLabel breederLabel = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"), SwingConstants.LEFT);
      add(breederLabel, gc);

      // gridy goes back to 0 when moving to column 1, so each field shares a row with its label.
      gc.gridy = 0;
      gc.gridx = 1;
      gc.weightx = 1.0D;
      gc.weighty = 0.0D;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 2, 5, 2);
      m_displayIdValue = new SelectAllTextField();
      // Sets the minimum and preferred width to 250 and keeps the default height; with fill BOTH
      // and weight 1 the field can still grow wider.
      m_displayIdValue.setMinimumSize(new Dimension(250, m_displayIdValue.getMinimumSize().height));
      m_displayIdValue.setPreferredSize(new Dimension(250, m_displayIdValue.getPreferredSize().height));
      m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));
      m_displayIdValue.addKeyListener(this);
      add(m_displayIdValue, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 2, 5, 2);
      m_preTitlesValue = new SelectAllTextField();
      m_preTitlesValue.addKeyListener(this);
      add(m_preTitlesValue, gc);

      gc.gridy = 2;
      m_nameValue = new SelectAllTextField();
      m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));
      m_nameValue.addKeyListener(this);
      add(m_nameValue, gc);

      gc.gridy = 3;
      m_postTitlesValue = new SelectAllTextField();
      m_postTitlesValue.addKeyListener(this);
      add(m_postTitlesValue, gc);

      gc.gridy = 4;
      m_brisketTagValue = new SelectAllTextField();
      m_brisketTagValue.addKeyListener(this);
      add(m_brisketTagValue, gc);

      gc.gridy = 5;
      m_tattooValue = new SelectAllTextField();
      m_tattooValue.addKeyListener(this);
      add(m_tattooValue, gc);

      gc.gridy = 6;
      m_registrationNumberValue = new SelectAllTextField();
      m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
      m_registrationNumberValue.addKeyListener(this);
      add(m_registrationNumberValue, gc);

      gc.gridy = 7;
      m_trackingIDValue = new RFIDWandTextField();
      m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
      m_trackingIDValue.addKeyListener(this);
      add(m_trackingIDValue, gc);

      gc.gridy = 8;
      m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
      m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
      m_countryValue.addKeyListener(this);
      // Country and breeder also report action events, so picking an entry from the auto-complete
      // fires an editor change as typing does.
      m_countryValue.addActionListener(this);
      add(m_countryValue, gc);

      gc.gridy = 9;
      m_breederValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
      m_breederValue.addActionListener(this);
      m_breederValue.addKeyListener(this);
      add(m_breederValue, gc);

      m_listeners = new Vector(5, 3);

      // Starts with a blank CanineAnimal so m_entity and every field hold values before a caller
      // supplies a real entity.
      setEntity(new CanineAnimal());

      // The singleton data model holds a reference to this panel from here until cleanUI removes
      // it.
      RanchManagerDataModel.getInstance().addEntityChangeListener(this);
   }// end constructor


   public void cleanUI()
   {
      m_displayIdValue.removeKeyListener(this);
      m_preTitlesValue.removeKeyListener(this);
      m_nameValue.removeKeyListener(this);
      m_postTitlesValue.removeKeyListener(this);
      m_brisketTagValue.removeKeyListener(this);
      m_tattooValue.removeKeyListener(this);
      m_registrationNumberValue.removeKeyListener(this);
      m_trackingIDValue.removeKeyListener(this);
      m_countryValue.removeKeyListener(this);
      m_countryValue.removeActionListener(this);
      m_breederValue.removeActionListener(this);
      m_breederValue.removeKeyListener(this);

      // Clears the text of six fields before removeAll takes all child components off the panel.
      m_brisketTagValue.clear();
      m_displayIdValue.clear();
      m_nameValue.clear();
      m_registrationNumberValue.clear();
      m_tattooValue.clear();
      m_breederValue.clear();

      RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

      removeAll();
   }// end cleanUI


   public void reset()
   {
      // Puts keyboard focus on the display ID field, the first field of the form.
      m_displayIdValue.requestFocus();
      m_displayIdValue.setRequestFocusEnabled(true);
   }// end reset


   public void setEntity(CanineAnimal entity)
   {
      m_entity = entity;

      m_displayIdValue.setText(m_entity.getDisplayName());
      m_preTitlesValue.setText(m_entity.getPreTitles());
      m_nameValue.setText(m_entity.getName());
      m_postTitlesValue.setText(m_entity.getPostTitles());
      m_brisketTagValue.setText(m_entity.getBrisketTag());
      m_tattooValue.setText(m_entity.getTattoo());
      // Assumes the entity's purebred data is not null.
      m_registrationNumberValue.setText(m_entity.getPurebredData().getRegistrationNumber());

      Owner breeder = m_entity.getBreeder();
      if (breeder != null)
      {
         m_breederValue.setText(m_entity.getBreeder().getDisplayName());
      } /* end if */
      else
      {
         // With no breeder, the field shows the localized unknown text. saveEntity will not offer
         // to create an owner with that name, so the breeder id stays "-1".
         m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
      }

      RanchManagerApplication.getApplicationFrame().getCurrentYear();

      m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));

      AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();

      // An existing ID record is shown but cannot be edited: the tracking field becomes
      // non-editable and disabled, and so does the country field. Without a record, both are
      // cleared and enabled so a new ID can be entered.
      if (idRecord != null)
      {
         m_trackingIDValue.setText(idRecord.getID());
         m_countryValue.setText(idRecord.getCountry());

         m_trackingIDValue.setOpaque(false);
         m_trackingIDValue.setEditable(false);
         m_trackingIDValue.setEnabled(false);
         m_countryValue.setEnabled(false);
         m_trackingIDValue.setForeground(Color.black);
      } /* end if */
      else
      {
         m_trackingIDValue.setText("");
         m_countryValue.setText("");

         m_trackingIDValue.setEditable(true);
         m_trackingIDValue.setOpaque(true);
         m_trackingIDValue.setEnabled(true);
         m_countryValue.setEnabled(true);
      }// end if
   }// end setEntity


   /**
    * saveEntity does not store the tracking ID or the country, so callers read them through these
    * two getters.
    */
   public String getTrackingID()
   {
      return (m_trackingIDValue.getText());
   }// end getTrackingID


   public String getTrackingCountry()
   {
      return (m_countryValue.getText());
   }// end getTrackingCountry


   /**
    * Returns false when the user declines the quick-add or adding the owner throws. The earlier
    * setters have already run by then, so the entity is partly updated.
    */
   public boolean saveEntity()
   {
      m_entity.setDisplayName(m_displayIdValue.getText());
      m_entity.setPreTitles(m_preTitlesValue.getText());
      m_entity.setName(m_nameValue.getText());
      m_entity.setPostTitles(m_postTitlesValue.getText());
      m_entity.setBrisketTag(m_brisketTagValue.getText());
      m_entity.setTattoo(m_tattooValue.getText());

      // The number is written, and the purebred change pushed, only when the text differs. For
      // example, "AB12" against "AB12" pushes nothing.
      if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText()))
      {
         m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
         m_entity.pushPurebredDataChange(true);
      } /* end if */

      // "-1" means no breeder; lookupIDByEntity returns the same sentinel when no owner has the
      // name.
      String breederId = "-1";
      Owner breeder = null;

      // The field text is trimmed before use, so both the name lookup and any new owner name are
      // free of surrounding spaces.
      m_breederValue.setText(m_breederValue.getText().trim());

      boolean addNewBreeder = false;
      // A row chosen from the auto-complete list takes precedence; otherwise the typed name is
      // resolved.
      if (m_breederValue.getCurrentlySelectedRow() != null)
      {
         breederId = (((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId);
      } /* end if */ else
      {
         String newOwner = m_breederValue.getText();

         // A temporary Owner that carries only the name, used for the lookup by entity.
         Owner lookupOwner = new Owner();
         lookupOwner.setName(newOwner);
         lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));

         if (!lookupOwner.getUniqueId().equals("-1"))
         {
            breeder = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());

            breederId = breeder.getUniqueId();
         } /* end if */ else if ((newOwner != null) &&
                               (!newOwner.trim().equals("")) &&
                               (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
         {
            if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != JOptionPane.YES_OPTION)
            {
               // Returns before setBreeder, so the entity's breeder is left as it was.
               return (false);
            } /* end if */
            else
            {
               breeder = new Owner();
               breeder.setName(newOwner);
               // The new id comes from the owner category's sequence; the owner itself is stored
               // only in the try block below.
               String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
               breederId = nextID;
               breeder.setUniqueId(nextID);
               addNewBreeder = true;
            }// end if
         }// end if
      }// end if

      try
      {
         if (breeder != null)
         {
            if (addNewBreeder)
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
               // The model is rebuilt after the add so the new owner appears in the breeder
               // choices.
               m_breederValue.setModel(new OwnerTableModel());
            }// end if

            m_breederValue.setText(breeder.getDisplayName());
         }// end if
      }// end try
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         return (false);
      }// end catch

      // Stores only the id string, which is "-1" when no breeder was resolved.
      m_entity.setBreeder(breederId);

      return (true);
   }// end saveEntity


   /**
    * Triggered by action events from the country and breeder fields.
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
   }// end actionPerformed


   public void keyPressed(KeyEvent event)
   {
   }// end keyPressed


   public void keyReleased(KeyEvent event)
   {
      // Filtered keys do not count as edits.
      if (RanchCalculator.filterKey(event))
      {
         return;
      }// end if

      try
      {
         fireEditorChangedEvent();
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }// end keyReleased


   public void keyTyped(KeyEvent event)
   {
   }// end keyTyped


   /**
    * Handle change of owner
    */
   public void editorChanged(EditorChangeEvent event)
   {
      // Only events from an OwnerPanel are handled; for those the tattoo label gets a suffix from
      // that owner's tattoo location.
      try
      {
         // Events from any other source are ignored and the label is left unchanged.
         if (event.getSource() instanceof OwnerPanel)
         {
            String ownerId = ((OwnerPanel) event.getSource()).getOwner();

            Owner owner = null;
            // "-1" from the owner panel means no owner, which leads to the plain label below.
            if (!ownerId.equals("-1"))
            {
               owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
            } /* end if */

            if (owner != null)
            {
               // The short location string is appended after a space, e.g. the tattoo label
               // followed by " " and the short form of the owner's tattoo location.
               String idLocation = " " + UIConstants.loadIdentificationShortString(owner.getTattooLocation());

               m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL") + idLocation);
            } /* end if */
            else
            {
               m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));
            } /* end else */
         } /* end if */
      } /* end try */
      catch (Throwable exc)
      {
         // On failure the name field is re-enabled before the error is shown.
         m_nameValue.setEnabled(true);
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      } /* end catch */
   } /* end editorChanged */

   /**
    * Any owner update rebuilds the breeder list. The selected id is read first, because setModel
    * replaces the model that supplies the selected row. If no row was selected, even when text had
    * been typed, the field is cleared.
    */
   public void entityUpdated(EntityChangeEvent event)
   {
      try
      {
         if (event.getEntity() instanceof Owner)
         {
            String breederId = "-1";
            if (m_breederValue.getCurrentlySelectedRow() != null)
            {
               breederId = (((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId);
            } /* end if */
            m_breederValue.setModel(new OwnerTableModel());
            if (!breederId.equals("-1"))
            {
               Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
               m_breederValue.setText(ownerEntity.getDisplayName());
            }
            else
            {
               m_breederValue.setText("");
            }
         } /* end if */
      } /* end try */
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      } /* end catch */
   }// end entityUpdated

   /**
    * Handles owner deletion the same way as an update: it records the selection, rebuilds the
    * model, then restores or clears the text.
    */
   public void entityDeleted(EntityChangeEvent event)
   {
      try
      {
         if (event.getEntity() instanceof Owner)
         {
            String breederId = "-1";
            if (m_breederValue.getCurrentlySelectedRow() != null)
            {
               breederId = (((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId);
            } /* end if */
            m_breederValue.setModel(new OwnerTableModel());
            if (!breederId.equals("-1"))
            {
               Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
               m_breederValue.setText(ownerEntity.getDisplayName());
            }
            else
            {
               m_breederValue.setText("");
            }
         } /* end if */
      } /* end try */
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      } /* end catch */
   }// end entityDeleted

   /**
    * Handles owner creation the same way, so a newly created owner can be offered in the breeder
    * list.
    */
   public void entityCreated(EntityChangeEvent event)
   {
      try
      {
         if (event.getEntity() instanceof Owner)
         {
            String breederId = "-1";
            if (m_breederValue.getCurrentlySelectedRow() != null)
            {
               breederId = (((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId);
            } /* end if */
            m_breederValue.setModel(new OwnerTableModel());
            if (!breederId.equals("-1"))
            {
               Owner ownerEntity = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
               m_breederValue.setText(ownerEntity.getDisplayName());
            }
            else
            {
               m_breederValue.setText("");
            }
         } /* end if */
      } /* end try */
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      } /* end catch */
   }// end entityCreated


   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.add(listener);
   }// end addEditorChangeListener


   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
   }// end removeEditorChangeListener


   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent event = new EditorChangeEvent(this);
      // Listeners are called in the order they were added, and a duplicate registration means a
      // duplicate call.
      for (int idx = 0; idx < m_listeners.size(); idx++)
      {
         ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
      }// end for
   }// end fireEditorChangedEvent

   private SelectAllTextField m_displayIdValue = null;

   private SelectAllTextField m_nameValue = null;

   private SelectAllTextField m_preTitlesValue = null;

   private SelectAllTextField m_postTitlesValue = null;

   private SelectAllTextField m_brisketTagValue = null;

   private SelectAllTextField m_tattooValue = null;

   private SelectAllTextField m_registrationNumberValue = null;

   private RFIDWandTextField m_trackingIDValue = null;

   private AutoCompleteTextField m_countryValue = null;

   private AutoCompleteTextField m_breederValue = null;

   /**
    * Its text is the tattoo label plus an optional location suffix set by editorChanged.
    */
   private JLabel m_tattooLabel = null;

   /**
    * Created in the constructor before setEntity runs.
    */
   private Vector m_listeners = null;

   /**
    * The entity that saveEntity writes to; it is replaced on each setEntity call.
    */
   private CanineAnimal m_entity = null;
}
