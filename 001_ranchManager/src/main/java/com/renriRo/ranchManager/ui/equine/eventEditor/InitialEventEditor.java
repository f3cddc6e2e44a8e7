package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.InitialAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Panel for editing the initial event of an animal.
 */
public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * This method performs any cleanup on the UI that is necessary.
	 * <p>
	 * 
	 * @return void
	 */
	public void cleanUI()
	{
		// Unhook the listeners

		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_ownerValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		m_textValue.removeKeyListener(this);

		// Clean the UI

		m_dateValue.clear();
		m_ownerValue.clear();
		removeAll();
	}
	/**
	 * This method initializes the user interface.
	 * <p>
	 * 
	 * @return void
	 */
	public void initializeUI()
	{
		// Set the layout manager for the panel

		setLayout(new RanchManagerGridBagLayout());
		m_event = new InitialAnimalEvent();

		// Create the components

		GridBagConstraints gc = new GridBagConstraints();
		JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"),
				SwingConstants.LEFT);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"),
				SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel, Font.BOLD, true);
		JLabel typeValue = new JLabel(m_event.getEventType(), SwingConstants.LEFT);
		typeValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		// The date field is disabled, so the initial event's date cannot be edited here and only
		// reflects what setEvent loads.
		m_dateValue.setEnabled(false);
		m_ownerValue = new AutoCompleteTextField(1,
				new OwnerTableModel(), true);
		// The owner field starts empty. saveEvent therefore refuses the save unless an owner is
		// picked or a new one is typed.
		m_ownerValue.setText("");
		m_ownerValue.addActionListener(this);
		m_ownerValue.addKeyListener(this);

		// Create the text area for the description

		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
				.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(textScrollPanel, gc);

		// Add the components to the panel

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(typeLabel, gc);
		gc.gridy = 1;
		add(dateLabel, gc);
		gc.gridx = 2;
		add(ownerLabel, gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(typeValue, gc);
		gc.gridy = 1;
		gc.weightx = 0;
		add(m_dateValue, gc);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 3;
		gc.weightx = 1;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(m_ownerValue, gc);
		gc.gridx = 0;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(descriptionPanel, gc);
	}

	/**
	 * This method is called when the editor is displayed.
	 * <p>
	 * 
	 * @return void
	 */
	public void doLayout()
	{
		// Ensure the parent container is laid out correctly

		super.doLayout();

		// Give the focus to the date field

		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}

	/**
	 * This method assigns the button bar to the event editor.
	 * <p>
	 * 
	 * @return void
	 * @param buttonBar
	 *            javax.swing.JPanel
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * This method removes the button bar from the event editor.
	 * <p>
	 * 
	 * @return void
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 * This method places the button bar on the UI.
	 * <p>
	 * 
	 * @return void
	 */
	public void initializeButtonBar()
	{
		// Construct the layout constraints

		GridBagConstraints gc = new GridBagConstraints();
		// The button bar spans columns 2 and 3 of row 0, which are left free beside the type
		// value.
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	/**
	 * This method is called to save the animal event being edited by the event
	 * editor
	 * <p>
	 * 
	 * @return boolean
	 */
	public boolean saveEvent()
	{
		try
		{
			// Retrieve the values from the panel

			String ownerId = "-1";
			Owner owner = null;
			// A matched row supplies its id. Otherwise, non-blank text other than the "unknown"
			// label is offered as a new owner through the quick add dialog.
			if (m_ownerValue.getCurrentlySelectedRow() != null)
			{
				ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
			}
			else
			{
				String newOwner = m_ownerValue.getText();
				if (newOwner != null && !newOwner.trim().equals("")
						&& !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
				{
					if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants
							.loadString("S_OWNER_CATEGORY")) != JOptionPane.OK_OPTION)
					{
						// If the quick add is cancelled, nothing is created and the save is
						// refused.
						return false;
					}
					owner = new Owner();
					owner.setName(newOwner);
					// The next sequence number becomes both the new owner's unique id and the id
					// stored on the event.
					String nextID = RanchManagerDataModel.getInstance()
							.retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					ownerId = nextID;
					owner.setUniqueId(nextID);
				}
			}
			if (owner != null)
			{
				// The owner is added to the category before the field gets a new model, so the
				// rebuilt OwnerTableModel can list it and its display name resolves to a selected
				// row.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
						.addEntity(owner);
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(owner.getDisplayName());
			}
			// The selected row is read again after the rebuild, so a newly added owner's id is
			// taken from the selected row whenever that row resolves.
			if (m_ownerValue.getCurrentlySelectedRow() != null)
			{
				ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
			}
			if (ownerId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_OWNER_REQUIRED"));
				return false;
			}
			m_event.setOwner(ownerId);
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * This method is called to populate the user interface with the information
	 * from the specified event.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            com.renriRo.ranchManager.data.equine.AnimalEvent
	 */
	public void setEvent(AnimalEvent event)
	{
		m_event = (InitialAnimalEvent) event;

		// Populate the controls

		String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
		// A new model is installed before the text is set, so owners added since the last edit can
		// be matched.
		m_ownerValue.setModel(new OwnerTableModel());
		m_ownerValue.setText(owner);
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}

	/**
	 * This method is called to retrieve the initial event being edited.
	 * <p>
	 * 
	 * @return com.renriRo.ranchManager.data.equine.AnimalEvent
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * This method is called when a key is pressed on the dialog.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            java.awt.event.KeyEvent
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * This method is called when a key is released on the dialog.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            java.awt.event.KeyEvent
	 */
	public void keyReleased(KeyEvent event)
	{
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
		try
		{
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is called when a key is typed on the dialog.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            java.awt.event.KeyEvent
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * This method is invoked when an action occurs on one of the fields.
	 * <p>
	 * 
	 * @param event
	 * @return void
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is called to set the focus for the editor.
	 * <p>
	 * 
	 * @return void
	 */
	public void reset()
	{
		// Position the cursor in the first (date) field

		m_dateValue.requestFocus();
	}

	protected InitialAnimalEvent m_event = null;

	protected AutoCompleteTextField m_ownerValue = null;

	protected DateEntryField m_dateValue = null;

	protected JTextArea m_textValue = null;

	protected JPanel m_buttonBar = null;
}
