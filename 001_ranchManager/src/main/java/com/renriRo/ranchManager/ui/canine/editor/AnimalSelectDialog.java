/*
 * Modal dialog that picks an existing animal to be the sire or dam of a given child. The
 * constructor builds the panel, packs and centres the dialog over the application frame, then
 * shows it modally, so it returns only after OK or Cancel hides the dialog. The caller then reads
 * isCancelled and getAnimal. OK loads the chosen row from the "CanineAnimalCategory" data category
 * and rejects a parent that is not older than the child or that is the child itself. Both buttons
 * hide the dialog, detach their actions through clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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

public class AnimalSelectDialog extends JDialog {
    /**
     * A defaultGender of 0 selects sire mode (sire label and sire list); any other value selects
     * dam mode.
     */
    public AnimalSelectDialog(CanineAnimal child, int defaultGender) {
        super(RanchManagerApplication.getApplicationFrame());
        m_child = child;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        this.getContentPane().setLayout(new BorderLayout());
        m_animalSelectPanel = new AnimalSelectPanel(defaultGender);
        this.getContentPane().add(m_animalSelectPanel, BorderLayout.CENTER);
        
        //allow the dialog to size itself properly
        this.setMinimumSize(new Dimension(600, 50));
        // The 600-pixel minimum width is set before pack, so the packed dialog is at least that
        // wide. The next statement centres it: with a 1000x800 frame at (100,50) and a 600x120
        // dialog, the location is (100+500-300, 50+400-60) = (300,390).
        pack();
        
        //center the dialog over the application frame
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
        // The dialog is modal, so show blocks here until an action hides it, and the results are
        // already set when the constructor returns.
        setModal(true);
        show();
    }
    
    /**
     * Starts as true and only OK sets it to false. Closing the window without a button leaves it
     * true.
     */
    public boolean isCancelled() {
        return m_cancelled;
    }
    
    /**
     * The panel is an inner class and assigns the dialog's fields, such as the field and the
     * buttons, which the actions and clear use later.
     */
    public class AnimalSelectPanel extends JPanel {
        public AnimalSelectPanel(int defaultGender) {
            this.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            JLabel parentLabel = new JLabel("", JLabel.LEFT);
            if (defaultGender == 0)
                parentLabel.setText(UIConstants.loadString("S_SIRE_LABEL"));
            else
                parentLabel.setText(UIConstants.loadString("S_DAM_LABEL"));
            gc.gridx = 0;
            gc.gridy = 0;
            //layout the first row of items
            gc.insets = new RMInsets(10, 5, 10, 2);
            this.add(parentLabel, gc);
    
            gc.gridx = 1;
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(10, 2, 10, 5);
            
            // The field starts with the "unknown" text. If no existing row is picked, OK ends with
            // a null animal.
            if (defaultGender == 0) {
                m_animalValue = new AutoCompleteTextField(1, new SireTableModel(false));
                m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            }
            else {
                m_animalValue = new AutoCompleteTextField(1, new DamTableModel(false));
                m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
            }
            this.add(m_animalValue, gc);
            
            //spring load a component to fill the remaining space
            gc.gridx = 0;
            // Row 1 is left empty. This filler in row 2 has weighty 1 and takes the spare height,
            // which keeps the buttons at the bottom.
            gc.gridy = 2;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;
            this.add(new JPanel(), gc);
            
            //add ok and cancel buttons
            m_okAction = new OkAction();
            // The button gets its label and its listener from the action. The action and the
            // button are kept so that clear can detach them.
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            
            //add the panel to the dialog
            gc.gridx = 1;
            gc.gridy = 3;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            // The button row sits in column 1, right-aligned at the south-east corner.
            this.add(buttonPanel, gc);
         }
            
        /* (non-Javadoc)
         * @see javax.swing.JComponent#doLayout()
         */
        public void doLayout() {
            // Focus goes to the selection field on every layout while the panel is visible, so it
            // has keyboard focus when the dialog first appears.
            super.doLayout();
            if (this.isVisible())
                m_animalValue.requestFocus();
        }
    }
    

    /**
     * Null after Cancel, and also after OK when no existing animal was selected or the selected
     * one failed to load.
     */
    public CanineAnimal getAnimal() {
        return m_animal;
    }
  
    /**
     * Both actions call this after hiding the dialog and before disposing it.
     */
    public void clear() {
        this.removeAll();
        m_animalSelectPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction); 
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // ACTIONS TO HANDLE OK BUTTON
    ////////////////////////////////////////////////////////////////////////////
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }
    
        public void actionPerformed(ActionEvent event) {
            try {
                CanineAnimal animal = null;
                //check if we selected one of the existing animals
                EntityItem selection = (EntityItem) m_animalValue.getCurrentlySelectedRow();
                if (selection != null) {
                    try {
                        // Any load failure is swallowed, so OK then goes on as if "unknown" had
                        // been chosen and accepts a null parent.
                        animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selection.entityId);
                    }
                    catch (Throwable exc) {
                        //if we get an error, we leave the animal empty
                    }
                }
                
                // The age test is skipped when either birth year is 0. The test is on-or-after, so
                // a parent born on the same day as the child is rejected too. On rejection a
                // message is shown and the dialog stays open.
                if (animal != null && animal.getBirthDate().getYear() != 0 && m_child.getBirthDate().getYear() != 0 && animal != null && animal.getBirthDate().isOnOrAfter(m_child.getBirthDate())) {
                    RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
                    return;
                }
                else if (animal != null && animal.getUniqueId().equals(m_child.getUniqueId())) {
                    // A parent with the child's own unique id is rejected, and the dialog stays
                    // open.
                    RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, UIConstants.loadString("E_SELF_PARENT_ERROR"));
                    return;
                }
                
                // The results are set before hiding, because hiding lets the blocked show in the
                // constructor return and the caller reads them straight away.
                m_cancelled = false;
                m_animal = animal;
                AnimalSelectDialog.this.setVisible(false);
                clear();
                AnimalSelectDialog.this.dispose();
            }
            catch (Throwable exc) {
                // An unexpected error is logged and shown, and the dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }    
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // ACTIONS TO HANDLE CANCEL BUTTON
    ////////////////////////////////////////////////////////////////////////////
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
    
        public void actionPerformed(ActionEvent event) {
            try {
                // The cancel flag is set before hiding, so the caller sees it as soon as show
                // returns.
                m_cancelled = true;
                AnimalSelectDialog.this.setVisible(false);
                clear();
                AnimalSelectDialog.this.dispose();
            }
            catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }    
    }

    
	////////////////////////////////////////////////////////////////////////////
	// PRIVATE/PRIVATE DATA DEFINITION AND IMPLEMENTATION
	////////////////////////////////////////////////////////////////////////////
	
    private boolean m_cancelled = true;
    private AutoCompleteTextField m_animalValue = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AnimalSelectPanel m_animalSelectPanel = null;
    private CanineAnimal m_animal = null;
	private CanineAnimal m_child = null;
}
