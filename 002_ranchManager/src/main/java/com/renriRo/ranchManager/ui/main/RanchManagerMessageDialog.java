/*
 * Shows a modal information box with a note icon, the message in a word-wrapped read-only text
 * area, and a single OK button. The three displayMessage overloads choose a constructor. The
 * constructors differ only in the owner window used for parenting and centering: the application
 * frame, a given dialog or a given frame. Each constructor builds the same layout, stores the OK
 * button and shows the dialog, so the call returns only after the dialog closes. doLayout keeps
 * keyboard focus on OK, and actionPerformed closes the dialog.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Registered only on the OK button, so actionPerformed does not check the event source.
 */
public class RanchManagerMessageDialog extends JDialog implements ActionListener
{

    /**
     * The owner and the centering reference are both the application frame from
     * RanchManagerApplication.
     */
    private RanchManagerMessageDialog(String message)
    {
        super(RanchManagerApplication.getApplicationFrame());
 
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new RanchManagerGridBagLayout());
    		
    	setSize(425, 350);

    	// Integer division rounds half sizes down. For a parent at (0, 0) sized 1024x768, x = 512
    	// - 212 = 300 and y = 384 - 175 = 209.
    	setLocation(parentLoc.x + ((parentSize.width / 2) - (getSize().width / 2)),
    	parentLoc.y + ((parentSize.height / 2) - (getSize().height / 2)));
        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
        JTextArea contentTextArea = new JTextArea(message);
		contentTextArea.setBorder(new LineBorder(Color.gray));
		contentTextArea.setForeground(Color.black);
		contentTextArea.setOpaque(false);
		contentTextArea.setEditable(false);
		// Line wrap together with word wrap style breaks long lines at word boundaries, not
		// mid-word.
		contentTextArea.setLineWrap(true);
		contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
		contentTextArea.setWrapStyleWord(true);
		
		JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
		JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));		

        GridBagConstraints gc = new GridBagConstraints();
        // The icon goes in cell (0, 0) with no weight and no fill, so it keeps its natural size.
        // The 5-pixel insets set here carry over to every later component.
        gc.gridx = 0;
        gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(noteIcon, gc);
		gc.gridx = 1;
		// The text area starts at column 1, spans two columns and rows 0 to 1, and takes all extra
		// space in both directions.
		gc.gridheight = 2;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
 		getContentPane().add(contentTextArea, gc);
 		// OK goes in column 2 of row 2. With no fill and a SOUTHEAST anchor, it sits in the
 		// bottom-right corner of its cell.
 		gc.gridy = 2;
 		gc.gridx = 2;
 		gc.gridwidth = 1;
 		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHEAST;
 		getContentPane().add(okButton, gc);
 		// This filler covers columns 0 to 1 of row 2. Its weightx of 1 takes the spare width
 		// beside OK, keeping the button at the right edge.
 		gc.gridy = 2;
 		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
 		getContentPane().add(new JPanel(), gc);
 		
 		okButton.addActionListener(this);

        // This must be assigned before show(), because doLayout dereferences m_okButton and can
        // run while the window is being shown.
        m_okButton = okButton;        
        setModal(true);        
        show();        
    }
    
    /**
     * Builds the same dialog owned by and centered on the given dialog. The parent must be
     * non-null, since its size and location are read directly.
     */
    private RanchManagerMessageDialog(JDialog parent, String message)
    {
        super(parent);
 
        Dimension parentSize = parent.getSize();
        Point parentLoc = parent.getLocation();
		getContentPane().setLayout(new RanchManagerGridBagLayout());
    		
    	setSize(425, 350);

    	setLocation(parentLoc.x + ((parentSize.width / 2) - (getSize().width / 2)),
    	parentLoc.y + ((parentSize.height / 2) - (getSize().height / 2)));
        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
        JTextArea contentTextArea = new JTextArea(message);
		contentTextArea.setBorder(new LineBorder(Color.gray));
		contentTextArea.setForeground(Color.black);
		contentTextArea.setOpaque(false);
		contentTextArea.setEditable(false);
		contentTextArea.setLineWrap(true);
		contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
		contentTextArea.setWrapStyleWord(true);
		
		JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
		JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));		

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(noteIcon, gc);
		gc.gridx = 1;
		gc.gridheight = 2;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
 		getContentPane().add(contentTextArea, gc);
 		gc.gridy = 2;
 		gc.gridx = 2;
 		gc.gridwidth = 1;
 		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHEAST;
 		getContentPane().add(okButton, gc);
 		gc.gridy = 2;
 		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
 		getContentPane().add(new JPanel(), gc);
 		
 		okButton.addActionListener(this);

        m_okButton = okButton;        
        setModal(true);        
        show();        
    }

    /**
     * Builds the same dialog owned by and centered on the given frame. As with the dialog-owned
     * variant, a null parent would fail when its size is read.
     */
    private RanchManagerMessageDialog(JFrame parent, String message)
    {
        super(parent);
 
        Dimension parentSize = parent.getSize();
        Point parentLoc = parent.getLocation();
		getContentPane().setLayout(new RanchManagerGridBagLayout());
    		
    	setSize(425, 350);

    	setLocation(parentLoc.x + ((parentSize.width / 2) - (getSize().width / 2)),
    	parentLoc.y + ((parentSize.height / 2) - (getSize().height / 2)));
        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
        JTextArea contentTextArea = new JTextArea(message);
		contentTextArea.setBorder(new LineBorder(Color.gray));
		contentTextArea.setForeground(Color.black);
		contentTextArea.setOpaque(false);
		contentTextArea.setEditable(false);
		contentTextArea.setLineWrap(true);
		contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
		contentTextArea.setWrapStyleWord(true);
		
		JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
		JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));		

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(noteIcon, gc);
		gc.gridx = 1;
		gc.gridheight = 2;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
 		getContentPane().add(contentTextArea, gc);
 		gc.gridy = 2;
 		gc.gridx = 2;
 		gc.gridwidth = 1;
 		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHEAST;
 		getContentPane().add(okButton, gc);
 		gc.gridy = 2;
 		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
 		getContentPane().add(new JPanel(), gc);
 		
 		okButton.addActionListener(this);

        m_okButton = okButton;        
        setModal(true);        
        show();        
    }
      
   
    /**
     * Runs on every layout pass, such as after a resize, and each time moves keyboard focus back
     * to OK.
     */
    public void doLayout()
    {
        super.doLayout();
        m_okButton.requestDefaultFocus();
        m_okButton.requestFocus();
    }
    
    
    public void actionPerformed(ActionEvent event)
    {
        // Detaches the listener first, so the button no longer holds a reference to this dialog.
        // Hiding then ends the blocking show() in the constructor.
        m_okButton.removeActionListener(this);
        
        hide();
        dispose();                  
    }
    
    /**
     * Centers on the application frame and returns only after the user closes the dialog.
     */
    public static void displayMessage(String message)
    {       
        new RanchManagerMessageDialog(message);    
    }

    /**
     * Use this when the message belongs to another dialog, so the box is owned by and centered on
     * that dialog.
     */
    public static void displayMessage(JDialog parent, String message)
    {       
        new RanchManagerMessageDialog(parent, message);    
    }

    /**
     * Use this when the owner is a specific frame, not the application frame.
     */
    public static void displayMessage(JFrame parent, String message)
    {       
        new RanchManagerMessageDialog(parent, message);    
    }
    
    
    /**
     * Set once by each constructor before show(). Both doLayout and actionPerformed rely on it
     * being non-null.
     */
    protected JButton m_okButton = null;
    
}// end class RanchManagerMessageDialog
