package com.renriRo.ranchManager.whiteTailModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailMeasurementData;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailWildlifeData;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Page that lists the measurements of a white-tail animal in a table
 */
public class WhiteTailMeasurementSummaryPage extends JPanel implements ListSelectionListener, MouseListener
{
    /**
     * Creates an instance of this class.
     */
	public WhiteTailMeasurementSummaryPage(WhiteTailWildlifeEditorPage pageParent)
	{
		super();

        // create the panel
        setLayout(new BorderLayout());
        // createPanel runs before m_parent is assigned, so nothing reached from createPanel may
        // use m_parent.
        add(createPanel(), BorderLayout.CENTER);

        // remember the parent
		m_parent = pageParent;

		// setup button panel at top
        JPanel buttonPanel = new JPanel();
        // Edit and delete act on m_selectedMeasurement, so they stay disabled until valueChanged
        // selects a row.
        m_editButton = new RolloverToolBarButton(new EditAction());
        m_editButton.setEnabled(false);  // disabled initially
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_deleteButton.setEnabled(false); // disabled initially
        m_newButton = new RolloverToolBarButton(new NewAction());
        buttonPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0f;
        gc.weighty = 0f;
        gc.insets = new RMInsets(2, 2, 0, 3);
        // An empty filler with weightx 1 takes up the spare width and pushes the buttons to the
        // right edge.
        buttonPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0f;
        gc.fill = GridBagConstraints.NONE;
        buttonPanel.add(m_newButton, gc);
        gc.gridx = 2;
        buttonPanel.add(m_deleteButton, gc);
        gc.gridx = 3;
        buttonPanel.add(m_editButton, gc);
        add(buttonPanel, BorderLayout.NORTH);

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.whiteTailModule.main", null);
        CSH.setHelpIDString(this, "wildlife.whiteTailModule.main");
    }
    /**
     * Cleans up the UI elements on this panel
     */
    public void cleanUI()
    {
    	// Clears the table panel before removing children, so the table content is released while
    	// it is still attached.
    	m_tablePanel.clear();
    	removeAll();
    }
    /**
     * Helper method to create the UI for this page
     */
    public JPanel createPanel()
    {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());

        // create an empty table
        m_table = new JTable();
        m_table.setDefaultRenderer(WhiteTailMeasurementData.class, new MeasurementTableCellRenderer());

        // set the table model
        m_tableModel = new MeasurementTableModel(m_table, new WhiteTailMeasurementData[0]);
        m_table.setModel(m_tableModel);

