/*
 * Builds and runs the application's main window: a menu bar, a fixed tool bar with module and
 * working-year selectors, a white content area showing one category panel at a time, and a footer
 * holding progress, sub-navigation and status parts. The constructor calls buildUI to create
 * everything that does not depend on loaded data; initialize, run later, adds one panel per
 * registered category, fills the view, options and cloud menus, and shows the home view. Views
 * change through setCategoryView, which asks the data model to save or cancel, swaps the panel,
 * then replaces the category tool bar, status bar and sub-navigation buttons. The frame is its own
 * listener for window closing, menu check boxes, mouse entry and key releases, and function-key
 * combinations trigger saving, resident-history repair, reference-count reset, calving-event
 * rebuild and a CSV cattle import. The m_resetting flag holds off tool bar changes while the
 * interface is being built.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.cloud.BackupToCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.CloudSynchAction;
import com.renriRo.ranchManager.ui.main.cloud.ManageRMCloudDevicesAction;
import com.renriRo.ranchManager.ui.main.cloud.PurchaseChildDeviceAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveChangesFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveProjectFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.RegisterCloudDeviceAction;
import com.renriRo.ranchManager.ui.main.cloud.RestoreFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.SendChangesToCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ShareProjectWithCloudAction;
import com.renriRo.ranchManager.ui.main.howDoI.HowDoIPanel;
import com.renriRo.ranchManager.ui.rfid.RFIDConfigurationAction;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ProgressIndicatorPanel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RadioRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TextLabelButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.widgets.YearSelector;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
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
import javax.swing.ImageIcon;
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

/** Main application frame. */
public class RanchManagerFrame extends JFrame implements WindowListener, KeyListener, ActionListener, MouseListener
{
// Constants
    /** whether or not we are running on Mac OS X */
    public static boolean MAC_OS_X = false;

