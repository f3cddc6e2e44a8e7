/*
 * Builds a Swing report segment that prints the record of one purebred Simmental animal. The
 * record has an identity header, a three-generation pedigree, a trait table comparing the animal
 * with its sire and dam, and a blank progeny area. Everything is built once in the constructor.
 * The constructor loads the fonts and stores the animal before calling the panel builders, because
 * each builder reads those fields. The pedigree builder asks populatePedigreeData for a Hashtable
 * of PedigreeData entries keyed by ancestor position, then lays them out as an indented tree.
 * copySegment copies by rebuilding the whole segment from the same animal and carrying over the
 * inherited paging fields.
 */
package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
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

/**
 * SimmentalPurebredReportSegment is a ReportSegment that knows how to display Simmental 
 * purebred report data.
 */
public class SimmentalPurebredReportSegment extends ReportSegment
{

	/**
	 * Creates the report segment for the given animal and builds its header, 
	 * pedigree, traits and progeny panels.
	 */
	public SimmentalPurebredReportSegment(BeefAnimal animal)
	{
	    setLayout(new RanchManagerGridBagLayout());
	    
	    // The animal must be stored before any create method runs, because the header, pedigree
	    // and traits builders read m_animal rather than taking it as a parameter. The field
	    // initializers at the bottom of the class run before this constructor body, so their null
	    // defaults do not overwrite this assignment.
	    m_animal = animal;
	    
	    // Each font is loaded from the shared UI constants and then re-derived with an explicit
	    // style and point size. The derived copy replaces the loaded one in the same field.
	    m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
	    m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD|Font.ITALIC, 16);
	    
