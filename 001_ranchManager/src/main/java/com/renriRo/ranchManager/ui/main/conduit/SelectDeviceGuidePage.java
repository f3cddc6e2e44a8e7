package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This panel displays the option on which Handheld device options are
 * available and it lets the user select the correct device to export the 
 * information to/import from.
 */
public class SelectDeviceGuidePage extends GuidePage
{
	/**
	 * The SelectDeviceGuidePage that is associated with the wizard page
	 * at the beginning of the PDA import/export guide wizard.
	 */
	public SelectDeviceGuidePage(GuideBook guideBook)
	{
			// Windows Mobile is selected by default; the group keeps the two choices exclusive.
			super(guideBook, UIConstants.loadString("S_DEVICE_SELECTION"), "");
			JPanel contentPanel = this.getContentPanel();
			contentPanel.setLayout( new RanchManagerGridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();

			JLabel label = new JLabel( UIConstants.loadString( "S_MY_DEVICE_IS_A" ), JLabel.LEFT );
			// The label is shown in the required-field color because a device must be chosen.
			label.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );	
			UIHelper.updateFont( label, Font.BOLD, true );
			
			ButtonGroup group = new ButtonGroup();
			m_palmButton = new JRadioButton( UIConstants.loadString( "S_PALM_OS_DEVICE" ), false );
			m_windowsButton = new JRadioButton( UIConstants.loadString( "S_WINDOWS_MOBILE_DEVICE" ), true );
			group.add( m_windowsButton );
			group.add( m_palmButton );
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0; 
			gc.insets = new RMInsets( 2, 2, 2, 2 );
			gc.anchor = GridBagConstraints.WEST;
			contentPanel.add( label, gc );

			gc.gridx = 0;
			gc.gridy = 1;
			gc.insets = new RMInsets( 5, 15, 5, 2 );
			contentPanel.add( m_windowsButton, gc );

			gc.gridx = 0;
			gc.gridy = 2;
			contentPanel.add( m_palmButton, gc );

			gc.gridx = 0;
			gc.gridy = 3;
			gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;			
			// An empty filler panel takes up the extra height so the controls stay at the top.
			contentPanel.add( new JPanel(), gc );	
			
	}

	/**
	 * Stores the selected device type in the guide book.
	 */
	@Override
	public boolean isComplete( MessageHolder messageHolder )
	{
		((PDAImportExportGuideBook)m_guideBook).setIsPalm( m_palmButton.isSelected() );
		// The selection is saved as a side effect of the completion check, so later pages read
		// isPalm only after the user moves past this page.
		return true;
	}
	
	@Override
	public void pageSelected()
	{
        //Disable the Previous button
        ((PDAImportExportGuideBook)m_guideBook).disablePreviousButton();
		// The previous button is disabled because this is the first page and there is nothing to
		// go back to.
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
	 * Flags whether the page was visited or not.
	 */
	protected boolean m_pageVisited = false;
	/**
	 * Selects Palm.
	 */
	protected JRadioButton m_palmButton = null;
	/**
	 * Selects Windows Mobile.
	 */
	protected JRadioButton m_windowsButton = null;
}
