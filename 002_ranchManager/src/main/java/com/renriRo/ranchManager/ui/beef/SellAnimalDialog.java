package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/** <p>Ranch Manager JavaBeans application helper class for information about
 *  a beef animal being sold.
 */
public class SellAnimalDialog extends JDialog
{
   /** Constructor.
    */
   public SellAnimalDialog(Date iEarliestDate)
   {
      super(RanchManagerApplication.getApplicationFrame());

      // Kept for the OK check that rejects a sale date before this date; it is not checked for
      // null here.
      m_earliestDate = iEarliestDate;

      Dimension  lParentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point      lParentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();

      getContentPane().setLayout(new BorderLayout());

      // Windows gets a taller, wider dialog than other platforms.
      if (RanchManagerApplication.isWindows())
      {
         setSize(500, 450);
      }//end if
      else
      {
         setSize(475, 350);
      }//end else

      // Centres the dialog over the application frame. Example: a 1000x800 frame at (100,50) and a
      // 500x450 dialog give (100+250, 50+175) = (350,225).
      setLocation(lParentLoc.x + (lParentSize.width/2 - getSize().width/2),
                  lParentLoc.y + (lParentSize.height/2 - getSize().height/2));
      setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

      m_sellAnimalPanel = new SellAnimalPanel();
      getContentPane().add(m_sellAnimalPanel, BorderLayout.CENTER);

      setModal(true);
      // The dialog is modal, so show() blocks here until OK or Cancel hides it; callers read
      // isCancelled() and getSaleInfo() only after the constructor returns.
      show();
   }//end constructor

   /** Accessor for whether the dialog was cancelled or not.
    *  @return  The value of m_cancelled.
    */
   public boolean isCancelled()
   {
      // Starts true and is set false only by a fully validated OK, so closing the window any other
      // way reads as cancelled.
      return(m_cancelled);
   }//end isCancelled

   /** Accessor for whether the record income value is checked.
    *  @return  True if the record income value is checked.
    */
   public boolean isRecordIncomeChecked()
   {
      return m_recordIncomeValue.isSelected();
   }//end isRecordIncomeChecked

   /** Method for getting the sale info from the dialog.
    *  @return  The sale info from the dialog.
    */
   public SellAnimalEvent getSaleInfo()
   {
      // Null until OK is pressed; after a failed validation it holds a partly filled event, so
      // read it only when isCancelled() is false.
      return(m_saleInfo);
   }//end getSaleInfo

   /** This class is responsible for laying out the details of the dialog.
    */
   public class SellAnimalPanel extends JPanel
   {
      /** Constructor.
       */
      public SellAnimalPanel()
      {
         JScrollPane          lNotesScrollPanel;
         TitleBorderPanel     lDescriptionPanel;
         GridBagConstraints   lGC;
         JLabel               lLabel;
         JPanel               lButtonPanel;

         setLayout(new RanchManagerGridBagLayout());

         ////////////////////////////////////////////////////////////////////////////////
         ///   Notes.
         ////////////////////////////////////////////////////////////////////////////////
         m_notesValue     = new JTextArea();
         m_notesValue.setLineWrap(true);
         m_notesValue.setWrapStyleWord(true);

         lNotesScrollPanel = new JScrollPane(m_notesValue);

         lDescriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
         lDescriptionPanel.setLayout(new RanchManagerGridBagLayout());

         lGC = new GridBagConstraints();
         lGC.gridx   = 0;
         lGC.gridy   = 0;
         lGC.fill    = GridBagConstraints.BOTH;
         lGC.weightx = 1.;
         lGC.weighty = 1.;

         lDescriptionPanel.add(lNotesScrollPanel, lGC);
         ////////////////////////////////////////////////////////////////////////////////

         lGC         = new GridBagConstraints();
         lGC.gridx   = 0;
         lGC.gridy   = 0;
         lGC.anchor  = GridBagConstraints.WEST;
         lGC.insets  = new Insets(5, 5, 5, 5);

         lLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"), SwingConstants.LEFT);
         lLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(lLabel, Font.BOLD, true);
         add(lLabel, lGC);

         lGC.gridy = 1;
         lGC.insets  = new Insets(0, 5, 5, 5);
         lLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"), SwingConstants.LEFT);
         add(lLabel, lGC);

         lGC.gridx = 2;
         lLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.LEFT);
         add(lLabel, lGC);

