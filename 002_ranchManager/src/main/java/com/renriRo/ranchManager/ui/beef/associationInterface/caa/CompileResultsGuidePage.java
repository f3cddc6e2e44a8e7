/*
 * Builds a wizard page that, when shown, fetches an animal and up to three generations of its
 * ancestors from a remote registry over HTTP, parses each returned HTML page into a BeefAnimal,
 * and marks those already in the local herd. pageSelected starts ImportOperation on a new thread.
 * That worker calls loadAnimal for the root URL, follows each found parent's sire and dam links,
 * and stores the results by pedigree key in a Hashtable. It then matches registration numbers
 * against the stored beef animals, reports counts in the message area and hands the table to the
 * CAAGuideBook, which also holds the shared HttpClient and the wait cursor.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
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
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;

public class CompileResultsGuidePage extends GuidePage
{

	/**
	 * Written by the import thread and read through wasPageVisited from another thread, so it is
	 * volatile to make the worker's final write visible there.
	 */
	protected volatile boolean m_pageVisited = false;
	
	/**
	 * Progress area that the import thread rewrites at each stage and that finally shows the
	 * duplicate and import counts.
	 */
	protected JTextArea m_messagePanel = null;
	
	public CompileResultsGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_COMPILE_RESULTS_PAGE_TITLE"), "");
		
		JPanel contentPanel = getContentPanel();
		// The message area sits at grid row 2 and spans two columns. Its weights of 1.0 let it
		// take all spare space in the content panel.
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		m_messagePanel = new JTextArea(UIConstants.loadString("S_LOAD_ANIMAL_RECORD1_LABEL"));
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
        gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
        contentPanel.add(m_messagePanel, gc);

		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Fixes the side panel at 250 pixels wide and keeps its current preferred height, so the
		// wrapped description has a stable width.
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
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(description, gc);

		// An empty filler panel in row 1 takes all the extra weight, which keeps the description
		// pinned to the top of the side panel.
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		imagePanel.add(new JPanel(), gc);
	}
	
	public boolean isComplete(MessageHolder messageHolder)
	{
		// Always reports complete. The guide is held back by pageMustBeVisited together with
		// wasPageVisited instead.
		return true;
	}
	
	public void pageSelected()
	{	
		try
		{
			((CAAGuideBook)m_guideBook).enableWaitCursor();
			// Runs the network loading off the calling thread so the wizard stays responsive. The
			// wait cursor is cleared by ImportOperation when it finishes or fails.
			// Cleared until ImportOperation finishes, so the guide waits for the animal map.
			m_pageVisited = false;
			Thread importOp = new Thread(new ImportOperation());
			importOp.start();
		}
		catch(Throwable exc)
		{
			((CAAGuideBook)m_guideBook).disableWaitCursor();
			// This handler only sees failures in starting the thread. Errors inside the import are
			// handled by ImportOperation's own catch.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			exc.printStackTrace();
		}
	}

	/**
	 * Worker that runs the whole import on its own thread, from the first fetch to handing the map
	 * to the guide book.
	 */
	protected class ImportOperation implements Runnable
	{
		
		public void run()
		{
			try
			{
				((CAAGuideBook)m_guideBook).disablePreviousButton();
				((CAAGuideBook)m_guideBook).enableWaitCursor();
				
				// Keys are pedigree positions: "animal" for the root, "sire" and "dam", gs1/gd1
				// from the sire's links, gs2/gd2 from the dam's links, and ggs1 to ggd4 from those
				// four. That makes at most 15 entries.
				Hashtable animalTable = new Hashtable();
				ResultHolder animalData = loadAnimal(((CAAGuideBook)m_guideBook).getRootURL());
				// The root entry is stored even when its animal is null, unlike every other key,
				// which is added only when a record was found.
				animalTable.put("animal", animalData);
				m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_RECORD2_LABEL"));
				
				m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_PEDIGREE1_LABEL"));
				ResultHolder sireData = loadAnimal(animalData.sireURL);
				// A null animal means loadAnimal found nothing or failed, so that branch of the
				// tree is not followed further.
				if(sireData.animal != null)
					animalTable.put("sire", sireData);
				ResultHolder damData = loadAnimal(animalData.damURL);
				if(damData.animal != null)
					animalTable.put("dam", damData);
				
				if(sireData.animal != null)
				{
					ResultHolder gs1Data = loadAnimal(sireData.sireURL);
					if(gs1Data.animal != null)
						animalTable.put("gs1", gs1Data);
					ResultHolder gd1Data = loadAnimal(sireData.damURL);
					if(gd1Data.animal != null)
						animalTable.put("gd1", gd1Data);
					if(gs1Data.animal != null)
					{
						ResultHolder ggs1Data = loadAnimal(gs1Data.sireURL);
						if(ggs1Data.animal != null)
							animalTable.put("ggs1", ggs1Data);
						ResultHolder ggd1Data = loadAnimal(gs1Data.damURL);
						if(ggd1Data.animal != null)
							animalTable.put("ggd1", ggd1Data);
					}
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
				if(damData.animal != null)
				{
					ResultHolder gs2Data = loadAnimal(damData.sireURL);
					if(gs2Data.animal != null)
						animalTable.put("gs2", gs2Data);
					ResultHolder gd2Data = loadAnimal(damData.damURL);
					if(gd2Data.animal != null)
						animalTable.put("gd2", gd2Data);
					if(gs2Data.animal != null)
					{
						ResultHolder ggs3Data = loadAnimal(gs2Data.sireURL);
						if(ggs3Data.animal != null)
							animalTable.put("ggs3", ggs3Data);
						ResultHolder ggd3Data = loadAnimal(gs2Data.damURL);
						if(ggd3Data.animal != null)
							animalTable.put("ggd3", ggd3Data);
					}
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
				m_messagePanel.setText(UIConstants.loadString("S_LOAD_ANIMAL_PEDIGREE2_LABEL"));
				
				m_messagePanel.setText(UIConstants.loadString("S_CHECKING_FOR_DUPLICATES1_LABEL"));
				int duplicates = 0;
				// Walks every stored beef animal and compares its registration number with each
				// fetched pedigree entry.
				Enumeration cattleIDs =
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityIds();
				while(cattleIDs.hasMoreElements())
				{
					String currentID = (String)cattleIDs.nextElement();
					BeefAnimal currentAnimal =
						(BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(currentID);
					// Stored animals with a blank registration number are skipped, because a blank
					// could not identify a registry record.
					if(!currentAnimal.getPurebredData().getRegistrationNumber().trim().equals(""))
					{
						Enumeration pedigreeMap = animalTable.elements();
						while(pedigreeMap.hasMoreElements())
						{
							ResultHolder currentMapElement = (ResultHolder) pedigreeMap.nextElement();
							if(currentMapElement.animal != null && 
							   !currentMapElement.animal.getPurebredData().getRegistrationNumber().trim().equals(""))
							{
								// The registration numbers must be equal, ignoring case and
								// surrounding spaces.
								if(currentAnimal.getPurebredData().getRegistrationNumber().trim().equalsIgnoreCase(
									currentMapElement.animal.getPurebredData().getRegistrationNumber().trim()))
								{
									// On a match, a clone of the stored herd record replaces the
									// parsed one in the map, so the map carries the existing
									// record rather than the downloaded copy.
									currentMapElement.animal = (BeefAnimal)currentAnimal.cloneEntity();
									duplicates++;
								}
							}
						}
					}
				}
				m_messagePanel.setText(UIConstants.loadString("S_CHECKING_FOR_DUPLICATES2_LABEL"));
				// The import count is the map size minus the matches. For example, 15 entries with
				// 2 duplicates reports 2 found and 13 to import.
				String currentText = m_messagePanel.getText() +
									 "\n\n" + UIConstants.loadString("S_DUPLICATE_ANIMALS_FOUND") + " " +
									 duplicates +
									 "\n" + UIConstants.loadString("S_TOTAL_ANIMALS_TO_IMPORT") + " " +
									 (animalTable.size() -
									  duplicates);
				m_messagePanel.setText(currentText);
				((CAAGuideBook)m_guideBook).setAnimalMap(animalTable);
				
				((CAAGuideBook)m_guideBook).disableWaitCursor();
			}
			catch(Throwable exc)
			{
				((CAAGuideBook)m_guideBook).disableWaitCursor();
				exc.printStackTrace();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			// Set after both the success and the failure paths, so the guide is never left waiting
			// once the worker ends.
			m_pageVisited = true;
		}
	}
	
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
	 * Result of one fetch. A null animal means not found or failed. The sire and dam links are
	 * stored relative to QUERY_URL, and owner holds the parsed owner text.
	 */
	protected class ResultHolder
	{
		public BeefAnimal animal = null;
		public String sireURL = null;
		public String damURL = null;
		public String owner = null;
	}

	/**
	 * The base address can be overridden with the ranchManager.caaUrl system property. Every link
	 * passed to loadAnimal is appended to it.
	 */
	public static final String QUERY_URL = System.getProperty("ranchManager.caaUrl", "http://abri.une.edu.au") + "/online/cgi-bin/";
	
	protected ResultHolder loadAnimal(String url)
	{
		ResultHolder result = new ResultHolder();
		
		// A null link, as from an ancestor with no sire or dam link, returns an empty holder
		// without any network call.
		if(url == null)
			return result;
		
		//Reuse the shared http client (and its cookies) from the last query
		HttpClient client = ((CAAGuideBook)m_guideBook).getHttpClient();
		if(client == null)
		{
			// Built on first use with a 30 second connection timeout, then stored on the guide
			// book. Later fetches share its connections and cookies.
			client = new HttpClient(new MultiThreadedHttpConnectionManager());
			client.setConnectionTimeout(30000);
			((CAAGuideBook)m_guideBook).setHttpClient(client);
		}
		GetMethod get = new GetMethod(QUERY_URL + url);
			  get.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		String strGetResponseBody = "";
		try
		{
			client.executeMethod(get);
			strGetResponseBody = get.getResponseBodyAsString();
			// The connection is released here once the body is read. If the response cannot be
			// read, the finally below releases it.
			get.releaseConnection();
			
			// A page reporting no such animal gives an empty holder without logging. A page with
			// the registry's message banner is logged and also gives an empty holder.
			if(strGetResponseBody.indexOf("Animal not found") != -1)
			{
				return result;
			}
			if(strGetResponseBody.indexOf("Canadian Angus Messages") != -1)
			{
				LogService.error(this, "error loading animal: http output: " + strGetResponseBody);
				return result;	
			}
			
			//Query successful.  Animal found!
			int trimIndex = strGetResponseBody.indexOf("<body");
			// Each step searches forward from the previous index, so page markers must appear in
			// order: body, "Details", a font tag, then the name up to the first "&nbsp;". If
			// "<font" is missing, indexOf returns -1 and the +6 restarts the search near the top
			// of the page.
			trimIndex = strGetResponseBody.indexOf("Details", trimIndex);
			trimIndex = strGetResponseBody.indexOf("<font", trimIndex) + 6;
			trimIndex = strGetResponseBody.indexOf(">", trimIndex) + 1;
			int nameStart = trimIndex;
			trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex);
			int nameEnd = trimIndex;
			result.animal = new BeefAnimal();
			result.animal.setRaised(false);
			result.animal.setBreed(
				((CAAGuideBook)m_guideBook).getAnimalBreed().getUniqueId());
			result.animal.setPurebred(true);
			// The name runs from just after the font tag's closing '>' up to the first "&nbsp;".
			result.animal.setDisplayName(strGetResponseBody.substring(nameStart, nameEnd));
			// Skips past the 6-character "&nbsp;" plus one more character, so the next label
			// search starts after the value just read.
			trimIndex += 7;
			
			// The 15 added here is the length of "Registration #:". The value then starts two
			// characters past the end of the following "<td>" and stops at the next "&nbsp;".
			trimIndex = strGetResponseBody.indexOf("Registration #:", trimIndex) + 15;
			trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
			int regStart = trimIndex + 1;
			trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex);
			int regEnd = trimIndex;
			result.animal.getPurebredData().setRegistrationNumber(strGetResponseBody.substring(regStart, regEnd));
			trimIndex += 7;
				
			// The colour and sex fields use the same pattern as the registration number: find the
			// label, skip it, then read from just after the next "<td>" up to "&nbsp;".
			trimIndex = strGetResponseBody.indexOf("Colour:", trimIndex) + 8;
			trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
			int colorStart = trimIndex + 1;
			trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex);
			int colorEnd = trimIndex;
			result.animal.setColor(strGetResponseBody.substring(colorStart, colorEnd));
			trimIndex += 7;
			
			trimIndex = strGetResponseBody.indexOf("Sex:", trimIndex) + 5;
			trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
			int sexStart = trimIndex + 1;
			trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex);
			int sexEnd = trimIndex;
			String gender = strGetResponseBody.substring(sexStart, sexEnd);
			// Exact text match: "Female" gives gender 1, "Male" gives 0, and anything else,
			// including different case, gives 2.
			if(gender.equals("Female"))
				result.animal.setGender(1);
			else
			if(gender.equals("Male"))
				result.animal.setGender(0);
			else
				result.animal.setGender(2);
			trimIndex += 7;
			
			// The tattoo and birth date may be absent from the page. Each block runs only when its
			// label is found after the current position, so a missing field leaves the animal's
			// default.
			int tattoNext = strGetResponseBody.indexOf("Tattoo:", trimIndex);
			if(tattoNext != -1)
			{		
				trimIndex = strGetResponseBody.indexOf("Tattoo:", trimIndex) + 8;
				trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
				int tattooStart = trimIndex + 1;
				trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex);
				int tattooEnd = trimIndex;
				result.animal.setTattoo(strGetResponseBody.substring(tattooStart, tattooEnd));
				trimIndex += 7;
			}		

			int birthNext = strGetResponseBody.indexOf("Birth Date:", trimIndex);
			if(birthNext != -1)
			{
				trimIndex = strGetResponseBody.indexOf("Birth Date:", trimIndex) + 12;
				// Unlike the other fields, the date is read from exactly after "<td>" and trimmed,
				// because the fixed-offset parse below needs the string to start at the day.
				trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 4;
				int birthDateStart = trimIndex;
				trimIndex = strGetResponseBody.indexOf("&nbsp;", trimIndex);
				int birthDateEnd = trimIndex;
				String birthDateString = strGetResponseBody.substring(birthDateStart, birthDateEnd).trim();
				Date birthDate = new Date();
				// Expects the trimmed birth date as two-digit day, two-digit month and four-digit
				// year at fixed offsets, e.g. "07/03/2001" gives day 7, month 3, year 2001. A
				// shorter or differently ordered string throws here, and the catch below returns an
				// empty result.
				birthDate.setDay(Integer.parseInt(birthDateString.substring(0, 2)));
				birthDate.setMonth(Integer.parseInt(birthDateString.substring(3, 5)));
				birthDate.setYear(Integer.parseInt(birthDateString.substring(6, 10)));
				result.animal.setBirthDate(birthDate);
				result.animal.setBirthYear(birthDate.getYear());
				trimIndex += 7;
			}
			trimIndex += 7;
			
			trimIndex = strGetResponseBody.indexOf("Sire:", trimIndex) + 6;
			trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
			// The comparison is needed because "Unavailable" may belong to a later field. For
			// example, with the sire link at 510 and "Unavailable" first at 900 in the dam cell,
			// 510 <= 900, so the sire link is kept.
			int unknownIndex = strGetResponseBody.indexOf("Unavailable", trimIndex);
			// The 9 skips the 8 characters of "<a href=" plus the opening quote, so the link runs
			// up to the closing quote before '>'.
			int startURLIndex = strGetResponseBody.indexOf("<a href=", trimIndex) + 9;
			if(unknownIndex == -1 ||
			   startURLIndex <= unknownIndex)
			{
				trimIndex = startURLIndex;
				int endURLIndex = strGetResponseBody.indexOf("\">", trimIndex);
				result.sireURL = strGetResponseBody.substring(startURLIndex, endURLIndex);
				trimIndex = endURLIndex;
			}
			
			// The dam link is read the same way as the sire link, searching on from where the sire
			// parse stopped.
			trimIndex = strGetResponseBody.indexOf("Dam:", trimIndex) + 5;
			trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
			unknownIndex = strGetResponseBody.indexOf("Unavailable", trimIndex);
			startURLIndex = strGetResponseBody.indexOf("<a href=", trimIndex) + 9;
			if(unknownIndex == -1 ||
			   startURLIndex <= unknownIndex)
			{
				trimIndex = startURLIndex;
				int endURLIndex = strGetResponseBody.indexOf("\">", trimIndex);
				result.damURL = strGetResponseBody.substring(startURLIndex, endURLIndex);
				trimIndex = endURLIndex;
			}

			// The owner text is taken between the first '>' after the cell and the next '<'. This
			// skips a wrapping tag inside the cell.
			trimIndex = strGetResponseBody.indexOf("Current Owner:", trimIndex) + 15;
			trimIndex = strGetResponseBody.indexOf("<td>", trimIndex) + 5;
			trimIndex = strGetResponseBody.indexOf(">", trimIndex) + 1;
			int ownerStart = trimIndex;
			trimIndex = strGetResponseBody.indexOf("<", trimIndex);
			int ownerEnd = trimIndex;
			result.owner = strGetResponseBody.substring(ownerStart, ownerEnd);
			StringBuffer ownerBuffer = new StringBuffer(result.owner);
			// Only the first "&amp;" in the owner is changed to "AND". Any later ones are kept as
			// entity text.
			int index = ownerBuffer.toString().indexOf("&amp;");
			if(index != -1)
			{
				// For example, "A &amp; B RANCH" becomes "A AND B RANCH".
				ownerBuffer.replace(index, index + 5, "AND");
				result.owner = ownerBuffer.toString();
			}
			trimIndex = ownerEnd + 2;
			
			boolean eliteDam = false;
			// The marker counts if it appears anywhere after the owner field, and it is copied
			// into the purebred data in both branches below.
			int indexDam = strGetResponseBody.indexOf("Elite Dam", trimIndex);
			if(indexDam != -1)
				eliteDam = true;

			// Horns are not read from the page. Every imported animal is set to polled.
			result.animal.setHorns(Horns.POLLED);
			trimIndex += 7;
			if(strGetResponseBody.indexOf("No EPDs available", trimIndex) == -1)
			{
				trimIndex = strGetResponseBody.indexOf("EPD</td>", trimIndex) + 8;
				CanadianAngusPurebredData pbData = new CanadianAngusPurebredData();
				pbData.setDistinguishedDam(eliteDam);
				pbData.setRegistrationNumber(result.animal.getPurebredData().getRegistrationNumber());			
				int trIndex = strGetResponseBody.indexOf("</tr>", trimIndex);
				// Reads up to 11 values from the EPD row into trait column 0, stopping early when
				// the next "top\">" cell lies past that row's "</tr>".
				for(int idx = 0; idx < 11; idx++)
				{
					int oldTrimIndex = trimIndex;
					trimIndex = strGetResponseBody.indexOf("top\">", trimIndex) + 5;
					if(trimIndex > trIndex)
					{
						trimIndex = oldTrimIndex;
						break;
					}
					int epdStart = trimIndex;
					trimIndex = strGetResponseBody.indexOf("<", trimIndex);
					int epdEnd = trimIndex;
					pbData.setTraitValue(idx, 0, strGetResponseBody.substring(epdStart, epdEnd));
					trimIndex++;
				}
				// The accuracy row is read the same way into trait column 1, with trait indexes
				// that line up with the EPD row.
				trimIndex = strGetResponseBody.indexOf("Acc</td>", trimIndex) + 8;
				trIndex = strGetResponseBody.indexOf("</tr>", trimIndex);
				for(int idx = 0; idx < 11; idx++)
				{
					trimIndex = strGetResponseBody.indexOf("top\">", trimIndex) + 5;
					if(trimIndex > trIndex)
						break;
					int epdStart = trimIndex;
					trimIndex = strGetResponseBody.indexOf("<", trimIndex);
					int epdEnd = trimIndex;
					pbData.setTraitValue(idx, 1, strGetResponseBody.substring(epdStart, epdEnd));
					trimIndex++;
				}
				// Replaces the animal's original purebred data. The registration number was copied
				// over first so that it survives the swap.
				result.animal.setPurebredData(pbData);
			}
			else
			{
				CanadianAngusPurebredData pbData = new CanadianAngusPurebredData();
				pbData.setRegistrationNumber(result.animal.getPurebredData().getRegistrationNumber());
				pbData.setDistinguishedDam(eliteDam);
				result.animal.setPurebredData(pbData);
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, exc.getMessage());
			LogService.error(this, "error loading CAA animal: http output: " + strGetResponseBody);
			exc.printStackTrace();
			// Any parse failure, such as a missing marker that makes substring throw, discards the
			// partly filled animal so callers see not found.
			result = new ResultHolder();
		}
		finally
		{
			// Runs on every path, so the connection goes back to the shared manager even when the
			// fetch or the parse throws.
			get.releaseConnection();
		}
		return result;
	}
	
	/**
     * This page must be visited before the guide can move on.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 * Check if this page has been visited before
	 */
	public boolean wasPageVisited()
	{
		// Returns false from the moment pageSelected starts the worker until that worker's run
		// ends.
		return m_pageVisited;
	}
}
