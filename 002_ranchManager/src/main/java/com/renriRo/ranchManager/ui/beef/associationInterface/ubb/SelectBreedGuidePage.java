/*
 * Lets the user pick a breed from an auto-completing field and only accepts a breed whose purebred
 * manager produces BrafordPurebredData. The layout matches the other pages of this guide: a
 * required label and field in row 0, a filler below, and a blue description on the image panel.
 * isComplete resolves the selected row through the data model's "BreedCategory" and stores the
 * Breed on the UBBGuideBook.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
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
import javax.swing.SwingConstants;

public class SelectBreedGuidePage extends GuidePage
{
	public SelectBreedGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_TITLE"), "");
		
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"), SwingConstants.LEFT);
		breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(breedLabel, Font.BOLD, true);
        
		// Suggestions are drawn from a BreedTableModel; the selected row later provides the entity
		// id.
		m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), false); 
		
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
		gc.insets = new Insets(5, 0, 5, 2);
		contentPanel.add(m_breedValue, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		// Filler in row 2 takes all spare height so the breed row stays at the top.
		contentPanel.add(new JPanel(), gc);
		
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height)); 
		JTextArea description = new JTextArea(UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION")); 
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(description, gc);
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		imagePanel.add(new JPanel(), gc);
	}
	
	public void doLayout()
	{
		super.doLayout();
		// Keeps the caret in the breed field whenever the page is laid out again.
		m_breedValue.requestFocus();
	}

	public boolean isComplete(MessageHolder messageHolder)
	{
		// Null when no suggestion row is selected, for example when typed text matches no breed;
		// that leads to the breed-required message.
		EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
		if (selection != null)
		{
			// The full Breed entity is loaded by the id carried on the selected item.
			Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(selection.entityId);
			// A purebred data object is created only to test its type; any breed producing another
			// type is refused.
			if (breed.getPurebredManager().createPurebredData() instanceof BrafordPurebredData)
			{
				((UBBGuideBook) m_guideBook).setAnimalBreed(breed);
				// Clears any earlier message only on success; the breed is stored on the book just
				// before.
				m_guideBook.setMessageText("");
				return true;
			}
			else
			{
				// The book's breed is left unchanged when the type test fails.
				messageHolder.setMessage(UIConstants.loadString("S_HEREFORD_MODULE_REQUIRED")); 
				return false;
			}
		}
		else 
		{
			// Nothing was selected, so the page cannot complete.
			messageHolder.setMessage(UIConstants.loadString("S_BREED_REQUIRED")); 
			return false;
		}
	}

	public void pageSelected()
	{
		m_breedValue.requestFocus();
		// Marks the page as visited for wasPageVisited.
		m_pageVisited = true;
	}

	public boolean pageMustBeVisited() { return true; }

	public boolean wasPageVisited() { return m_pageVisited; }

	/**
	 * Returns the field's typed text, not the resolved Breed stored on the book.
	 */
	public String getBreed() { return m_breedValue.getText(); }

	protected boolean m_pageVisited = false;
	protected AutoCompleteTextField m_breedValue = null;
}
