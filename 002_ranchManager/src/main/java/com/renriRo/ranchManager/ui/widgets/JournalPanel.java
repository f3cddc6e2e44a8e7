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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

// Title:       JournalPanel
//
// Description: Journal Panel is used to manager the journal notes within Ranch Manager. The
//				journal panel contains a JTree which contains all of the dates which have
//				notes. It also contains the fields for editing the current entry.
/**
 * The journal panel is used to edit the journal entries.
 *
 */
public class JournalPanel extends JPanel implements KeyListener,
	ActionListener, TreeSelectionListener, FocusResetable
{
	/**
	 * Constructor
	 */
	public JournalPanel()
	{
		super();

		// layout our components
		setLayout(new BorderLayout());
		WhitePanel bottomRightPanel = new WhitePanel();
		bottomRightPanel.setLayout(new RanchManagerGridBagLayout());
		WhitePanel topRightPanel = new WhitePanel();
		topRightPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());
		m_subjectValue = new SelectAllTextField();
		m_subjectValue.addKeyListener(this);
		JLabel subjectLabel = new JLabel(UIConstants.loadString(
			"S_SUBJECT_LABEL"));
		UIHelper.updateFont(subjectLabel, Font.BOLD, true);
		subjectLabel.setForeground(
			RanchManagerApplication.C_REQUIRED_FIELD);
		gc.insets = new Insets(2, 2, 0, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0d;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		topRightPanel.add(subjectLabel, gc);
		gc.gridx = 1;
		gc.weightx = 1.0d;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 2, 0, 3);
		topRightPanel.add(m_subjectValue, gc);
		gc.gridx = 2;
		gc.weightx = 0.0d;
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
		JLabel dateLabel = new JLabel(UIConstants.loadString(
			"S_DATE_LABEL"));
		UIHelper.updateFont(dateLabel, Font.BOLD, true);
		dateLabel.setForeground(
			RanchManagerApplication.C_REQUIRED_FIELD);
		gc = new GridBagConstraints();
		gc.insets = new Insets(5, 2, 5, 2);
		gc.gridx = 0;
		gc.weightx = 0.0d;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 2, 5, 2);
		bottomRightPanel.add(dateLabel, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 18, 5, 2);
		gc.weightx = 1.0d;
		gc.fill = GridBagConstraints.HORIZONTAL;
		bottomRightPanel.add(m_dateValue, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 2, 5, 2);
		bottomRightPanel.add(textScrollPanel, gc);

		RootJournalNode rootNode = new RootJournalNode(
			new JournalEntry[0]);
		m_model = new IconNodeTreeModel(rootNode);
		m_entryTree = new JTree(m_model);
		m_entryTree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_entryTree.addTreeSelectionListener(this);
		JScrollPane entryScrollPanel = new JScrollPane(m_entryTree);
		WhitePanel rightPanel = new WhitePanel();
		rightPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0d;
		gc.weighty = 0.0d;
		rightPanel.add(topRightPanel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		rightPanel.add(bottomRightPanel, gc);

		JSplitPane splitPane = new JSplitPane(
			JSplitPane.HORIZONTAL_SPLIT);
		splitPane.add(entryScrollPanel, JSplitPane.LEFT);
		splitPane.add(rightPanel, JSplitPane.RIGHT);
		add(splitPane, BorderLayout.CENTER);

		// manager the divider location.
		splitPane.setDividerLocation(150);

		// initialize the listeners
		m_listeners = new Vector(5, 3);

		// initialize the journal entry fields
		m_entry = new JournalEntry();
		// Calendar months run from 0, so one is added: a January day gives month 1 in the Date.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		// Same month shift as for the day: GregorianCalendar January is 0 and is stored as 1.
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_entry.setDate(selectedDate);

		// initialize the display fields
		displayEntry(m_entry);

		// get the first line selected.
		m_entryTree.setSelectionRow(0);

		// set the help ids on the items
		CSH.setHelpIDString(this, "common.notes.main");
		CSH.setHelpIDString(m_subjectValue, "common.notes.csh.field.subject");
		CSH.setHelpIDString(m_dateValue, "common.notes.csh.field.noteDate");
		CSH.setHelpIDString(m_textValue, "common.notes.csh.field.noteText");
		CSH.setHelpIDString(m_saveButton, "common.notes.csh.button.updateNote");
		CSH.setHelpIDString(m_deleteButton,
			"common.notes.csh.button.deleteNote");
		CSH.setHelpIDString(m_newButton, "common.notes.csh.button.newNote");
		CSH.setHelpIDString(entryScrollPanel, "common.notes.main");
		CSH.setHelpIDString(rightPanel, "common.notes.csh.panel.notesData");
	}

	/**
	 * Called to cleanup any references the UI might have. We do this to try to
	 * release memory used by the UI.
	 */
	public void cleanUI()
	{
		// Listeners are removed before the fields are cleared so the clearing cannot mark the
		// panel dirty or reach a discarded panel.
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
	 * Used to set the entries in the journal panel.
	 *
	 * @param entries The new array of journal entries.
	 */
	public void setEntries(JournalEntry[] entries)
	{
		// This array is only stored; getEntries reads from the tree model, not from this field.
		m_entries = entries;
		m_saveButton.setEnabled(false);
		m_isDirty = false;

		// initialize our root node.
		RootJournalNode rootNode = new RootJournalNode(entries);
		// A new model replaces the old tree, so the old selected path refers to nodes no longer
		// shown.
		m_model = new IconNodeTreeModel(rootNode);
		m_entryTree.setModel(m_model);
		m_entry = new JournalEntry();
		GregorianCalendar today = new GregorianCalendar();
		Date selectedDate = new Date();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_entry.setDate(selectedDate);
		displayEntry(m_entry);
		return;
	}

	/**
	 * Used to retrieve the entries from the journal panel.
	 *
	 * @return The current entries.
	 */
	public JournalEntry[] getEntries()
	{
		// Entries are rebuilt from the tree, so they include every save and delete made since
		// setEntries.
		RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();
		return rootNode.getJournalEntries();
	}

	/**
	 * The override of the key pressed event in the key listener.
	 *
	 * @param event The event that occured.
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * The override of the key released event in the key listener.
	 *
	 * @param event The event that occured.
	 */
	public void keyReleased(KeyEvent event)
	{
		// check to see if we' should filter out the key
		if (RanchCalculator.filterKey(event))
			return;

		// Any key that passes the filter enables saving, even when it leaves the text unchanged.
		try
		{
			// turn on the save button.
			m_saveButton.setEnabled(true);
			m_isDirty = true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
				exc.getMessage()));
		}
		return;
	}

	/**
	 * The override of the key typed event in the key listener.
	 *
	 * @param event The event that occured.
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * The implementation of the action listener.
	 *
	 * @param event the event that occured.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Fired by the date field; a date action counts as an edit just like a key release.
		try
		{
			// turn on the save button.
			m_saveButton.setEnabled(true);
			m_isDirty = true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
				exc.getMessage()));
		}
		return;
	}

	/**
	 * This is an implementation of the tree selection listenrs value changed
	 * method.
	 *
	 * @param event The event that occurred.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		// Every selection change, including those made by the code itself, replaces m_entry and
		// calls displayEntry; valid unsaved edits of the previous node are saved first.
		try
		{
			// if we had an old selected path make sure we are actually
			// changing something.
			if (m_oldSelectedPath != null)
			{
				// make sure we have a current selection path if not just return.
				if (m_entryTree.getSelectionPath() == null)
					return;

				// check to see if it is the same path then don't do anything.
				if (m_oldSelectedPath.getLastPathComponent() == (m_entryTree.
					getSelectionPath().getLastPathComponent()))
				{
					return;
				}
			}

			// now determine what is displayed in the entry field depending upon
			// what the user selected...
			TreePath selectionPath = m_entryTree.getSelectionPath();
			// keep any unsaved edits before showing the newly selected node.
			if (m_isDirty && (m_oldSelectedPath != null))
			{
				forceSave();
				m_entryTree.setSelectionPath(selectionPath);
			}
			if (selectionPath != null)
			{
				if (selectionPath.getLastPathComponent() instanceof JournalEntryNode)
				{
					JournalEntryNode selectedNode = (JournalEntryNode)
						selectionPath.getLastPathComponent();
					// The editor works on a clone so typing never changes the entry held by the
					// tree until a save puts it back.
					m_entry = (JournalEntry) ((JournalEntry)
						selectedNode.getUserObject()).cloneEntry();
					displayEntry(m_entry);
				}
				else if (selectionPath.getLastPathComponent() instanceof JournalDateNode)
				{
					JournalDateNode selectedNode = (JournalDateNode)
						selectionPath.getLastPathComponent();
					// The date is cloned so editing the date field cannot change the key of the
					// date node.
					Date selectedDate = ((Date) selectedNode.
						getUserObject()).cloneDate();
					m_entry = new JournalEntry();
					m_entry.setDate(selectedDate);
					displayEntry(m_entry);
				}
				else
				{
					m_entry = new JournalEntry();
					Date selectedDate = new Date();
					GregorianCalendar today = new GregorianCalendar();
					selectedDate.setDay(today.
						get(GregorianCalendar.DAY_OF_MONTH));
					selectedDate.setMonth(today.
						get(GregorianCalendar.MONTH) + 1);
					selectedDate.setYear(today.get(GregorianCalendar.YEAR));
					m_entry.setDate(selectedDate);
					displayEntry(m_entry);
				}

				// set the old selected path
				m_oldSelectedPath = m_entryTree.getSelectionPath();
			}
			else
				m_entryTree.setSelectionPath(m_oldSelectedPath);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
				exc.getMessage()));
		}
		return;
	}

	/**
	 * This method implements the interface FocusResetable. It ensures that the
	 * component associated with this interface has its focus in the expected
	 * state.
	 */
	public void reset()
	{
		m_subjectValue.requestFocus();
		return;
	}

	/**
	 * Used to actually display the entry within the journal panel.
	 *
	 * @param entry The journal entry which we are displaying.
	 */
	protected void displayEntry(JournalEntry entry)
	{
		// Showing an entry always ends with a clean state, so displaying it can never itself
		// enable saving.
		m_subjectValue.setText(entry.getSubject());
		m_textValue.setText(entry.getText());
		m_dateValue.setDate(entry.getDate());
		m_saveButton.setEnabled(false);
		m_isDirty = false;
		return;
	}

	/**
	 * Adds a listener for the editor changed events fired from the editor.
	 *
	 * @param listener The listener which is now listening to the editor.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
		return;
	}

	/**
	 * Removes a listener for the editor changed events fired from the editor.
	 *
	 * @param listener The listener which is now listening to the editor.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		return;
	}

	/**
	 * Used to fire the editor changed event to all our listeners.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are called in the order they were added; one that adds or removes listeners
		// while running changes this loop.
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			EditorChangeListener listener = (EditorChangeListener)
				m_listeners.elementAt(idx);
			listener.editorChanged(event);
		}
		return;
	}

	/**
	 * This is called to force the journal entry to be saved without any
	 * messages, if the data was changed and the entry is valid.
	 */
	public void forceSave()
	{
		if (!m_isDirty)
			return;

		// ensure we have a valid subect
		if (m_subjectValue.getText().equals(""))
			return;

		// manager that the data is no longer dirty and the save button is
		// disabled.
		m_isDirty = false;
		m_saveButton.setEnabled(false);

		// fill in all the data fields
		m_entry.setSubject(m_subjectValue.getText());
		m_entry.setText(m_textValue.getText());
		m_entry.setDate(m_dateValue.getDate().cloneDate());

		// ensure we have a valid date.
		if (m_entry.getDate().getYear() <= 0)
			return;

		// ensure we have a valid date.
		if (!RanchCalculator.isDateValid(m_entry.getDate()))
			return;

		// ensure we have a valid subject.
		if ((m_entry.getSubject() == null) ||
			(m_entry.getSubject().trim().equals("")))
		{
			return;
		}

		// now update the tree...
		JournalEntryNode journalEntryNode = null;

		// if we had a selected path verify the user didn't change the
		// data.
		if ((m_oldSelectedPath != null) &&
			(m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
		{
			// always repace the entry with the updated one.
			journalEntryNode = (JournalEntryNode)
				m_oldSelectedPath.getLastPathComponent();
			journalEntryNode.setUserObject(m_entry);
			m_model.removeNodeFromParent(journalEntryNode);
		}

		// now determine where the node should be....
		TreePath selectionPath = m_entryTree.getPathForRow(0);
		RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();

		// create the new node
		if (journalEntryNode == null)
			journalEntryNode = new JournalEntryNode(m_entry);

		// now ensure we have a date node with that date
		JournalDateNode dateNode = rootNode.getNodeForDate(
			m_entry.getDate());
		if (dateNode == null)
		{
			dateNode = new JournalDateNode(m_entry.getDate().cloneDate());
			dateNode.setParent(rootNode);
			m_model.insertNodeInto(dateNode, rootNode,
				rootNode.getLocationFor(dateNode));
		}
		selectionPath = selectionPath.pathByAddingChild(dateNode);
		journalEntryNode.setParent(dateNode);
		m_model.insertNodeInto(journalEntryNode, dateNode,
			dateNode.getLocationFor(journalEntryNode));
		selectionPath = selectionPath.pathByAddingChild(journalEntryNode);
		// Selecting the saved node fires valueChanged, which reloads a clone of the entry into the
		// fields and resets the dirty flag; m_entry is then no longer the object held by the node.
		m_entryTree.setSelectionPath(selectionPath);
		m_entryTree.treeDidChange();
		m_entryTree.invalidate();
		m_entryTree.validate();
		m_entryTree.repaint();

		// fire the editor changed event.
		fireEditorChangedEvent();
		return;
	}

	// This class implements the save action.
	public class SaveAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(SHORT_DESCRIPTION, UIConstants.
				loadString("S_SAVE_NOTE_TIP"));
		}

		/**
		 * The actual implementation of the action.
		 *
		 * @param event The event that fired this action.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// manager that the data is no longer dirty and the save button is
				// disabled.
				m_isDirty = false;
				m_saveButton.setEnabled(false);

				// fill in all the data fields
				m_entry.setSubject(m_subjectValue.getText());
				m_entry.setText(m_textValue.getText());
				m_entry.setDate(m_dateValue.getDate().cloneDate());

				// ensure we have a valid date.
				if (m_entry.getDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(
						RanchManagerApplication.getApplicationFrame(),
						UIConstants.loadString("E_DATE_REQUIRED"));
					return;
				}

				// ensure we have a valid date.
				if (!RanchCalculator.isDateValid(m_entry.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(
						RanchManagerApplication.getApplicationFrame(),
						UIConstants.loadString("E_DATE_INVALID"));
					return;
				}

				// ensure we have a valid subject.
				if ((m_entry.getSubject() == null) ||
					(m_entry.getSubject().trim().equals("")))
				{
					RanchManagerMessageDialog.displayMessage(
						RanchManagerApplication.getApplicationFrame(),
						UIConstants.loadString("E_SUBJECT_REQUIRED"));
					return;
				}

				// now update the tree...
				JournalEntryNode journalEntryNode = null;

				// if we had a selected path verify the user didn't change the
				// data.
				if ((m_oldSelectedPath != null) &&
					(m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
				{
					// always repace the entry with the updated one.
					journalEntryNode = (JournalEntryNode)
						m_oldSelectedPath.getLastPathComponent();
					journalEntryNode.setUserObject(m_entry);
					m_model.removeNodeFromParent(journalEntryNode);
				}

				// now determine where the node should be....
				TreePath selectionPath = m_entryTree.getPathForRow(0);
				RootJournalNode rootNode = (RootJournalNode) m_model.getRoot();

				// create the new node
				if (journalEntryNode == null)
					journalEntryNode = new JournalEntryNode(m_entry);

				// now ensure we have a date node with that date
				JournalDateNode dateNode = rootNode.getNodeForDate(
					m_entry.getDate());
				if (dateNode == null)
				{
					dateNode = new JournalDateNode(
						m_entry.getDate().cloneDate());
					dateNode.setParent(rootNode);
					m_model.insertNodeInto(dateNode, rootNode,
						rootNode.getLocationFor(dateNode));
				}
				selectionPath = selectionPath.pathByAddingChild(dateNode);
				journalEntryNode.setParent(dateNode);
				m_model.insertNodeInto(journalEntryNode, dateNode,
					dateNode.getLocationFor(journalEntryNode));
				selectionPath = selectionPath.pathByAddingChild(
					journalEntryNode);
				m_entryTree.setSelectionPath(selectionPath);
				m_entryTree.treeDidChange();
				m_entryTree.invalidate();
				m_entryTree.validate();
				m_entryTree.repaint();

				// fire the editor changed event.
				fireEditorChangedEvent();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			}
			return;
		}
	}

	// This class implements the delete action.
	public class DeleteAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.
				loadString("S_DELETE_NOTE_TIP"));
		}

		/**
		 * The actual implementation of the action.
		 *
		 * @param event The event that fired this action.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				TreePath selectionPath = null;

				// if we have an old selected path.
				if ((m_oldSelectedPath != null) &&
					(m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
				{
					// remove the selected entry node from the tree.
					JournalEntryNode journalEntryNode = (JournalEntryNode)
						m_oldSelectedPath.getLastPathComponent();
					m_model.removeNodeFromParent(journalEntryNode);

					// set the selection path and collapse the entry.
					selectionPath = m_oldSelectedPath.getParentPath();
					// Cleared first so the setSelectionPath below is treated as a real change and
					// is not skipped by the same-node check in valueChanged.
					m_oldSelectedPath = null;
					m_entryTree.collapsePath(selectionPath);

					// fire the editor changed event.
					fireEditorChangedEvent();
				}

				// otherwise fall back to the old selection path.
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
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			}
			return;
		}
	}

	// This class implements the new action.
	public class NewAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.
				loadString("S_NEW_NOTE_TIP"));
		}

		/**
		 * The actual implementation of the action.
		 *
		 * @param event The event that fired this action.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				TreePath selectionPath = null;

				// if we have an old selected path.
				if ((m_oldSelectedPath != null) &&
					(m_oldSelectedPath.getLastPathComponent() instanceof JournalEntryNode))
				{
					// select the parent date of the entry.
					selectionPath = m_oldSelectedPath.getParentPath();
					m_oldSelectedPath = null;
				}

				// otherwise fall back to the old selection path.
				if (selectionPath == null)
				{
					selectionPath = m_oldSelectedPath;
					m_oldSelectedPath = null;
				}

				// Clearing first forces a selection event even when the target path is already
				// selected; the clear itself gives a null path, which valueChanged turns back into
				// a selection of m_oldSelectedPath, now null.
				m_entryTree.clearSelection();
				m_entryTree.setSelectionPath(selectionPath);
				m_entryTree.treeDidChange();
				m_entryTree.invalidate();
				m_entryTree.validate();
				m_entryTree.repaint();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			}
			return;
		}
	}

	// This is the internal reference to our journal entries.
	private JournalEntry[] m_entries = null;

	// This is the subject value field
	private SelectAllTextField m_subjectValue = null;

	// This is the text value field
	private JTextArea m_textValue = null;

	// this is the gui entry field for the date.
	private DateEntryField m_dateValue = null;

	// This is the list of all the registered listeners to receive events
	// from the edtor component.
	private Vector m_listeners = null;

	// This is the tree which is used to display the nodes
	private JTree m_entryTree = null;

	// The tree model for our entry tree.
	private IconNodeTreeModel m_model = null;

	// the save button variable.
	private RolloverToolBarButton m_saveButton = null;

	// the delete button variable
	private RolloverToolBarButton m_deleteButton = null;

	// this is the new entry button
	private RolloverToolBarButton m_newButton = null;

	// this is the dirty flag for the panel (i.e. data changed if it is true)
	private boolean m_isDirty = false;

	// this is the old selection path.
	private TreePath m_oldSelectedPath = null;

	// this is the journal entry which is currently being edited.
	private JournalEntry m_entry = null;
}
