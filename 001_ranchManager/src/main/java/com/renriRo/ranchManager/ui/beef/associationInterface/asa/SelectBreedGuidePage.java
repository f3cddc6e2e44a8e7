package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class provides the page we display to select the animal breed we want to import
 * information for.
 */
public class SelectBreedGuidePage extends GuidePage
{
	// Member Variables
	protected boolean m_pageVisited = false;							// Flag representing if we've visited this page
	protected AutoCompleteTextField m_breedValue = null;				// The breed selection field
	
	public SelectBreedGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_TITLE"), "");		// $NON-NLS-1$
			
		JPanel contentPanel = getContentPanel();
		
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
			JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"), SwingConstants.LEFT);			// $NON-NLS-1$
			breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(breedLabel, Font.BOLD, true);
			
			// The first argument, 1, and the final false are passed through to the field as they
			// stand.
			m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), false);
			
			gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.NONE; gc.insets = new RMInsets(2, 2, 2, 2);
			gc.anchor = GridBagConstraints.WEST;
			contentPanel.add(breedLabel, gc);
			
			gc.gridx = 1; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1.0; gc.insets = new RMInsets(5, 0, 5, 2);
			contentPanel.add(m_breedValue, gc);
			
			// The filler in row 2 takes all spare space so the breed row stays at the top.
			gc.gridx = 0; gc.gridy = 2; gc.gridwidth = 2; gc.fill = GridBagConstraints.BOTH; gc.weightx = 1.0; gc.weighty = 1.0;
			contentPanel.add(new JPanel(), gc);
		
		JPanel imagePanel = getImagePanel();
		
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
		
			JTextArea description = new JTextArea(UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION"));		// $NON-NLS-1$
			description.setForeground(Color.blue);
			description.setLineWrap(true);
			description.setFont(RanchManagerFrame.getTextAreaFont());
			description.setWrapStyleWord(true);
			description.setBorder(null);
			description.setOpaque(false);
			description.setEditable(false);
					
			gc = new GridBagConstraints();
			gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.NORTH; gc.insets = new RMInsets(5, 10, 5, 15);
			imagePanel.add(description, gc);
				
			gc.gridy = 1; gc.weightx = 1.0; gc.weighty = 1.0;
			imagePanel.add(new JPanel(), gc);		
	}
	
	/**
	 * This method requests permission to become invisible.
	 * 
	 * @param messageHolder ctxMessageHolder that will hold a message as to why this item can't become invisible
	 * 
	 * @return boolean value specifying whether or not it's okay to become invisible
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// A null row means the text does not match a breed in the table model, as opposed to a
		// breed of the wrong kind.
		EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
		
		if (selection != null)
		{
			// Loads the full breed entity by the id of the chosen row from the breed category.
			Breed breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(selection.entityId);		// $NON-NLS-1$
			
			// A breed is accepted only when its purebred manager creates Simmental purebred data;
			// any other breed is refused with a message.
			if (breed.getPurebredManager().createPurebredData() instanceof SimmentalPurebredData)
			{
				((ASAGuideBook)m_guideBook).setAnimalBreed(breed);
				// The warning is cleared only once a breed has been accepted and stored in the
				// guide book.
				m_guideBook.setMessageText("");		// $NON-NLS-1$
			}
			else
			{
				messageHolder.setMessage(UIConstants.loadString("S_HEREFORD_MODULE_REQUIRED"));			// $NON-NLS-1$
				return false;
			}
		}
		else
		{
			messageHolder.setMessage(UIConstants.loadString("S_BREED_REQUIRED"));		// $NON-NLS-1$
			return false;
		}
		
		return true;
	}
	
	/**
	 * This method performs the layout of the components in this object.
	 */
	public void doLayout()
	{
		// Focus follows each layout pass so the breed field keeps the cursor.
		super.doLayout();
		
		// Get the focus to the breed field
		m_breedValue.requestFocus();
	}
	
	/**
	 * This method notifies this page that it has become the current page.
	 */
	public void pageSelected()
	{
		// Unlike the other pages, this one leaves the Previous button as it is.
		m_breedValue.requestFocus();
		m_pageVisited = true;
	}
	
	/**
	 * This method returns a flag indicating whether or not this page must be visited.
	 * 
	 * @return boolean value representing if this page must be visited
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 * This method returns a flag indicating if this page was visited.
	 * 
	 * @return boolean value representing if this page was visited
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	/**
	 * This method returns the breed that was entered.
	 * 
	 * @return String representing the breed name
	 */
	public String getBreed()
	{
		// Returns the typed text, which may not match any breed; isComplete is what checks the
		// selection.
		return m_breedValue.getText();
	}
}
