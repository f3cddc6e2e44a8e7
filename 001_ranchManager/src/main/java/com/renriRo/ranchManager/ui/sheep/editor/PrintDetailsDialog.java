package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

/**
 * This class displays a simple dialog that lets the user choose which sections of the Sheep
 * Animal Entity should be printed.
 *
 */
public class PrintDetailsDialog extends JDialog
{
	/**
	 * Constructor - creates and displays the dialog.
	 * 
	 * @param extensions - the extensions handled by the editor.
	 */
	public PrintDetailsDialog(Vector extensions)
	{
		// The application frame is the owner, so the modal dialog blocks that frame and stays
		// above it.
		super(RanchManagerApplication.getApplicationFrame());
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		
		m_detailsPanel = new PrintDetailsPanel(extensions);
		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
		
		// pack() must run before the position is computed, since the centring below uses the
		// dialog's packed size.
		pack();
		// Centres the dialog on the frame. For example, a frame at (100,50) sized 800x600 and a
		// dialog of 200x100 give (100+400-100, 50+300-50) = (400,300).
		setLocation(parentLoc.x + (parentSize.width/2)-(getSize().width/2), 
			parentLoc.y + (parentSize.height/2)-(getSize().height/2));
		setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
		// Because the dialog is modal, show() blocks until OK or Cancel hides it. When the
		// constructor returns, the print* getters already hold the user's final choices.
		setModal(true);
		show();
	}
	
	/**
	 * canceled indicates whether the dialog was canceled or not.
	 * 
	 * @return true if the user canceled the dialog - false otherwise.
	 */
	public boolean isCancelled()
	{
		// This defaults to true, so closing the window without pressing OK still reads as
		// cancelled.
		return m_cancelled;
	}
	
	/**
	 * printPrimary indicates whether the user chose to print the primary information.
	 * 
	 * @return true if the primary information should be printed - false otherwise.
	 */
	public boolean printPrimary()
	{
		return m_detailsPanel.m_primaryValue.isSelected();
	}
	
	/**
	 * printPedigree indicates whether the user chose to print the pedigree information.
	 * 
	 * @return true if the pedigree information should be printed - false otherwise.
	 */
	public boolean printPedigree()
	{
		return m_detailsPanel.m_pedigreeValue.isSelected();
	}
	
	/**
	 * printTracking indicates whether the user chose to print the tracking information.
	 * 
	 * @return true if the tracking information should be printed - false otherwise.
	 */
	public boolean printTracking()
	{
		return m_detailsPanel.m_trackingValue.isSelected();
	}
	
	/**
	 * printGestation indicates whether the user chose to print the 
	 * gestation information.
	 * 
	 * @return true if the gestation information should be printed -
	 * false otherwise.
	 */
	public boolean printGestation()
	{
		return m_detailsPanel.m_gestationValue.isSelected();
	}
	
	/**
	 * printEvents indicates whether the user chose to print the event
	 * information.
	 * 
	 * @return true if the event information should be printed - false otherwise.
	 */
	public boolean printEvents()
	{
		return m_detailsPanel.m_eventValue.isSelected();
	}
	
	/**
	 * printNotes indicates whether the user chose to print the notes
	 * information.
	 * 
	 * @return true if the notes information should be printed - false otherwise.
	 */
	public boolean printNotes()
	{
		return m_detailsPanel.m_notesValue.isSelected();
	}
	
	/**
	 * printOffsrping indicates whether the user chose to print the offspring
	 * information.
	 * 
	 * @return true if the offspring information should be printed - false otherwise.
	 */
	public boolean printOffsrping()
	{
		return m_detailsPanel.m_offspringValue.isSelected();
	}
	
	/**
	 * printPurebred indicates whether the user chose to print the purebred data.
	 * 
	 * @return true if the purebred data should be printed - false otherwise.
	 */
	public boolean printPurebred()
	{
		return m_detailsPanel.m_purebredDataValue.isSelected();
	}
	
	/**
	 * printDairyProductionSummary indicates whether the user chose to print the
	 * dairy production summary.
	 * 
	 * @return true if the dairy production summary should be printed - false otherwise.
	 */
	public boolean printDairyProductionSummary()
	{
		return m_detailsPanel.m_productionSummaryValue.isSelected();
	}
	
	/**
	 * printExtension indicates whether the user chose to print the specified
	 * extension.
	 * 
	 * @param idx - the index of the extension to check.
	 * @return true if the extension should be printed, false otherwise.
	 */
	public boolean printExtension(int idx)
	{
		// idx follows the order of the extensions vector passed to the constructor. An index
		// outside that range throws from Vector.get.
		return ((JCheckBox)this.m_extensionCheckBoxes.get(idx)).isSelected();
	}
	
