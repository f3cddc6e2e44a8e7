/*
 * Matches the owner names carried by newly compiled animals against stored owner records, asks the
 * user to map each unmatched name to an owner, and then saves the whole pedigree. pageSelected
 * fills two parallel vectors: m_originalValues holds each unmatched name, and m_mapValues holds
 * one autocomplete field per name at the same index. isComplete reads both vectors by that index,
 * so pageSelected has to run first; if it has not, the null vectors throw and isComplete returns
 * false. Both methods work on the ResultHolder map that the ASA guide book supplies, keyed by
 * pedigree position. pageSelected rewrites the owner strings in that map in place, and isComplete
 * relies on those rewritten values.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Shares state between pageSelected and isComplete through the mapping panel and the two
 * index-aligned vectors; entry i of m_originalValues is the label shown beside field i of
 * m_mapValues.
 */
public class MapOwnersGuidePage extends GuidePage
{
	/**
	 * Builds the page in two parts: a mapping panel that takes all space in the content area and
	 * stays empty until pageSelected fills it, and a side panel holding a wrapped description.
	 */
	public MapOwnersGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_TITLE"), "");

		// set the default layout for the pane
		JPanel contentPanel = this.getContentPanel();
		// The mapping panel gets weight 1.0 on both axes with BOTH fill, so it absorbs every
		// resize of the content area.
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// create our top panel, which is used to display our data
		m_mappingPanel = new JPanel(new RanchManagerGridBagLayout());
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		contentPanel.add(m_mappingPanel, gc);

		// display our default message
		JPanel imagePanel = this.getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Only the width is forced, to 250 pixels; the current preferred height is kept, so the
		// wrapped description has a fixed column width to wrap against.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

