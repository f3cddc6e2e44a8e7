package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 *  A dialog that allows the user to specify whether to mark the selected animals 
 *  for sale and/or as a stocker for the sale.
 * 
 */
public class MarkAnimalForSaleDialog
    extends JDialog
{

    //*****************************************************************************************
    // Constructors
    //*****************************************************************************************

    /**
     *  Create the dialog.
     */
    public MarkAnimalForSaleDialog ()
    {
        // The dialog is owned by the application frame, so it stays above that frame.
        super      (RanchManagerApplication.getApplicationFrame());
        Dimension initialSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point initialLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout (new BorderLayout());
        m_detailsPanel = new MarkAnimalForSalePanel ();
        getContentPane().add (m_detailsPanel, BorderLayout.CENTER);
        // The minimum is set before pack so the packed width is at least 450.
        setMinimumSize (new Dimension (450, 50));
        // pack must run before positioning, because centring uses the packed size.
        pack();
        // This centres the dialog on the frame, e.g. a frame at x 100 and 1000 wide with a 450
        // dialog gives x 375.
        setLocation (initialLoc.x + (initialSize.width / 2) - (getSize().width / 2),
                initialLoc.y + (initialSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
        setModal (true);
        // The dialog is modal, so the constructor returns only after the dialog closes, and
        // callers read the results afterwards.
        show();
    }

    //******************************************************************************************
    // Public methods
    //******************************************************************************************

    /**
     *  Return the state of the query cancellation.
     */
    public boolean isCancelled ()
    {
        // This is true unless OK was pressed, so closing the window also counts as a cancel.
        return m_cancelled;
    }

    /**
     *  Return the user's desire to mark the animals for sale.
     */
    public boolean markForSale()
    {
        // The check boxes are read from the panel, which remains after clear(), so this still
        // works after the dialog closes.
        return m_detailsPanel.m_markForSale.isSelected();
    }

    /**
     *  Return the user's desire to mark the animals as a stocker.
     */
    public boolean markAsStocker()
    {
        return m_detailsPanel.m_markAsStocker.isSelected();
    }

	/** Clear any internal references now that we're done. */
	public void clear()
	{
		// This detaches the panel and the action listeners after the dialog is hidden; the check
		// boxes are kept for the getters.
		removeAll();
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener (m_okAction);
		m_cancelButton.removeActionListener (m_cancelAction);
	}
   
    //******************************************************************************************
    // Public inner class MarkAnimalForSalePanel
    //******************************************************************************************

    /**
     *  The containing panel for the details.
     * 
     */
    public class MarkAnimalForSalePanel extends JPanel
    {
        //******************************************************************************************
        // Constructors
        //******************************************************************************************

        /**
         *  Constructor.
         */
        public MarkAnimalForSalePanel ()
        {
            setLayout (new RanchManagerGridBagLayout ());
            GridBagConstraints gc = new GridBagConstraints ();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.weighty = 0;
            gc.insets = new RMInsets (2,2,2,2);
            // The check boxes are field initialisers, so they already exist when this constructor
            // adds them.
            add (m_markForSale, gc);
            gc.gridy++;
            add (m_markAsStocker, gc);

            // Marking for sale is selected by default; marking as stocker starts off unselected.
            m_markForSale.setSelected(true);
            
            // Then the buttons.
            m_okAction = new OkAction ();
            m_cancelAction = new CancelAction ();
            m_okButton = new JButton (m_okAction);
            m_cancelButton = new JButton (m_cancelAction);
            JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
            buttonPanel.add (m_okButton);
            buttonPanel.add (m_cancelButton);
            gc.gridx = 0;
            gc.gridy++;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets (0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHWEST;
            add (buttonPanel, gc);
        }

        /**
         *	Does the layout step for the panel.
         */
        @Override
		public void doLayout ()
        {
            super.doLayout();
        }

        /** Mark as for sale check box. */
        public JCheckBox m_markForSale = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_LABEL"));
        
        /** Mark as stocker check box. */
        public JCheckBox m_markAsStocker = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_AS_STOCKER_LABEL"));
        
    } // public class MarkAnimalForSalePanel

    //******************************************************************************************
    // Public inner class OkAction
    //******************************************************************************************

    /**
     *  The action to fire when the user confirms the marking options.
     * 
     */
    public class OkAction extends AbstractAction
    {
        /** Constructor */
        public OkAction ()
        {
            super (UIMainConstants.loadString ("S_OK"));
        }

        /**
         *  Called when the button is clicked to invoke this action.
         *
         *  @param e   The event that fired us.
         */
        public void actionPerformed (ActionEvent e)
        {
            try
            {
                // The result is set before dispose so that isCancelled reflects the choice once
                // the modal call returns.
                m_cancelled = false;
                setVisible (false);
                clear ();
                dispose ();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
            }
        }
    } // public class OkAction

    //******************************************************************************************
    // Public inner class CancelAction
    //******************************************************************************************

    /**
     *  The action to fire when the user chooses to cancel the marking options.
     * 
     */
    public class CancelAction extends AbstractAction
    {
        /** Constructor. */
        public CancelAction ()
        {
            super(UIMainConstants.loadString ("S_CANCEL"));
        }

        /**
         *  Called when the button is clicked to invoke this action.
         *
         *  @param e   The event that fired us.
         */
        public void actionPerformed (ActionEvent e)
        {
            try
            {
                m_cancelled = true;
                setVisible (false);
                clear ();
                dispose ();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
            }
        }
    } // public class CancelAction

    //******************************************************************************************
    // Private attributes
    //******************************************************************************************

    /** True if the query was cancelled; false if we should do it. */
    private boolean m_cancelled               = true;

    /** The ok button. */
    private JButton m_okButton                = null;

    /** The cancel button. */
    private JButton m_cancelButton            = null;

    /** The action for the ok button. */
    private OkAction m_okAction               = null;

    /** The action for the cancel button. */
    private CancelAction m_cancelAction       = null;

    /** Panel for the details of the animals to be marked. */
    private MarkAnimalForSalePanel m_detailsPanel = null;
    
} // public class MarkAnimalForSaleDialog
