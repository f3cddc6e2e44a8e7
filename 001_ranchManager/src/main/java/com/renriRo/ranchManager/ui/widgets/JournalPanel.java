/*
 * Provides a journal editor: a tree on the left lists entries grouped under date nodes, and the
 * right side edits the subject, date and text of one entry with new, delete and save buttons. Key
 * releases in the fields and actions from the date field mark the editor dirty and enable save.
 * Saving validates the date and subject, puts the entry node under the date node for its date,
 * reselects it and notifies editor change listeners. Selecting a tree node loads the editor, and
 * unsaved edits are first kept through forceSave. m_oldSelectedPath holds the last accepted
 * selection and is read by the save, delete and new actions and by the selection handler, while
 * m_entry is the working entry shown in the fields.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The panel registers itself as the key, action and tree selection listener of its own fields and
 * tree, so every edit and selection change goes through the handler methods below.
 */
public class JournalPanel extends JPanel implements KeyListener, ActionListener, TreeSelectionListener, FocusResetable {

  public JournalPanel() {
    setLayout(new BorderLayout());

    GridBagConstraints gc = null;
    RanchManagerGridBagLayout gbl = null;

    WhitePanel bottomRightPanel = new WhitePanel();
    gbl = new RanchManagerGridBagLayout();
    bottomRightPanel.setLayout(gbl);
    WhitePanel topRightPanel = new WhitePanel();
    gbl = new RanchManagerGridBagLayout();
    topRightPanel.setLayout(gbl);

    // add the subject fields
    gc = new GridBagConstraints();
    // Save starts disabled and is enabled only by keyReleased or actionPerformed once the user
    // edits something.
    m_saveButton = new RolloverToolBarButton(new SaveAction());
    m_saveButton.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());
    m_subjectValue = new SelectAllTextField();
    // Each edit field reports key releases to this panel, which sets m_isDirty; the text area and
    // date field are wired the same way below.
    m_subjectValue.addKeyListener(this);
    JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"));
    UIHelper.updateFont(subjectLabel, Font.BOLD, true);
    subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    gc.insets = new RMInsets(2, 2, 0, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    topRightPanel.add(subjectLabel, gc);

    gc.gridx = 1;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 2, 0, 3);
    topRightPanel.add(this.m_subjectValue, gc);

    gc.gridx = 2;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    topRightPanel.add(m_newButton, gc);
    gc.gridx = 3;
    topRightPanel.add(m_deleteButton, gc);
    gc.gridx = 4;
    topRightPanel.add(m_saveButton, gc);

    // add the text area
    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

    // add the date fields
    m_dateValue = new DateEntryField();
    m_dateValue.addKeyListener(this);
    // Date field actions count as edits too, through this panel's actionPerformed.
    m_dateValue.addActionListener(this);
    JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
    UIHelper.updateFont(dateLabel, Font.BOLD, true);
    dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

    gc = new GridBagConstraints();
    gc.insets = new RMInsets(5, 2, 5, 2);
    gc.gridx = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(5, 2, 5, 2);
    bottomRightPanel.add(dateLabel, gc);

    gc.gridx = 1;
    gc.insets = new RMInsets(5, 18, 5, 2);
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    bottomRightPanel.add(m_dateValue, gc);

    // The text area sits on the second row, spans both columns under the date row, and takes all
    // spare space through weighty 1.0.
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.gridwidth = 2;
    gc.insets = new RMInsets(0, 2, 5, 2);
    bottomRightPanel.add(textScrollPanel, gc);

    // The tree starts with an empty root until setEntries supplies real entries.
    RootJournalNode rootNode = new RootJournalNode(new JournalEntry[0]);
    m_model = new IconNodeTreeModel(rootNode);
    m_entryTree = new JTree(m_model);
    m_entryTree.setRowHeight(UIHelper.getScaledHeight(m_entryTree.getRowHeight()));
    m_entryTree.setCellRenderer(new IconNodeTreeCellRenderer());
    m_entryTree.addTreeSelectionListener(this);
    JScrollPane entryScrollPanel = new JScrollPane(m_entryTree);

