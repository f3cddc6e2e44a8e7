/*
 * A modal, undecorated dialog that lets the user choose which animal modules are active and writes
 * the resulting category list back into the given configuration. The constructor reads the
 * configuration's registration categories and records which of seven animal category IDs are
 * present. It builds checkboxes preselected from those flags, then blocks in show() until the
 * dialog is hidden. actionPerformed keeps OK enabled only while at least one box is checked, asks
 * for confirmation when a module present at open time was unchecked, then rebuilds the entire
 * category vector from the boxes and stores it on the configuration. Because the dialog is modal,
 * callers read isCancelled and the has... getters after the constructor returns.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The dialog is its own listener for all seven checkboxes and both buttons, so actionPerformed
 * tells them apart by event source.
 */
public class AddRemoveModulesDialog extends JDialog implements ActionListener
{
   ///////////////////////////////////////////////////////
   //
   // Constructor/initialization code for the dialog.
   //
   ///////////////////////////////////////////////////////

   public AddRemoveModulesDialog(RanchManagerConfigurationInfo config)
   {
      m_config = config;

      // The vector is raw and each element is cast to RanchManagerCategory, so an element of
      // another type would throw ClassCastException here. IDs are gathered first so that the
      // membership tests below are plain contains lookups. Non-animal IDs such as owner or breed
      // categories are collected but never tested.
      Vector categories = config.getRegistrationCategories();
      Vector<String> categoryIDs = new Vector<String>();
      for (int idx = 0; idx < categories.size(); idx++)
      {
         RanchManagerCategory category = (RanchManagerCategory) categories.get(idx);
         categoryIDs.add(category.getCategoryId());
      }

      // These flags are a snapshot of the configuration as it was when the dialog opened. They are
      // never updated afterwards, and the OK handler compares them against the boxes to detect
      // removed modules.
      if (categoryIDs.contains("BeefAnimalCategory"))
         m_hasCattle = true;

      if (categoryIDs.contains("SheepAnimalCategory"))
         m_hasSheep = true;

      if (categoryIDs.contains("GoatAnimalCategory"))
         m_hasGoat = true;

      if (categoryIDs.contains("EquineAnimalCategory"))
         m_hasEquine = true;

      if (categoryIDs.contains("WildlifeAnimalCategory"))
         m_hasWildlife = true;

      if (categoryIDs.contains("CanineAnimalCategory"))
          m_hasCanine = true;

      if (categoryIDs.contains("CamelidAnimalCategory"))
          m_hasCamelid = true;

      // With no decorations the window has no title bar or close control, so the OK and Cancel
      // buttons are the on-screen way to close it.
      setUndecorated(true);

      getContentPane().setLayout(new BorderLayout());
      setSize(UIHelper.getScaledDimension(800,575));

      UIHelper.centerWindow(this);

      this.setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

      JPanel panel = new JPanel(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new RMInsets(10,10,10,10);
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // The logo sits in column 0 and spans rows 0 through 9, so every other component on this
      // panel is placed in columns 1 and 2 beside it.
      gc.gridheight = 10;
      gc.gridwidth = 1;

      ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
      logoImage.setPreferredSize(UIHelper.getScaledDimension(258,500));
      logoImage.setMinimumSize(UIHelper.getScaledDimension(258,500));

      panel.add(logoImage,gc);

      JLabel header = new JLabel("Add/Remove Modules",SwingConstants.LEFT);
      header.setFont(UIHelper.getHeaderFont());

      // The header spans columns 1 and 2, and weightx 1.0 gives it the horizontal space left over
      // after the fixed-width logo column.
      gc.gridx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 2;
      gc.gridheight = 1;

      panel.add(header,gc);

      JTextArea userInfoLabel = new JTextArea("Update the Modules you want to use. PLEASE NOTE: If you remove modules, the data saved for those modules will be removed also when you save the project, so you should always keep all modules that you use across any of your projects:");
      // Prints the text area's default font name to standard output before the next line replaces
      // that font.
      System.out.println("Info Font = " + userInfoLabel.getFont().getName());
      userInfoLabel.setFont(UIHelper.getInstructionsFont());
      userInfoLabel.setForeground(Color.blue);
      userInfoLabel.setLineWrap(true);
      userInfoLabel.setWrapStyleWord(true);
      userInfoLabel.setBorder(null);
      userInfoLabel.setOpaque(false);
      userInfoLabel.setEditable(false);
      userInfoLabel.setFocusable(false);

      // gc still carries gridx 1, gridwidth 2 and weightx 1.0 from the header, so only the row and
      // insets change for the instructions text.
      gc.insets = new RMInsets(10,10,2,10);

      gc.gridy = 1;
      panel.add(userInfoLabel,gc);

      JPanel projectInfoPanel = new JPanel(new RanchManagerGridBagLayout());

      GridBagConstraints innerGC = new GridBagConstraints();
      innerGC.gridx = 0;
      innerGC.gridy = 0;
      innerGC.weightx = 0.0;
      innerGC.weighty = 0.0;
      innerGC.fill = GridBagConstraints.HORIZONTAL;
      innerGC.anchor = GridBagConstraints.EAST;

      innerGC.insets = new RMInsets(2,7,2,0);

      innerGC.gridy = 1;

      innerGC.gridx = 1;
      innerGC.gridy = 0;
      innerGC.weightx = 1.0;

      innerGC.gridy = 1;

      innerGC.gridy = 2;
      innerGC.gridx = 0;
      innerGC.gridwidth = 2;
      innerGC.fill = GridBagConstraints.BOTH;
      innerGC.weighty = 1.0;

      // An empty JPanel with weighty 1.0 and BOTH fill acts as vertical filler in row 2 of the
      // inner panel. The assignments to innerGC above it are either overwritten or, for insets and
      // anchor, carried into this add.
      projectInfoPanel.add(new JPanel(),innerGC);

      innerGC.gridx = 0;
      innerGC.gridy = 3;
      innerGC.weighty = 0.0;
      innerGC.gridwidth = 2;
      innerGC.fill = GridBagConstraints.HORIZONTAL;
      innerGC.anchor = GridBagConstraints.WEST;
      innerGC.insets = new RMInsets(10,0,2,0);

      innerGC.gridy = 7;
      innerGC.gridx = 0;
      innerGC.gridwidth = 2;
      innerGC.fill = GridBagConstraints.BOTH;
      innerGC.weighty = 1.0;

      // A second filler in row 7 also has weighty 1.0, so extra height is split between rows 2 and
      // 7. Rows 3 to 6 hold nothing, which pushes the label in row 8 to the bottom of the inner
      // panel.
      projectInfoPanel.add(new JPanel(),innerGC);

      innerGC.gridx = 0;
      innerGC.gridy = 8;
      innerGC.gridwidth = 2;
      innerGC.weighty = 0.0;
      innerGC.fill = GridBagConstraints.HORIZONTAL;
      innerGC.anchor = GridBagConstraints.WEST;
      innerGC.insets = new RMInsets(10,0,2,0);

      JTextArea selectModulesLabel = new JTextArea("Select the Modules you want to use in Ranch Manager:");
      selectModulesLabel.setFont(UIHelper.getInstructionsFont());
      selectModulesLabel.setForeground(Color.blue);
      selectModulesLabel.setLineWrap(true);
      selectModulesLabel.setWrapStyleWord(true);
      selectModulesLabel.setBorder(null);
      selectModulesLabel.setOpaque(false);
      selectModulesLabel.setEditable(false);
      selectModulesLabel.setFocusable(false);

      projectInfoPanel.add(selectModulesLabel,innerGC);

      // Row 2 of the main panel gets weighty 1.0 and BOTH fill, so the inner panel grows with the
      // dialog's height.
      gc.gridy = 2;
      gc.insets = new RMInsets(0,10,2,10);
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;

      panel.add(projectInfoPanel,gc);

      // This filler in row 7 also has weight 1.0, so spare height is shared between rows 2 and 7.
      // That keeps the checkbox rows 3 to 6 at their natural height.
      gc.gridy = 7;
      gc.weighty = 1.0;

      panel.add(new JPanel(),gc);

      // Each box is created unchecked and later set from its snapshot flag. The listener lets
      // every click recompute whether OK may be enabled.
      m_cattleBox = new JCheckBox("Cattle",false);
      UIHelper.updateComponentLabelFontSize(m_cattleBox);

      // Checkbox grid: column 1 holds cattle, goat, wildlife and camelid in rows 3 to 6, and
      // column 2 holds sheep, equine and canine in rows 3 to 5. gridx is still 1 from the header,
      // while gridwidth and gridheight are reset to 1 so each box occupies a single cell.
      gc.gridy = 3;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.gridheight = 1;
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new RMInsets(5,10,5,25);

      m_cattleBox.setSelected(m_hasCattle);
      m_cattleBox.addActionListener(this);

      panel.add(m_cattleBox,gc);

      m_goatBox = new JCheckBox("Goat",false);
      UIHelper.updateComponentLabelFontSize(m_goatBox);
      gc.gridy = 4;
      m_goatBox.setSelected(m_hasGoat);
      m_goatBox.addActionListener(this);

      panel.add(m_goatBox,gc);

      m_wildlifeBox = new JCheckBox("Wildlife",false);
      UIHelper.updateComponentLabelFontSize(m_wildlifeBox);
      gc.gridy = 5;
      m_wildlifeBox.setSelected(m_hasWildlife);
      m_wildlifeBox.addActionListener(this);

      panel.add(m_wildlifeBox,gc);

      m_camelidBox = new JCheckBox("Camelid",false);
      UIHelper.updateComponentLabelFontSize(m_camelidBox);
      gc.gridy = 6;
      m_camelidBox.setSelected(m_hasCamelid);
      m_camelidBox.addActionListener(this);
      
      panel.add(m_camelidBox,gc);

      m_sheepBox = new JCheckBox("Sheep",false);
      UIHelper.updateComponentLabelFontSize(m_sheepBox);
      // Switching to column 2 mirrors the insets (left 25, right 10), so the two checkbox columns
      // are separated by 25 plus 25 pixels before scaling.
      gc.gridx = 2;
      gc.gridy = 3;
      gc.insets = new RMInsets(5,25,5,10);
      m_sheepBox.setSelected(m_hasSheep);
      m_sheepBox.addActionListener(this);

      panel.add(m_sheepBox,gc);

      m_equineBox = new JCheckBox("Equine",false);
      UIHelper.updateComponentLabelFontSize(m_equineBox);
      gc.gridy = 4;
      m_equineBox.setSelected(m_hasEquine);
      m_equineBox.addActionListener(this);

      panel.add(m_equineBox,gc);

      m_canineBox = new JCheckBox("Canine",false);
      UIHelper.updateComponentLabelFontSize(m_canineBox);
      gc.gridy = 5;
      m_canineBox.setSelected(m_hasCanine);
      m_canineBox.addActionListener(this);

      panel.add(m_canineBox,gc);

      JTextArea notesLabel = new JTextArea("Note: Only select the modules you plan to use now. You can add/remove modules later if needed.\n\nIf you are using the RM Cloud, the modules you select must match what you use on other devices.");
      notesLabel.setFont(UIHelper.getInstructionsFont());
      notesLabel.setForeground(Color.blue);
      notesLabel.setLineWrap(true);
      notesLabel.setWrapStyleWord(true);
      notesLabel.setBorder(null);
      notesLabel.setOpaque(false);
      notesLabel.setEditable(false);
      notesLabel.setFocusable(false);

      // The notes span both columns in row 8. fill is still BOTH and weightx 0.0, carried over
      // from the checkbox settings.
      gc.anchor = GridBagConstraints.NORTHEAST;
      gc.gridy = 8;
      gc.gridx = 1;
      gc.gridwidth = 2;
      gc.insets = new RMInsets(10,10,10,10);

      panel.add(notesLabel,gc);

      JPanel buttonPanel = new JPanel(new FlowLayout());
      m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
      UIHelper.updateComponentButtonFontSize(m_okButton);
      m_okButton.addActionListener(this);
      // OK starts disabled even when boxes are preselected. It only becomes enabled after a
      // checkbox click, so the user must toggle at least one box before confirming. Cancel is
      // always enabled.
      m_okButton.setEnabled(false);

      m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
      UIHelper.updateComponentButtonFontSize(m_cancelButton);
      m_cancelButton.addActionListener(this);

      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);

      // The button panel goes to the bottom-right cell at row 9, column 2. fill NONE keeps the
      // FlowLayout panel at its preferred size instead of stretching it.
      gc.anchor = GridBagConstraints.NORTHEAST;
      gc.gridy = 9;
      gc.gridx = 2;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.NONE;

      panel.add(buttonPanel,gc);

      getContentPane().add(panel,BorderLayout.CENTER);

      // Modality must be set before show() so that the call blocks. The constructor does not
      // return until actionPerformed hides the dialog with setVisible(false).
      setModal(true);
      show();
   }

