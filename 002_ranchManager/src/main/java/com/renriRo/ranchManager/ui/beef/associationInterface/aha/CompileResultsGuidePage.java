package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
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
 * This class is a GuidePage for the HerfNet importing wizard.  The work of this page
 * is to actually make a connection to the HerfNet server, load the animal information,
 * and build the map of animals to import.
 */
public class CompileResultsGuidePage extends GuidePage
{
    //the base url for all of the online HerfNet calls
    public static final String QUERY_URL = System.getProperty("ranchManager.ahaUrl", "http://www.herfnet.com") + "/online/cgi-bin/";

    //whether or not this page was actually visited
    protected volatile boolean m_pageVisited = false;

    //the message panel will update the user on their progress
    protected JTextArea m_messagePanel = null;

    //the list of retrieved animals
    protected Vector m_results = null;

    //slots for the animals of the pedigree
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
 * Creates the page that compiles the import results.
 * @param guideBook com.renriRo.ranchManager.ui.guides.GuideBook
 */
public CompileResultsGuidePage(GuideBook guideBook)
{
    super(guideBook, UIConstants.loadString("S_COMPILE_RESULTS_PAGE_TITLE"), "");

    //so we can easily create rows and columns
    JPanel contentPanel = getContentPanel();
    contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    //set up the message panel
    m_messagePanel = new JTextArea(UIConstants.loadString("S_LOAD_ANIMAL_RECORD1_LABEL"));
    m_messagePanel.setForeground(Color.black);
    m_messagePanel.setLineWrap(true);
    m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
    m_messagePanel.setWrapStyleWord(true);
    m_messagePanel.setOpaque(false);
    m_messagePanel.setEditable(false);
    m_messagePanel.setBorder(new LineBorder(Color.gray));

    //lay out the components within the content panel of the guide page
    gc.gridx = 0;
    gc.gridy = 2;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1;
    gc.weighty = 1;
    contentPanel.add(m_messagePanel, gc);

    //so we can easily create rows and columns
    JPanel imagePanel = getImagePanel();
    imagePanel.setLayout(new RanchManagerGridBagLayout());
    imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

    //do the description of this page
    JTextArea description = new JTextArea(UIConstants.loadString("S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION"));
    description.setForeground(Color.blue);
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    description.setOpaque(false);
    description.setEditable(false);

    //lay out the components within the image panel of the guide page
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.NORTH;
    gc.insets = new Insets(5, 10, 5, 15);
    imagePanel.add(description, gc);

    //add a filler so that we have some space at the bottom of the icon panel
    gc.gridy = 1;
    gc.weightx = 1;
    gc.weighty = 1;
    imagePanel.add(new JPanel(), gc);
}
/**
 * Tells whether or not this pane is complete.
 * @return boolean true/false
 */
public boolean isComplete(MessageHolder messageHolder)
{
    //allow them to go on
    return true;
}
/**
 * Performs any operations when the page is first selected. 
 * Recall that the user can use the back button to return to 
 * a page, so this may be called more than once.
 */
public void pageSelected()
{
    try
    {
        //show the wait cursor
        ((AHAGuideBook)m_guideBook).enableWaitCursor();

        //cleared until the import thread finishes, so the guide waits for the animal map
        m_pageVisited = false;

        //start the import thread
        Thread importOp = new Thread(new ImportOperation());
        importOp.start();
    }
    catch(Throwable exc)
    {
        ((AHAGuideBook)m_guideBook).disableWaitCursor();

        //use the log service and display the error message saved
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));   

        //and then print a stack trace to the console
        exc.printStackTrace();        
    }
}
/**
 * Tells whether this guide page must be visited before moving on to the next stage of processing.
 * That is, the GuideBook will not allow "stepping over" a page that requires a visit
 * before the GuideBook moves further on to another page.
 * @return true if the page must be visited, false if the page does not have to be visited
 */
public boolean pageMustBeVisited()
{
    //the page must be visited, since it does the actual import
    return true;
}
/**
 * Tells whether or not the page was visited.
 */
public boolean wasPageVisited()
{
    return m_pageVisited;
}
/**
 * This method will load an animal from a URL.
 */
