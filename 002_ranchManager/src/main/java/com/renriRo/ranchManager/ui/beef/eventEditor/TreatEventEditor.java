/*
 * Builds and runs a Swing panel that edits one treatment event for a beef animal: a grid of
 * labelled fields for date, treated-for, treated-with, withdrawal period, cost and cost owner,
 * plus a notes area. initializeUI creates the fields and an empty TreatAnimalEvent, setEvent swaps
 * in a given event and copies its values into the fields, and saveEvent validates the fields and
 * writes them back into that same event. Each field's key and action events call
 * fireEventEditorEvent. initializeUI must run before setEvent, saveEvent, reset or cleanUI,
 * because they all use fields that are null until then. setButtonBar must precede
 * initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The UI used to edit the details of a treatment event.
 */
public class TreatEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
/**
 * Handles cleaning the memory up associated with the UI.
 * <p>
 */
     public void cleanUI() {
          // Detaches this editor from every listener added in initializeUI; the notes area only
          // ever got a key listener, so only that is removed for it, and afterwards edits no
          // longer call fireEventEditorEvent.
          m_dateValue.removeKeyListener(this);
          m_dateValue.removeActionListener(this);
          m_treatForValue.removeKeyListener(this);
          m_treatForValue.removeActionListener(this);
          m_treatWithValue.removeKeyListener(this);
          m_treatWithValue.removeActionListener(this);
          m_textValue.removeKeyListener(this);
          m_costOwnerValue.removeKeyListener(this);
          m_costOwnerValue.removeActionListener(this);
          m_treatmentCostValue.removeKeyListener(this);
          m_treatmentCostValue.removeActionListener(this);
          m_withdrawalValue.removeKeyListener(this);
          m_withdrawalValue.removeActionListener(this);

          // Only these five fields are cleared; removeAll then detaches every child, the button
          // bar included, so the panel is empty until initializeUI builds new fields.
          m_dateValue.clear();
          m_treatForValue.clear();
          m_treatWithValue.clear();
          m_costOwnerValue.clear();
          m_withdrawalValue.clear();
          removeAll();
     } // cleanUI

/**
 * Handles laying out the UI completely.
 * <p>
 */
     public void doLayout() {
          // Each layout pass while the panel is showing puts keyboard focus back in the date
          // field; a hidden panel does not request focus.
          super.doLayout();

          if (isVisible()) {
            m_dateValue.requestFocus();
          }
     } // doLayout

    
