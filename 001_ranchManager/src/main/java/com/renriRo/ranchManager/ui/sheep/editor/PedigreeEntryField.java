/*
 * Lets the user pick or create a parent of a sheep for one pedigree slot: a caller-supplied label
 * on the left, then a select button and a new button, with a white filler taking the spare width.
 * Both button actions follow the same path. They raise the editor's ignore-set-entity flag, run a
 * dialog, and if it was not cancelled write the chosen or new animal's id into the sire or dam of
 * m_child. They then hand m_child to the editor's updatePedigree, fire a sheep category change
 * event and lower the flag again.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
 * The field that allows you to enter and select members of the pedigree.
 */
public class PedigreeEntryField
        extends    JPanel
{
    /**
     * The gender value decides which slot is cleared when the select dialog returns no animal, and
     * both dialogs are given it.
     */
    public PedigreeEntryField(SheepAnimal child, int gender, JLabel currentValue, SheepAnimalEditor editorPanel)
    {
        super(new RanchManagerGridBagLayout());

        setOpaque(true);
        setBackground(Color.white);

        // Both actions edit the object returned by cloneEntity, and their changes reach the editor
        // only through updatePedigree.
        m_child = (SheepAnimal)child.cloneEntity();
        m_gender = gender;
        m_editorPanel = editorPanel;

        // Create the UI
        {
            GridBagConstraints gc = new GridBagConstraints();

            // Columns run left to right: 0 is the current value label, 1 is select, 2 is new and 3
            // is the filler.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new RMInsets(2, 2, 2, 2);
            add(currentValue, gc);
            gc.gridx++;
            add(new RolloverToolBarButton(new SelectAction()), gc);
            gc.gridx++;
            add(new RolloverToolBarButton(new NewAction()), gc);
            gc.gridx++;
            gc.fill = GridBagConstraints.HORIZONTAL;
            // Only the filler has weight, so it takes all extra width and keeps the label and
            // buttons packed on the left.
            gc.weightx = 1.0;
            {
                JPanel  filler = new JPanel();

                // The filler is painted white to match the panel, whose background is set white
                // above.
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                add(filler, gc);
            }
        }
    }

    /*---------------------------------------------------------------------------*
     | Classes used for actions within the panel.
     *---------------------------------------------------------------------------*/
    /**
     * Action used to select a descendant.
     */
    public class SelectAction extends AbstractAction
    {
        public SelectAction()
        {
            // The button shows only the icon, with no text, and the description below becomes its
            // tooltip.
            super("", UIConstants.loadImage("I_SELECT"));

            putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
        }

        public void actionPerformed(ActionEvent evt)
        {
            try {
                // The flag is raised before the dialog opens and lowered after the try block, on
                // both the normal and the exception path.
                m_editorPanel.setIgnoreSetEntity(true);

                AnimalSelectDialog  selectDialog = new AnimalSelectDialog(m_child, m_gender);

                if (!selectDialog.isCancelled()) {
                    // Repaint the application, this will erase any intrusions caused by this dialog.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    SheepAnimal  descendant = selectDialog.getAnimal();
                    if (descendant != null) {
                        // The parent slot comes from the chosen animal's own gender, not from
                        // m_gender. An animal whose getGender() is 0 is stored as sire even when
                        // m_gender is 1.
                        if (descendant.getGender() == 0) {
                            m_child.setSire(descendant.getUniqueId());
                        }
                        else {
                            m_child.setDam(descendant.getUniqueId());
                        }
                    }
                    else {
                        // With no animal returned, m_gender picks the slot, and it is set to the
                        // "-1" id, the same value OwnerPanel uses when nothing is selected.
                        if (m_gender == 0) {
                            m_child.setSire("-1");
                        }
                        else {
                            m_child.setDam("-1");
                        }
                    }
                    (m_editorPanel).updatePedigree(m_child);
                    // Fired after updatePedigree so category listeners see the new pedigree.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch (Throwable exc) {
                // On error, the cursor is reset before the error dialog is shown, so the frame is
                // not left with the wait cursor.
                m_editorPanel.setIgnoreSetEntity(false);
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
            // Also reached after a cancelled dialog, which changes nothing else.
            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    /**
     * Action used to creat a new descendant.
     */
    public class NewAction extends AbstractAction
    {
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));

            putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
        }

        public void actionPerformed(ActionEvent evt)
        {
            try {
                m_editorPanel.setIgnoreSetEntity(true);

                // The child's breed display name is passed so the dialog can offer it for the new
                // animal.
                AnimalDirectEnterDialog  newDialog = new AnimalDirectEnterDialog(m_child, m_gender, m_child.getBreed().getDisplayName());

                if (!newDialog.isCancelled()) {
                    // Repaint the application, this will erase any intrusions caused by this dialog.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    SheepAnimal descendant  = newDialog.getAnimal();
                    // The id is taken from the category's sequence and set before addEntity, so
                    // the entity is stored with it. The sire or dam link then reads it back
                    // through getUniqueId.
                    String      uniqueId    = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getNextSequenceNumber();

                    descendant.setUniqueId(uniqueId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addEntity(descendant);

                    // As in SelectAction, the slot filled depends on the new animal's gender.
                    if (descendant.getGender() == 0) {
                        m_child.setSire(descendant.getUniqueId());
                    }
                    else {
                        m_child.setDam(descendant.getUniqueId());
                    }
                    m_editorPanel.updatePedigree(m_child);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch (Throwable exc) {
                m_editorPanel.setIgnoreSetEntity(false);
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    /*---------------------------------------------------------------------------*
     | Instance variables for the class
     *---------------------------------------------------------------------------*/
    protected SheepAnimal           m_child           = null;
    /**
     * This default is always replaced in the constructor. 0 means sire and any other value means
     * dam.
     */
    protected int                   m_gender          = 1;
    protected SheepAnimalEditor     m_editorPanel    = null;
}