protected CompileResultsGuidePage.ResultHolder loadAnimal(String url)
{
    ResultHolder result = new ResultHolder();

    //no parent link was found on the page, so there is nothing to load
    if(url == null) return result;

    //create our key objects to perform the search
    HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
    GetMethod get = new GetMethod(QUERY_URL+url);

    //set the timeoutInMilli
    client.setConnectionTimeout(30000);

    //be sure to get everything in a try catch block since we could lose our 
    //connection at any moment
    try
    {
        String strGetResponseBody = null;
    
        //execute the method
        client.executeMethod(get);
    
        //get the response
        strGetResponseBody = get.getResponseBodyAsString();    
        get.releaseConnection();

        //scroll to the proper nodes
        int index = 0;

        //be sure that we found the animal and it was not just an empty page
        if(strGetResponseBody.indexOf("Animal not found") != -1) return result;

        index = strGetResponseBody.indexOf("<body>");
        index = strGetResponseBody.indexOf("Animal Details", index);
        // The +6 skips past "<font " so the next search finds the closing ">" of that tag; the
        // name runs from there to the first "&nbsp;".
        index = strGetResponseBody.indexOf("<font", index) + 6;
        index = strGetResponseBody.indexOf(">", index) + 1;
        int startNameIndex = index;
        index = strGetResponseBody.indexOf("&nbsp;", index);
        int endNameIndex = index;
        // The animal is created before any further parsing; if parsing fails later the catch
        // below discards it and returns an empty result.
        result.animal = new BeefAnimal();
        result.animal.setBreed(((AHAGuideBook)m_guideBook).getAnimalBreed().getUniqueId());
        result.animal.setPurebred(true);
        result.animal.setRaised(false);
        result.animal.setDisplayName(strGetResponseBody.substring(startNameIndex, endNameIndex));
        // The +7 steps past the six-character "&nbsp;" plus one more character, so the next search
        // starts after the field just read.
        index += 7;
        // Each field is found by its label, then the following "<td>"; the +5 and extra +1 skip a
        // fixed amount of markup before the value, so a change in the page layout shifts every
        // value read after it.
        index = strGetResponseBody.indexOf("Registration No.:", index) + 11;
        index = strGetResponseBody.indexOf("<td>", index) + 5;
        int startRegIndex = index + 1;
        index = strGetResponseBody.indexOf("&nbsp;", index);
        int endRegIndex = index;
        result.animal.getPurebredData().setRegistrationNumber(strGetResponseBody.substring(startRegIndex, endRegIndex));
        index += 7;
        index = strGetResponseBody.indexOf("Sex:", index) + 5;
        index = strGetResponseBody.indexOf("<td>", index) + 5;
        int startSexIndex = index + 1;
        index = strGetResponseBody.indexOf("&nbsp;", index);
        int endSexIndex = index;
        String sexValue = strGetResponseBody.substring(startSexIndex, endSexIndex);

        //gender codes: 1 for a cow, 0 for a bull, 2 for anything else
        if(sexValue.equals("Cow")) result.animal.setGender(1);
        else if(sexValue.equals("Bull")) result.animal.setGender(0);
        else result.animal.setGender(2);

        index += 7;
        // Tattoo and birth date are optional on the page, so they are read only when their label
        // appears after the current position.
        int nextTattooIndex = strGetResponseBody.indexOf("Tattoo:", index);

        //get the tattoo (if there is one)
        if(nextTattooIndex != -1)
        {
            index = strGetResponseBody.indexOf("Tattoo:", index) + 8;
            index = strGetResponseBody.indexOf("<td>", index) + 5;
            int startTattooIndex = index + 1;
            index = strGetResponseBody.indexOf("&nbsp;", index);
            int endTattooIndex = index;
            result.animal.setTattoo(strGetResponseBody.substring(startTattooIndex, endTattooIndex));
            index += 7;
        }

        //get the birth date (if it exists)
        int nextBirthIndex = strGetResponseBody.indexOf("Birth Date:", index);

        if(nextBirthIndex != -1)
        {
            index = strGetResponseBody.indexOf("Birth Date:", index) + 12;
            index = strGetResponseBody.indexOf("<td>", index) + 5;
            int startBirthIndex = index + 1;
            index = strGetResponseBody.indexOf("&nbsp;", index);
            int endBirthIndex = index;
            String birthDateString = strGetResponseBody.substring(startBirthIndex, endBirthIndex);

            //create our new date object and set the proper values
            Date birthDate = new Date();

            //now get the month
            birthDate.setMonth(Integer.parseInt(birthDateString.substring(0, 2)));

            //get the day
            birthDate.setDay(Integer.parseInt(birthDateString.substring(3, 5)));

            //get the year
            birthDate.setYear(Integer.parseInt(birthDateString.substring(6, 10)));

            //now we can update the animal with the proper birth date values
            result.animal.setBirthDate(birthDate);
            result.animal.setBirthYear(birthDate.getYear());
            index += 7;
        }

        //get the sire
        index = strGetResponseBody.indexOf("Sire:", index) + 6;
        index = strGetResponseBody.indexOf("<td>", index) + 5;
        // The +9 skips the text `<a href="`, and the link ends at the next `">`; only this
        // relative path is kept, and it is later handed back to loadAnimal, which adds QUERY_URL
        // in front.
        int sireStartIndex = strGetResponseBody.indexOf("<a href=", index) + 9;
        index = sireStartIndex;
        int sireEndIndex = strGetResponseBody.indexOf("\">", index);
        result.sireURL = strGetResponseBody.substring(sireStartIndex, sireEndIndex);
        index = sireEndIndex;

        //get the dam
        index = strGetResponseBody.indexOf("Dam:", index) + 5;
        index = strGetResponseBody.indexOf("<td>", index) + 5;
        int damStartIndex = strGetResponseBody.indexOf("<a href=", index) + 9;
        index = damStartIndex;
        int damEndIndex = strGetResponseBody.indexOf("\">", index);
        result.damURL = strGetResponseBody.substring(damStartIndex, damEndIndex);
        index = damEndIndex;

        //get the owner
        index = strGetResponseBody.indexOf("Current Owner:", index) + 15;
        index = strGetResponseBody.indexOf("<td>", index) + 5;
        index = strGetResponseBody.indexOf(">", index) + 1;
        int startOwnerIndex = index;
        index = strGetResponseBody.indexOf("<", index);
        int endOwnerIndex = index;        
        result.owner = strGetResponseBody.substring(startOwnerIndex, endOwnerIndex);

        //translating &amp; to AND
        StringBuffer ownerBuffer = new StringBuffer(result.owner);
        // Only the first "&amp;" in the owner name is replaced; any later ones stay as they are.
        int ampersandIndex = ownerBuffer.toString().indexOf("&amp;"); 
        
        if(ampersandIndex != -1)
        {
            //replace the first occurrence
            ownerBuffer.replace(ampersandIndex, ampersandIndex + 5, "AND");    
            result.owner = ownerBuffer.toString();
        }        
        
        // The owner's end is at a "<", not an "&nbsp;", so this step skips two characters instead
        // of seven.
        index = endOwnerIndex + 2;

        //get the horn status (0 polled, 2 horned, 1 otherwise)
        index = strGetResponseBody.indexOf("Horn Status:", index) + 6;
        index = strGetResponseBody.indexOf("<td>", index) + 5;
        int startHornIndex = index + 1;
        index = strGetResponseBody.indexOf("&nbsp;", index);
        int endHornIndex = index;
        String horn = strGetResponseBody.substring(startHornIndex, endHornIndex);
        if(horn.equals("Polled")) result.animal.setHorns(Horns.POLLED);
        else if(horn.equals("Horned")) result.animal.setHorns(Horns.HORNED);
        else result.animal.setHorns(Horns.SCURRED);

        index += 7;

        //get the EPDs
        int lastEPDIndex = strGetResponseBody.indexOf("No EPDs available", index);

        //if this is a blank one, don't get any EPDs    
        if(lastEPDIndex != -1) 
        {
            HerefordPurebredData pbData = new HerefordPurebredData();
            pbData.setRegistrationNumber(result.animal.getPurebredData().getRegistrationNumber());
            result.animal.setPurebredData(pbData);            

            return result;
        }

        //get the EPDs themselves
        index = strGetResponseBody.indexOf("EPD</td>", index) + 8;
        HerefordPurebredData pbData = new HerefordPurebredData();
        pbData.setRegistrationNumber(result.animal.getPurebredData().getRegistrationNumber());

        //get each EPD value (15 traits, stored in column 0)
        for(int i = 0; i < 15; i++)
        {
            index = strGetResponseBody.indexOf("top\">", index) + 5;
            int startEPDIndex = index;
            index = strGetResponseBody.indexOf("<", index);
            int endEPDIndex = index;
            pbData.setTraitValue(i, 0, strGetResponseBody.substring(startEPDIndex, endEPDIndex));
            index += 1;
        }

        //get the ACCs
        index = strGetResponseBody.indexOf("Acc</td>", index) + 8;

        //get each ACC index (15 traits, stored in column 1)
        for(int i = 0; i < 15; i++)
        {
            index = strGetResponseBody.indexOf("top\">", index) + 5;
            int startACCIndex = index;
            index = strGetResponseBody.indexOf("<", index);
            int endACCIndex = index;
            pbData.setTraitValue(i, 1, strGetResponseBody.substring(startACCIndex, endACCIndex));
            index += 1;
        }

        //update our object with all of the EPD info
        result.animal.setPurebredData(pbData);            

    }
    catch(Throwable exc)
    {
        // Any failure is printed and the caller gets an empty result, so a partly filled animal
        // is never treated as loaded.
        exc.printStackTrace();
        result = new ResultHolder();
    }

    //return the results
    return result;
}

    /**
     * This class stores a summary of the results
     **/
    protected class ResultHolder
    {
        /**
         * animal is null when the page said the animal was not found or the request failed before
         * parsing; sireURL and damURL may also be null, and are passed to loadAnimal as they are.
         */
        public BeefAnimal animal = null;
        public String sireURL = null;
        public String damURL = null;
        public String owner = null;
    } //end class ResultHolder
	
	/**
	 * This class performs the actual import operation in its own thread.
     */
    protected class ImportOperation implements Runnable
    {
    /**
     * Loads the animal and its pedigree, then checks the loaded animals for duplicates.
     */
    public void run()
    {
        try
        {
            //disable the button
            ((AHAGuideBook)m_guideBook).disablePreviousButton();           
            
            //show the wait cursor for this operation
            ((AHAGuideBook)m_guideBook).enableWaitCursor();           
                        
            //the map of the loaded animals
            Hashtable animalTable = new Hashtable();
            
            //try to load each animal (they will all come back null if a failure occurred)
            ResultHolder animalData = loadAnimal(((AHAGuideBook)m_guideBook).getRootURL());
            // The root entry is stored even when its animal is null, unlike the ancestors, which
            // are stored only when loaded; the duplicate check below skips null animals.
            animalTable.put("animal", animalData);                
            
            //we loaded the animal record
            m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_RECORD2_LABEL"));
            
            //loading the pedigree
            m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_PEDIGREE1_LABEL"));               
            
            //the sire
            ResultHolder sireData = loadAnimal(animalData.sireURL);

            if(sireData.animal != null)
                animalTable.put("sire", sireData);
            
            //the dam
            ResultHolder damData = loadAnimal(animalData.damURL);

            if(damData.animal != null)
                animalTable.put("dam", damData);
            
            //the sire's parents                             
            if(sireData.animal != null)
            {
                ResultHolder gs1Data = loadAnimal(sireData.sireURL); 

                if(gs1Data.animal != null)
                    animalTable.put("gs1", gs1Data);
                
                ResultHolder gd1Data = loadAnimal(sireData.damURL); 

                if(gd1Data.animal != null)
                    animalTable.put("gd1", gd1Data);

                //the sire's sire's parents    
                if(gs1Data.animal != null)
                {
                    ResultHolder ggs1Data = loadAnimal(gs1Data.sireURL);

                    if(ggs1Data.animal != null)
                        animalTable.put("ggs1", ggs1Data);

                    ResultHolder ggd1Data = loadAnimal(gs1Data.damURL);

                    if(ggd1Data.animal != null)
                        animalTable.put("ggd1", ggd1Data);
                }

                //the sire's dam's parents    
                if(gd1Data.animal != null)
                {
                    ResultHolder ggs2Data = loadAnimal(gd1Data.sireURL);

                    if(ggs2Data.animal != null)
                        animalTable.put("ggs2", ggs2Data);

                    ResultHolder ggd2Data = loadAnimal(gd1Data.damURL);

                    if(ggd2Data.animal != null)
                        animalTable.put("ggd2", ggd2Data);
                }                    
            }

            //the dam's parents                             
            if(damData.animal != null)
            {
                ResultHolder gs2Data = loadAnimal(damData.sireURL); 

                if(gs2Data.animal != null)
                    animalTable.put("gs2", gs2Data);

                ResultHolder gd2Data = loadAnimal(damData.damURL); 

                if(gd2Data.animal != null)
                    animalTable.put("gd2", gd2Data);
                
                //the dam's sire's parents    
                if(gs2Data.animal != null)
                {
                    ResultHolder ggs3Data = loadAnimal(gs2Data.sireURL);

                    if(ggs3Data.animal != null)
                        animalTable.put("ggs3", ggs3Data);

                    ResultHolder ggd3Data = loadAnimal(gs2Data.damURL);

                    if(ggd3Data.animal != null)
                        animalTable.put("ggd3", ggd3Data);
                }

                //the dam's dam's parents    
                if(gd2Data.animal != null)
                {
                    ResultHolder ggs4Data = loadAnimal(gd2Data.sireURL);

                    if(ggs4Data.animal != null)
                        animalTable.put("ggs4", ggs4Data);

                    ResultHolder ggd4Data = loadAnimal(gd2Data.damURL);

                    if(ggd4Data.animal != null)
                        animalTable.put("ggd4", ggd4Data);
                }                    
            }
            
            //we loaded the animal pedigree
            m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_PEDIGREE2_LABEL"));     

            m_messagePanel.setText(UIConstants.loadString("S_CHECKING_FOR_DUPLICATES1_LABEL"));
            
            //checking for duplicates
            int duplicates = 0;
            String currentID = null;
            Enumeration idEnumeration = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityIds();
            
            //go through the ids
            while(idEnumeration.hasMoreElements() == true)
            {
                //get the current id
                currentID = (String)idEnumeration.nextElement();
                
                //load the animal record
                BeefAnimal currentAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(currentID);
                
                //don't match with an empty registration number
                if(currentAnimal.getPurebredData().getRegistrationNumber().trim().equals("") == true)
                    continue;
                    
                //check against our list
                Enumeration pedigreeMap = animalTable.elements();
                ResultHolder currentMapElement = null;
                
                while(pedigreeMap.hasMoreElements() == true)
                {
                    //get the current element/ animal data holder
                    currentMapElement = (ResultHolder)pedigreeMap.nextElement();
                    
                    //need to have an animal in order to match
                    if(currentMapElement.animal == null)
                        continue;

                    //be sure that we don't empty match
                    if(currentMapElement.animal.getPurebredData().getRegistrationNumber().trim().equals("") == true)
                        continue;
                        
                    //if the registration numbers match assume a match or if the animal names match exactly
                    if((currentAnimal.getPurebredData().getRegistrationNumber().trim().equalsIgnoreCase(currentMapElement.animal.getPurebredData().getRegistrationNumber().trim()) == true) ||
                       (currentAnimal.getUniqueDisplayName().trim().equals(currentMapElement.animal.getUniqueDisplayName()) == true))
                    {
                        //this is a clone of the found animal from the database with no EPDs
                        BeefAnimal clone = (BeefAnimal)currentAnimal.cloneEntity();
                        
                        //set the EPDs that we found
                        clone.setPurebredData(currentMapElement.animal.getPurebredData());
                        
                        //now update the animal data holder of this element to be equivalent to this new clone
                        currentMapElement.animal = clone; 
                        
                        //be sure to update the counter for this operation
                        duplicates++;
                    }
                }//end while
            }//end while
            
            //we have now compiled all of the EPDs
            m_messagePanel.setText(UIConstants.loadString("S_CHECKING_FOR_DUPLICATES2_LABEL"));    
            
            //add some of the new stats
            m_messagePanel.setText(m_messagePanel.getText() + "\n\n" + UIConstants.loadString("S_DUPLICATE_ANIMALS_FOUND") + " " + duplicates + "\n" + UIConstants.loadString("S_TOTAL_ANIMALS_TO_IMPORT") + " " + (animalTable.size() - duplicates));         
            
            //update the guidebook
            ((AHAGuideBook)m_guideBook).setAnimalMap(animalTable);
            
            //disable the wait cursor for this operation
            ((AHAGuideBook)m_guideBook).disableWaitCursor();                                     
        }
        catch(Throwable exc)
        {            
            //disable the wait cursor for this operation
            ((AHAGuideBook)m_guideBook).disableWaitCursor();                                     

            //print out the stack trace
            exc.printStackTrace();
            
            //use the log service and display the error message saved
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));              
        }        

        //signal that the page was visited
        m_pageVisited = true;
    }         
    } //end class ImportOperation
}
