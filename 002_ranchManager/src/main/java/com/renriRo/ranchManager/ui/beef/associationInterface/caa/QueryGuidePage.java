package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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
 * this Page collects the registration number from the user to start the import process.
 */

public class QueryGuidePage extends GuidePage
{
       // ---------------------
       // CONSTRUCTORS
       // ---------------------

       /**
        * create a page to collect the registration number from the user.
        */
       public QueryGuidePage(GuideBook guideBook)
       {
              // super
              super(guideBook, UIConstants.loadString("S_QUERY_GUIDE_PAGE_TITLE"), ""); // $NON-NLS-1$

              // content layout
              JPanel contentPanel = getContentPanel();
              // Row 1 is never used; the filler sits in row 2 and takes the spare height.
              contentPanel.setLayout(new RanchManagerGridBagLayout());
              GridBagConstraints gc = new GridBagConstraints();

              // registration number value
              JLabel regNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_LABEL"), JLabel.LEFT); // $NON-NLS-1$
              // The required-field colour marks that the page cannot complete without a
              // registration number.
              regNumberLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
              UIHelper.updateFont(regNumberLabel, Font.BOLD, true);
              m_regNumberValue = new SelectAllTextField();
              gc.gridx = 0;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.NONE;
              gc.insets = new Insets(2, 2, 2, 2);
              gc.anchor = GridBagConstraints.WEST;
              contentPanel.add(regNumberLabel, gc);
              gc.gridx = 1;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.HORIZONTAL;
              gc.weightx = 1.0;
              // The field gets 5 pixels above and below, against 2 for the label, so it lines up
              // with the label's baseline.
              gc.insets = new Insets(5, 0, 5, 2);
              contentPanel.add(m_regNumberValue, gc);

              // filler
              gc.gridx = 0;
              gc.gridy = 2;
              // The filler spans both columns so the label column and the field column share the
              // extra space evenly.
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
              JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_GUIDE_PAGE_DESCRIPTION")); // $NON-NLS-1$
              // Blue marks the side text as guidance, not as input or result.
              description.setForeground(Color.blue);
              description.setLineWrap(true);
              description.setFont(RanchManagerFrame.getTextAreaFont());
              description.setWrapStyleWord(true);
              description.setBorder(null);
              description.setOpaque(false);
              description.setEditable(false);
              // Fresh constraints stop the weights and gridwidth of the content-panel filler from
              // leaking into the side column.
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
              // Focus is asked for on every layout pass, so the field takes focus back each time
              // the page is laid out again.
              m_regNumberValue.requestFocus();
       }

       /**
        * return true if the current state allows this page/guide book to be completed. If so then the registration
        * number entered on this page is stored in the guide book.
        */
       @Override
    public boolean isComplete(MessageHolder messageHolder)
       {
              // registration number is required
              String regNum = m_regNumberValue.getText();
              // Blank and whitespace-only input are both rejected; a null from getText would throw
              // here.
              if (regNum.trim().equals("")) //$NON-NLS-1$
              {
                     // Returning false with a message keeps the guide on this page and shows the
                     // reason.
                     messageHolder.setMessage(UIConstants.loadString("S_REGISTRATION_NUMBER_REQUIRED")); // $NON-NLS-1$
                     return false;
              }

              // remove old message
              m_guideBook.setMessageText(""); // $NON-NLS-1$

              // store root registration number
              ((CAAGuideBook) m_guideBook).setRootRegistrationNumber(m_regNumberValue.getText().trim());

              // success
              return true;
       }

       /**
        * called when the page is selected. enables the previous button, focuses the registration number field and
        * marks the page as visited.
        */
       @Override
    public void pageSelected()
       {
              ((CAAGuideBook) m_guideBook).enablePreviousButton();
              // Focus is set here as well as in doLayout, in case the page is shown again without
              // a new layout pass.
              m_regNumberValue.requestFocus();
              m_pageVisited = true;
       }

       /**
        * will be used to determine if a page being able to be shown is enough (canShow=true) or if it must have been
        * shown previously to allow changing (canShow=false).
        */
       @Override
    public boolean pageMustBeVisited()
       {
              // The page must have been shown before its input counts.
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
        * return the registration number that should be used as the search criteria
        *
        * @return the registration number that should be used as the search criteria
        */
       public String getRegNumber()
       {
              // Unlike the stored root number, this value is untrimmed and may hold surrounding
              // spaces.
              return m_regNumberValue.getText();
       }

       // ---------------------
       // FIELDS
       // ---------------------

       /** registration number to use for the search */
       protected SelectAllTextField m_regNumberValue = null;

       /** whether the page was visited for validation purposes */
       protected boolean m_pageVisited = false;
}
