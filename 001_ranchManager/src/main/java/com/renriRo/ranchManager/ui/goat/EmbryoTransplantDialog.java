/*
 * Shows a modal dialog that collects one embryo transplant: its date, sire, dam, cost, cost owner
 * and notes. The constructor builds an EmbryoTransplantPanel and calls show(). Because the dialog
 * is modal, that call blocks until OkAction or CancelAction hides the dialog, so the caller reads
 * isCancelled() and getTransplantInfo() after the constructor returns. OkAction copies the fields
 * into a new EmbryoTransplantEvent and validates it, and the dialog stays open until every check
 * passes. NewAction lets the user create a sire or dam on the spot and puts it straight into the
 * matching field.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.goat.editor.DamTableModel;
import com.renriRo.ranchManager.ui.goat.editor.SireTableModel;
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
 * EmbryoTransplantDialog is the dialog for entering an embryo transplant event
 **/

public class EmbryoTransplantDialog extends JDialog
{
	/**
	 * constructor for the class
	 * @param earliestPossibleDate - the earliest date allowed for the transplant event
	 **/	

	public EmbryoTransplantDialog(Date earliestPossibleDate)
	{
		// The application frame is the owner, so the modal dialog blocks input to that frame and
		// opens over it.
		super(RanchManagerApplication.getApplicationFrame());
		
		// This must be stored before show() is called below, because OkAction compares the entered
		// date with it while the dialog is open.
		m_earliestDate = earliestPossibleDate;
		
		// The parent frame's size and location are read here only to centre the dialog over it.
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		
		// Windows gets a larger base size than other platforms, and UIHelper scales both sizes.
		if (RanchManagerApplication.isWindows())
			setSize(UIHelper.getScaledDimension(600, 475));
		else			
			setSize(UIHelper.getScaledDimension(400, 375));
		// The dialog is centred on the parent, e.g. a parent at x=100 that is 1000 wide and a
		// dialog 600 wide gives x = 100 + 500 - 300 = 300.
		setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2, parentLoc.y + parentSize.height/2 - getSize().height/2);
	 	setTitle(UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE"));
	 
		m_aiAnimalPanel = new EmbryoTransplantPanel();
		
		getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);
		
		// With modal set, show() blocks until the dialog is hidden, so all setup has to come
		// before it.
		setModal(true);
		
