/*
 * Form panel that edits one Breed record: name, member id, weaning, yearling and gestation
 * periods, a purebred module choice, and the names of four registration numbers. setEntity copies
 * the record into the widgets and saveEntity copies the widgets back, so setEntity has to run
 * first. Key releases that pass the filter, and actions from the module menu, both notify the
 * registered EditorChangeListeners with an event whose source is this panel. cleanUI detaches the
 * panel's own listeners, clears the value widgets and removes all children.
 */
package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredManager;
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

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.border.LineBorder;

public class BreedInfoPanel extends TitleBorderPanel implements KeyListener, ActionListener {

	/**
	 * Creates the labels and widgets, fills the module menu, then lays everything out on a grid of
	 * five rows. Labels sit in columns 0 and 2, and horizontally stretching fields sit in columns
	 * 1 and 3.
	 */
	public BreedInfoPanel() {
		super(UIConstants.loadString("S_BREED_INFO_TITLE"));
		// The initial capacity is 5 and it grows by 3. It holds EditorChangeListener objects in
		// the order they were added.
		m_listeners = new Vector(5, 3);
		setLayout(new RanchManagerGridBagLayout());
		
		JLabel 	nameLabel = new JLabel(UIConstants.loadString("S_BREED_NAME_LABEL"), JLabel.LEFT);
		// Required fields get bold text in the C_REQUIRED_FIELD color. Only the member id and
		// module labels keep the default look.
		nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(nameLabel, Font.BOLD, true);

		JLabel 	memberIdLabel = new JLabel(UIConstants.loadString("S_BREED_MEMBER_ID_LABEL"), JLabel.LEFT);
		
		JLabel 	weaningPeriodLabel = new JLabel(UIConstants.loadString("S_WEANING_PERIOD_LABEL"), JLabel.LEFT);
		weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);

