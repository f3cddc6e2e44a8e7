package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.goat.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class is responsible for soliciting information from the user about artificially
 * inseminating one or more animals.
 */
public class AIAnimalDialog extends JDialog
   {
   /**
    * This method creates a new instance of this class
    * 
    * @param earliestDate A Date value specifying the earliest date that the AI event could
    * have occurred
    */
   public AIAnimalDialog(Date earliestDate)
      {
      // The dialog is modal and shown from the constructor, so the constructor does not return
      // until OK or Cancel has closed it; callers read isCancelled() and getAIInfo() right after
      // construction.
      super(RanchManagerApplication.getApplicationFrame());
      m_earliestDate = earliestDate;

      Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

      getContentPane().setLayout(new BorderLayout());

      if (RanchManagerApplication.isWindows())
         setSize(UIHelper.getScaledDimension(400, 350));
      else
         setSize(UIHelper.getScaledDimension(400, 350));

      // Centres the dialog on the application frame. This uses getSize(), so setSize must come
      // first or the offset would be computed from a zero size.
      setLocation(parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2),
                  parentLoc.y + (parentSize.height / 2) - (this.getSize().height / 2));

      this.setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));

      m_aiAnimalPanel = new AIAnimalPanel();
      getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);

      setModal(true);
      // Blocks here because the dialog is modal. Any field the actions use must be assigned before
      // this call.
      show();

      }

   /**
    * This method returns true if the user cancelled their changes
    * 
    * @return True if the user cancelled their changes
    */
   public boolean isCancelled()
      {
      // Stays true unless OK passes every check, so closing the window any other way counts as a
      // cancel.
      return m_cancelled;
      }

   /**
    * This method returns the AIAnimalEvent object that was created based on the user
    * selections.
    * 
    * @return A AIAnimalEvent object
    */
   public AIAnimalEvent getAIInfo()
      {
      // Null until OK is pressed. If OK fails validation, this holds a half-filled event, so check
      // isCancelled() first.
      return m_aiInfo;
      }

   /**
    * This class is responsible for defining the panel that is responsible for soliciting
    * information from the user regarding a AI event for an animal.
    */
   public class AIAnimalPanel extends JPanel
      {
      /**
       * This method creates a new instance of this class
       */
      public AIAnimalPanel()
         {
         setLayout(new RanchManagerGridBagLayout());

         // Description information
         m_notesValue = new JTextArea();
         m_notesValue.setLineWrap(true);
         m_notesValue.setWrapStyleWord(true);
         m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
         JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

         TitleBorderPanel descriptionPanel = new TitleBorderPanel(
               UIConstants.loadString("S_AI_NOTES_TITLE"));
         descriptionPanel.setLayout(new RanchManagerGridBagLayout());
         GridBagConstraints gc = new GridBagConstraints();

         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1.0d;
         gc.weighty = 1.0d;
         descriptionPanel.add(notesScrollPanel, gc);

         // AI information
         gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.anchor = GridBagConstraints.WEST;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(5, 5, 5, 5);

         JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
         aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
         add(aiDateLabel, gc);

         gc.gridy = 1;
         gc.insets = new RMInsets(0, 5, 5, 5);

         JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
         sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(sireLabel, Font.BOLD, true);
         add(sireLabel, gc);

         gc.gridy = 2;

         JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),
               SwingConstants.LEFT);
         add(aiCostLabel, gc);

         gc.gridy = 3;

         JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
               SwingConstants.LEFT);
         costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
         add(costOwnerLabel, gc);

         gc.gridx = 1;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         gc.gridwidth = 3;
         gc.anchor = GridBagConstraints.EAST;
         gc.insets = new RMInsets(5, 0, 5, 5);

         m_aiDateValue = new DateEntryField();
         // Defaults the AI date to today. Calendar months are zero-based, so the month is shifted
         // by one, for example January 0 becomes 1.
         Date selectedDate = new Date();
         GregorianCalendar today = new GregorianCalendar();
         selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
         selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
         selectedDate.setYear(today.get(Calendar.YEAR));
         m_aiDateValue.setDate(selectedDate);
         add(m_aiDateValue, gc);

         gc.gridy = 1;
         gc.gridwidth = 3;
         gc.insets = new RMInsets(0, 0, 5, 5);

         m_sireValue = new AutoCompleteTextField(1,
               new SireTableModel(false));
         RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(
               NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));

         JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
         GridBagConstraints panelGC = new GridBagConstraints();
         panelGC.gridx = 0;
         panelGC.gridy = 0;
         panelGC.weightx = 1.0;
         panelGC.fill = GridBagConstraints.HORIZONTAL;
         panelGC.insets = new RMInsets(0, 0, 0, 2);
         sirePanel.add(m_sireValue, panelGC);

         panelGC.gridx = 1;
         panelGC.weightx = 0.0;
         panelGC.fill = GridBagConstraints.NONE;
         panelGC.insets = new RMInsets(0, 2, 0, 0);
         sirePanel.add(newSireButton, panelGC);

         add(sirePanel, gc);

         gc.gridy = 2;
         m_aiCostValue = new NumberEntryTextField(10);
         add(m_aiCostValue, gc);

         gc.gridy = 3;
         // Owner id "0" is loaded as the default cost owner. Its display name is put in the field,
         // so a cost owner is already chosen unless the user edits it.
         Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
               .retrieveDataCategory("OwnerCategory").loadEntity("0");
         m_costOwnerValue = new AutoCompleteTextField(1,
               new ManagedOwnerTableModel());
         m_costOwnerValue.setText(productOwner.getDisplayName());
         add(m_costOwnerValue, gc);

         // Put in description panel
         gc.gridx = 0;
         gc.gridy = 4;
         gc.gridwidth = 4;
         gc.fill = GridBagConstraints.BOTH;
         gc.weighty = 1.0;
         gc.insets = new RMInsets(0, 5, 5, 5);
         add(descriptionPanel, gc);

         // OK and Cancel buttons
         m_okAction = new OkAction();
         JButton okButton = new JButton(m_okAction);
         m_okButton = okButton;

         m_cancelAction = new CancelAction();
         JButton cancelButton = new JButton(m_cancelAction);
         m_cancelButton = cancelButton;

         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(okButton);
         buttonPanel.add(cancelButton);

         gc.gridx = 3;
         gc.gridy = 5;
         gc.gridwidth = 1;
         gc.weighty = 0.0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(0, 2, 2, 0);
         gc.anchor = GridBagConstraints.SOUTHEAST;
         add(buttonPanel, gc);

         }

      /**
       * This method lays out the panel and sets the initial focus once it is visible.
       */
      public void doLayout()
         {
         super.doLayout();

         // Gotta make sure that the focus is set properly
         if (isVisible())
            m_aiDateValue.requestFocus();
         }

      }

   /**
    * This method cleans up all of the panels and buttons in the dialog.
    */

   public void clear()
      {
      // Detaches the components and the OK/Cancel listeners after the dialog closes, so the dialog
      // and its fields are no longer held through the action objects.
      this.removeAll();
      m_aiAnimalPanel.removeAll();
      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
      }

   /**
    * This class is responsible for orchestrating the creation of the new AIAnimalEvent
    * object based on the users selections made in the dialog window.
    */
   public class OkAction extends AbstractAction
      {
      /**
       * This constructor creates a new instance of this class
       */
      public OkAction()
         {
         super(UIMainConstants.loadString("S_OK"));
         }

      /**
       * This method is called when the user clicks the OK button on the dialog window
       */
      public void actionPerformed(ActionEvent event)
         {
         try
            {
            m_aiInfo = new AIAnimalEvent();
            m_aiInfo.setEventDate(m_aiDateValue.getDate());
            m_aiInfo.setDescription(m_notesValue.getText());
            m_aiInfo.setAICost(m_aiCostValue.getText());
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
            // "-1" marks the absence of a cost owner, which the check further down rejects.
            m_aiInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

            // "-1" stands for "no sire chosen" until a row in the sire field is selected. The sire
            // check below tests for this value.
            String sireId = "-1";
            GoatAnimal sire = null;
            if (m_sireValue.getCurrentlySelectedRow() != null)
               {
               sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
               }

            m_aiInfo.setSire(sireId);

            // Checks run in this order: date present, date valid, not before the earliest date,
            // sire chosen, cost owner chosen. Only the first failure is reported, and the dialog
            // stays open so the user can correct it.
            if (m_aiInfo.getEventDate().getYear() <= 0)
               {
               RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                     UIConstants.loadString("E_AI_DATE_REQUIRED"));
               return;
               }
            else if (!RanchCalculator.isDateValid(m_aiInfo.getEventDate()))
               {
               RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                     UIConstants.loadString("E_AI_DATE_INVALID"));
               return;
               }

            // m_earliestDate is the latest birth date among the selected animals, so no animal can
            // be inseminated before it was born.
            if (m_aiInfo.getEventDate().isBefore(m_earliestDate))
               {
               RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                     UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                           RanchCalculator.getDateString(m_earliestDate)));
               return;
               }

            if (sireId.equals("-1"))
               {
               RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                     UIConstants.loadString("E_SIRE_REQUIRED"));
               return;
               }
            else if (selection == null || selection.entityId.equals("-1"))
               {
               RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                     UIConstants.loadString("E_COST_OWNER_REQUIRED"));
               return;
               }

            // Cleared only after every check passes. This is the one path that reports the dialog
            // as not cancelled.
            m_cancelled = false;
            setVisible(false);
            clear();
            AIAnimalDialog.this.dispose();
            }
         catch (Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
         }

      }

   /**
    * This class is responsible for handling the cancel button for this dialog.
    */
   public class CancelAction extends AbstractAction
      {
      /**
       * This method creates a new instance of this class
       */
      public CancelAction()
         {
         super(UIMainConstants.loadString("S_CANCEL"));
         }

      /**
       * This method is called when the user clicks the cancel button on the dialog
       */
      public void actionPerformed(ActionEvent event)
         {
         try
            {
            m_cancelled = true;
            setVisible(false);
            clear();
            AIAnimalDialog.this.dispose();
            }
         catch (Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
         }

      }

   /**
    * This action is responsible for handling the creation of a new animal entry for one of
    * the auto-complete tables.
    */
   public class NewAction extends AbstractAction
      {
      /**
       * This constant identifies that the sire table should be used
       */
      public static final int SIRE = 0;

      /**
       * This constant identifies that the dam table should be used
       */
      public static final int DAM = 1;

      /**
       * This constant identifies that the surrogate dam table should be used
       */
      public static final int SURROGATE_DAM = 2;

      /**
       * This method constructs a new instance of this class
       * 
       * @param fieldValueType An integer indicating which table should be used.
       * @param tipText The tool tip text for the action
       */
      public NewAction(int fieldValueType, String tipText)
         {
         super("", UIMainConstants.loadImage("I_NEW"));
         putValue(SHORT_DESCRIPTION, tipText);
         m_fieldValueType = fieldValueType;
         }

      /**
       * This method is called when the user invokes this operation
       */
      public void actionPerformed(ActionEvent event)
         {
         try
            {
            // 0 asks AnimalDirectEnterDialog for a male animal and 1 for a female. Every type
            // other than SIRE is treated as female.
            int gender = 0;

            if (m_fieldValueType != SIRE)
               {
               gender = 1;
               }

            AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);

            if (!dialog.isCancelled())
               {
               // Repaints the frame before switching to the wait cursor, so the area the closed
               // dialog covered is redrawn during the save.
               RanchManagerApplication.getApplicationFrame().paintAll(
                     RanchManagerApplication.getApplicationFrame().getGraphics());
               RanchManagerApplication.getApplicationFrame().setCursor(
                     new Cursor(Cursor.WAIT_CURSOR));
               GoatAnimal animal = dialog.getAnimal();
               // The new animal takes the next id from the goat category's sequence before it is
               // added, so it has a unique id when it is stored.
               String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory(
                     "GoatAnimalCategory").getNextSequenceNumber();
               animal.setUniqueId(uniqueId);
               RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addEntity(
                     animal);

               if (m_fieldValueType == SIRE)
                  {
                  // The sire model is rebuilt so the new animal can be chosen, then its name is
                  // entered as the current text.
                  m_sireValue.setModel(new SireTableModel(false));
                  m_sireValue.setText(animal.getUniqueDisplayName());
                  }

               RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
               }
            }
         catch (Throwable exc)
            {
            // The cursor is reset here as well, so a failure part way through does not leave the
            // frame showing the wait cursor.
            RanchManagerApplication.getApplicationFrame().setCursor(
                  new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }

         }

      /**
       * This field indicates which table should be displayed
       */
      private int m_fieldValueType;

      }

   private boolean m_cancelled = true;

   private DateEntryField m_aiDateValue = null;

   private AutoCompleteTextField m_sireValue = null;

   private NumberEntryTextField m_aiCostValue = null;

   private AutoCompleteTextField m_costOwnerValue = null;

   private JTextArea m_notesValue = null;

   private AIAnimalEvent m_aiInfo = null;

   private JButton m_okButton = null;

   private JButton m_cancelButton = null;

   private OkAction m_okAction = null;

   private CancelAction m_cancelAction = null;

   private AIAnimalPanel m_aiAnimalPanel = null;

   private Date m_earliestDate = null;

   }
