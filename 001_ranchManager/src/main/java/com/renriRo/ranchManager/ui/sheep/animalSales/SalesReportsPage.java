/*
 * Builds a filter row and a bar graph of sheep sales over the ten years ending at the
 * application's current year. The constructor lays out owner, gender, age and report-type fields
 * and a graph button, then calls graphResults once so a graph appears at once; the button calls it
 * again through GraphAction. graphResults reads the filters into the m_ fields and zeroes the
 * three per-year accumulators. It passes every sheep to processAnimal, which adds matching sale
 * prices, weights and counts, then swaps a new BarGraphComponent into the lower row. print sends
 * the graph now shown to a portrait report.
 */
package com.renriRo.ranchManager.ui.sheep.animalSales;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.sheep.SaleEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.AgeCategoryTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This object represents the Sales Statistic Reporting app.
 */
public class SalesReportsPage extends JPanel
{
	/**
	 * This object represents the sales report app
	 *
	 */
	public SalesReportsPage()
	{
		super(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
		m_ownerValue = new AutoCompleteTextField(1, 
												 new ManagedOwnerTableModel());
		
		// Only the text is preset to the display name of owner entity "0"; graphResults filters on
		// getCurrentlySelectedRow, not on this text.
		m_ownerValue.setText(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0").getDisplayName());

		
		JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"), SwingConstants.LEFT);
		m_genderValue = new AutoCompleteTextField(5, 
												  new GenderTableModel(true));
		
		m_genderValue.setText(UIConstants.loadString("S_ALL"));
		
		JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), SwingConstants.LEFT);
		m_ageValue = new AutoCompleteTextField(7, 
										       new AgeCategoryTableModel());
		
		m_ageValue.setText(UIConstants.loadString("S_ALL"));
		
		JLabel resultTypeLabel = new JLabel(UIConstants.loadString("S_SALES_REPORT_TYPE"), SwingConstants.LEFT);
		m_resultTypeValue = new AutoCompleteTextField(1, 
												      new SalesReportResultTableModel());
		
		m_resultTypeValue.setText(UIConstants.loadString("S_SALES_TOTAL")); 
		
		m_graphButton = new RolloverToolBarButton(new GraphAction());
		
		// The same constraints object is reused for every cell, so these insets and any later
		// weights carry over unless reset.
		gc.insets = new RMInsets(5, 2, 5, 2);
		
		// Row 0 puts the labels in the even columns 0 to 6 and the graph button in column 8.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		add(ownerLabel, gc);
		
		gc.gridx = 2;
		add(genderLabel, gc);
		
		gc.gridx = 4;
		add(ageLabel, gc);
		
		gc.gridx = 6;
		add(resultTypeLabel, gc);
		
		gc.gridx = 8;
		add(m_graphButton, gc);	
		
		// The value fields sit in the odd columns, each with weightx 1, so extra width is shared
		// equally among the four fields.
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		add(m_ownerValue, gc);
		
		gc.gridx = 3;
		add(m_genderValue, gc);
		
		gc.gridx = 5;
		add(m_ageValue, gc);
		
		gc.gridx = 7;
		add(m_resultTypeValue, gc);
		
		// Row 1 spans all nine columns and, with weighty 1, takes all spare height; the blank
		// panel holds that cell until graphResults replaces it.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weighty = 1;
		gc.gridwidth = 9;
		gc.fill = GridBagConstraints.BOTH;
		
		m_graphComponent = new WhitePanel();
		
		add(m_graphComponent,gc);

		CSH.setHelpIDString(m_ownerValue, "sheep.sales.performance.main.csh.field.ownerField");
		CSH.setHelpIDString(m_genderValue, "sheep.sales.performance.main.csh.field.genderField");
		CSH.setHelpIDString(m_ageValue, "sheep.sales.performance.main.csh.field.ageField");
		CSH.setHelpIDString(m_resultTypeValue, "sheep.sales.performance.main.csh.field.resultTypeField");
		CSH.setHelpIDString(m_graphButton, "sheep.sales.performance.main.csh.button.generateReportButton");

		// This call must come after the panel above is added, because graphResults removes
		// m_graphComponent and adds the new graph in the same cell.
		graphResults();
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.sales.performance.main", null);
	}
	
