/*
 * Downloads one animal and its ancestors, up to the great-grandparents, from the ASA herdbook web
 * site, turns each HTML page into a BeefAnimal, and hands the results to the ASAGuideBook for
 * later pages. pageSelected clears m_pageVisited and starts an ImportOperation on a new thread.
 * That thread calls loadAnimal for the root registration number, then follows the sireURL and
 * damURL of each animal it finds, and stores each ResultHolder in a Hashtable under a fixed
 * pedigree key. Animals already in the database are then swapped for stored copies that carry the
 * downloaded purebred data, counts are shown, and the table goes to setAnimalMap. The volatile
 * m_pageVisited flag is written by the import thread and read through wasPageVisited.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * This page of the ASA import guide downloads the animal records for the
 * selected animal and its pedigree.
 *
 */
public class CompileResultsGuidePage extends GuidePage
{
    /**
     * Built once when the class is initialised, so the ranchManager.asaUrl system property must be
     * set before then to take effect; loadAnimal appends a registration number to the end of this
     * string.
     */
    public static final String QUERY_URL = System.getProperty("ranchManager.asaUrl", "http://herdbook.simmental.org") + "/simmapp/action/animalSearch.AnimalSearchAction?eventSubmit_performAnimalSearch=T&animalNumbers=";
    
      
    //This is the inner class that holds all the data loaded from an animal query.
    //We return this class from the query loading method so that the function
    //can still execute correctly even if the animal query is unsucessful (not found).
    protected class ResultHolder
    {
        /**
         * Null means the registration number was empty, the page reported no animal, or the
         * request or the parsing failed.
         */
        public BeefAnimal animal = null;
        /**
         * Holds the anchor text of the sire's pedigree link, which the import passes straight back
         * to loadAnimal as the next registration number; null when the page has no sire link.
         */
        public String     sireURL = null;
        /**
         * Same as sireURL but for the dam's link; null when no dam link lies inside the dam's
         * pedigree block.
         */
        public String     damURL = null;
        /**
         * Text after the owner link's " - " separator, with runs of spaces collapsed; "Unknown"
         * when the cell is blank or holds only &nbsp;.
         */
        public String     owner = null;
        
        public ResultHolder()
        {
            
        }
    }
    
    

    /**
     * This runnable object runs in the background thread and performs
     * the import operation.  It simply pulls the data from the web,
     * parses it, and places the animal records into a hashTable for
     * other pages to operate on (such as the save elements).
     */
    protected class ImportOperation implements Runnable
    {
        public ImportOperation()
        {
        }
        
