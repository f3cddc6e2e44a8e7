/*
 * Edits one Breed record in a titled grid form, with text fields for name, member id and three
 * periods and a menu of purebred modules. The panel listens to its own fields. setEntity copies a
 * Breed into the fields and keeps that object, and saveEntity writes the fields back into it, so
 * setEntity must run first. Key releases and menu choices become EditorChangeEvents sent to every
 * registered EditorChangeListener. cleanUI detaches the panel's listeners, clears fields and
 * empties the panel.
 */
package com.renriRo.ranchManager.ui.goatBreed;

import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredManager;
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

public class BreedInfoPanel
	extends TitleBorderPanel
	implements KeyListener, ActionListener {

public BreedInfoPanel() {
	super(UIConstants.loadString("S_BREED_INFO_TITLE"));

	// Holds EditorChangeListener objects in the order they were added; fireEditorChangedEvent
	// walks it by index.
	m_listeners = new Vector(5, 3);

	setLayout(new RanchManagerGridBagLayout());

	// Build labels
	JLabel nameLabel = new JLabel(UIConstants.loadString("S_BREED_NAME_LABEL"), SwingConstants.LEFT);
	// Name, weaning, yearling and gestation labels get the required-field color and a bold font,
	// while the member id and module labels keep the default look.
	nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(nameLabel, Font.BOLD, true);

	JLabel memberIdLabel = new JLabel(UIConstants.loadString("S_BREED_MEMBER_ID_LABEL"), SwingConstants.LEFT);

	JLabel weaningPeriodLabel = new JLabel(UIConstants.loadString("S_WEANING_PERIOD_LABEL"), SwingConstants.LEFT);
	weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);

	JLabel yearlingPeriodLabel = new JLabel(UIConstants.loadString("S_YEARLING_PERIOD_LABEL"), SwingConstants.LEFT);
	yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);

	JLabel gestationPeriodLabel = new JLabel(UIConstants.loadString("S_GESTATION_PERIOD_LABEL"), SwingConstants.LEFT);
	gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);

	JLabel moduleLabel = new JLabel(UIConstants.loadString("S_PUREBRED_MODULE_NAME"), SwingConstants.LEFT);

	// Build values
	m_nameValue = new SelectAllTextField();
	// The panel listens for keys on each text field, so typing reaches keyReleased and raises an
	// editor change.
	m_nameValue.addKeyListener(this);
	m_memberIdValue = new SelectAllTextField();
	m_memberIdValue.addKeyListener(this);
	m_weaningPeriodValue = new NumberEntryTextField("65", 3);
	m_weaningPeriodValue.addKeyListener(this);
	m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
	m_yearlingPeriodValue.addKeyListener(this);
	m_gestationPeriodValue = new NumberEntryTextField("155", 3);
	m_gestationPeriodValue.addKeyListener(this);

	// The first module name becomes the menu's initial text, so at least one name is needed or
	// reading element 0 throws.
	String[] moduleNames = RanchManagerApplication.getPurebredModuleNames();
	m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
	for (int idx = 0; idx < moduleNames.length; idx++) {
		// Each name maps to a class name that is loaded and instantiated by reflection; only
		// PurebredManager instances become menu items, and any failure to map, load or create a
		// class is printed and that name is skipped.
		String className = RanchManagerApplication.getPurebredManagerClassName(moduleNames[idx]);
		try {
			// If one of our manager classes, add it to the list
			if (Class.forName(className).newInstance() instanceof PurebredManager) {
				JMenuItem item = new JMenuItem(moduleNames[idx]);
				m_moduleNameValue.add(item);
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	m_moduleNameValue.setBorder(new LineBorder(Color.black));
	m_moduleNameValue.setHorizontalAlignment(SwingConstants.CENTER);
	m_moduleNameValue.setIcon(UIConstants.loadImage("I_DOWN_ARROW"));
	// Choosing a menu item reaches actionPerformed, which reports an editor change.
	m_moduleNameValue.addActionListener(this);

	// Add components to panels
	GridBagConstraints gc = new GridBagConstraints();
	// Three rows of four cells: labels sit in columns 0 and 2 with no fill and weight 0, and
	// values in columns 1 and 3 fill horizontally with weight 1, so extra width goes to the
	// fields. The one constraints object is reused, so fill, weightx and insets are set again for
	// each group.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new RMInsets(5, 5, 5, 5);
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

	// Setup HELP
	CSH.setHelpIDString(this, "goatBreed.main.csh.panel.breedInfo");
	// Context-sensitive help ids tie the panel and each field to entries of the help set.
	CSH.setHelpIDString(m_gestationPeriodValue, "goatBreed.main.csh.field.gestationPeriod");
	CSH.setHelpIDString(m_memberIdValue, "goatBreed.main.csh.field.memberID");
	CSH.setHelpIDString(m_moduleNameValue, "goatBreed.main.csh.field.purebredModule");
	CSH.setHelpIDString(m_nameValue, "goatBreed.main.csh.field.name");
	CSH.setHelpIDString(m_weaningPeriodValue, "goatBreed.main.csh.field.weanningPeriod");
	CSH.setHelpIDString(m_yearlingPeriodValue, "goatBreed.main.csh.field.yearlingPeriod");
}

/**
 * Detaches this panel from each field before clearing them, then removes all child components.
 */
public void cleanUI() {
	// Remove listeners
	m_nameValue.removeKeyListener(this);
	m_memberIdValue.removeKeyListener(this);
	m_weaningPeriodValue.removeKeyListener(this);
	m_yearlingPeriodValue.removeKeyListener(this);
	m_gestationPeriodValue.removeKeyListener(this);
	m_moduleNameValue.removeActionListener(this);

	// Clean components
	m_gestationPeriodValue.clear();
	m_memberIdValue.clear();
	m_moduleNameValue.clear();
	m_weaningPeriodValue.clear();
	m_yearlingPeriodValue.clear();

	removeAll();
}

public void reset() {
	m_nameValue.requestFocus();
}

/**
 * The entity must not be null; it is kept by reference, so saveEntity later writes into this same
 * object. Periods are shown as plain decimal text, so a stored -1 appears as "-1".
 */
public void setEntity(final Breed entity) {
	m_entity = entity;

	m_memberIdValue.setText(m_entity.getMemberId());
	m_nameValue.setText(m_entity.getName());
	m_weaningPeriodValue.setText(m_entity.getWeaningPeriod() + "");
	m_yearlingPeriodValue.setText(m_entity.getYearlingPeriod() + "");
	m_gestationPeriodValue.setText(m_entity.getGestationPeriod() + "");

	// When the stored class name maps to no module name, the first module name is shown, and a
	// later save stores that module's class name.
	String moduleName = RanchManagerApplication.getPurebredModuleName(m_entity.getPurebredManagerClassName());
	moduleName = moduleName == null ? RanchManagerApplication.getPurebredModuleNames()[0] : moduleName;
	m_moduleNameValue.setText(moduleName);
}

/**
 * Calling this before setEntity dereferences a null entity.
 */
public void saveEntity() {
	m_entity.setMemberId(m_memberIdValue.getText());
	m_entity.setName(m_nameValue.getText());

	// A period that is null, blank or unparsable is stored as -1. The blank check trims but
	// parsing uses the raw text, so "70" gives 70 while " 70" and "abc" both throw
	// NumberFormatException and give -1. The yearling and gestation periods below follow the same
	// rule.
	if ((m_weaningPeriodValue.getText() != null) && (!(m_weaningPeriodValue.getText().trim().equals("")))) {
		try {
			m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue.getText()));
		} catch (Throwable exc) {
			m_entity.setWeaningPeriod(-1);
		}
	} else {
		m_entity.setWeaningPeriod(-1);
	}

	if ((m_yearlingPeriodValue.getText() != null) && (!(m_yearlingPeriodValue.getText().trim().equals("")))) {
		try {
			m_entity.setYearlingPeriod(Integer.parseInt(m_yearlingPeriodValue.getText()));
		} catch (Throwable exc) {
			m_entity.setYearlingPeriod(-1);
		}
	} else {
		m_entity.setYearlingPeriod(-1);
	}

	if ((m_gestationPeriodValue.getText() != null) && (!(m_gestationPeriodValue.getText().trim().equals("")))) {
		try {
			m_entity.setGestationPeriod(Integer.parseInt(m_gestationPeriodValue.getText()));
		} catch (Throwable exc) {
			m_entity.setGestationPeriod(-1);
		}
	} else {
		m_entity.setGestationPeriod(-1);
	}

	// The menu text is mapped back to a manager class name, reversing the lookup done in
	// setEntity.
	String purebredModuleClassName =
		RanchManagerApplication.getPurebredManagerClassName(m_moduleNameValue.getText());
	m_entity.setPurebredManagerClassName(purebredModuleClassName);
}

