/*
 * Builds one printable report segment that summarizes a single equine animal as a stack of Swing
 * panels: a header with owner and animal name, identification, characteristics and, optionally,
 * weaning, yearling, adjusted-weight and extra registration details. The constructor sets up fonts
 * and the shared constraints object m_globalGC, then calls the section builders in a fixed order.
 * Each builder places its panels by changing m_globalGC, mainly by stepping gridy, so sections
 * stack in call order. createAdditionalInfo computes adjusted weights and average daily gains
 * through RanchCalculator and counts the extra registration rows. getLineLength uses that count to
 * report the segment's height, and copySegment rebuilds the whole segment from the same animal and
 * flag.
 */
package com.renriRo.ranchManager.ui.equine.reports;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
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
 * This segment displays general information about an equine animal
 */
public class EquineSummaryMainSegment extends ReportSegment {
    /**
     * This constructor builds the segment using the given animal
     * @param animal the animal
     * @param includeAdditionalInfo whether to include weaning, yearling, adjusted weight and registration info
     */
    public EquineSummaryMainSegment(EquineAnimal animal, boolean includeAdditionalInfo) {
        // The segment arranges its section panels in a grid; every section builder adds to this
        // panel through m_globalGC.
        setLayout(new RanchManagerGridBagLayout());
        
        // The flag must be stored before the builders run, because it decides whether
        // createAdditionalInfo is called and getLineLength reads it again later.
        m_includeAdditionalInfo = includeAdditionalInfo;
        m_animal = animal;

        // The fonts are created before any builder runs, because every label the builders make
        // reads these fields.
        m_titleFont = new Font("Georgia", Font.BOLD, 16);
        m_animalNameFont = new Font("Georgia", Font.BOLD, 16);
        m_headerFont = new Font("Garmond", Font.BOLD, 14);       
        m_attributeTitleFont = new Font("Garmond", Font.BOLD, 10);
        m_attributeFont = new Font("Times New Roman", 0, 8);
        
        // Placement starts at row 0, column 0. The header is placed at gridy 0, and each later
        // section steps gridy forward from there.
        m_globalGC.gridx = 0;
        m_globalGC.gridy = 0;
        m_globalGC.fill = GridBagConstraints.HORIZONTAL;
        m_globalGC.weightx = 1.0;
        m_globalGC.weighty = 0.0;
        
        // The order matters because each builder reads and advances the shared gridy left by the
        // previous one. With additional info, the rows are: header 0, identification title 2 and
        // body 3, characteristics title 4 and body 5, additional-info title 6 and its two panels
        // 7, and registration title 8 and body 9 when present.
        createHeader();
        createIdentification();
        createCharacteristics();
        if (m_includeAdditionalInfo) {
            createAdditionalInfo();
        }
    }
    
    /**
     * Does nothing for this segment
     */
    @Override
    public void setSegmentWidth(int width) {
    }
    
    /**
     * Does nothing for this segment
     */
    @Override
    public void initializeUI() {
    }
    
