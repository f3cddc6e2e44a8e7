/*
 * Shows a calving event as read-only bordered labels for the calf's name, sire, birth date, birth
 * ease and birth weight, plus an editable description. initializeUI builds the labels and the text
 * area. setEvent fills them from the event's calf, and saveEvent copies back only the description,
 * the one value that can be edited here. Key releases in the description that filterKey does not
 * flag call the inherited fireEventEditorEvent. The button bar panel comes in through setButtonBar
 * and sits at the free right end of the first row.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.wildlife.AnimalCalvedEvent;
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class AnimalCalvedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
  {
    public void cleanUI()
      {
        // Only the description area had a listener added, so it is the only one removed before the
        // panel is emptied; initializeUI must have run first.
        m_textValue.removeKeyListener(this);
        removeAll();
      } // end method cleanUI()


    public void initializeUI()
      {
        setLayout(new RanchManagerGridBagLayout());
        // A fresh event gives saveEvent a target before setEvent is called.
        m_event = new AnimalCalvedEvent();
        JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
        JLabel sireLabel =
          new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
        JLabel birthDateLabel =
          new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
        JLabel calvingEaseLabel =
          new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);
        JLabel birthWeightLabel =
          new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
        // Labels start with a single space rather than empty text, the same value setEvent
        // restores when the event has no calf.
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
        // Only the description area listens for keys, since the labels are never edited. Nothing
        // in this class registers for action events.
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel =
          new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel, gc);
        // Labels are placed with the calf in column 0 of row 0, the sire and ease in column 0 of
        // rows 1 and 2, and the birth date and weight in column 2 of rows 1 and 2.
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
        // Calf, sire and ease values sit in column 1 with weight 1.5, and birth date and weight
        // span columns 3 to 4 with weight 1.0, so extra width goes mostly to the left values. Row
        // 0 uses only columns 0 and 1, leaving column 4 free for the button bar.
        gc.gridx = 1;
        gc.gridy = 0;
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
        // The description spans all five columns in row 3 and is the only part that takes extra
        // height.
        gc.gridx = 0;
        gc.gridy = 3;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 5;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(descriptionPanel, gc);
      }


    public void doLayout()
      {
        // On every layout pass of a visible editor, the description area takes focus.
        super.doLayout();
        if (isVisible())
          m_textValue.requestFocus();
      } // end method doLayout()

    public void setButtonBar(JPanel buttonBar)
      {
        m_buttonBar = buttonBar;
      } // end method setButtonBar(JPanel)


    public void initializeButtonBar()
      {
        GridBagConstraints gc = new GridBagConstraints();
        // Column 4 of row 0 is the cell left empty beside the calf name.
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 2, 2, 0);
        add(m_buttonBar, gc);
      } // end method initializeButtonBar()


    public void clearButtonBar()
      {
        remove(m_buttonBar);
      } // end method clearButtonBar()


    public boolean saveEvent()
      {
        // Always succeeds: the description is the only editable value, and it is stored without
        // checks.
        m_event.setDescription(m_textValue.getText());
        return true;
      } // end method saveEvent()


    public void setEvent(AnimalEvent event)
      {
        // The cast requires an AnimalCalvedEvent, and any other type throws ClassCastException.
        // The description is shown even when the event has no calf.
        m_event = (AnimalCalvedEvent)event;
        m_textValue.setText(m_event.getDescription());
        WildlifeAnimal calf = m_event.getCalf();
        // Without a calf, the labels go back to the starting space.
        if (calf == null)
        {
          m_calfValue.setText(" ");
          m_sireValue.setText(" ");
          m_birthDateValue.setText(" ");
          m_calvingEaseValue.setText(" ");
          m_birthWeightValue.setText(" ");
          return;
        }
        m_calfValue.setText(calf.getDisplayName());
        // A trailing space follows each value, so a calf without a sire gives "" + " " = " ", the
        // same text as an empty label.
        String sire =
          (calf.getSire() == null) ? "" : calf.getSire().getDisplayName();
        m_sireValue.setText(sire + " ");
        m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
        // Birth ease and weight are turned into text by string concatenation, whatever their
        // types.
        m_calvingEaseValue.setText(calf.getBirthEase() + " ");
        m_birthWeightValue.setText(calf.getBirthWeight() + " ");
      } // end method setEvent(AnimalEvent)


    public AnimalEvent getEvent()
      {
        return m_event;
      } // end method getEvent()


    public void keyPressed(KeyEvent event)
      {
      } // end method keyPressed(KeyEvent)


    public void keyReleased(KeyEvent event)
      {
        // Keys that filterKey flags are ignored. Any other release reports a change through
        // fireEventEditorEvent, and a failure there is logged and shown rather than passed up to
        // the caller.
        if (RanchCalculator.filterKey(event) == true)
          return;
        try
          {
            fireEventEditorEvent();
          } // end try
        catch (Throwable exc)
          {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          } // end catch
      } // end method keyReleased(KeyEvent)


    public void keyTyped(KeyEvent event)
      {
      } // end method keyTyped(KeyEvent)


    public void actionPerformed(ActionEvent event)
      {
        try
          {
            // Same reporting as keyReleased, but without the key filter.
            fireEventEditorEvent();
          } // end try
        catch (Throwable exc)
          {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          } // end catch
      } // end method actionPerformed(ActionEvent)


    public void reset()
      {
        // Only returns focus to the description; the shown values stay as they are.
        m_textValue.requestFocus();
      }

    /**
     * Holds the event being shown; saveEvent writes the description into it, and getEvent returns
     * this same object.
     */
    protected AnimalCalvedEvent m_event = null;
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected JLabel m_calfValue = null;
    protected JLabel m_birthDateValue = null;
    protected JLabel m_calvingEaseValue = null;
    protected JLabel m_birthWeightValue = null;
    protected JLabel m_sireValue = null;
  } // end class AnimalCalvedEventEditor
