package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RMAboutDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The dialog is made modal only when undecorated is false. In the undecorated case show()
     * returns at once and the constructor does not wait.
     */
    public RMAboutDialog(String registrationNumber, boolean undecorated)
    {
        setUndecorated( undecorated );
        getContentPane().setLayout( new BorderLayout() );
        setSize( UIHelper.getScaledDimension( 597, 500 ) );        
        UIHelper.centerWindow( this );
        
        // The image is scaled to the same scaled width and height as the dialog, so it fills the
        // whole window.
        Image background = UIMainConstants.loadImage( "I_RM_OPEN_LOGO" ).getImage().
            getScaledInstance( UIHelper.getScaledWidth(597), UIHelper.getScaledHeight(500),
                           Image.SCALE_SMOOTH);
        
        // A JLabel with a layout manager serves as the container. The components added to it are
        // drawn on top of its icon.
        JLabel panel = new JLabel(new ImageIcon(background));
        panel.setLayout( new RanchManagerGridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // The left filler spans all five rows with weightx 0.75. This keeps the text in roughly
        // the right quarter of the width.
        gc.gridheight = 5;
        gc.weightx = 0.75;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        
        JPanel filler = new JPanel();
        filler.setOpaque( false );
        panel.add( filler, gc );
        gc.gridx = 1;
        gc.gridheight = 1;
        // The second filler takes row 0 of column 1 with all the vertical weight. It pushes rows 1
        // to 4 down to the bottom edge.
        gc.weighty = 1.0;
        gc.weightx = 0.25;

        JPanel filler2 = new JPanel();
        filler2.setOpaque( false );
        panel.add( filler2, gc );
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2,5,0,5);
        
        // add to panel if we have license registration info
        if(registrationNumber != null && registrationNumber.trim().equals( "" ) == false )
        { 
            JLabel licenseNoLabel = new JLabel( "License Number:", JLabel.LEFT );
            gc.gridy = 1;
            panel.add( licenseNoLabel, gc );
            
            JTextField licenseValue = new JTextField( registrationNumber, JTextField.LEFT );
            licenseValue.setEditable( false );
            gc.gridy = 2;
            gc.insets = new Insets(2,0,0,5);
            panel.add( licenseValue, gc );
            
            JLabel buildIDLabel = new JLabel( "Build ID: 20191106-A", JLabel.LEFT );
            gc.gridy = 3;
            gc.insets = new Insets(2,5,0,5);
            panel.add( buildIDLabel, gc );
        
            JLabel copyrightLabel = new JLabel( "(c) 1999 - " + "20191106-A".substring( 0, 4), JLabel.LEFT );
            gc.gridy = 4;
            gc.insets = new Insets(2,5,5,5);
            panel.add( copyrightLabel, gc );
        }
        else
        {
            JLabel buildIDLabel = new JLabel( "Build ID: 20191106-A", JLabel.LEFT );
            gc.gridy = 3;
            gc.insets = new Insets(2,5,0,5);
            panel.add( buildIDLabel, gc );
        
            JLabel copyrightLabel = new JLabel( "(c) 1999 - " + "20191106-A".substring( 0, 4), JLabel.LEFT );
            gc.gridy = 4;
            gc.insets = new Insets(2,5,35,5);
            panel.add( copyrightLabel, gc );
        }

        getContentPane().add( panel, BorderLayout.CENTER );
        
        // Only the decorated form blocks the caller until the dialog is closed.
        if(undecorated == false)
        {
            setModal( true );
        }
        show();
    }

}
