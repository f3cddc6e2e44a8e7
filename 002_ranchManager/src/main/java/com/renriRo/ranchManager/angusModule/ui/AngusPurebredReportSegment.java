/*
 * Builds a Swing report segment for one purebred animal out of stacked blocks: a header of
 * identity fields, a pedigree chart of three ancestor generations, a traits column, and a boxed
 * grid of production, carcass, ultrasound and dollar values read from the animal's
 * AngusPurebredData. The constructor does all the work at once. It derives the fonts first, then
 * calls createHeader, createPedigree, createTraits and createProgency in that order, and those
 * helpers all read the shared font fields and m_animal. The pedigree chart takes its cells from
 * populatePedigreeData, which flattens the ancestors into a Hashtable of PedigreeData keyed by
 * tree position and uses blank entries for any missing ancestor. The paging overrides describe the
 * segment as a single line that starts on a new page, and copySegment rebuilds it for the same
 * animal.
 */
package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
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
 * Every child panel is a ReportPanel with a RanchManagerGridBagLayout, and every cell is placed
 * with explicit gridx and gridy values on GridBagConstraints. Moving a cell therefore means
 * editing those coordinates, plus any span, weight or inset still left on a reused constraints
 * object, not reordering the add calls.
 */
public class AngusPurebredReportSegment extends ReportSegment
{

