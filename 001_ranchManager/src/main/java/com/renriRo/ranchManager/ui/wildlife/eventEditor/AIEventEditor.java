/*
 * Builds a form for an AIAnimalEvent with a date, a sire and a cost owner chosen through
 * auto-complete fields, a numeric cost, and free notes. initializeUI must run first. It creates
 * every field, seeds the date with today and the cost owner with the owner stored under id "0",
 * and registers this editor as key and action listener on the inputs. Each unfiltered key release
 * and each action on those inputs calls the inherited fireEventEditorEvent. setEvent copies an
 * existing event into the fields, and saveEvent checks them in order and writes them back into the
 * same event object, which getEvent returns.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.editor.SireTableModel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
  {
    /**
     * Runs on every layout pass, so while the editor is visible the date field is given focus each
     * time the panel is laid out, not only when it first appears.
     */
    public void doLayout()
      {
        super.doLayout();
        if (isVisible())
          m_dateValue.requestFocus();
      }

    public void cleanUI()
      {
        // Removes each listener initializeUI registered, so the widgets stop calling back into
        // this editor; initializeUI must have run, since these fields start out null.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_aiCostValue.removeKeyListener(this);
        m_aiCostValue.removeActionListener(this);
        
        // Only the date, sire and cost owner fields are cleared; the cost and notes fields keep
        // their text until removeAll drops them from the panel.
        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();
        
        removeAll();
      } // end method cleanUI()


    public void initializeUI()
      {
        setLayout(new RanchManagerGridBagLayout());
        // A fresh event gives saveEvent a target before setEvent is ever called; setEvent later
        // replaces it.
        m_event = new AIAnimalEvent();
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel =
          new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);
        // Column 0 holds the four labels in rows 0 to 3. The date, sire and cost owner labels are
        // bold and in the required-field colour, while the cost label stays plain, matching
        // saveEvent, which checks every field but the cost.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 5, 5);
        JLabel aiDateLabel =
          new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
        add(aiDateLabel, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 5, 5, 5);
        JLabel sireLabel =
          new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        add(sireLabel, gc);
        gc.gridy = 2;
        JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
        add(aiCostLabel, gc);
        gc.gridy = 3;
        JLabel costOwnerLabel =
          new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        
        // Column 1 holds the inputs. The date field spans one column, leaving column 3 of row 0
        // for the button bar, while sire, cost and cost owner span three columns from row 1 on.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from zero, so the current month is shifted: January comes back as
        // 0 and is stored as 1.
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        gc.gridy = 1;
        gc.gridwidth = 3;
        gc.insets = new RMInsets(0, 0, 5, 5);
        m_sireValue =
          new AutoCompleteTextField(1, new SireTableModel(false));
        add(m_sireValue, gc);
        gc.gridy = 2;
        m_aiCostValue = new NumberEntryTextField(10);
        add(m_aiCostValue, gc);
        gc.gridy = 3;
        // The cost owner field is prefilled with the display name of the owner entity stored under
        // id "0" in OwnerCategory.
        Owner productOwner =
          (Owner) RanchManagerDataModel.getInstance()
              .retrieveDataCategory("OwnerCategory")
              .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        
        // The notes panel takes row 4 across four columns and is the only row with vertical
        // weight, so it absorbs any extra height.
        gc.gridx = 0;
        gc.gridy = 4;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gc);
        // The notes area gets only a key listener; the other inputs also send action events, and
        // both routes end in fireEventEditorEvent.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_sireValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_aiCostValue.addKeyListener(this);
        m_aiCostValue.addActionListener(this);
      } // end method initializeUI()


    public void setButtonBar(JPanel buttonBar)
      {
        // Only stores the panel; initializeButtonBar is what adds it to the layout, so this must
        // be called first.
        m_buttonBar = buttonBar;
      } // end method setButtonBar(JPanel)


    public void initializeButtonBar()
      {
        GridBagConstraints gc = new GridBagConstraints();
        // Column 3 of row 0 is the free cell to the right of the one-column date field.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
      } // end method initializeButtonBar()


    public void clearButtonBar()
      {
        remove(m_buttonBar);
      } // end method clearButtonBar()


    public boolean saveEvent()
      {
        try
          {
            // "-1" marks that no sire was chosen, and it stays so unless the sire field has a
            // selected row.
            String sireId = "-1";
            WildlifeAnimal sire = null;
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            if (m_sireValue.getCurrentlySelectedRow() != null)
              sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
            // Checks run in a fixed order and stop at the first failure with a message: a year not
            // above zero, then a date RanchCalculator rejects, then no sire, then no cost owner or
            // one whose id is "-1". A date with year 0, for example, fails before the sire is
            // looked at.
            if (m_dateValue.getDate().getYear() <= 0)
              {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
                return false;
              }
            if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
              {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
                return false;
              }

            if (sireId.equals("-1"))
              {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
                return false;
              }

            if ((selection == null) || selection.entityId.equals("-1"))
              {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
              }

            // The event is changed only after every check has passed, so a rejected save leaves it
            // as it was. The cost text is stored as typed, with no check.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);
            m_event.setAICost(m_aiCostValue.getText());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            return true;
          } // end try
        catch (Throwable exc)
          {
            // Any exception, including a failed cast of a selected row to EntityItem, is logged
            // and shown, and the save reports false.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          } // end catch
        return false;
      } // end method saveEvent()


    public void setEvent(AnimalEvent event)
      {
        // The cast requires an AIAnimalEvent, and any other AnimalEvent throws ClassCastException.
        // Sire and cost owner are shown by display name, and an unset one leaves its field empty.
        m_event = (AIAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_aiCostValue.setText(m_event.getAICost());
        String sire =
          (m_event.getSire() == null) ? "" : m_event.getSire().getDisplayName();
        m_sireValue.setText(sire);
        String costOwner =
          (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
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
        // Only moves focus back to the date field; the field contents are left as they are.
        m_dateValue.requestFocus();
      }

    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private NumberEntryTextField m_aiCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    /**
     * Holds the event being edited; saveEvent writes into it, and getEvent returns this same
     * object.
     */
    private AIAnimalEvent m_event = null;
    /**
     * Supplied by setButtonBar; initializeButtonBar adds it and clearButtonBar removes it.
     */
    protected JPanel m_buttonBar = null;
  } // end class AIEventEditor
