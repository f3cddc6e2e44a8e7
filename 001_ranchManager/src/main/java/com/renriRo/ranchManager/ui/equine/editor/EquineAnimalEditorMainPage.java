package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.event.PurebredListener;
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

/**
 * Wrapper panel for the equine editor pages.
 */

public class EquineAnimalEditorMainPage extends JPanel implements EditorChangeListener, FocusResetable {
    /**
     * Constructor
     */
    public EquineAnimalEditorMainPage(EquineAnimalEditor parent) {
        super();

        setLayout (new RanchManagerGridBagLayout());
        JPanel mainPanel = new JPanel (new RanchManagerGridBagLayout());
        m_identificationPanel = new IdentificationPanel();
        m_characteristicsPanel = new CharacteristicsPanel(parent);
        // The characteristics panel takes the identification panel's preferred width so the two
        // grid columns line up; the description panel is then sized from this adjusted size, so
        // this must run before line 40.
        m_characteristicsPanel.setPreferredSize (new Dimension (m_identificationPanel.getPreferredSize().width, m_characteristicsPanel.getPreferredSize().height));
        m_ownerPanel = new OwnerPanel (m_characteristicsPanel);
        m_descriptionPanel = new DescriptionPanel(m_characteristicsPanel.getPreferredSize());
        m_imagePanel = new ImagePanel();

        // The identification panel hears owner changes directly; cleanUI also removes it from the
        // characteristics panel, where it is never added here.
        m_ownerPanel.addEditorChangeListener (m_identificationPanel);

        // layout panel
        GridBagConstraints gc = new GridBagConstraints();

        // identification panel
        gc.weightx = 0.0;
        gc.insets = new RMInsets (2, 2, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;        
        gc.gridy = 0;        
        gc.gridheight = 1;

        // setNextFocusableComponent chains tab order: identification, owner, characteristics,
        // description.
        m_identificationPanel.setNextFocusableComponent (m_ownerPanel);
        mainPanel.add (m_identificationPanel, gc);                

        // owner panel
        gc.gridy = 1;
        // The owner panel sits under the identification panel in column 0, while the
        // characteristics panel spans rows 0 and 1 in column 1.
        gc.gridx = 0;
        gc.gridheight = 1;
        gc.weighty = 0.0;
        gc.weightx = .8;
        gc.fill = GridBagConstraints.BOTH;
        mainPanel.add (m_ownerPanel, gc);

        m_ownerPanel.setNextFocusableComponent (m_characteristicsPanel);
        m_ownerPanel.addEditorChangeListener (this);

        // Animal characteristics panel
        gc.gridx = 1;        
        gc.gridy = 0;         
        // gridheight 2 lets this panel span the identification and owner rows; later constraints
        // reset it only implicitly, so description and image still inherit gridheight 2.
        gc.gridheight = 2;
        gc.weighty = 0.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;

        mainPanel.add (m_characteristicsPanel, gc);    
        m_characteristicsPanel.setNextFocusableComponent (m_descriptionPanel);
        m_characteristicsPanel.addEditorChangeListener (this);

        // now place the description panel below the owner panel
        gc.gridy = 2;
        // gridwidth is set here because gc was reused; the description and image panels share row
        // 2 with weighty .2, so only they take extra height.
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = .2;
        gc.weightx = .8;
        mainPanel.add (m_descriptionPanel, gc);
        
        // place the image panel
        gc.gridx = 1;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = .2;
        gc.weightx = 1.0;
        mainPanel.add (m_imagePanel, gc);

        // last activity on these elements to be sure that they are still
        // set up property
        m_identificationPanel.reset();

        // put the main panel in a scroll panel so that if it is larger than
        // the window, it can scroll
        if (RanchManagerApplication.isWindows() == false)
            mainPanel.setPreferredSize (new Dimension (mainPanel.getPreferredSize().width, 750));
        else
            mainPanel.setPreferredSize (new Dimension (mainPanel.getPreferredSize().width, 540));

        JScrollPane sc = new JScrollPane (mainPanel);
                                
        // Horizontal scrolling is never offered, so the panel width must fit the window.
        sc.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add (sc, gc);
    }

    /**
     * Cleans up the user interface prior to finalize being called.
     */
    public void cleanUI() {
        // Each child panel is cleaned first, then the listener links made in the constructor are
        // removed so the panels stop holding references to each other.
        m_characteristicsPanel.cleanUI();
        m_descriptionPanel.cleanUI();
        m_imagePanel.cleanUI();
        m_identificationPanel.cleanUI();
        m_ownerPanel.cleanUI();

        m_ownerPanel.removeEditorChangeListener (m_identificationPanel);
        m_characteristicsPanel.removeEditorChangeListener (m_identificationPanel);
        m_ownerPanel.removeEditorChangeListener (this);
        m_characteristicsPanel.removeEditorChangeListener (this);
        removeAll();
    }

    /**
     * Returns the characteristics panel.
     *
     * @return the characteristics panel
     */
    public CharacteristicsPanel getCharacteristicsPanel() {
        return m_characteristicsPanel;
    }

    /**
     * Returns the identification panel
     * @return identification panel
     */
    public IdentificationPanel getIdentificationPanel() {
        return m_identificationPanel;
    }

    /**
     * Updates the animal models in the characteristics panel.
     */
    public void updateAnimalModels() {
        m_characteristicsPanel.updateAnimalModels();
    }

    /**
     * @see java.awt.Container#doLayout
     */
    public void doLayout() {
        // After layout, while visible, focus is reset until an owner or characteristics edit
        // clears m_canReset; once cleared it is never set true again here.
        super.doLayout();
        if (isVisible()) {
            if (m_canReset) {
                reset();
            } else
                m_canReset = false;
        }
    }

    /**
     * @see FocusResetable#reset
     */
    public void reset() {
        m_identificationPanel.reset();
    }

    /**
     * Updates the owner model within the owner panel
     *
     * @param ownerName the name of the owner
     */
    public void updateOwnerModel (String ownerName) {
        m_ownerPanel.updateOwnerModel (ownerName);
    }
    
    /**
     * Updates the breed model within the characteristics panel
     *
     * @param breedName the name of the breed
     */
    public void updateBreedModel (String breedName) {
        m_characteristicsPanel.updateBreedModel (breedName);
    }
    
    /**
     * Adds the given <CODE>PurebredListener</CODE> to this object.
     *
     * @param listener the <CODE>PurebredListener</CODE> to add
     */
    public void addPurebredListener (PurebredListener listener) {
        if (m_characteristicsPanel != null)
            m_characteristicsPanel.addPurebredListener (listener);
    }

    /**
     * Removes the given <CODE>PurebredListener</CODE> from this object.
     *
     * @param listener the <CODE>PurebredListener</CODE> to remove
     */
    public void removePurebredListener (PurebredListener listener) {
        if (m_characteristicsPanel != null)
            m_characteristicsPanel.removePurebredListener (listener);
    }

    /**
     * Updates the owner shown for the current year, if the animal
     * has already been saved.
     */
    public void updateOwner() {
        // A uniqueId of "-1" marks an animal not yet saved; such an animal keeps the owner chosen
        // in the panel.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        if (m_entity.getUniqueId().equals ("-1") == false)
            m_ownerPanel.setOwner (m_entity.getOwnerForYear (currentYear));
    }

    /**
     * Updates the pedigree information.
     */
    public void updatePedigree (EquineAnimal animal) {
        m_characteristicsPanel.updatePedigree (animal);
    }
    
    /**
     * Sets the animal.
     *
     * @param entity the animal
     */
    public void setEntity(EquineAnimal entity) {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        m_entity = entity;
        m_identificationPanel.setEntity (m_entity);
        m_characteristicsPanel.setEntity (m_entity);
        m_descriptionPanel.setEntity (m_entity);
        m_imagePanel.setEntity (m_entity);

        // the owner panel needs to be told the owner of this animal so it
        // may be displayed; only a new animal may have its owner edited
        if (m_entity.getUniqueId().equals("-1")) {
	    // A temporary owner of "-1" means none was chosen, so owner id "0" is loaded instead.
	    String ownerId = entity.getTempOwner().equals ("-1") ? "0" : entity.getTempOwner();
            Owner owner = (Owner)RanchManagerDataModel.getInstance().
                retrieveDataCategory ("OwnerCategory").loadEntity(ownerId);

            m_ownerPanel.setOwner (owner);
            // Only a new animal may have its owner edited; a saved animal shows its owner for the
            // application's current year, read-only.
            m_ownerPanel.enableEdit();
        } else {
            m_ownerPanel.disableEdit();
            m_ownerPanel.setOwner (m_entity.getOwnerForYear (currentYear));
        }    
    }

    /**
     * Saves the entity
     */
    public boolean saveEntity() {
         // If identification fails to save, nothing else is saved and false is returned, so the
         // other panels keep their edits.
         if (m_identificationPanel.saveEntity() == false)
            return false;

        m_characteristicsPanel.saveEntity();
        m_descriptionPanel.saveEntity();
        m_imagePanel.saveEntity();

        // a new horse gets the owner chosen in the owner panel
        if (m_entity.getUniqueId().equals ("-1"))
            m_entity.setOwner (m_ownerPanel.getOwner());

        return true;
    }

    /**
     * Registers the <code>EditorChangeListener</code>.
     *
     * @param listener the <code>EditorChangeListener</code> to register
     */
    public void addEditorChangeListener (EditorChangeListener listener) {
        // Registering on every child panel means one listener hears a change made on any page
        // section.
        m_identificationPanel.addEditorChangeListener (listener);
        m_characteristicsPanel.addEditorChangeListener (listener);
        m_descriptionPanel.addEditorChangeListener (listener);
        m_imagePanel.addEditorChangeListener (listener);
        m_ownerPanel.addEditorChangeListener (listener);
    }

    /**
     * Unregisters the <code>EditorChangeListener</code>.
     *
     * @param listener the <code>EditorChangeListener</code> to unregister
     */
    public void removeEditorChangeListener (EditorChangeListener listener) {
        m_identificationPanel.removeEditorChangeListener (listener);
        m_characteristicsPanel.removeEditorChangeListener (listener);
        m_descriptionPanel.removeEditorChangeListener (listener);
        m_imagePanel.removeEditorChangeListener (listener);
        m_ownerPanel.removeEditorChangeListener (listener);
    }

    /**
     * @see EditorChangeListener#editorChanged
     */
    public void editorChanged (EditorChangeEvent event) {
        try {
            // Only owner and characteristics edits stop the automatic focus reset in doLayout.
            if (event.getSource() == m_ownerPanel) {
                m_canReset = false;
                // load the owner to find out whether its status is managed
                if (m_ownerPanel.getOwner().equals ("-1") == false) {
                    Owner owner = (Owner)RanchManagerDataModel.getInstance().
                             retrieveDataCategory ("OwnerCategory").
                             loadEntity (m_ownerPanel.getOwner());
                    m_characteristicsPanel.setStatusManagable (owner.isManaged());
                } else {
                    m_characteristicsPanel.setStatusManagable (false);
                }
            } else if (event.getSource() == m_characteristicsPanel) {
                m_canReset = false;
            }
        } catch (Throwable exc) {
            // Any failure while loading the owner is logged and shown in a dialog rather than
            // propagated to the event source.
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
        }
    }

    /**
     * Returns the animal's breed name
     *
     * @return the breed name
     */
    public String getBreedName() {
        return m_characteristicsPanel.getBreedName();
    }

    /**
     * Returns the name of the owner
     *
     * @return the name of the owner
     */
    public String getOwnerName() {
        return m_ownerPanel.getOwnerName();
    }
   
    // the identification panel.
    private IdentificationPanel m_identificationPanel = null;
    // the owner panel
    private OwnerPanel m_ownerPanel = null;
    // the characteristics panel
    private CharacteristicsPanel m_characteristicsPanel = null;
    // the description panel
    private DescriptionPanel m_descriptionPanel = null;
    // the image panel
    private ImagePanel m_imagePanel = null;
    // the animal being edited
    private EquineAnimal m_entity = null;
    // flag to determine if the main page can reset itself
    private boolean m_canReset = true;

}
