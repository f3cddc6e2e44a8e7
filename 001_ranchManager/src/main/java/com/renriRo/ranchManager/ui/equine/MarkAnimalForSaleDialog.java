package com.renriRo.ranchManager.ui.equine;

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
 * MarkAnimalForSaleDialog - Modal dialog asking whether animals are marked for sale and/or as stockers
 *
 */
public class MarkAnimalForSaleDialog extends JDialog {

    /**
     * Create and show the dialog
     *
     */
    public MarkAnimalForSaleDialog() {
        // The application frame is the owner, so the modal dialog blocks input to the whole main
        // window.
        super(RanchManagerApplication.getApplicationFrame());

        // The frame's size and position are read once here, so the dialog is centred on where the
        // frame stood when it was built.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

	getContentPane().setLayout(new BorderLayout());

        // The panel constructor also creates both actions and both buttons and stores them in this
        // dialog's fields, so it must run before show, and clear relies on those fields being set.
        m_detailsPanel = new MarkAnimalForSalePanel();
        getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

        // The minimum size is set before pack so the packed dialog is at least 450 pixels wide.
        setMinimumSize(new Dimension(450, 50));
        pack();

        // Centres the dialog on the parent frame, using the packed size; with a 1000x800 frame at
        // 0,0 and a 450x100 dialog it lands at 275,350.
        setLocation((parentLoc.x + parentSize.width/2) - (getSize().width/2), (parentLoc.y + (parentSize.height/2) - (getSize().height/2)));

        setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
        // Modal must be set before show, so that show blocks the caller until OK or Cancel hides
        // the dialog.
        setModal(true);
        // Returns only after the dialog closes, so the caller can read isCancelled and the
        // checkboxes right after construction.
        show();
    }


    /**
     * Was the dialog cancelled?
     *
     * @return boolean indication if the dialog was cancelled
     */
    public boolean isCancelled() {
	// JDialog hides on a title-bar close by default, so show returns with this still true and
	// without clear having run.
	return m_cancelled;
    }

    /**
     * Should the animal be marked for sale?
     *
     * @return boolean indication if the animal should be marked for sale
     */
    public boolean markForSale() {
	// Still readable after dispose, because only the component tree is released, not the checkbox
	// state.
	return (m_detailsPanel.m_markForSale.isSelected());
    }

    /**
     * Should the animal be marked as a stocker?
     *
     * @return boolean indication if the animal should be marked as a stocker
     */
    public boolean markAsStocker() {
	// The stocker box starts unchecked, so this is false unless the user ticked it.
	return (m_detailsPanel.m_markAsStocker.isSelected());
    }

    /**
     * Clear the dialog - remove listeners.
     */
    public void clear () {
        // Clears the dialog and panel children and unhooks the button listeners so the actions no
        // longer reference the dialog.
        this.removeAll();
        // The checkbox fields are still held after this, so markForSale and markAsStocker keep
        // working.
        m_detailsPanel.removeAll();

        // JButton(Action) registered each action as a listener on its button, and removing it
        // drops the link from button to action.
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * internal class holding the sale and stocker options and the buttons
     */
    public class MarkAnimalForSalePanel extends JPanel {
        /**
         * The checkbox fields are initialised before this body runs, so they already exist when
         * they are added below.
         */
        public MarkAnimalForSalePanel() {
            super();

            setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new RMInsets(2,2,2,2);
            // Both checkboxes share one column; gridy is stepped so each sits on its own row.
            add(m_markForSale, gc);
            gc.gridy++;
            add(m_markAsStocker, gc);

            // mark for sale is checked by default
            m_markForSale.setSelected(true);

            // create the ok and cancel buttons
            m_okAction = new OkAction();
            // These assign the enclosing dialog's fields, so clear can later remove the same
            // action listeners.
            m_cancelAction = new CancelAction();
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            gc.gridx = 0;
            // This third row sits below the two checkbox rows.
            gc.gridy++;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            // There is no right inset, so the right-aligned buttons reach the panel's right edge.
            gc.insets = new RMInsets(0,2,2,0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Perform Layout
         */
        public void doLayout() {
            super.doLayout();
        }

        /** checkbox allowing specification of mark for sale */
        public JCheckBox m_markForSale = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_LABEL"));
        /** checkbox allowing specification of mark as a stocker */
        public JCheckBox m_markAsStocker = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_AS_STOCKER_LABEL"));
    }

    /** Ok the dialog - close and return info */
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Set before hiding, because setVisible(false) releases the blocked show call and
                // the caller reads this flag immediately.
                m_cancelled = false;
                MarkAnimalForSaleDialog.this.setVisible(false);
                // Runs after hiding, so the emptied dialog is never seen.
                MarkAnimalForSaleDialog.this.clear();
                MarkAnimalForSaleDialog.this.dispose();
            } catch (Throwable exc) {
                // If clear or dispose throws, the dialog is already hidden and the flag is already
                // false, so the caller still takes the OK path.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /** Cancel out of this dialog - close and return */
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // The flag starts as true, so closing the window any other way also counts as
                // cancelled.
                m_cancelled = true;
                MarkAnimalForSaleDialog.this.setVisible(false);
                MarkAnimalForSaleDialog.this.clear();
                MarkAnimalForSaleDialog.this.dispose();
            } catch (Throwable exc) {
                // If clear or dispose throws, the dialog is already hidden and the flag is already
                // true, so the result still reads as cancelled.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /** Was the dialog cancelled? */
    private boolean m_cancelled = true;

    /** OK button for this dialog. */
    private JButton m_okButton = null;

    /** Cancel button for this dialog. */
    private JButton m_cancelButton = null;

    /** Ok Action */
    private OkAction m_okAction = null;

    /** Cancel Action */
    private CancelAction m_cancelAction = null;

    /** Details panel for this dialog. */
    private MarkAnimalForSalePanel m_detailsPanel = null;
}
