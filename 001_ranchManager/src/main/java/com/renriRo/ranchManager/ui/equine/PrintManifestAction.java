/*
 * Prints a landscape manifest of the animals selected in the source table, under a title the user
 * enters. The title dialog comes first. Each selected animal is then reloaded from the equine
 * category and put into a ManifestTableModel sorted on its first column. That model is wrapped in
 * one TableSegment with a ManifestTableCellPrintRenderer and printed through Report. Any Throwable
 * restores the default cursor and is logged and shown in the error dialog.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportTitleDialog;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * <CODE>PrintManifestAction</CODE> prints an ID manifest for the selected
 * animals.  The report has a user supplied title and is printed in
 * landscape orientation.
 */
public class PrintManifestAction extends AbstractAction
{
    /**
     * Create the action and connect back to source control panel.
     */
    public PrintManifestAction(EquineAnimalActionSupport source)
    {
        // The empty name passed to super is replaced at once by the loaded string, which toString
        // then returns.
        super("", UIConstants.loadImage("I_PRINT_ID_MANIFEST"));
        putValue(NAME, UIConstants.loadString("S_PRINT_ID_MANIFEST"));
        m_source = source;
    }
    /**
     * Returns the label (short description) of this action.
     */
    public String toString()
    {
        return (getValue(NAME).toString());
    }
    /**
     * Prints the manifest for the selected animals.
     * @param event Action performed.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            ReportTitleDialog dialog = new ReportTitleDialog(
                                       UIConstants.loadString("S_MANIFEST_REPORT"));
            // Cancelling the title dialog returns before the selection is read or the cursor
            // changes.
            if (dialog.isCancelled())
            {
                return;
            }
            int[] selectedRows = m_source.getTable().getSelectedRows();
            // The wait cursor covers only the reload loop; it is reset before the report is built
            // and printed.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                                                                Cursor.WAIT_CURSOR));
            // Capacity is one more than the selection, with growth of 2; an empty selection still
            // goes on to print a report built from an empty model.
            Vector selectedAnimals = new Vector(selectedRows.length+1,2);            
            for (int idx=0; idx<selectedRows.length; idx++)
            {
                // reload each animal so the report uses its stored state
                EquineAnimal animal = (EquineAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
                animal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                                      "EquineAnimalCategory").loadEntity(
                                                      animal.getUniqueId()).cloneEntity();
                selectedAnimals.add(animal);
            }
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                                                                Cursor.DEFAULT_CURSOR));            
            ManifestTableModel model = new ManifestTableModel(null, selectedAnimals);
            // Direction 1 and the name of column 0 are both set before resort is called, so resort
            // runs with them.
            model.setSortDirection(1);
            model.setSortingColumn(model.getColumnName(0));
            model.resort();
            
			Vector segments = new Vector(1,1);
			TableSegment manifestSegment = new TableSegment(dialog.getReportTitle(),
			                                                model, 
			                         new ManifestTableCellPrintRenderer());
			segments.add(manifestSegment);
			// The list holds exactly one segment, and it is printed with PRINT_LANDSCAPE.
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
			return;
        }
        catch (Throwable exc)
        {
            // The cursor is reset here too, because an exception inside the reload loop would
            // otherwise leave the wait cursor showing.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                                                                Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                                  exc.getMessage()));
        }        
    }
    /////////////////////////////  Private Data ///////////////////////////////
    EquineAnimalActionSupport m_source = null;    
}