/**
 * Initializes the user interface for the display.
 * <p>
 */
     public void initializeUI() {
          setLayout(new RanchManagerGridBagLayout());
          GridBagConstraints gc;

          // Starting with an empty event gives saveEvent and getEvent an object to work on even
          // when setEvent is never called.
          m_event = new TreatAnimalEvent();

          // Word-wrapped notes sit in a scroll pane inside a titled panel whose fill BOTH and
          // weights of 1 let the notes grow with the panel.
          m_textValue = new JTextArea();
          m_textValue.setLineWrap(true);
          m_textValue.setWrapStyleWord(true);
          JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
          TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
          descriptionPanel.setLayout(new RanchManagerGridBagLayout());
          gc = new GridBagConstraints();
          gc.gridx = 0;
          gc.gridy = 0;
          gc.fill = GridBagConstraints.BOTH;
          gc.anchor = GridBagConstraints.EAST;
          gc.weightx = 1;
          gc.weighty = 1;
          descriptionPanel.add(notesScrollPanel, gc);

          // Label for the date
          gc = new GridBagConstraints();
          gc.gridx = 0;
          gc.gridy = 0;
          gc.anchor = GridBagConstraints.SOUTHWEST;
          gc.insets = new Insets(5, 5, 0, 5);
          JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
          treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
          UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
          add(treatDateLabel, gc);

           // Label for the treatFor
          gc.gridy = 1;
          gc.insets = new Insets(5, 5, 0, 5);
          JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
          add(treatForLabel, gc);
                    
          // Label for the treatWith
          gc.gridx = 0;
          gc.gridy = 2;
          JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
          add(treatWithLabel, gc);
        
          // Label for the withdrawalPeriod
          gc.gridy = 3;
          JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"));
          add(withdrawalLabel, gc);

          gc.gridy = 4;
          JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), SwingConstants.LEFT);
          add(treatmentCostLabel, gc);

           // Label for the costOwner
          gc.gridy = 5;
          JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
          costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
          UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
          add(costOwnerLabel, gc);

          // Date value
          gc.gridx = 1;
          gc.gridy = 0;
          gc.fill = GridBagConstraints.HORIZONTAL;
          gc.weightx = 1;
          gc.gridwidth = 1;
          gc.insets = new Insets(5, 0, 0, 5);
          m_dateValue = new DateEntryField();

          // Defaults the date to today; Calendar.MONTH counts from zero, so January gives 0 and is
          // stored as month 1.
          Date selectedDate= new Date();
          GregorianCalendar today = new GregorianCalendar();
          selectedDate.setDay(today.get(Calendar.DATE));
          selectedDate.setMonth(today.get(Calendar.MONTH)+1);
          selectedDate.setYear(today.get(Calendar.YEAR));
          m_dateValue.setDate(selectedDate);
          add(m_dateValue, gc);

          // treat for value
          gc.gridy = 1;
          // Rows 1 to 5 span three columns, while the date row spans one, which leaves column 3 of
          // row 0 free for the button bar that initializeButtonBar places there.
          gc.gridwidth = 3;
          gc.insets = new Insets(5, 0, 0, 5);

          // The suggestion lists for both treatment fields come from the beef animal presentation
          // details, and saveEvent adds newly typed entries back into these same lists.
          BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
          BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();

          m_treatForValue = new AutoCompleteTextField(1,
                    new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"),
                    presDetails.getList("L_TREAT_FOR")), true);
          add(m_treatForValue, gc);
          
          // treat with value
          gc.gridy = 2;
          m_treatWithValue =  new AutoCompleteTextField(1,
                    new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"),
                    presDetails.getList("L_TREAT_WITH")), true);
          add(m_treatWithValue, gc);

           // withdrawal value
          gc.gridy = 3;
          m_withdrawalValue = new NumberEntryTextField(3);
          add(m_withdrawalValue, gc);

          gc.gridy = 4;
          m_treatmentCostValue = new NumberEntryTextField(10);
          add(m_treatmentCostValue, gc);

          // costOwner value
          gc.gridy = 5;
          // Pre-fills the cost owner with the display name of the owner loaded by id "0";
          // saveEvent checks the selected row of this field, not its text.
          Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
          m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel()); // Use the managed owner model 
          m_costOwnerValue.setText(productOwner.getDisplayName());
          add(m_costOwnerValue, gc);

          // The notes panel takes all four columns of row 6, and weighty 1 gives it the leftover
          // vertical space.
          gc.gridx = 0;
          gc.gridy = 6;
          gc.gridwidth = 4;
          gc.fill = GridBagConstraints.BOTH;
          gc.weighty = 1;
          gc.insets = new Insets(5, 5, 5, 5);
          add(descriptionPanel, gc);

          // This registration list is mirrored in cleanUI; a new field needs entries in both
          // places.
          m_dateValue.addKeyListener(this);
          m_dateValue.addActionListener(this);
          m_treatForValue.addKeyListener(this);
          m_treatForValue.addActionListener(this);
          m_treatWithValue.addKeyListener(this);
          m_treatWithValue.addActionListener(this);
          m_textValue.addKeyListener(this);
          m_costOwnerValue.addKeyListener(this);
          m_costOwnerValue.addActionListener(this);
          m_treatmentCostValue.addKeyListener(this);
          m_treatmentCostValue.addActionListener(this);
          m_withdrawalValue.addKeyListener(this);
          m_withdrawalValue.addActionListener(this);
     } // initializeUI

     /**
      * Only stores the panel; initializeButtonBar adds it, so without this call add would be
      * handed null.
      */
     public void setButtonBar(JPanel buttonBar) {
          m_buttonBar = buttonBar;
     }

     public void initializeButtonBar() {
          // Places the button bar at column 3 of row 0, to the right of the one-column date field.
          GridBagConstraints gc = new GridBagConstraints();
          gc.gridx = 3;
          gc.gridy = 0;
          gc.gridwidth = 1;
          gc.weightx = 1;
          gc.anchor = GridBagConstraints.EAST;
          gc.fill = GridBagConstraints.HORIZONTAL;
          gc.insets = new Insets(2, 5, 2, 0);
          add(m_buttonBar, gc);
     } // initializeButtonBar

     /**
      * The reference stays in m_buttonBar, so initializeButtonBar can add the same panel again
      * later.
      */
     public void clearButtonBar(){
          remove(m_buttonBar);
     } // clearButtonBar

