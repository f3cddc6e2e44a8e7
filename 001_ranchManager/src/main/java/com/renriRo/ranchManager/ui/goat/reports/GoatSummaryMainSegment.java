/*
 * Builds the first page of a printable goat summary report as a Swing panel. The panel has a
 * header with the owner and the animal name, plus a photo when an image file is set. Below it come
 * the Identification, Characteristics and Additional Info sections, each a title and separator row
 * above a left and a right column of label/value pairs. The constructor runs the four section
 * builders in a fixed order, and they share m_globalGC as a running grid cursor whose gridy each
 * builder advances, so calling them in another order changes which row each section lands on.
 * Every value is read from the GoatAnimal once, at build time, and copySegment rebuilds a new
 * panel from the same animal instead of copying components.
 */
package com.renriRo.ranchManager.ui.goat.reports;

import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One report segment that always starts a new page and reports a single line. Its line length
 * depends only on whether the animal has a non-blank image file name.
 */
public class GoatSummaryMainSegment extends ReportSegment 
{
/**
 * a_animal must be non-null, because every builder and getLineLength dereference m_animal without
 * a check. The field initializers, including the one that creates m_globalGC, run after super()
 * and before this body, so the cursor exists when it is configured below.
 */
public GoatSummaryMainSegment(GoatAnimal a_animal)
{
	super ();
	setLayout (new RanchManagerGridBagLayout());
	m_animal = a_animal;
	// Fonts must be assigned before the builders run, since every label they create takes one of
	// these fonts.
	m_titleFont = new Font("Georgia", Font.BOLD, 16);
	m_animalNameFont = new Font("Georgia",Font.BOLD, 16);
	m_headerFont = new Font("Garmond", Font.BOLD, 14);
	m_attributeTitleFont  = new Font("Garmond", Font.BOLD, 10);
	m_attributeFont = new Font("Times New Roman", Font.PLAIN, 10);
	
	// Starting cursor: row 0, column 0, horizontal fill and weightx 1. The two text-only header
	// layouts add at this position without setting gridx or gridy themselves, and weighty 0 keeps
	// each row at its preferred height.
	m_globalGC.gridx = 0;
	m_globalGC.gridy = 0;
	m_globalGC.fill = GridBagConstraints.HORIZONTAL;
	m_globalGC.weightx = 1;
	m_globalGC.weighty = 0;
	// Row trace for this order: the header goes on row 0. createIdentification moves to row 1,
	// then puts its title on row 2 and its columns on row 3. createCharacteristics uses rows 4 and
	// 5, and createAdditionalInfo uses rows 6 and 7.
	createHeader ();
	createIdentification ();
	createCharacteristics ();
	createAdditionalInfo ();

	if( m_animal.getImageFile() != null)
		if( !m_animal.getImageFile().trim().equals(""))
		{
			// the image panel is not added here
		}
}

/**
 * Does nothing: all components are created in the constructor, so a width passed here does not
 * change the layout.
 */
public void setSegmentWidth (int a_width)
{
	
}

/**
 * Does nothing for the same reason: the UI is already fully built when the constructor returns.
 */
public void initializeUI ()
{
	
}

/**
 * Builds the header on row 0 in one of two layouts. With a non-blank image file name, the photo
 * sits to the left of left-aligned owner and animal names. With a null or blank name, the two
 * names are centred between empty filler panels.
 */
private void createHeader ()
{
	// The owner shown is the one for the year currently selected in the application frame, not for
	// today's date.
	int selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	String ownerDisplayName = null;
	// The header spans three grid columns of the segment, as do the identification and
	// additional-info titles.
	int nColumns = 3;
	// When no owner is recorded for the selected year, the header shows the fixed text
	// --Unknown--.
	if( m_animal.getOwnerForYear(selectedYear) != null)
		ownerDisplayName = m_animal.getOwnerForYear(selectedYear).getDisplayName();
	else
		ownerDisplayName = "--Unknown--";

	if( m_animal.getImageFile() != null)
    {
    	// The trim means a name made only of spaces, such as "  ", counts as no image and takes
    	// the centred text layout, exactly like null.
    	if( !m_animal.getImageFile().trim().equals(""))
    	{
    	 	ReportPanel imageReportPanel = new ReportPanel ();
    	 	imageReportPanel.setLayout (new BorderLayout());	 		
    	 	// The stored file name is turned into a full path by RanchCalculator before loading,
    	 	// and the image is given a 144 by 72 minimum and preferred size.
    	 	String fileName = RanchCalculator.getFullImagePath(m_animal.getImageFile());
    	 	ImageComponent imageComponent = new ImageComponent (UIConstants.loadImageFromFile(fileName), true, true);
    	 	imageComponent.setMinimumSize(new Dimension(144, 72));
            imageComponent.setPreferredSize(new Dimension(144, 72));			   
    	 	imageReportPanel.add (imageComponent, BorderLayout.CENTER);
    	 	
    	 	ReportPanel headerLabelsPanel = new ReportPanel ();
    	 	headerLabelsPanel.setLayout (new RanchManagerGridBagLayout());
    	 	JLabel ownerNameLabel = new JLabel(ownerDisplayName, JLabel.LEFT);
    	 	ownerNameLabel.setFont(m_titleFont);
    	 	JLabel animalNameLabel = new JLabel (m_animal.getDisplayName(), JLabel.LEFT);
    	 	animalNameLabel.setFont(m_animalNameFont);
    	 	animalNameLabel.setForeground(Color.black);
    	 	// Labels grid: the owner name is on row 0 and the animal name on row 1, both in column
    	 	// 0. Column 1 holds empty panels, and both columns have weightx 1, so they share any
    	 	// extra width.
    	 	GridBagConstraints gc = new GridBagConstraints();
    	 	gc.gridx = 0;
    	 	gc.gridy = 0;
    	 	gc.fill = GridBagConstraints.HORIZONTAL;
    	 	gc.weightx = 1;
    	 	headerLabelsPanel.add (ownerNameLabel, gc);
    	 	gc.gridx=1;
    	 	headerLabelsPanel.add (new ReportPanel(), gc);
    	 	gc.gridy = 1;
    	 	gc.gridx = 0;
    	 	headerLabelsPanel.add(animalNameLabel,gc);    	 	    	 	
    	 	gc.gridx=1;
    	 	headerLabelsPanel.add (new ReportPanel(), gc);
    	 	
    	 	ReportPanel headerPanel = new ReportPanel ();
    	 	headerPanel.setLayout (new RanchManagerGridBagLayout());
    	 	// The image cell has weightx 0, so it keeps its preferred 144 width, while the labels
    	 	// panel in column 1 has weightx 1 and takes the remaining width.
    	 	gc = new GridBagConstraints ();
    	 	gc.gridx = 0;
    	 	gc.gridx = 0;
    	 	gc.weightx = 0;
    	 	gc.weighty = 0;
    	 	gc.fill = GridBagConstraints.BOTH;
    	 	headerPanel.add (imageComponent, gc);
    	 	gc.gridx = 1;
    	 	gc.weightx = 1;
    	 	headerPanel.add (headerLabelsPanel, gc);
    	 	
    		// This branch sets the cursor back to row 0, column 0 explicitly. It spans all three
    		// columns with 10 units of space above and below.
    		m_globalGC.gridx = 0;	
    		m_globalGC.gridy = 0;
    		m_globalGC.gridwidth = nColumns;
    		m_globalGC.weightx = 1;
    		m_globalGC.weighty = 0;
    		m_globalGC.fill = GridBagConstraints.HORIZONTAL;
    		m_globalGC.insets = new RMInsets(10, 0, 10, 0);
    		add (headerPanel, m_globalGC);
    	 	
    	}
    	else
    	{
			// Centred text, unlike the left-aligned labels in the image layout.
			JLabel ownerNameLabel = new JLabel(ownerDisplayName, JLabel.CENTER);
			ownerNameLabel.setFont(m_titleFont);
			JLabel animalNameLabel = new JLabel (m_animal.getDisplayName(), JLabel.CENTER);
			animalNameLabel.setFont(m_animalNameFont);
			animalNameLabel.setForeground(Color.black);
		
			ReportPanel headerPanel = new ReportPanel ();
			headerPanel.setLayout(new RanchManagerGridBagLayout());
			// Three-column grid: empty panels fill columns 0 and 2 on both rows, and the names sit
			// in column 1. All three cells have weightx 1, so extra width is split evenly around
			// the names, keeping them in the middle.
			GridBagConstraints gc = new GridBagConstraints ();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.weighty = 0;
			headerPanel.add (new ReportPanel (), gc);
			gc.gridx = 2;
			headerPanel.add(new ReportPanel (), gc);
			gc.gridy = 1;
			headerPanel.add (new ReportPanel (), gc);
			gc.gridx = 0;
			headerPanel.add (new ReportPanel (), gc);
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			headerPanel.add (ownerNameLabel, gc);
			gc.gridy = 1;
			headerPanel.add (animalNameLabel, gc);
			
			// Same span, weights, fill and insets as the image layout. gridx and gridy stay at the
			// row 0, column 0 set in the constructor.
			m_globalGC.gridwidth = nColumns;
			m_globalGC.weightx = 1;
			m_globalGC.weighty = 0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
			add (headerPanel, m_globalGC);
    		
    	}
    }
 	else
 	{

		// Reached when getImageFile() returns null, and it builds the same centred layout as the
		// blank-name branch above.
		JLabel ownerNameLabel = new JLabel(ownerDisplayName, JLabel.CENTER);
		ownerNameLabel.setFont(m_titleFont);
		JLabel animalNameLabel = new JLabel (m_animal.getDisplayName(), JLabel.CENTER);
		animalNameLabel.setFont(m_animalNameFont);
		animalNameLabel.setForeground(Color.black);
		
		ReportPanel headerPanel = new ReportPanel ();
		headerPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.weighty = 0;
		headerPanel.add (new ReportPanel (), gc);
		gc.gridx = 2;
		headerPanel.add(new ReportPanel (), gc);
		gc.gridy = 1;
		headerPanel.add (new ReportPanel (), gc);
		gc.gridx = 0;
		headerPanel.add (new ReportPanel (), gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		headerPanel.add (ownerNameLabel, gc);
		gc.gridy = 1;
		headerPanel.add (animalNameLabel, gc);
		
		m_globalGC.gridwidth = nColumns;
		m_globalGC.weightx = 1;
		m_globalGC.weighty = 0;
		m_globalGC.fill = GridBagConstraints.HORIZONTAL;
		m_globalGC.insets = new RMInsets(10, 0, 10, 0);
		add (headerPanel, m_globalGC);

 	}
}

//
//	create the identification panel
//
private void createIdentification ()
{
	// Moves the cursor off the header row. Together with the second increment before the title is
	// added, the title lands on row 2 and the two info columns on row 3.
	m_globalGC.gridy++;

	// create the title area
   	ReportPanel titlePanel = new ReportPanel ();
   	titlePanel.setLayout (new RanchManagerGridBagLayout());
   	// Title row: the heading in column 0 has no weight, while an empty panel with weightx 1 in
   	// column 1 takes the extra width, keeping the heading at the left. Row 1 holds a separator
   	// spanning both columns.
   	GridBagConstraints gc = new GridBagConstraints ();
   	gc.gridx = 0;
   	gc.gridy = 0;
    JLabel identificationTitleLabel = new JLabel (UIConstants.loadString("S_IDENTIFICATION_LABEL"));
    identificationTitleLabel.setFont(m_headerFont);
    identificationTitleLabel.setForeground(Color.black);
   	titlePanel.add (identificationTitleLabel, gc);
   	gc.gridx = 1;
   	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.weightx = 1;
   	titlePanel.add (new ReportPanel(), gc);
   	
   	// separator
   	gc.gridy = 1;
   	gc.gridx = 0;
   	gc.gridwidth = 2;
   	titlePanel.add(new ReportSeparator (SwingConstants.HORIZONTAL),gc);
   	
   	// create the left info panel
   	ReportPanel leftInfoPanel = new ReportPanel ();
   	leftInfoPanel.setLayout (new RanchManagerGridBagLayout());
   	// Left column: the four title labels stack in column 0, rows 0 to 3. They are anchored west
   	// and not stretched, and each gets its own right inset, which widens its cell beyond the text.
   	gc = new GridBagConstraints();
   	gc.fill = GridBagConstraints.NONE;
   	gc.anchor = GridBagConstraints.WEST;

    JLabel nameLabel = new JLabel (UIConstants.loadString("S_NAME_LABEL"));
    nameLabel.setFont(m_attributeTitleFont);
    nameLabel.setForeground(Color.black);
   	gc.insets = new RMInsets(0, 0, 0, 58);
   	leftInfoPanel.add (nameLabel, gc);
   	gc.gridy = 1;
   	
   	gc.insets = new RMInsets(0, 0, 0, 33);
    JLabel metalEarTagLabel = new JLabel (UIConstants.loadString("S_METAL_TAG_LABEL"));
    metalEarTagLabel.setFont(m_attributeTitleFont);
    metalEarTagLabel.setForeground(Color.black);
   	leftInfoPanel.add (metalEarTagLabel, gc);
   	gc.gridy = 2;

   	gc.insets = new RMInsets(0, 0, 0, 53);
    JLabel tattooLabel = new JLabel (UIConstants.loadString("S_TATTOO_LABEL"));
    tattooLabel.setFont(m_attributeTitleFont);
    tattooLabel.setForeground(Color.black);
   	leftInfoPanel.add (tattooLabel, gc);
   	gc.gridy = 3;
   	
   	gc.insets = new RMInsets(0, 0, 0, 34);
    JLabel upcCodeLabel = new JLabel (UIConstants.loadString("S_UPC_CODE_LABEL"));
    upcCodeLabel.setFont(m_attributeTitleFont);
    upcCodeLabel.setForeground(Color.black);
   	leftInfoPanel.add (upcCodeLabel, gc);

   // add values to labels 	
   	gc.gridx = 1;
   	// Values go in column 1 on rows 0 to 3, so each sits beside its label. Insets are cleared so
   	// that only the label insets set the gap, and weightx 1 with horizontal fill lets the values
   	// take the spare width.
   	gc.gridy = 0;
   	gc.insets = new RMInsets(0, 0, 0, 0);
   	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.weightx = 1;
    JLabel nameValue = new JLabel(m_animal.getName());
    nameValue.setFont(m_attributeFont);
    nameValue.setForeground(Color.black);
   	leftInfoPanel.add (nameValue, gc);
   	gc.gridy = 1;
   	
    JLabel earTagValue = new JLabel (m_animal.getMetalEarTag());
    earTagValue.setFont(m_attributeFont);
    earTagValue.setForeground(Color.black);
   	leftInfoPanel.add (earTagValue, gc);
   	gc.gridy = 2;

    JLabel tattooValue = new JLabel (m_animal.getTattoo());
    tattooValue.setFont(m_attributeFont);
    tattooValue.setForeground(Color.black);
   	leftInfoPanel.add (tattooValue, gc);
   	gc.gridy = 3;
   
   	// The UPC value comes from the ID record that getAnimalIDForDate returns for the day the
   	// report is built, not for the selected year. It shows as empty when that call returns null.
   	Date today = new Date ();
   	today.initializeToToday();
   	AnimalIDRecord currentTagIDRecord = m_animal.getAnimalIDForDate (today);
    JLabel upcCodeValue = new JLabel (currentTagIDRecord != null ? currentTagIDRecord.getID() : "");
    upcCodeValue.setFont(m_attributeFont);
    upcCodeValue.setForeground(Color.black);
   	leftInfoPanel.add (upcCodeValue, gc);
   	
   	
   	// create the right info panel
   	ReportPanel rightInfoPanel = new ReportPanel ();
   	rightInfoPanel.setLayout (new RanchManagerGridBagLayout());
   	// Right column: three title labels on rows 0 to 2, using the same west anchor and per-label
   	// right insets as the left column.
   	gc = new GridBagConstraints();
   	gc.fill = GridBagConstraints.NONE;
   	gc.anchor = GridBagConstraints.WEST;
   	gc.insets = new RMInsets(0, 0, 0, 17);
    JLabel plasticTagLabel = new JLabel (UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
    plasticTagLabel.setFont(m_attributeTitleFont);
    plasticTagLabel.setForeground(Color.black);
   	rightInfoPanel.add (plasticTagLabel, gc);
   	gc.gridy = 1;
   	
   	gc.insets = new RMInsets(0, 0, 0, 19);
    JLabel briskettagLabel = new JLabel (UIConstants.loadString("S_BRISKET_TAG_LABEL"));
    briskettagLabel.setFont(m_attributeTitleFont);
    briskettagLabel.setForeground(Color.black);
   	rightInfoPanel.add (briskettagLabel, gc);
   	gc.gridy = 2;

   	gc.insets = new RMInsets(0, 0, 0, 3);
    JLabel registrationLabel = new JLabel (UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
    registrationLabel.setFont(m_attributeTitleFont);
    registrationLabel.setForeground(Color.black);
   	rightInfoPanel.add (registrationLabel, gc);


   	gc.gridx = 1;
   	gc.gridy = 0;
   	gc.insets = new RMInsets(0, 0, 0, 0);
   	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.weightx = 1;
    JLabel plasticTagValue = new JLabel (m_animal.getPlasticEarTag());
    plasticTagValue.setFont(m_attributeFont);
    plasticTagValue.setForeground(Color.black);
   	rightInfoPanel.add (plasticTagValue, gc);
   	gc.gridy = 1;

    JLabel brisketTagValue = new JLabel (m_animal.getBrisketTag());
    brisketTagValue.setFont(m_attributeFont);
    brisketTagValue.setForeground(Color.black);
   	rightInfoPanel.add (brisketTagValue, gc);
   	gc.gridy = 2;

   	// The registration number stays empty unless the animal has purebred data.
   	String registrationNumber = "";
   	if( m_animal.getPurebredData() != null)
   		registrationNumber = m_animal.getPurebredData().getRegistrationNumber();
    JLabel registrationValue = new JLabel (registrationNumber);
    registrationValue.setFont(m_attributeFont);
    registrationValue.setForeground(Color.black);
   	rightInfoPanel.add (registrationValue, gc);
   	// Row 3 holds an empty panel spanning both columns, with weighty 1 and fill BOTH, which takes
   	// any extra height. This keeps the three rows at the top beside the four-row left panel.
   	gc.gridy = 3;
   	gc.gridx = 0;
   	gc.gridwidth = 2;
   	gc.fill = GridBagConstraints.BOTH;
   	gc.weighty = 1;
   	rightInfoPanel.add (new ReportPanel (), gc);
   	
   	// add the main panels to the InfoPanel
   	m_globalGC.gridx = 0;
   	// The title spans three columns with a 5-unit bottom gap. The next row puts the left panel in
   	// column 0 and the right panel in column 1. Both still have weightx 1 and horizontal fill from
   	// earlier settings, so they share width, and the outer insets of 10 indent the pair from both
   	// edges.
   	m_globalGC.gridy++;
   	m_globalGC.gridwidth = 3;
   	m_globalGC.insets = new RMInsets(0, 0, 5, 0);
   	add (titlePanel,m_globalGC);
   	
   	m_globalGC.gridwidth = 1;
   	m_globalGC.gridy++;
   	m_globalGC.gridx = 0;
   	m_globalGC.insets = new RMInsets(0, 10, 0, 5);
   	add (leftInfoPanel,m_globalGC);
   	m_globalGC.gridx = 1;
   	m_globalGC.insets = new RMInsets(0, 0, 0, 10);
   	add (rightInfoPanel, m_globalGC);
}

//
//	This method is used to create a  characteristics panel
//
private void createCharacteristics ()
{

	// Same structure as the identification section: a title row with a separator, then a left and
	// a right label/value column. The heading gets a 10-unit top inset to space it from the
	// section above, and that inset is cleared again before the separator is added.
	ReportPanel characteristicsPanel = new ReportPanel ();
	characteristicsPanel.setLayout (new RanchManagerGridBagLayout());
	GridBagConstraints gc = new GridBagConstraints ();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.insets = new RMInsets(10, 0, 0, 0);
    JLabel characteristicsTitleLabel = new JLabel (UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
    characteristicsTitleLabel.setFont(m_headerFont);
    characteristicsTitleLabel.setForeground(Color.black);
	characteristicsPanel.add (characteristicsTitleLabel, gc);
	gc.gridx = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
	characteristicsPanel.add (new ReportPanel(), gc);
   	
   	// separator
  	gc.gridy = 1;
  	gc.gridx = 0;
  	gc.gridwidth = 2;
  	gc.insets = new RMInsets(0, 0, 0, 0);
	characteristicsPanel.add (new ReportSeparator (SwingConstants.HORIZONTAL), gc);
   	
   // create the left column
   	ReportPanel leftColumnPanel = new ReportPanel ();
   	leftColumnPanel.setLayout (new RanchManagerGridBagLayout());
   	// Left column labels for sex, horns, birth weight and status, stacked in column 0 on rows 0 to
   	// 3.
   	gc = new GridBagConstraints();
   	gc.fill = GridBagConstraints.NONE;
   	gc.anchor = GridBagConstraints.WEST;
   	gc.insets = new RMInsets(0, 0, 0, 51);
    JLabel sexLabel = new JLabel (UIConstants.loadString("S_SEX_LABEL"));
    sexLabel.setFont(m_attributeTitleFont);
    sexLabel.setForeground(Color.black);
   	leftColumnPanel.add (sexLabel, gc);
   	gc.gridy = 1;

   	gc.insets = new RMInsets(0, 0, 0, 62);
    JLabel hornsLabel = new JLabel (UIConstants.loadString("S_HORNS_LABEL"));
    hornsLabel.setFont(m_attributeTitleFont);
    hornsLabel.setForeground(Color.black);
   	leftColumnPanel.add (hornsLabel, gc);
   	gc.gridy = 2;
   	
   	gc.insets = new RMInsets(0, 0, 0, 24);
    JLabel birthWeightLabel = new JLabel (UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
    birthWeightLabel.setFont(m_attributeTitleFont);
    birthWeightLabel.setForeground(Color.black);
   	leftColumnPanel.add (birthWeightLabel, gc);
   	gc.gridy = 3;

   	gc.insets = new RMInsets(0, 0, 0, 58);
    JLabel statusLabel = new JLabel (UIConstants.loadString("S_STATUS_LABEL"));
    statusLabel.setFont(m_attributeTitleFont);
    statusLabel.setForeground(Color.black);
   	leftColumnPanel.add (statusLabel, gc);
   	
   // add values to the left columnpanel 	
   	gc.gridx = 1;
   	gc.gridy = 0;
   	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.weightx = 1;
   	gc.insets = new RMInsets(0, 0, 0, 0);
    // Gender, horns and status are coded values turned into display text by UIConstants helpers,
    // while birth weight is shown as its stored string without parsing.
    JLabel sexValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()));
    sexValue.setFont(m_attributeFont);
    sexValue.setForeground(Color.black);
   	leftColumnPanel.add (sexValue, gc);
   	gc.gridy = 1;

    JLabel hornsTypeValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()));
    hornsTypeValue.setFont(m_attributeFont);
    hornsTypeValue.setForeground(Color.black);
   	leftColumnPanel.add (hornsTypeValue, gc);
   	gc.gridy = 2;
   	
    JLabel birthWeightValue = new JLabel (m_animal.getBirthWeight());
    birthWeightValue.setFont(m_attributeFont);
    birthWeightValue.setForeground(Color.black);
   	leftColumnPanel.add (birthWeightValue, gc);
   	gc.gridy = 3;

   	JLabel statusValue = new JLabel(UIConstants.loadStatusString (m_animal.getStatus()));
    statusValue.setFont(m_attributeFont);
    statusValue.setForeground(Color.black);
   	leftColumnPanel.add (statusValue, gc);
   	
   	
   // create the right column
   	ReportPanel rightColumnPanel = new ReportPanel ();
   	rightColumnPanel.setLayout (new RanchManagerGridBagLayout());
   	// Right column labels for breed, birth date and birth ease on rows 0 to 2. A filler row 3 is
   	// added later, as in the identification section.
   	gc = new GridBagConstraints();
   	gc.fill = GridBagConstraints.NONE;
   	gc.anchor = GridBagConstraints.WEST;
   	gc.insets = new RMInsets(0, 0, 0, 48);
    JLabel breedLabel = new JLabel (UIConstants.loadString("S_BREED_LABEL"));
    breedLabel.setFont(m_attributeTitleFont);
    breedLabel.setForeground(Color.black);
   	rightColumnPanel.add (breedLabel, gc);
   	gc.gridy = 1;
   	
   	gc.insets = new RMInsets(0, 0, 0, 25);
    JLabel birthDateLabel = new JLabel (UIConstants.loadString("S_BIRTH_DATE_LABEL"));
    birthDateLabel.setFont(m_attributeTitleFont);
    birthDateLabel.setForeground(Color.black);
   	rightColumnPanel.add (birthDateLabel, gc);
   	gc.gridy = 2;

   	gc.insets = new RMInsets(0, 0, 0, 24);
    JLabel birthEaseLabel = new JLabel (UIConstants.loadString("S_BIRTH_EASE_LABEL"));
    birthEaseLabel.setFont(m_attributeTitleFont);
    birthEaseLabel.setForeground(Color.black);
   	rightColumnPanel.add (birthEaseLabel, gc);
  
   	
   // add values to the right column panel 	
   	gc.gridx = 1;
   	gc.gridy = 0;
   	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.weightx = 1;
   	gc.insets = new RMInsets(0, 0, 0, 0);
    // An animal with no breed shows an empty breed value instead of failing.
    JLabel breedValue = new JLabel(m_animal.getBreed() != null ? m_animal.getBreed().getDisplayName() : "");
    breedValue.setFont(m_attributeFont);
    breedValue.setForeground(Color.black);
   	rightColumnPanel.add (breedValue, gc);
   	gc.gridy = 1;

    // The birth date is formatted through RanchCalculator.getDateString, without the year-0 check
    // used for the weaning and yearling dates.
    JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()));
    birthDateValue.setFont(m_attributeFont);
    birthDateValue.setForeground(Color.black);
   	rightColumnPanel.add (birthDateValue, gc);
   	gc.gridy = 2;
   	
