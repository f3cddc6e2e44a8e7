/*
 * Modal dialog of checkboxes that decides which report sections PrintDetailsAction prints. The
 * constructor builds the panel, centres the dialog over the application frame and calls show,
 * which blocks until OK or Cancel hides it. The caller then reads the choices through the print
 * getters and isCancelled. Those getters read checkbox objects that stay alive after clear and
 * dispose.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.ui.goat.UIConstants;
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

/**
 * Print details dialog.
 *
 */
public class PrintDetailsDialog extends JDialog
{
	/**
	 * Constructor.
	 *
	 */
	public PrintDetailsDialog(Vector extensions)
	{
		// The application frame is the owner, and its size and location are read here to centre
		// the dialog on it.
		super (RanchManagerApplication.getApplicationFrame());
		Dimension	sz			= RanchManagerApplication.getApplicationFrame().getSize();
		Point		loc			= RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout (new BorderLayout());

		m_detailsPanel = new PrintDetailsPanel(extensions);
		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

		// pack must come before setLocation, because the centring uses the packed size from
		// getSize.
		pack();

		// Example: a frame at (100,50) sized 800x600 and a dialog packed to 300x200 give the
		// location (100+400-150, 50+300-100) = (350,250).
		setLocation (loc.x + sz.width / 2 - getSize().width / 2, loc.y + sz.height / 2 - getSize().height / 2);
		setTitle (UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
		setModal (true);
		// Because the dialog is modal, show does not return until one of the actions hides it, so
		// the constructor returns with the choices already made.
		show();
	}

	public boolean isCancelled()
	{
		return (m_cancelled);
	}

	public boolean printPrimary()
	{
		return (m_detailsPanel.m_primaryValue.isSelected());
	}

	public boolean printPedigree()
	{
		return (m_detailsPanel.m_pedigreeValue.isSelected());
	}

	public boolean printTracking()
	{
		return (m_detailsPanel.m_trackingValue.isSelected());
	}

	public boolean printGestation()
	{
		return (m_detailsPanel.m_gestationValue.isSelected());
	}

	public boolean printEvents()
	{
		return (m_detailsPanel.m_eventValue.isSelected());
	}

	public boolean printNotes()
	{
		return (m_detailsPanel.m_notesValue.isSelected());
	}

	public boolean printOffsrping()
	{
		return (m_detailsPanel.m_offspringValue.isSelected());
	}

	public boolean printPurebred()
	{
		return (m_detailsPanel.m_purebredDataValue.isSelected());
	}

	public boolean printDairyProductionSummary()
	{
		return (m_detailsPanel.m_productionSummaryValue.isSelected());
	}

	/**
	 * Index i must follow the order of the extensions vector given to the constructor, since the
	 * checkboxes are built in that order.
	 */
	public boolean printExtension(int i)
	{
		return (((JCheckBox)m_extensionCheckBoxes.get(i)).isSelected());
	}
	
	/**
	 * Run by both actions before dispose; it removes the panel contents and detaches the button
	 * listeners.
	 */
	public void clear()
	{
		removeAll();
		m_detailsPanel.removeAll();

		m_okButton.removeActionListener (m_okAction);
		m_cancelButton.removeActionListener (m_cancelAction);
	}

	public class PrintDetailsPanel extends JPanel
	{
		/**
		 * Constructor.
		 *
		 */
		public PrintDetailsPanel(Vector extensions)
		{
			setLayout (new RanchManagerGridBagLayout());
			GridBagConstraints	gc		= new GridBagConstraints();

			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.weighty = 0;
			gc.insets = new RMInsets (2, 2, 2, 2);
			add (m_primaryValue, gc);
			gc.gridy = 1;
			add (m_pedigreeValue, gc);
			gc.gridy = 2;
			add (m_trackingValue, gc);
			gc.gridy = 3;
			add (m_gestationValue, gc);
			gc.gridy = 4;
			add (m_purebredDataValue, gc);

			gc.gridy = 0;
			gc.gridx = 1;
			add (m_eventValue, gc);
			gc.gridy = 1;
			add (m_notesValue, gc);
			gc.gridy = 2;
			add (m_offspringValue, gc);
			gc.gridy = 3;
			add (m_productionSummaryValue, gc);

			// The fixed boxes form two columns: five on the left (rows 0-4) and four on the right
			// (rows 0-3). This step moves to row 4, beside the purebred box.
			++gc.gridy;
			
			m_extensionCheckBoxes = new Vector(extensions.size(), 2);
			Vector columns = extensions;
			boolean incRow = true;
			for(int i = 0; i < columns.size(); i++)
			{
				EditorExtension ee = (EditorExtension)columns.get(i);
				JCheckBox box = new JCheckBox(ee.getTitle());
				m_extensionCheckBoxes.add(box);

				// Extensions fill the right column first, then alternate: with three extensions
				// they go to (1,4), (0,5) and (1,5), and the row advances only after a right-hand
				// box.
				if(incRow == false) gc.gridx = 0;
				else gc.gridx = 1;
				
				add (box, gc);
				if(incRow) gc.gridy += 1;
				incRow = !incRow;
			}

			// The primary section starts ticked, so pressing OK straight away prints the summary
			// section.
			m_primaryValue.setSelected (true);
			
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton (m_okAction);
			m_cancelButton = new JButton (m_cancelAction);

			JPanel		buttonPanel	= new JPanel (new FlowLayout (FlowLayout.RIGHT));

			buttonPanel.add (m_okButton);
			buttonPanel.add (m_cancelButton);

			gc.gridx = 1;
			// The buttons go one row below the last extension row; with no extensions that is row
			// 5 in the right column.
			gc.gridy += 1;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets (0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add (buttonPanel, gc);
		}
		
		public void doLayout()
		{
			super.doLayout();
		}

		/**
		 * The boxes are public so the dialog's getters can read their state directly.
		 */
		public JCheckBox	m_primaryValue = new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));
		public JCheckBox	m_pedigreeValue = new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
		public JCheckBox	m_trackingValue = new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));
		public JCheckBox	m_gestationValue = new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
		public JCheckBox	m_eventValue = new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));
		public JCheckBox	m_notesValue = new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));
		public JCheckBox	m_offspringValue = new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));
		public JCheckBox	m_purebredDataValue = new JCheckBox(UIConstants.loadString("S_PUREBRED_INFORMATION"));
		public JCheckBox	m_productionSummaryValue = new JCheckBox(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"));
	} // public class PrintDetailsPanel extends JPanel

	public class OkAction extends AbstractAction
	{
		/**
		 * Constructor.
		 *
		 */
		public OkAction()
		{
			super (UIMainConstants.loadString ("S_OK"));
		}

		public void actionPerformed (ActionEvent evt)
		{
			try
			{
				// The flag is set before hiding, because hiding lets the blocked show call return
				// to a caller that reads isCancelled straight away.
				m_cancelled = false;
				PrintDetailsDialog.this.setVisible (false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
			}
		}
	} // public class OkAction extends AbstractAction

	// Nested class representing the cancel button action.
	public class CancelAction extends AbstractAction
	{
		/**
		 * Constructor.
		 *
		 */
		public CancelAction()
		{
			super (UIMainConstants.loadString ("S_CANCEL"));
		}

		public void actionPerformed (ActionEvent evt)
		{
			try
			{
				// The flag is already true by default; setting it again keeps Cancel explicit.
				m_cancelled = true;
				PrintDetailsDialog.this.setVisible (false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
			}
		}
	} // public class CancelAction extends AbstractAction

	/**
	 * Starts true, so a dialog closed from its window frame without pressing OK is treated as
	 * cancelled.
	 */
	private boolean				m_cancelled				= true;
	private JButton				m_okButton				= null;
	private JButton				m_cancelButton			= null;
	private OkAction			m_okAction				= null;
	private CancelAction		m_cancelAction			= null;
	private PrintDetailsPanel	m_detailsPanel			= null;
	/**
	 * Holds one checkbox per extension, in the order of the extensions vector.
	 */
	private Vector				m_extensionCheckBoxes	= null;
}
