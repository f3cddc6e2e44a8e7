package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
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
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Contains the editor components to manage the data.
 */
public class CanadianAngusPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
   {
   /**
    * Constructor for the animal editor page. Sets up the graphical user interface.
    */
   public CanadianAngusPurebredEditorPage()
   {
      // The page holds the percentage and checkbox row at the top and a tabbed trait table in the
      // center.
      setLayout(new BorderLayout());

      //  Setup top of panel with the percentage information.
      JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
      JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),JLabel.LEFT);
      m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
      m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
      m_percentageValue.addKeyListener(this);
      m_percentageValue.addActionListener(this);
      m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),false);
      m_bloodTypedValue.addChangeListener(this);
      m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),false);
      m_distinguishedDamValue.addChangeListener(this);

      // One constraints object is reused for every add. Any property left set carries over to
      // later components, so the order of the assignments matters.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5,5,2,2);
      topPanel.add(percentageLabel,gc);

      gc.gridx = 1;
      gc.insets = new RMInsets(5,0,2,2);
      topPanel.add(m_percentageValue,gc);
      
      // The compute button goes in column 3, before the column 2 spacer is added. Grid position,
      // not add order, decides placement.
      gc.gridx = 3;
      RolloverToolBarButton computeEPDs = new RolloverToolBarButton(new ComputeEPDSAction());
      topPanel.add(computeEPDs,gc);

      // The empty panel in column 2 takes all extra width, keeping the label and field at the left
      // and the button at the right.
      gc.gridx = 2;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      topPanel.add(new JPanel(),gc);
      
      // Weight and fill are reset so the checkboxes keep their preferred size.
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      topPanel.add(m_bloodTypedValue,gc);

      gc.gridx = 1;
      topPanel.add(m_distinguishedDamValue,gc);
      
      gc.gridx = 2;
      gc.weightx = 1.0;
      // The second-row spacer spans columns 2-3 so both rows stretch the same way.
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      topPanel.add(new JPanel(),gc);
      
      add(topPanel, BorderLayout.NORTH);
      
      //  Create the tabbed pane.
      JTabbedPane centerPanel = new JTabbedPane();
      
      m_traitPage = new CanadianAngusPurebredTraitPage();
      centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"),m_traitPage);

      add(centerPanel,BorderLayout.CENTER);
      
      //  Register our help context.
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
      CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
   }
   
   /** Clean up references that could leak memory */
   public void cleanUI()
   {
      // Listeners are detached before removeAll so the widgets no longer refer back to this page.
      // The page cannot be reused after this.
      m_percentageValue.removeKeyListener(this);
      m_percentageValue.removeActionListener(this);
      m_bloodTypedValue.removeChangeListener(this);
      m_distinguishedDamValue.removeChangeListener(this);
      
      m_traitPage.cleanUI();
      
      m_percentageValue.clear();
      
      removeAll();
   }
   
   /**
    * Set the percentage for the editor.
    * @param percentage the percentage to set.
    */
   public void setPercentageValue(int percentage)
   {
      m_percentageValue.setText(UIConstants.loadPercentageString(percentage));
   }
   
   /**
    * State change.  These are the blood typed and distinguished dam checkboxes.
    */
   public void stateChanged(ChangeEvent evt)
   {
      try
      {
         // Both checkboxes share this listener, and a ChangeEvent also fires on rollover and
         // press. Comparing against the last known value fires a change only when the selection
         // really changed.
         if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
         {
            // The stored value is updated before firing, so an event raised during dispatch does
            // not fire twice.
            m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
            fireEditorChangedEvent();
         }
         
         if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
         {
            m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
            fireEditorChangedEvent();
         }
      }
      catch (Throwable thr)
      {
         // Errors are logged and shown to the user instead of propagating into the Swing event
         // thread.
         RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
      }
   }
   
   //////////////////////////////////////////////////////////
   //  Purebred editor page methods.
   //////////////////////////////////////////////////////////
   /**
    * Detect listbox selection changes.
    * @param evt the action event.
    */
   public void actionPerformed(ActionEvent evt)
   {
      try
      {
         fireEditorChangedEvent();
      }
      catch (Throwable thr)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
      }
   }
   
   /**
    * Set the entity for the editor panels
    * @param entity the <code>BeefAnimal</code> to set
    */
   public void setEntity(BeefAnimal entity)
   {
      // The entity must be non-null. Data of another breed type is converted through the default
      // form and replaced on the entity, so merely showing an animal can change its data.
      m_entity = entity;
      
      // Check the purebred data.
      if (!(m_entity.getPurebredData() instanceof CanadianAngusPurebredData))
      {
         CanadianAngusPurebredData pbd = new CanadianAngusPurebredData();
         pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
         m_entity.setPurebredData(pbd);
      }
      
      m_percentageValue.setText(UIConstants.loadPercentageString(((CanadianAngusPurebredData)m_entity.getPurebredData()).getPercentage()));
      // The old values are stored before setSelected, so the change events it raises compare equal
      // and do not mark the editor as changed.
      m_oldBloodTypedValue = ((CanadianAngusPurebredData)m_entity.getPurebredData()).isBloodTyped();
      m_bloodTypedValue.setSelected(((CanadianAngusPurebredData)m_entity.getPurebredData()).isBloodTyped());
      m_oldDistinguishedValue = ((CanadianAngusPurebredData) m_entity.getPurebredData()).getDistinguishedDam();
      m_distinguishedDamValue.setSelected(((CanadianAngusPurebredData) m_entity.getPurebredData()).getDistinguishedDam());
      
      // The trait page is loaded last, after the conversion above, because it casts the data to
      // the Canadian Angus type.
      m_traitPage.setEntity(entity);
   }
   
   /**
    * Save the entity.
    */
   public void saveEntity()
   {
      // Saving before any entity is set is a no-op.
      if (m_entity == null)
      {
         return;
      }
      
      ((CanadianAngusPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
      ((CanadianAngusPurebredData) m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
      // Get the currently selected item.
      EnumItem percentageToSet = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
      // When the typed text matches no row, the percentage is left as it was.
      if (percentageToSet != null)
      {
         m_entity.getPurebredData().setPercentage(percentageToSet.enumValue);
      }
      
      // Save the trait information.
      m_traitPage.saveEntity();
   }
   
   /**
    * Capture available keys.
    * @param evt 
    */
   public void keyPressed(KeyEvent evt)
   {
      
   }
   
   /**
    * Capture a key released as an editor change and fire an update.
    * event.
    * @param evt 
    */
   public void keyReleased(KeyEvent evt)
   {
      // Filter non-important keys.
      if (RanchCalculator.filterKey(evt))
      {
         // Keys the filter rejects do not mark the editor as changed.
         return;
      }
   
      try
      {                  
         fireEditorChangedEvent();
      }
      catch (Throwable thr)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
      }
   }
   
   /**
    * Ignore the key typed.
    * @param evt 
    */
   public void keyTyped(KeyEvent evt)
   {
      
   }
   
   /**
    * Add an editor change listener.
    * @param listener the listener to set.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      // Listeners are forwarded to the trait page, so trait edits reach the same listeners.
      // Removal mirrors this.
      m_listeners.add(listener);
      m_traitPage.addEditorChangeListener(listener);
   }
      
   /**
    * Remove an editor change listener.
    * @param listener the listener to remove.
    */
   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
      m_traitPage.removeEditorChangeListener(listener);
   }
      
   /** Fire an editor changed event. */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent evt = new EditorChangeEvent(this);
      
      // The size is read once before dispatch, so listeners must not add or remove listeners while
      // handling the event.
      int sizeValue = m_listeners.size();
      for (int idx = 0;idx < sizeValue;idx++)
      {
         ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
      }         
   }
   
   /**
    * Reset only moves focus to the percentage field.
    */
   public void reset()
   {
      m_percentageValue.requestFocus();
   }
   
   /** Action to compute EPDs */
   private class ComputeEPDSAction extends AbstractAction
   {
      public ComputeEPDSAction()
      {
         super("",UIConstants.loadImage("I_COMPUTE_EPDS"));
         putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
      }

      /**
       * This needs an entity to have been set. Traits are computed from the sire and dam, then the
       * trait page is reloaded, which replaces any unsaved text in its fields.
       */
      public void actionPerformed(ActionEvent evt)
      {
         ((CanadianAngusPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(),m_entity.getDam());
         m_traitPage.setEntity(m_entity);
         fireEditorChangedEvent();
      }
   }
   
       
   //  Entity being edited.
   private BeefAnimal m_entity = null;
   //  Panel for trait information.
   private CanadianAngusPurebredTraitPage m_traitPage = null;
   //  The percentage widget.
   private AutoCompleteTextField m_percentageValue = null;
   //  The blood typed checkbox.
   private JCheckBox m_bloodTypedValue = null;
   //  The distinguished dam checkbox.
   private JCheckBox m_distinguishedDamValue = null;
   //  Our list of editor change listeners.
   private Vector m_listeners = new Vector(5,3);
   //  Old blood typed value 
   private boolean m_oldBloodTypedValue = false;
   //  Old distinguished dam value 
   private boolean m_oldDistinguishedValue = false;
}
