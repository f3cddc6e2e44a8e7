package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SheepAnimalEditorAdditionalInfoPage is a class that displays various pieces of supporting
 * information about a sheep entity.
 *
 */
public class SheepAnimalEditorAdditionalInfoPage extends JPanel implements FocusResetable, KeyListener, ActionListener
{
	/**
	 * Constructor
	 * @param characteristicsPanel the panel so that the current selections for dam and sire can be obtained.
	 */
	public SheepAnimalEditorAdditionalInfoPage(CharacteristicsPanel characteristicsPanel)
	{
		setLayout(new RanchManagerGridBagLayout());
		// The data panel must exist before the stats panel, which takes it as a constructor
		// argument.
		m_performanceDataPanel = new PerformanceDataPanel();
		m_performanceStatsPanel = new PerformanceStatsPanel(characteristicsPanel, m_performanceDataPanel);
		m_miscellaneousPanel = new TitleBorderPanel(UIConstants.loadString("S_MISCELLANEOUS_LABEL"));
		initMiscellaneousPanel();
		m_imagePanel = new ImagePanel();
		new WhitePanel();
		
		GridBagConstraints gc = new GridBagConstraints();
		// Weights of 0.5 and 2.0 give the stats panel four times the data panel's share of extra
		// horizontal space.
		gc.weightx = 0.5;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2,2,2,2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		add(m_performanceDataPanel, gc);
		gc.insets = new RMInsets(2,0,2,2);
		gc.gridx = 1;
		gc.weightx = 2.0;
		add(m_performanceStatsPanel, gc);
		gc.insets = new RMInsets(2,2,2,2);
		gc.gridx = 0;
		gc.gridy = 1;
		// The miscellaneous panel spans both columns of row 0.
		gc.gridwidth = 2;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		add(m_miscellaneousPanel, gc);
		gc.gridy = 2;
		gc.gridx = 0;
		// Only the image row has a vertical weight, so it takes all extra height.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(2,2,2,2);
		
		/**
		 * Give the image panel a fixed preferred height.
		 */
		m_imagePanel.setPreferredSize(new Dimension(0, 200));
		// A preferred width of 0 leaves the width to the grid's fill, while the height is fixed at
		// 200.
		add(m_imagePanel, gc);
		
		/**
		 * Set up context sensitive help items...
		 */
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
			this, "sheep.editor.csh.panel.additionalInfo", null);
		
