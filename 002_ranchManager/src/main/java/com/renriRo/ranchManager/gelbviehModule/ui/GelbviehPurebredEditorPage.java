package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor page for the purebred data of gelbvieh cattle.
 * 
 * The percentage and flags are edited here; traits and progeny are handed off to their own pages.
 */
public class GelbviehPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
   /**
    * Create the user interface components and lay out all the widgets of the page.
    */
   public GelbviehPurebredEditorPage()
   {
      // create the top panel
      setLayout(new BorderLayout());
      JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
      JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
      m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
      // The field starts at the percentage string for 0 until an entity is set.
      m_percentageValue.setText(UIConstants.loadPercentageString(0));
      m_percentageValue.addKeyListener(this);
      m_percentageValue.addActionListener(this);
      
      m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
      m_bloodTypedValue.addChangeListener(this);
      m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
      m_distinguishedDamValue.addChangeListener(this);

      // now we put the ROW0
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;//COL0
      gc.gridy = 0;//ROW0
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(5,5,2,2);
      topPanel.add(percentageLabel,gc);

      gc.gridx = 1;//COL1
      gc.insets = new Insets(5,0,2,2);
      topPanel.add(m_percentageValue, gc);
      
      // The button sits in column 3, and the stretching filler in column 2 pushes it to the right
      // edge.
      gc.gridx = 3;//COL3
      // stick in the button
      RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
      topPanel.add(computeEPDsButton, gc);
      
      gc.gridx = 2;//COL2
      gc.weightx = 1.0;
      gc.fill=GridBagConstraints.HORIZONTAL;
      topPanel.add(new JPanel(), gc);
      
      
      // now we put ROW1
      gc.gridx = 0;//COL0
      gc.gridy = 1;
      // Weight and fill are set back here, because GridBagConstraints is reused and the row 0
      // filler left them set.
      gc.weightx = 0.0;
      gc.fill=GridBagConstraints.NONE;
      topPanel.add(m_bloodTypedValue,gc);
      gc.gridx = 1;//COL1
      topPanel.add(m_distinguishedDamValue, gc);
      gc.gridx = 2;//COL2
      gc.weightx = 1.0;
      // This filler spans columns 2 and 3 so that row 1 stretches the same way as row 0.
      gc.gridwidth = 2;
      gc.fill=GridBagConstraints.HORIZONTAL;
      topPanel.add(new JPanel(),gc);

      // add it to the layout
      add(topPanel, BorderLayout.NORTH);

      // now add in the remaining editor pages
      JTabbedPane centerPanel = new JTabbedPane();

      // add Traits Page
      m_traitPage = new GelbviehPurebredTraitPage();
      centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);

      // add progeny Page
      m_progencyPage = new GelbviehPurebredProgencyPage();
      centerPanel.addTab(UIConstants.loadString("S_PROGENCY_LABEL"), m_progencyPage);

      add(centerPanel, BorderLayout.CENTER);

      // finally register ourself in the help manager
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "gelbvieh.main", null);
      CSH.setHelpIDString(this, "gelbvieh.main");
   }

   /**
    * Remove all listeners and clean out the UI.
    */
   public void cleanUI()
   {
      // Listeners are removed before the field is cleared, so clearing it fires no editor change.
      m_percentageValue.removeKeyListener(this);
      m_percentageValue.removeActionListener(this);
      m_bloodTypedValue.removeChangeListener(this);
      m_distinguishedDamValue.removeChangeListener(this);

      m_traitPage.cleanUI();
      m_progencyPage.cleanUI();
      m_percentageValue.clear();

      removeAll();
   }

   public void setPercentageValue(int newValue)
   {
      m_percentageValue.setText(UIConstants.loadPercentageString(newValue));
   }

   /**
    * Global listening method.  Any change of a check box will cause an EditorChange event to fire
    * So we simple wrap and fire.
    */
   public void stateChanged(ChangeEvent event)
   {
      try
      {
         // Each box is checked against its stored last value, so only a real change fires an
         // event, and a change to both boxes fires two events.
         if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
         {
            m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
            fireEditorChangedEvent();
         }
         if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
         {
            m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
            fireEditorChangedEvent();
         }
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
   }


   /**
    * Global listening method.  Any change will cause an EditorChange event to fire
    * So we simple wrap and fire.
    */
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         fireEditorChangedEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
   }

   /**
    * Sets the entity for the screen.
    * Converts its purebred data to gelbvieh data if needed and sets all the widgets to the appropriate values.
    */
   public void setEntity(BeefAnimal animal)
   {
      m_entity = animal;

      // do some quick validation on the PurebredData object
      if (!(m_entity.getPurebredData() instanceof GelbviehPurebredData))
      {
         // we weren't created directly so make sure our purebred data is ok
         GelbviehPurebredData pbd = new GelbviehPurebredData();
         pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
         m_entity.setPurebredData(pbd);
      }

      // The percentage, blood-typed and distinguished-dam widgets are filled only after the data
      // has been converted, so each cast below sees a GelbviehPurebredData.
      m_percentageValue.setText(UIConstants.loadPercentageString(((GelbviehPurebredData)m_entity.getPurebredData()).getPercentage()));

      // The old values are stored before setSelected, so the change events those calls raise find
      // no difference and fire no editor change while loading.
      m_oldBloodTypedValue = ((GelbviehPurebredData)m_entity.getPurebredData()).isBloodTyped();
      m_bloodTypedValue.setSelected(((GelbviehPurebredData)m_entity.getPurebredData()).isBloodTyped());
      m_oldDistinguishedValue = ((GelbviehPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
      m_distinguishedDamValue.setSelected(((GelbviehPurebredData)m_entity.getPurebredData()).getDistinguishedDam());


      // pass the entity on to the sub pages
      m_traitPage.setEntity(animal);
      m_progencyPage.setEntity(animal);
   }

   /**
    * Saves the screen values to the entity value.
    */
   public void saveEntity()
   {
      // Nothing is saved before setEntity has been called.
      if (m_entity == null)
      {
         return;
      }

      // copy the check box values into the purebred data
      ((GelbviehPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
      ((GelbviehPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());

      // A percentage is read from the selected completion row, so text typed without picking a row
      // leaves the percentage as it was.
      EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
      if (percentage != null)
      {
         m_entity.getPurebredData().setPercentage(percentage.enumValue);
      }
      // The sub pages save after this page, and they work on the same animal object.
      m_traitPage.saveEntity();
      m_progencyPage.saveEntity();
   }


   /**
    * Global listener.  Any key release in the percentage field bubbles up to this method.
    * We simply wrap and throw it up as an EditorChange event.
    */
   public void keyPressed(KeyEvent event)
   {
   }
   public void keyReleased(KeyEvent event)
   {
      // Keys the calculator filters out are ignored, so they do not mark the editor as changed.
      if (RanchCalculator.filterKey(event))
      {
         return;
      }
      try
      {
         fireEditorChangedEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
   }
   public void keyTyped(KeyEvent event)
   {
   }

   /**
    * Listeners are also registered on both sub pages, so one registration hears changes from every
    * tab. Adding the same listener twice makes it fire twice.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.add(listener);
      m_traitPage.addEditorChangeListener(listener);
      m_progencyPage.addEditorChangeListener(listener);
   }
   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
      m_traitPage.removeEditorChangeListener(listener);
      m_progencyPage.removeEditorChangeListener(listener);
   }
   /**
    * The count is read once before the loop, so a listener added during dispatch is not called for
    * this event.
    */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent event = new EditorChangeEvent(this);
      int sizeValue = m_listeners.size();
      for (int idx = 0; idx < sizeValue; ++idx)
      {
         ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
      }
   }

   public void reset()
   {
      m_percentageValue.requestFocus();
   }

   private class ComputeEPDSAction extends AbstractAction
   {
      public ComputeEPDSAction()
      {
         super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
         putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
      }

      /**
       * This needs an entity, since m_entity is not checked for null. Only the trait page is
       * refreshed afterwards, to show the computed traits.
       */
      public void actionPerformed(ActionEvent evt)
      {
         ((GelbviehPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());

         m_traitPage.setEntity(m_entity);
         fireEditorChangedEvent();
      }

   }

   private BeefAnimal m_entity = null;

   private GelbviehPurebredTraitPage m_traitPage = null;

   private GelbviehPurebredProgencyPage m_progencyPage = null;

   private AutoCompleteTextField m_percentageValue = null;

   private JCheckBox m_bloodTypedValue = null;

   private JCheckBox m_distinguishedDamValue = null;

   private Vector m_listeners = new Vector(5,3);

   private boolean m_oldBloodTypedValue = false;
   private boolean m_oldDistinguishedValue = false;
}
