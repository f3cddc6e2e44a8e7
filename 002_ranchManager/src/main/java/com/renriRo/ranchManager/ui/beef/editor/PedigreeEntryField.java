/*
 * Shows an animal's current sire or dam label followed by a select button and a new button. Both
 * actions change the sire or dam id on the clone kept in m_child, pass that clone to the
 * BeefAnimalEditor through updatePedigree, and then fire a change event on the BeefAnimalCategory.
 * While an action runs, the editor's ignore-set-entity flag is on, and it is turned off afterwards
 * whether the action ends normally or fails. In the code, gender 0 means sire and any other value
 * means dam.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Purpose: PedigreeEntryField class displays sire/dam information in a panel
 *			 including a select and a new button for changing this value.
 *
*/

public class PedigreeEntryField extends JPanel
{


	/**
	 * The caller's currentValue label is placed as is; this panel never changes its text.
	 */
	public PedigreeEntryField(BeefAnimal child, int gender, JLabel currentValue, BeefAnimalEditor editorPanel)

	{

			super (new RanchManagerGridBagLayout());

			setOpaque (true);
			setBackground (Color.white);

			// The actions edit the object returned by cloneEntity, not the animal passed in, and
			// hand it to the editor through updatePedigree.
			m_child = (BeefAnimal)child.cloneEntity();
			m_gender = gender;
			m_editorPanel = editorPanel;

			GridBagConstraints gc = new GridBagConstraints ();
			gc.gridx = 0; gc.gridy = 0;
			gc.insets = new Insets (2,2,2,2);

			add (currentValue,gc);
			gc.gridx++;
			add (new RolloverToolBarButton (new SelectAction()), gc);
			gc.gridx++;
			add (new RolloverToolBarButton (new NewAction()), gc);


			// The filler takes all extra width, which keeps the label and both buttons packed at
			// the left.
			gc.gridx++;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			JPanel filler = new JPanel ();
			filler.setOpaque (true);
			filler.setBackground (Color.white);
			add (filler, gc);


	}

	/**
	 *	Purpose: SelectAction lets the user pick an existing animal as
	 *			 the sire or dam.
	 *
	*/
	public class SelectAction extends AbstractAction
	{

		public SelectAction()
		{

				super ("", UIConstants.loadImage ("I_SELECT"));
				putValue (SHORT_DESCRIPTION, UIConstants.loadString ("S_SELECT_DESCENDANT_TIP"));


		}


		/**
		 * A cancelled dialog changes nothing; otherwise the frame is repainted and a wait cursor
		 * is shown while the pedigree is updated.
		 */
		public void actionPerformed (ActionEvent event)
		{
				try
				{
						m_editorPanel.setIgnoreSetEntity(true);

						AnimalSelectDialog dialog = new AnimalSelectDialog (m_child, m_gender);

						if (!dialog.isCancelled())
						{
								RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
								RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

								BeefAnimal dev = dialog.getAnimal();

								// A chosen animal sets the sire when its own gender is 0 and the
								// dam otherwise, whatever m_gender is; no animal clears the parent
								// chosen by m_gender, for example m_gender 0 sets the sire to
								// "-1".
								if (dev != null)
									if (dev.getGender() == 0)
										m_child.setSire(dev.getUniqueId());
									else
										m_child.setDam(dev.getUniqueId());
								else
									if (m_gender == 0)
										m_child.setSire("-1");
									else
										m_child.setDam("-1");


								m_editorPanel.updatePedigree(m_child);

								// now update the BeefAnimalCategory for any parent entities which
								//	 the user might have selected
								RanchManagerDataModel.getInstance().retrieveDataCategory ("BeefAnimalCategory").
																fireCategoryChangeEvent();


								RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));


						}






				}
				catch (Throwable exc)
				{
						// The failure path restores the flag and the default cursor itself,
						// because the wait cursor may already be showing.
						m_editorPanel.setIgnoreSetEntity(false);
						RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						RanchManagerErrorDialog.displayError (
                        	LogService.error(this, exc, exc.getMessage()));

				}

				// Reached on both the success and the failure path, so the flag always ends false.
				m_editorPanel.setIgnoreSetEntity(false);

		}
	}

	/**
	 *	Purpose: NewAction lets the user enter a new animal and use it as
	 *			 the sire or dam.
	 *
	*/
	public class NewAction extends AbstractAction
	{

		public NewAction()
		{

				super ("", UIMainConstants.loadImage ("I_NEW"));
				putValue (SHORT_DESCRIPTION, UIConstants.loadString ("S_CREATE_DESCENDANT_TIP"));

		}


		public void actionPerformed (ActionEvent event)
		{
				try
				{
						m_editorPanel.setIgnoreSetEntity(true);

						// The dialog is given the child's breed name along with the child and
						// m_gender.
						AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog (m_child, m_gender,
																	m_child.getBreed().getDisplayName());
						if (!dialog.isCancelled())
						{
								RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
								RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

								BeefAnimal dev = dialog.getAnimal();

								// The new animal gets the next sequence number as its unique id
								// before it is added, so the sire or dam id set below refers to
								// the stored entity.
								String id = RanchManagerDataModel.getInstance().
						 			retrieveDataCategory ("BeefAnimalCategory").
								 		getNextSequenceNumber ();
								dev.setUniqueId(id);
								RanchManagerDataModel.getInstance().
								 	retrieveDataCategory ("BeefAnimalCategory").
								 	addEntity(dev);

								// As in SelectAction, the new animal's own gender decides whether
								// it becomes the sire or the dam.
								if (dev.getGender() == 0)
									m_child.setSire(dev.getUniqueId());
								else
									m_child.setDam(dev.getUniqueId());


								m_editorPanel.updatePedigree(m_child);


								// now update the BeefAnimalCategory for any parent entities which
								//	 the user might have selected
								RanchManagerDataModel.getInstance().retrieveDataCategory ("BeefAnimalCategory").
																fireCategoryChangeEvent();


								RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));



						}


				}
				catch (Throwable exc)
				{
						m_editorPanel.setIgnoreSetEntity(false);
						RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						RanchManagerErrorDialog.displayError (
                        	LogService.error(this, exc, exc.getMessage()));

				}

				// Clears the flag again after the try, so it is off on every path.
				m_editorPanel.setIgnoreSetEntity(false);
		}
	}


	protected BeefAnimal m_child = null;
	/**
	 * The constructor overwrites this default; 0 selects the sire and other values the dam.
	 */
	protected int m_gender = 1;

	protected BeefAnimalEditor m_editorPanel = null;



}
