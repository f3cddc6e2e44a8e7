/*
 * Builds a titled grid form for a breed's name, member id, weaning, yearling and gestation periods
 * and purebred module, and copies values between that form and a Breed. setEntity fills the fields
 * and keeps the entity, and saveEntity writes the field text back into that same object, so
 * setEntity must run first. Key releases not filtered by RanchCalculator, and actions from the
 * module menu, notify the registered editor change listeners with an event whose source is this
 * panel. cleanUI detaches the panel from its own widgets, clears them and removes every child
 * component.
 */
package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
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
import javax.swing.border.LineBorder;

/**
 * Description: UI for editing the core breed information
 */
public class BreedInfoPanel extends TitleBorderPanel implements KeyListener, ActionListener {

   public BreedInfoPanel() {
      super(UIConstants.loadString("S_BREED_INFO_TITLE"));

      // Holds the EditorChangeListener objects added through addEditorChangeListener; it starts
      // with room for 5 and grows by 3 at a time.
      m_listeners = new Vector(5,3);

      setLayout(new RanchManagerGridBagLayout());

      JLabel nameLabel = new JLabel(UIConstants.loadString("S_BREED_NAME_LABEL"),
                                    JLabel.LEFT);
      // The name, weaning, yearling and gestation labels get the required-field colour and a bold
      // font, while the member id and module labels keep the default look.
      nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(nameLabel, Font.BOLD, true);
      JLabel memberIdLabel = new JLabel(UIConstants.loadString("S_BREED_MEMBER_ID_LABEL"),
                                        JLabel.LEFT);

      JLabel weaningPeriodLabel =
         new JLabel(UIConstants.loadString("S_WEANING_PERIOD_LABEL"),
                    JLabel.LEFT);
      weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);

