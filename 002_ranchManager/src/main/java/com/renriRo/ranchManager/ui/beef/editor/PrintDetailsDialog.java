package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/*******************************************************************************
 * 
 * Class Description: dialog for specifying the print details
 * 
 ******************************************************************************/

public class PrintDetailsDialog extends JDialog {

    /************************************************************************
     * Method Description: constructor
     * 
     * @param extensions
     *            are the extensions providing information to the editor
     ***********************************************************************/
    public PrintDetailsDialog(Vector extensions) {
        // The application frame is the owner, so the dialog stays attached to it.
        super(RanchManagerApplication.getApplicationFrame());
        // The frame size and location are read before packing to centre the dialog afterwards.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        /* initialize the dialog components */
        getContentPane().setLayout(new BorderLayout());
        m_detailsPanel = new PrintDetailsPanel(extensions);
        getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

        /* display the frame */
        pack();
        // Centres on the frame: a frame at (100,50) sized 800x600 with a 300x200 dialog gives
        // (100+400-150, 50+300-100) = (350,250).
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
        // Modal must be set before show, so the constructor blocks until OK or Cancel hides the
        // dialog and callers can read the choices right after construction.
        setModal(true);
        show();
    }

    /************************************************************************
     * Method Description: isCancelled
     * 
     * @return true if the dialog was cancelled
     ***********************************************************************/
    public boolean isCancelled() {
        // Stays true unless OK was pressed; it starts true, so closing the window by other means
        // counts as cancel.
        return m_cancelled;
    }

    /************************************************************************
     * Method Description: printPrimary
     * 
     * @return true if the primary information should be printed
     ***********************************************************************/
    public boolean printPrimary() {
        // The checkboxes keep their state after the dialog is disposed, so these getters remain
        // valid for the caller.
        return m_detailsPanel.m_primaryValue.isSelected();
    }

    /************************************************************************
     * Method Description: printPedigree
     * 
     * @return true if the pedigree information should be printed
     ***********************************************************************/
    public boolean printPedigree() {
        return m_detailsPanel.m_pedigreeValue.isSelected();
    }

    /************************************************************************
     * Method Description: printTracking
     * 
     * @return true if the tracking information should be printed
     ***********************************************************************/
    public boolean printTracking() {
        return m_detailsPanel.m_trackingValue.isSelected();
    }

    /************************************************************************
     * Method Description: printGestation
     * 
     * @return true if the gestation information should be printed
     ***********************************************************************/
    public boolean printGestation() {
        return m_detailsPanel.m_gestationValue.isSelected();
    }

    /************************************************************************
     * Method Description: printEvents
     * 
     * @return true if the events should be printed
     ***********************************************************************/
    public boolean printEvents() {
        return m_detailsPanel.m_eventValue.isSelected();
    }

    /************************************************************************
     * Method Description: printNotes
     * 
     * @return true if the notes should be printed
     ***********************************************************************/
    public boolean printNotes() {
        return m_detailsPanel.m_notesValue.isSelected();
    }

    /************************************************************************
     * Method Description: printOffsrping
     * 
     * @return true if the offspring history should be printed
     ***********************************************************************/
    public boolean printOffsrping() {
        return m_detailsPanel.m_offspringValue.isSelected();
    }

    /************************************************************************
     * Method Description: printPurebred
     * 
     * @return true if the Purebred data should be printed
     ***********************************************************************/
    public boolean printPurebred() {
        return m_detailsPanel.m_purebredDataValue.isSelected();
    }
    
    /************************************************************************
     * Method Description: printDairyProductionSummary
     * 
     * @return true if the production summary table should be printed
     ***********************************************************************/
    public boolean printDairyProductionSummary() {
        return m_detailsPanel.m_productionSummaryValue.isSelected();
    }

    /************************************************************************
     * Method Description: printExtension
     * 
     * @return true if the extension data should be printed
     ***********************************************************************/
    public boolean printExtension(int idx) {
        // The index must be below the number of extensions passed to the constructor; it follows
        // the order of that list.
        return ((JCheckBox) m_extensionCheckBoxes.get(idx)).isSelected();
    }

