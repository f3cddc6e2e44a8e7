/*
 * Hosts the master's guide for receiving changes from devices, sized, centered on screen and with
 * every device in the presentation details' synch device list preselected. Pages read and replace
 * the selected and new device id vectors through the getters and setters, which hold whatever
 * vector was last passed without copying it. The guide also gives its pages toggles for the wait
 * cursor and the Previous button, and done() accepts finishing without doing any work.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

public class SynchMasterGuideBook extends GuideBook {
	
	
	/**
	 * Starts as a copy of every synch device id, in the list's order; setSelectedIds replaces the
	 * whole vector.
	 */
	protected Vector<String> m_selectedIds = null;
	/**
	 * Stays null until a page calls setNewDeviceIds.
	 */
	protected Vector<String> m_newDeviceIds = null;
	
	
	/***************************************************************************
	 *  create the guide with the owner frame and the title  
	 **************************************************************************/
	public SynchMasterGuideBook(Frame owner){
		
		super(owner, UIConstants.loadString("S_RECEIEVE_CHANGES_FROM_DEVICE_GUIDE_TITLE"));
		
		//set this guide's size
		super.setSize(UIHelper.getScaledDimension(600, 500));
		
		//center the guide on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point();
		// Half the screen size minus half the window size; for example, a 1920x1080 screen and a
		// 600x500 window give x 660 and y 290.
		windowLocation.x = (((int) screenSize.getWidth()) / 2)
				- (((int) getSize().getWidth()) / 2);
		windowLocation.y = (((int) screenSize.getHeight()) / 2)
				- (((int) getSize().getHeight()) / 2);
		setLocation(windowLocation);
		
		// The wait cursor covers loading the device list from the data model.
		enableWaitCursor();
		//load all of the entries that can be synched
		SortedVector devices =
			((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getSynchDeviceList();
		
		m_selectedIds = new Vector<String>(devices.size());
		for (int i = 0; i < devices.size(); i++){
			// Each element is cast to String, so the list must hold only device id strings.
			String deviceId = (String)devices.elementAt(i);
			m_selectedIds.add(deviceId);
		}
		disableWaitCursor();

		
	}
	

	/***************************************************************************
	 * nothing is created yet, return true regardless of action
	 **************************************************************************/	
	public boolean done(){
		
		return true;
	}
	
	
	/***************************************************************************
	 * sets the selected id's
	 **************************************************************************/	
	public void setSelectedIds(Vector<String> ids){
		
		// The caller's vector is kept as is, so later changes to it also change the selection.
		m_selectedIds = ids;
	}
	
	
	/***************************************************************************
	 * returns the selected id's
	 **************************************************************************/	
	public Vector<String> getSelectedIds(){
		
		return m_selectedIds;
	}
	
	
	/***************************************************************************
	 * sets the new device id's
	 **************************************************************************/	
	public void setNewDeviceIds(Vector<String> ids){
		
		m_newDeviceIds = ids;
	}
	
	
	
	/***************************************************************************
	 * returns the new device id's
	 **************************************************************************/	
	public Vector<String> getNewDeviceIds(){
		
		return m_newDeviceIds;
	}

	
	/***************************************************************************
	 * enable the wait cursor
	 **************************************************************************/	
	public void enableWaitCursor(){
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	
	/***************************************************************************
	 * disable the wait cursor
	 **************************************************************************/	
	public void disableWaitCursor(){
		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	
	/***************************************************************************
	 * disable previous
	 **************************************************************************/	
	public void disablePreviousButton(){
		
		// m_previousButton comes from GuideBook and must already exist when a page calls this.
		m_previousButton.setEnabled(false);
	}
	
	
	/***************************************************************************
	 * enable previous
	 **************************************************************************/	
	public void enablePreviousButton(){
		
		m_previousButton.setEnabled(true);
	}

}
