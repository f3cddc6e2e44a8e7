package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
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

public class CompileResultsGuidePage extends GuidePage
{
	/**
	 the root url for all queries
	 */
	public static final String QUERY_URL =
		System.getProperty("ranchManager.ubbUrl", "http://www.abraonline.org") + "/online/cgi-bin/";
	/**
	 boolean variable that indicates whether the user has accessed
	 this page or not.
	 */
	protected volatile boolean m_pageVisited = false;
	/**
	 The message panel that displays animal import info
	 */
	protected JTextArea m_messagePanel = null;
	/**
	 Vector of animal results.
	 */
	protected Vector m_results = null;
	/**
	 the animal being imported
	 */
	protected BeefAnimal m_animal = null;
	/**
	 the sire
	 */
	protected BeefAnimal m_sire = null;
	/**
	 the dam
	 */
	protected BeefAnimal m_dam = null;
	/**
	 the paternal grand sire
	 */
	protected BeefAnimal m_gs1 = null;
	/**
	 the maternal grand sire
	 */
	protected BeefAnimal m_gs2 = null;
	/**
	 the paternal grand dam
	 */
	protected BeefAnimal m_gd1 = null;
	/**
	 the maternal grand dam
	 */
	protected BeefAnimal m_gd2 = null;
	/**
	 the sire of the paternal grand sire
	 */
	protected BeefAnimal m_ggs1 = null;
	/**
	 the sire of the paternal grand dam
	 */
	protected BeefAnimal m_ggs2 = null;
	/**
	 the sire of the maternal grand sire
	 */
	protected BeefAnimal m_ggs3 = null;
	/**
	 the sire of the maternal grand dam
	 */
	protected BeefAnimal m_ggs4 = null;
	/**
	 the dam of the paternal grand sire
	 */
	protected BeefAnimal m_ggd1 = null;
	/**
	 the dam of the paternal grand dam
	 */
	protected BeefAnimal m_ggd2 = null;
	/**
	 the dam of the maternal grand sire
	 */
	protected BeefAnimal m_ggd3 = null;
	/**
	 the dam of the maternal grand dam
	 */
	protected BeefAnimal m_ggd4 = null;
	
