/*
 * Builds the main page of a beef animal's summary report as a Swing panel from one BeefAnimal. The
 * constructor sets the fonts and a shared constraints object, then calls createHeader,
 * createIdentification, createCharacteristics and createAdditionalInfo in that order. Each builder
 * advances m_globalGC.gridy to place its rows below the previous builder's rows, so the call order
 * decides the vertical order. The header shows the current-year owner and the animal's name, with
 * the animal's image when one is set. The three titled sections show label/value pairs in two
 * columns, and the last section computes adjusted weights and average daily gains through
 * RanchCalculator. The report-engine overrides describe the segment as one line, printed on a new
 * page, with a length that depends on whether an image is present.
 */
package com.renriRo.ranchManager.ui.beef.reports;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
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

/**
 * Report segment whose whole layout is built in the constructor from the animal's data, so it
 * reflects the animal as it was at construction time.
 */
public class BeefSummaryMainSegment extends ReportSegment
{
  /**
   * Stores the animal before any builder runs, because every builder reads m_animal. The fonts are
   * assigned before the builders for the same reason: the builders read them while creating
   * labels.
   */
  public BeefSummaryMainSegment(BeefAnimal animal)
  {
    super();
    setLayout(new RanchManagerGridBagLayout());

    m_animal = animal;

    m_titleFont = new Font("Georgia", Font.BOLD, 16);
    m_animalNameFont = new Font("Georgia", Font.BOLD, 16);
    m_headerFont = new Font("Garmond", Font.BOLD, 14);
    m_attributeTitleFont = new Font("Garmond", Font.BOLD, 10);
    m_attributeFont = new Font("Times New Roman", Font.PLAIN, 10);
    
    // Starts the shared grid cursor at row 0, column 0 with horizontal fill and full x-weight. The
    // no-image header branch places itself using these values without setting gridx or gridy
    // again.
    m_globalGC.gridx = 0;
    m_globalGC.gridy = 0;
    m_globalGC.fill = GridBagConstraints.HORIZONTAL;
    m_globalGC.weightx = 1.0;
    m_globalGC.weighty = 0.0;
    
    // The order matters: each later builder increments m_globalGC.gridy from the value the
    // previous builder left behind.
    createHeader();
    createIdentification();
    createCharacteristics();
    createAdditionalInfo();
  }

  /**
   * Ignores the width it is given. Every size in this segment comes from the fixed insets and
   * dimensions set in the builders.
   */
  @Override
  public void setSegmentWidth(int segmentWidth)
  {
    // do nothing;
  }
 
  /**
   * Left empty because the UI is fully built in the constructor, not on this call.
   */
  @Override
  public void initializeUI()
  {
    // not used in this implementation of this report segment
  }

