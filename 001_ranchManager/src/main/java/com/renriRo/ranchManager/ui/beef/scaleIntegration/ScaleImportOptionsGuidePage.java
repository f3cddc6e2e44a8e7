/*
 * Builds a guide page where the user picks a CSV scale file, previews it as a table, and sets the
 * column, date and search options, some of which are guessed from two known header layouts.
 * Clicking Browse reads the file into a Vector of row Vectors, stores it on the
 * ScaleImportGuideBook and enables the option fields. Changing the date format or the search type
 * adjusts the dependent fields through the same actionPerformed handler. When isComplete is
 * called, it reads the stored table back, checks the options, copies them into the guide book's
 * fields and calls performSearch, which gives the guide book a term-keyed table of
 * SearchResultHolder objects. A file must therefore be loaded before isComplete runs, and the
 * preview widgets are built on the first load and reused on later ones.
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
import com.renriRo.ranchManager.ui.main.dialogs.OpenFileFilter;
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
import javax.swing.border.LineBorder;

/**
 * Guide page of the scale import guide. Its m_guideBook is cast to ScaleImportGuideBook
 * throughout, so it only works inside that guide book. It listens to its own Browse button, date
 * format menu and search type menu, and tells them apart by event source.
 */
public class ScaleImportOptionsGuidePage extends GuidePage implements ActionListener {
    /**
     * Lays out a four-column grid: labels in columns 0 and 2, value widgets in columns 1 and 3,
     * Browse in column 3 of row 0, check boxes across rows 6 to 8 and a filler in row 9. Row 1 is
     * left empty so the preview table can go there once a file is chosen. Only Browse and the
     * date, date format, search type and case-sensitivity controls start enabled; the other
     * options wait until a file loads.
     */
    public ScaleImportOptionsGuidePage(GuideBook guideBook) {
        super(guideBook, UIConstants.loadString("S_SCALE_IMPORT_OPTIONS_PAGE_TITLE"), 
                      UIConstants.loadString("S_SCALE_IMPORT_PAGE_DESC"));


        // All widgets go into the content panel supplied by GuidePage.
        JPanel contentPanel = getContentPanel();

        contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // One GridBagConstraints object is reused for every add. Each field set here stays in
        // force until it is changed, so later blocks set only what differs, and the order of these
        // assignments decides where each widget lands.
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 0;
        gc.gridy = 0;
        
        //Add default border around components
        gc.insets = new RMInsets(2,2,2,5);

        // Add Import File
        JLabel importFileLabel = new JLabel(UIConstants.loadString("S_IMPORT_FILE_LABEL"), JLabel.LEFT);
        contentPanel.add(importFileLabel, gc);
        
        // Add Date label
        gc.gridy = 2;
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"),JLabel.LEFT);
        contentPanel.add(dateLabel, gc);

        // Add Search Type label
        gc.gridy = 3;
        JLabel searchTypeLabel = new JLabel(UIConstants.loadString("S_SEARCH_TYPE_LABEL"),JLabel.LEFT);
        contentPanel.add(searchTypeLabel, gc);

        // Add EID Column label
        gc.gridy = 4;
        JLabel eidColumnLabel = new JLabel(UIConstants.loadString("S_EID_COLUMN_LABEL"),JLabel.LEFT);
        contentPanel.add(eidColumnLabel, gc);

        // Add Weight Column label
        gc.gridy = 5;
        JLabel weightColumnLabel = new JLabel(UIConstants.loadString("S_WEIGHT_COLUMN_LABEL"),JLabel.LEFT);
        contentPanel.add(weightColumnLabel, gc);
        
        // Add Date Format label
        gc.gridy = 2;
        // This is the second label column. gridy goes back to 2 because the date format row is the
        // first one in this column, so these labels sit beside the date, search type, EID and
        // weight values in rows 2 to 5.
        gc.gridx = 2;
        // Add default border around components, etc.
        gc.insets = new RMInsets(2,5,2,5);
        JLabel dateFormatLabel = new JLabel(UIConstants.loadString("S_DATE_FORMAT_LABEL"), JLabel.LEFT);
        contentPanel.add(dateFormatLabel, gc);

        // Add Search Column label
        gc.gridy = 3;
        JLabel searchColumnLabel = new JLabel(UIConstants.loadString("S_SEARCH_COLUMN_LABEL"),JLabel.LEFT);
        contentPanel.add(searchColumnLabel, gc);

        // Add EID Country label
        gc.gridy = 4;
        JLabel eidCountryLabel = new JLabel(UIConstants.loadString("S_EID_COUNTRY_LABEL"),JLabel.LEFT);
        contentPanel.add(eidCountryLabel, gc);

        // Add Starting Row label
        gc.gridy = 5;
        JLabel startingRowLabel = new JLabel(UIConstants.loadString("S_STARTING_ROW_LABEL"),JLabel.LEFT);
        contentPanel.add(startingRowLabel, gc);

        // Column 2 - Values
        // Import File Value
        gc.gridx = 1;
        // The value widgets start here. The import file path in column 1 spans columns 1 and 2
        // through gridwidth 2, which leaves column 3 free for the Browse button.
        gc.gridy = 0;
        gc.weightx = 0.50;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,0,2,0);
        m_importFileValue = new SelectAllTextField();
        // The path field only displays a value. The Browse handler fills it and it is never
        // enabled, so the path changes only when the user chooses a file.
        m_importFileValue.setEditable(false);
        m_importFileValue.setEnabled(false);
        contentPanel.add(m_importFileValue, gc);

