package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalLambedEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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

/**
 * Editor for a lambed event. Only the description is editable; the calf, sire, birth date, ease
 * and weight are shown as read-only labels taken from the event's calf.
 */
public class AnimalLambedEventEditor extends AnimalEventEditor
	implements KeyListener, ActionListener
	{
	/**
	 * initialize the UI components for this editor
	 */
	@Override
	public void initializeUI()
		{
		setLayout(new RanchManagerGridBagLayout());

		// A blank event is created up front so saveEvent and getEvent have an object to work on
		// even before setEvent is called.
		m_event = new AnimalLambedEvent();

		JLabel myCalfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
		JLabel mySireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
		JLabel myBirthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
		JLabel myCalvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);
		JLabel myBirthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);

		// The value labels start as a single space rather than empty, so they keep a text height
		// and their borders are drawn at full size before any event is shown.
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
		JScrollPane myTextScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel myDescriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		myDescriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints myConstraints = new GridBagConstraints();
		myConstraints.gridx = 0;
		myConstraints.gridy = 0;
		myConstraints.fill = GridBagConstraints.BOTH;
		myConstraints.weightx = 1.0;
		myConstraints.weighty = 1.0;
		myDescriptionPanel.add(myTextScrollPanel, myConstraints);

		myConstraints = new GridBagConstraints();
		myConstraints.gridx = 0; myConstraints.gridy = 0;
		myConstraints.anchor = GridBagConstraints.SOUTHWEST;
		myConstraints.fill = GridBagConstraints.NONE;
		myConstraints.insets= new RMInsets(2, 5, 2, 5);
		add(myCalfLabel, myConstraints);
		myConstraints.gridy = 1;
		add(mySireLabel, myConstraints);
		myConstraints.gridx= 2;
		add(myBirthDateLabel, myConstraints);
		myConstraints.gridy= 2; myConstraints.gridx = 0;
		add(myCalvingEaseLabel, myConstraints);
		myConstraints.gridx= 2;
		add(myBirthWeightLabel, myConstraints);

		// Value column: the calf spans one cell at column 1, while the birth date and weight sit
		// at column 3 and span two cells, which also covers column 4, where the button bar is
		// placed in row 0.
		myConstraints.gridx = 1;	myConstraints.gridy = 0;
		myConstraints.weightx = 1.5;
		myConstraints.gridwidth = 1;
		myConstraints.fill= GridBagConstraints.HORIZONTAL;
		myConstraints.anchor= GridBagConstraints.SOUTHWEST;
		myConstraints.insets= new RMInsets(2, 5, 2, 5);
		add(m_calfValue, myConstraints);
		myConstraints.gridy = 1;
		myConstraints.gridx = 3;
		myConstraints.gridwidth = 2;
		myConstraints.weightx = 1.0;
		myConstraints.insets= new RMInsets(2, 5, 2, 5);
		add(m_birthDateValue, myConstraints);
		myConstraints.gridy = 2;
		add(m_birthWeightValue, myConstraints);
		// The shared constraints still carry the birth date's column, width and weight, so they
		// are reset to column 1 here before the sire and ease labels are added.
		myConstraints.gridy = 1;
		myConstraints.gridx = 1;
		myConstraints.weightx = 1.5;
		myConstraints.gridwidth = 1;
		myConstraints.insets= new RMInsets(2, 5, 2, 5);
		myConstraints.fill= GridBagConstraints.HORIZONTAL;
		add(m_sireValue, myConstraints);
		myConstraints.gridy = 2;
		add(m_calvingEaseValue, myConstraints);

		myConstraints.gridx = 0;
		myConstraints.gridy = 3;
		myConstraints.fill = GridBagConstraints.BOTH;
		myConstraints.weightx = 1.0;
		myConstraints.weighty = 1.0;
		// The description spans all five grid columns and takes all the spare vertical space,
		// since weighty is set only here.
		myConstraints.gridwidth = 5;
		myConstraints.anchor = GridBagConstraints.WEST;
		myConstraints.insets = new RMInsets(2, 5, 2, 5);
		add(myDescriptionPanel, myConstraints);
		} // initializeUI

	/**
	 * clean-up the UI. Remove listeners & reset components so the garbage collector can reclaim them & clean-up.
	 */
	@Override
	public void cleanUI()
		{
		// Only the description area was given a key listener, so that is the only one to remove.
		m_textValue.removeKeyListener(this);
		removeAll();
		} // cleanUI

	/**
	 * handle layout
	 */
	@Override
	public void doLayout()
		{
		super.doLayout();
		// Focus is requested only when the editor is visible, because a request on a hidden
		// component cannot take effect. Layout can run many times, so focus goes back to the
		// description each time.
		if (isVisible())
			m_textValue.requestFocus();
		} // doLayout

	/**
	 * Handle setting the buttonBar that is used with this editor.
	 * @param theButtonBar the buttonBar that is used with this editor
	 */
	@Override
	public void setButtonBar(JPanel theButtonBar)
		{
		m_buttonBar = theButtonBar;
		} // setButtonBar

	/**
	 * initialize buttonBar
	 */
	@Override
	public void initializeButtonBar()
		{
		GridBagConstraints myConstraints = new GridBagConstraints();
		myConstraints.gridx = 4; myConstraints.gridy = 0;
		myConstraints.anchor = GridBagConstraints.EAST;
		myConstraints.fill = GridBagConstraints.NONE;
		myConstraints.insets= new RMInsets(2, 2, 2, 0);
		// Row 0, column 4 is left empty by initializeUI so that the button bar fits there beside
		// the calf value.
		add(m_buttonBar, myConstraints);
		} // initializeButtonBar

	/**
	 * method to clear out the buttonBar when it is displayed in a dialog, etc.
	 * This ensures it hasn't already been added to an editor.
	 */
	@Override
	public void clearButtonBar()
		{
		remove(m_buttonBar);
		}// clearButtonBar

	/**
	 * Method to save the data in the editor back to the AnimalLambedEvent
	 * @return true if the Event was successfully saved, false if not
	 */
	@Override
	public boolean saveEvent()
		{
		// Only the description is copied back. Nothing else can be edited here, so saving always
		// succeeds.
		m_event.setDescription(m_textValue.getText());
		return true;
		} // saveEvent

	/**
	 * This method sets this editor's AnimalEvent. The event is set and the editor's
	 * components are updated to reflect this event.
	 * @param theEvent the AnimalEvent to be displayed in this editor
	 */
	@Override
	public void setEvent(AnimalEvent theEvent)
		{
		// The cast throws ClassCastException if this editor is given any other kind of event.
		m_event = (AnimalLambedEvent) theEvent;

		m_textValue.setText(m_event.getDescription());

		CamelidAnimal myCalf = m_event.getCalf();
		// With no calf, the calf fields go back to the starting space.
		if (myCalf == null)
			{
			m_calfValue.setText(" ");
			m_sireValue.setText(" ");
			m_birthDateValue.setText(" ");
			m_calvingEaseValue.setText(" ");
			m_birthWeightValue.setText(" ");
			return;
			}
		m_calfValue.setText(myCalf.getDisplayName());
		String mySire = (myCalf.getSire() == null) ? "" : myCalf.getSire().getDisplayName();
		// The trailing space keeps a label from being empty when the sire is missing, so it does
		// not collapse.
		m_sireValue.setText(mySire + " ");

		m_birthDateValue.setText(RanchCalculator.getDateString(myCalf.getBirthDate()) + " ");

		m_calvingEaseValue.setText(myCalf.getBirthEase()  + " ");
		m_birthWeightValue.setText(myCalf.getBirthWeight()  + " ");
		} // setEvent

	/**
	 * This method gets this editor's AnimalEvent.
	 * @return this editor's AnimalEvent
	 */
	@Override
	public AnimalEvent getEvent()
		{
		return m_event;
		} // getEvent

	/**
	 * handle any key events. We do nothing for key press
	 */
	@Override
	public void keyPressed(KeyEvent theEvent)
		{
		}//keyPressed

	/**
	 * handle any key events for the editor. Key released events that are not
	 * filtered out notify the editor's listeners of the change.
	 */
	@Override
	public void keyReleased(KeyEvent theEvent)
		{
		// Keys that filterKey rejects do not count as an edit and do not notify listeners.
		if (RanchCalculator.filterKey(theEvent))
			return;

		try {
			fireEventEditorEvent();
			}
		catch (Throwable exc)
			{
			// Throwable is caught so that a failing listener shows an error dialog instead of
			// escaping into the AWT event thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		} // keyReleased

	/**
	 * handle key events for keyTyped. We do nothing for key typed
	 */
	@Override
	public void keyTyped(KeyEvent theEvent)
		{
		}//keyTyped

	/**
	 * handler to update the event editor when the values in the UI have changed
	 * @param theEvent an ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent theEvent)
		{
		try {
			fireEventEditorEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}		
		} // actionPerformed

	/**
	 * This method allows the editor to reset itself. We want to set the description
	 * field to be the focus, so the user can start typing immediately.
	 */
	@Override
	public void reset()
		{
		m_textValue.requestFocus();
		} // reset

	protected AnimalLambedEvent m_event = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
	protected JLabel m_calfValue = null;
	protected JLabel m_birthDateValue= null;
	protected JLabel m_calvingEaseValue= null;
	protected JLabel m_birthWeightValue= null;
	protected JLabel m_sireValue = null;
	} // class AnimalLambedEventEditor