    private void createHeader() {     

        // Ownership is looked up for the application's current year, so the same animal can show a
        // different owner depending on the year selected in the frame.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        String ownerName = null;
        // A missing owner for that year shows the placeholder text instead of leaving the line
        // blank.
        if (m_animal.getOwnerForYear(currentYear) != null) {
            ownerName = m_animal.getOwnerForYear(currentYear).getDisplayName();
        }
        else {
            ownerName = "--Unknown--";
        }
        
        // Without an image the owner and animal names are centered on their own
        if (m_animal.getImageFile() == null || m_animal.getImageFile().trim().equals("")) {
	        // Both labels are centered within their cells, and the owner line sits above the
	        // animal's display name.
	        JLabel ownerLabel = new JLabel(ownerName, SwingConstants.CENTER);
	        ownerLabel.setFont(m_titleFont);
	        JLabel idLabel = new JLabel(m_animal.getDisplayName(), SwingConstants.CENTER);
	        idLabel.setFont(m_animalNameFont);
	        idLabel.setForeground(Color.black);
	        
	        // A 3x2 grid in which columns 0 and 2 hold empty filler panels and column 1 holds the
	        // two labels. All three columns have weightx 1.0, so extra width is split evenly and
	        // the labels stay in the middle.
	        ReportPanel header = new ReportPanel();
	    		header.setLayout(new RanchManagerGridBagLayout());
	    		GridBagConstraints gc = new GridBagConstraints();
	    		gc.gridx = 0;
	    		gc.gridy = 0;
	            gc.fill = GridBagConstraints.HORIZONTAL;
	            gc.weightx = 1.0;
	            gc.weighty = 0.0;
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
	            
	            // The header spans three columns so it stretches across the full width of the
	            // later two-column sections. Its top and bottom insets of 10 separate it from the
	            // identification title.
	            m_globalGC.gridwidth = 3;
	            m_globalGC.weightx = 1.0;
	            m_globalGC.weighty = 0.0;
	            m_globalGC.fill = GridBagConstraints.HORIZONTAL;
	            m_globalGC.insets = new RMInsets(10, 0, 10, 0);
	            this.add(header, m_globalGC);
    	}
    	else {
	        // With an image, the picture sits at the left and the owner and name labels are
	        // left-aligned beside it, instead of being centered.
	        ReportPanel imagePanel = new ReportPanel();
	    		imagePanel.setLayout(new BorderLayout());
	        // The stored image name is turned into a full path by RanchCalculator before the image
	        // is loaded from that file.
	        String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
	        ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
	        // Minimum and preferred size are both fixed at 144x72, so the header image keeps the
	        // same footprint whatever the source image measures.
	        imageComponent.setMinimumSize(new Dimension(144, 72));
	        imageComponent.setPreferredSize(new Dimension(144, 72));
	        imagePanel.add(imageComponent, BorderLayout.CENTER);        		
	        
	        ReportPanel labelPanel = new ReportPanel();
	        labelPanel.setLayout(new RanchManagerGridBagLayout());
	        JLabel ownerLabel = new JLabel(ownerName, SwingConstants.LEFT);
	        ownerLabel.setFont(m_titleFont);
	        JLabel idLabel = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
	        idLabel.setFont(m_animalNameFont);
	        idLabel.setForeground(Color.black);
	        
    			// The labels go in column 0 and empty panels in column 1, both with weightx 1.0,
    			// so the names stay at the left edge of the label panel.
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
    	    		// The image column has weightx 0 and the label panel has weightx 1.0, so any
    	    		// extra width goes to the labels and the image keeps its fixed size.
    	    		gc.weightx = 0.0;
    	    		gc.weighty = 0.0;
    	    		gc.fill = GridBagConstraints.BOTH;
    	    		header.add(imageComponent, gc);
    	    		gc.gridx = 1;
    	    		gc.weightx = 1.0;
    	    		header.add(labelPanel, gc);
    	
    	        // The header is placed at row 0 again on this branch too. These values are written
    	        // explicitly, so the header does not depend on what m_globalGC held before.
    	        m_globalGC.gridx = 0;
    	        m_globalGC.gridy = 0;
    	        m_globalGC.gridwidth = 3;
    	        m_globalGC.weightx = 1.0;
    	        m_globalGC.weighty = 0.0;
    	        m_globalGC.fill = GridBagConstraints.HORIZONTAL;
    	        m_globalGC.insets = new RMInsets(10, 0, 10, 0);
    	        this.add(header, m_globalGC);
	    	}
    }