  /**
   * Adds row 0 of the segment, showing the owner for the application's current year and the
   * animal's display name. It uses one of two layouts depending on whether the animal has a
   * non-blank image file name.
   */
  private void createHeader()
  {
    // get owner From animal data
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    // Falls back to "--Unknown--" when the animal has no owner recorded for the current year.
    // getOwnerForYear is called twice, once for the null check and once for the value.
    String ownerName = null;
    if (m_animal.getOwnerForYear(currentYear) != null)
    {
      ownerName = m_animal.getOwnerForYear(currentYear).getDisplayName();
    }
    else
    {
      ownerName = "--Unknown--";
    }
    // create the label with the owner name and the animal name
    if (m_animal.getImageFile() != null && !m_animal.getImageFile().trim().equals(""))
    {
      // Image branch, taken only when the image file name is non-null and not all whitespace.
      // getLineLength applies the same test to pick its return value.
      ReportPanel imagePanel = new ReportPanel();
      imagePanel.setLayout(new BorderLayout());
      // The stored image name is resolved to a full path by RanchCalculator before it is loaded.
      String imageFile = RanchCalculator.getFullImagePath(m_animal.getImageFile());
      ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
      // The image is held at 144x72 for both its minimum and preferred size, so the header row
      // keeps that size for the picture.
      imageComponent.setMinimumSize(new Dimension(144,72));
      imageComponent.setPreferredSize(new Dimension(144,72));
      imagePanel.add(imageComponent, BorderLayout.CENTER);

      // Owner name on row 0 and animal name on row 1, both left-aligned. Each row has an empty
      // filler in column 1 with the same x-weight, so the extra width is split between the label
      // and the filler.
      ReportPanel labelPanel = new ReportPanel();
      labelPanel.setLayout(new RanchManagerGridBagLayout());
      JLabel ownerLabel = new JLabel(ownerName, JLabel.LEFT);
      ownerLabel.setFont(m_titleFont);
      JLabel idLabel = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
      idLabel.setFont(m_animalNameFont);
      idLabel.setForeground(Color.black);
      
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;

      labelPanel.add(ownerLabel,gc);
      gc.gridx = 1;
      labelPanel.add(new ReportPanel(), gc);
      gc.gridy = 1;
      gc.gridx = 0;
      labelPanel.add(idLabel, gc);
      gc.gridx = 1;
      labelPanel.add(new ReportPanel(), gc);

      ReportPanel header = new ReportPanel();
      header.setLayout(new RanchManagerGridBagLayout());
      
      // Constraints for the header itself: the image goes in column 0 with zero x-weight, and the
      // label panel goes in column 1 with weight 1.0, so only the labels widen as the header
      // stretches.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridx = 0;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.BOTH;
      
      // Swing gives a component only one parent, so this add takes imageComponent out of
      // imagePanel. The header then holds the image directly.
      header.add(imageComponent, gc);
      gc.gridx = 1;
      gc.weightx = 1.0;
      header.add(labelPanel, gc);
      
      // add this header panel to the panel
      m_globalGC.gridx = 0;
      // The header spans three grid columns with 10-pixel top and bottom insets. Setting row 0
      // explicitly here keeps this branch independent of the constructor's starting values.
      m_globalGC.gridy = 0;
      m_globalGC.gridwidth = 3;
      m_globalGC.weightx = 1.0;
      m_globalGC.weighty = 0.0;
      m_globalGC.fill = GridBagConstraints.HORIZONTAL;
      m_globalGC.insets = new RMInsets(10,0,10,0);

      this.add(header, m_globalGC);
    }
    else
    {
      // No-image branch: both labels are centred, and the header is built as a 3x2 grid.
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
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      
      // Empty fillers go in columns 0 and 2 on both rows. They have the same weight as the labels
      // in column 1, so the width divides into thirds and the centred text sits in the middle
      // third.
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
  
      // add this header panel to the panel
      m_globalGC.gridwidth = 3;
      // gridx and gridy are not set in this branch. They still hold the 0,0 from the constructor,
      // so this header also lands on row 0.
      m_globalGC.weightx = 1.0;
      m_globalGC.weighty = 0.0;
      m_globalGC.fill = GridBagConstraints.HORIZONTAL;
      m_globalGC.insets = new RMInsets(10,0,10,0);

      this.add(header, m_globalGC);
    }
  }