	/**
	 Constructs a new CompileResultsGuidePage.
	 
	 @param guideBook the controling guide book.
	 */
	public CompileResultsGuidePage(GuideBook guideBook)
	{
		super(guideBook,UIConstants.loadString(
			"S_COMPILE_RESULTS_PAGE_TITLE"),"");
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		m_messagePanel = new JTextArea(UIConstants.loadString(
			"S_LOAD_ANIMAL_RECORD1_LABEL"));
		m_messagePanel.setForeground(Color.black);
		m_messagePanel.setLineWrap(true);
		m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
		m_messagePanel.setWrapStyleWord(true);
		m_messagePanel.setOpaque(false);
		m_messagePanel.setEditable(false);
		m_messagePanel.setBorder(new LineBorder(Color.gray));
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.fill = java.awt.GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		contentPanel.add(m_messagePanel,gc);
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250,
			imagePanel.getPreferredSize().height));
		JTextArea description = new JTextArea(
			UIConstants.loadString("S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION"));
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
		gc.fill = java.awt.GridBagConstraints.BOTH;
		gc.anchor = java.awt.GridBagConstraints.NORTH;
		gc.insets = new Insets(5,10,5,15);
		imagePanel.add(description,gc);
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		imagePanel.add(new JPanel(),gc);
	}
	
	/**
	 determines whether the current page is completed and whether the user may 
	 proceed to the next page. 
	 
	 @param messageHolder the holder for any error messages
	 @return true if the this page is complete and the user may proceed to the
	 next page.
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// The page never blocks moving on, even while the import thread is still running.
		return true;
	}
	
	/**
	 called when the page is selected.
	 */
	public void pageSelected()
	{
		try
		{
			((UBBGuideBook)m_guideBook).enableWaitCursor();
			// The import runs off the calling thread so the page stays responsive. The wait cursor
			// is turned off by the import itself when it ends, which also marks the page visited.
			m_pageVisited = false;
			Thread importOp = new Thread(new ImportOperation());
			importOp.start();
		}
		catch(Throwable exc)
		{
			((UBBGuideBook)m_guideBook).disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,
				exc.getMessage()));
			exc.printStackTrace();
		}
	}
	
	/**
	 called to determine whether this page must be visisted.
	 
	 @return true if this page must be visited.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 Determines if this page was already visited.
	 @return true if the page was visited (pageSelected was called), false
	 otherwise.
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	/**
	 loads in the specified animal information.
	 
	 @param url the url for the animal.
	 @returns the animal that was created based on the records on the web.
	 */
	protected ResultHolder loadAnimal(String url)
	{
		ResultHolder result = new ResultHolder();
		// A null sireURL or damURL (no parent link on the page) gives an empty holder at once.
		if(url == null)
		{
			return result;
		}
		HttpClient client =
			new HttpClient(new MultiThreadedHttpConnectionManager());
		// The path from the result page is appended to QUERY_URL as is.
		GetMethod get = new GetMethod(QUERY_URL+url);
		client.setConnectionTimeout(30000);
		try
		{
			client.executeMethod(get);
			String strGetResponseBody = get.getResponseBodyAsString();
			get.releaseConnection();
			// A page holding "Animal not found" yields a holder with a null animal. Callers take a
			// null animal to mean "no such record" and leave it out of the pedigree map.
			if(strGetResponseBody.indexOf("Animal not found") != -1)
			{
				return result;
			}
			int trimIndex = strGetResponseBody.indexOf("<body>");
			//get the name of the animal
			trimIndex = strGetResponseBody.indexOf("Animal Details",trimIndex);
			// Every marker jumps forward by a fixed count past the text it found, for example
			// "<font" plus one more character gives 6. If a marker is missing, indexOf gives -1,
			// so the next search starts near the top of the page and may pick up the wrong field
			// instead of failing.
			trimIndex = strGetResponseBody.indexOf("<font",trimIndex)+6;
			trimIndex = strGetResponseBody.indexOf(">",trimIndex)+1;
			int nameStart = trimIndex;
			trimIndex = strGetResponseBody.indexOf("&nbsp;",trimIndex);
			int nameEnd = trimIndex;
			result.animal = new BeefAnimal();
			result.animal.setBreed(((UBBGuideBook)m_guideBook).
				getAnimalBreed().getUniqueId());
			result.animal.setPurebred(true);
			result.animal.setRaised(false);
			result.animal.setDisplayName(
				strGetResponseBody.substring(nameStart,nameEnd));
			trimIndex+= 7;
			//get the registration number of the cow
			trimIndex=strGetResponseBody.indexOf("Regn. No.:",trimIndex)+11;
			trimIndex=strGetResponseBody.indexOf("<td>",trimIndex)+5;
			// The extra +1 after "<td>"+5 skips one more character before the value starts, so the
			// value is taken to begin two characters past the tag. The sex, tattoo, birth date and
			// horn fields use the same offset, so a change in page layout must be matched in all
			// of them.
			int regStart = trimIndex+1;
			trimIndex = strGetResponseBody.indexOf("&nbsp;",trimIndex);
			int regEnd = trimIndex;
			result.animal.getPurebredData().setRegistrationNumber(
				strGetResponseBody.substring(regStart,regEnd));
			trimIndex+= 7;
			//get the sex of the animal
			trimIndex = strGetResponseBody.indexOf("Sex:",trimIndex)+5;
			trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
			int sexStart = trimIndex+1;
			trimIndex = strGetResponseBody.indexOf("&nbsp;",trimIndex);
			int sexEnd = trimIndex;
			String gender = strGetResponseBody.substring(sexStart,sexEnd);
			// Gender codes are 1 for "Cow", 0 for "Bull" and 2 for anything else.
			if(gender.equals("Cow"))
			{
				result.animal.setGender(1);
			}
			else if(gender.equals("Bull"))
			{
				result.animal.setGender(0);
			}
			else
			{
				result.animal.setGender(2);
			}
			trimIndex += 7;
			//get the tattoo of the animal
			int tattoNext = strGetResponseBody.indexOf("Tattoo:",trimIndex);
			// Tattoo and birth date are optional on the page. When the label is absent, trimIndex
			// stays put so the later fields are still searched from the same place.
			if(tattoNext != -1)
			{
				trimIndex = strGetResponseBody.indexOf("Tattoo:",trimIndex)+8;
				trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
				int tattooStart = trimIndex+1;
				trimIndex = strGetResponseBody.indexOf("&nbsp;",trimIndex);
				int tattooEnd = trimIndex;
				result.animal.setTattoo(
					strGetResponseBody.substring(tattooStart,tattooEnd));
				trimIndex += 7;
			}
			//get the birth date of the animal
			int birthNext = strGetResponseBody.indexOf("Birth Date:",
				trimIndex);
			if(birthNext != -1)
			{
				trimIndex = strGetResponseBody.indexOf("Birth Date:",trimIndex)
					+12;
				trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
				int birthDateStart = trimIndex+1;
				trimIndex = strGetResponseBody.indexOf("&nbsp;",trimIndex);
				int birthDateEnd = trimIndex;
				String birthDateString = strGetResponseBody.substring(
					birthDateStart,birthDateEnd);
				Date birthDate = new Date();
				// The birth date is read by position as MM?DD?YYYY, for example "04/15/2001" gives
				// month 4, day 15, year 2001. A shorter or non-numeric value throws, and the catch
				// below then ends the import with an error.
				birthDate.setMonth(Integer.parseInt(birthDateString.substring(0,
					2)));
				birthDate.setDay(Integer.parseInt(birthDateString.substring(3,
					5)));
				birthDate.setYear(Integer.parseInt(birthDateString.substring(6,
					10)));
				result.animal.setBirthDate(birthDate);
				result.animal.setBirthYear(birthDate.getYear());
				trimIndex += 7;
			}
			//get the sire data of the animal
			trimIndex = strGetResponseBody.indexOf("Sire:",trimIndex)+6;
			int unavailIndex = strGetResponseBody.indexOf("Unavailable",
				trimIndex);
			trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
			int startURLIndex = strGetResponseBody.indexOf("<a href=",
				trimIndex)+9;
			trimIndex = startURLIndex;
			int endURLIndex = strGetResponseBody.indexOf("\">",trimIndex);
			// The parent counts as unavailable only if "Unavailable" comes before the next link. A
			// later "Unavailable", such as the dam's, must not hide the sire's link, which is why
			// both positions are compared.
			if((unavailIndex != -1) && (startURLIndex > unavailIndex))
			{
				// Skips the 11 characters of "Unavailable" so the dam search starts after it.
				trimIndex = unavailIndex+11;
			}
			else
			{
				result.sireURL = strGetResponseBody.substring(startURLIndex,
					endURLIndex);
				trimIndex = endURLIndex;
			}
			//get the dam data of the animal
			trimIndex = strGetResponseBody.indexOf("Dam:",trimIndex)+5;
			unavailIndex = strGetResponseBody.indexOf("Unavailable",
				trimIndex);
			trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
			startURLIndex = strGetResponseBody.indexOf("<a href=",
				trimIndex)+9;
			trimIndex = startURLIndex;
			endURLIndex = strGetResponseBody.indexOf("\">",trimIndex);
			if((unavailIndex != -1) && (startURLIndex > unavailIndex))
			{
				trimIndex = unavailIndex+11;
			}
			else
			{
				result.damURL = strGetResponseBody.substring(startURLIndex,
					endURLIndex);
				trimIndex = endURLIndex;
			}
			//get the owner of the animal
			trimIndex = strGetResponseBody.indexOf("Current Owner:",trimIndex)
				+15;
			trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
			trimIndex = strGetResponseBody.indexOf(">",trimIndex)+1;
			int ownerStart = trimIndex;
			trimIndex = strGetResponseBody.indexOf("<",trimIndex);
			int ownerEnd = trimIndex;
			result.owner = strGetResponseBody.substring(ownerStart,ownerEnd);
			StringBuffer ownerBuffer = new StringBuffer(result.owner);
			// Only the first "&amp;" is replaced with "AND". Any further ones stay as entities.
			int index = ownerBuffer.toString().indexOf("&amp;");
			if(index != -1)
			{
				ownerBuffer.replace(index,index+5,"AND");
				result.owner = ownerBuffer.toString();
			}
			trimIndex = ownerEnd+2;
			//get the horn info of the animal
			trimIndex = strGetResponseBody.indexOf("Horn:",trimIndex)+6;
			trimIndex = strGetResponseBody.indexOf("<td>",trimIndex)+5;
			int hornStart = trimIndex+1;
			trimIndex = strGetResponseBody.indexOf("&nbsp;",trimIndex);
			int hornEnd = trimIndex;
			String horns = strGetResponseBody.substring(hornStart,hornEnd);
			// Horn codes are 0 for "Polled", 2 for "Horned" and 1 for anything else.
			if(horns.equals("Polled"))
			{
				result.animal.setHorns(Horns.POLLED);
			}
			else if(horns.equals("Horned"))
			{
				result.animal.setHorns(Horns.HORNED);
			}
			else
			{
				result.animal.setHorns(Horns.SCURRED);
			}
			trimIndex += 7;
			//check to see if EPD data is available
			if(strGetResponseBody.indexOf("No EPDs available",
				trimIndex)==-1)
			{
				trimIndex =strGetResponseBody.indexOf("EPD</td>",trimIndex)+8;
				BrafordPurebredData pbData = new BrafordPurebredData();
				pbData.setRegistrationNumber(result.animal.
					getPurebredData().getRegistrationNumber());
				// The page is expected to list nine trait values in the EPD row and nine in the
				// Acc row. These go to column 0 and column 1 of the trait table, by index.
				for(int idx=0;idx<9;idx++)
				{
					trimIndex = strGetResponseBody.indexOf("top\">",trimIndex)
						+5;
					int epdStart = trimIndex;
					trimIndex = strGetResponseBody.indexOf("<",trimIndex);
					int epdEnd = trimIndex;
					pbData.setTraitValue(idx,0,strGetResponseBody.
						substring(epdStart,epdEnd));
					// Moves past the '<' just found so the next "top\">" search cannot match the
					// same cell.
					trimIndex++;
				}
				trimIndex = strGetResponseBody.indexOf("Acc</td>",trimIndex)+8;
				for(int idx=0;idx<9;idx++)
				{
					trimIndex = strGetResponseBody.indexOf("top\">",trimIndex)+5;
					int epdStart = trimIndex;
					trimIndex = strGetResponseBody.indexOf("<",trimIndex);
					int epdEnd = trimIndex;
					pbData.setTraitValue(idx,1,strGetResponseBody.
						substring(epdStart,epdEnd));
					trimIndex++;
				}
				result.animal.setPurebredData(pbData);
			}
			else
			{
				// Even with no EPDs the purebred data is replaced by a new BrafordPurebredData, so
				// every imported animal carries that type along with its registration number.
				BrafordPurebredData pbData = new BrafordPurebredData();
				pbData.setRegistrationNumber(result.animal.
					getPurebredData().getRegistrationNumber());
				result.animal.setPurebredData(pbData);
			}
		}
		catch(Throwable exc)
		{
			exc.printStackTrace();
			throw new RuntimeException(exc.getMessage(), exc);
		}
		return result;
	}
	
	/**
	 Inner class that wraps the data that is retrieved from the UBB.
	 
	 @extends Object
	 @see Object
	 */
	protected class ResultHolder
	{
		/**
		 the animal that is described in this result.
		 */
		public BeefAnimal animal = null;
		/**
		 the sire url
		 */
		public String sireURL = null;
		/**
		 the dam url
		 */
		public String damURL = null;
		/**
		 the current owner
		 */
		public String owner = null;
	}
	
	/**
	 Inner class that is used to load the animal data.
	 
	 @extends Object
	 @implements Runnable
	 @see Runnable
	 */
	protected class ImportOperation implements Runnable
	{
		/**
		 called to run the import operation
		 */
		public void run()
		{
			try
			{
				((UBBGuideBook)m_guideBook).disablePreviousButton();
				((UBBGuideBook)m_guideBook).enableWaitCursor();
				// Keys are "animal", "sire", "dam", "gs1"/"gd1" for the sire's parents,
				// "gs2"/"gd2" for the dam's parents, and "ggs1".."ggs4"/"ggd1".."ggd4" for the
				// next generation. Only holders with a non-null animal are added, apart from
				// "animal" itself.
				Hashtable animalTable = new Hashtable();
				ResultHolder animalData = loadAnimal(((UBBGuideBook)
					m_guideBook).getRootURL());
				animalTable.put("animal",animalData);
				m_messagePanel.setText(UIConstants.loadString(
					"S_LOAD_ANIMAL_RECORD2_LABEL"));
				m_messagePanel.setText(UIConstants.loadString(
					"S_LOAD_ANIMAL_PEDIGREE1_LABEL"));
				ResultHolder sireData = loadAnimal(animalData.sireURL);
				if(sireData.animal!=null)
				{
					animalTable.put("sire",sireData);
				}
				ResultHolder damData = loadAnimal(animalData.damURL);
				if(damData.animal!=null)
				{
					animalTable.put("dam",damData);
				}
				// A grandparent is only fetched when its child was found, so a missing parent cuts
				// off that whole branch. A full tree takes 15 requests.
				if(sireData.animal!=null)
				{
					ResultHolder gs1Data = loadAnimal(sireData.sireURL);
					if(gs1Data.animal!=null)
					{
						animalTable.put("gs1",gs1Data);
					}
					ResultHolder gd1Data = loadAnimal(sireData.damURL);
					if(gd1Data.animal!=null)
					{
						animalTable.put("gd1",gd1Data);
					}
					if(gs1Data.animal!=null)
					{
						ResultHolder ggs1Data = loadAnimal(gs1Data.sireURL);
						if(ggs1Data.animal!=null)
						{
							animalTable.put("ggs1",ggs1Data);
						}
						ResultHolder ggd1Data = loadAnimal(gs1Data.damURL);
						if(ggd1Data.animal!=null)
						{
							animalTable.put("ggd1",ggd1Data);
						}
					}
					if(gd1Data.animal!=null)
					{
						ResultHolder ggs2Data = loadAnimal(gd1Data.sireURL);
						if(ggs2Data.animal!=null)
						{
							animalTable.put("ggs2",ggs2Data);
						}
						ResultHolder ggd2Data = loadAnimal(gd1Data.damURL);
						if(ggd2Data.animal!=null)
						{
							animalTable.put("ggd2",ggd2Data);
						}
					}
				}
				if(damData.animal!=null)
				{
					ResultHolder gs2Data = loadAnimal(damData.sireURL);
					if(gs2Data.animal!=null)
					{
						animalTable.put("gs2",gs2Data);
					}
					ResultHolder gd2Data = loadAnimal(damData.damURL);
					if(gd2Data.animal!=null)
					{
						animalTable.put("gd2",gd2Data);
					}
					if(gs2Data.animal!=null)
					{
						ResultHolder ggs3Data = loadAnimal(gs2Data.sireURL);
						if(ggs3Data.animal!=null)
						{
							animalTable.put("ggs3",ggs3Data);
						}
						ResultHolder ggd3Data = loadAnimal(gs2Data.damURL);
						if(ggd3Data.animal!=null)
						{
							animalTable.put("ggd3",ggd3Data);
						}
					}
					if(gd2Data.animal!=null)
					{
						ResultHolder ggs4Data = loadAnimal(gd2Data.sireURL);
						if(ggs4Data.animal!=null)
						{
							animalTable.put("ggs4",ggs4Data);
						}
						ResultHolder ggd4Data = loadAnimal(gd2Data.damURL);
						if(ggd4Data.animal!=null)
						{
							animalTable.put("ggd4",ggd4Data);
						}
					}
				}
				m_messagePanel.setText(UIConstants.loadString(
					"S_LOAD_ANIMAL_PEDIGREE2_LABEL"));
				m_messagePanel.setText(UIConstants.loadString(
					"S_CHECKING_FOR_DUPLICATES1_LABEL"));
				int duplicates = 0;
				Enumeration cattleIDs =
					RanchManagerDataModel.getInstance().
					retrieveDataCategory("BeefAnimalCategory").getEntityIds();
				while(cattleIDs.hasMoreElements())
				{
					String currentID = (String)cattleIDs.nextElement();
					BeefAnimal currentAnimal = (BeefAnimal)
						RanchManagerDataModel.getInstance().
						retrieveDataCategory("BeefAnimalCategory").loadEntity(
						currentID);
					// Local animals with a blank registration number are never matched to imported
					// ones.
					if(currentAnimal.getPurebredData().getRegistrationNumber().
						trim().equals(""))
					{
						continue;
					}
					Enumeration pedigreeMap = animalTable.elements();
					while(pedigreeMap.hasMoreElements())
					{
						ResultHolder currentMapElement =
							(ResultHolder)pedigreeMap.nextElement();
						if((currentMapElement.animal != null) &&
							(!currentMapElement.animal.getPurebredData().
							getRegistrationNumber().trim().equals("")) &&
							(currentAnimal.getPurebredData().
							getRegistrationNumber().trim().equalsIgnoreCase(
							currentMapElement.animal.getPurebredData().
							getRegistrationNumber().trim())))
						{
							// The matched entry is swapped for a clone of the local animal, so
							// later steps see the stored record rather than the fetched one.
							currentMapElement.animal =
								(BeefAnimal)currentAnimal.cloneEntity();
							duplicates++;
						}
					}
				}
				m_messagePanel.setText(UIConstants.loadString(
					"S_CHECKING_FOR_DUPLICATES2_LABEL"));
				String currentText = m_messagePanel.getText()+
					"\n\n"+UIConstants.
					loadString("S_DUPLICATE_ANIMALS_FOUND")+" "+duplicates+
					"\n"+UIConstants.
					loadString("S_TOTAL_ANIMALS_TO_IMPORT")+" "+
					(animalTable.size()-duplicates);
				m_messagePanel.setText(currentText);
				((UBBGuideBook)m_guideBook).setAnimalMap(animalTable);
				((UBBGuideBook)m_guideBook).disableWaitCursor();
			}
			catch(Throwable exc)
			{
				((UBBGuideBook)m_guideBook).disableWaitCursor();
				exc.printStackTrace();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,
					exc.getMessage()));
			}
			// Set whether the import succeeded or failed.
			m_pageVisited = true;
		}
	}
}
