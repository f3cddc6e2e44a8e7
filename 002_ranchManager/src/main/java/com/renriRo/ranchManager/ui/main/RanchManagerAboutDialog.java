package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * displays the About RanchHand dlg
 */
public class RanchManagerAboutDialog extends JDialog{
    private RanchManagerAboutDialog(String registrationNumber)
    {
        //call our super
        super(RanchManagerApplication.getApplicationFrame());
        //get a handle to the application size
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        //setup the layout manager for the dialog
        getContentPane().setLayout(new RanchManagerGridBagLayout());
        //set the size of the dialog
        setSize(386, 475);
        //load the pocket configuration
        RanchManagerPocketConfiguration pocketConfig = RanchManagerFileSystem.loadPocketConfiguration(".");
        
        //center the dialog on top of the parent frame
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y
            + parentSize.height / 2 - getSize().height / 2);
        //set the dialog's title
        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
        //create the image component
        ImageComponent aboutImage = new ImageComponent(UIMainConstants.loadImage("I_ABOUT_RANCH_HAND"));
        //lock it to the size of the image
        aboutImage.setPreferredSize(new Dimension(386, 475));
        aboutImage.setMinimumSize(new Dimension(386, 475));
        //create the labels for the version information
        JLabel versionLabel = new JLabel(UIMainConstants.loadString("S_VERSION_LABEL"), JLabel.LEFT);
        JLabel registrationNoLabel = new JLabel(UIMainConstants
            .loadString("S_REGISTRATION_CODE_LABEL"), JLabel.LEFT);
        JLabel pocketRegNoLabel = new JLabel(UIMainConstants
                .loadString("S_POCKET_REG_CODE_LABEL"),JLabel.LEFT);
        
        //setup the fields for representing them
        SelectAllTextField versionValue = new SelectAllTextField("2.0");
        versionValue.setForeground(Color.black);
        versionValue.setOpaque(false);
        versionValue.setEditable(false);
        versionValue.setFocusable(false);
        SelectAllTextField registrationCodeValue = new SelectAllTextField(registrationNumber);
        registrationCodeValue.setForeground(Color.black);
        registrationCodeValue.setOpaque(false);
        registrationCodeValue.setEditable(false);
        SelectAllTextField pocketRegCodeValue = new SelectAllTextField("N/A");
        // Without a pocket configuration, the field keeps "N/A".
        if (pocketConfig != null) {
        	pocketRegCodeValue.setText(pocketConfig.getSerialNumber());
        }
        pocketRegCodeValue.setForeground(Color.black);
        pocketRegCodeValue.setOpaque(false);
        pocketRegCodeValue.setEditable(false);
        pocketRegCodeValue.setFocusable(false);
        
        
        
        //add the build identifier below the registration
        JLabel buildLabel = new JLabel(UIMainConstants.loadString("S_BUILD_ID_LABEL"), JLabel.LEFT);
        //setup the fields for representing them
        SelectAllTextField buildValue = new SelectAllTextField("20170805-A");
        buildValue.setForeground(Color.black);
        buildValue.setOpaque(false);
        buildValue.setEditable(false);
        buildValue.setFocusable(false);
        
        //create our constraints
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        //add it to the dialog, taking up 2 cols
        gc.gridwidth = 2;
        getContentPane().add(aboutImage, gc);
        //now, add the labels under that,
        //under each other
        gc.gridwidth = 1;
        gc.gridy = 1;
        //now, in the first col
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10, 5, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(versionLabel, gc);
        //and now the value
        gc.gridx = 1;
        gc.insets = new Insets(10, 2, 2, 5);
        getContentPane().add(versionValue, gc);
        //now, the first row of the next set
        gc.gridx = 0;
        gc.gridy = 2;
        gc.insets = new Insets(2, 5, 2, 2);
        getContentPane().add(registrationNoLabel, gc);
        //and now the value
        gc.gridx = 1;
        gc.insets = new Insets(2, 2, 2, 5);
        getContentPane().add(registrationCodeValue, gc);
        
        //now, the first row of the next set
        gc.gridx = 0;
        gc.gridy = 3;
        gc.insets = new Insets(2, 5, 2, 2);
        getContentPane().add(pocketRegNoLabel, gc);
        //and now the value
        gc.gridx = 1;
        gc.insets = new Insets(2, 2, 2, 5);
        getContentPane().add(pocketRegCodeValue, gc);
        
        //now, the first row of the next set
        gc.gridx = 0;
        gc.gridy = 4;
        gc.insets = new Insets(2, 5, 2, 2);
        getContentPane().add(buildLabel, gc);
        //and now the value
        gc.gridx = 1;
        gc.insets = new Insets(2, 2, 2, 5);
        getContentPane().add(buildValue, gc);
        
        
        //make the dialog modal
        setModal(true);
        //this is a modal dialog so we won't need to do anything else
        show();
    }
    public static void showAboutDialog (String registrationNumber)
    {
        //create the dialog
        new RanchManagerAboutDialog(registrationNumber);
    }
}
