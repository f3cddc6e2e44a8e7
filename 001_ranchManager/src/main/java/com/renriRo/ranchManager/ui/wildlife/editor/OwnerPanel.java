/*
 * Shows and edits an animal's owner through an auto-complete lookup field, with the owner's
 * tag-color and brand icons beside it in a titled panel. The selected owner reaches callers as an
 * id through getOwner, where "-1" means no row is selected. A selection updates the
 * characteristics panel's manageable status; a selection or a key release refreshes both icons and
 * notifies the registered editor listeners. The constructor registers the panel with the shared
 * data model, so creating, updating or deleting any Owner rebuilds the lookup model and re-shows
 * the current choice. cleanUI detaches these listeners and must run before the panel is dropped.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.owner.BrandIcon;
import com.renriRo.ranchManager.ui.owner.TagIcon;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;

/**
 * Acts as its own action listener (selection), key listener (typing) and entity listener (owner
 * changes in the data model).
 */
public class OwnerPanel extends TitleBorderPanel implements ActionListener, KeyListener, EntityChangeListener {

  /**
   * Creates a new OwnerPanel object.
   */
  public OwnerPanel(CharacteristicsPanel characteristicsPanel) {
    super(UIConstants.loadString("S_OWNER_TITLE"));

    this.m_characteristicsPanel = characteristicsPanel;
    setLayout(new RanchManagerGridBagLayout());

    // create the owner lookup field
    m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
    // The field starts out showing the owner stored under id "0", and the icons below are built
    // from that same owner.
    Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_ownerValue.setText(owner.getDisplayName());
    m_ownerValue.setToolTipText(UIConstants.loadString("S_OWNER_TIP"));
    m_ownerValue.addActionListener(this);
    m_ownerValue.addKeyListener(this);

    m_brandIcon = new JLabel(new BrandIcon(owner.getBrand().getBrand()));
    // Both icon labels get a fixed 19x19 preferred size, so swapping icons, or clearing the brand,
    // does not resize the row.
    m_brandIcon.setPreferredSize(new Dimension(19, 19));
    m_tagIcon = new JLabel(new TagIcon(new Color(owner.getColor())));
    m_tagIcon.setPreferredSize(new Dimension(19, 19));

    GridBagConstraints gc = new GridBagConstraints();

    // Row 1 holds the field in column 0, which alone takes the extra horizontal space, then the
    // tag icon in column 1 and the brand icon in column 2.
    gc.gridx = 0;
    gc.gridy = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    gc.insets = new RMInsets(0, 10, 0, 5);
    add(m_ownerValue, gc);

    gc.gridx = 1;
    gc.gridy = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0;
    gc.insets = new RMInsets(0, 0, 0, 5);
    add(m_tagIcon, gc);

    gc.gridx = 2;
    gc.insets = new RMInsets(0, 0, 0, 10);
    add(m_brandIcon, gc);

    // create filler objects to absorb extra space
    WhitePanel top = new WhitePanel();
    WhitePanel bottom = new WhitePanel();
    // Fillers in rows 0 and 2 span all three columns and have weighty 1, so they split any extra
    // height and keep row 1 vertically centred.
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1;
    gc.weighty = 1;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 3;
    add(top, gc);
    gc.gridx = 0;
    gc.gridy = 2;
    gc.gridwidth = 3;
    add(bottom, gc);
    // The singleton model keeps this panel as a listener until cleanUI removes it.
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);

    // Vector starting with capacity 5 and growing by 3; it holds the EditorChangeListeners called
    // by fireEditorChangedEvent.
    m_listeners = new Vector(5, 3);

