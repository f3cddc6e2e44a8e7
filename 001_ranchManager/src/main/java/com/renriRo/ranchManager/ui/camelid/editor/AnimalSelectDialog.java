/*
 * Modal dialog that lets the user pick the sire or dam for a child animal, with sire used when the
 * gender argument is 0. The constructor shows the dialog and blocks until the dialog is hidden, so
 * when it returns the caller reads isCancelled and getAnimal. OK runs two checks: the parent must
 * not be born on or after the child, and the parent must not be the child itself. Either failure
 * shows a message and leaves the dialog open. OK and Cancel both set the outcome fields, then
 * hide, clear and dispose the dialog, in that order.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is used to allow you to browse to an animal to use as
 * a desired parent to the child record.
 */
public class AnimalSelectDialog
	extends JDialog
{
	/**
	 * child is used only by the OK checks. defaultGender 0 selects the sire label and
	 * SireTableModel, and any other value selects the dam ones.
	 */
	public AnimalSelectDialog(CamelidAnimal child, int defaultGender)
	{
		super(RanchManagerApplication.getApplicationFrame());

		m_child = child;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		this.getContentPane().setLayout(new BorderLayout());

		m_animalSelectPanel = new AnimalSelectPanel(defaultGender);
		getContentPane().add(m_animalSelectPanel, BorderLayout.CENTER);

		// The minimum size is set before pack, so the packed width is at least 600 pixels.
		setMinimumSize(new Dimension(600, 50));
		pack();

		// Centres the dialog on the main frame. For example, a frame at (100,50) sized 800x600 and
		// a dialog sized 600x120 give x = 100+400-300 = 200 and y = 50+300-60 = 290.
		setLocation((parentLoc.x + parentSize.width / 2) - (getSize().width / 2),
					(parentLoc.y + parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
		setModal(true);
		// Because the dialog is modal, this call does not return until OK or Cancel hides the
		// dialog, or until the window is closed.
		show();
	}

	public boolean isCancelled()
	{
		// This starts as true, and only a successful OK sets it to false, so closing the window
		// any other way counts as cancelled.
		return m_cancelled;
	}

	public class AnimalSelectPanel
		extends JPanel
	{
		public AnimalSelectPanel(int defaultGender)
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();

			//----- Parent label: sire for gender 0, otherwise dam
			JLabel parentLabel = new JLabel("", JLabel.RIGHT);
			if (defaultGender == 0)
			{
				parentLabel.setText(UIConstants.loadString("S_SIRE_LABEL"));
			}
			else
			{
				parentLabel.setText(UIConstants.loadString("S_DAM_LABEL"));
			}

			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(10,5,10,2);
			add(parentLabel, gc);
	
			//----- Parent selection field
			gc.gridx = 1;
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(10,2,10,5);
			if (defaultGender == 0)
			{
				// The field starts with the "unknown" text. If OK is pressed with no row selected,
				// the result is a null animal that is not treated as cancelled.
				m_animalValue = new AutoCompleteTextField(1, new SireTableModel(false));
				m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			else
			{
				m_animalValue = new AutoCompleteTextField(1, new DamTableModel(false));
				m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}

			add(m_animalValue, gc);
	
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			// This empty panel takes weighty 1 and soaks up extra height, which keeps the buttons
			// pinned to the bottom. Row 1 is never used.
			add(new JPanel(), gc);
	
			//-------------------------------------------------------------------------
			//---------- OK/CANCEL button actions...
	
			// Setup actions and register the ok button
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			// Setup actions and register the cancel button
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
	
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			//-------------------------------------------------------------------------
			//---------- Now add the buttons to the panel

			gc.gridx = 1;
			gc.gridy = 3;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		public void doLayout()
		{
			super.doLayout();

			if (isVisible() == true)
			{
				// Focus is requested on every layout pass while the panel is visible, so the text
				// field gets focus as soon as the dialog appears.
				m_animalValue.requestFocus();
			}
		}
	}

	public CamelidAnimal getAnimal()
	{
		return m_animal;
	}

	public void clear()
	{
		m_animalValue.clear();

		// Removes the components and detaches the button actions so they stop referring back to
		// this dialog after it is disposed.
		this.removeAll();
		m_animalSelectPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class OkAction
		extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				CamelidAnimal animal = null;	
				// A null selection, or a load that throws and is silently swallowed, both leave
				// animal null. A null animal skips both checks and is accepted as the result.
				EntityItem selection = (EntityItem) m_animalValue.getCurrentlySelectedRow();
				if (selection != null)
				{
					try
					{
						animal = (CamelidAnimal) RanchManagerDataModel.getInstance()
								.retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId);
					}
					catch(Throwable th)
					{}
				}

				//-----------	Validity check... 
				//------------ 		1. a child cannot be older than its parent.
				//-----------  		2. you cannot be your own parent.
				if ((animal != null) &&
					(animal.getBirthDate().getYear() != 0) &&
					(m_child.getBirthDate().getYear() != 0) &&
					(animal != null) &&
					(animal.getBirthDate().isOnOrAfter(m_child.getBirthDate())))
				{
					RanchManagerMessageDialog.displayMessage(
						AnimalSelectDialog.this, 
						UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
					return;
				}
				else if ((animal != null) &&
						 (animal.getUniqueId() == m_child.getUniqueId()))
				{
					RanchManagerMessageDialog.displayMessage(
						AnimalSelectDialog.this, 
						UIConstants.loadString("E_SELF_PARENT_ERROR"));
					return;
				}

				m_cancelled = false;
				m_animal = animal;
				// Hiding the dialog first lets the blocked constructor return. The outcome fields
				// are already set by then, so the caller reads the final values.
				AnimalSelectDialog.this.setVisible(false);
				AnimalSelectDialog.this.clear();
				AnimalSelectDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
						LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class CancelAction
		extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// m_animal keeps whatever value it had before, so callers should check isCancelled
				// before they use getAnimal.
				m_cancelled = true;
				AnimalSelectDialog.this.setVisible(false);
				AnimalSelectDialog.this.clear();
				AnimalSelectDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
						LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private boolean m_cancelled = true;
	private AutoCompleteTextField m_animalValue = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private AnimalSelectPanel m_animalSelectPanel = null;
	private CamelidAnimal m_animal = null;
	private CamelidAnimal m_child = null;
}
