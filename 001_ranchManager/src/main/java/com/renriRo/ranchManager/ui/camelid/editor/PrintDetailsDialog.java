package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * PrintDetailsDialog lets the user choose which sections are to be printed.
 */
public class PrintDetailsDialog extends JDialog
  {
    /**
     * This method creates the print details modal dialog window
     */
    public PrintDetailsDialog(Vector extensions)
      {
        super(RanchManagerApplication.getApplicationFrame());
        
        // Get the main application frame to position and size the dialog.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        // Building the dialog UI
        getContentPane().setLayout(new BorderLayout());

        // The panel builds m_extensionCheckBoxes and both buttons, so printExtension() and clear()
        // depend on it having been built here.
        m_detailsPanel = new PrintDetailsPanel(extensions);
        getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
        
        // Position the dialog in the center of the main frame.
        pack();
        // Centering needs the packed size, so pack() must run first. For example, a frame at x 100
        // with width 800 and a 200-wide dialog gives x = 100 + 400 - 100 = 400.
        setLocation((parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2)),
                (parentLoc.y + (parentSize.height / 2) - (this.getSize().height / 2)));
        setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
        setModal(true);
        // The constructor blocks here until OK or Cancel hides the dialog, because setModal(true)
        // comes before show(); callers read isCancelled() and the print flags only after it
        // returns.
        show();
      }
  
    /**
     * This method is used to determine if the user cancelled the dialog.
     */
    public boolean isCancelled()
      {
        // This starts true, so closing the window any other way than OK counts as a cancel.
        return m_cancelled;
      }
  
 
    /**
     * Returns if the primary information is to be printed.
     */
    public boolean printPrimary()
      {
        return m_detailsPanel.m_primaryValue.isSelected();
      }
  
 
    /**
     * Returns if the pedigree information is to be printed.
     */
    public boolean printPedigree()
      {
        return m_detailsPanel.m_pedigreeValue.isSelected();
      }


    /**
     * Returns if tracking information is to be printed.
     */
    public boolean printTracking()
      {
        return m_detailsPanel.m_trackingValue.isSelected();
      }


    /**
     * Returns if the gestation information is to be printed.
     */
    public boolean printGestation()
      {
        return m_detailsPanel.m_gestationValue.isSelected();
      }


    /**
     * Returns if the event information is to be printed.
     */
    public boolean printEvents()
      {
        return m_detailsPanel.m_eventValue.isSelected();
      }


    /**
     * Returns if the notes information is to be printed.
     */
    public boolean printNotes()
      {
        return m_detailsPanel.m_notesValue.isSelected();
      }


    /**
     * Returns if the offspring information is to be printed.
     */
    public boolean printOffsrping()
      {
        return m_detailsPanel.m_offspringValue.isSelected();
      }


    /**
     * Returns if pure bred information is to be printed.
     */
    public boolean printPurebred()
      {
        // This always returns false whatever the user picks, since there is no check box for it.
        return false;
      }


    /**
     * Returns if the current worksheet is to be printed.
     */
    public boolean printWorksheet()
      {
        return m_detailsPanel.m_worksheetValue.isSelected();
      }

    /**
     * Returns if the selected extension is to be printed.
     */
    public boolean printExtension(int idx)
      {
        // The index matches the position in the extensions Vector given to the constructor. An
        // index outside that range throws, and so does any index when no extensions were given.
        return ((JCheckBox)m_extensionCheckBoxes.get(idx)).isSelected();
      }

    
    /**
     * Clears all pointers to objects referenced in this dialog.
     */
    public void clear()
      {
        // This is called from the OK and Cancel actions before dispose(). It takes apart the
        // content only; the check box states that the print* getters read are left as they are.
        removeAll();
        m_detailsPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
      }
    
    /*************************************************************************
     * Inner Classes
     *************************************************************************/

    /**
     * This panel is used to display the print options.
     */
    public class PrintDetailsPanel extends JPanel
      {
        public PrintDetailsPanel(Vector extensions)
          {
            setLayout(new RanchManagerGridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0d;
            gc.weighty = 0.0d;
            gc.insets = new RMInsets(2, 2, 2, 2);
            add(m_primaryValue, gc);

            gc.gridy = 1;
            add(m_pedigreeValue, gc);

            gc.gridy = 2;
            add(m_trackingValue, gc);

            gc.gridy = 3;
            add(m_gestationValue, gc);

            gc.gridy = 0;
            gc.gridx = 1;
            add(m_eventValue, gc);

            gc.gridy = 1;
            add(m_notesValue, gc);

            gc.gridy = 2;
            add(m_offspringValue, gc);

            gc.gridy = 3;
            add(m_worksheetValue, gc);

            // Extensions start on the row below the fixed check boxes, which fill rows 0 to 3 in
            // two columns.
            gc.gridy++;

            // Extension check boxes are laid out two per row.
            m_extensionCheckBoxes = new Vector(extensions.size(), 2);
            boolean nextRow = false;
            // nextRow alternates between columns 0 and 1 and moves down a row after each column 1
            // box. With 3 extensions the boxes go to (0,4), (1,4) and (0,5), and gridy ends at 6.
            for(int idx = 0; idx < extensions.size(); idx++)
              {
                JCheckBox extensionBox = new JCheckBox(((EditorExtension)extensions.get(idx)).getTitle());
                m_extensionCheckBoxes.add(extensionBox);

                if(nextRow == false)
                  gc.gridx = 0;
                else
                  gc.gridx = 1;

                add(extensionBox, gc);

                if(nextRow == true)
                  gc.gridy++;

                nextRow = !nextRow;
              }

            // Primary information is the only section selected by default.
            m_primaryValue.setSelected(true);

            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);
            
            gc.gridx = 1;
            // The buttons sit one row below the last extension row. With an odd number of
            // extensions this leaves an empty row first; with 3 extensions they land at (1,7).
            gc.gridy++;
            gc.gridwidth = 1;
            gc.weighty = 0.0d;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
          }

        public void doLayout()
          {
            super.doLayout();
          }

        /**
         * These are initialised as fields, so they exist before the constructor body runs and adds
         * them.
         */
        public  JCheckBox m_primaryValue = new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));
        public  JCheckBox m_pedigreeValue = new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
        public  JCheckBox m_trackingValue = new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));
        public  JCheckBox m_gestationValue = new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
        public  JCheckBox m_eventValue = new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));
        public  JCheckBox m_notesValue = new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));
        public  JCheckBox m_offspringValue = new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));
        public  JCheckBox m_worksheetValue = new JCheckBox(UIConstants.loadString("S_CURRENT_WORKSHEET_LABEL"));
      }

    /**
     * This class handles the action performed when the user presses the OK
     * button.
     */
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
                // The user has elected to save the print options.
                m_cancelled = false;
                
                // Now set visibility of the dialog to false.
                PrintDetailsDialog.this.setVisible(false);
                
                // Dialog is exiting clean java objects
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
     * This class handles the action performed when the user presses the Cancel
     * button.
     */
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
                // The user has elected to discard any edits to the print options.
                m_cancelled = true;

                // Now set visibility of the dialog to false.
                PrintDetailsDialog.this.setVisible(false);
                
                // Dialog is exiting clean java objects
                clear();
                dispose();
              }
            catch (Throwable exc)
              {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
              }
          }
      }

    private boolean m_cancelled = true;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;

    private PrintDetailsPanel m_detailsPanel = null;
    private Vector m_extensionCheckBoxes = null;
  }
