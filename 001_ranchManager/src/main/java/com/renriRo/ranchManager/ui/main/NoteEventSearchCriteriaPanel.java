/*
 * Shows a bordered panel with a single-selection table of NoteEventSearchCriteria rows and add and
 * delete toolbar buttons above it. The add action opens NoteEventSearchCriteriaDialog and inserts
 * the criteria it returns into the table model. The delete action removes the selected row, and
 * both actions then revalidate and repaint the panel. The panel listens to the table's selection
 * model, so the delete button is enabled only while a row is selected. doLayout fixes the width of
 * every column except 0 and 3, which split the leftover viewport width, and getData hands the
 * model's rows to the caller.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NoteEventSearchCriteriaPanel extends JPanel implements ListSelectionListener
{

   /****************************************/
   /*                                      */
   /*         Constructors                 */
   /*                                      */
   /****************************************/

   public NoteEventSearchCriteriaPanel()
   {       
      TitledBorder border = new TitledBorder(
                                          new LineBorder(Color.darkGray)
                                        , UIMainConstants.loadString( "S_NOTE_EVENT_SEARCH_TITLE" )
                                        , TitledBorder.LEFT
                                        , TitledBorder.TOP );

      border.setTitleColor(Color.black);
      setBorder(border);
      setLayout(new RanchManagerGridBagLayout());

      // The button bar is its own grid: an empty stretching panel in column 0 takes all spare
      // width, so the new and delete buttons in columns 1 and 2 stay at the right edge.
      JPanel buttonPanel = new JPanel();
      m_deleteButton = new RolloverToolBarButton(new DeleteAction());
      // Delete starts disabled because the table starts empty with nothing selected; valueChanged
      // turns it on later.
      m_deleteButton.setEnabled(false);
      m_newButton    = new RolloverToolBarButton(new NewAction());

      buttonPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx      = 0;
      gc.gridy      = 0;
      gc.fill       = GridBagConstraints.HORIZONTAL;
      gc.weightx    = 1.0;
      gc.weighty    = 0.0;
      gc.insets     = new RMInsets(0, 2, 0, 3);
      buttonPanel.add(new JPanel(), gc);
      gc.gridx      = 1;
      gc.weightx    = 0.0;
      gc.fill  = GridBagConstraints.NONE;
      buttonPanel.add(m_newButton, gc);
      gc.gridx      = 2;
      buttonPanel.add(m_deleteButton, gc);

      // The outer grid uses the same idea in row 0, where a stretching filler in column 0 pushes
      // the button bar to the right; row 1 later holds the table.
      gc  = new GridBagConstraints();
      gc.gridx      = 0;
      gc.gridy      = 0;
      gc.weightx    = 1.0;
      gc.weighty    = 0.0;
      gc.fill       = GridBagConstraints.HORIZONTAL;
      gc.insets     = new RMInsets(0, 10, 0, 0);
      add(new JPanel(), gc);
      gc.gridx = 1;
      gc.weightx = 0.0;
      gc.insets     = new RMInsets(0, 0, 0, 10);
      add(buttonPanel, gc);

      m_table = new JTable();
      // Cells whose column class is NoteEventSearchCriteria are drawn by the custom renderer, and
      // the model starts with an empty Vector.
      m_table.setDefaultRenderer(NoteEventSearchCriteria.class, new NoteEventSearchCriteriaTableCellRenderer());
      m_tableModel = new NoteEventSearchCriteriaTableModel(m_table, new Vector());
      m_table.setModel( m_tableModel );
      m_tablePanel = new TablePanel(m_table);
      // The cast assumes column 0's header renderer is a TableHeaderRenderer; any other renderer
      // throws ClassCastException here, and a null one fails at setSortMode.
      TableHeaderRenderer hr = (TableHeaderRenderer)
          m_table.getColumn( m_table.getModel().getColumnName(0) ).getHeaderRenderer();
      hr.setSortMode(1);

      // Single selection means at most one row is ever selected, so the delete action removes one
      // row at a time.
      m_table.setSelectionMode( m_table.getSelectionModel().SINGLE_SELECTION);
      m_table.getSelectionModel().addListSelectionListener(this);
      
      // gc still carries gridx 1 and the right inset from the button bar, so each field the table
      // cell needs is reset: it spans both columns and takes all vertical spare space.
      gc.gridx = 0;
      gc.gridy = 1;
      gc.gridwidth = 2;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(2, 10, 5, 10);
      gc.fill = GridBagConstraints.BOTH;
      add(m_tablePanel, gc);
   }

   /****************************************/
   /*                                      */
   /*          Public Methods              */
   /*                                      */
   /****************************************/

   public void cleanUI()
   {
      // The listener is removed first, so clearing the table does not call back into valueChanged
      // while the panel is being emptied.
      m_table.getSelectionModel().removeListSelectionListener(this);
      m_tablePanel.clear();
      this.removeAll();
   }


   public void doLayout()
   {
      super.doLayout();

      // Layout can run before the constructor has created the table panel, and until then there is
      // nothing to size.
      if( m_tablePanel == null )
         return;

      // The parent and the table panel are laid out first, so the viewport width read below
      // matches the current size.
      this.getParent().doLayout();
      m_tablePanel.doLayout();

      FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

      // Assign static widths to all columns except the flex columns 0 and 3
      for( int idx=0; idx<m_tableModel.getColumnCount(); idx++ )
      {
         String columnName = m_tableModel.getColumnName(idx);
         // Each fixed column is as wide as its header text plus a scaled margin. For example, a
         // header measuring 30 pixels with a scaled margin of 45 gives 75, and min, max and width
         // are all set to that value so the user cannot resize the column.
         int columnWidth = fm.stringWidth( columnName )+ UIHelper.getScaledWidth(45);
         if( idx != 0  && idx != 3  )
         {
            m_table.getColumn(columnName).setMinWidth(columnWidth);
            m_table.getColumn(columnName).setMaxWidth(columnWidth);
            m_table.getColumn(columnName).setWidth(columnWidth);

            remainingWidth -= columnWidth;
         }
      }

      // roundingError is the remainder left after halving remainingWidth, so column 0 takes the
      // odd pixel: 301 left over gives 151 to column 0 and 150 to column 3, which adds back to
      // 301.
      int roundingError = remainingWidth - 2*(remainingWidth/2);

      // The two flex columns get half the remaining width each
      m_table.getColumn(m_tableModel.getColumnName(0)).setWidth( remainingWidth/2 + roundingError );
      // Setting min and max equal to the width locks both flex columns to their share until the
      // next layout pass recomputes it.
      m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth( remainingWidth/2 + roundingError );
      m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth( remainingWidth/2 + roundingError );
      m_table.getColumn(m_tableModel.getColumnName(3)).setWidth( remainingWidth/2 );
      m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth( remainingWidth/2 );
      m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth( remainingWidth/2 );
   }

   public void       reset() { }

   public Vector     getData()
   {
      return m_tableModel.getData();
   }


   public void valueChanged(ListSelectionEvent event)
   {
      try
      {
         // Delete is enabled only when the model has rows and a row is selected; getSelectedRow
         // returns -1 when nothing is selected.
         if( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1 )
            m_deleteButton.setEnabled(false);
         else
            m_deleteButton.setEnabled(true);
      }
      catch( Throwable exc )
      {
         // Any failure, runtime errors included, is logged and shown in an error dialog instead of
         // escaping the Swing listener.
         RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
   }


  /****************************************/
   /*                                      */
   /*             Nested Classes           */
   /*                                      */
   /****************************************/

   public class DeleteAction extends AbstractAction
   {
      public DeleteAction()
      {
         super("", UIMainConstants.loadImage("I_DELETE"));
         putValue(Action.SHORT_DESCRIPTION, UIMainConstants.loadString( "S_DELETE_SEARCH_CRITERIA_LABEL" ));
      }

      public void actionPerformed(ActionEvent e)
      {
         try
         {
            // With single selection the array holds at most one index. Clearing the selection and
            // disabling the button afterwards keeps the button state in line with the now empty
            // selection.
            m_tableModel.deleteRows( m_table.getSelectedRows() );
            m_table.clearSelection();
            m_deleteButton.setEnabled( false );
            // The table's row count changed, so the panel is invalidated, laid out again and
            // repainted.
            NoteEventSearchCriteriaPanel.this.invalidate();
            NoteEventSearchCriteriaPanel.this.validate();
            NoteEventSearchCriteriaPanel.this.repaint();
         }
         catch( Throwable exc )
         {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
         }
      }
   }

   public class NewAction extends AbstractAction
   {
      public NewAction()
      {
         super("", UIMainConstants.loadImage("I_ATTACH"));
         putValue(Action.SHORT_DESCRIPTION, UIMainConstants.loadString( "S_ADD_SEARCH_CRITERIA_LABEL" ));
      }

      public void actionPerformed(ActionEvent e)
      {
         try
         {
            NoteEventSearchCriteriaDialog  dialog = new NoteEventSearchCriteriaDialog();
            // Only a dialog that was not cancelled supplies criteria; a cancelled one leaves the
            // table unchanged.
            if( !dialog.isCancelled() )
            {
               // The selection is cleared and delete disabled before the insert, so the new row
               // starts unselected.
               m_deleteButton.setEnabled( false );
               m_table.clearSelection();
               NoteEventSearchCriteria criteria = dialog.getCriteriaInfo();

               m_tableModel.insertObject(criteria);
               NoteEventSearchCriteriaPanel.this.invalidate();
               NoteEventSearchCriteriaPanel.this.validate();
               NoteEventSearchCriteriaPanel.this.repaint();
            }
         }
         catch( Throwable exc )
         {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
         }
      }
   }


   /****************************************/
   /*                                      */
   /*             Attributes               */
   /*                                      */
   /****************************************/

   private RolloverToolBarButton      m_deleteButton         = null;
   private RolloverToolBarButton      m_newButton            = null;

   /**
    * The table, its model and the scrolling TablePanel are created once in the constructor and
    * shared by the layout code, the selection listener and both actions.
    */
   private JTable                    m_table                = null;
   private NoteEventSearchCriteriaTableModel m_tableModel   = null;
   private TablePanel                m_tablePanel           = null;

   private static int   m_lastRemainingWidth = 0;

   private int m_oldTableWidth = 0;

}
