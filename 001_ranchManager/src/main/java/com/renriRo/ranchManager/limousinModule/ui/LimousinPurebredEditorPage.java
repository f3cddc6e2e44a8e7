/*
 * Swing page that edits the Limousin purebred data of one BeefAnimal through a percentage field,
 * two checkboxes, a compute EPDs button and a trait tab. setEntity loads the animal's data into
 * the widgets, converting other purebred data to LimousinPurebredData first, and saveEntity writes
 * the widget state back. Key releases, actions and checkbox changes each notify the registered
 * EditorChangeListeners, which are also registered on the trait page. The compute button works on
 * the entity last given to setEntity, and cleanUI detaches the listeners added by the constructor.
 */
package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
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
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This will manage the editing of the pedigree information in relation to all
 * pedigree concerns of the raising of beef cattle.
 */
public class LimousinPurebredEditorPage extends PurebredEditorPage implements ActionListener,
                                                KeyListener, ChangeListener
{
	/**
	 * Creates a default <code>PurebredEditorPage</code> 
	 */
	public LimousinPurebredEditorPage()
	{
	   super();
      setLayout(new BorderLayout());
      JPanel         topPanel             = new JPanel(new RanchManagerGridBagLayout());
      JLabel         percentageLabel      = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT);
      // The field completes against the rows of PercentageTableModel, and saveEntity reads the
      // chosen row rather than the typed text.
      m_percentageValue                   = new AutoCompleteTextField(10, new PercentageTableModel());
      m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
      m_percentageValue.addKeyListener(this);
      m_percentageValue.addActionListener(this);
      m_bloodTypedValue       = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
      m_bloodTypedValue.addChangeListener(this);
      m_distinguishedDamValue    = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
      m_distinguishedDamValue.addChangeListener(this);
      // Row 0 holds the label, the field, an empty filler panel in column 2 with weightx 1 and the
      // compute button in column 3, so the filler takes the spare width and pushes the button to
      // the right edge.
      GridBagConstraints            gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 5, 2, 2);
      topPanel.add(percentageLabel, gc);
      gc.gridx = 1;
      gc.insets = new RMInsets(5, 0, 2, 2);
      topPanel.add(m_percentageValue, gc);
      gc.gridx = 3;
      RolloverToolBarButton   computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
      topPanel.add(computeEPDsButton, gc);
      gc.gridx = 2;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      topPanel.add(new JPanel(), gc);
      // The constraints object is reused, so weightx and fill are reset here to keep the
      // checkboxes at their natural size; the row 1 filler then spans columns 2 and 3.
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      topPanel.add(m_bloodTypedValue, gc);
      gc.gridx = 1;
      topPanel.add(m_distinguishedDamValue, gc);
      gc.gridx = 2;
      gc.weightx = 1;
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      topPanel.add(new JPanel(), gc);
      add(topPanel, BorderLayout.NORTH);
      JTabbedPane                   centerPanel = new JTabbedPane();
      m_purebredTraitPage                       = new LimousinPurebredTraitPage();
      centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_purebredTraitPage);
      add(centerPanel, BorderLayout.CENTER);

      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this,
         "beef.editor.csh.panel.purebred", null);
      CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	}
	
	/**
	 * Clean up the ui and remove any listeners
	 *
	 */
   public void cleanUI()
   {
      // Removes exactly the listeners the constructor added; removeAll also drops every child
      // component, so the page is not meant to be shown again afterwards.
      m_percentageValue.removeKeyListener(this);
      m_percentageValue.removeActionListener(this);
      m_bloodTypedValue.removeChangeListener(this);
      m_distinguishedDamValue.removeChangeListener(this);
	   m_purebredTraitPage.cleanUI();
	   m_percentageValue.clear();
	   removeAll();
	}

   ////////////////////////////////////////////////////////////////
   // Public Methods
   ////////////////////////////////////////////////////////////////
	public void setPercentageValue(int percentage)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(percentage));
	}

   /**
    * A checkbox ChangeListener also hears model changes such as rollover or press, so each box is
    * compared with its last seen value and only a real selection change fires an editor event; if
    * both boxes changed, two events fire.
    */
   public void stateChanged(ChangeEvent event)
   {
      try
      {
         if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
         {
            m_oldBloodTypedValue    = m_bloodTypedValue.isSelected();
            fireEditorChangedEvent();
         }
         if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
         {
            m_oldDistinguishedValue    = m_distinguishedDamValue.isSelected();
            fireEditorChangedEvent();
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         fireEditorChangedEvent();
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   /**
    * Set the entity to be used by this page.  Data that is not yet
    * Limousin purebred data is converted first.
    */
   public void setEntity(BeefAnimal entity)
   {
      // The conversion goes through DefaultPurebredData: convertFromDefault fills Limousin trait
      // rows 0 to 4 from default rows 0 to 4 and row 6 from default row 8, leaving the other rows
      // empty.
      m_entity    = entity;
      if (false == m_entity.getPurebredData() instanceof LimousinPurebredData)
      {
         LimousinPurebredData   data = new LimousinPurebredData();
         data.convertFromDefault(m_entity.getPurebredData().convertToDefault());
         m_entity.setPurebredData(data);
      }
      m_percentageValue.setText(UIConstants.loadPercentageString(((LimousinPurebredData)m_entity.getPurebredData()).getPercentage()));
      // Each old value is stored before setSelected, so the stateChanged call caused by loading
      // finds no difference and fires no editor event.
      m_oldBloodTypedValue    = ((LimousinPurebredData)m_entity.getPurebredData()).isBloodTyped();
      m_bloodTypedValue.setSelected(((LimousinPurebredData)m_entity.getPurebredData()).isBloodTyped());
      m_oldDistinguishedValue    = ((LimousinPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
      m_distinguishedDamValue.setSelected(((LimousinPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
      // The trait page gets the entity after any conversion, so it reads the LimousinPurebredData
      // set above.
      m_purebredTraitPage.setEntity(entity);
   }
   
   /**
    * Save the current state of the entity
    */
   public void saveEntity()
   {
      // With no entity set, nothing is saved.
      if (null == m_entity)
         return;
      ((LimousinPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
      ((LimousinPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
      // If no row of the percentage model is chosen, the stored value is left as it was.
      EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
      if (percentage != null)
         m_entity.getPurebredData().setPercentage(percentage.enumValue);
      // The trait page writes its own fields, so saving this page saves both parts.
      m_purebredTraitPage.saveEntity();
   }

   public void keyPressed(KeyEvent event)
   {
   }
	
   public void keyReleased(KeyEvent event)
   {
      // When RanchCalculator.filterKey returns true for the released key, no editor event is
      // fired.
      if (RanchCalculator.filterKey(event))
         return;
      try
      {
         fireEditorChangedEvent();
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   public void keyTyped(KeyEvent event)
   {
   }
	
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      // Registering on both this page and the trait page means edits in either one reach the
      // listener; removal mirrors this.
      m_listeners.add(listener);
		m_purebredTraitPage.addEditorChangeListener(listener);
   }

   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
		m_purebredTraitPage.removeEditorChangeListener(listener);
   }
	
   protected void fireEditorChangedEvent()
   {
   	int			sizeValue = 0;
      EditorChangeEvent event = new EditorChangeEvent(this);
      // Listeners are called in the order they were added, each with the same event whose source
      // is this page.
      sizeValue = m_listeners.size();
      for (int idx = 0; idx < sizeValue; idx++)
         ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
   }
	
	public void reset()
	{
		// Only moves focus to the percentage field; no values are cleared.
		m_percentageValue.requestFocus();
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// Actions
	/////////////////////////////////////////////////////////////////////////////////
	private class ComputeEPDSAction	extends AbstractAction
	{
	   public ComputeEPDSAction()
	   {
	      super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
	      putValue(Action.SHORT_DESCRIPTION, 
	      			  UIConstants.loadString("S_COMPUTE_EPDS"));
	   }

	   /**
	    * computeTraits sets each trait to the mean of the sire's and dam's values, formatted to at
	    * most two decimals: sire "2.4" and dam "1.5" give "1.95". With a missing or non-Limousin
	    * parent it returns with nothing changed, yet the page is still reloaded and listeners
	    * still notified.
	    */
	   public void actionPerformed(ActionEvent evt)
	   {
			((LimousinPurebredData)m_entity.getPurebredData()).
				computeTraits(m_entity.getSire(), m_entity.getDam());
			// The trait page is reloaded from the entity so it shows the newly computed values.
			m_purebredTraitPage.setEntity(m_entity);
			fireEditorChangedEvent();
	   }
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// Private Data
	/////////////////////////////////////////////////////////////////////////////////
	private BeefAnimal	        m_entity							      = null;
	private LimousinPurebredTraitPage	   m_purebredTraitPage				   = null;
	private AutoCompleteTextField	m_percentageValue					= null;
	private JCheckBox					m_bloodTypedValue           	= null;
	private JCheckBox					m_distinguishedDamValue				= null;
	/**
	 * Holds the EditorChangeListeners of this page; starts with room for five and grows by three.
	 */
	private Vector			         m_listeners				         = new Vector(5, 3);
   /**
    * These two flags hold the last seen selection of each checkbox and are compared in
    * stateChanged.
    */
   private boolean                  m_oldBloodTypedValue             = false;
   private boolean                  m_oldDistinguishedValue          = false;
}
