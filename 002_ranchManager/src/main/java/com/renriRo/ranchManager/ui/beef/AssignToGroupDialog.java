/*
 * Shows a modal dialog with one autocomplete field for choosing or typing a group name, listing
 * the groups stored as L_GROUPS in the beef animal presentation details. The constructor shows the
 * dialog modally, so it returns only after OK or Cancel; the caller then checks isCancelled and
 * reads getGroup. OK also appends a typed name that was not picked from the list to L_GROUPS, so
 * later dialogs offer it. Both actions hide the dialog, detach their listeners through clear and
 * dispose it.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

//------------------------------------------------
/**
 * Dialog to provide an interface for assigning animals to a group
 */
//------------------------------------------------
public class AssignToGroupDialog extends JDialog
{
	//------------------------------------------------
	/**
	 * Constructor
	 */
	//------------------------------------------------
    public AssignToGroupDialog()
	{
        super(RanchManagerApplication.getApplicationFrame());
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		m_detailsPanel = new AssignGroupPanel();
		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
		// pack then sizes the dialog to at least 400 by 50, so it is never narrower than 400
		// pixels.
		this.setMinimumSize(new Dimension(400, 50));
		pack();
		// Centering uses the packed size, so it must come after pack. A 400-pixel-wide dialog over
		// a 1000-pixel frame at x = 100 lands at x = 100 + 500 - 200 = 400.
		this.setLocation(parentLoc.x + parentSize.width/2 - this.getSize().width/2,
				parentLoc.y + parentSize.height/2 - this.getSize().height/2);
		
		this.setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
		
		// Modality is set first, so show blocks here until an action hides the dialog.
		setModal(true);
		this.show();
	}

	//------------------------------------------------
	/**
	 * Method to determine if dialog was cancelled
	 *
	 * @return			Returns <code>true</code> if the dialog was
	 * 					cancelled; returns <code>false</code> if
	 * 					the user selected the OK button
	 */
	//------------------------------------------------
    public boolean isCancelled()
	{
		// True unless OK was clicked; closing the window by other means leaves it true.
		return (m_cancelled);
	}
	
	//------------------------------------------------
	/**
	 * Method to obtain the group entered on the dialog
	 * 
	 * @return		Returns the entered value for group
	 */
	//------------------------------------------------
	public String getGroup()
	{
		// The text is trimmed, so surrounding spaces are dropped, and a blank entry gives an empty
		// string even after OK. The panel keeps its field reference after clear, so this still
		// works once the dialog is disposed.
		return (m_detailsPanel.m_groupValue.getText().trim());
	}
    
	//------------------------------------------------
	/**
	 * Panel that holds the actual fields
	 */
	//------------------------------------------------
    public class AssignGroupPanel extends JPanel 
    {
    	/**
    	 * Public so that the dialog's getGroup and OK action can read it directly.
    	 */
    	public AutoCompleteTextField m_groupValue = null;
    	
    	//------------------------------------------------
    	// Constructor
    	//------------------------------------------------
    	public AssignGroupPanel()
    	{
			// use the custom GridBagLayout
    		setLayout(new RanchManagerGridBagLayout());
		    GridBagConstraints gc = new GridBagConstraints();

		    // group field
		    gc = new GridBagConstraints();
		    gc.gridx = 0;
		    gc.gridy = 0;
		    gc.insets = new Insets(2, 5, 2, 5);
            JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"));
		    add(groupLabel, gc);
		    gc.gridx = 1;
		    gc.gridy = 0;
		    gc.fill = GridBagConstraints.HORIZONTAL;
		    gc.weightx = 1.0;
		    gc.insets = new Insets(2, 5, 2, 5);
		    // The suggestions come from the L_GROUPS list in the beef animal type manager's
		    // presentation details, and OK writes new names back to that same list.
		    BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
		    		"BeefAnimalCategory").getEntityTypeManager();
		    BeefAnimalPresentationDetails presentationDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
		    m_groupValue = new AutoCompleteTextField(1, 
		    		new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presentationDetails.getList("L_GROUPS")), true);
            add(m_groupValue, gc);

		    // filler panel
		    gc.gridx = 0;
		    // This empty filler panel takes all extra height with weighty 1.0 and pushes the
		    // button row down; the unused rows in between take no space in GridBagLayout.
		    gc.gridy = 2;
            gc.gridwidth = 2;
		    gc.fill = GridBagConstraints.BOTH;
		    gc.weighty = 1.0;
		    gc.insets = new Insets(0,2,2,2);
		    add(new JPanel(), gc);

