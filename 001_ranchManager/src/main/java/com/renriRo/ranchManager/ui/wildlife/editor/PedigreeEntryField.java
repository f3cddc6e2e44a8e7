/*
 * Shows one parent of an animal, either sire or dam: a label from the caller, a button to pick an
 * existing animal, a button to create a new one, and a white filler. Both actions set the sire or
 * dam id on the clone of the child made in the constructor, pass it to the editor's updatePedigree
 * and fire a change event on WildlifeAnimalCategory. While a dialog is open, the editor is told to
 * ignore setEntity calls. That flag is cleared when the action ends, whether it succeeded, was
 * cancelled or failed.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is a component that shows a parent entry of the animal that is currently selected. It allows the user to
 * select either a new entry for a parent or an existing entry for the parent
 * 
 */
public class PedigreeEntryField extends JPanel {

  /**
   * Creates a new PedigreeEntryField object.
   */
  public PedigreeEntryField(WildlifeAnimal child, int type, JLabel displayInfo, WildlifeAnimalEditor editorPanel) {
    super(new RanchManagerGridBagLayout());
    this.setOpaque(true);
    this.setBackground(Color.white);

    // The actions set parent ids on the object returned by cloneEntity, and that object is what
    // reaches updatePedigree.
    this.m_child = (WildlifeAnimal) child.cloneEntity();
    // In SelectAction, 0 selects the sire slot and any other value the dam slot.
    m_gender = type;
    m_editorPanel = editorPanel;

    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;

    // show the current value
    gc.insets = new RMInsets(2, 2, 2, 2);
    // The caller's label is added as given; nothing in this class changes its text.
    this.add(displayInfo, gc);

    // add the select and create new actions
    gc.gridx++;
    // The select button comes before the new button, and the filler after both takes the extra
    // width.
    this.add(new RolloverToolBarButton(new SelectAction()), gc);
    gc.gridx++;
    this.add(new RolloverToolBarButton(new NewAction()), gc);

    gc.gridx++;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    JPanel filler = new JPanel();
    filler.setOpaque(true);
    filler.setBackground(Color.white);
    add(filler, gc);
  }

  public class NewAction extends AbstractAction {
    public NewAction() {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
    }

    public void actionPerformed(ActionEvent e) {
      try {
        // Set before the dialog opens, so editor updates made while it is open are ignored.
        m_editorPanel.setIgnoreSetEntity(true);
        AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(m_child, m_gender, m_child.getBreed().getDisplayName());

        if (!dialog.isCancelled()) {
          // Repaints the frame at once, then shows the wait cursor while the new animal is saved.
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          // set the new unique identifier for the animal and save.
          WildlifeAnimal newAnimal = dialog.getAnimal();
          // The next sequence number becomes the unique id before addEntity, so the stored animal
          // already carries the id written into the child below.
          String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getNextSequenceNumber();
          newAnimal.setUniqueId(uniqueId);
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addEntity(newAnimal);

          // save the parent and update the description
          if (newAnimal.getGender() == 0) {
            m_child.setSire(newAnimal.getUniqueId());
          } else {
            m_child.setDam(newAnimal.getUniqueId());
          }
          m_editorPanel.updatePedigree(m_child);
          // Fired after updatePedigree, so listeners see the category once the pedigree has been
          // updated.
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").fireCategoryChangeEvent();

          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch (Throwable th) {
        // On failure, the flag is cleared and the cursor reset, so the frame is not left showing
        // the wait cursor.
        m_editorPanel.setIgnoreSetEntity(false);
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
      }
      m_editorPanel.setIgnoreSetEntity(false);
    }
  }

  public class SelectAction extends AbstractAction {
    public SelectAction() {
      super("", UIConstants.loadImage("I_SELECT"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
    }

    public void actionPerformed(ActionEvent e) {
      try {
        m_editorPanel.setIgnoreSetEntity(true);
        AnimalSelectDialog dialog = new AnimalSelectDialog(m_child, m_gender);

        if (!dialog.isCancelled()) {
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          WildlifeAnimal newAnimal = dialog.getAnimal();

          // save the parent and update the description
          if (newAnimal != null) {
            if (newAnimal.getGender() == 0) {
              m_child.setSire(newAnimal.getUniqueId());
            } else {
              m_child.setDam(newAnimal.getUniqueId());
            }
          } else {
            if (m_gender == 0) {
              m_child.setSire("-1");
            } else {
              m_child.setDam("-1");
            }
          }
          // As in NewAction, the editor receives the updated clone first, and then the category
          // change is fired.
          m_editorPanel.updatePedigree(m_child);
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").fireCategoryChangeEvent();

          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch (Throwable th) {
        m_editorPanel.setIgnoreSetEntity(false);
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
      }
      // Runs on every path, including cancel, so setEntity calls are honoured again.
      m_editorPanel.setIgnoreSetEntity(false);
    }
  }

  /** this holds the child animal for this panel */
  protected WildlifeAnimal m_child = null;

  /** this holds the gender of the parent being selected or created */
  protected int m_gender = 1;

  /** this holds the animal editor panel that receives the pedigree updates */
  protected WildlifeAnimalEditor m_editorPanel = null;

}
