/*
 * Shows a modal dialog that hosts a caller-built InbreedDetectionPanel, with a bold instruction
 * line above it and Continue and Cancel buttons below it. The constructor opens the dialog and
 * blocks until it is hidden, so when the caller gets the dialog back it can read isCancelled().
 * Both button actions record the choice first, then hide the dialog, release the panel's UI
 * through clear(), and dispose the window.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The InbreedDetectionDialog contains a Panel that displays the 
 * results of the inbreeding detection and lets the user continue or cancel.
 */ 
public class InbreedDetectionDialog extends JDialog  {
    public InbreedDetectionDialog(InbreedDetectionPanel mainPanel) {
        super(RanchManagerApplication.getApplicationFrame());
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        setSize(600, 450);
        // Centres the 600x450 dialog over the application frame. Example: a frame at (100,50)
        // sized 1000x800 gives x = 100+500-300 = 300 and y = 50+400-225 = 225. This relies on
        // setSize having been called first.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIMainConstants.loadString("S_INBREEDING_DETECTED"));

        // setup the display
        m_mainPanel = mainPanel;
        getContentPane().add(m_mainPanel, BorderLayout.CENTER);

        JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.insets = new Insets(10, 5, 10, 5);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        JLabel topLabel = new JLabel(UIMainConstants.loadString("S_INBREEDING_DETECTED_INSTRUCTIONS"));
        UIHelper.updateFont(topLabel, Font.BOLD, true);
        topPanel.add(topLabel, gc);

        // setup the buttons
        JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.insets = new Insets(10, 2, 10, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        // An empty panel with weightx 1.0 takes up all the spare width, which pushes the two
        // buttons to the right edge.
        buttonPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        // The last two columns keep weightx 0.0, so each button stays at its preferred width.
        // Column 2 reuses these insets.
        gc.insets = new Insets(10, 2, 10, 5);
        m_okButton = new JButton(new OkAction());
        buttonPanel.add(m_okButton, gc);
        gc.gridx = 2;
        m_cancelButton = new JButton(new CancelAction());
        buttonPanel.add(m_cancelButton, gc);
        
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Because the dialog is modal, show() does not return until setVisible(false) runs. The
        // constructor therefore finishes only after the user has made a choice.
        setModal(true);
        show();
    }
    
    /**
     * Returns whether the dialog was cancelled (true) or not (false)
     * 
     * @return
     *    True if the dialog was cancelled, false if not.
     */
    public boolean isCancelled() { return m_cancelled; }

    /**
     * Release the UI structures held by this dialog.
     */
    public void clear() {
        // Runs after the dialog is hidden. It also has the panel drop its tree listener and its
        // pedigree display.
        removeAll();
        m_mainPanel.cleanUI();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /*************************************************************************
     * OkAction - handle the "ok" press
     *************************************************************************/
    public class OkAction extends AbstractAction  {
        public OkAction() {
            super(UIMainConstants.loadString("S_CONTINUE"));
        }

        // handle button pressed
        public void actionPerformed(ActionEvent event) {
            // Set before hiding, because hiding is what lets the blocked constructor return to the
            // caller, which then reads this flag.
            m_cancelled = false;
            setVisible(false);
            clear();
            dispose();
        }
    }

    /*************************************************************************
     * CancelAction - handle the cancel press
     *************************************************************************/
    public class CancelAction extends AbstractAction  {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        // handle button pressed
        public void actionPerformed(ActionEvent event) {
            try {
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                // Any failure while closing is logged and shown in the error dialog instead of
                // being passed on to Swing.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Starts as true, so a dialog closed by any route other than Continue reads as cancelled.
     */
    private boolean m_cancelled = true;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private InbreedDetectionPanel m_mainPanel = null;
}
