/*
 * Swing tool that stages a configuration file for a new installation CD and advances the vendor's
 * CD serial number. The constructor opens the vendor data file, reads it when not empty, rewinds
 * it and bumps the serial. It then builds a form showing the resulting CD code, an activation code
 * field, a trial start date and one check box per animal kind. The Generate button only fills the
 * activation code field. OK writes staging/WinRoot/RanchManager/data/RanchManagerConfiguration.dat
 * and then writes the vendor data back over the rewound file, so the new serial is kept on disk
 * only when OK gets that far.
 */
package com.renriRo.ranchManager.vendorInit.main;

import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerRegistrationInfo;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RMFileStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.vendorInit.model.VendorInformation;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Mini application that creates the information
 * needed to prepare a ranch manager cd image.
 */

public class PrepareRanchManagerCDApplication extends JFrame
    implements ActionListener, WindowListener {
    
    /**
     * Reads the vendor data, advances its serial number and builds the form; nothing is written
     * until OK is pressed.
     *
     * @param folder the folder that holds data/VendorInitData.dat and receives the staging tree
     */
    public PrepareRanchManagerCDApplication(String folder) {
        super ("Sample Vendor Ltd. RanchManager CD Creator");
        m_folder = folder;
        
        try {
            // The data folder is created first so that opening the vendor file in rw mode can
            // create it on a first run.
            new File(m_folder, "data").mkdirs();
            // The handle stays open until OK writes the vendor data back, and it is closed only on
            // that path.
            m_vendorInitFile = new RandomAccessFile(new File(m_folder, "data/VendorInitData.dat"), "rw");
            m_vendorInformation = new VendorInformation();
            // A new, empty vendor file keeps the VendorInformation defaults.
            if (m_vendorInitFile.length() > 0) {
                m_vendorInformation.readObject(new RMFileStream(m_vendorInitFile));
            }
            
            // readObject has moved the file pointer. Rewinding here lets the later write in
            // actionPerformed replace the record from offset 0.
            m_vendorInitFile.seek(0);
            // The serial is advanced before it is read for the CD code, so the code shown and the
            // value saved on OK are the same post-increment number.
            m_vendorInformation.incrementNextSerialNumber();
        
            // The widgets scale by the display size that the program sets when it starts; this
            // tool uses the program's default for a new configuration while it builds the form,
            // and puts the unset value back so the configuration it writes keeps it.
            String  displaySize = RanchManagerConfigurationInfo.getDisplaySize();
            if (displaySize.equals("U")) {
                RanchManagerConfigurationInfo.setDisplaySize(RanchManagerApplication.isWindows() ? "1080" : "768");
            }
        
            JPanel  panel = (JPanel)getContentPane();
            panel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints  gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(2, 2, 2, 2);
        
            JLabel  cdCodeLabel = new JLabel("Next CD Code", SwingConstants.LEFT);
            Date today = new Date();
            today.initializeToToday();
            // The date part is yymmdd. substring(2) keeps the last two digits of the four-digit
            // year, and month and day below get a leading zero when under 10, so month 3 becomes
            // 03.
            String year = (new Long(today.getYear())).toString().substring(2);
            String month = null;
            if (today.getMonth() < 10) {
                month = "0"+today.getMonth();
            }
            else {
                month = (new Long(today.getMonth())).toString();
            }
            String day = null;
            if (today.getDay() < 10) {
                day = "0"+today.getDay();
            }
            else {
                day = (new Long(today.getDay())).toString();
            }
        
            String date = year + month + day;
        
            StringBuffer  serialNumber = new StringBuffer();
            // Pads the serial to seven digits by counting its decimal length. Serial 42 has length
            // 2, so the loop adds five zeros, giving 0000042; a serial of seven or more digits
            // gets no padding.
            int  index = (new Long(m_vendorInformation.getNextSerialNumber())).toString().length();
            for (int i=index; i<7; i++) {
                serialNumber.append("0");
            }
            serialNumber.append((new Long(m_vendorInformation.getNextSerialNumber())).toString());
        
            // The code has the form RM-country-location-yymmdd-serial. It is read-only and its
            // text is stored as the registration code on OK.
            String nextCDCode = "RM-"+m_vendorInformation.getCountryCode()+"-"+m_vendorInformation.getLocationCode()+
                "-"+date+"-"+serialNumber.toString();
            m_cdCodeValue = new SelectAllTextField (nextCDCode);
            m_cdCodeValue.setEditable(false);
        
            panel.add(cdCodeLabel, gc);
            gc.gridx = 1;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(m_cdCodeValue, gc);
        
            JLabel  activationCodeLabel = new JLabel("Activation Code", SwingConstants.LEFT);
            // The literal none marks that no activation code was generated; actionPerformed tests
            // for exactly that text after trimming.
            m_activationCode = new SelectAllTextField("none");
            m_activationCode.setEditable(false);
            gc.gridx = 0;
            gc.gridy += 1;
            gc.weightx = 0.0;
            gc.fill = GridBagConstraints.NONE;
            panel.add(activationCodeLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(m_activationCode, gc);
        
            JLabel  trialStartLabel = new JLabel("Trial Start Date", SwingConstants.LEFT);
            Date    startDate = new Date();
            startDate.initializeToToday();
            // Starts at today; the date chosen here becomes the trial start stored on OK.
            m_trialStartValue = new DateEntryField();
            m_trialStartValue.setDate(startDate);
            gc.gridx = 0;
            gc.gridy += 1;
            gc.fill = GridBagConstraints.NONE;
            panel.add(trialStartLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(m_trialStartValue, gc);
        
            // All kinds start selected. Each box decides whether its animal category and its breed
            // category go into the written configuration.
            m_cattleValue = new JCheckBox("Cattle", true);
            m_sheepValue = new JCheckBox("Sheep", true);
            m_goatValue = new JCheckBox("Goat", true);
            m_equineValue = new JCheckBox("Equine", true);
            m_wildlifeValue = new JCheckBox("Wildlife", true);
            m_canineValue = new JCheckBox("Canine", true);
            m_camelidValue = new JCheckBox("Camelid", true);
            JPanel  selectorPanel = new JPanel(new FlowLayout());
            selectorPanel.add(m_cattleValue);
            selectorPanel.add(m_sheepValue);
            selectorPanel.add(m_goatValue);
            selectorPanel.add(m_equineValue);
            selectorPanel.add(m_wildlifeValue);
            selectorPanel.add(m_canineValue);
            selectorPanel.add(m_camelidValue);
            gc.gridx = 0;
            gc.gridy += 1;
            // gridwidth is never reset, so it stays 2 for the button row below as well.
            gc.gridwidth = 2;
            panel.add(selectorPanel, gc);

            // OK goes in column 1 and Generate in column 2 of the next row, both anchored east.
            gc.gridx = 1;
            JButton  okButton = new JButton("OK");
            gc.gridy += 1;
            gc.weightx = 0.0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.EAST;
            panel.add(okButton, gc);
            
            m_generateButton = new JButton("Generate Activation Code");
            gc.gridx += 1;
            panel.add(m_generateButton, gc);
            
            // The frame handles both buttons and its own window events; actionPerformed tells the
            // buttons apart by event source.
            okButton.addActionListener(this);
            m_generateButton.addActionListener(this);
            addWindowListener(this);
            setLocation(100, 100);
            pack();
            show();
            // The display size is put back only after pack and show have laid out the widgets with
            // the temporary value.
            RanchManagerConfigurationInfo.setDisplaySize(displaySize);
        }
        catch (Throwable exc) {
            exc.printStackTrace();
        }
    }
    
    //--------------------------------------------------
    // ActionListener
    //--------------------------------------------------

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            // Generate fills the field and returns without writing anything. Each press replaces
            // the previous code.
            if (event.getSource() == m_generateButton) {
                SecureRandom  random = new SecureRandom();
                StringBuffer  activationCode = new StringBuffer(8);
                for (int i=0; i<8; i++) {
                    // Each step yields one digit from 0 to 9, so the raw code is always eight
                    // decimal digits.
                    long number = Math.round(9 * random.nextDouble());
                    activationCode.append(number);
                }
                // The field shows the encrypted form. OK decrypts it before storing, and the
                // closing dialog shows the encrypted text.
                m_activationCode.setText(RanchManagerApplication.encryptCode(activationCode.toString()));
                return;
            }
            
            // Any earlier staged file is deleted first because RandomAccessFile in rw mode does
            // not truncate. A shorter new record would otherwise leave old bytes at the end.
            File  fileHandle = new File(m_folder, "staging/WinRoot/RanchManager/data/RanchManagerConfiguration.dat");
            if (fileHandle.exists()) {
                fileHandle.delete();
            }
            // Creates the staging folders when they do not exist yet.
            fileHandle.getParentFile().mkdirs();
            
            RandomAccessFile  file =  new RandomAccessFile(fileHandle, "rw");
            RanchManagerConfigurationInfo  info = new RanchManagerConfigurationInfo();
            RanchManagerRegistrationInfo  registrationInfo = new RanchManagerRegistrationInfo();
            
            GregorianCalendar  timeStamp = new GregorianCalendar();
            // Stamps the registration with the current time in milliseconds.
            registrationInfo.setCdVerification(timeStamp.getTimeInMillis());
            registrationInfo.setRegistrationCode(m_cdCodeValue.getText());
            
            /*
             * decrypt the trial code unless none was generated
             */
            if (m_activationCode.getText().trim().equals("none")) {
                registrationInfo.setTrialCode(m_activationCode.getText().trim());
            }
            else {
                registrationInfo.setTrialCode(RanchManagerApplication.decryptCode(m_activationCode.getText().trim()));
            }
            Date  trialStartDate = m_trialStartValue.getDate();
            // The trial start is stored as the millisecond time of the Calendar that
            // RanchCalculator builds from the chosen date.
            registrationInfo.setTrialStart(RanchCalculator.dateToCalendar(trialStartDate).getTimeInMillis());
            
            /*
             * create the registered categories
             */
            RanchManagerCategory  beefAnimalCategory = new RanchManagerCategory();
            beefAnimalCategory.setCategoryId("BeefAnimalCategory");
            beefAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.beef.BeefAnimal");
            beefAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager");
            beefAnimalCategory.setVersion(12);
            
            RanchManagerCategory  sheepAnimalCategory = new RanchManagerCategory();
            sheepAnimalCategory.setCategoryId("SheepAnimalCategory");
            sheepAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.sheep.SheepAnimal");
            sheepAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager");
            sheepAnimalCategory.setVersion(13);
            
            RanchManagerCategory  goatAnimalCategory = new RanchManagerCategory();
            goatAnimalCategory.setCategoryId("GoatAnimalCategory");
            goatAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.goat.GoatAnimal");
            goatAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager");
            goatAnimalCategory.setVersion(13);
            
            RanchManagerCategory  equineAnimalCategory = new RanchManagerCategory();
            equineAnimalCategory.setCategoryId("EquineAnimalCategory");
            equineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.equine.EquineAnimal");
            equineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager");
            equineAnimalCategory.setVersion(12);
            
            RanchManagerCategory  wildlifeAnimalCategory = new RanchManagerCategory();
            wildlifeAnimalCategory.setCategoryId("WildlifeAnimalCategory");
            wildlifeAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimal");
            wildlifeAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager");
            wildlifeAnimalCategory.setVersion(12);
            
            RanchManagerCategory  canineAnimalCategory = new RanchManagerCategory();
            canineAnimalCategory.setCategoryId("CanineAnimalCategory");
            canineAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.canine.CanineAnimal");
            canineAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager");
            canineAnimalCategory.setVersion(2);
            
            RanchManagerCategory  camelidAnimalCategory = new RanchManagerCategory();
            camelidAnimalCategory.setCategoryId("CamelidAnimalCategory");
            camelidAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimal");
            camelidAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager");
            camelidAnimalCategory.setVersion(13);
            
            RanchManagerCategory  ownerCategory = new RanchManagerCategory();
            ownerCategory.setCategoryId("OwnerCategory");
            ownerCategory.setEntityClassName("com.renriRo.ranchManager.data.owner.Owner");
            ownerCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.owner.OwnerTypeManager");
            ownerCategory.setVersion(4);
            
            RanchManagerCategory  breedCategory = new RanchManagerCategory();
            breedCategory.setCategoryId("BreedCategory");
            breedCategory.setEntityClassName("com.renriRo.ranchManager.data.breed.Breed");
            breedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.breed.BreedEntityTypeManager");
            breedCategory.setVersion(3);
            
            RanchManagerCategory  sheepBreedCategory = new RanchManagerCategory();
            sheepBreedCategory.setCategoryId("SheepBreedCategory");
            sheepBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.sheepBreed.Breed");
            sheepBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.sheepBreed.BreedEntityTypeManager");
            sheepBreedCategory.setVersion(3);
            
            RanchManagerCategory  goatBreedCategory = new RanchManagerCategory();
            goatBreedCategory.setCategoryId("GoatBreedCategory");
            goatBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.goatBreed.Breed");
            goatBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.goatBreed.BreedEntityTypeManager");
            goatBreedCategory.setVersion(3);
            
            RanchManagerCategory  equineBreedCategory = new RanchManagerCategory();
            equineBreedCategory.setCategoryId("EquineBreedCategory");
            equineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.equineBreed.Breed");
            equineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.equineBreed.BreedEntityTypeManager");
            equineBreedCategory.setVersion(3);
            
            RanchManagerCategory  wildlifeBreedCategory = new RanchManagerCategory();
            wildlifeBreedCategory.setCategoryId("WildlifeBreedCategory");
            wildlifeBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.wildlifeBreed.Breed");
            wildlifeBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.wildlifeBreed.BreedEntityTypeManager");
            wildlifeBreedCategory.setVersion(3);
            
            RanchManagerCategory  canineBreedCategory = new RanchManagerCategory();
            canineBreedCategory.setCategoryId("CanineBreedCategory");
            canineBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.canineBreed.Breed");
            canineBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.canineBreed.BreedEntityTypeManager");
            canineBreedCategory.setVersion(3);
            
            RanchManagerCategory  camelidBreedCategory = new RanchManagerCategory();
            camelidBreedCategory.setCategoryId("CamelidBreedCategory");
            camelidBreedCategory.setEntityClassName("com.renriRo.ranchManager.data.camelidBreed.Breed");
            camelidBreedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.camelidBreed.BreedEntityTypeManager");
            camelidBreedCategory.setVersion(3);
            
            RanchManagerCategory  locationCategory = new RanchManagerCategory();
            locationCategory.setCategoryId("LocationCategory");
            locationCategory.setEntityClassName("com.renriRo.ranchManager.data.location.Location");
            locationCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.location.LocationEntityTypeManager");
            locationCategory.setVersion(1);
            
            RanchManagerCategory  accountCategory = new RanchManagerCategory();
            accountCategory.setCategoryId("AccountCategory");
            accountCategory.setEntityClassName("com.renriRo.ranchManager.data.account.Account");
            accountCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.account.AccountEntityTypeManager");
            accountCategory.setVersion(1);
            
            RanchManagerCategory  journalCategory = new RanchManagerCategory();
            journalCategory.setCategoryId("JournalCategory");
            journalCategory.setEntityClassName("com.renriRo.ranchManager.data.journal.EventEntity");
            journalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.journal.EventEntityTypeManager");
            journalCategory.setVersion(1);
            
            // Three purebred modules are always registered here; InstallPurebredModule can later
            // append more to this array in the installed file.
            PurebredModule [] modules = new PurebredModule[3];
            modules[0] = new PurebredModule("Default Purebred Module", "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager");
            modules[1] = new PurebredModule("Gelbvieh Purebred Module", "com.renriRo.ranchManager.gelbviehModule.ui.GelbviehPurebredManager");
            modules[2] = new PurebredModule("Angus Purebred Module", "com.renriRo.ranchManager.angusModule.ui.AngusPurebredManager");
                                        
            /*
             * update the configuration file
             */
            info = new RanchManagerConfigurationInfo();
            info.setPreviouslyLoadedProject("none");
            // The installation directory is recorded as the relative path ".", not the staging
            // folder.
            info.setInstallationDirectory(".");
            // Categories are added in a fixed order: the selected animal categories, then owner,
            // then the selected breed categories, then location, account and journal. Owner,
            // location, account and journal are written even with every box cleared. The Vector
            // grows past its initial capacity of 2 as needed.
            Vector  categories = new Vector(2);
            if (m_cattleValue.isSelected())   categories.add(beefAnimalCategory);
            if (m_equineValue.isSelected())   categories.add(equineAnimalCategory);
            if (m_sheepValue.isSelected())    categories.add(sheepAnimalCategory);
            if (m_goatValue.isSelected())     categories.add(goatAnimalCategory);
            if (m_wildlifeValue.isSelected()) categories.add(wildlifeAnimalCategory);
            if (m_canineValue.isSelected())   categories.add(canineAnimalCategory);
            if (m_camelidValue.isSelected())  categories.add(camelidAnimalCategory);
            categories.add(ownerCategory);
            if (m_cattleValue.isSelected())    categories.add(breedCategory);
            if (m_equineValue.isSelected())    categories.add(equineBreedCategory);
            if (m_sheepValue.isSelected())     categories.add(sheepBreedCategory);
            if (m_goatValue.isSelected())      categories.add(goatBreedCategory);
            if (m_wildlifeValue.isSelected())  categories.add(wildlifeBreedCategory);
            if (m_canineValue.isSelected())    categories.add(canineBreedCategory);
            if (m_camelidValue.isSelected())   categories.add(camelidBreedCategory);
            categories.add(locationCategory);
            categories.add(accountCategory);
            categories.add(journalCategory);
            info.setRegistrationInfo(registrationInfo);
            info.setRegistrationCategories(categories);
            info.setPurebredModules(modules);
            
            // The file starts with the configuration version as a long, followed by the object;
            // InstallPurebredModule reads and rewrites this same layout.
            file.writeLong(RanchManagerDataModel.getConfigurationInfoVersion());
            info.writeObject(new RMFileStream(file));
            file.close();
            
            /*
             * update the vendor initialization data file
             */    
            m_vendorInformation.writeObject(new RMFileStream(m_vendorInitFile));
            m_vendorInitFile.close();
            
            System.out.println("Wrote "+fileHandle.getPath()+", CD Code: "+m_cdCodeValue.getText());
            // The dialog repeats the CD code and shows the activation code as it appears in the
            // field, encrypted or none.
            RanchManagerMessageDialog.displayMessage(this, "New RanchManager CD is ready to be burned. "+
                "The CD Code is: "+m_cdCodeValue.getText()+"\n"+
                "The Activation Code is:\n"+
                m_activationCode.getText());
            // Both files are closed by now, so staging another CD needs a fresh start of the tool.
            dispose();
        }
        catch (Throwable exc) {
            // On failure the frame is still disposed. The staged file may be partly written and
            // the vendor serial left unsaved.
            exc.printStackTrace();
            dispose();
        }
    }
    
    //--------------------------------------------------
    // WindowListener
    //--------------------------------------------------

    /**
     * Invoked the first time a window is made visible.
     */
    public void windowOpened(WindowEvent event) {}

    /**
     * Invoked when the user attempts to close the window
     * from the window's system menu.  If the program does not
     * explicitly hide or dispose the window while processing
     * this event, the window close operation will be cancelled.
     */
    public void windowClosing(WindowEvent event) {
        try {
            // Closing without OK disposes the frame without writing the vendor file, so the serial
            // advanced in the constructor is not kept.
            dispose();
        }
        catch (Throwable exc) {
            exc.printStackTrace();
            dispose();
        }
    }

    /**
     * Invoked when a window has been closed as the result
     * of calling dispose on the window.
     */
    public void windowClosed(WindowEvent event) {}

    /**
     * Invoked when a window is changed from a normal to a
     * minimized state. For many platforms, a minimized window
     * is displayed as the icon specified in the window's
     * iconImage property.  @see java.awt.Frame#setIconImage
     */
    public void windowIconified(WindowEvent event) {}

    /**
     * Invoked when a window is changed from a minimized
     * to a normal state.
     */
    public void windowDeiconified(WindowEvent event) {}

    /**
     * Invoked when the Window is set to be the active Window. Only a Frame or
     * a Dialog can be the active Window. The native windowing system may
     * denote the active Window or its children with special decorations, such
     * as a highlighted title bar. The active Window is always either the
     * focused Window, or the first Frame or Dialog that is an owner of the
     * focused Window.
     */
    public void windowActivated(WindowEvent event) {}

    /**
     * Invoked when a Window is no longer the active Window. Only a Frame or a
     * Dialog can be the active Window. The native windowing system may denote
     * the active Window or its children with special decorations, such as a
     * highlighted title bar. The active Window is always either the focused
     * Window, or the first Frame or Dialog that is an owner of the focused
     * Window.
     */
    public void windowDeactivated(WindowEvent event) {}    
    
    public static void main(String [] args) {
        // The constructor builds and shows the window; all further work runs from button events.
        // The optional argument names the working folder, by default the current directory.
        new PrepareRanchManagerCDApplication(args.length > 0 ? args[0] : ".");
    }
    
    //--------------------------------------------------
    // Protected Instance Variables
    //--------------------------------------------------

    protected String                    m_folder = ".";
    /**
     * Holds the CD code; on OK its text becomes the registration code.
     */
    protected SelectAllTextField        m_cdCodeValue = null;
    /**
     * Holds none or the encrypted activation code.
     */
    protected SelectAllTextField        m_activationCode = null;
    protected DateEntryField            m_trialStartValue = null;
    /**
     * Open from the constructor until OK, positioned at offset 0 for the write-back.
     */
    protected RandomAccessFile          m_vendorInitFile = null;
    /**
     * In-memory vendor record, already carrying the incremented serial.
     */
    protected VendorInformation         m_vendorInformation = null;
    /**
     * Kept as a field so actionPerformed can tell it apart from the OK button, which has none.
     */
    protected JButton                   m_generateButton = null;
    /**
     * Each of these boxes selects one animal category and its breed category for the written
     * configuration.
     */
    protected JCheckBox                 m_cattleValue = null;
    protected JCheckBox                 m_sheepValue = null;
    protected JCheckBox                 m_goatValue = null;
    protected JCheckBox                 m_equineValue = null;
    protected JCheckBox                 m_wildlifeValue = null;
    protected JCheckBox                 m_canineValue = null;
    protected JCheckBox                 m_camelidValue = null;
}
