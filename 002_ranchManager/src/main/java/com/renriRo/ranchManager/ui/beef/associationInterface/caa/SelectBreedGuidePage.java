package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

//******************************************************************************************
/**
 * This page allows the user to enter the breed of the root animal. The selected breed must use
 * the Canadian Angus purebred data, otherwise an error message is shown.
 */

public class SelectBreedGuidePage extends GuidePage
{
       // ---------------------
       // CONSTRUCTORS
       // ---------------------

       /**
        * creates a page for selecting breed.
        */
       public SelectBreedGuidePage(GuideBook guideBook)
       {
              // super
              super(guideBook, UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_TITLE"), ""); // $NON-NLS-1$

              // content layout
              JPanel contentPanel = getContentPanel();
              // Row 1 is never used; the filler in row 2 takes the spare height.
              contentPanel.setLayout(new RanchManagerGridBagLayout());
              GridBagConstraints gc = new GridBagConstraints();

              // breed value
              JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"), JLabel.LEFT); // $NON-NLS-1$
              // The required-field colour marks that the page cannot complete without a breed.
              breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
              UIHelper.updateFont(breedLabel, Font.BOLD, true);
              // The field suggests entries from the breed table model; a complete breed needs a
              // chosen row, not just typed text.
              m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(),
                            false);
              gc.gridx = 0;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.NONE;
              gc.insets = new Insets(2, 2, 2, 2);
              gc.anchor = GridBagConstraints.WEST;
              contentPanel.add(breedLabel, gc);
              gc.gridx = 1;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.HORIZONTAL;
              gc.weightx = 1.0;
              // The field gets 5 pixels above and below, against 2 for the label, so it lines up
              // with the label.
              gc.insets = new Insets(5, 0, 5, 2);
              contentPanel.add(m_breedValue, gc);

              // filler
              gc.gridx = 0;
              gc.gridy = 2;
              gc.gridwidth = 2;
              gc.fill = GridBagConstraints.BOTH;
              gc.weightx = 1.0;
              gc.weighty = 1.0;
              contentPanel.add(new JPanel(), gc);

              // image layout
              JPanel imagePanel = getImagePanel();
              imagePanel.setLayout(new RanchManagerGridBagLayout());
              // Only the width is fixed at 250 pixels so the side column matches the other guide
              // pages.
              imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

              // description
              JTextArea description = new JTextArea(UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION")); // $NON-NLS-1$
              description.setForeground(Color.blue);
              description.setLineWrap(true);
              description.setFont(RanchManagerFrame.getTextAreaFont());
              description.setWrapStyleWord(true);
              description.setBorder(null);
              description.setOpaque(false);
              description.setEditable(false);
              // Fresh constraints keep the content filler's span and weights out of the side
              // column.
              gc = new GridBagConstraints();
              gc.gridx = 0;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.BOTH;
              gc.anchor = GridBagConstraints.NORTH;
              gc.insets = new Insets(5, 10, 5, 15);
              imagePanel.add(description, gc);

              // filler to group label better
              gc.gridy = 1;
              gc.weightx = 1.0;
              gc.weighty = 1.0;
              imagePanel.add(new JPanel(), gc);
       }

       // ---------------------
       // PUBLIC METHODS
       // ---------------------

       /**
        * perform layout on this guide page
        */
       @Override
    public void doLayout()
       {
              super.doLayout();    // super layout
              // Focus is asked for on every layout pass, so the breed field takes focus back each
              // time.
              m_breedValue.requestFocus();
       }

       /**
        * return true if the current state allows this page/guide book to be completed. If so then the selected
        * breed is stored in the guide book.
        */
       @Override
    public boolean isComplete(MessageHolder messageHolder)
       {
              // breed name must be selected
              EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
              // Typed text that matches no row gives a null here and is treated as no breed.
              if (selection != null)
              {
                     // check that this purebred module type is available (canadian angus)
                     Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory(
                                   "BreedCategory").loadEntity(selection.entityId);
                     // A new purebred data object is made only to test its type; only breeds whose
                     // purebred data is CanadianAngusPurebredData are taken.
                     if (breed.getPurebredManager().createPurebredData() instanceof CanadianAngusPurebredData)
                     {
                            // store root breed
                            ((CAAGuideBook) m_guideBook).setAnimalBreed(breed);

                            // remove old message
                            m_guideBook.setMessageText(""); // $NON-NLS-1$

                            // success
                            return true;
                     }
                     else
                     {
                            // A breed with another purebred type keeps the guide on this page with
                            // its own message.
                            messageHolder.setMessage(UIConstants.loadString("S_ANGUS_MODULE_REQUIRED")); // $NON-NLS-1$
                            return false;
                     }
              }
              else
              {
                     // Returning false with a message keeps the guide on this page.
                     messageHolder.setMessage(UIConstants.loadString("S_BREED_REQUIRED")); // $NON-NLS-1$
                     return false;
              }
       }

       /**
        * called when the page is selected. focuses the breed field and marks the page as visited.
        */
       @Override
    public void pageSelected()
       {
              m_breedValue.requestFocus();
              // The page counts as visited as soon as it is shown, before any breed is checked.
              m_pageVisited = true;
       }

       /**
        * will be used to determine if a page being able to be shown is enough (canShow=true) or if it must have been
        * shown previously to allow changing (canShow=false).
        */
       @Override
    public boolean pageMustBeVisited()
       {
              return true;
       }

       /**
        * return true if the page has been visited.
        */
       @Override
    public boolean wasPageVisited()
       {
              return m_pageVisited;
       }

       /**
        * return the breed name that should be used as the root breed (may be blank)
        *
        * @return the breed name that should be used as the root breed
        */
       public String getBreed()
       {
              // Returns the raw typed text, which may not match any breed row.
              return m_breedValue.getText();
       }

       // ---------------------
       // FIELDS
       // ---------------------

       /** breed to use for the search */
       protected AutoCompleteTextField m_breedValue = null;

       /** whether the page was visited for validation purposes */
       protected boolean m_pageVisited = false;
}