    // create the panel holding the details view (right)
    WhitePanel rightPanel = new WhitePanel();
    gbl = new RanchManagerGridBagLayout();
    rightPanel.setLayout(gbl);

    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    rightPanel.add(topRightPanel, gc);

    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    rightPanel.add(bottomRightPanel, gc);

    // create the split pane
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.add(entryScrollPanel, JSplitPane.LEFT);
    splitPane.add(rightPanel, JSplitPane.RIGHT);

    // add the split pane onto the panel
    add(splitPane, BorderLayout.CENTER);

    // The divider position is the scaled value of 150, so it follows the same scaling as the
    // tree's row height.
    splitPane.setDividerLocation(UIHelper.getScaledWidth(150));

    // Initial capacity 5, growing by 3 when full.
    m_listeners = new Vector(5, 3);
    m_entry = new JournalEntry();

    // default the date to be "now" in the new entry panel
    Date d = new Date();
    GregorianCalendar cal = new GregorianCalendar();
    d.setDay(cal.get(Calendar.DAY_OF_MONTH));
    d.setMonth(cal.get(Calendar.MONTH) + 1); // use 1-based month internally
    d.setYear(cal.get(Calendar.YEAR));

    m_entry.setDate(d);
    // displayEntry also clears the dirty flag, so the defaulted date is not counted as an unsaved
    // edit.
    displayEntry(m_entry);
    // select the root
    m_entryTree.setSelectionRow(0);

