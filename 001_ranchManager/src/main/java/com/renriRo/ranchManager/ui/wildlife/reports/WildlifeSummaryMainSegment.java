/*
 * Builds a one-animal summary as a Swing panel for the report system. It starts with a header
 * showing the current-year owner and the animal's display name, plus a small picture when an image
 * file is set. Below that come identification, characteristics and additional-information
 * sections, each a title row with a separator above two side-by-side label/value panels. The
 * constructor builds everything at once, and the create methods share one GridBagConstraints whose
 * gridy each method advances, so they must run in the constructor's order: header, identification,
 * characteristics, additional info. The paging methods report fixed sizes, so the report manager
 * handles the whole summary as one line that always starts a new page.
 */
package com.renriRo.ranchManager.ui.wildlife.reports;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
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

/**
 * The WildlifeSummaryMainSegment generates the main part of
 * a wildlife animal summary report.
 *
 */
public class WildlifeSummaryMainSegment extends ReportSegment {

	/**
	 * Returns the number of lines in this segment.
	 * 
	 * @return int 
	 */
	public int getNumberOfLines() {
		// The summary is built as one block in the constructor and is never split, so it counts as
		// a single printable line.
		return 1;
	}

	/**
	 * Returns the width of a single line when printed on paper at 100%.  The
	 * width is larger when the animal has an image.
	 * 
	 * @return int - the length of the lines on this segment.
	 */
	public int getLineLength() {
		// A null image file, or one that is blank after trimming (such as "  "), selects the
		// narrower 335 width. This is the same test createHeader uses to pick its picture layout,
		// so the reported width and the layout stay in step.
		if ((m_animal.getImageFile() != null) && (!m_animal.getImageFile().trim().equals(""))) {
			return 355;
		} else {
			return 335;
		}
	}

	/**
	 * Returns the indentation (in pixels) of the header line for a segment.
	 * 
	 * @return int
	 */
	public int getHeaderLength() {
		// Zero means the header line is not indented.
		return 0;
	}

	/**
	 * Ignored; this segment lays itself out at a fixed width.
	 */
	public void setSegmentWidth(int width) {

	}

	/**
	 * Create a new copy of this segment for use when we run out of room on one 
	 * page and a new one is needed.
	 * 
	 * @return ReportSegment - a copy of this segment.
	 */
	public ReportSegment copySegment() {

		// The constructor rebuilds every panel from the same animal, so the copy carries the full
		// layout; only the paging position has to be copied by hand.
		WildlifeSummaryMainSegment newCopy = new WildlifeSummaryMainSegment(m_animal);
		
		// Copying both paging fields lets the copy resume with the same starting line and line
		// count on the new page.
		newCopy.m_numberOfLinesToPrint= m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		
		return newCopy;
	}

	/**
	 * Called by the report manager if this segment should be broken onto
	 * a new page when it overflows.
	 * 
	 * @return boolean - true if the segment should get its own page.
	 */
	public boolean isPrintOnNewPage() {
		// Always true, so an overflowing summary is moved whole to a fresh page instead of being
		// split.
		return true;
	}

	/**
	 * Nothing to do here; the UI is built in the constructor.
	 */
	public void initializeUI() {
	}
	
	/**
	 * Creates the panel with the owner information.
	 */
	private void createHeader() {
		
		// Ownership is looked up for the year the application frame currently shows, which need
		// not be the calendar year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		String ownerName = null;
		// When no owner is recorded for that year, the header shows the fixed placeholder text
		// instead of a name.
		if (m_animal.getOwnerForYear(currentYear) != null) {
			ownerName = m_animal.getOwnerForYear(currentYear).getDisplayName();
		} else {
			ownerName = "--Unknown--";
		}
		
		// This is the same non-blank image test as getLineLength. When it passes, the header puts
		// a 144x72 picture at the left with left-aligned text beside it; otherwise the text is
		// centered.
		if ((m_animal.getImageFile() != null) && (!m_animal.getImageFile().trim().equals(""))) {

			ReportPanel imagePanel = new ReportPanel();
			imagePanel.setLayout(new BorderLayout());
			
			// RanchCalculator turns the stored image file name into a full path before the image
			// is loaded.
			String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
			ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), 
				true, true);
			imageComponent.setMinimumSize(new Dimension(144, 72));
			imageComponent.setPreferredSize(new Dimension(144, 72));
			imagePanel.add(imageComponent, BorderLayout.CENTER);
			
