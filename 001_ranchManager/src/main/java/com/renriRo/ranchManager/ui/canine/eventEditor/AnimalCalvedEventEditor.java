/*
 * Swing panel for a calved event that shows the calf's name, sire, birth date and birth weight as
 * read-only bordered labels next to an editable description. initializeUI builds the layout and
 * listens for key releases on the description. setEvent fills the labels from the event's calf,
 * and saveEvent copies back only the description text into the same event object. Key releases on
 * the description notify listeners through fireEventEditorEvent. cleanUI detaches that listener
 * and empties the panel for reuse, and the button bar follows the same store, add and remove
 * sequence as the other event editors.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
 * This class is the animal calved event editor component.
 */
public class AnimalCalvedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method handles cleaning the ui to prepare it to be reused with another event.
 */
@Override
public void cleanUI()
{
    // The description area is the only widget this editor listens to, so it is the only listener
    // to detach.
    m_textValue.removeKeyListener(this);
    // removeAll also takes out the button bar, so it must be added again through
    // initializeButtonBar after the next initializeUI.
    removeAll();
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is used to setup the ui for the calved event editor.
 */
@Override
public void initializeUI()
{
	setLayout(new RanchManagerGridBagLayout());

    // A fresh event means saveEvent works even before setEvent, writing the description into a new
    // calved event.
    m_event = new AnimalCalvedEvent();

    JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
    JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
    JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),
                                         SwingConstants.LEFT);
    // Each value label starts with a single space rather than empty text, so it keeps a text-line
    // height and its grey rounded border shows as a box before any calf is loaded.
    m_calfValue = new JLabel(" ", SwingConstants.LEFT);
    m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
    m_sireValue = new JLabel(" ", SwingConstants.LEFT);
    m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
    m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
    m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
    m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
    m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));

    m_textValue = new JTextArea();
    // The listener is attached as the area is created, which is why cleanUI removes it before the
    // components are discarded.
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    // The description scroll pane fills its titled panel in both directions.
    gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0; gc.weighty = 1.0;
    descriptionPanel.add(textScrollPanel, gc);

    // Field labels go in column 0, rows 0 to 2, except the birth date label, which sits in column
    // 2 of row 1 beside the sire value.
    gc = new GridBagConstraints(); gc.gridx = 0; gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST; gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(2, 5, 2, 5);
    add(calfLabel, gc);

    gc.gridy = 1;
    add(sireLabel, gc);

    gc.gridx = 2;
    add(birthDateLabel, gc);

    gc.gridy = 2; gc.gridx = 0;
    add(birthWeightLabel, gc);

    // Value labels go in column 1 with weightx 1.5, so this column gets a larger share of extra
    // width than the birth date column, which uses 1.0.
    gc.gridx = 1; gc.gridy = 0; gc.weightx = 1.5;
    gc.gridwidth = 1; gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor = GridBagConstraints.SOUTHWEST; gc.insets = new RMInsets(2, 5, 2, 5);
    add(m_calfValue, gc);

    // The birth date value spans columns 3 and 4 of row 1, to the right of its label.
    gc.gridy = 1; gc.gridx = 3; gc.gridwidth = 2; gc.weightx = 1.0;
        gc.insets = new RMInsets(2, 5, 2, 5);
    add(m_birthDateValue, gc);

    // gridwidth and weightx are reset here because the birth date placement just before changed
    // them.
    gc.gridy = 1; gc.gridx = 1; gc.weightx = 1.5; gc.gridwidth = 1;
    gc.insets = new RMInsets(2, 5, 2, 5); gc.fill = GridBagConstraints.HORIZONTAL;
    add(m_sireValue, gc);

    // The birth weight value reuses the sire value's column and settings, one row lower.
    gc.gridy = 2;
    add(m_birthWeightValue, gc);

    // The description panel spans all five columns on row 3 and is the only component with weighty
    // 1.0, so it takes the extra height.
    gc.gridx = 0; gc.gridy = 3; gc.fill = GridBagConstraints.BOTH; gc.weightx = 1.0;
    gc.weighty = 1.0; gc.gridwidth = 5;
    gc.anchor = GridBagConstraints.WEST; gc.insets = new RMInsets(2, 5, 2, 5);
    add(descriptionPanel, gc);
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method lays out the panel and moves the focus to the description field when the panel is visible.
 */
