package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row in the pedigree editor showing a current parent label with buttons to select an existing
 * animal or create a new one. m_gender picks the parent being edited: 0 is the sire, anything else
 * is the dam.
 */
public class PedigreeEntryField extends JPanel
{
    /**
     * child is cloned, so edits to the parent here reach the editor only through updatePedigree,
     * never through the caller's instance.
     */
    public PedigreeEntryField(GoatAnimal child, int gender, JLabel currentValue, GoatAnimalEditor editorPanel)
    {
        super(new RanchManagerGridBagLayout());

        // Set the panel to be opaque.
        setOpaque(true);
        setBackground(Color.white);

        // Save the child animal being updated.
        m_child = (GoatAnimal)child.cloneEntity();

        // Save the gender.
        m_gender = gender;

        // Save the associated goat animal editor panel.
        m_editorPanel = editorPanel;

        // Add the current value to the panel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        // The caller's label is placed in this panel directly, and Swing removes it from any
        // earlier parent.
        add(currentValue, gc);

        // Add the select button to the panel.
        gc.gridx++;
        add(new RolloverToolBarButton(new SelectAction()), gc);

        // Add the new button to the panel.
        gc.gridx++;
        add(new RolloverToolBarButton(new NewAction()), gc);

        // Add a filler panel to the end of the field, so stuff starts left justified.
        gc.gridx++;
        // Only the filler stretches, which keeps the label and buttons packed to the left.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        JPanel filler = new JPanel();
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler, gc);
    }

    /**************************************************
    Select action class.
    **************************************************/
    public class SelectAction extends AbstractAction
    {
        public SelectAction()
        {
            super("",
                UIConstants.loadImage("I_SELECT"));
            putValue(SHORT_DESCRIPTION,
                UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
        }

        /**
         * The editor ignores setEntity calls while the dialog and the category refresh run.
         * Otherwise the fired category event could reload the editor over the pending pedigree
         * change. The flag is cleared on every path, including cancel and error. In the catch it
         * is cleared twice, which is harmless.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Make the editor panel ignore set entity calls.
                m_editorPanel.setIgnoreSetEntity(true);

                // Create the animal select dialog window.
                AnimalSelectDialog dialog =
                    new AnimalSelectDialog(m_child, m_gender);

                // Check if dialog was cancelled.
                if(dialog.isCancelled() == false)
                {
                    // Repaint the application frame.
                    RanchManagerApplication.getApplicationFrame().paintAll(
                        RanchManagerApplication.getApplicationFrame().getGraphics());

                    // Set the cursor to the wait cursor.
                    RanchManagerApplication.getApplicationFrame().
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // Get the resulting animal.
                    GoatAnimal animal = dialog.getAnimal();

                    // If animal is null, default to unknown.
                    if(animal == null)
                    {
                        // Set the parent to unknown; gender 0 is the sire.
                        if(m_gender == 0)
                            m_child.setSire("-1");
                        else
                            m_child.setDam("-1");
                    }

                    // Else set the selected animal as the child's parent.
                    else
                    {
                        // Set the parents ID. If gender 0 then set it to
                        // the sire - else set it to the dam.
                        if(animal.getGender() == 0)
                            m_child.setSire(animal.getUniqueId());
                        else
                            m_child.setDam(animal.getUniqueId());
                    }

                    // Set the entity into the editor.
                    m_editorPanel.updatePedigree(m_child);

                    // Force a refresh of detail views as the pedigree has changed.
                    RanchManagerDataModel.getInstance().
                        retrieveDataCategory("GoatAnimalCategory").
                            fireCategoryChangeEvent();

                    // Set the cursor back to default.
                    RanchManagerApplication.getApplicationFrame().
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable exc)
            {
                // Set the animal editor to not ignore set entity calls.
                m_editorPanel.setIgnoreSetEntity(false);

                // Set the cursor back to default.
                RanchManagerApplication.getApplicationFrame().
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                // Handle an error that was encountered.
                RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
            }

            // Set the animal editor to not ignore set entity calls.
            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    /**************************************************
    New parent action class.
    **************************************************/
    public class NewAction extends AbstractAction
    {
        /**
         * Creates a parent animal through the direct-enter dialog, using the child's breed name as
         * the default breed.
         */
        public NewAction()
        {
            super("",
                UIMainConstants.loadImage("I_NEW"));
            putValue(SHORT_DESCRIPTION,
                UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
        }

        /**
         * The new animal takes its id from the category sequence before addEntity, so it is stored
         * with that id. Whether it becomes the sire or the dam follows the new animal's own
         * gender, not m_gender. The ignore flag is handled as in SelectAction.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Make the editor panel ignore set entity calls.
                m_editorPanel.setIgnoreSetEntity(true);

                // Create the animal direct enter dialog window.
                AnimalDirectEnterDialog dialog =
                    new AnimalDirectEnterDialog(m_child, m_gender,
                        m_child.getBreed().getDisplayName());

                // Check if dialog was cancelled.
                if(dialog.isCancelled() == false)
                {
                    // Repaint the application frame.
                    RanchManagerApplication.getApplicationFrame().paintAll(
                        RanchManagerApplication.getApplicationFrame().getGraphics());

                    // Set the cursor to the wait cursor.
                    RanchManagerApplication.getApplicationFrame().
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // Get the resulting animal.
                    GoatAnimal animal = dialog.getAnimal();

                    // Assign the new animal an ID.
                    String animalID =
                        RanchManagerDataModel.getInstance().
                            retrieveDataCategory("GoatAnimalCategory").
                                getNextSequenceNumber();
                    // The id is set before addEntity, so the entity is never stored without one.
                    animal.setUniqueId(animalID);

                    // Create the actual animal instance.
                    RanchManagerDataModel.getInstance().
                            retrieveDataCategory("GoatAnimalCategory").
                                addEntity(animal);

                    // Set the new animal as the child's parent; gender 0
                    // is the sire - else the dam.
                    if(animal.getGender() == 0)
                        m_child.setSire(animal.getUniqueId());
                    else
                        m_child.setDam(animal.getUniqueId());

                    // Set the entity in the editor.
                    m_editorPanel.updatePedigree(m_child);

                    // Force a refresh of detail views as a new animal has been created.
                    RanchManagerDataModel.getInstance().
                        retrieveDataCategory("GoatAnimalCategory").
                            fireCategoryChangeEvent();

                    // Set the cursor back to default.
                    RanchManagerApplication.getApplicationFrame().
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }

            catch(Throwable exc)
            {
                // Set the animal editor to not ignore set entity calls.
                m_editorPanel.setIgnoreSetEntity(false);

                // Set the cursor back to default.
                RanchManagerApplication.getApplicationFrame().
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                // Handle an error that was encountered.
                RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
            }

            // Set the animal editor to not ignore set entity calls.
            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    // The goat animal entity associated with the panel.
    protected GoatAnimal m_child = null;

    // The gender of the parent.
    protected int m_gender = 1;

    // The associated editor panel.
    protected GoatAnimalEditor m_editorPanel = null;
}
