package com.renriRo.ranchManager.ui.location.editorExtensions.wildlifeAnimal.locationHistory;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.InbreedDetectionDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.reports.HeaderSegment;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor page for looking at and keeping track of the movements an animal has undergone
 * over its life, as well as for moving an animal.
 */
public class LocationHistoryPage extends EditorExtension implements ListSelectionListener, ActionListener
{
	/**
	 * Constructor for LocationHistory, initializes the UI.
	 * The UI handles the move button and display of the table of locations.
	 */
	public LocationHistoryPage()
	{
		super(new BorderLayout());

		// Setup top UI
		JPanel topPanel = new JPanel(new BorderLayout());
		// Setup button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.insets = new RMInsets(2,2,2,2);
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// Setup Move Animal button
		RolloverToolBarButton moveAnimalButton = new RolloverToolBarButton(new MoveAnimalAction());
		buttonPanel.add(moveAnimalButton);
		gc.gridx = 2;

		// Setup delete button, initially disabled
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		buttonPanel.add(m_deleteButton);
		// Setup button panel border
		buttonPanel.setBorder(new ToolBorder());

		// Add the button panel to the top UI
		topPanel.add(buttonPanel, BorderLayout.NORTH);

		// Setup the UI panel that displays individual location records
		JPanel editorPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);

		// Setup Area and Location panes
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
		m_areaValue.addActionListener(this);
		gc.gridx = 6;
		gc.insets = new RMInsets(2,4,2,4);
		editorPanel.add(m_areaValue, gc);
		m_areaValue.setEnabled(false);

		m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
		gc.gridx = 8;
		editorPanel.add(m_locationValue, gc);
		m_locationValue.setEnabled(false);

