/*
 * Builds a printable Swing report page for one purebred beef animal. The page has four parts: a
 * header of identity fields, a three-generation pedigree chart, a trait grid comparing the animal
 * with its sire and dam, and a progeny summary grid. The constructor loads fonts first and then
 * calls the four panel builders in order, placing each panel in one outer grid. Every builder
 * reads the shared font fields and the animal field, so those must be set before any builder runs.
 * The pedigree builder gets its rows from populatePedigreeData, which wraps each ancestor in a
 * PedigreeData holding ready-made display strings. Missing ancestors, missing parent data and
 * blank values render as empty text or "-".
 */
package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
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
 * All widgets are created once, in the constructor, and are not rebuilt afterwards, so showing a
 * different animal needs a new segment; copySegment works this way too.
 */
public class GelbviehPurebredReportSegment extends ReportSegment {
	
	/**
	 * Shared background for every heading cell in the trait and progeny grids; each label using it
	 * is also set opaque, because a JLabel paints no background unless it is opaque.
	 */
	private static final Color HEADER_COLOR = new Color( 192, 255, 192 );
	
	/**
	 * Builds the whole page eagerly. Field initializers such as m_animal = null run before this
	 * body, even though the fields are declared at the bottom of the class, so the assignments
	 * made here are the ones that stick. The fonts must be derived before the create calls,
	 * because every builder sets its label fonts from these fields.
	 */
	public GelbviehPurebredReportSegment( BeefAnimal animal ) {
		
		this.setLayout( new RanchManagerGridBagLayout() );
		m_animal = animal;
		// Each font is loaded by key and then resized with deriveFont, which returns a new Font.
		// The two fields whose names end in 10 are derived at 9 points, so all caption and value
		// text in the builders is 9-point: bold for headings, plain for values.
		m_timesBoldItalics16 = UIConstants.loadFont( "F_TIMES_BOLD_ITALICS" );
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont( Font.BOLD | Font.ITALIC, 16 );
		m_timesBold16 = UIConstants.loadFont( "F_TIMES_BOLD" );
		m_timesBold16 = m_timesBold16.deriveFont( Font.BOLD, 16 );
		m_timesBoldItalics14 = UIConstants.loadFont( "F_TIMES_BOLD_ITALICS" );
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont( Font.BOLD | Font.ITALIC, 14 );
		m_timesBold10 = UIConstants.loadFont( "F_TIMES_BOLD" );
		m_timesBold10 = m_timesBold10.deriveFont( Font.BOLD, 9 );
		m_times10 = UIConstants.loadFont( "F_TIMES" );
		m_times10 = m_times10.deriveFont( Font.PLAIN, 9 );
		
		// Outer grid layout: row 0 is the header across both columns, and row 1 has the pedigree
		// in column 0 beside the traits in column 1. Row 2 is the progeny grid across both
		// columns, and row 3 is an empty filler. The insets set here are never reset, so every
		// panel gets 10 pixels above and below.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.gridwidth = 2;
		gc.insets = new Insets( 10, 0, 10, 0 );
		this.add( this.createHeader(), gc );
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		this.add( this.createPedigree(), gc );
		
		// The traits panel keeps weightx 0, so any extra width goes to the pedigree column. Fill
		// VERTICAL stretches the trait grid to the pedigree's height without widening it.
		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.VERTICAL;
		this.add( this.createTraits(), gc );
		
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 0;
		this.add( this.createProgency(), gc );
		
		// The filler in row 3 is the only cell with weighty 1, so it takes all spare height and
		// keeps the report panels packed at the top.
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		this.add( new ReportPanel(), gc );
		
	}
	
	/**
	 * The layout is fixed in the constructor and sizing is left to the grid weights, so a width
	 * passed here has no effect on the page.
	 */
	@Override
	public void setSegmentWidth( int value ) {
		
	}

	/**
	 * Every widget is already built by the constructor, so this override has nothing left to set
	 * up.
	 */
	@Override
	public void initializeUI() {
		
	}
	
