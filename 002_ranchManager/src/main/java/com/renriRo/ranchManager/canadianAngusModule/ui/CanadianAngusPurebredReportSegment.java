/*
 * Builds a printable Swing segment describing one purebred beef animal. The constructor stacks a
 * header of identity fields, a pedigree grid with the trait table beside it, a progeny row and a
 * filler panel in one GridBag layout, all built once from the animal it is given. For the
 * pedigree, populatePedigreeData walks three generations of sires and dams into a Hashtable of
 * PedigreeData under fixed keys, and createPedigree reads each key back in a fixed row order.
 * Because the map is always complete, no lookup returns null. The fonts and the animal must be set
 * before the create methods run, since every one of them reads these fields. copySegment makes a
 * copy by running the constructor again.
 */
package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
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
 * Its content depends only on the animal passed to the constructor. The width and initialization
 * hooks below do nothing, so the layout never changes after construction.
 */
public class CanadianAngusPurebredReportSegment extends ReportSegment {

	/**
	 * Precondition: animal is non-null and has a breed, an owner or null owner, and purebred data
	 * that the header and trait table can read. createTraits casts that data to
	 * CanadianAngusPurebredData.
	 */
	public CanadianAngusPurebredReportSegment( BeefAnimal animal) {
        
        // The layout has to be set before the add calls below, because each one passes
        // GridBagConstraints that only this layout reads.
        setLayout( new RanchManagerGridBagLayout());
        // Stored before any create method is called, because createHeader, createPedigree and
        // createTraits all read m_animal. The field's null initializer runs before this body, so
        // this assignment is the value that stays.
        m_animal = animal;
        
        // create the fonts used
        m_timesBoldItalics16 = UIConstants.loadFont( "F_TIMES_BOLD_ITALICS");
        // deriveFont returns a new Font, so the loaded base font is replaced by a bold italic
        // 16-point copy. Each pair of lines below follows the same load-then-derive pattern.
        m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont( Font.BOLD | Font.ITALIC, 16f);
        m_timesBold16 = UIConstants.loadFont( "F_TIMES_BOLD");
        m_timesBold16 = m_timesBold16.deriveFont( Font.BOLD, 16f);
        m_timesBoldItalics14 = UIConstants.loadFont( "F_TIMES_BOLD_ITALICS");
        m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont( Font.BOLD | Font.ITALIC, 14f);
        m_timesBold10 = UIConstants.loadFont( "F_TIMES_BOLD");
        // Derived at 9 points, not 10. The header captions and trait headings use this bold face.
        m_timesBold10 = m_timesBold10.deriveFont( Font.BOLD, 9f);
        m_times10 = UIConstants.loadFont( "F_TIMES");
        // Plain 9-point face used for values, pedigree rows and trait numbers.
        m_times10 = m_times10.deriveFont( Font.PLAIN, 9f);

        // add header container
        GridBagConstraints gc = new GridBagConstraints();
        // Row 0 holds the header across both columns of the segment grid, so it spans the pedigree
        // and trait columns below it.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        // weighty 0 keeps the header at its preferred height. Extra vertical space goes only to
        // the filler added last.
        gc.weighty = 0;
        gc.gridwidth = 2;
        // This Insets object is never replaced later in the constructor, so the pedigree, traits,
        // progeny and filler panels also get 10 pixels above and below.
        gc.insets = new Insets( 10, 0, 10, 0);
        add( createHeader(), gc);

		// add pedigree
        gc.gridy = 1;
        // gridy becomes 1 and gridwidth drops to 1, so the pedigree takes column 0 only. It keeps
        // weightx 1 and fill BOTH from the header constraints, so it absorbs any extra width.
        gc.gridwidth = 1;
        add( createPedigree(), gc);
        
        // add traits
        gc.gridx = 1;
        // Only gridx changed, so the traits panel sits in row 1 next to the pedigree. With weightx
        // 0 it keeps its preferred width, and vertical fill stretches it to the height of the
        // pedigree in the same row.
        gc.weightx = 0;
        gc.fill = GridBagConstraints.VERTICAL;
        add( createTraits(), gc);

		// add progency
        gc.gridy = 2;
        // The progeny row spans both columns again. fill and weightx must be restored because the
        // traits step changed them.
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 0;
        add( createProgency(), gc);
        
        // create a panel that takes up the remaining
        // space
        gc.gridy = 3;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        // This panel is the only child with weighty 1. All spare height therefore lands here and
        // the real content stays packed at the top of the segment.
        gc.weighty = 1;
        add( new ReportPanel(), gc);
    }
    
    /**
     * Does nothing, so the segment keeps its size
     * regardless of the width of its parent.
     */
    @Override
    public void setSegmentWidth( int value) {
    }
    
    /**
     * Does nothing; the UI is built in the constructor.
     */
    @Override
    public void initializeUI() {
    }
    
