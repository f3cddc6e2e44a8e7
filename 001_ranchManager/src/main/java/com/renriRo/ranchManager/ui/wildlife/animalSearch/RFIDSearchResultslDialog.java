package com.renriRo.ranchManager.ui.wildlife.animalSearch;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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

/**
 * This class displays the EIDs for which an RFID search found no records
 * 
 */
public class RFIDSearchResultslDialog extends JDialog {
   public RFIDSearchResultslDialog(Vector mismatches){
    super(RanchManagerApplication.getApplicationFrame());

	// The list is stored before the panel is built, since ResultsPanel reads it while
	// constructing.
	m_results = mismatches;
	
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(400,350));
    // Centres the dialog over the application frame, using the size set just above.
    setLocation(parentLoc.x + ((parentSize.width /2) - (this.getSize().width /2)), parentLoc.y + ((parentSize.height /2) - (this.getSize().height /2)));
    setTitle(UIConstants.loadString("S_RFID_SEARCH_RESULTS"));
    m_resultsPanel = new ResultsPanel();
    getContentPane().add(m_resultsPanel, BorderLayout.CENTER);
    setModal(true);
    // The dialog is modal, so this call blocks the caller until the user dismisses it.
    show();
   }//end constructor
  /** This panel holds the display for an RFID search results */
  public class ResultsPanel extends JPanel{
    /** Constructs the panel and initializes the data */
    public ResultsPanel() {
        super();
        setLayout(new RanchManagerGridBagLayout());

        m_notesValue = new JTextArea();
        m_notesValue.setLineWrap(true);
        m_notesValue.setWrapStyleWord(true);
        m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
        m_notesValue.setEditable(false);

        StringBuffer resultsString = new StringBuffer();
        // Each unmatched entry goes on its own indented line; an empty list gives an empty text
        // area.
        for (int idx = 0;idx < m_results.size();idx++){
		  resultsString.append("     ").append(m_results.get(idx).toString()).append('\n');
        }
	    m_notesValue.setText(resultsString.toString());

        //display the records not found message
        JLabel recordsNotFoundLabel = new JLabel(UIConstants.loadString("S_RECORDS_NOT_FOUND"));
        recordsNotFoundLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(recordsNotFoundLabel,Font.BOLD, true);

        //set the notes value and display it in a panel
        JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_EIDS_LABEL"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1D;
        gc.weighty = 1D;
        descriptionPanel.add(notesScrollPanel, gc);

        gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,5,5,5);
        add(recordsNotFoundLabel,gc);

        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1D;
        gc.gridwidth = 3;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new RMInsets(5,0,0,5);
        // An empty panel stretches to fill the row so the label stays at the left.
        add(new JPanel(),gc);

        gc.gridx = 0;
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1D;
        gc.insets = new RMInsets(5,5,5,5);
        add(descriptionPanel,gc);

        m_okAction = new OkAction();
        JButton okButton = new JButton(m_okAction);
        m_okButton = okButton;
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);

        gc.gridx = 3;
        gc.gridy = 6;
        gc.gridwidth = 1;
        gc.weighty = 0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(0,2,2,0);
        gc.anchor = GridBagConstraints.SOUTHEAST;
        add(buttonPanel,gc);
   }//end constructor

   /**
    * Method for laying out GUI components.
    */
   public void doLayout(){
    super.doLayout();

   }//end doLayout()

  }//end Class ResultsPanel
  /** clears the results panel and removes listeners */
 public void clear(){
   removeAll();
   m_resultsPanel.removeAll();
   // The listener is detached so the action no longer points back to the dialog after it is
   // closed.
   m_okButton.removeActionListener(m_okAction);

 }//end clear()
 
  /** Handles the actions when the OK Button is clicked */
 public class OkAction extends AbstractAction{
 /** Create the action and set up its name. */
 public OkAction(){
   super(UIMainConstants.loadString("S_OK"));
}//end constructor
 /**
 * Process the actionEvent
 * @param event  from the UI
 */
 public void actionPerformed(ActionEvent event){
   try{
	   // The dialog is hidden first, then emptied and disposed, so the user never sees it half
	   // cleared.
	   setVisible(false);
   clear();
   dispose();
   }catch (Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
   }
 }//end actionPerformed()
 }//end class OkAction

  //***************Members*****************************************

 /** Displays the search results */
 private JTextArea m_notesValue = null;
 /** Button for the ok button */
 private JButton m_okButton = null;
 /** Action performed on ok */
 private OkAction m_okAction = null;
 /** The ResultsPanel */
 private ResultsPanel m_resultsPanel = null;
 private Vector m_results = null;
}//end class RFIDSearchResultslDialog