         lGC.gridx = 0;
         lGC.gridy = 2;
         lLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"), SwingConstants.LEFT);
         lLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(lLabel, Font.BOLD, true);
         add(lLabel, lGC);

         lGC.gridy = 3;
         lLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
         add(lLabel, lGC);

         lGC.gridy = 4;
         lLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
         lLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(lLabel, Font.BOLD, true);
         add(lLabel, lGC);

         lGC.gridx = 1;
         lGC.gridy = 0;
         lGC.fill = GridBagConstraints.HORIZONTAL;
         lGC.weightx = 1.;
         lGC.gridwidth = 3;
         lGC.anchor  = GridBagConstraints.EAST;
         lGC.insets  = new Insets(5, 0, 5, 5);
         m_saleDateValue = new DateEntryField();

         // Defaults the sale date to today.
         Date       lDate         = new Date();
         GregorianCalendar lCal  = new GregorianCalendar();

         lDate.setDay(lCal.get(Calendar.DAY_OF_MONTH));
         // Calendar months run from 0, the Date model from 1, hence the +1.
         lDate.setMonth(lCal.get(Calendar.MONTH) + 1);
         lDate.setYear(lCal.get(Calendar.YEAR));
         m_saleDateValue.setDate(lDate);

         add(m_saleDateValue, lGC);

         lGC.gridy = 1;
         lGC.gridwidth = 1;
         lGC.insets  = new Insets(0, 0, 5, 5);
         m_salePriceValue = new NumberEntryTextField(8);
         add(m_salePriceValue, lGC);

         lGC.gridx = 3;
         m_saleWeightValue = new NumberEntryTextField(8);
         add(m_saleWeightValue, lGC);

         lGC.gridx = 1;
         lGC.gridy = 2;
         lGC.gridwidth = 3;
         // The third argument differs from the cost owner field; the model is rebuilt in OkAction
         // after a buyer is quick-added so the new owner appears.
         m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
         add(m_buyerValue, lGC);

         lGC.gridy = 3;
         m_saleCostValue = new NumberEntryTextField(10);
         add(m_saleCostValue, lGC);

         lGC.gridy = 4;

         // Owner id "0" is loaded as the default cost owner; the text is set but no row is
         // selected, so OK still needs the completion list to resolve it to a selection.
         Owner        lOwner         = (Owner)RanchManagerDataModel.getInstance().
                                          retrieveDataCategory("OwnerCategory").loadEntity("0");

         m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
         m_costOwnerValue.setText(lOwner.getDisplayName());
         add(m_costOwnerValue, lGC);

         lGC.gridx = 0;
         lGC.gridy = 5;
         lGC.gridwidth = 4;
         lGC.fill = GridBagConstraints.BOTH;
         lGC.weighty = 1.;
         lGC.insets  = new Insets(0, 5, 5, 5);
         add(lDescriptionPanel, lGC);

         m_okAction     = new OkAction();
         JButton  lOkButton  = new JButton(m_okAction);
         m_okButton = lOkButton;

         m_cancelAction = new CancelAction();
         JButton lCancelButton = new JButton(m_cancelAction);
         m_cancelButton = lCancelButton;

         lButtonPanel = new JPanel(new RanchManagerGridBagLayout());
         lGC = new GridBagConstraints();
         lGC.gridx  = 0;
         lGC.gridy  = 0;
         lGC.fill   = GridBagConstraints.NONE;
         lGC.anchor = GridBagConstraints.WEST;
         lGC.weightx = 0.;
         lGC.weighty = 0.;
         lGC.insets  = new Insets(2, 2, 2, 2);

         // Checked by default; the caller reads it after the dialog closes.
         m_recordIncomeValue = new JCheckBox(UIMainConstants.loadString("S_RECORD_INCOME_LABEL"), true);
         lButtonPanel.add(m_recordIncomeValue, lGC);

         lGC.anchor = GridBagConstraints.EAST;
         lGC.gridx = 2;
         lButtonPanel.add(lOkButton, lGC);

         lGC.gridx = 3;
         lGC.insets  = new Insets(2, 2, 2, 5);
         lButtonPanel.add(lCancelButton, lGC);

