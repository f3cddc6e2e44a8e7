/*
 * Lays out a printable summary section for one camelid as Swing labels in a grid. It has a header
 * with the owner and display name, optionally beside a photo, then identification, characteristics
 * and additional-information blocks. Each block is a titled rule with a left and a right
 * caption/value panel. The constructor does all the work by calling the four builders in a fixed
 * order. The builders share one GridBagConstraints field and each advances its gridy, so a block's
 * row depends on every call before it. The additional block also computes period-adjusted weights
 * and average daily gains through RanchCalculator, and blanks a figure whenever its inputs cannot
 * be parsed or computed.
 */
package com.renriRo.ranchManager.ui.camelid.reports;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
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
 * Report segment showing one animal's identification, characteristics and weight figures; its
 * component tree is built once, at construction, and not rebuilt by the overrides below.
 */
public class CamelidSummaryMainSegment extends ReportSegment
{
	/**
	 * Fonts and the shared constraints must be set before the builders run, because each builder
	 * reads the font fields and the row position left in m_globalGC; the header lands in row 0 and
	 * the later blocks in rows 2 through 7.
	 */
	public CamelidSummaryMainSegment(CamelidAnimal animal)
	{
		setLayout(new RanchManagerGridBagLayout());
		m_animal = animal;
		m_titleFont = new Font("Georgia", Font.BOLD, 16);
		m_animalNameFont = new Font("Georgia", Font.BOLD, 16);
		m_headerFont = new Font("Garmond", Font.BOLD, 12);
		m_attributeTitleFont = new Font("Garmond", Font.BOLD, 9);
		m_attributeFont = new Font("Times New Roman", Font.PLAIN, 9);

		// Row 0, column 0 with full horizontal weight is the starting state that createHeader's
		// text-only branch relies on, since that branch never sets gridx or gridy itself.
		m_globalGC.gridx = 0;
		m_globalGC.gridy = 0;
		m_globalGC.fill = GridBagConstraints.HORIZONTAL;
		m_globalGC.weightx = 1.0;
		m_globalGC.weighty = 0.0;
		// Order matters: createIdentification begins by incrementing gridy and every later builder
		// increments it again before adding, so reordering these calls would change which row each
		// block occupies.
		createHeader();
		createIdentification();
		createCharacteristics();
		createAdditionalInfo();
	}

	/**
	 * The width value is ignored; nothing here resizes the layout built in the constructor.
	 */
	@Override
	public void setSegmentWidth(int value)
	{}

	/**
	 * Left empty because the constructor has already created and added every component.
	 */
	@Override
	public void initializeUI()
	{}
	
