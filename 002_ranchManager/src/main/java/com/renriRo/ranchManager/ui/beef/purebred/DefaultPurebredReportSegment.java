/*
 * Builds a fixed Swing report page for one purebred beef animal: a header of identity fields, a
 * three-generation pedigree, a trait table and an empty progeny area, all created once in the
 * constructor. The constructor loads the fonts and stores the animal first, because createHeader,
 * createPedigree and createTraits all read those fields. populatePedigreeData walks up the sire
 * and dam lines into a Hashtable keyed by position strings and fills every one of its 14 keys,
 * using a blank PedigreeData for each missing ancestor. createPedigree then reads each key
 * directly. The trait table reads nine trait rows from the animal, its sire and its dam. The
 * paging overrides report the segment as a single fixed-length line printed on its own page.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.beef.reports.UIConstants;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Implements the ReportSegment paging methods so the whole page is handled as one unit, and builds
 * every widget in the constructor rather than later.
 */
public class DefaultPurebredReportSegment extends ReportSegment
{
  ////////////////////////////////////////////////////////////////////////////
  //  STATIC VARIABLES                                                      //
  ////////////////////////////////////////////////////////////////////////////
  private static final Color HEADER_COLOR = new Color(192, 255, 192);
  
  ////////////////////////////////////////////////////////////////////////////
  //  CONSTRUCTORS                                                          //
  ////////////////////////////////////////////////////////////////////////////
  public DefaultPurebredReportSegment(BeefAnimal animal)
  {
  	// Runs ReportSegment's no-argument constructor before this class replaces the layout and adds
  	// children.
  	super();
  	
  	// The layout must be installed before the add calls below, which all pass GridBagConstraints.
  	setLayout(new RanchManagerGridBagLayout());
  	
  	// Must be stored before the create methods run, since each reads it; a null animal ends in a
  	// NullPointerException inside createHeader.
  	m_animal = animal;
  	
  	// Each font is loaded by key and then replaced by deriveFont, which returns a new Font with
  	// the given style and point size, so the loaded font's own size does not matter.
  	m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
  	m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16f);
  	
