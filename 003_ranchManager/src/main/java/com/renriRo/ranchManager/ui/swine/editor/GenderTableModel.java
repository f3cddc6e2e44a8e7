/*
 * Fills an EnumTableModel with a fixed gender list: male, female and other with ids 0, 1 and 2,
 * plus an all entry with id 3 when showAll is set, titled with the gender label.
 */
package com.renriRo.ranchManager.ui.swine.editor;

import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class GenderTableModel 
	extends EnumTableModel
{

	// ***********************************************
	// * Constructor(s)								
	// ***********************************************
	public GenderTableModel()
	{
		// Callers that pass no flag get the list without the all entry.
		this(false); 
	}
	
	public GenderTableModel( boolean showAll )
	{
		m_data = new SortedVector(); 
		EnumItem male = new EnumItem(0, UIConstants.loadString("S_MALE") );  
		m_data.addSortedElement(male); 
		EnumItem female = new EnumItem(1, UIConstants.loadString("S_FEMALE") );  
		m_data.addSortedElement(female); 
		EnumItem steer = new EnumItem(2, UIConstants.loadString("S_OTHER") );  
		m_data.addSortedElement(steer); 
		if( showAll )
		{
			EnumItem all = new EnumItem(3, UIConstants.loadString("S_ALL") );  
			m_data.addSortedElement(all); 			
		}
		m_title = UIConstants.loadString("S_GENDER_LABEL");  
	}
}
