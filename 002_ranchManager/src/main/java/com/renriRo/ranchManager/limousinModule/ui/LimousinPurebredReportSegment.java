package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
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
 * Report used to display Limousin purebred data
 */
public class LimousinPurebredReportSegment extends ReportSegment
{
	// Colors for report parts
	private static final Color HEADER_COLOR = new Color(192, 255, 192);

	//
	// Base class abstract method implementation
	//
	/**
	 * Determine if this report segment should be printed at the top of a new
	 * page
	 * 
	 * @return True if segment should be on a new page
	 */
	public boolean isPrintOnNewPage()
	{
		// The segment always starts a new page.
		return true;
	}

	/**
	 * Get the number of lines (newlines in the String representation) that this
	 * report segment will print. Not including the header length. For
	 * segmentation purposes, this model is treated as if it will only print one
	 * line
	 * 
	 * @return Always 1
	 */
	public int getNumberOfLines()
	{
		// Reported as one line, so segmentation never splits this segment across pages.
		return 1;
	}

	/**
	 * Get the header length of this report segment
	 * 
	 * @return The header length.
	 */
	public int getHeaderLength()
	{
		// No separate header lines; the header panel counts as part of the single line.
		return 0;
	}

	/**
	 * Get the line length of this report segment
	 * 
	 * @return Length of line.
	 */
	public int getLineLength()
	{
		// Return the appropriate length
		return 607 + 2 + 2;
	}

	/**
	 * Make a copy of this report segment - this is used by the segmentation
	 * operation, when segmented copies of this segment are created
	 * 
	 * @return Copy of this report segment
	 */
	public ReportSegment copySegment()
	{
		// Builds a fresh segment from the same animal, so all components are rebuilt rather than
		// shared. Only the two segmentation fields are carried over.
		LimousinPurebredReportSegment newCopy = new LimousinPurebredReportSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = this.m_numberOfLinesToPrint;
		newCopy.m_startingLine = this.m_startingLine;

		return newCopy;
	}

	/**
	 * Width changes are ignored because the layout is fixed once built in the constructor.
	 */
	public void setSegmentWidth(int value)
	{
		// Nothing to do- this is purely a static format
	}
	
	/**
	 * Initialize the UI segment with ui components
	 */
	public void initializeUI()
	{
		// Nothing to do- was done in constructor
	}

	/**
	 * Constructor
	 * 
	 * @param animal
	 *        Animal to print information for
	 */
	public LimousinPurebredReportSegment(BeefAnimal animal)
	{
		this.m_animal = animal;

		// Create fonts to use
		m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		// Font styles are applied on derive as well, so the face is bold italic whatever the
		// loaded font carries.
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16f);
		