    JLabel birthEaseValue = new JLabel (m_animal.getBirthEase());
    birthEaseValue.setFont(m_attributeFont);
    birthEaseValue.setForeground(Color.black);
   	rightColumnPanel.add (birthEaseValue, gc);
   	gc.gridy = 3;
   	gc.gridx = 0;
   	gc.gridwidth = 2;
   	gc.fill = GridBagConstraints.BOTH;
   	gc.weighty = 1;
   	rightColumnPanel.add (new ReportPanel (), gc);
   	
   	// add the main panels to the charactaristrics panel
   	m_globalGC.gridy++;
   	m_globalGC.gridx = 0;
   	m_globalGC.gridwidth = 2;
   	m_globalGC.insets = new RMInsets(0, 0, 5, 0);
   	add (characteristicsPanel,m_globalGC);
   	
   	m_globalGC.gridwidth = 1;
   	m_globalGC.gridy++;
   	m_globalGC.gridx = 0;
   	m_globalGC.insets = new RMInsets(0, 10, 0, 5);
   	add (leftColumnPanel,m_globalGC);
   	
   	m_globalGC.gridx = 1;
   	m_globalGC.insets = new RMInsets(0, 0, 0, 10);
   	add (rightColumnPanel, m_globalGC);
}

private void createAdditionalInfo ()
{

	// Builds the additional-info section: weaning and yearling dates and weights on the left, and
	// four derived figures on the right, in the same title-plus-two-columns layout. It advances
	// the cursor only at the end, which puts the title on row 6 and the columns on row 7.
	ReportPanel titlePanel = new ReportPanel ();
	titlePanel.setLayout (new RanchManagerGridBagLayout());
	GridBagConstraints gc = new GridBagConstraints ();
	gc.gridx = 0;
	gc.gridy = 0;
    JLabel titleLabel = new JLabel (UIConstants.loadString("S_ADDITIONAL_INFO_TITLE"));
    titleLabel.setFont(m_headerFont);
    titleLabel.setForeground(Color.black);
    // A 10-unit top inset separates this heading from the characteristics columns above.
    gc.insets = new RMInsets(10, 0, 0, 0);
	titlePanel.add (titleLabel, gc);
	gc.gridx = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
	titlePanel.add (new ReportPanel (), gc);

	
	// separator
	gc.gridy = 1;
	gc.gridx = 0;
	gc.gridwidth = 2;
	gc.insets = new RMInsets(0, 0, 0, 0);
	titlePanel.add (new ReportSeparator(SwingConstants.HORIZONTAL), gc);
	
	
	// Create the left column
	ReportPanel leftColumnPanel = new ReportPanel ();
	leftColumnPanel.setLayout (new RanchManagerGridBagLayout());
	// Left column labels for weaning date, weaning weight, yearling date and yearling weight, on
	// rows 0 to 3.
	gc = new GridBagConstraints ();
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
   	gc.insets = new RMInsets(0, 0, 0, 15);
    JLabel weaningDateLabel = new JLabel (UIConstants.loadString("S_WEANING_DATE_LABEL"));
    weaningDateLabel.setFont(m_attributeTitleFont);
    weaningDateLabel.setForeground(Color.black);
	leftColumnPanel.add (weaningDateLabel, gc);
	gc.gridy = 1;
	gc.insets = new RMInsets(0, 0, 0, 2);
    JLabel weaningWeightLabel = new JLabel (UIConstants.loadString("S_WEANING_WEIGHT_LABEL"));
    weaningWeightLabel.setFont(m_attributeTitleFont);
    weaningWeightLabel.setForeground(Color.black);
	leftColumnPanel.add (weaningWeightLabel, gc);
	gc.gridy = 2;
	gc.insets = new RMInsets(0, 0, 0, 16);
    JLabel yearlingDateLabel = new JLabel (UIConstants.loadString("S_YEARLING_DATE_LABEL"));
    yearlingDateLabel.setFont(m_attributeTitleFont);
    yearlingDateLabel.setForeground(Color.black);
	leftColumnPanel.add (yearlingDateLabel, gc);
	gc.gridy = 3;
	
	gc.insets = new RMInsets(0, 0, 0, 3);
    JLabel yearlingWeightLabel = new JLabel (UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"));
    yearlingWeightLabel.setFont(m_attributeTitleFont);
    yearlingWeightLabel.setForeground(Color.black);
	leftColumnPanel.add (yearlingWeightLabel, gc);
	gc.gridx = 1;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
   	gc.insets = new RMInsets(0, 0, 0, 0);
	// A date whose year is 0 is treated as unset and shown blank. getWeaningDate must not return
	// null here, because this call sits outside any try block.
	String dateWeaningString = "";
	if (  m_animal.getWeaningDate().getYear() != 0 )
		dateWeaningString = RanchCalculator.getDateString(m_animal.getWeaningDate());
	
    JLabel weaningDateValue = new JLabel(dateWeaningString);
    weaningDateValue.setFont(m_attributeFont);
    weaningDateValue.setForeground(Color.black);
	leftColumnPanel.add (weaningDateValue, gc);
	gc.gridy = 1;
   
    // Weights are shown as the stored strings. The same strings are parsed as numbers further down
    // for the derived figures.
    JLabel weaningWeightValue = new JLabel(m_animal.getWeaningWeight());
    weaningWeightValue.setFont(m_attributeFont);
    weaningWeightValue.setForeground(Color.black);
	leftColumnPanel.add (weaningWeightValue, gc);
	gc.gridy = 2;	

	String dateYearlingString = "";
	// Same unset-date rule as the weaning date: a year of 0 leaves the yearling date blank.
	if ( m_animal.getYearlingDate().getYear() != 0 )
	   dateYearlingString = RanchCalculator.getDateString(m_animal.getYearlingDate());

    JLabel yearlingDateValue = new JLabel(dateYearlingString);
    yearlingDateValue.setFont(m_attributeFont);
    yearlingDateValue.setForeground(Color.black);
	leftColumnPanel.add (yearlingDateValue, gc);
	gc.gridy = 3;
	
    JLabel yearlingWeightValue = new JLabel(m_animal.getYearlingWeight());
    yearlingWeightValue.setFont(m_attributeFont);
    yearlingWeightValue.setForeground(Color.black);
	leftColumnPanel.add (yearlingWeightValue, gc);
	
	
	// create the right column panel
	ReportPanel rightColumnPanel = new ReportPanel ();
	rightColumnPanel.setLayout (new RanchManagerGridBagLayout());
	// Default captions for the fixed 200-day and 365-day periods, used when the animal has no
	// breed. For example, the yearling gain caption becomes the S_ADG_2_LABEL text, then " (365 ",
	// the S_D_LABEL text and "):".
	String twoDString = "200 "  + UIConstants.loadString("S_ADJ_2D_LABEL") + ":";
	String threeDString = "365 "  + UIConstants.loadString("S_ADJ_3D_LABEL") + ":";
	String wllgString = UIConstants.loadString("S_ADG_LABEL") + " (" +UIConstants.loadString("S_200D_LABEL") + "):";
	String yllgString = UIConstants.loadString("S_ADG_2_LABEL") + " (" +365 + " " +UIConstants.loadString("S_D_LABEL") + "):";
		
	// The four derived values start empty and stay empty when their computation fails.
	String twoD = "";
	String threeD = "";
	String wllg = "";
	String sllg = "";	
	Breed animalBreed = m_animal.getBreed(); // use Breed info whenever we can
	if( animalBreed != null)
	{
		// With a breed, the captions show the breed's own periods. For example, if
		// getWeaningPeriod returns 90, the caption is "90 ", the S_ADJ_WW_LABEL text and ":".
		twoDString = animalBreed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
		threeDString = animalBreed.getYearlingPeriod() + " "  + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
		wllgString = UIConstants.loadString("S_ADG_LABEL") + " (" + animalBreed.getWeaningPeriod() + " " +UIConstants.loadString("S_D_LABEL") + "):";
		yllgString = UIConstants.loadString("S_ADG_2_LABEL") + " (" + animalBreed.getYearlingPeriod() + " " +UIConstants.loadString("S_D_LABEL") + "):";
		// Weaning figures. A null or non-numeric birth or weaning weight string makes
		// Double.parseDouble throw. Any Throwable raised here, including one from RanchCalculator,
		// blanks both the adjusted weaning weight and its daily gain. Yearling figures are
		// computed in a separate try, so a failure in one pair leaves the other intact.
		try {
			Date birthDate = m_animal.getBirthDate();
			double dBirthWeight = Double.parseDouble(m_animal.getBirthWeight());
			// The adjusted weight comes from the breed's weaning period, the birth weight and
			// date, and the actual weaning weight and date. It is shown with at most 2 fraction
			// digits, so 245.678 becomes 245.68. The default DecimalFormat pattern also adds
			// locale grouping, so 1234.5 shows as 1,234.5 in an English locale.
			double value = RanchCalculator.getAdjustedWeight(animalBreed.getWeaningPeriod(), Double.parseDouble(m_animal.getBirthWeight()),
						m_animal.getBirthDate(), Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());

			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);
			twoD = formatter.format(value);	

			// The gain period ends at the birth date plus the breed's weaning period in days.
			// getAverageDailyGain is given the birth weight at birth and the adjusted weight at
			// that end date, and the result is shown with up to 3 fraction digits, so 0.61234
			// becomes 0.612.
			Date endDate = RanchCalculator.addDays( animalBreed.getWeaningPeriod(), birthDate);
			double weight = RanchCalculator.getAverageDailyGain( dBirthWeight, birthDate, value, endDate);
			DecimalFormat wllgFormatter = new DecimalFormat();
			wllgFormatter.setMaximumFractionDigits(3);
			wllg = wllgFormatter.format(weight);			
		}
		catch (Throwable exc)
		{
		    twoD = "";	
		    wllg = "";
		}
		// Yearling figures follow the same steps with the yearling period, weight and date. They
		// are computed in their own try, so a failure here leaves the weaning figures already set.
		try {
			Date birthDate = m_animal.getBirthDate();
			double dBirthWeight = Double.parseDouble(m_animal.getBirthWeight());
			double value = RanchCalculator.getAdjustedWeight(animalBreed.getYearlingPeriod(), Double.parseDouble(m_animal.getBirthWeight()),
						m_animal.getBirthDate(), Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());

			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);
			threeD = formatter.format(value);	

			Date endDate = RanchCalculator.addDays( animalBreed.getYearlingPeriod(), birthDate);
			double weight = RanchCalculator.getAverageDailyGain( dBirthWeight, birthDate, value, endDate);
			DecimalFormat wllgFormatter = new DecimalFormat();
			wllgFormatter.setMaximumFractionDigits(3);
			sllg = wllgFormatter.format(weight);			
			
		}
		catch (Throwable exc)
		{
		    threeD = "";	
		    sllg = "";
		}
	} 
	else // no breed, use the default periods
	{
		// With no breed, the same calculations run with fixed 200-day and 365-day periods. One
		// 2-digit formatter serves both adjusted weights, and the birth date is read once, outside
		// the try blocks.
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(2);
		Date birthDate = m_animal.getBirthDate();
		try {
			double dBirthWeight = Double.parseDouble(m_animal.getBirthWeight());
			// 200 days stands in for the breed weaning period, matching the default 200 caption
			// above.
			double value = RanchCalculator.getAdjustedWeight(200, Double.parseDouble(m_animal.getBirthWeight()),
						m_animal.getBirthDate(), Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
	
			twoD = formatter.format(value);	

			Date endDate = RanchCalculator.addDays(200, birthDate);
			double weight = RanchCalculator.getAverageDailyGain( dBirthWeight, birthDate, value, endDate);
			DecimalFormat wllgFormatter = new DecimalFormat();
			wllgFormatter.setMaximumFractionDigits(3);
			wllg = wllgFormatter.format(weight);	
			
		}
		catch (Throwable exc)
		{
		    twoD = "";	
		    wllg = "";
		}
		try {
			double dBirthWeight = Double.parseDouble(m_animal.getBirthWeight());
			// 365 days stands in for the breed yearling period, matching the default 365 caption
			// above.
			double value = RanchCalculator.getAdjustedWeight(365, Double.parseDouble(m_animal.getBirthWeight()),
						m_animal.getBirthDate(), Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());

			threeD = formatter.format(value);	
			
			Date endDate = RanchCalculator.addDays(365, birthDate);
			double weight = RanchCalculator.getAverageDailyGain( dBirthWeight, birthDate, value, endDate);
			DecimalFormat wllgFormatter = new DecimalFormat();
			wllgFormatter.setMaximumFractionDigits(3);
			sllg = wllgFormatter.format(weight);				
			
		}
		catch (Throwable exc)
		{
		    threeD = "";	
		    sllg = "";
		}
		
	}
	

	// Right column: the four captions go in column 0 and the computed values in column 1. No
	// filler row is needed, because this column has four rows, the same as the left column.
	gc = new GridBagConstraints ();
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
   	gc.insets = new RMInsets(0, 0, 0, 15);
    JLabel twoDLabel = new JLabel (twoDString);
    twoDLabel.setFont(m_attributeTitleFont);
    twoDLabel.setForeground(Color.black);
	rightColumnPanel.add (twoDLabel, gc);
	gc.gridy = 1;
	gc.insets = new RMInsets(0, 0, 0, 17);
    JLabel threeDLabel = new JLabel (threeDString);
    threeDLabel.setFont(m_attributeTitleFont);
    threeDLabel.setForeground(Color.black);
	rightColumnPanel.add (threeDLabel, gc);
	gc.gridy = 2;
	gc.insets = new RMInsets(0, 0, 0, 9);
    JLabel wllgLabel = new JLabel (wllgString);
    wllgLabel.setFont(m_attributeTitleFont);
    wllgLabel.setForeground(Color.black);
	rightColumnPanel.add (wllgLabel, gc);
	gc.gridy = 3;
	gc.insets = new RMInsets(0, 0, 0, 9);
    JLabel yllgLabel = new JLabel (yllgString);
    yllgLabel.setFont(m_attributeTitleFont);
    yllgLabel.setForeground(Color.black);
	rightColumnPanel.add (yllgLabel, gc);
	gc.gridx = 1;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
   	gc.insets = new RMInsets(0, 0, 0, 0);

    JLabel twoDValue = new JLabel(twoD);
    twoDValue.setFont(m_attributeFont);
    twoDValue.setForeground(Color.black);
	rightColumnPanel.add (twoDValue, gc);
	gc.gridy = 1;
  
    JLabel threeDValue = new JLabel(threeD);
    threeDValue.setFont(m_attributeFont);
    threeDValue.setForeground(Color.black);
	rightColumnPanel.add (threeDValue, gc);
	gc.gridy = 2;

    JLabel wwllValue = new JLabel(wllg);
    wwllValue.setFont(m_attributeFont);
    wwllValue.setForeground(Color.black);
	rightColumnPanel.add (wwllValue, gc);
	gc.gridy = 3;

    JLabel yllgValue = new JLabel(sllg);
    yllgValue.setFont(m_attributeFont);
    yllgValue.setForeground(Color.black);
	rightColumnPanel.add (yllgValue, gc);
	
	// add the main panels to the created panel
	m_globalGC.gridy++;
	// The title spans three columns on row 6, and the two columns go on row 7 with the same outer
	// insets as the earlier sections.
	m_globalGC.gridx = 0;
	m_globalGC.gridwidth = 3;
	m_globalGC.insets = new RMInsets(0, 0, 5, 0);
	add (titlePanel, m_globalGC);
	
	m_globalGC.gridwidth = 1;
	m_globalGC.gridy++;
	m_globalGC.gridx = 0;
	m_globalGC.insets = new RMInsets(0, 10, 0, 5);
	add (leftColumnPanel, m_globalGC);
	m_globalGC.gridx = 1;
	m_globalGC.insets = new RMInsets(0, 0, 0, 10);
	add (rightColumnPanel, m_globalGC);
}	

