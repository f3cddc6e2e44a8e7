/*
 * Modal dialog for choosing which animal-detail sections and which editor extensions go into a
 * printed report. The constructor builds the inner panel, centres the dialog over the application
 * frame and shows it, so it returns only after OK or Cancel hides it; callers then read the
 * choices through the print getters and isCancelled. Both buttons set the cancelled flag, then
 * hide, clear and dispose the dialog. The checkbox fields stay referenced, so their selected state
 * can still be read afterwards. Extension checkboxes are created in the order of the Vector passed
 * in, and printExtension(index) relies on that order.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.ui.beef.UIConstants;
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

public class PrintDetailsDialog extends JDialog
{
    /**
     * the constructor.  This constructor creates the size and
     * layout of the dialog and the data controls contained in it.
     */
    public PrintDetailsDialog(Vector extensions)
    {
        // The application frame is both the owner and the reference for centring below.
        super(RanchManagerApplication.getApplicationFrame());
        
        // get the frame size
        Dimension frameSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point frameLocation = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        
        // add the individual panels
        m_detailsPanel = new PrintDetailsPanel(extensions);
        getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
        
        // set the size
        pack();
        
        // Centres the packed dialog over the frame. For example, a frame at x=100 with width 800
        // and a dialog 200 wide gives x = 100 + 400 - 100 = 400. pack() must run first so that
        // getSize() returns the real size.
        setLocation((frameLocation.x + (frameSize.width/2)) - (getSize().width/2), (frameLocation.y + (frameSize.height/2)) - (getSize().height/2));
        
        setTitle(UIConstants.loadString("S_PRINT_DETAILS_TITLE"));
        
        // setModal must come before show(); show then blocks until an action hides the dialog,
        // which is why the constructor itself waits for the user.
        setModal(true);
        show();
    }
    
    /**
     * The flag starts true, so a window closed without pressing a button reads as cancelled.
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }
    
    public boolean printPrimary()
    {
        return m_detailsPanel.m_primaryValue.isSelected();
    }
    
    public boolean printPedigree()
    {
        return m_detailsPanel.m_pedigreeValue.isSelected();
    }
    
    public boolean printTracking()
    {
        return m_detailsPanel.m_trackingValue.isSelected();
    }
    
    public boolean printGestation()
    {
        return m_detailsPanel.m_gestationValue.isSelected();
    }
    
    public boolean printEvents()
    {
        return m_detailsPanel.m_eventValue.isSelected();
    }
    
    public boolean printNotes()
    {
        return m_detailsPanel.m_notesValue.isSelected();
    }
    
    public boolean printOffsrping()
    {
        return m_detailsPanel.m_offspringValue.isSelected();
    }
    
    public boolean printPurebred()
    {
        return m_detailsPanel.m_purebredDataValue.isSelected();
    }

    public boolean printDairyProductionSummary()
    {
        return m_detailsPanel.m_productionSummaryValue.isSelected();
    }

    /**
     * The index must lie within the extension Vector given to the constructor; an out-of-range
     * index throws from Vector.get.
     */
    public boolean printExtension(int index)
    {
        return (((JCheckBox) m_extensionCheckBoxes.get(index)).isSelected());
    }
    
    /**
     * Removes the components and detaches the button listeners. The checkbox fields are not
     * nulled, so the getters keep working after dispose.
     */
    public void clear()
    {
        removeAll();
        m_detailsPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The flag is set before hiding, because hiding the modal dialog releases the
                // waiting constructor and callers then read isCancelled.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable th)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
            }
        }
    }
    
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Cancel sets the flag explicitly as well, since the dialog could be reused.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable th)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
            }
        }
    }
    
    public class PrintDetailsPanel extends JPanel
    {
        public PrintDetailsPanel(Vector extensions)
        {
            setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            
            // set up a common constraints object
            
            gc.gridx = 0;
            // The left column holds rows 0 to 4: primary, pedigree, tracking, gestation and
            // purebred.
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.weighty = 0;
            gc.insets = new RMInsets(2,2,2,2);

            // add the section check boxes
            add(m_primaryValue, gc);
            gc.gridy++;
            add(m_pedigreeValue, gc);
            gc.gridy++;
            add(m_trackingValue, gc);
            gc.gridy++;
            add(m_gestationValue, gc);
            gc.gridy++;
            add(m_purebredDataValue, gc);
            
            // The right column restarts at row 0 for events, notes, offspring and dairy
            // production, ending at row 3; the next increment moves gridy to row 4 for the
            // extensions.
            gc.gridx = 1;
            gc.gridy = 0;
            
            add(m_eventValue, gc);
            gc.gridy++;
            add(m_notesValue, gc);
            gc.gridy++;
            add(m_offspringValue, gc);
            gc.gridy++;
            add(m_productionSummaryValue, gc);
            
            gc.gridy++;

            m_extensionCheckBoxes = new Vector(extensions.size(), 2);
            // Extensions alternate columns, starting in the right one. Traced: the first goes to
            // (1,4), beside purebred, and gridy advances to 5; the second goes to (0,5); the third
            // to (1,5), after which gridy advances to 6.
            boolean extensionRow = true;
            int sizeValue = extensions.size();           
            for (int index = 0; index < sizeValue; index++)
            {   
                JCheckBox extensionBox;
                extensionBox = new JCheckBox(((EditorExtension) extensions.get(index)).getTitle());
                m_extensionCheckBoxes.add(extensionBox);
                if (extensionRow == false)
                {
                    gc.gridx = 0;
                }
                else
                {
                    gc.gridx = 1;
                }

                add(extensionBox, gc);

                if (extensionRow == true)
                {
                    gc.gridy++;
                }
                
                extensionRow = !extensionRow;
            }
            
            
            // Only the primary information box is preselected; all others start unchecked.
            m_primaryValue.setSelected(true);
            
            // add the OK and CANCEL buttons
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);
            
            // The buttons sit in the right column, one row below the row gridy reached. With no
            // extensions that is row 5; with one or two extensions it is row 6.
            gc.gridx = 1;
            gc.gridy++;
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
        
        
        /**
         * These fields are public so the enclosing dialog's getters can read the selection state
         * directly.
         */
        public JCheckBox m_primaryValue = new JCheckBox(UIConstants.loadString("S_PRIMARY_INFORMATION"));
        public JCheckBox m_pedigreeValue = new JCheckBox(UIConstants.loadString("S_PEDIGREE_INFORMATION"));
        public JCheckBox m_trackingValue = new JCheckBox(UIConstants.loadString("S_TRACKING_INFORMATION"));
        public JCheckBox m_gestationValue = new JCheckBox(UIConstants.loadString("S_GESTATION_INFORMATION"));
        public JCheckBox m_eventValue = new JCheckBox(UIConstants.loadString("S_EVENT_INFORMATION"));
        public JCheckBox m_notesValue = new JCheckBox(UIConstants.loadString("S_NOTE_INFORMATION"));
        public JCheckBox m_offspringValue = new JCheckBox(UIConstants.loadString("S_OFFSPRING_INFORMATION"));
        public JCheckBox m_purebredDataValue = new JCheckBox(UIConstants.loadString("S_PUREBRED_INFORMATION"));
        public JCheckBox m_productionSummaryValue = new JCheckBox(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"));
    }
    
    
    private boolean      m_cancelled = true;
    
    private JButton      m_okButton = null;
    private JButton      m_cancelButton = null;
    private OkAction     m_okAction = null;
    private CancelAction m_cancelAction = null;
    
    private PrintDetailsPanel m_detailsPanel = null;

    /**
     * a collection of the editor extension check boxes
     */
    private Vector m_extensionCheckBoxes = null;
}
