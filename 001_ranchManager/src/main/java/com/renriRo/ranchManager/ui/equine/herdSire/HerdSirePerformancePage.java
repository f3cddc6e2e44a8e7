/*
 * Shows herd sire performance rows in a table and keeps the table's selection in step with the
 * application-wide entity selection. The table model is built lazily by updateModel. After that it
 * is rebuilt only when the dirty flag has been set by setIsModelDirty or the entity change
 * callbacks. A row picked by the user is broadcast as an EntitySelectionEvent. An incoming event
 * selects the matching row, and m_selectedEntityId keeps the same animal from being broadcast
 * twice. Sizing in doLayout, row lookup in entitySelected and print all need updateModel to have
 * run first, and cleanUI removes the listeners added by the constructor and updateModel.
 */
package com.renriRo.ranchManager.ui.equine.herdSire;

import com.renriRo.ranchManager.data.equine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HerdSirePerformancePage extends JPanel 
       implements javax.swing.event.ListSelectionListener, EntitySelectionListener,
               EntityChangeListener, MouseListener, CategoryChangeListener
{
	public HerdSirePerformancePage(EquineAnimalPanel parent)
	{
		super(new BorderLayout());
		// This identifier is handed to the parent whenever this page switches to the editor, both
		// from switchToEquineEditorPage and from a double-click.
		m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
		
	    m_parent = parent;
	    m_isModelDirty = true;
		m_table = new JTable();
		// Cells whose column class is AnimalPerformanceData are drawn by the herd sire renderer
		// instead of the table default.
		m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdSirePerformanceTableCellRenderer());		
	    m_tablePanel = new TablePanel(m_table);
	    m_table.addMouseListener(this);

	    // Both registrations are removed again in cleanUI, so the data model stops calling this
	    // page once it is cleaned up.
	    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
	    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);
	    
		setLayout(new BorderLayout());
	    add(m_tablePanel, BorderLayout.CENTER);

	    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.herdSires.csh.tab.performanceTab", null);
	    CSH.setHelpIDString(this, "equine.herdSires.csh.tab.performanceTab");
	}
	
	/**
	 * Detaches the selection, mouse, entity selection and category listeners, then empties the
	 * table panel and removes every child. After this call the page shows nothing.
	 */
	public void cleanUI()
	{
	    m_table.getSelectionModel().removeListSelectionListener(this);
	    m_table.removeMouseListener(this);
	    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
	    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);
	    m_tablePanel.clear();
	    removeAll();
	}
	
	/**
	 * Force the equine editor panel to be shown.
	 */
	public void switchToEquineEditorPage(EquineAnimal animal)
	{
		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * The filter is read only when a model is constructed, and this setter does not mark the model
	 * dirty. A new value therefore shows only once updateModel builds a new model.
	 */
	public void setFilterEnum(int filterEnum) {
	    m_filterEnum = filterEnum;
	}

	/**
	 * Each column except index 1 is fixed at its header text width plus a scaled 45. Column 1
	 * takes whatever viewport width is left: with a 600-pixel viewport and other columns of 80, 90
	 * and 100, column 1 gets 230.
	 */
	public void doLayout() {
	    super.doLayout();
	    // Before updateModel runs there are no columns to size.
	    if ((m_tablePanel != null) && (m_tableModel != null)) {
	        m_tablePanel.doLayout();
	        int remainingWidth = 0;
	        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	        remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	        for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {
	            String columnName = m_tableModel.getColumnName(idx);
	            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
	            if (idx != 1) {
	                m_table.getColumn(columnName).setMinWidth(columnWidth);
	                m_table.getColumn(columnName).setMaxWidth(columnWidth);
	                m_table.getColumn(columnName).setWidth(columnWidth);
	                remainingWidth -= columnWidth;
	            }
	            
	        }
	        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
	        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
	        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	    }
	}
	
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}
	/**
	 * Updates the model for the herd sire table.
	 */
	public void updateModel()
	{
	    if (m_tableModel == null) {
	        m_isModelDirty = false;
		    m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum);  		
		    m_table.setModel(m_tableModel);
		    m_tablePanel.updateTableUI(m_tableModel);
			// The cast relies on updateTableUI having installed a TableHeaderRenderer on the
			// header.
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
		    // Resetting the id lets the next row selection be broadcast even if it is the same
		    // animal as before.
		    m_selectedEntityId = "-1";
		    invalidate();
		    validate();
		    repaint();
	    } else {
    	    if (!m_isModelDirty) {
    	        return;
    	    }
    	    m_isModelDirty = false;
	        int oldSortDirection = m_tableModel.getSortDirection();
	        String oldSortColumn = m_tableModel.getSortingColumn();
	        // With the selection cleared before the model is swapped, any selection event raised
	        // meanwhile sees no selected row and returns early in valueChanged.
	        m_table.clearSelection();
    	    m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum);
    	    m_tableModel.setSortDirection(oldSortDirection);
    	    m_tableModel.setSortingColumn(oldSortColumn);
    	    m_table.setModel(m_tableModel);
    	    m_tablePanel.updateTableUI(m_tableModel);
    	    // The header renderer of the restored sort column is given the saved direction so its
    	    // indicator matches the rebuilt model.
    	    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
    	    hr.setSortMode(oldSortDirection);
    	    m_selectedEntityId = "-1";
    	    invalidate();
    	    validate();
    	    repaint();
	    }
	}

	 /**
	  * @see javax.swing.event.ListSelectionListener
	  */
	public void valueChanged(javax.swing.event.ListSelectionEvent selectionEvent)
	{
		try 
		{
			// Nothing to do on an empty table.
			if (m_tableModel.getRowCount() == 0) 
			{
				return;
			}
			// if we have nothing current selected
			if (m_table.getSelectedRow() == -1) 
			{
				return;
			}
			// otherwise take the animal of the selected row.
			EquineAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
			// if animal is null, nothing we can do here, just bail out.
			if (animal == null) 
			{
				return;
			}

            if (m_table.getSelectedRowCount() > 1) {
                return;
            }

			if (animal.getUniqueId().equals(m_selectedEntityId)) 
			{
				return;
			}
			// otherwise update the selected animal.
			m_selectedEntityId = animal.getUniqueId();
			// FireEvent the selection
			if (isVisible())
			{
			    EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}	
		} 
		catch (Throwable exc) 
		{
            // Any failure is logged and shown in an error dialog instead of propagating into
            // Swing's event dispatch.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener
	 */
	public void entitySelected(EntitySelectionEvent event) 
	{
		try 
		{
	        if (m_tableModel == null) {
	            return;
	        }
			if ((event == null) || !(event.getEntity() instanceof EquineAnimal)) 
			{
				return;
			}	
			EquineAnimal selected = (EquineAnimal) event.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx) {
				// A failure while reading one row is swallowed, so the search continues with the
				// next row.
				try {
				    EquineAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(idx)).getAnimal();
					if (animal.getUniqueId().equals(selected.getUniqueId())) {
						// Selecting the row triggers valueChanged, which then remembers this
						// animal's id.
						m_table.setRowSelectionInterval(idx, idx);
						return;
					}
				} catch (Throwable e) {
				}
			}
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			return;
		} 
		catch (Throwable exc) 
		{
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}	
	}
    
    /**
     * An update only marks the model dirty, and the table changes on the next updateModel call.
     */
    public void entityUpdated(EntityChangeEvent event) {
    	setIsModelDirty(true);
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener
     */
    public void entityDeleted(EntityChangeEvent event) {
    	// The selection and remembered id are dropped first because the row indices will change
    	// when the model is rebuilt.
    	m_table.clearSelection();
    	m_selectedEntityId = "-1";
		setIsModelDirty(true);
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener
     */
    public void entityCreated(EntityChangeEvent event) {
    	m_table.clearSelection();
    	m_selectedEntityId = "-1";
    	setIsModelDirty(true);
    }
    
    /**
     * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener
     */
    public void categoryChanged(CategoryChangeEvent event) {
    }
    
    protected void handleDoubleClickEvent(int row) {
	    // switch to the editor page for the double-clicked row.
	    if (row >= 0) {
	        m_parent.switchToEquineEditorPage(m_viewIdentifier);
	    }
    }

    /**
     * @see java.awt.event.MouseListener
     */
    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above one, including triple clicks, counts as a double-click.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    /**
     * Prints the current model as a single landscape segment titled with the report name and the
     * application's current year, drawn with the print renderer.
     */
    public void print() {
        try {
            Vector segments = new Vector(1, 1);
            TableSegment herdSireSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdSirePerformanceTableCellPrintRenderer());
            segments.add(herdSireSegment);
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    
	// private class members.
    private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdSirePerformanceTableModel m_tableModel = null;
	/**
	 * The value "-1" means no animal is selected.
	 */
	private String m_selectedEntityId = "-1";
	private EquineAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	private int m_filterEnum = 2;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