/**
 * Places the photo at row 0, column 0 with no weight, anchored west. It loads the image from the
 * stored file name as is, without the getFullImagePath step the header uses. It also sets the
 * shared cursor's gridy to 0, so any section built after it would count its rows from 0 again.
 */
private void createImagePanel ()
{
	
	m_globalGC.gridy = 0;
	m_globalGC.gridx = 0;
	m_globalGC.gridwidth = 1;
	m_globalGC.gridheight = 1;
	m_globalGC.weightx = 0;
	m_globalGC.weighty = 0;
	m_globalGC.fill = GridBagConstraints.BOTH;
	m_globalGC.anchor = GridBagConstraints.WEST;
 	ReportPanel imagePanel = new ReportPanel ();
 	imagePanel.setLayout (new BorderLayout());	 		
   	String fileName = m_animal.getImageFile();
 	ImageComponent imageComponent = new ImageComponent (UIConstants.loadImageFromFile(fileName), true, true);
    imageComponent.setMinimumSize(new Dimension(144, 72));
    imageComponent.setPreferredSize(new Dimension(144, 72));			   
	imagePanel.add (imageComponent, BorderLayout.CENTER);
		   	
	m_globalGC.insets = new RMInsets(0, 2, 0, 0);
   	add (imagePanel, m_globalGC);
   	// Only the anchor is put back to CENTER. gridy, gridwidth, gridheight, weights, fill and
   	// insets keep the values set above for the next add that uses m_globalGC.
   	m_globalGC.anchor = GridBagConstraints.CENTER;
}


