package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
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
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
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
 * Dialog used to get information needed to perform a parasite test
 * on animals.
 */
public class ParasiteTestsDialog extends JDialog {

/**
 * Constructor for a parasite tests dialog.
 */
public ParasiteTestsDialog(Date testEventsFrom) {
   super(RanchManagerApplication.getApplicationFrame());
   m_earliestDate = testEventsFrom;
   
   Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
   Point     parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();
   getContentPane().setLayout(new BorderLayout());
   setSize(UIHelper.getScaledDimension(500, 450));
   // Centres the dialog on the application frame, using the dialog's scaled 500x450 size.
   setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,parentLoc.y + parentSize.height/2 - getSize().height/2);
   setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE"));
   
   // Create the treat animal UI
   m_treatAnimalPanel = new TreatAnimalPanel();
   getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);
   
   // Display the dialog
   setModal(true);
   // setModal comes before show, so show blocks the caller until OK or Cancel disposes the dialog.
   show();
}

/**
 * Was the dialog cancelled?
 * @return True is the dialog was canceled, false otherwise.
 */
public boolean isCancelled() {
   // Starts as true, so closing the window any way other than OK counts as a cancel.
   return m_cancelled;
}

/**
 * Get the parasite test information to apply to all goats.
 * @return The parasite tests information, null if no data is available.
 */
public ParasiteTestsEvent getTreatmentInfo() {
   // Stays null until OK is pressed, and is also kept if OK fails validation. Check isCancelled
   // before using it.
   return m_testInfo;
}

/**
 * Panel holding the parasite test entry UI.
 */
public class TreatAnimalPanel extends JPanel {
   /**
    * Create a treat animal panel UI.
    */
   public TreatAnimalPanel() {
      super();
      setLayout(new RanchManagerGridBagLayout());
      
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
      
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);
      
      // Add the field labels
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 5, 5, 5);

      JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
      // The test date and cost owner labels are drawn in the required-field colour and in bold.
      // These two fields are the ones OkAction insists on.
      treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
      add(treatDateLabel, gc);
      
      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), SwingConstants.LEFT);
      add(treatForLabel, gc);
      
      gc.gridy = 2;
      JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), SwingConstants.LEFT);
      add(treatWithLabel, gc);
      
      // Row 3 is skipped, so a gap of one grid row separates the fecal egg count from the test
      // cost.
      gc.gridy = 4;
      JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
      add(treatmentCostLabel, gc);
      
      gc.gridy = 5;      
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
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
      
      m_testDateValue = new DateEntryField();
      // Fills in today's date. Calendar months start at zero, so one is added; for example, MONTH
      // 0 is stored as month 1.
      Date tDate = new Date();
      GregorianCalendar tGcDate = new GregorianCalendar();
      tDate.setDay(tGcDate.get(Calendar.DAY_OF_MONTH));
      tDate.setMonth(tGcDate.get(Calendar.MONTH) + 1);
      tDate.setYear(tGcDate.get(Calendar.YEAR));
      m_testDateValue.setDate(tDate);

      add(m_testDateValue, gc);
   
      gc.gridy = 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_famachaScoreValue = new NumberEntryTextField(10);
      add(m_famachaScoreValue, gc);
   
      gc.gridy = 2;
      m_fecalEggCountValue = new NumberEntryTextField(10);
      add(m_fecalEggCountValue, gc);
   
      gc.gridy = 4;
      m_testCostValue = new NumberEntryTextField(10);
      add(m_testCostValue, gc);
      
      gc.gridy = 5;
      // Fills the cost owner with the display name of the owner whose id is "0".
      Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);
      
      gc.gridx = 0;
      gc.gridy = 6;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(5, 5, 5, 5);
      this.add(descriptionPanel, gc);
      
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;
      
      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;
      
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // Column 3 matches the gridwidth of 3 used by the value fields in columns 1 to 3, so the
      // buttons line up with their right edge.
      gc.gridx = 3;
      gc.gridy = 7;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
   }

   /**
    * Make sure the test date field is in focus.
    */
   public void doLayout() {
      super.doLayout();
      // Focus is requested only while the panel is visible, because doLayout also runs before the
      // dialog is shown.
      if (isVisible()) {
         // give the test date field initial focus
         m_testDateValue.requestFocus();
      }
   }
   
}

