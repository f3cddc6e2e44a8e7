package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to display the residents of a fenced location.
 */
public class ResidentSummaryPage extends JPanel implements ListSelectionListener, MouseListener {
	
	/**
	 * This class defines the presentation and provides
	 * the action for the Refresh button.
	 */
	public class RefreshAction
		extends AbstractAction {
		/**
		 * Create a new instance of this action.
		 */
		public RefreshAction() {
			super("", UIConstants.loadImage("I_REFRESH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_REFRESH_TIP"));
		}
	
		/**
		 * This method marks the model dirty and reloads the table.
		 */
		public void actionPerformed(ActionEvent inEvent) {
			try {
				// The model is marked dirty first, because updateModel does nothing while the flag
				// is clear.
				m_isModelDirty = true;
				updateModel();
			} catch(Throwable throwable) {
				RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
			}
		}
	}

	/*============================================================*/
	/* Class Members */
	/*============================================================*/

	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private ResidentSummaryTableModel m_tableModel = null;
	private String m_selectedEntityId = "-1"; //$NON-NLS
	private boolean m_isModelDirty = false;
	private int m_filterEnum = 0;
	private DateEntryField m_startDateValue = null;
	private DateEntryField m_endDateValue = null;
	private Vector m_toolBarButtons = new Vector(5, 3);
	private FencedLocation m_fencedLocation = null;
	private Vector m_listeners = new Vector(5, 3);
	private JLabel m_totalSiresValue = null;
	private JLabel m_totalDamsValue = null;
	private JLabel m_totalYoungValue = null;
	private JLabel m_totalValue = null;

	/*============================================================*/
	/* Public methods */
	/*============================================================*/