	/**
	 * Constructor with the following parameters
	 * @param animal The animal whose purebred report should be displayed
	 */
	public AngusPurebredReportSegment(BeefAnimal animal)
	{
		//Initialize member variables
		setLayout(new RanchManagerGridBagLayout());
		// m_animal must be set before the create calls below, because each of them reads it. A
		// null animal fails with a NullPointerException as soon as createHeader dereferences it.
		// Field initializers to null run before this constructor body, so none of the assignments
		// made here are undone afterwards.
		m_animal = animal;
		
		//Fonts and Styles
		m_timesBoldItalics16 = com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		// loadFont supplies the base face and deriveFont then fixes style and size, and the
		// derived font replaces the loaded one in the same field. The same two-step pattern
		// repeats for each font field below.
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16);
		m_timesBold16 = com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16);
		m_timesBoldItalics14 = com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14);
		m_timesBold10 = com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadFont("F_TIMES_BOLD");
		// Derived as bold at 9 points, whatever the field name suggests. Captions in the header
		// and every heading label in the value boxes use it.
		m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9);
		m_times10 = com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadFont("F_TIMES");
		// Plain 9 points. Every data value uses it, as do the pedigree names, markers and blank
		// spacer labels.
		m_times10 = m_times10.deriveFont(Font.PLAIN, 9);
			
		//Load the components
		GridBagConstraints gc = new GridBagConstraints();
		// Row 0 is the header, spanning both columns and stretching with the width (weightx 1.0,
		// fill BOTH). weighty is 0 here so that only the filler row added last takes spare height.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 2;
		// These 10-pixel top and bottom insets are set once and never reset, so every row the
		// constructor adds gets the same vertical gap, the filler included.
		gc.insets = new Insets(10, 0, 10, 0);
		add(createHeader(), gc);
		
		// Row 1 splits in two: the pedigree goes in column 0 and inherits weightx 1.0, so it takes
		// the extra width, and the traits panel goes in column 1.
		gc.gridy = 1;
		gc.gridwidth = 1;
		add(createPedigree(), gc);
		
		gc.gridx = 1;
		// weightx 0 keeps the traits column at its preferred width, and fill VERTICAL lets it
		// match the pedigree's row height without widening.
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		add(createTraits(),gc);
		
		// Row 2 undoes the column, weight and fill changes made for the traits cell and restores
		// the two-column span, so the value grid again covers the full width.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		add(createProgency(), gc);
		
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		// The empty filler in row 3 is the only child with weighty 1.0. It absorbs all spare
		// height and keeps the three content rows packed against the top.
		gc.weighty = 1.0;
		add(new ReportPanel(), gc);
	}

	@Override
	public void setSegmentWidth(int width)
	{
		// Width changes have no effect here; the layout is fixed once the constructor has run.
		return;
	}
	
	@Override
	public void initializeUI()
	{
		// Nothing to do, because the constructor has already built and added every component.
		return;
	}
		
	/**
	 * Builds two caption/value columns side by side. The left half shows name, owner, birth date,
	 * tattoo and breed percentage; the right half shows registration number, member id, horns and
	 * sex. Captions sit in column 0 at their natural size, and values sit in column 1 with weightx
	 * 1.0 so that they take the spare width. Breed and purebred data are dereferenced without
	 * checks, so both must be non-null. Only the owner has a fallback.
	 */
	private ReportPanel createHeader()
	{
		ReportPanel header = new ReportPanel();
		header.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		//Create the panel on the left
		ReportPanel headerLeft = new ReportPanel();
		headerLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		// Captions keep their natural size (fill NONE) and align to the left edge of their cells,
		// one per row from 0 to 4.
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel nameLabel = new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_NAME_LABEL"));
		nameLabel.setFont(m_timesBold10);
		headerLeft.add(nameLabel, gc);
		gc.gridy = 1;
		JLabel ownerLabel =  new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_OWNER_LABEL"));
		ownerLabel.setFont(m_timesBold10);
		headerLeft.add(ownerLabel, gc);
		gc.gridy = 2;
		JLabel birthDateLabel =  new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_BIRTH_DATE_LABEL"));
		birthDateLabel.setFont(m_timesBold10);
		headerLeft.add(birthDateLabel, gc);
		gc.gridy = 3;
		JLabel tattooLabel =  new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_TATTOO_LABEL"));
		tattooLabel.setFont(m_timesBold10);
		headerLeft.add(tattooLabel, gc);
		gc.gridy = 4;
		// This caption is not a resource string: it is built from the breed's display name, so a
		// breed shown as X gives the text "% X".
		JLabel percentLabel = new JLabel("% " + 
				m_animal.getBreed().getDisplayName());
		percentLabel.setFont(m_timesBold10);
		headerLeft.add(percentLabel, gc);
		
		// Switch to the value column. Values start again at row 0, fill horizontally with weightx
		// 1.0, and get a 5-pixel left inset to separate them from their captions.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		JLabel nameValue = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
		nameValue.setFont(m_times10);
		headerLeft.add(nameValue, gc);
		gc.gridy = 1;
		// Shown only when getOwner returns null; otherwise the owner's display name replaces it.
		String ownerString = "--Unknown--";
		if(m_animal.getOwner() != null)
			ownerString = m_animal.getOwner().getDisplayName();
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
		// The unqualified UIConstants here is this package's class, since it is not imported,
		// while the captions above use the fully qualified beef.reports class. The two are not
		// interchangeable when changing a string or format.
		JLabel percentValue =  new JLabel(
				UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), JLabel.LEFT);
		percentValue.setFont(m_times10);
		headerLeft.add(percentValue, gc);
		
		//Create the panel on the right
		ReportPanel headerRight = new ReportPanel();
		headerRight.setLayout(new RanchManagerGridBagLayout());
		// A fresh constraints object drops the value-column weight, fill and insets left over from
		// the left half, so the right half's captions start at natural size again.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel registrationLabel = new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
		registrationLabel.setFont(m_timesBold10);
		headerRight.add(registrationLabel, gc);
		gc.gridy = 1;
		JLabel memberLabel =  new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_MEMBER_NUMBER_LABEL"));
		memberLabel.setFont(m_timesBold10);
		headerRight.add(memberLabel, gc);
		gc.gridy = 2;
		JLabel hornsLabel =  new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_HORNS_LABEL"));
		hornsLabel.setFont(m_timesBold10);
		headerRight.add(hornsLabel, gc);
		gc.gridy = 3;
		JLabel genderLabel = new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadString("S_SEX_LABEL"));
		genderLabel.setFont(m_timesBold10);
		headerRight.add(genderLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		// The registration number comes from the animal's purebred data, while the member id on
		// the next row comes from its breed object.
		JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(),
				JLabel.LEFT);
		registrationValue.setFont(m_times10);
		headerRight.add(registrationValue, gc);
		gc.gridy = 1;
		JLabel memberValue =  new JLabel(m_animal.getBreed().getMemberId(), JLabel.LEFT);
		memberValue.setFont(m_times10);
		headerRight.add(memberValue, gc);
		gc.gridy = 2;
		JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), JLabel.LEFT);
		hornsValue.setFont(m_times10);
		headerRight.add(hornsValue, gc);
		gc.gridy = 3;
		// Sex is formatted by the beef.reports UIConstants, unlike the horns value just above,
		// which uses this package's class.
		JLabel genderValue = new JLabel(com.renriRo.ranchManager.ui.beef.reports.UIConstants.loadGenderString(m_animal.getGender()), JLabel.LEFT);
		genderValue.setFont(m_times10);
		headerRight.add(genderValue, gc);
		
		// Filler row 4 spans both columns with weighty 1.0. The left half has five rows and this
		// half only four, so any extra height goes below these fields instead of spreading them
		// apart. It still carries weightx 1.0 and the 5-pixel left inset from the value column.
		gc.gridy = 4;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		headerRight.add(new ReportPanel(), gc);
		
		
		// Outer header: both halves share row 0 with weightx 1.0 each, so extra width is split
		// evenly. The insets leave a 10-pixel margin at each outer edge and a 5-pixel gap between
		// the halves.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,10,0,5);
		header.add(headerLeft,gc);
		gc.gridx = 1;
		gc.insets = new Insets(0,0,0,10);
		header.add(headerRight,gc);
		
		return header;
	}
	
	/**
	 * Lays out the ancestors as a sideways tree over grid rows 0 to 27. Each even row holds one
	 * ancestor and the odd row below it holds a horizontal rule. Indentation shows the generation:
	 * parents' names start in column 0 and span three columns, grandparents' start in column 1 and
	 * span two, and great-grandparents' sit in column 2 after two spacers. Columns 3, 4 and 5 hold
	 * percentage, registration number and the blood-typed mark joined with the horn letter. From
	 * the top, the rows run ggs1, gs1, ggd1, sire, ggs2, gd1, ggd2, then ggs3, gs2, ggd3, dam,
	 * ggs4, gd2, ggd4.
	 */
	private ReportPanel createPedigree()
	{
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout(new RanchManagerGridBagLayout());
		// Every key read below is always present, because populatePedigreeData stores a blank
		// PedigreeData for any missing ancestor. The casts are needed because the Hashtable is raw
		// and get returns Object.
		Hashtable pedigreeData = populatePedigreeData(m_animal);
		PedigreeData currentData = (PedigreeData) pedigreeData.get("ggs1");
		GridBagConstraints gc = new GridBagConstraints();
		//Great-Grandparent sire
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// Spacer labels hold only spaces in the 9-point font. They give columns 0 and 1 a non-zero
		// width, and that width is what makes the great-grandparent indentation visible.
		JLabel spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 2;
		// Within this row only the name column has weightx 1.0, so it takes the spare width and
		// pushes the three data columns toward the right edge.
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// The 10-pixel side insets set here stay on the constraints for columns 4 and 5 as well,
		// so they space all three data columns.
		gc.insets = new Insets(0,10,0,10);
		JLabel percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		JLabel registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		// Column 5 joins the two markers. A blood-typed polled animal shows "*P", an untyped
		// horned one " H", and a blank slot shows just a single space.
		JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);
		// The rule under a great-grandparent spans columns 2 to 4, so it starts at the indented
		// name. Its insets are zeroed so that the data-column margins do not narrow it.
		gc.gridy = 1;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Grandsire
		currentData = (PedigreeData) pedigreeData.get("gs1");
		// Each block starts from fresh constraints. This discards the span, weight and insets left
		// by the previous block's rule, which would otherwise shift or shrink this row's cells.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		// A grandparent's name starts one column further left, spanning columns 1 and 2. It sits
		// between its own parents' rows and is indented less than they are.
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.gridy = 3;
		gc.gridx = 1;
		// The grandparent's rule spans columns 1 to 4, matching where its name starts.
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Granddam
		currentData = (PedigreeData) pedigreeData.get("ggd1");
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Sire
		currentData = (PedigreeData) pedigreeData.get("sire");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 6;
		// A parent's name starts in column 0 and spans three columns, the least indented level,
		// with no spacer labels in this row.
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.gridy = 7;
		gc.gridx = 0;
		// A parent's rule spans columns 0 to 4, the full width up to the marker column.
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Grandparent sire
		currentData = (PedigreeData) pedigreeData.get("ggs2");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// On the row just below the sire, column 0 holds the sire caption, centred, in place of
		// the first spacer. The dam caption takes the same place further down, just below the
		// dam's row.
		spacerLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Granddam
		currentData = (PedigreeData) pedigreeData.get("gd1");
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
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Granddam
		currentData = (PedigreeData) pedigreeData.get("ggd2");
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// This is the last rule of the sire's half, and its 10-pixel bottom inset separates that
		// half from the dam's half, which starts at row 14.
		gc.insets = new Insets(0,0,10,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Grandparent sire
		currentData = (PedigreeData) pedigreeData.get("ggs3");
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Grandsire
		currentData = (PedigreeData) pedigreeData.get("gs2");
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
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Granddam
		currentData = (PedigreeData) pedigreeData.get("ggd3");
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Dam
		currentData = (PedigreeData) pedigreeData.get("dam");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 20;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Grandparent sire
		currentData = (PedigreeData) pedigreeData.get("ggs4");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Granddam
		currentData = (PedigreeData) pedigreeData.get("gd2");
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
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Great-Granddam
		currentData = (PedigreeData) pedigreeData.get("ggd4");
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
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,10,0,10);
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		
		return pedigree;
	}
	
	private ReportPanel createTraits()
	{
		return new ReportPanel();
	}
	
	/**
	 * This method creates all of the boxes that will be added to the Progency
	 * panel and lays them out.
	 * @return A panel containing the production, carcass, ultrasound and dollar value boxes
	 */
	private ReportPanel createProgency()
	{
		// The outer grid has five columns. Columns 0, 2 and 4 hold vertical rules and columns 1
		// and 3 hold the boxes. Row 3 pairs the left and right production parts, row 6 pairs
		// carcass with ultrasound, and row 9 holds the dollar-value box across columns 1 to 3.
		// Every value lookup casts the animal's purebred data to AngusPurebredData, so any other
		// purebred data type fails that cast with a ClassCastException.
		ReportPanel progency = new ReportPanel();
		progency.setLayout(new RanchManagerGridBagLayout());
		
		//Create the production panel on the left side
		ReportPanel productionLeft = new ReportPanel();
		// Left production part: five traits in columns 0, 2, 4, 6 and 8 with rules in the odd
		// columns. Row 0 holds trait headings, row 1 the sub-headings, row 2 a rule, and rows 3
		// and 4 the values.
		productionLeft.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		// weightx 1.0 on every heading and value gives the trait columns equal shares of extra
		// width, while the separator columns, added with weight 0, stay narrow.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"),
										JLabel.CENTER);
		bwLabel.setBackground(HEADER_COLOR);
		bwLabel.setFont(m_timesBold10);
		// setOpaque(true) is what lets HEADER_COLOR show. A JLabel is not opaque by default and
		// would not paint its background.
		bwLabel.setOpaque(true);
		productionLeft.add(bwLabel, gc);
		gc.gridx = 2;
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"),
										JLabel.CENTER);
		wwLabel.setBackground(HEADER_COLOR);
		wwLabel.setFont(m_timesBold10);
		wwLabel.setOpaque(true);
		productionLeft.add(wwLabel, gc);
		gc.gridx = 4;
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"),
										JLabel.CENTER);
		milkLabel.setBackground(HEADER_COLOR);
		milkLabel.setFont(m_timesBold10);
		milkLabel.setOpaque(true);
		productionLeft.add(milkLabel, gc);
		gc.gridx = 6;
		JLabel herdDausLabel = new JLabel(UIConstants.loadString("S_HERDS_LABEL"),
										JLabel.CENTER);
		herdDausLabel.setBackground(HEADER_COLOR);
		herdDausLabel.setFont(m_timesBold10);
		herdDausLabel.setOpaque(true);
		productionLeft.add(herdDausLabel, gc);
		gc.gridx = 8;
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"),
										JLabel.CENTER);
		ywLabel.setBackground(HEADER_COLOR);
		ywLabel.setFont(m_timesBold10);
		ywLabel.setOpaque(true);
		productionLeft.add(ywLabel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		JLabel accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
										JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionLeft.add(accLabel, gc);
		gc.gridx = 2;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionLeft.add(accLabel, gc);
		gc.gridx = 4;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionLeft.add(accLabel, gc);
		// In the herds column the sub-heading reads Daus where the other columns read Acc.
		gc.gridx = 6;
		JLabel dausLabel = new JLabel(UIConstants.loadString("S_DAUS_LABEL"),
				JLabel.CENTER);
		dausLabel.setBackground(HEADER_COLOR);
		dausLabel.setFont(m_timesBold10);
		dausLabel.setOpaque(true);
		productionLeft.add(dausLabel, gc);
		gc.gridx = 8;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionLeft.add(accLabel, gc);
		// count walks the trait index while x walks the grid column, so x = 0, 2, 4, 6, 8 gives
		// count 0 to 4. count advances only after both value rows of a column are added.
		int count = 0;
		//Create all of the production value boxes
		for(int x = 0; x < 10; x+=2)
		{
			gc.gridx = x;
			for(int y = 0; y < 2; y++)
			{
				gc.gridy = y + 3;
				// Row argument 0 lands in grid row 3 and 1 in grid row 4. For example, x = 4 gives
				// count 2, and getProductionValue(2, 0) and (2, 1) fill cells (4,3) and (4,4).
				String value = ((AngusPurebredData) m_animal.getPurebredData()).getProductionValue(count, y);
				JLabel valueLabel = new JLabel(value, JLabel.CENTER);
				valueLabel.setFont(m_times10);
				productionLeft.add(valueLabel,gc);
			}
			count++;
		}
		//Add in the top horizontal separator
		gc.gridx = 0;
		gc.gridy = 2;
		// The rule under the headings spans all nine columns, 0 to 8, crossing the separator
		// columns.
		gc.gridwidth = 9;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		productionLeft.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Add in the vertical separators
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridheight = 5;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		productionLeft.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 3;
		productionLeft.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 5;
		productionLeft.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 7;
		productionLeft.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		
		
		//Create the production panel on the right side
		ReportPanel productionRight = new ReportPanel();
		// Right production part: four more traits in columns 0, 2, 4 and 6 with the same row
		// scheme as the left part, and rules in columns 1, 3 and 5.
		productionRight.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel yrHtLabel = new JLabel(UIConstants.loadString("S_YR_HT_LABEL"),
										JLabel.CENTER);
		yrHtLabel.setBackground(HEADER_COLOR);
		yrHtLabel.setFont(m_timesBold10);
		yrHtLabel.setOpaque(true);
		productionRight.add(yrHtLabel, gc);
		gc.gridx = 2;
		JLabel mwtLabel = new JLabel(UIConstants.loadString("S_MWT_LABEL"),
										JLabel.CENTER);
		mwtLabel.setBackground(HEADER_COLOR);
		mwtLabel.setFont(m_timesBold10);
		mwtLabel.setOpaque(true);
		productionRight.add(mwtLabel, gc);
		gc.gridx = 4;
		JLabel mhtLabel = new JLabel(UIConstants.loadString("S_MHT_LABEL"),
										JLabel.CENTER);
		mhtLabel.setBackground(HEADER_COLOR);
		mhtLabel.setFont(m_timesBold10);
		mhtLabel.setOpaque(true);
		productionRight.add(mhtLabel, gc);
		gc.gridx = 6;
		JLabel scrLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"),
										JLabel.CENTER);
		scrLabel.setBackground(HEADER_COLOR);
		scrLabel.setFont(m_timesBold10);
		scrLabel.setOpaque(true);
		productionRight.add(scrLabel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
										JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionRight.add(accLabel, gc);
		gc.gridx = 2;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
								JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionRight.add(accLabel, gc);
		gc.gridx = 4;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionRight.add(accLabel, gc);
		gc.gridx = 6;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		productionRight.add(accLabel, gc);
		// With the offset of 5 in the call below, x = 0, 2, 4, 6 read trait indices 5, 6, 7 and 8.
		// For example, x = 6 has count 3 and asks for trait 8.
		count = 0;
		//Create all of the production value boxes; these continue after the five on the left
		for(int x = 0; x < 8; x+=2)
		{
			gc.gridx = x;
			for(int y = 0; y < 2; y++)
			{
				gc.gridy = y + 3;
				String value = ((AngusPurebredData) m_animal.getPurebredData()).getProductionValue(5 + count, y);
				JLabel valueLabel = new JLabel(value, JLabel.CENTER);
				valueLabel.setFont(m_times10);
				productionRight.add(valueLabel,gc);
			}
			count++;
		}
		//Add in the top horizontal separator
		gc.gridx = 0;
		gc.gridy = 2;
		// This part has seven columns (0 to 6), against nine in the left part, so its rule spans
		// seven.
		gc.gridwidth = 7;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		productionRight.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Add in the vertical separators
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridheight = 5;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		productionRight.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 3;
		productionRight.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 5;
		productionRight.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		
		//Create the carcass panel
		ReportPanel carcassPanel = new ReportPanel();
		// Carcass box. A title spans 11 columns with a rule under it; six trait headings sit in
		// the even columns 0 to 10. The sub-heading row has five Acc labels plus Prog in column
		// 10, then a rule at row 4 and two value rows at 5 and 6.
		carcassPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.gridwidth = 11;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel carcassLabel = new JLabel(UIConstants.loadString("S_CARCASS_LABEL"),
				JLabel.CENTER);
		carcassLabel.setBackground(HEADER_COLOR);
		carcassLabel.setFont(m_timesBold10);
		carcassLabel.setOpaque(true);
		carcassPanel.add(carcassLabel, gc);
		//Add in the horizontal separator
		gc.weightx = 0.0;
		gc.gridy = 1;
		carcassPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		// Fresh constraints set gridwidth back to 1 for the single-column headings.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel cwtLabel = new JLabel(UIConstants.loadString("S_CWT_LABEL"),
				JLabel.CENTER);
		cwtLabel.setBackground(HEADER_COLOR);
		cwtLabel.setFont(m_timesBold10);
		cwtLabel.setOpaque(true);
		carcassPanel.add(cwtLabel, gc);
		gc.gridx = 2;
		JLabel mrbLabel = new JLabel(UIConstants.loadString("S_MRB_LABEL"),
				JLabel.CENTER);
		mrbLabel.setBackground(HEADER_COLOR);
		mrbLabel.setFont(m_timesBold10);
		mrbLabel.setOpaque(true);
		carcassPanel.add(mrbLabel, gc);
		gc.gridx = 4;
		JLabel reLabel = new JLabel(UIConstants.loadString("S_RE_LABEL"),
				JLabel.CENTER);
		reLabel.setBackground(HEADER_COLOR);
		reLabel.setFont(m_timesBold10);
		reLabel.setOpaque(true);
		carcassPanel.add(reLabel, gc);
		gc.gridx = 6;
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_FAT_LABEL"),
				JLabel.CENTER);
		fatLabel.setBackground(HEADER_COLOR);
		fatLabel.setFont(m_timesBold10);
		fatLabel.setOpaque(true);
		carcassPanel.add(fatLabel, gc);
		gc.gridx = 8;
		JLabel rpLabel = new JLabel(UIConstants.loadString("S_RP_LABEL"),
				JLabel.CENTER);
		rpLabel.setBackground(HEADER_COLOR);
		rpLabel.setFont(m_timesBold10);
		rpLabel.setOpaque(true);
		carcassPanel.add(rpLabel, gc);
		gc.gridx = 10;
		JLabel grpLabel = new JLabel(UIConstants.loadString("S_GRP_LABEL"),
				JLabel.CENTER);
		grpLabel.setBackground(HEADER_COLOR);
		grpLabel.setFont(m_timesBold10);
		grpLabel.setOpaque(true);
		carcassPanel.add(grpLabel, gc);
		gc.gridx = 0;
		gc.gridy = 3;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		carcassPanel.add(accLabel, gc);
		gc.gridx = 2;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		carcassPanel.add(accLabel, gc);
		gc.gridx = 4;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		carcassPanel.add(accLabel, gc);
		gc.gridx = 6;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		carcassPanel.add(accLabel, gc);
		gc.gridx = 8;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		carcassPanel.add(accLabel, gc);
		gc.gridx = 10;
		JLabel progLabel = new JLabel(UIConstants.loadString("S_PROG_LABEL"),
				JLabel.CENTER);
		progLabel.setBackground(HEADER_COLOR);
		progLabel.setFont(m_timesBold10);
		progLabel.setOpaque(true);
		carcassPanel.add(progLabel, gc);
		// x < 11 gives x = 0, 2, 4, 6, 8, 10, so getCarcassValue is called for traits 0 to 5, each
		// with rows 0 and 1, placed in grid rows 5 and 6.
		count = 0;
		//Create all of the carcass value boxes
		for(int x = 0; x < 11; x+=2)
		{
			gc.gridx = x;
			for(int y = 0; y < 2; y++)
			{
				gc.gridy = y + 5;
				String value = ((AngusPurebredData) m_animal.getPurebredData()).getCarcassValue(count, y);
				JLabel valueLabel = new JLabel(value, JLabel.CENTER);
				valueLabel.setFont(m_times10);
				carcassPanel.add(valueLabel,gc);
			}
			count++;
		}
		//Add in the top horizontal separator
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 11;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		carcassPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Add in the vertical separators
		gc.gridx = 1;
		gc.gridy = 2;
		gc.gridheight = 5;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		carcassPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 3;
		carcassPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 5;
		carcassPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 7;
		carcassPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 9;
		carcassPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		
		//Create the Ultrasound panel
		ReportPanel ultrasoundPanel = new ReportPanel();
		// Ultrasound box, following the carcass pattern over nine columns: five traits in columns
		// 0 to 8, with Prog as the last sub-heading and values in rows 5 and 6.
		ultrasoundPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.gridwidth = 9;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel ultrasoundLabel = new JLabel(UIConstants.loadString("S_ULTRASOUND_LABEL"),
				JLabel.CENTER);
		ultrasoundLabel.setBackground(HEADER_COLOR);
		ultrasoundLabel.setFont(m_timesBold10);
		ultrasoundLabel.setOpaque(true);
		ultrasoundPanel.add(ultrasoundLabel, gc);
		//Add in the horizontal separator
		gc.weightx = 0.0;
		gc.gridy = 1;
		ultrasoundPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel imfLabel = new JLabel(UIConstants.loadString("S_IMF_LABEL"),
				JLabel.CENTER);
		imfLabel.setBackground(HEADER_COLOR);
		imfLabel.setFont(m_timesBold10);
		imfLabel.setOpaque(true);
		ultrasoundPanel.add(imfLabel, gc);
		gc.gridx = 2;
		JLabel re1Label = new JLabel(UIConstants.loadString("S_RE_LABEL"),
				JLabel.CENTER);
		re1Label.setBackground(HEADER_COLOR);
		re1Label.setFont(m_timesBold10);
		re1Label.setOpaque(true);
		ultrasoundPanel.add(re1Label, gc);
		gc.gridx = 4;
		JLabel fat1Label = new JLabel(UIConstants.loadString("S_FAT_LABEL"),
				JLabel.CENTER);
		fat1Label.setBackground(HEADER_COLOR);
		fat1Label.setFont(m_timesBold10);
		fat1Label.setOpaque(true);
		ultrasoundPanel.add(fat1Label, gc);
		gc.gridx = 6;
		JLabel rp1Label = new JLabel(UIConstants.loadString("S_RP_LABEL"),
				JLabel.CENTER);
		rp1Label.setBackground(HEADER_COLOR);
		rp1Label.setFont(m_timesBold10);
		rp1Label.setOpaque(true);
		ultrasoundPanel.add(rp1Label, gc);
		gc.gridx = 8;
		JLabel grp1Label = new JLabel(UIConstants.loadString("S_GRP_LABEL"),
				JLabel.CENTER);
		grp1Label.setBackground(HEADER_COLOR);
		grp1Label.setFont(m_timesBold10);
		grp1Label.setOpaque(true);
		ultrasoundPanel.add(grp1Label, gc);
		gc.gridx = 0;
		gc.gridy = 3;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		ultrasoundPanel.add(accLabel, gc);
		gc.gridx = 2;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		ultrasoundPanel.add(accLabel, gc);
		gc.gridx = 4;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		ultrasoundPanel.add(accLabel, gc);
		gc.gridx = 6;
		accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				JLabel.CENTER);
		accLabel.setBackground(HEADER_COLOR);
		accLabel.setFont(m_timesBold10);
		accLabel.setOpaque(true);
		ultrasoundPanel.add(accLabel, gc);
		gc.gridx = 8;
		JLabel prog1Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"),
				JLabel.CENTER);
		prog1Label.setBackground(HEADER_COLOR);
		prog1Label.setFont(m_timesBold10);
		prog1Label.setOpaque(true);
		ultrasoundPanel.add(prog1Label, gc);
		// x < 9 gives x = 0, 2, 4, 6, 8, so getUltrasoundValue reads traits 0 to 4, each with rows
		// 0 and 1.
		count = 0;
		//Create all of the Ultrasound value boxes
		for(int x = 0; x < 9; x+=2)
		{
			gc.gridx = x;
			for(int y = 0; y < 2; y++)
			{
				gc.gridy = y + 5;
				String value = ((AngusPurebredData) m_animal.getPurebredData()).getUltrasoundValue(count, y);
				JLabel valueLabel = new JLabel(value, JLabel.CENTER);
				valueLabel.setFont(m_times10);
				ultrasoundPanel.add(valueLabel,gc);
			}
			count++;
		}
		//Add in the top horizontal separator
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 9;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		ultrasoundPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Add in the vertical separators
		gc.gridx = 1;
		gc.gridy = 2;
		gc.gridheight = 5;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		ultrasoundPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 3;
		ultrasoundPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 5;
		ultrasoundPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 7;
		ultrasoundPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		
		//Create the Values panel
		ReportPanel valuesPanel = new ReportPanel();
		// Dollar-values box. A five-column title sits over a rule, with three headings at columns
		// 0, 2 and 4, a rule at row 3, and a single value row at 4. Unlike the other boxes it has
		// no sub-heading row.
		valuesPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.gridwidth = 5;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel dollarValuesLabel = new JLabel(UIConstants.loadString("S_DOLLAR_VALUES_LABEL"),
				JLabel.CENTER);
		dollarValuesLabel.setBackground(HEADER_COLOR);
		dollarValuesLabel.setFont(m_timesBold10);
		dollarValuesLabel.setOpaque(true);
		valuesPanel.add(dollarValuesLabel, gc);
		//Add in the horizontal separator
		gc.weightx = 0.0;
		gc.gridy = 1;
		valuesPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel feedlotValueLabel = new JLabel(UIConstants.loadString("S_FEEDLOT_VALUE_LABEL"),
				JLabel.CENTER);
		feedlotValueLabel.setBackground(HEADER_COLOR);
		feedlotValueLabel.setFont(m_timesBold10);
		feedlotValueLabel.setOpaque(true);
		valuesPanel.add(feedlotValueLabel, gc);
		gc.gridx = 2;
		JLabel gridValueLabel = new JLabel(UIConstants.loadString("S_GRID_VALUE_LABEL"),
				JLabel.CENTER);
		gridValueLabel.setBackground(HEADER_COLOR);
		gridValueLabel.setFont(m_timesBold10);
		gridValueLabel.setOpaque(true);
		valuesPanel.add(gridValueLabel, gc);
		gc.gridx = 4;
		JLabel beefValueLabel = new JLabel(UIConstants.loadString("S_BEEF_VALUE_LABEL"),
				JLabel.CENTER);
		beefValueLabel.setBackground(HEADER_COLOR);
		beefValueLabel.setFont(m_timesBold10);
		beefValueLabel.setOpaque(true);
		valuesPanel.add(beefValueLabel, gc);
		// getDollarValue takes only an index, so x = 0, 2, 4 reads values 0, 1 and 2 into row 4.
		count = 0;
		//Create all of the Values panel value boxes
		for(int x = 0; x < 5; x+=2)
		{
			gc.gridx = x;
			gc.gridy = 4;
			String value = ((AngusPurebredData) m_animal.getPurebredData()).getDollarValue(count);
			JLabel valueLabel = new JLabel(value, JLabel.CENTER);
			valueLabel.setFont(m_times10);
			valuesPanel.add(valueLabel,gc);
			count++;
		}
		//Add in the top horizontal separator
		gc.gridx = 0;
		gc.gridy = 3;
		gc.gridwidth = 5;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		valuesPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		//Add in the vertical separators
		gc.gridx = 1;
		gc.gridy = 2;
		// gridheight 3 covers rows 2 to 4, i.e. the headings, the rule and the values.
		gc.gridheight = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		valuesPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 3;
		valuesPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		
		
		//Add in all of the horizontal separators
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 5;
		gc.insets = new Insets(5, 0, 0, 0);
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 0, 0);
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc.gridy = 4;
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc.gridy = 5;
		gc.insets = new Insets(5, 0, 0, 0);
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc.insets = new Insets(0, 0, 0, 0);
		gc.gridy = 7;
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc.gridy = 8;
		gc.insets = new Insets(5, 0, 0, 0);
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		gc.insets = new Insets(0, 0, 0, 0);
		gc.gridy = 10;
		progency.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		
		//Add in the production header and all of the vertical separators
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.gridwidth = 3;
		JLabel productionLabel = new JLabel(UIConstants.loadString("S_PRODUCTION_LABEL"),
				JLabel.CENTER);
		productionLabel.setBackground(HEADER_COLOR);
		productionLabel.setFont(m_timesBold10);
		productionLabel.setOpaque(true);
		progency.add(productionLabel, gc);
		
		// Vertical rules of the outer grid. Columns 0 and 4 appear on every content row and form
		// the box edges. Column 2 appears only on rows 3 and 6, dividing the paired boxes; rows 1
		// and 9 have no middle rule because their content spans that column.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.VERTICAL;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 4;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 0;
		gc.gridy = 3;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 2;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 4;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 0;
		gc.gridy = 6;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.VERTICAL;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 2;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 4;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 0;
		gc.gridy = 9;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.VERTICAL;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 4;
		progency.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		
		//Add in all of the sub-panels
		gc.gridx = 1;
		gc.gridy = 3;
		// fill BOTH makes each box fill its cell. The weights 0.55 here and 0.45 for column 3 bias
		// spare width toward the left boxes.
		gc.weightx = 0.55;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		progency.add(productionLeft, gc);
		gc.gridy = 6;
		progency.add(carcassPanel, gc);
		gc.gridx = 3;
		gc.gridy = 3;
		gc.weightx = 0.45;
		progency.add(productionRight, gc);
		gc.gridy = 6;
		progency.add(ultrasoundPanel,gc);
		// The values box spans columns 1 to 3 across the middle rule's column, matching the width
		// of the production title.
		gc.gridx = 1;
		gc.gridy = 9;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		progency.add(valuesPanel, gc);
		
		return progency;
	}
	
	/**
	 * Populates the Hashtable containing all of the PedigreeData objects
	 * @param animal The animal whose ancestors are collected
	 */
	private Hashtable populatePedigreeData(BeefAnimal animal)
	{
		// Every path fills the same fourteen keys. These are sire and dam; gs1 and gd1 for the
		// sire's sire and dam, and gs2 and gd2 for the dam's. The great-grandparent keys are
		// ggs1/ggd1 and ggs2/ggd2 for the parents of gs1 and gd1, and ggs3/ggd3 and ggs4/ggd4 for
		// the parents of gs2 and gd2. A missing ancestor and every key above it get blank
		// PedigreeData objects.
		Hashtable pedigreeData = new Hashtable();
		
		// Each level checks for null before descending. The else branches must put every key of
		// the skipped subtree; without them createPedigree would cast a null and fail on its first
		// field access.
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
			else
			{
				// No grandsire on the sire's side: its key and both of its parent keys are blank.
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
			else
			{
				// No granddam on the sire's side: gd1 and its parents ggs2 and ggd2 are blank.
				pedigreeData.put("gd1", new PedigreeData());
				pedigreeData.put("ggs2", new PedigreeData());
				pedigreeData.put("ggd2", new PedigreeData());
			}
		}
		else
		{
			// No sire: all seven sire-side keys are blank. The dam side below is still walked.
			pedigreeData.put("sire", new PedigreeData());
			pedigreeData.put("gs1", new PedigreeData());
			pedigreeData.put("ggs1", new PedigreeData());
			pedigreeData.put("ggd1", new PedigreeData());
			pedigreeData.put("gd1", new PedigreeData());
			pedigreeData.put("ggs2", new PedigreeData());
			pedigreeData.put("ggd2", new PedigreeData());
		}
		
		// The dam side is filled independently of the sire side, so a missing sire never blanks
		// the dam's half of the chart.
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
			else
			{
				// No grandsire on the dam's side: gs2 and its parents ggs3 and ggd3 are blank.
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
			else
			{
				// No granddam on the dam's side: gd2 and its parents ggs4 and ggd4 are blank.
				pedigreeData.put("gd2", new PedigreeData());
				pedigreeData.put("ggs4", new PedigreeData());
				pedigreeData.put("ggd4", new PedigreeData());
			}
		}
		else
		{
			// No dam: all seven dam-side keys are blank.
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
	
	@Override
	public boolean isPrintOnNewPage()
	{
		// Each segment of this kind is reported as starting on a fresh page.
		return true;
	}
	
	@Override
	public int getNumberOfLines()
	{
		// The whole segment is reported as a single line, and no header lines precede it.
		return 1;
	}
	
	@Override
	public int getHeaderLength()
	{
		return 0;
	}
	
	@Override
	public int getLineLength()
	{
		// A fixed line length that does not depend on any width passed to setSegmentWidth.
		return 611;
	}
	
	@Override
	public ReportSegment copySegment() 
	{ 
		// The copy is a new segment built from the same animal object, so it gets its own
		// component tree. Only the two inherited paging fields are carried over.
		AngusPurebredReportSegment newCopy = new AngusPurebredReportSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		return newCopy;
	}
	
	/**
	 * This class is needed in order to easily store the data needed to create the
	 * pedigree tree on the left side of the certificate.
	 */
	public class PedigreeData
	{
		/**
		 * Constructor with the following parameters
		 * @param animal The animal that the data will be taken from
		 */
		public PedigreeData(BeefAnimal animal)
		{
			// Field initializers run before this body, so any field not set below keeps its blank
			// default.
			name = animal.getDisplayName();
			
			// Percentage, registration and markers are filled only for AngusPurebredData. An
			// animal with other or no purebred data shows just its name, with the blank defaults
			// in the other columns.
			if(animal.getPurebredData() != null && animal.getPurebredData() instanceof AngusPurebredData)
			{
				AngusPurebredData pbData = (AngusPurebredData) animal.getPurebredData();
				// Uses the short percentage format, unlike the header's loadPercentageString.
				percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
				registrationNumber = pbData.getRegistrationNumber();
			
				// Only a blood-typed animal replaces the default single space with "*". A horn
				// value other than the three compared below leaves horns empty.
				if(pbData.isBloodTyped())
					bloodTyped = "*";
				
				//Horn codes: 2 = horned, 0 = polled, 1 = scurred/stubbed
				if(animal.getHorns() == Horns.HORNED)
					horns = "H";
				else if(animal.getHorns() == Horns.POLLED)
					horns = "P";
				else if(animal.getHorns() == Horns.SCURRED)
					horns = "S";
			}
		}
		
		/**
		 * Empty constructor needed for populating the empty animal spots
		 */
		public PedigreeData()
		{
		}
		
		/**
		 * These blank defaults are what an empty slot displays. bloodTyped starts as one space
		 * rather than empty, so the marker column always has at least one character.
		 */
		public String name = "";
		public String percentage = "";
		public String registrationNumber = "";
		public String bloodTyped = " ";
		public String horns = "";
	}
	
	//Fonts
	private Font m_timesBoldItalics16 = null; //Loaded from the constants
	private Font m_timesBold16 = null; //Loaded from the constants
	private Font m_timesBoldItalics14 = null; //Loaded from the constants
	/**
	 * Holds the bold 9-point font derived in the constructor; used for captions and box headings.
	 */
	private Font m_timesBold10 = null; //Loaded from the constants
	/**
	 * Holds the plain 9-point font derived in the constructor; used for all data values and
	 * pedigree cells.
	 */
	private Font m_times10 = null; //Loaded from the constants
	//Other components
	private BeefAnimal m_animal = null; 
	
	/**
	 * A light green fill shared by every heading label in the value boxes. It shows only because
	 * those labels are made opaque.
	 */
	private static final Color HEADER_COLOR = new Color(192, 255, 192);
}
