/*
 * Main page of the wildlife animal editor: it lays out the identification, owner, characteristics,
 * description and image panels in a grid inside a vertical-only scroll pane. A unique id of "-1"
 * marks a new animal. For a new animal the owner panel is editable, starts from the temporary
 * owner, and is written back on save. For an existing animal the owner panel is read-only and
 * shows the owner for the application's current year. The page listens to its own owner and
 * characteristics panels. An owner change sets whether the characteristics status is managable
 * from that owner's isManaged flag. Either kind of change stops doLayout from resetting the
 * identification panel again.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.event.PurebredListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WildlifeAnimalEditorMainPage extends JPanel implements EditorChangeListener, FocusResetable
{

	public WildlifeAnimalEditorMainPage(WildlifeAnimalEditor parent)
	{
		// split between left (identification, owner, description) and right (characteristics, image)
		setLayout(new RanchManagerGridBagLayout());

		JPanel mainPanel = new JPanel(new RanchManagerGridBagLayout());

		m_identificationPanel = new IdentificationPanel();
		// The characteristics panel's preferred width is then set to the identification panel's,
		// so both stack evenly in their columns.
		m_characteristicsPanel = new CharacteristicsPanel(parent);
		// give the characteristics panel the preferred width of the identification panel
		m_characteristicsPanel.setPreferredSize(new Dimension(m_identificationPanel.getPreferredSize().width,
			m_characteristicsPanel.getPreferredSize().height));
			
		m_ownerPanel = new OwnerPanel(m_characteristicsPanel);
		// Must come after that width adjustment, because the description panel is sized from the
		// characteristics panel's preferred size.
		m_descriptionPanel = new DescriptionPanel(m_characteristicsPanel.getPreferredSize());
		m_imagePanel = new ImagePanel();

		// The identification panel reacts to owner changes directly, apart from this page's own
		// listener.
		m_ownerPanel.addEditorChangeListener(m_identificationPanel);

		GridBagConstraints gc;

		gc = new GridBagConstraints();
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2,2,2,2);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridheight = 1;
		// Keyboard focus runs identification, then owner, then characteristics, then description.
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
		// The characteristics panel spans rows 0 and 1 in column 1, alongside identification and
		// owner.
		gc.gridheight = 2;
		gc.weighty = 0.0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		mainPanel.add(m_characteristicsPanel, gc);
		m_characteristicsPanel.setNextFocusableComponent(m_descriptionPanel);
		m_characteristicsPanel.addEditorChangeListener(this);
		
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		// Description and image share row 2, and only they carry vertical weight (0.2 each), so
		// they absorb any extra height.
		gc.weighty = 0.2;
		gc.weightx = 0.8;
		mainPanel.add(m_descriptionPanel, gc);

		gc.gridx = 1;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 0.2;
		gc.weightx = 1.0;
		mainPanel.add(m_imagePanel, gc);

		m_identificationPanel.reset();
		
		// The fixed preferred height (750 off Windows, 540 on Windows) decides when the scroll
		// pane shows its vertical bar. Horizontal scrolling is never offered.
		if (!RanchManagerApplication.isWindows())
			mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 750));
		else
			mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 540));

        JScrollPane sc = new JScrollPane(mainPanel);
        sc.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(sc,gc);
	} // ctor

    /**
     * Sub-panels are cleaned first, then the listener links made in the constructor are removed,
     * and only then are the children removed.
     */
    public void cleanUI()
    {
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

	public CharacteristicsPanel getCharacteristicsPanel()
	{
		return m_characteristicsPanel;
	}
	
	public IdentificationPanel getIdentificationPanel()
	{
		return m_identificationPanel;
	}


	 public void updateAnimalModels()
	  {
	    m_characteristicsPanel.updateAnimalModels();
	  }


	/**
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// While visible, every layout pass resets the identification panel until editorChanged
		// clears m_canReset after the first owner or characteristics edit.
		if (isVisible())
		{
			if (m_canReset)
				reset();
			else
				m_canReset = false;
		}
	}

	public void reset()
	{
		m_identificationPanel.reset();
	}

	public void updateOwnerModel(String ownerName)
	{
		m_ownerPanel.updateOwnerModel(ownerName);
	}

	public void updateBreedModel(String breedName)
	{
		m_characteristicsPanel.updateBreedModel(breedName);
	}

	public void addPurebredListener(PurebredListener listener)
	{
		if (m_characteristicsPanel != null)
		{
			m_characteristicsPanel.addPurebredListener(listener);
		}
	}

	public void removePurebredListener(PurebredListener listener)
	{
		if (m_characteristicsPanel != null)
		{
			m_characteristicsPanel.removePurebredListener(listener);
		}
	}

	/**
	 * Requires setEntity to have run first. A new animal ("-1") keeps the owner picked in the
	 * panel.
	 */
	public void updateOwner()
	{
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		if (!m_entity.getUniqueId().equals("-1"))
			m_ownerPanel.setOwner(m_entity.getOwnerForYear(currentYear));
	}

	public void updatePedigree(WildlifeAnimal entity)
	{
		m_characteristicsPanel.updatePedigree(entity);
	}

	public void setEntity(WildlifeAnimal entity)
	{
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		m_entity = entity;

		m_identificationPanel.setEntity(m_entity);
		m_characteristicsPanel.setEntity(m_entity);
		m_descriptionPanel.setEntity(m_entity);
		m_imagePanel.setEntity(m_entity);
		if (m_entity.getUniqueId().equals("-1"))
		{
			Owner owner;
			String ownerId;

			// A temporary owner of "-1" falls back to owner id "0"; any other temporary owner id
			// is loaded as is.
			ownerId = entity.getTempOwner().equals("-1") ? "0" : entity.getTempOwner();
			owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
				.loadEntity(ownerId);

			m_ownerPanel.setOwner(owner);
			m_ownerPanel.enableEdit();
		}
		else
		{
			m_ownerPanel.disableEdit();
			m_ownerPanel.setOwner(m_entity.getOwnerForYear(currentYear));
		}
	}

	public boolean saveEntity()
	{
		// If identification fails, nothing at all is saved and false is returned.
		if (!m_identificationPanel.saveEntity())
		{
			return false;
		}

		m_characteristicsPanel.saveEntity();
		m_descriptionPanel.saveEntity();
		m_imagePanel.saveEntity();
		// The owner is copied back only for new animals, since the owner panel is read-only for
		// existing ones.
		if (m_entity.getUniqueId().equals("-1"))
			m_entity.setOwner(m_ownerPanel.getOwner());

		return true;
	}

	
	/**
	 * Outside listeners are attached to all five sub-panels, so an edit anywhere on the page
	 * reaches them.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
			m_identificationPanel.addEditorChangeListener(listener);
			m_characteristicsPanel.addEditorChangeListener(listener);
			m_descriptionPanel.addEditorChangeListener(listener);
            m_imagePanel.addEditorChangeListener(listener);

            m_ownerPanel.addEditorChangeListener(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener)
	{
			m_identificationPanel.removeEditorChangeListener(listener);
			m_characteristicsPanel.removeEditorChangeListener(listener);
			m_descriptionPanel.removeEditorChangeListener(listener);
            m_imagePanel.removeEditorChangeListener(listener);

            m_ownerPanel.removeEditorChangeListener(listener);
	}

	public void editorChanged(EditorChangeEvent event)
	{
		try
		{
			if (event.getSource() == m_ownerPanel)
			{
				Owner owner;

				m_canReset = false;
				// With no owner ("-1"), the status cannot be managed. Otherwise the chosen owner
				// is loaded and its isManaged flag decides.
				if (!m_ownerPanel.getOwner().equals("-1"))
				{
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
						.loadEntity(m_ownerPanel.getOwner());
					m_characteristicsPanel.setStatusManagable(owner.isManaged());
				}
				else
					m_characteristicsPanel.setStatusManagable(false);

			}  // owner panel
			else if (event.getSource() == m_characteristicsPanel)
			{
				// A characteristics edit only stops the automatic identification reset.
				m_canReset = false;
			} // characteristics panel
		} // try
		catch (Throwable exc)
		{
			// Any failure is logged and shown in an error dialog instead of propagating to the
			// panel that fired the event.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public String getBreedName()
	{
		return m_characteristicsPanel.getBreedName();
	}

	public String getOwnerName()
	{
		return m_ownerPanel.getOwnerName();
	}

   private IdentificationPanel m_identificationPanel = null;
   private OwnerPanel m_ownerPanel = null;
   private CharacteristicsPanel	m_characteristicsPanel = null;
   private DescriptionPanel	m_descriptionPanel = null;
   private ImagePanel m_imagePanel = null;

   private WildlifeAnimal m_entity = null;

   /**
    * Starts true so layout passes can reset identification. It stays false once the user edits the
    * owner or characteristics.
    */
   private boolean m_canReset = true;

} // class WildlifeAnimalEditorMainPage
