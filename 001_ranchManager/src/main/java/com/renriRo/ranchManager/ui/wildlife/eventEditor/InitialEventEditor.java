/*
 * Provides the Swing form for an initial animal event: a read-only event type, a disabled date
 * field, a required owner auto-complete field and a wrapped description area. initializeUI builds
 * the widgets and a fresh InitialAnimalEvent, and setEvent then loads an existing event into them.
 * saveEvent writes owner, date and description back into that same event object, and getEvent
 * hands it out. Key releases and actions on the fields call fireEventEditorEvent, so listeners
 * hear of every edit. cleanUI detaches the handlers and removes all children, so initializeUI must
 * run before any other method and again after each cleanUI.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.InitialAnimalEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.editor.OwnerTableModel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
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

public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * Unhooks this editor from the date, owner and description fields, empties the date and owner
   * fields, then removes every child component; the field references stay set, so only a new
   * initializeUI makes the panel usable again.
   */
  public void cleanUI()
  {
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);

    m_ownerValue.removeActionListener(this);
    m_ownerValue.removeKeyListener(this);

    m_textValue.removeKeyListener(this);

    m_dateValue.clear();
    m_ownerValue.clear();

    this.removeAll();
  }

  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    // The editor always starts with a blank event; a later setEvent replaces it.
    m_event = new InitialAnimalEvent();

    GridBagConstraints gc = new GridBagConstraints();
    JLabel typeLabel, dateLabel, ownerLabel;

    typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
    dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), JLabel.LEFT);
    dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(dateLabel, Font.BOLD, true);

    ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
    ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(ownerLabel, Font.BOLD, true);

    JLabel typeValue = new JLabel(m_event.getEventType(), JLabel.LEFT);
    typeValue.setBorder(new LineBorder(Color.gray, 1, true));
    
    m_dateValue = new DateEntryField();
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    // The date is not user-editable here, so its value comes only from setEvent.
    m_dateValue.setEnabled(false);
    
    m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
    m_ownerValue.setText("");
    m_ownerValue.addActionListener(this);
    m_ownerValue.addKeyListener(this);
    
    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont())); 
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    // The scroll pane fills the titled panel in both directions, so the description area grows
    // with it.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(textScrollPanel, gc);
    
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(2,5,2, 5);

    // Labels sit in column 0 for rows 0 and 1, and the owner label sits in column 2 of row 1.
    add(typeLabel, gc);
    gc.gridy = 1;
    add(dateLabel, gc);
    gc.gridx = 2;
    add(ownerLabel, gc);
    
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    add(typeValue, gc);
    gc.gridy = 1;
    gc.weightx = 0;
    add(m_dateValue, gc);
    
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Only the owner field takes extra width in row 1 (weightx 1.0), so it stretches while the
    // date field keeps its preferred size.
    gc.gridx = 3;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(2,5,2, 5);
    add(m_ownerValue, gc);

    // Row 2 is left empty; the description panel spans all four columns and absorbs all extra
    // height.
    gc.gridx = 0;
    gc.gridy = 3;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.gridwidth = 4;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(2,5,2,5);
    add(descriptionPanel, gc);
  }

  /**
   * Each layout pass while visible puts focus back on the date field.
   */
  public void doLayout()
  {
    super.doLayout();
    if (this.isVisible())
      m_dateValue.requestFocus();
  }

  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  public void clearButtonBar()
  {
    remove(m_buttonBar);
  }

  /**
   * Requires setButtonBar first; the bar goes in row 0 across columns 2–3, to the right of the
   * event type.
   */
  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 2;
    gc.gridy = 0;
    gc.gridwidth = 2;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2,5,2,0);
    add(m_buttonBar, gc);
  }

  /**
   * Resolves an owner ID, starting from "-1" for none. A selected row supplies its entityId.
   * Otherwise, non-blank text other than the localized unknown string is offered for quick add.
   * Any answer but 0 returns false with no change made. On 0, a new Owner gets the category's next
   * sequence number as its ID. Returns false when no owner results. Any throwable is logged and
   * shown, and false is returned; setters already applied before the failure stay applied.
   */
  public boolean saveEvent()
  {
    boolean success = true;
    
    try
      {
        String ownerId = "-1";
        Owner owner = null;
        if (m_ownerValue.getCurrentlySelectedRow() != null)
          {
            ownerId =  ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
          }
        else
          {
            String newOwner = m_ownerValue.getText();
            if (newOwner != null && ! newOwner.trim().equals("") 
                && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
              {
                if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0)
                  return false;
                owner = new Owner();
                owner.setName(newOwner);
                String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                ownerId = nextID;
                owner.setUniqueId(nextID);
              }
          }
        
        // The new owner is stored, the field's model is rebuilt so the list includes it, and its
        // display name is shown.
        if (owner != null)
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
            m_ownerValue.setModel(new OwnerTableModel());
            m_ownerValue.setText(owner.getDisplayName());
          }
        // Re-reading the selection lets a row now chosen in the rebuilt model replace the ID.
        if (m_ownerValue.getCurrentlySelectedRow() != null)
          ownerId =  ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
        // Still "-1" means blank text, the unknown text, or no match, so the save is refused.
        if (ownerId.equals("-1"))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
            return false;
          }
        
        m_event.setOwner(ownerId);
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
      }
    catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        success = false;
      }
    return success;
  }

  /**
   * Casts, so any other AnimalEvent subtype throws ClassCastException. A null owner shows as empty
   * text. The model is rebuilt so owners added since the last load are offered.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (InitialAnimalEvent)event;
    String owner = (m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName());
    m_ownerValue.setModel(new OwnerTableModel());
    m_ownerValue.setText(owner);
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
  }

  public AnimalEvent getEvent()
  {
    return m_event;
  }

  public void keyPressed(KeyEvent event)
  {
  }

  /**
   * Keys that RanchCalculator.filterKey accepts are ignored. For any other key, exceptions from
   * fireEventEditorEvent are shown in a dialog and are not passed back to the Swing event thread.
   */
  public void keyReleased(KeyEvent event)
  {
    if (RanchCalculator.filterKey(event)) return;
    try
      {
        fireEventEditorEvent();
      }
    catch (Throwable exc)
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
      }
    catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
  }
  
  /**
   * Only moves focus; field contents are left as they are.
   */
  public void reset()
  {
    m_dateValue.requestFocus();
  }

  /**
   * The one event this editor fills; saveEvent mutates it in place.
   */
  protected InitialAnimalEvent m_event = null;
  
  protected AutoCompleteTextField m_ownerValue = null;
  protected DateEntryField m_dateValue = null;
  protected JTextArea m_textValue = null;
  protected JPanel m_buttonBar = null;
}