	/**
	 * Returns a two-block header: the left block has name, owner, birth date, tattoo and breed
	 * percentage, and the right block has registration number, member number, horns and sex. In
	 * each block, column 0 holds bold captions and column 1 holds plain values. Breed and purebred
	 * data are dereferenced directly, so both must be non-null; only the owner has a fallback.
	 */
	private ReportPanel createHeader() {
		
		ReportPanel header = new ReportPanel();
		header.setLayout( new RanchManagerGridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();
		
		// create header left and right panels
		ReportPanel headerLeft = new ReportPanel();
		headerLeft.setLayout( new RanchManagerGridBagLayout() );
		// Captions keep their natural size and hug the west edge. Only the value column below gets
		// weightx 1, so extra width widens the values rather than spreading the captions apart.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel nameLabel = new JLabel( UIConstants.loadString( "S_NAME_LABEL" ) );
		nameLabel.setFont( m_timesBold10 );
		headerLeft.add( nameLabel, gc );
		gc.gridy = 1;
		JLabel ownerLabel = new JLabel( UIConstants.loadString( "S_OWNER_LABEL" ) );
		ownerLabel.setFont( m_timesBold10 );
		headerLeft.add( ownerLabel, gc );
		gc.gridy = 2;
		JLabel birthDateLabel = new JLabel( UIConstants.loadString( "S_BIRTH_DATE_LABEL" ) );
		birthDateLabel.setFont( m_timesBold10 );
		headerLeft.add( birthDateLabel, gc );
		gc.gridy = 3;
		JLabel tattooLabel = new JLabel( UIConstants.loadString( "S_TATTOO_LABEL" ) );
		tattooLabel.setFont( m_timesBold10 );
		headerLeft.add( tattooLabel, gc );
		gc.gridy = 4;
		// The percentage caption is built from the breed's display name; for example, a breed
		// displayed as "Gelbvieh" gives the caption "% Gelbvieh".
		JLabel percentLabel = new JLabel( "% " + m_animal.getBreed().getDisplayName() );
		percentLabel.setFont( m_timesBold10 );
		headerLeft.add( percentLabel, gc );
		// Switching to column 1 resets gridy to 0, so each value lands on the same row as its
		// caption. The 5-pixel left inset separates each value from its caption.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new Insets( 0, 5, 0, 0 );
		JLabel nameValue = new JLabel( m_animal.getDisplayName(), JLabel.LEFT );
		nameValue.setFont( m_times10 );
		headerLeft.add( nameValue, gc );
		gc.gridy = 1;
		// An animal with no owner shows this placeholder text instead of failing on
		// getDisplayName.
		String ownerString = "--Unknown--";
		if( m_animal.getOwner() != null ) ownerString = m_animal.getOwner().getDisplayName();
		JLabel ownerValue = new JLabel( ownerString, JLabel.LEFT );
		ownerValue.setFont( m_times10 );
		headerLeft.add( ownerValue, gc );
		gc.gridy = 2;
		JLabel birthDateValue = new JLabel( RanchCalculator.getDateString( m_animal.getBirthDate() ), JLabel.LEFT );
		birthDateValue.setFont( m_times10 );
		headerLeft.add( birthDateValue, gc );
		gc.gridy = 3;
		JLabel tattooValue = new JLabel( m_animal.getTattoo(), JLabel.LEFT );
		tattooValue.setFont( m_times10 );
		headerLeft.add( tattooValue, gc );
		gc.gridy = 4;
		// The percentage is read through the general purebred-data type without a cast, so this
		// row does not need the Gelbvieh subclass that the pedigree and trait code require.
		JLabel percentValue = new JLabel( UIConstants.loadPercentageString( m_animal.getPurebredData().getPercentage() ), JLabel.LEFT );
		percentValue.setFont( m_times10 );
		headerLeft.add( percentValue, gc );
		
		ReportPanel headerRight = new ReportPanel();
		headerRight.setLayout( new RanchManagerGridBagLayout() );
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel registrationLabel = new JLabel( UIConstants.loadString( "S_REGISTRATION_NUMBER_LABEL" ) );
		registrationLabel.setFont( m_timesBold10 );
		headerRight.add( registrationLabel, gc );
		gc.gridy = 1;
		JLabel memberLabel = new JLabel( UIConstants.loadString( "S_MEMBER_NUMBER_LABEL" ) );
		memberLabel.setFont( m_timesBold10 );
		headerRight.add( memberLabel, gc );
		gc.gridy = 2;
		JLabel hornsLabel = new JLabel( UIConstants.loadString( "S_HORNS_LABEL" ) );
		hornsLabel.setFont( m_timesBold10 );
		headerRight.add( hornsLabel, gc );
		gc.gridy = 3;
		JLabel genderLabel = new JLabel( UIConstants.loadString( "S_SEX_LABEL" ) );
		genderLabel.setFont( m_timesBold10 );
		headerRight.add( genderLabel, gc );
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new Insets( 0, 5, 0, 0 );
		JLabel registrationValue = new JLabel( m_animal.getPurebredData().getRegistrationNumber(), JLabel.LEFT );
		registrationValue.setFont( m_times10 );
		headerRight.add( registrationValue, gc );
		gc.gridy = 1;
		// The member number comes from the breed object, not from the animal's own purebred data.
		JLabel memberValue = new JLabel( m_animal.getBreed().getMemberId(), JLabel.LEFT );
		memberValue.setFont( m_times10 );
		headerRight.add( memberValue, gc );
		gc.gridy = 2;
		// Horns and sex are turned into display words by UIConstants here, whereas the pedigree
		// rows show horns as a single letter.
		JLabel hornsValue = new JLabel( UIConstants.loadHornsString( m_animal.getHorns() ), JLabel.LEFT );
		hornsValue.setFont( m_times10 );
		headerRight.add( hornsValue, gc );
		gc.gridy = 3;
		JLabel genderValue = new JLabel( UIConstants.loadGenderString( m_animal.getGender() ), JLabel.LEFT );
		genderValue.setFont( m_times10 );
		headerRight.add( genderValue, gc );
		// The right block has four rows against the left block's five. This empty panel takes row
		// 4 with weighty 1, so the four rows stay at the top instead of being centred vertically.
		gc.gridy = 4;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		headerRight.add( new ReportPanel(), gc );
		
		// add left and right header panels
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets( 0, 10, 0, 5 );
		header.add( headerLeft, gc );
		
		gc.gridx = 1;
		gc.insets = new Insets( 0, 0, 0, 10 );
		header.add( headerRight, gc );
		
		return header;
		
	}
	
	/**
	 * Lays out a three-generation pedigree in 28 grid rows: each even row is one ancestor and the
	 * odd row after it holds a horizontal rule. Indentation shows the generation:
	 * great-grandparents start at column 2 after two spacers, grandparents at column 1 spanning
	 * two columns, and parents at column 0 spanning three. Columns 3, 4 and 5 hold percentage,
	 * registration number, and the blood mark joined to the horn letter. Rows run ggs1, gs1, ggd1,
	 * sire, ggs2, gd1, ggd2, then the dam half in the same pattern.
	 */
	private ReportPanel createPedigree() {
		
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout( new RanchManagerGridBagLayout() );
		
		// Every key read below is always present in this table, because populatePedigreeData
		// stores an empty PedigreeData for each missing ancestor. That is why the casts and field
		// reads below never meet null.
		Hashtable pedigreeData = populatePedigreeData( m_animal );
		PedigreeData currentData = null;
		GridBagConstraints gc = new GridBagConstraints();
		JLabel spacerLabel = null;
		JLabel idLabel = null;
		JLabel percentageLabel = null;
		JLabel registrationLabel = null;
		JLabel bloodLabel = null;
		
		// The first ancestor row uses the constraints as first created. Its 10-pixel insets are
		// cleared only when the separator at the end of this block sets them back to zero.
		currentData = (PedigreeData)pedigreeData.get( "ggs1" );
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// A label of ten spaces gives an otherwise empty column a fixed text width, so the indent
		// of the deeper generations stays visible.
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// Insets set here carry on to the registration and blood columns as well, giving all three
		// data columns 10 pixels on each side until the separator resets them.
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		// The joined string has at most two characters; for example, "*H" for a blood-typed horned
		// animal or " P" for an untyped polled one.
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		// Each rule's span matches its entry's indent: columns 2 to 4 under a great-grandparent, 1
		// to 4 under a grandparent, and 0 to 4 under a parent.
		gc.gridy = 1;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "gs1" );
		// A fresh GridBagConstraints for each ancestor drops the insets, spans and weights of the
		// previous row, so nothing carries over between rows.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		// Grandparent names start one column to the left of the great-grandparents and span
		// columns 1 and 2, which sets them half an indent out from the rows around them.
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 3;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "ggd1" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 4;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 5;
		
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		// Parent rows have no spacer: the name starts at column 0 and spans three columns, and the
		// rule below it spans columns 0 to 4.
		currentData = (PedigreeData)pedigreeData.get( "sire" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 6;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 7;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "ggs2" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// On the row after the sire, the column-0 spacer is replaced by the centred sire caption;
		// the dam half does the same with the dam caption on row 22.
		spacerLabel = new JLabel( UIConstants.loadString( "S_SIRE_LABEL" ), JLabel.CENTER );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 9;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "gd1" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 10;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 11;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "ggd2" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 12;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 13;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// This rule's 10-pixel bottom inset makes the gap between the sire half (rows 0 to 13) and
		// the dam half (rows 14 to 27).
		gc.insets = new Insets( 0, 0, 10, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "ggs3" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 14;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 15;
		
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "gs2" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 16;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 17;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "ggd3" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 18;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 19;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		// The dam row mirrors the sire row at row 20, with its full-width rule on row 21.
		currentData = (PedigreeData)pedigreeData.get( "dam" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 20;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 21;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "ggs4" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( UIConstants.loadString( "S_DAM_LABEL" ), JLabel.CENTER );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 23;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		currentData = (PedigreeData)pedigreeData.get( "gd2" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 24;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 25;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		// The last ancestor row; its rule on row 27 closes the chart.
		currentData = (PedigreeData)pedigreeData.get( "ggd4" );
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 26;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 1;
		spacerLabel = new JLabel( "          " );
		spacerLabel.setFont( m_times10 );
		pedigree.add( spacerLabel, gc );
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel( currentData.name );
		idLabel.setFont( m_times10 );
		pedigree.add( idLabel, gc );
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets( 0, 10, 0, 10 );
		percentageLabel = new JLabel( currentData.percentage, JLabel.CENTER );
		percentageLabel.setFont( m_times10 );
		pedigree.add( percentageLabel, gc );
		gc.gridx = 4;
		registrationLabel = new JLabel( currentData.registrationNumber, JLabel.CENTER );
		registrationLabel.setFont( m_times10 );
		pedigree.add( registrationLabel, gc );
		gc.gridx = 5;
		bloodLabel = new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT );
		bloodLabel.setFont( m_times10 );
		pedigree.add( bloodLabel, gc );
		gc.gridy = 27;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 0, 0, 0 );
		pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		return pedigree;
		
	}
	
	/**
	 * Holds the display strings for one pedigree row. It is a non-static inner class, so it is
	 * created from this segment's instance methods. Every field defaults to blank text, so a row
	 * for an unknown ancestor renders as empty.
	 */
	public class PedigreeData {
		
		/**
		 * Fills percentage, registration number, blood mark and horn letter only when the animal's
		 * purebred data is a GelbviehPurebredData; any other animal gets just its name. A horns
		 * value outside the three handled cases leaves the horn letter empty.
		 */
		public PedigreeData( BeefAnimal animal ) {
			
			this.name = animal.getDisplayName();
			if( animal.getPurebredData() != null && animal.getPurebredData() instanceof GelbviehPurebredData ) {
				GelbviehPurebredData pbData = (GelbviehPurebredData)animal.getPurebredData();
				// Uses the short percentage form, whereas the header row uses
				// loadPercentageString.
				this.percentage = UIConstants.loadShortPercentageString( pbData.getPercentage() );
				this.registrationNumber = pbData.getRegistrationNumber();
				if( pbData.isBloodTyped() ) this.bloodTyped = "*";
				// horn codes: 2 = horned, 0 = polled, 1 = scurred
				if( animal.getHorns() == Horns.HORNED ) this.horns = "H";
				else if( animal.getHorns() == Horns.POLLED ) this.horns = "P";
				else if( animal.getHorns() == Horns.SCURRED ) this.horns = "S";
				
			}
			
		}
		
		/**
		 * Used for every missing ancestor. All fields keep their defaults, so the row shows only
		 * the single-space blood mark.
		 */
		public PedigreeData() {
			// this constructor does nothing
		}
		
		public String name = "";
		public String percentage = "";
		public String registrationNumber = "";
		/**
		 * A single space rather than an empty string, so the blood-and-horn label always has some
		 * text, even when the horn letter is empty.
		 */
		public String bloodTyped = " ";
		public String horns = "";
		
	}
	
	/**
	 * Builds the trait grid: column 0 holds trait captions, columns 2, 4 and 6 hold the
	 * individual, sire and dam values, and columns 1, 3 and 5 hold vertical rules. Rows 0 to 2 are
	 * headings and a rule. Trait index y (0 to 8) uses rows 3+3y and 4+3y for its two values, with
	 * a rule at row 5+3y; for example, y = 2 uses rows 9 and 10 and the rule on row 11.
	 */
	private ReportPanel createTraits() {
		
		ReportPanel traits = new ReportPanel();
		traits.setLayout( new RanchManagerGridBagLayout() );
		Color bgColor = HEADER_COLOR;
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The trait caption spans both heading rows, matching the two-row heading over each value
		// column: a name on row 0 and the EPD/ACC caption on row 1.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel( UIConstants.loadString( "S_TRAIT_LABEL" ) );
		traitLabel.setBackground( bgColor );
		traitLabel.setFont( m_timesBold10 );
		traitLabel.setOpaque( true );
		traits.add( traitLabel, gc );
		gc.gridx = 2;
		gc.gridheight = 1;
		JLabel individualLabel = new JLabel( UIConstants.loadString( "S_INDIVIDUAL_LABEL" ) );
		individualLabel.setFont( m_timesBold10 );
		individualLabel.setBackground( bgColor );
		individualLabel.setOpaque( true );
		traits.add( individualLabel, gc );
		gc.gridx = 4;
		JLabel sireLabel = new JLabel( UIConstants.loadString( "S_SIRE_LABEL" ), JLabel.CENTER );
		sireLabel.setFont( m_timesBold10 );
		sireLabel.setBackground( bgColor );
		sireLabel.setOpaque( true );
		traits.add( sireLabel, gc );
		gc.gridx = 6;
		JLabel damLabel = new JLabel( UIConstants.loadString( "S_DAM_LABEL" ), JLabel.CENTER );
		damLabel.setFont( m_timesBold10 );
		damLabel.setBackground( bgColor );
		damLabel.setOpaque( true );
		traits.add( damLabel, gc );
		gc.gridx = 2;
		gc.gridy = 1;
		JLabel epd1Label = new JLabel( UIConstants.loadString( "S_EPD_ACC_LABEL" ), JLabel.CENTER );
		epd1Label.setFont( m_timesBold10 );
		epd1Label.setBackground( bgColor );
		epd1Label.setOpaque( true );
		traits.add( epd1Label, gc );
		gc.gridx = 4;
		JLabel epd2Label = new JLabel( UIConstants.loadString( "S_EPD_ACC_LABEL" ) );
		epd2Label.setFont( m_timesBold10 );
		epd2Label.setBackground( bgColor );
		epd2Label.setOpaque( true );
		traits.add( epd2Label, gc );
		gc.gridx = 6;
		JLabel epd3Label = new JLabel( UIConstants.loadString( "S_EPD_ACC_LABEL" ) );
		epd3Label.setFont( m_timesBold10 );
		epd3Label.setBackground( bgColor );
		epd3Label.setOpaque( true );
		traits.add( epd3Label, gc );
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 7;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		// Each trait caption spans two rows so it sits beside both values of its trait. The
		// captions step down by 3 rows, one per trait index 0 to 8, so their order must match the
		// index order passed to getTraitValue below.
		JLabel ceLabel = new JLabel( UIConstants.loadString( "S_CE_LABEL" ), JLabel.CENTER );
		ceLabel.setFont( m_timesBold10 );
		ceLabel.setBackground( bgColor );
		ceLabel.setOpaque( true );
		traits.add( ceLabel, gc );
		gc.gridy = 6;
		gc.gridheight = 2;
		JLabel bwLabel = new JLabel( UIConstants.loadString( "S_BW_LABEL" ), JLabel.CENTER );
		bwLabel.setFont( m_timesBold10 );
		bwLabel.setBackground( bgColor );
		bwLabel.setOpaque( true );
		traits.add( bwLabel, gc );
		gc.gridy = 9;
		gc.gridheight = 2;
		JLabel wwLabel = new JLabel( UIConstants.loadString( "S_WW_LABEL" ), JLabel.CENTER );
		wwLabel.setFont( m_timesBold10 );
		wwLabel.setBackground( bgColor );
		wwLabel.setOpaque( true );
		traits.add( wwLabel, gc );
		gc.gridy = 12;
		gc.gridheight = 2;
		JLabel ywLabel = new JLabel( UIConstants.loadString( "S_YW_LABEL" ), JLabel.CENTER );
		ywLabel.setFont( m_timesBold10 );
		ywLabel.setBackground( bgColor );
		ywLabel.setOpaque( true );
		traits.add( ywLabel, gc );
		gc.gridy = 15;
		gc.gridheight = 2;
		JLabel milkLabel = new JLabel( UIConstants.loadString( "S_MILK_LABEL" ), JLabel.CENTER );
		milkLabel.setFont( m_timesBold10 );
		milkLabel.setBackground( bgColor );
		milkLabel.setOpaque( true );
		traits.add( milkLabel, gc );
		gc.gridy = 18;
		gc.gridheight = 2;
		JLabel tmatLabel = new JLabel( UIConstants.loadString( "S_TMAT_LABEL" ), JLabel.CENTER );
		tmatLabel.setFont( m_timesBold10 );
		tmatLabel.setBackground( bgColor );
		tmatLabel.setOpaque( true );
		traits.add( tmatLabel, gc );
		gc.gridy = 21;
		gc.gridheight = 2;
		JLabel gestLabel = new JLabel( UIConstants.loadString( "S_GEST_LABEL" ), JLabel.CENTER );
		gestLabel.setFont( m_timesBold10 );
		gestLabel.setBackground( bgColor );
		gestLabel.setOpaque( true );
		traits.add( gestLabel, gc );
		gc.gridy = 24;
		gc.gridheight = 2;
		JLabel dceLabel = new JLabel( UIConstants.loadString( "S_DCE_LABEL" ), JLabel.CENTER );
		dceLabel.setFont( m_timesBold10 );
		dceLabel.setBackground( bgColor );
		dceLabel.setOpaque( true );
		traits.add( dceLabel, gc );
		gc.gridy = 27;
		gc.gridheight = 2;
		JLabel scLabel = new JLabel( UIConstants.loadString( "S_SC_LABEL" ), JLabel.CENTER );
		scLabel.setFont( m_timesBold10 );
		scLabel.setBackground( bgColor );
		scLabel.setOpaque( true );
		traits.add( scLabel, gc );
		// Vertical rules start at row 0 and span 29 rows (0 to 28); the final horizontal rule sits
		// below them on row 29.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.gridheight = 29;
		gc.fill = GridBagConstraints.VERTICAL;
		traits.add( new ReportSeparator( SwingConstants.VERTICAL ), gc );
		gc.gridx = 3;
		traits.add( new ReportSeparator( SwingConstants.VERTICAL ), gc );
		gc.gridx = 5;
		traits.add( new ReportSeparator( SwingConstants.VERTICAL ), gc );
		
		// Horizontal rules on rows 5, 8, …, 29 close each trait's three-row block and span all
		// seven columns.
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 7;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 8;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 11;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 14;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 17;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 20;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 23;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 26;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridy = 29;
		traits.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		
		
		// add values
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 2;
		// For trait y, getTraitValue(y, 0) goes in the upper row and getTraitValue(y, 1) in the
		// lower row, and null or whitespace-only values show as "-". The cast requires the
		// animal's purebred data to be a GelbviehPurebredData.
		for( int y = 0; y < 9; y++ ) {
			
			gc.gridy = 3 + (y * 3);
			GelbviehPurebredData animalPBD = (GelbviehPurebredData)m_animal.getPurebredData();
			String value1 = animalPBD.getTraitValue( y, 0 );
			if( value1 == null || value1.trim().equals( "" ) ) value1 = "-";
			JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT );
			valueLabel1.setFont( m_times10 );
			traits.add( valueLabel1, gc );
			gc.gridy++;
			String value2 = animalPBD.getTraitValue( y, 1 );
			if( value2 == null || value2.trim().equals( "" ) ) value2 = "-";
			JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT );
			valueLabel2.setFont( m_times10 );
			traits.add( valueLabel2, gc );
			
		}
		
		BeefAnimal sire = m_animal.getSire();
		gc.gridx = 4;
		// instanceof is false for null, so this test covers both missing data and data of another
		// class before the cast in the else branch. In those cases every cell gets "-", so the
		// grid keeps its full shape.
		if( sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof GelbviehPurebredData) ) {
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridy = 3 + (y * 3);
				JLabel valueLabel1 = new JLabel( "-", JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				traits.add( valueLabel1, gc );
				gc.gridy++;
				JLabel valueLabel2 = new JLabel( "-", JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				traits.add( valueLabel2, gc );
				
			}
			
		} else {
			
			GelbviehPurebredData sirePBD = (GelbviehPurebredData)sire.getPurebredData();
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridy = 3 + (y * 3);
				String value1 = sirePBD.getTraitValue( y, 0 );
				if( value1 == null || value1.trim().equals( "" ) ) value1 = "-";
				JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				traits.add( valueLabel1, gc );
				gc.gridy++;
				String value2 = sirePBD.getTraitValue( y, 1 );
				if( value2 == null || value2.trim().equals( "" ) ) value2 = "-";
				JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				traits.add( valueLabel2, gc );
				
			}
			
		}
		
