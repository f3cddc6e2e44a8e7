package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Modal about dialog showing the version, the registration codes and the build id.
 * <p>
 */
public class RanchManagerAboutDialog extends JDialog
    {
    /**
     * Constructor for an aboutFrame
     */
	private RanchManagerAboutDialog(String registrationNumber) 
        {
		// The application frame owns the dialog, so it stays above the main window.
		super( RanchManagerApplication.getApplicationFrame() );


        // Get the parent frame's size and location for centering
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        // The parent's size and location are captured before the dialog is sized, so centring uses
        // the frame's geometry at the moment of opening.
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        // Create and initialize the layout
        this.getContentPane().setLayout( new RanchManagerGridBagLayout());
        // The dialog size is scaled by UIHelper, while the image below keeps fixed unscaled
        // 386x475 preferred and minimum sizes.
        setSize( UIHelper.getScaledDimension( 386,475) );

        // Get the Pocket configuration to see if a pocket is present and if so
        // get the registration number
        RanchManagerPocketConfiguration pocketConfig = RanchManagerFileSystem.loadPocketConfiguration(".");
       
        // Set the location and title of the dialog
        // Center the window
        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2, parentLoc.y + parentSize.height/2 - getSize().height/2  );
        // The centring offset uses the size set just above, e.g. an 800x600 parent at (0,0) and a
        // 386x475 dialog gives (207,62).
        setTitle( UIMainConstants.loadString("S_RANCH_HAND_TITLE" ));

        // Create the Ranch Hand Image used for the about frame image
        ImageComponent aboutImage = new ImageComponent( UIMainConstants.loadImage( "I_ABOUT_RANCH_HAND" ) );
        aboutImage.setPreferredSize( new Dimension(386,475) );
        aboutImage.setMinimumSize( new Dimension(386,475) );
 
        // Create the version fields
        JLabel versionLabel = new JLabel( UIMainConstants.loadString( "S_VERSION_LABEL" ), JLabel.LEFT );
        JLabel registrationNoLabel = new JLabel( UIMainConstants.loadString( "S_REGISTRATION_CODE_LABEL" ), JLabel.LEFT );
        JLabel pocketRegNoLabel = new JLabel( UIMainConstants.loadString( "S_POCKET_REG_CODE_LABEL" ), JLabel.LEFT );

        // Set up the version no field stuff
        SelectAllTextField versionValue = new SelectAllTextField( "3.1.0" );
        versionValue.setForeground( Color.black );
        versionValue.setOpaque( false );
        versionValue.setEditable( false );
        versionValue.setFocusable(false);
        
        // Set up the registration No field
        SelectAllTextField registrationCodeValue = new SelectAllTextField( registrationNumber );
        registrationCodeValue.setForeground( Color.black );
        registrationCodeValue.setOpaque( false );
        // Unlike the other value fields this one stays focusable, so the user can select and copy
        // the registration code.
        registrationCodeValue.setEditable( false );
        
        // Set up the pocket registration No field
        SelectAllTextField pocketRegCodeValue = new SelectAllTextField( "N/A" );
        // With no pocket configuration the field keeps "N/A".
        if( pocketConfig != null )
            pocketRegCodeValue.setText( pocketConfig.getSerialNumber());
        
        pocketRegCodeValue.setForeground( Color.black );
        pocketRegCodeValue.setOpaque( false );
        pocketRegCodeValue.setEditable( false );
        pocketRegCodeValue.setFocusable(false);
        
        // Create and set up the buildID stuff
        JLabel buildLabel = new JLabel( UIMainConstants.loadString( "S_BUILD_ID_LABEL" ), JLabel.LEFT );
        SelectAllTextField buildValue = new SelectAllTextField( "20230309-A" );
        buildValue.setForeground( Color.black );
        buildValue.setOpaque( false );
        buildValue.setEditable( false );
        buildValue.setFocusable(false);

        // Add the image component
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0; 
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        gc.gridwidth = 2;
        // The image spans both grid columns; gridwidth is reset to 1 straight after, because the
        // constraints object is reused for every later component.
        getContentPane().add( aboutImage, gc );
        gc.gridwidth = 1;
        
        // Add the version label
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new RMInsets( 10, 5, 2, 2 );
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Each row below places a label in column 0 and its value in column 1, with outer insets
        // of 5 on the dialog edges and 2 between the pair.
        getContentPane().add( versionLabel, gc );
        
        // Add the version number value label
        gc.gridx = 1;
        gc.insets = new RMInsets( 10, 2, 2, 5 );
        getContentPane().add( versionValue, gc );
        
        // Add the Registration Number label
        gc.gridx = 0;
        gc.gridy = 2;
        gc.insets = new RMInsets( 2, 5, 2, 2 );
        getContentPane().add( registrationNoLabel, gc );
        
        // Add the Registration Number value label
        gc.gridx = 1;
        gc.insets = new RMInsets( 2, 2, 2, 5 );
        getContentPane().add( registrationCodeValue, gc );
        
        // Add the Pocket Registration Number label
        gc.gridx = 0;
        gc.gridy = 3;
        gc.insets = new RMInsets( 2, 5, 2, 2 );
        getContentPane().add( pocketRegNoLabel, gc );
        
        // Add the Pocket Registration Number value label
        gc.gridx = 1;
        gc.insets = new RMInsets( 2, 2, 2, 5 );
        getContentPane().add( pocketRegCodeValue, gc );
       
        gc.gridx = 0;
        gc.gridy = 4;
        gc.insets = new RMInsets( 2, 5, 2, 2 );
        getContentPane().add( buildLabel, gc );
        
        // Add the BuildId value label
        gc.gridx = 1;
        gc.insets = new RMInsets( 2, 2, 2, 5 );
        getContentPane().add( buildValue, gc );
       
 
        // setModal must come before show, so show blocks until the dialog is closed.
        this.setModal( true );
		show();
        }

    /** Shows the about frame */
    public static void showAboutDialog( String registrationNumber )
        {
        // The constructor itself shows the dialog modally, so this call returns only after the
        // user closes it.
        new RanchManagerAboutDialog( registrationNumber );
        }


    }
