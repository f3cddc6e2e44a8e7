/*
 * Runs a modal dialog that asks the user for a movement date and a destination for animals. The
 * destination is either an untracked location or a fenced location inside a parcel. The
 * constructor builds the form and shows it, and returns only after OK or Cancel hides the dialog;
 * the caller then reads the outcome through the getters. The panel's listener caches the chosen
 * parcel in m_parcel and filters the fenced-location list by the chosen type. OkAction validates
 * the input and may add a new parcel or fenced location to the "LocationCategory" data before it
 * builds the returned ID.
 */
package com.renriRo.ranchManager.ui.location;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MoveAnimalLocationDialog extends JDialog
{
	/**
	 * Because setModal(true) comes before show(), construction blocks until an action hides the
	 * dialog, so the getters hold final values once the constructor returns.
	 */
	public MoveAnimalLocationDialog()
	{
		super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		
		m_selectLocationPanel = new SelectLocationPanel();
		getContentPane().add(m_selectLocationPanel, BorderLayout.CENTER);

		// pack() enlarges the window to this minimum, so the dialog is at least 500 pixels wide
		// whatever the form prefers.
		setMinimumSize(new Dimension(500,50));
		pack();
		
		// This runs after pack() because it uses the dialog's final size to centre it on the
		// application frame. For example, a frame at x=100 with width 800 and a dialog 500 wide
		// gives x = 100 + 400 - 250 = 250.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width/2,
				    parentLoc.y + parentSize.height / 2 - getSize().height/2);
		setTitle(UIConstants.loadString("S_SELECT_LOCATION"));
		setModal(true);
		show();
	}
	
	/**
	 * Returns true unless OkAction finished. Closing the window any other way leaves the initial
	 * true in place.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Returns null after a cancel and an empty FencedLocationID for an untracked destination.
	 * Otherwise it pairs the parcel's unique ID with the fenced location's unique ID.
	 */
	public FencedLocationID getLocationID()
	{
		return m_locationID;
	}
	
	/**
	 * Reads the date field itself, which clear() detaches but does not discard, so this still
	 * works after the dialog is closed.
	 */
	public Date getMoveDate()
	{
		return m_dateValue.getDate();
	}
	
	public boolean moveChildren()
	{
		return m_moveChildValue.isSelected();
	}
	
	/**
	 * True only when OkAction added a new fenced location to a parcel and stored the updated
	 * parcel.
	 */
	public boolean getModifiedLocation()
	{
		return m_modifiedLocation;
	}
	
	/**
	 * Lays out labels in column 0, inputs in column 1, the two checkboxes across both columns in
	 * rows 4 and 5, and the buttons in row 6. It also handles action events from the type field,
	 * the parcel field and the untracked checkbox.
	 */
	public class SelectLocationPanel extends JPanel implements ActionListener
	{
		public SelectLocationPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			
			GridBagConstraints gc = new GridBagConstraints();
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(5,5,5,5);
			JLabel dateLabel = new JLabel(UIConstants.loadString("S_MOVEMENT_DATE"), SwingConstants.LEFT);
			dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(dateLabel, Font.BOLD, true);
			add(dateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new Insets(0, 5, 5, 5);
			JLabel locationTypeLabel = new JLabel(UIConstants.loadString("S_LOCATION_TYPE_LABEL"));
			locationTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(locationTypeLabel, Font.BOLD, true);
			add(locationTypeLabel, gc);
			
			gc.gridy = 2;
			JLabel parcelName = new JLabel(UIConstants.loadString("S_PARCEL_NAME_LABEL"), SwingConstants.LEFT);
			parcelName.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(parcelName, Font.BOLD, true);
			add(parcelName, gc);
			
			gc.gridy = 3;
			JLabel locationName = new JLabel(UIConstants.loadString("S_LOCATION_NAME_LABEL"), SwingConstants.LEFT);
			locationName.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(locationName, Font.BOLD, true);
			add(locationName, gc);
			
			// gridwidth 2 lets each checkbox span the label and field columns.
			gc.gridy = 4;
			gc.gridwidth = 2;
			gc.anchor = GridBagConstraints.WEST;
			m_untrackedLocationValue = new JCheckBox(UIConstants.loadString("S_UNTRACKED_LOCATION_LABEL"), false);
			m_untrackedLocationValue.addActionListener(this);
			add(m_untrackedLocationValue, gc);

			gc.gridy = 5;
			m_moveChildValue = new JCheckBox(UIConstants.loadString("S_MOVE_CHILD_LABEL"), false);
			m_moveChildValue.addActionListener(this);
			add(m_moveChildValue, gc);
			
			// Resets to column 1 and width 1 for the input fields, which line up beside the labels
			// in rows 0 to 3.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(0,0,5,5);
			m_dateValue = new DateEntryField();
			// The movement date defaults to today.
			m_dateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
			add(m_dateValue, gc);
			
			gc.gridy = 1;
			// The type field offers fenced location types, and its text starts as the string for
			// type 0.
			m_typeValue = new AutoCompleteTextField(1, new FencedLocationTypeTableModel());
			m_typeValue.setText(UIConstants.loadFencedLocationString(0));
			m_typeValue.addActionListener(this);
			add(m_typeValue, gc);
			
			gc.gridy = 2;
			m_parcelValue = new AutoCompleteTextField(1, new LocationTableModel(), true);
			m_parcelValue.addActionListener(this);
			add(m_parcelValue, gc);
			
			gc.gridy = 3;
			// The location list starts empty and is filled only once a parcel is resolved.
			m_locationValue = new AutoCompleteTextField(1, 
					new IdentifiableTableModel(new FencedLocation[] {}, UIConstants.loadString("S_LOCATION_TYPE_LABEL")), true);
			add(m_locationValue, gc);
			
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			gc.gridx = 1;
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		/**
		 * Override so that we can set initial focus
		 */
		public void doLayout()
		{
			super.doLayout();
			// doLayout runs on every relayout, so the date field gets focus back each time the
			// visible panel is laid out again.
			if (this.isVisible())
			{
				m_dateValue.requestFocus();
			}
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Events are matched against both the wrapper and its inner text field, since either
			// may be the source.
			if (e.getSource() == m_typeValue || e.getSource() == m_typeValue.getInnerTextField())
			{
				if (m_typeValue.getCurrentlySelectedRow() != null)
				{
					int type = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;

					m_locationValue.setEnabled(true);
					m_parcelValue.setEnabled(true);
					// Changing the type rebuilds the location list from the cached parcel,
					// filtered by the new type. The location text is cleared because the old
					// choice may not match the new type.
					if (m_parcel == null)
					{
						m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[] {}, UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
					}
					else
					{
						m_locationValue.setModel(new IdentifiableTableModel(m_parcel.getFencedLocations(type), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
					}
					m_locationValue.setText("");
				}
				else
				{
					// When the text matches no type, both the parcel and location fields are
					// disabled until a valid type is entered.
					m_locationValue.setEnabled(false);
					m_parcelValue.setEnabled(false);
				}	
			}
			else if (e.getSource() == m_parcelValue || e.getSource() == m_parcelValue.getInnerTextField())
			{
				int type = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;
				if (m_parcelValue.getCurrentlySelectedRow() != null)
				{
					String locationId = ((EntityItem)m_parcelValue.getCurrentlySelectedRow()).entityId;
					// Loads the parcel from "LocationCategory" by the selected row's ID and caches
					// it in m_parcel for OkAction.
					m_parcel = (Location)
						RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
					if (m_parcel == null)
					{
						m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[] {}, UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
					}
					else
					{
						m_locationValue.setModel(new IdentifiableTableModel(m_parcel.getFencedLocations(type), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
					}
					m_locationValue.setText("");
				}
				else
				{
					// Parcel text that matches no row drops the cached parcel, so OK will offer to
					// create a new one under that name.
					m_parcel = null;
					m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[] {}, UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
					m_locationValue.setText("");
				}
			}
			else if (e.getSource() == m_untrackedLocationValue)
			{
				// Checking "untracked" blanks and disables all three destination fields.
				// Unchecking it restores the default type text and re-enables them.
				if (m_untrackedLocationValue.isSelected())
				{
					m_typeValue.setText("");
					m_parcelValue.setText("");
					m_locationValue.setText("");
					m_typeValue.setEnabled(false);
					m_parcelValue.setEnabled(false);
					m_locationValue.setEnabled(false);
				}
				else
				{
					m_typeValue.setText(UIConstants.loadFencedLocationString(0));
					m_typeValue.setEnabled(true);
					m_locationValue.setEnabled(true);
					m_parcelValue.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Removes the child components and detaches both actions from their buttons. Each action calls
	 * this after hiding the dialog and before disposing of it.
	 */
	public void clear()
	{
		removeAll();
		m_selectLocationPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		/**
		 * Checks run in this order: date present, date valid, type, parcel name, location name.
		 * Any failure shows a message and returns, which keeps the dialog open for correction.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// A year of 0 is treated as no date entered.
				if (m_dateValue.getDate().getYear() == 0)
				{
					RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this, UIConstants.loadString("E_MOVE_DATE_REQUIRED"));
					return;
				}
				else if (!(m_dateValue.getDate().getYear() == 0)
						&& !RanchCalculator.isDateValid(m_dateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this, UIConstants.loadString("E_MOVE_DATE_INVALID"));
					return;
				}
				
				if (m_untrackedLocationValue.isSelected())
				{
					m_locationID = new FencedLocationID();
				}
				else
				{
					// -1 marks that no known type is selected.
					int type = -1;
					if (m_typeValue.getCurrentlySelectedRow() != null)
						type = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;

					if (type == -1)
					{
						RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this, 
								UIConstants.loadString("E_LOCATION_TYPE_REQUIRED"));
						return;
					}
					if (m_parcelValue.getText().trim().equals(""))
					{
						RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this, 
								UIConstants.loadString("E_PARCEL_NAME_REQUIRED"));
						return;
					}
					if (m_locationValue.getText().trim().equals(""))
					{
						RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this, 
								UIConstants.loadString("E_FENCED_LOCATION_NAME_REQUIRED"));
						return;
					}

					if (m_parcel == null)
					{
						// The parcel text matched no existing parcel, so the user is asked whether
						// to quick-add it. Option 0 creates it; any other answer returns and keeps
						// the dialog open.
						int option = RanchManagerQuickAddDialog.displayMessage(m_parcelValue.getText().trim(),
							     UIConstants.loadString("S_LOCATION_CATEGORY"));

						if (option != 0)
							return;
						else
						{
							m_parcel = new Location();
							m_parcel.setName(m_parcelValue.getText().trim());
							// The new parcel gets the category's next sequence number as its
							// unique ID before it is added.
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getNextSequenceNumber();
							m_parcel.setUniqueId(nextID);
							RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addEntity(m_parcel);
						}
					}
					
					FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
					// A null row means the typed name matches no existing fenced location of this
					// type. A new one is then built and added to a clone of the parcel, and the
					// clone replaces the stored parcel through updateEntity.
					if (fencedLocation == null)
					{
						fencedLocation = new FencedLocation();
						fencedLocation.setName(m_locationValue.getText());
						fencedLocation.setType(type);
						m_parcel = (Location)m_parcel.cloneEntity();
						m_parcel.addFencedLocation(fencedLocation);
						RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").updateEntity(m_parcel);
						m_modifiedLocation = true;
					}
					
					m_locationID = new FencedLocationID();
					m_locationID.setFencedLocation(m_parcel.getUniqueId(), 
							       fencedLocation.getUniqueId());
				}
				// Hiding the dialog lets the blocked constructor return, and clear() and dispose()
				// then release the components.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable e)
			{
				RanchManagerErrorDialog.displayError(
						LogService.error(
								this, 
								e,
								e.getMessage()));
			}
		}
	}
	
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// Cancel sets the flag again explicitly, so the result reads as cancelled here no
				// matter what happened before.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable e)
			{
				RanchManagerErrorDialog.displayError(
						LogService.error(
								this, 
								e,
								e.getMessage()));
			}
		}
	}
	
	/**
	 * Starts true, so any close other than a completed OK reads as cancelled.
	 */
	private boolean                m_cancelled = true;
	private DateEntryField         m_dateValue = null;
	private AutoCompleteTextField  m_parcelValue = null;
	private AutoCompleteTextField  m_locationValue = null;
	private AutoCompleteTextField  m_typeValue = null;
	private JCheckBox              m_untrackedLocationValue = null;
	private JCheckBox              m_moveChildValue = null;
	/**
	 * Set by the parcel listener or by OkAction's quick-add, and read by the type listener and
	 * OkAction to find or add fenced locations.
	 */
	private Location                m_parcel = null;
	private FencedLocationID        m_locationID = null;
	private JButton                m_okButton = null;
	private JButton                m_cancelButton = null;
	private OkAction               m_okAction = null;
	private CancelAction           m_cancelAction = null;
	private SelectLocationPanel    m_selectLocationPanel = null;
	private boolean				   m_modifiedLocation = false;
}