			ReportPanel labelPanel = new ReportPanel();
			labelPanel.setLayout(new RanchManagerGridBagLayout());
			
			JLabel ownerLabel = new JLabel(ownerName,
					JLabel.LEFT);
			ownerLabel.setFont(m_titleFont);			
			JLabel idLabel = new JLabel(m_animal.getDisplayName(),
					JLabel.LEFT);		
			idLabel.setFont(m_animalNameFont);
			idLabel.setForeground(Color.black);						
			
			// The owner goes in row 0 and the display name in row 1 of column 0. The empty panels
			// in column 1 share the horizontal weight with the labels.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;		
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;				
			labelPanel.add(ownerLabel, gc);
			gc.gridx = 1;
			labelPanel.add(new ReportPanel(), gc);
			gc.gridy = 1;
			gc.gridx = 0;			
			labelPanel.add(idLabel, gc);
			gc.gridx = 1;
			labelPanel.add(new ReportPanel(), gc);
	
			ReportPanel header = new ReportPanel();
			header.setLayout(new RanchManagerGridBagLayout());
			// The picture in column 0 has zero weight, so it keeps its preferred size; the label
			// panel in column 1 takes all the extra width.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridx = 0;
			gc.weightx = 0;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.BOTH;
			header.add(imageComponent, gc);
			gc.gridx = 1;
			gc.weightx = 1;
			header.add(labelPanel, gc);
			