    /**
     * Runs once when the class loads. The os.name property is lowercased and matched by prefix, so
     * any macOS name starting with that text sets the flag that registerForMacOSXEvents checks.
     * The field is public and not final, so it can still be changed after this block.
     */
    static
    {
        // check which operating system we are running on
        if( System.getProperty("os.name").toLowerCase().startsWith("mac os x") )
        {
            MAC_OS_X = true;
        }
    }

// Constructors
    /** Create the Ranch Manager GUI frame, set up the default page formats and build the GUI. */
    public RanchManagerFrame()
    {
        // The frame listens to its own mouse events so mouseEntered can reapply the wait or
        // default cursor each time the pointer comes back over the window.
        addMouseListener(this);

        // init member data
        m_defaultPage = new PageFormat();
        // Units are 1/72 inch. The default Paper is 612 by 792 points, and an imageable area
        // starting at 18,18 that is 576 wide and 756 high leaves a quarter inch on every side: 18
        // + 576 + 18 = 612 and 18 + 756 + 18 = 792.
        Paper defaultPaper = m_defaultPage.getPaper();
        defaultPaper.setImageableArea(18, 18, 576, 756);
        m_defaultPage.setPaper(defaultPaper);
        
        // The table format keeps the same margins but is landscape, so printed tables use the long
        // edge as width. getPageFormat and getTablePageFormat hand out these objects, and the page
        // setup actions replace them with the dialog's result.
        m_defaultTablePage = new PageFormat();
        defaultPaper = m_defaultTablePage.getPaper();
        defaultPaper.setImageableArea(18, 18, 576, 756);
        m_defaultTablePage.setOrientation(PageFormat.LANDSCAPE);
        m_defaultTablePage.setPaper(defaultPaper);

        // create the interface
        buildUI();
        
        // connect for OSX support
        registerForMacOSXEvents();
    }

// Public methods
    public void registerForMacOSXEvents()
    {
        // A quit handler is installed only on macOS. It is found by reflection as a method named
        // macQuit with no parameters, so renaming it or changing its signature turns into the
        // exception caught below, and no handler is registered.
        if( MAC_OS_X )
        {
            try 
            {
                // register macQuit as the handler for the OS X quit request
                OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod("macQuit", (Class[])null));
            } 
            catch( Exception e) 
            {
                // A failed registration is only printed to standard error; the application carries
                // on without a macOS quit handler.
                System.err.println("Error while loading the OSXAdapter:");
                e.printStackTrace();
            }
        }
    }

    /** releases all system resources */
    public void dispose()
    {
        // The window is released first; the look and feel is uninitialized afterwards on the event
        // dispatch thread through invokeLater, so it runs after events already queued. The look
        // and feel is looked up when the task runs, so whatever is installed at that moment is the
        // one uninitialized, and a null one is skipped.
        super.dispose();

        // uninitialize the look and feel from within the event dispatching thread
       SwingUtilities.invokeLater(new Runnable() 
        {
            public void run()
            {
                LookAndFeel laf = UIManager.getLookAndFeel();
                if (laf != null)
                {
                    laf.uninitialize();
                }
            }
        });
    }

    /**
     * Quit handler for macOS. It runs the same save-or-cancel dialogs as windowClosing through the
     * application frame, and shuts down when the user did not cancel. False is returned when the
     * user cancelled; otherwise shutdown on the application frame runs before the return.
     */
    public boolean macQuit()
    {
        boolean value = RanchManagerApplication.getApplicationFrame().saveOrCancel(false);

        if( value )
        {
            RanchManagerApplication.getApplicationFrame().shutdown();
        }

        return value;
    }

    /** get the font to use when displaying uneditable text in a text area */
    public static Font getTextAreaFont()
    {
        // Built lazily on the first call and cached in a static field, so every caller in the
        // application shares the same Font, taken from a default JLabel under whatever look and
        // feel is active at that first call.
        if( m_textAreaFont == null )
        {
            // get a label and use its font...
            m_textAreaFont = new JLabel().getFont();
        }

        return m_textAreaFont;
    }

    /** resets the tool bar if needed when resized */
    public void doLayout()
    {
        // Layout runs often, so the tool bar is rebuilt only when the width actually changes.
        // m_oldWidth starts at 800: a first layout at exactly 800 pixels wide skips the rebuild,
        // any other width triggers it. resetToolBar does nothing until a non-home category has
        // been shown, and setCategoryToolBar ignores the call while m_resetting is set.
        super.doLayout();

        if( m_oldWidth != getSize().width )
        {
            m_oldWidth = getSize().width;
            resetToolBar();
        }
    }

    /** clean up all UI components */
    public void cleanUI()
    {
        // remove any existing components
        if( m_currentComponent != null )
        {
            // The current view is detached first so the content pane no longer holds it while the
            // category panels are torn down.
            m_contentPane.remove(m_currentComponent);
        }

        // clean up as needed
        Enumeration categoryPanels = m_categoryPanels.elements();
        // Every stored panel is cast to CategoryPanel and told to clean up; any throwable, a
        // failed cast included, is swallowed so one panel's failure does not stop the rest.
        while( categoryPanels.hasMoreElements() )
        {
            try
            {
                ((CategoryPanel) categoryPanels.nextElement()).cleanUI();
            }
            catch( Throwable ignore ) { /* ignore any problems, we are cleaning up */ }
        }

        // clean up current component
        m_currentComponent = new JPanel();
        // A blank opaque white panel takes the view's place, keeping m_currentComponent non-null
        // and the content pane's center filled, since setCategoryView removes whatever is current
        // before adding the next panel.
        m_currentComponent.setOpaque(true);
        m_currentComponent.setBackground(Color.white);
        m_contentPane.add(m_currentComponent, BorderLayout.CENTER);
    }

    /** rebuilds the UI from scratch */
    public void reset()
    {
        try
        {
            // While this flag is set, setCategoryToolBar returns early, so layout passes triggered
            // during the teardown and rebuild do not push category buttons into the half-built
            // tool bar. The finally block clears it again even if buildUI throws.
            m_resetting = true;

            // All three containers are emptied because buildUI creates a new tool bar, panels,
            // menu bar, year selector and category tables and adds them again; m_subNavBar is a
            // field created once and is reused. Only buildUI runs here, not initialize, so
            // m_categoryPanels is left empty and the view menu has no category entries until
            // initialize runs again.
            getContentPane().removeAll();
            m_toolBar.removeAll();
            m_toolBarPanel.removeAll();
            // The application frame is painted synchronously with its own Graphics before and
            // after the rebuild, so the emptied and then the rebuilt window appear immediately
            // instead of waiting for queued repaints.
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            buildUI();
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            invalidate();
            validate();
            repaint();

            m_resetting = false;
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
        finally
        {
            m_resetting = false;
        }
    }

// Implemented interfaces /////////////////////////////////////////////////////////////////////
    /** notifies this listener that the window has been opened (unused)*/
    public void windowOpened(WindowEvent event) { }

    /**
     * notifies this listener the window is closing - saves any outstanding changes and exits.
     */
    public void windowClosing(WindowEvent event)
    {
        // buildUI sets DO_NOTHING_ON_CLOSE, so the close box does nothing by itself; closing is
        // carried out here, and only when the save dialogs were not cancelled. Any error is logged
        // and shown, and the window stays open.
        try
        {
            if( RanchManagerApplication.getApplicationFrame().saveOrCancel(false) )
            {
                RanchManagerApplication.getApplicationFrame().shutdown();
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()));
        }
    }

    /** notifies this listener that the window has been closed (unused)*/
    public void windowClosed(WindowEvent event) { }

    /** notifies this listener that the window has been iconified (unused)*/
    public void windowIconified(WindowEvent event) { }

    /** notifies this listener that the window has been deiconified (unused)*/
    public void windowDeiconified(WindowEvent event) { }

    /** notifies this listener that the window has been activated (unused)*/
    public void windowActivated(WindowEvent event) { }

    /** notifies this listener that the window has been deactivated (unused)*/
    public void windowDeactivated(WindowEvent event) { }

    /** enable the wait cursor, to indicate to the user we are working in the background */
    public void enableWaitCursor()
    {
        // The flag records which cursor was asked for so mouseEntered can reapply it. The
        // hand-cursor methods below do not change the flag, so the next mouseEntered replaces a
        // hand cursor with the wait or default one.
        m_waitCursorEnabled = true;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /** disable the wait cursor, to indicate to the user we are done working and they can continue on */
    public void disableWaitCursor()
    {
        m_waitCursorEnabled = false;
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /** enable the hand cursor */
    public void enablePointCursor()
    {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /** disable the point cursor */
    public void disablePointCursor()
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /** Initializes and shows the GUI. Should be called once all the data is loaded and ready for use by the user. */
    public void initialize()
    {
        try
        {
            // set up the view
            m_resetting = true;
            // m_resetting stays set while menus and selectors are built, so layout passes during
            // setup leave the tool bar alone. It is cleared before the print options and the
            // closing setCategoryView, which needs tool bar updates enabled.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The presentation details are cached here, and getPresentationDetails returns this
            // object afterwards instead of asking the model again.
            m_presentationDetails = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();

            // maximize the frame and size the help window to match
            Dimension frameSize = new Dimension(m_presentationDetails.getWindowWidth(), m_presentationDetails.getWindowHeight());
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The frame is maximized by OR-ing the maximize bits into the existing state. The help
            // window is made 25 pixels smaller than the frame's current size in each direction and
            // then scaled by UIHelper: a 1280 by 800 frame gives 1255 by 775 before scaling. Both
            // windows are placed at the screen's top-left corner.
            setExtendedState(this.getExtendedState() | Frame.MAXIMIZED_BOTH);
            m_helpBroker.setSize( UIHelper.getScaledDimension( new Dimension( getSize().width - 25, getSize().height - 25 ) ) );
            setLocation(0, 0);
            m_helpBroker.setLocation( new Point(0,0));

            // get the registered categories and prepare the content panel
            RanchManagerConfigurationInfo configInfo = RanchManagerApplication.getConfigurationInfo();
            // The registered categories come from the application's configuration, and their order
            // sets the order of the view menu entries and the module selector indexes.
            Vector categories = configInfo.getRegistrationCategories();
            m_contentPane.setLayout( new BorderLayout() );

            // add in tabs for each registered category
            int tabCount = 0;
            PresentationDetails lastTab = null;
            RanchManagerDataModel model = RanchManagerDataModel.getInstance();
            Vector categoryButtons = new Vector(5, 3);
            Vector moduleActions = new Vector(5, 3);
            m_moduleButton = new SpringViewRolloverToolBarButton();

            // Home is registered first under the key HomeCategory with selector index 0. It has no
            // data category, which is why setCategoryView handles that key separately.
            // m_categoryId starts as home so a cancel in the first setCategoryView has a valid
            // index to restore.
            JComponent homePanel = new RanchManagerHomePanel();
            homePanel.addKeyListener(this);
            m_categoryPanels.put( "HomeCategory", homePanel );
            ImageIcon homeIcon = UIMainConstants.loadImage("I_HOME", new Dimension( 21, 21) );
            CategoryAction homeAction = new CategoryAction( "HomeCategory", homeIcon, "Home" );
            m_categoryId = "HomeCategory";
            moduleActions.add(homeAction);
            m_viewMenu.add(homeAction);
            m_categoryButtons.put("HomeCategory", new Integer(0));
            for( int idx = 0; idx < categories.size(); idx++ )
            {
                RanchManagerCategory category = (RanchManagerCategory) categories.elementAt(idx);

                // do we have a data category for this registered category
                DataCategory dataCategory = model.retrieveDataCategory(category.getCategoryId());
                // A registered category with no data yet is created from its configured entity
                // class and type manager names, given the configured version and registered with
                // the model, so each registered category has a DataCategory before its panel is
                // requested.
                if( dataCategory == null )
                {
                    dataCategory = new DataCategory( category.getCategoryId(), category.getEntityClassName(), category.getEntityTypeManagerClassName(), model );
                    dataCategory.setVersion(category.getVersion());
                    model.registerNewDataCategory(dataCategory);
                }

                // create the panel, add it to the table and create an action for it
                PresentationDetails categoryPresentationDetails = dataCategory.getEntityTypeManager().getPresentationDetails();
                // The panel comes from the category's type manager and is cached under the
                // category id; setCategoryView later shows this same instance rather than a new
                // one. The frame listens for key releases on it so the shortcut keys work while
                // the panel has focus.
                JComponent categoryPanel = categoryPresentationDetails.getComponent();
                categoryPanel.addKeyListener(this);
                m_categoryPanels.put( category.getCategoryId(), categoryPanel );
                CategoryAction categoryAction = new CategoryAction( category.getCategoryId(), categoryPresentationDetails.getIcon(), categoryPresentationDetails.getTitle() );
                moduleActions.add(categoryAction);

                // add a sub-menu if supported
                if( categoryPresentationDetails.getSubNavActions() != null )
                {
                    // A category with sub-navigation actions becomes a view sub-menu titled by its
                    // category action, and each item wraps one sub-nav action in a CategoryAction
                    // bound to the category id. Without them, the category action itself is the
                    // menu item.
                    JMenu categoryMenu = new JMenu(categoryAction);

                    // look for sub-nav support ...
                    Vector navActions = categoryPresentationDetails.getSubNavActions();
                    for( int idx1 = 0; idx1 < navActions.size(); idx1++ )
                    {
                        Action action = (Action) navActions.get(idx1);
                        categoryMenu.add(new CategoryAction( category.getCategoryId(), action ));
                    }
                    m_viewMenu.add(categoryMenu);
                }
                else
                {
                    m_viewMenu.add(categoryAction);
                }

                // add an options sub-menu if supported
                if( categoryPresentationDetails.getOptionActions() != null )
                {
                    // Option actions, when present, go into an options sub-menu headed by the same
                    // category action; they are added as they are, without being bound to the
                    // category id.
                    JMenu categoryMenu = new JMenu(categoryAction);

                    Vector actions = categoryPresentationDetails.getOptionActions();
                    for( int idx1 = 0; idx1 < actions.size(); idx1++ )
                    {
                        Action action = (Action) actions.get(idx1);
                        categoryMenu.add(new JMenuItem(action));
                    }
                    m_optionsMenu.add(categoryMenu);
                }

                // Each registered category gets selector index idx + 1 because index 0 is home:
                // with categories A, B and C they map to 1, 2 and 3, matching their positions in
                // moduleActions after the home action.
                m_categoryButtons.put( category.getCategoryId(), new Integer(idx+1) );
                
            }

            // create a pallet button for the module selector
            m_moduleButton.setActions( 0, moduleActions );
            // The module selector and the working-year selector are appended after the fixed
            // buttons from buildUI, each with a text label and a following separator.
            // setCategoryToolBar keeps the first nine tool bar components and treats the rest as
            // category buttons, so changing how many components are added here or in buildUI has
            // to be matched by that count.
            m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_MODULE"), m_moduleButton));

            m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));

            // create the year selector toolbar
            m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_WORKING_YEAR"), m_yearSelector));

            m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));

            // Add the Cloud menu items
            JMenu cloudAdvanced = new JMenu("Advanced");
                // The actions put in m_cloudActions are the ones enableCloudMenuItems switches
                // together: send changes, receive changes, share project, receive project and
                // synch. Device registration, device management and child purchase are plain menu
                // items outside that list and keep their own enabled state.
                Action action = new SendChangesToCloudAction();
                JMenuItem sendChangesToCloud = new JMenuItem(action);
                cloudAdvanced.add(sendChangesToCloud);
                m_cloudActions.add(action);

            action = new ReceiveChangesFromCloudAction();
            JMenuItem receiveChangesFromCloud = new JMenuItem(action);
            cloudAdvanced.add(receiveChangesFromCloud);
            m_cloudActions.add(action);

                cloudAdvanced.add(new JSeparator());
                
                action = new ShareProjectWithCloudAction();
                JMenuItem shareWithCloud = new JMenuItem(action);
                cloudAdvanced.add(shareWithCloud);
                m_cloudActions.add(action);
            
            action = new ReceiveProjectFromCloudAction();
            JMenuItem receiveProjectFromCloud = new JMenuItem(action);
            cloudAdvanced.add(receiveProjectFromCloud);
            
            cloudAdvanced.addSeparator();
            // The check box starts from the stored configuration. actionPerformed flips the stored
            // flag instead of reading the box, so the two stay in step only while every change
            // goes through that handler.
            m_autoChildSharingItem = new JCheckBoxMenuItem("Auto Child Device Sharing", RanchManagerApplication.getConfigurationInfo().shouldAutoSynchNewDevices());
            cloudAdvanced.add(m_autoChildSharingItem);
            m_autoChildSharingItem.addActionListener(this);            

                // For trial registrations the whole cloud menu is taken off the menu bar. It is
                // still filled below and its actions are still collected, but its items cannot be
                // reached from the menu bar.
                if( RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial() )
                {
                    m_menuBar.remove(m_cloudMenu);
                }
                // action still refers to the ReceiveProjectFromCloudAction created above, so that
                // is the action collected here.
                m_cloudActions.add(action);

                action = new CloudSynchAction();
                JMenuItem cloudSynch = new JMenuItem(action);
                m_cloudMenu.add(cloudSynch);
                m_cloudActions.add(action);

                m_cloudMenu.add(new JSeparator());
            
            JMenuItem regDevice = new JMenuItem( new RegisterCloudDeviceAction() );
            m_cloudMenu.add(regDevice);
            
                JMenuItem manageDevices = new JMenuItem( new ManageRMCloudDevicesAction() );
                m_cloudMenu.add(manageDevices);

                JMenuItem purchaseChild = new JMenuItem( new PurchaseChildDeviceAction() );
                m_cloudMenu.add(purchaseChild);

            m_cloudMenu.addSeparator();

            m_cloudMenu.add(cloudAdvanced);


            // get the presentation details for the print options
            m_resetting = false;
            // Tool bar updates are enabled again from here, before the first setCategoryView
            // below. The print options read their starting state from the model's presentation
            // details.
            RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
            
            // create the print options menu
            JMenu printOptions = new JMenu(UIMainConstants.loadString("S_PRINT_OPTIONS"));
            printOptions.setIcon(UIMainConstants.loadImage("I_PRINT"));
            m_optionsMenu.add(printOptions);
            // Both print check boxes start from the stored presentation details and report clicks
            // to actionPerformed, which writes the new selection back; useHighResPrinting and
            // useLargeFonts read the boxes themselves.
            m_printHighRes = new JCheckBoxMenuItem(UIMainConstants.loadString("S_USE_HIGH_RES_PRINTING"), presDetails.getHighResPrinting());
            m_printHighRes.addActionListener(this);

            m_useLargeFonts = new JCheckBoxMenuItem(UIMainConstants.loadString("S_USE_LARGE_FONTS"), presDetails.getUseLargePrintFonts());
            printOptions.add(m_useLargeFonts);
            m_useLargeFonts.addActionListener(this);
            
            JMenuItem rfidConfigurationItem = new JMenuItem(new RFIDConfigurationAction());
            m_optionsMenu.add(rfidConfigurationItem);
            
            JMenuItem manageImageFolders = new JMenuItem(new ManageImageFoldersAction());
            m_optionsMenu.add(manageImageFolders);

            JMenuItem adjustDisplaySize = new JMenuItem(new AdjustDisplaySizeAction());
            m_optionsMenu.add(adjustDisplaySize);

            // finalize the configuration
            JProgressBar progressModel = m_progressIndicator.getProgressBar();
            // The shared progress bar is used on a 0 to 100 scale: 10 while buttons are linked,
            // 100 once done, and back to 0 after the home view is shown.
            RanchManagerApplication.setStatusText( UIMainConstants.loadString("S_STATUS_FINALIZING_UI") );
            progressModel.setMinimum(0);
            progressModel.setMaximum(100);
            progressModel.setValue(10);

            // link all the button models so only one can be selected at a time
            for( int idx = 0; idx < categoryButtons.size(); idx++ )
            {
                // Every ordered pair of distinct buttons is linked, so each button is linked to
                // all the others; n buttons take n × (n − 1) linkButton calls, for example 12 for
                // four buttons.
                RadioRolloverToolBarButton button1 = (RadioRolloverToolBarButton) categoryButtons.elementAt(idx);
                for( int idx1 = 0; idx1 < categoryButtons.size(); idx1++ )
                {
                    if( idx == idx1 )
                    {
                        continue;
                    }

                    RadioRolloverToolBarButton button2 = (RadioRolloverToolBarButton) categoryButtons.elementAt(idx1);
                    button1.linkButton(button2);
                }
            }

            progressModel.setValue(100);
            // Home is shown first, and like any other switch the call starts by asking the data
            // model to save or cancel.
            setCategoryView("HomeCategory");
            invalidate();
            validate();
            repaint();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            progressModel.setValue(0);
            RanchManagerApplication.setStatusText("");

            // add the action to all components of this frame
            m_helpBroker.enableHelp(this, "top", null);
            // Help is enabled on the frame under the top-level id only once the views exist. The
            // inner content pane and the frame's content pane get the key listener so shortcuts
            // reach keyReleased when they have focus.
            m_helpBroker.enableHelpKey(this, "top", null);
            m_contentPane.addKeyListener(this);
            getContentPane().addKeyListener(this);
        }
        catch( Throwable exc )
        {
            // A failure anywhere in setup leaves the frame partly built; the cursor is reset so
            // the window does not keep the wait cursor behind the error dialog.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The same enabled state is applied to every collected cloud action; menu items built from
     * these actions follow the action's enabled property, so no menu item is changed directly.
     */
    public void enableCloudMenuItems(boolean value)
    {
        for(int idx = 0; idx < m_cloudActions.size(); idx++ )
        {
            Action action = m_cloudActions.elementAt(idx);
            action.setEnabled( value );
        }
    }
    
    /** get whether or not to use large fonts for printing */
    public boolean useLargeFonts()
    {
        // Reads the check box, not the presentation details; the two agree because actionPerformed
        // copies each click into the details.
        return m_useLargeFonts.isSelected();
    }

    /** shows the editor for the specified category */
    public void showCategoryEditor( String categoryId )
    {
        // get the category panel after setting the current panel
        setCategoryView(categoryId);
        ((CategoryPanel) m_currentComponent).showEditor();
    }

    /** shows the editor for the specified category */
    public void showCategoryEditor( String categoryId, ViewIdentifier returnPath )
    {
        // get the category panel after setting the current panel
        setCategoryView(categoryId);
        ((CategoryPanel) m_currentComponent).showEditor(returnPath);
    }

    /** shows the view determined by the view identifier */
    public void showCategoryView( ViewIdentifier returnPath )
    {
        // get the category panel after setting the current panel
        setCategoryView(returnPath.m_categoryId);
        ((CategoryPanel) m_currentComponent).showView(returnPath);
    }

    /**
     * Looks up the cached panel for the view's category without switching to it, so the returned
     * component may belong to a category that is not on screen. An id that was never registered
     * makes the lookup return null and the getView call throw.
     */
    public JComponent getView( ViewIdentifier viewId )
    {
        return ((CategoryPanel) m_categoryPanels.get(viewId.m_categoryId)).getView(viewId);
    }

    /*** sets the current category view */
    public void setCategoryView( String categoryId )
    {
        // dont't proceed if user cancels
        if( !RanchManagerDataModel.getInstance().saveOrCancel(false) )
        {
            // When the data model's save step is cancelled, the module selector is pointed back at
            // the still-current category by its stored index, undoing the selection the user just
            // made, and nothing else changes. Callers that cast m_currentComponent afterwards,
            // such as showCategoryEditor, then act on the previous panel.
            m_moduleButton.updateSelectedAction(((Integer) m_categoryButtons.get(m_categoryId)).intValue());
            return;
        }

        // remember the selected category and update the module selector
        m_categoryId = categoryId;
        // The selector index comes from m_categoryButtons; an id not registered in initialize
        // makes get return null and the unboxing throw, after m_categoryId has already been
        // changed.
        m_moduleButton.updateSelectedAction(((Integer) m_categoryButtons.get(m_categoryId)).intValue());
        
        // remove any existing components
        if( m_currentComponent != null )
        {
            // The previous panel is only detached, not cleaned up; it stays cached in
            // m_categoryPanels and is re-added as it is the next time its category is chosen.
            m_contentPane.remove(m_currentComponent);
        }

        // set to the correct category
        m_currentComponent = (JComponent) m_categoryPanels.get( categoryId );
        m_contentPane.add(m_currentComponent, BorderLayout.CENTER);

        // set the toolbar, status bar and sub navigation
        if( categoryId.equals("HomeCategory") )
        {
            // Home has no data category, so it gets an empty category tool bar, a blank status
            // panel and no sub-navigation buttons.
            setCategoryToolBar(new Vector());
            
            setStatusBar(new JPanel());

            setSubNavToolBarAction( new Vector() );
        }
        else
        {
            DataCategory dataCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( categoryId );
            // The details are kept so resetToolBar can rebuild this category's tool bar after a
            // width change.
            m_currentPresentationDetails = dataCategory.getEntityTypeManager().getPresentationDetails();
            setCategoryToolBar(m_currentPresentationDetails.getToolBar());
            setStatusBar(dataCategory.getEntityTypeManager().getPresentationDetails().getStatusBar());

            setSubNavToolBarAction( dataCategory.getEntityTypeManager().getPresentationDetails().getSubNavActions() );
        }
        
        // perform any actions needed when the user selects the category
        if( m_currentComponent instanceof CategoryPanel )
        {
            ((CategoryPanel) m_currentComponent).viewSelected();
        }

        // The content pane is laid out and painted again, then focus moves to the new panel, whose
        // key listener is this frame, so the shortcut keys keep working.
        m_contentPane.invalidate();
        m_contentPane.validate();
        m_contentPane.repaint();
        m_currentComponent.requestFocus();
    }

    /**
     * Rebuilds the footer's sub-navigation bar from the given actions: the bar is detached, each
     * existing RolloverToolBarButton is cleaned up, all children are removed, one new button per
     * action is added, and the bar goes back into column 1. A null or empty vector leaves an empty
     * bar. The same JToolBar instance is reused every time.
     */
    protected void setSubNavToolBarAction( Vector actions )
    {
        m_footerPanel.remove(m_subNavBar);
        
        // Cleanup runs before removeAll while the buttons are still children of the bar; children
        // that are not RolloverToolBarButtons are skipped.
        for( int idx = 0; idx < m_subNavBar.getComponentCount(); idx++ )
        {
            if( !(m_subNavBar.getComponent(idx) instanceof RolloverToolBarButton) )
            {
                continue;
            }
            
            RolloverToolBarButton button = (RolloverToolBarButton) m_subNavBar.getComponent(idx);
            button.cleanUI();
        }
        
        m_subNavBar.removeAll();
        for( int idx = 0; actions != null && idx < actions.size(); idx++ )
        {
            RolloverToolBarButton button = new RolloverToolBarButton((Action) actions.elementAt(idx));
            m_subNavBar.add(button);
        }
        
        // The weight of 1 lets this column take all the footer's spare width, since the progress
        // indicator and the status bar columns have weight 0.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.weightx = 1f;
        gc.insets = new RMInsets( 0, 10, 0, 0 );
        gc.anchor = GridBagConstraints.WEST;
        m_subNavBar.setFloatable(false);
        m_footerPanel.add(m_subNavBar, gc);
        
        m_subNavBar.invalidate();
        m_subNavBar.validate();
        m_subNavBar.repaint();
        
        m_footerPanel.doLayout();
        m_footerPanel.invalidate();
        m_footerPanel.validate();
        m_footerPanel.repaint();
    }

    /** shutdown the application immediately */
    public void shutdown()
    {
        // The frame stops listening to its window events, releases itself and ends the JVM with
        // status 0. Nothing is saved here, which is why windowClosing and macQuit run saveOrCancel
        // before calling it.
        removeWindowListener(this);
        dispose();
        System.exit(0);
    }

    /** add a year selection listener to the frame's year selector */
    public void addYearSelectionListener( YearSelectionListener listener )
    {
        // Listeners go to the current YearSelector; buildUI creates a new selector, so listeners
        // added before a reset stay attached to the old instance.
        m_yearSelector.addYearSelectionListener(listener);
    }

    /** remove the year selection listener from the frame's year selection listener */
    public void removeYearSelectionListener( YearSelectionListener listener )
    {
        m_yearSelector.removeYearSelectionListener(listener);
    }

    /**
     * gives users the option to save or cancel changes in the data model.
     * @return true if the user did not cancel or false if the user did cancel
     */
    public boolean modelSaveOrCancel()
    {
        // dont't proceed if user cancels
        if( !RanchManagerDataModel.getInstance().saveOrCancel(false) )
        {
            // Only the data model's save step runs; unlike saveOrCancel, this does not go on to
            // the unsaved-changes prompt.
            return false;
        }

        return true;
    }

    /**
     * gives users the option to save or cancel  - prompts the user to save/discard changes then proceeds. CAN SAVE ENTIRE PROJECT!
     * @param forceSave - true if the save should be done without confirmation or false if not
     * @return true if the user did not cancel or false if the user did cancel
     */
    public boolean saveOrCancel( boolean forceSave )
    {
        // dont't proceed if user cancels
        if( !RanchManagerDataModel.getInstance().saveOrCancel(forceSave) )
        {
            // The data model gets the first say, with forceSave passed through; a cancel there
            // stops here. Otherwise the unsaved-changes dialog appears only when the model still
            // reports that a save is required.
            return false;
        }

        // proceed with the command if there aren't any unsaved changes or the user wishes to proceed
        if( RanchManagerDataModel.getInstance().isSaveRequired() )
        {
            // Yes saves the whole project under the current file name and proceeds. No asks for a
            // second confirmation: confirming logs a warning that changes were discarded and
            // proceeds without saving, and any other answer returns false. Cancel, or any
            // unexpected answer, returns false.
            switch( RanchManagerQuestionDialog.displayMessage( UIMainConstants.loadString("S_UNSAVED_CHANGES"), true, "I_STOP" ) )
            {
                case RanchManagerQuestionDialog.YES:
                    RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                    break;
                case RanchManagerQuestionDialog.NO:
                    switch( RanchManagerQuestionDialog.displayMessage( UIMainConstants.loadString("S_ARE_YOU_SURE"), false, "I_STOP" ) )
                    {
                        case RanchManagerQuestionDialog.YES:
                            LogService.warning(this, "DISCARDED CHANGES on user's request (" + RanchManagerApplication.getProjectFileName() + ")");
                            break;
                        case RanchManagerQuestionDialog.NO:
                        default:
                            return false;
                    }
                    break;
                case RanchManagerQuestionDialog.CANCEL:
                default:
                    return false;
            }
        }

        return true;
    }

    /** gets the current year from the year selector */
    public int getCurrentYear()
    {
        return m_yearSelector.getYear();
    }

    /** refreshes the year selector */
    public void refeshYear()
    {
        m_yearSelector.refreshUI();
    }

    /** gets the progress indicator for this frame */
    public ProgressIndicatorPanel getProgressIndicator()
    {
        return m_progressIndicator;
    }

    /** initializes the help system */
    protected void initializeHelp()
    {
        try
        {
            // find the relative path to the main help set file, prepare the help set
            URL hsURL = HelpSet.findHelpSet(RanchManagerApplication.class.getClassLoader(), "rh_howDoI.hs");
            // The help set is located by file name through the application class's class loader,
            // so the file must be on the class path. On any failure the error is only logged and
            // m_helpBroker keeps its previous value, which is null on the first build.
            m_helpSet = new HelpSet(null, hsURL);
            m_helpBroker = m_helpSet.createHelpBroker();
        }
        catch( Throwable exc )
        {
            LogService.error(this, exc, "Error initializing help system.");
        }
    }

    /**
     * Creates the parts of the window that do not depend on loaded data: window settings, help,
     * the file, view, options, import, cloud and help menus, the fixed tool bar buttons, the
     * footer and the content pane. The view, options and cloud menus are left empty for initialize
     * to fill, and the category tables are replaced with new empty ones, so calling this again, as
     * reset does, drops every cached category panel.
     */
    protected void buildUI()
    {
        // set up the window basics
        setIconImage(UIMainConstants.loadImage("I_RANCH_HAND_CORNER_LOGO").getImage());
        // The frame is maximized by OR-ing the state bits and placed at the origin, the same steps
        // initialize repeats later.
        setExtendedState(this.getExtendedState() | Frame.MAXIMIZED_BOTH);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(0, 0);
        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
        addWindowListener(this);
        // Closing is left to windowClosing, so the close box cannot end the program without going
        // through the save dialogs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // initialize the help system
        initializeHelp();

        // Create the global action
        NewProjectAction newProjectAction = new NewProjectAction();
        SaveProjectAction saveProjectAction = new SaveProjectAction();
        OpenProjectAction openProjectAction = new OpenProjectAction();
        BackupProjectAction backupProjectAction = new BackupProjectAction();
        RestoreProjectAction restoreProjectAction = new RestoreProjectAction();
        AddRemoveModulesAction addRemoveModulesAction = new AddRemoveModulesAction();
        BackupToCloudAction backupToCloudAction = new BackupToCloudAction();
        RestoreFromCloudAction restoreFromCloudAction = new RestoreFromCloudAction();
        ExitAction exitAction = new ExitAction();

        // create the menu bar
        m_menuBar = new JMenuBar();

        // file menu
        JMenu fileMenu = new JMenu(UIMainConstants.loadString("S_FILE"));
        fileMenu.setMnemonic('f');

        // new/open/save/backup/restore
        fileMenu.add(newProjectAction);
        fileMenu.add(openProjectAction);
        fileMenu.add(saveProjectAction);
        fileMenu.add(backupProjectAction);
        fileMenu.add( restoreProjectAction );
        fileMenu.add( backupToCloudAction );
        fileMenu.add( restoreFromCloudAction );
        fileMenu.add( new RMProjectExportAction() );
        // Handheld export and import are added only when a pocket configuration is found in the
        // working directory and it lists at least one of the named registrations; a null load
        // leaves them out.
        RanchManagerPocketConfiguration pocketConfig = RanchManagerFileSystem.loadPocketConfiguration( "." );
        if( pocketConfig != null )        
        {
            Vector configs = pocketConfig.getRegistrationCategories();
            if( configs.contains( "BEEF" ) ||
                    configs.contains( "CANINE" ) ||
                    configs.contains( "EQUINE" ) ||
                    configs.contains( "GOAT" ) ||
                    configs.contains( "SHEEP" ) ||
                    configs.contains( "CANINE" ) ||
                    configs.contains( "CAMELID" ) ||
                    configs.contains( "WILDLIFE" ) )
            {
                fileMenu.addSeparator();
                fileMenu.add( new ExportHandheldData() );
                fileMenu.add( new ImportHandheldData() );
            }
        }
        
            fileMenu.addSeparator();
            fileMenu.add(addRemoveModulesAction);

        fileMenu.addSeparator();
        fileMenu.add(new PageSetupAction());
        fileMenu.add(new TablePageSetupAction());

        // reset display size
        fileMenu.addSeparator();
                
        fileMenu.add( new ResetDisplaySizeAction() );

        // exit action
        fileMenu.addSeparator();        
        fileMenu.add(exitAction);
        m_menuBar.add(fileMenu);

        // view menu
        m_viewMenu = new JMenu(UIMainConstants.loadString("S_VIEW"));
        m_viewMenu.setMnemonic('v');
        m_menuBar.add(m_viewMenu);

        // options menu - for any options configuration
        m_optionsMenu = new JMenu(UIMainConstants.loadString("S_OPTIONS"));
        m_optionsMenu.setMnemonic('o');
        m_menuBar.add(m_optionsMenu);

        // import menu
        m_importMenu = new JMenu(UIMainConstants.loadString("S_IMPORT"));
        JMenuItem ahaImport = new JMenuItem(new ImportFromAHAAction());
        m_importMenu.add(ahaImport);
        JMenuItem asaImport = new JMenuItem(new ImportFromASAAction());
        m_importMenu.add(asaImport);
        JMenuItem caaImport = new JMenuItem(new ImportFromCAAAction());
        m_importMenu.add(caaImport);
        JMenuItem ubbImport = new JMenuItem(new ImportFromUBBAction());
        m_importMenu.add(ubbImport);

        // only show the import menu when the beef category is registered
        RanchManagerConfigurationInfo configInfo = RanchManagerFileSystem.loadConfigurationInfo( RanchManagerApplication.RM_OPEN_DATA_FOLDER );
        // Whether the import menu is shown is decided from the configuration read from the open
        // data folder, not from the in-memory configuration used for the tutorial items below; the
        // loop stops at the first BeefAnimalCategory match.
        boolean foundBeefCat = false;
        for( int idx = 0; idx < configInfo.getRegistrationCategories().size(); idx++ )
        {
            if(((RanchManagerCategory) configInfo.getRegistrationCategories().elementAt(idx)).getCategoryId().equals("BeefAnimalCategory"))
            {
                foundBeefCat = true;
                break;
            }
        }
        if( foundBeefCat )
        {
            m_menuBar.add(m_importMenu);
        }

        // cloud menu
        m_cloudMenu = new JMenu(UIMainConstants.loadString("S_CLOUD_MENU"));
        m_menuBar.add(m_cloudMenu);

        // help menu
        JMenu helpMenu = new JMenu(UIMainConstants.loadString("S_HELP"));
        helpMenu.setMnemonic('h');
        JMenuItem gettingStartedItem = new JMenuItem(new GettingStartedAction());
        gettingStartedItem.setMnemonic('g');
        helpMenu.add(gettingStartedItem);
        helpMenu.addSeparator();
        JMenuItem communityItem = new JMenuItem(new RMCommunityAction());
        communityItem.setMnemonic('c');
        helpMenu.add(communityItem);
        helpMenu.addSeparator();
        
        // Tutorial menu items (based on registrations)
        RanchManagerConfigurationInfo rmConfig = RanchManagerApplication.getConfigurationInfo();
        // One tutorial entry is added for each matching registered category, in registration
        // order; other category ids add nothing, and an id listed twice would add its tutorial
        // twice.
        Vector configs = rmConfig.getRegistrationCategories();
        for( int idx = 0; idx < configs.size(); idx++ )
        {
            if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("BeefAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Cattle" ));
                helpMenu.add(tutorialItem);
            }
            else if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("SheepAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Sheep" ));
                helpMenu.add(tutorialItem);
            }
            else if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("GoatAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Goat" ));
                helpMenu.add(tutorialItem);            
            }
            else if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("EquineAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Equine" ));
                helpMenu.add(tutorialItem);
            }
            else if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("WildlifeAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Wildlife" ));
                helpMenu.add(tutorialItem);
            }
            else if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("CamelidAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Camelid" ));
                helpMenu.add(tutorialItem);
            }
            else if( ((RanchManagerCategory) configs.get(idx)).getCategoryId().equals("CanineAnimalCategory") )
            {
                JMenuItem tutorialItem = new JMenuItem(new TutorialAction( "Canine" ));
                helpMenu.add(tutorialItem);
            }
        }
        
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
        setJMenuBar(m_menuBar);

        m_toolBar = new JToolBar();
        // Help ids are attached to the tool bar and its parts so context-sensitive help can find a
        // topic for the component under the pointer.
        CSH.setHelpIDString( m_toolBar, "main.csh.toolbar" );
        m_toolBar.setFloatable(false);
        // The fixed tool bar contents are the logo button, the labelled save button, a separator,
        // labelled undo and redo buttons and another separator: six components before initialize
        // appends the module and year selectors.
        RolloverToolBarButton ranchManagerLogo = new RolloverToolBarButton(new HomeAction());
        ranchManagerLogo.setSize( UIHelper.getScaledDimension( new Dimension(32, 52) ) );
        m_toolBar.add(ranchManagerLogo);
           
        // create save button
        RolloverToolBarButton saveButton = new RolloverToolBarButton(saveProjectAction);
        m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_SAVE_PROJECT"), saveButton));

        m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));

        // create undo/redo buttons
        RolloverToolBarButton undoButton = new RolloverToolBarButton(new UndoAction());
        CSH.setHelpIDString( undoButton, "main.csh.toolbar.undo" );
        m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_UNDO"), undoButton));
        RolloverToolBarButton redoButton = new RolloverToolBarButton(new RedoAction());
        CSH.setHelpIDString( redoButton, "main.csh.toolbar.redo" );
        m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_REDO"), redoButton));
        m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));

        // create panel that allows standard content region
        m_toolBarPanel = new JPanel( new RanchManagerGridBagLayout() );
        // This uses m_helpBroker directly, so it relies on initializeHelp having set it just
        // above.
        m_helpBroker.enableHelpKey(m_toolBarPanel, "top", null);
        // Column 0 holds the tool bar at weight 0; column 1 gets a filler with weight 1 that takes
        // the spare width, keeping the tool bar against the left edge.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_toolBarPanel.add(m_toolBar, gc);

        // add glue to take up all space
        JPanel filler = new JPanel();
        gc.gridx = 1;
        gc.weightx = 1;
        m_toolBarPanel.add(new TextLabelButton( " ", filler ), gc);

        m_progressIndicator = new ProgressIndicatorPanel();
        CSH.setHelpIDString(m_progressIndicator, "main.csh.progressBar" );
    
        m_footerPanel = new JPanel();
        m_footerPanel.setLayout( new RanchManagerGridBagLayout() );
        // The footer is one row of three columns: progress indicator in column 0, sub-navigation
        // bar in column 1 with all the spare width, status bar in column 2 anchored east.
        // setSubNavToolBarAction and setStatusBar later re-add their parts into columns 1 and 2.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets( 4, 0, 2, 0 );
        m_footerPanel.add( m_progressIndicator, gc );
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new RMInsets( 0, 10, 0, 0 );
        gc.anchor = GridBagConstraints.WEST;
        m_subNavBar.setFloatable(false);
        m_footerPanel.add(m_subNavBar, gc);
        
        m_statusBar = new JPanel();
        gc.gridx = 2;
        gc.weightx = 0;
        gc.insets = new RMInsets( 0, 0, 0, 0 );
        gc.anchor = GridBagConstraints.EAST;
        m_footerPanel.add( m_statusBar, gc );

        m_contentPane = new WhitePanel();
        m_contentPane.setBackground(Color.white);
        m_contentPane.setOpaque(true);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_contentPane, BorderLayout.CENTER );
        getContentPane().add( m_toolBarPanel, BorderLayout.NORTH );
        getContentPane().add( m_footerPanel, BorderLayout.SOUTH );
        m_howDoIPanel = new HowDoIPanel();

        // create a year selector for the menu bar
        m_yearSelector = new YearSelector();
        // A new year selector is made on every build, and initialize places it in the tool bar.
        CSH.setHelpIDString(m_yearSelector, "main.csh.toolbar.workingYearSelector" );

        // Fresh tables mean every category panel and selector index must be registered again by
        // initialize before setCategoryView can show a category.
        m_categoryPanels = new Hashtable();
        m_categoryButtons = new Hashtable();
    }

    /**
     * Resets the panel's contents and docks it on the frame's west side. Removing it first keeps
     * repeated calls from adding it twice; removing a component that is not a child does nothing.
     */
    public void showHowDoIPanel()
    {
        m_howDoIPanel.reset();
        getContentPane().remove(m_howDoIPanel);

        // show the panel on the left side of the frame
        getContentPane().add(m_howDoIPanel, BorderLayout.WEST);
        invalidate();
        validate();
        repaint();
    }
    
    /**
     * The content pane is laid out again along with the frame so it widens into the space the
     * panel leaves.
     */
    public void hideHowDoIPanel()
    {
        getContentPane().remove(m_howDoIPanel);
        m_contentPane.invalidate();
        m_contentPane.validate();
        m_contentPane.repaint();
        invalidate();
        validate();
        repaint();
    }
    
    /**
     * Reads the high-resolution check box, which exists only after initialize has created it.
     */
    public boolean useHighResPrinting()
    {
        return m_printHighRes.isSelected();
    }

    /**
     * Handles the three menu check boxes that list this frame as their listener, telling them
     * apart by event source. The two print boxes copy their new selection into the model's
     * presentation details; the auto-sharing box flips the stored configuration flag and writes
     * the configuration out right away.
     */
    public void actionPerformed( ActionEvent event )
    {
        if( event.getSource() == m_printHighRes )
        {
            RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
            presDetails.setHighResPrinting( m_printHighRes.isSelected() );
        }
        else if( event.getSource() == m_useLargeFonts )
        {
            RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
            presDetails.setUseLargePrintFonts( m_useLargeFonts.isSelected() );
        }
        else if( event.getSource() == m_autoChildSharingItem )
        {
            RanchManagerApplication.getConfigurationInfo().setAutoSynchNewDevices( !RanchManagerApplication.getConfigurationInfo().shouldAutoSynchNewDevices() );
            RanchManagerFileSystem.storeConfigurationInfo( RanchManagerApplication.getConfigurationInfo() );
        }
    }

    /**
     * Typed and pressed events are ignored; every shortcut is handled on key release.
     */
    public void keyTyped( KeyEvent event )
    {
    }

    public void keyPressed( KeyEvent event )
    {
    }

    /**
     * F2 saves. Each Ctrl+Shift shortcut needs exactly those two modifiers, because getModifiers
     * is compared for equality: L repairs resident history, F12 resets entity reference counts,
     * F11 rebuilds calving events for cattle and F10 imports cattle from a CSV file. The checks
     * are separate ifs, and the wait cursor is set for any key release and restored at the end or
     * after an error.
     */
    public void keyReleased( KeyEvent event )
    {
        try
        {
            setCursor( new Cursor(Cursor.WAIT_CURSOR) );
            
            if( event.getKeyCode() == KeyEvent.VK_F2 )
            {
                // F2 first lets the data model save or cancel with forceSave set, and writes the
                // project file only when that returns true.
                if( RanchManagerDataModel.getInstance().saveOrCancel(true) )
                {
                    RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                }
            }

            if( event.getModifiers() == (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK) &&
                  event.getKeyCode() == KeyEvent.VK_L )
            {
                // cleanUpResidents runs before the per-species scans, and its result together with
                // theirs picks the message shown at the end.
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                boolean result = LocationEntityTypeManager.cleanUpResidents();
                boolean foundProblem = false;
                // Species are scanned in a fixed order, each only when its data category is
                // registered; every block below follows the same pattern and writes repairs
                // through the location category.
                DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
                DataCategory animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Camelid..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    // count starts at 1 and the bar moves only when count is a multiple of 10, so
                    // with 25 animals it shows 10 and then 20, and is reset to 0 after the loop.
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        // idx runs from the history length down to 2, pairing history[idx-2] with
                        // the entry after it: for three entries it checks [1] against [2], then
                        // [0] against [1]. The last entry is only ever used as the following one,
                        // so its end date is never changed, and histories shorter than two entries
                        // skip the loop.
                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                // The open entry is closed with a copy of the next entry's start
                                // date and pointed at the next entry's location, so the two
                                // entries meet with no gap.
                                foundProblem = true;
                                
                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
                                
                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                // A clone of the location is edited: the old resident entry is
                                // swapped for the repaired copy in its fenced location, and the
                                // clone is written back through updateEntity.
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                            
                    }
                    
                    // The bar and status text are cleared after each species so the next one
                    // starts from zero.
                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                // The same scan and repair is repeated for canine, cattle, equine, goat, sheep and
                // wildlife, each with its own status text and progress run.
                animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Canine..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                foundProblem = true;
                                
                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
                                
                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                            
                    }

                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Cattle..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                foundProblem = true;

                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());

                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                            
                    }
                    
                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Equine..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                foundProblem = true;

                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
                                
                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                            
                    }

                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Goat..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                foundProblem = true;
                                
                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
                                
                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                                                    
                    }
                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Sheep..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                foundProblem = true;
                                
                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
                                
                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                            
                    }

                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
                if( animalCategory != null )
                {
                    Enumeration keys = animalCategory.getEntityIds();
                    JProgressBar progressModel = RanchManagerApplication.getProgressBar();                    
                    RanchManagerApplication.setStatusText( "Checking Wildlife..." );
                    progressModel.setValue(0);
                    progressModel.setMinimum(0);
                    progressModel.setMaximum(animalCategory.getCount());
                    int count = 1;
                    
                    while( keys.hasMoreElements() )
                    {
                        String entID = (String) keys.nextElement();
                        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(entID, animalCategory.getCategoryId());

                        for( int idx = history.length; idx >= 2; idx-- )
                        {
                            // look for anyone with a null end date
                            if( history[idx - 2].getEndDate().getYear() == 0 )
                            {
                                foundProblem = true;
                                
                                // if found a bad one, reset the end date using the start date of the next resident
                                Resident prevResident = history[idx-2];
                                Resident newPrevResident = prevResident.cloneResident();
                                Resident nextResident = history[idx-1];
                                
                                // set the date
                                newPrevResident.setEndDate(nextResident.getStartDate().cloneDate());
                                newPrevResident.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
                                
                                // update the data
                                Location location = (Location) prevResident.getCurrentLocation().getLocation().cloneEntity();
                                FencedLocation fencedLocation = location.getFencedLocation(prevResident.getCurrentLocation().getFencedLocationID());
                                fencedLocation.updateResident( prevResident, newPrevResident );
                                locationCategory.updateEntity(location);
                            }
                        }
                        if( count % 10 == 0 )
                        {
                            progressModel.setValue(count++);
                        }
                        else
                        {
                            count++;
                        }                            
                    }

                    progressModel.setValue(0);
                    RanchManagerApplication.setStatusText("");
                }
                

                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                // The no-problem message appears only when cleanUpResidents returned false and no
                // species scan found an open entry; any other combination reports a cleanup and
                // asks for the project to be shared again.
                if( !result && !foundProblem )
                {
                    RanchManagerMessageDialog.displayMessage( this, "There were NO problems with resident history found. No further action is required." );
                }
                else
                {
                    RanchManagerMessageDialog.displayMessage( this, "Cleaned up broken resident history data. Please re-share your project to your RM Cloud Devices.");
                }
            }

            if( event.getModifiers() == (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK) &&
                  event.getKeyCode() == KeyEvent.VK_F12 )
            {
                LogService.info( this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
                LogService.info( this, "resetting reference counts..." );
                // Ctrl+Shift+F12 asks the data model to recount entity references, with log lines
                // before and after.
                RanchManagerDataModel.getInstance().resetEntityReferenceCounts();
                LogService.info( this, "done." );
                LogService.info( this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
                
            }
            if( event.getModifiers() == (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK) &&
                  event.getKeyCode() == KeyEvent.VK_F11 )
            {
                LogService.info( this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
                LogService.info( this, "calculating calf events..." );

                // Ctrl+Shift+F11 needs a registered BeefAnimalCategory; each cattle entity is
                // loaded in turn and treated as a calf.
                DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
                Enumeration keys = beefCategory.getEntityIds();
                while( keys.hasMoreElements() )
                {
                    String entID = (String) keys.nextElement();
                    // Entities are loaded one at a time through the category, and dam changes are
                    // saved through updateEntity as soon as they are made.
                    BeefAnimal child = (BeefAnimal) beefCategory.loadEntity(entID);
                    BeefAnimal dam = child.getDam();
                    // When the calf has a dam and hasCalvedInYear reports no calving in the calf's
                    // birth year, the dam gets a new calving event naming this calf and dated on
                    // its birth date.
                    if( dam != null &&
                          !dam.hasCalvedInYear(child.getBirthDate().getYear()) )
                    {
                        AnimalCalvedEvent calfEvent = new AnimalCalvedEvent();
                        calfEvent.setCalf( child.getUniqueId() );
                        calfEvent.setEventDate(child.getBirthDate());
                        dam.insertEvent(calfEvent);
                        beefCategory.updateEntity(dam);
                    }
                    
                    // The same animal's own calving events are then checked as a dam's: an event
                    // is dropped when it names no calf, the calf has no dam id, or that dam id is
                    // not this animal's id. Matches are gathered first and deleted in a second
                    // loop.
                    AnimalEvent[] events = child.getAnimalEventData();
                    Vector toRemove = new Vector( 5, 3 );
                    for( int idx = 0; idx < events.length; idx++ )
                    {
                        if( events[idx] instanceof AnimalCalvedEvent &&
                              (((AnimalCalvedEvent) events[idx]).getCalf() == null ||
                              ((AnimalCalvedEvent) events[idx]).getCalf().getDamId() == null ||
                              !((AnimalCalvedEvent) events[idx]).getCalf().getDamId().equals( child.getUniqueId() )) )
                        {
                            toRemove.add(events[idx]);
                        }
                    }

                    for( int idx = 0; idx < toRemove.size(); idx++ )
                    {
                        child.deleteEvent( (AnimalCalvedEvent) toRemove.elementAt(idx) );
                    }
                }
                
                LogService.info( this, "done." );
                LogService.info( this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
                
            }
            if( event.getModifiers() == (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK) &&
                  event.getKeyCode() == KeyEvent.VK_F10 )
            {
                LogService.info( this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
                LogService.info( this, "importing animals..." );

                // Ctrl+Shift+F10 reads the file from a path relative to the working directory,
                // byte by byte, turning each byte into one char, so only single-byte text comes
                // through unchanged.
                FileInputStream fis = new FileInputStream( "./data/import.csv" );
                StringBuffer data = new StringBuffer();
                int readByte = fis.read();
                while( readByte != -1 )
                {
                    data.append( (char) readByte );
                    readByte = fis.read();
                }
                fis.close();

                // With returnDelims set, commas and line breaks come back as tokens. Each field
                // reads one token: a comma means the field was empty and its separator is already
                // used; otherwise the next token, the field's comma, is skipped. For a row
                // starting A,,B the tokens are A , , B, so displayName is A, its comma is skipped,
                // and suffix reads a comma and becomes empty.
                StringTokenizer tokenizer = new StringTokenizer( data.toString(), ",\n", true );
                // idx counts rows including the header, so row 0 is skipped; it also advances when
                // a row fails.
                int idx = 0;
                DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
                DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
                DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
                while( tokenizer.hasMoreElements() )
                {
                    try
                    {
                        // Each row must hold exactly eighteen fields in this order; one field more
                        // or fewer shifts every later token and misreads the rest of the file.
                        String displayName = "" + tokenizer.nextElement();
                        if( displayName.equals(",") )
                        {
                            displayName = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String suffix = "" + tokenizer.nextElement();
                        if( suffix.equals(",") )
                        {
                            suffix = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
                        // A space and the suffix are always appended, so an empty suffix leaves a
                        // trailing space: A12 becomes A12 followed by a space.
                        displayName += " " + suffix;
    
                        String name = "" + tokenizer.nextElement();
                        if( name.equals(",") )
                        {
                            name = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String plasticTag = "" + tokenizer.nextElement();
                        if( plasticTag.equals(",") )
                        {
                            plasticTag = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String metalTag = "" + tokenizer.nextElement();
                        if( metalTag.equals(",") )
                        {
                            metalTag = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String otherTag = "" + tokenizer.nextElement();
                        if( otherTag.equals(",") )
                        {
                            otherTag = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String tattoo = "" + tokenizer.nextElement();
                        if( tattoo.equals(",") )
                        {
                            tattoo = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String registrationNumber = "" + tokenizer.nextElement();
                        if( registrationNumber.equals(",") )
                        {
                            registrationNumber = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String trackingNumber = "" + tokenizer.nextElement();
                        if( trackingNumber.equals(",") )
                        {
                            trackingNumber = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String country = "" + tokenizer.nextElement();
                        if( country.equals(",") )
                        {
                            country = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String owner = "" + tokenizer.nextElement();
                        if( owner.equals(",") )
                        {
                            owner = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String gender = "" + tokenizer.nextElement();
                        if( gender.equals(",") )
                        {
                            gender = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String breed = "" + tokenizer.nextElement();
                        if( breed.equals(",") )
                        {
                            breed = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String dateFormat = "" + tokenizer.nextElement();
                        if( dateFormat.equals(",") )
                        {
                            dateFormat = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String birthDate = "" + tokenizer.nextElement();
                        if( birthDate.equals(",") )
                        {
                            birthDate = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String birthWeight = "" + tokenizer.nextElement();
                        if( birthWeight.equals(",") )
                        {
                            birthWeight = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String horns = "" + tokenizer.nextElement();
                        if( horns.equals(",") )
                        {
                            horns = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // comma ","
                        }
    
                        String raised = "" + tokenizer.nextElement();
                        // Here the "\n" ending the row is consumed, leaving the tokenizer at the
                        // start of the next row. An empty last field has already read it.
                        if( raised.equals("\n") )
                        {
                            raised = "";
                        }
                        else
                        {
                            tokenizer.nextElement(); // line break "\n"
                        }
                        
                        // the first line holds the column headers
                        if( idx != 0 )
                        {
                            // The new animal takes its display name, name, birth weight, brisket
                            // tag from the other-tag column, raised flag, owner, gender and breed
                            // from the row.
                            BeefAnimal newAnimal = new BeefAnimal();
                            newAnimal.setDisplayName(displayName);
                            newAnimal.setName(name);
                            newAnimal.setBirthWeight(birthWeight);
                            newAnimal.setBrisketTag(otherTag);
    
                            // Raised is false only when the field starts with F; any other first
                            // character means true. An empty raised field makes charAt throw,
                            // which the row's catch reports.
                            if( raised.charAt(0) == 'F' )
                            {
                                newAnimal.setRaised(false);
                            }
                            else
                            {
                                newAnimal.setRaised(true);
                            }
                            
                            // Owner and breed are matched by name: a template entity carrying only
                            // the name is passed to lookupIDByEntity on its category, and the
                            // returned id is stored on the animal.
                            Owner ownerValue = new Owner();
                            ownerValue.setName(owner);
                            newAnimal.setOwner( ownerCategory.lookupIDByEntity(ownerValue) );
    
                            // Gender F is stored as 1, M as 0, and anything else, empty included,
                            // as 2.
                            if( gender.equals( "F" ) )
                            {
                                newAnimal.setGender(1);
                            }
                            else if( gender.equals( "M" ) )
                            {
                                newAnimal.setGender(0);
                            }
                            else
                            {
                                newAnimal.setGender(2);
                            }
    
                            Breed breedValue = new Breed();
                            breedValue.setName(breed);
                            newAnimal.setBreed(breedCategory.lookupIDByEntity(breedValue));
                            
                            // A new id is taken from the cattle category's sequence before the
                            // animal is added.
                            newAnimal.setUniqueId(beefCategory.getNextSequenceNumber());
                            
                            // Each row is added as soon as it is parsed, so rows before a failing
                            // one stay in the model.
                            beefCategory.addEntity(newAnimal);
                        }
                        idx++;
                    }
                    catch( Throwable exc )
                    {
                        // A failing row shows its error under the default cursor, then restores
                        // the wait cursor and counts the row; parsing resumes wherever the
                        // tokenizer stopped, so later rows may start partway through a row.
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
                        setCursor( new Cursor(Cursor.WAIT_CURSOR) );                    
                        idx++;
                    }
                }
                
                LogService.info( this, "done." );
                LogService.info( this, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
                
            }
            
            // The cursor is restored on both the normal and the error path because there is no
            // finally block.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        catch( Throwable exc )
        {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
        }
    }

    /**
     * Swaps the footer's column-2 status panel. Passing the current panel does nothing; otherwise
     * the old one is removed, and null is replaced by an empty JPanel so m_statusBar is not left
     * null. The new panel fills its cell and is anchored west, whereas buildUI anchored the first
     * one east.
     */
    public void setStatusBar( JPanel statusBar )
    {
        if( m_statusBar == statusBar )
        {
            return;
        }
        
        if( m_statusBar != null )
        {
            m_footerPanel.remove(m_statusBar);
        }
        
        m_statusBar = statusBar;
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 2;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        m_statusBar = statusBar == null ? new JPanel() : m_statusBar;
        m_footerPanel.add( m_statusBar, gc );
        invalidate();
        validate();
        repaint();
    }
    
    /** reset the tool bar to the current registered tool bar item */
    public void resetToolBar()
    {
        // Nothing is rebuilt until a non-home category has been shown, since setCategoryView is
        // where m_currentPresentationDetails is set.
        if( m_currentPresentationDetails == null )
        {
            return;
        }

        setCategoryToolBar(m_currentPresentationDetails.getToolBar());
    }

    /** sets the specified buttons to be used as the tool bar */
    public void setCategoryToolBar( Vector toolBar )
    {
        // While m_resetting is set the tool bar is being built, so category buttons are not added
        // until initialize or reset clears the flag.
        if( m_resetting )
        {
            return;
        }

        // remove all previous category tool bars
        while( m_toolBar.getComponentCount() > 9 )
        {
            // Removing index 9 over and over strips everything after the first nine components:
            // with 13 components, indexes 9 to 12 go in four passes. The category's buttons are
            // then appended in vector order; a null vector only strips.
            m_toolBar.remove(9);
        }

        // add in any new buttons
        if( toolBar != null )
        {
            for( int idx = 0; idx < toolBar.size(); idx++ )
            {
                m_toolBar.add((Component) toolBar.get(idx));
            }
        }

        invalidate();
        validate();
        repaint();
    }

    /** get the presentation details for this data model */
    public RanchManagerPresentationDetails getPresentationDetails()
    {
        if( m_presentationDetails == null )
        {
            m_presentationDetails = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
        }

        return m_presentationDetails;
    }

    /**
     * Returns null when help setup failed before any broker was created.
     */
    public HelpBroker getHelpBroker()
    {
        return m_helpBroker;
    }

    /**
     * Makes the year selector notify its listeners without the user changing the year.
     */
    public void fireYearChangedEvent()
    {
        m_yearSelector.fireYearChangedEvent();
    }
    
    /**
     * Returns the stored object itself; PageSetupAction replaces the field, so a reference taken
     * earlier does not see a format accepted later.
     */
    public PageFormat getPageFormat()
    {
        return m_defaultPage;
    }

    public PageFormat getTablePageFormat()
    {
        return m_defaultTablePage;
    }
    
    /**
     * Reapplies the cursor chosen by the last enable or disable wait-cursor call whenever the
     * pointer enters the frame, so a hand cursor does not survive leaving and re-entering.
     */
    public void mouseEntered(MouseEvent e)
    {
        if( m_waitCursorEnabled )
        {
            enableWaitCursor();
        }
        else
        {
            disableWaitCursor();
        }
    }

    public void mouseClicked(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    
// Inner classes
    /** An action allowing the user to set up the default page format */
    public class PageSetupAction extends AbstractAction
    {
        /**
         * The label is passed to the superclass and then set again as NAME; toString returns it,
         * so the action prints as its menu label.
         */
        public PageSetupAction()
        {
			super(UIMainConstants.loadString("S_PAGE_SETUP_LABEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PAGE_SETUP_LABEL"));
        }

 		/** returns same value as action name */
        public String toString()
        {
			return getValue(Action.NAME).toString();
        }

        /** perform the user requested action through the menu */
        public void actionPerformed(ActionEvent event)
        {
            // pageDialog returns the format it was given when the dialog is cancelled and a new
            // one when it is accepted, so m_defaultPage changes only on acceptance.
            try
            {
                // prompt the user for default print page format
                m_defaultPage = PrinterJob.getPrinterJob().pageDialog(m_defaultPage);
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()) );
            }
        }
    }

    /** An action allowing the user to set up the default table page format */
    public class TablePageSetupAction extends AbstractAction
    {
        /**
         * Same pattern as PageSetupAction, but it edits m_defaultTablePage, the landscape format
         * used for tables.
         */
        public TablePageSetupAction()
        {
			super(UIMainConstants.loadString("S_TABLE_PAGE_SETUP_LABEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_TABLE_PAGE_SETUP_LABEL"));
        }

 		/** returns same value as action name */
        public String toString()
        {
			return getValue(Action.NAME).toString();
        }

        /** perform the user requested action through the menu */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // prompt the user for default table print page format
                m_defaultTablePage = PrinterJob.getPrinterJob().pageDialog(m_defaultTablePage);
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()) );
            }
        }
    }

// Member Data ///////////////////////////////////////////////////////////////////////////////
    /** defines the currently used presentation details */
    private RanchManagerPresentationDetails m_presentationDetails = null;

    /** tabbed pane (unused) */
    private JTabbedPane m_tabbedPane = null;

    /** menu bar */
    private JMenuBar m_menuBar = null;

    /** the view menu */
    private JMenu m_viewMenu = null;

    /** the options menu - for any options configuration */
    private JMenu m_optionsMenu = null;
    
    /**
     * The print check boxes are created in initialize and stay null until then, so
     * useHighResPrinting and useLargeFonts need initialize to have run.
     */
    private JCheckBoxMenuItem m_printHighRes = null;
    private JCheckBoxMenuItem m_useLargeFonts = null;
    /**
     * Created in initialize inside the cloud Advanced menu; actionPerformed matches events against
     * it by identity.
     */
    private JCheckBoxMenuItem m_autoChildSharingItem = null;

    /** tool bar containing default frame buttons */
    private JToolBar m_toolBar = null;

    /** extended button vector */
    private Vector m_extendedButtons = new Vector(5, 3);

    /** this is the content panel that all added content is added to */
    private JPanel m_contentPane = null;

    /** stores each category panel so views do not need to be re-created */
    private Hashtable m_categoryPanels = null;

    /** stores the module selector index for each category */
    private Hashtable m_categoryButtons = null;

    /** the currently selected component */
    private JComponent m_currentComponent = null;

    /** the tool bar related panel */
    private JPanel m_toolBarPanel = null;

    /** the panel at the bottom of the display holding the progress indicator, sub navigation and status bar */
    private JPanel m_footerPanel = null;
    
    /** the year selector for changing the default working year */
    private YearSelector m_yearSelector = null;

    /** the task state for all the background processes */
    private ProgressIndicatorPanel m_progressIndicator = null;

    /** the status bar related panel */
    private JPanel m_statusBar = null;

    /** vector of category tool bars */
    private Vector m_categoryToolBars = new Vector(2, 1);

    /** currently displayed presentation details */
    private PresentationDetails m_currentPresentationDetails = null;

    /** last known frame width */
    private int m_oldWidth = 800;

    // help related private members
    /** set of help topics */
    private HelpSet m_helpSet = null;
    /** broker of help file */
    private HelpBroker m_helpBroker = null;

    /** the category ID that is currently selected */
    private String m_categoryId = "";

    /** the "How do I" panel */
    private HowDoIPanel m_howDoIPanel = null;

    /** the font to use when displaying uneditable text in a text area */
    private static Font m_textAreaFont = null;

    /** the module selector button */
    private static SpringViewRolloverToolBarButton m_moduleButton = null;

    /** whether or not the gui is currently in a resetting state */
    private boolean m_resetting = false;

    /** imports menu */
    private JMenu m_importMenu = null;
    
    /** the page format for the application */
    private PageFormat m_defaultPage = new PageFormat();

    /** the page format for tables */
    private PageFormat m_defaultTablePage = new PageFormat();

    /** cloud menu */
    private JMenu m_cloudMenu = null;

    /** the actions associated with the cloud menu items */
    private Vector<Action> m_cloudActions = new Vector<Action>(5, 3);

    /** the tool bar used for all the sub navigation actions related to the view selected */
    private JToolBar m_subNavBar = new JToolBar();

    /**
     * Remembers whether the wait cursor was last requested, so mouseEntered can restore it.
     */
    private boolean m_waitCursorEnabled = false;
}
