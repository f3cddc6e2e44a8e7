/*
 * Shows one sheep's lactation records as a tree with a hidden root beside a LactationRecordEditor
 * in a split pane, with a delete button placed in the editor's button bar. setEntity fills the
 * tree and the sorted list m_lactationData from the animal. Selecting a tree row loads that record
 * into the editor and enables delete. Deleting removes the record from m_lactationData, rebuilds
 * the tree from it, writes the tree's records back to the entity and notifies change listeners.
 * setEntity must come before updateEntity, rebuildTree or deletion, since those use m_entity.
 */
package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.SheepAnimalEditor;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Holds the dairy sheep display panel
 * 
 */
public class DairyProductionSummaryPanel
	extends JPanel
	implements TreeSelectionListener, EventEditorListener, FocusResetable
{
	/**
	 * Constructor
	 * 
	 * @param xiParent
	 */
	public DairyProductionSummaryPanel(SheepAnimalEditor xiParent)
	{
		m_parent = xiParent;
		this.setLayout(new RanchManagerGridBagLayout());
		JPanel lButtonPanel = new JPanel();
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		lButtonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints lGC = new GridBagConstraints();
		lGC.gridx = 0;
		lGC.gridy = 0;
		lGC.fill = GridBagConstraints.HORIZONTAL;
		lGC.weightx = 1.0;
		lGC.weighty = 0.0;
		lGC.insets = new RMInsets(2, 2, 0, 3);
		// An empty panel at column 0 with weightx 1 takes the spare width, which pushes the delete
		// button at column 2 to the right edge.
		lButtonPanel.add(new JPanel(), lGC);
		lGC.weightx = 0.0;
		lGC.fill = GridBagConstraints.NONE;
		lGC.gridx = 2;
		lButtonPanel.add(m_deleteButton, lGC);
		m_buttonPanel = lButtonPanel;
		// Starts with an empty root so the tree has a valid model before any entity is set.
		RootLactationNode lRootNode = new RootLactationNode(new LactationRecord[0]);
		m_model = new IconNodeTreeModel(lRootNode);
		m_tree = new JTree(m_model);
		m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_tree.addTreeSelectionListener(this);
		JScrollPane lEntryScrollPanel = new JScrollPane(m_tree);
		LactationRecord lIsolatedRecord = new LactationRecord();
		m_lactationEditor = new LactationRecordEditor(this);
		m_lactationEditor.setRecord(null);
		// The editor is given this panel's button bar and initializes it, so the delete button is
		// shown alongside the editor's own controls.
		m_lactationEditor.setButtonBar(m_buttonPanel);
		m_lactationEditor.initializeButtonBar();
		JSplitPane lSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lEntryScrollPanel, m_lactationEditor);
		lGC.gridx = 1;
		lGC.gridy = 1;
		lGC.weightx = 1.0;
		lGC.weighty = 1.0;
		lGC.fill = GridBagConstraints.BOTH;
		this.add(lSplitPane, lGC);
		m_splitPane = lSplitPane;
	}

	/**
	 * Called prior to removing this panel from service, so that it can clean up
	 * any hierarchies and/or listeners
	 */
	public void cleanUI()
	{
		this.removeAll();
		// Detaching the listener stops the tree from calling valueChanged on a panel that is being
		// taken out of service.
		m_tree.removeTreeSelectionListener(this);
		m_lactationEditor.cleanUI();
	}


	/**
	 * Accepts the entity for display/editing
	 * 
	 * @param xiEntity
	 */
	public void setEntity(SheepAnimal xiEntity)
	{
		m_entity = xiEntity;
		// An animal without dairy records is shown with an empty tree, so the tree, the sorted
		// data and the editor never keep the previous animal's contents.
		LactationRecord[] lRecords = m_entity.hasDairyRecords() ? m_entity.getLactationRecords()
		 : new LactationRecord[0];
		// The tree and m_lactationData are both rebuilt from the same array, so they start with
		// the same records.
		RootLactationNode lRootNode = new RootLactationNode(lRecords);
		m_lactationData.removeAllElements();
		for (int i = 0; i < lRecords.length; ++i)
		{
			m_lactationData.addSortedElement(lRecords[i]);
		}
		m_model = new IconNodeTreeModel(lRootNode);
		m_tree.setModel(m_model);
		m_lactationEditor.setEntity(m_entity);
		// Replacing the model clears the tree selection. Row 0 is then reselected, and the editor
		// record is set explicitly so an animal with no records leaves the editor with null.
		m_tree.setSelectionRow(0);
		if (lRootNode.getChildCount() > 0)
			m_lactationEditor.setRecord((LactationRecord) ((LactationRecordNode) lRootNode.getChildAt(0))
			 .getUserObject());
		else
			m_lactationEditor.setRecord(null);
	}


	/**
	 * Saves the entity
	 */
	public void saveEntity()
	{
		// Does nothing
	}


	/**
	 * Causes the panel to transfer its value to the nested entity
	 */
	public void updateEntity()
	{
		// Reads the records in the tree's current order rather than from m_lactationData.
		IconTreeNode[] lChildren = ((RootLactationNode) m_tree.getModel().getRoot()).getChildren();
		LactationRecord[] lRecords = new LactationRecord[lChildren.length];
		LactationRecord lRecord = null;
		// Records are stored in the reverse of the tree order
		for (int i = lChildren.length - 1; i >= 0; --i)
		{
			lRecord = (LactationRecord) lChildren[i].getUserObject();
			// Example: tree children A, B, C end up as the array C, B, A, because i = 2 maps to
			// slot 0.
			lRecords[lChildren.length - i - 1] = lRecord;
		}
		m_entity.setLactationRecords(lRecords);
	}


	public void rebuildTree(int xiLactationToSelect)
	{
		RootLactationNode lRootNode = new RootLactationNode(m_entity.getLactationRecords());
		m_lactationData.removeAllElements();
		for (int i = 0; i < m_entity.getLactationRecords().length; ++i)
		{
			m_lactationData.addSortedElement(m_entity.getLactationRecords()[i]);
		}
		m_model = new IconNodeTreeModel(lRootNode);
		m_tree.setModel(m_model);
		// A positive number selects the child whose lactation number matches. The loop does not
		// stop at a match, so if several match, the last one wins, and if none match, nothing is
		// selected. Otherwise the first row is selected.
		if (xiLactationToSelect > 0 && lRootNode.getChildCount() > 0)
		{
			LactationRecord lRecord = null;
			for (int i = 0; i < lRootNode.getChildCount(); ++i)
			{
				lRecord = (LactationRecord) ((LactationRecordNode) lRootNode.getChildAt(i)).getUserObject();
				if (lRecord.getLactationNumber() == xiLactationToSelect)
				{
					m_tree.setSelectionRow(i);
					m_lactationEditor.setRecord(lRecord);
				}
			}
		}
		else
		{
			m_tree.setSelectionRow(0);
			if (lRootNode.getChildCount() > 0)
				m_lactationEditor.setRecord((LactationRecord) ((LactationRecordNode) lRootNode.getChildAt(0))
				 .getUserObject());
			else
				m_lactationEditor.setRecord(null);
		}
		// Invalidating and validating both the tree and the panel lays out and repaints the new
		// model.
		m_tree.invalidate();
		m_tree.validate();
		m_tree.repaint();
		this.invalidate();
		this.validate();
		this.repaint();
	}

	@Override
	public void reset()
	{
		// The null check covers a call that comes before the editor exists.
		if (m_lactationEditor != null)
			m_lactationEditor.reset();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	@Override
	public void valueChanged(TreeSelectionEvent xiEvent)
	{
		try
		{
			// With no selection, getSelectionRows may return null or an empty array, and both are
			// handled by the else branch.
			if (m_tree.getSelectionRows() != null && m_tree.getSelectionRows().length != 0)
			{
				// Only the first selected row is used, and it is taken as the child index under
				// the root.
				int lIndex = m_tree.getSelectionRows()[0];
				LactationRecordNode lNode = ((LactationRecordNode) ((RootLactationNode) m_tree
				 .getModel().getRoot()).getChildAt(lIndex));
				m_selectedRecord = (LactationRecord) lNode.getUserObject();
				// A clone of the record is kept before the editor is given the live record.
				m_oldRecord = m_selectedRecord.cloneLactationRecord();
				m_lactationEditor.setRecord(m_selectedRecord);
				m_deleteButton.setEnabled(true);
			}
			else
			{
				m_deleteButton.setEnabled(false);
				m_selectedRecord = null;
				m_oldRecord = null;
				// With no selection, the editor gets a fresh blank record instead of null, and its
				// button bar is initialized again.
				LactationRecord lNewRecord = new LactationRecord();
				m_lactationEditor.setRecord(lNewRecord);
				m_lactationEditor.initializeButtonBar();
			}
		}
		catch (Throwable lExc)
		{
			// Any failure is logged and shown in the error dialog so it does not propagate out of
			// the Swing listener.
			RanchManagerErrorDialog.displayError(LogService.error(this, lExc, lExc.getMessage()));
		}
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.sheep.event.EventEditorListener#editorChanged(com.renriRo.ranchManager.ui.sheep.event.EventEditorEvent)
	 */
	@Override
	public void editorChanged(EventEditorEvent xiEvent)
	{
	}

	public void addEditorChangeListener(EditorChangeListener xiListener)
	{
		m_listeners.add(xiListener);
	}

	public void removeEditorChangeListener(EditorChangeListener xiListener)
	{
		m_listeners.remove(xiListener);
	}

	protected void resetTreeModel()
	{
		// Copies m_lactationData in its sorted order, so the rebuilt tree follows that order.
		LactationRecord[] lRecords = new LactationRecord[m_lactationData.size()];
		for (int i = 0; i < m_lactationData.size(); ++i)
		{
			lRecords[i] = (LactationRecord) m_lactationData.elementAt(i);
		}
		RootLactationNode lRoot = new RootLactationNode(lRecords);
		m_model = new IconNodeTreeModel(lRoot);
		// setModel clears the selection, which runs valueChanged and nulls both fields. They are
		// saved here and restored after the call.
		LactationRecord lSelectedRecord = m_selectedRecord;
		LactationRecord lOldRecord = m_oldRecord;
		m_tree.setModel(m_model);
		m_selectedRecord = lSelectedRecord;
		m_oldRecord = lOldRecord;
		LactationRecord lCurrentRecord = null;
		boolean lFoundSelection = false;
		for (int i = 0; m_selectedRecord != null && i < m_tree.getRowCount(); ++i)
		{
			lCurrentRecord = (LactationRecord) ((LactationRecordNode) m_tree.getPathForRow(i)
			 .getLastPathComponent()).getUserObject();
			// Records are matched by their toString text, not by identity, so a record equal in
			// text to the selected one is reselected. Reselecting runs valueChanged again, which
			// reloads the editor with that record.
			if (lCurrentRecord.toString().equals(m_selectedRecord.toString()))
			{
				m_tree.setSelectionRow(i);
				lFoundSelection = true;
				break;
			}
		}
		// If the previously selected record is gone, as after a delete, the selection fields are
		// cleared.
		if (!lFoundSelection)
		{
			m_selectedRecord = null;
			m_oldRecord = null;
		}
	}

	protected void fireEditorChangedRecord()
	{
		// A single event is shared by all listeners, and they are called in the order they were
		// added.
		EditorChangeEvent lEvent = new EditorChangeEvent(this);
		for (int i = 0; i < m_listeners.size(); ++i)
		{
			((EditorChangeListener) m_listeners.elementAt(i)).editorChanged(lEvent);
		}
	}


	public class DeleteAction
		extends AbstractAction
	{
		public DeleteAction()
		{
			// The button shows only an icon, with a tooltip taken from the string resources.
			super("", UIMainConstants.loadImage("I_DELETE")); //$NON-NLS-1$ //$NON-NLS-2$
			putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP")); //$NON-NLS-1$
		}


		/**
		 * @param e
		 *            the event
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			deleteSelectedLactationRecord();
		}
	}
	
	

	public void deleteSelectedLactationRecord()
	{
		try
		{
			// The first selected row is used as the index into m_lactationData, or -1 when nothing
			// is selected. Whatever the removal throws is caught below and shown in the error
			// dialog.
			int lIndex = m_tree.getSelectionRows() == null ? -1 : m_tree.getSelectionRows()[0];
			m_lactationData.removeElementAt(lIndex);
			// The editor is given a blank record before the tree is rebuilt, so it no longer shows
			// the deleted record.
			LactationRecord lNewRecord = new LactationRecord();
			m_lactationEditor.setEntity(m_entity);
			m_lactationEditor.setRecord(lNewRecord);
			resetTreeModel();
			// updateEntity reads the rebuilt tree, so it must run after resetTreeModel for the
			// entity to lose the deleted record.
			updateEntity();
			m_deleteButton.setEnabled(false);
			this.invalidate();
			this.validate();
			this.repaint();
			// Listeners are notified last, after the entity has been updated.
			fireEditorChangedRecord();
		}
		catch (Throwable lExc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, lExc, lExc.getMessage()));
		}
	}
	

	/**
	 * Registered EditorChangeListeners, with initial capacity 3 growing by 2.
	 */
	private Vector m_listeners = new Vector(3, 2);
	/** Reference to the parent that we are being displayed within */
	private SheepAnimalEditor m_parent = null;
	/** Reference to the entity */
	protected SheepAnimal m_entity = null;
	/** Delete option */
	private RolloverToolBarButton m_deleteButton = null;
	/** Tree displaying the data */
	private JTree m_tree = null;
	/** Model for the above tree */
	private IconNodeTreeModel m_model = null;
	/** Button bar */
	private JPanel m_buttonPanel = null;
	/** Live record editor */
	private LactationRecordEditor m_lactationEditor = null;
	/** Split pane */
	private JSplitPane m_splitPane = null;
	/** Flag indicating that the split pane should be adjusted */
	private boolean m_adjustSplitPane = true;

	/**
	 * Record shown in the editor for the selected row, or null when no row is selected.
	 */
	private LactationRecord m_selectedRecord = null;
	/**
	 * Clone of the selected record taken at the time it was selected.
	 */
	private LactationRecord m_oldRecord = null;
	/**
	 * The current records kept in sorted order. resetTreeModel rebuilds the tree from this list,
	 * and deletion removes from it by row index.
	 */
	private SortedVector m_lactationData = new SortedVector(1);
}
