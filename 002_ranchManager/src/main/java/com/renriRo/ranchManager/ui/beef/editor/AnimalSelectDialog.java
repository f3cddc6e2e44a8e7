package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;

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
import javax.swing.SwingConstants;

/**
 * This dialog allows the user to pick an animal.  It is used when adding
 * an animal to list the mother/father of a predetermined gender.
 *
 */
public class AnimalSelectDialog extends JDialog {
    /**
     * Public constructor
     */
    public AnimalSelectDialog(BeefAnimal child, int sex) {
        // Create the dialog
        super(RanchManagerApplication.getApplicationFrame());

        // The child is kept so that OkAction can check the selection against it for age and
        // identity.
        m_child = child;

        // Get the actual window dimensions
        Dimension panelSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point panelLocation = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());

        m_animalSelectPanel = new AnimalSelectPanel(sex);
        getContentPane().add(m_animalSelectPanel, BorderLayout.CENTER);
        // A 600-pixel minimum width keeps the autocomplete field usable, since pack alone would
        // size the dialog to its small contents.
        setMinimumSize(new Dimension(600, 50));
        pack();

        // Set the dialog to be centered on the parent panel
        setLocation(panelLocation.x + (panelSize.width / 2) - (getSize().width / 2),
                    panelLocation.y + (panelSize.height / 2) - (getSize().height / 2));

        setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
        setModal(true);
        // The dialog is modal, so this call blocks until OK or Cancel hides it; the caller reads
        // isCancelled and getAnimal only after the constructor returns.
        show();
    }

    /* Returns whether the editor was cancelled
     */
    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * The panel that contains the actual interactive display
     */
    public class AnimalSelectPanel extends JPanel {
        /* Public constructor
         */
        public AnimalSelectPanel(int sex) {
            JPanel buttonPanel;
            GridBagConstraints gbc;
            JLabel addSelectAnimalText;

            this.setLayout(new RanchManagerGridBagLayout());

            gbc = new GridBagConstraints();
            addSelectAnimalText = new JLabel("", SwingConstants.LEFT);

            // Label the field as sire or dam
            if (sex == 0)
                addSelectAnimalText.setText(UIConstants.loadString("S_SIRE_LABEL"));
            else
                addSelectAnimalText.setText(UIConstants.loadString("S_DAM_LABEL"));

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(10, 5, 10, 2);
            this.add(addSelectAnimalText, gbc);

            gbc.gridx = 1;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(10, 2, 10, 5);
            if (sex == 0) {
                // The field starts out showing the "unknown" text, so pressing OK without choosing
                // anything can leave the selection null.
                m_animalValue = new AutoCompleteTextField(1, new SireTableModel(false));
                m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            } else {
                m_animalValue = new AutoCompleteTextField(1, new DamTableModel(false));
                m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            }
            this.add(m_animalValue, gbc);

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weighty = 1.0;
            // This empty filler panel takes the spare vertical space, which pushes the buttons to
            // the bottom.
            this.add(new JPanel(), gbc);

            // And the ok/cancel buttons
            m_okAction = new OkAction();
            m_okButton = new JButton(m_okAction);

            m_cancelAction = new CancelAction();
            m_cancelButton = new JButton(m_cancelAction);

            buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 2, 2, 0);
            gbc.anchor = GridBagConstraints.SOUTHEAST;
            this.add(buttonPanel, gbc);
        }

        /* The <code>doLayout()</code> is overloaded to focus on the text value field when we are displaying
         * since this is kind of a "core" part in the operation of this dialog
         */
        public void doLayout() {
            super.doLayout();
            if (this.isVisible()) {
                // Focus is requested on every layout pass while the panel is visible, including
                // after a resize.
                m_animalValue.requestFocus();
            }
        }
    }

    /* This method lets the parent updating know which animal was selected to be inserted into
     * the child's database
     */
    public BeefAnimal getAnimal() {
        return m_animal;
    }

    /* This cleans up the dialog prior to the next time it is used
     */
    public void clear() {
        // Clean up the widgets to free memory
        removeAll();
        // Listeners are removed from the buttons so that the actions cannot fire again after the
        // dialog has been cleared.
        m_animalSelectPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Action that accepts the selected animal
     */
    public class OkAction extends AbstractAction {

        /**
         * Constructor
         */
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Validate the selection and close the dialog
         */
        public void actionPerformed(ActionEvent e) {
            try {
                EntityItem selectedEntity;
                BeefAnimal selectedAnimal = null;

                selectedEntity = (EntityItem) m_animalValue.getCurrentlySelectedRow();
                if (selectedEntity != null) {
                    try {
                        // If the load fails, the exception is swallowed and the selection stays
                        // null, so OK then accepts an unknown parent.
                        selectedAnimal = (BeefAnimal) (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(selectedEntity.entityId));
                    } catch (Throwable exc) {
                    }
                }

                // Check to make sure that the date born for the parent is older
                if (selectedAnimal != null &&
                    selectedAnimal.getBirthDate().getYear() != 0 &&
                    m_child.getBirthDate().getYear() != 0 &&
                    selectedAnimal != null &&
                    selectedAnimal.getBirthDate().isOnOrAfter(m_child.getBirthDate())) {
                    RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
                    return;
                }
                // Check to make sure the ID isn't the same as the child
                if (selectedAnimal != null && selectedAnimal.getUniqueId() == m_child.getUniqueId()) {
                    RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, UIConstants.loadString("E_SELF_PARENT_ERROR"));
                    return;
                }

                // Set the result
                m_cancelled = false;
                m_animal = selectedAnimal;

                // Get out of here
                setVisible(false);

                // Clear the dialog to free up memory
                clear();

                // And dispose of it
                dispose();

            } catch (Throwable exc) {
                // And log it
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action that cancels the dialog
     */
    public class CancelAction extends AbstractAction {

        /**
         * Constructor
         */
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Cancel the dialog
         */
        public void actionPerformed(ActionEvent e) {
            try {
                // getAnimal still returns null on cancel, because m_animal is only set by OK.
                m_cancelled = true;

                // Get out of here
                setVisible(false);

                // Clear the dialog to free up memory
                clear();

                // And dispose of it
                dispose();

            } catch (Throwable exc) {
                // And log it
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    // Returns whether we were cancelled
    private boolean m_cancelled = true;

    // The field where we enter the animal information
    private AutoCompleteTextField m_animalValue = null;

    // The OK/cancel buttons
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;

    // Save off the actions
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;

    // The animal select panel
    private AnimalSelectPanel m_animalSelectPanel = null;

    // The animal we chose
    private BeefAnimal m_animal = null;
    
    // The child animal we are working with
    private BeefAnimal m_child = null;
}
