/*
 * Modal dialog that lets the user pick a sire (gender 0) or a dam for a given child animal through
 * an auto-complete field. The constructor builds the dialog, centres it over the application frame
 * and shows it. Because the dialog is modal, the constructor returns only after OK or Cancel has
 * hidden it, and the caller then reads isCancelled and getAnimal. OK loads the chosen row's entity
 * from the EquineAnimalCategory. It rejects a parent born on or after the child and rejects the
 * child itself; if no entity can be loaded, it accepts a null animal. Both actions hide, clear and
 * dispose the dialog.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;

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
 * This panel will present a dialog to select the parent for a particular animal.
 */
public class AnimalSelectDialog extends JDialog
{
    /**
     * defaultGender 0 sets up sire selection and any other value dam selection. The child is used
     * only for the birth-date and self-parent checks.
     */
    public AnimalSelectDialog(EquineAnimal child, int defaultGender)
    {
        super(RanchManagerApplication.getApplicationFrame());

        m_child = child;

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());

        m_animalSelectPanel = new AnimalSelectPanel(defaultGender);

        getContentPane().add(m_animalSelectPanel, BorderLayout.CENTER);

        // The minimum size is set before pack so the packed dialog is at least 600 wide.
        setMinimumSize(new Dimension(600, 50));
        pack();

        // position the dialog
        setLocation(parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2),
            parentLoc.y + (parentSize.height / 2) - (this.getSize().height / 2));

        setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
        setModal(true);
        // On a modal dialog this call blocks until the dialog is hidden.
        show();
    }

    /**
     * Stays true, its starting value, unless OK gets through all its checks.
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * Layout: the parent label and auto-complete field on row 0, an empty spring on row 2 and the
     * OK/Cancel buttons in column 1 of row 3.
     */
    public class AnimalSelectPanel extends JPanel
    {
        public AnimalSelectPanel(int defaultGender)
        {
            setLayout(new RanchManagerGridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();

            JLabel parentLabel = new JLabel("", JLabel.LEFT);

            // gender 0 selects a sire, anything else a dam
            if (defaultGender == 0)
            {
                parentLabel.setText(UIConstants.loadString("S_SIRE_LABEL"));
            }
            else
            {
                parentLabel.setText(UIConstants.loadString("S_DAM_LABEL"));
            }

            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new RMInsets(10, 5, 10, 2);

            add(parentLabel, gc);

            gc.gridx = 1;
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(10, 2, 10, 5);

            if (defaultGender == 0)
            {
                // The field starts with the generic unknown text rather than empty.
                m_animalValue = new AutoCompleteTextField(1,
                    new SireTableModel(false));
                m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            }
            else
            {
                m_animalValue = new AutoCompleteTextField(1,
                    new DamTableModel(false));
                m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            }

            add(m_animalValue, gc);

            // add spring
            gc.gridx = 0;
            // The spring takes weighty 1 and so absorbs the extra height, keeping the buttons at
            // the bottom.
            gc.gridy = 2;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;

            add(new JPanel(), gc);

            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            gc.gridx = 1;
            gc.gridy = 3;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;

            add(buttonPanel, gc);
        }

        /**
         * Each layout pass while visible puts focus back on the auto-complete field, so typing
         * goes there when the dialog appears.
         */
        public void doLayout()
        {
            super.doLayout();

            if (isVisible())
            {
                m_animalValue.requestFocus();
            }
        }
    }

    /**
     * Null after Cancel, or after OK when no entity could be resolved from the selection.
     */
    public EquineAnimal getAnimal()
    {
        return m_animal;
    }

    /**
     * Empties the field and both containers and detaches the actions from their buttons; both
     * actions call it after hiding the dialog.
     */
    public void clear()
    {
        m_animalValue.clear();

        removeAll();
        m_animalValue.clear();
        m_animalSelectPanel.removeAll();

        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Resolves the selection to an entity, runs the birth-date check and then the self-parent
         * check, and only then stores the result and closes.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                EquineAnimal animal = null;
                EntityItem selection = null;

                // The selected row is an EntityItem whose entityId is used as the key to load the
                // animal.
                selection = (EntityItem) m_animalValue.getCurrentlySelectedRow();

                if (selection != null)
                {
                    try
                    {
                        animal = (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "EquineAnimalCategory").loadEntity(selection.entityId);
                    }
                    catch (Throwable e)
                    {
                        // the user made their own selection
                        animal = null;
                    }
                }

                // A birth year of 0 on either animal skips the age check, so unknown birth dates
                // never block a choice.
                if (animal == null || (animal.getBirthDate().getYear() == 0)
                    || (m_child.getBirthDate().getYear() == 0))
                {
                    // allow it
                }
                else
                {
                    // compare the birth data
                    if ((animal != null) && (animal.getBirthDate().isOnOrAfter(m_child.getBirthDate())))
                    {
                        // this isn't allowed
                        RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this,
                            UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
                        // Returning here leaves the dialog open so the user can pick again.
                        return;
                    }
                }

                // see if the animal selected is the one we are entering
                if ((animal != null) && (animal.getUniqueId() == m_child.getUniqueId()))
                {
                    // this isn't allowed
                    RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this,
                        UIConstants.loadString("E_SELF_PARENT_ERROR"));
                    return;
                }

                // we're done
                m_cancelled = false;
                m_animal = animal;

                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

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
                // Only the flag changes; m_animal keeps its previous value, null unless an earlier
                // OK set it.
                m_cancelled = true;

                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    //
    // fields
    //
    private boolean m_cancelled = true;

    /**
     * Created in AnimalSelectPanel's constructor, which the outer constructor calls before any
     * action can run.
     */
    private AutoCompleteTextField m_animalValue = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AnimalSelectPanel m_animalSelectPanel = null;
    private EquineAnimal m_animal = null;
    private EquineAnimal m_child = null;
}
