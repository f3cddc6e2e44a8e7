/*
 * Main page of the canine animal editor. It lays out identification, owner, characteristics,
 * description and image panels in a grid inside a scroll pane that scrolls only vertically.
 * setEntity passes the animal to every sub-panel, and saveEntity lets the identification panel
 * veto the save before the other panels write. For a new animal (unique id "-1") the owner comes
 * from the owner panel and stays editable. The page listens to the owner and characteristics
 * panels: an owner change decides whether the characteristics panel may manage status, and either
 * change stops the automatic reset on layout.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.canine.event.PurebredListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CanineAnimalEditorMainPage extends JPanel implements EditorChangeListener, FocusResetable {

	public CanineAnimalEditorMainPage(CanineAnimalEditor parent) {
		super();
		setLayout(new RanchManagerGridBagLayout());

		JPanel mainPanel = new JPanel(new RanchManagerGridBagLayout());
		m_identificationPanel = new IdentificationPanel();
		m_characteristicsPanel = new CharacteristicsPanel(parent);
		// The characteristics panel takes the identification panel's preferred width and keeps its
		// own preferred height.
		m_characteristicsPanel.setPreferredSize(new Dimension(m_identificationPanel.getPreferredSize().width, m_characteristicsPanel.getPreferredSize().height));
		m_ownerPanel = new OwnerPanel(m_characteristicsPanel);
		
		// The description panel is sized from the characteristics panel's preferred size, so it
		// must be built after the width change above.
		m_descriptionPanel = new DescriptionPanel(m_characteristicsPanel.getPreferredSize());
		m_imagePanel = new ImagePanel();
		
		// The identification panel also receives owner changes.
		m_ownerPanel.addEditorChangeListener(m_identificationPanel);

		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridheight = 1;
		// Focus moves from identification to owner to characteristics to description, following
		// the chained setNextFocusableComponent calls.
		m_identificationPanel.setNextFocusableComponent(m_ownerPanel);
		mainPanel.add(m_identificationPanel, gc);

		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridheight = 1;
		gc.weighty = 0.;
		gc.weightx = 0.8;
		gc.fill = GridBagConstraints.BOTH;
		mainPanel.add(m_ownerPanel, gc);
		m_ownerPanel.setNextFocusableComponent(m_characteristicsPanel);
		m_ownerPanel.addEditorChangeListener(this);

		// The characteristics panel spans rows 0 and 1 in column 1, next to both the
		// identification and the owner panels.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridheight = 2;
		gc.weighty = 0.;
		gc.weightx = 1.;
		gc.fill = GridBagConstraints.BOTH;
		mainPanel.add(m_characteristicsPanel, gc);
		m_characteristicsPanel.setNextFocusableComponent(m_descriptionPanel);
		m_characteristicsPanel.addEditorChangeListener(this);
		
		// Row 2 holds the description in column 0 and the image in column 1. Each has weighty .2,
		// so they share any extra height.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = .2;
		gc.weightx = 0.8;
		mainPanel.add(m_descriptionPanel, gc);

		gc.gridx = 1;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = .2;
		gc.weightx = 1.;
		mainPanel.add(m_imagePanel, gc);

		m_identificationPanel.reset();

		// A fixed preferred height (540 on Windows, 750 elsewhere) lets the scroll pane show its
		// vertical bar when the view is shorter than that.
		if (RanchManagerApplication.isWindows())
			mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 540));
		else
			mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 750));
		
		JScrollPane sc = new JScrollPane(mainPanel);
		sc.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);		
		gc = new GridBagConstraints();
		gc.weightx = 1.;
		gc.weighty = 1.;
		gc.fill = GridBagConstraints.BOTH;
		add(sc, gc);
	}

	/**
	 * The sub-panels are cleaned first. Then the three listener links added in the constructor are
	 * removed, and finally the components.
	 */
	public void cleanUI() {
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
	public IdentificationPanel getIdentificationPanel(){
		return m_identificationPanel;
	}	
	
	public void updateAnimalModels(){
		m_characteristicsPanel.updateAnimalModels();
	}
	
	/**
	 * While visible, each layout resets the identification panel as long as m_canReset is true.
	 * Once an owner or characteristics change sets it to false, later layouts no longer reset.
	 */
	public void doLayout() {
		super.doLayout();
		if (isVisible())
			if (m_canReset)
				reset();
			else
				m_canReset = false;
	}

	public void reset() {
		m_identificationPanel.reset();
	}
	public void updateOwnerModel(String ownerName){
		m_ownerPanel.updateOwnerModel(ownerName);
	}
	public void updateBreedModel(String breedName){
		m_characteristicsPanel.updateBreedModel(breedName);	
	}
	public void addPurebredListener(PurebredListener listener){
		if (m_characteristicsPanel != null)
			m_characteristicsPanel.addPurebredListener(listener);
	}
	public void removePurebredListener(PurebredListener listener){
		if (m_characteristicsPanel != null)
			m_characteristicsPanel.removePurebredListener(listener);
	}
	/**
	 * Only a saved animal gets its owner refreshed here. setEntity must have been called, since
	 * m_entity is read.
	 */
	public void updateOwner(){
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		if (!m_entity.getUniqueId().equals("-1"))
			m_ownerPanel.setOwner(m_entity.getOwnerForYear(currentYear));
	}

	public void updatePedigree(CanineAnimal entity){
		m_characteristicsPanel.updatePedigree(entity);
	}

	/**
	 * Every other method that reads m_entity depends on this call having been made first.
	 */
	public void setEntity(CanineAnimal entity) {
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		m_entity = entity;
		m_identificationPanel.setEntity(m_entity);
		m_characteristicsPanel.setEntity(m_entity);
		m_descriptionPanel.setEntity(m_entity);
		m_imagePanel.setEntity(m_entity);
		
		// a new animal ("-1") takes its temporary owner and may change it
		if (m_entity.getUniqueId().equals("-1")) {
			// A temporary owner of "-1" is replaced by owner id "0" before loading from
			// "OwnerCategory".
			String ownerId = entity.getTempOwner().equals("-1") ? "0": entity.getTempOwner();
			Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
			m_ownerPanel.setOwner(owner);
			m_ownerPanel.enableEdit();
		}
		else {
			// A saved animal shows its owner for the frame's current year, and the owner cannot be
			// edited.
			m_ownerPanel.disableEdit();
			m_ownerPanel.setOwner(m_entity.getOwnerForYear(currentYear));
		}
	}

	public boolean saveEntity() {
		
		// If the identification panel refuses the save, false is returned before any other panel
		// writes to the animal.
		if (!m_identificationPanel.saveEntity())
			return false;
		
		m_characteristicsPanel.saveEntity();
		m_descriptionPanel.saveEntity();
		m_imagePanel.saveEntity();
		
		// The owner is written only for a new animal. For a saved animal the owner is not changed
		// here.
		if (m_entity.getUniqueId().equals("-1"))
			m_entity.setOwner(m_ownerPanel.getOwner());
		return true;
	}

	/**
	 * The listener is added to all five sub-panels, so it hears changes from any of them.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_identificationPanel.addEditorChangeListener(listener);
		m_characteristicsPanel.addEditorChangeListener(listener);
		m_descriptionPanel.addEditorChangeListener(listener);
		m_imagePanel.addEditorChangeListener(listener);
		m_ownerPanel.addEditorChangeListener(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_identificationPanel.removeEditorChangeListener(listener);
		m_characteristicsPanel.removeEditorChangeListener(listener);
		m_descriptionPanel.removeEditorChangeListener(listener);
		m_imagePanel.removeEditorChangeListener(listener);
		m_ownerPanel.removeEditorChangeListener(listener);
	}

	/**
	 * The event source is compared by identity with the two panels this page registered on in the
	 * constructor.
	 */
	public void editorChanged(EditorChangeEvent event) {
		try {

			// on owner change -- disable re-layout panel
			if (event.getSource() == m_ownerPanel) {
				m_canReset = false;

				// For an owner id other than "-1", the owner is loaded and its managed flag
				// decides whether status is manageable. For "-1" it is not manageable. Any error
				// here is logged and shown.
				if (!m_ownerPanel.getOwner().equals("-1")) {
					Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerPanel.getOwner());
					m_characteristicsPanel.setStatusManagable(owner.isManaged());
				} else
					m_characteristicsPanel.setStatusManagable(false);
				
			}
			else if (event.getSource() == m_characteristicsPanel)
				m_canReset = false;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public String getBreedName(){
		return m_characteristicsPanel.getBreedName();
	}
	public String getOwnerName(){
		return m_ownerPanel.getOwnerName();
	}
	private IdentificationPanel m_identificationPanel = null;
	private OwnerPanel m_ownerPanel = null;
	private CharacteristicsPanel m_characteristicsPanel = null;
	private DescriptionPanel m_descriptionPanel = null;
	private ImagePanel m_imagePanel = null;
	private CanineAnimal m_entity = null;
	private boolean m_canReset = true;
}