	    m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
	    m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16);
	    
	    m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
	    m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD|Font.ITALIC, 14);
	    
	    // This font and m_times10 below are both derived at 9 points. Every JLabel built by the
	    // create methods uses one of them: bold for captions and headings, plain for values and
	    // spacers.
	    m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
	    m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9);
	    
	    m_times10 = UIConstants.loadFont("F_TIMES");
	    m_times10 = m_times10.deriveFont(Font.PLAIN, 9);
	    
	    // One constraints object is reused for all five children, so any field not reassigned
	    // carries over. The 10-pixel top and bottom insets set here apply to every row. gridwidth
	    // 2 makes the header span both the pedigree column and the traits column.
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1;
	    gc.weighty = 0;
	    gc.gridwidth = 2;
	    gc.insets = new Insets(10, 0, 10, 0);
	    
	    add(createHeader(), gc);

	    gc.gridy = 1;
	    gc.gridwidth = 1;
	    // The pedigree goes in column 0 with weightx 1 and fill BOTH, so it takes any extra width.
	    add(createPedigree(), gc);
	    
	    // Only gridx changes for the traits table; gridy 1 and gridwidth 1 carry over from the
	    // pedigree placement. With weightx 0 and vertical fill, the table keeps its preferred
	    // width while stretching to the height of the row.
	    gc.gridx = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.VERTICAL;
	    add(createTraits(), gc);
	    
	    // Row 2 spans both columns again. weighty stays 0, so the progeny panel only takes its
	    // preferred height.
	    gc.gridy = 2;
	    gc.gridx = 0;
	    gc.gridwidth = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1;
	    gc.weighty = 0;
	    add(createProgency(), gc);
	    
	    gc.gridy = 3;
	    gc.gridwidth = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1;
	    gc.weighty = 1;
	    // An empty panel with weighty 1 in the last row absorbs leftover vertical space, so the
	    // rows above stay packed at the top instead of being spread apart.
	    add(new ReportPanel(), gc);
	}

	/**
	 * Currently does nothing, but is required by superclass.
	 */
	public void setSegmentWidth(int value)
	{
	    
	}
	
	/**
	 * Currently does nothing, but is required by superclass.
	 */
	public void initializeUI()
	{
	    
	}

	
   /**
     *  This method creates the header panel.
     *  
     *  @return ReportPanel that is the header for this report segment.
     */
	private ReportPanel createHeader()
	{
	    // The header is two side-by-side sub-panels, each a two-column grid of bold captions and
	    // plain values. The left one holds five rows; the right one holds four rows plus a blank
	    // filler.
	    ReportPanel header = new ReportPanel();
	    header.setLayout(new RanchManagerGridBagLayout());
	    
	    GridBagConstraints gc = new GridBagConstraints();
	    
	    ReportPanel headerLeft = new ReportPanel();
	    headerLeft.setLayout(new RanchManagerGridBagLayout());
	    // gc is replaced before the left sub-panel is filled. gridx stays at its relative default,
	    // so the first caption lands at row 0 and each later caption goes into column 0 of its
	    // still-empty row; gridy is advanced after each add.
	    gc = new GridBagConstraints();
	    gc.fill = GridBagConstraints.NONE;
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
	    
	    // The fifth caption is built from the breed's display name, prefixed with a percent sign,
	    // rather than from a resource string.
	    JLabel percentLabel = new JLabel("% " + m_animal.getBreed().getDisplayName());
	    percentLabel.setFont(m_timesBold10);
	    headerLeft.add(percentLabel, gc);
	    
	    // Values go in column 1 from row 0 down, matching the caption rows. Fill HORIZONTAL with
	    // weightx 1 gives them the remaining width, and the 5-pixel left inset separates them from
	    // the captions. These settings stay on gc for all five values.
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1;
	    gc.insets = new Insets(0, 5, 0, 0);
	    JLabel nameValue = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
	    nameValue.setFont(m_times10);
	    headerLeft.add(nameValue, gc);
	    gc.gridy = 1;
	    
	    // This placeholder is shown only when getOwner() returns null; otherwise the owner's
	    // display name replaces it.
	    String ownerString = "--Unknown--";
	    
	    if(m_animal.getOwner() != null)
	    {
	        ownerString = m_animal.getOwner().getDisplayName();
	    }
	    
	    JLabel ownerValue = new JLabel(ownerString, JLabel.LEFT);
	    ownerValue.setFont(m_times10);
	    headerLeft.add(ownerValue, gc);
	    gc.gridy = 2;
	    
	    JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()), JLabel.LEFT);
	    birthDateValue.setFont(m_times10);
	    headerLeft.add(birthDateValue, gc);
	    gc.gridy = 3;
	    
	    JLabel tattooValue = new JLabel(m_animal.getTattoo(), JLabel.LEFT);
	    tattooValue.setFont(m_times10);
	    headerLeft.add(tattooValue, gc);
	    gc.gridy = 4;
	    
	    // The percentage is formatted by UIConstants.loadPercentageString from the animal's
	    // purebred data. getPurebredData() is dereferenced here and again for the registration
	    // number, so the header expects the animal to have purebred data.
	    JLabel percentValue = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), JLabel.LEFT);
	    percentValue.setFont(m_times10);
	    headerLeft.add(percentValue, gc);
	    
	    ReportPanel headerRight = new ReportPanel();
	    headerRight.setLayout(new RanchManagerGridBagLayout());
	    // A fresh constraints object drops the column, fill, weight and inset changes made for the
	    // left values. The right sub-panel is then filled the same way: captions first, then
	    // values in column 1.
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
	    
	    JLabel hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"));
	    hornsLabel.setFont(m_timesBold10);
	    headerRight.add(hornsLabel, gc);
	    gc.gridy = 3;
	    
	    JLabel genderLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
	    genderLabel.setFont(m_timesBold10);
	    headerRight.add(genderLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1;
	    gc.insets = new Insets(0, 5, 0, 0);
	    JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(), JLabel.LEFT);
	    registrationValue.setFont(m_times10);
	    headerRight.add(registrationValue, gc);
	    gc.gridy = 1;
	    
	    // The member value is read from the breed object, not from the animal's purebred data as
	    // the registration number above is.
	    JLabel memberValue = new JLabel(m_animal.getBreed().getMemberId(), JLabel.LEFT);
	    memberValue.setFont(m_times10);
	    headerRight.add(memberValue, gc);
	    gc.gridy = 2;
	    
	    JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), JLabel.LEFT);
	    hornsValue.setFont(m_times10);
	    headerRight.add(hornsValue, gc);
	    gc.gridy = 3;
	    
	    JLabel genderValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()), JLabel.LEFT);
	    genderValue.setFont(m_times10);
	    headerRight.add(genderValue, gc);
	    // A blank panel spans both columns in row 4 with weighty 1. It takes any extra height the
	    // right sub-panel is given, which keeps the four caption and value rows at its top.
	    gc.gridy = 4;
	    gc.gridx = 0;
	    gc.gridwidth = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weighty = 1.0;
	    headerRight.add(new ReportPanel(), gc);
	    
	    // Both sub-panels share row 0 with weightx 1 each, so spare width is split evenly between
	    // them. The insets leave 10 pixels at the outer edges and 5 pixels between the two halves.
	    gc = new GridBagConstraints();
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.gridwidth = 1;
	    gc.gridy = 0;
	    gc.gridx = 0;
	    gc.weightx = 1.0;
	    gc.anchor = GridBagConstraints.WEST;
	    gc.insets = new Insets(0, 10, 0, 5);
	    header.add(headerLeft, gc);
	    gc.gridx = 1;
	    gc.insets = new Insets(0, 0, 0, 10);
	    header.add(headerRight, gc);
	    
	    return header;
	}
	
	/**
     *  This method creates the pedigree panel.
     *  
     *  @return ReportPanel that is the pedigree for this report segment.
     */
	private ReportPanel createPedigree()
	{
	    // Builds a sideways family tree in a grid of 28 rows. Each of the 14 ancestors takes an
	    // even row, followed by a separator on the next odd row, and indentation shows the
	    // generation. Great-grandparent names sit in column 2, grandparent names start in column 1
	    // and parent names start in column 0. Percentage, registration number and blood/horn marks
	    // always sit in columns 3, 4 and 5.
	    ReportPanel pedigree = new ReportPanel();
	    pedigree.setLayout(new RanchManagerGridBagLayout());
	    
	    // populatePedigreeData always fills all 14 keys, using an empty PedigreeData for each
	    // unknown ancestor. None of the lookups below returns null, and a missing ancestor prints
	    // as a blank row.
	    Hashtable pedigreeData = populatePedigreeData(m_animal);
	    // Rows run top to bottom as ggs1, gs1, ggd1, sire, ggs2, gd1, ggd2, and the dam's side
	    // repeats that pattern. Each grandparent therefore sits between its two parents, and each
	    // parent sits between its two parents' blocks.
	    PedigreeData currentData = (PedigreeData) pedigreeData.get("ggs1");
	    
	    GridBagConstraints gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    // Two ten-space labels in columns 0 and 1 set the indentation of a great-grandparent row.
	    // Their width comes from the 9-point plain font.
	    JLabel spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    // The name column takes weightx 1 and horizontal fill, so names absorb spare width while
	    // the three data columns keep their preferred sizes.
	    JLabel idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    // The 10-pixel side insets set for the percentage stay on gc for the registration and
	    // blood/horn columns of this row too.
	    gc.insets = new Insets(0, 10, 0, 10);
	    JLabel percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    JLabel registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    // bloodTyped and horns are joined into one cell. A blood-typed polled animal prints "*P",
	    // one that is not blood-typed but horned prints " H", and an empty entry prints just the
	    // default single space.
	    JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    // The separator under a great-grandparent row starts at column 2 and spans columns 2 to 4.
	    // Insets go back to zero because the data cells left them at 10 on each side.
	    gc.gridy = 1;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("gs1");
	    
	    // Each ancestor row starts from a new GridBagConstraints, so gridwidth, weight and insets
	    // from the previous row do not carry into it.
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 2;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    // A grandparent row uses a single spacer. Its name starts in column 1 and spans columns 1
	    // and 2, which sits it one indent left of the great-grandparents.
	    gc.gridx = 1;
	    gc.gridwidth = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    // gridwidth must go back to 1 before the data cells. Otherwise the percentage cell would
	    // also cover column 4, where the registration number is placed.
	    gc.gridx = 3;
	    gc.gridwidth = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    // A grandparent separator spans columns 1 to 4, one column wider than a great-grandparent
	    // line, matching the indent of the name above it.
	    gc.gridy = 3;
	    gc.gridx = 1;
	    gc.gridwidth = 4;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("ggd1");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 4;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 5;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    currentData = (PedigreeData) pedigreeData.get("sire");
	    
	    gc = new GridBagConstraints();
	    
	    // Parent rows have no spacers. The name starts at column 0 and spans three columns, making
	    // the sire and dam the least indented entries.
	    gc.gridx = 0;
	    gc.gridy = 6;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.gridwidth = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    // The separator under a parent spans columns 0 to 4.
	    gc.gridy = 7;
	    gc.gridx = 0;
	    gc.gridwidth = 5;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	   
	    
	    currentData = (PedigreeData) pedigreeData.get("ggs2");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 8;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    // On the row after the sire, column 0 shows the localized sire caption instead of a blank
	    // spacer, labelling the sire's block. The dam's block gets the same caption treatment at
	    // row 22, two rows below the dam.
	    spacerLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 9;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("gd1");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 10;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridwidth = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.gridwidth = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 11;
	    gc.gridx = 1;
	    gc.gridwidth = 4;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("ggd2");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 12;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 13;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    // Only this separator, the last line of the sire's seven-ancestor block, has a 10-pixel
	    // bottom inset. That inset opens a gap before the dam's block.
	    gc.insets = new Insets(0, 0, 10, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("ggs3");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 14;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 15;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("gs2");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 16;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridwidth = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.gridwidth = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 17;
	    gc.gridx = 1;
	    gc.gridwidth = 4;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("ggd3");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 18;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 19;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    // The dam row mirrors the sire row at row 20, in the middle of the dam's block that runs
	    // from row 14 to row 27.
	    currentData = (PedigreeData) pedigreeData.get("dam");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 20;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.gridwidth = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 21;
	    gc.gridx = 0;
	    gc.gridwidth = 5;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("ggs4");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 22;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    // The dam caption goes under the dam row, mirroring the sire caption at row 8.
	    spacerLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 23;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("gd2");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 24;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridwidth = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.gridwidth = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 25;
	    gc.gridx = 1;
	    gc.gridwidth = 4;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    
	    currentData = (PedigreeData) pedigreeData.get("ggd4");
	    
	    gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 26;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 1;
	    spacerLabel = new JLabel("          ");
	    spacerLabel.setFont(m_times10);
	    pedigree.add(spacerLabel, gc);
	    
	    gc.gridx = 2;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    idLabel = new JLabel(currentData.name);
	    idLabel.setFont(m_times10);
	    pedigree.add(idLabel, gc);
	    
	    gc.gridx = 3;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new Insets(0, 10, 0, 10);
	    percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
	    percentageLabel.setFont(m_times10);
	    pedigree.add(percentageLabel, gc);
	    
	    gc.gridx = 4;
	    registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
	    registrationLabel.setFont(m_times10);
	    pedigree.add(registrationLabel, gc);
	    
	    gc.gridx = 5;
	    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
	    bloodLabel.setFont(m_times10);
	    pedigree.add(bloodLabel, gc);
	    
	    gc.gridy = 27;
	    gc.gridx = 2;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(0, 0, 0, 0);
	    // The separator at row 27 is the last component, so the tree ends here.
	    pedigree.add(new ReportSeparator(0), gc);
	    
	    return pedigree;
	}
	
	/**
	 * This method creates the UI panel for holding all the traits information.
	 *
	 *@return a ReportPanel that holds the traits information.
	 */
	private ReportPanel createTraits()
	{
	    // Builds a 7-column grid. Trait captions go in column 0, individual, sire and dam values
	    // in columns 2, 4 and 6, and vertical rules in columns 1, 3 and 5. Rows 0 and 1 are
	    // headings and row 2 is a rule. Each of the 18 traits k then uses rows 3+3k and 4+3k, with
	    // a rule at 5+3k, so the grid ends at row 56.
	    ReportPanel traits = new ReportPanel();
	    traits.setLayout(new RanchManagerGridBagLayout());
	    
	    // The shared light-green background is applied to headings and trait captions.
	    // setOpaque(true) is needed on each label because a JLabel does not paint its background
	    // unless it is opaque.
	    Color bgColor = HEADER_COLOR;
	    
	    GridBagConstraints gc = new GridBagConstraints();
	    
	    gc.gridx = 0;
	    gc.gridy = 0;
	    // The trait heading spans both heading rows in column 0.
	    gc.gridheight = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
	    traitLabel.setBackground(bgColor);
	    traitLabel.setFont(m_timesBold10);
	    traitLabel.setOpaque(true);
	    traits.add(traitLabel, gc);
	    
	    // The column headings sit on row 0. Row 1 below them repeats the S_EPD_ACC_LABEL heading
	    // once for each of the three value columns.
	    gc.gridx = 2;
	    gc.gridheight = 1;
	    JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"));
	    individualLabel.setFont(m_timesBold10);
	    individualLabel.setBackground(bgColor);
	    individualLabel.setOpaque(true);
	    traits.add(individualLabel, gc);
	    
	    gc.gridx = 4;
	    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
	    sireLabel.setFont(m_timesBold10);
	    sireLabel.setBackground(bgColor);
	    sireLabel.setOpaque(true);
	    traits.add(sireLabel, gc);
	    
	    gc.gridx = 6;
	    JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
	    damLabel.setFont(m_timesBold10);
	    damLabel.setBackground(bgColor);
	    damLabel.setOpaque(true);
	    traits.add(damLabel, gc);
	    
	    gc.gridx = 2;
	    gc.gridy = 1;
	    JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"), JLabel.CENTER);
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
	    
	    // A rule across all 7 columns separates the headings from the trait rows. Afterwards
	    // gridwidth goes back to 1 and gridheight to 2 for the captions below.
	    gc.gridx = 0;
	    gc.gridy = 2;
	    gc.gridwidth = 7;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 3;
	    gc.gridwidth = 1;
	    gc.gridheight = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    // Each caption spans the two value rows of its trait, at rows 3, 6, 9 and so on up to 54;
	    // gridx 0 carries over from the rule above. The caption order must match the trait index y
	    // passed to getTraitValue further down: S_SIMM_CE_LABEL is index 0 at row 3, and
	    // S_SIMM_TI_LABEL is index 17 at row 54.
	    JLabel ceLabel = new JLabel(UIConstants.loadString("S_SIMM_CE_LABEL"), JLabel.CENTER);
	    ceLabel.setFont(m_timesBold10);
	    ceLabel.setBackground(bgColor);
	    ceLabel.setOpaque(true);
	    traits.add(ceLabel, gc);
	    
	    gc.gridy = 6;
	    gc.gridheight = 2;
	    JLabel brthLabel = new JLabel(UIConstants.loadString("S_SIMM_BRTH_LABEL"), JLabel.CENTER);
	    brthLabel.setFont(m_timesBold10);
	    brthLabel.setBackground(bgColor);
	    brthLabel.setOpaque(true);
	    traits.add(brthLabel, gc);
	    
	    gc.gridy = 9;
	    gc.gridheight = 2;
	    JLabel weanLabel = new JLabel(UIConstants.loadString("S_SIMM_WEAN_LABEL"), JLabel.CENTER);
	    weanLabel.setFont(m_timesBold10);
	    weanLabel.setBackground(bgColor);
	    weanLabel.setOpaque(true);
	    traits.add(weanLabel, gc);
	    
	    gc.gridy = 12;
	    gc.gridheight = 2;
	    JLabel yearLabel = new JLabel(UIConstants.loadString("S_SIMM_YEAR_LABEL"), JLabel.CENTER);
	    yearLabel.setFont(m_timesBold10);
	    yearLabel.setBackground(bgColor);
	    yearLabel.setOpaque(true);
	    traits.add(yearLabel, gc);
	    
	    gc.gridy = 15;
	    gc.gridheight = 2;
	    JLabel mceLabel = new JLabel(UIConstants.loadString("S_SIMM_MCE_LABEL"), JLabel.CENTER);
	    mceLabel.setFont(m_timesBold10);
	    mceLabel.setBackground(bgColor);
	    mceLabel.setOpaque(true);
	    traits.add(mceLabel, gc);
	    
	    gc.gridy = 18;
	    gc.gridheight = 2;
	    JLabel milkLabel = new JLabel(UIConstants.loadString("S_SIMM_MILK_LABEL"), JLabel.CENTER);
	    milkLabel.setFont(m_timesBold10);
	    milkLabel.setBackground(bgColor);
	    milkLabel.setOpaque(true);
	    traits.add(milkLabel, gc);
	    
	    gc.gridy = 21;
	    gc.gridheight = 2;
	    JLabel mwwLabel = new JLabel(UIConstants.loadString("S_SIMM_MWW_LABEL"), JLabel.CENTER);
	    mwwLabel.setFont(m_timesBold10);
	    mwwLabel.setBackground(bgColor);
	    mwwLabel.setOpaque(true);
	    traits.add(mwwLabel, gc);
	    
	    gc.gridy = 24;
	    gc.gridheight = 2;
	    JLabel stayLabel = new JLabel(UIConstants.loadString("S_SIMM_STAY_LABEL"), JLabel.CENTER);
	    stayLabel.setFont(m_timesBold10);
	    stayLabel.setBackground(bgColor);
	    stayLabel.setOpaque(true);
	    traits.add(stayLabel, gc);
	    
	    gc.gridy = 27;
	    gc.gridheight = 2;
	    JLabel cwLabel = new JLabel(UIConstants.loadString("S_SIMM_CW_LABEL"), JLabel.CENTER);
	    cwLabel.setFont(m_timesBold10);
	    cwLabel.setBackground(bgColor);
	    cwLabel.setOpaque(true);
	    traits.add(cwLabel, gc);
	    
	    gc.gridy = 30;
	    gc.gridheight = 2;
	    JLabel ygLabel = new JLabel(UIConstants.loadString("S_SIMM_YG_LABEL"), JLabel.CENTER);
	    ygLabel.setFont(m_timesBold10);
	    ygLabel.setBackground(bgColor);
	    ygLabel.setOpaque(true);
	    traits.add(ygLabel, gc);
	    
	    gc.gridy = 33;
	    gc.gridheight = 2;
	    JLabel marbLabel = new JLabel(UIConstants.loadString("S_SIMM_MARB_LABEL"), JLabel.CENTER);
	    marbLabel.setFont(m_timesBold10);
	    marbLabel.setBackground(bgColor);
	    marbLabel.setOpaque(true);
	    traits.add(marbLabel, gc);
	    
	    gc.gridy = 36;
	    gc.gridheight = 2;
	    JLabel bfLabel = new JLabel(UIConstants.loadString("S_SIMM_BF_LABEL"), JLabel.CENTER);
	    bfLabel.setFont(m_timesBold10);
	    bfLabel.setBackground(bgColor);
	    bfLabel.setOpaque(true);
	    traits.add(bfLabel, gc);
	    
	    gc.gridy = 39;
	    gc.gridheight = 2;
	    JLabel reaLabel = new JLabel(UIConstants.loadString("S_SIMM_REA_LABEL"), JLabel.CENTER);
	    reaLabel.setFont(m_timesBold10);
	    reaLabel.setBackground(bgColor);
	    reaLabel.setOpaque(true);
	    traits.add(reaLabel, gc);
	    
	    gc.gridy = 42;
	    gc.gridheight = 2;
	    JLabel shrLabel = new JLabel(UIConstants.loadString("S_SIMM_SHR_LABEL"), JLabel.CENTER);
	    shrLabel.setFont(m_timesBold10);
	    shrLabel.setBackground(bgColor);
	    shrLabel.setOpaque(true);
	    traits.add(shrLabel, gc);
	    
	    gc.gridy = 45;
	    gc.gridheight = 2;
	    JLabel dhtLabel = new JLabel(UIConstants.loadString("S_SIMM_DHT_LABEL"), JLabel.CENTER);
	    dhtLabel.setFont(m_timesBold10);
	    dhtLabel.setBackground(bgColor);
	    dhtLabel.setOpaque(true);
	    traits.add(dhtLabel, gc);
	    
	    gc.gridy = 48;
	    gc.gridheight = 2;
	    JLabel dwtLabel = new JLabel(UIConstants.loadString("S_SIMM_DWT_LABEL"), JLabel.CENTER);
	    dwtLabel.setFont(m_timesBold10);
	    dwtLabel.setBackground(bgColor);
	    dwtLabel.setOpaque(true);
	    traits.add(dwtLabel, gc);
	    
	    gc.gridy = 51;
	    gc.gridheight = 2;
	    JLabel apiLabel = new JLabel(UIConstants.loadString("S_SIMM_API_LABEL"), JLabel.CENTER);
	    apiLabel.setFont(m_timesBold10);
	    apiLabel.setBackground(bgColor);
	    apiLabel.setOpaque(true);
	    traits.add(apiLabel, gc);
	    
	    gc.gridy = 54;
	    gc.gridheight = 2;
	    JLabel tiLabel = new JLabel(UIConstants.loadString("S_SIMM_TI_LABEL"), JLabel.CENTER);
	    tiLabel.setFont(m_timesBold10);
	    tiLabel.setBackground(bgColor);
	    tiLabel.setOpaque(true);
	    traits.add(tiLabel, gc);
	    
	    // Three vertical rules start at row 0 and span 56 rows, covering rows 0 to 55. They reach
	    // the last trait's value rows but stop above the final horizontal rule in row 56.
	    gc.gridy = 0;
	    gc.gridx = 1;
	    gc.gridheight = 56;
	    gc.fill = GridBagConstraints.VERTICAL;
	    traits.add(new ReportSeparator(1), gc);
	    
	    gc.gridx = 3;
	    traits.add(new ReportSeparator(1), gc);
	    
	    gc.gridx = 5;
	    traits.add(new ReportSeparator(1), gc);
	    
	    // Horizontal rules at rows 5, 8 and so on up to 56 sit below each trait's second value
	    // row, one every three rows to match the 3+3k layout.
	    gc.gridx = 0;
	    gc.gridy = 5;
	    gc.gridwidth = 7;
	    gc.gridheight = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 8;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 11;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 14;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 17;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 20;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 23;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 26;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 29;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 32;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 35;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 38;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 41;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 44;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 47;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 50;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 53;
	    traits.add(new ReportSeparator(0), gc);
	    
	    gc.gridy = 56;
	    traits.add(new ReportSeparator(0), gc);
	    
	    // A fresh constraints object with fill BOTH places the value cells. From here on only
	    // gridx and gridy change.
	    gc = new GridBagConstraints();
	    gc.fill = GridBagConstraints.BOTH;
	    gc.gridx = 2;
	    SimmentalPurebredData animalPBD;
	    String value1;
	    String value2;
	    
	    JLabel valueLabel1;
	    JLabel valueLabel2;
	    // The loop bound of 18 matches the number of trait captions. y is the trait index, and the
	    // second argument 0 or 1 picks the upper or lower value of that trait. For y = 4 the
	    // values land on rows 15 and 16, beside the S_SIMM_MCE_LABEL caption, with the rule at row
	    // 17 below them.
	    for(int y = 0; y < 18; y++)
	    {
	        gc.gridy = 3 + (y * 3);
	        
	        // This column requires the animal's purebred data to be a SimmentalPurebredData. The
	        // data is cast without a check, so another type throws ClassCastException, and null
	        // throws NullPointerException at the next call.
	        animalPBD = (SimmentalPurebredData) m_animal.getPurebredData();
	        
	        value1 = animalPBD.getTraitValue(y, 0);
	        
	        // Null, empty or whitespace-only values print as "-". For example, "  " trims to ""
	        // and becomes a dash, so every cell shows some text.
	        if(value1 == null || value1.trim().equals(""))
	        {
	            value1 = "-";
	        }
	        
	        valueLabel1 = new JLabel(value1, JLabel.RIGHT);
	        valueLabel1.setFont(m_times10);
	        traits.add(valueLabel1, gc);
	        // gridy is incremented rather than recomputed, which puts the second value directly
	        // under the first, in row 4+3k.
	        gc.gridy++;
	        
	        value2 = animalPBD.getTraitValue(y, 1);
	        
	        if(value2 == null || value2.trim().equals(""))
	        {
	            value2 = "-";
	        }
	        
	        valueLabel2 = new JLabel(value2, JLabel.RIGHT);
	        valueLabel2.setFont(m_times10);
	        traits.add(valueLabel2, gc);
	    }
	    
	    // The sire and dam come straight from the animal; the trait table uses no further
	    // generations.
	    BeefAnimal sire = m_animal.getSire();
	    
	    gc.gridx = 4;
	    
	    // The sire column is filled from the sire's data only when that data is a
	    // SimmentalPurebredData. A missing sire, or data of another type, yields dashes in all 36
	    // cells, keeping the column in step with the captions.
	    if(sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof SimmentalPurebredData)
	    {
	        SimmentalPurebredData sirePBD;
	        
	        for(int y = 0; y < 18; y++)
	        {
	            gc.gridy = 3 + (y * 3);
	            
	            // The data is fetched again on each pass; the instanceof test above guarantees
	            // this cast succeeds.
	            sirePBD = (SimmentalPurebredData) sire.getPurebredData();
	            
	            value1 = sirePBD.getTraitValue(y, 0);
	            
	            if(value1 == null || value1.trim().equals(""))
	            {
	                value1 = "-";
	            }
	            
	            valueLabel1 = new JLabel(value1, JLabel.RIGHT);
	            valueLabel1.setFont(m_times10);
	            traits.add(valueLabel1, gc);
	            gc.gridy++;
	            
	            value2 = sirePBD.getTraitValue(y, 1);
	            
	            if(value2 == null || value2.trim().equals(""))
	            {
	                value2 = "-";
	            }
	            
	            valueLabel2 = new JLabel(value2, JLabel.RIGHT);
	            valueLabel2.setFont(m_times10);
	            traits.add(valueLabel2, gc);
	        }
	    }
	    else
	    {
	        for(int y = 0; y < 18; y++)
	        {
	            gc.gridy = 3 + (y * 3);
	                
	            valueLabel1 = new JLabel("-", JLabel.RIGHT);
	            valueLabel1.setFont(m_times10);
	            traits.add(valueLabel1, gc);
	            gc.gridy++;
	            
	            valueLabel2 = new JLabel("-", JLabel.RIGHT);
	            valueLabel2.setFont(m_times10);
	            traits.add(valueLabel2, gc);
	        }
	    }
	    
	    gc.gridx = 6;
	    BeefAnimal dam = m_animal.getDam();
	    
	    // The dam column follows the same rule as the sire column, placed in column 6.
	    if(dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof SimmentalPurebredData)
	    {
	        SimmentalPurebredData damPBD;
	        
	        for(int y = 0; y < 18; y++)
	        {
	            gc.gridy = 3 + (y * 3);
	            
	            damPBD = (SimmentalPurebredData) dam.getPurebredData();
	            
	            value1 = damPBD.getTraitValue(y, 0);
	            
	            if(value1 == null || value1.trim().equals(""))
	            {
	                value1 = "-";
	            }
	            
	            valueLabel1 = new JLabel(value1, JLabel.RIGHT);
	            valueLabel1.setFont(m_times10);
	            traits.add(valueLabel1, gc);
	            gc.gridy++;
	            
	            value2 = damPBD.getTraitValue(y, 1);
	            
	            if(value2 == null || value2.trim().equals(""))
	            {
	                value2 = "-";
	            }
	            
	            valueLabel2 = new JLabel(value2, JLabel.RIGHT);
	            valueLabel2.setFont(m_times10);
	            traits.add(valueLabel2, gc);
	        }
	    }
	    else
	    {
	        for(int y = 0; y < 18; y++)
	        {
	            gc.gridy = 3 + (y * 3);
	                
	            valueLabel1 = new JLabel("-", JLabel.RIGHT);
	            valueLabel1.setFont(m_times10);
	            traits.add(valueLabel1, gc);
	            gc.gridy++;
	            
	            valueLabel2 = new JLabel("-", JLabel.RIGHT);
	            valueLabel2.setFont(m_times10);
	            traits.add(valueLabel2, gc);
	        }
	    }
	    
	    return traits;
	}
	
	/**
	 * Creates the UI for the progeny.  This isn't implemented yet, so an 
	 * empty panel is returned.
	 * 
	 * @return a blank ReportPanel.
	 */
	private ReportPanel createProgency()
	{
	    // The constructor still places this panel in row 2 of the segment, spanning both columns,
	    // so anything added here would appear under the pedigree and traits.
	    return new ReportPanel();
	}
	
	/**
	 * This method takes an animal as an argument and returns a Hashtable that 
	 * holds all of the pedigree data as PedigreeData objects.  The PedigreeData 
	 * objects are keyed using values like "sire", "gs1", "ggs1", etc.  "gs"  
	 * indicates grand sire, "gd" grand dam, "ggs" great grand sire, and "ggd" 
	 * great grand dam.  The number following the letters tells apart the 
	 * ancestors of the same kind, counted from the sire's side to the dam's side.
	 * Missing ancestors get an empty PedigreeData.
	 * 
	 *@param animal whose ancestors are collected.
	 *
	 *@return pedigreeData keyed by the animal's ancestors.
	 */
	private Hashtable populatePedigreeData(BeefAnimal animal)
	{
	    // The table always ends up with the same 14 keys: sire, dam, gs1, gd1, gs2, gd2, ggs1 to
	    // ggs4 and ggd1 to ggd4. Every branch stores either a filled or an empty PedigreeData. An
	    // unknown ancestor also blanks all of its own ancestors, because their keys get empty
	    // entries in the same else branch.
	    Hashtable pedigreeData = new Hashtable();
	    
	    // On the sire's side, gs1 and gd1 are the sire's parents, ggs1 and ggd1 are the parents of
	    // gs1, and ggs2 and ggd2 are the parents of gd1.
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
	            {
	                pedigreeData.put("ggs1", new PedigreeData());
	            }
	            
	            if(grandSire.getDam() != null)
	            {
	                BeefAnimal greatGrandDam = grandSire.getDam();
	                
	                PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
	                
	                pedigreeData.put("ggd1", greatGrandDamData);
	            }
	            else
	            {
	                pedigreeData.put("ggd1", new PedigreeData());
	            }
	        }
	        else
	        {
	            // With no paternal grandsire, his two parents cannot be reached either, so all
	            // three keys get empty entries.
	            pedigreeData.put("gs1", new PedigreeData());
	            pedigreeData.put("ggs1", new PedigreeData());
	            pedigreeData.put("ggd1", new PedigreeData());
	        }
	        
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
	            {
	                pedigreeData.put("ggs2", new PedigreeData());
	            }
	            
	            if(grandDam.getDam() != null)
	            {
	                BeefAnimal greatGrandDam = grandDam.getDam();
	                
	                PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
	                
	                pedigreeData.put("ggd2", greatGrandDamData);
	            }
	            else
	            {
	                pedigreeData.put("ggd2", new PedigreeData());
	            }
	        }
	        else
	        {
	            pedigreeData.put("gd1", new PedigreeData());
	            pedigreeData.put("ggs2", new PedigreeData());
	            pedigreeData.put("ggd2", new PedigreeData());
	        }
	    }
	    else
	    {
	        // With no sire, all seven keys of the sire's side are blank, so createPedigree still
	        // finds every key it reads.
	        pedigreeData.put("sire", new PedigreeData());
            pedigreeData.put("gs1", new PedigreeData());
            pedigreeData.put("ggs1", new PedigreeData());
            pedigreeData.put("ggd1", new PedigreeData());
            pedigreeData.put("gd1", new PedigreeData());
            pedigreeData.put("ggs2", new PedigreeData());
            pedigreeData.put("ggd2", new PedigreeData());
	    }
	    
	    // The dam's side has the same shape with the next numbers. gs2 and gd2 are the dam's
	    // parents, ggs3 and ggd3 are the parents of gs2, and ggs4 and ggd4 are the parents of gd2.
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
	            {
	                pedigreeData.put("ggs3", new PedigreeData());
	            }
	            
	            if(grandSire.getDam() != null)
	            {
	                BeefAnimal greatGrandDam = grandSire.getDam();
	                
	                PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
	                
	                pedigreeData.put("ggd3", greatGrandDamData);
	            }
	            else
	            {
	                pedigreeData.put("ggd3", new PedigreeData());
	            }
	        }
	        else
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
	            {
	                pedigreeData.put("ggs4", new PedigreeData());
	            }
	            
	            if(grandDam.getDam() != null)
	            {
	                BeefAnimal greatGrandDam = grandDam.getDam();
	                
	                PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
	                
	                pedigreeData.put("ggd4", greatGrandDamData);
	            }
	            else
	            {
	                pedigreeData.put("ggd4", new PedigreeData());
	            }
	        }
	        else
	        {
	            pedigreeData.put("gd2", new PedigreeData());
	            pedigreeData.put("ggs4", new PedigreeData());
	            pedigreeData.put("ggd4", new PedigreeData());
	        }
	    }
	    else
	    {
	        pedigreeData.put("dam", new PedigreeData());
            pedigreeData.put("gs2", new PedigreeData());
            pedigreeData.put("ggs3", new PedigreeData());
            pedigreeData.put("ggd3", new PedigreeData());
            pedigreeData.put("gd2", new PedigreeData());
            pedigreeData.put("ggs4", new PedigreeData());
            pedigreeData.put("ggd4", new PedigreeData());
	    }
	    
	    // Example: the dam has a known sire but no known dam. The table gets real entries for dam
	    // and gs2, and for ggs3 and ggd3 where known, and empty ones for gd2, ggs4 and ggd4.
	    return pedigreeData;
	}
	
	
	/**
	 * This class is simply a container class with no real functionality.  Each 
	 * element represents the value of a label on the pedigree part that's 
	 * displayed via the createPedigree method.
	 */
	public class PedigreeData
	{
	    /**
	     * Regular Constructor.
	     *
	     *@param animal to be displayed.
	     */
	    public PedigreeData(BeefAnimal animal)
	    {
	        // Every entry built from an animal gets its display name. The other fields are filled
	        // only when the animal's purebred data is a DefaultPurebredData; otherwise they keep
	        // the blank defaults declared below.
	        name = animal.getDisplayName();
	        
	        if(animal.getPurebredData() != null && animal.getPurebredData() instanceof DefaultPurebredData)
	        {
	            DefaultPurebredData pbData = (DefaultPurebredData) animal.getPurebredData();
	            
	            // Uses the short percentage form, unlike the full form the header gets from
	            // loadPercentageString.
	            percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
	            
	            registrationNumber = pbData.getRegistrationNumber();
	            
	            // A blood-typed ancestor gets "*". Others keep the default single space, so the
	            // mark cell has a leading character either way.
	            if(pbData.isBloodTyped())
	            {
	                bloodTyped = "*";
	            }
	            
	            // horn codes: 2 horned, 0 polled, 1 scurred
	            if(animal.getHorns() == Horns.HORNED)
    		    {
    		        // Horned, polled and scurred become H, P and S, and any other Horns value
    		        // leaves the field empty. Horns are read only inside the DefaultPurebredData
    		        // branch, so an animal without such data shows no horn letter.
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
	     * Default constructor.  This creates a PedigreeData object whose elements 
	     * are empty, used for unknown ancestors.
	     */
	    public PedigreeData()
	    {
	        
	    }
	    
	    /**
	     * These public fields are read directly by createPedigree. Their defaults are what an
	     * empty entry, or an entry without DefaultPurebredData, shows. bloodTyped defaults to a
	     * single space rather than an empty string.
	     */
	    public String name = "";
	    public String percentage = "";
	    public String registrationNumber = "";
	    public String bloodTyped = " ";
	    public String horns = "";
	}

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#isPrintOnNewPage()
     */
    public boolean isPrintOnNewPage()
    {
        // Constant answer for this segment type; it does not depend on the animal.
        return true;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getNumberOfLines()
     */
    public int getNumberOfLines()
    {
        // The segment reports a single line, whatever number of pedigree and trait rows it holds.
        return 1;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getHeaderLength()
     */
    public int getHeaderLength()
    {
        // Reports zero for header length; the header panel built above is part of the segment's
        // own content.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getLineLength()
     */
    public int getLineLength()
    {
        // Fixed value, returned regardless of the animal or of any width passed to
        // setSegmentWidth.
        return 611;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#copySegment()
     */
    public ReportSegment copySegment()
    {
        // A copy is a full rebuild from the same animal, so every panel is recreated and the fonts
        // are reloaded. Only the two inherited paging fields are carried over, and both segments
        // refer to the same BeefAnimal object.
        SimmentalPurebredReportSegment newCopy = new SimmentalPurebredReportSegment(m_animal);
        newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
        newCopy.m_startingLine = m_startingLine;
        
        return newCopy;
    }

    /**
     * Font fields filled by the constructor. The create methods read only m_timesBold10 and
     * m_times10, both at 9 points.
     */
    private Font m_timesBoldItalics16 = null;
    private Font m_timesBold16 = null;
    private Font m_timesBoldItalics14 = null;
    private Font m_timesBold10 = null;
    private Font m_times10 = null;
    /**
     * Light green (red 192, green 255, blue 192), used as the background of the trait-table
     * headings and trait captions.
     */
    private static final Color HEADER_COLOR = new Color(192, 255, 192);
    /**
     * The animal the whole segment describes. It is set once in the constructor and read by every
     * builder and by copySegment.
     */
    private BeefAnimal m_animal = null;
}
