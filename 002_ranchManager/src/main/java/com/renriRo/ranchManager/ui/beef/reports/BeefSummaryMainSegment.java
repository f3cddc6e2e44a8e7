/*
 * Builds a one-page printable summary of a single beef animal as a Swing panel laid out on a grid.
 * The constructor sets up the fonts and then calls the header, identification, characteristics and
 * additional-information builders in that order. Each builder assembles its own sub-panels and
 * adds them to this segment through the shared m_globalGC, whose gridy each builder advances, so
 * the call order fixes the row order. The header shows the owner for the application's current
 * year and the animal's display name, with the animal's image beside them when an image file is
 * recorded. The last section derives adjusted weaning and yearling weights and average daily gains
 * through RanchCalculator, using the breed's periods when a breed is set and 200 and 365 days
 * otherwise.
 */
package com.renriRo.ranchManager.ui.beef.reports;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This class shows the owner, animal display name, animal name, gender,
 * tattoo, brisket tag, breed, birthdate, birth weight, weaning weight,
 * yearling weight, 200 2D, 365 3D, and ADG. If an image is present, it is
 * shown in the header next to the names.
 */

public class BeefSummaryMainSegment extends ReportSegment {
		
	
	/**
	 * Construct a beef animal summary main segment.
	 * 
	 * @param animal The beef animal.
	 */
	public BeefSummaryMainSegment(BeefAnimal animal) {
		// The field initializers below (fonts, animal, m_globalGC) run right after this call and
		// before the rest of this constructor body, so m_globalGC already exists when it is
		// configured a few lines down.
		super();

		// The grid bag layout has to be installed before any builder calls add, because every add
		// passes GridBagConstraints that only this layout interprets.
		setLayout(new RanchManagerGridBagLayout());
		// Stored before the builders run, since every one of them reads the animal; a null animal
		// would make createHeader throw as soon as it looks up the owner.
		m_animal = animal;

		// Setup fonts
		m_titleFont = new Font("Georgia", Font.BOLD, 16);
		// Five fonts cover the report's text levels: the owner line, the animal name, section
		// headings, attribute titles and attribute values. The builders only read these fields, so
		// they must be set before the builders are called.
		m_animalNameFont = new Font("Georgia", Font.BOLD, 16);
		m_headerFont = new Font("Garmond", Font.BOLD, 14);
		m_attributeTitleFont = new Font("Garmond", Font.BOLD, 10);
		m_attributeFont = new Font("Times New Roman", Font.PLAIN, 10);		

		// Create text panels
		m_globalGC.gridx = 0;
		// Row 0 is the header row. The horizontal fill and weightx of 1.0 set here persist in
		// m_globalGC, so they apply to every later section that does not override them.
		m_globalGC.gridy = 0;
		m_globalGC.fill = GridBagConstraints.HORIZONTAL;
		m_globalGC.weightx = 1.0;
		m_globalGC.weighty = 0.0;

		// Order matters: each builder continues from the gridy the previous one left. The header
		// takes row 0, the identification title and columns rows 2 and 3, characteristics rows 4
		// and 5, and additional information rows 6 and 7.
		createHeader();
		createIdentification();
		createCharacteristics();
		createAdditionalInfo();
	}

	
	/**
	 * Unused method placeholder.
	 * 
	 * @param width The segments width.
	 */
	public void setSegmentWidth(int width) {
	}