	public void cleanUI()
	{
		m_ageValue.clear();
		m_genderValue.clear();
		m_ownerValue.clear();
		m_resultTypeValue.clear();
		removeAll();
	}

	
	/**
	 * Recomputes the accumulators from the current filters and rebuilds the graph; any failure is
	 * reported in an error dialog and leaves the old graph in place.
	 */
	public void graphResults()
	{
		try
		{
			// processAnimal only adds to these totals, so without this reset each click would
			// stack on the previous run's sums.
			for(int idx = 0; idx < 10; idx++)
			{
				m_totalPrice[idx] = 0;
				m_totalWeight[idx] = 0;
				m_totalCount[idx] = 0;
			}
			
			// When no owner row is selected, the filter falls back to "-1". processAnimal then
			// counts the sales of every seller.
			m_owner = "-1";
			EntityItem selection = (EntityItem)m_ownerValue.getCurrentlySelectedRow();
			if (selection != null)
			{
				m_owner = selection.entityId;
			}
			
			// 3 is the any-gender value that processAnimal tests for, used when no gender row is
			// selected.
			m_gender = 3;
			
			if(m_genderValue.getCurrentlySelectedRow() != null)
			{
				m_gender = ((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue;
			}
			
			// 5 is the any-age value that processAnimal tests for.
			m_age = 5;

			if(m_ageValue.getCurrentlySelectedRow() != null)
			{
				m_age = ((EnumItem)m_ageValue.getCurrentlySelectedRow()).enumValue;
			}


			m_resultType = 0;			
			if(m_resultTypeValue.getCurrentlySelectedRow() != null)
			{
				m_resultType = ((EnumItem)m_resultTypeValue.getCurrentlySelectedRow()).enumValue;
			}
			
			// The window is ten years: if the current year is Y, years Y-9 through Y map to array
			// slots 0 through 9.
			m_endYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			m_startYear = m_endYear - 9;
			SheepAnimal curAnimal;					
			String entID;
			
			// Every animal entity is loaded and checked; the filtering happens inside
			// processAnimal.
			Enumeration entIDs = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityIds();
			
			while(entIDs.hasMoreElements()) 
			{
				entID = (String)entIDs.nextElement();
				curAnimal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(entID);
				processAnimal(curAnimal);
			}		
			
			BarGraphModel barGraphModel = new BarGraphModel();
			barGraphModel.xAxisTitle = UIConstants.loadString("S_YEAR_REPORT_LABEL");
			
			// Type 0 graphs summed prices; any other type graphs average price per unit of weight
			// in cents.
			if(m_resultType == 0)
			{
				barGraphModel.title = UIConstants.loadString("S_TOTAL_SALES_REPORT_LABEL");
				barGraphModel.yAxisTitle = UIConstants.loadString("S_CURRENCY_REPORT_LABEL");
			}
			else
			{
				barGraphModel.title = UIConstants.loadString("S_AVERAGE_PRICE_REPORT_LABEL");
				barGraphModel.yAxisTitle = UIConstants.loadString("S_CENTS_REPORT_LABEL");
			}
		
			barGraphModel.colors = RanchCalculator.getColors(10);
			barGraphModel.xAxisValues = new String[10];
			
			// Slot idx - m_startYear holds the year label, so the leftmost bar is the oldest year.
			for(int idx = m_startYear; idx <= m_endYear; idx++)
			{
				barGraphModel.xAxisValues[idx - m_startYear] = "" + idx;
			}
			
			barGraphModel.yAxisValues = new int[10];

			// For type 0 a bar is the rounded price total. For other types it is price over weight
			// times 100: 150.0 over 100.0 gives 150. A year with no counted sales keeps the
			// array's default 0.
			for(int idx = 0; idx < 10; idx++)
			{
				if(m_resultType == 0)
				{
					barGraphModel.yAxisValues[idx] = (int)Math.round(m_totalPrice[idx]);
				}
				else
				{
					if(m_totalCount[idx] != 0)
					{				
						barGraphModel.yAxisValues[idx] = (int)Math.round((m_totalPrice[idx] / m_totalWeight[idx]) * 100);
					}
					else if(m_totalWeight[idx] > 0)
					{
						barGraphModel.yAxisValues[idx] = 0;
					}
				}
			}
		
			
				
			// A new BarGraphComponent is built from the model, so the old one is removed and the
			// new one is placed with the same constraints as the cell it replaces.
			remove(m_graphComponent);
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 1;
			gc.weighty = 1;
			gc.gridwidth = 9;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new RMInsets(5,2,5,2);

			m_graphComponent = new BarGraphComponent(barGraphModel);
			add(m_graphComponent, gc);
					
			// The container must be laid out and painted again for the swapped component to show.
			invalidate();
			validate();
			repaint();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	

	/**
	 * This process an indivudal animal to see what data will be applied to the graph.  The routine will
	 * verify that the animal should be processed and if so, calculate the needed inforamtion.
	 * @param animal The animal to process
	 */
	protected void processAnimal(SheepAnimal animal)
	{
		// With a specific gender chosen, an animal of any other gender adds nothing in any year.
		if(m_gender != 3)
		{
			if(animal.getGender() != m_gender)
			{
				return;
			}
		}
		
		
		// Age is tested for each year on its own, so one animal can count in some years and not in
		// others: with filter 1, an animal aged 1 in Y-1 and 2 in Y has only its Y-1 sales added.
		// Filter 4 matches ages above 3, 0 matches ages of 0 or less, and 1 to 3 match that exact
		// age.
		for(int idx = m_startYear; idx <= m_endYear; idx++)
		{
			if(m_age == 5 || 
			   ((m_age != 4 || animal.getAgeForYear(idx) > 3) &&
			   (m_age != 0 || animal.getAgeForYear(idx) <= 0) &&
			   (m_age != 1 || animal.getAgeForYear(idx) == 1) &&
			   (m_age != 2 || animal.getAgeForYear(idx) == 2) &&
			   (m_age != 3 || animal.getAgeForYear(idx) == 3)))
			{
				SaleEvent[] events = animal.getSaleEventsForYear(idx);
			
				
				for(int idx1 = 0; idx1 < events.length; idx1++)
				{
					// Only sales where the chosen owner ("-1" for any) is the seller are counted.
					// Sales with no seller are skipped.
					if (events[idx1].getSeller() != null && (m_owner.equals("-1") || events[idx1].getSeller().getUniqueId().equals(m_owner)))
					{
						try
						{
							// A non-numeric weight skips the sale before anything is added. The
							// price is added before the weight is checked, so a sale rejected
							// below must be backed out.
							float saleWeight = 0.0f;
							if(m_resultType == 1 && events[idx1].getSaleWeight() != null && !events[idx1].getSaleWeight().trim().equals(""))
								saleWeight = Float.parseFloat(events[idx1].getSaleWeight());
							// A price that does not parse throws before the count changes, so that
							// sale is skipped entirely.
							m_totalPrice[idx - m_startYear] += Float.parseFloat(events[idx1].getSalePrice());
							m_totalCount[idx - m_startYear]++;
							
							// In per-weight mode a sale with no usable weight would inflate the
							// price sum with nothing to divide it by, so it is backed out.
							if(m_resultType == 1)
							{
								if(saleWeight != 0)
								{
									m_totalWeight[idx - m_startYear] += saleWeight;
								}
								else
								{
									m_totalPrice[idx - m_startYear] -= Float.parseFloat(events[idx1].getSalePrice());
									m_totalCount[idx - m_startYear]--;	
								}
							}
						}
						catch (NumberFormatException ex)
						{						
						}
						catch(Throwable exc)
						{
							// Failures other than parse errors are logged, and the loop goes on
							// with the next sale.
							LogService.error(this,exc,"Error in processAnimal.");
						}				
					}		
				}
			}	
		}
	}
	

	
	
	/**
	 * This is the GraphAction as needed by the button to invoke the graphResults() method.
	 */
	public class GraphAction extends AbstractAction
	{
		/**
		 * Construct a new GraphAction.
		 */
		public GraphAction()
		{
			// The button shows only the graph icon; the text under the "ShortDescription" key is
			// used by Swing as its tooltip.
			super("", UIConstants.loadImage("I_GRAPH"));
			putValue("ShortDescription", UIConstants.loadString("S_GENERATE_REPORT_TIP"));							
		}
		
		/**
		 * Invoked when an action occurs. 
		 * 
		 * @param event The event that caused this method to be called.
		 */
		public void actionPerformed(ActionEvent event)
		{
			graphResults();
		}
	}

	/**
	 * Casts m_graphComponent to ReportSegment, so it relies on graphResults having replaced the
	 * blank placeholder with a graph.
	 */
	public void print()
	{
		Vector segments = new Vector(2,1);

		segments.add(((ReportSegment)m_graphComponent).copySegment());	
		Report report = new Report(segments,Report.PRINT_PORTRAIT);
		report.print();
	}

	
	
	/**
	 * The owner as entered by the user.
	 */
	private AutoCompleteTextField m_ownerValue = null;

	/**
	 * The gender as entered by the user.
	 */
	private AutoCompleteTextField m_genderValue = null;
	
	/**
	 * The age as entered by the user.
	 */
	private AutoCompleteTextField m_ageValue = null;

	/**
	 * The report type as entered by the user.
	 */
	private AutoCompleteTextField m_resultTypeValue = null;
	
	/**
	 * The graph button.
	 */
	protected RolloverToolBarButton m_graphButton = null;
	
	/**
	 * The component of the graph
	 */
	protected JComponent m_graphComponent = null;
	
	/**
	 * One slot per year of the window, indexed by year minus m_startYear; the size 10 must match
	 * the nine-year offset used for m_startYear.
	 */
	double[] m_totalPrice = new double[10];
	double[] m_totalWeight = new double[10];
	int[] m_totalCount = new int[10];
	
	/**
	 * These defaults are the same any-owner, any-gender, any-age and totals values that
	 * graphResults restores before reading the fields.
	 */
	String m_owner = "-1";
	int m_gender = 3;
	int m_age = 5;
	int m_resultType = 0; // Sales Totals = 0, Per Pound = 1
	/**
	 * Placeholders only; graphResults sets both from the current year before processAnimal reads
	 * them.
	 */
	int m_startYear = 1;
	int m_endYear = 10;

}
