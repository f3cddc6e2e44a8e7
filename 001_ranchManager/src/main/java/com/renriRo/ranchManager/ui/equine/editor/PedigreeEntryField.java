/*
 * Lays out one pedigree slot: a label supplied by the caller, a button to pick an existing animal,
 * a button to enter a new one, and a white filler. Both actions work on a clone of the child
 * animal. Each sets the clone's sire or dam, passes the clone to the editor through updatePedigree
 * and fires a change event on EquineAnimalCategory. While a dialog runs, the editor's
 * setIgnoreSetEntity flag is true, and it is set back to false afterwards whether the dialog is
 * cancelled, completes or throws.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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
 * This panel displays a JLabel followed by two buttons.  One button allows
 * an animal to be selected for a given gender and one button allows the
 * creation of a new animal.
 */
public class PedigreeEntryField extends JPanel
{	
	/**
	 * Create the layout for the panel.
	 */
	public PedigreeEntryField(EquineAnimal child, int gender, JLabel currentValue, EquineAnimalEditor editorPanel)	
	{
		super (new RanchManagerGridBagLayout());
		setOpaque(true);
		setBackground(Color.white);
		// The child is cloned, so the dialogs change a copy, and the result reaches the editor
		// only through updatePedigree.
		m_child = (EquineAnimal) child.cloneEntity();
		m_gender = gender;
		m_editorPanel = editorPanel;

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets (2,2,2,2);
		add (currentValue, gc);
		
		gc.gridx++;
		RolloverToolBarButton button = new RolloverToolBarButton(new SelectAction());
		add (button, gc);

		gc.gridx++;
		button = new RolloverToolBarButton(new NewAction());
		add (button, gc);
		
		gc.gridx++;
		// The filler takes all spare width with weightx 1.0, which keeps the label and the two
		// buttons packed to the left.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add (filler, gc);
	}
	
	/**
	 * Let the user pick an existing animal as the sire or dam of the child.
	 */
	public class SelectAction extends AbstractAction
	{
		public SelectAction()
		{
			super ("", UIConstants.loadImage("I_SELECT"));

			putValue (SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// The flag is set before the dialog opens and cleared at the end of
				// actionPerformed. The catch also clears it, so it is false on every normal exit.
				m_editorPanel.setIgnoreSetEntity(true);
				AnimalSelectDialog dialog = new AnimalSelectDialog (m_child, m_gender);
				if (!dialog.isCancelled())
				{
					// paintAll with the frame's own graphics repaints the frame at once after the
					// dialog closes, before the wait cursor is set and the pedigree work starts.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));
					EquineAnimal animal = dialog.getAnimal();
					if(animal != null)
					{
						// A chosen animal's own gender decides the link: 0 sets the sire and
						// anything else sets the dam. With no animal chosen, this field's m_gender
						// decides which link is reset to "-1".
						if(animal.getGender() == 0)
							m_child.setSire(animal.getUniqueId());
						else
							m_child.setDam(animal.getUniqueId());
					}
					else
					{
						if(m_gender == 0)
							m_child.setSire("-1");
						else
							m_child.setDam("-1");
					}
					
					m_editorPanel.updatePedigree (m_child);
					// The editor gets the updated clone first, and the category event is fired
					// after that.
					RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").fireCategoryChangeEvent();
					RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				}
			}       
			catch (Throwable exc)
			{
				// The cursor is reset here as well, because the failure may come after the wait
				// cursor was set.
				m_editorPanel.setIgnoreSetEntity(false);
				RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
			}

			m_editorPanel.setIgnoreSetEntity(false);
		}
	}
	
	/**
	 * Let the user enter a new animal and use it as the sire or dam of the child.
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super ("", UIMainConstants.loadImage("I_NEW"));

			putValue (SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				m_editorPanel.setIgnoreSetEntity(true);
				// The dialog gets the child, the gender for this slot and the child's breed
				// display name.
				AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog (m_child, m_gender, m_child.getBreed().getDisplayName());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));
					EquineAnimal animal = dialog.getAnimal();
					// The new animal gets the category's next sequence number as its id and is
					// added to the category before that id is stored on the child.
					String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getNextSequenceNumber();
			        animal.setUniqueId (uniqueId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addEntity(animal);					
					// As in SelectAction, the new animal's own gender picks the link: 0 sets the
					// sire and anything else sets the dam.
					if(animal.getGender() == 0)
						m_child.setSire(animal.getUniqueId());
					else
						m_child.setDam(animal.getUniqueId());
					m_editorPanel.updatePedigree (m_child);
					RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").fireCategoryChangeEvent();
					RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				}
			}       
			catch (Throwable exc)
			{
				m_editorPanel.setIgnoreSetEntity(false);
				RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
			}

			m_editorPanel.setIgnoreSetEntity(false);
		}
	}

	protected EquineAnimal m_child = null;
	/**
	 * The default of 1 is always replaced by the constructor. In SelectAction's no-animal case, 0
	 * resets the sire and any other value resets the dam.
	 */
	protected int			m_gender = 1;
	protected EquineAnimalEditor	m_editorPanel = null;
}