        /**
         * Runs up to 15 queries one after another: root, sire, dam, four grandparents and eight
         * great-grandparents. Each ancestor is fetched only if its child was found, so a missing
         * sire skips all six animals on that side.
         */
        public void run()
        {            
            // Any Throwable clears the wait cursor and shows an error dialog. setAnimalMap is then
            // never called, but m_pageVisited is still set below.
            try
            {
                ((ASAGuideBook)m_guideBook).disablePreviousButton();
                ((ASAGuideBook)m_guideBook).enableWaitCursor();
                
                //Import the base animal
                Hashtable animalTable = new Hashtable();
                // The root holder is stored under "animal" even when its animal is null, unlike
                // every other key, which is stored only when found.
                ResultHolder animalData = loadAnimal(((ASAGuideBook)m_guideBook).getRootURL());
                    
                animalTable.put("animal", animalData);
                
                // setText replaces the whole text, so the first label is overwritten at once by
                // the second.
                m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_RECORD2_LABEL"));
                m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_PEDIGREE1_LABEL"));
                
                //Import the pedigree animals
                ResultHolder sireData = loadAnimal(animalData.sireURL);
                if (sireData.animal != null)
                {
                    animalTable.put("sire", sireData);
                }
                
                
                // When the root had no dam link, damURL is null and loadAnimal returns an empty
                // holder without sending a request.
                ResultHolder damData = loadAnimal(animalData.damURL);
                if (damData.animal != null)
                {
                    animalTable.put("dam", damData);
                }
                
                // Key scheme: gs1 and gd1 are the sire's sire and dam; ggs1 and ggd1 come from
                // gs1, and ggs2 and ggd2 come from gd1.
                if (sireData.animal != null)
                {
                    ResultHolder gs1Data = loadAnimal(sireData.sireURL);
                    if (gs1Data.animal != null)
                    {
                        animalTable.put("gs1", gs1Data);
                    }
                    
                    ResultHolder gd1Data = loadAnimal(sireData.damURL);
                    if (gd1Data.animal != null)
                    {
                        animalTable.put("gd1", gd1Data);
                    }
                    
                    if (gs1Data.animal != null)
                    {
                        ResultHolder ggs1Data = loadAnimal(gs1Data.sireURL);
                        if (ggs1Data.animal != null)
                        {
                            animalTable.put("ggs1", ggs1Data);
                        }
                        
                        ResultHolder ggd1Data = loadAnimal(gs1Data.damURL);
                        if (ggd1Data.animal != null)
                        {
                            animalTable.put("ggd1", ggd1Data);
                        }
                    }
                    
                    if (gd1Data.animal != null)
                    {
                        ResultHolder ggs2Data = loadAnimal(gd1Data.sireURL);
                        if (ggs2Data.animal != null)
                        {
                            animalTable.put("ggs2", ggs2Data);
                        }
                        
                        ResultHolder ggd2Data = loadAnimal(gd1Data.damURL);
                        if (ggd2Data.animal != null)
                        {
                            animalTable.put("ggd2", ggd2Data);
                        }
                    }
                        
                }
                
                
                // Dam side: gs2 and gd2 are the dam's parents; ggs3 and ggd3 come from gs2, and
                // ggs4 and ggd4 come from gd2.
                if (damData.animal != null)
                {
                    ResultHolder gs2Data = loadAnimal(damData.sireURL);
                    if (gs2Data.animal != null)
                    {
                        animalTable.put("gs2", gs2Data);
                    }
                    
                    ResultHolder gd2Data = loadAnimal(damData.damURL);
                    if (gd2Data.animal != null)
                    {
                        animalTable.put("gd2", gd2Data);
                    }
                    
                    if (gs2Data.animal != null)
                    {
                        ResultHolder ggs3Data = loadAnimal(gs2Data.sireURL);
                        if (ggs3Data.animal != null)
                        {
                            animalTable.put("ggs3", ggs3Data);
                        }
                        
                        ResultHolder ggd3Data = loadAnimal(gs2Data.damURL);
                        if (ggd3Data.animal != null)
                        {
                            animalTable.put("ggd3", ggd3Data);
                        }
                    }
                    
                    if (gd2Data.animal != null)
                    {
                        ResultHolder ggs4Data = loadAnimal(gd2Data.sireURL);
                        if (ggs4Data.animal != null)
                        {
                            animalTable.put("ggs4", ggs4Data);
                        }
                        
                        ResultHolder ggd4Data = loadAnimal(gd2Data.damURL);
                        if (ggd4Data.animal != null)
                        {
                            animalTable.put("ggd4", ggd4Data);
                        }
                    }
                        
                }
                
                m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_PEDIGREE2_LABEL"));
                m_messagePanel.setText(UIConstants.loadString("S_CHECKING_FOR_DUPLICATES1_LABEL"));
                
                //Check to see if any of these animals are already in the database.  If they
                //are, replace our loaded animal with the one in the database.  The users
                //of this hash table do not know whether or not they are modifying one
                //that already exists.
                int duplicates = 0;
                // Each holder is changed in place, so the table itself ends up holding the
                // replaced animals. The Hashtable's enumeration order does not matter because each
                // element is handled on its own.
                Enumeration pedigreeMap = animalTable.elements();
                while (pedigreeMap.hasMoreElements())
                {
                    ResultHolder currentMapElement = (ResultHolder)pedigreeMap.nextElement();
                    if (currentMapElement.animal != null)
                    {
                        // An id of "-1" means the category found no matching stored animal, and
                        // the downloaded animal is kept.
                        String id = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").lookupIDByEntity(currentMapElement.animal);
                        if (!id.equals("-1"))
                        {
                            // The stored animal replaces the downloaded one, so downloaded name,
                            // tattoo, gender, birth date and horns are dropped. Only the purebred
                            // data (registration, percentage, EPD and accuracy values) is carried
                            // over. owner, sireURL and damURL stay in the holder.
                            BeefAnimal currentAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(id);
                            currentAnimal = (BeefAnimal)currentAnimal.cloneEntity();
                            currentAnimal.setPurebredData(currentMapElement.animal.getPurebredData());
                            currentMapElement.animal = currentAnimal;
                            duplicates++;
                        }
                    }
                }
                
                m_messagePanel.setText(UIConstants.loadString("S_CHECKING_FOR_DUPLICATES2_LABEL"));
                
                // Example: 7 holders with 2 found in the database show 2 duplicates and 5 to
                // import. The root holder is counted even when its animal is null.
                String currentText = m_messagePanel.getText();
                currentText += "\n\n";
                currentText += UIConstants.loadString("S_DUPLICATE_ANIMALS_FOUND") + " " + duplicates + "\n";
                 currentText += UIConstants.loadString("S_TOTAL_ANIMALS_TO_IMPORT") + " " + (animalTable.size() - duplicates);
                m_messagePanel.setText(currentText);
                
                
                ((ASAGuideBook)m_guideBook).setAnimalMap(animalTable);
                
                ((ASAGuideBook)m_guideBook).disableWaitCursor();
            }
            catch (Throwable exc)
            {
                ((ASAGuideBook)m_guideBook).disableWaitCursor();
                exc.printStackTrace();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
            // Set after the try/catch, so the page reports visited whether the import succeeded or
            // failed.
            m_pageVisited = true;
        }
        
    }
    
    
    
    
    /**
     * volatile because ImportOperation writes it on its own thread while wasPageVisited reads it
     * from the caller's thread.
     */
    protected volatile boolean m_pageVisited = false;
    protected JTextArea             m_messagePanel = null;
    protected Vector m_results = null;
    