		    // create the buttons
		    m_okAction = new OkAction();
		    m_cancelAction = new CancelAction();
		    m_okButton = new JButton(m_okAction);
		    m_cancelButton = new JButton(m_cancelAction);
		    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		    buttonPanel.add(m_okButton);
		    buttonPanel.add(m_cancelButton);
		    // The buttons sit under the field column at the lower right.
		    gc.gridx = 1;
		    gc.gridy = 5;
		    gc.gridwidth = 1;
		    gc.weighty = 0;
		    gc.fill = GridBagConstraints.HORIZONTAL;
		    gc.insets = new Insets(0,2,2,0);
		    gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }
        
        //------------------------------------------------
        /**
         * Helper method to cause the focus to be set after the panel has been created and laid out
         */
        //------------------------------------------------
        public void doLayout()
        {
        	// Requests focus for the group field each time the panel is laid out, before the
        	// layout itself is computed.
        	m_groupValue.requestFocus();
        	super.doLayout();
        }

   }
    
   
    //------------------------------------------------
    /**
     * Class to perform the OK operation
     */
    //------------------------------------------------
    public class OkAction extends AbstractAction
    {
        //---------------------------------------------
        // Constructor
        //---------------------------------------------
        public OkAction() 
        {
            super(UIMainConstants.loadString("S_OK"));
        }
    
        public void actionPerformed(ActionEvent e) 
        {
            try
            {
                // User hit OK, close dialog
                m_cancelled = false;
                // The flag is set before hiding, so the caller of the modal show already sees OK
                // once it resumes.
                setVisible(false);

                
		        // A name counts as new when no list row is selected and the trimmed text is not
		        // empty. For example, typing "North pasture" without picking a row adds it to
		        // L_GROUPS, while picking an existing row or leaving the field blank changes
		        // nothing.
		        if (m_detailsPanel.m_groupValue.getCurrentlySelectedRow() == null && !m_detailsPanel.m_groupValue.getText().trim().equals(""))
		        {
		            // capture the value as a new item to add to the list
		        	BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
		        			"BeefAnimalCategory").getEntityTypeManager();
		        	BeefAnimalPresentationDetails presentationDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
		        	SortedVector L_GROUPS = presentationDetails.getList("L_GROUPS");
		        	// If no list is stored yet, a new one is started so the first typed group can
		        	// be saved.
		        	if (L_GROUPS == null)
		        		L_GROUPS = new SortedVector();
		        	L_GROUPS.addSortedElement(m_detailsPanel.m_groupValue.getText().trim());
		        	// The updated list is written back under the same key, so the next dialog
		        	// suggests the new group.
		        	presentationDetails.updateListData("L_GROUPS", L_GROUPS);
		        }

                clear();
                dispose();
            }
            catch(Throwable p_ex)
            {
                // Errors are logged and shown. Because the flag and visibility have already
                // changed, a failure while saving a new group still leaves the result as OK, with
                // the dialog hidden but neither cleared nor disposed.
                RanchManagerErrorDialog.displayError(LogService.error(this, p_ex, p_ex.getMessage()));
            }
        }
    }
    
    
    //------------------------------------------------
    /**
     * Class to perform the Cancel operation
     */
    //------------------------------------------------
    public class CancelAction extends AbstractAction
    {
        //---------------------------------------------
        // Constructor
        //---------------------------------------------
        public CancelAction() 
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
    
        public void actionPerformed(ActionEvent e) 
        {
            try
            {
                // User cancelled
                m_cancelled = true;
                // The flag is set before hiding, so the resumed caller sees the cancel.
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable p_ex)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, p_ex, p_ex.getMessage()));
            }
        }
    }

    //------------------------------------------------
    /**
     * Helper method to clear out the dialog's components and listeners
     */
    //------------------------------------------------
    public void clear()
    {
    	// Removes the dialog's and the panel's children and detaches each action from its button.
    	// The field references stay set, so getGroup still works.
    	removeAll();
    	m_detailsPanel.removeAll();
    	m_okButton.removeActionListener(m_okAction);
    	m_cancelButton.removeActionListener(m_cancelAction);
    }
   
    /**
     * Starts true, so only the OK action can report a confirmed group.
     */
    private boolean m_cancelled = true;
    
    // UI components
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    
    private AssignGroupPanel m_detailsPanel = null;
}
