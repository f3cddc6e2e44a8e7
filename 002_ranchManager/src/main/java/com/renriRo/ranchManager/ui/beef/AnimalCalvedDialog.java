package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog for choosing the date that a animal calved.
 */
public class AnimalCalvedDialog extends JDialog
{

  /**
   * Creates and shows this modal dialog centered over the application frame.
   */
  public AnimalCalvedDialog()
  {
    // The application frame must exist before this dialog is built, because its size and location
    // are read here.
    super(RanchManagerApplication.getApplicationFrame());
    Dimension parentSize = RanchManagerApplication.getApplicationFrame()
        .getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame()
        .getLocation();
    // setup the calved panel
    getContentPane().setLayout(new BorderLayout());
    m_animalCalvedPanel = new AnimalCalvedPanel();
    getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);

    // The minimum size sets a width of 400; pack() then sizes the height.
    setMinimumSize(new Dimension(400, 25));
    pack();
    // we want in the middle of the parent
    setLocation(
        parentLoc.x + (parentSize.width / 2 - (getSize().width / 2)),
        parentLoc.y + (parentSize.height / 2 - (getSize().height / 2)));
    setTitle(UIConstants.loadString("S_ANIMAL_CALVED_TITLE"));
    setModal(true);
    // Because the dialog is modal, show() blocks the constructor until OK or Cancel hides it.
    // Callers read the result right after new.
    show();
  }

  /**
   * This is the Calve date.
   * @return the calve date entered in this dialog.
   */
  public Date getCalveDate()
  {
    // This stays readable after clear() and dispose(), because the field is only removed from the
    // panel and not nulled.
    return m_calvedDateValue.getDate();
  }

  /**
   * Returns the cancelled status of this dialog.
   * 
   * @return Returns the cancelled.
   */
  public boolean isCancelled()
  {
    return m_cancelled;
  }

  /** 
   * kills off all the ui components, this needs to be called when we
   * are done and so we can clean up.
   */
  public void clear()
  {
    // Detaches the components and button listeners so the disposed dialog keeps no references to
    // the actions.
    removeAll();
    m_animalCalvedPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  /**
   * GUI inner class representing the main panel that this dialog contains.
   */
  public class AnimalCalvedPanel extends JPanel
  {
    /**
     * Constructs a new instance of the AnimalCalvedPanel.
     */
    public AnimalCalvedPanel()
    {
      // add a grid bag constraints
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      // The first constraints object is replaced straight away, so only this one is used.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new Insets(2, 5, 2, 5);
      JLabel calveDateLabel = new JLabel(UIConstants.loadString("S_CALVE_DATE_LABEL"));
      calveDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(calveDateLabel, Font.BOLD, true);
      add(calveDateLabel, gc);
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1;
      gc.insets = new Insets(2, 5, 2, 5);
      m_calvedDateValue = new DateEntryField();
      // default this to today's date.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      // GregorianCalendar months are 0 to 11, while Date takes 1 to 12; for example, January is 0
      // + 1 = 1.
      selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));

      m_calvedDateValue.setDate(selectedDate);
      add(m_calvedDateValue, gc);
      
      // add the filler space
      gc.gridx = 0;
      // Rows 2 and 5 leave gaps on purpose. GridBagLayout collapses empty rows, so the filler
      // takes the extra height and pushes the buttons to the bottom.
      gc.gridy = 2;
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1;
      gc.insets = new Insets(0, 2, 2, 2);
      add(
          new JPanel(), 
          gc);
      
      // add the buttons
      m_okAction = new OkAction();
      m_cancelAction = new CancelAction();
      m_okButton = new JButton(m_okAction);
      m_cancelButton = new JButton(m_cancelAction);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);
      gc.gridx = 1;
      gc.gridy = 5;
      gc.gridwidth = 1;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0,2,2,0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(
          buttonPanel, 
          gc);

    }

    /**
     * Overridden do layout that sets focus to the date field.
     * @see javax.swing.JComponent#doLayout()
     */
    public void doLayout()
    {
      super.doLayout();
      if (isVisible())
      {
        // Runs on every layout, so each resize also returns focus to the date field.
        m_calvedDateValue.requestFocus();
      }
    }

  }
  
  /**
   * Simple OK action
   */
  public class OkAction extends AbstractAction
  {
    
    /**
     * ctor
     */
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }
    
    /**
     * Called when an action is performed.
     * @param event an event
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // ok make sure we have all of the data required. (only a year is required)
        if(m_calvedDateValue.getDate().getYear() <= 0)
        {
          RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this,  
            UIConstants.loadString("E_CALVE_DATE_REQUIRED"));
          return;
        }
        
        if (!RanchCalculator.isDateValid(m_calvedDateValue.getDate()))
        {
          RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this,  
              UIConstants.loadString("E_CALVE_DATE_INVALID"));
          
          return;
        }
      
        // ok hide yourself
        m_cancelled = false;
        setVisible(false);
     
        clear();
        dispose();
        
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Simple Cancel action
   */
  public class CancelAction extends AbstractAction
  {
    
    /**
     * ctor
     */
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }
    
    /**
     * Called when an action is performed.
     * @param event an event
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // ok hide yourself
        m_cancelled = true;
        // setVisible(false) releases the modal wait in the constructor.
        setVisible(false);
    
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  
  /**
   * The cancelled flag.
   */
  private boolean m_cancelled = true;
  
  /**
   * The Calved date
   */
  private DateEntryField m_calvedDateValue = null;
 
  /**
   * the Ok button
   */
  private JButton m_okButton = null;

  /**
   * the cancel button
   */
  private JButton m_cancelButton = null;
  
  /**
   * The Ok action
   */
  private OkAction m_okAction = null;
  
  /**
   * The Cancel action
   */
  private CancelAction m_cancelAction = null;
  
  /** The dialog main panel. */
  private AnimalCalvedPanel m_animalCalvedPanel = null;
}