		JLabel 	yearlingPeriodLabel = new JLabel(UIConstants.loadString("S_YEARLING_PERIOD_LABEL"), JLabel.LEFT);
		yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);

		JLabel 	gestationPeriodLabel = new JLabel(UIConstants.loadString("S_GESTATION_PERIOD_LABEL"), JLabel.LEFT);
		gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);

		JLabel 	moduleLabel = new JLabel(UIConstants.loadString("S_PUREBRED_MODULE_NAME"), JLabel.LEFT);

		JLabel 	regNo1NameLabel = new JLabel(UIConstants.loadString("S_REG_NO_1_LABEL"), JLabel.LEFT);
		regNo1NameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(regNo1NameLabel, Font.BOLD, true);

		JLabel 	regNo2NameLabel = new JLabel(UIConstants.loadString("S_REG_NO_2_LABEL"), JLabel.LEFT);
		regNo2NameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(regNo2NameLabel, Font.BOLD, true);

		JLabel 	regNo3NameLabel = new JLabel(UIConstants.loadString("S_REG_NO_3_LABEL"), JLabel.LEFT);
		regNo3NameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(regNo3NameLabel, Font.BOLD, true);

		JLabel 	regNo4NameLabel = new JLabel(UIConstants.loadString("S_REG_NO_4_LABEL"), JLabel.LEFT);
		regNo4NameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(regNo4NameLabel, Font.BOLD, true);

		m_nameValue = new SelectAllTextField();
		m_nameValue.addKeyListener(this);
		
		m_memberIdValue = new SelectAllTextField();
		m_memberIdValue.addKeyListener(this);
		
		m_regNo1NameValue = new SelectAllTextField();
		m_regNo1NameValue.addKeyListener(this);

		m_regNo2NameValue = new SelectAllTextField();
		m_regNo2NameValue.addKeyListener(this);

		m_regNo3NameValue = new SelectAllTextField();
		m_regNo3NameValue.addKeyListener(this);

		m_regNo4NameValue = new SelectAllTextField();
		m_regNo4NameValue.addKeyListener(this);

		// The defaults 200, 365 and 286 show only until setEntity overwrites them with the Breed's
		// values.
		m_weaningPeriodValue = new NumberEntryTextField("200", 3);
		m_weaningPeriodValue.addKeyListener(this);
		
		m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
		m_yearlingPeriodValue.addKeyListener(this);

		m_gestationPeriodValue = new NumberEntryTextField("286", 3);
		m_gestationPeriodValue.addKeyListener(this);

		String	moduleNames[] = RanchManagerApplication.getPurebredModuleNames();
		// At least one module name must be configured, because index 0 is read here and is also
		// the fallback in setEntity.
		m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
		// only offer modules whose class can be instantiated as a PurebredManager
		for (int idx = 0; idx < moduleNames.length; idx++) {
			// Each module class is loaded and built with its no-argument constructor only to test
			// its type, and the instance is then dropped. A missing class, a failing constructor
			// or a class that is not a PurebredManager leaves that name out of the menu. Failures
			// print a stack trace.
			String className = RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);
			try {
				Object moduleInstance = Class.forName(className).newInstance();
				if (moduleInstance instanceof PurebredManager) {
					JMenuItem item = new JMenuItem(moduleNames[idx]);
					m_moduleNameValue.add(item);
				}
			} catch (Throwable exc) {
				exc.printStackTrace();
			}
		}
		m_moduleNameValue.setBorder(new LineBorder(Color.black));
		m_moduleNameValue.setHorizontalAlignment(JLabel.CENTER);
		m_moduleNameValue.setIcon(UIConstants.loadImage("I_DOWN_ARROW"));
		// Picking a menu item goes through actionPerformed and fires an editor change, just as
		// typing does.
		m_moduleNameValue.addActionListener(this);
		
		// One constraints object is reused for every add, and each block reassigns only what
		// differs. The order of the assignments therefore matters: each row sets weightx back to
		// 0.0 before its labels, otherwise a label would inherit 1.0 from the field added just
		// before it.
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(nameLabel, gc);
		
		// This label keeps row 0, fill NONE and weightx 0 from the name label; only the column and
		// insets change.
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
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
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
		
		gc.gridx = 0;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(regNo1NameLabel, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(regNo2NameLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_regNo1NameValue, gc);
		
		gc.gridx = 3;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_regNo2NameValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 4;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(regNo3NameLabel, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(regNo4NameLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 4;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_regNo3NameValue, gc);
		
		gc.gridx = 3;
		gc.insets = new RMInsets(0, 0, 5, 5);
		add(m_regNo4NameValue, gc);
		
	}
	
	/**
	 * Removes this panel as key and action listener from every widget, clears the value widgets
	 * and then drops all child components. Listeners held in m_listeners are not touched here.
	 */
	public void cleanUI() {
		m_nameValue.removeKeyListener(this);
		m_memberIdValue.removeKeyListener(this);
		m_weaningPeriodValue.removeKeyListener(this);
		m_yearlingPeriodValue.removeKeyListener(this);
		m_gestationPeriodValue.removeKeyListener(this);
		m_moduleNameValue.removeActionListener(this);
		m_regNo1NameValue.removeKeyListener(this);
		m_regNo2NameValue.removeKeyListener(this);
		m_regNo3NameValue.removeKeyListener(this);
		m_regNo4NameValue.removeKeyListener(this);

		m_gestationPeriodValue.clear();
		m_memberIdValue.clear();
		m_moduleNameValue.clear();
		m_weaningPeriodValue.clear();
		m_yearlingPeriodValue.clear();
		m_regNo1NameValue.clear();
		m_regNo2NameValue.clear();
		m_regNo3NameValue.clear();
		m_regNo4NameValue.clear();

		removeAll();
	}
	
	/**
	 * Moves keyboard focus to the name field, which sits in the top-left field cell.
	 */
	public void reset() {
		m_nameValue.requestFocus();
	}
	
	/**
	 * Keeps a reference to entity, and saveEntity later writes into that same object, so entity
	 * must not be null. The periods are turned into text by concatenation, so a stored -1 shows as
	 * "-1".
	 */
	public void setEntity(Breed entity) {
		m_entity = entity;
		m_memberIdValue.setText(m_entity.getMemberId());
		m_nameValue.setText(m_entity.getName());
		m_weaningPeriodValue.setText(""+m_entity.getWeaningPeriod());
		m_yearlingPeriodValue.setText(""+m_entity.getYearlingPeriod());
		m_gestationPeriodValue.setText(""+m_entity.getGestationPeriod());
		m_regNo1NameValue.setText(m_entity.getRegNo1Name());
		m_regNo2NameValue.setText(m_entity.getRegNo2Name());
		m_regNo3NameValue.setText(m_entity.getRegNo3Name());
		m_regNo4NameValue.setText(m_entity.getRegNo4Name());
		// Maps the stored class name back to a menu label. If no module matches, the first
		// configured name is shown, and a later saveEntity stores the class name looked up for
		// that first module.
		String moduleName = RanchManagerApplication.getPurebredModuleName(m_entity.getPurebredManagerClassName());
		moduleName = moduleName == null ? RanchManagerApplication.getPurebredModuleNames()[0] : moduleName;
		m_moduleNameValue.setText(moduleName);
	}
	
	/**
	 * Writes the widget contents into the Breed given to setEntity. The four registration names
	 * are trimmed, but the member id and name are stored exactly as typed.
	 */
	public void saveEntity() {
		m_entity.setMemberId(m_memberIdValue.getText());
		m_entity.setName(m_nameValue.getText());
		m_entity.setRegNo1Name(m_regNo1NameValue.getText().trim());
		m_entity.setRegNo2Name(m_regNo2NameValue.getText().trim());
		m_entity.setRegNo3Name(m_regNo3NameValue.getText().trim());
		m_entity.setRegNo4Name(m_regNo4NameValue.getText().trim());
		// Text that is null, blank or rejected by Integer.parseInt stores -1. For example, "" or
		// "12a" become -1, while "210" becomes 210.
		if (m_weaningPeriodValue.getText() != null && !m_weaningPeriodValue.getText().trim().equals("")) {
			try {
				m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue.getText()));
			} catch (Throwable exc) {
				m_entity.setWeaningPeriod(-1);
			}
		} else {
			m_entity.setWeaningPeriod(-1);
		}
		// Applies the same -1 rule to the yearling period.
		if (m_yearlingPeriodValue.getText() != null && !m_yearlingPeriodValue.getText().trim().equals("")) {
			try {
				m_entity.setYearlingPeriod(Integer.parseInt(m_yearlingPeriodValue.getText()));
			} catch (Throwable exc) {
				m_entity.setYearlingPeriod(-1);
			}
		} else {
			m_entity.setYearlingPeriod(-1);
		}
		// Applies the same -1 rule to the gestation period.
		if (m_gestationPeriodValue.getText() != null && !m_gestationPeriodValue.getText().trim().equals("")) {
			try {
				m_entity.setGestationPeriod(Integer.parseInt(m_gestationPeriodValue.getText()));
			} catch (Throwable exc) {
				m_entity.setGestationPeriod(-1);
			}
		} else {
			m_entity.setGestationPeriod(-1);
		}
		// The menu holds a display name, so it is mapped to a class name here at save time.
		String purebredModuleClassName = RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
		m_entity.setPurebredManagerClassName(purebredModuleClassName);
	}
	
	public void keyPressed(KeyEvent event) {
	}
	
	/**
	 * Key releases for which RanchCalculator.filterKey returns true are ignored, and every other
	 * release notifies the listeners. A failure in a listener is logged and shown in an error
	 * dialog rather than thrown out of the event handler.
	 */
	public void keyReleased(KeyEvent event) {
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Fired by the module menu. Listener errors are reported the same way as for key events.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Duplicates are not checked, so a listener added twice is notified twice for each event.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}
	
	/**
	 * Vector.remove takes out only the first matching entry.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	
	/**
	 * Notifies listeners in the order they were added, all with the same event. An exception from
	 * one listener stops the ones after it and reaches the caller's catch.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	private SelectAllTextField		m_nameValue = null;
	private SelectAllTextField		m_memberIdValue = null;
	private SelectAllTextField			m_regNo1NameValue = null;
	private SelectAllTextField			m_regNo2NameValue = null;
	private SelectAllTextField			m_regNo3NameValue = null;
	private SelectAllTextField			m_regNo4NameValue = null;
	private NumberEntryTextField	m_weaningPeriodValue = null;
	private NumberEntryTextField	m_yearlingPeriodValue = null;
	private NumberEntryTextField	m_gestationPeriodValue = null;
	/**
	 * Its text is the chosen module's display name, not its class name.
	 */
	private InPlaceMenu				m_moduleNameValue = null;
	private Vector					m_listeners = null;
	/**
	 * The Breed being edited. It is null until setEntity is called.
	 */
	private Breed 					m_entity = null;
}