		// The dam column (6) repeats the sire logic with the dam's data.
		gc.gridx = 6;
		BeefAnimal dam = m_animal.getDam();
		if( dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof GelbviehPurebredData) ) {
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridy = 3 + (y * 3);
				JLabel valueLabel1 = new JLabel( "-", JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				traits.add( valueLabel1, gc );
				gc.gridy++;
				JLabel valueLabel2 = new JLabel( "-", JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				traits.add( valueLabel2, gc );
				
			}
			
		} else {
			
			GelbviehPurebredData damPBD = (GelbviehPurebredData)dam.getPurebredData();
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridy = 3 + (y * 3);
				String value1 = damPBD.getTraitValue( y, 0 );
				if( value1 == null || value1.trim().equals( "" ) ) value1 = "-";
				JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				traits.add( valueLabel1, gc );
				gc.gridy++;
				String value2 = damPBD.getTraitValue( y, 1 );
				if( value2 == null || value2.trim().equals( "" ) ) value2 = "-";
				JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				traits.add( valueLabel2, gc );
				
			}
			
		}
		
		return traits;
		
	}
	
	/**
	 * Builds a progeny grid of 25 columns: column 0 holds trait captions, followed by four groups
	 * for the subject animal (2 to 6), its progeny (8 to 12), sire progeny (14 to 18) and dam
	 * progeny (20 to 24). Data sits on even columns and rules on odd columns. Trait y (0 to 8)
	 * occupies row 4+2y with a rule below it; for example, y = 3 lands on row 10.
	 */
	private ReportPanel createProgency() {
		
		ReportPanel progency = new ReportPanel();
		progency.setLayout( new RanchManagerGridBagLayout() );
		Color bgColor = HEADER_COLOR;
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The caption spans heading rows 0 to 2: group titles on row 0, a rule on row 1, and
		// sub-column titles on row 2.
		gc.gridheight = 3;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel( UIConstants.loadString( "S_TRAIT_LABEL" ) );
		traitLabel.setBackground( bgColor );
		traitLabel.setFont( m_timesBold10 );
		traitLabel.setOpaque( true );
		progency.add( traitLabel, gc );
		// Each group title spans five columns, covering its three data sub-columns and the two
		// rules between them; for example, the subject title covers columns 2 to 6.
		gc.gridx = 2;
		gc.gridheight = 1;
		gc.gridwidth = 5;
		JLabel subjectAnimalLabel = new JLabel( UIConstants.loadString( "S_SUBJECT_ANIMAL_LABEL" ), JLabel.CENTER );
		subjectAnimalLabel.setFont( m_timesBold10 );
		subjectAnimalLabel.setBackground( bgColor );
		subjectAnimalLabel.setOpaque( true );
		progency.add( subjectAnimalLabel, gc );
		gc.gridx = 8;
		JLabel progencyLabel = new JLabel( UIConstants.loadString( "S_PROGENCY_LABEL" ), JLabel.CENTER );
		progencyLabel.setFont( m_timesBold10 );
		progencyLabel.setBackground( bgColor );
		progencyLabel.setOpaque( true );
		progency.add( progencyLabel, gc );
		gc.gridx = 14;
		JLabel sireProgencyLabel = new JLabel( UIConstants.loadString( "S_SIRE_PROGENCY_LABEL" ), JLabel.CENTER );
		sireProgencyLabel.setFont( m_timesBold10 );
		sireProgencyLabel.setBackground( bgColor );
		sireProgencyLabel.setOpaque( true );
		progency.add( sireProgencyLabel, gc );
		gc.gridx = 20;
		JLabel damProgencyLabel = new JLabel( UIConstants.loadString( "S_DAM_PROGENCY_LABEL" ), JLabel.CENTER );
		damProgencyLabel.setFont( m_timesBold10 );
		damProgencyLabel.setBackground( bgColor );
		damProgencyLabel.setOpaque( true );
		progency.add( damProgencyLabel, gc );
		// Sub-column titles each take one even column: count, value and ratio at 2, 4 and 6, then
		// prog, herds and avg repeating at 8–12, 14–18 and 20–24.
		gc.gridx = 2;
		gc.gridy = 2;
		gc.gridwidth = 1;
		JLabel cntmpsLabel = new JLabel( UIConstants.loadString( "S_CNTMPS_LABEL" ), JLabel.CENTER );
		cntmpsLabel.setFont( m_timesBold10 );
		cntmpsLabel.setBackground( bgColor );
		cntmpsLabel.setOpaque( true );
		progency.add( cntmpsLabel, gc );
		gc.gridx = 4;
		JLabel valueLabel = new JLabel( UIConstants.loadString( "S_VALUE_LABEL" ) );
		valueLabel.setFont( m_timesBold10 );
		valueLabel.setBackground( bgColor );
		valueLabel.setOpaque( true );
		progency.add( valueLabel, gc );
		gc.gridx = 6;
		JLabel ratioLabel = new JLabel( UIConstants.loadString( "S_RATIO_LABEL" ) );
		ratioLabel.setFont( m_timesBold10 );
		ratioLabel.setBackground( bgColor );
		ratioLabel.setOpaque( true );
		progency.add( ratioLabel, gc );
		gc.gridx = 8;
		JLabel prog1Label = new JLabel( UIConstants.loadString( "S_PROG_LABEL" ) );
		prog1Label.setFont( m_timesBold10 );
		prog1Label.setBackground( bgColor );
		prog1Label.setOpaque( true );
		progency.add( prog1Label, gc );
		gc.gridx = 10;
		JLabel herds1Label = new JLabel( UIConstants.loadString( "S_HERDS_LABEL" ) );
		herds1Label.setFont( m_timesBold10 );
		herds1Label.setBackground( bgColor );
		herds1Label.setOpaque( true );
		progency.add( herds1Label, gc );
		gc.gridx = 12;
		JLabel avg1Label = new JLabel( UIConstants.loadString( "S_AVG_LABEL" ) );
		avg1Label.setFont( m_timesBold10 );
		avg1Label.setBackground( bgColor );
		avg1Label.setOpaque( true );
		progency.add( avg1Label, gc );
		gc.gridx = 14;
		JLabel prog2Label = new JLabel( UIConstants.loadString( "S_PROG_LABEL" ) );
		prog2Label.setFont( m_timesBold10 );
		prog2Label.setBackground( bgColor );
		prog2Label.setOpaque( true );
		progency.add( prog2Label, gc );
		gc.gridx = 16;
		JLabel herds2Label = new JLabel( UIConstants.loadString( "S_HERDS_LABEL" ) );
		herds2Label.setFont( m_timesBold10 );
		herds2Label.setBackground( bgColor );
		herds2Label.setOpaque( true );
		progency.add( herds2Label, gc );
		gc.gridx = 18;
		JLabel avg2Label = new JLabel( UIConstants.loadString( "S_AVG_LABEL" ) );
		avg2Label.setFont( m_timesBold10 );
		avg2Label.setBackground( bgColor );
		avg2Label.setOpaque( true );
		progency.add( avg2Label, gc );
		gc.gridx = 20;
		JLabel prog3Label = new JLabel( UIConstants.loadString( "S_PROG_LABEL" ) );
		prog3Label.setFont( m_timesBold10 );
		prog3Label.setBackground( bgColor );
		prog3Label.setOpaque( true );
		progency.add( prog3Label, gc );
		gc.gridx = 22;
		JLabel herds3Label = new JLabel( UIConstants.loadString( "S_HERDS_LABEL" ) );
		herds3Label.setFont( m_timesBold10 );
		herds3Label.setBackground( bgColor );
		herds3Label.setOpaque( true );
		progency.add( herds3Label, gc );
		gc.gridx = 24;
		JLabel avg3Label = new JLabel( UIConstants.loadString( "S_AVG_LABEL" ) );
		avg3Label.setFont( m_timesBold10 );
		avg3Label.setBackground( bgColor );
		avg3Label.setOpaque( true );
		progency.add( avg3Label, gc );
		
		// The row-1 rule spans columns 2 to 24, under the group titles only; the row-3 rule spans
		// all 25 columns, under the whole heading block.
		gc.gridx = 2;
		gc.gridy = 1;
		gc.gridwidth = 23;
		gc.fill = GridBagConstraints.HORIZONTAL;
		progency.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		gc.gridx = 0;
		gc.gridy = 3;
		gc.gridwidth = 25;
		gc.fill = GridBagConstraints.HORIZONTAL;
		progency.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
		// Trait captions go on even rows 4 to 20, one per trait index, each followed by a rule on
		// the next odd row.
		gc.gridy = 4;
		gc.gridwidth = 1;
		JLabel ceScoreLabel = new JLabel( UIConstants.loadString( "S_CE_SCORE_LABEL" ), JLabel.CENTER );
		ceScoreLabel.setFont( m_timesBold10 );
		ceScoreLabel.setBackground( bgColor );
		ceScoreLabel.setOpaque( true );
		progency.add( ceScoreLabel, gc );
		gc.gridy = 6;
		JLabel actBWLabel = new JLabel( UIConstants.loadString( "S_ACT_BW_LABEL" ), JLabel.CENTER );
		actBWLabel.setFont( m_timesBold10 );
		actBWLabel.setBackground( bgColor );
		actBWLabel.setOpaque( true );
		progency.add( actBWLabel, gc );
		gc.gridy = 8;
		JLabel adjWWLabel = new JLabel( UIConstants.loadString( "S_ADJ_WW_LABEL" ), JLabel.CENTER );
		adjWWLabel.setFont( m_timesBold10 );
		adjWWLabel.setBackground( bgColor );
		adjWWLabel.setOpaque( true );
		progency.add( adjWWLabel, gc );
		gc.gridy = 10;
		JLabel adjYWLabel = new JLabel( UIConstants.loadString( "S_ADJ_YW_LABEL" ) );
		adjYWLabel.setFont( m_timesBold10 );
		adjYWLabel.setBackground( bgColor );
		adjYWLabel.setOpaque( true );
		progency.add( adjYWLabel, gc );
		gc.gridy = 12;
		JLabel frScoreLabel = new JLabel( UIConstants.loadString( "S_FR_SCORE_LABEL" ), JLabel.CENTER );
		frScoreLabel.setFont( m_timesBold10 );
		frScoreLabel.setBackground( bgColor );
		frScoreLabel.setOpaque( true );
		progency.add( frScoreLabel, gc );
		gc.gridy = 14;
		JLabel yrScrtlCircLabel = new JLabel( UIConstants.loadString( "S_YR_SCRTL_CIRC_LABEL" ), JLabel.CENTER );
		yrScrtlCircLabel.setFont( m_timesBold10 );
		yrScrtlCircLabel.setBackground( bgColor );
		yrScrtlCircLabel.setOpaque( true );
		progency.add( yrScrtlCircLabel, gc );
		gc.gridy = 16;
		JLabel yrPelvAreaLabel = new JLabel( UIConstants.loadString( "S_YR_PELV_AREA_LABEL" ), JLabel.CENTER );
		yrPelvAreaLabel.setFont( m_timesBold10 );
		yrPelvAreaLabel.setBackground( bgColor );
		yrPelvAreaLabel.setOpaque( true );
		progency.add( yrPelvAreaLabel, gc );
		gc.gridy = 18;
		JLabel dauCalvEaseLabel = new JLabel( UIConstants.loadString( "S_DAU_CALV_EASE_LABEL" ), JLabel.CENTER );
		dauCalvEaseLabel.setFont( m_timesBold10 );
		dauCalvEaseLabel.setBackground( bgColor );
		dauCalvEaseLabel.setOpaque( true );
		progency.add( dauCalvEaseLabel, gc );
		gc.gridy = 20;
		JLabel dauWeanWtLabel = new JLabel( UIConstants.loadString( "S_DAU_WEAN_WT_LABEL" ), JLabel.CENTER );
		dauWeanWtLabel.setFont( m_timesBold10 );
		dauWeanWtLabel.setBackground( bgColor );
		dauWeanWtLabel.setOpaque( true );
		progency.add( dauWeanWtLabel, gc );
		
		gc.gridx = 0;
		gc.gridwidth = 25;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridy = 5;
		// Adds rules on rows 5, 7, …, 21, nine in all, one under each trait row.
		while( gc.gridy < 23 ) {
			progency.add( new ReportSeparator( SwingConstants.HORIZONTAL ), gc );
			gc.gridy += 2;
		}
		
		// Full-height rules over rows 0 to 20 at columns 1, 7, 13, 19 and 25 bound the caption
		// column and each of the four groups.
		gc.gridy = 0;
		gc.gridheight = 21;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.VERTICAL;
		
		// full-height vertical separators between the column groups
		gc.gridx = 1;
		while( gc.gridx < 26 ) {
			progency.add( new ReportSeparator( SwingConstants.VERTICAL ), gc );
			gc.gridx += 6;
		}
		
		// Shorter rules over rows 1 to 20 separate sub-columns. gridx starts at 3 and each step is
		// even, so it stays odd and (gridx - 2) % 6 is never 0; the loop places a rule at every
		// odd column from 3 to 23.
		gc.gridy = 1;
		gc.gridheight = 20;
		gc.gridx = 3;
		while( gc.gridx < 25 ) {
			progency.add( new ReportSeparator( SwingConstants.VERTICAL ), gc );
			if( (gc.gridx - 2) % 6 == 0 ) gc.gridx += 2;
			gc.gridx += 2;
		}
		
		gc = new GridBagConstraints();
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.BOTH;
		// The animal's own row reads six values, indices 0 to 5, placed at columns 2, 4, …, 12,
		// which fill both the subject group and the progeny group. Null or blank values become
		// "-".
		for( int y = 0; y < 9; y++ ) {
			
			GelbviehPurebredData animalPBD = (GelbviehPurebredData)m_animal.getPurebredData();
			gc.gridx = 2;
			gc.gridy = 4 + (y * 2);
			
			String value1 = animalPBD.getProgencyValue( y, 0 );
			if( value1 == null || value1.trim().equals( "" ) ) value1 = "-";
			JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT );
			valueLabel1.setFont( m_times10 );
			progency.add( valueLabel1, gc );
			gc.gridx += 2;
			
			String value2 = animalPBD.getProgencyValue( y, 1 );
			if( value2 == null || value2.trim().equals( "" ) ) value2 = "-";
			JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT );
			valueLabel2.setFont( m_times10 );
			progency.add( valueLabel2, gc );
			gc.gridx += 2;
			
			String value3 = animalPBD.getProgencyValue( y, 2 );
			if( value3 == null || value3.trim().equals( "" ) ) value3 = "-";
			JLabel valueLabel3 = new JLabel( value3, JLabel.RIGHT );
			valueLabel3.setFont( m_times10 );
			progency.add( valueLabel3, gc );
			gc.gridx += 2;
			
			String value4 = animalPBD.getProgencyValue( y, 3 );
			if( value4 == null || value4.trim().equals( "" ) ) value4 = "-";
			JLabel valueLabel4 = new JLabel( value4, JLabel.RIGHT );
			valueLabel4.setFont( m_times10 );
			progency.add( valueLabel4, gc );
			gc.gridx += 2;
			
			String value5 = animalPBD.getProgencyValue( y, 4 );
			if( value5 == null || value5.trim().equals( "" ) ) value5 = "-";
			JLabel valueLabel5 = new JLabel( value5, JLabel.RIGHT );
			valueLabel5.setFont( m_times10 );
			progency.add( valueLabel5, gc );
			gc.gridx += 2;
			
			String value6 = animalPBD.getProgencyValue( y, 5 );
			if( value6 == null || value6.trim().equals( "" ) ) value6 = "-";
			JLabel valueLabel6 = new JLabel( value6, JLabel.RIGHT );
			valueLabel6.setFont( m_times10 );
			progency.add( valueLabel6, gc );
			
		}
		
		// For the sire, only indices 3 to 5 of the sire's own data are shown, at columns 14, 16
		// and 18; these are the same indices that fill the animal's progeny group. A missing sire,
		// or one without GelbviehPurebredData, gives three "-" cells per row.
		BeefAnimal sire = m_animal.getSire();
		if( sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof GelbviehPurebredData) ) {
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridx = 14;
				gc.gridy = 4 + (y * 2);
				JLabel valueLabel1 = new JLabel( "-", JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				progency.add( valueLabel1, gc );
				gc.gridx += 2;
				
				JLabel valueLabel2 = new JLabel( "-", JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				progency.add( valueLabel2, gc );
				gc.gridx += 2;
				
				JLabel valueLabel3 = new JLabel( "-", JLabel.RIGHT );
				valueLabel3.setFont( m_times10 );
				progency.add( valueLabel3, gc );
				
			}
			
		} else {
			
			GelbviehPurebredData sirePBD = (GelbviehPurebredData)sire.getPurebredData();
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridy = 4 + (y * 2);
				gc.gridx = 14;
				
				String value1 = sirePBD.getProgencyValue( y, 3 );
				if( value1 == null || value1.trim().equals( "" ) ) value1 = "-";
				JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				progency.add( valueLabel1, gc );
				gc.gridx += 2;
				
				String value2 = sirePBD.getProgencyValue( y, 4 );
				if( value2 == null || value2.trim().equals( "" ) ) value2 = "-";
				JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				progency.add( valueLabel2, gc );
				gc.gridx += 2;
				
				String value3 = sirePBD.getProgencyValue( y, 5 );
				if( value3 == null || value3.trim().equals( "" ) ) value3 = "-";
				JLabel valueLabel3 = new JLabel( value3, JLabel.RIGHT );
				valueLabel3.setFont( m_times10 );
				progency.add( valueLabel3, gc );
				
			}
			
		}
		
		// The dam group repeats the sire pattern at columns 20, 22 and 24, using indices 3 to 5 of
		// the dam's data.
		BeefAnimal dam = m_animal.getDam();
		if( dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof GelbviehPurebredData) ) {
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridy = 4 + (y * 2);
				gc.gridx = 20;
				JLabel valueLabel1 = new JLabel( "-", JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				progency.add( valueLabel1, gc );
				gc.gridx += 2;
				
				JLabel valueLabel2 = new JLabel( "-", JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				progency.add( valueLabel2, gc );
				gc.gridx += 2;
				
				JLabel valueLabel3 = new JLabel( "-", JLabel.RIGHT );
				valueLabel3.setFont( m_times10 );
				progency.add( valueLabel3, gc );
				
			}
			
		} else {
			
			GelbviehPurebredData damPBD = (GelbviehPurebredData)dam.getPurebredData();
			
			for( int y = 0; y < 9; y++ ) {
				
				gc.gridx = 20;
				gc.gridy = 4 + (y * 2);
				
				String value1 = damPBD.getProgencyValue( y, 3 );
				if( value1 == null || value1.trim().equals( "" ) ) value1 = "-";
				JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT );
				valueLabel1.setFont( m_times10 );
				progency.add( valueLabel1, gc );
				gc.gridx += 2;
				
				String value2 = damPBD.getProgencyValue( y, 4 );
				if( value2 == null || value2.trim().equals( "" ) ) value2 = "-";
				JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT );
				valueLabel2.setFont( m_times10 );
				progency.add( valueLabel2, gc );
				gc.gridx += 2;
				
				String value3 = damPBD.getProgencyValue( y, 5 );
				if( value3 == null || value3.trim().equals( "" ) ) value3 = "-";
				JLabel valueLabel3 = new JLabel( value3, JLabel.RIGHT );
				valueLabel3.setFont( m_times10 );
				progency.add( valueLabel3, gc );
				
			}
			
		}
		
		return progency;
		
	}
	
	/**
	 * Populate the geneaology data for this <code>BeefAnimal</code>.
	 * @param animal - The <code>BeefAnimal</code> object from which to populate data.
	 * @return Hashtable - The populated geneaology <code>Hashtable</code>.
	 */
	private Hashtable populatePedigreeData( BeefAnimal animal ) {
		
		// Keys: "sire" and "dam" are the parents; "gs1"/"gd1" are the sire's parents and
		// "gs2"/"gd2" the dam's. "ggs1"/"ggd1" through "ggs4"/"ggd4" are the parents of the sire's
		// sire, sire's dam, dam's sire and dam's dam. Every path through this method, including
		// each fallback branch, stores all 14 keys. The table is a raw Hashtable, so callers cast
		// each value back to PedigreeData.
		Hashtable pedigreeData = new Hashtable();
		
		// if there is a <code>Sire</code> build it, it's <code>Sire</code>, and it's <code>Dam</code>
		if( animal.getSire() != null ) {
			
			BeefAnimal sire = animal.getSire();
			// Each PedigreeData takes its strings when it is constructed, so the table reflects
			// the ancestry as it stands when the page is built.
			PedigreeData sireData = new PedigreeData( sire );
			pedigreeData.put( "sire", sireData );
			
			// if there is the <code>Sire</code> has a <code>Sire</code>, build it too
			if( sire.getSire() != null ) {
				
				BeefAnimal grandSire = sire.getSire();
				PedigreeData grandSireData = new PedigreeData( grandSire );
				pedigreeData.put( "gs1", grandSireData );
				
				// build <code>Sire</code>'s <code>Sire</code>'s <code>Sire</code>
				if( grandSire.getSire() != null ) {
					
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire );
					pedigreeData.put( "ggs1", greatGrandSireData );
					
				} else pedigreeData.put( "ggs1", new PedigreeData() );
				
				// build <code>Sire</code>'s <code>Sire</code>'s <code>Dam</code>
				if( grandSire.getDam() != null ) {
					
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam );
					pedigreeData.put( "ggd1", greatGrandDamData );
					
				} else pedigreeData.put( "ggd1", new PedigreeData() );
				
			} else {
				
				// fill in with empty data
				pedigreeData.put( "gs1", new PedigreeData() );
				// Without a grandsire, its parents cannot be reached, so both great-grandparent
				// entries on this branch are stored empty as well.
				pedigreeData.put( "ggs1", new PedigreeData() );
				pedigreeData.put( "ggd1", new PedigreeData() );
				
			}
			
			// if the Sire has a Dam, build it too
			if( sire.getDam() != null ) {
				
				BeefAnimal grandDam = sire.getDam();
				PedigreeData grandDamData = new PedigreeData( grandDam );
				pedigreeData.put( "gd1", grandDamData );
				
				// build <code>Sire</code>'s <code>Dam</code>'s <code>Sire</code>
				if( grandDam.getSire() != null ) {
					
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire );
					pedigreeData.put( "ggs2", greatGrandSireData );
					
				} else pedigreeData.put( "ggs2", new PedigreeData() );
				
				// build <code>Sire</code>'s <code>Dam</code>'s <code>Dam</code>
				if( grandDam.getDam() != null ) {
					
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam );
					pedigreeData.put( "ggd2", greatGrandDamData );
					
				} else pedigreeData.put( "ggd2", new PedigreeData() );
				
			} else {
				
				// fill in with empty data
				pedigreeData.put( "gd1", new PedigreeData() );
				// Without a granddam on the sire side, both of her parent entries are stored empty
				// too.
				pedigreeData.put( "ggs2", new PedigreeData() );
				pedigreeData.put( "ggd2", new PedigreeData() );
				
			}
			
		} else {
			
			// make empty PedigreeData
			pedigreeData.put( "sire", new PedigreeData() );
			pedigreeData.put( "gs1", new PedigreeData() );
			pedigreeData.put( "ggs1", new PedigreeData() );
			pedigreeData.put( "ggd1", new PedigreeData() );
			pedigreeData.put( "gd1", new PedigreeData() );
			pedigreeData.put( "ggs2", new PedigreeData() );
			pedigreeData.put( "ggd2", new PedigreeData() );
			
		}
		
		// if there is a <code>Dam</code>
		if( animal.getDam() != null ) {
			
			BeefAnimal dam = animal.getDam();
			PedigreeData damData = new PedigreeData( dam );
			pedigreeData.put( "dam", damData );
			
			// build <code>Dam</code>'s <code>Sire</code>
			if( dam.getSire() != null ) {
				
				BeefAnimal grandSire = dam.getSire();
				PedigreeData grandSireData = new PedigreeData( grandSire );
				pedigreeData.put( "gs2", grandSireData );
				
				// build <code>Dam</code>'s <code>Sire</code>'s <code>Sire</code>
				if( grandSire.getSire() != null ) {
					
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire );
					pedigreeData.put( "ggs3", greatGrandSireData );
					
				} else pedigreeData.put( "ggs3", new PedigreeData() );
				
				// build <code>Dam</code>'s <code>Sire</code>'s <code>Dam</code>
				if( grandSire.getDam() != null ) {
					
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam );
					pedigreeData.put( "ggd3", greatGrandDamData );
					
				} else pedigreeData.put( "ggd3", new PedigreeData() );
				
			} else {
				
				// fill in with empty data
				pedigreeData.put( "gs2", new PedigreeData() );
				pedigreeData.put( "ggs3", new PedigreeData() );
				pedigreeData.put( "ggd3", new PedigreeData() );
				
			}
			
			// if the <code>Dam</code> has a <code>Dam</code>, build it too
			if( dam.getDam() != null ) {
				
				BeefAnimal grandDam = dam.getDam();
				PedigreeData grandDamData = new PedigreeData( grandDam );
				pedigreeData.put( "gd2", grandDamData );
				
				// build <code>Dam</code>'s <code>Dam</code>'s <code>Sire</code>
				if( grandDam.getSire() != null ) {
					
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire );
					pedigreeData.put( "ggs4", greatGrandSireData );
					
				} else pedigreeData.put( "ggs4", new PedigreeData() );
				
				// build <code>Dam</code>'s <code>Dam</code>'s <code>Dam</code>
				if( grandDam.getDam() != null ) {
					
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam );
					pedigreeData.put( "ggd4", greatGrandDamData );
					
				} else pedigreeData.put( "ggd4", new PedigreeData() );
				
			} else {
				
				// fill in with empty data
				pedigreeData.put( "gd2", new PedigreeData() );
				pedigreeData.put( "ggs4", new PedigreeData() );
				pedigreeData.put( "ggd4", new PedigreeData() );
				
			}
			
		} else {
			
			// With no dam, all seven dam-side keys are stored empty, matching the sire-side branch
			// above.
			pedigreeData.put( "dam", new PedigreeData() );
			pedigreeData.put( "gs2", new PedigreeData() );
			pedigreeData.put( "ggs3", new PedigreeData() );
			pedigreeData.put( "ggd3", new PedigreeData() );
			pedigreeData.put( "gd2", new PedigreeData() );
			pedigreeData.put( "ggs4", new PedigreeData() );
			pedigreeData.put( "ggd4", new PedigreeData() );
			
		}
		
		return pedigreeData;
		
	}
	
	/**
	 * Makes this segment always begin on a fresh page.
	 */
	@Override
	public boolean isPrintOnNewPage() {
		
		return true;
		
	}

	/**
	 * The whole page counts as a single line for paging.
	 */
	@Override
	public int getNumberOfLines() {
		
		return 1;
		
	}

	/**
	 * No separate header lines are reported for this segment.
	 */
	@Override
	public int getHeaderLength() {
		
		return 0;
		
	}
	
	@Override
	public int getLineLength() {
		
		// A fixed line length reported to the paging code, the same for every animal.
		return 611;
		
	}

	/**
	 * Builds a new segment from the same animal, which reruns the whole layout rather than sharing
	 * widgets. It then carries over the two paging fields inherited from ReportSegment, so the
	 * copy covers the same line range.
	 */
	@Override
	public ReportSegment copySegment() {
		
		GelbviehPurebredReportSegment newCopy = new GelbviehPurebredReportSegment( m_animal );
		newCopy.m_numberOfLinesToPrint = this.m_numberOfLinesToPrint;
		newCopy.m_startingLine = this.m_startingLine;
		
		return newCopy;
		
	}
	
	private Font m_timesBoldItalics16 = null;
	private Font m_timesBold16 = null;
	private Font m_timesBoldItalics14 = null;
	/**
	 * Bold 9-point font used for every caption and heading cell in the builders.
	 */
	private Font m_timesBold10 = null;
	/**
	 * Plain 9-point font used for every value, spacer and "-" label.
	 */
	private Font m_times10 = null;
	/**
	 * The animal whose page this is; every builder reads it, and copySegment passes it to the
	 * copy.
	 */
	private BeefAnimal m_animal = null;

}