/**
 * Clear all instance data, reset references to objects.
 */
public void clear() {
   // Removes the components and detaches both listeners so the disposed dialog keeps no references
   // through its buttons.
   removeAll();
   m_treatAnimalPanel.removeAll();
   m_okButton.removeActionListener(m_okAction);
   m_cancelButton.removeActionListener(m_cancelAction);
}

/**
 * OK action validates the entered test data and closes the dialog.
 */
public class OkAction extends AbstractAction {
   /**
    * Create the OK action button.
    */
   public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
   }
   
   /**
    * When activated, get the data and return to class so events for animals can be processed.
    */
   public void actionPerformed(ActionEvent ae) {
      try {
         // A new event is built on every press, so a failed attempt leaves no stale values behind.
         m_testInfo = new ParasiteTestsEvent();
         m_testInfo.setEventDate(m_testDateValue.getDate());
         m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
         m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
         m_testInfo.setDescription(m_notesValue.getText());
         m_testInfo.setTestCost(m_testCostValue.getText());
         EntityItem ownerItem = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
         // "-1" marks that no owner was chosen. The validation below rejects it together with
         // null.
         m_testInfo.setCostOwner(ownerItem==null ? "-1" : ownerItem.entityId);
         
         // Checks are made in order, and only the first failure is reported. The order is: date
         // present (year above zero), date valid, date not before the latest birth date, owner
         // chosen.
         if (!(m_testInfo.getEventDate().getYear() > 0)) {
            RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_REQUIRED"));
         } else if (!RanchCalculator.isDateValid(m_testInfo.getEventDate())) {
            RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_INVALID"));
         } else if (m_testInfo.getEventDate().isBefore(m_earliestDate)) {
            RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
         } else if ((ownerItem == null) || (ownerItem.entityId.equals("-1"))) {
            RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
         } else {
            // The cancelled flag is cleared only after every check passes, and the dialog stays
            // open after any failure so the user can correct it.
            m_cancelled = false;
            setVisible(false);
            clear();
         
            // Close down and return
            dispose();
         }
      } catch (Throwable t) {
         RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
   }
}

/**
 * Cancel action closes the dialog without applying any test data.
 */
public class CancelAction extends AbstractAction {
   /**
    * Create the Cancel action button.
    */
   public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
   }

   /**
    * Flag the dialog as cancelled. Clear values and hide dialog.
    */
   public void actionPerformed(ActionEvent ae) {
      try {
         m_cancelled = true;
         setVisible(false);
         clear();
      
         // Close down and return
         dispose();
      } catch (Throwable t) {
         RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
   }
   
}

/** Was dialog cancelled? */
private boolean m_cancelled = true;

/** Test date value */
private DateEntryField m_testDateValue = null;

/** Famacha score value */
private NumberEntryTextField m_famachaScoreValue = null;

/** Fecal egg count value */
private NumberEntryTextField m_fecalEggCountValue = null;

/** Test cost value */
private NumberEntryTextField m_testCostValue = null;

/** Cost owner value */
private AutoCompleteTextField m_costOwnerValue = null;

/** Notes value */
private JTextArea m_notesValue = null;

/** Data that is entered for the animal events. */
private ParasiteTestsEvent m_testInfo = null;

/** OK Button */
private JButton m_okButton = null;

/** Cancel Button */
private JButton m_cancelButton = null;

/** OK button action */
private OkAction m_okAction = null;

/** Cancel button action */
private CancelAction m_cancelAction = null;

/** Treat Animal Panel */
private TreatAnimalPanel m_treatAnimalPanel = null;

/** Earliest date that a parasite test event can occur */
private Date m_earliestDate = null;

}
