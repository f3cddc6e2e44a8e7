/*
 * A Swing panel for editing journal entries. A tree on the left groups entries under date nodes
 * below a root node, and the right side edits the subject, date and text of one entry. Selecting a
 * tree node loads either a clone of the stored entity or a blank entry into the fields. Edits mark
 * the panel dirty and enable the save button. Save, delete and new run from the toolbar buttons or
 * from Ctrl+S, Ctrl+N and Ctrl+D, which a toolkit-wide key listener catches; they write through
 * the "JournalCategory" data category, move nodes in the tree and notify editor-change listeners.
 * cleanUI detaches every listener the constructor registered.
 */
package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The panel is its own key, action, tree-selection and global AWT listener, so all editing state
 * lives in the fields at the end of the class and is shared by every handler.
 */
public class JournalPanel extends JPanel
    implements AWTEventListener,
               KeyListener,
               ActionListener,
               TreeSelectionListener,
               ToolBarExtension
{
  /**
   * Builds the layout and starts with an unsaved blank entry dated today. Registering the
   * toolkit-wide key listener here means cleanUI must run before the panel is discarded, or the
   * toolkit keeps delivering keys to it.
   */
  public JournalPanel()
  {
    setLayout(new BorderLayout());

    WhitePanel bottomRightPanel = new WhitePanel();
    bottomRightPanel.setLayout(new RanchManagerGridBagLayout());

    WhitePanel topRightPanel = new WhitePanel();
    topRightPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();

    // Save starts disabled and is enabled only by an edit, through keyReleased or actionPerformed.
    m_saveButton = new RolloverToolBarButton(new SaveAction());
    m_saveButton.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());

    m_subjectValue = new SelectAllTextField();
    m_subjectValue.addKeyListener(this);

    JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"));
    subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(subjectLabel, Font.BOLD, true);

    // Top row, left to right: the subject label, the subject field (the only column with weight,
    // so it takes extra width), then the new, delete and save buttons.
    gc.insets = new Insets(2,2,0,2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.EAST;
    topRightPanel.add(subjectLabel, gc);
    gc.gridx = 1;
    gc.weightx = 1;
    gc.anchor = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(2,2,0,3);
    topRightPanel.add(m_subjectValue, gc);
    gc.gridx = 2;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    topRightPanel.add(m_newButton, gc);
    gc.gridx = 3;
    topRightPanel.add(m_deleteButton, gc);
    gc.gridx = 4;
    topRightPanel.add(m_saveButton, gc);

    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

    m_dateValue = new DateEntryField();
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);

    JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
    dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(dateLabel, Font.BOLD, true);

    // Bottom panel: row 0 holds the date label and field; row 1 holds the text area, spanning both
    // columns and taking all extra height through weighty 1.
    gc = new GridBagConstraints();
    gc.insets = new Insets(5,2,5,2);
    gc.gridx = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(5,2,5,2);
    bottomRightPanel.add(dateLabel, gc);
    gc.gridx = 1;
    gc.insets = new Insets(5,18,5,2);
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    bottomRightPanel.add(m_dateValue, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1;
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.gridwidth = 2;
    gc.insets = new Insets(0,2,5,2);
    bottomRightPanel.add(textScrollPanel, gc);

    // The tree model is rooted at a RootJournalNode, which getEntries and the save methods cast
    // back from m_model.getRoot().
    RootJournalNode rootNode = new RootJournalNode();
    m_model = new IconNodeTreeModel(rootNode);
    m_entryTree = new JTree(m_model);
    m_entryTree.setCellRenderer(new IconNodeTreeCellRenderer());
    m_entryTree.addTreeSelectionListener(this);
    JScrollPane entryScrollPanel = new JScrollPane(m_entryTree);

    WhitePanel rightPanel = new WhitePanel();
    rightPanel.setLayout(new RanchManagerGridBagLayout());

    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    gc.weighty = 0;
    rightPanel.add(topRightPanel, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1;
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    rightPanel.add(bottomRightPanel, gc);

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.add(entryScrollPanel, JSplitPane.LEFT);
    splitPane.add(rightPanel, JSplitPane.RIGHT);
    add(splitPane, BorderLayout.CENTER);
    // The divider starts 150 pixels from the left edge, giving the tree that width.
    splitPane.setDividerLocation(150);

    // Initial capacity 5, grown by 3 at a time when full.
    m_listeners = new Vector(5, 3);
    m_entry = new JournalEntry();
    // m_entity wraps m_entry; the code keeps the two paired so that writing fields into m_entry
    // changes what validateEntity and the data category see through m_entity.
    m_entity = new EventEntity(m_entry);
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH counts from 0, so +1 turns, for example, March from 2 into 3 for Date.
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_entry.setDate(selectedDate);
    displayEntry(m_entry);
    // Selecting row 0 fires valueChanged, which records m_oldSelectedPath so later saves, deletes
    // and new entries have a starting selection.
    m_entryTree.setSelectionRow(0);
    // This receives key events from the whole application; eventDispatched drops those whose
    // source is not inside this panel.
    Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    // Register help for the main Journal panel
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "events.journal.main", null);
  } // end constructor

  /**
   * Reverses every registration made in the constructor, including the toolkit-wide listener, then
   * clears the inputs and removes all child components.
   */
  public void cleanUI()
  {
    m_subjectValue.removeKeyListener(this);
    m_textValue.removeKeyListener(this);
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_entryTree.removeTreeSelectionListener(this);
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    m_dateValue.clear();
    m_subjectValue.clear();
    removeAll();
  } // end cleanUI

  /**
   * Entries are read back from the tree's root node, so they reflect whatever the tree currently
   * holds.
   */
  public JournalEntry[] getEntries()
  {
    return ((RootJournalNode)m_model.getRoot()).getJournalEntries();
  }

  //////////////////////////////////////////////////////////////
  // start KeyListener implementation
  //////////////////////////////////////////////////////////////
  public void keyPressed(KeyEvent e)
  {
    // do nothing
  } 

  public void keyReleased(KeyEvent e)
  {
    // Keys for which RanchCalculator.filterKey returns true leave the dirty state unchanged.
    if (RanchCalculator.filterKey(e))
      return;

    try
    {
      // Any other released key in the subject, text or date field marks the entry dirty, even if
      // the text ends up unchanged.
      m_saveButton.setEnabled(true);
      m_isDirty = true;
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  } 

  public void keyTyped(KeyEvent e)
  {
    // do nothing
  } 
  //////////////////////////////////////////////////////////////
  // end KeyListener implementation
  //////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////
  // start ActionListener implementation
  //////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    // Only the date field registers this listener, so a date action counts as an edit.
    try
    {
      m_saveButton.setEnabled(true);
      m_isDirty = true;
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  //////////////////////////////////////////////////////////////
  // end ActionListener implementation
  //////////////////////////////////////////////////////////////

  /**
   * Ignores reselection of the same node and restores the previous
   * selection when m_entryTree.getSelectionPath returns null
   */
  public void valueChanged(TreeSelectionEvent se)
  {
    try
    {
      // With a previous selection, a null selection (as from clearSelection) is ignored, and so is
      // reselecting the same node; either case would otherwise reload the fields and drop the
      // current edits.
      if (m_oldSelectedPath != null)
      {
        if (m_entryTree.getSelectionPath() == null)
          return;

        if (m_oldSelectedPath.getLastPathComponent() == m_entryTree.getSelectionPath().getLastPathComponent())
          return;
      }

      // Captured before any save, because a save changes the tree selection.
      TreePath path = m_entryTree.getSelectionPath();

      // save valid unsaved edits of the previous node before showing the newly selected one;
      // the save selects the saved entry, so select the clicked node again.
      if (m_isDirty && m_oldSelectedPath != null && saveOrCancel(true))
        m_entryTree.setSelectionPath(path);

      if (path != null)
      {
        JournalDateNode selectedDateNode = null;
        JournalEntryNode selectedNode = null;

        if (path.getLastPathComponent() instanceof JournalEntryNode)
        {
          selectedNode = (JournalEntryNode)path.getLastPathComponent();
          // The stored entity is cloned so edits touch only the copy until saved; m_entry is taken
          // from that clone to keep the pair linked.
          m_entity = (EventEntity)((EventEntity)selectedNode.getUserObject()).cloneEntity();
          m_entry = (JournalEntry)m_entity.getEventEntry();
          displayEntry(m_entry);
        }
        else if (path.getLastPathComponent() instanceof JournalDateNode)
        {
          selectedDateNode = (JournalDateNode)path.getLastPathComponent();
          // A date node yields a blank entry on a copy of that node's date. For example, choosing
          // the node for 3/5 gives an empty subject and text dated 3/5, while the node's own Date
          // is left unaltered.
          Date selectedDate = ((Date)selectedDateNode.getUserObject()).cloneDate();
          m_entry = new JournalEntry();
          m_entity = new EventEntity(m_entry);
          m_entry.setDate(selectedDate);
          displayEntry(m_entry);
        }
        else
        {
          // Any other node, such as the root, yields a blank entry dated today.
          m_entry = new JournalEntry();
          m_entity = new EventEntity(m_entry);
          Date selectedDate = new Date();
          GregorianCalendar today = new GregorianCalendar();
          selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
          selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
          selectedDate.setYear(today.get(Calendar.YEAR));
          m_entry.setDate(selectedDate);
          displayEntry(m_entry);
        }

        // The recorded path is what saveEntity, deleteEntity, newEntity and forceSave use to find
        // the node being edited.
        m_oldSelectedPath = m_entryTree.getSelectionPath();
      }
      else
      {
        // Reached only when nothing was selected before either; it reapplies m_oldSelectedPath.
        m_entryTree.setSelectionPath(m_oldSelectedPath);
      }

    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Puts keyboard focus in the subject field.
   */
  public void reset()
  {
    m_subjectValue.requestFocus();
  }

  /**
   * Called for every selection change, so the save button stays off and m_isDirty false until the
   * user edits the newly shown entry.
   */
  protected void displayEntry(JournalEntry entry)
  {
    m_subjectValue.setText(entry.getSubject());
    m_textValue.setText(entry.getText());
    m_dateValue.setDate(entry.getDate());
    m_saveButton.setEnabled(false);
    m_isDirty = false;
  }

  public void addEditorChangeListener(EditorChangeListener l)
  {
    m_listeners.add(l);
  }

  public void removeEditorChangeListener(EditorChangeListener l)
  {
    m_listeners.remove(l);
  }

  /**
   * Listeners are called in registration order on the calling thread; save, forceSave and delete
   * call this after the data category has changed.
   */
  protected void fireEditorChangedEvent()
  {
    EditorChangeEvent evt = new EditorChangeEvent(this);

    for (int i = 0; i < m_listeners.size(); i++)
    {
      EditorChangeListener l;

      l = (EditorChangeListener)m_listeners.elementAt(i);

      l.editorChanged(evt);
    }
  }

  /**
   * Copies the fields into m_entry, validates, stores the entity and moves its node to the date
   * node for its possibly changed date. A validation failure shows a message and leaves m_isDirty
   * true.
   */
  protected void saveEntity()
  {
    try
    {
      // disable the save button since we want it to be enabled the first time we edit the data
      m_saveButton.setEnabled(false);

      // The fields must be copied before validation, because validateEntity checks m_entity, which
      // sees these values through m_entry.
      m_entry.setSubject(m_subjectValue.getText());
      m_entry.setText(m_textValue.getText());
      m_entry.setDate(m_dateValue.getDate().cloneDate());
      RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);

      JournalEntryNode journalEntryNode = null;

      // An existing entry node is reused: it gets the edited entity and is detached, so it can be
      // reinserted under the date node for the new date.
      if ((m_oldSelectedPath != null) &&
          (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
      {
        journalEntryNode = (JournalEntryNode)m_oldSelectedPath.getLastPathComponent();
        journalEntryNode.setUserObject(m_entity);
        m_model.removeNodeFromParent(journalEntryNode);
      }

      // Row 0 is the root's path; the date node and entry node are appended to it below to form
      // the new selection path.
      TreePath path = m_entryTree.getPathForRow(0);
      RootJournalNode rootNode = (RootJournalNode)m_model.getRoot();

      if (journalEntryNode == null)
        journalEntryNode = new JournalEntryNode(m_entity);

      // An existing date node for this date is reused; otherwise a new one, holding a copy of the
      // date, is inserted under the root at the index getLocationFor returns.
      JournalDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());

      if (dateNode == null)
      {
        dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
        dateNode.setParent(rootNode);
        m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
      }

      // A unique id of "-1" marks an entity never stored: it receives the next sequence number and
      // is added. Any other id is treated as an update.
      if (m_entity.getUniqueId().equals("-1"))
      {
        String id = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getNextSequenceNumber();
        m_entity.setUniqueId(id);
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
      }
      else
      {
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
      }

      // The transaction is reset only after the add or update has returned without an exception.
      TransactionManager.resetTransaction();

      path = path.pathByAddingChild(dateNode);
      journalEntryNode.setParent(dateNode);
      // The entry node goes under its date node at the index getLocationFor returns for it.
      m_model.insertNodeInto(journalEntryNode, dateNode, dateNode.getLocationFor(journalEntryNode));

      path = path.pathByAddingChild(journalEntryNode);

      m_entryTree.setSelectionPath(path);

      // Forces the tree to recompute its layout and redraw after the node moves.
      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();

      fireEditorChangedEvent();

      // Cleared last, so any exception above leaves the edit marked unsaved.
      m_isDirty = false;
    }
    catch (EntityValidationException exc)
    {
      // Validation failures show the message mapped from the exception's reason code instead of
      // the general error dialog.
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Only a selected entry node is deleted. Otherwise the current path is reselected with
   * m_oldSelectedPath cleared.
   */
  protected void deleteEntity()
  {
    try
    {
      TreePath path = null;

      if ((m_oldSelectedPath != null) &&
          (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
      {
        // Removal is validated before the tree or data is touched, so a refused delete leaves both
        // unchanged.
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
        JournalEntryNode journalEntryNode = (JournalEntryNode)m_oldSelectedPath.getLastPathComponent();
        m_model.removeNodeFromParent(journalEntryNode);
        path = m_oldSelectedPath.getParentPath();
        // m_oldSelectedPath is cleared before the parent date node is selected, so valueChanged
        // skips its previous-selection checks and does not try to save the deleted entry.
        m_oldSelectedPath = null;

        m_entryTree.collapsePath(path);

        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);

        fireEditorChangedEvent();
      }

      if (path == null)
      {
        path = m_oldSelectedPath;
        m_oldSelectedPath = null;
      }

      TransactionManager.resetTransaction();

      m_entryTree.setSelectionPath(path);

      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();
    }
    catch (EntityValidationException exc)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Starts a blank entry, placed on the selected entry's date when an entry is selected. Trace:
   * with an entry under 3/5 selected, path becomes the 3/5 date path and m_oldSelectedPath is
   * cleared. clearSelection then fires valueChanged with nothing to restore, and selecting the
   * date path loads a blank entry dated 3/5.
   */
  protected void newEntity()
  {
    try
    {
      TreePath path = null;

      if ((m_oldSelectedPath != null) &&
          (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
      {
        path = m_oldSelectedPath.getParentPath();
        m_oldSelectedPath = null;
      }

      if (path == null)
      {
        path = m_oldSelectedPath;
        m_oldSelectedPath = null;
      }

      // Clearing first makes the following setSelectionPath a real selection change, even when
      // that path is already selected.
      m_entryTree.clearSelection();

      m_entryTree.setSelectionPath(path);

      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Does the same data and tree update as saveEntity, but does not validate or catch exceptions;
   * saveOrCancel validates before calling it. Only an empty string counts as a missing subject; a
   * subject of spaces passes.
   */
  public void forceSave() throws EntityValidationException
  {
    if (!m_isDirty)
      return;

    // can't force save unless the subject is filled in
    if (m_subjectValue.getText().equals(""))
      return;

    // Cleared before the selection changes below, so the valueChanged call it triggers does not
    // start another save.
    m_isDirty = false;
    m_saveButton.setEnabled(false);

    m_entry.setSubject(m_subjectValue.getText());
    m_entry.setText(m_textValue.getText());
    m_entry.setDate(m_dateValue.getDate().cloneDate());
    JournalEntryNode journalEntryNode = null;

    if ((m_oldSelectedPath != null) &&
        (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
    {
      journalEntryNode = (JournalEntryNode)m_oldSelectedPath.getLastPathComponent();
      journalEntryNode.setUserObject(m_entity);
      m_model.removeNodeFromParent(journalEntryNode);
    }

    TreePath path = m_entryTree.getPathForRow(0);
    RootJournalNode rootNode = (RootJournalNode)m_model.getRoot();

    if (journalEntryNode == null)
      journalEntryNode = new JournalEntryNode(m_entity);

    JournalDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());

    if (dateNode == null)
    {
      dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
      dateNode.setParent(rootNode);
      m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
    }

    if (m_entity.getUniqueId().equals("-1"))
    {
      String id = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getNextSequenceNumber();
      m_entity.setUniqueId(id);
      RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
    }
    else
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
    }

    path = path.pathByAddingChild(dateNode);
    journalEntryNode.setParent(dateNode);
    m_model.insertNodeInto(journalEntryNode, dateNode, dateNode.getLocationFor(journalEntryNode));

    path = path.pathByAddingChild(journalEntryNode);

    m_entryTree.setSelectionPath(path);

    m_entryTree.treeDidChange();
    m_entryTree.invalidate();
    m_entryTree.validate();
    m_entryTree.repaint();

    fireEditorChangedEvent();
  }

  /**
   * This is used to handle the hot keys while editing
   */
  public void eventDispatched(AWTEvent awtEvent)
  {
    Component source;

    try
    {
      // filter out non-keyboard events
      if (!(awtEvent instanceof KeyEvent))
        return;

      KeyEvent ke = (KeyEvent)awtEvent;

      // only handle keys pressed with the ctrl modifier alone
      if (ke.getModifiers() != InputEvent.CTRL_MASK)
        return;

      // filter out events that didn't originate from this viewer
      source = ke.getComponent();
      // Walks up the parent chain from the event's source. For example, a key typed in the text
      // area climbs through its scroll pane, the bottom panel, the right panel and the split pane
      // to this panel. A chain that ends in null belongs elsewhere and is ignored.
      while (true)
      {
        if (source == null)
          return;

        if (source == this)
          break;
        
        source = source.getParent();
      }

      // filter out keystrokes that are not mapped
      switch (ke.getKeyCode())
      {
        case KeyEvent.VK_S:
          // filter out save events when there are no changes
          if (!m_isDirty)
            return;
          saveEntity();
          // Mirrors the outcome: a failed validation leaves m_isDirty true, so the button stays
          // enabled for another try.
          m_saveButton.setEnabled(m_isDirty);
          return;
        case KeyEvent.VK_N:
          newEntity();
          return;
        case KeyEvent.VK_D:
          // Follows the same steps as deleteEntity, with the validation of the removal coming
          // before any change to the tree or data.
          TreePath path = null;

          if ((m_oldSelectedPath != null) &&
              (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
            JournalEntryNode journalEntryNode = (JournalEntryNode)m_oldSelectedPath.getLastPathComponent();
            m_model.removeNodeFromParent(journalEntryNode);
            path = m_oldSelectedPath.getParentPath();
            m_oldSelectedPath = null;

            m_entryTree.collapsePath(path);

            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);

            fireEditorChangedEvent();
          }

          if (path == null)
          {
            path = m_oldSelectedPath;
            m_oldSelectedPath = null;
          }

          m_entryTree.setSelectionPath(path);

          m_entryTree.treeDidChange();
          m_entryTree.invalidate();
          m_entryTree.validate();
          m_entryTree.repaint();

          return;
        default:
          return;
      }
    }
    catch (EntityValidationException exc)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  } 



  /**
   * Toolbar action with an icon and tooltip but no text, running saveEntity.
   */
  public class SaveAction extends AbstractAction
  {
    public SaveAction()
    {
      super("", UIMainConstants.loadImage("I_SAVE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_TIP"));
    }

    public void actionPerformed(ActionEvent event)
    {
      saveEntity();
    } 
  } // end SaveAction

  /**
   * Toolbar action with an icon and tooltip but no text, running deleteEntity.
   */
  public class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_TIP"));
    }

    public void actionPerformed(ActionEvent event)
    {
      deleteEntity();
    } 
  } // end DeleteAction

  /**
   * Toolbar action with an icon and tooltip but no text, running newEntity.
   */
  public class NewAction extends AbstractAction
  {
    public NewAction()
    {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_TIP"));
    }

    public void actionPerformed(ActionEvent event)
    {
      newEntity();
    } 
  } // end NewAction

  /**
   * Returns true when the caller may move away from the current entry and false when it should
   * stay. A clean panel returns true at once. With forceSave the entry is validated and saved
   * without asking; otherwise the user is asked whether to save.
   */
  public boolean saveOrCancel(boolean forceSave)
  {
    if (m_isDirty)
    {
      if (forceSave)
      {
        try
        {
          m_entry.setSubject(m_subjectValue.getText());
          m_entry.setText(m_textValue.getText());
          m_entry.setDate(m_dateValue.getDate().cloneDate());
          // Validated here because forceSave does not validate; a failure returns false so the
          // caller keeps the unsaved entry on screen.
          RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
          forceSave();
          m_isDirty = false;
          m_saveButton.setEnabled(false);
          return true;
        }
        catch (EntityValidationException exc)
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
          return false;
        }
      }

      int rc;

      rc = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_JOURNAL"));

      switch (rc)
      {
        case JOptionPane.YES_OPTION:
        {
          try
          {
            // try to save it first and if it saves then can leave otherwise stay
            m_entry.setSubject(m_subjectValue.getText());
            m_entry.setText(m_textValue.getText());
            m_entry.setDate(m_dateValue.getDate().cloneDate());
            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
            forceSave();
            m_isDirty = false;
            m_saveButton.setEnabled(false);
            return true;
          }
          catch (EntityValidationException exc)
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
            return false;
          }
        }
        // Discarding only clears the dirty flag and disables save; the fields keep the edited text
        // until another entry is displayed.
        case JOptionPane.NO_OPTION:
        {
          m_isDirty = false;
          m_saveButton.setEnabled(false);
          return true;
        } 
        case JOptionPane.CANCEL_OPTION:
        {
          return false;
        }
        // Any other result, such as the dialog being closed, lets the caller proceed without
        // saving.
        default:
        {
          // we shouldn't get here, but just in case it happens
          // let them get out of the edit screen
          return true;
        }
      }
    }

    return true;
  }

  /**
   * Part of ToolBarExtension; returns the panel's own action list, which nothing in this panel
   * adds to.
   */
  public Vector getActions()
  {
    return m_actions;
  }

  /**
   * Part of ToolBarExtension; returns the print action list itself rather than a copy, and nothing
   * in this panel adds to it.
   */
  public Vector getPrintActions()
  {
    return m_printActions;
  }

  private SelectAllTextField m_subjectValue = null;
  private JTextArea m_textValue = null;
  private DateEntryField m_dateValue = null;
  private Vector m_listeners = null;
  private JTree m_entryTree = null;
  private IconNodeTreeModel m_model = null;
  private RolloverToolBarButton m_saveButton = null;
  private RolloverToolBarButton m_deleteButton = null;
  private RolloverToolBarButton m_newButton = null;
  private JournalEntry m_entry = null;
  private EventEntity m_entity = null;
  /**
   * True between the first edit and a successful save, discard or new display; it drives the save
   * button, the Ctrl+S check and the save prompts.
   */
  private boolean m_isDirty = false;
  /**
   * The node last loaded into the editor, or null after delete and new until the next selection;
   * it identifies the entry node that save and delete replace or remove.
   */
  private TreePath m_oldSelectedPath = null;
  private Vector m_actions = new Vector(1,3);
  private Vector m_printActions = new Vector(1,2);
  
} // end class
