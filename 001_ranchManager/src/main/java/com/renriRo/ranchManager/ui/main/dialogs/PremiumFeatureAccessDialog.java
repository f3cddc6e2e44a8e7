/*
 * Decides whether premium features may be used, and shows this purchase dialog when they may not.
 * The static check first reads the saved configuration. If that gives no access, it shows a wait
 * dialog, asks the server for a status update, reads the configuration again, and only then opens
 * the dialog. The dialog's purchase buttons open a contribution or cloud-license web page in the
 * system browser, with the registration code in the query string. Every button closes the dialog.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PremiumFeatureAccessDialog extends JDialog implements ActionListener
{
    // convenience function to test for premium feature access
    public static boolean hasAccessToPremiumFeatures()
    {
        // The configuration is read from the data folder, so a grant that is already stored on
        // disk is found without any server call.
        RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo( RanchManagerApplication.RM_OPEN_DATA_FOLDER );
        if(config.hasAccessToPremiumFeatures())
        {
            return true;
        }
        
        // if we get here, check with the server - see if there is a more recent contribution we can download
        WaitDialog waitDialog = new WaitDialog();
        try
        {
            // Any failure during the status call is only logged. Control then falls through to
            // reading the configuration again, so a network error behaves like "no new
            // contribution".
            waitDialog.show();
            RMSynchManager synch = new RMSynchManager();
            synch.getRMOpenStatus();
        }
        catch(Throwable exc)
        {
            LogService.error( PremiumFeatureAccessDialog.class, exc, "Failed to check contribution status..." );
        }
        finally
        {
            // The finally block hides the wait dialog whether or not the status call threw.
            waitDialog.hide();
        }
        
        // reload configuration - if we now have premium feature access, return
        config = RanchManagerFileSystem.loadConfigurationInfo( RanchManagerApplication.RM_OPEN_DATA_FOLDER );
        if(config.hasAccessToPremiumFeatures())
        {
            return true;
        }
        
        // if still no premium feature access, pop up our dialog
        new PremiumFeatureAccessDialog();
        
        // return false for premium feature access
        return false;
    }
    
    /**
     * The layout matches the open-project dialog: the same size, the logo spanning ten rows of
     * column 0, and the content stacked in column 1.
     */
    public PremiumFeatureAccessDialog()
    {
        setUndecorated( true );
        getContentPane().setLayout( new BorderLayout() );
        setSize( UIHelper.getScaledDimension( 800, 575 ) );
        UIHelper.centerWindow( this );
        setTitle( UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
        
        JPanel panel = new JPanel( new RanchManagerGridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets( 10, 10, 10, 10 );
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridheight = 10;
        gc.gridwidth = 1;
        
        ImageComponent logoImage = new ImageComponent( UIMainConstants.loadImage("I_LARGE_LOGO") );
        logoImage.setPreferredSize( UIHelper.getScaledDimension( 258, 500 ) );
        logoImage.setMinimumSize( UIHelper.getScaledDimension( 258, 500 ) );
        panel.add( logoImage, gc );
        
        JLabel header = new JLabel( "Premium Feature Access...", JLabel.LEFT );
        header.setFont( UIHelper.getHeaderFont() );
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        panel.add( header, gc );

        JTextArea userInfoLabel = new JTextArea( "You are attempting to use a Premium Feature. Premium Features require " + 
                                                 "some form of contribution in the last 365 days to gain access. " +
                                                 "A contribution can be either the purchase of a RM Flex " +  
                                                 "License (starting as low as $20) or the purchase of one or more " +
                                                 "RM Cloud licenses.  What would you like to do?" );
        userInfoLabel.setFont( UIHelper.getInstructionsFont() );
        userInfoLabel.setForeground( Color.blue );
        userInfoLabel.setLineWrap( true );
        userInfoLabel.setWrapStyleWord( true );
        userInfoLabel.setBorder( null );
        userInfoLabel.setOpaque( false );
        userInfoLabel.setEditable( false );
        userInfoLabel.setFocusable( false );
        gc.insets = new RMInsets( 10, 10, 2, 15 );
        gc.gridy = 1;
        panel.add( userInfoLabel, gc );

        m_buyFlexLicense = new JButton( "Purchase an RM Flex License..." );
        UIHelper.updateComponentButtonFontSize( m_buyFlexLicense );
        m_buyFlexLicense.addActionListener( this );
        m_buyFlexLicense.setEnabled( true );
        gc.gridy = 2;
        gc.insets = new RMInsets( 20, 10, 10, 20 );
        panel.add( m_buyFlexLicense, gc );

        m_buyRMCloud = new JButton( "Purchase or Renew an RM Cloud License..." );
        UIHelper.updateComponentButtonFontSize( m_buyRMCloud );
        m_buyRMCloud.addActionListener( this );
        m_buyRMCloud.setEnabled( true );
        gc.gridy = 3;
        panel.add( m_buyRMCloud, gc );

        m_cancel = new JButton( "Cancel...I will think about it." );
        UIHelper.updateComponentButtonFontSize( m_cancel );
        m_cancel.addActionListener( this );
        m_cancel.setEnabled( true );
        gc.gridy = 4;
        panel.add( m_cancel, gc );

        JPanel filler = new JPanel();
        gc.gridy = 5;
        // The filler in the last row absorbs the extra height, keeping the three buttons packed
        // under the text.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        panel.add( filler, gc );
        
        getContentPane().add( panel, BorderLayout.CENTER );

        setModal( true );
        // Modal, so show() returns only after actionPerformed has hidden and disposed the dialog.
        show();
    }
    
    
    public int getSelection()
    {
        return m_selection;
    }

    @Override
    public void actionPerformed( ActionEvent arg0 )
    {
        // The registration code is read on every click, Cancel included, because it is fetched
        // before the event source is checked.
        String licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode();
        if(arg0.getSource() == m_buyFlexLicense)
        {
            // The listeners are removed before the browser is launched, so no further click
            // reaches this handler while the dialog is closing.
            m_buyFlexLicense.removeActionListener( this );
            m_buyRMCloud.removeActionListener( this );
            m_cancel.removeActionListener( this );
            
            try
            {
                // On Windows, rundll32 with url.dll's FileProtocolHandler hands the URL to the
                // default browser. Other platforms run "open" with the URL as its only argument.
                if(RanchManagerApplication.isWindows())
                {
                    String[] command = new String[3];
                    command[0] = "rundll32";
                    command[1] = "url.dll,FileProtocolHandler";
                    command[2] = "http://www.livestock-app.example/contribute.php?LICENSE_NO=" + licenseNo;
                    Runtime.getRuntime().exec( command );
                }
                else
                {
                    String[] command = new String[2];
                    command[0] = "open";
                    command[1] = "http://www.livestock-app.example/contribute.php?LICENSE_NO=" + licenseNo;
                    Runtime.getRuntime().exec( command );
                }
            }
            catch( Throwable exc )
            {
                RanchManagerMessageDialog.displayMessage( "Ooops! Could not launch a web browser to open the Contribution page. Please pull up the site www.livestock-app.example and select the 'Contribute' option from the menu.");
                LogService.error( this, exc, "Error luanching browser for Contribute Button!" );
            }
            
            // The result is set to not cancelled even when the browser could not be launched.
            m_isCancelled = false;
            setVisible( false );
            dispose();
        }
        else if(arg0.getSource() == m_buyRMCloud)
        {
            m_buyFlexLicense.removeActionListener( this );
            m_buyRMCloud.removeActionListener( this );
            m_cancel.removeActionListener( this );
            
            try
            {
                if(RanchManagerApplication.isWindows())
                {                
                    String[] command = new String[3];
                    command[0] = "rundll32";
                    command[1] = "url.dll,FileProtocolHandler";
                    command[2] = "http://www.livestock-app.example/manage-rm-cloud.php?LICENSE_NO=" + licenseNo;
                    Runtime.getRuntime().exec( command );
                }
                else
                {
                    String[] command = new String[2];
                    command[0] = "open";
                    command[1] = "http://www.livestock-app.example/manage-rm-cloud.php?LICENSE_NO=" + licenseNo;
                    Runtime.getRuntime().exec( command );
                }
            }
            catch( Throwable exc )
            {
                // The message is shorter than the Flex one because it gives no fallback site.
                RanchManagerMessageDialog.displayMessage( "Ooops! Could not launch a web browser to access your subscriptions.");
                LogService.error( this, exc, "Error luanching browser for Renew Button!" );
            }
            
            m_isCancelled = false;
            setVisible( false );
            dispose();
        }
        else
        {
            // Only the Cancel button reaches this branch, since it is the one other source with
            // this listener. m_isCancelled is set to true explicitly, although that is already its
            // starting value.
            m_buyFlexLicense.removeActionListener( this );
            m_buyRMCloud.removeActionListener( this );
            m_cancel.removeActionListener( this );
            m_isCancelled = true;
            setVisible( false );
            dispose();
        }
    }
    
    public boolean isCancelled()
    {
        return m_isCancelled;
    }
    
    int m_selection = -1;
    /**
     * Starts as true, so a dialog closed by any route other than a purchase button reports itself
     * as cancelled.
     */
    boolean m_isCancelled = true;
    JButton m_buyFlexLicense = null;
    JButton m_buyRMCloud = null;
    JButton m_cancel = null;

}
