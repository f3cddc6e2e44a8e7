/*
 * Shows one drafted event as a read-only summary of its calf, with only the description text
 * editable. The summary covers the calf's name, sire, birth date, birth ease and birth weight in
 * bordered labels. initializeUI lays out the labels and the description area and attaches a key
 * listener to that area. setEvent fills the labels from the event's calf and enables or locks the
 * description, and saveEvent copies the description back into the same object that getEvent
 * returns. Keystrokes in the description call the inherited fireEventEditorEvent, and cleanUI
 * removes that listener before emptying the panel.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class AnimalDraftedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

    /**
     * Only the description area has a listener to remove; the summary labels never get one.
     */
    public void cleanUI()
    {
        m_textValue.removeKeyListener(this);
        removeAll();
    }

    public void initializeUI()
    {
    	setLayout(new RanchManagerGridBagLayout());
    	// A fresh empty event is created so that saveEvent and getEvent work before any setEvent.
    	m_event = new AnimalDraftedEvent();    	
    	JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
    	JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL" ), SwingConstants.LEFT);
    	JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
    	JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);
    	JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
    	m_calfValue = new JLabel(" ", SwingConstants.LEFT);
        	m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
    	m_sireValue = new JLabel(" ", SwingConstants.LEFT);
        	m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
    	m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
        	m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
    	m_calvingEaseValue = new JLabel(" ", SwingConstants.LEFT);
        	m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
    	m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
        	m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));
    	m_textValue = new JTextArea();
    	    m_textValue.addKeyListener(this);
    	    m_textValue.setLineWrap(true);
    	    m_textValue.setWrapStyleWord(true);
    	    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    	JScrollPane textScrollPanel = new JScrollPane(m_textValue);
    	TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    		GridBagConstraints gc = new GridBagConstraints();
    		gc.gridx = 0;
    		gc.gridy = 0;
    		gc.fill = GridBagConstraints.BOTH;
    		gc.weightx = 1.0;
    		gc.weighty = 1.0;
    		descriptionPanel.add(textScrollPanel, gc);
    	
    	// Labels sit in columns 0 and 2 and values in columns 1 and 3. Birth date and weight span
    	// columns 3 and 4, and column 4 of row 0 is left for the button bar. The constraints
    	// object is reused, so each setting carries over until it is changed.
    	gc = new GridBagConstraints();        
    	    gc.gridx = 0;
    		gc.gridy = 0;
    		gc.anchor = GridBagConstraints.SOUTHWEST;
    		gc.fill = GridBagConstraints.NONE;
    		gc.insets = new RMInsets(2, 5, 2, 5);
    	add(calfLabel, gc);
    		gc.gridy = 1;
    	add(sireLabel, gc);
    		gc.gridx = 2;
    	add(birthDateLabel, gc);
    		gc.gridy = 2;
    		gc.gridx = 0;
    	add(calvingEaseLabel, gc);
    		gc.gridx = 2;
    	add(birthWeightLabel, gc);
    		gc.gridx = 1;
    		gc.gridy = 0;
    		// Weight 1.5 against 1.0 for the right-hand values gives the left-hand value column
    		// more of any extra width.
    		gc.weightx = 1.5;
    		gc.gridwidth = 1;
    		gc.fill = GridBagConstraints.HORIZONTAL;
    		gc.anchor = GridBagConstraints.SOUTHWEST;
    		gc.insets = new RMInsets(2, 5, 2, 5);
    	add(m_calfValue, gc);
    		gc.gridy = 1;
    		gc.gridx = 3;
    		gc.gridwidth = 2;
    		gc.weightx = 1.0;
    		gc.insets = new RMInsets(2, 5, 2, 5);
    	add(m_birthDateValue, gc);
    		gc.gridy = 2;
    	add(m_birthWeightValue, gc);
    		gc.gridy = 1;
    		gc.gridx = 1;
    		gc.weightx = 1.5;
    		gc.gridwidth = 1;
    		gc.insets = new RMInsets(2, 5, 2, 5);
    		gc.fill = GridBagConstraints.HORIZONTAL;
    	add(m_sireValue, gc);
    		gc.gridy = 2;
    	add(m_calvingEaseValue, gc);
    		gc.gridx = 0;
    		gc.gridy = 3;
    		// Row 3 holds the description, spanning all five columns. It is the only cell with
    		// weighty 1.0, so it takes the spare height.
    		gc.fill = GridBagConstraints.BOTH;
    		gc.weightx = 1.0;
    		gc.weighty = 1.0;
    		gc.gridwidth = 5;
    		gc.anchor = GridBagConstraints.WEST;
    		gc.insets = new RMInsets(2, 5, 2, 5);
    	add(descriptionPanel, gc);    	
    }
    
    
	/**
	 * On each layout pass while the editor is visible, focus returns to the description, the only
	 * editable field.
	 */
	public void doLayout()
	{
		super.doLayout();
		if (isVisible())
			m_textValue.requestFocus();
	}

    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }
    
    /**
     * Requires setButtonBar first. Places the bar at row 0, column 4, past the calf name.
     */
    public void initializeButtonBar()
    {
    	GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 4;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2, 2, 2, 0);
		add(m_buttonBar, gc);    	
    }
    
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }

    /**
     * Only the description is copied back; the calf data shown in the labels is not written, and
     * nothing is validated, so this always returns true.
     */
    public boolean saveEvent()
    {
        m_event.setDescription(m_textValue.getText());
        return true;
    }

    public void setEvent(AnimalEvent event)
    {
		// The cast throws ClassCastException for any other event type.
		m_event = (AnimalDraftedEvent)event;
		m_textValue.setText(m_event.getDescription());
		CamelidAnimal calf = null;
		// A RanchManagerSystemException with reason code 1007 from getCalf is treated as no calf.
		// Any other code is rethrown to the caller.
		try
		{
			calf = m_event.getCalf();
		}
		catch (RanchManagerSystemException exc)
		{
			if (exc.getReasonCode() != 1007)
				throw exc;
		}
		// With no calf, the notes are locked and the calf labels go back to the starting space, so
		// the event cannot be edited.
		if (calf == null)
		{
	        m_textValue.setEnabled(false);
	        m_textValue.setEditable(false);
	        m_calfValue.setText(" ");
	        m_sireValue.setText(" ");
	        m_birthDateValue.setText(" ");
	        m_calvingEaseValue.setText(" ");
	        m_birthWeightValue.setText(" ");
	        return;
		}
		
        // Re-enabling is needed because an earlier event with no calf may have locked the area.
        m_textValue.setEnabled(true);
        m_textValue.setEditable(true);
		m_calfValue.setText(calf.getDisplayName());
		// A trailing space goes on each value, so an empty sire or other empty text still leaves
		// one character, matching the single space the labels start with.
		String sire = (calf.getSire() == null) ? "" : calf.getSire().getDisplayName();
		m_sireValue.setText(sire + " ");
		m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
		m_calvingEaseValue.setText(calf.getBirthEase() + " ");
		m_birthWeightValue.setText(calf.getBirthWeight() + " ");
    }
    
    public AnimalEvent getEvent()
    {
		return m_event;
    }

	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Keystrokes that pass the filter notify listeners. Failures are logged and shown rather than
	 * thrown.
	 */
	public void keyReleased(KeyEvent event)
	{
	    /**
	     * Filter out keys that are not valid data entry keys because they can not possibly change the data
	     */
        if (RanchCalculator.filterKey(event))
            return;

        
		try 
		{
			fireEventEditorEvent();
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event)
	{
	}

	public void actionPerformed(ActionEvent event)
	{
		try 
		{
			fireEventEditorEvent();
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Only refocuses the description; nothing is cleared.
	 */
	public void reset()
	{
		m_textValue.requestFocus();
	}

	/**
	 * Shown by setEvent and updated in place by saveEvent.
	 */
	protected AnimalDraftedEvent m_event = null;
	protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
	protected JLabel m_calfValue = null;
	protected JLabel m_birthDateValue = null;
	protected JLabel m_calvingEaseValue = null;
	protected JLabel m_birthWeightValue = null;
	protected JLabel m_sireValue = null;

}//class AnimalDraftedEventEditor
