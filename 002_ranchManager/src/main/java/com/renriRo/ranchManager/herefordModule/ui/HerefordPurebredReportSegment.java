/*
 * Builds a fixed-layout, print-oriented report page for one purebred beef animal out of nested
 * grid-bag panels. The constructor fixes the animal and the fonts first, then stacks four sections
 * from top to bottom: an identity header, a pedigree chart beside a trait table, a progeny area
 * and an empty filler. The pedigree chart reads a map that populatePedigreeData fills with one
 * PedigreeData per ancestor slot. The trait table reads the animal's, sire's and dam's
 * HerefordPurebredData. The overridden ReportSegment methods report the page as one block that
 * starts on a new page, and copySegment rebuilds the whole page from the same animal.
 */
package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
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
 * Each instance draws one animal, and all of its child components are built in the constructor, so
 * the page shows the animal's data as it stood when the segment was made.
 */
public class HerefordPurebredReportSegment extends ReportSegment
{
	/**
	 * Light green background shared by every header and trait-name cell in the trait table; it
	 * shows only on labels that are also made opaque.
	 */
	private static final Color HEADER_COLOR = new Color(192, 255, 192);

	/**
	 * Constructor for HerefordPurebredReportSegment.
	 */
	public HerefordPurebredReportSegment(BeefAnimal animal)
	{
		// The superclass is set up before this class sets its own layout and adds any children.
		super();

		// All four report sections are placed with grid-bag constraints, so this layout must be in
		// place before the first add call below.
		setLayout(new RanchManagerGridBagLayout());

		// The animal has to be stored before any create method runs, because each of them reads
		// m_animal and would fail with a NullPointerException if it were still null.
		m_animal = animal;

		// Each font is loaded by resource key and then re-derived to a fixed style and size, so
		// the point size comes from the deriveFont call and not from the loaded font.
		m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16);
		m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16);
		m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14);
		// The two fonts used for the report's label and value text are both derived at 9 points,
		// bold for captions and plain for data.
		m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9);
		m_times10 = UIConstants.loadFont("F_TIMES");
		m_times10 = m_times10.deriveFont(Font.PLAIN, 9);

		// One constraints object is reused for every section, so any value not reset before an add
		// carries over from the previous one.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.gridwidth = 2;
		// These 10-pixel top and bottom insets are never reset, so every section added by the
		// constructor gets the same vertical spacing.
		gc.insets = new Insets(10, 0, 10, 0);
		// The header spans both grid columns so that it sits across the full width above the
		// pedigree and the trait table.
		add(createHeader(), gc);
		gc.gridy = 1;
		gc.gridwidth = 1;
		// The pedigree keeps weightx 1 from the header, so it takes all spare width in row 1.
		add(createPedigree(), gc);
		gc.gridx = 1;
		// Weightx 0 and vertical fill keep the trait table at its preferred width, stretched only
		// to the height of the row it shares with the pedigree.
		gc.weightx = 0;
		gc.fill = GridBagConstraints.VERTICAL;
		add(createTraits(), gc);
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 0;
		// The progeny section spans both columns again, so gridwidth and fill have to be restored
		// after the traits column changed them.
		add(createProgency(), gc);
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		// An empty panel with weighty 1 takes all spare height, so the sections above stay packed
		// at the top instead of spreading out.
		add(new ReportPanel(), gc);
	}

	/** Specify the width of the segment.
	 * This is used when printing to break the lines up.
	 */
	@Override
	public void setSegmentWidth(int value)
	{
		// Don't do anything here
	}

	/** Initialize the UI for the segment before it is added to the main report.
	 * Any initialization code which goes here, needs done, so that GUI
	 * components can be included within the ReportSegment.
	 */
	@Override
	public void initializeUI()
	{
		// Don't do anything here
	}

	/**
	 * Returns two side-by-side caption/value grids: identity fields on the left, registration and
	 * physical fields on the right. Every row takes its caption from column 0 and its value from
	 * column 1.
	 */
	private ReportPanel createHeader()
	{
		ReportPanel header = new ReportPanel();
		header.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

			// The left grid places its captions down column 0 at rows 0 to 4 first, then fills the
			// matching values into column 1 with the same row numbers.
			ReportPanel headerLeft = new ReportPanel();
			headerLeft.setLayout(new RanchManagerGridBagLayout());
			gc = new GridBagConstraints();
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
			// The caption is built from the breed's display name instead of a resource string; for
			// example, a breed whose display name is Angus gives "% Angus".
			JLabel percentLabel = new JLabel("% " + m_animal.getBreed().getDisplayName());
			percentLabel.setFont(m_timesBold10);
			headerLeft.add(percentLabel, gc);
			// From here on, values go into column 1, where horizontal fill, weightx 1 and a
			// 5-pixel left inset let long values stretch while staying clear of their captions.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new Insets(0, 5, 0, 0);
			JLabel nameValue = new JLabel(m_animal.getDisplayName(), SwingConstants.LEFT);
			nameValue.setFont(m_times10);
			headerLeft.add(nameValue, gc);
			gc.gridy = 1;
			// Handle NULL case
			String ownerString = "--Unknown--";
			// With no owner, the placeholder text is shown instead of calling getDisplayName on
			// null.
			if (m_animal.getOwner() != null)
			{
				ownerString = m_animal.getOwner().getDisplayName();
			}
			JLabel ownerValue = new JLabel(ownerString, SwingConstants.LEFT);
			ownerValue.setFont(m_times10);
			headerLeft.add(ownerValue, gc);
			gc.gridy = 2;
			// The birth date is turned into text by RanchCalculator, so its format is set there
			// and not in this class.
			JLabel birthDateValue = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()), SwingConstants.LEFT);
			birthDateValue.setFont(m_times10);
			headerLeft.add(birthDateValue, gc);
			gc.gridy = 3;
			JLabel tattooValue = new JLabel(m_animal.getTattoo(), SwingConstants.LEFT);
			tattooValue.setFont(m_times10);
			headerLeft.add(tattooValue, gc);
			gc.gridy = 4;
			// The percentage comes from the animal's purebred data, so this method expects
			// getPurebredData to return a non-null value.
			JLabel percentValue = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), SwingConstants.LEFT);
			percentValue.setFont(m_times10);
			headerLeft.add(percentValue, gc);

			// The right grid uses a fresh constraints object, so nothing from the left grid's
			// value column leaks into it; its captions fill rows 0 to 3.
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
			// The member number is read from the animal's breed, not from its purebred data.
			JLabel memberValue = new JLabel(m_animal.getBreed().getMemberId(), SwingConstants.LEFT);
			memberValue.setFont(m_times10);
			headerRight.add(memberValue, gc);
			gc.gridy = 2;
			JLabel hornsValue = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), SwingConstants.LEFT);
			hornsValue.setFont(m_times10);
			headerRight.add(hornsValue, gc);
			gc.gridy = 3;
			JLabel genderValue = new JLabel(UIConstants.loadGenderString(m_animal.getGender()), SwingConstants.LEFT);
			genderValue.setFont(m_times10);
			headerRight.add(genderValue, gc);
			// A filler panel spanning both columns at row 4, with weighty 1, takes the spare
			// height so the four right-hand rows stay aligned with the top of the five left-hand
			// rows.
			gc.gridy = 4;
			gc.gridx = 0;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			headerRight.add(new ReportPanel(), gc);

		// Both halves share weightx 1, so the header's width is split between them; only their
		// insets differ, giving a 10-pixel margin on the outer edges and 5 pixels between the
		// halves.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 10, 0, 5);
		header.add(headerLeft, gc);
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 0, 10);
		header.add(headerRight, gc);

		return header;
	}

	/**
	 * Lays out a three-generation pedigree as 14 entry rows on even grid rows 0 to 26, with a
	 * separator under each entry on the odd rows. Indentation shows the generation:
	 * great-grandparents start at column 2, grandparents at column 1 and parents at column 0.
	 * Columns 3 to 5 always hold percentage, registration number, and blood-type plus horn marks.
	 */
	private ReportPanel createPedigree()
	{
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout(new RanchManagerGridBagLayout());

		// The map is expected to hold every one of the 14 position keys; each lookup below is cast
		// and dereferenced without a null check.
		Hashtable pedigreeData = populatePedigreeData(m_animal);
		// The first entry row is the sire's sire's sire, drawn at the top of the chart.
		PedigreeData currentData = (PedigreeData)pedigreeData.get("ggs1");  // Great Grand Sire 1
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// Blank spacer labels in columns 0 and 1 push great-grandparent names over to column 2;
		// their width comes from the spaces in the text measured in the small font.
		JLabel spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 2;
		// Only the name column gets weightx 1, so all spare width in the pedigree goes to names
		// while the three data columns stay at their preferred widths.
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// The data columns are padded 10 pixels on each side; this inset stays on the constraints
		// until the separator step below resets it.
		gc.insets = new Insets(0, 10, 0, 10);
		JLabel percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		JLabel registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		// The two marks are joined into one label; for example, a blood-typed polled animal shows
		// "*P", an untyped horned one shows " H", and an empty placeholder shows a single space.
		JLabel bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		// The separator starts at the same column as the name above it and spans the name plus
		// percentage and registration columns, so its length shows the generation.
		gc.gridy = 1;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// Grandparent rows use a single spacer and let the name span columns 1 and 2.
		currentData = (PedigreeData)pedigreeData.get("gs1");
		// A new constraints object is made at each entry row so that gridwidth, insets and weight
		// values from the previous separator do not carry into its spacer.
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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth =1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 3;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 5;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// Parent rows have no spacer: the name starts at column 0 and spans three columns, the
		// widest indent level.
		currentData = (PedigreeData)pedigreeData.get("sire");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 6;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		// Parent separators span columns 0 to 4, the longest rule in the chart, marking the middle
		// of each half of the pedigree.
		gc.gridy = 7;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		currentData = (PedigreeData)pedigreeData.get("ggs2");  // Great Grand Sire 2
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// Column 0 of this great-grandparent row holds the sire caption instead of a spacer,
		// labelling the sire half of the chart in its left margin.
		spacerLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 9;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth =1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 11;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 13;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The 10-pixel bottom inset on this separator opens a gap between the sire's half of the
		// chart (rows 0 to 13) and the dam's half (rows 14 to 27).
		gc.insets = new Insets(0, 0, 10, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		currentData = (PedigreeData)pedigreeData.get("ggs3");  // Great Grand Sire 3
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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 15;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth =1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 17;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 19;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// The dam's row mirrors the sire's row, with the same three-column name span, placed in
		// the middle of the lower half.
		currentData = (PedigreeData)pedigreeData.get("dam");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 20;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth =1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 21;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		currentData = (PedigreeData)pedigreeData.get("ggs4");  // Great Grand Sire 4
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		// As in the sire half, the dam caption takes the place of the first spacer in the matching
		// great-grandparent row.
		spacerLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 1;
		spacerLabel = new JLabel("          ");
		spacerLabel.setFont(m_times10);
		pedigree.add(spacerLabel, gc);
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 23;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.gridwidth =1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 25;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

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
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		idLabel = new JLabel(currentData.name);
		idLabel.setFont(m_times10);
		pedigree.add(idLabel, gc);
		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		percentageLabel = new JLabel(currentData.percentage, JLabel.CENTER);
		percentageLabel.setFont(m_times10);
		pedigree.add(percentageLabel, gc);
		gc.gridx = 4;
		registrationLabel = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		registrationLabel.setFont(m_times10);
		pedigree.add(registrationLabel, gc);
		gc.gridx = 5;
		bloodLabel = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		bloodLabel.setFont(m_times10);
		pedigree.add(bloodLabel, gc);

		gc.gridy = 27;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// The returned panel lays rows 0 to 27 out in the same order in both halves:
		// great-grandparent, grandparent, great-grandparent, parent, great-grandparent,
		// grandparent, great-grandparent.
		return pedigree;
	}

	/**
	 * Builds a grid of 15 traits for the animal, its sire and its dam. Columns 0, 2, 4 and 6 hold
	 * trait names and the three value columns; columns 1, 3 and 5 hold vertical rules. Each trait
	 * takes three grid rows: two value rows followed by a separator row.
	 */
	private ReportPanel createTraits()
	{
		ReportPanel traits = new ReportPanel();
		traits.setLayout(new RanchManagerGridBagLayout());
		// Every header and trait-name cell below uses this background, so one change here
		// recolours the whole caption area.
		Color bgColor = HEADER_COLOR;

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// The trait caption spans rows 0 and 1, so it lines up with both the column captions and
		// the sub-captions beneath them.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
		traitLabel.setBackground(bgColor);
		traitLabel.setFont(m_timesBold10);
		// A JLabel is not opaque by default, so without this call its background colour would not
		// be painted.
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
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
		sireLabel.setFont(m_timesBold10);
		sireLabel.setBackground(bgColor);
		sireLabel.setOpaque(true);
		traits.add(sireLabel, gc);
		gc.gridx = 6;
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		damLabel.setFont(m_timesBold10);
		damLabel.setBackground(bgColor);
		damLabel.setOpaque(true);
		traits.add(damLabel, gc);
		gc.gridx = 2;
		gc.gridy = 1;
		// Row 1 puts the same sub-caption under each of the three value columns; it describes the
		// two value rows each trait has.
		JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"), JLabel.CENTER);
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

		// A full-width rule at row 2 divides the captions from the first trait, which starts at
		// row 3.
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 7;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// Each trait name spans the trait's two value rows; gridx stays 0 from the rule above, and
		// only gridy and gridheight change from one name to the next.
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		// Trait names sit at rows 3, 6, 9 and so on up to 45, one every three rows, matching the
		// gridy formula used by the value loops further down.
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_HERF_CE_LABEL"), JLabel.CENTER);
		ceLabel.setFont(m_timesBold10);
		ceLabel.setBackground(bgColor);
		ceLabel.setOpaque(true);
		traits.add(ceLabel, gc);

		gc.gridy = 6;
		gc.gridheight = 2;
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_HERF_BW_LABEL"), JLabel.CENTER);
		bwLabel.setFont(m_timesBold10);
		bwLabel.setBackground(bgColor);
		bwLabel.setOpaque(true);
		traits.add(bwLabel, gc);

		gc.gridy = 9;
		gc.gridheight = 2;
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_HERF_WW_LABEL"), JLabel.CENTER);
		wwLabel.setFont(m_timesBold10);
		wwLabel.setBackground(bgColor);
		wwLabel.setOpaque(true);
		traits.add(wwLabel, gc);

		gc.gridy = 12;
		gc.gridheight = 2;
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_HERF_YW_LABEL"), JLabel.CENTER);
		ywLabel.setFont(m_timesBold10);
		ywLabel.setBackground(bgColor);
		ywLabel.setOpaque(true);
		traits.add(ywLabel, gc);

		gc.gridy = 15;
		gc.gridheight = 2;
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_HERF_MK_LABEL"), JLabel.CENTER);
		milkLabel.setFont(m_timesBold10);
		milkLabel.setBackground(bgColor);
		milkLabel.setOpaque(true);
		traits.add(milkLabel, gc);

		gc.gridy = 18;
		gc.gridheight = 2;
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_HERF_MK_GROWTH_LABEL"), JLabel.CENTER);
		tmatLabel.setFont(m_timesBold10);
		tmatLabel.setBackground(bgColor);
		tmatLabel.setOpaque(true);
		traits.add(tmatLabel, gc);

		gc.gridy = 21;
		gc.gridheight = 2;
		JLabel gestLabel = new JLabel(UIConstants.loadString("S_HERF_CE_MAT_LABEL"), JLabel.CENTER);
		gestLabel.setFont(m_timesBold10);
		gestLabel.setBackground(bgColor);
		gestLabel.setOpaque(true);
		traits.add(gestLabel, gc);

		gc.gridy = 24;
		gc.gridheight = 2;
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_HERF_SC_CIRC_LABEL"), JLabel.CENTER);
		dceLabel.setFont(m_timesBold10);
		dceLabel.setBackground(bgColor);
		dceLabel.setOpaque(true);
		traits.add(dceLabel, gc);

		gc.gridy = 27;
		gc.gridheight = 2;
		JLabel scLabel = new JLabel(UIConstants.loadString("S_HERF_FAT_LABEL"), JLabel.CENTER);
		scLabel.setFont(m_timesBold10);
		scLabel.setBackground(bgColor);
		scLabel.setOpaque(true);
		traits.add(scLabel, gc);

		gc.gridy = 30;
		gc.gridheight = 2;
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_HERF_REA_LABEL"), JLabel.CENTER);
		reaLabel.setFont(m_timesBold10);
		reaLabel.setBackground(bgColor);
		reaLabel.setOpaque(true);
		traits.add(reaLabel, gc);

		gc.gridy = 33;
		gc.gridheight = 2;
		JLabel imfLabel = new JLabel(UIConstants.loadString("S_HERF_IMF_LABEL"), JLabel.CENTER);
		imfLabel.setFont(m_timesBold10);
		imfLabel.setBackground(bgColor);
		imfLabel.setOpaque(true);
		traits.add(imfLabel, gc);

		gc.gridy = 36;
		gc.gridheight = 2;
		JLabel bmiLabel = new JLabel(UIConstants.loadString("S_HERF_BMI_LABEL"), JLabel.CENTER);
		bmiLabel.setFont(m_timesBold10);
		bmiLabel.setBackground(bgColor);
		bmiLabel.setOpaque(true);
		traits.add(bmiLabel, gc);

		gc.gridy = 39;
		gc.gridheight = 2;
		JLabel cezLabel = new JLabel(UIConstants.loadString("S_HERF_CEZ_LABEL"), JLabel.CENTER);
		cezLabel.setFont(m_timesBold10);
		cezLabel.setBackground(bgColor);
		cezLabel.setOpaque(true);
		traits.add(cezLabel, gc);

		gc.gridy = 42;
		gc.gridheight = 2;
		JLabel biiLabel = new JLabel(UIConstants.loadString("S_HERF_BII_LABEL"), JLabel.CENTER);
		biiLabel.setFont(m_timesBold10);
		biiLabel.setBackground(bgColor);
		biiLabel.setOpaque(true);
		traits.add(biiLabel, gc);

		gc.gridy = 45;
		gc.gridheight = 2;
		JLabel chbLabel = new JLabel(UIConstants.loadString("S_HERF_CHB_LABEL"), JLabel.CENTER);
		chbLabel.setFont(m_timesBold10);
		chbLabel.setBackground(bgColor);
		chbLabel.setOpaque(true);
		traits.add(chbLabel, gc);

		// The three vertical rules start at row 0 and span 47 rows, running down through the last
		// trait's value rows and separating the four columns.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.gridheight = 47;
		gc.fill = GridBagConstraints.VERTICAL;
		traits.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 3;
		traits.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx = 5;
		traits.add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		// Horizontal rules go on every third row from 5 to 47, each directly under a trait's
		// second value row and spanning all seven columns.
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 7;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 8;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 11;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 14;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 17;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 20;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 23;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 26;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 29;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 32;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 35;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 38;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 41;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 44;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 47;
		traits.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		// The value cells get fresh constraints so the caption and rule settings above (gridwidth
		// 7, gridheight 47) do not leak into them.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 2;
		// Trait index y maps to rows 3 + 3y and 4 + 3y; for example, y = 2 gives rows 9 and 10,
		// beside the trait name at row 9, with its rule at row 11.
		for (int y = 0; y < 15; y++)
		{
			gc.gridy = 3 + (y * 3);

			// The animal's own purebred data is cast with no type check, so this method requires
			// it to be HerefordPurebredData, or a ClassCastException is thrown.
			HerefordPurebredData animalPBD = (HerefordPurebredData)m_animal.getPurebredData();

			// getTraitValue takes the trait index and a slot of 0 or 1; slot 0 fills the upper row
			// of the trait and slot 1 the lower row.
			String value1 = animalPBD.getTraitValue(y, 0);
			// Null, empty and whitespace-only values are all shown as a dash, so no cell is left
			// blank.
			if (value1 == null || value1.trim().equals(""))
			{
				value1 = "-";
			}
			JLabel valueLabel1 = new JLabel(value1, JLabel.RIGHT);
			valueLabel1.setFont(m_times10);
			traits.add(valueLabel1, gc);
			// Incrementing gridy moves the second value into the row right under the first, still
			// above the trait's separator row.
			gc.gridy++;
			String value2 = animalPBD.getTraitValue(y, 1);
			if (value2 == null || value2.trim().equals(""))
			{
				value2 = "-";
			}
			JLabel valueLabel2 = new JLabel(value2, JLabel.RIGHT);
			valueLabel2.setFont(m_times10);
			traits.add(valueLabel2, gc);
		}

		// The sire's values go into column 4, using the same row mapping as the individual column.
		BeefAnimal sire = m_animal.getSire();
		gc.gridx = 4;
		// Unlike the individual column, the sire's data is type-checked before the cast, so a sire
		// with no data or with another breed's data falls through to the dash column.
		if (sire != null && sire.getPurebredData() != null && (sire.getPurebredData() instanceof HerefordPurebredData))
		{
			HerefordPurebredData sirePBD = (HerefordPurebredData)sire.getPurebredData();
			for (int y = 0; y < 15; y++)
			{
				gc.gridy = 3 + (y * 3);

				String value1 = sirePBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
				{
					value1 = "-";
				}
				JLabel valueLabel1 = new JLabel(value1, JLabel.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				gc.gridy++;
				String value2 = sirePBD.getTraitValue(y, 1);
				if (value2 == null || value2.trim().equals(""))
				{
					value2 = "-";
				}
				JLabel valueLabel2 = new JLabel(value2, JLabel.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		else
		{
			// When no usable sire data is found, all 30 sire cells still get a dash, so the grid
			// keeps its full shape.
			for (int y = 0; y < 15; y++)
			{
				gc.gridy = 3 + (y * 3);

				JLabel valueLabel1 = new JLabel("-", JLabel.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				gc.gridy++;
				JLabel valueLabel2 = new JLabel("-", JLabel.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}

		// The dam's column is filled by the same rules as the sire's, but in column 6.
		gc.gridx = 6;
		BeefAnimal dam = m_animal.getDam();
		if (dam != null && dam.getPurebredData() != null && (dam.getPurebredData() instanceof HerefordPurebredData))
		{
			HerefordPurebredData damPBD = (HerefordPurebredData)dam.getPurebredData();
			for (int y = 0; y < 15; y++)
			{
				gc.gridy = 3 + (y * 3);

				String value1 = damPBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
				{
					value1 = "-";
				}
				JLabel valueLabel1 = new JLabel(value1, JLabel.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				gc.gridy++;
				String value2 = damPBD.getTraitValue(y, 1);
				if (value2 == null || value2.trim().equals(""))
				{
					value2 = "-";
				}
				JLabel valueLabel2 = new JLabel(value2, JLabel.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}
		else
		{
			for (int y = 0; y < 15; y++)
			{
				gc.gridy = 3 + (y * 3);

				JLabel valueLabel1 = new JLabel("-", JLabel.RIGHT);
				valueLabel1.setFont(m_times10);
				traits.add(valueLabel1, gc);
				gc.gridy++;
				JLabel valueLabel2 = new JLabel("-", JLabel.RIGHT);
				valueLabel2.setFont(m_times10);
				traits.add(valueLabel2, gc);
			}
		}

		return traits;
	}

	/**
	 * Returns an empty panel, so the progeny row the constructor adds under the pedigree has no
	 * content.
	 */
	private ReportPanel createProgency()
	{
		return new ReportPanel();
	}

	/** Populate the Hashtable with the pedigree entries, keyed by position.
	 *
	 */
	private Hashtable populatePedigreeData(BeefAnimal animal)
	{
		// Every one of the 14 position keys is filled on every path: a real ancestor where one is
		// reachable, otherwise an empty PedigreeData. This is what lets createPedigree read each
		// key without checking.
		Hashtable pedigreeData = new Hashtable();

		// Sort out the Sire progency if possible
		if (animal.getSire() != null)
		{
			// Key names encode the position: "gs1" and "gd1" are the sire's parents, and "ggs1",
			// "ggd1", "ggs2" and "ggd2" are their parents in that order.
			BeefAnimal sire = animal.getSire();
			PedigreeData sireData = new PedigreeData(sire);
			pedigreeData.put("sire", sireData);

			if (sire.getSire() != null)
			{
				BeefAnimal grandSire = sire.getSire();
				PedigreeData grandSireData = new PedigreeData(grandSire);
				pedigreeData.put("gs1", grandSireData);

				if (grandSire.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs1", greatGrandSireData);
				}
				else
				{
					// A missing ancestor still gets an entry, so its chart row is drawn with blank
					// fields instead of being skipped.
					pedigreeData.put("ggs1", new PedigreeData());
				}

				if (grandSire.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd1", greatGrandDamData);
				}
				else
				{
					pedigreeData.put("ggd1", new PedigreeData());
				}
			}
			else // grandSire == null
			{
				// When the sire has no sire, the whole branch above it is filled with empty
				// entries, because nothing past a missing link can be reached.
				pedigreeData.put("gs1", new PedigreeData());
				pedigreeData.put("ggs1", new PedigreeData());
				pedigreeData.put("ggd1", new PedigreeData());
			}

			if (sire.getDam() != null)
			{
				BeefAnimal grandDam = sire.getDam();
				PedigreeData grandDamData = new PedigreeData(grandDam);
				pedigreeData.put("gd1", grandDamData);

				if (grandDam.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs2", greatGrandSireData);
				}
				else
				{
					pedigreeData.put("ggs2", new PedigreeData());
				}

				if (grandDam.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd2", greatGrandDamData);
				}
				else
				{
					pedigreeData.put("ggd2", new PedigreeData());
				}
			}
			else // grandDam == null;
			{
				pedigreeData.put("gd1", new PedigreeData());
				pedigreeData.put("ggs2", new PedigreeData());
				pedigreeData.put("ggd2", new PedigreeData());
			}
		}
		else // sire == null all Data is null
		{
			// With no sire at all, all seven sire-side keys get empty entries at once.
			pedigreeData.put("sire", new PedigreeData());
			pedigreeData.put("gs1", new PedigreeData());
			pedigreeData.put("ggs1", new PedigreeData());
			pedigreeData.put("ggd1", new PedigreeData());
			pedigreeData.put("gd1", new PedigreeData());
			pedigreeData.put("ggs2", new PedigreeData());
			pedigreeData.put("ggd2", new PedigreeData());
		}

		// Sort out the Dam Progency if it is possible
		if (animal.getDam() != null)
		{
			// The dam side mirrors the sire side with its own keys: "gs2" and "gd2" for the dam's
			// parents, and "ggs3", "ggd3", "ggs4" and "ggd4" for their parents.
			BeefAnimal dam = animal.getDam();
			PedigreeData damData = new PedigreeData(dam);
			pedigreeData.put("dam", damData);

			if (dam.getSire() != null)
			{
				BeefAnimal grandSire = dam.getSire();
				PedigreeData grandSireData = new PedigreeData(grandSire);
				pedigreeData.put("gs2", grandSireData);

				if (grandSire.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs3", greatGrandSireData);
				}
				else
				{
					pedigreeData.put("ggs3", new PedigreeData());
				}

				if (grandSire.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd3", greatGrandDamData);
				}
				else
				{
					pedigreeData.put("ggd3", new PedigreeData());
				}
			}
			else // grandSire == null
			{
				pedigreeData.put("gs2", new PedigreeData());
				pedigreeData.put("ggs3", new PedigreeData());
				pedigreeData.put("ggd3", new PedigreeData());
			}

			if (dam.getDam() != null)
			{
				BeefAnimal grandDam = dam.getDam();
				PedigreeData grandDamData = new PedigreeData(grandDam);
				pedigreeData.put("gd2", grandDamData);

				if (grandDam.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs4", greatGrandSireData);
				}
				else
				{
					pedigreeData.put("ggs4", new PedigreeData());
				}

				if (grandDam.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd4", greatGrandDamData);
				}
				else
				{
					pedigreeData.put("ggd4", new PedigreeData());
				}
			}
			else // grandDam == null
			{
				pedigreeData.put("gd2", new PedigreeData());
				pedigreeData.put("ggs4", new PedigreeData());
				pedigreeData.put("ggd4", new PedigreeData());
			}
		}
		else // dam == null
		{
			// With no dam, all seven dam-side keys get empty entries, which keeps the full set at
			// 14.
			pedigreeData.put("dam", new PedigreeData());
			pedigreeData.put("gs2", new PedigreeData());
			pedigreeData.put("ggs3", new PedigreeData());
			pedigreeData.put("ggd3", new PedigreeData());
			pedigreeData.put("gd2", new PedigreeData());
			pedigreeData.put("ggs4", new PedigreeData());
			pedigreeData.put("ggd4", new PedigreeData());
		}

		// The table always holds exactly 14 entries; each key is put once on each path, so none
		// are overwritten.
		return pedigreeData;

	}

	/** Nested class used to store pedigree data. */
	public class PedigreeData
	{
		/**
		 * Fields are public and read directly by createPedigree; their defaults are what an empty
		 * slot shows.
		 */
		public String name = "";
		public String percentage = "";
		public String registrationNumber = "";
		/**
		 * The default is a single space, not an empty string, so a blood-type mark and a blank
		 * take the same place before the horn letter.
		 */
		public String bloodTyped = " ";
		public String horns = "";

		/**
		 * The name is always taken from the animal; the other fields are filled only when its
		 * purebred data is a DefaultPurebredData, and otherwise keep their blank defaults.
		 */
		public PedigreeData(BeefAnimal animal)
		{
			name = animal.getDisplayName();
			// The null test comes before instanceof only for reading; instanceof alone is already
			// false for null.
			if (animal.getPurebredData() != null && (animal.getPurebredData() instanceof DefaultPurebredData))
			{
				DefaultPurebredData pbData = (DefaultPurebredData)animal.getPurebredData();
				// The short percentage format is used here, unlike the header, which uses the full
				// percentage string.
				percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
				registrationNumber = pbData.getRegistrationNumber();
				// A blood-typed animal swaps the default space for an asterisk.
				if (pbData.isBloodTyped())
				{
					bloodTyped = "*";
				}
				// Horn status becomes one letter, H, P or S; any other value leaves horns empty.
				// It is read only inside the purebred-data branch, so animals without such data
				// show no letter.
				if (animal.getHorns() == Horns.HORNED)
				{
					horns = "H";
				}
				else if (animal.getHorns() == Horns.POLLED)
				{
					horns = "P";
				}
				else if (animal.getHorns() == Horns.SCURRED)
				{
					horns = "S";
				}
			}
		}

		/**
		 * Makes a blank entry for an ancestor that cannot be reached: empty strings, except for
		 * the single-space blood-type field.
		 */
		public PedigreeData()
		{}
	}  // End Nested Class PedigreeData

	/**
	 * The segment always starts on a fresh page, because its layout is drawn as one block.
	 */
	@Override
	public boolean isPrintOnNewPage()
	{
		return true;
	}

	/** Returns the number of lines which this segment will take up in a report.
	 * The segment prints as a single block, so this always returns 1.
	 */
	@Override
	public int getNumberOfLines()
	{
		// The count is fixed no matter how many pedigree rows or traits are shown.
		return 1;
	}

	/** Returns the length of the header in characters.
	 * As the segment prints as a block, this will always be 0
	 */
	@Override
	public int getHeaderLength()
	{
		// Returns zero because this segment has no separate text header.
		return 0;
	}

	/** Length of the Line of which this segment will print in text form.
	 */
	@Override
	public int getLineLength()
	{
		// A fixed value; it does not change with the segment's content.
		return 611;
	}

	/**
	 * Makes the copy by running the constructor again for the same animal, then carries over the
	 * two inherited print-position fields.
	 */
	@Override
	public ReportSegment copySegment()
	{
		// The constructor rebuilds every panel from the animal's current data, so the copy
		// reflects any change made to the animal since this segment was built.
		HerefordPurebredReportSegment newCopy = new HerefordPurebredReportSegment(m_animal);

		// Only these inherited fields are copied; the new segment shares the same BeefAnimal
		// reference and has its own fonts.
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;

		return newCopy;
	}  // End copySegment

	/**
	 * The font fields are set once in the constructor and read by the create methods; their names
	 * carry sizes that differ from the sizes actually derived.
	 */
	private Font m_timesBoldItalics16 = null;
	private Font m_timesBold16 = null;
	private Font m_timesBoldItalics14 = null;
	private Font m_timesBold10 = null;
	private Font m_times10 = null;
	/**
	 * The animal shown by this segment, set in the constructor and shared, not copied, by
	 * copySegment.
	 */
	private BeefAnimal m_animal = null;
}
