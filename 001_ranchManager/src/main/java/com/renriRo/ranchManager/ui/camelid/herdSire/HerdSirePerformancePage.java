/*
 * Shows a sortable, single-selection table of herd sire performance rows and keeps its selection
 * in step with other views through the data model's selection events. Entity create and update
 * events only mark the table model dirty, and deletes from the camelid category also rebuild at
 * once. updateModel clears the flag and rebuilds from the stored filter settings, carrying over
 * the sort column and direction. The constructor registers listeners on the table and the data
 * model, and cleanUI removes the same set. Double-clicking a row asks the parent panel for the
 * editor page, and print sends the current model to a landscape report.
 */
package com.renriRo.ranchManager.ui.camelid.herdSire;

import com.renriRo.ranchManager.data.camelid.AnimalPerformanceData;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HerdSirePerformancePage extends JPanel implements ListSelectionListener,
                                                                EntitySelectionListener,
                                                                EntityChangeListener,
                                                                MouseListener,
                                                                CategoryChangeListener
{
	public HerdSirePerformancePage( CamelidAnimalPanel parent)
	{
		super( new BorderLayout());
		// This identifier is handed to the parent whenever the page asks to switch to the editor.
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";

		m_parent = parent;
		m_table  = new JTable();
		m_table.setDefaultRenderer( AnimalPerformanceData.class, new HerdSirePerformanceTableCellRenderer());
		// The first model is built from the table alone; filter, stocker and lamb settings reach a
		// model only when updateModel rebuilds it.
		m_tableModel = new HerdSirePerformanceTableModel( m_table);
		m_table.setModel( m_tableModel);

		m_tablePanel = new TablePanel( m_table);

		// set table initial sort direction and listen for column clicks
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn( m_table.getModel().getColumnName( 1)).getHeaderRenderer();
		// The cast above requires the model to have put a TableHeaderRenderer on column 1; mode 1
		// is the starting sort mode shown there.
		hr.setSortMode( 1);

		m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener( this);
		m_table.addMouseListener( this);

		//	add self as one of the 'listeners' who wants to know when an entity has changed
		RanchManagerDataModel.getInstance().addEntitySelectionListener( this);
		// cleanUI removes each of these three data-model registrations in turn.
		RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidAnimalCategory").addCategoryChangeListener( this);
		RanchManagerDataModel.getInstance().addEntityChangeListener( this);

		setLayout( new BorderLayout());
		add( m_tablePanel, BorderLayout.CENTER);
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, 
																"camelid.herdSires.csh.tab.performanceTab", null);
		CSH.setHelpIDString( this, "camelid.herdSires.csh.tab.performanceTab");
	}

	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener( this);
		m_table.removeMouseListener( this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener( this);
		RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidAnimalCategory").removeCategoryChangeListener( this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener( this);
		m_tablePanel.clear();
		removeAll();
	}

	public void switchToCamelidEditorPage( CamelidAnimal animal)
	{
		m_parent.switchToCamelidEditorPage( animal, m_viewIdentifier);
		return;
	}

	/** Method setFilterEnum ... store off the filter mode
	  *
	  * @param filterEnum int 
	  */
	public void setFilterEnum( int filterEnum)
	{
		// Like the stocker and lamb setters below, this only stores the value; it takes effect
		// when updateModel next rebuilds, which it does only if the dirty flag is also set.
		m_filterEnum = filterEnum;
	}

	public void setIncludeStockers( boolean value)
	{
		m_includeStockers = value;
	}

	public void setIncludeLambs( boolean value)
	{
		m_includeLambs = value;
	}


	/**
	 * Method doLayout ... override to size table columns
	 */
	public void doLayout()
	{
		super.doLayout();
		// Skips column sizing while the table panel does not exist yet.
		if ( m_tablePanel == null)
			return;
		m_tablePanel.doLayout();

		// figure out how wide our columns are
		FontMetrics fm;

		fm = m_table.getFontMetrics( m_table.getFont());

		// Starts from the visible viewport width and subtracts each fixed column, so column 1
		// receives what remains.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName( idx);

			// Each fixed column is its header text width plus a scaled 45-pixel pad; min, max and
			// width are set equal so it cannot be resized.
			int columnWidth = fm.stringWidth( columnName) +
                           UIHelper.getScaledWidth( 45);

			if ( idx != 1) // column 1 takes whatever width is left over
			{
				// Columns are looked up by header name, so each name must be unique for the right
				// column to be sized.
				m_table.getColumn( columnName).setMinWidth( columnWidth);
				m_table.getColumn( columnName).setMaxWidth( columnWidth);
				m_table.getColumn( columnName).setWidth( columnWidth);
				remainingWidth -= columnWidth;
			}

		}
		// Example: a 700-pixel viewport with other columns of 90, 110 and 120 pixels leaves 380
		// for column 1.
		m_table.getColumn( m_tableModel.getColumnName( 1)).setWidth( remainingWidth);
		m_table.getColumn( m_tableModel.getColumnName( 1)).setMinWidth( remainingWidth);
		m_table.getColumn( m_tableModel.getColumnName( 1)).setMaxWidth( remainingWidth);
	}

	public void setIsModelDirty( boolean value)
	{
		m_isModelDirty = value;
	}

	/** updateModel ... EntityChanged events set the model dirty flag. 
	  * Re-builds our underlying table model and sets it in motion
	  */
	public void updateModel()
	{
		// Rebuilds only when an entity event or setIsModelDirty has marked the model stale; the
		// flag is cleared before the rebuild starts.
		if ( !m_isModelDirty )
			return;
		m_isModelDirty = false;

		// Sort state is read from the old model before it is replaced so the rebuilt table keeps
		// the same ordering.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Selection is cleared before swapping models so no selected index points into rows of the
		// old model.
		m_table.clearSelection();
		m_tableModel = new HerdSirePerformanceTableModel( m_table, m_filterEnum, m_includeStockers, m_includeLambs);
		m_tableModel.setSortDirection( oldSortDirection);
		m_tableModel.setSortingColumn( oldSortColumn);
		m_table.setModel( m_tableModel);
		m_tablePanel.updateTableUI( m_tableModel);

		// The saved sort column must exist in the new model and carry a TableHeaderRenderer, or
		// this lookup and cast fail.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn( oldSortColumn).getHeaderRenderer();
		hr.setSortMode( oldSortDirection);
		// Resetting to the "-1" sentinel lets the next row pick fire a selection event even for
		// the same animal as before.
		m_selectedEntityId = "-1";

		// Revalidation runs doLayout, which resizes the columns for the new model.
		invalidate();
		validate();
		repaint();

	}

	// callback method for handling list selection changes (including deletes)
	public void valueChanged( ListSelectionEvent selectionEvent)
	{
		try
		{
			// Guards run in order: empty table, no selected row, a row with no animal, more than
			// one row, then the animal already recorded.
			if ( m_tableModel.getRowCount() == 0)
				return;

			int selectedRow = m_table.getSelectedRow();
			if ( selectedRow == -1)
				return;

			CamelidAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt( m_table.getSelectedRow())).getAnimal();
			if ( animal == null)
				return;

			if ( m_table.getSelectedRowCount() > 1)
				return;	// multiple selections are not supported

			// Re-selecting the animal already recorded here fires nothing.
			if ( animal.getUniqueId().equals( m_selectedEntityId))
				return;

			m_selectedEntityId = animal.getUniqueId();

			// The id is recorded even when hidden, but only a visible page broadcasts the
			// selection to other views.
			if ( isVisible())
			{
				// force an event to update all of the other views that might care
				EntitySelectionEvent event = new EntitySelectionEvent( this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent( event);
			}
		}
		catch ( Throwable exc )
		{
			// Any failure is logged and shown in an error dialog instead of being thrown to the
			// caller.
			RanchManagerErrorDialog.displayError( LogService.error( this,
																	exc,
																	exc.getMessage()));
		}
	}

	/*
	 * listen for entity selection events here -- update the selection in the table
	 */
	public void entitySelected( EntitySelectionEvent event)
	{
		try
		{
			if ( m_tableModel == null)
				return;

			// only interested if we get a camelid
			if ((event == null) || !( event.getEntity() instanceof CamelidAnimal))
				return;

			CamelidAnimal selected = (CamelidAnimal) event.getEntity();

			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// Linear search for the first row whose animal has the selected id; rows whose data
			// cannot be read are skipped by the inner catch.
			for ( int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				try
				{
					CamelidAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt( idx)).getAnimal();

					if ( animal.getUniqueId().equals( selected.getUniqueId()))
					{
						// Selecting the row triggers valueChanged, which records the id and, when
						// visible, fires a selection event of its own.
						m_table.setRowSelectionInterval( idx, idx);
						return;
					}
				}
				catch ( Throwable e)
				{
					continue;
				}
			}
			// if we get here, not found, so clear the selection
			m_table.clearSelection();
			// Resetting the stored id means a later pick of any row is broadcast again.
			m_selectedEntityId = "-1";
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this,
																	exc,
																	exc.getMessage()));
		}

	}

	public void entityUpdated( EntityChangeEvent event)
	{
		// Updates only mark the model stale; the table is rebuilt when updateModel is called.
		setIsModelDirty( true);

	}

	public void entityDeleted( EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		// rebuild right away when the delete comes from the camelid category
		setIsModelDirty( true);
		// Identity comparison: only an event whose source is the camelid category object itself
		// rebuilds now; other deletes wait for updateModel.
		if ( event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidAnimalCategory"))
			updateModel();
	}

	public void entityCreated( EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		// Creation, like an update, waits for updateModel to rebuild the rows.
		setIsModelDirty( true);

	}

	public void categoryChanged( CategoryChangeEvent event)
	{

	}

	protected void handleDoubleClickEvent( int row)
	{
		if ( row < 0)
			return;

		// Uses the parent's overload that takes only the view identifier; the row is checked just
		// for being non-negative.
		m_parent.switchToCamelidEditorPage( m_viewIdentifier);
		return;
	}
	public void mouseClicked( MouseEvent e)
	{
		try
		{
			if ( e.getClickCount() > 1)
			{
				Point point = e.getPoint();
				// rowAtPoint gives -1 when the click falls below the last row, which
				// handleDoubleClickEvent ignores.
				int row = m_table.rowAtPoint( point);
				handleDoubleClickEvent( row);
			}
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this,
																	exc,
																	exc.getMessage()));
		}
	}

	public void mouseEntered( MouseEvent e)
	{

	}

	public void mouseExited( MouseEvent e)
	{

	}


	public void mousePressed( MouseEvent e)
	{


	}

	public void mouseReleased( MouseEvent e)
	{


	}

	/*
	 * print the guts of the table
	 */
	 public void print()
	 {
	 	 try
	 	 {
	 		 // Prints whatever the current model holds; updateModel is not called first, so a
	 		 // pending rebuild is not reflected.
	 		 Vector segments = new Vector( 1, 1);
	 		 // The title is the localized report name, a dash and the frame's current year; the
	 		 // print renderer replaces the on-screen cell renderer.
	 		 TableSegment herdSireSegment = new TableSegment( UIConstants.loadString( "S_HERD_SIRE_PERFORMANCE_REPORT") + " - " + // NOI18N
	 											  RanchManagerApplication.getApplicationFrame().getCurrentYear(),
	 											  m_tableModel,
	 											  new HerdSirePerformanceTableCellPrintRenderer());
	 		 segments.add( herdSireSegment);
	 		 Report report = new Report( segments, Report.PRINT_LANDSCAPE);
	 		 report.print();
	 	 }
		 catch ( Throwable exc )
		 {
			RanchManagerErrorDialog.displayError( LogService.error( this,
																	exc,
																	exc.getMessage()));
	 	 }
	 }


	 private TablePanel m_tablePanel = null;
	 private JTable     m_table = null;

	 private HerdSirePerformanceTableModel m_tableModel = null;
	 /**
	  * The "-1" sentinel means no animal is recorded as selected.
	  */
	 private String m_selectedEntityId = "-1";
	 private CamelidAnimalPanel m_parent = null;
	 private boolean m_isModelDirty = false;
	 /**
	  * Settings passed to each model that updateModel builds.
	  */
	 private int m_filterEnum = 2;
	 private boolean m_includeStockers = false;
	 private boolean m_includeLambs = true;

	 private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	}