		show();
	}
	
	/**
	 * returns true if the edit was canceled
	 * @return a boolean specifying if the edit was canceled
	 **/	
	
	public boolean isCancelled()
	{
		// This starts true and only a fully validated OK sets it false, so a dialog closed any
		// other way reports cancelled.
		return m_cancelled;
	}
	
	/**
	 * returns the data associated with the transplant
	 * @return the transplant information
	 **/	
	
	public EmbryoTransplantEvent getTransplantInfo()
	{
		// It is built on each OK press, so it is meaningful only when isCancelled() returns false.
		return m_transplantInfo;
	}

	/**
	 * Labels sit in grid column 0 (rows 0–4) and their inputs in column 1, spanning three columns.
	 * The notes panel fills row 5 and the OK/Cancel buttons sit at the bottom right in row 6.
	 */
	public class EmbryoTransplantPanel extends JPanel
	{
		public EmbryoTransplantPanel()
		{
			JButton okButton;
			JButton cancelButton;
			JPanel buttonPanel;
			JLabel aiDateLabel;
			JLabel sireLabel;
			JLabel damLabel;
			JLabel aiCostLabel;
			JLabel costOwnerLabel;
			JScrollPane notesScrollPanel;
			TitleBorderPanel descriptionPanel;
			GridBagConstraints gc;
		
			setLayout(new RanchManagerGridBagLayout());
		
			// The notes area wraps at word boundaries, so long notes scroll only vertically inside
			// the titled panel.
			m_notesValue = new JTextArea();
		 	m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			notesScrollPanel = new JScrollPane(m_notesValue);
		
			descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
		 
			// This single constraints object is reused down the label column, so any value not
			// reset (anchor, fill) carries over to the later rows.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
		 	gc.insets = new RMInsets(5, 5, 5, 5);
			aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
			// Date, sire, dam and cost owner labels are coloured and bolded as required; the cost
			// label is not, and OkAction never checks the cost.
			aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
			add(aiDateLabel, gc);
			gc.gridy = 1;
		 	gc.insets = new RMInsets(0, 5, 5, 5);
			sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
			sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(sireLabel, Font.BOLD, true);
			add(sireLabel, gc);
			gc.gridy = 2;
			damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.LEFT);
			damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(damLabel, Font.BOLD, true);
			add(damLabel, gc);
			gc.gridy = 3;
			aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
			add(aiCostLabel, gc);
			gc.gridy = 4;
			costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
			
			// The input column takes all horizontal slack (weightx 1.0) and spans columns 1–3.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
		 	gc.insets = new RMInsets(5, 0, 5, 5);
			m_aiDateValue = new DateEntryField();
			// The date defaults to today. Calendar.MONTH is zero-based, so 1 is added to match the
			// 1-based month used by Date.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_aiDateValue.setDate(selectedDate);
			add(m_aiDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			// The sire field autocompletes against SireTableModel, and the button beside it runs
			// NewAction to create a sire.
			m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
			RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));
			JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
			// In the inner grid the text field stretches while the button keeps its natural size,
			// with 2-pixel gaps on each side of the boundary.
			GridBagConstraints panelGC = new GridBagConstraints(); 		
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
			gc.gridy = 2;
			gc.gridwidth = 3;
			m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));
			RolloverToolBarButton newDamButton = new RolloverToolBarButton(new NewAction(NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")));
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
			gc.gridy = 3;
			m_transplantCostValue = new NumberEntryTextField(10);
			add(m_transplantCostValue, gc);
			gc.gridy = 4;
			// The cost owner field is prefilled with the display name of the owner entity stored
			// under id "0".
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
			// The notes panel spans all four columns and takes all vertical slack (weighty 1.0),
			// so it grows when the dialog is resized.
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
		 	gc.insets = new RMInsets(0, 5, 5, 5);
			add(descriptionPanel, gc);
		
			// Both actions are kept in fields so clear() can detach them from the buttons.
			m_okAction = new OkAction();
			okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			// weighty is reset to 0 so the button row does not take vertical space away from the
			// notes panel.
			gc.gridx = 3;
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
		 	gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		/**
		 * Focus goes to the date field whenever the panel is laid out while visible, including on
		 * the first display.
		 */
		public void doLayout()
		{
			super.doLayout();
			
			if (isVisible())
				m_aiDateValue.requestFocus();
		}
	}
	
	/**
	 * Called by OkAction and CancelAction after hiding the dialog and before dispose(). It strips
	 * all components and detaches the action listeners from both buttons.
	 */
	public void clear()
	{
		removeAll();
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

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// A fresh event is built on every OK press, and the fields are copied into it
				// before validation so the checks read the stored values.
				m_transplantInfo = new EmbryoTransplantEvent();
				m_transplantInfo.setEventDate(m_aiDateValue.getDate());
				m_transplantInfo.setDescription(m_notesValue.getText());
				m_transplantInfo.setTransplantCost(m_transplantCostValue.getText());
				// The string "-1" marks "no selection" for the cost owner, sire and dam, and the
				// checks below test for it.
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				m_transplantInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
					
				String sireId = "-1";
				GoatAnimal sire = null;
				if (m_sireValue.getCurrentlySelectedRow() != null)
				{
					sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
				}
				m_transplantInfo.setSire(sireId);
				
				String damId = "-1";
				GoatAnimal dam = null;
				if (m_damValue.getCurrentlySelectedRow() != null)
				{
					damId = ((EntityItem)m_damValue.getCurrentlySelectedRow()).entityId;
				}
				m_transplantInfo.setDam(damId);
					
				// The checks run in this order: date present (a year of 0 or less means no date),
				// date valid, date not before m_earliestDate, dam, sire, then cost owner. Each
				// failure shows a message and returns, leaving the dialog open for correction.
				if (m_transplantInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_AI_DATE_REQUIRED"));
					
					return;			
				}
	
				if (!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_AI_DATE_INVALID"));
					
					return;			
				}
	
				if (m_transplantInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, 
																							UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", 
																							RanchCalculator.getDateString(m_earliestDate)));
					
					return;			
				}
			
				if (damId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_DAM_REQUIRED"));
					
					return;			
				}
				
				if (sireId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_SIRE_REQUIRED"));
					
					return;			
				}
				
				// The owner check also rejects a selection whose entity id is itself "-1".
				if ((selection == null) || (selection.entityId.equals("-1")))
				{
					RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
						
					return;			
				}
																							
				// Hiding the dialog releases the blocked show() in the constructor, and it then
				// returns with m_cancelled false.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Any failure is logged and shown, and the dialog stays open with m_cancelled
				// unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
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
				// The flag is set before hiding because hiding releases the caller, who reads it
				// right away.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class NewAction extends AbstractAction
	{

		/**
		 * fieldValueType is one of SIRE, DAM or SURROGATE_DAM, and tipText becomes the tooltip of
		 * an icon-only button (the name is empty).
		 */
		public NewAction(int fieldValueType, String tipText)
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, tipText);
			
			m_fieldValueType = fieldValueType;
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Gender 0 is passed for SIRE and 1 for any other type, so DAM and SURROGATE_DAM
				// both create a female.
				int gender = 0;
				if (m_fieldValueType != SIRE)
					gender = 1;
				
				AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);
				if (!dialog.isCancelled())
				{
					// The frame is repainted first so the area under the closed dialog is redrawn
					// before the wait cursor is shown.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
					GoatAnimal animal = dialog.getAnimal();
					// The new animal gets the category's next sequence number as its unique id
					// before it is added.
					String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getNextSequenceNumber();
					animal.setUniqueId(uniqueId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addEntity(animal);
					if (m_fieldValueType == SIRE)
					{
						// The field's model is rebuilt so the new animal is in the autocomplete
						// list, and then its display name is entered as the text.
						m_sireValue.setModel(new SireTableModel(false));
						m_sireValue.setText(animal.getUniqueDisplayName());
					}
					else
					{
						m_damValue.setModel(new DamTableModel(false));
						m_damValue.setText(animal.getUniqueDisplayName());
					}
		
					// Listeners on the goat category are notified after the add, so other views
					// pick up the new animal.
					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
		
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			catch (Throwable exc)
			{
				// The cursor is reset here as well, because an exception skips the normal reset
				// above.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
		/**
		 * These type codes select which field NewAction fills and the gender it requests.
		 */
		public static final int SIRE = 0;
		public static final int DAM = 1;
		public static final int SURROGATE_DAM = 2;
		
		private int m_fieldValueType;
	}
	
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
	private Date m_earliestDate = null;
}
