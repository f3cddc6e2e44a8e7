/*
 * Lets the user match owner names from imported animal records to owners in the data model, then
 * stores the whole imported pedigree. pageSelected reads the animal map held by the UBBGuideBook
 * and checks every stored owner against every animal. Animals whose owner name matches are given
 * that owner at once, and the rest get one autocomplete field per distinct owner name, kept in two
 * parallel vectors. isComplete turns each field into a loaded or newly created owner and gives it
 * to the unsaved animals. It then adds or updates the animals from great-grandparents down to the
 * subject animal. pageSelected must have run before isComplete, because only it fills the vectors
 * that isComplete reads.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.CompileResultsGuidePage.ResultHolder;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Wizard page whose m_guideBook is always cast to UBBGuideBook, for the shared animal map, the
 * wait cursor and the previous button.
 */
public class MapOwnersGuidePage
extends GuidePage
{
	/**
	 *  Constructor
	 */
	public MapOwnersGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_TITLE"), "");
		// lay out the panels
		JPanel contentPanel = this.getContentPanel();
		// The content panel holds only m_mappingPanel, which stretches both ways; its rows are
		// added later by pageSelected.
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		m_mappingPanel = new JPanel(new RanchManagerGridBagLayout());
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		contentPanel.add(m_mappingPanel, gc);

		JPanel imagePanel = this.getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Fixes the side panel's width at 250 pixels and keeps whatever preferred height it
		// already reports.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
		// The description is styled to read like a wrapped label: it has no border, is
		// transparent, is not editable and breaks lines at word boundaries.
		JTextArea description = new JTextArea(UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION"));
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(description, gc);
		// An empty panel in row 1 with full weights takes up the spare height, which keeps the
		// description pinned to the top.
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		imagePanel.add(new JPanel(), gc);
	}

	/**
	 * Returns true only after every mapped owner and every pedigree animal has been added or
	 * updated. Any Throwable is logged and shown in an error dialog, and the method returns false.
	 * The wait cursor is turned off on both paths. Nothing here undoes owners or animals that were
	 * added before the failure.
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		try
		{
			((UBBGuideBook)m_guideBook).enableWaitCursor();

			// lookup/create the owners we need
			Hashtable ownerMap = new Hashtable();
			// m_originalValues and m_mapValues are parallel, so index idx in each refers to the
			// same imported owner name.
			for (int idx = 0; idx<m_mapValues.size(); idx++)
			{
				String ownerName = m_originalValues.get(idx).toString();
				AutoCompleteTextField ownerField = (AutoCompleteTextField)m_mapValues.get(idx);
				// "-1" is the id this class uses for an owner or animal that has not been stored
				// yet.
				String ownerId = "-1";
				Owner owner = null;
				// A selected row means the user picked an existing owner from the autocomplete
				// list, so its EntityItem id is loaded directly.
				if (ownerField.getCurrentlySelectedRow() != null)
				{
					ownerId = ((EntityItem)ownerField.getCurrentlySelectedRow()).entityId;
					owner =
						(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
				}
				else
				{
					// currently unmapped, owner is it new?
					String newOwner = ownerField.getText();
					// first pass, lets check using the entity stuff
					owner = new Owner();
					// With nothing picked, the typed text becomes the owner's name and
					// lookupIDByEntity searches for an owner that matches it. For example, if the
					// field is left as "Smith Ranch" and no owner matches, the result is "-1", so
					// a new Owner takes the next sequence number and is added.
					owner.setName(newOwner);
					ownerId =
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(owner);
					if (ownerId.equals("-1"))
					{
						// still new, create new with user entered name
						String nextID =
							RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						ownerId = nextID;
						owner.setUniqueId(nextID);
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
					}
					else
					{
						owner =
							(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
					}
				}
				// The key is the original imported name rather than the typed text, because
				// ResultHolder.owner on each animal still holds the imported name.
				ownerMap.put(ownerName, owner);
			}

			// map the owners to the animals
			Hashtable animalMap = ((UBBGuideBook)m_guideBook).getAnimalMap();
			// elements() walks the map's values, which are the ResultHolder entries for each
			// pedigree slot.
			Enumeration animalValues = animalMap.elements();
			while (animalValues.hasMoreElements())
			{
				ResultHolder currentAnimal = (ResultHolder)animalValues.nextElement();
				// Only animals that are still unsaved get an owner here; animals that already
				// exist keep the owner they have, and those marked ~~FOUND~~ already have theirs.
				if (currentAnimal.animal != null && currentAnimal.animal.getUniqueId().equals("-1") &&
					!"~~FOUND~~".equals(currentAnimal.owner))
				{
					// get the mapped owner
					Owner owner = (Owner)ownerMap.get(currentAnimal.owner);
					// pageSelected gave a field to every unsaved animal that was not marked
					// ~~FOUND~~. Because of that, this lookup finds the owner created or loaded
					// above, and the animal stores that owner's id.
					currentAnimal.animal.setOwner(owner.getUniqueId());
				}
			}

			// now save/update the animals
			Hashtable nameMap = new Hashtable();
			// handle Great Grand Sire's
			BeefAnimal ggs1 =
				animalMap.get("ggs1") == null ? null : ((ResultHolder)animalMap.get("ggs1")).animal;
			// nameMap is still empty when the first slot is handled, so no lookup is needed here.
			// Afterward the slot is recorded under its display name for the later slots.
			if (ggs1 != null)
			{
				// An id of "-1" means the animal is new, so it takes the next sequence number
				// before addEntity. An animal that already has an id is passed to updateEntity
				// instead.
				if (ggs1.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggs1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs1);
					nameMap.put(ggs1.getUniqueDisplayName(), ggs1);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs1);
					nameMap.put(ggs1.getUniqueDisplayName(), ggs1);					
				}
			}
			BeefAnimal ggs2 =
				animalMap.get("ggs2") == null ? null : ((ResultHolder)animalMap.get("ggs2")).animal;
			if (ggs2 != null)
			{
				// The same animal can fill more than one pedigree slot. For example, one bull can
				// appear as both ggs1 and ggs2. In that case the already stored object is reused,
				// so its id is kept and it is not added a second time.
				BeefAnimal lookup = (BeefAnimal)nameMap.get(ggs2.getUniqueDisplayName());
				if (lookup != null)
				{
					ggs2 = lookup;
				}
				// When the lookup succeeds, the reused object already has a real id, so this falls
				// through to updateEntity.
				if (ggs2.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggs2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs2);
					nameMap.put(ggs2.getUniqueDisplayName(), ggs2);	
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs2);
					nameMap.put(ggs2.getUniqueDisplayName(), ggs2);
				}
			}
			BeefAnimal ggs3 =
				animalMap.get("ggs3") == null ? null : ((ResultHolder)animalMap.get("ggs3")).animal;
			if (ggs3 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(ggs3.getUniqueDisplayName());
				if (lookup != null)
				{
					ggs3 = lookup;
				}
				if (ggs3.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggs3.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs3);
					nameMap.put(ggs3.getUniqueDisplayName(), ggs3);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs3);
					nameMap.put(ggs3.getUniqueDisplayName(), ggs3);	
				}
			}
			BeefAnimal ggs4 =
				animalMap.get("ggs4") == null ? null : ((ResultHolder)animalMap.get("ggs4")).animal;
			if (ggs4 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(ggs4.getUniqueDisplayName());
				if (lookup != null)
				{
					ggs4 = lookup;
				}
				if (ggs4.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggs4.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs4);
					nameMap.put(ggs4.getUniqueDisplayName(), ggs4);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs4);
					nameMap.put(ggs4.getUniqueDisplayName(), ggs4);	
				}
			}
			BeefAnimal ggd1 =
				animalMap.get("ggd1") == null ? null : ((ResultHolder)animalMap.get("ggd1")).animal;
			if (ggd1 != null)
			{
				if (ggd1.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggd1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd1);
					nameMap.put(ggd1.getUniqueDisplayName(), ggd1);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd1);
					nameMap.put(ggd1.getUniqueDisplayName(), ggd1);	
				}
			}
			BeefAnimal ggd2 =
				animalMap.get("ggd2") == null ? null : ((ResultHolder)animalMap.get("ggd2")).animal;
			if (ggd2 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(ggd2.getUniqueDisplayName());
				if (lookup != null)
				{
					ggd2 = lookup;
				}
				if (ggd2.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggd2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd2);
					nameMap.put(ggd2.getUniqueDisplayName(), ggd2);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd2);
					nameMap.put(ggd2.getUniqueDisplayName(), ggd2);	
				}
			}
			BeefAnimal ggd3 =
				animalMap.get("ggd3") == null ? null : ((ResultHolder)animalMap.get("ggd3")).animal;
			if (ggd3 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(ggd3.getUniqueDisplayName());
				if (lookup != null)
				{
					ggd3 = lookup;
				}
				if (ggd3.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggd3.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd3);
					nameMap.put(ggd3.getUniqueDisplayName(), ggd3);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd3);
					nameMap.put(ggd3.getUniqueDisplayName(), ggd3);	
				}
			}
			BeefAnimal ggd4 =
				animalMap.get("ggd4") == null ? null : ((ResultHolder)animalMap.get("ggd4")).animal;
			if (ggd4 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(ggd4.getUniqueDisplayName());
				if (lookup != null)
				{
					ggd4 = lookup;
				}
				if (ggd4.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					ggd4.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd4);
					nameMap.put(ggd4.getUniqueDisplayName(), ggd4);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd4);
					nameMap.put(ggd4.getUniqueDisplayName(), ggd4);	
				}
			}

			// handle Grand Sire's
			BeefAnimal gs1 =
				animalMap.get("gs1") == null ? null : ((ResultHolder)animalMap.get("gs1")).animal;
			// Grandparents are saved only after all great-grandparents, because setSire and setDam
			// copy the parents' ids. Those ids are real only once the parents have been given
			// sequence numbers above; otherwise "-1" would be stored as a parent.
			if (gs1 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(gs1.getUniqueDisplayName());
				if (lookup != null)
				{
					gs1 = lookup;
				}
				// gs1 takes ggs1 as its sire and ggd1 as its dam. The parent variables may already
				// point at nameMap objects that were swapped in, so the ids are those of the
				// stored instances.
				if (ggs1 != null)
				{
					gs1.setSire(ggs1.getUniqueId());
				}
				if (ggd1 != null)
				{
					gs1.setDam(ggd1.getUniqueId());
				}
				if (gs1.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					gs1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gs1);
					nameMap.put(gs1.getUniqueDisplayName(), gs1);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gs1);
					nameMap.put(gs1.getUniqueDisplayName(), gs1);	 	
				}
			}
			BeefAnimal gs2 =
				animalMap.get("gs2") == null ? null : ((ResultHolder)animalMap.get("gs2")).animal;
			if (gs2 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(gs2.getUniqueDisplayName());
				if (lookup != null)
				{
					gs2 = lookup;
				}
				// gs2 takes ggs3 and ggd3 as its parents.
				if (ggs3 != null)
				{
					gs2.setSire(ggs3.getUniqueId());
				}
				if (ggd3 != null)
				{
					gs2.setDam(ggd3.getUniqueId());
				}
				if (gs2.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					gs2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gs2);
					nameMap.put(gs2.getUniqueDisplayName(), gs2);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gs2);
					nameMap.put(gs2.getUniqueDisplayName(), gs2);	 	
				}
			}

			// handle Grand Dam's
			BeefAnimal gd1 =
				animalMap.get("gd1") == null ? null : ((ResultHolder)animalMap.get("gd1")).animal;
			if (gd1 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(gd1.getUniqueDisplayName());
				if (lookup != null)
				{
					gd1 = lookup;
				}
				// gd1 takes ggs2 and ggd2 as its parents.
				if (ggs2 != null) 
				{
					gd1.setSire(ggs2.getUniqueId());
				}
				if (ggd2 != null)
				{
					gd1.setDam(ggd2.getUniqueId());
				}
				if (gd1.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					gd1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gd1);
					nameMap.put(gd1.getUniqueDisplayName(), gd1);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gd1);
					nameMap.put(gd1.getUniqueDisplayName(), gd1);	 	
				}
			}
			BeefAnimal gd2 =
				animalMap.get("gd2") == null ? null : ((ResultHolder)animalMap.get("gd2")).animal;
			if (gd2 != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(gd2.getUniqueDisplayName());
				if (lookup != null)
				{
					gd2 = lookup;
				}
				// gd2 takes ggs4 and ggd4 as its parents.
				if (ggs4 != null)
				{
					gd2.setSire(ggs4.getUniqueId());
				}
				if (ggd4 != null)
				{
					gd2.setDam(ggd4.getUniqueId());
				}
				if (gd2.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					gd2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gd2);
					nameMap.put(gd2.getUniqueDisplayName(), gd2);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gd2);
					nameMap.put(gd2.getUniqueDisplayName(), gd2);	 	
				}
			}

			// handle Sire and Dam
			BeefAnimal sire =
				animalMap.get("sire") == null ? null : ((ResultHolder)animalMap.get("sire")).animal;
			if (sire != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(sire.getUniqueDisplayName());
				if (lookup != null)
				{
					sire = lookup;
				}
				// The sire's parents are gs1 and gd1, and the dam's parents are gs2 and gd2. Both
				// grandparents have been saved by this point, so their ids are final.
				if (gs1 != null)
				{
					sire.setSire(gs1.getUniqueId());
				}
				if (gd1 != null)
				{
					sire.setDam(gd1.getUniqueId());
				}
				if (sire.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					sire.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(sire);
					nameMap.put(sire.getUniqueDisplayName(), sire);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(sire);
					nameMap.put(sire.getUniqueDisplayName(), sire);	 	
				}
			}
			BeefAnimal dam =
				animalMap.get("dam") == null ? null : ((ResultHolder)animalMap.get("dam")).animal;
			if (dam != null)
			{
				BeefAnimal lookup = (BeefAnimal)nameMap.get(dam.getUniqueDisplayName());
				if (lookup != null)
				{
					dam = lookup;
				}
				if (gs2 != null)
				{
					dam.setSire(gs2.getUniqueId());
				}
				if (gd2 != null)
				{
					dam.setDam(gd2.getUniqueId());
				}
				if (dam.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					dam.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(dam);
					nameMap.put(dam.getUniqueDisplayName(), dam);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(dam);
					nameMap.put(dam.getUniqueDisplayName(), dam);	 	
				}
			}
			// The subject animal is saved last, with the ids of sire and dam. It is not added to
			// nameMap because no later step looks it up.
			BeefAnimal animal =
				animalMap.get("animal") == null ? null : ((ResultHolder)animalMap.get("animal")).animal;
			if (animal != null)
			{
				if (sire != null)
				{
					animal.setSire(sire.getUniqueId());
				}
				if (dam != null)
				{
					animal.setDam(dam.getUniqueId());
				}
				if (animal.getUniqueId().equals("-1"))
				{
					String nextID =
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
					animal.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);
				}
				else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(animal);	
				}
			}

			((UBBGuideBook)m_guideBook).disableWaitCursor();
			// All changes went through the data model categories; true lets the guide move past
			// this page.
			return true;
		}
		catch (Throwable exc)
		{
			((UBBGuideBook)m_guideBook).disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		return false;
	}

	/**
	 * Fills the mapping panel each time the page is shown. The previous button is disabled and a
	 * wait cursor is shown while the owner scan runs.
	 */
	public void pageSelected()
	{
		try
		{
			// disable the previous button
			((UBBGuideBook)m_guideBook).disablePreviousButton();
			((UBBGuideBook)m_guideBook).enableWaitCursor();

			// iterate over the unknown owners in the animal map
			Hashtable animalMap = ((UBBGuideBook)m_guideBook).getAnimalMap();
			// populate an AutoCompleteTextField for each owner
			m_mapValues = new Vector();
			// Both vectors are rebuilt from scratch here, so isComplete reads only the names found
			// in this pass.
			m_originalValues = new Vector();
			// first check to see if any owners already exist in the system...if so...update the AnimalMap
			Enumeration ownerIDs =
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityIds();
			// The outer loop covers each stored owner and the inner loop covers each animal, so
			// the work grows as owners × animals.
			while (ownerIDs.hasMoreElements())
			{
				String currentID = (String)ownerIDs.nextElement();
				Owner currentOwner =
					(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(currentID);
				Enumeration animalValues = animalMap.elements();
				while (animalValues.hasMoreElements())
				{
					ResultHolder currentAnimal = (ResultHolder)animalValues.nextElement();
					// A blank owner name becomes "Unknown", so it can match a stored owner of that
					// name or share one mapping field.
					if (currentAnimal.owner == null || currentAnimal.owner.trim().equals(""))
					{
						currentAnimal.owner = "Unknown";
					}
					// The match ignores case and outer spaces; for example, " smith " matches a
					// stored owner "Smith". A matched unsaved animal gets that owner's id, and its
					// name is replaced with ~~FOUND~~ so that later owners and passes skip it.
					if (currentAnimal.animal != null && currentAnimal.animal.getUniqueId().equals("-1") && 
						currentOwner.getName().toLowerCase().trim().equals(currentAnimal.owner.toLowerCase().trim()))
					{
						currentAnimal.animal.setOwner(currentOwner.getUniqueId());
						currentAnimal.owner = "~~FOUND~~";
					}
				}
			}
			Hashtable valueMap = new Hashtable();
			Enumeration animalValues = animalMap.elements();
			while (animalValues.hasMoreElements())
			{
				ResultHolder currentAnimal = (ResultHolder)animalValues.nextElement();
				// The blank check is repeated here because the loop above never runs when no
				// owners are stored.
				if (currentAnimal.owner == null || currentAnimal.owner.trim().equals(""))
				{
					currentAnimal.owner = "Unknown";
				}
				// valueMap keeps one field per distinct owner name, compared case-sensitively. For
				// example, a sire and a dam that both list "Smith" share a single row.
				if (currentAnimal.animal != null && currentAnimal.animal.getUniqueId().equals("-1") &&
					!"~~FOUND~~".equals(currentAnimal.owner) && valueMap.get(currentAnimal.owner) == null)
				{
					// not populated, so create
					m_originalValues.add(currentAnimal.owner);
					AutoCompleteTextField field = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
					// The field starts with the imported name. If the user leaves it unchanged,
					// isComplete looks up or creates an owner by that name.
					field.setText(currentAnimal.owner);
					m_mapValues.add(field);
					valueMap.put(currentAnimal.owner, currentAnimal.owner);
				}
			}
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridy = 0;
			// do we need to display any fields?
			if (m_mapValues.size() != 0)
			{
				// display the ones we need
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.insets = new Insets(2, 2, 2, 2);
				gc.anchor = GridBagConstraints.WEST;
				// Each row holds the imported name in column 0, an arrow in column 1 and the field
				// in column 3. Only the field has weightx 1.0, so it takes the extra width.
				for (int idx = 0; idx<m_mapValues.size(); idx++)
				{
					gc.gridx = 0;
					gc.weightx = 0.0;
					JLabel nameLabel = new JLabel(m_originalValues.get(idx).toString(), JLabel.LEFT);
					m_mappingPanel.add(nameLabel, gc);
					gc.gridx = 1;
					gc.anchor = GridBagConstraints.CENTER;
					JLabel arrowLabel = new JLabel("------->", JLabel.CENTER);
					m_mappingPanel.add(arrowLabel, gc);
					gc.anchor = GridBagConstraints.WEST;
					gc.gridx = 3;
					gc.weightx = 1.0;
					m_mappingPanel.add((AutoCompleteTextField)m_mapValues.get(idx), gc);
					gc.gridy++;
				}
				// A filler panel with full weights sits below the rows and pushes them to the top.
				gc.gridx = 0;
				gc.gridwidth = 3;
				gc.fill = GridBagConstraints.BOTH;
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				m_mappingPanel.add(new JPanel(), gc);
			}
			else
			{
				// display a message that no owner mapping is necessary
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;
				JTextArea description = new JTextArea(UIConstants.loadString("S_NO_MAPPING_NECESSARY"));
				description.setLineWrap(true);
				description.setFont(RanchManagerFrame.getTextAreaFont());
				description.setWrapStyleWord(true);
				description.setBorder(new LineBorder(Color.gray));
				description.setOpaque(false);
				description.setEditable(false);
				m_mappingPanel.add(description, gc);
			}
			((UBBGuideBook)m_guideBook).disableWaitCursor();
		}
		catch (Throwable exc)
		{
			((UBBGuideBook)m_guideBook).disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		// This is set after the try/catch, so the page counts as visited even when the scan
		// failed.
		m_pageVisited = true;
	}

	public boolean pageMustBeVisited()
	{
		// Always reports the page as mandatory.
		return true;
	}

	public boolean wasPageVisited()
	{
		// True once pageSelected has run at least once.
		return m_pageVisited;
	}

	// member data
	protected boolean m_pageVisited = false;
	/**
	 * Created in the constructor and filled by pageSelected.
	 */
	protected JPanel m_mappingPanel = null;
	/**
	 * One AutoCompleteTextField per distinct unmatched owner name. It is null until pageSelected
	 * runs.
	 */
	protected Vector m_mapValues = null;
	/**
	 * The imported owner names, at the same indices as the fields in m_mapValues.
	 */
	protected Vector m_originalValues = null;
}
