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
import com.renriRo.ranchManager.ui.guides.NewProjectGuideBook;
import com.renriRo.ranchManager.ui.guides.NewProjectGuidePage;
import com.renriRo.ranchManager.ui.guides.RegistrationGuideBook;
import com.renriRo.ranchManager.ui.guides.RegistrationGuidePage;
import com.renriRo.ranchManager.ui.guides.TrialCheckGuideBook;
import com.renriRo.ranchManager.ui.guides.TrialCheckGuidePage;
import com.renriRo.ranchManager.ui.guides.UpdatesFinalGuidePage;
import com.renriRo.ranchManager.ui.guides.UpdatesGuideBook;
import com.renriRo.ranchManager.ui.guides.UpdatesOverviewGuidePage;
import com.renriRo.ranchManager.ui.guides.UpdatesSummaryGuidePage;
import com.renriRo.ranchManager.ui.widgets.ImageWindow;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class is the main entry point for Ranch Manager. This class manages
 * the loading/saving of ranch manager projects as well as the loading and
 * storing of all configuration parameters and data. 
 */

public class RanchManagerApplication
  {
  /////////////
  // Constants

  // Color used to indicate a required field on the interface
  public static final Color C_REQUIRED_FIELD = new Color(121, 0, 0);

  // Color used to indicate a conditional required field on the interface
  public static final Color C_CONDITIONAL_REQUIRED_FIELD = new Color(0, 121, 121);

  // Length of time to elapse between security checks (currently 30 days)
  public static final long SECURITY_CHECK_THRESHOLD = 30l * 24l * 60l * 60l * 1000l;

  // Length of time to elapse between archiving project files (currently 32 days)
  public static final long ARCHIVE_EXPIRE           = 32l * 24l * 60l * 60l * 1000l;

  //Length of time to elapse between update checking
  public static final long UPDATE_EXPIRE            = 15l * 24l * 60l * 60l * 1000l;

  // The directory in which the application was launched 
  public static String WORKING_DIR                  = ".";


  /////////////////////////
  // Public Static Methods

  public static boolean
  isWindows()
    {
    // True when the os.name system property contains "windows" in any letter case, so every
    // Windows edition matches.
    if ( System.getProperty("os.name").toLowerCase().indexOf("windows") != -1 )
      return true;
    return false;
    }

  public static void
  main(
    String [] args )
    {
    try
      {
      // Only Windows gets the native look and feel. Other platforms keep the default look and
      // feel, with adjusted table defaults and Mac menu properties.
      if ( isWindows() )
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      else
        {
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        
        defaults.put("Table.gridColor", new Color(214,217,223));
        defaults.put("Table.disabled", false);
        defaults.put("Table.showGrid", true);
        defaults.put("Table.intercellSpacing", new Dimension(1,1));

        // These Mac properties must be set before the frame and its menu bar are created. Moving
        // them below the frame construction would leave the menu inside the window.
        System.setProperty( "com.apple.mrj.application.apple.menu.about.name", "Ranch Manager");
        System.setProperty("apple.laf.useScreenMenuBar","true");
        System.out.println("Working directory = " + new File("").getAbsoluteFile().getCanonicalPath());
        // WORKING_DIR is replaced by the canonical launch directory only here. On Windows it stays
        // ".", so the configuration is loaded relative to the current directory.
        WORKING_DIR = new File("").getAbsoluteFile().getCanonicalPath();
        }
        
      }
    catch ( Throwable exc )
      {
      // A look-and-feel failure is only logged. Startup continues with whatever look and feel is
      // already in place.
      LogService.error(RanchManagerApplication.class,exc,"Error loading look and feel.");
      }

    // start the main frame for the application
    boolean invokeHelp = false;

    // The frame is shown before any configuration is loaded. This gives the wizards below a parent
    // window, and getProgressBar stops returning null from here on.
    RanchManagerFrame frame = new RanchManagerFrame();
    frame.show();
    m_applicationFrame = frame;

    // Display the 'About Ranch Manager' dialog
    ImageIcon aboutImage = UIMainConstants.loadImage("I_ABOUT_RANCH_HAND");
    boolean aboutWindowDisposed = false;
    ImageWindow aboutWindow = new ImageWindow(aboutImage);
    aboutWindow.show();
    // Records when the splash window appeared so it can be held on screen for a minimum time
    // later. In the path with no project, the wizards wait for it to close first.
    long aboutWindowTimestamp = (new Date()).getTime();
      
    // load up the configuration information
    RanchManagerFileSystem fileSystem = RanchManagerFileSystem.getInstance();
    m_configurationInfo = RanchManagerFileSystem.loadConfigurationInfo(WORKING_DIR);

    // Check to see if the registration category has been updated with the account category information
    Vector categories = m_configurationInfo.getRegistrationCategories();
    // Older configurations lack the account category. It is added once, and the configuration is
    // stored right away so the upgrade happens only on the first run after it.
    boolean foundAccountCategory = false;
    for ( int idx = 0; idx < categories.size(); idx++ )
      {
      RanchManagerCategory category = (RanchManagerCategory)categories.get(idx);
      if ( category.getCategoryId().equals("AccountCategory") )
        {
        foundAccountCategory = true;
        }
      }
    if ( !foundAccountCategory )
      {
      RanchManagerCategory accountCategory = new RanchManagerCategory();
      accountCategory.setCategoryId("AccountCategory");
      accountCategory.setEntityClassName("com.renriRo.ranchManager.data.account.Account");
      accountCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.account.AccountEntityTypeManager");
      accountCategory.setVersion(1);
      
      // Inserts the account category just before the current last entry, so the last category
      // keeps its final position. This needs at least one category; with an empty list the index
      // would be -1 and the call would throw.
      categories.insertElementAt(accountCategory,categories.size()-1);
      m_configurationInfo.setRegistrationCategories(categories);
      RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
      }

    // Check to see if the registration category has been updated with the location category information
    categories = m_configurationInfo.getRegistrationCategories();
    // The same one-time upgrade as above, for the location category.
    boolean foundLocationCategory = false;
    for ( int idx = 0; idx < categories.size(); idx++ )
      {
      RanchManagerCategory category = (RanchManagerCategory)categories.get(idx);
      if ( category.getCategoryId().equals("LocationCategory") )
        {
        foundLocationCategory = true;
        }
      }
    if ( !foundLocationCategory )
      {
      RanchManagerCategory locationCategory = new RanchManagerCategory();
      locationCategory.setCategoryId("LocationCategory");
      locationCategory.setEntityClassName("com.renriRo.ranchManager.data.location.Location");
      locationCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.location.LocationEntityTypeManager");
      locationCategory.setVersion(1);
      
      // Inserts the location category before the last two entries. This needs at least two
      // categories. After the account step above, the account category is one of those two
      // trailing entries whenever the list had anything in it.
      categories.insertElementAt(locationCategory,categories.size()-2);
      m_configurationInfo.setRegistrationCategories(categories);
      RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
      }
      
    try
      {
      // Any failure while syncing purebred modules is reported as a corrupt license, and the
      // application exits with status 1.
      addPurebredModules(m_configurationInfo);
      }
    catch ( Throwable exc )
      {
      RanchManagerMessageDialog.displayMessage(m_applicationFrame, UIMainConstants.loadString("E_CORRUPT_LICENSE"));
      m_applicationFrame.dispose();
      System.exit(1);
      }
    try
      {
      addPurebredModules(m_configurationInfo);
      }
    catch ( Throwable exc )
      {
      RanchManagerMessageDialog.displayMessage(m_applicationFrame,UIMainConstants.loadString("E_CORRUPT_LICENSE"));
      m_applicationFrame.dispose();
      System.exit(1);
      }
    // Caches the synced module list for the lookup methods below. Until this runs, they work on an
    // empty array.
    m_purebredModules = m_configurationInfo.getPurebredModules();

    GregorianCalendar now = new GregorianCalendar();

    // check if it is time to archive all the project files:
    if ( now.getTimeInMillis() - m_configurationInfo.getArchiveStamp() > ARCHIVE_EXPIRE )
      {
      // The stamp advances only when archiving succeeds, so a failed archive is attempted again on
      // the next launch.
      if ( fileSystem.archiveProjectFiles() )
        {
        m_configurationInfo.setArchiveStamp(now.getTimeInMillis());
        RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
        }
      else
        {
        LogService.warning(fileSystem, "Failed to archive all project files!.");
        }
      }
    // Check to see if a check for new versions needs to be done
    long updateTimeStamp = m_configurationInfo.getCheckUpdateStamp();
    // A zero stamp means no update check has ever been recorded. The first run only records the
    // current time, so the update wizard first appears 15 days later.
    if ( updateTimeStamp == 0 )
      {
      //update the timestamp to now without displaying the update wizard
      m_configurationInfo.setCheckUpdateStamp(now.getTimeInMillis());
      RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
      }
    else
      {
      // UPDATE_EXPIRE is 15 days: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms.
      if (now.getTimeInMillis() - updateTimeStamp > UPDATE_EXPIRE)
        {
        //If it's time to check for updates...kick off the wizard
        try
          {
          UpdatesGuideBook updatesGuide = new UpdatesGuideBook(getApplicationFrame());
          UpdatesOverviewGuidePage overviewPage = new UpdatesOverviewGuidePage(updatesGuide);
          updatesGuide.addPage(overviewPage);
          UpdatesSummaryGuidePage summaryPage = new UpdatesSummaryGuidePage(updatesGuide);
          updatesGuide.addPage(summaryPage);
          UpdatesFinalGuidePage finalPage = new UpdatesFinalGuidePage(updatesGuide);
          updatesGuide.addPage(finalPage);
          // The wait cursor is cleared so it does not stay up while the modal updates wizard is
          // open.
          getApplicationFrame().disableWaitCursor();      
          updatesGuide.show();
          }
        catch (Throwable exc)
          {
          RanchManagerErrorDialog.displayError(LogService.error(RanchManagerApplication.class, exc, exc.getMessage()));
          exc.printStackTrace();
          }      
        //No matter what happens update the last accessed stamp to now.
        m_configurationInfo.setCheckUpdateStamp(now.getTimeInMillis());
        RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
        }
      }
    // Load the previously loaded project, if there is one
    boolean securityCheckDone  = false;
    boolean loadNewProject     = false;
    
    // The string "none" is the marker for no previously loaded project. It sends startup into the
    // new-project path.
    if ( m_configurationInfo.getPreviouslyLoadedProject().equals("none") )
      {
      loadNewProject = true;
      }
    else
      {
      File fileHandle = new File(m_configurationInfo.getPreviouslyLoadedProject());
      if (fileHandle.exists())
        {
        m_projectFileName = m_configurationInfo.getPreviouslyLoadedProject();
        
        try 
          {
          fileSystem.loadProject(m_projectFileName);
          loadNewProject = false;
          }
        catch (Throwable exc)
          {
          // Any answer other than 0 to the backup question exits with status 1. Only 0 goes on to
          // load the backup copy of the same path.
          if (RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false) != 0)
            {
            System.exit(1);
            }
          else
            {
            // load the backup copy of the project
            try 
              {
              fileSystem.loadProjectBackup(m_projectFileName);
              }
            catch (Throwable loggedException)
              {
              // If both the project and its backup fail to load, startup cannot continue.
              LogService.error(new RanchManagerApplication(), loggedException, "An error occured loading a project backup...bailing out");
              System.exit(1);
              }
            }
          }
        }
      else
        {
        // A remembered project file that no longer exists is forgotten and stored as "none". The
        // next launch then goes straight to the new-project wizard as well.
        m_configurationInfo.setPreviouslyLoadedProject("none");
        RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
        loadNewProject = true;
        }
      }
    frame.setEnabled(false);
    frame.setEnabled(true);

    // This branch runs only when no project could be reopened. It shows registration, if needed,
    // and then the new-project wizard.
    if (loadNewProject)
      {
      long timeStamp = (new Date()).getTime();
      // The splash is closed here so the modal wizards are not hidden behind it. This sleep waits
      // until 3000 ms after the splash appeared. The final wait further down uses 5000 ms.
      if (aboutWindowTimestamp + 5000 > timeStamp)
        {
        try
          {
          Thread.currentThread();
          Thread.sleep(aboutWindowTimestamp + 3000 - timeStamp);
          }
        catch (Throwable sleepExc) {}
        }
      aboutWindow.hide();
      aboutWindow.dispose();
      aboutWindowDisposed = true;
      // The owner name and business name are assumed non-null here, since trim is called on both.
      String name = m_configurationInfo.getRegistrationInfo().getOwnerName();
      String businessName = m_configurationInfo.getRegistrationInfo().getBusinessName();
      // The registration wizard is shown only when both the owner name and the business name are
      // blank. Either one being filled in counts as registered.
      if ( name.trim().equals("") && businessName.trim().equals("") )
        {
        // Display the Registration Wizard
        RegistrationGuideBook registrationGuide  = new RegistrationGuideBook(frame);
        RegistrationGuidePage registrationPage = new RegistrationGuidePage(registrationGuide, m_configurationInfo.getRegistrationInfo().getRegistrationCode());
        registrationGuide.addPage(registrationPage);
        registrationGuide.show();
  
        if ( registrationGuide.isCancelled() )
          {
          // Cancelling registration stores -1 as the last verification stamp before exiting with
          // status 0.
          m_configurationInfo.getRegistrationInfo().setLastVerificationStamp(-1);
          RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
          frame.dispose();
          System.exit(0);
          }
        else
          {
          m_configurationInfo.getRegistrationInfo().setOwnerName(registrationPage.getName());
          m_configurationInfo.getRegistrationInfo().setBusinessName(registrationPage.getBusinessName());
          // A completed registration counts as this run's security check. The new verification
          // time is stored together with the names.
          securityCheckDone = true;
          GregorianCalendar today = new GregorianCalendar();
          m_configurationInfo.getRegistrationInfo().setLastVerificationStamp(today.getTimeInMillis());
          RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
          }
        }
      // Display the New Project Wizard if no project was previously loaded
      NewProjectGuideBook newProjectGuide  = new NewProjectGuideBook(frame);
      System.out.println("root directory = " + m_configurationInfo.getInstallationDirectory() + "/data");
      // The wizard starts browsing from the "data" folder under the installation directory.
      NewProjectGuidePage newProjectGuidePage = new NewProjectGuidePage(newProjectGuide, m_configurationInfo.getInstallationDirectory() + "/data");
      newProjectGuide.addPage(newProjectGuidePage);
      newProjectGuide.show();
  
      if ( newProjectGuide.isCancelled() )
        {
        // user cancelled...close application
        frame.dispose();
        System.exit(0);
        }
      else
        {
        // user clicked finish...create new/open project
        String projectPath = newProjectGuidePage.getProjectPath();
        File projectFile = new File(projectPath);
        // A path that does not exist yet creates a new project. An existing path is opened as a
        // project.
        if ( !projectFile.exists() )
          {
          // The path supplied is for a new project
          // create a RanchManagerDataModel,a presentation details object,
          // and an owner entity.
          RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
          RanchManagerDataModel model = RanchManagerDataModel.getInstance();
          model.setPresentationDetails(presentationDetails);
   
          // register all the data categories
          Vector registrationCategories = m_configurationInfo.getRegistrationCategories();
          // Every configured category is registered, in configuration order, with its stored
          // version. This happens before anything is looked up in the model.
          for ( int categoryIdx = 0; categoryIdx < registrationCategories.size(); categoryIdx++ )
            {
            RanchManagerCategory category = (RanchManagerCategory)(registrationCategories.elementAt(categoryIdx));
            DataCategory dataCategory = new DataCategory( category.getCategoryId(),
                                                          category.getEntityClassName(),
                                                          category.getEntityTypeManagerClassName(),
                                                          model );
            dataCategory.setVersion(category.getVersion());
            model.registerNewDataCategory(dataCategory);
            }
   
          // add an Owner entity to the model
          DataCategory ownerCategory = model.retrieveDataCategory("OwnerCategory");
          Owner registeredOwner = new Owner(ownerCategory.getNextSequenceNumber());
          RanchManagerRegistrationInfo registrationInfo = m_configurationInfo.getRegistrationInfo();
          registeredOwner.setName(registrationInfo.getOwnerName());
          registeredOwner.setBusinessName(registrationInfo.getBusinessName());
          try
            {
            ownerCategory.addEntity(registeredOwner);
            // Clears transaction state after adding the initial owner, so the new project starts
            // from a reset transaction before its first save.
            TransactionManager.resetTransaction();
            }
          catch ( EntityValidationException exc )
            {
            LogService.error(RanchManagerApplication.class,exc,"Error in main.");
            // close ranch manager
            frame.dispose();
            System.exit(1);
            }
   
          // Save the project for the first time
          fileSystem.saveProject(projectPath);
          m_configurationInfo.setPreviouslyLoadedProject(projectPath);
          RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
          m_projectFileName = projectPath;
          }
        else
          {
          // The project path supplied is for an existing project
          // just load the project
          m_projectFileName = projectPath;

          try 
            {
            fileSystem.loadProject(m_projectFileName);
            // The path is remembered only after the load succeeds, so a failed load leaves the
            // previous setting in place.
            getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
            RanchManagerFileSystem.storeConfigurationInfo(getConfigurationInfo());
            setProjectFileName(projectPath);
            }
          catch (Throwable exc)
            {
            if (RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false) != 0)
              {
              System.exit(1);
              }
            else
              {
              // load the backup copy of the project
              try 
                {
                fileSystem.loadProjectBackup(m_projectFileName);
                getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
                RanchManagerFileSystem.storeConfigurationInfo(getConfigurationInfo());
                setProjectFileName(projectPath);
                }
              catch (Throwable loggedException)
                {
                LogService.error(new RanchManagerApplication(), loggedException, "An error occured loading a project backup...bailing out");
                System.exit(1);
                }
              }
            }
          }
        }
      }
      if ( !securityCheckDone )
        {
        if ( m_configurationInfo.getRegistrationInfo().isTrial() )
          {
          // nothing is recorded for trial users here
          }
        }
      // When the trial has expired, the purchase reminder is shown, and cancelling it closes the
      // application. Otherwise, the trial access count is incremented and stored.
      if ( m_configurationInfo.getRegistrationInfo().hasTrialExpired() )
        {
        // Display the Purchase Reminder Wizard
        TrialCheckGuideBook trialCheckGuide  = new TrialCheckGuideBook(frame);
        TrialCheckGuidePage trialPage = new TrialCheckGuidePage(trialCheckGuide);
        trialCheckGuide.addPage(trialPage);
        trialCheckGuide.show();
  
        if ( trialCheckGuide.isCancelled() )
          {
          frame.dispose();
          System.exit(0);
          }
        }
      else
        {
        // Increment the number of times the trial version has been run
        m_configurationInfo.getRegistrationInfo().incrementTrialAccesses();
        // A trial start of -1 means the trial has not begun. The first run that gets here
        // initializes it.
        if ( m_configurationInfo.getRegistrationInfo().getTrialStart() == -1 )
          m_configurationInfo.getRegistrationInfo().initializeTrial();
        RanchManagerFileSystem.storeConfigurationInfo(m_configurationInfo);
        }
        
      // initialize the Ranch Hand frame
      frame.initialize();

      // The splash is still up only when a project was reopened. It stays until 5000 ms after it
      // appeared, then closes.
      if(!aboutWindowDisposed)
       {
      long timeStamp = (new Date()).getTime();
      if (aboutWindowTimestamp + 5000 > timeStamp)
        {
        try
          {
          Thread.currentThread();
          Thread.sleep(aboutWindowTimestamp + 5000 - timeStamp);
          }
        catch (Throwable sleepExc) {}
        }
      aboutWindow.hide();
      aboutWindow.dispose();
      }
      // Takes the file name after the last backslash, or after the last forward slash if there is
      // no backslash. A path with no separator is used whole. For example, "C:\\data\\herd.rmp"
      // gives "herd.rmp".
      int index = m_projectFileName.lastIndexOf("\\");
      if (index == -1)
        {
        index = m_projectFileName.lastIndexOf("/");
        }
      String fileName = (index == -1) ? m_projectFileName : m_projectFileName.substring(index + 1);
      String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
      frame.setTitle(title);

      if ( invokeHelp )
        {
        ActionListener hlpAction = new CSH.DisplayHelpFromSource(frame.getHelpBroker());
        hlpAction.actionPerformed( new ActionEvent(frame, 1001, "invoke help") );
        m_applicationFrame.showHowDoIPanel();
        }
      // Log trimming runs last, once startup has finished.
      LogService.trimLog();
      } // END main


  public static JProgressBar
  getProgressBar()
    {
    // Returns null until main has created the frame. Callers must handle that case.
    if ( m_applicationFrame == null )
      return(null);
      
    return(m_applicationFrame.getProgressIndicator().getProgressBar());
    } // END getProgressBar


  public static void
  setStatusText(
    String str )
    {
    // Unlike getProgressBar, this has no null check. It must only be called after main has created
    // the frame.
    m_applicationFrame.getProgressIndicator().setText(str);
    } // END setStatusText


  public static RanchManagerConfigurationInfo
  getConfigurationInfo()
    {
    return(m_configurationInfo);
    } // END getConfigurationInfo


  public static RanchManagerFrame
  getApplicationFrame()
    {
    return(m_applicationFrame);
    } // END getApplicationFrame


  public static String
  getProjectFileName()
    {
    System.out.println("Returning Project File Name: " + m_projectFileName);
    return(m_projectFileName);
    } // END getProjectFileName


  public static void
  setProjectFileName(
    String s )
    {
    System.out.println("Setting Project File Name: " + s);
    m_projectFileName = s;
    } // END setProjectFileName


  public static String
  getPurebredManagerClassName(
    String moduleName )
    {
    // Linear search that returns the first module with this exact name, or null when no module has
    // it.
    for ( int idx = 0; idx < m_purebredModules.length; idx++ )
      {
      if ( m_purebredModules[idx].getModuleName().equals(moduleName) )
        return(m_purebredModules[idx].getPurebredManagerClassName());
      }
    return(null);
    } // END getPurebredManagerClassName


  public static String
  getPurebredModuleName(
    String managerClassName )
    {
    // Reverse lookup by exact manager class name. Returns the first match, or null when there is
    // none.
    for ( int idx = 0; idx < m_purebredModules.length; idx++ )
      {
      if ( m_purebredModules[idx].getPurebredManagerClassName().equals(managerClassName) )
        return(m_purebredModules[idx].getModuleName());
      }
    return(null);
    } // END getPurebredModuleName


  public static String []
  getPurebredModuleNames()
    {
    // The result has the same order and length as the cached modules. It is empty if main has not
    // yet synced them.
    String [] result = new String[m_purebredModules.length];
    for ( int idx = 0; idx < m_purebredModules.length; idx++ )
      {
      result[idx] = m_purebredModules[idx].getModuleName();
      }
    return(result);
    } // END getPurebredModuleNames


  ///////////////////////
  // Protected Methods
  
  // Ensures that the set of purebred module name/class name pairs in the
  // configuration is in sync with the current deployed set of modules.
  // The application exits if a module class cannot be loaded.
  //
  // For the sake of backwards compatability, class names of ranchHand versions
  // are updated to the ranchManager versions.
  protected static void
  addPurebredModules(
    RanchManagerConfigurationInfo configInfo )
    {
    boolean addedAModule = false;
    addedAModule = addPurebredModule( configInfo,
                                      "Gelbvieh Purebred Module",
                                      "com.renriRo.ranchManager.gelbviehModule.ui.GelbviehPurebredManager" );
    addedAModule = renamePurebredModule ( configInfo,
                                          "Angus Purebred Module",
                                          "Angus Purebred Module (USA)" );
    addedAModule = addPurebredModule( configInfo,
                                      "Angus Purebred Module (USA)",
                                      "com.renriRo.ranchManager.angusModule.ui.AngusPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Angus Purebred Module (Canada)",
                                      "com.renriRo.ranchManager.canadianAngusModule.ui.CanadianAngusPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Hereford Purebred Module",
                                      "com.renriRo.ranchManager.herefordModule.ui.HerefordPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Salers Purebred Module",
                                      "com.renriRo.ranchManager.salersModule.ui.SalersPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Brangus Purebred Module",
                                      "com.renriRo.ranchManager.brangusModule.ui.BrangusPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Charolais Purebred Module",
                                      "com.renriRo.ranchManager.charolaisModule.ui.CharolaisPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Limousin Purebred Module",
                                      "com.renriRo.ranchManager.limousinModule.ui.LimousinPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Simmental Purebred Module",
                                      "com.renriRo.ranchManager.simmentalModule.ui.SimmentalPurebredManager" );
    addedAModule = addPurebredModule( configInfo,
                                      "Braford Purebred Module",
                                      "com.renriRo.ranchManager.brafordModule.ui.BrafordPurebredManager" );

    // The configuration is stored only when the final add call reports a change.
    if ( addedAModule )
      RanchManagerFileSystem.storeConfigurationInfo(configInfo);
    } // END addPurebredModules
    

  protected static boolean
  addPurebredModule(
    RanchManagerConfigurationInfo configInfo,
    String moduleName,
    String moduleClass )
    {
    // Make sure the class exists before trying to load it in configuration
    try
      {
      // Every module class must be loadable. A single missing class makes the whole application
      // exit with status 1 before the configuration is touched.
      Class.forName(moduleClass);
      }
    catch ( Throwable exc )
      {
      System.out.println("Could not load class: " + moduleClass);
      System.exit(1);
      }

    PurebredModule addedModule = new PurebredModule(moduleName,moduleClass);
    PurebredModule [] modules = configInfo.getPurebredModules();

    // Check to see if an old module matches the one being added
    // If there is one, and the module class names differ, replace it
    PurebredModule [] newModules = new PurebredModule[modules.length+1];
    for ( int idx = 0; idx < modules.length; idx++ )
      {
      newModules[idx] = modules[idx];
      String modName = modules[idx].getPurebredManagerClassName();

      // Do not install a module that already exists
      if ( modName.equals(moduleClass) )
        return(false);

      // Update a ranchHand class name to match the current ranch manager class name
      if ( modName.replaceAll("ranchHand","ranchManager").equals(moduleClass) )
        {
        modules[idx].setPurebredManagerClassName(moduleClass);
        return(true);
        }
      }
    // Reached only when no entry matched, so the new module is appended after all existing ones.
    newModules[newModules.length-1] = addedModule;

    configInfo.setPurebredModules(newModules);
    return(true);
    } // END addPurebredModule
  

  // Renames a purebred module.
  protected static boolean
  renamePurebredModule(
    RanchManagerConfigurationInfo configInfo,
    String oldName,
    String newName )
    {
    PurebredModule [] modules = configInfo.getPurebredModules();
    for ( int idx = 0; idx < modules.length; idx++ )
      {
      String modName = modules[idx].getModuleName();

      // Update only if the old module name is found
      if ( modName.equals(oldName) )
        {
        // Renames only the first module whose name matches exactly.
        modules[idx].setModuleName(newName);
        return(true);
        }
      }

    configInfo.setPurebredModules(modules);
    return(true);
    } // END renamePurebredModule

  /**
   * Verifies a trial code against the stored registration info and stores
   * the configuration if it passes.
   * 
   * @param trialCode
   * @return          boolean
   */
  public static boolean
  validateTrialCode(
    String trialCode )
    {
    try
      {
      // Reads and stores the configuration in the current directory ".", not WORKING_DIR.
      RanchManagerConfigurationInfo configInfo = RanchManagerFileSystem.loadConfigurationInfo(".");
        
      // test the trial code
      if ( !(configInfo.getRegistrationInfo()).testTrialCode(decryptCode(trialCode)) )
        return(false);
        
      // store configuration info.
      RanchManagerFileSystem.storeConfigurationInfo(configInfo);
      
      return(true);
      }
    catch ( Throwable exc )
      {
      LogService.error(RanchManagerApplication.class,exc,"Error activating CD.");
      return(false);
      }
    } // END validateTrialCode

	public static boolean
  validatePocketTrialCode(
    String trialCode )
    {
    try
      {
      // Same flow as validateTrialCode, but for the pocket configuration, loaded from and stored
      // to ".".
      RanchManagerPocketConfiguration configInfo = RanchManagerFileSystem.loadPocketConfiguration(".");
        
      // test the trial code
      if ( !configInfo.testTrialCode(decryptCode(trialCode)) )
        return(false);
        
      // store configuration info.
      RanchManagerFileSystem.storePocketConfiguration(".", configInfo);
      
      return(true);
      }
    catch ( Throwable exc )
      {
      LogService.error(RanchManagerApplication.class,exc,"Error activating CD.");
      return(false);
      }
    } // END validatePocketTrialCode

  
  /**
   * Validates the authenticity of a CD by comparing the timestamp of when
   * the verification key was generated and stored to a file on the disk and the
   * last modified time stamp on the disk itself.
   *
   * @return     String
   */
  public static String
  validateDiskAuthenticity()
    {
    try
      {
      // Each file-system root is searched in turn. The config path is appended directly to the
      // root, which assumes the root path ends with a separator, such as "C:\\".
      File[] driveList = File.listRoots();
      for ( int idx = 0; idx < driveList.length; idx++ )
        {
        String drive = driveList[idx].getPath();

        // see if the configuration info exists on this drive
        File configFile = new File(drive + "RanchManager\\data\\RanchManagerConfiguration.dat");
        if ( !configFile.exists() )
          {
          continue;
          }

        // do the check.
        try
          {
          // get the last modified date/time
          File driveFile = new File(drive);
          GregorianCalendar driveModDate = new GregorianCalendar();
          driveModDate.setTimeInMillis(driveFile.lastModified());

          // read the configuration info. from the disk
          RanchManagerConfigurationInfo configInfo = new RanchManagerConfigurationInfo();
          RandomAccessFile configInfoFile = new RandomAccessFile(configFile,"r");
          configInfoFile.seek(0);
          // The file starts with a long version number, followed by the serialized configuration.
          long currentVersion = configInfoFile.readLong();
          // Older files are read with the class for their version, named with the suffix "_v" plus
          // the version, then upgraded one step at a time. For example, with stored version 3 and
          // current version 5, the chain is _v3 read, then converted to _v4, then converted to the
          // unsuffixed class. Each intermediate class must exist.
          if (currentVersion < RanchManagerDataModel.getConfigurationInfoVersion())
            {
            // The stored configuration info is an older version; convert it
            // through each intermediate version up to the current one.
            String oldVersionName = configInfo.getClass().getName() + "_v" + currentVersion;
            ConfigurationInfo convertedEntity = (ConfigurationInfo)(Class.forName(oldVersionName).newInstance());
            convertedEntity.readObject(new RMFileStream(configInfoFile));
            
            ConfigurationInfo newEntity = null;
            for (long workingVersion = currentVersion; workingVersion < RanchManagerDataModel.getConfigurationInfoVersion(); workingVersion++)
              {
              String newVersionName = null;
              if (workingVersion + 1 == RanchManagerDataModel.getConfigurationInfoVersion())
                {
                newVersionName = configInfo.getClass().getName();
                }
              else
                {
                newVersionName = configInfo.getClass().getName() + "_v" + (workingVersion + 1);
                }
              newEntity = (ConfigurationInfo)(Class.forName(newVersionName).newInstance());
              newEntity.convertFromPrevious(convertedEntity);
              convertedEntity = newEntity;
              }
              
            configInfo = (RanchManagerConfigurationInfo)newEntity;
            }
          else
            {
            // A file already at the current version, or newer, is read directly into the current
            // class.
            configInfo.readObject(new RMFileStream(configInfoFile));
            }
          
          configInfoFile.close();
 
          // see if the mod date/time of the drive matches the timestamp that is
          // contained in the configuration info.
          GregorianCalendar configDate = new GregorianCalendar();
          configDate.setTimeInMillis(configInfo.getRegistrationInfo().getCdVerification());
          // Only year and day of year are compared, in the default time zone. Any time on the same
          // calendar day matches.
          if ( configDate.get(Calendar.YEAR) == driveModDate.get(Calendar.YEAR) &&
               configDate.get(Calendar.DAY_OF_YEAR) == driveModDate.get(Calendar.DAY_OF_YEAR) )
            {
            // The first drive whose dates match supplies the registration code. Drives that fail
            // to read or do not match are skipped.
            return(configInfo.getRegistrationInfo().getRegistrationCode());
            }
          continue;
          }
        catch ( Throwable exc )
          {
          LogService.error(RanchManagerApplication.class,exc,"Error in validateDiskAuthenticity.");
          continue;
          }
        }
      // "INVALID" means no root held a matching configuration.
      return("INVALID");
      }
    catch ( Throwable exc )
      {
      LogService.error(RanchManagerApplication.class,exc,"Error authenticating CD.");
      return("INVALID");
      }
    } // END validateDiskAuthenticity


  public static String
  getValidationInfo()
    {
    try
      {
      // Drive letters A to Z are probed by name. For each letter, the legacy RanchHand path is
      // tried when the RanchManager file is missing.
      for ( char currentDrive = 'A'; currentDrive <= 'Z'; currentDrive++ )
        {
        // see if the configuration info exists on this drive
        File configFile = new File(currentDrive + ":\\RanchManager\\data\\RanchManagerConfiguration.dat");
        if ( !configFile.exists() )
          {
          configFile = new File(currentDrive + ":\\RanchHand\\data\\RanchHandConfiguration.dat");
          }
        if ( configFile.exists() )
          {
          // do the check.
          try
            {
            // get the last modified date/time
            File driveFile = new File(currentDrive + ":\\");
            GregorianCalendar driveModDate = new GregorianCalendar();
            driveModDate.setTimeInMillis(driveFile.lastModified());

            // read the configuration info. from the disk
            RanchManagerConfigurationInfo configInfo = new RanchManagerConfigurationInfo();
            RandomAccessFile configInfoFile = new RandomAccessFile(configFile,"r");
            configInfoFile.seek(0);
            // skip the stored version
            configInfoFile.readLong();
            configInfo.readObject(new RMFileStream(configInfoFile));
            configInfoFile.close();
           
            // see if the mod date/time of the drive matches the timestamp that is
            // contained in the configuration info.
            GregorianCalendar configDate = new GregorianCalendar();
            configDate.setTimeInMillis(configInfo.getRegistrationInfo().getCdVerification());
            if ( configDate.get(Calendar.YEAR) == driveModDate.get(Calendar.YEAR) &&
                 configDate.get(Calendar.DAY_OF_YEAR) == driveModDate.get(Calendar.DAY_OF_YEAR) )
              {
              return( "CD Valid" );
              }

            // Reports the first configuration found, even when it does not match. Later drives are
            // not checked, and both timestamps are included in the returned text.
            return("Drive Code=" + driveModDate.getTimeInMillis() + ", RegCode=" + configDate.getTimeInMillis());
            }
          catch ( Throwable exc )
            {
            LogService.error(RanchManagerApplication.class,exc,"Error in getValidationInfo.");
            }
          }
        }
      return("CD Not Found");
      }
    catch ( Throwable exc )
      {
      // Any failure outside the per-drive check returns "EXCEPTION" without logging.
      return("EXCEPTION");
      }
    } // END getValidationInfo

  
  public static final String
  decryptCode(
    String code )
    {
    // The code must have at least 8 characters; a shorter one throws
    // StringIndexOutOfBoundsException. Characters after the eighth are dropped. The output is a
    // fixed reordering of the first eight. For example, "ABCDEFGH" becomes "HBGEFDCA".
    StringBuffer decrypted = new StringBuffer(8);
    decrypted.append(code.charAt(7))
             .append(code.charAt(1))
             .append(code.charAt(6))
             .append(code.charAt(4))
             .append(code.charAt(5))
             .append(code.charAt(3))
             .append(code.charAt(2))
             .append(code.charAt(0));
    return(decrypted.toString());
    } // END decryptCode


  public static final String
  encryptCode(
    String code )
    {
    // This reordering is the exact inverse of decryptCode, so decryptCode(encryptCode(s)) returns
    // the first 8 characters of s. For example, "HBGEFDCA" becomes "ABCDEFGH".
    StringBuffer encrypted = new StringBuffer(8);
    encrypted.append(code.charAt(7))
             .append(code.charAt(1))
             .append(code.charAt(6))
             .append(code.charAt(5))
             .append(code.charAt(3))
             .append(code.charAt(4))
             .append(code.charAt(2))
             .append(code.charAt(0));
    return(encrypted.toString());
    } // END encryptCode


  public static final boolean
  isProjectReadOnly()
    {
    // A non-master device may only write to its own child copy of the project
    if ( !getConfigurationInfo().isMaster() )
      {
      // A non-master device can write only when the loaded project is not the master copy and its
      // child device id equals this device's id. Every other case on a non-master is read-only.
      if ( !((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).isMaseterCopy() )
        if ( ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getChildDeviceId().equals(getConfigurationInfo().getDeviceId()) )
          return(false);
      return(true);
      }
    // A master configuration is never read-only.
    return(false);
    } // END isProjectReadOnly


  /////////////////////
  // Attribute Members
  private static RanchManagerConfigurationInfo m_configurationInfo  = null;
  private static RanchManagerFrame             m_applicationFrame   = null;
  private static String                        m_projectFileName    = null;
  private static PurebredModule []             m_purebredModules    = new PurebredModule[0];
  } // END RanchManagerApplication
