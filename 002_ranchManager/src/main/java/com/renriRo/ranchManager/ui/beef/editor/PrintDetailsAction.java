/*
 * Builds and prints a detail report for the animals selected in the source table. It first
 * collects the beef-animal editor extensions from every data category and passes them to a modal
 * PrintDetailsDialog, which offers one checkbox per built-in section and per extension. After the
 * user confirms, it shows a wait cursor and appends report segments for each selected row in a
 * fixed section order. It then prints them in portrait as a single Report. Any failure restores
 * the normal cursor and is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.dairy.ProductionSummaryTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.beef.editor.dairy.ProductionSummaryTableModel;
import com.renriRo.ranchManager.ui.beef.reports.BeefSummaryMainSegment;
import com.renriRo.ranchManager.ui.beef.reports.EventSegment;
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

/*******************************************************************************
 * 
 * Class Description: class for the print details action
 * 
 ******************************************************************************/

public class PrintDetailsAction extends AbstractAction {

    /************************************************************************
     * Method Description: constructor
     * 
     * @param source
     *            provides the table of animals to print the details of
     ***********************************************************************/
    public PrintDetailsAction(BeefAnimalActionSupport source) {
        // The action is built with an empty name and an icon, then NAME is set to the tip string,
        // so toString and any component showing the name use that text.
        super("", UIConstants.loadImage("I_PRINT_DETAILS"));
        putValue(NAME, UIConstants.loadString("S_PRINT_DETAILS_TIP"));
        m_source = source;
    }

    /************************************************************************
     * Method Description: toString
     * 
     * @return the string for the action
     ***********************************************************************/
    public String toString() {
        // NAME is set in the constructor, so this returns the tip string unless NAME is replaced
        // later.
        return getValue(NAME).toString();
    }

