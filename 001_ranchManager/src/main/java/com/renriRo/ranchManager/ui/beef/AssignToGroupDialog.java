package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog for choosing the group which selected beef animals are assigned to.
 */
public class AssignToGroupDialog extends JDialog
{
  
	/**
	 *    Constructs the dialog -- loads required resources.
	 */	
	public AssignToGroupDialog()
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
	    this.m_detailsPanel = new AssignGroupPanel();
	    this.getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
	    // A minimum size is set before pack() so the dialog is never narrower than the scaled 400
	    // by 50.
	    this.setMinimumSize(UIHelper.getScaledDimension(400, 50));
	    this.pack();
		  
		// Centred only after pack(), because the centring uses the packed size.
		this.setLocation((parentLoc.x + (parentSize.width / 2)) - (this.getSize().width / 2),
							(parentLoc.y + (parentSize.height / 2)) - (this.getSize().height / 2));
	    this.setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
		this.setModal(true);
		// Modal, so the constructor blocks until OK or Cancel; callers then read isCancelled() and
		// getGroup().
		this.show();
	}
	/**
	 *      Returns whether this dialog was cancelled.
	 */	
	public boolean isCancelled()
	{
	    return m_cancelled;
	}
	/**
	 *      Returns the group name 
	 *  which was selected by the user.
	 */	
	public String getGroup()
	{
		// Reads the field after the dialog is disposed; clear() removes the panels but keeps this
		// reference. The text is trimmed and may be empty.
		return this.m_detailsPanel.m_groupValue.getText().trim();
	}
	/**
	 *       This is the panel which is placed into the dialog.  It constructs the 
	 *  GUI for choosing the group to assign the selected animals to.
	 */	
	public class AssignGroupPanel extends JPanel
	{
		public AssignGroupPanel()
		{
			// construct the dialog based on the defined layout
			this.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new RMInsets(2, 5, 2, 5);
			JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"));
			this.add(groupLabel, c);

			c.gridx = 1;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
		    c.insets = new RMInsets(2, 5, 2, 5);
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().
								retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)(typeManager).getPresentationDetails();
			// The choices come from the stored "L_GROUPS" list; the last argument is passed as
			// true.
			this.m_groupValue = new AutoCompleteTextField(1, 
									new com.renriRo.ranchManager.ui.widgets.ListTableModel(
									UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), true);
			this.add(m_groupValue, c);
			
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 1.0;
			c.insets = new RMInsets(0, 2, 2, 2);
			// An empty panel takes the spare vertical space so the row of buttons stays at the
			// bottom.
			this.add(new JPanel(), c);
			
			AssignToGroupDialog.this.m_okAction = new OkAction();
			AssignToGroupDialog.this.m_cancelAction = new CancelAction();

			AssignToGroupDialog.this.m_okButton = new JButton(AssignToGroupDialog.this.m_okAction);
			AssignToGroupDialog.this.m_cancelButton = new JButton (AssignToGroupDialog.this.m_cancelAction);
			//  set up the button combination
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(AssignToGroupDialog.this.m_okButton);
			buttonPanel.add(AssignToGroupDialog.this.m_cancelButton);
			//  add the button panel to the dialog
			c.gridx = 1;
			c.gridy = 5;
			c.gridwidth = 1;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new RMInsets(0, 2, 2, 0);
			c.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, c);
		}
	    /**
	     *    Overridden to give focus to the one of the fields in the form when dialog is displayed.
	     */
		public void doLayout()
		{
			// Focus is requested before every layout pass, even while the panel is not yet
			// showing.
			m_groupValue.requestFocus();
			super.doLayout();
		}
	    /**
	     *      The field where the user enters or picks the group name.
	     */
	    public AutoCompleteTextField m_groupValue = null;
	}
 	/**
 	 *      Use this method to clear all data being retained by this dialog.
 	 *  This method is needed so that the memory used by this dialog is able to be freed.
 	 *  It should be called any time the dialog is no longer needed.
 	 */	
	public void clear()
	{
		
		this.removeAll();
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	/**
	 *      An implementation of the action for a OK button.
	 */	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		} 
		/**
		 *     Accepts the entered group, adding a new group name to the stored list of groups, and closes the dialog.
		 */
		public void actionPerformed(ActionEvent event)
		{
		    try
		    {
		        // No input is checked: OK with an empty group still counts as accepted, and
		        // getGroup() then returns "".
		        AssignToGroupDialog.this.m_cancelled = false;
			    AssignToGroupDialog.this.setVisible(false);
			    // A typed name that matches no listed row is added to the stored groups so it
			    // appears as a choice next time. A blank entry is never added.
			    if ((AssignToGroupDialog.this.m_detailsPanel.m_groupValue.getCurrentlySelectedRow() == null) &&
			    	!AssignToGroupDialog.this.m_detailsPanel.m_groupValue.getText().trim().equals(""))
				{
					BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().
										retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
					BeefAnimalPresentationDetails presDetails = 
										(BeefAnimalPresentationDetails)(typeManager).getPresentationDetails();
					SortedVector groupsList = presDetails.getList("L_GROUPS");
					// The list is created when no groups have been stored yet.
					if (groupsList == null)
					{
					    groupsList = new SortedVector();
				    }
				    groupsList.addSortedElement(
				    			AssignToGroupDialog.this.m_detailsPanel.m_groupValue.getText().trim());
					// The new list is written back under the same key after the sorted insert.
					presDetails.updateListData("L_GROUPS", groupsList);
				}
			    AssignToGroupDialog.this.clear();
		        //  dispose of the dialog window
			    AssignToGroupDialog.this.dispose();
		    }
		    catch (Throwable exc)
		    {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    }
		}
	}
	/**
	 *      An implementation of the action for a Cancel button.
	 */	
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
		        //  set the cancellation flag and then simply dispose of this dialog
		        AssignToGroupDialog.this.m_cancelled = true;
			    AssignToGroupDialog.this.setVisible(false);
			    AssignToGroupDialog.this.clear();
			    AssignToGroupDialog.this.dispose();
		    }
		    catch (Throwable exc)
		    {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    }
		}
	}
	/**
	 *      Keep track of whether the user cancelled this dialog.  Initially assume it
	 *  was cancelled and then set to false when user presses Ok button.
	 */
	private boolean m_cancelled = true;
	
	/**
	 *      The components which require a reference by this dialog.
	 */

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	/**
	 *     This is the main panel for the dialog.
	 */
	private AssignGroupPanel m_detailsPanel = null;

}
