/*
 * Builds and prints one detail report for the rows selected in the source table. It first collects
 * the "EquineAnimalCategory" editor extensions from each data category the model returns. It then
 * shows a PrintDetailsDialog built from that list and, unless the dialog is cancelled, walks the
 * selected rows. For each animal it appends header, text, table and extension segments for the
 * sections the dialog enabled. The extension vector is shared with the dialog, because
 * printExtension(index) refers to positions in that same vector. A wait cursor is shown while
 * segments are built, and any error is logged and shown in the application's error dialog.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.reports.EquineSummaryMainSegment;
import com.renriRo.ranchManager.ui.equine.reports.EventSegment;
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

/**
 * Toolbar action that asks which sections to print for each selected equine animal, collects the
 * matching report segments and prints them as one portrait report.
 */
public class PrintDetailsAction extends AbstractAction
{
	/**
	 * The icon and the tip text come from UIConstants resources. The empty name given to super is
	 * replaced by the tip string, so NAME holds the tip, and the source supplies the table whose
	 * selection is printed.
	 */
	public PrintDetailsAction(EquineAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_PRINT_DETAILS"));
		putValue(NAME, UIConstants.loadString("S_PRINT_DETAILS_TIP"));
		
		m_source = source;
	}
	
	/**
	 * Returns the NAME value, which the constructor set to the tip string.
	 */
	public String toString()
	{
		return getValue(NAME).toString();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// The selection is read before the dialog opens, so the report covers the rows that
			// were selected when the action fired.
			int[]  selectedRows = m_source.getTable().getSelectedRows();
            
            // load the editor extensions
            Vector editorExtensions = new Vector(3, 2);
            // Extensions are appended in enumeration order. The dialog and the extension loop
            // further down both index into this vector, so its order must stay the same between
            // the two.
            Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
            DataCategory category = null;

            while (categories.hasMoreElements())
            {
                // get the data category
                category = (DataCategory) categories.nextElement();

                // get the extensions
                EditorExtension[] extensions = category.getEntityTypeManager().getEditorExtensions("EquineAnimalCategory");

                // add them to the vector
                for (int index = 0; index < extensions.length; index++)
                {
                    editorExtensions.add(extensions[index]);
                }
            }

			// isCancelled is read straight after construction, so the user's choices must already
			// be settled when the constructor returns.
			PrintDetailsDialog detailsDialog = new PrintDetailsDialog(editorExtensions);

			if(detailsDialog.isCancelled() == true)
			{
				return;
			}
			
			// Repaints the whole frame at once so the area under the closed dialog is redrawn
			// before the segment build starts, then switches to the wait cursor.
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			
			// create the report segments
			Vector segments = new Vector(10, 5);
			// Segments are added animal by animal in selection order, and within each animal
			// section by section in the order below.
			for(int i = 0; i < selectedRows.length; i++)
			{
				// Rows are view indexes passed straight to the table model; each row must hold a
				// EquineAnimal or the cast throws and the catch below reports it.
				EquineAnimal animal = (EquineAnimal)(m_source.getTableModel().getObjectAt(selectedRows[i]));
                
                // primary info
                if (detailsDialog.printPrimary())
                {
                    // printAdditionalInfo sets how much extra detail the summary carries. The
                    // description header and text are added only inside this branch, and only when
                    // the description is non-empty.
                    segments.add(new EquineSummaryMainSegment(animal, detailsDialog.printAdditionalInfo()));
                    
                    // description
                    if (animal.getDescription().length() > 0)
                    {
                        segments.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
                        segments.add(new TextSegment(animal.getDescription()));
                    }
                }
                
                // pedigree
                if (detailsDialog.printPedigree())
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
                    
                    // The pedigree panel itself is added as a segment once setEntity has filled it
                    // with this animal.
                    PedigreePanel pedigreeSegment = new PedigreePanel(false);
                    pedigreeSegment.setEntity(animal);
                    
                    segments.add(pedigreeSegment);
                }
                
                // id tracking pages
                if (detailsDialog.printTracking() &&
                    animal.getAnimalIDRecordData().length > 0)
                {
                    // Reached only when tracking is requested and the animal has at least one ID
                    // record, so no header is printed above an empty table.
                    segments.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
                    
                    IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(null, animal);
                    // The rows are sorted before the model is handed to the table segment.
                    trackingModel.resort();
                    
                    TableSegment idRecordSegment = new TableSegment(null, trackingModel, new IDTrackingDataTableCellRenderer());
                    segments.add(idRecordSegment);
                }
                
                // the gestation pages
                if (detailsDialog.printGestation() &&
                    animal.getGender() == 1 &&
                     animal.getGestationData().length > 0)
                {
                    // Gestation history prints only for gender code 1 with at least one gestation
                    // record. Other gender codes skip it even when the section is selected.
                    segments.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
                    
                    GestationDataTableModel gestationModel = new GestationDataTableModel(null, animal.getGestationData(), animal);
                    gestationModel.resort();
                    
                    TableSegment gestationSegment = new TableSegment(null, gestationModel, new GestationDataTableCellPrintRenderer());
                    segments.add(gestationSegment);
                }
                
                // the events
                if (detailsDialog.printEvents() &&
                    animal.getAnimalEventData().length > 0)
                {
                    // A single header is followed by one EventSegment per event, in the order
                    // getAnimalEventData returns them.
                    segments.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
                    
                    AnimalEvent[] eventData = animal.getAnimalEventData();
                    for (int index = 0; index < eventData.length; index++)
                    {
                        segments.add(new EventSegment(eventData[index]));
                    }
                }
                
                // the notes
                if (detailsDialog.printNotes() &&
                    animal.getNotes().length > 0)
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));

                    // A single header is followed by one NoteSegment per journal entry, in array
                    // order.
                    JournalEntry[] journalData = animal.getNotes();
                    for (int index = 0; index < journalData.length; index++)
                    {
                        segments.add(new NoteSegment(journalData[index]));
                    }
                }

				// the offspring page
                if (detailsDialog.printOffsrping())
                {
                    OffspringDataTableModel offspringTableModel = new OffspringDataTableModel(null, animal);
                    // The offspring model is built first so that its row count decides whether the
                    // section appears, and gender code 2 is excluded even when it has offspring.
                    // For example, a gender 0 animal with three offspring rows gets the header and
                    // table, while one with zero rows gets nothing.
                    if(offspringTableModel.getRowCount() > 0 && animal.getGender() != 2)
                    {
                        segments.add(new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
                        offspringTableModel.resort();
                        
                        
                        // Only genders other than 2 reach this point, so the renderer flag is true
                        // for gender 0 and false for the others, such as 1.
                        TableSegment offspringSegment = new TableSegment(null, offspringTableModel, new OffspringDataTableCellPrintRenderer(animal.getGender() == 0));
                        segments.add(offspringSegment);
                    }
                }

                if (detailsDialog.printPurebred() &&
                    animal.isPurebred() &&
                    animal.getBreed() != null)
                {
                    // The breed builds its own segments for this animal. They are appended as
                    // plain Objects with no type check, and only when the animal is purebred and
                    // has a breed.
                    Object[] purebredSegments = animal.getBreed().createReportSegments(animal);
                    for (int index = 0; index < purebredSegments.length; index++)
                    {
                        segments.add(purebredSegments[index]);
                    }
                }
                
                // any extensions which want to print
                int sizeValue = editorExtensions.size();
                for (int index = 0; index < sizeValue; index++)
                {
                    // Index i here matches index i in the vector given to the dialog, which is why
                    // that order has to be preserved.
                    if (detailsDialog.printExtension(index))
                    {
                        EditorExtension extension = (EditorExtension) editorExtensions.get(index);

                        // The same extension instance serves every selected animal, so setEntity
                        // must come before getReportSegments for the returned segments to describe
                        // the current animal.
                        extension.setEntity(animal);
                        
                        ReportSegment[] extSegments = extension.getReportSegments();
                        for (int segmentIndex = 0; segmentIndex < extSegments.length; segmentIndex++)
                        {
                            segments.add(extSegments[segmentIndex]);
                        }
                    }
                }
            }
			
			// remove the "busy" cursor
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			// An empty vector, for example from zero selected rows or from sections that all
			// lacked data, ends the action without printing. The cursor has already been reset at
			// this point.
			if(segments.size() == 0)
			{
				return;
			}
			
			// create a report and print it
			Report report = new Report(segments, Report.PRINT_PORTRAIT);
			// All collected segments print as one portrait report, in the order they were added.
			report.print();
		}
		catch(Throwable th)
		{
			// The cursor is restored here because the exception may have skipped the reset above.
			// The value returned by LogService.error is what the error dialog displays.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
		}
	}
	
	// the source of the action requests
	EquineAnimalActionSupport m_source = null;
}