    /**
     * This will create the panels that is the
     * header for the report.
     */
    private ReportPanel createHeader() {
        // Returns a panel with two side-by-side caption/value grids. The left grid has five rows:
        // name, owner, birth date, tattoo and breed percentage. The right grid has four rows:
        // registration, member number, horns and sex.
        ReportPanel header = 
                new ReportPanel();

        header.setLayout( new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();        
        
        // create a panel for the left side
        ReportPanel headerLeft = 
                new ReportPanel();
        
        headerLeft.setLayout( new RanchManagerGridBagLayout());
        
        // A fresh constraints object has gridx and gridy set to RELATIVE, so the first caption
        // lands in cell (0,0) of headerLeft.
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        // Captions keep their preferred size (fill NONE) and hug the left edge of column 0.
        gc.anchor = GridBagConstraints.WEST;
        JLabel nameLabel = 
                new JLabel( UIConstants.loadString( "S_NAME_LABEL"));
        nameLabel.setFont( m_timesBold10);
        headerLeft.add( nameLabel, gc);
        
        // Only gridy is set; gridx stays RELATIVE. Because row 1 of this panel is still empty,
        // GridBagLayout places the caption in column 0. The same holds for rows 2 to 4.
        gc.gridy = 1;
        JLabel ownerLabel = 
                new JLabel( UIConstants.loadString( "S_OWNER_LABEL"));
        ownerLabel.setFont( m_timesBold10);
        headerLeft.add( ownerLabel, gc);

        gc.gridy = 2;
        JLabel birthDateLabel = 
                new JLabel( UIConstants.loadString( "S_BIRTH_DATE_LABEL"));
        birthDateLabel.setFont( m_timesBold10);
        headerLeft.add( birthDateLabel, gc);
        
        gc.gridy = 3;
        JLabel tattooLabel = 
                new JLabel( UIConstants.loadString( "S_TATTOO_LABEL"));
        tattooLabel.setFont( m_timesBold10);
        headerLeft.add( tattooLabel, gc);

        gc.gridy = 4;
        // The caption comes from the breed instead of a resource string, so the breed must be
        // non-null. For a breed whose display name is Angus, the label reads "% Angus".
        JLabel percentLabel = 
                new JLabel( "% " + m_animal.getBreed().getDisplayName());
        percentLabel.setFont( m_timesBold10);
        headerLeft.add( percentLabel, gc);

        // Switch to the value column. weightx 1 with horizontal fill lets the values take the
        // panel's extra width, and the 5-pixel left inset separates each value from its caption.
        // gridy is reset to 0 because it was left at 4.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new Insets( 0, 5, 0, 0);
        
        JLabel nameValue = 
                new JLabel( m_animal.getDisplayName(), JLabel.LEFT);
        nameValue.setFont( m_times10);
        headerLeft.add( nameValue, gc);
        
        gc.gridy = 1;
        // Placeholder shown when the animal has no owner, so getDisplayName is never called on
        // null.
        String ownerString = "--Unknown--";
        if ( m_animal.getOwner() != null) {
            ownerString = m_animal.getOwner().getDisplayName();
        }
        JLabel ownerValue = 
                new JLabel( ownerString, JLabel.LEFT);
        ownerValue.setFont( m_times10);
        headerLeft.add( ownerValue, gc);
        
        gc.gridy = 2;
        JLabel birthDateValue = 
                new JLabel( RanchCalculator.getDateString( m_animal.getBirthDate()), JLabel.LEFT);
        birthDateValue.setFont( m_times10);
        headerLeft.add( birthDateValue, gc);
        
        gc.gridy = 3;
        JLabel tattooValue = 
                new JLabel( m_animal.getTattoo(), JLabel.LEFT);
        tattooValue.setFont( m_times10);
        headerLeft.add( tattooValue, gc);
        
        gc.gridy = 4;
        // The percentage comes from the animal's purebred data, which must therefore be non-null
        // when the header is built.
        JLabel percentValue = 
                new JLabel( 
                        UIConstants.loadPercentageString( 
                                m_animal.getPurebredData().getPercentage()), JLabel.LEFT);
        percentValue.setFont( m_times10);
        headerLeft.add( percentValue, gc);
        
        // create a panel for the right side of the header
        ReportPanel headerRight =
                new ReportPanel();
        
        headerRight.setLayout( new RanchManagerGridBagLayout());
        
        // The right grid gets a fresh constraints object, so none of the value-column settings
        // from headerLeft carry over. It then repeats the same caption/value pattern.
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        JLabel registrationLabel = 
                new JLabel( UIConstants.loadString( "S_REGISTRATION_NUMBER_LABEL"));
        registrationLabel.setFont( m_timesBold10);
        headerRight.add( registrationLabel, gc);
        
        gc.gridy = 1;
        JLabel memberLabel = 
                new JLabel( UIConstants.loadString( "S_MEMBER_NUMBER_LABEL"));
        memberLabel.setFont( m_timesBold10);
        headerRight.add( memberLabel, gc);
        
        gc.gridy = 2;
        JLabel hornsLabel = 
                new JLabel( UIConstants.loadString( "S_HORNS_LABEL"));
        hornsLabel.setFont( m_timesBold10);
        headerRight.add( hornsLabel, gc);
        
        gc.gridy = 3;
        JLabel genderLabel = 
                new JLabel( UIConstants.loadString( "S_SEX_LABEL"));
        genderLabel.setFont( m_timesBold10);
        headerRight.add( genderLabel, gc);
        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new Insets( 0, 5, 0, 0);
        JLabel registrationValue = 
                new JLabel( 
                        m_animal.getPurebredData().getRegistrationNumber(), JLabel.LEFT);
        registrationValue.setFont( m_times10);
        headerRight.add( registrationValue, gc);
        
        gc.gridy = 1;
        JLabel memberValue = 
                new JLabel( m_animal.getBreed().getMemberId(), JLabel.LEFT);
        memberValue.setFont( m_times10);
        headerRight.add( memberValue, gc);
        
        gc.gridy = 2;
        JLabel hornsValue = 
                new JLabel( UIConstants.loadHornsString( m_animal.getHorns()), JLabel.LEFT);
        hornsValue.setFont( m_times10);
        headerRight.add( hornsValue, gc);
        
        gc.gridy = 3;
        JLabel genderValue = 
                new JLabel( UIConstants.loadGenderString( m_animal.getGender()), JLabel.LEFT);
        genderValue.setFont( m_times10);
        headerRight.add( genderValue, gc);
        
        // add a panel so that the label do not expand
        // to fill all the space
        gc.gridy = 4;
        // Row 4 is otherwise empty in headerRight. This filler spans both columns with weighty 1,
        // so any extra height given to this panel goes to it rather than to the four label rows.
        // It also inherits weightx 1 and the 5-pixel left inset from the value column.
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        headerRight.add( new ReportPanel(), gc);
        
        // layout both panels
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 1;
        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        // The left grid gets 10 pixels on its outer edge and 5 toward the right grid. The right
        // grid gets 0 on its inner edge and 10 on its outer edge.
        gc.insets = new Insets( 0, 10, 0, 5);
        header.add( headerLeft, gc);
        
        gc.gridx = 1;
        gc.insets = new Insets( 0, 0, 0, 10);
        header.add( headerRight, gc);        
        
        return header;
    }
    
    /**
     * This will create the panels that is the
     * pedigree section for the report.
     */
    private ReportPanel createPedigree() {
        // Lays out 14 ancestors as a sideways family tree over 27 grid rows (0 to 26), with data
        // rows on even indexes and separators on odd ones. Each animal's row sits between the rows
        // of its own sire line (above) and dam line (below). Indentation shows the generation:
        // great-grandparent names start in column 2, grandparents in column 1 and parents in
        // column 0. Columns 3, 4 and 5 hold percentage, registration number, and blood-typed
        // marker plus horns letter.
        ReportPanel pedigree =
                new ReportPanel();
        
        pedigree.setLayout( new RanchManagerGridBagLayout());
        
        // collect the data for the pedigree section
        Hashtable pedigreeData = populatePedigreeData( 
        		m_animal);
        
        // Row 0 is ggs1, the sire's sire's sire, which is the top of the tree.
        PedigreeData currentData = 
                ( PedigreeData)pedigreeData.get( "ggs1");
        GridBagConstraints gc =
        		new GridBagConstraints();
        // Columns 0 and 1 each receive ten spaces in the 9-point font. They have weight 0, so
        // their width is what pushes great-grandparent names two steps to the right.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        JLabel spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
            	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
		pedigree.add( spacerLabel, gc);
		gc.gridx++;
        // The name column is the only one in the row with weightx 1, so it takes the extra width
        // and keeps the three data columns packed at the right.
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        JLabel idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        // 10 pixels on each side keep the percentage, registration and marker columns apart. These
        // insets carry over to the next two cells in the row.
        gc.insets = new Insets( 0, 10, 0, 10);
        JLabel percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        JLabel registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        JLabel bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);
        
        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Insets must be zeroed here because the data cells just set them to 10 on each side.
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc); 
        