         // Empty filler at column 1 takes all spare width, pushing OK and Cancel to the right and
         // the check box to the left.
         lGC.gridx = 1;
         lGC.weightx = 1.;
         lGC.fill   = GridBagConstraints.BOTH;
         lButtonPanel.add(new JPanel(), lGC);

         lGC.gridx  = 0;
         lGC.gridy  = 6;
         lGC.gridwidth = 4;
         lGC.weighty = 0.;
         lGC.fill   = GridBagConstraints.HORIZONTAL;
         lGC.insets = new Insets(0, 2, 2, 0);
         lGC.anchor = GridBagConstraints.SOUTHWEST;
         add(lButtonPanel, lGC);
      }//end constructor

      /** Method for overriding the doLayout method so that we can perform the
       *  initial default requestFocus.
       */
      public void doLayout()
      {
         super.doLayout();

         // doLayout also runs before the dialog is shown; focus is requested only once it is
         // visible.
         if (isVisible())
         {
            m_saleDateValue.requestFocus();
         }//end if
      }//end doLayout
   }//end SellAnimalPanel

   /** This method is responsible for clearing out all of the information in
    *  the panels in the dialog and explicitly clearing all of the references
    *  that they have to any other objects.
    */
   public void clear()
   {
      // Removes components and action listeners so the disposed dialog holds fewer references;
      // fields such as m_saleInfo stay readable afterwards.
      removeAll();
      m_sellAnimalPanel.removeAll();

      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
   }//end clear

   /** Ok action.
    */
   public class OkAction extends AbstractAction
   {
      /** Constructor.
       */
      public OkAction()
      {
         super(UIMainConstants.loadString("S_OK"));
      }//end constructor

      /** Method for processing this event.
       *  @param   iEvent   The event being acted upon.
       */
      public void actionPerformed(ActionEvent iEvent)
      {
         try
         {
            // A new event is built on every press, so a rejected attempt leaves no stale values
            // behind.
            m_saleInfo = new SellAnimalEvent();
            m_saleInfo.setEventDate(m_saleDateValue.getDate());
            m_saleInfo.setSaleCost(m_saleCostValue.getText());

            EntityItem  lSelection  = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // "-1" marks "no cost owner" and is rejected further down.
            m_saleInfo.setCostOwner(lSelection == null ? "-1" : lSelection.entityId);

            String   lOwnerID   = "-1";
            Owner    lOwner     = null;
            boolean  lAddOwner  = false;

            // A buyer picked from the list is used as is; typed text is first matched against
            // existing owners by name.
            if (m_buyerValue.getCurrentlySelectedRow() != null)
            {
               lOwnerID = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
            }//end if
            else
            {
               String   lNewOwnerName = m_buyerValue.getText();
               Owner    lNewOwner     = new Owner();

               lNewOwner.setName(lNewOwnerName);
               lNewOwner.setUniqueId(RanchManagerDataModel.getInstance().
                                     retrieveDataCategory("OwnerCategory").
                                     lookupIDByEntity(lNewOwner));

               // "-1" from the lookup means no owner matched the typed name.
               if (!lNewOwner.getUniqueId().equals("-1"))
               {
                  lOwner = (Owner)RanchManagerDataModel.getInstance().
                               retrieveDataCategory("OwnerCategory").
                               loadEntity(lNewOwner.getUniqueId());
                  lOwnerID = lOwner.getUniqueId();
               }//end if
               else if ( (lNewOwnerName != null) &&
                         (!lNewOwnerName.trim().equals("")) &&
                         (!lNewOwnerName.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) )
               {
                  int   lResponse;
                  
                  lResponse = RanchManagerQuickAddDialog.displayMessage(lNewOwnerName,
                                                                        UIConstants.loadString("S_OWNER_CATEGORY"));

                  // Anything other than the OK response aborts the sale.
                  if (lResponse != RanchManagerQuickAddDialog.YES)
                  {
                     return;
                  }//end if

                  lOwner      = new Owner();
                  lOwner.setName(lNewOwnerName);

                  // Takes the next owner sequence number as the id before the owner is added.
                  String lNextOwnerID = RanchManagerDataModel.getInstance().
                                              retrieveDataCategory("OwnerCategory").
                                              getNextSequenceNumber();
                  lOwnerID = lNextOwnerID;
                  lOwner.setUniqueId(lNextOwnerID);
                  lAddOwner= true;
               }//end else if
            }//end else

            if (lOwner != null)
            {
               // The new owner is added to the category before validation runs, so it is kept even
               // if a later check rejects the sale.
               if (lAddOwner)
               {
                  RanchManagerDataModel.getInstance().
                     retrieveDataCategory("OwnerCategory").
                     addEntity(lOwner);

                  m_buyerValue.setModel(new OwnerTableModel());
               }//end if

               // Rewrites the field with the canonical display name of the matched or created
               // owner.
               m_buyerValue.setText(lOwner.getDisplayName());
            }//end if

            m_saleInfo.setOwner(lOwnerID);
            m_saleInfo.setSalePrice(m_salePriceValue.getText());
            m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
            m_saleInfo.setDescription(m_notesValue.getText());

            // A year of zero or less is treated as no date entered.
            if (m_saleInfo.getEventDate().getYear() <= 0)
            {
               RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                        UIConstants.loadString("E_SALE_DATE_REQUIRED"));
               return;
            }//end if

            if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate()))
            {
               RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                        UIConstants.loadString("E_SALE_DATE_INVALID"));
               return;
            }//end if

            // Sales may not be dated before the earliest allowed date passed to the constructor.
            if (m_saleInfo.getEventDate().isBefore(m_earliestDate))
            {
               RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                        UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                                                               RanchCalculator.getDateString(m_earliestDate)));
               return;
            }//end if

            if (lOwnerID.equals("-1"))
            {
               RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                        UIConstants.loadString("E_BUYER_REQUIRED"));
               return;
            }//end if

            if ( (lSelection == null) ||
                 (lSelection.entityId.equals("-1")) )
            {
               RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
                                                        UIConstants.loadString("E_COST_OWNER_REQUIRED"));
               return;
            }//end if

            // Only reached when all checks pass; every earlier return keeps the dialog open for
            // correction.
            m_cancelled = false;
            setVisible(false);
            clear();
            dispose();
         }//end try
         catch (Throwable lExc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, lExc, lExc.getMessage()));
         }//end catch
      }//end actionPerformed
   }//end OkAction

   /** Cancel action.
    */
   public class CancelAction extends AbstractAction
   {
      /** Constructor.
       */
      public CancelAction()
      {
         super(UIMainConstants.loadString("S_CANCEL"));
      }//end constructor

      /** Method for processing this event.
       *  @param   iEvent   The event being acted upon.
       */
      public void actionPerformed(ActionEvent iEvent)
      {
         try
         {
            // Cancel also hides and disposes the dialog, which ends the modal show() in the
            // constructor.
            m_cancelled = true;
            setVisible(false);
            clear();
            dispose();
         }//end try
         catch (Throwable lExc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, lExc, lExc.getMessage()));
         }//end catch
      }//end actionPerformed
   }//end CancelAction

   /** Value indicating whether the dialog was cancelled.
    */
   private boolean  m_cancelled = true;

   /** Date component of the sale date value field.
    */
   private DateEntryField  m_saleDateValue = null;

   /** Price component of the sale price value field.
    */
   private NumberEntryTextField m_salePriceValue = null;

   /** Weight component of the sale weight value field.
    */
   private NumberEntryTextField m_saleWeightValue = null;

   /** The sale cost component of the sale cost value field.
    */
   private NumberEntryTextField m_saleCostValue = null;

   /** The cost owner component of the cost owner value field.
    */
   private AutoCompleteTextField m_costOwnerValue = null;

   /** The buyer component of the buyer value field.
    */
   private AutoCompleteTextField m_buyerValue = null;

   /** Notes component of the notes value field.
    */
   private JTextArea m_notesValue = null;

   /** Value holding the sale info.
    */
   private SellAnimalEvent  m_saleInfo = null;

   /** The value of the Record Income field.
    */
   private JCheckBox m_recordIncomeValue = null;

   /** References to the OK and Cancel buttons of the dialog.
    */
   private JButton      m_okButton      = null;
   private JButton      m_cancelButton  = null;

   /** References to the two actions of the dialog.
    */
   private OkAction     m_okAction      = null;
   private CancelAction m_cancelAction  = null;

   /** Reference to the main panel of the dialog.
    */
   private SellAnimalPanel  m_sellAnimalPanel = null;

   /** The earliest date allowed on the dialog.
    */
   private Date m_earliestDate = null;
}//end SellAnimalDialog
