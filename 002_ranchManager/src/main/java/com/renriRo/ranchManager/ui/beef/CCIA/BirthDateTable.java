/*
 * Builds a Swing grid of birthdate records and can export the same rows as CSV. Each
 * CCIAAnimalHolder in the model becomes one display row, and missing or badly sized values are
 * marked in red or yellow. initializeUI runs from the constructor and fills m_commentFields with
 * one editable comment box per row, in model order, and sets the error and warning flags.
 * writeToCSV later reads those comment boxes by the same index as the model, so it relies on
 * initializeUI having finished. hasErrors and hasWarnings report the flags set while the rows were
 * built.
 */
package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.MaximumCharTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * Table used to present data for the Birthdate Transfers
 */

public class BirthDateTable extends JPanel {

  /**
   * Each element is cast to CCIAAnimalHolder, and getData() supplies the BeefAnimal. Both
   * initializeUI and writeToCSV read it by position, and that position is what ties each animal to
   * its comment field.
   */
  protected Vector m_model = null;
  /**
   * Written unchanged into the SOURCE_ACCOUNT cell of every row, both on screen and in the CSV.
   */
  protected String m_accountValue = "";
  /**
   * Written unchanged into the SOURCE_PREMISES cell of every row. On screen a trimmed length other
   * than 0 or 9 marks every row with a warning.
   */
  protected String m_sourcePremisesValue = "";
  protected TableCellRenderer m_renderer = null;
  protected String m_title = null;
  protected Font m_titleFont = null;
  protected Font m_headerFont = null;
  protected Font m_rowFont = null;
  /**
   * Set when a tag is not 16 characters or the source premises value is neither blank nor 9
   * characters. Once set, it is never cleared.
   */
  protected boolean m_warnings = false;
  /**
   * Set when a birth year is 0 or an animal has no tag. Once set, it is never cleared.
   */
  protected boolean m_errors = false;
  /**
   * Holds one comment field per displayed row, appended in model order, so index n belongs to
   * m_model element n. writeToCSV reads the comment text from here.
   */
  protected Vector m_commentFields = new Vector(10, 10);

  private static final Color HIGHLIGHT_COLOR = new Color(192, 208, 255);
  private static final Color HEADER_COLOR    = new Color(192, 255, 192);

