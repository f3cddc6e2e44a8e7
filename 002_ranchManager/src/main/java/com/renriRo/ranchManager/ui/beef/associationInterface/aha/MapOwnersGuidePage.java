/*
 * Saves imported animals after letting the user map their owner names to owners in the data model.
 * pageSelected reads the guide book's shared animal map, assigns an owner to each unsaved animal
 * whose owner name matches an existing owner, and builds one label and autocomplete field row for
 * each distinct name left unmatched. m_originalValues and m_mapValues are parallel vectors filled
 * there and read back by isComplete, so pageSelected must run first. isComplete turns each field
 * into an Owner, creating new owners as needed, and assigns them to the animals. It then saves the
 * pedigree entries from the ggs/ggd entries down to "animal", so that each parent has an id before
 * a child stores it.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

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
import javax.swing.border.LineBorder;

public class MapOwnersGuidePage extends GuidePage
{
  /**
   * Only the fixed frame is built here; the mapping rows depend on the animal map and are added
   * later by pageSelected.
   */
  public MapOwnersGuidePage (final GuideBook guideBook)
   {
    super(guideBook, 
          com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_TITLE"), 
          "");
    
    //setup the main framework
    JPanel contentPanel = getContentPanel();
    // m_mappingPanel takes all spare space in both directions, so the rows added later can stretch
    // horizontally.
    contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    m_mappingPanel = new JPanel(new RanchManagerGridBagLayout());
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    contentPanel.add(m_mappingPanel, gc);
    
    //setup the description
    JPanel imagePanel = getImagePanel();
    imagePanel.setLayout(new RanchManagerGridBagLayout());
    // Keeps the preferred height but fixes the width at 250 pixels, which sets the width the
    // word-wrapped description text lays out to.
    imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
    JTextArea description = new JTextArea(com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UIConstants.loadString("S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION"));
    description.setForeground(Color.blue);
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    // Not opaque and without a border, so the text area looks like a label on the image panel
    // rather than an input field.
    description.setOpaque(false);
    description.setEditable(false);
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.NORTH;
    gc.insets = new Insets(5, 10, 5, 15);
    imagePanel.add(description, gc);
    // The empty panel at row 1 takes all the weight, pushing the description to the top instead of
    // letting it center vertically.
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    imagePanel.add(new JPanel(), gc);
   }
  
  /**
   * Applies the user's owner mapping and saves every animal in the map, returning true on success.
   * Any Throwable is caught, logged and shown, and false is returned. If pageSelected has not run,
   * m_mapValues is still null, so the size call throws and the page reports incomplete.
   */
  public boolean isComplete (final MessageHolder messageHolder)
   {
    try
     {
      ((AHAGuideBook)m_guideBook).enableWaitCursor();
  
      //map the owners
      Hashtable ownerMap = new Hashtable();
      // Index idx pairs the original owner text in m_originalValues with its edit field in
      // m_mapValues; both vectors were filled in the same order by pageSelected.
      for(int idx = 0; idx < m_mapValues.size(); idx++)
       {
        String ownerName = m_originalValues.get(idx).toString();
        AutoCompleteTextField ownerField = (AutoCompleteTextField)m_mapValues.get(idx);
        // "-1" is the id sentinel used throughout this code for "not stored yet"; lookupIDByEntity
        // also returns it when no matching owner exists.
        String ownerId = "-1";
        Owner owner = null;
        // A selected row in the autocomplete field means the user chose an existing owner, so that
        // owner is loaded by the entity id of the row.
        if (ownerField.getCurrentlySelectedRow() != null)
         {
          ownerId = ((EntityItem)ownerField.getCurrentlySelectedRow()).entityId;
          owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
         }
        else
         {
          // Free text was typed instead. The code first asks the category whether an equal owner
          // already exists, so typing an existing name does not create a duplicate.
          String newOwner = ownerField.getText();
          owner = new Owner();
          owner.setName(newOwner);
          ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(owner);
          // Example: if the field holds a name with no stored owner, lookupIDByEntity returns
          // "-1", the new Owner gets the next sequence number and is added. Otherwise the stored
          // owner with the returned id is loaded and used.
          if (ownerId.equals("-1"))
           {
            String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
            ownerId = nextID;
            owner.setUniqueId(nextID);
            RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
           }
          else
           {
            owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
           }
         }
        // Keyed by the original imported owner text, which is the same string the animal holders
        // still carry in their owner field.
        ownerMap.put(ownerName, owner);
       }
      
      Hashtable animalMap = ((AHAGuideBook)m_guideBook).getAnimalMap();

      //first, move the owners over...
      Enumeration animalValues = animalMap.elements();
      while(animalValues.hasMoreElements())
       {
        CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder)animalValues.nextElement();
        // The same test pageSelected used when creating the fields, so each animal reaching here
        // has its owner text among the keys of ownerMap.
        if ((currentAnimal.animal != null) &&
            (currentAnimal.animal.getUniqueId().equals("-1")) &&
            (!"~~FOUND~~".equals(currentAnimal.owner)))
         {
          // Holders matched in pageSelected carry "~~FOUND~~" as owner and already have their
          // owner set, so they are skipped above.
          Owner owner = (Owner)ownerMap.get(currentAnimal.owner);
          currentAnimal.animal.setOwner(owner.getUniqueId());
         }
       }
      
      //now, save out the ones, in order.
      Hashtable nameMap = new Hashtable();
      // A missing key yields null without a cast. Children later check each parent for null and
      // leave that sire or dam link unset.
      BeefAnimal ggs1 = (animalMap.get("ggs1")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggs1")).animal;
      if (ggs1 != null)
      {
        // New entries get the next sequence number and are added; entries already stored are
        // updated in place. nameMap records each saved animal by display name so later entries
        // with the same name reuse it.
        if (ggs1.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // From here on, each entry first looks up its display name in nameMap. A duplicate is
      // replaced by the instance already saved, which now has a real id, so it is updated rather
      // than added a second time.
      BeefAnimal ggs2 = (animalMap.get("ggs2")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggs2")).animal;
      if (ggs2 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(ggs2.getUniqueDisplayName());
        if (lookup != null)
        {
          ggs2 = lookup;
        }
        if (ggs2.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      BeefAnimal ggs3 = (animalMap.get("ggs3")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggs3")).animal;
      if (ggs3 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(ggs3.getUniqueDisplayName());
        if (lookup != null)
        {
          ggs3 = lookup;
        }
        if (ggs3.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      BeefAnimal ggs4 = (animalMap.get("ggs4")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggs4")).animal;
      if (ggs4 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(ggs4.getUniqueDisplayName());
        if (lookup != null)
        {
          ggs4 = lookup;
        }
        if (ggs4.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // Like ggs1, ggd1 is saved without the nameMap lookup the other entries perform.
      BeefAnimal ggd1 = (animalMap.get("ggd1")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggd1")).animal;
      if (ggd1 != null)
      {
        if (ggd1.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      BeefAnimal ggd2 = (animalMap.get("ggd2")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggd2")).animal;
      if (ggd2 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(ggd2.getUniqueDisplayName());
        if (lookup != null)
        {
          ggd2 = lookup;
        }
        if (ggd2.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      BeefAnimal ggd3 = (animalMap.get("ggd3")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggd3")).animal;
      if (ggd3 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(ggd3.getUniqueDisplayName());
        if (lookup != null)
        {
          ggd3 = lookup;
        }
        if (ggd3.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      BeefAnimal ggd4 = (animalMap.get("ggd4")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("ggd4")).animal;
      if (ggd4 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(ggd4.getUniqueDisplayName());
        if (lookup != null)
        {
          ggd4 = lookup;
        }
        if (ggd4.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // Parents are assigned before the save below: gs1 takes ggs1 as sire and ggd1 as dam. Those
      // were saved above, so getUniqueId returns their assigned ids rather than "-1".
      BeefAnimal gs1 = (animalMap.get("gs1")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("gs1")).animal;
      if (gs1 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(gs1.getUniqueDisplayName());
        if (lookup != null)
        {
          gs1 = lookup;
        }
        // If lookup swapped in an earlier instance, these setters change that shared object, and
        // the updateEntity call below stores the new links.
        if (ggs1 != null)
          gs1.setSire(ggs1.getUniqueId());
        if (ggd1 != null)
          gs1.setDam(ggd1.getUniqueId());
        if (gs1.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // gs2 links to ggs3 and ggd3, following the same pattern as gs1.
      BeefAnimal gs2 = (animalMap.get("gs2")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("gs2")).animal;
      if (gs2 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(gs2.getUniqueDisplayName());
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
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // gd1 takes ggs2 as sire and ggd2 as dam.
      BeefAnimal gd1 = (animalMap.get("gd1")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("gd1")).animal;
      if (gd1 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(gd1.getUniqueDisplayName());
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
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // gd2 takes ggs4 as sire and ggd4 as dam, completing the second generation before sire and
      // dam are saved.
      BeefAnimal gd2 = (animalMap.get("gd2")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("gd2")).animal;
      if (gd2 != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(gd2.getUniqueDisplayName());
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
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // sire links to gs1 and gd1; reordering these blocks would let a child copy a parent's "-1"
      // id before that parent is added.
      BeefAnimal sire = (animalMap.get("sire")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("sire")).animal;
      if (sire != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(sire.getUniqueDisplayName());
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
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // dam links to gs2 and gd2, both saved just above.
      BeefAnimal dam = (animalMap.get("dam")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("dam")).animal;
      if (dam != null)
      {
        BeefAnimal lookup = (BeefAnimal)nameMap.get(dam.getUniqueDisplayName());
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
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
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
      // The last entry in the chain. It uses neither the nameMap lookup nor a nameMap entry, and
      // takes the sire and dam saved above as its parents.
      BeefAnimal animal = (animalMap.get("animal")) == null ? null : ((CompileResultsGuidePage.ResultHolder)animalMap.get("animal")).animal;
      if (animal != null)
      {
        if (sire != null)
          animal.setSire(sire.getUniqueId());
        if (dam != null)
          animal.setDam(dam.getUniqueId());
        if (animal.getUniqueId().equals("-1"))
        {
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
          animal.setUniqueId(nextID);
          RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);
        }
        else
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(animal);
        }
      }
      
      ((AHAGuideBook)m_guideBook).disableWaitCursor();
      // Success path only; the wait cursor has been turned off just before returning.
      return true;
     }
    catch(Throwable exc)
     {
      ((AHAGuideBook)m_guideBook).disableWaitCursor();
      // The exception is logged through LogService and the logged result is shown in an error
      // dialog. The method then falls through and returns false.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
     }
    
    return false;
   }
  
  /**
   * Prepares the mapping rows each time the page is shown, and marks the page visited even when an
   * exception is caught.
   */
  public void pageSelected ()
   {
    try
     {
      ((AHAGuideBook)m_guideBook).disablePreviousButton();
      ((AHAGuideBook)m_guideBook).enableWaitCursor();
      
      //get the mappings
      Hashtable animalMap = ((AHAGuideBook)m_guideBook).getAnimalMap();

      //figure out which values need to be matched and which don't.
      m_mapValues = new Vector();
      // Both vectors are replaced, not cleared, and grow together below, one owner text and one
      // field per index.
      m_originalValues = new Vector();
      Enumeration ownerValues = animalMap.elements();
      while(ownerValues.hasMoreElements())
       {
        CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder)ownerValues.nextElement();
        // A null or blank owner becomes "Unknown". It then takes part in matching and mapping like
        // any other name, and the trim calls later never see null.
        if (currentAnimal.owner == null || currentAnimal.owner.trim().equals(""))
         {
          currentAnimal.owner = "Unknown";
         }
       }
      // For each stored owner, every holder is compared against it. This costs owners times
      // animals comparisons, and each owner is loaded once per outer step.
      Enumeration ownerIDs = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityIds();
      while (ownerIDs.hasMoreElements())
       {
        String currentID = (String)ownerIDs.nextElement();
        Owner currentOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(currentID);
        
        Enumeration animalValues = animalMap.elements();
        while(animalValues.hasMoreElements())
         {
          CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder)animalValues.nextElement();
          
          // Matching ignores case and surrounding spaces. For example, a stored owner named "
          // Smith " matches an imported "smith", and only animals still carrying the "-1" id are
          // considered.
          if ((currentAnimal.animal != null) &&
              (currentAnimal.animal.getUniqueId().equals("-1")) &&
              (currentOwner.getName().toLowerCase().trim().equals(currentAnimal.owner.toLowerCase().trim())))
           {
            currentAnimal.animal.setOwner(currentOwner.getUniqueId());
            // The marker overwrites the owner text. Later owners then no longer match this holder,
            // so the first matching owner in enumeration order wins, and isComplete skips the
            // holder.
            currentAnimal.owner = "~~FOUND~~";
           }
         }
       }
      
      // valueMap acts as a set of owner texts already given a field. For example, three animals
      // owned by "Jones" yield a single row, and one mapping covers all three.
      Hashtable valueMap = new Hashtable();
      Enumeration animalValues = animalMap.elements();
      while(animalValues.hasMoreElements())
       {
        CompileResultsGuidePage.ResultHolder currentAnimal = (CompileResultsGuidePage.ResultHolder)animalValues.nextElement();
        if ((currentAnimal.animal != null) &&
            (currentAnimal.animal.getUniqueId().equals("-1")) &&
            (!"~~FOUND~~".equals(currentAnimal.owner)) &&
            (valueMap.get(currentAnimal.owner) == null))
         {
          m_originalValues.add(currentAnimal.owner);
          // Each field autocompletes from an OwnerTableModel. Choosing a row gives isComplete an
          // entity id, while free text leads isComplete to look up the name or create a new owner.
          AutoCompleteTextField field = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
          field.setText(currentAnimal.owner);
          m_mapValues.add(field);
          valueMap.put(currentAnimal.owner, currentAnimal.owner);
         }
       }
      
      //place the items in the panel
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridy = 0;
      // With at least one unmatched name the page shows the mapping rows; otherwise it shows a
      // message saying no mapping is needed.
      if (m_mapValues.size() != 0)
       {
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.WEST;
        for(int idx = 0; idx < m_mapValues.size(); idx++)
         {
          // Each row places the name at column 0 and an arrow at column 1; column 2 is left empty
          // and the field sits at column 3. Only the field has horizontal weight, so it absorbs
          // extra width.
          gc.gridx = 0;
          gc.weightx = 0.0;
          JLabel nameLabel = new JLabel(m_originalValues.get(idx).toString(), JLabel.LEFT);
          m_mappingPanel.add(nameLabel, gc);

          gc.gridx = 1;
          // The anchor switches to CENTER for the arrow only, then returns to WEST so the next
          // row's label stays left-aligned.
          gc.anchor = GridBagConstraints.CENTER;
          JLabel arrowLabel = new JLabel("------->", JLabel.CENTER);
          m_mappingPanel.add(arrowLabel, gc);
          gc.anchor = GridBagConstraints.WEST;

          gc.gridx = 3;
          gc.weightx = 1.0;
          m_mappingPanel.add((AutoCompleteTextField)m_mapValues.get(idx), gc);
          gc.gridy++;
         }
        // After the last row, a filler panel spanning three columns takes all vertical weight,
        // keeping the rows packed at the top.
        gc.gridx = 0;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        m_mappingPanel.add(new JPanel(), gc);
       }
      else
       {
        // With no rows, the single message area fills the whole mapping panel and gets a gray
        // border to set it off.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        JTextArea description = new JTextArea(com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UIConstants.loadString("S_NO_MAPPING_NECESSARY"));
        description.setLineWrap(true);
        description.setFont(RanchManagerFrame.getTextAreaFont());
        description.setWrapStyleWord(true);
        description.setBorder(new LineBorder(Color.gray));
        description.setOpaque(false);
        description.setEditable(false);
        m_mappingPanel.add(description, gc);
       }
      
      ((AHAGuideBook)m_guideBook).disableWaitCursor();
     }
    catch(Throwable exc)
     {
      ((AHAGuideBook)m_guideBook).disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
     }

    // Set after the try/catch, so wasPageVisited reports true once this method has run, whether or
    // not an error occurred.
    m_pageVisited = true;
   }
  
  /**
   * Always true, so this page must be shown before the guide can finish.
   */
  public boolean pageMustBeVisited ()
   {
    return true;
   }
  
  public boolean wasPageVisited ()
   {
    return m_pageVisited;
   }
  
  /**
   * Starts false; pageSelected sets it and wasPageVisited returns it.
   */
  protected boolean m_pageVisited = false;
  /**
   * Created in the constructor and filled with rows by pageSelected.
   */
  protected JPanel m_mappingPanel = null;
  /**
   * Holds AutoCompleteTextField instances, index-aligned with m_originalValues; null until
   * pageSelected runs.
   */
  protected Vector m_mapValues = null;
  /**
   * Holds the unmatched owner texts exactly as carried by the animal holders, so isComplete can
   * use them as ownerMap keys.
   */
  protected Vector m_originalValues = null;
}
