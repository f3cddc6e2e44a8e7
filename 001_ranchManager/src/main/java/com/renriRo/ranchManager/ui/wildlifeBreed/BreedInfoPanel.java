/*
 * Builds a titled Swing panel for editing one Breed: its name, member id, weaning, yearling and
 * gestation periods, and the purebred module it uses. The constructor creates the labels and
 * fields and lays them out in a four-column grid. It fills the module menu with each configured
 * module whose class loads as a PurebredManager. setEntity copies a Breed into the fields and
 * saveEntity writes the field values back into that same object, so setEntity must run first. Key
 * releases that pass RanchCalculator.filterKey, and every menu action, send an EditorChangeEvent
 * to the listeners held in a shared Vector. cleanUI detaches the panel's own listeners and empties
 * the panel.
 */
package com.renriRo.ranchManager.ui.wildlifeBreed;

import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The panel registers itself as the key listener of its text fields and the action listener of the
 * module menu, so every edit reaches keyReleased or actionPerformed.
 */
public class BreedInfoPanel extends TitleBorderPanel 
  implements KeyListener, ActionListener
{
  public BreedInfoPanel()
  {
    // The title and every label text come from UIConstants.loadString, which returns "?" when a
    // key is missing rather than throwing.
    super(UIConstants.loadString(UIConstants.S_BREED_INFO_TITLE));
    
    // create listener vector
    m_listeners = new Vector(5, 3);
    
    // create the labels
    setLayout(new RanchManagerGridBagLayout());
    JLabel nameLabel = new JLabel(UIConstants.loadString(UIConstants.S_BREED_NAME_LABEL),
                                JLabel.LEFT);
    // Name and the three period fields are drawn in the required-field colour and bold; member id
    // and module are left plain.
    nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(nameLabel, Font.BOLD, true);
                                
    JLabel memberIdLabel = new JLabel(
                                 UIConstants.loadString(UIConstants.S_BREED_MEMBER_ID_LABEL),
                                 JLabel.LEFT);
                                 
    JLabel weaningPeriodLabel = 
                            new JLabel(UIConstants.loadString(UIConstants.S_WEANING_PERIOD_LABEL),
                                       JLabel.LEFT);
    weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);
                                 
    JLabel yearlingPeriodLabel = 
                            new JLabel(UIConstants.loadString(UIConstants.S_YEARLING_PERIOD_LABEL),
                                       JLabel.LEFT);
    yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);

    JLabel gestationPeriodLabel = 
                            new JLabel(
                             UIConstants.loadString(UIConstants.S_GESTATION_PERIOD_LABEL),
                                       JLabel.LEFT);
    gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);
                                 
    JLabel moduleLabel = new JLabel(
                       UIConstants.loadString(UIConstants.S_PUREBRED_MODULE_NAME),
                                   JLabel.LEFT);
                                 
    // create text fields
    m_nameValue = new SelectAllTextField();
    // Each field reports its key events to this panel, which turns them into editor change events.
    m_nameValue.addKeyListener(this);
    m_memberIdValue = new SelectAllTextField();
    m_memberIdValue.addKeyListener(this);
    m_weaningPeriodValue = new NumberEntryTextField("200", 3);
    m_weaningPeriodValue.addKeyListener(this);
    m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
    m_yearlingPeriodValue.addKeyListener(this);
    m_gestationPeriodValue = new NumberEntryTextField("286", 3);
    m_gestationPeriodValue.addKeyListener(this);

    // create the module menu
    String[] moduleNames = RanchManagerApplication.getPurebredModuleNames();
    // The menu first shows the first module name, so getPurebredModuleNames must return at least
    // one entry or this index throws.
    m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
    
    // For each module name the matching class name is looked up and instantiated by reflection.
    // Only names whose class yields a PurebredManager get a menu item, so modules that fail to
    // load or have the wrong type are left off the menu.
    for(int idx = 0; idx < moduleNames.length; idx++)
    {
      // create instance of the class
      String className = 
        RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);
        
      try
      {
        // The new instance is used only for the type check and is then dropped; the class needs an
        // accessible no-argument constructor to pass.
        Object moduleInstance = Class.forName(className).newInstance();
        if(moduleInstance instanceof PurebredManager)
        {
          // create a menu item
          JMenuItem item = new JMenuItem(moduleNames[idx]);
          m_moduleNameValue.add(item);
        }
      }
      catch (Throwable exc)
      {
      // Any failure to load or create the class is printed and that module is skipped, so the
      // remaining modules and the panel still get built.
      exc.printStackTrace();
      }
    }
    
    m_moduleNameValue.setBorder(new LineBorder(Color.black));
    m_moduleNameValue.setHorizontalAlignment(SwingConstants.CENTER);
    m_moduleNameValue.setIcon(UIConstants.loadImage(UIConstants.I_DOWN_ARROW));
    // Choosing a module reaches actionPerformed, which fires the same change event as typing.
    m_moduleNameValue.addActionListener(this);
    
    // first row, name and member id
    GridBagConstraints gc = new GridBagConstraints();
    // Columns 0 and 2 hold labels and columns 1 and 3 hold the inputs. The single constraints
    // object is reused, so each add changes only the values that differ from the previous add.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(5, 5, 5, 5);
    add(nameLabel, gc);
    
    // gridy and fill carry over from the name label, so the member id label stays in row 0 at its
    // natural size.
    gc.gridx = 2;
    gc.insets = new RMInsets(5, 0, 5, 2);
    add(memberIdLabel, gc);
    
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // weightx 1.0 lets the input columns share any extra width. It carries over to the member id
    // field at column 3.
    gc.weightx = 1.0;
    gc.insets = new RMInsets(5, 0, 5, 5);
    add(m_nameValue, gc);

    gc.gridx = 3;
    gc.insets = new RMInsets(5, 0, 5, 5);
    add(m_memberIdValue, gc);
    
    // second row, weaning and yearling periods
    gc.gridx = 0;
    gc.gridy = 1;
    gc.fill = GridBagConstraints.NONE;
    // weightx must go back to 0 before the row-1 labels are added, or the label columns would also
    // stretch.
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0, 5, 5, 5);
    add(weaningPeriodLabel, gc);
    
    gc.gridx = 2;
    gc.insets = new RMInsets(0, 0, 5, 5);
    add(yearlingPeriodLabel, gc);
    
    gc.gridx = 1;
    gc.gridy = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(0, 0, 5, 5);
    add(m_weaningPeriodValue, gc);

    gc.gridx = 3;
    gc.insets = new RMInsets(0, 0, 5, 5);
    add(m_yearlingPeriodValue, gc);
    
    // third row, gestation period and purebred module
    gc.gridx = 0;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0, 5, 5, 5);
    add(gestationPeriodLabel, gc);
    
    gc.gridx = 2;
    gc.insets = new RMInsets(0, 0, 5, 5);
    add(moduleLabel, gc);
    
    gc.gridx = 1;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(0, 0, 5, 5);
    add(m_gestationPeriodValue, gc);

    gc.gridx = 3;
    gc.insets = new RMInsets(0, 0, 5, 5);
    add(m_moduleNameValue, gc);
    
    // hookup the help
    CSH.setHelpIDString(this,"wildlifeBreed.main.csh.panel.breedInfo");
    CSH.setHelpIDString(m_gestationPeriodValue,
                        "wildlifeBreed.main.csh.field.gestationPeriod");
    CSH.setHelpIDString(m_memberIdValue,
                        "wildlifeBreed.main.csh.field.memberID");
    CSH.setHelpIDString(m_moduleNameValue,
                        "wildlifeBreed.main.csh.field.purebredModule");
    CSH.setHelpIDString(m_nameValue,
                        "wildlifeBreed.main.csh.field.name");
    CSH.setHelpIDString(m_weaningPeriodValue,
                        "wildlifeBreed.main.csh.field.weanningPeriod");
    CSH.setHelpIDString(m_yearlingPeriodValue,
                        "wildlifeBreed.main.csh.field.yearlingPeriod");
  }
  
  /*****************************************************************************
   * Clean up the current instance of the UI.
   ****************************************************************************/
  public void cleanUI()
  {
    // remove key listeners
    m_nameValue.removeKeyListener(this);
    m_memberIdValue.removeKeyListener(this);
    m_weaningPeriodValue.removeKeyListener(this);
    m_yearlingPeriodValue.removeKeyListener(this);
    m_gestationPeriodValue.removeKeyListener(this);
    // The menu's action listener is removed together with the key listeners, so the cleared panel
    // fires no further change events.
    m_moduleNameValue.removeActionListener(this);
    
    // clear data from UI
    m_gestationPeriodValue.clear();
    m_memberIdValue.clear();
    m_moduleNameValue.clear();
    m_weaningPeriodValue.clear();
    m_yearlingPeriodValue.clear();

    // After removeAll the panel holds no child components.
    removeAll();
  }
  
  /*****************************************************************************
   * Reset the UI.
   ****************************************************************************/
  public void reset()
  {
    // Only moves focus to the name field; field values are left as they are.
    m_nameValue.requestFocus();
  }
  
  /*****************************************************************************
   * Set the entity to be displays in the UI.
   *
   * @param entity the Entity to be displayed in the UI.
   ****************************************************************************/
  public void setEntity(Breed entity)
  {
    // dump the data to the UI
    m_entity = entity;
    // m_entity must not be null here. Numbers become text by string concatenation; for example, a
    // gestation period of 286 shows as "286", and a stored -1 shows as "-1".
    m_memberIdValue.setText(m_entity.getMemberId());
    m_nameValue.setText(m_entity.getName());
    m_weaningPeriodValue.setText(m_entity.getWeaningPeriod()+"");
    m_yearlingPeriodValue.setText(m_entity.getYearlingPeriod()+"");
    m_gestationPeriodValue.setText(m_entity.getGestationPeriod()+"");
    
    // set the module
    String moduleName = RanchManagerApplication.getPurebredModuleName(
                     m_entity.getPurebredManagerClassName());
    // If the stored class name maps to no module name, the first module is shown instead. A later
    // saveEntity would then store that first module's class name.
    moduleName = 
      moduleName == null ? RanchManagerApplication.getPurebredModuleNames()[0] : moduleName;
    m_moduleNameValue.setText(moduleName);
  }
  
  /*****************************************************************************
   * Retrieve the data from the UI and set in the Entity.
   ****************************************************************************/
  public void saveEntity()
  {
    // get the data and set in the entity
    m_entity.setMemberId(m_memberIdValue.getText());
    m_entity.setName(m_nameValue.getText());
    // Empty or null text stores -1. Text that is not blank is parsed without trimming, so "200"
    // stores 200, while " 200" and "2a" both fail to parse and store -1.
    if((m_weaningPeriodValue.getText() != null) && 
       (!m_weaningPeriodValue.getText().trim().equals("")) )
    {
      try
      {
        m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue.getText()));
      }
      catch(Throwable exc)
      {
        m_entity.setWeaningPeriod(-1);
      }
    }
    else
    {
      // no period defined
      m_entity.setWeaningPeriod(-1);
    }
    
    // Yearling period follows the same rule: blank or unparsable text stores -1.
    if((m_yearlingPeriodValue.getText() != null) && 
       (!m_yearlingPeriodValue.getText().trim().equals("")) )
    {
      try
      {
        m_entity.setYearlingPeriod(Integer.parseInt(m_yearlingPeriodValue.getText()));
      }
      catch(Throwable exc)
      {
        m_entity.setYearlingPeriod(-1);
      }
    }
    else
    {
      // no period defined
      m_entity.setYearlingPeriod(-1);
    }
  
    // Gestation period follows the same rule: blank or unparsable text stores -1.
    if((m_gestationPeriodValue.getText() != null) && 
       (!m_gestationPeriodValue.getText().trim().equals("")) )
    {
      try
      {
        m_entity.setGestationPeriod(Integer.parseInt(m_gestationPeriodValue.getText()));
      }
      catch(Throwable exc)
      {
        m_entity.setGestationPeriod(-1);
      }
    }
    else
    {
      // no period defined
      m_entity.setGestationPeriod(-1);
    }
  
    // get the module name and set in the entity
    String purebredModuleClassName = 
      RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
    // The menu shows module display names, so the chosen name is mapped back to its
    // PurebredManager class name before it is stored.
    m_entity.setPurebredManagerClassName(purebredModuleClassName);
  }

  /*****************************************************************************
   * Notification that a key was pressed.
   *
   * @param event the KeyEvent associated with this notification.
   ****************************************************************************/
  public void keyPressed(KeyEvent event)
  {
  }

  /*****************************************************************************
   * Notification that a key was released.  Used here to fire 
   * EditorChangedListener's.
   *
   * @param event the KeyEvent associated with this notification.
   ****************************************************************************/
  public void keyReleased(KeyEvent event)
  {
    // Keys that filterKey accepts end the call with no event. Every other key release fires one
    // change event, even if the text did not change.
    if(RanchCalculator.filterKey(event)) return;
    
    try
    {
      fireEditorChangedEvent();
    }
    catch (Throwable exc)
    {
      // A listener failure is logged and shown in the error dialog, and it does not pass out of
      // this key handler.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /*****************************************************************************
   * Notification that a key was typed.
   *
   * @param event the KeyEvent associated with this notification.
   ****************************************************************************/
  public void keyTyped(KeyEvent event)
  {
  }
  
  /*****************************************************************************
   * Callback that an event as occurred.
   ****************************************************************************/
  public void actionPerformed(ActionEvent arg0)
  {
    try
    {
      fireEditorChangedEvent();
    }
    catch (Throwable exc)
    {
      // Menu actions report listener failures in the same way as key releases.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /*****************************************************************************
   * Adds an EditorChangeListener to the Editor Pad. The listener will get 
   * EditorChange events when the editor pad data is changed.
   * 
   * @param listener the EditorChangeListener to add to the notification 
   * list.
   *******************************************************************************/
  public void addEditorChangeListener(EditorChangeListener listener)
  {
    // No duplicate check is made, so a listener added twice is notified twice per event.
    m_listeners.add(listener);
  }

  /*****************************************************************************
   * Removes an EditorChangeListener from the Editor Pad. The listener will no longer
   * get EditorChange events when the editor pad data is changed.
   * Null arguments are safely ignored.
   * 
   * @param listener EditorChangeListener to remove from the notification list.
   ****************************************************************************/
  public void removeEditorChangeListener(EditorChangeListener listener)
  {
    // Vector.remove drops only the first matching entry, so a listener added twice still gets one
    // notification per event after one removal.
    m_listeners.remove(listener);
  }
  
  /*****************************************************************************
   * Fires an EditorChangeEvent to all registered EditorChangeListeners.
   ****************************************************************************/
  protected void fireEditorChangedEvent()
  {
    // One event object, with this panel as its source, is passed to every listener in registration
    // order. An exception from a listener stops delivery to the listeners after it.
    EditorChangeEvent event = new EditorChangeEvent(this);
    for(int idx = 0; idx < m_listeners.size(); idx++)
    {
      ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
    }
  }

  /*****************************************************************************
   * Field data items.
   ****************************************************************************/
  private SelectAllTextField m_nameValue = null;
  private SelectAllTextField m_memberIdValue = null;
  private NumberEntryTextField m_weaningPeriodValue = null;
  private NumberEntryTextField m_yearlingPeriodValue = null;
  private NumberEntryTextField m_gestationPeriodValue = null;
  private InPlaceMenu m_moduleNameValue = null;
  /**
   * Holds EditorChangeListener objects without a type parameter; fireEditorChangedEvent casts each
   * one.
   */
  private Vector m_listeners = null;
  /**
   * Null until setEntity runs. saveEntity changes this same Breed, so the caller's object holds
   * the edits.
   */
  private Breed m_entity = null;
}
