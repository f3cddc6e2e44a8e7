/*
 * Asks the user which sections of an animal record to print and holds the answer for the caller.
 * The constructor builds a panel with one check box per fixed section, plus one per entry of the
 * given extensions Vector in its order. It centres the modal dialog on the application frame and
 * shows it, so construction returns only after OK, Cancel or a window close. The caller then reads
 * isCancelled and the print* accessors, which query the check boxes kept in the inner panel. The
 * OK and Cancel actions set the cancelled flag, hide the dialog, clear it and dispose it.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PrintDetailsDialog extends JDialog
{
	public PrintDetailsDialog(Vector extensions)
	{
	// The application frame owns the dialog and is also the reference for centring it below.
	super(RanchManagerApplication.getApplicationFrame());
	
	Dimension parentFrameSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point parentFrameLocation = RanchManagerApplication.getApplicationFrame().getLocation();
	
	// set object properties
	getContentPane().setLayout(new BorderLayout());

	// add the other parts to the pane
	m_detailsPanel = new PrintDetailsPanel(extensions);
	getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

	// pack must run before setLocation so that getSize returns the real dialog size. For example,
	// with the frame at x 100 and 800 wide and the dialog 300 wide, x is 100 + 400 - 150 = 350.
	pack();
	setLocation(  parentFrameLocation.x + (parentFrameSize.width / 2) - (getSize().width / 2), 
	              parentFrameLocation.y + (parentFrameSize.height/ 2) - (getSize().height / 2));
	
	setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
	// Because the dialog is modal, show blocks until an action hides it, so all setup has to
	// happen before this call and the constructor returns only once the user has decided.
	setModal(true);
	show();
	}
	
	/**
	 * Returns true unless OK was pressed. The flag starts true, so closing the window without
	 * either button also counts as cancelled.
	 */
	public boolean isCancelled()
	{
	return m_cancelled;
	}
	
	public boolean printPrimary()
	{
	return m_detailsPanel.m_primaryValue.isSelected();
	}
	
	public boolean printAdditionalInfo()
	{
	return m_detailsPanel.m_additionalValue.isSelected();
	}	
	
	public boolean printPedigree()
	{
	return m_detailsPanel.m_pedigreeValue.isSelected();
	}
	
	public boolean printTracking()
	{
	return m_detailsPanel.m_trackingValue.isSelected();
	}
	
	public boolean printGestation()
	{
	return m_detailsPanel.m_gestationValue.isSelected();
	}
	
	public boolean printEvents()
	{
	return m_detailsPanel.m_eventValue.isSelected();
	}	
	
	public boolean printNotes()
	{
	return m_detailsPanel.m_notesValue.isSelected();
	}
	
	public boolean printOffsrping()
	{
	return m_detailsPanel.m_offspringValue.isSelected();
	}
	
	public boolean printPurebred()
	{
	return m_detailsPanel.m_purebredDataValue.isSelected();
	}
	
	
	public boolean printWorksheet()
	{
	return m_detailsPanel.m_workshhetValue.isSelected();
	}
	
	/**
	 * The index follows the order of the extensions Vector passed to the constructor; an index
	 * outside it makes Vector.get throw ArrayIndexOutOfBoundsException.
	 */
	public boolean printExtension(int index)
	{
	return ((JCheckBox)m_extensionCheckBoxes.get(index)).isSelected();
	}
	
	/**
	 * Both actions call this after hiding the dialog. The check boxes are still fields of
	 * m_detailsPanel after their removal, so the print accessors keep reporting the user's choices
	 * afterwards.
	 */
	public void clear()
	{
	// cleanup
	removeAll();
	m_detailsPanel.removeAll();
	m_okButton.removeActionListener(m_okAction);
	m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	
	/**
	 * Reuses one GridBagConstraints, changing it between adds, to place the section boxes in two
	 * columns, then the extension boxes, then an OK/Cancel row. It also fills the enclosing
	 * dialog's actions, buttons and extension list.
	 */
	public class PrintDetailsPanel extends JPanel
	{
		public PrintDetailsPanel(Vector extensions)
		{
		super();
	
		// lay out components in a grid bag layout
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new RMInsets(2,2,2,2);
	
		// add the checkboxes one by one
		add(m_primaryValue, constraints);
		
		constraints.gridy = 1;
		add(m_additionalValue, constraints);
		
		constraints.gridy = 2;
		add(m_pedigreeValue, constraints);
		
		constraints.gridy = 3;
		add(m_trackingValue, constraints);
		
		constraints.gridy = 4;
		add(m_gestationValue, constraints);
		
		// Goes back to row 0 in the second column, so the next four boxes sit beside the first
		// four of the left column.
		constraints.gridy = 0;
		constraints.gridx = 1;
		add(m_eventValue, constraints);
		
		constraints.gridy = 1;
		add(m_notesValue, constraints);
		
		constraints.gridy = 2;
		add(m_offspringValue, constraints);
		
		constraints.gridy = 3;
		add(m_workshhetValue, constraints);
		
		// The left column ends at row 4 and the right column at row 3, so the extensions start at
		// row 4, in the free right-hand cell beside the gestation box.
		++constraints.gridy;
		
		// and then the extension checkboxes
		m_extensionCheckBoxes = new Vector(extensions.size(), 2);
		// right alternates column 1, column 0, column 1, and so on, and the row only advances
		// after a right-hand box. With three extensions: the first goes at (1,4) and the row
		// becomes 5, the second at (0,5), and the third at (1,5), after which the row becomes 6.
		boolean right = true;
		for(int i = 0; i < extensions.size(); ++i)
			{
			JCheckBox value = new JCheckBox(((EditorExtension)extensions.get(i)).getTitle());
			m_extensionCheckBoxes.add(value);
			if(right == false)
				constraints.gridx = 0;
			else
				constraints.gridx = 1;
			
			add(value, constraints);
			
			if(right == true)
				++constraints.gridy;
			
			right = !right;
			}
		
		// default the primary to selected
		m_primaryValue.setSelected(true);

		// add the selection buttons on the bottom
		m_okAction = new OkAction();
		m_cancelAction = new CancelAction();
	
		m_okButton = new JButton(m_okAction);
		m_cancelButton = new JButton(m_cancelAction);
	
		// pack them right-aligned in the bottom row
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
		panel.add(m_okButton);
		panel.add(m_cancelButton);
	
		// The button row goes one row below the last row used, in column 1. With no extensions
		// that is row 5; with three it is row 7.
		constraints.gridx = 1;
		++constraints.gridy;
		constraints.gridwidth = 1;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new RMInsets(0,2,2,0);
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		add(panel, constraints);
		}
	
		public void doLayout()
		{
		super.doLayout();
		}
		
		
		/**
		 * These boxes are public so the dialog's accessors can read them directly. They are
		 * created before the panel's constructor body lays them out.
		 */
		public JCheckBox m_primaryValue = new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));
		public JCheckBox m_additionalValue = new JCheckBox(UIConstants.loadString("S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"));
		public JCheckBox m_pedigreeValue = new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
		public JCheckBox m_trackingValue = new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));
		public JCheckBox m_gestationValue = new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
		public JCheckBox m_eventValue = new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));
		public JCheckBox m_notesValue = new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));
		public JCheckBox m_offspringValue = new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));
		public JCheckBox m_purebredDataValue = new JCheckBox(UIConstants.loadString("S_PUREBRED_INFORMATION"));
		public JCheckBox m_workshhetValue = new JCheckBox(UIConstants.loadString("S_CURRENT_WORKSHEET_LABEL"));
		}
	
	
	public class OkAction extends AbstractAction 
		{
		public OkAction() 
			{
			super(UIMainConstants.loadString("S_OK"));
			}
	
		/**
		 * The flag is set before hiding, so it is already correct when show returns in the
		 * constructor. Any error is logged and shown in the application's error dialog rather than
		 * thrown.
		 */
		public void actionPerformed(ActionEvent e)
			{
			try
				{
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
				}
			catch(Throwable t)
				{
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
		 * Takes the same steps as OK but sets the flag to true, so isCancelled reports that the
		 * dialog was dismissed.
		 */
		public void actionPerformed(ActionEvent e)
			{
			try
				{
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
				}
			catch(Throwable t)
				{
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
				}
			}
		}
	
	
	/**
	 * Starts true, so only the OK action can make isCancelled return false.
	 */
	private boolean m_cancelled = true;
	/**
	 * The buttons and actions are created by PrintDetailsPanel and kept here so that clear can
	 * unhook the actions from the buttons.
	 */
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private PrintDetailsPanel m_detailsPanel = null;
	/**
	 * Filled by PrintDetailsPanel's constructor in the same order as the extensions Vector, which
	 * is the indexing that printExtension relies on.
	 */
	private Vector m_extensionCheckBoxes = null;	
}
