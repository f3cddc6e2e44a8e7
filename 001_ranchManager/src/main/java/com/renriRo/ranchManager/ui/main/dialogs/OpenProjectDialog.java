/*
 * Shows a modal, undecorated dialog for picking a project, either from the ".rhp" files found in
 * the application's data folder or through a native Browse dialog. The constructor builds the
 * layout, fills the list and then blocks in show() until one of the buttons closes the dialog.
 * Selecting a list entry stores a full path and enables OK. After the constructor returns, the
 * caller reads isCancelled() and getSelectedPath(). Every closing path removes this object's
 * listeners before disposing the window.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OpenProjectDialog extends JDialog implements ActionListener, ListSelectionListener
{
    /**
     * Because setModal(true) comes before show(), this constructor returns only after the dialog
     * is hidden, with the result fields already set.
     */
    public OpenProjectDialog()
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
        // The logo spans ten rows of column 0, so every later row sits to its right in columns 1
        // and 2.
        gc.gridheight = 10;
        gc.gridwidth = 1;
        
        ImageComponent logoImage = new ImageComponent( UIMainConstants.loadImage("I_LARGE_LOGO") );
        logoImage.setPreferredSize( UIHelper.getScaledDimension( 258, 500 ) );
        logoImage.setMinimumSize( UIHelper.getScaledDimension( 258, 500 ) );
        panel.add( logoImage, gc );
        
        JLabel header = new JLabel( "Open a Ranch Manager Project", JLabel.LEFT );
        header.setFont( UIHelper.getHeaderFont() );
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        panel.add( header, gc );

        JTextArea userInfoLabel = new JTextArea( "You can select a project from the list below:" );
        userInfoLabel.setFont( UIHelper.getInstructionsFont() );
        userInfoLabel.setForeground( Color.blue );
        userInfoLabel.setLineWrap( true );
        userInfoLabel.setWrapStyleWord( true );
        userInfoLabel.setBorder( null );
        userInfoLabel.setOpaque( false );
        userInfoLabel.setEditable( false );
        userInfoLabel.setFocusable( false );
        gc.insets = new RMInsets( 10, 10, 2, 15 );
        // Rows 1 and 2 stay empty, and GridBagLayout gives them no height.
        gc.gridy = 3;
        panel.add( userInfoLabel, gc );
        
        File dataDirectory = new File( RanchManagerApplication.RM_OPEN_DATA_FOLDER );
        // list() returns null if the data folder does not exist or cannot be read; an empty list
        // is then shown.
        String[] files = dataDirectory.list();
        if(files == null)
        {
            files = new String[0];
        }
        Vector<String> fileList = new Vector<String>();
        for(int idx = 0; idx < files.length; idx++)
        {
            // lastIndexOf must be greater than 0, so at least one character must come before
            // ".rhp". For example, "North Pasture.rhp" gives index 13 and the entry "North
            // Pasture"; a file named just ".rhp" gives 0 and is skipped.
            int index = files[idx].lastIndexOf(".rhp");
            if(index > 0)
            {
                String fileName = "";
                fileName = files[idx].substring(0, index);
                fileList.add( fileName );
            }
        }
        
        // The list holds bare project names; valueChanged adds the folder and extension back when
        // an entry is selected.
        m_projectList = new JList<String>( fileList );
        m_projectList.addListSelectionListener( this );
        UIHelper.updateComponentValueFontSize( m_projectList );
        
        gc.gridy = 4;
        // The list gets most of the spare height. The weight and fill are reset right afterwards
        // so later rows do not inherit them.
        gc.weighty = 1.5;
        gc.fill = GridBagConstraints.BOTH;
        panel.add( m_projectList, gc );
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        
        JTextArea browseLabel = new JTextArea( "...or, if the project you would like to open is not listed, use the 'Browse' button to open one from anaother location." );
        browseLabel.setFont( UIHelper.getInstructionsFont() );
        browseLabel.setForeground( Color.blue );
        browseLabel.setLineWrap( true );
        browseLabel.setWrapStyleWord( true );
        browseLabel.setBorder( null );
        browseLabel.setOpaque( false );
        browseLabel.setEditable( false );
        browseLabel.setFocusable( false );
        gc.gridy = 5;
        panel.add( browseLabel, gc );
        
        JPanel browseButtonPanel = new JPanel( new FlowLayout() );
        m_browseButton = new JButton( "Browse" );
        UIHelper.updateComponentButtonFontSize( m_browseButton );
        m_browseButton.addActionListener( this );
        m_browseButton.setEnabled( true );
        browseButtonPanel.add( m_browseButton );
            
        JPanel buttonPanel = new JPanel( new FlowLayout() );
        m_okButton = new JButton( UIMainConstants.loadString("S_OK" ) );
        UIHelper.updateComponentButtonFontSize( m_okButton );
        m_okButton.addActionListener( this );
        // OK stays disabled until valueChanged sees a selected entry, so it can only close the
        // dialog once m_selectedPath holds a list path.
        m_okButton.setEnabled( false );
        m_cancelButton = new JButton( UIMainConstants.loadString("S_CANCEL" ) );
        UIHelper.updateComponentButtonFontSize( m_cancelButton );
        m_cancelButton.addActionListener( this );
        buttonPanel.add( m_okButton );
        buttonPanel.add( m_cancelButton );
        
        // The filler in row 7 takes the remaining vertical space. This pushes the buttons placed
        // below it in row 8 to the bottom.
        JPanel filler = new JPanel();
        gc.gridy = 7;
        gc.weighty = 0.25;
        gc.fill = GridBagConstraints.BOTH;
        panel.add( filler, gc );
        
        // Both button rows go in column 2 only and are anchored to the top right of their cells.
        // Fill is NONE, so they keep their preferred size.
        gc.anchor = GridBagConstraints.NORTHEAST;
        gc.gridx = 2;
        gc.gridwidth = 1;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets( 10, 10, 2, 10 );
        gc.gridy = 6;
        panel.add( browseButtonPanel, gc );
        gc.gridy = 8;
        panel.add( buttonPanel, gc );
        
        getContentPane().add( panel, BorderLayout.CENTER );

        setModal( true );
        show();
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        if(event.getSource() == m_okButton)
        {
            // Removing the listeners first means no later event reaches this handler for a dialog
            // that is being disposed. m_selectedPath keeps the value set by the last list
            // selection.
            m_okButton.removeActionListener( this );
            m_cancelButton.removeActionListener( this );
            m_browseButton.removeActionListener( this );
            m_projectList.removeListSelectionListener( this );
            m_cancelled = false;
            setVisible( false );
            dispose();
        }
        else if(event.getSource() == m_browseButton)
        {
            // FileDialog is modal, so setVisible(true) blocks until the user picks a file or
            // cancels.
            FileDialog fc = new FileDialog( this );
            fc.setDirectory( RanchManagerApplication.RM_OPEN_DATA_FOLDER );
            // The "rhp" ending passed to the filter has no dot, so any name ending in those three
            // letters passes the filter. The ".rhp" check below is stricter.
            fc.setFile( "*.rhp" );
            fc.setFilenameFilter( new OpenFileFilter( "rhp", "Ranch Manager Project" ) );
            fc.setVisible( true );

            // getFile() is null when the user cancels the native dialog. The project dialog then
            // stays open.
            if(fc.getFile() == null)
            {
                return;
            }
            
            String browsedPath = fc.getDirectory() + fc.getFile();
            // The length check rejects a path that is only ".rhp". Any other ending shows a
            // message and leaves the dialog open for another try.
            if( browsedPath.length() > 4 && browsedPath.endsWith( ".rhp" ) )
            {
                m_selectedPath = browsedPath;
                m_okButton.removeActionListener( this );
                m_cancelButton.removeActionListener( this );
                m_browseButton.removeActionListener( this );
                m_projectList.removeListSelectionListener( this );
                m_cancelled = false;
                setVisible( false );
                dispose();
            }
            else
            {
                RanchManagerMessageDialog.displayMessage( this, "The file you selected is not a valid Ranch Manager Project. You must select a file of type \"rhp\"." );
                return;
            }
        }
        else
        {
            // Any other event source, in practice the Cancel button, closes the dialog. The stored
            // path is cleared so callers get an empty string instead of a stale list selection.
            m_okButton.removeActionListener( this );
            m_cancelButton.removeActionListener( this );
            m_browseButton.removeActionListener( this );
            m_projectList.removeListSelectionListener( this );
            m_cancelled = true;
            m_selectedPath = "";
            setVisible( false );
            dispose();
        }
    }

    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        // The selected index is -1 when the selection is cleared. In that case the earlier path
        // and the OK state are left unchanged.
        if(((JList)e.getSource()).getSelectedIndex() >= 0)
        {
            String projectName = m_projectList.getSelectedValue();
            // For example, selecting "North Pasture" gives RM_OPEN_DATA_FOLDER + "/North
            // Pasture.rhp".
            m_selectedPath = RanchManagerApplication.RM_OPEN_DATA_FOLDER + "/" + projectName + ".rhp";
            m_okButton.setEnabled( true );
        }
    }
    
    /**
     * Only meaningful after the constructor has returned.
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }
    
    public String getSelectedPath()
    {
        return m_selectedPath;
    }
    
    /**
     * m_cancelled starts false and m_selectedPath starts null. They keep these values until a
     * button or a list selection changes them.
     */
    boolean m_cancelled = false;
    JList<String> m_projectList = null;
    JButton m_browseButton = null;
    JButton m_okButton = null;
    JButton m_cancelButton = null;
    String m_selectedPath;

}
