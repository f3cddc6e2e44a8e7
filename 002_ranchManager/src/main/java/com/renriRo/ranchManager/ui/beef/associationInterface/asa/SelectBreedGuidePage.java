/*
 * Asks for the breed of the animal being handled by the ASA guide. The user picks a breed in an
 * AutoCompleteTextField backed by a BreedTableModel. isComplete loads the chosen Breed by its
 * entity id from the data model's "BreedCategory". It accepts the breed only if the breed's
 * purebred manager creates SimmentalPurebredData, and then stores it in the book with
 * setAnimalBreed. Each rejection leaves a message in the MessageHolder, and doLayout and
 * pageSelected keep focus in the breed field.
 */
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
 * Page to get the breed from the user.
 */
public class SelectBreedGuidePage extends GuidePage
{
	/**
	 * Constructor.
	 * 
	 * @param book
	 *            the book that owns this page.
	 */
	public SelectBreedGuidePage(GuideBook book)
	{
		super(book, UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_TITLE"), "");

		JPanel panel = getContentPanel();
		panel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints componentConstraints = new GridBagConstraints();
		JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"), SwingConstants.LEFT);
		// The C_REQUIRED_FIELD colour marks the breed as mandatory; isComplete refuses to go on
		// without one.
		breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(breedLabel, Font.BOLD, true);
		// The field's rows come from BreedTableModel, and isComplete reads the selected row back
		// as an EntityItem.
		m_breedValue = new AutoCompleteTextField(1, 
				new BreedTableModel(), false);

		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.NONE;
		componentConstraints.insets = new Insets(2, 2, 2, 2);
		componentConstraints.anchor = GridBagConstraints.WEST;
		panel.add(breedLabel, componentConstraints);

		componentConstraints.gridx = 1;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.HORIZONTAL;
		componentConstraints.weightx = 1;
		componentConstraints.insets = new Insets(5, 0, 5, 2);
		panel.add(m_breedValue, componentConstraints);

		// This filler sits in row 2 and spans both columns with full weight, so it takes the spare
		// height and keeps the breed row at the top.
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 2;
		componentConstraints.gridwidth = 2;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		panel.add(new JPanel(), componentConstraints);

		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Only the width is fixed at 250, which gives the same side panel width as the other pages
		// of this guide.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

		JTextArea description = new JTextArea(UIConstants.loadString("S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION"));
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);

		// some panel glue to make sure that we get a "top" alignment.
		componentConstraints = new GridBagConstraints();
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.anchor = GridBagConstraints.NORTH;
		componentConstraints.insets = new Insets(5, 10, 5, 15); // top, left,
		// bottom, right
		imagePanel.add(description, componentConstraints);

		// The weighted filler below the description takes the leftover height, so the description
		// stays at the top of the image panel.
		componentConstraints.gridy = 1;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		imagePanel.add(new JPanel(), componentConstraints);
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean isComplete(MessageHolder holder)
	{
		// The check uses the selected row rather than the typed text. A null row leads to the
		// breed-required message.
		EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();

		if (selection != null)
		{
			// The entityId of the selected EntityItem is used to load the full Breed entity from
			// the data model.
			Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(selection.entityId);
			
			// A purebred data object is created here only to test its type. A breed whose manager
			// creates any other type is refused with the module-required message, and nothing is
			// stored in the book.
			if (breed.getPurebredManager().createPurebredData() instanceof SimmentalPurebredData)
			{
				((ASAGuideBook) m_guideBook).setAnimalBreed(breed);
				// Any earlier message on the book is cleared once an accepted breed has been
				// stored.
				m_guideBook.setMessageText("");
				return true;
			}
			else
			{
				holder.setMessage(UIConstants.loadString("S_HEREFORD_MODULE_REQUIRED"));
				return false;
			}
		}
		else
		{
			holder.setMessage(UIConstants.loadString("S_BREED_REQUIRED"));
			return false;
		}
	}

	/**
	 * Overridden superclass method.
	 */
	public void doLayout()
	{
		super.doLayout();

		// Focus is requested after the normal layout, so every relayout returns the cursor to the
		// breed field.
		m_breedValue.requestFocus();
	}

	/**
	 * Overridden superclass method.
	 */
	public void pageSelected()
	{
		// Unlike the query pages, this one leaves the book's previous button as it is and only
		// moves focus and records the visit.
		m_breedValue.requestFocus();

		m_pageVisited = true;
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}

	/**
	 * @return the breed entered by the user.
	 */
	public String getBreed()
	{
		// Returns the field's current text, not the Breed entity that isComplete stores in the
		// book.
		return m_breedValue.getText();
	}

	protected boolean m_pageVisited = false;
	/**
	 * Created in the constructor; isComplete, doLayout, pageSelected and getBreed all read it.
	 */
	protected AutoCompleteTextField m_breedValue = null;
}