        // create the panel that holds the table
        m_tablePanel = new TablePanel(m_table);
        // The header renderer is cast to TableHeaderRenderer, which assumes TablePanel installs
        // that type. Sort mode 2 is set on column 0.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
        hr.setSortMode(2);

        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // add the table
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0f;
        gc.weighty = 1.0f;
        panel.add(m_tablePanel, gc);

        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);

        return panel;
    }

    /**
     * Overridden the doLayout method to adjust the column widths when the table
     * becomes visible
     */
    public void doLayout()
    {
        super.doLayout();
        
        // doLayout can run during super() before createPanel has set the fields, so it does
        // nothing until the panel exists.
        if (m_tablePanel == null)
          return;

        this.m_parent.doLayout();  
        
        // do layout on components
        this.m_tablePanel.doLayout();
        
        // get font metrics
        FontMetrics fm = this.m_table.getFontMetrics(this.m_table.getFont());

        // get the size of the viewport
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        // A viewport under 50 px is treated as not yet laid out, and the last good width is
        // reused. A static fallback covers a new page whose own width is still 0.
        if (remainingWidth < 50)
          remainingWidth = m_oldTableWidth;
        else
          m_oldTableWidth = remainingWidth;
        
        if (remainingWidth == 0)
          remainingWidth = m_lastRemainingWidth;
        else
          m_lastRemainingWidth = remainingWidth;
         
        // get the rounding error
        int roundingError =  remainingWidth-(5*(remainingWidth/5));
        
        // for each column
        for (int idx=0; idx<this.m_tableModel.getColumnCount(); idx++)
        {
          // get the name of the column
          String columnName = this.m_tableModel.getColumnName(idx);

          // now comput the width required by the column
          int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(20+25);

          // adjust the width
          if (idx !=4)
          {
            // Setting min, max and width to the same value fixes the width, so the user cannot
            // resize columns.
            this.m_table.getColumn(this.m_tableModel.getColumnName(idx)).setWidth(remainingWidth/5);
            this.m_table.getColumn(this.m_tableModel.getColumnName(idx)).setMinWidth(remainingWidth/5);
            this.m_table.getColumn(this.m_tableModel.getColumnName(idx)).setMaxWidth(remainingWidth/5);
          }
          else
          {
            this.m_table.getColumn(this.m_tableModel.getColumnName(idx)).setWidth(remainingWidth/5+roundingError);
            this.m_table.getColumn(this.m_tableModel.getColumnName(idx)).setMinWidth(remainingWidth/5+roundingError);
            this.m_table.getColumn(this.m_tableModel.getColumnName(idx)).setMaxWidth(remainingWidth/5+roundingError);
          }
        }
        
        // call repaint on the components
        this.m_table.invalidate();
        this.m_table.validate();
        this.m_table.repaint();
    }

    /**
     * Get the current selection
     *
     * @return a MeasurementData object or null
     */
    public WhiteTailMeasurementData getSelectedData()
    {
    	return m_selectedMeasurement;
    }
    /**
     * reset this page
     */
    public void reset()
    {
        m_table.requestFocus();
    }
    /**
     * Sets the data for the page
     */
    public void setEntity(WildlifeAnimal entity)
    {
    	this.m_entity = entity;
    	
    	// Assumes the entity's purebred data is a WhiteTailWildlifeData; any other type throws
    	// ClassCastException.
    	WhiteTailWildlifeData data = (WhiteTailWildlifeData)m_entity.getPurebredData();

    	// create the data
        m_tableModel = new MeasurementTableModel(m_table, data.getMeasurementData());
        // The model is rebuilt on every call, so the sort mode must be set again on the new header
        // renderer before resort.
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
        hr.setSortMode(2);
        m_tableModel.resort();
        this.invalidate();
        this.validate();
        this.repaint();
    }
    /**
     * Clears the selection and disabled the toolbar buttons
     */
    public void clearSelection()
    {
      m_table.clearSelection();
      m_editButton.setEnabled(false);
      m_deleteButton.setEnabled(false);
      m_selectedMeasurement = null;
    }
    
    /**
     * Deletes the selected measurement
     */
    public void deleteSelectedMeasurement()
    {
    	// With no selection this only disables the button. The parent's setEntity rebuilds the
    	// table with the item removed.
    	if (m_selectedMeasurement != null)
    	{
        	// get the whitetail data
        	WhiteTailWildlifeData data = (WhiteTailWildlifeData)m_entity.getPurebredData();

        	// delete the measurement
        	data.removeMeasurementData(m_selectedMeasurement);
    		    		
    		// update the entity
    		this.m_parent.setEntity(m_entity);
    		
    		// fire a changed event
    		m_parent.fireEditorChangedEvent();
    	}
    	
    	// disable the delete button
    	m_deleteButton.setEnabled(false);
    	
    	// revalidate and repaint the UI
    	this.invalidate();
    	this.validate();
    	this.repaint();
    }

    public class DeleteAction  extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString(UIConstants.S_DELETE_MEASUREMENT_TIP));
        }
        public void actionPerformed(ActionEvent e)
        {
            try
            {
            	deleteSelectedMeasurement();
            }
            catch(Throwable exc)
            {
               RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class EditAction  extends AbstractAction
    {
        public EditAction()
        {
            super("", UIConstants.loadImage(UIConstants.I_EDIT));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString(UIConstants.S_EDIT_MEASUREMENT_TIP));
        }
        public void actionPerformed(ActionEvent e)
        {
            try
            {
            	// m_selectedMeasurement may be null if the button is pressed after clearSelection;
            	// the parent handles that case.
            	m_parent.editMeasurementData(m_selectedMeasurement, true);
            }
            catch(Throwable exc)
            {
               RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class NewAction  extends AbstractAction
    {
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString(UIConstants.S_NEW_MEASUREMENT_TIP));
        }
        public void actionPerformed(ActionEvent e)
        {
            try
            {
            	// ask the page if we should save or cancel the previous selection
            	if (m_parent.saveOrCancel())
            	{
            		m_parent.createNewMeasurement();
            		m_parent.switchToEditor();
            	}
            	else
            		m_parent.switchToEditor();
            }
            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    /**
     * implementation of ListSelectionListener
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if (m_ignoreSelectionEvents) return;

        try
        {
        	
          // Handles a real row selection. The else branch covers deselection or an empty table.
          if (!(m_tableModel.getRowCount() == 0)  && !(m_table.getSelectedRow() == -1))
          {
            // ask the page if we should save or cancel the previous selection
            if (m_parent.saveOrCancel())
            {
            	m_selectedRow = m_table.getSelectedRow();
            	m_selectedMeasurement = (WhiteTailMeasurementData)m_tableModel.getObjectAt(m_selectedRow);
            	m_parent.editMeasurementData(m_selectedMeasurement, false);
            	m_editButton.setEnabled(true);
            	m_deleteButton.setEnabled(true);
            }
            else
            {
              // When the user keeps unsaved edits, the selection is restored to the old row, or
              // cleared if there was none. The flag marks the event this fires as self-caused.
              m_ignoreSelectionEvents = true;
              if (m_selectedRow != -1)
                m_table.setRowSelectionInterval(m_selectedRow, m_selectedRow);
              else
                m_table.clearSelection();
              m_ignoreSelectionEvents = false;
              m_parent.switchToEditor();
            }
          }
          else
          {
            if (m_selectedRow != -1)
            {
              if (!m_parent.saveOrCancel())
              {
                m_ignoreSelectionEvents = true;
                m_table.setRowSelectionInterval(m_selectedRow, m_selectedRow);
                m_ignoreSelectionEvents = false;
                m_parent.switchToEditor();
              }
              else
              {
            	m_selectedRow = -1;
            	m_ignoreSelectionEvents = true;
            	m_parent.clearSelection();
            	m_ignoreSelectionEvents = false;
              }
            }
            else
            {
            	m_selectedRow = -1;
            	m_ignoreSelectionEvents = true;
            	m_parent.clearSelection();
            	m_ignoreSelectionEvents = false;
            }
          }
        }
        catch(Throwable exc)
        {
          m_ignoreSelectionEvents = false;
          
          RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * Implementation of MouseListener interface
     */
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // if double click
            if (e.getClickCount() > 1)
            {
            	// rowAtPoint gives -1 when the click is below the last row, and
            	// handleDoubleClickEvent ignores that case.
            	handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        }
        catch(Throwable exc)
        {
           RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     * Implementation of MouseListener interface (not implemented)
     */
    public void mouseEntered(MouseEvent e)
    {
    }


    /**
     * Implementation of MouseListener interface (not implemented)
     */
    public void mouseExited(MouseEvent e)
    {
    }


    /**
     * Implementation of MouseListener interface (not implemented)
     */
    public void mousePressed(MouseEvent e)
    {
    }


    /**
     * Implementation of MouseListener interface (not implemented)
     */
    public void mouseReleased(MouseEvent e)
    {
    }
    /**
     * Handles double click event on table
     *
     * @param row the row to edit
     */
    protected void handleDoubleClickEvent(int row)
    {
      if (row >= 0)
      {
      	// Uses the current selection, not the clicked row; the first click of a double click has
      	// already selected it.
      	m_selectedRow = m_table.getSelectedRow();
    	m_selectedMeasurement = (WhiteTailMeasurementData)m_tableModel.getObjectAt(m_selectedRow);
    	m_parent.editMeasurementData(m_selectedMeasurement, true);
      }
    }

    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    private RolloverToolBarButton m_editButton = null;

    private JTable m_table  = null;
    private TablePanel m_tablePanel = null;
    private MeasurementTableModel m_tableModel = null;
    private WhiteTailWildlifeEditorPage m_parent = null;
    private WhiteTailMeasurementData m_selectedMeasurement = null;
    /**
     * Static, so the last good width is shared by all instances and serves as a fallback for a
     * newly created page.
     */
    private static int m_lastRemainingWidth = 0;
    private int m_oldTableWidth = 0;
    private WildlifeAnimal m_entity = null;
    /**
     * -1 means no row is selected; valueChanged uses it to tell a deselection from having had
     * nothing selected.
     */
    private int m_selectedRow = -1;
    private boolean m_ignoreSelectionEvents = false;
}
