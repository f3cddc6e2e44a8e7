package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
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
 * This is the puretype editor page.
 */
public class HerefordPurebredEditorPage extends PurebredEditorPage
    implements ActionListener, KeyListener, ChangeListener
{

	   //F I E L D S =========================================================================

	  /** The individual we are editing */
	  private BeefAnimal              m_entity             = null;

	   /** The puretype traits page */
	   private HerefordPurebredTraitPage 		m_traitPage	= null;

	   /** The percentage value */
	   private AutoCompleteTextField	m_percentageValue = null;

	   /** The blood typed value */
	   private JCheckBox m_bloodTypedValue = null;

	   /** The distinguished dam value */
	   private JCheckBox m_distinguishedDamValue = null;

	   /**
	    * Editor change listeners, kept in the order they were added; each one is also registered
	    * with the trait page, so trait edits reach it directly.
	    */
	   private Vector					m_listeners	= new Vector(5, 3);
	   /**
	    * Last checkbox states seen, so stateChanged fires only on a real toggle and not on every
	    * rollover, press or arm change a JCheckBox reports.
	    */
	   private boolean					m_oldBloodTypedValue = false;
	   private boolean					m_oldDistinguishedValue = false;

	   //C O N S T R U C T O R =================================================================

	   /**
	    * Default constructor. We create the UI.
	    */
	   public HerefordPurebredEditorPage() {
	   	super();
	   	setLayout(new BorderLayout());

		JPanel panel = new JPanel(new RanchManagerGridBagLayout());

		JLabel percentageLabel =
			new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);

		m_percentageValue =
			new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);

		m_bloodTypedValue =
			new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
		m_bloodTypedValue.addChangeListener(this);

		m_distinguishedDamValue =
			new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
		m_distinguishedDamValue.addChangeListener(this);

		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx     = 0;
		gc.gridy     = 0;
		gc.anchor     = GridBagConstraints.WEST;
		gc.insets     = new java.awt.Insets(5, 5, 2, 2);
		panel.add(percentageLabel, gc);

		gc.gridx     = 1;
		gc.insets     = new java.awt.Insets(5, 0, 2, 2);
		panel.add(m_percentageValue, gc);

		// The compute button sits in column 3 and the stretching spacer in column 2, so the spacer
		// pushes the button to the right edge of the row.
		gc.gridx      = 3;
		RolloverToolBarButton computeEPDsButton =
			new RolloverToolBarButton(new ComputeEPDSAction());
		panel.add(computeEPDsButton, gc);

		gc.gridx     = 2;
		gc.weightx     = 1;
		gc.fill     = GridBagConstraints.HORIZONTAL;
		panel.add(new JPanel(), gc);

		gc.gridx     = 0;
		gc.gridy     = 1;
		gc.weightx     = 0;
		gc.fill     = GridBagConstraints.NONE;
		panel.add(m_bloodTypedValue, gc);

		gc.gridx     = 1;
		panel.add(m_distinguishedDamValue, gc);

		gc.gridx     = 2;
		gc.weightx     = 1;
		gc.gridwidth     = 2;
		gc.fill     = GridBagConstraints.HORIZONTAL;
		panel.add(new JPanel(), gc);

		add(panel, BorderLayout.NORTH);

		JTabbedPane tabbedPane = new JTabbedPane();

		m_traitPage = new HerefordPurebredTraitPage();
		tabbedPane.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);

		add(tabbedPane, BorderLayout.CENTER);

		// set the help on the panel
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		// Help is wired twice: enableHelp registers the panel with the broker, and setHelpIDString
		// attaches the ID used by context-sensitive lookups.
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	   }

	   /**
	    * Detaches this page as a listener from its own widgets and from the trait page before
	    * removing the children, so the page can be dropped without the widgets still pointing back
	    * at it.
	    */
	   public void cleanUI() {
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();

		m_percentageValue.clear();
		removeAll();
	   }

	   //M E T H O D S =======================================================================

	   public void setPercentageValue(int p) {
		m_percentageValue.setText(UIConstants.loadPercentageString(p));
	   }

	   /**
	    * State changed. From ChangeListener
	    *
	    * @param event the ChangeEvent
	    */
	   public void stateChanged(ChangeEvent event) {
	   	try {
		  // Each checkbox is compared with its own remembered state, so one event can fire twice
		  // if both changed, and fires nothing if neither did.
		  if ( m_bloodTypedValue.isSelected() != m_oldBloodTypedValue ) {
			m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
			fireEditorChangedEvent();
		  }
		  if ( m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue ) {
			m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
			fireEditorChangedEvent();
		  }
	   	}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	   }


	   /** From ActionListener */
	   public void actionPerformed(ActionEvent event) {
	   	try {
	   		fireEditorChangedEvent();
	   	}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	   }

	   /**
	    * Set the (primary) editor entity.
	    *
	    * @param animal the animal we are editing
	    */
	   public void setEntity(BeefAnimal animal) {
		m_entity = animal;
		// Data of another breed type is converted through the default form and replaced, so every
		// later cast to HerefordPurebredData holds. This requires a non-null animal with non-null
		// purebred data.
		if ( !(m_entity.getPurebredData() instanceof HerefordPurebredData) ) {
			HerefordPurebredData pbd = new HerefordPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		m_percentageValue.setText(UIConstants.loadPercentageString(((HerefordPurebredData)m_entity.getPurebredData()).getPercentage()));
		// The remembered state is set before setSelected, so the change event that setSelected
		// raises matches it and does not mark the editor dirty on load.
		m_oldBloodTypedValue = ((HerefordPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((HerefordPurebredData)m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((HerefordPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((HerefordPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

		m_traitPage.setEntity(animal);
	   }

	   /**
	    * Save the entity.
	    */
	   public void saveEntity() {
	   	// Nothing to save before setEntity has been called.
	   	if ( m_entity == null )
	   		return;

		((HerefordPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((HerefordPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());

		// If no row of the percentage list is selected, for example when the typed text matches no
		// entry, the percentage is left as it was.
		EnumItem item = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if ( item != null )
			m_entity.getPurebredData().setPercentage(item.enumValue);

		m_traitPage.saveEntity();
	   }

	   /** From KeyListener */
	   public void keyPressed(KeyEvent event) {}

	   /** From KeyListener */
	   public void keyReleased(KeyEvent event) {
		// Keys that filterKey accepts, presumably navigation or modifier keys, do not count as
		// edits.
		if ( RanchCalculator.filterKey(event) )
			return;

	   	try {
	   		fireEditorChangedEvent();
	   	}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	   }

	   /** From KeyListener */
	   public void keyTyped(KeyEvent event) {}

	   /**
	    * Add an EditorChangeListener to this panel.
	    *
	    * @param changeListener the change listener
	    */
	   public void addEditorChangeListener(EditorChangeListener changeListener) {
		m_listeners.add(changeListener);
		m_traitPage.addEditorChangeListener(changeListener);
	   }

	   /**
	    * Remove an EditorChangeListener from this panel.
	    *
	    * @param changeListener the change listener
	    */
	   public void removeEditorChangeListener(EditorChangeListener changeListener) {
	   	m_listeners.remove(changeListener);
		m_traitPage.removeEditorChangeListener(changeListener);
	   }

	   /** Fire the editor change event */
	   protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);

		int size = m_listeners.size();
		for ( int i = 0; i < size; i++ )
			((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(event);
	   }

	   /**
	    * Only moves focus to the percentage field; no data is cleared.
	    */
	   public void reset() {
	   	m_percentageValue.requestFocus();
	   }

	   /**
	    * Recomputes the trait values from the sire and the dam, then reloads the trait page to
	    * show them. It is not checked that an entity has been set, and the result is reported
	    * as an editor change.
	    */
	   private class ComputeEPDSAction extends AbstractAction {
		public ComputeEPDSAction() {
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		}

		public void actionPerformed(ActionEvent evt) {
			((HerefordPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	   }

}
