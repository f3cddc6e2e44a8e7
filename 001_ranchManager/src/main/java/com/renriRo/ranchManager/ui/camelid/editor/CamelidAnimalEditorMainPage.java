package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.event.PurebredListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * This class defines the main page for the editing of an Animal object.
 */
public class CamelidAnimalEditorMainPage extends JPanel implements EditorChangeListener, FocusResetable
{
    /**
     * Creates the main editor page.
     * @param parent com.renriRo.ranchManager.ui.camelid.editor.CamelidAnimalEditor
     */
    public CamelidAnimalEditorMainPage(CamelidAnimalEditor parent)
    {
        super();
        
        setLayout(new RanchManagerGridBagLayout());
        
        JPanel mainPanel = new JPanel(new RanchManagerGridBagLayout());
        
        m_identificationPanel = new IdentificationPanel();
        m_characteristicsPanel = new CharacteristicsPanel(parent);
        // Gives the characteristics panel the identification panel's width, so the two left-column
        // panels line up and the description panel below can copy this size.
        m_characteristicsPanel.setPreferredSize(new Dimension(m_identificationPanel.getPreferredSize().width, m_characteristicsPanel.getPreferredSize().height));
        // The owner panel gets the characteristics panel, so it must be built after that panel
        // exists.
        m_ownerPanel = new OwnerPanel(m_characteristicsPanel);
        // Passes the size the characteristics panel has after its width was changed above, so this
        // call must stay after that change.
        m_descriptionPanel = new DescriptionPanel(m_characteristicsPanel.getPreferredSize());
        m_imagePanel = new ImagePanel();  
        // The identification panel listens to the owner panel so it sees owner changes; cleanUI
        // removes this listener again.
        m_ownerPanel.addEditorChangeListener(m_identificationPanel);
        
        GridBagConstraints gc = new GridBagConstraints();   
        gc.weightx = 0.0; 
        
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 1;
        // Focus order is identification, owner, characteristics, then description, following the
        // order of the grid.
        m_identificationPanel.setNextFocusableComponent(m_ownerPanel);
        mainPanel.add(m_identificationPanel, gc);  
        
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridheight = 1;
        gc.weighty = 0.0;
        gc.weightx = 0.8;
        gc.fill = GridBagConstraints.BOTH;
        mainPanel.add(m_ownerPanel, gc);    
        m_ownerPanel.setNextFocusableComponent(m_characteristicsPanel);
        m_ownerPanel.addEditorChangeListener(this);
        
        gc.gridx = 1;
        gc.gridy = 0;
        // The characteristics panel spans rows 0 and 1 in column 1, beside both the identification
        // panel and the owner panel.
        gc.gridheight = 2;
        gc.weighty = 0.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        mainPanel.add(m_characteristicsPanel, gc);  
        m_characteristicsPanel.setNextFocusableComponent(m_descriptionPanel);
        m_characteristicsPanel.addEditorChangeListener(this);
        
        // This row reuses the constraints from the cells above; gridheight is still 2 and the
        // insets are still set, so the description and image panels also span two rows.
        gc.gridy = 2;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 0.2;
        gc.weightx = 0.8;
        mainPanel.add(m_descriptionPanel, gc);      
        
        gc.gridx = 1;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 0.2;
        gc.weightx = 1.0;
        mainPanel.add(m_imagePanel,gc);

        // Sets the starting focus once the child panels are built and added.
        m_identificationPanel.reset();
        // The page height is fixed per platform so the scroll pane can show a vertical scroll bar
        // when the window is smaller: 750 on other systems and 540 on Windows.
        if (!RanchManagerApplication.isWindows())
        {
            mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 750));
        }
        else
        {
            mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 540));
        }        
        JScrollPane sc = new JScrollPane(mainPanel);
        // Scrolling is vertical only; the fixed height set above is what can overflow.
        sc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;        
        add(sc, gc);
    }

    /**
     * Clean up UI.
     */
    public void cleanUI()
    {
        // Each child panel cleans up first. Then the listeners added in the constructor are
        // removed, one for each add, so this page and the identification panel no longer get owner
        // or characteristics changes.
        m_characteristicsPanel.cleanUI();
        m_descriptionPanel.cleanUI();
        m_imagePanel.cleanUI();
        m_identificationPanel.cleanUI();
        m_ownerPanel.cleanUI();
        m_ownerPanel.removeEditorChangeListener(m_identificationPanel);
        m_ownerPanel.removeEditorChangeListener(this);
        m_characteristicsPanel.removeEditorChangeListener(this);
        
        removeAll();
    }

    /**
     * Get the value of characteristicsPanel
     * @return CharacteristicsPanel
     */
    public CharacteristicsPanel getCharacteristicsPanel()
    { 
        return m_characteristicsPanel;
    }

    /**
     * Get the value of identificationPanel
     * @return IdentificationPanel
     */
    public IdentificationPanel getIdentificationPanel()
    { 
        return m_identificationPanel;
    }

    /**
     * Update animal models.
     */
    public void updateAnimalModels()
    {
        m_characteristicsPanel.updateAnimalModels();
    }

    /**
     * This method is used to recompute the layout of the page.
     */
    public void doLayout()
    {
        super.doLayout();
        // Moves focus back to the identification panel on every layout while the page is visible.
        // This stops after the first owner or characteristics edit, since editorChanged clears
        // m_canReset and nothing here sets it to true again. The else branch leaves the flag at
        // false.
        if (isVisible() == true)
        {
            if (m_canReset == true)
            {
                reset();
            }
            else
            {
                m_canReset = false;
            }
        }
    }

    /**
     * This method is used to reset the focus within this component.
     */
    public void reset()
    {
        m_identificationPanel.reset();
    }

    /**
     * This method is used to update an owner model.
     * @param ownerName String
     */
    public void updateOwnerModel(String ownerName)
    {
        m_ownerPanel.updateOwnerModel(ownerName);
        // The owner panel model is updated first, so the identification panel's update can use the
        // new owner.
        m_identificationPanel.updateOwnerModel();
    }

    /**
     * This method is used to update the breed model.
     * @param breedName String
     */
    public void updateBreedModel(String breedName)
    {
        m_characteristicsPanel.updateBreedModel(breedName);
    }

    /**
     * This method is used to add a PurebredListener.
     * @param listener PurebredListener
     */
    public void addPurebredListener(PurebredListener listener)
    {
        if (m_characteristicsPanel != null)
        {
            m_characteristicsPanel.addPurebredListener(listener);
        }
    }

    /**
     * This method is used to remove a PurebredListener.
     * @param listener PurebredListener
     */
    public void removePurebredListener(PurebredListener listener)
    {
        if (m_characteristicsPanel != null)
        {
            m_characteristicsPanel.removePurebredListener(listener);
        }
    }

    /**
     * This method is used to update the panel with Owner information.
     */
    public void updateOwner()
    {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // An id of "-1" marks an animal that has not been saved. It has no owner history for a
        // year, so its owner is left as set by setEntity.
        if (!m_entity.getUniqueId().equals("-1"))
        {
            m_ownerPanel.setOwner(m_entity.getOwnerForYear(currentYear));
        }
    }
    
    /**
     * This method is used to update the panel with the Pedigree information.
     * @param entity CamelidAnimal
     */
    public void updatePedigree(CamelidAnimal  entity)
    {
        m_characteristicsPanel.updatePedigree(entity);
    }
    /**
     * This method is used to set the entity to display.
     * @param entity CamelidAnimal 
     */
    public void setEntity(CamelidAnimal entity)
    {
        // The owner shown for a saved animal is its owner in the year the application frame is
        // currently set to.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        m_entity = entity;
        m_identificationPanel.setEntity(entity);
        m_characteristicsPanel.setEntity(entity);
        m_descriptionPanel.setEntity(entity);
        m_imagePanel.setEntity(entity);
        // For a new animal ("-1"), the owner comes from its temporary owner. A temporary owner of
        // "-1" is mapped to id "0" before loading. The owner can be edited only while the animal
        // is unsaved.
        if (m_entity.getUniqueId().equals("-1"))
        {
            String ownerId = (entity.getTempOwner().equals("-1") ? "0" : entity.getTempOwner());
            Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory(
                "OwnerCategory").loadEntity(ownerId);
            m_ownerPanel.setOwner(owner);
            m_ownerPanel.enableEdit();
        }
        else
        {
            m_ownerPanel.disableEdit();
            m_ownerPanel.setOwner(m_entity.getOwnerForYear(currentYear));
        }
    }

    /**
     * This method is used to persist the Animal that's currently being edited.
     * @return boolean
     */
    public boolean saveEntity()
    {
        // If the identification panel fails to save, nothing is saved and the method returns
        // false. The other panels save only after it succeeds.
        if (m_identificationPanel.saveEntity() == false)
        {
            return false;
        }
        m_characteristicsPanel.saveEntity();
        m_descriptionPanel.saveEntity();
        m_imagePanel.saveEntity();
        
        // The owner is written back only for a new animal. A saved animal's owner field is
        // read-only here, because setEntity turned editing off.
        if (m_entity.getUniqueId().equals("-1"))
        {
            m_entity.setOwner(m_ownerPanel.getOwner());
        }
        
        return true;
    }

    /**
     * This method is used to add an EditorChangeListener.
     * @param editorChangeListener com.renriRo.ranchManager.ui.main.event.EditorChangeListener
     */
    public void addEditorChangeListener(EditorChangeListener editorChangeListener)
    {
        // The listener is registered with all five child panels, so it gets an event from any of
        // them.
        m_identificationPanel.addEditorChangeListener(editorChangeListener);
        m_characteristicsPanel.addEditorChangeListener(editorChangeListener);
        m_descriptionPanel.addEditorChangeListener(editorChangeListener);
        m_imagePanel.addEditorChangeListener(editorChangeListener);
        m_ownerPanel.addEditorChangeListener(editorChangeListener);
    }

    /**
     * This method is used to remove an EditorChangeListener.
     * @param editorChangeListener EditorChangeListener
     */
    public void removeEditorChangeListener(EditorChangeListener editorChangeListener)
    {
        m_identificationPanel.removeEditorChangeListener(editorChangeListener);
        m_characteristicsPanel.removeEditorChangeListener(editorChangeListener);
        m_descriptionPanel.removeEditorChangeListener(editorChangeListener);
        m_imagePanel.removeEditorChangeListener(editorChangeListener);
        m_ownerPanel.removeEditorChangeListener(editorChangeListener);
    }

    /**
     * This method is invoked by an event source to notify the listener
     * that its model has changed.
     * @param editorChangeEvent com.renriRo.ranchManager.ui.main.event.EditorChangeEvent
     */
    public void editorChanged(EditorChangeEvent editorChangeEvent) 
    {
        try
        {
            // Any edit to the owner or the characteristics stops doLayout from resetting focus
            // again, so the user's focus is kept.
            if (editorChangeEvent.getSource() == m_ownerPanel)
            {
                m_canReset = false;
                
                // getOwner returns an owner id. Whether the animal's status can be managed follows
                // the selected owner's managed flag. No owner ("-1") means it cannot.
                if (!m_ownerPanel.getOwner().equals("-1"))
                {
                    Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "OwnerCategory").loadEntity(m_ownerPanel.getOwner());
                    m_characteristicsPanel.setStatusManagable(owner.isManaged());
                }
                else
                {
                    m_characteristicsPanel.setStatusManagable(false);
                }
            }
            else if (editorChangeEvent.getSource() == m_characteristicsPanel)
            {
                m_canReset = false;
            }
        }
        // Keep any Throwable from propagating up the event hierarchy.
        catch (Throwable exc)
        {
            // Errors are shown in a dialog after logging, so they do not reach the event source
            // that fired the event.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }    
    /**
     * This method is used to return the text value of the breed name.
     * @return String
     */
    public String getBreedName()
    {
        return m_characteristicsPanel.getBreedName();
    }

    /**
     * This method is used to return the text value for the owner name.
     * @return String
     */
    public String getOwnerName()
    {
        return m_ownerPanel.getOwnerName();
    }

    // the identification panel
    private IdentificationPanel m_identificationPanel = null;

    // the owner id panel
    private OwnerPanel m_ownerPanel = null;

    // the characteristics panel
    private CharacteristicsPanel m_characteristicsPanel = null;

    // the description panel
    private DescriptionPanel m_descriptionPanel = null;

    // the image panel
    private ImagePanel m_imagePanel = null;

    // the model entity
    private CamelidAnimal m_entity = null;
        
    // the indicator that I can reset
    private boolean m_canReset = true;
}
