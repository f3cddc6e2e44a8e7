/*
 * Builds a Swing panel that shows a purebred report for one BeefAnimal. The panel has a header of
 * identity fields, a three-generation pedigree beside a table of nine traits (two values each) for
 * the animal, its sire and its dam, and an empty progeny area. The constructor stores the animal
 * and loads fonts, then calls createHeader, createPedigree, createTraits and createProgency, which
 * read both. createPedigree gets its fourteen ancestors from populatePedigreeData, which fills a
 * Hashtable keyed by position strings with one PedigreeData per ancestor, using blank entries
 * where the tree has gaps. The ReportSegment overrides at the end return fixed paging values, and
 * copySegment rebuilds the same layout for the same animal.
 */
package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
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
 * Components hold the animal's values as they were read during construction; nothing in this class
 * updates them afterwards.
 */
public class BrafordPurebredReportSegment extends ReportSegment
{
	/**
	 * Requires a non-null animal whose breed and purebred data are set and whose purebred data is
	 * a BrafordPurebredData, because createHeader and createTraits dereference and cast them
	 * without checks.
	 */
	public BrafordPurebredReportSegment(BeefAnimal animal)
	{
		GridBagConstraints gc;
		
		// The segment itself is a four-row grid: the header, then the pedigree beside the traits
		// table, then progeny, then a filler row.
		setLayout(new RanchManagerGridBagLayout());
		
		// m_animal must be assigned before the create methods below run, since each of them reads
		// it; moving this assignment after them would leave them reading null.
		m_animal = animal;
		
		// Each font is loaded by resource key and then resized with deriveFont. Every label's
		// setFont in the create methods reads these fields, so the fonts must be ready before
		// those calls.
		m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16.0f);
		m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16.0f);
		m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14.0f);
		// Both fonts named ...10 are derived at 9 points; the bold one is used for captions and
		// the plain one for values.
		m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9.0f);
		m_times10 = UIConstants.loadFont("F_TIMES");
		m_times10 = m_times10.deriveFont(Font.PLAIN, 9.0f);
		
		// Row 0 spans both columns. The insets of 10 above and below are never reset on this gc,
		// so every child added here gets the same vertical padding.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 2;
		gc.insets = new Insets(10, 0, 10, 0);
		add(createHeader(), gc);
		
		// Row 1 left cell: the pedigree keeps weightx 1 and fill BOTH from the header step, so it
		// takes the spare width.
		gc.gridy = 1;
		gc.gridwidth = 1;
		add(createPedigree(), gc);
		
		// Row 1 right cell: weightx 0 keeps the traits table at its preferred width, and VERTICAL
		// fill stretches it to the height of the row.
		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.VERTICAL;
		add(createTraits(), gc);
		
		// Row 2 undoes the span and weights changed for the traits cell. gridx must go back to 0,
		// or the progeny panel would start in column 1.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		add(createProgency(), gc);
	
		// The empty ReportPanel in row 3 is the only child with weighty 1, so extra height goes to
		// it and the real content stays at the top.
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		add(new ReportPanel(), gc);
	}
	
	/**
	 * Ignores its argument; sizing is left to the grid layouts built in the constructor.
	 */
	@Override
	public void setSegmentWidth(int width)
	{
        
	}
	
	/**
	 * Does nothing, because the constructor has already created every component.
	 */
	@Override
	public void initializeUI()
	{
		
	}
	
	/**
	 * Builds two label/value grids side by side. The left grid holds name, owner, birth date,
	 * tattoo and breed percentage. The right grid holds registration number, member number, horns
	 * and sex. Captions use the bold font and values the plain one; in each grid, captions sit in
	 * column 0 and values in column 1.
	 */
	private ReportPanel createHeader()
	{
		ReportPanel header = new ReportPanel();
		header.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		// Populate the left side of the header
		ReportPanel headerLeft = new ReportPanel();
		headerLeft.setLayout(new RanchManagerGridBagLayout());
		// gridx stays at its default RELATIVE value. Each row is still empty when its caption is
		// added, so every caption lands in column 0 of the gridy it is given, anchored west and
		// not stretched.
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
		// Unlike the other captions, this text is built from the breed: "% " followed by the
		// breed's display name, not a resource string.
		JLabel percentLabel = new JLabel("% " + m_animal.getBreed().getDisplayName());
		percentLabel.setFont(m_timesBold10);
		headerLeft.add(percentLabel, gc);
		
		// Value column: the inset puts 5 pixels between caption and value, and HORIZONTAL fill
		// with weightx 1 lets the values widen with the panel. Reusing gridy 0 to 4 lines each
		// value up with its caption.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new Insets(0, 5, 0, 0);
		JLabel nameValue = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
		nameValue.setFont(m_times10);
		headerLeft.add(nameValue, gc);
		gc.gridy = 1;
		// A missing owner shows the fixed text --Unknown--, so getDisplayName is never called on a
		// null owner.
		String ownerString = "--Unknown--";
		if (m_animal.getOwner() != null)
		{
			ownerString = m_animal.getOwner().getDisplayName();
		}
		JLabel ownerValue = new JLabel(ownerString, SwingConstants.LEFT);
		ownerValue.setFont(m_times10);
		headerLeft.add(ownerValue, gc);
		gc.gridy = 2;
		// The birth date is formatted by RanchCalculator.getDateString; the percentage, horns and
		// sex below go through UIConstants helpers.
		JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()), SwingConstants.LEFT);
		birthDateValue.setFont(m_times10);
		headerLeft.add(birthDateValue, gc);
		gc.gridy = 3;
		JLabel tattooValue = new JLabel(m_animal.getTattoo(), SwingConstants.LEFT);
		tattooValue.setFont(m_times10);
		headerLeft.add(tattooValue, gc);
		gc.gridy = 4;
		JLabel percentValue = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()),
				SwingConstants.LEFT);
		percentValue.setFont(m_times10);
		headerLeft.add(percentValue, gc);
		
		// Populate the right side of the header
		ReportPanel headerRight = new ReportPanel();
		headerRight.setLayout(new RanchManagerGridBagLayout());
		// A fresh gc drops the value-column settings left by the left grid, so the right grid
		// starts again with unstretched, west-anchored captions.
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
		JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(), SwingConstants.LEFT);
		registrationValue.setFont(m_times10);
		headerRight.add(registrationValue, gc);
		gc.gridy = 1;
		// The member number comes from the breed object, whereas the registration number above
		// comes from the animal's purebred data.
		JLabel memberValue = new JLabel(m_animal.getBreed().getMemberId(), SwingConstants.LEFT);
		memberValue.setFont(m_times10);
		headerRight.add(memberValue, gc);
		gc.gridy = 2;
		JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), SwingConstants.LEFT);
		hornsValue.setFont(m_times10);
		headerRight.add(hornsValue, gc);
		gc.gridy = 3;
		JLabel genderValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()), SwingConstants.LEFT);
		genderValue.setFont(m_times10);
		headerRight.add(genderValue, gc);
		// An empty panel spanning both columns in row 4, with weighty 1, takes any extra height in
		// the right grid, so its four caption/value rows stay at the top and are not centered. It
		// still carries the 5-pixel left inset set for the values.
		gc.gridy = 4;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		headerRight.add(new ReportPanel(), gc);

		
		// Add the headers to the primary header
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 10, 0, 5);
		header.add(headerLeft, gc);
		
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 0, 10);
		header.add(headerRight, gc);
		
		return header;
	}
	
	/**
	 * Lays out fourteen ancestors as 28 grid rows, each ancestor row followed by a separator row.
	 * Indentation shows the generation: great-grandparents start at column 2 behind two spacers,
	 * grandparents at column 1 spanning two columns, and the sire and dam at column 0 spanning
	 * three. Columns 3, 4 and 5 hold percentage, registration number, and the blood-typed mark
	 * plus horn letter. Rows run ggs1, gs1, ggd1, sire, ggs2, gd1, ggd2 on the sire side, then
	 * ggs3, gs2, ggd3, dam, ggs4, gd2, ggd4 on the dam side.
	 */
	private ReportPanel createPedigree()
	{
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout(new RanchManagerGridBagLayout());
		
		// populatePedigreeData always puts every key read below, either with real data or as a
		// blank PedigreeData, so none of these get calls returns null and every cast holds.
		Hashtable pedigreeData = populatePedigreeData(m_animal);
		PedigreeData currentData = (PedigreeData)pedigreeData.get("ggs1");
		
		// GGS1
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// Ten-space labels in the plain font act as fixed-width indents; weightx 0 and no fill
		// keep them at their preferred width.
		JLabel spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 2;
		// weightx 1 on the name cell lets the name column absorb spare width, which pushes the
		// three right-hand columns toward the edge.
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// Insets of 10 on each side space out the percentage, registration and mark columns. gc
		// keeps these insets for columns 4 and 5 as well.
		gc.insets = new Insets(0, 10, 0, 10);
		JLabel percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		JLabel registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		// Column 5 concatenates the two marks. A blood-typed horned animal shows "*H", an untyped
		// polled one shows " P", and a blank entry shows a single space.
		JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);
		
		// The separator under a great-grandparent starts at its name column 2 and spans three
		// columns, so it ends under the registration number and leaves column 5 out. Insets drop
		// to 0 so the line reaches the cell edges.
		gc.gridy = 1;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GS1
		currentData = (PedigreeData)pedigreeData.get("gs1");
		
		// A new gc for each ancestor clears the insets and spans left over from the previous one.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		// A grandparent's name starts at column 1 and spans two columns, one indent further out
		// than the great-grandparents above and below it.
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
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
		
		// Grandparent separators start at column 1 and span four columns, again stopping before
		// column 5.
		gc.gridy = 3;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGD1
		currentData =(PedigreeData) pedigreeData.get("ggd1");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 5;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// SIRE
		currentData = (PedigreeData)pedigreeData.get("sire");
		
		// The sire and dam rows have no spacers: the name starts at column 0 and spans three
		// columns.
		gc = new GridBagConstraints();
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
		
		// The parent separator spans five columns from column 0, which makes it the widest line in
		// the block.
		gc.gridy = 7;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGS2
		currentData = (PedigreeData)pedigreeData.get("ggs2");
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// In the row below the sire, column 0 holds the sire caption in place of a spacer,
		// centered in that slot; the name at column 2 is unaffected.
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
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 9;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GD1
		currentData = (PedigreeData)pedigreeData.get("gd1");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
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
		
		gc.gridy = 11;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGD2
		currentData = (PedigreeData)pedigreeData.get("ggd2");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 13;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// This separator is the last row of the sire side. Its bottom inset of 10 opens a gap
		// before the dam side starts at row 14.
		gc.insets = new Insets(0, 0, 10, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGS3
		currentData = (PedigreeData)pedigreeData.get("ggs3");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 15;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GS2
		currentData = (PedigreeData)pedigreeData.get("gs2");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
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
		
		gc.gridy = 17;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGD3
		currentData = (PedigreeData)pedigreeData.get("ggd3");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 19;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// DAM
		currentData = (PedigreeData)pedigreeData.get("dam");
		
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
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGS4
		currentData = (PedigreeData)pedigreeData.get("ggs4");
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// Like the sire caption, the dam caption sits in column 0 of the row below the dam.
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
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 23;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GD2
		currentData = (PedigreeData)pedigreeData.get("gd2");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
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
		
		gc.gridy = 25;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		// GGD4
		currentData = (PedigreeData)pedigreeData.get("ggd4");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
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
		
		gc.gridy = 27;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		return pedigree;
	}
	
	/**
	 * Builds a seven-column table. Column 0 holds trait names; columns 2, 4 and 6 hold values for
	 * the animal, its sire and its dam; columns 1, 3 and 5 hold vertical separators. Rows 0 and 1
	 * are headings and row 2 is a separator. Trait y (0 to 8) takes rows 3+3y and 4+3y, with a
	 * separator at 5+3y, so the last separator is row 29.
	 */
	private ReportPanel createTraits()
	{
		ReportPanel traits = new ReportPanel();
		traits.setLayout(new RanchManagerGridBagLayout());
		
		// Heading and trait-name cells are painted with HEADER_COLOR. setOpaque(true) is required,
		// because a JLabel does not paint its background otherwise.
		Color bgColor = HEADER_COLOR;
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The trait heading spans rows 0 and 1, so it stands beside both heading rows.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
		traitLabel.setBackground(bgColor);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);
		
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
		
		// Row 1 puts the EPD/ACC heading over each of the three value columns, under the
		// individual, sire and dam headings.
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
		
		// A full-width separator under the headings; gridwidth 7 covers every column.
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 7;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(0), gc);
		
		// Each trait name spans two rows starting at 3+3y, for example BW at rows 3 and 4 and WW
		// at rows 6 and 7, which leaves every third row for a separator.
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BRAF_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setFont(m_timesBold10);
		bwLabel.setBackground(bgColor);
		bwLabel.setOpaque(true);
		traits.add(bwLabel, gc);
		
		gc.gridy = 6;
		gc.gridheight = 2;
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_BRAF_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setFont(m_timesBold10);
		wwLabel.setBackground(bgColor);
		wwLabel.setOpaque(true);
		traits.add(wwLabel, gc);
		
		gc.gridy = 9;
		gc.gridheight = 2;
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_BRAF_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setFont(m_timesBold10);
		ywLabel.setBackground(bgColor);
		ywLabel.setOpaque(true);
		traits.add(ywLabel, gc);
		
		gc.gridy = 12;
		gc.gridheight = 2;
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_BRAF_MK_LABEL"), SwingConstants.CENTER);
		milkLabel.setFont(m_timesBold10);
		milkLabel.setBackground(bgColor);
		milkLabel.setOpaque(true);
		traits.add(milkLabel, gc);
		
		gc.gridy = 15;
		gc.gridheight = 2;
		JLabel mwLabel = new JLabel(UIConstants.loadString("S_BRAF_TMAT_LABEL"), SwingConstants.CENTER);
		mwLabel.setFont(m_timesBold10);
		mwLabel.setBackground(bgColor);
		mwLabel.setOpaque(true);
		traits.add(mwLabel, gc);
		
		gc.gridy = 18;
		gc.gridheight = 2;
		JLabel cwtLabel = new JLabel(UIConstants.loadString("S_BRAF_CWT_LABEL"), SwingConstants.CENTER);
		cwtLabel.setFont(m_timesBold10);
		cwtLabel.setBackground(bgColor);
		cwtLabel.setOpaque(true);
		traits.add(cwtLabel, gc);
		
		gc.gridy = 21;
		gc.gridheight = 2;
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_BRAF_FAT_LABEL"), SwingConstants.CENTER);
		fatLabel.setFont(m_timesBold10);
		fatLabel.setBackground(bgColor);
		fatLabel.setOpaque(true);
		traits.add(fatLabel, gc);
		
		gc.gridy = 24;
		gc.gridheight = 2;
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_BRAF_REA_LABEL"), SwingConstants.CENTER);
		reaLabel.setFont(m_timesBold10);
		reaLabel.setBackground(bgColor);
		reaLabel.setOpaque(true);
		traits.add(reaLabel, gc);
		
		gc.gridy = 27;
		gc.gridheight = 2;
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_BRAF_MARB_LABEL"), SwingConstants.CENTER);
		marbLabel.setFont(m_timesBold10);
		marbLabel.setBackground(bgColor);
		marbLabel.setOpaque(true);
		traits.add(marbLabel, gc);
		
		// The vertical separators start at row 0 and span 29 rows (0 to 28), drawn in columns 1, 3
		// and 5 between the names and each value column.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.gridheight = 29;
		gc.fill = GridBagConstraints.VERTICAL;
		traits.add(new ReportSeparator(1), gc);
		gc.gridx = 3;
		traits.add(new ReportSeparator(1), gc);
		gc.gridx = 5;
		traits.add(new ReportSeparator(1), gc);
		
		// Horizontal separators at rows 5, 8, and so on up to 29 close each trait's two rows.
		// gridheight must go back to 1 after the vertical separators.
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
		
		// Animal column: for trait y, the first value goes in row 3+3y and the second in the row
		// below. For example, y = 2 gives rows 9 and 10, beside the YW name.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 2;
		for (int y = 0; y < 9; y++)
		{
			gc.gridy = 3 + (y * 3);
			
			// The animal's purebred data must be a BrafordPurebredData; any other type makes this
			// cast throw ClassCastException.
			BrafordPurebredData animalPBD = (BrafordPurebredData)m_animal.getPurebredData();
			String value1 = animalPBD.getTraitValue(y, 0);
			// Null or whitespace-only values show as "-", so every cell has visible text.
			if (value1 == null || value1.trim().equals(""))
			{
				value1 = "-";
			}
			JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
			valueLabel1.setFont(m_times10);
			traits.add(valueLabel1, gc);
			
			// gridy++ moves from the trait's first row to its second; the next pass recomputes
			// gridy from y.
			gc.gridy++;
			String value2 = animalPBD.getTraitValue(y, 1);
			
			if (value2 == null || value2.trim().equals(""))
			{
				value2 = "-";
			}
			JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
			valueLabel2.setFont(m_times10);
			traits.add(valueLabel2, gc);
		}
		
		// Sire column: values are read only when the sire's purebred data is a
		// BrafordPurebredData. Otherwise the else branch fills the same 18 cells with dashes, so
		// every column keeps matching rows.
		BeefAnimal sire = m_animal.getSire();
		gc.gridx = 4;
		if (sire != null && sire.getPurebredData() != null
				&& sire.getPurebredData() instanceof BrafordPurebredData)
		{
			BrafordPurebredData sirePBD = (BrafordPurebredData)sire.getPurebredData();
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				String value1 = sirePBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
				{
					value1 = "-";
				}
				JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				
				gc.gridy++;
				String value2 = sirePBD.getTraitValue(y, 1);
				
				if (value2 == null || value2.trim().equals(""))
				{
					value2 = "-";
				}
				JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		else
		{
			// If there is no Braford sire data then put down dashes (-) in all trait slots
			for (int y = 0; y < 9; y++)
			{
				// Dashes go in both rows of every trait, at the same 3+3y rows the real values
				// would use.
				gc.gridy = 3 + (y * 3);
				
				JLabel valueLabel1 =  new JLabel("-", SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				
				gc.gridy++;
				
				JLabel valueLabel2 =  new JLabel("-", SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		
		// The dam column follows the same rule as the sire column, at gridx 6.
		gc.gridx = 6;
		BeefAnimal dam = m_animal.getDam();
		if (dam != null && dam.getPurebredData() != null
				&& dam.getPurebredData() instanceof BrafordPurebredData)
		{
			BrafordPurebredData damPBD = (BrafordPurebredData)dam.getPurebredData();
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				String value1 = damPBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
				{
					value1 = "-";
				}
				JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				
				gc.gridy++;
				String value2 = damPBD.getTraitValue(y, 1);
				
				if (value2 == null || value2.trim().equals(""))
				{
					value2 = "-";
				}
				JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		else
		{
			// If there is no Braford dam data then put down dashes (-) in all trait slots
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				JLabel valueLabel1 =  new JLabel("-", SwingConstants.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				
				gc.gridy++;
				
				JLabel valueLabel2 =  new JLabel("-", SwingConstants.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		
		return traits;
	}
	
	/**
	 * Returns an empty panel, so the progeny row of the segment shows nothing.
	 */
	private ReportPanel createProgency()
	{
		return new ReportPanel();
	}
	
	 /**
	  * Walks up to three generations above the animal and stores one PedigreeData per position
	  * under fixed keys. The keys are sire and dam; gs1 and gd1 for the sire's sire and dam; gs2
	  * and gd2 for the dam's sire and dam; ggs1/ggd1 for gs1's parents, ggs2/ggd2 for gd1's,
	  * ggs3/ggd3 for gs2's and ggs4/ggd4 for gd2's. Wherever an ancestor is missing, that position
	  * and every position above it get a blank PedigreeData, so all fourteen keys are always
	  * present.
	  */
	 private Hashtable populatePedigreeData(BeefAnimal animal)
     {
         // first populate the sire side
         Hashtable pedigreeData = new Hashtable();
         
         // Sire side: each parent lookup happens only after the animal below it has been checked
         // for null, since a missing animal has no parents to read.
         if (animal.getSire() != null)
         {
             BeefAnimal sire = animal.getSire();
             PedigreeData sireData = new PedigreeData(sire);
             pedigreeData.put("sire",sireData);
             // now populate the sire's parents
             
             if (sire.getSire() != null)
             {
                 BeefAnimal grandSire = sire.getSire();
                 PedigreeData grandSireData = new PedigreeData(grandSire);
                 pedigreeData.put("gs1",grandSireData);
                 
                 // now populate the grandparents
                 
                 if (grandSire.getSire() != null)
                 {
                     BeefAnimal greatGrandSire = grandSire.getSire();
                     PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
                     pedigreeData.put("ggs1",greatGrandSireData);
                 }
                 else
                 {
                     pedigreeData.put("ggs1",new PedigreeData());
                 }
                 if (grandSire.getDam() != null)
                 {
                     BeefAnimal greatGrandDam = grandSire.getDam();
                     PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
                     pedigreeData.put("ggd1", greatGrandDamData);
                 }
                 else
                 {
                     pedigreeData.put("ggd1",new PedigreeData());
                 }
             }
             else
             {
                 // No paternal grandsire: its own key and both of its parents' keys are filled
                 // with blanks.
                 pedigreeData.put("gs1",new PedigreeData());
                 pedigreeData.put("ggs1",new PedigreeData());
                 pedigreeData.put("ggd1",new PedigreeData());
             }
             if (sire.getDam() != null)
             {
                 BeefAnimal grandDam = sire.getDam();
                 PedigreeData grandDamData = new PedigreeData(grandDam);
                 pedigreeData.put("gd1",grandDamData);
                 if (grandDam.getSire() != null)
                 {
                     BeefAnimal greatGrandSire = grandDam.getSire();
                     PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
                     pedigreeData.put("ggs2",greatGrandSireData);
                 }
                 else
                 {
                     pedigreeData.put("ggs2",new PedigreeData());
                 }
                 if (grandDam.getDam() != null)
                 {
                     BeefAnimal greatGrandDam = grandDam.getDam();
                     PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
                     pedigreeData.put("ggd2",greatGrandDamData);
                 }
                 else
                 {
                     pedigreeData.put("ggd2",new PedigreeData());
                 }
             }
             else
             {
                 pedigreeData.put("gd1",new PedigreeData());
                 pedigreeData.put("ggs2",new PedigreeData());
                 pedigreeData.put("ggd2",new PedigreeData());
             }
         }
         else
         {
             // No sire: all seven sire-side keys are filled with blanks.
             pedigreeData.put("sire",new PedigreeData());
             pedigreeData.put("gs1",new PedigreeData());
             pedigreeData.put("ggs1",new PedigreeData());
             pedigreeData.put("ggd1",new PedigreeData());
             pedigreeData.put("gd1",new PedigreeData());
             pedigreeData.put("ggs2",new PedigreeData());
             pedigreeData.put("ggd2",new PedigreeData());
         }
         
         // The dam side mirrors the sire side, using the keys dam, gs2, gd2 and ggs3 through ggd4.
         if (animal.getDam() != null)
         {
             BeefAnimal dam = animal.getDam();
             PedigreeData damData = new PedigreeData(dam);
             pedigreeData.put("dam",damData);
             if (dam.getSire() != null)
             {
                 BeefAnimal grandSire = dam.getSire();
                 PedigreeData grandSireData = new PedigreeData(grandSire);
                 pedigreeData.put("gs2",grandSireData);
                 if (grandSire.getSire() != null)
                 {
                     BeefAnimal greatGrandSire = grandSire.getSire();
                     PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
                     pedigreeData.put("ggs3",greatGrandSireData);
                 }
                 else
                 {
                     pedigreeData.put("ggs3",new PedigreeData());
                 }
                 if (grandSire.getDam() != null)
                 {
                     BeefAnimal greatGrandDam = grandSire.getDam();
                     PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
                     pedigreeData.put("ggd3",greatGrandDamData);
                 }
                 else
                 {
                     pedigreeData.put("ggd3",new PedigreeData());
                 }
             }
             else
             {
                 pedigreeData.put("gs2",new PedigreeData());
                 pedigreeData.put("ggs3",new PedigreeData());
                 pedigreeData.put("ggd3",new PedigreeData());
             }
             if (dam.getDam() != null)
             {
                 BeefAnimal grandDam = dam.getDam();
                 PedigreeData grandDamData = new PedigreeData(grandDam);
                 pedigreeData.put("gd2",grandDamData);
                 
                 if (grandDam.getSire() != null)
                 {
                     BeefAnimal greatGrandSire = grandDam.getSire();
                     PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
                     pedigreeData.put("ggs4",greatGrandSireData);
                 }
                 else
                 {
                     pedigreeData.put("ggs4",new PedigreeData());
                 }
                 if (grandDam.getDam() != null)
                 {
                     BeefAnimal greatGrandDam = grandDam.getDam();
                     PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
                     pedigreeData.put("ggd4",greatGrandDamData);
                 }
                 else
                 {
                     pedigreeData.put("ggd4", new PedigreeData());
                 }
             }
             else
             {
                 pedigreeData.put("gd2",new PedigreeData());
                 pedigreeData.put("ggs4",new PedigreeData());
                 pedigreeData.put("ggd4",new PedigreeData());
             }
         }
         else
         {
             // No dam: all seven dam-side keys are filled with blanks, matching the sire-side
             // fallback.
             pedigreeData.put("dam", new PedigreeData());
             pedigreeData.put("gs2", new PedigreeData());
             pedigreeData.put("ggs3", new PedigreeData());
             pedigreeData.put("ggd3", new PedigreeData());
             pedigreeData.put("gd2",new PedigreeData());
             pedigreeData.put("ggs4",new PedigreeData());
             pedigreeData.put("ggd4",new PedigreeData());
             
         }

         
         return pedigreeData;
     }
	 
	 /**
	  * Holds the display strings for one pedigree row. Every field starts as an empty string,
	  * except bloodTyped, which starts as one space, and that is what a blank entry shows. Because
	  * it is a non-static inner class, it can only be created through an instance of the segment,
	  * as populatePedigreeData does.
	  */
	 public class PedigreeData
     {
         public PedigreeData(BeefAnimal animal)
         {
             // The name is always set. The other fields are filled only when the purebred data is
             // a DefaultPurebredData, so an animal with other or no purebred data shows just its
             // name.
             name = animal.getDisplayName();
             
             if (animal.getPurebredData() != null && animal.getPurebredData() instanceof DefaultPurebredData)
             {
                 DefaultPurebredData pbData = (DefaultPurebredData)animal.getPurebredData();
                 // Uses the short percentage form, not the header's loadPercentageString.
                 percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
                 
                 registrationNumber = pbData.getRegistrationNumber();
                 
                 // Only a blood-typed animal replaces the default space with "*". The horn letter
                 // is set in the same branch: H, P or S for horned, polled or scurred, and any
                 // other value leaves horns empty.
                 if (pbData.isBloodTyped())
                     bloodTyped = "*";
                 
                 // 2 = horned, 0 = polled, 1 = scurs
                 if (animal.getHorns() == Horns.HORNED)
                     horns = "H";
                 else if (animal.getHorns() == Horns.POLLED)
                     horns = "P";
                 else if (animal.getHorns() == Horns.SCURRED)
                     horns = "S";
             }
         }
         
         /**
          * Blank entry for a missing ancestor; every field keeps its default.
          */
         public PedigreeData()
         {
             
         }
         
         public String name = "";
         public String percentage = "";
         public String registrationNumber = "";
         /**
          * The one-space default keeps the blood/horn cell non-empty even for blank entries.
          */
         public String bloodTyped = " ";
         public String horns = "";
     }
	 
	 /**
	  * Returns true unconditionally, whatever animal the segment shows.
	  */
	 @Override
	 public boolean isPrintOnNewPage()
     {
          return true;
     }

	/**
	 * The whole panel is reported as a single line.
	 */
	@Override
	public int getNumberOfLines()
	{
		return 1;
	}
	/**
	 * Reports no header lines for this segment.
	 */
	@Override
	public int getHeaderLength()
	{
		return 0;
	}
	/**
	 * Returns a fixed 611, unaffected by setSegmentWidth, which ignores its argument.
	 */
	@Override
	public int getLineLength()
	{
		return 611;
	}
	/**
	 * Builds a new segment for the same animal object, which recreates every component from that
	 * animal's current data. It then copies the inherited fields m_numberOfLinesToPrint and
	 * m_startingLine, so the copy carries the same values.
	 */
	@Override
	public ReportSegment copySegment()
	{
		BrafordPurebredReportSegment newCopy = new BrafordPurebredReportSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		return newCopy;
	}
	
	/**
	 * Fonts stay null until the constructor sets them; the create methods read them, so they must
	 * not be called before that point.
	 */
	private Font m_timesBoldItalics16 = null;
    private Font m_timesBold16 = null;
    private Font m_timesBoldItalics14 = null;
    private Font m_timesBold10 = null;
    private Font m_times10 = null;
    
    /**
     * Set once in the constructor and read by every create method; copySegment passes the same
     * reference on to the copy.
     */
    private BeefAnimal m_animal = null;
    
    /**
     * Background colour for the heading and trait-name cells in the traits table.
     */
    private static final Color HEADER_COLOR = new Color(192, 255, 192);
}