public void keyPressed(final KeyEvent event) {
}

/**
 * Keys that RanchCalculator.filterKey reports are ignored; any other release raises one change
 * event. A Throwable from a listener is logged and shown in an error dialog instead of reaching
 * the event thread.
 */
public void keyReleased(final KeyEvent event) {
	// Filter out unknown keys
	if (RanchCalculator.filterKey(event)) {
		return;
	}

	try {
		fireEditorChangedEvent();
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(
			LogService.error(this, exc, exc.getMessage()));
	}
}

public void keyTyped(final KeyEvent event) {
}

/**
 * Fired by the module menu; errors are handled as in keyReleased.
 */
public void actionPerformed(final ActionEvent event) {
	try {
		fireEditorChangedEvent();
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(
			LogService.error(this, exc, exc.getMessage()));
	}
}

public void addEditorChangeListener(final EditorChangeListener listener) {
	m_listeners.add(listener);
}

public void removeEditorChangeListener(final EditorChangeListener listener) {
	m_listeners.remove(listener);
}

/**
 * Builds one event with this panel as source and hands it to each listener in the order added. The
 * size is read on every pass, so a listener added during delivery is also called.
 */
protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);

		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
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
 * The breed being edited; null until setEntity runs.
 */
private Breed m_entity = null;
}
