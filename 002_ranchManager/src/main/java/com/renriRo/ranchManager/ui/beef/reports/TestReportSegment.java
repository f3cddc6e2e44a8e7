/*
 * Draws a fixed placeholder block, a white rectangle with a black border and one diagonal line
 * across its preferred size. It always counts as a single line and has no child components.
 */
package com.renriRo.ranchManager.ui.beef.reports;

import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.awt.Color;
import java.awt.Graphics;

public class TestReportSegment extends ReportSegment {

    
	/**
	 * Paints at the preferred size rather than the current bounds, so the box keeps the same shape
	 * however the segment is sized.
	 */
	public void paint(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0,0,getPreferredSize().width, 
		        getPreferredSize().height);
		g.setColor(Color.black);
		g.drawRect(0,0,getPreferredSize().width, 
		        getPreferredSize().height);
		g.drawLine(0,0,getPreferredSize().width, 
		        getPreferredSize().height);
	}
	
    public void setSegmentWidth(int value) {
        
        
    }

    public void initializeUI(){
		
	}
	
    public boolean isPrintOnNewPage() {
       
        return false;
    }

    public int getNumberOfLines() {
        return 1;
    }
    /**
     * Keeps the starting line and the line count so the copy covers the same slice of the report.
     */
    public ReportSegment copySegment() {
        TestReportSegment newCopy = new TestReportSegment();
        newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
        newCopy.m_startingLine = m_startingLine;
        return newCopy;
    }
   

    public int getHeaderLength() {
        return 0;
    }
    public int getLineLength() {
        return 755;
    }
}