      JLabel yearlingPeriodLabel =
         new JLabel(UIConstants.loadString("S_YEARLING_PERIOD_LABEL"),
                    JLabel.LEFT);
      yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);
      
      JLabel gestationPeriodLabel =
         new JLabel(UIConstants.loadString("S_GESTATION_PERIOD_LABEL"),
                    JLabel.LEFT);
      gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);

      JLabel moduleLabel =
         new JLabel(UIConstants.loadString("S_PUREBRED_MODULE_NAME"), JLabel.LEFT);

      // Every text field reports key releases to this panel, which is how typing turns into editor
      // change events.
      m_nameValue = new SelectAllTextField();
      m_nameValue.addKeyListener(this);
      m_memberIdValue = new SelectAllTextField();
      m_memberIdValue.addKeyListener(this);

      // The three period fields start with the text 200, 365 and 286 and are sized for 3
      // characters; setEntity later replaces this text with the entity's values.
      m_weaningPeriodValue = new NumberEntryTextField("200", 3);
      m_weaningPeriodValue.addKeyListener(this);

      m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
      m_yearlingPeriodValue.addKeyListener(this);

      m_gestationPeriodValue = new NumberEntryTextField("286", 3);
      m_gestationPeriodValue.addKeyListener(this);

      String[] moduleNames = RanchManagerApplication.getPurebredModuleNames();
      // The menu first shows the first module name, so getPurebredModuleNames must return at least
      // one name or index 0 throws.
      m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
      // A module gets a menu item only if its class loads, builds through a no-argument
      // constructor and is a PurebredManager. Any failure is printed and that module is skipped,
      // so the menu can hold fewer items than there are module names.
      for(int idx=0;idx<moduleNames.length;idx++) {
         // create a new instance of the class and check to see if it is the right type
         String className =
            RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);
         try {
            // This instance is used only for the type check and is then dropped.
            Object manager = Class.forName(className).newInstance();

            // manager loaded, display it
            if(manager instanceof PurebredManager) {
               JMenuItem item = new JMenuItem(moduleNames[idx]);
               m_moduleNameValue.add(item);
            }
         }
         catch(Throwable exc) {
            exc.printStackTrace();
         }
      }
      m_moduleNameValue.setBorder(new LineBorder(Color.black));
      m_moduleNameValue.setHorizontalAlignment(InPlaceMenu.CENTER);
      m_moduleNameValue.setIcon(UIConstants.loadImage("I_DOWN_ARROW"));
      // Choosing a module fires an editor change event through actionPerformed.
      m_moduleNameValue.addActionListener(this);

      // One constraints object is reused for every cell; GridBagLayout copies it on each add, so
      // changing it afterwards does not move components that were already added.
      GridBagConstraints gc = new GridBagConstraints();

      // setup the first row
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      // Labels sit in columns 0 and 2 with no stretch, and value fields sit in columns 1 and 3
      // with weightx 1.0, so the two field columns share any extra width.
      gc.insets = new RMInsets(5, 5, 5, 5);
      add(nameLabel, gc);
      gc.gridx = 2;
      gc.insets = new RMInsets(5, 0, 5, 2);
      add(memberIdLabel, gc);

      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.insets = new RMInsets(5, 0, 5, 5);
      add(m_nameValue, gc);
      gc.gridx = 3;
      gc.insets = new RMInsets(5, 0, 5, 5);
      add(m_memberIdValue, gc);

      // setup the second row
      gc.gridx = 0;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.NONE;
      // weightx goes back to 0 before the labels are added; otherwise the 1.0 left over from the
      // previous row's fields would let the labels take extra width too.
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

      // setup the third row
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

      // setup the context sensative help
      CSH.setHelpIDString(this, "breed.main.csh.panel.breedInfo");
      // Each field gets its own JavaHelp context id, so context help opens the topic for the field
      // under focus instead of the panel-wide one.
      CSH.setHelpIDString(m_gestationPeriodValue, "breed.main.csh.field.gestationPeriod");
      CSH.setHelpIDString(m_memberIdValue, "breed.main.csh.field.memberID");
      CSH.setHelpIDString(m_moduleNameValue, "breed.main.csh.field.purebredModule");
      CSH.setHelpIDString(m_nameValue, "breed.main.csh.field.name");
      CSH.setHelpIDString(m_weaningPeriodValue, "breed.main.csh.field.weanningPeriod");
      CSH.setHelpIDString(m_yearlingPeriodValue, "breed.main.csh.field.yearlingPeriod");
   }

   /**
    * Listeners on the child widgets are removed before their values are cleared, and then
    * removeAll empties the panel. Editor change listeners held in m_listeners stay registered.
    */
   public void cleanUI() {
      m_nameValue.removeKeyListener(this);
      m_memberIdValue.removeKeyListener(this);
      m_weaningPeriodValue.removeKeyListener(this);
      m_yearlingPeriodValue.removeKeyListener(this);
      m_gestationPeriodValue.removeKeyListener(this);
      m_moduleNameValue.removeActionListener(this);

      m_gestationPeriodValue.clear();
      m_memberIdValue.clear();
      m_moduleNameValue.clear();
      m_weaningPeriodValue.clear();
      m_yearlingPeriodValue.clear();
      removeAll();
   }

   /**
    * Moves keyboard focus to the name field, so the user starts typing there.
    */
   public void reset() {
      // reset the cursor
      m_nameValue.requestFocus();
   }

   /**
    * The entity is kept for saveEntity, and the periods become text by string concatenation. The
    * module shown is looked up from the entity's manager class name; if that lookup gives null,
    * for example because no module matches, the first module name is shown. A null entity throws
    * here.
    */
   public void setEntity(Breed entity) {
      m_entity = entity;
      m_memberIdValue.setText(m_entity.getMemberId());
      m_nameValue.setText(m_entity.getName());
      m_weaningPeriodValue.setText("" + m_entity.getWeaningPeriod());
      m_yearlingPeriodValue.setText("" + m_entity.getYearlingPeriod());
      m_gestationPeriodValue.setText("" + m_entity.getGestationPeriod());
      String moduleName =
         RanchManagerApplication.getPurebredModuleName(m_entity.getPurebredManagerClassName());
      moduleName = (moduleName == null ? RanchManagerApplication.getPurebredModuleNames()[0]
                                       : moduleName);
      m_moduleNameValue.setText(moduleName);
   }

   /**
    * Changes the entity last passed to setEntity in place, and throws if setEntity was never
    * called.
    */
   public void saveEntity() {
      m_entity.setMemberId(m_memberIdValue.getText());
      m_entity.setName(m_nameValue.getText());
      // Each period field follows the same rule: blank or unparseable text is stored as -1.
      // Trimming is only used for the blank check, so "210" stores 210, "   " stores -1, and "
      // 210" passes the check but makes parseInt throw, which stores -1.
      if(m_weaningPeriodValue.getText() != null
        && !m_weaningPeriodValue.getText().trim().equals("")) {
         try {
            m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue.getText()));
         }
         catch(Throwable exc) {
            m_entity.setWeaningPeriod(-1);
         }
      }
      else {
         m_entity.setWeaningPeriod(-1);
      }
      if(m_yearlingPeriodValue.getText() != null
        && !m_yearlingPeriodValue.getText().trim().equals("")) {
         try {
            m_entity.setYearlingPeriod(Integer.parseInt(m_yearlingPeriodValue.getText()));
         }
         catch(Throwable exc) {
            m_entity.setYearlingPeriod(-1);
         }
      }
      else {
         m_entity.setYearlingPeriod(-1);
      }

      if(m_gestationPeriodValue.getText() != null
         && !m_gestationPeriodValue.getText().trim().equals("")) {
         try {
            m_entity.setGestationPeriod(Integer.parseInt(m_gestationPeriodValue.getText()));
         }
         catch(Throwable exc) {
            m_entity.setGestationPeriod(-1);
         }
      }
      else {
         m_entity.setGestationPeriod(-1);
      }

      // The module name shown in the menu is turned back into a manager class name, and the entity
      // gets whatever that lookup returns.
      String purebredModuleClassName =
         RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
      m_entity.setPurebredManagerClassName(purebredModuleClassName);
   }

   public void keyPressed(KeyEvent event) {
   }

   /**
    * Keys that RanchCalculator.filterKey accepts are ignored. Every other release fires a change
    * event, and any error from a listener is logged and shown in an error dialog so it does not
    * reach the Swing event thread.
    */
   public void keyReleased(KeyEvent event) {
      if(RanchCalculator.filterKey(event)) {
         return;
      }
   
      try {
         fireEditorChangedEvent();
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   public void keyTyped(KeyEvent event) {
   }

   /**
    * Every action from the module menu counts as an edit, handled with the same error reporting as
    * key releases.
    */
   public void actionPerformed(ActionEvent event) {
      try {
         fireEditorChangedEvent();
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Vector allows duplicates, so a listener added twice is notified twice; remove takes out only
    * its first occurrence.
    */
   public void addEditorChangeListener(EditorChangeListener listener) {
      m_listeners.add(listener);
   }

   public void removeEditorChangeListener(EditorChangeListener listener) {
      m_listeners.remove(listener);
   }

   /**
    * One event is built per call, and listeners are notified in the order they were added. If a
    * listener throws, the rest are skipped and the exception goes to the caller, which catches it.
    */
   protected void fireEditorChangedEvent() {
      EditorChangeEvent event = new EditorChangeEvent(this);
      for(int idx=0;idx<m_listeners.size();idx++) {
         ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
      }
   }

   private SelectAllTextField m_nameValue = null;
   private SelectAllTextField m_memberIdValue = null;
   private NumberEntryTextField m_weaningPeriodValue = null;
   private NumberEntryTextField m_yearlingPeriodValue = null;
   private NumberEntryTextField m_gestationPeriodValue = null;
   private InPlaceMenu m_moduleNameValue = null;
   private Vector m_listeners = null;
   /**
    * The breed being edited, set by setEntity; saveEntity writes straight into this object.
    */
   private Breed m_entity = null;
}