/**
 * Validates the entered values and stores them in the event.
 * <p>
 */
     public boolean saveEvent() {
          try {
            // The owner selection is read once and used both for the required-owner check and for
            // the id stored in the event.
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
               // Ensure the date was entered correctly.
               if (m_dateValue.getDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                    return false;
               } else if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                    return false;
               }

               // If no owner particular item was selected, kick out.
               if ((selection == null) || (selection.entityId.equals("-1"))) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return false;
               }

               // The withdrawal period must parse as an integer after trimming; empty text or
               // "3.5" throws, shows the invalid-period message and returns false before any other
               // value is stored.
               try {
                     m_event.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
               } catch (Throwable exc) {
                     RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
                     return false;
               }

               // Since everything went just that smoothly, put all the data in the event.
               m_event.setEventDate(m_dateValue.getDate());
               m_event.setDescription(m_textValue.getText());
               m_event.setTreatFor(m_treatForValue.getText());
               m_event.setTreatWith(m_treatWithValue.getText());
               m_event.setTreatmentCost(m_treatmentCostValue.getText());
               m_event.setCostOwner((selection == null) ? "-1" : selection.entityId);

               BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
               BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();

               // Typed text that matches no suggestion row is added to the treat-for list so it is
               // offered next time; blank text is skipped, and a missing list is created before
               // the update.
               if ((m_treatForValue.getCurrentlySelectedRow() == null) && !m_treatForValue.getText().trim().equals("")) {
                    SortedVector list = presDetails.getList("L_TREAT_FOR");
                    if (list == null) {
                         list = new SortedVector();
                    }
                    list.addSortedElement(m_treatForValue.getText().trim());
                    presDetails.updateListData("L_TREAT_FOR", list);
               }

               // Same handling as above, for the treat-with suggestions.
               if ((m_treatWithValue.getCurrentlySelectedRow() == null) && !m_treatWithValue.getText().trim().equals("")) {
                    SortedVector list = presDetails.getList("L_TREAT_WITH");
                    if (list == null) {
                         list = new SortedVector();
                    }
                    list.addSortedElement(m_treatWithValue.getText().trim());
                    presDetails.updateListData("L_TREAT_WITH", list);
               }

               // Return all was good
               return true;
          } catch (Throwable exc) {
               RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
               return false;
          }
     } // saveEvent

/**
 * Sets the event being rendered by the UI.
 * <p>
 */
     public void setEvent(AnimalEvent event){
          // The cast throws ClassCastException for any event that is not a TreatAnimalEvent; the
          // stored reference is the caller's object, so a later saveEvent changes it in place.
          m_event = (TreatAnimalEvent) event;

          m_dateValue.setDate(m_event.getEventDate());
          m_textValue.setText(m_event.getDescription());
          m_treatForValue.setText(m_event.getTreatFor());
          m_treatWithValue.setText(m_event.getTreatWith());
          m_treatmentCostValue.setText((m_event.getTreatmentCost()));
          // The integer period is shown as text, so 14 becomes "14"; a missing cost owner shows as
          // empty text.
          m_withdrawalValue.setText((new Integer(m_event.getWithdrawalPeriod())).toString());
          String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
          m_costOwnerValue.setText(costOwner);
     } // setEvent

/**
 * Retrieves the event being rendered by the UI.
 * <p>
 */
     public AnimalEvent getEvent(){
          return m_event;
     } // getEvent

/**
 * Handles a key being pressed over one of the listened to items.
 * <p>
 * @param event The original key event.
 */
    public void keyPressed(KeyEvent event) {}

/**
 * Handles a key being released over one of the listened to items.
 * <p>
 * @param event The original key event.
 */
    public void keyReleased(KeyEvent event) {
        // Ignore keys the calculator filters out
        if (RanchCalculator.filterKey(event)) {
            // Keys that RanchCalculator.filterKey accepts are dropped; every other release calls
            // fireEventEditorEvent.
            return;
        }

        try {
            // Errors from the notification are logged and shown in a dialog instead of being
            // thrown back into Swing's event thread.
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // keyReleased

/**
 * Handles a key being typed over one of the listened to items.
 * <p>
 * @param event The original key event.
 */
    public void keyTyped(KeyEvent event) {}

/**
 * Handles an action being performed on one of the listened to items.
 * <p>
 * @param event The original action event.
 */
    public void actionPerformed(ActionEvent event) {
        try {
            // Unlike keyReleased, actions are not filtered, so every action on a listened field
            // calls fireEventEditorEvent.
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // actionPerformed

    public void reset() {
          // Moves focus to the date field but leaves all entered values as they are.
          m_dateValue.requestFocus();
    }

    /**
     * Each field stays null until initializeUI creates it.
     */
    private DateEntryField m_dateValue = null;
     private AutoCompleteTextField m_treatForValue = null;
     private AutoCompleteTextField m_treatWithValue = null;
     private NumberEntryTextField m_treatmentCostValue = null;
     private NumberEntryTextField m_withdrawalValue = null;
     private AutoCompleteTextField m_costOwnerValue = null;
     private JTextArea m_textValue = null;
     /**
      * The event that setEvent replaces, saveEvent writes into and getEvent returns.
      */
     private TreatAnimalEvent m_event = null;
    /**
     * Protected so subclasses can reach the panel that initializeButtonBar adds and clearButtonBar
     * removes.
     */
    protected JPanel m_buttonBar = null;
}
