/*
 * A wizard page that lets the user pick a comma-separated scale export, preview it as a table, say
 * how its columns map to animals and weights, and then match its rows against the beef herd. The
 * Browse action reads and splits the file into a Vector of row Vectors, stores it on the owning
 * ScaleImportGuideBook, swaps a filler panel for a table preview, and presets options when the
 * header fits one of two recognised layouts. isComplete checks the options against that stored
 * table, copies them into the guide book's public fields and runs performSearch, which puts a map
 * of SearchResultHolder objects back on the guide book for later pages. The guide book is cast to
 * ScaleImportGuideBook throughout, and isComplete reads the table that a prior Browse stored.
 */
package com.renriRo.ranchManager.ui.beef.scaleIntegration;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.beef.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.CSVFileFilter;
import com.renriRo.ranchManager.ui.widgets.CSVTableCellRenderer;
import com.renriRo.ranchManager.ui.widgets.CSVTableModel;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

/**
 This guide page is used to specify options for how the data from the
 import file should be processed and to preview the import file.
 */
public class ScaleImportOptionsGuidePage extends GuidePage
	implements ActionListener {

	/**
	 Construct an instance of this page.
	 */
	public ScaleImportOptionsGuidePage (GuideBook guideBook) {
		super (guideBook, UIConstants.loadString("S_SCALE_IMPORT_OPTIONS_PAGE_TITLE"),
			UIConstants.loadString("S_SCALE_IMPORT_PAGE_DESC"));
		
		// Column 0 holds the left labels, column 1 the left fields, column 2 the right labels and
		// column 3 the right fields; row 1 is left empty here, and the preview table is later
		// added into that row spanning all four columns.
		JPanel p = getContentPanel();
		p.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 2, 2, 5);
		JLabel label = new JLabel(UIConstants.loadString("S_IMPORT_FILE_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		// The second increment skips row 1, which stays free for the preview table.
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_DATE_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_SEARCH_TYPE_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_EID_COLUMN_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_WEIGHT_COLUMN_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		// Right-hand labels restart at row 2 in column 2, so each sits beside the left-hand field
		// of the same row.
		gc.gridy = 2;
		gc.gridx += 2;
		gc.insets = new Insets(2, 5, 2, 5);
		label = new JLabel(UIConstants.loadString("S_DATE_FORMAT_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_SEARCH_COLUMN_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_EID_COUNTRY_LABEL"), JLabel.LEFT);
		p.add(label, gc);
		gc.gridy++;
		label = new JLabel(UIConstants.loadString("S_STARTING_ROW_LABEL"), JLabel.LEFT);
		p.add(label, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0.5;
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 0, 2, 0);
		// The path field spans columns 1 and 2 and cannot be typed into; it is only filled by the
		// Browse action.
		m_importFileValue = new SelectAllTextField();
		m_importFileValue.setEditable(false);
		m_importFileValue.setEnabled(false);
		p.add(m_importFileValue, gc);
		gc.gridx += 2;
		gc.weightx = 0.25;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(2, 2, 2, 2);
		m_browseButton = new JButton(UIConstants.loadString("S_BROWSE_LABEL"));
		m_browseButton.addActionListener(this);
		p.add(m_browseButton, gc);
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 0, 2, 2);		
		// Defaults to the month-first format; its text is passed as the format whenever a date
		// from the file is parsed, and the date checks in actionPerformed may flip it between the
		// day-first and month-first entries.
		m_dateFormatValue = new InPlaceMenu(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
		JMenuItem item = new JMenuItem(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
		m_dateFormatValue.add(item);
		item = new JMenuItem(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
		m_dateFormatValue.add(item);
		item = new JMenuItem(UIMainConstants.loadString("S_DATE_FMT_YYYYMMDD"));
		m_dateFormatValue.add(item);
		m_dateFormatValue.addActionListener(this);
		p.add(m_dateFormatValue, gc);
		gc.gridy++;
		// Column fields take spreadsheet-style column letters that isComplete converts with
		// CSVTableModel.convertColumnToNumber; these, the country and the starting row stay
		// disabled until a file has been loaded.
		m_searchColumnValue = new SelectAllTextField();
		m_searchColumnValue.setEnabled(false);
		p.add(m_searchColumnValue, gc);
		gc.gridy++;
		// Only required by isComplete when an EID column is given.
		m_eidCountryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
		m_eidCountryValue.setEnabled(false);
		p.add(m_eidCountryValue, gc);
		gc.gridy++;
		// The starting row is a zero-based index into the parsed table, so a value of 1 skips
		// exactly one header row.
		m_startingRowValue = new NumberEntryTextField();
		m_startingRowValue.setEnabled(false);
		p.add(m_startingRowValue, gc);
		// Back to column 1 for the left-hand fields of rows 2 to 5; gridwidth is still 1 from the
		// Browse button.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new Insets(2, 0, 2, 0);
		// Defaults to today; this date is stored on the guide book and also picks which animals
		// performSearch considers, through isManagedOn.
		m_dateValue = new DateEntryField();
		Date d = new Date();
		d.initializeToToday();
		m_dateValue.setDate(d);
		p.add(m_dateValue, gc);
		gc.gridy++;
		// The menu's text selects which animal field performSearch compares, matched by comparing
		// against the same label strings, so item text and those comparisons must use the same
		// keys.
		m_searchTypeValue = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		item = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		item = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_searchTypeValue.add(item);
		m_searchTypeValue.setBorder(new LineBorder(Color.gray, 1));
		m_searchTypeValue.addActionListener(this);
		p.add(m_searchTypeValue, gc);
		gc.gridy++;
		m_eidColumnValue = new SelectAllTextField();
		m_eidColumnValue.setEnabled(false);
		p.add(m_eidColumnValue, gc);
		gc.gridy++;
		m_weightColumnValue = new SelectAllTextField();
		m_weightColumnValue.setEnabled(false);
		p.add(m_weightColumnValue, gc);
		gc.gridy++;
		// The three checkboxes span all four columns from row 6 down.
		gc.gridx = 0;
		gc.gridwidth = 4;
		gc.weightx = 0.75;
		// Both add options start selected but disabled; loading a file enables them, and choosing
		// the UPC search type clears and disables them again.
		m_addIfNotPresentValue = new JCheckBox(UIConstants.loadString("S_ADD_IF_NOT_FOUND_LABEL"));
		m_addIfNotPresentValue.setSelected(true);
		m_addIfNotPresentValue.setEnabled(false);
		p.add(m_addIfNotPresentValue, gc);
		gc.gridy++;
		m_addIfNotMatchedValue = new JCheckBox(UIConstants.loadString("S_ADD_IF_NOT_MATCHED_LABEL"));
		m_addIfNotMatchedValue.setSelected(true);
		m_addIfNotMatchedValue.setEnabled(false);
		p.add(m_addIfNotMatchedValue, gc);
		gc.gridy++;
		// Unlike the other options this one is usable before any file is loaded.
		m_caseSensitiveSearchValue = new JCheckBox(UIConstants.loadString("S_CASE_SENSITIVE_SEARCH_LABEL"));
		m_caseSensitiveSearchValue.setSelected(false);
		p.add(m_caseSensitiveSearchValue, gc);
		
		// The filler takes the remaining vertical space; it is removed when the preview is first
		// shown, and whether it is still showing is how actionPerformed tells a first load from a
		// reload.
		gc.gridx = 0;
		gc.gridy++;
		gc.weighty = 0.75;
		gc.weightx = 0.75;
		gc.fill = GridBagConstraints.BOTH;
		m_fillerPanel = new JPanel();
		p.add(m_fillerPanel, gc);
	}

	/**
	 Called when a button is clicked or a menu value is selected.
	 */
	public void actionPerformed (ActionEvent e) {
		// Three sources are handled: the search type menu, the date format menu and the Browse
		// button; any Throwable ends in the catch blocks at the bottom, which reset the frame
		// cursor and show a dialog.
		try {
			if (e.getSource() == m_searchTypeValue) {
				if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"))) {
					//disable add if not present and add if not matched
					//since this search type uses the EID column only
					m_searchColumnValue.setText(m_eidColumnValue.getText());
					m_addIfNotMatchedValue.setSelected(false);
					m_addIfNotPresentValue.setSelected(false);
					m_addIfNotMatchedValue.setEnabled(false);
					m_addIfNotPresentValue.setEnabled(false);
				} else if (m_addIfNotMatchedValue.isEnabled() == false) {
					m_addIfNotMatchedValue.setEnabled(true);
					m_addIfNotMatchedValue.setSelected(true);
					m_addIfNotPresentValue.setEnabled(true);
					m_addIfNotPresentValue.setSelected(true);
				}
			} else if (e.getSource() == m_dateFormatValue) {
				// Re-parses the date in the second row, tenth cell, with the newly chosen format,
				// row 0 being the header; a table with fewer rows or cells makes the lookup throw,
				// and the outer catch shows the error dialog.
				Vector table = ((ScaleImportGuideBook)m_guideBook).getDataTable();
				if (table != null) {
					Vector row = (Vector)table.get(1);
					String dateText = row.get(9).toString();
					Date d = new Date(dateText, m_dateFormatValue.getText());
					// On an impossible date, day and month are swapped and tried again. Example:
					// first field 25, second 3, read month-first gives month 25, invalid; swapped
					// gives month 3, day 25, which is valid, so the menu flips to day-first. With
					// the year-first format the swapped date is set but the menu text stays; if
					// both tries fail nothing changes.
					if (RanchCalculator.isDateValid(d) == false) {
						//switch the day and month in the date and see if it works
						int day = d.getMonth();
						int month = d.getDay();
						d.setMonth(month);
						d.setDay(day);
						if (RanchCalculator.isDateValid(d)) {
							//date is valid if day and month were swapped
							//swap the selected value in the list as well
							if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"))) {
								m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
							} else if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"))) {
								m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
							}
							m_dateValue.setDate(d);
						}
					} else {
						m_dateValue.setDate(d);
					}
				}
			} else if (e.getSource() == m_browseButton) {
				//allow the user to select a file
				JFileChooser fc = new JFileChooser(".\\data");
				CSVFileFilter filter = new CSVFileFilter();
				fc.setFileFilter(filter);
				int result = fc.showOpenDialog(this);
				if (result == JFileChooser.APPROVE_OPTION) {
					//read the selected import file
					String path = fc.getSelectedFile().getAbsolutePath();
					m_importFileValue.setText(path);
					// Reads the whole file one byte at a time and turns each byte straight into
					// one char in the range 0 to 255, so multi-byte text encodings are not
					// decoded.
					FileInputStream stream = new FileInputStream(path);
					StringBuffer buffer = new StringBuffer();
					int index = stream.read();
					while (index != -1) {
						buffer.append((char)index);
						index = stream.read();
					}
					stream.close();
					// Delimiters come back as tokens, so the loop can tell an empty cell from a
					// line end: a value consumes the separator after it, so a comma seen where a
					// value was expected means an empty cell. Trace for a,,b CR LF c: a is added
					// and its comma skipped, the next comma adds an empty string, b is added and
					// its CR starts a new row after dropping the LF, then c is added and the loop
					// stops, giving rows [a, "", b] and [c].
					StringTokenizer tokenizer = new StringTokenizer(buffer.toString(), ",\n\r", true);
					int lastIndex = 0;
					Vector table = new Vector(5, 3);
					Vector row = new Vector(5, 3);
					table.add(row);
					while (tokenizer.hasMoreElements()) {
						try {
							String nextToken = "" + tokenizer.nextElement();
							if (nextToken.equals(",") == true) {
								nextToken = "";
								row.add(nextToken);
							} else if (nextToken.equals("\r") == true) {
								// A CR is taken as the first half of a CR LF pair, so the
								// following token is discarded unchecked.
								Object obj = tokenizer.nextElement();
								row = new Vector(5, 3);
								table.add(row);
							} else if (nextToken.equals("\n") == true) {
								// A bare LF ends the row, so a file ending in a line break leaves
								// one empty row at the end of the table.
								row = new Vector(5, 3);
								table.add(row);
							} else {
								// Only one pair of surrounding quotes is stripped; quotes are not
								// otherwise interpreted, so a comma inside quotes still splits the
								// cell.
								if ((nextToken.length() >= 2) && (nextToken.charAt(0) == '\"')
									&& (nextToken.charAt(nextToken.length() - 1) == '\"')) {
									nextToken = nextToken.substring(1);
									nextToken = nextToken.substring(0, nextToken.length() - 1);
								}
								row.add(nextToken);
								//the last value in the file may not be followed by a separator
								if (tokenizer.hasMoreElements() == false) {
									break;
								}
								//skip the next token since it will most likely be a comma
								nextToken = "" + tokenizer.nextElement();
								// A value followed directly by a line end closes its row here; a
								// row such as a followed by a comma and then a line end records
								// only [a], with no trailing empty cell.
								if (nextToken.equals("\r") == true) {
									Object obj = tokenizer.nextElement();
									row = new Vector(5, 3);
									table.add(row);
								} else if (nextToken.equals("\n") == true) {
									row = new Vector(5, 3);
									table.add(row);
								}
							}
						} catch (Throwable tk) {
							// A failure on one token is reported and parsing continues with the
							// next token.
							RanchManagerErrorDialog.displayError(LogService.error(this, tk, tk.getMessage()));
						}
					}
					//show the table in the guide page
					((ScaleImportGuideBook)m_guideBook).setDataTable(table);
					// On the first load the filler is still showing, so a new table, model and
					// panel are built and added in the reserved row 1; later loads keep the same
					// JTable and TablePanel and only swap the model.
					if (m_fillerPanel.isShowing()) {
						m_table = new JTable();
						m_table.setDefaultRenderer(Vector.class, new CSVTableCellRenderer());
						m_tableModel = new CSVTableModel(m_table, table);
						m_table.setModel(m_tableModel);
						m_tablePanel = new TablePanel(m_table);
						m_tablePanel.setResizingAllowed(true);
						GridBagConstraints gc = new GridBagConstraints();
						gc.gridx = 0;
						gc.gridy = 1;
						gc.gridwidth = 4;
						gc.weighty = 0.75;
						gc.weightx = 0.75;
						gc.fill = GridBagConstraints.BOTH;
						gc.insets = new Insets(5, 2, 5, 2);
						JPanel p = getContentPanel();
						p.remove(m_fillerPanel);
						p.add(m_tablePanel, gc);
						// Adding and removing components needs a fresh layout pass and repaint
						// before the preview appears.
						invalidate();
						validate();
						repaint();
					} else {
						m_table.clearSelection();
						m_tableModel = new CSVTableModel(m_table, table);
						m_table.setModel(m_tableModel);
						m_tablePanel.updateTableUI(m_tableModel);
						m_tablePanel.invalidate();
						m_tablePanel.validate();
						m_tablePanel.repaint();
						invalidate();
						validate();
						repaint();
					}
					//check for known scale file layouts to preset some of
					//the options
					boolean skipAdditionalChecks = false;
					if (table.size() > 0) {
						Vector headerRow = (Vector)table.get(0);
						if (headerRow.size() > 0) {
							// For this layout, starting row 1 skips only the header, columns A, B
							// and C give EID, search value and weight, and a Date header in the
							// tenth column lets the first data row fill the date field with the
							// same swap check as the date-format handler.
							if (headerRow.get(0).toString().equals("Electronic Tag")) {
								skipAdditionalChecks = true;
								m_startingRowValue.setText("1");
								m_eidColumnValue.setText("A");
								m_searchColumnValue.setText("B");
								m_weightColumnValue.setText("C");
								if ((headerRow.size() > 9)
									&& (headerRow.get(9).equals("Date"))) {
									if (table.size() > 1) {
										row = (Vector)table.get(1);
										if (row.size() > 9) {
											String dateText = row.get(9).toString();
											Date d = new Date(dateText, m_dateFormatValue.getText());
											if (RanchCalculator.isDateValid(d) == false) {
												//switch the day and month in the date and see if it works
												int day = d.getMonth();
												int month = d.getDay();
												d.setMonth(month);
												d.setDay(day);
												if (RanchCalculator.isDateValid(d)) {
													//date is valid if day and month were swapped
													//swap the selected value in the list as well
													if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"))) {
														m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
													} else if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"))) {
														m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
													}
													m_dateValue.setDate(d);
												}
											} else {
												m_dateValue.setDate(d);
											}
										}
									}
								}
							}
							if ((skipAdditionalChecks == false)
								&& (headerRow.get(0).toString().indexOf("FileNo") != -1)) {
								// For this layout, starting row 4 skips rows 0 to 3, the search
								// value comes from A, weight from B and EID from E.
								skipAdditionalChecks = true;
								m_startingRowValue.setText("4");
								m_eidColumnValue.setText("E");
								m_searchColumnValue.setText("A");
								m_weightColumnValue.setText("B");
								//get the date from the 3rd row
								if (table.size() > 2) {
									row = (Vector)table.get(2);
									if (row.size() > 0) {
										String s = row.get(0).toString();
										if (s.indexOf("Date: ") != -1) {
											s = s.substring(6);
											Date d = new Date(s, m_dateFormatValue.getText());
											if (RanchCalculator.isDateValid(d) == false) {
												//switch the day and month in the date and see if it works
												int day = d.getMonth();
												int month = d.getDay();
												d.setMonth(month);
												d.setDay(day);
												if (RanchCalculator.isDateValid(d)) {
													//date is valid if day and month were swapped
													//swap the selected value in the list as well
													if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"))) {
														m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
													} else if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"))) {
														m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
													}
													m_dateValue.setDate(d);
												}
											} else {
												m_dateValue.setDate(d);
											}
										}
									}
								}
							}
						}
					}
					// Runs after every approved file whether or not a layout matched, and
					// re-enables the add options even while the UPC search type is selected.
					m_addIfNotMatchedValue.setEnabled(true);
					m_addIfNotPresentValue.setEnabled(true);
					m_eidColumnValue.setEnabled(true);
					m_eidCountryValue.setEnabled(true);
					m_searchColumnValue.setEnabled(true);
					m_startingRowValue.setEnabled(true);
					m_weightColumnValue.setEnabled(true);
				}
			}
		} catch (IOException ie) {
			//display a message
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Any IOException raised while reading the file ends here.
			RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));				
		} catch (Throwable t) {
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}

	/**
	 This method is used to determine if the page is complete and the user
	 can advance to the next page.
	 
	 @param messageHolder       used to retrieve a message indicating why the page is not complete
	 @return boolean            true if the page is valid, false otherwise
	 */
	@Override
	public boolean isComplete (MessageHolder messageHolder) {
		//make sure all required values have been specified
		if (m_searchColumnValue.getText().trim().equals("")) {
			// Checks run in order and the first failure sets the message and returns false.
			messageHolder.setMessage(UIConstants.loadString("E_SEARCH_COLUMN_REQUIRED"));
			return (false);
		}
		// A given EID column makes the country mandatory; with no EID column the country may be
		// blank.
		if ((m_eidColumnValue.getText().trim().equals("") == false)
			&& (m_eidCountryValue.getText().trim().equals(""))) {
			messageHolder.setMessage(UIConstants.loadString("E_EID_COUNTRY_REQUIRED"));
			return (false);
		}
		if (m_startingRowValue.getText().trim().equals("")) {
			messageHolder.setMessage(UIConstants.loadString("E_STARTING_ROW_REQUIRED"));
			return (false);
		}
		// At least one of the EID and weight columns must be named.
		if ((m_eidColumnValue.getText().trim().equals("")) &&
			(m_weightColumnValue.getText().trim().equals(""))) {
			messageHolder.setMessage(UIConstants.loadString("E_EID_OR_WEIGHT_REQUIRED"));
			return (false);
		}
		int startingRow = 0;
		try {
			// Text that does not parse as an int is reported as an invalid starting row.
			startingRow = Integer.parseInt(m_startingRowValue.getText().trim());
		} catch (Throwable t) {
			messageHolder.setMessage(UIConstants.loadString("E_STARTING_ROW_INVALID"));
			return (false);
		}
		Vector table = ((ScaleImportGuideBook)m_guideBook).getDataTable();
		// A starting row equal to the table size passes this test but selects no rows, so it fails
		// below with E_NO_SEARCH_VALUES; with a 10-row table, values 0 to 10 pass here.
		if (startingRow > table.size()) {
			messageHolder.setMessage(UIConstants.loadString("E_STARTING_ROW_INVALID"));
			return (false);
		}		
		//get a vector of values that will be used to look for a match
		int searchColumn = CSVTableModel.convertColumnToNumber(m_searchColumnValue.getText().trim());
		Vector searchValuesRows = new Vector(5, 3);
		Vector searchTerms = new Vector(5, 3);
		for (int i = startingRow; i < table.size(); i++) {
			Vector row = (Vector)table.get(i);
			if (searchColumn < row.size()) {
				String searchColumnValue = row.get(searchColumn).toString().trim();
				if (searchColumnValue.length() > 0) {
					searchTerms.add(searchColumnValue);
					searchValuesRows.add(row);
				}
			}
		}
		if (searchValuesRows.size() == 0) {
			messageHolder.setMessage(UIConstants.loadString("E_NO_SEARCH_VALUES"));
			return (false);
		}
		((ScaleImportGuideBook)m_guideBook).setSearchTerms(searchTerms);
		//save the data in the guide book for the next page to process
		((ScaleImportGuideBook)m_guideBook).m_date = m_dateValue.getDate();
		((ScaleImportGuideBook)m_guideBook).m_eidColumn = 
			CSVTableModel.convertColumnToNumber(m_eidColumnValue.getText().trim());
		((ScaleImportGuideBook)m_guideBook).m_eidCountry = m_eidCountryValue.getText();
		((ScaleImportGuideBook)m_guideBook).m_searchColumn = searchColumn;
		((ScaleImportGuideBook)m_guideBook).m_searchType = m_searchTypeValue.getText();
		((ScaleImportGuideBook)m_guideBook).m_startingRow = startingRow;
		((ScaleImportGuideBook)m_guideBook).m_weightColumn = 
			CSVTableModel.convertColumnToNumber(m_weightColumnValue.getText().trim());
		((ScaleImportGuideBook)m_guideBook).m_addIfNotMatchedValue = m_addIfNotMatchedValue.isSelected();
		((ScaleImportGuideBook)m_guideBook).m_addIfNotPresent = m_addIfNotPresentValue.isSelected();
		// The options are copied onto the guide book above before the search runs; performSearch
		// handles its own failures, so the page still returns true, and each call repeats the full
		// scan of the herd.
		performSearch(searchValuesRows, searchColumn);
		return (true);
	}
	
	/**
	 This method is used to perform a search using the search column value
	 and the selected search type.
	 
	 @param searchTerms - rows of the input csv file that contain a search value
	 @param searchColumn - column number to obtain the value from
	 */
	protected void performSearch(Vector searchTerms, int searchColumn) {
		// The progress bar and status text belong to the application frame; the finally block
		// resets both however the search ends.
		JProgressBar progressBar = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));
		try {
			RanchManagerPresentationDetails presentationDetails =
				(RanchManagerPresentationDetails)RanchManagerDataModel.getInstance()
				.getPresentationDetails();
			// searchResults maps a search value to its holder; foundValues records which values
			// matched any animal, and includedValues records each animal's unique display name
			// once it has a holder, so an animal is paired only with the first search row that
			// matches it.
			Hashtable<String, SearchResultHolder> searchResults = new Hashtable<>();
			//iterate through all cattle looking for matches
			DataCategory dc = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");
			Enumeration ids = dc.getEntityIds();
			progressBar.setValue(0);
			progressBar.setMinimum(0);
			// The maximum is the number of animals and the bar moves every tenth animal; with 25
			// animals it shows 10, then 20, and is reset before reaching 25.
			progressBar.setMaximum(dc.getCount());
			int count = 0;
			Hashtable foundValues = new Hashtable();
			Hashtable includedValues = new Hashtable();
			Date today = new Date();
			today.initializeToToday();
			while (ids.hasMoreElements()) {
				String nextId = (String)ids.nextElement();
				BeefAnimal b = (BeefAnimal)dc.loadEntity(nextId);
				// Only animals managed on the chosen date are compared; the others still count
				// toward progress.
				if (b.isManagedOn(m_dateValue.getDate())) {
					for (int i = 0; i < searchTerms.size(); i++) {
						// In case-sensitive mode the trimmed cell text must equal the animal's
						// trimmed field exactly.
						if (m_caseSensitiveSearchValue.isSelected()) {
							//case must be the same
							String nextValue = ((Vector)searchTerms.get(i)).get(searchColumn).toString().trim();
							if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"))) {
								//search by upc code
								if (b.hasTrackingNumber(nextValue.toLowerCase())) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										// The map is keyed by search value, so when two animals
										// match the same value the later one in id order replaces
										// this entry; each value keeps at most one animal.
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"))) {
								//search by display name
								if (b.getDisplayName().trim().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL"))) {
								//search by name
								if (b.getName().trim().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"))) {
								//search by plastic ear tag
								if (b.getPlasticEarTag().trim().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"))) {
								//search by metal ear tag
								if (b.getMetalEarTag().trim().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
								//search by brisket tag
								if (b.getBrisketTag().trim().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"))) {
								//search by tattoo name
								if (b.getTattoo().trim().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
								//search by registration number
								if (b.getPurebredData().getRegistrationNumber().trim().equals(nextValue)) {
									// Compares against the registration number held in the
									// animal's purebred data.
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							}
						} else {
							//lowercase to make the search case insensitive
							String nextValue = ((Vector)searchTerms.get(i)).get(searchColumn).toString().trim().toLowerCase();
							if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"))) {
								//search by upc code
								if (b.hasTrackingNumber(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"))) {
								//search by display name
								if (b.getDisplayName().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL"))) {
								//search by name
								if (b.getName().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"))) {
								//search by plastic ear tag
								if (b.getPlasticEarTag().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"))) {
								//search by metal ear tag
								if (b.getMetalEarTag().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
								//search by brisket tag
								if (b.getBrisketTag().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"))) {
								//search by tattoo name
								if (b.getTattoo().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							} else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
								//search by registration number
								if (b.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals(nextValue)) {
									foundValues.put(nextValue, "found");
									if (includedValues.get(b.getUniqueDisplayName()) == null) {
										searchResults.put(nextValue, new SearchResultHolder((Vector)searchTerms.get(i), b));
										includedValues.put(b.getUniqueDisplayName(), "included");
									}
								}
							}
						}
					}
				}
				// Counts every animal, managed or not, so the bar reaches the category count.
				if ((count + 1) % 10 == 0) {
					progressBar.setValue(count + 1);
				}
				count++;
			}
			// Values with no match get a holder with a null animal so later pages still see those
			// rows; repeated values in the file make the sizes differ even when all were found,
			// which only costs a pass over the list.
			if (foundValues.size() != searchTerms.size()) {
				//not all search values were found so add a search result holder
				//for each one that was not found
				for (int i = 0; i < searchTerms.size(); i++) {
					if (m_caseSensitiveSearchValue.isSelected()) {
						// The lookup uses the same trimmed or lowercased form that foundValues was
						// filled with, but the key stored is the raw cell text, so a cell with
						// surrounding spaces gets a different key from the one a match would have
						// used.
						if (foundValues.get(((Vector)searchTerms.get(i)).get(searchColumn).toString().trim()) == null) {
							//animal was not found, add in a holder with no found entity
							searchResults.put(((Vector)searchTerms.get(i)).get(searchColumn).toString(),
								new SearchResultHolder((Vector)searchTerms.get(i), null));
						}
					} else {
						if (foundValues.get(((Vector)searchTerms.get(i)).get(searchColumn).toString().trim().toLowerCase()) == null) {
							//animal was not found, add in a holder with no found entity
							searchResults.put(((Vector)searchTerms.get(i)).get(searchColumn).toString(),
								new SearchResultHolder((Vector)searchTerms.get(i), null));
						}
					}
				}
				progressBar.setValue(0);
				RanchManagerApplication.setStatusText("");
			}
			((ScaleImportGuideBook)m_guideBook).setSearchResults(searchResults);
		} catch (Throwable t) {
			// Clears the frame's wait cursor before showing the error dialog.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, t, "Error performing Search."));
		} finally {
			progressBar.setValue(0);
			RanchManagerApplication.setStatusText("");
		}		
	}
	
	/**
	 This method can be called to perform some action when the page is
	 selected.
	 */
	@Override
	public void pageSelected() {
		//disable the previous button
		((ScaleImportGuideBook)m_guideBook).disablePreviousButton();
		// The previous button is disabled on each selection, and the flag lets wasPageVisited
		// report the visit.
		m_pageVisited = true;
	}

	/**
	 This method returns true if the guide page must be visited before it can
	 be set complete.  
	 */
	@Override
	public boolean pageMustBeVisited() {
		// The guide must show this page before it can be accepted as complete.
		return (true);
	}

	/**
	 This method returns true if the page was visited, false otherwise.
	 */
	@Override
	public boolean wasPageVisited() {
		// Set only by pageSelected and never cleared.
		return (m_pageVisited);
	}
	
	/**
	 * Widgets built in the constructor; their values are read by actionPerformed, isComplete and
	 * performSearch.
	 */
	protected SelectAllTextField m_importFileValue = null;
	protected JButton m_browseButton = null;
	protected DateEntryField m_dateValue = null;
	protected InPlaceMenu m_dateFormatValue = null;
	protected InPlaceMenu m_searchTypeValue = null;
	protected SelectAllTextField m_searchColumnValue = null;
	protected SelectAllTextField m_weightColumnValue = null;
	protected SelectAllTextField m_eidColumnValue = null;
	protected AutoCompleteTextField m_eidCountryValue = null;
	protected NumberEntryTextField m_startingRowValue = null;
	protected JCheckBox m_addIfNotPresentValue = null;
	protected JCheckBox m_addIfNotMatchedValue = null;
	protected JCheckBox m_caseSensitiveSearchValue = null;
	/**
	 * The preview table, its model and panel stay null until the first file is loaded, then are
	 * reused across later loads.
	 */
	protected JTable m_table = null;
	protected CSVTableModel m_tableModel = null;
	protected TablePanel m_tablePanel = null;
	/**
	 * Removed from the content panel on the first load; its showing state marks whether a preview
	 * exists yet.
	 */
	protected JPanel m_fillerPanel = null;
	protected boolean m_pageVisited = false;			
}
