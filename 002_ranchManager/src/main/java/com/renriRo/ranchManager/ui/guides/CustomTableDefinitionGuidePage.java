/*
 * Lets the user build a table definition inside a guide by moving columns between an available
 * list and a selected list, reordering the selected columns and renaming one at a time. Two
 * SortedVectors hold the data: the constructor and initializeLayout split the columns so that each
 * ID in the starting definition sits in the selected vector. Every move action edits those vectors
 * and then replaces the JList and scroll pane that show them. valueChanged is where the move
 * buttons and the name field are switched on or off from the current selections, and it also keeps
 * required columns from leaving the selected list. A reset action rebuilds both vectors from a
 * snapshot and a second definition, and getTableDefinition writes the selected order back into the
 * first definition.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This GuidePage is used to create a custom table definition based upon a set
 * of available columns and an initial table definition.
 */
public class CustomTableDefinitionGuidePage extends GuidePage 
implements ListSelectionListener, KeyListener
{

	/**
	 * Keeps the given definitions, the required IDs and the available vector itself rather than a
	 * copy. It snapshots the available columns into m_resetAvailableColumns before
	 * initializeLayout removes entries, since a snapshot taken afterward would lack the columns
	 * already in use. The snapshot is a new vector holding the same element references.
	 */
	public CustomTableDefinitionGuidePage(GuideBook guideBook, 
			TableDefinition tableDef, 
			TableDefinition resetTableDef,
			SortedVector availableColumns, 
			int[] requiredColumns)
	{
		super(guideBook, 
				UIMainConstants.loadString("S_CUSTOM_TABLE_DEF_GUIDE_PAGE_TITLE"), 
				UIMainConstants.loadString("S_CUSTOM_TABLE_DEF_GUIDE_PAGE_DESCRIPTION"));

		m_tableDef = tableDef;
		m_resetTableDef = resetTableDef;
		m_requiredColumns = requiredColumns;
		m_availableColumns = availableColumns;
		m_resetAvailableColumns = new SortedVector();

		for (int idx = 0; idx < availableColumns.size(); idx++)
		{
			m_resetAvailableColumns.add(availableColumns.get(idx));
		}

		// Must run after the fields are set, because layout reads m_tableDef and removes its IDs
		// from m_availableColumns.
		initializeLayout();
	}

	/**
	 * Builds the grid with labels in row 0, the available list in column 0 and the selected list
	 * in column 2 spanning rows 1 to 4, right and left buttons in column 1 and up and down buttons
	 * in column 3 at rows 2 and 3, and the name editor across row 5.
	 */
	protected void initializeLayout()
	{
		m_contentPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		//
		// Populate the selected and available lists. 
		//
		for (int idx = 0; idx < m_tableDef.getColumnInfo().length; idx++)
		{
			TableColumnInfo selectedColumn = m_tableDef.getColumnInfo()[idx];
			m_selectedColumns.add(selectedColumn);

			// Only the first available entry with a matching column ID is removed. For example,
			// available IDs 1, 2, 3 with a starting definition of 2 leave 1 and 3 available and 2
			// selected. An ID absent from the available vector is still shown as selected.
			for (int idx1 = 0; idx1 < m_availableColumns.size(); idx1++)
			{
				if(((TableColumnInfo)m_availableColumns.get(idx1)).getColumnID() == selectedColumn.getColumnID())
				{
					m_availableColumns.remove(idx1);
					break;
				}
			}
		}

		// The JLists are built over the vectors themselves, and the move actions later edit the
		// vectors and build new JLists rather than notifying these ones.
		m_availableList = new JList(m_availableColumns);
		m_selectedList = new JList(m_selectedColumns);

		//
		// Add the lists and move/swap button to the content panel.
		//
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		// A height of four rows lets each list reach past the two button rows at 2 and 3, so the
		// buttons sit beside the lists vertically.
		gc.gridheight = 4;
		gc.insets = new Insets(5, 5, 5, 5);
		m_availableScrollPane = new JScrollPane(m_availableList);
		m_contentPanel.add(m_availableScrollPane, gc); 

		gc.gridx = 2;
		m_selectedScrollPane = new JScrollPane(m_selectedList);
		m_contentPanel.add(m_selectedScrollPane, gc); 

		gc.gridx = 1;
		gc.gridy = 2;
		// Zero weights keep the buttons at their natural size and leave all growth to the lists.
		gc.weightx = 0;
		gc.weighty = 0;
		gc.gridheight = 1;
		m_rightButton = new RolloverToolBarButton(new RightAction());
		m_contentPanel.add(m_rightButton, gc);
		// All four buttons start disabled until valueChanged sees a selection.
		m_rightButton.setEnabled(false);

		gc.gridy = 3;
		m_leftButton = new RolloverToolBarButton(new LeftAction());
		m_contentPanel.add(m_leftButton, gc);
		m_leftButton.setEnabled(false);

		gc.gridx = 3;
		gc.gridy = 2;
		m_upButton = new RolloverToolBarButton(new UpAction());
		m_contentPanel.add(m_upButton, gc);
		m_upButton.setEnabled(false);

		gc.gridy = 3;
		m_downButton = new RolloverToolBarButton(new DownAction());
		m_contentPanel.add(m_downButton, gc);
		m_downButton.setEnabled(false);

		//
		// Add labels for the lists.
		//
		JLabel availableFieldsLabel = new JLabel(UIMainConstants.loadString("S_AVAILABLE_FIELDS_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(availableFieldsLabel, Font.BOLD, true);
		JLabel selectedFieldsLabel = new JLabel(UIMainConstants.loadString("S_SELECTED_FIELDS_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(selectedFieldsLabel, Font.BOLD, true);

		// The labels reuse gc with the height of 1 and the zero weights left over from the
		// buttons.
		gc.gridx = 0;
		gc.gridy = 0;
		m_contentPanel.add(availableFieldsLabel, gc);
		gc.gridx = 2;
		m_contentPanel.add(selectedFieldsLabel, gc);

		//
		// Add the components used to customize the column data.
		//
		JPanel columnCustomizationPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints panelGc = new GridBagConstraints();

		panelGc.gridx = 0;
		panelGc.gridy = 0;
		panelGc.fill = GridBagConstraints.HORIZONTAL;
		panelGc.weightx = 0;
		panelGc.weighty = 0;
		panelGc.insets = new Insets(0, 0, 0, 5);

        JLabel columnNameLabel = new JLabel(UIMainConstants.loadString("S_COLUMN_NAME_LABEL"), SwingConstants.LEFT);
        columnCustomizationPanel.add(columnNameLabel, panelGc);
        panelGc.gridx = 1;
        panelGc.weightx = 1;
        panelGc.insets = new Insets(0, 5, 0, 5);
        m_columnNameValue = new SelectAllTextField();
        columnCustomizationPanel.add(m_columnNameValue, panelGc);
        // valueChanged enables this field only while exactly one selected row exists, and
        // keyReleased depends on that when it indexes the selected vector.
        m_columnNameValue.setEnabled(false);
        m_columnNameValue.addKeyListener(this);

		gc.gridx = 0;
		gc.gridy = 5;
		gc.weightx = 1;
		gc.weighty = 0;
		// A width of four cells stretches the name panel under both lists and both button columns.
		gc.gridwidth = 4;
		panelGc.insets = new Insets(5, 0, 5, 0);
		m_contentPanel.add(columnCustomizationPanel, gc);

		//
		// Listen for selection changes to update the button states.
		//
		m_availableList.addListSelectionListener(this);
		m_selectedList.addListSelectionListener(this);

		//
		// Add a reset to initialize button for the Guide Page.
		//
		JButton resetButton = new JButton(new ResetAction());
		// Index 0 places the reset button before the guide book's other buttons.
		m_guideBook.getButtonPanel().add(resetButton, 0);
	}

	@Override
	public boolean isComplete(MessageHolder messageHolder)
	{
		// The page always reports complete and visited, so any column choice is accepted, even an
		// empty selected list.
		return (true);
	}

	@Override
	public void pageSelected()
	{

	}

	@Override
	public boolean pageMustBeVisited()
	{
		return (true);
	}

	@Override
	public boolean wasPageVisited()
	{
		return (true);
	}

	/**
	 * Get the table definition based upon the state of the components
	 * in the guide.
	 * 
	 * @return TableDefinition - the new table definition.
	 */
	public TableDefinition getTableDefinition()
	{
		// The array follows the selected vector's order, which the up and down actions control.
		// Sizes are zeroed on the column objects held in the selected vector, so the list entries
		// change as well.
		TableColumnInfo[] tableColumns = new TableColumnInfo[m_selectedColumns.size()];

		for (int idx = 0; idx < m_selectedColumns.size(); idx++)
		{
			tableColumns[idx] = (TableColumnInfo)m_selectedColumns.get(idx);
			tableColumns[idx].setMinimumSize(0);
			tableColumns[idx].setColumnSize(0);

			//
			// If the current column information matches a required table 
			// column ID, assume that this column will be the sort column.
			//
			if((m_requiredColumns.length > 0) && (tableColumns[idx].getColumnID() == m_requiredColumns[0]))
			{
				// The last position whose ID equals the first required ID becomes the sort column.
				// For example, selected IDs 7, 3, 9 with required IDs 3 and 9 set the sort column
				// to 1. If nothing matches, or no IDs are required, the existing sort column is
				// kept.
				m_tableDef.setSortColumn(idx);
			}
		}

		// The same m_tableDef object is changed and returned, marked uninitialized and given the
		// new columns, so repeated calls edit one definition.
		m_tableDef.setInitialized(false);
		m_tableDef.setColumnInfo(tableColumns);

		return (m_tableDef);
	}

	/**
	 * Invoked when the selected lists values change.  The button
	 * states must be updated based upon the current selections of
	 * the lists.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Only the available list's selection drives the right button, and one or more rows can be
		// moved together.
		if(event.getSource() == m_availableList)
		{
			if(m_availableList.getSelectedIndices().length > 0)
			{
				m_rightButton.setEnabled(true);
			}
			else
			{
				m_rightButton.setEnabled(false);
			}
		}

		if(event.getSource() == m_selectedList)
		{
			// One selected row allows reordering and renaming and fills the name field with that
			// column's name. Several rows allow only moving left, and no selection disables
			// everything.
			if(m_selectedList.getSelectedIndices().length == 1)
			{
				m_upButton.setEnabled(true);
				m_downButton.setEnabled(true);
				m_leftButton.setEnabled(true);
				m_columnNameValue.setEnabled(true);

				m_columnNameValue.setText(((TableColumnInfo)m_selectedColumns.get(m_selectedList.getSelectedIndex())).getColumnName());	
			}
			else if(m_selectedList.getSelectedIndices().length > 1)
			{
				m_upButton.setEnabled(false);
				m_downButton.setEnabled(false);
				m_leftButton.setEnabled(true);
				m_columnNameValue.setText("");
				m_columnNameValue.setEnabled(false);
			}
			else
			{
				m_upButton.setEnabled(false);
				m_downButton.setEnabled(false);
				m_leftButton.setEnabled(false);
				m_columnNameValue.setText("");
				m_columnNameValue.setEnabled(false);
			}

			//
			// Disable move up when the first selected item is selected.
			// Disable move down when the last selected item is selected.
			//
			if(m_selectedList.getSelectedIndex() == 0)
			{
				m_upButton.setEnabled(false);
			}
			// getSelectedIndex gives the lowest selected index, or -1 with no selection. In a
			// one-row list, index 0 is also the last, so both up and down end up disabled. With no
			// selection, -1 never equals 0, and down is already disabled by the branch above.
			if(m_selectedList.getSelectedIndex() == (m_selectedColumns.size() - 1))
			{
				m_downButton.setEnabled(false);
			}

			//
			// Determine if any selected column is one of the required
			// columns.  If one is found then it cannot be moved back to
			// the available list.
			//
			int[] selected = m_selectedList.getSelectedIndices();

			// One required column anywhere in the selection disables left for the whole selection.
			// The early return ends the handler, which works only because this check is the last
			// step, so any step added below it would be skipped for such selections.
			for (int idx = 0; idx < selected.length; idx++)
			{
				TableColumnInfo selectedValue = (TableColumnInfo)m_selectedColumns.get(selected[idx]);

				for (int idx1 = 0; idx1 < m_requiredColumns.length; idx1++)
				{
					if(selectedValue.getColumnID() == m_requiredColumns[idx1])
					{
						m_leftButton.setEnabled(false);
						return;
					}
				}
			}
		}
	}

	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Update the selected field name when the text is changed.
	 */
	public void keyReleased(KeyEvent event)
	{
        // The selected index is the row whose name valueChanged put in the field. The name is
        // written on every key release, so the column object changes as the user types, not when
        // the field loses focus.
        TableColumnInfo selectedField = (TableColumnInfo)m_selectedColumns.get(m_selectedList.getSelectedIndex());
        selectedField.setColumnName(m_columnNameValue.getText());
        // Revalidating and repainting the page redraws the list so the new name shows in its row.
        invalidate();
        validate();
        repaint();
	}

	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Action used to restore the available and selected columns to
	 * their initial state.
	 */
	public class ResetAction extends AbstractAction
	{
		public ResetAction()
		{
			super(UIMainConstants.loadString("S_RESET_LABEL"));
		}

		public void actionPerformed(ActionEvent event)
		{
			//
			// Remove all of the available columns from the available
			// columns object and added the reseted available columns
			// object.
			//
			m_availableColumns = new SortedVector();

			// Starts from a fresh vector filled from the constructor's snapshot, which undoes
			// every move made since the page opened. From here on, the vector passed to the
			// constructor is no longer edited by this page.
			for (int idx = 0; idx < m_resetAvailableColumns.size(); idx++)
			{
				m_availableColumns.add(m_resetAvailableColumns.get(idx));
			}

			//
			// Remove all of the selected columns from the selected    
	    	// columns object and added the reseted selected columns
	    	// object.
	    	//
          	m_selectedColumns = new SortedVector();

          	// This is the same split as initializeLayout but driven by m_resetTableDef, so reset
          	// can produce a different starting selection than the one the page opened with.
          	for (int idx = 0; idx < m_resetTableDef.getColumnInfo().length; idx++)
          	{
          		TableColumnInfo selectedColumn = m_resetTableDef.getColumnInfo()[idx];
          		m_selectedColumns.add(selectedColumn);

          		for (int idx1 = 0; idx1 < m_availableColumns.size(); idx1++)
          		{
          			if(((TableColumnInfo)m_availableColumns.get(idx1)).getColumnID() == selectedColumn.getColumnID())
          			{
          				m_availableColumns.remove(idx1);
          				break;
          			}
          		}
          	}

          	//
          	// Update the available and selected objects.
          	//
          	// The old lists' selections are cleared first, so the buttons and the name field
          	// fall back to their disabled state through valueChanged.
          	m_selectedList.clearSelection();
            m_availableList.clearSelection();
          	m_availableList = new JList(m_availableColumns);
          	m_selectedList = new JList(m_selectedColumns);

            m_selectedList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
            m_contentPanel.remove(m_selectedScrollPane);

            m_availableList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
            m_contentPanel.remove(m_availableScrollPane);

            // The scroll panes are re-added in the same cells and with the same constraints as
            // initializeLayout: selected in column 2, available in column 0, rows 1 to 4.
            GridBagConstraints gc = new GridBagConstraints();

            gc.gridx = 2;
            gc.gridy = 1;
            gc.weightx = 1;
            gc.weighty = 1;
            gc.fill = GridBagConstraints.BOTH;
            gc.gridheight = 4;
            gc.insets = new Insets(5, 5, 5, 5);

            m_selectedList = new JList(m_selectedColumns);
            m_selectedScrollPane = new JScrollPane(m_selectedList);
            m_contentPanel.add(m_selectedScrollPane, gc); 
            // The listener is attached only after the new list exists, so later selections update
            // the buttons again.
            m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

            gc.gridx = 0;

            m_availableList = new JList(m_availableColumns);
            m_availableScrollPane = new JScrollPane(m_availableList);
            m_contentPanel.add(m_availableScrollPane, gc); 
            m_availableList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

            CustomTableDefinitionGuidePage.this.invalidate();
            CustomTableDefinitionGuidePage.this.validate();
            CustomTableDefinitionGuidePage.this.repaint();
		}
	}

	/**
	 * Move the selected available field to the selected field list.
	 */
	public class RightAction extends AbstractAction
	{
		public RightAction()
		{
			super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			// Indices are read before any change. The first loop fetches values by these indices
			// and the second removes by value, so removals cannot shift an index that is still to
			// be read.
			int[] selected = m_availableList.getSelectedIndices();
			Vector elementsToRemove = null;

			if (selected.length > 0)
			{
				elementsToRemove = new Vector(selected.length);

				//
				// Traverse the selected rows in decreasing order and
				// add each one to the selected columns.
				//
				for (int idx = selected.length - 1; idx >= 0; idx--)
				{
					Object selectedValue = m_availableColumns.get(selected[idx]);

					elementsToRemove.add(selectedValue);
					// Where the column lands in the selected vector is left to addSortedElement.
					m_selectedColumns.addSortedElement(selectedValue);
				}

				for (int idx = 0; idx < elementsToRemove.size(); idx++)
				{
					// Removal by value drops the first equal element from the available vector.
					m_availableColumns.remove(elementsToRemove.get(idx));
				}

				// Selections are cleared while the old lists still have this page as listener, so
				// valueChanged disables the buttons and empties the name field before the lists
				// are replaced.
				m_selectedList.clearSelection();
				m_availableList.clearSelection();

				// Each list is replaced rather than updated. The old listener and scroll pane are
				// removed so the stale list stops reporting events, and a new JList over the same
				// vector goes into the old cell.
				m_selectedList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_contentPanel.remove(m_selectedScrollPane);

				m_availableList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_contentPanel.remove(m_availableScrollPane);

				GridBagConstraints gc = new GridBagConstraints();

				gc.gridx = 2;
				gc.gridy = 1;
				gc.weightx = 1;
				gc.weighty = 1;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridheight = 4;
				gc.insets = new Insets(5, 5, 5, 5);

				m_selectedList = new JList(m_selectedColumns);
				m_selectedScrollPane = new JScrollPane(m_selectedList);
				m_contentPanel.add(m_selectedScrollPane, gc); 
				m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

				gc.gridx = 0;

				m_availableList = new JList(m_availableColumns);
				m_availableScrollPane = new JScrollPane(m_availableList);
				m_contentPanel.add(m_availableScrollPane, gc); 
				m_availableList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

				// Revalidation is needed for the layout to place the new scroll panes.
				CustomTableDefinitionGuidePage.this.invalidate();
				CustomTableDefinitionGuidePage.this.validate();
				CustomTableDefinitionGuidePage.this.repaint();
			}
		}
	}

	/**
	 * Move the selected field to the available field list.
	 */
	public class LeftAction extends AbstractAction
	{
		public LeftAction()
		{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			// This mirrors RightAction in the other direction. The left button is enabled only
			// when no selected row holds a required ID, so required columns stay in the selected
			// list.
			int[] selected = m_selectedList.getSelectedIndices();
			Vector elementsToRemove = null;

			if (selected.length > 0)
			{
				elementsToRemove = new Vector(selected.length);

				//
				// Traverse the selected rows in decreasing order and
				// add each one to the available columns.
				//
				for (int idx = selected.length - 1; idx >= 0; idx--)
				{
					Object selectedValue = m_selectedColumns.get(selected[idx]);

					elementsToRemove.add(selectedValue);
					m_availableColumns.addSortedElement(selectedValue);
				}

				for (int idx = 0; idx < elementsToRemove.size(); idx++)
				{
					m_selectedColumns.remove(elementsToRemove.get(idx));
				}

				m_selectedList.clearSelection();
				m_availableList.clearSelection();

				m_selectedList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_contentPanel.remove(m_selectedScrollPane);

				m_availableList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_contentPanel.remove(m_availableScrollPane);

				GridBagConstraints gc = new GridBagConstraints();

				gc.gridx = 2;
				gc.gridy = 1;
				gc.weightx = 1;
				gc.weighty = 1;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridheight = 4;
				gc.insets = new Insets(5, 5, 5, 5);

				m_selectedList = new JList(m_selectedColumns);
				m_selectedScrollPane = new JScrollPane(m_selectedList);
				m_contentPanel.add(m_selectedScrollPane, gc); 
				m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

				gc.gridx = 0;

				m_availableList = new JList(m_availableColumns);
				m_availableScrollPane = new JScrollPane(m_availableList);
				m_contentPanel.add(m_availableScrollPane, gc); 
				m_availableList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

				CustomTableDefinitionGuidePage.this.invalidate();
				CustomTableDefinitionGuidePage.this.validate();
				CustomTableDefinitionGuidePage.this.repaint();
			}
		}
	}

	/**
	 * Move the selected field up/back one row in the selected column
	 * list.
	 */
	public class UpAction extends AbstractAction
	{
		public UpAction()
		{
			super("", UIMainConstants.loadImage("I_UP_GREEN_ARROW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			// The up button is enabled only for a single selection that is not the first row, and
			// the check below also covers a click made with no selection.
			int selected = m_selectedList.getSelectedIndex();

			if (selected > 0)
			{
				Object selectedValue = m_selectedColumns.get(selected);
				m_selectedColumns.remove(selected);
				// For example, selecting row 2 in A, B, C removes C and reinserts it at 1, giving
				// A, C, B with row 1 selected afterward.
				m_selectedColumns.insertElementAt(selectedValue, --selected);

				// Only the selected list is rebuilt, since the available vector is unchanged.
				m_selectedList.clearSelection();
				m_selectedList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_contentPanel.remove(m_selectedScrollPane);

				GridBagConstraints gc = new GridBagConstraints();

				gc.gridx = 2;
				gc.gridy = 1;
				gc.weightx = 1;
				gc.weighty = 1;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridheight = 4;
				gc.insets = new Insets(5, 5, 5, 5);

				m_selectedList = new JList(m_selectedColumns);
				m_selectedScrollPane = new JScrollPane(m_selectedList);
				m_contentPanel.add(m_selectedScrollPane, gc); 
				m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);
				// Selecting after the listener is attached makes valueChanged refresh the buttons
				// and name field for the moved row, so repeated clicks keep moving it.
				m_selectedList.setSelectedIndex(selected);

				CustomTableDefinitionGuidePage.this.invalidate();
				CustomTableDefinitionGuidePage.this.validate();
				CustomTableDefinitionGuidePage.this.repaint();
			}
		}
	}

	/**
	 * Move the selected field down/forward one row in the selected column
	 * list.
	 */
	public class DownAction extends AbstractAction
	{
		public DownAction()
		{
			super("", UIMainConstants.loadImage("I_DOWN_GREEN_ARROW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			int selected = m_selectedList.getSelectedIndex();

			// valueChanged enables down only for a single row that is not the last, which keeps
			// the insert position inside the vector after the removal.
			if (selected >= 0)
			{
				Object selectedValue = m_selectedColumns.get(selected);
				m_selectedColumns.remove(selected);
				// For example, row 0 in A, B, C is removed and reinserted at 1, giving B, A, C
				// with row 1 selected.
				m_selectedColumns.insertElementAt(selectedValue, ++selected);

				m_selectedList.clearSelection();
				m_selectedList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_contentPanel.remove(m_selectedScrollPane);

				GridBagConstraints gc = new GridBagConstraints();

				gc.gridx = 2;
				gc.gridy = 1;
				gc.weightx = 1;
				gc.weighty = 1;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridheight = 4;
				gc.insets = new Insets(5, 5, 5, 5);

				m_selectedList = new JList(m_selectedColumns);
				m_selectedScrollPane = new JScrollPane(m_selectedList);
				m_contentPanel.add(m_selectedScrollPane, gc); 
				m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);
				m_selectedList.setSelectedIndex(selected);

				CustomTableDefinitionGuidePage.this.invalidate();
				CustomTableDefinitionGuidePage.this.validate();
				CustomTableDefinitionGuidePage.this.repaint();
			}
		}
	}

	/**
	 * The definition edited and returned by getTableDefinition, whose columns seed the selected
	 * list when the page opens.
	 */
	TableDefinition m_tableDef = null;
	/**
	 * Supplies the selected columns each time ResetAction runs.
	 */
	TableDefinition m_resetTableDef = null;
	/**
	 * Column IDs that cannot be moved back to the available list; the first entry also picks the
	 * sort column.
	 */
	int[] m_requiredColumns = null;
	/**
	 * Columns not currently selected; this is the constructor's vector until the first reset
	 * replaces it.
	 */
	SortedVector m_availableColumns = null;
	/**
	 * Initialized here so it exists before initializeLayout fills it, and its order becomes the
	 * column order of the result.
	 */
	SortedVector m_selectedColumns = new SortedVector();
	/**
	 * The full available set as given to the constructor, taken before the selected IDs were
	 * removed.
	 */
	SortedVector m_resetAvailableColumns = null;
	/**
	 * Both JLists are replaced after each move or reset, so other code must read them through
	 * these fields rather than keep its own reference.
	 */
	JList m_availableList = null;
	JList m_selectedList = null;
	SelectAllTextField m_columnNameValue = null;

	RolloverToolBarButton m_leftButton = null;
	RolloverToolBarButton m_rightButton = null;
	RolloverToolBarButton m_upButton = null;
	RolloverToolBarButton m_downButton = null;

	JScrollPane m_availableScrollPane = null;
	JScrollPane m_selectedScrollPane = null;
}