		m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16f);
		
		m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14f);
		
		m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
		// Both "10" fonts are derived at 9 points. All body labels and values use these two.
		m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9f);

		m_times10 = UIConstants.loadFont("F_TIMES");
		m_times10 = m_times10.deriveFont(Font.PLAIN, 9f);

		// The segment is a four-row grid: the header spans both columns, pedigree and traits sit
		// side by side on row 1, progeny is on row 2, and a filler is on row 3.
		this.setLayout(new RanchManagerGridBagLayout());

		// Create the constraints object
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 2;
		// These insets are kept for every later part, so each part gets 10 pixels above and below.
		gc.insets = new Insets(10, 0, 10, 0);

		// Create the header
		ReportPanel header = createHeader();
		this.add(header, gc);

		// Create the pedigree report part
		gc.gridy = 1;
		gc.gridwidth = 1;
		ReportPanel pedigree = createPedigree();
		this.add(pedigree, gc);

		// Create the traits report
		gc.gridx = 1;
		// With zero x weight and only vertical fill, the traits table keeps its preferred width.
		// The pedigree on its left takes all extra width.
		gc.weightx = 0;
		gc.fill = GridBagConstraints.VERTICAL;
		ReportPanel traits = createTraits();
		this.add(traits, gc);

		// Create the progency report
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0;
		ReportPanel progency = createProgency();
		this.add(progency, gc);

		// Create the filler report
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		// The only part with y weight, so extra height collects at the bottom and the parts above
		// stay at their preferred heights.
		gc.weighty = 1.0;
		ReportPanel filler = new ReportPanel();
		this.add(filler, gc);
	}

	/**
	 * Makes and returns the header report part
	 * 
	 * @return The header report part
	 */
	private ReportPanel createHeader()
	{
		ReportPanel header = new ReportPanel();
		header.setLayout(new RanchManagerGridBagLayout());

		// Create the header parts
		GridBagConstraints gc = new GridBagConstraints();
		
		// Create the left header part
		ReportPanel headerLeft = new ReportPanel();
		headerLeft.setLayout(new RanchManagerGridBagLayout());

		// Make left panel descriptors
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
		// The percentage caption uses the breed's display name rather than a loaded string, so it
		// follows the animal's breed.
		JLabel percentLabel = new JLabel("% " + this.m_animal.getBreed().getDisplayName());
		percentLabel.setFont(m_timesBold10);
		headerLeft.add(percentLabel, gc);

		// Make left panel contents
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The 5-pixel left inset separates each value from its caption in column 0. Captions use
		// no fill, and values fill and take the width.
		gc.insets = new Insets(0, 5, 0, 0);
		JLabel nameValue = new JLabel(this.m_animal.getDisplayName(), SwingConstants.LEFT);
		nameValue.setFont(m_times10);
		headerLeft.add(nameValue, gc);

		gc.gridy = 1;
		// Shown when the animal has no owner. Name, birth date and tattoo are passed on without a
		// null check.
		String ownerString = "--Unknown--";
		if (this.m_animal.getOwner() != null)
			ownerString = this.m_animal.getOwner().getDisplayName();
		JLabel ownerValue = new JLabel(ownerString, SwingConstants.LEFT);
		ownerValue.setFont(m_times10);
		headerLeft.add(ownerValue, gc);

		gc.gridy = 2;
		JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(this.m_animal.getBirthDate()),
				SwingConstants.LEFT);
		birthDateValue.setFont(m_times10);
		headerLeft.add(birthDateValue, gc);

		gc.gridy = 3;
		JLabel tattooValue = new JLabel(this.m_animal.getTattoo(), SwingConstants.LEFT);
		tattooValue.setFont(m_times10);
		headerLeft.add(tattooValue, gc);

		gc.gridy = 4;
		// getPurebredData is dereferenced directly, so the animal must have purebred data.
		JLabel percentValue = new JLabel(UIConstants.loadPercentageString(this.m_animal.getPurebredData()
				.getPercentage()), SwingConstants.LEFT);
		percentValue.setFont(m_times10);
		headerLeft.add(percentValue, gc);

		// Create the right header part
		ReportPanel headerRight = new ReportPanel();
		headerRight.setLayout(new RanchManagerGridBagLayout());

		// Make right panel descriptors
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

		// Make right panel contents
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(),
				SwingConstants.LEFT);
		registrationValue.setFont(m_times10);
		headerRight.add(registrationValue, gc);

		gc.gridy = 1;
		// The member number is taken from the breed, not from the animal.
		JLabel memberValue = new JLabel(m_animal.getBreed().getMemberId(), SwingConstants.LEFT);
		memberValue.setFont(m_times10);
		headerRight.add(memberValue, gc);

		gc.gridy = 2;
		JLabel hornsValue = new JLabel(UIConstants.loadHornsString(this.m_animal.getHorns()), SwingConstants.LEFT);
		hornsValue.setFont(m_times10);
		headerRight.add(hornsValue, gc);

		gc.gridy = 3;
		JLabel genderValue = new JLabel(UIConstants.loadGenderString(this.m_animal.getGender()), SwingConstants.LEFT);
		genderValue.setFont(m_times10);
		headerRight.add(genderValue, gc);

		// Have to make sure by adding a filler that things are not stretched
		// vertically
		gc.gridy = 4;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		ReportPanel fillerPanel = new ReportPanel();
		headerRight.add(fillerPanel, gc);

		// Add the left and right header parts to the header part
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		// Both halves share x weight 1.0, so extra width is split evenly. The insets give a
		// 10-pixel outer margin and a 5-pixel gap between them.
		gc.insets = new Insets(0, 10, 0, 5);
		header.add(headerLeft, gc);
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 0, 10);
		header.add(headerRight, gc);

		return header;
	}

	/**
	 * Makes and returns the pedigree report part
	 * 
	 * @return The pedigree report part
	 */
	private ReportPanel createPedigree()
	{
		GridBagConstraints gc;
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout(new RanchManagerGridBagLayout());

		// Get the pedigree data table
		Hashtable pedigreeData = this.populatePedigreeData(this.m_animal);

		// == Add the great grand sire 1 data ==
		PedigreeData currentData = (PedigreeData) pedigreeData.get("ggs1");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		// Great-grandparents are indented by two spacer columns, 0 and 1, and their names start in
		// column 2. Grandparents use one spacer and a name spanning columns 1 and 2. Parents use
		// no spacer and a name spanning columns 0 to 2.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// Ten spaces in the body font fix the indent width. Shortening the string narrows the
		// bracket steps.
		JLabel spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		// Columns 3, 4 and 5 hold percentage (centered, 0), registration number (centered, 0) and
		// blood-type mark with horn code (right aligned, 4) for every generation, so they line up
		// down the page.
		JLabel percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);

		gc.gridx = 4;
		JLabel registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);

		gc.gridx = 5;
		// bloodTyped defaults to a single space, so an entry without the mark still takes the same
		// width before the horn code.
		JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		// Add the seperator
		gc.gridy = 1;
		gc.gridx = 2;
		// The separator starts where the name starts and runs through the registration column,
		// giving the bracket its stepped look.
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the grand sire 1 data ==
		currentData = (PedigreeData) pedigreeData.get("gs1");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 3;
		gc.gridx = 1;
		// The grandparent separator starts one column further left than a great-grandparent's, at
		// column 1 with a width of 4.
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand dam 1 data ==
		currentData = (PedigreeData) pedigreeData.get("ggd1");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 4;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 5;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the sire data ==
		currentData = (PedigreeData) pedigreeData.get("sire");

		// Add the name label
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 6;
		// The parent name spans columns 0 to 2, the full indent area.
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 7;
		gc.gridx = 0;
		// The parent separator spans columns 0 to 4, the widest rule on the sire and dam rows.
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand sire 2 data ==
		currentData = (PedigreeData) pedigreeData.get("ggs2");

		// Add the sire caption, indent and name label
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// This row's first column carries the "Sire" caption instead of a blank spacer, placing
		// the caption just below the sire's own row.
		spacerLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 9;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the grand dam 1 data ==
		currentData = (PedigreeData) pedigreeData.get("gd1");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 10;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 11;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand dam 2 data ==
		currentData = (PedigreeData) pedigreeData.get("ggd2");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 12;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 13;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The extra 10 pixels below row 13 separate the sire half of the pedigree from the dam
		// half.
		gc.insets = new Insets(0, 0, 10, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand sire 3 data ==
		currentData = (PedigreeData) pedigreeData.get("ggs3");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 14;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 15;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the grand sire 2 data ==
		currentData = (PedigreeData) pedigreeData.get("gs2");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 16;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 17;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand dam 3 data ==
		currentData = (PedigreeData) pedigreeData.get("ggd3");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 18;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 19;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the dam data ==
		currentData = (PedigreeData) pedigreeData.get("dam");

		// Add the name label
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 20;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 21;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand sire 4 data ==
		currentData = (PedigreeData) pedigreeData.get("ggs4");

		// Add the dam caption, indent and name label
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// As on the sire side, the "Dam" caption replaces the first spacer on the row after the
		// dam's separator.
		spacerLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 23;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the grand dam 2 data ==
		currentData = (PedigreeData) pedigreeData.get("gd2");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 24;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 25;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// == Add the great grand dam 4 data ==
		currentData = (PedigreeData) pedigreeData.get("ggd4");

		// Add the name label with its indent
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 26;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);

		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		// Add the percentage, registration number and blood type labels
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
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

		// Add the seperator
		gc.gridy = 27;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		return pedigree;
	}

	/**
	 * Makes and returns the traits report part
	 * 
	 * @return The traits report part
	 */
	private ReportPanel createTraits()
	{
		GridBagConstraints gc;
		ReportPanel traits = new ReportPanel();
		traits.setLayout(new RanchManagerGridBagLayout());

		// Do the heading labels
		Color bgColor = LimousinPurebredReportSegment.HEADER_COLOR;

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The trait heading spans the two heading rows. The individual, sire and dam headings take
		// row 0, and their EPD/ACC captions take row 1.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
		traitLabel.setBackground(bgColor);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Value columns are the even indexes 2, 4 and 6. The odd columns 1, 3 and 5 are kept for
		// the vertical separators.
		gc.gridx = 2;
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

		gc.gridx = 2;
		gc.gridy = 1;
		// Alignment 0 is SwingConstants.CENTER. The sire and dam captions below omit it and keep
		// the JLabel default.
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

		// Add horizontal seperator
		gc.gridx = 0;
		gc.gridy = 2;
		// Spans all 7 columns, the 4 label/value columns plus the 3 separator columns.
		gc.gridwidth = 7;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(0), gc);

		// Add the "CE" trait label
		gc.gridy = 3;
		gc.gridwidth = 1;
		// Each trait label spans its two value rows. The gridy values then step by 3 to skip the
		// separator row that follows.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_LIMO_CED_LABEL"), SwingConstants.CENTER);
		ceLabel.setFont(m_timesBold10);
		ceLabel.setBackground(bgColor);
		ceLabel.setOpaque(true);
		traits.add(ceLabel, gc);

		// Add the "BW" trait label
		gc.gridy = 6;
		gc.gridheight = 2;
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_LIMO_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setFont(m_timesBold10);
		bwLabel.setBackground(bgColor);
		bwLabel.setOpaque(true);
		traits.add(bwLabel, gc);

		// Add the "WW" trait label
		gc.gridy = 9;
		gc.gridheight = 2;
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_LIMO_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setFont(m_timesBold10);
		wwLabel.setBackground(bgColor);
		wwLabel.setOpaque(true);
		traits.add(wwLabel, gc);

		// Add the "YW" trait label
		gc.gridy = 12;
		gc.gridheight = 2;
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_LIMO_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setFont(m_timesBold10);
		ywLabel.setBackground(bgColor);
		ywLabel.setOpaque(true);
		traits.add(ywLabel, gc);

		// Add the "milk" trait label
		gc.gridy = 15;
		gc.gridheight = 2;
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_LIMO_MILK_LABEL"), SwingConstants.CENTER);
		milkLabel.setFont(m_timesBold10);
		milkLabel.setBackground(bgColor);
		milkLabel.setOpaque(true);
		traits.add(milkLabel, gc);

		// Add the "cem" trait label
		gc.gridy = 18;
		gc.gridheight = 2;
		JLabel cemLabel = new JLabel(UIConstants.loadString("S_LIMO_CEM_LABEL"), SwingConstants.CENTER);
		cemLabel.setFont(m_timesBold10);
		cemLabel.setBackground(bgColor);
		cemLabel.setOpaque(true);
		traits.add(cemLabel, gc);

		// Add the "sc" trait label
		gc.gridy = 21;
		gc.gridheight = 2;
		JLabel scLabel = new JLabel(UIConstants.loadString("S_LIMO_SC_LABEL"), SwingConstants.CENTER);
		scLabel.setFont(m_timesBold10);
		scLabel.setBackground(bgColor);
		scLabel.setOpaque(true);
		traits.add(scLabel, gc);

		// Add the "stay" trait label
		gc.gridy = 24;
		gc.gridheight = 2;
		JLabel stayLabel = new JLabel(UIConstants.loadString("S_LIMO_STAY_LABEL"), SwingConstants.CENTER);
		stayLabel.setFont(m_timesBold10);
		stayLabel.setBackground(bgColor);
		stayLabel.setOpaque(true);
		traits.add(stayLabel, gc);

		// Add the "doc" trait label
		gc.gridy = 27;
		gc.gridheight = 2;
		JLabel docLabel = new JLabel(UIConstants.loadString("S_LIMO_DOC_LABEL"), SwingConstants.CENTER);
		docLabel.setFont(m_timesBold10);
		docLabel.setBackground(bgColor);
		docLabel.setOpaque(true);
		traits.add(docLabel, gc);

		// Add the "cw" trait label
		gc.gridy = 30;
		gc.gridheight = 2;
		JLabel cwLabel = new JLabel(UIConstants.loadString("S_LIMO_CW_LABEL"), SwingConstants.CENTER);
		cwLabel.setFont(m_timesBold10);
		cwLabel.setBackground(bgColor);
		cwLabel.setOpaque(true);
		traits.add(cwLabel, gc);

		// Add the "rea" trait label
		gc.gridy = 33;
		gc.gridheight = 2;
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_LIMO_REA_LABEL"), SwingConstants.CENTER);
		reaLabel.setFont(m_timesBold10);
		reaLabel.setBackground(bgColor);
		reaLabel.setOpaque(true);
		traits.add(reaLabel, gc);

		// Add the "fat" trait label
		gc.gridy = 36;
		gc.gridheight = 2;
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_LIMO_FAT_LABEL"), SwingConstants.CENTER);
		fatLabel.setFont(m_timesBold10);
		fatLabel.setBackground(bgColor);
		fatLabel.setOpaque(true);
		traits.add(fatLabel, gc);

		// Add the "marb" trait label
		gc.gridy = 39;
		gc.gridheight = 2;
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_LIMO_MARB_LABEL"), SwingConstants.CENTER);
		marbLabel.setFont(m_timesBold10);
		marbLabel.setBackground(bgColor);
		marbLabel.setOpaque(true);
		traits.add(marbLabel, gc);

		// Add vertical seperators/entry separators
		gc.gridy = 0;
		gc.gridx = 1;
		// The height of 41 covers rows 0 through 40, the whole table above the last separator on
		// row 41. If traits are added, this height and the separator rows below must grow by 3 per
		// trait.
		gc.gridheight = 41;
		gc.fill = GridBagConstraints.VERTICAL;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 3;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 5;
		traits.add(new ReportSeparator(1), gc);

		// Separators between traits sit on every third row starting at 5, the row after each
		// trait's two value rows.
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

		// Add the animal traits
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 2;
		// One pass per trait, 13 traits indexed 0 to 12. Trait y fills rows 3+3y and 4+3y, and row
		// 5+3y holds its separator. For example, trait 4 uses rows 15 and 16 with its separator on
		// row 17.
		for (int y = 0; y < 13; ++y)
		{
			// Must match the rows of the trait labels placed above: 3, 6, 9 … 39.
			gc.gridy = 3 + (y * 3);
			// The first value row for this trait
			LimousinPurebredData animalPBD = (LimousinPurebredData) m_animal.getPurebredData();

			// Index 0 is the first value row of the trait and index 1 the second, matching the two
			// EPD/ACC rows under each heading.
			String value1 = animalPBD.getTraitValue(y, 0);
			// Null, empty and blank values all show as "-" so every cell holds a label and row
			// heights stay even.
			if (value1 == null || value1.trim().equals(""))
				value1 = "-";

			// Alignment 4 is SwingConstants.RIGHT, so the numbers line up on their right edge.
			JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
			valueLabel1.setFont(m_times10);
			traits.add(valueLabel1, gc);

			// The second value row for this trait
			gc.gridy++;
			String value2 = animalPBD.getTraitValue(y, 1);
			if (value2 == null || value2.trim().equals(""))
				value2 = "-";

			JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
			valueLabel2.setFont(m_times10);
			traits.add(valueLabel2, gc);
		}

		// Do the sire traits
		gc.gridx = 4;
		BeefAnimal sire = this.m_animal.getSire();
		// Only Limousin data carries these trait values. A missing sire, missing data or another
		// data type falls through to the all-"-" branch, so the column always has 26 cells.
		if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof LimousinPurebredData)
		{
			LimousinPurebredData sirePBD = (LimousinPurebredData) sire.getPurebredData();
			for (int y = 0; y < 13; ++y)
			{
				gc.gridy = 3 + (y * 3);
				
				// The first value row for this trait
				String value1 = sirePBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
					value1 = "-";

				JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
	
				// The second value row for this trait
				gc.gridy++;
				String value2 = sirePBD.getTraitValue(y, 1);
				if (value2 == null || value2.trim().equals(""))
					value2 = "-";
	
				JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		else
		{
			for (int y = 0; y < 13; ++y)
			{
				gc.gridy = 3 + (y * 3);
				
				// The first value row for this trait
				JLabel valueLabel1 = new JLabel("-", SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
	
				// The second value row for this trait
				gc.gridy++;
				JLabel valueLabel2 = new JLabel("-", SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}

		// Do the dam traits
		gc.gridx = 6;
		BeefAnimal dam = this.m_animal.getDam();
		// Same rule as for the sire: without Limousin data on the dam, the column is filled with
		// dashes rather than left empty.
		if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof LimousinPurebredData)
		{
			LimousinPurebredData damPBD = (LimousinPurebredData) dam.getPurebredData();
			for (int y = 0; y < 13; ++y)
			{
				gc.gridy = 3 + (y * 3);
				
				// The first value row for this trait
				String value1 = damPBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
					value1 = "-";

				JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
	
				// The second value row for this trait
				gc.gridy++;
				String value2 = damPBD.getTraitValue(y, 1);
				if (value2 == null || value2.trim().equals(""))
					value2 = "-";

				JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		else
		{
			for (int y = 0; y < 13; ++y)
			{
				gc.gridy = 3 + (y * 3);
				
				// The first value row for this trait
				JLabel valueLabel1 = new JLabel("-", SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
	
				// The second value row for this trait
				gc.gridy++;
				JLabel valueLabel2 = new JLabel("-", SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}

		return traits;
	}

	/**
	 * Makes and returns the progency report part
	 * 
	 * @return The progency report part (currently empty)
	 */
	private ReportPanel createProgency()
	{
		// Returns an empty panel, which still takes the progeny row in the main grid.
		return new ReportPanel();
	}


	/**
	 * Inner class used as a wrapper for animal pedigree data
	 */
	public class PedigreeData
	{
		/**
		 * Produces an all-blank entry used for missing ancestors. Its fields keep their defaults,
		 * so the pedigree row renders blank but keeps its layout.
		 */
		public PedigreeData()
		{
			// Default does not have to do anything
		}

		/**
		 * Only the name is filled for every animal. Percentage, registration, blood mark and horns
		 * are set only when the purebred data is a DefaultPurebredData; otherwise they keep their
		 * blank defaults.
		 */
		public PedigreeData(BeefAnimal animal)
		{
			this.name = animal.getDisplayName();
			if (animal.getPurebredData() != null && animal.getPurebredData() instanceof DefaultPurebredData)
			{
				DefaultPurebredData pbData = (DefaultPurebredData) (animal.getPurebredData());
				// The short percentage form is used here, while the header uses the long form from
				// loadPercentageString.
				this.percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
				this.registrationNumber = pbData.getRegistrationNumber();
				if (pbData.isBloodTyped() == true)
					this.bloodTyped = "*";
				// Horn codes: 2 = horned, 0 = polled, 1 = scurred
				if (animal.getHorns() == Horns.HORNED)
					this.horns = "H";
				else if (animal.getHorns() == Horns.POLLED)
					this.horns = "P";
				else if (animal.getHorns() == Horns.SCURRED)
					this.horns = "S";
			}
		}

		public String name = "";

		public String percentage = "";

		public String registrationNumber = "";

		/**
		 * A space, not an empty string, so unmarked entries keep the width of the "*" mark.
		 */
		public String bloodTyped = " ";

		public String horns = "";
	}
	
	/**
	 * Populates the pedigree data hash table with the pedigree data for the
	 * animal
	 * 
	 * @param animal
	 *        Animal to put pedigree data for in data hash table
	 * @return The hash table with the data
	 */
	private Hashtable populatePedigreeData(BeefAnimal animal)
	{
		// Every branch puts a value for all of its keys, real or empty, so the table always ends
		// with the same 14 keys. For example, an animal with no sire gets 7 empty entries: sire,
		// gs1, ggs1, ggd1, gd1, ggs2 and ggd2.
		Hashtable pedigreeData = new Hashtable();

		// Do the sire this animal
		if (animal.getSire() != null)
		{
			// Create sire data
			BeefAnimal sire = animal.getSire();
			// Suffix 1 keys are the sire's sire line and suffix 2 keys the sire's dam line. Suffix
			// 3 and 4 keys are the dam's sire and dam lines.
			PedigreeData sireData = new PedigreeData(sire);
			pedigreeData.put("sire", sireData);

			// Do all of sire's ancestory
			if (sire.getSire() != null)
			{
				// Do grand sire data
				BeefAnimal grandSire = sire.getSire();
				PedigreeData grandSireData = new PedigreeData(grandSire);
				pedigreeData.put("gs1", grandSireData);

				// Do great grand sire data
				if (grandSire.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs1", greatGrandSireData);
				}
				else
				{
					// If great grandsire does not exist, create empty data
					pedigreeData.put("ggs1", new PedigreeData());
				}

				// Do great grand dam data
				if (grandSire.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd1", greatGrandDamData);
				}
				else
				{
					// If great granddam does not exist, create empty data
					pedigreeData.put("ggd1", new PedigreeData());
				}
			}
			else
			{
				// If grandsire does not exist, create empty data
				pedigreeData.put("gs1", new PedigreeData());
				// With no grandsire, both of its parents are filled with empty entries too, so
				// lookups for them still succeed.
				pedigreeData.put("ggs1", new PedigreeData());
				pedigreeData.put("ggd1", new PedigreeData());
			}

			// Do grand dam data
			if (sire.getDam() != null)
			{
				// Do grand dam data
				BeefAnimal grandDam = sire.getDam();
				PedigreeData grandDamData = new PedigreeData(grandDam);
				pedigreeData.put("gd1", grandDamData);

				// Do great grand sire data
				if (grandDam.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs2", greatGrandSireData);
				}
				else
				{
					// If great grandsire does not exist, create empty data
					pedigreeData.put("ggs2", new PedigreeData());
				}

				// Do great grand dam data
				if (grandDam.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd2", greatGrandDamData);
				}
				else
				{
					// If great granddam does not exist, create empty data
					pedigreeData.put("ggd2", new PedigreeData());
				}
			}
			else
			{
				// If granddam does not exist, create empty data
				pedigreeData.put("gd1", new PedigreeData());
				pedigreeData.put("ggs2", new PedigreeData());
				pedigreeData.put("ggd2", new PedigreeData());
			}
		}
		else
		{
			// If sire does not exist, create empty data
			pedigreeData.put("sire", new PedigreeData());
			pedigreeData.put("gs1", new PedigreeData());
			pedigreeData.put("ggs1", new PedigreeData());
			pedigreeData.put("ggd1", new PedigreeData());
			pedigreeData.put("gd1", new PedigreeData());
			pedigreeData.put("ggs2", new PedigreeData());
			pedigreeData.put("ggd2", new PedigreeData());
		}

		// Do the dam this animal
		if (animal.getDam() != null)
		{
			// Create dam data
			BeefAnimal dam = animal.getDam();
			PedigreeData damData = new PedigreeData(dam);
			pedigreeData.put("dam", damData);

			// Do all of dam's ancestory
			if (dam.getSire() != null)
			{
				// Do grand sire data
				BeefAnimal grandSire = dam.getSire();
				PedigreeData grandSireData = new PedigreeData(grandSire);
				pedigreeData.put("gs2", grandSireData);

				// Do great grand sire data
				if (grandSire.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs3", greatGrandSireData);
				}
				else
				{
					// If great grandsire does not exist, create empty data
					pedigreeData.put("ggs3", new PedigreeData());
				}

				// Do great grand dam data
				if (grandSire.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd3", greatGrandDamData);
				}
				else
				{
					// If great granddam does not exist, create empty data
					pedigreeData.put("ggd3", new PedigreeData());
				}
			}
			else
			{
				// If grandsire does not exist, create empty data
				pedigreeData.put("gs2", new PedigreeData());
				pedigreeData.put("ggs3", new PedigreeData());
				pedigreeData.put("ggd3", new PedigreeData());
			}

			// Do grand dam data
			if (dam.getDam() != null)
			{
				// Do grand dam data
				BeefAnimal grandDam = dam.getDam();
				PedigreeData grandDamData = new PedigreeData(grandDam);
				pedigreeData.put("gd2", grandDamData);

				// Do great grand sire data
				if (grandDam.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs4", greatGrandSireData);
				}
				else
				{
					// If great grandsire does not exist, create empty data
					pedigreeData.put("ggs4", new PedigreeData());
				}

				// Do great grand dam data
				if (grandDam.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd4", greatGrandDamData);
				}
				else
				{
					// If great granddam does not exist, create empty data
					pedigreeData.put("ggd4", new PedigreeData());
				}
			}
			else
			{
				// If granddam does not exist, create empty data
				pedigreeData.put("gd2", new PedigreeData());
				pedigreeData.put("ggs4", new PedigreeData());
				pedigreeData.put("ggd4", new PedigreeData());
			}
		}
		else
		{
			// If dam does not exist, create empty data
			pedigreeData.put("dam", new PedigreeData());
			pedigreeData.put("gs2", new PedigreeData());
			pedigreeData.put("ggs3", new PedigreeData());
			pedigreeData.put("ggd3", new PedigreeData());
			pedigreeData.put("gd2", new PedigreeData());
			pedigreeData.put("ggs4", new PedigreeData());
			pedigreeData.put("ggd4", new PedigreeData());
		}

		return pedigreeData;
	}

	private Font m_timesBoldItalics16 = null;
	
	private Font m_timesBold16 = null;
	
	private Font m_timesBoldItalics14 = null;
	
	private Font m_timesBold10 = null;
	
	private Font m_times10 = null;
	
	/**
	 * Set in the constructor before any panel is built; every create method reads it, so it must
	 * be assigned first.
	 */
	private BeefAnimal m_animal = null;
}