  /** Constructor
   * @param headerTitle String containing the report header
   * @param model Vector of CCIAAnimalHolder records
   * @param accountValue String containing the value to be assigned to all records
   * @param sourcePremisesValue String containing the value to be assigned to all records
   */
  public BirthDateTable(String headerTitle, Vector model, String accountValue, String sourcePremisesValue) {
    super();
    setLayout(new RanchManagerGridBagLayout());
    m_model = model;
    m_accountValue = accountValue;
    m_sourcePremisesValue = sourcePremisesValue;
    m_title = headerTitle;
    // The fonts must be assigned before initializeUI runs, because it applies them to every label
    // it creates.
    m_titleFont = new Font("Georgia", Font.BOLD, 14);
    m_headerFont = new Font("Georgia", Font.BOLD, 12);
    m_rowFont = new Font("Garmond", Font.PLAIN, 10);
    // Runs last because it reads the model, the account and premises values, and the fonts
    // assigned above.
    initializeUI();
  }

  


/** Helper to initialize the UI components
 */
  public void initializeUI() {
    try {
      // Holds one block of at most 100 rows. After each block is added to this panel, a fresh one
      // replaces it.
      JPanel currentPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      // Places each finished block one grid row below the previous one in the outer panel.
      GridBagConstraints gcTop = null;
      int rowsProcessed = 0;
      JLabel columnLabel = null;
      JLabel title = null;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 10, 0);
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      title = new JLabel(m_title, SwingConstants.CENTER);
      title.setFont(m_titleFont);

      // Column letters
      gc.gridwidth = 31;
      // Cells use odd grid columns (1, 3, ... 29) and even grid rows. The even columns and odd
      // rows are left for the separator lines drawn later. The letters therefore sit on grid row
      // 2, the header on row 4 and the first data row on row 6.
      gc.gridy += 2;
      gc.gridx = 5;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.insets = new Insets(2, 2, 2, 2);
      // Places the 13 letters A to M at grid columns 5 to 29, above EVENT_TYPE through COMMENT.
      // These match the 13 CSV columns that writeToCSV writes, in the same order.
      for (char col = 65; col <= 77; col++) {
        columnLabel = new JLabel(new StringBuilder().append(col).toString(), SwingConstants.CENTER);
        columnLabel.setFont(m_headerFont);
        currentPanel.add(columnLabel, gc);
        gc.gridx += 2;
      }

      gc.gridy += 2;
      gc.gridx = 1;
      columnLabel = new JLabel("Display Name", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      // Numbers the header row 1 and the data rows from 2, like the line numbers of the CSV file.
      // Together with the letters above, a cell can be found in the exported file.
      columnLabel = new JLabel("1", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("EVENT_TYPE", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("SOURCE_ACCOUNT", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("DOB", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("DOB_METHOD", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("TAG_START", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("TAG_END", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("TAG_TYPE", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("SOURCE_PREMISES", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("SEX", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("SPECIES", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("BREED", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("COLOUR", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      gc.gridx += 2;
      columnLabel = new JLabel("COMMENT", SwingConstants.CENTER);
      columnLabel.setFont(m_rowFont);
      columnLabel.setBackground(Color.white);
      columnLabel.setOpaque(true);
      currentPanel.add(columnLabel, gc);
      // Position in m_model of the next animal to lay out. It runs across all blocks, while
      // rowsProcessed restarts at 0 for each block.
      int currentIndex = 0;
      
      
      rowsProcessed = 0;
      gc.gridy += 2;
      JLabel eventTypeValue = null;
      JLabel sourceAccountValue = null;
      JLabel dobValue = null;
      JLabel dobMethodValue = null;
      JLabel tagStartValue = null;
      JLabel tagEndValue = null;
      JLabel tagTypeValue = null;
      JLabel sourcePremiseValue = null;
      JLabel sexValue = null;
      JLabel speciesValue = null;
      JLabel breedValue = null;
      JLabel colourValue = null;
      JLabel numLabel = null;
      JLabel displayLabel = null;
      MaximumCharTextField commentValue = null;
      BeefAnimal animal = null;
      
      // With an empty model the while loop never runs, so the panel holding the letters and header
      // is never added and only the filler appears.
      int dataLength = m_model.size();
      boolean errorInRow = false;
      gcTop = new GridBagConstraints();
      gcTop.gridx = 0;
      gcTop.gridy = 0;
      gcTop.weightx = 1.0;
      gcTop.weighty = 0.0;
      gcTop.fill = GridBagConstraints.BOTH;
      gcTop.insets = new Insets(0, 0, 0, 0);
      
      // Each pass builds one panel of at most 100 rows
      while (currentIndex < dataLength) {

        // idx itself is unused. The loop stops at the break once the model is exhausted or 100
        // rows have gone into the current block, whichever comes first.
        for (int idx = 0; idx < dataLength; idx++) {
          if (currentIndex >= dataLength || rowsProcessed >= 100) {
            break;
          }
          errorInRow = false;
          // Only gridx is reset per row. gridy keeps advancing by 2, so rows stack downward within
          // the block.
          gc.gridx = 1;
          animal = ((CCIAAnimalHolder)m_model.get(currentIndex)).getData();
          displayLabel = new JLabel(animal.getDisplayName(),SwingConstants.CENTER);
          displayLabel.setFont(m_rowFont);
          displayLabel.setPreferredSize(new Dimension(100, displayLabel.getPreferredSize().height));
          currentPanel.add(displayLabel, gc);
          gc.gridx += 2;
          // Example: the animal at model index 0 is labelled 2, and index 99 is labelled 101.
          numLabel = new JLabel(((2 + currentIndex)) + "", SwingConstants.CENTER);
          numLabel.setFont(m_rowFont);
          numLabel.setPreferredSize(new Dimension(30, numLabel.getPreferredSize().height));
          currentPanel.add(numLabel, gc);
          gc.gridx += 2;
          eventTypeValue = new JLabel("Birthdate",SwingConstants.CENTER);
          eventTypeValue.setFont(m_rowFont);
          eventTypeValue.setBackground(Color.white);
          eventTypeValue.setOpaque(true);
          eventTypeValue.setPreferredSize(new Dimension(80, eventTypeValue.getPreferredSize().height));
          currentPanel.add(eventTypeValue, gc);
          gc.gridx += 2;
          sourceAccountValue = new JLabel(m_accountValue, SwingConstants.CENTER);
          sourceAccountValue.setFont(m_rowFont);
          sourceAccountValue.setBackground(Color.white);
          sourceAccountValue.setOpaque(true);
          sourceAccountValue.setPreferredSize(new Dimension(110, sourceAccountValue.getPreferredSize().height));
          currentPanel.add(sourceAccountValue, gc);
          gc.gridx += 2;
          dobValue = new JLabel(animal.getBirthDate().getYYYYMMDD(), SwingConstants.CENTER);
          dobValue.setFont(m_rowFont);
          dobValue.setBackground(Color.white);
          dobValue.setOpaque(true);
          dobValue.setPreferredSize(new Dimension(60, dobValue.getPreferredSize().height));
          currentPanel.add(dobValue, gc);
          // A year of 0 is treated as a missing birth date. This is an error, so the name and
          // number cells turn red.
          if(animal.getBirthDate().getYear() == 0){
            dobValue.setForeground(Color.RED);
            dobValue.setToolTipText(UIConstants.loadString("S_BIRTHDATE_REQUIRED"));
            displayLabel.setBackground(Color.red);
            numLabel.setBackground(Color.red);
            displayLabel.setOpaque(true);
            numLabel.setOpaque(true);
            errorInRow = true;
            m_errors = true;
          }
          gc.gridx += 2;
          dobMethodValue = new JLabel("AB",SwingConstants.CENTER);
          dobMethodValue.setFont(m_rowFont);
          dobMethodValue.setBackground(Color.white);
          dobMethodValue.setOpaque(true);
          dobMethodValue.setPreferredSize(new Dimension(85, dobMethodValue.getPreferredSize().height));
          currentPanel.add(dobMethodValue, gc);
          gc.gridx += 2;
          // With no ID record the tag is blank, which the check below reports as an error.
          String tagStart = animal.getLatestAnimalIDRecord() == null ? "" : animal.getLatestAnimalIDRecord().getNormalizedID();
          tagStartValue = new JLabel(tagStart, SwingConstants.CENTER);
          tagStartValue.setFont(m_rowFont);
          tagStartValue.setBackground(Color.white);
          tagStartValue.setOpaque(true);
          tagStartValue.setPreferredSize(new Dimension(150, tagStartValue.getPreferredSize().height));
          currentPanel.add(tagStartValue, gc);
          // A blank tag is shown as NO TAG in red and counts as an error. A non-blank tag whose
          // trimmed length is not 16 only counts as a warning.
          if(tagStart.trim().equals("")){
            tagStartValue.setText("NO TAG");
            tagStartValue.setForeground(Color.RED);
            tagStartValue.setToolTipText(UIConstants.loadString("S_TAG_VALUE_REQUIRED"));
            displayLabel.setBackground(Color.red);
            numLabel.setBackground(Color.red);
            displayLabel.setOpaque(true);
            numLabel.setOpaque(true);
            errorInRow = true;
            m_errors = true;
          } else if(tagStart.trim().length() != 16){
            tagStartValue.setForeground(Color.RED);
            tagStartValue.setToolTipText(UIConstants.loadString("S_TAG_SIZE_VIOLATION"));
            // Yellow is applied only if the row is not already red, so an error colour is never
            // downgraded to a warning colour.
            if(!errorInRow){
              displayLabel.setBackground(Color.yellow);
              numLabel.setBackground(Color.yellow);
              displayLabel.setOpaque(true);
              numLabel.setOpaque(true);
            }
            errorInRow = true;
            m_warnings = true;
          }
          gc.gridx += 2;
          tagEndValue = new JLabel("",SwingConstants.CENTER);
          tagEndValue.setFont(m_rowFont);
          tagEndValue.setBackground(Color.white);
          tagEndValue.setOpaque(true);
          tagEndValue.setPreferredSize(new Dimension(60, tagEndValue.getPreferredSize().height));
          currentPanel.add(tagEndValue, gc);
          gc.gridx += 2;
          tagTypeValue = new JLabel("C",SwingConstants.CENTER);
          tagTypeValue.setFont(m_rowFont);
          tagTypeValue.setBackground(Color.white);
          tagTypeValue.setOpaque(true);
          tagTypeValue.setPreferredSize(new Dimension(65, tagTypeValue.getPreferredSize().height));
          currentPanel.add(tagTypeValue, gc);
          gc.gridx += 2;
          sourcePremiseValue = new JLabel(m_sourcePremisesValue, SwingConstants.CENTER);
          sourcePremiseValue.setFont(m_rowFont);
          sourcePremiseValue.setBackground(Color.white);
          sourcePremiseValue.setOpaque(true);
          sourcePremiseValue.setPreferredSize(new Dimension(115, sourcePremiseValue.getPreferredSize().height));
          currentPanel.add(sourcePremiseValue, gc);
          // A blank premises value passes. Any other length except 9 gives a warning, with the
          // same rule that red is not replaced by yellow.
          if(sourcePremiseValue.getText().trim().length() != 9 && sourcePremiseValue.getText().trim().length() != 0){
            sourcePremiseValue.setForeground(Color.RED);
            sourcePremiseValue.setToolTipText(UIConstants.loadString("S_SOURCE_PREMISE_INVALID"));
            if(!errorInRow){
              displayLabel.setBackground(Color.yellow);
              numLabel.setBackground(Color.yellow);
              displayLabel.setOpaque(true);
              numLabel.setOpaque(true);
            }
            errorInRow = true;
            m_warnings = true;
          }
          gc.gridx += 2;
          // Gender 0 maps to M and 1 to F. Any other value falls back to O. writeToCSV applies the
          // same mapping.
          String sexDataValue = "O";
          if(animal.getGender() == 0){
            sexDataValue = "M";
          } else if(animal.getGender() == 1){
            sexDataValue = "F";
          }
          sexValue = new JLabel(sexDataValue, SwingConstants.CENTER);
          sexValue.setFont(m_rowFont);
          sexValue.setBackground(Color.white);
          sexValue.setOpaque(true);
          sexValue.setPreferredSize(new Dimension(30, sexValue.getPreferredSize().height));
          currentPanel.add(sexValue, gc);
          gc.gridx += 2;
          speciesValue = new JLabel("BOV",SwingConstants.CENTER);
          speciesValue.setFont(m_rowFont);
          speciesValue.setBackground(Color.white);
          speciesValue.setOpaque(true);
          speciesValue.setPreferredSize(new Dimension(55, speciesValue.getPreferredSize().height));
          currentPanel.add(speciesValue, gc);
          gc.gridx += 2;
          breedValue = new JLabel("",SwingConstants.CENTER);
          breedValue.setFont(m_rowFont);
          breedValue.setBackground(Color.white);
          breedValue.setOpaque(true);
          breedValue.setPreferredSize(new Dimension(45, breedValue.getPreferredSize().height));
          currentPanel.add(breedValue, gc);
          gc.gridx += 2;
          colourValue = new JLabel("",SwingConstants.CENTER);
          colourValue.setFont(m_rowFont);
          colourValue.setBackground(Color.white);
          colourValue.setOpaque(true);
          colourValue.setPreferredSize(new Dimension(55, colourValue.getPreferredSize().height));
          currentPanel.add(colourValue, gc);
          gc.gridx += 2;
          commentValue = new MaximumCharTextField(50);
          commentValue.setFont(m_rowFont);
          commentValue.setPreferredSize(new Dimension(470, commentValue.getPreferredSize().height));
          currentPanel.add(commentValue, gc);
          // Appended in the same order as the model, which keeps the comment list index aligned
          // with the model index.
          m_commentFields.add(commentValue);
          gc.gridy += 2;
          currentIndex++;
          rowsProcessed = rowsProcessed + 1;
        }
        // Horizontal and vertical grid lines around the rows
        gc.gridy = 1;
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.gridwidth = 31;
        gc.insets = new Insets(0, 0, 0, 0);
        // Only the first block can end with currentIndex at or below 100. Example: with 250
        // animals the blocks end at 100, 200 and 250, so only the first takes this header layout.
        // Later blocks have no letter or header rows, and their data begins at grid row 0.
        if (currentIndex < 101) {
          for (int idx = 0; idx < 3 + rowsProcessed; idx++) {
            currentPanel.add(new ReportSeparator(0), gc);
            gc.gridy = gc.gridy + 2;
          }
        } else {
          // Later blocks draw one line below each row, at grid rows 1, 3, and so on.
          for (int idx = 0; idx < rowsProcessed; idx++) {
            currentPanel.add(new ReportSeparator(0), gc);
            gc.gridy = gc.gridy + 2;
          }
        }
        int height = gc.gridy - 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        // Vertical lines span from the letter row down past the last horizontal line in the first
        // block, or from grid row 0 in later blocks.
        if (currentIndex < 101) {
          gc.gridheight = rowsProcessed * 2 + 4;
          gc.gridy = 2;
        } else {
          gc.gridy = 0;
          gc.gridheight = rowsProcessed * 2 + 2;
        }
        gc.gridx = 0;
        gc.gridwidth = 1;
        // Draws 16 vertical lines at the even grid columns 0 to 30, framing the 15 cell columns at
        // the odd grid columns.
        for (int idx = 0; idx < 16; idx++) {
          currentPanel.add(new ReportSeparator(1), gc);
          gc.gridx += 2;
        }
        // Resets the per-block row count so the next block's 100-row limit starts fresh.
        rowsProcessed = 0;
        add(currentPanel, gcTop);
        gcTop.gridy++;
        currentPanel = new JPanel(new RanchManagerGridBagLayout());
        // Resets the constraints for the new panel. The next block's rows start at grid row 0 of
        // that panel.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(2, 2, 2, 2);
      }
      // The filler takes all leftover vertical space (weighty 1.0), so the blocks stay packed at
      // the top.
      gcTop.fill = GridBagConstraints.BOTH;
      gcTop.weightx = 1.0;
      gcTop.weighty = 1.0;
      JPanel filler = new JPanel();
      filler.setBackground(Color.white);
      filler.setOpaque(false);
      add(filler, gcTop);
    } catch (java.lang.Throwable exc) {
      // Any failure, such as a model element that is not a CCIAAnimalHolder, is logged and shown
      // in a dialog. Blocks already added stay on screen, but the block being built when the
      // failure happened is never added.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error generating CCIA report data."));
    }
  }

/** Method to write the data in the table to a DataOutputStream
 * @param file DataOutputStream to write data to
 * @return boolean indicating success of the operation
 */
  public boolean writeToCSV(DataOutputStream file) {
    // Writes one header line and then one line per model element, in model order. Lines end with a
    // bare newline, and text is encoded with the platform default charset through getBytes(). The
    // stream is neither flushed nor closed here.
    try {
      // write header
      file.write("EVENT_TYPE,".getBytes());
      file.write("SOURCE_ACCOUNT,".getBytes());
      file.write("DOB,".getBytes());
      file.write("DOB_METHOD,".getBytes());
      file.write("TAG_START,".getBytes());
      file.write("TAG_END,".getBytes());
      file.write("TAG_TYPE,".getBytes());
      file.write("SOURCE_PREMISES,".getBytes());
      file.write("SEX,".getBytes());
      file.write("SPECIES,".getBytes());
      file.write("BREED,".getBytes());
      file.write("COLOUR,".getBytes());
      file.write("COMMENT\n".getBytes());
  
      BeefAnimal animal =  null;
      int dataLength = m_model.size();
      for(int idx =0; idx < dataLength; idx++){
        // Uses the same index for m_commentFields below. If initializeUI stopped early, that
        // lookup throws, and the method returns false.
        animal = ((CCIAAnimalHolder)m_model.get(idx)).getData();
        file.write("Birthdate,".getBytes());
        file.write((m_accountValue + ",").getBytes());
        file.write((animal.getBirthDate().getYYYYMMDD() + ",").getBytes());
        file.write("AB,".getBytes());
        String tagStart = animal.getLatestAnimalIDRecord() == null ? "" : animal.getLatestAnimalIDRecord().getNormalizedID();
        // A missing tag is written as an empty field, not as the NO TAG text shown on screen.
        file.write((tagStart + ",").getBytes());
        // TAG_END is always empty.
        file.write(",".getBytes());
        file.write("C,".getBytes());
        file.write((m_sourcePremisesValue + ",").getBytes());
        String sexDataValue = "O";
        if(animal.getGender() == 0){
          sexDataValue = "M";
        } else if(animal.getGender() == 1){
          sexDataValue = "F";
        }
        file.write((sexDataValue + ",").getBytes());
        file.write("BOV,".getBytes());
        // BREED and COLOUR are always empty.
        file.write(",".getBytes());
        file.write(",".getBytes());
        String comment = ((MaximumCharTextField)m_commentFields.get(idx)).getText();
        // Only the comment is quoted. It is wrapped in double quotes when it contains a comma, a
        // double quote or a line break, and embedded quotes are doubled. Example: a,"b" becomes
        // "a,""b""". All other fields are written as they are.
        if (comment.indexOf(',') >= 0 || comment.indexOf('"') >= 0 || comment.indexOf('\n') >= 0 || comment.indexOf('\r') >= 0) {
          comment = "\"" + comment.replace("\"", "\"\"") + "\"";
        }
        file.write((comment + "\n").getBytes());
      }
      // Returns true only if every write succeeded. Any exception skips the remaining lines and
      // returns false, and the lines already written stay in the stream.
      return true;
    } catch (java.lang.Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error writing CCIA Birthdate report."));
      return false;
    }
  }
  
  /** Utility method to indicate if the table had any warnings
   * @return boolean indicating if the table had any warnings
   */
  public boolean hasWarnings(){
    // True if any row had a tag length other than 16 or a premises value that was not blank and
    // not 9 characters.
    return m_warnings;
  }
  
  /** Utility method to indicate if the table had any errors
   * @return boolean indicating if the table had any errors
   */
  public boolean hasErrors(){
    // True if any row had a birth year of 0 or no tag.
    return m_errors;
  }

}
