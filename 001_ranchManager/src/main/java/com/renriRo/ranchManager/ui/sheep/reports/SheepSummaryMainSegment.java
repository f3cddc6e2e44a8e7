/*
 * Builds a printable summary of one sheep as a report segment, laid out on a grid in four stacked
 * bands. The bands are a header with the current-year owner and display name (and the animal's
 * picture when one is set), then Identification, Characteristics and Additional Info sections.
 * Each section is a titled rule over a left and a right column of label/value pairs. The
 * constructor calls the four builder methods in a fixed order, and they all share the m_globalGC
 * constraints, each advancing gridy so its rows land below the previous band. Values are read from
 * the SheepAnimal at construction time, and the Additional Info band also derives adjusted weights
 * and average daily gains through RanchCalculator. isPrintOnNewPage, getNumberOfLines,
 * getHeaderLength and getLineLength report fixed or image-dependent sizes, and copySegment
 * rebuilds the whole layout for the same animal.
 */
package com.renriRo.ranchManager.ui.sheep.reports;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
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
 * One segment holds the summary for exactly one animal; all of its child components are created in
 * the constructor and are not refreshed if the animal changes afterwards.
 */
public class SheepSummaryMainSegment extends ReportSegment {
    
    /**
     * Sets the fonts before any builder runs, because every builder reads them. It seeds
     * m_globalGC at row 0 with horizontal fill and full width weight. The call order header,
     * identification, characteristics, additional info matters: each method continues from the
     * gridy the previous one left, so reordering them would stack bands on the same rows.
     */
    public SheepSummaryMainSegment(SheepAnimal animal) {
        setLayout(new RanchManagerGridBagLayout());
        m_animal = animal;
        m_titleFont = new Font("Georgia",Font.BOLD,16);
        m_animalNameFont = new Font("Georgia",Font.BOLD,16);
        m_headerFont = new Font("Garmond",Font.BOLD,12);
        m_attributeTitleFont = new Font("Garmond",Font.BOLD,9);
        m_attributeFont = new Font("Times New Roman",Font.PLAIN,9);

        // m_globalGC already exists here because field initializers run before the constructor
        // body. Starting at gridx 0 and gridy 0 is what the text-only header branch relies on,
        // since it never sets the row itself.
        m_globalGC.gridx = 0;
        m_globalGC.gridy = 0;        
        m_globalGC.fill = GridBagConstraints.HORIZONTAL;
        m_globalGC.weightx = 1.0;
        m_globalGC.weighty = 0.0;
        
        // After these calls the bands occupy, in turn, row 0 (header), rows 2 and 3
        // (identification title and columns), rows 4 and 5 (characteristics) and rows 6 and 7
        // (additional info).
        createHeader();
        createIdentification();
        createCharacteristics();
        createAdditionalInfo();
    } // end of constructor

    public void setSegmentWidth(int width) {
    } // end of setSegmentWidth

    public void initializeUI() {
    } // end of initializeUI
    
