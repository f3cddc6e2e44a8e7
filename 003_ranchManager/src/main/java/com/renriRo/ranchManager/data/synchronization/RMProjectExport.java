package com.renriRo.ranchManager.data.synchronization;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RMProjectExport 
{

	/** Output stream for the XML export. */
	FileOutputStream output;
	
	/** Holds the element that describes the project name . */
	Element m_projectName;
	
	/** Holds the root element of the xml tree. */
	Element rootElement;
	
	Element category;
	
	Element d_markAnimal;
	Element d_displayName;
	Element d_brisketTag;
	Element d_tattoo;
	Element d_plasticEarTag;
	Element d_metalEarTag;
	Element d_name;
	Element d_breed;
	Element birthdate;
	Element b_year;
	Element b_month;
	Element b_day;
	Element d_birthWeight;
	Element d_status;
	Element d_gender;
	Element d_birthEase;
	Element d_horns;
	Element d_damID;
	Element d_sireID;
	Element d_pureBred;
	Element d_description;
	Element d_raised;
	Element weaningDate;
	Element w_year;
	Element w_month;
	Element w_day;
	Element yearlingDate;
	Element y_year;
	Element y_month;
	Element y_day;
	Element d_weaningWeight;
	Element d_yearlingWeight;
	Element d_markForSale;
	Element d_color;
	Element d_isTwin;
	Element d_isStocker;
	Element d_surrogateDamId;
	Element d_breederId;
	Element d_ageVerified;
	Element d_birthYear;
	Element d_group;
	Element d_showTitle;	
	Element d_productionTitle;
	Element linearAppraisalDate;
	Element l_year;
	Element l_month;
	Element l_day;

	Element d_generalAppearanceScore;
	Element d_bodyCapacityScore;
	Element d_mammaryScore;
	Element d_dairyCharacterScore;
	Element d_linearAppraisalScore;

	
	Element d_registrationNumber;
	
	

	public void CreateProjectExport(RMXMLFile file) throws IOException, ParserConfigurationException, TransformerException
	{
		// Prepare the export file for writing.
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		// The output file is opened once the exports folder exists, also on a first run.
		
//		create the export folder under the data folder if it does not exist
		File exportFolder = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + "/exports/");
		if (!exportFolder.exists())
			exportFolder.mkdir();
		file.initializeForWriting( RanchManagerApplication.RM_OPEN_DATA_FOLDER + "/exports/ProjectExport.xml");
		
//		get the name of the loaded project file without extension
		String projectPath = RanchManagerApplication.getProjectFileName();
		// The last separator of either kind is used, so both Windows and Unix paths work. For
		// "C:\data/herd.rhp", index becomes 7 and the name becomes "herd.rhp".
		int index = projectPath.lastIndexOf("\\");
		int otherIndex = projectPath.lastIndexOf("/");
		index = otherIndex > index ? otherIndex : index;
		String projectName = index == -1 ? projectPath : projectPath.substring(index + 1);
			 
		index = projectName.lastIndexOf(".rhp");
		// If the name does not contain ".rhp", index is -1 and substring throws
		// StringIndexOutOfBoundsException.
		projectName = projectName.substring(0, index);
		
        file.writeStartToken("RanchManagerProject");

		// Categories are written in the model's order, each one wrapped in its own DataCategory
		// token that carries its id as an attribute.
		Vector<String> orderedCategories = model.getOrderedCategories();
		// Write each data category to the file.
		for (int k = 0; k < orderedCategories.size(); k++)
		{
			// Get the info to write out.
			String categoryId = orderedCategories.elementAt(k).toString();
												
			// Get the data category and add it to the project. 
			file.writeStartToken("DataCategory");
            file.writeAttrStart();
            // The attribute name is spelled "m_cateogoryId", and readers of this export must match
            // that exact spelling.
            file.writeAttribute("m_cateogoryId", categoryId);
            file.writeAttrEnd();
			// This assumes every ordered category id is registered with the data model. A
			// missing id makes category null and throws NullPointerException on the next line.
			DataCategory category = model.retrieveDataCategory(categoryId);
			category.writeXML(file);
			
		    file.writeEndToken("DataCategory");
		}

        file.writeEndToken("RanchManagerProject");
	}
	
	private void addCategory(Document document, String attribute)
	{
    	// The element stored in the category field is not the one appended to rootElement, because
    	// a second element is created for the append. Attributes set through addAttribute
    	// therefore land on the element that is not in the tree.
    	category = document.createElement(attribute);
    	
		rootElement.appendChild(document.createElement(attribute));

	}

	private void addAttribute(String addAttributeTitle, String attribute)
	{
		category.setAttribute("id", attribute);
	}
	
	
	private static void writeXml(org.w3c.dom.Document doc, OutputStream output)
			    throws TransformerException {
	  TransformerFactory transformerFactory = TransformerFactory.newInstance();
	  Transformer transformer = transformerFactory.newTransformer();
	  // INDENT asks the transformer for line breaks and indentation in the serialized output.
	  transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	  DOMSource source = new DOMSource(doc);
	  StreamResult result = new StreamResult(output);
	  transformer.transform(source, result);
	}
	
	
}