    /************************************************************************
     * Method Description: clear
     ***********************************************************************/
    public void clear() {
        // Drops the components and detaches the button listeners so the disposed dialog keeps no
        // references through them.
        removeAll();
        m_detailsPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /*******************************************************************************
     * 
     * Class Description: panel for the print details
     * 
     ******************************************************************************/

    public class PrintDetailsPanel extends JPanel {

        /************************************************************************
         * Method Description: PrintDetailsPanel
         ***********************************************************************/
        public PrintDetailsPanel(Vector extensions) {
            /* layout the panel */
            setLayout(new RanchManagerGridBagLayout());
            // The fixed selectors fill two columns: five in column 0 and four in column 1,
            // starting at row 0.
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.weighty = 0;
            gc.insets = new Insets(2, 2, 2, 2);
            add(m_primaryValue, gc);
            ++gc.gridy;
            add(m_pedigreeValue, gc);
            ++gc.gridy;
            add(m_trackingValue, gc);
            ++gc.gridy;
            add(m_gestationValue, gc);
            ++gc.gridy;
            add(m_purebredDataValue, gc);
            ++gc.gridx;
            gc.gridy = 0;
            add(m_eventValue, gc);
            ++gc.gridy;
            add(m_notesValue, gc);
            ++gc.gridy;
            add(m_offspringValue, gc);
            ++gc.gridy;
            add(m_productionSummaryValue, gc);
            // gridy is now 4, the row under the last right-column box, so the first extension
            // fills column 1 there.
            ++gc.gridy;

            /* layout the extensions */
            m_extensionCheckBoxes = new Vector(extensions.size(), 2);
            // Extensions alternate columns, starting with column 1: with three extensions they go
            // to (1,4), (0,5) and (1,5).
            boolean nextRow = true;
            for (int idx = 0, sizeValue = extensions.size(); idx < sizeValue; idx++) {
                JCheckBox extensionBox = new JCheckBox(
                        ((EditorExtension) extensions.get(idx)).getTitle());
                m_extensionCheckBoxes.add(extensionBox);
                if (!nextRow)
                    gc.gridx = 0;
                else
                    gc.gridx = 1;
                add(extensionBox, gc);

                /* load the next row */
                if (nextRow)
                    ++gc.gridy;
                nextRow = !nextRow;
            }
            // Only the primary section is preselected; every other section starts cleared.
            m_primaryValue.setSelected(true);

            /* add the buttons */
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(
                    new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);
            // The button row goes one row below the last grid row in use, in the right column.
            gc.gridx = 1;
            ++gc.gridy;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /************************************************************************
         * Method Description: doLayout
         ***********************************************************************/
        public void doLayout() {
            // Only defers to the default layout.
            super.doLayout();
        }

        /* selectors */
        /** contains the primary value selector */
        public JCheckBox m_primaryValue = new JCheckBox(
                UIConstants.loadString("S_PRIMARY_INFORMATION"));
        /** contains the pedigree value selector */
        public JCheckBox m_pedigreeValue = new JCheckBox(
                UIConstants.loadString("S_PEDIGREE_INFORMATION"));
        /** contains the tracking information value selector */
        public JCheckBox m_trackingValue = new JCheckBox(
                UIConstants.loadString("S_TRACKING_INFORMATION"));
        /** contains the gestation value selector */
        public JCheckBox m_gestationValue = new JCheckBox(
                UIConstants.loadString("S_GESTATION_INFORMATION"));
        /** contains the event information value selector */
        public JCheckBox m_eventValue = new JCheckBox(
                UIConstants.loadString("S_EVENT_INFORMATION"));
        /** contains the notes information value selector */
        public JCheckBox m_notesValue = new JCheckBox(
                UIConstants.loadString("S_NOTE_INFORMATION"));
        /** contains the offspring history value selector */
        public JCheckBox m_offspringValue = new JCheckBox(
                UIConstants.loadString("S_OFFSPRING_INFORMATION"));
        /** contains the Purebred data value selector */
        public JCheckBox m_purebredDataValue = new JCheckBox(
                UIConstants.loadString("S_PUREBRED_INFORMATION"));
        /** contains the production history value selector */
        public JCheckBox m_productionSummaryValue = new JCheckBox(
                UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"));
    }// end PrintDetailsPanel

    /*******************************************************************************
     * 
     * Class Description: action for the ok button
     * 
     ******************************************************************************/

    public class OkAction extends AbstractAction {

        /************************************************************************
         * Method Description: OkAction
         ***********************************************************************/
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        /************************************************************************
         * Method Description: actionPerformed
         * 
         * @param event
         *            is the event that invoked the action
         ***********************************************************************/
        public void actionPerformed(ActionEvent event) {
            try {
                /* accept the dialog */
                m_cancelled = false;
                // The flag is set before hiding, since hiding ends the modal block and returns
                // control to the caller who reads it.
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog
                        .displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }// end OkAction

    /*******************************************************************************
     * 
     * Class Description: action for the cancel button
     * 
     ******************************************************************************/

    public class CancelAction extends AbstractAction {

        /************************************************************************
         * Method Description: CancelAction
         ***********************************************************************/
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /************************************************************************
         * Method Description: actionPerformed
         * 
         * @param event
         *            is the event that invoked the action
         ***********************************************************************/
        public void actionPerformed(ActionEvent event) {
            try {
                /* cancel the dialog */
                m_cancelled = true;
                // Same order as OK: set the flag, hide to end the modal block, then release
                // components.
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog
                        .displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }// end CancelAction

    /* private members */
    /** is the cancelled flag */
    private boolean m_cancelled = true;
    /** is the ok button */
    private JButton m_okButton = null;
    /** is the cancel button */
    private JButton m_cancelButton = null;
    /** is the ok action */
    private OkAction m_okAction = null;
    /** is the cancel action */
    private CancelAction m_cancelAction = null;
    /** is the panel that contains the selectors and buttons */
    private PrintDetailsPanel m_detailsPanel = null;
    /** are the extension checkboxes */
    private Vector /* of JCheckBox */m_extensionCheckBoxes = null;
}// end PrintDetailsDialog
