package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is a dialog for Buying animals
 */
public class BuySelectedAnimalDialog extends JDialog
{

  /**
   * Returns true if the user cancelled out of the dialog and the object
   * selection should be canceled.
   * 
   * @return cancelled
   */
  public boolean isCancelled()
  {
    // Starts true and is set false only when OK passes every check, so closing the window any
    // other way still reads as cancelled.
    return m_cancelled;
  }

  /**
   * Gets the sale data the dialog collected from the user. Note that this may return null if the
   * user cancelled out of the
   * dialog.
   * 
   * @return PurchaseAnimalEvent the event containing the buy data. Note that this may return
   *         <code>null</code> if the user
   *         cancelled out of the dialog.
   */
  public PurchaseAnimalEvent getSaleInfo()
  {
    // Holds an event from the first OK press on, even while validation fails, so callers should
    // check isCancelled before trusting it.
    return m_saleInfo;
  }

  /**
   * Creates a new BuySelectedAnimalDialog
   * 
   * @param earliestDate the earliest date to allow for the sale.
   */
  public BuySelectedAnimalDialog(Date earliestDate)
  {
    // The application frame is the owner, so the modal dialog blocks it and is centred over it.
    super(RanchManagerApplication.getApplicationFrame());

    m_earliestDate = earliestDate;

    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(UIHelper.getScaledDimension(500, 350));
    // Centres the dialog on the parent frame; with a 1000x800 frame at (0,0) and a 500x350 dialog,
    // y = 0 + 400 - 175 = 225.
    int posy = parentLoc.y + parentSize.height / 2 - this.getSize().height / 2;
    int posx = parentLoc.x + parentSize.width / 2 - this.getSize().width / 2;
    this.setLocation(posx, posy);

    this.setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

    m_buyAnimalPanel = new BuyAnimalPanel();
    this.getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

    // Modal must be set before show(), so the constructor blocks until OK or Cancel hides the
    // dialog and results can be read right after construction.
    this.setModal(true);
    this.show();
  }

