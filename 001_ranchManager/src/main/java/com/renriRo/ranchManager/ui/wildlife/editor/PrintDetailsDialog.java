/*
 * Asks the user, in a modal dialog centred on the application frame, which sections of an animal's
 * details to print. It offers eight fixed sections plus one check box per editor extension passed
 * in. The constructor builds the inner panel, which also creates the buttons, the actions and the
 * extension check box list held on the dialog, then blocks in show() until OK or Cancel hides it.
 * After the constructor returns, the caller reads isCancelled and the print methods. Both actions
 * hide, clear and dispose the dialog and differ only in the cancelled flag they set.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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

public class PrintDetailsDialog extends JDialog {
	
	public PrintDetailsDialog(Vector extensions) {
		
		super(RanchManagerApplication.getApplicationFrame());
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());

		m_detailsPanel = new PrintDetailsPanel(extensions);
		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
		
		// Packs before positioning so getSize() returns the packed size used for centring; e.g. an
		// 800x600 frame at (100,100) and a 300x200 dialog give (100+400-150, 100+300-100) =
		// (350,300).
		pack();
		
		setLocation(parentLoc.x + (parentSize.width/2) - (getSize().width / 2), 
					parentLoc.y + (parentSize.height/2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
		
		setModal(true);
		// Because the dialog is modal, show() does not return until an action hides it, so the
		// constructor finishes only after the user has chosen.
		show();
	}
	
	public boolean isCancelled() {
		return m_cancelled;
	}
	
	/**
	 * The check boxes stay referenced by fields after clear(), so their selected state can still
	 * be read once the dialog is disposed.
	 */
	public boolean printPrimary() {
		return m_detailsPanel.m_primaryValue.isSelected();
	}

	public boolean printPedigree() {
		return m_detailsPanel.m_pedigreeValue.isSelected();
	}
	
	public boolean printTracking() {
		return m_detailsPanel.m_trackingValue.isSelected();
	}

	public boolean printGestation() {
		return m_detailsPanel.m_gestationValue.isSelected();
	}

	public boolean printEvents() {
		return m_detailsPanel.m_eventValue.isSelected();
	}

	public boolean printNotes() {
		return m_detailsPanel.m_notesValue.isSelected();
	}

	public boolean printOffsrping() {
		return m_detailsPanel.m_offspringValue.isSelected();
	}

	public boolean printPurebred() {
		return m_detailsPanel.m_purebredDataValue.isSelected();
	}
	
	/**
	 * idx follows the order of the extensions Vector given to the constructor; an index outside it
	 * throws from Vector.get.
	 */
	public boolean printExtension(int idx) {
		
		return ((JCheckBox)m_extensionCheckBoxes.get(idx)).isSelected();
	}
	
	/**
	 * Called by both actions after hiding and before dispose; it removes the components and
	 * detaches each action from its button.
	 */
	public void clear() {
		removeAll();
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	public class PrintDetailsPanel extends JPanel {
		
		public PrintDetailsPanel(Vector extensions) {
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			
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
			
			gc.gridy = 0;
			gc.gridx = 1;
			add(m_eventValue, gc);
			gc.gridy = 1;
			add(m_notesValue, gc);
			gc.gridy = 2;
			add(m_offspringValue, gc);
			gc.gridy = 3;
			add(m_purebredDataValue, gc);
			
			// Moves below the four fixed rows, so extension boxes start at row 4.
			gc.gridy++;
			
			// nextRow is false when the next box goes in the left column, and the row advances
			// only after a right-column box; three extensions land at (0,4), (1,4) and (0,5).
			boolean nextRow = false;
			m_extensionCheckBoxes = new Vector(extensions.size(), 2);
			// extension check boxes fill two columns, left then right
			for (int idx = 0; idx < extensions.size(); idx++) {
				JCheckBox b = new JCheckBox(((EditorExtension)extensions.get(idx)).getTitle());
				m_extensionCheckBoxes.add(b);
				
				if (!nextRow) {
					gc.gridx = 0;
				} else {
					gc.gridx = 1;
				}
				add(b, gc);
				if (nextRow) {
					gc.gridy++;
				}
				
				nextRow = !nextRow;			
			}
			
			// Only the primary section is preselected; every other box starts cleared.
			m_primaryValue.setSelected(true);
			
			// The actions and buttons are stored in dialog fields so clear() can later detach
			// them.
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();

			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);

			// build button panel
			gc.gridx = 1;
			// Places the buttons one row below the current gridy in the right column; after three
			// extensions that is row 6.
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
			
		}
		
		public void doLayout() {
			super.doLayout();
		}
		
		public JCheckBox m_primaryValue = new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));
		public JCheckBox m_pedigreeValue = new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
		public JCheckBox m_trackingValue = new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));
		public JCheckBox m_gestationValue = new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
		public JCheckBox m_eventValue = new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));
		public JCheckBox m_notesValue = new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));
		public JCheckBox m_offspringValue = new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));
		public JCheckBox m_purebredDataValue = new JCheckBox(UIConstants.loadString("S_PUREBRED_INFORMATION"));
		
	}
	
	public class OkAction extends AbstractAction {
		
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
		
		public void actionPerformed(ActionEvent evt) {
			// Any exception while closing is logged and shown in the error dialog instead of
			// escaping the event handler.
			try {
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class CancelAction extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(ActionEvent evt) {
			try {
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Defaults to true, so closing the window from its frame also reads as cancelled; only OK sets
	 * it false.
	 */
	private boolean m_cancelled = true;
	
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	
	private PrintDetailsPanel m_detailsPanel = null;

	/**
	 * One JCheckBox per extension, filled by the panel in extension order; printExtension indexes
	 * into it.
	 */
	private Vector m_extensionCheckBoxes = null;
}
