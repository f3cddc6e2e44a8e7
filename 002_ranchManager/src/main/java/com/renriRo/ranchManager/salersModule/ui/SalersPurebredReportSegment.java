/*
 * Builds a printable report segment for one animal from the animal passed to the constructor. It
 * has an identity header, a bracket of parents, grandparents and great-grandparents, a table of
 * ten traits for the animal, its sire and its dam, and a progeny area. The constructor loads the
 * fonts and stores the animal, then calls createHeader, createPedigree, createTraits and
 * createProgency, placing each returned ReportPanel in its own grid. createPedigree takes its rows
 * from populatePedigreeData, which wraps each ancestor in a PedigreeData of display strings keyed
 * by position. All content is built once at construction, so copySegment copies by constructing a
 * fresh segment for the same animal.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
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

public class SalersPurebredReportSegment extends ReportSegment
{
	/**
	 * Background for the opaque header and trait-name cells of the traits table; createTraits
	 * reads it through a local bgColor.
	 */
	private static final Color HEADER_COLOR = new Color(192, 255, 192);

	/**
	 * The animal must be stored and the fonts loaded before any create method runs, because the
	 * header, pedigree and traits builders read m_animal and the font fields. Moving these lines
	 * below the add calls would leave the labels without these fonts and make createHeader
	 * dereference a null m_animal.
	 */
	public SalersPurebredReportSegment(BeefAnimal animal)
	{
		setLayout(new RanchManagerGridBagLayout());
		m_animal = animal;
		
		//Load the fonts that will be used in the report
		m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		// loadFont returns a base font for the key; deriveFont then sets style and point size, and
		// the derived font replaces the loaded one in the same field.
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD + Font.ITALIC, 16.0f);
		
		m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16.0f);
		
		m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD + Font.ITALIC, 14.0f);
		
		m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
		// This field is derived at 9 points and is the bold font for every caption in the header
		// and the traits table.
		m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9.0f);
		
		m_times10 = UIConstants.loadFont("F_TIMES");
		// m_times10, also at 9 points, sets every value label in the header, pedigree and traits
		// sections.
		m_times10 = m_times10.deriveFont(Font.PLAIN, 9.0f);
		
		// The outer grid has two columns and four rows. One GridBagConstraints is reused, so each
		// later block resets only what changes. The insets set here are never reset, so all four
		// children get 10 pixels above and below.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 2;
		gc.insets = new Insets(10, 0, 10, 0);
		add(createHeader(), gc);
		
		// Row 1 splits into the pedigree on the left and the traits on the right; gridwidth drops
		// back to 1 so each takes one column.
		gc.gridy = 1;
		gc.gridwidth = 1;
		add(createPedigree(), gc);
		
		// weightx 0 with VERTICAL fill keeps the traits table at its preferred width while the
		// pedigree, with weightx 1, takes all extra horizontal space; both still stretch to the
		// row's height.
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		add(createTraits(), gc);
		
		// The progeny area spans both columns again, so gridwidth, fill and weightx are restored
		// after the traits settings.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		add(createProgency(), gc);
		
		// An empty panel with weighty 1.0 in the last row takes all leftover vertical space,
		// keeping the three rows above at the top; every other row has weighty 0.
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		add(new ReportPanel(), gc);
	}
	
	@Override
	public void setSegmentWidth(int value)
	{
		
	}
	
	@Override
	public void initializeUI()
	{
		
	}

	/**
	 * Builds two side-by-side caption and value grids: captions in column 0 with the bold font,
	 * values in column 1 with the plain font. Captions come from UIConstants string keys, and
	 * values come straight from m_animal. The calls to getBreed() and getPurebredData() are
	 * dereferenced without checks, so both must be non-null here.
	 */
	private ReportPanel createHeader()
	{
		ReportPanel header = new ReportPanel();
		header.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		ReportPanel headerLeft = new ReportPanel();
		headerLeft.setLayout(new RanchManagerGridBagLayout());
		
		// Caption constraints use no fill and a WEST anchor, keeping each caption at its natural
		// width and flush left; only gridy changes for the next four captions.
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
		// The fifth caption is built from the breed's display name rather than a string key. For a
		// breed displayed as Salers, for example, the caption reads "% Salers".
		JLabel percentLabel = new JLabel("% " + m_animal.getBreed().getDisplayName());
		percentLabel.setFont(m_timesBold10);
		headerLeft.add(percentLabel, gc);
		
		// Values move to column 1 with horizontal fill and weightx 1, so the value column absorbs
		// the panel's extra width, and the 5-pixel left inset separates each value from its
		// caption. These settings persist for rows 1 to 4 below.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		JLabel nameValue = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
		nameValue.setFont(m_times10);
		headerLeft.add(nameValue, gc);
		
		gc.gridy = 1;
		// A missing owner shows the fixed text --Unknown--; only a non-null owner is asked for its
		// display name.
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
		// The header formats the percentage with loadPercentageString, while pedigree rows use
		// loadShortPercentageString through PedigreeData.
		JLabel percentValue = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), JLabel.LEFT);
		percentValue.setFont(m_times10);
		headerLeft.add(percentValue, gc);
		
		ReportPanel headerRight = new ReportPanel();
		headerRight.setLayout(new RanchManagerGridBagLayout());
		
		// A fresh constraints object drops the gridx, insets and weightx left over from the left
		// grid, so the right captions start in column 0 with no inset.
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
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(), JLabel.LEFT);
		registrationValue.setFont(m_times10);
		headerRight.add(registrationValue, gc);
		
		gc.gridy = 1;
		// The member number is read from the breed object, not from the animal's purebred data
		// like the registration number above.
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
		
		// headerRight has four caption rows against headerLeft's five. This empty panel fills row
		// 4 across both columns with weighty 1.0, so any height given to headerRight beyond its
		// rows goes to the filler instead of being spread around the rows.
		gc.gridy = 4;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		headerRight.add(new ReportPanel(), gc);
		
		// Both halves get weightx 1.0 in the same row, so spare width is split evenly between
		// them. The insets give 10 pixels at the outer left and right edges and 5 pixels between
		// the halves.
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
	 * Lays out the fourteen ancestors in 28 grid rows, each ancestor a data row followed by a
	 * separator row, in the order ggs1, gs1, ggd1, sire, ggs2, gd1, ggd2, ggs3, gs2, ggd3, dam,
	 * ggs4, gd2, ggd4, so each parent sits between its own parents. Indentation shows the
	 * generation: great-grandparents start in column 2 after two spacers, grandparents span
	 * columns 1 and 2 after one, parents span columns 0 to 2. Columns 3, 4 and 5 hold percentage,
	 * registration number, and blood mark plus horns letter.
	 */
	private ReportPanel createPedigree()
	{
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout(new RanchManagerGridBagLayout());
		// populatePedigreeData puts all fourteen keys used below, with an empty PedigreeData for
		// any ancestor it cannot reach, so each get returns an object and the field reads never
		// meet a missing key.
		Hashtable pedigreeData = populatePedigreeData(m_animal);
		
		PedigreeData currentData = (PedigreeData)pedigreeData.get("ggs1");
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// The spacer is a run of blanks in the plain font, and its rendered width sets how far
		// each generation is indented. weightx 0 keeps the spacer columns from growing.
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
		// Only the name column has weightx 1.0 and horizontal fill, so all spare width goes to
		// names and the three data columns stay at their preferred width.
		JLabel idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);

		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// The 10-pixel side insets set here stay in effect for columns 4 and 5 until the separator
		// constraints below reset them to zero.
		gc.insets = new Insets(0, 10, 0, 10);
		JLabel percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);

		gc.gridx = 4;
		JLabel registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		
		gc.gridx = 5;
		// bloodTyped and horns are joined in one right-aligned cell. A blood-typed polled animal
		// shows *P, and an untyped horned one shows a blank followed by H.
		JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);
		
		// The separator under a great-grandparent spans columns 2 to 4, matching the name's
		// indentation, and stops short of column 5.
		gc.gridy = 1;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("gs1");
		
		// Each ancestor block starts from fresh constraints, so the width, weight and insets left
		// by the previous separator do not carry into the next row's spacer.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		
		// A grandparent uses one spacer and lets its name span columns 1 and 2, one step less
		// indented than a great-grandparent.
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
		
		// Grandparent separators span columns 1 to 4, starting where the grandparent's name
		// starts.
		gc.gridy = 3;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggd1");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("sire");
		
		// A parent row has no spacer: the name spans columns 0 to 2, and its separator in the next
		// row spans columns 0 to 4.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 6;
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
		
		gc.gridy = 7;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggs2");
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// In the row just below the sire, column 0 holds the sire caption instead of blank
		// padding. GridBag sizes a column by its widest cell, so a caption wider than the blank
		// spacers widens column 0 and shifts the indentation of every row.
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("gd1");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggd2");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// This separator under ggd2, the last row of the sire's half, carries a 10-pixel bottom
		// inset that sets the dam's half apart from it.
		gc.insets = new Insets(0, 0, 10, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggs3");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("gs2");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggd3");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("dam");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggs4");
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// The dam caption sits in column 0 of the row below the dam, the same way the sire caption
		// sits below the sire.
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		
		currentData = (PedigreeData)pedigreeData.get("gd2");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);
		
		currentData = (PedigreeData)pedigreeData.get("ggd4");
		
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
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);


		return pedigree;
	}
	
	/**
	 * Holds the display strings for one pedigree row, and createPedigree reads the public fields
	 * directly. The defaults describe an empty row: empty strings everywhere except bloodTyped,
	 * which is one blank. As an inner class, each instance belongs to a segment instance, which is
	 * how populatePedigreeData creates them.
	 */
	public class PedigreeData
	{
		/**
		 * The name is always taken from the animal. Percentage, registration number, blood mark
		 * and horns letter are filled only when the purebred data is a DefaultPurebredData;
		 * otherwise they keep their defaults.
		 */
		public PedigreeData(BeefAnimal animal)
		{
			name = animal.getDisplayName();
			if(animal.getPurebredData() != null &&
					animal.getPurebredData() instanceof DefaultPurebredData)
			{
				DefaultPurebredData pbData = (DefaultPurebredData)animal.getPurebredData();
				percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
				registrationNumber = pbData.getRegistrationNumber();
				// A blood-typed animal gets an asterisk; an untyped one keeps the default blank.
				if(pbData.isBloodTyped())
				{
					bloodTyped = "*";
				}
				
				// Horns map to one letter: HORNED to H, POLLED to P, SCURRED to S. Any other
				// value, including null, leaves horns empty.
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
		 * Used for every ancestor missing from the tree, giving a row made only of the default
		 * strings.
		 */
		public PedigreeData()
		{
		}
		
		public String name = "";
		public String percentage = "";
		public String registrationNumber = "";
		public String bloodTyped = " ";
		public String horns = "";
	}
	
	/**
	 * Builds a table of 7 columns and 33 rows. Column 0 holds trait names; columns 2, 4 and 6 hold
	 * the values for the animal, its sire and its dam; columns 1, 3 and 5 hold vertical
	 * separators. Rows 0 and 1 are headers and row 2 is a separator. Each trait y from 0 to 9
	 * takes rows 3+3y and 4+3y, with a separator at 5+3y. For y = 9 that is rows 30 and 31, with
	 * the separator at row 32, the last row.
	 */
	private ReportPanel createTraits()
	{
		ReportPanel traits = new ReportPanel();
		traits.setLayout(new RanchManagerGridBagLayout());
		Color bgColor = HEADER_COLOR;
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The trait caption spans both header rows, leaving row 0 for the individual, sire and dam
		// titles and row 1 for the S_EPD_ACC_LABEL captions.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
		traitLabel.setBackground(bgColor);
		traitLabel.setFont(m_timesBold10);
		// setOpaque(true) is needed for the background colour to be painted, because a JLabel is
		// transparent by default.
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
		
		//Start adding the traitLabels in the left column
		gc.gridx = 0;
		// Row 2 is a full-width separator under the header; gridwidth 7 covers the caption, value
		// and separator columns.
		gc.gridy = 2;
		gc.gridwidth = 7;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		// Each trait caption spans two rows, matching the two value rows per trait. gridy steps by
		// 3 to skip the separator row between traits.
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_SALERS_BW_LABEL"), JLabel.CENTER);
		bwLabel.setFont(m_timesBold10);
		bwLabel.setBackground(bgColor);
		bwLabel.setOpaque(true);
		traits.add(bwLabel, gc);

		gc.gridy = 6;
		gc.gridheight = 2;
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_SALERS_WW_LABEL"), JLabel.CENTER);
		wwLabel.setFont(m_timesBold10);
		wwLabel.setBackground(bgColor);
		wwLabel.setOpaque(true);
		traits.add(wwLabel, gc);

		gc.gridy = 9;
		gc.gridheight = 2;
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_SALERS_YW_LABEL"), JLabel.CENTER);
		ywLabel.setFont(m_timesBold10);
		ywLabel.setBackground(bgColor);
		ywLabel.setOpaque(true);
		traits.add(ywLabel, gc);

		gc.gridy = 12;
		gc.gridheight = 2;
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_SALERS_MK_LABEL"), JLabel.CENTER);
		milkLabel.setFont(m_timesBold10);
		milkLabel.setBackground(bgColor);
		milkLabel.setOpaque(true);
		traits.add(milkLabel, gc);

		gc.gridy = 15;
		gc.gridheight = 2;
		JLabel matWWtLabel = new JLabel(UIConstants.loadString("S_SALERS_MAT_WWT_LABEL"), JLabel.CENTER);
		matWWtLabel.setFont(m_timesBold10);
		matWWtLabel.setBackground(bgColor);
		matWWtLabel.setOpaque(true);
		traits.add(matWWtLabel, gc);

		gc.gridy = 18;
		gc.gridheight = 2;
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_SALERS_FAT_LABEL"), JLabel.CENTER);
		fatLabel.setFont(m_timesBold10);
		fatLabel.setBackground(bgColor);
		fatLabel.setOpaque(true);
		traits.add(fatLabel, gc);

		gc.gridy = 21;
		gc.gridheight = 2;
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_SALERS_REA_LABEL"), JLabel.CENTER);
		reaLabel.setFont(m_timesBold10);
		reaLabel.setBackground(bgColor);
		reaLabel.setOpaque(true);
		traits.add(reaLabel, gc);

		gc.gridy = 24;
		gc.gridheight = 2;
		JLabel ryLabel = new JLabel(UIConstants.loadString("S_SALERS_RY_LABEL"), JLabel.CENTER);
		ryLabel.setFont(m_timesBold10);
		ryLabel.setBackground(bgColor);
		ryLabel.setOpaque(true);
		traits.add(ryLabel, gc);

		gc.gridy = 27;
		gc.gridheight = 2;
		JLabel carcasLabel = new JLabel(UIConstants.loadString("S_SALERS_CARCAS_WT_LABEL"), JLabel.CENTER);
		carcasLabel.setFont(m_timesBold10);
		carcasLabel.setBackground(bgColor);
		carcasLabel.setOpaque(true);
		traits.add(carcasLabel, gc);

		gc.gridy = 30;
		gc.gridheight = 2;
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_SALERS_MARBLING_SCORE_LABEL"), JLabel.CENTER);
		// When getGender() returns 1, the last trait caption shows the stayability string instead
		// of the marbling score string. The values beside it come from trait index 9 either way.
		if(m_animal.getGender() == 1)
		{
			marbLabel.setText(UIConstants.loadString("S_SALERS_STAYABILITY_LABEL"));
		}
		marbLabel.setFont(m_timesBold10);
		marbLabel.setBackground(bgColor);
		marbLabel.setOpaque(true);
		traits.add(marbLabel, gc);

		//Vertical dividers between the columns, then horizontal dividers between the traits
		gc.gridy = 0;
		// The three vertical separators span rows 0 to 31 (gridheight 32) in columns 1, 3 and 5;
		// gridwidth is still 1 from the trait captions.
		gc.gridx = 1;
		gc.gridheight = 32;
		gc.fill = GridBagConstraints.VERTICAL;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 3;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 5;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 0;
		// A horizontal separator goes under each trait at rows 5, 8 and so on up to 32, one every
		// three rows, each across all seven columns.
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
		
		//Populate the three sets of data start with individual
		gc = new GridBagConstraints();
		// Fresh constraints return gridwidth and gridheight to 1, so each value occupies a single
		// cell.
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 2;
		// For trait y the first value goes at row 3+3y and the second directly below it. For
		// example, y = 4 fills rows 15 and 16, beside the caption placed at row 15.
		for(int y = 0; y < 10; y++)
		{
			gc.gridy = 3 + (y * 3);
			
			// The animal's purebred data is cast without a type check, so this section requires it
			// to be a non-null SalersPurebredData.
			SalersPurebredData animalPBD = (SalersPurebredData)m_animal.getPurebredData();
			String value = animalPBD.getTraitValue(y, 0);
			// Null or whitespace-only values display as a dash, so no value cell is left empty.
			if(value == null || value.trim().equals(""))
			{
				value = "-";
			}
			JLabel valueLabel = new JLabel(value, JLabel.RIGHT);
			valueLabel.setFont(m_times10);
			traits.add(valueLabel, gc);
			
			
			gc.gridy++;
			// Index 1 of the same trait fills the lower of the trait's two rows.
			value = animalPBD.getTraitValue(y, 1);
			if(value == null || value.trim().equals(""))
			{
				value = "-";
			}
			valueLabel = new JLabel(value, JLabel.RIGHT);
			valueLabel.setFont(m_times10);
			traits.add(valueLabel, gc);
		}
		
		//Now add the sire's data
		BeefAnimal sire = m_animal.getSire();
		gc.gridx = 4;
		// Sire values are shown only when a sire exists and carries SalersPurebredData. Otherwise
		// every sire cell gets a dash, so the column always has the same twenty cells.
		if(sire != null &&
				sire.getPurebredData() != null &&
				sire.getPurebredData() instanceof SalersPurebredData)
		{
			SalersPurebredData sirePBD = (SalersPurebredData)sire.getPurebredData();
			for(int y = 0; y < 10; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				String value = sirePBD.getTraitValue(y, 0);
				if(value == null || value.trim().equals(""))
				{
					value = "-";
				}
				JLabel valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				
				
				gc.gridy++;
				value = sirePBD.getTraitValue(y, 1);
				if(value == null || value.trim().equals(""))
				{
					value = "-";
				}
				valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}
		else
		{
			// Fallback for a missing sire, or sire data of another type: ten traits times two
			// rows, so twenty cells are filled with dashes.
			for(int y = 0; y < 10; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				String value = "-";
				JLabel valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				
				
				gc.gridy++;
				value = "-";
				valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}
			
		//Now add the dam's data
		gc.gridx = 6;
		BeefAnimal dam = m_animal.getDam();
		// The dam column in column 6 follows the same rule as the sire column, keyed on the dam's
		// own data type.
		if(dam != null &&
				dam.getPurebredData() != null &&
				dam.getPurebredData() instanceof SalersPurebredData)
		{
			SalersPurebredData damPBD = (SalersPurebredData)dam.getPurebredData();
			for(int y = 0; y < 10; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				String value = damPBD.getTraitValue(y, 0);
				if(value == null || value.trim().equals(""))
				{
					value = "-";
				}
				JLabel valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				
				
				gc.gridy++;
				value = damPBD.getTraitValue(y, 1);
				if(value == null || value.trim().equals(""))
				{
					value = "-";
				}
				valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}
		else
		{
			// Twenty dashes fill column 6 when the dam or its Salers data is unavailable.
			for(int y = 0; y < 10; y++)
			{
				gc.gridy = 3 + (y * 3);
				
				String value = "-";
				JLabel valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				
				
				gc.gridy++;
				value = "-";
				valueLabel = new JLabel(value, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}
		
		return traits;
	}
	
	private ReportPanel createProgency()
	{
		return new ReportPanel();
	}
	
	/**
	 * Walks up to three generations above the animal through getSire and getDam and returns a
	 * table from position key to PedigreeData. On the sire side, gs1 is the sire's sire, with ggs1
	 * and ggd1 as its sire and dam, and gd1 is the sire's dam, with ggs2 and ggd2 as its parents.
	 * The dam side mirrors this with dam, gs2 (with ggs3 and ggd3) and gd2 (with ggs4 and ggd4).
	 */
	private Hashtable populatePedigreeData(BeefAnimal animal)
	{
		Hashtable pedigreeData = new Hashtable();
		
		// Every branch puts all seven sire-side keys, and a missing ancestor yields empty entries
		// for itself and everything above it. For example, a sire with no recorded dam gives empty
		// gd1, ggs2 and ggd2, while gs1 and its parents are still read.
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
			pedigreeData.put("sire", new PedigreeData());
			pedigreeData.put("gs1", new PedigreeData());
			pedigreeData.put("ggs1", new PedigreeData());
			pedigreeData.put("ggd1", new PedigreeData());
			pedigreeData.put("gd1", new PedigreeData());
			pedigreeData.put("ggs2", new PedigreeData());
			pedigreeData.put("ggd2", new PedigreeData());
		}
		
		// The dam side follows the same pattern with its own seven keys, independent of what was
		// found on the sire side.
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
		
		return pedigreeData;
	}
	
	@Override
	public boolean isPrintOnNewPage()
	{
		return true;
	}
	
	/**
	 * The segment reports one line, no header length and a fixed line length of 611, none of which
	 * depend on the animal's data.
	 */
	@Override
	public int getNumberOfLines()
	{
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
		return 611; 
	}	
	
	/**
	 * Constructing a new segment gives the copy its own components, because a Swing component
	 * belongs to one parent at a time. The copy then takes over the inherited
	 * m_numberOfLinesToPrint and m_startingLine values.
	 */
	@Override
	public ReportSegment copySegment()
	{
		SalersPurebredReportSegment newCopy = new SalersPurebredReportSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = this.m_numberOfLinesToPrint;
		newCopy.m_startingLine = this.m_startingLine;
		
		return newCopy;
	}
	
	/**
	 * The font fields stay null until the constructor fills them, before any panel is built.
	 */
	private Font m_timesBoldItalics16 = null;

	private Font m_timesBold16 = null;

	private Font m_timesBoldItalics14 = null;
	
	private Font m_timesBold10 = null;
	
	private Font m_times10 = null;
	
	/**
	 * The animal the whole report describes. It is set once in the constructor and read by the
	 * header, pedigree and traits builders and by copySegment.
	 */
	private BeefAnimal m_animal = null;
}