@Override
public void doLayout()
{
	// After normal layout, focus goes to the description whenever the panel is visible, since that
	// is the only editable field.
	super.doLayout();

    if (isVisible())
    {
        m_textValue.requestFocus();
    }
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to set the button bar for the panel.
 * @param buttonBar
 */
@Override
public void setButtonBar(JPanel buttonBar)
{
    // The bar is kept until initializeButtonBar places it.
    m_buttonBar = buttonBar;
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to add the button bar to the panel.
 */
@Override
public void initializeButtonBar()
{
    GridBagConstraints gc = new GridBagConstraints();
    // The bar goes in column 4 of row 0, anchored east at its natural size because fill is NONE,
    // above the right half of the birth date value.
    gc.gridx = 4; gc.gridy = 0; gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.NONE; gc.insets = new RMInsets(2, 2, 2, 0);
    add(m_buttonBar, gc);
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to clear the button bar for the panel.
 */
@Override
public void clearButtonBar()
{
    // This removes the bar last stored by setButtonBar.
    remove(m_buttonBar);
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to save the event being edited.
 * @return boolean indicating if the save was successful.
 */
@Override
public boolean saveEvent()
{
        // Only the description is written back; the calf details are display only. There is no
        // validation, so the result is always true.
        m_event.setDescription(m_textValue.getText());

		return true;
}
//--------------------------------------------------------------------------------------------------------------------
/**********************************************************************************************************************
 * This method handles setting the event being edited by this panel.
 * @param event
 */
@Override
public void setEvent(AnimalEvent event)
{
    // The cast limits this editor to calved events; any other event type throws
    // ClassCastException.
    m_event = (AnimalCalvedEvent) event;
    m_textValue.setText(m_event.getDescription());
    CanineAnimal calf = m_event.getCalf();
    // Without a calf, the labels go back to the starting space.
    if (calf == null)
    {
        m_calfValue.setText(" ");
        m_sireValue.setText(" ");
        m_birthDateValue.setText(" ");
        m_birthWeightValue.setText(" ");
        // Returning here skips every calf lookup below, which would otherwise need a non-null
        // calf.
        return;
    }
    m_calfValue.setText(calf.getDisplayName());
    // A missing sire becomes an empty string, and the appended space then leaves the label as " ",
    // the same as its starting text.
    String sire = calf.getSire() == null ? "" : calf.getSire().getDisplayName();
    m_sireValue.setText(sire + " ");
    // The date text and the birth weight get a trailing space too, so none of these labels is ever
    // set to an empty string.
    m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
    m_birthWeightValue.setText(calf.getBirthWeight() + " ");
}
//--------------------------------------------------------------------------------------------------------------------
/**********************************************************************************************************************
 * This method handles getting the event being edited by this panel.
 * @return AnimalEvent
 */
@Override
public AnimalEvent getEvent()
{
    // This returns the event most recently set or created, including any description saveEvent has
    // written.
    return m_event;
}
//--------------------------------------------------------------------------------------------------------------------
    /**********************************************************************************************************************
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }
    //--------------------------------------------------------------------------------------------------------------------
    /**********************************************************************************************************************
     * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey reports are dropped; any other key release in the
        // description counts as an edit and notifies listeners.
        if (RanchCalculator.filterKey(event))
        {
            return;
        }

        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            // Errors from whatever handles the editor event are logged and shown instead of
            // escaping into the Swing event thread.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    //--------------------------------------------------------------------------------------------------------------------
    /**********************************************************************************************************************
     * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }
	//--------------------------------------------------------------------------------------------------------------------
	/**********************************************************************************************************************
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
            // This notifies listeners with the same error handling as a key release.
            fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
//--------------------------------------------------------------------------------------------------------------------
/**
 * Moves the focus back to the description field.
 */
@Override
public void reset()
{
    // Only focus moves; the description text is kept.
    m_textValue.requestFocus();
}
//--------------------------------------------------------------------------------------------------------------------
// 	C L A S S   M E M B E R S
//--------------------------------------------------------------------------------------------------------------------
    protected AnimalCalvedEvent m_event = null;
    /**
     * These widgets are null until initializeUI creates them, so setEvent, saveEvent, cleanUI and
     * reset depend on it running first.
     */
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected JLabel m_calfValue = null;
    protected JLabel m_birthDateValue = null;
    protected JLabel m_birthWeightValue = null;
    protected JLabel m_sireValue = null;

}