    /**
     * Chooses between two header layouts on the same blank-or-null image test that getLineLength
     * uses, so the reported line length matches the header that was actually built. Both branches
     * place the header on row 0 spanning three grid columns, with 10-pixel space above and below.
     */
    private void createHeader() {
        // The owner is looked up for the year the application frame is currently showing, not the
        // calendar year; an animal with no owner recorded for that year shows the literal
        // "--Unknown--".
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        String ownerName = null;
        if(m_animal.getOwnerForYear(currentYear)!=null) 
            ownerName = m_animal.getOwnerForYear(currentYear).getDisplayName();
        else
            ownerName = "--Unknown--";
        // A null image file name and one that is empty after trimming are both treated as having
        // no picture.
        if( (m_animal.getImageFile()==null) || 
                 m_animal.getImageFile().trim().equals("")) {
            // Without a picture, the owner and name are centered on two stacked rows.
            JLabel ownerLabel = new JLabel(ownerName, JLabel.CENTER);
            ownerLabel.setFont(m_titleFont);
            JLabel idLabel = new JLabel(m_animal.getDisplayName(), JLabel.CENTER);
            idLabel.setFont(m_animalNameFont);
            idLabel.setForeground(Color.black);
            ReportPanel header = new ReportPanel();
            header.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0; gc.weighty = 0.0;
            // Empty panels in columns 0 and 2 of both rows carry weightx 1, the same as the labels
            // in column 1. The spare width is therefore shared three ways, which keeps the
            // centered labels in the middle third.
            header.add(new ReportPanel(), gc);
            gc.gridx = 2;
            header.add(new ReportPanel(), gc);
            gc.gridy = 1;
            header.add(new ReportPanel(), gc);
            gc.gridx = 0;
            header.add(new ReportPanel(), gc);
            // fill and weightx are set again here although gc already holds these values from
            // above, so the label cells match the spacer cells.
            gc.gridx = 1; gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            header.add(ownerLabel,gc);
            gc.gridy = 1;
            header.add(idLabel,gc);
            // gridwidth 3 makes the header span the same three columns used by the section titles
            // below, so it is as wide as the whole segment.
            m_globalGC.gridwidth = 3;
            m_globalGC.weightx = 1.0; m_globalGC.weighty = 0.0;
            m_globalGC.fill = GridBagConstraints.HORIZONTAL;
            m_globalGC.insets = new RMInsets(10,0,10,0);
            add(header,m_globalGC);
        }
        else {
            // With a picture, the image sits at the left at a fixed 144 by 72 size, and the owner
            // and name are left-aligned beside it.
            ReportPanel imagePanel = new ReportPanel();
            imagePanel.setLayout(new BorderLayout());
            // The stored file name goes through RanchCalculator.getFullImagePath before loading,
            // so the animal record holds a name that is resolved against the application's image
            // location.
            String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
            ImageComponent imageComponent = new ImageComponent(
                    UIConstants.loadImageFromFile(imageFile),true,true);
            // Setting both minimum and preferred size pins the picture's cell at 144 by 72, so the
            // grid does not size it from the loaded image.
            imageComponent.setMinimumSize(new Dimension(144,72));
            imageComponent.setPreferredSize(new Dimension(144,72));
            imagePanel.add(imageComponent,BorderLayout.CENTER);
            ReportPanel labelPanel = new ReportPanel();
            labelPanel.setLayout(new RanchManagerGridBagLayout());
            JLabel ownerLabel = new JLabel(ownerName, JLabel.LEFT);
            ownerLabel.setFont(m_titleFont);
            JLabel idLabel = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
            idLabel.setFont(m_animalNameFont);
            idLabel.setForeground(Color.black);
            // Inside labelPanel each label is in column 0 with an empty weighted panel in column
            // 1, so the two panels share the spare width.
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
            // The outer header puts the image in column 0 with weightx 0 and the label panel in
            // column 1 with weightx 1. All extra width goes to the labels, and the picture keeps
            // its pinned size.
            ReportPanel header = new ReportPanel();
            header.setLayout(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridx = 0;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.BOTH;
            header.add(imageComponent,gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            header.add(labelPanel,gc);
            // This branch resets gridx and gridy to 0 itself, so it does not depend on the
            // constructor's starting values the way the text-only branch does.
            m_globalGC.gridx = 0; m_globalGC.gridy = 0;
            m_globalGC.gridwidth = 3;
            m_globalGC.weightx = 1.0; m_globalGC.weighty = 0.0;
            m_globalGC.fill = GridBagConstraints.HORIZONTAL;
            m_globalGC.insets = new RMInsets(10,0,10,0);
            add(header,m_globalGC);
        }
    } // end of createHeader
    
    /**
     * Builds a titled band of eight identification fields in two four-row columns. The left column
     * shows name, metal tag, tattoo and UPC code; the right shows plastic tag, brisket tag,
     * scrapie genotype and registration number.
     */
    private void createIdentification() {
        // This increment and the one before the title is added move gridy from 0 to 2, so the
        // title goes on row 2 and the two columns on row 3; GridBagLayout gives an empty row no
        // height.
        m_globalGC.gridy++;
        ReportPanel idTitle = new ReportPanel();
        idTitle.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        // Each section title is a header-font label in column 0, an empty weighted panel in column
        // 1 that pushes the label to the left, and a horizontal separator on the next row spanning
        // both columns.
        JLabel identificationLabel = new JLabel(UIConstants.loadString("S_IDENTIFICATION_LABEL"));
        identificationLabel.setFont(m_headerFont);
        identificationLabel.setForeground(Color.black);
        idTitle.add(identificationLabel,gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        idTitle.add(new ReportPanel(),gc);
        gc.gridy = 1; gc.gridx = 0;
        gc.gridwidth = 2;
        idTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
        // Label cells use fill NONE and anchor WEST with a per-row right inset. A grid column
        // takes the width of its widest label plus that label's inset, so these insets set how far
        // right the value column starts.
        ReportPanel idLeft = new ReportPanel();
        idLeft.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));        
        nameLabel.setFont(m_attributeTitleFont);
        nameLabel.setForeground(Color.black);
        gc.insets = new RMInsets(0,0,0,58);
        idLeft.add(nameLabel,gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0,0,0,33);
        JLabel metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));        
        metalTagLabel.setFont(m_attributeTitleFont);
        metalTagLabel.setForeground(Color.black);
        idLeft.add(metalTagLabel,gc);
        gc.gridy = 2;
        gc.insets = new RMInsets(0,0,0,53);
        JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));        
        tattooLabel.setFont(m_attributeTitleFont);
        tattooLabel.setForeground(Color.black);
        idLeft.add(tattooLabel,gc);
        gc.gridy = 3;
        gc.insets = new RMInsets(0,0,0,34);
        JLabel upcCodeLabel = new JLabel(UIConstants.loadString("S_UPC_CODE_LABEL"));        
        upcCodeLabel.setFont(m_attributeTitleFont);
        upcCodeLabel.setForeground(Color.black);
        idLeft.add(upcCodeLabel,gc);
        // Value cells share column 1 with horizontal fill, weightx 1 and zero insets, so the
        // values start at one edge and take all remaining width.
        gc.gridx = 1; gc.gridy = 0;
        gc.insets = new RMInsets(0,0,0,0);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        JLabel nameValue = new JLabel(m_animal.getName());
        nameValue.setFont(m_attributeFont);
        nameValue.setForeground(Color.black);
        idLeft.add(nameValue,gc);
        gc.gridy = 1;
        JLabel metalTagValue = new JLabel(m_animal.getMetalEarTag());
        metalTagValue.setFont(m_attributeFont);
        metalTagValue.setForeground(Color.black);
        idLeft.add(metalTagValue,gc);
        gc.gridy = 2;
        JLabel tattooValue = new JLabel(m_animal.getTattoo());
        tattooValue.setFont(m_attributeFont);
        tattooValue.setForeground(Color.black);
        idLeft.add(tattooValue,gc);
        gc.gridy = 3;
        // The UPC code is whichever animal ID record getAnimalIDForDate returns for today's date.
        // When it returns null, the cell is an empty label, so the row is still present.
        Date today = new Date();
        today.initializeToToday();
        AnimalIDRecord record = m_animal.getAnimalIDForDate(today);
        JLabel upcCodeValue = new JLabel((record!=null)?record.getID():"");
        upcCodeValue.setFont(m_attributeFont);
        upcCodeValue.setForeground(Color.black);
        idLeft.add(upcCodeValue,gc);
        ReportPanel idRight = new ReportPanel();
        idRight.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        // The right column repeats the left column's pattern with its own inset widths, because
        // its labels are of different lengths.
        gc.insets = new RMInsets(0,0,0,17);
        JLabel plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
        plasticTagLabel.setFont(m_attributeTitleFont);
        plasticTagLabel.setForeground(Color.black);
        idRight.add(plasticTagLabel,gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0,0,0,19);
        JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"));
        brisketTagLabel.setFont(m_attributeTitleFont);
        brisketTagLabel.setForeground(Color.black);
        idRight.add(brisketTagLabel,gc);
        gc.gridy = 2;
        gc.insets = new RMInsets(0,0,0,19);
        JLabel scrapieLabel = new JLabel(UIConstants.loadString("S_SCAPIE_GENOTYPE_LABEL"));
        scrapieLabel.setFont(m_attributeTitleFont);
        scrapieLabel.setForeground(Color.black);
        idRight.add(scrapieLabel,gc);
        gc.gridy = 3;
        gc.insets = new RMInsets(0,0,0,3);
        JLabel registrationLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
        registrationLabel.setFont(m_attributeTitleFont);
        registrationLabel.setForeground(Color.black);
        idRight.add(registrationLabel,gc);
        gc.gridx = 1; gc.gridy = 0;
        gc.insets = new RMInsets(0,0,0,0);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        JLabel plasticTagValue = new JLabel(m_animal.getPlasticEarTag());
        plasticTagValue.setFont(m_attributeFont);
        plasticTagValue.setForeground(Color.black);
        idRight.add(plasticTagValue,gc);
        gc.gridy = 1;
        JLabel brisketTagValue = new JLabel(m_animal.getBrisketTag());
        brisketTagValue.setFont(m_attributeFont);
        brisketTagValue.setForeground(Color.black);
        idRight.add(brisketTagValue,gc);
        gc.gridy = 2;
        JLabel scapieValue = new JLabel(m_animal.getScrapieGenotype());
        scapieValue.setFont(m_attributeFont);
        scapieValue.setForeground(Color.black);
        idRight.add(scapieValue,gc);
        gc.gridy = 3;
        // The registration number comes from the purebred data and is left empty when the animal
        // has no purebred record.
        String regValue = "";
        if(m_animal.getPurebredData()!=null) regValue = m_animal.getPurebredData().getRegistrationNumber();
        JLabel registrationValue = new JLabel(regValue);
        registrationValue.setFont(m_attributeFont);
        registrationValue.setForeground(Color.black);
        idRight.add(registrationValue,gc);
        // An empty panel on row 4 spanning both columns with weighty 1 absorbs any extra height
        // given to idRight, keeping its four rows packed at the top.
        gc.gridy = 4; gc.gridx = 0; gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        
        idRight.add(new ReportPanel(),gc);
        // The title spans all three columns with 5 pixels below it. The left column gets a
        // 10-pixel left margin and 5 pixels on its right; the right column gets 10 pixels on its
        // right edge, giving matching outer margins.
        m_globalGC.gridx = 0;
        m_globalGC.gridy++;
        m_globalGC.gridwidth = 3;
        m_globalGC.insets = new RMInsets(0,0,5,0);
        add(idTitle,m_globalGC);
        // gridwidth must go back to 1 before the columns are added, or idLeft would span the cell
        // meant for idRight.
        m_globalGC.gridwidth = 1;
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.insets = new RMInsets(0,10,0,5);
        add(idLeft,m_globalGC);
        m_globalGC.gridx = 1;
        m_globalGC.insets = new RMInsets(0,0,0,10);
        add(idRight,m_globalGC);
    } // end of createIdentification
    
    /**
     * Builds the Characteristics band the same way as identification. The left column shows sex,
     * horns, birth weight and status, and the right shows breed, birth date, birth ease and birth
     * type.
     */
    private void createCharacteristics() {
        ReportPanel charTitle = new ReportPanel();        
        charTitle.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        // The 10-pixel top inset on the title label separates this band from the identification
        // rows above, since m_globalGC adds no space above it.
        gc.insets = new RMInsets(10,0,0,0);
        JLabel characteristicsLabel = new JLabel(UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
        characteristicsLabel.setFont(m_headerFont);
        characteristicsLabel.setForeground(Color.black);
        charTitle.add(characteristicsLabel,gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        charTitle.add(new ReportPanel(),gc);
        gc.gridy = 1; gc.gridx = 0;
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0,0,0,0);
        charTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
        ReportPanel charLeft = new ReportPanel();
        charLeft.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(0,0,0,51);
        JLabel sexLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
        sexLabel.setFont(m_attributeTitleFont);
        sexLabel.setForeground(Color.black);
        charLeft.add(sexLabel,gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0,0,0,62);
        JLabel hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"));
        hornsLabel.setFont(m_attributeTitleFont);
        hornsLabel.setForeground(Color.black);
        charLeft.add(hornsLabel,gc);
        gc.gridy = 2;
        gc.insets = new RMInsets(0,0,0,24);
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
        birthWeightLabel.setFont(m_attributeTitleFont);
        birthWeightLabel.setForeground(Color.black);
        charLeft.add(birthWeightLabel,gc);
        gc.gridy = 3;
        gc.insets = new RMInsets(0,0,0,58);
        JLabel statusLabel = new JLabel(UIConstants.loadString("S_STATUS_LABEL"));
        statusLabel.setFont(m_attributeTitleFont);
        statusLabel.setForeground(Color.black);
        charLeft.add(statusLabel,gc);
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0,0,0,0);
        // Gender, horns and status are stored as codes and turned into display text by the
        // UIConstants lookups. Birth weight, birth ease and birth type are shown exactly as the
        // animal returns them.
        JLabel sexValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()));
        sexValue.setFont(m_attributeFont);
        sexValue.setForeground(Color.black);
        charLeft.add(sexValue,gc);
        gc.gridy = 1;
        JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()));
        hornsValue.setFont(m_attributeFont);
        hornsValue.setForeground(Color.black);
        charLeft.add(hornsValue,gc);
        gc.gridy = 2;
        JLabel birthWeightValue = new JLabel(m_animal.getBirthWeight());
        birthWeightValue.setFont(m_attributeFont);
        birthWeightValue.setForeground(Color.black);
        charLeft.add(birthWeightValue,gc);
        gc.gridy = 3;
        JLabel statusValue = new JLabel(UIConstants.loadStatusString(m_animal.getStatus()));
        statusValue.setFont(m_attributeFont);
        statusValue.setForeground(Color.black);
        charLeft.add(statusValue,gc);
        ReportPanel charRight = new ReportPanel();
        charRight.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(0,0,0,48);
        JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
        breedLabel.setFont(m_attributeTitleFont);
        breedLabel.setForeground(Color.black);
        charRight.add(breedLabel,gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0,0,0,25);
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
        birthDateLabel.setFont(m_attributeTitleFont);
        birthDateLabel.setForeground(Color.black);
        charRight.add(birthDateLabel,gc);
        gc.gridy = 2;
        gc.insets = new RMInsets(0,0,0,24);
        JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
        birthEaseLabel.setFont(m_attributeTitleFont);
        birthEaseLabel.setForeground(Color.black);
        charRight.add(birthEaseLabel,gc);
        gc.gridy = 3;
        gc.insets = new RMInsets(0,0,0,24);
        JLabel birthTypeLabel = new JLabel(UIConstants.loadString("S_BIRTH_TYPE_LABEL"));
        birthTypeLabel.setFont(m_attributeTitleFont);
        birthTypeLabel.setForeground(Color.black);
        charRight.add(birthTypeLabel,gc);
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0,0,0,0);
        // With no breed, the breed cell is an empty label rather than a null text.
        JLabel breedValue = new JLabel((m_animal.getBreed()!=null)?m_animal.getBreed().getDisplayName():"");
        breedValue.setFont(m_attributeFont);
        breedValue.setForeground(Color.black);
        charRight.add(breedValue,gc);
        gc.gridy = 1;
        // The birth date is formatted by RanchCalculator.getDateString.
        JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()));
        birthDateValue.setFont(m_attributeFont);
        birthDateValue.setForeground(Color.black);
        charRight.add(birthDateValue,gc);
        gc.gridy = 2;
        JLabel birthEaseValue = new JLabel(m_animal.getBirthEase());
        birthEaseValue.setFont(m_attributeFont);
        birthEaseValue.setForeground(Color.black);
        charRight.add(birthEaseValue,gc);
        gc.gridy = 3;
        JLabel birthTypeValue = new JLabel(m_animal.getBirthType());
        birthTypeValue.setFont(m_attributeFont);
        birthTypeValue.setForeground(Color.black);
        charRight.add(birthTypeValue,gc);
        gc.gridy = 3;
        gc.gridx = 0; gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        
        charRight.add(new ReportPanel(),gc);
        // One gridy step here is enough because createIdentification left gridy on its column row;
        // the title goes on row 4 and the columns on row 5.
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.gridwidth = 2;
        m_globalGC.insets = new RMInsets(0,0,5,0);
        add(charTitle,m_globalGC);
        m_globalGC.gridwidth = 1;
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.insets = new RMInsets(0,10,0,5);
        add(charLeft,m_globalGC);
        m_globalGC.gridx = 1;
        m_globalGC.insets = new RMInsets(0,0,0,10);
        add(charRight,m_globalGC);
    } // end of createCharacteristics
    
    /**
     * Builds the Additional Info band. The left column shows weaning and yearling dates and
     * weights as stored. The right column shows two adjusted weights and two average daily gains
     * computed from birth, weaning and yearling data, with labels that name the period in days
     * that was used.
     */
    private void createAdditionalInfo() {
        ReportPanel additionalInfoTitle = new ReportPanel();
        additionalInfoTitle.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        JLabel additionalInfoLabel = new JLabel(UIConstants.loadString("S_ADDITIONAL_INFO_TITLE"));
        additionalInfoLabel.setFont(m_headerFont);
        additionalInfoLabel.setForeground(Color.black);
        gc.insets = new RMInsets(10, 0, 0, 0);
        additionalInfoTitle.add(additionalInfoLabel,gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        additionalInfoTitle.add(new ReportPanel(),gc);
        gc.gridy = 1; gc.gridx = 0;
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0,0,0,0);
        additionalInfoTitle.add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
        // Left-column labels follow the same fill NONE, WEST-anchor and right-inset pattern as the
        // other sections.
        ReportPanel infoLeft = new ReportPanel();
        infoLeft.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(0,0,0,15);
        JLabel weaningDateLabel = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"));
        weaningDateLabel.setFont(m_attributeTitleFont);
        weaningDateLabel.setForeground(Color.black);
        infoLeft.add(weaningDateLabel,gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0,0,0,2);
        JLabel weaningWeightLabel = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"));
        weaningWeightLabel.setFont(m_attributeTitleFont);
        weaningWeightLabel.setForeground(Color.black);
        infoLeft.add(weaningWeightLabel,gc);
        gc.gridy = 2;
        gc.insets = new RMInsets(0,0,0,16);
        JLabel yearlingDateLabel = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"));
        yearlingDateLabel.setFont(m_attributeTitleFont);
        yearlingDateLabel.setForeground(Color.black);
        infoLeft.add(yearlingDateLabel,gc);
        gc.gridy = 3;
        gc.insets = new RMInsets(0,0,0,3);
        JLabel yearlingWeightLabel = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"));
        yearlingWeightLabel.setFont(m_attributeTitleFont);
        yearlingWeightLabel.setForeground(Color.black);
        infoLeft.add(yearlingWeightLabel,gc);
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0,0,0,0);
        // A date whose year is 0 is treated as not recorded and shown as an empty string rather
        // than passed to getDateString.
        String dateValue = (m_animal.getWeaningDate().getYear()==0)?"":RanchCalculator.getDateString(m_animal.getWeaningDate());
        JLabel weaningDateValue = new JLabel(dateValue);
        weaningDateValue.setFont(m_attributeFont);
        weaningDateValue.setForeground(Color.black);
        infoLeft.add(weaningDateValue,gc);
        gc.gridy = 1;
        JLabel weaningWeightValue = new JLabel(m_animal.getWeaningWeight());
        weaningWeightValue.setFont(m_attributeFont);
        weaningWeightValue.setForeground(Color.black);
        infoLeft.add(weaningWeightValue,gc);
        gc.gridy = 2;
        dateValue = (m_animal.getYearlingDate().getYear()==0)?"":RanchCalculator.getDateString(m_animal.getYearlingDate());
        JLabel yearlingDateValue = new JLabel(dateValue);
        yearlingDateValue.setFont(m_attributeFont);
        yearlingDateValue.setForeground(Color.black);
        infoLeft.add(yearlingDateValue,gc);
        gc.gridy = 3;
        JLabel yearlingWeightValue = new JLabel(m_animal.getYearlingWeight());
        yearlingWeightValue.setFont(m_attributeFont);
        yearlingWeightValue.setForeground(Color.black);
        infoLeft.add(yearlingWeightValue,gc);
        // Label text and values are computed before any right-column component is added, because
        // both depend on whether the animal has a breed.
        ReportPanel infoRight = new ReportPanel();
        infoRight.setLayout(new RanchManagerGridBagLayout());
        // These defaults name fixed 200- and 365-day periods and remain only when the animal has
        // no breed; the breed branch overwrites all four.
        String label200D = "200 "+UIConstants.loadString("S_ADJ_2D_LABEL")+":";
        String label365D = "365 "+UIConstants.loadString("S_ADJ_3D_LABEL")+":";
        String labelADG = UIConstants.loadString("S_ADG_LABEL")+" ("+UIConstants.loadString("S_200D_LABEL")+"):";
        String labelADG2 = UIConstants.loadString("S_ADG_2_LABEL")+" ("+365+" "+UIConstants.loadString("S_D_LABEL")+"):";
        String value200D = "";
        String value365D = "";
        String valueADG = "";
        String valueADG2 = "";
        // With a breed, the breed's weaning and yearling periods replace the fixed 200 and 365
        // days, both in the labels and in the calculation. For example, a weaning period of 120
        // produces a label of "120 ", the loaded adjusted-weaning-weight text and a colon.
        Breed breed = m_animal.getBreed();
        if(breed!=null) {
            label200D = breed.getWeaningPeriod()+" "+UIConstants.loadString("S_ADJ_WW_LABEL")+":";
            label365D = breed.getYearlingPeriod()+" "+UIConstants.loadString("S_ADJ_YW_LABEL")+":";
            labelADG = UIConstants.loadString("S_ADG_LABEL")+" ("+breed.getWeaningPeriod()+" "+UIConstants.loadString("S_D_LABEL")+"):";
            labelADG2 = UIConstants.loadString("S_ADG_2_LABEL")+" ("+breed.getYearlingPeriod()+" "+UIConstants.loadString("S_D_LABEL")+"):";
            // Adjusted weights show at most two decimals, while the daily gains below use a
            // separate format with up to three. With DecimalFormat's default half-even rounding,
            // 45.678 becomes "45.68" and a gain of 0.18234 becomes "0.182".
            DecimalFormat formatter = new DecimalFormat();
            formatter.setMaximumFractionDigits(2);
            // The weaning and yearling calculations are in separate try blocks, so bad yearling
            // data blanks only the yearling figures and keeps the weaning ones.
            try {
                Date birthDate = m_animal.getBirthDate();
                // Double.parseDouble throws NumberFormatException for blank or non-numeric text
                // and NullPointerException for null. A missing birth or stage weight therefore
                // ends up in the catch below instead of in a wrong number.
                double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
                // getAdjustedWeight takes the target period in days, the birth weight and date,
                // and the measured weight and date, and returns a weight scaled to that period.
                double adj2Result = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(),
                        Double.parseDouble(m_animal.getBirthWeight()),
                        m_animal.getBirthDate(),
                        Double.parseDouble(m_animal.getWeaningWeight()),
                        m_animal.getWeaningDate());
                value200D = formatter.format(adj2Result);
                // The daily gain is measured from birth weight at the birth date to the adjusted
                // weight at the birth date plus the period. It describes growth over exactly the
                // breed's period, not over the span to the actual weighing date.
                Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight,birthDate,adj2Result,date200D);
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG = adgFormat.format(adg);
            }
            catch(Throwable exc) {
                value200D = "";
                valueADG = "";
            }
            try {
                Date birthDate = m_animal.getBirthDate();
                double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
                double adj3Result = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(),
                        Double.parseDouble(m_animal.getBirthWeight()),
                        m_animal.getBirthDate(),
                        Double.parseDouble(m_animal.getYearlingWeight()),
                        m_animal.getYearlingDate());
                value365D = formatter.format(adj3Result);
                Date date365D = RanchCalculator.addDays(breed.getYearlingPeriod(), birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight,birthDate,adj3Result,date365D);
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG2 = adgFormat.format(adg);
            }
            catch(Throwable exc) {
                value365D = "";
                valueADG2 = "";
            }
        }
        else {
            // Without a breed, the same two calculations run with fixed periods of 200 and 365
            // days. Each is still guarded separately, and any failure clears both of its values.
            DecimalFormat formatter = new DecimalFormat();
            formatter.setMaximumFractionDigits(2);
            Date birthDate = m_animal.getBirthDate();
            try {
                double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
                double adj2Result = RanchCalculator.getAdjustedWeight(200,
                        Double.parseDouble(m_animal.getBirthWeight()),
                        m_animal.getBirthDate(),
                        Double.parseDouble(m_animal.getWeaningWeight()),
                        m_animal.getWeaningDate());
                value200D = formatter.format(adj2Result);
                Date date200D = RanchCalculator.addDays(200, birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj2Result, date200D);
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG = adgFormat.format(adg);
            }
            catch(Throwable exc) {
                value200D = "";
                valueADG = "";
            }
            try {
                double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
                double adj3Result = RanchCalculator.getAdjustedWeight(365,
                        Double.parseDouble(m_animal.getBirthWeight()),
                        m_animal.getBirthDate(),
                        Double.parseDouble(m_animal.getYearlingWeight()),
                        m_animal.getYearlingDate());
                value365D = formatter.format(adj3Result);
                Date date365D = RanchCalculator.addDays(365, birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adj3Result, date365D);
                DecimalFormat adgFormat = new DecimalFormat();
                adgFormat.setMaximumFractionDigits(3);
                valueADG2 = adgFormat.format(adg);
            }
            catch(Throwable exc) {
                value365D = "";
                valueADG2 = "";
            }
        }
        // The right column lists the two adjusted weights, then the two daily gains. Label and
        // value cells follow the same inset and weight pattern as the left column.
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
        // The value cells receive the formatted strings, or empty strings when a calculation
        // failed.
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0,0,0,0);
        JLabel adj2Value = new JLabel(value200D);
        adj2Value.setFont(m_attributeFont);
        adj2Value.setForeground(Color.black);
        infoRight.add(adj2Value,gc);
        gc.gridy = 1;
        JLabel adj3Value = new JLabel(value365D);
        adj3Value.setFont(m_attributeFont);
        adj3Value.setForeground(Color.black);
        infoRight.add(adj3Value,gc);
        gc.gridy = 2;
        JLabel adgValue = new JLabel(valueADG);
        adgValue.setFont(m_attributeFont);
        adgValue.setForeground(Color.black);
        infoRight.add(adgValue,gc);
        gc.gridy = 3;
        JLabel adg2Value = new JLabel(valueADG2);
        adg2Value.setFont(m_attributeFont);
        adg2Value.setForeground(Color.black);
        infoRight.add(adg2Value,gc);
        // The additional-info title goes on row 6 and the two columns on row 7, using the same
        // margins as the sections above.
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.gridwidth = 3;
        m_globalGC.insets = new RMInsets(0,0,5,0);
        add(additionalInfoTitle,m_globalGC);
        m_globalGC.gridwidth = 1;
        m_globalGC.gridy++;
        m_globalGC.gridx = 0;
        m_globalGC.insets = new RMInsets(0,10,0,5);
        add(infoLeft,m_globalGC);
        m_globalGC.gridx = 1;
        m_globalGC.insets = new RMInsets(0,0,0,10);
        add(infoRight,m_globalGC);
    } // end of createAdditionalInfo
    
    private void createImagePanel() {
        m_globalGC.gridy = 2;
        m_globalGC.gridx = 2;
        m_globalGC.gridwidth = 1;
        m_globalGC.gridheight = 4;
        m_globalGC.weightx = 0.0; m_globalGC.weighty = 0.0;
        m_globalGC.fill = GridBagConstraints.BOTH;
        ReportPanel imagePanel = new ReportPanel();
        imagePanel.setLayout(new BorderLayout());
        String imageFile = m_animal.getImageFile();
        ImageComponent imageComponent = 
            new ImageComponent(UIConstants.loadImageFromFile(imageFile),true,true);
        imageComponent.setMinimumSize(new Dimension(216,144));
        imageComponent.setPreferredSize(new Dimension(216,144));
        imagePanel.add(imageComponent,BorderLayout.CENTER);
        m_globalGC.insets = new RMInsets(0,2,0,0);
        add(imagePanel,m_globalGC);
    } // end of createImagePanel
    
    /**
     * Always returns true, asking for the summary to begin on a fresh page.
     */
    public boolean isPrintOnNewPage() {
        return true;
    } // end of isPrintOnNewPage

    /**
     * The whole summary counts as a single line, with zero header lines from getHeaderLength
     * below.
     */
    public int getNumberOfLines() {        
        return 1;
    } // end of getNumberOfLines

    public int getHeaderLength() {
        return 0;
    } // end of getHeaderLength

    /**
     * Returns 335 for the text-only header and 355 when a picture is set. It uses the same
     * null-or-blank test as createHeader, so both must change together.
     */
    public int getLineLength() {
        if( (m_animal.getImageFile()==null)||
                    (m_animal.getImageFile().trim().equals("")) )
            return 335;
        else
            return 355;
    } // end of getLineLength

    /**
     * Makes a copy by running the constructor again for the same animal, which rebuilds every
     * label and recomputes the weights. Only the inherited print position, the line count and the
     * starting line, is copied over.
     */
    public ReportSegment copySegment() {
        SheepSummaryMainSegment newCopy = new SheepSummaryMainSegment(m_animal);
        newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
        newCopy.m_startingLine = m_startingLine;
        return newCopy;
    } // end of copySegment
    
    /**
     * Fonts are created once in the constructor and shared by every label of the matching kind.
     */
    private Font m_titleFont = null;
    private Font m_animalNameFont = null;
    private Font m_headerFont = null;
    private Font m_attributeTitleFont = null;
    private Font m_attributeFont = null;
    /**
     * The single animal every section reads from; it is set once in the constructor and reused by
     * getLineLength and copySegment.
     */
    private SheepAnimal m_animal = null;
    /**
     * One constraints object shared by all builders to place each band on the segment's outer
     * grid. Its gridy, gridwidth and insets carry over between calls, so each builder sets the
     * values it needs before every add.
     */
    private GridBagConstraints m_globalGC = new GridBagConstraints();
    
} // end of SheepSummaryMainSegment
