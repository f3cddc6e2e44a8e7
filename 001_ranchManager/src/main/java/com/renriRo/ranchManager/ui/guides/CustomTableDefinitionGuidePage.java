package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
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
 * This class allows the user to customize the table definition by adding or
 * removing fields from the list of displayed fields and determining the order
 * that the fields should appear in.
 */
public class CustomTableDefinitionGuidePage extends GuidePage
implements ListSelectionListener, KeyListener
{

	/**
	 * This action handles when the user wants to move a field from the available
	 * list to the selected list.
	 */
	public class RightAction extends AbstractAction
	{

		/**
		 * This is the default constructor.
		 */
		public RightAction()
		{
			super("", 
				  UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		/** 
		 * This method is called when the user wants to move a field from the
		 * available list to the selected list.
		 */
		public void actionPerformed(ActionEvent e)
		{
		    int i;

		    // The indices refer to m_availableColumns as it is now, so every value is read before
		    // anything is removed.
		    int selected[] = m_availableList.getSelectedIndices();
		    if (selected.length > 0)
		    {
		        Object selectedValue;
		        Vector removeObjects = new Vector(selected.length);

		        // Values are gathered first and removed by value in a second loop. Removing by
		        // index inside this loop would shift the later entries and pick up the wrong
		        // columns.
		        for (i = selected.length - 1; i >= 0; i--)
		        {
		            selectedValue = m_availableColumns.get(selected[i]);

		            removeObjects.add(selectedValue);
                    // addSortedElement places the moved column by the vector's own ordering. It is
                    // not added at the end of the user's chosen order.
                    m_selectedColumns.addSortedElement(selectedValue);
		        }
		        for (i = 0; i < removeObjects.size(); i++)
		        {
		            // Vector.remove(Object) drops the first element equal to the value, so each
		            // entry in removeObjects removes one column.
		            m_availableColumns.remove(removeObjects.get(i));
		        }

		        // rebuild both lists so that the changed columns are displayed.
                m_selectedList.clearSelection();
                m_availableList.clearSelection();
                // The listener is detached before the old list is dropped, so the discarded list
                // sends no more events to this page.
                m_selectedList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
                m_contentPanel.remove(m_selectedScrollPane);
                m_availableList.removeListSelectionListener(CustomTableDefinitionGuidePage.this);
                m_contentPanel.remove(m_availableScrollPane);

                // These constraints must match those used for the two scroll panes in
                // initializeLayout: selected at gridx 2 and available at gridx 0, both at gridy 1
                // with gridheight 4. Otherwise the rebuilt lists land in other cells.
                GridBagConstraints gc = new GridBagConstraints();
        		gc.gridx = 2;
        		gc.gridy = 1;
        		gc.weightx = 1;
        		gc.weighty = 1;
        		gc.fill = GridBagConstraints.BOTH;
        		gc.gridheight = 4;
        		gc.insets = new RMInsets(5, 5, 5, 5);
        		// A JList built from a Vector shows the vector but is not told when the vector
        		// changes. A new list is built after each edit so the new contents appear.
        		m_selectedList = new JList(m_selectedColumns);
        		m_selectedScrollPane = new JScrollPane(m_selectedList);
        		m_contentPanel.add(m_selectedScrollPane, gc);
                m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

        		gc.gridx = 0;
                m_availableList = new JList(m_availableColumns);
                m_availableScrollPane = new JScrollPane(m_availableList);
                m_contentPanel.add(m_availableScrollPane, gc);
                m_availableList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

    			// The panel's children changed, so layout is redone before repainting.
    			invalidate();
    			validate();
    			repaint();
		    }
		}
	}

	/**
	 * This action handles when the user wants to move a field from the selected
	 * list to the available list.
	 */
	public class LeftAction extends AbstractAction
	{
	    /**
	     * This is the default constructor.
	     */
        public LeftAction()
        {
            super("", 
                  UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
        }

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        /** 
         * This method is called when the user wants to move a field from the
         * selected list to the available list.
         */
        public void actionPerformed(ActionEvent e)
        {
            int i;

            // The mirror of RightAction. Indices refer to m_selectedColumns, and every value is
            // read before any removal.
            int selected[] = m_selectedList.getSelectedIndices();

            if (selected.length > 0)
            {
                Vector removeObjects = new Vector(selected.length);
                Object selectedValue;
                for (i = selected.length - 1; i >= 0; i--)
                {
                    selectedValue = m_selectedColumns.get(selected[i]);
                    removeObjects.add(selectedValue);
                    // Returned columns are sorted into the available list, so their old position
                    // in the table order is lost.
                    m_availableColumns.addSortedElement(selectedValue);
                }
                for (i = 0; i < removeObjects.size(); i++)
                {
                    m_selectedColumns.remove(removeObjects.get(i));
                }
                // rebuild both lists so that the changed columns are displayed.
                m_selectedList.clearSelection();
                m_availableList.clearSelection();
                // The same detach, rebuild and reattach steps as RightAction. The grid cells must
                // stay in step with initializeLayout.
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
                gc.insets = new RMInsets(5, 5, 5, 5);
                m_selectedList = new JList(m_selectedColumns);
                m_selectedScrollPane = new JScrollPane(m_selectedList);
                m_contentPanel.add(m_selectedScrollPane, gc);
                m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

                gc.gridx = 0;
                m_availableList = new JList(m_availableColumns);
                m_availableScrollPane = new JScrollPane(m_availableList);
                m_contentPanel.add(m_availableScrollPane, gc);
                m_availableList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

                invalidate();
                validate();
                repaint();
            }
        }
    }

	/**
	 * This action handles when the user wants to moved the selected field in the
	 * selected list up.
	 */
	public class UpAction extends AbstractAction
	{
	    /**
	     * This is the default constructor.
	     */
		public UpAction()
		{
			super("", 
			      UIMainConstants.loadImage("I_UP_GREEN_ARROW"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		/** 
		 * This method is called when the user wants to moved the selected field 
		 * in the selected list up.
		 */
		public void actionPerformed(ActionEvent e)
		{

        	int selected = m_selectedList.getSelectedIndex();
        	// Index 0 cannot move up, and -1 means nothing is selected, so both do nothing here.
        	if (selected > 0)
        	{
        		Object selectedValue = m_selectedColumns.get(selected);
        		m_selectedColumns.remove(selected);
        		selected--;
        		// After the removal, selected - 1 is the slot just above. For example, moving
        		// index 3 puts the column at index 2, and the old index 2 shifts to 3.
        		m_selectedColumns.insertElementAt(selectedValue, 
        										  selected);

        		// rebuild the selected list so that the new order is displayed.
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
        		gc.insets = new RMInsets(5, 5, 5, 5);
        		m_selectedList = new JList(m_selectedColumns);
        		m_selectedScrollPane = new JScrollPane(m_selectedList);
        		m_contentPanel.add(m_selectedScrollPane, gc);
                m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

                // The selection is restored after the listener is reattached, so valueChanged runs
                // again and updates the arrow buttons and the name field for the moved row.
                m_selectedList.setSelectedIndex(selected);

    			invalidate();
    			validate();
    			repaint();
        	}
		}
	}

	/**
	 * This action handles when the user wants to moved the selected field in the
	 * selected list down.
	 */
	public class DownAction extends AbstractAction
	{
	    /**
	     * This is the default constructor.
	     */
		public DownAction()
		{
			super("", 
				  UIMainConstants.loadImage("I_DOWN_GREEN_ARROW"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		/** 
		 * This method is called when the user wants to moved the selected field 
		 * in the selected list down.
		 */
		public void actionPerformed(ActionEvent e)
		{
        	int selected = m_selectedList.getSelectedIndex();
        	// Moving down needs a following row. The Down button is turned off for the last row in
        	// valueChanged, so this action only runs while one exists.
        	if (selected >= 0)
        	{
        		Object selectedValue = m_selectedColumns.get(selected);
        		m_selectedColumns.remove(selected);
        		selected++;
        		// After the removal, index selected + 1 is one past the old slot. For example,
        		// moving index 2 in a list of 5 removes it, leaving 4, then inserts at 3.
        		m_selectedColumns.insertElementAt(selectedValue,
        										  selected);

        		// rebuild the selected list so that the new order is displayed.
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
        		gc.insets = new RMInsets(5, 5, 5, 5);
        		m_selectedList = new JList(m_selectedColumns);
        		m_selectedScrollPane = new JScrollPane(m_selectedList);
        		m_contentPanel.add(m_selectedScrollPane, gc);
                m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

                // Restoring the selection here refreshes the button states through valueChanged.
                m_selectedList.setSelectedIndex(selected);

    			invalidate();
    			validate();
    			repaint();
        	}
		}
	}

	/**
	 * This action handles when the user wants to reset the table definition to
	 * the reset table definition given on the constructor.
	 */
	public class ResetAction extends AbstractAction
	{
	    /**
	     * This is the default constructor.
	     */
        public ResetAction()
        {
            super(UIMainConstants.loadString("S_RESET_LABEL"));
        }

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        /** 
         * This method is called when the user wants to reset the table definition to 
         * the reset table definition given on the constructor.
         */
        public void actionPerformed(ActionEvent e)
        {
            int i;

            // reset field lists
            m_availableColumns = new SortedVector();
            // New vectors are built from the reset copies instead of reusing them, so later moves
            // cannot change the reset data.
            for (i = 0; i < m_resetAvailableColumns.size(); i++)
            {
                m_availableColumns.add(m_resetAvailableColumns.get(i));
            }

            m_selectedColumns = new SortedVector();
            TableColumnInfo selectedColumn;
            // The reset definition's columns keep their table order here because add is used
            // rather than addSortedElement.
            for (i = 0; i < m_resetTableDef.getColumnInfo().length; i++)
            {
                selectedColumn = m_resetTableDef.getColumnInfo()[i];
                selectedColumn.setColumnName(m_resetColumnNames[i]);
                m_selectedColumns.add(selectedColumn);
                for (int j = 0; j < m_availableColumns.size(); j++)
                {
                    // Columns are matched by column ID, not by object. Only the first match is
                    // removed from the available list.
                    if (((TableColumnInfo) m_availableColumns.get(j)).getColumnID() ==
                        selectedColumn.getColumnID())
                    {
                        m_availableColumns.remove(j);
                        break;
                    }
                }
            }

            // rebuild both lists so that the reset columns are displayed.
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
            gc.insets = new RMInsets(5, 5, 5, 5);
            m_selectedList = new JList(m_selectedColumns);
            m_selectedScrollPane = new JScrollPane(m_selectedList);
            m_contentPanel.add(m_selectedScrollPane, gc);
            m_selectedList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

            gc.gridx = 0;
            m_availableList = new JList(m_availableColumns);
            m_availableScrollPane = new JScrollPane(m_availableList);
            m_contentPanel.add(m_availableScrollPane, gc);
            m_availableList.addListSelectionListener(CustomTableDefinitionGuidePage.this);

            invalidate();
            validate();
            repaint();            
        }
    }

	// This is the table definition to be modified.
	TableDefinition m_tableDef = null;
	
	// This is contains the original table definition.
	TableDefinition m_resetTableDef = null;

	// These are the original column names of the reset table definition.
	String m_resetColumnNames[] = null;
	
	// This is an array of the required columns specified on the constructor.
	int m_requiredColumns[] = null;

	// This is the list of columns that are available to be added.
	SortedVector m_availableColumns = null;

	// This is the list of columns that will be displayed.
	SortedVector m_selectedColumns = new SortedVector();
	
    // This is a copy of the available columns given on the constructor, used on reset.
    SortedVector m_resetAvailableColumns = null;

    // These are the fields that appear in the UI.
	JList m_availableList = null;
	JList m_selectedList = null;
	SelectAllTextField m_columnNameValue = null;

	RolloverToolBarButton m_leftButton = null;
	RolloverToolBarButton m_rightButton = null;
	RolloverToolBarButton m_upButton = null;
	RolloverToolBarButton m_downButton = null;	
	JScrollPane m_availableScrollPane = null;
	JScrollPane m_selectedScrollPane = null;

	/**
	 * This is the constructor that creates a new page for the specified guide
	 * book.
     * 
	 * @param parent
     *              The guide book that will own this page.
	 * @param tableDef
     *              This is the table definition to be modified.
	 * @param resetTableDef
     *              This is the table definition to be used if the page is reset.
	 * @param availableColumns
     *              This is the list of available columns to be added to the table.
	 * @param requiredColumns
     *              This is the list of required columns for the table.
	 */
	public CustomTableDefinitionGuidePage(GuideBook parent,
									       TableDefinition tableDef,
									       TableDefinition resetTableDef,
									       SortedVector availableColumns,
									       int requiredColumns[])
    {
        super(parent,
              UIMainConstants.loadString("S_CUSTOM_TABLE_DEF_GUIDE_PAGE_TITLE"),
              UIMainConstants.loadString("S_CUSTOM_TABLE_DEF_GUIDE_PAGE_DESCRIPTION"));

        m_tableDef = tableDef;
        m_resetTableDef = resetTableDef;
        m_requiredColumns = requiredColumns;

        // The original names are kept because renaming changes the shared column objects.
        m_resetColumnNames = new String[resetTableDef.getColumnInfo().length];
        for (int i = 0; i < m_resetColumnNames.length; i++)
        {
            m_resetColumnNames[i] = resetTableDef.getColumnInfo()[i].getColumnName();
        }

        // This is the caller's vector itself. initializeLayout removes the columns already in the
        // table from it.
        m_availableColumns = availableColumns;
        
        // initialize the reset list of columns.
        m_resetAvailableColumns = new SortedVector();
        // The copy is taken before initializeLayout removes the selected columns, so the reset
        // list still holds every available column.
        for (int i = 0; i < availableColumns.size(); i++)
        {
            m_resetAvailableColumns.add(availableColumns.get(i));
        }
        
        initializeLayout();
    }

	/**
	 * This method is used to initialize the layout of the page.
	 */
	protected void initializeLayout()
	{
	    int i;

	    m_contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

        TableColumnInfo selectedColumn;
		// The columns already in the table are shown in table order. Any column with the same ID
		// is taken out of the available list so it is not offered twice.
		for (i = 0; i < m_tableDef.getColumnInfo().length; i++)
		{
		    selectedColumn = m_tableDef.getColumnInfo()[i];
		    m_selectedColumns.add(selectedColumn);
            for (int j = 0; j < m_availableColumns.size(); j++)
            {
                if (((TableColumnInfo) m_availableColumns.get(j)).getColumnID() ==
                    selectedColumn.getColumnID())
                {
                    m_availableColumns.remove(j);
                    break;
                }
            }
		}
		
        m_availableList = new JList(m_availableColumns);
        m_selectedList = new JList(m_selectedColumns);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 4;
		gc.insets = new RMInsets(5, 5, 5, 5);
		// The list cells are at gridx 0 (available) and gridx 2 (selected), spanning rows 1 to 4.
		// The actions rebuild the lists into these same cells.
		m_availableScrollPane = new JScrollPane(m_availableList);
		m_contentPanel.add(m_availableScrollPane, gc);
		
		gc.gridx = 2;
		m_selectedScrollPane = new JScrollPane(m_selectedList);
		m_contentPanel.add(m_selectedScrollPane, gc);
		
        // Column 1, between the two lists, holds the move arrows. Column 3 holds the order arrows.
        gc.gridx = 1;
        gc.gridy = 2;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridheight = 1;
		m_rightButton = new RolloverToolBarButton(new RightAction());
		m_contentPanel.add(m_rightButton, gc);
		// Every arrow starts turned off. valueChanged turns them on once something is selected.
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

		JLabel availableFieldsLabel = new JLabel(UIMainConstants.loadString("S_AVAILABLE_FIELDS_LABEL"),
                                                 SwingConstants.LEFT);
		UIHelper.updateFont(availableFieldsLabel, Font.BOLD, true);

		JLabel selectedFieldsLabel = new JLabel(UIMainConstants.loadString("S_SELECTED_FIELDS_LABEL"),
                                                SwingConstants.LEFT);
		UIHelper.updateFont(selectedFieldsLabel, Font.BOLD, true);

		gc.gridx = 0;
		gc.gridy = 0;
		m_contentPanel.add(availableFieldsLabel, gc);
		gc.gridx = 2;
		m_contentPanel.add(selectedFieldsLabel, gc);
		
    	JPanel columnCustomizationPanel = new JPanel(new RanchManagerGridBagLayout());
    	GridBagConstraints gc1 = new GridBagConstraints();
    	gc1.gridx = 0;
    	gc1.gridy = 0;
    	gc1.fill = GridBagConstraints.HORIZONTAL;
    	gc1.weightx = 0;
    	gc1.weighty = 0;
    	gc1.insets = new RMInsets(0, 0, 0, 5);
        JLabel columnNameLabel = new JLabel(UIMainConstants.loadString("S_COLUMN_NAME_LABEL"),
        									 SwingConstants.LEFT);
		columnCustomizationPanel.add(columnNameLabel, gc1);
        gc1.gridx = 1;
        gc1.weightx = 1;
        gc1.insets = new RMInsets(0, 5, 0, 5);
        m_columnNameValue = new SelectAllTextField();
        columnCustomizationPanel.add(m_columnNameValue, gc1);
        // The name field starts turned off. It is only turned on while exactly one selected-list
        // row is picked, which keyReleased depends on.
        m_columnNameValue.setEnabled(false);
        m_columnNameValue.addKeyListener(this);
        
        gc.gridx = 0;
        gc.gridy = 5;
        gc.weightx = 1;
        gc.weighty = 0;
        // The name editor spans all four grid columns below the lists.
        gc.gridwidth = 4;
        gc1.insets = new RMInsets(5, 0, 5, 0);
        m_contentPanel.add(columnCustomizationPanel, gc);

        m_availableList.addListSelectionListener(this);
        m_selectedList.addListSelectionListener(this);
        
        // add reset button
        JButton resetButton = new JButton (new ResetAction());
        // The Reset button goes at index 0 of the guide book's button panel, ahead of the buttons
        // already there.
        m_guideBook.getButtonPanel().add(resetButton,
                                              0);
	}

    /**
     * This method should return true if the specified guide page has all of
     * the necessary information.
     * 
     * @param messageHolder
     *              This is an object used to convey error messages for why
     *              the page is not complete.
     *              
     * @return returns true if the page is complete, false otherwise.
     */
	public boolean isComplete(MessageHolder messageHolder)
	{
		return true;
	}

    /**
     * This method is called when the guide page is selected.
     */
    public void pageSelected()
    {
    }

	/**
	 * This method determines if the page must be visited.
	 * 
	 * @return returns true if the page must be visited, false otherwise.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}

	/**
	 * This method determines if the page has been visited.
	 * 
	 * @return returns true if the page was visited, false otherwise.
	 */
	public boolean wasPageVisited()
	{
		return true;
	}
	
	/**
	 * This method is used to return the current table definition.
	 * 
	 * @return the current table definition.
	 */
	public TableDefinition getTableDefinition()
	{
		// set the minimum size information to 0 as the default
		// will be used.
	    TableColumnInfo tableColumns[] = new TableColumnInfo[m_selectedColumns.size()];
		// The TableColumnInfo objects are shared with m_selectedColumns, so these setters change
		// them in place.
		for (int i = 0; i < m_selectedColumns.size(); i++)
		{
		    tableColumns[i] = (TableColumnInfo) m_selectedColumns.get(i);

		    tableColumns[i].setMinimumSize(0);
			tableColumns[i].setColumnSize(0);
			
			// If the first required column is selected, mark it as the
			// sort column.
			if (m_requiredColumns.length > 0)
			{
				// The sort column is the position of the first required column in the new order.
				// For example, if it ends up third, the sort column is 2. If it is not selected,
				// the sort column is left as it was.
				if (tableColumns[i].getColumnID() == m_requiredColumns[0])
				{
					m_tableDef.setSortColumn(i);
				}
			}
		}

		// The definition is marked not initialized because its columns are replaced.
		m_tableDef.setInitialized(false);
		m_tableDef.setColumnInfo(tableColumns);

		return m_tableDef;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	/** 
	 * This method is called when the user selects a field from the list.
	 */
    public void valueChanged(ListSelectionEvent e)
    {
        int i;
        int j;

    	if (e.getSource() == m_availableList)
    	{
    		if (m_availableList.getSelectedIndices().length > 0)
    		{
    			m_rightButton.setEnabled(true);
    		} else
    		{
    			m_rightButton.setEnabled(false);
    		}
    	}
    	
    	if (e.getSource() == m_selectedList)
    	{
    		// Up and Down only work on a single row, while Left can move several rows at once.
    		if (m_selectedList.getSelectedIndices().length == 1)
    		{
    			m_upButton.setEnabled(true);
    			m_downButton.setEnabled(true);
    			m_leftButton.setEnabled(true);

    			m_columnNameValue.setEnabled(true);
    			m_columnNameValue.setText(((TableColumnInfo) m_selectedColumns.get(m_selectedList.getSelectedIndex())).getColumnName());
    		} else if (m_selectedList.getSelectedIndices().length > 1)
    		{
    		    m_upButton.setEnabled(false);
    			m_downButton.setEnabled(false);

    			m_leftButton.setEnabled(true);

    			m_columnNameValue.setText("");
    			m_columnNameValue.setEnabled(false);
    		} else
    		{
    			m_upButton.setEnabled(false);
    			m_downButton.setEnabled(false);
    			m_leftButton.setEnabled(false);

    			m_columnNameValue.setText("");
    			m_columnNameValue.setEnabled(false);
    		}

    		// The first element cannot be moved up.
    		if (m_selectedList.getSelectedIndex() == 0)
    		{
    			m_upButton.setEnabled(false);
    		}

    		// The last element cannot be moved down.
    		if (m_selectedList.getSelectedIndex() == m_selectedColumns.size() - 1)
    		{
    			m_downButton.setEnabled(false);
    		}
    		
            int selected[] = m_selectedList.getSelectedIndices();

    		// Required columns can never leave the selected list. If any picked row is required,
    		// Left is turned off even when other picked rows are not required.
    		for (i = 0; i < selected.length; i++)
    		{
    			TableColumnInfo selectedValue = (TableColumnInfo) m_selectedColumns.get(selected[i]);
    			for (j = 0; j < m_requiredColumns.length; j++)
    			{
    				if (selectedValue.getColumnID() == m_requiredColumns[j])
    				{
    				    m_leftButton.setEnabled(false);
    					break;
    				}
    			}
    		}
    	}
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    /**
     * This event handler is called when the value of the column name changes.
     */
    public void keyReleased(KeyEvent e)
    {
    	// This runs only while the name field is turned on, which means exactly one row is
    	// selected, so the index is valid. The new name is written straight into the shared column
    	// object.
    	TableColumnInfo selectedField = (TableColumnInfo) m_selectedColumns.get(m_selectedList.getSelectedIndex());
    	selectedField.setColumnName(m_columnNameValue.getText());
    	invalidate();
    	validate();
    	repaint();
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    {
    }

}