  /**
   * Adds the identification section: a title row with a separator, then two side-by-side panels of
   * tag and ID attributes.
   */
  private void createIdentification()
  {
    // Together with the second increment below, this places the identification title on row 2 and
    // its columns on row 3, because the header occupies row 0.
    m_globalGC.gridy++;

    ReportPanel idTitle = new ReportPanel();
    idTitle.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;

    // the identification title label
    JLabel identificationLabel = new JLabel(UIConstants.loadString("S_IDENTIFICATION_LABEL"));
    identificationLabel.setFont(m_headerFont);
    identificationLabel.setForeground(Color.black);
    idTitle.add(identificationLabel, gc);
  
    // An empty filler with x-weight 1.0 absorbs the extra width, so the title stays at the left
    // edge.
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    idTitle.add(new ReportPanel(), gc);

    // add the title separator line
    gc.gridy = 1;
    gc.gridx = 0;
    gc.gridwidth = 2;
    // The separator sits on row 1 of the title panel and spans both of its columns, underlining
    // the whole title row.
    idTitle.add(new ReportSeparator(0), gc);
      
    // create the identification panel
    ReportPanel idLeft = new ReportPanel();
    idLeft.setLayout(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    // Labels keep their natural size and are anchored west. Each row's right inset widens column 0
    // by a different amount; the column takes the widest label plus inset, so these numbers set
    // the gap before the values.
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    
    // left panel attribute labels
    JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
    nameLabel.setFont(m_attributeTitleFont);
    nameLabel.setForeground(Color.black);
    gc.insets = new RMInsets(0,0,0,58);
    idLeft.add(nameLabel, gc);
    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,0,33);
    JLabel metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
    metalTagLabel.setFont(m_attributeTitleFont);
    metalTagLabel.setForeground(Color.black);
    idLeft.add(metalTagLabel, gc);
    gc.gridy = 2;
    gc.insets = new RMInsets(0,0,0,53);
    JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
    tattooLabel.setFont(m_attributeTitleFont);
    tattooLabel.setForeground(Color.black);
    idLeft.add(tattooLabel, gc);
    gc.gridy = 3;
    gc.insets = new RMInsets(0,0,0,34);
    JLabel upcCodeLabel = new JLabel(UIConstants.loadString("S_UPC_CODE_LABEL"));
    upcCodeLabel.setFont(m_attributeTitleFont);
    upcCodeLabel.setForeground(Color.black);
    idLeft.add(upcCodeLabel, gc);

    //  left panel values
    gc.gridx = 1;
    // The value column takes all extra width and has no insets, so the values start right after
    // the widest label-plus-inset in column 0.
    gc.gridy = 0;
    gc.insets = new RMInsets(0,0,0,0);
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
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
    
    // The UPC code shown is the ID record in effect on today's date, not on any report date. When
    // no record covers today, the value is an empty label.
    Date today = new Date();
    today.initializeToToday();

    AnimalIDRecord record = m_animal.getAnimalIDForDate(today);
    JLabel upcCodeValue = new JLabel((record != null ? record.getID() : ""));
    upcCodeValue.setFont(m_attributeFont);
    upcCodeValue.setForeground(Color.black);
    idLeft.add(upcCodeValue, gc);

    //  right panel
    ReportPanel idRight = new ReportPanel();
    idRight.setLayout(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    // The right panel's labels use their own insets (17, 19 and 3). Its column widths are computed
    // separately from idLeft's.
    gc.insets = new RMInsets(0,0,0,17);

    // right panel attribute labels
    JLabel plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
    plasticTagLabel.setFont(m_attributeTitleFont);
    plasticTagLabel.setForeground(Color.black);
    idRight.add(plasticTagLabel, gc);
    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,0,19);
    JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"));
    brisketTagLabel.setFont(m_attributeTitleFont);
    brisketTagLabel.setForeground(Color.black);
    idRight.add(brisketTagLabel, gc);
    gc.gridy = 2;
    gc.insets = new RMInsets(0,0,0,3);
    JLabel registrationLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
    registrationLabel.setFont(m_attributeTitleFont);
    registrationLabel.setForeground(Color.black);
    idRight.add(registrationLabel, gc);

    //  right panel values
    gc.gridx = 1;
    gc.gridy = 0;
    gc.insets = new RMInsets(0,0,0,0);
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
    // The registration number is shown only when purebred data exists; otherwise it stays empty.
    String regValue = "";
    if (m_animal.getPurebredData() != null)
    {
      regValue = m_animal.getPurebredData().getRegistrationNumber();
    }
    JLabel registrationValue = new JLabel(regValue);
    registrationValue.setFont(m_attributeFont);
    registrationValue.setForeground(Color.black);
    idRight.add(registrationValue, gc);
    // add slop space at bottom of idRight panel
    gc.gridy = 3;
    // idRight has three rows against idLeft's four. This row-3 filler with y-weight 1.0 takes the
    // spare height, so the three rows stay at the top rather than being centred vertically.
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    idRight.add(new ReportPanel(), gc);

    // The title spans three grid columns with 5 pixels below it. The two panels then share the
    // next row in columns 0 and 1, with equal x-weight carried over from earlier settings.
    m_globalGC.gridx = 0;
    m_globalGC.gridy++;
    m_globalGC.gridwidth = 3;
    m_globalGC.insets = new RMInsets(0,0,5,0);
    // m_globalGC is reused for every add. This relies on the layout copying the constraints at add
    // time, as GridBagLayout does, so later changes do not move components already added.
    this.add(idTitle, m_globalGC);

    m_globalGC.gridwidth = 1;
    m_globalGC.gridy++;

    m_globalGC.gridx = 0;
    m_globalGC.insets = new RMInsets(0,10,0,5);
    this.add(idLeft, m_globalGC);

    // Column 0 gets a 10-pixel left margin and column 1 a 10-pixel right margin, giving the pair
    // symmetric outer edges.
    m_globalGC.gridx = 1;
    m_globalGC.insets = new RMInsets(0,0,0,10);
    this.add(idRight, m_globalGC);
  }