		CSH.setHelpIDString(this, "sheep.editor.csh.panel.additionalInfo");
	}
	
	/**
	 * cleanUI - clears the UI resources of this panel and its sub-panels.
	 *
	 */
	public void cleanUI()
	{
		m_performanceDataPanel.cleanUI();
		m_performanceStatsPanel.cleanUI();
		m_imagePanel.cleanUI();
		removeAll();
	}
	
	/**
	 * doLayout - lays out the panel using the superclass implementation.
	 */
	public void doLayout()
	{
		super.doLayout();
	}
	
	/**
	 * initMiscellaneousPanel - initialize m_miscellaneousPanel.
	 *
	 */
	private void initMiscellaneousPanel()
	{
		m_miscellaneousPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new RMInsets(5, 2, 5, 2);
		JLabel assessedValueLabel = new JLabel(UIConstants.loadString("S_ASSESSED_VALUE_LABEL"),
			JLabel.LEFT);
		m_miscellaneousPanel.add(assessedValueLabel, gc);
		gc.gridx = 2;
		JLabel groupValueLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"),
			JLabel.LEFT);
		m_miscellaneousPanel.add(groupValueLabel, gc);

		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		m_assessedValue = new NumberEntryTextField();
		// Each field uses both a key listener and an action listener, so typing and pressing Enter
		// both report an edit.
		m_assessedValue.addKeyListener(this);
		m_assessedValue.addActionListener(this);
		
		gc.insets = new RMInsets(5, 2, 5, 2);
		m_miscellaneousPanel.add(m_assessedValue, gc);
		
		SheepAnimalTypeManager typeManager =
			(SheepAnimalTypeManager)
				RanchManagerDataModel.getInstance().retrieveDataCategory(
					"SheepAnimalCategory").getEntityTypeManager();
		SheepAnimalPresentationDetails presDetails =
			(SheepAnimalPresentationDetails)typeManager.getPresentationDetails();
	
		// The group suggestions come from the shared "L_GROUPS" list in the sheep presentation
		// details.
		m_groupValue = new AutoCompleteTextField(1,
		    new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), true);
		m_groupValue.addKeyListener(this);
		m_groupValue.addActionListener(this);
		
		gc.gridx = 3;
		m_miscellaneousPanel.add(m_groupValue, gc);
	}
	
	/**
	 * actionPerformed - handles an editor changed action occurring in
	 * m_assessedValue or m_groupValue.
	 * 
	 * @param e - the action being handled.
	 */
	public void actionPerformed(ActionEvent e)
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
	 * fireEditorChangedEvent - sends notice to all listeners that something in the editor
	 * has been changed.
	 *
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are notified in the order they were added. The size is re-read each pass.
		for (int idx=0; idx<m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * keyPressed - handles all keyPressed actions.
	 * 
	 * @param event - the event to handle.
	 */
	public void keyPressed(KeyEvent event)
	{
		
	}
	
	/**
	 * keyReleased - handles all keyReleased events.
	 * 
	 * @param event - the event to handle.
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys rejected by RanchCalculator.filterKey do not count as edits, so no change event is
		// sent for them.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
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
	 * keyTyped - handles all key typed events.
	 * 
	 * @param event - the event to be handled.
	 */
	public void keyTyped(KeyEvent event)
	{
		
	}
	
	/**
	 * reset - satisfies abstract method in FocusResetable interface.
	 */
	public void reset()
	{
		// Only the performance data panel takes part in the focus reset.
		m_performanceDataPanel.reset();
	}
	
	/**
	 * setEntity - hands the currently selected sheep entity to the
	 * various sub-panels for display.
	 * 
	 * @param entity - the currently selected sheep animal entity.
	 */
	public void setEntity(SheepAnimal entity)
	{
		m_entity = entity;
		// The data panel receives the entity first. The stats panel was built around the data
		// panel, so its values are refreshed afterwards.
		m_performanceDataPanel.setEntity(m_entity);
		m_performanceStatsPanel.setValues();
		m_imagePanel.setEntity(m_entity);
		
		// The entity must not be null. Its fields are read without a check.
		m_assessedValue.setText(m_entity.getAssessedValue());
		m_groupValue.setText(m_entity.getGroup());
	}
	
	/**
	 * saveEntity - saves the user specified information in this panel and in the sub-panels
	 * into the entity.
	 * 
	 *
	 */
	public void saveEntity()
	{
		m_performanceDataPanel.saveEntity();
		m_imagePanel.saveEntity();
		// Both values are stored trimmed. A blank group is stored as an empty string.
		m_entity.setAssessedValue(m_assessedValue.getText().trim());
		m_entity.setGroup(m_groupValue.getText().trim());
		// A non-blank group typed in, rather than picked from the suggestions, is added to the
		// shared group list so later editors can offer it.
		if (m_groupValue.getCurrentlySelectedRow() == null &&
		    !m_groupValue.getText().trim().equals(""))
		{
			SheepAnimalTypeManager typeManager =
				(SheepAnimalTypeManager)
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"SheepAnimalCategory").getEntityTypeManager();
			SheepAnimalPresentationDetails presDetails =
				(SheepAnimalPresentationDetails)typeManager.getPresentationDetails();
			SortedVector groupsList = presDetails.getList("L_GROUPS");
			// If no group list exists yet, a new sorted one is started.
			if (groupsList == null)
			{
				groupsList = new SortedVector();
			}
			groupsList.addSortedElement(m_groupValue.getText().trim());
			presDetails.updateListData("L_GROUPS", groupsList);
			// The field gets a model built on the updated list. The group text is then written
			// back from the entity so the field still shows it after the model swap.
			m_groupValue.setModel(new ListTableModel(
			    UIConstants.loadString("S_GROUP_LABEL"), groupsList));
			m_groupValue.setText(m_entity.getGroup());
		}
	}
	
	/**
	 * addEditorChangeListener - adds 'listener' to the list of all EditorChangeListeners listening for changes
	 * on this panel.
	 * 
	 * @param listener - the listener to add to the list of all EditorChangeListeners listening for changes
	 * on this panel.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Listeners are also registered with the sub-panels, so their edits reach the same
		// listeners. Removal below mirrors this.
		m_performanceDataPanel.addEditorChangeListener(listener);
		m_imagePanel.addEditorChangeListener(listener);
		m_listeners.add(listener);
	}
	
	/**
	 * removeEditorChangeListener - removes 'listener' from the list of all EditorChangeListeners listening 
	 * for changes on this panel.
	 * 
	 * @param listener - the listener to remove from the list of all EditorChangeListeners listening 
	 * for changes on this panel.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_performanceDataPanel.removeEditorChangeListener(listener);
		m_imagePanel.removeEditorChangeListener(listener);
		m_listeners.remove(listener);
	}
	
	/**
	 * m_performanceDataPanel is a panel for showing all performance data.
	 */
	private PerformanceDataPanel m_performanceDataPanel = null;
	
	/**
	 * m_performanceStatsPanel is a panel for performance statistics data.
	 */
	private PerformanceStatsPanel m_performanceStatsPanel = null;
	
	/**
	 * m_miscellaneousPanel is a small panel that groups together miscellaneous data
	 * not fitting into the primary or secondary data categories.
	 */
	private TitleBorderPanel m_miscellaneousPanel = null;
	
	/**
	 * m_assessedValue is the widget that displays the assessed value of this
	 * sheep.
	 */
	private NumberEntryTextField m_assessedValue = null;
	
	/**
	 * m_groupValue is the widget that displays the group that this sheep is 
	 * a part of.
	 */
	private AutoCompleteTextField m_groupValue = null;
	
	/**
	 * m_imagePanel displays any images associated with this sheep.
	 */
	private ImagePanel m_imagePanel = null;
	
	/**
	 * m_entity references the sheep whose information is being displayed...
	 */
	private SheepAnimal m_entity = null;
	
	/**
	 * m_listeners is a list of all EditorChangeListeners listening to this editor...
	 */
	private Vector m_listeners = new Vector(5,3);
}
