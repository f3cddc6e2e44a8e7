/*
 * Starts the desktop application and holds the state the rest of the UI reads through static
 * getters: the loaded configuration, the main frame, the open project's file name and the purebred
 * module list. main sets up the look and feel and fonts, creates the data folder and loads the
 * configuration. On first use it registers with the license server through registerForUse, then
 * brings the stored categories and modules up to date and archives old project files. It reopens
 * the previous project or loops on openOrCreateProject, and only then initializes the frame. The
 * remaining static helpers copy files, permute trial codes, check configuration files on disk
 * roots and decide whether a synchronized project is read-only.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.ConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerRegistrationInfo;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RMFileStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.rmOpen.RMOpenClient;
import com.renriRo.ranchManager.data.rmOpen.RMOpenLicenseDTO;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.dialogs.CreateOrOpenDialog;
import com.renriRo.ranchManager.ui.main.dialogs.RMAboutDialog;
import com.renriRo.ranchManager.ui.main.dialogs.RMOpenSystemErrorDialog;
import com.renriRo.ranchManager.ui.main.dialogs.RegistrationOptionsDialog;
import com.renriRo.ranchManager.ui.main.dialogs.SelectInstallationDialog;
import com.renriRo.ranchManager.ui.main.dialogs.SelectModulesDialog;
import com.renriRo.ranchManager.ui.main.dialogs.WaitDialog;
import com.renriRo.ranchManager.ui.main.dialogs.WelcomeDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JProgressBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class RanchManagerApplication
{
    /**
     * Resolved once, when the class loads, from the user.home system property. A home of
     * /home/user on a Unix-like system gives /home/user/Documents/RMOpen. main creates this
     * folder, the configuration is loaded from it, and projects imported during registration are
     * copied into it.
     */
    public final static String RM_OPEN_DATA_FOLDER = System.getProperty("user.home")
                                                   + File.separator
                                                   + "Documents"
                                                   + File.separator
                                                   + "RMOpen";

    public final static Color C_REQUIRED_FIELD = new Color(121,0,0);
    public final static Color C_CONDITIONAL_REQUIRED_FIELD = new Color(0,121,121);
    
    public final static long SECURITY_CHECK_THRESHOLD = 2592000000l;  // 30 days in millis
    /**
     * main compares this with the time since the configuration's archive stamp. A stamp of 0, as
     * on a configuration that was never archived, always exceeds it, so the project files are
     * archived on the first start.
     */
    public final static long ARCHIVE_EXPIRE = 2764800000l;            // 32 days in millis
    public final static long UPDATE_EXPIRE = 1296000000l;             // 15 days in millis
    
    /**
     * Return codes of registerForUse. main calls it again while it returns START_AGAIN and exits
     * with status 0 on CANCEL. On SERVER_ERROR it shows the system error dialog and exits with
     * status 1. On OK it reloads the configuration and carries on starting up.
     */
    public final static int C_RM_OPEN_STATUS_START_AGAIN = 1;
    public final static int C_RM_OPEN_STATUS_CANCEL = -1;
    public final static int C_RM_OPEN_STATUS_OK = 0;
    public final static int C_RM_OPEN_STATUS_SERVER_ERROR = 100;

    /**
     * Lower-cases the os.name system property and looks for the substring, so any value containing
     * "windows" in any letter case counts. main uses the result to choose the native look and
     * feel, the default display size and the base UI font.
     */
    public static boolean isWindows() 
    {
    	if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) return true;
        return false;
    }    
    
    /**
     * Goes through every key in the current UIManager defaults and swaps in f wherever the stored
     * value is a FontUIResource. Plain Font values and non-font values are left alone. main calls
     * this before initializeFontSize, so the font set here is then scaled along with every other
     * default.
     */
    public static void setUIFont (FontUIResource f)
    {
      Enumeration keys = UIManager.getDefaults().keys();
      while (keys.hasMoreElements()) {
        Object key = keys.nextElement();
        Object value = UIManager.get (key);
        if (value instanceof javax.swing.plaf.FontUIResource)
          UIManager.put (key, f);
      }
    }
    
    /**
     * Replaces each Font in the defaults table with the same face and style at its size times
     * UIHelper's multiplier, rounded to the nearest point. With a multiplier of 1.25, a 12-point
     * font becomes 15 points and an 11-point font becomes 14 (13.75 rounded). Each call multiplies
     * whatever is stored at that moment, so a second call would scale the fonts again.
     */
    public static void initializeFontSize()
    {
        // scale every UI font by the multiplier for the configured display size
        float multiplier = UIHelper.getFontMultiplier();
        
      UIDefaults defaults = UIManager.getDefaults();
      int i = 0;
      for (Enumeration e = defaults.keys(); e.hasMoreElements();) {
        Object key = e.nextElement();
        Object value = defaults.get(key);
        if (value instanceof Font) {
            Font font = (Font)value;
            int newSize = Math.round(font.getSize() * multiplier);
            // A FontUIResource stays a FontUIResource and a plain Font stays a plain Font. Swing
            // treats UIResource values as installed by the look and feel and may replace them when
            // the look and feel is updated, while plain values count as set by the application.
            // Changing the type here would change which fonts a later update replaces.
            if (value instanceof FontUIResource) 
                defaults.put(key, new FontUIResource(font.getName(), font.getStyle(), newSize));
            else                                 
                defaults.put(key, new Font(font.getName(), font.getStyle(), newSize));
        }
        i++;
      }
    }

    /**
     * Entry point to the application.
     * 
     * @param args java.lang.String[]
     */
    public static void main(java.lang.String[] args)
    {
        try
        {
            // On Windows the native system look and feel is installed. Elsewhere the default look
            // and feel stays, and only its table defaults are changed so tables draw a light grey
            // grid with one pixel of spacing between cells.
            if (RanchManagerApplication.isWindows()) UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            else
            {
                UIDefaults defaults = UIManager.getLookAndFeelDefaults();
                defaults.put("Table.gridColor", new Color(214, 217, 223));
                defaults.put("Table.disabled", false);
                defaults.put("Table.showGrid", true);
                defaults.put("Table.intercellSpacing", new Dimension(1,1));
            }
            
        }
        catch (final Throwable exc)
        {
            // Any failure here, such as a look-and-feel class that cannot be loaded, is only
            // logged. Startup continues with whichever look and feel is active.
            LogService.error(RanchManagerApplication.class, exc, "Error loading look and feel.");
        }
        
        boolean invokeHelp = false;
        System.out.println(RM_OPEN_DATA_FOLDER);
    
        // Create the RM_OPEN data folder on disk, as well as the synch folder
        File dataFolder = new File(RM_OPEN_DATA_FOLDER);
        // mkdirs also creates the Documents folder when it is missing. The synch folder below is
        // made with mkdir, which creates only the last path element, so it depends on this step
        // having created its parent first.
        if (!dataFolder.exists()) dataFolder.mkdirs();
        File synchFolder = new File(RM_OPEN_DATA_FOLDER+"/synch");
        if (!synchFolder.exists()) synchFolder.mkdir();
        
        // The file system singleton is used further down to archive project files and to load a
        // project or its backup.
        final RanchManagerFileSystem fileSystem = RanchManagerFileSystem.getInstance();
        
        // Kept in the static field that getConfigurationInfo returns to the rest of the UI. main
        // replaces this object after registration and openOrCreateProject replaces it again, so
        // callers should read it through the getter rather than hold on to it.
        m_configurationInfo = RanchManagerFileSystem.loadConfigurationInfo(RM_OPEN_DATA_FOLDER);
        
        // Set the display size if it has not been set yet
        if (RanchManagerConfigurationInfo.getDisplaySize().equals("U"))
        {
            // Set the display size based upon the OS, 1080p is preferred for Windows
            if (isWindows()) RanchManagerConfigurationInfo.setDisplaySize("1080");
            else RanchManagerConfigurationInfo.setDisplaySize("768");
            RanchManagerFileSystem.getInstance().storeConfigurationInfo(getConfigurationInfo());
        }
        else
        {
            try 
            {
                // The display size should just be an integer 
                Integer.parseInt(RanchManagerConfigurationInfo.getDisplaySize());
            }
            catch (final Throwable exc)
            {
            	// But, if it isn't..blow it away
            	if (isWindows()) RanchManagerConfigurationInfo.setDisplaySize("1080");
                else RanchManagerConfigurationInfo.setDisplaySize("768");
            	RanchManagerFileSystem.getInstance().storeConfigurationInfo(getConfigurationInfo());
            }
        }

        // Windows gets a plain 12-point font for every FontUIResource default before scaling. The
        // next call then scales that 12 points by the display multiplier like all other fonts.
        if (RanchManagerApplication.isWindows()) 
            setUIFont (new FontUIResource("Segoe UI",Font.PLAIN,12));
        
        // initialize the font for all UI components
        initializeFontSize();
        
        // create and show the main frame only to try to get all the system calls out of the way early
        RanchManagerFrame frame = new RanchManagerFrame();
        // The frame is shown empty, before the about dialog and before any project is loaded.
        // frame.initialize fills it only once a project is in place. The static frame reference is
        // set right after, so getProgressBar returns null only before this point.
        frame.show();
        m_applicationFrame = frame;
        UIMainConstants.loadImage("I_RM_OPEN_LOGO");
        
        // display the about dialog while the application is loading
        boolean aboutWindowDisposed = false;
        RMAboutDialog aboutWindow = new RMAboutDialog("",true);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen. For a 1920 by 1080 screen and a 400 by 300 dialog, the
        // location is (960 − 200, 540 − 150) = (760, 390).
        aboutWindow.setLocation(dim.width/2 - aboutWindow.getSize().width/2, 
                                dim.height/2 - aboutWindow.getSize().height/2);
        aboutWindow.show();
        // The time the about dialog appeared. Both later waits, before the project dialog and
        // after frame initialization, measure from this value.
        long aboutWindowTimestamp = new Date().getTime();
        // Cleared when the registration flow runs. That skips the short wait that otherwise keeps
        // the about dialog visible before the create-or-open dialog appears.
        boolean leaveAboutWindowUp = true;

        // *************  FIRST TIME OPENING PROJECT, REGISTER TO DETERMINE THE EDITION ****************
        if (m_configurationInfo.getRegistrationInfo().getRegistrationCode().trim().equals(""))
        {
            // display the splash screen for 2 seconds first
            try { Thread.sleep(2000); }
            catch (Throwable exc) { }
            
            // don't display the RMOpen about window when registering
            leaveAboutWindowUp = false;
            aboutWindow.hide();
            int status = C_RM_OPEN_STATUS_START_AGAIN;
            // registerForUse returns START_AGAIN when the user chooses to start over in the
            // registration options dialog. The welcome flow then repeats until a different status
            // comes back.
            while (status == C_RM_OPEN_STATUS_START_AGAIN)
            {
                status = registerForUse();
            }

            // Only OK gets past this check. The configuration is then reloaded from disk, because
            // registerForUse stored a configuration object of its own and the one held in the
            // static field is out of date.
            if (status == C_RM_OPEN_STATUS_SERVER_ERROR)
            {
                // There is a problem connecting to the web server, the logged error will describe the problem
                // we'll display a message describing possible actions
                new RMOpenSystemErrorDialog();
                // Force the user to try again...leave store data intact, etc
                System.exit(1);
            }
            else if (status == C_RM_OPEN_STATUS_CANCEL) System.exit(0);
            
            // Get the new configuration information for future processing.
            m_configurationInfo = RanchManagerFileSystem.loadConfigurationInfo(RM_OPEN_DATA_FOLDER);
        }

        // ********** CHECK FOR THE NEW CATEGORIES, ADDING THEM TO THE CONFIGURATION INFO IF THEY ARE NOT THERE ALREADY ********
        // get the registration categories from the configuration info, check for the ACCOUNT and LOCATION Categories, add if not already there
        Vector categories = m_configurationInfo.getRegistrationCategories();
        
        // Configurations stored before the account and location categories existed do not have
        // them. Each of the two scans below matches the exact category id and adds the missing
        // category once, then stores the configuration right away.
        boolean foundAccountCategory = false;
        for (int idx = 0; idx < categories.size(); idx++)
        {
            RanchManagerCategory category = (RanchManagerCategory)categories.get(idx);
            if (category.getCategoryId().equals("AccountCategory"))
            {
                foundAccountCategory = true;
                break;
            }
        }
        
        if (!foundAccountCategory)
        {
            RanchManagerCategory accountCategory = new RanchManagerCategory();
            accountCategory.setCategoryId("AccountCategory");
            accountCategory.setEntityClassName("com.renriRo.ranchManager.data.account.Account");
            accountCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.account.AccountEntityTypeManager");
            accountCategory.setVersion(1l);
            // Inserted before the last element, so this needs at least one stored category; an
            // empty vector would give index −1 and throw. For example, [BeefAnimal, Owner, Breed,
            // Journal] becomes [BeefAnimal, Owner, Breed, Account, Journal].
            categories.insertElementAt(accountCategory, categories.size()-1);
            m_configurationInfo.setRegistrationCategories(categories);
            RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
        }        
        
        categories = m_configurationInfo.getRegistrationCategories();
        boolean foundLocationCategory = false;
        for (int idx = 0; idx < categories.size(); idx++)
        {
            RanchManagerCategory category = (RanchManagerCategory)categories.get(idx);
            if (category.getCategoryId().equals("LocationCategory"))
            {
                foundLocationCategory = true;
                break;
            }
        }
        
        if (!foundLocationCategory)
        {
            RanchManagerCategory locationCategory = new RanchManagerCategory();
            locationCategory.setCategoryId("LocationCategory");
            locationCategory.setEntityClassName("com.renriRo.ranchManager.data.location.Location");
            locationCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.location.LocationEntityTypeManager");
            locationCategory.setVersion(1l);
            // Inserted before the last two elements, so this needs at least two stored categories.
            // Continuing the example, [BeefAnimal, Owner, Breed, Account, Journal] becomes
            // [BeefAnimal, Owner, Breed, Location, Account, Journal], the same trailing order
            // registerForUse builds.
            categories.insertElementAt(locationCategory, categories.size()-2);
            m_configurationInfo.setRegistrationCategories(categories);
            RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
        }

        // addPurebredModules brings the stored module list up to date. Any Throwable it lets
        // through is reported as a corrupt license, after which the frame is disposed and the
        // process exits with status 1. A module class that cannot be loaded ends the process
        // earlier, inside addPurebredModule.
        try { addPurebredModules(m_configurationInfo); }
        catch (Throwable exc) 
        { 
            RanchManagerMessageDialog.displayMessage(m_applicationFrame, UIMainConstants.loadString("E_CORRUPT_LICENSE"));
            // clean up
            m_applicationFrame.dispose();
            // bail out
            System.exit(1);
        }

        try { addPurebredModules(m_configurationInfo); }
        catch (Throwable exc) 
        { 
            RanchManagerMessageDialog.displayMessage(m_applicationFrame, UIMainConstants.loadString("E_CORRUPT_LICENSE"));
            // clean up
            m_applicationFrame.dispose();
            // bail out
            System.exit(1);
        }
        // Cached after the module updates so the lookup methods below see the updated list. Until
        // this line the field holds an empty array, and the lookups return null or no names.
        m_purebredModules = m_configurationInfo.getPurebredModules();
        
        // *************** TEST TO SEE IF THIS IS A NEW TRIAL INSTALL, DISPLAY THE SELECT MODULES DIALOG *********
        // If this is a new trial, we'll pop a dialog so they can choose the modules to use, otherwise, we'll open the previous project
        boolean loadNewProject = false;
        // An archive stamp of 0 together with a trial registration marks the first start of a
        // trial installation. SelectModulesDialog works on the loaded configuration. Before
        // storing, the categories vector from the checks above is written back into the
        // configuration, and the previous project is skipped in favour of a new one.
        if (m_configurationInfo.getArchiveStamp() == 0l &&
            m_configurationInfo.getRegistrationInfo().isTrial()) 
        {
            // If this is a trial have them pick the modules to use
            SelectModulesDialog dialog = new SelectModulesDialog(m_configurationInfo);
            if (dialog.isCancelled()) System.exit(0); // bail
            else
            {
                // resave the configuration information here
                m_configurationInfo.setRegistrationCategories(categories);
                RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
                // tell the application frame to open a new project, not the previous 
                loadNewProject = true;
            }
        }

        // archive the project files if the last archive is older than ARCHIVE_EXPIRE
        GregorianCalendar now = new GregorianCalendar();
        // For example, a last archive 33 days ago gives 2,851,200,000 ms, which is more than
        // 2,764,800,000, so the files are archived; 10 days ago does not trigger one.
        if (now.getTimeInMillis() - m_configurationInfo.getArchiveStamp() > ARCHIVE_EXPIRE)
        {
            // The stamp moves forward only when the archive succeeds. After a failure the old
            // stamp stays, so the next start tries again.
            if (fileSystem.archiveProjectFiles())
            {
                m_configurationInfo.setArchiveStamp(now.getTimeInMillis());
                RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
            }
            else
            {
                // flag that the archive failed
                LogService.warning(fileSystem, "Failed to archive all project files!.");
            }
        }
        
        // *************** IF THIS IS NOT A NEW INSTALL OPEN THE LAST PROJECT ****************
        boolean securityCheckDone = false;
        // Only try to open the previous project if there is one
        if (m_configurationInfo.getPreviouslyLoadedProject().equals("none")) loadNewProject = true;
        else if (!loadNewProject)
        {
            // Previous Project, make sure that the file still exists
            File fileHandle = new File(m_configurationInfo.getPreviouslyLoadedProject());
            // Reached only when a previous project path is stored and no new project was requested
            // for a trial. If the file no longer exists, the stored path is reset to "none" and
            // startup falls back to the create-or-open dialog.
            if (fileHandle.exists())
            {                
                m_projectFileName = m_configurationInfo.getPreviouslyLoadedProject();
                try
                {
                    // Any Throwable from loading the project moves on to the question about
                    // loading its backup instead of ending startup.
                    fileSystem.loadProject(m_projectFileName);
                    loadNewProject = false;
                }
                catch (final Throwable exc)
                {
                    // A result of 0 from the question dialog tries the backup of the same file
                    // name. Any other answer forgets the previous project, stores that change, and
                    // leads to the create-or-open dialog.
                    if (RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false) == 0)
                    {
                        try
                        {
                            // When the backup loads, loadNewProject stays false and startup goes
                            // on with the project file name set above.
                            fileSystem.loadProjectBackup(m_projectFileName);
                        }
                        catch (Throwable exc1)
                        {
                            // we were unable to load the project or its backup
                            LogService.error(new RanchManagerApplication(), exc1, "An error occured loading a project backup...bailing out");
                
                            // Neither the project nor its backup could be read. The stored
                            // previous project becomes "none" so the next start does not try the
                            // same file again, and the create-or-open dialog follows.
                            RanchManagerMessageDialog.displayMessage("Sorry! That project could not be restored. Please try a different one.");
                            m_configurationInfo.setPreviouslyLoadedProject("none");
                            RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
                
                            // open a new project
                            loadNewProject = true;
                        }
                    }
                    else
                    {
                        m_configurationInfo.setPreviouslyLoadedProject("none");
                        RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
                        loadNewProject = true;
                    }
                }
            }
            else
            {
                // previously loaded project has been removed, or this is a new installation
                m_configurationInfo.setPreviouslyLoadedProject("none");
                RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
                loadNewProject = true;
            }
        }
        
        frame.setEnabled(false);
        frame.setEnabled(true);
        
        // *************** IF THE PREVIOUS PROJECT IS UNAVAILABLE, DISPLAY THE OPEN OR CREATE PROJECT DIALOG **************
        // loop until a project has been opened or created
        if (loadNewProject)
        {
            // sleep a bit to cover on re-open projects when an about window is displayed
            long timeStamp = new Date().getTime();
            // Keeps a freshly shown about dialog up for a moment before the project dialog
            // replaces it. For example, shown at time t with now t+400 ms, the thread sleeps 600
            // ms, to one second after it appeared. After registration this wait is skipped.
            if (aboutWindowTimestamp + 2000l > timeStamp && leaveAboutWindowUp)
            {
                try { Thread.currentThread().sleep(aboutWindowTimestamp + 1000l - timeStamp); }
                catch (Throwable exc) {}
            }
            aboutWindow.hide();
            aboutWindow.dispose();
            aboutWindowDisposed = true;
            
            // openOrCreateProject returns false on each failure, and cancelling its dialog exits
            // the process. This loop therefore ends only once a project has been created or loaded
            // and the project file name is set.
            while (!openOrCreateProject()) { }
        }
        
        // *************** INITIALIZE THE APPLICATION FRAME, WHICH LOADS THE PROJECT  ********************
        frame.initialize();
        
        // The about dialog is still up only when a previous project was reopened. It then stays
        // until five seconds after it appeared. For example, shown at t with initialization
        // finished at t+3,200 ms, the thread sleeps 1,800 ms before closing it.
        if (!aboutWindowDisposed)
        {
            // keep the about window up for at least 5 seconds in total
            long timeStamp = new Date().getTime();
            if (aboutWindowTimestamp + 5000l > timeStamp)
            {
                try { Thread.currentThread().sleep(aboutWindowTimestamp + 5000l - timeStamp); }
                catch (Throwable exc) {}
            }
            aboutWindow.hide();
            aboutWindow.dispose();
        }
        
        // Takes the part after the last backslash, or after the last slash if there is no
        // backslash, for the window title. Both "C:\data\herd.rmp" and "/home/user/herd.rmp" give
        // "herd.rmp", and a bare name is used as it is.
        int index = m_projectFileName.lastIndexOf("\\");
        if (index == -1) index = m_projectFileName.lastIndexOf("/");
        String fileName = index == -1 ? m_projectFileName : m_projectFileName.substring(index + 1);
        String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
        frame.setTitle(title);
        
        if (invokeHelp)
        {
            new CSH.DisplayHelpFromSource(frame.getHelpBroker()).actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "invoke help"));
        m_applicationFrame.showHowDoIPanel();
        }
        
        // main returns after trimming the log. The shown frame keeps the Swing event thread, and
        // with it the process, running.
        LogService.trimLog();
        return;
    }

    /**
     * Shows the create-or-open dialog and returns true only when a project is ready: either a new
     * project saved at the chosen path, or the existing file there (or its backup) loaded. On
     * success it reloads the static configuration, records the chosen path as the previous project
     * and sets the project file name. Cancelling the dialog exits the process, and every other
     * failure returns false so main asks again.
     */
    public static boolean openOrCreateProject()
    {
        try
        {
            CreateOrOpenDialog dialog = new CreateOrOpenDialog();
            if (dialog.isCancelled()) System.exit(0);
            // The static configuration is replaced with a fresh copy from disk. The chosen path is
            // then set on this copy, and this copy is what the later store calls write.
            m_configurationInfo = RanchManagerFileSystem.loadConfigurationInfo(RM_OPEN_DATA_FOLDER);
            // Save this project as the previous project
            m_configurationInfo.setPreviouslyLoadedProject(dialog.getSelectedPath());
            
            m_configurationInfo.getRegistrationInfo().getOwnerName();
            m_configurationInfo.getRegistrationInfo().getBusinessName();
            
            String projectPath = m_configurationInfo.getPreviouslyLoadedProject();
            
            // create a new project if the selected file does not exist yet
            File projectFile = new File(projectPath);
            // A path with no file behind it means create. The data model is built from the
            // registered categories, an owner record is added, and the project is saved at that
            // path.
            if (!projectFile.exists())
            {
                // set up the data model
                RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
                // The singleton data model receives new presentation details, then one
                // DataCategory per registration category, in stored order and with the stored
                // version.
                RanchManagerDataModel model = RanchManagerDataModel.getInstance();
                model.setPresentationDetails(presentationDetails);
                
                // register the selected data categories
                Vector registrationCategories = m_configurationInfo.getRegistrationCategories();
                for (int idx = 0; idx < registrationCategories.size(); idx++)
                {
                    RanchManagerCategory category = (RanchManagerCategory)registrationCategories.elementAt(idx);
                    DataCategory dataCategory = new DataCategory(category.getCategoryId(),
                                                                 category.getEntityClassName(),
                                                                 category.getEntityTypeManagerClassName(),
                                                                 model);
                    dataCategory.setVersion(category.getVersion());
                    model.registerNewDataCategory(dataCategory);
                }
                
                // persist the owner into the data model
                DataCategory ownerCategory = model.retrieveDataCategory("OwnerCategory");
                // The owner takes the category's next sequence number and the owner and business
                // names from registration. This needs "OwnerCategory" among the registered
                // categories; the license-grant branch of registerForUse always adds it.
                Owner registeredOwner = new Owner(ownerCategory.getNextSequenceNumber());
                RanchManagerRegistrationInfo registrationInfo = m_configurationInfo.getRegistrationInfo();
                registeredOwner.setName(registrationInfo.getOwnerName());
                registeredOwner.setBusinessName(registrationInfo.getBusinessName());
                
                try
                {
                    // A validation failure is logged and returns false before anything is saved,
                    // so main shows the create-or-open dialog again.
                    ownerCategory.addEntity(registeredOwner);
                    TransactionManager.resetTransaction();
                }
                catch (EntityValidationException exc)
                {
                    LogService.error(RanchManagerApplication.class, exc, "Error in main.");
                    
                    return false;
                }
                
                // the save operation will persist the data model to the selected project
                RanchManagerFileSystem.getInstance().saveProject(projectPath);
                
                // update the configuration info with the new path
                m_configurationInfo.setPreviouslyLoadedProject(projectPath);
                // The configuration is stored only after saveProject has returned. If the save
                // throws, the outer catch returns false and the new path is not written to disk.
                RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
                
                m_projectFileName = projectPath;
                return true;
            }

            
            // Project already exists, so open it and remember it as the previous project
            m_projectFileName = projectPath;
            try
            {
                // An existing file is loaded. On success it becomes the stored previous project,
                // and the method returns true at its end.
                RanchManagerFileSystem.getInstance().loadProject(m_projectFileName);
                getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
                RanchManagerFileSystem.storeConfigurationInfo(getConfigurationInfo());
                setProjectFileName(projectPath);
            }
            catch (final Throwable exc)
            {
                // Same backup choice as in main. The method returns true only when the backup
                // loads; a declined question or a failed backup both return false, and the dialog
                // is shown again.
                if (RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false) == 0)
                {
                    try
                    {
                        RanchManagerFileSystem.getInstance().loadProjectBackup(m_projectFileName);
                        getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
                        RanchManagerFileSystem.storeConfigurationInfo(getConfigurationInfo());
                        setProjectFileName(projectPath);
                        return true;
                    }
                    catch (Throwable exc1)
                    {
                        // we were unable to load the project or its backup
                        RanchManagerMessageDialog.displayMessage("Sorry! That project could not be restored. Please try a different one.");
                        LogService.error(new RanchManagerApplication(), exc1, "An error occured loading a project backup...bailing out");
                    }
                    
                    return false;
                }
                return false;
            }
            
            return true;
        }
        catch (Throwable exc)
        {
            // Any other failure, including one thrown by the dialog or by saveProject, is printed
            // and logged and reported as false, so main's loop asks again.
            exc.printStackTrace();
            LogService.error(RanchManagerApplication.class, exc, "Failed to load/create project...");
            return false;
        }
    }
    
    /**
     * Runs one pass of first-use registration through RMOpenClient and returns one of the
     * C_RM_OPEN_STATUS codes for main's loop. getLicense's status picks the path: 100 shows a
     * connection message and exits, 0 builds and stores a licensed configuration, and 1 offers the
     * registration options. Any other status returns SERVER_ERROR. Each successful path stores its
     * configuration before returning OK.
     */
    public static int registerForUse()
    {
        WaitDialog waitDialog = null;
        try
        {
            WelcomeDialog dialog = new WelcomeDialog();
            // Cancelling the welcome dialog ends the process at once. System.exit does not run the
            // finally block below.
            if (dialog.isCancelled()) System.exit(0); // bail
            
            // ask the RM Open server for a license
            RMOpenLicenseDTO dto = new RMOpenLicenseDTO();
            dto.REG_EMAIL = dialog.getEmailAddress();
            waitDialog = new WaitDialog();
            RMOpenClient client = new RMOpenClient();
            
            // The dto carries only the e-mail address into getLicense. For status 0, the license
            // number, the names and the HAS_ flags are read back from the same dto afterwards.
            int status = client.getLicense(dto);
            waitDialog.hide();
            // The return after System.exit is never reached; it only gives the branch a value.
            if (status == 100) 
            {
                RanchManagerMessageDialog.displayMessage("Sorry! We could not process your request.\n\nPlease make sure you are connected to the internet, and that your computer is not blocking Ranch Manager from talking to the internet. You may need to temporarily disable your Firewall or Virus Detection software, or whitelist Ranch Manager Open so it can access our server.\n\nOnce you have corrected your connnection issue, please try again.");
                
                System.exit(0);
                return 0;
            }
            
            if (status == 0)
            {
                // create the configuration info object, and the initial registration of the licensed categories
                RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo(RM_OPEN_DATA_FOLDER);
                
                // Each value is trimmed. A null field throws here, the catch below logs it, and
                // the method returns CANCEL, which makes main exit.
                config.getRegistrationInfo().setRegistrationCode(dto.LICENSE_NO.trim());
                config.getRegistrationInfo().setBusinessName(dto.REG_BUSINESS.trim());
                config.getRegistrationInfo().setOwnerName(dto.REG_NAME.trim());
                
                // set up the category information
                RanchManagerCategory beefAnimalCategory = new RanchManagerCategory();
                // Each category pairs an id with its entity class, its type-manager class and a
                // version. These versions are stored with the configuration and, through
                // openOrCreateProject, set on each DataCategory of a new project.
                beefAnimalCategory.setCategoryId("BeefAnimalCategory");
                beefAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.beef.BeefAnimal");
                beefAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager");
                beefAnimalCategory.setVersion(12l); 
                
                RanchManagerCategory sheepAnimalCategory = new RanchManagerCategory();
                sheepAnimalCategory.setCategoryId("SheepAnimalCategory");
                sheepAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.sheep.SheepAnimal");
                sheepAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager");
                sheepAnimalCategory.setVersion(13l);
                
                RanchManagerCategory goatAnimalCategory = new RanchManagerCategory();
                goatAnimalCategory.setCategoryId("GoatAnimalCategory");
                goatAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.goat.GoatAnimal");
                goatAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager");
                goatAnimalCategory.setVersion(13l);
                
                RanchManagerCategory equineAnimalCategory = new RanchManagerCategory();
                equineAnimalCategory.setCategoryId("EquineAnimalCategory");
                equineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.equine.EquineAnimal");
                equineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager");
                equineAnimalCategory.setVersion(12l);

                RanchManagerCategory wildlifeAnimalCategory = new RanchManagerCategory();
                wildlifeAnimalCategory.setCategoryId("WildlifeAnimalCategory");
                wildlifeAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimal");
                wildlifeAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager");
                wildlifeAnimalCategory.setVersion(12l);
                
                RanchManagerCategory canineAnimalCategory = new RanchManagerCategory();
                canineAnimalCategory.setCategoryId("CanineAnimalCategory");
                canineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.canine.CanineAnimal");
                canineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager");
                canineAnimalCategory.setVersion(2l);
                
                RanchManagerCategory camelidAnimalCategory = new RanchManagerCategory();
                camelidAnimalCategory.setCategoryId("CamelidAnimalCategory");
                camelidAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimal");
                camelidAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager");
                camelidAnimalCategory.setVersion(13l);
                
                RanchManagerCategory ownerCategory = new RanchManagerCategory();
                ownerCategory.setCategoryId("OwnerCategory");
                ownerCategory.setEntityClassName("com.renriRo.ranchManager.data.owner.Owner");
                ownerCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.owner.OwnerTypeManager");
                ownerCategory.setVersion(4l);
                
                RanchManagerCategory breedCategory = new RanchManagerCategory();
                breedCategory.setCategoryId("BreedCategory");
                breedCategory.setEntityClassName("com.renriRo.ranchManager.data.breed.Breed");
                breedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.breed.BreedEntityTypeManager");
                breedCategory.setVersion(3l);
                
                RanchManagerCategory sheepBreedCategory = new RanchManagerCategory();
                sheepBreedCategory.setCategoryId("SheepBreedCategory");
                sheepBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.sheepBreed.Breed");
                sheepBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheepBreed.BreedEntityTypeManager");
                sheepBreedCategory.setVersion(3l);
                
                RanchManagerCategory goatBreedCategory = new RanchManagerCategory();
                goatBreedCategory.setCategoryId("GoatBreedCategory");
                goatBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.goatBreed.Breed");
                goatBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goatBreed.BreedEntityTypeManager");
                goatBreedCategory.setVersion(3l);
                
                RanchManagerCategory equineBreedCategory = new RanchManagerCategory();
                equineBreedCategory.setCategoryId("EquineBreedCategory");
                equineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.equineBreed.Breed");
                equineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equineBreed.BreedEntityTypeManager");
                equineBreedCategory.setVersion(3l);
                
                RanchManagerCategory wildlifeBreedCategory = new RanchManagerCategory();
                wildlifeBreedCategory.setCategoryId("WildlifeBreedCategory");
                wildlifeBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlifeBreed.Breed");
                wildlifeBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlifeBreed.BreedEntityTypeManager");
                wildlifeBreedCategory.setVersion(3l);
                
                RanchManagerCategory canineBreedCategory = new RanchManagerCategory();
                canineBreedCategory.setCategoryId("CanineBreedCategory");
                canineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.canineBreed.Breed");
                canineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canineBreed.BreedEntityTypeManager");
                canineBreedCategory.setVersion(3l);
                
                RanchManagerCategory camelidBreedCategory = new RanchManagerCategory();
                camelidBreedCategory.setCategoryId("CamelidBreedCategory");
                camelidBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.camelidBreed.Breed");
                camelidBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelidBreed.BreedEntityTypeManager");
                camelidBreedCategory.setVersion(3l);
                
                RanchManagerCategory locationCategory = new RanchManagerCategory();
                locationCategory.setCategoryId("LocationCategory");
                locationCategory.setEntityClassName("com.renriRo.ranchManager.data.location.Location");
                locationCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.location.LocationEntityTypeManager");
                locationCategory.setVersion(1l);

                RanchManagerCategory accountCategory = new RanchManagerCategory();
                accountCategory.setCategoryId("AccountCategory");
                accountCategory.setEntityClassName("com.renriRo.ranchManager.data.account.Account");
                accountCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.account.AccountEntityTypeManager");
                accountCategory.setVersion(1l);

                RanchManagerCategory journalCategory = new RanchManagerCategory();
                journalCategory.setCategoryId("JournalCategory");
                journalCategory.setEntityClassName("com.renriRo.ranchManager.data.journal.EventEntity");
                journalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.journal.EventEntityTypeManager");
                journalCategory.setVersion(1l);
                
                // The starting module list. When main later calls addPurebredModules, "Angus
                // Purebred Module" is renamed to "Angus Purebred Module (USA)" and further modules
                // are appended after these three.
                PurebredModule[] purebredModules = new PurebredModule[3];
                purebredModules[0] = new PurebredModule("Default Purebred Module", "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager");
                purebredModules[1] = new PurebredModule("Gelbvieh Purebred Module", "com.renriRo.ranchManager.gelbviehModule.ui.GelbviehPurebredManager");
                purebredModules[2] = new PurebredModule("Angus Purebred Module", "com.renriRo.ranchManager.angusModule.ui.AngusPurebredManager");
                
                // "none" makes main open the create-or-open dialog instead of looking for a
                // previous project file.
                config.setPreviouslyLoadedProject("none");
                config.setInstallationDirectory(".");
                
                // build the vector of registered categories on the fly, base this on what the license includes
                Vector<RanchManagerCategory> categories = new Vector<RanchManagerCategory>(2);
                // The flags must equal the exact lower-case string "true". With only HAS_CATTLE
                // set, the vector ends up as [BeefAnimal, Owner, Breed, Location, Account,
                // Journal], six entries. Animal categories come first, then Owner, then the
                // matching breed categories in the same order.
                if (dto.HAS_CATTLE.equals("true")) categories.add(beefAnimalCategory);
                if (dto.HAS_EQUINE.equals("true")) categories.add(equineAnimalCategory);
                if (dto.HAS_SHEEP.equals("true")) categories.add(sheepAnimalCategory);
                if (dto.HAS_GOAT.equals("true")) categories.add(goatAnimalCategory);
                if (dto.HAS_WILDLIFE.equals("true")) categories.add(wildlifeAnimalCategory);
                if (dto.HAS_CANINE.equals("true")) categories.add(canineAnimalCategory);
                if (dto.HAS_CAMELID.equals("true")) categories.add(camelidAnimalCategory);
                // Owner, Location, Account and Journal are added whatever the license includes.
                // main's insert positions for Account and Location in older configurations rely on
                // this trailing order.
                categories.add(ownerCategory);
                if (dto.HAS_CATTLE.equals("true")) categories.add(breedCategory);
                if (dto.HAS_EQUINE.equals("true")) categories.add(equineBreedCategory);
                if (dto.HAS_SHEEP.equals("true")) categories.add(sheepBreedCategory);
                if (dto.HAS_GOAT.equals("true")) categories.add(goatBreedCategory);
                if (dto.HAS_WILDLIFE.equals("true")) categories.add(wildlifeBreedCategory);
                if (dto.HAS_CANINE.equals("true")) categories.add(canineBreedCategory);
                if (dto.HAS_CAMELID.equals("true")) categories.add(camelidBreedCategory);
                categories.add(locationCategory);
                categories.add(accountCategory);
                categories.add(journalCategory);
                
                config.setRegistrationCategories(categories);
                
                // assign the purebred modules to the configuration
                config.setPurebredModules(purebredModules);
                
                // we've successfully registered--we have a registration code and the registration categories, store the config file
                RanchManagerFileSystem.storeConfigurationInfo(config);
                
                return C_RM_OPEN_STATUS_OK;
            }
            else if (status == 1)
            {
                // Selection 0 starts over, 1 imports an existing installation, and 2 sets up a new
                // registration. Any other value falls through to CANCEL, which makes main exit.
                RegistrationOptionsDialog roDialog = new RegistrationOptionsDialog();
                if (roDialog.getSelection() == 0) return C_RM_OPEN_STATUS_START_AGAIN;
                else if (roDialog.getSelection() == 1)
                {
                    // they want to import an existing installation
                    Vector<String> licenses = new Vector<String>();
                    // Parallel lists: the label at an index in licenses names the installation
                    // folder at the same index in folders, and SelectInstallationDialog receives
                    // both.
                    Vector<String> folders = new Vector<String>();
    
                    // RanchManager (livestock)
                    RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManager/data");
                    // The folders are absolute paths from the root of the current drive. An
                    // installation is listed only when it has a registration code and, because &&
                    // binds tighter than ||, either a non-empty business name or a non-empty owner
                    // name.
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            // Check to see if the data directory contains a Cattle-only license
                            if (config.getRegistrationCategories().size() == 6) 
                            {
                                // A configuration with exactly six categories is labelled as the
                                // cattle edition, the same count the license branch above builds
                                // for a cattle-only license. Any other count is labelled as the
                                // livestock edition.
                                licenses.add("Ranch Manager Cattle Edition"+(isTrial?" <Trial>":""));
                                folders.add("/RanchManager");
                            }
                            else
                            {
                                licenses.add("Ranch Manager Livestock Edition");
                                folders.add("/RanchManager");
                            }
                        }
                    }
                    
                    // RanchManagerSheep
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerSheep/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Sheep Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerSheep");
                        }
                    }
    
                    // RanchManagerGoat
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerGoat/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Goat Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerGoat");
                        }
                    }
    
                    // RanchManagerEquine
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerEquine/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Equine Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerEquine");
                        }
                    }
                    // RanchManagerWildlife
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerWildlife/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        licenses.add("Ranch Manager Wildlife Edition"+(isTrial?" <Trial>":""));
                        folders.add("/RanchManagerWildlife");
                    }
                    // RanchManagerCanine
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerCanine/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Canine Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerCanine");
                        }
                    }
                    // RanchManagerCamelid
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerCamelid/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Camelid Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerCamelid");
                        }
                    }
                    
                    // RanchManagerCattle
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerCattle/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Cattle Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerCattle");
                        }
                    }
                    
                    // RanchManagerLivestock
                    config = RanchManagerFileSystem.loadConfigurationInfo("/RanchManagerLivestock/data");
                    if (config.getRegistrationInfo().getRegistrationCode().length() > 0)
                    {
                        boolean isTrial = config.getRegistrationInfo().isTrial();
                        if (config.getRegistrationInfo().getBusinessName() != null && !config.getRegistrationInfo().getBusinessName().equals("") ||
                            config.getRegistrationInfo().getOwnerName() != null && !config.getRegistrationInfo().getOwnerName().equals(""))
                        {
                            licenses.add("Ranch Manager Livestock Edition"+(isTrial?" <Trial>":""));
                            folders.add("/RanchManagerLivestock");
                        }
                    }
                    
                    // bring up the dialog here, and show it, getting back a string
                    SelectInstallationDialog siDialog = new SelectInstallationDialog(licenses, folders);
                    // Cancelling the choice of installation ends the process.
                    if (siDialog.isCancelled()) System.exit(0); // bail
                    
                    // load that string configuration info
                    String path = siDialog.getSelectedPath();
                    
                    // The selected folder's data subfolder, for example "/RanchManagerSheep" gives
                    // "/RanchManagerSheep/data". The wait dialog is shown again while the server
                    // is contacted.
                    config = RanchManagerFileSystem.loadConfigurationInfo(path+"/data");
                    waitDialog.show();

                    // obtain a valid registration code
                    String nextLicense = config.getRegistrationInfo().getRegistrationCode();  
                    // A trial installation gets a newly generated license number and its trial
                    // code is set to "none"; a null number from the server returns SERVER_ERROR. A
                    // registered installation keeps its existing code.
                    if (config.getRegistrationInfo().isTrial())
                    {
                        // a trial gets a newly generated license number
                        nextLicense = client.generateLicenseNumber();
                        
                        if (nextLicense == null) return C_RM_OPEN_STATUS_SERVER_ERROR;
                        config.getRegistrationInfo().setRegistrationCode(nextLicense);
                        config.getRegistrationInfo().setTrialCode("none");
                    }
                    
                    
                    // The dto is refilled from the imported configuration. There is one HAS_ flag
                    // per animal category id found in it, while swine and farm are always sent as
                    // "false".
                    dto.LICENSE_NO = nextLicense;
                    dto.REG_NAME = config.getRegistrationInfo().getOwnerName();
                    dto.REG_BUSINESS = config.getRegistrationInfo().getBusinessName();
                    Vector<String> categoryIDs = new Vector<String>();
                    for (int idx = 0; idx < config.getRegistrationCategories().size(); idx++)
                        categoryIDs.add(((RanchManagerCategory)config.getRegistrationCategories().get(idx)).getCategoryId());

                    if (categoryIDs.contains("BeefAnimalCategory")) dto.HAS_CATTLE = "true";
                    else dto.HAS_CATTLE = "false";

                    if (categoryIDs.contains("SheepAnimalCategory")) dto.HAS_SHEEP = "true";
                    else dto.HAS_SHEEP = "false";
                    
                    if (categoryIDs.contains("GoatAnimalCategory")) dto.HAS_GOAT = "true";
                    else dto.HAS_GOAT = "false";
                    
                    if (categoryIDs.contains("EquineAnimalCategory")) dto.HAS_EQUINE = "true";
                    else dto.HAS_EQUINE = "false";

                    if (categoryIDs.contains("WildlifeAnimalCategory")) dto.HAS_WILDLIFE = "true";
                    else dto.HAS_WILDLIFE = "false";
                    
                    if (categoryIDs.contains("CanineAnimalCategory")) dto.HAS_CANINE = "true";
                    else dto.HAS_CANINE = "false";
                    
                    if (categoryIDs.contains("CamelidAnimalCategory")) dto.HAS_CAMELID = "true";
                    else dto.HAS_CAMELID = "false";
                    
                    dto.HAS_SWINE = "false";
                    dto.HAS_FARM = "false";
                    
                    // registerLicense's status decides the import. Status 2 makes the code
                    // generate a new license number, up to ten times. Status 3 is the only status
                    // that completes the import, and any other result returns SERVER_ERROR.
                    status = client.registerLicense(dto);
                    int count = 0;
                    while (status == 2 && count < 10)
                    {
                        nextLicense = client.generateLicenseNumber();
                        if (nextLicense == null) return C_RM_OPEN_STATUS_SERVER_ERROR;
                        config.getRegistrationInfo().setRegistrationCode(nextLicense);
                        count++;
                    }
                    
                    if (count < 10 && status == 3)
                    {
                        // grab just the name of the file
                        String projectPath = config.getPreviouslyLoadedProject();
                        // A path starting with '.' is relative to the old installation. For
                        // example, path "/RanchManagerCattle" with project "./data/herd.rmp" keeps
                        // everything from the first '/' and gives
                        // "/RanchManagerCattle/data/herd.rmp".
                        if (projectPath.charAt(0) == '.') // relative file path used, we have to resolve this to something absolute first
                            projectPath = path+projectPath.substring(projectPath.indexOf("/"));
                        
                        // The name after the last '/', "herd.rmp" in the example, is the file name
                        // of the copy made in the data folder.
                        String projectName = projectPath.substring(projectPath.lastIndexOf("/") + 1);
                        
                        // the project is copied into the RM Open data folder
                        String targetProjectPath = RanchManagerApplication.RM_OPEN_DATA_FOLDER
                                                 + "/"
                                                 + projectName;
                        
                        // copy the source project to the target project
                        if (copyFile(projectPath, targetProjectPath)) config.setPreviouslyLoadedProject(targetProjectPath);
                        else config.setPreviouslyLoadedProject("none");
                        
                        // When the copy fails, the previous project is "none", so main shows the
                        // create-or-open dialog instead. The configuration is stored either way.
                        RanchManagerFileSystem.storeConfigurationInfo(config);
                        
                        waitDialog.hide();
                        return C_RM_OPEN_STATUS_OK;
                    }
                    else return C_RM_OPEN_STATUS_SERVER_ERROR;
                }
                else if (roDialog.getSelection() == 2)
                {
                    // RM Open, ask for the Categories
                    waitDialog.show();
                    
                    // A new configuration object, not read from disk. It gets the generated
                    // license number, a "none" trial code, and whatever SelectModulesDialog fills
                    // in.
                    RanchManagerConfigurationInfo newConfig = new RanchManagerConfigurationInfo();

                    // obtain a valid registration code
                    String nextLicense = client.generateLicenseNumber();  
                    if (nextLicense == null) return C_RM_OPEN_STATUS_SERVER_ERROR;
                    newConfig.getRegistrationInfo().setRegistrationCode(nextLicense);
                    newConfig.getRegistrationInfo().setTrialCode("none");
                    
                    waitDialog.hide();
                    
                    // The wait dialog is hidden while the user chooses modules. The names and
                    // category ids sent to the server are then read from the newConfig object the
                    // dialog worked on.
                    SelectModulesDialog smDialog = new SelectModulesDialog(newConfig);
                    if (smDialog.isCancelled()) System.exit(0); // bail
                    
                    waitDialog.show();

                    dto.LICENSE_NO = newConfig.getRegistrationInfo().getRegistrationCode();
                    dto.REG_NAME = newConfig.getRegistrationInfo().getOwnerName();
                    dto.REG_BUSINESS = newConfig.getRegistrationInfo().getBusinessName();
                    Vector<String> categoryIDs = new Vector<String>();
                    for (int idx = 0; idx < newConfig.getRegistrationCategories().size(); idx++)
                        categoryIDs.add(((RanchManagerCategory)newConfig.getRegistrationCategories().get(idx)).getCategoryId());

                    if (categoryIDs.contains("BeefAnimalCategory")) dto.HAS_CATTLE = "true";
                    else dto.HAS_CATTLE = "false";

                    if (categoryIDs.contains("SheepAnimalCategory")) dto.HAS_SHEEP = "true";
                    else dto.HAS_SHEEP = "false";
                    
                    if (categoryIDs.contains("GoatAnimalCategory")) dto.HAS_GOAT = "true";
                    else dto.HAS_GOAT = "false";
                    
                    if (categoryIDs.contains("EquineAnimalCategory")) dto.HAS_EQUINE = "true";
                    else dto.HAS_EQUINE = "false";

                    if (categoryIDs.contains("WildlifeAnimalCategory")) dto.HAS_WILDLIFE = "true";
                    else dto.HAS_WILDLIFE = "false";
                    
                    if (categoryIDs.contains("CanineAnimalCategory")) dto.HAS_CANINE = "true";
                    else dto.HAS_CANINE = "false";
                    
                    if (categoryIDs.contains("CamelidAnimalCategory")) dto.HAS_CAMELID = "true";
                    else dto.HAS_CAMELID = "false";
                    
                    dto.HAS_SWINE = "false";
                    dto.HAS_FARM = "false";

                    // Same status handling as the import path, with one addition below: status 4
                    // means the server rejected the registration data.
                    status = client.registerLicense(dto);

                    // test for exceeded attempts
                    int count = 0;
                    while (status == 2 && count < 10)
                    {
                        nextLicense = client.generateLicenseNumber();
                        if (nextLicense == null) return C_RM_OPEN_STATUS_SERVER_ERROR;
                        newConfig.getRegistrationInfo().setRegistrationCode(nextLicense);
                        count++;
                    }
        
                    // the registration data was rejected
                    if (status == 4)
                    {
                        // A rejected registration ends the process after the message. Nothing has
                        // been stored, so the next start runs registration again.
                        RanchManagerMessageDialog.displayMessage("The Registration Data is invalid. Please do not use special chacters in the Name and Business Name.\n\nRestart, and try again. If the problem persists, please let us know.");
                        System.exit(0);
                    }

                    // After status 3 the new configuration is stored with previous project "none",
                    // so main opens the create-or-open dialog.
                    if (count < 10 && status == 3)
                    {
                        newConfig.setPreviouslyLoadedProject("none");
                        RanchManagerFileSystem.storeConfigurationInfo(newConfig);
                    
                        waitDialog.hide();
                        return C_RM_OPEN_STATUS_OK;
                    }
                    else
                    {
                        // server issue
                        return C_RM_OPEN_STATUS_SERVER_ERROR;
                    }
                }
                // Reached for a registration options selection other than 0, 1 or 2.
                return C_RM_OPEN_STATUS_CANCEL;
            }
            else return C_RM_OPEN_STATUS_SERVER_ERROR;
        }
        catch (Throwable exc)
        {
            // Any exception from the dialogs, the client or the file system is logged and printed.
            // The method then returns CANCEL below, and main exits.
            LogService.error(RanchManagerApplication.class, exc, "Registration Sequence failed");
            exc.printStackTrace();
        }
        finally
        {
            // Runs on every return from the try block, including the SERVER_ERROR returns made
            // while the wait dialog is still showing, so the dialog is always disposed.
            if (waitDialog != null) waitDialog.dispose();
        }
        
        // only reached when the registration sequence failed
        return C_RM_OPEN_STATUS_CANCEL;
    }
    
    /**
     * Copies sourcePath to targetPath in chunks of up to 1,000,000 bytes and returns true when
     * both streams close without error. The target is opened first, without append, so any
     * existing content is replaced. For example, a 2,500,000-byte file reads 1,000,000, then
     * 1,000,000, then 500,000; the last read is shorter than the buffer, so it is written and the
     * loop ends. For a file of exactly 1,000,000 bytes, a second read returns −1, which writes
     * nothing.
     */
    public static boolean copyFile(String sourcePath, String targetPath)
    {
        // open the output and input streams
        FileOutputStream backup = null;
        FileInputStream project = null;
        
        try
        { 
            backup = new FileOutputStream(targetPath, false);
            project = new FileInputStream(sourcePath);
            
            boolean doneReading = false;
            int readSize = 1000000;
            byte bytes[] = new byte[readSize];
            while (!doneReading)
            {
                int currentRead = project.read(bytes);
                
                if (currentRead < readSize) doneReading = true;
                if (currentRead > 0) backup.write(bytes, 0, currentRead);
                bytes = new byte[readSize]; // prevents leftover data from on project buffer write from going into the next buffer
            }
        
            // close the streams, and finish
            project.close();
            backup.flush();
            backup.close();
            
            return true;
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            
            // Either stream is still null if its constructor failed. The close calls are wrapped
            // so that failure, or a failing close, is swallowed, and the method returns false.
            try { project.close(); }
            catch (Throwable exc1) {}
            try { backup.close(); }
            catch (Throwable exc1) {}
        }
        
        return false;
    }
    
    /**
     * Returns the progress bar used by the application, so other elements
     * of the ui can update the progress.
     * 
     * @return javax.swing.JProgressBar, or null if there is no application frame yet
     */
    public static JProgressBar getProgressBar()
    {
        // null until main has stored the frame, so callers have to check for null before using the
        // bar.
        if (m_applicationFrame == null) return null;
        return m_applicationFrame.getProgressIndicator().getProgressBar();
    }
    
    /**
     * Sets the status text for the application.  Ignored while a
     * synchronization is running.
     * 
     * @param text java.lang.String
     */
    public static void setStatusText(final String text)
    {
        if (RMSynchManager.IS_SYNCHING) return;
        m_applicationFrame.getProgressIndicator().setText(text);
    }
    
    /**
     * Returns the application's configuration info.
     * 
     * @return RanchManagerConfigurationInfo
     */
    public static RanchManagerConfigurationInfo getConfigurationInfo() { return m_configurationInfo; }
    
    /**
     * Returns the application frame.  Not to be used in general.
     * 
     * @return RanchManagerFrame
     */
    public static RanchManagerFrame getApplicationFrame() { return m_applicationFrame; }
    
    /**
     * Returns the fully qualified file name of the project that the user
     * has selected.
     * 
     * @return java.lang.String
     */
    public static String getProjectFileName() { return m_projectFileName; }
    
    /**
     * Sets the fully qualified file name of the project that the user
     * has selected.
     * 
     * @param fileName java.lang.String
     */
    public static void setProjectFileName(String fileName) { m_projectFileName = fileName; }
    
    /**
     * Returns the class name of the implementation of the PurebredManager interface for the 
     * given module
     * 
     * @return String, or null if the module is unknown
     */
    public static String getPurebredManagerClassName(String moduleName)
    {
        // Linear search that returns the class of the first module whose name equals moduleName
        // exactly, with letter case significant.
        for (int idx = 0; idx < m_purebredModules.length; idx++)
        {
            if (m_purebredModules[idx].getModuleName().equals(moduleName))
                return m_purebredModules[idx].getPurebredManagerClassName();
        }
        return null;
    }
    
    /**
     * Returns the name of the module whose PurebredManager implementation has the
     * given class name
     * 
     * @return String, or null if no module uses that class
     */
    public static String getPurebredModuleName(String managerClassName)
    {
        // The reverse lookup by exact class name. Only the first matching module's name is
        // returned.
        for (int idx = 0; idx < m_purebredModules.length; idx++)
        {
            if (m_purebredModules[idx].getPurebredManagerClassName().equals(managerClassName))
                return m_purebredModules[idx].getModuleName();
        }
        return null;
    }

    /**
     * Returns the names of the available Purebred Modules
     * 
     * @return String[]
     */
    public static String[] getPurebredModuleNames()
    {
        // Names come back in the stored configuration order. For the registerForUse starting list
        // plus main's updates, that is Default, Gelbvieh, Angus (USA), then the appended modules.
        String[] result = new String[m_purebredModules.length];
        for (int idx = 0; idx < m_purebredModules.length; idx++)
            result[idx] = m_purebredModules[idx].getModuleName();
        return result;
    }
    
    /**
     * Brings the configuration's module list up to date through a fixed sequence of calls, each of
     * which first loads the module class. Every class named here must therefore be on the class
     * path, or the process exits with status 1. The store at the end runs when addedAModule, which
     * each call overwrites, is true.
     */
    protected static void addPurebredModules(final RanchManagerConfigurationInfo configInfo)
    {
        boolean addedAModule = false;  

        addedAModule = addPurebredModule(configInfo, "Gelbvieh Purebred Module", 
                           "com.renriRo.ranchManager.gelbviehModule.ui.GelbviehPurebredManager");
        // The rename has to come before the USA add. With the registerForUse starting list, "Angus
        // Purebred Module" becomes "Angus Purebred Module (USA)". The next call then finds the
        // same AngusPurebredManager class and returns false instead of appending a second Angus
        // entry.
        addedAModule = renamePurebredModule(configInfo, "Angus Purebred Module", "Angus Purebred Module (USA)");
        addedAModule = addPurebredModule(configInfo, "Angus Purebred Module (USA)", 
                           "com.renriRo.ranchManager.angusModule.ui.AngusPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Angus Purebred Module (Canada)", 
                           "com.renriRo.ranchManager.canadianAngusModule.ui.CanadianAngusPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Hereford Purebred Module", 
                           "com.renriRo.ranchManager.herefordModule.ui.HerefordPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Salers Purebred Module", 
                           "com.renriRo.ranchManager.salersModule.ui.SalersPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Brangus Purebred Module", 
                           "com.renriRo.ranchManager.brangusModule.ui.BrangusPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Charolais Purebred Module", 
                           "com.renriRo.ranchManager.charolaisModule.ui.CharolaisPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Limousin Purebred Module", 
                           "com.renriRo.ranchManager.limousinModule.ui.LimousinPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Simmental Purebred Module", 
                           "com.renriRo.ranchManager.simmentalModule.ui.SimmentalPurebredManager");
        addedAModule = addPurebredModule(configInfo, "Braford Purebred Module", 
                           "com.renriRo.ranchManager.brafordModule.ui.BrafordPurebredManager");

        addedAModule = addPurebredModule(configInfo, "Elk Wildlife Module", "com.renriRo.ranchManager.elkModule.ui.ElkWildlifeManager");
        addedAModule = addPurebredModule(configInfo, "Red Deer Wildlife Module", "com.renriRo.ranchManager.redDeerModule.ui.RedDeerWildlifeManager");
        addedAModule = addPurebredModule(configInfo, "Whitetail Wildlife Module", "com.renriRo.ranchManager.whiteTailModule.ui.WhiteTailWildlifeManager");

        
        if (addedAModule) RanchManagerFileSystem.storeConfigurationInfo(configInfo);
    }

    // returns false if the module class is already registered; exits if the class can't be loaded
    protected static boolean addPurebredModule(final RanchManagerConfigurationInfo configInfo,
                                               final String moduleName,
                                               final String moduleClass)
    {
        // Class.forName loads and initializes the class. If that fails, the class name is printed
        // and the process exits, so a module whose class is absent is never written to the
        // configuration.
        try
        {
            Class.forName(moduleClass);
        }
        catch (final Throwable exc)
        {
            System.out.println("Could not load class: "+moduleClass);
            System.exit(1);
        }

        PurebredModule addedModule = new PurebredModule(moduleName, moduleClass);
        PurebredModule[] modules = configInfo.getPurebredModules();
        // Builds a copy one slot longer while scanning the stored modules. An exact class match
        // returns false and leaves the list unchanged. A stored class whose "ranchHand" parts,
        // once changed to "ranchManager", equal moduleClass is updated in place, keeps its module
        // name and returns true without appending. For example,
        // com.renriRo.ranchHand.elkModule.ui.ElkWildlifeManager becomes the ranchManager form.
        // Module names are not compared at all.
        PurebredModule[] newModules = new PurebredModule[modules.length + 1];
        for (int idx = 0; idx < modules.length; idx++)
        {
            newModules[idx] = modules[idx];
            String modName = modules[idx].getPurebredManagerClassName();
            if (modName.equals(moduleClass)) return false;
            else if (modName.replaceAll("ranchHand", "ranchManager").equals(moduleClass))
            {
                modules[idx].setPurebredManagerClassName(moduleClass);
                return true;
            }
        }
        // Reached only when no stored class matched. The new module goes into the last slot and
        // the longer array replaces the configuration's list.
        newModules[newModules.length - 1] = addedModule;
        configInfo.setPurebredModules(newModules);
        return true;
    }

    // The only rename is the Angus Purebred module to Angus Purebred Module (USA), this will be done via the configInfo
    protected static boolean renamePurebredModule(final RanchManagerConfigurationInfo configInfo,
                                               final String oldName,
                                               final String newName)
    {
        // The first module named exactly oldName is renamed in place in the array the
        // configuration returned. When no name matches, that same array is set back unchanged.
        PurebredModule[] modules = configInfo.getPurebredModules();
        for (int idx = 0; idx < modules.length; idx++)
        {
            String modName = modules[idx].getModuleName();
            if (modName.equals(oldName))
            {
                modules[idx].setModuleName(newName);
                return true;
            }
        }
        configInfo.setPurebredModules(modules);
        return true;
    }

    /**
     * Tests a trial code against the configuration in the current directory and
     * stores the configuration if the code is valid.
     * 
     * @return boolean
     */
    public static boolean validateTrialCode(String trialCode)
    {
        // read the install directory from disk
        try
        {
            // The configuration comes from the current working directory. The code is reordered by
            // decryptCode, which needs at least eight characters; a shorter code throws, is logged
            // below and gives false. The configuration is stored only when testTrialCode accepts
            // the reordered code.
            RanchManagerConfigurationInfo configInfo = RanchManagerFileSystem.loadConfigurationInfo(".");
            if (!configInfo.getRegistrationInfo().testTrialCode(decryptCode(trialCode))) return false;
            
            // store the trial code information and return success
            RanchManagerFileSystem.storeConfigurationInfo(configInfo);
            return true;
        }
        catch (final Throwable exc)
        {
            LogService.error(RanchManagerApplication.class, exc, "Error activating CD.");
        }
        
        return false;
    }
    
    /**
     * Tests a trial code against the pocket configuration in the current directory and
     * stores the configuration if the code is valid.
     * 
     * @return boolean
     */
    public static boolean validatePocketTrialCode(String trialCode)
    {
        // read the install directory from disk
        try
        {
            // The same flow for the pocket configuration. It is read from and stored back into the
            // current working directory.
            RanchManagerPocketConfiguration configInfo = RanchManagerFileSystem.loadPocketConfiguration(".");
            if (!configInfo.testTrialCode(decryptCode(trialCode))) return false;
            
            // store the trial code information and return success
            RanchManagerFileSystem.storePocketConfiguration(".", configInfo);
            return true;
        }
        catch (final Throwable exc)
        {
            LogService.error(RanchManagerApplication.class, exc, "Error activating CD.");
        }
        
        return false;
    }
    
    
    /**
     * Looks on every drive root for a configuration whose CD verification date matches
     * the drive's modification day.
     * 
     * @return String of the registration code, or the word INVALID if no drive matches
     */
    public static String validateDiskAuthenticity()
    {
        // Checks each file system root for the configuration file and returns the registration
        // code of the first one whose CD verification timestamp falls on the same calendar day as
        // the root's last-modified time. Otherwise it returns "INVALID".
        try
        {
            File[] driveList = File.listRoots();
            for (int idx = 0; idx < driveList.length; idx++)
            {
                String drive = driveList[idx].getPath();
                // The path is built with backslashes, so a root of "D:\" gives
                // D:\RanchManager\data\RanchManagerConfiguration.dat.
                File configFile = new File(drive+"RanchManager\\data\\RanchManagerConfiguration.dat");
                
                // test to see if this configuration file exists
                if (configFile.exists())
                {
                    try
                    {
                        File driveFile = new File(drive);
                        GregorianCalendar driveModDate = new GregorianCalendar();
                        driveModDate.setTimeInMillis(driveFile.lastModified());
                        
                        RanchManagerConfigurationInfo configInfo = new RanchManagerConfigurationInfo();
                        RandomAccessFile configInfoFile = new RandomAccessFile(configFile, "r");
                        // The file starts with a long version number, and the object data follows
                        // it. RMFileStream reads that data from the current file position.
                        configInfoFile.seek(0l);                      // version
                        long currentVersion = configInfoFile.readLong();
                        // Older files are read with the class of their stored version and then
                        // converted one step at a time. For example, if the stored version were 3
                        // and the current one 5, the data is read with
                        // RanchManagerConfigurationInfo_v3, converted to _v4, and then to
                        // RanchManagerConfigurationInfo, because 4 + 1 equals the current version.
                        if (currentVersion < RanchManagerDataModel.getConfigurationInfoVersion())
                        {
                            // first read it with the class of the stored version
                            String oldVersionName = configInfo.getClass().getName()+"_v"+currentVersion;
                            ConfigurationInfo convertedEntity = (ConfigurationInfo)Class.forName(oldVersionName).newInstance();
                            convertedEntity.readObject(new RMFileStream(configInfoFile));
                            
                            // then convert it one version at a time up to the current version
                            ConfigurationInfo newEntity = null;
                            long workingVersion = currentVersion;
                            while (workingVersion < RanchManagerDataModel.getConfigurationInfoVersion())
                            {
                                // convert the entity...get the next version class name and instantiate
                                String newVersionName = null;
                                if (workingVersion + 1l == RanchManagerDataModel.getConfigurationInfoVersion())
                                    newVersionName = configInfo.getClass().getName();
                                else newVersionName = configInfo.getClass().getName()+"_v"+(workingVersion + 1l);
                                newEntity = (ConfigurationInfo)Class.forName(newVersionName).newInstance();
                                newEntity.convertFromPrevious(convertedEntity);
                                convertedEntity = newEntity;
                                workingVersion += 1l;
                            }
                            configInfo = (RanchManagerConfigurationInfo)newEntity;
                        }
                        else configInfo.readObject(new RMFileStream(configInfoFile));
                        
                        configInfoFile.close();
                        
                        // compare them to see if they match within a day.
                        GregorianCalendar configDate = new GregorianCalendar();
                        // Compares year and day of year in the default time zone, which is the
                        // same calendar date rather than 24 hours apart. For example, 23:59 on one
                        // day and 00:01 on the next do not match, even though they are two minutes
                        // apart.
                        configDate.setTimeInMillis(configInfo.getRegistrationInfo().getCdVerification());
                        
                        if (configDate.get(Calendar.YEAR) == driveModDate.get(Calendar.YEAR) && 
                            configDate.get(Calendar.DAY_OF_YEAR) == driveModDate.get(Calendar.DAY_OF_YEAR))
                        return configInfo.getRegistrationInfo().getRegistrationCode();
                    }
                    catch (final Throwable exc)
                    {
                        // A failure reading one root is logged, and the loop goes on to the next
                        // root.
                        LogService.error(RanchManagerApplication.class, exc, "Error in validateDiskAuthenticity.");
                    }
                }
            }
        
            // we were not able to positively compare the dates on any drive
            return "INVALID";
        }
        catch (final Throwable exc)
        {
            LogService.error(RanchManagerApplication.class, exc, "Error authenticating CD.");
        }
        
        return "INVALID";
    }
    
    /**
     * Reports on the first configuration file found on drives A to Z. It returns "CD Valid" on a
     * same-day match, or otherwise a text giving both timestamps in milliseconds. It returns "CD
     * Not Found" when no drive holds a file, and "EXCEPTION" when the outer loop fails.
     */
    public static String getValidationInfo()
    {
        try
        {
            for (char currentDrive = 'A'; currentDrive <= 'Z'; currentDrive++)
            {
                File configFile = new File(currentDrive+":\\RanchManager\\data\\RanchManagerConfiguration.dat");
                // Falls back to the RanchHand file name on the same drive when the RanchManager
                // file is missing.
                if (!configFile.exists()) configFile = new File(currentDrive+":\\RanchHand\\data\\RanchHandConfiguration.dat");
                
                // test to see if this configuration file exists
                if (configFile.exists())
                {
                    try
                    {
                        File driveFile = new File(currentDrive+":\\");
                        GregorianCalendar driveModDate = new GregorianCalendar();
                        driveModDate.setTimeInMillis(driveFile.lastModified());
                        
                        RanchManagerConfigurationInfo configInfo = new RanchManagerConfigurationInfo();
                        RandomAccessFile configInfoFile = new RandomAccessFile(configFile, "r");
                        configInfoFile.seek(0l);                      // version
                        configInfoFile.readLong();
                        // The version long is read and skipped, and the object is read with the
                        // current class, without the step-by-step conversion
                        // validateDiskAuthenticity uses.
                        configInfo.readObject(new RMFileStream(configInfoFile));
                        
                        configInfoFile.close();
                        
                        // compare them to see if they match within a day.
                        GregorianCalendar configDate = new GregorianCalendar();
                        configDate.setTimeInMillis(configInfo.getRegistrationInfo().getCdVerification());
                        
                        // The first drive with a file that can be read ends the search either way;
                        // only a read error moves on to the next letter.
                        if (configDate.get(Calendar.YEAR) == driveModDate.get(Calendar.YEAR) && 
                            configDate.get(Calendar.DAY_OF_YEAR) == driveModDate.get(Calendar.DAY_OF_YEAR))
                        return "CD Valid";
                        else return "Drive Code="+driveModDate.getTimeInMillis()+", RegCode="+configDate.getTimeInMillis();
                    }
                    catch (final Throwable exc)
                    {
                        LogService.error(RanchManagerApplication.class, exc, "Error in getValidationInfo.");
                    }
                }
            }
        
            // no configuration file was found on any drive
            return "CD Not Found";
        }
        catch (final Throwable exc)
        {
            return "EXCEPTION";
        }
    }
    
    /**
     * Reorders the first eight characters by position and needs at least eight; extra characters
     * are dropped. For example, "ABCDEFGH" gives "HBGEFDCA". encryptCode is its inverse: applying
     * one after the other returns the original eight characters.
     */
    public final static String decryptCode(String code)
    {
        StringBuffer decrypted = new StringBuffer(8);
        decrypted.append(code.charAt(7)).
                          append(code.charAt(1)).
                          append(code.charAt(6)).
                          append(code.charAt(4)).
                          append(code.charAt(5)).
                          append(code.charAt(3)).
                          append(code.charAt(2)).
                          append(code.charAt(0));
        
        return decrypted.toString();
    }
    
    /**
     * Same idea as decryptCode, with positions 3, 4 and 5 in a different order. For example,
     * "ABCDEFGH" gives "HBGFDECA", and decryptCode of that gives "ABCDEFGH" back.
     */
    public final static String encryptCode(String code)
    {
        StringBuffer encrypted = new StringBuffer(8);
        encrypted.append(code.charAt(7)).
                          append(code.charAt(1)).
                          append(code.charAt(6)).
                          append(code.charAt(5)).
                          append(code.charAt(3)).
                          append(code.charAt(4)).
                          append(code.charAt(2)).
                          append(code.charAt(0));

        return encrypted.toString();
    }
    
    /**
     * Returns true only when this configuration is not the master, the project is tracking
     * changes, and either the project is its master copy or its child device id is set to a
     * different device. A master configuration, a project that is not tracking changes, an empty
     * child device id, or a child id equal to this device's id all give false.
     */
    public final static boolean isProjectReadOnly()
    {
        if (!getConfigurationInfo().isMaster())
        {
            if (!((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getTrackingChanges()) return false;
            if (!((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).isMaseterCopy())
            {
                // this is the session device
                if (((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getChildDeviceId().equals(
                      getConfigurationInfo().getDeviceId())) return false;
                if (((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getChildDeviceId().equals("")) return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns true only when this configuration is not the master, the project is tracking
     * changes, the project is not its master copy, and its child device id equals this
     * configuration's device id. Every other combination gives false.
     */
    public final static boolean hasChildCloudProjectOpen()
    {
        if (!getConfigurationInfo().isMaster())
        {
            if (!((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getTrackingChanges()) return false;
            if (!((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).isMaseterCopy())
            {
                // this is the session device
                if (((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getChildDeviceId().equals(
                      getConfigurationInfo().getDeviceId())) return true;
                if (((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getChildDeviceId().equals("")) return false;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Replaced by main after loading, after registration, and by openOrCreateProject. It stays
     * null until main runs.
     */
    private static RanchManagerConfigurationInfo m_configurationInfo = null;
    /**
     * Set by main right after the frame is first shown. getProgressBar checks it for null;
     * setStatusText uses it directly.
     */
    private static RanchManagerFrame m_applicationFrame = null;
    /**
     * Set by main when it reopens a previous project, and by openOrCreateProject when a project is
     * created or loaded. main builds the window title from it.
     */
    private static String m_projectFileName = null;
    /**
     * Starts as an empty array so the module lookups return null, or no names, before main copies
     * in the configured list.
     */
    private static PurebredModule[] m_purebredModules = new PurebredModule[0];
}
