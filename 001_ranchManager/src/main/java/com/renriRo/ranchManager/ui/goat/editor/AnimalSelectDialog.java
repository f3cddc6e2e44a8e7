package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * Modal dialog for choosing a parent of an animal.
 */
public class AnimalSelectDialog extends JDialog
{
	/**
	 * @param child the animal whose parent is chosen
	 * @param defaultGender 0 chooses a sire, any other value a dam
	 */
	public AnimalSelectDialog(GoatAnimal child, int defaultGender)
	{
		// The dialog is centred on the application frame and blocks in show() until OK or Cancel
		// hides it, so callers read the result only after the constructor returns.
		super(RanchManagerApplication.getApplicationFrame());
		
		m_child = child;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		m_animalSelectPanel = new AnimalSelectPanel(defaultGender);
		getContentPane().add(m_animalSelectPanel, "Center");
		// The minimum width keeps the auto-complete field usable; pack() must follow so the size
		// is applied before centring.
		setMinimumSize(new Dimension(600, 50));
		pack();
		
		// Centring uses the packed size, so this must come after pack().
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
		            parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
		
		setModal(true);
		show();
	}

	/**
	 * @return Returns the cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	public class AnimalSelectPanel extends JPanel
	{
		public AnimalSelectPanel(int defaultGender)
		{
			super();

			setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();

			// Get the panels
			JLabel parentLabel = new JLabel("", JLabel.LEFT);

			// Gender 0 selects a sire; every other value selects a dam.
			if (defaultGender == 0)
			{
				parentLabel.setText(UIConstants.loadString("S_SIRE_LABEL"));
			}
			else
			{
				parentLabel.setText(UIConstants.loadString("S_DAM_LABEL"));
			}

			// Parent title
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(10, 5, 10, 2);
			add(parentLabel, gc);
			
			// Parent
			gc.gridx = 1;
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(10, 2, 10, 5);
			
			if (defaultGender == 0)
			{
				// Both fields start with the unknown text, so OK with no selection leaves the
				// parent null.
				m_animalValue = new AutoCompleteTextField(1, new SireTableModel(false));
				m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			else
			{
				m_animalValue = new AutoCompleteTextField(1, new DamTableModel(false));
				m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			add(m_animalValue, gc);

			// Now add an empty spanning panel to push the buttons to the lower right hand corner
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			JPanel emptyPanel = new JPanel();
			add(emptyPanel, gc);

			// ok button
			m_okAction = new OkAction();
			JButton ok = new JButton(m_okAction);
			m_okButton = ok;

			// cancel button
			m_cancelAction = new CancelAction();
			JButton cancel = new JButton(m_cancelAction);
			m_cancelButton = cancel;

			// Panel for buttons
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(ok);
			buttonPanel.add(cancel);

			gc.gridx = 1;
			gc.gridy = 3;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Gives the parent field focus once the dialog is shown.
		 */
		public void doLayout()
		{
			super.doLayout();

			// If this comp is being displayed, make sure to give the first item focus.
			// Note: The doLayout() method is called when the window is pack()ed even if the component is not visible yet.
			//       For this reason the check to determine whether it's visible or not is needed.
			if (isVisible())
			{
				m_animalValue.requestFocus();
			}
		}
	}

	public GoatAnimal getAnimal()
	{
		return m_animal;
	}

	/**
	 * Detaches listeners and children so the dialog can be discarded; it cannot be reused
	 * afterwards.
	 */
	public void clear()
	{
		m_animalValue.clear();

		removeAll();
		m_animalSelectPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				GoatAnimal animal = null;
				
				// Null when the text matches no row, which results in an unknown parent.
				EntityItem selection = (EntityItem)m_animalValue.getCurrentlySelectedRow();
				
				if (selection != null)
				{
					// Get the animal
					try
					{
						// If loading fails the animal stays null and is accepted as an unknown
						// parent.
						animal =
							(GoatAnimal)RanchManagerDataModel.getInstance()
								.retrieveDataCategory("GoatAnimalCategory").loadEntity(selection.entityId);
					}
					catch (Throwable exc)
					{
						// Exception loading the animal. Do nothing.
					}
				}
				
				// The age check runs only when both birth years are known (non-zero). A parent
				// born on or after the child is rejected, and the dialog stays open.
				if ((animal != null) && (animal.getBirthDate().getYear() != 0) && 
					(m_child.getBirthDate().getYear() != 0) &&
					(animal != null) && 
					animal.getBirthDate().isOnOrAfter(m_child.getBirthDate()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
					return;
				}
				// An animal cannot be its own parent; ids are compared so separately loaded copies
				// are still matched.
				if ((animal != null) && (animal.getUniqueId() == m_child.getUniqueId()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, UIConstants.loadString("E_SELF_PARENT_ERROR"));
					return;
				}
			
				// Success
				m_cancelled = false;
				m_animal = animal;

				// Cleanup dialog.
				setVisible(false);
				// The dialog is hidden before clear() so that emptying its contents is never seen
				// on screen.
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Log, then display a friendly exception dialog.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_cancelled = true;

				// Cleanup dialog.
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Log, then display a friendly exception dialog.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Defaults to true so a dialog dismissed without pressing OK reports a cancel.
	 */
	private boolean m_cancelled = true;

	private AutoCompleteTextField m_animalValue = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	
	private AnimalSelectPanel m_animalSelectPanel = null;

	// The animal.
	private GoatAnimal m_animal = null;
	
	// The child.
	private GoatAnimal m_child = null;
}