    private void createIdentification() {
        // Steps past the header row. The title below steps again before it is added, so row 1
        // stays empty.
        m_globalGC.gridy++;
        ReportPanel idTitle = new ReportPanel();
        	idTitle.setLayout(new RanchManagerGridBagLayout());
        // The section title pattern: the header label is at column 0, a stretching filler at
        // column 1 pushes it to the left, and a separator on row 1 spans both columns beneath
        // them.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
		JLabel identificationLabel = new JLabel(UIConstants.loadString("S_IDENTIFICATION_LABEL"));
	    identificationLabel.setFont(m_headerFont);
	    identificationLabel.setForeground(Color.black);
        idTitle.add(identificationLabel, gc);
        gc.gridx = 1;
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        idTitle.add(new ReportPanel(), gc);
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        idTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

        ReportPanel idLeft = new ReportPanel();
        	idLeft.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        // The label column uses no fill and a west anchor, so labels keep their natural width. The
        // right inset of 41 carries over to every label row until it is reset before the value
        // column.
        gc.fill=GridBagConstraints.NONE;
        gc.anchor=GridBagConstraints.WEST;
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
	    nameLabel.setFont(m_attributeTitleFont);
	    nameLabel.setForeground(Color.black);
	    gc.insets = new RMInsets(0, 0, 0, 41);
	    idLeft.add(nameLabel, gc);
        gc.gridy = 1;
	    JLabel metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
	    metalTagLabel.setFont(m_attributeTitleFont);
	    metalTagLabel.setForeground(Color.black);
	    idLeft.add(metalTagLabel, gc);
        gc.gridy = 2;
	    JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
	    tattooLabel.setFont(m_attributeTitleFont);
	    tattooLabel.setForeground(Color.black);
	    idLeft.add(tattooLabel, gc);
        gc.gridy = 3;
	    JLabel upcCodeLabel = new JLabel(UIConstants.loadString("S_UPC_CODE_LABEL")); 
	    upcCodeLabel.setFont(m_attributeTitleFont);
	    upcCodeLabel.setForeground(Color.black);
	    idLeft.add(upcCodeLabel, gc);
        gc.gridy = 4;
	    JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"));
	    brisketTagLabel.setFont(m_attributeTitleFont);
	    brisketTagLabel.setForeground(Color.black);
	    idLeft.add(brisketTagLabel, gc);        
        gc.gridy = 5;
	    // When a breed is set, the registration row is titled with the breed's name for its first
	    // registration number plus a colon. Otherwise the localized default title is used.
	    Breed breed = m_animal.getBreed();
	    String regLabel = UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"); 
	    if (breed != null) {
	        regLabel = breed.getRegNo1Name() + ":";
	    }
	    JLabel registrationLabel = new JLabel(regLabel, SwingConstants.LEFT);
	    registrationLabel.setFont(m_attributeTitleFont);
	    registrationLabel.setForeground(Color.black);
	    idLeft.add(registrationLabel, gc);   
        gc.gridy = 6;
	    JLabel markingsLabel = new JLabel(UIConstants.loadString("S_MARKINGS_LABEL"));
	    markingsLabel.setFont(m_attributeTitleFont);
	    markingsLabel.setForeground(Color.black);
	    idLeft.add(markingsLabel, gc);
        // Values go in column 1 at the same row indexes 0 to 6 as their labels. The gap inset is
        // cleared, and the column is stretched horizontally.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.insets = new RMInsets(0, 0, 0, 0);
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;     
	    JLabel nameValue = new JLabel(m_animal.getName());      
	    nameValue.setFont(m_attributeFont);
	    nameValue.setForeground(Color.black);
	    idLeft.add(nameValue, gc);  
        gc.gridy = 1;
	    JLabel metalTagValue = new JLabel(m_animal.getMicrochip());      
	    metalTagValue.setFont(m_attributeFont);
	    metalTagValue.setForeground(Color.black);
	    idLeft.add(metalTagValue, gc);  
        gc.gridy = 2;
	    JLabel tattooValue = new JLabel(m_animal.getTattoo());      
	    tattooValue.setFont(m_attributeFont);
	    tattooValue.setForeground(Color.black);
	    idLeft.add(tattooValue,gc);
        gc.gridy = 3;
        // The ID shown is the animal's ID record for today's date, not for the report year. If
        // there is no record for today, the value is blank.
        Date today = new Date();
        today.initializeToToday();
        AnimalIDRecord record = m_animal.getAnimalIDForDate(today);
	    JLabel upcCodeValue = new JLabel(record != null ? record.getID() : "");      
	    upcCodeValue.setFont(m_attributeFont);
	    upcCodeValue.setForeground(Color.black);
	    idLeft.add(upcCodeValue, gc);
        gc.gridy = 4;
	    JLabel brisketTagValue = new JLabel(m_animal.getBrisketTag());
	    brisketTagValue.setFont(m_attributeFont);
	    brisketTagValue.setForeground(Color.black);
	    idLeft.add(brisketTagValue, gc);
        gc.gridy = 5;	   
	    // The registration number comes from the purebred data. An animal without purebred data
	    // shows an empty value.
	    String regValue = "";
	    if (m_animal.getPurebredData() != null) {
	        regValue = m_animal.getPurebredData().getRegistrationNumber();
	    }
	    JLabel registrationValue = new JLabel(regValue, SwingConstants.LEFT);      
	    registrationValue.setFont(m_attributeFont);
	    registrationValue.setForeground(Color.black);
	    idLeft.add(registrationValue, gc);
        gc.gridy = 6;
	    JLabel markingsValue = new JLabel(m_animal.getMarkings());      
	    markingsValue.setFont(m_attributeFont);
	    markingsValue.setForeground(Color.black);
	    idLeft.add(markingsValue, gc);
	     
	    // The title spans three columns, with 5 pixels below it. The body then spans two columns
	    // and is indented 10 on the left and 5 on the right. Each add is relied on to take the
	    // constraint values as they are at that moment, since the same object is changed straight
	    // afterwards.
	    m_globalGC.gridx = 0;
	    m_globalGC.gridy++;
	    m_globalGC.gridwidth = 3;
	    m_globalGC.insets = new RMInsets(0, 0, 5, 0);
        this.add(idTitle, m_globalGC);
        m_globalGC.gridwidth = 2;
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
	    m_globalGC.insets = new RMInsets(0, 10, 0, 5);
        this.add(idLeft, m_globalGC);
    }
    
