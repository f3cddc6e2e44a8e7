/*
 * Builds the home screen as a scrollable white page. The page holds the logo, license details, the
 * current project's name, a three-column grid of category menu items and a notices area.
 * viewSelected fills the notices area in two stages: a SwingWorker gathers an RMOpenStatus off the
 * event thread (update check, cloud project and sync checks, trial expiry), then done() rebuilds
 * the notice rows and their buttons on the event thread. The panel itself listens to every notice
 * button, keeps each one in a field and matches them by identity in actionPerformed. Each refresh
 * detaches and nulls the previous buttons before making new ones. An expired license or trial also
 * raises a modal dialog that ends the program if it is closed.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
import com.renriRo.ranchManager.data.synchronization.RMOpenStatus;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.UpdatesSummaryGuidePage;
import com.renriRo.ranchManager.ui.main.cloud.CloudSynchAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveProjectFromCloudAction;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;

public class RanchManagerHomePanel extends CategoryPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Lays out a GridBag on contentPane with two columns. Column 0 holds the logo, spanning rows 0
	 * and 1, and the info block in row 2. Column 1 holds the project header in row 0, the category
	 * buttons in row 1 and the notices panel in row 2. The single gc object is reused, so each
	 * cell inherits every field not reset before it: for example, the BOTH fill set for the logo
	 * applies to all later cells.
	 */
	public RanchManagerHomePanel() {
		setLayout(new BorderLayout());

		RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();

		JPanel contentPane = new JPanel(new RanchManagerGridBagLayout());
		contentPane.setBackground(Color.white);
		GridBagConstraints gc = new GridBagConstraints();

		setBackground(Color.white);

		// Show the logo
		Image background = UIMainConstants.loadImage("I_LARGE_LOGO").getImage()
				.getScaledInstance(UIHelper.getScaledWidth(258), UIHelper.getScaledHeight(500), Image.SCALE_SMOOTH);

		// The label's preferred and minimum sizes match the scaled image size, so the GridBag
		// layout cannot shrink the logo below its picture.
		JLabel logoPanel = new JLabel(new ImageIcon(background));
		logoPanel.setPreferredSize(UIHelper.getScaledDimension(new Dimension(258, 500)));
		logoPanel.setMinimumSize(UIHelper.getScaledDimension(new Dimension(258, 500)));

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.gridheight = 2; /*
							 * Span 2 Rows to line up Category Buttons on the
							 * right
							 */
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(10, 20, 10, 10);

		contentPane.add(logoPanel, gc);

		// Info Panel
		JPanel infoPanel = new JPanel();
		infoPanel.setBackground(Color.white);
		BoxLayout layout = new BoxLayout(infoPanel, BoxLayout.Y_AXIS);
		infoPanel.setLayout(layout);

		// This is to keep things nice and tight.
		infoPanel.setMaximumSize(new Dimension(logoPanel.getPreferredSize().width, infoPanel.getMaximumSize().height));

		// gridheight must go back to 1, or the logo's two-row span would carry over. gridx is
		// still 0, so the info block lands under the logo in row 2.
		gc.gridy = 2;
		gc.gridheight = 1; /* New Row */
		gc.weighty = 0;
		gc.insets = new Insets(2, 20, 10, 10);

		JLabel byLabel = new JLabel("By Acme Ranch Software Inc.", SwingConstants.LEFT);

		UIHelper.updateFont(byLabel, Font.BOLD, true);

		infoPanel.add(byLabel);
		infoPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		JLabel buildLabel = new JLabel("Version: 20230309-A", SwingConstants.LEFT);

		infoPanel.add(buildLabel);

		infoPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		// If the registration code is null, string concatenation shows the word null after the
		// prefix.
		JLabel licenseNoLabel = new JLabel("License No: " + config.getRegistrationInfo().getRegistrationCode(),
				SwingConstants.LEFT);
		infoPanel.add(licenseNoLabel);

		// Left-to-right orientation keeps the labels aligned left whatever the default locale
		// orientation is.
		infoPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

		contentPane.add(infoPanel, gc);

		// Information Panel
		JPanel headerPanel = new JPanel();
		headerPanel.setBackground(Color.white);
		headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// The shown name is the text after the last backslash, or after the last slash if there is
		// no backslash. For example, C:\herd\main.rm and /data/herd/main.rm both give main.rm, and
		// a path with neither separator is shown whole. The backslash is searched first, so in a
		// path with both kinds it wins even if a slash comes later.
		String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();

		int index = projectPath.lastIndexOf("\\");
		if (index == -1) {
			index = projectPath.lastIndexOf("/");
		}

		String fileName;
		if (index == -1) {
			fileName = projectPath;
		} else {
			fileName = projectPath.substring(index + 1);
		}

		JLabel projectLabel = new JLabel("Current Project:", SwingConstants.LEFT);
		UIHelper.updateFont(projectLabel, Font.BOLD, true);

		headerPanel.add(projectLabel);

		JLabel projectTitle = new JLabel(fileName, SwingConstants.LEFT);

		headerPanel.add(projectTitle);

		// weightx 1 gives column 1 all extra horizontal width, while the logo column keeps weight
		// 0. fill BOTH and gridheight 1 carry over from the earlier cells.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.insets = new Insets(10, 10, 10, 20);
		gc.weightx = 1;
		gc.weighty = 0;

		contentPane.add(headerPanel, gc);

		// Buttons Portal
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(Color.white);

		gc.gridy = 1;
		gc.weighty = 0;
		gc.insets = new Insets(5, 10, 10, 20);

		// The raw Vector is cast element by element, so any element that is not a
		// RanchManagerCategory throws ClassCastException in the loop below.
		Vector categories = config.getRegistrationCategories();

		// Break up into three columns to save screen real estate.
		Vector<JMenuItem> columnOne = new Vector<JMenuItem>();
		Vector<JMenuItem> columnTwo = new Vector<JMenuItem>();
		Vector<JMenuItem> columnThree = new Vector<JMenuItem>();

		Vector<JMenuItem> overflow = new Vector<JMenuItem>();

		for (int idx = 0; idx < categories.size(); idx++) {
			RanchManagerCategory category = (RanchManagerCategory) categories.elementAt(idx);
			// A category with no matching data category in the model is skipped, so it gets no
			// menu item.
			DataCategory dataCategory = RanchManagerDataModel.getInstance()
					.retrieveDataCategory(category.getCategoryId());

			if (dataCategory != null) {
				PresentationDetails categoryPresentationDetails = dataCategory.getEntityTypeManager()
						.getPresentationDetails();
				CategoryAction categoryAction = new CategoryAction(category.getCategoryId(),
						categoryPresentationDetails.getHomeIcon(), categoryPresentationDetails.getTitle());
				JMenuItem categoryItem = new JMenuItem(categoryAction);

				// Sorting is a case-insensitive substring test on the category ID, and "animal" is
				// tested first. An ID containing both words therefore goes to column one, and
				// every other ID goes to the overflow list.
				if (category.getCategoryId().toLowerCase().indexOf("animal") >= 0) {
					columnOne.add(categoryItem);
				}

				else if (category.getCategoryId().toLowerCase().indexOf("breed") >= 0) {
					columnTwo.add(categoryItem);
				} else {
					overflow.add(categoryItem);
				}

			}
		}

		// Add every other button from the overflow pile to the first two columns.
		if (columnOne.size() < 7) {
			int added = 0;

			for (int idx = 0; idx < overflow.size(); idx++) {
				if (idx % 2 == 0) {
					columnOne.add(overflow.get(idx));
				} else {
					columnTwo.add(overflow.get(idx));
				}
				added++;
			}

			for (int idx = added; idx < overflow.size(); idx++) {
				columnThree.add(overflow.get(idx));
			}

			// Clearing overflow here does not touch columnThree, because in this branch
			// columnThree is still its own vector.
			overflow.removeAllElements();
		}

		// Otherwise the overflow becomes the third column.
		else {
			// Assigns the same Vector object rather than a copy, so in this branch columnThree and
			// overflow are one list.
			columnThree = overflow;
		}

		// The three columns go at gridx 0, 1 and 2, each starting again at gridy 0. Horizontal
		// fill makes the items in one column share that column's width.
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints bpGC = new GridBagConstraints();

		int maxY = 0;
		bpGC.gridx = 0;
		bpGC.gridy = 0;
		bpGC.weighty = 1;
		bpGC.weightx = 1;
		bpGC.fill = GridBagConstraints.HORIZONTAL;

		for (int idx = 0; idx < columnOne.size(); idx++) {
			buttonPanel.add(columnOne.get(idx), bpGC);
			bpGC.gridy++;

			if (bpGC.gridy > maxY) {
				maxY = bpGC.gridy;
			}
		}

		bpGC.gridx = 1;
		bpGC.gridy = 0;

		for (int idx = 0; idx < columnTwo.size(); idx++) {
			buttonPanel.add(columnTwo.get(idx), bpGC);
			bpGC.gridy++;

			if (bpGC.gridy > maxY) {
				maxY = bpGC.gridy;
			}
		}

		bpGC.gridx = 2;
		bpGC.gridy = 0;

		for (int idx = 0; idx < columnThree.size(); idx++) {
			buttonPanel.add(columnThree.get(idx), bpGC);
			bpGC.gridy++;

			if (bpGC.gridy > maxY) {
				maxY = bpGC.gridy;
			}
		}

		// Added with gc still set to gridx 1, gridy 1 from the earlier settings.
		contentPane.add(buttonPanel, gc);

		// This replaces the panel made by the field initializer, which runs before the constructor
		// body. The panel starts empty, and viewSelected fills it.
		m_newsPanel = new JPanel();
		m_newsPanel.setLayout(new RanchManagerGridBagLayout());
		m_newsPanel.setBackground(Color.white);

		// weighty 1 lets the notices row take all spare height, which keeps the header and buttons
		// at the top.
		gc.gridy = 2;
		gc.gridheight = 1;
		gc.weighty = 1;
		gc.insets = new Insets(2, 10, 10, 20);

		contentPane.add(m_newsPanel, gc);

		// The fixed scaled 1024x768 minimum and preferred sizes make the scroll pane show
		// scrollbars in a smaller window instead of squeezing the layout.
		contentPane.setMinimumSize(UIHelper.getScaledDimension(new Dimension(1024, 768)));
		contentPane.setPreferredSize(UIHelper.getScaledDimension(new Dimension(1024, 768)));

		JScrollPane scrollPane = new JScrollPane(contentPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(new LineBorder(Color.white));

		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void cleanUI() {

	}

	/**
	 * Each call starts a new worker. The slow update and cloud checks run in doInBackground, off
	 * the event thread. Only done(), which SwingWorker runs on the event dispatch thread, touches
	 * Swing components.
	 */
	@Override
	public void viewSelected() {
		SwingWorker<RMOpenStatus, Void> worker = new SwingWorker<RMOpenStatus, Void>() {
			@Override
			protected RMOpenStatus doInBackground() throws Exception {
				RMSynchManager synch = new RMSynchManager();
				// The checks below set flags on this status object. On the cloud paths,
				// m_shouldPerformSynch, and on the non-master path also m_shouldReceiveProject,
				// are overwritten rather than only set to true.
				RMOpenStatus status = synch.getRMOpenStatus();

				// 1 means an update is available
				if (UpdatesSummaryGuidePage.checkForUpdate() == 1) {
					status.m_upateAvaiable = true;
				}

				// Get the RM Cloud statuses
				if (!RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals("")) {
					if (RanchManagerApplication.getConfigurationInfo().isMaster()) {
						RMSynchManager synchManager = new RMSynchManager();

						// deviceList is read at the same index as projectList, so the two lists
						// must stay parallel. A receive is offered as soon as any project comes
						// from a device other than the cloud backup.
						ProjectDevicePairLists projects = synchManager.getAvailableProjectsForMaster();
						for (int idx = 0; idx < projects.projectList.size(); idx++) {

							if (!projects.deviceList.elementAt(idx).equals("RM Cloud Backup")) {
								status.m_shouldReceiveProject = true;
								break;
							}

						}

						// Cleared first, then set as soon as any device in the synch device list
						// reports changes. The loop stops at the first such device.
						status.m_shouldPerformSynch = false;

						SortedVector synchDeviceList = ((RanchManagerPresentationDetails) RanchManagerDataModel
								.getInstance().getPresentationDetails()).getSynchDeviceList();
						for (int idx = 0; idx < synchDeviceList.size(); idx++) {
							String deviceID = (String) synchDeviceList.elementAt(idx);

							if (synchManager.checkForChangesFromDevice(deviceID)) {
								status.m_shouldPerformSynch = true;

								break;
							}
						}
					} else {
						// A non-master device offers a receive when at least one project is
						// available, and offers a sync when the master reports changes.
						RMSynchManager synchManager = new RMSynchManager();

						status.m_shouldReceiveProject = (synchManager.getAvailableProjects(true).size() > 0);

						status.m_shouldPerformSynch = synchManager.checkForChangesFromMaster(true);
					}

					// This is only reached with a sync license set. done() checks trial expiry
					// again, so the flag is also set without one.
					if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().hasTrialExpired()) {
						status.m_trialExpired = true;
					}
				}

				return status;
			}

			@Override
			protected void done() {
				try {
					RMOpenStatus status = get();

					boolean isExpired = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo()
							.hasTrialExpired();
					if (isExpired) {
						status.m_trialExpired = true;
					}

					// Update message
					JTextArea updatePanel = null;
					// Each old button has this listener removed before its field is nulled, so
					// buttons from the last refresh can no longer trigger actions. Every notice
					// shown below gets a fresh button.
					if (m_updateButton != null) {
						m_updateButton.removeActionListener(RanchManagerHomePanel.this);
					}

					m_updateButton = null;

					// RM Cloud license renewal required
					JTextArea renewPanel = null;
					if (m_renewButton != null) {
						m_renewButton.removeActionListener(RanchManagerHomePanel.this);
					}

					m_renewButton = null;

					// Contribute message
					JTextArea contributePanel = null;
					if (m_contributeButton != null) {
						m_contributeButton.removeActionListener(RanchManagerHomePanel.this);
					}

					m_contributeButton = null;

					// RM Cloud receive project
					JTextArea receiveProjectPanel = null;
					if (m_receiveProjectButton != null) {
						m_receiveProjectButton.removeActionListener(RanchManagerHomePanel.this);
					}

					m_receiveProjectButton = null;

					// RM Cloud synchronize
					JTextArea performSynchPanel = null;
					if (m_performSynchButton != null) {
						m_performSynchButton.removeActionListener(RanchManagerHomePanel.this);
					}

					m_performSynchButton = null;
					if (m_cancelBtn != null) {
						m_cancelBtn.removeActionListener(RanchManagerHomePanel.this);
					}

					m_cancelBtn = null;

					// Trial upgrade message
					JTextArea upgradePanel = null;
					if (m_upgradeBtn != null) {
						m_upgradeBtn.removeActionListener(RanchManagerHomePanel.this);
					}

					m_upgradeBtn = null;

					if (status.m_upateAvaiable) {
						updatePanel = new JTextArea(
								"- There is an update available.  Please launch the Ranch Manager Updater from your start menu/Ranch Manager Folder.");
						updatePanel.setLineWrap(true);
						updatePanel.setWrapStyleWord(true);
						updatePanel.setForeground(Color.blue);

						updatePanel.setFont(UIHelper.updateLabelFont(updatePanel.getFont()));

						m_updateButton = new JButton("Update Now!");
						m_updateButton.addActionListener(RanchManagerHomePanel.this);
						m_updateButton.setForeground(updatePanel.getForeground());
					}

					boolean isTrial = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial();
					long trialAccessCount = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo()
							.getTrialAccesses();
					long trialAccessCountMax = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo()
							.getTrialAccessesMax();

					// The trial notice shows the start counts, for example "You have used 3 out of
					// 30 Program Starts."
					if (isTrial) {
						upgradePanel = new JTextArea("Trial Version - Upgrade to The Full Version.  You have used "
								+ trialAccessCount + " out of " + trialAccessCountMax + " Program Starts.");
						upgradePanel.setLineWrap(true);
						upgradePanel.setWrapStyleWord(true);
						upgradePanel.setForeground(Color.red);

						upgradePanel.setFont(UIHelper.updateLabelFont(upgradePanel.getFont()));

						m_upgradeBtn = new JButton("Purchase Now!");
						m_upgradeBtn.addActionListener(RanchManagerHomePanel.this);
						m_upgradeBtn.setForeground(upgradePanel.getForeground());
					}

					// RM Cloud license renewal required
					if ((status.m_rmCloudExpired) || (status.m_rmCloudExpiring)) {
						if ((status.m_rmCloudExpired) && (status.m_rmCloudExpiring)) {
							renewPanel = new JTextArea(
									"- You have one or more expired RM Cloud licenses, as well as one or more licenses about to expire. Would you like to renew now?");
							renewPanel.setLineWrap(true);
							renewPanel.setWrapStyleWord(true);
							renewPanel.setForeground(Color.red);

							renewPanel.setFont(UIHelper.updateLabelFont(renewPanel.getFont()));
						} else {
							if (status.m_rmCloudExpired) {
								renewPanel = new JTextArea(
										"- You have one or more expired RM Cloud licenses. Would you like to renew now?");
								renewPanel.setLineWrap(true);
								renewPanel.setWrapStyleWord(true);
								renewPanel.setForeground(Color.red);

								renewPanel.setFont(UIHelper.updateLabelFont(renewPanel.getFont()));
							} else {
								renewPanel = new JTextArea(
										"- You have one or more RM Cloud licenses that are about to expire. Would you like to renew now?");
								renewPanel.setLineWrap(true);
								renewPanel.setWrapStyleWord(true);
								renewPanel.setForeground(Color.magenta);

								renewPanel.setFont(UIHelper.updateLabelFont(renewPanel.getFont()));
							}
						}

						renewPanel.setLineWrap(true);
						renewPanel.setWrapStyleWord(true);

						m_renewButton = new JButton("Renew now!");
						m_renewButton.setForeground(renewPanel.getForeground());
						m_renewButton.addActionListener(RanchManagerHomePanel.this);
					}

					// The license has expired.
					if ((status.m_promptToContribute) && (!isTrial)) {
						contributePanel = new JTextArea(
								"- Your License is expired. Please Renew Your license To continue using Ranch Manager.");
						contributePanel.setLineWrap(true);
						contributePanel.setWrapStyleWord(true);
						contributePanel.setForeground(new Color(0x19, 0x90, 0x00));

						contributePanel.setFont(UIHelper.updateLabelFont(contributePanel.getFont()));

						m_contributeButton = new JButton("Purchase now!");
						m_contributeButton.addActionListener(RanchManagerHomePanel.this);

						m_cancelBtn = new JButton("Cancel");
						m_cancelBtn.addActionListener(RanchManagerHomePanel.this);

						m_contributeButton.setForeground(contributePanel.getForeground());

						// The dialog is modal and opens inside done(), so the notices panel is not
						// rebuilt until it returns.
						blockDisplay("Your License is Expired.  Please renew to continue using Ranch Manager",
								"Expired License");
					}

					// Trial mode: the trial has expired, so block until the user
					// upgrades or quits.
					if ((status.m_trialExpired) && (isTrial)) {
						contributePanel = new JTextArea(
								"- Your Trial has Expired. Please Purchase the full version of Ranch Manager.");
						contributePanel.setLineWrap(true);
						contributePanel.setWrapStyleWord(true);
						contributePanel.setForeground(new Color(0x19, 0x90, 0x00));

						contributePanel.setFont(UIHelper.updateLabelFont(contributePanel.getFont()));

						m_upgradeFromTrialButton = new JButton("Upgrade Now!");
						m_upgradeFromTrialButton.addActionListener(RanchManagerHomePanel.this);

						// m_cancelBtn is replaced by a Quit button; actionPerformed treats it the
						// same way and exits the program.
						m_cancelBtn = new JButton("Quit");
						m_cancelBtn.addActionListener(RanchManagerHomePanel.this);

						m_upgradeFromTrialButton.setForeground(contributePanel.getForeground());

						// Reads m_upgradeFromTrialButton and m_cancelBtn, which must be set just
						// above.
						expiredBlockDisplay("Your Trial Has Expired.  Please Purchase the full version of Ranch Manager.",
								"Trial Expired");
					}

					/* This is receiving a project from the RM Cloud */
					if (status.m_shouldReceiveProject) {
						receiveProjectPanel = new JTextArea(
								"- There has been a project shared with you through the RM Cloud? Would you like to receive it now?");
						receiveProjectPanel.setLineWrap(true);
						receiveProjectPanel.setWrapStyleWord(true);
						receiveProjectPanel.setForeground(Color.blue);

						receiveProjectPanel.setFont(UIHelper.updateLabelFont(receiveProjectPanel.getFont()));

						m_receiveProjectButton = new JButton("Receive Project!");
						m_receiveProjectButton.addActionListener(RanchManagerHomePanel.this);
						m_receiveProjectButton.setForeground(receiveProjectPanel.getForeground());
					}

					/* Perform synch with RM Cloud */
					if (status.m_shouldPerformSynch) {
						performSynchPanel = new JTextArea(
								"- There are changes waiting for you in the RM Cloud? Would you like to receive them now?");
						performSynchPanel.setLineWrap(true);
						performSynchPanel.setWrapStyleWord(true);
						performSynchPanel.setForeground(Color.blue);

						performSynchPanel.setFont(UIHelper.updateLabelFont(performSynchPanel.getFont()));

						m_performSynchButton = new JButton("Perform Synch!");
						m_performSynchButton.addActionListener(RanchManagerHomePanel.this);
						m_performSynchButton.setForeground(performSynchPanel.getForeground());
					}

					// Rebuilds the panel from scratch. The text areas go down column 0 in a fixed
					// order (update, renew, license, receive, sync, upgrade), and each one shown
					// takes the next row from 0.
					m_newsPanel.removeAll();

					GridBagConstraints gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.weightx = 1;
					gc.weighty = 0;
					gc.insets = new Insets(10, 5, 10, 5);
					gc.fill = GridBagConstraints.HORIZONTAL;

					if (updatePanel != null) {
						m_newsPanel.add(updatePanel, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (renewPanel != null) {
						m_newsPanel.add(renewPanel, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (contributePanel != null) {
						m_newsPanel.add(contributePanel, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (receiveProjectPanel != null) {
						m_newsPanel.add(receiveProjectPanel, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (performSynchPanel != null) {
						m_newsPanel.add(performSynchPanel, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (upgradePanel != null) {
						m_newsPanel.add(upgradePanel, gc);
						gc.gridy = gc.gridy + 1;
					}

					// The buttons go down column 1, again starting at row 0. Column 1 has weight
					// 0, so the text areas in column 0 take the extra width.
					gc.gridy = 0;
					gc.gridx = 1;
					gc.weightx = 0;

					if (updatePanel != null) {
						m_newsPanel.add(m_updateButton, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (renewPanel != null) {
						m_newsPanel.add(m_renewButton, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (contributePanel != null) {
						m_newsPanel.add(m_contributeButton, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (upgradePanel != null) {
						m_newsPanel.add(m_upgradeBtn, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (receiveProjectPanel != null) {
						m_newsPanel.add(m_receiveProjectButton, gc);
						gc.gridy = gc.gridy + 1;
					}

					if (performSynchPanel != null) {
						m_newsPanel.add(m_performSynchButton, gc);
						gc.gridy = gc.gridy + 1;
					}

					// The transparent filler spans both columns with weight 1 in the row after the
					// last button. It soaks up the leftover space so the notices sit at the top.
					JPanel filler = new JPanel();
					filler.setOpaque(false);

					gc.gridx = 0;
					gc.gridwidth = 2;
					gc.weightx = 1;
					gc.weighty = 1;
					gc.fill = GridBagConstraints.BOTH;

					m_newsPanel.add(filler, gc);

					// The components were changed after the panel was shown, so layout and
					// painting must be forced to show them.
					m_newsPanel.invalidate();
					m_newsPanel.validate();
					m_newsPanel.repaint();
				} catch (Throwable exc) {
				}
			}
		};

		worker.execute();
	}

	/**
	 * Passes the two JButtons themselves as the dialog options, so pressing one runs this panel's
	 * actionPerformed: Purchase opens the license page and Cancel exits. Closing the dialog window
	 * returns CLOSED_OPTION, which ends the program with status 0. Any other return value lets the
	 * program continue.
	 */
	protected void blockDisplay(String infoMessage, String titleBar) {

		JButton renewBtn = m_contributeButton;
		JButton cancelBtn = m_cancelBtn;

		Object[] options = { renewBtn, cancelBtn };

		int n = JOptionPane.showOptionDialog(null, infoMessage, "Error: " + titleBar, JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

		switch (n) {

		case JOptionPane.CLOSED_OPTION:

			System.exit(0);
			break;

		default:
			break;
		}

	}

	/**
	 * Works like blockDisplay, but offers the upgrade-from-trial button and the Quit button.
	 * Closing the window also exits the program.
	 */
	protected void expiredBlockDisplay(String infoMessage, String titleBar) {

		JButton upgradeBtn = m_upgradeFromTrialButton;
		JButton cancelBtn = m_cancelBtn;

		Object[] options = { upgradeBtn, cancelBtn };

		int n = JOptionPane.showOptionDialog(null, infoMessage, "Error: " + titleBar, JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

		switch (n) {

		case JOptionPane.CLOSED_OPTION:

			System.exit(0);
			break;

		default:
			break;
		}

	}

	/**
	 * This hook and the next two are empty; the home screen has no editor or sub-view.
	 */
	@Override
	public void showEditor() {

	}

	@Override
	public void showEditor(ViewIdentifier returnPath) {

	}

	@Override
	public void showView(ViewIdentifier returnPath) {

	}

	/**
	 * Returns this panel for any view ID, so every view request shows the home screen.
	 */
	@Override
	public JComponent getView(ViewIdentifier viewID) {
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The license number falls back to the trial code when there is no registration code. It
		// is sent only to the renew and license pages, as their LICENSE_NO query value.
		String licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode();
		if (licenseNo == null) {
			licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getTrialCode();
		}
		// Each browser branch picks the launch command by platform: on Windows it runs rundll32
		// with the URL protocol handler, otherwise it passes the address to open. A failed launch
		// shows a message with a manual fallback and logs the error.
		if (e.getSource() == m_renewButton) {
			try {
				if (RanchManagerApplication.isWindows()) {
					String command[] = new String[3];
					command[0] = "rundll32";
					command[1] = "url.dll,FileProtocolHandler";
					command[2] = "https://www.vendor-site.example/manage-rm-cloud.php?LICENSE_NO=" + licenseNo;

					// Execute the command
					Runtime.getRuntime().exec(command);
				}

				else {
					String command[] = new String[2];
					command[0] = "open";
					command[1] = "https://www.vendor-site.example/manage-rm-cloud.php?LICENSE_NO=" + licenseNo;
					Runtime.getRuntime().exec(command);
				}

			} catch (Throwable exc) {

				RanchManagerMessageDialog
						.displayMessage("Ooops! Could not launch a web browser to access your subscriptions.");

				LogService.error(this, exc, "Error luanching browser for Renew Button!");
			}

		}

		else if (e.getSource() == m_contributeButton) {
			try {
				if (RanchManagerApplication.isWindows()) {
					String command[] = new String[3];
					command[0] = "rundll32";
					command[1] = "url.dll,FileProtocolHandler";
					command[2] = "https://www.vendor-site.example/contribute.php?LICENSE_NO=" + licenseNo;

					// Execute the command
					Runtime.getRuntime().exec(command);
				}

				else {
					String command[] = new String[2];
					command[0] = "open";
					command[1] = "https://www.vendor-site.example/contribute.php?LICENSE_NO=" + licenseNo;
					Runtime.getRuntime().exec(command);
				}

			} catch (Throwable exc) {
				RanchManagerMessageDialog.displayMessage(
						"Ooops! Could not launch a web browser to open the Contribution page. Please pull up the site www.vendor-site.example and select the 'Contribute' option from the menu.");

				LogService.error(this, exc, "Error luanching browser for Contribute Button!");
			}

		}

		else if (e.getSource() == m_upgradeFromTrialButton) {
			try {
				if (RanchManagerApplication.isWindows()) {
					String command[] = new String[3];
					command[0] = "rundll32";
					command[1] = "url.dll,FileProtocolHandler";
					command[2] = "https://vendor-site.example/windows.html";

					// Execute the command
					Runtime.getRuntime().exec(command);
				} else {
					String command[] = new String[2];
					command[0] = "open";
					command[1] = "https://vendor-site.example/windows.html";
					Runtime.getRuntime().exec(command);
				}
			} catch (Throwable exc) {
				RanchManagerMessageDialog.displayMessage(
						"Ooops! Could not launch web browser to open the download page.  Please pull up the site www.vendor-site.example and select the Downloads option from the menu.");

				LogService.error(this, exc, "Error launching browser for upgrade from trial button");
			}
		}

		/**
		 * Code to purchase new license!
		 */
		else if (e.getSource() == m_upgradeBtn) {
			try {
				if (RanchManagerApplication.isWindows()) {
					String command[] = new String[3];
					command[0] = "rundll32";
					command[1] = "url.dll,FileProtocolHandler";
					command[2] = "https://vendor-site.example/contribute.php";

					Runtime.getRuntime().exec(command);
				} else {
					String command[] = new String[2];
					command[0] = "open";
					command[1] = "https://vendor-site.example/contribute.php";
					Runtime.getRuntime().exec(command);
				}

				// Remove the stored configuration info.
				RanchManagerFileSystem.getInstance();
				RanchManagerFileSystem.deleteConfigurationInfo(".");

			} catch (Throwable exc) {
				RanchManagerMessageDialog.displayMessage(
						"Ooops! Could not launch web browser to open the payment page. Please pull up the site www.vendor-site.example and select the contribute option from the menu");

				LogService.error(this, exc, "Error Launching browser from upgrade button");
			}

		}

		else if (e.getSource() == m_cancelBtn) {
			// If exit(0) throws, the error is logged and the program tries again with status 1.
			try {
				System.exit(0);
			} catch (Throwable exc) {
				LogService.error(this, exc, "Error closing program when cancel btn is clicked on license expired dialog.");
				System.exit(1);
			}
		}

		else if (e.getSource() == m_updateButton) {
			// The update, receive and sync actions are each invoked directly with a null event, so
			// they must not read their ActionEvent.
			CheckForUpdatesAction updatesActioon = new CheckForUpdatesAction();
			updatesActioon.actionPerformed(null);
		}

		else if (e.getSource() == m_receiveProjectButton) {
			ReceiveProjectFromCloudAction action = new ReceiveProjectFromCloudAction();
			action.actionPerformed(null);
		}

		else if (e.getSource() == m_performSynchButton) {
			CloudSynchAction action = new CloudSynchAction();
			action.actionPerformed(null);
		}

	}

	/**
	 * done() clears and refills this panel on every refresh; the constructor replaces this first
	 * instance.
	 */
	JPanel m_newsPanel = new JPanel();

	/**
	 * Each button field is null whenever its notice is not shown. actionPerformed compares the
	 * event source against these fields by identity, so a null field never matches a real source.
	 */
	JButton m_updateButton = null;
	JButton m_renewButton = null;

	JButton m_contributeButton = null;

	/**
	 * Holds whichever of the Cancel or Quit buttons was made last; both end the program.
	 */
	JButton m_cancelBtn = null;

	JButton m_receiveProjectButton = null;
	JButton m_performSynchButton = null;

	// Trial buttons to upgrade now
	JButton m_upgradeFromTrialButton = null;
	/**
	 * Belongs to the trial notice row and opens the purchase page. m_upgradeFromTrialButton is
	 * used only as an option in the expired-trial dialog.
	 */
	JButton m_upgradeBtn = null;
}
