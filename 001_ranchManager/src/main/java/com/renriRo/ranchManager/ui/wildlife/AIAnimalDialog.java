/*
 * Presents a modal dialog for recording one artificial insemination event: date, sire, cost, cost
 * owner and notes. The constructor builds an AIAnimalPanel form, centers the dialog over the
 * application frame and blocks in show() until OkAction or CancelAction hides it. OkAction builds
 * an AIAnimalEvent from the fields and validates it. Only when every check passes does it clear
 * m_cancelled. Callers read isCancelled() and then getAIInfo() once the constructor returns.
 * NewAction lets the user create a sire inline and refreshes the sire field, and clear() drops the
 * shared component references before disposal.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.wildlife.editor.SireTableModel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class is responsible for the display of a dialog which allows formatted entry of information about an animal
 * artificial insemination event.
 */
public class AIAnimalDialog extends JDialog
{
	/**
	 * This constructor builds the animal dialog and displays it on top of its parent.  It is blocked until the user either
	 * cancels or accepts the outcome.
	 */
	public AIAnimalDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());

		// Stored before show(), because show() blocks and OkAction compares the entered date
		// against this value.
		m_earliestDate = earliestDate;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		this.getContentPane().setLayout(new BorderLayout());

		if (RanchManagerApplication.isWindows())
		{
			this.setSize(UIHelper.getScaledDimension(400, 350));
		}
		else
		{
			this.setSize(UIHelper.getScaledDimension(400, 350));
		}

		// The size must already be set, since centering reads getSize(). For example, a frame at
		// x=100 with width 1000 and a 400-wide dialog gives 100 + 500 - 200 = 400.
		this.setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,
						 parentLoc.y + parentSize.height/2 - getSize().height/2);
		this.setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));

		m_aiAnimalPanel = new AIAnimalPanel();
		this.getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);

		// Modality is set before show(). show() on a modal dialog does not return until the dialog
		// is hidden, so the whole form and both actions must exist by this point.
		this.setModal(true);
		this.show();
	}

	/**
	 * This method tells the client whether the user canceled the edit.
	 * @return boolean - true if the user canceled, false otherwise.
	 */
	public boolean isCancelled()
	{
		// The value stays true unless OkAction passes every validation, so closing the window by
		// any other route reports a cancel.
		return m_cancelled;
	}

	/**
	 * Get the AI information recorded in this dialog (available only after OK is clicked).
	 * @return AIAnimalEvent - the ai event entered by the user.
	 */
	public AIAnimalEvent getAIInfo()
	{
		// A new event is assigned on every OK press, including presses that fail validation, so
		// check isCancelled() first. Only the value left by a successful OK is a validated record.
		return m_aiInfo;
	}

	/**
	 * Lays out labels in column 0 and inputs in column 1 spanning three columns. Below them the
	 * notes panel spans all four columns, and the button row sits in column 3.
	 */
	public class AIAnimalPanel extends JPanel
	{
		public AIAnimalPanel()
		{
            // local variables
            GridBagConstraints gc = null;

            setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            // The notes scroll pane fills the titled panel both ways, so the text area grows with
            // the dialog.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;

            descriptionPanel.add(notesScrollPanel, gc);

			// The labels
			gc = new GridBagConstraints();
            // One constraints object is reused for every label, and each gridy++ moves down a row:
            // 0 date, 1 sire, 2 cost, 3 cost owner.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(5,5,5,5);

            JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
			// Date, sire and cost owner are drawn in the required colour and bold. The cost label
			// is left plain, and OkAction never rejects an empty cost.
			aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(aiDateLabel, Font.BOLD, true);

			add(aiDateLabel, gc);

			gc.gridy++;
            gc.insets = new RMInsets(0,5,5,5);

            JLabel fatherLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
			fatherLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(fatherLabel, Font.BOLD, true);

			add(fatherLabel, gc);

			gc.gridy++;

            JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
			add(aiCostLabel, gc);

			gc.gridy++;

            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);

			add(costOwnerLabel, gc);

			// Moves to column 1 and resets gridy to 0, so each input lands on the same row as its
			// label.
			gc.gridx++;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,5,5);

			m_aiDateValue = new DateEntryField();
			// The date defaults to today. Calendar.MONTH is zero-based, so the +1 turns March (2)
			// into 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH)+1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_aiDateValue.setDate(selectedDate);
			add(m_aiDateValue, gc);

			gc.gridy++;
			gc.gridwidth = 3;
            gc.insets = new RMInsets(0,0,5,5);

			// OkAction reads this field's selected row as an EntityItem and takes its entityId as
			// the sire.
			m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));

            // create the add new panel
            RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE,
                                                                                          UIConstants.loadString("S_CREATE_SIRE")));
            // The nested panel lets the sire field stretch (weightx 1) while the new-sire button
            // keeps its preferred size (weightx 0, fill NONE).
            JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());

            GridBagConstraints panelGC = new GridBagConstraints();

            panelGC.gridx = 0;
            panelGC.gridy = 0;
            panelGC.weightx = 1.0;
            panelGC.fill = GridBagConstraints.HORIZONTAL;
            panelGC.insets = new RMInsets(0, 0, 0, 2);

            sirePanel.add(m_sireValue, panelGC);

            panelGC.gridx++;
            panelGC.weightx = 0;
            panelGC.fill = GridBagConstraints.NONE;
            panelGC.insets = new RMInsets(0, 2, 0, 0);

            sirePanel.add(newSireButton, panelGC);

			add(sirePanel, gc);

			gc.gridy++;

            m_aiCostValue = new NumberEntryTextField(10);
			add(m_aiCostValue, gc);

			gc.gridy++;

			// The owner
			Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
					.loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());

			// The prefilled text comes from the owner loaded with id "0". That entity must exist,
			// or getDisplayName() throws out of the constructor.
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			// Description
			gc.gridx = 0;
			// The notes panel spans all four columns and, with weighty 1, takes all extra vertical
			// space.
			gc.gridy++;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,5,5,5);

			add(descriptionPanel, gc);

			// Build the buttons
			// get an instance of the ok button
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			// Buttons and actions are kept in fields so that clear() can later detach each action
			// from its button.
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			// create the button panel
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// add the button panel to the dialog
			gc.gridx = 3;
			gc.gridy++;
			gc.gridwidth = 1;
			// weighty goes back to 0 so the button row keeps its height and the notes panel alone
			// absorbs resizing.
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * doLayout runs on every layout pass. While the panel is visible, each pass moves focus
		 * back to the date field.
		 */
		public void doLayout()
		{
			super.doLayout();

			// if we are going visible then set focus on the first content pane
			if (this.isVisible())
			{
				// sets the initial focus to the AI date entry value.
				m_aiDateValue.requestFocus();
			}
		}
	}

	/**
	 * This method is responsible for clearing references to Swing components in order to be able to dispose of the dialog.
	 */
	public void clear()
	{
		this.removeAll();

		m_aiAnimalPanel.removeAll();
		// JButton(Action) registers the action as an ActionListener. Removing it breaks the link
		// from button to action and, through the inner class, to this dialog.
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
		 * Runs when OK is pressed. It gathers every field into a fresh event before validating, so
		 * the event is built even when a check then fails.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				m_aiInfo = new AIAnimalEvent();
				m_aiInfo.setEventDate(m_aiDateValue.getDate());
				m_aiInfo.setDescription(m_notesValue.getText());
				// The cost is stored as raw field text and is not checked here.
				m_aiInfo.setAICost(m_aiCostValue.getText());

				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" stands for "no cost owner". The same sentinel is tested again in the final
				// validation branch.
				m_aiInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

				// get the sire
                String fatherId = "-1";
                WildlifeAnimal father = null;

                // fatherId stays "-1" unless a row is selected in the sire field.
                if (m_sireValue.getCurrentlySelectedRow() != null)
                {
                    fatherId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
                }

				m_aiInfo.setSire(fatherId);

				// The checks run in order and the first failure shows a message and returns,
				// leaving the dialog open and m_cancelled true. The order is: year <= 0, date not
				// valid per RanchCalculator, date before m_earliestDate, no sire, no cost owner.
				// For example, a date with year 0 and no sire reports only the missing date.
				if (m_aiInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
															 UIConstants.loadString("E_AI_DATE_REQUIRED"));
					return;
				}
				else if (RanchCalculator.isDateValid(m_aiInfo.getEventDate()) == false)
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
															 UIConstants.loadString("E_AI_DATE_INVALID"));
					return;
				}
				else if (m_aiInfo.getEventDate().isBefore(m_earliestDate))
				{
					// Throw up a date warning
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
															 UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
																					RanchCalculator.getDateString(m_earliestDate))
															);
					return;
				}
				else if (fatherId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
															 UIConstants.loadString("E_SIRE_REQUIRED"));
					return;
				}
				else if (selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
															 UIConstants.loadString("E_COST_OWNER_REQUIRED"));

					return;
				}

				// save the result
				m_cancelled = false;

				// dispose of the dialog
				AIAnimalDialog.this.setVisible(false);
				// The dialog is hidden before clear() and dispose(). Hiding it releases the
				// blocked show() in the constructor, so the caller resumes.
				clear();
				AIAnimalDialog.this.dispose();
			}
			catch (Throwable t)
			{
				// Any failure is logged and shown. The dialog stays open with m_cancelled
				// unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}

	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * Marks the edit cancelled, then hides, clears and disposes the dialog the same way
		 * OkAction does.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				m_cancelled = true;

				// dispose of the dialog
				AIAnimalDialog.this.setVisible(false);
				clear();
				AIAnimalDialog.this.dispose();
			}
			catch (Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}

	/**
	 * Toolbar action that creates a new animal through AnimalDirectEnterDialog and adds it to the
	 * wildlife animal category.
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction(int fieldValueType, String toolTipString)
		{
			super("", UIMainConstants.loadImage("I_NEW"));

			putValue(SHORT_DESCRIPTION, toolTipString);
			m_fieldValueType = fieldValueType;
		}

		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// SIRE maps to type 0 and every other field type maps to 1. The result is passed
				// to AnimalDirectEnterDialog.
				int type = 0;

				if (m_fieldValueType != SIRE)
					type = 1;

                // ask the user for the new animal
                AnimalDirectEnterDialog entryDialog = new AnimalDirectEnterDialog(null,
                                                                                  type,
                                                                                  null);
                // isCancelled() is read straight after the entry dialog is constructed.
                if (entryDialog.isCancelled() == false)
                {
                    // have the app frame redraw
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    // The frame is repainted first so the closed entry dialog disappears, then a
                    // wait cursor is shown while the data is stored.
                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor(Cursor.WAIT_CURSOR) );

                    // get the newly entered animal
                    WildlifeAnimal newEntity = entryDialog.getAnimal();

                    // create, add the data and reset the selected item.
                    String newId = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")
                            .getNextSequenceNumber();
                    // The id comes from the category's next sequence number and is assigned before
                    // addEntity, so the entity is stored with it.
                    newEntity.setUniqueId(newId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addEntity(newEntity);

					// update the model
					if (m_fieldValueType == SIRE)
					{
						// A new SireTableModel is built so the new animal is in the list, and the
						// field text is set to its unique display name. Only a SIRE action updates
						// a field.
						m_sireValue.setModel(new SireTableModel(false));
						m_sireValue.setText(newEntity.getUniqueDisplayName());
					}

                    // tell everyone the data has changed.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").fireCategoryChangeEvent();

                    // restore the cursor
                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
                }
			}
			catch (Throwable t)
			{
				// restore the cursor
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
				// The cursor is restored here too, since the wait cursor may already be set when
				// the failure occurs.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}

		/**
		 * These type codes select which animal field NewAction fills.
		 */
		public static final int SIRE = 0;
		public static final int DAM = 1;
		public static final int SURROGATE_DAM = 2;

		/**
		 * This value is set once in the constructor and picks both the type passed to the entry
		 * dialog and whether the sire field is refreshed.
		 */
		private int m_fieldValueType;
	}

	/**
	 * Starts as true, so any way of closing other than a validated OK reports a cancel.
	 */
	private boolean m_cancelled = true;

	private DateEntryField m_aiDateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private NumberEntryTextField m_aiCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private AIAnimalEvent m_aiInfo = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private AIAnimalPanel m_aiAnimalPanel = null;
	/**
	 * Set in the constructor and used only by OkAction's lower-bound date check.
	 */
	private Date m_earliestDate = null;
}
