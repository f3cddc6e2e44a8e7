/*
 * Builds a printable report segment that summarizes one canine animal: a header with the owner and
 * animal name, then an identification block and a characteristics block, each a title row above
 * two side-by-side value panels. The constructor creates the fonts, seeds the shared constraints
 * object m_globalGC, then calls the create methods in a fixed order. Each create method adds its
 * rows by advancing m_globalGC.gridy, so that call order decides the vertical position of every
 * block. The remaining overrides tell the report engine that the segment starts on a new page,
 * counts as one line, and has a line length that depends on whether the animal has an image.
 */
package com.renriRo.ranchManager.ui.canine.reports;

import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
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

import javax.swing.JLabel;

/**
 * Every component is built once in the constructor from the animal's current data; initializeUI
 * and setSegmentWidth do nothing, so later changes to the animal are not reflected until a new
 * segment is built.
 */
public class CanineSummaryMainSegment extends ReportSegment {

	public CanineSummaryMainSegment(CanineAnimal animal) {
		// set the layout to grid bag
		setLayout(new RanchManagerGridBagLayout());
		// The animal must be set before any create method runs, because each one reads from it; a
		// null animal fails on the first lookup in createHeader.
		m_animal = animal;

		m_titleFont = new Font("Georgia", Font.BOLD, 16);
		m_animalNameFont = new Font("Georgia", Font.BOLD, 16);
		m_headerFont = new Font("Garmond", Font.BOLD, 14);
		m_attributeTitleFont = new Font("Garmond", Font.BOLD, 10);
		m_attributeFont = new Font("Times New Roman", Font.PLAIN, 10);

		// Seeds the cursor that all blocks share. createHeader's text-only branch adds at this row
		// 0 without setting gridx or gridy itself.
		m_globalGC.gridx = 0;
		m_globalGC.gridy = 0;
		m_globalGC.fill = GridBagConstraints.HORIZONTAL;
		m_globalGC.weightx = 1.0;
		m_globalGC.weighty = 0.0;

		// Order matters: each call continues from the gridy the previous one left. Header is row
		// 0, identification lands at rows 2 and 3, and characteristics at rows 4 and 5.
		createHeader();
		createIdentification();
		createCharacteristics();
		createAdditionalInfo();
	}

	public void initializeUI() {
	}

	public void setSegmentWidth(int value) {
	}

	private void createHeader() {
		// The owner is looked up for the application's current working year, not today's date, so
		// the header follows the year selected in the main frame.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		String ownerName = null;
		if (m_animal.getOwnerForYear(currentYear) != null) {
			ownerName = m_animal.getOwnerForYear(currentYear).getDisplayName();
		}
		else {
			ownerName = "--Unknown--";
		}

		// A blank or whitespace-only image path counts as no image. getLineLength applies the same
		// test, so the two must stay in step.
		if (m_animal.getImageFile() != null && !m_animal.getImageFile().trim().equals("")) {
		    ReportPanel imagePanel = new ReportPanel();
			imagePanel.setLayout(new BorderLayout());
			String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
			ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
			// Minimum and preferred sizes are both set so that the grid bag layout keeps the
			// thumbnail at 144 by 72 and does not shrink it.
			imageComponent.setMinimumSize(new Dimension(144, 72));
			imageComponent.setPreferredSize(new Dimension(144, 72));
			imagePanel.add(imageComponent, BorderLayout.CENTER);
			
			ReportPanel labelPanel = new ReportPanel();
			labelPanel.setLayout(new RanchManagerGridBagLayout());
			JLabel ownerLabel = new JLabel(ownerName, JLabel.LEFT);
			ownerLabel.setFont(m_titleFont);
			JLabel idLabel = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
			idLabel.setFont(m_animalNameFont);
			idLabel.setForeground(Color.black);
			
			// Two rows, owner above animal name. Each row has an empty filler panel in column 1,
			// and both columns have weightx 1.0, so spare width is split and the left-aligned
			// labels stay to the left.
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
			
		    ReportPanel header = new ReportPanel();
			header.setLayout(new RanchManagerGridBagLayout());
			gc = new GridBagConstraints();
			
			gc.gridx = 0;
			gc.gridx = 0;
			gc.weightx = 0.0;
			gc.weighty = 0.0;
			// The image cell gets weightx 0.0 and the label panel weightx 1.0, so all extra header
			// width goes to the text and the image keeps its set size.
			gc.fill = GridBagConstraints.BOTH;
			header.add(imageComponent, gc);
			gc.gridx = 1;
			gc.weightx = 1.0;
			header.add(labelPanel, gc);
			
			// The header spans three columns, matching the widest row below it, and has 10 pixels
			// of space above and below. The row is reset to 0 here because this branch builds its
			// own header.
			m_globalGC.gridx = 0;
			m_globalGC.gridy = 0;
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1.0;
			m_globalGC.weighty = 0.0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
		
			add(header, m_globalGC);
	
		}
		else {
			JLabel ownerLabel = new JLabel(ownerName, JLabel.CENTER);
			ownerLabel.setFont(m_titleFont);
			JLabel idLabel = new JLabel(m_animal.getDisplayName(), JLabel.CENTER);
			idLabel.setFont(m_animalNameFont);
			idLabel.setForeground(Color.black);
			
			ReportPanel header = new ReportPanel();
			header.setLayout(new RanchManagerGridBagLayout());
			
			//set the owner name and animal name
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			// Empty fillers sit in columns 0 and 2 of both rows. All three columns have weightx
			// 1.0, so the centered labels in column 1 sit in the middle of the width.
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
			
			// Only the span, weights, fill and insets are set here. The grid position comes from
			// the constructor's seed of column 0, row 0.
			m_globalGC.gridwidth = 3;
			m_globalGC.weightx = 1.0;
			m_globalGC.weighty = 0.0;
			m_globalGC.fill = GridBagConstraints.HORIZONTAL;
			m_globalGC.insets = new RMInsets(10, 0, 10, 0);
		
			add(header, m_globalGC);
		}
		
		
		
	}

