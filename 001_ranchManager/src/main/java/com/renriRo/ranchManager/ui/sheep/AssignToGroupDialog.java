/*
 * Shows a modal dialog, centred on the main application frame, where the user types a group name
 * or picks one from the sheep category's L_GROUPS list. The constructor blocks in show() until OK
 * or Cancel hides the window, so the caller reads isCancelled() and getGroup() straight after
 * construction. On OK, a typed name that matches no list row is added to L_GROUPS before the
 * dialog closes. Both actions then detach their listeners through clear() and dispose the window.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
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

public class AssignToGroupDialog extends JDialog {

    /**
     * The panel is built first so that pack() sizes the window to its content, but never below the
     * scaled 400 by 50 minimum. The window is then centred on the parent: a parent at (100, 50)
     * sized 800 by 600 and a dialog of 400 by 150 give x = 100 + 400 - 200 = 300 and y = 50 + 300
     * - 75 = 275.
     */
    public AssignToGroupDialog () {
        super(RanchManagerApplication.getApplicationFrame());
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point       parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());
        m_detailsPanel = new AssignGroupPanel();
        getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
        setMinimumSize(UIHelper.getScaledDimension(400,50));
        pack();
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));

        setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
        // Modality is set before show(), which is what makes the constructor wait for the user to
        // answer.
        setModal(true);
        show();
    }

    /**
     * Stays true unless OK ran, so closing the window from its frame also counts as cancelled.
     */
    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * Reads the text field itself rather than the selected row, so a newly typed name is returned
     * as well; a blank entry gives the empty string.
     */
    public String getGroup() {
         return m_detailsPanel.m_groupValue.getText().trim();
    }

    /**
     * Removes the dialog's and the panel's components and detaches both actions from their
     * buttons; each action calls this just before dispose().
     */
    public void clear() {
        removeAll();
        m_detailsPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
    /**
     * Places the label and the auto-complete field on row 0, an empty filler on row 2 that takes
     * all spare height and pushes the buttons down, and the right-aligned OK/Cancel panel in the
     * second column of row 5.
     */
    public class AssignGroupPanel extends JPanel {
        public AssignGroupPanel () {
            GridBagConstraints gc;
            setLayout(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();
            gc.gridx   = 0;
            gc.gridy   = 0;
            gc.insets  = new RMInsets(2, 5, 2, 5);
            JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"));
            add(groupLabel, gc);
            gc.gridx   = 1;
            gc.gridy   = 0;
            gc.fill    = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.insets  = new RMInsets(2, 5, 2, 5);
            // Suggestions come from the sheep category's presentation details under the L_GROUPS
            // key, the same list that OkAction extends.
            SheepAnimalTypeManager     typeManager = (SheepAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails)typeManager.getPresentationDetails();
            m_groupValue = new AutoCompleteTextField(1,
                    new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),presDetails.getList("L_GROUPS")),true);
            add(m_groupValue, gc);
            gc.gridx   = 0;
            gc.gridy   = 2;
            gc.gridwidth = 2;
            gc.fill    = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets  = new RMInsets(0, 2, 2, 2);
            add(new JPanel(), gc);
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton     = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);
            gc.gridx      = 1;
            gc.gridy      = 5;
            gc.gridwidth  = 1;
            gc.weighty    = 0.0;
            gc.fill       = GridBagConstraints.HORIZONTAL;
            gc.insets     = new RMInsets(0, 2, 2, 0);
            gc.anchor     = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }
        
        /**
         * Focus is requested on every layout pass, so typing goes into the group field as soon as
         * the dialog appears.
         */
        public void doLayout() {
            m_groupValue.requestFocus();
            super.doLayout();
        }
        
        public AutoCompleteTextField m_groupValue = null;
    }
    
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                // Set before any step that can throw, so a failure while updating the list still
                // reports the dialog as accepted.
                m_cancelled = false;
                setVisible(false);
                // Only a hand-typed name is stored: a selected row means the group is already
                // listed, and blank text is skipped. A missing list is replaced by a new
                // SortedVector before the name is added, and updateListData writes the result back
                // under L_GROUPS.
                if (m_detailsPanel.m_groupValue.getCurrentlySelectedRow() == null && (!m_detailsPanel.m_groupValue.getText().trim().equals(""))) {
                    SheepAnimalTypeManager     typeManager = (SheepAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
                    SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails)typeManager.getPresentationDetails();
                    SortedVector groupsList = presDetails.getList("L_GROUPS");
                    if (groupsList == null) {
                        groupsList = new SortedVector();
                    }
                    groupsList.addSortedElement(m_detailsPanel.m_groupValue.getText().trim());
                    presDetails.updateListData("L_GROUPS",groupsList);
                }
                clear();
                dispose();
            } catch (Throwable exc) {
                // Errors are logged and shown in an error dialog instead of escaping the Swing
                // event handler.
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    /**
     * Starts true, so any way of closing other than OK is reported as cancelled.
     */
    private boolean m_cancelled = true;
    
    private JButton m_okButton     = null;
    private JButton m_cancelButton = null;
    private OkAction     m_okAction     = null;
    private CancelAction m_cancelAction = null; 
    private AssignGroupPanel m_detailsPanel = null;
}