  /**
   * Adds the characteristics section (sex, horns, birth weight, status, breed, birth date, birth
   * ease) in the same title-plus-two-panels pattern as the identification section.
   */
  private void createCharacteristics()
  {
    ReportPanel charTitle = new ReportPanel();
    charTitle.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;
    // A 10-pixel top inset on the title label separates this section from the identification
    // columns above it.
    gc.insets = new RMInsets(10,0,0,0);

    // the characteristics title label
    JLabel characteristicsLabel = new JLabel(UIConstants.loadString("S_CHARACTERISTICS_LABEL"));
    characteristicsLabel.setFont(m_headerFont);
    characteristicsLabel.setForeground(Color.black);
    charTitle.add(characteristicsLabel, gc);
  
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    charTitle.add(new ReportPanel(), gc);

    // add the title separator line
    gc.gridy = 1;
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.insets = new RMInsets(0,0,0,0);
    // The inset is reset to zero before the separator, so the separator does not inherit the
    // title's 10-pixel top gap.
    charTitle.add(new ReportSeparator(0), gc);
      
    // create the left characteristics panel
    ReportPanel charLeft = new ReportPanel();
    charLeft.setLayout(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(0,0,0,51);
    
    // left panel attribute labels
    JLabel sexLabel = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
    sexLabel.setFont(m_attributeTitleFont);
    sexLabel.setForeground(Color.black);
    charLeft.add(sexLabel, gc);
    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,0,62);
    JLabel hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"));
    hornsLabel.setFont(m_attributeTitleFont);
    hornsLabel.setForeground(Color.black);
    charLeft.add(hornsLabel, gc);
    gc.gridy = 2;
    gc.insets = new RMInsets(0,0,0,24);
    JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
    birthWeightLabel.setFont(m_attributeTitleFont);
    birthWeightLabel.setForeground(Color.black);
    charLeft.add(birthWeightLabel, gc);
    gc.gridy = 3;
    gc.insets = new RMInsets(0,0,0,58);
    JLabel statusLabel = new JLabel(UIConstants.loadString("S_STATUS_LABEL"));
    statusLabel.setFont(m_attributeTitleFont);
    statusLabel.setForeground(Color.black);
    charLeft.add(statusLabel, gc);

    //  left panel values
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(0,0,0,0);
    // Sex, horns and status are stored as codes and converted to display text by UIConstants.
    // Birth weight is shown as the stored string, unchanged.
    JLabel sexValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()));
    sexValue.setFont(m_attributeFont);
    sexValue.setForeground(Color.black);
    charLeft.add(sexValue, gc);
    gc.gridy = 1;
    JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()));
    hornsValue.setFont(m_attributeFont);
    hornsValue.setForeground(Color.black);
    charLeft.add(hornsValue, gc);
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
  
    //  right panel
    ReportPanel charRight = new ReportPanel();
    charRight.setLayout(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(0,0,0,48);

    // right panel attribute labels
    JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
    breedLabel.setFont(m_attributeTitleFont);
    breedLabel.setForeground(Color.black);
    charRight.add(breedLabel, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,0,25);
    JLabel birthDateLabel = new JLabel (UIConstants.loadString("S_BIRTH_DATE_LABEL"));
    birthDateLabel.setFont(m_attributeTitleFont);
    birthDateLabel.setForeground(Color.black);
    charRight.add(birthDateLabel, gc);
     
    gc.gridy = 2;
    gc.insets = new RMInsets(0,0,0,24);
    JLabel birthEaseLabel = new JLabel (UIConstants.loadString("S_BIRTH_EASE_LABEL"));
    birthEaseLabel.setFont(m_attributeTitleFont);
    birthEaseLabel.setForeground(Color.black);
    charRight.add(birthEaseLabel, gc);

    //  right panel values
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(0,0,0,0);
    // An animal with no breed shows an empty breed value.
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

    // add slop space at bottom of charRight panel
    gc.gridy = 3;
    // This is the same bottom filler as in idRight: charRight has three rows, and the filler keeps
    // them at the top beside charLeft's four.
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    charRight.add(new ReportPanel(), gc);

    // Continues two rows below the identification columns, giving the title row 4 and the panels
    // row 5.
    m_globalGC.gridy++;
    m_globalGC.gridx = 0;
    // This title spans two columns, while the other section titles span three.
    m_globalGC.gridwidth = 2;
    m_globalGC.insets = new RMInsets(0,0,5,0);
    this.add(charTitle, m_globalGC);

    m_globalGC.gridwidth = 1;
    m_globalGC.gridy++;

    m_globalGC.gridx = 0;
    m_globalGC.insets = new RMInsets(0,10,0,5);
    this.add(charLeft, m_globalGC);

    m_globalGC.gridx = 1;
    m_globalGC.insets = new RMInsets(0,0,0,10);
    this.add(charRight, m_globalGC);
  }

  /**
   * Adds the additional-info section. The left panel shows weaning and yearling dates and weights.
   * The right panel shows adjusted weights and average daily gains, using the breed's weaning and
   * yearling periods, or 200 and 365 days when the animal has no breed.
   */
  private void createAdditionalInfo()
  {
    ReportPanel additionalInfoTitle = new ReportPanel();
    additionalInfoTitle.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;

    // the Additional Info title label
    JLabel additionalInfoLabel = new JLabel(UIConstants.loadString("S_ADDITIONAL_INFO_TITLE"));
    additionalInfoLabel.setFont(m_headerFont);
    additionalInfoLabel.setForeground(Color.black);
    // The 10-pixel top inset gives the same gap above this section as above the characteristics
    // title.
    gc.insets = new RMInsets(10,0,0,0);
    additionalInfoTitle.add(additionalInfoLabel, gc);
  
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    additionalInfoTitle.add(new ReportPanel(), gc);

    // add the title separator line
    gc.gridy = 1;
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.insets = new RMInsets(0,0,0,0);
    additionalInfoTitle.add(new ReportSeparator(0), gc);
      
    // create the left additional info panel
    ReportPanel infoLeft = new ReportPanel();
    infoLeft.setLayout(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    // The right insets vary per row (15, 2, 16, 3); column 0 takes the widest label plus inset.
    gc.insets = new RMInsets(0,0,0,15);
    
    // left panel attribute labels
    JLabel weaningDateLabel = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"));
    weaningDateLabel.setFont(m_attributeTitleFont);
    weaningDateLabel.setForeground(Color.black);
    infoLeft.add(weaningDateLabel, gc);
    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,0,2);
    JLabel weaningWeightLabel = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"));
    weaningWeightLabel.setFont(m_attributeTitleFont);
    weaningWeightLabel.setForeground(Color.black);
    infoLeft.add(weaningWeightLabel, gc);
    gc.gridy = 2;
    gc.insets = new RMInsets(0,0,0,16);
    JLabel yearlingDateLabel = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"));
    yearlingDateLabel.setFont(m_attributeTitleFont);
    yearlingDateLabel.setForeground(Color.black);
    infoLeft.add(yearlingDateLabel, gc);
    gc.gridy = 3;
    gc.insets = new RMInsets(0,0,0,3);
    JLabel yearlingWeightLabel = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"));
    yearlingWeightLabel.setFont(m_attributeTitleFont);
    yearlingWeightLabel.setForeground(Color.black);
    infoLeft.add(yearlingWeightLabel, gc);

    //  left panel values
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(0,0,0,0);
    // A date whose year is 0 is shown as blank rather than formatted. The same rule is applied to
    // the yearling date below.
    String dateValue = (m_animal.getWeaningDate().getYear()==0) ? "" : RanchCalculator.getDateString(m_animal.getWeaningDate());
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
    dateValue = (m_animal.getYearlingDate().getYear()==0) ? "" : RanchCalculator.getDateString(m_animal.getYearlingDate());
    JLabel yearlingDateValue = new JLabel(dateValue);
    yearlingDateValue.setFont(m_attributeFont);
    yearlingDateValue.setForeground(Color.black);
    infoLeft.add(yearlingDateValue, gc);
    gc.gridy = 3;
    JLabel yearlingWeightValue = new JLabel(m_animal.getYearlingWeight());
    yearlingWeightValue.setFont(m_attributeFont);
    yearlingWeightValue.setForeground(Color.black);
    infoLeft.add(yearlingWeightValue, gc);
  
    //  right panel
    ReportPanel infoRight = new ReportPanel();
    infoRight.setLayout(new RanchManagerGridBagLayout());

    // These are the default labels for an animal with no breed, for example "200 " followed by the
    // S_ADJ_2D_LABEL text and a colon. They are replaced below when a breed is set.
    String label200D = "200 " + UIConstants.loadString("S_ADJ_2D_LABEL") + ":";
    String label365D = "365 " + UIConstants.loadString("S_ADJ_3D_LABEL") + ":";
    String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
    // Integer.valueOf(365) is concatenated as "365", which gives the label the same shape as the
    // 200-day one.
    String labelADG2 = UIConstants.loadString("S_ADG_LABEL") + " (" + Integer.valueOf(365) + " " + UIConstants.loadString("S_D_LABEL") + "):";

    String value200D = "";
    String value365D = "";
    String valueADG = "";
    String valueADG2 = "";
    // The breed decides both the day counts and the label wording. For a breed whose weaning
    // period is 205, the first label becomes "205 " plus the S_ADJ_WW_LABEL text plus ":".
    Breed breed = m_animal.getBreed();
    if (breed != null)
    {
      label200D = ((Integer)breed.getWeaningPeriod()).toString() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
      label365D = ((Integer)breed.getYearlingPeriod()).toString() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
      labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + ((Integer)breed.getWeaningPeriod()).toString() + " " + UIConstants.loadString("S_D_LABEL") + "):";
      labelADG2 = UIConstants.loadString("S_ADG_LABEL") + " (" + ((Integer)breed.getYearlingPeriod()).toString() + " " + UIConstants.loadString("S_D_LABEL") + "):";
      // Adjusted weights are shown with at most two decimals. For example, 512.456 formats as
      // "512.46"; DecimalFormat also groups thousands in the default locale, so 1234.5 becomes
      // "1,234.5" in an English locale.
      DecimalFormat formatter = new DecimalFormat();
      formatter.setMaximumFractionDigits(2);
      // Each adjustment runs in its own try block, so a failure in the weaning calculation does
      // not blank the yearling values, and the reverse.
      try
      {
        // calculate the adjusted weight of the calf at the breed's weaning period
        Date birthDate = m_animal.getBirthDate();
        double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
        // Weights are stored as strings and parsed here. A null or non-numeric birth or weaning
        // weight throws, and the catch then leaves both the adjusted weight and its gain empty.
        double adj2Result = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(), Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
        value200D = formatter.format(adj2Result);
        // The gain is measured from the birth weight on the birth date to the adjusted weight on
        // the date that falls a full weaning period after birth.
        Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
        // get the average daily gain
        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate,
                                         adj2Result, date200D);
        DecimalFormat adgFormat = new DecimalFormat();
        adgFormat.setMaximumFractionDigits(3);
        valueADG = adgFormat.format(adg);
      }
      catch (Throwable exc)
      {
        // Any Throwable from parsing or calculation is caught, and the affected value and gain are
        // shown blank instead of stopping the report from being built.
        value200D = "";
        valueADG = "";
      }
      // This block repeats the weaning calculation for the breed's yearling period, using the
      // yearling weight and yearling date.
      try
      {
        // calculate the adjusted weight of the calf at the breed's yearling period
        Date birthDate = m_animal.getBirthDate();
        double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
        double adj3Result = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(), Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
        value365D = formatter.format(adj3Result);
        Date date365D = RanchCalculator.addDays(breed.getYearlingPeriod(),birthDate);
        // get the average daily gain
        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate,
                                         adj3Result, date365D);
        DecimalFormat adgFormat = new DecimalFormat();
        adgFormat.setMaximumFractionDigits(3);
        valueADG2 = adgFormat.format(adg);
      }
      catch(Throwable exc)
      {
        value365D = "";
        valueADG2 = "";
      }

    }
    else
    {
      // Without a breed, the same two calculations run with fixed periods of 200 and 365 days. The
      // birth date is read once, outside the try blocks.
      DecimalFormat formatter = new DecimalFormat();
      formatter.setMaximumFractionDigits(2);
      Date birthDate = m_animal.getBirthDate();
      try
      {
        // calculate the adjusted weight of the calf at 200 days
        double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
        // Here the period is fixed at 200 days, and the date used for the gain is birth date plus
        // 200 days.
        double adj2Result = RanchCalculator.getAdjustedWeight(200, Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getWeaningWeight()), m_animal.getWeaningDate());
        value200D = formatter.format(adj2Result);
        Date date200D = RanchCalculator.addDays(200,birthDate);
        // get the average daily gain
        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate,
                                         adj2Result, date200D);
        DecimalFormat adgFormat = new DecimalFormat();
        adgFormat.setMaximumFractionDigits(3);
        valueADG = adgFormat.format(adg);
      }
      catch (Throwable exc)
      {
        value200D = "";
        valueADG = "";
      }
      try
      {
        // calculate the adjusted weight of the calf at 365 days
        double birthWeight = Double.parseDouble(m_animal.getBirthWeight());
        // The yearling adjustment uses a 365-day period. Gains are formatted to at most three
        // decimals, so 2.34567 shows as "2.346".
        double adj3Result = RanchCalculator.getAdjustedWeight(365, Double.parseDouble(m_animal.getBirthWeight()), m_animal.getBirthDate(), Double.parseDouble(m_animal.getYearlingWeight()), m_animal.getYearlingDate());
        value365D = formatter.format(adj3Result);
        Date date365D = RanchCalculator.addDays(365, birthDate);
        // get the average daily gain
        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate,
                                         adj3Result, date365D);
        DecimalFormat adgFormat = new DecimalFormat();
        adgFormat.setMaximumFractionDigits(3);
        valueADG2 = adgFormat.format(adg);
      }
      catch(Throwable exc)
      {
        value365D = "";
        valueADG2 = "";
      }
    }
    // The right-panel labels are laid out only after every label and value string has been decided
    // by the branches above.
    gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(0,0,0,15);

    // right panel attribute labels
    JLabel adj2Label = new JLabel(label200D);
    adj2Label.setFont(m_attributeTitleFont);
    adj2Label.setForeground(Color.black);
    infoRight.add(adj2Label, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,0,17);
    JLabel adj3Label = new JLabel (label365D);
    adj3Label.setFont(m_attributeTitleFont);
    adj3Label.setForeground(Color.black);
    infoRight.add(adj3Label, gc);
     
    gc.gridy = 2;
    gc.insets = new RMInsets(0,0,0,9);
    JLabel adgLabel = new JLabel (labelADG);
    adgLabel.setFont(m_attributeTitleFont);
    adgLabel.setForeground(Color.black);
    infoRight.add(adgLabel, gc);

    gc.gridy = 3;
    gc.insets = new RMInsets(0,0,0,9);
    JLabel adg2Label = new JLabel (labelADG2);
    adg2Label.setFont(m_attributeTitleFont);
    adg2Label.setForeground(Color.black);
    infoRight.add(adg2Label, gc);

    //  right panel values
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(0,0,0,0);
    // The values appear in the same row order as their labels: adjusted weaning weight, adjusted
    // yearling weight, then the two gains. An empty string from a failed calculation leaves that
    // row's value cell blank.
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

    // The title goes on row 6 and the two panels on row 7. Row 7 is the last row any builder adds.
    m_globalGC.gridy++;
    m_globalGC.gridx = 0;
    m_globalGC.gridwidth = 3;
    m_globalGC.insets = new RMInsets(0,0,5,0);
    this.add(additionalInfoTitle, m_globalGC);

    m_globalGC.gridwidth = 1;
    m_globalGC.gridy++;

    m_globalGC.gridx = 0;
    m_globalGC.insets = new RMInsets(0,10,0,5);
    this.add(infoLeft, m_globalGC);

    m_globalGC.gridx = 1;
    m_globalGC.insets = new RMInsets(0,0,0,10);
    this.add(infoRight, m_globalGC);
  }

  /**
   * Places the animal's image in grid column 2, spanning four rows from row 2, at a fixed 216x144
   * size. It loads the stored image name directly, without resolving it through
   * RanchCalculator.getFullImagePath.
   */
  private void createImagePanel()
  {
    // create image component
     m_globalGC.gridy = 2;
     m_globalGC.gridx = 2;
     m_globalGC.gridwidth = 1;
     // gridheight 4 and the zero weights remain set on m_globalGC after this add, so any later add
     // using the shared constraints would inherit them.
     m_globalGC.gridheight = 4;
     m_globalGC.weightx = 0.0;
     m_globalGC.weighty = 0.0;
     m_globalGC.fill = GridBagConstraints.BOTH;

     ReportPanel imagePanel = new ReportPanel();
     imagePanel.setLayout(new BorderLayout());
     String imageFile = m_animal.getImageFile();
     ImageComponent imageComponent = new ImageComponent(UIConstants.loadImageFromFile(imageFile), true, true);
     imageComponent.setMinimumSize(new Dimension(216,144));
     imageComponent.setPreferredSize(new Dimension(216,144));
     imagePanel.add(imageComponent, BorderLayout.CENTER);
     m_globalGC.insets = new RMInsets(0,2,0,0);
     this.add(imagePanel, m_globalGC);
  }
 
  /**
   * The report engine is told to always start this segment on a fresh page.
   */
  @Override
  public boolean isPrintOnNewPage()
  {
    return true;
  }

  /**
   * Reports the whole segment as one printable line, with no header lines.
   */
  @Override
  public int getNumberOfLines()
  {
    return 1;
  }

  @Override
  public int getHeaderLength()
  {
    return 0;
  }

  /**
   * The line length depends on the same non-blank image test as createHeader: 355 with an image
   * and 335 without.
   */
  @Override
  public int getLineLength()
  {
    if (m_animal.getImageFile() != null && !m_animal.getImageFile().trim().equals(""))
    {
      return 355;
    }
    else
    {
      return 335;
    }
  }
  
  /**
   * Creates the copy by building a new segment from the same animal, which recomputes every label.
   * It then copies the inherited paging fields so the copy prints the same range as this segment.
   */
  @Override
  public ReportSegment copySegment()
  {
    BeefSummaryMainSegment newCopy = new BeefSummaryMainSegment(m_animal);
    newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
    newCopy.m_startingLine = m_startingLine;
    return newCopy;
  }
 
  /**
   * Fonts are assigned in the constructor before any builder reads them. The title and animal-name
   * fonts are the same face, style and size.
   */
  private Font m_titleFont = null;
  private Font m_animalNameFont = null;
  private Font m_headerFont = null;
  private Font m_attributeTitleFont = null;
  private Font m_attributeFont = null;

  /**
   * The animal whose data fills every label. Each builder and getLineLength read it.
   */
  private BeefAnimal m_animal = null;

  /**
   * Shared grid cursor for this segment's own layout. Each builder advances gridy and resets
   * gridx, gridwidth and insets before adding, but fields such as fill and weightx carry over from
   * earlier calls.
   */
  private GridBagConstraints m_globalGC = new GridBagConstraints();
}
