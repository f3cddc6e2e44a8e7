/*
 * Prints a landscape manifest report of the animals selected in the source table. Each selected
 * animal is loaded, cloned and placed in a ManifestTableModel sorted on its first column. That
 * model goes to a Report as its only TableSegment. Any failure resets the cursor and shows the
 * logged error.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PrintManifestAction extends AbstractAction
{
	public PrintManifestAction(CamelidAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_PRINT_ID_MANIFEST"));
		putValue(Action.NAME, UIConstants.loadString("S_PRINT_ID_MANIFEST"));
		m_source = source;
	}
	
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}	
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			int[] rows = m_source.getTable().getSelectedRows();
			
			//show the wait cursor while the animals are loaded
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// The capacity is one more than the selection and grows by two. An empty selection
			// skips the loop and still goes on to print a report with no animals.
			Vector animals = new Vector(rows.length+1, 2);
			CamelidAnimal animal;
			CamelidAnimal loadedAnimal;
			
			for (int i = 0; i < rows.length; i++)
			{
				animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(rows[i]);
				//load the animal fully and clone it so it is not part of the global data model
				loadedAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance()
												    .retrieveDataCategory("CamelidAnimalCategory")
												    .loadEntity(animal.getUniqueId()).cloneEntity();
				animals.add(loadedAnimal);
			}
			
			// The wait cursor covers only the loading. It is reset before the report is built, and
			// the catch block resets it again in case loading failed.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			//create the table model with these animals
			ManifestTableModel model = new ManifestTableModel(null, animals);
			//sort them by the first column
			model.setSortDirection(1);			
			// The sort key is the column name the model returns. resort then applies the direction
			// and column set just before it.
			model.setSortingColumn(model.getColumnName(0));
			model.resort();
			
			//create the segment
			Vector segments = new Vector(1,1);
			TableSegment segment = new TableSegment(UIConstants.loadString("S_MANIFEST_REPORT"), 
											        model,
											        new ManifestTableCellPrintRenderer());
			segments.add(segment);
			
			//create report
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();			
		}
		catch (Throwable t)
		{
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}	

	CamelidAnimalActionSupport m_source = null;
}