	/**
	 * Builds row 0 with the owner name and the animal's display name, either centred between empty
	 * panels or left-aligned beside a 144 by 72 image when an image file is set.
	 */
	private void createHeader()
	{
		// The owner is looked up for the year selected in the application frame, not the calendar
		// year, and the literal placeholder is used when no owner is recorded for that year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		String ownerName = null;
		if (m_animal.getOwnerForYear(currentYear) != null)
			ownerName = m_animal.getOwnerForYear(currentYear).getDisplayName();
		else
			ownerName = "--Unknown--";
		// A null or whitespace-only image file selects the text-only layout; getLineLength applies
		// the same test to choose its return value.
		if ((m_animal.getImageFile() == null) || m_animal.getImageFile().trim().equals("")) {
			// construct labels
			JLabel ownerLabel = new JLabel(ownerName, SwingConstants.CENTER);
			ownerLabel.setFont(m_titleFont);
			JLabel idLabel = new JLabel(m_animal.getDisplayName(), SwingConstants.CENTER);
			idLabel.setFont(m_animalNameFont);
			idLabel.setForeground(Color.black);
			ReportPanel header = new ReportPanel();
			header.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			// Empty panels fill columns 0 and 2 of both rows with the same weightx as the labels
			// in column 1, so the extra width is shared on both sides of the centred labels.
			header.add(new ReportPanel(), gc);
			gc.gridx = 2;
			header.add(new ReportPanel(), gc);
			gc.gridy = 1;
			header.add(new ReportPanel(), gc);
			gc.gridx = 0;
			header.add(new ReportPanel(), gc);
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			header.add(ownerLabel, gc);
			gc.gridy = 1;
			header.add(idLabel, gc);
			// gridwidth 3 lets the header span all three columns of the segment grid; the insets
			// set here stay in m_globalGC until the next builder replaces them.
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1.0;
			m_globalGC.weighty = 0.0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
			add(header, m_globalGC);
		} else {
			ReportPanel imagePanel = new ReportPanel();
			imagePanel.setLayout(new BorderLayout());
			// The stored image name is resolved to a full path by RanchCalculator before the image
			// is loaded.
			String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
			ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
			// Minimum and preferred sizes are both set to 144 by 72.
			imageComponent.setMinimumSize(new Dimension(144, 72));
			imageComponent.setPreferredSize(new Dimension(144,  72));
			imagePanel.add(imageComponent, BorderLayout.CENTER);
// construct labels
			ReportPanel labelPanel = new ReportPanel();
			labelPanel.setLayout(new RanchManagerGridBagLayout());
			JLabel ownerLabel = new JLabel(ownerName, SwingConstants.LEFT);
			ownerLabel.setFont(m_titleFont);
			JLabel idLabel = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
			idLabel.setFont(m_animalNameFont);
			idLabel.setForeground(Color.black);
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			labelPanel.add(ownerLabel, gc);
			gc.gridx = 1;
			labelPanel.add(new ReportPanel(), gc);
			gc.gridy = 1;
			gc.gridx = 0;
			labelPanel.add(idLabel, gc);
			gc.gridx = 1;
			labelPanel.add(new ReportPanel(), gc);
			
// construct header panel
			ReportPanel header = new ReportPanel();
			header.setLayout(new RanchManagerGridBagLayout());
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridx = 0;
			gc.weightx = 0.0;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.BOTH;
			// Adding imageComponent here moves it out of imagePanel, since a Swing component has
			// only one parent, so the header is where the image is shown; weightx 0 for the image
			// and 1.0 for labelPanel give any extra width to the label side.
			header.add(imageComponent, gc);
			gc.gridx = 1;
			gc.weightx = 1.0;
			header.add(labelPanel, gc);
			// Row 0, column 0 is set explicitly here, the same values the constructor starts with.
			m_globalGC.gridx = 0;
			m_globalGC.gridy = 0;
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1.0;
			m_globalGC.weighty = 0.0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
			add(header, m_globalGC);
		}
	}
	
