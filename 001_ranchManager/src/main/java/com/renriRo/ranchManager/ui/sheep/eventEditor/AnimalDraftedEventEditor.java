package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.sheep.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 *  This is a simple editor to modify the event object.
 *
 * 
 */
public class AnimalDraftedEventEditor
    extends AnimalEventEditor
    implements java.awt.event.KeyListener, java.awt.event.ActionListener
{
    /**
     *  Constructor
     */
    public AnimalDraftedEventEditor()
    {
        super();
    }


    /**
     * Clean up the UI.
     */
    public void cleanUI()
    {
        // Only the text area has this editor as a listener, so it is the only one removed.
        m_textValue.removeKeyListener(this);
        removeAll();
    }


    /**
     * Put the components on the screen and position them.
     */
    public void initializeUI()
    {
        GridBagConstraints gbc;

        // The layout of this editor is a grid bag layout.
        setLayout(new RanchManagerGridBagLayout());

        // Create the event object.
        m_event = new AnimalDraftedEvent();

        // Read-only details of the drafted calf.
        JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), JLabel.LEFT);
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), JLabel.LEFT);
        JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), JLabel.LEFT);
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);
        m_calfValue = new JLabel(" ", JLabel.LEFT);
        m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
        m_sireValue = new JLabel(" ", JLabel.LEFT);
        m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
        m_birthDateValue = new JLabel(" ", JLabel.LEFT);
        m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
        m_calvingEaseValue = new JLabel(" ", JLabel.LEFT);
        m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
        m_birthWeightValue = new JLabel(" ", JLabel.LEFT);
        m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));

        // The event description is editable.
        m_textValue = new JTextArea();
        // Only the description can be edited, so only it notifies listeners of key changes.
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

        // Create a panel to contain the description.
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new RMInsets(2, 5, 2, 5);
        add(calfLabel, gbc);
        gbc.gridy = 1;
        add(sireLabel, gbc);
        gbc.gridx = 2;
        add(birthDateLabel, gbc);
        gbc.gridy = 2;
        gbc.gridx = 0;
        add(calvingEaseLabel, gbc);
        gbc.gridx = 2;
        add(birthWeightLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        // The calf and sire columns get weight 1.5 against 1.0 for the date and weight columns, so
        // they take a larger share of any extra width.
        gbc.weightx = 1.5;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = new RMInsets(2, 5, 2, 5);
        add(m_calfValue, gbc);
        gbc.gridy = 1;
        gbc.gridx = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.insets = new RMInsets(2, 5, 2, 5);
        add(m_birthDateValue, gbc);
        gbc.gridy = 2;
        add(m_birthWeightValue, gbc);
        gbc.gridy = 1;
        gbc.gridx = 1;
        gbc.weightx = 1.5;
        gbc.gridwidth = 1;
        gbc.insets = new RMInsets(2, 5, 2, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(m_sireValue, gbc);
        gbc.gridy = 2;
        add(m_calvingEaseValue, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // A span of 5 covers columns 0 to 4, so the description runs the full width under the
        // detail rows.
        gbc.gridwidth = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new RMInsets(2, 5, 2, 5);
        add(descriptionPanel, gbc);
    }


    /**
     *  Force a layout of the components; then put the focus on the correct field.
     */
    public void doLayout()
    {
        super.doLayout();
        if (isVisible())
        {
            // Focus goes to the description because it is the only field that can be edited.
            m_textValue.requestFocus();
        }
    }


    /**
     * This method sets the intended button bar.
     */
    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }


    /**
     * This method gets the intended button bar and positions it.
     */
    public void initializeButtonBar()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        // Column 4 is the last column, spanned by the birth date and weight value fields on rows 1
        // and 2, so the button bar sits at the right end of row 0.
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new RMInsets(2, 2, 2, 0);
        add(m_buttonBar, gbc);
    }


    /**
     * This method removes the button bar from the UI.
     */
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }


    /**
     *  Copy the UI data into the event.
     */
    public boolean saveEvent()
    {
        // The calf details are read-only, so only the description is copied back and this save
        // never fails.
        m_event.setDescription(m_textValue.getText());
        return true;
    }


    /**
     *  Set the edited event instance.
     *
     *  @param event  The edited event instance.  
     */
    public void setEvent(AnimalEvent event)
    {
        // The event must be an AnimalDraftedEvent; any other type throws ClassCastException here.
        m_event = (AnimalDraftedEvent) event;

        // The description is loaded before the calf lookup, so it is shown even when the calf is
        // missing or the lookup throws.
        m_textValue.setText(m_event.getDescription());

        SheepAnimal calf = null;
        try
        {
            // Reason code 1007 is the only failure that is allowed through, and the editor then
            // treats the calf as missing; every other code is rethrown to the caller.
            calf = m_event.getCalf();
        }
        catch (RanchManagerSystemException exc)
        {
            // A missing calf is tolerated; any other failure is rethrown.
            if (exc.getReasonCode() != 1007)
            {
                throw exc;
            }
        }

        // With no calf the description is locked and the detail labels are reset to a single
        // space.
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
        m_textValue.setEnabled(true);
        m_textValue.setEditable(true);

        m_calfValue.setText(calf.getDisplayName());
        String sire = (calf.getSire() == null ? "" : calf.getSire().getDisplayName());
        // The trailing space keeps each label at least one character long, so an empty value does
        // not collapse its bordered box; the labels also start as " " for this reason.
        m_sireValue.setText(sire + " ");
        m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
        m_calvingEaseValue.setText(calf.getBirthEase() + " ");
        m_birthWeightValue.setText(calf.getBirthWeight() + " ");
    }


    /**
     *  Get the edited event instance.
     */
    public AnimalEvent getEvent()
    {
        return m_event;
    }


    /**
     * Handle a key pressed event.
     */
    public void keyPressed(java.awt.event.KeyEvent event)
    {
    }


    /**
     *  This method gets called when a key is released.  This method will
     *  force a reload of the data in the screen.
     */
    public void keyReleased(java.awt.event.KeyEvent event)
    {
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
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     * Handle a key typed event.
     */
    public void keyTyped(java.awt.event.KeyEvent event)
    {
    }


    /**
     *  This method gets called when a action occurs.  This method will
     *  force a reload of the data in the screen.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     *  This method sets the focus in this object and any default
     *  actions.
     */
    public void reset()
    {
        m_textValue.requestFocus();
    }


    ////////////////////////////// UI Variables /////////////////////////////
    protected AnimalDraftedEvent m_event = null;
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected JLabel m_calfValue = null;
    protected JLabel m_birthDateValue = null;
    protected JLabel m_calvingEaseValue = null;
    protected JLabel m_birthWeightValue = null;
    protected JLabel m_sireValue = null;
}
