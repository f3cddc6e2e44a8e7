/*
 * Shows a modal dialog that lists the entries of a Vector, one per line, under a bold
 * records-not-found heading, with an OK button. The constructor stores the vector before it builds
 * ResultsPanel, because the panel reads it through the outer m_results field. It then centers the
 * dialog on the application frame and shows it. Because the dialog is modal, show() blocks the
 * caller until OkAction hides it, after which OkAction calls clear and disposes the dialog.
 */
package com.renriRo.ranchManager.ui.sheep.animalSearch;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RFIDSearchResultslDialog extends JDialog
{
	public RFIDSearchResultslDialog(Vector mismatches)
	{
		super(RanchManagerApplication.getApplicationFrame());
		// Must be set before ResultsPanel is built, since the panel reads m_results while it is
		// constructed.
		m_results = mismatches;
		
		Dimension dim = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(400, 350));
		// Centers the dialog on the frame: with the frame at (100, 50), sized 1000 by 800, and the
		// dialog 400 by 350, the dialog goes to (400, 275).
		setLocation(parentLoc.x + dim.width / 2 - getSize().width / 2, parentLoc.y + dim.height / 2 - getSize().height / 2);		
		setTitle(UIConstants.loadString("S_RFID_SEARCH_RESULTS"));	

		m_resultsPanel = new ResultsPanel();
		getContentPane().add(m_resultsPanel, BorderLayout.CENTER);
		// Modality is set before show(), so this constructor does not return until the dialog is
		// hidden.
		setModal(true);
		show();			
	}

	public class ResultsPanel extends JPanel
	{
		public ResultsPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			m_notesValue.setEditable(false);
		
			StringBuffer resultsString = new StringBuffer();

			// Each entry is rendered with toString(), indented by five spaces and ended by a
			// newline, so an empty vector gives an empty text area.
			for (int idx = 0; idx < m_results.size(); idx++)
			{
				resultsString.append("     ").append(m_results.get(idx).toString()).append('\n');
			}
			
			m_notesValue.setText(resultsString.toString());
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_EIDS_LABEL"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());		
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;
			gc.weighty = 1;
			descriptionPanel.add(notesScrollPanel, gc);	
						
			gc = new GridBagConstraints();
		    gc.gridx = 0;
		    gc.gridy = 0;
		    gc.fill = GridBagConstraints.BOTH;
		    gc.anchor = GridBagConstraints.WEST;
		    gc.insets = new RMInsets(5,5,5,5);
		    
		    JLabel recordsNotFoundLabel = new JLabel(UIConstants.loadString("S_RECORDS_NOT_FOUND"));
		    recordsNotFoundLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		    UIHelper.updateFont(recordsNotFoundLabel, Font.BOLD, true);
		    // The heading takes column 0 of row 0, while a blank panel with weightx 1 fills
		    // columns 1 to 3 and pushes the heading to the left.
		    add(recordsNotFoundLabel, gc);

		    gc.gridx = 1;
		    gc.gridy = 0;
		    gc.fill = GridBagConstraints.HORIZONTAL;
		    gc.weightx = 1;
		    gc.gridwidth = 3;
		    gc.anchor = GridBagConstraints.EAST;
		    gc.insets = new RMInsets(5,0,0,5);
		    add(new JPanel(), gc);
		
		    // The list sits in row 5 across all four columns with weighty 1, so it takes all spare
		    // height; rows 1 to 4 hold nothing and take no space.
		    gc.gridx = 0;
		    gc.gridy = 5;
		    gc.gridwidth = 4;
		    gc.fill = GridBagConstraints.BOTH;
		    gc.weighty = 1.0;
		    gc.insets = new RMInsets(5,5,5,5);
		    add(descriptionPanel, gc);

		    
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			
			// The OK button sits in the last column below the list and is right-aligned by its
			// FlowLayout.
			gc.gridx = 3;
			gc.gridy = 6;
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
		}
	}
	
	/**
	 * Responds to the ok button by closing and disposing of the dialog.
	 */
	public class OkAction extends AbstractAction
	{

		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		

		/**
		 * Invoked when an action occurs. 
		 * 
		 * @param event The event that caused this method to be called.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Hiding first releases the modal show() call; clear then strips the components,
				// and dispose frees the window.
				RFIDSearchResultslDialog.this.setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}		
		}	
	} 

	/**
	 * Depends on m_resultsPanel and m_okButton, which the constructor sets, and detaches
	 * m_okAction from the button along with removing the child components.
	 */
	public void clear()
	{
		removeAll();
		m_resultsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
	}
			
	
	
	/**
	 * The text area listing the results.
	 */
	private JTextArea m_notesValue = null;
	
	/**
	 * A reference to the OK button.
	 */
	private JButton m_okButton = null;
	
	/**
	 * A reference to the OK Action.
	 */
	private OkAction m_okAction = null;
	
	/**
	 * The panel showing the results.
	 */
	private ResultsPanel m_resultsPanel = null;
	
	/**
	 * A vector of strings with the missed values
	 */
	private Vector m_results = null;

}
