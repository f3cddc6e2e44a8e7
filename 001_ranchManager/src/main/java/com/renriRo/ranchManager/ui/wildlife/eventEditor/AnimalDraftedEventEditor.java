package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.wildlife.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
import javax.swing.border.LineBorder;

/**
 * The UI used to edit animal drafted events.
 * This UI represents: 
 * <ol>
 * <li> Calf,
 * <li> Sire,
 * <li> BirthDate,
 * <li> Calving Ease,
 * <li> Birth Weight,
 * <li> Description
 * </ol>
 * 
 */
public class AnimalDraftedEventEditor extends AnimalEventEditor
       implements KeyListener ,ActionListener 
{
	/**
	 * default Constructor
	 */
	public AnimalDraftedEventEditor()
	{
	}

	/**
	 * Clean up the current UI.
	 * 
	 * @see com.renriRo.ranchManager.ui.wildlife.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// Only the description area was given a listener in initializeUI, so it is the only one to
		// detach before the children are dropped.
		m_textValue.removeKeyListener(this);
		removeAll();
	}

	/**
	 * Initialize the UI. This edit panel represents:
	 * <ol>
	 * <li> Calf,
	 * <li> Sire,
	 * <li> BirthDate,
	 * <li> Calving Ease,
	 * <li> Birth Weight,
	 * <li> Description
	 * </ol>
	 * 
	 * @see com.renriRo.ranchManager.ui.wildlife.eventEditor.AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		
        // A fresh event exists before setEvent is called, so saveEvent and getEvent never see a
        // null event after initialization.
        m_event = new AnimalDraftedEvent();
		
        JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), JLabel.LEFT);      
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);      
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), JLabel.LEFT);      
        JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), JLabel.LEFT);      
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);      
        
        // A single space gives each empty value label a text height so the border and row keep
        // their size before setEvent fills them.
        m_calfValue=new JLabel(" ", JLabel.LEFT);
        m_calfValue.setBorder(new LineBorder(Color.GRAY,1,true));
        
        m_sireValue=new JLabel(" ", JLabel.LEFT);
        m_sireValue.setBorder(new LineBorder(Color.GRAY,1,true));
        
        m_birthDateValue=new JLabel(" ", JLabel.LEFT);
        m_birthDateValue.setBorder(new LineBorder(Color.GRAY,1,true));
        
        m_calvingEaseValue=new JLabel(" ", JLabel.LEFT);
        m_calvingEaseValue.setBorder(new LineBorder(Color.GRAY,1,true));
        
        m_birthWeightValue=new JLabel(" ", JLabel.LEFT);
        m_birthWeightValue.setBorder(new LineBorder(Color.GRAY,1,true));
        
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);

        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
        		UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(textScrollPanel, gc);
        
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor=GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets=new RMInsets(2,5,2,5);  
        this.add(calfLabel,gc);
        
        gc.gridy=1;
        this.add(sireLabel,gc);
        
        // The column 2 labels reuse the SOUTHWEST anchor and no-fill settings from the column 0
        // labels; only gridx and gridy change.
        gc.gridx=2;
        this.add(birthDateLabel,gc);
        
        gc.gridy=2;
        gc.gridx=0;
        this.add(calvingEaseLabel,gc);
         
        gc.gridx=2;
        this.add(birthWeightLabel,gc);
        
        gc.gridx=1;
        gc.gridy=0;
        gc.weightx=1.5;
        gc.gridwidth=1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor=GridBagConstraints.SOUTHWEST;
        gc.insets=new RMInsets(2,5,2,5);  
        this.add(m_calfValue,gc);
        
        gc.gridy=1;
        gc.gridx=3;
        // Date and weight values span columns 3 and 4, so the button bar placed at column 4, row 0
        // sits above their right end.
        gc.gridwidth=2;
        gc.weightx=1.0;
        gc.insets=new RMInsets(2,5,2,5);  
        this.add(m_birthDateValue,gc);
        
        gc.gridy=2;
        this.add(m_birthWeightValue,gc);
        
        gc.gridy=1;
        gc.gridx=1;
        gc.weightx=1.5;
        gc.gridwidth=1;
        gc.insets=new RMInsets(2,5,2,5);
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.add(m_sireValue,gc); 
        
        gc.gridy=2;
         
        this.add(m_calvingEaseValue,gc);
        
        gc.gridx=0;
        gc.gridy=3;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx=1.0;
        gc.weighty=1.0;
        // The description spans all five columns, 0 to 4, and takes all the vertical weight so it
        // absorbs any extra height.
        gc.gridwidth = 5;
        gc.anchor=GridBagConstraints.WEST;
        gc.insets=new RMInsets(2,5,2,5);  
        this.add(descriptionPanel,gc);
	}

	/**
	 * Lay out the UI and, when visible, move the focus to the description field.
	 * 
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		// The description gets focus again on every layout pass while visible, so resizing also
		// pulls focus back to it.
		if (isVisible()) {
		    m_textValue.requestFocus();
		}
	}
	
	/**
	 * Call back used by the super class of this UI to set the button bar before initialize the
	 * UI.
	 * 
	 * @param buttonBar the JPanel which contains the buttons used by the super class to manage 
	 * the actions taken by this UI. 
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * Call back used by the super class of this UI.  Place the button bar where this class needs it. 
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=4;
		gc.gridy=0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2, 2, 2, 0);

		this.add(m_buttonBar, gc);
	}
	
	/**
	 * Call back used by the super class of this UI.  Remove the button bar from the current layout. 
	 */
	public void clearButtonBar()
	{
		this.remove(m_buttonBar);
	}
	
	/**
	 * Set the field value on the AnimalDraftedEvent object to match the UI value.
	 * 
	 * @return true
	 */
	public boolean saveEvent()
	{
		// Only the description is editable here, so nothing can fail validation and the save
		// always reports success.
		m_event.setDescription(m_textValue.getText());
		return true;
	}
	
	/**
	 * Call back used by the super class of this UI.
	 * <br>Set the UI field value to the event values.
	 * Set the event object.
	 * 
	 * @param event the AnimalEvent object to represent.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException if the super class hands over any event type other
		// than AnimalDraftedEvent.
		this.m_event = (AnimalDraftedEvent)event;
		m_textValue.setText(m_event.getDescription());
		WildlifeAnimal calf=null;
		
		// A RanchManagerSystemException with reason code 1007 leaves calf null, which takes the
		// disabled branch below; any other reason code propagates to the caller.
		try {
		    calf=m_event.getCalf();
		}
		catch (RanchManagerSystemException exc) {
		    // reason code 1007 leaves the calf unset; anything else is rethrown
		   if(exc.getReasonCode()!=1007)
		       throw exc;
		}
		
		// With no calf the description is locked and the calf, sire, date, ease and weight labels
		// are reset to a single space.
		if(calf==null) {
		    m_textValue.setEnabled(false);
		    m_textValue.setEditable(false);
		    m_calfValue.setText(" ");
		    m_sireValue.setText(" ");
		    m_birthDateValue.setText(" ");
		    m_calvingEaseValue.setText(" ");
		    m_birthWeightValue.setText(" ");
		    return;
		}
		m_textValue.setEnabled(true);
		m_textValue.setEditable(true);
		
		
		
		m_calfValue.setText(calf.getDisplayName());
		// A calf without a sire shows an empty sire label instead of failing on a null
		// dereference.
		String sire=calf.getSire()==null?"":calf.getSire().getDisplayName();	
		// The trailing space keeps the label non-empty, so a bordered JLabel with no text does not
		// shrink to zero height; the same applies to the three labels below.
		m_sireValue.setText(sire+" ");
		m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate())+ " ");
		m_calvingEaseValue.setText(calf.getBirthEase() + " ");
		m_birthWeightValue.setText(calf.getBirthWeight() + " ");
	}
	
	/**
	 * Call back used by the super class of this UI.
	 * 
	 * @return The AnimalEvent instance associated with this UI
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey selects, such as navigation keys, do not signal an edit; every other
		// release notifies listeners.
		if (RanchCalculator.filterKey(event))
		    return;

		try {
		    fireEventEditorEvent();
		}
		catch (Throwable exc) {
		    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		try {
		    fireEventEditorEvent();
		}
		catch (Throwable exc) {
		    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Manage the reset button
	 */
	public void reset()
	{
	    // Nothing is cleared here; reset only returns focus to the description.
	    m_textValue.requestFocus();
	}
	
	protected AnimalDraftedEvent m_event = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
	protected JLabel m_calfValue = null;
	protected JLabel m_birthDateValue = null;
	protected JLabel m_calvingEaseValue = null;
	protected JLabel m_birthWeightValue = null;
	protected JLabel m_sireValue = null;
}