    /************************************************************************
     * Method Description: actionPerformed
     * 
     * @param event
     *            is the event that invoked the action
     ***********************************************************************/
    public void actionPerformed(ActionEvent event) {
        // Everything runs inside one try so that an exception anywhere, including during segment
        // building, still resets the wait cursor in the catch block.
        try {
            /* get the selected animals */
            int[] selectedRows = m_source.getTable().getSelectedRows();

            /* get the editor extensions */
            Vector editorExtensions = new Vector(3, 2);
            // The order in which extensions are added here is the index the dialog uses for its
            // extension checkboxes, so printExtension(extIdx) below refers to the extension at the
            // same position in this Vector.
            Enumeration categories = RanchManagerDataModel.getInstance()
                    .retrieveDataCategories();
            while (categories.hasMoreElements()) {
                // Each category may contribute zero or more extensions; an empty array simply adds
                // nothing.
                EditorExtension[] extensions = (
                        (DataCategory) categories.nextElement())
                        .getEntityTypeManager()
                        .getEditorExtensions("BeefAnimalCategory");
                for (int idx = 0; idx < extensions.length; idx++)
                    editorExtensions.add(extensions[idx]);
            }

            /* get the details */
            PrintDetailsDialog dialog = new PrintDetailsDialog(
                    editorExtensions);
            // The dialog constructor is modal and returns only after it is closed; m_cancelled
            // starts true, so closing it without pressing OK also ends the action here.
            if (dialog.isCancelled())
                return;

            // Forces an immediate repaint of the frame so the area left by the closed dialog is
            // redrawn before the slower segment building begins.
            RanchManagerApplication.getApplicationFrame()
                    .paintAll(RanchManagerApplication.getApplicationFrame()
                            .getGraphics());
            RanchManagerApplication.getApplicationFrame()
                    .setCursor(new Cursor(Cursor.WAIT_CURSOR));

            /* create the report segments */
            Vector segments = new Vector(10, 5);
            // Segments for each animal are appended in this order: primary, description, pedigree,
            // ID tracking, gestation, events, notes, offspring, purebred, dairy production, then
            // extensions, and each animal's block follows the previous one.
            for (int idx = 0; idx < selectedRows.length; idx++) {
                // The selected row index is used to fetch the animal from the table model.
                BeefAnimal animal = (BeefAnimal) m_source.getTableModel()
                        .getObjectAt(selectedRows[idx]);

                /* primary page */
                if (dialog.printPrimary()) {
                    segments.add(new BeefSummaryMainSegment(animal));

                    /* description */
                    if (animal.getDescription().length() > 0) {
                        segments.add(
                                new HeaderSegment(UIConstants.loadString(
                                        "S_DESCRIPTION_TITLE")));
                        segments.add(new TextSegment(animal.getDescription()));
                    }
                }

                /* pedigree */
                if (dialog.printPedigree()) {
                    segments.add(new HeaderSegment(
                            UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
                    PedigreePanel pedigreeSegment = new PedigreePanel(false);
                    pedigreeSegment.setEntity(animal);
                    segments.add(pedigreeSegment);
                }

                /* tracking */
                if (dialog.printTracking()
                        && animal.getAnimalIDRecordData().length > 0) {
                    segments.add(new HeaderSegment(UIConstants.loadString(
                            "S_ID_TRACKING_PAGE_TITLE")));
                    IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(
                            null, animal);
                    trackingModel.resort();
                    TableSegment idRecordSegment = new TableSegment(null,
                            trackingModel, new IDTrackingDataTableCellRenderer());
                    segments.add(idRecordSegment);
                }

                /* gestation */
                if (dialog.printGestation()
                        && animal.getGender() == 1
                        && animal.getGestationData().length > 0) {
                    segments.add(new HeaderSegment(UIConstants.loadString(
                            "S_GESTATION_HISTORY")));
                    // The model is resorted before it is wrapped in a TableSegment so rows print
                    // in the model's sort order.
                    GestationDataTableModel gestationModel = new GestationDataTableModel(
                            null, animal.getGestationData(), animal);
                    gestationModel.resort();
                    TableSegment gestationSegment = new TableSegment(null,
                            gestationModel,
                            new GestationDataTableCellPrintRenderer());
                    segments.add(gestationSegment);
                }

                /* events */
                if (dialog.printEvents()
                        && animal.getAnimalEventData().length > 0) {
                    segments.add(new HeaderSegment(UIConstants.loadString(
                            "S_EVENT_PAGE_TITLE")));
                    // Each event becomes its own EventSegment under one shared header.
                    AnimalEvent[] eventData = animal.getAnimalEventData();
                    for (int eventIdx = 0; eventIdx < eventData.length; eventIdx++)
                        segments.add(new EventSegment(eventData[eventIdx]));
                }

                /* notes */
                if (dialog.printNotes() && animal.getNotes().length > 0) {
                    segments.add(new HeaderSegment(UIConstants.loadString(
                            "S_NOTES_TITLE")));
                    JournalEntry[] journalData = animal.getNotes();
                    for (int noteIdx = 0; noteIdx < journalData.length; noteIdx++)
                        segments.add(new NoteSegment(journalData[noteIdx]));
                }

                /* offspring */
                if (dialog.printOffsrping()) {
                    // The offspring model is built before the header so its row count decides
                    // whether the section appears; animals with gender code 2 are skipped even
                    // when rows exist.
                    OffspringDataTableModel offspringTableModel = new OffspringDataTableModel(
                            null, animal);
                    if (offspringTableModel.getRowCount() > 0
                            && animal.getGender() != 2) {
                        segments.add(
                                new HeaderSegment(UIConstants.loadString(
                                        "S_OFFSPRING_HISTORY_TITLE")));
                        offspringTableModel.resort();
                        TableSegment offspringSegment = new TableSegment(null,
                                offspringTableModel,
                                new OffspringDataTableCellPrintRenderer(
                                        animal.getGender() == 0));
                        segments.add(offspringSegment);
                    }
                }

                /* purebred data */
                if (dialog.printPurebred() && animal.isPurebred()
                        && animal.getBreed() != null) {
                    // The breed supplies its own segments, which are added as they are, after the
                    // isPurebred and null-breed checks.
                    Object[] purebredSegments = animal.getBreed()
                            .createReportSegments(animal);
                    for (int purebredIdx = 0; purebredIdx < purebredSegments.length; purebredIdx++)
                        segments.add(purebredSegments[purebredIdx]);
                }
                
                /* Dairy production summary */
                if (dialog.printDairyProductionSummary()
                        && animal.getGender() == 1
                        && animal.getLacationRecords().size() > 0) {
                    segments.add(new HeaderSegment(UIConstants.loadString(
                            "S_DAIRY_PRODUCTION_LABEL")));
                    ProductionSummaryTableModel productionSummaryTableModel = new ProductionSummaryTableModel(
                            null, animal);
                    productionSummaryTableModel.resort();
                    TableSegment productionSummarySegment = new TableSegment(
                            null, productionSummaryTableModel,
                            new ProductionSummaryTableCellPrintRenderer(animal));
                    segments.add(productionSummarySegment);
                }

                /* extensions */
                for (int extIdx = 0, sizeValue = editorExtensions.size(); extIdx < sizeValue; extIdx++)
                    if (dialog.printExtension(extIdx)) {
                        EditorExtension extension = (EditorExtension) editorExtensions
                                .get(extIdx);
                        extension.setEntity(animal);
                        ReportSegment[] extSegments = extension
                                .getReportSegments();
                        for (int segIdx = 0; segIdx < extSegments.length; segIdx++)
                            segments.add(extSegments[segIdx]);
                    }
            }
            // The cursor is reset before the empty check so the early return below cannot leave
            // the wait cursor showing.
            RanchManagerApplication.getApplicationFrame()
                    .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // For example, with no rows selected or every chosen section empty for all selected
            // animals, nothing is printed.
            if (segments.size() == 0)
                return;

            /* print the pages */
            Report report = new Report(segments, Report.PRINT_PORTRAIT);
            report.print();
        } catch (Throwable exc) {
            // The cursor is reset here too because the exception may have been thrown after the
            // wait cursor was set.
            RanchManagerApplication.getApplicationFrame()
                    .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog
                    .displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /* members */
    /** is the parent */
    BeefAnimalActionSupport m_source = null;
}// end PrintDetailsAction