	/**
	 * Does nothing; the controls are built in the constructor.
	 */
	public void initializeUI() {
	}

	
	/**
	 * Create the header. If there is an image file, then show the
	 * image with the name. If not, just use the names.
	 */
	private void createHeader() {
		
		// Get the correct owner
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// The owner is looked up for the year selected in the application frame, not for today's
		// date. When no owner is recorded for that year, a placeholder string is shown instead.
		String ownerString = null;
		if (m_animal.getOwnerForYear(year) != null) {
			ownerString = m_animal.getOwnerForYear(year).getDisplayName();
		} else {
			ownerString = "--Unknown--";
		}

		// A null image path and one that is empty after trimming both select the text-only header.
		// getLineLength repeats this exact test, so the two must be changed together.
		if ((m_animal.getImageFile() == null) || m_animal.getImageFile().trim().equals("")) {
			
			// Set owner display name with fonts
			JLabel ownerLabel = new JLabel(ownerString, SwingConstants.CENTER);
			ownerLabel.setFont(m_titleFont);
			JLabel idLabel = new JLabel(m_animal.getDisplayName(), SwingConstants.CENTER);
			idLabel.setFont(m_animalNameFont);
						
			// Print out the owner name and the animal name, centered.
			idLabel.setForeground(Color.black);
			// The text-only header is a three-by-two grid: the two names sit in column 1, and
			// blank panels fill columns 0 and 2 of both rows.
			ReportPanel headerPanel = new ReportPanel();
			headerPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints labelGC = new GridBagConstraints();
			labelGC.gridx = 0;
			labelGC.gridy = 0;
			labelGC.fill = GridBagConstraints.HORIZONTAL;
			labelGC.weightx = 1.0;
			labelGC.weighty = 0.0;

			// Blank panels on both sides keep the names in the middle column
			headerPanel.add(new ReportPanel(), labelGC);
			// Every cell, filler or label, gets weightx 1.0, so spare width is split evenly across
			// the three columns, which keeps the middle column centred. Without the fillers,
			// centring would rest only on the labels' own CENTER alignment.
			labelGC.gridx = 2;
			headerPanel.add(new ReportPanel(), labelGC);
			labelGC.gridy = 1;
			headerPanel.add(new ReportPanel(), labelGC);
			labelGC.gridx = 0;
			headerPanel.add(new ReportPanel(), labelGC);

			labelGC.gridx = 1;
			labelGC.gridy = 0;
			labelGC.fill = GridBagConstraints.HORIZONTAL;
			labelGC.weightx = 1.0;
			headerPanel.add(ownerLabel, labelGC);
			labelGC.gridy = 1;
			headerPanel.add(idLabel, labelGC);

			// gridwidth 3 lets the header span all three grid columns of the segment. This value
			// stays in m_globalGC until a later builder changes it.
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1.0;
			m_globalGC.weighty = 0.0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			// Ten pixels above and below separate the header from the sections that follow.
			m_globalGC.insets = new Insets(10, 0, 10, 0);
			add(headerPanel, m_globalGC);

		} else {
			
			// Create image panel.
			ReportPanel imagePanel = new ReportPanel();
			imagePanel.setLayout(new BorderLayout());
	
			// Get image
			String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
			// The stored image name is turned into a full path by RanchCalculator before loading.
			// Minimum and preferred size are both pinned at 144 by 72 so the layout neither
			// shrinks nor stretches the picture.
			ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
			imageComponent.setMinimumSize(new Dimension(144, 72));
			imageComponent.setPreferredSize(new Dimension(144, 72));
			
			imagePanel.add(imageComponent, BorderLayout.CENTER);
			
			// Set owner display name with fonts
			ReportPanel labelPanel = new ReportPanel();			
			// Labels here are left-aligned because they sit beside the image. Each shares its row
			// with a blank panel in column 1 that also has weightx 1.0, so spare width in each row
			// is split between the label and the blank panel.
			labelPanel.setLayout(new RanchManagerGridBagLayout());
			JLabel ownerLabel = new JLabel(ownerString, SwingConstants.LEFT);
			ownerLabel.setFont(m_titleFont);
			JLabel idLabel = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
			idLabel.setFont(m_animalNameFont);
						
			// Print out the owner name and the animal name.
			idLabel.setForeground(Color.black);
			GridBagConstraints labelGC = new GridBagConstraints();
			labelGC.gridx = 0;
			labelGC.gridy = 0;
			labelGC.fill = GridBagConstraints.HORIZONTAL;
			labelGC.weightx = 1.0;
			labelPanel.add(ownerLabel, labelGC);
			labelGC.gridx = 1;
			ReportPanel panel1 = new ReportPanel();
			labelPanel.add(panel1, labelGC);
						
			labelGC.gridy = 1;
			labelGC.gridx = 0;
			labelPanel.add(idLabel, labelGC);
			ReportPanel panel2 = new ReportPanel();
			labelGC.gridx = 1;
			labelPanel.add(panel2, labelGC);
									
			// Now put image and label panels together side by side
			ReportPanel headerPanel = new ReportPanel();			
			headerPanel.setLayout(new RanchManagerGridBagLayout());
			// A fresh constraints object drops the label panel's settings. The image cell gets
			// weightx 0, so it stays at its fixed size while the label panel in column 1, with
			// weightx 1.0, takes all spare width.
			labelGC = new GridBagConstraints();
			labelGC.gridx = 0;
			labelGC.gridx = 0;
			labelGC.weightx = 0;
			labelGC.weighty = 0;
			labelGC.fill = GridBagConstraints.BOTH;
			headerPanel.add(imageComponent, labelGC);

			labelGC.gridx = 1;
			labelGC.weightx = 1.0;
			headerPanel.add(labelPanel, labelGC);

			// gridx and gridy are set back to 0 explicitly before the header is added across three
			// columns, matching the text-only branch.
			m_globalGC.gridx = 0;
			m_globalGC.gridy = 0;
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1.0;
			m_globalGC.weighty = 0.0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new Insets(10, 0, 10, 0);
			add(headerPanel, m_globalGC);
		}		
	}

	
	/**
	 * Creates the identification panel.
	 */
	private void createIdentification() {
		
		// This is the first of two increments in this method. It moves from the header's row 0 to
		// row 1, and the second, made just before the title is added, moves to row 2, so row 1
		// receives no component.
		m_globalGC.gridy++;
		ReportPanel identificationTitlePanel = new ReportPanel();
		identificationTitlePanel.setLayout(new RanchManagerGridBagLayout());
		
		// Each section title panel is a two-by-two grid. The heading sits at natural width in
		// column 0, an expanding blank panel beside it pushes the heading to the left, and a
		// separator spans both columns underneath.
		GridBagConstraints topGC = new GridBagConstraints();
		topGC.gridx = 0;
		topGC.gridy = 0;
		JLabel identificationLabel = new JLabel(UIConstants.loadString("S_IDENTIFICATION_LABEL"));
		identificationLabel.setFont(m_headerFont);
		identificationLabel.setForeground(Color.black);
		identificationTitlePanel.add(identificationLabel, topGC);
		
		topGC.gridx = 1;
		topGC.fill = GridBagConstraints.HORIZONTAL;
		topGC.weightx = 1.0;
		identificationTitlePanel.add(new ReportPanel(), topGC);

		topGC.gridy = 1;
		topGC.gridx = 0;
		topGC.gridwidth = 2;
		identificationTitlePanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), topGC);

		// Add each left column value
		ReportPanel identificationLeftPanel = new ReportPanel();
		identificationLeftPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints identificationLeftGC = new GridBagConstraints();
		// Title labels keep their natural size and hug the left edge. The right inset differs from
		// row to row, and the column's width comes from the widest title plus its inset, so the
		// value column starts at one common position for all rows.
		identificationLeftGC.fill = GridBagConstraints.NONE;
		identificationLeftGC.anchor = GridBagConstraints.WEST;

		JLabel nameTitleLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
		nameTitleLabel.setFont(m_attributeTitleFont);
		nameTitleLabel.setForeground(Color.black);
		identificationLeftGC.insets = new Insets(0, 0, 0, 58);
		
		// For this first add, gridx and gridy keep their RELATIVE defaults, which puts the name
		// title in the top-left cell. Later titles set only gridy, and a RELATIVE gridx then
		// places each at the start of its still-empty row.
		identificationLeftPanel.add(nameTitleLabel, identificationLeftGC);

		identificationLeftGC.gridy = 1;
		identificationLeftGC.insets = new Insets(0, 0, 0, 33);
		JLabel metalTagTitle = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
		metalTagTitle.setFont(m_attributeTitleFont);
		metalTagTitle.setForeground(Color.black);
		identificationLeftPanel.add(metalTagTitle, identificationLeftGC);
		
		identificationLeftGC.gridy = 2;
		identificationLeftGC.insets = new Insets(0, 0, 0, 53);
		JLabel tattooTitle = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
		tattooTitle.setFont(m_attributeTitleFont);
		tattooTitle.setForeground(Color.black);
		identificationLeftPanel.add(tattooTitle, identificationLeftGC);
		
		identificationLeftGC.gridy = 3;
		identificationLeftGC.insets = new Insets(0, 0, 0, 34);
		JLabel upcCodeLabel = new JLabel(UIConstants.loadString("S_UPC_CODE_LABEL"));
		upcCodeLabel.setFont(m_attributeTitleFont);
		upcCodeLabel.setForeground(Color.black);
		identificationLeftPanel.add(upcCodeLabel, identificationLeftGC);
		
		// Values go in column 1 and, unlike the titles, fill horizontally with weightx 1.0, so
		// this column absorbs the panel's spare width. Insets are zeroed so the title gaps are not
		// repeated on the values.
		identificationLeftGC.gridx = 1;
		identificationLeftGC.gridy = 0;
		identificationLeftGC.insets = new Insets(0, 0, 0, 0);
		identificationLeftGC.fill = GridBagConstraints.HORIZONTAL;
		identificationLeftGC.weightx = 1.0;
		JLabel nameLabel = new JLabel(m_animal.getName());
		nameLabel.setFont(m_attributeFont);
		nameLabel.setForeground(Color.black);
		identificationLeftPanel.add(nameLabel, identificationLeftGC);
		
		identificationLeftGC.gridy = 1;
		JLabel metalTagValue = new JLabel(m_animal.getMetalEarTag());
		metalTagValue.setFont(m_attributeFont);
		metalTagValue.setForeground(Color.black);
		identificationLeftPanel.add(metalTagValue, identificationLeftGC);

		identificationLeftGC.gridy = 2;
		JLabel tattooValue = new JLabel(m_animal.getTattoo());
		tattooValue.setFont(m_attributeFont);
		tattooValue.setForeground(Color.black);
		identificationLeftPanel.add(tattooValue, identificationLeftGC);
		
		identificationLeftGC.gridy = 3;
		// The UPC code is the ID record in effect on today's date, so the shown code depends on
		// the day the segment is built. With no record for today, the value is left empty.
		Date today = new Date();
		today.initializeToToday();
		AnimalIDRecord idRecord = m_animal.getAnimalIDForDate(today);
		JLabel upcCodeValue = new JLabel((idRecord != null)? idRecord.getID(): "");
		upcCodeValue.setFont(m_attributeFont);
		upcCodeValue.setForeground(Color.black);
		identificationLeftPanel.add(upcCodeValue, identificationLeftGC);

		// Right column		
		ReportPanel identificationRightPanel = new ReportPanel();
		identificationRightPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints identificationRightGC = new GridBagConstraints();
		identificationRightGC.fill = GridBagConstraints.NONE;
		identificationRightGC.anchor = GridBagConstraints.WEST;
		identificationRightGC.insets = new Insets(0, 0, 0, 17);

		JLabel plasticTagTitle = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
		plasticTagTitle.setFont(m_attributeTitleFont);
		plasticTagTitle.setForeground(Color.black);
		identificationRightPanel.add(plasticTagTitle, identificationRightGC);

		identificationRightGC.gridy = 1;
		identificationRightGC.insets = new Insets(0, 0, 0, 19);
		JLabel briskTagTitle = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"));
		briskTagTitle.setFont(m_attributeTitleFont);
		briskTagTitle.setForeground(Color.black);
		identificationRightPanel.add(briskTagTitle, identificationRightGC);
		
		identificationRightGC.gridy = 2;
		identificationRightGC.insets = new Insets(0, 0, 0, 3);
		JLabel regNumberTitle = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
		regNumberTitle.setFont(m_attributeTitleFont);
		regNumberTitle.setForeground(Color.black);
		identificationRightPanel.add(regNumberTitle, identificationRightGC);
		
		identificationRightGC.gridx = 1;
		identificationRightGC.gridy = 0;
		identificationRightGC.insets = new Insets(0, 0, 0, 0);
		identificationRightGC.fill = GridBagConstraints.HORIZONTAL;
		identificationRightGC.weightx = 1.0;
		JLabel plasticTagValue = new JLabel(m_animal.getPlasticEarTag());
		plasticTagValue.setFont(m_attributeFont);
		plasticTagValue.setForeground(Color.black);
		identificationRightPanel.add(plasticTagValue, identificationRightGC);

		identificationRightGC.gridy = 1;
		JLabel brisketTagValue = new JLabel(m_animal.getBrisketTag());
		brisketTagValue.setFont(m_attributeFont);
		brisketTagValue.setForeground(Color.black);
		identificationRightPanel.add(brisketTagValue, identificationRightGC);

		identificationRightGC.gridy = 2;
		String registrationNumber = "";
		// When the animal has no purebred data, the registration number stays an empty string.
		if (m_animal.getPurebredData() != null) {
			registrationNumber = m_animal.getPurebredData().getRegistrationNumber();
		}
		JLabel registrationNumberValue = new JLabel(registrationNumber);
		registrationNumberValue.setFont(m_attributeFont);
		registrationNumberValue.setForeground(Color.black);
		identificationRightPanel.add(registrationNumberValue, identificationRightGC);

		// The right column has three data rows against four on the left. This blank panel fills
		// row 3 across both columns and, with weighty 1.0, absorbs leftover height so the three
		// rows stay at the top instead of spreading out.
		identificationRightGC.gridy = 3;
		identificationRightGC.gridx = 0;
		identificationRightGC.gridwidth = 2;
		identificationRightGC.fill = GridBagConstraints.BOTH;
		identificationRightGC.weighty = 1.0;
		identificationRightPanel.add(new ReportPanel(), identificationRightGC);
		
		// The title panel spans three grid columns on row 2 with a 5-pixel gap below it. The left
		// and right column panels then share row 3, one column each, with 10-pixel outer margins
		// and a 5-pixel gap between them.
		m_globalGC.gridx = 0;
		m_globalGC.gridy++;
		m_globalGC.gridwidth = 3;
		m_globalGC.insets = new Insets(0, 0, 5, 0);
		add(identificationTitlePanel, m_globalGC);

		m_globalGC.gridwidth = 1;
		m_globalGC.gridy++;
		m_globalGC.gridx = 0;
		m_globalGC.insets = new Insets(0, 10, 0, 5);
		add(identificationLeftPanel, m_globalGC);
		m_globalGC.gridx = 1;
		m_globalGC.insets = new Insets(0, 0, 0, 10);
		add(identificationRightPanel, m_globalGC);
	}


	/**
	 * Creates the characteristics panel.
	 */
	private void createCharacteristics() {
		// Unlike createIdentification, this method does not advance gridy on entry. Its single
		// increment before the title moves from the identification columns' row 3 to row 4.
		ReportPanel characteristicsTitlePanel = new ReportPanel();
		characteristicsTitlePanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints topGC = new GridBagConstraints();
		topGC.gridx = 0;
		topGC.gridy = 0;
		// The 10-pixel top inset on the heading opens space below the identification columns. It
		// is cleared again before the separator row so the line sits directly under the heading.
		topGC.insets = new Insets(10, 0, 0, 0);
		JLabel characteristicsLabel = new JLabel(UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
		characteristicsLabel.setFont(m_headerFont);
		characteristicsLabel.setForeground(Color.black);
		characteristicsTitlePanel.add(characteristicsLabel, topGC);
		
		topGC.gridx = 1;
		topGC.fill = GridBagConstraints.HORIZONTAL;
		topGC.weightx = 1.0;
		characteristicsTitlePanel.add(new ReportPanel(), topGC);

		topGC.gridy = 1;
		topGC.gridx = 0;
		topGC.gridwidth = 2;
		topGC.insets = new Insets(0, 0, 0, 0);
		characteristicsTitlePanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), topGC);

		// Add each left column value
		ReportPanel characteristicsLeftPanel = new ReportPanel();
		characteristicsLeftPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints characteristicsLeftGC = new GridBagConstraints();
		characteristicsLeftGC.fill = GridBagConstraints.NONE;
		characteristicsLeftGC.anchor = GridBagConstraints.WEST;

		JLabel sexTitleLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
		sexTitleLabel.setFont(m_attributeTitleFont);
		sexTitleLabel.setForeground(Color.black);
		characteristicsLeftGC.insets = new Insets(0, 0, 0, 51);
		
		characteristicsLeftPanel.add(sexTitleLabel, characteristicsLeftGC);

		characteristicsLeftGC.gridy = 1;
		characteristicsLeftGC.insets = new Insets(0, 0, 0, 62);
		JLabel hornsTitle = new JLabel(UIConstants.loadString("S_HORNS_LABEL"));
		hornsTitle.setFont(m_attributeTitleFont);
		hornsTitle.setForeground(Color.black);
		characteristicsLeftPanel.add(hornsTitle, characteristicsLeftGC);
				
		characteristicsLeftGC.gridy = 2;
		characteristicsLeftGC.insets = new Insets(0, 0, 0, 24);
		JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
		birthWeightLabel.setFont(m_attributeTitleFont);
		birthWeightLabel.setForeground(Color.black);
		characteristicsLeftPanel.add(birthWeightLabel, characteristicsLeftGC);
		
		characteristicsLeftGC.gridy = 3;
		characteristicsLeftGC.insets = new Insets(0, 0, 0, 58);
		JLabel statusLabel = new JLabel(UIConstants.loadString("S_STATUS_LABEL"));
		statusLabel.setFont(m_attributeTitleFont);
		statusLabel.setForeground(Color.black);
		characteristicsLeftPanel.add(statusLabel, characteristicsLeftGC);
		
		characteristicsLeftGC.gridx = 1;
		characteristicsLeftGC.gridy = 0;
		characteristicsLeftGC.fill = GridBagConstraints.HORIZONTAL;
		characteristicsLeftGC.weightx = 1.0;
		characteristicsLeftGC.insets = new Insets(0, 0, 0, 0);
		// Gender, horns and status are values on the animal that UIConstants turns into display
		// text. The birth weight two rows below is shown as its stored string, without formatting.
		JLabel sexValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()));
		sexValue.setFont(m_attributeFont);
		sexValue.setForeground(Color.black);
		characteristicsLeftPanel.add(sexValue, characteristicsLeftGC);
		
		characteristicsLeftGC.gridy = 1;
		JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()));
		hornsValue.setFont(m_attributeFont);
		hornsValue.setForeground(Color.black);
		characteristicsLeftPanel.add(hornsValue, characteristicsLeftGC);

		characteristicsLeftGC.gridy = 2;
		JLabel birthWeightValue = new JLabel(m_animal.getBirthWeight());
		birthWeightValue.setFont(m_attributeFont);
		birthWeightValue.setForeground(Color.black);
		characteristicsLeftPanel.add(birthWeightValue, characteristicsLeftGC);
		
		characteristicsLeftGC.gridy = 3;
		JLabel statusValue = new JLabel(UIConstants.loadStatusString(m_animal.getStatus()));
		statusValue.setFont(m_attributeFont);
		statusValue.setForeground(Color.black);
		characteristicsLeftPanel.add(statusValue, characteristicsLeftGC);
		
		// Right column		
		ReportPanel characteristicsRightPanel = new ReportPanel();
		characteristicsRightPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints characteristicsRightGC = new GridBagConstraints();
		characteristicsRightGC.fill = GridBagConstraints.NONE;
		characteristicsRightGC.anchor = GridBagConstraints.WEST;
		characteristicsRightGC.insets = new Insets(0, 0, 0, 48);

		JLabel breedTitleLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
		breedTitleLabel.setFont(m_attributeTitleFont);
		breedTitleLabel.setForeground(Color.black);
		characteristicsRightPanel.add(breedTitleLabel, characteristicsRightGC);
		
		characteristicsRightGC.gridy = 1;
		characteristicsRightGC.insets = new Insets(0, 0, 0, 25);
		JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
		birthDateLabel.setFont(m_attributeTitleFont);
		birthDateLabel.setForeground(Color.black);
		characteristicsRightPanel.add(birthDateLabel, characteristicsRightGC);

		characteristicsRightGC.gridy = 2;
		characteristicsRightGC.insets = new Insets(0, 0, 0, 24);
		JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
		birthEaseLabel.setFont(m_attributeTitleFont);
		birthEaseLabel.setForeground(Color.black);
		characteristicsRightPanel.add(birthEaseLabel, characteristicsRightGC);

		characteristicsRightGC.gridx = 1;
		characteristicsRightGC.gridy = 0;
		characteristicsRightGC.fill = GridBagConstraints.HORIZONTAL;
		characteristicsRightGC.weightx = 1.0;
		characteristicsRightGC.insets = new Insets(0, 0, 0, 0);
		// An animal without a breed shows an empty breed.
		JLabel breedValue = new JLabel((m_animal.getBreed() != null) ? m_animal.getBreed().getDisplayName() : "");
		breedValue.setFont(m_attributeFont);
		breedValue.setForeground(Color.black);
		characteristicsRightPanel.add(breedValue, characteristicsRightGC);
				
		characteristicsRightGC.gridy = 1;
		// The birth date is formatted directly, without the year-zero check that the weaning and
		// yearling dates get further down.
		JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()));
		birthDateValue.setFont(m_attributeFont);
		birthDateValue.setForeground(Color.black);
		characteristicsRightPanel.add(birthDateValue, characteristicsRightGC);

		characteristicsRightGC.gridy = 2;
		JLabel birthEaseValue = new JLabel(m_animal.getBirthEase());
		birthEaseValue.setFont(m_attributeFont);
		birthEaseValue.setForeground(Color.black);
		characteristicsRightPanel.add(birthEaseValue, characteristicsRightGC);

		characteristicsRightGC.gridy = 3;
		characteristicsRightGC.gridx = 0;
		characteristicsRightGC.gridwidth = 2;
		characteristicsRightGC.fill = GridBagConstraints.BOTH;
		characteristicsRightGC.weighty = 1.0;
		// This is the same bottom filler as in the identification section; it keeps the three
		// right-hand rows at the top.
		characteristicsRightPanel.add(new ReportPanel(), characteristicsRightGC);

		m_globalGC.gridy++;
		m_globalGC.gridx = 0;
		// This title is added with gridwidth 2, spanning the first two grid columns, whereas the
		// header and the other two section titles use 3.
		m_globalGC.gridwidth = 2;
		m_globalGC.insets = new Insets(0, 0, 5, 0);
		add(characteristicsTitlePanel, m_globalGC);

		m_globalGC.gridwidth = 1;
		m_globalGC.gridy++;
		m_globalGC.gridx = 0;
		m_globalGC.insets = new Insets(0, 10, 0, 5);
		add(characteristicsLeftPanel, m_globalGC);
		m_globalGC.gridx = 1;
		m_globalGC.insets = new Insets(0, 0, 0, 10);
		add(characteristicsRightPanel, m_globalGC);
	}

	
	/**
	 * Creates the additional information panel.
	 */
	private void createAdditionalInfo() {
		ReportPanel additionalInfoTitlePanel = new ReportPanel();
		additionalInfoTitlePanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints topGC = new GridBagConstraints();
		topGC.gridx = 0;
		topGC.gridy = 0;
		JLabel characteristicsLabel = new JLabel(UIConstants.loadString("S_ADDITIONAL_INFO_TITLE"));
		characteristicsLabel.setFont(m_headerFont);
		characteristicsLabel.setForeground(Color.black);
		// The heading follows the same pattern as the other sections: a heading over a separator,
		// with a 10-pixel top gap.
		topGC.insets = new Insets(10, 0, 0, 0);
		additionalInfoTitlePanel.add(characteristicsLabel, topGC);
		
		topGC.gridx = 1;
		topGC.fill = GridBagConstraints.HORIZONTAL;
		topGC.weightx = 1.0;
		additionalInfoTitlePanel.add(new ReportPanel(), topGC);

		topGC.gridy = 1;
		topGC.gridx = 0;
		topGC.gridwidth = 2;
		topGC.insets = new Insets(0, 0, 0, 0);
		additionalInfoTitlePanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), topGC);

		// Add each left column value
		ReportPanel additionalInfoLeftPanel = new ReportPanel();
		additionalInfoLeftPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints additionalInfoLeftGC = new GridBagConstraints();
		additionalInfoLeftGC.fill = GridBagConstraints.NONE;
		additionalInfoLeftGC.anchor = GridBagConstraints.WEST;

		JLabel weaningDateTitle = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"));
		weaningDateTitle.setFont(m_attributeTitleFont);
		weaningDateTitle.setForeground(Color.black);
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 15);
		
		additionalInfoLeftPanel.add(weaningDateTitle, additionalInfoLeftGC);

		additionalInfoLeftGC.gridy = 1;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 2);
		JLabel weaningWeightTitle = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"));
		weaningWeightTitle.setFont(m_attributeTitleFont);
		weaningWeightTitle.setForeground(Color.black);
		additionalInfoLeftPanel.add(weaningWeightTitle, additionalInfoLeftGC);
		
		additionalInfoLeftGC.gridy = 2;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 16);
		JLabel yearlingDateTitle = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"));
		yearlingDateTitle.setFont(m_attributeTitleFont);
		yearlingDateTitle.setForeground(Color.black);
		additionalInfoLeftPanel.add(yearlingDateTitle, additionalInfoLeftGC);
		
		additionalInfoLeftGC.gridy = 3;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 3);
		JLabel yearlingWeightTitle = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"));
		yearlingWeightTitle.setFont(m_attributeTitleFont);
		yearlingWeightTitle.setForeground(Color.black);
		additionalInfoLeftPanel.add(yearlingWeightTitle, additionalInfoLeftGC);
				
		additionalInfoLeftGC.gridx = 1;
		additionalInfoLeftGC.gridy = 0;
		additionalInfoLeftGC.fill = GridBagConstraints.HORIZONTAL;
		additionalInfoLeftGC.weightx = 1.0;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 0);
		// A weaning date whose year is 0 is treated as not recorded and shown as an empty label.
		// Any other date is formatted by RanchCalculator.getDateString.
		String tempDateString = (m_animal.getWeaningDate().getYear() == 0)? "": RanchCalculator.getDateString(m_animal.getWeaningDate());
		JLabel weaningDateValue = new JLabel(tempDateString);
		weaningDateValue.setFont(m_attributeFont);
		weaningDateValue.setForeground(Color.black);
		additionalInfoLeftPanel.add(weaningDateValue, additionalInfoLeftGC);
		
		additionalInfoLeftGC.gridy = 1;
		// Weaning and yearling weights are shown here as stored strings. They are parsed to
		// numbers only in the right-column calculations below.
		JLabel weaningWeightValue = new JLabel(m_animal.getWeaningWeight());
		weaningWeightValue.setFont(m_attributeFont);
		weaningWeightValue.setForeground(Color.black);
		additionalInfoLeftPanel.add(weaningWeightValue, additionalInfoLeftGC);

		additionalInfoLeftGC.gridy = 2;
		// The yearling date gets the same year-zero test as the weaning date.
		tempDateString = (m_animal.getYearlingDate().getYear() == 0)? "": RanchCalculator.getDateString(m_animal.getYearlingDate());
		JLabel yearlingDateValue = new JLabel(tempDateString);
		yearlingDateValue.setFont(m_attributeFont);
		yearlingDateValue.setForeground(Color.black);
		additionalInfoLeftPanel.add(yearlingDateValue, additionalInfoLeftGC);
		
		additionalInfoLeftGC.gridy = 3;
		JLabel yearlingWeightValue = new JLabel(m_animal.getYearlingWeight());
		yearlingWeightValue.setFont(m_attributeFont);
		yearlingWeightValue.setForeground(Color.black);
		additionalInfoLeftPanel.add(yearlingWeightValue, additionalInfoLeftGC);

		// Right column		
		ReportPanel additionalInfoRightPanel = new ReportPanel();
		additionalInfoRightPanel.setLayout(new RanchManagerGridBagLayout());
		// These label texts are the defaults for an animal without a breed, built from fixed
		// numbers and localized strings. All four are rebuilt from the breed's periods when a
		// breed is present.
		String adjustedWeightLabel2 = "200" + " " + UIConstants.loadString("S_ADJ_2D_LABEL") + ":";
		String adjustedWeightLabel3 = "365" + " " + UIConstants.loadString("S_ADJ_3D_LABEL") + ":";
		String weightLabel2 = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
		String weightLabel3 = UIConstants.loadString("S_ADG_LABEL") + " (" + "120" + " " + UIConstants.loadString("S_D_LABEL") + "):";
		// All four results start empty, and every failure path below resets its pair to empty. A
		// value that cannot be computed therefore shows as a blank cell rather than stopping the
		// report.
		String adjustedWeight2 = "";
		String adjustedWeight3 = "";
		String averageDailyGain2 = "";
		String averageDailyGain3 = "";
		Breed breed = m_animal.getBreed();
		if (breed != null) {
			// With a breed, its weaning and yearling periods appear in all four labels and also
			// drive the two calculations below, so label text and computation use the same
			// numbers.
			adjustedWeightLabel2 = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
			adjustedWeightLabel3 = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
			weightLabel2 = UIConstants.loadString("S_ADG_LABEL") + " (" + breed.getWeaningPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
			weightLabel3 = UIConstants.loadString("S_ADG_LABEL") + " (" + breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";

			// Get the number format
			java.text.DecimalFormat numberFormat = new java.text.DecimalFormat();
			numberFormat.setMaximumFractionDigits(2);

			// Get the adjusted weights, etc.
			try {
				// The adjusted weaning weight comes from the breed's weaning period, the birth
				// weight and date, and the recorded weaning weight and date. The birth weight
				// string is parsed twice here: once into birthWeight for the daily-gain call and
				// once inline.
				Date birthDate = m_animal.getBirthDate();
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double result = RanchCalculator.getAdjustedWeight(
					breed.getWeaningPeriod(), 
					Double.parseDouble(m_animal.getBirthWeight()), 
					m_animal.getBirthDate(),
					Double.parseDouble(m_animal.getWeaningWeight()), 
					m_animal.getWeaningDate());
				adjustedWeight2 = numberFormat.format(result);
				// The daily gain is measured from birth to a nominal date, the birth date plus the
				// period. It pairs the birth weight with the adjusted weight, not with the raw
				// weaning weight.
				Date adjustedDate2 = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
				double averageDailyGain = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, result, adjustedDate2);
				java.text.DecimalFormat numberFormat2 = new java.text.DecimalFormat();
				numberFormat2.setMaximumFractionDigits(3);
				averageDailyGain2 = numberFormat2.format(averageDailyGain);
			} catch (Throwable nfe) {
				adjustedWeight2 = "";
				averageDailyGain2 = "";
			}
				
			// The yearling pair repeats the computation on its own, with the breed's yearling
			// period and the yearling weight and date, so either row can succeed while the other
			// is blank.
			try {
				Date birthDate = m_animal.getBirthDate();
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double result = RanchCalculator.getAdjustedWeight(
					breed.getYearlingPeriod(), 
					Double.parseDouble(m_animal.getBirthWeight()), 
					m_animal.getBirthDate(),
					Double.parseDouble(m_animal.getYearlingWeight()), 
					m_animal.getYearlingDate());
				adjustedWeight3 = numberFormat.format(result);
				Date adjustedDate3 = RanchCalculator.addDays(breed.getYearlingPeriod(), birthDate);
				double averageDailyGain = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, result, adjustedDate3);
				java.text.DecimalFormat numberFormat2 = new java.text.DecimalFormat();
				numberFormat2.setMaximumFractionDigits(3);
				averageDailyGain3 = numberFormat2.format(averageDailyGain);
		
			} catch (Throwable nfe) {
				adjustedWeight3 = "";
				averageDailyGain3 = "";
			}				
		} else {
			// Get the number format
			java.text.DecimalFormat numberFormat = new java.text.DecimalFormat();
			numberFormat.setMaximumFractionDigits(2);
			
			// Get the separate date, birth weight, etc for each year
			Date birthDate = m_animal.getBirthDate();
			// A blank or non-numeric birth weight only blanks the affected rows, as in the breed
			// branch.
			double birthWeight = 0;
			// Without a breed, the periods are fixed at 200 days for the weaning pair and 365 days
			// for the yearling pair.
			try {
				birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double result = RanchCalculator.getAdjustedWeight(
					200, 
					Double.parseDouble(m_animal.getBirthWeight()), 
					m_animal.getBirthDate(),
					Double.parseDouble(m_animal.getWeaningWeight()), 
					m_animal.getWeaningDate());
				adjustedWeight2 = numberFormat.format(result);
				Date adjustedDate2 = RanchCalculator.addDays(200, birthDate);
				double averageDailyGain = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, result, adjustedDate2);
				java.text.DecimalFormat numberFormat2 = new java.text.DecimalFormat();
				numberFormat2.setMaximumFractionDigits(3);
				averageDailyGain2 = numberFormat2.format(averageDailyGain);
			} catch (Throwable dbz) {
				adjustedWeight2 = "";
				averageDailyGain2 = "";
			}
			
			// birthWeight carries over from the try above. If the birth weight failed to parse
			// there, the inline parse below fails the same way and both rows end blank. If only
			// the weaning weight failed, birthWeight already holds the parsed value and this row
			// can still succeed.
			try {
				double result = RanchCalculator.getAdjustedWeight(
					365, 
					Double.parseDouble(m_animal.getBirthWeight()), 
					m_animal.getBirthDate(),
					Double.parseDouble(m_animal.getYearlingWeight()), 
					m_animal.getYearlingDate());
				adjustedWeight3 = numberFormat.format(result);
				Date adjustedDate3 = RanchCalculator.addDays(365, birthDate);
				double averageDailyGain = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, result, adjustedDate3);
				java.text.DecimalFormat numberFormat2 = new java.text.DecimalFormat();
				numberFormat2.setMaximumFractionDigits(3);
				averageDailyGain3 = numberFormat2.format(averageDailyGain);
			} catch (Throwable dbz) {
				adjustedWeight3 = "";
				averageDailyGain3 = "";
			}
		}
		// The constraints are reinitialized so that the fill, weight and column set for the left
		// panel's value cells do not carry into the right panel's title cells.
		additionalInfoLeftGC = new GridBagConstraints();
		additionalInfoLeftGC.fill = GridBagConstraints.NONE;
		additionalInfoLeftGC.anchor = GridBagConstraints.WEST;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 15);

		// Adjusted weight 2
		JLabel adjusted2Label = new JLabel(adjustedWeightLabel2);
		adjusted2Label.setFont(m_attributeTitleFont);
		adjusted2Label.setForeground(Color.black);
		// This panel needs no bottom filler row because it has four rows, the same as the left
		// column beside it.
		additionalInfoRightPanel.add(adjusted2Label, additionalInfoLeftGC);

		// Adjusted weight 3
		additionalInfoLeftGC.gridy = 1;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 17);
		JLabel adjusted3Label = new JLabel(adjustedWeightLabel3);
		adjusted3Label.setFont(m_attributeTitleFont);
		adjusted3Label.setForeground(Color.black);
		additionalInfoRightPanel.add(adjusted3Label, additionalInfoLeftGC);

		// WeightGain2
		additionalInfoLeftGC.gridy = 2;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 9);
		JLabel weightGain2 = new JLabel(weightLabel2);
		weightGain2.setFont(m_attributeTitleFont);
		weightGain2.setForeground(Color.black);
		additionalInfoRightPanel.add(weightGain2, additionalInfoLeftGC);
				
		// WeightGain3
		additionalInfoLeftGC.gridy = 3;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 9);
		JLabel weightGain3 = new JLabel(weightLabel3);
		weightGain3.setFont(m_attributeTitleFont);
		weightGain3.setForeground(Color.black);
		additionalInfoRightPanel.add(weightGain3, additionalInfoLeftGC);
		
		// Set all the fields
		additionalInfoLeftGC.gridx = 1;
		additionalInfoLeftGC.gridy = 0;
		additionalInfoLeftGC.fill = GridBagConstraints.HORIZONTAL;
		additionalInfoLeftGC.weightx = 1.0;
		additionalInfoLeftGC.insets = new Insets(0, 0, 0, 0);

		// Adjusted Weight 2
		JLabel adjusted2Value = new JLabel(adjustedWeight2);
		adjusted2Value.setFont(m_attributeFont);
		adjusted2Value.setForeground(Color.black);
		additionalInfoRightPanel.add(adjusted2Value, additionalInfoLeftGC);
		
		// Adjusted Weight 3
		additionalInfoLeftGC.gridy = 1;
		JLabel adjusted3Value = new JLabel(adjustedWeight3);
		adjusted3Value.setFont(m_attributeFont);
		adjusted3Value.setForeground(Color.black);
		additionalInfoRightPanel.add(adjusted3Value, additionalInfoLeftGC);
		
		// Average daily gain 2		
		additionalInfoLeftGC.gridy = 2;
		JLabel averageDailyGain2Value = new JLabel(averageDailyGain2);
		averageDailyGain2Value.setFont(m_attributeFont);
		averageDailyGain2Value.setForeground(Color.black);
		additionalInfoRightPanel.add(averageDailyGain2Value, additionalInfoLeftGC);
		
		// Average daily gain 3
		additionalInfoLeftGC.gridy = 3;
		JLabel averageDailyGain3Value = new JLabel(averageDailyGain3);
		averageDailyGain3Value.setFont(m_attributeFont);
		averageDailyGain3Value.setForeground(Color.black);
		additionalInfoRightPanel.add(averageDailyGain3Value, additionalInfoLeftGC);
				
		// The title goes on row 6 and the two columns on row 7, with the same margins as the
		// earlier sections.
		m_globalGC.gridy++;
		m_globalGC.gridx = 0;
		m_globalGC.gridwidth = 3;
		m_globalGC.insets = new Insets(0, 0, 5, 0);
		add(additionalInfoTitlePanel, m_globalGC);

		m_globalGC.gridwidth = 1;
		m_globalGC.gridy++;
		m_globalGC.gridx = 0;
		m_globalGC.insets = new Insets(0, 10, 0, 5);
		add(additionalInfoLeftPanel, m_globalGC);
		m_globalGC.gridx = 1;
		m_globalGC.insets = new Insets(0, 0, 0, 10);
		add(additionalInfoRightPanel, m_globalGC);
	}

	
	/**
	 * Create the image panel.
	 */
	private void createImagePanel() {
		
		// Create image panel.
		m_globalGC.gridy = 2;
		// This places an image panel in grid column 2, spanning four rows from row 2, with a fixed
		// 216 by 144 size. It overwrites gridx, gridy, gridheight, weightx and fill in the shared
		// m_globalGC, so anything added after calling it would inherit those settings.
		m_globalGC.gridx = 2;
		m_globalGC.gridwidth = 1;
		m_globalGC.gridheight = 4;
		m_globalGC.weightx = 0.0;
		m_globalGC.weighty = 0.0;
		m_globalGC.fill = GridBagConstraints.BOTH;
		ReportPanel imagePanel = new ReportPanel();
		imagePanel.setLayout(new BorderLayout());

		// Get image
		String imageFile = m_animal.getImageFile();
		ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
		imageComponent.setMinimumSize(new Dimension(216, 144));
		imageComponent.setPreferredSize(new Dimension(216, 144));

		imagePanel.add(imageComponent, BorderLayout.CENTER);

		m_globalGC.insets = new Insets(0, 2, 0, 0);
		
		add(imagePanel, m_globalGC);
	}


	/**
     * Returns whether this report segment should be printed starting on a new page.
     * 
	 * @return True if a new page should be created for this segment's header.
     */
	public boolean isPrintOnNewPage() {
		// Always true, so this summary always starts on a fresh page.
		return (true);
	}
	

	/**
	 * Answers the number of lines that this segment wants to print.
	 */
	public int getNumberOfLines() {
		// The segment reports a single line, however many rows its panel holds.
		return (1);
	}


	/**
	 * Answers the height of this segment's header
	 */
	public int getHeaderLength() {
		// No separate header height is reserved; the owner and name header is part of the
		// segment's own content.
		return(0);
	}


	/**
	 * Answers the length of a printed line
	 */
	public int getLineLength() {
		// This uses the same null-or-blank image test as createHeader. The image layout reports a
		// line length 20 greater, 355 against 335.
		if ((m_animal.getImageFile() == null) || m_animal.getImageFile().trim().equals("")) {
			return(335);
		} else {
			return(355);
		}
	}
	
	
	/**
	 * Make a copy of this segment.
	 * 
	 * @return The copied segment.
	 */
	public ReportSegment copySegment() {
		// The copy rebuilds a complete panel from the same animal object. It therefore rereads the
		// current year and today's date and loads the image again. Only the inherited
		// m_numberOfLinesToPrint and m_startingLine values are carried over from this segment.
		BeefSummaryMainSegment newCopy = new BeefSummaryMainSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		return (newCopy);
	}
		
	// Various fonts
	private Font m_titleFont = null;
	private Font m_animalNameFont = null;
	private Font m_headerFont = null;
	private Font m_attributeTitleFont = null;
	private Font m_attributeFont = null;
	
	// Reference to the animal
	private BeefAnimal m_animal = null;
	
	/**
	 * Holds the shared grid position and constraint state for everything added directly to this
	 * segment. Each builder changes gridy, gridwidth and insets and leaves them for the next,
	 * which is why the builders must run in the constructor's order.
	 */
	private GridBagConstraints m_globalGC = new GridBagConstraints();
}
