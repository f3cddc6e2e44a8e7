/*
 * Provides the journal editor: a tree on the left lists journal entries grouped under date nodes,
 * and the form on the right edits the subject, date and text of one entry. Selecting a tree node
 * loads a copy of its entity, or a blank entry for a date or other node, into the form; typing in
 * a field or an action on the date field marks the form dirty and enables the save button. Saving
 * copies the form into the entry, validates it, adds or updates it in the "JournalCategory" data
 * category, moves its node under the matching date node and selects it, then notifies editor
 * change listeners. New, delete and save are reachable through toolbar buttons and through Ctrl+N,
 * Ctrl+D and Ctrl+S, caught by an application-wide key listener that cleanUI removes. The path in
 * m_oldSelectedPath and the m_isDirty flag are shared by all these paths and decide whether a
 * selection change first saves pending edits.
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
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
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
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
 * Registers itself as key, action, tree selection and global AWT listener, so the handlers below
 * all share the same form state.
 */
public class JournalPanel extends JPanel implements AWTEventListener, KeyListener, ActionListener, TreeSelectionListener, ToolBarExtension
{

    /**
     * Builds the layout, starts with a blank entry dated today, selects the root row and registers
     * the global key listener; cleanUI undoes the listener registrations.
     */
    public JournalPanel()
    {

        setLayout(new BorderLayout());

        WhitePanel bottomRightPanel = new WhitePanel();
        bottomRightPanel.setLayout(new RanchManagerGridBagLayout());
        WhitePanel topRightPanel = new WhitePanel();
        topRightPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Save starts disabled and is enabled by the first edit; new and delete are never disabled
        // in this class.
        m_saveButton = new RolloverToolBarButton(new SaveAction());
        m_saveButton.setEnabled(false);
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_newButton = new RolloverToolBarButton(new NewAction());

        m_subjectValue = new SelectAllTextField();
        m_subjectValue.addKeyListener(this);

        JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"));
        subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(subjectLabel, Font.BOLD, true);
        // Top row: the label hugs its right edge, the subject field takes all spare width (weightx
        // 1) and the three buttons keep their natural size.
        gc.insets = new RMInsets(2, 2, 0, 2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;
        topRightPanel.add(subjectLabel, gc);
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 2, 0, 3);
        topRightPanel.add(m_subjectValue, gc);
        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        topRightPanel.add(m_newButton, gc);
        gc.gridx = 3;
        topRightPanel.add(m_deleteButton, gc);
        gc.gridx = 4;
        topRightPanel.add(m_saveButton, gc);

        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        // Lines wrap at word breaks instead of scrolling sideways.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);

        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);

        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        // Action events from the date field also mark the form dirty (see actionPerformed).
        m_dateValue.addActionListener(this);

        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);
        // Fresh constraints: the date label and field share the first row, and the text area below
        // spans both columns with weighty 1 so it takes all spare height.
        gc = new GridBagConstraints();
        gc.insets = new RMInsets(5, 2, 5, 2);
        gc.gridx = 0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 2, 5, 2);
        bottomRightPanel.add(dateLabel, gc);
        gc.gridx = 1;
        gc.insets = new RMInsets(5, 18, 5, 2);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        bottomRightPanel.add(m_dateValue, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0, 2, 5, 2);
        bottomRightPanel.add(textScrollPanel, gc);
        

        RootJournalNode rootNode = new RootJournalNode();

        
        // The model holds the root, date and entry nodes; later changes go through the model so
        // the tree is notified of them.
        m_model = new IconNodeTreeModel(rootNode);
        m_entryTree = new JTree(m_model);
        m_entryTree.setRowHeight(UIHelper.getScaledHeight(m_entryTree.getRowHeight()));
        m_entryTree.setCellRenderer(new IconNodeTreeCellRenderer());
        m_entryTree.addTreeSelectionListener(this);
        JScrollPane entryScrollPanel = new JScrollPane(m_entryTree);

        WhitePanel rightPanel = new WhitePanel();
        rightPanel.setLayout(new RanchManagerGridBagLayout());

        gc = new GridBagConstraints();
        
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // The top panel keeps its height (weighty 0) while the lower panel with the text area
        // fills the rest.
        rightPanel.add(topRightPanel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        rightPanel.add(bottomRightPanel, gc);
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.add(entryScrollPanel, JSplitPane.LEFT);
        splitPane.add(rightPanel, JSplitPane.RIGHT);
        add(splitPane, BorderLayout.CENTER);
        
        // Starts the tree column at a width of 150 scaled by UIHelper for the display.
        splitPane.setDividerLocation(UIHelper.getScaledWidth(150));

        // Initial capacity 5, grown by 3 at a time (5, 8, 11, ...).
        m_listeners = new Vector<>(5, 3);
        
        m_entry = new JournalEntry();
        m_entity = new EventEntity(m_entry);

        Date date = new Date();

        // Calendar.MONTH counts from 0, hence the +1: in March it yields 2 and the date gets month
        // 3.
        GregorianCalendar calendar = new GregorianCalendar();
        date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        date.setMonth(calendar.get(Calendar.MONTH) + 1);
        date.setYear(calendar.get(Calendar.YEAR));

        m_entry.setDate(date);
        displayEntry(m_entry);
        // Runs valueChanged while m_oldSelectedPath is still null, so the root path becomes the
        // recorded selection and the form is reloaded from that node.
        m_entryTree.setSelectionRow(0);

        // Receives key events of the whole application, not only this panel; eventDispatched
        // filters them by the component hierarchy.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

        // Binds the help key inside this panel to the "events.journal.main" help topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "events.journal.main", null);

    }

    /**
     * Detaches every listener the constructor registered, including the global AWT one, clears the
     * entry fields and removes all children of the panel.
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
        this.removeAll();
        
    }

    /**
     * Reads the entries from the tree's root node, so it reflects what has been stored into the
     * tree, not the unsaved form.
     */
    public JournalEntry[] getEntries()
    {
        return ((RootJournalNode) m_model.getRoot()).getJournalEntries();
    }

    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Any key release in the subject, text or date field that filterKey does not filter out counts
     * as an edit, which later makes a selection change or saveOrCancel store, or offer to store,
     * the form.
     */
    public void keyReleased(KeyEvent event)
    {

        if (RanchCalculator.filterKey(event))
            return;

        try
        {
            m_saveButton.setEnabled(true);
            m_isDirty = true;
        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * The date field is the only component this panel is registered on as action listener (the
     * toolbar actions have their own handlers); it marks the form dirty as keyReleased does.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            m_saveButton.setEnabled(true);
            m_isDirty = true;
        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Loads the node now selected into the form. Reselecting the same node, or losing the
     * selection once a path was recorded, is ignored; otherwise pending edits are first saved
     * through saveOrCancel(true), then the form is filled from the node and its path stored in
     * m_oldSelectedPath.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        try
        {

            // The early returns apply only once a path has been recorded; with m_oldSelectedPath
            // null, at start or after new and delete clear it, every event is handled, even one
            // for the same node.
            if (m_oldSelectedPath != null)
            {
                if (m_entryTree.getSelectionPath() == null)
                    return;
                else if (m_oldSelectedPath.getLastPathComponent() == m_entryTree.getSelectionPath().getLastPathComponent())
                    return;
            }

            // Captured before saving, because the save changes the tree selection.
            TreePath selectionPath = m_entryTree.getSelectionPath();

            // Valid unsaved edits of the previous node are saved before the new node is shown; the
            // save selects the saved entry, so the clicked node is selected again afterwards.
            if (m_isDirty && m_oldSelectedPath != null && saveOrCancel(true))
                m_entryTree.setSelectionPath(selectionPath);

            if (selectionPath != null)
            {
                
                // Entry node: the form edits a clone of its entity, so typing does not change the
                // node's entity until a save puts the edited one back with setUserObject.
                if (selectionPath.getLastPathComponent() instanceof JournalEntryNode)
                {
                    
                    JournalEntryNode selectedNode = (JournalEntryNode) selectionPath.getLastPathComponent();
                    m_entity = (EventEntity) ((EventEntity) selectedNode.getUserObject()).cloneEntity();
                    m_entry  = (JournalEntry) m_entity.getEventEntry();
                    
                    displayEntry(m_entry);

                } else if (selectionPath.getLastPathComponent() instanceof JournalDateNode)
                {

                    // Date node: a blank entry preset to that group's date, cloned so edits to the
                    // entry's date cannot change the node's date.
                    JournalDateNode selectedNode = (JournalDateNode) selectionPath.getLastPathComponent();
                    Date date = ((Date) selectedNode.getUserObject()).cloneDate();
                    m_entry = new JournalEntry();
                    m_entity = new EventEntity(m_entry);
                    m_entry.setDate(date);
                    displayEntry(m_entry);

                } else
                {

                    // Any other node starts a blank entry dated today, with the same month +1
                    // conversion as in the constructor.
                    m_entry = new JournalEntry();
                    m_entity = new EventEntity(m_entry);
                    Date date = new Date();

                    GregorianCalendar calendar = new GregorianCalendar();
                    date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    date.setMonth(calendar.get(Calendar.MONTH) + 1);
                    date.setYear(calendar.get(Calendar.YEAR));
                    m_entry.setDate(date);
                    displayEntry(m_entry);
                }

                // Read back from the tree rather than reusing selectionPath, since the save above
                // may have reselected it.
                m_oldSelectedPath = m_entryTree.getSelectionPath();

            } else
                m_entryTree.setSelectionPath(m_oldSelectedPath);

        } catch (Throwable exc)
        {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Only moves focus to the subject field; the form content is left as it is.
     */
    public void reset()
    {
        m_subjectValue.requestFocus();
    }

    /**
     * Every load path goes through here, so save is disabled and the form clean right after a node
     * is shown. The date field receives the entry's own Date object; copyFormToEntry clones it
     * when reading back.
     */
    protected void displayEntry(JournalEntry entry)
    {
        m_subjectValue.setText(entry.getSubject());
        m_textValue.setText(entry.getText());
        m_dateValue.setDate(entry.getDate());
        m_saveButton.setEnabled(false);
        m_isDirty = false;
    }

    /**
     * Listeners are kept in a Vector, so adding the same listener twice makes it called twice.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Notifies listeners in the order they were added, after saves and deletes, with this panel as
     * the event source.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);

        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * Copies the fields into m_entry and validates m_entity before touching the tree or the data
     * category, so a validation failure leaves both unchanged and shows the reason as a message.
     */
    protected void saveEntity()
    {
        try
        {
            // Disabled first; if validation fails, m_isDirty stays true while the button stays off
            // until the next edit enables it again.
            m_saveButton.setEnabled(false);
            copyFormToEntry();

            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);

            JournalEntryNode journalEntryNode = null;

            if (m_oldSelectedPath != null)
            {
                // An existing entry node is reused: it gets the edited entity and is detached, so
                // it can be reinserted under the date node that matches a possibly changed date.
                if (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode)
                {
                    journalEntryNode = (JournalEntryNode) m_oldSelectedPath.getLastPathComponent();
                    journalEntryNode.setUserObject(m_entity);
                    m_model.removeNodeFromParent(journalEntryNode);
                }
            }

            // Row 0 is the root row, the start of the path built below.
            TreePath selectionPath = m_entryTree.getPathForRow(0);
            RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();

            if (journalEntryNode == null)
                journalEntryNode = new JournalEntryNode(m_entity);

            // Each date has one group node; a missing group is created with a cloned date and
            // inserted at the position getLocationFor gives.
            JournalDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());

            if (dateNode == null)
            {
                dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
                dateNode.setParent(rootNode);
                m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
            }

            // "-1" marks an entity that has not been stored yet
            if(m_entity.getUniqueId().equals("-1")) 
            {
               // New entities get the next sequence number as their id before they are added;
               // stored ones are updated under their existing id.
               String sequenceNo = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getNextSequenceNumber();
               m_entity.setUniqueId(sequenceNo);
               RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
            }

            // Ends the data transaction after the store and before the tree is rearranged.
            TransactionManager.resetTransaction();
            
            selectionPath = selectionPath.pathByAddingChild(dateNode);

            journalEntryNode.setParent(dateNode);
            // The node goes to the position getLocationFor gives inside its date group, and the
            // new path root, date, entry is selected, which runs valueChanged.
            m_model.insertNodeInto(journalEntryNode, dateNode, dateNode.getLocationFor(journalEntryNode));
            selectionPath = selectionPath.pathByAddingChild(journalEntryNode);
            m_entryTree.setSelectionPath(selectionPath);

            // Forces the tree to lay itself out and repaint after the structural changes.
            m_entryTree.treeDidChange();
            m_entryTree.invalidate();
            m_entryTree.validate();
            m_entryTree.repaint();

            // Listeners hear of the change only after the store and the tree update succeeded.
            fireEditorChangedEvent();
            // Further edits go to a clone again, as after a selection in the tree.
            m_entity = (EventEntity) m_entity.cloneEntity();
            m_entry = (JournalEntry) m_entity.getEventEntry();
            m_isDirty = false;
        } catch (EntityValidationException exc)
        {
            // Validation failures show the message for the reason code; any other error is logged
            // and shown in an error dialog.
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));

        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Removal is validated first, so a refused delete leaves the node and data alone. The date
     * group node stays even when its last entry goes. When no entry node is selected, nothing is
     * deleted and the current path is selected again.
     */
    protected void deleteEntity()
    {
        try
        {

            TreePath selectionPath = null;

            if (m_oldSelectedPath != null)
            {
                if (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode)
                {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
                    JournalEntryNode journalEntryNode = (JournalEntryNode) m_oldSelectedPath.getLastPathComponent();
                    // While m_oldSelectedPath still holds the entry path, a selection event raised
                    // by this removal returns early in valueChanged.
                    m_model.removeNodeFromParent(journalEntryNode);
                    // The parent date path is selected next; m_oldSelectedPath is cleared first so
                    // valueChanged treats it as a fresh selection, loads a blank entry for that
                    // date and does not try to save the deleted one.
                    selectionPath = m_oldSelectedPath.getParentPath();
                    m_oldSelectedPath = null;
                    m_entryTree.collapsePath(selectionPath);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);
                    fireEditorChangedEvent();
                }
            }

            // No entry was deleted: the current path is selected again with m_oldSelectedPath
            // cleared, so any selection event it raises is handled as a fresh selection.
            if (selectionPath == null)
            {
                selectionPath = m_oldSelectedPath;
                m_oldSelectedPath = null;
            }

            TransactionManager.resetTransaction();
            
            m_entryTree.setSelectionPath(selectionPath);

            m_entryTree.treeDidChange();
            m_entryTree.invalidate();
            m_entryTree.validate();
            m_entryTree.repaint();

        } catch (EntityValidationException exc)
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));

        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * With an entry selected it moves to the entry's date node, otherwise to the current node,
     * after clearing m_oldSelectedPath so valueChanged builds a blank form for that node without
     * saving pending edits.
     */
    protected void newEntity()
    {
        try
        {
            TreePath selectionPath = null;
            if (m_oldSelectedPath != null)
            {
                if (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode)
                {
                    selectionPath = m_oldSelectedPath.getParentPath();
                    m_oldSelectedPath = null;
                }
            }

            if (selectionPath == null)
            {
                selectionPath = m_oldSelectedPath;
                m_oldSelectedPath = null;
            }

            // Clearing first makes the next call a real selection change even when the same path
            // is selected again.
            m_entryTree.clearSelection();
            m_entryTree.setSelectionPath(selectionPath);

            m_entryTree.treeDidChange();
            m_entryTree.invalidate();
            m_entryTree.validate();
            m_entryTree.repaint();

        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Stores the form without validating it; saveOrCancel validates before calling it. Does
     * nothing when the form is clean or the subject is empty. Otherwise it places the node and
     * adds or updates the entity as saveEntity does, and exceptions reach the caller instead of a
     * dialog.
     */
    public void forceSave() throws EntityValidationException
    {

        if (!m_isDirty || m_subjectValue.getText().equals(""))
            return;

        // As in saveEntity, add or update comes before the new selection, which replaces m_entity
        // with a clone; unlike saveEntity, the transaction is not reset here.
        m_isDirty = false;
        m_saveButton.setEnabled(false);
        copyFormToEntry();

        JournalEntryNode journalEntryNode = null;

        if (m_oldSelectedPath != null)
        {
            if (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode)
            {
                journalEntryNode = (JournalEntryNode) m_oldSelectedPath.getLastPathComponent();
                journalEntryNode.setUserObject(m_entity);
                m_model.removeNodeFromParent(journalEntryNode);
            }
        }

        TreePath selectionPath = m_entryTree.getPathForRow(0);
        RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();

        if (journalEntryNode == null)
            journalEntryNode = new JournalEntryNode(m_entity);

        JournalDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());

        if (dateNode == null)
        {
            dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
            dateNode.setParent(rootNode);
            m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
        }

        if(m_entity.getUniqueId().equals("-1")) 
        {
           String sequenceNo = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getNextSequenceNumber();
           m_entity.setUniqueId(sequenceNo);
           RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
        }
        else
        {
           RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
        }

        selectionPath = selectionPath.pathByAddingChild(dateNode);

        journalEntryNode.setParent(dateNode);
        m_model.insertNodeInto(journalEntryNode, dateNode, dateNode.getLocationFor(journalEntryNode));
        selectionPath = selectionPath.pathByAddingChild(journalEntryNode);
        // m_isDirty was cleared at the start, so the valueChanged raised by this selection does
        // not start another save.
        m_entryTree.setSelectionPath(selectionPath);

        m_entryTree.treeDidChange();
        m_entryTree.invalidate();
        m_entryTree.validate();
        m_entryTree.repaint();

        // Listeners are told only after the node is placed; an exception thrown earlier skips
        // this.
        fireEditorChangedEvent();
    }

    // key event support

    public void eventDispatched(AWTEvent awtEvent)
    {
        // Handles Ctrl shortcuts from key events anywhere in the application, acting only on those
        // whose source sits inside this panel.
        try
        {
            if (awtEvent instanceof KeyEvent == false)
                return;

            KeyEvent event = (KeyEvent) awtEvent;

            // Exactly Ctrl must be held: with Ctrl+Shift or Ctrl+Alt the modifiers differ from
            // CTRL_MASK and the event is ignored.
            if (event.getModifiers() != KeyEvent.CTRL_MASK)
                return;

            Component source = event.getComponent();

            // Walks up the parent chain from the event's component; reaching null means the key
            // was pressed outside this panel.
            while (source != null)
            {
                if (source == this)
                {
                    source = this;
                    break;
                } else
                    source = source.getParent();
            }

            if (source == null)
                return;

            switch (event.getKeyCode())
            {

                // Ctrl+D runs the same steps as deleteEntity, except that
                // TransactionManager.resetTransaction is not called here.
                case KeyEvent.VK_D:
                {

                    TreePath selectionPath = null;

                    if (m_oldSelectedPath != null)
                    {
                        if (m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode)
                        {
                            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
                            JournalEntryNode journalEntryNode = (JournalEntryNode) m_oldSelectedPath.getLastPathComponent();
                            m_model.removeNodeFromParent(journalEntryNode);
                            selectionPath = m_oldSelectedPath.getParentPath();
                            m_oldSelectedPath = null;
                            m_entryTree.collapsePath(selectionPath);
                            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);
                            fireEditorChangedEvent();
                        }
                    }

                    if (selectionPath == null)
                    {
                        selectionPath = m_oldSelectedPath;
                        m_oldSelectedPath = null;
                    }

                    m_entryTree.setSelectionPath(selectionPath);

                    m_entryTree.treeDidChange();
                    m_entryTree.invalidate();
                    m_entryTree.validate();
                    m_entryTree.repaint();

                    break;

                }

                case KeyEvent.VK_S:
                {
                    if (!m_isDirty)
                        return;

                    // saveEntity catches its own exceptions and clears the flag only when the
                    // save succeeds, so a failed save keeps the form dirty.
                    saveEntity();
                    m_saveButton.setEnabled(false);
                }
                break;

                case KeyEvent.VK_N:
                {
                    // Ctrl+N starts a blank entry just like the new button.
                    newEntity();
                }
            }

        } catch (EntityValidationException exc)
        {
            // Only the Ctrl+D branch can throw this here; saveEntity and newEntity catch their own
            // errors.
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));

        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * Toolbar action with an empty label, so the button shows only its icon and tooltip; the
     * delete and new actions below follow the same pattern and each calls the matching panel
     * method.
     */
    public class SaveAction extends AbstractAction
    {
        public SaveAction()
        {
            super("", UIMainConstants.loadImage("I_SAVE"));
            this.putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_TIP"));
        }

        public void actionPerformed(ActionEvent event)
        {
            saveEntity();
        }
    }

    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            this.putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_TIP"));
        }

        public void actionPerformed(ActionEvent event)
        {
            deleteEntity();
        }
    }

    public class NewAction extends AbstractAction
    {
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            this.putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_TIP"));
        }

        public void actionPerformed(ActionEvent event)
        {
            newEntity();
        }
    }

    
    /**
     * Answers whether the current entry may be left: true when nothing is pending or it was saved
     * or discarded, false when the user cancels or validation fails. With forceSave false the user
     * is asked first; with true the form is stored without asking.
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        
        if(!m_isDirty) return true;

        if (forceSave == false)
        {
            // 0 = yes, 1 = no, 2 = cancel
            switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_JOURNAL")))
            {

                case RanchManagerQuestionDialog.YES:
                {
                    try
                    {
                        // The form is copied into the entity before it is validated, so the
                        // current edits are checked.
                        copyFormToEntry();
                        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
                        forceSave();
                        m_isDirty = false;
                        m_saveButton.setEnabled(false);
                        return true;
                    }
                    catch(EntityValidationException exc)
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
                        return false;
                    }
                }

                // No: the edits are dropped by clearing the flag; the form still shows them until
                // another node is loaded.
                case RanchManagerQuestionDialog.NO:
                {
                    m_isDirty = false;
                    m_saveButton.setEnabled(false);
                    return true;
                }

                case RanchManagerQuestionDialog.CANCEL:
                {
                    return false;
                }
                
                // Any other dialog result returns true without saving and without clearing
                // m_isDirty.
                default: 
                {
                    return true;
                }
            }
        }
        
        // Exceptions other than EntityValidationException are not caught here and reach the
        // caller.
        try
        {
            copyFormToEntry();
            RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
            // forceSave skips the store when the subject is empty, so a true result does not by
            // itself mean something was stored.
            forceSave();
            m_isDirty = false;
            m_saveButton.setEnabled(false);
            return true;
        }
        catch(EntityValidationException exc)
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
            return false;
        }
    }

    /**
     * Copies the form fields into the entry being edited. The date is cloned so the entry does not
     * share a Date object with the date field.
     */
    private void copyFormToEntry()
    {
        m_entry.setSubject(m_subjectValue.getText());
        m_entry.setText(m_textValue.getText());
        m_entry.setDate(m_dateValue.getDate().cloneDate());
    }

    /**
     * Returns the panel's own vector, not a copy, so a caller's changes are seen by later calls.
     */
    public Vector getActions()
    {
        return m_actions;
    }

    public Vector getPrintActions()
    {
        return m_printActions;
    }


    /**
     * The three form fields; displayEntry fills them and copyFormToEntry reads them back.
     */
    private SelectAllTextField m_subjectValue = null;
    private JTextArea m_textValue = null;
    private DateEntryField m_dateValue = null;
    private Vector m_listeners = null;
    private JTree m_entryTree = null;
    private IconNodeTreeModel m_model = null;
    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    /**
     * True after an edit since the last load or save; decides whether selection changes, Ctrl+S
     * and saveOrCancel store anything.
     */
    private boolean m_isDirty = false;
    /**
     * Path of the node whose content the form shows; null makes the next selection event be
     * handled as fresh, which new and delete rely on.
     */
    private TreePath m_oldSelectedPath = null;
    /**
     * The entry under edit and the entity wrapping it; after a tree selection or a save they come
     * from cloneEntity rather than being the object held by a tree node.
     */
    private JournalEntry m_entry = null;
    private EventEntity m_entity = null;
    private Vector m_actions = new Vector<>(1,3);
    private Vector m_printActions = new Vector<>(1,2);

}
