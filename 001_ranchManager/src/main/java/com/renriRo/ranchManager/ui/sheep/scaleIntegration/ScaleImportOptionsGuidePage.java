/*
 * Provides the options page of a scale-data import guide, where the user loads a CSV file, sets
 * which columns hold the search value, electronic ID and weight, and chooses how rows are matched
 * to sheep. Pressing Browse reads the file into a Vector of row Vectors, stores it in the
 * ScaleImportGuideBook, shows it in a table and, for two recognised header layouts, fills in the
 * column letters, starting row and date. When the guide asks whether the page is complete,
 * isComplete validates the settings, copies them into the guide book and calls performSearch.
 * performSearch scans every sheep managed on the chosen date and stores one result per search
 * term, with a null animal for terms that match nothing. The column, country and starting-row
 * fields and both checkboxes stay disabled until a file has been loaded.
 */
package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.dialogs.OpenFileFilter;
import com.renriRo.ranchManager.ui.sheep.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.CSVTableCellRenderer;
import com.renriRo.ranchManager.ui.widgets.CSVTableModel;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The page is its own ActionListener, so actionPerformed tells apart the Browse button, the
 * date-format menu and the search-type menu by comparing the event source.
 */
public class ScaleImportOptionsGuidePage extends GuidePage implements ActionListener
	{

	/**
	 * Lays out a four-column grid: column 0 holds the left labels, column 1 the date, search type,
	 * EID column and weight column values, column 2 the right labels, and column 3 the Browse
	 * button, date format, search column, EID country and starting row. Grid row 1 is left empty
	 * so that the CSV preview table can be placed there once a file is loaded.
	 */
	public ScaleImportOptionsGuidePage( GuideBook a_guideBook )
		{
		super( a_guideBook, UIConstants.loadString( "S_SCALE_IMPORT_OPTIONS_PAGE_TITLE" ), UIConstants.loadString( "S_SCALE_IMPORT_PAGE_DESC" ) );

		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout( new RanchManagerGridBagLayout() );
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridx = 0;
		gc.gridy = 0;	
		gc.insets = new RMInsets( 2, 2, 2, 5 );
		
		JLabel label = new JLabel( UIConstants.loadString( "S_IMPORT_FILE_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );	
		
		gc.gridy = 2;
		label = new JLabel( UIConstants.loadString( "S_DATE_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );		
		
		gc.gridy = 3;
		label = new JLabel( UIConstants.loadString( "S_SEARCH_TYPE_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );		
		
		gc.gridy = 4;
		label = new JLabel( UIConstants.loadString( "S_EID_COLUMN_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );	
		
		gc.gridy = 5;
		label = new JLabel( UIConstants.loadString( "S_WEIGHT_COLUMN_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );	

		gc.gridy = 2;
		gc.gridx = 2;
		gc.insets = new RMInsets( 2, 5, 2, 5 );
		label = new JLabel( UIConstants.loadString( "S_DATE_FORMAT_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );		
		
		gc.gridy = 3;
		label = new JLabel( UIConstants.loadString( "S_SEARCH_COLUMN_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );		
		
		gc.gridy = 4;
		label = new JLabel( UIConstants.loadString( "S_EID_COUNTRY_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );	
		
		gc.gridy = 5;
		label = new JLabel( UIConstants.loadString( "S_STARTING_ROW_LABEL" ), SwingConstants.LEFT );
		contentPanel.add( label, gc );	
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0.5;
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets( 2, 0, 2, 0 );
		// Shows the path of the loaded file only; it is filled in by the Browse handling and the
		// user cannot type into it.
		m_importFileValue = new SelectAllTextField();
		m_importFileValue.setEditable( false );
		m_importFileValue.setEnabled( false );
		contentPanel.add( m_importFileValue, gc );		
		
		gc.gridx = 3;
		gc.weightx = 0.25;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets( 2, 2, 2, 2 );
		m_browseButton = new JButton( UIConstants.loadString( "S_BROWSE_LABEL" ) );
		m_browseButton.addActionListener( this );
		contentPanel.add( m_browseButton, gc );
		
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets( 2, 0, 2, 2 );
		// The menu starts on the month-day-year format, and actionPerformed may later switch it
		// between day-month and month-day when a date read from the file only parses the other way
		// round.
		m_dateFormatValue = new InPlaceMenu( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) );
		JMenuItem menuItem = new JMenuItem( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) );
		m_dateFormatValue.add( menuItem );
		menuItem = new JMenuItem( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) );
		m_dateFormatValue.add( menuItem );
		menuItem = new JMenuItem( UIMainConstants.loadString( "S_DATE_FMT_YYYYMMDD" ) );
		m_dateFormatValue.add( menuItem );
		m_dateFormatValue.addActionListener( this );
		contentPanel.add( m_dateFormatValue, gc );
		
		gc.gridy = 3;	
		m_searchColumnValue = new SelectAllTextField();
		m_searchColumnValue.setEnabled( false );
		contentPanel.add( m_searchColumnValue, gc );			
		
		gc.gridy = 4;
		m_eidCountryValue = new AutoCompleteTextField( 1, new CountryTableModel(), true );
		m_eidCountryValue.setEnabled( false );
		contentPanel.add( m_eidCountryValue, gc );		
		
		gc.gridy = 5;
		m_startingRowValue = new NumberEntryTextField();
		m_startingRowValue.setEnabled( false );
		contentPanel.add( m_startingRowValue, gc );	
		
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets( 2, 0, 2, 0 );
		// Defaults the import date to today; performSearch only matches animals that are managed
		// on this date.
		m_dateValue = new DateEntryField();
		Date today = new Date();
		today.initializeToToday();
		m_dateValue.setDate( today );
		contentPanel.add( m_dateValue, gc );
		
		gc.gridy = 3;
		// The chosen label text is compared by string in actionPerformed and performSearch, so
		// each menu item's text selects the field that search terms are matched against.
		m_searchTypeValue = new InPlaceMenu( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) );
		menuItem = new JMenuItem( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_NAME_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_PLASTIC_TAG_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_METAL_TAG_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_BRISKET_TAG_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_TATTOO_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_REGISTRATION_NUMBER_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		menuItem = new JMenuItem( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) );
		m_searchTypeValue.add( menuItem );
		m_searchTypeValue.setBorder( new LineBorder( Color.gray, 1 ) );
		m_searchTypeValue.addActionListener( this );
		contentPanel.add( m_searchTypeValue, gc );
		
		gc.gridy = 4;
		m_eidColumnValue = new SelectAllTextField();
		m_eidColumnValue.setEnabled( false );
		contentPanel.add( m_eidColumnValue, gc );				

		gc.gridy = 5;	
		m_weightColumnValue = new SelectAllTextField();
		m_weightColumnValue.setEnabled( false );
		contentPanel.add( m_weightColumnValue, gc );		
		
		gc.gridy = 6;
		gc.gridx = 0;
		gc.gridwidth = 4;
		gc.weightx = 0.75;
		// Both checkboxes start selected but disabled; they are enabled when a file is loaded or
		// when a search type other than UPC is picked.
		m_addIfNotPresentValue = new JCheckBox( UIConstants.loadString( "S_ADD_IF_NOT_FOUND_LABEL" ) );
		m_addIfNotPresentValue.setSelected( true );	
		m_addIfNotPresentValue.setEnabled( false );
		contentPanel.add( m_addIfNotPresentValue, gc );

		gc.gridy = 7;
		m_addIfNotMatchedValue = new JCheckBox( UIConstants.loadString( "S_ADD_IF_NOT_MATCHED_LABEL" ) );
		m_addIfNotMatchedValue.setSelected( true );	
		m_addIfNotMatchedValue.setEnabled( false );
		contentPanel.add( m_addIfNotMatchedValue, gc );
		
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weighty = 0.75;
		gc.weightx = 0.75;
		gc.fill = GridBagConstraints.BOTH;
		// Takes the remaining space at grid row 8 until the first file load; its isShowing state
		// is how actionPerformed knows whether the preview table has been created yet.
		m_fillerPanel = new JPanel();
		contentPanel.add( m_fillerPanel, gc );
		}
	
	/**
	 * Handles three event sources in turn and returns early for the two menus, so only a Browse
	 * press reaches the file reading below. Any exception from the whole handler resets the frame
	 * cursor and is shown in a dialog.
	 */
	public void actionPerformed( ActionEvent a_event ) 
		{
		try
			{
			if( a_event.getSource() == m_searchTypeValue )
				{
				// A UPC search reads the same column as the electronic ID, so the search column is
				// copied from the EID column and both add-if options are cleared and locked off.
				if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) ) )
					{
					m_searchColumnValue.setText( m_eidColumnValue.getText() );
					m_addIfNotMatchedValue.setSelected( false );
					m_addIfNotPresentValue.setSelected( false );
					m_addIfNotMatchedValue.setEnabled( false );
					m_addIfNotPresentValue.setEnabled( false );
					}
				else if( ! m_addIfNotMatchedValue.isEnabled() )
					{
					// Only runs when the boxes were disabled, so switching between two non-UPC
					// search types keeps the user's current checkbox choices.
					m_addIfNotMatchedValue.setEnabled( true );
					m_addIfNotMatchedValue.setSelected( true );
					m_addIfNotPresentValue.setEnabled( true );
					m_addIfNotPresentValue.setSelected( true );					
					}
				return;
				}
			else if( a_event.getSource() == m_dateFormatValue ) 
				{
				// Re-reads the date in row 1, column 9 (the tenth cell) under the newly chosen
				// format; nothing happens unless a loaded file has a "Date" header in that column.
				Vector dataTable = ( (ScaleImportGuideBook)m_guideBook ).getDataTable();
				if( dataTable != null && dataTable.size() > 1 && ((Vector)dataTable.get( 1 )).size() > 9
					&& ((Vector)dataTable.get( 0 )).size() > 9 && "Date".equals( ((Vector)dataTable.get( 0 )).get( 9 ) ) )
					{
					Vector rowVector = (Vector)dataTable.get( 1 );
					String dateString = rowVector.get( 9 ).toString();
					Date date = new Date( dateString, m_dateFormatValue.getText() );
					// If the parsed date is invalid, month and day are swapped and tried again;
					// for example a parsed month of 14 and day of 3 becomes month 3, day 14. On
					// success the menu is flipped between the day-month and month-day formats to
					// match the file, while year-month-day is left unchanged.
					if( ! RanchCalculator.isDateValid( date ) )
						{
						// try reversing the month and day fields.
						int month = date.getMonth();
						int day = date.getDay();
						date.setMonth( day );
						date.setDay( month );
						if( RanchCalculator.isDateValid( date ) )
							{
							if( m_dateFormatValue.getText().equals( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) ) )
								{
								m_dateFormatValue.setText( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) );
								}
							else if( m_dateFormatValue.getText().equals( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) ) )
								{
								m_dateFormatValue.setText( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) );
								}
							m_dateValue.setDate( date );
							}
						}
					else
						{
						m_dateValue.setDate( date );
						}
					}
				return;
				}			
			else if( a_event.getSource() != m_browseButton )
				{
				return;
				}

			
			// Opens a native file dialog on the data folder filtered to .csv; getFile returns null
			// when the user cancels, and then nothing on the page changes.
			FileDialog fc = new FileDialog( RanchManagerApplication.getApplicationFrame() );
			fc.setDirectory( RanchManagerApplication.RM_OPEN_DATA_FOLDER );
			fc.setFile( "*.csv" );
			fc.setFilenameFilter( new OpenFileFilter( "csv", "Comma Separated Values" ) );
			fc.setVisible( true );
			if( fc.getFile() != null )
				{
				String fileAndPath = fc.getDirectory() + fc.getFile();
				m_importFileValue.setText( fileAndPath );
								
				// Each byte read is cast directly to one char, so the text is built byte by byte
				// without any character-set decoding.
				FileInputStream fis = new FileInputStream( fileAndPath );
				
				StringBuffer data = new StringBuffer();
				int val;
				for( val = fis.read(); val != -1; val = fis.read() )
					{
					data.append( (char)val );
					}
				
				fis.close();

				// The delimiters are returned as tokens, which lets the loop below tell an empty
				// cell (a comma right after another comma) from a line end. Quote characters are
				// not treated specially, so a comma inside a quoted value still splits it.
				StringTokenizer tokenizer = new StringTokenizer( data.toString(), ",\n\r", true );

				int columnIndex = 0;

				// holds all of the rows in the table.
				Vector dataTable = new Vector( 5, 3 );			
				// The first row is created before any token is read; every later row is added when
				// a line end is seen, so a file ending in a newline leaves an empty last row in
				// the table.
				Vector rowVector = new Vector( 5, 3 );
				dataTable.add( rowVector );
				while( tokenizer.hasMoreElements() )
					{
					try
						{
						// Trace for the line a,,b followed by CR LF: "a" is added and its
						// following comma consumed, the second comma adds "", "b" is added, then
						// the CR is consumed with the LF after it and a new row begins, giving the
						// row a, "", b.
						String token = tokenizer.nextElement() + "";
						if( token.equals( "," ) )
							{
							// A comma reached here has no value before it, so it stands for an
							// empty cell; a comma right after a value is consumed further down
							// instead.
							token = "";
							rowVector.add( token );
							}
						else if( token.equals( "\r" ) )
							{
							// skip the token following the carriage return.
							token = (String)tokenizer.nextElement();
							// Treats CR as the start of a CR LF pair, so the token after it is
							// taken without being checked.
							rowVector = new Vector( 5, 3 );
							dataTable.add( rowVector );
							}
						else if( token.equals( "\n" ) )
							{
							rowVector = new Vector( 5, 3 );
							dataTable.add( rowVector );
							}
						else
							{
							// strip surrounding quotes.
							if( token.length() >= 2 && token.charAt( 0 ) == '"' && token.charAt( token.length() - 1 ) == '"' )
								{
								// Only quotes that wrap the whole token are removed; a token that
								// is just one quote character is kept as is because the length
								// must be at least 2.
								token = token.substring( 1 );
								token = token.substring( 0, token.length() - 1 );
								}
	
							// A value followed by a trailing comma and then a line end adds no
							// empty cell for that trailing comma, because the comma is consumed
							// here as a separator.
							rowVector.add( token );
							// The token after a value is consumed here: a comma just separates
							// cells, while a CR or LF ends the row. The last value of a file may have
							// nothing after it.
							token = tokenizer.hasMoreElements() ? tokenizer.nextElement() + "" : "";
							if( token.equals( "\r" ) )
								{
								token = (String)tokenizer.nextElement();
								rowVector = new Vector( 5, 3 );
								dataTable.add( rowVector );
								}
							else if( token.equals( "\n" ) )
								{
								rowVector = new Vector( 5, 3 );
								dataTable.add( rowVector );
								}
							}
						}
					catch( Throwable exc )
						{
						// An exception here covers only the current token, for example nextElement
						// failing when a CR is the last character; it is reported and the loop
						// goes on with the next token.
						RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
						}
					}

				( (ScaleImportGuideBook)m_guideBook ).setDataTable( dataTable );
				
				// On the first load the filler is still in the panel, so the table is built and
				// put at grid row 1 in place of the filler. After that the filler is no longer
				// showing and later loads reuse the same JTable with a new model.
				if( m_fillerPanel.isShowing() )
					{
					m_table = new JTable();
					m_table.setDefaultRenderer( Vector.class, new CSVTableCellRenderer() );
					
					m_tableModel = new CSVTableModel( m_table, dataTable );
					m_table.setModel( m_tableModel );
					
					m_tablePanel = new TablePanel( m_table );
					m_tablePanel.setResizingAllowed( true );
					
					GridBagConstraints gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 1;
					gc.gridwidth = 4;
					gc.weighty = 0.75;
					gc.weightx = 0.75;
					gc.fill = GridBagConstraints.BOTH;
					gc.insets = new RMInsets( 5, 2, 5, 2 );
					JPanel contentPanel = getContentPanel();
					contentPanel.remove( m_fillerPanel );
					contentPanel.add( m_tablePanel, gc );
					invalidate();
					validate();
					repaint();
					}
				else
					{
					// Clearing the selection before swapping the model keeps old selected row
					// indices from pointing into the new data.
					m_table.clearSelection();
					m_tableModel = new CSVTableModel( m_table, dataTable );
					m_table.setModel( m_tableModel );
					m_tablePanel.updateTableUI( m_tableModel );
					m_tablePanel.invalidate();
					m_tablePanel.validate();
					m_tablePanel.repaint();
					invalidate();
					validate();
					repaint();
					}
					
				// Always true here, since the table is created with one row; the inner checks
				// guard against an empty header row.
				if( dataTable.size() > 0 )
					{
					boolean fileTypeDetected = false;
					Vector rowVector2 = (Vector)dataTable.get( 0 );
					if( rowVector2.size() > 0 )
						{						
						// a file whose header row starts with "Electronic Tag"; the date is in the tenth column.
						if( rowVector2.get( 0 ).toString().equals( "Electronic Tag" ) )
							{
							fileTypeDetected = true;
							// The starting row is a zero-based index into the row Vector, so "1"
							// skips just the header row.
							m_startingRowValue.setText( "1" );
							m_eidColumnValue.setText( "A" ); // A -> column zero
							m_searchColumnValue.setText( "B" ); // b -> column one
							m_weightColumnValue.setText( "C" ); // c -> column two
							// now do date value detection
							if( rowVector2.size() > 9 && rowVector2.get( 9 ).equals( "Date" ) &&  dataTable.size() > 1 )
								{
								Vector rowVector3 = (Vector)dataTable.get( 1 );
								if( rowVector3.size() > 9 )
									{
									String dateString = rowVector3.get( 9 ).toString(); // cell cannot be null. must be a string.
									// The same month and day swap as in the date-format branch
									// above: an invalid date is retried with the two fields
									// exchanged and the format menu is flipped to match.
									Date date = new Date( dateString, m_dateFormatValue.getText() );
									if( ! RanchCalculator.isDateValid( date ) )
										{
										// try reversing the month and day fields.
										int month = date.getMonth();
										int day = date.getDay();
										date.setMonth( day );
										date.setDay( month );
										if( RanchCalculator.isDateValid( date ) )
											{
											if( m_dateFormatValue.getText().equals( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) ) )
												{
												m_dateFormatValue.setText( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) );
												}
											else if( m_dateFormatValue.getText().equals( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) ) )
												{
												m_dateFormatValue.setText( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) );
												}
											m_dateValue.setDate( date );
											}
										}
									else
										{
										m_dateValue.setDate( date );
										}								
									}
								}
							}
						// a file whose first header cell contains "FileNo"; the date is in the first cell of the third row.
						if( ! fileTypeDetected && rowVector2.get( 0 ).toString().indexOf( "FileNo" ) != -1 )
							{
							fileTypeDetected = true;
							// Starting at index 4 skips the first four rows of this layout, which
							// hold the header and the date line.
							m_startingRowValue.setText( "4" );
							m_eidColumnValue.setText( "E" ); // E -> column four
							m_searchColumnValue.setText( "A" ); // A -> column zero
							m_weightColumnValue.setText( "B" ); // B -> column one
							if( dataTable.size() > 2 )
								{
								Vector rowVector3 = (Vector)dataTable.get( 2 );
								if( rowVector3.size() > 0 )
									{
									String dateString = rowVector3.get( 0 ).toString();
									if( dateString.indexOf( "Date: " ) != -1 )
										{
										// Keeps the text after the 6 characters of "Date: "; that
										// prefix is assumed to start the cell, since indexOf only
										// checks that it appears somewhere.
										dateString = dateString.substring( 6 );
										Date date = new Date( dateString, m_dateFormatValue.getText() );
										if( ! RanchCalculator.isDateValid( date ) )
											{
											// try reversing the month and day fields.
											int month = date.getMonth();
											int day = date.getDay();
											date.setMonth( day );
											date.setDay( month );
											if( RanchCalculator.isDateValid( date ) )
												{
												if( m_dateFormatValue.getText().equals( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) ) )
													{
													m_dateFormatValue.setText( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) );
													}
												else if( m_dateFormatValue.getText().equals( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) ) )
													{
													m_dateFormatValue.setText( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) );
													}
												m_dateValue.setDate( date );
												}
											}
										else
											{
											m_dateValue.setDate( date );
											}								
										}
									}
								}
							}
						}
					}
				
				
				// Reached on every successful file choice, whether or not a known layout was
				// found, so the user can always edit the column settings by hand.
				m_addIfNotMatchedValue.setEnabled( true );
				m_addIfNotPresentValue.setEnabled( true );
				m_eidColumnValue.setEnabled( true );
				m_eidCountryValue.setEnabled( true );
				m_searchColumnValue.setEnabled( true );
				m_startingRowValue.setEnabled( true );
				m_weightColumnValue.setEnabled( true );
				}
			}	
		catch( IOException ioExc )
			{
			// Resets the cursor in case it was left as the wait cursor before the failure.
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			RanchManagerMessageDialog.displayMessage( UIMainConstants.loadString( "E_ERROR_WRITING_FILE" ) );
			}
		catch( Throwable exc )
			{
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	
	/**
	 * Runs the checks in a fixed order and returns false at the first failure, leaving its message
	 * in the holder. Only when all pass does it copy the settings into the guide book and run
	 * performSearch on this thread before returning true.
	 */
	public boolean isComplete( MessageHolder a_messageHolder )
		{
		if( m_searchColumnValue.getText().trim().equals( "" ) )
			{
			a_messageHolder.setMessage( UIConstants.loadString( "E_SEARCH_COLUMN_REQUIRED" ) );
			return false;
			}
		
		// A country is needed only when an EID column is given; with no EID column the country
		// field may stay empty.
		if( ! m_eidColumnValue.getText().trim().equals( "" ) )
			{
			if( m_eidCountryValue.getText().trim().equals( "" ) )
				{
				a_messageHolder.setMessage( UIConstants.loadString( "E_EID_COUNTRY_REQUIRED" ) );
				return false;
				}
			}
		
		if( m_startingRowValue.getText().trim().equals( "" ) )
			{
			a_messageHolder.setMessage( UIConstants.loadString( "E_STARTING_ROW_REQUIRED" ) );
			return false;
			}
	
		// At least one of the EID and weight columns must be set, since otherwise the import has
		// nothing to record for a matched animal.
		if( m_eidColumnValue.getText().trim().equals( "" ) && m_weightColumnValue.getText().trim().equals( "" ) )
			{
			a_messageHolder.setMessage( UIConstants.loadString( "E_EID_OR_WEIGHT_REQUIRED" ) );
			return false;
			}
	
		int startingRow = 0;
		try
			{
			startingRow = Integer.parseInt( m_startingRowValue.getText().trim() );
			}
		catch( Throwable exc )
			{
			a_messageHolder.setMessage( UIConstants.loadString( "E_STARTING_ROW_INVALID" ) );
			return false;
			}
		
		Vector dataTable = ( (ScaleImportGuideBook)m_guideBook ).getDataTable();
		
		// A starting row equal to the row count passes this check but collects no rows, which then
		// fails with the no-search-values message below.
		if( startingRow > dataTable.size() )
			{
			a_messageHolder.setMessage( UIConstants.loadString( "E_STARTING_ROW_INVALID" ) );
			return false;
			}
	
		// Column letters become indices as in the layout comments above, for example A gives 0 and
		// E gives 4; a result that is negative or past the end of a row just skips that row.
		int actualColumn = CSVTableModel.convertColumnToNumber( m_searchColumnValue.getText().trim() );
		Vector searchTerms = new Vector( 5, 3 );
		Vector searchRows = new Vector( 5, 3 );
		// Rows shorter than the search column or with a blank search cell are dropped, so
		// searchRows and searchTerms stay parallel and hold only rows with a value.
		for( int i = startingRow; i < dataTable.size(); i++ )
			{
			Vector rowVector = (Vector)dataTable.get( i );
			if( actualColumn < 0 || actualColumn >= rowVector.size() )
				{
				// USER ERROR: column beyond number of columns in table.
				// do nothing.
				}
			else
				{
				String searchTarget = rowVector.get( actualColumn ).toString().trim();
				if( searchTarget.length() > 0 )
					{
					searchTerms.add( searchTarget );
					searchRows.add( rowVector );
					}
				}
			}
		
		if( searchRows.size() == 0 )
			{
			a_messageHolder.setMessage( UIConstants.loadString( "E_NO_SEARCH_VALUES" ) );
			return false;
			}
		
		( (ScaleImportGuideBook)m_guideBook ).setSearchTerms( searchTerms );
		( (ScaleImportGuideBook)m_guideBook ).m_date = m_dateValue.getDate();
		( (ScaleImportGuideBook)m_guideBook ).m_eidColumn = CSVTableModel.convertColumnToNumber( m_eidColumnValue.getText().trim() );
		( (ScaleImportGuideBook)m_guideBook ).m_eidCountry = m_eidCountryValue.getText();
		( (ScaleImportGuideBook)m_guideBook ).m_searchColumn = CSVTableModel.convertColumnToNumber( m_searchColumnValue.getText().trim() );
		( (ScaleImportGuideBook)m_guideBook ).m_searchType = m_searchTypeValue.getText();
		( (ScaleImportGuideBook)m_guideBook ).m_startingRow = startingRow;
		( (ScaleImportGuideBook)m_guideBook ).m_weightColumn = CSVTableModel.convertColumnToNumber( m_weightColumnValue.getText().trim() );
		( (ScaleImportGuideBook)m_guideBook ).m_addIfNotMatchedValue = m_addIfNotMatchedValue.isSelected();
		( (ScaleImportGuideBook)m_guideBook ).m_addIfNotPresent = m_addIfNotPresentValue.isSelected();
			
		// Receives whole row Vectors rather than the term strings, so each result can carry its
		// full row for the later import step.
		performSearch( searchRows, actualColumn );
		
		return true;
		}
	
	/**
	 * Compares every sheep that is managed on the chosen date against every row's search cell,
	 * trimmed and lowercased, using the field picked in the search-type menu. Results are keyed by
	 * the term text and hold the row and the matching animal. The progress bar, status text and
	 * wait cursor are reset whether the search succeeds or fails.
	 */
	protected void performSearch( Vector a_searchTerms, int a_actualColumn )
		{
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText( UIConstants.loadString( "S_PERFORM_SEARCH" ) );		
		try
			{
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
	
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// search term -> SearchResultHolder
			Hashtable<String, SearchResultHolder> searchResults = new Hashtable<String, SearchResultHolder>();
			DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" );
			Enumeration animalIds = sheepCategory.getEntityIds();
			
			progressModel.setValue( 0 );
			progressModel.setMinimum( 0 );
			// The maximum is the total number of sheep, not just the managed ones, because the
			// counter i below advances for every animal loaded.
			progressModel.setMaximum( sheepCategory.getCount() );
	
			int i = 0;
			SheepAnimal currentAnimal = null;
			// matches records each term that found an animal, and animalsIncluded records each
			// animal already placed in a result, keyed by unique display name, so an animal is
			// linked to only the first row it matches.
			Hashtable matches = new Hashtable();
			Hashtable animalsIncluded = new Hashtable();
			Date today = new Date();
			today.initializeToToday();			
			while( animalIds.hasMoreElements() )
				{
				String animalId = (String)animalIds.nextElement();
				currentAnimal = (SheepAnimal)sheepCategory.loadEntity( animalId );
				// only search for animals that are on the date.
				if( currentAnimal.isManagedOn( m_dateValue.getDate() ) )
					{
					for( int j = 0; j < a_searchTerms.size(); j++ )
						{
						// nulls already removed.
						String searchTarget = ( (Vector)a_searchTerms.get( j ) ).get( a_actualColumn ).toString().trim().toLowerCase();
						// user selected to only search for animals by UPC code.
						if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) ) )
							{
							// UPC search asks the animal whether it has the lowercased term as a
							// tracking number, instead of comparing one text field as the other
							// search types do.
							if( currentAnimal.hasTrackingNumber( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									// If a second, not yet included animal matches the same term,
									// its holder replaces the earlier one under that key, so each
									// term keeps only the last animal that matched it.
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getDisplayName().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );							
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}	
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_NAME_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getName().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_PLASTIC_TAG_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getPlasticEarTag().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_METAL_TAG_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getMetalEarTag().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_BRISKET_TAG_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getBrisketTag().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
										searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_TATTOO_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getTattoo().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}
						else if( m_searchTypeValue.getText().equals( UIConstants.loadString( "S_REGISTRATION_NUMBER_SEARCH_LABEL" ) ) )
							{
							if( currentAnimal.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals( searchTarget ) )
								{
								matches.put( searchTarget, "found" );
								if( animalsIncluded.get( currentAnimal.getUniqueDisplayName() ) == null )
									{
									searchResults.put( 
										searchTarget, 
										new SearchResultHolder( (Vector)a_searchTerms.get( j ), currentAnimal ) );	
									animalsIncluded.put( currentAnimal.getUniqueDisplayName(), "included" );
									}
								}
							}								
						}
					}
				// Updates the bar only every tenth animal; for example after animals 10 and 20 the
				// value becomes 10 and 20, and the finally block returns it to 0.
				if( ( i + 1 ) % 10 == 0 )
					{
					progressModel.setValue( i + 1 );
					}	
				i++;
				}
			
			// add entries without an animal for the search terms that were not found.
			if( matches.size() != a_searchTerms.size() )
				{
				for( int j = 0; j < a_searchTerms.size(); j++ )
					{
					if( matches.get( ( ( (Vector)a_searchTerms.get( j ) ).get( a_actualColumn ).toString().trim().toLowerCase() ) ) == null )
						{
						// A term with no match is stored with a null animal and keyed by its cell
						// text as it appears in the file, not trimmed or lowercased.
						searchResults.put( 
							( ( (Vector)a_searchTerms.get( j ) ).get( a_actualColumn ).toString() ), 
							new SearchResultHolder( (Vector)a_searchTerms.get( j ), null ) );
						}
					}
				progressModel.setValue( 0 );
				
				RanchManagerApplication.setStatusText( "" );			
				}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			( (ScaleImportGuideBook)m_guideBook ).setSearchResults( searchResults );
			}
		catch( Throwable exc )
			{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, "Error performing Search." ) );
			}
		finally
			{
			progressModel.setValue( 0 );
			RanchManagerApplication.setStatusText( "" );
			}
		}
	
	/**
	 * Disables the guide's Previous button whenever this page is shown, and records the visit that
	 * wasPageVisited reports.
	 */
	public void pageSelected()
		{
		( (ScaleImportGuideBook)m_guideBook ).disablePreviousButton();
		m_pageVisited = true;
		}
	
	/**
	 * The guide must show this page before it can finish, since the search settings and results
	 * are only produced here.
	 */
	public boolean pageMustBeVisited()
		{
		return true;
		}
	
	public boolean wasPageVisited()
		{
		return m_pageVisited;
		}
	
	// instance variables
	protected SelectAllTextField m_importFileValue;
	protected JButton m_browseButton;
	protected DateEntryField m_dateValue;
	protected InPlaceMenu m_dateFormatValue;
	protected InPlaceMenu m_searchTypeValue;
	protected SelectAllTextField m_searchColumnValue;
	protected SelectAllTextField m_weightColumnValue;
	protected SelectAllTextField m_eidColumnValue;
	protected AutoCompleteTextField m_eidCountryValue;
	protected NumberEntryTextField m_startingRowValue;
	protected JCheckBox m_addIfNotPresentValue;
	protected JCheckBox m_addIfNotMatchedValue;
	/**
	 * The preview table, its model and its scroll panel are created on the first file load and
	 * stay null until then; later loads replace only the model.
	 */
	protected JTable m_table;
	protected CSVTableModel m_tableModel;
	protected TablePanel m_tablePanel;
	protected JPanel m_fillerPanel;
	/**
	 * Set by pageSelected and never cleared on this page.
	 */
	protected boolean m_pageVisited;
	}
