package com.renriRo.ranchManager.ui.canine.herdSire;

import com.renriRo.ranchManager.data.canine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The HerdSirePerformancePage is the class that is responsible for displaying 
 * and handling the canine animal herd sire performance data.
 */
public class HerdSirePerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
   {
      /**
       * Private data members.
       */
      private TablePanel                        m_tablePanel            = null;
      /**
       * Only one table is ever created, but updateModel swaps its model, so the column and sort
       * state has to be restored each time.
       */
      private JTable                            m_table                 = null;
      private HerdSirePerformanceTableModel             m_tableModel            = null;
      /**
       * "-1" means nothing is selected; valueChanged compares against it so it fires only when the
       * selection really changes.
       */
      private String                            m_selectedEntityId      = "-1";
      private CanineAnimalPanel                         m_parent                = null;
      private boolean                           m_isModelDirty          = false;
      /**
       * Read only when updateModel builds a new model, so a change has no effect until the model
       * is dirty and rebuilt.
       */
      private int                         m_filterEnum            = 0;
      private ViewIdentifier                    m_viewIdentifier        = new ViewIdentifier();

      /**
       * A constructor for the HerdSirePerformancePage class.
       */
      public HerdSirePerformancePage(CanineAnimalPanel parent)
         {
            super(new BorderLayout());
            m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
            m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
            
            m_parent = parent;

            // Create the table data model and the table
            m_table = new JTable();
            m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdSirePerformanceTableCellRenderer());
            m_tableModel = new HerdSirePerformanceTableModel(m_table);
            m_table.setModel(m_tableModel);

            m_tablePanel = new TablePanel(m_table);
            
            // Setup the default sorting column
            TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
            hr.setSortMode(1);
            
            m_table.getSelectionModel();
			// valueChanged and entitySelected both use one selected row, so this mode has to stay
			// single selection.
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_table.getSelectionModel().addListSelectionListener(this);
            m_table.addMouseListener(this);

            // Register this table view as being interested in being notified when a new
            // entity has been selected so it can update itself.
            RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
            // These registrations keep this page referenced by the data model until cleanUI
            // removes them.
            RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);

            // Setup the layout for the panel
            setLayout(new BorderLayout());
            
            add(m_tablePanel, BorderLayout.CENTER);
            
            // enable help
           RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "canine.herdSires.csh.tab.performanceTab", null);
           CSH.setHelpIDString(this, "canine.herdSires.csh.tab.performanceTab");
         }

      /** 
       * Method used to clean up multiple references to this object
       */
      public void cleanUI() {
      	// Must mirror every listener added in the constructor, or the data model keeps calling
      	// into a page that has been thrown away.
      	m_table.getSelectionModel().removeListSelectionListener(this);
      	m_table.removeMouseListener(this);
      	
      	RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
      	RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
      	
      	// Clean up the table
      	m_tablePanel.clear();
      	
      	// Clean up the panel
      	this.removeAll();
      }
      
      /**
       * Switches the parent panel to the editor page for the given animal.
       */
      public void switchToCanineEditorPage(CanineAnimal animal)
      {
         m_parent.switchToCanineEditorPage( animal, m_viewIdentifier );
      }

      /**
       * Sets the filter used when the table model is next rebuilt.
       */
      public void setFilterEnum(int filterEnum)
         {
         	m_filterEnum = filterEnum;
         }

      /**
       * This method resizes all the necessary UI components.
       */
      public void doLayout()
         {
            super.doLayout();

            if (m_tablePanel == null)
               { return; }
            m_tablePanel.doLayout();
            
            // Calculate how the table cell width should be (to determine the optimal column widths).
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
            
            // The viewport width is the space left for the columns after the scroll bar and
            // borders take theirs.
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
               {
                  String columnName = m_tableModel.getColumnName(idx);
                  // Each fixed column is as wide as its header text plus a scaled 45 pixel margin,
                  // so a 60 pixel header gives 105 at unit scale.
                  int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
                  
                  // Column 1 is left out here and gets whatever width is left over below.
                  if(idx != 1)
                  {
                  	m_table.getColumn(columnName).setMinWidth(columnWidth);
                  	m_table.getColumn(columnName).setMaxWidth(columnWidth);
                  	m_table.getColumn(columnName).setWidth(columnWidth);
                  	
                  	remainingWidth -= columnWidth;
                  }
               }
            
            // Now fix the width of column 1 (the width of the table - all the other columns)
            m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
            // Minimum and maximum are both pinned, so the user cannot resize the column; a narrow
            // viewport can make this width negative.
            m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
         }


      /**
       * A method to set the isModelDirty flag so the table model will get rebuilt the next time it is displayed.
       */
      public void setIsModelDirty(boolean value)
         {
            m_isModelDirty = value;
         }


      /**
       * A method called to update the model with the current database state. It basically recreates the table model and
       * causes the JTable to display the new one.
       */
      public void updateModel()
      	{
            // Only update the model if it needs to be updated/rebuilt
            if (!m_isModelDirty) { return;  }

            // Reset the status flag
            m_isModelDirty = false;

            // Obtain the current sorting column and direction so that when the new data model is built,
            // the table will maintain its sort order.
            int oldSortDirection = m_tableModel.getSortDirection();
            // Read before the model is replaced, because the new model starts without the user's
            // sort choice.
            String oldSortColumn = m_tableModel.getSortingColumn();

            // Clear the table selection so there will not be any problems getting the selected row after
            // a rebuild.
            m_table.clearSelection();

            // Create a new table model to hold the updated data
            m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum);
           
            // Set the sorting column and direction
            m_tableModel.setSortDirection(oldSortDirection);
            // The new model receives the old filter and sort before setModel is called, so the
            // first rows shown are already in order.
            m_tableModel.setSortingColumn(oldSortColumn);

            // Now have the table display the new table model.
            m_table.setModel(m_tableModel);
            // The table panel keeps its own reference to the model, which has to be moved to the
            // new one.
            m_tablePanel.updateTableUI(m_tableModel);
            
            // Setup the sorting column (display the sort mode up/down graphic)
            TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
            // The header renderers are tied to the columns, so the sort arrow is redrawn for the
            // restored column here.
            hr.setSortMode(oldSortDirection);
            
            // Reset the selected entity id
            m_selectedEntityId = "-1";

            // Repaint the panel with the newly updated data group.
            this.invalidate();
            this.validate();
            this.repaint();
         }

      /************************************* Event Listener Interface Methods *************************************/

      /**
       * A valueChanged event handler called when a new item is selected from within the table of animals.
       */
      public void valueChanged(ListSelectionEvent event)
         {
            try
               {
                  // If the table is empty and the user has performed an action that will normally cause
                  // this method to be called, just return.
                  if (m_tableModel.getRowCount() == 0) return;

                  // If no row is selected, just return
                  if (m_table.getSelectedRow() == -1)  return;

                  // The row index comes from the view and is used on the model as it is, with no
                  // conversion, so this relies on the two keeping the same row order.
                  CanineAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();				
					// A row with no animal is ignored, and the remembered ID stays unchanged.
					if ( animal == null )
						return;

					// Only allow a single row to be selected at a time
					if ( m_table.getSelectedRowCount() > 1 )
						return;

                  // Only publish entity selected events if the entity has really changed
                  if (animal.getUniqueId().equals(m_selectedEntityId))
                     { return; }

        	  // Set the new selected animal ID so it is not reselected if the user selects
        	  // the same item again.
        	  m_selectedEntityId = animal.getUniqueId();
                    
                  // Only process the new selection if we are currently displayed and visible
                  if (isVisible())
                     {
                        // Set the currently selected entity in the data model to be the animal
                        EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
                        // Fired only while visible, but the ID above is stored either way, so a
                        // hidden page does not fire it again later for the same row.
                        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
                     }
               }
            catch (Throwable exc)
               {
                  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
               }
         }

      /**
       * An entitySelected event method invoked whenever a new entity is selected through the data model.
       */
      public void entitySelected(EntitySelectionEvent event)
         {	
            try
               {
                  // entitySelected can arrive through the data model listener, which is why the
                  // model is checked for null here.
                  if ( m_tableModel == null )
                  	return;
                  
                  // Only interested in CanineAnimal's
                  if ((event != null) && (event.getEntity() instanceof CanineAnimal))
                     {
                        // Look through all rows in the table for this animal and select it
                        CanineAnimal selected = (CanineAnimal)event.getEntity();	
                        for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
                           {
                        	   try
                        	   { // just guard against it breaking 
                        		   // Each row is checked inside its own try, so one bad row, such
                        		   // as one with a null animal, skips only that row and the search
                        		   // goes on.
                        		   CanineAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();
                        		   if ( animal.getUniqueId().equals(selected.getUniqueId()) )
                        		   { //found animal
                        			   // Selecting the row triggers valueChanged, which sees the
                        			   // same ID or fires the selection event once.
                        			   m_table.setRowSelectionInterval(idx, idx);
                        			   return;
                        		   }// end if dog found in table
                        	   }// end try
                        	   catch(Throwable thr)
                        	   {} // rows that fail are skipped
                           }// end for all rows
                        // make sure nothing is selected in the table
              			m_table.clearSelection();     
                        // The animal is not in this table, so the stored ID is cleared, and
                        // selecting it again later will fire the event.
                        m_selectedEntityId = "-1";
                        return;
                     }//end canineAnimal
               }// end try
            catch (Throwable exc)
               {
                  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
               }
         }

      /**
       * An entityUpdated event method invoked whenever any entity within the data model has been updated.
       */
      public void entityUpdated(EntityChangeEvent event)
         {
            // Updates only mark the model dirty, and the rebuild waits until updateModel is
            // called.
            setIsModelDirty(true);
         }

      /**
       * An entityDeleted event method invoked whenever any entity within the data model has been deleted.
       */
      public void entityDeleted(EntityChangeEvent event)
         {
            // Selection is cleared before the rebuild so a stale row index does not point into the
            // changed data.
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
         }

      /**
       * An entityCreated event method invoked whenever any entity within the data model has been created.
       */
      public void entityCreated(EntityChangeEvent event)
         {
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
         }

      /**
       * The categoryChanged event handler; category changes require no action on this page.
       */
      public void categoryChanged(CategoryChangeEvent event)
         {
            // No action necessary
         }

      /**
       * Used to handle the action of switching to the editor page when an animal is double clicked within the table. If
       * there is a row under the mouse when the double click occurs, this method kicks off the switch.
       * 
       * @param row the JTable row of the item that was double-clicked (possibly -1 if nothing was selected).
       */
      protected void handleDoubleClickEvent(int row)
         {
            // If the double click occurred on a valid row, switch to the animal editor.
            if (row >= 0) {
               // Takes no animal argument, so the parent chooses the animal itself; the
               // double-clicked row only has to exist.
               m_parent.switchToCanineEditorPage(m_viewIdentifier);
            }
         }


      /******************************************* MouseListener Methods *******************************************/

      /**
       * Called when a mouse is clicked within the table.
       */
      public void mouseClicked(MouseEvent e)
         {
            try
               {
                  // If the click count is greater than 1, determine the underlying row and handle the double
                  // click event.
                  if (e.getClickCount() > 1)
                     {
                        // Determine which row was double clicked and then process it
                        handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
                     }
               }
            catch (Throwable exc)
               {
                  // Every listener catches Throwable, so a failure shows an error dialog and does
                  // not reach the Swing event thread.
                  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
               }
         }


      /**
       * Unused listener methods.
       */
      public void mouseEntered(MouseEvent e) {}
      public void mouseExited(MouseEvent e) {}
      public void mousePressed(MouseEvent e) {}
      public void mouseReleased(MouseEvent e) {}

      ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
     
      public void print()
      {    
      	try
         	{
  	    	  	// Create an empty report segment collection.
         		Vector segments = new Vector(1, 1);
         		
         		// Format the title. Get title from UIConstants
         		String title = UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear();
         		
         		// Create a new table segment using a new renderer.
         		TableSegment herdSireSegment = new TableSegment(title, m_tableModel, new HerdSirePerformanceTableCellPrintRenderer());
         		// The report prints the live table model, so it shows the current filter and sort,
         		// even if the model is marked dirty and not yet rebuilt.
         		segments.add(herdSireSegment);
         		
         		// Create a new Report instance and print the report segments. 
         		Report report = null;
         		report = new Report(segments, Report.PRINT_LANDSCAPE);
         		report.print();
         	}
         	catch (Throwable exc)
         	{
         		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         	}
      }
      
   }// end HerdSirePerformancePage
