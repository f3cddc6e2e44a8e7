package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This dialog displays the option checkboxes for marking animals for sale
 * or as stockers.
 * <br><br>
 */
public class MarkAnimalForSaleDialog extends JDialog
{
  /**
   * Creates a new display
   */
  public MarkAnimalForSaleDialog()
  {
    // The dialog is centred on the application frame and shown modally from inside the
    // constructor, so the constructor returns only after the user closes it.
    super(RanchManagerApplication.getApplicationFrame());
    Dimension parentSize= RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc= RanchManagerApplication.getApplicationFrame().getLocation();
    
    getContentPane().setLayout(new BorderLayout());
    
    m_detailsPanel = new MarkAnimalForSalePanel();
    getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

    // The minimum width of 450 is applied before pack so the packed size respects it.
    setMinimumSize(new Dimension(450, 50));
    pack();
    // Centre offset example: a frame at x=100 and 800 wide with a 450-wide dialog gives x = 100 +
    // 400 - 225 = 275.
    setLocation((parentLoc.x + parentSize.width/2) - getSize().width/2,
                (parentLoc.y + parentSize.height/2) - getSize().height/2);
    setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
    setModal(true);
    // Modal show blocks here; callers read isCancelled and the checkbox getters after the
    // constructor returns.
    show();
  }//constructor

  
  /**
   * Return a flag indicating if the action was cancelled.
   */
  public boolean isCancelled()
  { return(m_cancelled); }
  
  
  /**
   * Return a flag indicating if animals should be marked for sale.
   */
  public boolean markForSale()
  { return(m_detailsPanel.m_markForSale.isSelected()); }
  
  
  /**
   * Return a flag indicating if animals should be marked as stockers.
   */
  public boolean markAsStocker()
  { return(m_detailsPanel.m_markAsStocker.isSelected()); }
  
  
  /**
   * Remove the components of this dialog and detach the button listeners.
   */
  public void clear()
  {
    // Detaches components and button listeners so the disposed dialog holds no references to its
    // actions.
    removeAll();
    m_detailsPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }//clear
  
  
  /**
   * This inner class defines the detail panel that should be displayed within this 
   * dialog.
   */
  public class MarkAnimalForSalePanel extends JPanel
  {
    /**
     * Constructor
     */
    public MarkAnimalForSalePanel()
    {
      setLayout(new RanchManagerGridBagLayout());
      
      //--mark for sale and stocker options
      GridBagConstraints gc= new GridBagConstraints();
      
      gc.gridx=0;
      gc.gridy=0;
      gc.anchor=GridBagConstraints.WEST;
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.weightx=1.0;
      gc.weighty=0.0;
      gc.insets= new RMInsets(2,2,2,2);
      add(m_markForSale,gc);
      gc.gridy++;
      add(m_markAsStocker,gc);
      // Mark-for-sale is preselected; mark-as-stocker starts unchecked.
      m_markForSale.setSelected(true);
      
      //--allocate the action objects
      m_okAction = new OkAction();
      m_cancelAction = new CancelAction();
      
      //--allocate the buttons
      m_okButton = new JButton(m_okAction);
      m_cancelButton = new JButton(m_cancelAction);
      
      //--and add them to the dialog
      JPanel buttonPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);
      gc.gridx=0;
      gc.gridy++;
      gc.gridwidth=1;
      gc.weighty=0.0;
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.insets= new RMInsets(0,2,2,0);
      gc.anchor=GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel,gc);
    }//constructor
    
    
    /**
     * Layout the dialog
     */
    public void doLayout()
    {
      super.doLayout();
    }//doLayout
    
    
    /**Mark animals for sale*/
    public JCheckBox m_markForSale= new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_LABEL"));
    /**Mark animals as stockers*/
    public JCheckBox m_markAsStocker= new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_AS_STOCKER_LABEL"));
  }//inner class MarkAnimalForSalePanel
  
    
  /**
   * This inner class defines the action object to be carried out when the
   * ok button is pressed.
   */
  public class OkAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }//OkAction
    
    
    /**
     * Carry out the 'OK' action request.
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Set before hiding, because hiding a modal dialog returns control to the constructor's
        // caller.
        m_cancelled=false;
        setVisible(false);
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
    }//actionPerformed
  }//inner class OkAction
  
  
  /**
   * This inner class defines the action object to be carried out when the
   * cancel button is pressed.
   */
  public class CancelAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }//CancelAction
    
    
    /**
     * Carry out the cancel action.
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        m_cancelled= true;
        setVisible(false);
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
    }//actionPerformed
  }//inner class CancelAction
  
  
  /**Cancelled flag*/
  private boolean m_cancelled= true;
  /**The ok button*/
  private JButton m_okButton = null;
  /**The cancel button*/
  private JButton m_cancelButton = null;
  
  /**The ok action*/
  private OkAction m_okAction = null;
  /**The cancel action object*/
  private CancelAction m_cancelAction = null;
  
  /**The panel containing the option checkboxes*/
  private MarkAnimalForSalePanel m_detailsPanel= null;
}//class MarkAnimalForSaleDialog
