/*
 * Shows a modal dialog that collects an embryo transplant: the event date, a sire, a dam, an
 * optional cost, the owner who bears the cost, and free-text notes. The constructor builds an
 * inner panel that lays out the fields and wires an OK action, a Cancel action and two new-animal
 * actions, then blocks in show() until one of those actions disposes the dialog. OkAction copies
 * the fields into an EmbryoTransplantEvent, checks them in a fixed order, and closes only when all
 * checks pass. The caller then reads isCancelled() and getTransplantInfo(); the dialog holds no
 * other state once closed.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.camelid.editor.DamTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.SireTableModel;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Dialog to capture information about a new embryo transplant
 * 
 */
public class EmbryoTransplantDialog extends JDialog
	{
	/**
	 * a_earliestDate is the lower bound for the transplant date; OkAction rejects any date before
	 * it.
	 */
	public EmbryoTransplantDialog(Date a_earliestDate)
		{
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = a_earliestDate;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame()
				.getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame()
				.getLocation();
		getContentPane().setLayout(new java.awt.BorderLayout());
		// Windows gets a larger base size than other platforms; both are scaled by UIHelper before
		// use.
		if (RanchManagerApplication.isWindows())
			{
			setSize(UIHelper.getScaledDimension(600, 475));
			}
		else
			{
			setSize(UIHelper.getScaledDimension(400, 375));
			}
		// Centers the dialog over the application frame: if the frame sat at x=100 with width 1000
		// and the scaled dialog width were 600, the dialog's x would be 100 + 500 - 300 = 300.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
				parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE"));
		m_aiAnimalPanel = new EmbryoTransplantPanel();
		getContentPane().add(m_aiAnimalPanel, java.awt.BorderLayout.CENTER);
		setModal(true);
		// Because the dialog is modal, show() does not return until an action hides and disposes
		// it, so the results are ready to read as soon as the constructor returns.
		show();
		}

	/**
	 * Two-column grid: labels go down column 0, and input fields go in column 1 and span three
	 * columns. The notes panel spans all four columns below them, and the button row sits in
	 * column 3 at the bottom.
	 */
	public class EmbryoTransplantPanel extends JPanel
		{
		public EmbryoTransplantPanel()
			{
			super();
			setLayout(new RanchManagerGridBagLayout());
			JLabel label;
			GridBagConstraints gc;
			GridBagConstraints panelGC;
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
					.loadString("S_TRANSPLANT_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// Required fields get a bold label in the required-field color; the cost label keeps
			// the default look, matching that OkAction never checks the cost.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(5, 5, 5, 5);
			label = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, gc);
			gc.gridy += 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			label = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
					SwingConstants.LEFT);
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, gc);
			gc.gridy += 1;
			label = new JLabel(UIConstants.loadString("S_DAM_LABEL"),
					SwingConstants.LEFT);
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, gc);
			gc.gridy += 1;
			label = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),
					SwingConstants.LEFT);
			add(label, gc);
			gc.gridy += 1;
			label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
					SwingConstants.LEFT);
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, gc);

			// The weightx of 1.0 and gridwidth of 3 set here carry over to every field row below,
			// since later rows only change gridy and insets.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);
			m_aiDateValue = new DateEntryField();
			Date today = new Date();
			// GregorianCalendar months count from zero, so the +1 turns March (2) into 3 before
			// the date field is pre-filled with today.
			GregorianCalendar calday = new GregorianCalendar();
			today.setDay(calday.get(java.util.GregorianCalendar.DAY_OF_MONTH));
			today.setMonth(calday.get(java.util.GregorianCalendar.MONTH) + 1);
			today.setYear(calday.get(java.util.GregorianCalendar.YEAR));
			m_aiDateValue.setDate(today);
			add(m_aiDateValue, gc);

			gc.gridy += 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			// Each animal field sits in a small sub-panel with a button that creates a new animal,
			// so the text field stretches while the button keeps its natural size.
			m_sireValue = new AutoCompleteTextField(1,
					new SireTableModel(false));
			RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(
					NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));
			JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
			panelGC = new GridBagConstraints();
			panelGC.gridx = 0;
			panelGC.gridy = 0;
			panelGC.weightx = 1.0;
			panelGC.fill = GridBagConstraints.HORIZONTAL;
			panelGC.insets = new RMInsets(0, 0, 0, 2);
			sirePanel.add(m_sireValue, panelGC);
			panelGC.gridx = 1;
			panelGC.weightx = 0.0;
			panelGC.fill = GridBagConstraints.NONE;
			panelGC.insets = new RMInsets(0, 2, 0, 0);
			sirePanel.add(newSireButton, panelGC);
			add(sirePanel, gc);

			gc.gridy += 1;
			gc.gridwidth = 3;
			m_damValue = new AutoCompleteTextField(1,
					new DamTableModel(false));
			RolloverToolBarButton newDamButton = new RolloverToolBarButton(new NewAction(
					NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")));

			JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());
			panelGC = new GridBagConstraints();
			panelGC.gridx = 0;
			panelGC.gridy = 0;
			panelGC.weightx = 1.0;
			panelGC.fill = GridBagConstraints.HORIZONTAL;
			panelGC.insets = new RMInsets(0, 0, 0, 2);
			damPanel.add(m_damValue, panelGC);
			panelGC.gridx = 1;
			panelGC.weightx = 0.0;
			panelGC.fill = GridBagConstraints.NONE;
			panelGC.insets = new RMInsets(0, 2, 0, 0);
			damPanel.add(newDamButton, panelGC);
			add(damPanel, gc);

			gc.gridy += 1;
			m_transplantCostValue = new NumberEntryTextField(10);
			add(m_transplantCostValue, gc);

			gc.gridy += 1;
			// Pre-fills the cost owner with the display name of the owner stored under id "0".
			RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
			Owner defaultProductOwner = (Owner) dataModel
					.retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,
					new ManagedOwnerTableModel());
			m_costOwnerValue.setText(defaultProductOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			// The notes panel takes weighty 1.0, so extra vertical space in the dialog goes to the
			// notes area.
			gc.gridx = 0;
			gc.gridy += 1;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0, 5, 5, 5);
			add(descriptionPanel, gc);

			// The actions are kept in fields so clear() can detach them from the buttons later.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			gc.gridx = 3;
			gc.gridy += 1;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
			}

		/**
		 * Each layout pass while the panel is visible moves focus to the date field, so the date
		 * is the first field the user types into.
		 */
		public void doLayout()
			{
			super.doLayout();
			if (isVisible())
				{
				m_aiDateValue.requestFocus();
				}
			}
		}

	/**
	 * Strips the components and detaches the OK and Cancel actions from their buttons, so the
	 * buttons no longer call into this dialog after it closes.
	 */
	public void clear()
		{
		this.removeAll();
		m_aiAnimalPanel.removeAll();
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
		 * Builds the event first and validates afterwards. Each failed check shows a message and
		 * returns, which leaves the dialog open and m_cancelled still true.
		 */
		public void actionPerformed(ActionEvent e)
			{
			try
				{
				// m_transplantInfo is assigned before any check runs, so a non-null value does not
				// mean the input passed; only isCancelled() returning false signals that.
				m_transplantInfo = new EmbryoTransplantEvent();
				m_transplantInfo.setEventDate(m_aiDateValue.getDate());
				m_transplantInfo.setDescription(m_notesValue.getText());
				m_transplantInfo.setTransplantCost(m_transplantCostValue.getText());
				EntityItem selection = (EntityItem) m_costOwnerValue
						.getCurrentlySelectedRow();
				// "-1" marks a field with no selected row; the same marker is used for sire and
				// dam below.
				m_transplantInfo.setCostOwner(selection == null ? "-1"
						: selection.entityId);
				String sireId = "-1";
				CamelidAnimal sire = null;
				if (m_sireValue.getCurrentlySelectedRow() != null)
					{
					sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
					}
				m_transplantInfo.setSire(sireId);
				String damId = "-1";
				CamelidAnimal dam = null;
				if (m_damValue.getCurrentlySelectedRow() != null)
					{
					damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
					}
				m_transplantInfo.setDam(damId);
				// A year of zero or less is read as no date entered. That check comes first, then
				// calendar validity, then the earliest-date bound, so the user sees the most basic
				// problem first.
				if (m_transplantInfo.getEventDate().getYear() <= 0)
					{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
							UIConstants.loadString("E_AI_DATE_REQUIRED"));
					return;
					}
				if (!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()))
					{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
							UIConstants.loadString("E_AI_DATE_INVALID"));
					return;
					}
				else if (m_transplantInfo.getEventDate().isBefore(m_earliestDate))
					{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
							UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
									RanchCalculator.getDateString(m_earliestDate)));
					return;
					}
				// Dam is checked before sire, and both before the cost owner, which is the order
				// in which the error messages appear.
				if (damId.equals("-1"))
					{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
							UIConstants.loadString("E_DAM_REQUIRED"));
					return;
					}
				if (sireId.equals("-1"))
					{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
							UIConstants.loadString("E_SIRE_REQUIRED"));
					return;
					}
				// The cost owner fails whether no row is selected or the selected row itself
				// carries the id "-1".
				if (selection == null || selection.entityId.equals("-1"))
					{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
							UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
					}
				// The flag is set before hiding, so the value is already in place when the blocked
				// show() in the constructor returns.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
				}
			catch (Throwable t)
				{
				// Any failure is logged and reported, and the dialog stays open for another try.
				RanchManagerErrorDialog
						.displayError(LogService.error(this, t, t.getMessage()));
				}
			}
		}

	public class CancelAction extends AbstractAction
		{
		public CancelAction()
			{
			super(UIMainConstants.loadString("S_CANCEL"));
			}

		public void actionPerformed(ActionEvent e)
			{
			try
				{
				// Cancel marks the result as cancelled before closing; the caller should then
				// ignore getTransplantInfo().
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
				}
			catch (Throwable t)
				{
				RanchManagerErrorDialog
						.displayError(LogService.error(this, t, t.getMessage()));
				}
			}
		}

	/**
	 * Creates a new animal from inside this dialog and puts it straight into the sire or dam
	 * field, depending on the type given to the constructor.
	 */
	public class NewAction extends AbstractAction
		{
		/**
		 * Field-type codes passed to the constructor; only SIRE changes behavior, and any other
		 * code fills the dam field.
		 */
		public static final int SIRE = 0;
		public static final int DAM = 1;
		public static final int SURROGATE_DAM = 2;

		public NewAction(int a_fieldValueType, String a_tipText)
			{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, a_tipText);
			m_fieldValueType = a_fieldValueType;
			}

		public void actionPerformed(ActionEvent e)
			{
			try
				{
				// sires get gender 0, every other field type gender 1
				int gender = 0;
				if (m_fieldValueType != SIRE)
					{
					gender = 1;
					}
				AnimalDirectEnterDialog editor = new AnimalDirectEnterDialog(null, gender,
						null);
				// The wait cursor and the save happen only when the editor was not cancelled; a
				// cancelled editor changes nothing.
				if (!editor.isCancelled())
					{
					// Repaints the whole frame right away, before the wait cursor goes on and the
					// save starts.
					RanchManagerApplication.getApplicationFrame().paintAll(
							RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(
							new Cursor(Cursor.WAIT_CURSOR));
					CamelidAnimal a = editor.getAnimal();
					// The new animal gets the category's next sequence number as its unique id
					// before it is added, so it is stored with an id assigned.
					String uniqueId = RanchManagerDataModel.getInstance()
							.retrieveDataCategory("CamelidAnimalCategory")
							.getNextSequenceNumber();
					a.setUniqueId(uniqueId);
					RanchManagerDataModel.getInstance()
							.retrieveDataCategory("CamelidAnimalCategory").addEntity(a);
					// The field gets a fresh table model so its suggestions include the animal
					// just added, then shows that animal's display name as its text.
					if (m_fieldValueType == SIRE)
						{
						m_sireValue.setModel(new SireTableModel(false));
						m_sireValue.setText(a.getUniqueDisplayName());
						}
					else
						{
						m_damValue.setModel(new DamTableModel(false));
						m_damValue.setText(a.getUniqueDisplayName());
						}
					// Tells listeners on the animal category that its contents changed, after the
					// field has been updated.
					RanchManagerDataModel.getInstance()
							.retrieveDataCategory("CamelidAnimalCategory")
							.fireCategoryChangeEvent();
					RanchManagerApplication.getApplicationFrame().setCursor(
							new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch (Throwable t)
				{
				// Resets the cursor on failure too, so an error never leaves the frame showing the
				// wait cursor.
				RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog
						.displayError(LogService.error(this, t, t.getMessage()));
				}
			}

		/**
		 * Holds the SIRE, DAM or SURROGATE_DAM code passed to the constructor.
		 */
		private int m_fieldValueType;
		}

	/**
	 * True unless OK passed every check; closing the window any other way also leaves it true.
	 */
	public boolean isCancelled()
		{
		return m_cancelled;
		}

	public EmbryoTransplantEvent getTransplantInfo()
		{
		return (m_transplantInfo);
		}

	/**
	 * Starts as true, so the dialog counts as cancelled unless OkAction finishes successfully.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_aiDateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private AutoCompleteTextField m_damValue = null;
	private NumberEntryTextField m_transplantCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private EmbryoTransplantEvent m_transplantInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private EmbryoTransplantPanel m_aiAnimalPanel = null;
	/**
	 * Checked with isBefore in OkAction; the same date is shown in the too-early message.
	 */
	private Date m_earliestDate = null;

	}
