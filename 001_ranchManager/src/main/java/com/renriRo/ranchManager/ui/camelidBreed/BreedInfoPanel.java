package com.renriRo.ranchManager.ui.camelidBreed;

import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredManager;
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
* The BreedInfoPanel is the UI panel that allows for the editing of
* a single breed.
*/
public class BreedInfoPanel extends TitleBorderPanel implements KeyListener, ActionListener
{
	/**
	* Constructor
	*
	*/
	public BreedInfoPanel()
	{
		super(UIConstants.loadString(UIConstants.S_BREED_INFO_TITLE));

		// create the editor listener list
		m_listeners = new Vector(5, 3);

		// add the controls
		setLayout(new RanchManagerGridBagLayout());

		JLabel nameLabel = new JLabel(UIConstants.loadString(UIConstants.S_BREED_NAME_LABEL), JLabel.LEFT);
		nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(nameLabel, Font.BOLD, true);

		JLabel memberIdLabel = new JLabel(UIConstants.loadString(UIConstants.S_BREED_MEMBER_ID_LABEL), JLabel.LEFT);

		JLabel weaningPeriodLabel = new JLabel(UIConstants.loadString(UIConstants.S_WEANING_PERIOD_LABEL), JLabel.LEFT);
		weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);

		JLabel yearlingPeriodLabel = new JLabel(UIConstants.loadString(UIConstants.S_YEARLING_PERIOD_LABEL), JLabel.LEFT);
		yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);

		JLabel gestationPeriodLabel = new JLabel(UIConstants.loadString(UIConstants.S_GESTATION_PERIOD_LABEL), JLabel.LEFT);
		gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);

		JLabel moduleLabel = new JLabel(UIConstants.loadString(UIConstants.S_PUREBRED_MODULE_NAME), JLabel.LEFT);

		m_nameValue = new SelectAllTextField();
		m_nameValue.addKeyListener(this);

		m_memberIdValue = new SelectAllTextField();
		m_memberIdValue.addKeyListener(this);

		// The seed text is only the initial display; setEntity overwrites it with the entity's
		// stored period.
		m_weaningPeriodValue = new NumberEntryTextField("65", 3);
		m_weaningPeriodValue.addKeyListener(this);

		m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
		m_yearlingPeriodValue.addKeyListener(this);

		m_gestationPeriodValue = new NumberEntryTextField("155", 3);
		m_gestationPeriodValue.addKeyListener(this);

		String[] moduleNames = RanchManagerApplication.getPurebredModuleNames();
		// The menu starts showing the first module name; this indexes element 0, so an empty
		// module list throws here before any item is added.
		m_moduleNameValue = new InPlaceMenu(moduleNames[0]);

		// only offer modules whose manager class can be instantiated as a PurebredManager
		for (int idx = 0; idx < moduleNames.length; idx++)
		{
			String className = RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);

			try
			{
				// A module is offered only if its manager class loads, has an accessible
				// no-argument constructor and the new instance is a PurebredManager; a failure
				// only prints a stack trace and drops that module from the menu.
				if (Class.forName(className).newInstance() instanceof PurebredManager)
				{
					JMenuItem item = new JMenuItem(moduleNames[idx]);
					m_moduleNameValue.add(item);
				}
			}
			catch (Throwable exc)
			{
				exc.printStackTrace();
			}
		}

		m_moduleNameValue.setBorder(new LineBorder(Color.black));
		m_moduleNameValue.setHorizontalAlignment(SwingConstants.CENTER);
		m_moduleNameValue.setIcon(UIConstants.loadImage(UIConstants.I_DOWN_ARROW));
		m_moduleNameValue.addActionListener(this);

		// lay out the page in the grid bag layout
		GridBagConstraints gc = new GridBagConstraints();

		// layout the breed info
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		// Columns 0 and 2 hold labels with no weight, columns 1 and 3 hold fields with weightx 1,
		// so the two field columns share any extra width.
		add(nameLabel, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(5, 0, 5, 2);
		add(memberIdLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(5, 0, 5, 5);
		add(m_nameValue, gc);

		gc.gridx = 3;
		gc.insets = new RMInsets(5, 0, 5, 5);
		add(m_memberIdValue, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(weaningPeriodLabel, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(yearlingPeriodLabel, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_weaningPeriodValue, gc);

		gc.gridx = 3;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_yearlingPeriodValue, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(gestationPeriodLabel, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(moduleLabel, gc);

		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_gestationPeriodValue, gc);

		gc.gridx = 3;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_moduleNameValue, gc);

		// add the context sensitive help IDs
		CSH.setHelpIDString(this, "camelidBreed.main.csh.panel.breedInfo");
		CSH.setHelpIDString(m_gestationPeriodValue, "camelidBreed.main.csh.field.gestationPeriod");
		CSH.setHelpIDString(m_memberIdValue, "camelidBreed.main.csh.field.memberID");
		CSH.setHelpIDString(m_moduleNameValue, "camelidBreed.main.csh.field.purebredModule");
		CSH.setHelpIDString(m_nameValue, "camelidBreed.main.csh.field.name");
		CSH.setHelpIDString(m_weaningPeriodValue, "camelidBreed.main.csh.field.weanningPeriod");
		CSH.setHelpIDString(m_yearlingPeriodValue, "camelidBreed.main.csh.field.yearlingPeriod");
	}

	/**
	* When this is called the caller is indicating that they are done with
	* this BreedInfoPanel.  The listeners are removed, the fields are
	* cleared and all child components are removed.
	*
	*/
	public void cleanUI()
	{
		// Listeners are detached first so clearing the fields below cannot fire change events to
		// the editor listeners.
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
		// After removeAll the panel has no children, so it cannot be reused without being built
		// again.
		removeAll();
	}

	/**
	* Resets the BreedInfoPanel for a new breed.
	*
	*/
	public void reset()
	{
		// set the focus
		m_nameValue.requestFocus();
	}

	/**
	* This method will set the Breed entity for this panel to be the
	* provided value.
	*
	* @param entity breed entity
	*/
	public void setEntity(Breed entity)
	{
		// The entity reference is kept, not copied; saveEntity later writes into this same object,
		// so it must be called after setEntity.
		m_entity = entity;
		m_memberIdValue.setText(m_entity.getMemberId());
		m_nameValue.setText(m_entity.getName());

		m_weaningPeriodValue.setText(m_entity.getWeaningPeriod() + "");
		m_yearlingPeriodValue.setText(m_entity.getYearlingPeriod() + "");
		m_gestationPeriodValue.setText(m_entity.getGestationPeriod() + "");

		String moduleName = RanchManagerApplication.getPurebredModuleName(m_entity.getPurebredManagerClassName());
		// An entity with no recognised manager class falls back to the first module name, so the
		// menu never shows an empty or null choice.
		moduleName = moduleName == null ? RanchManagerApplication.getPurebredModuleNames()[0] : moduleName;

		m_moduleNameValue.setText(moduleName);
	}

	/**
	* Saves the panel values into the Breed entity.  Empty or unparsable
	* periods are stored as -1.
	*
	*/
	public void saveEntity()
	{
		// The name and member id are written as typed, without trimming or a required check.
		m_entity.setMemberId(m_memberIdValue.getText());
		m_entity.setName(m_nameValue.getText());

		// Each period is stored as -1 when the field is empty, blank or not an integer, so callers
		// must treat -1 as "not entered" rather than as a real number of days.
		if ((m_weaningPeriodValue.getText() == null) ||
			m_weaningPeriodValue.getText().trim().equals(""))
		{
			m_entity.setWeaningPeriod(-1);
		}
		else
		{
			try
			{
				// The untrimmed text is parsed, so " 65" fails parsing and is stored as -1 even
				// though the blank check above trims.
				m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue.getText()));
			}
			catch (Throwable exc)
			{
				m_entity.setWeaningPeriod(-1);
			}
		}

		if ((m_yearlingPeriodValue.getText() == null) ||
			m_yearlingPeriodValue.getText().trim().equals(""))
		{
			m_entity.setYearlingPeriod(-1);
		}
		else
		{
			try
			{
				m_entity.setYearlingPeriod(Integer.parseInt(m_yearlingPeriodValue.getText()));
			}
			catch (Throwable exc)
			{
				m_entity.setYearlingPeriod(-1);
			}
		}

		if ((m_gestationPeriodValue.getText() == null) ||
			m_gestationPeriodValue.getText().trim().equals(""))
		{
			m_entity.setGestationPeriod(-1);
		}
		else
		{
			try
			{
				m_entity.setGestationPeriod(Integer.parseInt(m_gestationPeriodValue.getText()));
			}
			catch (Throwable exc)
			{
				m_entity.setGestationPeriod(-1);
			}
		}

		// The menu text is mapped back to a class name, so this only round-trips when the shown
		// text is one of the module names.
		String purebredModuleClassName = RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
		m_entity.setPurebredManagerClassName(purebredModuleClassName);
	}

	/**
	* Method from the KeyListener interface that will be invoked when this
	* listener detects a key press event.  For KeyPressed events nothing is
	* performed in this method.
	*
	* @param event the KeyEvent object that was produced
	*/
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	* Method from the KeyListener interface that will be invoked when this
	* listener detects a key released event.  For KeyReleased the
	* EditorChangeListeners are informed of the EditorChangeEvent
	* event.
	*
	* @param event the KeyEvent object that was produced
	*/
	public void keyReleased(KeyEvent event)
	{
		// ignore filtered keys
		if (RanchCalculator.filterKey(event))
		{
			return;
		}

		// fire the change event to the listeners
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			// A listener failure is logged and shown to the user instead of escaping into the key
			// event handling.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	* Method from the KeyListener interface that will be invoked when this
	* listener detects a key typed event.  For KeyTyped events nothing is
	* performed in this method.
	*
	* @param event the KeyEvent object that was produced
	*/
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	* Implementation of the ActionListener interface.  We'll use this
	* to listen for menu item selection changes and fire the
	* EditorChangeEvent.  When the event happens then the top-level
	* listener can take the appropriate action.
	*
	* @param event user interface action that was performed.
	*/
	public void actionPerformed(ActionEvent event)
	{
		// fire the change event to the listeners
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
	* Adds an EditorChangeListener into the change listener list.  These
	* listeners will be informed when an editor item change occurs.
	*
	* @param listener EditorChangeListener to add to the list.
	*/
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// The same listener can be added twice and would then be notified twice per change.
		m_listeners.add(listener);
	}

	/**
	* Removes an EditorChangeListener from the change listener list.
	* These listeners will be informed when an editor item change occurs.
	*
	* @param listener EditorChangeListener to remove from the list.
	*/
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	* Fires the EditorChangeEvent event to all the listeners indicating that
	* the data has been changed.
	*
	*/
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);

		// Listeners are called in the order they were added; a listener that throws stops the rest
		// from being told.
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	// these are the UI controls that represent the UI fields
	private SelectAllTextField m_nameValue = null;
	private SelectAllTextField m_memberIdValue = null;
	private NumberEntryTextField m_weaningPeriodValue = null;
	private NumberEntryTextField m_yearlingPeriodValue = null;
	private NumberEntryTextField m_gestationPeriodValue = null;
	private InPlaceMenu m_moduleNameValue = null;

	// list of the editor change listeners
	private Vector m_listeners = null;

	// current breed entity being modified
	private Breed m_entity = null;
}
