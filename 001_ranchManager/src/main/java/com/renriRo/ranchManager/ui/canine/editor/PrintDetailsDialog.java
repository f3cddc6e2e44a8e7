package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.ui.canine.UIConstants;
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

//======================================================================
//Description:	This class implements the dialog to allow the user to
//              specify which sections of the animal data to print.
//======================================================================
public class PrintDetailsDialog extends JDialog
{
	public PrintDetailsDialog(Vector extensions)
	{

		// The parent frame is used both as owner and as the reference for centering; the dialog is
		// modal, so the constructor does not return until OK or Cancel hides it.
		super(RanchManagerApplication.getApplicationFrame());
		
		Dimension parentSize = 
			RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = 
			RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());

		m_detailsPanel = new PrintDetailsPanel(extensions);
		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

		// center the dialog and pack it
		pack();
        // Centering needs the packed size, so pack() must run first; for example, a 800x600 frame
        // at (100,50) and a 300x200 dialog give (350,250).
        setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,
            parentLoc.y + parentSize.height/2 - getSize().height/2);
		setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));	
		setModal(true);
		// Because the dialog is modal, show() blocks here, and every field the getters read is set
		// before the caller can reach them.
		show();
	}
	
	// Returns value indicating whether dialog was cancelled.
	public boolean isCancelled()
	{
		// This starts as true, so closing the window without either button counts as a cancel.
		return m_cancelled;
	}

	// Method to return whether primary information should be printed.
	public boolean printPrimary()
	{
		return m_detailsPanel.m_primaryValue.isSelected();
	}
	
	// Method to return whether pedigree information should be printed.
	public boolean printPedigree()
	{
		return m_detailsPanel.m_pedigreeValue.isSelected();
	}
	
	// Method to return whether tracking information should be printed.
	public boolean printTracking()
	{
		return m_detailsPanel.m_trackingValue.isSelected();
	}
	
	// Method to return whether gestation information should be printed.
	public boolean printGestation()
	{
		return m_detailsPanel.m_gestationValue.isSelected();
	}

	// Method to return whether event information should be printed.
	public boolean printEvents()
	{
		return m_detailsPanel.m_eventValue.isSelected();
	}
	
	// Method to return whether note information should be printed.
	public boolean printNotes()
	{
		return m_detailsPanel.m_notesValue.isSelected();
	}
	
	// Method to return whether offspring information should be printed.
	public boolean printOffsrping()
	{
		return m_detailsPanel.m_offspringValue.isSelected();
	}
	
	// Method to return whether purebred data information should
	// be printed.
	public boolean printPurebred()
	{
		return m_detailsPanel.m_purebredDataValue.isSelected();
	}
	
	// Method to return whether the extension with the specified index
	// should be printed.
	public boolean printExtension(int idx)
	{
		// The index matches the order of the extensions passed to the constructor, one check box
		// per extension; an index outside that range throws.
		return ((JCheckBox) m_extensionCheckBoxes.get(idx)).isSelected();
	}
	
	//--------------------------------------------------------------	
	// Print Details Panel
	//--------------------------------------------------------------
	public class PrintDetailsPanel extends JPanel
	{
		public PrintDetailsPanel(Vector extensions)
		{
			setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();
			
			// First column
			gc.gridx=0;
			gc.gridy=0;
			gc.anchor=GridBagConstraints.WEST;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.weightx=1.0;
			gc.weighty=0;
			gc.insets = new RMInsets(2, 2, 2, 2);
			add(m_primaryValue, gc);
			
			gc.gridy=1;
			add(m_pedigreeValue, gc);
			
			gc.gridy=2;
			add(m_trackingValue, gc);
			
			gc.gridy=3;
			add(m_gestationValue, gc);
			
			// Second Column
			gc.gridy=0;
			gc.gridx=1;
			add(m_eventValue, gc);
			
			gc.gridy=1;
			add(m_notesValue, gc);
			
			gc.gridy=2;
			add(m_offspringValue, gc);
			
			gc.gridy=3;
			add(m_purebredDataValue, gc);
			
			// Add any extensions to the dialog.
			gc.gridy++;
			// This is filled while the panel is being built, so printExtension works only after
			// the constructor has run.
			m_extensionCheckBoxes = new Vector(extensions.size(), 2);
			boolean nextRow = false;
			// Extensions fill two per row below the fixed boxes, left column first; for example,
			// three extensions take rows 4 and 5, with the third alone at column 0.
			for (int idx=0; idx<extensions.size(); idx++)
			{
				JCheckBox extensionBox = new JCheckBox(
					((EditorExtension) extensions.get(idx)).getTitle());
				m_extensionCheckBoxes.add(extensionBox);
				if (!nextRow)
				{
					gc.gridx = 0;
				}
				else
				{
					gc.gridx=1;
				}
				add(extensionBox, gc);
				
				// The row advances only after a right-column box, so an odd count leaves gridy on
				// the half-filled row.
				if (nextRow)
					gc.gridy++;
				nextRow = !nextRow;
			}
			
			// Indicate that primary information will be selected by default
			m_primaryValue.setSelected(true);
			
			// Create and add the buttons
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			
			// The buttons go one row below the current gridy; with an odd number of extensions
			// that row holds the last extension, so gridy is increased first.
			gc.gridx=1;
			gc.gridy++;
			gc.gridwidth=1;
			gc.weighty=0;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor=GridBagConstraints.SOUTHEAST;		

			add(buttonPanel, gc);			
		}
		
		public void doLayout()
		{
			super.doLayout();
		}
		
		public JCheckBox m_primaryValue =
			new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));

		public JCheckBox m_pedigreeValue =
			new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
		
		public JCheckBox m_trackingValue =
			new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));

		public JCheckBox m_gestationValue =
			new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
		
		public JCheckBox m_eventValue =
			new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));

		public JCheckBox m_notesValue =
			new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));

		public JCheckBox m_offspringValue =
			new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));

		public JCheckBox m_purebredDataValue =
			new JCheckBox(UIConstants.loadString("S_PUREBRED_INFORMATION"));
	}

	//--------------------------------------------------------------
	// Ok Action
	//--------------------------------------------------------------
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));		
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The flag is set before dispose so that isCancelled reports OK once the blocked
				// show() call returns.
				m_cancelled = false;
				setVisible(false);
				clear();			
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//--------------------------------------------------------------
	// Cancel Action
	//--------------------------------------------------------------
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_cancelled = true;
				setVisible(false);
				clear();			
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}		
	}
	
	// Method to clear this object to allow garbage collection.
	public void clear()
	{
		removeAll();
		// Check boxes keep their selection after removal, so the print getters still work after
		// clear().
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	//	Data
	private boolean						m_cancelled = true;
	private JButton 					m_okButton = null;
	private JButton 					m_cancelButton = null;
	private OkAction					m_okAction = null;
	private CancelAction				m_cancelAction = null;
	private PrintDetailsPanel			m_detailsPanel = null;
	private Vector						m_extensionCheckBoxes = null;
}