    // Links the help key and the context-sensitive help lookup for this panel to the same help id.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
        "wildlife.editor.csh.panel.owner", null);
    CSH.setHelpIDString(this, "wildlife.editor.csh.panel.owner");
  }

  /**
   * clean up the UI
   */
  public void cleanUI() {
    // Unhooks the field's listeners and the model registration before clearing the field, so
    // clearing it fires no change events back into this panel.
    m_ownerValue.removeActionListener(this);
    m_ownerValue.removeKeyListener(this);
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    m_ownerValue.clear();
    removeAll();
  }

  /**
   * A fresh OwnerTableModel picks up the current owner list, and the caller's text is then shown
   * again in the field.
   */
  public void updateOwnerModel(String previousOwnerName) {
    // reload the owner lookup model
    m_ownerValue.setModel(new OwnerTableModel());
    m_ownerValue.setText(previousOwnerName);
  }


  /** Handles a selection in the owner field */
  public void actionPerformed(ActionEvent e) {
    try {
      String owner = getOwner();

      // With no row selected, the animal's status cannot be managed.
      if (owner.equals("-1")) {
        m_characteristicsPanel.setStatusManagable(false);
      } else {
        // Otherwise the selected owner is loaded by its id and its isManaged flag decides.
        m_characteristicsPanel.setStatusManagable(((Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
            "OwnerCategory").loadEntity(owner)).isManaged());
      }
      // Fired after the status update; it also refreshes the icons for the new selection.
      fireEditorChangedEvent();
    } catch (Throwable th) {
      // Any failure, such as a failed owner load, is logged and shown in an error dialog rather
      // than passed back to the event dispatcher.
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
    }
  }

  /**
   * shows the given owner, or unknown when there is none
   */
  public void setOwner(Owner owner) {
    // A null owner shows the unknown text, a white tag and no brand icon, and makes the status
    // unmanageable.
    if (owner == null) {
      m_ownerValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
      m_characteristicsPanel.setStatusManagable(false);
      m_tagIcon.setIcon(new TagIcon(Color.white));
      m_brandIcon.setIcon(null);
    } else {
      m_ownerValue.setText(owner.getDisplayName());
      m_tagIcon.setIcon(new TagIcon(new Color(owner.getColor())));
      m_brandIcon.setIcon(new BrandIcon(owner.getBrand().getBrand()));
      // Unlike a user selection, setOwner notifies no EditorChangeListeners.
      m_characteristicsPanel.setStatusManagable(owner.isManaged());
    }
  }

  public void enableEdit() {
    m_ownerValue.setEnabled(true);
  }

  public void disableEdit() {
    m_ownerValue.setEnabled(false);
  }

  public String getOwner() {
    // Returns the entityId of the selected EntityItem row, or "-1" when no row is selected.
    if (m_ownerValue.getCurrentlySelectedRow() == null) {
      return "-1";
    } else {
      return ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
    }
  }

  public String getOwnerName() {
    return m_ownerValue.getText();
  }

  // used to trap the key releases.
  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
    // Keys for which RanchCalculator.filterKey returns true are ignored and fire no change event.
    if (RanchCalculator.filterKey(e)) {
      return;
    }
    try {
      fireEditorChangedEvent();
    } catch (Throwable th) {
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Only Owner changes matter. The selected id and the text are read before the model is replaced.
   * A selected owner is then reloaded so its new name, color and brand show; with nothing
   * selected, the typed text is put back. For example, if owner "12" is selected and recoloured,
   * owner 12 is reloaded and the tag icon takes the new color.
   */
  public void entityUpdated(EntityChangeEvent changeEvent) {
    try {
      if (changeEvent.getEntity() instanceof Owner) {
        String selectedOwner = getOwner();
        String text = m_ownerValue.getText();
        m_ownerValue.setModel(new OwnerTableModel());
        if (!selectedOwner.equals("-1")) {
          Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(
              selectedOwner);
          setOwner(owner);
        } else {
          m_ownerValue.setText(text);
        }
      }
    } catch (Throwable th) {
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
    }
  }

  /**
   * Same steps as entityUpdated, run when an owner is deleted.
   */
  public void entityDeleted(EntityChangeEvent changeEvent) {
    try {
      if (changeEvent.getEntity() instanceof Owner) {
        String selectedOwner = getOwner();
        String text = m_ownerValue.getText();
        m_ownerValue.setModel(new OwnerTableModel());
        if (!selectedOwner.equals("-1")) {
          Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(
              selectedOwner);
          setOwner(owner);
        } else {
          m_ownerValue.setText(text);
        }
      }
    } catch (Throwable th) {
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
    }
  }

  /**
   * Same steps as entityUpdated, so a newly created owner becomes available in the lookup.
   */
  public void entityCreated(EntityChangeEvent changeEvent) {
    try {
      if (changeEvent.getEntity() instanceof Owner) {
        String selectedOwner = getOwner();
        String text = m_ownerValue.getText();
        m_ownerValue.setModel(new OwnerTableModel());
        if (!selectedOwner.equals("-1")) {
          Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(
              selectedOwner);
          setOwner(owner);
        } else {
          m_ownerValue.setText(text);
        }
      }
    } catch (Throwable th) {
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
    }
  }

  /**
   * Adds a EditorChangeListener to this list
   * 
   * @param listener
   *          The EditorChangeListener to register
   */
  public void addEditorChangeListener(EditorChangeListener listener) {
    // Vector.add accepts duplicates, so a listener added twice is called twice per event.
    m_listeners.add(listener);
  }

  /**
   * Removes a EditorChangeListener from this list if it exists
   * 
   * @param listener
   *          The EditorChangeListener to unregister
   */
  public void removeEditorChangeListener(EditorChangeListener listener) {
    // Vector.remove drops only the first occurrence of the listener.
    m_listeners.remove(listener);
  }

  /**
   * Updates the owner icons and fires an event to all registered EditorChangeListeners. This event will include "this"
   */
  protected void fireEditorChangedEvent() {
    // Reads the selection again rather than trusting the current icons, so the icons always match
    // the field before listeners run.
    if (!getOwner().equals("-1")) {
      Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(
          getOwner());
      m_tagIcon.setIcon(new TagIcon(new Color(owner.getColor())));
      m_brandIcon.setIcon(new BrandIcon(owner.getBrand().getBrand()));
    } else {
      m_tagIcon.setIcon(new TagIcon(Color.white));
      m_brandIcon.setIcon(null);
    }
    EditorChangeEvent changeEvent = new EditorChangeEvent(this);
    // Listeners are called in the order they were added, all with the same event object.
    for (int i = 0; i < m_listeners.size(); i++) {
      ((EditorChangeListener) m_listeners.elementAt(i)).editorChanged(changeEvent);
    }
  }

  /** holds the lookup value for the owner of the animal */
  private AutoCompleteTextField m_ownerValue = null;

  /** holds the listeners for this panel */
  private Vector m_listeners = null;

  /** holds the characteristics panel associated with this panel */
  private CharacteristicsPanel m_characteristicsPanel = null;

  /**
   * Shows a tag in the owner's color, or white when no owner is selected.
   */
  private JLabel m_tagIcon = null;

  /**
   * Shows the owner's brand; its icon is null when no owner is selected.
   */
  private JLabel m_brandIcon = null;

}
