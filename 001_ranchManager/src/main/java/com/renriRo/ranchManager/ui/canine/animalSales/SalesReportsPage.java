/*
 * Builds a filter bar of owner, gender, age and result-type fields above a bar graph of canine
 * sales over the ten years ending at the application's current year. graphResults reads the
 * current selections into fields and passes every animal in the canine data category to
 * processAnimal. processAnimal adds matching sale prices, weights and counts into ten per-year
 * slots. graphResults then turns those slots into a BarGraphModel whose component replaces the one
 * in the graph row. The constructor and the graph button's action both call graphResults, and
 * print sends the graph component currently shown to a portrait report.
 */
package com.renriRo.ranchManager.ui.canine.animalSales;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.SaleEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.AgeCategoryTableModel;
import com.renriRo.ranchManager.ui.canine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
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
import java.util.Objects;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This panel is responsible for graphing the results of a sale report look up.
 *
 */
public class SalesReportsPage extends JPanel {

/**
 * SalesReportsPage constructor.
 */
public SalesReportsPage() {
		super(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"),SwingConstants.LEFT); //$NON-NLS-1$
		// The owner field starts with the display name of the entity whose id is "0" in the owner
		// category.
		m_ownerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
		m_ownerValue.setText(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0").getDisplayName()); //$NON-NLS-1$ //$NON-NLS-2$
		
		JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"),SwingConstants.LEFT); //$NON-NLS-1$
		m_genderValue = new AutoCompleteTextField(5,new GenderTableModel(true));
		m_genderValue.setText(UIConstants.loadString("S_ALL")); //$NON-NLS-1$
				
		JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"),SwingConstants.LEFT); //$NON-NLS-1$
		m_ageValue = new AutoCompleteTextField(7,new AgeCategoryTableModel());
		m_ageValue.setText(UIConstants.loadString("S_ALL")); //$NON-NLS-1$
				
		JLabel resultTypeLabel = new JLabel(UIConstants.loadString("S_SALES_REPORT_TYPE"),SwingConstants.LEFT); //$NON-NLS-1$
		m_resultTypeValue = new AutoCompleteTextField(1,new SalesReportResultTableModel());
		m_resultTypeValue.setText(UIConstants.loadString("S_SALES_TOTAL")); //$NON-NLS-1$
				
		m_graphButton = new RolloverToolBarButton(new GraphAction());

		// Row 0 puts labels in even columns 0 to 6 and their fields in odd columns 1 to 7, and the
		// graph button goes in column 8.
		gc.insets = new RMInsets(5,2,5,2);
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
		
		// Only the fields get horizontal fill and weight, so extra width is shared among them
		// while labels keep their preferred size.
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
	
		// Row 1 spans all nine columns and takes all extra height; the white panel holds the row
		// until graphResults puts a graph there.
		gc.gridx = 0;
		gc.gridy = 1;
                gc.weighty = 1;
		gc.gridwidth = 9;
                gc.fill = GridBagConstraints.BOTH;
		m_graphComponent = new WhitePanel();
		add(m_graphComponent, gc);		
								
		CSH.setHelpIDString(m_ownerValue, "canine.sales.performance.main.csh.field.ownerField"); //$NON-NLS-1$
	    CSH.setHelpIDString(m_genderValue, "canine.sales.performance.main.csh.field.genderField"); //$NON-NLS-1$
	    CSH.setHelpIDString(m_ageValue, "canine.sales.performance.main.csh.field.ageField"); //$NON-NLS-1$
	    CSH.setHelpIDString(m_resultTypeValue, "canine.sales.performance.main.csh.field.resultTypeField"); //$NON-NLS-1$
	    CSH.setHelpIDString(m_graphButton, "canine.sales.performance.main.csh.button.generateReportButton"); //$NON-NLS-1$
		
		// Graphs the starting filter values right away, so the placeholder is replaced as soon as
		// the page is built unless graphing fails.
		graphResults();
	
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "canine.sales.performance.main", null); //$NON-NLS-1$
}

/**
 * Clean the UI to reset it to nothing showing. Call this whenever you close the page
 */
public void cleanUI() {
	m_ageValue.clear();
	m_genderValue.clear();
	m_ownerValue.clear();
	m_resultTypeValue.clear();
	// removeAll drops the filter bar and the graph together, and nothing in this method adds them
	// back.
	removeAll();
}
/**
 * Generates the bar graph results code.
 */
public void graphResults() {
    // The accumulators are zeroed first because processAnimal only adds into them; without this,
    // each press would stack on the previous totals.
    try {
        for (int idx=0; idx < 10; idx++) {
            m_totalPrice[idx] = 0;
        		m_totalWeight[idx] = 0;
            m_totalCount[idx] = 0;
        }
        
        // "-1" is kept when no owner row is selected, and then every seller counts.
        m_owner = "-1";
        EntityItem selection = (EntityItem) m_ownerValue.getCurrentlySelectedRow();
        if (selection != null) {
        	m_owner = selection.entityId;
        }
        
    	// Value 3 means no gender filter in processAnimal; age 5 below likewise means every age,
    	// and result type 0 means total sales.
    	m_gender = 3;
    	if (m_genderValue.getCurrentlySelectedRow() != null) {
	        m_gender = ((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue;
    	}
    	
    	m_age = 5;
    	if (m_ageValue.getCurrentlySelectedRow() != null) {
    		m_age = ((EnumItem)m_ageValue.getCurrentlySelectedRow()).enumValue;
    	}
    	
    	m_resultType = 0;
    	if (m_resultTypeValue.getCurrentlySelectedRow() != null) {
	        m_resultType = ((EnumItem)m_resultTypeValue.getCurrentlySelectedRow()).enumValue;
    	}
    	
        // Ten-year window: with a current year of 30, start is 21 and slot idx - m_startYear runs
        // from 0 (year 21) to 9 (year 30).
        m_endYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        m_startYear = m_endYear-9;
        
        // Every animal entity is loaded and handed to processAnimal, which applies the filters
        // itself.
        Enumeration entIDs = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityIds(); //$NON-NLS-1$
        while (entIDs.hasMoreElements()) {
            String entID = (String)entIDs.nextElement();
            processAnimal((CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(entID)); //$NON-NLS-1$
        }
        
        BarGraphModel barGraphModel = new BarGraphModel();
        barGraphModel.xAxisTitle = UIConstants.loadString("S_YEAR_REPORT_LABEL"); //$NON-NLS-1$
	    // Type 0 graphs summed prices; any other type graphs average price per unit of weight
	    // scaled by 100, hence the cents label.
	    if (m_resultType == 0) {
	        barGraphModel.title = UIConstants.loadString("S_TOTAL_SALES_REPORT_LABEL"); //$NON-NLS-1$
	        barGraphModel.yAxisTitle = UIConstants.loadString("S_CURRENCY_REPORT_LABEL"); //$NON-NLS-1$
	    } else {
	        barGraphModel.title = UIConstants.loadString("S_AVERAGE_PRICE_REPORT_LABEL"); //$NON-NLS-1$
	        barGraphModel.yAxisTitle = UIConstants.loadString("S_CENTS_REPORT_LABEL"); //$NON-NLS-1$
	    }
	    barGraphModel.colors = RanchCalculator.getColors(10);
	    barGraphModel.xAxisValues = new String[10];
	    // The year labels fill the same ten slots as the accumulators.
	    for (int idx=m_startYear; idx <= m_endYear;idx++) {
	       barGraphModel.xAxisValues[idx-m_startYear] = String.valueOf(idx);
	    }
	    barGraphModel.yAxisValues = new int[10];
	    for (int idx=0; idx < 10;idx++) {
	        if (m_resultType == 0) {
	        	barGraphModel.yAxisValues[idx] = (int)Math.round(m_totalPrice[idx]);
	        } else {
	        	// Average = total price / total weight * 100, rounded: a price of 300 over a
	        	// weight of 250 gives 1.2 * 100 = 120. In average mode processAnimal keeps a sale
	        	// counted only when its weight is nonzero, so a nonzero count means weights were
	        	// added to that slot, and slots with no counted sale stay 0.
	        	if (m_totalCount[idx]!=0) {
	        		barGraphModel.yAxisValues[idx] = (int)Math.round((m_totalPrice[idx]/m_totalWeight[idx])*100);
	        	} else if (m_totalWeight[idx]>0) {
	        		barGraphModel.yAxisValues[idx] = 0;
	        	}
	        }
	    }
		
		// The old graph is removed and the new one is added with the same row 1 constraints;
		// invalidate and validate lay the panel out again so the new component is sized before
		// repaint.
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
		
		invalidate();
		validate();
		repaint();
    } catch (Throwable exc) {
        // Any failure, including a cast of a selected row, is logged and shown in the error
        // dialog; a failure before the swap leaves the previous graph in place.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
}

/**
 * Adds one animal's matching sales into the per-year slots, using the filter and window fields
 * that graphResults sets before calling it.
 */
protected void processAnimal(CanineAnimal animal) {
	
	// Gender 3 accepts every animal; otherwise the animal's gender must equal the selected value.
	if (m_gender == 3 || animal.getGender() == m_gender) {

		for (int idx=m_startYear; idx < m_endYear+1; idx++) {
			// skip years in which the animal does not fall into the selected age category
			if (m_age != 5) {
				// Age 4 keeps years where the animal is older than 3, age 0 keeps age 0 or less,
				// and ages 1, 2 and 3 keep only that exact age. An animal is tested year by year,
				// so it can count in some years and not in others.
				if (m_age == 4 && animal.getAgeForYear(idx) <= 3) {
					continue;
				} else if (m_age == 0 && animal.getAgeForYear(idx) > 0) {
					continue;
				} else if (m_age == 1 && animal.getAgeForYear(idx) != 1) {
					continue;
				} else if (m_age == 2 && animal.getAgeForYear(idx) != 2) {
					continue;
				} else if (m_age == 3 && animal.getAgeForYear(idx) != 3) {
					continue;
				}
			}
			
			SaleEvent[] events = animal.getSaleEventsForYear(idx);
			for (int count=0; count < events.length; count++) {
				// A sale counts only when it has a seller. Owner "-1" accepts any seller;
				// otherwise the seller's unique id must equal the selected owner id, and
				// Objects.equals tolerates a null id.
				if (events[count].getSeller()!= null && (m_owner.equals("-1") || Objects.equals(events[count].getSeller().getUniqueId(), m_owner))) {
					try {
		                // A non-blank weight is parsed first, so a non-numeric weight skips the sale
		                // before anything is added. Price and count are then added so that a sale with
		                // no usable weight can be subtracted again below.
		                float saleWeight = 0.0f;
		                if (m_resultType == 1 && events[count].getSaleWeight() != null && !events[count].getSaleWeight().trim().equals("")) //$NON-NLS-1$
		                    saleWeight = Float.parseFloat(events[count].getSaleWeight());
		                // A non-numeric price throws before anything is added, so that sale is
		                // skipped whole.
		                m_totalPrice[idx-m_startYear] += (double)Float.parseFloat(events[count].getSalePrice());
		                m_totalCount[idx-m_startYear]++;
	                    if (m_resultType == 1) {
				        	if (saleWeight != 0) {
				        		m_totalWeight[idx-m_startYear] += (double)saleWeight;
				        	} else {
		                        // With zero weight in average mode, the price and count just added
		                        // are taken back, so sales without weight do not affect the
		                        // average.
		                        m_totalPrice[idx-m_startYear] -= (double)Float.parseFloat(events[count].getSalePrice());
		                        m_totalCount[idx-m_startYear]--;
				        	}
	                    }
					} catch (NumberFormatException exc) {
			        	// do nothing here.
			        } catch (Throwable exc) {
						LogService.error(this, exc, "Error in processAnimal."); //$NON-NLS-1$
					}
				}
			}
		}
	}
}

/**
 * Icon-only action for the graph button; each press rebuilds the graph from the current field
 * selections.
 */
public class GraphAction extends AbstractAction {

public GraphAction() {
	super("", UIConstants.loadImage("I_GRAPH")); //$NON-NLS-1$ //$NON-NLS-2$
	putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_GENERATE_REPORT_TIP")); //$NON-NLS-1$
}

@Override
public void actionPerformed(ActionEvent event) {
	graphResults();
}
}

/**
 * Method print the report.
 */
public void print() {
	Vector segments=new Vector(2,1);  
	// The cast works only when the current graph component implements ReportSegment; the report
	// prints the result of copySegment, not the component itself.
	segments.add(((ReportSegment)m_graphComponent).copySegment());
	Report report=new Report(segments, Report.PRINT_PORTRAIT);
	report.print();
}

private AutoCompleteTextField m_ownerValue = null;
private AutoCompleteTextField m_genderValue = null;
private AutoCompleteTextField m_ageValue = null;
private AutoCompleteTextField m_resultTypeValue = null;
protected RolloverToolBarButton m_graphButton = null;
protected JComponent m_graphComponent = null;

/**
 * Ten per-year slots indexed by year - m_startYear; weight is added only in result type 1.
 */
double[] m_totalPrice = new double[10];
double[] m_totalWeight = new double[10];
int[] m_totalCount = new int[10];

/**
 * Filter values as read by graphResults: owner "-1", gender 3 and age 5 each mean no filter.
 */
String m_owner = "-1"; //$NON-NLS-1$
int m_gender = 3;
int m_age = 5;
int m_resultType = 0;
/**
 * graphResults overwrites these with the ten-year window ending at the current year.
 */
int m_startYear = 1;
int m_endYear = 10;

}