	/**
	 * Create a new instance of this class.
	 */
	public ResidentSummaryPage() {
		super(new BorderLayout());
		
		/*############################*/
		/* Add top panel */
		/*############################*/
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		// Empty panels with weight 1.0 at columns 0 and 6 take up the spare width, which centres
		// the date fields and the refresh button.
		topPanel.add(new JPanel(), gc);
		
		gc.gridx = 6;
		topPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), SwingConstants.LEFT);
		topPanel.add(startDateLabel, gc);
		
		gc.gridx++;
		m_startDateValue = new DateEntryField();
		m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		// This component is added without the constraints, so the panel places it with default
		// constraints rather than at gc.gridx.
		topPanel.add(m_startDateValue);
		
		gc.gridx++;
		JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
		topPanel.add(endDateLabel, gc);
		
		gc.gridx++;
		m_endDateValue = new DateEntryField();
		m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		topPanel.add(m_endDateValue);
		
		gc.gridx++;
		RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
		topPanel.add(refreshButton);
		
		topPanel.setBorder(new ToolBorder());
		add(topPanel, BorderLayout.NORTH);
		
		/*############################*/
		/* Add the middle panel */
		/*############################*/
		m_table = new JTable();
		m_table.setDefaultRenderer(
			Resident.class,
			new ResidentSummaryTableCellRenderer());
		m_tableModel = new ResidentSummaryTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);

		// Column 1 is the resident name column, and it is the initial sort column.
		TableHeaderRenderer hr =
				(TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);

		/* Add a double click listener. */
		m_table.addMouseListener(this);
		
		add(m_tablePanel, BorderLayout.CENTER);
		
		/*############################*/
		/* Add the footer panel */
		/*############################*/
		JPanel footerPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.insets = new Insets(2, 2, 2, 2);
		
		/* Add the total dams tag */	
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel totalDamsLabel = new JLabel(UIConstants.loadString("S_TOTAL_DAMS_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(totalDamsLabel, Font.BOLD, true);
		footerPanel.add(totalDamsLabel, gc);
		
		/* Add the total dams value */
		gc.gridx++;
		// At construction the model has no location yet, so these totals reflect an empty model
		// until updateModel runs.
		m_totalDamsValue = new JLabel(m_tableModel.getTotalDams() + "", SwingConstants.LEFT); //$NON-NLS

		footerPanel.add(m_totalDamsValue, gc);

		/* Add the total sires tag */
		gc.gridx++;
		JLabel totalSiresLabel = new JLabel(UIConstants.loadString("S_TOTAL_SIRES_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(totalSiresLabel, Font.BOLD, true);
		footerPanel.add(totalSiresLabel, gc);
		
		/* Add the total sires value */
		gc.gridx++;
		m_totalSiresValue = new JLabel(m_tableModel.getTotalSires() + "", SwingConstants.LEFT); //$NON-NLS

		footerPanel.add(m_totalSiresValue, gc);

		/* Add the total young tag */
		gc.gridx++;
		JLabel totalYoungLabel = new JLabel(UIConstants.loadString("S_TOTAL_YOUNG_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(totalYoungLabel, Font.BOLD, true);
		footerPanel.add(totalYoungLabel, gc);

		/* Add the total young value */
		gc.gridx++;
		m_totalYoungValue = new JLabel(m_tableModel.getTotalYoung() + "", SwingConstants.LEFT); //$NON-NLS

		footerPanel.add(m_totalYoungValue, gc);

		/* Add the total tag */
		gc.gridx++;
		JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_ANIMALS_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(totalLabel, Font.BOLD, true);
		footerPanel.add(totalLabel, gc);

		/* Add the total value */
		gc.gridx++;
		m_totalValue = new JLabel(m_tableModel.getTotalAnimals() + "", SwingConstants.LEFT); //$NON-NLS

		footerPanel.add(m_totalValue, gc);

		// A filler panel with weight 1.0 at column 0 pushes the totals to the right edge.
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		footerPanel.add(new JPanel(), gc);

		add(footerPanel, BorderLayout.SOUTH);
					
	}
	
	/**
	 * This method is used to clean the interface. It
	 * removes the listeners and the components and it allows
	 * them to be free for garbage collection.
	 */
	public void cleanUI() {
		/** Undo the changes made to the table. */
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		
		/** Remove the components. */
		m_tablePanel.clear();
		m_startDateValue.clear();
		m_endDateValue.clear();
		
		removeAll();
	}
	
	/**
	 * Set the fenced location this page is associated with. This will
	 * also set the model to dirty and reload the list.
	 */
	public void setFencedLocation(FencedLocation inEntity) {
		m_fencedLocation = inEntity;
		m_isModelDirty = true;
		updateModel();
	}
	
	/**
	 * There is nothing to save on this page; always succeeds.
	 */
	public boolean saveFencedLocation() {
		return true;
	}
	
	/**
	 * @return the fenced location shown on this page
	 */
	public FencedLocation getFencedLocation() {
		return m_fencedLocation;
	}

	/**
	 * Add the editor change listener to this editor.
	 */
	public void addEditorChangeListener(EditorChangeListener inListener) {
		m_listeners.add(inListener);
	}
	
	/**
	 * Remove the editor change listener from this editor.
	 */	
	public void removeEditorChangeListener(EditorChangeListener inListener) {
		m_listeners.remove(inListener);
	}
	
	/**
	 * Fire the editor changed event.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		// Listeners are called in the order they were added. A listener added twice is called
		// twice.
		for(int idx = 0; idx < m_listeners.size(); idx ++) {
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * This method is used to get the created tool bar buttons.
	 */
	public Vector getToolBarButtons() {
		return m_toolBarButtons;
	}
	
	/**
	 * Clear the selection.
	 */
	public void clearSelection() {
		m_table.clearSelection();
	}

	/**
	 * Printing is not supported on this page.
	 */
	public void print() {
	}
	
	/**
	 * Override the layout components to make the proper changes within the table.
	 */
	@Override
	public void doLayout( ) {
		super.doLayout();
		
		// Swing can call doLayout from the JPanel constructor, before m_tablePanel is assigned, so
		// a null panel means nothing to size yet.
		if (m_tablePanel == null) {
			return;
		}

		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		/* Have this running total of the remaining space available
		 * to put the resident name column. Subtract off the column
		 * width as it's processed */
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		/** Make the other column's fit the string. */
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Each fixed column is its header text width plus 45 pixels of padding. For example, a
			// 60-pixel header gives a 105-pixel column.
			int columnWidth = fm.stringWidth(columnName) + 45;

			/* Skip the resident name column */
			if (idx == 1) continue;

			// Setting the minimum and maximum to the same value stops the user from resizing these
			// columns.
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);
			m_table.getColumn(columnName).setWidth(columnWidth);
			
			remainingWidth -= columnWidth;
		}

		/* Set the resident name column to the largest available size */
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);

	}
	
	public void setIsModelDirty(boolean inIsModelDirty) {
		m_isModelDirty = inIsModelDirty;
	}

	/**
	 * This method is used to automatically update the model if it is dirty.
	 */
	public void updateModel() {
		if (!m_isModelDirty) {
			return;
		}
		
		// The flag is cleared before any loading happens, so a failure further down still leaves
		// the model marked as clean.
		m_isModelDirty = false;
		// The sort column and direction are read before the model is replaced, so that a reload
		// keeps the user's current sort order.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		m_table.clearSelection();
		
		// Nothing is loaded while the location has no parent, because the area id comes from the
		// parent. The dirty flag is already cleared at this point, so a later call does nothing
		// until the flag is set again.
		if (m_fencedLocation.getParentLocation() == null) {
			/** Parent along that way has not been completely made, don't proceed with updating the table. */
			return;
		}
		String areaId = m_fencedLocation.getParentLocation().getUniqueId();
		String locationId = m_fencedLocation.getUniqueId();
		Date startDate = m_startDateValue.getDate();
		// A year of zero or an invalid date falls back to today's date. This means an empty start
		// field reports only today.
		if (startDate.getYear() == 0 || !RanchCalculator.isDateValid(startDate)) {
			startDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		}
		Date endDate = m_endDateValue.getDate();
		// The end date follows the same rule as the start date: a year of zero or an invalid date
		// becomes today's date.
		if (endDate.getYear() == 0 || !RanchCalculator.isDateValid(endDate)) {
			endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		}

		// A new model instance is built for each reload rather than refreshing the old one. Code
		// holding the previous model will not see the new rows.
		m_tableModel = new ResidentSummaryTableModel(m_table, areaId, locationId, startDate, endDate);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);

		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		// This assumes the header renderer is a TableHeaderRenderer and that the old sort column
		// still exists in the new model. Otherwise the cast or the lookup fails.
		TableHeaderRenderer hr =
				(TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		m_totalDamsValue.setText(m_tableModel.getTotalDams() + ""); //$NON-NLS
		m_totalSiresValue.setText(m_tableModel.getTotalSires() + ""); //$NON-NLS
		m_totalYoungValue.setText(m_tableModel.getTotalYoung() + ""); //$NON-NLS
		m_totalValue.setText(m_tableModel.getTotalAnimals() + ""); //$NON-NLS

		// The remembered selection is reset because row objects from the old model are gone.
		// Without this, selecting the same resident again would be ignored.
		m_selectedEntityId = "-1"; //$NON-NLS

		// The page is laid out again so that doLayout resizes the columns for the new model.
		invalidate();
		validate();
		repaint();
	}


	/**
	 * This method is used to respond to table selection changes. It
	 * remembers the id of the single selected resident.
	 */
	public void valueChanged(ListSelectionEvent inEvent) {
		try {
		// A selection event can arrive while the table is empty or after the selection has been
		// cleared, so there is no row to read.
		if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
			return;
		}
			
		Resident resident = (Resident) m_tableModel.getObjectAt(m_table.getSelectedRow());
		if (resident == null) {
			return;
		}
		
		/** If there are multiple rows selected, return. */
		if (m_table.getSelectedRowCount() > 1) {
			return;
		}
			
		/** If the same row has been selected, ignore this event. */
		if (resident.getUniqueId().equals(m_selectedEntityId)) {
			return;
		}
			
		m_selectedEntityId = resident.getUniqueId();
		} catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	protected void handleDoubleClickEvent(int inRow) {
		/** Open the editor for the resident in the given row. */
		if (inRow >= 0) {
			Resident resident = (Resident) m_tableModel.getObjectAt(inRow);

			if (resident != null) {
				/**
				 * Publish the fact that our selection has changed to the resident's animal.
				 */
				EntitySelectionEvent event = new EntitySelectionEvent(this, resident.getAnimal());
				/* Set the current selection in the data model. */
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				// The editor is chosen by resident type, after the data model has published the
				// selection.
				RanchManagerApplication.getApplicationFrame().showCategoryEditor(resident.getResidentType());
			}
		}
	}


	/**
	 * Implements the double click listener. A double click on a row
	 * selects its animal and shows the matching editor.
	 */
	public void mouseClicked(MouseEvent se) {
		try {
			// Only the second and later clicks of a multi-click open the editor.
			if (se.getClickCount() <= 1) {
				return;
			}
			handleDoubleClickEvent(m_table.rowAtPoint(se.getPoint()));
		} catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}

	/* The following methods are necessary to implement the MouseListener interface */
	public void mouseReleased(MouseEvent se) {
	}
	public void mousePressed(MouseEvent se) {
	}
	public void mouseEntered(MouseEvent se) {
	}
	public void mouseExited(MouseEvent se) {
	}

}
