package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * Single-column, read-only list of country names that feeds an auto-complete text field. The list
 * is fixed at construction and cannot be edited through the table.
 */
public class CountryTableModel 
	extends AutoCompleteTextFieldModel
{

	// ***********************************************
	// * Constructor(s)								
	// ***********************************************
	public CountryTableModel()
	{
		// Each name is inserted through addSortedElement, so the display order comes from the sort
		// and not from the order of these calls. The localized strings may therefore appear in a
		// different order from the one listed here.
		m_data = new SortedVector(); 
		// Thirteen names are added. The United Kingdom and its parts England, Scotland and Wales
		// are separate choices.
		m_data.addSortedElement(UIConstants.loadString("S_USA")); 
		m_data.addSortedElement(UIConstants.loadString("S_CANADA")); 
		m_data.addSortedElement(UIConstants.loadString("S_MEXICO")); 
		m_data.addSortedElement(UIConstants.loadString("S_AUSTRALIA")); 
		m_data.addSortedElement(UIConstants.loadString("S_COLOMBIA")); 
		m_data.addSortedElement(UIConstants.loadString("S_UNITED_KINGDOM")); 
		m_data.addSortedElement(UIConstants.loadString("S_ENGLAND")); 
		m_data.addSortedElement(UIConstants.loadString("S_SCOTTLAND")); 
		m_data.addSortedElement(UIConstants.loadString("S_WALES")); 
		m_data.addSortedElement(UIConstants.loadString("S_NEW_ZEALAND")); 
		m_data.addSortedElement(UIConstants.loadString("S_GERMANY")); 
		m_data.addSortedElement(UIConstants.loadString("S_FRANCE")); 
		m_data.addSortedElement(UIConstants.loadString("S_JAMAICA")); 
		// The same title is returned for every column index, because the model exposes exactly one
		// column.
		m_title = UIConstants.loadString("S_COUNTRY_TITLE"); 
	}


	// ***********************************************
	// * Public Methods								
	// ***********************************************
	// Retrieve the class of the object in the specified column.
	public Class getColumnClass( int col )
	{
		// String matches the toString values from getValueAt, so JTable gives the column its
		// default text renderer.
		return ( String.class );
	}

	// ************************
	// Methods from TableModel
	// ************************
	// Called when the value changes at the provided row and col indicies.
	public void setValueAt( Object aValue, int row, int col )
	{
	}

	// Called to determine of an item is editable or not.
	public boolean isCellEditable( int row, int col )
	{
		// Cells are never editable, which is why setValueAt can safely do nothing.
		return( false );
	}

	// Retrieve the column name.
	public String getColumnName( int col )
	{
		// The column index is not checked, as there is only one column.
		return( m_title );
	}


	// ************************
	// Methods from AbstractCustomTableModel
	// ************************
	// Retrieve the row count.
	public int getRowCount()
	{
		// Counts whatever m_data holds after the sorted inserts.
		return( m_data.size() );
	}

	// Retrieve the column count.
	public int getColumnCount()
	{
		// getColumnName and getValueAt ignore the column index, so raising this would repeat the
		// same column.
		return( 1 ); 
	}

	// Retrieve the value for the provided row and col indicies.
	public Object getValueAt( int row, int col )
	{
		// Retrieve the value.
		// The stored elements are converted with toString, so anything added to m_data must render
		// its own display text.
		return m_data.elementAt( row ).toString();
	}


	// ***********************************************
	// * Attributes								
	// ***********************************************
	protected String m_title = ""; 


}
