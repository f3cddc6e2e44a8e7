/*
 * Shows one goat lactation record in a panel. The panel has read-only summary fields, an editable
 * lactation number and DCR field, and two tables of the record's milk collections and milk tests,
 * each with its own delete button. `setRecord` fills the fields and builds fresh table models from
 * the record, then calls `doLayout`. `doLayout` sizes the columns and (re)attaches the key, number
 * and action listeners on the two editable fields. Edits, dialog changes and deletions are written
 * straight into the record and the animal, and the parent panel is told through
 * `fireEditorChangedRecord` and `rebuildTree`. `setEntity` should come before `setRecord`, because
 * the age and days-dry values are computed against the stored animal. `cleanUI` detaches the
 * editor from everything it listens to.
 */
package com.renriRo.ranchManager.ui.goat.editor.dairy;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.LactationRecord;
import com.renriRo.ranchManager.data.goat.MilkRecord;
import com.renriRo.ranchManager.data.goat.MilkTestRecord;
import com.renriRo.ranchManager.ui.goat.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.goat.MilkTestDialog;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.NumberSelector;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The UI controller for a single lactation record
 */
public class LactationRecordEditor extends JPanel implements FocusResetable,
                                      ListSelectionListener, ActionListener, 
                                      KeyListener, NumberSelectionListener, MouseListener
{

    /**
     * Standard constructor.
     */
    public LactationRecordEditor(DairyProductionSummaryPanel parent)
         {
         // The parent is stored before the UI is built so that later events can report record
         // changes and tree rebuilds back to it.
         super();
         m_parent = parent;
         initializeUI();
         }


    /**
     * Builds the editor's UI.
     */
    public void initializeUI()
         {
         // The panel is an eight-column grid: labels sit mostly in even columns and their values
         // in odd ones. Rows 0 to 3 hold the summary, rows 4 and 6 the table headings with their
         // delete buttons in column 7, and rows 5 and 7 the two tables.
         setLayout(new RanchManagerGridBagLayout());

         // One constraints object is reused for every component, so each field keeps its last
         // value until it is set again; for example the gridwidth of 2 set for the headings stays
         // in force until the value fields reset it to 1.
         GridBagConstraints gc = new GridBagConstraints();

         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.anchor = GridBagConstraints.SOUTHWEST;
         gc.insets = new RMInsets(5,5,5,5);

         JLabel lactationLabel = new JLabel(UIConstants.loadString("S_LACTATION_NUMBER_LABEL"), SwingConstants.LEFT);
         add(lactationLabel, gc);
         gc.gridy = 1;
         gc.insets = new RMInsets(0,5,5,5);
         JLabel startDate = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), SwingConstants.LEFT);
         add(startDate, gc);
         gc.gridx = 2;
         gc.insets = new RMInsets(0,0,5,5);
         JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), SwingConstants.RIGHT);
         add(ageLabel, gc);
         gc.gridx = 4;
         JLabel daysDryLabel = new JLabel(UIConstants.loadString("S_DAYS_DRY_LABEL"), SwingConstants.RIGHT);
         add(daysDryLabel, gc);
         gc.gridx = 6;
         JLabel dayInMilkLabel = new JLabel(UIConstants.loadString("S_DAYS_IN_MILK_LABEL"), SwingConstants.RIGHT);
         add(dayInMilkLabel, gc);
         gc.gridy = 2;
         gc.gridx = 0;
         gc.insets = new RMInsets(0,5,5,5);
         JLabel dcrLabel = new JLabel(UIConstants.loadString("S_DCR_LABEL"), SwingConstants.LEFT);
         add(dcrLabel, gc);
         gc.gridx = 4;
         gc.insets = new RMInsets(0,0,5,5);
         JLabel totalMilkLabel = new JLabel(UIConstants.loadString("S_TOTAL_MILK_LABEL"), SwingConstants.RIGHT);
         add(totalMilkLabel, gc);
         gc.gridy = 3;
         gc.gridx = 0;
         gc.insets = new RMInsets(0,5,5,5);
         JLabel butterFatLabel = new JLabel(UIConstants.loadString("S_BUTTER_FAT_LABEL"), SwingConstants.LEFT);
         add(butterFatLabel, gc);
         gc.gridx = 2;
         gc.insets = new RMInsets(0,0,5,5);
         // The percent labels have no text resource; their leading spaces give the column some
         // width before the value fields are sized.
         JLabel bfPercentLabel = new JLabel("        %", SwingConstants.RIGHT);
         add(bfPercentLabel, gc);
         gc.gridx = 4;
         JLabel proteinLabel = new JLabel(UIConstants.loadString("S_PROTIEN_LABEL"), SwingConstants.RIGHT);
         add(proteinLabel, gc);
         gc.gridx = 6;
         JLabel ptPercentLabel = new JLabel("        %", SwingConstants.RIGHT);
         add(ptPercentLabel, gc);

         // Both section headings span columns 0 and 1 and are drawn bold.
         gc.gridy = 4;
         gc.gridx = 0;
         gc.gridwidth = 2;
         gc.insets = new RMInsets(5,5,5,5);
         JLabel milkCollectionLabel = new JLabel(UIConstants.loadString("S_MILK_COLLECTION_LABEL"), SwingConstants.LEFT);
         UIHelper.updateFont(milkCollectionLabel, Font.BOLD, true);
         add(milkCollectionLabel, gc);
         gc.gridy = 6;
         JLabel testSummaryLabel = new JLabel(UIConstants.loadString("S_TEST_SUMMARY_LABEL"), SwingConstants.LEFT);
         UIHelper.updateFont(testSummaryLabel, Font.BOLD, true);
         add(testSummaryLabel, gc);

         NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
         numFormat3.setMaximumFractionDigits(3);

         // From here on, the value fields take the spare horizontal space (`weightx` 1.0), while
         // the labels added earlier keep a weight of 0.
         gc.gridx = 1;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         gc.gridwidth = 1;
         gc.insets = new RMInsets(5,0,5,5);
         // The lactation number selector starts at 1; `setRecord` replaces it with the record's
         // number, or with -1 when no valid record is shown.
         m_lactationNumberValue = new NumberSelector();    
         m_lactationNumberValue.setNumber(1);
         add(m_lactationNumberValue, gc);
         gc.gridy = 1;
         gc.insets = new RMInsets(0,0,5,5);
         // Only the lactation number and DCR stay enabled, and only DCR is editable as text. Every
         // other value field is computed from the record and is both non-editable and disabled.
         m_startDateValue = new SelectAllTextField();
         m_startDateValue.setEditable(false);
         m_startDateValue.setEnabled(false);
         add(m_startDateValue, gc);
         gc.gridx = 3;
         m_ageValue = new NumberEntryTextField(10);
         m_ageValue.setEditable(false);
         m_ageValue.setEnabled(false);
         add(m_ageValue, gc);
         gc.gridx = 5;
         m_daysDryValue = new NumberEntryTextField(10);
         m_daysDryValue.setEditable(false);
         m_daysDryValue.setEnabled(false);
         add(m_daysDryValue, gc);
         gc.gridx = 7;
         m_daysInMilkValue = new NumberEntryTextField(10);
         m_daysInMilkValue.setEditable(false);
         m_daysInMilkValue.setEnabled(false);
         add(m_daysInMilkValue, gc);
         gc.gridy = 2;
         gc.gridx = 1;
         // The gridwidth of 3 makes DCR span columns 1 to 3 and the total milk value below span
         // columns 5 to 7; it is reset to 1 for the butterfat row.
         gc.gridwidth = 3;
         m_dcrValue = new NumberEntryTextField(10);
         add(m_dcrValue, gc);
         gc.gridx = 5;
         m_totalMilkValue = new NumberEntryTextField(10);
         m_totalMilkValue.setEditable(false);
         m_totalMilkValue.setEnabled(false);
         add(m_totalMilkValue, gc);
         gc.gridy = 3;
         gc.gridx = 1;
         gc.gridwidth = 1;
         m_butterFatValue = new NumberEntryTextField(10);
         m_butterFatValue.setEditable(false);
         m_butterFatValue.setEnabled(false);
         add(m_butterFatValue, gc);
         gc.gridx = 3;
         m_bfPercentValue = new NumberEntryTextField(10);
         m_bfPercentValue.setEditable(false);
         m_bfPercentValue.setEnabled(false);
         add(m_bfPercentValue, gc);
         gc.gridx = 5;
         m_proteinValue = new NumberEntryTextField(10);
         m_proteinValue.setEditable(false);
         m_proteinValue.setEnabled(false);
         add(m_proteinValue, gc);
         gc.gridx = 7;
         m_ptPercentValue = new NumberEntryTextField(10);
         m_ptPercentValue.setEditable(false);
         m_ptPercentValue.setEnabled(false);
         add(m_ptPercentValue, gc);

         m_milkCollectionTable = new JTable();

         // The same renderer class is registered for `MilkRecord` cells and as the fallback for
         // every other cell type, so all columns draw alike.
         m_milkCollectionTable.setDefaultRenderer(MilkRecord.class, new MilkCollectionTableCellRenderer());
         m_milkCollectionTable.setDefaultRenderer(Object.class, new MilkCollectionTableCellRenderer());

         // The model starts from an empty `LactationRecord`, so the table has its columns and
         // header renderer before any real record is set.
         m_milkCollectionTableModel = new MilkCollectionTableModel(m_milkCollectionTable, new LactationRecord());
         m_milkCollectionTable.setModel(m_milkCollectionTableModel);

         // This editor listens to the selection of both tables, so `valueChanged` can enable or
         // disable the matching delete button.
         m_milkCollectionTable.getSelectionModel().addListSelectionListener(this);
         m_milkCollectionTablePanel = new TablePanel(m_milkCollectionTable);
         // The first column's header renderer is cast to the project's `TableHeaderRenderer` to
         // set its sort mode; `setRecord` repeats this step after each model swap.
         TableHeaderRenderer hr = (TableHeaderRenderer) m_milkCollectionTable.getColumn(m_milkCollectionTable.getModel().getColumnName(0)).getHeaderRenderer();
         hr.setSortMode(2);
         // With single selection, each delete action works on exactly one selected row.
         m_milkCollectionTable.setSelectionMode(m_milkCollectionTable.getSelectionModel().SINGLE_SELECTION);
         gc.gridy = 5;
         gc.gridx = 0;
         gc.weightx = 1;
         gc.weighty = 1;
         gc.gridwidth = 8;
         gc.fill = GridBagConstraints.BOTH;
         add(m_milkCollectionTablePanel, gc);

         // The delete button starts disabled and is enabled only through `valueChanged` once a row
         // is selected.
         m_deleteMilkRecordButton = new RolloverToolBarButton(new DeleteMilkRecordAction());
         m_deleteMilkRecordButton.setEnabled(false);
         gc.gridx = 7;
         gc.gridy = 4;
         gc.gridwidth = 1;
         gc.weighty = 0;
         gc.weightx = 0;
         gc.fill = GridBagConstraints.NONE;
         gc.anchor = GridBagConstraints.EAST;
         add(m_deleteMilkRecordButton, gc);

         m_milkTestTable = new JTable();

         m_milkTestTable.setDefaultRenderer(MilkTestRecord.class, new MilkTestTableCellRenderer());
         m_milkTestTable.setDefaultRenderer(Object.class, new MilkTestTableCellRenderer());

         m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable, new LactationRecord());
         m_milkTestTable.setModel(m_milkTestTableModel);

         m_milkTestTable.getSelectionModel().addListSelectionListener(this);
         m_milkTestTablePanel = new TablePanel(m_milkTestTable);
         hr = (TableHeaderRenderer) m_milkTestTable.getColumn(m_milkTestTable.getModel().getColumnName(0)).getHeaderRenderer();
         hr.setSortMode(2);
         m_milkTestTable.setSelectionMode(m_milkTestTable.getSelectionModel().SINGLE_SELECTION);
         gc.gridy = 7;
         gc.gridx = 0;
         gc.weightx = 1;
         gc.weighty = 1;
         gc.gridwidth = 8;
         gc.fill = GridBagConstraints.BOTH;
         add(m_milkTestTablePanel, gc);

         m_deleteTestRecordButton = new RolloverToolBarButton(new DeleteTestRecordAction());
         m_deleteTestRecordButton.setEnabled(false);
         gc.gridx = 7;
         gc.gridy = 6;
         gc.gridwidth = 1;
         gc.weighty = 0;
         gc.weightx = 0;
         gc.fill = GridBagConstraints.NONE;
         gc.anchor = GridBagConstraints.EAST;
         add(m_deleteTestRecordButton, gc);

         // One mouse listener serves both tables; `mouseClicked` tells them apart by the event
         // source.
         m_milkCollectionTable.addMouseListener(this);         
         m_milkTestTable.addMouseListener(this);         
         }


     /**
      * Removes every child component and detaches this editor from the table selections, the two
      * editable fields and both tables' mouse events; after this, edits and clicks no longer reach
      * the editor.
      */
     public void cleanUI()
          {
          removeAll();
          m_milkCollectionTable.getSelectionModel().removeListSelectionListener(this);
          m_milkTestTable.getSelectionModel().removeListSelectionListener(this);

          m_lactationNumberValue.removeKeyListener(this);
          m_lactationNumberValue.removeNumberSelectionListener(this);
          m_dcrValue.removeActionListener(this);
          m_dcrValue.removeKeyListener(this);
          m_milkCollectionTable.removeMouseListener(this);         
          m_milkTestTable.removeMouseListener(this);         
          }


     /**
      * Besides the normal layout, this fixes the column widths of both tables. It also
      * re-registers the listeners on the lactation number and DCR fields, which are attached only
      * here and not in `initializeUI`.
      */
     public void doLayout()
          {
          super.doLayout();
          // `doLayout` can run during construction, before the table panels exist; in that case
          // nothing beyond the normal layout is done.
          if (m_milkCollectionTablePanel == null)
             return;
          m_milkCollectionTablePanel.doLayout();
          FontMetrics fm = m_milkCollectionTable.getFontMetrics(m_milkCollectionTable.getFont());
          // A viewport narrower than 50 pixels (for example width 0 before the panel is shown) is
          // not trusted; the last good width is used instead, and any good width is remembered for
          // next time.
          int remainingWidth = m_milkCollectionTablePanel.getScrollPane().getViewport().getSize().width;
          if (remainingWidth < 50)
             {
             remainingWidth = m_oldMilkTableWidth;
             }
          else
             {
             m_oldMilkTableWidth = remainingWidth;
             }
          // Every column except index 4 is fixed at its scaled header-text width plus 50. Column 4
          // takes what is left: with a 600-pixel viewport and four other columns of 100 each,
          // column 4 gets 200.
          for (int idx = 0; idx < m_milkCollectionTableModel.getColumnCount(); idx++)
              {
              String columnName = m_milkCollectionTableModel.getColumnName(idx);
              int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
              // Min, max and current width are all set to the same value, so the user cannot
              // resize these columns.
              if (idx != 4)
                 {
                 m_milkCollectionTable.getColumn(columnName).setMinWidth(columnWidth);
                 m_milkCollectionTable.getColumn(columnName).setMaxWidth(columnWidth);
                 m_milkCollectionTable.getColumn(columnName).setWidth(columnWidth);
                 remainingWidth -= columnWidth;
                 }
              }
          m_milkCollectionTable.getColumn(m_milkCollectionTableModel.getColumnName(4)).setWidth(remainingWidth);
          m_milkCollectionTable.getColumn(m_milkCollectionTableModel.getColumnName(4)).setMinWidth(remainingWidth);
          m_milkCollectionTable.getColumn(m_milkCollectionTableModel.getColumnName(4)).setMaxWidth(remainingWidth);
          m_milkCollectionTable.invalidate();
          m_milkCollectionTable.validate();
          m_milkCollectionTable.repaint();

          // The test table is sized the same way, but here column 0 is the one that takes the
          // remaining width. It shares the remembered fallback width with the collection table.
          if (m_milkTestTablePanel == null)
             return;
          m_milkTestTablePanel.doLayout();
          fm = m_milkTestTable.getFontMetrics(m_milkTestTable.getFont());
          remainingWidth = m_milkTestTablePanel.getScrollPane().getViewport().getSize().width;
          if (remainingWidth < 50)
             {
             remainingWidth = m_oldMilkTableWidth;
             }
          else
             {
             m_oldMilkTableWidth = remainingWidth;
             }
          for (int idx = 0; idx < m_milkTestTableModel.getColumnCount(); idx++)
              {
              String columnName = m_milkTestTableModel.getColumnName(idx);
              int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
              if (idx != 0)
                 {
                 m_milkTestTable.getColumn(columnName).setMinWidth(columnWidth);
                 m_milkTestTable.getColumn(columnName).setMaxWidth(columnWidth);
                 m_milkTestTable.getColumn(columnName).setWidth(columnWidth);
                 remainingWidth -= columnWidth;
                 }
              }
          m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0)).setWidth(remainingWidth);
          m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0)).setMinWidth(remainingWidth);
          m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0)).setMaxWidth(remainingWidth);
          // Each listener is removed before it is added, so repeated layout passes leave a single
          // registration instead of stacking duplicates that would apply each edit several times.
          m_lactationNumberValue.removeKeyListener(this);
          m_lactationNumberValue.removeNumberSelectionListener(this);
          m_dcrValue.removeActionListener(this);
          m_dcrValue.removeKeyListener(this);
          m_lactationNumberValue.addKeyListener(this);
          m_lactationNumberValue.addNumberSelectionListener(this);
          m_dcrValue.addActionListener(this);
          m_dcrValue.addKeyListener(this);
          m_milkTestTable.invalidate();
          m_milkTestTable.validate();
          m_milkTestTable.repaint();
          }


     //
     //   FocusResetable interface
     //
     public void reset() {} 



     /**
      * Saves the button bar for this editor.
      * 
      * @param buttonBar the button bar panel.
      */
     public void setButtonBar(JPanel buttonBar)
          {
          // Only stores the panel; `initializeButtonBar` must be called afterwards to place it.
          m_buttonBar = buttonBar;
          }


     /**
      * Builds the button bar for this editor.
      */
     public void initializeButtonBar()
          {
          // The button bar goes in row 0 across columns 6 and 7, right-aligned beside the
          // lactation number.
          GridBagConstraints gc = new GridBagConstraints();
          gc.gridx = 6;
          gc.gridy = 0;
          gc.gridwidth = 2;
          gc.weightx = 1.0;
          gc.anchor = GridBagConstraints.EAST;
          gc.fill = GridBagConstraints.HORIZONTAL;
          gc.insets = new RMInsets(2,5,2,0);
          add(m_buttonBar, gc);
          }



     /**
      * Removes the button bar from this editor.
      */
     public void clearButtonBar()
          {
          // Removes the bar added by `initializeButtonBar`; the stored reference is kept, so the
          // bar can be added again later.
          remove(m_buttonBar);
          }


     /**
      * Sets the record to be edited.
      * 
      * @param record the record to be edited.
      */
     public void setRecord(LactationRecord record)
          {
          // A null record is shown like an empty one: the fields are cleared, editing is disabled
          // and both tables are emptied.
          m_record = record;
          // A record whose lactation number is 0 or less is treated like a null record.
          if (m_record != null && m_record.getLactationNumber() > 0)
             {
             m_lactationNumberValue.setEnabled(true);
             m_dcrValue.setEnabled(true);
             m_dcrValue.setEditable(true);
             m_lactationNumberValue.setNumber(m_record.getLactationNumber());
             m_startDateValue.setText(RanchCalculator.getDateString(m_record.getFirstMilkingDate()));
             m_ageValue.setText(m_record.getAge(m_entity));
             // `Integer.MAX_VALUE` is treated as "no value" for days dry and days in milk, and
             // shown as an empty field.
             int intValue = m_record.getDaysDry(m_entity);
             if (intValue != Integer.MAX_VALUE)
                m_daysDryValue.setText("" + intValue);
             else
                m_daysDryValue.setText("");
             intValue = m_record.getDaysInMilk();
             if (intValue != Integer.MAX_VALUE)
                m_daysInMilkValue.setText("" + intValue);
             else
                m_daysInMilkValue.setText("");
             m_dcrValue.setText(m_record.getDCR());
             // At most three fraction digits are kept, with locale grouping: 12.34567 shows as
             // "12.346". Totals and percentages of zero or less are shown blank.
             NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
             numFormat3.setMaximumFractionDigits(3);
             double value = m_record.getTotalMilk();
             if (value > 0)
                m_totalMilkValue.setText(numFormat3.format(value));
             else
                m_totalMilkValue.setText("");
             value = m_record.getTotalButterFat();
             if (value > 0)
                m_butterFatValue.setText(numFormat3.format(value));
             else
                m_butterFatValue.setText("");
             value = m_record.getTotalProtein();
             if (value > 0)
                m_proteinValue.setText(numFormat3.format(value));
             else
                m_proteinValue.setText("");
             value = m_record.getTotalButterFatPercent();
             if (value > 0)
                m_bfPercentValue.setText(numFormat3.format(value));
             else
                m_bfPercentValue.setText("");
             value = m_record.getTotalProteinPercent();
             if (value > 0)
                m_ptPercentValue.setText(numFormat3.format(value));
             else
                m_ptPercentValue.setText("");
             }
          else
             {
             m_lactationNumberValue.setEnabled(false);
             m_dcrValue.setEnabled(false);
             m_dcrValue.setEditable(false);
             // The selector shows -1 and is disabled, so no lactation number change can be made
             // while no valid record is shown.
             m_lactationNumberValue.setNumber(-1);
             m_startDateValue.setText("");
             m_ageValue.setText("");
             m_daysDryValue.setText("");
             m_daysInMilkValue.setText("");
             m_dcrValue.setText("");
             m_totalMilkValue.setText("");
             m_butterFatValue.setText("");
             m_proteinValue.setText("");
             m_bfPercentValue.setText("");
             m_ptPercentValue.setText("");
             }

          // New models replace the old ones on every call, including a null record, which also
          // refreshes the tables after a dialog edit or a deletion. The header sort mode is set
          // again because it belongs to the header of the new model.
          m_milkCollectionTableModel = new MilkCollectionTableModel(m_milkCollectionTable, m_record);
          m_milkCollectionTable.setModel(m_milkCollectionTableModel);
          m_milkCollectionTablePanel.updateTableUI(m_milkCollectionTableModel);
          TableHeaderRenderer hr = (TableHeaderRenderer) m_milkCollectionTable.getColumn(
                                                  m_milkCollectionTable.getModel().getColumnName(0)).getHeaderRenderer();
          hr.setSortMode(2);

          m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable, m_record);
          m_milkTestTable.setModel(m_milkTestTableModel);
          m_milkTestTablePanel.updateTableUI(m_milkTestTableModel);
          hr = (TableHeaderRenderer) m_milkTestTable.getColumn(
                                                  m_milkTestTable.getModel().getColumnName(0)).getHeaderRenderer();
          hr.setSortMode(2);
          // Resizes the columns of the new models and reattaches the field listeners.
          doLayout();
          }
          

     /**
      * Gets the record being edited at present.
      * 
      * @return the record being edited at present.
      */
     public LactationRecord getRecord()
          {
          // Returns the record last passed to `setRecord`, which may be null.
          return m_record;
          }
          

     /**
      * Sets the animal whose lactation details are being edited.
      * 
      * @param entity set the animal being edited.
      */
     public void setEntity(GoatAnimal entity)
          {
          // Used to compute age and days dry in `setRecord`, and changed directly when the
          // lactation number is edited; set it before the record.
          m_entity = entity;
          }
          

     /**
      * Changes are applied as they are made, so there is nothing left to save.
      * 
      * @return always <code>true</code>.
      */
     public boolean saveRecord()
          {
          // Every edit is written into the record and animal as it happens, so there is no pending
          // state to save.
          return (true);
          }


    //
    // ActionListener interface
    //

     /**
      * Applies a changed lactation number or DCR value to the record.
      * 
      * @param event contains info about the event.
      */
     public void actionPerformed(ActionEvent event)
          {
          // Fired by the DCR field's action event. A lactation number change takes precedence; the
          // DCR is compared only when the number is unchanged, so one event applies at most one of
          // the two changes.
          int currentLacNumber = m_record.getLactationNumber();
          int newValue = m_lactationNumberValue.getNumber();
          if (newValue != currentLacNumber)
             {
             // The old number is captured before the record is renumbered, so the animal's entry
             // is removed under the number it was stored at. The record is then reinserted under
             // its new number, the animal's numbering is updated, and the parent rebuilds its tree
             // around the new number.
             m_entity.deleteLacationRecord(currentLacNumber);
             m_record.setLactationNumber(newValue);
             m_entity.insertLactationRecord(m_record);
             m_entity.updateLactationNumbers(m_record);
             m_parent.rebuildTree(m_record.getLactationNumber());
             m_parent.fireEditorChangedRecord();
             }
          else if (!m_record.getDCR().equals(m_dcrValue.getText().trim()))
             {
             m_record.setDCR(m_dcrValue.getText().trim());
             m_parent.fireEditorChangedRecord();
             }
          }


    //
    // KeyListener interface
    //

     public void keyPressed(KeyEvent event) {}


     /**
      * Applies a changed lactation number or DCR value to the record.
      * 
      * @param event contains info about the event.
      */
     public void keyReleased(KeyEvent event)
          {
          // Runs on every key release in either the lactation number selector or the DCR field, so
          // DCR changes take effect as each key is typed, not only on Enter. The logic matches
          // `actionPerformed`.
          int currentLacNumber = m_record.getLactationNumber();
          int newValue = m_lactationNumberValue.getNumber();
          if (newValue != currentLacNumber)
             {
             m_entity.deleteLacationRecord(currentLacNumber);
             m_record.setLactationNumber(newValue);
             m_entity.insertLactationRecord(m_record);
             m_entity.updateLactationNumbers(m_record);
             m_parent.rebuildTree(m_record.getLactationNumber());
             m_parent.fireEditorChangedRecord();
             }
          else if (!m_record.getDCR().equals(m_dcrValue.getText().trim()))
             {
             m_record.setDCR(m_dcrValue.getText().trim());
             m_parent.fireEditorChangedRecord();
             }
          }


     public void keyTyped(KeyEvent event) {}


     /**
      * Handles a double click event for milk record table by editing the selected record.
      */
     protected void handleDoubleClickEventMilkTable(int row)
          {
          // `rowAtPoint` gives a negative row for a click below the last row; such clicks are
          // ignored.
          if (row >= 0)
             {
             MilkRecord record = (MilkRecord) m_milkCollectionTableModel.getObjectAt(row);
             MilkAnimalDialog dialog = new MilkAnimalDialog(record);
             // Only a dialog that was not cancelled counts as a change. The form is then
             // redisplayed, which rebuilds the models and refreshes the totals, and the parent is
             // notified; a cancel changes nothing.
             if (!dialog.isCancelled())
                {
                dialog.clear();
                setRecord(m_record);
                m_parent.fireEditorChangedRecord();
                }
             }
          }


     /**
      * Handles a double click event for test record table by editing the selected record.
      */
     protected void handleDoubleClickEventTestTable(int row)
          {
          if (row >= 0)
             {
             // Same flow as the milk table, but the selected row is opened in the test dialog.
             MilkTestRecord record = (MilkTestRecord) m_milkTestTableModel.getObjectAt(row);
             MilkTestDialog dialog = new MilkTestDialog(record);
             if (!dialog.isCancelled())
                {
                dialog.clear();
                setRecord(m_record);
                m_parent.fireEditorChangedRecord();
                }
             }
          }


    //
    //   MouseListener interface
    //
    public void mouseClicked(final MouseEvent e) 
         {
         try
            {
            // Only a left-button click with a count above one (a double click) opens an editor
            // dialog.
            if (e.getButton() == MouseEvent.BUTTON1)
               {
               if (e.getClickCount() > 1)
                  {
                  if (e.getSource() == m_milkCollectionTable)
                     handleDoubleClickEventMilkTable(m_milkCollectionTable.rowAtPoint(e.getPoint()));
                  else if (e.getSource() == m_milkTestTable)
                     handleDoubleClickEventTestTable(m_milkTestTable.rowAtPoint(e.getPoint()));
                  }
               }
            }
         catch (Throwable exc)
            {
            // Any error from the handlers or dialogs is logged and shown in an error dialog, so it
            // does not leave the mouse event unhandled.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
         }


     public void mouseEntered(MouseEvent e) {}
     public void mouseExited(MouseEvent e) {} 
     public void mousePressed(MouseEvent e) {} 
     public void mouseReleased(MouseEvent e) {} 


    //
    // NumberSelectionListener interface
    //

      /**
      * Handles the keyboard or mouse changing the lactation number. If the number is the same,
      * nothing happens. Otherwise, the record is moved to the new number and the tree rebuilt.
      * 
      * @param event contains info about the event.
      */ 
     public void numberSelectionChanged(NumberSelectionEvent event)
          {
          // Unlike the action and key handlers, this checks only the lactation number; the
          // renumbering steps are the same.
          int currentLacNumber = m_record.getLactationNumber();
          int newValue = m_lactationNumberValue.getNumber();
          if (newValue != currentLacNumber)
             {
             m_entity.deleteLacationRecord(currentLacNumber);
             m_record.setLactationNumber(newValue);
             m_entity.insertLactationRecord(m_record);
             m_entity.updateLactationNumbers(m_record);
             m_parent.rebuildTree(m_record.getLactationNumber());
             m_parent.fireEditorChangedRecord();
             }
          }


    //
    // ListSelectionListener interface
    //

     /**
      * Handles selecting or deselecting an item in either table. Each delete
      * button is enabled only while a row of its table is selected.
      * 
      * @param event notification of the event.
      */
     public void valueChanged(ListSelectionEvent event)
          {
          // Both buttons are recomputed whatever table the event came from, since the same
          // listener serves both selection models.
          if (m_milkCollectionTable.getSelectedRowCount() > 0)
             m_deleteMilkRecordButton.setEnabled(true);
          else
             m_deleteMilkRecordButton.setEnabled(false);
          if (m_milkTestTable.getSelectedRowCount() > 0)
             m_deleteTestRecordButton.setEnabled(true);
          else
             m_deleteTestRecordButton.setEnabled(false);
          }


    //
    //   inner class to delete a milk record; the last one removes the whole lactation record
    //
    public class DeleteMilkRecordAction extends AbstractAction 
         {
         public DeleteMilkRecordAction()
              {
              super("", UIMainConstants.loadImage("I_DELETE"));
              putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_MILK_RECORD_TIP"));
              }

         public void actionPerformed(final ActionEvent event)
              {
               try
                  {
                  if (m_milkCollectionTable.getSelectedRowCount() > 0)
                     {
                     // When the selected row is the only milk record, the parent deletes the whole
                     // selected lactation record instead of leaving a lactation with no milk
                     // records.
                     if (m_milkCollectionTable.getRowCount() == 1)
                        {
                        m_parent.deleteSelectedLactationRecord();
                        }
                     else
                        {
                        // Otherwise the selected record is removed from the lactation and the form
                        // is redisplayed, which rebuilds the table and the totals. A null row
                        // object skips the deletion but still refreshes.
                        int selectionRow = m_milkCollectionTable.getSelectedRow();
                        MilkRecord record = (MilkRecord) m_milkCollectionTableModel.getObjectAt(selectionRow);
                        if (record != null)
                           m_record.deleteMilkRecord(record);
                        setRecord(m_record);
                        }
                     }
                  }
               catch(Throwable exc)
                  {
                  // Errors during deletion are logged and shown, as in `mouseClicked`.
                  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                  }
              }
         }


    //
    //   inner class to delete a milk test record
    //
    public class DeleteTestRecordAction extends AbstractAction 
         {
         public DeleteTestRecordAction()
              {
              super("", UIMainConstants.loadImage("I_DELETE"));
              putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_TEST_RECORD_TIP"));
              }

         public void actionPerformed(final ActionEvent event)
              {
               try
                  {
                  if (m_milkTestTable.getSelectedRowCount() > 0)
                     {
                     // Test records have no last-row special case: removing the only test leaves
                     // the lactation with an empty test table.
                     int selectionRow = m_milkTestTable.getSelectedRow();
                     MilkTestRecord record = (MilkTestRecord) m_milkTestTableModel.getObjectAt(selectionRow);
                     if (record != null)
                        m_record.deleteTestRecord(record);
                     // Redisplaying the record rebuilds the test model and updates the totals
                     // after the deletion.
                     setRecord(m_record);
                     }
                  }
               catch(Throwable exc)
                  {
                  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                  }
              }
         }


    // data members
    private NumberSelector m_lactationNumberValue = null;
    /**
     * Read-only field showing the first milking date.
     */
    private SelectAllTextField m_startDateValue = null;
    private SelectAllTextField m_ageValue = null;
    private NumberEntryTextField m_daysDryValue = null;
    private NumberEntryTextField m_daysInMilkValue = null;
    private NumberEntryTextField m_dcrValue = null;
    private NumberEntryTextField m_totalMilkValue = null;
    private NumberEntryTextField m_butterFatValue = null;
    private NumberEntryTextField m_proteinValue = null;
    private NumberEntryTextField m_bfPercentValue = null;
    private NumberEntryTextField m_ptPercentValue = null;
    /**
     * The animal that owns the record. It is read for age and days dry, and updated directly when
     * the lactation number changes.
     */
    private GoatAnimal m_entity = null;
    /**
     * The lactation record shown; may be null, in which case every field is blank and editing is
     * disabled.
     */
    private LactationRecord m_record = null;
    private JTable m_milkCollectionTable = null;
	private TablePanel m_milkCollectionTablePanel = null;
    private MilkCollectionTableModel m_milkCollectionTableModel = null;
    private RolloverToolBarButton m_deleteMilkRecordButton = null;
    /**
     * Last viewport width of at least 50 pixels, used as a fallback while a table viewport is
     * narrower than that; both tables update it.
     */
    private int m_oldMilkTableWidth = 0;
    private JTable m_milkTestTable = null;
	private TablePanel m_milkTestTablePanel = null;
    private MilkTestTableModel m_milkTestTableModel = null;
    private RolloverToolBarButton m_deleteTestRecordButton = null;
    private int m_oldTestTableWidth = 0;
    /**
     * Receives change notices, tree rebuilds and the delete-whole-lactation request.
     */
    private DairyProductionSummaryPanel m_parent = null;
    /**
     * Panel placed and removed by `initializeButtonBar` and `clearButtonBar`; it must be set
     * before either is called.
     */
    private JPanel m_buttonBar = null;
    }
