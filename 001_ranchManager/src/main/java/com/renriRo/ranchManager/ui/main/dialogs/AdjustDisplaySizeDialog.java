package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class AdjustDisplaySizeDialog extends JDialog implements ActionListener 
{
	private static final long serialVersionUID = 1L;
	
	public AdjustDisplaySizeDialog()
	{
		setUndecorated(true);
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 375));
		setLocation(100, 100);
		setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

		// Create the content for the dialog.
		
		// The outer panel is a single-column panel holding the header, the sliders and the buttons.
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // We will add a header
        JLabel header = new JLabel("Select Size to Display Text, and Windows", SwingConstants.LEFT);
        header.setFont(UIHelper.getHeaderFont());
        gc.gridx = 0;
        gc.gridy = 0;
    	gc.insets = new RMInsets(10, 10, 10, 10);
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        panel.add(header, gc);
        
        RanchManagerApplication.getConfigurationInfo();
		int currentSize = Integer.parseInt(RanchManagerConfigurationInfo.getDisplaySize());
		// Stored sizes outside 615..1536 are pulled into range so the derived percent always fits
		// the slider's 80..200 bounds; a non-numeric stored value throws here.
		if (currentSize < 615) currentSize = 615;
		if (currentSize > 1536) currentSize = 1536;
		
		// The slider works in percent of a 768 base: a stored size of 1080 gives 140, and the
		// clamp above keeps the value between 80 (615) and 200 (1536).
		m_displaySizeValue = new JSlider(80, 200, (currentSize * 100) / 768);
		// Inverted, so a larger stored size appears toward the left end of the slider.
		m_displaySizeValue.setInverted(true);
        RanchManagerApplication.getConfigurationInfo();
		m_fontSizeValue = new JSlider(80, 120, RanchManagerConfigurationInfo.getFontDisplayFactor());
        JLabel displayLabel = new JLabel("Display Size:");
        gc.weightx = 0;
        gc.gridy = 1;
        panel.add(displayLabel, gc);
    	
        gc.weightx = 1;
        gc.gridy = 2;
        panel.add(m_displaySizeValue, gc);
        
        JLabel fontLabel = new JLabel("Font Size:");
        gc.weightx = 0;
        gc.gridy = 3;
        panel.add(fontLabel, gc);
        
        gc.weightx = 1;
        gc.gridy = 4;
        panel.add(m_fontSizeValue, gc);
        
        // Add a panel with OK, Reset, and Cancel buttons in it
        JPanel buttonPanel = new JPanel(new FlowLayout());
        m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
        UIHelper.updateComponentButtonFontSize(m_okButton);
        m_okButton.addActionListener(this);
        m_okButton.setEnabled(true);
       
        m_resetButton = new JButton(UIMainConstants.loadString("S_RESET_LABEL"));
        UIHelper.updateComponentButtonFontSize(m_resetButton);
        m_resetButton.addActionListener(this);
        m_resetButton.setEnabled(true);

        m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
        UIHelper.updateComponentButtonFontSize(m_cancelButton);
        m_cancelButton.addActionListener(this);
        
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_resetButton);
        buttonPanel.add(m_cancelButton);
        
        // Add a filler panel
		JPanel filler = new JPanel();
		gc.gridy = 5;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(filler, gc);
		
		// Add the button panel
		gc.anchor = GridBagConstraints.NORTHEAST;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
    	gc.insets = new RMInsets(10, 10, 2, 10);
		gc.gridy = 6;
		panel.add(buttonPanel, gc);

		getContentPane().add(panel, BorderLayout.CENTER);		
		
		// Specify that this is a modal dialog, and make it visible
		setModal(true);
		// The dialog is modal, so this call blocks until OK or Cancel disposes it; the caller
		// reads the results only afterwards.
		show();
	}
	
	/**
	 * Handle a "button clicked" message.
	 * @param event A ActionEvent object describing the button pressed.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_okButton)
		{
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_cancelled = false;
			setVisible(false);
			dispose();
		}
		else if (event.getSource() == m_resetButton)
		{
			// Reset to base set
			int displaySize = 768;
			if (RanchManagerApplication.isWindows()) displaySize = 1080;
			// The Windows base of 1080 maps to 140 percent and the other base of 768 to 100
			// percent.
			m_displaySizeValue.setValue((displaySize * 100) / 768);
			m_fontSizeValue.setValue(100);
			m_displaySizeValue.invalidate();
			m_displaySizeValue.validate();
			m_displaySizeValue.repaint();
			m_fontSizeValue.invalidate();
			m_fontSizeValue.validate();
			m_fontSizeValue.repaint();
		}
		else
		{
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_cancelled = true;
			setVisible(false);
			dispose();
		}
	}
	
	/** Returns if the user cancelled the dialog, or pressed OK button.
	 * @return A boolean indicating cancelled or not.
	 */
	public boolean isCancelled() { return m_cancelled; }
	
    public String getSelectedSize()
    {
    	// Converts the percent back to a size by integer division, so round trips can lose a
    	// little: 1000 becomes 130 percent and then 998.
    	return String.valueOf((m_displaySizeValue.getValue() * 768) / 100);
    }

    public int getSelectedFontSize()
    {
    	return m_fontSizeValue.getValue();
    }
    
	/** Indicates whether the user cancelled the dialog or not */
    boolean m_cancelled = false;
    
    /** Button to select OK for the dialog */
    JButton m_okButton = null;

    /** Button to select RESET for the dialog */
    JButton m_resetButton = null;

    /** Button to select CANCEL for the dialog */
    JButton m_cancelButton = null;

    /** Slider for the display size value */
    JSlider m_displaySizeValue = null;
    
    /** Slider for the font size value */
    JSlider m_fontSizeValue = null;
}
