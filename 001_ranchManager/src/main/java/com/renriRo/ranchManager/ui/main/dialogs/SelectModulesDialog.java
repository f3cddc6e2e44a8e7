/*
 * Shows a modal first-run dialog that collects an owner name, a business name and at least one
 * animal module, and on confirmation writes them into a shared configuration object. The
 * constructor builds the whole layout, then opens the dialog and blocks until it is closed. One
 * action handler serves the seven check boxes, the OK button and the Cancel button. Box changes
 * only toggle whether OK is enabled, OK validates the text and fills the configuration, and Cancel
 * just closes. After the constructor returns, callers read isCancelled and the has methods to
 * learn the outcome.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Modal setup dialog that registers itself as the listener for its own check boxes and buttons, so
 * every user choice flows through actionPerformed.
 */
public class SelectModulesDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts true, so a close by any route other than a validated OK reports cancelled.
	 */
	private boolean m_cancelled = true;

	/**
	 * Text fields read on OK. Each is checked against the same character pattern and stored
	 * trimmed in the registration info.
	 */
	SelectAllTextField m_nameValue;
	SelectAllTextField m_businessValue;

	/**
	 * One box per animal module. Each is read through its has method, both inside the OK handler
	 * and by callers after the dialog closes; the box state can still be read after dispose.
	 */
	JCheckBox m_cattleBox = null;
	JCheckBox m_sheepBox = null;
	JCheckBox m_goatBox = null;
	JCheckBox m_equineBox = null;
	JCheckBox m_wildlifeBox = null;
	JCheckBox m_canineBox = null;
	JCheckBox m_camelidBox = null;

	/**
	 * OK starts disabled and is enabled by the check box branch of actionPerformed once any module
	 * is ticked.
	 */
	JButton m_okButton = null;
	JButton m_cancelButton = null;

	/**
	 * Configuration supplied by the caller. It is written only when OK passes validation, so a
	 * cancelled dialog leaves it as it was.
	 */
	RanchManagerConfigurationInfo m_config = null;

	public SelectModulesDialog(RanchManagerConfigurationInfo config)
	{
		m_config = config;
		// Undecorated, so there is no title bar close control; the Cancel button is the dialog's
		// own way out without confirming.
		setUndecorated(true);
		getContentPane()
			       .setLayout(new BorderLayout());

		// set the size of the new window...
		this.setSize(UIHelper.getScaledDimension(800, 575));
		UIHelper.centerWindow(this);
		this.setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

		// Outer grid: column 0 holds the logo spanning 10 rows. By row, columns 1 and 2 hold the
		// header (0), instructions (1), name panel (2), module boxes (3 to 6), a stretch filler
		// (7), the notes (8) and the buttons (9).
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		// One constraints object is reused for every add. Whatever a previous add set carries
		// over, so each block changes only the fields that differ, and moving a block means
		// checking what it inherits.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(10, 10, 10, 10);
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// A gridheight of 10 lets the logo span rows 0 to 9, to the left of all other content.
		gc.gridheight = 10;
		gc.gridwidth = 1;

		ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));

		logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
		logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
		panel.add(logoImage, gc);

		// add the welcome message
		JLabel header = new JLabel(UIMainConstants.loadString("S_WELCOME_TO_RM"), SwingConstants.LEFT);
		header.setFont(UIHelper.getHeaderFont());
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		panel.add(header, gc);

		// Read-only, unfocusable, transparent text area used as a word-wrapping label; the two
		// later instruction areas are set up the same way.
		JTextArea userInfoLabel = new JTextArea("Enter your information:");
		System.out.println("Info Font = " + userInfoLabel.getFont()
		                                                 .getName());
		userInfoLabel.setFont(UIHelper.getInstructionsFont());
		userInfoLabel.setForeground(Color.blue);
		userInfoLabel.setLineWrap(true);
		userInfoLabel.setWrapStyleWord(true);
		userInfoLabel.setBorder(null);
		userInfoLabel.setOpaque(false);
		userInfoLabel.setEditable(false);
		userInfoLabel.setFocusable(false);
		gc.insets = new RMInsets(10, 10, 2, 10);

		gc.gridy = 1;
		panel.add(userInfoLabel, gc);

		// Inner grid: labels sit in column 0 anchored east, and text fields sit in column 1 taking
		// the extra width. Weighted empty panels below absorb vertical space around the module
		// prompt.
		JPanel projectInfoPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints innerGC = new GridBagConstraints();
		innerGC.gridx = 0;
		innerGC.gridy = 0;
		innerGC.weightx = 0;
		innerGC.weighty = 0;
		innerGC.fill = GridBagConstraints.HORIZONTAL;
		innerGC.anchor = GridBagConstraints.EAST;
		innerGC.insets = new RMInsets(2, 7, 2, 0);

		JLabel nameLabel = new JLabel("Name:");
		UIHelper.updateComponentLabelFontSize(nameLabel);
		projectInfoPanel.add(nameLabel, innerGC);
		innerGC.gridy = 1;
		JLabel businessLabel = new JLabel("Business Name:");
		UIHelper.updateComponentLabelFontSize(businessLabel);
		projectInfoPanel.add(businessLabel, innerGC);

		innerGC.gridx = 1;
		innerGC.gridy = 0;
		innerGC.weightx = 1;
		m_nameValue = new SelectAllTextField();
		UIHelper.updateComponentValueFontSize(m_nameValue);

		projectInfoPanel.add(m_nameValue, innerGC);
		innerGC.gridy = 1;
		m_businessValue = new SelectAllTextField();
		UIHelper.updateComponentValueFontSize(m_businessValue);

		projectInfoPanel.add(m_businessValue, innerGC);

		innerGC.gridy = 2;
		innerGC.gridx = 0;
		innerGC.gridwidth = 2;
		innerGC.fill = GridBagConstraints.BOTH;
		innerGC.weighty = 1.0;
		// Empty panel with weighty 1 takes spare height in inner row 2, keeping the two fields at
		// the top.
		projectInfoPanel.add(new JPanel(), innerGC);

		innerGC.gridx = 0;
		innerGC.gridy = 3;
		innerGC.weighty = 0;
		innerGC.gridwidth = 2;
		innerGC.fill = GridBagConstraints.HORIZONTAL;
		innerGC.anchor = GridBagConstraints.WEST;
		innerGC.insets = new RMInsets(10, 0, 2, 0);

		innerGC.gridy = 7;
		innerGC.gridx = 0;
		innerGC.gridwidth = 2;
		innerGC.fill = GridBagConstraints.BOTH;
		innerGC.weighty = 1.0;
		projectInfoPanel.add(new JPanel(), innerGC);

		innerGC.gridx = 0;

		innerGC.gridy = 8;
		innerGC.gridwidth = 2;
		innerGC.weighty = 0;
		innerGC.fill = GridBagConstraints.HORIZONTAL;
		innerGC.anchor = GridBagConstraints.WEST;
		innerGC.insets = new RMInsets(10, 0, 2, 0);

		JTextArea selectModulesLabel = new JTextArea("Select the Modules you want to use in Ranch Manager:");
		selectModulesLabel.setFont(UIHelper.getInstructionsFont());
		selectModulesLabel.setForeground(Color.blue);
		selectModulesLabel.setLineWrap(true);
		selectModulesLabel.setWrapStyleWord(true);
		selectModulesLabel.setBorder(null);
		selectModulesLabel.setOpaque(false);
		selectModulesLabel.setEditable(false);
		selectModulesLabel.setFocusable(false);

		projectInfoPanel.add(selectModulesLabel, innerGC);

		// The inner panel shares spare vertical space with the row 7 filler, because both have
		// weighty 1.
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 10, 2, 10);
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;

		panel.add(projectInfoPanel, gc);

		gc.gridy = 7;
		gc.weighty = 1.0;
		panel.add(new JPanel(), gc);

		// Boxes fill two columns. Cattle, goat, wildlife and camelid go in column 1, rows 3 to 6;
		// sheep, equine and canine go in column 2, rows 3 to 5. gridx stays at 1 from the header
		// until the sheep box sets it to 2.
		m_cattleBox = new JCheckBox("Cattle", false);
		UIHelper.updateComponentLabelFontSize(m_cattleBox);
		gc.gridy = 3;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new RMInsets(5, 10, 5, 25); // top, left, bottom, right
		// Every box reports to this dialog, so the OK button state is recomputed on each toggle.
		m_cattleBox.addActionListener(this);
		panel.add(m_cattleBox, gc);

		m_goatBox = new JCheckBox("Goat", false);
		UIHelper.updateComponentLabelFontSize(m_goatBox);
		gc.gridy = 4;
		m_goatBox.addActionListener(this);
		panel.add(m_goatBox, gc);

		m_wildlifeBox = new JCheckBox("Wildlife", false);
		UIHelper.updateComponentLabelFontSize(m_wildlifeBox);
		gc.gridy = 5;
		m_wildlifeBox.addActionListener(this);
		panel.add(m_wildlifeBox, gc);

		m_camelidBox = new JCheckBox("Camelid", false);
		UIHelper.updateComponentLabelFontSize(m_camelidBox);
		gc.gridy = 6;
		m_camelidBox.addActionListener(this);
		panel.add(m_camelidBox, gc);

		m_sheepBox = new JCheckBox("Sheep", false);
		UIHelper.updateComponentLabelFontSize(m_sheepBox);
		gc.gridx = 2;
		gc.gridy = 3;
		// The inner-side padding swaps sides, giving 25 on each side of the gap between the two
		// box columns.
		gc.insets = new RMInsets(5, 25, 5, 10); // top, left, bottom, right
		m_sheepBox.addActionListener(this);
		panel.add(m_sheepBox, gc);

		m_equineBox = new JCheckBox("Equine", false);
		UIHelper.updateComponentLabelFontSize(m_equineBox);
		gc.gridy = 4;
		m_equineBox.addActionListener(this);
		panel.add(m_equineBox, gc);

		m_canineBox = new JCheckBox("Canine", false);
		UIHelper.updateComponentLabelFontSize(m_canineBox);
		gc.gridy = 5;
		m_canineBox.addActionListener(this);
		panel.add(m_canineBox, gc);

		JTextArea notesLabel = new JTextArea("Note: Only select the modules you plan to use now. You can add/remove modules later if needed.\n\nIf you are using the RM Cloud, the modules you select must match what you use on other devices.");

		notesLabel.setFont(UIHelper.getInstructionsFont());
		notesLabel.setForeground(Color.blue);
		notesLabel.setLineWrap(true);
		notesLabel.setWrapStyleWord(true);
		notesLabel.setBorder(null);
		notesLabel.setOpaque(false);
		notesLabel.setEditable(false);
		notesLabel.setFocusable(false);

		// Notes span both content columns in row 8, below the boxes and the filler.
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.gridy = 8;
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(10, 10, 10, 10);
		panel.add(notesLabel, gc);

		// create a panel that has a flow layout to display the Ok and Cancel buttons
		JPanel buttonPanel = new JPanel(new FlowLayout());

		m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
		UIHelper.updateComponentButtonFontSize(m_okButton);
		m_okButton.addActionListener(this);
		// Disabled until a module is ticked; see the check box branch of actionPerformed.
		m_okButton.setEnabled(false);
		m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
		UIHelper.updateComponentButtonFontSize(m_cancelButton);
		m_cancelButton.addActionListener(this);

		buttonPanel.add(m_okButton);
		buttonPanel.add(m_cancelButton);

		gc.anchor = GridBagConstraints.NORTHEAST;
		// The button panel sits alone in column 2 of row 9, with no fill, anchored to the right.
		gc.gridy = 9;
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		panel.add(buttonPanel, gc);

		m_nameValue
			   .requestFocusInWindow();
		getContentPane()
			       .add(panel, BorderLayout.CENTER);
		// Modal plus show() blocks the constructor here until setVisible(false) and dispose in
		// actionPerformed release it. The caller therefore gets back a finished dialog whose
		// results are ready to read.
		setModal(true);
		show();
	}

	/**
	 * Handles three kinds of event in order: a check box toggle, the OK button, and anything else,
	 * which falls through to the cancel path at the end. Each early return keeps the later
	 * branches from running.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The else-if chain stops at the first ticked box. OK is enabled when at least one of the
		// seven is ticked and disabled again when the last one is cleared.
		if (event.getSource() instanceof JCheckBox)
		{
			boolean okEnabled = false;
			if (m_cattleBox.isSelected())
			{
				okEnabled = true;
			}
			else if (m_sheepBox.isSelected())
			{
				okEnabled = true;
			}
			else if (m_goatBox.isSelected())
			{
				okEnabled = true;
			}
			else if (m_equineBox.isSelected())
			{
				okEnabled = true;
			}
			else if (m_wildlifeBox.isSelected())
			{
				okEnabled = true;
			}
			else if (m_canineBox.isSelected())
			{
				okEnabled = true;
			}
			else if (m_camelidBox.isSelected())
			{
				okEnabled = true;
			}
			m_okButton.setEnabled(okEnabled);
			return;
		}
		if (event.getSource() == m_okButton)
		{
			// Blank or whitespace-only values are rejected. The dialog stays open and nothing is
			// written to the configuration.
			if (m_nameValue.getText()
				           .trim()
				           .equals("") || m_businessValue.getText()
							                             .trim()
				                                         .toString()
				                                         .equals(""))
			{
				RanchManagerMessageDialog.displayMessage(this, "Your Name or Business Name are required...");
				return;
			}
			// Matches any character other than an ASCII letter, digit, space or hyphen, and find
			// succeeds on the first such character. For example, "Bar-K Ranch 2" passes, while
			// "Bar & K" fails on the ampersand, and a tab fails too. The check runs on the
			// untrimmed text, but the pattern allows spaces and the value is trimmed when stored.
			Pattern p = Pattern.compile("[^a-z0-9 \\-]", Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(m_nameValue.getText());
			if (m.find())
			{
				RanchManagerMessageDialog.displayMessage(this, "Special chacters are not allowed in the Name value...letters, digits, spaces and dashes are allowed.");
				return;
			}
			// Same pattern reused for the business name, with its own message.
			m = p.matcher(m_businessValue.getText());
			if (m.find())
			{
				RanchManagerMessageDialog.displayMessage(this, "Special chacters are not allowed in the Business Name value...letters, digits, spaces and dashes are allowed.");
				return;
			}

			m_config.getRegistrationInfo();
			// Each category ties an id to an entity class and a type manager class, given by fully
			// qualified name, plus a version number. All are built here, but only those chosen
			// below are registered.
			RanchManagerCategory beefAnimalCategory = new RanchManagerCategory();
			beefAnimalCategory.setCategoryId("BeefAnimalCategory");
			beefAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.beef.BeefAnimal");
			beefAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager");
			beefAnimalCategory.setVersion(12);
			RanchManagerCategory sheepAnimalCategory = new RanchManagerCategory();
			sheepAnimalCategory.setCategoryId("SheepAnimalCategory");
			sheepAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.sheep.SheepAnimal");
			sheepAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager");
			sheepAnimalCategory.setVersion(13);
			RanchManagerCategory goatAnimalCategory = new RanchManagerCategory();
			goatAnimalCategory.setCategoryId("GoatAnimalCategory");
			goatAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.goat.GoatAnimal");
			goatAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager");
			goatAnimalCategory.setVersion(13);
			RanchManagerCategory equineAnimalCategory = new RanchManagerCategory();
			equineAnimalCategory.setCategoryId("EquineAnimalCategory");
			equineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.equine.EquineAnimal");
			equineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager");
			equineAnimalCategory.setVersion(12);

			RanchManagerCategory wildlifeAnimalCategory = new RanchManagerCategory();
			wildlifeAnimalCategory.setCategoryId("WildlifeAnimalCategory");
			wildlifeAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimal");
			wildlifeAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager");
			wildlifeAnimalCategory.setVersion(12);

			RanchManagerCategory canineAnimalCategory = new RanchManagerCategory();
			canineAnimalCategory.setCategoryId("CanineAnimalCategory");
			canineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.canine.CanineAnimal");
			canineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager");
			canineAnimalCategory.setVersion(2);

			RanchManagerCategory camelidAnimalCategory = new RanchManagerCategory();
			camelidAnimalCategory.setCategoryId("CamelidAnimalCategory");
			camelidAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimal");
			camelidAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager");
			camelidAnimalCategory.setVersion(13);

			RanchManagerCategory ownerCategory = new RanchManagerCategory();
			ownerCategory.setCategoryId("OwnerCategory");
			ownerCategory.setEntityClassName("com.renriRo.ranchManager.data.owner.Owner");
			ownerCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.owner.OwnerTypeManager");
			ownerCategory.setVersion(4);

			RanchManagerCategory breedCategory = new RanchManagerCategory();
			breedCategory.setCategoryId("BreedCategory");
			breedCategory.setEntityClassName("com.renriRo.ranchManager.data.breed.Breed");
			breedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.breed.BreedEntityTypeManager");
			breedCategory.setVersion(3);

			RanchManagerCategory sheepBreedCategory = new RanchManagerCategory();
			sheepBreedCategory.setCategoryId("SheepBreedCategory");
			sheepBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.sheepBreed.Breed");
			sheepBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheepBreed.BreedEntityTypeManager");
			sheepBreedCategory.setVersion(3);

			RanchManagerCategory goatBreedCategory = new RanchManagerCategory();
			goatBreedCategory.setCategoryId("GoatBreedCategory");
			goatBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.goatBreed.Breed");
			goatBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goatBreed.BreedEntityTypeManager");
			goatBreedCategory.setVersion(3);

			RanchManagerCategory equineBreedCategory = new RanchManagerCategory();
			equineBreedCategory.setCategoryId("EquineBreedCategory");
			equineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.equineBreed.Breed");
			equineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equineBreed.BreedEntityTypeManager");
			equineBreedCategory.setVersion(3);

			RanchManagerCategory wildlifeBreedCategory = new RanchManagerCategory();
			wildlifeBreedCategory.setCategoryId("WildlifeBreedCategory");
			wildlifeBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlifeBreed.Breed");
			wildlifeBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlifeBreed.BreedEntityTypeManager");
			wildlifeBreedCategory.setVersion(3);

			RanchManagerCategory canineBreedCategory = new RanchManagerCategory();
			canineBreedCategory.setCategoryId("CanineBreedCategory");
			canineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.canineBreed.Breed");
			canineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canineBreed.BreedEntityTypeManager");
			canineBreedCategory.setVersion(3);

			RanchManagerCategory camelidBreedCategory = new RanchManagerCategory();
			camelidBreedCategory.setCategoryId("CamelidBreedCategory");
			camelidBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.camelidBreed.Breed");
			camelidBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelidBreed.BreedEntityTypeManager");
			camelidBreedCategory.setVersion(3);

			RanchManagerCategory locationCategory = new RanchManagerCategory();
			locationCategory.setCategoryId("LocationCategory");
			locationCategory.setEntityClassName("com.renriRo.ranchManager.data.location.Location");
			locationCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.location.LocationEntityTypeManager");
			locationCategory.setVersion(1);

			RanchManagerCategory accountCategory = new RanchManagerCategory();
			accountCategory.setCategoryId("AccountCategory");
			accountCategory.setEntityClassName("com.renriRo.ranchManager.data.account.Account");
			accountCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.account.AccountEntityTypeManager");
			accountCategory.setVersion(1);

			RanchManagerCategory journalCategory = new RanchManagerCategory();
			journalCategory.setCategoryId("JournalCategory");
			journalCategory.setEntityClassName("com.renriRo.ranchManager.data.journal.EventEntity");
			journalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.journal.EventEntityTypeManager");
			journalCategory.setVersion(1);

			// add the installed purebred modules
			PurebredModule purebredModules[] = new PurebredModule[3];
			purebredModules[0] = new PurebredModule("Default Purebred Module",
				       "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager");
			purebredModules[1] = new PurebredModule("Gelbvieh Purebred Module",
					"com.renriRo.ranchManager.gelbviehModule.ui.GelbviehPurebredManager");
			purebredModules[2] = new PurebredModule("Angus Purebred Module",
			"com.renriRo.ranchManager.angusModule.ui.AngusPurebredManager");

			// Written only after both validation checks have passed.
			m_config.setPreviouslyLoadedProject("none");
			m_config.setInstallationDirectory(".");

			// animal categories for the selected modules, then the shared categories
			Vector<RanchManagerCategory> categories = new Vector<RanchManagerCategory>(2);

			if (hasCattle())
			{
				categories.add(beefAnimalCategory);
			}
			if (hasEquine())
			{
				categories.add(equineAnimalCategory);
			}
			if (hasSheep())
			{
				categories.add(sheepAnimalCategory);
			}
			if (hasGoat())
			{
				categories.add(goatAnimalCategory);
			}
			if (hasWildlife())
			{
				categories.add(wildlifeAnimalCategory);
			}
			if (hasCanine())
			{
				categories.add(canineAnimalCategory);
			}
			if (hasCamelid())
			{
				categories.add(camelidAnimalCategory);
			}

			// Owner sits between the animal and breed categories and is added whatever boxes are
			// ticked.
			categories.add(ownerCategory);

			if (hasCattle())
			{
				categories.add(breedCategory);
			}
			if (hasEquine())
			{
				categories.add(equineBreedCategory);
			}
			if (hasSheep())
			{
				categories.add(sheepBreedCategory);
			}
			if (hasGoat())
			{
				categories.add(goatBreedCategory);
			}
			if (hasWildlife())
			{
				categories.add(wildlifeBreedCategory);
			}
			if (hasCanine())
			{
				categories.add(canineBreedCategory);
			}
			if (hasCamelid())
			{
				categories.add(camelidBreedCategory);
			}
			// Location, account and journal are added last on every confirmed run.
			categories.add(locationCategory);
			categories.add(accountCategory);
			categories.add(journalCategory);

			// Categories, purebred modules and both names are written together here, after the
			// checks, so the configuration never holds half of a confirmed selection.
			m_config.setRegistrationCategories(categories);
			m_config.setPurebredModules(purebredModules);
			m_config.getRegistrationInfo()
					.setBusinessName(m_businessValue.getText()
							            .trim());
			m_config.getRegistrationInfo()
					.setOwnerName(m_nameValue.getText()
							            .trim());

			// Listeners are removed before hiding, so no further event reaches this handler.
			// Cancelled is set false before dispose, so the caller's check after the constructor
			// returns sees the confirmed result.
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_cancelled = false;
			setVisible(false);
			dispose();
			return;

		}
		// Reached by the Cancel button, or by any source that is neither a check box nor OK. The
		// configuration is untouched and cancelled is set true.
		m_okButton.removeActionListener(this);
		m_cancelButton.removeActionListener(this);
		m_cancelled = true;
		setVisible(false);
		dispose();
	}

	/**
	 * @return true if the dialog was closed without confirming
	 */
	public boolean isCancelled()
	{
		// Meaningful once the constructor has returned, since the dialog blocks until it is
		// closed.
		return m_cancelled;
	}

	/**
	 * Reads the live box state. The OK handler uses it to pick categories, and callers use it
	 * afterwards.
	 */
	public boolean hasCattle()
	{
		return m_cattleBox.isSelected();
	}

	public boolean hasSheep()
	{
		return m_sheepBox.isSelected();
	}

	public boolean hasGoat()
	{
		return m_goatBox.isSelected();
	}

	public boolean hasEquine()
	{
		return m_equineBox.isSelected();
	}

	public boolean hasWildlife()
	{
		return m_wildlifeBox.isSelected();
	}

	public boolean hasCanine()
	{
		return m_canineBox.isSelected();
	}

	public boolean hasCamelid()
	{
		return m_camelidBox.isSelected();
	}
}
