package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveChangesFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveProjectFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.RegisterCloudDeviceAction;
import com.renriRo.ranchManager.ui.main.cloud.SendChangesToCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ShareProjectWithCloudAction;
import com.renriRo.ranchManager.ui.main.howDoI.HowDoIPanel;
import com.renriRo.ranchManager.ui.rfid.RFIDConfigurationAction;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ProgressIndicatorPanel;
import com.renriRo.ranchManager.ui.widgets.RadioRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TextLabelButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.widgets.YearSelector;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RanchManagerFrame extends JFrame implements WindowListener,
		KeyListener, ActionListener, MouseListener {

	public static boolean MAC_OS_X = (System.getProperty("os.name")
			.toLowerCase().startsWith("mac os x"));

	public RanchManagerFrame() {
		this.addMouseListener(this);
		
		// setup the default page
		m_defaultPage = new PageFormat();
		Paper paper = m_defaultPage.getPaper();
		// Margins are 18 points (a quarter inch) on every side of a US Letter sheet. The area is
		// 8.5 * 72 - 36 = 576 points wide and 11 * 72 - 36 = 756 points high.
		paper.setImageableArea(18, 18, 8.5 * 72.0 - (36.0), 11.0 * 72.0 - (36.0));
		m_defaultPage.setPaper(paper);
		
		// setup the default table page
		m_defaultTablePage = new PageFormat();
		paper = m_defaultTablePage.getPaper();
		paper.setImageableArea(18, 18, 8.5 * 72.0 - (36.0), 11.0 * 72.0 - (36.0));
		// The table page uses the same margins in landscape orientation.
		m_defaultTablePage.setOrientation(PageFormat.LANDSCAPE);
		m_defaultTablePage.setPaper(paper);
		
		// build the user interface
		buildUI();
		
		registerForMacOSXEvents();
	}
	
	public void registerForMacOSXEvents() {
        if (MAC_OS_X) {
            // The quit handler calls macQuit by reflection, so renaming or changing the signature
            // of macQuit breaks quitting from the menu. A failure here is only printed, and
            // startup continues.
            try {
                // register the quit handler with the OSXAdapter
                 OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod("macQuit", (Class[])null));
            } catch (Exception e) {
                System.err.println("Error while loading the OSXAdapter:");
                e.printStackTrace();
            }
        }
    }
	
	public void dispose() {
		super.dispose();
		
		// release the look and feel
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LookAndFeel laf = UIManager.getLookAndFeel();
		        if (laf != null) {
		        	laf.uninitialize();
		        }
			}
		});
	}
	
	/**
	 * Returns true only when unsaved changes were saved or discarded, and shuts down in that case.
	 * A false result tells the OS the quit was cancelled.
	 */
	public boolean macQuit()
	{
		boolean value = RanchManagerApplication.getApplicationFrame().saveOrCancel(false);
		if (value)
		{
			RanchManagerApplication.getApplicationFrame().shutdown();
		}
		return value;
	}

	/**
	 * Gets the font to use for text areas in the presentation framework.
	 * 
	 * @return font for text areas
	 */
	public static Font getTextAreaFont() {
		if (m_textAreaFont == null) {
			m_textAreaFont = (new JLabel()).getFont();
		}
		return m_textAreaFont;
	}

	/**
	 * Allows the main frame to react to specific layout changes.
	 */
	public void doLayout() {
		super.doLayout();
		// The tool bar is rebuilt only when the width changes, because doLayout is also called for
		// height changes and for repeated validations.
		if (m_oldWidth != getSize().width) {
			// update the value
			m_oldWidth = getSize().width;

			resetToolBar();
		}
	}

	public void cleanUI() {
		if (m_currentComponent != null) {
			// remove the current component
			m_contentPane.remove(m_currentComponent);
		}

		// clean up the other components
		Enumeration categoryPanels = m_categoryPanels.elements();
		while (categoryPanels.hasMoreElements()) {
			try {
				((CategoryPanel) categoryPanels.nextElement()).cleanUI();
			} catch (Throwable exc) {
			}
		}
		
		// add a blank panel as the current component
		m_currentComponent = new JPanel();
		m_currentComponent.setOpaque(true);
		m_currentComponent.setBackground(Color.white);
		m_contentPane.add(m_currentComponent, BorderLayout.CENTER);
	}

	public void reset() {
		try {
			// m_resetting blocks setCategoryToolBar while the UI is rebuilt. The finally block
			// clears it even if the rebuild fails.
			m_resetting = true;
			
			// destroy the user interface
			getContentPane().removeAll();
			m_toolBar.removeAll();
			m_toolBarPanel.removeAll();
			
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			
			// build the new user interface
			buildUI();
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

			// validate the form
			invalidate();
			validate();
			repaint();
			m_resetting = false;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		} finally {
			m_resetting = false;
		}
	}

	/**
	 * Fired when the frame is opened.
	 * 
	 * @param event
	 *            window open event
	 */
	public void windowOpened(WindowEvent event) {
	}

	public void windowClosing(WindowEvent event) {
		try {
			// Closing only shuts down when saveOrCancel agrees. Cancelling leaves the window open,
			// because the default close operation is DO_NOTHING_ON_CLOSE.
			if (RanchManagerApplication.getApplicationFrame().saveOrCancel(false)) {
				RanchManagerApplication.getApplicationFrame().shutdown();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	public void windowClosed(WindowEvent event) {
	}

	public void windowIconified(WindowEvent event) {
	}

	public void windowDeiconified(WindowEvent event) {
	}

	public void windowActivated(WindowEvent event) {
	}

	public void windowDeactivated(WindowEvent event) {
	}
	
	public void enableWaitCursor() {
		this.m_waitCursorEnabled = true;
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	public void disableWaitCursor() {
		this.m_waitCursorEnabled = false;
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void enablePointCursor() {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void disablePointCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void initialize() {
		try {
			m_resetting = true;
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// get the presentation details to place the window in the correct
			// position
			m_presentationDetails = (RanchManagerPresentationDetails) RanchManagerDataModel
					.getInstance().getPresentationDetails();

			// adjust the window size and location
			Dimension windowSize = new Dimension(m_presentationDetails
					.getWindowWidth(), m_presentationDetails
					.getWindowHeight());
			Dimension screenSize = Toolkit.getDefaultToolkit()
			.getScreenSize();
			// The stored window size is clamped to the screen, so a size saved on a larger display
			// still fits.
			if (windowSize.width > screenSize.width) {
				windowSize.width = screenSize.width;
			}
			if (windowSize.height > screenSize.height) {
				windowSize.height = screenSize.height;
			}
			setSize(windowSize.width, windowSize.height);
			// The help window is kept 25 pixels smaller than the frame in each direction.
			m_helpBroker.setSize(new Dimension(getSize().width-25, getSize().height-25));

			// determine the screen location to open the window
			setLocation(0,0);
			m_helpBroker.setLocation(new Point(0, 0));

			RanchManagerConfigurationInfo configInfo = RanchManagerApplication
					.getConfigurationInfo();

			// load the category panels
			Vector categories = configInfo.getRegistrationCategories();
			// configure the content pane
			m_contentPane.setLayout(new BorderLayout());

			// iterate through the categories to get the category panels
			int tabCount = 0;
			PresentationDetails presDetails = null;
			RanchManagerDataModel model = RanchManagerDataModel.getInstance();
			Vector categoryButtons = new Vector(5, 3);
			Vector moduleActions = new Vector(5, 3);
			m_moduleButton = new SpringViewRolloverToolBarButton();
			for (int idx = 0; idx < categories.size(); idx++) {
				// get the category
				RanchManagerCategory category = (RanchManagerCategory) categories
						.elementAt(idx);

				// create the category model
				DataCategory dataCategory = model.retrieveDataCategory(category
						.getCategoryId());
				// Categories missing from a loaded project are created and registered with the
				// version from the configuration.
				if (dataCategory == null) {
					// the category doesn't exist yet, create the model
					dataCategory = new DataCategory(category.getCategoryId(),
							category.getEntityClassName(), category
									.getEntityTypeManagerClassName(), model);
					dataCategory.setVersion(category.getVersion());
					model.registerNewDataCategory(dataCategory);
				}

				// get the category panel from the data category
				PresentationDetails categoryPresentationDetails = dataCategory
						.getEntityTypeManager().getPresentationDetails();
				JComponent categoryPanel = categoryPresentationDetails
						.getComponent();

				// add the key listener to the category panel
				categoryPanel.addKeyListener(this);

				// store the panel by the category id
				m_categoryPanels.put(category.getCategoryId(), categoryPanel);

				// get the category action
				Action categoryAction = new CategoryAction(category
						.getCategoryId(),
						categoryPresentationDetails.getIcon(),
						categoryPresentationDetails.getTitle());

				// check to see if this is the first category
				if (idx == 0) {
					// the first index corresponds to the startup position
					m_categoryId = category.getCategoryId();
				}
				
				// add the category to the switcher button
				moduleActions.add(categoryAction);
				
				// add the category to the view menu	
				// check to see if this category has a sub-navigation menu
				if (categoryPresentationDetails.getSubNavActions() != null) {
					// this category has a sub-navigation menu, add a submenu with this actions
					JMenu categoryMenu = new JMenu(categoryAction);

					// add the sub-navigation menu items
					Vector navActions = categoryPresentationDetails.getSubNavActions();

					// iterate through the actions to create the menu
					for (int navIdx = 0; navIdx < navActions.size(); navIdx++) {
						// get the action
						Action action = (Action)navActions.get(navIdx);
						
						// build a category action and add it to the sub menu
						categoryMenu.add(new CategoryAction(category.getCategoryId(), action));
					}
					
					// add the menu to the view menu
					m_viewMenu.add(categoryMenu);
					
				} else {
					// this category does not have a sub-navigation menu, just add the menu item to the view menu
					m_viewMenu.add(categoryAction);
				}
				
				// check to see if this presentation section has options
				if (categoryPresentationDetails.getOptionActions() != null) {
					// this category has an options menu, add a submenu with this actions
					JMenu categoryMenu = new JMenu(categoryAction);

					// add the option menu items
					Vector actions = categoryPresentationDetails.getOptionActions();

					// iterate through the actions to create the menu
					for (int actionIdx = 0; actionIdx < actions.size(); actionIdx++) {
						// get the action
						Action action = (Action)actions.get(actionIdx);
						
						// add the menu item
						categoryMenu.add(new JMenuItem(action));
					}
					
					// add the menu to the options menu
					m_optionsMenu.add(categoryMenu);
				}

				// add the category to the button hashtable
				m_categoryButtons.put(category.getCategoryId(), new Integer(idx));
			}
			
			m_moduleButton.setActions(0, moduleActions);
			m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_MODULE"), m_moduleButton));
			m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));

			// set the working year
			m_toolBar.add(new TextLabelButton(UIMainConstants
					.loadString("S_WORKING_YEAR"), m_yearSelector));
			m_toolBar
			.add(new TextLabelButton(" ", new LineSeparator()));
			
			// create the cloud menu
			Action action = new SendChangesToCloudAction();
			JMenuItem sendChangesToCloud = new JMenuItem(action);
			m_cloudMenu.add(sendChangesToCloud);
			m_cloudActions.add(action);
			action = new ReceiveChangesFromCloudAction();
			JMenuItem receiveChangesFromCloud = new JMenuItem(action);
			m_cloudMenu.add(receiveChangesFromCloud);
			m_cloudActions.add(action);
			m_cloudMenu.add(new JSeparator());
			action = new ShareProjectWithCloudAction();
			JMenuItem shareWithCloud = new JMenuItem(action);
			m_cloudMenu.add(shareWithCloud);
			m_cloudActions.add(action);
			action = new ReceiveProjectFromCloudAction();
			JMenuItem receiveProjectFromCloud = new JMenuItem(action);
			m_cloudMenu.add(receiveProjectFromCloud);
			m_cloudActions.add(action);
			m_cloudMenu.add(new JSeparator());
			JMenuItem regDevice = new JMenuItem(new RegisterCloudDeviceAction());
			m_cloudMenu.add(regDevice);
			
			// trial registrations do not get the cloud menu
			if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()) {
				m_menuBar.remove(m_cloudMenu);
			}

			m_resetting = false;
			
			// get the presentation details to add the print settings
			RanchManagerPresentationDetails presDetails1 = (RanchManagerPresentationDetails)RanchManagerDataModel
			.getInstance().getPresentationDetails();
			
			// insert the printing menu option
			JMenu printOptions = new JMenu(UIMainConstants
					.loadString("S_PRINT_OPTIONS"));
			printOptions
					.setIcon(UIMainConstants.loadImage("I_PRINT"));
			m_optionsMenu.add(printOptions);

			// create the high res printing check box
			m_printHighRes = new JCheckBoxMenuItem(UIMainConstants
					.loadString("S_USE_HIGH_RES_PRINTING"),
					presDetails1.getHighResPrinting());
			printOptions.add(m_printHighRes);
			m_printHighRes.addActionListener(this);
			
			// create the large font printing check box
			m_useLargeFonts = new JCheckBoxMenuItem(UIMainConstants
					.loadString("S_USE_LARGE_FONTS"),
					presDetails1.getUseLargePrintFonts());
			printOptions.add(m_useLargeFonts);
			m_useLargeFonts.addActionListener(this);

			JMenuItem rfidConfigurationItem = new JMenuItem(new RFIDConfigurationAction());
			m_optionsMenu.add(rfidConfigurationItem);

			JMenuItem manageImageFolders = new JMenuItem(new ManageImageFoldersAction());
			m_optionsMenu.add(manageImageFolders);

			// update the UI
			JProgressBar progressModel = m_progressIndicator.getProgressBar();
			RanchManagerApplication.setStatusText(UIMainConstants
					.loadString("S_STATUS_FINALIZING_UI"));
			progressModel.setMinimum(0);
			progressModel.setMaximum(100);
			progressModel.setValue(10);

			// link the category buttons
			for (int outerIdx = 0; outerIdx < categoryButtons.size(); outerIdx++) {
				// get the button
				RadioRolloverToolBarButton button = (RadioRolloverToolBarButton) categoryButtons
						.elementAt(outerIdx);
				for (int innerIdx = 0; innerIdx < categoryButtons.size(); innerIdx++) {
					if (outerIdx != innerIdx) {
						// link this button
						RadioRolloverToolBarButton otherButton = (RadioRolloverToolBarButton) categoryButtons
								.elementAt(innerIdx);
						button.linkButton(otherButton);
					}
				}
			}
			progressModel.setValue(100);

			// set the category view
			RanchManagerCategory category = (RanchManagerCategory) categories
					.elementAt(0);
			setCategoryView(category.getCategoryId());

			// update the ui
			invalidate();
			validate();
			repaint();

			// set the cursor
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// update the UI
			progressModel.setValue(0);
			RanchManagerApplication.setStatusText("");

			// add the help to the frame 
			m_helpBroker.enableHelp(this, "top", null);
			m_helpBroker.enableHelpKey(this, "top", null);

			// add the key listeners
			m_contentPane.addKeyListener(this);
			this.getContentPane().addKeyListener(this);
			
		} catch (Throwable exc) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}
	
	public void enableCloudMenuItems(boolean value) {		
		// iterate through the elements to update the state
		for (int idx = 0; idx < m_cloudActions.size(); idx++) {
			// get the action and set the enabled value
			m_cloudActions.elementAt(idx).setEnabled(value);
		}
	}
	
	public boolean useLargeFonts() {
		return m_useLargeFonts.isSelected();
	}
	
	/**
	 * Shows the category editor for the specified category id.
	 * 
	 * @param categoryId
	 *            category id to edit
	 */
	public void showCategoryEditor(String categoryId) {
		// set the category view
		setCategoryView(categoryId);

		// show the category editor panel
		((CategoryPanel) m_currentComponent).showEditor();
	}

	public void showCategoryEditor(String categoryId,
			ViewIdentifier returnPath) {
		// set the category view
		setCategoryView(categoryId);

		// show the category editor panel
		((CategoryPanel) m_currentComponent).showEditor(returnPath);
	}
	
	public void showCategoryView(ViewIdentifier returnPath) {
		// set the category view
		setCategoryView(returnPath.m_categoryId);
		
		// show the category view panel
		((CategoryPanel) m_currentComponent).showView(returnPath);
	}

	public JComponent getView(ViewIdentifier viewId) {
		return ((CategoryPanel) m_categoryPanels.get(viewId.m_categoryId))
				.getView(viewId);
	}

	public void setCategoryView(String categoryId) {
		// check if changes need to be saved
		if (! RanchManagerDataModel.getInstance().saveOrCancel(false)) {
			// set the correct button
			m_moduleButton.updateSelectedAction(((Integer)m_categoryButtons.get(m_categoryId)).intValue());
			return;
		}

		// update the category id
		m_categoryId = categoryId;

		// set the correct button
		m_moduleButton.updateSelectedAction(((Integer)m_categoryButtons.get(m_categoryId)).intValue());
		
		// remove the old category panel
		if (m_currentComponent != null) {
			m_contentPane.remove(m_currentComponent);
		}

		// retrieve the category panel
		m_currentComponent = (JComponent) m_categoryPanels.get(categoryId);
		m_contentPane.add(m_currentComponent, BorderLayout.CENTER);

		// set the category toolbars
		DataCategory dataCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory(categoryId);
		m_currentPresentationDetails = dataCategory.getEntityTypeManager()
				.getPresentationDetails();
		setCategoryToolBar(m_currentPresentationDetails.getToolBar());
		
		// set the status bar
		setStatusBar(dataCategory.getEntityTypeManager().getPresentationDetails().getStatusBar());
		
		// set the sub navbar
		setSubNavToolBarAction(dataCategory.getEntityTypeManager().getPresentationDetails().getSubNavActions());

		// revalidate
		m_contentPane.invalidate();
		m_contentPane.validate();
		m_contentPane.repaint();

		// attempt to request the focus for the component
		m_currentComponent.requestFocus();
	}

	/**
	 * Replaces the buttons of the sub-navigation tool bar.
	 * 
	 * @param actions
	 *            actions to create the sub-navigation buttons from
	 */
	protected void setSubNavToolBarAction(Vector actions) {
		// remove the toolbar
		m_footerPanel.remove(m_subNavBar);
		
		// remove the old buttons from the toolbar
		for (int idx=0; idx < m_subNavBar.getComponentCount(); idx++) {
			if (m_subNavBar.getComponent(idx) instanceof RolloverToolBarButton) {
				// get the button 
				RolloverToolBarButton button = ((RolloverToolBarButton)m_subNavBar.getComponent(idx));
				
				// clean up the ui
				button.cleanUI();
			}
		}
		m_subNavBar.removeAll();
		
		// iterate through the actions to add the buttons
		for (int idx=0; actions != null && idx < actions.size(); idx++) {
			// create the button
			RolloverToolBarButton button = new RolloverToolBarButton((Action)actions.elementAt(idx));
			
			m_subNavBar.add(button);
		}
		
		// insert 0 cost space between the navigation and content links
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 10, 0, 0);
		gc.anchor = GridBagConstraints.WEST;
		m_subNavBar.setFloatable(false);

		// add the toolbar
		m_footerPanel.add(m_subNavBar, gc);

		// update the UI
		m_subNavBar.invalidate();
		m_subNavBar.validate();
		m_subNavBar.repaint();
		m_footerPanel.doLayout();
		m_footerPanel.invalidate();
		m_footerPanel.validate();
		m_footerPanel.repaint();
	}

	public void shutdown() {
		// The window listener is removed first, so dispose cannot trigger the save prompt again
		// before exit.
		this.removeWindowListener(this);
		dispose();
		System.exit(0);
	}

	public void addYearSelectionListener(YearSelectionListener listener) {
		m_yearSelector.addYearSelectionListener(listener);
	}

	public void removeYearSelectionListener(YearSelectionListener listener) {
		m_yearSelector.removeYearSelectionListener(listener);
	}

	public boolean modelSaveOrCancel() {
		if (!RanchManagerDataModel.getInstance().saveOrCancel(false)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false when the model refuses to commit or the user cancels. Choice 0 saves the
	 * project, and choice 1 needs a second confirmation before changes are discarded. A dialog
	 * closed any other way counts as cancel.
	 */
	public boolean saveOrCancel(boolean forceSave) {
		if (!RanchManagerDataModel.getInstance().saveOrCancel(forceSave)) {
			return false;
		}

		if (RanchManagerDataModel.getInstance().isSaveRequired())  {
			// some something happen, display the dialog, options: save changes, discard changes, cancel
			switch (RanchManagerQuestionDialog.displayMessage(UIMainConstants
					.loadString("S_UNSAVED_CHANGES"),
					true,
					"I_STOP")) {
			case 0:
				// save the changes
				RanchManagerFileSystem.getInstance().saveProject(
						RanchManagerApplication.getProjectFileName());
				return true;
			case 1:
				// continue to verify that the changes should be discarded
				switch (RanchManagerQuestionDialog.displayMessage(
						UIMainConstants.loadString("S_ARE_YOU_SURE"),
						false, "I_STOP")) {
				case 0:
					// discard the changes
					LogService.warning(this, "DISCARDED CHANGES on user's request ("+RanchManagerApplication.getProjectFileName()+")");
					return true;
					
				case 1:
					// cancel the save changes process
					return false;
					
				default:
					return false;
				}
			case 2:
				// cancel the save changes process
				return false;

			default:
				return false;
			}
		}

		return true;
	}

	public int getCurrentYear() {
		return m_yearSelector.getYear();
	}

	public ProgressIndicatorPanel getProgressIndicator() {
		return m_progressIndicator;
	}

	protected void initializeHelp() {
		try {
			// If the help set fails to load, m_helpBroker stays null and the later enableHelpKey
			// call in buildUI throws.
			URL hsURL = HelpSet.findHelpSet(RanchManagerApplication.class.getClassLoader(), "rh_howDoI.hs");
			m_helpSet = new HelpSet(null, hsURL);
			m_helpBroker = m_helpSet.createHelpBroker();
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error initializing help system.");
		}
	}

	protected void buildUI() {
		// set the frame icon
		setIconImage(UIMainConstants.loadImage("I_RANCH_HAND_CORNER_LOGO")
				.getImage());

		// determine the preferred window size
		Dimension preferredSize = new Dimension(1024, 768);

		// determine the frame initial size, must fit on screen
		Dimension windowSize = preferredSize;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (windowSize.width > screenSize.width) {
			windowSize.width = screenSize.width;
		}
		if (windowSize.height > screenSize.height) {
			windowSize.height = screenSize.height;
		}
		setSize(windowSize.width, windowSize.height);		

		// determine the screen location to open the window
		setLocation(0, 0);

		// set the window title
		setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

		// add the window listener
		addWindowListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// initialize the Help System
		initializeHelp();

		// initialize the handlers
		NewProjectAction newProjectAction = new NewProjectAction();
		SaveProjectAction saveProjectAction = new SaveProjectAction();
		OpenProjectAction openProjectAction = new OpenProjectAction();
		BackupProjectAction backupProjectAction = new BackupProjectAction();
		ExitAction exitAction = new ExitAction();

		// create the menu bar
		m_menuBar = new JMenuBar();

		// create the file menu
		JMenu fileMenu = new JMenu(
				UIMainConstants.loadString("S_FILE"));
		fileMenu.setMnemonic('f');
		fileMenu.add(newProjectAction);
		fileMenu.add(openProjectAction);
		fileMenu.add(saveProjectAction);
		fileMenu.add(backupProjectAction);
		
		// check to see if the pocket data exists in this folder
		RanchManagerPocketConfiguration pocketConfig = RanchManagerFileSystem.loadPocketConfiguration(".");
		// Handheld import and export are offered only when a pocket configuration in the working
		// folder lists the BEEF category.
		if (pocketConfig != null) {
			if (pocketConfig.getRegistrationCategories().contains("BEEF")) {
				fileMenu.addSeparator();
				fileMenu.add(new ExportHandheldCattleData());
				fileMenu.add(new ImportHandheldCattleData());
			}
		}
		
		fileMenu.addSeparator();
		fileMenu.add(new PageSetupAction());
		fileMenu.add(new TablePageSetupAction());
		fileMenu.addSeparator();
		fileMenu.add(exitAction);
		m_menuBar.add(fileMenu);

		// add the view menu
		m_viewMenu = new JMenu(UIMainConstants
				.loadString("S_VIEW"));
		m_viewMenu.setMnemonic('v');
		m_menuBar.add(m_viewMenu);

		// create the options menu
		m_optionsMenu = new JMenu(UIMainConstants
				.loadString("S_OPTIONS"));
		m_optionsMenu.setMnemonic('o');
		m_menuBar.add(m_optionsMenu);

		// create the import menu
		m_importMenu = new JMenu(UIMainConstants
				.loadString("S_IMPORT"));
		JMenuItem ahaImport = new JMenuItem(new ImportFromAHAAction());
		m_importMenu.add(ahaImport);
		JMenuItem caaImport = new JMenuItem(new ImportFromCAAAction());
		m_importMenu.add(caaImport);
		JMenuItem ubbImport = new JMenuItem(new ImportFromUBBAction());
		m_importMenu.add(ubbImport);
		m_menuBar.add(m_importMenu);

		// create the cloud menu
		m_cloudMenu = new JMenu(UIMainConstants.loadString("S_CLOUD_MENU"));
		m_menuBar.add(m_cloudMenu);
		
		// create the help menu
		JMenu helpMenu = new JMenu(UIMainConstants.loadString("S_HELP"));
		helpMenu.setMnemonic('h');
		JMenuItem gettingStartedItem = new JMenuItem(new GettingStartedAction());
		gettingStartedItem.setMnemonic('g');
		helpMenu.add(gettingStartedItem);
		JMenuItem tutorialItem = new JMenuItem(new TutorialAction());
		tutorialItem.setMnemonic('t');
		helpMenu.add(tutorialItem);
		JMenuItem howDoI = new JMenuItem(new HowDoIAction());
		howDoI.setMnemonic('d');
		helpMenu.add(howDoI);
		helpMenu.addSeparator();
		JMenuItem updateItem = new JMenuItem(new CheckForUpdatesAction());
		updateItem.setMnemonic('u');
		helpMenu.add(updateItem);
		helpMenu.addSeparator();
		JMenuItem aboutItem = new JMenuItem(new AboutAction());
		aboutItem.setMnemonic('a');
		helpMenu.add(aboutItem);
		m_menuBar.add(helpMenu);

		// add the menu bar to the window
		this.setJMenuBar(m_menuBar);

		// create the tool bar
		m_toolBar = new JToolBar();
		CSH.setHelpIDString(m_toolBar, "main.csh.toolbar");
		m_toolBar.setFloatable(false);

		// add the logo
		ImageComponent ranchManagerLogo = new ImageComponent(UIMainConstants
				.loadImage("I_RANCH_MANAGER_LOGO"));
		ranchManagerLogo.setBackground(m_toolBar.getBackground());
		ranchManagerLogo.setOpaque(true);
		m_toolBar.add(ranchManagerLogo);

		// add the save button
		RolloverToolBarButton saveButton = new RolloverToolBarButton(
				saveProjectAction);
		m_toolBar
				.add(new TextLabelButton(UIMainConstants
						.loadString("S_SAVE_PROJECT"), saveButton));
		
		// add a separator
		m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));
		
		// add buttons for the undo
		RolloverToolBarButton undoButton = new RolloverToolBarButton(new UndoAction());
		CSH.setHelpIDString(undoButton, "main.csh.toolbar.undo");
		m_toolBar
				.add(new TextLabelButton(UIMainConstants
						.loadString("S_UNDO"), undoButton));

		// add buttons for the redo
		RolloverToolBarButton redoButton = new RolloverToolBarButton(new RedoAction());
		CSH.setHelpIDString(redoButton, "main.csh.toolbar.redo");
		m_toolBar
				.add(new TextLabelButton(UIMainConstants
						.loadString("S_REDO"), redoButton));

		// add a separator
		m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));
		
		// create the tool bar panel to hold the tool bar
		m_toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
		m_helpBroker.enableHelpKey(m_toolBarPanel, "top", null);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;

		// add the tool bar
		m_toolBarPanel.add(m_toolBar, gc);
		
		// add a filler to push the next actions to the right side
		JPanel filler = new JPanel();
		gc.gridx = 1;
		gc.weightx = 1;
		m_toolBarPanel.add(new TextLabelButton(" ", filler), gc);

		// create the progress indicator bar for the footer
		m_progressIndicator = new ProgressIndicatorPanel();
		CSH.setHelpIDString(m_progressIndicator, "main.csh.progressBar");

		// create the footer panel
		m_footerPanel = new JPanel();
		m_footerPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.insets = new Insets(4, 0, 2, 0);
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(4, 0, 2, 0);

		// add the progress indicator bar to the footer
		m_footerPanel.add(m_progressIndicator, gc);

		// insert 0 cost space between the navigation and content links
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 10, 0, 0);
		gc.anchor = GridBagConstraints.WEST;
		m_subNavBar.setFloatable(false);

		// add the toolbar
		m_footerPanel.add(m_subNavBar, gc);
		
		// create the status bar
		m_statusBar = new JPanel();

		// place the status bar on the right side
		gc.gridx = 2;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.anchor = GridBagConstraints.EAST;
		m_footerPanel.add(m_statusBar, gc);

		// create the content pane
		m_contentPane = new WhitePanel();
		m_contentPane.setBackground(Color.white);
		m_contentPane.setOpaque(true);
		getContentPane().setLayout(
				new java.awt.BorderLayout());
		getContentPane().add(m_contentPane,
				java.awt.BorderLayout.CENTER);
		getContentPane().add(m_toolBarPanel,
				java.awt.BorderLayout.NORTH);
		getContentPane().add(m_footerPanel,
				java.awt.BorderLayout.SOUTH);

		// create the how do i panel
		m_howDoIPanel = new HowDoIPanel();

		// create the year selector
		m_yearSelector = new YearSelector();
		CSH.setHelpIDString(m_yearSelector, "main.csh.toolbar.workingYearSelector");

		// create the category panels
		m_categoryPanels = new Hashtable();
		m_categoryButtons = new Hashtable();
	}

	public void showHowDoIPanel() {
		// reset the panel
		m_howDoIPanel.reset();

		// show the panel
		getContentPane().remove(m_howDoIPanel);
		getContentPane().add(m_howDoIPanel, BorderLayout.WEST);

		// update the UI
		invalidate();
		validate();
		repaint();
	}

	public void hideHowDoIPanel() {
		// hide the panel
		getContentPane().remove(m_howDoIPanel);

		// update the UI
		m_contentPane.invalidate();
		m_contentPane.validate();
		m_contentPane.repaint();
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Determines whether or not the application should use high resolution
	 * printing.
	 * 
	 * @return true if the application should use high resolution printing,
	 *         false otherwise
	 */
	public boolean useHighResPrinting() {
		return m_printHighRes.isSelected();
	}

	/**
	 * Method allowing the frame to respond to menu events.
	 * 
	 * @param event
	 *            event source
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == m_printHighRes) {
			// get the presentation details
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel
					.getInstance().getPresentationDetails();
			presDetails.setHighResPrinting(m_printHighRes.isSelected());
		} else if (event.getSource() == m_useLargeFonts) {
			// get the presentation details
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel
					.getInstance().getPresentationDetails();
			presDetails.setUseLargePrintFonts(m_useLargeFonts.isSelected());
		}
	}

	/**
	 * Parses the specified date string for the specified date format.
	 * 
	 * @param dateFormat
	 *            date format to use when parsing
	 * @param dateString
	 *            string containing the date to parse
	 * @return date value obtained by parsing the specified string or null if no
	 *         date could be parsed
	 * @throws NumberFormatException
	 *             an invalid value was detected when parsing the specified date
	 *             value
	 */
	protected Date parseDate(String dateFormat, String dateString)
			throws java.lang.NumberFormatException {
		// A blank format or a blank value yields null, so callers treat that field as absent. An
		// unknown format also yields null.
		if (dateFormat.trim().equals("")) {
			return null;
		}

		if (dateString.trim().equals("")) {
			return null;
		}

		// A year-only value becomes the first day of month 3 of that year. For example, "2010"
		// becomes month 3, day 1, 2010.
		if (dateFormat.equals("yyyy")) {
			Date dateValue = new Date();
			dateValue.setDay(1);
			dateValue.setMonth(3);
			dateValue.setYear(Integer.parseInt(dateString.trim()));
			return dateValue;
		}
		else if (dateFormat.equals("m/d/yyyy")) {
			int firstSeparator = dateString.indexOf('/');
			int secondSeparator = dateString.lastIndexOf('/');
			Date dateValue = new Date();
			dateValue.setMonth(Integer.parseInt(dateString.substring(0,
					firstSeparator)));
			dateValue.setDay(Integer.parseInt(dateString.substring(
					firstSeparator + 1, secondSeparator)));
			dateValue.setYear(Integer.parseInt(dateString
					.substring(secondSeparator + 1)));
			return dateValue;
		}

		return null;
	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
		try
		{
			// set the cursor
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// check if the key modifiers are ctrl-shift-d, and register the device if that is correct
			if ((event.getModifiers() == KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK) && (event.getKeyCode() == KeyEvent.VK_D))
			{
				// execute device registration
				RMSynchManager sm = new RMSynchManager();

				// register the device
				sm.registerDevice();
			}
			
			// check to clean up the resident history, ctrl-shift-L
			if ((event.getModifiers() == KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK) && (event.getKeyCode() == KeyEvent.VK_L))
			{
				// start the wait cursor
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// clean up the resident history
				boolean result = LocationEntityTypeManager.cleanUpResidents();
				
				// another approach to repairing the residents
				
				// get the beef animal and location categories
				DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
				DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
				Enumeration keys = beefCategory.getEntityIds();
				boolean foundProblem = false;
				
				JProgressBar progressModel = RanchManagerApplication.getProgressBar();
				RanchManagerApplication.setStatusText("Checking Locations...");
				progressModel.setValue(0);
				progressModel.setMinimum(0);
				progressModel.setMaximum(beefCategory.getCount());
				int count = 1;
				
				// iterate through each beef animal
				while (keys.hasMoreElements()) {
					// get the each animal
					String entID = (String)keys.nextElement();
					
					// get the resident history for this entity
					Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, beefCategory.getCategoryId());
					
					// process the resident history from the newest to oldest
					for (int idx=history.length; idx >= 2; idx--) {
						if (history[idx-2].getEndDate().getYear() == 0) {
							foundProblem = true;
							
							Resident prevResident = history[idx-2];
							Resident newPrevResident = prevResident.cloneResident();
							Resident nextResident = history[idx-1];
							
							// set the end date of the new previous resident to the start date of the current resident
							newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
							
							// set the current resident to the next resident location
							newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
													
							// get the current location for this entity
							Location location = (Location)prevResident.getCurrentLocation().getLocation().cloneEntity();
							FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
							
							fencedLocation.updateResident(prevResident, newPrevResident);
														
							// update the location
							locationCategory.updateEntity(location);
						}
					}
					
					// The bar is only redrawn on every tenth animal, but count advances for every
					// animal. Both branches must increment, or the counter stalls at the first
					// multiple of ten.
					if (count % 10 == 0) {
						// update the progress bar
						progressModel.setValue(count++);
					} else {
						count++;
					}
				}
				
				// reset the progress bar
				progressModel.setValue(0);
				RanchManagerApplication.setStatusText("");
			
				// stop the wait cursor
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
									
				// The success message only appears when neither the bulk cleanup nor the
				// per-animal pass changed anything.
				if ((! result) && (! foundProblem)) {				
					RanchManagerMessageDialog.displayMessage(this, "There were NO problems with resident history found. No further action is required.");
					
				} else {
					RanchManagerMessageDialog.displayMessage(this, "Cleaned up broken resident history data. Please re-share your project to your RM Cloud Devices.");
				}
			}
			
			// check the specific debugging sequences
			if (event.getKeyCode() == KeyEvent.VK_F2)
			{
				// update the data model
				if (RanchManagerDataModel.getInstance().saveOrCancel(true))
				{
					// save the project
					RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
				}
			}
			
			if ((event.getModifiers() == KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK) && (event.getKeyCode() == KeyEvent.VK_P)) {
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
				LogService.info(this, "toggle simple printing...");
				try {
					// get the presentation details
					RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel
									.getInstance().getPresentationDetails();
					
					// set the simple print flag
					presDetails.setSimplePrinting(!presDetails.getSimplePrinting());
					
					String message = "Simple Printing is now: OFF";
					if (presDetails.getSimplePrinting()) {
						message = "Simple Printing is now: ON";
					}
					
					RanchManagerMessageDialog.displayMessage(this, message);
					
				} catch (Throwable exc) {
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
				
				LogService.info(this, "done.");
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");	
			}
			// add the reset reference counts sequence
			if ((event.getModifiers() == KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK) && (event.getKeyCode() == KeyEvent.VK_C))
			{
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
				LogService.info(this, "resetting reference counts...");
				RanchManagerDataModel.getInstance().resetEntityReferenceCounts();
				LogService.info(this, "done.");
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			}
			// add the calf check, fill in the missing calf events and strip out the bad events
			if ((event.getModifiers() == KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK) && (event.getKeyCode() == KeyEvent.VK_F11))
			{
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
				LogService.info(this, "calculating calf events...");
				DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
				Enumeration keys = beefCategory.getEntityIds();
				while (keys.hasMoreElements())
				{
					// get the child
 					String entID = (String)keys.nextElement();	
					BeefAnimal child = (BeefAnimal)beefCategory.loadEntity(entID);
					
					// get the dam
					BeefAnimal dam = child.getDam();
					
					// check if the dam exists
					if (dam != null)
					{
						// A calved event is added to the dam only when she has none in the child's
						// birth year. Running this more than once adds no duplicates for that
						// year.
						if (dam.hasCalvedInYear(child.getBirthDate().getYear()) == false)
 						{
							// update the beef animal
							AnimalCalvedEvent calfEvent = new AnimalCalvedEvent();
							calfEvent.setCalf(child.getUniqueId());
							calfEvent.setEventDate(child.getBirthDate());
							dam.insertEvent(calfEvent);
							
							// save the dam
							beefCategory.updateEntity(dam);
						}
					}
					
					// ensure that the only calved events are for animals that this animal is the birth dam of
					AnimalEvent[] events = child.getAnimalEventData();
					Vector toRemove = new Vector(5,3);
					for (int idx=0; idx < events.length; idx++)
					{
						// ensure that this event is valid
						if (events[idx] instanceof AnimalCalvedEvent) {
							// Calved events whose calf names a different dam are collected first
							// and deleted afterwards. This avoids changing the event list while it
							// is being scanned. The child is not saved here.
							if (((AnimalCalvedEvent)events[idx]).getCalf().getDamId().equals(child.getUniqueId()) == false) {
								toRemove.add(events[idx]);
							}
						}							
					}
					
					// now remove all bad calf events if there are any
					for (int idx=0; idx < toRemove.size(); idx++) {
						child.deleteEvent((AnimalCalvedEvent)toRemove.elementAt(idx));
					}
				}
				LogService.info(this, "done.");
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			}
			// add the import sequence
			if ((event.getModifiers() == KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK) && (event.getKeyCode() == KeyEvent.VK_I))
			{
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
				LogService.info(this, "importing animals...");
				
				// read the data
				FileInputStream fis = new FileInputStream("./data/import.csv");
				StringBuffer data = new StringBuffer();
				int readByte = fis.read();
				while (readByte != -1)
				{
					data.append((char)readByte);
					readByte = fis.read();
				}
				
				// close the file
				fis.close();
				
				// now parse the data
				StringTokenizer tokenizer = new StringTokenizer(data.toString(), ",\n," +
																				  "\r," +
																				  "\n\r," +
																				  "\r\n", true);
				
				int idx=0;
				
				// get the animal ids
				DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
				DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
				DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
				Hashtable birthDateMap = new Hashtable();
				while (tokenizer.hasMoreElements())
				{						
					// Each iteration reads exactly one row of fields in column order. Reordering
					// these reads breaks every row.
					try		
					{
						String displayName=""
							,owner="Unknown",name="",horns=""
							,plasticTag="",metalTag="",otherTag="",tattoo="",registrationNumber=""
							,trackingNumber="",country="",gender="", breed="Unknown", dateFormat="",birthDate=""
							,birthWeight="",weaningWeight="",weaningDate="",yearlingWeight="",yearlingDate=""
							,raised="",sire="",dam="",maternalGrandsire="", color="", saleDate="", buyer=""
							,salePrice="", saleWeight="", deathDate="", deathNotes="", calvingEase = "", managed="", productOfAI="", description="";
							
						// check the display name
						displayName = tokenizer.nextElement().toString().trim() + "";	
						if (displayName.equals(","))
						{
							displayName = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the name
						name = tokenizer.nextElement() + "";	
						if (name.equals(","))
						{
							name = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the plastic tag
						plasticTag = tokenizer.nextElement() + "";	
						if (plasticTag.equals(","))
						{
							plasticTag = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the metal tag
						metalTag = tokenizer.nextElement() + "";	
						if (metalTag.equals(","))
						{
							metalTag = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the brisket tag
						otherTag = tokenizer.nextElement() + "";	
						if (otherTag.equals(","))
						{
							otherTag = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the tattoo
						tattoo = tokenizer.nextElement() + "";	
						if (tattoo.equals(","))
						{
							tattoo = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the registration number
						registrationNumber = tokenizer.nextElement() + "";	
						if (registrationNumber.equals(","))
						{
							registrationNumber = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the tracking number
						trackingNumber = tokenizer.nextElement() + "";	
						if (trackingNumber.equals(","))
						{
							trackingNumber = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the country
						country = tokenizer.nextElement() + "";	
						if (country.equals(","))
						{
							country = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the owner
						owner = tokenizer.nextElement().toString().trim() + "";	
						if (owner.equals(","))
						{
							owner = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the gender
						gender = tokenizer.nextElement() + "";	
						if (gender.equals(","))
						{
							gender = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the breed
						breed = tokenizer.nextElement() + "";	
						if (breed.equals(","))
						{
							breed = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the date format
						dateFormat = tokenizer.nextElement() + "";	
						if (dateFormat.equals(","))
						{
							dateFormat = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the birth date
						birthDate = tokenizer.nextElement() + "";	
						if (birthDate.equals(","))
						{
							birthDate = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the birth weight
						birthWeight = tokenizer.nextElement() + "";	
						if (birthWeight.equals(","))
						{
							birthWeight = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the weaning weight
						weaningWeight = tokenizer.nextElement() + "";	
						if (weaningWeight.equals(","))
						{
							weaningWeight = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the weaning date
						weaningDate = tokenizer.nextElement() + "";	
						if (weaningDate.equals(","))
						{
							weaningDate = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the yearling weight
						yearlingWeight = tokenizer.nextElement() + "";	
						if (yearlingWeight.equals(","))
						{
							yearlingWeight = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the yearling date
						yearlingDate = tokenizer.nextElement() + "";	
						if (yearlingDate.equals(","))
						{
							yearlingDate = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the horns
						horns = tokenizer.nextElement() + "";	
						if (horns.equals(","))
						{
							horns = "";
						}
						else
						{
							tokenizer.nextElement();
						}									
						
						// check the raised
						raised = tokenizer.nextElement() + "";	
						if (raised.equals(",") == false)
						{
							tokenizer.nextElement();
						}
						
						// check the sire
						sire = tokenizer.nextElement().toString().trim() + "";	
						if (sire.equals(","))
						{
							sire = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the dam
						dam = tokenizer.nextElement().toString().trim() + "";	
						if (dam.equals(","))
						{
							dam = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// the maternal grandsire is not part of the import
						maternalGrandsire = "";
						
						// check the color
						color = tokenizer.nextElement() + "";	
						if (color.equals(","))
						{
							color = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the sale date
						saleDate = tokenizer.nextElement() + "";	
						if (saleDate.equals(","))
						{
							saleDate = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the buyer
						buyer = tokenizer.nextElement() + "";	
						if (buyer.equals(","))
						{
							buyer = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the sale price
						salePrice = tokenizer.nextElement() + "";	
						if (salePrice.equals(","))
						{
							salePrice = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the sale weight
						saleWeight = tokenizer.nextElement() + "";	
						if (saleWeight.equals(","))
						{
							saleWeight = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the death date
						deathDate = tokenizer.nextElement() + "";	
						if (deathDate.equals(","))
						{
							deathDate = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the death notes
						deathNotes = tokenizer.nextElement() + "";	
						if (deathNotes.equals(","))
						{
							deathNotes = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// check the calving ease
						calvingEase = tokenizer.nextElement() + "";	
						if (calvingEase.equals(","))
						{
							calvingEase = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// is managed
						managed = tokenizer.nextElement() + "";	
						if (managed.equals(","))
						{
							managed = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// is produced from AI
						productOfAI = tokenizer.nextElement() + "";	
						if (productOfAI.equals(","))
						{
							productOfAI = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
						
						// has a description
						description = tokenizer.nextElement() + "";	
						if (description.equals(","))
						{
							description = "";
						}
						else
						{
							tokenizer.nextElement();
						}	
											
						// the first row holds the column headers
						if (idx != 0)
						{
							// create or retrieve the animal and insert the remaining data
							System.out.println("--------------------------------->Working on: " + displayName);
							BeefAnimal newAnimal = new BeefAnimal();
							newAnimal.setDisplayName(displayName);
							
							if (displayName.equals("9bW"))
							{
								System.out.println("Found 9bW");
							}
							
							// check to see if a birth date exists for this animal
							Date bDate = (Date)birthDateMap.get(displayName.trim());
							if (bDate == null)
							{
								// create a blank birth date
								bDate = new Date();
							}
							
							if (displayName.trim().toLowerCase().equals("unknown"))
							{
								System.out.println("Found unknown");
							}
								
							
							// lookup the id by the entity
							String searchID = beefCategory.lookupIDByEntity(newAnimal);
							if (searchID.equals("-1") == false) {
								// retrieve the animal
								newAnimal = (BeefAnimal)beefCategory.loadEntity(searchID);
							}
														
							// insert the birth date
							Date birthDateValue = parseDate(dateFormat, birthDate);							
							if (birthDateValue != null) {
								newAnimal.setBirthDate(birthDateValue);
								newAnimal.setBirthYear((birthDateValue.getYear()));
								// Birth dates are remembered by display name. A later row naming
								// this animal as sire or dam can then match it by name plus birth
								// date. Parents listed before their own row fall back to a blank
								// date.
								birthDateMap.put(displayName.trim(), birthDateValue.cloneDate());
							}
							
							// insert the name
							newAnimal.setName(name);
							
							// insert the plastic tag
							newAnimal.setPlasticEarTag(plasticTag);
							
							// insert the metal tag
							newAnimal.setMetalEarTag(metalTag);
							
							// insert the birth weight
							newAnimal.setBirthWeight(birthWeight);
							
							// insert the weaning weight
							newAnimal.setWeaningWeight(weaningWeight);
							
							// insert the weaning date
							Date weaningDateValue = parseDate(dateFormat, weaningDate);
							if (weaningDateValue != null) {
								newAnimal.setWeaningDate(weaningDateValue);
							}
							
							// insert the yearling weight
							newAnimal.setYearlingWeight(yearlingWeight);
							
							// insert the yearling date
							Date yearlingDateValue = parseDate(dateFormat, yearlingDate);
							if (yearlingDateValue != null) {
								newAnimal.setYearlingDate(yearlingDateValue);
							}
							
							// insert the brisket tag
							newAnimal.setBrisketTag(otherTag);
							
							// insert the color
							newAnimal.setColor(color);
							
							// insert the description
							newAnimal.setDescription(description);
							
							// purebred
							newAnimal.setPurebred(true);
							
							if (productOfAI.trim().toLowerCase().equals("yes"))
							{
								// add AI to the description
								newAnimal.setDescription(description + "\nProduct of AI.");	
							}
							
							// raised
							if (raised.charAt(0) == 'F')
							{
								newAnimal.setRaised(false);
							}
							else
							{
								newAnimal.setRaised(true);
							}						
							
							// insert the owner, it either exists or it needs to be created
							Owner ownerValue = new Owner();
							ownerValue.setName(owner);
							String ownerId = ownerCategory.lookupIDByEntity(ownerValue);
							if (ownerId.equals("-1"))
							{
								// insert the owner
								ownerValue.setUniqueId(ownerCategory.getNextSequenceNumber());
								ownerCategory.addEntity(ownerValue);
								newAnimal.setOwner(ownerValue.getUniqueId());
							}
							else
							{
								// set the owner id
								newAnimal.setOwner(ownerId);
							}
							
							// insert the gender: 1 female, 0 male, 2 unknown
							if ((gender.equals("Female")) || (gender.equals("Cow")) || (gender.equals("Heifer")))
							{
								newAnimal.setGender(1);
							}
							else if ((gender.equals("Male")) || (gender.equals("Bull")))
							{
								newAnimal.setGender(0);
							}
							else
							{
								newAnimal.setGender(2);
							}
							
							// insert the breed, it either exists or it needs to be created
							Breed breedValue = new Breed();
							breedValue.setName(breed);
							String breedId = breedCategory.lookupIDByEntity(breedValue);
							if (breedId .equals("-1") == false)
							{
								// store this breed id
								newAnimal.setBreed(breedCategory.lookupIDByEntity(breedValue));
							}
							else
							{
								// create the new breed
								Breed newBreed = new Breed();
								newBreed.setName(breed);
								newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
								breedCategory.addEntity(newBreed);
								newAnimal.setBreed(newBreed.getUniqueId());
							}
							
							// insert the purebred data
							newAnimal.setPurebredData(newAnimal.getBreed().getPurebredManager().createPurebredData());
							
							// insert the horns: 0 polled, 2 horned, 1 unknown
							if ((horns.equals("Polled")) || (horns.toLowerCase().equals("p")))
							{
								newAnimal.setHorns(0);
							}
							else if ((horns.equals("Horned")) || (horns.toLowerCase().equals("h")))
							{
								newAnimal.setHorns(2);
							}
							else
							{
								newAnimal.setHorns(1);
							}
							
							// insert the sire, if it exists
							if (sire.equals("") == false)
							{
								// check if the sire exists
								BeefAnimal newSire = new BeefAnimal();
								newSire.setDisplayName(sire.trim());
								
								if (sire.trim().toLowerCase().equals("unknown"))
								{
									System.out.println("Found unknown");
								}
								
								// check to see if a birth date exists for this animal
								bDate = (Date)birthDateMap.get(sire.trim());
								if (bDate == null)
								{
									// create a blank birth date
									bDate = new Date();
								
									// this sire doesn't exist, the animal is not raised
									newSire.setRaised(false);
								}
								
								// The parent is matched by name together with the remembered birth
								// date. The same name with a different birth date therefore
								// creates a second parent.
								newSire.setBirthDate(bDate);
								String sireID = beefCategory.lookupIDByEntity(newSire);
								if (sireID.equals("-1"))
								{
									// this sire doesn't exist, create it
									newSire.setBreed(breedCategory.lookupIDByEntity(breedValue));
									newSire.setGender(0);
									if (horns.equals("Polled"))  
									{
										newSire.setHorns(0);
									}
									else if (horns.equals("Horned"))
									{
										newSire.setHorns(2);
									}
									else
									{
										newSire.setHorns(1);
									}
									
									// create the owner
									Owner unknownOwner = new Owner();
									unknownOwner.setName("Unknown");
									ownerId = ownerCategory.lookupIDByEntity(unknownOwner);
									if (ownerId.equals("-1"))
									{
										// insert the owner
										unknownOwner.setUniqueId(ownerCategory.getNextSequenceNumber());
										ownerCategory.addEntity(unknownOwner);
										newSire.setOwner(unknownOwner.getUniqueId());
									}
									else
									{
										// set the owner id
										newSire.setOwner(ownerId);
									}
									
									// insert the sire
									newSire.setUniqueId(beefCategory.getNextSequenceNumber());
									beefCategory.addEntity(newSire);
									
									// now set the sire id
									newAnimal.setSire(newSire.getUniqueId());										
								}
								else
								{
									newAnimal.setSire(sireID);
								}
							}
							
							// insert the dam, if it exists
							if (dam.equals("") == false)
							{
								// check to see if this dam exists
								BeefAnimal newDam = new BeefAnimal();
								newDam.setDisplayName(dam.trim());
								
								if (dam.trim().toLowerCase().equals("unknown"))
								{
									System.out.println("Found unknown");
								}
								
								// check to see if a birth date exists for this animal
								bDate = (Date)birthDateMap.get(dam.trim());
								if (bDate == null)
								{
									// create a blank birth date
									bDate = new Date();
								
									// this dam doesn't exist, the animal is not raised
									newDam.setRaised(false);
								}
								
								newDam.setBirthDate(bDate);
								String damID = beefCategory.lookupIDByEntity(newDam);
								if (damID.equals("-1"))
								{
									// this dam doesn't exist, create it
									newDam.setBreed(breedCategory.lookupIDByEntity(breedValue));
									newDam.setGender(1);
									if (horns.equals("Polled"))  
									{
										newDam.setHorns(0);
									}
									else if (horns.equals("Horned"))
									{
										newDam.setHorns(2);
									}
									else
									{
										newDam.setHorns(1);
									}
									
									// create the owner
									Owner unknownOwner = new Owner();
									unknownOwner.setName("Unknown");
									ownerId = ownerCategory.lookupIDByEntity(unknownOwner);
									if (ownerId.equals("-1"))
									{
										// insert the owner
										unknownOwner.setUniqueId(ownerCategory.getNextSequenceNumber());
										ownerCategory.addEntity(unknownOwner);
										newDam.setOwner(unknownOwner.getUniqueId());
									}
									else
									{
										// set the owner id
										newDam.setOwner(ownerId);
									}
									
									// insert the dam
									newDam.setUniqueId(beefCategory.getNextSequenceNumber());
									beefCategory.addEntity(newDam);
									
									// now set the dam id
									newAnimal.setDam(newDam.getUniqueId());		
									System.out.println("--->Inserted Dam: " + newDam.getUniqueDisplayName());
								}
								else
								{
									newAnimal.setDam(damID);	
									System.out.println("--->Linked to Dam: " + ((BeefAnimal)beefCategory.loadEntity(damID)).getUniqueDisplayName());
								}
								
								if (maternalGrandsire.equals("") == false)
								{
									// if a maternal grandsire exists, link it to the dam										
									if (damID.equals("-1") == false) {
										newDam = (BeefAnimal)beefCategory.loadEntity(damID);
									}
									
									// check to see if this sire exists
									BeefAnimal newGrandSire = new BeefAnimal();
									newGrandSire.setDisplayName(maternalGrandsire);
									
									// check to see if a birth date exists for this animal
									bDate = (Date)birthDateMap.get(maternalGrandsire.trim());
									if (bDate == null)
									{
										// create a blank birth date
										bDate = new Date();
									}
									
									newGrandSire.setBirthDate(bDate);
									String maternalGrandsireID = beefCategory.lookupIDByEntity(newGrandSire);
									if (maternalGrandsireID.equals("-1"))
									{
										// this sire doesn't exist, create it
										newGrandSire.setBreed(breedCategory.lookupIDByEntity(breedValue));
										newGrandSire.setGender(0);
										if (horns.equals("Polled"))  
										{
											newGrandSire.setHorns(0);
										}
										else if (horns.equals("Horned"))
										{
											newGrandSire.setHorns(2);
										}
										else
										{
											newGrandSire.setHorns(1);
										}
										
										// create the owner
										Owner unknownOwner = new Owner();
										unknownOwner.setName("Unknown");
										ownerId = ownerCategory.lookupIDByEntity(unknownOwner);
										if (ownerId.equals("-1"))
										{
											// insert the owner
											unknownOwner.setUniqueId(ownerCategory.getNextSequenceNumber());
											ownerCategory.addEntity(unknownOwner);
											newGrandSire.setOwner(unknownOwner.getUniqueId());
										}
										else
										{
											// set the owner id
											newGrandSire.setOwner(ownerId);
										}
										
										// insert the maternal grandsire
										newGrandSire.setUniqueId(beefCategory.getNextSequenceNumber());
										beefCategory.addEntity(newGrandSire);
										
										
										// now set the sire of the dam
										newDam.setSire(newGrandSire.getUniqueId());	
										System.out.println("--->Inserted Maternal Grandsire: " + newGrandSire.getUniqueDisplayName());
									}
									else
									{
										newDam.setSire(maternalGrandsireID);
										System.out.println("--->Linked to Maternal Grandsire: " + ((BeefAnimal)beefCategory.loadEntity(maternalGrandsireID)).getUniqueDisplayName());
									}
									
									// update the data model
									beefCategory.updateEntity(newDam);
								}
							}
							
							// add the tracking number to the animal
							if ((birthDateValue != null) && (trackingNumber.trim().equals("") == false))
							{								
								// insert the tracking number
								 AnimalIDRecord trackingRecord = new AnimalIDRecord();
								 trackingRecord.setStartDate(newAnimal.getBirthDate().cloneDate());
								 trackingRecord.setID(trackingNumber);
								 trackingRecord.setCountry(country);
								 trackingRecord.setOwner(newAnimal.getOwner().getUniqueId());
								 trackingRecord.setFederalPremiseID(newAnimal.getOwner().getFederalPremiseID());
								 trackingRecord.setLocalPremiseID(newAnimal.getOwner().getLocalPremiseID());
								 
								 // add the tracking record
								 newAnimal.insertAnimalIDRecord(trackingRecord);
							}
							
							// insert the death date value is it exists
							Date deathDateValue = parseDate(dateFormat, deathDate);
							if (deathDateValue != null)
							{
								// insert the death date
								AnimalDeathEvent deathData = new AnimalDeathEvent();
								deathData.setEventDate(deathDateValue);
								deathData.setDescription(deathNotes);
								newAnimal.insertEvent(deathData);
							}	
							
							// insert the calving ease value if it exists
							if (calvingEase.equals("") == false)
							{
								newAnimal.setBirthEase(calvingEase);
							}						
								
							// insert the sale date value is it exists
							Date saleDateValue = parseDate(dateFormat, saleDate);
							if (saleDateValue != null)
							{
								// insert the sale date
								SellAnimalEvent saleData = new SellAnimalEvent();
								saleData.setEventDate(saleDateValue);
								saleData.setSalePrice(salePrice);
								saleData.setSaleWeight(saleWeight);
								Owner buyerValue = new Owner();	
								if (buyer.trim().equals(""))
								{
									buyer = "Unknown";
								}
								buyerValue.setName(buyer);
								String buyerID = ownerCategory.lookupIDByEntity(buyerValue);
								if (buyerID.equals("-1"))
								{
									// insert the buyer
									buyerValue.setUniqueId(ownerCategory.getNextSequenceNumber());
									ownerCategory.addEntity(buyerValue);
									saleData.setBuyer(buyerValue.getUniqueId());
								}
								else
								{
									// set the buyer id
									saleData.setBuyer(buyerID);
								}
								
								// set the seller
								saleData.setSeller(newAnimal.getOwnerForDate(saleDateValue).getUniqueId());
								
								// add the data
								newAnimal.insertEvent(saleData);
							}	
							
							// add a sale date if the animal is not managed
							if ((managed.trim().toLowerCase().equals("not managed")) && 
							    (deathDateValue == null) && (saleDateValue == null) && (birthDateValue != null))
							{
								SellAnimalEvent saleData = new SellAnimalEvent();
								saleDateValue = new Date();
								if (birthDateValue == null) {
									System.out.println("No birthdate for: " + newAnimal.getUniqueDisplayName());
								}
								saleDateValue.setYear(birthDateValue.getYear());
								saleDateValue.setMonth(12);
								saleDateValue.setDay(15);
								saleData.setEventDate(saleDateValue);
								saleData.setSaleWeight(saleWeight);
								Owner buyerValue = new Owner();	
								buyerValue.setName("Unknown");
								String buyerID = ownerCategory.lookupIDByEntity(buyerValue);
								if (buyerID.equals("-1"))
								{
									// insert the buyer
									buyerValue.setUniqueId(ownerCategory.getNextSequenceNumber());
									ownerCategory.addEntity(buyerValue);
									saleData.setBuyer(buyerValue.getUniqueId());
								}
								else
								{
									// set the buyer id
									saleData.setBuyer(buyerID);
								}
								
								// set the seller
								saleData.setSeller(newAnimal.getOwnerForDate(saleDateValue).getUniqueId());
								
								// add the data
								newAnimal.insertEvent(saleData);
							
							}	
							
							// set raised to on if the animal is not owned by an external owner
							if ((newAnimal.getOwner().getUniqueId().equals("0")) && (newAnimal.getBirthDate().getYear() != 0))
							{
								newAnimal.setRaised(true);
							}
							
							// get the id for the animal
							if (searchID.equals("-1"))
							{
								// look up the id, do a final check to ensure that the animal doesn't exist
								searchID = beefCategory.lookupIDByEntity(newAnimal);
								if (searchID.equals("-1"))
								{
									// set the id
									newAnimal.setUniqueId(beefCategory.getNextSequenceNumber());
									
									// add the animal
									beefCategory.addEntity(newAnimal);
									System.out.println("Inserted: " + newAnimal.getUniqueDisplayName());
								}
							}
							else
							{
								// update the data model
								beefCategory.updateEntity(newAnimal);
								System.out.println("Updated: " + newAnimal.getUniqueDisplayName());
							}
						}	
						
						// increment the index
						idx++;
					}
					catch (Throwable exc)
					{
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
						setCursor(new Cursor(Cursor.WAIT_CURSOR));
						idx++;
					}					
				}
				LogService.info(this, "done.");
				LogService.info(this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			}
			
			// reset the cursor
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Throwable exc)
		{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void setStatusBar(JPanel statusBar) {
		// check to see if the status bar is different
		if (m_statusBar == statusBar) {
			return;
		}
		
		// remove the status bar
		if (m_statusBar != null) {
			m_footerPanel.remove(m_statusBar);
		}
		m_statusBar = statusBar;
		
		// build the layout
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 2;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		
		// m_statusBar was already set above. This only replaces a null with a blank panel.
		m_statusBar = (statusBar == null) ? new JPanel():m_statusBar;
		m_footerPanel.add(m_statusBar, gc);
		
		// update the UI
		invalidate();
		validate();
		repaint();
	}
	
	public void resetToolBar() {
		if (m_currentPresentationDetails == null) {
			return;
		}
		
		setCategoryToolBar(m_currentPresentationDetails.getToolBar());	
	}
	
	public void setCategoryToolBar(Vector toolBar) {
		// While the UI is being rebuilt or initialized, the fixed tool bar entries are not all
		// present yet. Trimming at index 9 would then remove fixed entries, so the call is
		// skipped.
		if (m_resetting) {
			return;
		}
		
		// remove the old buttons, the first nine components are the fixed tool bar entries
		while (m_toolBar.getComponentCount() > 9) {
			m_toolBar.remove(9);
		}
		
		// place the buttons in the tool bar
		if (toolBar != null) {
			for (int idx = 0; idx < toolBar.size(); idx++) {
				m_toolBar.add((Component) toolBar.get(idx));
			}
		}
		
		invalidate();
		validate();
		repaint();
	}
	
	public RanchManagerPresentationDetails getPresentationDetails() {
		return this.m_presentationDetails;
	}
	
	public HelpBroker getHelpBroker() {
		return this.m_helpBroker;
	}
	
	public void fireYearChangedEvent() {
		m_yearSelector.fireYearChangedEvent();
	}
	
	public PageFormat getPageFormat() {
		return this.m_defaultPage;
	}

	public PageFormat getTablePageFormat() {
		return this.m_defaultTablePage;
	}
	
	/**
	 * Action allowing the user to setup the page from any location.
	 */
	public class PageSetupAction extends AbstractAction {
		public PageSetupAction() {
			super(UIMainConstants.loadString("S_PAGE_SETUP_LABEL"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PAGE_SETUP_LABEL"));
		}
		
		public String toString() {
			return getValue(Action.NAME).toString();
		}
		
		public void actionPerformed(ActionEvent event) {
			try {
				m_defaultPage = PrinterJob.getPrinterJob().pageDialog(m_defaultPage);
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(
						LogService.error(this, exc, exc.getMessage()));
			}
		}
	};
	
	/**
	 * Action allowing the user to setup the table page from any location.
	 */
	public class TablePageSetupAction extends AbstractAction {
		public TablePageSetupAction() {
			super(UIMainConstants.loadString("S_TABLE_PAGE_SETUP_LABEL"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_TABLE_PAGE_SETUP_LABEL"));
		}
		
		public String toString() {
			return getValue(Action.NAME).toString();
		}
		
		public void actionPerformed(ActionEvent event) {
			try {
				m_defaultTablePage = PrinterJob.getPrinterJob().pageDialog(m_defaultTablePage);
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(
						LogService.error(this, exc, exc.getMessage()));
			}
		}
	};
	
	public void mouseEntered(MouseEvent e) {
		// Reapplies the cursor state when the mouse enters, so a wait cursor stays visible during
		// long work.
		if (m_waitCursorEnabled) {
			this.enableWaitCursor();
		} else {
			this.disableWaitCursor();
		}		
	}
	public void mouseClicked(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	
	private boolean m_waitCursorEnabled = false;
	private RanchManagerPresentationDetails m_presentationDetails = null;
	private JTabbedPane m_tabbedPane = null;
	private JMenuBar m_menuBar = null;
	private JMenu m_viewMenu = null;
	private JMenu m_optionsMenu = null;
	private JCheckBoxMenuItem m_printHighRes = null;
	private JCheckBoxMenuItem m_useLargeFonts = null;
	private JToolBar m_toolBar = null;
	@SuppressWarnings("unchecked")
	private Vector m_extendedButtons = new Vector(5, 3);
	private JPanel m_contentPane = null;
	private Hashtable m_categoryPanels = null;
	private Hashtable m_categoryButtons = null;
	private JComponent m_currentComponent = null;
	private JPanel m_toolBarPanel = null;
	private JPanel m_footerPanel = null;
	private YearSelector m_yearSelector = null;
	private ProgressIndicatorPanel m_progressIndicator = null;
	private JPanel m_statusBar = null;
	@SuppressWarnings("unchecked")
	private Vector m_categoryToolBars = new Vector(2, 1);
	private PresentationDetails m_currentPresentationDetails = null;
	private int m_oldWidth = 800;
	private HelpSet m_helpSet = null;
	private HelpBroker m_helpBroker = null;
	private String m_categoryId = "";
	private HowDoIPanel m_howDoIPanel = null;
	private static Font m_textAreaFont = null;
	/**
	 * The module switcher is static and shared by all frames. initialize replaces it each time.
	 */
	private static SpringViewRolloverToolBarButton m_moduleButton = null;
	private boolean m_resetting = false;
	private JMenu m_importMenu = null;
	private PageFormat m_defaultPage = new PageFormat();
	private PageFormat m_defaultTablePage = new PageFormat();
	private JMenu m_cloudMenu = null;
	private Vector<Action> m_cloudActions = new Vector<Action>(5, 3);
	
	private JToolBar m_subNavBar = new JToolBar();
	
}
