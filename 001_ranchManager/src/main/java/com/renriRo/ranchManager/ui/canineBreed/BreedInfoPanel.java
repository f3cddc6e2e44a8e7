/*
 * Builds a titled form for editing one Breed: name, member id, three numeric periods and a menu
 * that picks a purebred module. setEntity copies a Breed into the fields and saveEntity writes the
 * fields back into that same object, so setEntity must run first. Each key release not swallowed
 * by the calculator filter, and each menu action, sends an EditorChangeEvent to the registered
 * listeners in the order they were added. cleanUI detaches the panel's own listeners, clears
 * fields and removes every child, leaving the panel empty.
 */
package com.renriRo.ranchManager.ui.canineBreed;

import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredManager;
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
 * This class is the panel that displays a Breed basic information.
 */
public class BreedInfoPanel extends TitleBorderPanel implements
		KeyListener, ActionListener
{
	//	instance attributes -----------------------------------------
	private SelectAllTextField m_nameValue = null;
	private SelectAllTextField m_memberIdValue = null;
	private NumberEntryTextField m_weaningPeriodValue = null;
	private NumberEntryTextField m_yearlingPeriodValue = null;
	private NumberEntryTextField m_gestationPeriodValue = null;
	private InPlaceMenu	m_moduleNameValue = null;
	
	/**
	 * Registered EditorChangeListener objects; a Vector accepts duplicates, so a listener added
	 * twice is notified twice per event.
	 */
	private Vector m_listeners = null;
	
	/**
	 * The Breed being edited; null until setEntity, so calling saveEntity before setEntity throws
	 * NullPointerException.
	 */
	private Breed m_entity = null;

	//	constructors ------------------------------------------------
	/**
	 * Constructor.
	 */
	public BreedInfoPanel()
	{
		// The title comes from the breed resource bundle; a missing key shows as "?".
		super(UIConstants.loadString(UIConstants.S_BREED_INFO_TITLE));
		
		// Starts with room for 5 listeners and grows by 3 at a time.
		m_listeners = new Vector(5,3);
		
		setLayout(new RanchManagerGridBagLayout());
		
		// Labels of required fields (name and the three periods) get the required-field colour and
		// bold font; member id and module labels keep the default look.
		JLabel nameLabel = new JLabel(UIConstants.loadString(UIConstants.S_BREED_NAME_LABEL),SwingConstants.LEFT);
		nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(nameLabel,Font.BOLD,true);
		
		JLabel memberIdLabel = new JLabel(
				UIConstants.loadString(UIConstants.S_BREED_MEMBER_ID_LABEL),SwingConstants.LEFT);

		JLabel weaningPeriodLabel = new JLabel(
				UIConstants.loadString(UIConstants.S_WEANING_PERIOD_LABEL),SwingConstants.LEFT);
		weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(weaningPeriodLabel,Font.BOLD,true);

		JLabel yearlingPeriodLabel = new JLabel(
				UIConstants.loadString(UIConstants.S_YEARLING_PERIOD_LABEL),SwingConstants.LEFT);
		yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(yearlingPeriodLabel,Font.BOLD,true);

		JLabel gestationPeriodLabel = new JLabel(
				UIConstants.loadString(UIConstants.S_GESTATION_PERIOD_LABEL),SwingConstants.LEFT);
		gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(gestationPeriodLabel,Font.BOLD,true);

		JLabel moduleLabel = new JLabel(
				UIConstants.loadString(UIConstants.S_PUREBRED_MODULE_NAME),SwingConstants.LEFT);

		m_nameValue = new SelectAllTextField();
		m_nameValue.addKeyListener(this);
		
		m_memberIdValue = new SelectAllTextField();
		m_memberIdValue.addKeyListener(this);
		
		// The text passed here is only a starting value; setEntity replaces it with the Breed's
		// own period.
		m_weaningPeriodValue = new NumberEntryTextField("200",3);
		m_weaningPeriodValue.addKeyListener(this);
		
		m_yearlingPeriodValue  = new NumberEntryTextField("365",3);
		m_yearlingPeriodValue.addKeyListener(this);
		
		m_gestationPeriodValue = new NumberEntryTextField("286",3);
		m_gestationPeriodValue.addKeyListener(this);

		String[] moduleNames = RanchManagerApplication.getPurebredModuleNames();
		// The menu first shows the first configured module name; an empty module list would throw
		// ArrayIndexOutOfBoundsException here.
		m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
		// only offer modules whose manager class loads and is a PurebredManager
		for (int idx = 0; idx < moduleNames.length; idx++)
		{
			String className =
				RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);
			try
			{
				// The instance is created only for the type test and then dropped; a null class
				// name, a missing class or a failing constructor lands in the catch below, so that
				// module is silently left out of the menu.
				if (Class.forName(className).newInstance() instanceof PurebredManager)
				{
					JMenuItem item =
						new JMenuItem(moduleNames[idx]);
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
        m_moduleNameValue.setIcon(
        		UIConstants.loadImage(UIConstants.I_DOWN_ARROW));
    	// Picking a menu item reaches actionPerformed, which marks the editor as changed.
    	m_moduleNameValue.addActionListener(this);
		
		// One constraints object is reused for every add, so each value carries over until reset;
		// the grid is four columns (label, field, label, field) over three rows, and only field
		// cells get weightx 1 so they take the extra width.
		GridBagConstraints gc = new GridBagConstraints();

		// load the first column
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5,5,5,5);
		add(nameLabel,gc);
		
		// gridy is still 0 from the name label, so the member id label sits on the first row.
		gc.gridx = 2;
		gc.insets = new RMInsets(5,0,5,2);
		add(memberIdLabel,gc);

		// load the second column
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0d;
		gc.insets = new RMInsets(5,0,5,5);
		add(m_nameValue,gc);
		
		gc.gridx = 3;
		gc.insets = new RMInsets(5,0,5,5);
		add(m_memberIdValue,gc);

		// load the second row
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		// weightx must go back to 0 here, or the label columns would also widen.
		gc.weightx = 0.0d;
		gc.insets = new RMInsets(0,5,5,5);
		add(weaningPeriodLabel,gc);
		
		gc.gridx = 2;
		gc.insets = new RMInsets(0,0,5,5);
		add(yearlingPeriodLabel,gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0d;
		gc.insets = new RMInsets(0,0,5,5);
		add(m_weaningPeriodValue,gc);
		
		gc.gridx = 3;
		gc.insets = new RMInsets(0,0,5,5);
		add(m_yearlingPeriodValue,gc);

		// load the third row
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0d;
		gc.insets = new RMInsets(0,5,5,5);
		add(gestationPeriodLabel,gc);
		
		gc.gridx = 2;
		gc.insets = new RMInsets(0,0,5,5);
		add(moduleLabel,gc);
		
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0d;
		gc.insets = new RMInsets(0,0,5,5);
		add(m_gestationPeriodValue,gc);
		
		gc.gridx = 3;
		gc.insets = new RMInsets(0,0,5,5);
		add(m_moduleNameValue,gc);

		// JavaHelp context IDs; each string must match an ID in the help set's map for F1 help to
		// find its topic.
		CSH.setHelpIDString(
				this,
				"wildlifeBreed.main.csh.panel.breedInfo");
		CSH.setHelpIDString(
				m_gestationPeriodValue,
				"wildlifeBreed.main.csh.field.gestationPeriod");
		CSH.setHelpIDString(
				m_memberIdValue,
				"wildlifeBreed.main.csh.field.memberID");
		CSH.setHelpIDString(
				m_moduleNameValue,
				"wildlifeBreed.main.csh.field.purebredModule");
		CSH.setHelpIDString(
				m_nameValue,
				"wildlifeBreed.main.csh.field.name");
		CSH.setHelpIDString(
				m_weaningPeriodValue,
				"wildlifeBreed.main.csh.field.weanningPeriod");
		CSH.setHelpIDString(
				m_yearlingPeriodValue,
				"wildlifeBreed.main.csh.field.yearlingPeriod");
	}

	/**
	 * Cleanup anything needed for this
	 * panel before it goes away (removes listeners and helper
	 * classes from this panel that need to be removed but may be
	 * shared by other panels).
	 */
	public void cleanUI()
	{
		// Only this panel's own listeners are removed; editor-change listeners in m_listeners stay
		// registered.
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
		
		// After this the panel has no children and nothing rebuilds them, so the panel is not
		// meant to be shown again.
		this.removeAll();
	}
	
	public void reset()
	{
		// Only moves focus to the name field; field values are left as they are.
		m_nameValue.requestFocus();
	}
	
	/**
	 * Sets the Breed to be displayed in this panel.
	 */
	public void setEntity(Breed entity)
	{
		m_entity = entity;
		m_memberIdValue.setText(m_entity.getMemberId());
		m_nameValue.setText(m_entity.getName());
		// Periods are shown as plain decimal text, so a stored -1 appears as "-1".
		m_weaningPeriodValue.setText(""+m_entity.getWeaningPeriod());
		m_yearlingPeriodValue.setText(""+m_entity.getYearlingPeriod());
		m_gestationPeriodValue.setText(""+m_entity.getGestationPeriod());
		String moduleName = RanchManagerApplication.getPurebredModuleName(m_entity.getPurebredManagerClassName());
		// When the stored class name maps to no module (null), the first configured module is
		// shown; a later saveEntity then stores that module's class.
		moduleName = ((moduleName == null) 
							? RanchManagerApplication.getPurebredModuleNames()[0] : moduleName);
		m_moduleNameValue.setText(moduleName);
	}

	/**
	 * Stores the values entered in this panel into the Breed.
	 * Empty or unparsable periods are stored as -1.
	 */
	public void saveEntity()
	{
		// Name and member id are stored exactly as typed, with no trimming and no empty check.
		m_entity.setMemberId(m_memberIdValue.getText());
		m_entity.setName(m_nameValue.getText());
		if (m_weaningPeriodValue.getText() != null &&
				!m_weaningPeriodValue.getText().trim().equals(""))
		{
			try
			{
				// Worked cases: "200" stores 200; "" or all blanks store -1 via the else branch;
				// "abc" or "99999999999" (beyond int range) make parseInt throw, so -1 is stored.
				m_entity.setWeaningPeriod(
						Integer.parseInt(m_weaningPeriodValue.getText()));
			}
			catch (Throwable exc)
			{
				m_entity.setWeaningPeriod(-1);
			}
		}
		else
		{
			m_entity.setWeaningPeriod(-1);
		}
		
		if (m_yearlingPeriodValue.getText() != null &&
				!m_yearlingPeriodValue.getText().trim().equals(""))
		{
			try
			{
				m_entity.setYearlingPeriod(
						Integer.parseInt(m_yearlingPeriodValue.getText()));
			}
			catch (Throwable exc)
			{
				m_entity.setYearlingPeriod(-1);
			}
		}
		else
		{
			m_entity.setYearlingPeriod(-1);
		}

		if (m_gestationPeriodValue.getText() != null &&
				!m_gestationPeriodValue.getText().trim().equals(""))
		{
			try
			{
				m_entity.setGestationPeriod(
						Integer.parseInt(m_gestationPeriodValue.getText()));
			}
			catch (Throwable exc)
			{
				m_entity.setGestationPeriod(-1);
			}
		}
		else
		{
			m_entity.setGestationPeriod(-1);
		}
		
		// The class name is looked up from the text the menu currently shows, which setEntity or a
		// menu pick last set.
		String purebredModuleClassName = 
			RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
		
		m_entity.setPurebredManagerClassName(purebredModuleClassName);
	}
	
	
	//	KeyListener Interface ------------------------------------
	public void keyPressed(KeyEvent keyEvent)
	{
		
	}

	public void keyReleased(KeyEvent keyEvent)
	{
		// Keys that RanchCalculator.filterKey reports true for do not mark the editor as changed.
		if (RanchCalculator.filterKey(keyEvent))
		{
			return;
		}
		
		try
		{
			// A listener that throws stops the loop, so listeners after it miss this event; the
			// error is logged and shown in a dialog instead of reaching Swing.
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
            RanchManagerErrorDialog.displayError(
    			LogService.error(this, exc,exc.getMessage()));
		}
	}

	/**
	 * Left empty: changes are reported only on key release, after the field text has been updated.
	 */
	public void keyTyped(KeyEvent keyEvent)
	{

	}	
	
	//	ActionListener Interface ---------------------------------
	public void actionPerformed(ActionEvent actionEvent)
	{
		// The module menu is the only component this panel registers as an action listener on.
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
            RanchManagerErrorDialog.displayError(
    			LogService.error(this, exc,exc.getMessage()));
		}
		
	}
	
	//	EditorChangeListener Interface --------------------------------
	
	/**
	 *	Add a listener for Editor events.
	 *
	 *	@param	listener	EditorListener to attach
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// No null check; a null listener would cause a NullPointerException at the next fire.
		m_listeners.add(listener);
	}

	/**
	 *	Remove a listener for Editor events.
	 *
	 *	@param	listener	EditorListener to remove
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		// Removes only the first equal entry, so a listener added twice needs two removals.
		m_listeners.remove(listener);
	}
	
	/**
	 *	Fires an <CODE>EditorChangeEvent</CODE> event to all listeners.
	 */
	protected void fireEditorChangedEvent()
	{
		// Listeners run on the caller's thread in add order; size() is re-read each pass, so a
		// listener added during firing is also called this time.
		EditorChangeEvent event = new EditorChangeEvent(this);

		for (int idx=0; idx<m_listeners.size();idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

}
