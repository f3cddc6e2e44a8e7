/*
 * Lays out a titled form for a Location's name, land location, size and active flag, and reports
 * edits to registered EditorChangeListeners. Labels and the checkbox sit in columns 0 and 2, and
 * the text fields sit in columns 1 and 3. The constructor builds the widgets, creates the listener
 * list and then loads a freshly constructed Location, so m_entity is set before any caller
 * supplies one. setEntity copies entity values into the widgets; saveEntity copies widget values
 * back into the held entity. Key releases that pass RanchCalculator.filterKey and checkbox actions
 * both fire an EditorChangeEvent, and failures are logged and shown in a dialog.
 */
package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class GeneralInfoPanel extends	TitleBorderPanel implements KeyListener, ActionListener, EditorChangeListener
{
	public GeneralInfoPanel()
	{
		super(UIConstants.loadString("S_GENERAL_INFO_TITLE"));

		setLayout(new RanchManagerGridBagLayout());		

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// With no fill and weightx still 0, labels keep their preferred size and sit at the left
		// of their cells.
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 2, 5, 2);
		
		
		JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), JLabel.LEFT);
		// Only the name label gets the application's required-field colour and a bold font; the
		// other labels keep default styling.
		displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(displayIdLabel, Font.BOLD, true);
		add(displayIdLabel, gc);
		
		gc.gridx = 2;
		JLabel locationLabel = new JLabel(UIConstants.loadString("S_LAND_LOCATION_LABEL"), JLabel.LEFT);
		add(locationLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		gc.insets = new RMInsets(0, 2, 5, 2);
		JLabel sizeLabel = new JLabel(UIConstants.loadString("S_LOCATION_SIZE_LABEL"), JLabel.LEFT);
		add(sizeLabel, gc);
		
		
		m_activeValue = new JCheckBox(UIConstants.loadString("S_ACTIVE_LABEL"));
		m_activeValue.addActionListener(this);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridx = 2;
		add(m_activeValue, gc);

		
		// The second pass returns to row 0 to place the inputs; gc is reused, so each setting
		// changed for the labels (insets were altered for row 1) is set again here.
		gc.gridy = 0;
		gc.gridx = 1;

		// weightx 1 on both field columns splits extra width between columns 1 and 3 while the
		// label columns stay at their preferred width.
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;		
		gc.insets = new RMInsets(5, 2, 5, 2);

		m_displayIdValue = new SelectAllTextField();
		m_displayIdValue.addKeyListener(this);
		add(m_displayIdValue, gc);
		
		gc.gridx = 3;
		m_locationValue = new SelectAllTextField();
		m_locationValue.addKeyListener(this);
		add(m_locationValue, gc);
		
		// Only the row and insets change; weightx and fill carry over, so the size field stretches
		// like the fields above it.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 2, 5, 2);
		m_sizeValue = new SelectAllTextField();
		m_sizeValue.addKeyListener(this);
		add(m_sizeValue, gc);
		

		
		// The field initializer leaves this null, so the list exists only once the constructor
		// reaches this line.
		m_listeners = new Vector(5, 3);

		// Loading a new Location here means saveEntity has a target even if setEntity is never
		// called.
		setEntity(new com.renriRo.ranchManager.data.location.Location());
		
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.main", null);
        CSH.setHelpIDString(this, "location.editor.csh.panel.main");
        CSH.setHelpIDString(m_displayIdValue, "location.editor.csh.field.displayName");
        CSH.setHelpIDString(m_locationValue, "location.editor.csh.field.landLocation");
        CSH.setHelpIDString(m_sizeValue, "location.editor.csh.field.landSize");
        CSH.setHelpIDString(m_activeValue, "location.editor.csh.field.active");

		
	}
	
	
	public void cleanUI()
	{
 	    // Key listeners are detached before removeAll so the cleared fields produce no further
 	    // change events.
 	    m_displayIdValue.removeKeyListener(this);
 	    m_displayIdValue.clear();
 	    m_locationValue.removeKeyListener(this);
        m_locationValue.clear();
        m_sizeValue.removeKeyListener(this);
        m_sizeValue.clear();

 	    removeAll();
	}

	public void reset()
	{
	    // Moves keyboard focus to the name field; LocationEditorMainPage calls this when it resets
	    // focus.
	    m_displayIdValue.requestFocus();
	    m_displayIdValue.setRequestFocusEnabled(true);
	}

	public void setEntity(Location entity)
	{
		// entity must be non-null; saveEntity later writes into this same reference.
		m_entity = entity;
		m_displayIdValue.setText(m_entity.getDisplayName());
		m_locationValue.setText(m_entity.getLocation());
		m_sizeValue.setText(m_entity.getSize());
		m_activeValue.setSelected(m_entity.isActive());
	}
	
	public void saveEntity()
	{
        // Field text is stored as typed, with no validation, so an empty field stores empty text
        // and size is kept as a string.
        m_entity.setName(m_displayIdValue.getText());
        m_entity.setLocation(m_locationValue.getText());
        m_entity.setSize(m_sizeValue.getText());
        m_entity.setActive(m_activeValue.isSelected());
	}

    /**
     * JCheckBox fires ActionEvents only on user activation, not on setSelected, so loading an
     * entity in setEntity does not trigger this.
     */
    public void actionPerformed(ActionEvent newEvent)
    {
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable error)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, error, error.getMessage()));
        }
    }

    public void keyPressed(KeyEvent newEvent)
	{
		
	}
	
	public void keyReleased(KeyEvent newEvent)
	{    
	    if (RanchCalculator.filterKey(newEvent) == true)
	    {
	        return;
	    }
	    
	    try
	    {
	        fireEditorChangedEvent();
	    }
	    catch (Throwable error)
	    {
	        RanchManagerErrorDialog.displayError(LogService.error(this, error, error.getMessage()));
	    }
	}

	public void keyTyped(KeyEvent newEvent)
	{
		
	}	

	public void editorChanged(EditorChangeEvent event)
	{
	    // Do Nothing
	}

	public void addEditorChangeListener(EditorChangeListener newListener)
	{
	    m_listeners.add(newListener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener newListener)
	{
	    m_listeners.remove(newListener);
	}
	
	protected void fireEditorChangedEvent()
    {
	    // One event is shared by all listeners; an exception from one listener skips the rest and
	    // is caught by the calling handler.
	    EditorChangeEvent newEvent = new EditorChangeEvent(this);

	    for (int idx = 0; idx < m_listeners.size(); idx++)
	    {
	        ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(newEvent);
	    }
    }
	
	private SelectAllTextField m_displayIdValue = null;
	private SelectAllTextField m_locationValue = null;
    private SelectAllTextField m_sizeValue = null;
    private JCheckBox m_activeValue = null;
	

	private Vector m_listeners = null;
	private Location m_entity = null;
}