    protected BeefAnimal m_animal = null;
    protected BeefAnimal m_sire = null;
    protected BeefAnimal m_dam = null;
    protected BeefAnimal m_gs1 = null;
    protected BeefAnimal m_gs2 = null;
    protected BeefAnimal m_gd1 = null;
    protected BeefAnimal m_gd2 = null;
    protected BeefAnimal m_ggs1 = null;
    protected BeefAnimal m_ggs2 = null;
    protected BeefAnimal m_ggs3 = null;
    protected BeefAnimal m_ggs4 = null;
    protected BeefAnimal m_ggd1 = null;
    protected BeefAnimal m_ggd2 = null;
    protected BeefAnimal m_ggd3 = null;
    protected BeefAnimal m_ggd4 = null;
    
    
    
    
   
    
    /**
     * The ASA import process page constructor.
     *
     * @param book          This is the guide book this page belongs to.
     */
    public CompileResultsGuidePage(GuideBook book)
    {    
        super(book, UIConstants.loadString("S_COMPILE_RESULTS_PAGE_TITLE"), "");
        
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
        
         GridBagConstraints gc = new GridBagConstraints();
        
        // Initial text shown while the first download runs; ImportOperation replaces it as the
        // import moves on.
        m_messagePanel = new JTextArea(UIConstants.loadString("S_LOAD_ANIMAL_RECORD1_LABEL"));
        m_messagePanel.setForeground(Color.black);
        m_messagePanel.setLineWrap(true);
        m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
        m_messagePanel.setWrapStyleWord(true);
        m_messagePanel.setOpaque(false);
        m_messagePanel.setEditable(false);
        m_messagePanel.setBorder(new LineBorder(Color.gray));
        // Row 2, two columns wide, with both weights at 1, so the message area takes all spare
        // space in the content panel.
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        contentPanel.add(m_messagePanel, gc);
       
        
        JPanel imagePanel = getImagePanel();
        imagePanel.setLayout(new RanchManagerGridBagLayout());
        // Fixes the side panel at 250 pixels wide and keeps whatever height it already prefers.
        imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
        
        JTextArea description = new JTextArea(UIConstants.loadString("S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION"));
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
        gc.insets = new Insets(5,10,5,15);
        imagePanel.add(description, gc);
        
        // The empty panel below takes the extra space through its weights, which keeps the
        // description at the top.
        gc.gridy = 1;
        gc.weightx=1;
        gc.weighty=1;
        imagePanel.add(new JPanel(), gc);
    }
    
    
    
    
    
    
    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#isComplete
     */
    @Override
    public boolean isComplete(MessageHolder holder)
    {
        // Always true, even while the import thread is still running.
        return true;
    }
    
    
    
    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#pageSelected
     */
    @Override
    public void pageSelected()
    {
        try
        {
            ((ASAGuideBook)m_guideBook).enableWaitCursor();
            
            // The downloads run off the calling thread so page selection returns at once. The wait
            // cursor is cleared by ImportOperation, not here. The page counts as visited only
            // once the import has ended.
            m_pageVisited = false;
            // Each call to pageSelected starts a new thread; nothing here waits for or stops an
            // earlier one.
            Thread importOp = new Thread(new ImportOperation());
            importOp.start();
        }
        catch (Throwable exc)
        {
            ((ASAGuideBook)m_guideBook).disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            exc.printStackTrace();
        }
    }
    
    
    
    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#pageMustBeVisited
     */
    @Override
    public boolean pageMustBeVisited()
    {
        // Always true; with wasPageVisited this ties moving on to the end of the import run.
        return true;
    }
    
    
    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#wasPageVisited
     */
    @Override
    public boolean wasPageVisited()
    {
        // False from the moment pageSelected runs until ImportOperation.run returns.
        return m_pageVisited;
    }
    
    
    
    
    
    
    
    
    /**
     * This method will load an animal page from the ASA web site
     * given the animal's registration number.  If the animal is
     * not found the returned holder has no animal.
     *
     * @param regNumber This is the animal's registration number.
     *
     * @return The query result; its animal is null if the animal
     *         was not found.
     */
    protected ResultHolder loadAnimal(String regNumber)
    {
        // Every path returns a holder and never null, so callers read .animal directly. A null
        // animal covers not-found, blank and failed cases alike.
        ResultHolder result = new ResultHolder();
        
        //No data to load on null registration id
        if (regNumber == null)
        {
            // A null number, such as a missing parent link, returns at once without any network
            // request.
            return result;
        }
        
           // Create an instance of HttpClient using the multithreaded connection
        // manager.
        HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
            
        // Create a method instance.
        GetMethod get = new GetMethod(QUERY_URL + regNumber);
            
        // Limits only connection setup to 30000 ms, that is 30 seconds. Each call builds its own
        // client and connection manager.
        client.setConnectionTimeout(30000);
        try
        {
        // Execute the method.
            client.executeMethod(get);
            
            // The whole body is read into a String before the connection is released; all parsing
            // below works on that String.
            String strGetResponseBody = get.getResponseBodyAsString();
            get.releaseConnection();
            
            // The site's not-found text means no animal, and an empty holder is returned.
            if (strGetResponseBody.indexOf("No animal was found") != -1)
            {
                return result;
            }
            
            
            //No data to load on an empty registration number
            if (regNumber.trim().equals(""))
            {
                return result;
            }
            
            // Parsing walks one moving index forward; each indexOf result plus a constant skips
            // the marker's own length, e.g. 15 for the td marker and 13 for strong/big. A missing
            // marker gives -1 plus that constant, so the search resumes near the start of the
            // page.
            int trimIndex = strGetResponseBody.indexOf("<td class=\"ca\">") + 15;
            trimIndex = strGetResponseBody.indexOf("<strong><big>", trimIndex) + 13;
                        
            int nameStart = trimIndex;
            trimIndex = strGetResponseBody.indexOf("</big>", trimIndex);
            int nameEnd = trimIndex;
            // These small advances only move the start of the next search and need not land
            // exactly past the closing tag.
            trimIndex += 5;
            
            // Defaults: the guide book's breed, purebred, not raised, and polled until the horn
            // cell is read further down.
            result.animal = new BeefAnimal();
            result.animal.setBreed(((ASAGuideBook)m_guideBook).getAnimalBreed().getUniqueId());
            result.animal.setPurebred(true);
            result.animal.setRaised(false);
            result.animal.setHorns(Horns.POLLED);
            
            result.animal.setDisplayName(strGetResponseBody.substring(nameStart, nameEnd).trim());
            // Set on the default purebred data and copied into the SimmentalPurebredData built
            // below.
            result.animal.getPurebredData().setRegistrationNumber(regNumber);
            
            
                        
            trimIndex += 4;
            // 39 is the length of the Tattoo label cell marker; the tattoo runs from there to the
            // next <br/>.
            trimIndex = strGetResponseBody.indexOf("<td class=\"ra\"><strong>Tattoo</strong>:", trimIndex) + 39;
            
            int tattooStart = trimIndex;
            trimIndex = strGetResponseBody.indexOf("<br/>", trimIndex);
            int tattooEnd = trimIndex;
            
            result.animal.setTattoo(strGetResponseBody.substring(tattooStart, tattooEnd).trim());
            
            trimIndex += 5;
            // The first verticalSpace cell holds gender text, matched in lowercase.
            trimIndex = strGetResponseBody.indexOf("<td class=\"verticalSpace ca\">", trimIndex) + 29;
            
            int percentGenderStart = trimIndex;
            trimIndex = strGetResponseBody.indexOf("</td>", trimIndex);
            int percentGenderEnd = trimIndex;
            
            String percentGender = strGetResponseBody.substring(percentGenderStart, percentGenderEnd).trim().toLowerCase();
            
            trimIndex += 5;
            
            // "cow" is tested before "bull": "Bull" becomes "bull" and gives 0, "cow" gives 1, and
            // anything else gives 2.
            if (percentGender.indexOf("cow") != -1)
            {
                result.animal.setGender(1);
            }
            else if (percentGender.indexOf("bull") != -1)
            {
                result.animal.setGender(0);
            }
            else
            {
                result.animal.setGender(2);
            }
            
            // The next verticalSpace cell, reusing the same variables, holds the breed percentage.
            // "PB" lowercased to "pb" gives PURE_BREAD and "fb" gives FULL_BLOOD; any other text
            // leaves the default percentage.
            trimIndex = strGetResponseBody.indexOf("<td class=\"verticalSpace ca\">", trimIndex) + 29;
            
            percentGenderStart = trimIndex;
            trimIndex = strGetResponseBody.indexOf("</td>", trimIndex);
            percentGenderEnd = trimIndex;
            
            percentGender = strGetResponseBody.substring(percentGenderStart, percentGenderEnd).trim().toLowerCase();
            
            trimIndex += 5;
            
            if (percentGender.indexOf("pb") != -1)
            {
                result.animal.getPurebredData().setPercentage(PurebredPercentage.PURE_BREAD);
            }
            else if (percentGender.indexOf("fb") != -1)
            {
                result.animal.getPurebredData().setPercentage(PurebredPercentage.FULL_BLOOD);
            }
            
            
            
            // Skips "<strong>Owner:" (14 characters) and then the first link's "</a> - " (7), so
            // the owner is the text after that separator, up to the cell end.
            trimIndex = strGetResponseBody.indexOf("<strong>Owner:", trimIndex) + 14;
            trimIndex = strGetResponseBody.indexOf("</a> - ", trimIndex) + 7;
            int ownerStart = trimIndex;
            int ownerEnd = strGetResponseBody.indexOf("</td>", trimIndex);
            trimIndex = ownerEnd + 5;
            
            result.owner = strGetResponseBody.substring(ownerStart, ownerEnd).trim();
            // replaceFirst takes a regex, but two spaces contain no special characters. Example:
            // "A   B" becomes "A  B" and then "A B".
            while (result.owner.indexOf("  ") != -1)
            {
                result.owner = result.owner.replaceFirst("  ", " ");
            }
            // A cell holding only &nbsp;, or nothing at all, is stored as "Unknown".
            if (result.owner.equals("&nbsp;"))
            {
                result.owner = "Unknown";
            }
            if (result.owner.trim().equals(""))
            {
                result.owner = "Unknown";
            }
            
            
            
            // "Birth Date" is 10 characters; the date is the text of the next ra cell.
            trimIndex = strGetResponseBody.indexOf("Birth Date", trimIndex) + 10;
            trimIndex = strGetResponseBody.indexOf("<td class=\"ra\">", trimIndex) + 15;
            
            int birthDateStart = trimIndex;
            int birthDateEnd = strGetResponseBody.indexOf("</td>", trimIndex);
            trimIndex = birthDateEnd + 5;
            
            String birthDateString = strGetResponseBody.substring(birthDateStart, birthDateEnd).trim();
            
            // Positions 0-4, 5-7 and 8-10 are read as year, month and day. For example
            // "2005-03-07" gives year 2005, month 3 and day 7. Any other length stores a default
            // Date and leaves the birth year unset.
            if (birthDateString.length() == 10)
            {
                Date birthDate = new Date();
            
                String monthString = birthDateString.substring(5, 7);
                if (monthString.charAt(0) == '0')
                {
                    monthString = "" + monthString.charAt(1);
                }
                birthDate.setMonth(Integer.parseInt(monthString));
                String dayString = birthDateString.substring(8);
                if (dayString.charAt(0) == '0')
                {
                    dayString = "" + dayString.charAt(1);
                }
                birthDate.setDay(Integer.parseInt(dayString));
                birthDate.setYear(Integer.parseInt(birthDateString.substring(0,4)));
                result.animal.setBirthDate(birthDate);
                result.animal.setBirthYear(birthDate.getYear());
            }
            else
            {
                result.animal.setBirthDate(new Date());
            }
            
            
            //Parse the EPD and accuracy tables if the page has them
            int oldTrimIndex = trimIndex;
            // The EPD table is optional. When it is absent, indexOf gives -1, and the saved index
            // is restored so later searches start after the birth date.
            trimIndex = strGetResponseBody.indexOf("<table class=\"xsm ca\">", trimIndex);
            if (trimIndex != -1) 
            {
                // EPD cells start after the EPD row header, which follows the CE and TI header
                // cells.
                trimIndex=strGetResponseBody.indexOf(">CE<", trimIndex) + 4;
                trimIndex=strGetResponseBody.indexOf(">TI<", trimIndex) + 4;
                trimIndex=strGetResponseBody.indexOf(">EPD<", trimIndex) + 5;
                        
                SimmentalPurebredData pbData = new SimmentalPurebredData();
                pbData.setRegistrationNumber(result.animal.getPurebredData().getRegistrationNumber());
                pbData.setPercentage(result.animal.getPurebredData().getPercentage());
                // 17 EPD cells are read, and cell 8 is skipped. Cells 0-7 map to refs 0-7, cells
                // 9-14 to 8-13, and cells 15-16 to 16-17 (e.g. 15 goes to 14, then 16), so refs 14
                // and 15 get no EPD value.
                for (int idx=0;idx<17;idx++)
                {
                    trimIndex=strGetResponseBody.indexOf("<td>", trimIndex) + 4;
                    
                    int epdStart = trimIndex;
                    trimIndex = strGetResponseBody.indexOf("</td>", trimIndex);
                    int epdEnd = trimIndex;
                    trimIndex += 5;
                  
                      if (idx!=8)
                    {
                        int ref=idx;
                        if (idx > 8)
                        {
                            ref--;    
                        }
                        if (idx > 14)
                        {
                            ref++;
                            ref++;
                        }
                        String value = strGetResponseBody.substring(epdStart, epdEnd).trim();
                        
                        // Any cell containing &nbsp; is treated as blank rather than stored as
                        // markup.
                        if (value.indexOf("&nbsp;") != -1)
                        {
                            value = "";
                        }
                        
                        // The second argument selects the row: 0 for EPD values here and 1 for
                        // accuracy values below.
                        pbData.setTraitValue(ref,0,value);
                    }
                    
                }
                
                trimIndex=strGetResponseBody.indexOf(">ACC<", trimIndex) + 5;
                // Only 15 accuracy cells are read, with cell 8 skipped, so cells 0-7 and 9-14 fill
                // refs 0-7 and 8-13.
                for (int idx=0;idx<15;idx++)
                {
                    trimIndex=strGetResponseBody.indexOf("<td>", trimIndex) + 4;
                    
                    int accStart = trimIndex;
                    trimIndex = strGetResponseBody.indexOf("</td>", trimIndex);
                    int accEnd = trimIndex;
                    trimIndex += 5;
                  
                    if (idx!=8)
                    {
                        int ref=idx;
                        if (idx > 8)
                        {
                            ref--;    
                        }
                        if (idx > 14)
                        {
                            ref++;
                            ref++;
                        }
                        String value = strGetResponseBody.substring(accStart, accEnd).trim();
                        
                        if (value.indexOf("&nbsp;") != -1)
                        {
                            value = "";
                        }
                        
                        pbData.setTraitValue(ref,1,value);
                    }
                    
                }
                
                // Replaces the animal's default purebred data with the Simmental one, which
                // carries the copied registration number and percentage.
                result.animal.setPurebredData(pbData);
            }
            else
            {
                // Without an EPD table the animal still gets Simmental purebred data, with
                // registration and percentage but no trait values.
                SimmentalPurebredData pbData = new SimmentalPurebredData();
                pbData.setRegistrationNumber(result.animal.getPurebredData().getRegistrationNumber());
                pbData.setPercentage(result.animal.getPurebredData().getPercentage());
                result.animal.setPurebredData( pbData );
                
                trimIndex = oldTrimIndex;
            }
            
            
            
            // Skips "Pedigree" (8) and the first pedtwo div marker (19). The search order relies
            // on the sire's pedtwo block coming first, then the animal's pedzero block, then the
            // dam's pedtwo block.
            trimIndex = strGetResponseBody.indexOf("Pedigree", trimIndex) + 8;
            trimIndex = strGetResponseBody.indexOf("<div class=\"pedtwo\"", trimIndex) + 19;
            
            // The sire's link text starts after the first &nbsp; in the pedtwo block, and its </a>
            // bounds the search for a link.
            int sireStart = strGetResponseBody.indexOf("&nbsp;", trimIndex) + 6;
            // The sire's link must end before this </a>; a link found past it belongs to a later
            // block.
            int sireEnd = strGetResponseBody.indexOf("</a>", sireStart);
            
            // Position of the animal's own pedzero block, past its 20-character marker; it is used
            // below to find the horn cell.
            int animalStart = strGetResponseBody.indexOf("<div class=\"pedzero\"", trimIndex) + 20;
            
            trimIndex = sireStart;
            // When the next animalNumbers link lies past sireEnd, the sire block has no link and
            // sireURL stays null.
            trimIndex = strGetResponseBody.indexOf("&animalNumbers=", trimIndex) + 15;
            if (trimIndex > sireEnd)
            {
                result.sireURL = null;
            }
            else
            {
                // The link's visible text, between the quote-bracket and </a>, becomes the number
                // for the next query.
                trimIndex = strGetResponseBody.indexOf("\">", trimIndex) + 2;
                int startURLIndex = trimIndex;
                int endURLIndex = strGetResponseBody.indexOf("</a>", trimIndex);
                
                result.sireURL = strGetResponseBody.substring(startURLIndex, endURLIndex).trim();
                
                trimIndex = endURLIndex + 4;
            }
            
            
            trimIndex = animalStart;
            // Skips the animal's own link in the pedzero block before looking for its hps horn
            // span.
            trimIndex = strGetResponseBody.indexOf("&animalNumbers=", trimIndex) + 15;
            
            trimIndex = strGetResponseBody.indexOf("=\"hps", trimIndex) + 5;
            trimIndex = strGetResponseBody.indexOf("\">", trimIndex) + 2;
            int hornsStart = trimIndex;
            int hornsEnd = strGetResponseBody.indexOf("</span>", trimIndex);
            
           
            // Any "h" in the lowercased span text means horned: "H" gives HORNED, while "P" or
            // empty text gives POLLED.
            String hornsString = strGetResponseBody.substring(hornsStart, hornsEnd).trim().toLowerCase();
            if (hornsString.indexOf("h") != -1)
            {
                result.animal.setHorns(Horns.HORNED);
            }
            else
            {
                result.animal.setHorns(Horns.POLLED);
            }
            
            
            
            
            // The dam's pedtwo block comes after the animal's horn span, so searching on from
            // there finds the dam's link.
            trimIndex = strGetResponseBody.indexOf("<div class=\"pedtwo\"", trimIndex) + 19;
            trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex) + 6;
            int damEnd = strGetResponseBody.indexOf("</a>", trimIndex);
            trimIndex = strGetResponseBody.indexOf("&animalNumbers=", trimIndex) + 15;
            // 14 is -1 + 15, meaning no animalNumbers link exists after this point. A link past
            // damEnd belongs to a later block. In both cases the dam is treated as absent.
            if ((trimIndex == 14) || (trimIndex > damEnd))
            {
                result.damURL = null;
            }
            else
            {
                trimIndex = strGetResponseBody.indexOf("\">", trimIndex) + 2;
                int startURLIndex = trimIndex;
                int endURLIndex = strGetResponseBody.indexOf("</a>", trimIndex);
                
                result.damURL = strGetResponseBody.substring(startURLIndex, endURLIndex).trim();
                
                trimIndex = endURLIndex + 4;
            }
            
        }
        catch (Throwable exc)
        {
            // Failures are logged and the caller gets an empty result, so a partly filled animal
            // is never treated as loaded.
            LogService.error(this, "Error loading animal from ASA: " + regNumber);
            exc.printStackTrace();
            result = new ResultHolder();
        }
        
        return result;
    }
    
}
