package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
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
import javax.swing.SwingConstants;

/**
 * Description:
 * This implements the breed selection page of the ID page guide for the query.
 * <p>
 * Details:
 * The guide page allows the user to select the animals breed.
 * .<p>
 */
public class SelectBreedGuidePage extends GuidePage
{
    /********************************************************************************************
     * Constructor
     *
     * @param guideBook <code>GuideBook</code> reference.
	 *
     *******************************************************************************************/
    public SelectBreedGuidePage(GuideBook guideBook)
    {
        super(guideBook, UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_TITLE"), ""); //$NON-NLS-1$ //$NON-NLS-2$
                
        JPanel panel = getContentPanel();
        panel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
		JLabel label = new JLabel(UIConstants.loadString("S_BREED_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
		// The breed field auto-completes against a breed table model, and the chosen row is read
		// back in isComplete.
		m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), false);
        
        gc.gridx = 0;		gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(2,2,2,2);
        gc.anchor = GridBagConstraints.WEST;
        panel.add(label, gc);
        
		gc.gridx = 1;		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(5,0,5,2);
        panel.add(m_breedValue, gc);
        
        // The filler in row 2 absorbs all extra space, so the label and field stay at the top.
        gc.gridx = 0;		gc.gridy = 2;		gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        panel.add(new JPanel(), gc);
        
        panel = getImagePanel();
        panel.setLayout(new RanchManagerGridBagLayout());
        // This fixes the preferred width at 250 and keeps the panel's current preferred height.
        panel.setPreferredSize(new Dimension(250, panel.getPreferredSize().height));

        JTextArea imageText = new JTextArea(UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION")); //$NON-NLS-1$
        imageText.setForeground(Color.blue);
        imageText.setLineWrap(true);
		imageText.setFont(RanchManagerFrame.getTextAreaFont());
		imageText.setWrapStyleWord(true);
        imageText.setBorder(null);
        imageText.setOpaque(false);
        imageText.setEditable(false);
 
        // Fresh constraints are used so that the content panel's gridwidth and weights do not
        // carry over.
        gc = new GridBagConstraints();
        gc.gridx = 0;		gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(5,10,5,15);
        panel.add(imageText, gc);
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
        // Focus is requested on every layout pass, not just on the first one.
        m_breedValue.requestFocus();
        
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
		// The result is null when the typed text does not match a row. Text alone, without a
		// selected row, is not accepted.
		EntityItem tSelectedBreed = (EntityItem) m_breedValue.getCurrentlySelectedRow();
		if(tSelectedBreed != null)
		{
			// The full Breed entity is loaded by the id of the selected row from "BreedCategory".
			Breed tBreed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(tSelectedBreed.entityId); //$NON-NLS-1$
			// Only breeds whose purebred manager creates HerefordPurebredData can go on in this
			// guide. A new data object is created just for this check.
			if(tBreed.getPurebredManager().createPurebredData() instanceof HerefordPurebredData)
			{
				((AHAGuideBook) m_guideBook).setAnimalBreed(tBreed);
				// A valid choice clears any earlier message shown by the guide.
				m_guideBook.setMessageText("");
				return true;
			}
			else
			{
				// A breed that is recognised but whose purebred data is not HerefordPurebredData
				// gets its own message, separate from the missing-breed case.
				messageHolder.setMessage(UIConstants.loadString("S_HEREFORD_MODULE_REQUIRED")); //$NON-NLS-1$
				return false;
			}
		}
		else 
		{
			messageHolder.setMessage(UIConstants.loadString("S_BREED_REQUIRED")); //$NON-NLS-1$
			return false;
		}
        
    } // end isComplete
    

    /********************************************************************************************
     * This is called by the guide page when this page is selected. It performs the setup
     * that this page requires.
     *******************************************************************************************/    
    public void pageSelected()
    {
        m_breedValue.requestFocus();
        // The page counts as visited on selection, whether or not a breed has been chosen.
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
     * Retrieve the breed name entered.
     *
     * @return breed name text.
     *******************************************************************************************/    
    public String getBreed()
    {
        // This returns the typed text, which may not match the row that isComplete stored.
        return m_breedValue.getText();
        
    } // end getBreed
    

    /////////////////////////////////
    // Fields
    /////////////////////////////////
	
    protected boolean m_pageVisited = false;
    
    protected AutoCompleteTextField m_breedValue = null;
    
} // end SelectBreedGuidePage
