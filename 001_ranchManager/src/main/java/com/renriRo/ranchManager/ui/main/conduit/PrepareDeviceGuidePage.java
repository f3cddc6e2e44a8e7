package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This panel gives the users the instructions on how to prepare 
 * the device to transfer the data to the desktop.
 */
public class PrepareDeviceGuidePage extends GuidePage
{
	/**
	 * Creates the page that shows how to prepare the device.
	 */
	public PrepareDeviceGuidePage(GuideBook guideBook)
	{
			// The title is the only constructor argument that differs; the instruction text is set
			// later, in pageSelected, once the device type is known.
			super(guideBook, UIConstants.loadString("S_PREPARE_DEVICE"), "");
			JPanel contentPanel = this.getContentPanel();
			contentPanel.setLayout( new RanchManagerGridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();
		
			JTextArea desc = new JTextArea();
			desc.setForeground( Color.blue );
			desc.setLineWrap(true);
			desc.setFont( RanchManagerFrame.getTextAreaFont() );
			desc.setWrapStyleWord(true);
			desc.setBorder(null);
			desc.setOpaque(false);	
			desc.setEditable(false);	
			m_description = desc;	
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0; 
			// The description is the only item on the page, so it takes all the vertical space.
			gc.weighty = 1.0;
			gc.insets = new RMInsets( 2, 2, 2, 2 );
			gc.fill = GridBagConstraints.BOTH;		
			contentPanel.add( desc, gc );
	}

	@Override
	public boolean isComplete( MessageHolder messageHolder )
	{
		return true;
	}
	
	@Override
	public void pageSelected()
	{
        //Enable the Previous button
        ((PDAImportExportGuideBook)m_guideBook).enablePreviousButton();
        //Display the correct text depending on the handheld device selected.
		if ( ((PDAImportExportGuideBook)m_guideBook).isPalm() )
			m_description.setText( UIConstants.loadString( "S_PALM_PREPARE_INSTRUCTIONS" ) );
		else
			m_description.setText( UIConstants.loadString( "S_WINDOWS_PREPARE_INSTRUCTIONS" ) );
		// The page counts as visited only after the instruction text has been set.
		m_pageVisited = true;
	}
	
	/**
	 * This page must be visited.
	 */
	@Override
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 * This method returns true if the pageSelected() 
	 * method has been called at least once.
	 */
	@Override
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	/**
	 *          Flags whether the page
	 *          was visited or not.
	 */
	protected boolean m_pageVisited = false;
	/**
     * The text area that describes how to prepare the device.
     */
	protected JTextArea m_description = null;
}