	private void createIdentification() {
		// Moves the cursor off the header row. It is advanced again before the title is added, so
		// row 1 is left without a component.
		m_globalGC.gridy++;
		ReportPanel idTitle = new ReportPanel();
		idTitle.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		JLabel identificationLabel = new JLabel(UIConstants.loadString("S_IDENTIFICATION_LABEL"));
		identificationLabel.setFont(m_headerFont);
		identificationLabel.setForeground(Color.black);
		idTitle.add(identificationLabel, gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The filler takes all spare width, pinning the section title to the left. The separator
		// on the next row spans both columns to draw a full-width rule under it.
		idTitle.add(new ReportPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 2;
		idTitle.add(new ReportSeparator(0), gc);
		
		ReportPanel idLeft = new ReportPanel();
		idLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
		nameLabel.setFont(m_attributeTitleFont);
		nameLabel.setForeground(Color.black);
		// Each label gets its own right inset of 58, 53 or 34 pixels. The label column is as wide
		// as its widest label plus inset, and that width sets where the value column starts.
		gc.insets = new RMInsets(0, 0, 0, 58);
		idLeft.add(nameLabel, gc);
		
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 0, 0, 53);
		JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
		tattooLabel.setFont(m_attributeTitleFont);
		tattooLabel.setForeground(Color.black);
		idLeft.add(tattooLabel, gc);
		
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 0, 0, 34);
		JLabel upcCodeLabel = new JLabel(UIConstants.loadString("S_UPC_CODE_LABEL"));
		upcCodeLabel.setFont(m_attributeTitleFont);
		upcCodeLabel.setForeground(Color.black);
		idLeft.add(upcCodeLabel, gc);
		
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
		JLabel tattooValue = new JLabel(m_animal.getTattoo());
		tattooValue.setFont(m_attributeFont);
		tattooValue.setForeground(Color.black);
		idLeft.add(tattooValue, gc);
		
		gc.gridy = 2;
		// The UPC value comes from the ID record that applies to today's date. When no record
		// covers today, the cell is an empty string rather than null.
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
		gc.insets = new RMInsets(0, 0, 0, 8);
		JLabel registrationLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
		registrationLabel.setFont(m_attributeTitleFont);
		registrationLabel.setForeground(Color.black);
		idRight.add(registrationLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 0, 0, 24);
		JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"));
		brisketTagLabel.setFont(m_attributeTitleFont);
		brisketTagLabel.setForeground(Color.black);
		idRight.add(brisketTagLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.insets = new RMInsets(0, 0, 0, 0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// Registration is read only when purebred data exists; otherwise the label shows an empty
		// string.
		String regValue = "";
		if (m_animal.getPurebredData() != null) {
			regValue = m_animal.getPurebredData().getRegistrationNumber();
		}
		JLabel registrationValue = new JLabel(regValue);
		registrationValue.setFont(m_attributeFont);
		registrationValue.setForeground(Color.black);
		idRight.add(registrationValue, gc);
		gc.gridy = 1;
		JLabel brisketTagValue = new JLabel(m_animal.getBrisketTag());
		brisketTagValue.setFont(m_attributeFont);
		brisketTagValue.setForeground(Color.black);
		idRight.add(brisketTagValue, gc);
		// The right panel has two data rows against the left panel's three. This filler spans both
		// columns with weighty 1.0 and soaks up the extra height, so the two rows stay at the top.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		idRight.add(new ReportPanel(), gc);
		
		// The title spans all three columns. The two value panels then share the next row in
		// columns 0 and 1, with 10 pixels of outer margin and 5 pixels between them.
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


	private void createCharacteristics() {
		ReportPanel charTitle = new ReportPanel();
		charTitle.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The 10 pixel top inset separates this title from the identification rows above. It is
		// reset to zero before the separator is added, so the rule sits right under the label.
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
		charTitle.add(new ReportSeparator(0), gc);
		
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
		// Gender and status are stored as codes and turned into display text through UIConstants;
		// the birth date is formatted by RanchCalculator.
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
		
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(0, 0, 0, 0);
		// An animal without a breed shows an empty breed value.
		JLabel breedValue = new JLabel(m_animal.getBreed() != null ? m_animal.getBreed().getDisplayName() : "");
		breedValue.setFont(m_attributeFont);
		breedValue.setForeground(Color.black);
		charRight.add(breedValue, gc);
		gc.gridy = 1;
		JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()));
		birthDateValue.setFont(m_attributeFont);
		birthDateValue.setForeground(Color.black);
		charRight.add(birthDateValue, gc);
		// This is the same bottom filler as in the identification block; it keeps the breed and
		// birth date rows at the top beside the three left rows.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		charRight.add(new ReportPanel(), gc);
		
		// Continues from the row after the identification panels. This title spans two columns,
		// while the identification title spans three.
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



	private void createAdditionalInfo() {
	}
	
	private void createImagePanel() {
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
		imageComponent.setMinimumSize(new Dimension(216, 144));
		imageComponent.setPreferredSize(new Dimension(216, 144));
		imagePanel.add(imageComponent, BorderLayout.CENTER);
		m_globalGC.insets = new RMInsets(0, 2, 0, 0);
		add(imagePanel, m_globalGC);
	}
	
	/**
	 * Runs the constructor again instead of copying components, so the copy rebuilds every widget
	 * from the animal's current data. It then carries over the paging fields that set which lines
	 * the copy prints.
	 */
	public ReportSegment copySegment() {
		CanineSummaryMainSegment newCopy = new CanineSummaryMainSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		return newCopy;
	}
	
	/**
	 * The summary always starts on a new page, whatever was printed before it.
	 */
	public boolean isPrintOnNewPage() {
		return true;
	}
	
	/**
	 * The whole summary is treated as one line, with no separate header, so the report engine
	 * places it as a single unit.
	 */
	public int getNumberOfLines() { return 1; }

	public int getHeaderLength() { return 0; }

	/**
	 * Returns 355 when the animal has a non-blank image path and 335 otherwise, using the same
	 * test that chooses the header layout in createHeader.
	 */
	public int getLineLength() { 
		if (m_animal.getImageFile() != null && !m_animal.getImageFile().trim().equals("")) {
			return 355;
		}
		return 335;
	}

	/**
	 * All five fonts are assigned in the constructor before any create method reads them.
	 */
	private Font m_titleFont = null;
	private Font m_animalNameFont = null;
	private Font m_headerFont = null;
	private Font m_attributeTitleFont = null;
	private Font m_attributeFont = null;
	private CanineAnimal m_animal = null;
	/**
	 * A shared layout cursor for the segment's own grid bag. Each create method changes its row,
	 * column, span, weights and insets in place, and later methods inherit whatever the earlier
	 * ones left.
	 */
	private GridBagConstraints m_globalGC = new GridBagConstraints();
	
}
