/*
 * Lets the user match the owner names carried by newly imported animals to stored owners, or
 * create new owners, and then saves the animal's whole pedigree. pageSelected runs first. It
 * compares each new animal's owner name with every stored owner, ignoring case, and assigns any
 * match. For each remaining distinct name it builds one row pairing a label with an auto-complete
 * field, kept in the index-aligned vectors m_originalValues and m_mapValues. isComplete later
 * reads those rows to resolve or create owners. It then writes the animals in the guide book's
 * shared animal map from the oldest ancestors down to the subject animal, so each parent already
 * has its ID when a child is linked to it.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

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
 * This class is the guide page that allows the user to map to existing
 * owners in the database, or add new owners.
 * 
 */
public class MapOwnersGuidePage extends GuidePage
{

   /**
    * This constructor constructs the guide page.
    * 
    * @param guideBook The guide book that this guide page is associated with.
    */
   public MapOwnersGuidePage(GuideBook guideBook)
   {
      super(guideBook,UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_TITLE"),"");
      // The content panel holds only m_mappingPanel, which takes all extra space in both
      // directions and stays empty until pageSelected fills it.
      JPanel panel = getContentPanel();
      panel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      m_mappingPanel = new JPanel(new RanchManagerGridBagLayout());
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.fill = GridBagConstraints.BOTH;      
      panel.add(m_mappingPanel,gridBagConstraints);
      JPanel imagePanel = getImagePanel();
      imagePanel.setLayout(new RanchManagerGridBagLayout());
      // Fixes the side panel at 250 pixels wide while keeping whatever preferred height the layout
      // reports.
      imagePanel.setPreferredSize(new Dimension(250,imagePanel.getPreferredSize().height));
      // The page description is shown as read-only, transparent, word-wrapped text rather than a
      // label, so long text wraps inside the fixed side panel width.
      JTextArea description = new JTextArea(UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION"));
      description.setForeground(Color.blue);
      description.setLineWrap(true);
      description.setFont(RanchManagerFrame.getTextAreaFont());
      description.setWrapStyleWord(true);
      description.setBorder(null);
      description.setOpaque(false);
      description.setEditable(false);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.insets = new Insets(5,10,5,15);
      imagePanel.add(description,gridBagConstraints);
      // An empty panel in row 1 takes all the extra weight, so the description in row 0 stays
      // pinned to the top instead of being centred vertically.
      gridBagConstraints.gridy = 1;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;      
      imagePanel.add(new JPanel(),gridBagConstraints);   
   }

   /**
    * Resolves every mapping row to an Owner, then assigns those owners to new animals and saves
    * all animals. Returns true on success; any Throwable is logged, shown in an error dialog and
    * turned into false. pageSelected must already have built m_mapValues and m_originalValues.
    */
   public boolean isComplete(MessageHolder messageHolder)
   {
      try
      {
         ((CAAGuideBook) m_guideBook).enableWaitCursor();
         // Maps each original, unresolved owner name, exactly as the animals carry it, to the
         // Owner chosen or created for it.
         Hashtable ownerMap = new Hashtable();
         // Index i of m_originalValues and m_mapValues always describes the same row, because
         // pageSelected adds to both vectors together.
         for (int i = 0; i < m_mapValues.size(); i++)
         {
            String ownerName = m_originalValues.get(i).toString();
            AutoCompleteTextField mapField = (AutoCompleteTextField) m_mapValues.get(i);
            String ownerID = "-1";
            Owner owner = null;
            //is the row currently selected?
            if (mapField.getCurrentlySelectedRow() != null)
            {
               // A suggestion picked from the auto-complete list carries the stored owner's entity
               // ID, so that owner is loaded directly.
               ownerID = ((EntityItem) mapField.getCurrentlySelectedRow()).entityId;
               owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerID);
            }
            else
            {
               //this owner was not resolved to an existing value in the database.  Add it.
               String newOwner = mapField.getText();
               // Typed text that was not picked from the list is treated as an owner name.
               // lookupIDByEntity returns "-1" when no stored owner matches. For example, typing a
               // name that does not exist yet gives "-1", so the next sequence number becomes the
               // new owner's ID and the owner is added.
               owner = new Owner();
               owner.setName(newOwner);
               ownerID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(owner);
               if (ownerID.equals("-1"))
               {
                  ownerID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                  owner.setUniqueId(ownerID);
                  RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
               }
               else
                  owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerID);
            }
            // Keys are unique here, because pageSelected creates only one row per distinct name.
            ownerMap.put(ownerName,owner);
         }
         // Each value in the animal map is a ResultHolder. It pairs a BeefAnimal, which may be
         // null, with an owner string that is either the original name or the "~~FOUND~~" marker.
         Hashtable animalMap = ((CAAGuideBook) m_guideBook).getAnimalMap();
         //set the owner information for all new animals
         Enumeration enumeration = animalMap.elements();
         while (enumeration.hasMoreElements())
         {
            CompileResultsGuidePage.ResultHolder holder = (CompileResultsGuidePage.ResultHolder) enumeration.nextElement();
            // Only unsaved animals, marked by ID "-1", whose owner was not matched in pageSelected
            // still hold the original name, which is exactly the key used in ownerMap. Animals
            // already in the database keep their stored owner.
            if (holder.animal != null && holder.animal.getUniqueId().equals("-1") && holder.owner.equals("~~FOUND~~") == false)//if new animal and not found
            {
               // pageSelected made a row for every new animal with an unmatched owner, using this
               // same test, so the lookup finds an Owner for each such holder.
               Owner owner = (Owner) ownerMap.get(holder.owner);
               holder.animal.setOwner(owner.getUniqueId());
            }
         }
         // Keyed by each animal's unique display name. An animal that occupies several pedigree
         // positions is saved once, and later positions reuse that same object and its assigned
         // ID.
         Hashtable dupChecker = new Hashtable();         
         //save the new animals
         BeefAnimal animal = animalMap.get("ggs1") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs1")).animal;
         // ggs1 is the first position saved, so there is nothing yet to compare it with in
         // dupChecker.
         BeefAnimal ggs1 = animal;
         if (ggs1 != null)
         {
            // ID "-1" marks an animal not yet in the database. It receives the next sequence
            // number and is added; any other ID means an existing record, which is updated in
            // place.
            if (ggs1.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggs1.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs1);
               // Recording the object after its ID has been set means a later position with the
               // same display name picks up the real ID, not "-1".
               dupChecker.put(ggs1.getUniqueDisplayName(),ggs1);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs1);
               dupChecker.put(ggs1.getUniqueDisplayName(),ggs1);
            }
         }
         BeefAnimal ggs2 = animalMap.get("ggs2") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs2")).animal;
         if (ggs2 != null)
         {
            // If an earlier position already saved an animal with this display name, that object
            // is used instead. Its ID is no longer "-1", so it is updated rather than added a
            // second time.
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(ggs2.getUniqueDisplayName());
            if (dupAnimal != null)
               ggs2 = dupAnimal;
            if (ggs2.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggs2.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs2);
               dupChecker.put(ggs2.getUniqueDisplayName(),ggs2);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs2);
               dupChecker.put(ggs2.getUniqueDisplayName(),ggs2);
            }
         }
         BeefAnimal ggs3 = animalMap.get("ggs3") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs3")).animal;
         if (ggs3 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(ggs3.getUniqueDisplayName());
            if (dupAnimal != null)
               ggs3 = dupAnimal;            
            if (ggs3.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggs3.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs3);
               dupChecker.put(ggs3.getUniqueDisplayName(),ggs3);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs3);
               dupChecker.put(ggs3.getUniqueDisplayName(),ggs3);
            }
         }
         BeefAnimal ggs4 = animalMap.get("ggs4") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggs4")).animal;
         if (ggs4 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(ggs4.getUniqueDisplayName());
            if (dupAnimal != null)
               ggs4 = dupAnimal;            
            if (ggs4.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggs4.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggs4);
               dupChecker.put(ggs4.getUniqueDisplayName(),ggs4);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggs4);
               dupChecker.put(ggs4.getUniqueDisplayName(),ggs4);
            }
         }
         // The same add-or-update and record steps apply to each of the four ggd positions, so
         // later grandparents can reuse them.
         BeefAnimal ggd1 = animalMap.get("ggd1") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd1")).animal;
         if (ggd1 != null)
         {   
            if (ggd1.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggd1.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd1);
               dupChecker.put(ggd1.getUniqueDisplayName(),ggd1);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd1);
               dupChecker.put(ggd1.getUniqueDisplayName(),ggd1);
            }
         }
         BeefAnimal ggd2 = animalMap.get("ggd2") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd2")).animal;
         if (ggd2 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(ggd2.getUniqueDisplayName());
            if (dupAnimal != null)
               ggd2 = dupAnimal;                        
            if (ggd2.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggd2.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd2);
               dupChecker.put(ggd2.getUniqueDisplayName(),ggd2);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd2);
               dupChecker.put(ggd2.getUniqueDisplayName(),ggd2);
            }
         }
         BeefAnimal ggd3 = animalMap.get("ggd3") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd3")).animal;
         if (ggd3 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(ggd3.getUniqueDisplayName());
            if (dupAnimal != null)
               ggd3 = dupAnimal;                        
            if (ggd3.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggd3.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd3);
               dupChecker.put(ggd3.getUniqueDisplayName(),ggd3);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd3);
               dupChecker.put(ggd3.getUniqueDisplayName(),ggd3);
            }
         }
         BeefAnimal ggd4 = animalMap.get("ggd4") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("ggd4")).animal;
         if (ggd4 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(ggd4.getUniqueDisplayName());
            if (dupAnimal != null)
               ggd4 = dupAnimal;                        
            if (ggd4.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               ggd4.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(ggd4);
               dupChecker.put(ggd4.getUniqueDisplayName(),ggd4);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(ggd4);
               dupChecker.put(ggd4.getUniqueDisplayName(),ggd4);
            }
         }
         BeefAnimal gs1 = animalMap.get("gs1") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("gs1")).animal;
         if (gs1 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(gs1.getUniqueDisplayName());
            if (dupAnimal != null)
               gs1 = dupAnimal;                        
            // Parent links are set before the save, so both newly added and updated records store
            // them. They use ggs1 and ggd1, which were saved above and so already hold real IDs.
            if (ggs1 != null)
               gs1.setSire(ggs1.getUniqueId());
            if (ggd1 != null)
               gs1.setDam(ggd1.getUniqueId());
            if (gs1.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               gs1.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gs1);
               dupChecker.put(gs1.getUniqueDisplayName(),gs1);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gs1);
               dupChecker.put(gs1.getUniqueDisplayName(),gs1);
            }
         }
         BeefAnimal gs2 = animalMap.get("gs2") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("gs2")).animal;
         if (gs2 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(gs2.getUniqueDisplayName());
            if (dupAnimal != null)
               gs2 = dupAnimal;                        
            // gs2's parents are the ggs3 and ggd3 positions. These variables point at the
            // deduplicated objects, so the IDs are the ones that were actually saved.
            if (ggs3 != null)
               gs2.setSire(ggs3.getUniqueId());
            if (ggd3 != null)
               gs2.setDam(ggd3.getUniqueId());
            if (gs2.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               gs2.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gs2);
               dupChecker.put(gs2.getUniqueDisplayName(),gs2);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gs2);
               dupChecker.put(gs2.getUniqueDisplayName(),gs2);
            }
         }
         BeefAnimal gd1 = animalMap.get("gd1") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("gd1")).animal;
         if (gd1 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(gd1.getUniqueDisplayName());
            if (dupAnimal != null)
               gd1 = dupAnimal;                        
            // gd1's parents are the ggs2 and ggd2 positions.
            if (ggs2 != null)
               gd1.setSire(ggs2.getUniqueId());
            if (ggd2 != null)
               gd1.setDam(ggd2.getUniqueId());
            if (gd1.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               gd1.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gd1);
               dupChecker.put(gd1.getUniqueDisplayName(),gd1);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gd1);
               dupChecker.put(gd1.getUniqueDisplayName(),gd1);
            }
         }
         BeefAnimal gd2 = animalMap.get("gd2") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("gd2")).animal;
         if (gd2 != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(gd2.getUniqueDisplayName());
            if (dupAnimal != null)
               gd2 = dupAnimal;                        
            // gd2's parents are the ggs4 and ggd4 positions.
            if (ggs4 != null)
               gd2.setSire(ggs4.getUniqueId());
            if (ggd4 != null)
               gd2.setDam(ggd4.getUniqueId());
            if (gd2.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               gd2.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(gd2);
               dupChecker.put(gd2.getUniqueDisplayName(),gd2);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(gd2);
               dupChecker.put(gd2.getUniqueDisplayName(),gd2);
            }
         }
         BeefAnimal sire = animalMap.get("sire") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("sire")).animal;
         if (sire != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(sire.getUniqueDisplayName());
            if (dupAnimal != null)
               sire = dupAnimal;                        
            // The sire's parents are gs1 and gd1, both saved above with final IDs.
            if (gs1 != null)
               sire.setSire(gs1.getUniqueId());
            if (gd1 != null)
               sire.setDam(gd1.getUniqueId());
            if (sire.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               sire.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(sire);
               dupChecker.put(sire.getUniqueDisplayName(),sire);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(sire);
               dupChecker.put(sire.getUniqueDisplayName(),sire);
            }
         }
         BeefAnimal dam = animalMap.get("dam") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("dam")).animal;
         if (dam != null)
         {
            BeefAnimal dupAnimal = (BeefAnimal)dupChecker.get(dam.getUniqueDisplayName());
            if (dupAnimal != null)
               dam = dupAnimal;                        
            // The dam's parents are gs2 and gd2.
            if (gs2 != null)
               dam.setSire(gs2.getUniqueId());
            if (gd2 != null)
               dam.setDam(gd2.getUniqueId());
            if (dam.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               dam.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(dam);
               dupChecker.put(dam.getUniqueDisplayName(),dam);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(dam);
               dupChecker.put(dam.getUniqueDisplayName(),dam);
            }
         }
         // The subject animal is saved last, after both its parents have IDs. It is neither
         // checked against nor added to dupChecker.
         animal = animalMap.get("animal") == null ? null : ((CompileResultsGuidePage.ResultHolder) animalMap.get("animal")).animal;
         if (animal != null)
         {
            if (sire != null)
               animal.setSire(sire.getUniqueId());
            if (dam != null)
               animal.setDam(dam.getUniqueId());
            if (animal.getUniqueId().equals("-1"))
            {
               String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
               animal.setUniqueId(id);
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);
            }
            else
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(animal);
            }
         }
         ((CAAGuideBook) m_guideBook).disableWaitCursor();
         return true;
      }
      catch (Throwable exc)
      {
         ((CAAGuideBook) m_guideBook).disableWaitCursor();
         // The error is logged first, and the value LogService returns is what the dialog
         // displays.
         RanchManagerErrorDialog.displayError(
                  LogService.error(this,exc,exc.getMessage()));
         return false;
      }
   }

   /**
    * Runs when the page is shown. It matches owner names to stored owners, normalises missing
    * names to "Unknown", and fills m_mappingPanel with one row per distinct unmatched name, or
    * with a message when none remain. The page is marked visited even if an error occurs.
    */
   public void pageSelected()
   {
      try
      {
         ((CAAGuideBook) m_guideBook).disablePreviousButton();
         ((CAAGuideBook) m_guideBook).enableWaitCursor();
         // The same animal map that isComplete later saves. Changes made here to holder.owner and
         // to animal owners are what isComplete relies on.
         Hashtable animalMap = ((CAAGuideBook) m_guideBook).getAnimalMap();

         // Fresh vectors each time the page is selected, so the rows match the current state of
         // the animal map.
         m_mapValues = new Vector();
         m_originalValues = new Vector();
         //resolve all known owners to their database values
         Enumeration ownerIDEnum = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityIds();
         // The outer loop runs over every stored owner and the inner loop over every animal, so
         // the work grows with owners times animals.
         while (ownerIDEnum.hasMoreElements())
         {
            String ownerID = (String) ownerIDEnum.nextElement();
            Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerID);
            Enumeration animalEnum = animalMap.elements();
            while (animalEnum.hasMoreElements())
            {
               CompileResultsGuidePage.ResultHolder nextAnimal = (CompileResultsGuidePage.ResultHolder) animalEnum.nextElement();
               // A missing, blank or whitespace-only owner is rewritten to "Unknown". It then matches an
               // existing owner with that name, or else gets a single mapping row of its own.
               if (nextAnimal.owner == null || nextAnimal.owner.trim().equals(""))
                  nextAnimal.owner = "Unknown";//map animals without owners to Unknown
               // Comparison ignores case and surrounding whitespace. For example, a stored " Smith
               // " and an imported "smith" both become "smith" and match. Once an animal is marked
               // "~~FOUND~~", later owners no longer match it, so the first matching owner in the
               // enumeration wins.
               if (nextAnimal.animal != null && nextAnimal.animal.getUniqueId().equals("-1") && owner.getName().toLowerCase().trim().equals(nextAnimal.owner.toLowerCase().trim()))
               {//owner found
                  nextAnimal.animal.setOwner(owner.getUniqueId());
                  nextAnimal.owner = "~~FOUND~~";//mark owner as found so we don't prompt the user about it
               }
            }
         }
         //all resolved animal owners will be marked with ~~FOUND~~ text.        
         //for each unresolved animal owner, map to an auto complete text field
         Hashtable valueMap = new Hashtable();
         Enumeration animalEnum = animalMap.elements();
         while (animalEnum.hasMoreElements())
         {
            CompileResultsGuidePage.ResultHolder nextAnimal = (CompileResultsGuidePage.ResultHolder) animalEnum.nextElement();
            // This repeats the "Unknown" normalisation because the first pass never runs when no
            // owners are stored.
            if (nextAnimal.owner == null || nextAnimal.owner.trim().equals(""))
               nextAnimal.owner = "Unknown";//map animals without owners to Unknown
            // This is the same test isComplete uses, so every holder it later looks up has a row
            // here.
            if (nextAnimal.animal != null && nextAnimal.animal.getUniqueId().equals("-1") && nextAnimal.owner.equals("~~FOUND~~") == false)
            {
               // Deduplication is by exact string. "Smith" and "smith" both unmatched would
               // produce two separate rows.
               if (valueMap.get(nextAnimal.owner) == null)//if unique
               {
                  m_originalValues.add(nextAnimal.owner);//original value for reference later
                  AutoCompleteTextField field = new AutoCompleteTextField(1,new OwnerTableModel(false),true);
                  // The field is pre-filled with the imported name. Leaving it unchanged makes
                  // isComplete look that name up or create an owner with it.
                  field.setText(nextAnimal.owner);
                  m_mapValues.add(field);
                  valueMap.put(nextAnimal.owner,nextAnimal.owner);
               }
            }
         }
         // Each row places the original name in column 0, an arrow in column 1 and the editable
         // field in column 3, and gridy advances by one per row. Only the field column takes
         // horizontal weight, so it absorbs extra width.
         GridBagConstraints gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridy = 0;
         if (m_mapValues.size() != 0)
         {
            //have some mappings to complete for the user
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(2,2,2,2);
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            for (int i = 0; i < m_mapValues.size(); i++)
            {
               gridBagConstraints.gridx = 0;
               gridBagConstraints.weightx = 0.0D;
               JLabel name = new JLabel(m_originalValues.get(i).toString(),SwingConstants.LEFT);
               m_mappingPanel.add(name,gridBagConstraints);
               gridBagConstraints.gridx = 1;
               // The arrow is centred in its cell, and the anchor is reset to WEST so the field
               // and the next row's label align left.
               gridBagConstraints.anchor = GridBagConstraints.CENTER;
               JLabel spacer = new JLabel("------->",SwingConstants.CENTER);
               m_mappingPanel.add(spacer,gridBagConstraints);
               gridBagConstraints.anchor = GridBagConstraints.WEST;
               gridBagConstraints.gridx = 3;
               gridBagConstraints.weightx = 1.0D;
               m_mappingPanel.add((AutoCompleteTextField) m_mapValues.get(i),gridBagConstraints);
               gridBagConstraints.gridy++;
            }
            // A filler panel below the last row takes all remaining space, pushing the rows to the
            // top of the panel.
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            m_mappingPanel.add(new JPanel(),gridBagConstraints);
         }
         else
         {
            //all owners matched up.
            gridBagConstraints.weightx = 1.0D;
            // With no unmatched names, a bordered read-only message fills the whole mapping panel
            // instead.
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            JTextArea description = new JTextArea(UIConstants.loadString("S_NO_MAPPING_NECESSARY"));
            description.setLineWrap(true);
            description.setFont(RanchManagerFrame.getTextAreaFont());
            description.setWrapStyleWord(true);
            description.setBorder(new LineBorder(Color.gray));
            description.setOpaque(false);
            description.setEditable(false);
            m_mappingPanel.add(description,gridBagConstraints);
         }
         ((CAAGuideBook) m_guideBook).disableWaitCursor();
      }
      catch (Throwable exc)
      {
         ((CAAGuideBook) m_guideBook).disableWaitCursor();
         RanchManagerErrorDialog.displayError(
                  LogService.error(this,exc,exc.getMessage()));
      }
      // Set outside the try block, so the page counts as visited even when building the rows
      // failed.
      m_pageVisited = true;
   }

   public boolean pageMustBeVisited()
   {
      // The page is always required, so the guide book cannot skip it.
      return true;
   }

   public boolean wasPageVisited()
   {
      return m_pageVisited;
   }

   /* Private/Protected Fields */
   protected boolean m_pageVisited = false;

   /**
    * Filled by pageSelected with either the mapping rows or the no-mapping message.
    */
   protected JPanel m_mappingPanel = null;

   /**
    * Auto-complete fields, one per distinct unmatched owner name, index-aligned with
    * m_originalValues; null until pageSelected runs.
    */
   protected Vector m_mapValues = null;

   /**
    * The original owner names shown in each row's label. isComplete uses them as keys that link a
    * row back to the animals carrying that name.
    */
   protected Vector m_originalValues = null;
}