    private void createCharacteristics() {
        // Uses the same title pattern as the identification section, with a top inset of 10 on the
        // header label to leave space above it.
        ReportPanel charTitle = new ReportPanel();
			charTitle.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(10, 0, 0, 0);
		JLabel characteristicsLabel = new JLabel(UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
	    characteristicsLabel.setFont(m_headerFont);
	    characteristicsLabel.setForeground(Color.black);
        charTitle.add(characteristicsLabel, gc);
        gc.gridx = 1;
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        charTitle.add(new ReportPanel(), gc);
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0, 0, 0, 0);
        charTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

        // left panel
        ReportPanel charLeft = new ReportPanel();
	    	charLeft.setLayout(new RanchManagerGridBagLayout());
        // Each label row sets its own right inset (51, 62, 24, 58, 25, 24) to give that label its
        // own gap before the value column. The breed row adds no inset of its own, so it keeps the
        // 58 from the status row.
        gc = new GridBagConstraints();
        gc.fill=GridBagConstraints.NONE;
        gc.anchor=GridBagConstraints.WEST;
        gc.insets = new RMInsets(0, 0, 0, 51);
        JLabel sexLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
        sexLabel.setFont(m_attributeTitleFont);
        sexLabel.setForeground(Color.black);
        charLeft.add(sexLabel, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 0, 0, 62);
        JLabel heightLabel = new JLabel(UIConstants.loadString("S_HEIGHT_LABEL"));
        heightLabel.setFont(m_attributeTitleFont);
        heightLabel.setForeground(Color.black);
        charLeft.add(heightLabel, gc);
        gc.gridy = 2;
        gc.insets = new RMInsets(0, 0, 0, 24);
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
        birthWeightLabel.setFont(m_attributeTitleFont);
        birthWeightLabel.setForeground(Color.black);
        charLeft.add(birthWeightLabel, gc);
        gc.gridy = 3;
        gc.insets = new RMInsets(0, 0, 0, 58);
        JLabel statusLabel = new JLabel(UIConstants.loadString("S_STATUS_LABEL"));
        statusLabel.setFont(m_attributeTitleFont);
        statusLabel.setForeground(Color.black);
        charLeft.add(statusLabel, gc);
        gc.gridy = 4;
        JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
        breedLabel.setFont(m_attributeTitleFont);
        breedLabel.setForeground(Color.black);
        charLeft.add(breedLabel, gc);
        gc.gridy = 5;
        gc.insets = new RMInsets(0, 0, 0, 25);
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
	    birthDateLabel.setFont(m_attributeTitleFont);
	    birthDateLabel.setForeground(Color.black);
	    charLeft.add(birthDateLabel, gc);
        gc.gridy = 6;
        gc.insets = new RMInsets(0, 0, 0, 24);
        JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
        birthEaseLabel.setFont(m_attributeTitleFont);
        birthEaseLabel.setForeground(Color.black);
        charLeft.add(birthEaseLabel, gc);
        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0,0,0,0);
        // Gender and status are stored as codes and shown through UIConstants' localized strings.
        // A missing breed shows an empty value.
        JLabel sexValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()));
        sexValue.setFont(m_attributeFont);
        sexValue.setForeground(Color.black);
        charLeft.add(sexValue, gc);
        gc.gridy = 1;
        JLabel heightValue = new JLabel(m_animal.getHeight());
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
        gc.gridy = 4;
        JLabel breedValue = new JLabel(m_animal.getBreed() != null ? m_animal.getBreed().getDisplayName() : "");
        breedValue.setFont(m_attributeFont);
        breedValue.setForeground(Color.black);
        charLeft.add(breedValue, gc);
        gc.gridy = 5;
        // The birth date is formatted by RanchCalculator.getDateString; other values are shown as
        // the strings the animal returns.
        JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()));
        birthDateValue.setFont(m_attributeFont);
        birthDateValue.setForeground(Color.black);
        charLeft.add(birthDateValue, gc);        
        gc.gridy = 6;
        JLabel birthEaseValue = new JLabel(m_animal.getBirthEase());
        birthEaseValue.setFont(m_attributeFont);
        birthEaseValue.setForeground(Color.black);
        charLeft.add(birthEaseValue, gc);

        // The characteristics title goes on the row after the identification body. Unlike the
        // other section titles, it spans two columns, not three.
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.gridwidth = 2;
        m_globalGC.insets = new RMInsets(0, 0, 5, 0);
        this.add(charTitle, m_globalGC);
        m_globalGC.gridwidth = 2;
        // The body repeats the identification body's span and indents, so both label columns start
        // at the same x offset.
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.insets = new RMInsets(0, 10, 0, 5);
        this.add(charLeft, m_globalGC);       
    }
    
    private void createAdditionalInfo() {
        // Uses the same title pattern as the other sections, with the top inset on the header
        // label.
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
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        additionalInfoTitle.add(new ReportPanel(), gc);
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0, 0, 0, 0);
        additionalInfoTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

        // left panel
        ReportPanel infoLeft = new ReportPanel();
        infoLeft.setLayout(new RanchManagerGridBagLayout());
        // The right insets of 15, 2, 16 and 3 give each weaning and yearling label its own gap
        // before the value column.
        gc = new GridBagConstraints();
        gc.fill=GridBagConstraints.NONE;
        gc.anchor=GridBagConstraints.WEST;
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
       	gc.fill=GridBagConstraints.HORIZONTAL;
       	gc.weightx = 1.0;
        gc.insets = new RMInsets(0,0,0,0);
        // A year of 0 marks a weaning date that was never set, and it is shown blank instead of as
        // a formatted zero date. The date object itself is expected to be non-null, because
        // getYear is called on it directly.
        String dateValue = m_animal.getWeaningDate().getYear() == 0 ? "" : RanchCalculator.getDateString(m_animal.getWeaningDate());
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
        // The yearling date follows the same rule: year 0 shows a blank value.
        dateValue = m_animal.getYearlingDate().getYear() == 0 ? "" : RanchCalculator.getDateString(m_animal.getYearlingDate());
       	JLabel yearlingDateValue = new JLabel(dateValue);
        yearlingDateValue.setFont(m_attributeFont);
       	yearlingDateValue.setForeground(Color.black);
       	infoLeft.add(yearlingDateValue, gc);
        gc.gridy = 3;
       	JLabel yearlingWeightValue = new JLabel(m_animal.getYearlingWeight());
        yearlingWeightValue.setFont(m_attributeFont);
       	yearlingWeightValue.setForeground(Color.black);
       	infoLeft.add(yearlingWeightValue, gc);
       
	    // right panel
	    ReportPanel infoRight = new ReportPanel();
	    infoRight.setLayout(new RanchManagerGridBagLayout());
	
	    // These are the labels used when there is no breed: fixed day counts of 200 and 365 joined
	    // with localized text. All four values start blank and stay blank if their calculation
	    // below fails.
	    String label200D = "200 " + UIConstants.loadString("S_ADJ_2D_LABEL") + ":";
	    String label365D = "365 " + UIConstants.loadString("S_ADJ_3D_LABEL") + ":";
	    String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
	    String labelADG2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" + 365 + " " + UIConstants.loadString("S_D_LABEL") +"):";
	    String value200D = "";
	    String value365D = "";
	    String valueADG = "";
	    String valueADG2 = "";
	
	    Breed breed = m_animal.getBreed();
	    // With a breed, its weaning and yearling periods replace both the day counts in the labels
	    // and the periods used in the calculations. For example, a weaning period of 205 gives the
	    // label "205 <adjusted WW text>:" and an adjusted weight for day 205.
	    if (breed != null) {
	        label200D = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
	        label365D = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
	        labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + breed.getWeaningPeriod() + " " + UIConstants.loadString("S_D_LABEL") +"):";
	        labelADG2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" + breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL") +"):";
	    	
		    // Adjusted weights are shown with at most 2 decimals, using the default locale's
		    // pattern. For example, 512.346 is shown as "512.35".
		    DecimalFormat formatter = new DecimalFormat();
		    formatter.setMaximumFractionDigits(2);
		        
		    // Weaning/200 Adjusted weight and ADG
		    try {
		        // Any failure in this block blanks both the adjusted weight and its gain. That
		        // includes an empty, null or non-numeric birth or weaning weight, or an exception
		        // from the calculator. The yearling pair below is computed independently.
		        Date birthDate = m_animal.getBirthDate();
		        double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
		        
		        double adj2Result = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(), 
		                Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
                        Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
		        value200D = formatter.format(adj2Result);
		        
		        // The gain is measured from the birth weight on the birth date to the adjusted
		        // weight on the birth date plus the period, so it covers exactly the adjustment
		        // period.
		        Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
                // Gains get up to 3 decimals, so a value of 2.12345 is shown as "2.123".
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG = adgFormat.format(adg);
		
		    } catch (Throwable exc) {
		        value200D = "";
		        valueADG = "";
		    }
		
		    // Yearling/365 Adjusted weight and ADG
		    try {
		        // Uses the same steps as the weaning pair, with the yearling period, weight and
		        // date. A bad yearling weight blanks only these two values.
		        Date birthDate = m_animal.getBirthDate();
		        double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
		        
		        double adj3Result = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(), 
		                Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
                        Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
		        value365D = formatter.format(adj3Result);
		        
                Date date365D = RanchCalculator.addDays(breed.getYearlingPeriod(), birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj3Result, date365D);
                
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG2 = adgFormat.format(adg);
		    } catch (Throwable exc) {
		        value365D = "";
		        valueADG2 = "";
		    }
	    }
	    else {
	        // Default weaning and yearling periods
		    DecimalFormat formatter = new DecimalFormat();
		    // Without a breed, the same calculations run with fixed periods of 200 and 365 days.
		    formatter.setMaximumFractionDigits(2);
		        
		    Date birthDate = m_animal.getBirthDate();
	        // An unparsable birth weight is left to the try blocks below, which parse it again
	        // and leave their values blank.
	        double birthWeight = 0;
	        try {
	            birthWeight = Double.parseDouble(m_animal.getBirthWeight());
	        } catch (Throwable exc) {
	        }
		    
		    // Weaning/200 Adjusted weight and ADG
		    try {
		        // getBirthWeight is parsed again here, so an unparsable birth weight throws and
		        // blanks this pair, even though birthWeight above fell back to 0.
		        double adj2Result = RanchCalculator.getAdjustedWeight(200, 
		                Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
		                Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
		        value200D = formatter.format(adj2Result);
		        
                // The gain spans birth to day 200, from the birth weight to the adjusted weight.
                Date date200D = RanchCalculator.addDays(200, birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
                
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG = adgFormat.format(adg);
		    } catch (Throwable exc) {
		        value200D = "";
		        valueADG = "";
		    }
		
		    // Yearling/365 Adjusted weight and ADG
		    try {
		        // The yearling pair uses 365 days. Its success or failure does not affect the
		        // weaning values already set.
		        double adj3Result = RanchCalculator.getAdjustedWeight(365, 
		                Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), 
                        Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
		        value365D = formatter.format(adj3Result);
		        
                // The gain spans birth to day 365.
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
	     
        // Builds the right panel in the same two-column layout, with labels at column 0 and values
        // at column 1 on rows 0 to 3. Each label has its own right inset (15, 17, 9, 9).
        gc = new GridBagConstraints();
        gc.fill=GridBagConstraints.NONE;
        gc.anchor=GridBagConstraints.WEST;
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
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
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
        gc.gridy = 3;
        JLabel adg2Value = new JLabel(valueADG2);
        adg2Value.setFont(m_attributeFont);
        adg2Value.setForeground(Color.black);
        infoRight.add(adg2Value, gc);

        // The title spans three columns. infoLeft and infoRight then share the next row at columns
        // 0 and 1, each one column wide, so weaning and yearling data sit side by side with the
        // adjusted figures.
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.gridwidth = 3;
        m_globalGC.insets = new RMInsets(0, 0, 5, 0);
        this.add(additionalInfoTitle, m_globalGC);
        m_globalGC.gridwidth = 1;
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.insets = new RMInsets(0, 10, 0, 5);
        this.add(infoLeft, m_globalGC);
        m_globalGC.gridx = 1;
        m_globalGC.insets = new RMInsets(0, 0, 0, 10);
        this.add(infoRight, m_globalGC);        

        // Additional registration numbers go in their own panel
        m_includeRegInfo = false;
        // The extra registration block appears only when at least one of registration numbers 2 to
        // 4 is non-blank after trimming. Each getter is expected to return a non-null string,
        // since trim is called on it directly.
        if (!m_animal.getRegNo2().trim().equals("")) {
            m_includeRegInfo = true;
        }
        else if (!m_animal.getRegNo3().trim().equals("")) {
            m_includeRegInfo = true;
        }
        else if (!m_animal.getRegNo4().trim().equals("")) {
            m_includeRegInfo = true;
        }
        
        if (m_includeRegInfo) {
            // Uses the same title pattern as the other sections.
            ReportPanel additionalRegTitle = new ReportPanel();
            	additionalRegTitle.setLayout(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            JLabel additionalRegLabel = new JLabel(UIConstants.loadString("S_ADDITIONAL_REG_TITLE"));
        	    additionalRegLabel.setFont(m_headerFont);
        	    additionalRegLabel.setForeground(Color.black);
            gc.insets = new RMInsets(10, 0, 0, 0);
        	    additionalRegTitle.add(additionalRegLabel, gc);
            gc.gridx = 1;
            gc.fill=GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            additionalRegTitle.add(new ReportPanel(), gc);
            gc.gridy = 1;
            gc.gridx = 0;
            gc.gridwidth = 2;
            gc.insets = new RMInsets(0, 0, 0, 0);
            additionalRegTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    
            // left panel
            ReportPanel regLeft = new ReportPanel();
            	regLeft.setLayout(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();
            gc.fill=GridBagConstraints.NONE;
            gc.anchor=GridBagConstraints.WEST;
            
            // The row starts at -1 and is stepped before each present number, so the rows pack
            // without gaps. For example, with only numbers 2 and 4 set, they land on rows 0 and 1.
            // m_regRows counts the same rows for getLineLength.
            gc.gridy = -1;
            if (!m_animal.getRegNo2().trim().equals("")) {
                gc.gridy++;
                m_regRows++;
                // The label is the breed's name for that number plus a colon, or the localized
                // default when no breed is set.
                String regLabel = m_animal.getBreed() != null ? m_animal.getBreed().getRegNo2Name() + ":" : UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
                JLabel regNoLabel = new JLabel(regLabel, SwingConstants.LEFT);
                regNoLabel.setFont(m_attributeTitleFont);
                regNoLabel.setForeground(Color.black);
                // The right inset pads each label out to ADD_LABEL_GAP pixels, so values line up
                // however wide their labels are. A 60-pixel label gets an inset of 35; a label 95
                // pixels or wider gets 0.
                int labelSize = regNoLabel.getPreferredSize().width;
                if (ADD_LABEL_GAP - labelSize > 0) {
                    gc.insets = new RMInsets(0, 0, 0, ADD_LABEL_GAP - labelSize);
                }
                else {
                    gc.insets = new RMInsets(0, 0, 0, 0);
                }
                regLeft.add(regNoLabel, gc);
            }
            if (!m_animal.getRegNo3().trim().equals("")) {
                // Same row step, counting and padding as for number 2, using the breed's name for
                // number 3.
                gc.gridy++;
                m_regRows++;
                String regLabel = m_animal.getBreed() != null ? m_animal.getBreed().getRegNo3Name() + ":" : UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
                JLabel regNoLabel = new JLabel(regLabel, SwingConstants.LEFT);
                regNoLabel.setFont(m_attributeTitleFont);
                regNoLabel.setForeground(Color.black);
                int labelSize = regNoLabel.getPreferredSize().width;
                if (ADD_LABEL_GAP - labelSize > 0) {
                    gc.insets = new RMInsets(0, 0, 0, ADD_LABEL_GAP - labelSize);
                }
                else {
                    gc.insets = new RMInsets(0, 0, 0, 0);
                }
                regLeft.add(regNoLabel, gc);
            }
            if (!m_animal.getRegNo4().trim().equals("")) {
                // Same again for number 4, using the breed's name for number 4.
                gc.gridy++;
                m_regRows++;
                String regLabel = m_animal.getBreed() != null ? m_animal.getBreed().getRegNo4Name() + ":" : UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
                JLabel regNoLabel = new JLabel(regLabel, SwingConstants.LEFT);
                regNoLabel.setFont(m_attributeTitleFont);
                regNoLabel.setForeground(Color.black);
                int labelSize = regNoLabel.getPreferredSize().width;
                if (ADD_LABEL_GAP - labelSize > 0) {
                    gc.insets = new RMInsets(0, 0, 0, ADD_LABEL_GAP - labelSize);
                }
                else {
                    gc.insets = new RMInsets(0, 0, 0, 0);
                }
                regLeft.add(regNoLabel, gc);
            }
               
            gc.gridx = 1;
            gc.fill=GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.insets = new RMInsets(0,0,0,0);
            // The second pass restarts at -1 and checks the same three conditions in the same
            // order, so each value lands on the same row as its label.
            gc.gridy = -1;
            if (!m_animal.getRegNo2().trim().equals("")) {
                gc.gridy++;
                JLabel regNoValue = new JLabel(m_animal.getRegNo2(), SwingConstants.LEFT);
                regNoValue.setFont(m_attributeFont);
                regNoValue.setForeground(Color.black);
                regLeft.add(regNoValue, gc);
            }
            if (!m_animal.getRegNo3().trim().equals("")) {
                gc.gridy++;
                JLabel regNoValue = new JLabel(m_animal.getRegNo3(), SwingConstants.LEFT);
                regNoValue.setFont(m_attributeFont);
                regNoValue.setForeground(Color.black);
                regLeft.add(regNoValue, gc);
            }
            if (!m_animal.getRegNo4().trim().equals("")) {
                gc.gridy++;
                JLabel regNoValue = new JLabel(m_animal.getRegNo4(), SwingConstants.LEFT);
                regNoValue.setFont(m_attributeFont);
                regNoValue.setForeground(Color.black);
                regLeft.add(regNoValue, gc);
            }
    
            // The registration title goes on the row after the weaning and yearling panels. Its
            // body sits at column 0, one column wide, with the same indents as infoLeft.
            m_globalGC.gridy++;
            m_globalGC.gridx = 0;
            m_globalGC.gridwidth = 3;
            m_globalGC.insets = new RMInsets(0, 0, 5, 0);
            this.add(additionalRegTitle, m_globalGC);
            m_globalGC.gridwidth = 1;
            m_globalGC.gridy++;
            m_globalGC.gridx = 0;
            m_globalGC.insets = new RMInsets(0, 10, 0, 5);
            this.add(regLeft, m_globalGC);
        }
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
        this.add(imagePanel, m_globalGC);
    }
    
    /**
     * Returns true because it should be printed on a new page
     * @return true
     */
    @Override
    public boolean isPrintOnNewPage() {
        return true;
    }

    /**
     * Returns 1 since this is displayed as a single line
     * @return 1
     */
    @Override
    public int getNumberOfLines() {
        return 1;
    }
    
    /**
     * Returns 0, this segment has no header
     * @return 0
     */
    @Override
    public int getHeaderLength() {
        return 0;
    }
    
    /**
     * Returns length of this line
     */
    @Override
    public int getLineLength() {
        // The height depends on which sections exist. With additional info and 2 extra
        // registration rows it is 442 + 14*2 = 470, without registration rows it is 420, and
        // without additional info it is 350. An image adds 20, so 470 becomes 490.
        int lineLength = 0;
        if (m_includeAdditionalInfo) {
            if (m_includeRegInfo) {
                lineLength = 442 + (14 * m_regRows);
            }
            else {
                lineLength = 420;
            }
        }
        else {
            lineLength = 350;
        }
        
        // This uses the same non-blank test for an image as createHeader, so the extra height
        // matches the header branch that shows an image.
        if (m_animal.getImageFile() != null && !m_animal.getImageFile().trim().equals("")) {
            lineLength += 20;
        }
        
        return lineLength;
    }

    /**
     * makes a copy of this segment
     * @return copy of this segment
     */
    @Override
    public ReportSegment copySegment() {
        // The copy is rebuilt through the constructor, so its panels are new and m_includeRegInfo
        // and m_regRows are recomputed. Only the flag, the animal and the two pagination fields
        // are carried over.
        EquineSummaryMainSegment newCopy = new EquineSummaryMainSegment(m_animal, m_includeAdditionalInfo);
        // The pagination position is copied so the copy starts printing from the same line and
        // prints the same number of lines as this segment.
        newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
        newCopy.m_startingLine = m_startingLine;
        return newCopy;
    }
 
    /**
     * Fonts are set once in the constructor and shared by all labels: title and name fonts for the
     * header, the header font for section titles, and two attribute fonts for label and value
     * columns.
     */
    private Font m_titleFont = null;
    private Font m_animalNameFont = null;
    private Font m_headerFont = null;
    private Font m_attributeTitleFont = null;
    private Font m_attributeFont = null;
    /**
     * Decides whether the weaning, yearling and adjusted-weight section, and any extra
     * registration section, are built. getLineLength also reads it.
     */
    private boolean m_includeAdditionalInfo = true;
    /**
     * Set by createAdditionalInfo when any of registration numbers 2 to 4 is non-blank. It stays
     * false when additional info is not included.
     */
    private boolean m_includeRegInfo = false;
    /**
     * The number of extra registration rows actually shown, from 0 to 3. getLineLength adds 14 to
     * the height for each one.
     */
    private int m_regRows = 0;
    
    /**
     * The animal whose data fills every label. It is kept so copySegment can rebuild the segment
     * and getLineLength can check for an image.
     */
    private EquineAnimal m_animal = null;
    /**
     * Shared constraints that every builder changes in turn. Its gridy acts as the running row
     * counter, and each builder relies on the values left behind by the one before it.
     */
    private GridBagConstraints m_globalGC = new GridBagConstraints();
    
    // width reserved for a label plus its gap to the value column
    static final int ID_LABEL_GAP = 95;
    /**
     * The target width for an extra registration label plus its right inset; it sets where the
     * registration value column starts.
     */
    static final int ADD_LABEL_GAP = 95;
}