  /**
   * Clears all of this dialog's ui elements after the dialog is closed, to make sure they are
   * cleaned up properly.
   */
  public void clear()
  {
    // Drops the child components and the button listeners so the closed dialog keeps no references
    // to the actions.
    this.removeAll();
    m_buyAnimalPanel.removeAll();
    // The buttons are created inside BuyAnimalPanel's constructor, so this assumes the panel was
    // fully built; otherwise these fields are null.
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  // The panel that actually holds the sale fields and buttons.
  public class BuyAnimalPanel extends JPanel
  {
    /**
     * Constructor. It initializes and layout the dialog UI.
     */
    public BuyAnimalPanel()
    {
      this.setLayout(new RanchManagerGridBagLayout());

      // Create the Notes text area
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
          .loadString("S_SALE_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);

      // Create the labels for the left hand column
      JLabel label;

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      // Only the first row gets a top inset; later rows use a zero top inset so rows are spaced
      // only by the bottom inset.
      gc.insets = new RMInsets(5, 5, 5, 5);

      label = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
      // The required-field colour marks date and buyer, the two fields OK rejects when they are
      // empty.
      label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(label, Font.BOLD, true);
      this.add(label, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      label = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
      this.add(label, gc);

      gc.gridx = 2;
      label = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
      this.add(label, gc);

      gc.gridx = 0;
      gc.gridy = 2;

      // Make the Buyer lable bold
      label = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
      label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(label, Font.BOLD, true);
      this.add(label, gc);

      // Create the UI controls for the right hand column
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      // The date field spans columns 1 to 3 so it lines up with the price, weight and buyer rows
      // below.
      gc.gridwidth = 3;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(5, 0, 5, 5);
      m_saleDateValue = new DateEntryField();
      // Defaults the sale date to today so the user normally only has to pick a buyer.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
      selectedDate.setMonth(today.get(Calendar.MONTH) + 1); // Note: need to add 1 since
      // Calendar indexes January as 0,
      // Data Model indexes it as 1
      selectedDate.setYear(today.get(Calendar.YEAR));
      m_saleDateValue.setDate(selectedDate);
      this.add(m_saleDateValue, gc);

      gc.gridy = 1;
      // Price and weight share row 1 with one column each: price in column 1, the weight label in
      // column 2, the weight field in column 3.
      gc.gridwidth = 1;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_salePriceValue = new NumberEntryTextField(8);
      this.add(m_salePriceValue, gc);

      gc.gridx = 3;
      m_saleWeightValue = new NumberEntryTextField(8);
      this.add(m_saleWeightValue, gc);

      gc.gridx = 1;
      gc.gridy = 2;
      gc.gridwidth = 3;
      // The buyer is chosen from the managed owner table; the selected row is read as an
      // EntityItem when OK is pressed.
      m_buyerValue = new AutoCompleteTextField(1,
          new ManagedOwnerTableModel());
      this.add(m_buyerValue, gc);

      // Create the notes panel which spans all four columns
      gc.gridx = 0;
      gc.gridy = 3;
      // Notes span all four columns and take all extra vertical space, since weighty is 1.0 only
      // here.
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      this.add(descriptionPanel, gc);

      // create the buttons
      // Create the OK action
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      // Create the Cancel Action
      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      // Add the buttons to the content panel.
      gc.gridx = 3;
      gc.gridy = 4;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel, gc);

    }

    /**
     * Overrides the layout management. Calling super.doLayout first and then setting the focus.
     */
    public void doLayout()
    {
      // Focus goes to the sale date on every layout pass while the panel is visible, so typing
      // starts in the date field.
      super.doLayout();
      if (this.isVisible())
        m_saleDateValue.requestFocus();
    }
  }

  // The buttons
  private JButton m_okButton = null;

  private JButton m_cancelButton = null;

  // Button actions
  public class OkAction extends AbstractAction
  {
    /**
     * Creates a new ok action.
     */
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }

    /**
     * Implements the okay processing. This method is invoked when the user hits the Okay button on
     * the dialog.
     * 
     * @param e the action event
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
      try
      {
        // Get the selected purchased information first and then
        // validate it.
        m_saleInfo = new PurchaseAnimalEvent();
        // The event is filled in before validation so each check reads from the event rather than
        // the widgets.
        Date saleDate = m_saleDateValue.getDate();
        m_saleInfo.setEventDate(saleDate);

        // "-1" is the marker for no buyer selected and is tested again below to reject the sale.
        String buyerId = "-1";
        if (m_buyerValue.getCurrentlySelectedRow() != null)
          buyerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
        m_saleInfo.setOwner(buyerId);

        m_saleInfo.setSalePrice(m_salePriceValue.getText());
        m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
        m_saleInfo.setDescription(m_notesValue.getText());

        // A year of zero or less is treated as no date entered at all, which gets its own message
        // apart from an invalid date.
        if (m_saleInfo.getEventDate().getYear() <= 0)
        {
          RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants
              .loadString("E_SALE_DATE_REQUIRED"));
          return;
        }
        // The checks run in a fixed order (date present, date valid, buyer present, not too
        // early), and the user sees only the first failure each time.
        if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate()))
        {
          RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants
              .loadString("E_SALE_DATE_INVALID"));
          return;
        }
        if (buyerId.equals("-1"))
        {
          RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants
              .loadString("E_BUYER_REQUIRED"));
          return;
        }
        // A sale dated before the earliest allowed date is rejected, and the message names that
        // limit.
        if (m_saleInfo.getEventDate().isBefore(m_earliestDate))
        {
          RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants
              .loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
          return;
        }
        // m_cancelled is cleared only once every check has passed, just before the dialog closes.
        m_cancelled = false;
        BuySelectedAnimalDialog.this.setVisible(false);
        // clear() runs after the dialog is hidden and before dispose so the listeners are detached
        // from a dialog no longer on screen.
        clear();
        BuySelectedAnimalDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        // Any failure is logged and shown, and the dialog stays open so the user can retry or
        // cancel.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Cancel only sets the flag and closes; m_saleInfo keeps whatever an earlier failed OK press put
   * there.
   */
  public class CancelAction extends AbstractAction
  {
    /**
     * Creates a new Cancel action.
     */
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    /**
     * Implements the cancel processing for the dialog. This method is invoked when the user selects
     * the cancel button on the dialog.
     * 
     * @param e the action event
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
      try
      {
        m_cancelled = true;
        BuySelectedAnimalDialog.this.setVisible(false);
        clear();
        BuySelectedAnimalDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  // State variables
  private boolean m_cancelled = true;

  // The UI components for user input.
  private DateEntryField m_saleDateValue = null;

  private NumberEntryTextField m_salePriceValue = null;

  private NumberEntryTextField m_saleWeightValue = null;

  private AutoCompleteTextField m_buyerValue = null;

  private JTextArea m_notesValue = null;

  private PurchaseAnimalEvent m_saleInfo = null;

  // The button actions
  private OkAction m_okAction = null;

  private CancelAction m_cancelAction = null;

  // The panel that holds all the sale fields and the ok and cancel
  // buttons.
  private BuyAnimalPanel m_buyAnimalPanel = null;

  // The earliest date to allow for the sale
  private Date m_earliestDate = new Date();
}
