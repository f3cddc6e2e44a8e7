/*
 * Shows a modal dialog for recording one treatment of an equine animal and hands the result back
 * to whoever opened it. The constructor builds the panel and calls show(), which blocks until the
 * dialog is hidden, so the caller reads isCancelled() and getTreatmentInfo() once the constructor
 * returns. OkAction reads the form into a TreatAnimalEvent and checks the withdrawal period, date,
 * earliest date and cost owner. It stores any new treat-for or treat-with text in the shared
 * presentation lists, then closes the dialog. CancelAction only marks the dialog cancelled and
 * closes it.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager;
import com.renriRo.ranchManager.data.equine.TreatAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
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

public class TreatAnimalDialog
    extends JDialog
{
    
    /**
     * Because the dialog is made modal and shown here, this constructor does not return until OK
     * or Cancel hides the dialog, or the window is closed. earliestDate is the lowest treatment
     * date OkAction accepts.
     */
    public TreatAnimalDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());
        
        m_earliestDate = earliestDate;
        
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout()); 

        this.setSize(UIHelper.getScaledDimension(500,450));
        // Centers the dialog on the application frame. For example, a frame at (100,100) sized
        // 1000x800 and a dialog sized 500x450 gives x = 100 + 500 - 250 = 350 and y = 100 + 400 -
        // 225 = 275.
        this.setLocation(parentLoc.x + (parentSize.width/2) - (this.getSize().width/2),
                                       parentLoc.y + (parentSize.height/2) - (this.getSize().height/2));

        this.setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

        m_treatAnimalPanel = new TreatAnimalPanel();
        getContentPane().add(m_treatAnimalPanel,"Center");    
        
        // Modality must be set before show(), so that show() blocks and the caller sees the final
        // state.
        this.setModal(true);
        show();
    }
    
    public boolean isCancelled()
    {
        return m_cancelled;
    }
    
    /**
     * Built only when OK is pressed, before validation. It can therefore be non-null even when
     * isCancelled() returns true after a failed OK followed by Cancel, so check isCancelled()
     * first.
     */
    public com.renriRo.ranchManager.data.equine.TreatAnimalEvent getTreatmentInfo()
    {
        return m_treatmentInfo;
    }
    
    /**
     * Lays out a grid with labels in column 0 for rows 0 to 5 and the matching entry fields in
     * column 1, each spanning three columns. The notes area fills row 6 across all four columns,
     * and the OK/Cancel buttons sit in column 3 of row 7.
     */
    public class TreatAnimalPanel
        extends JPanel
    {
        public TreatAnimalPanel()
        {
            this.setLayout(new RanchManagerGridBagLayout());
            
            //first the notes
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            
            // Wrapping the text area in a scroll pane lets long notes scroll instead of growing
            // the layout.
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add(notesScrollPanel,gc);
            
            //now the data fields.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5,5,5,5);
            // The date
            JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
            // The date and cost owner labels get the required-field color and bold font because
            // OkAction rejects the form when either is missing.
            treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
            this.add(treatDateLabel,gc);
            
            // The treat For
            gc.gridy = 1;
            gc.insets = new RMInsets(0,5,5,5);
           
            JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"),SwingConstants.LEFT);
            this.add(treatForLabel,gc);
            
            //The treat with
            gc.gridy = 2;
            JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"),SwingConstants.LEFT);
            this.add(treatWithLabel,gc);
            
             //The withdrawal period
            gc.gridy = 3;
            JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"),SwingConstants.LEFT);
            this.add(withdrawalLabel,gc);
            
            //The cost
            gc.gridy = 4;
            JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"),SwingConstants.LEFT);
            this.add(treatmentCostLabel,gc);
            
            //the cost owner
            gc.gridy = 5;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            this.add(costOwnerLabel,gc);
            
            
            
            // now the entry fields
            
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5,0,5,5);
 
            m_treatDateValue = new DateEntryField();
            //set the date to today
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            // month as 1 based
            selectedDate.setMonth(today.get(Calendar.MONTH)+1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_treatDateValue.setDate(selectedDate);
            
            this.add(m_treatDateValue,gc);
            
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0,0,5,5);
            // The suggestion lists come from the equine category's presentation details. OkAction
            // writes back to these same lists when the user types a new entry.
            EquineAnimalTypeManager typeManager = (EquineAnimalTypeManager)
                                RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
            EquineAnimalPresentationDetails presDetails = (EquineAnimalPresentationDetails)typeManager.getPresentationDetails();
            m_treatForValue = new AutoCompleteTextField(1,
                                                        new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"),
                                                        presDetails.getList("L_TREAT_FOR")),
                                                        true);
            this.add(m_treatForValue,gc);
            
            gc.gridy = 2;
            m_treatWithValue = new AutoCompleteTextField(1,
                                                        new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"),
                                                        presDetails.getList("L_TREAT_WITH")),
                                                        true);
            this.add(m_treatWithValue,gc);
            
            gc.gridy = 3;
            m_withdrawalValue = new NumberEntryTextField(3);
            // Starting at "0" means an untouched withdrawal field still parses in OkAction.
            m_withdrawalValue.setText("0");
            this.add(m_withdrawalValue,gc);
            
            gc.gridy = 4;
            m_treatmentCostValue = new NumberEntryTextField(10);
            this.add(m_treatmentCostValue,gc);
            
            gc.gridy = 5;
            // The cost owner box is pre-filled with the display name of the owner entity loaded
            // with id "0".
            Owner productOwner = (Owner)
                                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1,
                                                         new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            this.add(m_costOwnerValue,gc);

            
            
            gc.gridx = 0;
            gc.gridy = 6;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;
            gc.insets = new RMInsets(5,5,5,5);
            
            // The notes panel is the only row given vertical weight, so it takes any extra height
            // when the dialog is resized.
            this.add(descriptionPanel,gc);
            
            
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
                      
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            
            gc.gridx  = 3;
            gc.gridy = 7;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0,2,2,0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            
            this.add(buttonPanel,gc);
            
            
        }
        
        /**
         * Each time the panel is laid out while visible, focus moves to the date field, so the
         * dialog opens ready for a date to be typed.
         */
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
            {
                TreatAnimalDialog.this.m_treatDateValue.requestFocus();
            }
        }
    }
    
    
    /**
     * Detaches the content and the button listeners after the dialog is hidden. Both actions call
     * it just before dispose().
     */
    public void clear()
    {
        this.removeAll();
        
        m_treatAnimalPanel.removeAll();
        //remove the listener
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
     /**
      *  This class represents the OK button click action.
      */
     public class OkAction extends AbstractAction
     {
         public OkAction()
         {
             super(UIMainConstants.loadString("S_OK"));
         }
         
         /**
          * Any failed check shows a message and returns, leaving the dialog open with the entered
          * values so the user can correct them. Only a full pass sets m_cancelled to false and
          * closes the dialog.
          */
         public void actionPerformed(ActionEvent ae)
         {
             try
             {
                  m_treatmentInfo = new TreatAnimalEvent();
                  m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
                  m_treatmentInfo.setTreatFor(m_treatForValue.getText());
                  m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
                  m_treatmentInfo.setDescription(m_notesValue.getText());
                  m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());
               
                  EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                  // When no owner row is selected, the event gets the id "-1", which the owner
                  // check below then rejects.
                  m_treatmentInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
                  try
                  {
                      // Surrounding spaces are trimmed, so " 12 " becomes 12. Empty or non-numeric
                      // text throws, and the catch below shows the invalid-withdrawal message
                      // instead.
                      m_treatmentInfo.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));    
                  }
                  catch(Throwable t)
                  {
                      RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this,UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
                      return;
                  }
               
                  // A year of zero or less is treated as no date entered. It is checked before the
                  // general validity check so the user gets the "required" message rather than the
                  // "invalid" one.
                  if (m_treatmentInfo.getEventDate().getYear() <= 0) 
                  {
                      RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this,UIConstants.loadString("E_TREATMENT_DATE_REQUIRED"));
                      return;
                  }
                  else if (!RanchCalculator.isDateValid(m_treatmentInfo.getEventDate()))
                  {
                      RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this,UIConstants.loadString("E_TREATMENT_DATE_INVALID"));
                      return;                        
                  }
                  else if (m_treatmentInfo.getEventDate().isBefore(m_earliestDate)) 
                  {
                      RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this,UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
                      return;
                  } 
                  else if (selection == null || selection.entityId.equals("-1")) 
                  {
                      RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this,UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                      return;
                  }
                  
                  // get the presentation details holding the lists
                  EquineAnimalTypeManager typeManager = (EquineAnimalTypeManager)
                                                         RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
                  EquineAnimalPresentationDetails presDetails = (EquineAnimalPresentationDetails)typeManager.getPresentationDetails();

                  // A null selected row with non-blank text means the user typed a value that was
                  // not picked from the list. The trimmed value is added in sorted position and
                  // the list is saved back, so it is offered next time. A null list starts a new
                  // one.
                  if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals(""))
                  {
                      SortedVector list = presDetails.getList("L_TREAT_FOR");
                      if (list == null) { list = new SortedVector(); }
                      list.addSortedElement(m_treatForValue.getText().trim());
                      presDetails.updateListData("L_TREAT_FOR",list);
                  }
                  
                  if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))
                  {
                      SortedVector list = presDetails.getList("L_TREAT_WITH");
                      if (list == null) { list = new SortedVector(); }
                      list.addSortedElement(m_treatWithValue.getText().trim());
                      presDetails.updateListData("L_TREAT_WITH",list);
                  }
                 
                  // Cleared only after every check has passed, so any other way of closing leaves
                  // the default value of true.
                  m_cancelled = false;
                  
                  // Hiding the dialog first ends the modal show() in the constructor. clear() and
                  // dispose() then release the components and the window.
                  com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this.setVisible(false);
                  com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this.clear();
                  com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this.dispose();
                                      
             }
             catch(Throwable e)
             {
                RanchManagerErrorDialog.displayError(LogService.error(this,e,e.getMessage()));
             }
         }
     }
     
     /**
      * This class represents the cancel button click action
      */
     public class CancelAction extends AbstractAction
     {
         public CancelAction()
         {
            super(UIMainConstants.loadString("S_CANCEL"));
         }
         
         /**
          * Uses the same hide, clear, dispose order as OkAction, but sets m_cancelled so the
          * caller ignores m_treatmentInfo.
          */
         public void actionPerformed(ActionEvent ae)
         {
             try
             {
                m_cancelled = true;

                com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this.setVisible(false);
                com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this.clear();
                com.renriRo.ranchManager.ui.equine.TreatAnimalDialog.this.dispose();                    
             }
             catch(Throwable t)
             {
                RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
             }
         }
     }
     
     /**
      * Defaults to true, so closing the window through its frame, which hides a JDialog by
      * default, counts as a cancel.
      */
     private boolean m_cancelled = true;
     
    private DateEntryField m_treatDateValue = null;
    private AutoCompleteTextField m_treatForValue = null;
    private AutoCompleteTextField m_treatWithValue = null;
    private NumberEntryTextField m_treatmentCostValue = null;
    private NumberEntryTextField m_withdrawalValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Holds the event that OK builds. It stays null if OK was never pressed.
     */
    private TreatAnimalEvent m_treatmentInfo = null;
    
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    
    private TreatAnimalPanel m_treatAnimalPanel = null;
    /**
     * Lower bound for the treatment date, given to the constructor and checked in OkAction.
     */
    private Date m_earliestDate = null;
}
