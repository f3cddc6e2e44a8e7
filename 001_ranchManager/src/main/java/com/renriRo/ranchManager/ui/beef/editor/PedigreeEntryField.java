/*
 * Lays out one pedigree slot of a beef animal: the ancestor label passed in, a button to pick an
 * existing animal, a button to create one, and a white filler. Both button actions work on
 * m_child, the result of cloneEntity on the given animal, and set its sire or dam from the chosen
 * or new animal. They then hand m_child to the editor's updatePedigree and fire a change event on
 * BeefAnimalCategory. The editor's ignore-set-entity flag is raised while the dialog and update
 * run, and it is lowered again after success, cancel and a caught failure.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PedigreeEntryField provides a field for entering a pedigree for
 * a beef animal.
 */
public class PedigreeEntryField extends JPanel {
    /**
     * gender selects the slot: the actions read 0 as sire and any other value as dam, and it is
     * also passed on to both dialogs.
     */
    public PedigreeEntryField(BeefAnimal animal,
                              int gender,
                              JLabel ancestorsData,
                              BeefAnimalEditor editorPanel) {
        super(new RanchManagerGridBagLayout());
        setOpaque(true);
        setBackground(Color.white);

        // The actions edit the object returned by cloneEntity, not the animal argument itself.
        m_child = (BeefAnimal)animal.cloneEntity();
        m_gender = gender;
        m_editorPanel = editorPanel;

       GridBagConstraints gc = new GridBagConstraints();

       gc.gridx = 0;
       gc.gridy = 0;
       gc.insets = new RMInsets(2,2,2,2);
       add(ancestorsData, gc);
       gc.gridx += 1;
       add(new RolloverToolBarButton(new SelectAction()), gc);
       gc.gridx += 1;
       add(new RolloverToolBarButton(new NewAction()), gc);
       // Only the filler takes extra width, which keeps the label and buttons packed to the left.
       gc.gridx += 1;
       gc.fill = GridBagConstraints.HORIZONTAL;
       gc.weightx = 1.0;
       JPanel filler = new JPanel();
       filler.setOpaque(true);
       filler.setBackground(Color.white);
       add(filler, gc);
   }

    /**
     * Selects an existing animal as sire or dam.
     */
    public class SelectAction extends AbstractAction {
        public SelectAction() {
            super("", UIConstants.loadImage("I_SELECT"));
            putValue(Action.SHORT_DESCRIPTION,
                     UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
       }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // Sets the editor's ignore-set-entity flag for the whole span of the dialog and the
            // pedigree update.
            try {
                m_editorPanel.setIgnoreSetEntity(true);

                AnimalSelectDialog select =
                        new AnimalSelectDialog(m_child, m_gender);

                // Cancelling changes nothing. Otherwise the frame is painted at once, and a wait
                // cursor shows until the pedigree update and the category event are done.
                if (!select.isCancelled()) {
                    RanchManagerApplication.getApplicationFrame()
                            .paintAll(RanchManagerApplication
                                      .getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame()
                            .setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    BeefAnimal animal = select.getAnimal();

                    // A picked animal fills the slot of its own gender, which can differ from
                    // m_gender: a field built with gender 1 sets the sire if the picked animal's
                    // gender is 0. With no pick, the slot for m_gender is set to "-1".
                    if (animal != null) {
                        if (animal.getGender() == 0)
                            m_child.setSire(animal.getUniqueId());
                        else
                            m_child.setDam(animal.getUniqueId());
                    } else {
                        if (m_gender == 0)
                            m_child.setSire("-1");
                        else
                            m_child.setDam("-1");
                    }
                    m_editorPanel.updatePedigree(m_child);

                    // Tells BeefAnimalCategory's listeners that the category changed, after
                    // m_child has been passed to updatePedigree.
                    RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("BeefAnimalCategory")
                            .fireCategoryChangeEvent();
                    RanchManagerApplication.getApplicationFrame()
                            .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            } catch (Throwable exc) {
                // On failure the flag and the cursor are reset before the error dialog, so the
                // wait cursor set above does not remain.
                m_editorPanel.setIgnoreSetEntity(false);
                RanchManagerApplication.getApplicationFrame()
                        .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService
                        .error(this, exc, exc.getMessage()));
            }

            // Reached after success, cancel and a caught failure alike, so the flag is lowered in
            // each of those cases.
            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    /**
     * Creates a new animal and uses it as sire or dam.
     */
    public class NewAction extends AbstractAction {
        public NewAction() {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(Action.SHORT_DESCRIPTION,
                     UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
       }

        @Override
        public void actionPerformed(ActionEvent evt) {
            try {
                m_editorPanel.setIgnoreSetEntity(true);

                // The dialog receives the child's breed display name along with the child and the
                // gender.
                AnimalDirectEnterDialog select =
                        new AnimalDirectEnterDialog(m_child, m_gender,
                            m_child.getBreed().getDisplayName());
                if (!select.isCancelled()) {
                    RanchManagerApplication.getApplicationFrame()
                            .paintAll(RanchManagerApplication
                            .getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame()
                            .setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    BeefAnimal animal = select.getAnimal();

                    // The new animal takes the category's next sequence number as its id before
                    // addEntity stores it. That id is then linked as sire or dam by the new
                    // animal's own gender, not by m_gender.
                    String uniqueId =
                            RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("BeefAnimalCategory")
                            .getNextSequenceNumber();

                    animal.setUniqueId(uniqueId);

                    RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("BeefAnimalCategory")
                            .addEntity(animal);
                    if (animal.getGender() == 0)
                        m_child.setSire(animal.getUniqueId());
                    else
                        m_child.setDam(animal.getUniqueId());

                    m_editorPanel.updatePedigree(m_child);

                    RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("BeefAnimalCategory")
                        .fireCategoryChangeEvent();
                    RanchManagerApplication.getApplicationFrame()
                        .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            } catch (Throwable exc) {
                m_editorPanel.setIgnoreSetEntity(false);
                RanchManagerApplication.getApplicationFrame()
                        .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService
                        .error(this, exc, exc.getMessage()));
            }

            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    protected BeefAnimal m_child = null;
    /**
     * The constructor replaces this default of 1 (the dam slot) with the given gender.
     */
    protected int m_gender = 1;
    protected BeefAnimalEditor m_editorPanel = null;
}