/**
 * Always true: this segment starts on a fresh page.
 */
public boolean isPrintOnNewPage()
{
	return true;
}

/**
 * The whole segment counts as a single line.
 */
public int getNumberOfLines ()
{
	return 1;
}

/**
 * The segment has no header lines.
 */
public int getHeaderLength ()
{
	return 0;
}

/**
 * Uses the same null-or-blank test as createHeader. A name of "  " gives 335, while any non-blank
 * name gives 355, 20 more for the photo layout.
 */
public int getLineLength ()
{
	if( m_animal.getImageFile() != null)
    {
    	if( !m_animal.getImageFile().trim().equals(""))
    	{
    		return 355;
    	}
    }
	
	return 335;
} 

/**
 * The copy rebuilds every component from the same GoatAnimal reference, reading the selected year
 * and today's date again. It then takes over the two print-position fields so it resumes at the
 * same line.
 */
public ReportSegment copySegment ()
{
	GoatSummaryMainSegment newCopy = new GoatSummaryMainSegment (m_animal);
	newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
	newCopy.m_startingLine = m_startingLine;
	return newCopy;
}

/**
 * All five fonts stay null until the constructor assigns them, before any builder runs.
 */
private Font m_titleFont = null;
private Font m_animalNameFont = null;
private Font m_headerFont = null;
private Font m_attributeTitleFont = null;
private Font m_attributeFont = null;

/**
 * Read by every builder, by getLineLength and by copySegment without null checks.
 */
private GoatAnimal m_animal = null;
/**
 * The grid cursor shared by all builders. Each add uses whatever values it holds at that moment,
 * so every field a later add relies on must be set before that add or be deliberately left from an
 * earlier section.
 */
private GridBagConstraints m_globalGC = new GridBagConstraints ();



}
