/*
 * Shows a Location's description in a word-wrapping, scrollable text area inside a titled panel
 * and tells registered EditorChangeListeners when the user edits it. setEntity loads the text and
 * keeps the entity; saveEntity writes the area's text back into that same entity, so setEntity has
 * to come first. Each key release that RanchCalculator.filterKey does not reject fires one
 * EditorChangeEvent to the listeners in the order they were added. A failure while notifying is
 * logged and shown in an error dialog instead of leaving the key handler.
 */
package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DescriptionPanel extends TitleBorderPanel implements KeyListener
{
	public DescriptionPanel()
	{
		super(UIConstants.loadString("S_DESCRIPTION_TITLE"));
	    setLayout(new RanchManagerGridBagLayout());

	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    // BOTH fill with weight 1.0 on each axis gives the scroll pane all the space the panel
	    // receives.
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;

	    m_descriptionValue = new JTextArea();
	    m_descriptionValue.addKeyListener(this);
	    m_descriptionValue.setLineWrap(true);
	    m_descriptionValue.setWrapStyleWord(true);
        m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));

	    JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
	    add(descriptionScrollPanel, gc);

    	
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "canine.editor.csh.panel.description", null);
        CSH.setHelpIDString(this, "canine.editor.csh.panel.description");
	}
	
	
	public void cleanUI()
	{
 	    // Detaching this key listener first means key releases stop firing change events once the
 	    // panel is torn down; m_listeners itself is left as is.
 	    m_descriptionValue.removeKeyListener(this);
 	    removeAll();
	}
	
	public void setEntity(Location entity)
	{
	    m_entity = entity;
        // entity must be non-null, since its description is read straight away.
        m_descriptionValue.setText(entity.getDescription());
	}
	
	public void saveEntity()
	{
	    // Writes into the entity last passed to setEntity; before any setEntity call m_entity is
	    // null and this throws.
	    m_entity.setDescription(m_descriptionValue .getText());
	}

	
	public void keyPressed(KeyEvent newEvent)
	{
		
	}
	
	public void keyReleased(KeyEvent newEvent)
	{
	    // A true result from filterKey means this release is ignored and no change event fires.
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
	
	protected void fireEditorChangedEvent()
	{
	    // One event object is shared by every listener; if a listener throws, the rest are skipped
	    // and the exception reaches the catch in keyReleased.
	    EditorChangeEvent newEvent = new EditorChangeEvent(this);

	    for (int idx = 0; idx < m_listeners.size(); idx++)
	    {
	        ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(newEvent);
	    }
	}
	
	public void addEditorChangeListener(EditorChangeListener newListener)
	{
	    m_listeners.add(newListener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener newListener)
	{
	    m_listeners.remove(newListener);
	}
	

	private JTextArea m_descriptionValue = null; 
	private Location m_entity = null;

	/**
	 * Raw Vector of EditorChangeListener with initial capacity 5, growing by 3; duplicates are
	 * kept, so a listener added twice is notified twice, and remove drops only its first
	 * occurrence.
	 */
	private Vector m_listeners = new Vector(5, 3);
}
