/*
 * Swing action that prints a detail report for each animal selected in the source table. It
 * collects every editor extension registered for "CamelidAnimalCategory" across all data
 * categories, then asks a dialog which sections to include. For each selected animal it appends
 * report segments in a fixed order and sends the whole list to one portrait report. Any failure
 * resets the cursor and shows an error dialog.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.reports.EventSegment;
import com.renriRo.ranchManager.ui.camelid.reports.CamelidSummaryMainSegment;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.reports.HeaderSegment;
import com.renriRo.ranchManager.ui.reports.NoteSegment;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.reports.TextSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Print details action.
 *
 */
public class PrintDetailsAction extends AbstractAction
{
	/**
	 * Constructor.
	 *
	 */
	public PrintDetailsAction(CamelidAnimalActionSupport source)
	{
		// The name starts empty and the next line replaces it with the tooltip string, which
		// toString then returns.
		super("",  UIConstants.loadImage("I_PRINT_DETAILS"));
		putValue (Action.NAME, UIConstants.loadString("S_PRINT_DETAILS_TIP"));
		m_source = source;
	}

	public String toString()
	{
		return (getValue (Action.NAME).toString());
	}

	public void actionPerformed (ActionEvent evt)
	{
		try
		{
			// Rows are read before the dialog opens, and each index is passed straight to the
			// table model's getObjectAt.
			int[] selectedRows = m_source.getTable().getSelectedRows();
	
			// Insertion order matters: the dialog's printExtension(i) refers to these extensions
			// by the same index i used at the end of the per-animal loop.
			Vector extensions = new Vector(3, 2);
			Enumeration iter = RanchManagerDataModel.getInstance().retrieveDataCategories();
			while(iter.hasMoreElements())
			{
				DataCategory dc = (DataCategory)iter.nextElement();
				EditorExtension [] exts = dc.getEntityTypeManager().getEditorExtensions("CamelidAnimalCategory");
				for(int idx = 0; idx < exts.length; idx++)
				{
					extensions.add(exts[idx]);
				}
			}
	
			PrintDetailsDialog dlg = new PrintDetailsDialog(extensions);
			// Cancelling returns before the wait cursor is set, so there is nothing to restore.
			if(dlg.isCancelled()) return;
	
			// Repaints the frame at once so the area under the closed dialog is redrawn before the
			// segment building blocks the UI thread.
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			Vector segments = new Vector(10, 5);
			// Each animal's sections are appended in this order: summary, pedigree, ID tracking,
			// gestation, events, notes, offspring, purebred, then extensions. For example, two
			// rows with only the primary section chosen and empty descriptions give two segments.
			for(int idx = 0; idx < selectedRows.length; idx++)
			{
				CamelidAnimal animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
				
				// primary append
				if(dlg.printPrimary())
				{
					segments.add(new CamelidSummaryMainSegment(animal));
					// The description header and text are added only when the description is
					// non-empty.
					if(animal.getDescription().length() > 0)
					{
						segments.add (new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
						segments.add (new TextSegment(animal.getDescription()));
					}
				}

				// pedigree
				if(dlg.printPedigree())
				{
					segments.add (new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
					// The pedigree panel itself is added to the segment list, after being pointed
					// at this animal.
					PedigreePanel pedigree = new PedigreePanel(false);
					pedigree.setEntity(animal);
					segments.add(pedigree);
				}

				// ID tracking
				if(dlg.printTracking() && animal.getAnimalIDRecordData().length > 0)
				{
					segments.add (new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
					
					IDTrackingDataTableModel model = new IDTrackingDataTableModel(null, animal);
					model.resort();
					
					TableSegment table =
						new TableSegment(null, model, new IDTrackingDataTableCellRenderer());
					
					segments.add(table);
				}

				// gestation
				if(dlg.printGestation()
					&& animal.getGender() == 1
					&& animal.getGestationData().length > 0)
				{
					// This section runs only when the gender value is 1 and gestation data exists.
					segments.add (new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));

					GestationDataTableModel model =
						new GestationDataTableModel(
							null, animal.getGestationData(), animal);
					model.resort();
					
					TableSegment table =
						new TableSegment(null, model, new GestationDataTableCellPrintRenderer());
					
					segments.add(table);							
				}

				// events
				if(dlg.printEvents() && animal.getAnimalEventData().length > 0)
				{
					segments.add (new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));

					AnimalEvent [] events = animal.getAnimalEventData();
					for(int eventIdx = 0; eventIdx < events.length; eventIdx++)
					{
						segments.add(new EventSegment(events[eventIdx]));
					}
				}

				// journal
				if(dlg.printNotes() && animal.getNotes().length > 0)
				{
					segments.add (new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));

					JournalEntry [] entries = animal.getNotes();
					for(int noteIdx = 0; noteIdx < entries.length; noteIdx++)
					{
						segments.add(new NoteSegment(entries[noteIdx]));
					}
				}

				// offspring
				if(dlg.printOffsrping())
				{
					OffspringDataTableModel model =
						new OffspringDataTableModel(null, animal);
					
					// The model is built before the check so its row count can decide whether to
					// print. The section is skipped when gender is 2, and the renderer flag is
					// true only when gender is 0.
					if(model.getRowCount() > 0
						&& animal.getGender() != 2)
					{
						segments.add (new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));

						model.resort();

						TableSegment table =
							new TableSegment(
								null, model, new OffspringDataTableCellPrintRenderer(animal.getGender() == 0));
						
						segments.add(table);
					}
				}
				
				// purebred data
				if(dlg.printPurebred()
					&& animal.isPurebred()
					&& animal.getBreed() != null)
				{
					// The breed produces its own segments for this animal, which are appended in
					// the order returned.
					Object [] pbSegs = animal.getBreed().createReportSegments(animal);
					for(int pbIdx = 0; pbIdx < pbSegs.length; pbIdx++)
					{
						segments.add(pbSegs[pbIdx]);
					}
				}
	
				// extensions
				for(int i = 0; i < extensions.size(); i++)
				{
					if(dlg.printExtension(i))
					{
						EditorExtension pnl = (EditorExtension)extensions.get(i);
						// The same extension instance is reused for every animal, so setEntity
						// must come before getReportSegments to get this animal's segments.
						pnl.setEntity(animal);
						
						ReportSegment [] segs = pnl.getReportSegments();
						for(int j = 0; j < segs.length; j++)
						{
							segments.add(segs[j]);
						}
					}
				}
			}
	
			// The cursor is reset before the empty check so that an early return leaves the normal
			// cursor.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if(segments.size() == 0) return;

			Report report = new Report(segments, Report.PRINT_PORTRAIT);
			report.print();
		}
		catch (Throwable exc)
		{
			// Throwable is caught, so errors thrown while building or printing also restore the
			// cursor before being logged and shown.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Set by the constructor and used for the table selection and the table model lookups.
	 */
	CamelidAnimalActionSupport	m_source				= null;
}
