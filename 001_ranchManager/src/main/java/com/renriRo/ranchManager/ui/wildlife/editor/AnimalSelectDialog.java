package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
 ************************* CLASS AnimalSelectDialog *************************
 * This dialog allows a user to choose a sire or dam for the given wildlife animal.
 *
 */
public class AnimalSelectDialog extends JDialog
{
	/**
	 * Construct this dialog for the given child animal and display it modally, centered on the application frame.
	 * @param child - The child {@link WildlifeAnimal wildlife animal} to select a parent for.
	 * @param defaultGender - 0 to select a sire, otherwise a dam.
	 */
	public AnimalSelectDialog(WildlifeAnimal child, int defaultGender)
	{
		// The dialog is owned by the application frame so that it stays above it and is centred on
		// it.
		super(RanchManagerApplication.getApplicationFrame());
		m_child = child;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		
		m_animalSelectPanel = new AnimalSelectPanel(defaultGender);
		getContentPane().add(m_animalSelectPanel, BorderLayout.CENTER);
		
		// The minimum width of 600 keeps the auto-complete field usable after pack shrinks the
		// dialog to its contents.
		setMinimumSize(new Dimension(600, 50));
		pack();
		// This centres the dialog on the frame. For example, a frame at x=100 with width 1000 and
		// a dialog width of 600 gives x = 100 + 500 - 300 = 300.
		setLocation(parentLoc.x + parentSize.width/2 -getSize().width/2, parentLoc.y + parentSize.height/2 
				-getSize().height/2);
		setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
		// The dialog is modal, so show blocks until OK or Cancel hides it. Callers read
		// isCancelled and getAnimal only after the constructor returns.
		setModal(true);
		show();
	}
	
	/**
	 * Whether the dialog was cancelled.
	 * @return boolean - True if the dialog was cancelled.
	 */
	public boolean isCancelled()
	{
		// This is true unless OK succeeded, because m_cancelled starts true. Closing the window
		// without a button therefore also counts as cancelled.
		return m_cancelled;
	}
	
	/**
	 ************************* CLASS AnimalSelectPanel *************************
	 * The panel holding the parent input field and the dialog buttons.
	 *
	 */
	public class AnimalSelectPanel extends JPanel
	{
		public AnimalSelectPanel(int defaultGender)
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			
			JLabel parentLabel = new JLabel("", JLabel.LEFT);
			// A gender of 0 selects a sire; any other value selects a dam. The same rule picks the
			// table model below.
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
			gc.insets = new RMInsets(10, 5, 10, 2);
			add(parentLabel, gc);

			gc.gridx = 1;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(10, 2, 10, 5);
			if (defaultGender == 0)
			{
				m_animalValue = new AutoCompleteTextField(1,
						new SireTableModel(false));
				// The field starts with the unknown text, so leaving it untouched is expected to
				// select no row and give a null parent.
				m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			else
			{
				m_animalValue = new AutoCompleteTextField(1,
						new DamTableModel(false));
				m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			
			add(m_animalValue, gc);
			
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			add(new JPanel(), gc);
			
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			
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
	     * Request focus when the dialog is drawn.
	     */
	    public void doLayout()
	    {
	        // Focus is requested after every layout while visible, so that the parent field has
	        // focus as soon as the dialog appears.
	        super.doLayout();
            if (isVisible())
	        {
	            m_animalValue.requestFocus();
	        }
	    }
	};
	
	/**
	 * The animal selected as the parent, or null if none was selected.
	 * @return WildlifeAnimal - The selected animal.
	 */
	public WildlifeAnimal getAnimal()
	{
		return m_animal;
	}
	
	/**
	 * Tie up loose ends as the dialog is ending its existence.
	 */
	public void clear()
	{
		// clear removes the listeners and components. It runs only after the dialog is hidden and
		// just before it is disposed.
		m_animalValue.clear();
		removeAll();
		m_animalSelectPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/**
	 ************************* CLASS OkAction *************************
	 * This action fires when the user is trying to accept a new parent.
	 *
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		/** (inherit from parent)
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				WildlifeAnimal animal = null;
				// If no row is matched, the selection is null and the parent is accepted as none.
				EntityItem selection = (EntityItem) m_animalValue.getCurrentlySelectedRow();
				if (selection != null)
				{
					// A failure to load the chosen animal is swallowed, and the parent is then
					// treated as none rather than blocking OK.
					try
					{
		        		animal = (WildlifeAnimal) 
		        			RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")
		        			.loadEntity(selection.entityId);
					}
					catch (Throwable e)
					{
						/* Ignore */
					}
				}
				
				// Make sure we don't have an invalid combination of parent and child.
				if ((animal != null) && (animal.getBirthDate().getYear() != 0) && 
					(m_child.getBirthDate().getYear() != 0) && (animal != null) && 
					(animal.getBirthDate().isOnOrAfter(m_child.getBirthDate())))
				{
					RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, 
							UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
					// Returning here keeps the dialog open and leaves m_cancelled and m_animal
					// unchanged, so the user can choose again.
					return;
				}
				// An animal cannot be its own parent. Identity is compared by unique id, not by
				// object reference.
				if ((animal != null) && (animal.getUniqueId() == m_child.getUniqueId()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, 
							UIConstants.loadString("E_SELF_PARENT_ERROR"));
					return;
				}
				
				// The result is stored before hiding, because setVisible(false) releases the modal
				// wait in the constructor.
				m_cancelled = false;
				m_animal = animal;
				
				setVisible(false);
				clear();
				AnimalSelectDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	};
	
	/**
	 ************************* CLASS CancelAction *************************
	 * This action fires when the user is trying to cancel this dialog.
	 *
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		/** (inherit from parent)
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// The flag is set before hiding so that the caller, released from the modal wait,
				// sees the cancelled state.
				m_cancelled = true;

				setVisible(false);
				clear();
				AnimalSelectDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	};
	
    /** Flag used to determine whether the dialog was cancelled or not. */
    private boolean m_cancelled = true;
	
	/** The input field used to enter the new parent. */
	private AutoCompleteTextField m_animalValue = null;

	/** The button used to accept the new parent. */
	private JButton m_okButton = null;

	/** The button used to cancel the new parent choice. */
	private JButton m_cancelButton = null;
	
	/** The action used to accept the new parent. */
	private OkAction m_okAction = null;
	
	/** The action used to cancel this dialog. */
	private CancelAction m_cancelAction = null;
	
	/** The inner panel with the actual contents of this dialog.*/
	private AnimalSelectPanel m_animalSelectPanel = null;
	
	/** The animal that was chosen as the parent. */
	private WildlifeAnimal m_animal = null;
	
	/** The child animal the selected parent is checked against. */
	private WildlifeAnimal m_child = null;
}