		// The text area is styled to read like a label: no border, not opaque, not editable,
		// wrapping at word boundaries.
		JTextArea description = new JTextArea(UIConstants
				.loadString("S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION"));
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		// New constraints are created here so the weights and fill left from the mapping panel do
		// not carry over to the description.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(description, gc);
		// An empty filler panel in row 1 takes all the extra weight, which keeps the zero-weight
		// description pinned to the top of the side panel.
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		imagePanel.add(new JPanel(), gc);
	}

	/**
	 * Resolves the mapped owners, assigns them to the new animals and stores
	 * the animals and their parentage in the data model.
	 * 
	 * @param 	messageHolder 	A holder that the guide pane uses to display messages
	 * 	to the user.
	 * @return 	Returns true if everything was stored, false if an error occurred
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// The wait cursor is turned off on both the success path and the catch path, so every exit
		// from the try restores the cursor.
		try
		{
			((ASAGuideBook) m_guideBook).enableWaitCursor();

			/*
			 * first, store away the owners we have going into a map, resolving each
			 * entered name to an existing owner or creating a new one.
			 */
			Hashtable ownerMap = new Hashtable();
			// Resolves each unmatched name to an Owner; the loop relies on m_mapValues and
			// m_originalValues having the same length and order, as pageSelected builds them.
			for (int idx = 0; idx < m_mapValues.size(); idx++)
			{
				// The key is the original name as pageSelected recorded it (for example "Unknown"
				// for a blank owner), not the text the user may have typed over it.
				String ownerName = m_originalValues.get(idx).toString();
				AutoCompleteTextField ownerField = (AutoCompleteTextField) m_mapValues.get(idx);
				String ownerId = "-1";
				Owner owner = null;

				// A selected row in the field means the user chose a listed owner, so its entity
				// id is used to load that record directly.
				if (ownerField.getCurrentlySelectedRow() != null)
				{
					ownerId = ((EntityItem) ownerField.getCurrentlySelectedRow()).entityId;
					owner = (Owner) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
				} else
				{
					// With no selection, the typed text is treated as an owner name. For example,
					// if the user types "Smith" and no stored owner matches, lookupIDByEntity
					// returns "-1". A new id is then drawn from the sequence, and the new owner is
					// stored under it.
					String newOwner = ownerField.getText();
					owner = new Owner();
					owner.setName(newOwner);
					ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"OwnerCategory").lookupIDByEntity(owner);
					// "-1" is the code's marker for "no stored match"; any other id means an owner
					// with that name already exists and is loaded instead of being duplicated.
					if (ownerId.equals("-1"))
					{
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
								"OwnerCategory").getNextSequenceNumber();
						ownerId = nextID;
						owner.setUniqueId(nextID);
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
								.addEntity(owner);
					} else
					{
						// The stored instance replaces the temporary Owner so the map holds the
						// persisted record and its real id.
						owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
								"OwnerCategory").loadEntity(ownerId);
					}
				}

				// map the original name to the owner record
				ownerMap.put(ownerName, owner);
			}

			/*
			 * assign the animal to the owner in the map for all animals that are being added
			 */
			Hashtable animalMap = ((ASAGuideBook) m_guideBook).getAnimalMap();
			// Stamps owner ids onto animals that are not yet stored (id "-1"). Animals matched in
			// pageSelected carry the "~~FOUND~~" marker, so they get no hit in ownerMap and keep
			// the owner id already set on them.
			Enumeration animalValues = animalMap.elements();
			while (animalValues.hasMoreElements())
			{
				CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder) animalValues
						.nextElement();
				// Holders whose animal is null and animals that already have an id are left
				// untouched here.
				if (currentAnimal.animal != null && currentAnimal.animal.getUniqueId().equals("-1"))
				{
					Owner owner = (Owner) ownerMap.get(currentAnimal.owner);
					// animals matched to an existing owner already have their owner set
					if (owner != null)
						currentAnimal.animal.setOwner(owner.getUniqueId());
				}
			}

			/*
			 * walk the various animal values and figure out which ones need added.
			 * parents are stored first, so that if we add a parent, we
			 * have the newly assigned id for it later
			 */
			Hashtable nameMap = new Hashtable();

			// first, originate in the top, and go down for added animals
			BeefAnimal ggs1 = animalMap.get("ggs1") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs1")).animal;
			// Positions are stored in this fixed order: great-grandsires, great-granddams,
			// grandparents, parents and finally the animal. Each later position can then read the
			// ids assigned to its parents just before. nameMap, keyed by unique display name, lets
			// a repeated animal in a later position reuse the instance already stored.
			if (ggs1 != null)
			{
				// An id of "-1" means the animal is new, so it takes the next sequence number and
				// is added; otherwise the existing record is updated.
				if (ggs1.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggs1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggs1);
					nameMap.put(ggs1.getUniqueDisplayName(), ggs1);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggs1);
					nameMap.put(ggs1.getUniqueDisplayName(), ggs1);
				}
			}

			BeefAnimal ggs2 = animalMap.get("ggs2") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs2")).animal;
			if (ggs2 != null)
			{
				// If the same animal already filled an earlier position, that stored instance
				// replaces the local copy, so the animal is not added twice and later children
				// point at the id it already got.
				BeefAnimal lookup = (BeefAnimal) nameMap.get(ggs2.getUniqueDisplayName());
				if (lookup != null)
				{
					ggs2 = lookup;
				}

				if (ggs2.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggs2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggs2);
					nameMap.put(ggs2.getUniqueDisplayName(), ggs2);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggs2);
					nameMap.put(ggs2.getUniqueDisplayName(), ggs2);
				}
			}

			BeefAnimal ggs3 = animalMap.get("ggs3") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs3")).animal;
			if (ggs3 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(ggs3.getUniqueDisplayName());
				if (lookup != null)
				{
					ggs3 = lookup;
				}

				if (ggs3.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggs3.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggs3);
					nameMap.put(ggs3.getUniqueDisplayName(), ggs3);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggs3);
					nameMap.put(ggs3.getUniqueDisplayName(), ggs3);
				}
			}

			BeefAnimal ggs4 = animalMap.get("ggs4") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs4")).animal;
			if (ggs4 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(ggs4.getUniqueDisplayName());
				if (lookup != null)
				{
					ggs4 = lookup;
				}

				if (ggs4.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggs4.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggs4);
					nameMap.put(ggs4.getUniqueDisplayName(), ggs4);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggs4);
					nameMap.put(ggs4.getUniqueDisplayName(), ggs4);
				}
			}

			// The great-granddam series starts here with the same add-or-update steps, still
			// sharing nameMap with the great-grandsires.
			BeefAnimal ggd1 = animalMap.get("ggd1") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd1")).animal;
			if (ggd1 != null)
			{
				if (ggd1.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggd1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggd1);
					nameMap.put(ggd1.getUniqueDisplayName(), ggd1);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggd1);
					nameMap.put(ggd1.getUniqueDisplayName(), ggd1);
				}
			}

			BeefAnimal ggd2 = animalMap.get("ggd2") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd2")).animal;
			if (ggd2 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(ggd2.getUniqueDisplayName());
				if (lookup != null)
				{
					ggd2 = lookup;
				}

				if (ggd2.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggd2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggd2);
					nameMap.put(ggd2.getUniqueDisplayName(), ggd2);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggd2);
					nameMap.put(ggd2.getUniqueDisplayName(), ggd2);
				}
			}

			BeefAnimal ggd3 = animalMap.get("ggd3") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd3")).animal;
			if (ggd3 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(ggd3.getUniqueDisplayName());
				if (lookup != null)
				{
					ggd3 = lookup;
				}

				if (ggd3.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggd3.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggd3);
					nameMap.put(ggd3.getUniqueDisplayName(), ggd3);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggd3);
					nameMap.put(ggd3.getUniqueDisplayName(), ggd3);
				}
			}

			BeefAnimal ggd4 = animalMap.get("ggd4") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd4")).animal;
			if (ggd4 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(ggd4.getUniqueDisplayName());
				if (lookup != null)
				{
					ggd4 = lookup;
				}

				if (ggd4.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					ggd4.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(ggd4);
					nameMap.put(ggd4.getUniqueDisplayName(), ggd4);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(ggd4);
					nameMap.put(ggd4.getUniqueDisplayName(), ggd4);
				}
			}

			// gs1 takes ggs1 as sire and ggd1 as dam, so a ggs1 added above with new id "12" makes
			// gs1's sire "12". The pairings that follow are gs2 from ggs3/ggd3, gd1 from ggs2/ggd2
			// and gd2 from ggs4/ggd4.
			BeefAnimal gs1 = animalMap.get("gs1") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("gs1")).animal;
			if (gs1 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(gs1.getUniqueDisplayName());
				if (lookup != null)
				{
					gs1 = lookup;
				}

				// Parent links are set only when that position is present, so an existing animal
				// keeps whatever sire or dam it already had for an empty position.
				if (ggs1 != null)
					gs1.setSire(ggs1.getUniqueId());

				if (ggd1 != null)
					gs1.setDam(ggd1.getUniqueId());

				// Parent ids are set before add or update so that the stored record includes them
				// in either case.
				if (gs1.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					gs1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(gs1);
					nameMap.put(gs1.getUniqueDisplayName(), gs1);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(gs1);
					nameMap.put(gs1.getUniqueDisplayName(), gs1);
				}
			}

			BeefAnimal gs2 = animalMap.get("gs2") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("gs2")).animal;
			if (gs2 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(gs2.getUniqueDisplayName());
				if (lookup != null)
				{
					gs2 = lookup;
				}

				if (ggs3 != null)
					gs2.setSire(ggs3.getUniqueId());

				if (ggd3 != null)
					gs2.setDam(ggd3.getUniqueId());

				if (gs2.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					gs2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(gs2);
					nameMap.put(gs2.getUniqueDisplayName(), gs2);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(gs2);
					nameMap.put(gs2.getUniqueDisplayName(), gs2);
				}
			}

			BeefAnimal gd1 = animalMap.get("gd1") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("gd1")).animal;
			if (gd1 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(gd1.getUniqueDisplayName());
				if (lookup != null)
				{
					gd1 = lookup;
				}

				if (ggs2 != null)
					gd1.setSire(ggs2.getUniqueId());

				if (ggd2 != null)
					gd1.setDam(ggd2.getUniqueId());

				if (gd1.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					gd1.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(gd1);
					nameMap.put(gd1.getUniqueDisplayName(), gd1);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(gd1);
					nameMap.put(gd1.getUniqueDisplayName(), gd1);
				}
			}

			BeefAnimal gd2 = animalMap.get("gd2") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("gd2")).animal;
			if (gd2 != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(gd2.getUniqueDisplayName());
				if (lookup != null)
				{
					gd2 = lookup;
				}

				if (ggs4 != null)
					gd2.setSire(ggs4.getUniqueId());

				if (ggd4 != null)
					gd2.setDam(ggd4.getUniqueId());

				if (gd2.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					gd2.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(gd2);
					nameMap.put(gd2.getUniqueDisplayName(), gd2);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(gd2);
					nameMap.put(gd2.getUniqueDisplayName(), gd2);
				}
			}

			// The sire is linked to gs1 and gd1, which were stored in the grandparent pass above.
			BeefAnimal sire = animalMap.get("sire") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("sire")).animal;
			if (sire != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(sire.getUniqueDisplayName());
				if (lookup != null)
				{
					sire = lookup;
				}

				if (gs1 != null)
					sire.setSire(gs1.getUniqueId());

				if (gd1 != null)
					sire.setDam(gd1.getUniqueId());

				if (sire.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					sire.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(sire);
					nameMap.put(sire.getUniqueDisplayName(), sire);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(sire);
					nameMap.put(sire.getUniqueDisplayName(), sire);
				}
			}

			// The dam is linked to gs2 and gd2, the dam-side grandparents.
			BeefAnimal dam = animalMap.get("dam") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("dam")).animal;
			if (dam != null)
			{
				BeefAnimal lookup = (BeefAnimal) nameMap.get(dam.getUniqueDisplayName());
				if (lookup != null)
				{
					dam = lookup;
				}

				if (gs2 != null)
					dam.setSire(gs2.getUniqueId());

				if (gd2 != null)
					dam.setDam(gd2.getUniqueId());

				if (dam.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					dam.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(dam);
					nameMap.put(dam.getUniqueDisplayName(), dam);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(dam);
					nameMap.put(dam.getUniqueDisplayName(), dam);
				}
			}

			// The animal itself is processed last and is not put into nameMap, since no later
			// position can refer to it.
			BeefAnimal animal = animalMap.get("animal") == null ? null
					: ((CompileResultsGuidePage.ResultHolder) animalMap.get("animal")).animal;
			if (animal != null)
			{
				if (sire != null)
					animal.setSire(sire.getUniqueId());

				if (dam != null)
					animal.setDam(dam.getUniqueId());

				if (animal.getUniqueId().equals("-1"))
				{
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").getNextSequenceNumber();

					animal.setUniqueId(nextID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.addEntity(animal);
				} else
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.updateEntity(animal);
				}
			}

			((ASAGuideBook) m_guideBook).disableWaitCursor();
			// Reaching here means every owner and every pedigree position was resolved and stored
			// without an exception.
			return true;
		} catch (Throwable exc)
		{
			((ASAGuideBook) m_guideBook).disableWaitCursor();
			// Any Throwable is logged and shown in the error dialog, and false is returned.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * Disables the previous button, matches the owners of new animals against the
	 * existing owners and builds the mapping fields for the owners that are unknown.
	 */
	public void pageSelected()
	{
		// The previous button is disabled before any work starts, and the wait cursor stays on
		// until the mapping rows are built.
		try
		{
			((ASAGuideBook) m_guideBook).disablePreviousButton();
			((ASAGuideBook) m_guideBook).enableWaitCursor();

			Hashtable animalMap = ((ASAGuideBook) m_guideBook).getAnimalMap();

			/*
			 * build up our list of unknown owners. every unique name is only
			 * asked for once
			 */
			m_mapValues = new Vector();
			// Both vectors are replaced on every selection; isComplete later reads them by shared
			// index.
			m_originalValues = new Vector();

			// walk the owners in the datastore so we know who all we have
			Enumeration ownerIDs = RanchManagerDataModel.getInstance().retrieveDataCategory(
					"OwnerCategory").getEntityIds();
			// This is a nested pass that compares every stored owner against every animal in the
			// map, so the work grows with owners times animals.
			while (ownerIDs.hasMoreElements())
			{
				String currentID = (String) ownerIDs.nextElement();
				Owner currentOwner = (Owner) RanchManagerDataModel.getInstance()
						.retrieveDataCategory("OwnerCategory").loadEntity(currentID);

				// walk the animals and assign to existing owners
				Enumeration animalValues = animalMap.elements();
				while (animalValues.hasMoreElements())
				{
					CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder) animalValues
							.nextElement();

					// A null or blank owner is turned into "Unknown" before comparison, so all
					// such animals share one name and one mapping row.
					if (currentAnimal.owner == null || currentAnimal.owner.trim().equals(""))
						currentAnimal.owner = "Unknown";

					// Matching ignores case and surrounding spaces, so an owner stored as "Smith"
					// matches an animal owner of "  smith ". Only animals not yet stored (id "-1")
					// are considered.
					if (currentAnimal.animal != null
							&& currentAnimal.animal.getUniqueId().equals("-1")
							&& currentOwner.getName().toLowerCase().trim().equals(
									currentAnimal.owner.toLowerCase().trim()))
					{
						// The matched owner id is written straight onto the animal. The
						// "~~FOUND~~" marker keeps the animal out of the row-building loop below
						// and out of the ownerMap lookup in isComplete.
						currentAnimal.animal.setOwner(currentOwner.getUniqueId());

						// set to something that wont be seen below so we dont duplicate
						currentAnimal.owner = "~~FOUND~~";
					}
				}
			}

			// valueMap removes duplicate names by exact string, so each distinct unmatched name
			// gets one row even when several animals share it; "Smith" and "smith" would still
			// give two rows here.
			Hashtable valueMap = new Hashtable();
			Enumeration animalValues = animalMap.elements();
			while (animalValues.hasMoreElements())
			{
				CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder) animalValues
						.nextElement();

				// Blank owners are normalized again because this loop also sees holders the
				// earlier pass did not normalize, for example when no owners are stored at all.
				if (currentAnimal.owner == null || currentAnimal.owner.trim().equals(""))
					currentAnimal.owner = "Unknown";

				if (currentAnimal.animal != null)
				{
					// A row is built only for a new animal whose owner name was not matched to a
					// stored owner.
					if (currentAnimal.animal.getUniqueId().equals("-1")
							&& !"~~FOUND~~".equals(currentAnimal.owner))
					{
						if (valueMap.get(currentAnimal.owner) == null)
						{
							m_originalValues.add(currentAnimal.owner);
							// The field starts with the original name as its text, so if the user
							// neither selects nor edits, isComplete looks up or creates an owner
							// with exactly that name.
							AutoCompleteTextField field = new AutoCompleteTextField(
									1, new OwnerTableModel(false),
									true);
							field.setText(currentAnimal.owner);
							m_mapValues.add(field);
							valueMap.put(currentAnimal.owner, currentAnimal.owner);
						}
					}
				}
			}

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridy = 0;

			// Each row puts the name label in column 0, an arrow in column 1 and the field in
			// column 3; only the field has weightx 1.0, so it takes the extra width.
			if (m_mapValues.size() != 0)
			{
				// layout our central panel
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.insets = new Insets(2, 2, 2, 2);
				gc.anchor = GridBagConstraints.WEST;

				for (int idx = 0; idx < m_mapValues.size(); idx++)
				{
					gc.gridx = 0;
					gc.weightx = 0.0;
					JLabel nameLabel = new JLabel(m_originalValues.get(idx).toString(),
							SwingConstants.LEFT);
					m_mappingPanel.add(nameLabel, gc);
					gc.gridx = 1;
					// The anchor is switched to CENTER for the arrow only and reset to WEST before
					// the field, so names and fields stay left-aligned.
					gc.anchor = GridBagConstraints.CENTER;
					JLabel arrowLabel = new JLabel("------->", SwingConstants.CENTER);
					m_mappingPanel.add(arrowLabel, gc);
					gc.anchor = GridBagConstraints.WEST;
					gc.gridx = 3;

					gc.weightx = 1.0;
					m_mappingPanel.add((AutoCompleteTextField) m_mapValues.get(idx), gc);
					gc.gridy++;
				}

				// A filler panel under the last row takes all vertical weight, keeping the rows
				// packed at the top of the panel.
				gc.gridx = 0;
				gc.gridwidth = 3;
				gc.fill = GridBagConstraints.BOTH;
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				m_mappingPanel.add(new JPanel(), gc);
			} else
			{
				// With no unmatched names, the panel shows a bordered, read-only message instead
				// of rows, and isComplete's resolution loop then runs zero times.
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;

				JTextArea description = new JTextArea(UIConstants
						.loadString("S_NO_MAPPING_NECESSARY"));
				description.setLineWrap(true);
				description.setFont(RanchManagerFrame.getTextAreaFont());
				description.setWrapStyleWord(true);
				description.setBorder(new LineBorder(Color.gray));
				description.setOpaque(false);
				description.setEditable(false);
				m_mappingPanel.add(description, gc);
			}

			((ASAGuideBook) m_guideBook).disableWaitCursor();
		} catch (Throwable exc)
		{
			((ASAGuideBook) m_guideBook).disableWaitCursor();
			// A failure is logged and shown, and the page stays on screen with whatever rows were
			// added before the exception.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		// mark the page as visited
		m_pageVisited = true;
	}

	/**
	 * We must visit this page in order to see the discrepancies.
	 * 
	 * @return 	True
	 **/
	public boolean pageMustBeVisited()
	{
		// Always true, so this page is reported as required on every run of the guide.
		return true;
	}

	/**
	 * Returns whether the page was selected.
	 * 
	 * @return  true if selected, false otherwise
	 **/
	public boolean wasPageVisited()
	{
		// The flag is set at the end of pageSelected whether the try block finished or failed, so
		// it records that the page was shown, not that mapping succeeded.
		return m_pageVisited;
	}

	// is this page visited
	protected boolean m_pageVisited = false;

	// a panel used to display the mapping of actual missing names
	protected JPanel m_mappingPanel = null;

	// boxes where the user can assign discrepancies
	protected Vector m_mapValues = null;

	// the original values that are mapped
	protected Vector m_originalValues = null;
}
