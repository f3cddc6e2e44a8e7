package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 ************************* CLASS DescriptionPanel *************************
 * This panel allows the user to enter the description of this animal.
 *
 */
public class DescriptionPanel extends TitleBorderPanel implements KeyListener
{
	/**
	 * Prepare the UI for this panel.
	 */
	public DescriptionPanel(Dimension prefSize)
	{
		super(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		
		setLayout(new BorderLayout());
		
		m_descriptionValue = new JTextArea();
		m_descriptionValue.addKeyListener(this);
		m_descriptionValue.setLineWrap(true);
		m_descriptionValue.setWrapStyleWord(true);
		// The font is routed through UIHelper so that the description matches the look of other
		// value fields.
		m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));
		JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
		
		Dimension maxSize = descriptionScrollPanel.getPreferredSize();
		// Only the width is overridden, to half of the given size. For example, a prefSize width
		// of 800 gives 400. The scroll pane's own preferred height is kept.
		maxSize.width = prefSize.width / 2;
		descriptionScrollPanel.setPreferredSize(maxSize);
		add(descriptionScrollPanel, BorderLayout.CENTER);
	}

    /** 
     * Clean up any resources within this panel.
     */
	public void cleanUI()
	{
		m_descriptionValue.removeKeyListener(this);
		removeAll();
	}
	
	/**
	 * Set the entity whose description is shown in this panel.
	 * @param entity - The instance of the entity to interact with.
	 */
	public void setEntity(WildlifeAnimal entity)
	{
		m_entity = entity;
		// The entity must not be null. The text area is replaced with the entity's description,
		// and no change event is fired.
		m_descriptionValue.setText(entity.getDescription());
	}
	
	/**
	 * Save the entity attributes from the edits the user has made.
	 */
	public void saveEntity()
	{
		// Whatever is currently in the text area is written back, including an empty string.
		m_entity.setDescription(m_descriptionValue.getText());
	}
	
	/**
	 * Not used.
	 */
    public void keyPressed(KeyEvent evt) 
    {
    }
    
    /**
     * Notify listeners of a change unless the key is filtered out.
     */
    public void keyReleased(KeyEvent evt) 
    {
		// Keys accepted by filterKey do not count as edits, so they never mark the editor as
		// changed.
		if (RanchCalculator.filterKey(evt)) 
		{
			return;
		}
		
		try
        {
			fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
        	// A listener failure is reported to the user instead of propagating out of the key
        	// event.
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     * Not used.
     */
    public void keyTyped(KeyEvent evt) 
    {
    }

    /**
     * Notify listeners that the data in this panel has changed and may not yet be saved.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent evt = new EditorChangeEvent(this);
        // The size is read again on each pass, so the loop uses the current list at every step.
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
        }
    }
    
    /**
     * Add a listener to be notified when the description changes.
     * @param listener
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
    	// Duplicates are not checked, so a listener added twice is notified twice.
    	m_listeners.add(listener);
    }
    
    /**
     * Remove a listener to be notified when the description changes.
     * @param listener
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
    	m_listeners.remove(listener);
    }
    
	/** The text area holding the description of the animal. */
	private JTextArea m_descriptionValue = null;
	
	/** The entity with the actual data being managed in this panel. */
	private WildlifeAnimal m_entity = null;
	
	/** The registered listeners that need to be notified when any data in this panel changes. */
    private Vector m_listeners = new Vector(5,3); 
}
