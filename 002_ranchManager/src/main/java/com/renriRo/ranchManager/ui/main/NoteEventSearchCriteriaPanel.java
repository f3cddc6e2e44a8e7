/*
 * Keeps an editable list of note and event search criteria, shown in a single-selection table with
 * add and delete buttons above it. The add action opens a NoteEventSearchCriteriaDialog and,
 * unless it is cancelled, inserts the returned criteria into the table model. The delete action
 * removes the selected rows. The selection listener enables the delete button only while a row is
 * selected. doLayout gives columns 1 and 2 fixed widths sized to their header text and splits the
 * rest of the viewport width between columns 0 and 3.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NoteEventSearchCriteriaPanel extends JPanel implements ListSelectionListener {
	
	public NoteEventSearchCriteriaPanel(){

		TitledBorder border = new TitledBorder(new LineBorder(Color.darkGray),
				UIMainConstants.loadString("S_NOTE_EVENT_SEARCH_TITLE"), 1, 2);
		border.setTitleColor(Color.black);
		setBorder(border);
		
		setLayout(new RanchManagerGridBagLayout());
		
		JPanel buttonPanel = new JPanel();
		
		// Starts disabled because nothing is selected yet; only valueChanged turns it on.
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		
		m_newButton = new RolloverToolBarButton(new NewAction());
				
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.insets = new Insets(0,2,0,3);
		// An empty filler panel with weightx 1.0 takes the spare width, which pushes the two
		// buttons to the right edge.
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton, gc);
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,10,0,0);
		// The same filler trick at panel level keeps the button strip right-aligned.
		add(new JPanel(),gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new Insets(0,0,0,10);
		add(buttonPanel,gc);
		
		m_table = new JTable();
		// JTable uses this renderer for every column whose class the model reports as
		// NoteEventSearchCriteria.
		m_table.setDefaultRenderer(NoteEventSearchCriteria.class, new NoteEventSearchCriteriaTableCellRenderer());
		m_tableModel = new NoteEventSearchCriteriaTableModel(m_table,new Vector());
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The cast requires the header renderer of column 0 to already be a TableHeaderRenderer at
		// this point; a null or other renderer would throw here.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(1);		
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		
		// Reuses the button-row constraints, so the table row spans both grid columns and takes
		// all the vertical slack.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 2;
		gc.weighty = 1.0;
		gc.insets = new Insets(2, 10, 5, 10);
		gc.fill = GridBagConstraints.BOTH;
		add(m_tablePanel,gc);
	}
	
	
	/**
	 * The listener is detached before components are removed, so no selection event reaches the
	 * panel while it is being torn down.
	 */
	public void cleanUI(){
		
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	public void doLayout(){
		
		super.doLayout();
		
		// Column sizing is skipped until the constructor has created the table panel.
		if(m_tablePanel == null){
			return;
		}
		
		// The parent and table panel are laid out first so that the viewport width read below is
		// current.
		getParent().doLayout();
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());		
		
		//lay out the column widths based on the size of the string in the 
		//column header. 
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++){
			String columnName = m_tableModel.getColumnName(idx);
			// For example, a header string measuring 60 pixels gives a column width of 105.
			int columnWidth = fm.stringWidth(columnName) + 45; //Fudge factor
			// Columns 1 and 2 are locked to their header width by setting min and max equal; only
			// columns 0 and 3 share what is left.
			if(idx != 0 && idx != 3){				
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth = remainingWidth - columnWidth;
			}
		}
		// This is remainingWidth modulo 2. For example, 301 gives 301 - 2*150 = 1, so column 0
		// gets 151 and column 3 gets 150, using every pixel.
		int roundingError = remainingWidth - (2* (remainingWidth/2));
		m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/2);	
	}	
	
	public void reset(){
		
	}
		
	public Vector getData(){
		return m_tableModel.getData();
	}
	
	/**
	 * Runs on every selection change and enables delete only when the model has rows and a row is
	 * selected.
	 */
	public void valueChanged(ListSelectionEvent event){
		try{
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1){
				m_deleteButton.setEnabled(false);
			}
			else{
				m_deleteButton.setEnabled(true);
			}			
		}
		catch(Throwable exc){
			// Errors are logged and shown in a dialog instead of being thrown out of the Swing
			// event handler.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	public class NewAction extends AbstractAction {
		
		public NewAction() {
			// The button shows only an icon; the localized text appears as its tooltip.
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION,UIMainConstants.loadString("S_ADD_SEARCH_CRITERIA_LABEL"));
		}

		public void actionPerformed(ActionEvent ae) {		
			try{
				
				NoteEventSearchCriteriaDialog dialog = new NoteEventSearchCriteriaDialog();
				// The result is read right after the dialog is constructed, with no show call
				// here.
				if(!dialog.isCancelled()){
					// The selection is cleared before inserting, so no selection index points at a
					// row that the insert has shifted.
					m_deleteButton.setEnabled(false);
					m_table.clearSelection();
					NoteEventSearchCriteria criteria = dialog.getCriteriaInfo();
					m_tableModel.insertObject(criteria);						
					// Revalidating reruns doLayout, so the column widths are recomputed for the
					// new row count and scrollbar.
					NoteEventSearchCriteriaPanel.this.invalidate();
					NoteEventSearchCriteriaPanel.this.validate();
					NoteEventSearchCriteriaPanel.this.repaint();
				}
			}
			catch(Throwable exc){
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class DeleteAction extends AbstractAction {
		
		public DeleteAction() {
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION,UIMainConstants.loadString("S_DELETE_SEARCH_CRITERIA_LABEL"));
		}

		public void actionPerformed(ActionEvent ae) {
			try{			
				//Remove the rows from the table.
				m_tableModel.deleteRows(m_table.getSelectedRows());
				m_table.clearSelection();
				m_deleteButton.setEnabled(false);
				NoteEventSearchCriteriaPanel.this.invalidate();
				NoteEventSearchCriteriaPanel.this.validate();
				NoteEventSearchCriteriaPanel.this.repaint();				
			}
			catch(Throwable exc){
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	private JTable m_table = null;
	private NoteEventSearchCriteriaTableModel m_tableModel = null;
	private TablePanel m_tablePanel = null;
	private static int m_lastRemainingWidth = 0;
	private int m_oldTableWidth = 0;
}
