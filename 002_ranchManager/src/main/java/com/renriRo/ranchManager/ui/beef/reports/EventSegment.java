/*
 * Prints one animal event as a report block: a dated header with an event-type icon, followed by
 * wrapped text lines. setSegmentWidth builds the text from the event's extra print data and
 * description and splits it into text areas that fit the width. getNumberOfLines reports that
 * count, and initializeUI lays out only the slice of lines from the inherited starting line for
 * m_numberOfLinesToPrint lines. Because m_labels is filled only in setSegmentWidth, that method
 * must run before getNumberOfLines or initializeUI.
 */
package com.renriRo.ranchManager.ui.beef.reports;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.InitialAnimalEvent;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintUtils;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class EventSegment extends ReportSegment {


    public EventSegment(AnimalEvent entry) {
        m_entry = entry;
    }

    /**
     * Puts the additional print data first when it is non-empty, with the description on a new
     * line after it; otherwise only the description is used. The wrap width leaves room for the
     * indent, so a width of 300 wraps at 282.
     */
    public void setSegmentWidth(int value) {

        m_segmentWidth = value;
        String lines = m_entry.getAdditionalPrintData();
        if(lines.length() > 0){
            lines = lines+"\n"+m_entry.getDescription();
        }
        else{
            lines = m_entry.getDescription();
        }

        m_labels = PrintUtils.parseLines(lines, TEXT_FONT, m_segmentWidth - LEFT_MARGIN);

    }


    /**
     * The copy shares the same event but starts with no parsed lines and the default width, so
     * setSegmentWidth must be called on it before it is measured or laid out.
     */
    public ReportSegment copySegment() {
        return new EventSegment(m_entry);
    }

    public int getHeaderLength() {
        return 22;
    }


    public int getLineLength() {
        return 13;
    }

    /**
     * Counts the wrapped text lines; the header row is not included.
     */
    public int getNumberOfLines() {
        return m_labels.size();
    }

    /**
     * The header and each text line take successive rows in one column, and each stretches to the
     * full width.
     */
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());
        setOpaque(false);
        setBackground(Color.white);
        String text;
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 0;

        // Puts a 5-pixel gap above the header row only; the text rows reset the insets below.
        gc.insets = new Insets(5, 0, 0, 0);

        // A segment that does not start at the first line continues an event split from an earlier
        // block, so its header is marked as continued.
        if(getStartingLine() == 0){
            text = m_entry.getEventDate()+" - "+m_entry.getEventType();
        }
        else{
            text = m_entry.getEventDate()+" - "+m_entry.getEventType()+" (Continued)...";
        }
        JLabel c = new JLabel(text, JLabel.LEFT);
        // The first matching branch picks the icon; any event type not listed gets the generic
        // event icon.
        if(m_entry instanceof AnimalDeathEvent){
            c.setIcon(UIConstants.loadImage("I_DEATH_EVENT"));
        }
        else if(m_entry instanceof AnimalCalvedEvent){
            c.setIcon(UIConstants.loadImage("I_BIRTH_EVENT"));
        }
        else if(m_entry instanceof AnimalDraftedEvent){
            c.setIcon(UIConstants.loadImage("I_BIRTH_EVENT"));
        }
        else if(m_entry instanceof PurchaseAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_BUY_EVENT"));
        }
        else if(m_entry instanceof SellAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_SELL_EVENT"));
        }
        else if(m_entry instanceof InitialAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_START_EVENT"));
        }
        else if(m_entry instanceof TreatAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_TREAT_ANIMAL"));
        }
        else if(m_entry instanceof AIAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_AI_EVENT"));
        }
        else if(m_entry instanceof ScoreAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_SCORE_ANIMAL"));
        }
        else if(m_entry instanceof ShowAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_SHOW_ANIMAL"));
        }
        else if(m_entry instanceof MeasureAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_MEASURE"));
        }
        else if(m_entry instanceof WeighAnimalEvent){
            c.setIcon(UIConstants.loadImage("I_WEIGH_ANIMAL"));
        }
        else if(m_entry instanceof EmbryoTransplantEvent){
            c.setIcon(UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
        }
        else{
            c.setIcon(UIConstants.loadImage("I_EVENT"));
        }
        add(c, gc);
        // Indents the text rows by LEFT_MARGIN, the same amount taken off the wrap width in
        // setSegmentWidth.
        gc.insets = new Insets(0, LEFT_MARGIN, 0, 0);
        JTextArea jta;
        // Adds lines starting at getStartingLine; for example, a start of 3 with 2 lines to print
        // adds entries 3 and 4 at rows 1 and 2. Each entry must be a JTextArea, and the range must
        // stay within m_labels.
        for(int i = 0; i < m_numberOfLinesToPrint; i++){
            jta = (JTextArea)m_labels.get(getStartingLine() + i);
            gc.gridy++;
            add(jta, gc);
        }
    }


    public boolean isPrintOnNewPage() {
        return false;
    }


    protected AnimalEvent m_entry = null;
    protected Vector m_labels = null;
    protected int m_segmentWidth = 1;
    public static final Font HEADER_FONT = new Font("Garmond", Font.BOLD, 10);
    public static final Font TEXT_FONT = new Font("Garmond", Font.BOLD, 8);
    public static final int LEFT_MARGIN = 18;
}