        // Browse Button
        gc.gridx = 3;
        // gridwidth goes back to 1 here and stays 1 for every later value widget until the check
        // boxes.
        gc.weightx = 0.25;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2,2,2,2);
        m_browseButton = new JButton(UIConstants.loadString("S_BROWSE_LABEL"));
        m_browseButton.addActionListener(this);
        contentPanel.add(m_browseButton, gc);
        
        // Date Format Value
        gc.gridy = 2;
        // gridx is still 3 from the Browse button, so the date format, search column, EID country
        // and starting row values all land in column 3, beside the labels in column 2.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 0, 2, 2);
        // The menu starts with the MMDDYYYY text. The handler and the file detection read
        // getText() and compare it with these loaded strings, so the displayed text also serves as
        // the selected format.
        m_dateFormatValue = new InPlaceMenu(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
        
        // Three formats are offered. The automatic day/month swap only toggles between the
        // DDMMYYYY and MMDDYYYY texts and leaves a YYYYMMDD choice unchanged.
        JMenuItem menuItem = new JMenuItem(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
        m_dateFormatValue.add(menuItem);
        
        menuItem = new JMenuItem(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
        m_dateFormatValue.add(menuItem);
        
        menuItem = new JMenuItem(UIMainConstants.loadString("S_DATE_FMT_YYYYMMDD"));
        m_dateFormatValue.add(menuItem);
        
        // Add action listener in order to toggle dates if they aren't valid
        m_dateFormatValue.addActionListener(this);

        contentPanel.add(m_dateFormatValue, gc);

        // This border object is only applied to the search type menu below.
        LineBorder lineBorder = new LineBorder(Color.gray, 1);

        // Search Column Value
        gc.gridy = 3;
        // The search column is typed as column text, which isComplete converts to an index with
        // CSVTableModel.convertColumnToNumber.
        m_searchColumnValue = new SelectAllTextField();
        m_searchColumnValue.setEnabled(false);
        contentPanel.add(m_searchColumnValue, gc);

        // EID Country Value
        gc.gridy = 4;
        // isComplete requires an EID country whenever an EID column is given.
        m_eidCountryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
        m_eidCountryValue.setEnabled(false);
        contentPanel.add(m_eidCountryValue, gc);

        // Starting Row Value
        gc.gridy = 5;
        // isComplete parses this text with Integer.parseInt and uses it as a zero-based index into
        // the loaded rows, so "1" skips only the header row.
        m_startingRowValue = new NumberEntryTextField();
        m_startingRowValue.setEnabled(false);
        contentPanel.add(m_startingRowValue, gc);

        // Date Value
        gc.gridx = 1;
        // Column 1 values come next. gridx and the zero left and right insets are set again
        // because the column 3 blocks changed them.
        gc.gridy = 2;
        gc.insets = new RMInsets(2,0,2,0);
        m_dateValue = new DateEntryField();
        // The date defaults to today. performSearch passes it to isManagedOn, and file detection
        // may replace it with a date read from the file.
        Date date = new Date();
        date.initializeToToday();
        m_dateValue.setDate(date);
        contentPanel.add(m_dateValue, gc);

        // Search Type Value
        gc.gridy = 3;
        // The menu starts on the display-name label. actionPerformed and performSearch compare the
        // menu text with these same string keys, so any item added here needs a matching branch
        // there.
        m_searchTypeValue = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        menuItem = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        menuItem = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        menuItem = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        menuItem = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        menuItem = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        menuItem = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        menuItem = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        // Choosing the UPC item changes the check boxes in actionPerformed and makes performSearch
        // match through hasTrackingNumber.
        menuItem = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
        m_searchTypeValue.add(menuItem);
        m_searchTypeValue.setBorder(lineBorder);
        m_searchTypeValue.addActionListener(this);
        contentPanel.add(m_searchTypeValue, gc);

        // EID Column Value
        gc.gridy = 4;
        // The EID column has no default. Choosing UPC search copies this text into the search
        // column.
        m_eidColumnValue = new SelectAllTextField();
        m_eidColumnValue.setEnabled(false);
        contentPanel.add(m_eidColumnValue, gc);

        // Weight Column Value
        gc.gridy = 5;
        m_weightColumnValue = new SelectAllTextField();
        m_weightColumnValue.setEnabled(false);
        contentPanel.add(m_weightColumnValue, gc);

        // Check boxes span the full width
        gc.gridy = 6;
        // The check boxes start at column 0 and span all four columns; fill is still HORIZONTAL
        // from the value widgets.
        gc.gridx = 0;
        gc.gridwidth = 4;
        gc.weightx = 0.75;
        
        // Add If Not Present check
        m_addIfNotPresentValue = new JCheckBox(UIConstants.loadString("S_ADD_IF_NOT_FOUND_LABEL"));
        // Both add options start checked but disabled. Browse enables them, and choosing UPC
        // search clears and disables them again.
        m_addIfNotPresentValue.setSelected(true);
        m_addIfNotPresentValue.setEnabled(false);
        contentPanel.add(m_addIfNotPresentValue, gc);

        // Add If Not Matched check
        gc.gridy = 7;
        m_addIfNotMatchedValue = new JCheckBox(UIConstants.loadString("S_ADD_IF_NOT_MATCHED_LABEL"));
        m_addIfNotMatchedValue.setSelected(true);
        m_addIfNotMatchedValue.setEnabled(false);
        contentPanel.add(m_addIfNotMatchedValue, gc);
        
        // Case Sensitive Search check
        gc.gridy = 8;
        // performSearch reads this box on every comparison. Unlike the other options it is usable
        // before a file is loaded.
        m_caseSensitiveSearchValue = new JCheckBox(UIConstants.loadString("S_CASE_SENSITIVE_SEARCH_LABEL"));
        m_caseSensitiveSearchValue.setSelected(false);
        contentPanel.add(m_caseSensitiveSearchValue, gc);
        
        gc.gridx = 0;

        // Add swing filler
        gc.gridy = 9;
        // The filler takes the spare vertical space so the rows above stay packed at the top. The
        // first Browse removes it and gives the same weights to the preview table instead.
        gc.weighty = 0.75;
        gc.weightx = 0.75;
        gc.fill = GridBagConstraints.BOTH;
        m_fillerPanel = new JPanel();
        contentPanel.add(m_fillerPanel, gc);
    }

    /**
     * Handles three event sources: the search type menu, the date format menu and the Browse
     * button. Any exception that escapes a branch resets the frame cursor and is shown in a
     * dialog, so the page stays usable after a bad file.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getSource() == m_searchTypeValue) {
                if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"))) {
                    // For UPC search the EID column text is copied into the search column, so UPC
                    // terms are read from the tag column. The copy happens once, when UPC is
                    // selected, and later edits to the EID column are not carried over.
                    m_searchColumnValue.setText(m_eidColumnValue.getText());
                    m_addIfNotMatchedValue.setSelected(false);
                    m_addIfNotPresentValue.setSelected(false);
                    m_addIfNotMatchedValue.setEnabled(false);
                    m_addIfNotPresentValue.setEnabled(false);
                } else {
                    // The add options are re-enabled and re-checked only while they are disabled.
                    // That is the case after leaving UPC mode, and also before any file is loaded.
                    // Switching between other search types keeps whatever the user set.
                    if (!m_addIfNotMatchedValue.isEnabled()) {
                        m_addIfNotMatchedValue.setEnabled(true);
                        m_addIfNotMatchedValue.setSelected(true);
                        m_addIfNotPresentValue.setEnabled(true);
                        m_addIfNotPresentValue.setSelected(true);
                    }
                }
            } else if (event.getSource() == m_dateFormatValue) {
                // Re-parse the date in cell J2 using the selected format, when the header has "Date"
                // in column J
                Vector dataTable = ((ScaleImportGuideBook)m_guideBook).getDataTable();
                // Each size test guards the elementAt call that follows it. There must be two
                // rows, and both the header and row 2 must have at least ten cells, so that index
                // 9 (column J) exists.
                if (dataTable != null && dataTable.size() > 1 && ((Vector)dataTable.elementAt(1)).size() > 9
                        && ((Vector)dataTable.elementAt(0)).size() > 9 && "Date".equals(((Vector)dataTable.elementAt(0)).elementAt(9))) {
                    Vector row = (Vector)dataTable.elementAt(1);
                    // The cells are stored as Objects in raw Vectors, hence toString. The parse
                    // uses the menu's current text as the format.
                    String dateString = row.elementAt(9).toString();
                    // Parse string using current format
                    
                    Date date = new com.renriRo.ranchManager.data.model.Date(dateString, m_dateFormatValue.getText());
                    
                    // Determine if parsed date is valid
                    if (!RanchCalculator.isDateValid(date)) {
                        // If not valid determine if a valid date would be produced by swapping day and month values
                        int day = date.getMonth();
                        int month = date.getDay();
                        // Together with the two lines above, this swaps the fields. For example, a
                        // parse that gives month 13 and day 5 becomes month 5 and day 13, which
                        // can be valid where the original was not.
                        date.setMonth(month);
                        date.setDay(day);
                        // If valid reverse date format
                        if (RanchCalculator.isDateValid(date)) {
                            // When the swap gives a valid date, the format text flips between
                            // DDMMYYYY and MMDDYYYY so it matches the file; any other format text
                            // is left as it is. If neither order is valid, the date field keeps
                            // its previous value.
                            if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"))) {
                                m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
                            }
                            else if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"))) {
                                m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
                            }
                            // Display swapped date
                            m_dateValue.setDate(date);
                        }
                    } else {
                        // Display parsed date
                        m_dateValue.setDate(date);
                    }
                }
            } else if (event.getSource() == m_browseButton) {
                // Browse opens an AWT file dialog on the application frame, starting in
                // RM_OPEN_DATA_FOLDER and filtered to csv files. getFile() returns null when the
                // user cancels, and then nothing else changes.
                FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
                fc.setDirectory(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
                fc.setFile("*.csv");
                fc.setFilenameFilter(new OpenFileFilter("csv", "Comma Separated Values"));
                fc.setVisible(true);
                if (fc.getFile() != null) {
                    // The directory string from FileDialog is joined directly to the file name to
                    // form the full path that is shown and opened.
                    String filePath = fc.getDirectory() + fc.getFile();
                    m_importFileValue.setText(filePath);
                    // The whole file is read one byte at a time, and each byte is cast to a char.
                    // Every byte value from 0 to 255 therefore becomes one char of the same value
                    // before tokenizing.
                    FileInputStream fis = new FileInputStream(filePath);
                    StringBuffer data = new StringBuffer();
                    int readByte = fis.read();
                    while (readByte != -1) {
                        data.append((char)readByte);
                        readByte = fis.read();
                    }
                    fis.close();
                    // The true flag makes the tokenizer return commas, CR and LF as tokens, so the
                    // loop can tell field and row boundaries apart from values.
                    StringTokenizer tokenizer = new StringTokenizer(data.toString(), ",\n\r", true);
                    int idx = 0;
                    // dataTable holds one Vector per line, each a Vector of String cells. The
                    // first row is added before any token is read, so a value at the start of the
                    // file has a row to go into.
                    Vector dataTable = new Vector(5, 3);
                    Vector row = new Vector(5, 3);
                    dataTable.add(row);
                    // Worked trace for the input "a,b" CRLF "c" LF. a is added and its comma
                    // dropped. b is added and the CR and LF are consumed, which opens row 2. c is
                    // added and the LF opens row 3. The result is rows [a, b], [c] and an empty
                    // row.
                    while (tokenizer.hasMoreElements()) {
                        try {
                            // Appending "" turns the Object token into a String.
                            String datum = tokenizer.nextElement() + "";
                            // A comma that reaches this branch was not consumed after a value, so
                            // it marks an empty field. For "a,,b" the comma after a is dropped by
                            // the look-ahead below, and the second comma adds the empty cell
                            // between a and b.
                            if (datum.equals(",")) {
                                datum = "";
                                row.add(datum);
                            } else if (datum.equals("\r")) {
                                // CR is treated as the first half of CRLF. The next token,
                                // expected to be LF, is discarded so that one line break makes one
                                // new row.
                                tokenizer.nextElement();
                                row = new Vector(5, 3);
                                dataTable.add(row);
                            } else if (datum.equals("\n")) {
                                // A bare LF also starts a new row, so a line break at the end of
                                // the file leaves an empty last row. isComplete skips such rows
                                // because they have no search cell.
                                row = new Vector(5, 3);
                                dataTable.add(row);
                            } else {
                                // A value wrapped in double quotes on both ends loses both quotes,
                                // so a token written as "Date" in quotes becomes Date. A token
                                // with a quote on one side only keeps it.
                                if (datum.length() >= 2 && datum.charAt(0) == '"' && datum.charAt(datum.length()-1) == '"') {
                                    datum = datum.substring(1);
                                    datum = datum.substring(0, datum.length() - 1);
                                }
                                row.add(datum);
                                
                                // The token after a value is consumed here. If it is a comma, it
                                // is simply dropped, so the comma that ends a value adds no extra
                                // cell. If the value is the last token in the file, nothing more
                                // is read.
                                datum = tokenizer.hasMoreElements() ? tokenizer.nextElement() + "" : "";
                                // The look-ahead handles CR and LF the same way as the branches
                                // above, so a line break right after a value ends the row just as
                                // a line break on its own does.
                                if (datum.equals("\r")) {
                                    tokenizer.nextElement();
                                    row = new Vector(5, 3);
                                    dataTable.add(row);
                                } else if (datum.equals("\n")) {
                                    row = new Vector(5, 3);
                                    dataTable.add(row);
                                } 
                            }
                        } catch(Throwable exc) {
                            // An error on a single token is reported and the loop continues with
                            // the next token, so one bad token does not stop the rest of the file
                            // from loading.
                            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                        }
                    }
                    ((ScaleImportGuideBook)m_guideBook).setDataTable(dataTable);

                    // The filler is in the panel, and so showing, only until the first file is
                    // loaded. That first load builds the JTable, model and TablePanel and puts
                    // them in row 1; later loads reuse the same JTable and TablePanel with a fresh
                    // model.
                    if (m_fillerPanel.isShowing()) {
                        m_table = new JTable();
                        // Cells are drawn by a CSVTableCellRenderer registered for the Vector
                        // class.
                        m_table.setDefaultRenderer(Vector.class, new CSVTableCellRenderer());

                        m_tableModel = new CSVTableModel(m_table, dataTable);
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
                        gc.insets = new RMInsets(5, 2, 5, 2);
                        JPanel contentPanel = getContentPanel();
                        // Removing the filler and adding the table at row 1 with the same weights
                        // moves the spare vertical space to the table. invalidate, validate and
                        // repaint then make the layout change visible at once.
                        contentPanel.remove(m_fillerPanel);
                        contentPanel.add(m_tablePanel, gc);
                        invalidate();
                        validate();
                        repaint();
                    } else {
                        // The selection is cleared before the model is replaced, because row
                        // indexes from the previous file do not refer to the new rows.
                        // updateTableUI gives the new model to the TablePanel as well.
                        m_table.clearSelection();
                        m_tableModel = new CSVTableModel(m_table, dataTable);
                        m_table.setModel(m_tableModel);
                        m_tablePanel.updateTableUI(m_tableModel);
                        m_tablePanel.invalidate();
                        m_tablePanel.validate();
                        m_tablePanel.repaint();
                        invalidate();
                        validate();
                        repaint();
                    }

                    // Check if file type can be determined and default values set
                    // First look for "Electronic Tag" in Cell A1
                    if (dataTable.size() > 0) {
                        // Detection tries two known layouts in order. If neither matches, the
                        // option fields keep their previous text and are only enabled.
                        boolean fileTypeDetected = false;
                        Vector firstRow = (Vector)dataTable.elementAt(0);
                        if (firstRow.size() > 0) {
                            // Layout 1 has a header whose A1 is exactly "Electronic Tag". Starting
                            // row 1 is the zero-based index of the first data row, so only the
                            // header is skipped. EID, search term and weight come from columns A,
                            // B and C.
                            if (firstRow.elementAt(0).toString().equals("Electronic Tag")) {
                                fileTypeDetected = true;
                                m_startingRowValue.setText("1");
                                m_eidColumnValue.setText("A");
                                m_searchColumnValue.setText("B");
                                m_weightColumnValue.setText("C");
                                // When J1 is "Date", the date in J2 is parsed with the same swap
                                // logic as the date format handler, so the file can set both the
                                // date field and the format.
                                if (firstRow.size() > 9 && firstRow.elementAt(9).equals("Date") && dataTable.size() > 1) {
                                    //Read date in 2nd row - Cell J2
                                    row = (Vector)dataTable.elementAt(1);
                                    // Row 2 must have at least ten cells before index 9 can be
                                    // read.
                                    if (row.size() > 9) {
                                        String dateString = row.elementAt(9).toString();
                                        // This parse uses whichever format is shown when the file
                                        // is loaded.
                                        Date date = new com.renriRo.ranchManager.data.model.Date(dateString, m_dateFormatValue.getText());
                                        
                                        // Determine if parsed date is valid
                                        if (!RanchCalculator.isDateValid(date)) {
                                            // If not valid determine if a valid date would be produced by swapping day and month values
                                            int day = date.getMonth();
                                            int month = date.getDay();
                                            date.setMonth(month);
                                            date.setDay(day);
                                            // If valid reverse date format
                                            if (RanchCalculator.isDateValid(date)) {
                                                if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"))) {
                                                    m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
                                                }
                                                else if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"))) {
                                                    m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
                                                }
                                                // Display swapped date
                                                m_dateValue.setDate(date);
                                            }
                                        }
                                        else { 
                                            // Display parsed date
                                            m_dateValue.setDate(date);
                                        }
                                    }
                                }
                            } 
                        
                            // Layout 2 has an A1 that contains "FileNo". It is tested only when
                            // layout 1 did not match, and the size check above ensures firstRow
                            // has at least one cell.
                            if (!fileTypeDetected && firstRow.elementAt(0).toString().indexOf("FileNo") != -1) {
                                fileTypeDetected = true;
                                // Starting row 4 skips rows 0 to 3, so data is read from the fifth
                                // line. The EID is in column E, the search term in A and the
                                // weight in B.
                                m_startingRowValue.setText("4");
                                m_eidColumnValue.setText("E");
                                m_searchColumnValue.setText("A");
                                m_weightColumnValue.setText("B");
                                if (dataTable.size() > 2) {
                                    //Read date in 3rd row - Cell A3
                                    row = (Vector)dataTable.elementAt(2);
                                    if (row.size() > 0) {
                                        String dateString = row.elementAt(0).toString();
                                        // A3 is searched for "Date: ", and substring(6) drops the
                                        // first six characters. Those are exactly that prefix when
                                        // the cell begins with it, so "Date: 05/13/2021" leaves
                                        // 05/13/2021 to parse.
                                        if (dateString.indexOf("Date: ") != -1) {
                                            dateString = dateString.substring(6);
                                            Date date = new com.renriRo.ranchManager.data.model.Date(dateString, m_dateFormatValue.getText());
                                            
                                            // Determine if parsed date is valid
                                            if (!RanchCalculator.isDateValid(date)) {
                                                // If not valid determine if a valid date would be produced by swapping day and month values
                                                int day = date.getMonth();
                                                int month = date.getDay();
                                                date.setMonth(month);
                                                date.setDay(day);
                                                // If valid reverse date format
                                                if (RanchCalculator.isDateValid(date)) {
                                                    // The format toggle is the same at all three parse
                                                    // sites in this method, so a change to the rule must
                                                    // be made in all three.
                                                    if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"))) {
                                                        m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"));
                                                    }
                                                    else if (m_dateFormatValue.getText().equals(UIMainConstants.loadString("S_DATE_FMT_MMDDYYYY"))) {
                                                        m_dateFormatValue.setText(UIMainConstants.loadString("S_DATE_FMT_DDMMYYYY"));
                                                    }
                                                    // Display swapped date
                                                    m_dateValue.setDate(date);
                                                }
                                            }
                                            else { 
                                                // Display parsed date
                                                m_dateValue.setDate(date);
                                            }
                                        }
                                    }
                                }
                            } 
                        }
                    } 

                    // These fields are enabled after every file read, whether or not a layout was
                    // detected, and whatever search type is selected.
                    m_addIfNotMatchedValue.setEnabled(true);
                    m_addIfNotPresentValue.setEnabled(true);
                    m_eidColumnValue.setEnabled(true);
                    m_eidCountryValue.setEnabled(true);
                    m_searchColumnValue.setEnabled(true);
                    m_startingRowValue.setEnabled(true);
                    m_weightColumnValue.setEnabled(true);
                }
            }
        } catch (IOException ioExc) {
            // An IOException from opening or reading the file lands here, and the cursor is reset
            // before the message is shown. setDataTable is only reached after a full read, so the
            // guide book keeps its previous table while the path field already shows the new file.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Any other failure is logged through LogService and shown in the error dialog.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Checks the options in a fixed order and reports the first failure through messageHolder,
     * returning false. Only when every check passes does it store the options on the guide book
     * and run the search. A file must have been loaded first, because the guide book's data table
     * is used without a null test.
     */
    public boolean isComplete(MessageHolder messageHolder) {
        if (m_searchColumnValue.getText().trim().equals("")) {
            messageHolder.setMessage(UIConstants.loadString("E_SEARCH_COLUMN_REQUIRED"));
            return false;
        } else if (!m_eidColumnValue.getText().trim().equals("") && m_eidCountryValue.getText().trim().equals("")) {
            // An EID column without a country is rejected; a country without an EID column is
            // accepted.
            messageHolder.setMessage(UIConstants.loadString("E_EID_COUNTRY_REQUIRED"));
            return false;
        } else if (m_startingRowValue.getText().trim().equals("")) {
            messageHolder.setMessage(UIConstants.loadString("E_STARTING_ROW_REQUIRED"));
            return false;
        } else if (m_eidColumnValue.getText().trim().equals("") && m_weightColumnValue.getText().trim().equals("")) {
            // At least one of the EID and weight columns must be given; either one alone is
            // enough.
            messageHolder.setMessage(UIConstants.loadString("E_EID_OR_WEIGHT_REQUIRED"));
            return false;
        } else {
            int startingRow = 0;
            try {
                // Text such as "4a" makes parseInt fail, and the invalid starting row message is
                // shown.
                startingRow = Integer.parseInt(m_startingRowValue.getText().trim());
            } catch(Throwable exc) {
                messageHolder.setMessage(UIConstants.loadString("E_STARTING_ROW_INVALID"));
                return false;
            }
            
            // Validate starting row does not exceed the row count
            Vector dataTable = ((ScaleImportGuideBook)m_guideBook).getDataTable();
            // A starting row equal to the row count passes this test but leaves no rows to scan,
            // so it then fails with the no search values message. With 10 rows, for example, 10 is
            // accepted here and 11 is rejected.
            if (startingRow > dataTable.size()) {
                messageHolder.setMessage(UIConstants.loadString("E_STARTING_ROW_INVALID"));
                return false;
            }
            // Each row's length is checked against this index below, so a negative index, or one
            // past the end of a short row, just skips that row.
            int searchColumn = CSVTableModel.convertColumnToNumber(m_searchColumnValue.getText().trim());

            Vector searchRows = new Vector(5, 3);
            Vector searchTerms = new Vector(5, 3);
            // From startingRow onward, every row whose search cell is non-empty after trimming is
            // kept. The trimmed term and the whole row are stored at the same index in two
            // parallel Vectors.
            for (int idx = startingRow; idx < dataTable.size(); idx++) {
                Vector row = (Vector)dataTable.elementAt(idx);
                if (searchColumn >= 0 && searchColumn < row.size()) {
                    String searchTerm = row.elementAt(searchColumn).toString().trim();
                    if (searchTerm.length() > 0) {
                        searchTerms.add(searchTerm);
                        searchRows.add(row);
                    }
                }
            }
            
            // Validate search rows not zero
            if (searchRows.size() == 0) {
                // This also covers a starting row at or past the last row, and a search column
                // that no row reaches.
                messageHolder.setMessage(UIConstants.loadString("E_NO_SEARCH_VALUES"));
                return false;
            }

            // Populate values into the model
            ((ScaleImportGuideBook)m_guideBook).setSearchTerms(searchTerms);

            ((ScaleImportGuideBook)m_guideBook).m_date = m_dateValue.getDate();
            ((ScaleImportGuideBook)m_guideBook).m_eidColumn = CSVTableModel.convertColumnToNumber(m_eidColumnValue.getText().trim());
            ((ScaleImportGuideBook)m_guideBook).m_eidCountry = m_eidCountryValue.getText();
            ((ScaleImportGuideBook)m_guideBook).m_searchColumn = CSVTableModel.convertColumnToNumber(m_searchColumnValue.getText().trim());
            ((ScaleImportGuideBook)m_guideBook).m_searchType = m_searchTypeValue.getText();
            ((ScaleImportGuideBook)m_guideBook).m_startingRow = startingRow;
            ((ScaleImportGuideBook)m_guideBook).m_weightColumn = CSVTableModel.convertColumnToNumber(m_weightColumnValue.getText().trim());
            ((ScaleImportGuideBook)m_guideBook).m_addIfNotMatchedValue = m_addIfNotMatchedValue.isSelected();
            ((ScaleImportGuideBook)m_guideBook).m_addIfNotPresent = m_addIfNotPresentValue.isSelected();

            // The options were copied onto the guide book just above. The EID and weight columns
            // go through the same column conversion as the search column. performSearch receives
            // the whole rows rather than the trimmed terms, and reads each term from searchColumn
            // itself.
            performSearch(searchRows, searchColumn);
            
            // true is returned even if performSearch failed, because performSearch reports its own
            // errors and gives nothing back.
            return true;
        }
    }

    /**
     * Matches each collected row against every beef animal managed on the chosen date, and stores
     * a Hashtable keyed by search term on the guide book. Despite its name, searchTerms holds the
     * whole rows from isComplete, and searchColumn picks the term cell in each. Progress runs over
     * every animal in the category, and the finally block resets the progress bar and status text
     * whatever happens.
     */
    protected void performSearch(Vector searchTerms, int searchColumn) {
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));
        try {
            RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
            
            // Iterate through each animal managed on the selected date and match it against the search terms
            Hashtable<String, SearchResultHolder> searchResults = new Hashtable<>();
            // Animals come from the "BeefAnimalCategory" data category. Each id is loaded with
            // loadEntity, and the category count sets the progress bar maximum.
            DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
            Enumeration animalIds = beefCategory.getEntityIds();
            progressModel.setValue(0);
            progressModel.setMinimum(0);
            progressModel.setMaximum(beefCategory.getCount());
            int count = 0;
            // matches records every term, in the form it was compared in, that matched any animal.
            // animalsIncluded records, by unique display name, the animals already placed in the
            // results.
            Hashtable matches = new Hashtable();
            Hashtable animalsIncluded = new Hashtable();
            Date today = new Date();
            today.initializeToToday();
            while (animalIds.hasMoreElements()) {
                String animalId = (String)animalIds.nextElement();
                BeefAnimal currentAnimal = (BeefAnimal)beefCategory.loadEntity(animalId);

                // Animals not managed on the date in the date field are skipped, but they still
                // count towards progress.
                if (currentAnimal.isManagedOn(m_dateValue.getDate())) {
                    // Every row is tried against the current animal, so the work grows as animals
                    // times rows. The search type text is compared again on each pass.
                    for (int idx = 0; idx < searchTerms.size(); idx++) {
                        // In case-sensitive mode the trimmed cell is compared exactly with the
                        // trimmed animal field; the other branch lower-cases both sides.
                        if (m_caseSensitiveSearchValue.isSelected()) {
                            String searchTerm = ((Vector)searchTerms.elementAt(idx)).elementAt(searchColumn).toString().trim();
                            if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"))) {
                                // UPC matching passes a lower-cased term to hasTrackingNumber
                                // here, just as the case-insensitive branch does.
                                if (currentAnimal.hasTrackingNumber(searchTerm.toLowerCase())) {
                                    matches.put(searchTerm, "found");
                                    // An animal enters the results only once: a later row that
                                    // matches the same animal marks its term found but adds no
                                    // holder. Because searchResults is keyed by term, a second
                                    // animal matching the same term replaces the first animal's
                                    // holder under that key.
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"))) {
                                if (currentAnimal.getDisplayName().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL"))) {
                                // The remaining branches follow the same steps and differ only in
                                // which animal field is compared. A search type text that matches
                                // none of these keys matches no animal.
                                if (currentAnimal.getName().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"))) {
                                if (currentAnimal.getPlasticEarTag().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"))) {
                                if (currentAnimal.getMetalEarTag().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
                                if (currentAnimal.getBrisketTag().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"))) {
                                if (currentAnimal.getTattoo().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
                                if (currentAnimal.getPurebredData().getRegistrationNumber().trim().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            }
                        } else {
                            // In case-insensitive mode the term is trimmed and lower-cased once,
                            // and matches is keyed by that form, so "AB12" and "ab12" in two rows
                            // count as one term.
                            String searchTerm = ((Vector)searchTerms.elementAt(idx)).elementAt(searchColumn).toString().trim().toLowerCase();
                            if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"))) {
                                if (currentAnimal.hasTrackingNumber(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"))) {
                                if (currentAnimal.getDisplayName().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL"))) {
                                if (currentAnimal.getName().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"))) {
                                if (currentAnimal.getPlasticEarTag().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"))) {
                                if (currentAnimal.getMetalEarTag().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
                                if (currentAnimal.getBrisketTag().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"))) {
                                if (currentAnimal.getTattoo().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            } else if (m_searchTypeValue.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
                                if (currentAnimal.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals(searchTerm)) {
                                    matches.put(searchTerm, "found");
                                    if (animalsIncluded.get(currentAnimal.getUniqueDisplayName()) == null) {
                                        searchResults.put(searchTerm, new SearchResultHolder((Vector)searchTerms.elementAt(idx), currentAnimal));
                                        animalsIncluded.put(currentAnimal.getUniqueDisplayName(), "included");
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Update progress every 10 animals
                if ((count + 1) % 10 == 0) {
                    // Progress moves in steps of ten, counting every animal whether managed or
                    // not. With 25 animals the bar shows 10 and then 20 before the finally block
                    // resets it to 0.
                    progressModel.setValue(count + 1);
                }
                count++;
            }

            // matches holds each distinct matched term once. Its size equals the row count only
            // when every term is distinct and every one matched. In any other case the rows are
            // walked, and unmatched terms get holders with a null animal.
            if (matches.size() != searchTerms.size()) {
                for (int idx = 0; idx < searchTerms.size(); idx++) {
                    if (m_caseSensitiveSearchValue.isSelected()) {
                        // The lookup uses the same trimmed or lower-cased form that matches was
                        // keyed by. The unmatched holder, however, is stored under the raw cell
                        // text, so its key may differ in spacing or case from the keys used for
                        // matched results.
                        if (matches.get(((Vector)searchTerms.elementAt(idx)).elementAt(searchColumn).toString().trim()) == null) {
                            searchResults.put(((Vector)searchTerms.elementAt(idx)).elementAt(searchColumn).toString(), new SearchResultHolder((Vector)searchTerms.elementAt(idx), null));
                        }
                    } else if (matches.get(((Vector)searchTerms.elementAt(idx)).elementAt(searchColumn).toString().trim().toLowerCase()) == null) {
                        searchResults.put(((Vector)searchTerms.elementAt(idx)).elementAt(searchColumn).toString(), new SearchResultHolder((Vector)searchTerms.elementAt(idx), null));
                    }
                }
                progressModel.setValue(0);
                RanchManagerApplication.setStatusText("");
            }
            ((ScaleImportGuideBook)m_guideBook).setSearchResults(searchResults);
        } catch (Throwable exc) {
            // If anything throws, setSearchResults is skipped and the guide book keeps any earlier
            // results. The wait cursor is turned off and the error is logged and shown.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error performing Search."));
        } finally {
            progressModel.setValue(0);
            RanchManagerApplication.setStatusText("");
        }
    }
    
    /**
     * Each time this page is shown, the guide book's Previous button is disabled and the page is
     * marked as visited.
     */
    public void pageSelected() {
        ((ScaleImportGuideBook)m_guideBook).disablePreviousButton();
        m_pageVisited = true;
    }
    
    /**
     * The guide must show this page before it can finish; wasPageVisited reports whether
     * pageSelected has run.
     */
    public boolean pageMustBeVisited() {
        return true;
    }
    
    public boolean wasPageVisited() {
        return m_pageVisited;
    }

    /**
     * These option widgets hold the user's choices. actionPerformed, isComplete and performSearch
     * read them directly, and isComplete copies them to the guide book.
     */
    protected SelectAllTextField m_searchColumnValue = null;
    protected InPlaceMenu m_searchTypeValue = null;
    protected SelectAllTextField m_eidColumnValue = null;
    protected AutoCompleteTextField m_eidCountryValue = null;
    protected SelectAllTextField m_importFileValue = null;
    /**
     * The date passed to isManagedOn. The constructor sets it to today, and file detection or the
     * format handler may replace it.
     */
    protected DateEntryField m_dateValue = null;
    /**
     * Its displayed text is the selected date format.
     */
    protected InPlaceMenu m_dateFormatValue = null;
    protected JButton m_browseButton = null;
    protected SelectAllTextField m_weightColumnValue = null;
    protected NumberEntryTextField m_startingRowValue = null;
    protected JCheckBox m_addIfNotPresentValue = null;
    protected JCheckBox m_addIfNotMatchedValue = null;
    protected JCheckBox m_caseSensitiveSearchValue = null;

    // Table
    protected JTable m_table = null;
    /**
     * m_table, m_tableModel and m_tablePanel stay null until the first file is loaded and are all
     * set then. The reload branch in actionPerformed expects all three to exist.
     */
    protected CSVTableModel m_tableModel = null;
    protected TablePanel m_tablePanel = null;
    /**
     * It stays in the content panel only until the first load. Whether it is showing decides if
     * the table widgets are built or reused.
     */
    protected JPanel m_fillerPanel = null;
    /**
     * Set by pageSelected; this class never clears it.
     */
    protected boolean m_pageVisited = false;
}
