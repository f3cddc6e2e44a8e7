package com.renriRo.ranchManager.ui.main.howDoI;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * This class provides a panel that is used in the RanchManagerFrame's content pane and
 * shows the help system for answering the questions that starts with "how do I"
 */
public class HowDoIPanel extends JPanel implements ActionListener
{
	public HowDoIPanel()
	{
		super(new BorderLayout());
		this.setBorder(new LineBorder(Color.black, 1));
		this.setOpaque(true);
		this.setBackground(Color.white);
		// Width 200 leaves room for the 195-wide north panel inside the 1-pixel border.
		this.setPreferredSize(new Dimension(200, 10));

		// Create the button panel and add it to the north
		JPanel northPanel = new JPanel(new RanchManagerGridBagLayout());
		northPanel.setOpaque(true);
		northPanel.setBackground(Color.white);
		northPanel.setPreferredSize(new Dimension(195, 125));

		GridBagConstraints gc = new GridBagConstraints();

		// Add the image
		ImageComponent howDoIImage = new ImageComponent(UIMainConstants.loadImage("I_HOW_DO_I"),false, false);
		gc.gridx = 0;
		gc.gridy = 0;
		// The image spans all three columns, above the filler and the two buttons.
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		northPanel.add(howDoIImage, gc);

		gc.gridy = 1;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;

		// The filler takes column 0 with weightx 1.0, so it absorbs spare width and pushes the
		// buttons to the right.
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);

		northPanel.add(filler, gc);

		m_resetButton = new JButton(UIMainConstants.loadString("S_GO_BACK_LABEL"));
		m_resetButton.addActionListener(this);
		gc.gridx = 1;
		// Zero horizontal weight keeps the buttons at their preferred width; these insets and the
		// EAST anchor also carry over to the close button.
		gc.weightx = 0.0;
		gc.insets = new Insets(2,2,2,2);
		gc.anchor = GridBagConstraints.EAST;
		northPanel.add(m_resetButton, gc);

		m_closeButton = new JButton(UIMainConstants.loadString("S_CLOSE_LABEL"));
		m_closeButton.addActionListener(this);
		gc.gridx = 2;
		northPanel.add(m_closeButton, gc);

		this.add(northPanel, BorderLayout.NORTH);

		// Add the help viewer to the center.
		try
		{
			// Using the HelpSet found in the application's class loader.
			URL hsURL = HelpSet.findHelpSet(RanchManagerApplication.class.getClassLoader(), "rh_howDoI.hs");
			m_helpSet = new HelpSet(null, hsURL);
			m_helpBroker = m_helpSet.createHelpBroker();
			m_helpViewer = new JHelpContentViewer(m_helpSet);
			// "top" is the map ID that reset() also returns to.
			m_helpViewer.setCurrentID("top");
		}
		catch(Throwable exc)
		{
			exc.printStackTrace();
		}
		this.add(m_helpViewer,BorderLayout.CENTER);
	}

	/*
	 * Returns the help viewer to the top page.
	 */
	public void reset()
	{
		m_helpViewer.setCurrentID("top");
	}

	/*
	 * Listens to button actions
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Matches on the source object because this one listener serves both buttons.
		if (event.getSource() == m_resetButton)
		{
			reset();
		}
		else if (event.getSource() == m_closeButton)
		{
			RanchManagerApplication.getApplicationFrame().hideHowDoIPanel();
		}
	}

	private JButton m_resetButton = null;
	private JButton m_closeButton = null;
	JHelpContentViewer m_helpViewer = null;
	private HelpSet m_helpSet = null;
	private HelpBroker m_helpBroker = null;
}