	/**
	 * Builds the identification block: a title with separator, a left panel for name, metal tag,
	 * tattoo and UPC code, and a right panel for plastic tag, brisket tag, scrapie genotype and
	 * registration number.
	 */
	private void createIdentification()
	{
		// This first increment moves past row 1, which receives no component; the title is added
		// after a second increment, in row 2.
		m_globalGC.gridy++;
		ReportPanel idTitle = new ReportPanel();
		idTitle.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The title label in column 0 has no weight while the empty panel in column 1 takes
		// weightx 1.0, and the separator in row 1 spans both columns beneath them.
		JLabel identificationLabel = new JLabel(UIConstants.loadString("S_IDENTIFICATION_LABEL"));
		identificationLabel.setFont(m_headerFont);
		identificationLabel.setForeground(Color.black);
		idTitle.add(identificationLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		idTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		idTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		
		ReportPanel idLeft = new ReportPanel();
		idLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		// Captions use fill NONE anchored WEST, each with its own right inset (58, 33, 53, 34
		// here); together these settings determine where column 1 begins.
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
		nameLabel.setFont(m_attributeTitleFont);
		nameLabel.setForeground(Color.black);
		gc.insets = new RMInsets(0, 0, 0, 58);
	    idLeft.add(nameLabel, gc);
	    gc.gridy = 1;
		gc.insets = new RMInsets(0, 0, 0, 33);
		JLabel metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
		metalTagLabel.setFont(m_attributeTitleFont);
		metalTagLabel.setForeground(Color.black);
	    idLeft.add(metalTagLabel, gc);
	    gc.gridy = 2;
	    gc.insets = new RMInsets(0, 0, 0, 53);
	    JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
	    tattooLabel.setFont(m_attributeTitleFont);
	    tattooLabel.setForeground(Color.black);
	    idLeft.add(tattooLabel, gc);
	    gc.gridy = 3;
	    gc.insets = new RMInsets(0, 0, 0, 34);
	    JLabel upcCodeLabel = new JLabel(UIConstants.loadString("S_UPC_CODE_LABEL"));
	    upcCodeLabel.setFont(m_attributeTitleFont);
	    upcCodeLabel.setForeground(Color.black);
	    idLeft.add(upcCodeLabel, gc);
	    
	    // Values go in column 1 with horizontal fill and full weight; the insets are reset to zero
	    // so the caption gaps don't carry over to the values.
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.insets = new RMInsets(0, 0, 0, 0);
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    JLabel nameValue = new JLabel(m_animal.getName());
	    nameValue.setFont(m_attributeFont);
	    nameValue.setForeground(Color.black);
	    idLeft.add(nameValue, gc);
	    gc.gridy = 1;
	    // Name, metal tag and tattoo are shown exactly as the stored strings returned by the
	    // animal.
	    JLabel metalTagValue = new JLabel(m_animal.getMetalEarTag());
	    metalTagValue.setFont(m_attributeFont);
	    metalTagValue.setForeground(Color.black);
	    idLeft.add(metalTagValue, gc);
	    gc.gridy = 2;
	    JLabel tattooValue = new JLabel(m_animal.getTattoo());
	    tattooValue.setFont(m_attributeFont);
	    tattooValue.setForeground(Color.black);
	    idLeft.add(tattooValue, gc);
	    gc.gridy = 3;
	    // The UPC value comes from the ID record getAnimalIDForDate returns for the real calendar
	    // date set by initializeToToday, unlike the header's selected year; when no record exists,
	    // the label is empty.
	    Date today = new Date();
	    today.initializeToToday();
	    AnimalIDRecord record = m_animal.getAnimalIDForDate(today);
	    JLabel upcCodeValue = new JLabel(((record != null) ? record.getID() : ""));
	    upcCodeValue.setFont(m_attributeFont);
	    upcCodeValue.setForeground(Color.black);
	    idLeft.add(upcCodeValue, gc);
	    
		// The right panel repeats the caption/value pattern with right insets 17, 19, 19 and 3,
		// and adds a filler row the left panel does not have.
		ReportPanel idRight = new ReportPanel();
		idRight.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0, 0, 0, 17);
		JLabel plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
		plasticTagLabel.setFont(m_attributeTitleFont);
		plasticTagLabel.setForeground(Color.black);
	    idRight.add(plasticTagLabel, gc);
	    gc.gridy = 1;
	    gc.insets = new RMInsets(0, 0, 0, 19);
	    JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"));
	    brisketTagLabel.setFont(m_attributeTitleFont);
	    brisketTagLabel.setForeground(Color.black);
	    idRight.add(brisketTagLabel, gc);
	    gc.gridy = 2;
	    gc.insets = new RMInsets(0, 0, 0, 19);
	    JLabel scrapieLabel = new JLabel(UIConstants.loadString("S_SCAPIE_GENOTYPE_LABEL"));
	    scrapieLabel.setFont(m_attributeTitleFont);
	    scrapieLabel.setForeground(Color.black);
	    idRight.add(scrapieLabel, gc);
	    gc.gridy = 3;
	    gc.insets = new RMInsets(0, 0, 0, 3);
	    JLabel registrationLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
	    registrationLabel.setFont(m_attributeTitleFont);
	    registrationLabel.setForeground(Color.black);
	    idRight.add(registrationLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.insets = new RMInsets(0, 0, 0, 0);
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    JLabel plasticTagValue = new JLabel(m_animal.getPlasticEarTag());
	    plasticTagValue.setFont(m_attributeFont);
	    plasticTagValue.setForeground(Color.black);
	    idRight.add(plasticTagValue, gc);
	    gc.gridy = 1;
	    JLabel brisketTagValue = new JLabel(m_animal.getBrisketTag());
	    brisketTagValue.setFont(m_attributeFont);
	    brisketTagValue.setForeground(Color.black);
	    idRight.add(brisketTagValue, gc);
	    gc.gridy = 2;
	    JLabel scapieValue = new JLabel(m_animal.getScrapieGenotype());
	    scapieValue.setFont(m_attributeFont);
	    scapieValue.setForeground(Color.black);
	    idRight.add(scapieValue, gc);
	    gc.gridy = 3;
	    // The registration number is read from the purebred data, so an animal with no purebred
	    // data shows an empty cell.
	    String regValue = "";
	    if (m_animal.getPurebredData() != null)
	    	regValue = m_animal.getPurebredData().getRegistrationNumber();
	    JLabel registrationValue = new JLabel(regValue);
	    registrationValue.setFont(m_attributeFont);
	    registrationValue.setForeground(Color.black);
	    idRight.add(registrationValue, gc);
	    
	    // Row 4 is an empty panel spanning both columns with weighty 1.0 and fill BOTH, taking any
	    // vertical slack below the four value rows.
	    gc.gridy = 4;
	    gc.gridx = 0;
	    gc.gridwidth = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weighty = 1.0;
	    idRight.add(new ReportPanel(), gc);
	    
	    // The title spans three columns in row 2; the two panels then share row 3, left in column
	    // 0 and right in column 1, each keeping the weightx 1.0 set earlier.
	    m_globalGC.gridx = 0;
	    m_globalGC.gridy++;
	    m_globalGC.gridwidth = 3;
	    m_globalGC.insets = new RMInsets(0, 0, 5, 0);
	    add(idTitle, m_globalGC);
	    m_globalGC.gridwidth = 1;
	    m_globalGC.gridy++;
	    m_globalGC.gridx = 0;
	    m_globalGC.insets = new RMInsets(0, 10, 0, 5);
	    add(idLeft, m_globalGC);
	    m_globalGC.gridx = 1;
	    m_globalGC.insets = new RMInsets(0, 0, 0, 10);
	    add(idRight, m_globalGC);
	}
	
	/**
	 * Builds the characteristics block on the same pattern: sex, birth weight and status on the
	 * left; breed, birth date and birth ease on the right.
	 */
	private void createCharacteristics()
	{
		ReportPanel charTitle = new ReportPanel();
		charTitle.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// Only the title label gets the 10-unit inset; the insets are reset to zero before the
		// separator is added in row 1.
		gc.insets = new RMInsets(10, 0, 0, 0);
		JLabel characteristicsLabel = new JLabel(UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
		characteristicsLabel.setFont(m_headerFont);
		characteristicsLabel.setForeground(Color.black);
		charTitle.add(characteristicsLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		charTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0, 0, 0, 0);
		charTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		
		ReportPanel charLeft = new ReportPanel();
		charLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0, 0, 0, 51);
		JLabel sexLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
		sexLabel.setFont(m_attributeTitleFont);
		sexLabel.setForeground(Color.black);
	    charLeft.add(sexLabel, gc);
	    gc.gridy = 1;
	    gc.insets = new RMInsets(0, 0, 0, 24);
		JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
		birthWeightLabel.setFont(m_attributeTitleFont);
		birthWeightLabel.setForeground(Color.black);
	    charLeft.add(birthWeightLabel, gc);
	    gc.gridy = 2;
	    gc.insets = new RMInsets(0, 0, 0, 58);
	    JLabel statusLabel = new JLabel(UIConstants.loadString("S_STATUS_LABEL"));
	    statusLabel.setFont(m_attributeTitleFont);
	    statusLabel.setForeground(Color.black);
	    charLeft.add(statusLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.insets = new RMInsets(0, 0, 0, 0);
	    // Gender and status pass through UIConstants lookups to become display strings, while
	    // birth weight is shown as its stored string.
	    JLabel sexValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()));
	    sexValue.setFont(m_attributeFont);
	    sexValue.setForeground(Color.black);
	    charLeft.add(sexValue, gc);
	    gc.gridy = 1;
	    JLabel birthWeightValue = new JLabel(m_animal.getBirthWeight());
	    birthWeightValue.setFont(m_attributeFont);
	    birthWeightValue.setForeground(Color.black);
	    charLeft.add(birthWeightValue, gc);
	    gc.gridy = 2;
	    JLabel statusValue = new JLabel(UIConstants.loadStatusString(m_animal.getStatus()));
	    statusValue.setFont(m_attributeFont);
	    statusValue.setForeground(Color.black);
	    charLeft.add(statusValue, gc);
	    
		ReportPanel charRight = new ReportPanel();
		charRight.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0, 0, 0, 48);
		JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
		breedLabel.setFont(m_attributeTitleFont);
		breedLabel.setForeground(Color.black);
	    charRight.add(breedLabel, gc);
	    gc.gridy = 1;
	    gc.insets = new RMInsets(0, 0, 0, 25);
		JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
		birthDateLabel.setFont(m_attributeTitleFont);
		birthDateLabel.setForeground(Color.black);
	    charRight.add(birthDateLabel, gc);
	    gc.gridy = 2;
	    gc.insets = new RMInsets(0, 0, 0, 24);
	    JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
	    birthEaseLabel.setFont(m_attributeTitleFont);
	    birthEaseLabel.setForeground(Color.black);
	    charRight.add(birthEaseLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.insets = new RMInsets(0, 0, 0, 0);
	    // A missing breed shows an empty cell instead of a display name.
	    JLabel breedValue = new JLabel((m_animal.getBreed() != null) ? m_animal.getBreed().getDisplayName() : "");
	    breedValue.setFont(m_attributeFont);
	    breedValue.setForeground(Color.black);
	    charRight.add(breedValue, gc);
	    gc.gridy = 1;
	    JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()));
	    birthDateValue.setFont(m_attributeFont);
	    birthDateValue.setForeground(Color.black);
	    charRight.add(birthDateValue, gc);
	    gc.gridy = 2;
	    JLabel birthEaseValue = new JLabel(m_animal.getBirthEase());
	    birthEaseValue.setFont(m_attributeFont);
	    birthEaseValue.setForeground(Color.black);
	    charRight.add(birthEaseValue, gc);
	    
	    // Empty filler row 3 spans both columns and takes vertical slack in the right panel, as
	    // the filler in idRight does.
	    gc.gridy = 3;
	    gc.gridx = 0;
	    gc.gridwidth = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weighty = 1.0;
	    charRight.add(new ReportPanel(), gc);
	    
	    // Title goes in row 4 and the two panels in row 5; unlike the other titles, this one spans
	    // only columns 0 and 1.
	    m_globalGC.gridy++;
	    m_globalGC.gridx = 0;
	    m_globalGC.gridwidth = 2;
	    m_globalGC.insets = new RMInsets(0, 0, 5, 0);
	    add(charTitle, m_globalGC);
	    m_globalGC.gridwidth = 1;
	    m_globalGC.gridy++;
	    m_globalGC.gridx = 0;
	    m_globalGC.insets = new RMInsets(0, 10, 0, 5);
	    add(charLeft, m_globalGC);
	    m_globalGC.gridx = 1;
	    m_globalGC.insets = new RMInsets(0, 0, 0, 10);
	    add(charRight, m_globalGC);
	}

	/**
	 * Builds the additional-information block: weaning and yearling dates and weights on the left,
	 * and on the right the adjusted weights and average daily gains derived from them.
	 */
	private void createAdditionalInfo()
	{
		ReportPanel additionalInfoTitle = new ReportPanel();
		additionalInfoTitle.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		JLabel additionalInfoLabel = new JLabel(UIConstants.loadString("S_ADDITIONAL_INFO_TITLE"));
		additionalInfoLabel.setFont(m_headerFont);
		additionalInfoLabel.setForeground(Color.black);
		gc.insets = new RMInsets(10, 0, 0, 0);
		additionalInfoTitle.add(additionalInfoLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		additionalInfoTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0, 0, 0, 0);
		additionalInfoTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// The left panel uses the caption/value pattern with right insets 15, 2, 16 and 3.
		ReportPanel infoLeft = new ReportPanel();
		infoLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0, 0, 0, 15);
		JLabel weaningDateLabel = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"));
		weaningDateLabel.setFont(m_attributeTitleFont);
		weaningDateLabel.setForeground(Color.black);
		infoLeft.add(weaningDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 0, 0, 2);
		JLabel weaningWeightLabel = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"));
		weaningWeightLabel.setFont(m_attributeTitleFont);
		weaningWeightLabel.setForeground(Color.black);
	    infoLeft.add(weaningWeightLabel, gc);
	    gc.gridy = 2;
	    gc.insets = new RMInsets(0, 0, 0, 16);
	    JLabel yearlingDateLabel = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"));
	    yearlingDateLabel.setFont(m_attributeTitleFont);
	    yearlingDateLabel.setForeground(Color.black);
	    infoLeft.add(yearlingDateLabel, gc);
	    gc.gridy = 3;
	    gc.insets = new RMInsets(0, 0, 0, 3);
	    JLabel yearlingWeightLabel = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"));
	    yearlingWeightLabel.setFont(m_attributeTitleFont);
	    yearlingWeightLabel.setForeground(Color.black);
	    infoLeft.add(yearlingWeightLabel, gc);
	    
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.insets = new RMInsets(0, 0, 0, 0);
	    // A year of 0 is treated as an unset date and shows blank; getWeaningDate and
	    // getYearlingDate are dereferenced without a check, so they must return objects.
	    String dateValue = ((m_animal.getWeaningDate().getYear() == 0) ? "" : RanchCalculator.getDateString(m_animal.getWeaningDate()));
	    JLabel weaningDateValue = new JLabel(dateValue);
	    weaningDateValue.setFont(m_attributeFont);
	    weaningDateValue.setForeground(Color.black);
	    infoLeft.add(weaningDateValue, gc);
	    gc.gridy = 1;
	    JLabel weaningWeightValue = new JLabel(m_animal.getWeaningWeight());
	    weaningWeightValue.setFont(m_attributeFont);
	    weaningWeightValue.setForeground(Color.black);
	    infoLeft.add(weaningWeightValue, gc);
	    gc.gridy = 2;
	    dateValue = ((m_animal.getYearlingDate().getYear() == 0) ? "" : RanchCalculator.getDateString(m_animal.getYearlingDate()));
	    JLabel yearlingDateValue = new JLabel(dateValue);
	    yearlingDateValue.setFont(m_attributeFont);
	    yearlingDateValue.setForeground(Color.black);
	    infoLeft.add(yearlingDateValue, gc);
	    gc.gridy = 3;
	    JLabel yearlingWeightValue = new JLabel(m_animal.getYearlingWeight());
	    yearlingWeightValue.setFont(m_attributeFont);
	    yearlingWeightValue.setForeground(Color.black);
	    infoLeft.add(yearlingWeightValue, gc);

		ReportPanel infoRight = new ReportPanel();
		infoRight.setLayout(new RanchManagerGridBagLayout());
		// These default captions for an animal without a breed use fixed 200- and 365-day periods;
		// the breed branch below replaces all four.
		String label200D = "200 " + UIConstants.loadString("S_ADJ_2D_LABEL") + ":";
		String label365D = "365 " + UIConstants.loadString("S_ADJ_3D_LABEL") + ":";
		String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
		String labelADG2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" + 365 + " " + UIConstants.loadString("S_D_LABEL") + "):";
		String value200D = "";
		String value365D = "";
		String valueADG = "";
		String valueADG2 = "";
		Breed breed = m_animal.getBreed();
		if (breed != null) {
			// With a breed, the captions show its periods: a weaning period of 205 gives "205 ",
			// then the S_ADJ_WW_LABEL text and a colon, and the first ADG caption ends with "(205
			// ", the S_D_LABEL text and "):".
			label200D = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
			label365D = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
			labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + breed.getWeaningPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
			labelADG2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" + breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
			// Adjusted weights keep at most two fraction digits; DecimalFormat's default grouping
			// and locale still apply, so 1234.567 shows as "1,234.57" in a US locale.
			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);
			DecimalFormat adgFormat = null;
			// Weaning figures: the stored birth and weaning weight strings are parsed, the
			// adjusted weight for the breed's weaning period is computed, and then the daily gain
			// is computed from birth weight at the birth date to that adjusted weight at the birth
			// date plus the period.
			try {
				com.renriRo.ranchManager.data.model.Date birthDate = m_animal.getBirthDate();
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double adj2Result = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(), Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
				value200D = formatter.format(adj2Result);
				com.renriRo.ranchManager.data.model.Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
				// Gains keep up to three fraction digits, so a computed gain of 1.23456 displays
				// as "1.235".
				adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				valueADG = adgFormat.format(adg);
			} catch (Throwable exc) {
				value200D = "";
				valueADG = "";
			}
			// Yearling figures are computed in a separate try, so a missing yearling weight does
			// not blank the weaning results, and a missing weaning weight does not blank these.
			try {
				com.renriRo.ranchManager.data.model.Date birthDate = m_animal.getBirthDate();
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double adj3Result = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(), Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
				value365D = formatter.format(adj3Result);
				com.renriRo.ranchManager.data.model.Date date365D = RanchCalculator.addDays(breed.getYearlingPeriod(), birthDate);
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj3Result, date365D);
				adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				valueADG2 = adgFormat.format(adg);
			} catch (Throwable exc) {
				value365D = "";
				valueADG2 = "";
			}
		} else {
			// Without a breed, the same two calculations run with fixed periods of 200 and 365
			// days, matching the default captions above.
			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);
			DecimalFormat adgFormat = null;
			com.renriRo.ranchManager.data.model.Date birthDate = m_animal.getBirthDate();
			try {
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double adj2Result = RanchCalculator.getAdjustedWeight(200, Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
				value200D = formatter.format(adj2Result);
				com.renriRo.ranchManager.data.model.Date date200D = RanchCalculator.addDays(200, birthDate);
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
				adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				valueADG = adgFormat.format(adg);
			} catch (Throwable exc) {
				value200D = "";
				valueADG = "";
			}
			try {
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double adj3Result = RanchCalculator.getAdjustedWeight(365, Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
				value365D = formatter.format(adj3Result);
				com.renriRo.ranchManager.data.model.Date date365D = RanchCalculator.addDays(365, birthDate);
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj3Result, date365D);
				adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				valueADG2 = adgFormat.format(adg);
			} catch (Throwable exc) {
				value365D = "";
				valueADG2 = "";
			}
		}

		// Right-panel captions follow the same pattern with right insets 15, 17, 9 and 9, and the
		// values computed above fill column 1 in the same row order.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0, 0, 0, 15);
		JLabel adj2Label = new JLabel(label200D);
		adj2Label.setFont(m_attributeTitleFont);
		adj2Label.setForeground(Color.black);
		infoRight.add(adj2Label, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 0, 0, 17);
		JLabel adj3Label = new JLabel(label365D);
		adj3Label.setFont(m_attributeTitleFont);
		adj3Label.setForeground(Color.black);
		infoRight.add(adj3Label, gc);
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 0, 0, 9);
		JLabel adgLabel = new JLabel(labelADG);
		adgLabel.setFont(m_attributeTitleFont);
		adgLabel.setForeground(Color.black);
		infoRight.add(adgLabel, gc);
		gc.gridy = 3;
		gc.insets = new RMInsets(0, 0, 0, 9);
		JLabel adg2Label = new JLabel(labelADG2);
		adg2Label.setFont(m_attributeTitleFont);
		adg2Label.setForeground(Color.black);
		infoRight.add(adg2Label, gc);
		
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.insets = new RMInsets(0, 0, 0, 0);
	    JLabel adj2Value = new JLabel(value200D);
	    adj2Value.setFont(m_attributeFont);
	    adj2Value.setForeground(Color.black);
	    infoRight.add(adj2Value, gc);
	    gc.gridy = 1;
	    JLabel adj3Value = new JLabel(value365D);
	    adj3Value.setFont(m_attributeFont);
	    adj3Value.setForeground(Color.black);
	    infoRight.add(adj3Value, gc);
	    gc.gridy = 2;
	    JLabel adgValue = new JLabel(valueADG);
	    adgValue.setFont(m_attributeFont);
	    adgValue.setForeground(Color.black);
	    infoRight.add(adgValue, gc);
	    gc.gridy = 3;
	    JLabel adg2Value = new JLabel(valueADG2);
	    adg2Value.setFont(m_attributeFont);
	    adg2Value.setForeground(Color.black);
	    infoRight.add(adg2Value, gc);

	    // Title goes in row 6, spanning three columns, and the two panels in row 7.
	    m_globalGC.gridy++;
	    m_globalGC.gridx = 0;
	    m_globalGC.gridwidth = 3;
	    m_globalGC.insets = new RMInsets(0, 0, 5, 0);
	    add(additionalInfoTitle, m_globalGC);
	    m_globalGC.gridwidth = 1;
	    m_globalGC.gridy++;
	    m_globalGC.gridx = 0;
	    m_globalGC.insets = new RMInsets(0, 10, 0, 5);
	    add(infoLeft, m_globalGC);
	    m_globalGC.gridx = 1;
	    m_globalGC.insets = new RMInsets(0, 0, 0, 10);
	    add(infoRight, m_globalGC);
	}
	
	/**
	 * Places a 216 by 144 image panel in column 2 from row 2, spanning four rows with no weight;
	 * it overwrites gridy, gridheight, the weights and fill in m_globalGC, so any builder run
	 * after it inherits those settings.
	 */
	private void createImagePanel()
	{
	    m_globalGC.gridy = 2;
	    m_globalGC.gridx = 2;
	    m_globalGC.gridwidth = 1;
	    m_globalGC.gridheight = 4;
	    m_globalGC.weightx = 0.0;
	    m_globalGC.weighty = 0.0;
	    m_globalGC.fill = GridBagConstraints.BOTH;
		ReportPanel imagePanel = new ReportPanel();
		imagePanel.setLayout(new BorderLayout());
		String imageFile = m_animal.getImageFile();
		ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
		imageComponent.setMinimumSize(new Dimension(216,  144));
		imageComponent.setPreferredSize(new Dimension(216, 144));
		imagePanel.add(imageComponent, BorderLayout.CENTER);
	    m_globalGC.insets = new RMInsets(0, 2, 0, 0);
	    add(imagePanel, m_globalGC);
	}
	
	/**
	 * Returns true, so this segment is reported to the report framework as starting on a new page.
	 */
	@Override
	public boolean isPrintOnNewPage()
	{ return true; }

	/**
	 * The whole segment counts as a single line, and getHeaderLength reports no header lines.
	 */
	@Override
	public int getNumberOfLines()
	{ return 1; }

	@Override
	public int getHeaderLength()
	{ return 0; }

	/**
	 * Returns 355 when an image file is set and 335 otherwise, using the same null-or-blank test
	 * as createHeader.
	 */
	@Override
	public int getLineLength()
	{ 
		if ((m_animal.getImageFile() == null) || m_animal.getImageFile().trim().equals(""))
			return 335;
		else
			return 355;
	}
	
	/**
	 * The copy rebuilds every component from the same animal object, then copies the inherited
	 * m_numberOfLinesToPrint and m_startingLine values.
	 */
	@Override
	public ReportSegment copySegment()
	{
		CamelidSummaryMainSegment newCopy = new CamelidSummaryMainSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		return newCopy;
	}
	
	/**
	 * The fonts are assigned in the constructor body; these null initializers run before that
	 * body, so they do not overwrite the assignments.
	 */
	private Font m_titleFont = null;
	private Font m_animalNameFont = null;
	private Font m_headerFont = null;
	private Font m_attributeTitleFont = null;
	private Font m_attributeFont = null;
	/**
	 * The animal whose data every builder reads; copySegment passes this same reference to the
	 * copy.
	 */
	private CamelidAnimal m_animal = null;
	/**
	 * Shared placement constraints mutated by every builder in turn; the initializer runs before
	 * the constructor body uses the field, and the gridy, gridwidth and insets left by one builder
	 * are the starting point for the next.
	 */
	private GridBagConstraints m_globalGC = new GridBagConstraints();
}
