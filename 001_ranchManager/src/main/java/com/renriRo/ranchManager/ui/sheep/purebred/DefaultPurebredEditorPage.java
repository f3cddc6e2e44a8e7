package com.renriRo.ranchManager.ui.sheep.purebred;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


/**
 * This class is used to edit the default purebred registration component
 *         <p>
 * @see com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData
 */
public class DefaultPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
  /**
   * Constructor - initializes and lays out the UI for the class.
   */
  public DefaultPurebredEditorPage()
  {
    //initialize our UI
    //first, create the layout and editing panel
    setLayout(new BorderLayout());
    JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
    
    //now lets set up the components to edit the information in
    JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT);
    m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
    m_percentageValue.setText(UIConstants.loadPercentageString(0));
    m_percentageValue.addKeyListener(this);
    m_percentageValue.addActionListener(this);
    m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
    m_bloodTypedValue.addChangeListener(this);
    m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
    m_distinguishedDamValue.addChangeListener(this);
    
    //add them all
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(5, 5, 2, 2);
    topPanel.add(percentageLabel, gc);
    gc.gridx = 1;
    gc.insets = new RMInsets(5, 0, 2, 2);
    topPanel.add(m_percentageValue, gc);
    gc.gridx = 2;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    topPanel.add(new JPanel(), gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    topPanel.add(m_bloodTypedValue, gc);
    gc.gridx = 1;
    topPanel.add(m_distinguishedDamValue, gc);
    gc.gridx = 2;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    topPanel.add(new JPanel(), gc);
    add(topPanel, BorderLayout.NORTH);
    
    //now, lets add the table for the individual traits
    JTabbedPane centerPanel = new JTabbedPane();
    m_traitPage = new DefaultPurebredTraitPage();
    centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
    add(centerPanel, BorderLayout.CENTER);
    
    //enable context sensitive help for this panel
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "sheep.editor.csh.panel.purebred", null);
    CSH.setHelpIDString(this, "sheep.editor.csh.panel.purebred");
  }

  /**
   * This method is called to clean the UI when it is replaced.
   */
  public void cleanUI()
  {
    m_percentageValue.removeKeyListener(this);
    m_percentageValue.removeActionListener(this);
    m_bloodTypedValue.removeChangeListener(this);
    m_distinguishedDamValue.removeChangeListener(this);
    m_traitPage.cleanUI();
    m_percentageValue.clear();
    removeAll();
  }
  
  /**
   * Set the percentage to display in the percentage box
   * @param percentage the percentage value to display.
   */
  public void setPercentageValue(int percentage)
  {
    m_percentageValue.setText(UIConstants.loadPercentageString(percentage));
  }
  
  /**
   * State Changed method for the check boxes
   * @param evt the state changed event 
   */
  public void stateChanged(ChangeEvent evt)
  {
    try
    {
      //see which check box changed and notify the listeners for each one
      if(m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
      {
        // The last seen state is stored before firing so a change event that reports no real
        // change does not notify the listeners again.
        m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
        fireEditorChangedEvent();
      }
      // Each check box is compared on its own, so one event can fire two notifications if both
      // boxes differ from their stored states.
      if(m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
      {
        m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
        fireEditorChangedEvent();
      }
    }
    catch(Throwable exc)
     {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
    
  /**
   * Action Preformed method for the autocompletion text field
   * @param evt the action event 
   */
  public void actionPerformed(ActionEvent evt)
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
    
  /**
   * methods from KeyListener
   * @param evt the key event 
   */
  public void keyPressed(KeyEvent evt)
  {
  }

  public void keyReleased(KeyEvent evt)
  {
    // Keys that RanchCalculator.filterKey accepts are ignored, so they do not trigger a change
    // notification.
    if(RanchCalculator.filterKey(evt) == true)
      return;

    try
    {
      fireEditorChangedEvent();
    }
    catch(Throwable exc)
     {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void keyTyped(KeyEvent evt)
  {
  }
  
  /**
   * Set the actual animal entity that we are going to be editing. This will allow us to write data directly to the entity when appropriate.
   * @param entity the animal to edit the data of
   */
  public void setEntity(SheepAnimal entity)
  {
    m_entity = entity;
    
    //convert the purebred data to the default type if needed, then refresh the percentage, blood typed and distinguished dam components
    if((m_entity.getPurebredData() instanceof DefaultPurebredData) == false)
      m_entity.setPurebredData(m_entity.getPurebredData().convertToDefault());
    m_percentageValue.setText(UIConstants.loadPercentageString(((DefaultPurebredData)m_entity.getPurebredData()).getPercentage()));
    // The stored states are set before the boxes so stateChanged, which fires on setSelected, sees
    // no difference and does not report the load as an edit.
    m_oldBloodTypedValue = ((DefaultPurebredData)m_entity.getPurebredData()).isBloodTyped();
    m_bloodTypedValue.setSelected(((DefaultPurebredData)m_entity.getPurebredData()).isBloodTyped());
    m_oldDistinguishedValue = ((DefaultPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
    m_distinguishedDamValue.setSelected(((DefaultPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

    //fill our page in properly
    m_traitPage.setEntity(entity);
  }

  /**
   * Save any changes made to the entity into it's base
   */
  public void saveEntity()
  {
    //lets store the blood type and distinguished dam flag
    ((DefaultPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
    ((DefaultPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
    
    //lets store the current percentage value, falling back to the default percentage if nothing is selected
    EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
    if(percentage != null)
      m_entity.getPurebredData().setPercentage(percentage.enumValue);
    else
      m_entity.getPurebredData().setPercentage(3);
      
    //now, lets save the traits
    m_traitPage.saveEntity();
  }
  
  /**
   * Add a listener that will be fired if the data in the editor page is changed
   * @param listener the listener that would like to be added (this cannot be null).
   */
  public void addEditorChangeListener(EditorChangeListener listener)
  {
    m_listeners.add(listener);
    // Listeners are registered on the trait page too, so trait edits reach them without going
    // through fireEditorChangedEvent.
    m_traitPage.addEditorChangeListener(listener);
  }
  
  /**
   * Remove a listener that will be fired if the data in the editor page is changed
   * @param listener the listener that would like to be removed (this cannot be null).
   */
  public void removeEditorChangeListener(EditorChangeListener listener)
  {
    m_listeners.remove(listener);
    m_traitPage.removeEditorChangeListener(listener);
  }
  
  /**
   * Fire an editor change event to all of our listeners
   */
  protected void fireEditorChangedEvent()
  {
    // A single event object is shared by all listeners, called in the order they were added.
    EditorChangeEvent evt = new EditorChangeEvent(this);
    for(int idx=0 ; idx<m_listeners.size() ; idx++)
	     ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
  }
 
  /**
   * Perform any special reset capablities on this page.  These are not done in the setEntity call and generally just amount to updating the UI based
   * on local state information (i.e. just ensure that fields are disabled if they should be.
   */
  public void reset()
  {
    //just set the focus to the percentage value since that seems to be the most useful in this case.
    m_percentageValue.requestFocus();
  }
  
  //our working memory 
  private SheepAnimal m_entity = null;
  private DefaultPurebredTraitPage m_traitPage = null;
  private AutoCompleteTextField m_percentageValue = null;
  private JCheckBox m_bloodTypedValue = null;
  private JCheckBox m_distinguishedDamValue = null;
  private Vector m_listeners = new Vector(5, 3);
  private boolean m_oldBloodTypedValue = false;
  private boolean m_oldDistinguishedValue = false;
 }
