/*
 * Side panel that shows task help pages from a JavaHelp help set, topped by a header image with a
 * reset button and a close button. The constructor lays out the header in the north, locates the
 * "rh_howDoI.hs" help set through the application's class loader, and places a content viewer
 * opened at the "top" topic in the centre. The reset button returns the viewer to that topic
 * through reset, and the close button asks the application frame to hide the panel.
 */
package com.renriRo.ranchManager.ui.main.howDoI;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class HowDoIPanel extends JPanel implements ActionListener {
	public HowDoIPanel() {
		super( new BorderLayout() );
		setBorder( new LineBorder(Color.black, 1) );
		setOpaque( true );
		setBackground(Color.white);
		// Only the preferred width of 200 carries meaning; the height of 10 leaves the vertical
		// size to the container that holds the panel.
		setPreferredSize( new Dimension( 200, 10 ) );

		JPanel northPanel = new JPanel( new RanchManagerGridBagLayout() );
		northPanel.setOpaque( true );
		northPanel.setBackground(Color.white);
		northPanel.setPreferredSize( new Dimension( 195, 125 ) );
		
		// The gridbag constraints for the panel
		GridBagConstraints gc = new GridBagConstraints();
		
		ImageComponent howDoIImage = new ImageComponent(UIMainConstants.loadImage("I_HOW_DO_I"), false, false);
		// Row 0 is the header image across all three columns, absorbing all extra height of the
		// 125-pixel-high north panel.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		northPanel.add( howDoIImage, gc );
		
		// Row 1 starts with a white filler in column 0 that keeps weightx 1 from above, so it
		// takes the spare width and pushes both buttons to the right edge.
		gc.gridy = 1;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		northPanel.add( filler, gc );
		
		// The buttons get weightx 0 and 2-pixel insets so they stay at natural size, anchored east
		// in their cells.
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.anchor = GridBagConstraints.EAST;
		m_resetButton = new JButton( UIMainConstants.loadString("S_GO_BACK_LABEL") );
		m_resetButton.addActionListener(this);
		northPanel.add( m_resetButton, gc );

		gc.gridx = 2;
		m_closeButton = new JButton( UIMainConstants.loadString("S_CLOSE_LABEL") );
		m_closeButton.addActionListener( this );
		northPanel.add( m_closeButton, gc );

		// Add the north panel
		add( northPanel, BorderLayout.NORTH );
		
		try {
			// The help set file is found by name through the class loader; any failure in this
			// block is only printed, and fields not yet assigned stay null.
			URL hsURL = HelpSet.findHelpSet(RanchManagerApplication.class.getClassLoader(), "rh_howDoI.hs");
			m_helpSet = new HelpSet(null, hsURL);
			m_helpBroker = m_helpSet.createHelpBroker();    
			m_helpViewer = new JHelpContentViewer(m_helpSet);
			// The topic id "top" is shared with reset, so both open the same starting page.
			m_helpViewer.setCurrentID( "top" );
		}
		catch (Throwable exc) {
			exc.printStackTrace();
		}
		
		// Add the help panel
		add( m_helpViewer, BorderLayout.CENTER );

	}

	/**
	 * Resets the help window to the top level item
	 */
	public void reset() {
		// Goes back to the same "top" topic the constructor opened, whatever page the user has
		// navigated to.
		m_helpViewer.setCurrentID("top");
	}
	
	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Only the two header buttons are registered with this listener; events from any other
		// source are ignored.
		if ( event.getSource() == m_resetButton ) {
			reset();
		}
		else if ( event.getSource() == m_closeButton ) {
			RanchManagerApplication.getApplicationFrame().hideHowDoIPanel();
		}
	}

	/**
	 * Reset button
	 */
	private JButton m_resetButton = null;
	
	/**
	 * Close button
	 */
	private JButton m_closeButton = null;
	
	/**
	 * Help viewer pane
	 */
	JHelpContentViewer m_helpViewer = null;

	/**
	 * Help set loaded for the viewer
	 */
	private HelpSet m_helpSet = null;
	
	/**
	 * Help broker created from the help set
	 */
	private HelpBroker m_helpBroker = null;
}
