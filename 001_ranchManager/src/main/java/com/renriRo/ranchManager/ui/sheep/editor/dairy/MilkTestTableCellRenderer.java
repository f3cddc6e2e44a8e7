package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Class MilkTestTableCellRenderer - renderer for the milk test table.
 */
public class MilkTestTableCellRenderer implements TableCellRenderer {
  /** Call this method once for each cell in the table.
    * @param JTable table - the table used to display the component
    * @param Object value - the values of the cell renderered.  This is the
    *    MilkTestRecord object for the row.
    * @param boolean isSelected - is the given cell selected?
    * @param boolean hasFocus - does the given cell have focus?
    * @param int row - index of the row
    * @param int column - index of the column
    * @return the Component for the column and row;
    */
  public Component getTableCellRendererComponent(
    final JTable table, final Object value,
    final boolean isSelected,
    final boolean hasFocus,
    final int row,
    final int column) {
      // Each cell receives the whole MilkTestRecord for its row, so the column index decides which
      // field is shown.
      MilkTestRecord data = (MilkTestRecord) value;
    
      // A new label is created on every call, so colours and opacity set for one cell never carry
      // over to another.
      JComponent component = null;

      // The cases follow the header order in MilkTestTableModel.getColumnName, from 0 for the date
      // to 7 for the note.
      switch (column) {
        case 0: {
          component = new JLabel(RanchCalculator.getDateString(data.getDate()), JLabel.CENTER);

          break;
        }

        case 1: { //Protein
          // The getter names are used as they are spelled in the record class.
          component = new JLabel(data.getProtienPercent(), JLabel.CENTER);

          break;
        }
        
        case 2: { //Butterfat
          component = new JLabel(data.getButterFatPercent(), JLabel.CENTER);

          break;
        }
        case 3: { //SCC
          component = new JLabel(data.getSCC(), JLabel.CENTER);
          break;
        }
        case 4: { //MLM
          component = new JLabel(data.getMLM(), JLabel.CENTER);

          break;
        }
        case 5: { //LNSC
          component = new JLabel(data.getLNSC(), JLabel.CENTER);

          break;
        }
        case 6: { //Frequency
          // Concatenating an empty string turns the frequency value into text for the label.
          component = new JLabel(data.getFrequency() + "", JLabel.CENTER);

          break;
        }

        case 7: { //Note
          String c = "*";
          // The note column shows only whether a note exists, as "*" or a blank, not the note
          // text.
          if (data.getNotes().trim().equals(""))
            c = " ";

          component = new JLabel(c, JLabel.CENTER);
          
          break;
        }

        // Columns past 7 get no component, so null is returned for them.
        default: {
          break;
        }
      } //switch; col

      if (component != null) {
        if (isSelected == true) {
          // A JLabel is transparent by default, so it must be made opaque for the background color
          // to show.
          component.setOpaque(true);
          // Selected cells take both colours from the table, so they match its own selection
          // styling.
          component.setBackground(table.getSelectionBackground());
          component.setForeground(table.getSelectionForeground());
        } else { //row has not been selected;
          component.setOpaque(true);
          // Only the background is reset for unselected rows; the label keeps its default
          // foreground.
          component.setBackground(Color.white);
        } //row has not been selected;
      } //if (component != null);

    return component;
  } //getTableCellRendererComponent method;
}
