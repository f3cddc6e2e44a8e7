package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.data.sheep.MilkRecord;
import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.MilkTestDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 * This panel is used as for editing or displaying the milk and test records for a particular
 * lactation.
 * </p>
 * 
 * 
 */
public class LactationRecordEditor extends JPanel implements FocusResetable,
    ListSelectionListener, ActionListener, KeyListener, NumberSelectionListener, MouseListener
{
   /**
    * <p>
    * Construct a LactationRecordEditor object.
    * </p>
    * 
    * @param parent
    *           The parent panel.
    */
   public LactationRecordEditor(DairyProductionSummaryPanel parent)
   {
      // The parent is stored before initializeUI so that it is set before any listener can reach
      // it.
      m_parent = parent;
      initializeUI();
   }

   /**
    * <p>
    * Initialize the visual components of the panel.
    * </p>
    */
   public void initializeUI()
   {
      // Labels sit in even grid columns (0, 2, 4, 6) and their value fields in the odd column to
      // their right, so each row has four label/value pairs across eight columns.
      setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.SOUTHWEST;
      gc.insets = new RMInsets(5, 5, 5, 5);

      JLabel lactationLabel = new JLabel(UIConstants.loadString("S_LACTATION_NUMBER_LABEL"),
          JLabel.LEFT);
      add(lactationLabel, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel startDate = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
      add(startDate, gc);

      gc.gridx = 2;
      gc.insets = new RMInsets(0, 0, 5, 5);
      JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), JLabel.RIGHT);
      add(ageLabel, gc);

      gc.gridx = 4;
      JLabel daysDryLabel = new JLabel(UIConstants.loadString("S_DAYS_DRY_LABEL"), JLabel.RIGHT);
      add(daysDryLabel, gc);

      gc.gridx = 6;
      JLabel dayInMilkLabel = new JLabel(UIConstants.loadString("S_DAYS_IN_MILK_LABEL"),
          JLabel.RIGHT);
      add(dayInMilkLabel, gc);

      gc.gridy = 2;
      gc.gridx = 0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel dcrLabel = new JLabel(UIConstants.loadString("S_DCR_LABEL"), JLabel.LEFT);
      add(dcrLabel, gc);

      gc.gridx = 4;
      gc.insets = new RMInsets(0, 0, 5, 5);
      JLabel totalMilkLabel = new JLabel(UIConstants.loadString("S_TOTAL_MILK_LABEL"),
          JLabel.RIGHT);
      add(totalMilkLabel, gc);

      gc.gridy = 3;
      gc.gridx = 0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel butterFatLabel = new JLabel(UIConstants.loadString("S_BUTTER_FAT_LABEL"),
          JLabel.LEFT);
      add(butterFatLabel, gc);

      gc.gridx = 2;
      gc.insets = new RMInsets(0, 0, 5, 5);
      // The leading spaces widen the "%" label so its column is not much narrower than the other
      // label columns.
      JLabel bfPercentLabel = new JLabel("        %", JLabel.RIGHT);
      add(bfPercentLabel, gc);

      gc.gridx = 4;
      JLabel proteinLabel = new JLabel(UIConstants.loadString("S_PROTIEN_LABEL"), JLabel.RIGHT);
      add(proteinLabel, gc);

      gc.gridx = 6;
      JLabel ptPercentLabel = new JLabel("        %", JLabel.RIGHT);
      add(ptPercentLabel, gc);

      // Section headings span two columns and leave rows 5 and 7 for the tables below them.
      gc.gridy = 4;
      gc.gridx = 0;
      gc.gridwidth = 2;
      gc.insets = new RMInsets(5, 5, 5, 5);
      JLabel milkCollectionLabel = new JLabel(UIConstants
          .loadString("S_MILK_COLLECTION_LABEL"), JLabel.LEFT);
      UIHelper.updateFont(milkCollectionLabel, Font.BOLD, true);
      add(milkCollectionLabel, gc);

      gc.gridy = 6;
      JLabel testSummaryLabel = new JLabel(UIConstants.loadString("S_TEST_SUMMARY_LABEL"),
          JLabel.LEFT);
      UIHelper.updateFont(testSummaryLabel, Font.BOLD, true);
      add(testSummaryLabel, gc);

      NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
      numFormat3.setMaximumFractionDigits(3);

      // Value fields get weightx 1.0 so the extra horizontal space goes to the fields and not to
      // the labels.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0d;
      gc.gridwidth = 1;
      gc.insets = new RMInsets(5, 0, 5, 5);
      m_lactationNumberValue = new NumberSelector();
      // The selector starts at 1 until setRecord supplies the record's number.
      m_lactationNumberValue.setNumber(1);
      add(m_lactationNumberValue, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_startDateValue = new SelectAllTextField();
      // Every value field except the lactation number and DCR is read-only, because those values
      // are computed from the record in setRecord.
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
      // The DCR field spans three columns, so the total milk label at column 4 still lines up with
      // the row above.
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
      m_milkCollectionTable.setDefaultRenderer(MilkRecord.class,
          new MilkCollectionTableCellRenderer());
      m_milkCollectionTable.setDefaultRenderer(Object.class, new MilkCollectionTableCellRenderer());
      // A placeholder model over an empty LactationRecord gives the table its columns before any
      // record is set, so the header renderer lookup below and doLayout both have columns to work
      // with.
      m_milkCollectionTableModel = new MilkCollectionTableModel(m_milkCollectionTable, new LactationRecord());
      m_milkCollectionTable.setModel(m_milkCollectionTableModel);

      m_milkCollectionTable.getSelectionModel().addListSelectionListener(this);

      m_milkCollectionTablePanel = new TablePanel(m_milkCollectionTable);

      // The cast relies on the first column's header renderer being a TableHeaderRenderer; if it
      // is not, this line throws ClassCastException while the panel is being built.
      TableHeaderRenderer hr = (TableHeaderRenderer) m_milkCollectionTable.getColumn(
          m_milkCollectionTable.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);

      // Single selection lets the delete actions act on getSelectedRow as the one chosen row.
      m_milkCollectionTable.setSelectionMode(m_milkCollectionTable.getSelectionModel().SINGLE_SELECTION);

      gc.gridy = 5;
      gc.gridx = 0;
      gc.weightx = 1.0d;
      gc.weighty = 1.0d;
      gc.gridwidth = 8;
      gc.fill = GridBagConstraints.BOTH;
      add(m_milkCollectionTablePanel, gc);

      // The delete button starts disabled; valueChanged enables it once a row is selected.
      m_deleteMilkRecordButton = new RolloverToolBarButton(
          this.new DeleteMilkRecordAction());
      m_deleteMilkRecordButton.setEnabled(false);

      // The delete button shares row 4 with the milk collection heading and sits at its right
      // edge; fill NONE with zero weights keeps it at its icon size.
      gc.gridx = 7;
      gc.gridy = 4;
      gc.gridwidth = 1;
      gc.weighty = 0.0d;
      gc.weightx = 0.0d;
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

      hr = (TableHeaderRenderer) m_milkTestTable.getColumn(m_milkTestTable.getModel().getColumnName(0))
          .getHeaderRenderer();
      hr.setSortMode(2);

      m_milkTestTable.setSelectionMode(m_milkTestTable.getSelectionModel().SINGLE_SELECTION);

      gc.gridy = 7;
      gc.gridx = 0;
      gc.weightx = 1.0d;
      gc.weighty = 1.0d;
      gc.gridwidth = 8;
      gc.fill = GridBagConstraints.BOTH;
      add(m_milkTestTablePanel, gc);

      m_deleteTestRecordButton = new RolloverToolBarButton(
          this.new DeleteTestRecordAction());
      m_deleteTestRecordButton.setEnabled(false);

      gc.gridx = 7;
      gc.gridy = 6;
      gc.gridwidth = 1;
      gc.weighty = 0.0d;
      gc.weightx = 0.0d;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.EAST;
      add(m_deleteTestRecordButton, gc);

      // Mouse listeners are only for double-click editing; see mouseClicked.
      m_milkCollectionTable.addMouseListener(this);
      m_milkTestTable.addMouseListener(this);
   }

   /**
    * <p>
    * Perform actions necessary to clean UI and remove any listeners.
    * </p>
    */
   public void cleanUI()
   {
      // cleanUI undoes the listener registrations made in initializeUI and doLayout, so a
      // discarded editor stops receiving events.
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
    * <p>
    * Override the doLayout method so we can fix the tables properly.
    * </p>
    */
   @Override
   public void doLayout()
   {
      super.doLayout();

      // doLayout can run before initializeUI has built the tables, so it does nothing until the
      // milk collection panel exists.
      if (m_milkCollectionTablePanel == null)
      {
         return;
      }

      // The table panel is laid out first so its viewport reports the current width used below.
      m_milkCollectionTablePanel.doLayout();

      /*
       * Every column but column 4 gets a fixed width; column 4 gets the rest of the viewport width.
       */
      FontMetrics fm = m_milkCollectionTable.getFontMetrics(m_milkCollectionTable.getFont());
      int remainingWidth = m_milkCollectionTablePanel.getScrollPane().getViewport().getSize().width;

      /*
       * Fall back to the last usable width when the viewport reports a width below 50.
       */
      if (remainingWidth < 50)
      {
         // A viewport narrower than 50 usually means it has not been sized yet, so the last good
         // width is reused. This width is shared with the test table below.
         remainingWidth = m_oldMilkTableWidth;
      }
      else
      {
         m_oldMilkTableWidth = remainingWidth;
      }

      for (int idx = 0; idx < m_milkCollectionTableModel.getColumnCount(); idx++)
      {
         String columnName = m_milkCollectionTableModel.getColumnName(idx);

         // Each fixed column is its header text width plus 50, then scaled. For example, a header
         // 60 pixels wide gives 110 before scaling.
         int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);

         // Column 4 is skipped here; it is sized after the loop from whatever width the other
         // columns leave.
         if (idx == 4)
         {
            continue;
         }

         // Setting min, max and width to one value pins the column so the user cannot resize it.
         m_milkCollectionTable.getColumn(columnName).setMinWidth(columnWidth);
         m_milkCollectionTable.getColumn(columnName).setMaxWidth(columnWidth);
         m_milkCollectionTable.getColumn(columnName).setWidth(columnWidth);

         remainingWidth -= columnWidth;
      }

      // Column 4 takes the leftover width. For example, a 600 pixel viewport with four fixed
      // columns of 110 leaves 160. If the fixed columns are wider than the viewport, this value
      // goes negative.
      m_milkCollectionTable.getColumn(m_milkCollectionTableModel
          .getColumnName(4)).setWidth(remainingWidth);
      m_milkCollectionTable.getColumn(m_milkCollectionTableModel
          .getColumnName(4)).setMinWidth(remainingWidth);
      m_milkCollectionTable.getColumn(m_milkCollectionTableModel
          .getColumnName(4)).setMaxWidth(remainingWidth);

      // invalidate, validate and repaint make the new column widths take effect immediately.
      m_milkCollectionTable.invalidate();
      m_milkCollectionTable.validate();
      m_milkCollectionTable.repaint();

      // The test table gets the same treatment, but its stretching column is column 0 instead of
      // column 4.
      if (m_milkTestTablePanel == null)
      {
         return;
      }

      m_milkTestTablePanel.doLayout();

      /*
       * Every column but column 0 gets a fixed width; column 0 gets the rest of the viewport width.
       */
      fm = m_milkTestTable.getFontMetrics(m_milkTestTable.getFont());
      remainingWidth = m_milkTestTablePanel.getScrollPane().getViewport().getSize().width;

      /*
       * Fall back to the last usable width when the viewport reports a width below 50.
       */
      if (remainingWidth < 50)
      {
         // The fallback reads and writes the same stored width as the milk table, so the two
         // tables share one last good width.
         remainingWidth = m_oldMilkTableWidth;
      }
      else
      {
         m_oldMilkTableWidth = remainingWidth;
      }

      for (int idx = 0; idx < m_milkTestTableModel.getColumnCount(); idx++ )
      {
         String columnName = m_milkTestTableModel.getColumnName(idx);

         int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);

         if (idx == 0)
         {
            continue;
         }

         m_milkTestTable.getColumn(columnName).setMinWidth(columnWidth);
         m_milkTestTable.getColumn(columnName).setMaxWidth(columnWidth);
         m_milkTestTable.getColumn(columnName).setWidth(columnWidth);

         remainingWidth -= columnWidth;
      }

      m_milkTestTable.getColumn(m_milkTestTableModel
          .getColumnName(0)).setWidth(remainingWidth);
      m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0))
          .setMinWidth(remainingWidth);
      m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0))
          .setMaxWidth(remainingWidth);

      // The key, number-selection and action listeners are attached here, after layout, not in
      // initializeUI; cleanUI detaches them.
      m_lactationNumberValue.removeKeyListener(this);
      m_lactationNumberValue.removeNumberSelectionListener(this);
      m_lactationNumberValue.addKeyListener(this);
      m_lactationNumberValue.addNumberSelectionListener(this);

      m_dcrValue.removeActionListener(this);
      m_dcrValue.removeKeyListener(this);
      m_dcrValue.addActionListener(this);
      m_dcrValue.addKeyListener(this);

      m_milkTestTable.invalidate();
      m_milkTestTable.validate();
      m_milkTestTable.repaint();
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
    */
   public void reset()
   {
   }

   /**
    * <p>
    * Set the button bar which contains the buttons for manipulating the lactation records.
    * </p>
    * 
    * @param buttonBar
    *           The buttons to be displayed in the upper right location of the panel.
    */
   public void setButtonBar(JPanel buttonBar)
   {
      m_buttonBar = buttonBar;
   }

   /**
    * <p>
    * Add the button bar components to the panel.
    * </p>
    */
   public void initializeButtonBar()
   {
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 6;
      gc.gridy = 0;
      gc.gridwidth = 2;
      gc.weightx = 1.0d;
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2, 5, 2, 0);
      // The button bar takes row 0 across columns 6 and 7, to the right of the lactation number
      // selector; setButtonBar must be called before this.
      add(m_buttonBar, gc);
   }

   /**
    * <p>
    * Remove the button bar from the panel.
    * </p>
    */
   public void clearButtonBar()
   {
      // The button bar is removed from the panel but the reference is kept, so initializeButtonBar
      // can add it back.
      remove(m_buttonBar);
   }

   /**
    * <p>
    * Set the record to be edited.
    * </p>
    * 
    * @param record
    *           The record which is being edited.
    */
   public void setRecord(LactationRecord record)
   {
      m_record = record;

      // Only a lactation number above 0 is treated as a real lactation. Otherwise, and with no
      // record, everything is cleared, editing is disabled and both tables are emptied.
      if (m_record != null && m_record.getLactationNumber() > 0)
      {
         m_lactationNumberValue.setEnabled(true);

         m_dcrValue.setEnabled(true);
         m_dcrValue.setEditable(true);

         m_lactationNumberValue.setNumber(m_record.getLactationNumber());
         m_startDateValue.setText(RanchCalculator.getDateString(m_record.getFirstMilkingDate()));
         // Age and days dry are computed against m_entity, so setEntity should be called before
         // setRecord.
         m_ageValue.setText(m_record.getAge(m_entity));

         int intValue = m_record.getDaysDry(m_entity);

         // Integer.MAX_VALUE marks a value that cannot be computed; it shows as an empty field,
         // not as a number.
         if (intValue != Integer.MAX_VALUE)
         {
            m_daysDryValue.setText("" + intValue);
         }
         else
         {
            m_daysDryValue.setText("");
         }

         intValue = m_record.getDaysInMilk();

         if (intValue != Integer.MAX_VALUE)
         {
            m_daysInMilkValue.setText("" + intValue);
         }
         else
         {
            m_daysInMilkValue.setText("");
         }

         // The DCR is shown as the record's text, not as a formatted number.
         m_dcrValue.setText((m_record.getDCR()));

         // Totals are shown with at most three decimal places; for example, 12.34567 displays as
         // 12.346.
         NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
         numFormat3.setMaximumFractionDigits(3);

         double value = m_record.getTotalMilk();

         // Totals of zero or less display blank, so a lactation with no milk shows empty fields
         // instead of 0.
         if (value > 0)
         {
            m_totalMilkValue.setText(numFormat3.format(value));
         }
         else
         {
            m_totalMilkValue.setText("");
         }

         value = m_record.getTotalButterFat();

         if (value > 0)
         {
            m_butterFatValue.setText(numFormat3.format(value));
         }
         else
         {
            m_butterFatValue.setText("");
         }

         value = m_record.getTotalProtein();

         if (value > 0)
         {
            m_proteinValue.setText(numFormat3.format(value));
         }
         else
         {
            m_proteinValue.setText("");
         }

         value = m_record.getTotalButterFatPercent();

         if (value > 0)
         {
            m_bfPercentValue.setText(numFormat3.format(value));
         }
         else
         {
            m_bfPercentValue.setText("");
         }

         value = m_record.getTotalProteinPercent();

         if (value > 0)
         {
            m_ptPercentValue.setText(numFormat3.format(value));
         }
         else
         {
            m_ptPercentValue.setText("");
         }
      }
      else
      {
         m_lactationNumberValue.setEnabled(false);

         m_dcrValue.setEnabled(false);
         m_dcrValue.setEditable(false);

         // -1 is shown for a record whose number is not positive, matching the disabled state.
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

      // New models are built on every call so the tables match the current record. The header sort
      // mode is set again because the new model's columns have new header renderers.
      m_milkCollectionTableModel = new MilkCollectionTableModel(m_milkCollectionTable, m_record);
      m_milkCollectionTable.setModel(m_milkCollectionTableModel);
      m_milkCollectionTablePanel.updateTableUI(m_milkCollectionTableModel);

      TableHeaderRenderer hr = (TableHeaderRenderer) m_milkCollectionTable.getColumn(
          m_milkCollectionTable.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);

      m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable, m_record);
      m_milkTestTable.setModel(m_milkTestTableModel);
      m_milkTestTablePanel.updateTableUI(m_milkTestTableModel);

      hr = (TableHeaderRenderer) m_milkTestTable.getColumn(m_milkTestTable.getModel().getColumnName(0))
          .getHeaderRenderer();
      hr.setSortMode(2);

      // doLayout is called directly so the fixed column widths are applied to the new model's
      // columns right away.
      doLayout();
   }

   /**
    * <p>
    * Get the record which is being edited.
    * </p>
    * 
    * @return Return the lactation record which is being edited.
    */
   public LactationRecord getRecord()
   {
      return m_record;
   }

   /**
    * <p>
    * Set the entity.
    * </p>
    * 
    * @param entity
    *           The entity to be set.
    */
   public void setEntity(SheepAnimal entity)
   {
      m_entity = entity;
   }
   
   /**
    * <p>
    * Nothing is saved here; always succeeds.
    * </p>
    * 
    * @return Return true.
    */
   public boolean saveRecord()
   {
      return true;
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent e)
   {
      // This assumes a record is set; m_record and m_entity are dereferenced without checks.
      int currentLacNumber = m_record.getLactationNumber();
      int newValue = m_lactationNumberValue.getNumber();

      // A number change must remove the record under its old number before renumbering it.
      // Reversing the first two steps would delete by the new number instead.
      if (newValue != currentLacNumber)
      {
         m_entity.deleteLacationRecord(currentLacNumber);

         m_record.setLactationNumber(newValue);

         // The record is inserted again under its new number, then the entity renumbers its other
         // lactations around it.
         m_entity.insertLactationRecord(m_record);

         m_entity.updateLactationNumbers(m_record);

         // The tree is rebuilt at the record's number as read after updateLactationNumbers, which
         // may differ from the value just set.
         m_parent.rebuildTree(m_record.getLactationNumber());

         m_parent.fireEditorChangedRecord();
      }
      else if(!m_record.getDCR().equals(m_dcrValue.getText().trim()))
      {
         m_record.setDCR(m_dcrValue.getText().trim());
         m_parent.fireEditorChangedRecord();
     }
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
    */
   public void keyPressed(KeyEvent e)
   {
   }

   /**
    * <p>
    * Listen for lactation number changes and when the number changes update the record in the local
    * data store and fire the notification to the parent of the change.
    * </p>
    * 
    * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
    */
   public void keyReleased(KeyEvent e)
   {
      // Same logic as actionPerformed, so a change typed in either field is applied on each key
      // release.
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
      else if(!m_record.getDCR().equals(m_dcrValue.getText().trim()))
      {
          m_record.setDCR(m_dcrValue.getText().trim());
          m_parent.fireEditorChangedRecord();
      }
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
    */
   public void keyTyped(KeyEvent e)
   {
   }

   /**
    * <p>
    * Allow editing a milk record.
    * </p>
    * 
    * @param row
    *           The row which corresponds to the milk record in the model.
    */
   protected void handleDoubleClickEventMilkTable(int row)
   {
      // rowAtPoint returns -1 when the click is below the last row, and that case is ignored.
      if (row >= 0)
      {
         MilkRecord record = (MilkRecord) m_milkCollectionTableModel.getObjectAt(row);

         MilkAnimalDialog dialog = new MilkAnimalDialog(record);

         // The view is refreshed and the parent notified only when the dialog is not cancelled.
         if (!dialog.isCancelled())
         {
            dialog.clear();

            // setRecord is called again so the totals and tables reflect the edited milk record.
            setRecord(m_record);

            m_parent.fireEditorChangedRecord();
         }
      }
   }

   /**
    * <p>
    * Allow editing a test record.
    * </p>
    * 
    * @param row
    *           The row which corresponds to the milk test record in the model.
    */
   protected void handleDoubleClickEventTestTable(int row)
   {
      if (row >= 0)
      {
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

   /**
    * <p>
    * In the case of a double-click anywhere the implicit meaning should be to edit
    * the selected record in the panel. Thus we capture the double click statements the table
    * for their specific handling.
    * </p>
    * 
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
    */
   public void mouseClicked(MouseEvent e)
   {
      try
      {
         // Only a left-button multi-click opens an editor; single clicks leave normal selection to
         // the table.
         if (e.getButton() == MouseEvent.BUTTON1)
         {
            if (e.getClickCount() > 1)
            {
               if (e.getSource() == m_milkCollectionTable)
               {
                  handleDoubleClickEventMilkTable(m_milkCollectionTable.rowAtPoint(e.getPoint()));
               }
               else if (e.getSource() == m_milkTestTable)
               {
                  handleDoubleClickEventTestTable(m_milkTestTable.rowAtPoint(e.getPoint()));
               }
            }
         }
      }
      catch (Throwable exc)
      {
         // Any Throwable is logged and shown in an error dialog instead of propagating out of the
         // mouse handler.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
    */
   public void mouseEntered(MouseEvent e)
   {
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
    */
   public void mouseExited(MouseEvent e)
   {
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
    */
   public void mousePressed(MouseEvent e)
   {
   }

   /**
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
    */
   public void mouseReleased(MouseEvent e)
   {
   }

   /**
    * <p>
    * Handle the selection of a new value by the number selector.
    * </p>
    * 
    * @see com.renriRo.ranchManager.ui.widgets.event.NumberSelectionListener#numberSelectionChanged(com.renriRo.ranchManager.ui.widgets.event.NumberSelectionEvent)
    */
   public void numberSelectionChanged(NumberSelectionEvent event)
   {
      int currentLacNumber = m_record.getLactationNumber();
      int newValue = m_lactationNumberValue.getNumber();

      // Only the lactation number is handled here; DCR changes come through the key and action
      // handlers.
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

   /**
    * <p>
    * Enable the delete buttons only while a row of their table is selected.
    * </p>
    * 
    * <p>
    * {@inheritDoc}
    * </p>
    * 
    * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
    */
   public void valueChanged(ListSelectionEvent event)
   {
      // Both tables share this listener, so each event recomputes both buttons from their tables'
      // current selection.
      if (m_milkCollectionTable.getSelectedRowCount() > 0)
      {
         m_deleteMilkRecordButton.setEnabled(true);
      }
      else
      {
         m_deleteMilkRecordButton.setEnabled(false);
      }

      if (m_milkTestTable.getSelectedRowCount() > 0)
      {
         m_deleteTestRecordButton.setEnabled(true);
      }
      else
      {
         m_deleteTestRecordButton.setEnabled(false);
      }
   }

   /**
    * <p>
    * This action is used to delete a specific milking record.
    * </p>
    * 
    * 
    */
   public class DeleteMilkRecordAction extends AbstractAction
   {
      /**
       * <p>
       * Construct the action object given no parameters.
       * </p>
       */
      public DeleteMilkRecordAction()
      {
         super("", UIMainConstants.loadImage("I_DELETE"));

         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_MILK_RECORD_TIP"));
      }

      /**
       * <p>
       * {@inheritDoc}
       * </p>
       * 
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            if (m_milkCollectionTable.getSelectedRowCount() > 0)
            {
               // Deleting the last remaining milk row deletes the whole lactation through the
               // parent instead of leaving a lactation with no milk records.
               if (m_milkCollectionTable.getRowCount() == 1)
               {
                  m_parent.deleteSelectedLactationRecord();
               }
               else
               {
                  int selectionRow;
                  MilkRecord record;

                  selectionRow = m_milkCollectionTable.getSelectedRow();
                  record = (MilkRecord) m_milkCollectionTableModel.getObjectAt(selectionRow);

                  // A null row object is skipped, but the view is still refreshed.
                  if (record != null)
                  {
                     m_record.deleteMilkRecord(record);
                  }

                  // setRecord rebuilds the models, which also clears the selection, so
                  // valueChanged disables the button again.
                  setRecord(m_record);
               }
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * <p>
    * This action is used to delete a specific test record.
    * </p>
    * 
    * 
    */
   public class DeleteTestRecordAction extends AbstractAction
   {
      /**
       * <p>
       * Construct the action object given no parameters.
       * </p>
       */
      public DeleteTestRecordAction()
      {
         super("", UIMainConstants.loadImage("I_DELETE"));

         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_TEST_RECORD_TIP"));
      }

      /**
       * <p>
       * {@inheritDoc}
       * </p>
       * 
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            if (m_milkTestTable.getSelectedRowCount() > 0)
            {
               int selectionRow;
               MilkTestRecord record;

               selectionRow = m_milkTestTable.getSelectedRow();
               record = (MilkTestRecord) m_milkTestTableModel.getObjectAt(selectionRow);

               // Unlike milk records, the last test record can be deleted without removing the
               // lactation.
               if (record != null)
               {
                  m_record.deleteTestRecord(record);
               }

               setRecord(m_record);
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * <p>
    * The number which corresponds to this lactation record.
    * </p>
    */
   private NumberSelector m_lactationNumberValue = null;

   /**
    * <p>
    * The date on which this record starts.
    * </p>
    */
   private SelectAllTextField m_startDateValue = null;

   /**
    * <p>
    * This is the age of the animal at the time of this lactation record.
    * </p>
    */
   private SelectAllTextField m_ageValue = null;

   /**
    * <p>
    * The number of days the animal has been dry.
    * </p>
    */
   private NumberEntryTextField m_daysDryValue = null;

   /**
    * <p>
    * The number of days the animal has been producing milk.
    * </p>
    */
   private NumberEntryTextField m_daysInMilkValue = null;

   /**
    * <p>
    * The DCR value for the lactation record.
    * </p>
    */
   private NumberEntryTextField m_dcrValue = null;

   /**
    * <p>
    * This is the accumulated milk for the whole lactation.
    * </p>
    */
   private NumberEntryTextField m_totalMilkValue = null;

   /**
    * <p>
    * This is the accumulated butterfat for the whole lactation.
    * </p>
    */
   private NumberEntryTextField m_butterFatValue = null;

   /**
    * <p>
    * This is the accumulated protein for the whole lactation.
    * </p>
    */
   private NumberEntryTextField m_proteinValue = null;

   /**
    * <p>
    * This is the calculated BF percent for the whole lactation.
    * </p>
    */
   private NumberEntryTextField m_bfPercentValue = null;

   /**
    * <p>
    * This is the calculated protein percent for the whole lactation.
    * </p>
    */
   private NumberEntryTextField m_ptPercentValue = null;

   /**
    * <p>
    * This is the animal entity to which the records are associated.
    * </p>
    */
   private SheepAnimal m_entity = null;

   /**
    * <p>
    * The record which is being displayed or edited.
    * </p>
    */
   private LactationRecord m_record = null;

   /**
    * <p>
    * The table which is used to contain the milking records for a record.
    * </p>
    */
   private JTable m_milkCollectionTable = null;

   /**
    * <p>
    * This is the panel which contains the table. It is used to correctly align the upper left header
    * correctly.
    * </p>
    */
   private TablePanel m_milkCollectionTablePanel = null;

   /**
    * <p>
    * The table model which implements TableModel.
    * </p>
    */
   private MilkCollectionTableModel m_milkCollectionTableModel = null;

   /**
    * <p>
    * The button which is used to delete selected milk records.
    * </p>
    */
   private RolloverToolBarButton m_deleteMilkRecordButton = null;
   
   /**
    * <p>
    * Used as a fall back if a table viewport reports a width below 50.
    * </p>
    */
   private int m_oldMilkTableWidth = 0;

   /**
    * <p>
    * The table which is used to contain the test records for a record.
    * </p>
    */
   private JTable m_milkTestTable = null;

   /**
    * <p>
    * This is the panel which contains the table. It is used to correctly align the upper left header
    * correctly.
    * </p>
    */
   private TablePanel m_milkTestTablePanel = null;

   /**
    * <p>
    * The table model which implements TableModel.
    * </p>
    */
   private MilkTestTableModel m_milkTestTableModel = null;

   /**
    * <p>
    * The button which is used to delete selected test records.
    * </p>
    */
   private RolloverToolBarButton m_deleteTestRecordButton = null;
   
   /**
    * <p>
    * Fall back width for the test table; not currently read.
    * </p>
    */
   private int m_oldTestTableWidth = 0;

   /**
    * <p>
    * The parent of this record editor.
    * </p>
    */
   private DairyProductionSummaryPanel m_parent = null;

   /**
    * <p>
    * A panel which contains the buttons on the toolbar.
    * </p>
    */
   private JPanel m_buttonBar = null;
}