		// Setup control labels
		gc.gridx = 5;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), SwingConstants.LEFT);
		editorPanel.add(areaLabel, gc);
		gc.gridx = 7;
		JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), SwingConstants.LEFT);
		editorPanel.add(locationLabel, gc);
		gc.gridx = 1;
		JLabel startDateLabel = new JLabel(UIConstants.loadString("S_MOVEMENT_DATE"), SwingConstants.LEFT);
		startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startDateLabel, Font.BOLD, true);
		editorPanel.add(startDateLabel, gc);

		// Setup Start Date pane
		gc.gridx = 2;
		m_startDateValue = new DateEntryField();
		m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		editorPanel.add(m_startDateValue);
		m_startDateValue.setEnabled(false);

		// Setup Update button
		gc.gridx = 9;
		m_updateButton = new RolloverToolBarButton(new UpdateAction());
		editorPanel.add(m_updateButton, gc);
		m_updateButton.setEnabled(false);

		// Setup the UI panel border
		editorPanel.setBorder(new ToolBorder());

		// Add the panel with records to the top UI
		topPanel.add(editorPanel, BorderLayout.CENTER);

		// Add the top UI to the Extension
		add(topPanel, BorderLayout.NORTH);

		m_table = new JTable();

		// Setup cell renderer
		m_table.setDefaultRenderer(Resident.class, new LocationHistoryTableCellRenderer());

		// Set up table
		m_tableModel = new LocationHistoryTableModel(m_table, null);
		m_table.setModel(m_tableModel);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_tablePanel = new TablePanel(m_table);

		// Set up sorting
		TableHeaderRenderer hr =
			(TableHeaderRenderer)
			m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);

		add(m_tablePanel, BorderLayout.CENTER);
	}

	/**
	 * Container override.  Updates table column widths.
	 */
	public void doLayout()
	{
		// While m_isDirty is set, column sizing is skipped entirely, because the table model may
		// still be the one for the previous entity; preRender clears the flag and then calls
		// doLayout itself.
		if (m_isDirty == true) return;
		super.doLayout();

		if (m_tablePanel == null) return;

		m_tablePanel.doLayout();
		// Gender 1 shows a fifth column, so the layout differs: in that branch column 4 takes the
		// leftover width, and in the other branch columns 2 and 3 split it.
		if (m_entity != null && m_entity.getGender() == 1)
		{
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				String columnName = m_tableModel.getColumnName(idx);
				// Each fixed column is sized to its header text plus a scaled 45-unit margin, so
				// headers are never clipped whatever the font.
				int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
				// Columns 2, 3 and 4 are excluded here because they are sized separately below;
				// every other column is pinned by giving it equal min, max and width.
				if (idx != 4 && idx != 3 && idx != 2)
				{
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);
					remainingWidth -= columnWidth;
				}

				// Columns 2 and 3 get their header width plus 90, and that amount is also
				// subtracted from the viewport width, so column 4 receives exactly what remains.
				if (idx == 3 || idx == 2)
				{
					// Columns 2 and 3 get extra width
					m_table.getColumn(columnName).setMinWidth(columnWidth + 90);
					m_table.getColumn(columnName).setMaxWidth(columnWidth + 90);
					m_table.getColumn(columnName).setWidth(columnWidth + 90);
					remainingWidth -= columnWidth + 90;
				}
			}
			// Column 4 is pinned to the leftover width. If the viewport is narrower than the fixed
			// columns, this value goes negative.
			m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
			m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
			m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);
		}
		else
		{
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				String columnName = m_tableModel.getColumnName(idx);
				int columnWidth = fm.stringWidth(columnName)+ UIHelper.getScaledWidth(45);
				if (idx != 3 && idx != 2)
				{
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);
					remainingWidth -= columnWidth;
				}
			}
			// This is remainingWidth mod 2. For example, with 301 left over, column 2 gets 150 + 1
			// = 151 and column 3 gets 150, so together they fill the viewport exactly.
			int roundingError = remainingWidth - (2 * (remainingWidth / 2));
			m_table.getColumn(m_tableModel.getColumnName(2)).setWidth((remainingWidth / 2) + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth((remainingWidth / 2) + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth((remainingWidth / 2) + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(3)).setWidth((remainingWidth / 2));
			m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth((remainingWidth / 2));
			m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth((remainingWidth / 2));
		}

	}

	/**
	 * ActionListener interface implementation.  Responds to changes in the Area combo box, when an area
	 * is selected, the locations for that area must be made selectable and added to the Location drop down.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Choosing an area rebuilds the Location list from that area's fenced locations. If the
		// area has no row or fails to load, the list is empty, and the location text is cleared in
		// every case so it can't name a location from another area.
		if (m_areaValue.getCurrentlySelectedRow() != null)
		{
			String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
			Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
			if (location == null)
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			else
				m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));

			m_locationValue.setText("");
		}
		else
		{
			m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			m_locationValue.setText("");
		}
	}

	/**
	 * ActionListener inner class for handling Move Animal button presses.
	 */
	public class MoveAnimalAction extends AbstractAction
	{
		/**
		 * CTOR responsible for setting title and icon attributes on button.
		 */
		public MoveAnimalAction()
		{
			super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
		}

		/**
		 * ActionListener interface implementation, responsible for initiating the move.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Display the move dialog, if cancelled return
				MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
				// The dialog's constructor is expected to block until the user closes it, so the
				// cancel state can be read immediately afterwards.
				if (dialog.isCancelled()) return;

				// Paint the page
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// Get location and date from dialog
				FencedLocationID locationID = dialog.getLocationID();
				Date moveDate = dialog.getMoveDate();

				// Construct Resident to be moved and put it in array
				Resident[] moveRecords = new Resident[1];
				moveRecords[0] = new Resident();
				ResidentID resID = new ResidentID();
				resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
				// Every resident record this page creates is tagged with the
				// "WildlifeAnimalCategory" type string. The inbreeding scan below filters
				// residents by that same string.
				moveRecords[0].setAnimal(m_entity.getUniqueId(), "WildlifeAnimalCategory");
				moveRecords[0].setCurrentLocation(resID);
				moveRecords[0].setStartDate(moveDate.cloneDate());

				// Get the entity type manager and attempt to move the resident
				LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());

				// If also moving children, perform the same move is on them as well
				if (dialog.moveChildren())
				{
					// Construct array of child moves, looking at each child to see if it is being managed
					Vector childRecords = new Vector(10, 5);
					// Offspring are only gathered for gender 1. For any other gender,
					// moveResidents is still called, but with an empty array.
					if (m_entity.getGender() == 1)
					{
						AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
						for (int idx = 0; idx < currentChildren.length; idx++)
						{
							// Add only children that had been born by this move, currently managed as well
							if (currentChildren[idx].getBirthDate().isOnOrBefore(moveDate) &&
								currentChildren[idx].isManagedOn(moveDate))
							{
								Resident moveRecord = new Resident();
								ResidentID recID = new ResidentID();
								recID.setFencedLocation(locationID.getLocationID(),
														locationID.getFencedLocationID());
								moveRecord.setAnimal(currentChildren[idx].getUniqueId(), "WildlifeAnimalCategory");
								moveRecord.setCurrentLocation(recID);
								moveRecord.setStartDate(moveDate.cloneDate());
								childRecords.add(moveRecord);
							}
						}
					}

					// Convert the children records to an array
					Resident[] childMoveRecords = new Resident[childRecords.size()];
					childRecords.copyInto(childMoveRecords);
					// Retrieve entity type manager and perform the move
					LocationEntityTypeManager childEntityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					// The children's failures are added to those of the parent move.
					errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
				}
				// Fire the category change event
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();

				// Commit the transaction
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));

				// Restore the cursor to default
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				MoveAnimalLocationDialog.displayFailedMoves(errors);

	// Check for inbreeding, if found notify the user
	if (locationID.getFencedLocation() != null)
	{
		// This inbreeding check only considers residents present at the destination on the move
		// date, which is a single-day window.
		Resident residents[] = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
		Vector sires = new Vector(5, 3);
		Vector dams = new Vector(5, 3);
		for (int idx = 0; idx < residents.length; idx++)
		{
			if(residents[idx].getResidentType().equals("WildlifeAnimalCategory") &&
					RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) >
						residents[idx].getAnimal().getDaysToAdult())
			{
				if (residents[idx].getAnimal().getGender() == 0)
				{
					sires.add(residents[idx].getAnimal());
				}
				else if (residents[idx].getAnimal().getGender() == 1)
				{
					dams.add(residents[idx].getAnimal());
				}
			}
		}
		// Inbreeding can only be checked when at least one sire and one dam are present; otherwise
		// nothing is shown.
		if(dams.size() > 0 && sires.size() > 0)
		{
			AnimalType[] checkSires = new AnimalType[sires.size()];
			sires.copyInto(checkSires);
			AnimalType[] checkDams = new AnimalType[dams.size()];
			dams.copyInto(checkDams);
			InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
			if (inbreedDetectionPanel.isInbreedingDetected())
			{
				InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
				// Cancelling the inbreeding dialog undoes the transaction committed just above,
				// reverting the move.
				if (inbreedDetectionDialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					TransactionManager.undoTransaction();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		// setEntity marks the page dirty so the table is rebuilt from the new residency data. This
		// refresh only runs when the destination's fenced location is not null.
		setEntity(m_entity);
	}
			}
			catch (Throwable exc)
			{
				// The cursor is reset first, because the failure may have happened after the wait
				// cursor was set.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * ActionListener inner class for handling Delete button presses.
	 */
	public class DeleteAction extends AbstractAction
	{
		/**
		 * CTOR responsible for setting title and icon attributes on button.
		 */
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
		}

		/**
		 * ActionListener interface implementation, responsible for initiating the delete.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The Delete button is also disabled when nothing is selected, but this guard
				// covers the action being fired while the selection is empty.
				if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) return;

				// Rows are read through m_tableModel.getObjectAt using view row indexes, so this
				// relies on that model's row order matching what the table displays.
				int[] selectedRows = m_table.getSelectedRows();
				Resident[] removeRecords = new Resident[selectedRows.length];
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					removeRecords[idx] = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
				}
				LocationEntityTypeManager.removeResidents(removeRecords);
				// The page is refreshed before the commit, so the table already reflects the
				// removal when the transaction is recorded.
				setEntity(m_entity);
				TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * ActionListener inner class for handling Update button presses.
	 */
	public class UpdateAction extends AbstractAction
	{
		/**
		 * CTOR responsible for setting title and icon attributes on button.
		 */
		public UpdateAction()
		{
			super("", UIMainConstants.loadImage("I_SAVE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
		}

		/**
		 * ActionListener interface implementation, responsible for initiating the update.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) return;
				// A year of 0 is treated as "no date entered". That case gets its own
				// required-field message, separate from the invalid-date check.
				if (m_startDateValue.getDate().getYear() == 0)
				{
					// Start date is required
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
						"E_MOVE_DATE_REQUIRED"));
					return;
				}
				else if (m_startDateValue.getDate().getYear() != 0 &&
						 !RanchCalculator.isDateValid(m_startDateValue.getDate()))
				{
					// Invalid date entry
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
						"E_MOVE_DATE_INVALID"));
					 return;
				}

				// Area and location must both match a list row before the old record is touched.
				if (m_areaValue.getCurrentlySelectedRow() == null ||
					m_locationValue.getCurrentlySelectedRow() == null) return;

				// The selected record is removed first and then re-added with the edited values.
				// Both steps are committed together as one transaction below.
				Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
				LocationEntityTypeManager.removeResident(resident);

				// Construct Resident to be moved and put it in array
				Resident moveRecord = new Resident();
				moveRecord.setAnimal(m_entity.getUniqueId(), "WildlifeAnimalCategory");
				moveRecord.setStartDate(m_startDateValue.getDate().cloneDate());
				ResidentID resID = new ResidentID();

				// Both fields resolve to a row here, as checked above.
				resID.setFencedLocationID(((FencedLocation)m_locationValue.getCurrentlySelectedRow()).getUniqueId());
				resID.setLocationID(((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId);
				moveRecord.setCurrentLocation(resID);
				LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				LocationEntityTypeManager.moveResident(moveRecord);
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				setEntity(m_entity);
				TransactionManager.commitTransaction(UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * EditorExtension implementation.  Currently this class does not support listeners for changes that
	 * must be propogated to the main editor UI.
	 *
	 * @param listener The listener.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
	}

	/**
	 * EditorExtension implementation, responsible for releasing all references held by this extension.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		removeAll();
	}

	/**
	 * EditorExtension implementation, responsible for committing changes to the entity held by this extension.
	 * This is a NOP, as any changes made via the UI are committed immediately, not over the course of a transaction.
	 */
	public void commitEntity()
	{
	}

	/**
	 * EditorExtension implementation, returns null as there is no icon for the extension.
	 *
	 * @return null
	 */
	public Icon getIcon()
	{
		return null;
	}

	/**
	 * EditorExtension implementation, returns the title for the page.
	 *
	 * @return The page title.
	 */
	public String getTitle()
	{
		return UIConstants.loadString("S_LOCATION_HISTORY_TITLE");
	}

	/**
	 * EditorExtension implementation.  This class does not support listeners, and therefore this method is a NOP.
	 * (see addEditorChangeListener).
	 *
	 * @param listener The listener.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
	}

	/**
	 * EditorExtension implementation, commit changes to the entity in RAM.  This again is a NOP, as any changes
	 * made via the UI are committed immediately, not over the course of a transaction.
	 *
	 * @return True.
	 */
	public boolean saveEntity()
	{
		return true;
	}

	/**
	 * EditorExtension implementation.  Sets the entity for the LocationHistoryPage.
	 *
	 * @param entity The animal to work on.
	 */
	public void setEntity(ParentEntity entity)
	{
		m_entity = (WildlifeAnimal)entity;
		m_isDirty = true;
		// While the page is hidden, the rebuild is deferred; preRender runs it when the page is
		// shown, because m_isDirty stays set until then.
		if (isShowing()) preRender();
	}

	/**
	 * EditorExtension implementation.  Called prior to displaying the UI.
	 */
	public void preRender()
	{
		// Only rebuild when setEntity has marked the page dirty. Repeated showings of an unchanged
		// entity cost nothing.
		if (m_isDirty == false) return;
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Column 4 exists only for gender 1. If the old sort was on that column, it falls back to
		// column 0 so the header lookup below does not miss.
		if (m_entity.getGender() != 1 &&
			oldSortColumn.equals(m_tableModel.getColumnName(4)))
		{
			oldSortColumn = m_tableModel.getColumnName(0);
		}

		m_table.clearSelection();
		// A fresh model is built for the entity while keeping the previous sort column and
		// direction, so the user's ordering survives refreshes after moves and deletes.
		m_tableModel = new LocationHistoryTableModel(m_table, m_entity);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr =
			(TableHeaderRenderer)
			m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// The flag must be cleared before doLayout, because doLayout returns early while the page
		// is dirty.
		m_isDirty = false;
		doLayout();
		invalidate();
		validate();
		repaint();
	}

	/**
	 * EditorExtension implementation.  Extensions that take changes to the entity can be reset by this call.
	 * This class is a NOP, as the way changes are handled, entites are not reset but commited immediately.
	 */
	public void reset()
	{
	}

	/**
	 * EditorExtension implementation.  Responsible for returning the report segments for this extension when
	 * building reports for an editor instance.
	 *
	 * @return Report segments.
	 */
	public ReportSegment[] getReportSegments()
	{
		ReportSegment[] segments = new ReportSegment[2];
		segments[0] = new HeaderSegment(getTitle());
		// The report uses its own model with no table, so printing does not disturb the on-screen
		// sort or selection. resort() puts its rows in order before they are handed to the
		// segment.
		LocationHistoryTableModel model = new LocationHistoryTableModel(null, m_entity);
		model.resort();
		segments[1] = new TableSegment(null, model, new LocationHistoryTableCellPrintRenderer());
		return segments;
	}

	/**
	 * ListSelectionListener interface implementation, takes events from the location history table.
	 *
	 * @param event Event describing the change.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// With no selection, every editing control is disabled so Update and Delete can't act
			// on a stale row.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_updateButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				m_startDateValue.setEnabled(false);
				m_areaValue.setEnabled(false);
				m_locationValue.setEnabled(false);
				return;
			}

			Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
			m_startDateValue.setDate(resident.getStartDate());
			// Setting the area text makes the field select its matching row, and that row is read
			// back just below to load that area's fenced locations.
			m_areaValue.setText(resident.getCurrentLocation().getLocation().getDisplayName());
			if (m_areaValue.getCurrentlySelectedRow() != null)
			{
				String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
				Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
				m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			}
			else
			{
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				m_locationValue.setText("");
			}
			// The location text is set after the model has been swapped, so it is matched against
			// the fenced locations of the record's own area.
			m_locationValue.setText(resident.getCurrentLocation().getFencedLocation().getDisplayName());
			m_updateButton.setEnabled(true);
			m_deleteButton.setEnabled(true);
			m_startDateValue.setEnabled(true);
			m_areaValue.setEnabled(true);
			m_locationValue.setEnabled(true);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	private WildlifeAnimal				m_entity = null;				//The entity for the extension
	private JTable						m_table = null;					//The table displaying location history
	private LocationHistoryTableModel	m_tableModel = null;			//The table model
	private TablePanel					m_tablePanel = null;			//Panel holding the table
	private RolloverToolBarButton		m_deleteButton = null;			//Button for deleting an entry
	private RolloverToolBarButton		m_updateButton = null;			//Button for updating the selected entry
	private AutoCompleteTextField		m_areaValue = null;				//Field for the current area
	private AutoCompleteTextField		m_locationValue = null;			//Field for the current location
	private DateEntryField				m_startDateValue = null;		//Date field for entry
	/**
	 * This starts true so the first preRender builds the table for whatever entity has been set.
	 */
	private boolean						m_isDirty = true;				//Determines whether or not the UI needs to be updated prior to render
}