	/**
	 * Class that displays all of the print check boxes and their associated labels.
	 *
	 */
	public class PrintDetailsPanel extends JPanel
	{
		/**
		 * Constructor - sets up the panel and adds all of the widgets.
		 * 
		 * @param extensions - the vector of extensions.
		 */
		public PrintDetailsPanel(Vector extensions)
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			// The nine fixed sections fill two columns. Column 0 uses rows 0-4 and column 1 uses
			// rows 0-3, so cell (1,4) is still free.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 0.0;	
			gc.insets = new RMInsets(2,2,2,2);
			add(m_primaryValue, gc);
			gc.gridy = 1;
			add(m_pedigreeValue, gc);
			gc.gridy = 2;
			add(m_trackingValue, gc);
			gc.gridy = 3;
			add(m_gestationValue, gc);
			gc.gridy = 4;
			add(m_purebredDataValue, gc);
			gc.gridy = 0;
			gc.gridx = 1;
			add(m_eventValue, gc);
			gc.gridy = 1;
			add(m_notesValue, gc);
			gc.gridy = 2;
			add(m_offspringValue, gc);
			gc.gridy = 3;
			add(m_productionSummaryValue, gc);
			
			// This moves gridy from 3 to 4, the free cell in column 1 beside the purebred box.
			gc.gridy++;
			
			// This assigns the outer dialog's field, which printExtension reads later.
			m_extensionCheckBoxes = new Vector(extensions.size(), 2);
			// The first extension goes to column 1. After that, boxes alternate column 0 then
			// column 1, and the row only advances after a column-1 box. With three extensions the
			// cells are (1,4), (0,5) and (1,5).
			boolean nextRow = true;
			for (int idx=0; idx<extensions.size(); idx++)
			{
				JCheckBox extensionBox = new JCheckBox(((EditorExtension)extensions.get(idx)).getTitle());
				m_extensionCheckBoxes.add(extensionBox);
				if (!nextRow)
				{
					gc.gridx = 0;
				}
				else
				{
					gc.gridx = 1;
				}
				add(extensionBox, gc);
				if (nextRow)
				{
					gc.gridy++;
				}
				nextRow = !nextRow;
			}
			
			// Primary information is the only section pre-selected.
			m_primaryValue.setSelected(true);
			
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			
			gc.gridx = 1;
			// The button row goes one row below the last row used by the checkboxes.
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		/**
		 * doLayout - lays out the panel using the superclass implementation.
		 */
		public void doLayout()
		{
			super.doLayout();
		}
		
		/* member variables */
		public JCheckBox m_primaryValue = new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));
		public JCheckBox m_pedigreeValue = new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
		public JCheckBox m_trackingValue = new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));
		public JCheckBox m_gestationValue = new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
		public JCheckBox m_eventValue = new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));
		public JCheckBox m_notesValue = new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));
		public JCheckBox m_offspringValue = new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));
		public JCheckBox m_purebredDataValue = new JCheckBox(UIConstants.loadString("S_PUREBRED_INFORMATION"));
		public JCheckBox m_productionSummaryValue = new JCheckBox(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"));
	}
	
	/**
	 * Class - handles all actions from the Ok button....
	 *
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Constructor
		 *
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		/**
		 * actionPerformed - handles an action fired from the Ok button. Ensures that
		 * cancelled is cleared, hides the dialog and cleans up
		 * occupied resources.
		 * 
		 * @param event - the event being handled.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// OK records the choice before the dialog is hidden. Hiding is what lets the
				// blocked constructor return to the caller.
				m_cancelled = false;
				setVisible(false);
				// The checkbox fields stay referenced after clear(), so the getters still report
				// their state once the dialog is disposed.
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Class - handles all actions from the Cancel button....
	 *
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Constructor
		 *
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		/**
		 * actionPerformed - handles an action fired from the Cancel button.
		 * Ensures that cancelled is set, rids itself of resources, hides itself
		 * and disposes of windowing system resources.
		 * 
		 * @param event - the event being handled.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Cancel sets the flag explicitly, even though the default is already true.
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
	
	/**
	 * clear - removes the dialog's widgets and detaches the button actions.
	 *
	 */
	public void clear()
	{
		// This empties both the dialog and the inner panel, then detaches the actions from their
		// buttons before dispose() releases the native resources.
		removeAll();
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/**
	 * cancelled - stores info about whether the user cancelled or not...
	 */
	private boolean m_cancelled = true;
	/**
	 * m_okButton, m_cancelButton and their actions are created in the inner panel's constructor,
	 * so they are null until that panel is built.
	 */
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;	
	private PrintDetailsPanel m_detailsPanel = null;
	private Vector m_extensionCheckBoxes = null;
}
