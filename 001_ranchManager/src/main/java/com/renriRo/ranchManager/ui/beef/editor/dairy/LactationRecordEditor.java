/*
 * Edits one lactation of an animal: a header of values such as lactation number, start date, age,
 * days dry, days in milk, DCR, totals and percentages, plus two tables holding the lactation's
 * milk collection entries and its milk test entries. setRecord fills the header and rebuilds both
 * table models from the record, then calls doLayout. doLayout sizes the table columns and
 * registers the panel as listener on the lactation number selector and the DCR field. A changed
 * lactation number moves the record inside the animal and asks the parent panel to rebuild its
 * tree; a changed DCR is written straight into the record. setRecord reads age and days dry
 * against the animal given to setEntity, so that animal should be set first.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.beef.MilkRecord;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.ui.beef.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.beef.MilkTestDialog;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for every widget it watches: list selection and mouse clicks on
 * both tables, and action, key and number selection events on the lactation selector and DCR
 * field. The table listeners are attached in initializeUI, the selector and DCR listeners in
 * doLayout, and cleanUI detaches all of them.
 */
public class LactationRecordEditor extends JPanel implements FocusResetable, ListSelectionListener,
                            ActionListener,KeyListener,NumberSelectionListener,MouseListener {
   /**
    * Constructor for LactationRecordEditor.
    */
   public LactationRecordEditor(DairyProductionSummaryPanel parent) {
      // The parent is stored before the UI is built; the handlers below call it to rebuild its
      // tree, report changes and delete a whole lactation.
      m_parent = parent;
      initializeUI();
   }
   
   /**
    * Method initializeUI.
    */
   public void initializeUI() {
      // Grid plan: columns 0 to 7, with labels in even columns and values in odd ones; rows 0 to 3
      // hold the header, row 4 the milk heading and its delete button, row 5 the milk table, row 6
      // the test heading and its delete button, and row 7 the test table.
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.SOUTHWEST;
      gc.insets = new RMInsets(5, 5, 5, 5);
      
      // One GridBagConstraints object is reused for every add, so each block changes only the
      // fields it needs and inherits the rest from the block before it.
      JLabel lactationLabel = new JLabel(UIConstants.loadString("S_LACTATION_NUMBER_LABEL"), JLabel.LEFT);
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
      JLabel dayInMilkLabel = new JLabel(UIConstants.loadString("S_DAYS_IN_MILK_LABEL"), JLabel.RIGHT);
      add(dayInMilkLabel, gc);
      
      gc.gridy = 2;
      gc.gridx = 0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel dcrLabel = new JLabel(UIConstants.loadString("S_DCR_LABEL"), JLabel.LEFT);
      add(dcrLabel, gc);
      
      gc.gridx = 4;
      gc.insets = new RMInsets(0, 0, 5, 5);
      JLabel totalMilkLabel = new JLabel(UIConstants.loadString("S_TOTAL_MILK_LABEL"), JLabel.RIGHT);
      add(totalMilkLabel, gc);
      
      gc.gridy = 3;
      gc.gridx = 0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel butterFatLabel = new JLabel(UIConstants.loadString("S_BUTTER_FAT_LABEL"), JLabel.LEFT);
      add(butterFatLabel, gc);
      
      gc.gridx = 2;
      gc.insets = new RMInsets(0, 0, 5, 5);
      // The percent labels use literal text padded with spaces instead of a loaded string.
      JLabel bfPercentLabel = new JLabel("        %", JLabel.RIGHT);
      add(bfPercentLabel, gc);
      
      gc.gridx = 4;
      JLabel proteinLabel = new JLabel(UIConstants.loadString("S_PROTIEN_LABEL"), JLabel.RIGHT);
      add(proteinLabel, gc);
      
      gc.gridx = 6;
      JLabel ptPercentLabel = new JLabel("        %", JLabel.RIGHT);
      add(ptPercentLabel, gc);
      
      gc.gridy = 4;
      gc.gridx = 0;
      // Both section headings span two columns; gridwidth goes back to 1 when the value fields
      // start.
      gc.gridwidth = 2;
      gc.insets = new RMInsets(5, 5, 5, 5);
      JLabel milkCollectionLabel = new JLabel(UIConstants.loadString("S_MILK_COLLECTION_LABEL"), JLabel.LEFT);
      UIHelper.updateFont(milkCollectionLabel, Font.BOLD, true);
      add(milkCollectionLabel, gc);
      
      gc.gridy = 6;
      JLabel testSummaryLabel = new JLabel(UIConstants.loadString("S_TEST_SUMMARY_LABEL"), JLabel.LEFT);
      UIHelper.updateFont(testSummaryLabel, Font.BOLD, true);
      add(testSummaryLabel, gc);
      
      NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
      numFormat3.setMaximumFractionDigits(3);
      
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 1;
      gc.insets = new RMInsets(5, 0, 5, 5); 
      // The selector starts at 1 only until setRecord loads a record or sets the placeholder
      // value.
      m_lactationNumberValue = new NumberSelector();
      m_lactationNumberValue.setNumber(1);
      add(m_lactationNumberValue, gc);
      
      gc.gridy = 1;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_startDateValue = new SelectAllTextField();
      // Every value field except the lactation selector and the DCR field is read-only and
      // disabled; setRecord turns those two on or off depending on the record.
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
      // A gridwidth of 3 lets the DCR field span columns 1 to 3, and because it is not reset,
      // total milk at column 5 spans columns 5 to 7; row 3 resets it to 1.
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
      // Installing the renderer for Object as well as MilkRecord means every cell uses it,
      // whatever class the model reports for a column.
      m_milkCollectionTable.setDefaultRenderer(MilkRecord.class,new MilkCollectionTableCellRenderer());
      m_milkCollectionTable.setDefaultRenderer(Object.class,new MilkCollectionTableCellRenderer());
      // An empty LactationRecord gives the table a model and header before any record is loaded;
      // setRecord swaps in a model for the real record.
      m_milkCollectionTableModel = new MilkCollectionTableModel(m_milkCollectionTable,new LactationRecord());
      m_milkCollectionTable.setModel(m_milkCollectionTableModel);
      m_milkCollectionTable.getSelectionModel().addListSelectionListener(this);
      
      m_milkCollectionTablePanel = new TablePanel(m_milkCollectionTable);
      // The cast requires the header renderer of column 0 to be a TableHeaderRenderer, or it
      // throws ClassCastException; the sort mode set here is set again each time setRecord
      // replaces the model.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_milkCollectionTable.getColumn(
            m_milkCollectionTable.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);
      // With single selection, the delete actions can rely on getSelectedRow being the only
      // selected row.
      m_milkCollectionTable.setSelectionMode(m_milkCollectionTable.getSelectionModel().SINGLE_SELECTION);
      
      gc.gridy = 5;
      gc.gridx = 0;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.gridwidth = 8;
      gc.fill = GridBagConstraints.BOTH;
      // Weights of 1.0 in both directions with fill BOTH give the table the spare space of the
      // panel.
      add(m_milkCollectionTablePanel,gc);
      
      // create the delete record action to delete the record
      m_deleteMilkRecordButton = new RolloverToolBarButton(new DeleteMilkRecordAction());
      // The button stays disabled until valueChanged sees a selected row.
      m_deleteMilkRecordButton.setEnabled(false);
      // The button goes in column 7 of the heading row, anchored east; zero weights and no fill
      // keep it at its preferred size.
      gc.gridx = 7;
      gc.gridy = 4;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.EAST;
      add(m_deleteMilkRecordButton,gc);
      
      m_milkTestTable = new JTable();
      m_milkTestTable.setDefaultRenderer(MilkTestRecord.class,new MilkTestTableCellRenderer());
      m_milkTestTable.setDefaultRenderer(Object.class,new MilkTestTableCellRenderer());
      m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable,new LactationRecord());
      m_milkTestTable.setModel(m_milkTestTableModel);
      m_milkTestTable.getSelectionModel().addListSelectionListener(this);
      
      m_milkTestTablePanel = new TablePanel(m_milkTestTable);
      hr = (TableHeaderRenderer)m_milkTestTable.getColumn(
            m_milkTestTable.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);
      m_milkTestTable.setSelectionMode(m_milkTestTable.getSelectionModel().SINGLE_SELECTION);
      
      gc.gridy = 7;
      gc.gridx = 0;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.gridwidth = 8;
      gc.fill = GridBagConstraints.BOTH;
      add(m_milkTestTablePanel,gc);
      
      // create the delete record action to delete the record
      m_deleteTestRecordButton = new RolloverToolBarButton(new DeleteTestRecordAction());
      // Same placement as the milk delete button, one heading row lower.
      m_deleteTestRecordButton.setEnabled(false);
      gc.gridx = 7;
      gc.gridy = 6;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.EAST;
      add(m_deleteTestRecordButton,gc);
      
      // Double-clicks on either table reach mouseClicked through these listeners.
      m_milkCollectionTable.addMouseListener(this);
      m_milkTestTable.addMouseListener(this);
   }
   
   /**
    * Method cleanUI.
    */
   public void cleanUI() {
      // Removes every child and detaches the panel from each widget it registered with, both those
      // from initializeUI and those from doLayout.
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
    * Method doLayout.
    */
   public void doLayout() {
      // Each table gets a fixed width per column equal to the scaled width of its header text plus
      // 50 pixels, and one stretch column takes what is left of the viewport: column 4 for the
      // milk table and column 0 for the test table. Example, assuming no scaling: with a 600 pixel
      // viewport and four other headers 40 pixels wide, each fixed column is 90 and column 4 gets
      // 600 - 360 = 240.
      super.doLayout();
      // Until initializeUI has created the table panels, only the superclass layout runs.
      if (m_milkCollectionTablePanel == null) {
         return;
      }
      
      /*
       * the table panel has to be laid out before we try to get sizes
       * for our columns
       */
      m_milkCollectionTablePanel.doLayout();
      FontMetrics fm = m_milkCollectionTable.getFontMetrics(m_milkCollectionTable.getFont());
      int remainingWidth = m_milkCollectionTablePanel.getScrollPane().getViewport().getSize().width;
      // A viewport narrower than 50 pixels is treated as not yet sized, and the last usable width
      // is used instead. For example, a width of 0 after a previous width of 640 lays out with
      // 640. Before any usable width has been seen, the fallback is 0.
      if (remainingWidth < 50) {
         remainingWidth = m_oldMilkTableWidth;
      }
      else {
         m_oldMilkTableWidth = remainingWidth;
      }
      for(int idx=0;idx<m_milkCollectionTableModel.getColumnCount();idx++) {
         String columnName = m_milkCollectionTableModel.getColumnName(idx);
         int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
         // The loop needs at least five columns; min, max and width are all set to the same value,
         // which locks each fixed column's size.
         if (idx != 4) {
            m_milkCollectionTable.getColumn(columnName).setMinWidth(columnWidth);
            m_milkCollectionTable.getColumn(columnName).setMaxWidth(columnWidth);
            m_milkCollectionTable.getColumn(columnName).setWidth(columnWidth);
            remainingWidth -= columnWidth;
         }
      }
      // Setting width, min and max to the remainder makes the stretch column fill the viewport
      // exactly.
      m_milkCollectionTable.getColumn(m_milkCollectionTableModel.getColumnName(4)).setWidth(remainingWidth);
      m_milkCollectionTable.getColumn(m_milkCollectionTableModel.getColumnName(4)).setMinWidth(remainingWidth);
      m_milkCollectionTable.getColumn(m_milkCollectionTableModel.getColumnName(4)).setMaxWidth(remainingWidth);
      // Invalidate, validate and repaint make the new widths take effect at once.
      m_milkCollectionTable.invalidate();
      m_milkCollectionTable.validate();
      m_milkCollectionTable.repaint();

      
      if (m_milkTestTablePanel == null) {
         return;
      }
      
      /*
       * the table panel has to be laid out before we try to get sizes
       * for our columns
       */
      m_milkTestTablePanel.doLayout();
      fm = m_milkTestTable.getFontMetrics(m_milkTestTable.getFont());
      remainingWidth = m_milkTestTablePanel.getScrollPane().getViewport().getSize().width;
      // Same under-50 fallback as for the milk table, reading and updating the same remembered
      // width.
      if (remainingWidth < 50) {
         remainingWidth = m_oldMilkTableWidth;
      }
      else {
         m_oldMilkTableWidth = remainingWidth;
      }
      for(int idx=0;idx<m_milkTestTableModel.getColumnCount();idx++) {
         String columnName = m_milkTestTableModel.getColumnName(idx);
         int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
         // In this table the stretch column is the first one, so every column after it is fixed.
         if (idx != 0) {
            m_milkTestTable.getColumn(columnName).setMinWidth(columnWidth);
            m_milkTestTable.getColumn(columnName).setMaxWidth(columnWidth);
            m_milkTestTable.getColumn(columnName).setWidth(columnWidth);
            remainingWidth -= columnWidth;
         }
      }
      
      m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0)).setWidth(remainingWidth);
      m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0)).setMinWidth(remainingWidth);
      m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0)).setMaxWidth(remainingWidth);
      
      // doLayout runs on every layout, so any copy added by an earlier layout is removed first.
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
   
   /**
    * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
    */
   public void reset() {
   }
   
   /**
    * Method setButtonBar.
    * @param buttonBar
    */
   public void setButtonBar(JPanel buttonBar) {
      // initializeButtonBar adds whatever panel was last passed here, and clearButtonBar removes
      // it.
      m_buttonBar = buttonBar;
   }
   
   /**
    * Method initializeButtonBar.
    */
   public void initializeButtonBar() {
      GridBagConstraints gc = new GridBagConstraints();
      // The bar takes row 0, columns 6 and 7, to the right of the lactation selector.
      gc.gridx = 6;
      gc.gridy = 0;
      gc.gridwidth = 2;
      gc.weightx = 1.0;
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2, 5, 2, 0);
      add(m_buttonBar, gc);
   }
   
   /**
    * Method clearButtonBar.
    */
   public void clearButtonBar() {
      remove(m_buttonBar);
   }
   
   /**
    * Method setRecord.
    * @param record
    */
   public void setRecord(LactationRecord record) {
      // The record is stored even when it is null, so the later handlers and the table models work
      // on whatever was passed.
      m_record = record;
      // With no record, or a lactation number of zero or less (a placeholder record), the
      // editable fields are turned off and cleared, but the tables below are still rebuilt; the
      // table models stand an empty lactation in for a missing record.
      if (m_record != null && m_record.getLactationNumber() > 0) {
         m_lactationNumberValue.setEnabled(true);
         m_dcrValue.setEnabled(true);
         m_dcrValue.setEditable(true);
         
         m_lactationNumberValue.setNumber(m_record.getLactationNumber());
         m_startDateValue.setText(RanchCalculator.getDateString(m_record.getFirstMilkingDate()));
         m_ageValue.setText(m_record.getAge(m_entity));
         
         // A value of Integer.MAX_VALUE is treated as no value and shown as an empty field; the
         // same applies to days in milk below.
         int intValue = m_record.getDaysDry(m_entity);
         if (intValue != Integer.MAX_VALUE) {
            m_daysDryValue.setText(intValue + "");
         }
         else {
            m_daysDryValue.setText("");
         }
         
         intValue = m_record.getDaysInMilk();
         if (intValue != Integer.MAX_VALUE) {
            m_daysInMilkValue.setText(intValue + "");
         }
         else {
            m_daysInMilkValue.setText("");
         }
         m_dcrValue.setText(m_record.getDCR());
         
         // At most three fraction digits, in the default locale. For example, 12.34567 becomes
         // 12.346, and a locale may add grouping separators to larger values.
         NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
         numFormat3.setMaximumFractionDigits(3);
         
         double value = m_record.getTotalMilk();
         // A total of zero or less shows an empty field instead of 0; the butter fat, protein and
         // percentage fields follow the same rule.
         if (value > 0) {
            m_totalMilkValue.setText(numFormat3.format(value));
         }
         else {
            m_totalMilkValue.setText("");
         }
         
         value = m_record.getTotalButterFat();
         if (value > 0) {
            m_butterFatValue.setText(numFormat3.format(value));
         }
         else {
            m_butterFatValue.setText("");
         }
         
         value = m_record.getTotalProtein();
         if (value > 0) {
            m_proteinValue.setText(numFormat3.format(value));
         }
         else {
            m_proteinValue.setText("");
         }
         
         value = m_record.getTotalButterFatPercent();
         if (value > 0) {
            m_bfPercentValue.setText(numFormat3.format(value));
         }
         else {
            m_bfPercentValue.setText("");
         }
         
         value = m_record.getTotalProteinPercent();
         if (value > 0) {
            m_ptPercentValue.setText(numFormat3.format(value));
         }
         else {
            m_ptPercentValue.setText("");
         }
      }
      else {
         m_lactationNumberValue.setEnabled(false);
         m_dcrValue.setEnabled(false);
         m_dcrValue.setEditable(false);
         
         // The selector shows -1 while no real lactation is loaded.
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
      
      // Both models are rebuilt on every call, even with the same record, so the tables show
      // changes made by the dialogs and delete actions. The header renderer is fetched again and
      // its sort mode reset, because the table now has a new model.
      m_milkCollectionTableModel = new MilkCollectionTableModel(m_milkCollectionTable,m_record);
      m_milkCollectionTable.setModel(m_milkCollectionTableModel);
      m_milkCollectionTablePanel.updateTableUI(m_milkCollectionTableModel);
      TableHeaderRenderer hr = (TableHeaderRenderer)m_milkCollectionTable.getColumn(
            m_milkCollectionTable.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);
         
      m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable,m_record);
      m_milkTestTable.setModel(m_milkTestTableModel);
      m_milkTestTablePanel.updateTableUI(m_milkTestTableModel);
      hr = (TableHeaderRenderer)m_milkTestTable.getColumn(
            m_milkTestTable.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);
      // doLayout re-sizes the columns for the new model and re-registers the selector and DCR
      // listeners.
      doLayout();
   }
   
   /**
    * Method getRecord.
    * @return LactationRecord
    */
   public LactationRecord getRecord() {
      // Returns the object that the handlers change in place, not a copy made by this panel.
      return m_record;
   }
   
   /**
    * Method setEntity.
    * @param entity
    */
   public void setEntity(BeefAnimal entity) {
      m_entity = entity;
   }
   
   /**
    * Method saveRecord.
    * @return boolean
    */
   public boolean saveRecord() {
      // Always returns true; the handlers have already written their changes into the record.
      return true;
   }

   /**
    * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
    */
   public void actionPerformed(ActionEvent e) {
      // Fired by the DCR field. The lactation number is checked first; the DCR is compared only
      // when the number is unchanged, so one event never applies both. Example: record 2 with the
      // selector at 3 deletes lactation 2 from the animal, renumbers the record to 3, inserts it,
      // updates the animal's numbering, and rebuilds the parent tree with 3.
      int currentLacNumber = m_record.getLactationNumber();
      int newValue = m_lactationNumberValue.getNumber();
      if (newValue != currentLacNumber) {
         // The delete must run before setLactationNumber because it looks the record up by its old
         // number.
         m_entity.deleteLacationRecord(currentLacNumber);
         m_record.setLactationNumber(newValue);
         m_entity.insertLactationRecord(m_record);
         m_entity.updateLactationNumbers(m_record);
         m_parent.rebuildTree(m_record.getLactationNumber());
         m_parent.fireEditorChangedRecord();
      } 
      else if (!m_record.getDCR().equals(m_dcrValue.getText().trim())) {
         m_record.setDCR(m_dcrValue.getText().trim());
         m_parent.fireEditorChangedRecord();
      }
   }

   /**
    * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
    */
   public void keyPressed(KeyEvent e) {
   }

   /**
    * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
    */
   public void keyReleased(KeyEvent e) {
      // Same logic as actionPerformed. Because it is registered on both the selector and the DCR
      // field, each key release checks both values; while typing in DCR, every release that
      // changes the text writes it and notifies the parent.
      int currentLacNumber = m_record.getLactationNumber();
      int newValue = m_lactationNumberValue.getNumber();
      if (newValue != currentLacNumber) {
         m_entity.deleteLacationRecord(currentLacNumber);
         m_record.setLactationNumber(newValue);
         m_entity.insertLactationRecord(m_record);
         m_entity.updateLactationNumbers(m_record);
         m_parent.rebuildTree(m_record.getLactationNumber());
         m_parent.fireEditorChangedRecord();
      } 
      else if (!m_record.getDCR().equals(m_dcrValue.getText().trim())) {
         m_record.setDCR(m_dcrValue.getText().trim());
         m_parent.fireEditorChangedRecord();
      }
   }

   /**
    * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
    */
   public void keyTyped(KeyEvent e) {
   }
   
   /**
    * Method handleDoubleClickEventMilkTable.
    * @param row
    */
   protected void handleDoubleClickEventMilkTable(int row) {
      // rowAtPoint returns -1 for a click below the last row, and that case is ignored.
      if (row >= 0) {
         MilkRecord record = (MilkRecord)m_milkCollectionTableModel.getObjectAt(row);
         // The cancel state is read as soon as the dialog is built. If it was not cancelled,
         // setRecord reloads the totals and tables from m_record before the parent is told about
         // the change.
         MilkAnimalDialog dialog = new MilkAnimalDialog(record);
         if (!dialog.isCancelled()) {
            dialog.clear();
            setRecord(m_record);
            m_parent.fireEditorChangedRecord();
         }
      }
   }
   
   /**
    * Method handleDoubleClickEventTestTable.
    * @param row
    */
   protected void handleDoubleClickEventTestTable(int row) {
      if (row >= 0) {
         // Same flow as the milk table, using the test record dialog.
         MilkTestRecord record = (MilkTestRecord)m_milkTestTableModel.getObjectAt(row);
         MilkTestDialog dialog = new MilkTestDialog(record);
         if (!dialog.isCancelled()) {
            dialog.clear();
            setRecord(m_record);
            m_parent.fireEditorChangedRecord();
         }
      }
   }

   /**
    * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
    */
   public void mouseClicked(MouseEvent e) {
      // Only a left-button click with a click count above one counts, and the event source picks
      // the table. Any Throwable is logged and shown in an error dialog instead of leaving the
      // listener.
      try {
         if (e.getButton() == MouseEvent.BUTTON1) {
            if (e.getClickCount() > 1) {
               if (e.getSource() == m_milkCollectionTable) {
                  handleDoubleClickEventMilkTable(m_milkCollectionTable.rowAtPoint(e.getPoint()));
               }
               else if (e.getSource() == m_milkTestTable) {
                  handleDoubleClickEventTestTable(m_milkTestTable.rowAtPoint(e.getPoint()));
               }
            }
         }
      }catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
   }

   /**
    * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
    */
   public void mouseEntered(MouseEvent e) {
   }

   /**
    * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
    */
   public void mouseExited(MouseEvent e) {
   }

   /**
    * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
    */
   public void mousePressed(MouseEvent e) {
   }

   /**
    * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
    */
   public void mouseReleased(MouseEvent e) {
   }

   /**
    * @see com.renriRo.ranchManager.ui.widgets.event.NumberSelectionListener#numberSelectionChanged(NumberSelectionEvent)
    */
   @Override
   public void numberSelectionChanged(NumberSelectionEvent event) {
      // Same renumbering as the key and action handlers, but DCR is not checked here.
      int currentLacNumber = m_record.getLactationNumber();
      int newValue = m_lactationNumberValue.getNumber();
      if (newValue != currentLacNumber) {
         m_entity.deleteLacationRecord(currentLacNumber);
         m_record.setLactationNumber(newValue);
         m_entity.insertLactationRecord(m_record);
         m_entity.updateLactationNumbers(m_record);
         m_parent.rebuildTree(m_record.getLactationNumber());
         m_parent.fireEditorChangedRecord();
      } 
   }

   /**
    * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
    */
   public void valueChanged(ListSelectionEvent event) {
      // One listener serves both tables, so any selection event re-evaluates both delete buttons.
      if (m_milkCollectionTable.getSelectedRowCount() > 0) {
         m_deleteMilkRecordButton.setEnabled(true);
      }
      else {
         m_deleteMilkRecordButton.setEnabled(false);
      }
      
      if (m_milkTestTable.getSelectedRowCount() > 0) {
         m_deleteTestRecordButton.setEnabled(true);
      }
      else {
         m_deleteTestRecordButton.setEnabled(false);
      }
   }

   /**
    * When the milk table holds a single row, deleting it asks the parent to delete the whole
    * selected lactation instead of emptying it. Otherwise the selected milk record is removed from
    * m_record and setRecord rebuilds the view. Example: three rows with row 1 selected removes
    * that entry and leaves two.
    */
   public class DeleteMilkRecordAction extends AbstractAction {
      /**
       * Constructor for DeleteMilkRecordAction.
       */
      public DeleteMilkRecordAction() {
         // An empty label with an icon and a tooltip suits a toolbar-style button.
         super("",UIMainConstants.loadImage("I_DELETE"));
         putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_MILK_RECORD_TIP"));
      }

      /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
      public void actionPerformed(ActionEvent event) {
         try {
            if (m_milkCollectionTable.getSelectedRowCount() > 0) {
               if (m_milkCollectionTable.getRowCount() == 1) {
                  m_parent.deleteSelectedLactationRecord();
               }
               else {
                  int selectionRow = m_milkCollectionTable.getSelectedRow();
                  MilkRecord record = (MilkRecord)m_milkCollectionTableModel.getObjectAt(selectionRow);
                  // A null row object removes nothing, but setRecord still refreshes the view.
                  if (record != null) {
                     m_record.deleteMilkRecord(record);
                  }
                  setRecord(m_record);
               }
            }
         }catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
         }
      }
   }
 
   /**
    * Unlike milk records, test records are removed one by one even when a single row remains, so a
    * lactation can have no test entries.
    */
   public class DeleteTestRecordAction extends AbstractAction {
      /**
       * Constructor for DeleteTestRecordAction.
       */
      public DeleteTestRecordAction() {
         super("",UIMainConstants.loadImage("I_DELETE"));
         putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_TEST_RECORD_TIP"));
      }

      /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
      public void actionPerformed(ActionEvent event) {
         try {
            if (m_milkTestTable.getSelectedRowCount() > 0) {
               int selectionRow = m_milkTestTable.getSelectedRow();
               MilkTestRecord record = (MilkTestRecord)m_milkTestTableModel.getObjectAt(selectionRow);
               if (record != null) {
                  m_record.deleteTestRecord(record);
               }
               setRecord(m_record);
            }
         }catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
         }
      }
   }
   
 
   /**
    * The lactation selector is one of the two user-editable fields; its number drives renumbering
    * in the handlers.
    */
   private NumberSelector m_lactationNumberValue = null;
   private SelectAllTextField m_startDateValue = null;
   private SelectAllTextField m_ageValue = null;
   private NumberEntryTextField m_daysDryValue = null;
   private NumberEntryTextField m_daysInMilkValue = null;
   /**
    * The DCR field is the other editable field; its trimmed text is compared with the record's DCR
    * and written back.
    */
   private NumberEntryTextField m_dcrValue = null;
   private NumberEntryTextField m_totalMilkValue = null;
   private NumberEntryTextField m_butterFatValue = null;
   private NumberEntryTextField m_proteinValue = null;
   private NumberEntryTextField m_bfPercentValue = null;
   private NumberEntryTextField m_ptPercentValue = null;
   
   /**
    * The animal that owns the lactation. Age and days dry are computed against it, and renumbering
    * deletes and inserts through it.
    */
   private BeefAnimal m_entity = null;
   /**
    * The lactation being shown; the handlers, dialogs and delete actions change it in place.
    */
   private LactationRecord m_record = null;
   private JTable m_milkCollectionTable = null;
   private TablePanel m_milkCollectionTablePanel = null;
   private MilkCollectionTableModel m_milkCollectionTableModel = null;
   private RolloverToolBarButton m_deleteMilkRecordButton = null;
   /**
    * The last viewport width of at least 50 pixels seen by doLayout, used when the current width
    * is smaller.
    */
   private int m_oldMilkTableWidth = 0;
   
   private JTable m_milkTestTable = null;
   private TablePanel m_milkTestTablePanel = null;
   private MilkTestTableModel m_milkTestTableModel = null;
   private RolloverToolBarButton m_deleteTestRecordButton = null;
   private int m_oldTestTableWidth = 0;
   
   /**
    * The owning summary panel, which receives tree rebuilds, change notices and whole-lactation
    * deletes.
    */
   private DairyProductionSummaryPanel m_parent = null;
   private JPanel m_buttonBar = null;
}