   /**
    * Events fall into three cases: any checkbox, the OK button, and everything else, which is
    * handled as a cancel.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Any checkbox event recomputes OK from all seven boxes: it is enabled if at least one is
      // checked. For example, unchecking the last checked box disables OK, so an empty module set
      // cannot be confirmed. The return stops checkbox events from reaching the else branch below,
      // which would close the dialog as cancelled.
      if (e.getSource() instanceof JCheckBox)
      {
         boolean okEnabled = false;
         if (m_cattleBox.isSelected())
            okEnabled = true;
         else if (m_sheepBox.isSelected())
            okEnabled = true;
         else if (m_goatBox.isSelected())
            okEnabled = true;
         else if (m_equineBox.isSelected())
            okEnabled = true;
         else if (m_wildlifeBox.isSelected())
             okEnabled = true;
         else if (m_canineBox.isSelected())
             okEnabled = true;
         else if (m_camelidBox.isSelected())
             okEnabled = true;

         m_okButton.setEnabled(okEnabled);
         return;
      }

      // The OK path runs only when OK is enabled, which means at least one animal box is checked
      // at this point.
      if (e.getSource() == m_okButton)
      {
         // Let them know if they are removing modules that have data it is going
         // to lose.
         boolean removedModules = false;
         // A removal means a module was present at open time and its box is now unchecked. Newly
         // checked modules never count. The else-if chain stops at the first removal found, since
         // one is enough to trigger the prompt.
         if (m_hasCattle && m_cattleBox.isSelected() == false)
            removedModules = true;
         else if (m_hasSheep && m_sheepBox.isSelected() == false)
            removedModules = true;
         else if (m_hasGoat && m_goatBox.isSelected() == false)
            removedModules = true;
         else if (m_hasEquine && m_equineBox.isSelected() == false)
            removedModules = true;
         else if (m_hasWildlife && m_wildlifeBox.isSelected() == false)
             removedModules = true;
         else if (m_hasCanine && m_canineBox.isSelected() == false)
             removedModules = true;
         else if (m_hasCamelid && m_camelidBox.isSelected() == false)
             removedModules = true;

         if (removedModules)
         {
            // The code treats a response of 1 as the user declining. Returning here leaves the
            // dialog open and the configuration untouched, so the user can re-check boxes or
            // cancel.
            int response = RanchManagerQuestionDialog.displayMessage("You have selected to remove one or more modules. Any data assocated with these modules will be inaccessable until you re-activate the module. Are you sure you want to continue?",false);
            if (response == 1)
               return;
         }

         // Every category is built fresh, each with an ID, an entity class name, a type manager
         // class name and a version. The animal IDs match the strings tested in the constructor,
         // so reopening the dialog on the saved configuration preselects the same boxes.
         RanchManagerCategory beefAnimalCategory = new RanchManagerCategory();
         beefAnimalCategory.setCategoryId("BeefAnimalCategory");
         beefAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.beef.BeefAnimal");
         beefAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager");
         beefAnimalCategory.setVersion(12L);

         RanchManagerCategory sheepAnimalCategory = new RanchManagerCategory();
         sheepAnimalCategory.setCategoryId("SheepAnimalCategory");
         sheepAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.sheep.SheepAnimal");
         sheepAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager");
         sheepAnimalCategory.setVersion(13L);

         RanchManagerCategory goatAnimalCategory = new RanchManagerCategory();
         goatAnimalCategory.setCategoryId("GoatAnimalCategory");
         goatAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.goat.GoatAnimal");
         goatAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager");
         goatAnimalCategory.setVersion(13L);

         RanchManagerCategory equineAnimalCategory = new RanchManagerCategory();
         equineAnimalCategory.setCategoryId("EquineAnimalCategory");
         equineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.equine.EquineAnimal");
         equineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager");
         equineAnimalCategory.setVersion(12L);

         RanchManagerCategory wildlifeAnimalCategory = new RanchManagerCategory();
         wildlifeAnimalCategory.setCategoryId("WildlifeAnimalCategory");
         wildlifeAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimal");
         wildlifeAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager");
         wildlifeAnimalCategory.setVersion(12L);
         
         RanchManagerCategory canineAnimalCategory = new RanchManagerCategory();
         canineAnimalCategory.setCategoryId("CanineAnimalCategory");
         canineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.canine.CanineAnimal");
         canineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager");
         canineAnimalCategory.setVersion(2L);

         RanchManagerCategory camelidAnimalCategory = new RanchManagerCategory();
         camelidAnimalCategory.setCategoryId("CamelidAnimalCategory");
         camelidAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimal");
         camelidAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager");
         camelidAnimalCategory.setVersion(13L);

         // The owner category is added unconditionally below, like location, account and journal.
         // Each breed category is added only when its animal box is checked.
         RanchManagerCategory ownerCategory = new RanchManagerCategory();
         ownerCategory.setCategoryId("OwnerCategory");
         ownerCategory.setEntityClassName("com.renriRo.ranchManager.data.owner.Owner");
         ownerCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.owner.OwnerTypeManager");
         ownerCategory.setVersion(4L);

         RanchManagerCategory breedCategory = new RanchManagerCategory();
         breedCategory.setCategoryId("BreedCategory");
         breedCategory.setEntityClassName("com.renriRo.ranchManager.data.breed.Breed");
         breedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.breed.BreedEntityTypeManager");
         breedCategory.setVersion(3L);

         RanchManagerCategory sheepBreedCategory = new RanchManagerCategory();
         sheepBreedCategory.setCategoryId("SheepBreedCategory");
         sheepBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.sheepBreed.Breed");
         sheepBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheepBreed.BreedEntityTypeManager");
         sheepBreedCategory.setVersion(3L);

         RanchManagerCategory goatBreedCategory = new RanchManagerCategory();
         goatBreedCategory.setCategoryId("GoatBreedCategory");
         goatBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.goatBreed.Breed");
         goatBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goatBreed.BreedEntityTypeManager");
         goatBreedCategory.setVersion(3L);

         RanchManagerCategory equineBreedCategory = new RanchManagerCategory();
         equineBreedCategory.setCategoryId("EquineBreedCategory");
         equineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.equineBreed.Breed");
         equineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equineBreed.BreedEntityTypeManager");
         equineBreedCategory.setVersion(3L);

         RanchManagerCategory wildlifeBreedCategory = new RanchManagerCategory();
         wildlifeBreedCategory.setCategoryId("WildlifeBreedCategory");
         wildlifeBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlifeBreed.Breed");
         wildlifeBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlifeBreed.BreedEntityTypeManager");
         wildlifeBreedCategory.setVersion(3L);

         RanchManagerCategory canineBreedCategory = new RanchManagerCategory();
         canineBreedCategory.setCategoryId("CanineBreedCategory");
         canineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.canineBreed.Breed");
         canineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canineBreed.BreedEntityTypeManager");
         canineBreedCategory.setVersion(3L);

         RanchManagerCategory camelidBreedCategory = new RanchManagerCategory();
         camelidBreedCategory.setCategoryId("CamelidBreedCategory");
         camelidBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.camelidBreed.Breed");
         camelidBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelidBreed.BreedEntityTypeManager");
         camelidBreedCategory.setVersion(3L);

         RanchManagerCategory locationCategory = new RanchManagerCategory();
         locationCategory.setCategoryId("LocationCategory");
         locationCategory.setEntityClassName("com.renriRo.ranchManager.data.location.Location");
         locationCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.location.LocationEntityTypeManager");
         locationCategory.setVersion(1L);

         RanchManagerCategory accountCategory = new RanchManagerCategory();
         accountCategory.setCategoryId("AccountCategory");
         accountCategory.setEntityClassName("com.renriRo.ranchManager.data.account.Account");
         accountCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.account.AccountEntityTypeManager");
         accountCategory.setVersion(1L);

         RanchManagerCategory journalCategory = new RanchManagerCategory();
         journalCategory.setCategoryId("JournalCategory");
         journalCategory.setEntityClassName("com.renriRo.ranchManager.data.journal.EventEntity");
         journalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.journal.EventEntityTypeManager");
         journalCategory.setVersion(1L);


         // The capacity of 2 is only an initial size; the Vector grows as entries are added. Order
         // is: checked animals (cattle, equine, sheep, goat, wildlife, canine, camelid), then
         // owner, then the matching breeds in the same order, then location, account and journal.
         // For example, with only Sheep and Canine checked the list is SheepAnimal, CanineAnimal,
         // Owner, SheepBreed, CanineBreed, Location, Account, Journal, which is eight entries.
         Vector<RanchManagerCategory> categories = new Vector<RanchManagerCategory>(2);

         if (hasCattle())
            categories.add(beefAnimalCategory);

         if (hasEquine())
            categories.add(equineAnimalCategory);

         if (hasSheep())
            categories.add(sheepAnimalCategory);

         if (hasGoat())
            categories.add(goatAnimalCategory);

         if (hasWildlife())
            categories.add(wildlifeAnimalCategory);

         if (hasCanine())
            categories.add(canineAnimalCategory);

         if (hasCamelid())
             categories.add(camelidAnimalCategory);

         categories.add(ownerCategory);

         if (hasCattle())
            categories.add(breedCategory);

         if (hasEquine())
            categories.add(equineBreedCategory);

         if (hasSheep())
            categories.add(sheepBreedCategory);

         if (hasGoat())
            categories.add(goatBreedCategory);

         if (hasWildlife())
            categories.add(wildlifeBreedCategory);

         if (hasCanine())
            categories.add(canineBreedCategory);

         if (hasCamelid())
             categories.add(camelidBreedCategory);

         categories.add(locationCategory);
         categories.add(accountCategory);
         categories.add(journalCategory);

         // The configuration's category list is replaced by this new vector. Any category in the
         // previous list that is not rebuilt above is not carried over.
         m_config.setRegistrationCategories(categories);

         // Listeners are detached before hiding, so no further events reach this handler once the
         // dialog is being closed.
         m_okButton.removeActionListener(this);
         m_cancelButton.removeActionListener(this);

         // m_cancelled becomes false only on this path. Every other way of closing leaves its
         // initial true value.
         m_cancelled = false;

         // Hiding the dialog releases the blocking show() in the constructor, and dispose then
         // frees its native window resources. The getters still work afterwards because they read
         // checkbox objects held in fields.
         setVisible(false);
         dispose();
      }
      else
      {
         // This branch handles any non-checkbox source other than OK, in practice the Cancel
         // button. The configuration is left unchanged.
         m_okButton.removeActionListener(this);
         m_cancelButton.removeActionListener(this);

         m_cancelled = true;

         setVisible(false);
         dispose();
      }
   }

   /**
    * Returns true unless the OK path completed, including when the user declined the removal
    * prompt and then cancelled.
    */
   public boolean isCancelled() {return m_cancelled;}
   /**
    * The has... getters report the current checkbox state, not what was saved. After a cancel they
    * still reflect whatever the user clicked, so callers should check isCancelled first.
    */
   public boolean hasCattle() {return m_cattleBox.isSelected();}
   public boolean hasSheep() {return m_sheepBox.isSelected();}
   public boolean hasGoat() {return m_goatBox.isSelected();}
   public boolean hasEquine() {return m_equineBox.isSelected();}
   public boolean hasWildlife() {return m_wildlifeBox.isSelected();}
   public boolean hasCanine() {return m_canineBox.isSelected();}
   public boolean hasCamelid() {return m_camelidBox.isSelected();}

   private static final long serialVersionUID = 1L;

   /**
    * Starts as true so that any close other than a completed OK reads as cancelled.
    */
   private boolean m_cancelled = true;

   /**
    * These fields stay null until the constructor creates the components. The getters and
    * actionPerformed assume construction has finished.
    */
   JCheckBox m_cattleBox = null;
   JCheckBox m_sheepBox = null;
   JCheckBox m_goatBox = null;
   JCheckBox m_equineBox = null;
   JCheckBox m_wildlifeBox = null;
   JCheckBox m_canineBox = null;
   JCheckBox m_camelidBox = null;
   JButton m_okButton = null;
   JButton m_cancelButton = null;

   /**
    * These are filled once in the constructor from the configuration's category IDs and serve only
    * as the baseline for removal detection on OK.
    */
   boolean m_hasCattle = false;
   boolean m_hasSheep = false;
   boolean m_hasGoat = false;
   boolean m_hasEquine = false;
   boolean m_hasWildlife = false;
   boolean m_hasCanine = false;
   boolean m_hasCamelid = false;

   /**
    * The configuration is held from construction and modified only by the OK path, through
    * setRegistrationCategories.
    */
   RanchManagerConfigurationInfo m_config = null;
}
