/*
 * Shows a modal dialog in which the user ticks one or more animal modules. A logo runs down the
 * left side; a welcome header, instructions and seven check boxes sit on the right. The
 * constructor builds the layout and calls show, so it returns only after the dialog closes; the
 * caller then reads isCancelled and the has methods. All check boxes and the OK button share one
 * listener: a box change enables OK only while at least one box is ticked, and OK marks the dialog
 * not cancelled and disposes it.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SelectModulesDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

// Setup And Tear Down
public SelectModulesDialog()
{
	getContentPane().setLayout(new BorderLayout());

	setSize(600, 500);

	// Center the dialog over the application frame.
	Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

	// The size is fixed first because centering uses getSize. With a 1000 by 800 frame at (100,
	// 50), the dialog lands at x = 100 + 500 - 300 = 300 and y = 50 + 400 - 250 = 200.
	setLocation(
		parentLoc.x + parentSize.width / 2 - this.getSize().width / 2,
		parentLoc.y + parentSize.height / 2 - this.getSize().height / 2);
	
	setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

	JPanel m_contentPane = new JPanel(new RanchManagerGridBagLayout());

	// One constraints object is reused for every add, so any field not reassigned carries over
	// from the previous component, and the order of the assignments below matters.
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.insets = new Insets(10,10,10,10);
	c.weightx = 0d;
	c.weighty = 0d;
	c.fill = GridBagConstraints.BOTH;
	// The logo sits in column 0 and spans rows 0 to 7, running beside every other component; its
	// 258 by 500 minimum size keeps it from shrinking.
	c.gridheight = 8;
	c.gridwidth = 1;
	ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
	logoImage.setPreferredSize(new Dimension(258, 500));
	logoImage.setMinimumSize(new Dimension(258, 500));
	m_contentPane.add(logoImage, c);

	Font titleFont = new Font("Serif", Font.BOLD, 18);
	JLabel header = new JLabel(UIMainConstants.loadString("S_WELCOME_TO_RM"), JLabel.LEFT);
	header.setFont(titleFont);
	// The header and instructions span columns 1 and 2 and take all extra width through weightx 1.
	c.gridx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1d;
	c.gridwidth = 2;
	c.gridheight = 1;	
	m_contentPane.add(header, c);	

	// A transparent, borderless, non-editable text area serves as a word-wrapping label for the
	// instructions.
	JTextArea messageText = new JTextArea(UIMainConstants.loadString("S_SELECT_MODULES_INSTRUCTIONS"));
    messageText.setForeground(Color.blue);
    messageText.setLineWrap(true);
    messageText.setFont(RanchManagerFrame.getTextAreaFont());
    messageText.setWrapStyleWord(true);
    messageText.setBorder(null);
    messageText.setOpaque(false);
    messageText.setEditable(false);
	c.gridy = 1;
	m_contentPane.add(messageText, c);	
	
	// The filler in row 6 has weighty 1 and absorbs the spare height, which pushes the check boxes
	// up and the OK button down. It still spans two columns from the header settings.
	c.gridy = 6;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1d;
    JPanel filler = new JPanel();
    m_contentPane.add(filler, c);
    
    // The boxes fill rows 2 to 5 of column 1 and rows 2 to 4 of column 2. Zeroed weights leave the
    // spare space to the header and filler, and the 25-pixel inner insets give a 50-pixel gap
    // between the two columns.
    m_cattleBox = new JCheckBox("Cattle", false);
	c.gridy = 2;
	c.weightx = 0d;
	c.weighty = 0d;
	c.fill = GridBagConstraints.BOTH;
	c.gridheight = 1;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.insets = new Insets(5,10,5,25);
	m_cattleBox.addActionListener(this);
	m_contentPane.add(m_cattleBox, c);
    
    m_goatBox = new JCheckBox("Goat", false);
	c.gridy = 3;
	m_goatBox.addActionListener(this);
	m_contentPane.add(m_goatBox, c);
    
    m_wildlifeBox = new JCheckBox("Wildlife", false);
	c.gridy = 4;
	m_wildlifeBox.addActionListener(this);
	m_contentPane.add(m_wildlifeBox, c);

    m_camelidBox = new JCheckBox("Camelid", false);
	c.gridy = 5;
	m_camelidBox.addActionListener(this);
	m_contentPane.add(m_camelidBox, c);
	
    m_sheepBox = new JCheckBox("Sheep", false);
	c.gridx = 2;
	c.gridy = 2;
	c.insets = new Insets(5,25,5,10);
	m_sheepBox.addActionListener(this);
	m_contentPane.add(m_sheepBox, c);
	
    m_equineBox = new JCheckBox("Equine", false);
	c.gridy = 3;
	m_equineBox.addActionListener(this);
	m_contentPane.add(m_equineBox, c);
	
    m_canineBox = new JCheckBox("Canine", false);
	c.gridy = 4;
	m_canineBox.addActionListener(this);
	m_contentPane.add(m_canineBox, c);

	// OK
	m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
	m_okButton.addActionListener(this);
	
	c.anchor = GridBagConstraints.NORTHEAST;
	c.gridy = 7;
	c.fill = GridBagConstraints.NONE;
	// OK starts disabled because no box is ticked yet. It shares column 2 with the right-hand
	// boxes and sits at its natural size in the top-right corner of row 7.
	m_okButton.setEnabled(false);
	m_contentPane.add(m_okButton, c);

	getContentPane().add(m_contentPane, BorderLayout.CENTER);

	setModal(true);
	// The modal show blocks here until the OK handler hides the dialog or the window is closed.
	show();
}

// Public Methods
public void actionPerformed(ActionEvent arg0)
{
	// Any source that is not a check box is taken to be the OK button, the only other component
	// registered with this listener.
	if (arg0.getSource() instanceof JCheckBox)
	{
		// OK is only available once at least one module is selected.
		boolean enabled = false;
		// The chain stops at the first ticked box; if none is ticked, enabled stays false and OK
		// is disabled again.
		if (m_cattleBox.isSelected())
		{
			enabled = true;
		}
		else if (m_sheepBox.isSelected())
		{
			enabled = true;
		}
		else if (m_goatBox.isSelected())
		{
			enabled = true;
		}
		else if (m_equineBox.isSelected())
		{
			enabled = true;
		}
		else if (m_wildlifeBox.isSelected())
		{
			enabled = true;
		}
		else if (m_canineBox.isSelected())
		{
			enabled = true;
		}
		else if (m_camelidBox.isSelected())
		{
			enabled = true;
		}
		
		m_okButton.setEnabled(enabled);
	}
	else
	{
		m_okButton.removeActionListener(this);
		// The cancelled flag is cleared only here, so closing the window any other way leaves
		// isCancelled true. Hiding the dialog ends the modal show in the constructor.
		m_cancelled = false;
		setVisible(false);
		dispose();
	}
}

public boolean isCancelled() {return m_cancelled;}
/**
 * These read the check boxes directly, so they still report the final selection after dispose.
 */
public boolean hasCattle() {return m_cattleBox.isSelected();}
public boolean hasSheep() {return m_sheepBox.isSelected();}
public boolean hasGoat() {return m_goatBox.isSelected();}
public boolean hasEquine() {return m_equineBox.isSelected();}
public boolean hasWildlife() {return m_wildlifeBox.isSelected();}
public boolean hasCanine() {return m_canineBox.isSelected();}
public boolean hasCamelid() {return m_camelidBox.isSelected();}

// Instance Variables
	
private boolean m_cancelled = true;

JCheckBox m_cattleBox = null;
JCheckBox m_sheepBox = null;
JCheckBox m_goatBox = null;
JCheckBox m_equineBox = null;
JCheckBox m_wildlifeBox = null;
JCheckBox m_canineBox = null;
JCheckBox m_camelidBox = null;

JButton m_okButton = null;
}
