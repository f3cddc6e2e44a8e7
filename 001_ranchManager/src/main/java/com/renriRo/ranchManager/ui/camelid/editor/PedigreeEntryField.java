package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  * PedigreeEntryField class.
  *
  * This class presents buttons which allow a user to select or create the sire
  * or dam for the animal's family panel.
  */
public class PedigreeEntryField extends JPanel
{
    //********************************************************************
    // PUBLIC INTERFACE
    //********************************************************************   
    /**
     * PedigreeEntryField constructor
     *
     * @param child The child whose characteristics are being edited.
     * @param gender The gender of the pedigree for which this panel represents.
     * @param currentValue The label showing the current value of the pedigree entry.
     * @param editorPanel The editor showing the child.
     */
    public PedigreeEntryField(CamelidAnimal child, int gender, JLabel currentValue, CamelidAnimalEditor editorPanel)
    {
        // The panel layout is the current-value label, then the select button, then the new
        // button, then a white filler that takes the remaining width.
        super(new RanchManagerGridBagLayout());
        setOpaque(true);
        setBackground(Color.white);

        // Clone the child.
        m_child = (CamelidAnimal)child.cloneEntity();
        
        // Remember the gender.
        m_gender = gender;
        
        // Remember the editor panel.
        m_editorPanel = editorPanel;

        // Add the current pedigree value to the panel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;        
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        add(currentValue, gc);

        // Add selection button to the panel.  This allows the user to choose
        // an existing animal with which to set as the sire or dam.
        gc.gridx++;
        add(new RolloverToolBarButton(new SelectAction()), gc);
        
        // Add an action allowing the user to create a new sire or dam and automatically assign it.
        gc.gridx++;
        add(new RolloverToolBarButton(new NewAction()), gc); 
        
        // fill out the rest of the panel with a white filler panel.
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        JPanel filler = new JPanel();
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler, gc);
    }


    //********************************************************************
    // SELECT ACTION SUBCLASS
    //******************************************************************** 
    /**
    * This action allows the user to select an existing animal and assign it to
    * pedigree for which this entry field is for.
    */
    public class SelectAction extends AbstractAction
    {
        /**
        * SelectAction constructor
        */
        public SelectAction()
        {
            // The button shows only an icon; its text is empty and the tooltip carries the
            // description.
            super("", UIConstants.loadImage("I_SELECT"));
            
            // Set the selection tooltip.
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
        }


        /**
        * Present the animal selection dialog.
        *
        * @param event The action event being processed.
        */
        public void actionPerformed(ActionEvent event)
        {
            // setIgnoreSetEntity(true) stops the editor from replacing its entity while the
            // pedigree is changed. Both the catch block and the end of the method set it back to
            // false.
            try
            {
                // Ignore entity set calls while model editing takes place.
                m_editorPanel.setIgnoreSetEntity(true);
                
                // Create and display the dialog.
                AnimalSelectDialog dialog = new AnimalSelectDialog(m_child, m_gender);
                
                // If the dialog was not canceled.
                if (!dialog.isCancelled())
                {
                    // Set a new busy cursor.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // Save the selected animal as the Sire/Dam of the animal
                    // for which this panel is the pedigree.
                    CamelidAnimal animal = dialog.getAnimal();
                    
                    // A null animal from the dialog means the user picked Unknown. The pedigree
                    // slot for this field's gender is then set to "-1", the same "no entry" ID
                    // used for owners.
                    if(animal != null)
                    {
                        // With a chosen animal, the animal's own gender decides whether it becomes
                        // the sire (0) or the dam, not the gender of this field.
                        if(animal.getGender() == 0)
                            m_child.setSire(animal.getUniqueId());
                        else
                            m_child.setDam(animal.getUniqueId());
                    }
                    else
                    {
                        // Otherwise, the user has selected Unknown.
                        if(m_gender == 0)
                            m_child.setSire("-1");
                        else
                            m_child.setDam("-1");
                    }
                
                    // Update the UI.
                    m_editorPanel.updatePedigree(m_child);
                                       
                    // Notify listeners of the category change.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
                    
                    // Reset the default cursor.
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable exc)
            {
                // Resume entity set calls.
                m_editorPanel.setIgnoreSetEntity(false);
                
                // Reset the UI state.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                
                // Display an error message to the user.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            } 
            
            // Resume entity set calls.
            m_editorPanel.setIgnoreSetEntity(false);           
        }
    }


    //********************************************************************
    // NEW ACTION SUBCLASS
    //********************************************************************
    /**
    * This action allows the user to directly enter a new animal and assign it to
    * pedigree for which this entry field is for.
    */
    public class NewAction extends AbstractAction
    {
        /**
         * NewAction constructor
         */        
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
        
            // Set the creation tooltip.
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
        }
        
        
        /**
        * Present the animal direct entry dialog.
        *
        * @param event The action event being processed.
        */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Ignore entity set calls while model editing takes place.
                m_editorPanel.setIgnoreSetEntity(true);
                
                // Create and display the dialog.
                AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(m_child, m_gender, m_child.getBreed().getDisplayName());
                
                // If the dialog was not canceled.
                if (!dialog.isCancelled())
                {
                    // Set a new busy cursor.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    
                    // Get the entered animal and add it to the datastore.
                    CamelidAnimal animal = dialog.getAnimal();
                    // The new animal gets the category's next sequence number as its ID before it
                    // is added, so the sire or dam reference below points to a stored entity.
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getNextSequenceNumber();
                    animal.setUniqueId(uniqueId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addEntity(animal);
                    
                    // Now set the newly created animal as this child's sire or dam.
                    if(animal.getGender() == 0)
                        m_child.setSire(animal.getUniqueId());
                    else
                        m_child.setDam(animal.getUniqueId());

                    // Update the UI.
                    m_editorPanel.updatePedigree(m_child);
                    
                    // Notify listeners of the category change.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
                    
                    // Reset the default cursor.
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable exc)
            {
                // Resume entity set calls.
                m_editorPanel.setIgnoreSetEntity(false);
                
                // Reset the UI state.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                
                // Display an error message to the user.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); 
            }

            // Resume entity set calls.
            m_editorPanel.setIgnoreSetEntity(false);
        }
    }


    //********************************************************************
    // INSTANCE VARIABLES SECTION
    //******************************************************************** 
    protected CamelidAnimal m_child          = null;
    /**
     * The gender defaults to 1, the dam side, but the constructor always overwrites it.
     */
    protected int m_gender                   = 1;
    protected CamelidAnimalEditor m_editorPanel = null;
}