			// The header spans all three grid columns of the segment at row 0, with 10 pixels of
			// space above and below.
			m_globalGC.gridx = 0;
			m_globalGC.gridy = 0;
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1;
			m_globalGC.weighty = 0;		
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
			add(header, m_globalGC);
			
		} else {
			
			JLabel ownerLabel = new JLabel(ownerName,
					JLabel.CENTER);
			ownerLabel.setFont(m_titleFont);			
			JLabel idLabel = new JLabel(m_animal.getDisplayName(),
					JLabel.CENTER);		
			idLabel.setFont(m_animalNameFont);
			idLabel.setForeground(Color.black);						
			
			// Empty panels with weight 1 sit in columns 0 and 2 of both rows, around the labels in
			// column 1. They split the spare width evenly, so the centered text sits in the
			// middle.
			ReportPanel header = new ReportPanel();
			header.setLayout(new RanchManagerGridBagLayout());			
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;		
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.weighty = 0;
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
			gc.weightx = 1;		
			header.add(ownerLabel, gc);
			gc.gridy = 1;
			header.add(idLabel, gc);
			
			// Grid position is not set here because this is the first add; gridx and gridy still
			// hold the zeros set in the constructor.
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1;
			m_globalGC.weighty = 0;		
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
			add(header, m_globalGC);
		}
	}
	
	/**
	 * Creates the identification section of the animal summary.
	 */
	private void createIdentification() {
		
		// This leaves row 1 of the segment grid empty. Tracing from the header at row 0: this step
		// gives 1, the title below moves to 2, and the two column panels go to 3.
		m_globalGC.gridy++;
		
		ReportPanel idTitle = new ReportPanel();
		idTitle.setLayout(new RanchManagerGridBagLayout());
		// The section title sits at the left of row 0 while an empty weighted panel fills the
		// rest. The separator in row 1 spans both columns so it underlines the whole width.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		JLabel identificationLabel = new JLabel(
			UIConstants.loadString("S_IDENTIFICATION_LABEL"));		
		identificationLabel.setFont(m_headerFont);
		identificationLabel.setForeground(Color.black);		
		idTitle.add(identificationLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		idTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		idTitle.add(new ReportSeparator(0), gc);
				
		ReportPanel idLeft = new ReportPanel();
		idLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		// Labels go in column 0 with no stretching and west anchoring. Each right inset sets that
		// label's own gap before the value column.
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		
		JLabel nameLabel = new JLabel(
			UIConstants.loadString("S_NAME_LABEL"));
		nameLabel.setFont(m_attributeTitleFont);
		nameLabel.setForeground(Color.black);
		gc.insets = new RMInsets(0,0,0,58);
		idLeft.add(nameLabel, gc);
		
		gc.gridy = 1;
		gc.insets = new RMInsets(0,0,0,33);
		JLabel metalTagLabel = new JLabel(
			UIConstants.loadString("S_METAL_TAG_LABEL"));
		metalTagLabel.setFont(m_attributeTitleFont);	
		metalTagLabel.setForeground(Color.black);		
		idLeft.add(metalTagLabel, gc);
		
		gc.gridy = 2;
		gc.insets = new RMInsets(0,0,0,53);
		JLabel tattooLabel = new JLabel(
			UIConstants.loadString("S_TATTOO_LABEL"));
		tattooLabel.setFont(m_attributeTitleFont);
		tattooLabel.setForeground(Color.black);		
		idLeft.add(tattooLabel, gc);
		
		gc.gridy = 3;
		gc.insets = new RMInsets(0,0,0,34);
		JLabel upcCodeLabel = new JLabel(
			UIConstants.loadString("S_UPC_CODE_LABEL"));	
		upcCodeLabel.setFont(m_attributeTitleFont);
		upcCodeLabel.setForeground(Color.black);		
		idLeft.add(upcCodeLabel, gc);
		
		// Values go in column 1 and stretch with weight 1, so extra width goes to the values
		// rather than the labels.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.insets = new RMInsets(0,0,0,0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		JLabel nameValue = new JLabel(m_animal.getName());
		nameValue.setFont(m_attributeFont);
		nameValue.setForeground(Color.black);		
		idLeft.add(nameValue, gc);
		
		gc.gridy = 1;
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
		// The UPC code shown is the ID record valid on today's date. When the animal has no record
		// for today, the value is blank.
		Date today = new Date();
		today.initializeToToday();		
		AnimalIDRecord record = m_animal.getAnimalIDForDate(today);
		JLabel upcCodeValue = new JLabel((record != null) ? record.getID() : "");
		upcCodeValue.setFont(m_attributeFont);
		upcCodeValue.setForeground(Color.black);		
		idLeft.add(upcCodeValue, gc);
		
		ReportPanel idRight = new ReportPanel();
		idRight.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		// The right column has three rows where the left has four; a weighted empty panel added
		// after them absorbs the spare height.
		gc.insets = new RMInsets(0,0,0,17);
		
		JLabel markingsLabel = new JLabel(
			UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
		markingsLabel.setFont(m_attributeTitleFont);
		markingsLabel.setForeground(Color.black);		
		idRight.add(markingsLabel, gc);
		
		gc.gridy = 1;		
		gc.insets = new RMInsets(0,0,0,19);
		JLabel brisketTagLabel = new JLabel(
			UIConstants.loadString("S_BRISKET_TAG_LABEL"));		
		brisketTagLabel.setFont(m_attributeTitleFont);	
		brisketTagLabel.setForeground(Color.black);			
		idRight.add(brisketTagLabel, gc);
		
		gc.gridy = 2;		
		gc.insets = new RMInsets(0,0,0,3);
		JLabel registrationLabel = new JLabel(
			UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
		registrationLabel.setFont(m_attributeTitleFont);	
		registrationLabel.setForeground(Color.black);			
		idRight.add(registrationLabel, gc);
		
		gc.gridx = 1;		
		gc.gridy = 0;		
		gc.insets = new RMInsets(0,0,0,0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		JLabel markingsValue = new JLabel(m_animal.getPlasticEarTag());
		markingsValue.setFont(m_attributeFont);
		markingsValue.setForeground(Color.black);		
		idRight.add(markingsValue, gc);		
		
		gc.gridy = 1;		
		JLabel brisketTagValue = new JLabel(m_animal.getBrisketTag());
		brisketTagValue.setFont(m_attributeFont);
		brisketTagValue.setForeground(Color.black);		
		idRight.add(brisketTagValue, gc);		
		
		gc.gridy = 2;
		// The registration number comes only from purebred data; animals without it get a blank
		// value.
		String regValue = "";
		if (m_animal.getPurebredData() != null) {
			regValue = m_animal.getPurebredData().getRegistrationNumber();
		}		
		JLabel registrationValue = new JLabel(regValue);
		registrationValue.setFont(m_attributeFont);	
		registrationValue.setForeground(Color.black);		
		idRight.add(registrationValue, gc);		
		
		// This filler spans both columns in row 3 with vertical weight. It keeps the three rows at
		// the top when this panel is stretched to the height of the four-row left panel.
		gc.gridy = 3;		
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		idRight.add(new ReportPanel(), gc);		

		// Trace: gridy goes from 1 to 2 here for the title spanning three columns, then to 3 for
		// the left and right panels placed side by side in columns 0 and 1.
		m_globalGC.gridx = 0;
		m_globalGC.gridy++;
		m_globalGC.gridwidth = 3;
		m_globalGC.insets = new RMInsets(0,0,5,0);
		add(idTitle, m_globalGC);		

		// gridwidth must drop back to 1 before the column panels are added, or the left panel
		// would span the cells the right one uses.
		m_globalGC.gridwidth = 1;
		m_globalGC.gridy++;
		m_globalGC.gridx = 0;
		m_globalGC.insets = new RMInsets(0,10,0,5);
		add(idLeft, m_globalGC);		
		m_globalGC.gridx = 1;	
		m_globalGC.insets = new RMInsets(0,0,0,10);
		add(idRight, m_globalGC);						
	}
	
	/**
	 * Creates the characteristics part of the animal summary.
	 */
	private void createCharacteristics() {
		
		// This uses the same title-row pattern as the identification section, with a 10-pixel top
		// inset to separate it from the section above.
		ReportPanel charTitle = new ReportPanel();
		charTitle.setLayout(new RanchManagerGridBagLayout());		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(10,0,0,0);
		JLabel characteristicsLabel = new JLabel(
			UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
		characteristicsLabel.setFont(m_headerFont);
		characteristicsLabel.setForeground(Color.black);		
		charTitle.add(characteristicsLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		charTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0,0,0,0);
		charTitle.add(new ReportSeparator(0), gc);	
				
		ReportPanel charLeft = new ReportPanel();
		charLeft.setLayout(new RanchManagerGridBagLayout());		
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0,0,0,51);
		JLabel sexLabel = new JLabel(
			UIConstants.loadString("S_SEX_LABEL"));
		sexLabel.setFont(m_attributeTitleFont);
		sexLabel.setForeground(Color.black);		
		charLeft.add(sexLabel, gc);
		// heightLabel and heightValue hold the horns label and the horns value.
		gc.gridy = 1;
		gc.insets = new RMInsets(0,0,0,62);
		JLabel heightLabel = new JLabel(
			UIConstants.loadString("S_HORNS_LABEL"));					
		heightLabel.setFont(m_attributeTitleFont);
		heightLabel.setForeground(Color.black);		
		charLeft.add(heightLabel, gc);
		gc.gridy = 2;		
		gc.insets = new RMInsets(0,0,0,24);
		JLabel birthWeightLabel = new JLabel(
			UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
		birthWeightLabel.setFont(m_attributeTitleFont);
		birthWeightLabel.setForeground(Color.black);		
		charLeft.add(birthWeightLabel, gc);
		gc.gridy = 3;	
		gc.insets = new RMInsets(0,0,0,58);			
		JLabel statusLabel = new JLabel(
			UIConstants.loadString("S_STATUS_LABEL"));
		statusLabel.setFont(m_attributeTitleFont);
		statusLabel.setForeground(Color.black);		
		charLeft.add(statusLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(0,0,0,0);
		// UIConstants turns the gender, horns and status codes into display text; birth weight is
		// shown as the stored string.
		JLabel sexValue = new JLabel(
			UIConstants.loadGenderString(m_animal.getGender()));
		sexValue.setFont(m_attributeFont);
		sexValue.setForeground(Color.black);		
		charLeft.add(sexValue, gc);
		gc.gridy = 1;		
		JLabel heightValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()));
		heightValue.setFont(m_attributeFont);
		heightValue.setForeground(Color.black);		
		charLeft.add(heightValue, gc);
		gc.gridy = 2;
		JLabel birthWeightValue = new JLabel(m_animal.getBirthWeight());
		birthWeightValue.setFont(m_attributeFont);
		birthWeightValue.setForeground(Color.black);		
		charLeft.add(birthWeightValue, gc);
		gc.gridy = 3;
		JLabel statusValue = new JLabel(UIConstants.loadStatusString(m_animal.getStatus()));
		statusValue.setFont(m_attributeFont);
		statusValue.setForeground(Color.black);		
		charLeft.add(statusValue, gc);
		
		ReportPanel charRight = new ReportPanel();
		charRight.setLayout(new RanchManagerGridBagLayout());		
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0,0,0,48);
		JLabel breedLabel = new JLabel(
			UIConstants.loadString("S_BREED_LABEL"));
		breedLabel.setFont(m_attributeTitleFont);
		breedLabel.setForeground(Color.black);		
		charRight.add(breedLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0,0,0,25);
		JLabel birthDateLabel = new JLabel(
			UIConstants.loadString("S_BIRTH_DATE_LABEL"));					
		birthDateLabel.setFont(m_attributeTitleFont);
		birthDateLabel.setForeground(Color.black);		
		charRight.add(birthDateLabel, gc);
		gc.gridy = 2;		
		gc.insets = new RMInsets(0,0,0,24);
		JLabel birthEaseLabel = new JLabel(
			UIConstants.loadString("S_BIRTH_EASE_LABEL"));
		birthEaseLabel.setFont(m_attributeTitleFont);
		birthEaseLabel.setForeground(Color.black);		
		charRight.add(birthEaseLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(0,0,0,0);
		// A missing breed shows as blank rather than failing.
		JLabel breedValue = new JLabel(m_animal.getBreed() != null ? m_animal.getBreed().getDisplayName() : "");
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
		// This is the same filler as in the identification right column: three rows here against
		// four on the left.
		gc.gridy = 3;
		gc.gridx = 0;
		gc.gridwidth= 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		charRight.add(new ReportPanel(), gc);
		
		// This continues the shared grid: after the earlier sections, this title lands at row 4
		// and the two column panels at row 5.
		m_globalGC.gridy++; m_globalGC.gridx = 0; m_globalGC.gridwidth = 2;
		m_globalGC.insets = new RMInsets(0,0,5,0);
		add(charTitle, m_globalGC);
		
		m_globalGC.gridwidth = 1;
		m_globalGC.gridy++; m_globalGC.gridx = 0;
		m_globalGC.insets = new RMInsets(0,10,0,5);
		add(charLeft, m_globalGC);	
		m_globalGC.gridx = 1;
		m_globalGC.insets = new RMInsets(0,0,0,10);
		add(charRight, m_globalGC);
	}

	/**
	 * Creates the additional information section of the animal summary.
	 */
	private void createAdditionalInfo() {
		
		ReportPanel additionalInfoTitle = new ReportPanel();
		additionalInfoTitle.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		JLabel additionalInfoLabel = new JLabel(
			UIConstants.loadString("S_ADDITIONAL_INFO_TITLE"));		
		additionalInfoLabel.setFont(m_headerFont);
		additionalInfoLabel.setForeground(Color.black);
		gc.insets = new RMInsets(10,0,0,0);
		additionalInfoTitle.add(additionalInfoLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		additionalInfoTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0,0,0,0);
		additionalInfoTitle.add(new ReportSeparator(0), gc);
				
		ReportPanel infoLeft = new ReportPanel();
		infoLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		// This uses the same label/value column layout as the other sections.
		gc.insets = new RMInsets(0,0,0,15);
		JLabel weaningDateLabel = new JLabel(
			UIConstants.loadString("S_WEANING_DATE_LABEL"));
		weaningDateLabel.setFont(m_attributeTitleFont);
		weaningDateLabel.setForeground(Color.black);		
		infoLeft.add(weaningDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0,0,0,2);
		JLabel weaningWeightLabel = new JLabel(
			UIConstants.loadString("S_WEANING_WEIGHT_LABEL"));					
		weaningWeightLabel.setFont(m_attributeTitleFont);
		weaningWeightLabel.setForeground(Color.black);		
		infoLeft.add(weaningWeightLabel, gc);
		gc.gridy = 2;
		gc.insets = new RMInsets(0,0,0,16);					
		JLabel yearlingDateLabel = new JLabel(
			UIConstants.loadString("S_YEARLING_DATE_LABEL"));
		yearlingDateLabel.setFont(m_attributeTitleFont);
		yearlingDateLabel.setForeground(Color.black);		
		infoLeft.add(yearlingDateLabel, gc);
		gc.gridy = 3;
		gc.insets = new RMInsets(0,0,0,3);				
		JLabel yearlingWeightLabel = new JLabel(
			UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"));
		yearlingWeightLabel.setFont(m_attributeTitleFont);
		yearlingWeightLabel.setForeground(Color.black);		
		infoLeft.add(yearlingWeightLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(0,0,0,0);
		// A year of zero means no date is recorded, so the cell is left blank instead of being
		// formatted.
		String dateValue = (m_animal.getWeaningDate().getYear() == 0) ? "" :
			RanchCalculator.getDateString(m_animal.getWeaningDate());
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
		dateValue = (m_animal.getYearlingDate().getYear() == 0) ? "" :
			RanchCalculator.getDateString(m_animal.getYearlingDate());		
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
		
		// Initialize with default values
		String label200D = "200 " + UIConstants.loadString("S_ADJ_2D_LABEL") + ":";
		// These default labels, used when no breed is set, name the fixed 200- and 365-day periods
		// that the no-breed branch below calculates with.
		String label365D = "365 " + UIConstants.loadString("S_ADJ_3D_LABEL") + ":";
		String labelADG = UIConstants.loadString("S_ADG_LABEL") +
			" (" + UIConstants.loadString("S_200D_LABEL") + "):";
		String value200D = "";
		String value365D = "";
		String valueADG = "";
		String valueADG2 = "";
		
		// With a breed, the periods come from the breed, so both labels and calculations follow
		// its weaning and yearling periods. Without one, the fixed 200- and 365-day periods are
		// used.
		Breed breed = m_animal.getBreed();
		if (breed != null) {
			label200D = breed.getWeaningPeriod() + " " + 
				UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
			label365D = breed.getYearlingPeriod() + " " +
				UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
			labelADG =  UIConstants.loadString("S_ADG_LABEL") +
					" (" + 				
				breed.getWeaningPeriod() + " " + 
				UIConstants.loadString("S_D_LABEL") + "):";			

			// Adjusted weights keep at most two decimals, so 512.3456 prints as "512.35". Grouping
			// separators can appear under the default locale, for example "1,234.5" in an English
			// locale.
			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);			
			
			// Each calculation sits in its own try, so a failure blanks only its own values. A
			// blank or non-numeric weight makes parseDouble throw, which empties the adjusted
			// weaning weight and the daily gain but still lets the yearling value be tried.
			try {
				Date birthDate = m_animal.getBirthDate();
				double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
				double adj2Result = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(),
						Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
						Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
				value200D = formatter.format(adj2Result);
				// Daily gain runs from the birth weight at the birth date to the adjusted weight
				// at the date one weaning period after birth.
				Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
				DecimalFormat adgFormat = new DecimalFormat();
				// Daily gain keeps up to three decimals, and trailing zeros are dropped, so
				// 2.10049 shows as "2.1".
				adgFormat.setMaximumFractionDigits(3);
				valueADG = adgFormat.format(adg);			
			} catch (Throwable exc) {			
				value200D = "";
				valueADG = "";
			}
			
			// The yearling value uses the breed's yearling period and is blanked on its own if
			// parsing or calculation fails.
			try {
				double adj3Result = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(),
						Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
						Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
				value365D = formatter.format(adj3Result);
			} catch (Throwable exc) {
				value365D = "";
			}
		} else {

			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);			
			// birthWeight is needed only for the daily gain calls below.
			Date birthDate = m_animal.getBirthDate();
			// An unparsable birth weight is left to the try blocks below, which parse it again
			// and leave their values blank.
			double birthWeight = 0;
			try {
				birthWeight = Double.parseDouble(m_animal.getBirthWeight());
			} catch (Throwable exc) {
			}
			
			// This is the same calculation as in the breed branch, with a fixed 200-day period.
			try {
				double adj2Result = RanchCalculator.getAdjustedWeight(200,
						Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
						Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
				value200D = formatter.format(adj2Result);
				Date date200D = RanchCalculator.addDays(200, birthDate);				
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				valueADG = adgFormat.format(adg);			
			} catch (Throwable exc) {			
				value200D = "";
				valueADG = "";
			}
		
			// This uses a fixed 365-day period. Besides the adjusted yearling weight, it also
			// computes a yearling daily gain into valueADG2.
			try {
				double adj3Result = RanchCalculator.getAdjustedWeight(365,
						Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
						Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
				value365D = formatter.format(adj3Result);				
				Date date365D = RanchCalculator.addDays(365, birthDate);				
				double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj3Result, date365D);
				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				valueADG2 = adgFormat.format(adg);			
			} catch (Throwable exc) {			
				value365D = "";
				valueADG2 = "";
			}
		}

		// Only three rows are laid out on the right: adjusted weaning weight, adjusted yearling
		// weight, and the weaning-period daily gain held in valueADG.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(0,0,0,15);
		JLabel adj2Label = new JLabel(label200D);
		adj2Label.setFont(m_attributeTitleFont);
		adj2Label.setForeground(Color.black);		
		infoRight.add(adj2Label, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0,0,0,17);
		JLabel adj3Label = new JLabel(label365D);
		adj3Label.setFont(m_attributeTitleFont);
		adj3Label.setForeground(Color.black);		
		infoRight.add(adj3Label, gc);
		gc.gridy = 2;		
		gc.insets = new RMInsets(0,0,0,9);
		JLabel adgLabel = new JLabel(labelADG);
		adgLabel.setFont(m_attributeTitleFont);
		adgLabel.setForeground(Color.black);		
		infoRight.add(adgLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new RMInsets(0,0,0,0);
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
		
		// The title goes at row 6, spanning all three columns, and the two panels at row 7,
		// continuing the shared grid.
		m_globalGC.gridy++; m_globalGC.gridx = 0; m_globalGC.gridwidth = 3;
		m_globalGC.insets = new RMInsets(0,0,5,0);
		add(additionalInfoTitle, m_globalGC);
		
		m_globalGC.gridwidth = 1;
		m_globalGC.gridy++; m_globalGC.gridx = 0;
		m_globalGC.insets = new RMInsets(0,10,0,5);
		add(infoLeft, m_globalGC);	
		m_globalGC.gridx = 1;
		m_globalGC.insets = new RMInsets(0,0,0,10);
		add(infoRight, m_globalGC);		
	}	
		
	/**
	 * Creates the image panel for the report.
	 */
	private void createImagePanel() {
		
		// This places the picture at column 2, rows 2 to 5, beside the section panels in columns 0
		// and 1, at 216x144. It leaves gridheight 4 and weightx 0 on m_globalGC, so anything added
		// with it afterwards inherits those values unless they are reset.
		m_globalGC.gridy = 2;
		m_globalGC.gridx = 2;
		m_globalGC.gridwidth = 1;
		m_globalGC.gridheight = 4;
		m_globalGC.weightx = 0;
		m_globalGC.weighty = 0;
		m_globalGC.fill = GridBagConstraints.BOTH;
		
		ReportPanel imagePanel = new ReportPanel();
		imagePanel.setLayout(new BorderLayout());
		
		String imageFile = m_animal.getImageFile();
		ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), 
			true, true);
		imageComponent.setMinimumSize(new Dimension(216, 144));
		imageComponent.setPreferredSize(new Dimension(216, 144));
		imagePanel.add(imageComponent, BorderLayout.CENTER);
		
		m_globalGC.insets = new RMInsets(0,2,0,0);
		add(imagePanel, m_globalGC);		
	}
	
	/**
	 * Fonts are created once in the constructor and shared by every label with the same role.
	 */
	private Font m_titleFont = null;
	private Font m_animalNameFont = null;	
	private Font m_headerFont = null;
	private Font m_attributeTitleFont = null;
	private Font m_attributeFont = null;
	
	/**
	 * Every section reads from this animal. It is set once in the constructor and reused by
	 * copySegment to build the copy.
	 */
	private WildlifeAnimal m_animal = null;
	
	/**
	 * This is shared by all the create methods. Its gridy carries the current segment row from one
	 * section to the next, and settings such as weightx 1 and horizontal fill carry over from one
	 * add to the next unless a method changes them.
	 */
	private GridBagConstraints m_globalGC = new GridBagConstraints();
	
	/**
	 * Initializes a new instance of this class and builds its UI.
	 * 
	 * @param animal WildlifeAnimal - the animal the report is for.
	 */
	public WildlifeSummaryMainSegment(WildlifeAnimal animal) {

		// The layout must be set before the create methods call add with GridBagConstraints.
		setLayout(new RanchManagerGridBagLayout());
		
		m_animal = animal;
		
		m_titleFont = new Font("Georgia", Font.BOLD, 16);		
		m_animalNameFont = new Font("Georgia", Font.BOLD, 16);
		m_headerFont = new Font("Garmond", Font.BOLD, 14);
		m_attributeTitleFont = new Font("Garmond", Font.BOLD, 10);
		m_attributeFont = new Font("Times New Roman", Font.PLAIN, 10);		
		
		// These defaults put the header at row 0, column 0 and give every section horizontal
		// stretch; the header's no-image branch relies on them for its position.
		m_globalGC.gridx = 0;
		m_globalGC.gridy = 0;
		m_globalGC.fill = GridBagConstraints.HORIZONTAL;
		m_globalGC.weightx = 1;
		m_globalGC.weighty = 0;		
		
		// Order matters: each create method advances m_globalGC.gridy from where the previous one
		// left it. Reordering the calls would stack the sections differently or place them over
		// each other.
		createHeader();
		createIdentification();
		createCharacteristics();		
		createAdditionalInfo();
	}
	
}
