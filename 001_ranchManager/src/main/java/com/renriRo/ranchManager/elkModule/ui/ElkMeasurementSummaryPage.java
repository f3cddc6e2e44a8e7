package com.renriRo.ranchManager.elkModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.elkModule.data.ElkMeasurementData;
import com.renriRo.ranchManager.elkModule.data.ElkWildlifeData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a summary page for the elk wildlife editor page.
 * It displays a summary of all the measurements for a given elk.
 */
public class ElkMeasurementSummaryPage
                                 extends JPanel
                                 implements ListSelectionListener,
                                            MouseListener
{
   /**
    * The constructor
    * @param parent The parent panel.
    */
   public ElkMeasurementSummaryPage(ElkWildlifeEditorPage parent)
   {
      // The table panel is built before m_parent is set, so nothing reached from createPanel may
      // use m_parent.
      this.setLayout(new BorderLayout());
      this.add(createPanel(), BorderLayout.CENTER);

      m_parent = parent;

      JPanel buttonPanel = new JPanel();

      m_editButton = new RolloverToolBarButton(new EditAction());
      m_editButton.setEnabled(false);

      m_deleteButton = new RolloverToolBarButton(new DeleteAction());
      m_deleteButton.setEnabled(false);

      m_newButton = new RolloverToolBarButton(new NewAction());


      buttonPanel.setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1;
      gc.weighty = 0;
      gc.insets = new RMInsets(2, 2, 0, 3);
      buttonPanel.add(new JPanel(), gc);

      gc.gridx = 1;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      buttonPanel.add(m_newButton, gc);

      gc.gridx = 2;
      buttonPanel.add(m_deleteButton, gc);

      gc.gridx = 3;
      buttonPanel.add(m_editButton, gc);

      this.add(buttonPanel, BorderLayout.NORTH);

      // register for help
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
            "wildlife.elkModule.main", null);
      CSH.setHelpIDString(this, "wildlife.elkModule.main");
   }

   /**
    * This method cleans up the gui for this panel.  It should only be called from
    * the wildlife editor page that uses this panel.
    */
   public void cleanUI()
   {
      m_tablePanel.clear();
      this.removeAll();
   }

   /**
    * This creates a panel that displays the measurements in a table.
    * @return A panel that displays the elk measurements in a table.
    */
   public JPanel createPanel()
   {
      JPanel panel = new JPanel(new RanchManagerGridBagLayout());

      m_table = new JTable();
      m_table.setDefaultRenderer(ElkMeasurementData.class, new MeasurementTableCellRenderer());

      m_tableModel = new MeasurementTableModel(m_table, new ElkMeasurementData[0]);
      m_table.setModel(m_tableModel);

      // create panel
      m_tablePanel = new TablePanel(m_table);

      // The header renderer is cast to TableHeaderRenderer, so TablePanel must install that
      // renderer type on the first column before this line runs.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);

      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      GridBagConstraints gc = new GridBagConstraints();

      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1;
      gc.weighty = 1;

      panel.add(m_tablePanel, gc);

      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.getSelectionModel().addListSelectionListener(this);
      m_table.addMouseListener(this);

      return panel;
   }

   /**
    * Does a custom layout for the table.
    */
   public void doLayout()
   {
      super.doLayout();

      // doLayout can be called during construction, before createPanel has set m_tablePanel, so
      // layout is skipped until then.
      if (m_tablePanel == null) return;

      m_parent.doLayout();
      m_tablePanel.doLayout();

      FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

      // set the widths for each column
      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

      // Widths under 50 come from a transient layout pass, so the last usable width is reused to
      // keep the columns from collapsing.
      if (remainingWidth < 50) remainingWidth = m_oldTableWidth;
      else m_oldTableWidth = remainingWidth;

      // m_lastRemainingWidth is static and shared by every instance, so a new page that starts at
      // zero width takes the last width seen by any page.
      if (remainingWidth == 0) remainingWidth = m_lastRemainingWidth;
      else m_lastRemainingWidth = remainingWidth;

      int columnWidth = 0;
      // This is the remainder of the division by five, added to the last column so the columns
      // fill the viewport, e.g. a width of 503 gives four columns of 100 and a last column of 103.
      int roundingError = remainingWidth - 5 * (remainingWidth / 5);

      // calculate the width of each column
      for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
      {
         String columnName = m_tableModel.getColumnName(idx);
         // columnWidth is computed from the header text but is not used when setting the widths
         // below.
         columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

         if (idx != 4)
         {
            // Width, minimum and maximum are all set to the same value, which fixes the column
            // width and stops the user from resizing it.
            m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / 5);
            m_table.getColumn(m_tableModel.getColumnName(idx)).setMinWidth(remainingWidth / 5);
            m_table.getColumn(m_tableModel.getColumnName(idx)).setMaxWidth(remainingWidth /5);
         }
         else
         {
            m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / 5) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(idx)).setMinWidth((remainingWidth / 5) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(idx)).setMaxWidth((remainingWidth / 5) + roundingError);
         }
      }

      m_table.invalidate();
      m_table.validate();
      m_table.repaint();
   }

   /**
    * Returns the measurement data associated with the row selected in the table.
    * @return The elk measurement data associated with the row that is currently selected.
    */
   public ElkMeasurementData getSelectedData()
   {
      return m_selectedMeasurement;
   }

   /**
    * Puts the focus in the correct component for this ui.
    */
   public void reset()
   {
      m_table.requestFocus();
   }

   /**
    * This sets the animal associated with this panel.  The summary of the measurements from this
    * animal will be displayed in the table.
    * @param animal The animal to display.
    */
   public void setEntity(WildlifeAnimal animal)
   {
      m_entity = animal;

      // This cast needs the entity's purebred data to be ElkWildlifeData, which the editor page's
      // setEntity ensures by converting it first.
      ElkWildlifeData data = (ElkWildlifeData)m_entity.getPurebredData();
      // A new model replaces the old one, so the selection and sort order are lost and are set up
      // again below.
      m_tableModel = new MeasurementTableModel(m_table, data.getMeasurementData());
      m_table.setModel(m_tableModel);

      m_tablePanel.updateTableUI(m_tableModel);
      // setModel can rebuild the columns, so the header renderer is looked up again and its sort
      // mode set again.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
      hr.setSortMode(2);
      m_tableModel.resort();

      this.invalidate();
      this.validate();
      this.repaint();
   }

   /**
    * This clear the selection in the table and sets the selected measurement
    * to null.
    */
   public void clearSelection()
   {
      m_table.clearSelection();
      m_editButton.setEnabled(false);
      m_deleteButton.setEnabled(false);
      // Clearing m_selectedMeasurement makes the next save in the parent add a new measurement
      // rather than update one.
      m_selectedMeasurement = null;
   }

   /**
    * This deletes the seleted measurement from the entity.
    */
   public void deleteSelectedMeasurement()
   {
      if (m_selectedMeasurement != null)
      {
         ElkWildlifeData data = (ElkWildlifeData)m_entity.getPurebredData();
         data.removeMeasurementData(m_selectedMeasurement);

         // The parent's setEntity rebuilds the table from the entity, so the deleted row
         // disappears and the details page is reset.
         m_parent.setEntity(m_entity);
         m_parent.fireEditorChangedEvent();
      }

      m_deleteButton.setEnabled(false);

      this.invalidate();
      this.validate();
      this.repaint();
   }

   /**
    * Called by the table when a new row is selected.  This enables/disables the edit and delete
    * buttons.
    */
   public void valueChanged(ListSelectionEvent e)
   {
      if (m_ignoreSelectionEvents) return;

      try
      {
         // This branch runs only when a row is really selected; the empty table and cleared
         // selection cases go to the else branch.
         if (m_tableModel.getRowCount() != 0 && m_table.getSelectedRow() != -1)
         {
            // The row is switched only if the details page agrees to save or discard its edits.
            if (m_parent.saveOrCancel())
            {
               m_selectedRow = m_table.getSelectedRow();
               m_selectedMeasurement = (ElkMeasurementData)m_tableModel.getObjectAt(m_selectedRow);

               m_parent.editMeasurementData(m_selectedMeasurement, false);

               m_editButton.setEnabled(true);
               m_deleteButton.setEnabled(true);
            }
            else
            {
               // The flag is set around the programmatic reselect of the previous row so that the
               // event this raises can be told apart from a user click. With no previous row the
               // selection is cleared instead.
               m_ignoreSelectionEvents = true;
               if (m_selectedRow != -1)
                  m_table.setRowSelectionInterval(m_selectedRow, m_selectedRow);
               else
                  m_table.clearSelection();
               m_ignoreSelectionEvents = false;

               m_parent.switchToEditor();
            }
         }
         else
         {
            // With no previous selection there are no pending edits tied to a row, so saveOrCancel
            // is not asked.
            if (m_selectedRow == -1 || m_parent.saveOrCancel())
            {
               m_selectedRow = -1;
               m_ignoreSelectionEvents = true;
               m_parent.clearSelection();
               // The flag is reset to false here, as on the other paths.
               m_ignoreSelectionEvents = false;
            }
            else
            {
               m_ignoreSelectionEvents = true;
               m_table.setRowSelectionInterval(m_selectedRow, m_selectedRow);
               m_ignoreSelectionEvents = false;

               m_parent.switchToEditor();
            }
         }
      }
      catch (Throwable exc)
      {
         // The flag is reset so that a failure during a reselect does not leave it set.
         m_ignoreSelectionEvents = false;
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Is invoked when the user clicks the mose with a specific number of clicks.
    * @param event The mouse event.
    */
   public void mouseClicked(MouseEvent event)
   {
      try
      {
         if(event.getClickCount()>1)
         {
            int row = m_table.rowAtPoint(event.getPoint());

            // Handle the row selected. If -1 then just ignore the click as it is not on the list.
            handleDoubleClickEvent(row);
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * This is called when the user double clicks on the row passed in.
    * @param row The row that the mouse event occurred on.
    */
   protected void handleDoubleClickEvent(int row)
   {
      if(row>=0)
      {
         // The row under the pointer is not used; the current table selection is used instead,
         // since the first click of the double click has already selected it.
         m_selectedRow = m_table.getSelectedRow();
         m_selectedMeasurement = (ElkMeasurementData)m_tableModel.getObjectAt(m_selectedRow);

         m_parent.editMeasurementData(m_selectedMeasurement, true);
      }
   }

   /*
    * Unused mouse event.
    */
   public void mouseEntered(MouseEvent event)
   {

   }
   /*
    * Unused mouse event.
    */
   public void mouseExited(MouseEvent event)
   {

   }
   /*
    * Unused mouse event.
    */
   public void mousePressed(MouseEvent arg0)
   {

   }
   /*
    * Unused mouse event.
    */
   public void mouseReleased(MouseEvent arg0)
   {

   }

   /**
    * This action edits the selected measurement, i.e the one that is currently selected.
    */
   public class EditAction extends AbstractAction
   {
      /**
       * The constructor.
       */
      public EditAction()
      {
         super("", UIConstants.loadImage("I_EDIT"));
         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_EDIT_MEASUREMENT_TIP"));
      }

      /**
       * Invoked when the user presses or invokes the keyboard short cut for this action.  This
       * displays the select measurement for editing.
       * @param event The action event that caused this method to be called.
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            m_parent.editMeasurementData(m_selectedMeasurement, true);
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * This action deletes the selected measurement, i.e the one that is currently selected.
    */
   public class DeleteAction extends AbstractAction
   {
      /**
       * The constructor.
       */
      public DeleteAction()
      {
         super("", UIMainConstants.loadImage("I_DELETE"));
         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_MEASUREMENT_TIP"));
      }

      /**
       * Invoked when the user presses or invokes the keyboard short cut for this action.  This
       * delete the selected measurement from the table.
       * @param event The action event that caused this method to be called.
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            deleteSelectedMeasurement();
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * This action creates new measurement data and displays it in the details tab,
    * which is switched to automatically.
    */
   public class NewAction extends AbstractAction
   {
      /**
       * The constructor.
       */
      public NewAction()
      {
         super("", UIMainConstants.loadImage("I_NEW"));
         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_MEASUREMENT_TIP"));
      }

      /**
       * Invoked when the user presses or invokes the keyboard short cut for this action.  This
       * clears the selection and displays an empty measurement data in the details tab.
       * @param event The action event that caused this method to be called.
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            if (m_parent.saveOrCancel())
            {
               m_parent.createNewMeasurement();
               m_parent.switchToEditor();
            }
            else m_parent.switchToEditor();
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   private RolloverToolBarButton m_deleteButton = null;
   private RolloverToolBarButton m_newButton = null;
   private RolloverToolBarButton m_editButton = null;

   private JTable m_table = null;

   /** This panel contains the table */
   private TablePanel m_tablePanel = null;

   private MeasurementTableModel m_tableModel = null;

   /** The parent panel */
   private ElkWildlifeEditorPage m_parent = null;

   /** The selected measurement */
   private ElkMeasurementData m_selectedMeasurement = null;

   /** This remembers the last width */
   private static int m_lastRemainingWidth = 0;

   /** This keeps track of the old table width */
   private int m_oldTableWidth = 0;

   /** This keeps track of the animal. */
   private WildlifeAnimal m_entity = null;

   /** Tracks what the selected row is */
   private int m_selectedRow = -1;

   private boolean m_ignoreSelectionEvents = false;
}
