package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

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
import javax.swing.SwingConstants;

/**
 * Description:
 * This implements the registration number entry page of the ID 
 * page guide for the query.
 * <p>
 * Details:
 * The guide page allows the user to enter the registration number of
 * the animal for which IDs are needed.
 * .<p>
 */
public class QueryGuidePage extends GuidePage
{
    /********************************************************************************************
     * Constructor
     *
     * @param guideBook <code>GuideBook</code> reference.
	 *
     *******************************************************************************************/
    public QueryGuidePage(GuideBook guideBook)
    {
        // The empty third argument leaves the page without extra header text; the help text goes
        // in the image panel instead.
        super(guideBook, UIConstants.loadString("S_QUERY_GUIDE_PAGE_TITLE"), ""); //$NON-NLS-1$
                
        JPanel panel = getContentPanel();
        // One constraints object is reused for every add, so each step must reset any field it
        // does not want carried over from the previous add.
        panel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
		JLabel label = new JLabel(UIConstants.loadString("S_REGISTRATION_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
		m_regNumberValue = new SelectAllTextField();
        
        // The label keeps its natural size and hugs the left edge of column 0.
        gc.gridx = 0;		gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(2,2,2,2);
        gc.anchor = GridBagConstraints.WEST;
        panel.add(label, gc);
        
		// The weightx of 1.0 makes the text field take all extra width, and HORIZONTAL lets it
		// stretch into it.
		gc.gridx = 1;		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(5,0,5,2);
        panel.add(m_regNumberValue, gc);
        
        // Row 1 is skipped on purpose. The empty filler in row 2 spans both columns and takes all
        // extra space, which keeps the label and field pinned to the top.
        gc.gridx = 0;		gc.gridy = 2;		gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        panel.add(new JPanel(), gc);
        
        // The same variable now refers to the image panel. The content panel is already fully
        // built at this point.
        panel = getImagePanel();
        panel.setLayout(new RanchManagerGridBagLayout());
        // This fixes the preferred width at 250 and keeps whatever height the panel already
        // reports.
        panel.setPreferredSize(new Dimension(250, panel.getPreferredSize().height));

        JTextArea imageText = new JTextArea(UIConstants.loadString("S_QUERY_GUIDE_PAGE_DESCRIPTION")); //$NON-NLS-1$
        imageText.setForeground(Color.blue);
        imageText.setLineWrap(true);
		imageText.setFont(RanchManagerFrame.getTextAreaFont());
		imageText.setWrapStyleWord(true);
        imageText.setBorder(null);
        imageText.setOpaque(false);
        imageText.setEditable(false);
 
        // Fresh constraints are used here so that the gridwidth of 2 and the weights set on the
        // content panel do not leak into this layout.
        gc = new GridBagConstraints();
        gc.gridx = 0;		gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(5,10,5,15);
        panel.add(imageText, gc);
        // This filler takes the leftover height, so the description stays at the top of the image
        // panel.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        panel.add(new JPanel(), gc);
        
    } // end constructor

    
    /********************************************************************************************
     * Do layout of the page.
     *******************************************************************************************/    
    public void doLayout()
    {
        super.doLayout();
        // Focus is requested on every layout pass, so the field regains focus whenever the page is
        // laid out again.
        m_regNumberValue.requestFocus();
        
    } // end doLayout


    /********************************************************************************************
     * Determine if the user has filled in the required fields on this page. If not it
     * displays a message.
     *
     * @param messageHolder <code>MessageHolder</code> object to contain the message
     *
     * @return true if all fields are filled in.
     *******************************************************************************************/    
    public boolean isComplete(MessageHolder messageHolder)
    {
        String lRegNum = m_regNumberValue.getText();
        // Input that is empty or only whitespace counts as missing, and the page cannot be left.
        if(lRegNum.trim().equals("")) //$NON-NLS-1$
        {
            messageHolder.setMessage(UIConstants.loadString("S_REGISTRATION_NUMBER_REQUIRED")); //$NON-NLS-1$
            return false;
        }

        // The value is stored trimmed. getRegNumber still returns the untrimmed text.
        m_guideBook.setMessageText(""); //$NON-NLS-1$     
        ((AHAGuideBook) m_guideBook).setRootRegistrationNumber(m_regNumberValue.getText().trim());
        return true;
        
    } // end isComplete


    /********************************************************************************************
     * This is called by the guide page when this page is selected. It performs the setup
     * that this page requires.
     *******************************************************************************************/    
    public void pageSelected()
    {
        ((AHAGuideBook) m_guideBook).enablePreviousButton();
        m_regNumberValue.requestFocus();
        // The page counts as visited as soon as it is selected, whether or not a number has been
        // entered.
        m_pageVisited = true;
        
    } // end pageSelected


    /********************************************************************************************
     * This is called by the guide page to determine if this page must be visited by the user
     * before going to the import page.
     *
     * @return true.
     *******************************************************************************************/    
    public boolean pageMustBeVisited()
    {
        return true;
        
    } // end pageMustBeVisited


    /********************************************************************************************
     * This is called by the guide page to determine if this page was visited by the user
     * before going to the import page.
     *
     * @return true if this page was visited. Else false.
     *******************************************************************************************/    
    public boolean wasPageVisited()
    {
        return m_pageVisited;
        
    } // end wasPageVisited


    /********************************************************************************************
     * Retrieve the registration number entered.
     *
     * @return registration number text.
     *******************************************************************************************/    
    public String getRegNumber()
    {
        // This is the raw field text, with any surrounding whitespace kept.
        return m_regNumberValue.getText();
        
    } // end getRegNumber


    /////////////////////////////////
    // Fields
    /////////////////////////////////
	
    protected boolean m_pageVisited = false;
    
    protected SelectAllTextField m_regNumberValue = null;
    
} // end class QueryGuidePage
