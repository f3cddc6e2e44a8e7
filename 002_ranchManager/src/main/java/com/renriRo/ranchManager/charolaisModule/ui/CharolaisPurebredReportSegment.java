/*
 * Builds a printable Swing panel for one BeefAnimal, made of an identity header, a
 * three-generation pedigree grid, and a trait table. The trait table shows two values per trait
 * for the animal, its sire and its dam. All building happens in the constructor. It first stores
 * the animal and loads fonts, then lays out the parts top to bottom, and every create method reads
 * those fields. createPedigree draws fourteen ancestor rows from the map returned by
 * populatePedigreeData, and each row's text comes from a PedigreeData holder. copySegment builds a
 * fresh instance from the same animal and carries over the inherited paging fields.
 */
package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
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
 * A ReportSegment whose whole visual content is assembled once, in the constructor, from the
 * BeefAnimal passed in. Later changes to that animal are not reflected in the labels already
 * created.
 */
public class CharolaisPurebredReportSegment extends ReportSegment {
  
  /**
   * Pale green background shared by the header and trait-name cells of the trait table; those
   * labels are made opaque so the colour actually paints.
   */
  private static final Color HEADER_COLOR = new Color(192, 255, 192);
  
  /**
   * The animal and its purebred data must be present before this runs. The header reads the
   * animal's purebred data and breed directly, and the trait table casts the animal's purebred
   * data to CharolaisPurebredData.
   */
  public CharolaisPurebredReportSegment(BeefAnimal animal) {
    setLayout(new RanchManagerGridBagLayout());
    // Assigned before any create method is called, because every one of them reads m_animal;
    // reordering this below the add calls would fail on the first dereference.
    m_animal = animal;
    
    // Each font is loaded by resource key and then re-derived with an explicit style and size, so
    // the stored font has that exact size regardless of what size loadFont returns.
    m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
    m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16);
    m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
    m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16);
    m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
    m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14);
    // Both fonts with 10 in their names are actually derived at 9 points. They are the only two
    // fonts the layout code below applies to labels.
    m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
    m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9);
    m_times10 = UIConstants.loadFont("F_TIMES");
    m_times10 = m_times10.deriveFont(Font.PLAIN, 9);
    
    
    // Row 0 holds the header spanning both grid columns. The 10-pixel top and bottom insets set
    // here carry over to every later component, because the same constraints object is reused.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0;
    gc.gridwidth = 2;
    gc.insets = new Insets(10, 0, 10, 0);
    add(createHeader(), gc);
    // Row 1 splits into pedigree (column 0) and traits (column 1). The pedigree keeps weightx 1.0
    // and takes all extra width.
    gc.gridy = 1;
    gc.gridwidth = 1;
    add(createPedigree(), gc);
    // weightx 0 with VERTICAL fill keeps the trait table at its preferred width while letting it
    // stretch to the height of the pedigree beside it.
    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.VERTICAL;
    add(createTraits(), gc);
    // The constraints object still holds the traits settings, so gridx, width, fill and weights
    // are all restored here before the progeny panel is placed across both columns.
    gc.gridy = 2;
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    add(createProgency(), gc);
    // An empty ReportPanel with weighty 1.0 is the only component given vertical weight. Any extra
    // height lands below the content, and rows 0 to 2 stay at their preferred heights at the top.
    gc.gridy = 3;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    add(new ReportPanel(), gc);
  }
  
  public void setSegmentWidth(int width) {
    
  }
  
  public void initializeUI() {
    
  }

  /**
   * Builds the two-part identity block. The left half holds name, owner, birth date, tattoo and
   * breed percentage. The right half holds registration, member number, horns and sex. Each half
   * is its own two-column grid of bold labels and plain values.
   */
  private ReportPanel createHeader() {
    ReportPanel header = new ReportPanel();
    header.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    ReportPanel headerLeft = new ReportPanel();
    headerLeft.setLayout(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    // Labels use no fill and WEST anchoring so each keeps its natural width, left-aligned. gridx
    // is never set for them, so they stay left of the values placed at gridx 1.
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
    // The caption is built from the breed's display name with a "% " prefix rather than from a
    // resource string.
    JLabel percentLabel = new JLabel("% " + m_animal.getBreed().getDisplayName());
    percentLabel.setFont(m_timesBold10);
    headerLeft.add(percentLabel, gc);
    // From here on only gridy changes, so every value cell shares this setup. They go in column 1,
    // take all spare width through weightx 1.0, and sit 5 pixels to the right of the label column.
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new Insets(0, 5, 0, 0);
    JLabel nameValue = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
    nameValue.setFont(m_times10);
    headerLeft.add(nameValue, gc);
    gc.gridy = 1;
    // An animal with no owner shows this fixed placeholder text instead of failing on the owner
    // lookup.
    String ownerString = "--Unknown--";
    if (m_animal.getOwner() != null) {
      ownerString = m_animal.getOwner().getDisplayName();
    }
    JLabel ownerValue = new JLabel(ownerString, SwingConstants.LEFT);
    ownerValue.setFont(m_times10);
    headerLeft.add(ownerValue, gc);
    gc.gridy = 2;
    JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()), SwingConstants.LEFT);
    birthDateValue.setFont(m_times10);
    headerLeft.add(birthDateValue, gc);
    gc.gridy = 3;
    JLabel tattooValue = new JLabel(m_animal.getTattoo(), SwingConstants.LEFT);
    tattooValue.setFont(m_times10);
    headerLeft.add(tattooValue, gc);
    gc.gridy = 4;
    // Requires the animal's purebred data to be non-null. Here the percentage uses the long format
    // from loadPercentageString, while pedigree rows use the short format.
    JLabel percentValue = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), SwingConstants.LEFT);
    percentValue.setFont(m_times10);
    headerLeft.add(percentValue, gc);
    
    
    // A new constraints object is used so the value-column insets and weight left over from the
    // left half do not leak into the right half's label column.
    ReportPanel headerRight = new ReportPanel();
    headerRight.setLayout(new RanchManagerGridBagLayout());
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
    JLabel registrationValue = new JLabel(m_animal.getPurebredData().getRegistrationNumber(), SwingConstants.LEFT);
    registrationValue.setFont(m_times10);
    headerRight.add(registrationValue, gc);
    gc.gridy = 1;
    // The member number comes from the animal's breed, not from its purebred data like the
    // registration number above it.
    JLabel memberValue = new JLabel(m_animal.getBreed().getMemberId(), SwingConstants.LEFT);
    memberValue.setFont(m_times10);
    headerRight.add(memberValue, gc);
    gc.gridy = 2;
    // Horns and sex are turned into display text by UIConstants lookups, not by the single-letter
    // codes that PedigreeData uses.
    JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), SwingConstants.LEFT);
    hornsValue.setFont(m_times10);
    headerRight.add(hornsValue, gc);
    gc.gridy = 3;
    JLabel genderValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()), SwingConstants.LEFT);
    genderValue.setFont(m_times10);
    headerRight.add(genderValue, gc);
    // An empty filler at row 4 spans both columns with weighty 1.0. If headerRight is given more
    // height than its four rows need, the filler absorbs it and the rows stay at the top.
    gc.gridy = 4;
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    headerRight.add(new ReportPanel(), gc);

    // Both halves get weightx 1.0, so extra header width is split evenly between them. The insets
    // leave 10 pixels at the outer left and right edges and a 5-pixel gap between the halves.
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
   * Lays out a sideways pedigree tree in a six-column grid. Columns 0 and 1 hold indentation
   * spacers, 2 the name, 3 the short percentage, 4 the registration number and 5 the blood-typed
   * and horns marks. Ancestor rows sit on even grid rows 0 to 26 with a separator on each odd row
   * below. Each parent row sits midway between its own parents. For example, sire is row 6,
   * between gs1 on row 2 and gd1 on row 10, and gs1 is midway between ggs1 on row 0 and ggd1 on
   * row 4.
   */
  private ReportPanel createPedigree() {
    ReportPanel pedigree = new ReportPanel();
    pedigree.setLayout(new RanchManagerGridBagLayout());
    // Every get below casts directly and reads fields without a null check. This depends on
    // populatePedigreeData putting all fourteen keys into the map, with blank entries for unknown
    // ancestors.
    Hashtable pedigreeData = populatePedigreeData(m_animal);
    
    // Great-grandparent row layout: a spacer in each of columns 0 and 1 indents the name by two
    // steps. The name cell has weightx 1.0 so it absorbs spare width, and columns 3 to 5 keep
    // their natural width with 10-pixel side insets.
    PedigreeData currentData = (PedigreeData)pedigreeData.get("ggs1");
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    // The spacer is ten blank characters in the 9-point font. Its rendered width is the
    // indentation step between generations.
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
    JLabel idLabel = new JLabel(currentData.name);
    idLabel.setFont(m_times10);
    pedigree.add(idLabel, gc);
    gc.gridx = 3;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 10, 0, 10);
    JLabel percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    JLabel registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    // Blood-typed mark and horn letter are joined into one cell. A blood-typed horned animal shows
    // "*H", a polled one that is not blood-typed shows " P", and a blank placeholder shows a
    // single space.
    JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);
    
    // The separator under a great-grandparent spans columns 2 to 4, starting at the same indent as
    // the name above it. Insets are zeroed so the 10-pixel padding from the data cells does not
    // shorten it.
    gc.gridy = 1;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    pedigree.add(new ReportSeparator(0), gc);
    
    // Grandparent row: one spacer, then the name spans columns 1 and 2, so it starts one
    // indentation step further left than the great-grandparents.
    currentData = (PedigreeData)pedigreeData.get("gs1");
    // Starting each block with new constraints clears the gridwidth and insets left behind by the
    // preceding separator; reusing the old object would stretch the spacer across several columns.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 2;
    gc.weightx = 0;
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
    // gridwidth must drop back to 1 here, or the percentage cell would inherit the two-column span
    // used by the grandparent name.
    gc.gridx = 3;
    gc.gridwidth = 1;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 10, 0, 10);
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);
    
    // Grandparent separators span columns 1 to 4, matching the one-step indent of the name.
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);
    
    gc.gridy = 5;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    pedigree.add(new ReportSeparator(0), gc);
    
    // Parent row: no spacer, and the name spans columns 0 to 2, so it is the least indented row in
    // the tree.
    currentData = (PedigreeData)pedigreeData.get("sire");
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);
    
    // Parent separators span columns 0 to 4, the widest in the pedigree.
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
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    // Column 0 of this row holds the sire caption instead of a blank spacer. Row 8 is directly
    // under the sire on row 6, so the caption marks the sire side of the tree.
    spacerLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);

    gc.gridy = 13;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Only this separator, after the last sire-side ancestor, has a 10-pixel bottom inset. That
    // inset is the visible gap between the sire half (rows 0 to 13) and the dam half (rows 14 to
    // 27).
    gc.insets = new Insets(0, 0, 10, 0);
    pedigree.add(new ReportSeparator(0), gc);
    
    currentData = (PedigreeData)pedigreeData.get("ggs3");
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 14;
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);

    gc.gridy = 19;
    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    pedigree.add(new ReportSeparator(0), gc);
    
    // The dam sits on row 20, midway between her sire gs2 on row 16 and her dam gd2 on row 24.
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    // The dam caption sits in column 0 just below the dam row, in the same spot the sire caption
    // takes on the sire side.
    spacerLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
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
    gc.weightx = 0;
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
    percentageLabel = new JLabel(currentData.percentage, SwingConstants.CENTER);
    percentageLabel.setFont(m_times10);
    pedigree.add(percentageLabel, gc);
    gc.gridx = 4;
    registrationLabel = new JLabel(currentData.registrationNumber, SwingConstants.CENTER);
    registrationLabel.setFont(m_times10);
    pedigree.add(registrationLabel, gc);
    gc.gridx = 5;
    bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, SwingConstants.RIGHT);
    bloodLabel.setFont(m_times10);
    pedigree.add(bloodLabel, gc);
    
    // The final separator on row 27 closes the tree; every row index from 0 through 27 is used
    // exactly once.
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
   * Builds a seven-column table. Column 0 holds trait names, columns 2, 4 and 6 hold the animal's,
   * sire's and dam's values, and columns 1, 3 and 5 hold vertical separators. Two header rows and
   * a separator occupy rows 0 to 2. Ten traits then follow, three rows each, ending at row 32.
   */
  private ReportPanel createTraits() {
    ReportPanel traits = new ReportPanel();
    traits.setLayout(new RanchManagerGridBagLayout());
    Color bgColor = HEADER_COLOR;
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    // The trait caption spans both header rows, so the subheading row below has no cell in column
    // 0.
    gc.gridheight = 2;
    gc.fill = GridBagConstraints.BOTH;
    JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
    traitLabel.setBackground(bgColor);
    traitLabel.setFont(m_timesBold10);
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
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
    sireLabel.setFont(m_timesBold10);
    sireLabel.setBackground(bgColor);
    sireLabel.setOpaque(true);
    traits.add(sireLabel, gc);    
    gc.gridx = 6;
    JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
    damLabel.setFont(m_timesBold10);
    damLabel.setBackground(bgColor);
    damLabel.setOpaque(true);
    traits.add(damLabel, gc);    
    // The second header row repeats the same EPD and accuracy caption under each of the three
    // value columns.
    gc.gridx = 2;
    gc.gridy = 1;
    JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"), SwingConstants.CENTER);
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
    // Row 2 separator spans all seven columns, under the two header rows.
    gc.gridx = 0;
    gc.gridy = 2;
    gc.gridwidth = 7;
    gc.fill = GridBagConstraints.HORIZONTAL;
    traits.add(new ReportSeparator(0), gc);
    // gridwidth drops back to 1 after the full-width separator. Each trait name then spans two
    // rows (gridheight 2), covering both of that trait's value rows.
    gc.gridy = 3;
    gc.gridwidth = 1;
    gc.gridheight = 2;
    gc.fill = GridBagConstraints.BOTH;
    // Trait names go on rows 3, 6, 9 and so on up to 30, which is 3 + 3i for trait index i from 0
    // to 9. This order must match the trait indices passed to getTraitValue below.
    JLabel bwLabel = new JLabel(UIConstants.loadString("S_CHAR_BW_LABEL"), SwingConstants.CENTER);
    bwLabel.setFont(m_timesBold10);
    bwLabel.setBackground(bgColor);
    bwLabel.setOpaque(true);
    traits.add(bwLabel, gc);
    gc.gridy = 6;
    gc.gridheight = 2;
    JLabel wwLabel = new JLabel(UIConstants.loadString("S_CHAR_WW_LABEL"), SwingConstants.CENTER);
    wwLabel.setFont(m_timesBold10);
    wwLabel.setBackground(bgColor);
    wwLabel.setOpaque(true);
    traits.add(wwLabel, gc);
    gc.gridy = 9;
    gc.gridheight = 2;
    JLabel ywLabel = new JLabel(UIConstants.loadString("S_CHAR_YW_LABEL"), SwingConstants.CENTER);
    ywLabel.setFont(m_timesBold10);
    ywLabel.setBackground(bgColor);
    ywLabel.setOpaque(true);
    traits.add(ywLabel, gc);
    gc.gridy = 12;
    gc.gridheight = 2;
    JLabel milkLabel = new JLabel(UIConstants.loadString("S_CHAR_MK_LABEL"), SwingConstants.CENTER);
    milkLabel.setFont(m_timesBold10);
    milkLabel.setBackground(bgColor);
    milkLabel.setOpaque(true);
    traits.add(milkLabel, gc);
    gc.gridy = 15;
    gc.gridheight = 2;
    JLabel mwLabel = new JLabel(UIConstants.loadString("S_CHAR_MW_LABEL"), SwingConstants.CENTER);
    mwLabel.setFont(m_timesBold10);
    mwLabel.setBackground(bgColor);
    mwLabel.setOpaque(true);
    traits.add(mwLabel, gc);
    gc.gridy = 18;
    gc.gridheight = 2;
    JLabel scLabel = new JLabel(UIConstants.loadString("S_CHAR_SC_LABEL"), SwingConstants.CENTER);
    scLabel.setFont(m_timesBold10);
    scLabel.setBackground(bgColor);
    scLabel.setOpaque(true);
    traits.add(scLabel, gc);
    gc.gridy = 21;
    gc.gridheight = 2;
    JLabel cwtLabel = new JLabel(UIConstants.loadString("S_CHAR_CWT_LABEL"), SwingConstants.CENTER);
    cwtLabel.setFont(m_timesBold10);
    cwtLabel.setBackground(bgColor);
    cwtLabel.setOpaque(true);
    traits.add(cwtLabel, gc);
    gc.gridy = 24;
    gc.gridheight = 2;
    JLabel reaLabel = new JLabel(UIConstants.loadString("S_CHAR_REA_LABEL"), SwingConstants.CENTER);
    reaLabel.setFont(m_timesBold10);
    reaLabel.setBackground(bgColor);
    reaLabel.setOpaque(true);
    traits.add(reaLabel, gc);
    gc.gridy = 27;
    gc.gridheight = 2;
    JLabel fatLabel = new JLabel(UIConstants.loadString("S_CHAR_FAT_LABEL"), SwingConstants.CENTER);
    fatLabel.setFont(m_timesBold10);
    fatLabel.setBackground(bgColor);
    fatLabel.setOpaque(true);
    traits.add(fatLabel, gc);
    gc.gridy = 30;
    gc.gridheight = 2;
    JLabel marbLabel = new JLabel(UIConstants.loadString("S_CHAR_MARB_LABEL"), SwingConstants.CENTER);
    marbLabel.setFont(m_timesBold10);
    marbLabel.setBackground(bgColor);
    marbLabel.setOpaque(true);
    traits.add(marbLabel, gc);
    // The three vertical separators start at row 0 and span 32 rows, covering rows 0 to 31 between
    // the name and value columns.
    gc.gridy = 0;
    gc.gridx = 1;
    gc.gridheight = 32;
    gc.fill = GridBagConstraints.VERTICAL;
    traits.add(new ReportSeparator(1), gc);
    gc.gridx = 3;
    traits.add(new ReportSeparator(1), gc);
    gc.gridx = 5;
    traits.add(new ReportSeparator(1), gc);
    
    // A full-width horizontal separator follows each trait on row 5 + 3i, so rows 5 through 32.
    // The one on row 32 closes the bottom of the table.
    gc.gridx = 0;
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
    
    // Each trait takes three rows: EPD value, accuracy, separator
    gc = new GridBagConstraints();
    // A new constraints object drops the gridheight, gridwidth and horizontal fill left over from
    // the separators, so each value cell covers exactly one grid cell.
    gc.fill = GridBagConstraints.BOTH;
    gc.gridx = 2;
    // For trait index y the upper value goes on row 3 + 3y and the lower on the next row. For y =
    // 4 that gives rows 15 and 16, the two rows covered by the trait name placed at row 15, with
    // the separator at row 17.
    for (int y = 0; y < 10; y++) {
      gc.gridy = 3 + (y * 3);
      // The cast is unconditional: the animal's purebred data must be a non-null
      // CharolaisPurebredData, or building the table fails with a ClassCastException or
      // NullPointerException.
      CharolaisPurebredData animalPBD = (CharolaisPurebredData)m_animal.getPurebredData();
      // The second argument picks the value: 0 fills the upper row (EPD) and 1 the lower row
      // (accuracy) of the trait.
      String value1 = animalPBD.getTraitValue(y, 0);
      // A null or whitespace-only value is shown as a dash, so every cell has visible text and the
      // right-aligned column keeps its shape.
      if (value1 == null || value1.trim().equals("")) {
        value1 = "-";
      }
      JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
      valueLabel1.setFont(m_times10);
      traits.add(valueLabel1, gc);
      gc.gridy++;
      String value2 = animalPBD.getTraitValue(y, 1);
      if (value2 == null || value2.trim().equals("")) {
        value2 = "-";
      }
      JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
      valueLabel2.setFont(m_times10);
      traits.add(valueLabel2, gc);
    }
    
    // The sire column is filled from data only when the sire exists and its purebred data is
    // CharolaisPurebredData. Otherwise every one of its 20 cells shows a dash, so the grid has the
    // same cells either way.
    BeefAnimal sire = m_animal.getSire();    
    gc.gridx = 4;
    if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof CharolaisPurebredData) {
      CharolaisPurebredData sirePBD = (CharolaisPurebredData)sire.getPurebredData();
      for (int y = 0; y < 10; y++) {
        gc.gridy = 3 + (y * 3);
        String value1 = sirePBD.getTraitValue(y, 0);
        if (value1 == null  || value1.trim().equals("")) {
          value1 = "-";
        }
        JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
        valueLabel1.setFont(m_times10);
        traits.add(valueLabel1, gc);
        gc.gridy++;
        String value2 = sirePBD.getTraitValue(y, 1);
        if (value2 == null || value2.trim().equals("")) {
          value2 = "-";
        }
        JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
        valueLabel2.setFont(m_times10);
        traits.add(valueLabel2, gc);        
      }
    } else {
      for (int y = 0; y < 10; y++) {
        gc.gridy = 3 + (y * 3);
        JLabel valueLabel1 = new JLabel("-", SwingConstants.RIGHT);
        valueLabel1.setFont(m_times10);
        traits.add(valueLabel1, gc);
        gc.gridy++;
        JLabel valueLabel2 = new JLabel("-", SwingConstants.RIGHT);
        valueLabel2.setFont(m_times10);
        traits.add(valueLabel2, gc);                
      }      
    }
    
    // The dam column follows the same rules as the sire column, in grid column 6.
    gc.gridx = 6;
    BeefAnimal dam = m_animal.getDam();
    if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof CharolaisPurebredData) {
      CharolaisPurebredData damPBD = (CharolaisPurebredData)dam.getPurebredData();
      for (int y = 0; y < 10; y++) {
        gc.gridy = 3 + (y * 3);
        String value1 = damPBD.getTraitValue(y, 0);
        if (value1 == null || value1.trim().equals("")) {
          value1 = "-";
        }
        JLabel valueLabel1 = new JLabel(value1, SwingConstants.RIGHT);
        valueLabel1.setFont(m_times10);
        traits.add(valueLabel1, gc);
        gc.gridy++;
        String value2 = damPBD.getTraitValue(y, 1);
        if (value2 == null || value2.trim().equals("")) {
          value2 = "-";
        }
        JLabel valueLabel2 = new JLabel(value2, SwingConstants.RIGHT);
        valueLabel2.setFont(m_times10);
        traits.add(valueLabel2, gc);        
      }            
    } else {
      for (int y = 0; y < 10; y++) {
        gc.gridy = 3 + (y * 3);
        JLabel valueLabel1 = new JLabel("-", SwingConstants.RIGHT);
        valueLabel1.setFont(m_times10);
        traits.add(valueLabel1, gc);
        gc.gridy++;
        JLabel valueLabel2 = new JLabel("-", SwingConstants.RIGHT);
        valueLabel2.setFont(m_times10);
        traits.add(valueLabel2, gc);                
      }            
    }
    
    return traits;
  }
  
  private ReportPanel createProgency() {
    return new ReportPanel();
  }
  
  // Keys: gs/gd = grandsire/granddam, ggs/ggd = great-grandsire/great-granddam
  private Hashtable populatePedigreeData(BeefAnimal animal) {
    Hashtable pedigreeData = new Hashtable();
    
    if (animal.getSire() != null) {
      BeefAnimal sire = animal.getSire();
      PedigreeData sireData = new PedigreeData(sire);
      pedigreeData.put("sire", sireData);
      // Known sire: his own parents become gs1 and gd1, and their parents become ggs1, ggd1, ggs2
      // and ggd2.
      if (sire.getSire() != null) {
        BeefAnimal grandSire = sire.getSire();
        PedigreeData grandSireData = new PedigreeData(grandSire);
        pedigreeData.put("gs1", grandSireData);
        if (grandSire.getSire() != null) {
          BeefAnimal greatGrandSire = grandSire.getSire();
          PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
          pedigreeData.put("ggs1", greatGrandSireData);
        } else {
          pedigreeData.put("ggs1", new PedigreeData());
        }
        if (grandSire.getDam() != null) {
          BeefAnimal greatGrandDam = grandSire.getDam();
          PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
          pedigreeData.put("ggd1", greatGrandDamData);
        } else {
          pedigreeData.put("ggd1", new PedigreeData());
        }
      } else {
        // If the grandsire is unknown, his two parents cannot be looked up either, so all three
        // positions get blank entries.
        pedigreeData.put("gs1", new PedigreeData());
        pedigreeData.put("ggs1", new PedigreeData());
        pedigreeData.put("ggd1", new PedigreeData());
      }
      if (sire.getDam() != null) {
        BeefAnimal grandDam = sire.getDam();
        PedigreeData grandDamData = new PedigreeData(grandDam);
        pedigreeData.put("gd1", grandDamData);
        if (grandDam.getSire() != null) {
          BeefAnimal greatGrandSire = grandDam.getSire();
          PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
          pedigreeData.put("ggs2", greatGrandSireData);
        } else {
          pedigreeData.put("ggs2", new PedigreeData());
        }
        if (grandDam.getDam() != null) {
          BeefAnimal greatGrandDam = grandDam.getDam();
          PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
          pedigreeData.put("ggd2", greatGrandDamData);
        } else {
          pedigreeData.put("ggd2", new PedigreeData());
        }
      } else {
        pedigreeData.put("gd1", new PedigreeData());
        pedigreeData.put("ggs2", new PedigreeData());
        pedigreeData.put("ggd2", new PedigreeData());
      }
    } else {
      // If the sire is unknown, the whole sire-side subtree of seven positions is filled with
      // blanks.
      pedigreeData.put("sire", new PedigreeData());
      pedigreeData.put("gs1", new PedigreeData());
      pedigreeData.put("ggs1", new PedigreeData());
      pedigreeData.put("ggd1", new PedigreeData());
      pedigreeData.put("gd1", new PedigreeData());
      pedigreeData.put("ggs2", new PedigreeData());
      pedigreeData.put("ggd2", new PedigreeData());
    }
    // The dam side mirrors the sire side, using gs2, gd2 and ggs3 to ggd4.
    if (animal.getDam() != null) {
      BeefAnimal dam = animal.getDam();
      PedigreeData damData = new PedigreeData(dam);
      pedigreeData.put("dam", damData);
      if (dam.getSire() != null) {
        BeefAnimal grandSire = dam.getSire();
        PedigreeData grandSireData = new PedigreeData(grandSire);
        pedigreeData.put("gs2", grandSireData);
        if (grandSire.getSire() != null) {
          BeefAnimal greatGrandSire = grandSire.getSire();
          PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
          pedigreeData.put("ggs3", greatGrandSireData);
        } else {
          pedigreeData.put("ggs3", new PedigreeData());
        }
        if (grandSire.getDam() != null) {
          BeefAnimal greatGrandDam = grandSire.getDam();
          PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
          pedigreeData.put("ggd3", greatGrandDamData);
        } else {
          pedigreeData.put("ggd3", new PedigreeData());
        }
      } else {
        pedigreeData.put("gs2", new PedigreeData());
        pedigreeData.put("ggs3", new PedigreeData());
        pedigreeData.put("ggd3", new PedigreeData());
      }
      if (dam.getDam() != null) {
        BeefAnimal grandDam = dam.getDam();
        PedigreeData grandDamData = new PedigreeData(grandDam);
        pedigreeData.put("gd2", grandDamData);
        if (grandDam.getSire() != null) {
          BeefAnimal greatGrandSire = grandDam.getSire();
          PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
          pedigreeData.put("ggs4", greatGrandSireData);
        } else {
          pedigreeData.put("ggs4", new PedigreeData());
        }
        if (grandDam.getDam() != null) {
          BeefAnimal greatGrandDam = grandDam.getDam();
          PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
          pedigreeData.put("ggd4", greatGrandDamData);
        } else {
          pedigreeData.put("ggd4", new PedigreeData());
        }
      } else {
        pedigreeData.put("gd2", new PedigreeData());
        pedigreeData.put("ggs4", new PedigreeData());
        pedigreeData.put("ggd4", new PedigreeData());
      }
    }else {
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
  
  /**
   * These initializers run before the constructor body, even though they appear after it, so the
   * fonts and animal assigned in the constructor are not reset to null.
   */
  private Font m_timesBoldItalics16 = null;
  private Font m_timesBold16 = null;
  private Font m_timesBoldItalics14 = null;
  private Font m_timesBold10 = null;
  private Font m_times10 = null;
  private BeefAnimal m_animal = null;
  
  /**
   * Always requests a fresh page for this segment.
   */
  public boolean isPrintOnNewPage() {
    return true;
  }

  /**
   * The whole panel is reported as one line of length 611 with no header lines, so any paging
   * logic treats it as one unit.
   */
  public int getNumberOfLines() {
    return 1;
  }

  public int getHeaderLength() {
    return 0;
  }
  
  public int getLineLength() {
    return 611;
  }
  
  /**
   * The copy rebuilds every panel from the same animal reference, which is shared, not cloned.
   * Only the starting line and line count are carried over from this instance.
   */
  public ReportSegment copySegment() {
    CharolaisPurebredReportSegment newCopy = new CharolaisPurebredReportSegment(m_animal);
    newCopy.m_numberOfLinesToPrint = this.m_numberOfLinesToPrint;
    newCopy.m_startingLine = this.m_startingLine;
    return newCopy;
  }
  
  /**
   * Holds the text for one pedigree row. Every field defaults to displayable text, so
   * createPedigree can place any entry without null checks. It is a non-static inner class, so
   * each instance also refers to the segment that created it.
   */
  public class PedigreeData {
    
    /**
     * The name is always taken from the animal. Percentage, registration number, blood mark and
     * horn letter are filled only when the animal's purebred data is a DefaultPurebredData;
     * otherwise they keep their defaults.
     */
    public PedigreeData(BeefAnimal animal) {
      name = animal.getDisplayName();
      if (animal.getPurebredData() != null && animal.getPurebredData() instanceof DefaultPurebredData) {
        DefaultPurebredData pbData = (DefaultPurebredData)animal.getPurebredData();
        // Uses the short percentage format, because the pedigree column is narrow compared with
        // the header.
        percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
        registrationNumber = pbData.getRegistrationNumber();
        // A blood-typed animal gets "*" in place of the default single space.
        if (pbData.isBloodTyped()) {
          bloodTyped = "*";
        }
        // 2 = horned, 0 = polled, 1 = scurs
        if (animal.getHorns() == Horns.HORNED) {
          // Any horns value other than these three leaves the letter empty.
          horns = "H";
        } else if (animal.getHorns() == Horns.POLLED) {
          horns = "P";
        } else if (animal.getHorns() == Horns.SCURRED) {
          horns = "S";
        }
      }
    }
    
    /**
     * Placeholder for an unknown ancestor: every field keeps its default, so the row shows an
     * empty name and blank cells.
     */
    public PedigreeData() {
      
    }
    
    public String name = "";
    public String percentage = "";
    public String registrationNumber = "";
    /**
     * The default is a single space, not an empty string, so the joined blood-and-horns cell
     * always has a first character even when the animal is not blood-typed.
     */
    public String bloodTyped = " ";
    public String horns = "";
  }
}