    // register context-sensitive help ids for this component
    CSH.setHelpIDString(this, "common.notes.main");
    CSH.setHelpIDString(m_subjectValue, "common.notes.csh.field.subject");
    CSH.setHelpIDString(m_dateValue, "common.notes.csh.field.noteDate");
    CSH.setHelpIDString(m_textValue, "common.notes.csh.field.noteText");
    CSH.setHelpIDString(m_saveButton, "common.notes.csh.button.updateNote");
    CSH.setHelpIDString(m_deleteButton, "common.notes.csh.button.deleteNote");
    CSH.setHelpIDString(m_newButton, "common.notes.csh.button.newNote");
    CSH.setHelpIDString(entryScrollPanel, "common.notes.main");    
    CSH.setHelpIDString(rightPanel, "common.notes.csh.panel.notesData");
  }

  /**
   * Run the clean up code on this panel.
   */
  public void cleanUI() {
    // Listeners are detached first so that clearing the fields and removing the components cannot
    // trigger dirty marking or selection handling.
    m_subjectValue.removeKeyListener(this);
    m_textValue.removeKeyListener(this);
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_entryTree.removeTreeSelectionListener(this);

    m_dateValue.clear();
    m_subjectValue.clear();
    removeAll();
  }

  /**
   * Set the entries that will be listed in this viewer.
   * 
   * @param entries
   *          the entries to display in this viewer.
   */
  public void setEntries(JournalEntry[] entries) {
    // The array is kept, but the tree is built from it and getEntries reads the tree, not this
    // array.
    m_entries = entries;
    m_saveButton.setEnabled(false);
    m_isDirty = false;

    // The old model is replaced, so m_oldSelectedPath is reset because its nodes belong to the
    // discarded tree.
    RootJournalNode rootNode = new RootJournalNode(entries);
    m_model = new IconNodeTreeModel(rootNode);
    m_entryTree.setModel(m_model);
    m_oldSelectedPath = null;

    // After loading, no node is selected and the editor shows a blank entry dated today, with
    // nothing marked dirty.
    m_entry = new JournalEntry();

    Date selectedDate;
    // default the date to be "now" in the new entry panel
    GregorianCalendar cal = new GregorianCalendar();
    selectedDate = new Date();
    selectedDate.setDay(cal.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(cal.get(Calendar.MONTH) + 1); // use 1-based month
                                                        // internally
    selectedDate.setYear(cal.get(Calendar.YEAR));

    m_entry.setDate(selectedDate);
    displayEntry(m_entry);
  }

  /**
   * Get the entries currently held in the tree.
   * 
   * @return the entries to save.
   */
  public JournalEntry[] getEntries() {
    // The result is built from the current tree, so it includes every save and delete made since
    // setEntries.
    return ((RootJournalNode) m_model.getRoot()).getJournalEntries();
  }

  /**
   * Saves the editor contents into the tree, showing a message and stopping if the date is missing
   * or invalid or the subject is blank.
   */
  public class SaveAction extends AbstractAction {

    public SaveAction() {
      // The button shows only an icon; its tooltip carries the text.
      super("", UIMainConstants.loadImage("I_ATTACH"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_NOTE_TIP"));
    }

    public void actionPerformed(ActionEvent evt) {
      try {
        // The dirty flag is cleared and the button disabled before validation, so after a rejected
        // save the button stays disabled until the next edit.
        m_isDirty = false;
        m_saveButton.setEnabled(false);
        m_entry.setSubject(m_subjectValue.getText());
        m_entry.setText(m_textValue.getText());
        m_entry.setDate(m_dateValue.getDate().cloneDate());
        // A year of zero or less counts as no date entered and is reported separately from a date
        // that RanchCalculator rejects.
        if (m_entry.getDate().getYear() <= 0) {
          RanchManagerMessageDialog.displayMessage(RanchManagerApplication
              .getApplicationFrame(), UIConstants.loadString("E_DATE_REQUIRED"));
          return;
        } else if (!RanchCalculator.isDateValid(m_entry.getDate())) {
          RanchManagerMessageDialog.displayMessage(RanchManagerApplication
              .getApplicationFrame(), UIConstants.loadString("E_DATE_INVALID"));
          return;
        } else if (m_entry.getSubject() == null
            || m_entry.getSubject().trim().equals("")) {
          RanchManagerMessageDialog.displayMessage(RanchManagerApplication
              .getApplicationFrame(), UIConstants.loadString("E_SUBJECT_REQUIRED"));
          return;
        }

        JournalEntryNode journalEntryNode = null;
        // When the last accepted selection is an entry node, that node is reused: it gets the
        // edited entry and is detached, so reinserting it below moves it to the date node for its
        // current date.
        if (m_oldSelectedPath != null
            && m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode) {
          journalEntryNode = ((JournalEntryNode) m_oldSelectedPath
              .getLastPathComponent());
          journalEntryNode.setUserObject(m_entry);
          m_model.removeNodeFromParent(journalEntryNode);
        }

        // Row 0 is the root, so the path is built as root, then date node, then entry node.
        TreePath selPath = m_entryTree.getPathForRow(0);
        RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();
        if (journalEntryNode == null) {
          journalEntryNode = new JournalEntryNode(m_entry);
        }
        // Entries with the same date share one date node; a new date node is created and inserted
        // at the position getLocationFor gives only when none exists yet.
        JournalDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());
        if (dateNode == null) {
          dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
          dateNode.setParent(rootNode);
          m_model.insertNodeInto(dateNode, rootNode, rootNode
              .getLocationFor(dateNode));
        }
        selPath = selPath.pathByAddingChild(dateNode);

        journalEntryNode.setParent(dateNode);
        m_model.insertNodeInto(journalEntryNode, dateNode, dateNode
            .getLocationFor(journalEntryNode));

        selPath = selPath.pathByAddingChild(journalEntryNode);

        // For an entry that was already selected, the new path ends in the same node, so
        // valueChanged returns early and m_oldSelectedPath keeps pointing at it. For a new entry,
        // valueChanged loads it and records the new path.
        m_entryTree.setSelectionPath(selPath);

        m_entryTree.treeDidChange();
        m_entryTree.invalidate();
        m_entryTree.validate();
        m_entryTree.repaint();

        // The working entry is replaced by the result of cloneEntry before listeners are told, so
        // later edits do not work on the reference just stored in the node.
        m_entry = (JournalEntry) m_entry.cloneEntry();
        fireEditorChangedEvent();
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService
            .error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is a button to delete a journal entry. If the selection is a
   * journal entry it will be removed from the tree.
   * 
   */
  public class DeleteAction extends AbstractAction {

    public DeleteAction() {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_NOTE_TIP"));
    }

    /**
     * A node is removed only when the last accepted selection is an entry node; its date node is
     * then selected and collapsed, and listeners are notified.
     */
    public void actionPerformed(ActionEvent evt) {
      try {
        TreePath selPath = null;
        if (m_oldSelectedPath != null
            && m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode) {
          JournalEntryNode journalEntryNode = ((JournalEntryNode) m_oldSelectedPath
              .getLastPathComponent());
          m_model.removeNodeFromParent(journalEntryNode);
          selPath = m_oldSelectedPath.getParentPath();
          // m_oldSelectedPath is cleared before reselecting, so valueChanged skips the same-node
          // check and forceSave and shows a blank entry for the parent date. Pending edits are
          // dropped.
          m_oldSelectedPath = null;
          m_entryTree.collapsePath(selPath);
          fireEditorChangedEvent();
        }

        // When no entry was selected, the previous selection is reselected and the recorded path
        // cleared.
        if (selPath == null) {
          selPath = m_oldSelectedPath;
          m_oldSelectedPath = null;
        }
        m_entryTree.setSelectionPath(selPath);
        m_entryTree.treeDidChange();
        m_entryTree.invalidate();
        m_entryTree.validate();
        m_entryTree.repaint();
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService
            .error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is a button to start a new journal entry. It reselects the
   * parent of a selected journal entry so that an empty entry is shown.
   * 
   */
  public class NewAction extends AbstractAction {

    public NewAction() {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_NOTE_TIP"));
    }

    /**
     * Moves the selection from an entry node to its date node, so that valueChanged shows a blank
     * entry for that date; unsaved edits are dropped because m_oldSelectedPath is cleared first.
     */
    public void actionPerformed(ActionEvent evt) {
      try {
        TreePath selPath = null;
        if (m_oldSelectedPath != null
            && m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode) {
          selPath = m_oldSelectedPath.getParentPath();
          m_oldSelectedPath = null;
        }

        if (selPath == null) {
          selPath = m_oldSelectedPath;
          m_oldSelectedPath = null;
        }

        // The selection is cleared first so that selecting the target path counts as a change even
        // when it was already selected, and the selection event fires.
        m_entryTree.clearSelection();
        m_entryTree.setSelectionPath(selPath);
        m_entryTree.treeDidChange();
        m_entryTree.invalidate();
        m_entryTree.validate();
        m_entryTree.repaint();
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService
            .error(this, exc, exc.getMessage()));
      }
    }
  }

  public void keyPressed(KeyEvent evt) {
  }

  public void keyReleased(KeyEvent evt) {
    // Keys for which RanchCalculator.filterKey returns true leave the dirty state and the save
    // button unchanged.
    if (RanchCalculator.filterKey(evt)) {
      return;
    }
    try {
      m_saveButton.setEnabled(true);
      m_isDirty = true;
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService
          .error(this, exc, exc.getMessage()));
    }
  }

  public void keyTyped(KeyEvent evt) {
  }

  /**
   * Only the date field is registered for action events, so this marks date changes as edits.
   */
  public void actionPerformed(ActionEvent evt) {
    try {
      m_saveButton.setEnabled(true);
      m_isDirty = true;
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService
          .error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Handles a selection change: it keeps pending edits, then loads the editor from the new node,
   * using a copy of a selected entry, a blank entry on a selected date, or a blank entry dated
   * today for anything else.
   */
  public void valueChanged(TreeSelectionEvent evt) {
    try {
      // Once a selection has been recorded, an event that leaves nothing selected or reselects the
      // same node is ignored, so the editor contents survive.
      if (m_oldSelectedPath != null) {
        if (m_entryTree.getSelectionPath() == null) {
          return;
        } else if (m_oldSelectedPath.getLastPathComponent() == m_entryTree
            .getSelectionPath().getLastPathComponent()) {
          return;
        }
      }

      TreePath newSelectedPath = m_entryTree.getSelectionPath();
      // keep any unsaved edits before showing the newly selected node.
      if (m_isDirty && m_oldSelectedPath != null) {
        forceSave();
        m_entryTree.setSelectionPath(newSelectedPath);
      }
      if (newSelectedPath != null) {
        if (newSelectedPath.getLastPathComponent() instanceof JournalEntryNode) {
          JournalEntryNode entryNode = (JournalEntryNode) newSelectedPath
              .getLastPathComponent();
          // The editor works on the result of cloneEntry rather than on the node's user object, so
          // edits reach the tree only through a save.
          m_entry = (JournalEntry) ((JournalEntry) entryNode.getUserObject())
              .cloneEntry();
          displayEntry(m_entry);
        } else if (newSelectedPath.getLastPathComponent() instanceof JournalDateNode) {
          JournalDateNode dateNode = (JournalDateNode) newSelectedPath
              .getLastPathComponent();
          // A date node's user object is its date, so a new entry started here is dated to the
          // selected group.
          Date selectedDate = ((Date) dateNode.getUserObject()).cloneDate();
          m_entry = new JournalEntry();
          m_entry.setDate(selectedDate);
          displayEntry(m_entry);
        } else {
          Date selectedDate;
          m_entry = new JournalEntry();
          // default the date to be "now" in the new entry panel
          GregorianCalendar cal = new GregorianCalendar();
          selectedDate = new Date();
          selectedDate.setDay(cal.get(Calendar.DAY_OF_MONTH));
          selectedDate.setMonth(cal.get(Calendar.MONTH) + 1); // use 1-based
                                                              // month
                                                              // internally
          selectedDate.setYear(cal.get(Calendar.YEAR));

          m_entry.setDate(selectedDate);
          displayEntry(m_entry);
        }
        // The current selection is recorded rather than newSelectedPath, because the nested events
        // from forceSave may have changed it.
        m_oldSelectedPath = m_entryTree.getSelectionPath();
      } else {
        m_entryTree.setSelectionPath(m_oldSelectedPath);
      }
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService
          .error(this, exc, exc.getMessage()));
    }
  }

  public void reset() {
    // Focus goes to the subject field, the first required field.
    m_subjectValue.requestFocus();
  }

  /**
   * Display the entry in the editor fields.
   * 
   * @param m_entry
   *          the entry to display
   */
  protected void displayEntry(JournalEntry m_entry) {
    // setText and setDate do not go through the key listeners, so loading an entry never marks the
    // editor dirty; the flag and save button are reset explicitly below. The parameter named
    // m_entry hides the field.
    m_subjectValue.setText(m_entry.getSubject());
    m_textValue.setText(m_entry.getText());
    m_dateValue.setDate(m_entry.getDate());
    m_saveButton.setEnabled(false);
    m_isDirty = false;
  }

  public void addEditorChangeListener(EditorChangeListener listener) {
    // Vector allows duplicates, so a listener added twice is notified twice per change; removal
    // drops one registration at a time.
    m_listeners.add(listener);
  }

  /**
   * Remove an editor change listener from this entry viewer.
   * 
   * @param listener
   */
  public void removeEditorChangeListener(EditorChangeListener listener) {
    m_listeners.remove(listener);
  }

  protected void fireEditorChangedEvent() {
    // One event object goes to every listener in the order they were added.
    EditorChangeEvent event = new EditorChangeEvent(this);
    for (int x = 0; x < m_listeners.size(); x++) {
      ((EditorChangeListener) m_listeners.elementAt(x)).editorChanged(event);
    }
  }

  /**
   * Save any outstanding changes to the current entry.
   */
  public void forceSave() {
    // Works like SaveAction but silently: it runs only when the editor is dirty and the subject is
    // not empty. When validation fails it returns without a message, and the dirty flag is already
    // cleared, so those edits are not retried.
    if (m_isDirty && !m_subjectValue.getText().equals("")) {
      m_isDirty = false;
      m_saveButton.setEnabled(false);
      m_entry.setSubject(m_subjectValue.getText());
      m_entry.setText(m_textValue.getText());
      m_entry.setDate(m_dateValue.getDate().cloneDate());
      if (m_entry.getDate().getYear() <= 0) {
        return;
      } else if (!RanchCalculator.isDateValid(m_entry.getDate())) {
        return;
      } else if (m_entry.getSubject() == null
          || m_entry.getSubject().trim().equals("")) {
        return;
      }

      JournalEntryNode journalEntryNode = null;
      if (m_oldSelectedPath != null
          && m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode) {
        journalEntryNode = ((JournalEntryNode) m_oldSelectedPath
            .getLastPathComponent());
        journalEntryNode.setUserObject(m_entry);
        m_model.removeNodeFromParent(journalEntryNode);
      }

      // The same root-to-date-to-entry path building as in SaveAction. This method has no try
      // block, so exceptions reach the caller; valueChanged catches and shows them.
      TreePath selPath = m_entryTree.getPathForRow(0);
      RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();
      if (journalEntryNode == null) {
        journalEntryNode = new JournalEntryNode(m_entry);
      }
      JournalDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());
      if (dateNode == null) {
        dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
        dateNode.setParent(rootNode);
        m_model.insertNodeInto(dateNode, rootNode, rootNode
            .getLocationFor(dateNode));
      }
      selPath = selPath.pathByAddingChild(dateNode);

      journalEntryNode.setParent(dateNode);
      m_model.insertNodeInto(journalEntryNode, dateNode, dateNode
          .getLocationFor(journalEntryNode));

      selPath = selPath.pathByAddingChild(journalEntryNode);

      m_entryTree.setSelectionPath(selPath);

      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();

      m_entry = (JournalEntry) m_entry.cloneEntry();
      fireEditorChangedEvent();
    }
  }

  /**
   * The original entries
   */
  private JournalEntry[] m_entries = null;

  /**
   * The subject of this entry
   */
  private SelectAllTextField m_subjectValue = null;

  /**
   * The main area containing information.
   */
  private JTextArea m_textValue = null;

  /**
   * The date choice of this entry.
   */
  private DateEntryField m_dateValue = null;

  /**
   * Listeners of editor changes
   */
  private Vector m_listeners = null;

  /**
   * The tree holding these entries.
   */
  private JTree m_entryTree = null;
  /**
   * Rebuilt by setEntries; its root is always a RootJournalNode, which the casts in getEntries and
   * the save code rely on.
   */
  private IconNodeTreeModel m_model = null;

  /**
   * Enabled by edits and disabled by displayEntry, by saving and by setEntries.
   */
  private RolloverToolBarButton m_saveButton = null;
  private RolloverToolBarButton m_deleteButton = null;
  private RolloverToolBarButton m_newButton = null;

  /**
   * Set to true if changes made
   */
  private boolean m_isDirty = false;

  /**
   * The last selected tree path, compared against new selections.
   */
  private TreePath m_oldSelectedPath = null;

  /**
   * The entry currently being edited.
   */
  private JournalEntry m_entry = null;
}
