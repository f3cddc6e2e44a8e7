/*
 * Modal dialog with two check boxes, one for marking animals for sale and one for marking them as
 * stockers, plus OK and Cancel buttons. The constructor builds the panel, centres the dialog on
 * the application frame and shows it modally, so it returns only after the dialog is hidden.
 * OkAction and CancelAction each set m_cancelled, hide the dialog, detach the buttons' listeners
 * through clear and dispose it. The caller then reads isCancelled, markForSale and markAsStocker
 * from the closed dialog. m_cancelled starts true, so closing the window any other way counts as
 * cancelled.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog asking whether to mark animals for sale and/or as stockers.
 */
public class MarkAnimalForSaleDialog extends JDialog {
    public MarkAnimalForSaleDialog() {
        super(RanchManagerApplication.getApplicationFrame());
        // Get the size and position of the parent frame.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame()
                .getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame()
                .getLocation();

        getContentPane().setLayout(new BorderLayout());
        // The panel's constructor creates the OK and Cancel actions and buttons and assigns them
        // to this dialog's fields, which clear later relies on.
        m_detailsPanel = new MarkAnimalForSalePanel();

        getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
        // Minimum size.
        setMinimumSize(new Dimension(450, 50));
        pack();
        // Center the dialog on the parent frame.
        setLocation(parentLoc.x + (parentSize.width / 2)
                - (getSize().width / 2), parentLoc.y + (parentSize.height / 2)
                - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
        // Modality must be set before showing, because show then blocks until OK or Cancel hides
        // the dialog.
        setModal(true);
        show();
    }

    public boolean isCancelled() {
        return m_cancelled;
    }

    public boolean markForSale() {
        // The check box fields outlive clear, so their state can still be read after the dialog
        // has been disposed.
        return m_detailsPanel.m_markForSale.isSelected();
    }

    public boolean markAsStocker() {
        return m_detailsPanel.m_markAsStocker.isSelected();
    }

    /**
     * Empties the panel and detaches both button actions so the disposed dialog keeps no
     * references to them.
     */
    public void clear() {
        removeAll();
        m_detailsPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Panel holding the check boxes and the buttons.
     */
    public class MarkAnimalForSalePanel extends JPanel {
        public MarkAnimalForSalePanel() {
            setLayout(new RanchManagerGridBagLayout());
            // Position 0,0
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new RMInsets(2, 2, 2, 2);

            add(m_markForSale, gc);
            // Stocker check box.
            gc.gridy = 1;
            add(m_markAsStocker, gc);
            // For sale starts checked and stocker unchecked, so pressing OK at once marks the
            // animals for sale only.
            m_markForSale.setSelected(true);
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);
            gc.gridx = 0;
            // Moves from row 1 to row 2, below both check boxes.
            gc.gridy++;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            // Horizontal fill stretches the button panel across the cell, and its right-aligned
            // FlowLayout keeps the buttons at the right edge.
            add(buttonPanel, gc);
        }

        @Override
        public void doLayout() {
            super.doLayout();
        }

        /**
         * Public so the enclosing dialog's markForSale and markAsStocker can read them.
         */
        public JCheckBox m_markForSale = new JCheckBox(UIConstants
                .loadString("S_MARK_ANIMAL_FOR_SALE_LABEL"));
        public JCheckBox m_markAsStocker = new JCheckBox(UIConstants
                .loadString("S_MARK_ANIMAL_AS_STOCKER_LABEL"));
    }

    /**
     * Accepts the selection and closes the dialog.
     */
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            try {
                // The flag is set before hiding, because hiding is what lets the blocked
                // constructor return to a caller that reads it.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    /**
     * Cancels and closes the dialog.
     */
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            try {
                // Setting true here matters only for this button; closing the window leaves the
                // initial true in place.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    /**
     * Starts true, so a dialog closed from the window's title bar, which by default only hides it,
     * reads as cancelled.
     */
    private boolean m_cancelled = true;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private MarkAnimalForSalePanel m_detailsPanel = null;
}