  	m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
  	m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16f);
  	
  	m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
  	m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14f);
  	
  	m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
  	// Derived at 9 points, as is m_times10 below; these two are the only fonts the create methods
  	// apply to labels.
  	m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9f);
  	
  	m_times10 = UIConstants.loadFont("F_TIMES");
  	m_times10 = m_times10.deriveFont(Font.PLAIN, 9f);
  	
  	// One constraints object serves all five adds, so any field not reassigned keeps the value set
  	// for an earlier row.
  	GridBagConstraints gc = new GridBagConstraints();
  	
  	// add the header
  	gc.gridx      = 0;
  	gc.gridy      = 0;
  	// Row 0 spans both columns, fills its cell and has weighty 0, so the header keeps its
  	// preferred height.
  	gc.fill       = GridBagConstraints.BOTH;
  	gc.weightx    = 1;
  	gc.weighty    = 0;
  	gc.gridwidth  = 2;
  	// These 10-pixel top and bottom insets are never reset in the constructor, so the pedigree,
  	// traits, progeny and filler rows all inherit them too.
  	gc.insets     = new Insets(10, 0, 10, 0);

  	add(createHeader(), gc);
	
  	// add the pedigree
    gc.gridy = 1;
    // Dropping gridwidth to 1 puts the pedigree in column 0 only, leaving column 1 of the same row
    // for the trait table; the inherited weightx of 1 lets the pedigree take the extra width.
    gc.gridwidth = 1;
    add(createPedigree(), gc);
    
    // add the traits
    gc.gridx      = 1;
    // With weightx 0 the trait table keeps its preferred width, and vertical fill stretches it to
    // the row height set by the taller of the two panels.
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.VERTICAL;
    add(createTraits(), gc);
    
    // add the progency
    gc.gridy      = 2;
    gc.gridx      = 0;
    // Progeny goes back to spanning both columns, with the same horizontal weight as the header.
    gc.gridwidth  = 2;
    gc.fill       = GridBagConstraints.BOTH;
    gc.weightx    = 1;
    gc.weighty    = 0;
    
    add(createProgency(), gc);

    // add an empty panel to take up the rest of the space
    gc.gridy = 3;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1;
    // The filler is the only child with vertical weight, so all spare height goes to row 3 and
    // rows 0 to 2 stay packed at the top.
    gc.weighty = 1;
    
    add( new ReportPanel(), gc );
  }
  ////////////////////////////////////////////////////////////////////////////
  //  PUBLIC METHODS                                                        //
  ////////////////////////////////////////////////////////////////////////////
  public void setSegmentWidth(int value)
  {
    
  }
  /**
   * Has no body; every component is already built and placed by the constructor.
   */
  public void initializeUI()
  {
    
  }
  ////////////////////////////////////////////////////////////////////////////
  //  PRIVATE METHODS                                                       //
  ////////////////////////////////////////////////////////////////////////////
  private ReportPanel createHeader()
  {
  	// The header is two side-by-side panels: the left one has five label and value rows, the right
  	// one four rows plus a filler.
  	ReportPanel header = new ReportPanel();
  	header.setLayout(new RanchManagerGridBagLayout());
  	GridBagConstraints gc = new GridBagConstraints();
  	
    // this is panel will hold the name, owner, birthdate, tattoo and % breed type
  	ReportPanel headerLeft = new ReportPanel();
  	headerLeft.setLayout(new RanchManagerGridBagLayout());
  	
  	gc = new GridBagConstraints();
  	gc.fill = GridBagConstraints.NONE;
  	// Captions keep their natural size at the west edge. Because gridx stays RELATIVE, each
  	// caption lands in the first free cell of its row, which is column 0 since the rows are still
  	// empty.
  	gc.anchor = GridBagConstraints.WEST;
  		
  	JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
  	nameLabel.setFont(m_timesBold10);
  	headerLeft.add(nameLabel, gc);
  		
  	gc.gridy = 1;
  	
  	JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_LABEL"));
  	ownerLabel.setFont(m_timesBold10);
  	
  	headerLeft.add(ownerLabel, gc);
  	
  	gc.gridy = 2;
  	
  	JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
  	birthDateLabel.setFont(m_timesBold10);
  	
  	headerLeft.add(birthDateLabel, gc);
  	
  	gc.gridy = 3;
  	
  	JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
  	tattooLabel.setFont(m_timesBold10);
  	headerLeft.add(tattooLabel, gc);
  	
  	gc.gridy = 4;
  	
  	// The caption is built at run time, "% " followed by the breed's display name, so the breed
  	// must not be null.
  	JLabel percentLabel = new JLabel("% " + m_animal.getBreed().getDisplayName());
  	percentLabel.setFont(m_timesBold10);
  	
  	headerLeft.add(percentLabel, gc);
  	
  	// Values go in column 1 with weightx 1, so that column takes any extra width; the 5-pixel left
  	// inset keeps a gap from the captions and stays in force for every value row.
  	gc.gridx = 1;
  	gc.gridy = 0;
  	gc.fill  = GridBagConstraints.HORIZONTAL;
  	gc.weightx = 1;
  	gc.insets  = new Insets(0, 5, 0, 0);
  	
  	JLabel nameValue = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
  	nameValue.setFont(m_times10);
  	
  	headerLeft.add(nameValue, gc);
    
  	gc.gridy = 1;
    
  	// Shown when the animal has no owner, instead of calling getDisplayName on null.
  	String ownerString = "--Unknown--";
  	
  	if(m_animal.getOwner() != null)
  		ownerString = m_animal.getOwner().getDisplayName();
  	
  	JLabel ownerValue = new JLabel(ownerString, SwingConstants.LEFT);
  	ownerValue.setFont(m_times10);
  	
  	headerLeft.add(ownerValue, gc);
  	
  	gc.gridy = 2;
  	
  	// The birth date is formatted by RanchCalculator, so date format changes belong there.
  	JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()), SwingConstants.LEFT); 
  	birthDateValue.setFont(m_times10);
  	
  	headerLeft.add(birthDateValue, gc);
  	
  	gc.gridy = 3;
  	
  	JLabel tattooValue = new JLabel(m_animal.getTattoo(), SwingConstants.LEFT); 
  	tattooValue.setFont(m_times10);
  	
  	headerLeft.add(tattooValue, gc);
  	
  	gc.gridy = 4;
  	
  	// The percentage is read from the purebred data, which must not be null here.
  	JLabel percentValue = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), SwingConstants.LEFT);
  	percentValue.setFont(m_times10);
  	
  	headerLeft.add(percentValue, gc);
  	
  	ReportPanel headerRight = new ReportPanel();
  	headerRight.setLayout(new RanchManagerGridBagLayout());
  	// A fresh constraints object clears the column 1 settings used for the left panel, so the
  	// right panel's captions start again in column 0 with no inset.
  	gc = new GridBagConstraints();
  	gc.fill = GridBagConstraints.NONE;
  	gc.anchor = GridBagConstraints.WEST;
  	
  	JLabel registrationLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
  	registrationLabel.setFont(m_timesBold10);
  	headerRight.add(registrationLabel, gc);
  	
  	gc.gridy = 1;
  	
  	JLabel memberLabel = new JLabel(UIConstants.loadString("S_MEMBER_NUMBER_LABEL"));
  	memberLabel.setFont(m_timesBold10);
  	
  	headerRight.add(memberLabel, gc);
  	
  	gc.gridy = 2;
  	
  	JLabel hornsLabel  = new JLabel(UIConstants.loadString("S_HORNS_LABEL"));
  	hornsLabel.setFont(m_timesBold10);
  	headerRight.add(hornsLabel, gc);
  	
  	gc.gridy = 3;
  	
  	JLabel genderLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
  	genderLabel.setFont(m_timesBold10);
  	
  	headerRight.add(genderLabel, gc);
  	
  	gc.gridx = 1;
  	gc.gridy = 0;
  	gc.fill  = GridBagConstraints.HORIZONTAL;
  	gc.weightx = 1;
  	gc.insets = new Insets(0, 5, 0, 0);
  	
  	JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(), SwingConstants.LEFT);
  	registrationValue.setFont(m_times10);
  	
  	headerRight.add(registrationValue, gc);
  	
  	gc.gridy = 1;
  	
  	// The member number comes from the breed object, not from the animal.
  	JLabel memberValue = new JLabel(m_animal.getBreed().getMemberId(), SwingConstants.LEFT);
  	memberValue.setFont(m_times10);
  	
  	headerRight.add(memberValue, gc);
  	
  	gc.gridy = 2;
  	
  	// Horns and gender enums are turned into display text by UIConstants, not by this class.
  	JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), SwingConstants.LEFT);
  	hornsValue.setFont(m_times10);
  	
  	headerRight.add(hornsValue, gc);
  	
  	gc.gridy = 3;
  	
  	JLabel genderValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()), SwingConstants.LEFT);
  	genderValue.setFont(m_times10);
  	
  	headerRight.add(genderValue, gc);

  	// Row 4 spans both columns with weighty 1, so any extra height given to the right panel goes
  	// to this empty filler and its four rows stay at the top.
  	gc.gridy = 4;
  	gc.gridx = 0;
  	gc.gridwidth = 2;
  	gc.fill      = GridBagConstraints.BOTH;
  	gc.weighty   = 1;
  	
  	headerRight.add(new ReportPanel(), gc);
  	
  	// add the left and right panels to the header
  	gc = new GridBagConstraints();
  	// Both halves have weightx 1, so extra header width is split evenly between them; the insets
  	// give a 10-pixel outer margin on the left and a 5-pixel gap after the left half.
  	gc.fill = GridBagConstraints.HORIZONTAL;
  	gc.gridwidth = 1;
  	gc.gridy     = 0;
  	gc.gridx     = 0;
  	gc.weightx   = 1;
  	gc.anchor    = GridBagConstraints.WEST;
  	gc.insets    = new Insets(0, 10, 0, 5);
  	
  	header.add(headerLeft, gc);
  	
  	gc.gridx     = 1;
  	// The right half replaces the previous insets so that it gets the 10-pixel outer margin on its
  	// right side.
  	gc.insets    = new Insets(0, 0, 0, 10);
  	
  	header.add(headerRight, gc);
  	
  	return header;
  }
  private ReportPanel createPedigree()
  {
    // Lays out 14 ancestor rows, each followed by a separator row. Names step one column further
    // left for each generation closer to the animal, so the grid reads as an indented tree.
    ReportPanel pedigree = new ReportPanel();
    pedigree.setLayout(new RanchManagerGridBagLayout());
    
    // Every key read below is always present in this table, so the casts never see null.
    Hashtable pedigreeData = populatePedigreeData(m_animal);
    // Row 0 holds the sire's sire's sire, the top great-grandparent.
    PedigreeData currentData = (PedigreeData)pedigreeData.get("ggs1");
    
    GridBagConstraints gc = new GridBagConstraints();
    
    // each pedigree row holds the name, percentage, registration number and the
    // blood typed / horns marks, followed by a separator line
    
    gc.gridx      = 0;
    gc.gridy      = 0;
    // Columns 0 and 1 hold ten-space labels that act as fixed indents for great-grandparent rows;
    // they use the row font so the indent scales with the text.
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    JLabel spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    // The name column carries weightx 1, so it absorbs extra width and pushes the percentage,
    // registration and mark columns to the right edge.
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    JLabel idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    // The 10-pixel side insets pad the percentage and registration cells and are still in force
    // for the mark cell in column 5.
    gc.insets     = new Insets(0, 10, 0, 10);
    
    JLabel percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    JLabel registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    // The blood-typed mark and horns letter are joined into one cell, for example "*P" for a
    // blood-typed polled animal or " H" for a horned one that is not blood typed.
    JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 1;
    gc.gridx = 2;
    // Each separator spans only the text columns from the row's indent through column 4. The
    // insets are zeroed here so the 10-pixel padding from the cells above does not shorten the
    // line.
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 2 is the sire's sire. The new constraints object below clears the separator's gridwidth
    // and insets.
    currentData  = (PedigreeData)pedigreeData.get("gs1");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 2;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    gc.gridwidth  = 2;
    // Grandparent names start one column left of great-grandparents, at column 1, and span two
    // columns.
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    // gridwidth must return to 1 here, otherwise the percentage would spread over columns 3 and 4.
    gc.gridwidth  = 1;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 3;
    gc.gridx = 1;
    // The grandparent separator spans columns 1 to 4, one column wider than a great-grandparent's.
    gc.gridwidth = 4;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 4 is the sire's sire's dam; it has the same shape as row 0.
    currentData  = (PedigreeData)pedigreeData.get("ggd1");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 4;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);

    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 5;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 6 is the sire. Parents have no spacer cells, and their names span columns 0 to 2.
    currentData  = (PedigreeData)pedigreeData.get("sire");
    
    gc = new GridBagConstraints();
    gc.gridx          = 0;
    gc.gridy          = 6;
    gc.gridwidth      = 3;
    gc.weightx        = 1;
    gc.fill           = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.gridwidth  = 1;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);

    gc.gridy = 7;
    gc.gridx = 0;
    // A parent separator spans all five text columns, 0 to 4.
    gc.gridwidth = 5;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 8 is the sire's dam's sire, the first row of the sire's maternal branch.
    currentData = (PedigreeData)pedigreeData.get("ggs2");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 8;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    // Column 0 holds the sire caption instead of a blank spacer, so the caption sits just below
    // the sire's own row; the column takes the wider of this caption and the spacers.
    spacerLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);

    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 9;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 10 is the sire's dam; it is laid out like row 2.
    currentData  = (PedigreeData)pedigreeData.get("gd1");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 10;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    gc.gridwidth  = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.gridwidth  = 1;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 11;
    gc.gridx = 1;
    gc.gridwidth = 4;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 12 is the sire's dam's dam, the last ancestor on the sire side.
    currentData = (PedigreeData)pedigreeData.get("ggd2");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 12;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 13;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // The 10-pixel bottom inset leaves a gap between the sire half (rows 0 to 13) and the dam half
    // (rows 14 to 27).
    gc.insets = new Insets(0, 0, 10, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 14 starts the dam half. It mirrors the sire half, with gs2, ggd3, dam, ggs4, gd2 and
    // ggd4 in the same positions as their sire-side counterparts.
    currentData = (PedigreeData)pedigreeData.get("ggs3");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 14;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 15;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 16 is the dam's sire, indented as a grandparent.
    currentData  = (PedigreeData)pedigreeData.get("gs2");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 16;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    gc.gridwidth  = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.gridwidth  = 1;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 17;
    gc.gridx = 1;
    gc.gridwidth = 4;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 18 is the dam's sire's dam.
    currentData  = (PedigreeData)pedigreeData.get("ggd3");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 18;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);

    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 19;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 20 is the dam, laid out like the sire row with no spacers.
    currentData  = (PedigreeData)pedigreeData.get("dam");
    
    gc = new GridBagConstraints();
    gc.gridx          = 0;
    gc.gridy          = 20;
    gc.gridwidth      = 3;
    gc.weightx        = 1;
    gc.fill           = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.gridwidth  = 1;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);

    gc.gridy = 21;
    gc.gridx = 0;
    gc.gridwidth = 5;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 22 is the dam's dam's sire.
    currentData = (PedigreeData)pedigreeData.get("ggs4");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 22;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    // The dam caption sits in column 0 just below the dam's row, as the sire caption does.
    spacerLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 23;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 24 is the dam's dam.
    currentData  = (PedigreeData)pedigreeData.get("gd2");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 24;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    gc.gridwidth  = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.gridwidth  = 1;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 25;
    gc.gridx = 1;
    gc.gridwidth = 4;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    // Row 26 is the dam's dam's dam, the last pedigree row.
    currentData = (PedigreeData)pedigreeData.get("ggd4");
    
    gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 26;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 1;
    
    spacerLabel = new JLabel("          ");
    spacerLabel.setFont(m_times10);
    
    pedigree.add(spacerLabel, gc);
    
    gc.gridx      = 2;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    
    pedigree.add(idLabel, gc);
    
    gc.gridx      = 3;
    gc.weightx    = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets(0, 10, 0, 10);
    
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    
    pedigree.add(percentageLabel, gc);
    
    gc.gridx = 4;
    
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    
    pedigree.add(registrationLabel, gc);
    
    gc.gridx = 5;
    
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 27;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    
    // The separator in row 27 closes the table.
    pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
    return pedigree;
  }
  /**
   * A seven-column grid. Even columns hold the trait name and the individual, sire and dam values,
   * and odd columns 1, 3 and 5 hold vertical separators. Each of nine traits takes two value rows
   * followed by one separator row.
   */
  private ReportPanel createTraits()
  {
    ReportPanel traits = new ReportPanel();
    traits.setLayout(new RanchManagerGridBagLayout());
    
    Color bgColor = HEADER_COLOR;
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx      = 0;
    gc.gridy      = 0;
    // The trait caption spans header rows 0 and 1 in column 0 and fills its cell, so its green
    // background covers both rows.
    gc.gridheight = 2;
    gc.fill       = GridBagConstraints.BOTH;
    
    JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
    traitLabel.setBackground(bgColor);
    traitLabel.setFont(m_timesBold10);
    traitLabel.setOpaque(true);
    
    traits.add(traitLabel, gc);
    
    gc.gridx      = 2;
    // Column headers sit on even columns only; gridheight goes back to 1 so each header fills a
    // single row.
    gc.gridheight = 1;
   
    JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"));
    individualLabel.setFont(m_timesBold10);
    individualLabel.setBackground(bgColor);
    individualLabel.setOpaque(true);
    
    traits.add(individualLabel, gc);
    
    gc.gridx = 4;
    
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
    sireLabel.setFont(m_timesBold10);
    sireLabel.setBackground(bgColor);
    sireLabel.setOpaque(true);
    
    traits.add(sireLabel, gc);
    
    gc.gridx = 6;
    
    JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
    damLabel.setFont(m_timesBold10);
    damLabel.setBackground(bgColor);
    damLabel.setOpaque(true);
    
    traits.add(damLabel, gc);
    
    // Header row 1 puts the same EPD and accuracy caption under each of the three data headers.
    gc.gridx = 2;
    gc.gridy = 1;
    
    JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"), SwingConstants.CENTER);
    epd1Label.setFont(m_timesBold10);
    epd1Label.setBackground(bgColor);
    epd1Label.setOpaque(true);
    
    traits.add(epd1Label, gc);
    
    gc.gridx = 4;
    
    JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"));
    epd2Label.setFont(m_timesBold10);
    epd2Label.setBackground(bgColor);
    epd2Label.setOpaque(true);
    
    traits.add(epd2Label, gc);
    
    gc.gridx = 6;
    
    JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"));
    epd3Label.setFont(m_timesBold10);
    epd3Label.setBackground(bgColor);
    epd3Label.setOpaque(true);
    
    traits.add(epd3Label, gc);
    
    gc.gridx      = 0;
    gc.gridy      = 2;
    // The separator in row 2 spans all seven columns and divides the headers from the trait rows.
    gc.gridwidth  = 7;
    gc.fill       = GridBagConstraints.HORIZONTAL;
    
    ReportSeparator horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
    traits.add(horizontalSeparator1, gc);
    
    gc.gridy      = 3;
    gc.gridwidth  = 1;
    // Each trait caption spans its two value rows. Captions start at row 3 and step by 3, for
    // example CE in rows 3 and 4, BW in rows 6 and 7, and SC in rows 27 and 28.
    gc.gridheight = 2;
    gc.fill       = GridBagConstraints.BOTH;
    
    JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_LABEL"), SwingConstants.CENTER);
    ceLabel.setFont(m_timesBold10);
    ceLabel.setBackground(bgColor);
    ceLabel.setOpaque(true);
    
    traits.add(ceLabel, gc);
    
    gc.gridy      = 6;
    gc.gridheight = 2;

    JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"), SwingConstants.CENTER);
    bwLabel.setFont(m_timesBold10);
    bwLabel.setBackground(bgColor);
    bwLabel.setOpaque(true);
    traits.add(bwLabel, gc);
    
    gc.gridy      = 9;
    gc.gridheight = 2;
   
    JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"), SwingConstants.CENTER);
    wwLabel.setFont(m_timesBold10);
    wwLabel.setBackground(bgColor);
    wwLabel.setOpaque(true);
    traits.add(wwLabel, gc);
    
    gc.gridy      = 12;
    gc.gridheight = 2;
    
    JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"), SwingConstants.CENTER);
    ywLabel.setFont(m_timesBold10);
    ywLabel.setBackground(bgColor);
    ywLabel.setOpaque(true);
    traits.add(ywLabel, gc);
    
    gc.gridy      = 15;
    gc.gridheight = 2;
    
    JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"), SwingConstants.CENTER);
    milkLabel.setFont(m_timesBold10);
    milkLabel.setBackground(bgColor);
    milkLabel.setOpaque(true);
    traits.add(milkLabel, gc);
    
    gc.gridy      = 18;
    gc.gridheight = 2;
    
    JLabel tmatLabel = new JLabel(UIConstants.loadString("S_TMAT_LABEL"), SwingConstants.CENTER);
    tmatLabel.setFont(m_timesBold10);
    tmatLabel.setBackground(bgColor);
    tmatLabel.setOpaque(true);
    traits.add(tmatLabel, gc);
    
    gc.gridy      = 21;
    gc.gridheight = 2;
    
    JLabel gestLabel = new JLabel(UIConstants.loadString("S_GEST_LABEL"), SwingConstants.CENTER);
    gestLabel.setFont(m_timesBold10);
    gestLabel.setBackground(bgColor);
    gestLabel.setOpaque(true);
    traits.add(gestLabel, gc);
    
    gc.gridy      = 24;
    gc.gridheight = 2;
    
    JLabel dceLabel = new JLabel(UIConstants.loadString("S_DCE_LABEL"), SwingConstants.CENTER);
    dceLabel.setFont(m_timesBold10);
    dceLabel.setBackground(bgColor);
    dceLabel.setOpaque(true);
    traits.add(dceLabel, gc);
    
    gc.gridy      = 27;
    gc.gridheight = 2;
    
    // SC is the ninth caption; its rows 27 and 28 match loop index 8 below.
    JLabel scLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"), SwingConstants.CENTER);
    scLabel.setFont(m_timesBold10);
    scLabel.setBackground(bgColor);
    scLabel.setOpaque(true);
    traits.add(scLabel, gc);
    
    gc.gridy      = 0;
    gc.gridx      = 1;
    // The vertical separators cover rows 0 through 28, the headers and every trait row, with
    // gridwidth still 1 so each fills only its odd column.
    gc.gridheight = 29;
    gc.fill       = GridBagConstraints.VERTICAL;
    
    ReportSeparator verticalSeparator1 = new ReportSeparator(SwingConstants.VERTICAL);
    traits.add(verticalSeparator1, gc);
    
    gc.gridx      = 3;
    
    ReportSeparator verticalSeparator2 = new ReportSeparator(SwingConstants.VERTICAL);
    traits.add(verticalSeparator2, gc);
    
    gc.gridx      = 5;
    
    ReportSeparator verticalSeparator3 = new ReportSeparator(SwingConstants.VERTICAL);
    traits.add(verticalSeparator3, gc);
    
    // add the horizontal separators
     gc.gridx      = 0;
     gc.gridy      = 5;
     // Horizontal separators go in rows 5, 8, and so on up to 29, each directly after a trait's
     // two rows; gridheight must drop back from 29 to 1 first.
     gc.gridwidth  = 7;
     gc.gridheight = 1;
     gc.fill       = GridBagConstraints.HORIZONTAL;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);
     
     gc.gridy  = 8;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 11;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 14;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 17;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 20;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 23;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 26;
     
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);

     gc.gridy  = 29;
     
     // Row 29 closes the table below SC, one row past the end of the vertical separators.
     horizontalSeparator1 = new ReportSeparator(SwingConstants.HORIZONTAL);
     traits.add(horizontalSeparator1, gc);
     
     ////////////////////////////////////////////////////////////////
     // add the fields for the trait values
     ////////////////////////////////////////////////////////////////
     
     gc = new GridBagConstraints();
     gc.fill = GridBagConstraints.BOTH;
  
     // The EPD and accuracy values
     gc.gridx = 2;
     
     // The index y is both the trait number passed to getTraitValue and the grid position: the
     // first value goes in row 3 + 3y and the second in the row below. For example, y = 2 puts
     // values in rows 9 and 10, beside the WW caption.
     for(int y = 0; y < 9; y++)
     {
       gc.gridy = 3 + (3 * y);
       // Unlike the sire and dam below, the animal's purebred data is cast without a type check,
       // so it must be a DefaultPurebredData.
       DefaultPurebredData animalPBD = (DefaultPurebredData)m_animal.getPurebredData();
       String value1 = animalPBD.getTraitValue(y, 0);
       
       // A null, empty or whitespace-only value is shown as "-", so every cell has visible text.
       if(value1 == null || value1.trim().equals(""))
       	 value1 = "-";
       
       JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
       valueLabel1.setFont(m_times10);
       
       traits.add(valueLabel1, gc);

       // Moves to the second row of the same trait for getTraitValue's second column.
       gc.gridy++;
       String value2 = animalPBD.getTraitValue(y, 1);
      
       if(value2 == null || value2.trim().equals(""))
         value2 = "-";
      
       JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
       valueLabel2.setFont(m_times10);
       
       traits.add(valueLabel2, gc);
     }
     
     // The sire EPD and accuracy values
     BeefAnimal sire = m_animal.getSire();
     gc.gridx = 4;
     
     // The sire column is filled from the sire's own data only when the sire exists and that data
     // is a DefaultPurebredData; otherwise the else branch runs.
     if(sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof DefaultPurebredData)
     {
       DefaultPurebredData sirePBD = (DefaultPurebredData)sire.getPurebredData();
       
       for(int y = 0; y < 9; y++)
       {
         gc.gridy = 3 + (3 * y);
        
         String value1 = sirePBD.getTraitValue(y, 0);
        
         if(value1 == null || value1.trim().equals(""))
         	 value1 = "-";
        
         JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
         valueLabel1.setFont(m_times10);
        
         traits.add(valueLabel1, gc);

         gc.gridy++;
         String value2 = sirePBD.getTraitValue(y, 1);
         
         if(value2 == null || value2.trim().equals(""))
         	value2 = "-";
         
         JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
         valueLabel2.setFont(m_times10);
         
         traits.add(valueLabel2, gc);
       }
     }
     else // sire has no traits
     {
       // Fills all 18 sire cells with "-", so the column keeps the same rows whether or not data
       // exists.
       for(int y = 0; y < 9; y++)
       {
         gc.gridy = 3 + (3 * y);
         JLabel valueLabel1 = new JLabel("-", SwingConstants.RIGHT);
         valueLabel1.setFont(m_times10);
         
         traits.add(valueLabel1, gc);
         gc.gridy++;
         JLabel valueLabel2 = new JLabel("-", SwingConstants.RIGHT);
         valueLabel2.setFont(m_times10);
         
         traits.add(valueLabel2, gc);
       }
     }

     // Column 6 holds the dam's values, using the same row arithmetic as the individual and sire
     // columns.
     gc.gridx = 6; // move to the right columns
    
     BeefAnimal dam = m_animal.getDam();
     
     // This uses the same test as for the sire: the dam must exist and carry DefaultPurebredData,
     // otherwise the column falls back to dashes.
     if(dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof DefaultPurebredData)
     {
       // the dam has EPD values
    	 DefaultPurebredData damPBD = (DefaultPurebredData)dam.getPurebredData();
       
       for(int y = 0; y < 9; y++)
       {
         gc.gridy = 3 + (3 * y);
       
         String value1 = damPBD.getTraitValue(y, 0);
       
         if(value1 == null || value1.trim().equals(""))
         	 value1 = "-";
       
         JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
         valueLabel1.setFont(m_times10);
       
         traits.add(valueLabel1, gc);
         gc.gridy++;
        
         String value2 = damPBD.getTraitValue(y, 1);
       
         if(value2 == null || value2.trim().equals(""))
         	value2 = "-";
       
         JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
         valueLabel2.setFont(m_times10);
        
         traits.add(valueLabel2, gc);
       }
     }
     else // the dam has no EPD values
     {
       // Fills all 18 dam cells with "-", matching the fallback used for the sire column.
       for(int y = 0; y < 9; y++)
       {
         gc.gridy = 3 + (3 * y);
         JLabel valueLabel1 = new JLabel("-", SwingConstants.RIGHT);
         valueLabel1.setFont(m_times10);
        
         traits.add(valueLabel1, gc);
         gc.gridy++;
         JLabel valueLabel2 = new JLabel("-", SwingConstants.RIGHT);
         valueLabel2.setFont(m_times10);
         
         traits.add(valueLabel2, gc);
       }
     }
  
    return traits;
  }
  private ReportPanel createProgency()
  {
    // Returns an empty panel, so row 2 of the segment shows only the insets inherited from the
    // constructor.
    return new ReportPanel();
  }
  /**
   * Fills all 14 position keys. The parents are "sire" and "dam". Grandparents are gs1 and gd1 on
   * the sire side and gs2 and gd2 on the dam side. ggs1/ggd1, ggs2/ggd2, ggs3/ggd3 and ggs4/ggd4
   * are the parents of gs1, gd1, gs2 and gd2. When an ancestor is missing, that ancestor and
   * everything above it get blank entries, so no key is ever absent.
   */
  private Hashtable populatePedigreeData(BeefAnimal animal)
  {
  	Hashtable pedigreeData = new Hashtable();
  	
  	// With no sire, the else branch below blanks all seven sire-side keys at once.
  	if(animal.getSire() != null)
  	{
  		BeefAnimal sire = animal.getSire();
  		
  		PedigreeData sireData = new PedigreeData(sire);
  		pedigreeData.put("sire", sireData);
  		
  		if(sire.getSire() != null)
  		{
  			BeefAnimal grandSire = sire.getSire();
  			
  			PedigreeData grandSireData = new PedigreeData(grandSire);
  			pedigreeData.put("gs1", grandSireData);

  			if(grandSire.getSire() != null)
  			{
  				BeefAnimal greatGrandSire = grandSire.getSire();
  	  		
  				PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
  				pedigreeData.put("ggs1", greatGrandSireData);
  			}
  			else
  				pedigreeData.put("ggs1", new PedigreeData());
  			
  			if(grandSire.getDam() != null)
  			{
  				BeefAnimal greatGrandDam = grandSire.getDam();
  	  		
  				PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
  				pedigreeData.put("ggd1", greatGrandDamData);
  			}
  			else
  				pedigreeData.put("ggd1", new PedigreeData());
  		}
  		else // Sire has no sire
  		{
  			// A sire with no sire also leaves that line's great-grandparents unknown, so all three
  			// keys are blanked.
  			pedigreeData.put("gs1", new PedigreeData());
  			pedigreeData.put("ggs1", new PedigreeData());
  			pedigreeData.put("ggd1", new PedigreeData());
  		}
  		
  		// This check is independent of the sire's-sire branch, so for example a known paternal
  		// grandmother still shows when the paternal grandfather is missing.
  		if(sire.getDam() != null)
  		{
  			BeefAnimal grandDam = sire.getDam();
  			
  			PedigreeData grandDamData = new PedigreeData(grandDam);
  			pedigreeData.put("gd1", grandDamData);

  			if(grandDam.getSire() != null)
  			{
  				BeefAnimal greatGrandSire = grandDam.getSire();
  	  		
  				PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
  				pedigreeData.put("ggs2", greatGrandSireData);
  			}
  			else
  				pedigreeData.put("ggs2", new PedigreeData());
  			
  			if(grandDam.getDam() != null)
  			{
  				BeefAnimal greatGrandDam = grandDam.getDam();
  	  		
  				PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
  				pedigreeData.put("ggd2", greatGrandDamData);
  			}
  			else
  				pedigreeData.put("ggd2", new PedigreeData());
  		}
  		else // sire has no dam
  		{
  			pedigreeData.put("gd1", new PedigreeData());
  			pedigreeData.put("ggs2", new PedigreeData());
  			pedigreeData.put("ggd2", new PedigreeData());
  		}
  	}
  	else // Animal has no sire
  	{
  		// These seven blanks match the seven keys the sire branch writes.
  		pedigreeData.put("sire", new PedigreeData());
  		pedigreeData.put("gs1", new PedigreeData());
  		pedigreeData.put("ggs1", new PedigreeData());
  		pedigreeData.put("ggd1", new PedigreeData());
  		pedigreeData.put("gd1", new PedigreeData());
  		pedigreeData.put("ggs2", new PedigreeData());
  		pedigreeData.put("ggd2", new PedigreeData());
  	}
  	
    // The dam side repeats the sire-side walk, writing to the gs2, gd2 and ggs3 to ggd4 keys.
    if(animal.getDam() != null)
  	{
  		BeefAnimal dam = animal.getDam();
  		
  		PedigreeData damData = new PedigreeData(dam);
  		pedigreeData.put("dam", damData);
  		
  		if(dam.getSire() != null)
  		{
  			BeefAnimal grandSire = dam.getSire();
  			
  			PedigreeData grandSireData = new PedigreeData(grandSire);
  			pedigreeData.put("gs2", grandSireData);

  			if(grandSire.getSire() != null)
  			{
  				BeefAnimal greatGrandSire = grandSire.getSire();
  	  		
  				PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
  				pedigreeData.put("ggs3", greatGrandSireData);
  			}
  			else
  				pedigreeData.put("ggs3", new PedigreeData());
  			
  			if(grandSire.getDam() != null)
  			{
  				BeefAnimal greatGrandDam = grandSire.getDam();
  	  		
  				PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
  				pedigreeData.put("ggd3", greatGrandDamData);
  			}
  			else
  				pedigreeData.put("ggd3", new PedigreeData());
  		}
  		else // dam has no sire
  		{
  			pedigreeData.put("gs2", new PedigreeData());
  			pedigreeData.put("ggs3", new PedigreeData());
  			pedigreeData.put("ggd3", new PedigreeData());
  		}
  		
  		if(dam.getDam() != null)
  		{
  			BeefAnimal grandDam = dam.getDam();
  			
  			PedigreeData grandDamData = new PedigreeData(grandDam);
  			pedigreeData.put("gd2", grandDamData);

  			if(grandDam.getSire() != null)
  			{
  				BeefAnimal greatGrandSire = grandDam.getSire();
  	  		
  				PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
  				pedigreeData.put("ggs4", greatGrandSireData);
  			}
  			else
  				pedigreeData.put("ggs4", new PedigreeData());
  			
  			if(grandDam.getDam() != null)
  			{
  				BeefAnimal greatGrandDam = grandDam.getDam();
  	  		
  				PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
  				pedigreeData.put("ggd4", greatGrandDamData);
  			}
  			else
  				pedigreeData.put("ggd4", new PedigreeData());
  		}
  		else // dam has no dam
  		{
  			pedigreeData.put("gd2", new PedigreeData());
  			pedigreeData.put("ggs4", new PedigreeData());
  			pedigreeData.put("ggd4", new PedigreeData());
  		}
  	}
  	else // animal has no dam
  	{
  		// These seven blanks match the seven keys the dam branch writes.
  		pedigreeData.put("dam", new PedigreeData());
  		pedigreeData.put("gs2", new PedigreeData());
  		pedigreeData.put("ggs3", new PedigreeData());
  		pedigreeData.put("ggd3", new PedigreeData());
  		pedigreeData.put("gd2", new PedigreeData());
  		pedigreeData.put("ggs4", new PedigreeData());
  		pedigreeData.put("ggd4", new PedigreeData());
  	}
  	
  	// The table always holds 14 entries, 7 per side.
  	return pedigreeData;
  }
  ////////////////////////////////////////////////////////////////////////////
  //  ABSTRACT METHOD IMPLEMENTATIONS                                       //
  ////////////////////////////////////////////////////////////////////////////
  public boolean isPrintOnNewPage()
  {
    // True, so this segment always starts on a fresh page.
    return true;
  }
  public int getNumberOfLines()
  {
    // The whole page counts as one line for the paging code, whatever the animal's ancestry.
    return 1;
  }
  public int getHeaderLength()
  {
    // The segment has no separate header lines.
    return 0;
  }
  public int getLineLength()
  {
    // The same length is reported for every animal.
    return 611;
  }
  public ReportSegment copySegment()
  {
    // The copy rebuilds every widget from the same animal rather than sharing components, since
    // one Swing component can have only one parent.
    DefaultPurebredReportSegment newCopy = new DefaultPurebredReportSegment(m_animal);
    
    // Only the paging state inherited from ReportSegment is carried over, so the copy prints the
    // same range of lines.
    newCopy.m_numberOfLinesToPrint  = m_numberOfLinesToPrint;
    newCopy.m_startingLine          = m_startingLine;
   
    return newCopy;
  }
  ////////////////////////////////////////////////////////////////////////////
  //  HELPER CLASS                                                          //
  ////////////////////////////////////////////////////////////////////////////
  public class PedigreeData
  {
    /**
     * A blank entry for an unknown ancestor; the field defaults below make it render as empty
     * cells and a single space in the mark column.
     */
    public PedigreeData()
    {
    }
    /**
     * The animal must not be null; its name is always copied, even when it has no purebred data.
     */
    public PedigreeData(BeefAnimal animal)
    {
      name = animal.getDisplayName();
      
      // Only DefaultPurebredData supplies the percentage, registration number, blood-typed mark
      // and horns letter; for any other case those keep their blank defaults.
      if(animal.getPurebredData() != null && animal.getPurebredData() instanceof DefaultPurebredData)
      {
        DefaultPurebredData pbData = (DefaultPurebredData)animal.getPurebredData();
        
        percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
        registrationNumber = pbData.getRegistrationNumber();
        // Marks a blood-typed animal with "*"; otherwise the default single space stays.
        if(pbData.isBloodTyped())
          bloodTyped = "*";
        
        // Maps horned, polled and scurred to "H", "P" and "S"; any other horns value leaves the
        // letter empty.
        if(animal.getHorns() == Horns.HORNED)
        {
          horns = "H";
        }
        else if(animal.getHorns() == Horns.POLLED)
        {
          horns = "P";
        }
        else if(animal.getHorns() == Horns.SCURRED)
        {
          horns = "S";
        }
      }
      
    }
    /**
     * Empty-string defaults let createPedigree build labels without null checks.
     */
    public String name               = "";
    public String percentage         = "";
    public String registrationNumber = "";
    /**
     * The default is a space rather than empty, so the mark cell always begins with one character
     * before the horns letter.
     */
    public String bloodTyped         = " ";
    public String horns              = "";
  }
  ////////////////////////////////////////////////////////////////////////////
  //  VARIABLES                                                             //
  ////////////////////////////////////////////////////////////////////////////
  private Font m_timesBoldItalics16 = null;
  private Font m_timesBold16        = null;
  private Font m_timesBoldItalics14 = null;
	/**
	 * Caption font, 9-point bold, used for header labels and trait table captions.
	 */
	private Font m_timesBold10        = null;
	/**
	 * Plain 9-point font used for every value cell and pedigree row.
	 */
	private Font m_times10            = null;
  
	/**
	 * The animal whose header, pedigree and traits are shown; copySegment passes it to the copy.
	 */
	private BeefAnimal m_animal = null;
}