        // Row 2 is gs1, the sire's sire, a grandparent.
        currentData = 
            ( PedigreeData)pedigreeData.get( "gs1");
        // A new constraints object resets gridwidth and insets left over from the separator before
        // the next data row.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        // With one spacer and a two-column span, a grandparent name covers columns 1 and 2 and
        // starts one step left of the great-grandparents.
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        // Skip both columns the name spans, so the percentage lands in column 3 as in every other
        // row.
        gc.gridx += 2;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        // A grandparent separator starts at column 1 to match where the name starts, and spans
        // through column 4.
        gc.gridx = 1;
        gc.gridwidth = 4;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 4 is ggd1, the dam of gs1.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggd1");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 4;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 6 is the sire. A parent row has no spacers, and its name spans columns 0 to 2 so it
        // starts at the far left.
        currentData = 
            ( PedigreeData)pedigreeData.get( "sire");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 6;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        // Moving three columns past the name span puts the percentage in column 3.
        gc.gridx+=3;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        // The parent separator runs from column 0 through column 4, which makes it the widest rule
        // on each side of the tree.
        gc.gridx = 0;
        gc.gridwidth = 5;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 8 is ggs2, the sire of gd1. Column 0 here shows the centered sire caption instead of
        // a spacer, placed just under the sire's own separator.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggs2");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 8;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( UIConstants.loadString( "S_SIRE_LABEL"), JLabel.CENTER);
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 10 is gd1, the sire's dam.
        currentData = 
            ( PedigreeData)pedigreeData.get( "gd1");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 10;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx += 2;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 1;
        gc.gridwidth = 4;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 12 is ggd2, the dam of gd1, which is the last row of the sire half.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggd2");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 12;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The 10-pixel bottom inset on this separator leaves a visible gap between the sire half
        // (rows 0 to 13) and the dam half (rows 14 to 27).
        gc.insets = new Insets( 0, 0, 10, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 14 is ggs3, the dam's sire's sire. From here the dam half mirrors the sire half,
        // with the same indents and separators.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggs3");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 14;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 16 is gs2, the dam's sire.
        currentData = 
            ( PedigreeData)pedigreeData.get( "gs2");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 16;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx += 2;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 1;
        gc.gridwidth = 4;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 18 is ggd3, the dam of gs2.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggd3");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 18;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 20 is the dam, laid out like the sire row with a name spanning columns 0 to 2.
        currentData = 
            ( PedigreeData)pedigreeData.get( "dam");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 20;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx+=3;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 0;
        gc.gridwidth = 5;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 22 is ggs4, the sire of gd2. Column 0 carries the centered dam caption, just as row
        // 8 carries the sire caption.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggs4");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 22;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( UIConstants.loadString( "S_DAM_LABEL"), JLabel.CENTER);
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 24 is gd2, the dam's dam.
        currentData = 
            ( PedigreeData)pedigreeData.get( "gd2");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 24;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx += 2;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 1;
        gc.gridwidth = 4;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // Row 26 is ggd4, the dam of gd2. Its separator in row 27 is the last row of the grid.
        currentData = 
            ( PedigreeData)pedigreeData.get( "ggd4");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 26;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        spacerLabel = 
        	new JLabel( "          ");
        spacerLabel.setFont( m_times10);
        pedigree.add( spacerLabel, gc);
        gc.gridx++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        idLabel = 
        	new JLabel( currentData.name);
        idLabel.setFont( m_times10);
        pedigree.add( idLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets( 0, 10, 0, 10);
        percentageLabel = 
        	new JLabel( currentData.percentage, JLabel.CENTER);
        percentageLabel.setFont( m_times10);
        pedigree.add( percentageLabel, gc);
        gc.gridx++;
        registrationLabel =
        	new JLabel( currentData.registrationNumber, JLabel.CENTER);
        registrationLabel.setFont( m_times10);
        pedigree.add( registrationLabel, gc);
        gc.gridx++;
        bloodLabel =
        	new JLabel( currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
        bloodLabel.setFont( m_times10);
        pedigree.add( bloodLabel, gc);

        // add a separator
        gc.gridy++;
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0);
        pedigree.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        return pedigree;
    }
    
    /**
     * This will create the panels that is the
     * traits section for the report.
     */
    private ReportPanel createTraits() {
        // Builds a seven-column table. Column 0 holds the trait names, columns 2, 4 and 6 hold the
        // values for the animal, its sire and its dam, and the odd columns hold vertical rules.
        // After two heading rows and a rule in row 2, each of the 11 traits takes three rows: two
        // value rows and one separator.
        ReportPanel traits =
                new ReportPanel();
        
        traits.setLayout( new RanchManagerGridBagLayout());
        
        // create the color to use as the background color
        // for the header
        Color bgColor = HEADER_COLOR;
        
        // create the header lines
        GridBagConstraints gc = new GridBagConstraints();
        // The trait heading covers rows 0 and 1 of column 0, matching the two heading rows over
        // the value columns.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;

        // add the header items to the traits panel
        JLabel traitLabel = 
                new JLabel( UIConstants.loadString( "S_TRAIT_LABEL"));
        traitLabel.setBackground( bgColor);
        traitLabel.setFont( m_timesBold10);
        // JLabel is not opaque by default in Swing, so without this call the green background
        // would not be painted.
        traitLabel.setOpaque( true);
        traits.add( traitLabel, gc);
                
        // gridheight returns to 1 for the single-row headings. Individual, sire and dam take the
        // even columns 2, 4 and 6, leaving 1, 3 and 5 free for the vertical separators.
        gc.gridx = 2;
        gc.gridheight = 1;
        JLabel individualLabel =
                new JLabel( UIConstants.loadString( "S_INDIVIDUAL_LABEL"));
        individualLabel.setFont( m_timesBold10);
        individualLabel.setBackground( bgColor);
        individualLabel.setOpaque( true);
        traits.add( individualLabel, gc);
        
        gc.gridx = 4;
        JLabel sireLabel =
                new JLabel( UIConstants.loadString( "S_SIRE_LABEL"), JLabel.CENTER);
        sireLabel.setFont( m_timesBold10);
        sireLabel.setBackground( bgColor);
        sireLabel.setOpaque( true);
        traits.add( sireLabel, gc);
        
        gc.gridx = 6;
        JLabel damLabel =
                new JLabel( UIConstants.loadString( "S_DAM_LABEL"), JLabel.CENTER);
        damLabel.setFont( m_timesBold10);
        damLabel.setBackground( bgColor);
        damLabel.setOpaque( true);
        traits.add( damLabel, gc);
        
        // The second heading row puts the same EPD/ACC caption under each of the three value
        // columns.
        gc.gridx = 2;
        gc.gridy = 1;
        JLabel epd1Label =
                new JLabel( UIConstants.loadString( "S_EPD_ACC_LABEL"), JLabel.CENTER);
        epd1Label.setFont( m_timesBold10);
        epd1Label.setBackground( bgColor);
        epd1Label.setOpaque( true);
        traits.add( epd1Label, gc);

        gc.gridx = 4;
        JLabel epd2Label =
                new JLabel( UIConstants.loadString( "S_EPD_ACC_LABEL"));
        epd2Label.setFont( m_timesBold10);
        epd2Label.setBackground( bgColor);
        epd2Label.setOpaque( true);
        traits.add( epd2Label, gc);

        gc.gridx = 6;
        JLabel epd3Label =
                new JLabel( UIConstants.loadString( "S_EPD_ACC_LABEL"));
        epd3Label.setFont( m_timesBold10);
        epd3Label.setBackground( bgColor);
        epd3Label.setOpaque( true);
        traits.add( epd3Label, gc);


        // add a separator below the header, then the trait names
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 7;
        gc.fill = GridBagConstraints.HORIZONTAL;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        
        // Each trait name occupies two rows, starting at row 3 and stepping by 3, for example BW
        // in rows 3 to 4 and WW in rows 6 to 7. These starts must match the 3 + y*3 rows used by
        // the value loops below.
        gc.gridy = 3;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        JLabel bwLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_BW_LABEL"), JLabel.CENTER);
        bwLabel.setFont( m_timesBold10);
        bwLabel.setBackground( bgColor);
        bwLabel.setOpaque( true);
        traits.add( bwLabel, gc);
        
        gc.gridy = 6;
        gc.gridheight = 2;
        JLabel wwLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_WW_LABEL"), JLabel.CENTER);
        wwLabel.setFont( m_timesBold10);
        wwLabel.setBackground( bgColor);
        wwLabel.setOpaque( true);
        traits.add( wwLabel, gc);
        
        gc.gridy = 9;
        gc.gridheight = 2;
        JLabel ywLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_YW_LABEL"), JLabel.CENTER);
        ywLabel.setFont( m_timesBold10);
        ywLabel.setBackground( bgColor);
        ywLabel.setOpaque( true);
        traits.add( ywLabel, gc);
        
        gc.gridy = 12;
        gc.gridheight = 2;
        JLabel mkLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_MK_LABEL"), JLabel.CENTER);
        mkLabel.setFont( m_timesBold10);
        mkLabel.setBackground( bgColor);
        mkLabel.setOpaque( true);
        traits.add( mkLabel, gc);
        
        gc.gridy = 15;
        gc.gridheight = 2;
        JLabel tmatLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_TMAT_LABEL"), JLabel.CENTER);
        tmatLabel.setFont( m_timesBold10);
        tmatLabel.setBackground( bgColor);
        tmatLabel.setOpaque( true);
        traits.add( tmatLabel, gc);
        
        // Trait index 5 (SC) starts at row 3 + 5*3 = 18, so its values come from getTraitValue(5,
        // 0) and getTraitValue(5, 1).
        gc.gridy = 18;
        gc.gridheight = 2;
        JLabel scLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_SC_LABEL"), JLabel.CENTER);
        scLabel.setFont( m_timesBold10);
        scLabel.setBackground( bgColor);
        scLabel.setOpaque( true);
        traits.add( scLabel, gc);
        
        gc.gridy = 21;
        gc.gridheight = 2;
        JLabel ygLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_YG_LABEL"), JLabel.CENTER);
        ygLabel.setFont( m_timesBold10);
        ygLabel.setBackground( bgColor);
        ygLabel.setOpaque( true);
        traits.add( ygLabel, gc);
        
        gc.gridy = 24;
        gc.gridheight = 2;
        JLabel imfLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_IMF_LABEL"), JLabel.CENTER);
        imfLabel.setFont( m_timesBold10);
        imfLabel.setBackground( bgColor);
        imfLabel.setOpaque( true);
        traits.add( imfLabel, gc);
        
        gc.gridy = 27;
        gc.gridheight = 2;
        JLabel reaLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_REA_LABEL"), JLabel.CENTER);
        reaLabel.setFont( m_timesBold10);
        reaLabel.setBackground( bgColor);
        reaLabel.setOpaque( true);
        traits.add( reaLabel, gc);
        
        gc.gridy = 30;
        gc.gridheight = 2;
        JLabel fatLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_FAT_LABEL"), JLabel.CENTER);
        fatLabel.setFont( m_timesBold10);
        fatLabel.setBackground( bgColor);
        fatLabel.setOpaque( true);
        traits.add( fatLabel, gc);
        
        // The last of the 11 trait labels starts at row 33 and uses rows 33 to 34.
        gc.gridy = 33;
        gc.gridheight = 2;
        JLabel rpLabel =
                new JLabel( UIConstants.loadString( "S_CANGUS_RP_LABEL"), JLabel.CENTER);
        rpLabel.setFont( m_timesBold10);
        rpLabel.setBackground( bgColor);
        rpLabel.setOpaque( true);
        traits.add( rpLabel, gc);
        
        // add the vertical separators
        gc.gridy = 0;
        // Each vertical rule starts at row 0 and spans 35 rows, through row 34, which covers the
        // headings and every trait block. gridwidth is still 1 from the trait names.
        gc.gridx = 1;
        gc.gridheight = 35;
        gc.fill = GridBagConstraints.VERTICAL;
        traits.add( new ReportSeparator( SwingConstants.VERTICAL), gc);
        gc.gridx = 3;
        traits.add( new ReportSeparator( SwingConstants.VERTICAL), gc);
        gc.gridx = 5;
        traits.add( new ReportSeparator( SwingConstants.VERTICAL), gc);

        // The first per-trait rule is in row 5, under the BW pair in rows 3 to 4. The ten steps of
        // 3 below add rules in rows 8 through 35, one under each of the 11 traits.
        gc.gridx = 0;
        gc.gridy = 5;
        gc.gridwidth = 7;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);
        gc.gridy += 3;
        traits.add( new ReportSeparator( SwingConstants.HORIZONTAL), gc);

        // create the values for the animal
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridx = 2;
        
        // y is the trait index from 0 to 10 and picks the value pair shown beside the label in row
        // 3 + y*3. For example, y = 2 gives rows 9 and 10 beside the YW label.
        for ( int y = 0; y < 11; y++) {
        	gc.gridy = 3 + (y * 3);
            // Precondition: the animal's purebred data must be a CanadianAngusPurebredData. The
            // cast is not guarded the way the sire and dam casts are.
            CanadianAngusPurebredData animalPBD = 
                (CanadianAngusPurebredData)m_animal.getPurebredData();
            // The second argument picks which of the trait's two values is shown: 0 goes in the
            // upper row and 1 in the lower row.
            String value1 = animalPBD.getTraitValue( y, 0);
            // A null or whitespace-only value is shown as "-", so an empty cell is never left in
            // the table.
            if (value1 == null || value1.trim().equals( "")) {
                value1 = "-";
            }
            JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT);
            valueLabel1.setFont( m_times10);
            traits.add( valueLabel1, gc);
            // Move down one row for the second value of the same trait.
            gc.gridy++;
            String value2 = animalPBD.getTraitValue( y, 1);
            if (value2 == null || value2.trim().equals( "")) {
                value2 = "-";
            }
            JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT);
            valueLabel2.setFont( m_times10);
            traits.add( valueLabel2, gc);
        }
        
        // create the values for the sire
        BeefAnimal sire = m_animal.getSire();
        // Sire values go in column 4. The loops below reuse the constraints from the animal loop
        // and reset gridy for each trait.
        gc.gridx = 4;
        // If there is no sire, or its purebred data is not the Canadian Angus type, the else
        // branch fills every sire cell with "-" so the column still lines up with the trait rows.
        if (sire != null
        	&& sire.getPurebredData() != null
        	&& sire.getPurebredData() instanceof CanadianAngusPurebredData) {
        	
            CanadianAngusPurebredData sirePBD = (CanadianAngusPurebredData)sire.getPurebredData();
            
            for ( int y = 0; y < 11; y++) {
            	gc.gridy = 3 + (y * 3);
	            String value1 = sirePBD.getTraitValue( y, 0);
	            if (value1 == null || value1.trim().equals( "")) {
	                value1 = "-";
	            }
	            JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT);
	            valueLabel1.setFont( m_times10);
	            traits.add( valueLabel1, gc);
	            gc.gridy++;
	            String value2 = sirePBD.getTraitValue( y, 1);
	            if (value2 == null || value2.trim().equals( "")) {
	                value2 = "-";
	            }
	            JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT);
	            valueLabel2.setFont( m_times10);
	            traits.add( valueLabel2, gc);
            }
        } else {
            // Writes the same 22 cells as the data branch (11 traits by 2 rows), each containing
            // "-".
            for ( int y = 0; y < 11; y++) {
            	gc.gridy = 3 + (y * 3);
	            JLabel valueLabel1 = new JLabel( "-", JLabel.RIGHT);
	            valueLabel1.setFont( m_times10);
	            traits.add( valueLabel1, gc);
	            gc.gridy++;
	            JLabel valueLabel2 = new JLabel( "-", JLabel.RIGHT);
	            valueLabel2.setFont( m_times10);
	            traits.add( valueLabel2, gc);
            }
        }
        
        // create the values for the dam
        gc.gridx = 6;
        BeefAnimal dam = m_animal.getDam();
        if (dam != null
            && dam.getPurebredData() != null
            && dam.getPurebredData() instanceof CanadianAngusPurebredData) {

            CanadianAngusPurebredData damPBD = (CanadianAngusPurebredData)dam.getPurebredData();
            
            for ( int y = 0; y < 11; y++) {
            	gc.gridy = 3 + (y * 3);
	            String value1 = damPBD.getTraitValue( y, 0);
	            if (value1 == null || value1.trim().equals( "")) {
	                value1 = "-";
	            }
	            JLabel valueLabel1 = new JLabel( value1, JLabel.RIGHT);
	            valueLabel1.setFont( m_times10);
	            traits.add( valueLabel1, gc);
	            gc.gridy++;
	            String value2 = damPBD.getTraitValue( y, 1);
	            if (value2 == null || value2.trim().equals( "")) {
	                value2 = "-";
	            }
	            JLabel valueLabel2 = new JLabel( value2, JLabel.RIGHT);
	            valueLabel2.setFont( m_times10);
	            traits.add( valueLabel2, gc);
            }
        } else {
            for ( int y = 0; y < 11; y++) {
            	gc.gridy = 3 + (y * 3);
	            JLabel valueLabel1 = new JLabel( "-", JLabel.RIGHT);
	            valueLabel1.setFont( m_times10);
	            traits.add( valueLabel1, gc);
	            gc.gridy++;
	            JLabel valueLabel2 = new JLabel( "-", JLabel.RIGHT);
	            valueLabel2.setFont( m_times10);
	            traits.add( valueLabel2, gc);
            }
        }
        
        return traits;
    }
    
    /**
     * This will create the panels that is the
     * progency section for the report.
     */
    private ReportPanel createProgency() {
        return new ReportPanel();
    }
            
    /**
     * Create a class that collects only the needed
     * data for the pedigree.
     */
    public class PedigreeData {
        /**
         * The empty defaults mean a placeholder PedigreeData renders as a blank row.
         */
        public String name = "";
        public String percentage = "";
        public String registrationNumber = "";
        /**
         * Starts as a single space instead of an empty string, so untyped animals still show a
         * leading character before the horns letter.
         */
        public String bloodTyped = " ";
        public String horns = "";
        
        /**
         * Placeholder for an ancestor that is not recorded. All fields keep their defaults.
         */
        public PedigreeData() {            
        }
        
        /**
         * animal must be non-null. populatePedigreeData only calls this after checking the
         * ancestor exists.
         */
        public PedigreeData( BeefAnimal animal) {
            name = animal.getDisplayName();
            // The name is always filled in. Percentage, registration, blood typing and horns are
            // filled only when the purebred data is a DefaultPurebredData. Otherwise they keep
            // their blank defaults.
            if (animal.getPurebredData() != null
                && animal.getPurebredData() instanceof DefaultPurebredData) {
                
                DefaultPurebredData pbData = (DefaultPurebredData)animal.getPurebredData();
                // Uses the short percentage form so the value fits the narrow pedigree column.
                percentage = UIConstants.loadShortPercentageString( pbData.getPercentage());
                registrationNumber = pbData.getRegistrationNumber();
                if (pbData.isBloodTyped()) {
                    bloodTyped = "*";
                }
                // 2 = horned, 0 = polled, 1 = scurred
                if (animal.getHorns() == Horns.HORNED) {
                    horns = "H";
                } else if (animal.getHorns() == Horns.POLLED) {
                    horns = "P";
                } else if (animal.getHorns() == Horns.SCURRED) {
                    horns = "S";
                }
            }
        }
    }
    
    /**
     * Returns a raw Hashtable of PedigreeData keyed by position. The keys are sire and dam for the
     * parents. On the sire side, gs1 and gd1 are the grandparents, ggs1 and ggd1 are the parents
     * of gs1, and ggs2 and ggd2 are the parents of gd1. The dam side uses gs2, gd2, ggs3, ggd3,
     * ggs4 and ggd4 in the same pattern. Each branch stores either real data or an empty
     * placeholder for every key, so all 14 keys are present.
     */
    private Hashtable populatePedigreeData( BeefAnimal animal) {
        
        Hashtable pedigreeData = new Hashtable();
        
        // If the sire exists but its dam does not, for example, gd1, ggs2 and ggd2 all become
        // placeholders, while sire, gs1, ggs1 and ggd1 still get real data where known.
        if (animal.getSire() != null) {
            BeefAnimal sire = animal.getSire();
            PedigreeData sireData = new PedigreeData( sire);
            pedigreeData.put( "sire", sireData);
            
            if (sire.getSire() != null) {
                BeefAnimal grandSire = sire.getSire();
                PedigreeData grandSireData = new PedigreeData( grandSire);
                pedigreeData.put( "gs1", grandSireData);
                
                if ( grandSire.getSire() != null) {
                    BeefAnimal greatGrandSire = grandSire.getSire();
                    PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire);
                    pedigreeData.put( "ggs1", greatGrandSireData);
                } else {
                    pedigreeData.put( "ggs1", new PedigreeData());
                }

                if ( grandSire.getDam() != null) {
                    BeefAnimal greatGrandDam = grandSire.getDam();
                    PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam);
                    pedigreeData.put( "ggd1", greatGrandDamData);
                } else {
                    pedigreeData.put( "ggd1", new PedigreeData());
                }
            } else {                
                // When the sire's sire is missing, its key and both of its parents' keys are
                // filled with placeholders, so the three rows for that branch are blank instead of
                // absent.
                pedigreeData.put( "gs1", new PedigreeData());
                pedigreeData.put( "ggs1", new PedigreeData());
                pedigreeData.put( "ggd1", new PedigreeData());
            }
            
            if (sire.getDam() != null) {
                BeefAnimal grandDam = sire.getDam();
                PedigreeData grandDamData = new PedigreeData( grandDam);
                pedigreeData.put( "gd1", grandDamData);
                
                if ( grandDam.getSire() != null) {
                    BeefAnimal greatGrandSire = grandDam.getSire();
                    PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire);
                    pedigreeData.put( "ggs2", greatGrandSireData);
                } else {
                    pedigreeData.put( "ggs2", new PedigreeData());
                }

                if ( grandDam.getDam() != null) {
                    BeefAnimal greatGrandDam = grandDam.getDam();
                    PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam);
                    pedigreeData.put( "ggd2", greatGrandDamData);
                } else {
                    pedigreeData.put( "ggd2", new PedigreeData());
                }
            } else {                
                pedigreeData.put( "gd1", new PedigreeData());
                pedigreeData.put( "ggs2", new PedigreeData());
                pedigreeData.put( "ggd2", new PedigreeData());
            }
        } else {                
            // With no sire, all seven sire-side keys become placeholders.
            pedigreeData.put( "sire", new PedigreeData());
            pedigreeData.put( "gs1", new PedigreeData());
            pedigreeData.put( "ggs1", new PedigreeData());
            pedigreeData.put( "ggd1", new PedigreeData());
            pedigreeData.put( "gd1", new PedigreeData());
            pedigreeData.put( "ggs2", new PedigreeData());
            pedigreeData.put( "ggd2", new PedigreeData());
        }
        
        // The dam side mirrors the sire side with its own keys, so the two halves never overwrite
        // each other's entries.
        if (animal.getDam() != null) {
            BeefAnimal dam = animal.getDam();
            PedigreeData damData = new PedigreeData( dam);
            pedigreeData.put( "dam", damData);
            
            if (dam.getSire() != null) {
                BeefAnimal grandSire = dam.getSire();
                PedigreeData grandSireData = new PedigreeData( grandSire);
                pedigreeData.put( "gs2", grandSireData);
                
                if ( grandSire.getSire() != null) {
                    BeefAnimal greatGrandSire = grandSire.getSire();
                    PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire);
                    pedigreeData.put( "ggs3", greatGrandSireData);
                } else {
                    pedigreeData.put( "ggs3", new PedigreeData());
                }

                if ( grandSire.getDam() != null) {
                    BeefAnimal greatGrandDam = grandSire.getDam();
                    PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam);
                    pedigreeData.put( "ggd3", greatGrandDamData);
                } else {
                    pedigreeData.put( "ggd3", new PedigreeData());
                }
            } else {                
                pedigreeData.put( "gs2", new PedigreeData());
                pedigreeData.put( "ggs3", new PedigreeData());
                pedigreeData.put( "ggd3", new PedigreeData());
            }
            
            if (dam.getDam() != null) {
                BeefAnimal grandDam = dam.getDam();
                PedigreeData grandDamData = new PedigreeData( grandDam);
                pedigreeData.put( "gd2", grandDamData);
                
                if ( grandDam.getSire() != null) {
                    BeefAnimal greatGrandSire = grandDam.getSire();
                    PedigreeData greatGrandSireData = new PedigreeData( greatGrandSire);
                    pedigreeData.put( "ggs4", greatGrandSireData);
                } else {
                    pedigreeData.put( "ggs4", new PedigreeData());
                }

                if ( grandDam.getDam() != null) {
                    BeefAnimal greatGrandDam = grandDam.getDam();
                    PedigreeData greatGrandDamData = new PedigreeData( greatGrandDam);
                    pedigreeData.put( "ggd4", greatGrandDamData);
                } else {
                    pedigreeData.put( "ggd4", new PedigreeData());
                }
            } else {                
                pedigreeData.put( "gd2", new PedigreeData());
                pedigreeData.put( "ggs4", new PedigreeData());
                pedigreeData.put( "ggd4", new PedigreeData());
            }
        } else {                
            // With no dam, all seven dam-side keys become placeholders.
            pedigreeData.put( "dam", new PedigreeData());
            pedigreeData.put( "gs2", new PedigreeData());
            pedigreeData.put( "ggs3", new PedigreeData());
            pedigreeData.put( "ggd3", new PedigreeData());
            pedigreeData.put( "gd2", new PedigreeData());
            pedigreeData.put( "ggs4", new PedigreeData());
            pedigreeData.put( "ggd4", new PedigreeData());
        }
        
        // The map always holds exactly 14 entries: seven for the sire side and seven for the dam
        // side.
        return pedigreeData;
    }
    
    /**
     * Returns the constant true regardless of the animal shown.
     */
    @Override
    public boolean isPrintOnNewPage() {
        return true;
    }

    /**
     * The whole segment is printed as a single line.
     */
    @Override
    public int getNumberOfLines() {
        return 1;
    }

    /**
     * The line starts at the left side of the page.
     */
    @Override
    public int getHeaderLength() {
        return 0;
    }
 
    /**
     * The width of the segment's single line.
     */
    @Override
    public int getLineLength() {
        return 611;
    }
    
    /**
     * This method is used to make a copy of the ReportSegment.
     */
    @Override
    public ReportSegment copySegment() {
        // A copy is made by running the constructor again with the same BeefAnimal reference, so
        // the copy builds its own Swing components rather than sharing them.
        CanadianAngusPurebredReportSegment newCopy =
            new CanadianAngusPurebredReportSegment( m_animal);
            
        // These counters are inherited from ReportSegment. Copying them lets the new segment cover
        // the same line range as the original.
        newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
        newCopy.m_startingLine = m_startingLine;

        return newCopy;
    }
    
    /**
     * Each font field is set once in the constructor, before any panel is built.
     */
    private Font m_timesBoldItalics16 = null;
    private Font m_timesBold16 = null;
    private Font m_timesBoldItalics14 = null;
    private Font m_timesBold10 = null;
    private Font m_times10 = null;

    /**
     * The animal whose data fills every section. It is set by the constructor and reused by
     * copySegment.
     */
    private BeefAnimal m_animal = null;

    /**
     * Pale green (RGB 192, 255, 192), shared by all instances, painted behind the trait-table
     * headings and trait names.
     */
    private static final Color HEADER_COLOR = 
                        new Color( 192, 255, 192);
}
